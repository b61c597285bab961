/*
 * Base for actions that open a single file into the open CAP report: browse refuses when no report
 * is open, shows a files-only chooser limited to the given BrowserFilter, and hands the chosen
 * file to the subclass's loadFile under a wait cursor. The chooser starts in browseDir when set,
 * otherwise in the saved last directory, and only that default case updates the saved directory.
 */
package cap;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.svcframework.ObjectBroker.BrowserFilter;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JFileChooser;

public abstract class GenericFileBrowser
{
    private CapMainReport frame;
    private BrowserFilter fileFilter;
    private String browseDir = null;

    public GenericFileBrowser(CapMainReport frame, BrowserFilter fileFilter)
    {
        this.frame = frame;
        this.fileFilter = fileFilter;
    }

    /**
     * Called once for each approved selection, while the report's display pane shows the wait
     * cursor.
     */
    public abstract void loadFile(File file);

    public void browse()
    {
        if ( !frame.CapDisplayObjectValid())
        {
            Logger.report( "You must have a CAP report open before you can " +
            		fileFilter.getKey() );
            return;
        }


        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle( "Open "+fileFilter.getKey() );
        chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
        chooser.setMultiSelectionEnabled( false );

        // An explicit browseDir overrides the saved last directory, and the last directory is then
        // not updated below.
        if ( browseDir==null )
        	chooser.setCurrentDirectory( new File( CAP_Settings.getLastDir() ));
        else
        	chooser.setCurrentDirectory( new File( browseDir ));

        chooser.addChoosableFileFilter( fileFilter );

        if ( chooser.showOpenDialog( frame ) == JFileChooser.APPROVE_OPTION )
        {
            frame.getDisplayPane().setCursor( Cursor.WAIT_CURSOR );
            if ( browseDir==null )
            {
            	String lastDir = chooser.getCurrentDirectory().getAbsolutePath();
            	CAP_Settings.setLastDir( lastDir );
            }
            loadFile( chooser.getSelectedFile() );
            frame.getDisplayPane().setCursor( Cursor.DEFAULT_CURSOR );
        }
     }
    /**
     * 
     * @param browseDir path to directory to be opened first.
     */
    	
    public void setBrowseDir( String browseDir )
    {
    	// Passing null goes back to starting from, and updating, the saved last directory.
    	this.browseDir = browseDir;
    }
}
