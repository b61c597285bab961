/*
 * Holds one process-wide list of CapProfile objects and mirrors it to .cap files in a fixed
 * directory under the user's home. loadProfiles fills the list in three steps: it imports the
 * older cap.properties file when present, puts the profile from CapProfile.getDefaultProfile() at
 * index 0, and then reads every file in the directory. Lookups go by name, by the spA/spB
 * addresses or by target object. addCapProfile and deleteProfile change the list and the matching
 * file together, and getNamedProfile registers a new profile when a lookup by a non-empty serial
 * misses.
 */
package com.emc.clariion.config;

import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.SymbolicPath;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.util.Vector;

public class Profiles {
    /**
     * Holds CapProfile entries, with the default profile at index 0 once loadProfiles has run;
     * every lookup scans it from the front, so the first match wins.
     */
    private static Vector profiles = null;

    static {
        profiles = new Vector();
    }

    /**
     * Return the profile search path, creating it if needed
     * @return absolute path of the profile directory
     */
    private static String profilePath(){
        // The directory is checked on each call and created with mkdirs when absent, so adding or
        // deleting a profile still works after the directory has been removed.
        File emcPath = new File(System.getProperty("user.home"), "emc");
        File capPath = new File(emcPath, "capProfiles");
        if (!capPath.exists())
            capPath.mkdirs();

        return capPath.getAbsolutePath();

    }

    public static Vector getProfiles() {
        return profiles;
    }

    public static CapProfile getProfile(String _name) {
        CapProfile profile;

        for (int i = 0, MAX = profiles.size(); i < MAX; i++) {
            profile = (CapProfile) profiles.get(i);
            // The name "Default" never matches here, so this returns null for it even though the
            // default profile is in the list; _name must not be null when the list is non-empty,
            // because equals is called on it.
            if (_name.equals("Default") || !profile.getName().equals(_name)) {
                ;
            } else {
                return profile;
            }
        }
        return null;
    }

    public static CapProfile getProfile(String spA, String spB) {
        CapProfile profile;
        // With both addresses blank there is nothing to match.
        if ((spA == null || spA.length() == 0) && (spB == null || spB.length() == 0)) {
            return null;
        }
        // With one address, a profile matches if that address equals either of its SP addresses;
        // profiles flagged by isInvalidName are skipped, and the first remaining match in list
        // order is returned.
        if (spB == null || spB.length() == 0) {
            ///just spA
            for (int i = 0, MAX = profiles.size(); i < MAX; i++) {
                profile = (CapProfile) profiles.get(i);
                if ((utils.areAddressesEqual(profile.getSpAIp(), spA) || utils.areAddressesEqual(profile.getSpBIp(), spA)) && !profile.isInvalidName()) {
                    profile.getName();
                    return profile;
                }
            }
        } else {
            if (spA == null || spA.length() == 0) {
                for (int i = 0, MAX = profiles.size(); i < MAX; i++) {
                    profile = (CapProfile) profiles.get(i);
                    if ((utils.areAddressesEqual(profile.getSpAIp(), spB) || utils.areAddressesEqual(profile.getSpBIp(), spB)) && !profile.isInvalidName()) {
                        return profile;
                    }
                }
            } else {
                ///both present
                for (int i = 0, MAX = profiles.size(); i < MAX; i++) {
                    profile = (CapProfile) profiles.get(i);
                    // With both addresses, the pair must match in either order: spA=x, spB=y finds
                    // a profile stored with A=y, B=x.
                    if ((utils.areAddressesEqual(profile.getSpAIp(), spA) && utils.areAddressesEqual(profile.getSpBIp(), spB)) ||
                            (utils.areAddressesEqual(profile.getSpBIp(), spA) && utils.areAddressesEqual(profile.getSpAIp(), spB))) {

                        if (!profile.isInvalidName()) {
                            return profile;
                        }
                    }

                }
            }
        }

        return null;
    }

    /**
     * Stores _profile under its name, replacing a same-named entry in place or appending, and
     * writes it to <name>.cap in the profile directory. Returns true for null input and when a
     * same-named entry already existed; a name that SpCollectParams.isUnknown reports is neither
     * stored nor saved, yet the return still reports whether it was found.
     */
    public static boolean addCapProfile(CapProfile _profile) {
        int index;

        if (_profile == null)
            return true;

        String _name = _profile.getName();

        index = findProfile(_name);
        if (!SpCollectParams.isUnknown(_name)) {
            if (index == -1) {

                profiles.add(_profile);
            } else {
                profiles.set(index, _profile);
            }
            File profilePath = new File(profilePath());
            _profile.saveProfile(new File(profilePath, _name + ".cap"));
        }

        return (index != -1);
    }

    /**
     * Returns 0 after removing the entry and deleting its .cap file if present, -1 when the name
     * is "Default" (that entry is kept), and 1 when no profile has that name.
     */
    public static int deleteProfile(String _name) {
        int index = findProfile(_name);

        if (index != -1) {
            CapProfile profile = (CapProfile) profiles.get(index);
            if (!profile.getName().equals("Default")) {
                profiles.remove(index);
                File profilePath = new File(profilePath());
                File f = new File(profilePath, _name + ".cap");
                if (f.exists()) {
                    f.delete();
                }
                return 0;
            }
            return -1;
        }

        return 1;
    }

    /**
     * Linear scan for the first exact name match; unlike getProfile(String) it does find
     * "Default", which loadProfiles relies on.
     */
    public static int findProfile(String _name) {
        CapProfile profile;

        for (int i = 0, MAX = profiles.size(); i < MAX; i++) {
            profile = (CapProfile) profiles.get(i);
            if (profile.getName().equals(_name)) {
               return i;
            }
        }
        return -1;
    }

    /**
     * Old profiles are imported before the default is positioned, and the directory is read last
     * so that names already in the list keep their existing entry.
     */
    public static void loadProfiles() {
        //takes care of first 'release' upgrade
        File oldiesFile = new File(_oldProfilePath());
        if(oldiesFile.exists()){
            cap.profiles.CapProfile.loadOldProfiles(oldiesFile);
        }



        int index = findProfile("Default");
        // Index 0 means the default is already first. For a misplaced default, set(0, ...) puts
        // the result of getDefaultProfile() first and returns the old first entry, which then
        // overwrites the misplaced default: [X, Default] becomes [default, X].
        switch (index) {
            case 0:
                //holding it OK, just do nothing
                break;
            case -1:
                //no default profile -> add it first
                profiles.add(0, CapProfile.getDefaultProfile());
                break;
            default:
                //there's a default profile, but it's in the wrong place;
                //swap 0 and index for out_of_order default profile
                CapProfile c = (CapProfile) profiles.set(0, CapProfile.getDefaultProfile());
                profiles.set(index, c);
                break;
        }
        //we now know the default is in the proper place.


        //now read everything else.
        CapProfile p;
        try {
            File profilePath = new File(profilePath());
            // Every file in the directory is loaded, whatever its extension; any exception,
            // including one raised when the directory cannot be listed, is reported and ends the
            // loop, keeping the profiles added so far.
            File[] children = profilePath.listFiles();
            for (int i = 0; i < children.length; i++) {
                p = new CapProfile();
                p.loadProfile(children[i]);

                String name = p.getName();
                // Blank names, "Unknown" and "Default" are skipped so the entry at index 0 stays
                // the only default, and a name already listed keeps its first entry.
                if (name != null &&
                        name.length() > 0 &&
                        !name.equals("Unknown") &&
                        !name.equals("Default")) {

                    if (findProfile(name) == -1) {
                        profiles.add(p);
                    }
                }
            }
        } catch (Exception e) {
            Logger.report(e);
        }

    }

    /**
     * Location of the older single-file profile store, cap.properties in the user's home;
     * loadProfiles imports it when it exists.
     */
    static public String _oldProfilePath() {
        File home = new File(System.getProperty("user.home"));
        
        return new File(home, "cap.properties").getAbsolutePath();
    }

    public static void saveProfiles() 
    {
    }
    
    public static CapProfile createInstance(){
        return CapProfile.Instance();
    }

    /**
     * A CapObject with a non-null getCap() is looked up by the name from genName(); on a miss, a
     * new CapProfile is built from that object and returned without being added to the list. Any
     * other target, including null, gets a fresh instance from createInstance().
     */
    public static CapProfile getProfile(IGenericObject target) {
        if(target instanceof CapObject){
            CapObject cap = (CapObject) target;
            if(cap!=null && cap.getCap()!=null){
                CapProfile aProfile = Profiles.getProfile(cap.getCap().genName());
                if(aProfile==null){
                    aProfile = new CapProfile(cap);
                }
                return aProfile;
            }   
        }
        return Profiles.createInstance();
    }

    /**
     * On a miss, a fresh instance is named after the serial, and its output path is run through
     * SymbolicPath with the serial as the value of %serial. It is then registered through
     * addCapProfile, which also writes its file. A failed path parse is reported and leaves the
     * output path unchanged; an empty serial returns the unnamed instance without registering it.
     */
    public static CapProfile getNamedProfile(String serial) {
        CapProfile p = Profiles.getProfile(serial);
        if(p==null){
            p = Profiles.createInstance();
            if(serial!=null && serial.length()>0){
                p.setName(serial);
                SymbolicPath path = new SymbolicPath(p.getOutputPath(), "%serial");
                path.setValue("%serial", serial);
                try {
                    p.setOutputPath(path.getParsedPath());
                } catch (Exception e) {
                    Logger.report(e);
                }
                Profiles.addCapProfile(p);
            }
        }
        return p;
    }
    
}
