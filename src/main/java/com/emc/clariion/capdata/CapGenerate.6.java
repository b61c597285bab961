package com.emc.clariion.capdata;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.IInputInterface;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class CapGenerate
{

    private static Debuggable _debug = new Debuggable(CapGenerate.class.getName(),false);
    Cap                capData = new Cap();
    /**
     * This holds the module of the block parsed most recently; port actions attach to it, so port
     * parsing depends on block order.
     */
    private CapFlexIOModule _flexIOModule = null;

    //--------------------------------------------------------------------------
    // Registers the parsers for the I/O module and port configuration of each SP.
    //--------------------------------------------------------------------------
    public void initIOPortConfig(Vector<ParserSet> result, final String core)
    {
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
                        // Clearing the module here makes the port action skip every port line that
                        // follows, so ports are never attached to a module its SP refused.
                        _flexIOModule = null;
                    }
                }
            };
        // Repeat is set so that every module block in the input is parsed, not only the first.
        action.setRepeat(true);

        // sp status: the "SP ID:" header line is kept for the action.
        ParserSelector spStatus = new ParserSelector(
            "SP ID:", action);
        // The header is left unconsumed because the action's first pattern must itself match the
        // "SP ID:" line.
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
                void perform(ParseOp[] pops) {
                    // Port blocks that arrive before any module, or after a rejected one, are
                    // dropped with a debug note.
                    if(_flexIOModule == null) {
                        _debug.debugMessage("flexIOModule is null but found FlexIOPorts.");
                        return;
                    }
                    CapFlexIOPort _flexIOPort = new CapFlexIOPort();
                    // Initialization iomodulePort
                    _flexIOPort.setPhysicalID(pops[0].getInt(0));
                    // Fields are read by pattern position, not by setter order: index 2 is the
                    // logical port ID and index 1 is the role.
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
        // Repeat lets each port block under one module be parsed, and every one goes to the module
        // most recently stored.
        moduleAct.setRepeat(true);
        
        ParserSelector moduleStatus = new ParserSelector(
            "Information about each port on this I/O module:", moduleAct);

        Vector perParser = new Vector();
        perParser.add(spStatus);
        perParser.add(moduleStatus);
        // Both selectors share one ParserSet under the given core name, so module and port state
        // pass between them in order.
        result.add(new ParserSet(core, perParser));
    }

    // generate Cap object from zip.
    public Cap parseZipFile(File zipFile)
        throws Exception 
    {
        return parseZipFile(new ZipFile(zipFile));
    }

    /**
     * Any text that is not a plain decimal int, such as "" or "12a", gives -1, so callers cannot
     * tell it apart from a parsed -1.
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
        abstract void execute(IInputInterface iii) throws Exception;
        Pattern pattern;
        public ControlledExecute(Pattern pattern)
        {
            this.pattern = pattern;
        }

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
                // A null stream means no entry matched the pattern; nothing runs and false is
                // returned.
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
                // Zip format errors are rethrown to the caller, while any other failure is logged
                // and reported as a false result.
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
                    // Each close is guarded, and one failing close ends the cleanup silently,
                    // skipping any later closes.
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
    
    public class FileParser
    {
        protected File _file;
        protected File _parseFile;
        private Pattern _pattern;

        public FileParser(Pattern pattern)
        {
            _pattern = pattern;
        }
        public File getFile()
        {
            return _file;
        }
        public void setup(File file)
        {
            _file = file;
            // The parse target starts as the chosen file itself; subclasses may point _parseFile
            // elsewhere.
            _parseFile = _file; 
        }
        public boolean match(File file)
        {
            // The whole name must match the pattern, not a substring of it.
            return Pattern.matches(_pattern.pattern(), file.getName());
        }
        public FileInput getFileInput() throws Exception
        {
            FileReader fileReader = new FileReader(_parseFile);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            return new FileInput(_parseFile.getAbsolutePath(), bufferedReader);
        }

        public void parse()
        {
            try
            {
                // Open and parse failures are logged and not thrown, so a bad file does not stop
                // other parsing.
                parseBufferedReader(getFileInput());
            }
            catch (Exception e)
            {
                Logger.report(e);
            }
        }

    }
}
