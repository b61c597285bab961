/*
 * Builds the readiness wizard on ConversionWizard with three panels added in order: kit selection,
 * target platform selection and a summary. The first two panels receive the current platform model
 * and the parsed conversion paths. The system revision is kept for getCurrentRev, and setData is
 * called only after all panels are added.
 */
package cap.wizard.ConversionReadinessCheck;

import cap.CapMainReport;

import java.util.Vector;

/**
 * Conversion Readiness Check Wizard
 */

public class ConversionReadinessCheckWizard extends ConversionWizard {

    public final static String WIZARD_NAME = "Conversion Readiness Check Wizard";

    /**
     * These titles are passed to the panels' constructors, one per panel.
     */
    public final static String INST_CONVERSION_KIT_PANEL = "Conversion Kit Selection";
    public final static String INST_CONVERSION_TARGET_SELECTION_PANEL = "Conversion Target Selection";
    public final static String INST_CONVERSION_SUMMARY_PANEL = "Conversion Readiness Check Selection Summary";

    private String _currentRev = "";

    public ConversionReadinessCheckWizard(String rev, CapMainReport frameOwner, String platformModel, Vector conversionPaths) {
        super(frameOwner, WIZARD_NAME);

        // Stored as given, which may be null if neither SP reported a revision.
        _currentRev = rev;

        CRCKitSelectionPanel kitSelection
            = new CRCKitSelectionPanel(this, INST_CONVERSION_KIT_PANEL, platformModel, conversionPaths);
        addPanel(kitSelection);

        CRCTargetPlatformSelectionPanel targetSelection
            = new CRCTargetPlatformSelectionPanel(this, INST_CONVERSION_TARGET_SELECTION_PANEL, platformModel, conversionPaths);
        addPanel(targetSelection);

        CRCSummaryPanel summaryPanel = new CRCSummaryPanel(this, INST_CONVERSION_SUMMARY_PANEL);
        addPanel(summaryPanel);
        setData();
    }

    public String getCurrentRev() {
        return _currentRev;
    }

    public String getWizardName() {
        return WIZARD_NAME;
    }
}
