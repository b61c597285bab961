package com.emc.clariion.arrayComms;

import com.emc.clariion.capdata.ZipProcess;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NavicliFile
{
    public void setName( String name )
    {
        _name = name;
    }

    public void setIndex( String index )
    {
        _index = index;
    }

    public void setIsDirectory( boolean dir )
    {
        _isDirectory = dir;
    }

    public void setSize( String size )
    {
        _size = size;
    }

    public void setSelected( boolean flag )
    {
        _selected = flag;
    }

    public int getRetries()
    {
        return _retries;
    }

    public void setLastModifiedDate(Date lastModifiedDate)
    {
        _lastModifiedDate = lastModifiedDate;
    }        
    
    public String getIp()
    {
        return _ip;
    }

    public String getName()
    {
        return _name;
    }

    public String getIndex()
    {
        return _index;
    }

    public String getSize()
    {
        return _size;
    }

    public boolean getSelected()
    {
        return _selected;
    }

    public void incrementRetries()
    {
        _retries++;
    }

    public boolean isDirectory()
    {
        return _isDirectory;
    }        

    public Date getLastModifiedDate()
    {
        return _lastModifiedDate;
    }        

    /**
     * Constructor that takes a line from the navicli managefiles -list
     * command and creates one of the records for use by the GUI
     * @param ip         - ip that was used
     * @param line       - line returned back by navicli
     */
    public NavicliFile(String ip, String line)
    {
        //1        225656 01/31/07 17:58:12 data_361621_01-29-2007_15-59-48_Management_df_sP.txt
        _ip = ip;
        
        // The line is split on runs of whitespace, so a name containing spaces keeps only its
        // first word in tmp[4] and leading blanks give an empty tmp[0].
        String[] tmp = line.split("\\s+");

        // A short line leaves every field at its default: empty name, index and size, and the
        // construction-time date.
        if ( tmp.length < 5 )
        {
            synchronized(System.out)
            {
                Logger.report("Error creating file from line :"+line);
            }
        }
        else
        {
            setIndex(tmp[0]);
            setSize(tmp[1]);
            setName(tmp[4]);
            
            // Date and time are separate tokens in the listing; joining them with '_' lets one
            // pattern parse both, e.g. "01/31/07" and "17:58:12" become "01/31/07_17:58:12".
            String dateStr = tmp[2]+"_"+tmp[3];
            // A new formatter is built per line because SimpleDateFormat holds parse state and is
            // not thread-safe.
            SimpleDateFormat MMddyy_HHmmss = new SimpleDateFormat("MM/dd/yy_HH:mm:ss");
            
            try
            {
                Date lastModifiedDate = MMddyy_HHmmss.parse(dateStr);
                setLastModifiedDate(lastModifiedDate);
            }
            catch ( ParseException e )
            {
                // On a bad date the file keeps the construction-time date, which then looks newer
                // than any correctly parsed entry.
                Logger.report("Invalid date/time received on line: "+line);
            }
        }
    }
    
    public NavicliFile()
    {
        super();
    }

    public String displayValues( boolean display )
    {
        // The date field is never null unless set to null, so toString() here depends on nobody
        // passing null to setLastModifiedDate.
        String ret = ""+_index+"    "+_size+"    "+_lastModifiedDate.toString()+"    "+_name;
        if ( display )
        {
            synchronized(System.out)
            {
                System.out.print(ret);
                System.out.println();
            }
        }
        return ret;
    }
    
    /**
     * Equality is defined as matching on name, last modified date, size
     * and directory status.
     * @param obj - the other NavicliFile object to compare to "this"
     * @return false - if not equal
     */
    @Override
    public boolean equals( Object obj ) 
    {
        // Matching is on the class name containing "NavicliFile", so any class whose name contains
        // that text passes and is then cast; a null argument throws here.
        String tmp = obj.getClass().getName();
        if ( tmp.indexOf("NavicliFile") == -1 )
            return false;
        
        NavicliFile nFile = (NavicliFile)obj;
        
        // name is diff - false
        if ( _name.equals(nFile._name) == false )
            return false;
        
        // time is diff   - false
        if ( _lastModifiedDate.compareTo(nFile._lastModifiedDate) != 0 )
            return false;

        // size is diff   - false
        if ( _size.equals(nFile._size) == false )
            return false;

        // if directory status is diff - false;
        if ( _isDirectory != nFile._isDirectory  )
            return false;
        
        return true;
    }
    
    /**
     * getTimeStamp for grabbing time stamp based on the format 
     * <base>_<sp_id>_<Date>_<TimeStamp>_V*.zip 
     * 
     * @param num selects which name fields hold the date and time
     * @return corresponding to 0 = Date + TS and 1 = TS + Date 
     */
    public Date getTimeStamp(int num)
    {
        String base = this.getName(); 
        // Runs of underscores count as one separator, so "a__b" yields two fields, not three.
        String [] files = base.split("\\_+");
        // Fewer than six fields means the name is not in the expected shape; callers get null
        // rather than an exception.
        if ( files.length < 6 )
            return null;
        
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy_HH-mm-ss");        
        try
        {
            // If num is neither 0 nor 1 the current date is returned unparsed.
            Date date = new Date(); // defaulting current date, TS 
            if ( num == 0 )
                date = sdf.parse(files[3]+"_"+files[4]);
            if ( num == 1 )
            {
                String dateStr = null;              
                // The last field carries the extension, so it is cut at the first '.', e.g.
                // "15-59-48.zip" gives "15-59-48".
                int idx = files[5].indexOf(".");
                if ( idx == -1 )
                    idx = files[5].length();                
                dateStr = files[5].substring(0, idx);
                date = sdf.parse(files[4]+"_"+dateStr);;
            }
            return date;
        } catch (ParseException e)
        {
            // A parse failure falls through to return null.
            e.printStackTrace();
        }
        return null;        
    }
    
    /**
     * This function checks for hexadecimal no.
     * if non-hex returns false
     * @param input
     * @return true if hex found else false
     */
    private static boolean isHex( String input ) 
    {
        // Any single letter a-f anywhere makes the whole string count as hex; "12a" and "zeb" both
        // return true, "123" returns false.
        char [] strs = input.toLowerCase().toCharArray();
        for ( int i = 0; i < strs.length; i++ )
        {
            char ch = strs[i];
            if ( ch >= 'a'  && ch <= 'f' )
               return true;            
        }
        return false; 
    }
    
    /**
     * Converts a decimal id to hex; an id that already looks hex is returned unchanged
     * @param id
     * @return id in hex
     */
    private static String convertToHex( String id )
    {
        // A purely decimal id is treated as decimal and converted, so "255" becomes "ff".
        if ( isHex(id) )
           return id;    
        
        // Throws NumberFormatException for non-numeric text without a-f, and for values beyond int
        // range.
        int no = Integer.parseInt(id); 
        return Integer.toHexString(no); 
    }

    /**
     * checks whether file is valid ZIP file for SP collect or not.
     * @param spId
     * @param category
     * @param id (can be null)
     * @param startTime
     * @param type
     */
    public boolean validSpCollect(String spId, String category, String id, Date startTime, int type)
    {
        try
        {
            String base = getName();
            // Names that fail ZipProcess.spcPattern are rejected before any field access.
            if ( ZipProcess.spcPattern.matcher(base).matches() == false )               
                return false;
            
            // Any name containing "old" anywhere is rejected, not just a separate "old" field.
            int pos = base.indexOf("old");
            if (  pos > -1 )
                return false;
            
            String [] files = base.split("\\_+");   // sanity check         
            if ( files.length < 6 )
                return false;
            
            // Type 0 compares the last character of field 0 with spId, field 1 with category and
            // field 2 with id; start time is not checked.
            if ( type == 0 )
            {
                if ( files[0].length() > 0 )
                {                
                    if ( files[0].substring(files[0].length()-1, files[0].length()).equals(spId) == false )
                        return false;
                    if ( files[1].equals(category) == false )
                        return false;
                    
                    try
                    {
                        // When field 2 holds hex letters, a decimal id is converted before the
                        // case-insensitive compare.
                        if ( isHex(files[2]) )
                        {
                            if ( files[2].equalsIgnoreCase(convertToHex(id)) == false )
                                return false;
                            else
                                return true;
                        }
                        if ( files[2].equalsIgnoreCase(id) == false )
                            return false;
                        else
                            return true;
                    } catch (Exception e)
                    {
                        // An exception here, such as a null or non-numeric id, is printed and
                        // the file is treated as invalid.
                        e.printStackTrace();
                        return false;
                    }                                   
                }
                else
                    return false;
            }
            // Type 1 shifts category and id one field right and also requires the file not to be
            // older than startTime.
            if ( type == 1 ) // old format
            {
                if ( files[0].substring(files[0].length()-1, files[0].length()).equals(spId) == false )
                    return false;
                if ( files[2].equals(category) == false )
                    return false;
                if ( files[3].equals(id) == false )
                    return false;
                
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy_HH-mm-ss");        
                try
                {
                    Date date = null;
                    String dateStr = null;              
                    int idx = files[5].indexOf(".");
                    if ( idx == -1 )
                        idx = files[5].length();                
                    dateStr = files[5].substring(0, idx);
                    date = sdf.parse(files[4]+"_"+dateStr);
                    // A file stamped exactly at startTime counts as valid.
                    if ( startTime.compareTo(date) <= 0 )
                        return true;
                    
                } catch (ParseException e)
                {
                    e.printStackTrace();
                    // An unparsable date is accepted as valid rather than rejected.
                    return true;
                }
                return false;                
            }               
        }
        catch ( Exception e )
        {            
            // Any unexpected runtime failure, such as a null name or spId, makes the file invalid.
            return false;
        }        
        // Types other than 0 and 1 pass once the name shape checks succeed.
        return true;
    }

    public boolean nameMatchesPattern( Pattern p )
    {
        Matcher m = p.matcher( getName() );
        if ( m.matches() )
            return true;
        return false;
    }
    
    public boolean nameMatchesPattern( String pattern )
    {
        // The pattern is compiled on every call; callers in loops can pass a compiled Pattern
        // instead.
        Pattern p = Pattern.compile( pattern );
        return nameMatchesPattern(p);
    }    
    
    /**
     * getTimeStamp for grabbing time stamp based on the tag name 
     * 
     * @param tagName
     * @return timestamp
     */
    public Date getTimeStamp( String tagName )
    {
        String base = this.getName(); 
        String [] files = base.split("\\_+");
        if ( files.length < 6 )
            return null;
        
        // Field 1 holding the tag means the new layout with date in field 3; field 2 holding it
        // means the old layout handled by getTimeStamp(1).
        if ( files[1].equals( tagName ) )
            return getTimeStamp(0);
        if ( files[2].equals( tagName ) )
            return getTimeStamp(1);        
        return null;        
    }
    
    /**
     * _name : corresponds to name of file/folder
     */
    private String _name = "";

    /**
     * _index : corresponds to the index of the file in the listing
     */
    private String _index = "";
    
    /**
     * _size : corresponds to size of file
     */
    private String _size = "";
    
    /**
     * _selected flag is used to indicate user selected this file
     */
    private boolean _selected = false;
    
    /**
     * The _ip value is the IP for the SP that the file is on
     */
    private String _ip;

    /**
     * _retries - used to track the number of failed attempts to retrieve the file
     */
    private int _retries = 0;
    
    /**
     * _isDirectory true if the file is a directory
     */
    private boolean _isDirectory = false;
    
    /**
     * _lastModifiedDate - lastModifiedDate of the file
     */
    private Date _lastModifiedDate = new Date();        
    
};
