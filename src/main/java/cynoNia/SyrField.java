package cynoNia;

/*
 * One named property of a repository request: the value is a String, or a byte[] for file
 * content, and only visible fields are sent in the request body.
 */
public class SyrField {

	private String name;
	/**
	 * Object, so that byte[] content can be held; the constructors take only a String, so byte[]
	 * arrives through setValue.
	 */
	private Object value;
	private boolean visible;

	public SyrField(String name, String value) {
		this(name, value, true);
	}

	public SyrField(String name, String value, boolean visible) {
		this.name = name;
		this.value = value;
		this.visible = visible;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
