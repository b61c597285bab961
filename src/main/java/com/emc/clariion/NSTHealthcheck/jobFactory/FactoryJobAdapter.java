package com.emc.clariion.NSTHealthcheck.jobFactory;

import com.emc.clariion.NSTHealthcheck.HCKBackendData;
import com.emc.clariion.svcframework.Resource.IResourceManager;
import com.emc.navisphere.commapi.stateManagement.AbstractFactoryJob;
import com.emc.navisphere.commapi.stateManagement.events.JobExceptionEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.security.InvalidParameterException;

/**
 * This class is just a small helper class that allows a job factory to
 * pass important data to a particular job without burdening the constructor
 * with the data when the job is created.
 *
 */

public class FactoryJobAdapter extends AbstractFactoryJob {
    protected HCKBackendData _data = null;
    protected IResourceManager _rscMgr = null;

    public FactoryJobAdapter() {
    }

    public FactoryJobAdapter(FactoryJobAdapter other) {
        super(other);
        _data = other._data;
        // The copied _data must already be set, or this line throws a NullPointerException; the
        // job being copied has to have received its data first.
        _rscMgr = _data.getRscMgr();
    }

    /**
     * Method required by AbstractFactoryJob that is called by the job factory
     * to pass the job its data
     */
    public void setData(Object data) throws InvalidParameterException {
        // Any argument that is not an HCKBackendData fails here with a ClassCastException rather
        // than the declared InvalidParameterException.
        _data = (HCKBackendData) data;
    }

    /***
     * This method consumes any job exceptions since they are just reporting
     * that the job was interrupted
     */
    public void eventOccurred(SVCEvent event) {
        // Job exceptions are only logged and not passed to the superclass, so they never reach the
        // default handling.
        if (event instanceof JobExceptionEvent) {
            Logger.report("Interrupted Step: " + getDescription());
            Logger.report("Aborting " + _data.getWizardName());
        } else
            super.eventOccurred(event);
    }
}
