// Stand-in for the absent framework interface IExtendable, written from this project's callers.
package com.emc.clariion.svcframework.Extension;

/** A program part that takes extensions: Management hands it the loader of each extension found. */
public interface IExtendable {

    void addExtension(Management.Loader loader);
}
