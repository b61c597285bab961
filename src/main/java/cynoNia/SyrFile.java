/*
 * Holds one entry of a file listing, built from a comma-separated line of name, size, modified
 * date and CRC. newInstance splits the line and calls the private constructor. The constructor
 * rebuilds names that contain commas, and it only logs, without failing, any field it cannot
 * parse. Static helpers extract an array serial number from a file name, and a file name from a
 * path.
 */
package cynoNia;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyrFile {
	
	private String name = ""; // File Name
	private int size = 0;
	/**
	 * These defaults (size 0, the creation time, and a CRC of 0) remain whenever the constructor
	 * cannot parse the matching field.
	 */
	private Date modifiedDate = new Date();
	private long crc;

	
	// Setters
	public void setName(String aStr){
		this.name = aStr;
	}
	public void setSize(int aInt) {
		this.size = aInt;
	}
	public void setModifiedDate(Date aDate) {
		this.modifiedDate  = aDate;
	}

	// Getters
	public String getName() {
		return this.name;
	}
	public int getSize(){
		return this.size ;
	}
	/**
	 * @return Returns the modificationDate.
	 */
	public Date getModifiedDate() {
		return this.modifiedDate;
	}
	/**
	 * @return Returns the crc.
	 */
	public long getCrc() {
		return this.crc;
	}
    private SyrFile(String[] list, String aStr) {
    	
        // date format, e.g. 06/09/2005 6:29:47 AM

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
        int i = 0;
        // With more than four pieces, the first length-3 pieces are joined back with commas into
        // the name, and i points at the last name piece. For example,
        // ["my","file.txt","100",date,"42"] gives i=1, the name "my,file.txt", size 100 and CRC
        // 42.
        if(list.length > 4) { 
        	// the name itself contains commas.
        	i = list.length-4;
        	for(int x=0 ; x <= i; x++) {
        		this.name +=list[x];
        		if (x<i) {
        			this.name +=",";
        		}
        	}
        } else {
        	this.name = list[i];
        }
        try {
            this.size = Integer.parseInt(list[i+1]);
        } catch (NumberFormatException e) {
			System.err.println("Could not determine filesize for " + aStr);
			Logger.report("Could not determine filesize for " + aStr);
			e.printStackTrace();
        } 
        try {
			setModifiedDate(dateFormat.parse(list[i+2]));
		} catch (ParseException e) {
			System.err.println("Could not determine modified date for " + aStr);
			Logger.report("Could not determine modified date for " + aStr);
			e.printStackTrace();
		}
		try {
			this.crc = Long.parseLong(list[i+3]);
		} catch (NumberFormatException e) {
			System.err.println("Could not determine crc for " + aStr);
			Logger.report("Could not determine crc for " + aStr);
			Logger.report(e);
		}
   	 
    }

	// logs the values of this SYR File
	public void displayValues(){
		String out= "";
		out += getName()+"\t";
		out += getSize()+"\t";
		out += getModifiedDate().toString();
		Logger.report(out);		
	}
	
	/**
	 * getArraySerialNumber()
	 * extract from the filename the SYR Array serial Number
	 * @param name
	 * @return the serial number, or null if the name does not match
	 */
	public static String getArraySerialNumber(String name){
		// The greedy \S* means the last "cap_" is used, and the lazy group stops at the next
		// underscore. So "spcap_ABC123_x.zip" gives "ABC123".
		Pattern p = Pattern.compile("\\S*cap\\_+(.+?)\\_+\\S*");
		Matcher m = p.matcher(name);
		if (m.find()) {
			return m.group(1);
		}
		return null;
	}
	/**
	 * getFilenameFromPath.
	 * @param path
	 */
	public static String  getFilenameFromPath (String path) {
		// Only the platform separator is searched. With "/" as the separator, "dir/a.txt" gives
		// "a.txt", and a path with no separator gives null.
		int i = path.lastIndexOf(System.getProperty("file.separator"));
		int k = path.length();
		if( i == -1) return null;
		return path.substring(i+1, k);
	}
	
    public static SyrFile newInstance(String line) {
        // A run of commas counts as one separator, so "a,,b" yields two pieces, and a name rebuilt
        // from them has a single comma. Fewer than four pieces returns null.
        String[] list = line.split("\\,+");
        if (list.length >= 4) {
            return new SyrFile(list, line);
        } else {
            return null;
        }
    }
 
}
