// Stand-in for the absent framework interface IAnalysisListener, written from this project's callers.
package com.emc.clariion.svcframework.events;

/** Told when a newly built object is analysed. */
public interface IAnalysisListener {

    void objectAnalysis(AnalysisEvent event);
}
