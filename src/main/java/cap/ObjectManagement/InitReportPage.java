/*
 * Builds a fixed HTML warning page and opens its links in a browser when they are clicked. Each
 * getHtml call first looks for a lone JEditorPane in the page's viewport and registers this page
 * as that pane's hyperlink listener. It then returns the same static markup. When a link in that
 * pane is activated, hyperlinkUpdate passes the link's URL to BrowserControl.
 */
package cap.ObjectManagement;

import cap.utility.BrowserControl;

import com.emc.clariion.svcframework.ReportManager.HtmlReportPage;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JViewport;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class InitReportPage extends HtmlReportPage implements HyperlinkListener {
        
	public InitReportPage() {
		super("Warning");		
	}
	
	/**
	 * Returns a fixed name that differs from the "Warning" title given to the superclass.
	 */
	@Override
	public String getUniqueReportName() {
		return "empty";
	}
	
	@Override
	public String getHtml() {
		JViewport jv = getViewport();
    	// The listener is attached only when the viewport holds exactly one component and that
    	// component is a JEditorPane. In any other layout nothing is registered, and clicked links
    	// do nothing.
    	if (jv.getComponentCount() == 1) {
    		Component cv = jv.getComponent(0);
    		if (cv instanceof JEditorPane) {
    			JEditorPane e = (JEditorPane)cv;
    			// Removing before adding keeps a single registration even though getHtml may run
    			// many times. Without the removal, each call would add this page again, and one
    			// click would open the same URL several times.
    			e.removeHyperlinkListener(this);
    			e.addHyperlinkListener(this);
    		}
    	}
    	
    	// The markup never varies, so every call returns identical text whatever the page's state.
    	String htmlText = "<html>" +
				"<body>" +
				"<br>" +
				"<center>" +
				"<h2>" +
				"CLARiiON Array Properties Software (CAP) is a Service-only tool and is not meant for general distribution.<br>" +
				"If you are not an authorized ACME Service Provider, then please exit this tool." +
				"</h2><br>" +
				"<small>" +
				"ACME PROVIDES THIS SOFTWARE ON AN AS IS, WHERE IS BASIS, AND MAKES NO OTHER EXPRESS " +
				"WARRANTIES, WRITTEN OR ORAL. ALL OTHER WARRANTIES ARE SPECIFICALLY EXCLUDED, INCLUDING, " +
				"BUT NOT LIMITED TO, THE IMPLIED WARRANTY OF MERCHANTABILITY," +
				"FITNESS FOR A PARTICULAR PURPOSE OR NON-INFRINGEMENT, AND ANY WARRANTY ARISING BY " +
				"STATUTE, OPERATION OF LAW, COURSE OF DEALING OR PERFORMANCE, OR USAGE OF TRADE." +
				"<br><br><br>" +
    		"Navisphere Command Line Interface needs to be installed in order for CAP to operate." +
				"</small>" +
				"<br><br>" +
				"<table border=\"1\" width=\"95%\">" +
				"<tr>" +
				"<td>" +
   				"<h3>Important Notice:</h3>" +
				"<p>Over the next few releases, we will be deprecating selected features of CAP " +
				"and eventually will discontinue ALL development, maintenance, and support of this " +
				"product. We recognize that CAP is a widely adopted utility and it is our intent to " +
				"make all critical features available elsewhere at the time we discontinue CAP." +
    			"</p><br>For more information, questions regarding affected features and time frames, " +
    			"and to provide feedback, please see:" +
    			"<ul><li><a href=\"http://intranet.example/clearspace/docs/DOC-14727\">" +
    			"ACME Internal Access</a>" +
    			"<li><a href=\"http://partners.example/capeolinfo\">" +
    			"Partners Access</a>" +
    			"</ul></p>" +
				"</td>" +
				"</tr>" +
				"</table>" +
				"<br>" +
				"</body>" +
				"</html>";
    	
    	return htmlText;
    }
           
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) 
	{
		HyperlinkEvent.EventType type = e.getEventType();
		// Reacts only to clicks; ENTERED and EXITED hover events are ignored.
		if (type == HyperlinkEvent.EventType.ACTIVATED) {
			BrowserControl.displayURL(e.getURL().toString());
		}
	}
}
