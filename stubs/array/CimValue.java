// The stand-in storage array (a device, not rebuilt): the values that its in-process management
// server hands out through the CIM stand-in classes. Written from this project's callers.
package array;

import com.emc.navisphere.commapi.interfaces.INaviObject;
import com.emc.navisphere.commapi.interfaces.INaviType;
import com.emc.navisphere.commapi.interfaces.INaviValue;
import com.emc.navisphere.commapi.util.NaviAPIException;

/**
 * A typed value: string, boolean, integer, real, object, array, or a refusal that
 * {@link #getAsObject()} reports as a NaviAPIException.
 */
public final class CimValue implements INaviValue {

    /** A value type by name, scalar or array. */
    public static final class Type implements INaviType {
        private final String name;
        private final boolean array;

        Type(String name, boolean array) {
            this.name = name;
            this.array = array;
        }

        public String getName() {
            return name;
        }

        public boolean isArray() {
            return array;
        }
    }

    private final Object value;
    private final Type type;
    private final NaviAPIException refusal;

    private CimValue(Object value, Type type, NaviAPIException refusal) {
        this.value = value;
        this.type = type;
        this.refusal = refusal;
    }

    public static CimValue string(String s) {
        return new CimValue(s == null ? "" : s, new Type("string", false), null);
    }

    public static CimValue bool(boolean b) {
        return new CimValue(b, new Type("boolean", false), null);
    }

    public static CimValue integer(long n) {
        return new CimValue(n, new Type("uint32", false), null);
    }

    public static CimValue object(INaviObject o) {
        return new CimValue(o, new Type("object", false), null);
    }

    public static CimValue array(String elementType, INaviValue[] values) {
        return new CimValue(values == null ? new INaviValue[0] : values.clone(), new Type(elementType, true), null);
    }

    public static CimValue refused(int code, String message) {
        return new CimValue(null, new Type("object", false), new NaviAPIException(code, message));
    }

    public INaviValue[] getAsArray() {
        return value instanceof INaviValue[] ? ((INaviValue[]) value).clone() : new INaviValue[] {this};
    }

    public double getAsDouble() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getAsInt() throws NaviAPIException {
        if (refusal != null) {
            throw refusal;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            throw new NaviAPIException(4, "Not an integer: " + value);
        }
    }

    public INaviObject getAsObject() throws NaviAPIException {
        if (refusal != null) {
            throw refusal;
        }
        if (value instanceof INaviObject) {
            return (INaviObject) value;
        }
        throw new NaviAPIException(4, "Not an object: " + value);
    }

    public String getAsString() {
        return value == null ? "" : String.valueOf(value);
    }

    public INaviType getType() {
        return type;
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
