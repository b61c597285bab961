package cap.profiles;

import java.util.Vector;

/**
 * An object capable of passing a Vector with files loaded into it.
 * This helper class is just to pass a Vector of files as the argument
 * to some method.
 * 
 *
 */

public class CapProfileFileArgObject
{
    private Object  source          = null;

    private Vector  filesVector     = new Vector();

    /**
     * Store source of files.  Files will normally be generated and passed
     * through the associated object via the JobProcessor.
     * 
     * @param source 
     */    
    public void setSource( Object source )
    {
        this.source = source;
    }

    /**
     * Store vector of files.
     * @param filesVector
     */
    public void setFilesVector( Vector filesVector )
    {
        // The caller's Vector is stored as given, so changes made by either side are seen by the
        // other.
        this.filesVector = filesVector;
    }

    /**
     * Get the source object of this data packet.
     * @return source object.
     */
    public Object getSource()
    {
        return source;
    }

    /**
     * Get the filesVector object of this data packet.
     * @return vector of files.
     */
    public Vector getFilesVector()
    {
        return filesVector;
    }
}
