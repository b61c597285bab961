package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapMetaLun;
import com.emc.clariion.capdata.CapMetaLunComponent;
import com.emc.clariion.capdata.CapMetaLuns;
import com.emc.clariion.capdata.CapMetalunLun;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapRaidGroup;
import com.emc.clariion.config.CAP_Settings;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

import java.util.ArrayList;

/**
 * This class is to detect all PSEA Luns/Metalun for the Analysis engine.
 * 
 */
public class ConversionPSEALunCheck extends ConversionReadinessCheckReport implements IConversionReadinessCheck
{
    private ArrayList _pseaSingleLun = new ArrayList();

    private ArrayList _pseaMetalunLun = new ArrayList();

    private ArrayList _pseaMetalun = new ArrayList();

    private ArrayList _unboundDisk = new ArrayList();

    private ArrayList _diskInUnboundRG = new ArrayList();

    private ArrayList _diskInEmptyBoundRG = new ArrayList();

    private ArrayList _hotSpareDisk = new ArrayList();

    private ArrayList _unboundRG = new ArrayList();

    private ArrayList _emptyBoundRG = new ArrayList();

    private ArrayList _sysRGWrapperList = new ArrayList();

    private ArrayList _nonSysRGWrapperList = new ArrayList();

    private PSEAInfo _pseaInfo = new PSEAInfo();

    private String _hcrcInternalErrorString = "";

    private Cap _cap = null;

    private ConversionPath _convPath = null;

    private int _convType = 0;

    /**
     * ConversionPSEALunCheck constructor.
     * 
     * @param cap parent cap object.
     * @param convPath the conversion path.
     */
    public ConversionPSEALunCheck(CapObject cap, ConversionPath convPath)
    {
        this(cap);
        _convPath = convPath;
    }

    /**
     * ConversionPSEALunCheck constructor.
     * 
     * @param cap parent cap object.
     */
    public ConversionPSEALunCheck(CapObject cap)
    {
        super("Conversion Lun Check", cap);
        _cap = getCap();
    }

    /**
     * Concrete method doAnalysis required by the IConversionReadinessCheck interface.
     */
    public void doAnalysis()
    {
        // 1. Determine the conversion type. Only conversion types 4, 5 and 6 need this check; for the other
        // types the result is reported directly.
        _convType = CRCPlatformUtil.checkConversionType(_cap.getSpA(), _cap.getSpB(), this, _convPath);
        // Only types 4, 5 and 6 go on to the LUN search. Every other type is passed straight to
        // _composePSEACheckResult, which reports 1, 2 and 3 and ignores any other value.
        if ((_convType != 5) && (_convType != 6)
                && (_convType != 4))
        {
            // Type 1 is also logged here, since _composePSEACheckResult only reports it without
            // the detail.
            if (_convType == 1)
            {
                CRCLogUtil.CRCLog("Internal error occurred - CRCPlatformUtil.checkConversionType()");
            }
            _composePSEACheckResult(_convType);
            return;
        }

        // 2. Find all the RAID groups which include System Luns.
        if (-254 != _searchSysRaidGroup())
        {
            CRCLogUtil.CRCLog("Internal error occurred - conversionPSEALunCheck._searchSysRaidGroup()");
            _composePSEACheckResult(1);
            return;
        }

        // 3. Locate all the PSEA non-metaLun and metaLun Luns by iterating the system RGs' wrappers
        if (0 < _sysRGWrapperList.size())
        {
            if (-254 != _locatePSEALunsInRAIDGroups())
            {
                CRCLogUtil.CRCLog("Internal error occurred - conversionPSEALunCheck._locatePSEALunsInRAIDGroups()");
                _composePSEACheckResult(1);
                return;
            }
            // The metalun list is built only from LUNs found inside metaluns. When there are none
            // it stays empty.
            if (0 < _pseaMetalunLun.size())
            {
                // Build the list of PSEA MetaLuns containing the PSEA Luns found in metaluns
                _buildArrayOfPSEAMetaLun();
            }
        }

        // 4. Find the free disks and RAID groups. For summaries, separate RAID groups with System Luns from
        // those without, the latters as the free total spaces
        if (-254 != _searchFreeSpace())
        {
            CRCLogUtil.CRCLog("Internal error occurred - conversionPSEALunCheck._searchFreeSpace()");
            _composePSEACheckResult(1);
            return;
        }

        // 5. Generate the summary and details strings for the reports: whether migration is needed or not,
        // the PSEALun/PSEAmetalun list and the free disks for migration.
        setCheckSummary(_generatePSEACheckSummary());
        setCheckReportDetails(_generatePSEACheckReportDetails());
        if ((null == getCheckSummary()) || (null == getCheckReportDetails()))
        {
            CRCLogUtil.CRCLog("Internal error occurred - conversionPSEALunCheck.setCheckSummary()"
                    + "or conversionPSEALunCheck.getCheckReportDetails()");
            _composePSEACheckResult(1);
            return;
        }

        // 6. Normal completion; the check issues were already added while generating the tables.
        _composePSEACheckResult(0);

    }

    /**
     * Return the list of PSEALuns and metaluns which need to be migrated.
     * 
     * @return The list of PSEALuns and metaluns which need to be migrated.
     */
    public ArrayList getPSEALunAndMetaLunList()
    {
        // Metaluns are added as their CapLun objects (looked up by number) after the single LUNs,
        // into the list held in _pseaSingleLun.
        ArrayList unsortedPSEALuns = _pseaSingleLun;
        if (_pseaMetalun.size() > 0)
        {
            for (int r = 0; r < _pseaMetalun.size(); r++)
            {
                CapMetaLun lun = (CapMetaLun)_pseaMetalun.get(r);
                unsortedPSEALuns.add(_cap.getLun(lun.getNumber()));
            }
        }

        return unsortedPSEALuns;
    }

    /*********************************************************************************************************************************
     ****** Private Methods **********
     *********************************************************************************************************************************/

    /**
     * Compose the check result for the given result code and set accordingly the conversion report values.
     * 
     * @param sourceOfFailure The result code (1 internal error, 2 unrecognized platform, 3 in-family conversion).
     */
    private void _composePSEACheckResult(int sourceOfFailure)
    {
        // Get name of check
        String pseaCheckName = getNameOfCheck();
        ConversionReadinessCheckIssue issueNode = new ConversionReadinessCheckIssue(pseaCheckName);
        // 1 means an internal error, 2 an unrecognized platform and 3 an in-family conversion. Any
        // other code adds no issue and leaves the summary as it is.
        switch (sourceOfFailure)
        {
            case 1:
                // Internal error, so check aborted.
                issueNode.setIssue("Check aborted: internal error was encountered.");
                issueNode.setIssueSeverity("CAP_Warning");
                issueNode.setIssueAction("Refer to Logger window for further detail.");
                addCheckIssue(issueNode);
                setCheckSummary("Check aborted: internal error was encountered, please refer to Logger window for"
                        + " details.");
                setCheckReportDetails(" ");
                break;

            case 2:
                // Platform model is unrecognized, so check aborted.
                issueNode.setIssue("Check aborted: platform model is unrecognized.");
                issueNode.setIssueSeverity("CAP_Warning");
                issueNode.setIssueAction("Refer to the Analysis report section 'Conversion Readiness Check "
                        + "Report' for further detail.");
                addCheckIssue(issueNode);
                setCheckSummary("Current platform <" + getPlatform() + "> is unrecognized.");
                setCheckReportDetails(" ");
                break;

            case 3:
                issueNode.setIssue("Check passed: source and target are in the same platform family.");
                issueNode.setIssueSeverity("CAP_Informational");
                issueNode.setIssueAction("None required.");
                addCheckIssue(issueNode);
                setCheckSummary(pseaCheckName + " is not required for in-family conversion.. Current platform is <"
                        + getPlatform() + ">.");
                setCheckReportDetails(" ");
                // Only the in-family case passes here. The other aborts leave the pass status
                // untouched.
                setCheckPassStatus(true);
                break;

            default:
                // ignore
                break;
        }
    }

    /**
     * Look at the first five disks of bus 0, enclosure 0 and generate the list of wrappers of the RAIDGroups they
     * belong to (the system RAIDGroups).
     * 
     * @return The 'nooperation' integer (-254) if successful or the internal error code (-255 for example) if an error
     * occurs.
     */
    private int _searchSysRaidGroup()
    {
        ArrayList alreadyChecked = new ArrayList();

        int diskNumPerSysBus = 5;

        // Loop on the diskList to find the raid group on the system bus. Pick up disks #0-4 as system disks.
        for (int inProcessing = 0; inProcessing < diskNumPerSysBus; inProcessing++)
        {
            // Only slots 0 to 4 of bus 0, enclosure 0 are looked at. A missing disk there is
            // skipped, not treated as an error.
            CapDisk disk = _cap.getDisk(0, 0, inProcessing);
            // Continue the check only when this disk is bound to a RAID group
            if (disk != null)
            {
                // Unbound ("U") and "Unknown" disks belong to no RAID group, so they add no system
                // group.
                if (disk.getRaidGroupID().equalsIgnoreCase("U")
                        || disk.getRaidGroupID().equalsIgnoreCase("Unknown"))
                {
                    // Unbound or unknown disk: skipped here, free disks are collected in _searchFreeSpace().
                }
                else
                {
                    int raidGroupID = -2147483647;
                    try
                    {
                        // A RAID group ID that is not numeric aborts the search with -255. This
                        // happens only for values other than "U" and "Unknown".
                        raidGroupID = Integer.parseInt(disk.getRaidGroupID());
                    }
                    catch (Exception e)
                    {
                        _hcrcInternalErrorString = "_searchSysRaidGroup() parsing getRaidGroupID error: "
                                + e.toString();
                        CRCLogUtil.CRCLog(_hcrcInternalErrorString);
                        return -255;
                    }

                    // Negative IDs are skipped. Several system disks usually share one group, so
                    // the group is added only the first time it is seen.
                    if ((raidGroupID > -1)
                            && (!alreadyChecked.contains(_cap.getRaidGroup(raidGroupID))))
                    {
                        // Each RAID group found on the system disks is only added once
                        alreadyChecked.add(_cap.getRaidGroup(raidGroupID));

                        // Create a raidGroupWrapper object of this RAID group, and add it to the list
                        raidGroupWrapper wrapper = new raidGroupWrapper(_cap.getRaidGroup(raidGroupID), disk
                                .getRaidGroupID());
                        _sysRGWrapperList.add(wrapper);
                    }
                }
            }
        }
        return -254;
    }

    /**
     * Look at the system RAIDGroups wrapper list (_sysRGWrapperList) and locate all the capLuns sitting at an address
     * location below the PSEA offset of their RAIDGroup. Luns which are part of a metalun are stored into
     * _pseaMetalunLun, the others into _pseaSingleLun.
     * 
     * @return The 'nooperation' integer (-254) if successful or the internal error code (-255 for example) if an error
     * occurs.
     */
    private int _locatePSEALunsInRAIDGroups()
    {
        // Loop on all the RAID groups to find the system Lun
        for (int p = 0; p < _sysRGWrapperList.size(); p++)
        {
            CapRaidGroup capRG = ((raidGroupWrapper)_sysRGWrapperList.get(p)).getCapRaidGroup();

            // Get PSEA address offset corresponding to the current RAID group
            long pseaAddrOffset = CRCGeneralUtil.getPSEAOffset(capRG.getDiskslist().size(), capRG.getType(),
                    _convType);

            // If there is no PSEA offset or no LUN bound in this RAID GROUP, go to next RAID GROUP
            if (pseaAddrOffset < 0 || capRG.getLuns().equalsIgnoreCase("Not Available"))
            {
                continue;
            }
            // The group's LUN numbers come as one string split on whitespace. "Not Available"
            // means no LUN is bound and was filtered out above.
            String[] lunsInRAIDGroup = capRG.getLuns().split("\\s+");

            // Locate the luns which sit at addr location below pseaOffset at the current RAID GROUP
            for (int q = 0; q < lunsInRAIDGroup.length; q++)
            {
                // Search the addr location of LUN
                int lunNumber = -2147483647;
                try
                {
                    lunNumber = Integer.parseInt(lunsInRAIDGroup[q]);
                }
                catch (Exception e)
                {
                    _hcrcInternalErrorString = "_locatePSEALunsInRAIDGroups() parsing getRaidGroupID error: "
                            + e.toString();
                    CRCLogUtil.CRCLog(_hcrcInternalErrorString);
                    return -255;
                }

                // Get the lun object from the cap
                CapLun lun = _cap.getLun(lunNumber);

                // A LUN with an "N/A" address offset is left out of the PSEA lists.
                if (!lun.getAddressOffset().equalsIgnoreCase("N/A"))
                {
                    // Case the lun at addr location below pseaOffset
                    long pseaAddrLocation = -2147483647L;
                    try
                    {
                        pseaAddrLocation = Long.parseLong(lun.getAddressOffset());
                    }
                    catch (Exception e)
                    {
                        _hcrcInternalErrorString = "_locatePSEALunsInRAIDGroups() parsing getAddressOffset error: "
                                + e.toString();
                        CRCLogUtil.CRCLog(_hcrcInternalErrorString);
                        return -255;
                    }

                    // A LUN is taken only when it starts below the offset, and only once. The
                    // contains checks on both lists use equals, so the same LUN reached from
                    // another system group is not added again.
                    if ((pseaAddrLocation < pseaAddrOffset) && !_pseaSingleLun.contains(lun)
                            && !_pseaMetalunLun.contains(lun))
                    {
                        // LUNs inside a metalun go to their own list, so that the whole metalun is
                        // migrated and not the single member.
                        if (_cap.isLunInMetalun(lun.getIndex()))
                        {
                            // Add to the list of PSEA Luns in Metaluns: _pseaMetalunLun
                            _pseaMetalunLun.add(lun);
                        } // isPartOfMetalun

                        else
                        {
                            // Add to the list of PSEA non-metaLuns: _pseaSingleLun
                            _pseaSingleLun.add(lun);
                        } // !isPartOfMetalun

                    } // addrLocation < pseaAddrOffset

                } // !lun.getAddressOffset()

            } // Luns in RAIDgroup

        } // RAIDgroup

        return -254;
    }

    /**
     * Build an easy to use array of PSEA MetaLuns.
     */
    private void _buildArrayOfPSEAMetaLun()
    {
        // For each PSEA member LUN, finds the metalun holding it. The LUN's UID is compared to
        // each member's WWN without regard to case, and each metalun is added at most once.
        CapMetaLuns metaLuns = _cap.getMetaLuns();
        /*
         * For each PSEA Lun sitting in a MetaLun (_pseaMetalunLun), find the MetaLun containing it by iterating over
         * the MetaLuns' components, and add that MetaLun once to _pseaMetalun.
         */
        for (int p = 0; p < _pseaMetalunLun.size(); p++)
        {
            // The PSEA Lun which is part of a MetaLun
            CapLun capLun = (CapLun)_pseaMetalunLun.get(p);

            // Create a boolean flag to indicate if still seeking corresponding meta Lun
            boolean iterateMetaLun = true;
            for (int m = 0; m < metaLuns.getMetaLuns().size() && iterateMetaLun; m++)
            {
                // The MetaLun to be searched
                CapMetaLun capMetaLun = (CapMetaLun)metaLuns.getMetaLuns().get(m);
                // A metalun already in the list is skipped, so a second member LUN of the same
                // metalun does not add it again.
                if (!_pseaMetalun.contains(capMetaLun)) // if not already found, seek for corresponding Meta Lun
                    for (int n = 0; n < capMetaLun.getComponents().size() && iterateMetaLun; n++)
                    {
                        // Get the rank/component info
                        CapMetaLunComponent capMetaLunComp = (CapMetaLunComponent)capMetaLun.getComponents()
                                .get(n);

                        // iterate over the Luns of the component to check if the PSEALun is one of them
                        for (int t = 0; t < capMetaLunComp.getLuns().size() && iterateMetaLun; t++)
                        {
                            // Get the corresponding member of the container
                            CapMetalunLun capMetalunDetail = (CapMetalunLun)capMetaLunComp.getLuns().get(t);

                            //
                            // The PSEA Lun and the MetaLun member are compared by UID/WWN
                            //
                            if (capLun.getUid().equalsIgnoreCase(capMetalunDetail.getWwn()))
                            {
                                // if not already added, add to _pseaMetalun as PSEA MetaLun, and stop seeking
                                if (!_pseaMetalun.contains(capMetaLun))
                                {
                                    _pseaMetalun.add(capMetaLun);
                                    // The flag ends the component and metalun loops, and break
                                    // ends the member loop. So the search stops at the first
                                    // metalun that matches this LUN.
                                    iterateMetaLun = false;
                                    break;
                                }
                            } // PSEALun equals
                        } // MetaLun Lun list
                    } // MetaLun components list
            } // MetaLun list
        } // pseaMetalunLun[] list
    }

    /**
     * Collect the Unbound disks, the disks in Unbound/empty bound RAIDGroups, the inactive hot spare disks, and store
     * the non-system RAIDGroups with Luns bound in the non-system wrapper list.
     * 
     * @return The 'nooperation' integer (-254) if successful or the internal error code (-255 for example) if an error
     * occurs.
     */
    private int _searchFreeSpace()
    {
        int diskNumPerEnc = 15;

        // Loop on the diskList to find the Unbound disks or the disks in Unbound/Empty bound RGs.
        int diskLength = _cap.getDisks().size();
        for (int p = 0; p < diskLength; p++)
        {
            // Get the disk one by one
            int bus = p / (diskNumPerEnc * 8);
            // The disk list is walked as 8 enclosures of 15 slots per bus, so 120 entries per bus.
            // For example, p = 137 gives bus 1, then 137 - 120 = 17, so enclosure 17 / 15 = 1 and
            // slot 17 % 15 = 2.
            int enclosure = (p - (bus * (diskNumPerEnc * 8)))
                    / diskNumPerEnc;
            int slot = (p - (bus * (diskNumPerEnc * 8)))
                    % diskNumPerEnc;
            // The index is rebuilt from bus, enclosure and slot, so the disk is looked up through
            // CapDisk.diskIndex rather than by the raw loop counter. A null entry at that index is
            // skipped below.
            int index = CapDisk.diskIndex(bus, enclosure, slot);
            CapDisk disk = (CapDisk)_cap.getDisks().get(index);

            // Continue the check only when this disk is bound to a RAID group
            if (null != disk)
            {
                // Disks marked Unknown or UNSET are kept out of every free space list.
                if (disk.getRaidGroupID().equalsIgnoreCase("Unknown")
                        || disk.getRaidGroupID().equalsIgnoreCase("UNSET"))
                {
                    // Unknown or unset disk: excluded from the free space.
                }
                else if (disk.getRaidGroupID().equalsIgnoreCase("U") && !_unboundDisk.contains(disk))
                {
                    // Unbound disk.
                    _unboundDisk.add(disk);
                }
                else
                {
                    int raidGroupID = -2147483647;
                    try
                    {
                        raidGroupID = Integer.parseInt(disk.getRaidGroupID());
                    }
                    catch (Exception e)
                    {
                        _hcrcInternalErrorString = "_searchFreeSpace() parsing getRaidGroupID error: " + e.toString();
                        CRCLogUtil.CRCLog(_hcrcInternalErrorString);
                        return -255;
                    }
                    // Branch order matters. A disk in an Unbound group, an inactive hot spare, or
                    // a disk in a group with no LUN is free space. Only disks in groups with LUNs
                    // reach the last branch.
                    CapRaidGroup rg = _cap.getRaidGroup(raidGroupID);

                    if (rg.getType().equalsIgnoreCase("Unbound"))
                    {
                        // Disk in Unbound RAID group.
                        if (!_diskInUnboundRG.contains(disk))
                        {
                            _diskInUnboundRG.add(disk);
                        }
                        if (!_unboundRG.contains(rg))
                        {
                            _unboundRG.add(rg);
                        }
                    }
                    else if (!_hotSpareDisk.contains(disk) && rg.getType().equalsIgnoreCase("hot_spare"))
                    {
                        // Inactive hot spare disk, not added twice.
                        if (disk.getReplacing().equalsIgnoreCase("inactive"))
                        {
                            _hotSpareDisk.add(disk);
                        }
                    }
                    else if (rg.getLuns().equalsIgnoreCase("Not Available"))
                    {
                        // Disk in empty bound RAID group.
                        if (!_diskInEmptyBoundRG.contains(disk))
                        {
                            _diskInEmptyBoundRG.add(disk);
                        }
                        if (!_emptyBoundRG.contains(rg))
                        {
                            _emptyBoundRG.add(rg);
                        }
                    }
                    else
                    {
                        // Disk belongs to RAIDGroups with Lun bound.
                        if (CRCGeneralUtil.isRGInRGWrapperList(_sysRGWrapperList, disk.getRaidGroupID()))
                        {
                            // If already added, do nothing
                        }
                        else if (CRCGeneralUtil.isRGInRGWrapperList(_nonSysRGWrapperList, disk.getRaidGroupID()))
                        {
                            // If already added, do nothing
                        }
                        else
                        {
                            raidGroupWrapper wrapper = new raidGroupWrapper(rg, disk.getRaidGroupID());
                            _nonSysRGWrapperList.add(wrapper);
                        }
                    }
                }
            }
        }
        return -254;
    }

    /******************************************************************************************************************
     ********* PSEA Methods **********
     ******************************************************************************************************************/

    /**
     * Generate the migrateReportDetails string for the PSEA Analysis report.
     * 
     * @return the migrateReportDetails string, null if fails.
     */
    private String _generatePSEACheckReportDetails()
    {
        String migrateReportDetails = "";

        migrateReportDetails += _generateMigrationSummary();
        migrateReportDetails += StringUtility.addnewline(1);
        migrateReportDetails += _generateFreeSpaceSummary();

        migrateReportDetails += StringUtility.addnewline(2);
        String migrationTable = _generateMigrationTable();
        if (null == migrationTable)
        {
            // Internal, error already reported.
            return null;
        }
        migrateReportDetails += migrationTable;

        migrateReportDetails += StringUtility.addnewline(2);
        String freeSpaceTable = _generateFreeSpaceTable();
        if (null == freeSpaceTable)
        {
            // Internal, error already reported.
            return null;
        }
        migrateReportDetails += freeSpaceTable;

        return migrateReportDetails;
    }

    /**
     * Generate the PSEA Analysis report summary.
     * 
     * @return The PSEA Analysis report summary, null if fails.
     */
    private String _generatePSEACheckSummary()
    {
        String pseaCheckSummary = "";

        // Gathering space information on the PSEAInfo object.
        if (-254 != _pseaInfo._collectSpaceInformationOnArray(_pseaSingleLun, _pseaMetalun, _unboundDisk,
                _diskInUnboundRG, _diskInEmptyBoundRG, _unboundRG, _hotSpareDisk, _sysRGWrapperList,
                _nonSysRGWrapperList))
        {
            return null;
        }
        // More user friendly if it says something even when there is no lun listed.
        if ((0 == _pseaSingleLun.size()) && (0 == _pseaMetalun.size()))
        {
            pseaCheckSummary += "No lun needs to be moved.";
        }
        else
        {
            // For display consistency: use <> only to quote dynamically generated names/values.
            pseaCheckSummary += "There are <" + _pseaInfo._totalPSEAUserSingleLunCount + "> User Lun(s), <"
                    + _pseaInfo._totalPSEAUserMetaLunCount + "> User Metalun(s) and <"
                    + _pseaInfo._totalPSEAPrivateLunCount + "> Private Lun(s) that need to be moved.";

            // if there is not enough space left, then specific warning message
            if ((_pseaInfo._totalPSEASingleLunCapacity + _pseaInfo._totalPSEAMetalunCapacity) > (_pseaInfo._totalFreeUnboundSpace
                    + _pseaInfo._totalRGCapacity + _pseaInfo._totalHotSpareSpace))
            {
                pseaCheckSummary += StringUtility.generatelinewithindent("There is NOT enough space on your"
                        + " array to hold the migrated luns.", 2);
            }
        }

        return pseaCheckSummary;
    }

    /**
     * Generate the migration table for the PSEA Analysis report.
     * 
     * @return the migration table for the PSEA Analysis report, null if fails.
     */
    private String _generateMigrationTable()
    {
        String migrationTable = "";

        _reservedToTargetMap = _getLunPoolFromCap();

        // Add the check issue and set the pass status
        if ((0 == _pseaSingleLun.size()) && (0 == _pseaMetalun.size()))
        {
            ConversionReadinessCheckIssue issueNode = new ConversionReadinessCheckIssue(getNameOfCheck());
            issueNode.setIssue("Check passed: no Luns and(or) Metaluns need to be migrated before "
                    + "doing conversion to a CX3 platform.");
            issueNode.setIssueSeverity("CAP_Informational");
            issueNode.setIssueAction("None required.");
            addCheckIssue(issueNode);
            setCheckPassStatus(true);
        }
        else
        {
            ConversionReadinessCheckIssue issueNode = new ConversionReadinessCheckIssue(getNameOfCheck());
            issueNode.setIssue("Check failed: Luns and(or) Metaluns need to be migrated before"
                    + " doing conversion.");
            issueNode.setIssueSeverity("CAP_Critical");
            issueNode.setIssueAction("Refer to the Analysis report section 'Conversion Readiness Check "
                    + "Report' for further detail.");
            addCheckIssue(issueNode);
            setCheckPassStatus(false);
        }

        CRCLogUtil.CRCLog("Found " + Integer.toString(_pseaSingleLun.size()) + " PSEA Lun(s) and "
                + Integer.toString(_pseaMetalun.size()) + " Metalun(s).");

        // Sort the PSEA lun list and meta lun list based on their indices.
        _pseaSingleLun = CRCGeneralUtil.sortLunList(_pseaSingleLun);
        _pseaMetalun = CRCGeneralUtil.sortMetalunList((_pseaMetalun));

        // Generate Migration table
        migrationTable += ("Migration Table");

        if (0 == _pseaSingleLun.size())
        {
            migrationTable += StringUtility.generatelinewithindent("Lun(s) which need to be migrated:", 2);
            migrationTable += StringUtility.generatelinewithindent("None", 2);
            migrationTable += StringUtility.addnewline(1);
        }
        else
        {
            migrationTable += StringUtility.generatelinewithindent("Lun(s) which need to be migrated:", 2);

            // Rows are two header lines and a separator, then one line per LUN, then a separator
            // and the total line. For example, 3 LUNs give 3 + 5 = 8 rows.
            int rowCount = _pseaSingleLun.size() + 5;
            int colCount = 9;
            String[][] tableContent = new String[rowCount][colCount];
            int loop = 0;
            String[] el01 = new String[9];
            el01[0] = " ";
            el01[1] = " ";
            el01[2] = " ";
            el01[3] = " ";
            el01[4] = "RAID";
            el01[5] = "RAID";
            el01[6] = "Count";
            el01[7] = "Size on";
            el01[8] = " ";
            tableContent[loop++] = el01;
            String[] el02 = new String[9];
            el02[0] = "Storage Group";
            el02[1] = "Lun#";
            el02[2] = "Lun Name";
            el02[3] = "Capacity (MB)";
            el02[4] = "Type";
            el02[5] = "Group";
            el02[6] = "of Disks";
            el02[7] = "Disk(MB)";
            el02[8] = "Usage";
            tableContent[loop++] = el02;
            tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");
            ArrayList sysRGAdded = new ArrayList();
            int totalDiskNum = 0;
            long totalDiskSize = 0;
            String pseaMediaString = "";
            for (int p = 0; p < _pseaSingleLun.size(); p++)
            {
                CapLun detail = (CapLun)_pseaSingleLun.get(p);
                int diskCount = CRCGeneralUtil.getDiskCountByLun(_sysRGWrapperList, detail);
                // -255 from the disk count lookup means an internal error that was already logged,
                // so the whole table is dropped.
                if (-255 == diskCount)
                {
                    // Internal, error already reported.
                    return null;
                }
                // Count the disks of each RAID group only once
                Integer currentRG = new Integer(detail.getRaidGroup());
                // Several LUNs can share one RAID group. The disk count of each group is added to
                // the total only once, while disk sizes are added per LUN.
                if ((!sysRGAdded.contains(currentRG)))
                {
                    sysRGAdded.add(currentRG);
                    totalDiskNum += diskCount;
                }
                String storageGroupName = (detail.getStorageGroup()).equalsIgnoreCase("") ? "N/A" : detail
                        .getStorageGroup();
                long diskSize = CRCGeneralUtil
                        .getSizeInDiskByRAIDTypeAndDiskCount(
                                CRCGeneralUtil.getConsistentRaidType(detail.getRaidType()), diskCount,
                                detail.getCapacityM());
                totalDiskSize += diskSize;

                // Private LUNs show their usage, and others show "User". RL LUNs are further
                // marked free or in use.
                pseaMediaString = (detail.isPrivate() ? detail.getUsage() : "User");

                if (pseaMediaString.equals("RL"))
                {
                    if (_isRLFree(detail))
                    {
                        pseaMediaString = "RL(free)";
                    }
                    else
                    {
                        pseaMediaString = "RL(inUse)";
                    }
                }
                String[] el03 = new String[9];
                el03[0] = storageGroupName;
                el03[1] = Integer.toString(detail.getIndex());
                el03[2] = detail.getName();
                el03[3] = Long.toString(detail.getCapacityM());
                el03[4] = CRCGeneralUtil.getConsistentRaidType(detail.getRaidType());
                el03[5] = Integer.toString(detail.getRaidGroup());
                el03[6] = Integer.toString(diskCount);
                el03[7] = Long.toString(diskSize);
                el03[8] = pseaMediaString;
                tableContent[loop++] = el03;
            }
            tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");
            String[] el04 = new String[9];
            el04[0] = " ";
            el04[1] = " ";
            el04[2] = " ";
            el04[3] = Long.toString(_pseaInfo._totalPSEASingleLunCapacity) + "(total)";
            el04[4] = " ";
            el04[5] = " ";
            el04[6] = Integer.toString(totalDiskNum) + "(total)";
            el04[7] = Long.toString(totalDiskSize) + "(total)";
            el04[8] = " ";
            tableContent[loop] = el04;
            migrationTable += StringUtility.gettable(tableContent, 2, 64, 2, "...", "-");
        }

        // print metalun
        migrationTable += StringUtility.generatelinewithindent("Metalun(s) which need to be migrated:", 2);
        if (0 == _pseaMetalun.size())
        {
            migrationTable += StringUtility.generatelinewithindent("None", 2);
        }
        else
        {
            // Rows are a header and a separator, one line per metalun, then a separator and the
            // total line. That is n + 4.
            int rowCount = _pseaMetalun.size() + 4;
            int colCount = 5;
            String[][] tableContent = new String[rowCount][colCount];
            int loop = 0;
            String[] el01 = new String[5];
            el01[0] = "Storage Group";
            el01[1] = "Lun#";
            el01[2] = "Metalun Name";
            el01[3] = "Capacity(MB)";
            el01[4] = "Usage";
            tableContent[loop++] = el01;
            tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");
            for (int p = 0; p < _pseaMetalun.size(); p++)
            {
                CapMetaLun cMetaLun = (CapMetaLun)_pseaMetalun.get(p);
                CapLun metaLun = _cap.getLun(cMetaLun.getNumber());
                String storageGroupName = (metaLun.getStorageGroup()).equalsIgnoreCase("") ? "N/A" : metaLun
                        .getStorageGroup();
                String pseaMediaString = (metaLun.isPrivate() ? metaLun.getUsage() : "User");
                String[] el02 = new String[5];
                el02[0] = storageGroupName;
                el02[1] = Integer.toString(cMetaLun.getNumber());
                el02[2] = cMetaLun.getName();
                el02[3] = CRCGeneralUtil.getMetaLunTotalCapacity("megabytes", cMetaLun);
                el02[4] = pseaMediaString;
                tableContent[loop++] = el02;
            }
            tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");
            String[] el03 = new String[5];
            el03[0] = " ";
            el03[1] = " ";
            el03[2] = " ";
            el03[3] = Long.toString(_pseaInfo._totalPSEAMetalunCapacity) + "(total)";
            el03[4] = " ";
            tableContent[loop] = el03;
            migrationTable += StringUtility.gettable(tableContent, 2, 64, 2, "...", "-");
        }

        return migrationTable;
    }

    /**
     * Generate summary information of PSEA Lun/Metalun.
     * 
     * @return Summary information of PSEA Lun/Metalun.
     */
    private String _generateMigrationSummary()
    {
        String migrationSummary = "";

        migrationSummary += ("Summary of Luns/Metaluns which need to be migrated:");

        // Rows: the header, a separator, five type rows, a separator and the total. That is 9.
        int rowCount = 9;
        int colCount = 3;
        String[][] tableContent = new String[rowCount][colCount];
        int loop = 0;
        String[] el01 = new String[3];
        el01[0] = "Count";
        el01[1] = "Lun Type/Description";
        el01[2] = "Capacity (MB)";
        tableContent[loop++] = el01;
        tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");
        String[] el02 = new String[3];
        el02[0] = Integer.toString(_pseaInfo._totalPSEAUserMetaLunCount);
        el02[1] = "User Metalun";
        el02[2] = Long.toString(_pseaInfo._totalPSEAUserMetaLunCapacity);
        tableContent[loop++] = el02;
        String[] el03 = new String[3];
        el03[0] = Integer.toString(_pseaInfo._totalPSEAUserSingleLunCount);
        el03[1] = "User Lun";
        el03[2] = Long.toString(_pseaInfo._totalPSEAUserSingleLunCapacity);
        tableContent[loop++] = el03;
        String[] el04 = new String[3];
        el04[0] = Integer.toString(_pseaInfo._totalPSEASingleWILCount);
        el04[1] = "Write Intent Log (WIL)";
        el04[2] = Long.toString(_pseaInfo._totalPSEASingleWILCapacity);
        tableContent[loop++] = el04;
        String[] el05 = new String[3];
        el05[0] = Integer.toString(_pseaInfo._totalPSEASingleCPLCount);
        el05[1] = "Clone Private Lun (CPL)";
        el05[2] = Long.toString(_pseaInfo._totalPSEASingleCPLCapacity);
        tableContent[loop++] = el05;
        String[] el06 = new String[3];
        el06[0] = Integer.toString(_pseaInfo._totalPSEASingleRLCount + _pseaInfo._totalPSEAMetaRLCount);
        el06[1] = "Reserved Lun (RL)";
        el06[2] = Long.toString(_pseaInfo._totalPSEASingleRLCapacity + _pseaInfo._totalPSEAMetaRLCapacity);
        tableContent[loop++] = el06;
        tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");
        // The overall totals are set here, not while collecting the space information, so they
        // exist only after this summary has run.
        _pseaInfo._totalPSEACapacity = _pseaInfo._totalPSEASingleLunCapacity + _pseaInfo._totalPSEAMetalunCapacity;
        _pseaInfo._totalPSEACount = _pseaSingleLun.size() + _pseaMetalun.size();
        String[] el07 = new String[3];
        el07[0] = Integer.toString(_pseaInfo._totalPSEACount) + "(total)";
        el07[1] = " ";
        el07[2] = Long.toString(_pseaInfo._totalPSEACapacity) + "(total)";
        tableContent[loop] = el07;

        migrationSummary += StringUtility.gettable(tableContent, 2, 64, 2, "...", "-");

        return migrationSummary;
    }

    /**
     * Generate free space summary content.
     * 
     * @return The free space summary content.
     */
    private String _generateFreeSpaceSummary()
    {
        String freeSpaceSummary = "";

        freeSpaceSummary += ("Summary of free disk space:");
        // Rows: the header, a separator, two rows, a separator and the total. That is 6. The
        // second table below uses 3 data rows, so 7.
        int rowCount = 6;
        int colCount = 3;
        String[][] tableContent = new String[rowCount][colCount];
        int loop = 0;
        String[] el01 = new String[3];
        el01[0] = "Disk Count";
        el01[1] = "Description";
        el01[2] = "Disk Size(MB)";
        tableContent[loop++] = el01;
        tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");
        String[] el02 = new String[3];
        el02[0] = Integer.toString(_pseaInfo._totalUnboundDiskCount);
        el02[1] = "Unbound Disk";
        el02[2] = Long.toString(_pseaInfo._totalUnboundDiskSpace);
        tableContent[loop++] = el02;
        String[] el03 = new String[3];
        el03[0] = Integer.toString(_pseaInfo._totalDisksInUnboundRGCount
                + _pseaInfo._totalDisksInEmptyBoundRGCount);
        // Disks in Unbound groups and disks in empty bound groups are shown together as one "Empty
        // RAID Group" row.
        el03[1] = "Empty RAID Group";
        el03[2] = Long.toString(_pseaInfo._totalUnboundRGSpace + _pseaInfo._totalEmptyBoundRGSpace);
        tableContent[loop++] = el03;
        tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");
        String[] el04 = new String[3];
        el04[0] = Integer.toString(_pseaInfo._totalFreeDiskCount) + "(total)";
        el04[1] = " ";
        el04[2] = Long.toString(_pseaInfo._totalFreeUnboundSpace) + "(total)";
        tableContent[loop] = el04;

        freeSpaceSummary += StringUtility.gettable(tableContent, 2, 64, 2, "...", "-");

        freeSpaceSummary += StringUtility.addnewline(1);
        freeSpaceSummary += ("Summary of free available RAID group capacity:");
        rowCount = 7;
        colCount = 2;
        String[][] tableContent1 = new String[rowCount][colCount];
        int loop1 = 0;
        String[] el1 = new String[2];
        el1[0] = "Description";
        el1[1] = "Capacity (MB)";
        tableContent1[loop1++] = el1;
        tableContent1[loop1++] = StringUtility.generaterowseparator(colCount, "-");
        String[] el2 = new String[2];
        el2[0] = "Inactive Hot Spare";
        el2[1] = Long.toString(_pseaInfo._totalHotSpareSpace);
        tableContent1[loop1++] = el2;
        String[] el3 = new String[2];
        el3[0] = "System RAID groups";
        el3[1] = Long.toString(_pseaInfo._totalSysRGCapacity);
        tableContent1[loop1++] = el3;
        String[] el4 = new String[2];
        el4[0] = "Non-System RAID groups";
        el4[1] = Long.toString(_pseaInfo._totalNonSysRGCapacity);
        tableContent1[loop1++] = el4;
        tableContent1[loop1++] = StringUtility.generaterowseparator(colCount, "-");
        String[] el5 = new String[2];
        el5[0] = " ";
        el5[1] = Long
                .toString(_pseaInfo._totalHotSpareSpace + _pseaInfo._totalSysRGCapacity
                        + _pseaInfo._totalNonSysRGCapacity)
                + "(total)";
        tableContent1[loop1] = el5;

        freeSpaceSummary += StringUtility.gettable(tableContent1, 2, 64, 2, "...", "-");

        return freeSpaceSummary;
    }

    /**
     * Generate free-space summary table, including available disks table, system RAIDGroups, non-system RAIDGroups.
     * 
     * @return The free-space summary table, null if an internal error occurs.
     */
    private String _generateFreeSpaceTable()
    {
        String freeSpaceTable = "";

        freeSpaceTable += ("Free Space Table");
        freeSpaceTable += StringUtility.generatelinewithindent("Available Disk(s):", 2);

        if ((0 == _pseaInfo._totalUnboundDiskCount) && (0 == _pseaInfo._totalDisksInUnboundRGCount)
                && (0 == _pseaInfo._totalDisksInEmptyBoundRGCount))
        {
            freeSpaceTable += StringUtility.generatelinewithindent("None", 2);
        }
        else
        {
            // Rows are three header lines, one per free disk, then a separator and the total. For
            // example, 4 disks give 4 + 5 = 9 rows.
            int rowCount = _pseaInfo._totalUnboundDiskCount + _pseaInfo._totalDisksInUnboundRGCount
                    + _pseaInfo._totalDisksInEmptyBoundRGCount + 5;
            int colCount = 9;
            String[][] tableContent = new String[rowCount][colCount];
            int loop = 0;
            String[] el01 = new String[9];
            el01[0] = " ";
            el01[1] = " ";
            el01[2] = " ";
            el01[3] = " ";
            el01[4] = "Disk";
            el01[5] = " ";
            el01[6] = "RAID";
            el01[7] = "RAID";
            el01[8] = "Disk";
            tableContent[loop++] = el01;
            String[] el02 = new String[9];
            el02[0] = "Bus";
            el02[1] = "Enc";
            el02[2] = "Slot";
            el02[3] = "Drive#";
            el02[4] = "Size(MB)";
            el02[5] = "State";
            el02[6] = "Group ID";
            el02[7] = "Type";
            el02[8] = "Type";
            tableContent[loop++] = el02;
            tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");

            if (_pseaInfo._totalUnboundDiskCount > 0) // Unbound disks
            {
                // Each call writes from the current row and returns how many rows it added, so the
                // next list starts right after the previous one.
                loop += _generateFreeSpaceTableForDisk(_unboundDisk, "Unbound Disk", tableContent, loop);
            }
            if (_pseaInfo._totalDisksInUnboundRGCount > 0) // Unbound RAID groups
            {
                loop += _generateFreeSpaceTableForDisk(_diskInUnboundRG, "Empty RAID Group", tableContent, loop);
            }
            if (_pseaInfo._totalDisksInEmptyBoundRGCount > 0) // Bound RAID groups
            {
                loop += _generateFreeSpaceTableForDisk(_diskInEmptyBoundRG, "Empty RAID Group", tableContent,
                        loop);
            }
            tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");
            String[] el11 = new String[9];
            el11[0] = " ";
            el11[1] = " ";
            el11[2] = " ";
            el11[3] = " ";
            el11[4] = Long.toString(_pseaInfo._totalFreeUnboundSpace) + "(total)";
            el11[5] = " ";
            el11[6] = " ";
            el11[7] = " ";
            el11[8] = " ";
            tableContent[loop] = el11;
            freeSpaceTable += StringUtility.gettable(tableContent, 2, 64, 2, "...", "-");
        }

        // System RGs
        String retValue = _generateFreeSpaceTableForSysRG(_sysRGWrapperList, "Free capacity in System "
                + "RAID Group(s):", _pseaInfo._totalSysRGCapacity, _pseaInfo._totalSysRGContiguousCapacity);
        if (null == retValue)
        {
            // Internal, error already reported.
            return null;
        }
        freeSpaceTable += retValue;

        // Non-System RGs
        retValue = _generateFreeSpaceTableForNonSysRG(_nonSysRGWrapperList, "Free capacity in Non-"
                + "System RAID Group(s):", _pseaInfo._totalNonSysRGCapacity,
                _pseaInfo._totalNonSysRGContiguousCapacity);
        if (null == retValue)
        {
            // Internal, error already reported.
            return null;
        }
        freeSpaceTable += retValue;

        return freeSpaceTable;
    }

    /**
     * Generate free-space table for Non-system RAID groups.
     * 
     * @param wrapperList The list of raidGroupWrapper objects of non-system RAID groups.
     * @param tableTitle The specific non-System RAID groups' content.
     * @param totalFreeSpace The total free space of the RAIDGroups.
     * @param totalFreeSpaceContiguous The total contiguous free space of the RAIDGroups.
     * @return The free-space table string, null if a free space value can not be parsed.
     */
    private String _generateFreeSpaceTableForNonSysRG(ArrayList wrapperList, String tableTitle,
            long totalFreeSpace, long totalFreeSpaceContiguous)
    {
        String tableString = "" + StringUtility.addnewline(1);

        tableString += StringUtility.generatelinewithindent(tableTitle, 2);

        // Filter out RAID-Unbound groups
        ArrayList nonSysWrapperList = new ArrayList();
        for (int p = 0; p < wrapperList.size(); p++)
        {
            raidGroupWrapper wrapper = (raidGroupWrapper)wrapperList.get(p);
            // Groups of type Unbound are dropped, and duplicate wrappers are dropped by equals.
            // The totals passed in were computed elsewhere, so they may not match the rows shown.
            if (!nonSysWrapperList.contains(wrapper))
            {
                if (!CRCGeneralUtil.getConsistentRaidType(wrapper.getCapRaidGroup().getType()).equalsIgnoreCase(
                        "Unbound"))
                {
                    nonSysWrapperList.add(wrapper);
                }
            }
        }

        if (0 == nonSysWrapperList.size())
        {
            tableString += StringUtility.generatelinewithindent("None", 2) + StringUtility.addnewline(1);
        }
        else
        {
            // Rows are three header lines, one per group, then a separator and the total. That is
            // n + 5.
            int rowCount = nonSysWrapperList.size() + 5;
            int colCount = 5;
            String[][] tableContent = new String[rowCount][colCount];
            int loop = 0;
            String[] el01 = new String[5];
            el01[0] = " ";
            el01[1] = " ";
            el01[2] = "Free";
            el01[3] = "Free Contiguous";
            el01[4] = " ";
            tableContent[loop++] = el01;
            String[] el02 = new String[5];
            el02[0] = "RAID Type";
            el02[1] = "Index";
            el02[2] = "Capacity (MB)";
            el02[3] = "Capacity (MB)";
            el02[4] = "Current LUN #s";
            tableContent[loop++] = el02;
            tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");
            for (int p = 0; p < nonSysWrapperList.size(); p++)
            {
                raidGroupWrapper rgWrapper = (raidGroupWrapper)nonSysWrapperList.get(p);
                long freeSpace = 0;
                try
                {
                    freeSpace = Long.parseLong(rgWrapper.getCapRaidGroup().getFreeB());
                }
                catch (Exception e)
                {
                    _hcrcInternalErrorString = "_generateFreeSpaceTableForRG() parse long integer from "
                            + "string getFreeB() error " + e.toString();
                    CRCLogUtil.CRCLog(_hcrcInternalErrorString);
                    return null;
                }
                // Blocks to MB
                freeSpace = freeSpace / 2048L;

                long freeSpaceContiguous = 0;
                try
                {
                    freeSpaceContiguous = Long.parseLong(rgWrapper.getCapRaidGroup().getFreeContiguous());
                }
                catch (Exception e)
                {
                    _hcrcInternalErrorString = "_generateFreeSpaceTableForRG() parse long integer from "
                            + "string getFreeContiguous() error " + e.toString();
                    CRCLogUtil.CRCLog(_hcrcInternalErrorString);
                    return null;
                }
                // Same blocks-to-MB conversion as for the total free space, so both columns share
                // one unit.
                freeSpaceContiguous = freeSpaceContiguous / 2048L;

                String currentLuns = rgWrapper.getCapRaidGroup().getLuns();
                if (rgWrapper.getCapRaidGroup().getLuns().equalsIgnoreCase("Not Available"))
                {
                    currentLuns = "N/A";
                }
                String[] el03 = new String[5];
                el03[0] = CRCGeneralUtil.getConsistentRaidType(rgWrapper.getCapRaidGroup().getType());
                el03[1] = rgWrapper.getRaidGroupID();
                el03[2] = Long.toString(freeSpace);
                el03[3] = Long.toString(freeSpaceContiguous);
                el03[4] = currentLuns;
                tableContent[loop++] = el03;
            }
            tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");
            String[] el04 = new String[5];
            el04[0] = " ";
            el04[1] = " ";
            el04[2] = Long.toString(totalFreeSpace) + "(total)";
            el04[3] = Long.toString(totalFreeSpaceContiguous) + "(total)";
            el04[4] = " ";
            tableContent[loop] = el04;
            tableString += StringUtility.gettable(tableContent, 2, 64, 2, "...", "-");
        }

        return tableString;
    }

    /**
     * Generate free-space table for system RAID groups.
     * 
     * @param wrapperList The list of raidGroupWrapper objects of system RAID groups.
     * @param tableTitle The specific system RAID groups' content.
     * @param totalFreeSpace The total free space of the RAIDGroups.
     * @param totalFreeSpaceContiguous The total contiguous free space of the RAIDGroups.
     * @return The free-space table string, null if the free space can not be computed.
     */
    private String _generateFreeSpaceTableForSysRG(ArrayList wrapperList, String tableTitle,
            long totalFreeSpace, long totalFreeSpaceContiguous)
    {
        String tableString = "" + StringUtility.addnewline(1);

        tableString += StringUtility.generatelinewithindent(tableTitle, 2);

        // Filter out RAID-Unbound groups
        ArrayList sysWrapperList = new ArrayList();
        for (int p = 0; p < wrapperList.size(); p++)
        {
            raidGroupWrapper wrapper = (raidGroupWrapper)wrapperList.get(p);
            if (!sysWrapperList.contains(wrapper))
            {
                if (!CRCGeneralUtil.getConsistentRaidType(wrapper.getCapRaidGroup().getType()).equalsIgnoreCase(
                        "Unbound"))
                {
                    sysWrapperList.add(wrapper);
                }
            }
        }

        if (0 == sysWrapperList.size())
        {
            tableString += StringUtility.generatelinewithindent("None", 2) + StringUtility.addnewline(1);
        }
        else
        {
            int rowCount = sysWrapperList.size() + 5;
            int colCount = 4;
            String[][] tableContent = new String[rowCount][colCount];
            int loop = 0;
            String[] el01 = new String[4];
            el01[0] = " ";
            el01[1] = " ";
            el01[2] = "Free";
            el01[3] = " ";
            tableContent[loop++] = el01;
            String[] el02 = new String[4];
            el02[0] = "RAID Type";
            el02[1] = "Index";
            el02[2] = "Capacity (MB)";
            el02[3] = "Current LUN #s";
            tableContent[loop++] = el02;
            tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");
            for (int p = 0; p < sysWrapperList.size(); p++)
            {
                raidGroupWrapper rgWrapper = (raidGroupWrapper)sysWrapperList.get(p);
                long freeSpace = 0;
                try
                {
                    // Uses the same system-group calculation as the totals, so this column agrees
                    // with the "System RAID groups" total.
                    freeSpace = _pseaInfo._getFreeAvailableSpaceForSysRG(rgWrapper);
                }
                catch (Exception e)
                {
                    _hcrcInternalErrorString = "_generateFreeSpaceTableForRG() parse long integer from "
                            + "string getFreeB() error " + e.toString();
                    CRCLogUtil.CRCLog(_hcrcInternalErrorString);
                    return null;
                }
                // Blocks to MB
                freeSpace = freeSpace / 2048L;

                String currentLuns = rgWrapper.getCapRaidGroup().getLuns();
                if (rgWrapper.getCapRaidGroup().getLuns().equalsIgnoreCase("Not Available"))
                {
                    currentLuns = "N/A";
                }
                String[] el03 = new String[4];
                el03[0] = CRCGeneralUtil.getConsistentRaidType(rgWrapper.getCapRaidGroup().getType());
                el03[1] = rgWrapper.getRaidGroupID();
                el03[2] = Long.toString(freeSpace);
                el03[3] = currentLuns;
                tableContent[loop++] = el03;
            }
            tableContent[loop++] = StringUtility.generaterowseparator(colCount, "-");
            String[] el04 = new String[4];
            el04[0] = " ";
            el04[1] = " ";
            el04[2] = Long.toString(totalFreeSpace) + "(total)";
            el04[3] = " ";
            tableContent[loop] = el04;
            tableString += StringUtility.gettable(tableContent, 2, 64, 2, "...", "-");
        }

        return tableString;
    }

    /**
     * Generate free space table (with specific tableTitle) given a diskList.
     * 
     * @param diskList The specific disk list to be traversed.
     * @param tableTitle The table title
     * @param tableContent Forwarding table content.
     * @param loop The start value of the array to add the elements.
     * @return The array value of the added line.
     */
    private int _generateFreeSpaceTableForDisk(ArrayList diskList, String tableTitle, String[][] tableContent,
            int loop)
    {
        int addedLine = 0;

        for (int p = 0; p < diskList.size(); p++)
        {
            CapDisk disk = (CapDisk)diskList.get(p);

            String diskInRG = disk.getRaidGroupID();
            String diskInRGType = "";
            if (diskInRG.equalsIgnoreCase("U"))
            {
                // Unbound disk
                diskInRG = "N/A";
                diskInRGType = "N/A";
            }
            else
            {
                // Any value other than "U" is parsed as a number here. The disks in these lists
                // were already filtered by _searchFreeSpace.
                CapRaidGroup rg = _cap.getRaidGroup(Integer.parseInt(disk.getRaidGroupID()));
                diskInRGType = CRCGeneralUtil.getConsistentRaidType(rg.getType());
            }

            int diskSize = disk.getSize();
            if (CRCGeneralUtil.isSystemDrive(disk))
            {
                // The printed size of a system drive leaves out its private space, the same as in
                // the free space sums, so the rows add up to the total.
                diskSize = (int)(diskSize - _pseaInfo._hammerPrivateSpaceSizePerDisk);
            }

            String pseaMediaString = disk.getDriveType();
            String[] el01 = new String[9];
            el01[0] = Integer.toString(disk.getBus());
            el01[1] = Integer.toString(disk.getEnclosure());
            el01[2] = Integer.toString(disk.getSlot());
            el01[3] = Integer.toString(disk.getIndex());
            el01[4] = Integer.toString(diskSize);
            el01[5] = tableTitle;
            el01[6] = diskInRG;
            el01[7] = diskInRGType;
            el01[8] = pseaMediaString;
            // The row index is the caller's start row plus the position in this list. The caller
            // moves its counter on by the returned count.
            tableContent[loop + p] = el01;
            addedLine++;
        }

        return addedLine;
    }

    /*********************************************************************************************************************************
     ****** PSEA Private Classes **********
     *********************************************************************************************************************************/

    /**
     * This class is to gather PSEA information on space distribution.
     * 
     */
    private class PSEAInfo
    {
        private long _totalPSEASingleLunCapacity = 0;

        private long _totalPSEAMetalunCapacity = 0;

        private long _totalPSEACapacity = 0;

        private long _totalUnboundDiskSpace = 0;

        private long _totalUnboundRGSpace = 0;

        private long _totalEmptyBoundRGSpace = 0;

        private long _totalHotSpareSpace = 0;

        private long _totalSysRGCapacity = 0;

        private long _totalSysRGContiguousCapacity = 0;

        private long _totalNonSysRGCapacity = 0;

        private long _totalNonSysRGContiguousCapacity = 0;

        private long _totalRGCapacity = 0;

        private long _totalRGContiguousCapacity = 0;

        private long _totalFreeUnboundSpace = 0;

        private int _totalUnboundDiskCount = 0;

        private int _totalUnboundRGCount = 0;

        private int _totalDisksInUnboundRGCount = 0;

        private int _totalDisksInEmptyBoundRGCount = 0;

        private int _totalHotSpareCount = 0;

        private int _totalFreeDiskCount = 0;

        private int _totalPSEASingleRLCount = 0;

        private long _totalPSEASingleRLCapacity = 0;

        private int _totalPSEAMetaRLCount = 0;

        private long _totalPSEAMetaRLCapacity = 0;

        private int _totalPSEAUserSingleLunCount = 0;

        private long _totalPSEAUserSingleLunCapacity = 0;

        private int _totalPSEAUserMetaLunCount = 0;

        private long _totalPSEAUserMetaLunCapacity = 0;

        private int _totalPSEASingleCPLCount = 0;

        private long _totalPSEASingleCPLCapacity = 0;

        private int _totalPSEASingleWILCount = 0;

        private long _totalPSEASingleWILCapacity = 0;

        private int _totalPSEAPrivateLunCount = 0;

        private int _totalPSEACount = 0;

        /**
         * Per-disk private space on system drives. It is the configured user-space start divided
         * by 2048, which turns blocks into MB. It is subtracted from disk sizes in the free space
         * sums and in the disk table.
         */
        private long _hammerPrivateSpaceSizePerDisk = (CAP_Settings.getHammerUserSpaceStart() / 2048L);

        /**
         * PSEAInfo constructor.
         */
        PSEAInfo()
        {}

        /**
         * Collect space information on the array.
         * 
         * @param pseaSingleLunList The PSEA 'single/User/WIL/CPL/RL' Lun list.
         * @param pseaMetalunList The PSEA Metalun list.
         * @param unboundDiskList The Unbound disks list.
         * @param diskInUnboundRGList The disks in Unbound RG list.
         * @param diskInEmptyBoundRGList The disks in Empty bound RG list.
         * @param unboundRGList The Unbound RG list.
         * @param hotSpareDiskList The inactive hot spare disks list.
         * @param sysRGWrapperList The system RAIDgroups wrapper list.
         * @param nonSysRGWrapperList The non-system RAIDgroups wrapper list.
         * @return The 'nooperation' integer (-254) if successful or the internal error code (-255 for example) if an
         * error occurs.
         */
        private int _collectSpaceInformationOnArray(ArrayList pseaSingleLunList, ArrayList pseaMetalunList,
                ArrayList unboundDiskList, ArrayList diskInUnboundRGList, ArrayList diskInEmptyBoundRGList,
                ArrayList unboundRGList, ArrayList hotSpareDiskList, ArrayList sysRGWrapperList,
                ArrayList nonSysRGWrapperList)
        {
            long totalSize = 0;
            // Calculate the total single Lun bound capacity
            // and collect the Private Lun space info
            for (int p = 0; p < pseaSingleLunList.size(); p++)
            {
                CapLun cLun = (CapLun)pseaSingleLunList.get(p);
                totalSize += cLun.getCapacityM();

                // Specify the RL, WIL, CPL information.
                if (cLun.getUsage().equalsIgnoreCase("RL"))
                {
                    _totalPSEASingleRLCount++;
                    _totalPSEASingleRLCapacity += cLun.getCapacityM();
                }
                else if (cLun.getUsage().equalsIgnoreCase("SP-A CPL") || cLun.getUsage().equalsIgnoreCase("SP-B CPL"))
                {
                    _totalPSEASingleCPLCount++;
                    _totalPSEASingleCPLCapacity += cLun.getCapacityM();
                }
                else if (cLun.getUsage().equalsIgnoreCase("WIL"))
                {
                    _totalPSEASingleWILCount++;
                    _totalPSEASingleWILCapacity += cLun.getCapacityM();
                }
                else
                {
                    _totalPSEAUserSingleLunCount++;
                    _totalPSEAUserSingleLunCapacity += cLun.getCapacityM();
                }
            }
            _totalPSEASingleLunCapacity = totalSize;

            // Calculate the total meta Lun bound capacity.
            // and collect the Private Lun space info
            totalSize = 0;
            for (int p = 0; p < pseaMetalunList.size(); p++)
            {
                CapMetaLun cMetaLun = (CapMetaLun)pseaMetalunList.get(p);
                String metallunSize = CRCGeneralUtil.getMetaLunTotalCapacity("megabytes", cMetaLun);
                int size = 0;
                try
                {
                    // The metalun capacity comes back as a string and is parsed as an int. A value
                    // that cannot be parsed aborts the whole collection with -255.
                    size = Integer.parseInt(metallunSize);
                }
                catch (Exception e)
                {
                    _hcrcInternalErrorString = "_collectSpaceInformationOnArray()" + " parsing capacity error: "
                            + e.toString();
                    CRCLogUtil.CRCLog(_hcrcInternalErrorString);
                    return -255;
                }
                CapLun metaLun = _cap.getLun(cMetaLun.getNumber());
                // A private metalun is counted under RL, and any other metalun as a user metalun.
                // The two counts together always equal the number of PSEA metaluns.
                if (metaLun.isPrivate())
                {
                    // Private metaLuns are counted as RL
                    _totalPSEAMetaRLCount++;
                    _totalPSEAMetaRLCapacity += size;
                }
                else
                {
                    _totalPSEAUserMetaLunCount++;
                    _totalPSEAUserMetaLunCapacity += size;
                }
                totalSize += size;
            }
            _totalPSEAMetalunCapacity = totalSize;

            // Private Lun info
            _totalPSEAPrivateLunCount = _totalPSEAMetaRLCount + _totalPSEASingleRLCount + _totalPSEASingleCPLCount
                    + _totalPSEASingleWILCount;

            _totalUnboundDiskSpace = _getFreeTotalSpacefromDiskList(unboundDiskList);
            _totalUnboundDiskCount = unboundDiskList.size();
            _totalUnboundRGSpace = _getFreeTotalSpacefromDiskList(diskInUnboundRGList);
            _totalDisksInUnboundRGCount = diskInUnboundRGList.size();
            _totalEmptyBoundRGSpace = _getFreeTotalSpacefromDiskList(diskInEmptyBoundRGList);
            _totalDisksInEmptyBoundRGCount = diskInEmptyBoundRGList.size();

            _totalUnboundRGCount = unboundRGList.size();

            _totalHotSpareSpace = _getFreeTotalSpacefromDiskList(hotSpareDiskList);
            _totalHotSpareCount = hotSpareDiskList.size();

            // Free disk count = Unbound disk + disk in Unbound RG + disk in empty bound RG
            _totalFreeDiskCount = _totalUnboundDiskCount + _totalDisksInUnboundRGCount
                    + _totalDisksInEmptyBoundRGCount;

            _totalFreeUnboundSpace = _totalUnboundDiskSpace + _totalUnboundRGSpace + _totalEmptyBoundRGSpace;

            // Each of the four totals is checked for -255 before it is used. Any failure stops the
            // collection, and the summary then becomes null.
            _totalSysRGCapacity = _getFreeSpaceForRGs(sysRGWrapperList, "Total", true);
            if (-255 == _totalSysRGCapacity)
            {
                return -255;
            }
            _totalSysRGContiguousCapacity = _getFreeSpaceForRGs(sysRGWrapperList, "Contiguous", true);
            if (-255 == _totalSysRGContiguousCapacity)
            {
                return -255;
            }
            _totalNonSysRGCapacity = _getFreeSpaceForRGs(nonSysRGWrapperList, "Total", false);
            if (-255 == _totalNonSysRGCapacity)
            {
                return -255;
            }
            _totalNonSysRGContiguousCapacity = _getFreeSpaceForRGs(nonSysRGWrapperList, "Contiguous", false);
            if (-255 == _totalNonSysRGContiguousCapacity)
            {
                return -255;
            }
            // These RAID group totals, along with the free unbound space and the hot spare space,
            // are what the summary compares against the space the LUNs to be moved need.
            _totalRGCapacity = _totalSysRGCapacity + _totalNonSysRGCapacity;
            _totalRGContiguousCapacity = _totalSysRGContiguousCapacity + _totalNonSysRGContiguousCapacity;
            return -254;
        }

        /**
         * Get the free total space given a disk list.
         * 
         * @param diskList The specific disk list to be traversed.
         * @return The total free space.
         */
        private long _getFreeTotalSpacefromDiskList(ArrayList diskList)
        {
            long totalFreeSpace = 0;
            for (int p = 0; p < diskList.size(); p++)
            {
                CapDisk disk = (CapDisk)diskList.get(p);
                if (CRCGeneralUtil.isSystemDrive(disk))
                {
                    // On system drives the private space reserved per disk is taken off, so only
                    // the usable part is counted as free. Other drives count their full size.
                    totalFreeSpace += (disk.getSize() - _hammerPrivateSpaceSizePerDisk);
                }
                else
                {
                    totalFreeSpace += disk.getSize();
                }
            }
            return totalFreeSpace;
        }

        /**
         * Get the free total space given a RAID group list. The options are "total" and "contiguous".
         * 
         * @param rgWrapperList The RAID groups' wrapper list to be traversed.
         * @param option The specific parameter to define the function. Options = 'total' or 'contiguous'
         * @param isSysWrapper True if the wrapper list is a system RAIDgroup wrapper list
         * @return The total free space. -255 if there is internal error.
         */
        private long _getFreeSpaceForRGs(ArrayList rgWrapperList, String option, boolean isSysWrapper)
        {
            // Groups of type Unbound, groups of type hot_spare and groups with no LUN bound are
            // skipped. Their disks were already added to the free disk space, and counting them
            // here too would count the same space twice.
            long totalFreeSpace = 0;
            for (int p = 0; p < rgWrapperList.size(); p++)
            {
                raidGroupWrapper rgWrapper = (raidGroupWrapper)rgWrapperList.get(p);
                CapRaidGroup rg = rgWrapper.getCapRaidGroup();
                if (rg.getType().equalsIgnoreCase("Unbound"))
                {
                    // Free disk space in unbound RAID group is previously counted as free disk space.
                    continue;
                }
                else if (rg.getType().equalsIgnoreCase("hot_spare"))
                {
                    // Free disk space in the inactive hot spare RAID group is previously counted as
                    // free disk space.
                    continue;
                }
                else if (rg.getLuns().equalsIgnoreCase("Not Available"))
                {
                    // Empty RAID group. Free space in empty RAID group is previously counted as
                    // free disk space.
                    continue;
                }
                else
                {
                    if (option.equalsIgnoreCase("contiguous"))
                    {
                        long contigiousFreeSpace = 0;
                        try
                        {
                            contigiousFreeSpace = Long.parseLong(rg.getFreeContiguous());
                        }
                        catch (Exception e)
                        {
                            _hcrcInternalErrorString = "HCRCInfo._getFreeSpaceForRGs() parsing integer "
                                    + "from getFreeContiguous() error: " + e.toString();
                            CRCLogUtil.CRCLog(_hcrcInternalErrorString);
                            // -255 is the error signal checked by the caller. A group total that
                            // happened to equal -255 would read the same way.
                            return -255L;
                        }
                        // Each RAID group's contiguous free space is divided by 2048 separately,
                        // so the total is the sum of rounded-down MB values.
                        totalFreeSpace += (contigiousFreeSpace / 2048L);
                    }
                    else
                    {
                        long freeSpace = 0;
                        try
                        {
                            if (isSysWrapper)
                            {
                                freeSpace = _getFreeAvailableSpaceForSysRG(rgWrapper);
                            }
                            else
                            {
                                freeSpace = Long.parseLong(rg.getFreeB());
                            }
                        }
                        catch (Exception e)
                        {
                            _hcrcInternalErrorString = "HCRCInfo._getFreeSpaceForRGs() parsing integer from "
                                    + "getFreeB() error: " + e.toString();
                            CRCLogUtil.CRCLog(_hcrcInternalErrorString);
                            return -255L;
                        }
                        // For system groups the free space counts only the part above the PSEA
                        // offset; other groups use the raw free-block value. Both are then turned
                        // into MB.
                        totalFreeSpace += (freeSpace / 2048L);
                    }
                }
            }
            return totalFreeSpace;
        }

        /**
         * Get the real available free space from a system RaidGroupWrapper.
         * 
         * @param rgWrapper The raidGroupWrapper to be handled.
         * @return The real available free space of the raidGroupWrapper.
         */
        private long _getFreeAvailableSpaceForSysRG(raidGroupWrapper rgWrapper)
        {
            CapRaidGroup rg = rgWrapper.getCapRaidGroup();

            // Raw capacity, offset and LUN sizes are all in blocks, so the subtraction at the end
            // needs no unit change. A parse failure here throws, and the callers catch it and
            // report an internal error.
            long totalRawBlock = Long.parseLong(rg.getCapacityB());
            long pseaOffset = CRCGeneralUtil.getPSEAOffset(rg.getDiskslist().size(), rg.getType(), _convType);

            long usageInBlock = 0;
            String[] lunsInRAIDGroup = rg.getLuns().split("\\s+");
            // Sum the space used by the luns above pseaOffset at the current RAID GROUP
            for (int q = 0; q < lunsInRAIDGroup.length; q++)
            {
                // Search the addr location of LUN
                int lunNumber = -2147483647;
                try
                {
                    lunNumber = Integer.parseInt(lunsInRAIDGroup[q]);
                }
                catch (Exception e)
                {
                    _hcrcInternalErrorString = "_locatePSEALunsInRAIDGroups() parsing getRaidGroupID"
                            + " error: " + e.toString();
                    CRCLogUtil.CRCLog(_hcrcInternalErrorString);
                    return -255L;
                }

                // Get the lun object from the cap
                CapLun lun = _cap.getLun(lunNumber);

                if (!lun.getAddressOffset().equalsIgnoreCase("N/A"))
                {
                    // Get the LUN's addr location
                    long pseaAddrLocation = -2147483647L;
                    try
                    {
                        pseaAddrLocation = Long.parseLong(lun.getAddressOffset());
                    }
                    catch (Exception e)
                    {
                        _hcrcInternalErrorString = "_locatePSEALunsInRAIDGroups() parsing getAddressOffset"
                                + " error: " + e.toString();
                        CRCLogUtil.CRCLog(_hcrcInternalErrorString);
                        return -255L;
                    }

                    // A LUN that starts at or above the offset counts in full. For example, a LUN
                    // at 3000 with 2000 blocks adds all 2000.
                    if (pseaAddrLocation >= pseaOffset)
                    {
                        // Case the lun at addr location after pseaOffset
                        usageInBlock += (Long.parseLong(lun.getCapacityB()));
                    }
                    else if ((pseaAddrLocation < pseaOffset)
                            && ((pseaAddrLocation + Long.parseLong(lun.getCapacityB())) > pseaOffset))
                    {
                        // Case the lun at addr location below pseaOffset, but spanning over pseaOffset
                        usageInBlock += (pseaAddrLocation + Long.parseLong(lun.getCapacityB()) - pseaOffset);
                    }
                    else
                    {
                        // Case the lun at addr location below pseaOffset, not crossing pseaOffset
                        // ignore
                    }
                }
            }
            // The free space left above the offset is the raw capacity minus the offset minus the
            // space used above it. For example, 10000 raw blocks with an offset of 2000 give 10000
            // - 2000 - 2500 = 5500 free blocks.
            return (totalRawBlock - pseaOffset - usageInBlock);
        }
    }
}
