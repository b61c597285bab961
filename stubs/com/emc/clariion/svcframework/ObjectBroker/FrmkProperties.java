// Stand-in for the absent framework class FrmkProperties, written from this project's callers.
package com.emc.clariion.svcframework.ObjectBroker;

import java.util.Properties;

/** Named string settings of a report or an option. */
public class FrmkProperties extends Properties {
}
