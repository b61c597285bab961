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
import javax.swing.SwingConstants;

/**
 * Wizard page that lists the target platforms reachable from the current start platform with the
 * selected kit, and records which one the user picks. The page content is rebuilt on every
 * putDataOnUi call.
 */
public class CRCTargetPlatformSelectionPanel extends ConversionWizardPanel
{
	/**
	 * The current array platform string
	 */
	private String _stPlaform = null;

	/**
	 * The vector that contains valid conversion paths by start platform and selected conversion kit
	 */
	private Vector _validConvPaths = new Vector();
	
	/**
	 * The vector that contains all the available conversion paths
	 */
	private Vector _allConvPaths = new Vector();

	/**
	 * The vector that contains radio buttons (JradioButton)
	 */
	private Vector _radioButtonList = new Vector();
	
	/**
	 * The count of valid conversion paths
	 */
	private int _countOfValidConvPaths = 0;
	
	/**
	 * The mapping between the radio button and its data
	 */
	private Hashtable _buttonToConvPath = null;
	
	/**
	 * The current selected conversion path
	 */
	private ConversionPath _selectedConvPath = null;
	
	/**
	 * The current selected conversion kit
	 */
	private ConversionKit _selectedConvKit = null;
	
	/**
	 * The start platform UI
	 */
	private JLabel _startPlatform = null;
	
	/**
	 * The radio group
	 */
	private ButtonGroup _radioGroup = null;
	
	/**
	 * The master panel
	 */
	private JPanel _TargetSelectionPanel = null;
	
	/**
	 * The conversion wizard data
	 */
	private ConversionWizardData _data = null;

	/**
	 * TargetSelectionPanel Constructor
	 * @param wizard
	 * @param title
	 * @param startPlatform
	 * @param allConvPaths
	 */
    public CRCTargetPlatformSelectionPanel(ConversionWizard wizard, String title, String startPlatform, Vector allConvPaths) 
    {   
    	//First of all, we need to call the super class
        super(wizard, title);
        
        //Set the data field
        _allConvPaths = allConvPaths;
        
        //Make the panel
		_makePanel(startPlatform, allConvPaths);
    }
    
	/**
	 * Make the panel
	 * @param startPlatform
	 * @param allConvPaths
	 */
    private void _makePanel(String startPlatform, Vector allConvPaths)
	{ 	
    }

    /**
     * Set the current start array platform
     * @param platform
     */
	public void setStartPlatform(String platform) 
	{
		// Both the plain string and the label are replaced; the label is only placed on screen
		// when the page is next rebuilt.
		_stPlaform = platform;
		_startPlatform = new JLabel(platform, SwingConstants.LEFT);
	}
	
	/**
	 * Set valid conversion paths for this input array
	 * @param paths
	 */
	public void setValidConvPaths(Vector paths)
	{
		// The filter reads _stPlaform and _selectedConvKit, so setStartPlatform and the kit
		// assignment in putDataOnUi must run before this call.
		_validConvPaths = _getValidConvPathsByStartPlatformAndSelectedConversionKit(paths);
		// Cached count sets the number of rows in the target GridLayout; an empty result gives
		// zero rows, and GridLayout then uses the column count instead.
		_countOfValidConvPaths = _validConvPaths.size();
	}

	/**
	 * Get valid conversion paths by the start platform and selected conversion kit.
	 * 
	 * @param paths
	 * @return
	 */
	private Vector _getValidConvPathsByStartPlatformAndSelectedConversionKit(Vector paths)
	{
		// Keeps a path only when its start platform matches case-insensitively, the selected kit
		// revision appears in its kits, and an equal path is not already in the list.
		Vector validPaths = new Vector();
		ConversionPath path = null;
		
		// A null _stPlaform never matches, so the result is then empty and no target buttons are
		// shown.
		for (Iterator it = paths.iterator(); it.hasNext(); /* */)
		{
			path = (ConversionPath) it.next();
			
			//Any valid path should satisfy these conditions
			if (path.getStartPlatform().equalsIgnoreCase(_stPlaform)
					&& _isTargetSupporedBySelectedConversionKit(path)
					&& false == validPaths.contains(path))
			{
				validPaths.add(path);
			}
		}
		
		return validPaths;
	}

	/**
	 * Is the target supported by the current kit?
	 * @param path
	 * @return
	 */
	private boolean _isTargetSupporedBySelectedConversionKit(ConversionPath path) 
	{
		// Kit revisions are compared case-insensitively. _selectedConvKit must be non-null here,
		// or the first comparison throws.
		Vector kits = path.getConversionKits();
		ConversionKit kit = null;
		
		//Search through all kits
		for (Iterator it = kits.iterator(); it.hasNext(); /* */)
		{
			kit = (ConversionKit) it.next();
			
			//If we find the corresponding kit, then it is supported in this path
			if (kit.getKitRev().equalsIgnoreCase(_selectedConvKit.getKitRev()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Get current array platform panel
	 * @return
	 */
	private JPanel _getCurrentPlatformPanel()
	{
		JPanel panel = new JPanel();
		panel.setName("Start Platform");
		
		panel.setBorder(BorderFactory.createTitledBorder("Convert from:"));
		panel.setLayout(new GridLayout(1, 1, 5, 5));

		//Add current array platform
		panel.add(_startPlatform);
		
		return panel;
	}

	/**
	 * Get target array platform panel
	 * @return
	 */
	private JPanel _getTargetPlatformAndSupportRevisionPanel() 
	{
		JPanel panel = new JPanel();
		panel.setName("Target Platform");
		
		panel.setBorder(BorderFactory.createTitledBorder("Convert to:"));
		// One row per valid path, with two columns: the radio button and its comment label.
		panel.setLayout(new GridLayout(_countOfValidConvPaths, 2, 5, 5));
		ConversionPath path = null;
		JRadioButton button = null;
		// The group, the button list and the button-to-path map are recreated on each rebuild, so
		// listeners and lookups from an earlier page build are dropped.
		_radioGroup = new ButtonGroup();
		_radioButtonList = new Vector();
		_buttonToConvPath = new Hashtable();
	
		//Sort the list by alphabet
		_validConvPaths = _sortConversionPathList(_validConvPaths);
		
		//Part1: radio group
		for (int i = 0; i < _validConvPaths.size(); i ++)
		{
			// The sort runs before this loop, so the buttons appear in target-platform order.
			path = (ConversionPath) _validConvPaths.elementAt(i);
			
			//How many radio buttons depends on how many valid conversion paths
			button = new JRadioButton(path.getTargetPlatform(), 
					path.getTargetPlatform().equalsIgnoreCase(_selectedConvPath.getTargetPlatform()));
			panel.add(button);
			
			//Make it one group so that at a time only one button will be pressed
			_radioGroup.add(button);
			
			// Each button is newly created, so this check only guards against adding the same
			// instance twice.
			if (false == _radioButtonList.contains(button))
			{
				_radioButtonList.add(button);
			}
			
			// The handler uses this map to turn the pressed button back into its conversion path.
			_buttonToConvPath.put(button, path);
			
			//Part2: comment string
			panel.add(new JLabel(path.getCommentString(), SwingConstants.LEFT));
		}
		
		return panel;
	}

    /**
     * Sorts by target platform with case-sensitive String.compareTo, so upper-case names come
     * before lower-case ones.
     */
    public static Vector _sortConversionPathList(Vector v) 
	{
		return CRCGeneralUtil.sortVectorByAttr(v,new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				// A null target platform would throw here.
				String s1 = new String(((ConversionPath) o1).getTargetPlatform());
				String s2 = new String(((ConversionPath) o2).getTargetPlatform());
				return s1.compareTo(s2);
			}
		});
	}

	/*
	 * A collection of UI elements that all need to have listeners attached to them when 
	 * a panel becomes active.
	 */
    private void setupEventHandlers() 
    {
		// One shared handler serves all buttons. This runs after the target panel is built, which
		// is what fills _radioButtonList.
		RadioButtonHandler handler = new RadioButtonHandler();
		Iterator iter = _radioButtonList.iterator();
		while (iter.hasNext())
		{
			JRadioButton button = (JRadioButton) iter.next();
			button.addItemListener(handler);
		}
    }

	public boolean verifyInput(boolean showMsgBox) 
	{
		// Selection fails when the chosen path is not among the valid paths, for example when the
		// start platform or kit changed after the choice.
		String msg = _doSanityCheckForSelectedConvPath();
		if (msg != null)
		{
			if (showMsgBox)
			{
				JOptionPane.showMessageDialog(this,
							      "error:"+msg,
							      "The following errors were found...",
							      JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		else
		{
			//Attach the selected kit to the selected path
			_selectedConvPath.setSelectedConversionKit(_selectedConvKit);
		}
		// On success the kit is stored on the path, so later steps read it from the path.
		return true;
	}
  
	private String _doSanityCheckForSelectedConvPath()
	{
		String errMsg = null;
		
		//Does the vector contain the purposed selected conversion path
		if (false == _validConvPaths.contains(_selectedConvPath))
		{
			// Leading space because the text is appended directly after "error:".
			errMsg = " Please select a target platform"; 
		}
		
		return errMsg;
	}
  
	public void getDataFromUi() 
	{
		//Set it to the data member
		getWizardData().setConversionPath(_selectedConvPath);
	}
  
	public void putDataOnUi(ConversionWizardData data, boolean forceRefresh) 
	{
		//Set the data first
		_data = data;
		// Order matters: the path supplies the kit and start platform that the filter below
		// depends on. A null conversion path throws here.
		_selectedConvPath = _data.getConversionPath();
		_selectedConvKit = _selectedConvPath.getSelectedConversionKit();
		
		//Set the start platform
		setStartPlatform(_selectedConvPath.getStartPlatform());
		
		//Set the valid conversion paths for this array
		setValidConvPaths(_allConvPaths);
		
		// The Next enable state is only set on a rebuild, not on the first build; once a target is
		// chosen, the radio handler turns Next on.
		if (_TargetSelectionPanel != null)
		{
			remove(_TargetSelectionPanel);
			
			//If no target platform has been selected yet,
			//"Next" button should be disabled
			if (null == _selectedConvPath.getTargetPlatform())
			{
				//Disable next button
				_data.setEnableNext(false);
			}
			else
			{
				//Enable next button
				_data.setEnableNext(true);
			}
			
		}
		
		//Init TargetSelectionPanel panel
		_TargetSelectionPanel = new JPanel();
		_TargetSelectionPanel.setName("Target Selection Panel");
		_TargetSelectionPanel.setLayout(new GridLayout(1,2,5,5));
		  
		//Create the current array platform panel
		_TargetSelectionPanel.add(_getCurrentPlatformPanel());
	
		//Create the target array platform and its support array revisions panel
		_TargetSelectionPanel.add(_getTargetPlatformAndSupportRevisionPanel());
	
		//Pull all the UI elements together.
		setupEventHandlers();
	
		//Add the panel to the wizard
		add(_TargetSelectionPanel);
	}
  
	/**
	 * Only SELECTED events act; the DESELECTED event the group sends for the previous button is
	 * ignored.
	 */
	private class RadioButtonHandler implements ItemListener 
	{
		/*
		 * This method is called when the user presses one of the radio buttons.
		 */
		public void itemStateChanged(ItemEvent e) 
		{
			if (e.getStateChange() == ItemEvent.SELECTED) 
			{
				for (Iterator it = _radioButtonList.iterator(); it.hasNext(); /* */)
				{
					JRadioButton btn = (JRadioButton) it.next();
					// Identity comparison, since the map keys are the button instances.
					if (btn == e.getSource())
					{
						//This is the selected items
						_selectedConvPath = (ConversionPath) _buttonToConvPath.get(btn);
						CRCLogUtil.CRCLog("Selected conversion path: " 
								+ _selectedConvPath.getStartPlatform() + "->" + _selectedConvPath.getTargetPlatform());
					    //Enable next button
						_data.setEnableNext(true);
						break;
					}
				}
			}
		}
	}
}
