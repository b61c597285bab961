/*
 * Shows a read-only port list by handing an XML resource to a SimpleReport set up with the XSL
 * files and top template named in the constants, then loading the report's URL into an editor pane
 * that serves as the report's viewport. Errors while building the dialog or loading the page are
 * logged rather than thrown.
 */
package cap;

import com.emc.clariion.svcframework.ObjectBroker.GenericObject;
import com.emc.clariion.svcframework.ReportManager.SimpleReport;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.ResourceLocator;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;

public class CAP_PortUsage extends JDialog {

	private static final String REPORTNAME = "Port List";
	private static final String XSL_FILE = "resources/help/portList.xsl";
	private static final String STYLE_XSL = "resources/help/styleDefault.xsl";
	private static final String TOPTEMPLATE = "GeneratePortList";
	private static final String DATA = "resources/help/portList.xml";

	private JEditorPane _displayPane = new JEditorPane();
	private SimpleReport _report = new SimpleReport(REPORTNAME, XSL_FILE, STYLE_XSL,
			TOPTEMPLATE);

	public CAP_PortUsage(Frame frame) {
		super(frame);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
		} catch (Exception e) {
			Logger.report(e);
		}
	}

	private void jbInit() {
		this.setTitle("Port Usage");
		getContentPane().add(_report);
		_report.setViewportView(_displayPane);

		URL url = ResourceLocator.getResource(DATA);
		// The report is given the XML data object before its URL is read and shown, and a page
		// that fails to load is only logged.
		_report.setObject(new GenericObject(null, url));
		URL portList = _report.getURL();
		try {
			_displayPane.setPage(portList);
		} catch (Exception e) {
			Logger.report(e);
			Logger.report("Error rendering report");
		}
	}
}
