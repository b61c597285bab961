/*
 * Contract each settings tab keeps: load values, validate edits, then save.
 */
package cap;

public interface CAP_Settings_DialogInterface {

	public void setValues();

	public boolean validateChanges();

	public void saveSettings();
}
