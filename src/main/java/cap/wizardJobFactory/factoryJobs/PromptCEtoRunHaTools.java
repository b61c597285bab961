/*
 * Asks the engineer for Host HA Validation reports by building one message that is both written to
 * the report and shown in a dialog. Each line passes through reportMsg, which writes it with
 * WREPORT and returns it with a newline added. The report and the dialog therefore carry the same
 * lines in the same order, ending with the external HA hosts folder.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.navisphere.service.svcframework.utility.DefaultPaths;

import java.io.File;

import javax.swing.JOptionPane;

/**
 *   Prints a message instructing customer engineer to run
 *    HA Tools.
 */
public class PromptCEtoRunHaTools extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Prompt for 'CE to run HATools' message";


  //--------------------------------------------------------------------
  //      Public Methods
  //--------------------------------------------------------------------

  // job description
  public String getDescription()
  {
    return JOB_DESCRIPTION;
  }

  public boolean isProcessComplete() throws Exception
  {
    _data.println("Requesting Host HA reports.");

    // The message starts empty and grows by one line per reportMsg call. An empty argument gives
    // an empty report line and a blank line in the dialog.
    String reportMsg = "";

    // print out the tools that the customer engineer can run
    File nstFolder = DefaultPaths.find("CapInstall", "nst");
    reportMsg+=reportMsg(nstFolder.getAbsolutePath()+" contains the following executables:");
    reportMsg+=reportMsg("");
    reportMsg+=reportMsg("    Navisphere_Server_Utility.exe      (for windows)");
    reportMsg+=reportMsg("");
    reportMsg+=reportMsg("   See the CPG for directions for obtaining the other HAVT kits");
    reportMsg+=reportMsg("");
    reportMsg+=reportMsg("  Transfer & execute the appropriate executable on hosts listed above.");
    reportMsg+=reportMsg("  Then transfer the created Host HA Validation xml files back to the");
    reportMsg+=reportMsg("        "+_data.getExternalHaHostsDir());
    reportMsg+=reportMsg("  directory, located on this machine.");

    _data.msgBox(reportMsg, "Please perform Host HA Validation...", JOptionPane.INFORMATION_MESSAGE);

    return true;
  }


  //----------------------------------------------------------------------------
  //  Description
  //    write the line to the report and return it for the message string
  private String reportMsg(String line)
  {
    _data.WREPORT(line, true);
    // The newline is added only to the returned copy, so WREPORT gets the bare line while the
    // dialog text still breaks after each line.
    return line+"\n";
  }
}
