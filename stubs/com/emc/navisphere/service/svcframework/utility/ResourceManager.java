// Stand-in for the absent framework class ResourceManager, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import com.emc.clariion.svcframework.Resource.IResourceManager;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of a resource bundle (a .properties file on the class path, at its top or under
 * resources/).
 */
public class ResourceManager implements IResourceManager {

    private ResourceBundle bundle;

    public ResourceManager(String name) {
        try {
            bundle = ResourceBundle.getBundle(name);
        } catch (MissingResourceException e) {
            try {
                bundle = ResourceBundle.getBundle("resources." + name);
            } catch (MissingResourceException e2) {
                Logger.report("Resource bundle " + name + " not found");
            }
        }
    }

    /** The text for the key; the key itself when there is none. */
    public String getString(String key) {
        if (bundle != null && key != null) {
            try {
                return bundle.getString(key);
            } catch (MissingResourceException e) {
                // fall through
            }
        }
        return key;
    }
}
