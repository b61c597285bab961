/*
 * Shows a value read from the current display's Cap data as one line in a list, instead of
 * collecting matching log entries. The constructor splits a dotted path such as "cap.lun.name"
 * into fields, clear stores the display object whose Cap is read, and selectedToList passes that
 * Cap and the fields to CapFilterAccess and adds the labelled result.
 */
package com.emc.clariion.oldframework.LogAnalysis.filtering;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapFilterAccess;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.HiliteEntry;
import com.emc.clariion.oldframework.LogAnalysis.SplatDisplayObject;

import javax.swing.DefaultListModel;

public class CapFilter extends LogFilter {

  private String string;
  private String fields[];
  private String format;
  private SplatDisplayObject displayObject;
  private CapFilterAccess capAccess = new CapFilterAccess();
  
  public CapFilter(LogFilterSet parent, String string, String format) {
    super(string);
    this.string = string;
    this.format = format;
    
    fields = string.split("\\.");
  }

  public boolean match(Entry entry) {
    return false;
  }

  public void selectedToList(DefaultListModel listModel) {
    // Nothing is added until clear has supplied a display object.
    if (displayObject != null) {
      Cap cap = displayObject.getCap();
      String value = capAccess.access(cap, fields);

      // With no label, the path itself is used: "cap.x" gives "cap.x: value", while the label
      // "Size" gives "Size value".
      if (format == null || format.equals("")) {
        listModel.addElement(HiliteEntry.create(string + ": " + value));
      } else {
        listModel.addElement(HiliteEntry.create(format + " " + value));
      }
    }
  }
 
  public void clear(SplatDisplayObject sdo) {
    super.clear(sdo);
    displayObject = sdo;
  }
}
