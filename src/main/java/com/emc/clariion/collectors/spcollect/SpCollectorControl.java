package com.emc.clariion.collectors.spcollect;

import com.emc.clariion.arrayComms.ICommsFactory;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.ILogger;

import java.security.InvalidParameterException;

/**
 * Control class for the Sp Collector: holds the collection parameters, the
 * logger and the active state machine.
 */
public class SpCollectorControl extends SpCollectParams
{
    private ILogger _logger = null;

    private AbsSPCStateMachine _sm = null;

    /**
     * This holds the params object passed at construction. When it is present, comms factories are
     * always taken from it rather than from the copied state.
     */
    private SpCollectParams _orgParams = null;

    /**
     * Default Constructor
     */
    public SpCollectorControl()
    {

    }

    /**
     * Constructor
     */
    public SpCollectorControl(SpCollectParams params, ILogger logger)
    {
        super(params);
        this._orgParams = params;
        this._logger = logger;
    }

    /**
     * Get method for instance parameter _logger
     */
    public ILogger getLogger()
    {
        return _logger;
    }

    /**
     * Get method
     */
    public AbsSPCStateMachine getSm()
    {
        return _sm;
    }

    /**
     * Set method for parameter _logger
     */
    public void setLogger(ILogger logger)
    {
        this._logger = logger;
    }

    /**
     * Set method
     */
    public void setSm(AbsSPCStateMachine m)
    {
        this._sm = m;
    }

    @Override
    public ICommsFactory getCommsFactory(String commType)
        throws InvalidParameterException
    {

        // Instances made with the default constructor have no original params, so the copied
        // superclass state supplies the factory.
        if (null == this._orgParams)
        {
            return super.getCommsFactory(commType);
        }
        else
        {
            return this._orgParams.getCommsFactory(commType);
        }

    }

}
