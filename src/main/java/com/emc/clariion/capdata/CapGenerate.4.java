package com.emc.clariion.capdata;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import java.util.Vector;

public class CapGenerate {
    private static Debuggable _debug = new Debuggable(
            CapGenerate.class.getName(), false);

    private Vector<StateMgmnt> states = new Vector<StateMgmnt>();
    private Vector<ParserSet> parserSets = new Vector<ParserSet>();

    // Following instance objects used in parsing methods

    Cap capData = new Cap();

    CapSp currentSp;

    CapHost currentHost;

    CapHba currentHba;

    CapMirrorViews currentMirrorViews = new CapMirrorViews();

    private void initHBAPortList(Vector<ParserSet> parserSetList, String setName) {

        String regExHbaUid;
        String regExHost;
        String regExIpAddr;
        String regExModel;
        String regExVendor;
        String regExDriver;

        Vector<ParserSelector> selectors = new Vector<ParserSelector>();

        ProcessActions pa;
        regExHbaUid = "\\AHBA\\s*UID\\s*.\\s*(\\S+)";
        regExHost = "\\AServer\\s*Name\\s*.\\s*(\\S+)";
        regExIpAddr = "\\AServer\\s*IP\\s*Address\\s*.\\s*(.+)";
        regExModel = "\\AHBA\\s*Model\\s*Description\\s*.\\s*(.*)";
        regExVendor = "\\AHBA\\s*Vendor\\s*Description\\s*.\\s*(.*)";
        regExDriver = "\\AHBA\\s*Device\\s*Driver\\s*Name\\s*.\\s*(.*)";

        String[] regExInitHBAPortListGroup0 = {regExHbaUid, regExHost, regExIpAddr, regExModel, regExVendor, regExDriver};
        pa = new ProcessActions(4, regExInitHBAPortListGroup0) {

            void perform(ParseOp[] parseOps) {
                String host = parseOps[1].getString(0);
                String ipAddr = parseOps[2].getString(0);
                currentHost = capData.getHost(host, ipAddr);
                currentHba = currentHost.getHba(parseOps[0].getString(0));

                if (parseOps[3].isMatched()) {
                    currentHba.setModelDescription(parseOps[3].getString(0));
                }
                if (parseOps[4].isMatched()) {
                    currentHba.setVendorDescription(parseOps[4].getString(0));
                }
                if (parseOps[5].isMatched()) {
                    currentHba.setHbaDeviceDriver(parseOps[5].getString(0));
                }
            }

        };
        pa.setRepeat(true);
        pa.setReportMisses(false);
        selectors.add(new ParserSelector("Information about each HBA:", pa));

        String regExSPName;
        String regExSppID;
        String regExDevName;
        String regExTrusted;
        String regExLoggedIn;
        String regExSourceID;
        String regExDefined;
        String regExInitType;
        String regExSGName;
        String regExArrayCommPath;
        String regExUnitSerialNumber;
        String regExFailoverMode;
        String[] regExInitHBAPortListGroup1;

        regExSPName = "\\A\\s*SP\\s*Name\\s*.\\s*SP\\s*(\\S)";
        regExSppID = "\\A\\s*SP\\s*Port\\s*ID\\s*.\\s*(\\S+)";
        regExDevName = "\\A\\s*HBA\\s*Devicename\\s*.\\s*(\\S*)";
        regExTrusted = "\\A\\s*Trusted\\s*.\\s*(\\S+)";
        regExLoggedIn = "\\A\\s*Logged\\s*In\\s*.\\s*(\\S+)";
        regExSourceID = "\\A[SP\\s]?Source\\s*ID\\s*.\\s*(\\S+)";// preceded with SP
        regExDefined = "\\A\\s*Defined\\s*.\\s*(\\S+)";
        regExInitType = "\\A\\s*Initiator\\s*Type\\s*.\\s*(\\S+)";
        regExSGName = "\\A\\s*StorageGroup\\s*Name\\s*.\\s*(.+)";
        regExArrayCommPath = "\\A\\s*ArrayCommPath\\s*.\\s*(.*)\\Z";
        regExUnitSerialNumber = "\\A\\s*Unit\\s*serial\\s*number\\s*.\\s*(\\S+)\\s*\\Z";
        regExFailoverMode = "\\A\\s*Failover\\s*mode\\s*.\\s*(.*)\\Z";
        String[] regExInitHBAPortListGroup1_01 = {regExSPName, regExSppID, regExDevName, regExTrusted, regExLoggedIn, regExSourceID, regExDefined, regExInitType, regExSGName, regExArrayCommPath, regExUnitSerialNumber, regExFailoverMode};
        regExInitHBAPortListGroup1 = regExInitHBAPortListGroup1_01;

        pa = new ProcessActions(4, regExInitHBAPortListGroup1) {

            void perform(ParseOp[] parseOps) {
                // Both the SP name and the port ID are read without an isMatched check, so every
                // port entry must carry an SP Name and SP Port ID line; the SP name is reduced to
                // its first character, so "SP A" yields 'A'.
                char spName = parseOps[0].getString(0).toCharArray()[0];
                int sppID = parseOps[1].getInt(0);

                // Only ports on the SP currently being parsed update the registered and logged-in
                // counters, but the HBA port record below is filled in for every SP; currentSp
                // must already be set before this selector fires.
                if (currentSp.getSpId() == spName) {
                    CapPort port = currentSp.getPort(sppID);
                    if (port == null) {
                        _debug.debugMessage("Invalid HBA port " + sppID + " specified at line " + Formatter.instance().getLineNo());
                    } else {
                        // checkUnique keeps one HBA UID, SP and port combination from being
                        // counted twice, so a repeated listing never raises the counters again.
                        if (port.checkUnique(currentHba.getHbaUid(), spName, sppID)) {
                            int count = port.getRegistered();
                            // A value of -1 marks a counter that has not been set yet; it starts
                            // from zero at the first registration instead of from -1.
                            if (count == -1) {
                                count = 0;
                            }
                            port.setRegistered(count + 1);
                            count = port.getLoggedIn();
                            if (count == -1) {
                                count = 0;
                            }
                            // The logged-in count only goes up for a "yes" login state, while the
                            // registered count above goes up for every unique entry, so loggedIn
                            // never exceeds registered for a port.
                            if (parseOps[4].getString(0).equalsIgnoreCase("yes")) {
                                port.setLoggedIn(count + 1);
                            }
                        }
                    }
                }

                // getPort is keyed by the SP and port ID that were parsed, so the fields below
                // land on the HBA selected by the last "Information about each HBA:" block.
                CapHbaPort hbaPort = currentHba.getPort(spName, sppID);
                if (parseOps[0].isMatched()) {
                    hbaPort.setSP(parseOps[0].getString(0).toCharArray()[0]);
                }
                if (parseOps[1].isMatched()) {
                    hbaPort.setPortID(parseOps[1].getInt(0));
                }
                if (parseOps[2].isMatched()) {
                    hbaPort.setHbaDeviceName(parseOps[2].getString(0));
                }
                if (parseOps[3].isMatched()) {
                    hbaPort.setTrusted(parseOps[3].getString(0));
                }
                if (parseOps[4].isMatched()) {
                    String loginState = parseOps[4].getString(0);
                    hbaPort.setLoggedIn(loginState);
                    // only set these values iff port is Loggedin
                    if (loginState.equalsIgnoreCase("YES") && parseOps[5].isMatched()) {
                        hbaPort.setSourceID(parseOps[5].getString(0));
                    }
                }
                if (parseOps[6].isMatched()) {
                    hbaPort.setDefined(parseOps[6].getString(0));
                }
                if (parseOps[7].isMatched()) {
                    hbaPort.setIntiatorType(parseOps[7].getString(0));
                }
                if (parseOps[8].isMatched()) {
                    hbaPort.setStorageGroup(parseOps[8].getString(0));
                }
                if (parseOps[9].isMatched()) {
                    hbaPort.setArrayCommPath(parseOps[9].getInt(0));
                }
                if (parseOps[10].isMatched()) {
                    hbaPort.setUnitSerialNumber(parseOps[10].getString(0));
                }
                if (parseOps[11].isMatched()) {
                    hbaPort.setFailoverMode(parseOps[11].getInt(0));
                }
            }//end performs

        };


        pa.setRepeat(true);
        pa.setReportMisses(false);

        // Source ID, storage group, ArrayCommPath, unit serial number and failover mode may be
        // missing from a port entry, so leaving them unset is not reported.
        pa.getParseOps()[5].setReportUnset(false);
        pa.getParseOps()[8].setReportUnset(false);
        pa.getParseOps()[9].setReportUnset(false);
        pa.getParseOps()[10].setReportUnset(false);
        pa.getParseOps()[11].setReportUnset(false);

        ParserSelector cmp = new ParserSelector("Information about each port of this HBA:", pa);
        // The header line is not consumed, which lets it reach the pattern set as well as select
        // this parser.
        cmp.setConsumeHeader(false);
        selectors.add(cmp);

        String regExSPName2;
        String regExAlpa;
        String regExSppID2;
        String regExWwn;
        String regExLinkStatus;
        String regExPortStatus;
        String regExSwitchPresent;
        String regExSwitchUID;
        String regExSourceID2;
        String regExSpeed;

        regExSPName2 = "\\ASP\\s*Name\\s*.\\s*SP\\s*([AB])";
        regExSppID2 = "\\ASP\\s*Port\\s*ID\\s*.\\s*(\\S+)";
        regExWwn = "\\ASP\\s*UID.\\s*(.+)";
        regExLinkStatus = "\\ALink\\s*Status.\\s*(\\S+)";
        regExPortStatus = "\\APort\\s*Status.\\s*(\\S+)";
        regExSwitchPresent = "\\ASwitch\\s*Present.\\s*(\\S+)";
        regExSwitchUID = "\\ASwitch\\s*UID.\\s*(.+)";
        regExSourceID2 = "\\ASP\\s*Source\\s*ID.\\s*(\\S+)";
        regExAlpa = "\\AALPA\\s*Value\\s*.\\s*(\\S*)";
        regExSpeed = "\\ASpeed\\s*Value\\s*.\\s*(\\d*)\\D*";

        String[] regExInitHBAPortListGroup2 = {regExSPName2, regExSppID2, regExWwn, regExLinkStatus, regExPortStatus, regExSwitchPresent, regExSwitchUID, regExSourceID2, regExAlpa, regExSpeed};
        pa = new ProcessActions(4, regExInitHBAPortListGroup2) {

            void perform(ParseOp[] parseOps) {
                // Here the SP pattern accepts only A or B, so any other SP name never matches this
                // selector.
                char spname = parseOps[0].getString(0).toCharArray()[0];
                if (currentSp.getSpId() == spname) {
                    int sppID = parseOps[1].getInt(0);
                    CapPort port = currentSp.getPort(sppID);
                    if (port == null) {
                        _debug.debugMessage("Invalid SP port " + sppID + " specified at line " + Formatter.instance().getLineNo());
                        // An unknown port ends processing of this entry, so none of its other
                        // fields are stored.
                        return;
                    }
                    port.setWwn(parseOps[2].getString(0));
                    port.setLinkStatus(parseOps[3].getString(0));
                    port.setPortStatus(parseOps[4].getString(0));
                    String switchPresent = parseOps[5].getString(0);
                    port.setSwitchPresent(switchPresent);
                    // Switch UID and source ID are only taken when a switch is present; the
                    // comparison is case sensitive, so only an exact "NO" skips them.
                    if (!switchPresent.equals("NO")) {
                        port.setSwitchUID(parseOps[6].getString(0));
                        port.setSourceID(parseOps[7].getString(0));
                    }
                    // hide undefined values
                    if (parseOps[8].getString(0).indexOf("UNSET") == -1) {
                        port.setAlpa(parseOps[8].getString(0));
                    }
                    if (parseOps[9].getString(0).indexOf("UNSET") == -1) {
                        port.setSpeed(parseOps[9].getString(0));
                    }
                }
            }

        };
        pa.setRepeat(true);
        pa.setReportMisses(false);
        pa.getParseOps()[8].setReportUnset(false);
        pa.getParseOps()[9].setReportUnset(false);
        selectors.add(new ParserSelector("Information about each SPPORT:", pa));


        ParserSet ps = new ParserSet("HBA Information", selectors);
        // The HBA set ends at the "SP Information" line instead of the default end of set.
        ps.setSpecialEndMarker("SP Information");
        parserSets.add(ps);
    }

    /**
     * Clears the per-run state of every state and parser set so the same instance can parse again
     * without carrying over earlier matches.
     */
    private void clearStates() {
        for (int i = 0; i < states.size(); ++i) {
            states.get(i).clear();
        }

        for (int i = 0; i < parserSets.size(); ++i) {
            parserSets.get(i).clear();
        }
    }

    /**
     * Builds the metaLUN parser set: one selector per metaLUN, one per component ("Number of
     * LUNs:") and one per LUN inside it. The order matters, because each later selector adds to
     * the last element created by the one before it.
     */
    private void initSetMetaLunList(Vector<ParserSet> parserSetList, String setName) {
        Vector<ParserSelector> selectors = new Vector<ParserSelector>();

        // Group positions are fixed; perform reads them by index, so inserting or reordering a
        // pattern shifts every index after it. Entries 17 to 20, the read and write histograms and
        // overflows, are matched but never stored.
        String metaLunPatterns[] = {
                "\\AMetaLUN\\s*Number\\s*.\\s*(\\S*)\\Z",
                "\\AMetaLUN\\s*Name\\s*.\\s*(.*)\\Z",
                "\\AMetaLUN\\s*WWN\\s*.\\s*(\\S*)\\Z",
                "\\ADefault\\s*Owner\\s*.\\s*(.*)\\Z",
                "\\AAuto-assign\\s*.\\s*(\\S*)\\Z",
                "\\AExpansion\\s*Rate\\s*.\\s*(\\S*)\\Z",
                "\\ABind\\s*Offset\\s*.\\s*(\\S*)\\Z",
                "\\ACan\\s*metaLUN\\s*Be\\s*Expanded\\s*.\\s*(\\S*)\\Z",
                "\\ACurrent\\s*State\\s*.\\s*(.*)\\Z",
                "\\ACurrent\\s*Owner\\s*.\\s*(.*)\\Z",
                "\\APercent\\s*Expanded\\s*.\\s*(\\S*)\\Z",
                "\\ATotal\\s*User\\s*Capacity\\s*\\(Blocks.Megabytes\\)\\s*.\\s*(\\S*)\\Z",
                "\\AActual\\s*User\\s*Capacity\\s*\\(Blocks.Megabytes\\)\\s*.\\s*(\\S*)\\Z",
                "\\AAuto-trespass\\s*.\\s*(\\S*)\\Z",
                "\\AIs\\s*Redundant\\s*.\\s*(\\S*)\\Z",
                "\\ADrive\\s*Type\\s*.\\s*(.*)\\Z",
                "\\AElement\\s*Size\\s*Multiplier\\s*.\\s*(\\S*)\\Z",
                "\\ARead\\s*Histogram\\[\\d+\\]\\s*.\\s*(\\S*)\\Z",
                "\\ARead\\s*Histogram\\s*Overflows\\s*.\\s*(\\S*)\\Z",
                "\\AWrite\\s*Histogram\\[\\d+\\]\\s*.\\s*(\\S*)\\Z",
                "\\AWrite\\s*Histogram\\s*Overflows\\s*.\\s*(\\S*)\\Z",
                "\\ARead\\s*Requests\\s*.\\s*(\\S*)\\Z",
                "\\AWrite\\s*Requests\\s*.\\s*(\\S*)\\Z",
                "\\ABlocks\\s*Read\\s*.\\s*(\\S*)\\Z",
                "\\ABlocks\\s*Written\\s*.\\s*(\\S*)\\Z",
                "\\AComponents\\s*(.*)\\Z"};

        // Each metaLUN entry creates a new CapMetaLun and appends it, so later component and LUN
        // lines attach to this most recent one.
        ProcessActions pa = new ProcessActions(4, metaLunPatterns) {

            void perform(ParseOp[] parseOps) {
                CapMetaLun metaLun = new CapMetaLun();

                metaLun.setNumber(parseOps[0].getString(0));
                metaLun.setName(parseOps[1].getString(0));
                metaLun.setWwn(parseOps[2].getString(0));
                metaLun.setDefaultOwner(parseOps[3].getString(0));
                metaLun.setAutoAssign(parseOps[4].getString(0));
                metaLun.setExpansionRate(parseOps[5].getString(0));
                metaLun.setBindOffset(parseOps[6].getString(0));
                metaLun.setIsExpandable(parseOps[7].getString(0));
                metaLun.setCurrentState(parseOps[8].getString(0));
                metaLun.setCurrentOwner(parseOps[9].getString(0));
                metaLun.setPercentExpanded(parseOps[10].getString(0));
                metaLun.setTotalCapacity(parseOps[11].getString(0));
                metaLun.setActualCapacity(parseOps[12].getString(0));
                metaLun.setAutoTrespass(parseOps[13].getString(0));
                metaLun.setIsRedundant(parseOps[14].getString(0));
                metaLun.setDriveType(parseOps[15].getString(0));
                metaLun.setSizeMultiplier(parseOps[16].getString(0));
                metaLun.setReadRequests(parseOps[21].getString(0));
                metaLun.setWriteRequests(parseOps[22].getString(0));
                metaLun.setBlocksRead(parseOps[23].getString(0));
                metaLun.setBlocksWritten(parseOps[24].getString(0));

                capData.getMetaLuns().addMetaLuns(metaLun);
            }

        };

        pa.setReportMisses(false);
        pa.setRepeat(true);
        ParserSelector ps = new ParserSelector("MetaLUN Number", pa);
        // The "MetaLUN Number" line is both the header and the first field, so it must not be
        // consumed.
        ps.setConsumeHeader(false);
        selectors.add(ps);

        String[] meta_2 = {"\\ANumber\\s*of\\s*LUNs\\s*.\\s*(\\S*)\\Z"};
        pa = new ProcessActions(4, meta_2) {

            void perform(ParseOp[] parseOps) {
                CapMetaLunComponent mlc = new CapMetaLunComponent();
                mlc.setLunCount(parseOps[0].getString(0));
                ((CapMetaLun) capData.getMetaLuns().getMetaLuns().lastElement()).getComponents().add(mlc);

            }

        };
        pa.setReportMisses(false);
        pa.setRepeat(true);
        ps = new ParserSelector("Number of LUNs:", pa);
        // The "Number of LUNs:" line carries the count itself, so the header is kept for the
        // pattern.
        ps.setConsumeHeader(false);
        selectors.add(ps);

        String[] meta_3 = {
                "\\ALUN\\s*Number\\s*.\\s*(\\S*)\\Z",
                "\\ALUN\\s*Name\\s*.\\s*(.*)\\Z",
                "\\ALUN\\s*WWN\\s*.\\s*(.*)\\Z",
                "\\ARAID\\s*Type\\s*.\\s*(.*)\\Z"};
        pa = new ProcessActions(4, meta_3) {

            void perform(ParseOp[] parseOps) {
                CapMetalunLun lun = new CapMetalunLun();
                lun.setNumber(parseOps[0].getString(0));
                lun.setName(parseOps[1].getString(0));
                lun.setWwn(parseOps[2].getString(0));
                lun.setRaidType(parseOps[3].getString(0));
                ((CapMetaLunComponent) ((CapMetaLun) capData.getMetaLuns().getMetaLuns().lastElement())
                        .getComponents().lastElement()).getLuns().add(lun);

            }

        };
        pa.setReportMisses(false);
        pa.setRepeat(true);
        ps = new ParserSelector("LUNs:", pa);
        selectors.add(ps);

        parserSetList.add(new ParserSet(setName, selectors));
    }

    /**
     * Registers the state that fills currentMirrorViews from the mirror sync listing and publishes
     * it on capData after each match.
     */
    private void initStateMirrorSyncInfo(Vector<StateMgmnt> stateList, String name) {
        String[] regExInitStateMirrorSyncInfo01 = {
                "\\ACan\\s*a\\s*mirror\\s*be\\s*created\\s*on\\s*this\\s*system\\s*.\\s*(\\S+)\\Z",
                "\\ALogical\\s*Units\\s*that\\s*are\\s*mirrored\\s*in\\s*Primary\\s*Images\\s*.\\s*(.*)\\Z",
                "\\ALogical\\s*Units\\s*that\\s*are\\s*mirrored\\s*in\\s*Secondary\\s*Images\\s*.\\s*(.*)\\Z",
                "\\ALogical\\s*Units\\s*that\\s*can\\s*be\\s*mirrored\\s*.\\s*(.*)\\Z",
                "\\AIs\\s*Write\\s*Intent\\s*Log\\s*Used\\s*.\\s*(\\S+)\\Z",
                "\\ARemote\\s*systems\\s*that\\s*can\\s*be\\s*enabled\\s*for\\s*mirroring\\s*.\\s*(.*)\\Z",
                "\\AArray\\s*UID\\s*.\\s*(\\S+)\\Z",
                "\\ARemote\\s*systems\\s*that\\s*are\\s*enabled\\s*for\\s*mirroring\\s*.\\s*(.*)\\Z",
                "\\AArray\\s*UID\\s*.\\s*(\\S+)\\Z",
                "\\AStatus\\s*.\\s*(.*)\\Z",
                "\\AMaximum\\s*number\\s*of\\s*possible\\s*Mirrors\\s*.\\s*(\\S+)\\Z"};
        // Patterns 6 and 8 are identical Array UID lines; index 8 is written last, so it decides
        // the array UID whenever it is set.
        ProcessActions pa = new ProcessActions(regExInitStateMirrorSyncInfo01) {
            void perform(ParseOp[] parseOps) {
                currentMirrorViews.setIsMirrorCreatable(parseOps[0].getString(0));
                currentMirrorViews.setLunsPrimaryMirrored(parseOps[1].getString(0));
                currentMirrorViews.setLunsSecondaryMirrored(parseOps[2].getString(0));
                currentMirrorViews.setLunsMirrorable(parseOps[3].getString(0));
                currentMirrorViews.setWriteIntentLogUsed(parseOps[4].getString(0));
                currentMirrorViews.setRemoteMirrorable(parseOps[5].getString(0));
                currentMirrorViews.setArrayUid(parseOps[6].getString(0));
                currentMirrorViews.setRemoteMirrorsEnabled(parseOps[7].getString(0));
                currentMirrorViews.setArrayUid(parseOps[8].getString(0));
                currentMirrorViews.setStatus(parseOps[9].getString(0));
                currentMirrorViews.setMaxMirrors(parseOps[10].getString(0));
                capData.setCapMirrorViews(currentMirrorViews);
            }
        };
        // The array UIDs, the enabled remote system list and the status may be absent, so leaving
        // them unset is not reported.
        pa.getParseOps()[6].setReportUnset(false);
        pa.getParseOps()[7].setReportUnset(false);
        pa.getParseOps()[8].setReportUnset(false);
        pa.getParseOps()[9].setReportUnset(false);
        pa.setReportMisses(false);
        stateList.add(new StateMgmnt(name, 3, pa));
    }

}
