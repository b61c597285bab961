/*
 * Drives one SP collection on a storage array: it reads the SP's identity, polls the array's file
 * listing until the collection's data zip appears, then downloads it with a sniffer, resume and
 * TLA file. Each pass of _runModule fetches the listing and merges it into a Swing list model. The
 * model's add, remove and change events call straight back into this object, so the listener
 * methods run inside changeFileListing on the loop's own thread and share its fields. There,
 * relevant log and archive files reset the stall counter and bump progress, and a valid data zip
 * moves the state to download. The state goes from 0 (undecided) to 1 (a collection was already
 * running) or 2 (a collection was started here), and then to 3 (output found), while pass counters
 * bound the total wait and the no-progress wait.
 */
package com.emc.clariion.collectors.spcollect;

import cap.utility.Sniffer;

import com.emc.clariion.arrayComms.ArrayAgentInfo;
import com.emc.clariion.arrayComms.ArrayResume;
import com.emc.clariion.arrayComms.ArrayTime;
import com.emc.clariion.arrayComms.GetDiskTLA;
import com.emc.clariion.arrayComms.ManageFilesList;
import com.emc.clariion.arrayComms.NavicliFile;
import com.emc.clariion.arrayComms.NavicliFileVector;
import com.emc.clariion.arrayComms.RetrieveFile;
import com.emc.clariion.arrayComms.StartSpCollect;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Registers itself as the listener of its own file model, so the polling loop and the event
 * handlers update one set of fields; isDone lets other callers poll for completion.
 */
public class SpCollectStateMachine2 extends AbsSPCStateMachine implements ListDataListener
{

    // number of check intervals to wait in the download state before downloading
    private static final int MAX_DOWNLOAD_RETRIES = 2;

    /**
     * Local mirror of the array's file listing; changeFileListing diffs each new listing into it,
     * and every add, update or removal fires a ListDataEvent back into this class.
     */
    private DefaultListModel _navicliFilesListModel = new DefaultListModel();

    private String _id = "";

    private String _serialNumber = "";

    private String _signature = "";

    private Date _startTime = new Date();

    private Vector _deletedFilesVector = new Vector();

    /**
     * Name layout passed to validSpCollect; stays 1 unless _setSpCollectNameMode finds the serial
     * number at token 1 (mode 0) or token 2 (mode 1).
     */
    private int _spCollectNameMode = 1;

    private String _resumeFilePath = "";

    private String _tlaFilePath = "";

    private boolean _modeUnset = true;

    /**
     * Volatile so that a thread calling isDone sees the loop's last write.
     */
    private volatile boolean _done = false;

    /**
     * 0 = undecided, 1 = collection already running on the SP, 2 = collection started here, 3 =
     * valid data zip seen and waiting to download.
     */
    private int _state = 0;

    /**
     * Passes spent in state 3, compared against MAX_DOWNLOAD_RETRIES.
     */
    private int _downloadWait = 0;

    private int _totalTimes = 0;

    /**
     * Passes since the last relevant file activity; the event handlers and startSpCollect reset it
     * to 0.
     */
    private int _progressWait = 0;

    /**
     * Timeouts turned into pass counts, e.g. a total wait of 600 and a check interval of 30 give
     * 20 passes.
     */
    private long MAX_TOTAL_TIMES;

    private long MAX_PROGRESS_TIMES;

    /**
     * Progress counter that _getProgress turns into a percentage of _getMaxProgress.
     */
    private int _progress = 0;

    public SpCollectStateMachine2(String SPIP, SpCollectorControl ctrl)
    {
        super(SPIP, ctrl);
        // From here on, every change to the model calls this object's intervalAdded,
        // intervalRemoved or contentsChanged.
        _navicliFilesListModel.addListDataListener(this);
        MAX_TOTAL_TIMES = this._getTotalTimeOutWait() / this._getCheckInterval();
        MAX_PROGRESS_TIMES = this._getMaxNoProgressWait() / this._getCheckInterval();
        // Without an SP A address the machine is finished at once, and _runModule skips _init and
        // the loop and just returns the status.
        if (this._getSpAIp().length() == 0)
        {
            this._done = true;
        }
    }

    public boolean isDone()
    {
        return _done;
    }

    /**
     * Actual module which drives the state machine
     */
    public int _runModule()
    {

        // Resets the pass counter and state for this run; _progressWait and _downloadWait keep
        // their values.
        this._totalTimes = 0;
        this._state = 0;
        try
        {
            if (!_done)
            {
                this._init();
            }
            while (!_done)
            {
                this._report(_getSpAIp() + ": State: " + this._state);
                NavicliFileVector temp = this._getListing();
                // The name mode is retried every pass until a file whose tokens carry the serial
                // number is found, before the listing is diffed, so that a data zip is judged in
                // the mode its own name shows. Until then the default mode 1 is used.
                if(_modeUnset)
                {
                    NavicliFile temp1 = temp.getLatest(this._serialNumber, false);
                    if (temp1 != null)
                        _setSpCollectNameMode(temp1);
                }
                // DefaultListModel fires its listeners synchronously, so any state change to 1, 2
                // or 3 made by the handlers has happened when this call returns.
                this.changeFileListing(temp); // this is not taken care by
                                              // Event
                // handler
                if (_state == 0)
                {
                    // Only reached on the first pass. If no relevant file exists yet, a new
                    // collection is started; otherwise the collection already running is followed.
                    if (_vectorContainsSpRelevantFiles(temp.getFileVector())
                        .size() == 0)
                    {

                        _report("Starting spcollect");
                        this.startSpCollect();
                        _state = 2;
                    }
                    else
                    {
                        _report("SpCollect already running, will download its output..");
                        // The latest file's modification time becomes the start time, so that the
                        // running collection's output passes the date check in validSpCollect.
                        NavicliFile temp1 = temp.getLatest(this._serialNumber, false);
                        if (temp1 != null)
                            _startTime = temp1.getLastModifiedDate();
                        _state = 1;
                    }
                }

                _totalTimes++;
                _progressWait++;
                // The total pass limit ends the loop whatever the state.
                if (_totalTimes >= MAX_TOTAL_TIMES)
                {
                    _done = true;
                }

                // After a stall, state 1 gets one fresh start as state 2; a stall in any other
                // state aborts.
                if (_progressWait >= MAX_PROGRESS_TIMES)
                {
                    if (_state == 1) // Start spcollect
                    {
                        _report("Maximum no progress timeout reached, starting new SpCollect..");
                        this.startSpCollect();
                        _state = 2;
                    }
                    else
                    {
                        _report("Maximum no progress timeout reached, aborting..");
                        _done = true;
                    }
                }

                if (_state == 3 && !_done) // downloads
                {
                    this._downloadWait++;

                    // The zip is seen during changeFileListing, so that same pass raises
                    // _downloadWait to 1 and the next pass reaches 2 and downloads, one check
                    // interval later.
                    if (_downloadWait == MAX_DOWNLOAD_RETRIES)
                    {
                        // need to download the spcollect
                        this._getSpCollect();
                        // get the sniffer file
                        this._getSnifferFile();
                        // get resume file
                        this._getResumeFile();
                        // get TLA file
                        this._getTLAFile();
                        this._report("Finished. !!!");
                        _done = true;
                    }
                }

                if (_totalTimes == MAX_TOTAL_TIMES && _isEnableTotalTimeoutWait() && !_done)
                {
                    _done = true;
                    _report("Maximum wait timeout reached, aborting..");
                }
                // An external termination ends the loop after this pass's work.
                if (this.isTerminated())
                {
                    this._done = true;
                }
                this._myWait();
            }

        }
        catch (Exception e)
        {
            // Any exception ends the run; the finally block marks it done either way.
            Logger.report(e);
        }
        finally
        {
            _done = true;
        }
        return getStatus();
    }

    /**
     * Invoked automatically whenever new NaviCli files are discovered by
     * collector
     */
    @Override
    public void intervalAdded(ListDataEvent event)
    {
        DefaultListModel temp = (DefaultListModel) event.getSource();
        int ind1 = event.getIndex0();
        int ind2 = event.getIndex1();

        // index0 to index1 is inclusive; addElement fires one event per file, so both are the new
        // index.
        for (int i = ind1; i <= ind2; i++)
        {
            NavicliFile f = (NavicliFile) temp.get(i);
            // In state 0 only progress is counted; validity is not checked, because _runModule
            // settles state 0 later in the same pass.
            switch (_state)
            {
                case 0:
                    if (_isSpRelevant(f))
                    {
                        _progressWait = 0;
                        this._progress++;
                        this._report("+++" + f.displayValues(false));
                    }
                    break;

                case 1: // SPCollect was already running
                    if (_isSpRelevant(f))
                    {
                        _progressWait = 0;
                        _progress++;
                        _report("+++" + f.displayValues(false));
                    }

                    // A file that validSpCollect accepts for this SP's id, serial, signature,
                    // start time and name mode fills progress and moves to state 3; later events
                    // in state 3 fall to default and are ignored.
                    if (f.validSpCollect(this._id, this._serialNumber,
                        this._signature, this._startTime, this._spCollectNameMode))
                    {

                        _progressWait = 0;
                        this._progress = this._getMaxProgress();
                        this._state = 3;
                    }
                    break;

                case 2: // SPCollect has been given the command to start
                    if (_isSpRelevant(f))
                    {
                        _progressWait = 0;
                        _progress++;
                        _report("+++" + f.displayValues(false));
                    }
                    if (f.validSpCollect(this._id, this._serialNumber,
                        this._signature, this._startTime, this._spCollectNameMode))
                    {

                        _progressWait = 0;
                        this._state = 3;
                        this._progress = this._getMaxProgress();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Invoked when NaviCli file list changes
     */
    @Override
    public void intervalRemoved(ListDataEvent event)
    {
        // DefaultListModel has already dropped the element when it notifies, so the removed file
        // is read from _deletedFilesVector, which changeFileListing fills just before each
        // removal. In states 0 and 3 removals are only logged.
        Vector temp = _vectorContainsSpRelevantFiles(this._deletedFilesVector);
        for (int i = 0; i < temp.size(); i++)
        {
            NavicliFile f = (NavicliFile) temp.get(i);
            this._report("---" + f.displayValues(false));
            switch (_state)
            {
                case 1:
                    _progressWait = 0;
                    _progress++;
                    break;
                case 2:
                    _progressWait = 0;
                    _progress++;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Change notifier, when any changes occur in NavicliFileList
     */
    @Override
    public void contentsChanged(ListDataEvent event)
    {
        // Only timestamp of the file could change

        DefaultListModel temp = (DefaultListModel) event.getSource();
        int ind1 = event.getIndex0();
        int ind2 = event.getIndex1();

        for (int i = ind1; i <= ind2; i++)
        {
            // These events come from setElementAt when a same-named file differs; activity resets
            // the stall counter but adds no progress, since no new file appeared.
            NavicliFile f = (NavicliFile) temp.get(i);
            switch (_state)
            {
                case 1:
                    if (_isSpRelevant(f))
                    {
                        _progressWait = 0;
                        _report("!!!" + f.displayValues(false));
                    }
                    break;
                case 2:
                    if (_isSpRelevant(f))
                    {
                        _progressWait = 0;
                        _report("!!!" + f.displayValues(false));
                    }

                    // should we ever reset signature even if it is found
                    // different ?
                    break;

                case 0: // Do nothing
                    // should we ever reset signature even if it is found
                    // different ?
                    break;
            }
        }
    }

    /**
     * Get SP Identifier and serial number
     */
    private void _init() throws InterruptedException
    {
        // Asks the SP for its identifier, serial number and signature; all three feed the file
        // name patterns and validity checks used later.
        ArrayAgentInfo cmd = new ArrayAgentInfo(this._getCommsInfo(), this._getSpAIp());
        if (_done || cmd.runCommand())
        {
            this._id = cmd.getSpIdentifier();
            this._serialNumber = cmd.getSerialNo();
            // Missing identity aborts the run, since every pattern is built from _id and
            // _serialNumber.
            if (this._id == null || this._id.length() == 0
                || this._serialNumber == null || this._serialNumber.length() == 0)
            {
                this._report("Error while initializing SpCollect get Process");
                _done = true;
                return;
            }
            // Signature as lowercase hex, e.g. 255 becomes "ff", matching how it appears in file
            // names.
            this._signature = Integer.toHexString(cmd.getSignature()).toLowerCase();
            if (_signature == null || _signature.length() == 0)
            {
                this._report("Error while initializing SpCollect get Process");
                _done = true;
                return;
            }

            // get the array times
            ArrayTime clock = new ArrayTime(this._getCommsInfo(), this._getSpAIp());

            // The array clock read for this SP gives the first start time, the lower bound for
            // accepted output file dates.
            clock.setSpId(cmd.getSpIdentifier());
            if (_done || clock.runCommand())
                this._startTime = clock.getDate();
            else
            {
                this._report("May not continue further..");
                _done = true;
                return;
            }
        }
        else
        {
            this._report("May not continue further..");
            _done = true;
            return;
        }
    }

    @Override
    protected int _getProgress()
    {
        // Each call advances _progress by one while below the maximum, so the percentage creeps up
        // even without file events, e.g. progress 10 of 23 becomes 11 and yields 11*100/23 = 47.
        int retval = 100;
        int max = this._getMaxProgress();
        if (_progress < max)
        {
            _progress++;
            retval = _progress * 100 / max;
        }
        return retval;
    }

    private synchronized void _myWait()
    {
        try
        {
            // Waits on this object's monitor for one check interval; a notify on this object ends
            // the wait early, and an interrupt is printed and the loop goes on.
            this.wait(this._getCheckInterval());
        }
        catch (InterruptedException e)
        {

            e.printStackTrace();
        }
    }

    private NavicliFileVector _getListing() throws InterruptedException
    {
        ManageFilesList temp = new ManageFilesList(this._getCommsInfo(),
            this._getSpAIp());

        // A failed listing is not fatal; if its vector comes back empty, changeFileListing treats
        // every known file as deleted.
        if (!temp.runCommand())
        {
            _report("Continuing execution");
        }
        NavicliFileVector retval = new NavicliFileVector();
        retval.setFileVector(temp.getFileVector());
        return retval;

    }

    // This function would add or modify records in the existing listing
    private void changeFileListing(NavicliFileVector newListing)
    {
        // oldSize is taken before any append; appended files come from the new listing and sit
        // after it, so the removal scan only checks the first oldSize entries.
        int oldSize = _navicliFilesListModel.size();
        int newSize = newListing.getFileVector().size();
        for (int i = 0; i < newSize; i++)
        {
            NavicliFile fToAdd = newListing.getFile(i);
            // Files are matched by name; equals then decides whether the entry is replaced, which
            // fires contentsChanged.
            int ind = this
                .findFileByName(_navicliFilesListModel, fToAdd);
            if (ind == -1)
            {
                _navicliFilesListModel.addElement(fToAdd);
            }
            else
            {
                if (!((NavicliFile) _navicliFilesListModel.get(ind))
                    .equals(fToAdd))
                    _navicliFilesListModel.setElementAt(fToAdd, ind);
            }
        }

        // Search to remove,
        ArrayList intTobeRemoved = new ArrayList();
        for (int i = 0; i < oldSize; i++)
        {
            int ind = newListing
                .findFileByName((NavicliFile) _navicliFilesListModel.get(i));
            if (ind == -1)
                intTobeRemoved.add(new Integer(i));
        }
        if (intTobeRemoved.size() > 0)
        {
            Integer[] indArray = (Integer[]) intTobeRemoved
                .toArray(new Integer[intTobeRemoved.size()]);
            // Removing from the highest index down keeps lower indexes valid, e.g. removing 1 and
            // then 3 would shift the old 3 to 2.
            for (int i = indArray.length - 1; i >= 0; i--)
            {
                // needed for event handler
                this._deletedFilesVector.clear();
                this._deletedFilesVector.add(_navicliFilesListModel
                    .get(indArray[i].intValue()));
                _navicliFilesListModel.remove(indArray[i]);
            }
        }
    }

    private void startSpCollect() throws InterruptedException
    {
        // first get spcollect time
        ArrayTime clock = new ArrayTime(this._getCommsInfo(), this._getSpAIp());

        // The array clock is read before starting, so only files dated at or after this run's
        // start count as its output.
        if (clock.runCommand())
            this._startTime = clock.getDate();
        else
        {
            this._report("May not continue further..");
            _done = true;
            return;
        }
        // Starting a collection counts as activity for the stall counter.
        _progressWait = 0;
        StartSpCollect cmd = new StartSpCollect(this._getCommsInfo(), this
            ._getSpAIp());
        if (!cmd.runCommand())
        {
            this._report("May not continue further..");
            _done = true;
            return;
        }
    }

    private void _getSpCollect() throws InterruptedException
    {
        // get latest file from the current listing
        NavicliFileVector tempVec = new NavicliFileVector(this
            ._listModelToVector());
        NavicliFile latest = tempVec.getLatest("data", false);
        // If the latest data file is not valid for this run, nothing is downloaded and no error is
        // reported.
        if (!latest.validSpCollect(this._id, this._serialNumber,
            this._signature, this._startTime, this._spCollectNameMode))
        {
            return;
        }

        // Download the file
        RetrieveFile cmd = new RetrieveFile(this._getCommsInfo(), this
            ._getSpAIp(), latest.getName(), this._getOutputPath());
        // A failed download sets _done, but the sniffer, resume and TLA steps in _runModule still
        // run after it.
        if (cmd.runCommand())
        {
            this._addOutputFile(cmd.getSpCollectFile());
        }
        else
        {
            this._report("May not continue further..");
            _done = true;
            return;
        }
    }

    private void _getSnifferFile()
    {
        String SPAIP = this._getSpAIp();
        String SPBIP = this._getSpBIp();
        // The sniffer file is only fetched from SP A, and only when an SP B address is known.
        if (this._id.equals("A") && SPBIP != null
            && SPBIP.length() != 0)
        {
            File snifferFile = (new Sniffer(SPAIP, SPBIP, new File(this
                ._getOutputPath()), SPAIP)).getSnifferFile();
            if (snifferFile != null)
            {
                _addOutputFile(snifferFile);
            }
        }
    }

    private String _getZipFileSigniture()
    {
        String retVal = "";
        // Full-name match captures the prefix before "_data.zip", e.g. "SPA_123_data.zip" gives
        // "SPA_123".
        Pattern p = Pattern.compile("(\\S+)_data\\.zip");
        Vector outputFileVector = this._getOutputFiles();
        int size = outputFileVector.size();
        // The last matching output file wins; with no match the prefix is empty and the companion
        // files are named just "_resume.txt" or "_tla.txt".
        for (int i = 0; i < size; i++)
        {
            Matcher m = p.matcher(((File) outputFileVector.get(i)).getName());
            if (m.matches())
            {
                retVal = m.group(1);
            }
        }
        return retVal;
    }

    private void _getResumeFile() throws InterruptedException
    {
        // Companion files share the data zip's prefix so they sort beside it in the output folder.
        this._resumeFilePath = this._getOutputPath() + File.separator
            + this._getZipFileSigniture() + "_resume.txt";
        ArrayResume cmd = new ArrayResume(this._getCommsInfo(), this
            ._getSpAIp(), this._resumeFilePath);
        // Resume and TLA failures are only reported and do not stop the run.
        if (cmd.runCommand())
        {
            this._addOutputFile(new File(this._resumeFilePath));
        }
        else
        {
            this._report("Get Resume failed. ");
            this._report("Continuing execution");
        }
    }

    private void _getTLAFile() throws InterruptedException
    {
        this._tlaFilePath = this._getOutputPath() + File.separator
            + this._getZipFileSigniture() + "_tla.txt";
        GetDiskTLA cmd = new GetDiskTLA(this._getCommsInfo(), this
            ._getSpAIp(), this._tlaFilePath);
        if (cmd.runCommand())
        {
            this._addOutputFile(new File(this._tlaFilePath));
        }
        else
        {
            this._report("Get tla failed. ");
            this._report("Continuing execution");
        }
    }

    private Vector _listModelToVector()
    {
        Object[] temp = this._navicliFilesListModel.toArray();
        Vector retVal = new Vector();
        for (int i = 0; i < temp.length; i++)
        {
            retVal.add((NavicliFile) temp[i]);
        }
        return retVal;
    }

    private Vector _vectorContainsSpRelevantFiles(Vector vec)
    {
        int size = vec.size();
        Vector retval = new Vector();

        // Gives the same empty result the loop would give for an empty vector.
        if (size == 0)
        {
            return retval;
        }
        for (int i = 0; i < size; i++)
        {
            NavicliFile f = (NavicliFile) vec.get(i);
            if (_isSpRelevant(f))
            {
                retval.add(f);
            }
        }
        return retval;
    }

    private boolean _isSp(NavicliFile file)
    {
        // Accepts two data zip layouts: the serial, signature and "data" after the SP id, or
        // "data" before the serial number; each part must appear in this order over the whole
        // name.
        Pattern p = Pattern.compile("SP" + _id + "_\\S*" + _serialNumber
            + "_\\S*" + _signature + "_\\S*_data\\.zip");
        Pattern p1 = Pattern.compile("SP" + _id + "_\\S*data_\\S*"
            + _serialNumber + "_\\S*" + _signature + "_\\S*\\.zip");

        Matcher m = p.matcher(file.getName());
        Matcher m1 = p1.matcher(file.getName());

        // A file whose date is before _startTime is rejected; an equal date is accepted.
        if (!(m.matches() || m1.matches())
            || _startTime.compareTo(file.getLastModifiedDate()) > 0)
        {
            return false;
        }
        return true;
    }

    private boolean _isSpRelevant(NavicliFile f)
    {
       // Patterns are rebuilt from the current _id on every call, so they track the identifier set
       // by _init.
       String[] patternStr = _getRelevantPatterns();
        Pattern[] allPatterns = new Pattern[patternStr.length];

        for (int i = 0; i < allPatterns.length; i++)
        {
            allPatterns[i] = Pattern.compile(patternStr[i]);
        }

        String fileName = f.getName();

        for (int i = 0; i < allPatterns.length; i++)
        {
            if (allPatterns[i].matcher(fileName).matches())
            {
                return true;
            }

        }
        return false;
    }
 

    private void _setSpCollectNameMode(NavicliFile temp1)
    {
        String name = temp1.getName();
        // Splits on runs of underscores, e.g. "SPA_SER_x_y_z_data.zip" gives six tokens with the
        // serial SER at token 1, so mode 0.
        String []tokens = name.split("\\_+");
        if (tokens.length >= 6)
        {
            if (tokens[1].equals(this._serialNumber))
            {
                this._spCollectNameMode = 0;
                this._modeUnset = false;
            }
            // If the serial sits at both token 1 and token 2, mode 1 wins because it is checked
            // last.
            if (tokens[2].equals(this._serialNumber))
            {
                this._spCollectNameMode = 1;
                this._modeUnset = false;
            }
        }
        if(!this._modeUnset)
        	this._report(this._getSpAIp()+":NameMode set to :"+this._spCollectNameMode);
        
    }

    public int _getMaxProgress()
    {
         // 22 patterns give (22/2)*2+1 = 23; an odd count would first be rounded down to even.
         return ((this._getRelevantPatterns().length/2)*2)+1;
    }
    private String[] _getRelevantPatterns()
    {
        // Two orders of the same file types: the type right after the SP id, or the type at the
        // end of the name; \A anchors each pattern to the start of the name.
        String[] _relevantFiles = { "\\ASP" + _id + "_evt\\S*\\.zip",
            "\\ASP" + _id + "_fbi\\S*\\.zip",
            "\\ASP" + _id + "_isc\\S*\\.zip",
            "\\ASP" + _id + "_nav\\S*\\.zip",
            "\\ASP" + _id + "_psm\\S*\\.zip",
            "\\ASP" + _id + "_rtp\\S*\\.zip",
            "\\ASP" + _id + "_sus\\S*\\.zip",
            "\\ASP" + _id + "_cfg_info\\S*\\.txt",
            "\\ASP" + _id + "_runlog\\S*\\.txt",
            "\\ASP" + _id + "_stderr_log\\S*\\.txt",
            "\\ASP" + _id + "_stdout_log\\S*\\.zip",
            "\\ASP" + _id + "_\\S*_evt\\.zip",
            "\\ASP" + _id + "_\\S*_fbi\\.zip",
            "\\ASP" + _id + "_\\S*_isc\\.zip",
            "\\ASP" + _id + "_\\S*_nav\\.zip",
            "\\ASP" + _id + "_\\S*_psm\\.zip",
            "\\ASP" + _id + "_\\S*_rtp\\.zip",
            "\\ASP" + _id + "_\\S*_sus\\.zip",
            "\\ASP" + _id + "_\\S*_cfg_info\\.txt",
            "\\ASP" + _id + "_\\S*_runlog\\.txt",
            "\\ASP" + _id + "_\\S*_stderr_log\\.txt",
            "\\ASP" + _id + "_\\S*_stdout_log\\.txt",
            

        };

        return _relevantFiles;
    }

}
