package cynoNia;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.util.Vector;

/**
 * @file SyrFunctionsCollection.java
 * 
 * Collection of functions for the client-host
 * 
 */


public class SyrFunctionsCollection {
	
	/**
	 * getList() 
	 * 	Do a query to SYR Server for the files of an array. 
	 * 	 
	 * @param capturesPath serial number of the array whose files are listed
	 * @return Vector of SYR Files enclosed.
	 * 	 
	 */
	public Vector getList(String capturesPath){
		SyrProperties controlProperties = SyrCommandList.getControlProperties();
		SyrProperties payloadProperties = SyrCommandList.getPayloadProperties();
		payloadProperties.setProperty("sn",capturesPath);
		try {
			SyrCommandList cl = new SyrCommandList(payloadProperties,controlProperties);
			// Any failure or exception gives an empty vector rather than null, so callers can test
			// size().
			if(cl.execute()) {
				return cl.getFiles();
			}
		}  catch (Exception e) {
			Logger.report(e);
		}	
		return new Vector();

	}
	
	/**
	* getDestinationList()
	*/
	public Vector getDestinationList(String fileName) {
		Vector v = new Vector();
		String boxArray = SyrFile.getArraySerialNumber(fileName);
		// A name with no serial number gives an empty list without contacting the server.
		if(boxArray == null) {
			return v;
		}
        return getList(boxArray);
	}
	/**
	 * exists()
	 * @param fileName
	 * @return
	 */
	public boolean exists(String fileName){
        Vector files = getDestinationList(fileName);
        int num = files.size(); 
        SyrFile sf;
        
        for (int i = 0; i < num; i++) {
        	sf = (SyrFile) files.get(i);
            // The name must match exactly and is case-sensitive.
            if (sf.getName().equals(fileName)) {
                return true;
            }
        }
        return false;
	}
	
	
 	/**
	 * downloadFile()
	 * @param serialNumber
	 * @param fileName
	 * @param filePath
	 */
	public File downloadFile(String serialNumber, String fileName, String filePath ) {
		SyrProperties controlProperties = SyrDownload.getControlProperties();
		SyrProperties payloadProperties = SyrDownload.getPayloadProperties();
		payloadProperties.setProperty("sn",serialNumber);
		payloadProperties.setProperty("localFile",filePath);
		payloadProperties.setProperty("FileName",fileName);
	
		// The listing is always run before the transfer, and its result is discarded.
		getList(serialNumber); // list first; the result is not used
		SyrDownload cd = new SyrDownload(payloadProperties,controlProperties);
		if(!cd.execute()) {
			Logger.report("Failed to download SYR:" + serialNumber + ":" + fileName+ " to " + filePath);
		}
		// The File is returned even when the download failed, so callers must check it themselves.
		return new File(filePath);
	}

	/**
	 * uploadFile()
	 * @param localFilePath
	 * @return
	 */
	public boolean uploadFile(String localFilePath) {
		String name =  new File(localFilePath).getName();

		String arraySerialNumber = SyrFile.getArraySerialNumber(name);
		if(arraySerialNumber == null) {
			// should always be right if all the name comes from the SYR captures...
			return false;
		}
		// Both checks return false before any server call is made.
		if(!new File(localFilePath).exists()) {
			return false;
		}
		return uploadFile(arraySerialNumber,localFilePath,name);
	}
	
	/**
	 * uploadFile()
	 * @param serialNumber
	 * @param localFilePath
	 * @param name
	 * @return
	 */
	public boolean uploadFile(String serialNumber, String localFilePath, String name ) {
		boolean rc = false;
		SyrProperties controlProperties = SyrUpload.getControlProperties();
		SyrProperties payloadProperties = SyrUpload.getPayloadProperties();
		payloadProperties.setProperty("sn",serialNumber);
		payloadProperties.setProperty("processing","write");
		payloadProperties.setProperty("FileName",name);
		payloadProperties.setProperty("localFile",localFilePath);
		Logger.report("Uploading file "+name);
		try {
			// As with the download, the list call comes first and its result is not used.
			getList(serialNumber); // list first; the result is not used
			SyrUpload cu = new SyrUpload(payloadProperties,controlProperties);
			rc = cu.execute();
		} catch(Exception e){
			Logger.report(e);
		}
		return rc;
	}

}
