/*
 * Keeps named SyrField entries in a list and looks them up by exact name, with the first match
 * winning. Reads and writes go through find, so a duplicate name later in the list is never
 * reached. When expansion is disabled, add throws NoSuchElementException. This stops setProperty
 * from creating fields but still lets it change existing ones.
 */
package cynoNia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/*
 * List of SyrField properties.
 */
public class SyrProperties extends ArrayList {


	private boolean expandEnabled = true;

	public void setExpandEnabled(boolean expandEnabled) {
		this.expandEnabled = expandEnabled;
	}
	/**
	 * @return Returns the expandEnabled.
	 */
	public boolean getExpandEnabled() {
		return expandEnabled;
	}
	public SyrField find(String name) {
		Iterator it = this.iterator();
		SyrField field = null;
		while (it.hasNext()) {
			field = (SyrField) it.next();
			if (field.getName().equals(name)) {
				return field;
			}
		}
		return null;
	}
	public boolean propertyEquals(String name, String value) {
		SyrField field = find(name);
		// The comparison ignores case, so "TRUE" matches a stored "true". A missing field or a
		// non-String value yields false.
		if (field != null && field.getValue() instanceof String)
			return value.equalsIgnoreCase((String)field.getValue());
		else
			return false;
	}
	public String getPropertyString(String name) {
		// Throws ClassCastException if the stored value is not a String.
		return (String) getProperty(name);
	}
	public Object getProperty(String name) {
		SyrField field;
		field = find(name);
		if (field != null) {
			return field.getValue();
		}
		else {
			return null;
		}
	}
	public SyrField setProperty(String name, Object anObject) {
		SyrField field;
		field = find(name);
		if (field != null) {
			field.setValue(anObject);
		}
		else {
			// When the name is not found, a new visible field holding the value is appended and
			// returned. When expansion is disabled, this throws instead.
			field = new SyrField(name, null);
			field.setValue(anObject);
			add(field);
		}
		return field;
	}
	
	/**
	 * Only toggles the visibility of an existing field. An unknown name returns null and creates
	 * nothing.
	 */
	public SyrField setProperties(String name, boolean aBool) {
		SyrField field;
		field = find(name);
		if (field != null) {
			field.setVisible(aBool);
		}
		return field;
	}
	
	public boolean add(Object obj) {
		if (getExpandEnabled()) {
			return super.add(obj);
		}
		else {
			String eleName = "unknown";
			if (obj instanceof SyrField) {
				SyrField field = (SyrField) obj;
				eleName = field.getName() + "," + field.getValue();
			}
			throw new NoSuchElementException("setProperty(" + eleName + ") additions not allowed");
		}
	}
}
