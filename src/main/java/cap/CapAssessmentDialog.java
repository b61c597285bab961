/*
 * Modal dialog that runs a log assessment over the owner's CapObject and shows the returned
 * messages as text, rerunning it whenever a setting changes. The constructor installs a new
 * HealthReportConfig on the CapObject, builds a settings panel above a read-only text area, fills
 * the text once and then shows itself. Each combo box and the day spinner write into that shared
 * config and then call applyButtonClick. That method passes the whole CapObject to
 * CapIssues.ArrayLogAssessment and replaces the text with the returned lines.
 */
package cap;

import HealthCheck.HealthReportConfig;

import com.emc.clariion.capdata.CapIssues;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.svcframework.WindowManager.GenericWindow;
import com.emc.navisphere.service.svcframework.utility.JLabelledComboBox;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CapAssessmentDialog extends JDialog {

    private JButton applyButton = new JButton("Apply");
    private JTextArea textArea = null;
    /**
     * Taken from the owner in the constructor; every listener below reads and writes its
     * HealthReportConfig, so it must be set before jbInit builds the controls.
     */
    private CapObject capObject = null;
    private CapMainReport main = null;

    public CapAssessmentDialog(GenericWindow owner)  {
        super(owner, "Storage System Log Assessment", true);
        main = (CapMainReport)owner;
        Object analyzer = null;
        Object  capObj  = null;
        if ( null != main)
        {
            capObject = (CapObject)main.GetCapObject();
        }
        
        // analyzer is never assigned, so this branch always runs and a fresh config with report
        // type CapHealthCheck is installed; the controls built next read their starting values
        // from it.
        if (null == analyzer) {
            HealthReportConfig config = new HealthReportConfig();
            config.setReportType("CapHealthCheck");
            capObject.setHealthcheckConfig(config);
        }

        // Order matters: components must exist before pack sizes the dialog, and the text must be
        // filled before setVisible, because setVisible(true) on a modal dialog blocks until the
        // dialog is closed.
        try {
            jbInit();
            pack();            
            ((CapMainReport)getOwner()).overlayDisplayPane( this );
            applyButtonClick();
            setVisible(true);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the settings panel in the north and a scrolled text area for the assessment output in
     * the centre; textArea is assigned here, so applyButtonClick must not run before this.
     */
    private void jbInit() 
    {
        Container content = this.getContentPane();        
        content.setLayout( new BorderLayout() );
        content.add( makeSettingsPanel(), BorderLayout.NORTH );

        textArea = new JTextArea( 12, 80 );
        textArea.setEditable( false );
        textArea.setLineWrap( false );
        // A fixed-width font with line wrap off keeps columns in the assessment lines aligned; 12
        // by 80 is rows by columns, and long lines scroll horizontally.
        Font font = new Font("Monospaced", Font.PLAIN, 12);
        textArea.setFont( font );
        textArea.setDragEnabled( true );
        JScrollPane scroller = new JScrollPane( textArea );
        content.add( scroller, BorderLayout.CENTER );

    }

    /**
     * The four controls go into a 2-row by 3-column grid with 5-pixel horizontal and 10-pixel
     * vertical gaps. Detail, sort and report type fill the first row, and the date range sits
     * alone at the start of the second. The titled border takes its caption from the panel name
     * set just before it.
     */
    private JPanel makeSettingsPanel()   
    {
        JPanel rangePanel = makeDateRangePanel();
        JPanel settingPanel = new JPanel();
        settingPanel.setLayout( new GridLayout(2, 3, 5, 10) );
        settingPanel.setName( "Settings" );
        settingPanel.setBorder( BorderFactory.
                 createTitledBorder( settingPanel.getName() ) );
         
        settingPanel.add( makeDetailControl() );
        settingPanel.add( makeSortControl() );
        settingPanel.add( makeReportTypeControl() );
        settingPanel.add( rangePanel );
        return settingPanel;
    }

    /**
     * Each report type label maps to an integer code passed to setReportType. Only SELECTED events
     * react, so the DESELECTED event that comes with a change does not rerun the assessment a
     * second time.
     */
    private JPanel makeReportTypeControl()   
    {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement( new Option( "CAP Healthcheck", 2 ) );
        model.addElement( new Option( "Standalone Healthcheck", 1 ) );
        model.addElement( new Option( "FCO Scan", 4 ) );
        model.addElement( new Option( "Triage", 3 ) );
    
        JLabelledComboBox typeSelect = new JLabelledComboBox( "Report Type" );
        typeSelect.setModel( model );
        typeSelect.addItemListener( new ItemListener() {
            public void itemStateChanged( ItemEvent evt ) {
                if ( evt.getStateChange() == ItemEvent.SELECTED ) {  
                    Option opt = (Option)evt.getItem();
                    capObject.getHealthcheckConfig().
                        setReportType( opt.getValue() );
                    applyButtonClick();
                }
            }
        });
        
        JPanel panel = new JPanel();
        panel.add( typeSelect );        
        return panel;
    }
    

    /**
     * Builds the time-window control: a combo offering Default (-1), Standalone Healthcheck (0) or
     * Limit report to (1), then a day spinner. A combo value below 1 is stored as the window
     * itself, while Limit report to stores the spinner's day count.
     */
    private JPanel makeDateRangePanel()   
    {
        JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        int wVal = -1;
        if ( capObject.getHealthcheckConfig() != null ) {
             wVal = capObject.getHealthcheckConfig().getWindow();
        }
         
        // The spinner only accepts 1 to 365, so any non-positive stored window is shown as 7. For
        // example, a window of -1 starts the spinner at 7, while the config keeps -1 until a
        // control changes it.
        if (wVal <= 0 ) {
            wVal = 7;
        }
        
        final JSpinner w_value = 
            new JSpinner( new SpinnerNumberModel( wVal, 1, 365, 1 ) );
     
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement( new Option( "Default", -1 ) );
        model.addElement( new Option( "Standalone Healthcheck", 0 ) );
        model.addElement( new Option( "Limit report to", 1 ) );
     
        JLabelledComboBox typeSelect = new JLabelledComboBox( "Report Type" );        
        typeSelect.setModel( model );
        typeSelect.addItemListener( new ItemListener() {
            public void itemStateChanged( ItemEvent evt ) {
                if ( evt.getStateChange() == ItemEvent.SELECTED ) {
                    Option opt = (Option)evt.getItem();
                    int val = ((Option)opt).getValue();
                    // For example, choosing Default stores -1 and Standalone stores 0, whatever
                    // the spinner shows; choosing Limit report to with the spinner at 30 stores
                    // 30.
                    if ( val < 1 ) {
                        capObject.getHealthcheckConfig().setWindow(val);
                    } else {
                        SpinnerModel m = w_value.getModel();
                        int w_val = ((SpinnerNumberModel)
                                m).getNumber().intValue();
                        capObject.getHealthcheckConfig().setWindow( w_val );
                    }
                    applyButtonClick();
                }
            }
        });
        
        panel.add( typeSelect );
        panel.add( w_value );
        panel.add( new JLabel("days"));
        // Spinner changes only update the window while it is positive, that is, while Limit report
        // to is in effect. With a window of -1 or 0 the day count is ignored, but the assessment
        // still reruns whenever the config is not null.
        ChangeListener wListener = new ChangeListener() {
                public void stateChanged( ChangeEvent ce ) {
                    if ( capObject.getHealthcheckConfig() != null ) {
                        if ( capObject.getHealthcheckConfig().getWindow() > 0 ) {
                            SpinnerModel m = w_value.getModel();
                            int w_val = ((SpinnerNumberModel)
                                            m).getNumber().intValue();
                            capObject.getHealthcheckConfig().setWindow( w_val );
                        }
                        applyButtonClick();
                    }
                }
            };        
        w_value.addChangeListener( wListener );
        return panel;
    }
    
    /**
     * Sort codes (-1 default, 1 date, 4 FRU then date) go straight to setSortKey and rerun the
     * assessment.
     */
    private JPanel makeSortControl()   
    {
        int index = -1;
        if ( capObject.getHealthcheckConfig() != null ) {
            index = capObject.getHealthcheckConfig().getSortKey();
        }

        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement( new Option( "Default", -1 ) );
        model.addElement( new Option( "Date", 1 ) );
        model.addElement( new Option( "FRU / Date", 4 ) );
        
        JLabelledComboBox combo = new JLabelledComboBox( "Sort Order" );        
        combo.setModel( model );
        combo.addItemListener( new ItemListener() {
                public void itemStateChanged( ItemEvent evt ) {
                    if ( evt.getStateChange() == ItemEvent.SELECTED ) {
                        Option item = (Option)evt.getItem();
                        capObject.getHealthcheckConfig().
                            setSortKey( item.getValue() );
                        applyButtonClick();
                    }
                }
            });
        
        JPanel panel = new JPanel();
        panel.add( combo );        
        return panel;
    }

    /**
     * Detail levels use codes -1 and 1 to 4, listed in an order that differs from code order. A
     * failure while storing the level is logged rather than thrown out of the event handler.
     */
    private JPanel makeDetailControl()   
    {
        int index = -1;
        if (capObject.getHealthcheckConfig() != null ) {
            index = capObject.getHealthcheckConfig().getReportDetail();
        }

        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement( new Option( "Default", -1 ) );
        model.addElement( new Option( "Summary", 1 ) );
        model.addElement( new Option( "Detailed", 4 ) );
        model.addElement( new Option( "Summary plus Per-Fru Counts", 2 ) );
        model.addElement( new Option( "Per-Fru Counts plus Detail", 3 ) );
        
        JLabelledComboBox combo = new JLabelledComboBox( "Detail Level" );        
        combo.setModel( model );
        combo.addItemListener( new ItemListener() {
                public void itemStateChanged( ItemEvent evt ) {
                    if ( evt.getStateChange() == ItemEvent.SELECTED ) {
                        try {
                            Option item = (Option)evt.getItem();
                            capObject.getHealthcheckConfig().
                                  setDetail( (int)item.getValue() );
                            applyButtonClick();                        
                        } catch ( Exception ex ) {
                            Logger.report( ex );
                        }
                    }
                }
            });
        
        JPanel panel = new JPanel();
        panel.add( combo );        
        return panel;
    }

    /**
     * Runs the assessment with the current config, then clears the text area and writes each
     * message on its own line, indented by two spaces. Each element is cast to String, so a
     * non-String element raises ClassCastException. That exception is caught and logged along with
     * any assessment failure, leaving the text area filled only up to the failing line.
     */
    private void applyButtonClick() {
        try {
            ArrayList<Object> messages =
                CapIssues.ArrayLogAssessment( this.capObject, false ); 
            textArea.setText( "" );
         
            for (int i = 0; i < messages.size(); i++) {
                textArea.append( "  " + (String)messages.get(i) + "\n" );
            }
         
            validate();
        } catch (Exception ex) {
            Logger.report( ex );
        }
    }

    private void cancelButtonClick() {
        this.setVisible(false);
    }

    /**
     * Combo entry pairing a display label with the integer code the listeners store in the config;
     * toString returns the label, so the combo box renders it.
     */
    public static class Option {
        private String name;
        private int value;

        public Option(String name, int value) {
            this.name  = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public String toString() {
            return name;
        }

    }

}
