/*
 * Swing dialog that shows and edits an SpCollectorControl through two path browsers and three
 * timing fields. The constructor builds the options and button panels, then fills them from the
 * given settings with loadFromSettings. The settings store each timing as the displayed number
 * times one of the three factor constants, so seconds and minutes become milliseconds. Save turns
 * the fields into a new settings object that the dialog holds. Cancel refills the fields from the
 * held settings and hides the dialog.
 */
package zalteVo;

import com.emc.clariion.collectors.spcollect.SpCollectorControl;
import com.emc.navisphere.service.svcframework.utility.JLabelledBrowser;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The Options Dialog Class.
 */
  
public class OptionsDialog extends JDialog implements ActionListener
{   
    /**
     * Divisor and multiplier between the stored check interval and the seconds shown; a stored
     * 30000 is shown as 30.
     */
    private static final long CHECK_INTERVAL_FACTOR   = 1000;
    /**
     * Converts the minutes shown to the stored value at 60000 per minute, so 10 in the field
     * becomes 600000.
     */
    private static final long MAX_PROGRESS_WAIT_FACTOR = 1000*60;
    private static final long MAX_TOTAL_WAIT_FACTOR    = 1000*60;
    
    /**
     * Window the dialog is placed relative to when it is built.
     */
    private Container owner = null;
    /**
     * Settings currently accepted; replaced on Save and used to restore the fields on Cancel.
     */
    private SpCollectorControl settings; 
    private JLabelledBrowser naviChooser;
    private JLabelledBrowser outputPathChooser;
    private JTextField checkIntervalTextField;
    private JTextField noProgressWaitTextField;
    private JTextField totalTimeoutTextField;
    private JLabel checkIntervalLabel;
    private JLabel noProgressWaitLabel;
    private JLabel totalTimeoutLabel;
    private JButton saveButton;
    private JButton cancelButton;
    
    public OptionsDialog(Container owner,
                         SpCollectorControl settings)
    { 
        this.owner = owner;
        this.settings = settings;
        
        Container dialogPane = getContentPane();
        dialogPane.setLayout(new BoxLayout(dialogPane, BoxLayout.PAGE_AXIS)); 
        
        dialogPane.add(makeOptionsPanel());
        dialogPane.add(makeButtonPanel());
        
        // Must run after makeOptionsPanel, which creates the choosers and text fields this call
        // writes into.
        loadFromSettings(settings);
                
        // pack sizes the dialog from the added panels before it is placed relative to owner.
        pack();
        setLocationRelativeTo(owner);
    }

    private JPanel makeOptionsPanel()
    {
       JPanel panel = new JPanel();
       panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
       panel.setBorder(BorderFactory.createTitledBorder("Options"));
       
       naviChooser = 
           new JLabelledBrowser(this,
                                "Navicli Path:",
                                "navicli.exe",
                                null,
                                false);
       panel.add(naviChooser);
       
       outputPathChooser = 
           new JLabelledBrowser(this,
                                "Output Path:",
                                null,
                                null,
                                true);
       panel.add(outputPathChooser);
       
       // The bounds in these labels are only displayed; makeSettings accepts any number that
       // parses as a long.
       checkIntervalLabel =
           new JLabel("Check Interval (> 20 seconds):     ");
       checkIntervalTextField = new JTextField(4);
       panel.add(makeEntryPanel(checkIntervalLabel, checkIntervalTextField));
       
       noProgressWaitLabel =
           new JLabel("No progress wait (> 10 minutes): ");
       noProgressWaitTextField = new JTextField(4);
       panel.add(makeEntryPanel(noProgressWaitLabel, noProgressWaitTextField));
       
       totalTimeoutLabel = 
           new JLabel("Total Timeout wait (> 30 minutes):");
       totalTimeoutTextField = new JTextField(4);
       panel.add(makeEntryPanel(totalTimeoutLabel, totalTimeoutTextField));
       
       return panel;
    }
    
    private JPanel makeButtonPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        
        saveButton   = new JButton("Save");
        cancelButton = new JButton("Cancel");
        
        // Both buttons report to this dialog's actionPerformed, which tells them apart by event
        // source.
        saveButton.addActionListener(this);
        cancelButton.addActionListener(this);
        
        panel.add(Box.createHorizontalGlue());
        panel.add(saveButton);
        panel.add(cancelButton);
        panel.add(Box.createHorizontalGlue());

        return panel;
    }
    
    private JPanel makeEntryPanel(JLabel label,JTextField textField)
    {
         JPanel panel = new JPanel();
         panel.setLayout(new FlowLayout(FlowLayout.LEADING));
         panel.add(label);
         panel.add(textField);
         panel.add(Box.createHorizontalGlue());
         
         return panel;
    }
    
    public void loadFromSettings(SpCollectorControl settings)
    {
        this.naviChooser.setText(settings.getNavicliPath());
        this.outputPathChooser.setText(settings.getOutputPath());
        // Integer division truncates: a stored check interval of 90500 shows as 90, and saving
        // that value writes back 90000.
        this.checkIntervalTextField.setText(new Long(settings.getCheckInterval() / CHECK_INTERVAL_FACTOR).toString());
        // A stored wait of 630000 shows as 10 minutes, because 10.5 is truncated.
        this.noProgressWaitTextField.setText(new Long(settings.getMaxNoProgressWait() / MAX_PROGRESS_WAIT_FACTOR).toString());
        this.totalTimeoutTextField.setText(new Long(settings.getTotalTimeOutWait() / MAX_TOTAL_WAIT_FACTOR).toString());
    }
    
    /**
     * Returns a new settings object; if a number field does not parse, the held settings are
     * returned instead, unchanged.
     */
    public SpCollectorControl makeSettings()
    {
        // Filled one field at a time; if a later number fails to parse, the values already set
        // here are thrown away with the object.
        SpCollectorControl newSettings = new SpCollectorControl();
        
        try
        {
            newSettings.setNavicliPath(naviChooser.getText());
            newSettings.setOutputPath(outputPathChooser.getText());
            newSettings.setCheckInterval(Long.parseLong(checkIntervalTextField.getText()) * CHECK_INTERVAL_FACTOR);
            newSettings.setMaxNoProgressWait(Long.parseLong(noProgressWaitTextField.getText()) * MAX_PROGRESS_WAIT_FACTOR);
            newSettings.setTotalTimeOutWait(Long.parseLong(totalTimeoutTextField.getText()) * MAX_TOTAL_WAIT_FACTOR);
        }
        catch (NumberFormatException nfe)
        {
            synchronized (System.out)
            {
                nfe.printStackTrace();
            }
            return settings;
        }
        
        return newSettings;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        // Save replaces the held settings (kept when a number does not parse) but leaves the
        // dialog open; only Cancel hides it.
        if (source == saveButton)
        {
            settings = makeSettings();
        }
        // Cancel discards unsaved edits by reloading the held settings into the fields before
        // hiding.
        if (source == cancelButton)
        {
            loadFromSettings(settings);
            this.setVisible(false);
        }
    }

}
