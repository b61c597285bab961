/*
 * Holds a conversion kit's model, its revision and a minimum required revision as plain strings.
 * The constructor sets the model; both revisions stay null until their setters are called.
 */
package cap.wizard.ConversionReadinessCheck;

public class ConversionKit {

	private String _kitRev = null;

	private String _minRequiredRev = null;

	private String _kitModel = null;

	public ConversionKit(final String kitModel) {
		this.setKitModel(kitModel);
	}

	public void setKitModel(final String model) {
		this._kitModel = model;
	}

	public String getKitModel() {
		return this._kitModel;
	}

	public void setKitRev(final String revStr) {
		this._kitRev = revStr;
	}

	public String getKitRev() {
		return this._kitRev;
	}

	public void setMinRequiredRev(final String minRevStr) {
		this._minRequiredRev = minRevStr;
	}

	public String getMinRequiredRev() {
		return this._minRequiredRev;
	}

}
