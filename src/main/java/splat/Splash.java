/*
 * Shows a read-only warning text in a scrollable window titled SPLAT, then signals the
 * caller-supplied EnableWithStateChange when the user closes it. The constructor sizes the text
 * area from the message, with rows equal to the line count and columns equal to the longest line.
 * It then lays out the window, packs it and shows it at once. processWindowEvent sets the flag on
 * closing.
 */
package splat;

import com.emc.navisphere.service.svcframework.utility.EnableWithStateChange;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Description: Splatform splash screen
 */
public class Splash extends JFrame{

   private static String[] message = {
      " ",
      " WARNING:  SPLAT is not a supported component of the EMC midrange product family. ",
      " Hopefully, you will find this tool useful in reviewing and analyzing Clariion log files. ",
      " This tool is provided as is. Bug reports and enhancement requests are appreciated ",
      " and will be concidered for implementation on an 'as time allows' basis. ",
      " ",
      " Please submit enhancement requests or bug reports to support@vendor.example. ",
      " "
   };
   
   private JPanel panel = new JPanel(new GridBagLayout());
   private EnableWithStateChange done;

   public Splash(EnableWithStateChange done){
      super("SPLAT");
      this.done = done;
      int width = -1;
      // Finds the longest line in characters; starting at -1 lets even an empty first line set the
      // width.
      for(int i=0;i<message.length;i++){
         if(message[i].length() > width) width = message[i].length();
      }
      JTextArea ta = new JTextArea(message.length, width);
      ta.setLineWrap(true);
      ta.setEditable(false);
      for(int i=0;i<message.length;i++){
         ta.append(message[i]+"\n");
      }
      ta.setSize(message.length, width);
      ta.setFont(new Font("Courier New",Font.BOLD,12));
      JScrollPane sp = new JScrollPane(ta,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      // This second assignment replaces HORIZONTAL; BOTH, together with the 1.0 weights, lets the
      // scroll pane fill the window in both directions.
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      panel.add(sp,gbc);
      panel.setOpaque(true);
      setContentPane(panel);
      pack();
      setVisible(true);
   }

   @Override
   protected void processWindowEvent(WindowEvent e){
      // The default handling runs first; only WINDOW_CLOSING then enables the caller's flag.
      super.processWindowEvent(e);
      if(e.getID()==WindowEvent.WINDOW_CLOSING){
         done.setEnable(true);
      }
   }

}
