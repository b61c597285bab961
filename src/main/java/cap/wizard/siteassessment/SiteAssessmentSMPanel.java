/*
 * Runs a wizard process in the background and shows its progress as one overview log plus a
 * separate log and progress bar for each data collector. putDataOnUi disables navigation, tears
 * down any earlier job processor, and starts a new one through the wizard manager. Collectors are
 * created through getJobProcessorObserver and added to the combo box. Each SACaptureData handles
 * job events and writes into the shared progress bar and text pane only while it is the collector
 * on display. The combo box selection chooses which panel of the layered pane is in front. The
 * overview pane's report copies each message into every collector's log.
 */
package cap.wizard.siteassessment;

import cap.utility.UiProgress;
import cap.wizard.CapWizard;
import cap.wizard.CapWizardData;
import cap.wizard.CapWizardPanel;
import cap.wizard.CapWizardProfileData;

import com.emc.clariion.arrayComms.SpArrayInfo;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.config.Profiles;
import com.emc.navisphere.commapi.stateManagement.BasicJobFactory;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.JobException;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobChildUpdateEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorStartEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobStartEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobUpdateEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableExceptionEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.ILogger;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.StatusPane;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

//******************************************************
//Panel showing an overview log plus one progress view
//per data collector, selected through a combo box.
//******************************************************

@SuppressWarnings({"rawtypes", "unchecked"})
public class SiteAssessmentSMPanel extends CapWizardPanel implements UiProgress
{

   // Values for SACaptureData.__state; setToCurrent switches on them to rebuild the shared
   // progress bar when a collector is chosen.
   private static final int STARTING = 0;
   private static final int RUNNING = 1;
   private static final int COMPLETED = 2;
   private JPanel      _txtPanel = null;
   private SAStatusPane    _txtArea = null;
   private JLayeredPane    _panes = null;
   private JComboBox       _combo = null;
   private JPanel          _arrayInfo = null;
   private JProgressBar _arrayPgBar = null;
   private StatusPane _arrayTxtArea = null;
   // The collector whose view is on display, or null while "Overview" is selected; event handlers
   // compare against it before touching _arrayPgBar or _arrayTxtArea, because those widgets are
   // shared by all collectors.
   private SACaptureData _currentListener = null;
    private JobProcessor _jobProcessor = null;
    // Counts collectors that have reported a processor end in this run; putDataOnUi resets it to 0
    // before each run.
    private int _completionCount = 0;
    // Kept so that it can be removed from the processor before a rerun; otherwise the old
    // processor could keep writing into the wizard data.
    private ISVCEventListener _listener = null;
   
   public SiteAssessmentSMPanel(CapWizard wman, String name)
   {
      super(wman, name);
      makePanel();
      
   }
   
   public StatusPane getTextArea() {
      return _txtArea;
   }

   /* (non-Javadoc)
    * @see cap.wizard.CapWizardPanel#confirmCancel()
    */
   public boolean confirmCancel()
   {
      return confirmNavigationAction();
   }

   /* (non-Javadoc)
    * @see cap.wizard.CapWizardPanel#putDataOnUi(cap.wizard.CapWizardData, boolean)
    */
   public void putDataOnUi(CapWizardData data, boolean replay)
   {
      // The caller must pass a CapWizardProfileData, or the cast throws ClassCastException.
      CapWizardProfileData _data = (CapWizardProfileData)data;
      // All four navigation buttons stay disabled while the background work runs.
      _data.setEnableFinish(false);
      _data.setEnableReset(false);
      _data.setEnableNext(false);
      _data.setEnableBack(false);
      _data.setUI(this);
      
      //setup and start work in background
      if (_jobProcessor != null) {
         // The previous processor is terminated only if it is still running; its listener is
         // detached in either case before the references are dropped.
         if(!_jobProcessor.isTerminated()) _jobProcessor.terminate("terminating previous Config Review");
         _jobProcessor.removeEventListener(_listener);
         _listener = null;
         _jobProcessor = null;
         _data.resetVectors();
         // The previous run's collectors are taken out of the combo box, back to "Overview" alone.
         _combo.setSelectedIndex(0);
         while (_combo.getItemCount() > 1) _combo.removeItemAt(_combo.getItemCount() - 1);
      }
      
      // The overview shows the lines already held in the data's log. The following report("") is
      // not copied to collectors, because SAStatusPane forwards only strings longer than 9
      // characters.
      _txtArea.setLines(_data.getLog());
      _txtArea.report("");
      _completionCount = 0;
      _listener =
         new ISVCEventListener(){
            public void eventOccurred(SVCEvent e) {
               // Only JobStartEvents whose job has a non-empty description add a separator and a
               // "description..." line; every other event is ignored by this listener.
               if ( e instanceof JobStartEvent ) {
                  JobStartEvent jse = (JobStartEvent) e;
                  String description = jse.getJob().getDescription();
                  if ( description != null && description.length() > 0 ) {
                     _data.drawline();
                     _data.println(description+"...");
                  }
               }
            }
         };
         // The processor returned here is kept, so that the next putDataOnUi call can terminate it
         // and detach _listener from it.
         _jobProcessor = getWizardManager().runWizardProcess(_listener);

      
   }
   
   public void getDataFromUi() {}

   public boolean isResizable()
   {
      return true;
   }

   // These callbacks are synchronized on the panel, so callers on different threads do not
   // interleave their calls to the panel.
   public synchronized void addMsg(String item) {
      _txtArea.report(item);
   }
   
   public synchronized void goFailure(boolean stop)
   {
      getWizardManager().performFailure(stop);
   }

   public synchronized void goFinish()
   {
      getWizardManager().closeDialog();
   }

   public synchronized JFrame getOwner()
   {
      return getWizardManager().getFrame();
   }

   /* (non-Javadoc)
    * @see cap.wizard.CapWizardPanel#getPanel()
    */
   public JPanel getPanel()
   {
      return this;
   }
   
   private boolean confirmNavigationAction()
   {
      
      // Returns true only when YES is chosen; NO or closing the dialog returns false and the
      // wizard keeps running.
      if (JOptionPane.showConfirmDialog(
                        this, 
                        "This will stop the " 
                           + getWizardManager().getWizardName() 
                           + "\n" 
                           + "Are you sure you wish to cancel this wizard?", 
                        "Cancel " + getWizardManager().getWizardName(),  
                        JOptionPane.YES_NO_OPTION)
                        == JOptionPane.YES_OPTION)
      {
         return true;
      }
      return false;
   }
   
   /**
    * @param _data2 the CapWizardProfileData instance the new
    * capture data is built from
    * @return the capture data, added to the combo box
    */
   public SACaptureData getJobProcessorObserver(CapWizardProfileData _data2)
   {
      // Adding the collector to the combo box makes it selectable and also counts it in the
      // "review n of m" total in _jobProcessorEnd.
      SACaptureData sacd = new SACaptureData(_data2);
      //add it to the combo
      
      _combo.addItem(sacd);
      return sacd;
   }

   public SACaptureData getJobProcessorObserver(CapWizardProfileData _data2, SpArrayInfo box) {
      SACaptureData sacd = new SACaptureData(_data2, box);
      //link it to the array info and add it to the combo
      
      box.setData(sacd);
      
      _combo.addItem(sacd);
      return sacd;
   }
   
   
   
   // Per-collector state that serves at once as job event listener and logger; the combo box draws
   // each entry with toString, so the text of an entry follows __msg.
   class SACaptureData extends CapWizardProfileData implements ISVCEventListener, ILogger
   {
      private BasicJobFactory __jobFactory = null;
      /**
       * __currentJobIdx goes up by one on each JobStartEvent; __maximumNumberOfJobs comes from the
       * start event and is raised if more jobs start than were announced.
       */
      private int __maximumNumberOfJobs=0;
      private int __currentJobIdx=0;
      
      //status of the last action - used to update the UI whenever it changes
      private String __msg = "";
      //if true, will use the progress bar (indeterminate) to indicate work is occurring
      private boolean __pgMode = false;
      //the current state of this data collector
      private int __state = STARTING;
      
      
      public String toString() {
         // For example, a collector with no serial number shows "Hosts and Switches  started"
         // after its processor starts.
         return getSerialNo() + "  " + __msg;
      }
      
      public String getSerialNo() {
         String s = super.getSerialNo();
         // An empty serial number or "Unknown" (in any case) is shown as "Hosts and Switches".
         if (s.length() == 0 || s.equalsIgnoreCase("Unknown")) {
            s = "Hosts and Switches";
         }
         return s;
      }
      
      BasicJobFactory getJobFactory() { return __jobFactory; }
      
      ISVCEventListener getJobProcessorObserver() {
         return this;
      }
      
      public SACaptureData(CapWizardProfileData data) {
         this(data, null);
      }
      
      public SACaptureData(CapWizardProfileData data, SpArrayInfo box) {
         super(data);
         // setSpInfo must come before updateProfile, which reads getSpInfo to choose how the
         // profile is built; the job factory is created last, with this collector as its argument.
         super.setSpInfo(box);
         updateProfile(data);
         __jobFactory = new BasicJobFactory(this);
      }
      
      public void goBack() {
      }
      
      /**
       * Once the wizard is finished, lines go to the global Logger; before that, they go to the
       * array pane only if this collector is on display. Every line is saved in the log, so
       * setToCurrent can redraw it later.
       */
      public void println(String msg) {
         String text = utils.getCurrentTime() + "  " + msg;
         if (getWizardData().getIsFinished()) {
            Logger.report(text);
         } else if (_currentListener == this) {
            _arrayTxtArea.report(text);
         }
          saveMessageInLog(text);
      }

      public void saveUiLogToFile() {
         // The overview pane's text is also written as OverViewText.txt into this collector's
         // array directory, but only when that path is an existing directory.
         super.saveUiLogToFile();
         File arraydirectory = this.getArrayFilesDirectory();
         File overview = null;
         if (arraydirectory.isDirectory() && arraydirectory.exists())
         {
            File outputFile = new File(arraydirectory, "OverViewText.txt");
            _txtArea.save(outputFile);
         }
      }
       
      public void setToCurrent() {
         // STARTING and COMPLETED hide and clear the bar. RUNNING shows it only if __pgMode is
         // true, which _jobUpdate sets while this collector is on display. In every state the
         // maximum is restored from this collector's counters.
         switch(__state) {
            case STARTING :
               _arrayPgBar.setVisible(false);
               _arrayPgBar.setValue(0);
               _arrayPgBar.setString("");
               _arrayPgBar.setMaximum(__maximumNumberOfJobs);
               break;
            case RUNNING :
               _arrayPgBar.setVisible(__pgMode);
               _arrayPgBar.setValue(__currentJobIdx);
               _arrayPgBar.setString(__msg);
               _arrayPgBar.setMaximum(__maximumNumberOfJobs);
               break;
            case COMPLETED :
               _arrayPgBar.setVisible(false);
               _arrayPgBar.setValue(0);
               _arrayPgBar.setString("");
               _arrayPgBar.setMaximum(__maximumNumberOfJobs);
               break;
         }
         // Replaces the shared pane's lines with this collector's saved log, so switching entries
         // never mixes the output of two collectors.
         _arrayTxtArea.setLines(this.getLog());
      }
      
      public void eventOccurred(SVCEvent evt)
      {
         if ( evt instanceof JobProcessorEndEvent ) {
             _jobProcessorEnd();
         } else if ( evt instanceof JobProcessorStartEvent ) {
             JobProcessorStartEvent jpsStart = (JobProcessorStartEvent) evt;
             _jobProcessorStart(jpsStart);
         } else if ( evt instanceof JobChildUpdateEvent ) {
             // A child update carries the actual job event as related object 0; child events of
             // any other type are ignored.
             Object child = evt.getRelatedObject(0);
         
             if ( child != null ) {
                 if ( child instanceof JobStartEvent ) {
                     _jobStart( (JobStartEvent) child);
                 } else if ( child instanceof JobUpdateEvent ) {
                     _jobUpdate( (JobUpdateEvent) child);
                 }
             }
         } else if ( evt instanceof JobVetoableEvent ) {
             JobVetoableEvent jve = (JobVetoableEvent) evt;
             // Only vetoable events of type 3 are handled. When they wrap an exception event
             // holding a JobException, the job is terminated with the exception's message and the
             // event is marked handled; in every other case the event is left alone.
             if ( jve.getVetoableType() == 3 ) {
                 Object obj = jve.getRelatedObject(0);
                 if ( obj != null && obj instanceof JobVetoableExceptionEvent ) {
                     JobVetoableExceptionEvent jvee = (JobVetoableExceptionEvent)obj;
                     IAbstractJob job = jvee.getJob();
                     obj = jvee.getRelatedObject(0);
                     if ( obj != null && obj instanceof JobException ) {
                         JobException jex = (JobException) obj;
                         job.terminate(jex.getMessage());
                         jvee.setIsHandled(true);
                     }
                 }
             }
         }

     }

      
      private void _jobProcessorStart(JobProcessorStartEvent event)
      {
          // The announced job count becomes the bar's maximum; with a count of 0, the value is
          // also set back to 0.
          __maximumNumberOfJobs = event.getJobCount();
          __msg = "started";
          __pgMode = false;
          if (_currentListener == this) {
              _combo.repaint();
              _arrayPgBar.setVisible(false);
              if ( __maximumNumberOfJobs == 0 ) _arrayPgBar.setValue(0);
              _arrayPgBar.setMinimum(0);
              _arrayPgBar.setMaximum(__maximumNumberOfJobs);
          }
            // report2 writes only to the overview. Using report here would copy this status line
            // into every collector's log.
            _txtArea.report2(getSerialNo() + ": " + __msg);
      }
      
      private void _jobProcessorEnd() {
         __msg = "completed";
         __pgMode = false;
         __state = COMPLETED;
         _completionCount++;
         // One is subtracted for the "Overview" entry; with three collectors, the second to finish
         // shows "completed  review 2 of 3".
         String cmpstring = __msg +"  review " + _completionCount + " of "+ (_combo.getItemCount()-1);
         if (_currentListener == this) {
            _combo.repaint();
            _arrayPgBar.setVisible(false);
            _arrayPgBar.setValue(0);
            _arrayPgBar.setString("");
         }
         _txtArea.report2(getSerialNo() + ": " + cmpstring);
      }
          
      private void _jobStart(JobStartEvent event) {
         IAbstractJob job = event.getJob();
          
         drawline();
         
         __currentJobIdx++;
         
         // Keeps the step text from showing an index above the total. For example, with 4 jobs
         // announced, a fifth start reads "(5/5 steps)".
         if ( __currentJobIdx > __maximumNumberOfJobs ) {
            __maximumNumberOfJobs = __currentJobIdx;
         }
         
         __msg = job.getDescription()+"  ("+__currentJobIdx+"/"+__maximumNumberOfJobs+" steps)";
         __pgMode = false;
         __state = RUNNING;
         // The step line goes through println, so it is kept in this collector's log even while
         // another entry is on display.
         this.println(__msg);
         
         if (_currentListener == this) {
            _combo.repaint();
            _arrayPgBar.setVisible(false);
            _arrayPgBar.setString("");
         }
         _txtArea.report2(getSerialNo() + ":  " + __msg);
      }

    
      private void _jobUpdate( JobUpdateEvent event ) {
         IAbstractJob job = event.getJob();
         
         // Nothing happens unless this collector is on display, so __pgMode becomes true only
         // while the collector can be seen.
         if (_currentListener == this) {
            if ( _arrayPgBar != null ) {
               __pgMode = true;
               _arrayPgBar.setVisible(true);
               String msg = job.getDescription();
               // The expected duration in milliseconds is cut to whole seconds, made non-negative,
               // and rounded up to whole minutes. For example, 90,500 ms gives 90 s, which is 1.5
               // and shows as 2 minutes.
               int mins = (int) Math.ceil(Math.abs((int)(job.getExpectedDuration()/1000)) / 60D );
               String textMsg = msg+"  -  Approx time remaining: "+mins+" minutes";
               _arrayPgBar.setString(textMsg);
            }
         }
      }

   /**
    * The collector is its own logger, so log(String) ends in println, with a time stamp and the
    * visibility rules of println.
    */
   public ILogger getLogger() {
      return this;
   }

   public void log(Exception ex) {
      Logger.report(ex);
   }

   public void log(String msg) {
      println(msg);
   }
   
   
   public void log(Throwable t) {
      Logger.report(t);
   }
   
   
   /**
    * Without array info, the source data's profile is used as it is. With array info, a named
    * profile for the serial number replaces the current profile if one exists; the profile in use
    * then takes the SP addresses from the box and the switch and host flags from the source data.
    */
   private void updateProfile(CapWizardProfileData data) {
      SpArrayInfo box = this.getSpInfo();
      if (box == null) {
         setProfile(data.getProfile());
      } else {
         CapProfile testProfile = Profiles.getNamedProfile(box.getSerialNo());

         if ( testProfile != null ) {
            setProfile(testProfile);
         }
         CapProfile toSet = getProfile();
         CapProfile fromSet = data.getProfile();
         toSet.setSpAIp(box.getSpAip());
         toSet.setSpBIp(box.getSpBip());
         toSet.setCollectSwitches(fromSet.isCollectSwitches());
         toSet.setCollectHosts(fromSet.isCollectHosts());
         
      }
   }

   }
   
   
   private void makePanel()
   {
      // Index 0 always holds the "Overview" string and collectors start at index 1; comboClick,
      // the loop in SAStatusPane.report and the completion total all depend on this order.
      _combo = new JComboBox(); 
      _combo.addItem("Overview");
      _combo.setSelectedIndex(0);
      _combo.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e) {
            comboClick();
         }
      });
      add(_combo, BorderLayout.NORTH);
      
      _panes = new JLayeredPane();
      _panes.setPreferredSize(new Dimension(660,250));
      _txtPanel = new JPanel();
      _txtPanel.setLayout(new BorderLayout());
      
      _txtArea = new SAStatusPane();
      Logger.unRegisterStatusPane(_txtArea);
      
      _txtPanel.add(_txtArea, BorderLayout.CENTER);
      // Both panels sit in the same layer, so their position decides which one is on top;
      // comboClick switches them with moveToFront.
      _panes.setLayer(_txtPanel, JLayeredPane.DEFAULT_LAYER, 0);
      _panes.add(_txtPanel);
      
      _arrayInfo = new JPanel();
      _arrayInfo.setLayout(new BorderLayout());
      
      // The bar is indeterminate and stays hidden until a collector on display receives a job
      // update.
      _arrayPgBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
      _arrayPgBar.setStringPainted(true);
      _arrayPgBar.setIndeterminate(true);
      _arrayPgBar.setVisible(false);
      _arrayInfo.add(_arrayPgBar, BorderLayout.NORTH);
      _arrayTxtArea = new StatusPane();
      Logger.unRegisterStatusPane(_arrayTxtArea);
      _arrayInfo.add(_arrayTxtArea, BorderLayout.CENTER);
      _panes.setLayer(_arrayInfo, JLayeredPane.DEFAULT_LAYER, 1);
      _panes.add(_arrayInfo);
      
      _panes.addComponentListener(new ComponentListener(){
         public void componentHidden(ComponentEvent e) {
         }
         public void componentMoved(ComponentEvent e) {                    
         }
         // JLayeredPane lays out no children by itself, so both panels are resized to fill it
         // whenever it is resized or shown.
         public void componentResized(ComponentEvent e) {
            _arrayInfo.setSize(_panes.getSize());
            _txtPanel.setSize(_panes.getSize());
            SiteAssessmentSMPanel.this.revalidate();
         }
         public void componentShown(ComponentEvent e) {
            _arrayInfo.setSize(_panes.getSize());
            _txtPanel.setSize(_panes.getSize());
            SiteAssessmentSMPanel.this.revalidate();
         }
      });
      
      add(_panes, BorderLayout.CENTER);
      
      // Runs the selection logic once, so the panel opens on the overview.
      comboClick();
   }

   
   private void comboClick()
   {
      int index = _combo.getSelectedIndex();
      switch(index){
         case 0:
            _currentListener = null;
            _panes.moveToFront(_txtPanel);
            _arrayInfo.setVisible(false);
            _txtPanel.setVisible(true);
            break;
         default:
            //put the selected collector's tracker data into GUI space
            SACaptureData data = (SACaptureData)_combo.getItemAt(index);
            // Choosing the entry already on display returns at once, without redrawing its log.
            if (data == _currentListener) return; //already on top
            if (data != null) {
               _currentListener = data;
               _currentListener.setToCurrent();
               _panes.moveToFront(_arrayInfo);
               _txtPanel.setVisible(false);
               _arrayInfo.setVisible(true);
            }
            break;
      }
   }

   
   
   class SAStatusPane extends StatusPane {
      String msg = null;
      public void report(String str) {
         super.report(str);
         
         int count = _combo.getItemCount();
         //forward the message to every collector, dropping the
         //first 9 characters; println adds its own time stamp.
         for(int i=1; i<count; i++) {
            SACaptureData data = (SACaptureData)_combo.getItemAt(i);
            // Strings of 9 characters or fewer, including the empty report sent at start-up, are
            // not copied to any collector.
            if (data != null && str.length() > 9) {
               String s = str.substring(9);
               data.println(s);
            }
         }
      }
      
      /**
       * Writes to the overview only, without copying to collectors; collectors use it for their
       * own status lines to avoid echoing them back into every log.
       */
      public void report2(String str) {
         super.report(str);
      }
   }
}
