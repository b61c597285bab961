package cap.wizard.ConversionReadinessCheck;

import com.emc.navisphere.service.svcframework.utility.StringUtility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

public class CRCReportUtil implements IConversionReadinessCheck
{
    public static final String NOT_AVAILABLE          = "N/A";
    public static final String NONE                   = "None";
    public static final String NULL_PADDING_IN_TABLE  = " ";
    public static final String NO_CONTENT             = "---";
    public static final int    INDENT_NUM             = 2;
    public static final int    MIN_SPACE_BETWEEN_TWO_COLUMNS  = 2;
    public static final int    MAX_COLUMN_WIDTH       = 64;
    public static final String TRUNCATE_PADDING       = "...";
    public static final String ROW_SEPAPATOR_SIGN     = "-";
    public static final String TITLE_SEPARATOR        = "=========================================================================";
    public static final String TITLE_SUBSEPARATOR     = "-------------------------------------------------------------------------";
    public static final String CRC_ACTION_REFERENCE   = "Refer to the Analysis report section 'Conversion Readiness Check Report' for further detail.";
    public final static String CRC_STR               = "Conversion Readiness Check";
    public final static String CRC_REPORT_TITLE      = "Conversion Readiness Check Report";
    
    /**
     * writeTxtReportToFile
     * 
     * Writes the contents of the CRC report log to a specified file.
     * 
     * @param log String - the string to write to the file
     * @param path String - absolute path of the file
     * @return int -254 if the write succeeded, otherwise -255
     */
    public static int writeTxtReportToFile(String log, String path)
    {

        // The file is overwritten, not appended; if write throws, close is skipped and the writer
        // stays open.
        try {
            File outputFile = new File(path);
            BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile, false));
            writer.write(log);
            writer.close();
        } catch (Exception e) {
            CRCLogUtil.CRCLog("Generate CRC report error" + e.toString());
            return -255;
        }
    
        return -254;
    }
    
    /**
     * getTableString
     * 
     * Generates and outputs a formatted ASCII string based
     * on the supplied text Vector.
     * 
     * @param text Vector - contains all the text required for the output table.
     * @param maxWidthOfCol int - column width limit; 0 means MAX_COLUMN_WIDTH is used.
     * @return String - the table as a string.
     */
    public static String getTableString(Vector text, int maxWidthOfCol)
    {
        String tableString = "";
        // Every row must be a String array; the column count comes from the first row, so an empty
        // Vector throws here, outside the try.
        int numOfCols = ( (String[]) text.get(0) ).length;
        String tempArray[][] = new String[text.size()][numOfCols];
        for (int i=0; i<text.size(); i++){
            tempArray[i] = (String[])text.get(i);
        }
        
        try
        {
            // Zero selects MAX_COLUMN_WIDTH; any other value, including negatives, is passed
            // through unchanged.
            if (0==maxWidthOfCol){
                tableString += StringUtility.gettable(tempArray, INDENT_NUM, CRCReportUtil.MAX_COLUMN_WIDTH
                                    ,MIN_SPACE_BETWEEN_TWO_COLUMNS, TRUNCATE_PADDING, ROW_SEPAPATOR_SIGN);                
            }else{           
                tableString += StringUtility.gettable(tempArray, INDENT_NUM, maxWidthOfCol, MIN_SPACE_BETWEEN_TWO_COLUMNS, TRUNCATE_PADDING, ROW_SEPAPATOR_SIGN);
            }
        }
        catch(Exception e)
        {
            // On a formatting failure an empty string is returned, so the report simply lacks the
            // table.
            CRCLogUtil.CRCLog("_getTableString() got exception " + e.toString());
        }
        return tableString;
    }

    /** Same as getTableString(text, 0). */
    public static String getTableString(Vector text)
    {
        return getTableString(text, 0);
    }

}
