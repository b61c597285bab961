/*
 * Holds one finding for a named check: its severity, the issue text and the suggested action.
 */
package cap.wizard.ConversionReadinessCheck;

/**
 * Holds Enhanced Conversion Check results
 */
public class ConversionReadinessCheckIssue {

    /**
     * Each string starts empty rather than null, so a getter returns "" until its setter is
     * called; setters store any value as passed, null included.
     */
    private String _issueSeverity = "";
    private String _issue = ""; // issue found (if any) for CHECK
    private String _issueAction = ""; // action to take/suggestion about the issue
    private String _nameOfCheck = "";

    /**
     * The check name is the only value set at construction; severity, issue and action stay ""
     * until set.
     */
    public ConversionReadinessCheckIssue(String nameOfCheck) {
        this.setNameOfCheck(nameOfCheck);
    }

    public void setNameOfCheck(String nameOfCheck) {
        this._nameOfCheck = nameOfCheck;
    }

    public String getNameOfCheck() {
        return this._nameOfCheck;
    }

    public void setIssueSeverity(String s) {
        this._issueSeverity = s;
    }

    public String getIssueSeverity() {
        return this._issueSeverity;
    }

    public void setIssue(String s) {
        this._issue = s;
    }

    public String getIssue() {
        return this._issue;
    }

    public void setIssueAction(String s) {
        this._issueAction = s;
    }

    public String getIssueAction() {
        return this._issueAction;
    }

}
