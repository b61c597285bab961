package splat;

import com.emc.clariion.oldframework.LogAnalysis.SplatObject;
import com.emc.clariion.svcframework.WindowManager.WindowProperties;
import com.emc.navisphere.service.svcframework.utility.EnableWithStateChange;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Standalone viewer entry point: shows a splash, then opens the main frame on up to two files.
 */
public class Application1 {
    boolean packFrame = false;

    //Construct the application
    public Application1(File files[]) {
    	this (Frame1.loadSplatObject(files));
    }
    public Application1(SplatObject splatObject) {
    	WindowProperties properties = new WindowProperties("SPLAT");
    	properties.setProperty("Needs_Report_Manager", Boolean.toString(false));
    	
        Frame1 frame = new Frame1(properties,splatObject);
        //Validate frames that have preset sizes
        //Pack frames that have useful preferred size info, e.g. from their layout
        if (packFrame) {
            frame.pack();
        }
        else {
            frame.validate();
        }
        frame.setVisible(true);
    }
    //Main method
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        EnableWithStateChange ready=new EnableWithStateChange();
        Splash splash = new Splash(ready);

        try  {
        	splash.setVisible(true);
        	// Waits at most 25 one-second ticks for the splash to report ready, then carries on
        	// regardless.
        	for (int sleepCount=0; sleepCount < 25; sleepCount++) {
        		if (ready.getEnable()) {
        			break;
        		}
                Thread.sleep(1000);
        	}
        }
        catch (Exception e)  {
        }
        finally {
        	splash.setVisible(false);
        	splash.dispose();
        }
        File files [] = null;
        // Only one or two arguments are used; any other count passes null files to the frame.
        switch (args.length) {
        case 1:
        	files = new File[1];
        	files[0] = new File(args[0]);
        	break;
        case 2:
        	files = new File[2];
        	files[0] = new File(args[0]);
        	files[1] = new File(args[1]);
        	break;
        }
        // The window is built on the event thread: built on this one, it can deadlock with the
        // status lines the event thread appends while it is shown.
        final File[] chosen = files;
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    new Application1(chosen);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
