/*
 * Reads storage-array configuration and status output (plain text command logs, single text files
 * and zip bundles) and fills one shared Cap model with SPs, hosts, HBAs, storage groups, mirrors,
 * clones, metaLUNs, enclosures and I/O modules. Generic command output goes through
 * parseBufferedReader, which points the singleton Formatter at the input and loops on its state.
 * In that loop findHeading picks a heading state or a ParserSet, and the ProcessActions callbacks
 * built in initParseSets write the captured regex groups into the model. Some inputs get their own
 * line readers instead (metaLUN, metaLUN debug table, clone, SP revision, FBI entries) or are
 * loaded by other builders (common XML, DRT, HA reports). The callbacks share mutable "current"
 * fields such as currentSp, currentStorageGroup, currentMirrorView and currentAsyncMirror, so a
 * child record attaches to whichever parent was parsed last, and currentSp must be chosen from the
 * file or zip name before a file's lines are read.
 */
package com.emc.clariion.capdata;

import com.emc.clariion.capdata.CommonXMLSAX.CapBuilder;
import com.emc.clariion.capdata.GetAllConverter.GetAllConverter;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.IInputInterface;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

////////////////////////////////////////////////////////////////////////////////////////
//
//       Class:  CapGenerate
//
// Description:  The class was added to allow separating the traversal of
//               the cap file from the parsing of the text that should be parsed.
//               A Cap object will be returned that will have all the atributes
//               that were parse from the cap file.
//
//
//-------------------------------------------------------------------------    --------
////////////////////////////////////////////////////////////////////////////////////////

/**
 * Encompasses logic required for parsing <br>
 * backend cli commands and forming appropriate cap constructs
 */
public class CapGenerate
{
    /**
     * Matches the start of a CLI command line in any case: the tool name with an optional "sec" or
     * "cim" part, an optional four-character ".exe" suffix (its dot is unescaped, so any character
     * passes there), an optional "-np" flag, and the spaces around them. initParseSets writes the
     * same prefix out inline in each of its heading patterns.
     */
    public static final String REGEX_NAVICLI = "(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*";

    /****Debuggable object ***/
    private static Debuggable _debug = 
                new Debuggable(CapGenerate.class.getName(), false);
    
    /**
     * Receives this instance at construction; its initStates supplies the vector that is then held
     * in states.
     */
    private CapGenerateStates generatorStates;
    /**
     * Heading states, which findHeading tries first and in list order. The constructor replaces
     * this vector with the one initStates returns, and initParseSets then appends the two mirror
     * sync info states to it, so those two calls must stay in that order.
     */
    private Vector<StateMgmnt> states = new Vector<StateMgmnt>();
    /**
     * Command parser sets, each pairing a heading pattern with a vector of selectors. findHeading
     * takes the first set whose match accepts the line, so the order in which initParseSets adds
     * them is the matching priority.
     */
    private Vector<ParserSet> parserSets = new Vector<ParserSet>();
    
    /**
     * Names of the HA report entries already loaded by parseZipFile. Nothing clears it, so an
     * entry with the same name in a later zip parsed by this same instance is skipped.
     */
    private ArrayList<String> haReportList = new ArrayList<String>();

    // Following instance objects used in parsing methods
    Cap  capData = new Cap();
    /**
     * SP that the input being parsed belongs to. parse and parseZipFile set it from the file name,
     * and parseTextFile does so for SP-dependent files. Many callbacks compare their SP letter
     * with its id or write into it, so it has to refer to an SP while those parser sets run.
     */
    CapSp  currentSp;
    /**
     * Host that HBA records go to. The HBA information action sets it from the server name and
     * address, and the host-file parser sets it from the file name before that file is parsed.
     */
    CapHost currentHost;
    /**
     * HBA that the per-port action writes into. The HBA information action sets it, so an HBA's
     * block has to come before the block that lists its ports.
     */
    CapHba currentHba;
    /**
     * Handed to other classes through getFlareLUToIDMLUN; no method of this class adds entries to
     * it.
     */
    private HashMap<Integer, CapLun> flareLUtoIDMLUN = new HashMap<Integer, CapLun>();
    // Snapview components
    CapSnapClone capSnapClone = new CapSnapClone();
    /**
     * Clone group built by the last clone group list action; the clone action attaches each clone
     * to this group, so clones land under the group listed just before them. The capSnapClone
     * field above receives the groups, whereas parseSnapCloneBufferedReader fills a local of the
     * same name and stores that into capData.
     */
    CapCloneGroup capCloneGroup = new CapCloneGroup();
    CapClone capClone = new CapClone();
    /**
     * Pending storage group. The storage group action either adds this object to capData or swaps
     * in the stored group with the same name, sets its fields and then starts a fresh object. The
     * HBA and HLU pair actions write into whatever object the field holds at the moment they run.
     */
    CapStorageGroup currentStorageGroup = capData.sgroupInstance();
    CapMetaLuns currentMetaLun = new CapMetaLuns();
    // MirrorView components
    CapMirrorViews currentMirrorViews = new CapMirrorViews();
    /**
     * Most recent mirror view; the image actions attach their images to it, so each image belongs
     * to the view listed before it. The currentMirrorViews field above is the array-level holder:
     * view actions add to it, and the maximum-mirrors action and the mirror sync info state store
     * it into capData.
     */
    CapMirrorView currentMirrorView = new CapMirrorView();
    CapMirrorImage currentMirrorImage = new CapMirrorImage();
    /**
     * The enclosure action registered under the label "DAE" reloads this from capData before it
     * records a fault state, and then stores it back.
     */
    CapBusEnclosureState busEnclosure = new CapBusEnclosureState();
    /**
     * Async mirror chain: an image action attaches to currentAsyncMirror, and the snapshot and SAN
     * copy actions attach to currentAsyncMirrorImage. The input therefore has to list a mirror,
     * then its images, then each image's sessions.
     */
    CapAsyncMirror currentAsyncMirror = new CapAsyncMirror();
    CapAsyncMirrorImage currentAsyncMirrorImage = new CapAsyncMirrorImage();
    CapAsyncMirrorSnapshot currentAsyncMirrorSnapshot = new CapAsyncMirrorSnapshot();
    CapAsyncMirrorSancopy currentAsyncMirrorSancopy = new CapAsyncMirrorSancopy();
    /**
     * Async mirrors collected during one parseZipFile or parseTextFiles call, both of which reset
     * it on entry. Each async mirror action appends to it and passes this same list to currentSp.
     */
    Vector<CapAsyncMirror> asyncMirrors = new Vector<CapAsyncMirror>();
    /**
     * Filled by the mirror group list set: the limits action writes to currentMirrorGroups, and
     * each group or member action replaces the matching current object with a new one.
     */
    CapMirrorGroups currentMirrorGroups = new CapMirrorGroups();
    CapMirrorGroup currentMirrorGroup = new CapMirrorGroup();
    CapMirrorGroupMirror currentMirrorGroupMirror = new CapMirrorGroupMirror();

    /**
     * Searched by getLustat; nothing in this class adds entries to it.
     */
    ArrayList<CapLustat> lustatList = new ArrayList<CapLustat>();

    String metaLunString;
    
    /**
     * Heading state of the block being read. It starts, and is reset at the start of each
     * parseBufferedReader call, as a default state with an empty name and next state 2.
     */
    private StateMgmnt currentState = new StateMgmnt("", 2); //Default State;

    /**
     * Parser set chosen by findHeading; the dispatch loop calls its parse while the formatter's
     * state is 4.
     */
    private ParserSet currentParseSet;

    /**
     * I/O module from the latest SP ID block of ioportconfig output, which the port action adds
     * ports to. It is null before the first module and after a module the SP rejected, and ports
     * are skipped while it is null.
     */
    private CapFlexIOModule _flexIOModule = null;
    
    /**
     * File-name parsers, built on first use by initFileParsers and searched in list order by
     * getFileParser.
     */
    private ArrayList<FileParser> _fileParsers;
    
    // Types of ZIP file entries that do not match any SP or cabinet ID,
    // and can be associated with the current SP.
    private static Pattern[] spIndependentFileNamePatterns = {
        ZipProcess.switchPattern,
        ZipProcess.metalunPattern,
        ZipProcess.clonePattern,
        ZipProcess.snapCopyPattern,
        ZipProcess.AsyncMirrorPattern,
        ZipProcess.hostFilePattern,
        ZipProcess.switchBrocadePattern,
        ZipProcess.switchMcDataPattern,
        ZipProcess.switchCiscoPattern,
        CapHaReport.getHAVTNamePattern(),
    };

    public Cap getCapdata()
    {
        return capData;
    }

    public CapSp getCurrentSp()
    {
        return currentSp;
    }
    public CapHost getCurrentHost()
    {
        return currentHost;
    }
    public CapHba getCurrentHba()
    {
        return currentHba;
    }

    /*
     * We need this map to map the flare LUs to their ID MLUs.
     */
    public HashMap<Integer, CapLun> getFlareLUToIDMLUN()
    {
        return flareLUtoIDMLUN;
    }

    /**
     * Linear search of lustatList for the first entry with this SP letter and index. For example
     * getLustat(5, 'B') returns the first entry whose getSpId is 'B' and whose getIndex is 5; it
     * returns null when none matches or the list is empty.
     */
    public CapLustat getLustat(int flarelu, char sp)
    {
        for(int i=0; i< lustatList.size(); i++)
        {
            CapLustat ls = lustatList.get(i);
            if ((ls.getSpId()==sp) &&
                (ls.getIndex()==flarelu))
                return ls;
        }
        return null;
    }

    public CapSnapClone getCapSnapClone()
    {
        return capSnapClone;
    }

    public CapCloneGroup getCapCloneGroup()
    {
        return capCloneGroup;
    }

    public CapClone getCapClone()
    {
        return capClone;
    }

    /**
     * Builds the heading states first and the parser sets second, because initParseSets appends to
     * the vector that initStates returns; with the calls reversed, the appended mirror sync info
     * states would be lost. Finally registers this instance with CapFieldSetter.
     */
    public CapGenerate()
    {
        generatorStates = new CapGenerateStates(this);   
        states = generatorStates.initStates();
        initParseSets();
        CapFieldSetter.setCapGenerate(this);
    }
    
    /**
     * Runs the default constructor and then replaces the model with the caller's Cap. A null
     * argument gets a fresh Cap, so capData is not null when construction ends.
     */
    public CapGenerate(Cap capData)
    {
        this();
        this.capData = capData;
        if (this.capData == null)
            this.capData = new Cap();
    }

    /**
     * Runs the generic heading-driven parse over one input. It resets the shared states and parser
     * sets, points the singleton Formatter at the input, and loops on the formatter state until
     * stateDone. An exception ends this input after it is logged, and whatever was already written
     * to capData stays there.
     */
    private void parseBufferedReader(IInputInterface iii) throws Exception
    {
        // The same state and parser set objects serve every input this instance reads, so clear
        // runs on all of them before a new input starts.
        clearStates();
        Formatter.instance().setInput(iii);
        // A block from the previous input must not carry on into this one, so the current state
        // goes back to the default.
        currentState =  new StateMgmnt("", 2); //Default State;

        try
        {
            while (!Formatter.instance().stateDone())
            {
                switch(Formatter.instance().getState())
                {
                    // State 0: read the next line and pass 2, so that the next round looks for a
                    // heading.
                    case 0:
                        Formatter.instance().getLine(2);
                        break;
                    // State 1: close the input; the loop only goes on while stateDone returns
                    // false.
                    case 1:
                        iii.close();
                        break;
                    // State 2: match the current line against the heading states and the parser
                    // sets.
                    case 2:
                        findHeading();
                        break;
                    // State 3: run the current heading block. If the block has no processes, or
                    // has the formatter's default ones, its action runs with the block's next
                    // state when it has an action; otherwise an end-marker line is stepped over by
                    // reading on with 2, and any other line makes the formatter skip the block. A
                    // block with processes of its own lets them parse it.
                    case 3: {
                        ProcessActions processes = currentState.getProcesses();
                        if (processes == null || processes == Formatter.instance().defaultProcess)
                        {
                            if (currentState.getAction() != null)
                                currentState.getAction().perform(currentState.getNextState());                            
                            else if (Formatter.instance().isEndMarker())
                            	Formatter.instance().getLine(2);
                            else
                            	Formatter.instance().genericSkipBlock(3);
                        }
                        else
                            processes.parse();
                        break;
                    }
                    // State 4: the parser set chosen by findHeading parses its part and receives
                    // this instance so that its selectors run against this parser.
                    case 4:
                        currentParseSet.parse(this);
                        break;
                    default:
                        break;
                }
            }
        }
        catch(Exception e)
        {
            // Logged and not rethrown, so the caller still receives the partly filled model.
            Logger.report(e);
        }
    }

    /**
     * Attempt to determine the SP from the file name.
     * Unable to determine SP, assume SP A.
     * @param file the bundle file name
     * @return SP object
     */
    public CapSp getSp(String file)
    {
        // The SP A test runs first, so a name that passes both tests counts as SP A. A name that
        // passes neither also falls back to SP A, with a debug message.
        if (ZipProcess.isSpA(file))
            return capData.getSpA();
        else if (ZipProcess.isSpB(file))
            return capData.getSpB();
        else  {
            _debug.debugMessage("Unable to determine SP from " + file);
            _debug.debugMessage("Assuming SPA");
            return capData.getSpA();
        }
    }

    /**
     * Parses one zip bundle into capData in fixed steps. It picks the SP from the zip name and
     * runs the generic parser over each collection-file selector. Next come the dedicated metaLUN,
     * clone, SP revision and metaLUN debug readers, the common XML build, the FBI merge, the DRT
     * parser and any new HA reports, and finally the zip is recorded as a source. Exceptions from
     * the generic parser, the XML builder and the FBI reader are caught inside those steps, while
     * a ZipException from a dedicated reader reaches the caller.
     */
    public Cap parseZipFile(ZipFile zipFile) throws Exception
    {
        // getSp falls back to SP A when the name indicates neither SP, so currentSp is set for the
        // whole bundle.
        currentSp = getSp(zipFile.getName());
        // A fresh list per bundle keeps the async mirrors of an earlier bundle off this bundle's
        // SP.
        asyncMirrors = new Vector<CapAsyncMirror>();

        // Scan the ZipFile for each file of interest
        int numberOfSelectors = ZipProcess.spcollectSelectors.length;
        // Selectors run in array order. A selector with no matching entry yields a null stream and
        // is skipped.
        for (int i = 0; i < numberOfSelectors; ++i) {
            Pattern selector = ZipProcess.spcollectSelectors[i];
            InputStream spCollect = ZipProcess.inputStreamFromZip(zipFile,selector);
            if (spCollect != null) {
                // ISO 8859-1 maps every byte to one character, so no byte sequence can make the
                // reader fail.
                InputStreamReader zin = new InputStreamReader(spCollect,"8859_1");  //8859 deals with umlaut
               BufferedReader buf = new BufferedReader(zin);
               // ZipInput carries the zip file and the selector along with the reader, and the
               // formatter reads and closes this entry through IInputInterface.
               parseBufferedReader(new ZipInput(zipFile,selector,buf));
            }
        }
        // Each ControlledExecute opens the first entry matching its pattern, runs one dedicated
        // reader on it and closes the streams. The metaLUN reader must run before the metaLUN
        // debug reader, because the debug reader looks metaLUNs up by number in
        // capData.getMetaLuns().
        ArrayList<ControlledExecute> arr = new ArrayList<ControlledExecute>();
        arr.add(new ControlledExecute(ZipProcess.metalunPattern) {
            @Override
            public void execute(IInputInterface iii) throws Exception {
                parseMetaLunBufferedReader(iii);
            }
        });
        arr.add(new ControlledExecute(ZipProcess.clonePattern) {
            @Override
            public void execute(IInputInterface iii) throws Exception {
                parseSnapCloneBufferedReader(iii);
            }
        });
        arr.add(new ControlledExecute(ZipProcess.spRevPattern) {
            @Override
            public void execute(IInputInterface iii) throws Exception {
                parseSpRevBufferedReader(iii);
            }
        });
        arr.add(new ControlledExecute(ZipProcess.metalunDebugPattern) {
            @Override
            public void execute(IInputInterface iii) throws Exception {
                parseMetaLunDebugBufferedReader(iii);
            }
        });
        for (ControlledExecute selector : arr){
            selector.process(zipFile);
        }
  
        // The common XML entry is built into the same capData. A failure is printed, and the
        // bundle's remaining steps still run.
        InputStream stream = ZipProcess.inputStreamFromZip(zipFile, ZipProcess.CommonXMLFilePattern);
        if (stream != null) {
            try {
                CapBuilder builder = new CapBuilder();
                builder.build(stream, capData);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        //Updates the cap model with FBI (Field Bulletin Information)
        InputStream fbiStream = ZipProcess.inputStreamFromZip(zipFile, ZipProcess.fbiPattern);
        // The FBI entry is itself read as a zip by parseFbiBufferedReader, and the records it
        // returns are merged into capData by CapRlsData.updateCap.
        if (fbiStream != null) {
            Vector fi = parseFbiBufferedReader(zipFile, fbiStream);
            CapRlsData.updateCap(capData, fi);
        }
        // The DRT parser is attached to capData only when its parse reports success, and only
        // after checkFruCheckpoints has run against the model.
        DrtParser par = new DrtParser();
        if (par.parse(zipFile,getCapdata()) )
        {
            par.checkFruCheckpoints(getCapdata());
            capData.setDrtParser(par);
        }
        
        // HA report entries are loaded once per entry name across all zips this instance parses. A
        // null stream or a null report adds nothing.
        ArrayList<String> haList =  ZipProcess.getFileListfromZip(zipFile, CapHaReport.getHAVTNamePattern());
        for (String haFile : haList)
        {
            if (!haReportList.contains(haFile))
            {                
                haReportList.add(haFile);
                InputStream haStream = ZipProcess.inputStreamFromZip(zipFile, haFile);
                if (haStream != null)
                {
                    CapHaReport hReport = CapHaReport.loadHaReport(haStream);
                    if (hReport != null)
                        capData.addHAReport(hReport);
                }
            }
        }
        
        // The zip name is recorded as a source, and the same capData object goes back to the
        // caller.
        capData.addSource(zipFile.getName());
        return(capData);
    }

    /**
     * Stores the text after the first colon of the first line containing "version" or "Version" as
     * currentSp's collection revision, then returns. For example "Tool Version: 2.3" splits into
     * "Tool Version" and " 2.3", and " 2.3" is stored with its leading space. A matching line that
     * has no colon is passed over, and the scan goes on.
     */
    private void parseSpRevBufferedReader(IInputInterface iii) throws Exception
    {
        Formatter.instance().setInput(iii);
        String line = "";

        String[] lookFor = new String[] {"version","Version"};
        while (!Formatter.instance().stateDone())
        {
            Formatter.instance().getLine(3);

            line = Formatter.instance().getCurrentLine();
            if (line != null)
            {
                if (line.indexOf(lookFor[0])>-1 ||  line.indexOf(lookFor[1])>-1 )
                {
                     String[] args = line.split(":", 2);
                    if (args.length == 2) {
                        currentSp.setSpCollectRev(args[1]);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Reads the agglustat table of a metaLUN debug file and rebuilds the LUN lists of existing
     * metaLUN components in table order. Rows are skipped until the "|---" separator. Reading
     * stops at end of input, at a "> !aggconfigvolumes" line, or at a row that does not split into
     * eight fields. The metaLUN numbers must already be present in capData.getMetaLuns(), which is
     * why this reader runs after the metaLUN reader.
     */
    private void parseMetaLunDebugBufferedReader(IInputInterface iii) throws Exception
    {
        final int KEYWORD_TARGET = 0;
        final int CAPTURE_LUNS = 1;
        int state = KEYWORD_TARGET;
        
        //metalunnumber grleuid mluid nlu consumedluid wrldistribsorthdw sortmode adb
        int mlunnum =0;
        int mluid =0;
        int nlu = 0;
        int componentnum =0;
        String[] tokens;
        int addItFlag;
        boolean gotMetalunNumber;
        
        Formatter.instance().setInput(iii);
        CapMetaLuns metaluns = capData.getMetaLuns();
        CapMetaLun  metalun = null;
        CapMetaLunComponent component = null;
        Vector oldLuns = null;
        String currLine = "";
        while (!Formatter.instance().stateDone())
        {
            Formatter.instance().getLine(3);

            currLine = Formatter.instance().getCurrentLine();
            if (currLine==null || 
                currLine.equals("> !aggconfigvolumes"))
                break;
            
            // Until the separator has been seen every line is header and is dropped, the separator
            // included.
            if (state == KEYWORD_TARGET){
                if (currLine.startsWith("|---"))
                    state = CAPTURE_LUNS;
                continue;
            }
            
            // addItFlag counts the filled metaLUN and component columns of this row. A row with
            // both empty is a continuation: component and oldLuns keep their values from the row
            // before, and this row's LUN ids are appended to that same component.
            addItFlag = 0;
            gotMetalunNumber = false;
            // Splits on bars. A row "|a|b|c|d|e|f|g|" gives an empty first field from the leading
            // bar plus seven columns, and split drops the trailing empty field, which makes the
            // eight fields checked below. tokens[2], tokens[5] and tokens[7] are thus the second,
            // fifth and seventh columns.
            tokens = Pattern.compile("\\|").split(currLine);
            if (tokens.length != 8){
                Logger.report("While parsing the metalun_debug file the agglustat table had fewer columns than expected.");
                break;
            }
            
            //A) We got a Metalun Number
            if(!tokens[2].trim().equals("")){
                // parseInt gives -1 for text that is not a decimal integer.
                mlunnum = CapGenerate.parseInt(tokens[2].trim());
                addItFlag++;
                gotMetalunNumber = true;
            }
            
            //b) We got a component number
            if(!tokens[5].trim().equals("")){
                componentnum = CapGenerate.parseInt(tokens[5].trim());
                addItFlag++;
            }
            
            // The LUN column holds ids separated by white space; e.g. "12  13" gives "12" and
            // "13".
            String[] luids = tokens[7].trim().split("\\s+");
            
            //Do we have the metalun yet?
            Vector mblvector = metaluns.getMetaLuns();
            // The metaLUN is looked up only on rows that carry a number, and rows without one keep
            // using the metaLUN found earlier. A number with no match leaves metalun null, and the
            // row is then ignored.
            if (gotMetalunNumber){
                metalun = null;
                for (int i=0; i< mblvector.size(); i++){
                    if (((CapMetaLun)mblvector.get(i)).getNumber()==mlunnum){
                        metalun = (CapMetaLun)mblvector.get(i);
                        break;
                    }
                }
            }
            
            //At this point we should have a Metalun object to work with
            //TODO the current code does not account for the possibility of
            //adding a partion/collection/rg
            if ((metalun!=null) && (componentnum>=0)){
                //Get the correct component.
                //Then grab a handle to the metalunluns that were there 
                //so we can reassemble their object model.
                if(addItFlag!=0){
                    // The component is picked by its position componentnum in the metaLUN's
                    // component list. Its current LUNs are copied aside and the list is emptied,
                    // so that the list is rebuilt in the order of the LUN ids in the table.
                    component = (CapMetaLunComponent)metalun.getComponents().get(componentnum);
                    oldLuns = new Vector(component.getLuns());
                    component.getLuns().clear();
                }
                // Each id reuses the old entry with the same number. With old entries 12 and 13
                // and row ids "13 12", entry 13 goes back first and then entry 12.
                for (int j=0; j< luids.length; j++){
                    boolean foundFlag = false;
                    for (int i=0; i< oldLuns.size(); i++){
                        CapMetalunLun mlulun = (CapMetalunLun)oldLuns.get(i);
                        if ((mlulun.getNumber())==(CapGenerate.parseInt(luids[j]))){
                            component.addLun(mlulun);
                            foundFlag = true;
                            break;
                        }

                    }
                    if (foundFlag==false){
                        //We could not find it, create it.
                        int capLunNum = CapGenerate.parseInt(luids[j]);
                        CapLun capLun = null;
                        // A LUN that capData cannot find is reported, and the new entry is still
                        // added, carrying only its number.
                        try{
                            capLun = getCapdata().findLun(capLunNum);
                        }
                        catch(Exception e){
                            Logger.report("Metalun " + mlunnum + " requires LUN " + capLunNum);
                            Logger.report("Unable to find " + capLunNum);
                            Logger.report(e);
                        }
                        // A new entry gets the id text as its number, plus a WWN and name when
                        // capData knows the LUN.
                        CapMetalunLun newlun = new CapMetalunLun();
                        newlun.setNumber(luids[j]);
                        if (capLun != null)
                        {
                            newlun.setWwn(capLun.getUid());
                            newlun.setName(capLun.getName());
                        }
                        component.addLun(newlun);
                    }
                }                
            }
        }
    }

    /**
     * Opens the FBI stream as a zip and parses each entry whose name contains a match for
     * rlsCurrPattern into a CapRlsData that shares fieldTargets. Exceptions are logged and the
     * records gathered so far are returned, so an unreadable stream yields an empty vector.
     */
    public static Vector parseFbiBufferedReader(final ZipFile file, 
            InputStream in){
        Vector fieldTargets = new Vector();
        try{
            //Opening the file as a zip
            final ZipInputStream zis = new ZipInputStream(in);
            ZipEntry zen;
            
            Pattern fieldTargetPattern = ZipProcess.rlsCurrPattern;
            Matcher m;
            CapRlsData crd;
            
            //For every entry to the zip...
            while( (zen=zis.getNextEntry()) != null )
            {   
                //If the file is of the Field Information type...
                m = fieldTargetPattern.matcher(zen.getName());
                if (m.find()){
                    //Determine if it's current information
                    boolean isCurrent = ((m.group(1)!=null)&&(m.group(1).compareToIgnoreCase("curr")==0));
                    crd = new CapRlsData(isCurrent, fieldTargets);
                    
                    //Set up the stream
                    InputStreamReader zin = new InputStreamReader(zis,"8859_1");  //8859 deals with umlaut
                    BufferedReader buf = new BufferedReader(zin);
                    // Closing this input only ends the current entry, so the formatter's close
                    // keeps the outer ZipInputStream open for the next entry.
                    ZipInput uzs = new ZipInput( file,fieldTargetPattern,buf) {
                        public void close() throws IOException{
                            zis.closeEntry();
                        }
                    };
                    // The singleton Formatter now reads this entry, replacing whatever input it
                    // had before.
                    Formatter.instance().setInput(uzs);
                    
                    //Process the stream line-by-line
                    String currLine = "";
                    while (!Formatter.instance().stateDone()){
                        Formatter.instance().getLine(3);
                        currLine = Formatter.instance().getCurrentLine();
                        // Null lines are skipped; the loop ends when the formatter reports that it
                        // is done.
                        if (currLine==null){
                            continue;
                        }
                        crd.parse(currLine);
                    }
                }//end if
            }//end while
            // The outer stream closes once all entries have been read; on an exception the catch
            // below runs instead.
            zis.close();
        }
        catch(Exception e){
            Logger.report(e);
        }
        return fieldTargets;
    }
    
    /**
     * Parses one plain text file with the generic heading parser, taking the SP from getSp, which
     * defaults to SP A. A null name returns capData unchanged. An exception is printed, and
     * whatever was parsed before it stays in capData.
     */
    public Cap parse(String filename)
    {
        if (filename != null)
        {
            try {
                File file = new File(filename);
                InputStream spCollect = new FileInputStream(file);
                InputStreamReader zin = new InputStreamReader(spCollect,"8859_1");  //8859 deals with umlaut
               BufferedReader buf = new BufferedReader(zin);
               currentSp = getSp(filename);
               parseBufferedReader(new FileInput(filename,buf));
               zin.close();
               spCollect.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return(capData);
    }
    
    /**
     * Converts the names to File objects in the same order and parses them as text files.
     */
    public Cap parseTextFiles(String[] fileNames)
    {
        File[] files = new File[fileNames.length];
        for (int i=0; i < files.length; i++)
        {
            files[i] = new File(fileNames[i]);
        }
        return parseTextFiles(files);
    }
    
    /**
     * Resets the async mirror list once for the whole batch and parses the files in the given
     * order. The order matters, because an SP-independent file keeps the SP chosen for the file
     * before it.
     */
    public Cap parseTextFiles(File[] files)
    {
        asyncMirrors = new Vector<CapAsyncMirror>();
        for (int i=0; i < files.length; i++)
        {
            parseTextFile(files[i]);
        }        
        return(capData);
    }
    
    /**
     * Builds the file-name parsers once. getFileParser returns the first parser whose pattern
     * matches the whole file name, so the specific patterns come first and the catch-all ".*"
     * entry must stay last; that entry gives every file a parser.
     */
    private void initFileParsers()
    {
        if (_fileParsers == null)
        {
            _fileParsers = new ArrayList<FileParser>();
            
            // Metalun files go to the dedicated metaLUN reader. A failure is logged and the next
            // file still runs.
            _fileParsers.add(new FileParser(ZipProcess.metalunPattern){
                public void parse(){
                    try{
                        _debug.debugMessage("Processing " + getFile().getName());
                        parseMetaLunBufferedReader(getFileInput());
                    }
                    catch(Exception e)
                    {
                        Logger.report(e);                
                    }
                }
            });

            // SP revision files only set currentSp's collection revision.
            _fileParsers.add(new FileParser(ZipProcess.spRevPattern) {
                public void parse(){
                    try{
                        parseSpRevBufferedReader(getFileInput());
                    }
                    catch(Exception e)
                    {
                        Logger.report(e);
                    }
                }
            });

            // getAll files are converted first: setup runs GetAllConverter with its definitions
            // file and points _parseFile at the converted output. The inherited parse then reads
            // that output with the generic parser, not the original file.
            _fileParsers.add(new FileParser(ZipProcess.getAllFilePattern) {
                public void setup(File file)
                {
                    _file = file;
                    _debug.debugMessage("Processing " + getFile().getName());
                    GetAllConverter gc = new GetAllConverter(file.getAbsolutePath(),"\\GetAllDefs.txt",true);
                    _parseFile = gc.convert();
                }
            });

            // Switch files go through the same conversion, each kind with a definitions file of
            // its own, and only the converted file is parsed.
            _fileParsers.add(new FileParser(ZipProcess.switchBrocadePattern) {
                public void setup(File file)
                {
                    _file = file;
                    _debug.debugMessage("Processing " + getFile().getName());
                    GetAllConverter gc = new GetAllConverter(file.getAbsolutePath(),"\\BrocadeDefs.txt",true);
                    _parseFile = gc.convert();
                }
            });

            _fileParsers.add(new FileParser(ZipProcess.switchMcDataPattern) {
                public void setup(File file)
                {
                    _file = file;
                    _debug.debugMessage("Processing " + getFile().getName());
                    GetAllConverter gc = new GetAllConverter(file.getAbsolutePath(),"\\McDataDefs.txt",true);
                    _parseFile = gc.convert();
                }
            });
            
            _fileParsers.add(new FileParser(ZipProcess.switchCiscoPattern) {
                public void setup(File file)
                {
                    _file = file;
                    _debug.debugMessage("Processing " + getFile().getName());
                    GetAllConverter gc = new GetAllConverter(file.getAbsolutePath(),"\\CiscoDefs.txt",true);
                    _parseFile = gc.convert();
                }
            });

            _fileParsers.add(new FileParser(ZipProcess.hostFilePattern) {
                public void parse(){
                    String filename = _parseFile.getName();
                    int start = filename.indexOf("Host_") + 5;
                    int stop = filename.lastIndexOf(".txt");
                    String iPAddress = filename.substring(start, stop);
                    // Cleared first so that a host from an earlier file is not reused when no
                    // address matches.
                    currentHost = null;
                    Vector hosts = capData.getHosts();
                    if (hosts != null)
                    {
                        for (int i=0; i < hosts.size(); i++)
                        {
                            CapHost h = (CapHost) hosts.get(i);
                            if (h != null)
                            {
                                // The loop does not stop at a match, so the last host with an
                                // equal address wins.
                                if (utils.areAddressesEqual(h.getServerIpAddress(), iPAddress))
                                    currentHost = h;
                            }
                        }
                    }
                    if (currentHost == null)
                    {
                        currentHost = new CapHost();
                        capData.getHosts().add(currentHost);
                        currentHost.setServerIpAddress(iPAddress);
                    }
                    super.parse();
                }
            });

            // HA report files are loaded straight from the file by CapHaReport rather than through
            // the formatter; a null report adds nothing.
            _fileParsers.add(new FileParser(CapHaReport.getHAVTNamePattern()) {
                public void parse()
                {
                    _debug.debugMessage("Processing " + getFile().getName());
                    CapHaReport hReport = CapHaReport.loadHaReport(getFile());
                    if (hReport != null)
                        capData.addHAReport(hReport);
                }
            });

            
            // Process all other files
            _fileParsers.add(new FileParser(Pattern.compile(".*")));
        }
    } // initFileParsers

    /**
     * Base class for the parsers of the individual input files.
     * Links a file name pattern to a parse action. Subclasses may replace setup to parse a
     * converted file, and parse to handle the file another way.
     */
    public class FileParser
    {
        /**
         * File the parser was set up with; _parseFile is the file that is actually read, which
         * setup may replace with a converted copy.
         */
        protected File _file;
        private Pattern _pattern;
        protected File _parseFile;
        
        /**
         * Construct record to parse file names matching given pattern
         * @param pattern the patter(s) to match for associating a file to this record
         */
        public FileParser(Pattern pattern)
        {
            _pattern = pattern;
        }
        
        /**
         * Get the file currently associated with this record
         * @return File
         */
        public File getFile()
        {
            return _file;
        }
        
        /**
         * Specify the file to associate with this record
         * @param file the file to associate with this record
         */
        public void setup(File file)
        {
            _file = file;
            _parseFile = _file;  // default
        }
        
        /**
         * Indicate whether a file matches this record's pattern
         * @param file the file to test
         * @return boolean true if the file matches the pattern, false otherwise
         */
        public boolean match(File file)
        {
            // Pattern.matches requires the whole file name to match, not just part of it; e.g.
            // ".*" accepts any name.
            return Pattern.matches(_pattern.pattern(),file.getName());
        }
        
        public FileInput getFileInput() throws Exception
        {
            // FileReader decodes with the platform default charset, unlike the zip paths, which
            // use ISO 8859-1.
            FileReader fr = new FileReader(_parseFile);
            BufferedReader buf = new BufferedReader(fr);
            return new FileInput(_parseFile.getAbsolutePath(),buf);
        }
        
        /**
         * Default parse: the generic heading parser over _parseFile. Failures are logged so that
         * the next file can still run.
         */
        public void parse()
        {
            try{
                parseBufferedReader(getFileInput());
            }
            catch(Exception e)
            {
                Logger.report(e);                
            }
        }
    }

    /**
     * Returns the first parser in list order whose pattern matches. It returns null when none
     * does, which the catch-all entry rules out once initFileParsers has run.
     */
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
        // Builds the parser list on first use.
        initFileParsers();

        // SP-independent files keep currentSp from the previous file. For the other files getSP
        // decides, and a name that matches none of its rules sets currentSp to null.
        boolean isSpIndependentFile = isSpIndependentFile(file);
        try {
            if (!isSpIndependentFile) {
                currentSp = getSP(file);
            }
        } catch (Exception ex) {
            Logger.report(ex);
        }
        FileParser p = getFileParser(file);  
        // setup must come before parse, because converting parsers produce the file to read during
        // setup.
        p.setup(file);
        p.parse();
        // The file is recorded as a source even when its parse logged an error.
        capData.addSource(file);
        System.gc();
        return capData;
    }
    
    /**
     * True when the file name fully matches one of spIndependentFileNamePatterns; the comparison
     * reuses only the text of each pattern.
     */
    public boolean isSpIndependentFile(File file) {
        String fileName = file.getName();
        for (int i = 0; i < spIndependentFileNamePatterns.length; i++) {
            if (Pattern.matches(spIndependentFileNamePatterns[i].pattern(), fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches against the absolute path, so directory names count as well as the file name.
     */
    private CapSp getSP(File file) {
        return getSP(file.getAbsolutePath());
    }

    /**
     * Decides the SP from a path by four rules tried in order: the A report-file pattern, the B
     * report-file pattern, any "SPA" before a ".txt" ending, and then any "SPB". For example
     * "/logs/x_SPB_data.txt" fails both report patterns and the SPA rule, and yields SP B. A path
     * that matches none of the rules returns null.
     */
    private CapSp getSP(String sourceFile) {
        // example of report file name:
        // SPA_ReportClariion_A_20050708173620.txt

        _debug.debugMessage(sourceFile);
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

    /**
     * Parses metaLUN output line by line as "name: value" nodes with a small state machine: 1
     * system header, 2 metaLUN fields, 3 component heading, 4 LUN count, 5 component LUN fields, 6
     * end. Within a state, names must appear in the order of that state's name list. A name that
     * fails to match ends the state: the new state is chosen from the line, and finished LUNs,
     * components and metaLUNs are added to their parents. The result replaces capData's metaLUNs
     * only when it reports itself modified.
     */
    private void parseMetaLunBufferedReader(IInputInterface ive)
        throws Exception {
        int state = 1;// States: 1=header, 2=metaLun,
                        // 3=components, 4=lunCount, 5=component info, 6=end
        String line = null; // "current line"
        String tokens[] = null;

        // Splits at the first colon only, so "MetaLUN WWN: aa:bb" gives "MetaLUN WWN" and "
        // aa:bb".
        Pattern pattern = Pattern.compile(":");

        Formatter.instance().setInput(ive);
        // A name's position in its list is the index passed to the matching setValue, so the order
        // of these lists decides which field receives a value.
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

        // Index of the last name matched in the current state. findIndex searches from the entry
        // after it, so -1 makes the search start at the first entry.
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
            
            tokens = new String[3];
            
            // save the state to compare with the new state on a mismatch
            int state_Save = state;
            
            isNode = false;
            noLine++;
            numTokens = 0;

            // Reads the next line, passing 3; a null line means the input is used up.
            Formatter.instance().getLine(3); // 3=WHITESPACE
                                             // AND TAB
            line = Formatter.instance().getCurrentLine();

            for (int i = 0; i < tokens.length; i++) {
                tokens[i] = null;
            }
            if (line != null) {
                // With limit 2 a trailing empty value is kept: "Components:" gives "Components"
                // and "", so it still counts as a node.
                tokens = pattern.split(line, 2);
            } else {
                state = 6;
                mismatch = true;
            }

            // A line is a node only when it splits into exactly two pieces, that is when it
            // contains a colon. Lines without one leave nameIndex as it was and are normally
            // passed over without a state change.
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

            // Looks the name up in the current state's list, starting after the last match.
            if (isNode) {
                nodeName = tokens[0];
                nodeValue = tokens[1];

                // findIndex yields -1 if the name does not match. Use index
                // to set value in section below.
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
                case 5: { // See nameList5
                    nameIndex = findIndex(nodeName, nameList5, nameIndex);
                    break;
                }
                }
            }

            // A failed lookup ends the current state, and the next state is chosen from the line.
            // For example, in state 2 the line "Components:" leads to state 3, and in state 4 a
            // "LUN Number" line leads to state 5. A state change resets nameIndex to 0. If no rule
            // applies, the state stays and nameIndex stays -1, so the next node is searched from
            // the start of the list.
            if (nameIndex == -1) {
                // Set mismatch to force output since it is time to change
                // indentation level.
                mismatch = true;
                switch(state) {
                case 1: {
                    if (line == null) {
                        state = 6;
                    }
                    // A "Request failed" line in the header ends the parse.
                    if (line != null && line.startsWith("Request failed")) {
                        state = 6;
                    }

                    // The first "MetaLUN Number" node opens the first metaLUN. Its position in
                    // nameList2 is 0, and its value is stored further below in this same pass.
                    if (isNode && nodeName.equals("MetaLUN Number")) {
                        state = 2;
                        nameIndex = 0;
                    }
                    break;
                }
                case 2: {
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
                // From the LUN fields, three names move on: "MetaLUN Number" opens the next
                // metaLUN, "Number of LUNs" the next component, and "LUN Number" the next LUN of
                // the same component.
                case 5: {
                    if (line == null) {
                        state = 6;
                    }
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
                    // Leaving the LUN fields flushes in depth order. Going to 5, the finished LUN
                    // joins its component; going to 4, the LUN and then the component join their
                    // parents; going to 2, the LUN, the component and the metaLUN are all added.
                    // At end of input the same three are added without creating new objects. For
                    // example, a second LUN followed by "MetaLUN Number: 3" adds that LUN, then
                    // the component, then the metaLUN, before metaLUN 3's number is stored in the
                    // new object.
                    case 5: {
                        if(state == 6) {
                            component.addLun(lun);
                              
                            metaLUN.addComponent(component);
                             
                            metaLUNs.addMetaLuns(metaLUN);
                        }
                        if(state == 5) {
                            component.addLun(lun);
                             
                            lun = new CapMetalunLun();                            
                        }
                        if (state == 4) {
                            component.addLun(lun);
                            
                            lun = new CapMetalunLun();

                            metaLUN.addComponent(component);
                             
                            component = new CapMetaLunComponent();
                             
                        }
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

            // Values are stored only in states 1, 2 and 5; the component heading and LUN count
            // states store nothing.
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
        // When getIsModified reports false, the metaLUNs already in capData are kept.
        if (metaLUNs.getIsModified()) {
            capData.setMetaLun(metaLUNs);
        }
    }

    /**
     * Parses clone output with the same node scheme as parseMetaLunBufferedReader, using the
     * states 1 header, 2 clone group, 3 clone list heading, 4 clone and 5 end. The result replaces
     * capData's clone data only when its modified flag is set, which setValue_CapSnapClone does
     * for any header value.
     */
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
        // snapGroup and snapClone are the objects being filled; each joins its parent when a later
        // line ends its state. The local capSnapClone declared just above hides the field of the
        // same name.
        CapCloneGroup snapGroup = new CapCloneGroup();
        CapClone snapClone = new CapClone();

        // State variables
        int nameIndex = -1;

        String nodeName = null;
        String nodeValue = null;
        boolean mismatch = false;
        int numTokens = 0;
        boolean isNode = false;
        // Reset on every line; only a "Clones:" line ending in "Not Available" sets it to false.
        boolean isAvailable = true;

        while (state != 5) {
            tokens = new String[3];
            int state_Save =state;
            mismatch = false;
            isNode = false;
            numTokens = 0;

            // Passes the formatter's own state back to getLine, where the metaLUN reader passes 3.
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

                            // The first "Name" node opens the first clone group.
                            if (isNode && nodeName.equals("Name")) {
                                state = 2;
                                nameIndex = 0;
                            }

                            break;
                        }
                        case 2: {
                            // A "Clones: ... Not Available" line marks a group that will get no
                            // clone entries, so the group is added as soon as state 3 is entered.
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
                            // In the clone list heading, "CloneID" opens a clone and "Name" opens
                            // the next group.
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
                            // Another "CloneID" starts the next clone in the same group, and
                            // "Name" starts a new group.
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
                        // A group without clones is added and replaced right away, because no
                        // clone entry will flush it later.
                        if (!isAvailable&&state==3) {
                            capSnapClone.addCapCloneGroup(snapGroup);
                            snapGroup = new CapCloneGroup();
                        }
                        break;
                    }
                    // Leaving the clone fields: going to 5, the last clone and its group are
                    // added; going to 4, the clone joins its group and a new clone starts; going
                    // to 2, the clone joins, the group is added, and new objects start.
                    case 4: {
		                if(state==5) {
		                     snapGroup.addCapClone(snapClone); 
		                     capSnapClone.addCapCloneGroup(snapGroup);
		               
		                }
		                if(state==4) {
		                    snapGroup.addCapClone(snapClone);
		                    snapClone = new CapClone();    
		                }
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

            // Header values go to setValue_CapSnapClone, and group and clone values go to their
            // own setValue; state 3 stores nothing.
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
    
    /**
     * Maps a header name index, the name's position in nameList1, to a setter, and marks the
     * object modified for indexes 0 to 11. Indexes 6 and 7 also update capData's CPL LUN usage for
     * SP-A or SP-B: a "CplSPA: 12" node, index 6, calls setCplSPA("12") and then
     * updateCPLLunUsage("12", "SP-A"). Any other index is only logged.
     */
    public void setValue_CapSnapClone(CapSnapClone capSnapClone,int nameIndex, String nodeValue)
    {   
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
        // Names are compared exactly, case included. With nameList4 and nameIndex 0, "LUNs"
        // returns 1, while "Number of LUNs" returns -1 because the search begins at position 1.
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
        // Comment lines are skipped by reading the next line with 2, so matching starts over on
        // it.
        if (Formatter.instance().isComment()) {
            Formatter.instance().getLine(2);
            return;
        }

        // Heading states are tried before parser sets, and in each list the first match wins.
        int numStates = states.size();

        // Match block heading with list of expected blocks.
        // Call getLine on match, no match throws current line
        // away.
        for (int i = 0; i < numStates; i++) {
            StateMgmnt thisState = states.get(i);
            if (thisState.match(Formatter.instance().getCurrentLine())) {
                // The block being left is marked used before the new one takes over.
                if (currentState != null) {
                    currentState.setUsed();
                }
                currentState = thisState;

                if(Formatter.instance().getDebug()) {
                  
                 _debug.debugMessage("NEXT BLOCK: " + thisState.getBlockId() );
                }
                // Reading on with the state's next state makes the dispatch loop handle the block
                // in that state on its next round.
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
            // The first parser set whose match accepts the line is chosen, so where several sets
            // could accept the same line, the order used in initParseSets decides.
            ParserSet parser = parserSets.get(i);
            if (parser.match(Formatter.instance().getCurrentLine())) {
                currentParseSet = parser;                
                if(Formatter.instance().getDebug()) {
                  
                _debug.debugMessage("NEXT SET: " + parser.getId() );
                }
                // Passing 4 makes the dispatch loop call currentParseSet.parse next.
                Formatter.instance().getLine(
                        4);
                return;
            }
        }
        
        // A line that matches nothing is dropped, and the search starts again on the next line.
        Formatter.instance().getLine(2);
        return;
    }

    /** 
     * Initialize the parse sets - regex for
     * parsing various commands
     */
    private void initParseSets() {
	// Registers the command parser sets in matching order. Each ProcessActions gets a pattern
	// list, and ParseOp i belongs to pattern i, with getString(n) or getInt(n) reading its capture
	// group n, so perform must index the ops in the same order as the list. setNoValues is set to
	// the number of groups a pattern captures, e.g. 3 for the HBA/SP row pattern.
	String[] pats;
	String sn;
	/**
	 * This is the parser for Storage Group
	 */
	pats = new String[] { "Storage\\s*Group\\s*Name\\s*.\\s*(.+)\\s*\\Z",
		"Storage\\s*Group\\s*UID\\s*.\\s*(\\S+)",
		"Shareable\\s*.\\s+(\\S+)"
	};
	// Looks the storage group up by name so that a group seen in both SP files is stored once: an
	// existing group is reused, otherwise the pending one is added. The action then sets the name,
	// UID and shareable flag and starts a fresh pending group.
	ProcessActions sgpc = new ProcessActions(4,
		pats) {
	    void perform(ParseOp[] vres) {
		int index;
		int count = 0;
		String name = vres[count].getString(0);
		//Avoid duplicate insertion for storage group
		index = capData.findStorageGroup(name);
		if (index > -1) {
		    currentStorageGroup = (CapStorageGroup) capData.getStorageGroups().get(index);
		} else
		    capData.getStorageGroups().add(currentStorageGroup);
		currentStorageGroup.setName(vres[count++].getString(0));
		currentStorageGroup.setUid(vres[count++].getString(0));
		currentStorageGroup.setShareable(vres[count++].getString(0));
		/****Reset the current storage group ***/
		currentStorageGroup = new CapStorageGroup();
	    }
	};
	Vector pscv = new Vector();
	// The heading line itself carries the group name, so it is not consumed and stays available to
	// the first pattern.
	ParserSelector ps = new ParserSelector("Storage Group Name:", sgpc);
	ps.setConsumeHeader(false);
	pscv.add(ps);
	//invoke the parser for HBA-SP pair
	pats = new String[] { "\\A\\s*(.+)\\s+SP\\s([AB])\\s+(\\d)",
		"\\A\\s*HBA\\s+UID\\s+SP\\s+Name\\s+(\\S+)",
		"\\A\\s*-------\\s+-------\\s+(.+)"
	};
	// Rows of the HBA/SP pair table hold an HBA name, an SP letter and a single port digit. For
	// example " 20:00:00:01 SP A 0" gives the name "20:00:00:01", SP 'A' and port "0", which are
	// added to the pending storage group. The column heading and dash lines are matched and
	// ignored.
	ProcessActions hbaPSet = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
		String name;
		String sp;
		String port;
		name = ops[0].getString(0);
		sp = ops[0].getString(1);
		port = ops[0].getString(2);
		currentStorageGroup.addHbaUid(name, sp.toCharArray()[0], port);
	    }
	};
	ParseOp[] pops = hbaPSet.getParseOps();
	// Three groups are read from the row pattern, and the heading and dash patterns are marked to
	// be ignored.
	pops[0].setNoValues(3);
	pops[1].setIgnore(true);
	pops[2].setIgnore(true);
	hbaPSet.setRepeat(true);
	hbaPSet.setReportMisses(false);
	hbaPSet.setDiscardMisses(false);
	ps = new ParserSelector("HBA/SP Pairs:", hbaPSet);
	ps.setStacked(true);
	pscv.add(ps);
	//Invoke the parser for the alu hlu pair
	pats = new String[] { "\\A\\s*(\\d+)\\s+(\\d+)\\s*\\Z",
		"\\A\\s*HLU\\s+Number\\s+ALU\\s+Number\\s*(.*)",
		"\\A\\s*----------\\s+----------\\s*(.*)"
	};
	// HLU/ALU rows are two numbers; e.g. "  0   25" gives HLU 0 and ALU 25. A row where both read
	// as -1 counts as no match, and a pair the group already holds is not added again.
	ProcessActions aluHlu = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
		int hlu = ops[0].getInt(0);
		int alu = ops[0].getInt(1);
		boolean matched = true;
		if (hlu == -1 && alu == -1)
		    matched = false;
		if (matched == true &&
			currentStorageGroup.findHluAluPair(hlu, alu) == -1)
		    currentStorageGroup.addHluAlu(hlu, alu);
	    }
	};
	aluHlu.getParseOps()[0].setReportUnset(false);
	aluHlu.getParseOps()[0].setNoValues(2);
	aluHlu.setRepeat(true);
	aluHlu.setReportMisses(false);
	aluHlu.setDiscardMisses(false);
	ps = new ParserSelector("HLU/ALU Pairs:", aluHlu);
	ps.setStacked(true);
	pscv.add(ps);
	//Invoke the parser for the list of HLU-SLU pairs
	pats = new String[] {
		"\\A\\s*(\\d+)\\s+(\\S+)\\s+(.+)\\s*\\Z",
		"\\A\\s*HLU\\s+No.\\s+SNAP\\s+SHOT\\s+UID\\s+SNAP\\s+SHOT\\s+NAME\\s*(.*)",
		"\\A\\s*------\\s+-----------------------------------------------\\s+--------------(.*)"
	};
	// HLU/SLU rows hold an HLU number, a snapshot UID and a snapshot name. A row with HLU -1 and a
	// blank UID and name counts as no match, and a triple the group already holds is not added
	// again.
	ProcessActions hluSlu = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
		int hlu = ops[0].getInt(0);
		String uid = ops[0].getString(1);
		String sname = ops[0].getString(2);
		boolean matched = true;
		if (hlu == -1 && uid.trim().length() == 0 &&
			sname.trim().length() == 0)
		    matched = false;
		if (matched == true &&
			(currentStorageGroup.findHluSluPair(hlu, uid, sname) ==
			-1)) {
		    currentStorageGroup.addHluSlu(hlu, uid, sname);
		}
	    }
	};
	/***Reestablish the filters for slu -hlu****/
	pops = hluSlu.getParseOps();
	pops[0].setNoValues(3);
	pops[1].setIgnore(true);
	pops[2].setIgnore(true);
	hluSlu.setRepeat(true);
	hluSlu.setReportMisses(false);
	hluSlu.setDiscardMisses(false);
	ps = new ParserSelector("HLU/SLU Pairs:", hluSlu);
	ps.setStacked(true);
	pscv.add(ps);
	/****Add the ParseSet ***/
	sn = "(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?"
		+ "\\s*storagegroup\\s*-list";
	// Storage group listing set: the group heading plus the three pair tables.
	parserSets.add((new ParserSet(sn, pscv)));
	//Form a new vector without the storage group information
	Vector pscv1 = new Vector();
	ParserSelector psl;
	// Copies every selector except the storage group heading into pscv1, the selector list shared
	// by the port listing sets below. The same ParserSelector and ProcessActions objects are
	// reused, not copied.
	Iterator<ParserSelector> pit = pscv.iterator();
	while (pit.hasNext()) {
	    psl = pit.next();
	    if (psl.getSelector().
		    equalsIgnoreCase("Storage Group Name:") == false)
		pscv1.add(psl);
	}
	//Initialize HBA  ports -----
	initHBAPortList(parserSets,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*port\\s*-messner" +
			"\\s*-list\\s*-arrayhba");
	//now we need to initialize HBA's here
	initHBAPortList(parserSets, "HBA Information");
	pats = new String[] {
		"\\ASP\\s*Name\\s*.\\s*SP\\s*([AB])",
		"\\ASP\\s*Port\\s*ID\\s*.\\s*(\\S+)",
		"\\ASP\\s*UID.\\s*(.+)",
		"\\ALink\\s*Status.\\s*(\\S+)",
		"\\APort\\s*Status.\\s*(\\S+)",
		"\\ASwitch\\s*Present.\\s*(\\S+)",
		"\\ASwitch\\s*UID.\\s*(.+)",
		"\\ASP\\s*Source\\s*ID.\\s*(\\S+)",
		"\\AALPA\\s*Value\\s*.\\s*(\\S*)",
		"\\ASpeed\\s*Value\\s*.\\s*(\\d*)\\D*",
		"\\ACurrent\\s*failovermode\\s*setting\\s*is.\\s*(\\S*)"
	};
	// Fills the SP port only when the block's SP letter matches currentSp; blocks for the other SP
	// are ignored. Switch UID and source ID are read only when a switch is present. The index is
	// then set to 8 because the switch branch advances it by 0 or 2: with "Switch Present: NO" it
	// stands at 6, and 8 is where the ALPA, speed and failover mode ops begin.
	ProcessActions portInfo = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
		int index = 0;
		String sp = ops[index++].getString(0);
		char cc = sp.toCharArray()[0];
		if (currentSp.getSpId() != cc)
		    return;
		//get the port number from the cli command
		int num = ops[index++].getInt(0);
		CapPort port = currentSp.getPort(num);
		if (ops[index++].isMatched())
		    port.setWwn(ops[index - 1].getString(0));
		if (ops[index++].isMatched())
		    port.setLinkStatus(ops[index - 1].getString(0));
		if (ops[index++].isMatched())
		    port.setPortStatus(ops[index - 1].getString(0));
		if (ops[index++].isMatched()) {
		    String value = ops[index - 1].getString(0);
		    port.setSwitchPresent(value);
		    if (!value.equals("NO")) {
			if (ops[index++].isMatched()) {
			    port.setSwitchUID(ops[index - 1].getString(0));
			}
			if (ops[index++].isMatched())
			    port.setSourceID(ops[index - 1].getString(0));
		    }
		}
		// ALPA, speed and failover mode entries start at a fixed position
		index = 8;
		if (ops[index++].isMatched())
		    port.setAlpa(ops[index - 1].getString(0));
		if (ops[index++].isMatched())
		    port.setSpeed(ops[index - 1].getString(0));
		if (ops[index++].isMatched())
		    port.setFailoverMode(ops[index - 1].getString(0));
	    }
	};
	portInfo.setRepeat(true);
	portInfo.setReportMisses(false);
	portInfo.getParseOps()[8].setReportUnset(false);
	portInfo.getParseOps()[9].setReportUnset(false);
	ps = new ParserSelector("Information about each SPPORT:", portInfo);
	pscv1.add(ps);
	sn = "(?i)navi(?:sec|cim)?cli(?:.exe)?" +
		"\\s*(?:-np)?\\s*port\\s*(?:-messner)?\\s*-list";
	// port -list set: the pair tables plus the SP port information.
	parserSets.add(new ParserSet(sn, pscv1)); //port -list
	//Now work with port -messner -list -all
	initHBAPortList(
		parserSets,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*port\\s*(?:-messner)?\\s*-list\\s*-all");
	//now work with failover modes
	sn = "(?i)navi(?:sec|cim)?cli(?:.exe)?"
		+ "\\s*(?:-np)?\\s*port\\s*(?:"
		+ "-messner)?\\s*-list\\s*-failovermode";
	// The failover mode listing and an "HBA Information" block reuse the same selectors.
	parserSets.add(new ParserSet(sn, pscv1));
	ParserSet ps1 = new ParserSet("HBA Information", pscv1);
	ps1.setSpecialEndMarker("SP Information");
	parserSets.add(ps1);
	// Now initialize the snapview session parsers
	pats = new String[] { "\\AName\\s*of\\s*the\\s*session\\s*.\\s*(\\S*)",
		"\\ANumber\\s*of\\s*read\\s*requests\\s*serviced\\s*" +
			"by\\s*the\\s*snapview\\s*cache\\s*pool\\s*.\\s*(\\S*)",
		"\\ATotal\\s*number\\s*of\\s*read\\s*requests\\s*on\\s*" +
			"the\\s*snapview\\s*logical\\s*unit\\s*.\\s*(\\S*)",
		"\\ANumber\\s*of\\s*reads\\s*from\\s*" +
			"the\\s*TLU\\s*.\\s*(\\S*)",
		"\\ANumber\\s*of\\s*writes\\s*requests\\s*in\\s*the\\s*session\\s*" +
			".\\s*(\\S*)",
		"\\ANumber\\s*of\\s*write[s\\s]\\s*requests\\s*to\\s*cache\\s*" +
			"that\\s*triggered\\s*a\\s*COW\\s*" +
			".\\s*(\\S*)\\Z",
		"\\ATotal\\s*number\\s*of\\s*writes\\s*requests\\s*" +
			"on\\s*the\\s*snapview\\s*target\\s*logical\\s*unit\\s*" +
			".\\s*(\\S*)",
		"\\ANumber\\s*of\\s*writes\\s*requests\\s*larger\\s*" +
			"than\\s*the\\s*chunk\\s*size\\s*.\\s*(\\S*)",
		"\\ASP\\s*[AB]\\s*Cache\\s*Capacity\\s*in\\s*GB\\s*.\\s*(\\S*)",
		"\\ASession\\s*Usage\\s*for\\s*This\\s*SP\\s*.\\s*(.*)\\Z",
		"\\AList\\s*of\\s*Target\\s*Logical\\s*Units\\s*.\\s*(.*)\\Z",
		"\\Asnap\\s*Logical\\s*Units\\s*Name\\s(.*)",
		"\\Asnap\\s*Logical\\s*Units\\s*UID\\s(.*)",
		"\\ASession\\s*in\\s*simulation\\s*.\\s*(.*)\\Z",
		"\\ASession\\s*in\\s*persistence\\s*.\\s*(\\S*)",
		"\\ASession\\s*creation\\s*time\\s*.\\s*(.*)\\Z",
		"\\ASession\\s*state\\s*.\\s*(\\S*)\\Z",
		"\\A\\s*(\\S+)\\s*\\Z"
	};
	ProcessActions snapsess = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
	    }
	};
	snapsess.getParseOps()[5].setReportUnset(false);
	snapsess.getParseOps()[8].setReportUnset(false);
	snapsess.getParseOps()[9].setReportUnset(false);
	snapsess.getParseOps()[16].setReportUnset(false);
	snapsess.setRepeat(true);
	snapsess.setReportMisses(false);
	psl = new ParserSelector("Name of the session", snapsess);
	psl.setConsumeHeader(false);
	Vector psv = new Vector();
	psv.add(psl);
	pats = new String[] { "\\ASnapView\\s*logical\\s*unit\\s*name\\s*" +
		".\\s*(\\S*)",
		"\\ASnapView\\s*logical\\s*unit\\s*ID\\s*.\\s*(\\S*)",
		"\\ATarget\\s*Logical\\s*Unit\\s*.\\s*(\\S*)",
		"\\AState\\s*.\\s*(\\S*)"
	};
	ProcessActions snapLUN = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
	    }
	};
	snapLUN.setRepeat(true);
	snapLUN.setReportMisses(false);
	new ParserSelector("SnapView logical unit name",
		snapLUN);
	ps.setConsumeHeader(false);
	ps1 = new ParserSet("Snapviews\\s*Information", psv);
	ps1.setSpecialEndMarker("Mirrorviews Information");
	parserSets.add(ps1);
	Vector psv2 = new Vector();
	//Mirrorviews Information, mirror views on Array
	pats = new String[] {
		"\\ACan\\s*a\\s*mirror\\s*be\\s*created\\s*on\\s*" +
			"this\\s*system\\s*.\\s*(\\S*)",
		"\\ALogical\\s*Units\\s*that\\s*are\\s*mirrored" +
			"\\s*in\\s*Primary\\s*Images\\s*.\\s*(.*)\\Z",
		"\\ALogical\\s*Units\\s*that\\s*are\\s*" +
			"mirrored\\s*in\\s*Secondary\\s*Images\\s*.\\s*(.*)\\Z",
		"\\ALogical\\s*Units\\s*that\\s*can\\s*be\\s*" +
			"mirrored\\s*.\\s*(.*)\\Z",
		"\\AIs\\s*Write\\s*Intent\\s*Log\\s*Used\\s*" +
			".\\s*(\\S*)"
	};
	// Array-level mirror settings, one value per pattern in list order.
	ProcessActions mirrorViews = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
		int index = 0;
		currentMirrorViews.setIsMirrorCreatable(ops[index++].getString(0));
		currentMirrorViews.setLunsPrimaryMirrored(ops[index++].getString(0));
		currentMirrorViews.setLunsSecondaryMirrored(ops[index++].getString(0));
		currentMirrorViews.setLunsMirrorable(ops[index++].getString(0));
		currentMirrorViews.setWriteIntentLogUsed(ops[index++].getString(0));
	    }
	};
	mirrorViews.setReportMisses(false);
	ps = new ParserSelector("Can a mirror be created on this system",
		mirrorViews);
	ps.setConsumeHeader(false);
	psv2.add(ps);
	//SP A or SP B LUNs
	pats = new String[] {
		"\\AStorage\\s*Processor\\s*.\\s*(.*)\\Z",
		"\\ALun\\s*Number\\s*.\\s*(\\S*)"
	};
	// Puts the SP/LUN pair into slot 1 when the SP text contains "A" and into slot 2 otherwise;
	// e.g. "SP A" with LUN 4 sets Sp1 and Lun1.
	ProcessActions spluns = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
		int index = 0;
		if (ops[index].getString(0).indexOf("A") > -1) {
		    currentMirrorViews.setSp1(ops[index++].getString(0));
		    currentMirrorViews.setLun1(ops[index++].getString(0));
		} else {
		    currentMirrorViews.setSp2(ops[index++].getString(0));
		    currentMirrorViews.setLun2(ops[index++].getString(0));
		}
	    }
	};
	spluns.setRepeat(true);
	ParserSelector ps2 = new ParserSelector("Storage Processor", spluns);
	ps2.setConsumeHeader(false);
	psv2.add(ps2);
	//Remote Systems that can be enabled for mirroring
	String[] pats2 = new String[] {
		"\\ARemote\\s*systems\\s*that\\s*can\\s*be" +
			"\\s*enabled\\s*for\\s*mirroring" +
			"\\s*.\\s*(.*)\\Z",
		"\\ARemote\\s*systems\\s*that\\s*are\\s*" +
			"enabled\\s*for\\s*mirroring" +
			"\\s*.\\s*(.*)\\Z",
		"\\AUID\\s*of\\s*the\\s*array\\s*Status(.*)\\Z",
		"\\A\\s*----------------\\s*------(.*)\\Z",
		"\\A(.+)\\Z"
	};
	// Stores the two remote-system lists and splits the last table row on runs of two or more
	// spaces. For example "UID1  Enabled" gives array UID "UID1" and status "Enabled". A row that
	// does not split into exactly two pieces, such as one separated by a single space, sets
	// neither.
	ProcessActions mirrorStatus = new ProcessActions(
		4, pats2) {
	    void perform(ParseOp[] ops) {
		int ind = 0;
		currentMirrorViews.setRemoteMirrorable(ops[ind++].getString(0));
		currentMirrorViews.setRemoteMirrorsEnabled(ops[ind++].getString(0));
		ind = 4; // checking the last match in the set of parseops
		String matched = ops[ind].getString(0).trim();
		String[] splits = Pattern.compile("\\s{2,}").split(matched);
		if (splits.length == 2) {
		    currentMirrorViews.setArrayUid(splits[0]);
		    currentMirrorViews.setStatus(splits[1]);
		}
	    }
	};
	mirrorStatus.getParseOps()[0].setReportUnset(false);
	mirrorStatus.getParseOps()[1].setReportUnset(false);
	mirrorStatus.getParseOps()[4].setReportUnset(false);
	ps = new ParserSelector("Remote systems that can be enabled for" +
		" mirroring",
		mirrorStatus);
	ps.setConsumeHeader(false);
	psv2.add(ps);
	//Re-Add
	ps = new ParserSelector("Remote systems that are enabled for" +
		" mirroring",
		mirrorStatus);
	ps.setConsumeHeader(false);
	psv2.add(ps);
	//Maximum number of mirrors and miscellaneous information
	pats2 = new String[] { "\\AMaximum\\s*number\\s*of\\s*" +
		"possible\\s*Mirrors\\s*.\\s*(\\S*)"
	};
	// Stores the maximum mirror count and then puts currentMirrorViews into capData.
	ProcessActions maxMirror = new ProcessActions(
		4, pats2) {
	    void perform(ParseOp[] ops) {
		// Add the mirrorview information
		// for the array
		currentMirrorViews.setMaxMirrors(ops[0].getString(0));
		capData.setCapMirrorViews(currentMirrorViews);
	    }
	};
	ps = new ParserSelector("Maximum\\s*number\\s*of\\s*possible\\s*Mirrors",
		maxMirror);
	ps.setConsumeHeader(false);
	psv2.add(ps);
	// Mirror Views
	pats2 = new String[] {
		"\\AMirrorView\\s*Name\\s*.\\s*(.*)\\Z",
		"\\AMirrorView\\s*Description\\s*.\\s*(.*)\\Z",
		"\\AMirrorView\\s*UID\\s*.\\s*(\\S*)",
		"\\ALogical\\s*Unit\\s*Numbers\\s*.\\s*(.*)\\Z",
		"\\AMirrorView\\s*State\\s*.\\s*(\\S*)",
		"\\AMirrorView\\s*Faulted\\s*.\\s*(\\S*)",
		"\\AMirrorView\\s*Transitioning\\s*.\\s*(\\S*)",
		"\\AQuiesce\\s*Threshold\\s*.\\s*(\\S*)",
		"\\AMinimum\\s*number\\s*of\\s*" +
			"images\\s*required\\s*.\\s*(\\S*)",
		"\\AImage\\s*Size\\s*.\\s*(\\S*)",
		"\\AImage\\s*Count\\s*.\\s*(\\S*)",
		"\\AWrite\\s*Intent\\s*Log\\s*Used\\s*.\\s*(\\S*)",
		"\\AImages(.*)\\Z"
	};
	// Builds a new current mirror view from the fields and adds it only when currentMirrorViews
	// does not already hold it; images parsed next attach to this view object.
	ProcessActions mViews = new ProcessActions(
		4, pats2) {
	    void perform(ParseOp[] ops) {
		int ind = 0;
		currentMirrorView = new CapMirrorView();
		currentMirrorView.setName(ops[ind++].getString(0));
		currentMirrorView.setDescription(ops[ind++].getString(0));
		currentMirrorView.setUid(ops[ind++].getString(0));
		currentMirrorView.setLogicalUnitNumbers(ops[ind++].getString(0));
		currentMirrorView.setState(ops[ind++].getString(0));
		currentMirrorView.setFaulted(ops[ind++].getString(0));
		currentMirrorView.setTransitioning(ops[ind++].getString(0));
		currentMirrorView.setQThreshold(ops[ind++].getString(0));
		currentMirrorView.setMinImagesReqd(ops[ind++].getString(0));
		currentMirrorView.setImageSize(ops[ind++].getString(0));
		currentMirrorView.setImageCount(ops[ind++].getString(0));
		currentMirrorView.setWriteIntentLogUsed(ops[ind++].getString(0));
		/**
		 * Important parser matching supplied mirror view
		 * exists or not before inserting
		 */
		if (currentMirrorViews.exists(currentMirrorView) == false) {
		    currentMirrorViews.addCapMirrorView(currentMirrorView);
		}
	    }
	};
	ps = new ParserSelector("MirrorView Name", mViews);
	ps.setConsumeHeader(false);
	psv2.add(ps);
	//Mirror image information
	pats2 = new String[] {
		"\\AImage\\s*UID\\s*.\\s*(\\S*)",
		"\\AIs\\s*Image\\s*Primary\\s*.\\s*(\\S*)",
		"\\ALogical\\s*Unit\\s*UID\\s*.\\s*(\\S*)",
		"\\AImage\\s*State\\s*.\\s*(\\S*)",
		"\\AImage\\s*Condition\\s*.\\s*(.*)\\Z",
		"\\ARecovery\\s*Policy\\s*.\\s*(\\S*)",
		"\\APreferred\\s*SP\\s*.\\s*(\\S*)",
		"\\ASynchronization\\s*Rate\\s*.\\s*(\\S*)",
		"\\ASynchronizing\\s*Progress\\s*\\p{Punct}{3}" +
			"\\s*.\\s*(.*)\\Z"
	};
	// Builds an image from the listed fields and attaches it to the current mirror view, so images
	// must follow their view.
	ProcessActions mImageUID = new ProcessActions(
		4, pats2) {
	    void perform(ParseOp[] ops) {
		_debug.debugMessage("Mirror called From getAll");
		int ind = 0;
		currentMirrorImage = new CapMirrorImage();
		currentMirrorImage.setUid(ops[ind++].getString(0));
		currentMirrorImage.setIsPrimary(ops[ind++].getString(0));
		currentMirrorImage.setLogicalUid(ops[ind++].getString(0));
		currentMirrorImage.setImageState(ops[ind++].getString(0));
		currentMirrorImage.setImageCondition(ops[ind++].getString(0));
		currentMirrorImage.setRecoveryPolicy(ops[ind++].getString(0));
		currentMirrorImage.setPreferredSP(ops[ind++].getString(0));
		currentMirrorImage.setSyncRate(ops[ind++].getString(0));
		/**
		 * For each mirror view-image insert a new one
		 */
		currentMirrorView.addCapMirrorImage(currentMirrorImage);
	    }
	};
	mImageUID.setRepeat(true);
	mImageUID.getParseOps()[3].setReportUnset(false);
	mImageUID.getParseOps()[5].setReportUnset(false);
	mImageUID.getParseOps()[7].setReportUnset(false);
	ps = new ParserSelector("Image UID", mImageUID);
	ps.setConsumeHeader(false);
	psv2.add(ps);
	// Add the parser for mirrorview session
	ps1 = new ParserSet("Mirrorviews\\s*Information", psv2);
	ps1.setSpecialEndMarker("SAN Copy Information");
	parserSets.add(ps1);
	//Invoke the Navisphere parser
	Vector psv3 = new Vector();
	String[] patsc = new String[] {
		"\\ASPE\\s*Enclosure\\s*SPE(.*)\\Z",
		"\\ASP\\s*A\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\ASP\\s*B\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*Fan\\s*A\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*Fan\\s*B\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*Fan\\s*C\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*Power\\s*A\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*Power\\s*B\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*SPS\\s*A\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*SPS\\s*B\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*SPS\\s*A\\s*Cabling State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*SPS\\s*B\\s*Cabling State\\s*.\\s*(.*)\\s*\\Z",
	};
	// There is name matching here necessary to ensure that this thing does not duplicate
	ProcessActions caData = new ProcessActions(
		4, patsc) {
	    // Fills the single SPE enclosure record, which is found by its fixed name or added. The
	    // ops are read from index 1 because op 0 is the heading line.
	    void perform(ParseOp[] ops) {
		CapCrus crus = new CapCrus();
		String crusName = "SPE Enclosure";
		// check if the crus exists
		crus.setName(crusName);
		int crusfound = capData.findCrus(crus.getName());
		if (crusfound > -1)
		    crus = (CapCrus) capData.getCrus().get(crusfound);
		else
		    capData.getCrus().add(crus);
		int index = 1;
		//SP A
		crus.setStateA(ops[index++].getString(0));
		//SP B
		crus.setStateB(ops[index++].getString(0));
		// Fan states
		crus.setFanA(ops[index++].getString(0));
		crus.setFanB(ops[index++].getString(0));
		crus.setFanC(ops[index++].getString(0));
		// Power Supply States
		crus.setPowerA(ops[index++].getString(0));
		crus.setPowerB(ops[index++].getString(0));
		// Standby Power Supply States
		crus.setSpsStateA(ops[index++].getString(0));
		crus.setSpsStateB(ops[index++].getString(0));
		// Standby Cabling State
		crus.setSpsCablingStateA(ops[index++].getString(0));
		crus.setSpsCablingStateB(ops[index++].getString(0));
	    };
	};
	caData.setReportMisses(false);
	ParserSelector pcaData = new ParserSelector("SPE Enclosure SPE", caData);
	pcaData.setConsumeHeader(false);
	psv3.add(pcaData);
	//Match "DPE4AX\s*Enclosure\s*DPE\s*Enclosure\s*0"
	patsc = new String[] {
		"\\ADPE4AX\\s*Enclosure\\s*(\\d+)\\s*(.*)\\Z",
		"\\ASP\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ASP\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*Fan\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*Fan\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\APower\\s*Supply 1\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\APower\\s*Supply 2\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*SPS\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*SPS\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*SPS\\s*A\\s*Cabling State\\s*.\\s*(.*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*SPS\\s*B\\s*Cabling State\\s*.\\s*(.*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*A\\s*Revision\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*B\\s*Revision\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*A\\s*Serial #\\s*" +
			".\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*B\\s*Serial #\\s*" +
			".\\s*(\\S*)\\Z"
	};
	// There is name matching here necessary to ensure that this thing does not duplicate
	ProcessActions dpe4AxData = new ProcessActions(
		4, patsc) {
	    // Fills one enclosure named from the number in its heading, e.g. "Enclosure 0". Patterns
	    // that also capture the enclosure number hold the state in group 1, while the SP state and
	    // power supply patterns have one group and are read from group 0.
	    void perform(ParseOp[] ops) {
		CapCrus crus = new CapCrus();
		String crusName = "Enclosure " + ops[0].getInt(0);
		// check if the crus exists
		crus.setName(crusName);
		int crusfound = capData.findCrus(crus.getName());
		if (crusfound > -1)
		    crus = (CapCrus) capData.getCrus().get(crusfound);
		else
		    capData.getCrus().add(crus);
		crus.setEnclosureType("DPE4AX");
		int index = 1;
		//SP A
		crus.setStateA(ops[index++].getString(0));
		//SP B
		crus.setStateB(ops[index++].getString(0));
		// Fan states
		crus.setFanA(ops[index++].getString(1));
		crus.setFanB(ops[index++].getString(1));
		// Power Supply States
		crus.setPowerA(ops[index++].getString(0));
		crus.setPowerB(ops[index++].getString(0));
		// Standby Power Supply States
		crus.setSpsStateA(ops[index++].getString(1));
		crus.setSpsStateB(ops[index++].getString(1));
		// Standby Cabling State
		crus.setSpsCablingStateA(ops[index++].getString(1));
		crus.setSpsCablingStateB(ops[index++].getString(1));
		// LCC States
		crus.setLccStateA(ops[index++].getString(1));
		crus.setLccStateB(ops[index++].getString(1));
		// LCC Revisions
		crus.setLccRevA(ops[index++].getString(1));
		crus.setLccRevB(ops[index++].getString(1));
		// LCC Serial data
		crus.setLccSerialA(ops[index++].getString(1));
		crus.setLccSerialB(ops[index++].getString(1));
	    };
	};
	// Group counts per op: ops 1 and 2 keep their default, ops 0, 5 and 6 are set to 1 after the
	// loop, and the rest read 2 groups, the enclosure number and the value.
	for (int count = 0; count < dpe4AxData.getParseOps().length; count++) {
	    if (count == 1 || count == 2) {
	    } else {
		dpe4AxData.getParseOps()[count].setNoValues(2);
	    }
	}
	dpe4AxData.getParseOps()[0].setNoValues(1);
	dpe4AxData.getParseOps()[5].setNoValues(1);
	dpe4AxData.getParseOps()[6].setNoValues(1);
	dpe4AxData.setRepeat(true);
	dpe4AxData.setReportMisses(false);
	ParserSelector pDcaData = new ParserSelector("DPE4AX", dpe4AxData);
	pDcaData.setConsumeHeader(false);
	psv3.add(pDcaData);
	//Match against 'DPE.\s*Bus\s*0\s*Enclosure\s*0'
	patsc = new String[] {
		"\\ADPE.\\s*Bus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*(.*)\\Z",
		"\\ASP\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ASP\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Fan\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Fan\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Power\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Power\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*SPS\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*SPS\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*SPS\\s*A\\s*Cabling State\\s*.\\s*(.*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*SPS\\s*B\\s*Cabling State\\s*.\\s*(.*)\\Z",
	};
	// There is name matching here necessary to ensure that this thing does not duplicate
	ProcessActions dpeData = new ProcessActions(
		4, patsc) {
	    // Fills the enclosure named "Bus b Enclosure e" from the heading's two numbers. Ops 3 to
	    // 10 capture bus, enclosure and value, so the value is group 2.
	    void perform(ParseOp[] ops) {
		CapCrus crus = new CapCrus();
		String crusName = "Bus " + ops[0].getInt(0) +
			" Enclosure " + ops[0].getInt(1);
		// check if the crus exists
		crus.setName(crusName);
		int crusfound = capData.findCrus(crus.getName());
		if (crusfound > -1)
		    crus = (CapCrus) capData.getCrus().get(crusfound);
		else
		    capData.getCrus().add(crus);
		int index = 1;
		//SP A
		crus.setStateA(ops[index++].getString(0));
		//SP B
		crus.setStateB(ops[index++].getString(0));
		// Fan states
		crus.setFanA(ops[3].getString(2));
		crus.setFanB(ops[4].getString(2));
		// Power Supply States
		crus.setPowerA(ops[5].getString(2));
		crus.setPowerB(ops[6].getString(2));
		// Standby Power Supply States
		crus.setSpsStateA(ops[7].getString(2));
		crus.setSpsStateB(ops[8].getString(2));
		// Standby Cabling State
		crus.setSpsCablingStateA(ops[9].getString(2));
		crus.setSpsCablingStateB(ops[10].getString(2));
	    };
	};
	// Every op except the SP state ops 1 and 2 reads three groups.
	for (int count = 0; count < dpeData.getParseOps().length; count++) {
	    if (count == 1 || count == 2) {
	    } else {
		dpeData.getParseOps()[count].setNoValues(3);
	    }
	}
	dpeData.getParseOps()[9].setReportUnset(false);
	dpeData.getParseOps()[10].setReportUnset(false);
	dpeData.setRepeat(true);
	dpeData.setReportMisses(false);
	ParserSelector pdData = new ParserSelector("DPE", dpeData);
	pdData.setConsumeHeader(false);
	psv3.add(pdData);
	//Match with pattern of 'DAE4AX\s*Enclosure\s*Enclosure\s*0'
	patsc = new String[] {
		"\\ADAE4AX\\s*Enclosure\\s*(\\d+)\\s*(.*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*Fan\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*Fan\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\APower\\s*Supply 1\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\APower\\s*Supply 2\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*A\\s*Revision\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*B\\s*Revision\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*A\\s*Serial #\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*B\\s*Serial #\\s*.\\s*(\\S*)\\Z"
	};
	ProcessActions daData = new ProcessActions(
		4, patsc) {
	    // Same scheme as the enclosure action above, but without SP or SPS states.
	    void perform(ParseOp[] ops) {
		CapCrus crus = new CapCrus();
		String crusName = "Enclosure " + ops[0].getInt(0);
		// check if the crus exists
		crus.setName(crusName);
		int crusfound = capData.findCrus(crus.getName());
		if (crusfound > -1)
		    crus = (CapCrus) capData.getCrus().get(crusfound);
		else
		    capData.getCrus().add(crus);
		crus.setEnclosureType("DAE4AX");
		int index = 1;
		// Fan states
		crus.setFanA(ops[index++].getString(1));
		crus.setFanB(ops[index++].getString(1));
		// Power Supply States
		crus.setPowerA(ops[index++].getString(0));
		crus.setPowerB(ops[index++].getString(0));
		// LCC States
		crus.setLccStateA(ops[index++].getString(1));
		crus.setLccStateB(ops[index++].getString(1));
		// LCC Revisions
		crus.setLccRevA(ops[index++].getString(1));
		crus.setLccRevB(ops[index++].getString(1));
		// LCC Serial data
		crus.setLccSerialA(ops[index++].getString(1));
		crus.setLccSerialB(ops[index++].getString(1));
	    }
	};
	// Two groups per op, then 1 for the heading and the two power supply ops, whose values are
	// read from group 0.
	for (int count = 0; count < daData.getParseOps().length; count++) {
	    daData.getParseOps()[count].setNoValues(2);
	}
	daData.getParseOps()[0].setNoValues(1);
	daData.getParseOps()[3].setNoValues(1);
	daData.getParseOps()[4].setNoValues(1);
	daData.setRepeat(true);
	daData.setReportMisses(false);
	ParserSelector pDaData = new ParserSelector("DAE4AX", daData);
	pDaData.setConsumeHeader(false);
	psv3.add(pDaData);
	//Note that this resembles the earlier one with a little more information
	patsc = new String[] {
		"\\A(DAE\\S*)\\s*(.*)\\s*Bus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*(.*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Fan\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Fan\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Power\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Power\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*LCC\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*LCC\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*LCC\\s*A\\s*Revision\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*LCC\\s*B\\s*Revision\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*LCC\\s*A\\s*Serial #\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*LCC\\s*B\\s*Serial #\\s*.\\s*(\\S*)\\Z",
		//this gives out information on a new bus state
		"\\A\\s*\\p{Punct}\\s*Bus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*.(.*)\\p{Punct}\\Z",
	};
	// There is name matching here necessary to ensure that this thing does not duplicate
	ProcessActions daProcessData = new ProcessActions(
		4, patsc) {
	    // Fills the enclosure named from heading groups 2 and 3. A heading whose trailing text
	    // contains "FAULT" also records, for currentSp, the state captured by op 11. For example
	    // "DAEX Bus 1 Enclosure 2 FAULT" gives type "DAEX" from groups 0 and 1 (the second empty),
	    // bus 1, enclosure 2 and trailing text "FAULT".
	    void perform(ParseOp[] ops) {
		/**
		 * If the enclosure reports a fault, record the bus enclosure state
		 */
		if (ops[0].getString(4).indexOf("FAULT") > -1) {
		    // The bus enclosure object is read from capData, updated and stored back.
		    busEnclosure = capData.getBusEnclosureState();
		    int bus = ops[11].getInt(0);
		    int enc = ops[11].getInt(1);
		    String state = ops[11].getString(2);
		    busEnclosure.setState(bus, enc, state, currentSp.getSpId());
		    capData.setBusEnclosureState(busEnclosure);
		}
		CapCrus crus = new CapCrus();
		String crusName = "Bus " + ops[0].getInt(2) +
			" Enclosure " + ops[0].getInt(3);
		// check if the crus exists
		crus.setName(crusName);
		int crusfound = capData.findCrus(crus.getName());
		if (crusfound > -1)
		    crus = (CapCrus) capData.getCrus().get(crusfound);
		else
		    capData.getCrus().add(crus);
		crus.setEnclosureType(ops[0].getString(0) + ops[0].getString(1));
		// Fan states
		crus.setFanA(ops[1].getString(2));
		crus.setFanB(ops[2].getString(2));
		// Power Supply States
		crus.setPowerA(ops[3].getString(2));
		crus.setPowerB(ops[4].getString(2));
		// LCC States
		crus.setLccStateA(ops[5].getString(2));
		crus.setLccStateB(ops[6].getString(2));
		// LCC Revisions
		crus.setLccRevA(ops[7].getString(2));
		crus.setLccRevB(ops[8].getString(2));
		// LCC Serial data
		crus.setLccSerialA(ops[9].getString(2));
		crus.setLccSerialB(ops[10].getString(2));
	    };
	};
	// The row ops capture bus, enclosure and value, so each reads three groups.
	for (int count = 0; count < daProcessData.getParseOps().length; count++)
	    daProcessData.getParseOps()[count].setNoValues(3);
	// The header has more groups than the other rows, and five values are read from it.
	daProcessData.getParseOps()[0].setNoValues(5);
	daProcessData.getParseOps()[2].setReportUnset(false);
	daProcessData.getParseOps()[11].setReportUnset(false);
	daProcessData.setRepeat(true);
	daProcessData.setReportMisses(false);
	ParserSelector pDaProcessData = new ParserSelector("DAE", daProcessData);
	pDaProcessData.setConsumeHeader(false);
	psv3.add(pDaProcessData);
	/***finaly add the parsesets ***/
	ps1 = new ParserSet("(?i)navi(?:sec|cim)?cli(?:.exe)?" +
		"\\s*(?:-np)?\\s*getcrus",
		psv3);
	// getcrus set holding all of the enclosure selectors.
	parserSets.add(ps1);
	//SP ASYNC MIRRORS
	Vector psv4 = new Vector();
	//Generate mirror view a parameters
	String[] patsasyn = new String[] {
		"\\AMirrorView/A\\s*Name\\s*.\\s*(.*)\\Z",
		"\\AMirrorView/A\\s*Description\\s*.\\s*(.*)\\Z",
		"\\AMirrorView/A\\s*ID\\s*.\\s*(\\S*)\\Z",
		"\\AMirrorView/A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AMinimum\\s*number\\s*of\\s*images" +
			"\\s*required\\s*.\\s*(\\S*)\\Z",
		"\\AImage\\s*Size\\s*.\\s*(\\S*)\\Z",
		"\\AImage\\s*Count\\s*.\\s*(\\S*)\\Z",
	};
	// Starts a new async mirror. A name ending in " async" loses that suffix, e.g. "Mirror_1
	// async" becomes "Mirror_1", and the UID is upper-cased. The mirror is appended to
	// asyncMirrors, and that list is handed to currentSp again.
	ProcessActions asyncMirrorActions = new ProcessActions(
		4, patsasyn) {
	    void perform(ParseOp[] ops) {
		int ind = 0;
		currentAsyncMirror = new CapAsyncMirror();
		String name;
		if (ops[ind].getString(0).endsWith(" async")) {
		    int limit = ops[ind].getString(0).indexOf(" async");
		    name = ops[ind].getString(0).substring(0, limit).trim();
		    currentAsyncMirror.setName(name);
		} else {
		    currentAsyncMirror.setName(ops[ind].getString(0));
		}
		ind++;
		currentAsyncMirror.setDescription(ops[ind++].getString(0));
		currentAsyncMirror.setUid(ops[ind++].getString(0).toUpperCase());
		currentAsyncMirror.setState(ops[ind++].getString(0));
		currentAsyncMirror.setMinImagesReqd(ops[ind++].getString(0));
		currentAsyncMirror.setImageSize(ops[ind++].getString(0));
		currentAsyncMirror.setImageCount(ops[ind++].getString(0));
		//now add the mirror to the list of async mirrors
		asyncMirrors.add(currentAsyncMirror);
		currentSp.setAsyncMirrors(asyncMirrors);
	    };
	};
	asyncMirrorActions.setRepeat(true);
	asyncMirrorActions.setReportMisses(false);
	ps = new ParserSelector("MirrorView/A Name", asyncMirrorActions);
	ps.setConsumeHeader(false);
	psv4.add(ps);
	patsasyn = new String[] {
		"\\AImage\\s*UID\\s*.\\s*(\\S*)\\Z",
		"\\AIs\\s*Image\\s*Primary\\s*.\\s*(\\S*)\\Z",
		"\\ALogical\\s*Unit\\s*UID\\s*.\\s*(\\S*)\\Z",
		"\\AImage\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AImage\\s*Condition\\s*.\\s*(.*)\\Z",
		"\\ARecovery\\s*Policy\\s*.\\s*(\\S*)\\Z",
		"\\AUpdate\\s*Type\\s*.\\s*(.*)\\Z",
	};
	// Adds an image to the current async mirror, with its UID and logical unit UID upper-cased.
	ProcessActions asynImageActions = new ProcessActions(
		4, patsasyn) {
	    void perform(ParseOp[] ops) {
		int ind = 0;
		currentAsyncMirrorImage = new CapAsyncMirrorImage();
		currentAsyncMirrorImage.setUid(ops[ind++].getString(0)
			.toUpperCase());
		currentAsyncMirrorImage.setIsPrimary(ops[ind++].getString(0));
		currentAsyncMirrorImage.setLogicalUid(ops[ind++].getString(0)
			.toUpperCase());
		currentAsyncMirrorImage.setState(ops[ind++].getString(0));
		currentAsyncMirrorImage.setCondition(ops[ind++].getString(0));
		currentAsyncMirrorImage.setRecoveryPolicy(ops[ind++].
			getString(0));
		currentAsyncMirrorImage.setUpdateType(ops[ind++].getString(0));
		currentAsyncMirror.getImages().add(currentAsyncMirrorImage);
	    };
	};
	asynImageActions.setRepeat(true);
	asynImageActions.setReportMisses(false);
	ps = new ParserSelector("Image UID:", asynImageActions);
	ps.setConsumeHeader(false);
	psv4.add(ps);
	//Create a snapshot for the current image captured
	patsasyn = new String[] {
		"\\ASession\\s*Name\\s*.\\s*(.*)\\s*\\Z",
		"\\ATlu\\s*WWN\\s*.\\s*(\\S*)\\Z",
		"\\ASlu\\s*WWN\\s*.\\s*(\\S*)\\Z",
		"\\ASession\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\APersistent\\s*.\\s*(\\S*)\\Z",
		"\\AIncremental\\s*.\\s*(\\S*)\\Z",
		"\\AProtected\\s*.\\s*(\\S*)\\Z",
		"\\ACopy\\s*Type\\s*.\\s*(\\S*)\\Z",
		"\\AMark\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ACG\\s*Mark\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ACurrent\\s*Granularity\\s*.\\s*(.*)\\Z",
		"\\ABlocks\\s*To\\s*Copy\\s*Now\\s*.\\s*(.*)\\Z",
		"\\ABlocks\\s*To\\s*Copy\\s*Next\\s*.\\s*(.*)\\Z",
		"\\ASimulation\\s*Mode\\s*.\\s*(\\S*)\\Z",
		"\\AReadsUsingCache\\s*.\\s*(\\S*)\\s*Reads\\s*\\Z",
		"\\AReadsOnSnapLu\\s*.\\s*(\\S*)\\s*Reads\\s*\\Z",
		"\\AWritesLargerThanChunkSize\\s*.\\s*" +
			"(\\S*)\\s*Writes\\s*\\Z",
		"\\AWritesTriggeringCow\\s*.\\s*(\\S*)\\s*Writes\\s*\\Z",
		"\\AWritesOnTargetLu\\s*.\\s*(\\S*)\\s*Writes\\s*\\Z",
		"\\AChunkSize\\s*.\\s*(.*)\\Z",
		"\\ACacheUsage\\s*.\\s*(.*)\\Z",
		"\\ACacheSize\\s*.\\s*(.*)\\Z",
		"\\ACacheFreeSpace\\s*.\\s*(.*)\\Z",
		"\\AStartTime\\s*.\\s*(.*)\\Z",
		"\\AMarkTime\\s*.\\s*(.*)\\Z",
		"\\ARollBackInProgress\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackReadsFromSourceDuringOp" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackWritesToSourceDuringOp" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackReadsSpanningPartialChunkDuringOp" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackWritesSpanningPartialChunkDuringOp" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackNumBlocksReadDuringOp" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackNumBlocksWrittenDuringOp" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackNumChunksFlushed" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackNumChunksInvalidated" +
			"\\s*.\\s*(\\S*)\\Z"
	};
	// Adds a snapshot session to the current async mirror image; ops 0 to 24 are read in pattern
	// order.
	ProcessActions asyncSnaps = new ProcessActions(
		4, patsasyn) {
	    void perform(ParseOp[] ops) {
		int i = 0;
		currentAsyncMirrorSnapshot = new CapAsyncMirrorSnapshot();
		currentAsyncMirrorSnapshot.setName(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setTluWwn(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setSluWwn(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setSessionState(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setIsPersistent(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setIsIncremental(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setIsProtected(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setCopyType(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setMarkState(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setCgMarkState(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setCurrentGranularity(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setBlocksToCopyNow(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setBlocksToCopyNext(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setSimulationMode(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setReadsUsingCache(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setReadsOnSnapLu(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setWritesLargerThanChunkSize
			(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setWritesTriggeringCow(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setWritesOnTargetLu(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setChunkSize(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setCacheUsage(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setCacheSize(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setCacheFreeSpace(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setStartTime(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setMarkTime(ops[i++].getString(0));
		currentAsyncMirrorImage.getSnapShots().
			add(currentAsyncMirrorSnapshot);
	    };
	};
	asyncSnaps.setRepeat(true);
	asyncSnaps.setReportMisses(false);
	// The snapshot and the SAN copy selectors both use the label "Session Name". The number 1 here
	// and 2 below match the modes that the parser set's mode definitions assign after "Image Snap
	// Info:" and "Image SanCopy Info:".
	ps = new ParserSelector("Session Name", asyncSnaps, 1);
	ps.setConsumeHeader(false);
	psv4.add(ps);
	//San copies for the current image
	patsasyn = new String[] {
		"\\ASession\\s*Name\\s*.\\s*(.*)\\Z",
		"\\ASource\\s*WWN\\s*.\\s*(\\S*)\\Z",
		"\\ASource\\s*Block Addr\\s*.\\s*(\\S*)\\Z",
		"\\ADescriptor\\s*ID\\s*.\\s*(\\S*)\\Z",
		"\\ASession\\s*ID\\s*.\\s*(\\S*)\\Z",
		"\\ASession\\s*Status\\s*.\\s*(\\S*)\\Z",
		"\\ALogical\\s*Object\\s*Owner\\s*.\\s*(\\S*)\\Z",
		"\\AThrottle\\s*.\\s*(\\S*)\\Z",
		"\\AIncremental\\s*Copy\\s*.\\s*(\\S*)\\Z",
		"\\ALength\\s*.\\s*(.*)\\Z",
		"\\ATransfer\\s*Count\\s*.\\s*(.*)\\Z",
		"\\AUser\\s*Bandwidth\\s*.\\s*(.*)\\Z",
		"\\AMeasured\\s*Bandwidth\\s*.\\s*(.*)\\Z",
		"\\AUser\\s*Latency\\s*.\\s*(.*)\\Z",
		"\\AMeasured\\s*Latency\\s*.\\s*(.*)\\Z",
		"\\ANumber\\s*of\\s*Destinations\\s*.\\s*(\\S*)\\Z"
	};
	// Adds a SAN copy session to the current async mirror image.
	ProcessActions asyncSancopy = new ProcessActions(
		4, patsasyn) {
	    void perform(ParseOp[] ops) {
		int i = 0;
		currentAsyncMirrorSancopy = new CapAsyncMirrorSancopy();
		currentAsyncMirrorSancopy.setSessionName(ops[i++].getString(0));
		currentAsyncMirrorSancopy.setSourceWwn(ops[i++].getString(0));
		currentAsyncMirrorSancopy.setSourceBlockAddr(
			ops[i++].getString(0));
		currentAsyncMirrorSancopy.setDescriptorID(
			ops[i++].getString(0));
		currentAsyncMirrorSancopy.setSessionID(ops[i++].getString(0));
		currentAsyncMirrorSancopy.setSessionStatus(
			ops[i++].getString(0));
		currentAsyncMirrorSancopy.setLogicalObjectOwner(
			ops[i++].getString(0));
		currentAsyncMirrorSancopy.setThrottle(ops[i++].getString(0));
		currentAsyncMirrorSancopy.setIncrementalCopy(
			ops[i++].getString(0));
		currentAsyncMirrorSancopy.setLength(ops[i++].getString(0));
		currentAsyncMirrorSancopy.setTransferCount(ops[i++].
			getString(0));
		currentAsyncMirrorSancopy.setUserBandwidth(ops[i++].
			getString(0));
		currentAsyncMirrorSancopy.
			setMeasuredBandwidth(ops[i++].getString(0));
		currentAsyncMirrorSancopy.setUserLatency(ops[i++].getString(0));
		currentAsyncMirrorSancopy.
			setMeasuredLatency(ops[i++].getString(0));
		currentAsyncMirrorSancopy.
			setNumberofDestinations(ops[i++].getString(0));
		currentAsyncMirrorImage.getSanCopies().
			add(currentAsyncMirrorSancopy);
	    };
	};
	asyncSancopy.setRepeat(true);
	asyncSancopy.setReportMisses(false);
	ps = new ParserSelector("Session Name", asyncSancopy, 2);
	ps.setConsumeHeader(false);
	psv4.add(ps);
	//mvacli parser set with its session name modes
	ps1 = new ParserSet("mvacli.exe\\s*-spcollect", psv4);
	// Each mode definition pairs an info heading with the shared "Session Name" label and a mode
	// number, and the mode state added below starts that label at 1.
	ps1.getModeDefns().add(new ParserSet.ModeDefinitions("Image Snap Info:",
		"Session Name",
		1));
	ps1.getModeDefns().add(new ParserSet.ModeDefinitions(
		"Image SanCopy Info:",
		"Session Name",
		2));
	ps1.getModes().add(new ParserSet.ModeState("Session Name", 1));
	//Add the parser to the parsersets vectors
	parserSets.add(ps1);
	//Initialize meta luns here
	initSetMetaLunList(parserSets,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*metalun\\s*-list");
	//Mirror sync info and list parsers
	initStateMirrorSyncInfo(states,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*mirror\\s*-sync\\s*-info");
	// Both mirror info commands become heading states rather than parser sets, so findHeading
	// finds them in its first loop and the state branch of the dispatch loop runs them.
	initStateMirrorSyncInfo(states,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*mirrorview\\s*-info");
	// Both mirror list commands share one selector layout.
	initSetMirrorSyncList(parserSets,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*mirror\\s*-sync\\s*-list");
	initSetMirrorSyncList(parserSets,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*mirrorview\\s*-list");
	sn = "(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*snapview" +
		"\\s*-listclonegroup";
	initSetSnapviewListCloneGroup(parserSets, sn);
	//Invoke the mirror group parser
	sn = "(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*mirror" +
		"\\s*-async\\s*-listgroups";
	initSetMirrorGroups(parserSets, sn);
	//Add the inventory parser here
	Vector psv5 = new Vector();
	// Inventory block: sets the array UID on currentSp when there is one.
	String[] patinv = new String[] {
		"\\AArray\\s*UID\\s*\\:\\s*(.*)\\Z",
	};
	ProcessActions inv = new ProcessActions(
		4, patinv) {
	    void perform(ParseOp[] ops) {
		int i = 0;
		if (currentSp != null) {
		    currentSp.setArrayUid(ops[i++].getString(0));
		}
	    }
	};
	inv.setReportMisses(false);
	ps = new ParserSelector("Array UID:", inv);
	ps.setConsumeHeader(false);
	psv5.add(ps);
	ps1 = new ParserSet("Array Information", psv5);
	ps1.setSpecialEndMarker("HBA Information");
	parserSets.add(ps1);
	//CRUS resume parsers
	Vector psv6 = new Vector();
	String[] spres = new String[] {
		"(?i)\\A\\s*SP\\s([AB])\\s*\\Z",
		"(?i)\\A\\s*EMC\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Artwork\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Assembly\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Assembly\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Location\\s+of\\s+Manufacture\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Year\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Month\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Day\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Assembly\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Name\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Revision\\s*:\\s+(\\S+)\\Z",
	};
	ProcessActions spa = new ProcessActions(
		4, spres) {
	    // Records the SP's resume only when the heading's SP letter is the current SP's; e.g. with
	    // currentSp B, an "SP A" block returns at once. The record is found in capData.getCrus()
	    // by major and sub name or added there. Each field is written only when its value is
	    // neither "UNSET" nor "N/A", so values from an earlier match are not blanked.
	    void perform(ParseOp[] ops) {
		int i = 0;
		CapCrusResume cres = new CapCrusResume();
		String spidStr = "";
		if (currentSp != null) {
		    if (currentSp.getSpId() == 'A' &&
			    ops[i].getString(0).equalsIgnoreCase("A")) {
			spidStr = "A";
		    } else if (currentSp != null &&
			    currentSp.getSpId() == 'B' &&
			    ops[i].getString(0).equalsIgnoreCase("B")) {
			spidStr = "B";
		    }
		} else {
		    spidStr = "";
		}
		if (spidStr.length() != 0) {
		    cres.setMajorCompName("SP " + spidStr);
		    cres.setSubCompName("SP " + spidStr);
		    int foundcres = capData.findCrusResume(
			    cres.getMajorCompName(), cres.getSubCompName());
		    if (foundcres > -1) {
			cres = (CapCrusResume) capData.getCrus().get(foundcres);
		    } else
			capData.getCrus().add(cres);
		} else
		    return;
		/**
		 * Do not initialize it to unset value
		 */
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setEMCPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setEMCArtworkRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setEMCAssRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setEMCSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setVendorPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setVendorAssNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setVendorSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setVendorName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setLocOfManufacture(ops[i].getString(0));
		i++;
		// Year and day go through Integer, which drops leading zeros, e.g. "09" becomes "9"; the
		// month is read with getInt.
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setYearOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setMonthOfManufacture(
			    new Integer(ops[i].getInt(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setDayOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setAssemblyName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setProgName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setProgRev(ops[i].getString(0));
	    };
	};
	spa.setRepeat(true);
	spa.setReportMisses(false);
	ps = new ParserSelector("SP A", spa);
	ps.setConsumeHeader(false);
	psv6.add(ps);
	//Also add ParserSelectors for Personality Card
	String[] pcres = new String[] {
		"(?i)\\A\\s*(Personality\\s+Card)\\s*\\Z",
		"(?i)\\A\\s*EMC\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Artwork\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Assembly\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Assembly\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Location\\s+of\\s+Manufacture\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Year\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Month\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Day\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Assembly\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Name\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Revision\\s*:\\s+(\\S+)\\Z",
	};
	ProcessActions pca = new ProcessActions(
		4, pcres) {
	    // The personality card resume takes its major name from currentSp, not from the heading,
	    // and is skipped when there is no current SP. Op 0 is the heading, so the fields start at
	    // op 1.
	    void perform(ParseOp[] ops) {
		int i = 0;
		CapCrusResume pcres = new CapCrusResume();
		if (currentSp != null) {
		    if (currentSp.getSpId() == 'A') {
			pcres.setMajorCompName("SP A");
		    } else {
			if (currentSp.getSpId() == 'B') {
			    pcres.setMajorCompName("SP B");
			}
		    }
		} else
		    return;
		i++;
		pcres.setSubCompName("Personality Card");
		int foundres = capData.findCrusResume(pcres.getMajorCompName(),
			pcres.getSubCompName());
		if (foundres > -1)
		    pcres = (CapCrusResume) capData.getCrus().get(foundres);
		else
		    capData.getCrus().add(pcres);
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setEMCPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setEMCArtworkRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setEMCAssRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setEMCSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setVendorPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setVendorAssNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setVendorSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setVendorName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setLocOfManufacture(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setYearOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setMonthOfManufacture(
			    new Integer(ops[i].getInt(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setDayOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setAssemblyName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setProgName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setProgRev(ops[i].getString(0));
	    };
	};
	pca.setRepeat(true);
	pca.setReportMisses(false);
	ps = new ParserSelector("Personality Card", pca);
	ps.setConsumeHeader(false);
	psv6.add(ps);
	//Now add the crus enclosure spe details as well
	String[] encspe = new String[] {
		"(?i)\\A\\s*(Enclosure\\s+SPE)\\s*\\Z",
		"(?i)\\A\\s*(Chassis/Midplane|Power\\s+[AB])\\s*\\Z",
		"(?i)\\A\\s*EMC\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Artwork\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Assembly\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Assembly\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Location\\s+of\\s+Manufacture\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Year\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Month\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Day\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Assembly\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Name\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Revision\\s*:\\s+(\\S+)\\Z",
	};
	ProcessActions enca = new ProcessActions(
		4, encspe) {
	    // Major and sub names come from the two heading ops, e.g. "Enclosure SPE" with "Power A".
	    // The record is found by that pair or added, and the fields start at op 2.
	    void perform(ParseOp[] ops) {
		int i = 0;
		CapCrusResume encres = new CapCrusResume();
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i + 1].getString(0).equals("N/A") == false) {
		    encres.setMajorCompName(ops[i].getString(0));
		}
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i + 1].getString(0).equals("N/A") == false) {
		    encres.setSubCompName(ops[i].getString(0));
		}
		i++;
		int foundres = capData.findCrusResume(
			encres.getMajorCompName(), encres.getSubCompName());
		if (foundres > -1)
		    encres = (CapCrusResume) capData.getCrus().get(foundres);
		else
		    capData.getCrus().add(encres);
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setEMCPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setEMCArtworkRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setEMCAssRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setEMCSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setVendorPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setVendorAssNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setVendorSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setVendorName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setLocOfManufacture(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setYearOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setMonthOfManufacture(
			    new Integer(ops[i].getInt(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setDayOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setAssemblyName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setProgName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setProgRev(ops[i].getString(0));
	    }
	};
	enca.setRepeat(true);
	enca.setReportMisses(false);
	ps = new ParserSelector("Enclosure SPE", enca);
	ps.setConsumeHeader(false);
	psv6.add(ps);
	//Now add also DPEs and DAE bus enclosures as CRUS resume
	String[] buscres = new String[] {
		"(?i)\\A\\s*(Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+))\\Z",
		"(?i)\\A(Chassis/Midplane|LCC\\s+[AB]|Power\\s+[AB])\\Z",
		"(?i)\\A\\s*EMC\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Artwork\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Assembly\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Assembly\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Location\\s+of\\s+Manufacture\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Year\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Month\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Day\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Assembly\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Name\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Revision\\s*:\\s+(\\S+)\\Z",
	};
	ProcessActions busca = new ProcessActions(
		4, buscres) {
	    // Same as the enclosure resume, for "Bus n Enclosure m" headings: the major name is the
	    // whole first group and the sub name is a part such as "LCC A".
	    void perform(ParseOp[] ops) {
		int i = 0;
		CapCrusResume busres = new CapCrusResume();
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i + 1].getString(0).equals("N/A") == false) {
		    busres.setMajorCompName(ops[i].getString(0));
		}
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i + 1].getString(0).equals("N/A") == false) {
		    busres.setSubCompName(ops[i].getString(0));
		}
		i++;
		int foundres = capData.findCrusResume(
			busres.getMajorCompName(), busres.getSubCompName());
		if (foundres > -1)
		    busres = (CapCrusResume) capData.getCrus().get(foundres);
		else
		    capData.getCrus().add(busres);
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setEMCPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setEMCArtworkRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setEMCAssRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setEMCSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setVendorPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setVendorAssNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setVendorSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setVendorName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setLocOfManufacture(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setYearOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setMonthOfManufacture(
			    new Integer(ops[i].getInt(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setDayOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setAssemblyName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setProgName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setProgRev(ops[i].getString(0));
	    }
	};
	busca.setRepeat(true);
	busca.setReportMisses(false);
	// The bus heading pattern has three groups: the whole name and the two numbers.
	busca.getParseOps()[0].setNoValues(3);
	ps = new ParserSelector("Bus", busca);
	ps.setConsumeHeader(false);
	psv6.add(ps);
	// Resume set, matched by the word getresume in any case.
	ps1 = new ParserSet("(?i)\\b(?i)getresume\\b", psv6);
	parserSets.add(ps1);
	//ioportconfig -list
	sn = "(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*" +
		"(?:-np)?\\s*ioportconfig\\s*(?:-list)?";
	initIOPortConfig(parserSets, sn);
    }

    /**
     * Adds a parser set headed "HBA Information" with three selectors: HBA identity, the ports of
     * that HBA, and SP ports. The port selector writes into currentHba, so it relies on the HBA
     * selector having run for the same HBA.
     */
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

            // Gets the host by server name and address and the HBA by UID and makes them current;
            // model, vendor and driver are set only when their lines matched.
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

        // Counts registrations on the matching SP port and records the HBA's view of that port. A
        // counter at -1 is treated as 0, and counts rise only when checkUnique accepts the HBA, SP
        // and port triple. For example, a first unique HBA with "Logged In: Yes" on a port whose
        // counters are both -1 sets registered and logged-in to 1.
        pa = new ProcessActions(4, regExInitHBAPortListGroup1) {

            void perform(ParseOp[] parseOps) {
                char spName = parseOps[0].getString(0).toCharArray()[0];
                int sppID = parseOps[1].getInt(0);

                if (currentSp.getSpId() == spName) {
                    CapPort port = currentSp.getPort(sppID);
                    if (port == null) {
                        _debug.debugMessage("Invalid HBA port " + sppID + " specified at line " + Formatter.instance().getLineNo());
                    } else {
                        if (port.checkUnique(currentHba.getHbaUid(), spName, sppID)) {
                            int count = port.getRegistered();
                            if (count == -1) {
                                count = 0;
                            }
                            port.setRegistered(count + 1);
                            count = port.getLoggedIn();
                            if (count == -1) {
                                count = 0;
                            }
                            if (parseOps[4].getString(0).equalsIgnoreCase("yes")) {
                                port.setLoggedIn(count + 1);
                            }
                        }
                    }
                }

                // The HBA port record is written for both SPs, unlike the counters above.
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

        // The source ID, storage group, comm path, serial number and failover mode lines are
        // optional.
        pa.getParseOps()[5].setReportUnset(false);
        pa.getParseOps()[8].setReportUnset(false);
        pa.getParseOps()[9].setReportUnset(false);
        pa.getParseOps()[10].setReportUnset(false);
        pa.getParseOps()[11].setReportUnset(false);

        ParserSelector cmp = new ParserSelector("Information about each port of this HBA:", pa);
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

            // Updates ports of the current SP only; an unknown port number is logged and skipped.
            // UNSET values are not written for ALPA and speed, and the speed pattern keeps only
            // the leading digits, e.g. "Speed Value : 4Gbps" gives "4".
            void perform(ParseOp[] parseOps) {
                char spname = parseOps[0].getString(0).toCharArray()[0];
                if (currentSp.getSpId() == spname) {
                    int sppID = parseOps[1].getInt(0);
                    CapPort port = currentSp.getPort(sppID);
                    if (port == null) {
                        _debug.debugMessage("Invalid SP port " + sppID + " specified at line " + Formatter.instance().getLineNo());
                        return;
                    }
                    port.setWwn(parseOps[2].getString(0));
                    port.setLinkStatus(parseOps[3].getString(0));
                    port.setPortStatus(parseOps[4].getString(0));
                    String switchPresent = parseOps[5].getString(0);
                    port.setSwitchPresent(switchPresent);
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
        ps.setSpecialEndMarker("SP Information");
        parserSets.add(ps);
    }

    /**
     * Calls clear on every heading state and parser set so that a new input starts without data
     * from the last one.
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
     * Builds the metalun -list set. MetaLUNs are appended to capData.getMetaLuns(), a component to
     * the last metaLUN, and a LUN to the last component of the last metaLUN, so the output must
     * list each metaLUN before its components and their LUNs.
     */
    private void initSetMetaLunList(Vector<ParserSet> parserSetList, String setName) {
        Vector<ParserSelector> selectors = new Vector<ParserSelector>();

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

        ProcessActions pa = new ProcessActions(4, metaLunPatterns) {

            // Ops 0 to 16 are metaLUN fields, and ops 21 to 24 are the request and block counters.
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
        ps.setConsumeHeader(false);
        selectors.add(ps);

        String[] meta_2 = {"\\ANumber\\s*of\\s*LUNs\\s*.\\s*(\\S*)\\Z"};
        pa = new ProcessActions(4, meta_2) {

            // Appends a component with its LUN count to the most recently added metaLUN.
            void perform(ParseOp[] parseOps) {
                CapMetaLunComponent mlc = new CapMetaLunComponent();
                mlc.setLunCount(parseOps[0].getString(0));
                ((CapMetaLun) capData.getMetaLuns().getMetaLuns().lastElement()).getComponents().add(mlc);

            }

        };
        pa.setReportMisses(false);
        pa.setRepeat(true);
        ps = new ParserSelector("Number of LUNs:", pa);
        ps.setConsumeHeader(false);
        selectors.add(ps);

        String[] meta_3 = {
                "\\ALUN\\s*Number\\s*.\\s*(\\S*)\\Z",
                "\\ALUN\\s*Name\\s*.\\s*(.*)\\Z",
                "\\ALUN\\s*WWN\\s*.\\s*(.*)\\Z",
                "\\ARAID\\s*Type\\s*.\\s*(.*)\\Z"};
        pa = new ProcessActions(4, meta_3) {

            // Appends a LUN to the last component of the last metaLUN.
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
     * Registers a mirror info command as a heading state with next state 3 and this action.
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
        // setArrayUid is called with op 6 and then with op 8, so the later call uses the UID
        // listed under the enabled systems.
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
        // The remote array UID and status lines may be absent.
        pa.getParseOps()[6].setReportUnset(false);
        pa.getParseOps()[7].setReportUnset(false);
        pa.getParseOps()[8].setReportUnset(false);
        pa.getParseOps()[9].setReportUnset(false);
        pa.setReportMisses(false);
        stateList.add(new StateMgmnt(name, 3, pa));
    }

	/**
	 * Builds a mirror list set: views are kept unique by name within currentMirrorViews, images by
	 * UID within currentMirrorView, and images attach to the view parsed before them.
	 */
	private void initSetMirrorSyncList(Vector<ParserSet> parsers,String switchExpr)
	{
		Vector<ParserSelector> vec = new Vector<ParserSelector>();

		// MirrorView list
		String[] rematch = {
			"\\AMirrorView\\s*Name\\s*.\\s*(.*)\\Z",
			"\\AMirrorView\\s*Description\\s*.\\s*(.*)\\Z",
			"\\AMirrorView\\s*UID\\s*.\\s*(.*)\\Z",
			"\\ALogical\\s*Unit\\s*Numbers\\s*.\\s*(.*)\\Z",
			"\\ARemote\\s*Mirror\\s*Status\\s*.\\s*(.*)\\Z",
			"\\AMirrorView\\s*State\\s*.\\s*(.*)\\Z",
			"\\AMirrorView\\s*Faulted\\s*.\\s*(.*)\\Z",
			"\\AMirrorView\\s*Transitioning\\s*.\\s*(.*)\\Z",
			"\\AQuiesce\\s*Threshold\\s*.\\s*(.*)\\Z",
			"\\AMinimum number\\s*of\\s*images\\s*required\\s*.\\s*(.*)\\Z",
			"\\AImage\\s*Size\\s*.\\s*(.*)\\Z",
			"\\AImage\\s*Count\\s*.\\s*(.*)\\Z",
			"\\AWrite\\s*Intent\\s*Log\\s*Used\\s*.\\s*(.*)\\Z",
			"\\AImages\\s*.\\s*(.*)\\Z",
		};		
		
		/*
		  Name:                  Mirror_0
		  Description:           
		  UID:                   50:06:01:60:CE:60:10:37:00:00:00:00:00:00:00:00
		  Logical Unit Numbers:  2 
		  Remote Mirror Status:  Mirrored
		  MirrorView State:      Synchronized 
		  MirrorView Faulted:    No
		  MirrorView Transitioning:  No
		  Quiesce Threshold:     60
		  Minimum number of images required: 0
		  Image Size:            1023
		  Image Count:           2
		  Write Intent Log Used: Both Images
		  Images:  50:06:01:60:CE:60:10:37:00:00:00:00:00:00:00:00  50:06:01:60:CE:60:10:37:00:00:00:00:00:00:00:00  
		
		  Image UID:             50:06:01:60:CE:60:10:37:00:00:00:00:00:00:00:00
		  Is Image Primary:      No
		  Logical Unit UID:      60:06:01:60:78:34:00:00:82:22:7D:E9:38:55:DA:11
		  Image State:           Synchronized
		  Image Condition:       Primary Active
		  Recovery Policy:       Automatic
		  Preferred SP:          A
		  Synchronization Rate:  Medium
		  Image Faulted:         No
		  Image Transitioning:   No
		  Synchronizing Progress(%):
		
		  Image UID:             50:06:01:68:38:61:1D:7E:48:55:58:F0:4E:12:E1:11
		  Is Image Primary:      Yes
		  Logical Unit UID:      60:06:01:60:78:34:00:00:BC:46:8C:82:38:55:DA:11
		  Image State:           Synchronized
		  Image Condition:       Secondary Active
		  Recovery Policy:       Automatic
		  Preferred SP:          B
		  Synchronization Rate:  Medium
		  Image Faulted:         No
		  Image Transitioning:   No
		  Synchronizing Progress(%):
		 */

		ProcessActions pa = new ProcessActions(4,rematch) {
				void perform(ParseOp[] op)
				{
					currentMirrorView = new CapMirrorView();
					currentMirrorView.setName(op[0].getString(0));
					currentMirrorView.setDescription(op[1].getString(0));
					currentMirrorView.setUid(op[2].getString(0));
					currentMirrorView.setLogicalUnitNumbers(op[3].getString(0));
					currentMirrorView.setRemoteMirrorStatus(op[4].getString(0));
					currentMirrorView.setState(op[5].getString(0));
					currentMirrorView.setFaulted(op[6].getString(0));
					currentMirrorView.setTransitioning(op[7].getString(0));
					currentMirrorView.setQThreshold(op[8].getString(0));
					currentMirrorView.setMinImagesReqd(op[9].getString(0));
					currentMirrorView.setImageSize(op[10].getString(0));
					currentMirrorView.setImageCount(op[11].getString(0));
					currentMirrorView.setWriteIntentLogUsed(op[12].getString(0));
					// A view is added only when no view of that name is present.
					if (currentMirrorViews.findCapMirrorView(currentMirrorView.getName()) ==-1)
						currentMirrorViews.addCapMirrorView(currentMirrorView);
				}
			};
		pa.setReportMisses(false);
		pa.setRepeat(true);
		ParserSelector selector = new ParserSelector("MirrorView Name", pa);
		selector.setConsumeHeader(false);
		vec.add(selector);

		// Image element list
		String[] rematch2 = {
			"\\AImage\\s*UID\\s*.\\s*(.*)\\Z",
			"\\AIs\\s*Image\\s*Primary\\s*.\\s*(.*)\\Z",
			"\\ALogical\\s*Unit\\s*UID\\s*.\\s*(.*)\\Z",
			"\\AImage\\s*State\\s*.\\s*(.*)\\Z",
			"\\AImage\\s*Condition\\s*.\\s*(.*)\\Z",
			"\\ARecovery\\s*Policy\\s*.\\s*(.*)\\Z",
			"\\APreferred\\s*SP\\s*.\\s*(.*)\\Z",
			"\\ASynchronization\\s*Rate\\s*.\\s*(.*)\\Z",
			"\\AImage\\s*Faulted\\s*.\\s*(.*)\\Z",
			"\\AImage\\s*Transitioning\\s*.\\s*(.*)\\Z",
			"\\ASynchronizing\\s*Progress\\(\\%\\)\\s*.\\s*(.*)\\Z",
		};		
		ProcessActions pa2 = new ProcessActions(4,rematch2) {
				void perform(ParseOp[] op)
				{
					currentMirrorImage = new CapMirrorImage();
					currentMirrorImage.setUid(op[0].getString(0));
					currentMirrorImage.setIsPrimary(op[1].getString(0));
					currentMirrorImage.setLogicalUid(op[2].getString(0));
					currentMirrorImage.setImageState(op[3].getString(0));
					currentMirrorImage.setImageCondition(op[4].getString(0));
					currentMirrorImage.setRecoveryPolicy(op[5].getString(0));
					currentMirrorImage.setPreferredSP(op[6].getString(0));
					currentMirrorImage.setSyncRate(op[7].getString(0));
					currentMirrorImage.setImageFaulted(op[8].getString(0));
					currentMirrorImage.setImageTransitioning(op[9].getString(0));
					currentMirrorImage.setSyncProgress(op[10].getString(0));
					// An image is added only when its UID is new for the view.
					if (currentMirrorView.findCapMirrorImage(currentMirrorImage.getUid()) ==-1)
						currentMirrorView.addCapMirrorImage(currentMirrorImage);
				}
			};
			{
				// Every image field is optional.
				ParseOp[] pops = pa2.getParseOps();
				
				for(int i = 0; i < pops.length; i++)
					pops[i].setReportUnset(false);
			
			}

		pa2.setReportMisses(false);
		pa2.setRepeat(true);
		ParserSelector selector2 = new ParserSelector("Image UID", pa2);
		selector2.setConsumeHeader(false);
		vec.add(selector2);

		parsers.add(new ParserSet(switchExpr,vec));
	}

	/**
	 * Builds the clone group list set. A group action starts capCloneGroup, marks capSnapClone
	 * modified and adds the group when its name is new; clone actions attach to the last group,
	 * skipping a clone ID the group already has.
	 */
	private void initSetSnapviewListCloneGroup(Vector<ParserSet> parsers,String switchExpr)
	{
		Vector<ParserSelector> vec = new Vector<ParserSelector>();

		// Clone Group List
		String[] rematch = {
			"\\AName\\s*.\\s*(.*)\\Z",
			"\\ACloneGroupUid\\s*.\\s*(.*)\\Z",
			"\\AInSync\\s*.\\s*(.*)\\Z",
			"\\ADescription\\s*.\\s*(.*)\\Z",
			"\\AQuiesceThreshold\\s*.\\s*(.*)\\Z",
			"\\ASourceMediaFailure\\s*.\\s*(.*)\\Z",
			"\\AIsControllingSP\\s*.\\s*(.*)\\Z",
			"\\ASourceLUNSize\\s*.\\s*(.*)\\Z",
			"\\ACloneCount\\s*.\\s*(.*)\\Z",
			"\\ASources\\s*.\\s*(.*)\\Z",
			"\\AClones\\s*.\\s*(.*)\\Z",
		};		
		
		/*
		Name                 acls
		   CloneGroupUid        30:44:69:40:60:06:01:60:08:F8:26:12:E7:53:D9:11
		   Description          string to install
		   SourceLUNsize        32800
		   SourceMediaFailure   NO
		   CloneCount           2+
		   Sources              60:06:01:60:08:F8:26:12:E6:53:D9:11+
		   Clones               60:06:01:60:08:F8:26:12:3E:54:D9:11+60:06:01:60:A4:AC:3D:2D:41:54:D9:11+
		*/

		ProcessActions pa = new ProcessActions(4,rematch) {
			void perform(ParseOp[] op)
			{
				capCloneGroup = new CapCloneGroup();
				capCloneGroup.setName(op[0].getString(0));
				capCloneGroup.setCloneGroupUid(op[1].getString(0));
				capCloneGroup.setInSync(op[2].getString(0));
				capCloneGroup.setDescription(op[3].getString(0));
				capCloneGroup.setQuiesceThreshold(op[4].getString(0));
				capCloneGroup.setSourceMediaFailure(op[5].getString(0));
				capCloneGroup.setIsControllingSP(op[6].getString(0));
				capCloneGroup.setSourceLUNSize(op[7].getString(0));
				capCloneGroup.setCloneCount(op[8].getString(0));
				capCloneGroup.setSources(op[9].getString(0));
				// Set even when a group of that name is already present.
				capSnapClone.setIsModified(true);
				if (capSnapClone.findCapCloneGroup(capCloneGroup.getName()) ==-1)
					capSnapClone.addCapCloneGroup(capCloneGroup);
			}
			};
		pa.setReportMisses(false);
		pa.setRepeat(true);
		ParserSelector selector = new ParserSelector("Name", pa);
		selector.setConsumeHeader(false);
		vec.add(selector);

		// Clone List
		String[] rematch2 = {
			"\\ACloneID\\s*.\\s*(.*)\\Z",
			"\\ACloneState\\s*.\\s*(.*)\\Z",
			"\\ACloneCondition\\s*.\\s*(.*)\\Z",
			"\\AAvailableForIO\\s*.\\s*(.*)\\Z",
			"\\ACloneMediaFailure\\s*.\\s*(.*)\\Z",
			"\\AIsDirty\\s*.\\s*(.*)\\Z",
			"\\APercentSynced\\s*.\\s*(.*)\\Z",
			"\\ARecoveryPolicy\\s*.\\s*(.*)\\Z",
			"\\ASyncRate\\s*.\\s*(.*)\\Z",
			"\\ACloneLUNs\\s*.\\s*(.*)\\Z",
			"\\AUseProtectedRestore\\s*.\\s*(.*)\\Z",
			"\\AIsFractured\\s*.\\s*(.*)\\Z",
		};		

		/*
		  CloneGroupUid        30:44:69:40:60:06:01:60:08:F8:26:12:E7:53:D9:11
		  Description          string to install
		  SourceLUNsize        32800
		  SourceMediaFailure   NO
		  CloneCount           2+
		  Sources              60:06:01:60:08:F8:26:12:E6:53:D9:11+
		  Clones               60:06:01:60:08:F8:26:12:3E:54:D9:11+60:06:01:60:A4:AC:3D:2D:41:54:D9:11+

		  CloneID              1
		  CloneState           Reserved
		  CloneCondition       Normal
		  AvailableForIO       YES+
		  CloneMediaFailure    NO+
		  IsDirty              YES+
		  PercentSynced        N/A
		  RecoveryPolicy       See Clone Private LUN Statistics+
		  SyncRate             See Clone Private LUN Statistics+
		  CloneLUNs            6+
		  Description                                       +
		  UseProtectedRestore  NO+
		  IsFractured          YES+
		*/

		ProcessActions pa2 = new ProcessActions(4,rematch2) {
				void perform(ParseOp[] op)
				{
					capClone = new CapClone();
					capClone.setCloneID(op[0].getString(0));
					capClone.setCloneState(op[1].getString(0));
					capClone.setCloneCondition(op[2].getString(0));
					capClone.setAvailableForIO(op[3].getString(0));
					capClone.setCloneMediaFailure(op[4].getString(0));
					capClone.setIsDirty(op[5].getString(0));
					capClone.setPercentSynced(op[6].getString(0));
					capClone.setRecoveryPolicy(op[7].getString(0));
					capClone.setSyncRate(op[8].getString(0));
					capClone.setCloneLUNs(op[9].getString(0));
					capClone.setUseProtectedRestore(op[10].getString(0));
					capClone.setIsFractured(op[11].getString(0));
					if (capCloneGroup.findCapClone(capClone.getCloneID()) ==-1)
						capCloneGroup.addCapClone(capClone);
				}
			};
		pa2.setReportMisses(false);
		pa2.setRepeat(true);
		ParserSelector selector2 = new ParserSelector("CloneID", pa2);
		selector2.setConsumeHeader(false);
		vec.add(selector2);

		parsers.add(new ParserSet(switchExpr,vec));
	}


	// MIRROR GROUP
	// Mirror group is a higher level component which has a mirror group tag under its object like 
	// mirrorview has a mirrorviews tag a list of images. Mirror group has list of mirror members or components
	// that needs to processed like the image list to be added under mirror group tag     	

	private void initSetMirrorGroups(Vector<ParserSet> parsers,String switchExpr)
	{
		// Three selectors: the group limits, each group, and each mirror within a group.
		Vector<ParserSelector> vec = new Vector<ParserSelector>();

		// MirrorGroup list
		String [] rem1 = {"\\AMaximum\\s*Number\\s*of\\s*Groups\\s*Allowed\\s*.\\s*(.*)\\Z", 
				"\\AMaximum\\s*Number\\s*of\\s*Mirrors\\s*per\\s*Group\\s*.\\s*(.*)\\Z"};
        // Unlike the other two actions, this one is not set to repeat.
        ProcessActions pa1 = new ProcessActions(4, rem1) {
            void perform(ParseOp[] op) {
            	currentMirrorGroups.setMaxGroups(op[0].getString(0));
            	currentMirrorGroups.setMaxMirrorsPerGroup(op[1].getString(0));
            }
        };
        pa1.setReportMisses(false);
        pa1.setRepeat(false);
        ParserSelector s1 = new ParserSelector("Maximum Number of Groups Allowed",pa1);
        s1.setConsumeHeader(false);
        vec.add(s1);
        
        String [] remt1 = {"\\AGroup\\s*Name\\s*.\\s*(.*)\\Z", "\\AGroup\\s*ID\\s*.\\s*(.*)\\Z", "\\ADescription\\s*.\\s*(.*)\\Z", 
        		"\\AUpdate\\s*Type\\s*.\\s*(.*)\\Z", "\\AUpdate\\s*Period,\\s*in\\s*minutes\\s*.\\s*(.*)\\Z",
        		"\\ATime\\s*in\\s*minutes\\s*until\\s*next\\s*update\\s*.\\s*(.*)\\Z", "\\AState\\s*.\\s*(.*)\\Z",
        		"\\ARole\\s*.\\s*(.*)\\Z", "\\ACondition\\s*.\\s*(.*)\\Z", 
        		"\\ASync\\s*Rate\\s*.\\s*(.*)\\Z", "\\ARecovery\\s*Policy\\s*.\\s*(.*)\\Z"};
        // Each group heading replaces currentMirrorGroup with a new group.
        ProcessActions pa2 = new ProcessActions(4,remt1){
        	void perform(ParseOp[] op)
            {
        		currentMirrorGroup = new CapMirrorGroup();
        		currentMirrorGroup.setName(op[0].getString(0));
        		currentMirrorGroup.setId(op[1].getString(0));
        		currentMirrorGroup.setDescription(op[2].getString(0));
        		currentMirrorGroup.setUpdateType(op[3].getString(0));
        		currentMirrorGroup.setUpdatePeriod(op[4].getString(0));
        		currentMirrorGroup.setNextUpdateTimeLeft(op[5].getString(0));
        		currentMirrorGroup.setState(op[6].getString(0));
        		currentMirrorGroup.setRole(op[7].getString(0));
        		currentMirrorGroup.setCondition(op[8].getString(0));
        		currentMirrorGroup.setSyncRate(op[9].getString(0));
        		currentMirrorGroup.setRecoveryPolicy(op[10].getString(0));
            }
        };
        pa2.setRepeat(true);
        pa2.setReportMisses(false);
        pa2.setReportUnset(false);
        ParserSelector s2 = new ParserSelector("Group Name", pa2);
        s2.setConsumeHeader(false);
        vec.add(s2);
        
        String [] remt2 = {"\\AMirror\\s*Name\\s*.\\s*(.*)\\Z", 
        		"\\AMirror\\s*WWN\\s*.\\s*(.*)\\Z", 
        		"\\APrimary\\s*WWN\\s*.\\s*(.*)\\Z", 
        		"\\ASecondary\\s*WWN\\s*.\\s*(.*)\\Z",
        		"\\AArray\\s*hosting\\s*remote\\s*image\\s*.\\s*(.*)\\Z"};
        // Each mirror heading replaces currentMirrorGroupMirror with a new member.
        ProcessActions pa3 = new ProcessActions(4, remt2) {
        	void perform(ParseOp[] op)
            {
        		currentMirrorGroupMirror = new CapMirrorGroupMirror();
        		currentMirrorGroupMirror.setName(op[0].getString(0));
        		currentMirrorGroupMirror.setWwn(op[1].getString(0));
        		currentMirrorGroupMirror.setPrimaryWwn(op[2].getString(0));
        		currentMirrorGroupMirror.setSecondaryWwn(op[3].getString(0));
        		currentMirrorGroupMirror.setRemoteArrayWwn(op[4].getString(0));
            }
        };
        pa3.setRepeat(true);
        pa3.setReportMisses(false);
        pa3.setReportUnset(false);
        ParserSelector s3 = new ParserSelector("Mirror Name",pa3);
        s3.setConsumeHeader(false);
        vec.add(s3);
        
        
        parsers.add(new ParserSet (switchExpr, vec));
        
	}

    //--------------------------------------------------------------------------
    // Registers the parsers for the I/O module and port configuration of each SP.
    //--------------------------------------------------------------------------
    public void initIOPortConfig(Vector<ParserSet> result, final String core)
    {
        // Registers the ioportconfig set: an SP ID block creates an I/O module for one SP, and the
        // port blocks after it add ports to that module.
        String[] propMatch = {
            "\\ASP\\s+ID.\\s+(.*)\\Z",
            "\\AI/O\\s+Module\\s+Slot.\\s+(.*)\\Z",
            "\\AI/O\\s+Module\\s+Type.\\s+(.*)\\Z",
            "\\AI/O\\s+Module\\s+State.\\s+(.*)\\Z",
            "\\AI/O\\s+Module\\s+Substate.\\s+(.*)\\Z",
            "\\AI/O\\s+Module\\s+Power state.\\s+(.*)\\Z",
            "\\AI/O\\s+Carrier.\\s+(.*)\\Z"
        };
        ProcessActions action = new ProcessActions(4, propMatch) {
                // Builds the module from its block. The SP is A only when the SP ID text is "A"
                // with optional leading spaces, e.g. " A" gives SP A, while "B" or "SP A" give SP
                // B. If the SP rejects the module with IllegalArgumentException, the module is
                // dropped and set to null.
                void perform(ParseOp[] pops) {
                    // Initialization iomodule
                    _flexIOModule = new CapFlexIOModule();
                    _flexIOModule.setSlot(pops[1].getInt(0));
                    _flexIOModule.setType(pops[2].getString(0));
                    _flexIOModule.setState(pops[3].getString(0));
                    _flexIOModule.setSubState(pops[4].getString(0));
                    _flexIOModule.setPowerState(pops[5].getString(0));
                    _flexIOModule.setIOCarrier(pops[6].getString(0));
                    // Save flexIOModule to SpA or SpB.
                    CapSp _sp = pops[0].getString(0).matches("\\s*A") ? 
                        capData.getSpA() : capData.getSpB();
                    try
                    {
                        _sp.setFlexIOModule(_flexIOModule);
                    }
                    catch (IllegalArgumentException e)
                    {
                        _debug.debugMessage(e);
                        _flexIOModule = null;
                    }
                }
            };
        action.setRepeat(true);

        // sp status: the "SP ID:" header line is kept for the action.
        ParserSelector spStatus = new ParserSelector(
            "SP ID:", action);
        spStatus.setConsumeHeader(false);

        // port information: 
        String[] moduleMatch = {
            "\\APhysical\\s+Port\\s+ID.\\s+(.*)\\Z",
            "\\APort\\s+Role.\\s+(.*)\\Z",
            "\\ALogical\\s+Port ID.\\s+(.*)\\Z",            
            "\\APort\\s+Usage.\\s+(.*)\\Z",
            "\\APort\\s+Type.\\s+(.*)\\Z",
            "\\APort\\s+State.\\s+(.*)\\Z",
            "\\APort\\s+Substate.\\s+(.*)\\Z",
            "\\AIs\\s+Persisted.\\s+(.*)\\Z"
        };
        ProcessActions moduleAct = new ProcessActions(4, moduleMatch) {
                // Ports arriving before any accepted module are skipped. The physical ID comes
                // from op 0 and the logical ID from op 2, and a port the module rejects is only
                // logged.
                void perform(ParseOp[] pops) {
                    if(_flexIOModule == null) {
                        _debug.debugMessage("flexIOModule is null but found FlexIOPorts.");
                        return;
                    }
                    CapFlexIOPort _flexIOPort = new CapFlexIOPort();
                    // Initialization iomodulePort
                    _flexIOPort.setPhysicalID(pops[0].getInt(0));
                    _flexIOPort.setLogicalID(pops[2].getInt(0));
                    _flexIOPort.setRole(pops[1].getString(0));
                    _flexIOPort.setUsage(pops[3].getString(0));
                    _flexIOPort.setType(pops[4].getString(0));
                    _flexIOPort.setState(pops[5].getString(0));
                    _flexIOPort.setSubState(pops[6].getString(0));
                    _flexIOPort.setPersisted(pops[7].getString(0));

                    // put flexIOPort to flexIOModule.
                    try
                    {
                        _flexIOModule.setPort(_flexIOPort);
                    }
                    catch (IllegalArgumentException e)
                    {
                        _debug.debugMessage(e);
                    }
                }
            };
        moduleAct.setRepeat(true);
        
        ParserSelector moduleStatus = new ParserSelector(
            "Information about each port on this I/O module:", moduleAct);

        // The SP status selector comes first, then the per-port selector.
        Vector perParser = new Vector();
        perParser.add(spStatus);
        perParser.add(moduleStatus);
        result.add(new ParserSet(core, perParser));
    }

    // generate Cap object from zip.
    public Cap parseZipFile(File zipFile)
        throws Exception 
    {
        // Opens the file as a ZipFile and parses it as a bundle.
        return parseZipFile(new ZipFile(zipFile));
    }

    /**
     * Parses a decimal integer and returns -1 for anything else, null included: "12" gives 12,
     * while "x" and "" give -1.
     */
    private static int parseInt(String s) 
    {
        int v;
        try 
        {
            v = Integer.parseInt(s);
        } 
        catch(NumberFormatException nfe) 
        {
            v = -1;
        }
        return v; 
    }
    
    // Class holds needed zip operational methods
    public abstract static class ControlledExecute 
    {
        /**
         * Reader to run on the matching entry.
         */
        abstract void execute(IInputInterface iii) throws Exception;
        Pattern pattern;
        public ControlledExecute(Pattern pattern)
        {
            this.pattern = pattern;
        }

        /**
         * Opens the first entry matching pattern, decodes it as ISO 8859-1 and runs execute on it.
         * Returns true only when an entry was found and execute finished; a ZipException is
         * rethrown, and other exceptions are logged and give false.
         */
        public boolean process(ZipFile zipFile) throws ZipException
        {
            boolean result = false;
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try 
            {
                inputStream = ZipProcess.inputStreamFromZip
                    (zipFile, pattern);
                if(inputStream != null)
                {
                    inputStreamReader = new 
                        InputStreamReader(inputStream, "8859_1");
                    bufferedReader = 
                        new BufferedReader(inputStreamReader);
                    execute(
                        new ZipInput(zipFile, pattern, bufferedReader));
                    result = true;
                }
            } 
            catch (ZipException ze) 
            {
                throw ze;
            } 
            catch (Exception e) 
            {
                Logger.report(e);
            } 
            finally 
            {
                try 
                {
                    // Closing the BufferedReader also closes what it wraps; the later calls matter
                    // when an exception stopped construction before the outer reader existed.
                    // Errors from close are ignored.
                    if(bufferedReader != null)
                        bufferedReader.close();
                    if(inputStreamReader != null) 
                        inputStreamReader.close();
                    if(inputStream != null)
                        inputStream.close();
                } 
                catch (Exception e) 
                {
                }
            }
            return result;
        }
    }

}
