// Stand-in for the absent framework interface IHtmlRenderer, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;

import javax.xml.transform.Source;

/** Makes the HTML of a report page for an object, and keeps it until cleared. */
public interface IHtmlRenderer {

    /** null when there is nothing to show. */
    String getHtml(IGenericObject object);

    /** True while HTML made earlier is kept. */
    boolean htmlValid();

    /** Drops the kept HTML, so that the next getHtml makes it again. */
    void clear();

    Source getStyleSource();
}
