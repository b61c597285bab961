package com.emc.clariion.arrayComms;

import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The NavicliFileVector class does all group operations for NavicliFiles
 */
public class NavicliFileVector
{

    /**
     * The vector is used by reference, so later changes by the caller are seen here.
     */
    public void setFileVector( Vector fileVector )
    {
        this.fileVector = fileVector;
    }

    public Vector getFileVector()
    {
        return fileVector;
    }

    public NavicliFileVector( Vector v )
    {
        fileVector = v;
    }

    /**
     * Starts with an empty vector, so searches return -1 or empty results.
     */
    public NavicliFileVector()
    {
    }

    /**
     * 
     * @param file : file to be searched into list of file
     * @return -1 if file not in list else found index
     */
    public int findFileByName( NavicliFile file )
    {
        // Returns only the first index with a matching name even when duplicates exist.
        int len = fileVector.size();
        
        for(int i=0;i<len;i++)
        {
            NavicliFile nFile = (NavicliFile)fileVector.get( i );
            if ( nFile.getName().equals(file.getName()) == true )
                return i;                
        }        
        return -1;
    }

    /**
     * Find all possible of occurrence of name
     * @param name of file to search for
     * @param exact see if full name has to match or partial name can match
     * @return vector with matching file names
     */
    public Vector findFilesByName( String name, boolean exact )
    {
        Vector matchFiles = new Vector();
        int len = fileVector.size();
        
        for(int i=0;i<len;i++)
        {
            NavicliFile file = (NavicliFile)fileVector.get( i );
            if ( exact == true )
            {
                if ( file.getName().equals( name ) == true )
                    matchFiles.add(file);
            }
            else
            {
                // Partial match is a plain substring test, so an empty name matches every file.
                if ( file.getName().indexOf(name) > -1 )
                    matchFiles.add( file );
            }
        }        
        return matchFiles;
    }
    
    public Vector findFilesByName( Pattern p )
    {
        Vector matchFiles = new Vector();
        int len = fileVector.size();
        
        for(int i=0;i<len;i++)
        {
            NavicliFile file = (NavicliFile)fileVector.get( i );
            // matches() requires the whole name to fit the pattern, not just part of it.
            if ( p.matcher(file.getName()).matches() )
                matchFiles.add( file );
        }        
        return matchFiles;
    }
    
    /**
     * Return the latest modified file object from vector of files whose
     * name match to that of name
     * @param name 
     * @param exact see if full name has to match or partial name can match
     * @return latest NavicliFile among all NavicliFiles
     */
    public NavicliFile getLatest( String name,boolean exact )
    {
        return getLatest( findFilesByName( name, exact ) );
    }
    
    public NavicliFile getLatest( Pattern p )
    {
        return getLatest( findFilesByName( p ) );
    }

    /**
     * Returns null for an empty list; the list must hold only NavicliFile entries.
     */
    public NavicliFile getLatest( Vector files )
    {
        int len = files.size();        
        if ( len == 0 ) 
            return null;
        else
        {
            NavicliFile nFile = (NavicliFile)files.get( 0 );
            NavicliFile nFileTemp = null;
            // Starting at 0 compares the first entry with itself, which is harmless; ties keep the
            // earliest entry in list order.
            for ( int i = 0; i < len; i++ )
            {
                nFileTemp  = (NavicliFile)files.get(i);
                if ( nFile.getLastModifiedDate().compareTo(nFileTemp.getLastModifiedDate()) < 0 )
                    nFile = nFileTemp;
            }
            return nFile;
        }        
    }

    public void displayValues()
    {
        int len = fileVector.size();
        
        for(int i=0;i<len;i++)
        {
            NavicliFile file = (NavicliFile)fileVector.get( i );
            // Builds each string without printing it, so this call only has an effect if
            // displayValues throws on a null date.
            file.displayValues( false );
        }
    }
    
    /**
     * Out-of-range indexes return null instead of throwing.
     */
    public NavicliFile getFile( int index )
    {
        if ( index < 0 || index >= fileVector.size() )
            return null;

        return (NavicliFile)fileVector.get( index );
    }

    private Vector fileVector = new Vector();
    
};
