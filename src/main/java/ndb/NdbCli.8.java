package ndb;
import com.emc.clariion.capdata.CapLun;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

public class NdbCli {

    private Vector ndbLunV = new Vector();
    private int lun;
    private int baseRevnoInt;
    private String arrayModel;

    private BufferedWriter out;

    private String ipAddress = null;
    private String peerIpAddress = null;

    private String firstWord = "";
    private String mambaWord = "";

    boolean writeCacheDone = false;
    boolean cachePresent = true;
    boolean onArray = true;
    boolean alreadySniffed = false;
    boolean processNdbforMetalun = true;

    /**
     * Writes commented-out "setsniffer" background verify commands for the LUNs of metaLUNs.
     */

    public void printSnifferCmdsForMetaLuns() {
	// write some header info
	try {
	    // The header is written once per NdbCli instance. Later calls append only commands for
	    // LUNs not yet marked sniffed.
	    if (!alreadySniffed) {
		alreadySniffed = true;
		out.write("REM");
		out.newLine();
		out.write("REM the following commands can be used to background verify the effected metaLUNs.");
		out.newLine();
		out.write("REM NOTE: don't use too many at once.");
		out.newLine();
		out.write("REM");
		out.newLine();
		out.flush();
	    }
	} catch (Exception e) {
	}

	// write the commands for the luns.
	for (int i = 0; i < ndbLunV.size(); i++) {
	    NdbLun ndblun = (NdbLun)ndbLunV.get(i);

	    // A null CapLun marks a placeholder that only holds an index slot in ndbLunV.
	    if (ndblun.getLun() == null) {
		continue; // skip dummy luns
	    }

	    if (!(ndblun.isMetaLun() || ndblun.isMetaLunLun())) {
		continue; // skip luns that aren't in metaLuns.
	    }

	    if (ndblun.isSniffed()) {
		continue; // skip luns that already have a sniffer command.
	    }

	    if (!ndblun.isBound()) {
		continue; // skip luns that are not bound yet
	    }

	    try {
		if (onArray) {
		    // Revision 0x17 (23) or any revision from 0x1a (26) up gets the naviseccli form.
		    // Revisions 24 and 25 and anything below 23 get navicli. The same test is repeated in
		    // every command writer below, so a change to the revision rule has to be made in each
		    // copy.
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			// The LUN number written is the position i in ndbLunV, not a number read from the
			// CapLun. Entries must stay at the index matching their LUN, and dummy entries keep
			// later LUNs at the right index.
			out.write("REM naviseccli setsniffer " + Integer.toString(i) + " " + "1" + " " + "-bv -bvtime" + " "
				+ "ASAP");
		    } else {
			out.write("REM navicli setsniffer " + Integer.toString(i) + " " + "1" + " " + "-bv -bvtime" + " "
				+ "ASAP");
		    }
		} else {
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write("REM naviseccli -h " + this.ipAddress + " " + "setsniffer" + " " + Integer.toString(i) + " "
				+ "1" + " " + "-bv -bvtime" + " " + "ASAP");
		    } else {
			out.write("REM navicli -h " + this.ipAddress + " " + "setsniffer" + " " + Integer.toString(i) + " "
				+ "1" + " " + "-bv -bvtime" + " " + "ASAP");
		    }
		}
		out.newLine();
		out.newLine();
		out.flush();
	    } catch (Exception e) {
	    }
	    // Marking the LUN sniffed happens even when the write threw. A second call therefore never
	    // emits that LUN again, whatever the first attempt did.
	    ndblun.setSniffed();
	}
    }

    /**
     * write cleanup commands for a disk lun.
     */
    public void printCleanupcmds() {
	// Only complete, bound, plain LUNs pass the filters. Metalun members, MirrorView LUNs and the
	// first LUN of a metalun are left to printCleanupcmdsforMetalun or skipped. Each LUN that
	// passes gets a -snrate 5 setsniffer command aimed at both addresses.
	for (int i = 0; i < ndbLunV.size(); i++) {
	    NdbLun ndblun = (NdbLun)ndbLunV.get(i);
	    CapLun lun = ndblun.getLun();
	    // write cleanup commands for each lun.
	    if (!ndblun.isComplete())
		continue;
	    if (lun == null)
		continue;
	    // This test is decimal 19, while the revision tests below are hex (0x17 = 23, 0x1a = 26).
	    // Because every revision from 19 up is skipped here, the naviseccli branches in this
	    // method only run when the checks above this one are changed.
	    if (this.baseRevnoInt >= 19)
		continue;
	    if (ndblun.isFirstLuninMetalun())
		continue;
	    if (ndblun.isMvLun())
		continue;
	    if (ndblun.isMetaLun())
		continue;
	    if (ndblun.isMetaLunLun())
		continue;
	    if (!ndblun.isBound())
		continue;

	    try {
		if (onArray) {
		    // firstWord is either empty or "REM ". printIssues, checkLunforRaidSix and callers can
		    // set it to "REM ", which turns every later command into a batch comment. Nothing here
		    // resets it, so the prefix sticks for the rest of the output.
		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			// Both the onArray and off-array branches address ipAddress and then peerIpAddress
			// with -h. The only difference between them is the extra spaces before setsniffer in
			// this branch.
			out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "  setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "  setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		    out.newLine();

		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		} else {
		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		    out.newLine();

		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		}

		out.newLine();
		out.newLine();
		out.flush();
	    } catch (Exception e) {
	    }
	}
    }

    /**
     * write cleanup commands for a metalun.
     */
    public void printCleanupcmdsforMetalun() {
	// This mirrors printCleanupcmds with the opposite test on isComplete. Only incomplete LUNs
	// that belong to a metalun, or are one, get cleanup commands.
	for (int i = 0; i < ndbLunV.size(); i++) {
	    NdbLun ndblun = (NdbLun)ndbLunV.get(i);
	    CapLun lun = ndblun.getLun();
	    // write cleanup commands for each lun.
	    if (ndblun.isComplete())
		continue;
	    if (lun == null)
		continue;
	    if (this.baseRevnoInt >= 19)
		continue;
	    if (ndblun.isFirstLuninMetalun())
		continue;
	    if (!(ndblun.isMetaLun() || ndblun.isMetaLunLun()))
		continue;
	    if (lun == null)
		continue;
	    if (!ndblun.isBound())
		continue;

	    try {
		if (onArray) {
		    // Only the onArray branch starts with a blank line, so the spacing of the output
		    // differs between the two modes.
		    out.newLine();
		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		    out.newLine();

		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		} else {
		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");

		    }
		    out.newLine();

		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		}

		out.newLine();
		out.newLine();
		out.flush();
	    } catch (Exception e) {
	    }
	}
    }

    /**
     * Writes the disable write cache commands once per session.
     */
    public void printWriteCache(boolean fastCmd) {
	try {
	    // The disable commands go out only on the first call per instance, and only when
	    // cachePresent is set. Every call still adds a blank line and flushes the writer. The
	    // fastCmd argument is not read.
	    if (!writeCacheDone) {
		if (cachePresent) {
		    disableWriteCache(false);
		    out.newLine();
		}
		out.newLine();
		writeCacheDone = true;
	    }

	    out.newLine();
	    out.flush();

	} catch (IOException xe) {
	}
    }

    /**
     * Write some helpful comments about various issues
     */
    public void printIssues(NdbLun lun) {
	try {
	    // compose appropriate message.
	    if (lun.isMetaLun()) {
		NdbMetaLun metaLun = lun.getCorrespondingMetaLunObject();
		checkAllLunsinMetalunforAddrOffset(metaLun);
		// The bind offset check and the layered-driver checks below are separate. A metalun can
		// get the offset warning and one layered-product warning together.
		if ((metaLun.getLun().getBindOffset() > 0) && (baseRevnoInt < 16)) {
		    // Setting firstWord here comments out every NDB command written afterwards through
		    // this instance, not just the ones for this LUN.
		    firstWord = "REM ";
		    out
			    .write(firstWord
				    + "For Releases prior to 16, metaLUNs with non-zero bind offfset, contact ASE before doing NDB.");
		    out.newLine();
		}

		// The branches are checked in order: clone, then snap, then MirrorView, then SAN Copy.
		// Only the first match is reported, even if a LUN is in several sessions. Any match clears
		// processNdbforMetalun. That flag is never set back to true here.
		if (lun.isCloneLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " has a clone session on it and currently, Non-Destructive Binds of Clone LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out.write("REM For Clones, the contact is Pat Sample - 919-555-0101.  If unavailable, use the normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		} else if (lun.isSnapLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " is part of a SnapView session and currently, Non-Destructive Binds of SnapView LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out.write("REM For SnapView, the contact is Chris Example - 919-555-0102.  If unavailable, use the normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		} else if (lun.isMvLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " is part of a MirrorView session and currently Non-Destructive Binds of MirrorView LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out
			    .write("REM For MirrorView, the contact is Chris Example - 919-555-0102.  If unavailable, the use normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		} else if (lun.isSanLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " is part of a SanCopy session and currently, Non-Destructive Binds of SanCopy LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out.write("REM For Sancopy, the contact is Pat Sample - 919-555-0101.  If unavailable, use the normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		}
	    } else if (lun.isMetaLunLun()) {
		// A member LUN reaches its metalun through getMetaLunObject. The metalun itself uses
		// getCorrespondingMetaLunObject. Both then run the same address-offset check on every LUN
		// in the metalun.
		NdbMetaLun metaLun = lun.getMetaLunObject();
		checkAllLunsinMetalunforAddrOffset(metaLun);
		if ((metaLun.getLun().getBindOffset() > 0) && (baseRevnoInt < 16)) {
		    firstWord = "REM ";
		    out
			    .write(firstWord
				    + "For Releases prior to 16, metaLUNs with non-zero bind offfset, contact ASE before doing NDB.");
		}
		// Unlike the metalun branch, this newline is written whether or not the offset warning
		// was.
		out.newLine();

		if (lun.isCloneLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****LUN "
				    + Integer.toString(ndbLunV.indexOf(lun))
				    + " is part of metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " and has a Clone session on it and currently, Non-Destructive Binds of Clone LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out.write("REM For Clones, the contact is Pat Sample - 919-555-0101.  If unavailable, use the normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		} else if (lun.isSnapLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****LUN "
				    + Integer.toString(ndbLunV.indexOf(lun))
				    + " is part of metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " is part of a SnapView session and currently, Non-Destructive Binds of SnapView LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out.write("REM For SnapView, the contact is Chris Example - 919-555-0102.  If unavailable, use the normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		} else if (lun.isMvLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****LUN "
				    + Integer.toString(ndbLunV.indexOf(lun))
				    + " is part of metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " is part of a MirrorView session and currently Non-Destructive Binds of MirrorView LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out
			    .write("REM For MirrorView, the contact is Chris Example - 919-555-0102.  If unavailable, the use normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		} else if (lun.isSanLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****LUN "
				    + Integer.toString(ndbLunV.indexOf(lun))
				    + " is part of metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " is part of a SanCopy session and currently, Non-Destructive Binds of SanCopy LUNs is not supported.********");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out.write("REM For Sancopy, the contact is Pat Sample - 919-555-0101.  If unavailable, use the normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		}
	    }

	    out.newLine();
	    out.newLine();
	    out.flush();
	} catch (Exception e) {
	}
    }

    public void checkforAXModel() {
	try {
	    // AX models below revision 0x17 (23) only get an unsupported notice. The NDB commands are
	    // not commented out here.
	    if ((arrayModel.startsWith("AX")) && (baseRevnoInt < 0x17)) {
		out.write("REM NDB is not supported on this AX platform.  See the NDB Recovery Procedure for details.");
		out.newLine();
		out.write("REM Model:" + arrayModel + "");
		out.newLine();
		out.write("REM Base Revision: R" + baseRevnoInt + "");
		out.newLine();

	    } else if ((arrayModel.startsWith("AX")) && (baseRevnoInt >= 0x17)) {
		// mambaWord is set only for AX models at revision 0x17 or later, and otherwise stays
		// empty. A null arrayModel throws inside the try and is dropped, leaving mambaWord
		// unchanged.
		mambaWord = " -messner";
	    }
	} catch (Exception e) {
	}
    }

    public void checkLunforRaidSix(NdbLun lun) {
	// All three conditions must hold: the RAID type is r6 (any case), the model matches the CX
	// pattern, and the revision is at least 0x1a (26). The pattern needs "CX", digits, a dash,
	// digits and optional letters, for example CX3-40 or CX4-480c. A plain "CX700" does not match.
	// getRaidType and arrayModel are read outside the try, so a null in either throws to the
	// caller.
	if (lun.getRaidType().equalsIgnoreCase("r6") && (arrayModel.matches("CX(\\d+)\\-(\\d+)([A-Za-z]*)")) && (baseRevnoInt >= 0x1a)) {
	    try {
		out.newLine();
		out.write("REM For RAID 6 LUNs, you must verify the -parityelements value using the SP*_mem.drt file.");
		out.newLine();
		out
			.write("REM Please consult the NDB Recovery Procedure for details and edit the NDB script as directed.");
		out.newLine();
		out
			.write("REM After the values have been verified, remove the REM's from the ndb commands and proceed with the NDB.");
		out.newLine();
		out.newLine();
		// After the notice, every later command is written as a comment so the parity elements
		// value can be checked before anything runs.
		firstWord = "REM ";
	    } catch (Exception e) {
	    }
	}
    }

}
