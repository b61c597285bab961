// Stand-in for the absent framework interface IResourceManager, written from this project's callers.
package com.emc.clariion.svcframework.Resource;

/**
 * Looks up a text (for example an issue text) by its key.
 */
public interface IResourceManager {

    String getString(String key);
}
