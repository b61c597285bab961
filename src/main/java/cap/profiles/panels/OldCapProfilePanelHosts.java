/*
 * Collects which hosts a capture should query or exclude, and serves both as a profile page and as
 * a page of the capture wizard. makePanel puts a collect-hosts checkbox above a host list manager,
 * and ticking the box enables or disables the list. When init hides the checkbox for the wizard,
 * the collect-hosts decision comes from the profile's flag instead. load reads the switch flag
 * from the wizard data and loads the profile, and save writes the lists back. getNextPanel then
 * picks the switch page, the Celerra page or this panel's own name.
 */
package cap.profiles.panels;

import cap.profiles.CapProfileListManager;
import cap.wizard.OldCapWizard;
import cap.wizard.OldCapWizardPanelInterface;
import cap.wizard.capture.OldCaptureWizard;
import cap.wizard.capture.OldCaptureWizardData;

import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Panel for gathering host capture information for a <code>CapProfile</code>.
 * 
 */
public class OldCapProfilePanelHosts extends OldCapProfilePanel implements OldCapWizardPanelInterface
{
	/**
	 * This field is separate from the base class's _manager, which these constructors leave null.
	 * loadFromProfile uses it to set the wizard buttons, and getNextPanel needs it to be non-null.
	 */
	private OldCapWizard       _wizardManager;
	private CapProfileListManager         _ipListManager;
	private JCheckBox _collectHostDataCB;
	/**
	 * Set by load from the wizard data. It decides in getNextPanel whether the switch page comes
	 * next.
	 */
	private boolean _switches = false;

	public JCheckBox getCollectHostDataCB() {
		return _collectHostDataCB;
	}
	/**
	 * @param manager
	 * @param name
	 */
	public OldCapProfilePanelHosts( OldCapWizard manager, String name )
	{
		// The base constructor titles the border "Host Capture". setName then changes only _name,
		// which getName and getNextPanel return.
		super("Host Capture");
		_wizardManager = manager;
		setName(name);
	}

	/**
	 * Default constructor.
	 */
	public OldCapProfilePanelHosts()
	{
		super();
	}

	/**
	 * @param name
	 * @param parent
	 */
	public OldCapProfilePanelHosts( String name, JFrame parent )
	{
		super(name, parent);
	}

	@Override
	public void makePanel()
	{
		// BorderLayout puts the checkbox at the top and the list in the center, with struts as
		// margins on the sides and at the bottom.
		this.setLayout( new BorderLayout() );
		_collectHostDataCB = new JCheckBox( "Collect Host Data" );
		_collectHostDataCB.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				collectHostCBClick();
			}
		});
		this.add(_collectHostDataCB, BorderLayout.NORTH);
		_ipListManager = new CapProfileListManager();
		this.add(_ipListManager, BorderLayout.CENTER);
		this.add(Box.createHorizontalStrut(25), BorderLayout.EAST);
		this.add(Box.createHorizontalStrut(25), BorderLayout.WEST);
		this.add(Box.createVerticalStrut(15), BorderLayout.SOUTH);
	}

	private void collectHostCBClick()
	{
		// The host list is editable only while the checkbox is ticked.
		_ipListManager.setEnabled(_collectHostDataCB.isSelected());
	}

	@Override
	public void loadFromProfile( CapProfile p )
	{
		if (p != null)
		{
			_ipListManager.setIncludedVector(p.getHostIpAddresses());
	
			_ipListManager.setExcludedVector(p.getExcludedHostsIpAddresses());
	
			// Once init has hidden the checkbox, the profile's collect flag is neither shown nor
			// overwritten.
			if (_collectHostDataCB.isVisible())
			{
				boolean bCollectHosts = p.isCollectHosts();
	
				_collectHostDataCB.setSelected(bCollectHosts);
				_ipListManager.setEnabled(bCollectHosts);
			}
	
			if (_wizardManager != null)
			{
				// Finish is offered only when neither switches nor NAS are collected, since their
				// panels still follow.
				boolean bSelected = !p.isCollectSwitches() && !p.isCollectCelerra();
				_wizardManager.setFinishButton(bSelected);
	
				// A limit-controlled profile turns the quit button off. Nothing in this class
				// turns it back on.
				if (p.isLimitControl())
				{
					_wizardManager.setQuitButton(false);
				}
			}
		}
	}

	@Override
	public boolean verifyInput( CapProfile p )
	{
		// Empty host lists are rejected when host collection is requested: by the checkbox when
		// it is shown, or by the profile's flag when it is hidden, as in the wizard.
		boolean collectHosts = _collectHostDataCB.isVisible()
			? _collectHostDataCB.isSelected()
			: (p != null && p.isCollectHosts());
		if (collectHosts)
		{
			Vector hosts = _ipListManager.getIncludedVector();
			Vector excludedHosts = _ipListManager.getExcludedVector();
	
			// Only two empty lists fail. For example, no included hosts with one excluded host
			// still passes.
			if ((hosts.size() == 0) && ((excludedHosts.size() == 0)))
			{
				if (_collectHostDataCB.isVisible())
				{
					Logger.report("If you do not wish to specify any switches, "
							+ "please uncheck the 'Collect Switch Information' checkbox.");
				}
				else
				{
					Logger.report("No 'Hosts to Query' or 'Excluded Hosts' defined.");
					Logger.report("If you do not wish to specify any hosts, "
							+ "please uncheck the 'Collect Host Information' checkbox on the initial panel.");
				}
	
				return false;
			}
		}
	
		return true;
	}

	@Override
	public CapProfile saveToProfile( CapProfile p )
	{
		if (p != null)
		{
			// Both host lists are saved even when host collection is off. The collect flag is
			// saved only while the checkbox is visible.
			p.setHostIpAddresses(_ipListManager.getIncludedVector());
			p.setExcludedHostIpAddresses(_ipListManager.getExcludedVector());
		
			if (_collectHostDataCB.isVisible())
			{
				p.setCollectHosts(_collectHostDataCB.isSelected());
			}
		}
		
		return p;
	}

	@Override
	public boolean performBack(Object parent)
	{
		// These navigation hooks accept every move. Checks happen in verifyInput and the data
		// transfer happens in save and load.
		return true;
	}

	@Override
	public boolean performCancel(Object parent)
	{
		return true;
	}

	@Override
	public boolean performFinish(Object parent)
	{
		return true;
	}

	@Override
	public boolean performNext(Object parent)
	{
		return true;
	}
	@Override
	public void perform(Object parent)
	{
	}

	@Override
	public void save(Object parent)
	{
		if( parent instanceof OldCaptureWizardData )
		{		
			saveToProfile(((OldCaptureWizardData) parent).getProfile());
		}
	}

	@Override
	public void load(Object parent)
	{
		if( parent instanceof OldCaptureWizardData )
		{		
			// The switch flag is taken from the wizard data at each load, so getNextPanel follows
			// the most recent load.
			_switches = ((OldCaptureWizardData) parent).collectSwitch;
			loadFromProfile(((OldCaptureWizardData) parent).getProfile());
		}
	}

	@Override
	public void finishAction(Object parent)
	{
	}

	@Override
	public String getNextPanel(Object parent)
	{
		if( ! _switches )
		{
			// The cast assumes the wizard's data is an OldCaptureWizardData; any other type throws
			// ClassCastException.
			if( ( (OldCaptureWizardData) _wizardManager.getData() ).getProfile().isCollectCelerra() )
			{
				return OldCaptureWizard.PANEL_COLLECT_CELERRA;
			}
			else
			{
				// With neither switches nor Celerra collected, this panel returns its own name as
				// the next page.
				return getName();
			}
		}
		else
		{
			return OldCaptureWizard.PANEL_COLLECT_SWITCH;
		}
	}

	@Override
	public void init(Object parent)
	{
        // Hiding the checkbox makes loadFromProfile, verifyInput and saveToProfile rely on the
        // profile's collect-hosts flag.
        _collectHostDataCB.setVisible(false);
            
	}
	
	@Override
	public JPanel getPanel(Object parent)
	{
		return this;
	}

	@Override
	public boolean verifyInput(Object parent)
	{
		// Any other parent type passes without checks.
		if (parent instanceof OldCaptureWizardData)
    	{
			OldCaptureWizardData data = (OldCaptureWizardData) parent;
			return verifyInput( data.getProfile() );
    	}
		
		return true;
	}

	

}
