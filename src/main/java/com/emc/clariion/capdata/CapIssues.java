/*
 * Runs rule checks over one CapObject snapshot of a storage system and turns each condition found
 * into a CapIssue on the snapshot's issue list. Analyze_Issues drives a pass: it clears the list,
 * replays cached issues, then builds a fresh instance whose createCheckExecutors registers one
 * walker per object class and whose createIssueChecks registers the rules with the shared
 * ProcessIssueChecks, and runs them for a report-type bitmask. Host checks record single-SP issues
 * in two per-SP maps, which _removeSpuriousHAIssues reads afterwards to drop issues seen on both
 * SPs. Analyze_FBIData, HA report capture and the log assessment run last, each in its own try
 * block, so a failure in one is logged and the later steps still run.
 */
package com.emc.clariion.capdata;

import HealthCheck.HealthReport;
import HealthCheck.HealthReportConfig;

import com.emc.clariion.capdata.IssueManagement.Category;
import com.emc.clariion.capdata.IssueManagement.CheckIssue;
import com.emc.clariion.capdata.IssueManagement.CheckIssues;
import com.emc.clariion.capdata.IssueManagement.ICapIssues;
import com.emc.clariion.capdata.IssueManagement.ICheckIssue;
import com.emc.clariion.capdata.IssueManagement.IssueStateSelector;
import com.emc.clariion.capdata.IssueManagement.ProcessIssueChecks;
import com.emc.clariion.capdata.IssueManagement.Severity;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.core.servicemgr.FxServiceFactory;
import com.emc.navisphere.service.svcframework.ArrayModelDB.ArrayModel;
import com.emc.navisphere.service.svcframework.ArrayModelDB.ParseArrayModelXML;
import com.emc.navisphere.service.svcframework.utility.Attribute;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.Obj;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class contains functions for analyzing the data within a CapObject
 * to identify situations that may require attention on the customers
 * part.  Each check produces CapIssue objects describing the issue
 * and possibly a remedy if one can reasonably be determined.
 */
public class CapIssues implements com.emc.clariion.capdata.IssueManagement.ICapIssues{
	
	/**
	 * Report types are single bits so they can be ORed into a mask; every check here is registered
	 * for ALLREPORTS, which is 1 | 2 | 4 = 7.
	 */
	public static final int CAPREPORT = 1;
	public static final int CHCREPORT = 2;
	public static final int FCOREPORT = 4;
	public static final int ALLREPORTS = (CAPREPORT | CHCREPORT | FCOREPORT);
	/**
	 * A host whose single HBA has a UID starting with this prefix gets problem 27445 instead of
	 * 27426 in the host check.
	 */
	public static final String HBA_IQN = "iqn.";
	public static final int MAXIMUM_DRIVES_LIMIT = 24;
	
	private static final Debuggable _debug = new Debuggable(CapIssues.class.getName(),true);
	/**
	 * Holds the selectors and checks registered by createCheckExecutors and createIssueChecks;
	 * both must run before processIssueChecks or there is nothing to dispatch.
	 */
	private ProcessIssueChecks _checks;
	
	/**
	 * Per-SP buckets of host issues for HBAs whose UID has the configured WWN prefix, keyed by the
	 * first 24 UID characters. They live as long as this instance, so they accumulate across every
	 * host checked in one pass.
	 */
	private Map<String,Vector<CapIssue>> _clariion_to_spa = 
		new HashMap<String,Vector<CapIssue>>();
	private Map<String,Vector<CapIssue>> _clariion_to_spb = 
		new HashMap<String,Vector<CapIssue>>();
	
	/**
	 * Private: instances are only built inside Analyze_Issues, so the per-SP maps start empty for
	 * each analysis pass.
	 */
	private CapIssues() {
		_checks = new ProcessIssueChecks();
	}
	
	/**
	 * Appends the issue to the bucket for the UID's first 24 characters, creating the bucket on
	 * first use; two UIDs sharing that prefix land in one bucket. The UID must be at least 24
	 * characters long, or substring throws StringIndexOutOfBoundsException.
	 */
	private void _addClariiToClariiIssue(Map<String,Vector<CapIssue>> server_to_spa_or_spb,String hbauid ,CapIssue issue) {
		Vector<CapIssue> issues = server_to_spa_or_spb.get(hbauid.substring(0,24));
		if (issues == null) {
			issues = new Vector<CapIssue>();
			server_to_spa_or_spb.put(hbauid.substring(0,24),issues);
		}
		issues.addElement(issue);
	}
	
	/**
	 * Hands the snapshot and report mask to ProcessIssueChecks, which pairs each registered check
	 * with the selector for its class name.
	 */
	public void processIssueChecks(CapObject cobj, int type) {
		_checks.processIssueChecks(cobj, type);
	}
	
	/**
	 * Returns the adjust value of the severity whose name matches case-insensitively, or 0 when
	 * none matches; the severity string must not be null. ORing onto 0 just yields that single
	 * value.
	 */
	public static int getAdjust(String severity){
		int result = 0;
		if (severity.equalsIgnoreCase(SEV_INFO.getSeverity()))        result=result | SEV_INFO.getAdjust();
		else if (severity.equalsIgnoreCase(SEV_WARN.getSeverity()))   result=result | SEV_WARN.getAdjust();
		else if (severity.equalsIgnoreCase(SEV_CRIT.getSeverity()))   result=result | SEV_CRIT.getAdjust();
		return result;
	}
	
	/**
	 * Passes every element of the vector, nulls included, to the check together with its position,
	 * and collects the check's issues after each true result. Each check below therefore guards
	 * against null itself.
	 */
	private static void processVector(ArrayList<CapIssue> array, 
			                          final CapObject cobj,
			                          Vector v, final ICheckIssue check) {
		Iterator itr = v.iterator();
		int index = 0;
		while (itr.hasNext()) {
			if (check.check(cobj,itr.next(),index++))
			    array.addAll(check.getIssues());
		}
	}

	/**
	 * Registers one selector per checked class; each selector walks its part of the Cap and
	 * gathers the issues that a check reports for each object it is handed.
	 */
	private void createCheckExecutors() {
		// Whole-array checks receive the Cap itself with index -1, which is why those checks can
		// cast obj to Cap.
		_checks.addStateSelector(new IssueStateSelector(Cap.class.getName(),"") {
			public ArrayList<CapIssue> checkCondition(CapObject cobj,ICheckIssue check) {
				ArrayList<CapIssue> array = new ArrayList<CapIssue>();
				if (check.check(cobj,cobj.getCap(),-1))
			       array.addAll(check.getIssues());
				return array;
			}
		});
		// The same check runs once for SP A and once for SP B; issues from both runs go into one
		// list.
		_checks.addStateSelector(new IssueStateSelector(CapSp.class.getName(),"") {
			public ArrayList<CapIssue> checkCondition(CapObject cobj,ICheckIssue check) {
				ArrayList<CapIssue> array = new ArrayList<CapIssue>();
				if (check.check(cobj,cobj.getCap().getSpA(),-1))
				       array.addAll(check.getIssues());
				if (check.check(cobj,cobj.getCap().getSpB(),-1))
				       array.addAll(check.getIssues());
				return array;
			}
		});
		// Ports of both SPs are checked, each with its position in its own SP's port vector as the
		// index, and null slots are skipped. The port-count check below relies on that index.
		_checks.addStateSelector(new IssueStateSelector(CapPort.class.getName(),"") {
			public void processPorts(ArrayList<CapIssue> result, 
					                 CapObject cobj, 
                                     Vector<CapPort> plist,
                                     final ICheckIssue check) {
				for (int i=0; i < plist.size(); i++) {
					CapPort port = plist.get(i);
					if ((port != null) && check.check(cobj,port,i))
						result.addAll(check.getIssues());
				}
			}
			
			public ArrayList<CapIssue> checkCondition(CapObject cobj,ICheckIssue check) {
				ArrayList<CapIssue> array = new ArrayList<CapIssue>();
				processPorts(array,cobj,cobj.getCap().getSpA().getPorts(),check);
				processPorts(array,cobj,cobj.getCap().getSpB().getPorts(),check);
				return array;
			}
		});
		// Disks, storage groups, LUNs, CRUs, hosts, RAID groups and thin LUNs are all walked the
		// same way through processVector, so index is the vector position.
		_checks.addStateSelector(new IssueStateSelector(CapDisk.class.getName(),"") {
			public ArrayList<CapIssue> checkCondition(CapObject cobj,ICheckIssue check) {
				ArrayList<CapIssue> array = new ArrayList<CapIssue>();
				processVector(array,cobj,cobj.getCap().getDisks(),check);
				return array;
			}			
		});
		_checks.addStateSelector(new IssueStateSelector(CapStorageGroup.class.getName(),"") {
			public ArrayList<CapIssue> checkCondition(CapObject cobj,ICheckIssue check) {
				ArrayList<CapIssue> array = new ArrayList<CapIssue>();
				processVector(array,cobj,cobj.getCap().getStorageGroups(),check);
				return array;
			}
		});
		_checks.addStateSelector(new IssueStateSelector(CapLun.class.getName(),"") {
			public ArrayList<CapIssue> checkCondition(CapObject cobj,ICheckIssue check) {
				ArrayList<CapIssue> array = new ArrayList<CapIssue>();
				processVector(array,cobj,cobj.getCap().getLuns(),check);
				return array;
			}
		});
		_checks.addStateSelector(new IssueStateSelector(CapCrus.class.getName(),"") {
			public ArrayList<CapIssue> checkCondition(CapObject cobj,ICheckIssue check) {
				ArrayList<CapIssue> array = new ArrayList<CapIssue>();
				processVector(array,cobj,cobj.getCap().getCrus(),check);
				return array;
			}
		});
		_checks.addStateSelector(new IssueStateSelector(CapHost.class.getName(),"") {
			public ArrayList<CapIssue> checkCondition(CapObject cobj,ICheckIssue check) {
				ArrayList<CapIssue> array = new ArrayList<CapIssue>();
				processVector(array,cobj,cobj.getCap().getHosts(),check);
				return array;
			}
		});
		_checks.addStateSelector(new IssueStateSelector(CapRaidGroup.class.getName(),"") {
			public ArrayList<CapIssue> checkCondition(CapObject cobj,ICheckIssue check) {
				ArrayList<CapIssue> array = new ArrayList<CapIssue>();
				processVector(array,cobj,cobj.getCap().getRaidGroups(),check);
				return array;
			}
		});
		// Resume checks are handed the same CRU vector; the checks registered for this class test
		// instanceof before casting.
		_checks.addStateSelector(new IssueStateSelector(CapCrusResume.class.getName(),"") {
			public ArrayList<CapIssue> checkCondition(CapObject cobj,ICheckIssue check) {
				ArrayList<CapIssue> array = new ArrayList<CapIssue>();
				processVector(array,cobj,cobj.getCap().getCrus(),check);
				return array;
			}
		});
		// Thin pools come from a map, so their order is the map's iteration order and no position
		// is passed (-1).
		_checks.addStateSelector(new IssueStateSelector(CapThinStoragePool.class.getName(),"") {
			public ArrayList<CapIssue> checkCondition(CapObject cobj,ICheckIssue check) {
				ArrayList<CapIssue> array = new ArrayList<CapIssue>();
				for (CapThinStoragePool pool : cobj.getCap().getThinStoragePools().values()) {
					if (pool != null && check.check(cobj,pool,-1))
						array.addAll(check.getIssues());
				}
				return array;
			}
		});
		_checks.addStateSelector(new IssueStateSelector(CapThinLun.class.getName(),"") {
			public ArrayList<CapIssue> checkCondition(CapObject cobj,ICheckIssue check) {
				ArrayList<CapIssue> array = new ArrayList<CapIssue>();
				processVector(array,cobj,cobj.getCap().getThinLuns(),check);
				return array;
			}
		});
	}
	
	public void createIssueChecks() {
		// Flags an SP whose serial number contains a dash; the issue carries only the defaults set
		// up by the CheckIssue constructor arguments.
		_checks.addIssueCheck(new CheckIssue(CapSp.class.getName(),"",SEV_INFO,CAT001,27393,ALLREPORTS) {
			public boolean check(CapObject cobj,Object obj,int index) {
				CapSp sp = (CapSp) obj;
				if ((sp != null)  && (sp.getSerialNumber().indexOf("-") != -1)){
				   createDefaultIssue();
				   return true;
				}
				return false;
			}
		});

		// System fault LED reported as "on" (any case) gives a critical issue naming the SP letter
		// in component arg0.
		_checks.addIssueCheck(new CheckIssue(CapSp.class.getName(),"",SEV_CRIT,CAT002,27394,ALLREPORTS) {
			public boolean check(CapObject cobj,Object obj,int index) {
				CapSp sp = (CapSp) obj;
				if ((sp != null) && sp.getSystemFaultLED().equalsIgnoreCase("on")){
					createDefaultIssue();
					getIssue().getComponentNode().setAttribute("msg","CAP_SP");
					getIssue().getComponentNode().addAttribute("arg0",Character.toString(sp.getSpId()));
					return true;
				}
				return false;
			}
		});

		// Any SP with free memory above zero is reported as a cache warning.
		_checks.addIssueCheck(new CheckIssue(CapSp.class.getName(),"",SEV_WARN,CAT001,27395,ALLREPORTS) {
			public boolean check(CapObject cobj,Object obj,int index) {
				CapSp sp = (CapSp) obj;
				if ((sp != null) && sp.getFreememory() > 0){
					createDefaultIssue();
					String spId = Character.toString(sp.getSpId());
					getIssue().getComponentNode().setAttribute("msg","CAP_Cache");
					getIssue().getComponentNode().addAttribute("arg0", spId);
					return true;
				}
				return false;
			}
		});
		// Warns only when all of these hold: no RAID3 memory on this SP, at least one RAID3 LUN on
		// the array, and an SP model string containing "4500" or "4700".
		_checks.addIssueCheck(new CheckIssue(CapSp.class.getName(),"",SEV_WARN,CAT001,27396,ALLREPORTS) {
			public boolean check(CapObject cobj,Object obj,int index) {
				CapSp sp = (CapSp) obj;
				if ((sp != null) && (sp.getR3MemorySize() <= 0) && lunsUsingRaid3(cobj) && ((sp.getModel().indexOf("4500") > -1) || (sp.getModel().indexOf("4700") > -1 ))  ){
					createDefaultIssue();
					String spId = Character.toString(sp.getSpId());
					getIssue().getComponentNode().setAttribute("msg","CAP_Cache");
					getIssue().getComponentNode().addAttribute("arg0", spId);
					return true;
				}
				return false;
			}
		});
		// Read cache, write cache and write-cache mirroring each have their own critical check,
		// all reporting the SP letter as component arg0.
		_checks.addIssueCheck(new CheckIssue(CapSp.class.getName(),"",SEV_CRIT,CAT001,27397,ALLREPORTS) {
			public boolean check(CapObject cobj,Object obj,int index) {
				CapSp sp = (CapSp) obj;
				if ((sp != null) && sp.getReadCacheState().equalsIgnoreCase("disabled")){
					createDefaultIssue();
					String spId = Character.toString(sp.getSpId());
					getIssue().getComponentNode().setAttribute("msg","CAP_Cache");
					getIssue().getComponentNode().addAttribute("arg0", spId);
					return true;
				}
				return false;
			}
		});
		_checks.addIssueCheck(new CheckIssue(CapSp.class.getName(),"",SEV_CRIT,CAT001,27398,ALLREPORTS) {
			public boolean check(CapObject cobj,Object obj,int index) {
				CapSp sp = (CapSp) obj;
				if ((sp != null) && sp.getWriteCacheState().equalsIgnoreCase("disabled")){
					createDefaultIssue();
					String spId = Character.toString(sp.getSpId());
					getIssue().getComponentNode().setAttribute("msg","CAP_Cache");
					getIssue().getComponentNode().addAttribute("arg0", spId);
					return true;
				}
				return false;
			}
		});
		_checks.addIssueCheck(new CheckIssue(CapSp.class.getName(),"",SEV_CRIT,CAT001,27399,ALLREPORTS) {
			public boolean check(CapObject cobj,Object obj,int index) {
				CapSp sp = (CapSp) obj;
				if ((sp != null) && sp.getWriteCacheMirrored().equalsIgnoreCase("no")){
					createDefaultIssue();
					String spId = Character.toString(sp.getSpId());
					getIssue().getComponentNode().setAttribute("msg","CAP_Cache");
					getIssue().getComponentNode().addAttribute("arg0", spId);
					return true;
				}
				return false;
			}
		});
		// Flags an SP network name that still contains a space after trimming, so leading and
		// trailing blanks alone do not trigger it; the name is not null-checked here.
		_checks.addIssueCheck(new CheckIssue(CapSp.class.getName(),"",SEV_CRIT,CAT001,27443,ALLREPORTS) {
                        public boolean check(CapObject cobj,Object obj,int index) {
                                CapSp sp = (CapSp) obj;
                                if (sp.getNetName().trim().contains(" ")) {
                                        createDefaultIssue();
                                        getIssue().getComponentNode().setAttribute("msg","CAP_SP");
                                        getIssue().getComponentNode().addAttribute("arg0", sp.getNetName());
                                        return true;
                                }
                                return false;
                        }
                });

		/**
		 * ----------------------------------------------------
		 * CapPort list
		 * ----------------------------------------------------
		 */
		_checks.addIssueCheck(new CheckIssue(CapPort.class.getName(),"",SEV_INFO,CAT003,27400,ALLREPORTS) {
			// Raises a port issue when the port's position is beyond the owning SP's highest port
			// index. For example, with getMaxPortIndex() = 3 a port at position 4 reports
			// component arg0 "4" and problem arg1 "3".
			public boolean check(CapObject cobj,Object obj,int index) {
				CapPort port = (CapPort) obj;
				// Finds which SP owns the port: SP A first, then SP B.
				CapSp sp = cobj.getCap().getSpA();
				if (!sp.hasPort(port)) {
					// then try SP B
					sp = cobj.getCap().getSpB();
					if (!sp.hasPort(port)) sp = null;
				}
				int count = sp.getMaxPortIndex();
				if (index > count){
					this.createDefaultIssue();
					this.getIssue().getComponentNode().setAttribute("msg","CAP_SPPort");
					this.getIssue().getComponentNode().addAttribute("arg0",Integer.toString(index));
					String spLetter = (sp == null) ? " " : Character.toString(sp.getSpId());
					this.getIssue().getProblemNode().addAttribute("arg1",Integer.toString(count));
					this.getIssue().getProblemNode().addAttribute("arg0",spLetter);
					return true;
				}
				return false;
			}
		});


	_checks.addIssueCheck(new CheckIssue(CapDisk.class.getName(),"",SEV_CRIT,CAT002,27401,ALLREPORTS) {
		public boolean check(CapObject cobj,Object obj,int index) {
			CapDisk disk = (CapDisk) obj;
			if (disk != null){
			// A non-spare disk is critical unless its state is one of the listed healthy or
			// transitional states; "Probation" and "Transitioning" are excluded here because the
			// 27441 check reports them as warnings.
			if (   (!disk.isHotSpare()) &&
					(!disk.getState().equalsIgnoreCase("Empty")) &&
					(!disk.getState().equalsIgnoreCase("Unbound")) &&
					(!disk.getState().equalsIgnoreCase("Enabled")) &&
					(!disk.getState().equalsIgnoreCase("Binding")) &&
					(!disk.getState().equalsIgnoreCase("Proactively Hot Sparing")) &&
					(!disk.getState().equalsIgnoreCase("Probation")) &&
					(!disk.getState().equalsIgnoreCase("Transitioning")) &&
					(!disk.getState().equalsIgnoreCase("Rebuilding"))){
					createDefaultIssue();
					getIssue().getComponentNode().setAttribute("msg","CAP_HDA");
					getIssue().getComponentNode().addAttribute("arg0",Integer.toString(disk.getBus()));
					getIssue().getComponentNode().addAttribute("arg1",Integer.toString(disk.getEnclosure()));
					getIssue().getComponentNode().addAttribute("arg2",Integer.toString(disk.getSlot()));
					return true;
					}
				}
				return false;
			}
		});
		
		// Reports disks whose hot spare is in use, with bus, enclosure and slot as component
		// arguments.
		_checks.addIssueCheck(new CheckIssue(CapDisk.class.getName(),"",SEV_CRIT,CAT002,27402,ALLREPORTS) {
			public boolean check(CapObject cobj,Object obj,int index) {
				CapDisk disk = (CapDisk) obj;
				if ((disk != null) && disk.hotSpareInUse()){
				   createDefaultIssue();
				   getIssue().getComponentNode().setAttribute("msg","CAP_HDA");
				   getIssue().getComponentNode().addAttribute("arg0",Integer.toString(disk.getBus()));
				   getIssue().getComponentNode().addAttribute("arg1",Integer.toString(disk.getEnclosure()));
				   getIssue().getComponentNode().addAttribute("arg2",Integer.toString(disk.getSlot()));
	               return true;
				}
				return false;
			}
		});
		
		// Warns when a disk is copying to a hot spare and its replacing field names a real target,
		// meaning it is not "UNSET", "Unknown", "Inactive" or empty.
		_checks.addIssueCheck(new CheckIssue(CapDisk.class.getName(),"",SEV_WARN,CAT002,27440,ALLREPORTS) {
			public boolean check(CapObject cobj,Object obj,int index) {
			CapDisk disk = (CapDisk) obj;
			if ((disk != null) && !disk.getReplacing().equalsIgnoreCase("UNSET") && 
					!disk.getReplacing().equalsIgnoreCase("Unknown") && 
					!disk.getReplacing().equalsIgnoreCase("Inactive") && 
					(disk.getState().toLowerCase().startsWith("copying to hot spare")) && 
					(disk.getReplacing().length() != 0)) {
				createDefaultIssue();
				getIssue().getComponentNode().setAttribute("msg","CAP_HDA");
				getIssue().getComponentNode().addAttribute("arg0",Integer.toString(disk.getBus()));
				getIssue().getComponentNode().addAttribute("arg1",Integer.toString(disk.getEnclosure()));
				getIssue().getComponentNode().addAttribute("arg2",Integer.toString(disk.getSlot()));
				return true;
			}
			return false;
		}
		});
		
		// Probation and Transitioning disks get only a warning, in place of the critical issue
		// from 27401.
		_checks.addIssueCheck(new CheckIssue(CapDisk.class.getName(),"",SEV_WARN,CAT002,27441,ALLREPORTS) {
			public boolean check(CapObject cobj,Object obj,int index) {
			CapDisk disk = (CapDisk) obj;
			if ((disk != null) && (disk.getState().equalsIgnoreCase("Probation") || 
			disk.getState().equalsIgnoreCase("Transitioning"))) {
				createDefaultIssue();
				getIssue().getComponentNode().setAttribute("msg","CAP_HDA");
				getIssue().getComponentNode().addAttribute("arg0",Integer.toString(disk.getBus()));
				getIssue().getComponentNode().addAttribute("arg1",Integer.toString(disk.getEnclosure()));
				getIssue().getComponentNode().addAttribute("arg2",Integer.toString(disk.getSlot()));
				return true;
			}
			return false;
		}
		});


	// A storage group with no HBA paths gets 27406; zero is even, so such a group does not also
	// trigger the odd-count check that follows.
	_checks.addIssueCheck(new CheckIssue(CapStorageGroup.class.getName(),"",SEV_INFO,CAT004,27406,ALLREPORTS) {
		public boolean check(CapObject cobj,Object obj,int index) {
			CapStorageGroup sg = (CapStorageGroup) obj;
			if ((sg !=  null) && sg.getHbaPathCount() == 0){
				createDefaultIssue();
				getIssue().getComponentNode().setAttribute("msg","CAP_Storage_Group");
				getIssue().getComponentNode().addAttribute("arg0",sg.getName());
				return true;
			}
			return false;
		}
	});

	// Odd path counts are flagged, e.g. 3 paths gives 3 % 2 = 1; paths are expected in pairs.
	_checks.addIssueCheck(new CheckIssue(CapStorageGroup.class.getName(),"",SEV_INFO,CAT004,27407,ALLREPORTS) {
		public boolean check(CapObject cobj,Object obj,int index) {
			CapStorageGroup sg = (CapStorageGroup) obj;
			if ((sg !=  null) && sg.getHbaPathCount() % 2 != 0){
				createDefaultIssue();
				getIssue().getComponentNode().setAttribute("msg","CAP_Storage_Group");
				getIssue().getComponentNode().addAttribute("arg0",sg.getName());
				return true;
			}
			
			return false;
		}
	});
	
	/**
	 * ----------------------------------------------------
	 * CapLun list
	 * ----------------------------------------------------
	 */

	_checks.addIssueCheck(new CheckIssue(CapLun.class.getName(),"",SEV_CRIT,CAT004,27408,ALLREPORTS) {
		// LUN hard and soft error counts each get their own check; any count above zero raises it,
		// critical for hard and warning for soft.
		public boolean check(CapObject cobj,Object obj,int index) {
			CapLun lun = (CapLun) obj;
			if (lun != null){
				if (lun.getHardErrors() > 0) {
					createDefaultIssue();
					getIssue().getComponentNode().setAttribute("msg","CAP_LUN");
					getIssue().getComponentNode().addAttribute("arg0",Integer.toString(lun.getIndex()));
					return true;
				}
			}
			return false;
		}
	});
	
	_checks.addIssueCheck(new CheckIssue(CapLun.class.getName(),"",SEV_WARN,CAT004,27409,ALLREPORTS) {
		public boolean check(CapObject cobj,Object obj,int index) {
			CapLun lun = (CapLun) obj;
			if (lun != null){
				if (lun.getSoftErrors() > 0) {
					createDefaultIssue();
					getIssue().getComponentNode().setAttribute("msg","CAP_LUN");
					getIssue().getComponentNode().addAttribute("arg0",Integer.toString(lun.getIndex()));
					return true;
				}
			}
			return false;
		}
	});
	
	// Critical when the LUN state is outside Bound, Transitioning, Binding and Expanding, compared
	// case-insensitively.
	_checks.addIssueCheck(new CheckIssue(CapLun.class.getName(),"",SEV_CRIT,CAT004,27410,ALLREPORTS) {
		public boolean check(CapObject cobj,Object obj,int index) {
			CapLun lun = (CapLun) obj;
			if (lun != null){
				if (  (!lun.getState().equalsIgnoreCase("Bound")) &&
					   !lun.getState().equalsIgnoreCase("Transitioning") &&
					   !lun.getState().equalsIgnoreCase("Binding") &&
					   !lun.getState().equalsIgnoreCase("Expanding") ){
						createDefaultIssue();
						getIssue().getComponentNode().setAttribute("msg","CAP_LUN");
						getIssue().getComponentNode().addAttribute("arg0",Integer.toString(lun.getIndex()));
						return true;
				}
			}
			return false;
		}
	});
	
	/*
	 * LUN Not Owned By Default Owner
	 */
	_checks.addIssueCheck(new CheckIssue(CapLun.class.getName(),"",SEV_WARN,CAT004,27412,ALLREPORTS) {
		// Reports a LUN whose current SP differs from its default SP, skipping RAID type "Hot" and
		// LUNs inside a metaLUN.
		public boolean check(CapObject cobj,Object obj,int index) {
			CapLun lun = (CapLun) obj;
			if ((lun != null) && (lun.getCurrentSp() != lun.getDefaultSp()) && (!lun.getRaidType().equalsIgnoreCase("Hot") && !cobj.getCap().isLunInMetalun(lun.getIndex()))){
				// A current SP of 'X' switches the issue to problem 27411; any other mismatch
				// keeps the check's own problem number.
				if (lun.getCurrentSp() == 'X'){
				   createDefaultIssue(27411 /*Trespass via Host */);
				   getIssue().getComponentNode().setAttribute("msg","CAP_LUN");
				   getIssue().getComponentNode().addAttribute("arg0",Integer.toString(lun.getIndex()));
				   return true;
			    } else {
					createDefaultIssue();
					getIssue().getComponentNode().setAttribute("msg","CAP_LUN");
					getIssue().getComponentNode().addAttribute("arg0",Integer.toString(lun.getIndex()));
					return true;
			    }
				
			}
			return false;
		}
	});
	
	/*
	 * LUNs using Auto Assign
	 */
	_checks.addIssueCheck(new CheckIssue(CapLun.class.getName(),"",SEV_WARN,CAT004,27413,ALLREPORTS) {
		// Warns on LUNs with auto assign enabled, except those fc4700Psm accepts and members of a
		// metaLUN.
		public boolean check(CapObject cobj,Object obj,int index) {
			CapLun lun = (CapLun) obj;
			// The metaLUN and fc4700Psm checks here use lun.getIndex(), not the vector
			// position index.
			boolean hasIssue = (lun != null) && ((lun.getAutoAssign().equalsIgnoreCase("enabled") && fc4700Psm(cobj,lun.getIndex()) == false && !cobj.getCap().isLunInMetalun(lun.getIndex())));
			if (hasIssue){
				createDefaultIssue();
				getIssue().getComponentNode().setAttribute("msg","CAP_LUN");
				getIssue().getComponentNode().addAttribute("arg0",Integer.toString(lun.getIndex()));
				return true;
			}
			return false;
		}
	});

	/*
	 * LUN Write Cache Disabled
	 */
	_checks.addIssueCheck(new CheckIssue(CapLun.class.getName(),"",SEV_WARN,CAT004,27414,ALLREPORTS) {
		// Write cache disabled is only reported outside fc4700Psm LUNs and for RAID types other
		// than Hot, RAID3 and DISK; the read-cache check below applies the same exclusions.
		public boolean check(CapObject cobj,Object obj,int index) {
			CapLun lun = (CapLun) obj;
			if ((lun != null) && lun.getWriteCache().equalsIgnoreCase("disabled") && !fc4700Psm(cobj,lun.getIndex())){
				if (!lun.getRaidType().equalsIgnoreCase("Hot") &&
					!lun.getRaidType().equalsIgnoreCase("RAID3") &&
					!lun.getRaidType().equalsIgnoreCase("DISK")){
					createDefaultIssue();
					getIssue().getComponentNode().setAttribute("msg","CAP_LUN");
					getIssue().getComponentNode().addAttribute("arg0",Integer.toString(lun.getIndex()));
					return true;
				}
			}
			return false;
		}
	});
	
	/*
	 * LUN Read Cache Disabled
	 */
	_checks.addIssueCheck(new CheckIssue(CapLun.class.getName(),"",SEV_WARN,CAT004,27415,ALLREPORTS) {
		public boolean check(CapObject cobj,Object obj,int index) {
			CapLun lun = (CapLun) obj;
			if ((lun != null) && lun.getReadCache().equalsIgnoreCase("disabled") && !fc4700Psm(cobj,lun.getIndex())){
				if (!lun.getRaidType().equalsIgnoreCase("Hot") &&
					!lun.getRaidType().equalsIgnoreCase("RAID3") &&
					!lun.getRaidType().equalsIgnoreCase("DISK")){
					createDefaultIssue();
					getIssue().getComponentNode().setAttribute("msg","CAP_LUN");
					getIssue().getComponentNode().addAttribute("arg0",Integer.toString(lun.getIndex()));
					return true;
				}
			}
			return false;
		}
	});
	
	/*
	 * Auto Trespass Enabled
	 */
	_checks.addIssueCheck(new CheckIssue(CapLun.class.getName(),"",SEV_WARN,CAT004,27416,ALLREPORTS) {
		// Auto trespass enabled is reported except for fc4700Psm LUNs, hot spare LUNs and metaLUN
		// members.
		public boolean check(CapObject cobj,Object obj,int index) {
			CapLun lun = (CapLun) obj;
			if (lun != null){
				if ((lun.getAutoTrespass().equalsIgnoreCase("enabled")) && !fc4700Psm(cobj,lun.getIndex()) && !lun.isHotSpareLun() && !cobj.getCap().isLunInMetalun(lun.getIndex())){
					createDefaultIssue();
					getIssue().getComponentNode().setAttribute("msg","CAP_LUN");
					getIssue().getComponentNode().addAttribute("arg0",Integer.toString(lun.getIndex()));
					return true;
				}
			}
			return false;
		}
	});
	
	
	/*
	 * Sniffer disabled or unexpected sniffer rate
	 */
	if (!utils.getIsNST()) {
		// Registered only when utils.getIsNST() is false, so the sniffer check is absent in that
		// mode.
		_checks.addIssueCheck(new CheckIssue(CapLun.class.getName(),"",SEV_WARN,CAT001,27417,ALLREPORTS) {
			public boolean check(CapObject cobj,Object obj,int index) {
			CapLun lun = (CapLun) obj;
			if (lun != null){
				// The expected sniffer rate depends on the array base version: 5 below major
				// version 19, 10 from 19 on.
				int expectedValue = -1;
				if (cobj.getCap().getBaseMajorVersion() < 19)
					expectedValue = 5;
				else
					expectedValue = 10;
				String recoveryPriority = lun.getSnifferState().toLowerCase();
				int priority = lun.getSnifferRate();
				String raidType = lun.getRaidType();
				
				// A disabled sniffer state takes precedence and returns the check's own problem,
				// so a disabled LUN never also gets 27418.
				if(recoveryPriority.indexOf("disabled") != -1) {
					createDefaultIssue();
					getIssue().getComponentNode().setAttribute("msg","CAP_LUN");
					getIssue().getComponentNode().addAttribute("arg0",Integer.toString(lun.getIndex()));
					return true;
				}
				else if ((priority != expectedValue) && (priority != -1) && !(raidType.equalsIgnoreCase("Hot")) || (priority != 254) && (priority != -1) && (raidType.equalsIgnoreCase("Hot"))) {
					createDefaultIssue(27418);
					getIssue().getComponentNode().setAttribute("msg","CAP_LUN");
					getIssue().getComponentNode().addAttribute("arg0",Integer.toString(lun.getIndex()));
					return true;
				}
				
			}
			return false;
			}
		});
	}
	
	
	// Warns when the array's base software is not committed.
	_checks.addIssueCheck(new CheckIssue(Cap.class.getName(),"",SEV_WARN,CAT001,27419,ALLREPORTS) {
		public boolean check(CapObject cobj,Object obj,int index) {
			if ((cobj!=null) && (!cobj.getCap().getBaseCommitted())){
				createDefaultIssue();
				return true;
			}
			return false;
		}
	});
	
	// One whole-array pass that can emit several issues: empty enclosures, bus imbalance and
	// enclosure fault states.
	_checks.addIssueChecks(new CheckIssues(Cap.class.getName(),"",ALLREPORTS) {
		public boolean check(CapObject cobj,Object obj,int index){
			// Issues from any earlier call are discarded so the returned list reflects only this
			// snapshot.
			clearIssues();
			ParseArrayModelXML amXML = (ParseArrayModelXML) FxServiceFactory
					.getService("ParseArrayModelXMLService");
			Vector disks = cobj.getCap().getDisks();
			String model = cobj.getCap().getModel();
			int cur_bus = 0;
			int cur_enc = 0;
			int num_buses = 0;
			int num_encs_per_bus = 0;
			int i;
			boolean bRC = false;
			// The model's limits come from the array model service; an invalid parse, an unknown
			// model or a zero limit falls back to the defaults below.
			ArrayModel am = amXML.getArrayModelInfo(model);
			if (!amXML.isValid()) {
				bRC = true;
			} else if (am != null) {
				num_buses = am.getMaxBuses();
				num_encs_per_bus = am.getMaxEnclosuresPerBus();
				ArrayList enablers = am.getEnablers();
				// Each enabler present on the array replaces the limits, so when several are
				// present the last one in the model's list wins.
				if (enablers != null && enablers.size() > 0) {
					for (i=0; i<enablers.size(); i++) {
						String strEnabler = am.getEnablerName(i);
						boolean enablerPresent = cobj.getCap().isEnablerPresent(strEnabler);
						if (enablerPresent) {
							num_buses = am.getEnablerMaxBuses(i);
							num_encs_per_bus = am.getEnablerMaxEnclosuresPerBus(i);
						}
					}
				}
			}
			if (bRC || num_buses == 0 || num_encs_per_bus == 0) {
				Logger.report("Could not find max configuration information for " + model + 
						", using defaults");
				num_buses = ParseArrayModelXML.getDefaultMaxBEBus();
				num_encs_per_bus = ParseArrayModelXML.getDefaultMaxEnclsourePerBEBus();
			}
			// Both arrays start all zero or false in Java; the explicit clearing loop that follows
			// does not change that.
			int bus_encs[] = new int[num_buses];
			boolean disk_exist[][] = new boolean[num_buses][num_encs_per_bus];
			
			for (cur_bus = 0; cur_bus < num_buses; cur_bus++) {
				for (cur_enc = 0; cur_enc < num_encs_per_bus; cur_enc++) {
					disk_exist[cur_bus][cur_enc] = false;
				}
			}		
			// bus_encs[b] ends as the highest enclosure holding a disk on bus b plus one. Disks on
			// a bus or enclosure outside the limits are logged and ignored, so they neither grow
			// the grid nor cause an index error.
			for (i = 0; i < disks.size(); i++) {
				CapDisk disk = (CapDisk)disks.get(i);
				if (disk != null) {
					cur_bus = disk.getBus();
					if (cur_bus < bus_encs.length &&
					   (cur_bus < disk_exist.length)) {
					   cur_enc = disk.getEnclosure();
					   if (cur_enc < disk_exist[cur_bus].length) {
						  // Because cur_enc is below disk_exist[cur_bus].length, which equals
						  // num_encs_per_bus, the new bus_encs value is never above
						  // num_encs_per_bus.
						  if (cur_enc >= bus_encs[cur_bus]) {
							 bus_encs[cur_bus] = cur_enc + 1;
							 if (num_encs_per_bus < bus_encs[cur_bus])
								num_encs_per_bus = bus_encs[cur_bus];
						  }
						  disk_exist[cur_bus][cur_enc] = true;
					   } else {
					   	  Logger.report("Unexpected enclsoure number (" + cur_enc + ") " +
					   			"for a " + model);
					   }						
					} else {
						Logger.report("Unexpected bus number (" + cur_bus + ") " +
								      "for a " + model);
					}
				}
			}
			
			// Gaps below the highest occupied enclosure are warned about. For example, disks in
			// enclosures 0 and 2 of bus 0 give bus_encs[0] = 3, and enclosure 1 raises 27403 with
			// arg0 "0" and arg1 "1".
			for (cur_bus = 0; cur_bus < num_buses; cur_bus++) {
				for (cur_enc = 0; cur_enc < bus_encs[cur_bus]; cur_enc++) {
					if(disk_exist[cur_bus][cur_enc] == false) {
						CapIssue issue = new CapIssue(CAT001/*Configuration*/,
								27403 /*Empty enclosure/bus */,SEV_WARN);
						issue.getProblemNode().addAttribute("arg0",Integer.toString(cur_bus));
						issue.getProblemNode().addAttribute("arg1",Integer.toString(cur_enc));
						getIssues().add(issue);
                    }
				}
			}
			
			// Imbalance is only judged with more than one bus. Bus 0 must be full, other buses may
			// be one short, and no bus may have fewer enclosures than a later bus. For example,
			// with a limit of 8, buses holding 8 and 7 pass, while 3 and 5 fail.
			if (num_buses > 1) {
				for (cur_bus = 0; cur_bus < num_buses; cur_bus++) {
					boolean bImbalancedBuses = false;
					if ((cur_bus == 0) && (bus_encs[cur_bus] < num_encs_per_bus))
					   bImbalancedBuses = true;
					if ((cur_bus!= 0) && (bus_encs[cur_bus] < (num_encs_per_bus -1)))
						    bImbalancedBuses = true;
					// The last bus has no later bus to compare with, so only the fill rules apply
					// to it.
					if (cur_bus < (num_buses - 1)) {
						if (bImbalancedBuses == false) {
							for (i=cur_bus+1;i < num_buses; i++) {
								if (bus_encs[cur_bus] < bus_encs[i]) 
									bImbalancedBuses = true;
							}
						}
					}
					if (bImbalancedBuses == true) {
						CapIssue issue = new CapIssue(CAT001/*Configuration*/, 27404 /*Imbalanced enclsoure/bus */, 
								SEV_INFO);
						getIssues().add(issue);
						break; // only one such issue is added
					}
				}
			}
			
			// Every bus and enclosure whose fault state is anything other than "Unknown" gets a
			// critical issue that carries the state and the reporting SP letter.
			CapBusEnclosureState beState = cobj.getCap().getBusEnclosureState();
			for (cur_bus = 0; cur_bus < beState.faultState.length; cur_bus++) {
				for (cur_enc = 0; cur_enc < beState.faultState[cur_bus].length; cur_enc++) {
					if (!beState.getState(cur_bus,cur_enc).equals("Unknown")) {
					   CapIssue issue = new CapIssue(CAT001,27405, SEV_CRIT);
					   issue.getComponentNode().addAttribute("arg0",Integer.toString(cur_bus));
					   issue.getComponentNode().addAttribute("arg1",Integer.toString(cur_enc));
					   issue.getProblemNode().addAttribute("arg0",beState.getState(cur_bus,cur_enc));
					   issue.getProblemNode().addAttribute("arg1",Character.toString(beState.getReportingSp(cur_bus,cur_enc)));
					   getIssues().add(issue);
					}
				}
			}
			return !getIssues().isEmpty();
		}
	});

	// Only applies when an NDU named "-SnapView" is installed; otherwise it returns false at once.
	_checks.addIssueCheck(new CheckIssue(Cap.class.getName(),"",SEV_INFO,CAT003,27420,ALLREPORTS) {
		public boolean check(CapObject cobj,Object obj,int index) {
			Cap cap = cobj.getCap();
			if (null == cap.findNdu("-SnapView"))
				return false;
			int majorVer = cobj.getCap().getBaseMajorVersion();
			int patchVer = cobj.getCap().getBasePatchVersion();
			boolean bVersionCovered  = false;
			// Base versions count as covered at major 7 patch 21 or later, major 16 patch 12 or
			// later, or any major 17 and up. For example, 16 with patch 11 is not covered, so the
			// issue is raised.
			if ((majorVer == 7 && patchVer >= 21) || (majorVer == 16 && patchVer >= 12) || (majorVer >= 17))
				bVersionCovered = true;
			/*
			 * for further elaboration, check if the lun size is > 4 gig
			 */
			boolean bGigLUN = false;
			// Looks for any clone group whose source size, parsed as an int, exceeds 4*2048*1024 =
			// 8388608; sizes that fail to parse are skipped silently.
			if (bVersionCovered == false) {
				Vector capCloneGroups  = cap.getCapSnapClone().getCapCloneGroups();
				int i, count = capCloneGroups.size();
				for (i = 0; i < count; i++) {
					CapCloneGroup group = (CapCloneGroup)capCloneGroups.get(i);
					try {
						int size = Integer.parseInt(group.getSourceLUNSize());
						if (size > (4*2048*1024)) {
							bGigLUN = true;
						}
					} catch (Exception ex) {}
				}
			}
			// The issue's component carries the current OS package revision, and its severity is
			// raised to critical when a large source LUN was found.
			if (bVersionCovered == false) {
			    createDefaultIssue();
				CapNdu osPackage = cap.findCurrentOsPackage();
				getIssue().getComponentNode().addAttribute("arg0",osPackage.getRevision());
				getIssue().getActionNode().addAttribute("arg0","emc106750");
				if (bGigLUN == true)
				    getIssue().getSeverityNode().setAttribute("msg",SEV_CRIT.getSeverity());
			}
			return (!bVersionCovered);
		}
	});

	// Flags RAID groups whose type is exactly "disk" or "r0" (case-sensitive). Problem arg0 is the
	// group's position in the vector, not an ID read from the group.
	_checks.addIssueCheck(new CheckIssue(CapRaidGroup.class.getName(),"",SEV_WARN,CAT001,27427,ALLREPORTS) {
		public boolean check(CapObject cobj,Object obj,int index) {
		CapRaidGroup group = (CapRaidGroup) obj;
		if (group != null) {
			String type = group.getType();
			if (type.equals("disk") || type.equals("r0")) {
				createDefaultIssue();
				getIssue().getProblemNode().addAttribute("arg0",Integer.toString(index));
				getIssue().getProblemNode().addAttribute("arg1",type);
				return true;
			}
		}
		return false;
	}
	});
	
	// Checks every HBA port of a host for login and definition, then classifies the host's paths
	// per SP; single-SP results from HBAs with the configured WWN prefix are also filed in the
	// per-SP maps.
	_checks.addIssueChecks(new CheckIssues(CapHost.class.getName(),"",ALLREPORTS) {
		public boolean check(CapObject cobj,Object obj,int index) {
			// Cleared per host because one CheckIssues instance is reused for every host in the
			// vector.
			clearIssues();
			CapHost host = (CapHost) obj;
			boolean spALogin = false;
			boolean spBLogin = false;
			boolean spADefined = false;
			boolean spBDefined = false;
			boolean isCX = false;
			String cx4wwnUid = "";
			Vector hbaList = host.getHbas();
			if ((hbaList != null ) && !hbaList.isEmpty()){
				for (int i=0; i < hbaList.size(); i++){
					CapHba hba = (CapHba) hbaList.get(i);
					if (hba != null) {
						String uid = hba.getHbaUid();
						// When several HBAs carry the WWN prefix, the UID of the last one becomes
						// the key used for the per-SP maps.
						if (uid.startsWith(CAP_Settings.getClariionWWNPrefix())) {
						   isCX = true;
						   cx4wwnUid = hba.getHbaUid();
						}
							
						Vector ports = hba.getPorts();
						if ((ports != null) && !ports.isEmpty()){
							for (int p=0; p < ports.size(); p++){
								CapHbaPort port = (CapHbaPort) ports.get(p);
								if (port != null){
									// A port that is not logged in raises 27421 with the server
									// name and SP letter plus port ID such as "A0"; a logged-in
									// port marks its SP as reachable.
									if (port.getLoggedIn().equalsIgnoreCase("no")){
										StringBuffer spinfo = new StringBuffer();
										spinfo.append(port.getSP());
										spinfo.append(port.getPortID());
										CapIssue issue =new CapIssue(CAT004,27421,SEV_WARN);
										issue.getComponentNode().setAttribute("msg","CAP_HOSTHBA");
										issue.getProblemNode().addAttribute("arg0",host.getServername());
										issue.getProblemNode().addAttribute("arg1",spinfo.toString());
										getIssues().add(issue);
									} else {
										if((port.getSP() == 'A')) spALogin=true;
										if((port.getSP() == 'B')) spBLogin=true;
									}
									// An undefined port raises 27422 naming the HBA UID; a defined
									// one marks its SP as defined.
									if (port.getDefined().equalsIgnoreCase("no")){
										StringBuffer spinfo = new StringBuffer();
										spinfo.append(port.getSP());
										spinfo.append(port.getPortID());
										CapIssue issue = new CapIssue(CAT004,27422,SEV_WARN);
										issue.getComponentNode().setAttribute("msg","CAP_HOSTHBA");
										issue.getProblemNode().addAttribute("arg0",hba.getHbaUid());
										issue.getProblemNode().addAttribute("arg1",spinfo.toString());
										getIssues().add(issue);
									} else {
										if((port.getSP() == 'A')) spADefined = true;
										if((port.getSP() == 'B')) spBDefined = true;
									}
								}
							}
						}
					}
				}
				// No login on either SP raises 27423. Login on only one SP raises 27424 when
				// definitions also exist on that SP alone, and 27425 otherwise; both name the SP
				// letter in problem arg0.
				if (!spALogin && !spBLogin){
					CapIssue issue = new CapIssue(CAT004,27423,SEV_WARN);
					issue.getComponentNode().setAttribute("msg","CAP_HOST");
					issue.getComponentNode().addAttribute("arg0",host.getServername());
					getIssues().add(issue);
				} else if (spALogin && !spBLogin) {
					String SPA = "A";
					if ((spADefined) && !(spBDefined)) {
						CapIssue issue = new CapIssue(CAT004,27424,SEV_CRIT);
						issue.getComponentNode().setAttribute("msg","CAP_HOST");
						issue.getComponentNode().addAttribute("arg0",host.getServername());
						issue.getProblemNode().addAttribute("arg0",SPA);
						// Filed under the SP A map so _removeSpuriousHAIssues can drop it when the
						// same UID key also has an SP B-only issue.
						if (isCX)
						   _addClariiToClariiIssue(_clariion_to_spa,cx4wwnUid,issue);
						getIssues().add(issue);
					} else {
						CapIssue issue = new CapIssue(CAT004,27425,SEV_CRIT);
						issue.getComponentNode().setAttribute("msg","CAP_HOST");
						issue.getComponentNode().addAttribute("arg0",host.getServername());
						issue.getProblemNode().addAttribute("arg0",SPA);
						if (isCX)
						   _addClariiToClariiIssue(_clariion_to_spa,cx4wwnUid,issue);
						getIssues().add(issue);
					}
				} else if (!spALogin && spBLogin) {
					String SPB = "B";
					if (!(spADefined) && (spBDefined)) {
						CapIssue issue = new CapIssue(CAT004,27424,SEV_CRIT);
						issue.getComponentNode().setAttribute("msg","CAP_HOST");
						issue.getComponentNode().addAttribute("arg0",host.getServername());
						issue.getProblemNode().addAttribute("arg0",SPB);
						if (isCX)
						   _addClariiToClariiIssue(_clariion_to_spb, cx4wwnUid,issue);
						getIssues().add(issue);
					} else {
						CapIssue issue = new CapIssue(CAT004,27425,SEV_CRIT);
						issue.getComponentNode().setAttribute("msg","CAP_HOST");
						issue.getComponentNode().addAttribute("arg0", host.getServername());
						issue.getProblemNode().addAttribute("arg0","B");
						if (isCX)
						   _addClariiToClariiIssue(_clariion_to_spb, cx4wwnUid,issue);
						getIssues().add(issue);
					}
				} else {
					// a single HBA whose two ports share one source ID
					if (hbaList.size() == 1) {
						// With logins on both SPs, a host is still flagged when its only HBA has
						// exactly two ports with equal source IDs. An iSCSI-style UID gives 27445
						// and any other gives 27426.
						CapHba hba = (CapHba) hbaList.get(0);
						if ((hba.getPorts().size() == 2) &&
							(((CapHbaPort)hba.getPorts().get(0)).getSourceID().equals(
						     ((CapHbaPort)hba.getPorts().get(1)).getSourceID()))){
							if (hba.getHbaUid().startsWith(HBA_IQN)) {
							    CapIssue issue = new CapIssue(CAT004,27445,ICapIssues.SEV_CRIT);
								issue.getComponentNode().setAttribute("msg","CAP_HOST");
								issue.getComponentNode().addAttribute("arg0", host.getServername());
								getIssues().add(issue);
							} else {
								CapIssue issue = new CapIssue(CAT004,27426,ICapIssues.SEV_CRIT);
								issue.getComponentNode().setAttribute("msg","CAP_HOST");
								issue.getComponentNode().addAttribute("arg0", host.getServername());
								getIssues().add(issue);
							}
						}
					}
				}
			}
			return !getIssues().isEmpty();
		}
	});

	// Warns when the resume part number equals the listed string and SP A's model test passes; the
	// action carries the given reference string.
	_checks.addIssueCheck(new CheckIssue(CapCrusResume.class.getName(),"",SEV_WARN,CAT002,27436,ALLREPORTS) {
		public boolean check(CapObject cobj,Object obj,int index) {
	        if (obj instanceof CapCrusResume) {
				CapCrusResume ccr = (CapCrusResume) obj;
				if ((ccr != null) && cobj.getCap().getSpA().isCX200orCX400() &&
					(ccr.getEMCPartNum().equals("005047452"))) {
					createDefaultIssue();
					getIssue().getComponentNode().addAttribute("arg0",ccr.getSubCompName());
					getIssue().getComponentNode().addAttribute("arg1",ccr.getMajorCompName());
					getIssue().getActionNode().addAttribute("arg0","emc74683");
					return true;
				}
			}
			return false;
		}
	});
	
	_checks.addIssueCheck(new CheckIssue(CapCrusResume.class.getName(),"",SEV_WARN,CAT002,27437,ALLREPORTS) {
		public boolean check(CapObject cobj, Object objList,int index) {
			/*
			 * Find any component Crus reported for YUKON SPS
			 * with versions to avoid
			 */
	        if (objList instanceof CapCrusResume) {
				CapCrusResume ccr = (CapCrusResume) objList;
				// Assemblies whose name starts with the listed prefix are flagged when their
				// programmable revision, read as a double, is below 1.53. For example, "1.52" is
				// flagged and "1.6" is not; a revision that does not parse gives false.
				if ((cobj != null) && ccr.getAssemblyName().startsWith("YUKON")) {
					try {
						double d = Double.parseDouble(ccr.getProgRev());
						if (d < 1.53) {
							createDefaultIssue();
							getIssue().getComponentNode().addAttribute("arg0",ccr.getSubCompName());
							getIssue().getComponentNode().addAttribute("arg1",ccr.getMajorCompName());
							return true;
						}
					} catch (Exception e) {
						return false;
					}
				}
			}
			return false;
		}
	});
	
	_checks.addIssueChecks(new CheckIssues(CapCrus.class.getName(),"",ALLREPORTS) {
		// Matches names like "Bus1 Enclosure 2", with digits directly after "Bus" and exactly one
		// whitespace character after "Enclosure", over the whole trimmed-left string.
		public final Pattern lccName = Pattern.compile("\\A\\s*Bus(\\d*)\\s*Enclosure\\s(\\d*)\\Z",Pattern.CASE_INSENSITIVE);
		
		// Side 0 names the A side and any other value the B side. "Bus1 Enclosure 2" becomes "ATA
		// LCC Aside 1_2", while a name that does not match, such as "DAE3", becomes "ATA DAE3
		// Aside".
		public String getLccDeviceName(CapCrus crus,int side) {
		   Matcher m = null;
		   String deviceName = crus.getName();
		   String tmpName = (side == 0) ? "Aside" : "Bside";
		   m = lccName.matcher(deviceName);
		   if (m.find()) {
			   StringBuilder builder = new StringBuilder("ATA LCC ").append(tmpName).append(" ").
			   			append(m.group(1)).append("_").append(m.group(2));
			   return builder.toString();
		   } else {
			   StringBuilder builder = new StringBuilder("ATA ").append(deviceName).append(" ").append(tmpName);
			   return builder.toString();
		   }   
		}
		
		// Judges an LCC revision by its second dot-separated part. "x.52" gives 27435, "x.60"
		// gives 27446, and "x.93" gives 27447 when not in NST mode and the SP revision is below
		// 19.41 (e.g. "y.19.40"). Any other value, a revision without a dot, or a number that
		// fails to parse returns null.
		public CapIssue createIssueFromRevStrings(String[] spRevParts, String[] lccRevParts, String deviceName) {
			if (lccRevParts.length > 1) {
				try {
					/*
					 * The statement below catches ALL LCC revisions
					 * below 5.3.
					 */
					if (Integer.parseInt(lccRevParts[1]) < 53) {
						CapIssue issue = new CapIssue(CAT002/*Recoverability*/, 
								27435 /*Enclsoure revision out of compliance with rev 3 matrix  */,
								ICapIssues.SEV_WARN);
						issue.getComponentNode().addAttribute("arg0", deviceName);
						return issue;
					} else if (Integer.parseInt(lccRevParts[1]) < 93) {
						/*
						 * Catch LCC revisions between 5.3 and 9.3.
						 * We only actually write the second number.
						 */
						CapIssue issue = new CapIssue(CAT002/*Recoverability*/, 
								27446 /*Enclsoure out of compliance with rev 3	matrix  */, 
								ICapIssues.SEV_WARN);
						issue.getComponentNode().addAttribute("arg0", deviceName);
						return issue;
					} else if (!utils.getIsNST() &&
								((Integer.parseInt(spRevParts[1]) < 19) ||
								((Integer.parseInt(spRevParts[1]) == 19) && (Integer.parseInt(spRevParts[2]) < 41))) &&
								(Integer.parseInt(lccRevParts[1]) == 93)) {
						/*
						 * LCC revision 93 is flagged for any FLARE version < 19.41
						 */
						CapIssue issue = new CapIssue(CAT002/*Recoverability*/,
								27447 /*Upgrade FLARE code to 19.41*/,
								ICapIssues.SEV_WARN);
							issue.getComponentNode().addAttribute("arg0", deviceName);
							return issue;
					}
				} catch (NumberFormatException e) {
					return null;
				}
			}
			return null;
		}
		
		// The SP revision comes from SP A and falls back to SP B when A's is null or "Unknown".
		public boolean check(CapObject cobj, Object objList,int index) {
			Cap cap = cobj.getCap();
			String sp0 = cap.getSpA().getRevision(); 
			if (sp0 == null || "Unknown".equals(sp0)) {
				sp0 = cap.getSpB().getRevision();
			}
			String[] spRevParts = sp0.split("\\.");

			// Cleared per CRU; only enclosures whose type is "ata" in any case are checked, on
			// both LCC sides, so one CRU can yield two issues.
			clearIssues();
			if ((objList != null) && (objList instanceof CapCrus)) {
				CapCrus crus = (CapCrus) objList;
				if  (crus.getEnclosureType().toLowerCase().equals("ata")) {
					String deviceName = getLccDeviceName(crus,0);
					String[] lccRevParts = crus.getLccRevA().split("\\.");
					CapIssue issue = createIssueFromRevStrings(spRevParts, lccRevParts, deviceName);
					if (issue != null) {
						getIssues().add(issue);
					}
					deviceName = getLccDeviceName(crus,1);
					lccRevParts = crus.getLccRevB().split("\\.");
					issue = createIssueFromRevStrings(spRevParts, lccRevParts, deviceName);
					if (issue != null) {
						getIssues().add(issue);
					}
				}					
			}	
			return !getIssues().isEmpty();
		}
	});

	// Sums the LUN counts on the first vault disks (bus 0, enclosure 0, slots 0 to n-1, with n
	// taken from the model's setting), skipping missing disks and the value -1. It raises an issue
	// when the sum exceeds the configured maximum.
	_checks.addIssueCheck(new CheckIssue(Cap.class.getName(),"",SEV_INFO,CAT004,27442,ALLREPORTS) {
		public boolean check(CapObject cobj, Object objList,int index) {
			Cap cap = (Cap) objList;
			int bus = 0;
			int enclosure = 0;
			int slot = 0;
			int numberOfVaultDisks = 0;
			int numberOfLunsBound = 0;
			
			numberOfVaultDisks =CAP_Settings.getNumberOfVaultDisks(cap.getModel());
			
			// Arrays for which isCelleraEnabled is true skip this check entirely.
			if (cap.isCelleraEnabled())  return false;
			
			for (slot = 0 ; slot < numberOfVaultDisks; slot++) { 
				CapDisk disk = cap.getDisk(bus, enclosure, slot);
				if (disk != null && (-1 != disk.getNumberOfLuns())) {
					numberOfLunsBound = numberOfLunsBound +disk.getNumberOfLuns();
				}
			}
			
			if (numberOfLunsBound > CAP_Settings.getMaxLunsBoundToOSDisks()){
				createDefaultIssue();
				// The category is blanked on this issue after the defaults are built.
				getIssue().setCategory("");
				getIssue().getComponentNode().addAttribute("arg0",cap.getArraySerialNumber());
				return true;
			}
			
			return false;
		}
	});

	
	/*
	 * Thin LUN Issues
	 */
	_checks.addIssueCheck(new CheckIssues(CapThinLun.class.getName(),"",ALLREPORTS) {

		// Builds an issue and appends it to this check's list; a null argument leaves component
		// arg0 unset.
		public void addIssue(Category cat,int problem, Severity sev,String ComponentNodeArg0){
			CapIssue issue = new CapIssue(cat,problem,sev);
			if (ComponentNodeArg0 != null)
				issue.getComponentNode().addAttribute("arg0", ComponentNodeArg0);
			getIssues().add(issue);
		}
		
		public boolean check(CapObject cobj,Object obj,int index) {
			
			// Cleared per thin LUN; a null element from processVector yields no issues.
			clearIssues();
			if (obj == null)
				return false;

			CapThinLun lun = (CapThinLun) obj;
			// String.matches must match the whole string, so "Failed" or "OFFLINE" qualify but
			// "failed state" does not; "recovery\\s*required" accepts "Recovery Required" or
			// "recoveryrequired". Recovery required may appear in either the recovery state or the
			// status.
			String id = Integer.toString(lun.getNumber());;
			String recState = null;
			String state = null;
			String status = null;
			
			recState = lun.getRecoveryState();
			state = lun.getState();
			status = lun.getStatus();
			/*
			 * Thin LUN Recovery Required
			 */
			if (	(state.matches("(?i)failed") || state.matches("(?i)offline")) &&
					(	recState.matches("(?i)recovery\\s*required") ||
						status.matches("(?i)recovery\\s*required")
					)
				){
				addIssue(CAT001, 27448, SEV_WARN, id);
			}
			
			
			return !(getIssues().isEmpty());
		}
	});
	

	/*
	 * Thin Pool Issues
	 */
	_checks.addIssueCheck(new CheckIssues(CapThinStoragePool.class.getName(),"",ALLREPORTS) {

		public void addIssue(Category cat,int problem, Severity sev,String ComponentNodeArg0, String ProblemNodeArg0){
			CapIssue issue = new CapIssue(cat,problem,sev);
			if (ComponentNodeArg0 != null)
				issue.getComponentNode().addAttribute("arg0", ComponentNodeArg0);
			if (ProblemNodeArg0 != null)
				issue.getProblemNode().addAttribute("arg0", ProblemNodeArg0);
			getIssues().add(issue);
		}
		
		// A failed or offline pool whose status reads recovery required gets 27453; capacity is
		// then judged separately, so one pool can get two issues.
		public boolean check(CapObject cobj,Object obj,int index) {
			
			clearIssues();
			CapThinStoragePool tsp = (CapThinStoragePool) obj;
			String id = null;
			String state = null;
			String status = null;
			id = tsp.getID();
			
			state = tsp.getState();
			status = tsp.getStatus();
			/*
			 * Thin Pool Recovery Required
			 */
			if (	(state.matches("(?i)failed") || state.matches("(?i)offline"))
					&&
					status.matches("(?i)recovery\\s*required")
				){
				addIssue(CAT001, 27453, SEV_WARN, id, null);
			}
			
			/*
			 * Thin Pool Capacity >= 85%
			 */
			float capacity = ((float)tsp.getConsumedCapacityBlock()/(float)tsp.getUserCapacityBlock()) * 100;
			// Capacity is consumed over user blocks as a percentage. For example, 900 of 1000
			// gives 90.0, which is critical (27454) with "90.0" in problem arg0. The pool's own
			// threshold only applies below 85, e.g. 80.0 against a threshold of 70 gives warning
			// 27455.
			if ( capacity >= 85){ 
				addIssue(CAT001, 27454, SEV_CRIT, id, Float.toString(capacity));
			}
			/*
			 * Thin Pool Capacity at or above the pool's threshold
			 */
			else if (capacity >= tsp.getCapacityThreshold()) {
				addIssue(CAT001, 27455, SEV_WARN, id, Float.toString(capacity));
			}
			return !(getIssues().isEmpty());
		}
	});
	
	}
	
	/**
	 * Skips an issue already in the Cap's list as judged by its contains; cached issues enter the
	 * list through here.
	 */
	public static void  addIssue(CapObject cobj, com.emc.clariion.capdata.CapIssue issue) {
		if (!(cobj.getCap().getIssues().contains(issue))){
			cobj.getCap().addIssue(issue);
		}
	}

	/**
	 * True when at least one LUN has RAID type "raid3", ignoring case; null or empty LUN lists
	 * give false.
	 */
	public static boolean lunsUsingRaid3(CapObject cobj) {
		boolean lunsRaid3 = false;
		Vector luns = cobj.getCap().getLuns();
		if ((luns != null) && !luns.isEmpty()){
			for (int i=0; i < luns.size(); i++){
				CapLun lun = (CapLun) luns.get(i);
				if ((lun != null) && (lun.getRaidType().equalsIgnoreCase("raid3"))){
                   lunsRaid3 = true;
				}
			}
		}
		return lunsRaid3;
	}
	 
  /**
   * Builds a warning whose problem arg0 is the counter value and whose component arg0 is the LCC
   * label; the two-argument overload uses a single space as the label.
   */
  public static CapIssue fbiIssue(int linkCount,int alertNum,String lcc) {
	  CapIssue issue = new CapIssue(CAT002 /*Recoverability*/,
			  alertNum,SEV_WARN);
	  issue.getProblemNode().addAttribute("arg0",Integer.toString(linkCount));
	  issue.getComponentNode().addAttribute("arg0",lcc);
     return issue;
  }
  
  public static CapIssue fbiIssue(int linkCount,int alertNum) {
      return fbiIssue(linkCount,alertNum," ");
  }
  
  /**
   * With a valid summary, earlier issues about missing FBI data are removed before fresh counter
   * issues are added. Without one, and outside NST mode, a warning 27434 is added.
   */
  public static void Analyze_FBIData(CapObject cobj) {
	  CapFbiSummary summary = cobj.getCap().getFbiSummary();
	  int i;
	  if ((summary != null) && summary.isValid()) {
		  Vector issues = cobj.getCap().getIssues();
		  Vector remove = new Vector();
		  for (i=0; i<issues.size(); i++) {
			  CapIssue issue = (CapIssue) issues.get(i);
			  
			  String pMsg = issue.getActionNode().findAttributeValue("msg");
			  String aMsg = issue.getProblemNode().findAttributeValue("msg");

			  // Matches issues whose action message contains "Investigate FBI report." or whose
			  // problem message contains "No FBI data is available."; collected first and removed
			  // afterwards so the loop's indexes stay valid.
			  if ((pMsg != null && pMsg.indexOf("Investigate FBI report.") > -1) ||
			     (aMsg != null && aMsg.indexOf("No FBI data is available.") > -1)) {
				  remove.add(issue);
			  }
		  }
		  issues.removeAll(remove);
		  // A summary with issues adds one general warning, then one issue per nonzero counter for
		  // LCCs 0 to 7. For example, LCC 3 with 2 link failures adds problem 27428 with arg0 "2"
		  // and component "3".
		  if (summary.hasIssues()) {
			  cobj.getCap().addIssue(
				  new CapIssue(CAT002 /*Recoverability*/,
						  27439,
						  SEV_WARN));
			  for (int lcc = 0; lcc <= 7; lcc++) {
				  String lc = Integer.toString(lcc);
				  int C;
				  if ((C = summary.linkFailCount(lcc)) > 0) {
					cobj.getCap().addIssue(fbiIssue(C,27428 /*Link Fail*/,lc));
				  }
				  if ((C = summary.syncLossCount(lcc)) > 0) {
					cobj.getCap().addIssue(fbiIssue(C,27429 /*Loss of Sync*/,lc));
				  }
				  if ((C = summary.invalidTransCount(lcc)) > 0) {
					cobj.getCap().addIssue(fbiIssue(C,27430,lc));
				  }
				  if ((C = summary.invalidCrcCount(lcc)) > 0) {
					cobj.getCap().addIssue(fbiIssue(C,27431 /*Invalid CRC*/,lc));
				  }
				  if ((C = summary.loopFail8SentCount(lcc)) > 0) {
					cobj.getCap().addIssue(fbiIssue(C,27432 /*Loop Faild AL_PA 0x08 Sent*/,lc));
				  }
				  if ((C = summary.loopFail8ReceivedCount(lcc)) > 0) {
					cobj.getCap().addIssue(fbiIssue(C,27433 /*Ioop Failed AL_PA 0x08 Received*/,lc));
				  }
			  }
		  } 
		  /*
		   * Without a valid FBI summary, warn that the data could not be obtained.
		   */
	  } else if (!utils.getIsNST()) {
		  CapIssue issue = new CapIssue(CAT001/*Configuration*/, 
				  27434 /*FBI Portal Event Summary Statistics HTML Page could not be found. Script may not have been run*/, 
				  SEV_WARN);
		  cobj.getCap().addIssue(issue);
	  }
	  
  }
  
  /*
   * Remove cases where we have two SPs that for all practical purposes can
   * be treated as a single path for the HA case.
   */
  private void _removeSpuriousHAIssues(CapObject cobj) {
	  // For every UID key present in both per-SP maps, every issue filed under it on either side
	  // is removed from the Cap's issue list. Keys present on one side only keep their issues; the
	  // second loop visits the same shared keys from the SP B side.
	  Vector<CapIssue> itr_a = null;
	  Vector<CapIssue> itr_b = null;
	  
	  for (String key : _clariion_to_spa.keySet()) {
		  if ((itr_b =_clariion_to_spb.get(key)) != null) {
			  itr_a =_clariion_to_spa.get(key);
			  for (CapIssue issue : itr_a) {
				  try {
					  cobj.getCap().getIssues().remove(issue);
				  } catch (Exception e) {
					  Logger.report(e);
				  }
			  }
		  }
	  }
	  for (String key : _clariion_to_spb.keySet()) {
		  if ((itr_a =_clariion_to_spa.get(key)) != null) {
			  itr_b =_clariion_to_spb.get(key);
			  for (CapIssue issue : itr_b) {
				  try {
					  cobj.getCap().getIssues().remove(issue);
				  } catch (Exception e) {
					  Logger.report(e);
				  }
			  }
		  }
	  }
  }
  
  /**
   * The order matters: cached issues are added after the clear, the HA pruning needs the maps
   * filled by processIssueChecks, and the FBI step removes placeholder issues left by earlier
   * steps.
   */
  public static void Analyze_Issues(CapObject cobj,int type) {
	  
	  /*
	   * Make sure we only ever have unique entries in the Issue list, so clean  out 
	   * any existing ones before adding new ones...
	   */
	  cobj.getCap().getIssues().clear();

	  // Replays issues stored as cached objects, so they survive the clear that precedes this
	  // step.
	  processCachedIssues(cobj);
	  // A new instance per call gives empty per-SP maps and a fresh check registry, so two passes
	  // share no host state.
	  CapIssues issues = new CapIssues();
	  issues.createCheckExecutors();
	  issues.createIssueChecks();
	  // Each later stage has its own try block, so an exception in one check pass is logged and
	  // the remaining stages still run.
	  try {
	      issues.processIssueChecks(cobj,type);
      } catch (Exception e) {
	  	  Logger.report(e);
      }
	  try {
	      issues._removeSpuriousHAIssues(cobj);
      } catch (Exception e) {
  	      Logger.report(e);
      }
    try {
		  Analyze_FBIData(cobj);
      } catch (Exception e) {
    	  Logger.report(e);
      }
      // Each HA report adds its own issues to the snapshot.
      try {
		  for (CapHaReport item : cobj.getCap().getHaReports()) {
		      item.captureIssues(cobj);
	      }
      } catch (Exception e) {
	      Logger.report(e);
      }
      try {
    	  Analyze_ArrayLogAssessment(cobj);
      } catch (Exception e) {
		  Logger.report(e);
	  }
  }
  
  /**
   * This method causes whatever issues capdata knows about the passed
   * Cap to be added to a CapObject-level list of issues found.
   * @param cobj
   */
  public static void Analyze_Issues(CapObject cobj) {
	  // Defaults to the CAP report type; the registered checks all use ALLREPORTS, so they run for
	  // it.
	  Analyze_Issues(cobj,CAPREPORT);
  }

  /**
	 * Use the traditional code path to analyze the array logs. 
	 * @param cobj CapObject
	 * @param bGenIssues whether issues are generated while analyzing
	 * @throws Exception
	 * @return report
	 */
  
  public static ArrayList ArrayLogAssessment(CapObject object,boolean bGenIssues)	throws Exception {
	  
	  // Creates and stores a health-check config of type CHCREPORT when the object has none, so
	  // later calls reuse it.
	  int HIGHEST_PERCENTAGE = 0;
	  Logger.report("Analyzing the navicli getlogs.  This may take a while..");
	  ArrayList report = new ArrayList();
	  HealthReportConfig config = object.getHealthcheckConfig();
	  if (config == null) {
	 	  config = new HealthReportConfig();
		  config.setReportType(CHCREPORT);
		  object.setHealthcheckConfig(config);
	  } 
	  // The config's issue-generation flag is set for this run only and put back after generate,
	  // so the stored config keeps its earlier value.
	  boolean bOldFlag = config.getGenIssues();
	  config.setGenIssues(bGenIssues);
	  // The report list is handed to HealthReport, which fills it during generate; it is returned
	  // as-is and may be empty.
	  HealthReport healthreport = new HealthReport(config, report);
	  healthreport.setCap(object);
	  healthreport.setSplat(CapObject.getHealthcheckSplatObject(object));
	  healthreport.setFbi(object.getCap().getFbiSummary());
	  healthreport.generate();
	  config.setGenIssues(bOldFlag);
	  return report;
  }
  
  /**
   * Runs the log assessment with issue generation on and attaches the result as a titled report
   * only when it holds at least one entry.
   */
  static void Analyze_ArrayLogAssessment(CapObject object)	throws Exception {
	  ArrayList report = ArrayLogAssessment(object, true);
	  if (report.size() > 0) {
		  object.getCap().addReport(new CapReport("Storage System Log Assessment",report));	  
	  }
  }
  
  /**
   * The model comes from SP A unless that reads "Unknown", in which case SP B's is used. The
   * result is true when the model contains "4700" and num is anything other than 0xDF.
   */
  static boolean fc4700Psm(CapObject cobj,int num) {
	  String model = cobj.getCap().getSpA().getModel();
	  if ("Unknown".equals(cobj.getCap().getSpA().getModel()))
		  model = cobj.getCap().getSpB().getModel();
	  return (model.indexOf("4700") > -1) && (num != 0xDF);
  }
  
  /**
   * Each cached "Issue" object becomes a CapIssue with a null category, problem number -1 and the
   * stored severity, component, problem and action strings, added only if not already present.
   */
  static void processCachedIssues(CapObject object) {
	  ArrayList cachedObjs = object.getCap().getCachedObjects().findCachedObjs("Issue");
	  for (int i=0; i < cachedObjs.size(); i++){
		  Obj issueObj = (Obj) cachedObjs.get(i);
		  String severity = issueObj.findAttributeValue("Severity");
		  String component = issueObj.findAttributeValue("Component");
		  String Problem = issueObj.findAttributeValue("Problem");
		  String action = issueObj.findAttributeValue("Action");
		  Logger.report("processCachedIssues: " + Problem);
		  CapIssues.addIssue(object,new CapIssue(null, -1, severity, component, Problem, action));
	  }
  }
  
  /**
   * Reuses a cached "Issue" object with the same four attribute values when one exists, so
   * repeated calls with identical text share one object and accumulate referenced objects on it.
   */
  static Obj createCachedIssue(Cap cap,String severity, String component,String problem,String action,Object referencedObject) {
	  
	  ArrayList attrs = new ArrayList();
	  
	  attrs.add(new Attribute("Severity",severity));
	  attrs.add(new Attribute("Component",component));
	  attrs.add(new Attribute("Problem",problem));
	  attrs.add(new Attribute("Action",action));
	  
	  Obj issueObj = cap.getCachedObjects().findObj("Issue", attrs);
	  if (issueObj == null)
		  issueObj = cap.getCachedObjects().createCachedObj("Issue", attrs);
	  
	  if (referencedObject != null) issueObj.addObject(referencedObject);
	  return issueObj;
  }
  
  /**
   * The same as the full form but without a referenced object.
   */
  public static Obj createCachedIssue(Cap cap,String severity, String component,String problem,String action) {
	  return createCachedIssue(cap,severity, component,problem,action,null);
  }
  
}
