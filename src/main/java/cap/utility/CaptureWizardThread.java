/*
 * Runs the older capture wizard on its own thread. When the wizard returns 0, it starts profile
 * actions whose completion event delivers the collected files, which are then loaded into a
 * CapObject. Callers poll isDone() and then read getStatus() and getCapObject(). The status is -1
 * until a result is known, 0 once a CAP has loaded, and 2 on any failure.
 */
package cap.utility;

import cap.profiles.CapProfileActions;
import cap.wizard.capture.OldCaptureWizard;

import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;

public class CaptureWizardThread
    extends Thread
{
  private JFrame parent;
  /**
   * done is set after the files are processed, or when the wizard does not start a capture. It is not volatile, so other threads polling
   * isDone() have no visibility guarantee.
   */
  private boolean done =
      false;
  private CapProfile profile =
      null;
  private CapObject capObject;
  private int status =
      -1;

  public CaptureWizardThread(JFrame parent, CapProfile profile)
  {
    this.parent = parent;
    this.profile = profile;
  }

  public boolean isDone()
  {
    return done;
  }

  public CapObject getCapObject()
  {
    return capObject;
  }

  public int getStatus()
  {
    return status;
  }

  @Override
  public void run()
  {
    OldCaptureWizard wiz = new OldCaptureWizard(parent, profile);
    int result = wiz.showWizard();

    switch (result)
    {
      // The only path that starts a capture. Here run() ends before done is set, which happens
      // later in the listener callback.
      case 0:
        profile = wiz.getProfile();

        CapProfileActions acts = new CapProfileActions(parent);
        acts.addEventListener(
            new ISVCEventListener()
        {
          public void eventOccurred(SVCEvent anEvent)
          {
            // Other events are ignored. The file list comes from the event's named object
            // "CapProfileActions.Files".
            if (anEvent instanceof JobProcessorEndEvent)
            {
              processFiles( (
                  Vector) anEvent.getNamedObject("CapProfileActions.Files"));
            }
          }
        });
        acts.startActionOnProfile(profile);

        break;
      default:
        Logger.report("Capture Wizard configuration returned exit status " +
                      result);
        // Any non-zero wizard result counts as a failure with no capture.
        status = 2;
        done = true;
    }
  }

  private void processFiles(Vector files)
  {
    if (files != null && files.size() > 0)
    {
      try
      {
        File[] astr = new File[files.size()];
        // Every element of the Vector must be a File for toArray into a File[] to succeed.
        files.toArray(astr);
        capObject = CapObject.factory(astr);
      }
      catch (Exception e)
      {
        Logger.report(
            "\t> Unable to load SPCollect files.");
        Logger.report(e);
      }
    }

    // Status 2 also covers a null or empty file list and a factory result with no Cap.
    if ( (capObject == null) ||
        (capObject.getCap() == null)
        )
    {
      status = 2;
    }
    else
    {
      status = 0;
    }
    // done is set whatever the outcome, so pollers stop waiting once the end event has arrived.
    done = true;
  }
}
