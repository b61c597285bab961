// Stand-in for the absent framework class AbstractFactoryJob, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement;

/**
 * A job that a job factory makes by class name: the factory gives it the data it works on
 * (setData) and itself (_factory), for the nested job processors the job builds. A job made with
 * the copy constructor shares the other job's factory.
 */
public abstract class AbstractFactoryJob extends JobAdapter {

    protected IJobFactory _factory = null;

    public AbstractFactoryJob() {
    }

    public AbstractFactoryJob(AbstractFactoryJob other) {
        _factory = other._factory;
    }

    public abstract void setData(Object data);
}
