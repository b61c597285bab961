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
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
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

public class CapGenerate
{
    /**
     * Matches a leading navicli, navisecli or navicimcli command, in any case, with an optional
     * .exe suffix and -np flag, plus the following whitespace.
     */
    public static final String REGEX_NAVICLI = "(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*";

    private static Debuggable _debug = 
                new Debuggable(CapGenerate.class.getName(), false);
    
    private CapGenerateStates generatorStates;
    private Vector<StateMgmnt> states = new Vector<StateMgmnt>();
    private Vector<ParserSet> parserSets = new Vector<ParserSet>();
    
    private ArrayList<String> haReportList = new ArrayList<String>();

    Cap  capData = new Cap();
    CapSp  currentSp;
    CapHost currentHost;
    CapHba currentHba;
    private HashMap<Integer, CapLun> flareLUtoIDMLUN = new HashMap<Integer, CapLun>();
    CapSnapClone capSnapClone = new CapSnapClone();
    CapCloneGroup capCloneGroup = new CapCloneGroup();
    CapClone capClone = new CapClone();
    CapStorageGroup currentStorageGroup = capData.sgroupInstance();
    CapMetaLuns currentMetaLun = new CapMetaLuns();
    CapMirrorViews currentMirrorViews = new CapMirrorViews();
    CapMirrorView currentMirrorView = new CapMirrorView();
    CapMirrorImage currentMirrorImage = new CapMirrorImage();
    CapBusEnclosureState busEnclosure = new CapBusEnclosureState();
    CapAsyncMirror currentAsyncMirror = new CapAsyncMirror();
    CapAsyncMirrorImage currentAsyncMirrorImage = new CapAsyncMirrorImage();
    CapAsyncMirrorSnapshot currentAsyncMirrorSnapshot = new CapAsyncMirrorSnapshot();
    CapAsyncMirrorSancopy currentAsyncMirrorSancopy = new CapAsyncMirrorSancopy();
    Vector<CapAsyncMirror> asyncMirrors = new Vector<CapAsyncMirror>();
    CapMirrorGroups currentMirrorGroups = new CapMirrorGroups();
    CapMirrorGroup currentMirrorGroup = new CapMirrorGroup();
    CapMirrorGroupMirror currentMirrorGroupMirror = new CapMirrorGroupMirror();

    ArrayList<CapLustat> lustatList = new ArrayList<CapLustat>();

    String metaLunString;
    
    private StateMgmnt currentState = new StateMgmnt("", 2); //Default State;

    private ParserSet currentParseSet;

    private CapFlexIOModule _flexIOModule = null;
    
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
     * Returns the first lustat entry for the given SP and index, or null if none matches; the
     * search is linear.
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

    public CapGenerate()
    {
        generatorStates = new CapGenerateStates(this);   
        states = generatorStates.initStates();
        initParseSets();
        CapFieldSetter.setCapGenerate(this);
    }
    
    /**
     * A null model is replaced by an empty Cap so the getters never return null.
     */
    public CapGenerate(Cap capData)
    {
        this();
        this.capData = capData;
        if (this.capData == null)
            this.capData = new Cap();
    }

    /**
     * Drives the state machine over one input until the formatter reports it is done; any
     * exception is logged and ends only this input, so other files still get parsed.
     */
    private void parseBufferedReader(IInputInterface iii) throws Exception
    {
        // States are cleared and the state reset to the default heading state so that nothing from
        // the previous input leaks into this one.
        clearStates();
        Formatter.instance().setInput(iii);
        currentState =  new StateMgmnt("", 2); //Default State;

        try
        {
            while (!Formatter.instance().stateDone())
            {
                switch(Formatter.instance().getState())
                {
                    case 0:
                        Formatter.instance().getLine(2);
                        break;
                    case 1:
                        iii.close();
                        break;
                    case 2:
                        findHeading();
                        break;
                    case 3: {
                        ProcessActions processes = currentState.getProcesses();
                        // With no specific processor, the state's action runs if it has one;
                        // otherwise an end marker moves on to the next line and any other block is
                        // skipped whole.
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

    public Cap parseZipFile(ZipFile zipFile) throws Exception
    {
        // The SP is guessed from the bundle name and falls back to SP A, so every section parsed
        // from this bundle is assigned to that SP.
        currentSp = getSp(zipFile.getName());
        // Async mirrors are reset for each bundle so that mirrors from an earlier bundle are not
        // carried into this one.
        asyncMirrors = new Vector<CapAsyncMirror>();

        // Scan the ZipFile for each file of interest
        int numberOfSelectors = ZipProcess.spcollectSelectors.length;
        for (int i = 0; i < numberOfSelectors; ++i) {
            Pattern selector = ZipProcess.spcollectSelectors[i];
            InputStream spCollect = ZipProcess.inputStreamFromZip(zipFile,selector);
            if (spCollect != null) {
                // Text is decoded as ISO-8859-1, which maps each byte to one character, so
                // accented names never fail to decode.
                InputStreamReader zin = new InputStreamReader(spCollect,"8859_1");  //8859 deals with umlaut
               BufferedReader buf = new BufferedReader(zin);
               parseBufferedReader(new ZipInput(zipFile,selector,buf));
            }
        }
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
        // These secondary files run after all spcollect output has been parsed, because the
        // metalun-debug pass looks up metaluns and LUNs built by the earlier passes.
        for (ControlledExecute selector : arr){
            selector.process(zipFile);
        }
  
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
        if (fbiStream != null) {
            Vector fi = parseFbiBufferedReader(zipFile, fbiStream);
            CapRlsData.updateCap(capData, fi);
        }
        DrtParser par = new DrtParser();
        if (par.parse(zipFile,getCapdata()) )
        {
            par.checkFruCheckpoints(getCapdata());
            capData.setDrtParser(par);
        }
        
        ArrayList<String> haList =  ZipProcess.getFileListfromZip(zipFile, CapHaReport.getHAVTNamePattern());
        // Each HA report name is loaded only once over the life of this object, even when several
        // bundles contain the same file.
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
        
        capData.addSource(zipFile.getName());
        return(capData);
    }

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
                // Takes the text after the first colon of the first line mentioning a version as
                // the SP collect revision, then stops; a value that itself contains colons is kept
                // whole.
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
            // Parsing stops at the end of the input or at the next command marker, which ends the
            // agglustat table.
            if (currLine==null || 
                currLine.equals("> !aggconfigvolumes"))
                break;
            
            // Rows before the first line starting with "|---" are headers and are skipped; every
            // line after it is read as table data.
            if (state == KEYWORD_TARGET){
                if (currLine.startsWith("|---"))
                    state = CAPTURE_LUNS;
                continue;
            }
            
            addItFlag = 0;
            gotMetalunNumber = false;
            tokens = Pattern.compile("\\|").split(currLine);
            // Each table row must split into exactly 8 pipe-separated fields; any other count
            // stops the scan, leaving rows already handled in place.
            if (tokens.length != 8){
                Logger.report("While parsing the metalun_debug file the agglustat table had fewer columns than expected.");
                break;
            }
            
            //A) We got a Metalun Number
            if(!tokens[2].trim().equals("")){
                mlunnum = CapGenerate.parseInt(tokens[2].trim());
                addItFlag++;
                gotMetalunNumber = true;
            }
            
            //b) We got a component number
            if(!tokens[5].trim().equals("")){
                componentnum = CapGenerate.parseInt(tokens[5].trim());
                addItFlag++;
            }
            
            // Column 7 holds the LUN numbers separated by whitespace, for example " 5  12 " gives
            // {"5", "12"}.
            String[] luids = tokens[7].trim().split("\\s+");
            
            //Do we have the metalun yet?
            Vector mblvector = metaluns.getMetaLuns();
            // The metalun is looked up again only when this row carries a number; rows with a
            // blank number column keep working on the last metalun found.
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
                    // The component is taken by position, so componentnum must be a valid index
                    // into the metalun's component list or get() throws and ends the whole parse.
                    component = (CapMetaLunComponent)metalun.getComponents().get(componentnum);
                    oldLuns = new Vector(component.getLuns());
                    component.getLuns().clear();
                }
                for (int j=0; j< luids.length; j++){
                    boolean foundFlag = false;
                    // oldLuns is only set once a row with a metalun or component number has been
                    // seen; rows after that reuse the same component and the saved LUNs to keep
                    // adding to it.
                    for (int i=0; i< oldLuns.size(); i++){
                        CapMetalunLun mlulun = (CapMetalunLun)oldLuns.get(i);
                        // LUNs already on the component are put back in the order given by this
                        // row, so the existing objects and their details survive the reassembly.
                        if ((mlulun.getNumber())==(CapGenerate.parseInt(luids[j]))){
                            component.addLun(mlulun);
                            foundFlag = true;
                            break;
                        }

                    }
                    // A LUN missing from the component is built fresh; the lookup below fills in
                    // its WWN and name only when the LUN exists in the parsed data.
                    if (foundFlag==false){
                        //We could not find it, create it.
                        int capLunNum = CapGenerate.parseInt(luids[j]);
                        CapLun capLun = null;
                        try{
                            capLun = getCapdata().findLun(capLunNum);
                        }
                        catch(Exception e){
                            Logger.report("Metalun " + mlunnum + " requires LUN " + capLunNum);
                            Logger.report("Unable to find " + capLunNum);
                            Logger.report(e);
                        }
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
     * Returns the field targets collected from every release-data entry inside the nested zip; on
     * any error the entries gathered so far are returned and the error is logged.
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
                    ZipInput uzs = new ZipInput( file,fieldTargetPattern,buf) {
                        // Closing the per-entry input closes only the entry, not the outer stream,
                        // so the loop can go on to the next entry.
                        public void close() throws IOException{
                            zis.closeEntry();
                        }
                    };
                    Formatter.instance().setInput(uzs);
                    
                    //Process the stream line-by-line
                    String currLine = "";
                    while (!Formatter.instance().stateDone()){
                        Formatter.instance().getLine(3);
                        currLine = Formatter.instance().getCurrentLine();
                        // Null lines are skipped rather than ending the loop, because only the
                        // formatter's done state ends an entry.
                        if (currLine==null){
                            continue;
                        }
                        crd.parse(currLine);
                    }
                }//end if
            }//end while
            zis.close();
        }
        catch(Exception e){
            Logger.report(e);
        }
        return fieldTargets;
    }
    
    /**
     * Parses one plain spcollect text file; a null name or any failure returns the model
     * unchanged.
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
    
    public Cap parseTextFiles(String[] fileNames)
    {
        File[] files = new File[fileNames.length];
        for (int i=0; i < files.length; i++)
        {
            files[i] = new File(fileNames[i]);
        }
        return parseTextFiles(files);
    }
    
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
     * The parsers are built once and reused; the catch-all ".*" parser must stay last so more
     * specific patterns get the first chance to claim a file.
     */
    private void initFileParsers()
    {
        if (_fileParsers == null)
        {
            _fileParsers = new ArrayList<FileParser>();
            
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

            _fileParsers.add(new FileParser(ZipProcess.getAllFilePattern) {
                public void setup(File file)
                {
                    _file = file;
                    _debug.debugMessage("Processing " + getFile().getName());
                    // Getall and switch outputs are converted with a definition file first, and
                    // the converted file is the one parsed instead of the original.
                    GetAllConverter gc = new GetAllConverter(file.getAbsolutePath(),"\\GetAllDefs.txt",true);
                    _parseFile = gc.convert();
                }
            });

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
                    currentHost = null;
                    Vector hosts = capData.getHosts();
                    if (hosts != null)
                    {
                        for (int i=0; i < hosts.size(); i++)
                        {
                            CapHost h = (CapHost) hosts.get(i);
                            if (h != null)
                            {
                                // When several hosts match the address, the last match wins; with
                                // no match a new host is added with this address.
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
                }
            });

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
     * Links a file name pattern to a parse action. Subclasses may replace setup to parse a
     * converted file, and parse to handle the file another way.
     */
    public class FileParser
    {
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
            // By default the file parsed is the file given; subclasses that convert a file set
            // _parseFile themselves.
            _parseFile = _file;  // default
        }
        
        /**
         * Indicate whether a file matches this record's pattern
         * @param file the file to test
         * @return boolean true if the file matches the pattern, false otherwise
         */
        public boolean match(File file)
        {
            // The whole file name must match the pattern, not just part of it.
            return Pattern.matches(_pattern.pattern(),file.getName());
        }
        
        public FileInput getFileInput() throws Exception
        {
            FileReader fr = new FileReader(_parseFile);
            BufferedReader buf = new BufferedReader(fr);
            return new FileInput(_parseFile.getAbsolutePath(),buf);
        }
        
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
    
}
