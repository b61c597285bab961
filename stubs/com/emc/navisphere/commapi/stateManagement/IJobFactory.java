// Stand-in for the absent framework class IJobFactory, written from this project's callers.
package com.emc.navisphere.commapi.stateManagement;

/** Makes the job that a JobProcessor queued by class name, when the processor reaches it. */
public interface IJobFactory {

    IAbstractJob createJob(String className) throws Exception;
}
