/*
 * Serializes a parsed array capture model into one UTF-8 XML report that embeds an XSL style
 * block, building on a generic element writer. parse is the entry point: it lets the model finish
 * its post-processing, writes the prolog and style through startDocument, then walks the model
 * top-down. Each section method opens its element, writes child values through the inherited
 * generateXml overloads, hands nested collections to smaller methods and closes its element, so
 * nesting stays balanced. The static writeXml helpers build the UTF-8 writer, run parse and close
 * the streams. genericName and getSerialNumber build report file names from the model's serial
 * number.
 */
package com.emc.clariion.capdata;

import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ReportManager.ReportManager;
import com.emc.navisphere.service.svcframework.ArrayModelDB.ParseArrayModelXML;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.Obj;
import com.emc.navisphere.service.svcframework.utility.XmlGenerator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Keeps no state of its own beyond the writer given to the superclass. All output goes through the
 * inherited element and text methods, and writeXml builds a fresh instance for each document.
 */
public class CapXmlGenerator extends XmlGenerator {
	/**
	 * The writer belongs to the caller; writeXml flushes and closes it once parse returns.
	 */
	public CapXmlGenerator(BufferedWriter w) { super(w); }

	/**
	 * Variant for optional fields. When skipUnsetAndUnknown is true, a value equal to exactly
	 * "Unknown" or "UNSET" (case-sensitive) produces no element at all, so a reader sees absence
	 * rather than placeholder text. Any other value, including the empty string, goes through the
	 * char-array overload. A null val throws NullPointerException whether skipping is on (from
	 * equals) or off (from toCharArray).
	 */
	public void generateXml(String element, String val, boolean skipUnsetAndUnknown) throws IOException{
		if ((skipUnsetAndUnknown && val.equals("Unknown")) || (skipUnsetAndUnknown && val.equals("UNSET"))) {
			return;
		}
		this.generateXml(element, val.toCharArray());
	}

	/**
	 * Writes one storage processor: its scalar fields first, then the nested Ports, Backend,
	 * optional FlexIOModules, SnapData, AsyncMirrors and optional SanCopy sections, in that order.
	 * parse calls it twice, once for each SP.
	 */
	public void capSpXmlGenerator(CapSp sp) throws IOException {
		String CAP_SP = "SP";
		startElement(null, CAP_SP, CAP_SP, null);
		nl();
		// Runs before any field is written, so whatever it updates on the SP is in place when the
		// async mirror list is serialized further down in this method.
		sp.matchAsyncMirrorLuns();

		char [] noChar = new char[1];

		// These two-argument calls resolve to inherited generateXml overloads chosen by each
		// getter's return type, so none of these SP values is filtered for Unknown or UNSET.
		generateXml("Id", sp.getSpId());
		generateXml("Model", sp.getModel());
		generateXml("ModelType", sp.getModelType());
		generateXml("Revision", sp.getRevision());
		generateXml("AgentRevision", sp.getAgentRevision());
		generateXml("PromRevision", sp.getPromRevision());
		generateXml("Memory", sp.getSpMemory());
		generateXml("SerialNumber", sp.getSerialNumber());
		generateXml("SpSerialNumber", sp.getSpSerialNumber());
		generateXml("SpSignature", sp.getSpSignature());
		generateXml("SpPeerSignature", sp.getSpPeerSignature());
		generateXml("ArrayName", sp.getArrayName());
		generateXml("ArrayUid", sp.getArrayUid());
		generateXml("NetName", sp.getNetName());
		generateXml("IpAddress", sp.getIpAddr());
		generateXml("SubnetMask", sp.getSubnetMask());
		generateXml("Gateway", sp.getGateway());
		generateXml("IPv6", sp.getIPv6());
		generateXml("IPv6Gateway", sp.getIPv6Gateway());
		generateXml("ReadCacheSize", sp.getReadCacheSize());
		generateXml("WriteCacheMirrored", sp.getWriteCacheMirrored());
		generateXml("LowWaterMark", sp.getLowWaterMark());
		generateXml("HighWaterMark", sp.getHighWaterMark());
		// Converted to a char array here, so the char[] overload is picked directly for this one
		// field.
		generateXml("SystemFaultLED", sp.getSystemFaultLED().toCharArray());
		generateXml("ClassicCLIState", sp.getClassicCLIState());
		generateXml("SystemDate", sp.getSystemDate());
		generateXml("SystemTime", sp.getSystemTime());
		generateXml("WriteCacheSize", sp.getWriteCacheSize());
		generateXml("ReadCacheState", sp.getReadCacheState());
		generateXml("WriteCacheState", sp.getWriteCacheState());
		generateXml("R3MemorySize", sp.getR3MemorySize());
		generateXml("StatisticsLogging", sp.getStatisticsLogging());
		generateXml("FreeMemory", sp.getFreememory());
		generateXml("OwnLunCurrent", sp.getOwnLUNCurrent());
		generateXml("OwnLunDefault", sp.getOwnLUNDefault());
		generateXml("SubSystemType", sp.getSubSystemType());
		generateXml("CachePageSize", sp.getCachePageSize());
		generateXml("SpCollectRev", sp.getSpCollectRev());
		generateXml("HACacheVault", sp.getHACacheVault());
		generateXml("GWCA", sp.getGWCA());


		// Nested sections follow the scalar fields inside the same SP element, and their call
		// order here is the order they appear in the output.
		this.capSpPortsXmlGenerator(sp);
		this.capSpBackendBusesXmlGenerator(sp);
		this.capSpFlexIOModulesXmlGenerator(sp.getFlexIOModules());
		this.capSnapXmlGenerator(sp);
		this.capAsyncMirrorsXmlGenerator(sp.getAsyncMirrors());
		this.capSanCopyXmlGenerator(sp.getSanCopy());

		endElement(null, CAP_SP, CAP_SP);
	}

	/**
	 * Takes a raw Vector that can mix CapCrus and CapCrusResume entries. Each entry is dispatched
	 * by its runtime type and written in vector order, so the two kinds interleave as stored.
	 * Entries of any other type, and null entries, are passed over. An empty vector writes no Crus
	 * element at all, unlike most list sections here, which always write their wrapper.
	 */
	public void capCrusXmlGenerator (Vector crus) throws IOException {
		String CAP_CRUS = "Crus";
		if (crus.size() > 0) {
			startElement(null, CAP_CRUS, CAP_CRUS, null);
			nl();
			int len = crus.size();
			for (int i = 0; i < len; i++) {
				if (crus.get(i) instanceof CapCrus) {
					CapCrus cru = (CapCrus) crus.get(i);
					if (cru != null) {
						this.capCruXmlGenerator(cru);
					}
				}
				else if (crus.get(i) instanceof CapCrusResume) {
					CapCrusResume cr = (CapCrusResume) crus.get(i);
					if (cr != null) {
						this.capCrusResumeXmlGenerator(cr);
					}
				}
			}
			endElement(null, CAP_CRUS, CAP_CRUS);
		}
	}

	/**
	 * Every field uses the skipping variant, so enclosure attributes reported as Unknown or UNSET
	 * are left out rather than written as placeholder text.
	 */
	public void capCruXmlGenerator(CapCrus cru) throws IOException {

		String CAP_CRU = "Cru";
		startElement(null, CAP_CRU, CAP_CRU, null);
		nl();

		generateXml("Name", cru.getName(), true);
		generateXml("EnclosureType", cru.getEnclosureType(),true);
		generateXml("FanA", cru.getFanA(), true);
		generateXml("FanB", cru.getFanB(), true);
		generateXml("FanC", cru.getFanC(), true);
		generateXml("StateA", cru.getStateA(), true);
		generateXml("StateB", cru.getStateB(), true);
		generateXml("LccRevA", cru.getLccRevA(), true);
		generateXml("LccRevB", cru.getLccRevB(), true);
		generateXml("LccSerialA", cru.getLccSerialA(), true);
		generateXml("LccSerialB", cru.getLccSerialB(), true);
		generateXml("LccStateA", cru.getLccStateA(), true);
		generateXml("LccStateB", cru.getLccStateB(), true);
		generateXml("PowerA", cru.getPowerA(), true);
		generateXml("PowerB", cru.getPowerB(), true);
		generateXml("SpsCablingA", cru.getSpsCablingStateA(), true);
		generateXml("SpsCablingB", cru.getSpsCablingStateB(), true);
		generateXml("SpsStateA", cru.getSpsStateA(), true);
		generateXml("SpsStateB", cru.getSpsStateB(), true);

		endElement(null, CAP_CRU, CAP_CRU);
	}
	/**
	 * Resume data is also written with skipping on, so a partly filled record yields only the
	 * fields that carry real values.
	 */
	public void capCrusResumeXmlGenerator(CapCrusResume cr) throws IOException {
		String CAP_CRUS_RESUME = "CrusResume";
		startElement(null, CAP_CRUS_RESUME, CAP_CRUS_RESUME, null);
		nl();

		generateXml("MajorCompName", cr.getMajorCompName(), true);
		generateXml("SubCompName", cr.getSubCompName(), true);
		generateXml("EMCPartNum", cr.getEMCPartNum(), true);
		generateXml("EMCArtworkRev", cr.getEMCArtworkRev(), true);
		generateXml("EMCAssRev", cr.getEMCAssRev(), true);
		generateXml("EMCSerialNum", cr.getEMCSerialNum(), true);
		generateXml("VendorPartNum", cr.getVendorPartNum(), true);
		generateXml("VendorAssNum", cr.getVendorAssNum(), true);
		generateXml("VendorSerialNum", cr.getVendorSerialNum(), true);
		generateXml("VendorName", cr.getVendorName(), true);
		generateXml("LocOfManufacture", cr.getLocOfManufacture(), true);
		generateXml("YearOfManufacture", cr.getYearOfManufacture(), true);
		generateXml("MonthOfManufacture", cr.getMonthOfManufacture(), true);
		generateXml("DayOfManufacture", cr.getDayOfManufacture(), true);
		generateXml("AssemblyName", cr.getAssemblyName(), true);
		generateXml("ProgName", cr.getProgName(), true);
		generateXml("ProgRev", cr.getProgRev(), true);

		endElement(null, CAP_CRUS_RESUME, CAP_CRUS_RESUME);
	}
	/**
	 * Writes a storage group and then three child lists: HluAluPairs, HluSluPairs and HbaUids.
	 * Each wrapper is written even when its iterator is empty, so the three elements are always
	 * present. The iterators are raw, so each item is cast, and an item of another type fails with
	 * ClassCastException partway through the group.
	 */
	public void capStorageGroupXmlGenerator(CapStorageGroup sg) throws IOException {
	   String CAP_STORAGE_GROUP = "StorageGroup";
       startElement(null, CAP_STORAGE_GROUP, CAP_STORAGE_GROUP, null);
       nl();

       generateXml("Name", sg.getName());
       generateXml("Uid", sg.getUid());
	   generateXml("Shareable", sg.getShareable());
	   generateXml("HbaPathCount", sg.getHbaPathCount());


       final String CAP_HLU_ALU_PAIRS = "HluAluPairs";
		startElement(null, CAP_HLU_ALU_PAIRS, CAP_HLU_ALU_PAIRS, null);
		nl();
		for (Iterator i = sg.getHluAluPairIterator(); i.hasNext(); ) {
			CapHluAlu hluAluPair = (CapHluAlu) i.next();
			final String CAP_HLU_ALU_PAIR = "HluAluPair";
			startElement(null, CAP_HLU_ALU_PAIR, CAP_HLU_ALU_PAIR, null);
			nl();

			generateXml("Hlu", hluAluPair.getHlu());
			generateXml("Alu", hluAluPair.getAlu());

			endElement(null, CAP_HLU_ALU_PAIR, CAP_HLU_ALU_PAIR);
		}
		endElement(null, CAP_HLU_ALU_PAIRS, CAP_HLU_ALU_PAIRS);

		final String CAP_HLU_SLU_PAIRS = "HluSluPairs";
		startElement(null, CAP_HLU_SLU_PAIRS, CAP_HLU_SLU_PAIRS, null);
		nl();
		for (Iterator i = sg.getHluSluPairIterator(); i.hasNext(); ) {
			CapHluSlu hluSluPair = (CapHluSlu) i.next();
			final String CAP_HLU_SLU_PAIR = "HluSluPair";
			startElement(null, CAP_HLU_SLU_PAIR, CAP_HLU_SLU_PAIR, null);
			nl();

			generateXml("Hlu", hluSluPair.getHlu());
			generateXml("SnapUID", hluSluPair.getSnapUID());
			generateXml("SnapName", hluSluPair.getSnapName());

			endElement(null, CAP_HLU_SLU_PAIR, CAP_HLU_SLU_PAIR);
		}
		endElement(null, CAP_HLU_SLU_PAIRS, CAP_HLU_SLU_PAIRS);

       final String CAP_HBA_UIDS = "HbaUids";
       startElement(null, CAP_HBA_UIDS, CAP_HBA_UIDS, null);
       nl();
       for (Iterator j = sg.getHbaUidIterator(); j.hasNext(); ) {
    	   CapHbaUid u = (CapHbaUid) j.next();
    	   final String CAP_HBA_UID = "HbaUid";
        startElement(null, CAP_HBA_UID, CAP_HBA_UID, null);
        nl();
	        generateXml("Uid", u.getUid());
	        generateXml("Sp", u.getSp());
	        generateXml("SpPort", u.getSpPort());

	        endElement(null, CAP_HBA_UID, CAP_HBA_UID);
       }
       endElement(null, CAP_HBA_UIDS, CAP_HBA_UIDS);

       endElement(null, CAP_STORAGE_GROUP, CAP_STORAGE_GROUP);
	}

	/**
	 * Writes every group in vector order. Entries are not null-checked here, so each must be
	 * non-null.
	 */
	public void capStorageGroupsXmlGenerator(Vector<CapStorageGroup> sgs) throws IOException {
	   String CAP_STORAGE_GROUPS = "StorageGroups";
	   startElement(null, CAP_STORAGE_GROUPS, CAP_STORAGE_GROUPS, null);
	   nl();
	   int size = sgs.size();
	   for (int i = 0; i < size; i++) {
		   this.capStorageGroupXmlGenerator(sgs.get(i));
	   }

	   endElement(null, CAP_STORAGE_GROUPS, CAP_STORAGE_GROUPS);
	}

	/**
	 * Null entries are skipped, but the loop index is still passed as the Index value. Index
	 * therefore always equals the position in the vector and can have gaps: for [rgA, null, rgB]
	 * the indexes written are 0 and 2.
	 */
	public void capRaidGroupsXmlGenerator(Vector<CapRaidGroup> rgs) throws IOException {
		String CAP_RAID_GROUPS = "RaidGroups";
		startElement(null, CAP_RAID_GROUPS, CAP_RAID_GROUPS, null);
		nl();
		int size = rgs.size();
		for (int i = 0; i < size; i++) {
			CapRaidGroup rg = rgs.get(i);
			if (rg != null) {
				this.capRaidGroupXmlGenerator(rg, i);
			}
		}

		endElement(null, CAP_RAID_GROUPS, CAP_RAID_GROUPS);
	}

	public void capRaidGroupXmlGenerator(CapRaidGroup rg, int num) throws IOException {
		String CAP_RAID_GROUP = "RaidGroup";
		startElement(null, CAP_RAID_GROUP, CAP_RAID_GROUP, null);
		nl();
		// Index comes from the caller's loop position, not from the raid group object itself.
		generateXml("Index", num);
		generateXml("Type", rg.getType());
		generateXml("BlockCapacity", rg.getCapacityB());
		generateXml("FreeBlocks", rg.getFreeB());
		generateXml("FreeContinguousBlocks", rg.getFreeContiguous());
		generateXml("Luns", rg.getLuns());
		generateXml("PowerSavingEligible",rg.getPowerSavingSupported());
		generateXml("PowerSavingInStandbyMode", rg.getPowerSavingInStandbyMode());
		generateXml("PowerSavingIdleTime", rg.getPowerSavingIdleTime());
		generateXml("PowerSavingLatencyTolerance", rg.getPowerSavingLatencyTolerance());

		// Member disks are written last, inside this RaidGroup element.
		capDiskslistXmlGenerator(rg.getDiskslist());

		endElement(null, CAP_RAID_GROUP, CAP_RAID_GROUP);
	}

	/**
	 * Each disk number is written as its decimal string, so 12 becomes "12". A null entry throws
	 * NullPointerException at intValue().
	 */
	public void capDiskslistXmlGenerator(Vector<Integer> dv) throws IOException {
		String CAP_DISKS = "Disks";
		startElement(null, CAP_DISKS, CAP_DISKS, null);
		nl();

		int size = dv.size();
		for (int i = 0; i < size; i++) {
			generateXml("Disk", Integer.toString(dv.get(i).intValue()));
		}

		endElement(null, CAP_DISKS, CAP_DISKS);
	}

	/**
	 * Same rule as the raid groups: nulls are skipped but Index stays the vector position, so
	 * indexes can have gaps.
	 */
	public void capLunsXmlGenerator(Vector<CapLun> luns) throws IOException {
		String CAP_LUNS = "Luns";
		startElement(null, CAP_LUNS, CAP_LUNS, null);
		nl();
		int size = luns.size();
		for (int i = 0; i < size; i++) {
			CapLun lun = (CapLun) luns.get(i);
			if (lun != null) {
				this.capLunXmlGenerator(lun, i);
			}
		}

		endElement(null, CAP_LUNS, CAP_LUNS);
	}

	public void capLunXmlGenerator(CapLun lun, int index) throws IOException {
		String CAP_LUN = "Lun";
		startElement(null, CAP_LUN, CAP_LUN, null);
		nl();
		generateXml("Index", index);
		generateXml("Name", lun.getName());
		generateXml("StorageGroup", lun.getStorageGroup());
		generateXml("Uid", lun.getUid());
		generateXml("DefaultSp", lun.getDefaultSp());
		generateXml("CurrentSp", lun.getCurrentSp());
		generateXml("RaidGroup", lun.getRaidGroup());
		generateXml("RaidType", lun.getRaidType());
		generateXml("StripeSize", lun.getStripeElementSize());
		// A single part writes the full string once. Exactly two comma-separated parts become two
		// State elements: "A,B" gives State A, then State B. Three or more parts match neither
		// branch and write no State. Because split drops trailing empty strings, "A," counts as
		// one part and is written unchanged as "A,".
		String[] stateArray = lun.getState().split(",");
		if (stateArray.length == 1) {
			generateXml("State", lun.getState());
		} else if (stateArray.length == 2) {
			generateXml("State", stateArray[0]);
			generateXml("State", stateArray[1]);
		}
		generateXml("AutoAssign", lun.getAutoAssign());
		generateXml("AutoTrespass", lun.getAutoTrespass());
		generateXml("ReadCache", lun.getReadCache());
		generateXml("WriteCache", lun.getWriteCache());
		generateXml("HardErrors", lun.getHardErrors());
		generateXml("SoftErrors", lun.getSoftErrors());
		generateXml("Verify", lun.getVerify());
		generateXml("Rebuild", lun.getRebuild());
		generateXml("MCapacity", lun.getCapacityM());
		generateXml("BCapacity", lun.getCapacityB());
		generateXml("Offset", lun.getOffset());
		generateXml("AddressOffset",lun.getAddressOffset());
		generateXml("WriteAsideSize",lun.getWriteAsideSize());
		generateXml("SnifferState",lun.getSnifferState());
		generateXml("SnifferRate", lun.getSnifferRate());
		generateXml("FlareLunId", lun.getFlareIndex());
		generateXml("SpALustat", lun.getSpALustat());
		generateXml("SpBLustat", lun.getSpBLustat());
		generateXml("ParityElements", lun.getParityElements());
		generateXml("IsPrivate", lun.getIsPrivate());
        generateXml("Usage", lun.getUsage());
		// The Hosts wrapper appears only when at least one host is listed; each host name is cast
		// from the raw list to String.
		int sizeHosts = lun.getHosts().size();
		if (sizeHosts > 0) {
			final String CAP_HOSTS = "Hosts";
			startElement(null, CAP_HOSTS, CAP_HOSTS, null);
			nl();

			for (int j = 0; j < sizeHosts; j++) {
				generateXml("HostName", ((String) lun.getHosts().get(j)));
			}

			endElement(null, CAP_HOSTS, CAP_HOSTS);
		}

		endElement(null, CAP_LUN, CAP_LUN);
	}

	/**
	 * The Ports wrapper is always written, even for an empty port list. Null ports are skipped,
	 * while the loop index is still used as the port Id.
	 */
	public void capSpPortsXmlGenerator(CapSp sp) throws IOException {
		String CAP_SP_PORTS = "Ports";
		startElement(null, CAP_SP_PORTS, CAP_SP_PORTS, null);
		nl();
		Vector psv = sp.getPorts();
		int sz = psv.size();
		for (int i = 0; i < sz; i++) {
			CapPort port = (CapPort) psv.get(i);
			if (port != null) {
				this.capSpPortXmlGenerator(port, i);
			}
		}
		endElement(null, CAP_SP_PORTS, CAP_SP_PORTS);
	}
	public void capSpPortXmlGenerator (CapPort port, int i) throws IOException {
		String CAP_PORT = "Port";
		startElement(null, CAP_PORT, CAP_PORT, null);
		nl();
		// Id is the position in the SP's port vector, supplied by the caller.
		generateXml("Id", i);
		generateXml("Wwn", port.getWwn());
		generateXml("Type", port.getType());
		generateXml("Registered", port.getRegistered());
		generateXml("LoggedIn", port.getLoggedIn());
		generateXml("LinkStatus", port.getLinkStatus());
		generateXml("PortStatus", port.getPortStatus());
		generateXml("SwitchPresent", port.getSwitchPresent());
		generateXml("Failovermode", port.getFailoverMode());
		// Switch details are written unless SwitchPresent is exactly "NO". Any other value,
		// including lowercase "no" or "Unknown", still produces SwitchUid and SourceID.
		if (!port.getSwitchPresent().equals("NO")) {
			generateXml("SwitchUid", port.getSwitchUID());
			generateXml("SourceID", port.getSourceID());
		}
		generateXml("Alpa", port.getAlpa());
		generateXml("Speed", port.getSpeed());
		// The IPv4 and IPv6 blocks are gated separately, each written only when its address is not
		// exactly "Unknown". A port with only an IPv6 address therefore gets the IPv6 pair and no
		// IP, SubnetMask or Gateway.
		if (!port.getIP().equals("Unknown")) {
			generateXml("IP", port.getIP());
			generateXml("SubnetMask", port.getSubnetMask());
			generateXml("Gateway", port.getGateway());
		}
		if (!port.getIPv6().equals("Unknown")) {
			generateXml("IPv6", port.getIPv6());
			generateXml("IPv6Gateway", port.getIPv6Gateway());
		}
		endElement(null, CAP_PORT, CAP_PORT);
	}
	/**
	 * A null bus vector yields an empty Backend element rather than none, and null buses inside
	 * the vector are skipped.
	 */
	public void capSpBackendBusesXmlGenerator (CapSp sp) throws IOException {
		String CAP_BACKEND_BUS = "Backend";
		startElement(null, CAP_BACKEND_BUS, CAP_BACKEND_BUS, null);
		nl();
		Vector v = sp.getBackendBuses();
		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				CapBackendBus bus = (CapBackendBus)v.get(i);
				if (bus != null) {
					this.capSpBackendBusXmlGenerator(bus);
				}
			}
		}
		endElement(null, CAP_BACKEND_BUS, CAP_BACKEND_BUS);
	}
	/**
	 * Checks for null itself as well, so it can be called directly without the caller's check.
	 */
	public void capSpBackendBusXmlGenerator (CapBackendBus bus) throws IOException {
		if (bus != null) {
			String CAP_BUS = "Bus";
			startElement(null, CAP_BUS, CAP_BUS, null);
			nl();
			generateXml("Id", bus.getId());
			generateXml("Speed", bus.getSpeed());
			generateXml("MaxSpeed", bus.getMaxSpeed());
			endElement(null, CAP_BUS, CAP_BUS);
		}
	}

	/**
	 * Unlike Ports and Backend, a null or empty module list writes nothing, not even the
	 * FlexIOModules wrapper. The same rule holds one level down for FlexIOPorts.
	 */
	public void capSpFlexIOModulesXmlGenerator(Vector<CapFlexIOModule> modules) throws IOException {
		if (modules != null && modules.size() > 0) {
			String CAP_FLEXIO_MODULES = "FlexIOModules";
			this.startElement(null, CAP_FLEXIO_MODULES, CAP_FLEXIO_MODULES, null);
			this.nl();
			for (int i = 0; i < modules.size(); i++) {
				this.capSpFlexIOModuleXmlGenerator(modules.get(i));
			}
			this.endElement(null, CAP_FLEXIO_MODULES, CAP_FLEXIO_MODULES);
		}
	}

	/**
	 * Null modules are skipped here rather than in the loop above. A module's ports nest inside
	 * its own element, after its scalar fields.
	 */
	public void capSpFlexIOModuleXmlGenerator(CapFlexIOModule module) throws IOException {
		if (module != null) {
			String CAP_FLEXIO_MODULE = "FlexIOModule";
			this.startElement(null, CAP_FLEXIO_MODULE, CAP_FLEXIO_MODULE, null);
			this.nl();

			generateXml("Slot", module.getSlot());
			generateXml("Type", module.getType());
			generateXml("State", module.getState());
			generateXml("SubState", module.getSubState());
			generateXml("PowerState", module.getPowerState());
			generateXml("IOCarrier", module.getIOCarrier());
			this.capSpFlexIOPortsXmlGenerator(module.getPorts());
			this.endElement(null, CAP_FLEXIO_MODULE, CAP_FLEXIO_MODULE);
		}
	}

	public void capSpFlexIOPortsXmlGenerator(Vector<CapFlexIOPort> ports) throws IOException {
		if (ports != null && ports.size() > 0) {
			String CAP_FLEXIO_PORTS = "FlexIOPorts";
			this.startElement(null, CAP_FLEXIO_PORTS, CAP_FLEXIO_PORTS, null);
			this.nl();
			for (int i = 0; i < ports.size(); i++) {
				this.capSpFlexIOPortXmlGenerator(ports.get(i));
			}
			this.endElement(null, CAP_FLEXIO_PORTS, CAP_FLEXIO_PORTS);
		}
	}

	public void capSpFlexIOPortXmlGenerator(CapFlexIOPort port) throws IOException {
		if (port != null) {
			String CAP_FLEXIO_PORT = "FlexIOPort";
			this.startElement(null, CAP_FLEXIO_PORT, CAP_FLEXIO_PORT, null);
			this.nl();

			generateXml("PhysicalID", port.getPhysicalID());
			generateXml("LogicalID", port.getLogicalID());
			generateXml("Role", port.getRole());
			generateXml("Usage", port.getUsage());
			generateXml("Type", port.getType());
			generateXml("State", port.getState());
			generateXml("SubState", port.getSubState());
			generateXml("Persisted", port.getPersisted());

			this.endElement(null, CAP_FLEXIO_PORT, CAP_FLEXIO_PORT);
		}
	}

	public void capNduPackageXmlGenerator(CapNdu p) throws IOException {
		String NDU_PACKAGE= "NduPackage";
		startElement(null, NDU_PACKAGE, NDU_PACKAGE, null);
		nl();
		generateXml("Software", p.getSoftware());
		generateXml("Revision", p.getRevision());
		generateXml("NeedsCommit", p.getNeedCommit());
		generateXml("Active", p.getActive());
		endElement(null, NDU_PACKAGE, NDU_PACKAGE);
	}

	/**
	 * The wrapper tag comes from the caller, so parse uses this method for both CurrentNduPackages
	 * and PriorNduPackages with the same inner NduPackage layout. An empty vector still writes the
	 * wrapper.
	 */
	public void capNduPackagesXmlGenerator(String PACKAGE_TAG, Vector<CapNdu> packages) throws IOException {
		String NDU_PACKAGES= PACKAGE_TAG;
		startElement(null, NDU_PACKAGES, NDU_PACKAGES, null);
		nl();
		for (int i= 0; i < packages.size(); i++)
			capNduPackageXmlGenerator((CapNdu)packages.get(i));
		endElement(null, NDU_PACKAGES, NDU_PACKAGES);
	}

	/**
	 * Leaves out a counter whose value is zero or negative, so only counters that recorded events
	 * appear. A count of 3 writes "3"; a count of 0 writes nothing.
	 */
	private void generateValidFbi(String tagId, int count) throws IOException {
		if (count > 0)
			generateXml(tagId, Integer.toString(count));
	}

	/**
	 * Writes the record's Id and its validity as "true" or "false" from Boolean.toString. It then
	 * writes eight counters read by fixed index 0 to 7, each dropped when not positive. The tag
	 * order below follows that index order of getCount.
	 */
	public void capFbiXmlGenerator(CapFbi fbi) throws IOException {
		String FBI = "Fbi";
		startElement(null, FBI, FBI, null);
		nl();

		char [] id = new char[1];
		id[0] = fbi.getId();

		generateXml("Id", fbi.getId());

		generateXml("Valid", Boolean.toString(fbi.isValid()));

		generateValidFbi("LinkFailureCount", fbi.getCount(0));
		generateValidFbi("SyncLossCount", fbi.getCount(1));
		generateValidFbi("InvalidTransmissionCount", fbi.getCount(2));
		generateValidFbi("InvalidCRCCount", fbi.getCount(3));
		generateValidFbi("LipF7DiscReceivedCount", fbi.getCount(4));
		generateValidFbi("LipF7DiscSentCount", fbi.getCount(5));
		generateValidFbi("LipF8LoopFailReceivedCount", fbi.getCount(6));
		generateValidFbi("LipF8LoopFailSendCount", fbi.getCount(7));

		endElement(null, FBI, FBI);
	}

	/**
	 * The Id is the caller's position in the whole disk vector, not a number within the enclosure.
	 */
	public void capDiskXmlGenerator(int i, CapDisk disk) throws IOException {
		String DISK = "Disk";
		startElement(null, DISK, DISK, null);
		nl();
		generateXml("Id", i);
		generateXml("Slot", disk.getSlot());
		// Splits the state with the same rules as LUN state: one part writes the full string, two
		// parts write one State each, and more parts write none.
		String diskState = disk.getState();
		String[] stateArray = diskState.split(",");
		if (stateArray.length == 1) {
			generateXml("State", disk.getState());
		} else if (stateArray.length == 2) {
			generateXml("State", stateArray[0]);
			generateXml("State", stateArray[1]);
		}

		// Drive details are skipped only when the whole state string equals "Empty" or "Removed"
		// exactly. A two-part state such as "Removed,X" does not match, so it still gets the
		// detail fields.
		if (!diskState.equals("Empty") && !diskState.equals("Removed")) {

			generateXml("DriveVendor", disk.getDriveVendor());
			generateXml("DriveType", disk.getDriveType());
			generateXml("Revision", disk.getRevision());
			generateXml("ClariionPartNumber", disk.getClariionPartNumber());
			generateXml("TLAPartNumber", disk.getTLAPartNumber());
			generateXml("SerialNumber", disk.getSerialNumber());
			generateXml("Replacing", disk.getReplacing());
			generateXml("RaidGroupID", disk.getRaidGroupID());
			generateXml("Size", disk.getSize());
			generateXml("CurrentSpeed", disk.getCurrentSpeed());
			generateXml("MaximumSpeed", disk.getMaximumSpeed());
			generateXml("RotationalSpeed", disk.getRotationalSpeed());
			generateXml("BusSpeed", disk.getBusSpeed());
			generateXml("NativeCapacity", disk.getNativeCapacity());
			generateXml("BPS", disk.getBPS());
			generateXml("PartNumber", disk.getPartNumber());
			generateXml("ZeroMark", disk.getZeroMark());

			generateXml("PowerSavingQualified", disk.getPowerSavingQualified());
			generateXml("PowerSavingCapable", disk.getPowerSavingCapable());
			generateXml("PowerSavingState", disk.getPowerSavingState());
		}

		// only if "VALID" FBI data exists, generate xml.
		if (disk.getSpaFbiData().isValid()) {
			capFbiXmlGenerator(disk.getSpaFbiData());
		}
		// SP B data is checked separately from SP A, so a disk can carry zero, one or two Fbi
		// elements, with A before B.
		if (disk.getSpbFbiData().isValid()) {
			capFbiXmlGenerator(disk.getSpbFbiData());
		}

		endElement(null, DISK, DISK);
	}

	/**
	 * Groups disks into nested Bus and Enclosure elements in a single pass over the vector, by
	 * watching for changes in bus and enclosure numbers. A new group starts whenever a number
	 * differs from the previous disk's. Disks must therefore arrive sorted by bus and then
	 * enclosure; otherwise the same bus or enclosure is opened again as a separate element. The
	 * value -1 means no group is open yet, and a bus or enclosure number of zero or more never
	 * equals it.
	 */
	public void capDisksXmlGenerator(String DISKS_TAG, Vector<CapDisk> disks, CapBusEnclosureState capBusEnclosureState) throws Exception {
		startElement(null, DISKS_TAG, DISKS_TAG, null);
		nl();
		int bus = -1;
		int enclosure = -1;
		int bus_index = -1;
		int enclosure_index = -1;
		// last_bus and last_enclosure remember the group that is currently open. in_bus and
		// in_enclosure record whether an element is open, so the close after the loop writes
		// exactly what is still open.
		int last_bus = -1;
		int last_enclosure = -1;
		boolean in_bus = false;
		boolean in_enclosure = false;
		int len = disks.size();

		for (int i = 0; i < len; i++) {
			CapDisk disk = (CapDisk)disks.get(i);
			if (disk != null) {
				bus = disk.getBus();
				enclosure = disk.getEnclosure();
				// A disk whose bus or enclosure exceeds the model's default maximum stops the
				// walk: the error is logged and the remaining disks are not written. Because the
				// loop ends with break, the open Enclosure and Bus are still closed below, and the
				// document stays balanced.
				if (bus > ParseArrayModelXML.getDefaultMaxBEBus() || enclosure > ParseArrayModelXML.getDefaultMaxEnclosure()) {
					String errorMessage = "Invalid bus or enclosure number";
					Logger.report(errorMessage);
					break;
				}

				// Trace for disks at (bus, enclosure) (0,0), (0,0), (0,1), (1,0). The first opens
				// Bus 0 and Enclosure 0. The second only adds a Disk. The third closes Enclosure 0
				// and opens Enclosure 1. The fourth closes Enclosure 1 and Bus 0, then opens Bus 1
				// and Enclosure 0.
				if (bus != last_bus) {
					if (last_bus != -1) {
						if (in_enclosure) {
							endElement(null, "Enclosure", "Enclosure");
						}
						in_enclosure = false;
						// Resetting last_enclosure forces the next check to open an enclosure in
						// the new bus, even when its number matches the last enclosure of the
						// previous bus. Without it, disk (1,0) after (0,0) would land in Bus 1
						// with no Enclosure element around it.
						last_enclosure = -1;
						endElement(null, "Bus", "Bus");
						in_bus = false;
					}
					startElement(null, "Bus", "Bus", null);
					nl();
					in_bus = true;
					last_bus = bus;
					// BusNumber is built as a char array from the decimal string, while
					// EnclosureNumber below uses the int overload.
					generateXml("BusNumber", (new Integer(bus)).toString().toCharArray());
				}

				if (enclosure != last_enclosure) {
					if (last_enclosure != -1) {
						endElement(null, "Enclosure", "Enclosure");
						in_enclosure = false;
					}
					startElement(null, "Enclosure", "Enclosure", null);
					nl();
					in_enclosure = true;
					last_enclosure = enclosure;
					generateXml("EnclosureNumber", enclosure);

					// The enclosure's state is looked up by bus and enclosure number, and is
					// dropped when it is Unknown or UNSET.
					generateXml("State", capBusEnclosureState.getState(last_bus, last_enclosure), true);
				}

				this.capDiskXmlGenerator(i, disk);
			}
		}

		// Closes whatever is still open, including after the early break. With an empty vector
		// neither flag is set, so only the Disks wrapper is written.
		if (in_enclosure) {
			endElement(null, "Enclosure", "Enclosure");
		}
		if (in_bus) {
			endElement(null, "Bus", "Bus");
		}
		endElement(null, DISKS_TAG, DISKS_TAG);
	}

	/**
	 * All twelve port fields are written unfiltered, in the order shown.
	 */
	public void capHbaPortXmlGenerator(CapHbaPort port) throws Exception {
		String PORT = "Port";
		startElement(null, PORT, PORT, null);
		nl();
		generateXml("SpId", port.getSP());
		generateXml("PortID", port.getPortID());
		generateXml("HbaDeviceName", port.getHbaDeviceName());
		generateXml("Trusted", port.getTrusted());
		generateXml("LoggedIn", port.getLoggedIn());
		generateXml("SourceID", port.getSourceID());
		generateXml("Defined", port.getDefined());
		generateXml("InitiatorType", port.getInitiatorType());
		generateXml("StorageGroup", port.getStorageGroup());
		generateXml("ArrayCommPath", port.getArrayCommPath());
		generateXml("Failovermode", port.getFailoverMode());
		generateXml("UnitSerialNumber", port.getUnitSerialNumber());
		endElement(null, PORT, PORT);
	}
	/**
	 * Entries are not skipped here, so every port must be non-null.
	 */
	public void capHbaPortsXmlGenerator(Vector<CapHbaPort> ports) throws Exception {
		String PORTS = "Ports";
		startElement(null, PORTS, PORTS, null);
		nl();
		int size = ports.size();
		for (int i = 0; i < size; i++) {
			capHbaPortXmlGenerator((CapHbaPort)ports.get(i));
		}
		endElement(null, PORTS, PORTS);
	}

	public void capHostDeviceXmlGenerator(CapHostDevice device) throws Exception {
		String DEVICE = "Device";
		startElement(null, DEVICE, DEVICE, null);
		nl();
		generateXml("Physical", device.getPhysical());
		generateXml("UID", device.getUID());
		endElement(null, DEVICE, DEVICE);
	}

	/**
	 * Each HBA is written under the tag "Hbas", the same tag as the enclosing list, so each HBA
	 * appears as Hbas nested inside Hbas. Its ports follow the four scalar fields.
	 */
	public void capHbaXmlGenerator(CapHba hba) throws Exception {
		String HBA = "Hbas";
		startElement(null, HBA, HBA, null);
		nl();
		generateXml("ModelDescription", hba.getModelDescription());
		generateXml("VendorDescription", hba.getVendorDescription());
		generateXml("HbaDeviceDriver", hba.getHbaDeviceDriver());
		generateXml("Uid", hba.getHbaUid());
		this.capHbaPortsXmlGenerator(hba.getPorts());
		endElement(null, HBA, HBA);
	}

	public void capDeviceXmlGenerator(Vector<CapHostDevice> devices) throws Exception {
		String DEVICES = "Devices";
		startElement(null, DEVICES, DEVICES, null);
		nl();
		int size = devices.size();
		for (int i = 0; i < size; i++) {
			this.capHostDeviceXmlGenerator((CapHostDevice) devices.get(i));
		}
		endElement(null, DEVICES, DEVICES);
	}

	public void capHbasXmlGenerator(Vector<CapHba> hbas) throws Exception {
		String HBAS = "Hbas";
		startElement(null, HBAS, HBAS, null);
		nl();
		int size = hbas.size();
		for (int i = 0; i < size; i++) {
			this.capHbaXmlGenerator((CapHba) hbas.get(i));
		}
		endElement(null, HBAS, HBAS);
	}

	/**
	 * A host's Devices list is written before its Hbas list, and both wrappers appear even when
	 * the lists are empty.
	 */
	public void capHostXmlGenerator(CapHost host) throws Exception {
		String HOST = "Host";
		startElement(null, HOST, HOST, null);
		nl();
		generateXml("ServerName", host.getServername());
		generateXml("ServerIpAddress", host.getServerIpAddress());
		generateXml("ServerIPv6Address", host.getServerIPv6Address());
		generateXml("OS", host.getOS());
        generateXml("AgentRev", host.getAgentRev());
		this.capDeviceXmlGenerator(host.getDevices());
		this.capHbasXmlGenerator(host.getHbas());
		endElement(null, HOST, HOST);
	}
	public void capHostsXmlGenerator(Vector<CapHost> hosts) throws Exception {
		// i is declared outside the try so the catch can report the position of the host that
		// failed.
		int i = -1; String HOSTS = "Hosts";
		startElement(null, HOSTS, HOSTS, null);
		nl();
		try {
			// Null hosts are skipped. On any exception, the failing host's index is printed and
			// the exception is rethrown, leaving the Hosts element unclosed. writeXml then logs
			// the exception and stops writing the document.
			for (i = 0; i< hosts.size(); i++ ) {
				CapHost host = (CapHost)hosts.get(i);
				if (host != null)
				this.capHostXmlGenerator(host);
			}
		}
		catch (Exception e) {
			System.out.println("Problem generating xml output for hosts " + i);
			throw e;
		}
		endElement(null, HOSTS, HOSTS);
	}

	//metalun xml generator
	public void capMLMetaLunsXmlGenerator(CapMetaLuns mls) throws Exception {
		// Writes the summary counts, then each meta LUN directly inside MetaLuns with no extra
		// list wrapper. parse calls this only when the meta LUN data reports itself as modified.
		String ML_METAS = "MetaLuns";

		startElement(null, ML_METAS, ML_METAS, null);
		nl();

		generateXml("AvailableLuns", mls.getAvailableLuns());
		generateXml("IsExpandable", mls.getIsExpandable());
		generateXml("MaxCompPerML", mls.getMaxCompPerML());
		generateXml("MaxLunPerComp", mls.getMaxLunPerComp());
		generateXml("MaxNumMetaLuns", mls.getMaxNumMetaLuns());
		generateXml("NumMetaLuns", mls.getNumMetaLuns());
		generateXml("ParticipatingLuns", mls.getParticipatingLuns());

		for (int i = 0; i < mls.getMetaLuns().size(); i++){
			this.capMLMetaLunXmlGenerator((CapMetaLun)mls.getMetaLuns().get(i));
		}

		endElement(null, ML_METAS, ML_METAS);
	}

	public void capMLMetaLunXmlGenerator(CapMetaLun cml) throws Exception {
		String ML_METALUN = "MetaLun";

		startElement(null, ML_METALUN, ML_METALUN, null);
		nl();

		generateXml("Name", cml.getName());
		generateXml("Wwn", cml.getWwn());
		generateXml("DefaultOwner", cml.getDefaultOwner());
		generateXml("AutoAssign", cml.getAutoAssign());
		generateXml("ExpansionRate", cml.getExpansionRate());
		generateXml("IsExpandable", cml.getIsExpandable());
		generateXml("CurrentState", cml.getCurrentState());
		generateXml("CurrentOwner", cml.getCurrentOwner());
		generateXml("ActualCapacity", cml.getActualCapacity());
		generateXml("TotalCapacity", cml.getTotalCapacity());
		generateXml("AutoTrespass", cml.getAutoTrespass());
		generateXml("IsRedundant", cml.getIsRedundant());
		generateXml("DriveType", cml.getDriveType());
		generateXml("Number", cml.getNumber());
        generateXml("PercentExpanded", cml.getPercentExpanded());
        generateXml("BindOffset", cml.getBindOffset());
        generateXml("SizeMultiplier", cml.getSizeMultiplier());
        generateXml("ReadRequests", cml.getReadRequests());
        generateXml("WriteRequests", cml.getWriteRequests());
        generateXml("BlocksRead", cml.getBlocksRead());
        generateXml("BlocksWritten", cml.getBlocksWritten());


		// Components follow the statistics fields, and each component gets its own Components
		// element holding its member LUNs.
		for (int i = 0; i < cml.getComponents().size(); i++){
			this.capMLComponentXmlGenerator((CapMetaLunComponent)cml.getComponents().get(i));
		}

		endElement(null, ML_METALUN, ML_METALUN);
	}

	/**
	 * Writes one Components element per component, holding a MetalunLun for each member. A
	 * component with no members still writes an empty Components element.
	 */
	public void capMLComponentXmlGenerator(CapMetaLunComponent cmc) throws Exception {
		String ML_COMPONENTS = "Components";

		startElement(null, ML_COMPONENTS, ML_COMPONENTS, null);
		nl();

		for (int i = 0; i < cmc.getLuns().size(); i++){
			this.capMLLunXmlGenerator((CapMetalunLun) cmc.getLuns().get(i));
		}

		endElement(null, ML_COMPONENTS, ML_COMPONENTS);
	}

	public void capMLLunXmlGenerator(CapMetalunLun cml) throws Exception {
		String ML_LUN = "MetalunLun";

		startElement(null, ML_LUN, ML_LUN, null);

		nl();
		generateXml("Number", cml.getNumber());
		generateXml("Name", cml.getName());
		generateXml("Wwn", cml.getWwn());
		generateXml("RaidType", cml.getRaidType());
		generateXml("RaidGroup", cml.getRaidGroup());

		endElement(null, ML_LUN, ML_LUN);
	}

	/**
	 * Writes an element whose content is carried entirely by attributes taken from the Obj; no
	 * child text is written.
	 */
	public void capIssueXmlGenerator(String tag, Obj obj) throws IOException {
		startElement(null, tag, tag, obj.getAttributes());
		nl();
		endElement(null, tag, tag);
	}
	/**
	 * Each Issue element carries the issue's own attributes and four attribute-only children in a
	 * fixed order: severity, component, action, problem. Each child uses the translated node.
	 */
	public void capIssuesXmlGenerator(Vector<CapIssue> issues) throws Exception {
		String ISSUES = "Issues";
		startElement(null, ISSUES, ISSUES, null);
		nl();
		int size = issues.size();
		for (int i = 0; i < size; i++) {
			CapIssue issue = (CapIssue)issues.get(i);
			startElement(null, "Issue", "Issue", issue.getAttributes());
			nl();
			this.capIssueXmlGenerator("issueSeverity", issue.getSeverityNodeTranslated());
			this.capIssueXmlGenerator("issueComponent", issue.getComponentNodeTranslated());
			this.capIssueXmlGenerator("issueAction", issue.getActionNodeTranslated());
			this.capIssueXmlGenerator("issueProblem", issue.getProblemNodeTranslated());
			endElement(null, "Issue", "Issue");
		}
		endElement(null, ISSUES, ISSUES);
	}

	/**
	 * Writes the SP's snapshot data in this order: summary fields, the sessions using the cache
	 * pool, two comma-joined LUN lists, then the snapshot, session and cache lists. Each of those
	 * lists is written inside its own wrapper even when empty.
	 */
	public void capSnapXmlGenerator(CapSp sp) throws IOException {
		String SNAPDATA_TAG = "SnapData";

		startElement(null, SNAPDATA_TAG, SNAPDATA_TAG, null);
		nl();

		CapSnap snapdata = sp.getSnapdata();
		generateXml("CacheChunkSize", snapdata.getCacheChunkSize());
		generateXml("CachePercenUsed", snapdata.getCachePercentUsed());
		generateXml("CacheSize", snapdata.getCacheSize());
		generateXml("CacheUsed", snapdata.getCacheUsed());
		generateXml("SessionsUsingCachePoolCount", snapdata.getSessionsUsingCachePoolCount());
		generateXml("SnapCachePoolLunCount", snapdata.getSnapCachePoolLunCount());

		startElement(null, "SessionsUsingCachePool", "SessionsUsingCachePool", null);
		int tmp = snapdata.getSessionsUsingCachePool().size();
		for (int i = 0; i < tmp; i++){
			generateXml("SessionUsingCachePool", (String)snapdata.getSessionsUsingCachePool().get(i));
		}
		endElement(null, "SessionsUsingCachePool", "SessionsUsingCachePool");

		// Joined with a bare comma and no trailing separator, so ["5","7","9"] becomes "5,7,9". An
		// empty list gives an empty string, which is still written as an element.
		StringBuffer sb = new StringBuffer();
		int tmp1 = snapdata.getSnapableLuns().size();
		for (int i = 0; i < tmp1; i++){
			sb.append((String)snapdata.getSnapableLuns().get(i));
			if (i < tmp1 - 1) {sb.append(",");}
		}
		generateXml("SnapableLuns", sb.toString());
		// A new buffer is created, so the cache pool list does not carry over the LUN list built
		// above.
		sb = new StringBuffer();
		tmp1 = snapdata.getSnapCachePool().size();
		for (int i = 0; i < tmp1; i++){
			sb.append((String)snapdata.getSnapCachePool().get(i));
			if (i < tmp1 - 1) {sb.append(",");}
		}
		generateXml("SnapCachePool", sb.toString());

		startElement(null, "CapSnapShots", "CapSnapShots", null);
		for (int i = 0; i < snapdata.getSnapLuns().size(); i++){
			// Snapshots are read through getLun(i) while the loop bound comes from
			// getSnapLuns().size(), so both must describe the same list.
			this.CapSnapLunXmlGenerator((CapSnapLun) snapdata.getLun(i));
		}
		endElement(null, "CapSnapShots", "CapSnapShots");

		startElement(null, "CapSnapSessions", "CapSnapSessions", null);
		for (int i = 0; i < snapdata.getSessions().size(); i++){
			this.CapSnapSessionXmlGenerator((CapSnapSessions) snapdata.getSessions().get(i));
		}
		endElement(null, "CapSnapSessions", "CapSnapSessions");

		startElement(null, "SnapCaches", "SnapCaches", null);
		nl();
		for (int i = 0; i < snapdata.getSnapViewCacheData().size(); i++){
			this.capSnapCacheXmlGenerator((CapSnapCacheData)snapdata.getSnapViewCacheData().get(i));
		}
		endElement(null, "SnapCaches", "SnapCaches");

		endElement(null, SNAPDATA_TAG, SNAPDATA_TAG);
	}

	/**
	 * Joins the cache LUN names with commas. A null entry is skipped, but whether a comma follows
	 * an entry depends on its position, not on the next non-null entry. So ["5", null] gives "5,"
	 * and [null, "6"] gives "6".
	 */
	public void capSnapCacheXmlGenerator(CapSnapCacheData cd) throws IOException {
		String SNAP_CACHE_DATA_TAG = "SnapCacheData";
		final String LUN_TAG = "Lun";
		final String CACHE_LUN_TAG = "CacheLun";
		final String PERCENTAGE_USED_TAG = "PercentUsed";
		startElement(null, SNAP_CACHE_DATA_TAG, SNAP_CACHE_DATA_TAG, null);
		nl();

		generateXml(LUN_TAG, cd.getLun());
		int tmp = cd.getCacheLuns().size();
        
        String cacheLun = "";
        
		for (int i = 0; i < tmp; i++){
			String tempCacheLun = (String)cd.getCacheLuns().get(i);
			if(tempCacheLun != null){
                if(i < tmp - 1){
                    
                    cacheLun += tempCacheLun + ',';
                    
                }else
                    cacheLun += tempCacheLun;
            }
		}
		generateXml(CACHE_LUN_TAG, cacheLun);
		generateXml(PERCENTAGE_USED_TAG, cd.getPercentUsed());

		endElement(null, SNAP_CACHE_DATA_TAG, SNAP_CACHE_DATA_TAG);
	}

	public void CapSnapLunXmlGenerator(CapSnapLun sLun) throws IOException {
	String SNAP_LUN = "CapSnapShot";
	startElement(null, SNAP_LUN, SNAP_LUN, null);
	nl();
	generateXml("Name", sLun.getName());
	generateXml("State", sLun.getState());
	generateXml("TargetLun", sLun.getTargeLun());
	generateXml("Uid", sLun.getUid());
	generateXml("SessionName", sLun.getSessionName());
	endElement(null, SNAP_LUN, SNAP_LUN);
	}

	public void CapSnapSessionXmlGenerator(CapSnapSessions sSession) throws IOException {
		String SNAP_SESSION = "SnapSession";
		startElement(null, SNAP_SESSION, SNAP_SESSION, null);
		nl();
		generateXml("CacheCapacity", sSession.getCacheCapacity());
		generateXml("Name", sSession.getName());
		generateXml("Persistent", sSession.getPersistent());
		generateXml("Simulation", sSession.getSimulation());
        // Target LUNs are joined with a comma and a space, unlike the bare commas of the SnapData
        // lists, so ["1","2"] becomes "1, 2". Each entry is cast to String, and an empty list
        // writes an empty TargetLuns element.
        String targetLuns = "";
        int size = sSession.getTargetLuns().size();
        for (int i = 0; i < size; i ++) {
            if (i < size - 1)
                targetLuns += (String)sSession.getTargetLuns().get(i) + ", ";
            else
                targetLuns += (String)sSession.getTargetLuns().get(i);
        }
		generateXml("TargetLuns", targetLuns);
		generateXml("Time", sSession.getTime());
		generateXml("TriggerWrites", sSession.getTriggerWrites());
        generateXml("SessionUsage", sSession.getSessionUsage());
        generateXml("State", sSession.getState());
		endElement(null, SNAP_SESSION, SNAP_SESSION);
	}

	/**
	 * parse calls this only when the clone data reports itself as modified. Clone groups follow
	 * the driver limits directly inside SnapClone with no list wrapper, and each group nests its
	 * clones the same way.
	 */
	public void capSnapCloneXmlGenerator(CapSnapClone cloneData) throws IOException{
		String ML_CLONE = "SnapClone";
		startElement(null, ML_CLONE, ML_CLONE, null);
		nl();
		generateXml("AllowProtectedRestore", cloneData.getAllowProtectedRestore());
		generateXml("AvailableLuns", cloneData.getAvailableLUNs());
		generateXml("CanCreate", cloneData.getCanCreate());
		generateXml("Cpl", cloneData.getCpl());
		generateXml("CplSPA", cloneData.getCplSPA());
		generateXml("CplSPB", cloneData.getCplSPB());
		generateXml("DriverVersion", cloneData.getDriverVersion());
		generateXml("MaxCloneGroupsUsingCPL", cloneData.getMaxCloneGroupsUsingCPL());
		generateXml("MaxCloneMemory", cloneData.getMaxCloneMemory());
		generateXml("MaxClonesPerGroup", cloneData.getMaxClonesPerGroup());
		generateXml("MaxLUNsPerSource", cloneData.getMaxLUNsPerSource());
		generateXml("MinCplSize", cloneData.getMinCplSize());

		for (int i = 0; i < cloneData.getCapCloneGroups().size(); i++) {
			this.capCloneGroupXmlGenerator((CapCloneGroup) cloneData.getCapCloneGroups().get(i));
		}
		endElement(null, ML_CLONE, ML_CLONE);
	}

	public void capCloneGroupXmlGenerator(CapCloneGroup cgData) throws IOException {
		String ML_CLONE_GROUP = "CloneGroup";
		startElement(null, ML_CLONE_GROUP, ML_CLONE_GROUP, null);
		nl();
		generateXml("CloneCount", cgData.getCloneCount());
		generateXml("CloneGroupUid", cgData.getCloneGroupUid());
		generateXml("Description", cgData.getDescription());
		generateXml("InSync", cgData.getInSync());
		generateXml("IsControllingSP", cgData.getIsControllingSP());
		generateXml("Name", cgData.getName());
		generateXml("QuiesceThreshold", cgData.getQuiesceThreshold());
		generateXml("SourceLUNsSize", cgData.getSourceLUNSize());
		generateXml("SourceMediaFailure", cgData.getSourceMediaFailure());
		generateXml("Sources", cgData.getSources());

		for (int i = 0; i < cgData.getCapClones().size(); i ++) {
			this.capCloneXmlGenerator((CapClone) cgData.getCapClones().get(i));
		}
		endElement(null, ML_CLONE_GROUP, ML_CLONE_GROUP);
	}

	public void capCloneXmlGenerator(CapClone cloneData) throws IOException {
		String ML_CLONE = "Clone";
		startElement(null, ML_CLONE, ML_CLONE, null);
		nl();
		generateXml("AvailableForIO", cloneData.getAvailableForIO());
		generateXml("CloneCondition", cloneData.getCloneCondition());
		generateXml("CloneID", cloneData.getCloneID());
		generateXml("CloneLUNs", cloneData.getCloneLUNs());
		generateXml("CloneMediaFailure", cloneData.getCloneMediaFailure());
		generateXml("CloneState", cloneData.getCloneState());
		generateXml("IsDirty", cloneData.getIsDirty());
		generateXml("IsFractured", cloneData.getIsFractured());
		generateXml("PercentSynced", cloneData.getPercentSynced());
		generateXml("RecoveryPolicy", cloneData.getRecoveryPolicy());
		generateXml("SyncRate", cloneData.getSyncRate());
		generateXml("UseProtectedRestore", cloneData.getUseProtectedRestore());
		endElement(null, ML_CLONE, ML_CLONE);
	}

	//MirrorView starts here
	public void capMirrorImageXmlGenerator(CapMirrorImage miData)throws IOException{
		// Eight image fields, written unfiltered; parse reaches this through
		// capMirrorViewsXmlGenerator and capMirrorViewXmlGenerator.
		String MI_IMAGE = "MirrorImage";
		startElement(null, MI_IMAGE, MI_IMAGE, null);
		nl();
		generateXml("ImageCondition", miData.getImageCondition());
		generateXml("ImageState", miData.getImageState());
		generateXml("IsPrimary", miData.getIsPrimary());
		generateXml("LogicalUnitUid", miData.getLogicalUid());
		generateXml("PreferredSp", miData.getPreferredSP());
		generateXml("RecoveryPolicy", miData.getRecoveryPolicy());
		generateXml("SyncRate", miData.getSyncRate());
		generateXml("Uid", miData.getUid());
		endElement(null, MI_IMAGE, MI_IMAGE);
	}

	public void capMirrorViewXmlGenerator(CapMirrorView miView)throws IOException{
		// Mirror images are written after the view's own fields, directly inside the MirrorView
		// element.
		String MI_VIEW = "MirrorView";
		startElement(null, MI_VIEW, MI_VIEW, null);
		nl();
		generateXml("Name", miView.getName());
		generateXml("Description", miView.getDescription());
		generateXml("IsFaulted", miView.getFaulted());
		generateXml("ImageCount", miView.getImageCount());
		generateXml("ImageSize", miView.getImageSize());
		generateXml("LogicalUnitNumbers", miView.getLogicalUnitNumbers());
		generateXml("MinImagesReqd", miView.getMinImagesReqd());
		generateXml("QThreshold", miView.getQThreshold());
		generateXml("State", miView.getState());
		generateXml("Transitioning", miView.getTransitioning());
		generateXml("Uid", miView.getUid());
		generateXml("WriteIntentLogUsed", miView.getWriteIntentLogUsed());
        generateXml("LunName", miView.getLun());

		int tmp = miView.getCapMirrorImages().size();
		for (int i = 0; i < tmp; i++){
			this.capMirrorImageXmlGenerator((CapMirrorImage) miView.getCapMirrorImages().get(i));
		}
		endElement(null, MI_VIEW, MI_VIEW);
	}

	public void capMirrorViewsXmlGenerator(CapMirrorViews miViews)throws IOException{

		// parse writes this section on every run, whatever the modified state. Mirror views follow
		// the array-level fields.
		String MI_VIEWS = "MirrorViews";
		startElement(null, MI_VIEWS, MI_VIEWS, null);
		nl();
		generateXml("ArrayUid", miViews.getArrayUid());
		generateXml("MirrorCreatable", miViews.getIsMirrorCreatable());
		generateXml("Lun1", miViews.getLun1());
		generateXml("Lun2", miViews.getLun2());
		generateXml("LunsMirrorable", miViews.getLunsMirrorable());
		generateXml("LunsPrimaryMirrored", miViews.getLunsPrimaryMirrored());
		generateXml("LunsSecondaryMirrored", miViews.getLunsSecondaryMirrored());
		generateXml("MaxMirrors", miViews.getMaxMirrors());
		generateXml("RemoteMirrorable", miViews.getRemoteMirrorable());
		generateXml("RemoteMirrorsEnabled", miViews.getRemoteMirrorsEnabled());
		generateXml("Sp1", miViews.getSp1());
		generateXml("Sp2", miViews.getSp2());
		generateXml("Status", miViews.getStatus());
		generateXml("WriteIntentLogUsed", miViews.getWriteIntentLogUsed());

		int tmp = miViews.getCapMirrorViews().size();
		for (int i = 0; i < tmp; i++){
			this.capMirrorViewXmlGenerator((CapMirrorView) miViews.getCapMirrorViews().get(i));
		}
		endElement(null, MI_VIEWS, MI_VIEWS);
	}

	//MirrorView Ends here

	//AsyncMirror, Start Here
	public void capAsyncMirrorSancopyXmlGenerator(CapAsyncMirrorSancopy amSc) throws IOException{
		// One SAN copy entry of an async mirror image; all sixteen fields are written unfiltered.
		String SNAPSHOT = "AsyncMirrorSancopy";
		startElement(null, SNAPSHOT, SNAPSHOT, null);
		nl();
		generateXml("SessionName",amSc.getSessionName());
		generateXml("SourceWwn",amSc.getSourceWwn());
		generateXml("SourceBlockAddr",amSc.getSourceBlockAddr());
		generateXml("DescriptorId",amSc.getDescriptorID());
		generateXml("SessionId",amSc.getSessionID());
		generateXml("SessionStatus",amSc.getSessionStatus());
		generateXml("LogicalObjectOwner",amSc.getLogicalObjectOwner());
		generateXml("Throttle",amSc.getThrottle());
		generateXml("IncrementalCopy",amSc.getIncrementalCopy());
		generateXml("Length",amSc.getLength());
		generateXml("TransferCount",amSc.getTransferCount());
		generateXml("UserBandwidth",amSc.getUserBandwidth());
		generateXml("MeasuredBandwidth",amSc.getMeasuredBandwidth());
		generateXml("UserLatency",amSc.getUserLatency());
		generateXml("MeasuredLatency",amSc.getMeasuredLatency());
		generateXml("NumberOfDestinations",amSc.getNumberofDestinations());
		endElement(null, SNAPSHOT, SNAPSHOT);
	}

	public void capAsyncMirrorSnapshotXmlGenerator(CapAsyncMirrorSnapshot amSn) throws IOException{
		String SNAPSHOT = "AsyncMirrorSnapshot";
		startElement(null, SNAPSHOT, SNAPSHOT, null);
		nl();
		generateXml("Name",                      amSn.getName());
		generateXml("TluWwn",                    amSn.getTluWwn());
		generateXml("SluWwn",                    amSn.getSluWwn());
		generateXml("SessionState",              amSn.getSessionState());
		generateXml("IsPersistent",              amSn.getIsPersistent());
		generateXml("IsIncremental",             amSn.getIsIncremental());
		generateXml("IsProtected",               amSn.getIsProtected());
		generateXml("CopyType",                  amSn.getCopyType());
		generateXml("MarkState",                 amSn.getMarkState());
		generateXml("CgMarkState",               amSn.getCgMarkState());
		generateXml("CurrentGranularity",        amSn.getCurrentGranularity());
		generateXml("BlocksToCopyNow",           amSn.getBlocksToCopyNow());
		generateXml("BlocksToCopyNext",          amSn.getBlocksToCopyNext());
		generateXml("SimulationMode",            amSn.getSimulationMode());
		generateXml("ReadsUsingCache",           amSn.getReadsUsingCache());
		generateXml("ReadsOnSnapLu",             amSn.getReadsOnSnapLu());
		generateXml("WritesLargerThanChunkSize", amSn.getWritesLargerThanChunkSize());
		generateXml("WritesTriggeringCow",       amSn.getWritesTriggeringCow());
		generateXml("WritesOnTargetLu",          amSn.getWritesOnTargetLu());
		generateXml("ChunkSize",                 amSn.getChunkSize());
		generateXml("CacheUsage",                amSn.getCacheUsage());
		generateXml("CacheSize",                 amSn.getCacheSize());
		generateXml("CacheFreeSpace",            amSn.getCacheFreeSpace());
		generateXml("StartTime",                 amSn.getStartTime());
		generateXml("MarkTime",                  amSn.getMarkTime());
		endElement(null, SNAPSHOT, SNAPSHOT);
	}

	public void capAsyncMirrorImageXmlGenerator(CapAsyncMirrorImage amIm) throws IOException{
		// Writes the image's scalar fields, then all its snapshots, then all its SAN copies.
		// Neither list has a wrapper element, and null entries in both are skipped.
		String AM_IMAGE = "AsyncMirrorImage";
		startElement(null, AM_IMAGE, AM_IMAGE, null);
		nl();
		generateXml("Condition",      amIm.getCondition());
		generateXml("IsPrimary",      amIm.getIsPrimary());
		generateXml("LogicalUid",     amIm.getLogicalUid());
		generateXml("RecoveryPolicy", amIm.getRecoveryPolicy());
		generateXml("State",          amIm.getState());
		generateXml("Uid",            amIm.getUid());
		generateXml("UpdateType",     amIm.getUpdateType());

		int t = amIm.getSnapShots().size();
        for (int i = 0; i < t; i++) {
            CapAsyncMirrorSnapshot snap = (CapAsyncMirrorSnapshot) amIm.getSnapShots().get(i);
            if (snap != null) {
            	this.capAsyncMirrorSnapshotXmlGenerator(snap);
            }
        }

        int s = amIm.getSanCopies().size();
        for (int i = 0; i < s; i++) {
            CapAsyncMirrorSancopy sanCp = (CapAsyncMirrorSancopy) amIm.getSanCopies().get(i);
            if (sanCp != null) {
            	this.capAsyncMirrorSancopyXmlGenerator(sanCp);
            }
        }
		endElement(null, AM_IMAGE, AM_IMAGE);
	}


	public void capAsyncMirrorXmlGenerator(CapAsyncMirror amview)throws IOException{
		// Images nest directly inside AsyncMirror after its eight fields, and null images are
		// skipped.
		String AM_VIEW = "AsyncMirror";
		startElement(null, AM_VIEW, AM_VIEW, null);

		nl();
		generateXml("Name",          amview.getName());
		generateXml("Description",   amview.getDescription());
		generateXml("LunName",       amview.getLunName());
		generateXml("ImageCount",    amview.getImageCount());
		generateXml("ImageSize",     amview.getImageSize());
		generateXml("MinImagesReqd", amview.getMinImagesReqd());
		generateXml("State",         amview.getState());
		generateXml("Uid",           amview.getUid());

        int tmp = amview.getImages().size();
        for (int i = 0; i < tmp; i++) {
            CapAsyncMirrorImage image = (CapAsyncMirrorImage) amview.getImages().get(i);
            if (image != null) {
            	this.capAsyncMirrorImageXmlGenerator(image);
            }
        }
		endElement(null, AM_VIEW, AM_VIEW);
	}

	public void capAsyncMirrorsXmlGenerator(Vector<CapAsyncMirror> amviews)throws IOException{
        // The AsyncMirrors wrapper is always written, so an SP with no async mirrors still gets an
        // empty element.
        String AM_VIEWS = "AsyncMirrors";
        startElement(null, AM_VIEWS, AM_VIEWS, null);

        nl();
        int tmp = amviews.size();
        for (int i = 0; i < tmp; i++) {
            CapAsyncMirror amview = (CapAsyncMirror)amviews.get(i);
            if (amview != null) {
                this.capAsyncMirrorXmlGenerator(amview);
            }
        }

        endElement(null, AM_VIEWS, AM_VIEWS);
	}
	///AsyncMirror, Ends Here

	@Override
	public void startDocument() throws IOException {
		// Writes the prolog before any element. It consists of the XML declaration, a stylesheet
		// instruction pointing at the fragment #style, and an internal DTD subset that declares id
		// on xsl:stylesheet as type ID. That declaration is what lets the fragment reference
		// resolve to an element inside this same file.
		writer().write("<?xml version='1.0' encoding='UTF-8'?>");
		nl();

		String XXMLVersion = "<?xml-stylesheet type=\"text/xsl\" href=\"#style\"?>";
		writer().write(XXMLVersion);
		nl();
		String XMLDoc = "<!DOCTYPE xsl:stylesheet [";
		writer().write(XMLDoc);
		nl();
		XMLDoc = "<!ATTLIST xsl:stylesheet id  ID  #REQUIRED>";
		writer().write(XMLDoc);
		nl();
		XMLDoc = "]>";
		writer().write(XMLDoc);
		nl();

		// The style text comes from the report manager registered for CapObject. When none is
		// registered, the style block is omitted and only the data wrapper follows.
		Framework fm = Framework.getInstance();
		ReportManager rm = fm.getObjectBroker().getReportManager(CapObject.class);

		if (rm != null) {
			String styleString = rm.getStyleString(); // the entire style element
			// endDocument closes an xsl:stylesheet element that no method in this class opens. The
			// style string written here is what must open it for the output to be well-formed.
			writer().write(styleString);
		}

		nl();
		// Every generated element sits inside data:data, which is opened here and closed in
		// endDocument.
		String DATA = "<data:data>";
		writer().write(DATA);
		nl();
	}


	@Override
	public void endDocument() throws IOException {
		// Closes tags in reverse order of opening, data:data first and then the stylesheet
		// element, before handing off to the superclass.
		String DATA = "</data:data>";
		writer().write(DATA);
		nl();
		String XSL = "</xsl:stylesheet>";
		writer().write(XSL);
		super.endDocument();
	}

	/**
	 * The model must be a Cap; otherwise the cast throws ClassCastException before anything is
	 * written. doPostParsing runs before startDocument, so any work it does on the model is
	 * finished before output begins.
	 */
	@Override
	public void parse(Object objectModel) throws Exception {
		Cap cap = (Cap)objectModel;
		cap.doPostParsing();

		startDocument();
		final String CAP_TAG = "Cap"; startElement(null, CAP_TAG, CAP_TAG, null);
		// createdBy and xmlVersion are the first children of Cap, followed by Sources and then
		// both SPs.
		generateXml("createdBy",cap.getCreatedBy());
		generateXml("xmlVersion", cap.getXmlVersion());
		this.capSourcesXmlGenerator(cap);
		this.capSpXmlGenerator(cap.getSpA());
		this.capSpXmlGenerator(cap.getSpB());
		// Several sections are written by static generateXML methods on their model classes. Each
		// receives this generator and writes into the same stream at this point in the document.
		CapPowerSavingFeature.generateXML(this, cap.getPowerSavingFeature());


		this.capNduPackagesXmlGenerator("CurrentNduPackages", cap.getCurrentNduPackages());
		this.capNduPackagesXmlGenerator("PriorNduPackages", cap.getPriorNduPackages());
		// Disks are written in the model's stored order, and capDisksXmlGenerator expects that
		// order to be sorted by bus and then enclosure.
		this.capDisksXmlGenerator("Disks", cap.getDisks(), cap.getBusEnclosureState());
		this.capHostsXmlGenerator(cap.getHosts());
		this.capIssuesXmlGenerator(cap.getIssues());
		this.capCrusXmlGenerator(cap.getCrus());
		this.capStorageGroupsXmlGenerator(cap.getStorageGroups());
		this.capLunsXmlGenerator(cap.getLuns());
		this.capRaidGroupsXmlGenerator(cap.getRaidGroups());
        CapThinProvisioning.generateXML(this, cap.getThinProvisioning());
		CapDiskPool.generateXML(this, cap.getDiskPools());
		CapThinLun.generateXML(this, cap.getThinLuns());
		CapThinStoragePool.generateXML(this, cap.getThinStoragePools().values());
		// Meta LUNs and clones appear only when their model objects report a change, so a capture
		// without changes has no MetaLuns or SnapClone element.
		if (cap.getMetaLuns().getIsModified()) {
			this.capMLMetaLunsXmlGenerator(cap.getMetaLuns());
		}
		if (cap.getCapSnapClone().getIsModified()) {
			this.capSnapCloneXmlGenerator(cap.getCapSnapClone());
		}

		// MirrorView output is written unconditionally
		this.capMirrorViewsXmlGenerator(cap.getCapMirrorViews());

		// Switches, NTP, reports and HA reports finish the Cap element. endDocument must come
		// after the final endElement so the closing data and stylesheet tags follow Cap.
		this.capSwitchesXmlGenerator(cap);
		this.capNTPXmlGenerator(cap.getNTP());
		this.capReportsXmlGenerator(cap.getReports());
        this.capHaReportsXmlGenerator(cap.getHaReports());
		endElement(null, CAP_TAG, CAP_TAG);
		endDocument();
	}


    /**
     * Writes one report's name and its Details list. Each detail is cast from the raw ArrayList to
     * String, and an empty list still writes an empty Details element.
     */
    public void capReportXmlGenerator(CapReport report) throws IOException {
    	String CAP_REPORT = "Report";
    	startElement(null, CAP_REPORT, CAP_REPORT, null);
    	nl();
    	generateXml("Name", report.getName());
    	
    	String CAP_DETAILS = "Details";
    	startElement(null, CAP_DETAILS, CAP_DETAILS, null);
    	nl();
    	ArrayList details = report.getDetails();
    	for (int i = 0, len = details.size(); i < len; i++) {
    		generateXml("Detail", (String) details.get(i));
    	}
    	endElement(null, CAP_DETAILS, CAP_DETAILS);
    	endElement(null, CAP_REPORT, CAP_REPORT);
    }
    
    /**
     * Writes every HA report in list order inside CapHaReports; the wrapper is written even for an
     * empty list.
     */
    public void capHaReportsXmlGenerator( ArrayList<CapHaReport> reports ) throws IOException
    {
        final String  CAP_TAG = "CapHaReports";
        startElement( null, CAP_TAG, CAP_TAG, null );
        nl();
        
        for( int i = 0; i < reports.size(); i++ )
        {
            CapHaReport report = reports.get(i);
            capHaReportXmlGenerator(report);
        }
        
        endElement(null, CAP_TAG, CAP_TAG);
        
    }
    
    /**
     * Each HA report holds one root object, and its tree is written recursively.
     */
    public void capHaReportXmlGenerator( CapHaReport report ) throws IOException
    {
        final String CAP_REPORT = "CapHaReport";
        startElement(null, CAP_REPORT, CAP_REPORT, null);
        nl();
        
        CapHaObjectXmlGenerate( report.getReports() );
        
        endElement(null, CAP_REPORT, CAP_REPORT);
    }
    
    /**
     * Recursively writes a tree whose element names and attributes come from the data: getType
     * gives the tag. Children are written before the object's own text value, and a null or empty
     * value adds no text. For a node A with value "x" and one child B, the output is A containing
     * B followed by the text x. The recursion goes as deep as the tree.
     */
    public void CapHaObjectXmlGenerate( CapHaObject report ) throws IOException
    {
        final String CAP_OBJ = report.getType();
        
        startElement( null, CAP_OBJ, CAP_OBJ, report.getAttributes() );
        nl();
        
        ArrayList objects = report.getObjects();        
        for( int i = 0; i < objects.size(); i++ )
        {
            CapHaObjectXmlGenerate( (CapHaObject)objects.get(i) );            
        }
         
        String value = report.getValue();
        if( value != null && value.length() > 0 )
        {
            char []  valueChars = value.toCharArray();
            this.characters(valueChars, 0, valueChars.length);
        }
        endElement(null, CAP_OBJ, CAP_OBJ);
        
    }

    
    /**
     * The Reports wrapper is always written, and each report is taken from the list by index.
     */
    public void capReportsXmlGenerator(ArrayList<CapReport> reports) throws IOException {
    	String CAP_REPORTS = "Reports";
    	startElement(null, CAP_REPORTS, CAP_REPORTS, null);
    	nl();
    	for (int i = 0, len = reports.size(); i < len; i++) {
    		this.capReportXmlGenerator(reports.get(i));
    	}
    	endElement(null, CAP_REPORTS, CAP_REPORTS);
    }
    
    /**
     * Unlike Reports, the Switches wrapper is left out entirely when no switches were captured.
     */
    public void capSwitchesXmlGenerator(Cap cap) throws IOException {
    	Vector switches = cap.getSwitches();
    	String CAP_SWITCHES = "Switches";
    	int len = switches.size();
    	if (len > 0) {
    		startElement(null, CAP_SWITCHES, CAP_SWITCHES, null);
    		nl();
    		for (int i = 0; i < len; i++) {
    			this.capSwitchXmlGenerator((CapSwitch) switches.get(i));
    		}
    		endElement(null, CAP_SWITCHES, CAP_SWITCHES);
    	}
    }
    
    /**
     * Writes the NTP settings followed by the server list; the NTPServers wrapper appears even
     * when the list is empty.
     */
    public void capNTPXmlGenerator(CapNTP ntp) throws IOException {
        final String NTP = "NTP";
        startElement(null, NTP, NTP, null);
        
        nl();
        generateXml("Started", ntp.getStarted());
        generateXml("TimeSyncInterval", ntp.getTimeSyncInterval());
        this.capNTPServersXmlGenerator(ntp.getNTPServers());
        
        endElement(null, NTP, NTP);
    }
    
    public void capNTPServersXmlGenerator(ArrayList<CapNTPServer> servers) throws IOException {
        final String NTPSERVERS = "NTPServers";
        startElement(null, NTPSERVERS, NTPSERVERS, null);
        
        nl();
        for (CapNTPServer server : servers)
            this.capNTPServerXmlGenerator(server);
        
        endElement(null, NTPSERVERS, NTPSERVERS);
    }
    
    public void capNTPServerXmlGenerator(CapNTPServer server) throws IOException {
        final String NTPSERVER = "NTPServer";
        startElement(null, NTPSERVER, NTPSERVER, null);
        
        nl();
        generateXml("IPAddress", server.getIPAddress());
        generateXml("ServerKey", server.getServerKey());
        generateXml("ServerKeyValue", server.getServerKeyValue());
        
        endElement(null, NTPSERVER, NTPSERVER);
    }
    
    /**
     * Writes the switch's identity fields, then four optional lists (SwitchPorts, Cfgs, Zones,
     * ZoneMembers), each only when non-empty. The effective configuration comes last, only when
     * present.
     */
    public void capSwitchXmlGenerator(CapSwitch cs) throws IOException {
    	String CAP_SWITCH = "Switch";
    	startElement(null, CAP_SWITCH, CAP_SWITCH, null);
    	nl();
    	generateXml("DomainId", cs.getDomainId());
    	generateXml("FabricOs", cs.getFabricOs());
    	generateXml("Gateway", cs.getGateway());
    	generateXml("SerialNumber", cs.getSerialNumber());
    	generateXml("Ip", cs.getIp());
    	generateXml("IPv6", cs.getIpv6());
    	generateXml("IPv6Gateway", cs.getIpv6Gateway());
    	generateXml("KernelOs", cs.getKernelOs());
    	generateXml("Name", cs.getName());
    	generateXml("SubnetMask", cs.getSubnetMask());
    	generateXml("Role", cs.getRole());
    	generateXml("Type", cs.getType());
        generateXml("MakeType", cs.getMakeType());
        // InteropMode and OperatingMode are written only when the make type exactly equals the
        // make-type constant defined on CapSwitch. OperatingMode is also dropped when it is
        // Unknown or UNSET.
        if (cs.getMakeType().equals(CapSwitch.SWITCH_MCDATA)) {
            generateXml("InteropMode", cs.getInteropMode());
            generateXml("OperatingMode", cs.getOperatingMode(), true);
        }
        
    	int len = cs.getPorts().size();
    	if (len > 0) {
    		String CAP_SWITCH_PORTS = "SwitchPorts";
    		startElement(null, CAP_SWITCH_PORTS, CAP_SWITCH_PORTS, null);
    		nl();
    		for (int i = 0; i < len; i++) {
    			this.capSwitchPortXmlGenerator((CapSwitchPort) cs.getPorts().get(i));
    		}
    		endElement(null, CAP_SWITCH_PORTS, CAP_SWITCH_PORTS);
    	}
    	
    	int len1 = cs.getCfgs().size();
    	if (len1 > 0) {
    		String CAP_CFGS = "Cfgs";
    		startElement(null, CAP_CFGS, CAP_CFGS, null);
    		nl();
    		for (int i = 0; i < len1; i++) {
    			this.capSwitchCfgXmlGenerator((CapSwitchCfg) cs.getCfgs().get(i));
    		}
    		endElement(null, CAP_CFGS, CAP_CFGS);
    	}
    	
    	int len2 = cs.getZones().size();
    	if (len2 > 0) {
    		String CAP_ZONES = "Zones";
    		startElement(null, CAP_ZONES, CAP_ZONES, null);
    		nl();
    		for (int i = 0; i < len2; i++) {
    			this.capSwitchZoneXmlGenerator((CapSwitchZone) cs.getZones().get(i));
    		}
    		endElement(null, CAP_ZONES, CAP_ZONES);
    	}
    	
    	int len3 = cs.getZoneMembers().size();
    	if (len3 > 0) {
    		String CAP_ZONE_MEMBERS = "ZoneMembers";
    		startElement(null, CAP_ZONE_MEMBERS, CAP_ZONE_MEMBERS, null);
    		nl();
    		for (int i = 0; i < len3; i++) {
    			this.capSwitchZoneMemberXmlGenerator((CapSwitchZoneMember) cs.getZoneMembers().get(i));
    		}
    		endElement(null, CAP_ZONE_MEMBERS, CAP_ZONE_MEMBERS);
    	}
    	
    	if (cs.getEffectiveCfg() != null)
    		this.capSwitchEffectiveCfgXmlGenerator(cs.getEffectiveCfg());
    	
    	endElement(null, CAP_SWITCH, CAP_SWITCH);
    }
    
    /**
     * Number and Wwn are always written; the other port fields are dropped when Unknown or UNSET.
     */
    public void capSwitchPortXmlGenerator(CapSwitchPort port) throws IOException {
    	String CAP_SWITCH_PORT = "SwitchPort";
    	startElement(null, CAP_SWITCH_PORT, CAP_SWITCH_PORT, null);
    	nl();
    	generateXml("Alias", port.getAlias(), true);
    	generateXml("Media", port.getMedia(), true);
    	generateXml("Mode", port.getMode(), true);
    	generateXml("Number", port.getNumber());
    	generateXml("Speed", port.getSpeed(), true);
    	generateXml("State", port.getState(), true);
    	generateXml("Wwn", port.getWwn());
    	endElement(null, CAP_SWITCH_PORT, CAP_SWITCH_PORT);
    }
    
    /**
     * A configuration's zones are written as plain zone names, whereas the effective configuration
     * writes full Zone elements.
     */
    public void capSwitchCfgXmlGenerator(CapSwitchCfg cfg) throws IOException {
    	String CAP_SWITCH_CFG = "Cfg";
    	startElement(null, CAP_SWITCH_CFG, CAP_SWITCH_CFG, null);
    	nl();
    	generateXml("Name", cfg.getName());
    	int len1 = cfg.getZones().size();
    	if (len1 > 0) {
    		String CAP_ZONES = "Zones";
    		startElement(null, CAP_ZONES, CAP_ZONES, null);
    		nl();
    		for (int i = 0; i < len1; i++) {
    			generateXml("Zone", (String) cfg.getZones().get(i));
    		}
    		endElement(null, CAP_ZONES, CAP_ZONES);
    	}
    	endElement(null, CAP_SWITCH_CFG, CAP_SWITCH_CFG);
    }
    
	/**
	 * Used both for the switch's zone list and inside EffectiveCfg. Members are plain strings, and
	 * the ZoneMembers wrapper appears only when there is at least one member.
	 */
	public void capSwitchZoneXmlGenerator(CapSwitchZone zone) throws IOException {
		String CAP_SWITCH_ZONE = "Zone";
		startElement(null, CAP_SWITCH_ZONE, CAP_SWITCH_ZONE, null);
		nl();
		generateXml("Name", zone.getName());
		generateXml("Protocol", zone.getProtocol(), true);
		
		int len1 = zone.getMembers().size();
		if (len1 > 0) {
			String CAP_ZONE_MEMBERS = "ZoneMembers";
			startElement(null, CAP_ZONE_MEMBERS, CAP_ZONE_MEMBERS, null);
			nl();
			for (int i = 0; i < len1; i++) {
				generateXml("ZoneMember", (String) zone.getMembers().get(i));
			}
			endElement(null, CAP_ZONE_MEMBERS, CAP_ZONE_MEMBERS);
		}
		endElement(null, CAP_SWITCH_ZONE, CAP_SWITCH_ZONE);
	}
    
	/**
	 * Alias is always written; the Wwns wrapper appears only when the member has at least one WWN.
	 */
	public void capSwitchZoneMemberXmlGenerator(CapSwitchZoneMember member) throws IOException {
		String CAP_SWITCH_ZONE_MEMBER = "ZoneMember";
		startElement(null, CAP_SWITCH_ZONE_MEMBER, CAP_SWITCH_ZONE_MEMBER, null);
		nl();
		generateXml("Alias", member.getAlias());
		
		int len = member.getWwnVector().size();
		if (len > 0) {
			String CAP_WWNS = "Wwns";
			startElement(null, CAP_WWNS, CAP_WWNS, null);
			nl();
			for (int i = 0; i < len; i++) {
				generateXml("Wwn", (String) member.getWwnVector().get(i));
			}
			endElement(null, CAP_WWNS, CAP_WWNS);
		}
		endElement(null, CAP_SWITCH_ZONE_MEMBER, CAP_SWITCH_ZONE_MEMBER);
	}
	
	/**
	 * Each zone of the effective configuration is written with the full Zone layout, members
	 * included.
	 */
	public void capSwitchEffectiveCfgXmlGenerator(CapSwitchEffectiveCfg cfg) throws IOException {
		String CAP_SWITCH_EFFECTIVE_CFG = "EffectiveCfg";
		startElement(null, CAP_SWITCH_EFFECTIVE_CFG, CAP_SWITCH_EFFECTIVE_CFG, null);
		nl();
		generateXml("Name", cfg.getName());
		int len1 = cfg.getZonesVector().size();
		if (len1 > 0) {
			String CAP_ZONES = "Zones";
			startElement(null, CAP_ZONES, CAP_ZONES, null);
			nl();
			for (int i = 0; i < len1; i++) {
				this.capSwitchZoneXmlGenerator((CapSwitchZone) cfg.getZonesVector().get(i));
			}
			endElement(null, CAP_ZONES, CAP_ZONES);
		}
		endElement(null, CAP_SWITCH_EFFECTIVE_CFG, CAP_SWITCH_EFFECTIVE_CFG);
	}
	
	/**
	 * Lists each source name as a ZipFile value. The Sources element is left out when there are
	 * none.
	 */
	public void capSourcesXmlGenerator(Cap cap) throws IOException {
		String CAP_SOURCES = "Sources";
		int len = cap.getSources().size();
		if (len > 0) {
			startElement(null, CAP_SOURCES, CAP_SOURCES, null);
			nl();
			for (int i = 0; i < len; i++) {
				generateXml("ZipFile", (String) cap.getSources().get(i));
			}
			nl();
			endElement(null, CAP_SOURCES, CAP_SOURCES);
		}
	}

	/**
	 * A null session vector still writes an empty Sessions element, and null sessions are skipped.
	 * Within a Session, Name comes before Id, and DestWWN follows Targets rather than SourceWWN,
	 * so the tag order differs from the order the constants are declared.
	 */
	public void capSanCopySessionsXmlGenerator(Vector<CapSanCopySession> sessions) throws IOException {
		final String SESSIONS = "Sessions";
		final String SESSION = "Session";

		final String ID = "Id";
		final String NAME = "Name";
		final String OWNER = "Owner";
		final String TYPE = "Type";

		final String SOURCE_WWN = "SourceWWN";
		final String DEST_WWN = "DestWWN";
		final String TOTAL_SOURCE_BLOCKS = "TotalSourceBlocks";
		final String BLOCKS_TO_COPY = "BlocksToCopy";
		final String TARGETS = "Targets";
		final String CURRENT_STATUS = "CurrentStatus";
		final String INITIAL_THROTTLE = "InitialThrottle";
		final String CURRENT_THROTTLE = "CurrentThrottle";
		final String TRANSFER_COUNT = "TransferCount";
		final String PERCENT_COMPLETE = "PercentComplete";
		final String COMPLETION_TIME = "CompletionTime";
		final String FAILURE_STATUS = "FailureStatus";

		startElement(null, SESSIONS, SESSIONS, null);
		nl();
		if (sessions != null) {
			for (int i = 0; i < sessions.size(); i++) {
				CapSanCopySession session = (CapSanCopySession)sessions.get(i);
				if (session != null) {
					startElement(null, SESSION, SESSION, null);
					nl();
					generateXml(NAME, session.getName());
					generateXml(ID, session.getId());
					generateXml(OWNER, session.getOwner());
					generateXml(TYPE, session.getType());
					generateXml(SOURCE_WWN, session.getSourceWWN());
					generateXml(TOTAL_SOURCE_BLOCKS, session.getTotalSourceBlocks());
					generateXml(BLOCKS_TO_COPY, session.getBlocksToCopy());
					generateXml(TARGETS, session.getTargets());
					generateXml(DEST_WWN, session.getDestWWN());
					generateXml(CURRENT_STATUS, session.getCurrentStatus());
					generateXml(INITIAL_THROTTLE, session.getInitialThrottle());
					generateXml(CURRENT_THROTTLE, session.getCurrentThrottle());
					generateXml(TRANSFER_COUNT, session.getTransferCount());
					generateXml(PERCENT_COMPLETE, session.getPctComplete());
					generateXml(COMPLETION_TIME, session.getCompletionTime());
					generateXml(FAILURE_STATUS, session.getFailureStatus());
					nl();
					endElement(null, SESSION, SESSION);
				}
			}
		}
		nl();
		endElement(null, SESSIONS, SESSIONS);
	}

	/**
	 * A null SanCopy writes nothing; otherwise the four settings come before the Sessions list.
	 */
	public void capSanCopyXmlGenerator(CapSanCopy cap_SanCopy) throws IOException {
		final String SAN_COPY      = "SanCopy";

		final String MAX_CONCURRENT_SESSIONS = "MaxConcurrentSessions";
		final String CHECKPOINT_INTERVAL = "CheckpointInterval";
		final String DEFAULT_BUFFER_NUMBER = "DefaultBufferNumber";
		final String DEFAULT_BUFFER_SIZE = "DefaultBufferSize";

		if (cap_SanCopy != null) {
			startElement(null, SAN_COPY, SAN_COPY, null);
			nl();
			generateXml(MAX_CONCURRENT_SESSIONS, cap_SanCopy.getMaxConcurrentSessions());
			generateXml(CHECKPOINT_INTERVAL, cap_SanCopy.getCheckpointInterval());
			generateXml(DEFAULT_BUFFER_NUMBER, cap_SanCopy.getDefaultBufferNumber());
			generateXml(DEFAULT_BUFFER_SIZE, cap_SanCopy.getDefaultBufferSize());
			this.capSanCopySessionsXmlGenerator(cap_SanCopy.getSessions());

			nl();
			endElement(null, SAN_COPY, SAN_COPY);
		}
	}

	/**
	 * Opens the file and passes the stream to the stream overload, which closes it after writing.
	 * Errors, including a file that cannot be opened, are logged and printed rather than thrown,
	 * so the caller gets no failure signal.
	 */
	public static void writeXml(Cap c, File f) {
		try {
			writeXml(c, new FileOutputStream(f));
		} catch (IOException e) {
			Logger.report(e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.report(e);
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the stream in a UTF-8 writer, matching the encoding declared in startDocument, and
	 * builds a fresh generator for this one document. The buffered writer is flushed, then it and
	 * the stream are closed. These close calls run only when parse completes normally, and every
	 * exception ends in Logger.report and a printed stack trace.
	 */
	public static void writeXml(Cap c, OutputStream os) {
		try {
			BufferedWriter fw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			CapXmlGenerator cgm = new CapXmlGenerator(fw);
			cgm.parse(c);
			fw.flush(); fw.close(); os.close();
		} catch (UnsupportedEncodingException e) {
			Logger.report(e);
			e.printStackTrace();
		} catch (IOException e) {
			Logger.report(e);
			e.printStackTrace();
		} catch (Exception e) {
			Logger.report(e);
			e.printStackTrace();
		}
	}

	/**
	 * Prefers SP A's serial number and falls back to SP B's. Returns "Unknown" when cap is null,
	 * or when both serials are null, empty, or "Unknown" in any letter case.
	 */
	public static String getSerialNumber(Cap cap) {
		if (cap != null) {
			String serial = cap.getSpA().getSerialNumber();
			if (serial != null && serial.length() > 0 && !serial.equalsIgnoreCase("Unknown")) {
				return serial;
			}
			serial = cap.getSpB().getSerialNumber();
			if (serial != null && serial.length() > 0 && !serial.equalsIgnoreCase("Unknown")) {
				return serial;
			}
		}
		return "Unknown";
	}

	/**
	 * Shorthand for an XML file name with no client id and with a timestamp.
	 */
	public static String genericName(Cap cap) {
		return genericName(cap, null, ".xml", true);
	}

	/**
	 * Builds "cap_" plus the serial, then "_" plus clientId when one is given, then the timestamp
	 * when fDate is true, then ext as passed. For serial S1, clientId "c1", ext ".zip" and fDate
	 * false, the result is "cap_S1_c1.zip". ext is appended unchanged, so it must include its own
	 * dot.
	 */
	public static String genericName(Cap cap, String clientId, String ext, boolean fDate) {
		String prefix = "cap";
		String postfix = getSerialNumber(cap);

		if(clientId != null){
			postfix = postfix + "_" + clientId;
		}

		// unique Cap file names when a date is requested
		if (fDate) {
			// The pattern adds the time in the default locale and time zone, and H is not
			// zero-padded. Names differ only down to the second, so two calls within the same
			// second produce the same name.
			SimpleDateFormat s = new SimpleDateFormat("_yy-MM-dd_H-mm-ss", Locale.getDefault());
			Date d = new Date();
			postfix += s.format(d);
		}

		postfix += ext;
		return prefix + "_" + postfix;
	}
}
