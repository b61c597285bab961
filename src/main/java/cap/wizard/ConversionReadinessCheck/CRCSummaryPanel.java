package cap.wizard.ConversionReadinessCheck;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class CRCSummaryPanel extends ConversionWizardPanel {

    private JPanel _summaryPanel = null; 
    /**
     * Constructor
     * @param parent
     * @param panelName
     */
    public CRCSummaryPanel(ConversionWizard parent, String panelName)
    {
        super(parent, panelName);
    }
    
    /**
     * No data to get
     */
    @Override
    public void getDataFromUi()
    {
        
    }

    /**
     * 
     * Place the information pertaining to the pick conversion kit and the
     * detected conversion path on the UI.
     * 
     * @param data
     * @param reset
     */
    @Override
    public void putDataOnUi(ConversionWizardData data, boolean reset) 
    {
        ConversionWizardData wizardData = (ConversionWizardData) data;
        ConversionPath cp = wizardData.getConversionPath();
        //The summary panel results need to be generated each time the panel is displayed
        if(_summaryPanel != null)
        {
            // The old panel is removed before a fresh one is built, so repeated visits never stack
            // duplicate panels.
            remove(_summaryPanel);
        }
        
        _summaryPanel = new JPanel();
        _summaryPanel.setName("Summary Panel");
        _summaryPanel.setBorder(BorderFactory.createTitledBorder("The following selections were made:"));
        int numPairs = 2;
        JLabel videoTitle = new JLabel("Conversion Kit Contents:", SwingConstants.LEFT);
        JLabel videoContent = new JLabel("Release " + cp.getSelectedConversionKit().getKitRev(), SwingConstants.LEFT);
        JLabel pathTitle = new JLabel("Conversion Path:", SwingConstants.LEFT);
        JLabel pathContent = new JLabel(cp.getStartPlatform() + " -> " + cp.getTargetPlatform(), SwingConstants.LEFT);
        // Two rows of label pairs with 5-pixel gaps; numPairs must match the number of pairs added
        // below.
        this._summaryPanel.setLayout(new GridLayout(numPairs, 2, 5, 5));
        this._summaryPanel.add(videoTitle);
        this._summaryPanel.add(videoContent);
        this._summaryPanel.add(pathTitle);
        this._summaryPanel.add(pathContent);
        add(_summaryPanel);
        // Finish becomes available once the summary has been shown, with no further validation
        // here.
        wizardData.setEnableFinish(true);
    }
    
}
