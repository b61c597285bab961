// Stand-in for the absent framework class ProcessObj, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.util.ArrayList;

/**
 * A visitor of an Obj tree. The walks go depth first, a node before its children; process
 * returns false to stop the walk.
 */
public abstract class ProcessObj {

    public abstract boolean process(Obj obj);

    public static void processAllObjectsMatchingType(Obj root, String type, ProcessObj p) {
        processAllObjectsMatchingAttribute(root, Obj.TYPE, type, p);
    }

    public static void processAllObjectsMatchingAttribute(Obj root, String name, String value,
            ProcessObj p) {
        walk(root, name, value, p);
    }

    private static boolean walk(Obj obj, String name, String value, ProcessObj p) {
        if (obj == null) {
            return true;
        }
        if (obj.containsAttribute(name, value) && !p.process(obj)) {
            return false;
        }
        ArrayList children = obj.getObjects();
        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            if (child instanceof Obj && !walk((Obj) child, name, value, p)) {
                return false;
            }
        }
        return true;
    }
}
