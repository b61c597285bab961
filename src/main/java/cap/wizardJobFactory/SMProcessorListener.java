package cap.wizardJobFactory;

import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.JobException;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobChildUpdateEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorStartEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobStartEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobUpdateEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableExceptionEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;

import javax.swing.JProgressBar;

/**
 * Captures ISVCEvents that are generated (fired) during SM job processing and updates the progress bars.
 * <br><br>
 * The first progress bar must not be null. The 2nd progress bar, which may be null, is dedicated to
 * showing job specific progress i.e. does not span across multiple SM jobs.
 */

public class SMProcessorListener implements ISVCEventListener
  {
   private int _maximumNumberOfJobs = 0;
   private long _expectedDuration = 0L; 
   private int _currentJobIdx = 0;
   protected JProgressBar _totalPGBar;
   protected JProgressBar _pgBar;
   
   public SMProcessorListener(JProgressBar totalPGBar, JProgressBar pgBar)
     {
      _totalPGBar = totalPGBar; 
      _pgBar = pgBar;
     }
   
   /**
    * Handles specific job events
    * @param e SVCEvent that needs to be processed. 
    */
   public void eventOccurred( SVCEvent e )
     {
      // Events are routed by their runtime type; any event type not listed below is ignored.
      if (e instanceof JobProcessorEndEvent)
        {
         _jobProcessorEnd();
        }
      else if (e instanceof JobProcessorStartEvent)
        {
         _jobProcessorStart((JobProcessorStartEvent)e);
        }
      else if (e instanceof JobChildUpdateEvent)
        {
         // Job start and job update notifications arrive wrapped as the first related object of a
         // child update event.
         JobChildUpdateEvent cue = (JobChildUpdateEvent)e;
         Object o = e.getRelatedObject(0);
         if (o != null)
          {
           if (o instanceof JobStartEvent)
             _jobStart((JobStartEvent)o);
           else if (o instanceof JobUpdateEvent)
             _jobUpdate((JobUpdateEvent)o);
          }
        }
      else if (e instanceof JobVetoableEvent)
        {
         // Only exception-type vetoable events are acted on; every other vetoable type is left for
         // other listeners.
         JobVetoableEvent jve = (JobVetoableEvent)e;
         int type = jve.getVetoableType();
         // 3: the vetoable event wraps a job exception
         if (type == 3)
           {
            Object o = jve.getRelatedObject(0);
            if (o != null && o instanceof JobVetoableExceptionEvent)
              {
               JobVetoableExceptionEvent jvee = (JobVetoableExceptionEvent)o;
               IAbstractJob job = jvee.getJob();
               Object o2 = jvee.getRelatedObject(0);
               if (o2 != null && o2 instanceof JobException)
                 {
                  JobException je = (JobException)o2;
                  // The failing job is terminated with the exception's message, and the event is
                  // marked handled so it is not processed again.
                  job.terminate(je.getMessage());
                  jvee.setIsHandled(true);
                 }
              }
           }
        }
     }
     
   /**
    * Handles job processor start events
    * @param cse JobProcessorStartEvent that needs to be processed. 
    */

   protected synchronized void _jobProcessorStart( JobProcessorStartEvent cse )
     {
      // Job counts and expected durations add up across processors, so several processors can
      // share one total bar.
      int numJobs = cse.getJobCount();
      long expectedDuration = cse.getExpectedDuration();
      // The total bar is reset only before the first processor starts; later processors extend its
      // maximum without rewinding progress.
      if (_maximumNumberOfJobs == 0)
        _totalPGBar.setValue(0);
      _maximumNumberOfJobs += numJobs;
      _expectedDuration += expectedDuration;
      _totalPGBar.setMinimum(0);
      _totalPGBar.setMaximum(_maximumNumberOfJobs);
      if (_pgBar != null)
        _pgBar.setString("");
     }
     
   /**
    * Handles job processor end events
    */

   protected synchronized void _jobProcessorEnd()
     {
      // Between processors the job bar shows an indeterminate state until the next job reports an
      // update.
      if (_pgBar != null)
        {
         _pgBar.setString("");
         _pgBar.setIndeterminate(true);
        }
     }
     
   /**
    * Handles job start events
    * @param cse JobStartEvent that needs to be processed. 
    */
   protected synchronized void _jobStart( JobStartEvent cse )
     {
      // The job index is pre-incremented, so the first job shows as step 1 of the running total.
      IAbstractJob csj = cse.getJob();
      cse.getJobsRemaining();
      String description = csj.getDescription();
      // For example, with 2 processors of 3 jobs each, the fourth job started shows "(4/6 steps)".
      _totalPGBar.setValue(++_currentJobIdx);
      _totalPGBar.setString(description + "  (" + _currentJobIdx + "/" + _maximumNumberOfJobs + " steps)");
      if (_pgBar != null)
        {
         _pgBar.setString("");
         _pgBar.setIndeterminate(true);
        }
     }
   
   /**
    * Switches the job bar to determinate and shows the job's description with an estimated number
    * of whole minutes remaining.
    */
   protected synchronized void _jobUpdate( JobUpdateEvent jue )
     {
      IAbstractJob job = jue.getJob();
      if (_pgBar != null && job != null)
        {
         _pgBar.setIndeterminate(false);
         String description = job.getDescription();
         // The expected duration is in milliseconds and is rounded up to minutes; for example,
         // 125000 ms is 125 s, which shows as 3 minutes.
         long seconds = Math.abs((int)(job.getExpectedDuration() / 1000L));
         int minutes = (int)Math.ceil(seconds / 60.0);
         description = description + "    Approx time remaining: " + minutes + " minutes";
         _pgBar.setString(description);
        }
     }
  }
