package com.emc.clariion.capdata;

import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.IInputInterface;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

/******************************************************************************
 * Class to parse drt dump
 ******************************************************************************/
public class DrtParser {
	private static Debuggable debugInstance = new Debuggable(DrtParser.class.getName(),
			false);

	private boolean foundData = false;						//set once DRT data has been parsed
	private int debug = 1;									//Debug level for parser
	private int corona_end = 0;							//Invalid region end address
	private static int DEBUGERRORS = 1;						//Report parser errors
	private static int DEBUGCHECKS = 2;						//Report checks on frus
	private static int DEBUGALL = 3;						//Report parser entries
	private ArrayList<StateMgmnt> states = new ArrayList<StateMgmnt>();
	private StateMgmnt currentState = null;
	private DrtFru currentFru = null;

	private ArrayList<DrtGlut> glut_table = new ArrayList<DrtGlut>();
	private ArrayList<DrtFru> fru_table = new ArrayList<DrtFru>();
	private Vector raidGroups = new Vector();
	private IInputInterface input = null;
	private Cap capData = null;
	
	/******************************************************************************
	 * Search list of state managers to see if one handles the string
	 * @param s The input line to process
	 * @return boolean true if line handled
	 *******************************************************************************/
	public boolean findHeading(String s) {
		int size = states.size();
		
		for (int i = 0; i < size; i++) {
			StateMgmnt state = (StateMgmnt) states.get(i);
			// The first state manager whose header matches wins, so the order in which the
			// constructor adds states matters. The glut and partition headers do not overlap the
			// fru header.
			if (state.match(s)) {
				// Before switching states, the previous state's pending operations are cleaned up
				// and reset, so a partly collected entry is dealt with before the next section
				// starts.
				if (currentState != null) {
					currentState.getProcesses().cleanup();
					currentState.getProcesses().reset();
				}
				currentState = state;
				return true;
			}
		}
		return false;
	}

	/******************************************************************************
	 * return glut table
	 * @param none
	 * @return ArrayList<DrtGlut> - table of GLUT entries
	 *******************************************************************************/
	public ArrayList<DrtGlut> get_glut_table() {
		return glut_table;
	}

	/******************************************************************************
	 * Main parser for Drt parsing
	 * @param srcFile IInputInterface input reader/tokenizer
	 * @returns void
	 *******************************************************************************/
	public void parse(IInputInterface srcFile) throws Exception {
		input = srcFile;

		try {
			
			Formatter.instance().setInput(srcFile);
			Formatter.instance().getLine(2);
			// The loop ends only when the formatter runs out of lines. Lines seen before the first
			// header are skipped two at a time through getLine(2).
			while (Formatter.instance().getCurrentLine() != null) {
				findHeading(Formatter.instance().getCurrentLine());
				if (currentState != null)
					currentState.getProcesses().parse();
				else
					Formatter.instance().getLine(2);
			}
			// The source is closed only on normal completion; after an IOException it is logged
			// and the source is not closed here.
			srcFile.close();
		} catch (IOException e) {
			Logger.report(e);
		}

	}

	/******************************************************************************
	 * Zip file wrapper for parse
	 * @param zf ZipFile Supportbundle zipfile to search
	 * @return boolean false if drt file not inside zipfile
	 *******************************************************************************/
	public boolean parse(ZipFile zf, Cap cap) throws Exception{
		Pattern s = ZipProcess.drtPattern;
		InputStream is = null;
		BufferedReader br = null;
		InputStreamReader irReader = null;
		
		//Create BufferedReader on top of inputStream
		is = ZipProcess.inputStreamFromZip(zf,s);
					
		if (is != null) {
			// The DRT text is read as ISO-8859-1, so every byte maps to a single character and
			// decoding cannot fail.
			irReader = new InputStreamReader(is, "8859_1");
			br = new BufferedReader(irReader);
			ZipInput fileIn = new ZipInput(zf, s, br);
			if (fileIn != null) {				
				parse(fileIn);
			}
			else 
				{Logger.report("Error problem createing ZipInput");}
		} else {
			// Only the part after the last backslash of the zip path is used as the issue name.
			// When there is no backslash, lastIndexOf returns -1 and the whole name is kept.
			int index = zf.getName().lastIndexOf('\\');
			CapIssues.createCachedIssue(cap, "CAP_Informational", zf.getName().substring(index + 1), 
					"Drt file didn't exist, Checkpoint Verification skipped", "None");
			return false;
		}
		
		return true;
	}
	/******************************************************************************
	 * File wrapper for DrtParser
	 * @param logFile Filename to parse
	 * @return boolean
	 *******************************************************************************/
	public boolean parse(File logFile) {
		FileInputStream inStream = null;
		try {
			boolean isZip = false;
			isZip = ZipProcess.isZipFile(logFile.getAbsolutePath());
			if(isZip) {
				ZipFile zf = new ZipFile(logFile);
				Pattern s = ZipProcess.drtPattern;
				InputStream is = ZipProcess.inputStreamFromZip(zf,s);
		
				//Create buffered Reader on top of input stream
				if (is != null) {
					InputStreamReader irReader = new InputStreamReader(is, "8859_1");
					BufferedReader br = new BufferedReader(irReader);
					input = new ZipInput(zf, s, br);
				}
			}
			else { 
				inStream = new FileInputStream(logFile);
				InputStreamReader irReader = new InputStreamReader(inStream, "8859_1");
				BufferedReader br = new BufferedReader(irReader);
				String name = logFile.getName();
				input = new FileInput(name, br);	
			}
			parse(input);
		} catch (Exception e) {
				Logger.report(e);
		}
		// This returns true even when the file could not be opened or parsed, since exceptions are
		// only logged. If a zip holds no DRT entry, input keeps its previous value.
		return true;
	}

	/*******************************************************************************
	 * Check if there is a glut entry that contains this fru
	 *
	 * @param fru DrtFru the fru to look for
	 * @return DrtGlut the containing GLUT table entry or null
	 ******************************************************************************/
	public DrtGlut findGlutEntryUsingFru(DrtFru fru) {
		// This is a linear search, and the first GLUT entry listing the fru is the one returned.
		for (int i = 0; i < glut_table.size(); i++) {
			DrtGlut glut = (DrtGlut) glut_table.get(i);
			if (glut.findFru(fru) != null)
				return glut;
		}
		return null;
	}

	/*******************************************************************************
	 * Check if fru checkpoint is valid
	 *	A partition checkpoint is valid if
	 *		- checkpoint = fru capacity
	 *		- checkpoint = -1 for base major version 26..99 or 260 and later
	 *	if checkpoint is bad, perform additional checks
	 *		- if partition or glut is rebuilding, or the fru is an in use hotspare,
	 *		  only trace a debug message
	 *		- otherwise the fru is invalid; for base major version 24 with matching
	 *		  SP serial numbers it is only invalid if the checkpoint fails the
	 *		  capacity / corona_end checks
	 * @return ArrayList of frus with invalid checkpoints
	 ******************************************************************************/
	public ArrayList checkFruCheckpoints() {
		DrtGlut glut;
		DrtFru fru;
		DrtFruPartition partition;
		CapRaidGroup capRg;
		Vector disks;
		ArrayList partitions;
		ArrayList invalidFrus = new ArrayList();
		CapDisk disk;
		boolean glutRebuilding;
		boolean partitionRebuilding;
		boolean fruRebuilding;
		boolean rebuilding;
		boolean invalidFru;
		boolean hotspare;
		boolean rebuildBit;
		boolean in_use_hotspare;
		int size;
		int flags;
		// capData is dereferenced here, so checkFruCheckpoints(Cap) must have set it first.
		// Calling this overload on its own with capData unset fails.
		int base_major_rev = capData.getBaseMajorVersion();;
		
		
		int numOfCoronas = 1;
		for (int i = 0; i < fru_table.size(); i++) {				//For each fru
			fruRebuilding = false;
			fru = (DrtFru) fru_table.get(i);
			currentFru = fru;
			glut = findGlutEntryUsingFru(fru);		//find containing GLUT entry
			
			// The corona_end calculation only runs for base major version 24 and a fru listed in the
			// GLUT; other versions never read corona_end. Otherwise it reuses the value left by the
			// most recent version 24 pass.
			if ((base_major_rev == 24) && (glut != null)) {
				disk = (CapDisk) capData.getDisks().get(fru.getFru()); 	//Get disk for this fru
				disks = capData.getRaidGroups();		//get raid groups
				raidGroups.setSize(disks.size());
				capRg = null;
				for (int index = 0; index < disks.size(); index++) {	//for each raid group
					capRg = (CapRaidGroup)disks.get(index);
					if (capRg != null)
						raidGroups.set(index, new DrtRg(index));	//create entry for that raid group
				}
				try {
					int num = (disk != null) ? parseInt(disk.getRaidGroupID()) : -1;	//Get Diks's RaidGroup entry
					// parseInt returns -1 for a string that is not a number instead of throwing,
					// so this catch is not reached for bad input.
					capRg = ((num >= 0) && (num < disks.size())) ? (CapRaidGroup) disks.get(num) : null;
				} catch (NumberFormatException nfe) {
					Logger.report(nfe);
				}
				//calculate size of RAID group (# active drives) and type (r0,r5, r3)
				size = 0;
				String raid_type = (capRg != null) ? capRg.getType() : "";
				// Size starts as the member disk count and is reduced to the data disks only: one
				// less for r3/r5, two less for r6, half for mirrored types, and 1 for a single
				// disk or hot spare. Example: an r5 group of 5 disks gives size 4.
				size = (capRg != null) ? capRg.getDiskslist().size() : 0; 	// Count disks in RAID Group			
				if ((raid_type.equalsIgnoreCase("r3") || raid_type.equalsIgnoreCase("r5")))
					size--;
				else if ((raid_type.equalsIgnoreCase("r6")))
					size = size - 2;
				else if ((raid_type.equalsIgnoreCase("r1"))
						|| (raid_type.equalsIgnoreCase("r1_0")))
					size = size/2;
				else if (raid_type.equalsIgnoreCase("disk")
						|| raid_type.equalsIgnoreCase("hot_spare"))
					size = 1;

				//Calculate the end of this corona
				if (raid_type.equalsIgnoreCase("r0")
						|| raid_type.equalsIgnoreCase("r3")
						|| raid_type.equalsIgnoreCase("r5")
						|| raid_type.equalsIgnoreCase("r6")
						|| raid_type.equalsIgnoreCase("r1_0")) {
					// Integer division inside the round: capacity / (size * sectorsPerElement) is
					// truncated before Math.round sees it, so the result is always a whole number
					// of stripes. Example: capacity 1000, size 4, 16 sectors per element gives
					// 1000/64 = 15, then 15*16 = 240, plus the offset, minus 1.
					corona_end = Math.round(glut.getCapacity()
							/ (size * glut.getSectorsPerElement()))
							* glut.getSectorsPerElement()
							+ glut.getAddressOffset() - 1;
				} else if (raid_type.equalsIgnoreCase("r1")
						|| raid_type.equalsIgnoreCase("disk")
						|| raid_type.equalsIgnoreCase("hot_spare")) {
					// Mirrors, single disks and hot spares are not striped, so the corona ends at
					// the GLUT capacity plus offset, minus 1.
					corona_end = glut.getCapacity() + glut.getAddressOffset() - 1;
				}
			}
			partitions = fru.getPartitions();		//For each partition
			if (debug >= DEBUGCHECKS)
				System.out.println("Fru: " + fru.getFru() + " has "
						+ partitions.size() + " partitions");
			for (int j = 0; j < partitions.size(); j++) {
				invalidFru = true;	
				partition = (DrtFruPartition) partitions.get(j);
				if (debug >= DEBUGCHECKS)
					System.out.println("  Partition: " + i + " lun "
						+ partition.getLun());
				// The capData null test binds only to the 26..99 range; a version of 260 or higher
				// enters this branch through the second alternative alone. In this branch a
				// checkpoint of -1 also counts as valid, because it marks the end of a rebuild.
				if (((capData != null) 
						&& ((base_major_rev >= 26)
						&& (base_major_rev < 100))
						|| (base_major_rev >= 260))){
					if ((partition.getCheckpoint() == fru.getCapacity()) 
							|| (partition.getCheckpoint() == -1))//end of rebuild
						invalidFru = false;
				} else if (partition.getCheckpoint() == fru.getCapacity()) 
					invalidFru = false;		//sp_collect valid case
				if (invalidFru) {
					//Bad checkpoint do additional checks
					fruRebuilding = fru.isRebuilding(); //check if rebuild
					partitionRebuilding = partition.isRebuilding(); //rebuild checkpoint
					// Bit 0x1 of the GLUT flags marks the GLUT entry as rebuilding. Any rebuild or
					// an in-use hot spare only produces trace output and never reports the fru.
					glutRebuilding = (glut != null) && ((glut.getFlags() & 0x1) == 0x1);	//rebuild flag
					rebuilding = (partitionRebuilding || glutRebuilding);
					in_use_hotspare = fru.isInUseHotSpare(); //in_use hotspare
					flags = partition.getflags();
					// A flags value of exactly 0 is taken as a hot spare partition. Bit 0x1 is
					// read separately as the rebuild bit used in the corona_end test.
					hotspare = (flags == 0);
					rebuildBit = ((flags & 0x1) == 0x1);
					//Rebuilding or in use hotspare: only trace
					if ((rebuilding || in_use_hotspare)) { 
						debugInstance.debugMessage("Bad fru checkpoint fru " + fru.getFru() 
								+ ": Capacity " + fru.getCapacity() 
								+ " Lun "+ partition.getLun() 
								+ " checkpoint " + partition.getCheckpoint());
						debugInstance.debugMessage("   Fru capacity " + fru.getCapacity());
						debugInstance.debugMessage("   fruRebuilding " 
								+ Boolean.toString(fruRebuilding));
						debugInstance.debugMessage("   partitionRebuilding " 
								+ Boolean.toString(partitionRebuilding));
						debugInstance.debugMessage("   glutRebulding " 
								+ Boolean.toString(glutRebuilding));
						debugInstance.debugMessage("   hotspare " 
								+ Boolean.toString(in_use_hotspare));
					}
					else {
						if (base_major_rev == 24) {
							// This compares the SP serial numbers with ==, so the fru is
							// re-evaluated only when both SPs return the same value. Otherwise
							// invalidFru stays true.
							if (capData.getSpA().getSerialNumber() == (capData.getSpB().getSerialNumber())) {
								invalidFru = false;
								// The checks run in this order: equal to or beyond capacity is
								// invalid. Below capacity, a hot spare with the rebuild bit set is
								// invalid at or past corona_end, and any other partition is
								// invalid before corona_end. A checkpoint above the partition
								// capacity keeps invalidFru false.
								if (partition.getCheckpoint() <= partition.getCapacity()) {
									if (partition.getCheckpoint() >= partition.getCapacity())
										invalidFru = true;
									else if (hotspare && rebuildBit)
										invalidFru = (partition.getCheckpoint() >= corona_end);
									else
										invalidFru = (partition.getCheckpoint() < corona_end);
								}
							}
						}
						if (invalidFru) {
							invalidFrus.add(fru);
							// One bad partition is enough to report the fru. Stopping here also
							// keeps the fru from being added to the list twice.
							break;				//no need to check the other partitions
						}
					}
				}
			}
		}
		return invalidFrus;
	}
	
	
	/*******************************************************************************
	 * Check if fru checkpoint is valid
	 *		For SP Collects, checkpoint is checked using the raid group information
	 *		in the Cap data
	 *	Issues are created for each raid group containing frus with invalid checkpoints
	 *  	
	 * @return void
	 ******************************************************************************/
	public void checkFruCheckpoints(Cap capData) {
		DrtRg rg;
		DrtFru fru;
		CapRaidGroup capRgs;
		Vector rgs;
		Vector disks;
		ArrayList invalidFrus;
		CapDisk disk;

		this.capData = capData;
		int numOfCoronas = 0;
		int baseMajRev = capData.getBaseMajorVersion();
		//Init raid groups in DRT
		if (foundData) {
			rgs = capData.getRaidGroups();
			// The raidGroups slots follow the Cap raid group indices one to one. Slots whose Cap
			// entry is null stay null and are skipped later.
			raidGroups.setSize(rgs.size());
			for (int index = 0; index < rgs.size(); index++) {	//for each raid group
				capRgs = (CapRaidGroup)rgs.get(index);
				if (capRgs != null)
					raidGroups.set(index, new DrtRg(index));	//create entry for that raid group			
			}

			//Check for bad checkpoints
			invalidFrus = checkFruCheckpoints();
			
			//If any add to appropriate Raid Group
			for (int i = 0; i < invalidFrus.size(); i++) {
				fru = (DrtFru) invalidFrus.get(i);
				disk = (CapDisk) capData.getDisks().get(fru.getFru()); 	//Get disk for this fru
				try {							//get RaidGroup for this Disk
					int num = (disk != null) ? parseInt(disk.getRaidGroupID()) : -1; //Get Diks's RaidGroup entry
					// A raid group id of -1, out of range, or pointing at an empty slot means the
					// fru cannot be tied to a group; it is logged and no issue is created for it.
					if ((num >= 0) && (num < raidGroups.size())
							&& ((DrtRg) raidGroups.get(num) != null))		//Add fru to it
						((DrtRg) raidGroups.get(num)).addFru(fru);
					else {
						Logger.report("Fru " + fru.getFru() 
								+ " has an invalid Checkpoint, but fru isn't associated with a Raid Group");
						Logger.report("It would appear that the spcollects are corrupted or navisphere agent wasn't running during collection");
					}
							
				} catch (NumberFormatException nfe) {
					Logger.report(nfe);
				}
			}
				
			//Generate an error for all RaidGroups
			for (int i = 0; i < raidGroups.size(); i++) {
				rg = (DrtRg) raidGroups.get(i);
				if (rg != null) {
					String summary = "";
					String severity = "CAP_Critical";
					// One issue is raised per raid group: a single fru gets an issue naming that
					// disk, and several frus get one issue listing them all, attached to the
					// group. Wording and guidance change below base major version 19.
					switch(rg.getFrus().size()) {
					case 0:
						break;
					case 1:
						fru = (DrtFru) rg.getFrus().get(0);
						disk = null;
						try {
							disk = (CapDisk) capData.getDisks().get(fru.getFru());
							if (disk == null) {
								Logger.report("Invalid DRT containing fru " 
										+ fru.getFru() 
										+ " Cap doesn't contain this disk"); 
							}
						} catch (Exception e) {Logger.report(e);}
						summary  = "RG" + rg.getIndex() + ": FRU " + fru.getFru();
						if (baseMajRev < 19) {
							CapIssues.createCachedIssue(capData, severity, summary,
								"Partition Checkpoint is invalid. Rebooting or trespassing of LUNS using this drive will cause DU.", 
								"Primus emc106952 documents this condition.  Escalate to Global Service Technical Support for resolution.")
								.addObject(disk);	
						}
						else {
							CapIssues.createCachedIssue(capData, severity, summary,
								"Partition Checkpoint is invalid. Rebooting or trespassing of LUNS using this drive may cause DU.", 
								"See Primus emc156943 for instructions on diagnosing and clearing this problem.")
								.addObject(disk);
						}
						break;
					default:
						summary  = "RG" + rg.getIndex() + ": FRUS ";
						ArrayList frus = rg.getFrus();
						for (int j = 0; j < frus.size(); j++) {
							fru = (DrtFru) rg.getFrus().get(j);
							try {
								disk = (CapDisk) capData.getDisks().get(fru.getFru());
								if (disk == null) {
									Logger.report("Invalid DRT containing fru " 
										+ fru.getFru() 
										+ " Cap doesn't contain this disk"); 
								}
							} catch (Exception e) {Logger.report(e);}
							// Builds a list such as "RG3: FRUS 4, 5, 9", with a separator before
							// every entry except the first.
							if (j != 0)
								summary += ", ";
							summary += fru.getFru();
						}
						//Issue message for Raid Group
						if (baseMajRev < 19) {
							CapIssues.createCachedIssue(capData, severity, summary,
								"Partition Checkpoints are invalid. Rebooting or trespassing of LUNS using these drives will cause DU.", 
								"Primus emc106749 documents this condition.  Escalate to Global Service Technical Support for resolution.")
								.addObject(rg);
						}
						else {
							CapIssues.createCachedIssue(capData, severity, summary,
								"Partition Checkpoints are invalid. Rebooting or trespassing of LUNS using these drives may cause DU.", 
								"See Primus emc156943 for instructions on diagnosing and clearing this problem.")
								.addObject(rg);	
						}
						break;
					}
				}
			}
			//Checkpoint DRT data matches Cap Data 
			disks = capData.getDisks();
			int disk_count = 0;
			for (int i = 0; i < disks.size(); i++) {
				disk = (CapDisk) disks.get(i);		//get disk from each slot of Cap data
				// Only slots that hold a disk bound into a known raid group are counted, so the
				// count can be compared against the number of DRT frus.
				if ((disk != null) && 	//don't validate disks without a Raid group (hotspare, unknown bind)
					!disk.getState().equals("Empty") && 
					!disk.getRaidGroupID().equals("Unknown") && 
					!disk.getRaidGroupID().equals("U") &&
					!disk.getRaidGroupID().equals("Empty"))
						disk_count++;					//count occupied slots
			}
			// A mismatch is only logged; the issues already created stand.
			if (disk_count != fru_table.size())
				Logger.report("DRT ERROR: no Cap Disks " + disk_count + " no of frus " + fru_table.size());
				
			String name = "";
			if (input != null)
				name = input.getSimpleName();
		} else {											//No Drt data
			String name = "";
			if (input != null)
				name = input.getSimpleName();
			Logger.report("No Drt data in"); 
			String severity = "CAP_Informational";
			CapIssues.createCachedIssue(capData, severity, name,
					"No Drt data contained in this collect", "None");
		
		}
	}
	/*******************************************************************************
	 * static functuion to strip the hex prefix from a string 
	 *
	 * @param String to strip
	 * @return String with the hex prefix removed
	 ******************************************************************************/
	public static String stripHexPrefix(String s) {
		// Only a lowercase "0x" prefix is removed; an uppercase "0X" is left in place and the hex
		// parse then returns -1.
		if (s.startsWith("0x")) {
			s = s.substring(2);
		}
		return s;
	}
	
	/*******************************************************************************
	 * static function to parse decimal string & convert to integer
	 *
	 * @param String s
	 * @return integer value of string or -1
	 ******************************************************************************/
	private static int parseInt(String s) {
		// -1 is the sentinel for unparsable input, and null as well, because Integer.parseInt
		// throws NumberFormatException for null. Callers must not treat -1 as a valid value.
		int ivalue = -1;
		try {
			ivalue = Integer.parseInt(s);
		} catch (NumberFormatException nfe) {				//return -1 if wrong
		}
		return ivalue;
	}
	
	/*******************************************************************************
	 * static function to parse a String with particular base into integer
	 * 
	 * @param String s
	 * @param int base
	 ******************************************************************************/
	private static int parseInt(String s, int base) {
		int ivalue = -1;
		try {
			ivalue = Integer.parseInt(s, base);
		} catch (NumberFormatException nfe) {
		}
		return ivalue;
	}

	/******************************************************************************
	 * class for containing fru data within DRT
	 *******************************************************************************/
	public static class DrtFru {
		int fru;
		int capacity;
		int real_fru;
		int flags;
		ArrayList partitions = new ArrayList();

		public DrtFru(ParseOp[] parseOps) {
			fru = parseInt(parseOps[0].getString(0));
			capacity = parseInt(stripHexPrefix(parseOps[1].getString(0)), 16);
			try {
				// real_fru is -1 when the token is missing or not a number, and isInUseHotSpare
				// relies on that.
				real_fru = -1;
				real_fru = parseInt(parseOps[3].getString(0));
			} catch (Exception e) {
			}
			try {
				flags = parseInt(
					stripHexPrefix(parseOps[4].getString(0)), 16);
			} catch (Exception ex) {
				Logger.report(ex);
			}
		}

		public int getFru() {
			return fru;
		}

		public int getCapacity() {
			return capacity;
		}

		public void addPartition(DrtFruPartition partition) {
			partitions.add(partition);
		}
		/******************************************************************************
		 * Returns the partitions of this fru
		 *
		 * @return ArrayList of DrtFruPartition
		 *******************************************************************************/
		public ArrayList getPartitions() {
			return partitions;
		}
		/******************************************************************************
		 * isInUseHotSpare
		 *	true if the disk in use flag (0x400) is set or the fru
		 *	has a real fru assigned
		 * @return true if is hotspare
		 *******************************************************************************/
		public boolean isInUseHotSpare() {
			// Either the 0x400 flag or any real_fru other than -1 marks an in-use hot spare.
			boolean hotspare = ((flags & 0x400) == 0x400) || (real_fru != -1);

			return hotspare;	
		}
		public boolean isRebuilding() {
			// Bit 0x2 of the fru flags marks a rebuild. That result is only traced, never used in
			// the validity decision.
			boolean rebuilding = ((flags & 0x2) == 0x2);

			return rebuilding;	
		}
	}
	/******************************************************************************
	 * class for partition within fru in DRT
	 *******************************************************************************/
	public static class DrtFruPartition {
		int partition;
		int lun;
		int flags;
		int checkpoint;
		int capacity;

		public DrtFruPartition(ParseOp[] parseOps) {
			try {
			// Token 0 holds three captures: partition, lun and capacity. The constructor sets two
			// values for parse op 0 through setNoValues(2).
			partition = parseInt(parseOps[0].getString(0));
			String lun_string = parseOps[0].getString(1);
			try {
				lun = parseInt(lun_string);
				capacity = parseInt(parseOps[0].getString(2));
			} catch (NumberFormatException nfe) {
				Logger.report(nfe);
			}
				try {
					flags = 0;
					flags = parseInt(stripHexPrefix(parseOps[1].getString(0)), 16);
				} catch (Exception ex) {
					Logger.report(ex);
				}
				// The checkpoint is read as hex, so a value of -1 in the dump yields -1 only if
				// the text parses that way; otherwise the -1 sentinel from parseInt gives the same
				// result.
				checkpoint = parseInt(stripHexPrefix(parseOps[2].getString(0)), 16);
			} catch (NumberFormatException nfe) {
				Logger.report(nfe);
			}
		}

		public int getPartition() {
			return partition;
		}

		public int getLun() {
			return lun;
		}

		public int getCapacity() {
			return capacity;
		}

		public int getflags() {
			return flags;
		}
		public int getCheckpoint() {
			return checkpoint;
		}
		/******************************************************************************
		 * Returns whether fru partition is rebuilding
		 *
		 * Checks the partition flags 0x1 and 0x4
		 * @return - true if rebuilding
		 *******************************************************************************/
		public boolean isRebuilding() {
			// Bit 0x1 or bit 0x4 of the partition flags counts as rebuilding.
			boolean rebuilding = ((flags & 0x1) == 0x1) 
					|| ((flags & 0x4) == 0x4);

			return rebuilding;
		}
	}
	/*******************************************************************************
	 * Class for containing data for each LUN within the DRT file
	 ******************************************************************************/
	public static class DrtGlut {
		int index;
		String hot_fru;
		int num_frus;
		int flags;
		String chkpt_verify_checkpoint;
		int address_offset;
		String lu_wwn_nport_bytes;
		String lu_wwn_node_bytes;
		int capacity;
		int sectors_per_element;
		ArrayList fruCheckpoints = new ArrayList();

		public DrtGlut(ParseOp[] parseOps) {
			index = parseInt(parseOps[0].getString(0));
			hot_fru = parseOps[2].getString(0);
			num_frus = parseInt(parseOps[4].getString(0));
			flags = parseInt(stripHexPrefix(parseOps[5].getString(0)), 16);
			chkpt_verify_checkpoint = parseOps[6].getString(0);
			address_offset = parseInt(stripHexPrefix(parseOps[7].getString(0)), 16);
			lu_wwn_nport_bytes = parseOps[8].getString(0);
			lu_wwn_node_bytes = parseOps[9].getString(0);
			capacity = parseInt(stripHexPrefix(parseOps[10].getString(0)), 16);
			sectors_per_element = parseInt(parseOps[11].getString(0));
			// Save off fru data, checkpoints are stored as -1
			String[] fru = parseOps[1].getString(0).split(" ");
			String[] checkpoint = parseOps[3].getString(0).split(" ");
			for (int i = 0; i < num_frus; i++) {
				try {
					int value1 = parseInt(fru[i]);
					fruCheckpoints.add(new DrtGlutFruCheckpoint(value1, -1));
				} catch (NumberFormatException nfe) {
					Logger.report(nfe);
				}
			}
		}

		public int getIndex() {
			return index;
		}

		public int getNumFrus() {
			return num_frus;
		}

		public int getFlags() {
			return flags;
		}

		public String getChkpt_verify_checkpoint() {
			return chkpt_verify_checkpoint;
		}

		public int getAddressOffset() {
			return address_offset;
		}

		public String getLuWwnNportBytes() {
			return lu_wwn_nport_bytes;
		}

		public String getLuWwnNodeBytes() {
			return lu_wwn_node_bytes;
		}

		public int getCapacity() {
			return capacity;
		}

		public int getSectorsPerElement() {
			return sectors_per_element;
		}

		public DrtGlutFruCheckpoint findFru(DrtFru fru) {
			for (int i = 0; i < fruCheckpoints.size(); i++) {
				DrtGlutFruCheckpoint fruCP = (DrtGlutFruCheckpoint) fruCheckpoints
						.get(i);
				// Frus are matched by number alone.
				if (fruCP.getFru() == fru.getFru())
					return fruCP;
			}
			return null;
		}
	}
	/******************************************************************************
	 * class for containing a fru & its checkpoint within a GLUT entry
	 *******************************************************************************/
	public static class DrtGlutFruCheckpoint {
		int fru;
		int checkpoint;

		public DrtGlutFruCheckpoint(int f, int c) {
			fru = f;
			checkpoint = c;
		}

		public int getFru() {
			return fru;
		}
	}
	/******************************************************************************
	 * class for container each raid group within the DRT file
	 *******************************************************************************/
	public static class DrtRg {
		int index;
		ArrayList frus = new ArrayList();

		public DrtRg(int ind) {
			index = ind;
		}
		
		public void addFru(DrtFru fru) {
			frus.add(fru);
		}

		public ArrayList getFrus() {
			return frus;
		}

		public int getIndex() {
			return index;
		}
	}
	
	public DrtParser() {
		// Each header regex is the same as the first line regex of its group, so the line that
		// switches state is also the first line parsed for the entry.
		final String hdr_regex = "\\Aglut\\[(\\d*)\\].state.*\\Z";
		final int hdr_regexTokenCnt = 3;
		final String drt_glut_regex[] = { 
				"\\Aglut\\[(\\d*)\\].state.*\\Z",
				"\\Aglut\\[\\d*\\].fru\\[\\].\\s*(.*)\\s*\\Z",
				"\\Aglut\\[\\d*\\].hot_fru\\[\\].\\s*(.*)\\s*\\Z",
				"\\Aglut\\[\\d*\\].checkpoint\\[\\].\\s*(.*)\\s*\\Z",
				"\\Aglut\\[\\d*\\].num_frus.\\s*(\\d*)\\s*\\Z",
				"\\Aglut\\[\\d*\\].flags.\\s*(.*)\\s*\\Z",
				"\\Aglut\\[\\d*\\].chkpt_verify_checkpoint.\\s*(\\S*)",
				"\\Aglut\\[\\d*\\].address_offset.\\s*(\\S*)",
				"\\Aglut\\[\\d*\\].lu_wwn.nPort.bytes\\[\\].\\s*(\\S*)",
				"\\Aglut\\[\\d*\\].lu_wwn.node.bytes\\[\\].\\s*(\\S*)",
				"\\Aglut\\[\\d*\\].capacity.\\s*(\\S*)",
				"\\Aglut\\[\\d*\\].sectors_per_element.\\s*(\\S*)" 
		};

		// Create process actions for glut table - each glut entry
		ProcessActions glut_actions = new ProcessActions(drt_glut_regex) {
			void perform(ParseOp[] parseOps) {
				glut_table.add(new DrtGlut(parseOps));
				foundData = true;
				if (debug >= DEBUGALL) {
					System.out.print("glut_table: ");
					for (int i = 0; i < parseOps.length; i++) {
						System.out.print(parseOps[i].getString(0));
						System.out.print(" ");
					}
					System.out.println();
				}
			}
		};
		glut_actions.setReportMisses(false);
		glut_actions.setRepeat(true);
		StateMgmnt glut_state = new StateMgmnt(hdr_regex, hdr_regexTokenCnt, glut_actions);
		states.add(glut_state);
		// Create process actions for each raid group entry
		final String rg_hdr_regex = "\\Araid_group\\[(\\d)\\].state_flags.*\\Z";
		final int rg_hdr_regexTokenCnt = 3;
		final String drt_raid_group_regex[] = { 
				"\\Araid_group\\[(\\d*)\\].state_flags.*\\Z",
				"\\Araid_group\\[\\d*\\].num_disks.\\s*(\\d*)\\s*\\Z",
				"\\Araid_group\\[\\d*\\].disk_set\\[\\].\\s*(.*)\\s*\\Z"
		};
		ProcessActions raid_group_actions = new ProcessActions(
				drt_raid_group_regex) {
			void perform(ParseOp[] parseOps) {
				String name = parseOps[0].getString(0);
				String hdr = parseOps[1].getString(0);
				String value2 = parseOps[2].getString(0);
			}
		};
		raid_group_actions.setReportMisses(false);
		raid_group_actions.setRepeat(true);
		StateMgmnt rg_state = new StateMgmnt(rg_hdr_regex, rg_hdr_regexTokenCnt,
				raid_group_actions);
		states.add(rg_state);
		final String fru_hdr_regex =  "\\Afru_tbl\\[(\\d*)\\].state.*\\Z";
		final int fru_hdr_regexTokenCnt = 3;
		final String drt_fru_regex[] = { 
				"\\Afru_tbl\\[(\\d*)\\].state.*\\Z",
				"\\Afru_tbl\\[\\d*\\].capacity.\\s*(\\S*)\\s*\\Z",
				"\\Afru_tbl\\[\\d*\\].num_luns.\\s*(\\d*)\\s*\\Z",
				"\\Afru_tbl\\[\\d*\\].real_fru.\\s*(\\d*)\\s*\\Z",
				"\\Afru_tbl\\[\\d*\\].(?:fru_)?flags.\\s*([a-zA-Zx\\d]*)\\s*.*\\Z"
			};
		// Create process actions for fru table - each fru entry
		ProcessActions fru_actions = new ProcessActions(drt_fru_regex) {
			void perform(ParseOp[] parseOps) {
				currentFru = new DrtFru(parseOps);
				fru_table.add(currentFru);
				foundData = true;
				if (debug >= DEBUGALL) {
					System.out.print("fru_table: ");
					for (int i = 0; i < parseOps.length; i++) {
						System.out.print(parseOps[i].getString(0));
						System.out.print(", ");
					}
					System.out.println();
				}
			}
		};
		// Unset fru flags are reported, because the flags line is matched optionally as either
		// flags or fru_flags.
		fru_actions.getParseOps()[4].setReportUnset(true);
		fru_actions.setReportMisses(false);
		fru_actions.setRepeat(true);
		StateMgmnt fru_state = new StateMgmnt(fru_hdr_regex, fru_hdr_regexTokenCnt, fru_actions);
		states.add(fru_state);
		final String partition_hdr_regex = "\\Afru_tbl\\[\\d*\\].partition_table\\[(\\d*)\\].lun.*\\Z";
		final int partition_hdr_regexTokenCnt = 3;
		final String drt_partition_regex[] = { 
				"\\Afru_tbl\\[\\d*\\].partition_table\\[(\\d*)\\].lun\\s+=\\s+(\\d+).*\\Z",
				"\\Afru_tbl\\[\\d*\\].partition_table\\[\\d*\\]..*flags =\\s*(\\S*)\\s*.*\\s*\\Z",
				"\\Afru_tbl\\[\\d*\\].partition_table\\[\\d*\\].checkpoint\\s*=\\s(\\S*)\\s*\\Z"
			};
		ProcessActions partition_actions = new ProcessActions(drt_partition_regex) {
			void perform(ParseOp[] parseOps) {
				DrtFruPartition partition = new DrtFruPartition(parseOps);
				// Partitions attach to whichever fru was parsed last, so a partition that appears
				// before any fru_tbl entry fails with a NullPointerException.
				currentFru.addPartition(partition);
				foundData = true;
				if (debug >= DEBUGALL) {
					System.out.print("fru Partition: ");
					for (int i = 0; i < parseOps.length; i++) {
						System.out.print(parseOps[i].getString(0));
						System.out.print(" ");
					}
					System.out.println();
				}
			}
		};
		partition_actions.setReportMisses(false);
		partition_actions.setRepeat(true);
		partition_actions.getParseOps()[0].setNoValues(2);
		StateMgmnt partition_state = new StateMgmnt(partition_hdr_regex, partition_hdr_regexTokenCnt,
						partition_actions);
		states.add(partition_state);
	}	
}
