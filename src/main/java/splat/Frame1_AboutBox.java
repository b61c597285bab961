package splat;

import cap.CAP_AboutFrame;

import java.awt.Frame;

/**
 * About box of the SPLAT log viewer. The owner sets it modal, places and packs it; OK closes it.
 */
public class Frame1_AboutBox extends CAP_AboutFrame {

  public Frame1_AboutBox(Frame parent) {
    // The title and first line use Frame1.applicationName; the last line adds getCapVersion().
    super(parent, "About " + Frame1.applicationName, new String[] {
        Frame1.applicationName,
        "Storage processor event log viewer",
        "Part of " + getCapVersion()});
  }
}
