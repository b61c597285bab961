package com.emc.clariion.capdata;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.IInputInterface;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CapGenerate  {
    private static Debuggable _debug = new Debuggable(CapGenerate.class.getName(),false);

    private Vector<StateMgmnt> states = new Vector<StateMgmnt>();
    private Vector<ParserSet>  parserSets = new Vector<ParserSet>();
   
    Cap      capData = new Cap();
    CapSp    currentSp;
    private StateMgmnt currentState = new StateMgmnt("", 2);
    private ParserSet  currentParseSet;
    
    /**
     * Base class for the parsers of the individual input files.
     */
    public class FileParser {
        private Pattern _pattern;
        protected File  _file;
        protected File  _parseFile;
        
        public FileParser(Pattern p) {
            _pattern = p;
        }
        
        public File getFile() {
            return _file;
        }
        
        public void setup(File file) {
            _file = file;
            _parseFile = _file;
        }
        
        /**
         * The whole file name must match the pattern, not just a part of it.
         */
        public boolean match(File file) {
            return Pattern.matches(_pattern.pattern(), file.getName());
        } 
        
        public FileInput getFileInput() throws Exception {
            FileReader fileReader = new FileReader(_parseFile);
            BufferedReader bReader = new BufferedReader(fileReader);
            return new FileInput(_parseFile.getAbsolutePath(), bReader);  
        }
        
        /**
         * Read and parse failures are reported and swallowed, so callers continue with whatever
         * data was collected.
         */
        public void parse() {
            try {
                parseBufferedReader(getFileInput());
            } catch (Exception ex) {
                Logger.report(ex);
            }
        }
    }
    
    private ArrayList<FileParser> _fileParsers;
    
    private FileParser getFileParser(File f) {
        for (FileParser fp : _fileParsers) {
            if (fp.match(f)) {
                return fp;
            }
        }
        return null;
    }

    /**
     * Determines the SP of the file where needed, parses the file with the
     * matching file parser and returns the collected data.
     */
    public Cap parseTextFile(File file) {
        // The parser list is built again on every call before a parser is selected.
        initFileParsers();

        // Files matching the SP-independent patterns keep the previous currentSp; others replace
        // it, with null when no SP can be determined.
        boolean isSpIndependentFile = isSpIndependentFile(file);
        try {
            if (!isSpIndependentFile) {
                currentSp = getSP(file);
            }
        } catch (Exception ex) {
            Logger.report(ex);
        }
        // Parsers are tried in list order and the first match wins; when none matches, p is null
        // and setup throws NullPointerException.
        FileParser p = getFileParser(file);  
        p.setup(file);
        p.parse();
        // The source is recorded even when parsing failed, because parse() catches and only
        // reports exceptions.
        capData.addSource(file);
        System.gc();
        return capData;
    }
    
    public boolean isSpIndependentFile(File file) {
        String fileName = file.getName();
        for (int i = 0; i < spIndependentFileNamePatterns.length; i++) {
            if (Pattern.matches(spIndependentFileNamePatterns[i].pattern(), fileName)) {
                return true;
            }
        }
        return false;
    }

    private CapSp getSP(File file) {
        return getSP(file.getAbsolutePath());
    }

    private CapSp getSP(String sourceFile) {
        // example of report file name:
        // SPA_ReportClariion_A_20050708173620.txt

        _debug.debugMessage(sourceFile);
        // The optional underscore and digits allow names like
        // "SPA_ReportClariion_A_20050708173620.txt". These patterns are tried before the looser
        // SPA/SPB checks, so a report name decides the SP even if the path also contains "SPB".
        Pattern patternA = Pattern
                .compile("\\A.*ReportClariion.*A(\\_){0,1}\\d*.txt\\Z");
        Pattern patternB = Pattern
                .compile("\\A.*ReportClariion.*B(\\_){0,1}\\d*.txt\\Z");
        Matcher matcherA = patternA.matcher(sourceFile);
        Matcher matcherB = patternB.matcher(sourceFile);

        if (matcherA.matches()) {
            return capData.getSpA();
        } else if (matcherB.matches()) {
            return capData.getSpB();
        } else if (Pattern.matches("\\A.*SPA.*.txt\\Z", sourceFile)) {
            return capData.getSpA();
        } else if (Pattern.matches("\\A.*SPB.*.txt\\Z", sourceFile)) {
            return capData.getSpB();
        } else {
            _debug.debugMessage("Could not determine SP from "+sourceFile);
            return null;
        }
    }

    private void parseMetaLunBufferedReader(IInputInterface ive)
        throws Exception {
        // The state numbers act as list selectors: state n uses nameListn for name lookup.
        int state = 1;// States: 1=header, 2=metaLun,
                        // 3=components, 4=lunCount, 5=component info, 6=end
        String line = null; // "current line"
        String tokens[] = null;

        Pattern pattern = Pattern.compile(":");

        Formatter.instance().setInput(ive);
        String[] nameList1 = {
            "Can a LUN or a metaLUN be expanded on this system",
            "Number of metaLUNs in the system",
            "Maximum Number of metaLUNs per system",
            "Luns that are participated in metaLUNs",
            "Luns that are available for expansion",
            "Maximum Number of Components per metaLUN",
            "Maximum Number of LUNs per Component"};

        String[] nameList2 = {
            "MetaLUN Number", 
            "MetaLUN Name", 
            "MetaLUN WWN",
            "Default Owner",
            "Auto-assign", 
            "Expansion Rate",
            "Bind Offset",
            "Can metaLUN Be Expanded",
            "Current State",
            "Current Owner",
            "Percent Expanded",
            "Total User Capacity (Blocks/Megabytes)", 
            "Actual User Capacity (Blocks/Megabytes)",
            "Auto-trespass", 
            "Is Redundant", 
            "Drive Type",
            "Element Size Multiplier", 
            "Read Histogram[0]", 
            "Read Histogram[1]", 
            "Read Histogram[2]", 
            "Read Histogram[3]",
            "Read Histogram[4]", 
            "Read Histogram[5]", 
            "Read Histogram[6]",
            "Read Histogram[7]", 
            "Read Histogram[8]", 
            "Read Histogram[9]", 
            "Read Histogram Overflows",
            "Write Histogram[0]", 
            "Write Histogram[1]", 
            "Write Histogram[2]", 
            "Write Histogram[3]",
            "Write Histogram[4]", 
            "Write Histogram[5]", 
            "Write Histogram[6]", 
            "Write Histogram[7]",
            "Write Histogram[8]", 
            "Write Histogram[9]", 
            "Write Histogram Overflows",
            "Read Requests", 
            "Write Requests",
            "Blocks Read", 
            "Blocks Written"};

        String[] nameList3 = {"Components"};

        String[] nameList4 = {
            "Number of LUNs", 
            "LUNs"};

        String[] nameList5 = {
            "LUN Number", 
            "LUN Name",
            "LUN WWN", 
            "RAID Type"};

        /*
         * Each line is split into node name and value. Within a state the
         * node names are matched in the order of the state's name list. When
         * a name does not match, the state is changed and the finished
         * containers are added to their parents.
         */

        CapMetaLuns metaLUNs = new CapMetaLuns();
        CapMetaLun metaLUN = new CapMetaLun();
        CapMetaLunComponent component = new CapMetaLunComponent();
        CapMetalunLun lun = new CapMetalunLun();

        // Starts at -1 so the first findIndex search begins at index 0.
        int nameIndex = -1;

        String nodeName = null;
        String nodeValue = null;
        boolean mismatch = false;
        int numTokens = 0;
        boolean isNode = false;
        int noLine = 0;

        while (state != 6) {

            // the default value is false, once mismatched then reset it to true 
            mismatch = false;
            
            // Replaced on each line by split below when a line exists, so this array only matters
            // on end of input.
            tokens = new String[3];
            
            // save the state to compare with the new state on a mismatch
            int state_Save = state;
            
            isNode = false;
            noLine++;
            numTokens = 0;

            Formatter.instance().getLine(3); // 3=WHITESPACE
                                             // AND TAB
            line = Formatter.instance().getCurrentLine();

            for (int i = 0; i < tokens.length; i++) {
                tokens[i] = null;
            }
            if (line != null) {
                // Splitting with limit 2 keeps any further colons inside the value, so "Time:
                // 12:30" gives name "Time" and value "12:30". A line without a colon yields one
                // token and is not a node.
                tokens = pattern.split(line, 2);
            } else {
                state = 6;
                mismatch = true;
            }

            if (line != null) {
                for (int i = 0; i < tokens.length; i++) {
                    // Every element from split is non-null, so this count equals the token count
                    // from split.
                    tokens[i] = tokens[i].trim();
                    if (tokens[i] != null) {
                        numTokens++;
                    }
                }
                // Only a line with both a name and a value counts as a node; section headings and
                // blank lines leave isNode false, so nameIndex keeps its old value.
                if (numTokens == 2) {
                    isNode = true;
                }
            }

            if (isNode) {
                nodeName = tokens[0];
                nodeValue = tokens[1];

                // findIndex yields -1 if the name does not match. Use index
                // to set value in section below.
                switch(state) {
                case 1: { // See nameList1
                    // The search starts after the previous index, so names must appear in list
                    // order. A repeated or out-of-order name returns -1 and is treated as a state
                    // change.
                    nameIndex = findIndex(nodeName, nameList1, nameIndex);
                    break;
                }
                case 2: { // See nameList2
                    nameIndex = findIndex(nodeName, nameList2, nameIndex);
                    break;
                }
                case 3: { // See nameList3
                    nameIndex = findIndex(nodeName, nameList3, nameIndex);
                    break;
                }
                case 4: { // See nameList4
                    nameIndex = findIndex(nodeName, nameList4, nameIndex);
                    break;
                }
                case 5: { // See nameList5
                    nameIndex = findIndex(nodeName, nameList5, nameIndex);
                    break;
                }
                }
            }

            // A -1 index means the line did not continue the current section, so the transition
            // table below decides the next state from the line itself.
            if (nameIndex == -1) {
                // Set mismatch to force output since it is time to change
                // indentation level.
                mismatch = true;
                switch(state) {
                case 1: {
                    if (line == null) {
                        state = 6;
                    }
                    if (line != null && line.startsWith("Request failed")) {
                        state = 6;
                    }

                    if (isNode && nodeName.equals("MetaLUN Number")) {
                        state = 2;
                        nameIndex = 0;
                    }
                    break;
                }
                case 2: {
                    // line is not null here, because a null line has already set the state to 6,
                    // so startsWith cannot be reached with null.
                    if (line.startsWith("Components:")) {
                        state = 3;
                        nameIndex = 0;
                    }
                    break;
                }
                case 3: {
                    if (isNode && nodeName.equals("Number of LUNs")) {
                        state = 4;
                        nameIndex = 0;
                    }
                    break;
                }
                case 4: {
                    if (line.startsWith("LUN Number")) {
                        state = 5;
                        nameIndex = 0;
                    }
                    break;
                }
                case 5: {
                    if (line == null) {
                        state = 6;
                    }
                    // These checks are not exclusive; if several names could match, the last
                    // assignment wins. Each sets nameIndex to 0, matching the first entry of the
                    // new state's list.
                    if (isNode && nodeName.equals("MetaLUN Number")) {
                        state = 2;
                        nameIndex = 0;
                    }
                    if (isNode && nodeName.equals("Number of LUNs")) {
                        state = 4;
                        nameIndex = 0;
                    }
                    if (isNode && nodeName.equals("LUN Number")) {
                        state = 5;
                        nameIndex = 0;
                    }
                    break;
                }
                case 6:{
                    //No action
                    break;
                }
                default: {
                    _debug.debugMessage("Error parsing metaLUN file, unknown states");
                    break;
                }
                }
            }

            // If the current state has unmatched depth/name, we must add the
            // finished containers to their parents.
            if (mismatch) {
                // Compare the saved state with the new state
                switch(state_Save) {
                    // Only leaving state 5 flushes containers, because a LUN is the innermost
                    // level and its end closes the component and possibly the metaLUN. Order
                    // matters: LUN into component, component into metaLUN, metaLUN into the list.
                    case 5: {
                        // At end of input the pending LUN, component and metaLUN are added once
                        // without allocating new ones, since the loop ends.
                        if(state == 6) {
                            component.addLun(lun);
                              
                            metaLUN.addComponent(component);
                             
                            metaLUNs.addMetaLuns(metaLUN);
                        }
                        // Another "LUN Number" starts a sibling LUN in the same component, so only
                        // the LUN is flushed and replaced.
                        if(state == 5) {
                            component.addLun(lun);
                             
                            lun = new CapMetalunLun();                            
                        }
                        // "Number of LUNs" starts a new component inside the same metaLUN.
                        if (state == 4) {
                            component.addLun(lun);
                            
                            lun = new CapMetalunLun();

                            metaLUN.addComponent(component);
                             
                            component = new CapMetaLunComponent();
                             
                        }
                        // "MetaLUN Number" starts a new metaLUN, so every level is flushed and
                        // replaced.
                        if (state == 2) {
                            component.addLun(lun);
                             
                            lun = new CapMetalunLun();

                            metaLUN.addComponent(component);
                             
                            component = new CapMetaLunComponent();

                            metaLUNs.addMetaLuns(metaLUN);
                            metaLUN = new CapMetaLun();
                        }
                        break;
                    }
                    
                }
            }

            // States 3 and 4 store nothing; their names only advance the state. The continue skips
            // nothing here, since it is the last step of the loop.
            if (isNode && (nameIndex != -1)) {
                switch(state) {
                case 1: {
                    metaLUNs.setValue(nameIndex, nodeValue);
                    continue;
                }
                case 2: {
                    metaLUN.setValue(nameIndex, nodeValue);
                    continue;
                }
                case 5: {
                    lun.setValue(nameIndex, nodeValue);
                    continue;
                }
                }
            }
        }
        // The list is stored only if setValue marked it modified, so a file with no recognized
        // values leaves capData unchanged.
        if (metaLUNs.getIsModified()) {
            capData.setMetaLun(metaLUNs);
        }
    }

    private void parseSnapCloneBufferedReader(IInputInterface ive)
        throws Exception {
        // See parseMetaLunBufferedReader

        int state = 1;// States: 1=header, 2=snapclone header,
                        // 3=cloneInfo, 4=clone, 5 = End

        String line = null;
        String tokens[] = null;
        Pattern pattern = Pattern.compile(":");

        Formatter.instance().setInput(ive);

        String[] nameList1 = {
            "CanCreate", 
            "MaxCloneGroupsUsingCPL", 
            "MaxClonesPerGroup",
            "MaxLUNsPerSource", 
            "MaxCloneMemory",
            "Cpl", 
            "CplSPA", 
            "CplSPB", 
            "MinCplSize", 
            "DriverVersion",
            "AvailableLUNs", 
            "AllowProtectedRestore"};

        String[] nameList2 = {
            "Name", 
            "CloneGroupUid", 
            "InSync",
            "Description", 
            "QuiesceThreshold", 
            "SourceMediaFailure",
            "IsControllingSP", 
            "SourceLUNSize",
            "CloneCount", 
            "Sources"};

        String[] nameList3 = {"Clones"
        };

        String[] nameList4 = {
            "CloneID", 
            "CloneState", 
            "CloneCondition",
            "AvailableForIO", 
            "CloneMediaFailure", 
            "IsDirty",
            "PercentSynced", 
            "RecoveryPolicy", 
            "SyncRate",
            "CloneLUNs", 
            "UseProtectedRestore",
            "IsFractured"};

        /*
         * Each line is split into node name and value. Within a state the
         * node names are matched in the order of the state's name list. When
         * a name does not match, the state is changed and the finished
         * containers are added to their parents.
         */
        CapSnapClone capSnapClone = new CapSnapClone();
        CapCloneGroup snapGroup = new CapCloneGroup();
        CapClone snapClone = new CapClone();

        // State variables
        int nameIndex = -1;

        String nodeName = null;
        String nodeValue = null;
        boolean mismatch = false;
        int numTokens = 0;
        boolean isNode = false;
        boolean isAvailable = true;

        while (state != 5) {
            tokens = new String[3];
            int state_Save =state;
            mismatch = false;
            isNode = false;
            numTokens = 0;

            // The line mode comes from the formatter's current state, unlike the metaLUN parser,
            // which always asks for mode 3.
            Formatter.instance().getLine(Formatter.instance().getState());
            for (int i = 0; i < tokens.length; i++) {
                tokens[i] = null;
            }
            line = Formatter.instance().getCurrentLine();
            if (line != null) {
                tokens = pattern.split(line, 2);
            } else {
                // End of input: finish and flush the pending entries.
                state = 5;
                mismatch = true;
            }

            if (line != null) {
                for (int i = 0; i < tokens.length; i++) {
                    tokens[i] = tokens[i].trim();
                    if (tokens[i] != null) {
                        numTokens++;
                    }
                }
                if (numTokens == 2) {
                    isNode = true;
                }
            }

            if (isNode) {
                nodeName = tokens[0];
                nodeValue = tokens[1];
                switch(state) {
                case 1: { // See nameList1
                    nameIndex = findIndex(nodeName, nameList1, nameIndex);
                    break;
                }
                case 2: { // See nameList2
                    nameIndex = findIndex(nodeName, nameList2, nameIndex);
                    break;
                }
                case 3: { // See nameList3
                    nameIndex = findIndex(nodeName, nameList3, nameIndex);
                    break;
                }
                case 4: { // See nameList4
                    nameIndex = findIndex(nodeName, nameList4, nameIndex);
                    break;
                }
                }
            }

            isAvailable = true;
            if (nameIndex == -1) {
                // Set mismatch to force output since it is time to change
                // indentation level.
                mismatch = true;
                switch(state) {
                        case 1: {
                            if (line == null) {
                                state = 5;
                            }

                            if (isNode && nodeName.equals("Name")) {
                                state = 2;
                                nameIndex = 0;
                            }

                            break;
                        }
                        case 2: {
                            // A "Clones:" line ending in "Not Available" marks a group with no
                            // clone entries; it is flushed on the switch to state 3 because no
                            // clone will close it later.
                            if (line.startsWith("Clones:")) {
                                if (line.endsWith("Not Available")) {
                                    // A group without clones is added right away.
                                    isAvailable = false;
                                }
                                state = 3;
                                nameIndex = 0;
                            }
                            break;
                            }
                        case 3: {
                            if (isNode && nodeName.equals("CloneID")) {
                                state = 4;
                                nameIndex = 0;
                            }
                            // Name starts the next clone group.
                            if ((isNode && nodeName.equals("Name"))) {
                                state = 2;
                                nameIndex = 0;
                            }
                            break;
                            }
                        case 4: {
                            if (isNode && nodeName.equals("CloneID")) {
                                state = 4;
                                nameIndex = 0;
                            }
                            if (isNode && nodeName.equals("Name")) {
                                state = 2;
                                nameIndex = 0;
                            }
                            break;
                            }
                        case 5: {//No action
                            break;
                        }
                        default: {
                            _debug.debugMessage("Error parsing snapclone file, unknown information format");
                            break;
                            }
                    }
            }

            if (mismatch) {
                // Compare the saved state with the new state
                switch(state_Save) {
                    case 2: {
                        // Groups with clones are flushed only when leaving state 4, so this branch
                        // covers just the empty-group case and keeps each group from being added
                        // twice.
                        if (!isAvailable&&state==3) {
                            capSnapClone.addCapCloneGroup(snapGroup);
                            snapGroup = new CapCloneGroup();
                        }
                        break;
                    }
                    case 4: {
		                // End of input flushes the pending clone and its group without allocating
		                // new ones.
		                if(state==5) {
		                     snapGroup.addCapClone(snapClone); 
		                     capSnapClone.addCapCloneGroup(snapGroup);
		               
		                }
		                // A new "CloneID" means the previous clone in this group is complete.
		                if(state==4) {
		                    snapGroup.addCapClone(snapClone);
		                    snapClone = new CapClone();    
		                }
		                // A new "Name" starts the next group, so both the clone and its group are
		                // flushed and replaced.
		                if(state==2) {
                               snapGroup.addCapClone(snapClone);
		                    snapClone = new CapClone();
			                     
	                               capSnapClone.addCapCloneGroup(snapGroup);
                                       snapGroup = new CapCloneGroup();
		                }
                                break;
                    }
                }
            }

            if (isNode && (nameIndex != -1)) {
                switch(state) {
                        case 1: {
                            setValue_CapSnapClone(capSnapClone,nameIndex,nodeValue);
                            continue;
                            }
                        case 2: {
                            snapGroup.setValue(nameIndex, nodeValue);
                            continue;
                            }
                        case 4: {
                            snapClone.setValue(nameIndex, nodeValue);
                            continue;
                            }
                    }
            }
        }
        if (capSnapClone.getIsModified()) {
            capData.setCapSnapClone(capSnapClone);
        }
        return;
    }
    
    public void setValue_CapSnapClone(CapSnapClone capSnapClone,int nameIndex, String nodeValue)
    {   
    	// The range 0..11 covers the entries of nameList1; any of them marks the block modified so
    	// it is stored in capData.
    	if(nameIndex >= 0 && nameIndex <= 11)
         capSnapClone.setIsModified(true);
    	 
    	
    	 switch(nameIndex) { case 0 :  capSnapClone.setCanCreate(nodeValue);break;
    	 case 1 :  capSnapClone.setMaxCloneGroupsUsingCPL(nodeValue);break;
    	 case 2 : capSnapClone.setMaxClonesPerGroup(nodeValue);break;
    	 case 3 :  capSnapClone.setMaxLUNsPerSource(nodeValue);break;
    	 case 4 : capSnapClone.setMaxCloneMemory(nodeValue);break;
         case 5 :  capSnapClone.setCpl(nodeValue);break;
    	 case 6 :
    	         capSnapClone.setCplSPA(nodeValue);
    	 	 // The CPL values of each SP also update LUN usage in capData, tagged "SP-A" or
    	 	 // "SP-B".
    	 	 getCapdata().updateCPLLunUsage(nodeValue,"SP-A");
    	         break;
    	 case 7 :
                 capSnapClone.setCplSPB(nodeValue);
                 getCapdata().updateCPLLunUsage(nodeValue,"SP-B");
                 break;
    	 case 8 :  capSnapClone.setMinCplSize(nodeValue);break; 
    	 case 9 :  capSnapClone.setDriverVersion(nodeValue);break;
    	 case 10 :  capSnapClone.setAvailableLUNs(nodeValue);break;
    	 case 11 :  capSnapClone.setAllowProtectedRestore(nodeValue);break;
    	 default :  Logger.report("ErrorInfo:Index="+nameIndex);Logger.report("DebugInfo:"+"No such function in CapSnapClone"); break; } 
    }

    /**
     * Iterate over array, starting after the given index, until match of
     * current node name is found.
     * 
     * @return index of the matching name, or -1 if none matches
     */
    private int findIndex(String nodeName, String[] nameList, int nameIndex) {
        // Returns the first match after nameIndex; passing -1 searches the whole list.
        for (int i = nameIndex + 1; i < nameList.length; i++) {
            if (nodeName.equals(nameList[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches the current line against the block headings and the parser
     * sets and advances the input accordingly.
     */
    public void findHeading() throws Exception {
        // Comment lines are skipped with mode 2 before any heading matching is done.
        if (Formatter.instance().isComment()) {
            Formatter.instance().getLine(2);
            return;
        }

        int numStates = states.size();

        // Match block heading with list of expected blocks.
        // Call getLine on match, no match throws current line
        // away.
        for (int i = 0; i < numStates; i++) {
            StateMgmnt thisState = states.get(i);
            // Block headings are checked before parser sets, so a line matching both starts a new
            // block. The previous state is marked used before it is replaced.
            if (thisState.match(Formatter.instance().getCurrentLine())) {
                if (currentState != null) {
                    currentState.setUsed();
                }
                currentState = thisState;

                if(Formatter.instance().getDebug()) {
                  
                 _debug.debugMessage("NEXT BLOCK: " + thisState.getBlockId() );
                }
                // Each block decides the line mode used for its following lines.
                Formatter.instance()
                        .getLine(thisState.getNextState());
                return;
            }
        }

        //
        // Get next portion of current Block. Match each parsing
        // set in order looking for match of label.
        //
        for (int i = 0; i < parserSets.size(); i++) {
            ParserSet parser = parserSets.get(i);
            if (parser.match(Formatter.instance().getCurrentLine())) {
                currentParseSet = parser;                
                if(Formatter.instance().getDebug()) {
                  
                _debug.debugMessage("NEXT SET: " + parser.getId() );
                }
                Formatter.instance().getLine(
                        4);
                return;
            }
        }
        
        // A line that matches nothing is discarded by reading the next line in mode 2.
        Formatter.instance().getLine(2);
        return;
    }
    
}
