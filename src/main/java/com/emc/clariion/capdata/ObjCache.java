/*
 * Creates each Obj with CACHEDTYPE and a type, keeps all of them in creation order, and finds them
 * again by a CACHEDTYPE attribute equal to that type, alone or together with further attributes.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Attribute;
import com.emc.navisphere.service.svcframework.utility.Obj;

import java.util.ArrayList;

public class ObjCache {

	static final String CACHEDTYPE = "CachedType";

	ArrayList <Obj> objs = new ArrayList<Obj>();

	public Obj createCachedObj(String type, ArrayList attrs, Object child) {

		Obj obj = new Obj(CACHEDTYPE, type, attrs);
		if (child != null)
			obj.addObject(child);
		// Each call appends a new Obj even when a matching one is cached; check containsObj first
		// to avoid duplicates.
		objs.add(obj);
		return obj;
	}
	public Obj createCachedObj(String type, ArrayList attrs) {
		return createCachedObj(type, attrs, null);
	}
	public Obj createCachedObj(String type) {
		return createCachedObj(type, new ArrayList(), null);
	}
	public Obj createCachedObj(String type, Object child) {
		return createCachedObj(type, new ArrayList(), child);
	}

	public ArrayList<Obj> findCachedObjs(String type) {
		ArrayList<Obj> results = new ArrayList<Obj>();
		for (int i = 0; i < objs.size(); i++) {
			Obj obj = (Obj) objs.get(i);
			if (obj.containsAttribute(CACHEDTYPE, type))
				results.add(obj);
		}
		return results;
	}

	public Obj findObj (String type, ArrayList attrList) {
		// The list is cloned so adding the type attribute leaves the caller's list unchanged; the
		// first match in creation order is returned, or null.
		ArrayList attrsWithType = (ArrayList) attrList.clone();
		attrsWithType.add(0, new Attribute(CACHEDTYPE,type));
		for (int i = 0; i < objs.size(); i++) {
			Obj obj = (Obj) objs.get(i);
			if (obj.matchAttributes(attrsWithType))
				return obj;
		}
		return null;
	}

	public boolean containsObj(String type, ArrayList attrList) {
		return ((findObj(type,attrList) != null));
	}
	
}
