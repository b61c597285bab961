/*
 * Builds the ordered table of parser states that turns collected command output into the Cap* data
 * model. initStates returns a Vector of StateMgmnt entries, each pairing an announce pattern with
 * either a ProcessActions (a list of field regexes whose perform reads the matched ParseOp array
 * by index) or a StateAction (a hand-written handler that works line by line through the shared
 * Formatter singleton). Every action writes into objects reached through the CapGenerate given to
 * the constructor, mostly the current SP, the current host and the Cap data object. Some sections
 * rely on earlier ones: the tla disk section reads the disk state that the getdisk section stores,
 * the vpstat sniffer section looks LUNs up in the map the IDM debug section fills, and each switch
 * section writes to currentSwitch, which only a family's address section replaces. The snapshot
 * block parsers keep partial records in fields between calls.
 */
package com.emc.clariion.capdata;

import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Defines the parser states for the collected configuration data.
 * Each {@link StateMgmnt} matches one command section of the input
 * and carries the actions that fill the Cap* data objects of this package.
 */
public class CapGenerateStates {

	// debug parameter
    private static Debuggable _debug = new Debuggable(CapGenerateStates.class.getName(),false);

    /**
     * Shared disk-configuration table, held only through a weak reference. Once no caller keeps a
     * strong reference to it, the collector may clear it, and the next getDiskConfiguration call
     * builds a fresh DiskConfiguration. The reference is static, so all instances of this class
     * use the same table.
     */
    private static WeakReference<DiskConfiguration> _diskConfig = null;

    /**
     * Reached by every action to find its target: the current SP, the current host, the Cap data
     * object, the lustat list and the LU map. It is fixed at construction and read each time an
     * action runs, so actions always see the generator's current SP rather than the one current
     * when initStates ran.
     */
    private final CapGenerate generator;
    /**
     * Snapshot cache-pool record being assembled across successive lines by both lunpool block
     * parsers. A target-LUN line replaces it with a new object, and later lines add cache LUNs or
     * a percentage to whichever record is current. Because it is an instance field, a half-built
     * record carries over from one call to the next.
     */
    private CapSnapCacheData currentCapSnapCacheData = new CapSnapCacheData();
    /**
     * Switch that the switch sections write into. Only the sections that read a switch address
     * (general, network and mgmt0 interface) replace it, with the object addSwitch returns. The
     * other switch sections assume it already points at the switch they describe, so in the input
     * they must follow one of those three sections.
     */
    CapSwitch currentSwitch = new CapSwitch();

    /**
     * Only keeps the generator; no state exists until initStates is called.
     */
    public CapGenerateStates(CapGenerate generator) {
        this.generator = generator;
    }

    /**
     * Synchronized, so concurrent callers do not each build a table at the same moment. It returns
     * the cached table while the weak reference still holds it. When the reference was never set
     * or has been cleared, it builds a new DiskConfiguration and wraps it in a new weak reference.
     */
    public static synchronized DiskConfiguration getDiskConfiguration() {
        if (_diskConfig == null || _diskConfig.get() == null) {
            _diskConfig = new WeakReference<DiskConfiguration>(new DiskConfiguration());
        }
        return _diskConfig.get();
    }

    /**
     * Builds the vector of StateMgmnt instances, one for each command section
     * that can occur in the collected data. The data is processed sequentially,
     * and each state carries the actions that parse its section and fill the
     * corresponding Cap* classes of this package.
     */
    public Vector<StateMgmnt> initStates() {
        // States are appended in the order they are declared below. Each call builds new action
        // objects, so two calls give separate lists. Those lists still share this instance's
        // currentSwitch and currentCapSnapCacheData fields.
        Vector<StateMgmnt> stateVector = new Vector<StateMgmnt>();
        // state is reused for every entry. actions and actions1 to actions10 hold the
        // ProcessActions built below, and several sections pass one actions object under two
        // announce patterns.
        StateMgmnt state = null;
        ProcessActions actions = null;
        ProcessActions actions1 = null;
        ProcessActions actions2 = null;
        ProcessActions actions3 = null;
        ProcessActions actions4 = null;
        ProcessActions actions5 = null;
        ProcessActions actions6 = null;
        ProcessActions actions7 = null;
        ProcessActions actions8 = null;
        ProcessActions actions9 = null;
        ProcessActions actions10 = null;
        // The first two states, like a few others below, are registered without any action object.
        state = new StateMgmnt("Configuration Information File", 3);
        stateVector.add(state);
        state = new StateMgmnt("ktcons spstat|spstat info", 3);
        stateVector.add(state);
        // Hand-written parser for the lustat summary. Each call handles one input position, and
        // all line access, marker tests and line counting go through the Formatter singleton.
        StateAction lustatBlock = new StateAction() {
            // Built once per action object from CapLustat's own pattern, then matched against each
            // data line.
            Pattern mainLine = CapLustat.getPattern();

            @Override
            void perform(int stateNumber) throws Exception {
                // At an end marker the handler only advances, with getLine(2) instead of the
                // getLine(3) used elsewhere here, and reads no data.
                if (Formatter.instance().isEndMarker()) {
                    Formatter.instance().getLine(2);
                } else if (Formatter.instance().isComment()) {
                    Formatter.instance().getLine(3);
                } else {
                    // Advances first and then reads the current line, so the line examined is the
                    // one fetched by this call, not the one the marker tests above looked at.
                    Formatter.instance().getLine(3);
                    String currentLine = Formatter.instance().getCurrentLine();
                    Matcher m = mainLine.matcher(currentLine);
                    // CapLustat does its own matching on the matcher and records which SP the line
                    // belongs to. getMatched tells whether the line was a lustat data row, and
                    // only such rows reach the generator's lustat list.
                    CapLustat newLustat = new CapLustat(m, generator.getCurrentSp());
                    if (newLustat.getMatched()) {
                        generator.lustatList.add(newLustat);
                    } else {
                        // A start marker met here gives the default process next state 2 instead
                        // of being parsed as lustat data. The summary title and lines holding
                        // Dflt., Capacity or a dashed rule are expected and skipped. indexOf(...)
                        // > 0 needs the text after position 0, so a line that begins with Capacity
                        // falls through to the debug branch.
                        if (Formatter.instance().isStartMarker(currentLine)) {
                            Formatter.instance().getDefaultProcess().setNextState(2);
                        } else if (currentLine.equals("Logical Unit Summary:") || currentLine.indexOf("Dflt.") > 0 || currentLine.indexOf("Capacity") > 0 || currentLine.indexOf("--------") > 0) {
							// don't do anything, we expect to see these
                        } else {
                            // Any other line only goes to the debug log, together with its line
                            // number; parsing carries on with the next call.
                            _debug.debugMessage("Problem parsing LUSTAT in cfg_info.txt, line " + Formatter.instance().getLineNo());
                            _debug.debugMessage("line: " + currentLine);
                        }
                    }
                }
            }
        };
        // Registered with the hand-written lustat block instead of a ProcessActions.
        state = new StateMgmnt("ktcons lustat|lustat info", 3, lustatBlock);
        stateVector.add(state);
        // The shared command prefix is case-insensitive. It allows an optional sec or cim infix,
        // an optional exe suffix and an optional -np flag before the subcommand, and every CLI
        // entry below repeats it.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*information", 3);
        stateVector.add(state);
        // This entry passes 2 where the other entries pass 3, and it has no action.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getlun\\s*executive\\s*summary", 2);
        stateVector.add(state);
        // Pattern order fixes the ParseOp indices that perform reads: 0 is the LUN number, 6 and 7
        // are the current and default owners, and 9 is the address offset. The RAID type, group,
        // capacities, element size, offset and disk-location fields are matched but not stored by
        // this section.
        String[] process14Patterns = {
            "\\ALOGICAL\\s+UNIT\\s+NUMBER\\s+(\\d+)",
            "\\ARAID\\s+Type\\s*.\\s+(\\S+)",
            "\\ARAIDGroup\\s*ID\\s*.\\s+(.+)",
            "\\ALUN\\s+Capacity\\(Megabytes\\)\\s*.\\s+(\\d+)",
            "\\ALUN\\s+Capacity\\(Blocks\\)\\s*.\\s+(\\d+)",
            "\\AElement\\s+Size\\s*.\\s+(\\S+)",
            "\\ACurrent\\s+owner\\s*.\\s*(SP\\sA|SP\\sB|\\s*)",
            "\\ADefault\\s+Owner\\s*.\\s+(SP\\s[AB]|N/A)",
            "\\AOffset\\s*.\\s+(\\S+|N\\\\A)",
            "\\AAddress\\s+Offset\\s*.\\s+(\\S+|N\\\\A)",
            "\\ABus\\s+(\\d+)\\s+Enclosure\\s+(\\d+)\\s+Disk\\s+(\\d+)",};
        actions = new ProcessActions(process14Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // The number from the first pattern selects the CapLun that the Cap data returns
                // for it. That same object is later filled by the plain getlun section.
                int luNumber = ops[0].getInt(0);
                CapLun lun = generator.getCapdata().getLun(luNumber);
                lun.setAddressOffset(ops[9].getString(0));
                //
                // this is just to put it in a format we can use
                //
                String defaultOwner = ops[7].getString(0);
                // Owner values look like SP A, so character 3 is the SP letter; for example, SP B
                // gives 'B'. A value of N/A fails the startsWith test and leaves the LUN's default
                // SP as it was.
                if (defaultOwner != null && defaultOwner.startsWith("SP ")) {
                    lun.setDefaultSp(defaultOwner.toCharArray()[3]);
                }
                String currentOwner = ops[6].getString(0);
                // The current-owner pattern may capture an empty string. That fails startsWith, so
                // the LUN keeps whatever current SP it already had.
                if (currentOwner != null && currentOwner.startsWith("SP ")) {
                    lun.setCurrentSp(currentOwner.toCharArray()[3]);
                }
            }
        };
        // Misses are not reported and repeat is on, as with the other sections here that list
        // several records of one kind. The three ignore calls name the notice lines printed when
        // statistics logging is off.
        actions.setReportMisses(false);
        actions.setRepeat(true);
        actions.ignore("Statistics logging is disabled.");
        actions.ignore("Certain fields are not printed if statistics");
        actions.ignore("logging is not enabled.");
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getlun\\s*-type\\s*-rg\\s*-capacity", 3, actions);
        stateVector.add(state);
        // Each record names an SP, a port ID and an ALPA value; only records for the SP being
        // parsed change a port.
        String[] process11Patterns = {
            "\\AStorage\\s*Processor\\s*.\\s*SP\\s*(.+)",
            "\\APort\\s*ID\\s*.\\s*(\\d+)",
            "\\AALPA\\s*Value\\s*.\\s*(\\S+)",};
        actions2 = new ProcessActions(process11Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // The SP letter is normally the first captured character. When more text follows,
                // an A anywhere in it sets 'A' and a B anywhere sets 'B', with B checked last; for
                // example, a capture of A-B yields 'B'.
                char spId = ops[0].getString(0).toCharArray()[0];
                String tmpSpId = ops[0].getString(0);
                if (tmpSpId.length() > 1) {
                    if (tmpSpId.indexOf("A") > -1) {
                        spId = 'A';
                    }
                    if (tmpSpId.indexOf("B") > -1) {
                        spId = 'B';
                    }
                }
                // Records for the other SP are skipped. For the current SP, the port is fetched by
                // its numeric ID and given the ALPA text as captured.
                if (generator.currentSp.getSpId() == spId) {
                    int portId = ops[1].getInt(0);
                    String portAlpa = ops[2].getString(0);
                    CapPort port = generator.currentSp.getPort(portId);
                    port.setAlpa(portAlpa);
                }
            }
        };
        actions2.setRepeat(true);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*alpa\\s*-get", 3, actions2);
        stateVector.add(state);
        String[] process13Patterns = {
            "\\AArray\\s*Name\\s*\\:\\s*(.*)\\Z"
        };
        // Stores everything after the colon as the array name, trailing text included, because the
        // pattern runs to the end of input.
        actions3 = new ProcessActions(process13Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                generator.getCurrentSp().setArrayName(ops[0].getString(0));
            }
        };
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*arrayname", 3, actions3);
        stateVector.add(state);
        // Indices follow this list: 0 is the agent revision, 5 and 6 the two signatures, 7 the
        // revision, 9 and 10 model and model type, 11 the prom revision, 12 memory and 13 the
        // serial number. Name, description, node, SCSI ID, SP identifier and cabinet are matched
        // but never copied.
        String[] process38Patterns = {
            "\\AAgent\\s+Rev\\s*.\\s+(.*)",
            "\\AName\\s*.\\s*(\\S*)",
            "\\ADesc\\s*.\\s*(\\S*)",
            "\\ANode\\s*.\\s+(\\S+)",
            "\\APhysical\\s+Node\\s*.\\s+(\\S+)",
            "\\ASignature\\s*.\\s+(\\S+)",
            "\\APeer\\s+Signature\\s*.\\s+(\\S+)",
            "\\ARevision\\s*.\\s+(\\S+)",
            "\\ASCSI\\s+Id\\s*.\\s+(\\S*)",
            "\\AModel\\s*.\\s+(\\S+)",
            "\\AModel\\s+Type\\s*.\\s+(\\S+)",
            "\\AProm\\s*Rev\\s*.\\s+(\\S+)",
            "\\ASP\\s*Memory\\s*.\\s+(\\S+)",
            "\\ASerial\\s*No\\s*.\\s+(\\S+)",
            "\\ASP\\s*Identifier\\s*.\\s+(\\S+)",
            "\\ACabinet\\s*.\\s+(\\S+)"
        };
        actions4 = new ProcessActions(process38Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                CapSp currentSp = generator.getCurrentSp();
                currentSp.setAgentRevision(ops[0].getString(0));
                currentSp.setSpSignature(ops[5].getString(0));
                currentSp.setSpPeerSignature(ops[6].getString(0));
                currentSp.setRevision(ops[7].getString(0));
                currentSp.setModel(ops[9].getString(0));
                currentSp.setModelType(ops[10].getString(0));
                currentSp.setPromRevision(ops[11].getString(0));
                currentSp.setSpMemory(ops[12].getString(0));
                currentSp.setSerialNumber(ops[13].getString(0));
            }
        };
        actions4.setReportMisses(false);
        // The trailing $ limits this entry to a bare getagent command, which leaves getagent -os
        // to the host entry registered further down.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getagent\\s*$", 3, actions4);
        stateVector.add(state);
        String[] process35Patterns = {
            "\\ATYPE\\s*.\\s+(\\S+)",};
        // The getatf section is matched on its TYPE line, but this perform stores nothing.
        actions5 = new ProcessActions(process35Patterns) {

            @Override
            void perform(ParseOp[] ops) {
            }
        };
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getatf", 3, actions5);
        stateVector.add(state);
        // Order matters here. perform reads 0 to 5 for cache state and paging, then one element of
        // each SPA/SPB pair at 25/26, 29/30, 31/32 and 33/34. Hit ratios, page counts, buffers,
        // test schedule and physical memory lines are matched only.
        String[] process22Patterns = {
            "\\ASP\\s+Read\\s+Cache\\s+State\\s+(\\S+)",
            "\\ASP\\s+Write\\s+Cache\\s+State\\s+(\\S+)",
            "\\ACache\\s+Page\\s+size\\s*.\\s+(\\S+)",
            "\\AWrite\\s+Cache\\s+Mirrored\\s*.\\s+(\\S+)",
            "\\ALow\\s+Watermark\\s*.\\s+(\\S+)",
            "\\AHigh\\s+Watermark\\s*.\\s+(\\S+)",
            "\\ASPA\\s+Cache\\s+pages\\s*.\\s+(\\S+)",
            "\\ASPB\\s+Cache\\s+pages\\s*.\\s+(\\S+)",
            "\\AUnassigned\\s+Cache\\s+Pages\\s*.\\s+(\\S+)",
            "\\ARead\\s+Hit\\s+Ratio\\s*.\\s+(\\S+)",
            "\\AWrite\\s+Hit\\s+Ratio\\s*.\\s+(\\S+)",
            "\\APrct\\s+Dirty\\s+Cache\\s+Pages\\s+=\\s+(\\S+)",
            "\\APrct\\s+Cache\\s+Pages\\s+Owned\\s+=\\s+(\\S+)",
            "\\ASPA\\s+Read\\s+Cache\\s+State\\s+(\\S+)",
            "\\ASPB\\s+Read\\s+Cache\\s+State\\s+(\\S+)",
            "\\ASPA\\s+Write\\s+Cache\\s+State\\s+(\\S+)",
            "\\ASPB\\s+Write\\s+Cache\\s+State\\s+(\\S+)",
            "\\ASystem\\s+Buffer\\s+\\(spA\\)\\s*.\\s+(.+)",
            "\\ASystem\\s+Buffer\\s+\\(spB\\)\\s*.\\s+(.+)",
            "\\ASPS\\s+Test\\s+Day\\s*.\\s+(\\S+)",
            "\\ASPS\\s+Test\\s+Time\\s*.\\s+(\\S+)",
            "\\ASPA\\s+Physical\\s+Memory\\s+Size\\s+=\\s+(\\S+)",
            "\\ASPB\\s+Physical\\s+Memory\\s+Size\\s+=\\s+(\\S+)",
            "\\APhysical\\s+memory\\s+size\\s+of\\s+Front-End\\s+=\\s+(.+)",
            "\\APhysical\\s+memory\\s+size\\s+of\\s+Back-End\\s+=\\s+(.+)",
            "\\ASPA\\s+Free\\s+Memory\\s+Size\\s+=\\s+(\\S+)",
            "\\ASPB\\s+Free\\s+Memory\\s+Size\\s+=\\s+(\\S+)",
            "\\AFree\\s+Memory\\s+Size\\s+of\\s+Front-End\\s+=\\s+(.+)",
            "\\AFree\\s+Memory\\s+Size\\s+of\\s+Back-End\\s+=\\s+(.+)",
            "\\ASPA\\s+Read\\s+Cache\\s+Size\\s+=\\s+(\\S+)",
            "\\ASPB\\s+Read\\s+Cache\\s+Size\\s+=\\s+(\\S+)",
            "\\ASPA\\s+Write\\s+Cache\\s+Size\\s+=\\s+(\\S+)",
            "\\ASPB\\s+Write\\s+Cache\\s+Size\\s+=\\s+(\\S+)",
            "\\ASPA\\s+Optimized\\s+Raid\\s+3\\s+Memory\\s+Size\\s+=\\s+(.+)",
            "\\ASPB\\s+Optimized\\s+Raid\\s+3\\s+Memory\\s+Size\\s+=\\s+(.+)"
        };
        actions6 = new ProcessActions(process22Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                CapSp currentSp = generator.getCurrentSp();
                currentSp.setReadCacheState(ops[0].getString(0));
                currentSp.setWriteCacheState(ops[1].getString(0));
                currentSp.setCachePageSize(ops[2].getLong(0));
                currentSp.setWriteCacheMirrored(ops[3].getString(0));
                currentSp.setLowWaterMark(ops[4].getLong(0));
                currentSp.setHighWaterMark(ops[5].getLong(0));
                // Any SP ID other than 'A' takes the SPB column. For example, SP B reads its read
                // cache size from index 30 and its free memory from index 26.
                if (currentSp.getSpId() == 'A') {
                    // SP A values
                    currentSp.setReadCacheSize(ops[29].getLong(0));
                    currentSp.setWriteCacheSize(ops[31].getLong(0));
                    currentSp.setFreeMemory(ops[25].getLong(0));
                    currentSp.setR3MemorySize(ops[33].getLong(0));
                } else {
                    // SP B values
                    currentSp.setReadCacheSize(ops[30].getLong(0));
                    currentSp.setWriteCacheSize(ops[32].getLong(0));
                    currentSp.setFreeMemory(ops[26].getLong(0));
                    currentSp.setR3MemorySize(ops[34].getLong(0));
                }
            }
        };
        // \Z ends the command at getcache itself, so getcache -hacv and getcache -gwca reach their
        // own entries further down.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getcache\\s*\\Z", 3, actions6);
        stateVector.add(state);
        String[] process23Patterns = {
            "\\ASub-System\\s+Package\\s+Type\\s*.\\s+(\\S+)",
            "\\AQueue\\s+Full\\s+Status\\s*.\\s+(\\S+)",
            "\\ARecovered\\s+Errors\\s*.\\s+(\\S+)",
            "\\ATarget\\s+Negotiate\\s*.\\s+(\\S+)",
            "\\AMode\\s+Page\\s+8\\s*.\\s+(\\S+)",
            "\\APeriodic\\s+Error\\s+Report\\s*.\\s+(\\S+)",};
        actions7 = new ProcessActions(process23Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                CapSp currentSp = generator.getCurrentSp();
                // Only the sub-system package type is kept, read as a long. The queue-full,
                // recovered-error, negotiate, mode page and error-report fields are matched but
                // unused.
                currentSp.setSubSystemType(ops[0].getLong(0));
            }
        };
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getconfig", 3, actions7);
        stateVector.add(state);
        String[] process12Patterns = {
            "\\ASystem\\s+Fault\\s+LED\\s*.\\s+(\\S+)",
            "\\AStatistics\\s+Logging\\s*.\\s+(\\S+)",
            "\\ASP\\s+Read\\s+Cache\\s+State\\s+(\\S+)",
            "\\ASP\\s+Write\\s+Cache\\s+State\\s+(\\S+)",
            "\\AMax\\s+Requests\\s*.\\s+(\\S+)",
            "\\AAverage\\s+Requests\\s*.\\s+(\\S+)",
            "\\AHard\\s+errors\\s*.\\s+(\\S+)",
            "\\ATotal\\s+Reads\\s*.\\s+(\\S+)",
            "\\ATotal\\s+Writes\\s*.\\s+(\\S+)",
            "\\APrct\\s+Busy\\s*.\\s+(\\S+)",
            "\\APrct\\s+Idle\\s*.\\s+(\\S+)",
            "\\ASystem\\s+Date\\s*.\\s+(\\S+)",
            "\\ADay\\s+of\\s+the\\s+week\\s*.\\s+(\\S+)",
            "\\ASystem\\s+Time\\s*.\\s+(\\S+)",
            "\\ARead_requests\\s*.\\s+(\\S+)",
            "\\AWrite_requests\\s*.\\s+(\\S+)",
            "\\ABlocks_read\\s*.\\s+(\\S+)",
            "\\ABlocks_written\\s*.\\s+(\\S+)",
            "\\ASum_queue_lengths_by_arrivals\\s*.\\s+(\\S+)",
            "\\AArrivals_to_non_zero_queue\\s*.\\s+(\\S+)",
            "\\AHw_flush_on\\s*.\\s+(\\S+)",
            "\\AIdle_flush_on\\s*.\\s+(\\S+)",
            "\\ALw_flush_off\\s*.\\s+(\\S+)",
            "\\AWrite_cache_flushes\\s*.\\s+(\\S+)",
            "\\AWrite_cache_blocks_flushed\\s*.\\s+(\\S+)",
            "\\AInternal\\s+bus\\s+1\\s+busy\\s+ticks\\s*.\\s+(\\S+)",
            "\\AInternal\\s+bus\\s+1\\s+idle\\s+ticks\\s*.\\s+(\\S+)",
            "\\AInternal\\s+bus\\s+2\\s+busy\\s+ticks\\s*.\\s+(\\S+)",
            "\\AInternal\\s+bus\\s+2\\s+idle\\s+ticks\\s*.\\s+(\\S+)",
            "\\AInternal\\s+bus\\s+3\\s+busy\\s+ticks\\s*.\\s+(\\S+)",
            "\\AInternal\\s+bus\\s+3\\s+idle\\s+ticks\\s*.\\s+(\\S+)",
            "\\AInternal\\s+bus\\s+4\\s+busy\\s+ticks\\s*.\\s+(\\S+)",
            "\\AInternal\\s+bus\\s+4\\s+idle\\s+ticks\\s*.\\s+(\\S+)",
            "\\AInternal\\s+bus\\s+5\\s+busy\\s+ticks\\s*.\\s+(\\S+)",
            "\\AInternal\\s+bus\\s+5\\s+idle\\s+ticks\\s*.\\s+(\\S+)",
            "\\AController\\s+busy\\s+ticks\\s*.\\s+(\\S+)",
            "\\AController\\s+idle\\s+ticks\\s*.\\s+(\\S+)",
            "\\ASerial\\s*Number\\s*For\\s*The\\s*SP\\s*.\\s*(.*)\\Z"};
        // Copies the fault LED, the statistics-logging flag and the SP's date and time. The
        // request, error, busy and bus-tick counters in the pattern list are matched but not
        // stored.
        actions8 = new ProcessActions(process12Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                CapSp currentSp = generator.getCurrentSp();
                currentSp.setSystemFaultLED(ops[0].getString(0));
                String statisticsLogging = ops[1].getString(0);
                // Statistics logging is filled from this section only while the SP still reads
                // Unknown, so a value already set, for instance by the setstats section, is kept.
                // on and off are compared after lowercasing; for example, ON becomes ENABLED. Any
                // other word leaves the value unchanged.
                if (statisticsLogging.toLowerCase().equals("on") && currentSp.getStatisticsLogging().equals("Unknown")) {
                    currentSp.setStatisticsLogging("ENABLED");
                }
                if (statisticsLogging.toLowerCase().equals("off") && currentSp.getStatisticsLogging().equals("Unknown")) {
                    currentSp.setStatisticsLogging("DISABLED");
                }
                // Date and time come from indices 11 and 13; index 12, the day of the week, is
                // skipped.
                currentSp.setSystemDate(ops[11].getString(0));
                currentSp.setSystemTime(ops[13].getString(0));
            }
        };
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getcontrol", 3, actions8);
        stateVector.add(state);
        // The first pattern carries three groups, for bus, enclosure and disk, which perform uses
        // to find the CapDisk. Indices 1 to 10 are the fields copied. The remaining error,
        // request, queue and busy counters are matched but not stored.
        String[] process15Patterns = {
            "\\ABus\\s+(\\S+)\\s+Enclosure\\s+(\\S+)\\s+Disk\\s+(\\S+)",
            "\\AVendor\\s+Id\\s*.\\s+(\\S+\\s*\\s*)",
            "\\AProduct\\s+Revision\\s*.\\s+(\\S+)",
            "\\AClariion\\s+Part\\s+Number\\s*.\\s*(\\S*)",
            "\\AState\\s*.\\s+(.+)",
            "\\AHot\\s+Spare\\s+Replacing\\s*.\\s+(\\S+)",
            "\\ARaid\\s+Group\\s+ID\\s*.\\s+(.+)",
            "\\ACapacity\\s*.\\s+(\\d+)",
            "\\ASerial\\s+Number\\s*.\\s+(.+)",
            "\\ADrive\\s*Type\\s*.\\s*(.*)\\Z",
            "\\ANumber\\s+of\\s+Luns\\s*.\\s+(\\d+)",
            "\\AProduct\\s+Id\\s*.\\s+(.+)",
            "\\ALun\\s*.\\s+(.+)",
            "\\AType\\s*.\\s+(.+)",
            "\\AHot\\s+Spare\\s*.\\s+(.+)",
            "\\APrct\\s+Rebuilt\\s*.\\s+(.+)",
            "\\APrct\\s+Bound\\s*.\\s+(.+)",
            "\\ASectors\\s*.\\s+(.+)",
            "\\APrivate\\s*.\\s+(.+)",
            "\\ABind\\s+Signature\\s*.\\s+(.+)",
            "\\AHard\\s+Read\\s+Errors\\s*.\\s+(\\d+)",
            "\\AHard\\s+Write\\s+Errors\\s*.\\s+(\\d+)",
            "\\ASoft\\s+Read\\s+Errors\\s*.\\s+(\\d+)",
            "\\ASoft\\s+Write\\s+Errors\\s*.\\s+(\\d+)",
            "\\ARead\\s+Retries\\s*.\\s+(.+)",
            "\\AWrite\\s+Retries\\s*.\\s+(.+)",
            "\\ARemapped\\s+Sectors\\s*.\\s+(.+)",
            "\\ANumber\\s+of\\s+Reads\\s*.\\s+(\\d+)",
            "\\ANumber\\s+of\\s+Writes\\s*.\\s+(\\d+)",
            "\\ARequest\\s+Service\\s+Time\\s*.\\s+(.+)",
            "\\ARead\\s+Requests\\s*.\\s+(\\d*)",
            "\\AWrite\\s+Requests\\s*.\\s+(\\d*)",
            "\\AKbytes\\s+Read\\s*.\\s+(\\d+)",
            "\\AKbytes\\s+Written\\s*.\\s+(\\d+)",
            "\\AStripe\\s+Bounda?ry\\s+Crossing\\s*.\\s+(\\S+)",
            "\\AQueue\\s*Max\\s*.\\s*(.*)\\Z",
            "\\AQueue\\s*Avg\\s*.\\s*(.*)\\Z",
            "\\APrct\\s*Idle\\s*.\\s*(.*)\\Z",
            "\\APrct\\s*Busy\\s*.\\s*(.*)\\Z"};
        actions9 = new ProcessActions(process15Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                String busId = ops[0].getString(0);
                String enclosureId = ops[0].getString(1);
                String diskId = ops[0].getString(2);
                // The disk is looked up by the three location strings. An unknown location only
                // produces a debug message naming the input file and the line number.
                CapDisk capDisk = generator.getCapdata().getDisk(busId, enclosureId, diskId);
                if (capDisk != null) {
                    // The trimmed state is stored for every disk found. For Empty, Removed or
                    // Requested Bypass disks, compared without regard to case, nothing else is
                    // copied, and the tla section later skips the same three states.
                    String state = ops[4].getString(0);
                    state = state.trim();
                    capDisk.setState(state);
                    if (!state.equalsIgnoreCase("Empty") &&
                            !state.equalsIgnoreCase("Removed") &&
                            !state.equalsIgnoreCase("Requested Bypass")) {

                        capDisk.setDriveVendor(ops[1].getString(0));
                        capDisk.setRevision(ops[2].getString(0));
                        capDisk.setClariionPartNumber(ops[3].getString(0));
                        capDisk.setReplacing(ops[5].getString(0));
                        String raidGroupId = ops[6].getString(0);
                        // A disk outside any RAID group is recorded with group ID U.
                        if (raidGroupId.equals("This disk does not belong to a RAIDGroup")) {
                            raidGroupId = "U";
                        }
                        capDisk.setRaidGroupID(raidGroupId);
                        // Capacity goes through the local parseInt, so a non-numeric value is
                        // stored as -1 instead of throwing.
                        capDisk.setSize(parseInt(ops[7].getString(0)));
                        capDisk.setSerialNumber(ops[8].getString(0));
                        String driveType = ops[9].getString(0);
                        // An UNSET drive type is stored as Unknown; the tla section may later
                        // overwrite it from the disk-configuration table.
                        if (driveType.equals("UNSET")) {
                            driveType = "Unknown";
                        }
                        capDisk.setDriveType(driveType);
                        capDisk.setNumberOfLuns(ops[10].getInt(0));
                    }
                } else {
                    _debug.debugMessage("Error Parsing " + Formatter.instance().getIn().getName() + " before line number " + Formatter.instance().getLineNo() + " invalid Disk definition found\n");
                }
            }
        };
        actions9.setRepeat(true);
        // Op 0 reads three values for its three location groups. Op 5, hot spare replacing, is not
        // reported when absent. This section reports misses, unlike most of the others.
        ParseOp[] ops = actions9.getParseOps();
        ops[0].setNoValues(3);
        ops[5].setReportUnset(false);
        actions9.setReportMisses(true);
        // \Z keeps this entry to a plain getdisk, so the tla, -speeds and zeromark forms of the
        // command reach later entries.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getdisk\\Z", 3, actions9);
        stateVector.add(state);
        String[] process16Patterns = {
            "\\ABus\\s+(\\S+)\\s+Enclosure\\s+(\\S+)\\s+Disk\\s+(\\S+)",
            "\\AClariion\\s+TLA\\s+Part\\s+Number\\s*.\\s*(\\S*)"
        };
        // Completes disks with part-number data: the tla part number is stored, and when the
        // shared disk-configuration table knows that number, bus speed, capacity, BPS, rotational
        // speed, vendor program, model, part number and drive type are copied from it.
        actions10 = new ProcessActions(process16Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                String busId = ops[0].getString(0);
                String enclosureId = ops[0].getString(1);
                String diskId = ops[0].getString(2);
                CapDisk capDisk = generator.getCapdata().getDisk(busId, enclosureId, diskId);
                if (capDisk != null) {
                    // Reads the state stored by the getdisk section, so that section has to fill
                    // the disk first for the Empty, Removed and Requested Bypass filter to apply.
                    String state = capDisk.getState();
                    if (!state.equalsIgnoreCase("Empty") &&
                            !state.equalsIgnoreCase("Removed") &&
                            !state.equalsIgnoreCase("Requested Bypass")) {

                        String tlaPartNum = ops[1].getString(0);
                        // Only a non-empty part number leads to a lookup. A number missing from
                        // the table still gets stored, but leaves every other field as the getdisk
                        // section set it.
                        if (tlaPartNum != null && tlaPartNum.length() > 0) {
                            capDisk.setTLAPartNumber(tlaPartNum);
                            DiskConfiguration diskConfig = CapGenerateStates.getDiskConfiguration();
                            ICapDiskData diskConfigData = diskConfig.getDiskData(tlaPartNum);
                            if (diskConfigData != null) {
                                capDisk.setBusSpeed(diskConfigData.getBusSpeed());
                                capDisk.setNativeCapacity(diskConfigData.getNativeCapacity());
                                capDisk.setBPS(diskConfigData.getBPS());
                                capDisk.setRotationalSpeed(diskConfigData.getRotationalSpeed());
                                capDisk.setVendorProgram(diskConfigData.getVendorProgram());
                                capDisk.setManufactureModel(diskConfigData.getMFGModel());
                                capDisk.setPartNumber(diskConfigData.getPN());
                                // The table's drive type replaces the one stored by the getdisk
                                // section, including any value of Unknown it set there.
                                capDisk.setDriveType(diskConfigData.getDriveType());
                            }
                        }
                    }
                } else {
                    _debug.debugMessage("Error Parsing " + Formatter.instance().getIn().getName() + " before line number " + Formatter.instance().getLineNo() + " invalid Disk definition found\n");
                }
            }
        };
        actions10.setRepeat(true);
        actions10.getParseOps()[0].setNoValues(3);
        actions10.setReportMisses(false);
        // Allows an optional -h with a dotted four-number host before getdisk, and needs a
        // following token ending in tla.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*(-h\\s+([\\d]+)\\.([\\d]+)\\.([\\d]+)\\.([\\d]+)\\s*)?getdisk\\s+\\S+tla", 3, actions10);
        stateVector.add(state);
        // The getloop section is registered without an action.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getloop", 3);
        stateVector.add(state);
        // Fields are copied by fixed index into this list: 57 is the capacity in blocks, 71 Is
        // Private, 73 the mirror name and 74 Usage. Inserting or removing a pattern shifts every
        // later index that perform reads.
        String[] process10Patterns = {
            "\\ALOGICAL\\s+UNIT\\s+NUMBER\\s*(\\d*)",
            "\\AName\\s+(.+)",
            "\\ADefault\\s+Owner\\s*.\\s*(SP\\sA|SP\\sB|\\s*)",
            "\\ACurrent\\s+owner\\s*.\\s*(SP\\sA|SP\\sB|\\s*)",
            "\\ARAID\\s+Type\\s*.\\s+(\\S+)",
            "\\ARAIDGroup\\s+ID\\s*.\\s+(.+)",
            "\\AElement\\s+Size\\s*.\\s+(\\S+)",
            "\\AState\\s*.\\s+(\\S+)",
            "\\ALUN\\s+Capacity\\(Megabytes\\)\\s*.\\s+(\\d+)",
            "\\AUID\\s*.\\s+(\\S+)",
            "\\ARebuild\\s+Priority\\s*.\\s+(\\S+)",
            "\\AVerify\\s+Priority\\s*.\\s+(\\S+)",
            "\\ATotal\\s+Hard\\s+Errors\\s*.\\s+(\\d+)",
            "\\ATotal\\s+Soft\\s+Errors\\s*.\\s+(\\d+)",
            "\\AAuto-assign\\s*.\\s+(\\S+)",
            "\\AWrite\\s+cache\\s*.\\s+(\\S+)",
            "\\ARead\\s+cache\\s*.\\s+(\\S+)",
            "\\AAuto-trespass\\s*.\\s+(\\S+)",
            "\\AOffset\\s*.\\s+(\\S+|N/A)",
            "\\AWrite\\s+Aside\\s+Size\\s*.\\s+(\\d+)",
            "\\APrefetching.\\s+(\\S+)",
            "\\APrefetch\\s+size\\s+\\(blocks\\)\\s+=\\s+(\\d+)",
            "\\APrefetch\\s+multiplier\\s+=\\s+(\\d+)",
            "\\ASegment\\s+size\\s+\\(blocks\\)\\s+=\\s+(\\d+)",
            "\\ASegment\\s+multiplier\\s+=\\s*(\\d+)",
            "\\AMaximum\\s+prefetch\\s+\\(blocks\\)\\s+=\\s+(\\d+)",
            "\\APrefetch\\s+Disable\\s+Size\\s+\\(blocks\\)\\s+=\\s+(\\d+)",
            "\\APrefetch\\s+idle\\s+count\\s+=\\s+(\\d+)",
            "\\AVariable\\s+length\\s+prefetching\\s+(\\S+)",
            "\\APrefetched\\s+data\\s+retained\\s+(\\S+)",
            "\\ARead\\s+cache\\s+configured\\s+(.*)",
            "\\Aspecified\\s+parameters(.*)",
            "\\ATotal\\s+Queue\\s+Length\\s*.\\s+(\\d+)",
            "\\AMinimum\\s+latency\\s+reads\\s+(.*)",
            "\\ARead\\s+Histogram(.+)",
            "\\ARead\\s+Histogram\\s+overflows\\s+(\\d+)",
            "\\AWrite\\s+Histogram(.+)",
            "\\AWrite\\s+Histogram\\s+overflows\\s+(\\d+)",
            "\\ARead\\s+Requests\\s*.\\s+(\\d+)",
            "\\AWrite\\s+Requests\\s*.\\s+(\\d+)",
            "\\ABlocks\\s+read\\s*.\\s+(\\d+)",
            "\\ABlocks\\s+written\\s*.\\s+(\\d+)",
            "\\ARead\\s+cache\\s+hits\\s*.\\s+(\\d+)",
            "\\ARead\\s+cache\\s+misses\\s*.\\s+(\\S+)",
            "\\APrefetched\\s+blocks\\s*.\\s+(\\d+)",
            "\\AUnused\\s+prefetched\\s+blocks\\s*.\\s+(\\d+)",
            "\\AWrite\\s+cache\\s+hits\\s*.\\s+(\\d+)",
            "\\AForced\\s+flushes\\s*.\\s+(\\d+)",
            "\\ARead\\s+Hit\\s+Ratio\\s*.\\s+(.+)",
            "\\AWrite\\s+Hit\\s+Ratio\\s*.\\s+(.+)",
            "\\AStripe\\s+Crossing\\s*.\\s+(\\d+)",
            "\\AIdle\\s+Threshold\\s*.\\s+(\\d+)",
            "\\AIdle\\s+Delay\\s+Time\\s*.\\s+(\\d+)",
            "\\APrct\\s+Reads\\s+Forced\\s+Flushed\\s*.\\s+(\\S+)",
            "\\APrct\\s+Writes\\s+Forced\\s+Flushed\\s*.\\s+(\\S+)",
            "\\APrct\\s+Rebuilt\\s*.\\s+(\\S+)",
            "\\APrct\\s+Bound\\s*.\\s+(\\S+)",
            "\\ALUN\\s+Capacity\\(Blocks\\)\\s*.\\s+(\\d+)",
            "\\ABus\\s+\\d+\\s+Enclosure\\s+\\d+\\s+Disk\\s+\\d+\\s+(.*)",
            "\\AReads\\s*.\\s+(\\d+)",
            "\\AWrites\\s*.\\s+(\\d+)",
            "\\ABlocks\\s+Read\\s*.\\s+(\\d+)",
            "\\ABlocks\\s+Written\\s*.\\s+(\\d+)",
            "\\AQueue\\s+Max\\s*.\\s+(\\S+)",
            "\\AQueue\\s+Avg\\s*.\\s+(\\S+)",
            "\\AAvg\\s+Service\\s+Time\\s*.\\s+(\\S+)",
            "\\APrct\\s+Idle\\s*.\\s+(\\S+)",
            "\\APrct\\s+Busy\\s*.\\s+(\\S+)",
            "\\ARemapped\\s+Sectors\\s*.\\s+(\\S+)",
            "\\ARead\\s+Retries\\s*.\\s+(\\S+)",
            "\\AWrite\\s+Retries\\s*.\\s+(\\S+)",
            "\\AIs\\s+Private\\s*.\\s+(\\S+)",
            "\\ASnapshots\\s+List\\s*.\\s+(.*)",
            "\\AMirrorView\\s+Name\\s+if\\s+any\\s*.\\s+(.*)",
            "\\AUsage\\s*.\\s+(.+)",};
        actions1 = new ProcessActions(process10Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // The LUN number selects the CapLun. Owner handling matches the capacity section
                // above: character 3 of an SP A or SP B value is the letter.
                int luNumber = ops[0].getInt(0);
                CapLun lun = generator.getCapdata().getLun(luNumber);
                lun.setName(ops[1].getString(0));
                //
                // this is just to put it in a format we can use
                //
                String defaultOwner = ops[2].getString(0);
                if (defaultOwner != null && defaultOwner.startsWith("SP ")) {
                    lun.setDefaultSp(defaultOwner.toCharArray()[3]);
                }
                String currentOwner = ops[3].getString(0);
                if (currentOwner != null && currentOwner.startsWith("SP ")) {
                    lun.setCurrentSp(currentOwner.toCharArray()[3]);
                }
                lun.setRaidType(ops[4].getString(0));
                // An N/A RAID group or element size leaves the LUN's value untouched; any other
                // value goes through getInt.
                if (!ops[5].getString(0).equals("N/A")) {
                    lun.setRaidGroup(ops[5].getInt(0));
                }
                if (!ops[6].getString(0).equals("N/A")) {
                    lun.setStripeElementSize(ops[6].getInt(0));
                }
                lun.setState(ops[7].getString(0));
                lun.setCapacityM(ops[8].getInt(0));
                lun.setUid(ops[9].getString(0));
                lun.setRebuild(ops[10].getString(0));
                lun.setVerify(ops[11].getString(0));
                lun.setHardErrors(ops[12].getInt(0));
                lun.setSoftErrors(ops[13].getInt(0));
                lun.setAutoAssign(ops[14].getString(0));
                lun.setWriteCache(ops[15].getString(0));
                lun.setReadCache(ops[16].getString(0));
                lun.setAutoTrespass(ops[17].getString(0));
                lun.setOffset(ops[18].getString(0));
                lun.setWriteAsideSize(ops[19].getInt(0));
                lun.setCapacityB(ops[57].getString(0));
                // Is Private is stored as the strings true or false, and only yes, in any case,
                // gives true.
                if (ops[71].getString(0).toLowerCase().equals("yes")) {
                    lun.setIsPrivate("true");
                } else {
                    lun.setIsPrivate("false");
                }
                lun.setMirrorView(ops[73].getString(0));
                String usage = ops[74].getString(0);
                // The first rule that fits wins. A usage ending in Write Intent Log becomes WIL,
                // one containing Snap Cache becomes RL, and one containing Clone becomes CPL. Any
                // other usage leaves the LUN's usage untouched by this section.
                if (usage.endsWith("Write Intent Log")) {
                    lun.setUsage("WIL");
                } else if (usage.matches(".*Snap Cache.*")) {
                    lun.setUsage("RL");
                } else if (usage.matches(".*Clone.*")) {
                    lun.setUsage("CPL");
                }
                CapSp currentSp = generator.getCurrentSp();
                // Each LUN record raises the current SP's owned counters once for current
                // ownership and once for default ownership, leaving out hot_spare LUNs. For
                // example, a RAID5 LUN with both owners SP A adds one to each counter of SP A.
                if (lun.getCurrentSp() == currentSp.getSpId() && !lun.getRaidType().equalsIgnoreCase("hot_spare")) {
                    currentSp.addOwnLUNCurrent();
                }
                if (lun.getDefaultSp() == currentSp.getSpId() && !lun.getRaidType().equalsIgnoreCase("hot_spare")) {
                    currentSp.addOwnLUNDefault();
                }
            }
        };
        actions1.setReportMisses(false);
        actions1.setRepeat(true);
        actions1.ignore("Statistics logging is disabled.");
        actions1.ignore("Certain fields are not printed if statistics");
        actions1.ignore("logging is not enabled.");
        // \Z limits this entry to a bare getlun, leaving the -type -rg -capacity and
        // -parityelements forms to their own entries.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getlun\\Z", 3, actions1);
        stateVector.add(state);
        // Indices 0 to 2 describe the group, 3 is the first disk on the List of disks line, 4 is
        // the continuation disk lines, 5 is the LUN list, and 7 to 9 are capacities; raw capacity
        // at 6 and the group state at 2 are matched only.
        String[] process1Patterns = {
            "\\ARaidGroup\\s+ID\\s*.\\s+(\\d+)",
            "\\ARaidGroup\\s+Type\\s*.\\s+(\\S+)",
            "\\ARaidGroup\\s+State\\s*.\\s+(\\S+)",
            "\\AList\\s+of\\s+disks\\s*.\\s+Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+)\\s+Disk\\s+(\\d+)",
            "\\A+\\s*+Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+)\\s+Disk\\s+(\\d+)",
            "\\AList\\s+of\\s+luns\\s*.\\s+(.+)",
            "\\ARaw\\s+Capacity\\s+\\(Blocks\\)\\s*.\\s+(\\d+)",
            "\\ALogical\\s+Capacity\\s+\\(Blocks\\)\\s*.\\s+(\\d+)",
            "\\AFree\\s+Capacity\\s+\\(Blocks,non-contiguous\\)\\s*.\\s+(\\d+)",
            "\\AFree\\s+contiguous\\s+group\\s+of\\s+unbound\\s+segments\\s*\\s*.\\s+(\\d+)",};
        actions = new ProcessActions(process1Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                int groupId = ops[0].getInt(0);
                CapRaidGroup capRaidGroup = generator.getCapdata().getRaidGroup(groupId);
                capRaidGroup.setType(ops[1].getString(0));
                capRaidGroup.setCapacityB(ops[7].getString(0));
                capRaidGroup.setFreeB(ops[8].getString(0));
                capRaidGroup.setFreeContiguous(ops[9].getString(0));
                capRaidGroup.setLuns(ops[5].getString(0));
                // add in the first drive
                int first = ops[3].getInt(0);
                int second = ops[3].getInt(1);
                int third = ops[3].getInt(2);
                int newOrder = CapDisk.diskIndex(first, second, third);
                capRaidGroup.addDisk(new Integer(newOrder));
                // Add in the additional disk IDs
                if (ops[4].isMatched()) {
                    String firstString = ops[4].getString(0);
                    String secondString = ops[4].getString(1);
                    String thirdString = ops[4].getString(2);
                    String[] arrayFirst = firstString.split(";");
                    String[] arraySecond = secondString.split(";");
                    String[] arrayThird = thirdString.split(";");
                    for (int i = 0; i < arrayFirst.length; i++) {
                        first = parseInt(arrayFirst[i]);
                        second = parseInt(arraySecond[i]);
                        third = parseInt(arrayThird[i]);
                        newOrder = CapDisk.diskIndex(first, second, third);
                        capRaidGroup.addDisk(new Integer(newOrder));
                    }
                }
            }
        };
        // Op 4 appends every match with a semicolon separator, which is the separator perform
        // splits on, and ops 3 and 4 each read three groups.
        actions.getParseOps()[4].setAppendValues(true, ";");
        actions.getParseOps()[3].setNoValues(3);
        actions.getParseOps()[4].setNoValues(3);
        actions.setRepeat(true);
        actions.setReportMisses(false);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getrg", 3, actions);
        stateVector.add(state);
        String[] process2Patterns = {
            "\\ASP\\s+([AB])",
            "\\AType\\s+of\\s+Each\\s+SP\\s*.\\s+(\\S+)",
            "\\ASignature\\s+For\\s+The\\s+SP\\s*.\\s+(\\S+)",
            "\\ASignature\\s+For\\s+The\\s+Peer\\s+SP\\s*.\\s+(\\S+)",
            "\\ARevision\\s+Number\\s+For\\s+The\\s+SP\\s*.\\s+(\\S+)",
            "\\ASerial\\s+Number\\s+For\\s+The\\s+SP\\s*.\\s+(\\S+)",
            "\\AMemory\\s+Size\\s+For\\s+The\\s+SP\\s*.\\s+(\\S+)",
            "\\ASP\\s+SCSI\\s+ID\\s+if\\s+Available\\s*.\\s+(\\S+)",};
        // The SP letter line decides which blocks count. Only the serial number at index 5 is
        // stored; the type, signatures, revision, memory and SCSI ID fields are matched only.
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Only a block whose SP letter equals the current SP's ID updates the serial
                // number. Any exception raised while reading these fields goes to Logger.report,
                // and the parse goes on.
                try {
                    // make sure that this specifies the same SP
                    if (ops[0].getString(0).charAt(0) == generator.getCurrentSp().getSpId()) {
                        generator.getCurrentSp().setSpSerialNumber(ops[5].getString(0));
                    }
                } catch (Exception e) {
                    Logger.report(e);
                }
            }
        };
        actions.setRepeat(true);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getsp", 3, actions);
        stateVector.add(state);
        String[] process3Patterns = {
            "\\ATime\\s+on\\s+SP\\s+(A).\\s+(.*)",
            "\\ATime\\s+on\\s+SP\\s+(B).\\s+(.*)"
        };
        // Both SP time lines are matched, but this perform stores nothing.
        actions = new ProcessActions(process3Patterns) {

            @Override
            void perform(ParseOp[] ops) {
            }
        };
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getsptime", 3, actions);
        stateVector.add(state);
        String[] process4Patterns = {
            "\\AName\\s+of\\s+the\\s+software\\s+package\\s*.\\s+(\\S+)",
            "\\ARevision\\s+of\\s+the\\s+software\\s+package\\s*.\\s+(\\S+)",
            "\\ACommit\\s+Required\\s*.\\s+(\\S+)",
            "\\ARevert\\s+Possible\\s*.\\s+(\\S+)",
            "\\AActive\\s+State\\s*.\\s+(\\S+)",
            "\\AIs\\s+installation\\s+completed\\s*.\\s+(\\S+)",
            "\\AIs\\s+this\\s+System\\s+Software\\s*.\\s+(\\S+)",
            "\\ADependent\\s+packages\\s*.\\s+(.+)",
            "\\ARequired\\s+packages\\s*.\\s+(.+)",};
        actions = new ProcessActions(process4Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Each package block adds one entry from name, revision, commit-required flag and
                // active state. Revert, installation, system-software and dependency fields are
                // matched only.
                generator.getCapdata().addNduPackage(ops[0].getString(0), ops[1].getString(0), ops[2].getString(0), ops[4].getString(0));
            }
        };
        actions.setRepeat(true);
        // The same actions object serves both list forms, so both sections add to the same package
        // list.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*ndu -list", 3, actions);
        stateVector.add(state);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*ndu\\s*-messner\\s*-list", 3, actions);
        stateVector.add(state);
		// Op 1 captures the network name as two tokens, and the IPv4 and IPv6 lines follow.
		String[] spNet = {
        "\\AStorage\\s*Processor\\s*.\\s*SP\\s*([AB])",
        "\\AStorage\\s*Processor\\s*Network\\s*Name\\s*.\\s*(\\S*)\\s*(\\S*)",
        "\\AStorage\\s*Processor\\s*IP\\s*Address\\s*.\\s*(\\S+)",
        "\\AStorage\\s*Processor\\s*Subnet\\s*Mask\\s*.\\s*(\\S+)",
        "\\AStorage\\s*Processor\\s*Gateway\\s*Address\\s*.\\s*(\\S+)",
        // IPv6 elements
        "\\AStorage\\s*Processor\\s*IPv6\\s*Mode\\s*.\\s*(\\S+)",
        "\\AStorage\\s*Processor\\s*IPv6\\s*Address\\s*.\\s*(\\S+)",
        "\\AStorage\\s*Processor\\s*IPv6\\s*Global\\s*Prefix\\s*.\\s*(\\S+)",
        "\\AStorage\\s*Processor\\s*IPv6\\s*Prefix\\s*Length\\s*.\\s*(\\S+)",
        "\\AStorage\\s*Processor\\s*IPv6\\s*Local\\s*Address\\s*.\\s*(\\S+)",
        "\\AStorage\\s*Processor\\s*IPv6\\s*Gateway\\s*Address\\s*.\\s*(\\S+)",};
		actions = new ProcessActions(spNet) {

			@Override
			void perform(ParseOp[] ops) {
				// The second name token is appended after a space only when it is neither blank
				// nor UNSET after trimming. For example, tokens host1 and lab give host1 lab,
				// while host1 and UNSET give host1.
				CapSp currentSp = generator.getCurrentSp();
				//
				// Populate network name
				//
				if (ops[1].getString(1).trim().length() > 0 && !ops[1].getString(1).trim().equals("UNSET")) {
					currentSp.setNetName(ops[1].getString(0) + " " + ops[1].getString(1));
				} else {
					currentSp.setNetName(ops[1].getString(0));
				}

				//
				// Populate IP Addresses
				//
				currentSp.setIpAddr(ops[2].getString(0));
				currentSp.setSubnetMask(ops[3].getString(0));
				currentSp.setGateway(ops[4].getString(0));
				// Of the IPv6 lines, only the address and the gateway are stored. The mode, global
				// prefix, prefix length and local address are matched only.
				currentSp.setIPv6(ops[6].getString(0));
				currentSp.setIPv6Gateway(ops[10].getString(0));
			}
		};
		// Accepts -get alone, or followed by -all, by -ipv4 -ipv6, or by both.
		state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*networkadmin\\s*-get"
				+ "(?:\\s*-all)?(?:\\s*-ipv4\\s*-ipv6)?",
				3, actions);
        stateVector.add(state);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*setraid5", 3);
        stateVector.add(state);
        String[] process8Patterns = {
            "\\AStatistics\\s*logging\\s*is\\s*(\\S+)",};
        actions = new ProcessActions(process8Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Takes the word after the statistics-logging phrase as given, without the on/off
                // mapping that the getcontrol section applies.
                generator.getCurrentSp().setStatisticsLogging(ops[0].getString(0));
            }
        };
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*setstats", 3, actions);
        stateVector.add(state);
        String[] process9Patterns = {
            "\\AStorage\\s*Processor\\s*.\\s+SP\\s*([AB])",
            "\\APort\\s*ID\\s*.\\s+(\\d+)",
            "\\ASpeed\\s*Value\\s*.\\s+(\\d+)\\D*",
            "\\AConnection\\s*Type\\s*.\\s+(.*)"
        };
        actions = new ProcessActions(process9Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // The SP letter is the first captured character; only records for the current SP
                // change a port.
                char spIdentifier = ops[0].getString(0).toCharArray()[0];
                CapSp capSp = generator.getCurrentSp();
                if (capSp.getSpId() == spIdentifier) {
                    int portId = ops[1].getInt(0);
                    String speedValue = ops[2].getString(0);
                    String connectionType = ops[3].getString(0);
                    CapPort port = capSp.getPort(portId);
                    // Speed is written only when its line matched, so an earlier speed survives a
                    // record without one. An UNSET connection type is stored as Unknown.
                    if (ops[2].isMatched()) {
                        port.setSpeed(speedValue);
                    }
                    if (connectionType.equals("UNSET")) {
                        connectionType = "Unknown";
                    }
                    port.setType(connectionType);
                }
            }
        };
        actions.setRepeat(true);
        // Both spportspeed forms share this actions object.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*spportspeed\\s+-get\\s*(?:-type)?", 3, actions);
        stateVector.add(state);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*spportspeed -list", 3, actions);
        stateVector.add(state);
        String[] process6Patterns = {
            "\\AName\\s*(.*)\\Z",};
        actions = new ProcessActions(process6Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Each Name line adds one trimmed LUN name to the current SP's snapable-LUN list.
                String lunName = ops[0].getString(0).trim();
                generator.getCurrentSp().getSnapdata().getSnapableLuns().add(lunName);
            }
        };
        actions.setRepeat(true);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*snapview\\s*-listsnapableluns", 3, actions);
        stateVector.add(state);
        // Registered once with the command prefix and once as a bare command, both using the same
        // actions.
        state = new StateMgmnt("snapview\\s*-listsnapableluns", 3, actions);
        stateVector.add(state);
        // The cache chunk size section is registered without an action.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*snapview\\s*-get" + "\\s*-cachechunksize", 3);
        stateVector.add(state);
        // Columnar parser for the prefixed lunpool output. It handles one line per call and builds
        // records in currentCapSnapCacheData, which can span several lines.
        StateAction action2 = new StateAction() {

            // Patterns run from most to fewest fields. 0 is the header; 1 is a target with a cache
            // LUN, a number and a trailing value; 2 is a target with a cache LUN and a trailing
            // value; 3 is two tokens; 4 is an indented number and value; 5 is a lone number.
            String[] blockPatterns = {
                "\\ATarget\\s*LUNs\\s+Associated\\s*LUN\\s*Pool\\s*LUNs\\s+LUN\\s+Pool\\s+LUN\\s+Used\\s+Percent" + "(.*)\\Z",// 0
                "\\A(\\d+)\\s+(\\S+)\\s+(\\d+)\\s+(.+)\\Z",// 1
                "\\A(\\d+)\\s+(\\S+)\\s+(.+)\\Z",// 2
                "\\A(\\d+)\\s+(\\S+)\\Z",// 3
                "\\A\\s+(\\d+)\\s+(.+)\\Z",// 4
                "\\A\\s*(\\d+)\\Z",// 5
            };
            // Used only for findMatchIndex and its ParseOps; its own perform is empty.
            ProcessActions blockProcess = new ProcessActions(blockPatterns) {

                void perform(ParseOp[] ops) {
                }
            };

            {
                // Instance initializer that gives each op as many values as its pattern has
                // groups: 4, 3, 2, 2 and 1. Op 0 keeps its default.
                ParseOp[] ops = blockProcess.getParseOps();
                ops[1].setNoValues(4);
                ops[2].setNoValues(3);
                ops[3].setNoValues(2);
                ops[4].setNoValues(2);
                ops[5].setNoValues(1);
            }

            void perform(int stateNumber) throws Exception {
                if (Formatter.instance().isEndMarker()) {
                    Formatter.instance().getLine(2);
                } else if (Formatter.instance().isComment()) {
                    Formatter.instance().getLine(3);
                } else {
                    ParseOp[] ops = blockProcess.getParseOps();
                    int matchIndex;
                    CapSnap capSnap = generator.getCurrentSp().getSnapdata();
                    // A line that none of the patterns matches is only logged, but the input still
                    // advances at the bottom.
                    if ((matchIndex = blockProcess.findMatchIndex(Formatter.instance().getCurrentLine())) > -1) {
                        switch (matchIndex) {
                            case 0:
                                // headers
                                break;
                            // When the line's first number equals the LUN of the record being
                            // built, group 3 becomes that record's percent used. Either way, the
                            // current record is then added to the SP's snapshot data. The stored
                            // LUN is parsed with Integer.parseInt, so a non-numeric value throws
                            // out of perform.
                            case 1:
                                // Entire line
                                if (ops[matchIndex].getInt(0) == Integer.parseInt(currentCapSnapCacheData.getLun())) {
                                    currentCapSnapCacheData.setPercentUsed(ops[matchIndex].getString(3));
                                }
                                capSnap.addSnapViewCacheData(currentCapSnapCacheData);
                                break;
                            case 2:
                                // Initial line
                                currentCapSnapCacheData = new CapSnapCacheData();
                                currentCapSnapCacheData.setLun(ops[matchIndex].getInt(0));
                                currentCapSnapCacheData.getCacheLuns().add(ops[matchIndex].getString(1));
                                currentCapSnapCacheData.setPercentUsed(ops[matchIndex].getString(2));
                                capSnap.addSnapViewCacheData(currentCapSnapCacheData);
                                break;
                            // Two-token lines are told apart by a dot. A line containing one, such
                            // as 12 45.5, is a cache LUN with its percentage and adds the record.
                            // A line without one starts a new target record with its first cache
                            // LUN, which is added only by a later line.
                            case 3:
                                // 2 fields possible - LUN or used by LUN
                                if (Formatter.instance().getCurrentLine().indexOf(".") != -1) {
                                    // Used by LUN
                                    currentCapSnapCacheData.getCacheLuns().add(new Integer(ops[matchIndex].getInt(0)).toString());
                                    currentCapSnapCacheData.setPercentUsed(ops[matchIndex].getString(1));
                                    capSnap.addSnapViewCacheData(currentCapSnapCacheData);
                                } else {
                                    // New Target LUN
                                    currentCapSnapCacheData = new CapSnapCacheData();
                                    currentCapSnapCacheData.setLun(ops[matchIndex].getInt(0));
                                    currentCapSnapCacheData.getCacheLuns().add(ops[matchIndex].getString(1));
                                }
                                break;
                            // An indented cache LUN with its percentage extends the current record
                            // and adds it.
                            case 4:
                                currentCapSnapCacheData.getCacheLuns().add(new Integer(ops[matchIndex].getInt(0)).toString());
                                currentCapSnapCacheData.setPercentUsed(ops[matchIndex].getString(1));
                                capSnap.addSnapViewCacheData(currentCapSnapCacheData);
                                break;
                            // A lone number only adds a cache LUN; a later line adds the record
                            // itself.
                            case 5:
                                // Used by LUN
                                currentCapSnapCacheData.getCacheLuns().add(new Integer(ops[matchIndex].getInt(0)).toString());
                                break;
                            default:
                                _debug.debugMessage("current line: " + Formatter.instance().getCurrentLine());
                                _debug.debugMessage("No match in 'snapview -lunpool'");
                        }
                    } else {
                        _debug.debugMessage("current line: " + Formatter.instance().getCurrentLine());
                        _debug.debugMessage("No match found in 'snapview -lunpool'");
                    }

                    // The input advances only after the current line is handled, the reverse order
                    // of the lustat and IDM blocks.
                    Formatter.instance().getLine(3);
                }
            }
        };
        // Labelled-line form of the same data. A Target LUN line starts a record, each Allocated
        // LUNs line adds one cache LUN, and the % Used line sets the percentage and adds the
        // record to the SP's snapshot data.
        StateAction action3 = new StateAction() {

            String[] blockPatterns = {
                "\\ATarget\\s*LUN\\:\\s*(\\S*)",
                "\\AAllocated\\s*LUNs\\s*.\\s*(\\S*)",
                "\\ALun\\s*Pool\\s*LUN % Used\\s*.\\s*(\\S*)",};
            ProcessActions blockProcess = new ProcessActions(blockPatterns) {

                void perform(ParseOp[] ops) {
                }
            };

            void perform(int stateNumber) throws Exception {
                if (Formatter.instance().isEndMarker()) {
                    Formatter.instance().getLine(2);
                } else if (Formatter.instance().isComment()) {
                    Formatter.instance().getLine(3);
                } else {
                    ParseOp[] ops = blockProcess.getParseOps();
                    int matchIndex;
                    CapSnap capSnap = generator.getCurrentSp().getSnapdata();
                    if ((matchIndex = blockProcess.findMatchIndex(Formatter.instance().getCurrentLine())) > -1) {
                        switch (matchIndex) {
                            case 0:
                                currentCapSnapCacheData = new CapSnapCacheData();
                                // This is the library Integer.parseInt, not the local wrapper, so
                                // a non-numeric target throws out of perform instead of giving -1.
                                currentCapSnapCacheData.setLun(Integer.parseInt(ops[matchIndex].getString(0)));
                                break;
                            case 1:
                                currentCapSnapCacheData.getCacheLuns().add(ops[matchIndex].getString(0));
                                break;
                            case 2:
                                currentCapSnapCacheData.setPercentUsed(ops[matchIndex].getString(0));
                                capSnap.addSnapViewCacheData(currentCapSnapCacheData);
                                break;
                            default:
                                _debug.debugMessage("current line: " + Formatter.instance().getCurrentLine());
                                _debug.debugMessage("No match in 'snapview -lunpool'");
                        }
                    } else {
                        _debug.debugMessage("current line: " + Formatter.instance().getCurrentLine());
                        _debug.debugMessage("No match found in 'snapview -lunpool'");
                    }

                    Formatter.instance().getLine(3);
                }
            }
        };
        // Output with the command prefix goes to the columnar parser and the bare command to the
        // labelled parser. Both parsers share currentCapSnapCacheData.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*snapview -lunpool", 3, action2);
        stateVector.add(state);
        state = new StateMgmnt("snapview -lunpool", 3, action3);
        stateVector.add(state);
        // Cache-pool listing parser. Each labelled line sets one field of the current SP's
        // snapshot data, and lines holding only a number or a single token extend the pool LUN
        // list or the session list.
        StateAction action6 = new StateAction() {

            String[] blockPatterns = {
                "\\AName\\s+of\\s+the\\s+SP.\\s+SP\\s*([AB])",
                "\\ACount of Logical Units added in the cache pool.\\s*(\\d+)",
                "\\ALogical Unit Numbers.\\s+(\\d+)",
                "\\A\\s*(\\d+)\\Z",
                "\\ACount of sessions using the cache pool.\\s+(\\d+)",
                "\\ACache chunk size in disk blocks.\\s+(\\d+)",
                "\\ACache\\s*size\\s*in\\s*GB\\s*.\\s*(\\S*)",
                "\\ACache\\s*Used\\s*in\\s*GB\\s*.\\s*(\\S*)",
                "\\ACache %\\s*Used\\s*.\\s*(\\S*)",
                "\\ANo cache LUN associated with target LUN(.)",
                "\\ASession\\s+Names\\s+using\\s+the\\s+cache\\s+pool.\\s+(\\S+)\\s*",
                "\\A\\s*(\\S+)\\s*",};
            ProcessActions blockProcess = new ProcessActions(blockPatterns) {

                void perform(ParseOp[] ops) {
                }
            };

            void perform(int stateNumber) throws Exception {
                if (Formatter.instance().isEndMarker()) {
                    Formatter.instance().getLine(2);
                } else if (Formatter.instance().isComment()) {
                    Formatter.instance().getLine(3);
                } else {
                    ParseOp[] ops = blockProcess.getParseOps();
                    int matchIndex;
                    CapSnap capSnap = generator.getCurrentSp().getSnapdata();
                    if ((matchIndex = blockProcess.findMatchIndex(Formatter.instance().getCurrentLine())) > -1) {
                        switch (matchIndex) {
                            case 0:
                                // The SP letter is the first character of the captured A or B.
                                capSnap.setSpId(ops[matchIndex].getString(0).toCharArray()[0]);
                                break;
                            case 1:
                                capSnap.setSnapCachePoolLunCount(ops[matchIndex].getInt(0));
                                break;
                            case 2:
                                // Pool LUNs come both from the Logical Unit Numbers line and from
                                // lines holding only a number, which continue that list.
                                capSnap.getSnapCachePool().add(ops[matchIndex].getString(0));
                                break;
                            case 3:
                                capSnap.getSnapCachePool().add(ops[matchIndex].getString(0));
                                break;
                            case 4:
                                capSnap.setSessionsUsingCachePool(ops[matchIndex].getInt(0));
                                break;
                            case 5:
                                capSnap.setCacheChunkSize(ops[matchIndex].getString(0));
                                break;
                            case 6:
                                capSnap.setCacheSize(ops[matchIndex].getString(0));
                                break;
                            case 7:
                                capSnap.setCacheUsed(ops[matchIndex].getString(0));
                                break;
                            case 8:
                                capSnap.setCachePercentUsed(ops[matchIndex].getString(0));
                                break;
                            // Cases 9 and 10 only consume the no-cache-LUN line and the
                            // session-names header; nothing is stored for them.
                            case 9:
                                // There are no luns in the pool
                                break;
                            case 10:
                                break;
                            // A line made of a single token is taken as another session using the
                            // cache pool.
                            case 11:
                                capSnap.getSessionsUsingCachePool().add(ops[matchIndex].getString(0));
                                break;
                            default:
                                _debug.debugMessage("current line: " + Formatter.instance().getCurrentLine());
                                _debug.debugMessage("No match in 'snapview -listcache'");
                        }
                    } else {
                        _debug.debugMessage("current line: " + Formatter.instance().getCurrentLine());
                        _debug.debugMessage("No match found in 'snapview -listcache'");
                    }

                    Formatter.instance().getLine(3);
                }
            }
        };
        // Both listcache forms share action6.
        state = new StateMgmnt("snapview -listcache", 3, action6);
        stateVector.add(state);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*snapview\\s*" + "-listcache", 3, action6);
        stateVector.add(state);
        // Reserved LUN pool listing. Only the unallocated LUNs, total size and % used are stored;
        // the SP line and the pool LUN count are read and dropped.
        StateAction action7 = new StateAction() {

            String[] blockPatterns = {
                "\\AName\\s*of\\s*the\\s*SP\\s*.\\s*(\\S*)",
                "\\ATotal\\s*Number\\s*of\\s*LUNs\\s*in\\s*Pool\\s*.\\s*(\\S*)",
                "\\AUnallocated\\s*LUNs\\s*.\\s*(.*)\\Z",
                "\\ATotal\\s*size\\s*in\\s*GB\\s*.\\s*(\\S*)",
                "\\A% Used\\s*of\\s*LUN\\s*Pool\\s*.\\s*(\\S*)",};
            ProcessActions blockProcess = new ProcessActions(blockPatterns) {

                void perform(ParseOp[] ops) {
                }
            };

            void perform(int stateNumber) throws Exception {
                if (Formatter.instance().isEndMarker()) {
                    Formatter.instance().getLine(2);
                } else if (Formatter.instance().isComment()) {
                    Formatter.instance().getLine(3);
                } else {
                    ParseOp[] ops = blockProcess.getParseOps();
                    int matchIndex;
                    CapSnap capSnap = generator.getCurrentSp().getSnapdata();
                    if ((matchIndex = blockProcess.findMatchIndex(Formatter.instance().getCurrentLine())) > -1) {
                        switch (matchIndex) {
                            case 0:
                                // SP
                                break;
                            case 1:
                                // total number of LUNs in pool
                                break;
                            // The whole Unallocated LUNs value is added as one entry, however many
                            // LUNs it lists.
                            case 2:
                                // unallocated LUNs
                                capSnap.getSnapCachePool().add(ops[matchIndex].getString(0));
                                break;
                            case 3:
                                // total size
                                capSnap.setCacheSize(ops[matchIndex].getString(0));
                                break;
                            case 4:
                                // % used
                                capSnap.setCachePercentUsed(ops[matchIndex].getString(0));
                                break;
                            default:
                                _debug.debugMessage("current line: " + Formatter.instance().getCurrentLine());
                                _debug.debugMessage("No match in 'snapview -listcache'");
                        }
                    } else {
                        _debug.debugMessage("current line: " + Formatter.instance().getCurrentLine());
                        _debug.debugMessage("No match found in 'snapview -listcache'");
                    }
                    Formatter.instance().getLine(3);
                }
            }
        };
        // Only the prefixed form of this command is registered.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*reserved\\s*" + "-lunpool\\s*-list", 3, action7);
        stateVector.add(state);
        StateAction action8 = new StateAction() {

            // Session under construction. It survives between calls so that a session's lines, one
            // per call, can all be collected before its state line adds it.
            CapSnapSessions snapSession = new CapSnapSessions();
            // Pattern 9 has two groups, the usage label and its value. Pattern 17, a lone token,
            // catches the continuation lines of the target LUN list.
            String[] blockPatterns = {
                "\\AName\\s*of\\s*the\\s*session\\s*.\\s*(.*)", // 0
                "\\ANumber\\s*of\\s*read\\s*requests\\s*serviced\\s*by\\s*the\\s*snapview\\s*cache\\s*pool\\s*.\\s*(\\S*)", // 1
                "\\ATotal\\s*number\\s*of\\s*read\\s*requests\\s*on\\s*the\\s*snapview\\s*logical\\s*unit\\s*.\\s*(\\S*)", // 2
                "\\ANumber\\s*of\\s*reads\\s*from\\s*the\\s*TLU\\s*.\\s*(\\S*)", // 3
                "\\ANumber\\s*of\\s*writes\\s*requests\\s*in\\s*the\\s*session\\s*.\\s*(\\S*)", // 4
                "\\ANumber\\s*of\\s*write[s\\s]\\s*requests\\s*to\\s*cache\\s*that\\s*triggered\\s*a\\s*COW\\s*.\\s*(\\S*)\\Z", // 5
                "\\ATotal\\s*number\\s*of\\s*writes\\s*requests\\s*on\\s*the\\s*snapview\\s*target\\s*" + "logical\\s*unit\\s*.\\s*(\\S*)", // 6
                "\\ANumber\\s*of\\s*writes\\s*requests\\s*larger\\s*than\\s*the\\s*chunk\\s*" + "size\\s*.\\s*(\\S*)", // 7
                "\\ASP\\s*[AB]\\s*Cache\\s*Capacity\\s*in\\s*GB\\s*.\\s*(\\S*)", // 8
                "\\ASession\\s*Usage\\s*(.*):\\s*(\\S*)\\Z", // 9
                "\\AList\\s*of\\s*Target\\s*Logical\\s*Units\\s*.\\s*(.*)\\Z", // 10
                "\\Asnap\\s*Logical\\s*Units\\s*Name\\s*(.*)", // 11
                "\\Asnap\\s*Logical\\s*Units\\s*UID\\s*(.*)", // 12
                "\\ASession\\s*in\\s*simulation\\s*.\\s*(.*)\\Z", // 13
                "\\ASession\\s*in\\s*persistence\\s*.\\s*(\\S*)", // 14
                "\\ASession\\s*creation\\s*time\\s*.\\s*(.*)\\Z", // 15
                "\\ASession\\s*state\\s*.\\s*(\\S*)\\Z", // 16
                "\\A\\s*(\\S+)\\s*\\Z", // 17
            };
            ProcessActions blockProcess = new ProcessActions(blockPatterns) {

                void perform(ParseOp[] ops) {
                }
            };

            void perform(int stateNumber) throws Exception {
                if (Formatter.instance().isEndMarker()) {
                    Formatter.instance().getLine(2);
                } else if (Formatter.instance().isComment()) {
                    Formatter.instance().getLine(3);
                } else {
                    ParseOp[] ops = blockProcess.getParseOps();
                    // Op 9 is set to read two values on every call, before any match reads it.
                    ops[9].setNoValues(2);

                    int matchIndex;

                    if ((matchIndex = blockProcess.findMatchIndex(Formatter.instance().getCurrentLine())) > -1) {
                        switch (matchIndex) {
                            case 0:
                                // A session-name line always starts a new CapSnapSessions. Lines
                                // seen before the first name go to the object created with the
                                // action.
                                snapSession = new CapSnapSessions();
                                snapSession.setName(ops[0].getString(0));
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                break;
                            case 4:
                                break;
                            case 5:
                                snapSession.setTriggerWrites(ops[5].getString(0));
                                break;
                            case 6:
                                break;
                            case 7:
                                break;
                            case 8:
                                snapSession.setCacheCapacity(ops[8].getString(0));
                                break;
                            // Only the value after the colon, group 1, is kept as the session
                            // usage.
                            case 9:
                                snapSession.setSessionUsage(ops[9].getString(1));
                                break;
                            case 10:
                                snapSession.getTargetLuns().add(ops[10].getString(0));
                                break;
                            case 11:
                                break;
                            case 12:
                                break;
                            case 13:
                                snapSession.setSimulation(ops[13].getString(0));
                                break;
                            case 14:
                                snapSession.setPersistent(ops[14].getString(0));
                                break;
                            case 15:
                                snapSession.setTime(ops[15].getString(0));
                                break;
                            // The state line completes a session: it stores the state and adds the
                            // session to the SP's session list. A session whose state line never
                            // appears is never added.
                            case 16:
                                snapSession.setState(ops[16].getString(0));
                                generator.getCurrentSp().getSnapdata().getSessions().add(snapSession);
                                break;
                            // Single-token lines add further target LUNs to the session in
                            // progress.
                            case 17:
                                snapSession.getTargetLuns().add(ops[matchIndex].getString(0));
                                break;
                            default:
                                _debug.debugMessage("current line: " + Formatter.instance().getCurrentLine());
                                _debug.debugMessage("Error encountered while parsing  'snapview -listsessions', parsing will continue");
                        }
                    } else {
                        _debug.debugMessage("current line: " + Formatter.instance().getCurrentLine());
                        _debug.debugMessage("No Match in 'snapview -listsessions'");
                    }

                    Formatter.instance().getLine(3);
                }
            }
        };
        state = new StateMgmnt("snapview -listsessions", 3, action8);
        stateVector.add(state);
        new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*snapview\\s*" + "-listsessions", 3, action8);
        // Listsessions output is parsed by action8 both as the bare command and as the prefixed
        // -all form.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*snapview\\s*" + "-listsessions\\s*-all", 3, action8);
        stateVector.add(state);
        // Unlike the other block parsers, one call consumes the whole section. It loops until an
        // end marker, the second delimiter line, or the end of input.
        StateAction action9 = new StateAction() {

            String[] blockPatterns = {
                "\\ASnapView\\s+logical\\s+unit\\s+name\\s*.\\s*(.+)\\Z",
                "\\ASnapView\\s+logical\\s+unit\\s+ID\\s*.\\s+(\\S+)",
                "\\ATarget\\s+Logical\\s+Unit\\s*.\\s*(\\S+)\\s*\\Z",
                "\\AState\\s*.\\s+(\\S+)",
                "\\ASession\\s*Name\\s*.\\s*(\\S*)",};
            ProcessActions blockProcess = new ProcessActions(blockPatterns) {

                void perform(ParseOp[] ops) {
                }
            };

            void perform(int stateNumber) throws Exception {
                // done, matchIndex and dashCount are local, so each call starts its delimiter
                // count from zero.
                boolean done = false;
                int matchIndex;
                int dashCount = 0;
                // Placeholder record. A name line replaces it and adds the new CapSnapLun to the
                // SP's data before filling it, so the later field lines update a LUN that is
                // already in the list.
                CapSnapLun snapLun = new CapSnapLun();
                ParseOp[] ops = blockProcess.getParseOps();
                blockProcess.setRepeat(true);
                while (done == false) {
                    if (Formatter.instance().isEndMarker()) {
                        done = true;
                        Formatter.instance().getLine(2);
                    } else if (Formatter.instance().isComment()) {
                        Formatter.instance().getLine(3);
                    } else if (Formatter.instance().isDelimiter()) {
                        // The first delimiter only advances the input, while the second ends the
                        // section; for example, dashed lines above and below a column header still
                        // stop the loop at the lower one.
                        if (++dashCount == 2) {
                            done = true;
                        }
                        Formatter.instance().getLine(3);
                    } else {
                        // Every non-marker line is matched and then advanced past, whether or not
                        // it matched.
                        if ((matchIndex = blockProcess.findMatchIndex(Formatter.instance().getCurrentLine())) > -1) {
                            switch (matchIndex) {
                                case 0:
                                    snapLun = new CapSnapLun();
                                    generator.getCurrentSp().getSnapdata().addSnapLun(snapLun);
                                    snapLun.setName(ops[0].getString(0));
                                    break;
                                case 1:
                                    snapLun.setUid(ops[1].getString(0));
                                    break;
                                case 2:
                                    snapLun.setTargetLun(ops[2].getString(0));
                                    break;
                                case 3:
                                    snapLun.setState(ops[3].getString(0));
                                    break;
                                case 4:
                                    snapLun.setSessionName(ops[4].getString(0));
                                    break;
                                default:
                                    _debug.debugMessage("current line: " + Formatter.instance().getCurrentLine());
                                    _debug.debugMessage("No match in 'snapview -listsnapshots'");
                            }
                        } // if
                        else {
                            _debug.debugMessage("current line: " + Formatter.instance().getCurrentLine());
                            _debug.debugMessage("No match in snapview -listsnapshots");
                        }
                        Formatter.instance().getLine(3);
                    }
                    // A null current line means the input ran out, which also stops the loop.
                    if (Formatter.instance().getCurrentLine() == null) {
                        done = true;
                    }
                } // while
            }
        };
        actions10.setRepeat(true);
        // Both listsnapshots forms share action9.
        state = new StateMgmnt("snapview -listsnapshots", 3, action9);
        stateVector.add(state);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*snapview\\s*-listsnapshots", 3, action9);
        stateVector.add(state);
        // The remaining sections are built by helper methods, each given the announce pattern it
        // registers under.
        initStateMetalunInfo(stateVector, "(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*metalun\\s*-info");
        initStateSnapviewListCloneFeature(stateVector, "(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*snapview\\s*-listclonefeature");
        // Switch sections are registered per switch family. In each group the first helper called
        // is the one that creates the switch and sets currentSwitch, and the rest fill it.
        initStateBrocadeGeneral(stateVector, "brocade -general");
        initStateBrocadePortInfo(stateVector, "brocade -ports -info");
        initStateBrocadePortList(stateVector, "brocade -ports -list");
        initStateBrocadeCfg(stateVector, "brocade -zoning -cfg");
        initStateBrocadeZone(stateVector, "brocade -zoning -zone");
        initStateBrocadeAlias(stateVector, "brocade -zoning -alias");
        initStateBrocadeEffectiveCfg(stateVector, "brocade -zoning -effective -cfg");
        initStateBrocadeEffectiveZones(stateVector, "brocade -zoning -effective -zones");
        initStateMcDataNetwork(stateVector, "McData -network");
        initStateMcDataProductId(stateVector, "McData -productId");
        initStateMcDataInfo(stateVector, "McData -info");
        initStateMcDataParameters(stateVector, "McData -parameters");
        initStateMcDataActiveZoneSetInfo(stateVector, "McData -zoneset -active -info");
        initStateMcDataActiveZoneSetZones(stateVector, "McData -zoneset -active -zones");
        initStateMcDataPortData(stateVector, "McData -port -data");
        initStateMcDataConfig(stateVector, "McData -config");
        initStateCiscoIpAddress(stateVector, "Cisco interface mgmt0");
        initStateCiscoHardware(stateVector, "Cisco hardware");
        initStateCiscoInterfaceBrief(stateVector, "Cisco interface brief");
        initStateCiscoPortInternalInfo(stateVector, "Cisco port internal info");
        initStateCiscoRunningConfig(stateVector, "Cisco running config");
        initStateCiscoZoneSet(stateVector, "Cisco startup config");
        initStateCiscoPortWWNinfo(stateVector, "Cisco port wwn info");
        String[] process48Patterns = {
            "\\AArray\\s*UID\\s*\\:\\s*(.*)\\Z"
        };
        actions = new ProcessActions(process48Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // The array UID is stored only when a current SP exists.
                if (generator.getCurrentSp() != null) {
                    generator.getCurrentSp().setArrayUid(ops[0].getString(0));
                }
            }
        };
        actions.setReportMisses(false);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?" + "\\s*getarrayuid", 3, actions);
        stateVector.add(state);
        String[] process39patterns = new String[]{
            "\\AMaximum\\s*Number\\s*of\\s*Concurrent\\s*Sessions\\s*.\\s*(\\S*)\\Z", //0
            "\\ACheckpoint\\s*Interval\\s*In\\s*Minutes\\s*.\\s*(\\S*)\\Z", //1
            "\\ADefault\\s*Buffer\\s*Number\\s*Per\\s*Session\\s*.\\s*(\\S*)\\Z", //2
            "\\ADefault\\s*Buffer\\s*Size\\s*.\\s*(\\S*)\\Z", //3
        };
        actions = new ProcessActions(process39patterns) {

            @Override
            void perform(ParseOp[] ops) {
                if (generator.getCurrentSp() != null) {
                    CapSanCopy capSanCopy = generator.getCurrentSp().getSanCopy();
                    // Each setting goes through the local parseInt, so a missing or non-numeric
                    // value is stored as -1.
                    capSanCopy.setMaxConcurrentSessions(parseInt(ops[0].getString(0)));
                    capSanCopy.setCheckpointInterval(parseInt(ops[1].getString(0)));
                    capSanCopy.setDefaultBufferNumber(parseInt(ops[2].getString(0)));
                    capSanCopy.setDefaultBufferSize(parseInt(ops[3].getString(0)));
                }
            }
        };
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*sancopy\\s" + "-settings\\s-list", 3, actions);
        stateVector.add(state);
        String[] process40Patterns = new String[]{
            "\\ACopy\\s*Descriptor\\s*Name\\s*.\\s*(.*)\\Z", //0
            "\\ACopy\\s*Descriptor\\s*ID\\s*.\\s*(\\S*)\\Z", //1
            "\\AOwner\\s*.\\s*(\\S*)\\Z", //2
            "\\ACopy\\s*Descriptor\\s*Type\\s*.\\s*(\\S*)\\Z", //3
            "\\ACopy\\s*Whole\\s*LUN\\s*.\\s*(\\S*)\\Z", //4
            "\\ASource\\s*LUN\\s*WWN\\s*.\\s*(\\S*)\\Z", //5
            "\\ASource\\s*Start\\s*Block\\s*.\\s*(\\S*)\\Z", //6
            "\\ANumber\\s*of\\s*Blocks\\s*to\\s*Copy\\s*.\\s*(\\S*)\\Z", //7
            "\\ASize\\s*of\\s*source\\s*LUN\\s*.\\s*(\\S*)\\Z", //8
            "\\ANumber\\s*Of\\s*Destinations\\s*.\\s*(\\S*)\\Z", //9
            "\\ADestination\\s*LUN\\s*WWN\\s*.\\s*(\\S*)\\Z", //10
            "\\ASession\\s*Status\\s*.\\s*(.*)\\Z", //11
            "\\AInitial\\s*Throttle\\s*.\\s*(\\S*)\\Z", //12
            "\\ACurrent\\s*Throttle\\s*.\\s*(\\S*)\\Z", //13
            "\\ATransfer\\s*Count\\s*.\\s*(\\S*)\\Z", //14
            "\\APercent\\s*Complete\\s*.\\s*(\\S*)\\Z", //15
            "\\AStart\\s*Time\\s*.\\s*(\\S*)\\Z", //16
            "\\ACompletion\\s*Time\\s*.\\s*(.*)\\Z", //17
            "\\ADuration\\s*.\\s*(\\S*)\\Z", //18
            "\\AFailure\\s*Status\\s*.\\s*(.*)\\Z", //19
        };
        actions = new ProcessActions(process40Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                if (generator.getCurrentSp() != null) {
                    CapSanCopy capSanCopy = generator.getCurrentSp().getSanCopy();
                    // Each descriptor block creates a session through newSession, fills it and
                    // adds it. The whole-LUN flag, start block, start time and duration are
                    // matched but not stored.
                    CapSanCopySession session = capSanCopy.newSession();
                    session.setName(ops[0].getString(0));
                    session.setId(ops[1].getInt(0));
                    session.setOwner(ops[2].getString(0));
                    session.setType(ops[3].getString(0));
                    session.setSourceWWN(ops[5].getString(0));
                    session.setTotalSourceBlocks(ops[8].getInt(0));
                    session.setBlocksToCopy(ops[7].getInt(0));
                    session.setTargets(ops[9].getInt(0));
                    session.setDestWWN(ops[10].getString(0));
                    session.setCurrentStatus(ops[11].getString(0));
                    session.setInitialThrottle(ops[12].getInt(0));
                    session.setCurrentThrottle(ops[13].getInt(0));
                    session.setPctComplete(ops[15].getInt(0));
                    session.setTransferCount(ops[14].getInt(0));
                    session.setCompletionTime(ops[17].getString(0));
                    session.setFailureStatus(ops[19].getString(0));
                    capSanCopy.addSession(session);
                }
            }
        };
        actions.setRepeat(true);
        actions.setReportMisses(false);
        // Only the -info -all form with -messner is registered for sessions.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*sancopy" + "\\s*-messner\\s*-info\\s*-all", 3, actions);
        stateVector.add(state);
        String[] process47Patterns = new String[]{
            "\\AAgent\\s*Rev\\s*.\\s*(.*)\\Z", //0
            "\\AOperating\\s*System\\s*.\\s*(.*)\\Z", //1
        };
        actions = new ProcessActions(process47Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Agent revision and operating system go to the current host, and are dropped when
                // no host is current.
                CapHost capHost = generator.getCurrentHost();
                if (capHost != null) {
                    capHost.setAgentRev(ops[0].getString(0));
                    capHost.setOS(ops[1].getString(0));
                }
            }
        };
        actions.setReportMisses(false);
        // An optional -h followed by one token may come before getagent -os.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*(?:-h\\s*\\S*\\s*)?getagent" + "\\s*-os", 3, actions);
        stateVector.add(state);
        // The lunmapinfo -messner section is matched on these three lines, but its perform stores
        // nothing.
        String[] process5Patterns = new String[]{
            "\\AUnique\\s*ID\\s*.\\s*(\\S*)\\Z", //0
            "\\ALogical\\s*Drives\\s*.\\s*(\\S*)\\Z", //1
            "\\APhysical\\s*Device\\s*.\\s*(\\S*)\\Z", //2
        };
        actions = new ProcessActions(process5Patterns) {

            @Override
            void perform(ParseOp[] ops) {
            }
        };
        actions.setRepeat(true);
        actions.setReportMisses(false);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*(?:-h\\s*\\S*\\s*)?" + "lunmapinfo\\s*-messner", 3, actions);
        stateVector.add(state);
        String[] process7Patterns = new String[]{
            "\\APhysical\\s*Device\\s*.\\s*(\\S*)\\Z", //0
            "\\ALOGICAL\\s*UNIT\\s*WWN\\s*.\\s*(\\S*)\\Z", //1
            "\\ALUN\\s*Capacity(Megabytes)\\s*.\\s*(\\S*)\\Z", //2
            "\\ALUN\\s*Capacity(Blocks)\\s*.\\s*(\\S*)\\Z", //3
        };
        actions = new ProcessActions(process7Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Each block adds a device, named by its physical device and LUN WWN, to the
                // current host when there is one; the capacity lines are not stored.
                if (generator.getCurrentHost() != null) {
                    generator.getCurrentHost().addDevice(ops[0].getString(0), ops[1].getString(0));
                }
            }
        };
        actions.setRepeat(true);
        actions.setReportMisses(false);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*(?:-h\\s*\\S*\\s*)" + "?lunmapinfo\\s*-capacity\\s*-wwn", 3, actions);
        stateVector.add(state);
        String[] process29Patterns = new String[]{"VERIFY\\s+RESULTS\\s+FOR\\s+UNIT\\s*(\\d*)",
            // mandatory group 1: LU Number from Navi output
            "Sniffing\\s+state\\s*.\\s*(\\S+)", // mandatory, 2
            "Sniffing\\s+rate[^)]+\\).\\s*(\\S+)",} // optional 3
            ;
        actions = new ProcessActions(process29Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // The LU number selects the CapLun. The sniffing state is stored as text and the
                // rate through getInt.
                int luIndex = ops[0].getInt(0);
                CapLun capLun = generator.getCapdata().getLun(luIndex);
                capLun.setSnifferState(ops[1].getString(0));
                capLun.setSnifferRate(ops[2].getInt(0));
            } // perform
        }; // ProcessActions
        actions.setReportMisses(false);
        actions.setRepeat(true);
        // Any two tokens may sit between the prefix and getsniffer, which may carry -all.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*(\\S+\\s+\\S+\\s*)" + "?getsniffer\\s*(?:-all)?\\s*", 3, actions);
        stateVector.add(state);
        String[] process30Patterns = new String[]{"VERIFY\\s+RESULTS\\s+FOR\\s+UNIT\\s+(\\d+)",
            // mandatory group 1: LU Number from vpstat output
            "Sniff\\s+state\\s*\\:\\s+(\\S+)", // mandatory, 2
            "Sniffing\\s+rate\\s*[^)]+\\)\\s*\\:\\s*(\\d+)",} // optional 3
            ;
        actions = new ProcessActions(process30Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // LU numbers in this output use the second ID from the IDM debug section, so the
                // CapLun is found in the map that section fills. Without an entry, only a debug
                // message is written, so that section's output must come first for these values to
                // be stored.
                int flareLuId = ops[0].getInt(0);
                CapLun capLun = (CapLun) generator.getFlareLUToIDMLUN().get(flareLuId);
                if (capLun != null) {
                    capLun.setSnifferState(ops[1].getString(0));
                    capLun.setSnifferRate(ops[2].getInt(0));
                } else {
                    _debug.debugMessage("FLARE LU " + flareLuId + " not associated with LUN object");
                }
            }
        };
        actions.setReportMisses(false);
        actions.setRepeat(true);
        // The announce line starts with > followed by !vpstat -vr.
        state = new StateMgmnt("\\A>\\s*!vpstat\\s*-vr", 3, actions);
        stateVector.add(state);
        String[] process44Patterns = new String[]{
            "\\s*(\\d+)\\s+(\\w+)\\s+(\\S+)",};
        actions = new ProcessActions(process44Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // One pattern, three groups per table row: LUN number, state word and rate. The
                // rate goes through the local parseInt, so a non-numeric rate becomes -1.
                int lun_id = ops[0].getInt(0);
                CapLun capLun = generator.getCapdata().getLun(lun_id);
                capLun.setSnifferState(ops[0].getString(1));
                capLun.setSnifferRate(parseInt(ops[0].getString(2)));
            }
        };
        actions.setReportMisses(false);
        actions.getParseOps()[0].setNoValues(3);
        actions.setRepeat(true);
        state = new StateMgmnt("(?i)NaviSnifferUtility\\s*", 3, actions);
        stateVector.add(state);
        String[] process53Patterns = new String[]{
            "\\s*Bus\\s+(\\d+)\\s*",
            "\\s*Current\\s+Speed.\\s*(\\d+)\\w+.*",
            "\\s*(\\d+)\\w+\\.\\s*",};
        actions = new ProcessActions(process53Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                if (ops != null) {
                    // The bus number selects the current SP's backend bus, and a bus it does not
                    // return is skipped. Pattern 2 takes the leading number of a line such as
                    // 4Gbps., giving 4 as the maximum speed.
                    int busId = ops[0].getInt(0);
                    CapBackendBus capBackendBus = generator.getCurrentSp().getBackendBus(busId);
                    if (capBackendBus != null) {
                        capBackendBus.setId(ops[0].getInt(0));
                        capBackendBus.setSpeed(ops[1].getInt(0));
                        capBackendBus.setMaxSpeed(ops[2].getInt(0));
                    }
                }
            }
        };
        actions.setReportMisses(false);
        actions.setRepeat(true);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*backendbus\\s" + "+-get\\s+-speeds\\s*", 3, actions);
        stateVector.add(state);
        String[] process54Patterns = new String[]{
            "HA\\s*Cache\\s*Vault.\\s*(\\S*)\\s*"
        };
        actions = new ProcessActions(process54Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                if (ops != null) {
                    CapSp capSp = generator.getCurrentSp();
                    // The first token after the label is stored as the cache vault value, and only
                    // when a current SP exists.
                    if (capSp != null) {
                        capSp.setHACacheVault(ops[0].getString(0));
                    }
                }
            }
        };
        actions.setReportMisses(false);
        actions.setRepeat(true);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getcache" + "\\s*-hacv\\s*\\Z", 3, actions);
        stateVector.add(state);
        // Same shape as the cache vault section: the first token after the GWCA label goes to the
        // current SP when there is one.
        String[] process55Patterns = new String[]{"GWCA\\s*feature.\\s*(\\S*)\\s*"};
        actions = new ProcessActions(process55Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                if (ops != null) {
                    CapSp capSp = generator.getCurrentSp();
                    if (capSp != null) {
                        capSp.setGWCA(ops[0].getString(0));
                    }
                }
            }
        };
        actions.setReportMisses(false);
        actions.setRepeat(true);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getcache" + "\\s*-gwca\\s*\\Z", 3, actions);
        stateVector.add(state);
        String[] process57Patterns = new String[]{
            "\\s*LOGICAL\\s+UNIT\\s+NUMBER\\s+(\\d+)\\s*",
            "\\s*Parity\\s+Elements.\\s*(\\S+)\\s*"
        };
        actions = new ProcessActions(process57Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                if (ops != null) {
                    // The LU number selects the LUN, and parity elements are stored only when the
                    // Cap data returns one.
                    int luIndex = ops[0].getInt(0);
                    CapLun capLun = generator.getCapdata().getLun(luIndex);
                    if (capLun != null) {
                        capLun.setParityElements(ops[1].getString(0));
                    }
                }
            }
        };
        actions.setReportMisses(false);
        actions.setRepeat(true);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getlun" + "\\s*-parityelements\\s*\\Z", 3, actions);
        stateVector.add(state);
        String[] process16patterns = {"Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+)\\s+Disk\\s+(\\d+).*", //0
            "Current\\s*Speed.\\s*(\\d+)Gbps.*", //1
            "Maximum\\s*Speed.\\s*(\\d+)Gbps.*",};
        actions = new ProcessActions(process16patterns) {

            @Override
            void perform(ParseOp[] ops) {
                if (ops != null) {
                    int bus = ops[0].getInt(0);
                    int enclosure = ops[0].getInt(1);
                    int disk = ops[0].getInt(2);
                    // Speeds are the numbers before Gbps; for example, Current Speed: 4Gbps gives
                    // 4. The disk is looked up here by integer bus, enclosure and disk, not by the
                    // strings the getdisk section uses.
                    CapDisk capDisk = generator.getCapdata().getDisk(bus, enclosure, disk);
                    if (capDisk != null) {
                        capDisk.setCurrentSpeed(ops[1].getInt(0));
                        capDisk.setMaximumSpeed(ops[2].getInt(0));
                    }
                }
            }
        };
        actions.setReportMisses(false);
        actions.setRepeat(true);
        actions.getParseOps()[0].setNoValues(3);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*getdisk\\s*-speeds"
                + "\\s*-drivetype\\s*\\Z", 3, actions);
        stateVector.add(state);
        String[] process17patterns = {"Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+)\\s+Disk\\s+(\\d+).*", //0
            "Zero\\s*Mark.\\s*(\\w+).*",};
        actions = new ProcessActions(process17patterns) {

            @Override
            void perform(ParseOp[] ops) {
                if (ops != null) {
                    int bus = ops[0].getInt(0);
                    int enclosure = ops[0].getInt(1);
                    int disk = ops[0].getInt(2);
                    CapDisk capDisk = generator.getCapdata().getDisk(bus, enclosure, disk);
                    if (capDisk != null) {
                        capDisk.setZeroMark(ops[1].getString(0));
                    }
                }
            }
        };
        actions.setReportMisses(false);
        actions.setRepeat(true);
        actions.getParseOps()[0].setNoValues(3);
        // The announce pattern accepts only this exact disk list, 0_0_0 to 0_0_4, followed by
        // getzeromark.
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*zerodisk\\s*-messner" + "\\s*0_0_0\\s*0_0_1\\s*0_0_2\\s*0_0_3\\s*0_0_4" + "\\s*getzeromark\\Z", 3, actions);
        stateVector.add(state);
        // Stores the first word after the ClassicCLI label as the current SP's classic CLI state.
        String[] process50patterns = {"ClassicCLI\\s+ENABLED.\\s*(\\w+)\\s*",};
        actions = new ProcessActions(process50patterns) {

            @Override
            void perform(ParseOp[] ops) {
                generator.getCurrentSp().setClassicCLIState(ops[0].getString(0));
            }
        };
        actions.setReportMisses(false);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*classiccli" + "\\s+-status\\Z", 3, actions);
        stateVector.add(state);
        //
        // Capture NTP Information
        //
        String[] process59patterns = {
            "start.\\s*(\\S+)\\s*",
            "interval.\\s*(\\S+)\\s*",
            "address.\\s*((\\S+\\s?)*)\\s*",
            "serverkey.\\s*((\\S+\\s?)*)\\s*",
            "keyvalue.\\s*((\\S+\\s?)*)\\s*",};
        // Builds one CapNTP from the start flag, the sync interval and three parallel lists of
        // server address, key number and quoted key value, then sets it on the Cap data.
        actions = new ProcessActions(process59patterns) {

            @Override
            void perform(ParseOp[] ops) {
                Cap capdata = generator.getCapdata();
                CapNTP capNTP = new CapNTP();
                capNTP.setStarted(ops[0].getString(0));
                capNTP.setTimeSyncInterval(ops[1].getString(0));
                String ntpSrvAddresses = ops[2].getString(0);
                String ntpSrvKeyNumbers = ops[3].getString(0);
                String ntpSrvKeyValues = ops[4].getString(0);
                /*
                 * strip the leading and trailing double quote of the
                 * quoted key values
                 */
                if (ntpSrvKeyValues.length() > 1) {
                    // Only values longer than one character are stripped. For example, "k1" "k2"
                    // loses its outer quotes to become k1" "k2, and splitting on quote,
                    // whitespace, quote then yields k1 and k2.
                    ntpSrvKeyValues = ntpSrvKeyValues.substring(1, ntpSrvKeyValues.length() - 1);
                }
                // Addresses and key numbers split on whitespace. For example, two addresses with
                // key numbers 1 and 2 and two quoted keys give three lists of length two, and so
                // two servers.
                String[] ntpSrvAdrArray = ntpSrvAddresses.split("\\s+");
                String[] ntpSrvKeyArray = ntpSrvKeyNumbers.split("\\s+");
                String[] ntpSrvKeyValArray = ntpSrvKeyValues.split("\"\\s+\"");
                // When the three lists differ in length, the mismatch is reported and no server is
                // added, but the CapNTP with its start flag and interval is still stored below.
                if ((ntpSrvAdrArray.length != ntpSrvKeyArray.length)
                        || (ntpSrvAdrArray.length != ntpSrvKeyValArray.length)) {
                    Logger.report("While parsing NTP information, there was not a 1-1 mapping between NTP servers "
                            + "and their key/value pairs.");
                } else {
                    for (int i = 0; i < ntpSrvAdrArray.length; i++) {
                        capNTP.addNTPServer(
                                new CapNTPServer(ntpSrvAdrArray[i], ntpSrvKeyArray[i], ntpSrvKeyValArray[i]));
                    }
                }
                capdata.setNTP(capNTP);
            }
        };
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*" + "(?:-np)?\\s*ntp\\s+-list\\s+-all\\Z", 3, actions);
        stateVector.add(state);
        //
        // Gather entire connection port information
        //
        String[] process56patterns = {
            "SP.\\s+(\\S+)",
            "Port\\s+ID.\\s+(\\d+)",
            "Port\\s+WWN.\\s+(.+)",
            "iSCSI\\s+Alias.\\s+(.+)",
            "IP\\s+Address.\\s+(.+)",
            "Subnet\\s+Mask.\\s+(.+)",
            "Gateway\\s+Address.\\s+(.+)",
            "Initiator\\s+Authentication.\\s+(.+)",};
        // Copies IP address, subnet mask and gateway onto a port. Port WWN, alias and initiator
        // authentication are matched only.
        actions = new ProcessActions(process56patterns) {

            @Override
            void perform(ParseOp[] ops) {
                Cap capdata = generator.getCapdata();
                String spId = ops[0].getString(0);
                // SP A is used when the value is exactly A, and SP B for any other value.
                CapSp capSp = capdata.getSpA();
                if (!spId.equals("A")) {
                    capSp = capdata.getSpB();
                }
                int portId = ops[1].getInt(0);
                CapPort port = capSp.getPort(portId);
                // A port that the chosen SP does not return is only logged.
                if (port != null) {
                    port.setIP(ops[4].getString(0));
                    port.setSubnetMask(ops[5].getString(0));
                    port.setGateway(ops[6].getString(0));
                } else {
                    _debug.debugMessage("Could not find port " + portId + " while parsing connection -getport.");
                }
            }
        };
        actions.setRepeat(true);
        state = new StateMgmnt("(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*"
                + "(?:-np)?\\s*connection\\s+-getport\\Z", 3, actions);
        stateVector.add(state);
        // Maps IDM LUNs to FLARE LUNs from the IdmDebug.dll output
        StateAction idmBlock = new StateAction() {

            // lines of the IDM debug output that are expected and not reported as errors
            String[] excludeList = {"ppSPDriver",
                "pSPDriver",
                "pDbManager", "pIdm", "idmdebug",
                "!idm",
                "IdmListArray",
                "IdmListArray", ".logclose"};
            // A match needs an IDM LunId label, a second LunId label and a Wwn label in that
            // order. The two ID groups still hold hex text with a decimal in parentheses, which
            // parseIndex reduces.
            String regex = "\\A\\s*IDM\\s*LunId.\\s*(.*)" + "\\s*Flare\\s*LunId.\\s*(.*)\\s*Wwn.(.*)\\S*\\Z";
            Pattern p = Pattern.compile(regex);
            // hex map index followed by the decimal index in parentheses
            Pattern pHex = Pattern.compile("0x[\\da-fA-F]*\\s*\\((\\d*)\\)");

            @Override
            void perform(int stateNumber) throws Exception {
                if (Formatter.instance().isEndMarker()) {
                    Formatter.instance().getLine(2);
                } else if (Formatter.instance().isComment()) {
                    Formatter.instance().getLine(3);
                } else {
                    // As in the lustat block, the input advances before the current line is read.
                    Formatter.instance().getLine(3);
                    String currentLine = Formatter.instance().getCurrentLine();
                    if (currentLine != null) {
                        Matcher m = p.matcher(currentLine);
                        if (m.find()) {
                            // Both IDs are taken as the decimal in parentheses; for example, 0x1f
                            // (31) gives 31. findLun maps the first onto a CapLun, and a null
                            // result is only logged.
                            int ILUN_object_address_slot = parseIndex(m.group(1));
                            int flareLunId = parseIndex(m.group(2));
                            CapLun capLun = generator.getCapdata().findLun(ILUN_object_address_slot);
                            if (capLun != null) {
                                if (flareLunId > -1) {
                                    // The lustat line for this LU and the current SP, collected by
                                    // the lustat section, is copied onto the LUN for SP A or, for
                                    // any other ID, SP B. If no such lustat exists, only a debug
                                    // message is written.
                                    CapLustat capLustat = generator.getLustat(flareLunId, generator.getCurrentSp().getSpId());
                                    if (capLustat == null) {
                                        _debug.debugMessage("Lustat is null");
                                    } else {
                                        if (generator.getCurrentSp().getSpId() == 'A') {
                                            capLun.setSpALustat(capLustat.getLine());
                                        } else {
                                            capLun.setSpBLustat(capLustat.getLine());
                                        }
                                    }
                                }
                                // Registers the LUN under its second ID so that the vpstat sniffer
                                // section can find it. A non-null result from put is logged as a
                                // duplicate ID.
                                if (generator.getFlareLUToIDMLUN().put(flareLunId, capLun) != null) {
                                    _debug.debugMessage("LUN " + capLun.getIndex() + ": duplicate flare LU, " + flareLunId + ", " + capLun.getFlareIndex());
                                }
                                capLun.setFlareIndex(Integer.toString(flareLunId));
                            } else {
                                _debug.debugMessage("Invalid lun index found in idm_info.txt: " + ILUN_object_address_slot);
                            }
                        } else {
                            // Lines that hold no mapping are tested against the exclusion list by
                            // substring, and only lines containing none of its words are logged.
                            if (!findExlusions(excludeList, currentLine)) {
                                _debug.debugMessage("idm parsing error on line " + Formatter.instance().getLineNo());
                                _debug.debugMessage("line: " + currentLine);
                            }
                        }
                    }
                }
            }

            // Returns the decimal inside the parentheses after a hex value, or -1 when the text
            // has no such part or the parentheses are empty. The local parseInt already turns bad
            // numbers into -1, so the catch only logs other exceptions.
            int parseIndex(String group) {
                Matcher m = pHex.matcher(group);
                if (m.find()) {
                    try {
                        return CapGenerateStates.parseInt(m.group(1));
                    } catch (Exception e) {
                        Logger.report(e);
                    }
                }
                return -1;
            }
        };
        // The announce line is a > prompt followed by !load of IdmDebug.dll from a msgbin
        // directory.
        state = new StateMgmnt("\\A>\\s*!load\\s*\\S*\\\\msgbin\\\\IdmDebug.dll\\Z", 3, idmBlock);
        stateVector.add(state);
        return stateVector;
    }

    /**
     * Registers the clone-feature section under the pattern it is given.
     */
    public void initStateSnapviewListCloneFeature(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns2 = {
            "\\ACanCreate\\s*.\\s*(.*)\\Z", //00
            "\\AMaxCloneGroupsUsingCPL\\s*.\\s*(.*)\\Z", //01
            "\\AMaxClonesPerGroup\\s*.\\s*(.*)\\Z", //02
            "\\AMaxLUNsPerSource\\s*.\\s*(.*)\\Z", //03
            "\\AMaxCloneMemory\\s*.\\s*(.*)\\Z", //04
            "\\ACpl\\:\\s*(.*)\\Z", //05
            "\\ACplSPA\\s*.\\s*(.*)\\Z", //06
            "\\ACplSPB\\s*.\\s*(.*)\\Z", //07
            "\\AMinCplSize\\s*.\\s*(.*)\\Z", //08
            "\\ADriverVersion\\s*.\\s*(.*)\\Z", //09
            "\\AAvailableLUNs\\s*.\\s*(.*)\\Z", //10
            "\\AAllowProtectedRestore\\s*.\\s*(.*)\\Z", //11
        };
        actions = new ProcessActions(process2Patterns2) {

            @Override
            void perform(ParseOp[] ops) {
                // Fields are copied onto the generator's CapSnapClone, which is then set on the
                // Cap data and marked modified.
                CapSnapClone capSnapClone = generator.getCapSnapClone();
                capSnapClone.setCanCreate(ops[0].getString(0));
                capSnapClone.setMaxCloneGroupsUsingCPL(ops[1].getString(0));
                capSnapClone.setMaxClonesPerGroup(ops[2].getString(0));
                capSnapClone.setMaxLUNsPerSource(ops[3].getString(0));
                capSnapClone.setMaxCloneMemory(ops[4].getString(0));
                capSnapClone.setCpl(ops[5].getString(0));
                capSnapClone.setCplSPA(ops[6].getString(0));
                capSnapClone.setCplSPB(ops[7].getString(0));
                // The CPL LUNs named for each SP also have their usage updated, tagged SP-A and
                // SP-B.
                generator.getCapdata().updateCPLLunUsage(ops[6].getString(0), "SP-A");
                generator.getCapdata().updateCPLLunUsage(ops[7].getString(0), "SP-B");
                capSnapClone.setMinCplSize(ops[8].getString(0));
                capSnapClone.setDriverVersion(ops[9].getString(0));
                capSnapClone.setAvailableLUNs(ops[10].getString(0));
                capSnapClone.setAllowProtectedRestore(ops[11].getString(0));
                generator.getCapdata().setCapSnapClone(capSnapClone);
                capSnapClone.setIsModified(true);
            }
        };
        actions.setReportMisses(false);
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }


    /**
     * Registers the metaLUN summary section under the given pattern.
     */
    private void initStateMetalunInfo(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns2 = {
            "\\ACan\\s*a\\s*LUN\\s*or\\s*a\\s*metaLUN\\s*be\\s*expanded\\s*on\\s*this\\s*system\\s*.\\s*(\\S+)\\Z",
            "\\ANumber\\s*of\\s*metaLUNs\\s*in\\s*the\\s*system\\s*.\\s*(\\S+)\\Z",
            "\\AMaximum\\s*Number\\s*of\\s*metaLUNs\\s*per\\s*system\\s*.\\s*(\\S+)\\Z",
            "\\ALuns\\s*that\\s*are\\s*participated\\s*in\\s*metaLUNs\\s*.\\s*(.*)\\Z",
            "\\ALuns\\s*that\\s*are\\s*available\\s*for\\s*expansion\\s*.\\s(.*)\\Z*",
            "\\AMaximum\\s*Number\\s*of\\s*Components\\s*per\\s*metaLUN\\s*.\\s*(\\S+)\\Z",
            "\\AMaximum\\s*Number\\s*of\\s*LUNs\\s*per\\s*Component\\s*.\\s*(\\S+)\\Z",

        };
        // Created once when the state is built and captured by perform, so every run overwrites
        // this same object and hands it to the Cap data again.
        CapMetaLuns metaLuns = new CapMetaLuns();
        actions = new ProcessActions(process2Patterns2) {

            @Override
            void perform(ParseOp[] ops) {
                metaLuns.setIsModified(true);
                metaLuns.setIsExpandable(ops[0].getString(0));
                metaLuns.setNumMetaLuns(ops[1].getString(0));
                metaLuns.setMaxNumMetaLuns(ops[2].getString(0));
                metaLuns.setParticipatingLuns(ops[3].getString(0));
                metaLuns.setAvailableLuns(ops[4].getString(0));
                metaLuns.setMaxCompPerML(ops[5].getString(0));
                metaLuns.setMaxLunPerComp(ops[6].getString(0));
                generator.getCapdata().setMetaLun(metaLuns);
            }
        };
        actions.setReportMisses(false);
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    /**
     * Registers the general section that opens a switch of the first family.
     */
    private void initStateBrocadeGeneral(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\AEthernet\\s*IP\\s*Address\\s*.\\s*(.*)\\Z", //0
            "\\AEthernet\\s*Subnet\\s*[mM]ask\\s*.\\s*(.*)\\Z", //1
            "\\AKernel\\s*.\\s*(.*)\\Z", //2
            "\\AFabric\\s*OS\\s*.\\s*(.*)\\Z", //3
            "\\AGateway\\s*Address\\s*.\\s*(.*)\\Z", //4
            "\\AFibre\\s*Channel\\s*IP\\s*Address\\s*.\\s*(.*)\\Z", //5
            "\\AFibre\\s*Channel\\s*Subnet\\s*[mM]ask\\s*.\\s*(.*)\\Z", //6
            "\\AMade\\s*on\\s*.\\s*(.*)\\Z", //7
            "\\AFlash\\s*.\\s*(.*)\\Z", //8
            "\\ABootProm\\s*.\\s*(.*)\\Z", //9
            "\\AList\\s*of\\s*Inter-Switch\\s*Links\\s*(.*)\\Z" //10
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // The switch returned by addSwitch for the Ethernet IP becomes currentSwitch, so
                // this section has to come before the port, zoning and configuration sections of
                // the family. The Fibre Channel addresses, build date, flash, boot prom and link
                // list are not stored.
                currentSwitch = generator.getCapdata().addSwitch(ops[0].getString(0));
                currentSwitch.setMakeType(CapSwitch.SWITCH_BROCADE);
                currentSwitch.setIp(ops[0].getString(0));
                currentSwitch.setSubnetMask(ops[1].getString(0));
                currentSwitch.setKernelOs(ops[2].getString(0));
                currentSwitch.setFabricOs(ops[3].getString(0));
                currentSwitch.setGateway(ops[4].getString(0));
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    /**
     * Registers the switch-details section for the current switch.
     */
    private void initStateBrocadePortInfo(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\AswitchName\\s*.\\s*(.*)\\Z", //0
            "\\AswitchType\\s*.\\s*(.*)\\Z", //1
            "\\AswitchState\\s*.\\s*(.*)\\Z", //2
            "\\AswitchMode\\s*.\\s*(.*)\\Z", //3
            "\\AswitchRole\\s*.\\s*(.*)\\Z", //4
            "\\AswitchDomain\\s*.\\s*(.*)\\Z", //5
            "\\AswitchId\\s*.\\s*(.*)\\Z", //6
            "\\AswitchWwn\\s*.\\s*(.*)\\Z", //7
            "\\AswitchBeacon\\s*.\\s*(.*)\\Z", //8
            "\\A[Zz]oning\\s*.\\s*(.*)\\Z", //9
            "\\Ablade\\s*(\\d+)\\s*Beacon\\s*.\\s*(.*)\\Z", //10
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Stores name, type, role, domain ID and WWN. The port list section later reads
                // the type to choose its column layout, so this section must come first.
                currentSwitch.setName(ops[0].getString(0));
                currentSwitch.setType(ops[1].getString(0));
                currentSwitch.setRole(ops[4].getString(0));
                currentSwitch.setDomainId(ops[5].getString(0));
                currentSwitch.setWwn(ops[7].getString(0));
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    /**
     * Registers the port list section, whose column layout depends on the switch type.
     */
    private void initStateBrocadePortList(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        // The row pattern captures a port number plus eight whitespace-separated columns. Patterns
        // 1 to 3 are header and rule lines, and perform tests pattern 2 to choose a layout.
        String[] process2Patterns = {
            "\\A(?:port){0,1}\\s*(\\d+)(?:\\:){0,1}" //0
            + "\\s*(\\S*)\\s*(\\S*)\\s*(\\S*)\\s*(\\S*)\\s*(\\S*)\\s*(\\S*)\\s*(\\S*)\\s*(.*)\\Z",
            "\\APort\\s*Media\\s*\\Speed\\s*State(.*)", //1
            "\\AArea\\s*Slot\\s*Port\\s*Media\\s*Speed\\s*State\\s*(.*)", //2
            "\\A\\=+(.*)" //3
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                if (ops[0].isMatched()) { //0
                    CapSwitchPort capSwitchPort = new CapSwitchPort();
                    String tmpType = currentSwitch.getType();
                    // Types starting with 2., 3. or 6. have no speed column: number, media, state,
                    // mode, WWN.
                    if (tmpType.startsWith("2.") || tmpType.startsWith("3.") || tmpType.startsWith("6.")) {
                        capSwitchPort.setNumber(ops[0].getString(0));
                        capSwitchPort.setMedia(ops[0].getString(1));
                        capSwitchPort.setState(ops[0].getString(2));
                        capSwitchPort.setMode(ops[0].getString(3));
                        capSwitchPort.setWwn(ops[0].getString(4));
                    } else if (tmpType.startsWith("12") || tmpType.startsWith("27") || tmpType.startsWith("9.")) {
                        // Types starting with 12, 27 or 9. add speed after media.
                        capSwitchPort.setNumber(ops[0].getString(0));
                        capSwitchPort.setMedia(ops[0].getString(1));
                        capSwitchPort.setSpeed(ops[0].getString(2));
                        capSwitchPort.setState(ops[0].getString(3));
                        capSwitchPort.setMode(ops[0].getString(4));
                        capSwitchPort.setWwn(ops[0].getString(5));
                    } else if (tmpType.startsWith("10")) {
                        // Types starting with 10 build the number as port-area/slot from the first
                        // three columns; for example, 5, 21 and 2 give 5-21/2. Media, speed,
                        // state, mode and WWN follow.
                        String port = ops[0].getString(0);
                        String area = ops[0].getString(1);
                        String slot = ops[0].getString(2);
                        capSwitchPort.setNumber(port + "-" + area + "/" + slot);
                        capSwitchPort.setMedia(ops[0].getString(3));
                        capSwitchPort.setSpeed(ops[0].getString(4));
                        capSwitchPort.setState(ops[0].getString(5));
                        capSwitchPort.setMode(ops[0].getString(6));
                        capSwitchPort.setWwn(ops[0].getString(7));
                    } else if (tmpType.startsWith("34")) {
                        // Types starting with 34 give port/area, take no mode, and read the WWN
                        // from column 6.
                        String port = ops[0].getString(0);
                        String area = ops[0].getString(1);
                        capSwitchPort.setNumber(port + "/" + area);
                        capSwitchPort.setMedia(ops[0].getString(2));
                        capSwitchPort.setSpeed(ops[0].getString(3));
                        capSwitchPort.setState(ops[0].getString(4));
                        capSwitchPort.setWwn(ops[0].getString(6));
                    } else {
                        // Any other type picks the layout by whether the Area Slot Port header
                        // matched. With that header a speed column comes after media; without it,
                        // state follows media directly.
                        capSwitchPort.setNumber(ops[0].getString(0));
                        capSwitchPort.setMedia(ops[0].getString(1));
                        if (ops[2].isMatched()) {
                            capSwitchPort.setSpeed(ops[0].getString(2));
                            capSwitchPort.setState(ops[0].getString(3));
                            capSwitchPort.setMode(ops[0].getString(4));
                            capSwitchPort.setWwn(ops[0].getString(5));
                        } else {
                            capSwitchPort.setState(ops[0].getString(2));
                            capSwitchPort.setMode(ops[0].getString(3));
                            capSwitchPort.setWwn(ops[0].getString(4));
                        }
                    }
                    currentSwitch.getPorts().add(capSwitchPort);
                }
            }
        };
        // Op 0 reads all nine groups and does not report absent ones, and repeat makes each row
        // its own port.
        actions.getParseOps()[0].setNoValues(9);
        actions.getParseOps()[0].setReportUnset(false);
        actions.setRepeat(true);
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    /**
     * Registers the configuration list section of the current switch.
     */
    private void initStateBrocadeCfg(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\Acfg\\s*.\\s*(\\S+)\\s*(.*)\\Z", //0
            "\\A(.+)\\Z" //1
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Each cfg block adds a new CapSwitchCfg to the switch before its name is set.
                CapSwitchCfg capSwitchCfg = new CapSwitchCfg();
                currentSwitch.getCfgs().add(capSwitchCfg);
                capSwitchCfg.setName(ops[0].getString(0));

                // Members on the cfg line are joined with continuation lines from op 1, then split
                // on semicolons. For example, cfg: prod zoneA; zoneB gives name prod with zones
                // zoneA and zoneB. A member text of exactly UNSET adds nothing.
                String tmp = ops[0].getString(1);
                if (ops[1].isMatched()) {
                    tmp = tmp + ops[1].getString(0);
                }
                // At least some switches display UNSET
                if (!tmp.equals("UNSET")) {
                    if (tmp.indexOf(";") > -1) {
                        String[] tmparray = tmp.split(";");
                        for (int i = 0; i < tmparray.length; i++) {
                            capSwitchCfg.getZones().add(tmparray[i].trim());
                        }
                    } else {
                        capSwitchCfg.getZones().add(tmp);
                    }
                }
            }
        };
        // Op 0 reads the name and the rest of its line, and op 1 appends every continuation line.
        actions.getParseOps()[0].setNoValues(2);
        actions.getParseOps()[1].setAppendValues(true);
        actions.setRepeat(true);
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    /**
     * Registers the zone definition section of the current switch.
     */
    private void initStateBrocadeZone(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\Azone\\s*\\:\\s*(\\S*)\\s+(.*)\\Z", //0
            "\\A(.+)\\Z" //1
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                CapSwitchZone capSwitchZone = new CapSwitchZone();
                String tmp = null;
                currentSwitch.getZones().add(capSwitchZone);

                // With the name and members on one line, group 0 holds the name. When the name
                // ends the line, the pattern can only match with an empty group 0 and the name in
                // group 1, so the members come only from continuation lines.
                if (ops[0].getString(0).length() > 0) {
                    capSwitchZone.setName(ops[0].getString(0));
                    tmp = ops[0].getString(1); // The members
                    if (ops[1].isMatched()) {
                        tmp = tmp + ops[1].getString(0);
                    }
                } else {
                    capSwitchZone.setName(ops[0].getString(1)); // Name of the Zone
                    tmp = ops[1].isMatched() ? ops[1].getString(0) : ""; // The members
                }

                // Members are split on semicolons and trimmed; an empty member text adds nothing.
                tmp = tmp.trim();
                if (tmp.indexOf(";") > -1) {
                    String[] tmparray = tmp.split(";");
                    for (int i = 0; i < tmparray.length; i++) {
                        capSwitchZone.getMembers().add(tmparray[i].trim());
                    }
                } else if (tmp.length() > 0) {
                    capSwitchZone.getMembers().add(tmp);
                }
            }
        };
        actions.getParseOps()[0].setNoValues(2);
        actions.getParseOps()[1].setAppendValues(true);
        actions.setRepeat(true);
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    private void initStateBrocadeAlias(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\Aalias\\s*\\:\\s*(\\S*)\\s*(.*)\\Z", //0
            "\\A(.+)\\Z" //1
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                CapSwitchZoneMember capSwitchZoneMember = new CapSwitchZoneMember();
                currentSwitch.getZoneMembers().add(capSwitchZoneMember);
                capSwitchZoneMember.setAlias(ops[0].getString(0));

                // A null or UNSET member text becomes empty before continuation lines are
                // appended, so an alias with nothing after it keeps an empty WWN list.
                String tmp = ops[0].getString(1);
                if (tmp == null || tmp.equals("UNSET")) {
                    tmp = ""; // To avoid nullpointer exception below.
                }
                if (ops[1].isMatched()) {
                    tmp = tmp + ops[1].getString(0);
                }
                tmp = tmp.trim();
                if (tmp.indexOf(";") > -1) {
                    String[] tmparray = tmp.split(";");
                    for (int i = 0; i < tmparray.length; i++) {
                        capSwitchZoneMember.getWwnVector().add(tmparray[i].trim());
                    }
                } else if (tmp.length() > 0) {
                    capSwitchZoneMember.getWwnVector().add(tmp.trim());
                }
            }
        };
        actions.getParseOps()[0].setNoValues(2);
        actions.getParseOps()[1].setAppendValues(true);
        actions.setRepeat(true);
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    /**
     * Registers the effective configuration header section.
     */
    private void initStateBrocadeEffectiveCfg(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\Acfg\\s*.\\s*(.*)\\Z", //0
            "\\AEffective\\s*configuration\\s*(.*)\\Z", //1
            "\\Ano\\s*configuration\\s*in\\s*effect(.*)\\Z" //2
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Only a cfg line creates a new effective configuration, replacing any earlier one
                // on the switch; the header and no-configuration lines match and store nothing.
                if (ops[0].isMatched()) { //0
                    CapSwitchEffectiveCfg capSwitchEffectiveCfg = new CapSwitchEffectiveCfg();
                    currentSwitch.setEffectiveCfg(capSwitchEffectiveCfg);
                    capSwitchEffectiveCfg.setName(ops[0].getString(0));
                }
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    private void initStateBrocadeEffectiveZones(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\Azone\\s*\\:\\s*(\\S*)\\s*(.*)\\Z", //0
            "\\AProtocol\\s*\\:\\s*(.*)\\Z", //1
            "\\A(.+)\\Z" //2
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Each zone block adds a new zone to the effective configuration set by the
                // previous section, with name and protocol from ops 0 and 1.
                CapSwitchZone capSwitchZone = new CapSwitchZone();
                currentSwitch.getEffectiveCfg().getZonesVector().add(capSwitchZone);
                capSwitchZone.setName(ops[0].getString(0)); //0
                capSwitchZone.setProtocol(ops[1].getString(0)); //1

                String tmp = ops[0].getString(1);
                String tmp2 = ops[2].getString(0);
                // When the zone line itself carries a member, it is added, and the appended
                // continuation text is then added as one further member without splitting.
                if (!tmp.equals("UNSET") && tmp.length() > 0) {
                    capSwitchZone.getMembers().add(tmp.trim());
                    if (!tmp2.equals("UNSET") && tmp2.length() > 0) {
                        capSwitchZone.getMembers().add(tmp2.trim());
                    }
                } else {
                    // Otherwise the appended text is split on the ### separator set below. For
                    // example, a###b gives members a and b, and a single value is kept unless it
                    // is UNSET.
                    String patt = ops[2].getAppendSeparator();
                    if (patt.length() > 0) {
                        tmp = tmp2;
                        if (tmp.indexOf(patt) > -1) {
                            String tmpArray[] = tmp.split(patt);
                            for (int i = 0; i < tmpArray.length; i++) {
                                capSwitchZone.getMembers().add(tmpArray[i]);
                            }
                        } else {
                            // Check of UNSET. Brocade will not print UNSET but
                            // better be sure
                            if (!tmp.equals("UNSET")) {
                                capSwitchZone.getMembers().add(tmp);
                            }
                        }
                    }
                }
            }
        };
        // Op 0 reads name and first member, the protocol line is optional, and every other line is
        // appended to op 2 with ###.
        actions.getParseOps()[0].setNoValues(2);
        actions.getParseOps()[1].setReportUnset(false);
        actions.getParseOps()[2].setAppendValues(true, "###");
        actions.setRepeat(true);
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    /**
     * Registers the network section that opens a switch of the second family.
     */
    private void initStateMcDataNetwork(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\ANetwork\\s*\\:\\s*(.*)\\Z", //0
            "\\ASubnet\\s*Mask\\s*\\:\\s*(.*)\\Z", //1
            "\\AGateway\\s*Address\\s*\\:\\s*(.*)\\Z", //2
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // As with the first family, the switch returned by addSwitch for the network
                // address becomes currentSwitch, so the other sections of this family have to
                // follow it.
                currentSwitch = generator.getCapdata().addSwitch(ops[0].getString(0));
                currentSwitch.setMakeType(CapSwitch.SWITCH_MCDATA);
                currentSwitch.setIp(ops[0].getString(0));
                currentSwitch.setSubnetMask(ops[1].getString(0));
                currentSwitch.setGateway(ops[2].getString(0));
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    private void initStateMcDataProductId(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\AName\\s*\\:\\s*(.*)\\Z", //0
            "\\ADescription\\s*\\:\\s*(.*)\\Z", //1
            "\\AContact\\s*\\:\\s*(.*)\\Z", //2
            "\\ALocation\\s*\\:\\s*(.*)\\Z", //3
            "\\AProduct\\s*Identification(.*)", //4
            "\\AParameter\\s*Value(.*)", //5
            "\\-+\\s*\\-+(.*)" //6
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Only the name is stored. The header and dashed lines are matched so that they
                // are consumed.
                currentSwitch.setName(ops[0].getString(0));
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    private void initStateMcDataInfo(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\AWWN\\s*\\:\\s*(.*)\\Z", //0
            "\\AFirmware\\s*Version\\s*\\:\\s*(.*)\\Z", //1
            "\\AType\\s*Number\\s*\\:\\s*(.*)\\Z", //2
            "\\AOEM\\s*Serial\\s*Number\\s*\\:\\s*(.*)\\Z", //3
            "\\AModel\\s*Number\\s*\\:\\s*(.*)\\Z", //4
            "\\AManufacturer\\s*\\:\\s*(.*)\\Z", //5
            "\\APlant\\s*Of\\s*Manufacturer\\s*\\:\\s*(.*)\\Z", //6
            "\\ASequence\\s*Number\\s*\\:\\s*(.*)\\Z", //7
            "\\AEC\\s*Level\\s*\\:\\s*(.*)\\Z", //8
            "\\AOEM\\s*ID\\s*\\:\\s*(.*)\\Z", //9
            "\\ASwitch\\s*Information(.*)", //10
            "\\AParameter\\s*Value(.*)", //11
            "\\-+\\s*\\-+(.*)", //12
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Firmware version goes into the fabric OS field and the type number into the
                // type. Model, manufacturer and the other identification lines are matched only.
                currentSwitch.setWwn(ops[0].getString(0)); //0
                currentSwitch.setFabricOs(ops[1].getString(0)); //1
                currentSwitch.setType(ops[2].getString(0)); //2
                currentSwitch.setSerialNumber(ops[3].getString(0)); //3
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    private void initStateMcDataParameters(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\AActive\\s*Domain ID\\s*\\:\\s*(.*)\\Z", //0
            "\\AOperating\\s*Mode\\s*\\:\\s*(.*)\\Z", //1
            "\\APreferred\\s*Domain ID\\s*\\:\\s*(.*)\\Z", //2
            "\\AFC Address\\s*Domain\\s*(.*)\\Z", //3
            "\\AInsistent\\s*Domain ID\\s*\\:\\s*(.*)\\Z", //4
            "\\ARerouting\\s*Delay\\s*\\:\\s*(.*)\\Z", //5
            "\\ADomain\\s*RSCN\\s*\\:\\s*(.*)\\Z", //6
            "\\ADirector\\s*Speed\\s*\\:\\s*(.*)\\Z", //7
            "\\ASwitch\\s*Parameters(.*)", //8
            "\\AParameter\\s*Value(.*)", //9
            "\\-+\\s*\\-+(.*)", //10
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // The domain ID is always written; the operating mode only when its line matched.
                currentSwitch.setDomainId(ops[0].getString(0));
                if (ops[1].isMatched()) {
                    currentSwitch.setOperatingMode(ops[1].getString(0));
                }
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    private void initStateMcDataActiveZoneSetInfo(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\AZone\\s*Set\\s*\\:\\s*(.*)\\Z", //0
            "\\AActive\\s*ZoneSet(.*)\\Z", //1
            "\\ADefault\\s*Zone\\s*Enabled\\s*\\:\\s*(.*)\\Z", //2
            "\\AThe\\s*active\\s*zoneset\\s*is\\s*empty(.*)", //3
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                CapSwitchEffectiveCfg capSwitchEffectiveCfg = new CapSwitchEffectiveCfg();
                // When the zoneset-is-empty line matched, no effective configuration is set, and
                // the object created here is dropped.
                if (!ops[3].isMatched()) {
                    currentSwitch.setEffectiveCfg(capSwitchEffectiveCfg);
                    capSwitchEffectiveCfg.setName(ops[0].getString(0)); //0
                }
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    private void initStateMcDataActiveZoneSetZones(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\AZone\\s*Name\\s*\\:\\s*(.*)\\Z", //0
            "\\AZone\\s*Member\\s*\\:\\s*(.*)\\Z", //1
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Each zone block adds a zone to the current switch's effective configuration,
                // named from op 0.
                CapSwitchZone capSwitchZone = new CapSwitchZone();
                currentSwitch.getEffectiveCfg().getZonesVector().add(capSwitchZone);
                capSwitchZone.setName(ops[0].getString(0)); //0

                String tmp;
                tmp = ops[1].getString(0);
                // Member lines are appended to op 1 with ###, so splitting on the separator
                // returns each member. A single member is kept unless it is UNSET.
                String patt = ops[1].getAppendSeparator();
                if (tmp.indexOf(patt) > -1) {
                    String tmpArray[] = tmp.split(patt);
                    for (int i = 0; i < tmpArray.length; i++) {
                        capSwitchZone.getMembers().add(tmpArray[i]);
                    }
                } else {
                    // Check of UNSET. I can not tell if the Mc Data switches
                    // will print UNSET for zones. Better be sure.
                    if (!tmp.equals("UNSET")) {
                        capSwitchZone.getMembers().add(tmp);
                    }
                }
            }
        };
        actions.getParseOps()[1].setAppendValues(true, "###");
        actions.setRepeat(true);
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    /**
     * Registers the port table section of the second family.
     */
    private void initStateMcDataPortData(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            // port number followed by the columns, separated by at least 2 spaces
            "\\A(\\d+)\\s{2,}(.*?)\\s{2,}(.*?)\\s{2,}(.*?)\\s{2,}" // 0
            + "(.*?)\\s{2,}(.*?)\\s{3,}(.*?)\\s{2,}(.*?)\\s{2,}(.*)",
            "\\APort\\s*Data(.*)", //1
            "\\APort\\s*Number\\s*State\\s*WWN\\s*FC\\s*Address\\s*Port\\s*Type\\s*Port\\s*Speed\\s*Beaconing\\s*" // 2
            + "(Channel\\s*Wrap){0,1}\\s*Reason(.*)",
            "(\\-+\\s+)+" // line of dashes
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // A row is kept only when op 0 holds a port number rather than UNSET. Number,
                // state and WWN come from columns 0 to 2, and port type and speed from columns 4
                // and 5.
                if (!ops[0].getString(0).equals("UNSET")) {
                    CapSwitchPort capSwitchPort = new CapSwitchPort();
                    currentSwitch.getPorts().add(capSwitchPort);
                    capSwitchPort.setNumber(ops[0].getString(0));
                    capSwitchPort.setState(ops[0].getString(1));
                    capSwitchPort.setWwn(ops[0].getString(2));
                    capSwitchPort.setMode(ops[0].getString(4));
                    capSwitchPort.setSpeed(ops[0].getString(5));
                }
            }
        };
        // Op 0 reads eight values and does not report absent ones, and repeat gives one port per
        // row.
        actions.getParseOps()[0].setNoValues(8);
        actions.getParseOps()[0].setReportUnset(false);
        actions.setRepeat(true);
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    private void initStateMcDataConfig(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\AInterop\\s*Mode\\s*\\:\\s*(.*)\\Z", //0
            "\\AOperating\\s*Mode\\s*\\:\\s*(.*)\\Z", //1
            "\\ASwitch\\s*Configuration(.*)", //2
            "\\AParameter\\s*Value(.*)", //3
            "\\-+\\s*\\-(.*)", //4
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // The interop mode is always written; the operating mode only when its line
                // matched.
                currentSwitch.setInteropMode(ops[0].getString(0));
                if (ops[1].isMatched()) {
                    currentSwitch.setOperatingMode(ops[1].getString(0));
                }
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    /**
     * Registers the management interface section that opens a switch of the third family.
     */
    private void initStateCiscoIpAddress(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\A\\s*Internet\\s*address\\s*is\\s*(.*)/(\\d+)\\Z", //0
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                String ip = ops[0].getString(0);
                String bitcount = ops[0].getString(1);
                // The address comes with a prefix length, which is converted to a dotted mask
                // before the switch is created.
                String mask = convertBitCountToMask(bitcount);

                // The switch is created or fetched through addSwitch keyed by the IP and becomes
                // currentSwitch for the later sections of this family.
                currentSwitch = generator.getCapdata().addSwitch(ip);
                currentSwitch.setIp(ip);
                currentSwitch.setSubnetMask(mask);
                currentSwitch.setMakeType(CapSwitch.SWITCH_CISCO);
            }

            // Builds a dotted mask one octet at a time from the prefix length. For example, 20
            // gives 255, then 255 with 4 bits left, then 240, then 0: 255.255.240.0. Any exception
            // leaves an empty mask.
            private String convertBitCountToMask(String bitcount) {
                String tmpmask = "";
                try {
                    int count = parseInt(bitcount);
                    // Number of bits, consumed 8 per octet
                    for (int i = 0; i < 4; i++) {
                        if (i > 0) {
                            tmpmask = tmpmask + ".";
                        }
                        // Once the bits are used up, the remaining octets are 0.
                        if (count == 0) {
                            tmpmask = tmpmask + "0";
                        } else if (count >= 8) {
                            tmpmask = tmpmask + "255";
                            count = count - 8;
                        } else {
                            // A partial octet keeps its top count bits; for example, 4 bits give
                            // 256 - 2^4 = 240.
                            double x = Math.pow(2, 8 - count);
                            tmpmask = tmpmask + (int) (256 - x);
                            count = 0;
                        }
                    }
                } catch (Exception e) {
                    // Ignore and set nothing
                    tmpmask = "";
                }
                return tmpmask;
            }
        };
        // Op 0 reads the two groups, the address and the prefix length.
        actions.getParseOps()[0].setNoValues(2);
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    private void initStateCiscoHardware(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\A\\s*BIOS:\\s*version\\s*(.*)\\Z", //0
            "\\A\\s*loader:\\s*version\\s*(.*)\\Z", //1
            "\\A\\s*kickstart:\\s*version\\s*(.*)\\Z", //2
            "\\A\\s*system:\\s*version\\s*(.*)\\Z", //3
            "\\A\\s*Model\\s*number\\s*is\\s*(.*)\\Z", //4
            "\\A\\s*Serial\\s*number\\s*is\\s*(.*)\\Z", //5
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                String tmp = "";
                // BIOS and loader versions are joined into one labelled string with two spaces
                // between the parts.
                tmp = "BIOS version: " + ops[0].getString(0) + "  loader version: " + ops[1].getString(0);
                currentSwitch.setFabricOs(tmp);

                // The field "kernelOs" stores the "kickstart version" and
                // "system version"; "fabricOs" stores the BIOS and loader versions
                tmp = "kickstart version: " + ops[2].getString(0) + "  system version: " + ops[3].getString(0);
                currentSwitch.setKernelOs(tmp);

                // The model number is stored as the switch type, next to the serial number.
                currentSwitch.setType(ops[4].getString(0));
                currentSwitch.setSerialNumber(ops[5].getString(0));
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    /**
     * Registers the interface brief section, which adds one port per interface line.
     */
    private void initStateCiscoInterfaceBrief(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\A(\\s*fc.*)\\Z", //0
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                int start = 0;
                int stop = 0;
                String interfaceMode = "";
                String line = ops[0].getString(0);
                // Fields are cut from fixed columns, and each cut runs only when the line reaches
                // that column's end. Lines shorter than 11 characters add no port, and the number
                // is characters 0 to 11, trimmed.
                if (line.length() >= 5 + 6) {
                    CapSwitchPort capSwitchPort = new CapSwitchPort();
                    start = 0;
                    stop = 11;
                    capSwitchPort.setNumber(line.substring(start, stop).trim());

                    // The state is characters 33 to 50, read only when the line is at least 50
                    // long.
                    if (line.length() >= 17 + 33) {
                        start = 33;
                        stop = 50;
                        capSwitchPort.setState(line.substring(start, stop).trim());
                    }

                    // The mode starts as Unknown and is replaced by characters 18 to 25 once the
                    // line reaches 25. Any line long enough for the next part already replaced
                    // Unknown.
                    interfaceMode = "Unknown";
                    if (line.length() >= 18 + 7) {
                        start = 18;
                        stop = 25;
                        interfaceMode = line.substring(start, stop).trim();
                    }
                    // Characters 25 to 33, and below 56 to 61, are appended to the mode with a " |
                    // " separator. For example, a 40-character line gives a number and a two-part
                    // mode, but no state and no speed.
                    if (line.length() >= 25 + 8) {
                        start = 25;
                        stop = 33;
                        if (interfaceMode.length() > 0) {
                            interfaceMode = interfaceMode + " | ";
                        }
                        interfaceMode = interfaceMode + line.substring(start, stop).trim();
                    }
                    if (line.length() >= 56 + 5) {
                        start = 56;
                        stop = 61;
                        if (interfaceMode.length() > 0) {
                            interfaceMode = interfaceMode + " | ";
                        }
                        interfaceMode = interfaceMode + line.substring(start, stop).trim();
                    }
                    capSwitchPort.setMode(interfaceMode);

                    // The speed is characters 61 to 66, read only when the line is at least 66
                    // long.
                    if (line.length() >= 61 + 5) {
                        start = 61;
                        stop = 66;
                        capSwitchPort.setSpeed(line.substring(start, stop).trim());
                    }
                    currentSwitch.getPorts().add(capSwitchPort);

                }
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        actions.getParseOps()[0].setAppendValues(true, "###");
        actions.setRepeat(true);
        stateVector.add(state);
    }

    private void initStateCiscoPortInternalInfo(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\A\\s*Switch\\s*WWN\\s*(.*)\\Z", //0
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Stores the text after Switch WWN as the current switch's WWN.
                currentSwitch.setWwn(ops[0].getString(0));
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    private void initStateCiscoPortWWNinfo(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\A\\s*Port\\s*WWN\\s*is\\s*(.*)\\Z", //0
        };
        actions = new ProcessActions(process2Patterns) {

            // This counter lives as long as this action object and is reset when a new current
            // switch is seen. Each "Port WWN
            // is" line is given to the next port in the order the interface brief state added
            // them. WWN lines beyond the number of known ports are dropped.
            int index = 0;
            CapSwitch indexedSwitch = null;

            @Override
            void perform(ParseOp[] ops) {
                if (indexedSwitch != currentSwitch) {
                    indexedSwitch = currentSwitch;
                    index = 0;
                }
                // Checking the port count first keeps index inside the ports list.
                if (currentSwitch.getPorts().size() > index) {
                    ((CapSwitchPort) currentSwitch.getPorts().get(index++)).setWwn(ops[0].getString(0));
                }
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        actions.setRepeat(true);
        stateVector.add(state);
    }

    private void initStateCiscoRunningConfig(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\A\\s*switchname\\s*(.*)\\Z", //0
            "\\A\\s*ip\\s*default\\-gateway\\s*(.*)\\Z", //1
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                // Name and default gateway both come from the running configuration lines.
                currentSwitch.setName(ops[0].getString(0));
                currentSwitch.setGateway(ops[1].getString(0));
            }
        };
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    private void initStateCiscoZoneSet(Vector<StateMgmnt> stateVector, String aannounce) {
        StateMgmnt state = null;
        ProcessActions actions;
        String[] process2Patterns = {
            "\\A\\s*zone\\s*name\\s*(.*)\\Z", //0
            "\\A\\s*member\\s*[p|f]wwn\\s*(.+)\\Z", //1
        };
        actions = new ProcessActions(process2Patterns) {

            @Override
            void perform(ParseOp[] ops) {
                CapSwitchZone capSwitchZone = new CapSwitchZone();
                // The effective configuration is created on first use, so this section also works
                // for a switch that has none yet.
                if (currentSwitch.getEffectiveCfg() == null) {
                    CapSwitchEffectiveCfg c = new CapSwitchEffectiveCfg();
                    currentSwitch.setEffectiveCfg(c);
                }
                currentSwitch.getEffectiveCfg().getZonesVector().add(capSwitchZone);
                capSwitchZone.setName(ops[0].getString(0)); //0

                String tmp;
                tmp = ops[1].getString(0);
                String patt = ops[1].getAppendSeparator();
                // Member lines were appended with ###, so the split returns each WWN member. A
                // single member is kept unless it is UNSET.
                if (tmp.indexOf(patt) > -1) {
                    String tmpArray[] = tmp.split(patt);
                    for (int i = 0; i < tmpArray.length; i++) {
                        capSwitchZone.getMembers().add(tmpArray[i]);
                    }
                } else {
                    // Skip members reported as UNSET
                    if (!tmp.equals("UNSET")) {
                        capSwitchZone.getMembers().add(tmp);
                    }
                }
            }
        };
        actions.getParseOps()[0].setNoValues(2);
        actions.getParseOps()[1].setAppendValues(true, "###");
        actions.setRepeat(true);
        state = new StateMgmnt(aannounce, 3, actions);
        stateVector.add(state);
    }

    /**
     * Wraps Integer.parseInt so that any string it rejects, null and empty included, yields -1. A
     * caller cannot tell a literal -1 from a failed parse.
     */
    private static int parseInt(String integer) {
        int retVal = -1;
        try {
            retVal = Integer.parseInt(integer);
        } catch (NumberFormatException e) {
            retVal = -1;
        }
        return retVal;
    }

    /**
     * Substring test that returns true as soon as any criterion occurs anywhere in the line. An
     * empty criteria array gives false, and an empty criterion would match every line.
     */
    static boolean findExlusions(String[] excludeCriteria, String inputStr) {
        for (int i = 0; i < excludeCriteria.length; i++) {
            if (inputStr.indexOf(excludeCriteria[i]) > -1) {
                return true;
            }
        }
        return false;
    }
}
