/*
 * Holds splat's saved settings on top of the framework Settings base, backed by "splat.cfg". The
 * constructor fills in defaults for the filter list, the date range and the last directory, then
 * loads stored values. Filters are kept as one comma-joined property. getFilters parses that
 * property, drops paths that no longer exist, and falls back to the templates directory when
 * nothing usable is left.
 */
package splat;

import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.Settings;

import java.io.File;
import java.util.ArrayList;

/**
 * Description: Contains user defined settings file for splat
 */
public class SPLAT_Settings extends Settings{

    public static final String PROP_FILTERS     = "filters";
    public static final String PROP_DATERANGE   = "daterange";

    public SPLAT_Settings(){
        super("splat.cfg");
        File dir = DefaultPaths.find("splatTemplates");
        if(dir!=null && dir.exists()){
          defaults.setProperty(PROP_FILTERS,dir.getAbsolutePath());
        }
        defaults.setProperty(PROP_DATERANGE,"1:Month");
        defaults.setProperty("lastDirectory",System.getProperty("user.dir"));
        // Called last, so the defaults above are already in place when stored values are read.
        loadSettings();
    }

    public ArrayList getFilters(){
        File templatesDir = DefaultPaths.find("splatTemplates");
        ArrayList al = parseCommaList(getProperty(PROP_FILTERS));
        int size = al.size();
        for(int i=0;i<size;i++){
            String s = (String)al.get(i);
            // Removing at i shifts the next entry into slot i, so i and size both step back; for
            // ["a","gone","b"], "gone" is removed, i returns to 1 and "b" is checked next.
            if(s!=null && !(new File(s)).exists()){
                Logger.report("\""+s+"\" does not exist and was removed from filters.");
                al.remove(i);
                i--;
                size--;
            }
        }
        // An empty list and a list holding only "" are treated the same: both become the templates
        // directory path, or "" when that directory is not found.
        if(al.size() == 0)
            al.add(templatesDir != null ? templatesDir.getAbsolutePath() : "");
        else if((al.size() == 1) && (((String)(al.get(0))).equals(""))){
            al.clear();
            al.add(templatesDir != null ? templatesDir.getAbsolutePath() : "");
        }
        return al;
    }

    public void saveFilters(ArrayList al){
        setProperty(PROP_FILTERS,toCommaList(al));
    }

    public String getDateRange(){
        return getProperty(PROP_DATERANGE);
    }

    public void setDateRange(String s){
        setProperty(PROP_DATERANGE,s);
    }

}
