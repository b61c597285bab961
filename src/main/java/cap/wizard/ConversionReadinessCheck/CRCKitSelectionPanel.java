/*
 * Lets the user pick one conversion kit for the start platform given to the constructor. Kits come
 * from every conversion path that starts on that platform, are deduplicated by revision and
 * sorted, then filtered against the array's current bundle revision, with one radio button for
 * each kit that passes. Selecting a button records the kit and enables Next through the wizard
 * data. verifyInput copies the chosen kit into the selected path, and getDataFromUi hands that
 * path to the wizard data.
 */
package cap.wizard.ConversionReadinessCheck;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CRCKitSelectionPanel extends ConversionWizardPanel
{
    private JPanel _kitSelectionPanel = null;
    private ButtonGroup _radioGroup = new ButtonGroup();
    /**
     * Holds every radio button that was added, and the item handler scans it to find which button
     * fired.
     */
    private Vector _radioButtonList = new Vector();
    private Hashtable _buttonToKit = new Hashtable();
        
    // Model for the UI. This model will have what items are checked.
    private ConversionKit _selectedKit = null;

    // the selected start platform and the valid conversion path set
    private ConversionPath _selectedPath = new ConversionPath();
    /**
     * Filled by _setupCheckButtons and then replaced by a sorted copy in _addCheckButton. It can
     * still hold kits that get no button because their revision is below the bundle minor
     * revision.
     */
    private Vector _validKits = new Vector();   // set of ConversionKit (valid)

    /**
     * Set by putDataOnUi. The radio handler calls setEnableNext on it, so putDataOnUi must run
     * before the user can select a kit.
     */
    private ConversionWizardData _data = null;
    /**
     * Cleared when no kit matches the start platform; putDataOnUi then marks the wizard data
     * aborted.
     */
    private boolean _validStartPlatform = true;

    private String _currentBundleRev = "";
                
    /**
     * The owner must be a ConversionReadinessCheckWizard, because it is cast to read the current
     * revision. The start platform is set before _makePanel, which keeps only paths that start on
     * it.
     */
    public CRCKitSelectionPanel( ConversionWizard owner, String panelName, String  startplatform, Vector conversionPaths )
    {
        super( owner, panelName );

        _currentBundleRev = (( ConversionReadinessCheckWizard )owner).getCurrentRev();
        _selectedPath.setStartPlatform( startplatform );

        _makePanel( conversionPaths );
    }

    /**
    builds the kit selection panel with one radio button per offered conversion kit

    @param conversionPaths available conversion paths
    */
    private void _makePanel( Vector conversionPaths )
    {
        _kitSelectionPanel = new JPanel();

        _kitSelectionPanel.setName( "Start Plaform" );

        // add check boxes
        _setupCheckButtons( conversionPaths );

        // Must follow _setupCheckButtons, because validity only means that at least one kit was
        // collected. A failure shows a modal error dialog while the panel is still being built.
        if(!_isStartPlatformValid())
        {
            _validStartPlatform = false;
        }

        _addCheckButton();

        // add in listeners
        if(_radioGroup.getButtonCount() > 0 )
        {
            _kitSelectionPanel.setBorder(
                    BorderFactory.createTitledBorder(
                            "What are the contents of the conversion kit?"
                    )
            );

            _setupEventHandlers();
        }
        else
        {
            // Reached when no button was added. The cause can be no kit for the platform, an empty
            // or "Unknown" or unparsable bundle revision, unparsable kit revisions, or every kit
            // revision being below the bundle minor revision.
            _kitSelectionPanel.setBorder(
                    BorderFactory.createTitledBorder(
                            "FLARE Bundle Error"
                    )
            );

            JLabel errorMsg = new JLabel("This array has non-standard FLARE bundle revision for conversion");
            _kitSelectionPanel.add(errorMsg);
        }

        add( _kitSelectionPanel );
    }
        
    private void _setupCheckButtons( Vector conversionPaths )
    {
        for ( Iterator irv = conversionPaths.iterator(); irv.hasNext(); )
        {
            ConversionPath cPath = (ConversionPath)irv.next();
            // Platform names are matched exactly and case-sensitively. When several paths share
            // the platform, their kits are merged.
            if ( cPath.getStartPlatform().equals(_selectedPath.getStartPlatform()) )
            {
                Vector cConvKits = cPath.getConversionKits();
                for ( Iterator ikv = cConvKits.iterator(); ikv.hasNext(); )
                {
                    ConversionKit cKit = (ConversionKit)ikv.next();
                    // A kit whose revision, ignoring case, was already collected is skipped, so
                    // the first path that lists a revision supplies its kit.
                    if ( !_isKitAlreadyShown(cKit) )
                        _validKits.add(cKit);
                }
            }
        }
    }

    private void _addCheckButton()
    {
        // The row count comes from the kits collected before revision filtering, so the grid can
        // have more rows than buttons.
        _kitSelectionPanel.setLayout( new GridLayout(_validKits.size(), 1, 5, 5) );
                
        _validKits = _sortConversionKitList(_validKits);

        if(_currentBundleRev == null || _currentBundleRev.length() == 0 || _currentBundleRev.equalsIgnoreCase("Unknown"))
        {
            CRCLogUtil.CRCLog(" Unable to get the current bundle revision ");
            return;
        }

        // For example, "05.26.000.5.011" gives the minor revision "26". Only its first two
        // characters are kept, so "265" is read as 26.
        String[] tokens = _currentBundleRev.split("\\.");       // r.xx.y.z.m
        String minorRev = tokens[1];    // xx

        if(minorRev.length() > 2)
        {
            minorRev = minorRev.substring(0, 2);
        }

        int minorRevNum = -1;

        try
        {
            minorRevNum = Integer.parseInt(minorRev);
        }
        catch(NumberFormatException nfe)
        {
            CRCLogUtil.CRCLog(" Current bundle revision " + _currentBundleRev + " is invalid: " + nfe.getMessage());
            return;
        }

        // A kit gets a button only if its revision parses as an integer at least equal to the
        // minor revision. With minor 26, kit "28" is offered and kit "24" is not.
        for( int i = 0; i < _validKits.size(); i++ )
        {
            ConversionKit curentkit = ( ConversionKit )_validKits.elementAt( i );
            int kitRev = -1;
            try
            {
                kitRev = Integer.parseInt(curentkit.getKitRev());
            }
            catch(NumberFormatException nfe)
            {
                CRCLogUtil.CRCLog(" kitRev " + kitRev + " is invalid: " + nfe.getMessage());
                continue;
            }
            // the kit revision is compared with the minor bundle revision
            if(kitRev >= minorRevNum)
            {
                // Buttons start unselected, so _selectedKit stays null and verifyInput fails until
                // the user clicks one.
                JRadioButton verionOne = new JRadioButton(
                        "Release "+curentkit.getKitRev(),
                        false        //value of the button default is false
                );

                _kitSelectionPanel.add( verionOne );
                _radioGroup.add( verionOne );
                
                if(!_radioButtonList.contains(verionOne))
                {
                    _radioButtonList.add(verionOne);
                }
                _buttonToKit.put(verionOne, curentkit);
            }
        }
    }

    /**
     * sort conversionkit list according to their revision in ascending order
     *
     * @param list the list of conversionkits
     * @return sorted list
    */
     public static Vector _sortConversionKitList( Vector list )
     {
         // Revisions are compared as strings, character by character, so "9" sorts after "10". The
         // helper returns a new sorted Vector.
         return CRCGeneralUtil.sortVectorByAttr(
                                  list,
                                  new Comparator(){
                                      public int compare( Object obj1, Object obj2 )
                                      {
                                          return new String(((ConversionKit)obj1).getKitRev()).
                                                            compareTo( new String(((ConversionKit)obj2).getKitRev()) );
                                      }
                                 });
     }

    /**
      * check if the selected start platform is valid (Vector validkits is not empty)
      * popup error information if no valid conversion kit for this start platform
    */
     private boolean _isStartPlatformValid()
     {
         if ( 0 == _validKits.size() )
         {
             JOptionPane.showMessageDialog(
                     null,
                     "No current conversion starts from <" + _selectedPath.getStartPlatform() + ">",
                     "Validation Error ",
                     JOptionPane.ERROR_MESSAGE
             );

             return false;
         }
         else
         {
             return true;
         }
     }

     private boolean _isKitAlreadyShown( ConversionKit curkit )
     {
         for ( Iterator ik = _validKits.iterator(); ik.hasNext(); )
         {
             ConversionKit cKit = (ConversionKit)ik.next();
             if ( cKit.getKitRev().equalsIgnoreCase(curkit.getKitRev()) )
                 return true;
         }
         return false;
     }

    /**
     * Fails when no kit is selected and shows the message only if displayErrors is set. On
     * success, it stores the chosen kit in the selected path.
     */
    public boolean verifyInput( boolean displayErrors)
    {
        String message = _checkErrors();
                
        if ( message != null )
        {
            if ( displayErrors )
            { 
                JOptionPane.showMessageDialog(
                        this,
                        "error: " + message,
                        "The following errors were found...",
                        JOptionPane.ERROR_MESSAGE 
                );
            }        
                        
            return false;
        }

        // set the selected conversion kit into the selected path
        _selectedPath.setSelectedConversionKit( _selectedKit );

        return true;
    }
        

    public ConversionPath getSelectedConvPath()
    {
        return _selectedPath;
    }

    private String _checkErrors()
    {
        boolean error = false;
        String err = "";

        //make sure user selected at least one conversion kit
        if ( null == _selectedKit )
        {
            error = true;
            err = "Please select one conversion kit.";
        }

        if ( !error )
        {
            return null;
        }
        else
        {
            return err;
        }
    }

           
    private void _setupEventHandlers()
    {
        RadioButtonHandler verionBtnHnd = new RadioButtonHandler();
                
        for(Iterator ih = _radioButtonList.iterator(); ih.hasNext(); )
        {
            JRadioButton btn = (JRadioButton)ih.next();

            btn.addItemListener( verionBtnHnd );
        }
    }

    /**
      * copies the selected conversion path into the wizard data.
    */
     public void getDataFromUi()
     {
         // The path holds a kit only after verifyInput has succeeded.
         getWizardData().setConversionPath( _selectedPath );
     }

     /**
      * updates the UI using the model data object
      *
      * @param data the model
      * @param enabled unused
    */
     public void putDataOnUi( ConversionWizardData data, boolean enabled )
     {
         _data = data;

         if( !_validStartPlatform )
         {
             _data.setIsAborted( true );
         }
     }

    /* inner class */
    private class RadioButtonHandler implements ItemListener
    {
        // Call back functionality of clicking the button
        public void itemStateChanged(ItemEvent ie)
        {
            // Deselect events are ignored, so _selectedKit names the button selected last.
            if (ItemEvent.SELECTED == ie.getStateChange())
            {
                for(Iterator ih = _radioButtonList.iterator(); ih.hasNext(); )
                {
                    JRadioButton btn = (JRadioButton)ih.next();

                    if(btn == ie.getSource())
                    {
                        _selectedKit = (ConversionKit)_buttonToKit.get(btn);
                        CRCLogUtil.CRCLog("Selected conversion kit: Release " + _selectedKit.getKitRev());
                        //
                        // Enable the next button and then proceed
                        //
                        _data.setEnableNext(true);
                        break;
                    }
                }
            }
        }
    }// end RadioButtonHandler
}// end CRCKitSelectionPanel
