package cap.wizardJobFactory;

import cap.wizard.CapWizardProfileData;

import com.emc.navisphere.commapi.stateManagement.AbstractFactoryJob;
import com.emc.navisphere.commapi.stateManagement.events.JobExceptionEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.security.InvalidParameterException;

/**
 * Base for the factory jobs that keeps the wizard profile data.
 */
public class FactoryJobAdapter extends AbstractFactoryJob
{
  protected CapWizardProfileData _data = null;

  /**
   * Constructor
   */
  public FactoryJobAdapter()
  {
    super();
  }

  /**
   * Copy Constructor
   */
  public FactoryJobAdapter(FactoryJobAdapter impl)
  {
    super(impl);
    // The copy shares the same data object with the job it was copied from.
    this._data = impl._data;
  }

  // may be overridden, the data is cast to the wizard profile data
  public void setData(Object data) throws InvalidParameterException
  {
    // Any data that is not CapWizardProfileData fails here with a ClassCastException.
    _data = (CapWizardProfileData) data;
  }

  // may be overridden, job exceptions are only logged
  @Override
  public void eventOccurred(SVCEvent event)
  {
    // A job exception is only logged and not passed on to the base class; the log uses the wizard
    // name, so the data must be set by then.
    if (event instanceof JobExceptionEvent)
    {
      Logger.report("Interrupted Step: " + this.getDescription());
      Logger.report("Aborting " + _data.getWizardName());
    }
    else
    {
      super.eventOccurred(event);
    }
  }
}
