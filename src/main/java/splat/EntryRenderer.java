/*
 * One shared JLabel draws every row of a JList holding Entry objects. Each call restyles the same
 * label with the entry's text, the entry's own background when unselected, or the list's selection
 * colors when selected, plus the list's font and a focus border.
 */
package splat;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class EntryRenderer extends JLabel
                           implements ListCellRenderer  {
  /**
   * Static and replaced on every construction, so all renderers share the most recently created
   * one-pixel empty border.
   */
  protected static Border noFocusBorder;

  public EntryRenderer() {
    super();
    noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    setOpaque(true);
    setBorder(noFocusBorder);

  }

  /**
   * Synchronized because the single label is changed in place for each cell before it is returned.
   */
  public synchronized Component getListCellRendererComponent(
    JList  list,
    Object value,
    int             index,
    boolean         isSelected,
    boolean         cellHasFocus)
  {
    // An index of -1 is mapped to the list's selected row; with no selection the label is returned
    // as left by its last use.
    if (index==-1) {
      int i=list.getSelectedIndex();
      if (i!=-1) {
	index=i;
      } else {
	return this;
      }
    }
    
    Object item=list.getModel().getElementAt(index);
    String s="";
    Color bg;
    Color fg;

    // A null element leaves the text empty and takes the list's plain colors.
    if (item==null) {
      System.out.println("Rendering "+index+" invalid index.");
      bg=list.getBackground();
      fg=list.getForeground();
    } else {
      Entry entry=(Entry)item;
      s = entry.getText();
      if (isSelected) {
	bg=list.getSelectionBackground();
	fg=list.getSelectionForeground();
      } else {
        bg = entry.getBackground();
        fg = list.getForeground();
      }
    } 

    setBackground(bg);
    setForeground(fg);
    setText(s);
    setEnabled(list.isEnabled());
    // set the fonts for all cells the same
    setFont(list.getFont());
    setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : 
	      noFocusBorder); 
    
    return this;
  }
}
