// Stand-in for the absent framework class ReportOption, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

import com.emc.clariion.svcframework.ObjectBroker.FrmkProperties;

/** An option of a report page, listed under its name. */
public abstract class ReportOption implements IReportOption, IHtmlRenderer {

    private final String _name;

    private final FrmkProperties _properties;

    protected ReportOption(String name, FrmkProperties properties) {
        _name = name;
        _properties = properties;
    }

    public String getName() {
        return _name;
    }

    public FrmkProperties getProperties() {
        return _properties;
    }

    public String toString() {
        return _name;
    }
}
