package com.emc.clariion.capdata;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Encompasses logic required for parsing <br>
 * backend cli commands and forming appropriate cap constructs
 */
public class CapGenerate {

    /****Debuggable object ***/
    private static Debuggable _debug = new Debuggable(CapGenerate.class.getName(), false);

    private Vector<StateMgmnt> states = new Vector<StateMgmnt>();
    private Vector<ParserSet> parserSets = new Vector<ParserSet>();
    Cap capData = new Cap();
    CapSp currentSp;
    CapStorageGroup currentStorageGroup = capData.sgroupInstance();
    CapMirrorViews currentMirrorViews = new CapMirrorViews();
    CapMirrorView currentMirrorView = new CapMirrorView();
    CapMirrorImage currentMirrorImage = new CapMirrorImage();
    CapBusEnclosureState busEnclosure = new CapBusEnclosureState();
    CapAsyncMirror currentAsyncMirror = new CapAsyncMirror();
    CapAsyncMirrorImage currentAsyncMirrorImage = new CapAsyncMirrorImage();
    CapAsyncMirrorSnapshot currentAsyncMirrorSnapshot = new CapAsyncMirrorSnapshot();
    CapAsyncMirrorSancopy currentAsyncMirrorSancopy = new CapAsyncMirrorSancopy();
    Vector<CapAsyncMirror> asyncMirrors = new Vector<CapAsyncMirror>();

    /** 
     * Initialize the parse sets - regex for
     * parsing various commands
     */
    private void initParseSets() {
	String[] pats;
	String sn;
	/**
	 * This is the parser for Storage Group
	 */
	pats = new String[] { "Storage\\s*Group\\s*Name\\s*.\\s*(.+)\\s*\\Z",
		"Storage\\s*Group\\s*UID\\s*.\\s*(\\S+)",
		"Shareable\\s*.\\s+(\\S+)"
	};
	ProcessActions sgpc = new ProcessActions(4,
		pats) {
	    void perform(ParseOp[] vres) {
		int index;
		int count = 0;
		String name = vres[count].getString(0);
		//Avoid duplicate insertion for storage group
		index = capData.findStorageGroup(name);
		if (index > -1) {
		    currentStorageGroup = (CapStorageGroup) capData.getStorageGroups().get(index);
		} else
		    capData.getStorageGroups().add(currentStorageGroup);
		// The name is read again here and count then advances 0, 1, 2 through name, UID and
		// shareable. The order must match the pats array.
		currentStorageGroup.setName(vres[count++].getString(0));
		currentStorageGroup.setUid(vres[count++].getString(0));
		currentStorageGroup.setShareable(vres[count++].getString(0));
		/****Reset the current storage group ***/
		currentStorageGroup = new CapStorageGroup();
	    }
	};
	Vector pscv = new Vector();
	ParserSelector ps = new ParserSelector("Storage Group Name:", sgpc);
	ps.setConsumeHeader(false);
	pscv.add(ps);
	//invoke the parser for HBA-SP pair
	pats = new String[] { "\\A\\s*(.+)\\s+SP\\s([AB])\\s+(\\d)",
		"\\A\\s*HBA\\s+UID\\s+SP\\s+Name\\s+(\\S+)",
		"\\A\\s*-------\\s+-------\\s+(.+)"
	};
	ProcessActions hbaPSet = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
		String name;
		String sp;
		String port;
		name = ops[0].getString(0);
		sp = ops[0].getString(1);
		port = ops[0].getString(2);
		// Only the first character of the SP capture is stored, so "A" or "B" becomes a char.
		currentStorageGroup.addHbaUid(name, sp.toCharArray()[0], port);
	    }
	};
	ParseOp[] pops = hbaPSet.getParseOps();
	// The data row captures three values: HBA UID, SP letter and port. The two header rows are
	// matched only to be skipped.
	pops[0].setNoValues(3);
	pops[1].setIgnore(true);
	pops[2].setIgnore(true);
	// Repeat lets one selector consume every pair row. Misses are neither reported nor discarded,
	// so non-matching lines stay available to the next selector.
	hbaPSet.setRepeat(true);
	hbaPSet.setReportMisses(false);
	hbaPSet.setDiscardMisses(false);
	ps = new ParserSelector("HBA/SP Pairs:", hbaPSet);
	ps.setStacked(true);
	pscv.add(ps);
	//Invoke the parser for the alu hlu pair
	pats = new String[] { "\\A\\s*(\\d+)\\s+(\\d+)\\s*\\Z",
		"\\A\\s*HLU\\s+Number\\s+ALU\\s+Number\\s*(.*)",
		"\\A\\s*----------\\s+----------\\s*(.*)"
	};
	ProcessActions aluHlu = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
		int hlu = ops[0].getInt(0);
		int alu = ops[0].getInt(1);
		boolean matched = true;
		// A row where both HLU and ALU come back as -1 is treated as unmatched and is not added. A
		// pair already present in the group is also skipped, so repeated output does not duplicate
		// pairs.
		if (hlu == -1 && alu == -1)
		    matched = false;
		if (matched == true &&
			currentStorageGroup.findHluAluPair(hlu, alu) == -1)
		    currentStorageGroup.addHluAlu(hlu, alu);
	    }
	};
	aluHlu.getParseOps()[0].setReportUnset(false);
	aluHlu.getParseOps()[0].setNoValues(2);
	aluHlu.setRepeat(true);
	aluHlu.setReportMisses(false);
	aluHlu.setDiscardMisses(false);
	ps = new ParserSelector("HLU/ALU Pairs:", aluHlu);
	ps.setStacked(true);
	pscv.add(ps);
	//Invoke the parser for the list of HLU-SLU pairs
	pats = new String[] {
		"\\A\\s*(\\d+)\\s+(\\S+)\\s+(.+)\\s*\\Z",
		"\\A\\s*HLU\\s+No.\\s+SNAP\\s+SHOT\\s+UID\\s+SNAP\\s+SHOT\\s+NAME\\s*(.*)",
		"\\A\\s*------\\s+-----------------------------------------------\\s+--------------(.*)"
	};
	ProcessActions hluSlu = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
		int hlu = ops[0].getInt(0);
		String uid = ops[0].getString(1);
		String sname = ops[0].getString(2);
		boolean matched = true;
		// A row with HLU -1 and a blank UID and blank name is treated as unmatched. A duplicate
		// HLU/UID/name triple is not added again.
		if (hlu == -1 && uid.trim().length() == 0 &&
			sname.trim().length() == 0)
		    matched = false;
		if (matched == true &&
			(currentStorageGroup.findHluSluPair(hlu, uid, sname) ==
			-1)) {
		    currentStorageGroup.addHluSlu(hlu, uid, sname);
		}
	    }
	};
	/***Reestablish the filters for slu -hlu****/
	pops = hluSlu.getParseOps();
	pops[0].setNoValues(3);
	pops[1].setIgnore(true);
	pops[2].setIgnore(true);
	hluSlu.setRepeat(true);
	hluSlu.setReportMisses(false);
	hluSlu.setDiscardMisses(false);
	ps = new ParserSelector("HLU/SLU Pairs:", hluSlu);
	ps.setStacked(true);
	pscv.add(ps);
	/****Add the ParseSet ***/
	sn = "(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?"
		+ "\\s*storagegroup\\s*-list";
	// The set is chosen by command regex, case-insensitive. It matches navicli, naviseccli or
	// navicimcli, with optional ".exe" and "-np", for example "naviseccli -np storagegroup -list".
	parserSets.add((new ParserSet(sn, pscv)));
	//Form a new vector without the storage group information
	Vector pscv1 = new Vector();
	ParserSelector psl;
	Iterator<ParserSelector> pit = pscv.iterator();
	while (pit.hasNext()) {
	    psl = pit.next();
	    if (psl.getSelector().
		    equalsIgnoreCase("Storage Group Name:") == false)
		pscv1.add(psl);
	}
	//Initialize HBA  ports -----
	initHBAPortList(parserSets,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*port\\s*-messner" +
			"\\s*-list\\s*-arrayhba");
	//now we need to initialize HBA's here
	initHBAPortList(parserSets, "HBA Information");
	pats = new String[] {
		"\\ASP\\s*Name\\s*.\\s*SP\\s*([AB])",
		"\\ASP\\s*Port\\s*ID\\s*.\\s*(\\S+)",
		"\\ASP\\s*UID.\\s*(.+)",
		"\\ALink\\s*Status.\\s*(\\S+)",
		"\\APort\\s*Status.\\s*(\\S+)",
		"\\ASwitch\\s*Present.\\s*(\\S+)",
		"\\ASwitch\\s*UID.\\s*(.+)",
		"\\ASP\\s*Source\\s*ID.\\s*(\\S+)",
		"\\AALPA\\s*Value\\s*.\\s*(\\S*)",
		"\\ASpeed\\s*Value\\s*.\\s*(\\d*)\\D*",
		"\\ACurrent\\s*failovermode\\s*setting\\s*is.\\s*(\\S*)"
	};
	ProcessActions portInfo = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
		int index = 0;
		String sp = ops[index++].getString(0);
		// Only the first character of the captured SP letter ("A" or "B") is compared. Port blocks
		// that belong to the other SP are skipped, so only ports of currentSp are updated.
		char cc = sp.toCharArray()[0];
		if (currentSp.getSpId() != cc)
		    return;
		//get the port number from the cli command
		int num = ops[index++].getInt(0);
		CapPort port = currentSp.getPort(num);
		if (ops[index++].isMatched())
		    port.setWwn(ops[index - 1].getString(0));
		if (ops[index++].isMatched())
		    port.setLinkStatus(ops[index - 1].getString(0));
		if (ops[index++].isMatched())
		    port.setPortStatus(ops[index - 1].getString(0));
		if (ops[index++].isMatched()) {
		    String value = ops[index - 1].getString(0);
		    port.setSwitchPresent(value);
		    // Switch UID and SP source ID are recorded only when Switch Present is not exactly
		    // "NO". Any other value, including a different letter case, takes this branch.
		    if (!value.equals("NO")) {
			if (ops[index++].isMatched()) {
			    port.setSwitchUID(ops[index - 1].getString(0));
			}
			if (ops[index++].isMatched())
			    port.setSourceID(ops[index - 1].getString(0));
		    }
		}
		// ALPA, speed and failover mode entries start at a fixed position
		index = 8;
		if (ops[index++].isMatched())
		    port.setAlpa(ops[index - 1].getString(0));
		if (ops[index++].isMatched())
		    port.setSpeed(ops[index - 1].getString(0));
		if (ops[index++].isMatched())
		    port.setFailoverMode(ops[index - 1].getString(0));
	    }
	};
	portInfo.setRepeat(true);
	portInfo.setReportMisses(false);
	// ALPA (op 8) and speed (op 9) lines may be missing from a port block. Unset reporting is
	// turned off for them so a missing line is not reported.
	portInfo.getParseOps()[8].setReportUnset(false);
	portInfo.getParseOps()[9].setReportUnset(false);
	ps = new ParserSelector("Information about each SPPORT:", portInfo);
	pscv1.add(ps);
	sn = "(?i)navi(?:sec|cim)?cli(?:.exe)?" +
		"\\s*(?:-np)?\\s*port\\s*(?:-messner)?\\s*-list";
	// The same selector vector, pscv1, backs port -list, the failover-mode listing and the HBA
	// Information section. A change to it affects all three.
	parserSets.add(new ParserSet(sn, pscv1)); //port -list
	//Now work with port -messner -list -all
	initHBAPortList(
		parserSets,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*port\\s*(?:-messner)?\\s*-list\\s*-all");
	//now work with failover modes
	sn = "(?i)navi(?:sec|cim)?cli(?:.exe)?"
		+ "\\s*(?:-np)?\\s*port\\s*(?:"
		+ "-messner)?\\s*-list\\s*-failovermode";
	parserSets.add(new ParserSet(sn, pscv1));
	ParserSet ps1 = new ParserSet("HBA Information", pscv1);
	// The HBA Information section ends at the "SP Information" line rather than at the next
	// command.
	ps1.setSpecialEndMarker("SP Information");
	parserSets.add(ps1);
	// Now initialize the snapview session parsers
	pats = new String[] { "\\AName\\s*of\\s*the\\s*session\\s*.\\s*(\\S*)",
		"\\ANumber\\s*of\\s*read\\s*requests\\s*serviced\\s*" +
			"by\\s*the\\s*snapview\\s*cache\\s*pool\\s*.\\s*(\\S*)",
		"\\ATotal\\s*number\\s*of\\s*read\\s*requests\\s*on\\s*" +
			"the\\s*snapview\\s*logical\\s*unit\\s*.\\s*(\\S*)",
		"\\ANumber\\s*of\\s*reads\\s*from\\s*" +
			"the\\s*TLU\\s*.\\s*(\\S*)",
		"\\ANumber\\s*of\\s*writes\\s*requests\\s*in\\s*the\\s*session\\s*" +
			".\\s*(\\S*)",
		"\\ANumber\\s*of\\s*write[s\\s]\\s*requests\\s*to\\s*cache\\s*" +
			"that\\s*triggered\\s*a\\s*COW\\s*" +
			".\\s*(\\S*)\\Z",
		"\\ATotal\\s*number\\s*of\\s*writes\\s*requests\\s*" +
			"on\\s*the\\s*snapview\\s*target\\s*logical\\s*unit\\s*" +
			".\\s*(\\S*)",
		"\\ANumber\\s*of\\s*writes\\s*requests\\s*larger\\s*" +
			"than\\s*the\\s*chunk\\s*size\\s*.\\s*(\\S*)",
		"\\ASP\\s*[AB]\\s*Cache\\s*Capacity\\s*in\\s*GB\\s*.\\s*(\\S*)",
		"\\ASession\\s*Usage\\s*for\\s*This\\s*SP\\s*.\\s*(.*)\\Z",
		"\\AList\\s*of\\s*Target\\s*Logical\\s*Units\\s*.\\s*(.*)\\Z",
		"\\Asnap\\s*Logical\\s*Units\\s*Name\\s(.*)",
		"\\Asnap\\s*Logical\\s*Units\\s*UID\\s(.*)",
		"\\ASession\\s*in\\s*simulation\\s*.\\s*(.*)\\Z",
		"\\ASession\\s*in\\s*persistence\\s*.\\s*(\\S*)",
		"\\ASession\\s*creation\\s*time\\s*.\\s*(.*)\\Z",
		"\\ASession\\s*state\\s*.\\s*(\\S*)\\Z",
		"\\A\\s*(\\S+)\\s*\\Z"
	};
	ProcessActions snapsess = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
	    }
	};
	// These snapview session lines may be missing and are not reported when unset.
	snapsess.getParseOps()[5].setReportUnset(false);
	snapsess.getParseOps()[8].setReportUnset(false);
	snapsess.getParseOps()[9].setReportUnset(false);
	snapsess.getParseOps()[16].setReportUnset(false);
	snapsess.setRepeat(true);
	snapsess.setReportMisses(false);
	psl = new ParserSelector("Name of the session", snapsess);
	psl.setConsumeHeader(false);
	Vector psv = new Vector();
	psv.add(psl);
	pats = new String[] { "\\ASnapView\\s*logical\\s*unit\\s*name\\s*" +
		".\\s*(\\S*)",
		"\\ASnapView\\s*logical\\s*unit\\s*ID\\s*.\\s*(\\S*)",
		"\\ATarget\\s*Logical\\s*Unit\\s*.\\s*(\\S*)",
		"\\AState\\s*.\\s*(\\S*)"
	};
	ProcessActions snapLUN = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
	    }
	};
	snapLUN.setRepeat(true);
	snapLUN.setReportMisses(false);
	new ParserSelector("SnapView logical unit name",
		snapLUN);
	ps.setConsumeHeader(false);
	ps1 = new ParserSet("Snapviews\\s*Information", psv);
	ps1.setSpecialEndMarker("Mirrorviews Information");
	parserSets.add(ps1);
	Vector psv2 = new Vector();
	//Mirrorviews Information, mirror views on Array
	pats = new String[] {
		"\\ACan\\s*a\\s*mirror\\s*be\\s*created\\s*on\\s*" +
			"this\\s*system\\s*.\\s*(\\S*)",
		"\\ALogical\\s*Units\\s*that\\s*are\\s*mirrored" +
			"\\s*in\\s*Primary\\s*Images\\s*.\\s*(.*)\\Z",
		"\\ALogical\\s*Units\\s*that\\s*are\\s*" +
			"mirrored\\s*in\\s*Secondary\\s*Images\\s*.\\s*(.*)\\Z",
		"\\ALogical\\s*Units\\s*that\\s*can\\s*be\\s*" +
			"mirrored\\s*.\\s*(.*)\\Z",
		"\\AIs\\s*Write\\s*Intent\\s*Log\\s*Used\\s*" +
			".\\s*(S*)"
	};
	ProcessActions mirrorViews = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
		int index = 0;
		currentMirrorViews.setIsMirrorCreatable(ops[index++].getString(0));
		currentMirrorViews.setLunsPrimaryMirrored(ops[index++].getString(0));
		currentMirrorViews.setLunsSecondaryMirrored(ops[index++].getString(0));
		currentMirrorViews.setLunsMirrorable(ops[index++].getString(0));
		currentMirrorViews.setWriteIntentLogUsed(ops[index++].getString(0));
	    }
	};
	mirrorViews.setReportMisses(false);
	ps = new ParserSelector("Can a mirror be created on this system",
		mirrorViews);
	ps.setConsumeHeader(false);
	psv2.add(ps);
	//SP A or SP B LUNs
	pats = new String[] {
		"\\AStorage\\s*Processor\\s*.\\s*(.*)\\Z",
		"\\ALun\\s*Number\\s*.\\s*(\\S*)"
	};
	ProcessActions spluns = new ProcessActions(
		4, pats) {
	    void perform(ParseOp[] ops) {
		int index = 0;
		// An SP string containing "A" fills slot 1 and anything else fills slot 2, so a second
		// block for the same SP overwrites the earlier one.
		if (ops[index].getString(0).indexOf("A") > -1) {
		    currentMirrorViews.setSp1(ops[index++].getString(0));
		    currentMirrorViews.setLun1(ops[index++].getString(0));
		} else {
		    currentMirrorViews.setSp2(ops[index++].getString(0));
		    currentMirrorViews.setLun2(ops[index++].getString(0));
		}
	    }
	};
	spluns.setRepeat(true);
	ParserSelector ps2 = new ParserSelector("Storage Processor", spluns);
	ps2.setConsumeHeader(false);
	psv2.add(ps2);
	//Remote Systems that can be enabled for mirroring
	String[] pats2 = new String[] {
		"\\ARemote\\s*systems\\s*that\\s*can\\s*be" +
			"\\s*enabled\\s*for\\s*mirroring" +
			"\\s*.\\s*(.*)\\Z",
		"\\ARemote\\s*systems\\s*that\\s*are\\s*" +
			"enabled\\s*for\\s*mirroring" +
			"\\s*.\\s*(.*)\\Z",
		"\\AUID\\s*of\\s*the\\s*array\\s*Status(.*)\\Z",
		"\\A\\s*----------------\\s*------(.*)\\Z",
		"\\A(.+)\\Z"
	};
	ProcessActions mirrorStatus = new ProcessActions(
		4, pats2) {
	    void perform(ParseOp[] ops) {
		int ind = 0;
		currentMirrorViews.setRemoteMirrorable(ops[ind++].getString(0));
		currentMirrorViews.setRemoteMirrorsEnabled(ops[ind++].getString(0));
		// Op 4 is the catch-all "(.+)" row under the dashed header, so it holds the last array
		// line seen rather than a labelled field.
		ind = 4; // checking the last match in the set of parseops
		String matched = ops[ind].getString(0).trim();
		// The array line is split on runs of two or more spaces, so single spaces inside a field
		// are kept. For example, "AB:CD:01  Active" becomes ["AB:CD:01", "Active"]. UID and status
		// are set only when exactly two fields result.
		String[] splits = Pattern.compile("\\s{2,}").split(matched);
		if (splits.length == 2) {
		    currentMirrorViews.setArrayUid(splits[0]);
		    currentMirrorViews.setStatus(splits[1]);
		}
	    }
	};
	// The two remote-system lines and the array row may be absent, so unset reporting is turned
	// off for them.
	mirrorStatus.getParseOps()[0].setReportUnset(false);
	mirrorStatus.getParseOps()[1].setReportUnset(false);
	mirrorStatus.getParseOps()[4].setReportUnset(false);
	// The same mirrorStatus actions are registered under both remote-system headers, so the block
	// is handled whichever of the two lines appears first.
	ps = new ParserSelector("Remote systems that can be enabled for" +
		" mirroring",
		mirrorStatus);
	ps.setConsumeHeader(false);
	psv2.add(ps);
	//Re-Add
	ps = new ParserSelector("Remote systems that are enabled for" +
		" mirroring",
		mirrorStatus);
	ps.setConsumeHeader(false);
	psv2.add(ps);
	//Maximum number of mirrors and miscellaneous information
	pats2 = new String[] { "\\AMaximum\\s*number\\s*of\\s*" +
		"possible\\s*Mirrors\\s*.\\s*(\\S*)"
	};
	ProcessActions maxMirror = new ProcessActions(
		4, pats2) {
	    void perform(ParseOp[] ops) {
		// Add the mirrorview information
		// for the array
		currentMirrorViews.setMaxMirrors(ops[0].getString(0));
		// The mirror-view summary is attached to capData only once the maximum-mirrors line is
		// parsed. Values gathered before it are not published until then.
		capData.setCapMirrorViews(currentMirrorViews);
	    }
	};
	ps = new ParserSelector("Maximum\\s*number\\s*of\\s*possible\\s*Mirrors",
		maxMirror);
	ps.setConsumeHeader(false);
	psv2.add(ps);
	// Mirror Views
	pats2 = new String[] {
		"\\AMirrorView\\s*Name\\s*.\\s*(.*)\\Z",
		"\\AMirrorView\\s*Description\\s*.\\s*(.*)\\Z",
		"\\AMirrorView\\s*UID\\s*.\\s*(\\S*)",
		"\\ALogical\\s*Unit\\s*Numbers\\s*.\\s*(.*)\\Z",
		"\\AMirrorView\\s*State\\s*.\\s*(\\S*)",
		"\\AMirrorView\\s*Faulted\\s*.\\s*(\\S*)",
		"\\AMirrorView\\s*Transitioning\\s*.\\s*(\\S*)",
		"\\AQuiesce\\s*Threshold\\s*.\\s*(\\S*)",
		"\\AMinimum\\s*number\\s*of\\s*" +
			"images\\s*required\\s*.\\s*(\\S*)",
		"\\AImage\\s*Size\\s*.\\s*(\\S*)",
		"\\AImage\\s*Count\\s*.\\s*(\\S*)",
		"\\AWrite\\s*Intent\\s*Log\\s*Used\\s*.\\s*(\\S*)",
		"\\AImages(.*)\\Z"
	};
	ProcessActions mViews = new ProcessActions(
		4, pats2) {
	    void perform(ParseOp[] ops) {
		int ind = 0;
		// A new view object is made for each MirrorView Name block. Image blocks that follow
		// attach to this object even when an equal view already exists and it is not added again.
		currentMirrorView = new CapMirrorView();
		currentMirrorView.setName(ops[ind++].getString(0));
		currentMirrorView.setDescription(ops[ind++].getString(0));
		currentMirrorView.setUid(ops[ind++].getString(0));
		currentMirrorView.setLogicalUnitNumbers(ops[ind++].getString(0));
		currentMirrorView.setState(ops[ind++].getString(0));
		currentMirrorView.setFaulted(ops[ind++].getString(0));
		currentMirrorView.setTransitioning(ops[ind++].getString(0));
		currentMirrorView.setQThreshold(ops[ind++].getString(0));
		currentMirrorView.setMinImagesReqd(ops[ind++].getString(0));
		currentMirrorView.setImageSize(ops[ind++].getString(0));
		currentMirrorView.setImageCount(ops[ind++].getString(0));
		currentMirrorView.setWriteIntentLogUsed(ops[ind++].getString(0));
		/**
		 * Important parser matching supplied mirror view
		 * exists or not before inserting
		 */
		if (currentMirrorViews.exists(currentMirrorView) == false) {
		    currentMirrorViews.addCapMirrorView(currentMirrorView);
		}
	    }
	};
	ps = new ParserSelector("MirrorView Name", mViews);
	ps.setConsumeHeader(false);
	psv2.add(ps);
	//Mirror image information
	pats2 = new String[] {
		"\\AImage\\s*UID\\s*.\\s*(\\S*)",
		"\\AIs\\s*Image\\s*Primary\\s*.\\s*(\\S*)",
		"\\ALogical\\s*Unit\\s*UID\\s*.\\s*(\\S*)",
		"\\AImage\\s*State\\s*.\\s*(\\S*)",
		"\\AImage\\s*Condition\\s*.\\s*(.*)\\Z",
		"\\ARecovery\\s*Policy\\s*.\\s*(\\S*)",
		"\\APreferred\\s*SP\\s*.\\s*(\\S*)",
		"\\ASynchronization\\s*Rate\\s*.\\s*(\\S*)",
		"\\ASynchronizing\\s*Progress\\s*\\p{Punct}{3}" +
			"\\s*.\\s*(.*)\\Z"
	};
	ProcessActions mImageUID = new ProcessActions(
		4, pats2) {
	    void perform(ParseOp[] ops) {
		_debug.debugMessage("Mirror called From getAll");
		int ind = 0;
		currentMirrorImage = new CapMirrorImage();
		currentMirrorImage.setUid(ops[ind++].getString(0));
		currentMirrorImage.setIsPrimary(ops[ind++].getString(0));
		currentMirrorImage.setLogicalUid(ops[ind++].getString(0));
		currentMirrorImage.setImageState(ops[ind++].getString(0));
		currentMirrorImage.setImageCondition(ops[ind++].getString(0));
		currentMirrorImage.setRecoveryPolicy(ops[ind++].getString(0));
		currentMirrorImage.setPreferredSP(ops[ind++].getString(0));
		currentMirrorImage.setSyncRate(ops[ind++].getString(0));
		/**
		 * For each mirror view-image insert a new one
		 */
		currentMirrorView.addCapMirrorImage(currentMirrorImage);
	    }
	};
	mImageUID.setRepeat(true);
	// Image state, recovery policy and sync rate lines may be absent and are not reported when
	// unset.
	mImageUID.getParseOps()[3].setReportUnset(false);
	mImageUID.getParseOps()[5].setReportUnset(false);
	mImageUID.getParseOps()[7].setReportUnset(false);
	ps = new ParserSelector("Image UID", mImageUID);
	ps.setConsumeHeader(false);
	psv2.add(ps);
	// Add the parser for mirrorview session
	ps1 = new ParserSet("Mirrorviews\\s*Information", psv2);
	ps1.setSpecialEndMarker("SAN Copy Information");
	parserSets.add(ps1);
	//Invoke the Navisphere parser
	Vector psv3 = new Vector();
	String[] patsc = new String[] {
		"\\ASPE\\s*Enclosure\\s*SPE(.*)\\Z",
		"\\ASP\\s*A\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\ASP\\s*B\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*Fan\\s*A\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*Fan\\s*B\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*Fan\\s*C\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*Power\\s*A\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*Power\\s*B\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*SPS\\s*A\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*SPS\\s*B\\s*State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*SPS\\s*A\\s*Cabling State\\s*.\\s*(.*)\\s*\\Z",
		"\\AEnclosure\\s*SPE\\s*SPS\\s*B\\s*Cabling State\\s*.\\s*(.*)\\s*\\Z",
	};
	// There is name matching here necessary to ensure that this thing does not duplicate
	ProcessActions caData = new ProcessActions(
		4, patsc) {
	    void perform(ParseOp[] ops) {
		CapCrus crus = new CapCrus();
		String crusName = "SPE Enclosure";
		// check if the crus exists
		crus.setName(crusName);
		// Crus entries are keyed by name. The single "SPE Enclosure" entry is reused on later
		// output and its fields are overwritten instead of duplicated.
		int crusfound = capData.findCrus(crus.getName());
		if (crusfound > -1)
		    crus = (CapCrus) capData.getCrus().get(crusfound);
		else
		    capData.getCrus().add(crus);
		// Parsing starts at index 1 because op 0 is only the enclosure header line.
		int index = 1;
		//SP A
		crus.setStateA(ops[index++].getString(0));
		//SP B
		crus.setStateB(ops[index++].getString(0));
		// Fan states
		crus.setFanA(ops[index++].getString(0));
		crus.setFanB(ops[index++].getString(0));
		crus.setFanC(ops[index++].getString(0));
		// Power Supply States
		crus.setPowerA(ops[index++].getString(0));
		crus.setPowerB(ops[index++].getString(0));
		// Standby Power Supply States
		crus.setSpsStateA(ops[index++].getString(0));
		crus.setSpsStateB(ops[index++].getString(0));
		// Standby Cabling State
		crus.setSpsCablingStateA(ops[index++].getString(0));
		crus.setSpsCablingStateB(ops[index++].getString(0));
	    };
	};
	caData.setReportMisses(false);
	ParserSelector pcaData = new ParserSelector("SPE Enclosure SPE", caData);
	pcaData.setConsumeHeader(false);
	psv3.add(pcaData);
	//Match "DPE4AX\s*Enclosure\s*DPE\s*Enclosure\s*0"
	patsc = new String[] {
		"\\ADPE4AX\\s*Enclosure\\s*(\\d+)\\s*(.*)\\Z",
		"\\ASP\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ASP\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*Fan\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*Fan\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\APower\\s*Supply 1\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\APower\\s*Supply 2\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*SPS\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*SPS\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*SPS\\s*A\\s*Cabling State\\s*.\\s*(.*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*SPS\\s*B\\s*Cabling State\\s*.\\s*(.*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*A\\s*Revision\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*B\\s*Revision\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*A\\s*Serial #\\s*" +
			".\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*B\\s*Serial #\\s*" +
			".\\s*(\\S*)\\Z"
	};
	// There is name matching here necessary to ensure that this thing does not duplicate
	ProcessActions dpe4AxData = new ProcessActions(
		4, patsc) {
	    void perform(ParseOp[] ops) {
		CapCrus crus = new CapCrus();
		// The name comes from the enclosure number, for example "Enclosure 0". It is shared with
		// DAE4AX, so both update the same crus entry.
		String crusName = "Enclosure " + ops[0].getInt(0);
		// check if the crus exists
		crus.setName(crusName);
		int crusfound = capData.findCrus(crus.getName());
		if (crusfound > -1)
		    crus = (CapCrus) capData.getCrus().get(crusfound);
		else
		    capData.getCrus().add(crus);
		crus.setEnclosureType("DPE4AX");
		int index = 1;
		//SP A
		crus.setStateA(ops[index++].getString(0));
		//SP B
		crus.setStateB(ops[index++].getString(0));
		// Fan states
		crus.setFanA(ops[index++].getString(1));
		crus.setFanB(ops[index++].getString(1));
		// Power Supply States
		crus.setPowerA(ops[index++].getString(0));
		crus.setPowerB(ops[index++].getString(0));
		// Standby Power Supply States
		crus.setSpsStateA(ops[index++].getString(1));
		crus.setSpsStateB(ops[index++].getString(1));
		// Standby Cabling State
		crus.setSpsCablingStateA(ops[index++].getString(1));
		crus.setSpsCablingStateB(ops[index++].getString(1));
		// LCC States
		crus.setLccStateA(ops[index++].getString(1));
		crus.setLccStateB(ops[index++].getString(1));
		// LCC Revisions
		crus.setLccRevA(ops[index++].getString(1));
		crus.setLccRevB(ops[index++].getString(1));
		// LCC Serial data
		crus.setLccSerialA(ops[index++].getString(1));
		crus.setLccSerialB(ops[index++].getString(1));
	    };
	};
	// Every op except the SP A and SP B rows captures two values: the enclosure number and the
	// state. Index 1 of those ops is therefore the state.
	for (int count = 0; count < dpe4AxData.getParseOps().length; count++) {
	    if (count == 1 || count == 2) {
	    } else {
		dpe4AxData.getParseOps()[count].setNoValues(2);
	    }
	}
	// The header and the two power supply rows have only one capture group, so their value count
	// is set back to 1.
	dpe4AxData.getParseOps()[0].setNoValues(1);
	dpe4AxData.getParseOps()[5].setNoValues(1);
	dpe4AxData.getParseOps()[6].setNoValues(1);
	dpe4AxData.setRepeat(true);
	dpe4AxData.setReportMisses(false);
	ParserSelector pDcaData = new ParserSelector("DPE4AX", dpe4AxData);
	pDcaData.setConsumeHeader(false);
	psv3.add(pDcaData);
	//Match against 'DPE.\s*Bus\s*0\s*Enclosure\s*0'
	patsc = new String[] {
		"\\ADPE.\\s*Bus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*(.*)\\Z",
		"\\ASP\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ASP\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Fan\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Fan\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Power\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Power\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*SPS\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*SPS\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*SPS\\s*A\\s*Cabling State\\s*.\\s*(.*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*SPS\\s*B\\s*Cabling State\\s*.\\s*(.*)\\Z",
	};
	// There is name matching here necessary to ensure that this thing does not duplicate
	ProcessActions dpeData = new ProcessActions(
		4, patsc) {
	    void perform(ParseOp[] ops) {
		CapCrus crus = new CapCrus();
		// The name is built from the bus and enclosure captures, for example bus 0 and enclosure 1
		// give "Bus 0 Enclosure 1".
		String crusName = "Bus " + ops[0].getInt(0) +
			" Enclosure " + ops[0].getInt(1);
		// check if the crus exists
		crus.setName(crusName);
		int crusfound = capData.findCrus(crus.getName());
		if (crusfound > -1)
		    crus = (CapCrus) capData.getCrus().get(crusfound);
		else
		    capData.getCrus().add(crus);
		int index = 1;
		//SP A
		crus.setStateA(ops[index++].getString(0));
		//SP B
		crus.setStateB(ops[index++].getString(0));
		// Fan states
		crus.setFanA(ops[3].getString(2));
		crus.setFanB(ops[4].getString(2));
		// Power Supply States
		crus.setPowerA(ops[5].getString(2));
		crus.setPowerB(ops[6].getString(2));
		// Standby Power Supply States
		crus.setSpsStateA(ops[7].getString(2));
		crus.setSpsStateB(ops[8].getString(2));
		// Standby Cabling State
		crus.setSpsCablingStateA(ops[9].getString(2));
		crus.setSpsCablingStateB(ops[10].getString(2));
	    };
	};
	// Apart from the SP rows, each op captures three values: bus, enclosure and state.
	for (int count = 0; count < dpeData.getParseOps().length; count++) {
	    if (count == 1 || count == 2) {
	    } else {
		dpeData.getParseOps()[count].setNoValues(3);
	    }
	}
	// The SPS cabling lines may be missing and are not reported when unset.
	dpeData.getParseOps()[9].setReportUnset(false);
	dpeData.getParseOps()[10].setReportUnset(false);
	dpeData.setRepeat(true);
	dpeData.setReportMisses(false);
	ParserSelector pdData = new ParserSelector("DPE", dpeData);
	pdData.setConsumeHeader(false);
	psv3.add(pdData);
	//Match with pattern of 'DAE4AX\s*Enclosure\s*Enclosure\s*0'
	patsc = new String[] {
		"\\ADAE4AX\\s*Enclosure\\s*(\\d+)\\s*(.*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*Fan\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*Fan\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\APower\\s*Supply 1\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\APower\\s*Supply 2\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*A\\s*Revision\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*B\\s*Revision\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*A\\s*Serial #\\s*.\\s*(\\S*)\\Z",
		"\\AEnclosure\\s*(\\d+)\\s*LCC\\s*B\\s*Serial #\\s*.\\s*(\\S*)\\Z"
	};
	ProcessActions daData = new ProcessActions(
		4, patsc) {
	    void perform(ParseOp[] ops) {
		CapCrus crus = new CapCrus();
		String crusName = "Enclosure " + ops[0].getInt(0);
		// check if the crus exists
		crus.setName(crusName);
		int crusfound = capData.findCrus(crus.getName());
		if (crusfound > -1)
		    crus = (CapCrus) capData.getCrus().get(crusfound);
		else
		    capData.getCrus().add(crus);
		crus.setEnclosureType("DAE4AX");
		int index = 1;
		// Fan states
		crus.setFanA(ops[index++].getString(1));
		crus.setFanB(ops[index++].getString(1));
		// Power Supply States
		crus.setPowerA(ops[index++].getString(0));
		crus.setPowerB(ops[index++].getString(0));
		// LCC States
		crus.setLccStateA(ops[index++].getString(1));
		crus.setLccStateB(ops[index++].getString(1));
		// LCC Revisions
		crus.setLccRevA(ops[index++].getString(1));
		crus.setLccRevB(ops[index++].getString(1));
		// LCC Serial data
		crus.setLccSerialA(ops[index++].getString(1));
		crus.setLccSerialB(ops[index++].getString(1));
	    }
	};
	for (int count = 0; count < daData.getParseOps().length; count++) {
	    daData.getParseOps()[count].setNoValues(2);
	}
	// The header and the two power supply rows have one capture, while the others carry the
	// enclosure number first.
	daData.getParseOps()[0].setNoValues(1);
	daData.getParseOps()[3].setNoValues(1);
	daData.getParseOps()[4].setNoValues(1);
	daData.setRepeat(true);
	daData.setReportMisses(false);
	ParserSelector pDaData = new ParserSelector("DAE4AX", daData);
	pDaData.setConsumeHeader(false);
	psv3.add(pDaData);
	//Note that this resembles the earlier one with a little more information
	patsc = new String[] {
		"\\A(DAE\\S*)\\s*(.*)\\s*Bus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*(.*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Fan\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Fan\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Power\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*Power\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*LCC\\s*A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*LCC\\s*B\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*LCC\\s*A\\s*Revision\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*LCC\\s*B\\s*Revision\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*LCC\\s*A\\s*Serial #\\s*.\\s*(\\S*)\\Z",
		"\\ABus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*LCC\\s*B\\s*Serial #\\s*.\\s*(\\S*)\\Z",
		//this gives out information on a new bus state
		"\\A\\s*\\p{Punct}\\s*Bus\\s*(\\d+)\\s*Enclosure\\s*(\\d+)\\s*.(.*)\\p{Punct}\\Z",
	};
	// There is name matching here necessary to ensure that this thing does not duplicate
	ProcessActions daProcessData = new ProcessActions(
		4, patsc) {
	    void perform(ParseOp[] ops) {
		/**
		 * If the enclosure reports a fault, record the bus enclosure state
		 */
		if (ops[0].getString(3).indexOf("FAULT") > -1) {
		    // The bus enclosure state is read from capData, changed and written back. The entry is
		    // tagged with the current SP id, so currentSp must be set before this output is
		    // parsed.
		    busEnclosure = capData.getBusEnclosureState();
		    // Op 11 is the punctuated "Bus n Enclosure m" status line, and it supplies bus,
		    // enclosure and state.
		    int bus = ops[11].getInt(0);
		    int enc = ops[11].getInt(1);
		    String state = ops[11].getString(2);
		    busEnclosure.setState(bus, enc, state, currentSp.getSpId());
		    capData.setBusEnclosureState(busEnclosure);
		}
		CapCrus crus = new CapCrus();
		// Bus and enclosure come from groups 2 and 3 of the header, giving a name such as "Bus 1
		// Enclosure 0". This matches the DPE naming, so the entries merge.
		String crusName = "Bus " + ops[0].getInt(2) +
			" Enclosure " + ops[0].getInt(3);
		// check if the crus exists
		crus.setName(crusName);
		int crusfound = capData.findCrus(crus.getName());
		if (crusfound > -1)
		    crus = (CapCrus) capData.getCrus().get(crusfound);
		else
		    capData.getCrus().add(crus);
		// The enclosure type joins the DAE model capture with the text that follows it.
		crus.setEnclosureType(ops[0].getString(0) + ops[0].getString(1));
		// Fan states
		crus.setFanA(ops[1].getString(2));
		crus.setFanB(ops[2].getString(2));
		// Power Supply States
		crus.setPowerA(ops[3].getString(2));
		crus.setPowerB(ops[4].getString(2));
		// LCC States
		crus.setLccStateA(ops[5].getString(2));
		crus.setLccStateB(ops[6].getString(2));
		// LCC Revisions
		crus.setLccRevA(ops[7].getString(2));
		crus.setLccRevB(ops[8].getString(2));
		// LCC Serial data
		crus.setLccSerialA(ops[9].getString(2));
		crus.setLccSerialB(ops[10].getString(2));
	    };
	};
	for (int count = 0; count < daProcessData.getParseOps().length; count++)
	    daProcessData.getParseOps()[count].setNoValues(3);
	// The header has more groups than the other rows, and four values are read from it.
	daProcessData.getParseOps()[0].setNoValues(4);
	// The Fan B line and the bus status line may be missing and are not reported when unset.
	daProcessData.getParseOps()[2].setReportUnset(false);
	daProcessData.getParseOps()[11].setReportUnset(false);
	daProcessData.setRepeat(true);
	daProcessData.setReportMisses(false);
	ParserSelector pDaProcessData = new ParserSelector("DAE", daProcessData);
	pDaProcessData.setConsumeHeader(false);
	psv3.add(pDaProcessData);
	/***finaly add the parsesets ***/
	ps1 = new ParserSet("(?i)navi(?:sec|cim)?cli(?:.exe)?" +
		"\\s*(?:-np)?\\s*getcrus",
		psv3);
	parserSets.add(ps1);
	//SP ASYNC MIRRORS
	Vector psv4 = new Vector();
	//Generate mirror view a parameters
	String[] patsasyn = new String[] {
		"\\AMirrorView/A\\s*Name\\s*.\\s*(.*)\\Z",
		"\\AMirrorView/A\\s*Description\\s*.\\s*(.*)\\Z",
		"\\AMirrorView/A\\s*ID\\s*.\\s*(\\S*)\\Z",
		"\\AMirrorView/A\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AMinimum\\s*number\\s*of\\s*images" +
			"\\s*required\\s*.\\s*(\\S*)\\Z",
		"\\AImage\\s*Size\\s*.\\s*(\\S*)\\Z",
		"\\AImage\\s*Count\\s*.\\s*(\\S*)\\Z",
	};
	ProcessActions asyncMirrorActions = new ProcessActions(
		4, patsasyn) {
	    void perform(ParseOp[] ops) {
		int ind = 0;
		currentAsyncMirror = new CapAsyncMirror();
		String name;
		// A trailing " async" is removed from the name, so "mv1 async" is stored as "mv1".
		if (ops[ind].getString(0).endsWith(" async")) {
		    int limit = ops[ind].getString(0).indexOf(" async");
		    name = ops[ind].getString(0).substring(0, limit).trim();
		    currentAsyncMirror.setName(name);
		} else {
		    currentAsyncMirror.setName(ops[ind].getString(0));
		}
		ind++;
		currentAsyncMirror.setDescription(ops[ind++].getString(0));
		// Mirror UIDs are stored in upper case, and image and logical UIDs below are upper-cased
		// the same way.
		currentAsyncMirror.setUid(ops[ind++].getString(0).toUpperCase());
		currentAsyncMirror.setState(ops[ind++].getString(0));
		currentAsyncMirror.setMinImagesReqd(ops[ind++].getString(0));
		currentAsyncMirror.setImageSize(ops[ind++].getString(0));
		currentAsyncMirror.setImageCount(ops[ind++].getString(0));
		//now add the mirror to the list of async mirrors
		asyncMirrors.add(currentAsyncMirror);
		currentSp.setAsyncMirrors(asyncMirrors);
	    };
	};
	asyncMirrorActions.setRepeat(true);
	asyncMirrorActions.setReportMisses(false);
	ps = new ParserSelector("MirrorView/A Name", asyncMirrorActions);
	ps.setConsumeHeader(false);
	psv4.add(ps);
	patsasyn = new String[] {
		"\\AImage\\s*UID\\s*.\\s*(\\S*)\\Z",
		"\\AIs\\s*Image\\s*Primary\\s*.\\s*(\\S*)\\Z",
		"\\ALogical\\s*Unit\\s*UID\\s*.\\s*(\\S*)\\Z",
		"\\AImage\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\AImage\\s*Condition\\s*.\\s*(.*)\\Z",
		"\\ARecovery\\s*Policy\\s*.\\s*(\\S*)\\Z",
		"\\AUpdate\\s*Type\\s*.\\s*(.*)\\Z",
	};
	ProcessActions asynImageActions = new ProcessActions(
		4, patsasyn) {
	    void perform(ParseOp[] ops) {
		int ind = 0;
		currentAsyncMirrorImage = new CapAsyncMirrorImage();
		currentAsyncMirrorImage.setUid(ops[ind++].getString(0)
			.toUpperCase());
		currentAsyncMirrorImage.setIsPrimary(ops[ind++].getString(0));
		currentAsyncMirrorImage.setLogicalUid(ops[ind++].getString(0)
			.toUpperCase());
		currentAsyncMirrorImage.setState(ops[ind++].getString(0));
		currentAsyncMirrorImage.setCondition(ops[ind++].getString(0));
		currentAsyncMirrorImage.setRecoveryPolicy(ops[ind++].
			getString(0));
		currentAsyncMirrorImage.setUpdateType(ops[ind++].getString(0));
		// Images attach to the most recently parsed async mirror, so image blocks must follow
		// their mirror block.
		currentAsyncMirror.getImages().add(currentAsyncMirrorImage);
	    };
	};
	asynImageActions.setRepeat(true);
	asynImageActions.setReportMisses(false);
	ps = new ParserSelector("Image UID:", asynImageActions);
	ps.setConsumeHeader(false);
	psv4.add(ps);
	//Create a snapshot for the current image captured
	patsasyn = new String[] {
		"\\ASession\\s*Name\\s*.\\s*(.*)\\s*\\Z",
		"\\ATlu\\s*WWN\\s*.\\s*(\\S*)\\Z",
		"\\ASlu\\s*WWN\\s*.\\s*(\\S*)\\Z",
		"\\ASession\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\APersistent\\s*.\\s*(\\S*)\\Z",
		"\\AIncremental\\s*.\\s*(\\S*)\\Z",
		"\\AProtected\\s*.\\s*(\\S*)\\Z",
		"\\ACopy\\s*Type\\s*.\\s*(\\S*)\\Z",
		"\\AMark\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ACG\\s*Mark\\s*State\\s*.\\s*(\\S*)\\Z",
		"\\ACurrent\\s*Granularity\\s*.\\s*(.*)\\Z",
		"\\ABlocks\\s*To\\s*Copy\\s*Now\\s*.\\s*(.*)\\Z",
		"\\ABlocks\\s*To\\s*Copy\\s*Next\\s*.\\s*(.*)\\Z",
		"\\ASimulation\\s*Mode\\s*.\\s*(\\S*)\\Z",
		"\\AReadsUsingCache\\s*.\\s*(\\S*)\\s*Reads\\s*\\Z",
		"\\AReadsOnSnapLu\\s*.\\s*(\\S*)\\s*Reads\\s*\\Z",
		"\\AWritesLargerThanChunkSize\\s*.\\s*" +
			"(\\S*)\\s*Writes\\s*\\Z",
		"\\AWritesTriggeringCow\\s*.\\s*(\\S*)\\s*Writes\\s*\\Z",
		"\\AWritesOnTargetLu\\s*.\\s*(\\S*)\\s*Writes\\s*\\Z",
		"\\AChunkSize\\s*.\\s*(.*)\\Z",
		"\\ACacheUsage\\s*.\\s*(.*)\\Z",
		"\\ACacheSize\\s*.\\s*(.*)\\Z",
		"\\ACacheFreeSpace\\s*.\\s*(.*)\\Z",
		"\\AStartTime\\s*.\\s*(.*)\\Z",
		"\\AMarkTime\\s*.\\s*(.*)\\Z",
		"\\ARollBackInProgress\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackReadsFromSourceDuringOp" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackWritesToSourceDuringOp" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackReadsSpanningPartialChunkDuringOp" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackWritesSpanningPartialChunkDuringOp" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackNumBlocksReadDuringOp" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackNumBlocksWrittenDuringOp" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackNumChunksFlushed" +
			"\\s*.\\s*(\\S*)\\Z",
		"\\ARollBackNumChunksInvalidated" +
			"\\s*.\\s*(\\S*)\\Z"
	};
	ProcessActions asyncSnaps = new ProcessActions(
		4, patsasyn) {
	    void perform(ParseOp[] ops) {
		int i = 0;
		currentAsyncMirrorSnapshot = new CapAsyncMirrorSnapshot();
		currentAsyncMirrorSnapshot.setName(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setTluWwn(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setSluWwn(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setSessionState(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setIsPersistent(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setIsIncremental(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setIsProtected(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setCopyType(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setMarkState(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setCgMarkState(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setCurrentGranularity(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setBlocksToCopyNow(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setBlocksToCopyNext(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setSimulationMode(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setReadsUsingCache(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setReadsOnSnapLu(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.setWritesLargerThanChunkSize
			(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setWritesTriggeringCow(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setWritesOnTargetLu(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setChunkSize(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setCacheUsage(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setCacheSize(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setCacheFreeSpace(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setStartTime(ops[i++].getString(0));
		currentAsyncMirrorSnapshot.
			setMarkTime(ops[i++].getString(0));
		// Snapshots attach to the most recently parsed async image.
		currentAsyncMirrorImage.getSnapShots().
			add(currentAsyncMirrorSnapshot);
	    };
	};
	asyncSnaps.setRepeat(true);
	asyncSnaps.setReportMisses(false);
	// The snapshot and SAN copy selectors share the "Session Name" header. The trailing 1 or 2
	// picks which one applies in the current mode.
	ps = new ParserSelector("Session Name", asyncSnaps, 1);
	ps.setConsumeHeader(false);
	psv4.add(ps);
	//San copies for the current image
	patsasyn = new String[] {
		"\\ASession\\s*Name\\s*.\\s*(.*)\\Z",
		"\\ASource\\s*WWN\\s*.\\s*(\\S*)\\Z",
		"\\ASource\\s*Block Addr\\s*.\\s*(\\S*)\\Z",
		"\\ADescriptor\\s*ID\\s*.\\s*(\\S*)\\Z",
		"\\ASession\\s*ID\\s*.\\s*(\\S*)\\Z",
		"\\ASession\\s*Status\\s*.\\s*(\\S*)\\Z",
		"\\ALogical\\s*Object\\s*Owner\\s*.\\s*(\\S*)\\Z",
		"\\AThrottle\\s*.\\s*(\\S*)\\Z",
		"\\AIncremental\\s*Copy\\s*.\\s*(\\S*)\\Z",
		"\\ALength\\s*.\\s*(.*)\\Z",
		"\\ATransfer\\s*Count\\s*.\\s*(.*)\\Z",
		"\\AUser\\s*Bandwidth\\s*.\\s*(.*)\\Z",
		"\\AMeasured\\s*Bandwidth\\s*.\\s*(.*)\\Z",
		"\\AUser\\s*Latency\\s*.\\s*(.*)\\Z",
		"\\AMeasured\\s*Latency\\s*.\\s*(.*)\\Z",
		"\\ANumber\\s*of\\s*Destinations\\s*.\\s*(\\S*)\\Z"
	};
	ProcessActions asyncSancopy = new ProcessActions(
		4, patsasyn) {
	    void perform(ParseOp[] ops) {
		int i = 0;
		currentAsyncMirrorSancopy = new CapAsyncMirrorSancopy();
		currentAsyncMirrorSancopy.setSessionName(ops[i++].getString(0));
		currentAsyncMirrorSancopy.setSourceWwn(ops[i++].getString(0));
		currentAsyncMirrorSancopy.setSourceBlockAddr(
			ops[i++].getString(0));
		currentAsyncMirrorSancopy.setDescriptorID(
			ops[i++].getString(0));
		currentAsyncMirrorSancopy.setSessionID(ops[i++].getString(0));
		currentAsyncMirrorSancopy.setSessionStatus(
			ops[i++].getString(0));
		currentAsyncMirrorSancopy.setLogicalObjectOwner(
			ops[i++].getString(0));
		currentAsyncMirrorSancopy.setThrottle(ops[i++].getString(0));
		currentAsyncMirrorSancopy.setIncrementalCopy(
			ops[i++].getString(0));
		currentAsyncMirrorSancopy.setLength(ops[i++].getString(0));
		currentAsyncMirrorSancopy.setTransferCount(ops[i++].
			getString(0));
		currentAsyncMirrorSancopy.setUserBandwidth(ops[i++].
			getString(0));
		currentAsyncMirrorSancopy.
			setMeasuredBandwidth(ops[i++].getString(0));
		currentAsyncMirrorSancopy.setUserLatency(ops[i++].getString(0));
		currentAsyncMirrorSancopy.
			setMeasuredLatency(ops[i++].getString(0));
		currentAsyncMirrorSancopy.
			setNumberofDestinations(ops[i++].getString(0));
		currentAsyncMirrorImage.getSanCopies().
			add(currentAsyncMirrorSancopy);
	    };
	};
	asyncSancopy.setRepeat(true);
	asyncSancopy.setReportMisses(false);
	ps = new ParserSelector("Session Name", asyncSancopy, 2);
	ps.setConsumeHeader(false);
	psv4.add(ps);
	//mvacli parser set with its session name modes
	ps1 = new ParserSet("mvacli.exe\\s*-spcollect", psv4);
	// "Image Snap Info:" switches Session Name handling to mode 1 (snapshots), and "Image SanCopy
	// Info:" switches it to mode 2 (SAN copies).
	ps1.getModeDefns().add(new ParserSet.ModeDefinitions("Image Snap Info:",
		"Session Name",
		1));
	ps1.getModeDefns().add(new ParserSet.ModeDefinitions(
		"Image SanCopy Info:",
		"Session Name",
		2));
	// Session Name starts in mode 1, so sessions before any mode header are parsed as snapshots.
	ps1.getModes().add(new ParserSet.ModeState("Session Name", 1));
	//Add the parser to the parsersets vectors
	parserSets.add(ps1);
	//Initialize meta luns here
	initSetMetaLunList(parserSets,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*metalun\\s*-list");
	//Mirror sync info and list parsers
	initStateMirrorSyncInfo(states,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*mirror\\s*-sync\\s*-info");
	initStateMirrorSyncInfo(states,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*mirrorview\\s*-info");
	initSetMirrorSyncList(parserSets,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*mirror\\s*-sync\\s*-list");
	initSetMirrorSyncList(parserSets,
		"(?i)navi(?:sec|cim)?cli(?:.exe)?" +
			"\\s*(?:-np)?\\s*mirrorview\\s*-list");
	sn = "(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*snapview" +
		"\\s*-listclonegroup";
	initSetSnapviewListCloneGroup(parserSets, sn);
	//Invoke the mirror group parser
	sn = "(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*(?:-np)?\\s*mirror" +
		"\\s*-async\\s*-listgroups";
	initSetMirrorGroups(parserSets, sn);
	//Add the inventory parser here
	Vector psv5 = new Vector();
	String[] patinv = new String[] {
		"\\AArray\\s*UID\\s*\\:\\s*(.*)\\Z",
	};
	ProcessActions inv = new ProcessActions(
		4, patinv) {
	    void perform(ParseOp[] ops) {
		int i = 0;
		// Array UID is recorded only when an SP is current, and the line is otherwise ignored.
		if (currentSp != null) {
		    currentSp.setArrayUid(ops[i++].getString(0));
		}
	    }
	};
	inv.setReportMisses(false);
	ps = new ParserSelector("Array UID:", inv);
	ps.setConsumeHeader(false);
	psv5.add(ps);
	ps1 = new ParserSet("Array Information", psv5);
	// The Array Information section ends where the HBA Information section begins.
	ps1.setSpecialEndMarker("HBA Information");
	parserSets.add(ps1);
	//CRUS resume parsers
	Vector psv6 = new Vector();
	String[] spres = new String[] {
		"(?i)\\A\\s*SP\\s([AB])\\s*\\Z",
		"(?i)\\A\\s*EMC\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Artwork\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Assembly\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Assembly\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Location\\s+of\\s+Manufacture\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Year\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Month\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Day\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Assembly\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Name\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Revision\\s*:\\s+(\\S+)\\Z",
	};
	ProcessActions spa = new ProcessActions(
		4, spres) {
	    void perform(ParseOp[] ops) {
		int i = 0;
		CapCrusResume cres = new CapCrusResume();
		String spidStr = "";
		// A resume block is recorded only when its SP letter matches the current SP,
		// case-insensitive. Otherwise, or with no current SP, it is ignored.
		if (currentSp != null) {
		    if (currentSp.getSpId() == 'A' &&
			    ops[i].getString(0).equalsIgnoreCase("A")) {
			spidStr = "A";
		    } else if (currentSp != null &&
			    currentSp.getSpId() == 'B' &&
			    ops[i].getString(0).equalsIgnoreCase("B")) {
			spidStr = "B";
		    }
		} else {
		    spidStr = "";
		}
		if (spidStr.length() != 0) {
		    cres.setMajorCompName("SP " + spidStr);
		    cres.setSubCompName("SP " + spidStr);
		    // The resume is keyed by major and sub component name ("SP A"/"SP A"), so repeated
		    // output updates the existing entry.
		    int foundcres = capData.findCrusResume(
			    cres.getMajorCompName(), cres.getSubCompName());
		    if (foundcres > -1) {
			cres = (CapCrusResume) capData.getCrus().get(foundcres);
		    } else
			capData.getCrus().add(cres);
		} else
		    return;
		/**
		 * Do not initialize it to unset value
		 */
		i++;
		// UNSET and N/A values are skipped so they never overwrite a value already stored on a
		// reused entry.
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setEMCPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setEMCArtworkRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setEMCAssRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setEMCSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setVendorPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setVendorAssNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setVendorSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setVendorName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setLocOfManufacture(ops[i].getString(0));
		i++;
		// The pattern allows only digits. Converting through Integer drops leading zeros, so "07"
		// is stored as "7".
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setYearOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setMonthOfManufacture(
			    new Integer(ops[i].getInt(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setDayOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setAssemblyName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setProgName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    cres.setProgRev(ops[i].getString(0));
	    };
	};
	spa.setRepeat(true);
	spa.setReportMisses(false);
	ps = new ParserSelector("SP A", spa);
	ps.setConsumeHeader(false);
	psv6.add(ps);
	//Also add ParserSelectors for Personality Card
	String[] pcres = new String[] {
		"(?i)\\A\\s*(Personality\\s+Card)\\s*\\Z",
		"(?i)\\A\\s*EMC\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Artwork\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Assembly\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Assembly\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Location\\s+of\\s+Manufacture\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Year\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Month\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Day\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Assembly\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Name\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Revision\\s*:\\s+(\\S+)\\Z",
	};
	ProcessActions pca = new ProcessActions(
		4, pcres) {
	    void perform(ParseOp[] ops) {
		int i = 0;
		CapCrusResume pcres = new CapCrusResume();
		// With no current SP, the personality card block is ignored. An SP id other than A or B
		// leaves the major name unset.
		if (currentSp != null) {
		    if (currentSp.getSpId() == 'A') {
			pcres.setMajorCompName("SP A");
		    } else {
			if (currentSp.getSpId() == 'B') {
			    pcres.setMajorCompName("SP B");
			}
		    }
		} else
		    return;
		// Op 0 is the "Personality Card" header line, so the fields start at index 1.
		i++;
		pcres.setSubCompName("Personality Card");
		int foundres = capData.findCrusResume(pcres.getMajorCompName(),
			pcres.getSubCompName());
		if (foundres > -1)
		    pcres = (CapCrusResume) capData.getCrus().get(foundres);
		else
		    capData.getCrus().add(pcres);
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setEMCPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setEMCArtworkRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setEMCAssRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setEMCSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setVendorPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setVendorAssNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setVendorSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setVendorName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setLocOfManufacture(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setYearOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setMonthOfManufacture(
			    new Integer(ops[i].getInt(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setDayOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setAssemblyName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setProgName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    pcres.setProgRev(ops[i].getString(0));
	    };
	};
	pca.setRepeat(true);
	pca.setReportMisses(false);
	ps = new ParserSelector("Personality Card", pca);
	ps.setConsumeHeader(false);
	psv6.add(ps);
	//Now add the crus enclosure spe details as well
	String[] encspe = new String[] {
		"(?i)\\A\\s*(Enclosure\\s+SPE)\\s*\\Z",
		"(?i)\\A\\s*(Chassis/Midplane|Power\\s+[AB])\\s*\\Z",
		"(?i)\\A\\s*EMC\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Artwork\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Assembly\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Assembly\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Location\\s+of\\s+Manufacture\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Year\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Month\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Day\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Assembly\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Name\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Revision\\s*:\\s+(\\S+)\\Z",
	};
	ProcessActions enca = new ProcessActions(
		4, encspe) {
	    void perform(ParseOp[] ops) {
		int i = 0;
		CapCrusResume encres = new CapCrusResume();
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i + 1].getString(0).equals("N/A") == false) {
		    encres.setMajorCompName(ops[i].getString(0));
		}
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i + 1].getString(0).equals("N/A") == false) {
		    encres.setSubCompName(ops[i].getString(0));
		}
		// Ops 0 and 1 supply the major and sub component names, and the fields start at index 2.
		i++;
		int foundres = capData.findCrusResume(
			encres.getMajorCompName(), encres.getSubCompName());
		if (foundres > -1)
		    encres = (CapCrusResume) capData.getCrus().get(foundres);
		else
		    capData.getCrus().add(encres);
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setEMCPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setEMCArtworkRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setEMCAssRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setEMCSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setVendorPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setVendorAssNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setVendorSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setVendorName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setLocOfManufacture(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setYearOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setMonthOfManufacture(
			    new Integer(ops[i].getInt(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setDayOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setAssemblyName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setProgName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    encres.setProgRev(ops[i].getString(0));
	    }
	};
	enca.setRepeat(true);
	enca.setReportMisses(false);
	ps = new ParserSelector("Enclosure SPE", enca);
	ps.setConsumeHeader(false);
	psv6.add(ps);
	//Now add also DPEs and DAE bus enclosures as CRUS resume
	String[] buscres = new String[] {
		"(?i)\\A\\s*(Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+))\\Z",
		"(?i)\\A(Chassis/Midplane|LCC\\s+[AB]|Power\\s+[AB])\\Z",
		"(?i)\\A\\s*EMC\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Artwork\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Assembly\\s+Revision\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*EMC\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Part\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Assembly\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Serial\\s+Number\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Vendor\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Location\\s+of\\s+Manufacture\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Year\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Month\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Day\\s+of\\s+Manufacture\\s*:\\s+(\\d+)\\Z",
		"(?i)\\A\\s*Assembly\\s+Name\\s*:\\s+(.+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Name\\s*:\\s+(\\S+)\\Z",
		"(?i)\\A\\s*Programmable\\s+Revision\\s*:\\s+(\\S+)\\Z",
	};
	ProcessActions busca = new ProcessActions(
		4, buscres) {
	    void perform(ParseOp[] ops) {
		int i = 0;
		CapCrusResume busres = new CapCrusResume();
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i + 1].getString(0).equals("N/A") == false) {
		    busres.setMajorCompName(ops[i].getString(0));
		}
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i + 1].getString(0).equals("N/A") == false) {
		    busres.setSubCompName(ops[i].getString(0));
		}
		i++;
		int foundres = capData.findCrusResume(
			busres.getMajorCompName(), busres.getSubCompName());
		if (foundres > -1)
		    busres = (CapCrusResume) capData.getCrus().get(foundres);
		else
		    capData.getCrus().add(busres);
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setEMCPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setEMCArtworkRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setEMCAssRev(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setEMCSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setVendorPartNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setVendorAssNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setVendorSerialNum(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setVendorName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setLocOfManufacture(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setYearOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setMonthOfManufacture(
			    new Integer(ops[i].getInt(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setDayOfManufacture(
			    new Integer(ops[i].getString(0)).toString());
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setAssemblyName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setProgName(ops[i].getString(0));
		i++;
		if (ops[i].getString(0).equals("UNSET") == false &&
			ops[i].getString(0).equals("N/A") == false)
		    busres.setProgRev(ops[i].getString(0));
	    }
	};
	busca.setRepeat(true);
	busca.setReportMisses(false);
	// The bus header captures three values: the full "Bus n Enclosure m" text, the bus number and
	// the enclosure number. Only the full text is used as the major name.
	busca.getParseOps()[0].setNoValues(3);
	ps = new ParserSelector("Bus", busca);
	ps.setConsumeHeader(false);
	psv6.add(ps);
	// This matches "getresume" as a whole word anywhere in the command line, in any case.
	ps1 = new ParserSet("(?i)\\b(?i)getresume\\b", psv6);
	parserSets.add(ps1);
	//ioportconfig -list
	sn = "(?i)navi(?:sec|cim)?cli(?:.exe)?\\s*" +
		"(?:-np)?\\s*ioportconfig\\s*(?:-list)?";
	// "-list" is optional, so a bare ioportconfig command also selects this set.
	initIOPortConfig(parserSets, sn);
    }
}
