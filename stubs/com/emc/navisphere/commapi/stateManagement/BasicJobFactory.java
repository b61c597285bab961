// Stand-in for the absent framework class BasicJobFactory, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement;

/**
 * Makes a job from its class name with the public no-argument constructor; a factory job also gets
 * this factory (its _factory, for the processors it builds) and the data given here (setData).
 */
public class BasicJobFactory implements IJobFactory {

    private final Object _data;

    public BasicJobFactory(Object data) {
        _data = data;
    }

    public IAbstractJob createJob(String className) throws Exception {
        Object job = Class.forName(className).getDeclaredConstructor().newInstance();
        if (job instanceof AbstractFactoryJob) {
            AbstractFactoryJob factoryJob = (AbstractFactoryJob) job;
            factoryJob._factory = this;
            factoryJob.setData(_data);
        }
        if (!(job instanceof IAbstractJob)) {
            throw new JobException(className + " is not a job");
        }
        return (IAbstractJob) job;
    }
}
