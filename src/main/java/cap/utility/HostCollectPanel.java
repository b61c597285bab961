package cap.utility;

import cap.profiles.CapProfileListManager;
import cap.wizard.CapWizard;
import cap.wizard.CapWizardData;
import cap.wizard.CapWizardPanel;
import cap.wizard.CapWizardProfileData;

import com.emc.clariion.arrayComms.HostInfoFromArray;
import com.emc.clariion.arrayComms.SpArrayInfo;
import com.emc.clariion.config.CapProfile;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * A panel to get a list of Hosts from the user.
 */
public class HostCollectPanel extends CapWizardPanel
{
    /**
     * Included and excluded host address lists shown to the user; getDataFromUi reads both back
     * into the profile and into the discovered hosts.
     */
    private CapProfileListManager   ipListManager;
    private JCheckBox           collectHostDataCB;

    /**
     * Constructor.
     */
    public HostCollectPanel( CapWizard wizard, String title )
    {
        super( wizard, title);
        makePanel();
    }

    /**
     * Get data from the UI fields.
     */
    public void getDataFromUi()
        {
        // Writes the checkbox and both lists into the profile when one exists, then marks every
        // discovered host; hosts are marked even when the profile is null.
        CapWizardProfileData        data;
        CapProfile                  profile;

        data = (CapWizardProfileData) getWizardData();
        profile = data.getProfile();
        if (profile != null)
        {
            profile.setCollectHosts( collectHostDataCB.isSelected());
        }


        // update the wizard data, based on 'ipListManager'
        Vector includedVector = ipListManager.getIncludedVector();
        
        if (profile != null)
        {
            profile.setHostIpAddresses( includedVector );
            profile.setExcludedHostIpAddresses( ipListManager.getExcludedVector() );
        }
        
        // Sets give constant-time lookups while marking hosts; duplicate addresses in a list
        // collapse to one entry.
        HashSet includedHash = new HashSet();
        int includedSize = includedVector.size();
        for ( int i=0; i<includedSize; i++ )  {
          includedHash.add( (String) includedVector.get(i) );
        }

        HashSet excludedHash = new HashSet();
        Vector excludedVector = ipListManager.getExcludedVector();
        int excludedSize = excludedVector.size();
        for ( int i=0; i<excludedSize; i++ )  {
          excludedHash.add( (String) excludedVector.get(i)  );
        }
        
        Vector spVect = data.getSpArrays();
        int vectSize = spVect.size();
        for ( int i = 0; i < vectSize; i++ )
        {
            SpArrayInfo sp = (SpArrayInfo) spVect.get(i);
            if ( sp == null )  continue;
            
            Vector hostList = sp.getHostList();  // all hosts discovered on this SP
            if ( hostList == null ) continue;
            
            int hostSize = hostList.size();
            for ( int j = 0; j < hostSize; j++ )  {
              
              HostInfoFromArray host = (HostInfoFromArray) hostList.get(j);

              if ( host == null )  continue;

              // Every host is reset to ignored first, so a host dropped from both lists keeps no
              // earlier include or exclude mark.
              host.setIgnored();
              
              String ip = host.getServerIpAddress();
              // Hosts without an address cannot match either list and stay ignored.
              if ( ip == null  ||  ip.length() <= 0 )  continue;
              
              // Included is checked first, so an address present in both lists ends up included.
              if ( includedHash.contains( ip ) ) {
                host.setIncluded();
              }
              else if ( excludedHash.contains( ip ) ) {
                host.setExcluded();
              }
              
            }  // for each host
            
        }  // for each sp
        
    }  // end getDataFromUi()

    /**
     * Put data on the UI fields.
     *
     *@param data - Wizard data.
     *@param newProfile - True = new profile.
     */
    public void putDataOnUi( CapWizardData data, boolean newProfile )
    {
        // Rebuilds both lists from hosts on displayed SPs; every host not marked excluded, ignored
        // ones too, goes to the included list.
        CapWizardProfileData        theData = (CapWizardProfileData) data;
        
        Vector spArrays;
        spArrays = theData.getSpArrays();

        // Addresses of the displayed SPs themselves, so they are not offered as hosts.
        HashSet validSpSet = new HashSet();
        
        int vectSize = spArrays.size();
        for ( int i = 0; i < vectSize; i++ )
        {
            SpArrayInfo sp = (SpArrayInfo) spArrays.get(i);
            if ( ! sp.isDisplayed() )   continue;
            validSpSet.add( sp.getSpAip() );
            validSpSet.add( sp.getSpBip() );
        }
        
        // Use a map, so we don't have dupes because discovered the same host on 2 SPs
        HashMap hostsToQueryMap = new HashMap();  // hosts discovered on valid SPs that are maybe included
        
        int spArrSize = spArrays.size();
        for ( int i = 0; i < spArrSize; i++ )
        {
            SpArrayInfo sp = (SpArrayInfo) spArrays.get(i);
            if ( ! sp.isDisplayed() )  continue;
            
            Vector hostList = sp.getHostList();  // all hosts discovered on this SP
            if ( hostList == null )  continue;
            
            int hostSize = hostList.size();
            for ( int j = 0; j < hostSize; j++ )  {
              
              HostInfoFromArray host = (HostInfoFromArray) hostList.get(j);
              if ( host == null ) continue;
              
              String ip = host.getServerIpAddress();
              if ( ip == null  ||  ip.length() <= 0 )  continue;
              
              if ( validSpSet.contains( ip ) )  continue;  // skip the SP addresses themselves

              // The first host seen for an address wins; the same host found again through the
              // other SP is dropped.
              if ( hostsToQueryMap.containsKey( ip ) ) continue;  // exclude dupes
              
              hostsToQueryMap.put( ip, host );
              
            }  // for each host
            
        }  // for each discovered SP

        Vector includeVec = new Vector();
        Vector excludeVec = new Vector();
        
        // HashMap order is unspecified, so list order can differ from discovery order.
        Collection values = hostsToQueryMap.values();
        Iterator iter = values.iterator();
        while ( iter.hasNext() ) {
          
          HostInfoFromArray host = (HostInfoFromArray) iter.next();
          
          if ( host.isExcluded() ) {
            excludeVec.add( host.getServerIpAddress() );
          }
          else {
            includeVec.add( host.getServerIpAddress() );
          }
          
        }  // for each host
        
        // fill the list manager with the hosts discovered on the displayed SPs

        ipListManager.setIncludedVector( includeVec );
        ipListManager.setExcludedVector( excludeVec );

        // New profiles, and existing ones with no profile object, default to collecting hosts.
        boolean collectHosts = true;
        if ( ! newProfile ) {

            CapProfile profile = theData.getProfile();
            if ( profile != null ) {
              collectHosts = profile.isCollectHosts();
            }
        }

        // Set here because setSelected fires no action event, so the checkbox listener does not
        // sync the list's enabled state.
        ipListManager.setEnabled( collectHosts );
        collectHostDataCB.setSelected( collectHosts );
        
    }  // end putDataOnUi()

    /**
     * Perform data validation.
     *
     *@param showMsg - True = display error dialog box.
     *
     *@return True if data is valid.
     */
    public boolean verifyInput( boolean showMsg )
    {
        // check data
        if ( ! getValid() &&  showMsg)
        {

            String theMsg = "";

            theMsg += "\n\t- No 'Hosts to Query' or 'Excluded Hosts' defined";
            theMsg += "\n\n\t- If you do not wish to specify any hosts,";
            theMsg += "\n\t  please uncheck the 'Collect Host Information' checkbox on the initial panel.";

            JOptionPane.showMessageDialog( this,
                "Please fix the following errors:" + theMsg, "The following errors were found...",
                JOptionPane.ERROR_MESSAGE );

            return false;
        }

        return true;

    }  // end verifyInput()

    /**
     * Make the panel UI.
     */
    public void makePanel()
    {
        // top panel (checkbox)

        setBorder( BorderFactory.createTitledBorder( "Host Capture" ));

        collectHostDataCB = new JCheckBox( "Collect Host Data" );
        collectHostDataCB.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                collectHostDataCBClick();
            }
        } );

        add( collectHostDataCB, BorderLayout.NORTH );

        // center panel (list manager)

        ipListManager = new CapProfileListManager();
        add( ipListManager, BorderLayout.CENTER );        
        add( Box.createVerticalStrut( 15 ), BorderLayout.SOUTH );
        
    }  // end makePanel()

    /**
     * Respond to a click on the "collect host data" checkbox.
     */
    private void collectHostDataCBClick()
    {
        // Only the list's enabled state changes; its contents are still saved by getDataFromUi.
        boolean collectOn = collectHostDataCB.isSelected();
        ipListManager.setEnabled( collectOn );
    }

    /**
     * Get valid status when at least one setting was made
     *
     *@return True = valid.
     */
    private boolean getValid()
    {
        // 1. checkbox not checked - valid
        if ( ! collectHostDataCB.isSelected() )
          return true;

        // 2. checkbox checked and at least one selection made - valid
      Vector includeVec = ipListManager.getIncludedVector();
      Vector excludeVec = ipListManager.getExcludedVector();
      
      // Valid when unchecked or when either list holds an address; checked with both lists empty
      // is the only invalid case.
      if ( includeVec.size() == 0  &&  excludeVec.size() == 0  &&  collectHostDataCB.isSelected() ) {
          return false;
      }
        return true;
    }
}
