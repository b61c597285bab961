// Stand-in for the absent framework class ParamArrayList, written from this project's callers.
package com.emc.navisphere.commapi.util;

import com.emc.navisphere.commapi.interfaces.INaviActualParameter;

import java.util.ArrayList;

/**
 * The list into which a method call on the array's management server puts its named results.
 */
public class ParamArrayList extends ArrayList<INaviActualParameter> {

    private static final long serialVersionUID = 1L;
}
