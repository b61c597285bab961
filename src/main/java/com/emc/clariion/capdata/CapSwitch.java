/*
 * Models one fabric switch as a set of text attributes plus vectors of zoning configurations,
 * zones, zone members and ports, and an optional effective configuration. getSwitchXmlField builds
 * the parser tree: a Switch element creates a CapSwitch and appends it to the parent vector, leaf
 * elements call the matching setter, and container elements hand out this switch's own vectors so
 * the nested item parsers append into them. matchPortsWithAlias then copies aliases from zone
 * members onto ports by WWN, so it gives correct results only after both the port and zone member
 * vectors are filled. displayValues logs a summary through Logger.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapSwitch {
    public static String SWITCH_BROCADE = "Brocade";
    public static String SWITCH_MCDATA = "McData";
    public static String SWITCH_CISCO = "Cisco";
    
    /**
     * Every string attribute starts as "Unknown", so a getter returns that text rather than null
     * for any element the XML did not contain.
     */
    private String ip="Unknown";
    private String ipv6 = "Unknown";
    private String ipv6Gateway = "Unknown";
    private String domainId = "Unknown";
    private String fabricOs = "Unknown";
    private String kernelOs = "Unknown";
    private String gateway = "Unknown";
    private String name = "Unknown";
    private String subnetMask = "Unknown";
    private String role = "Unknown";
    private String type = "Unknown";
    private String wwn = "Unknown";
    private String makeType = "Unknown";
    private String serialNumber = "Unknown";
    private String interopMode = "Unknown";
    private String operatingMode = "Unknown";
    /**
     * Stays null until an EffectiveCfg element is parsed, which is why displayValues checks it
     * before delegating; a second EffectiveCfg element in the same switch replaces the first
     * through setEffectiveCfg.
     */
    private CapSwitchEffectiveCfg effectiveCfg = null;
    
    /**
     * The getters return these vector objects themselves, so the XML container fields and any
     * caller add to them in place; the vector setters replace the reference with the caller's
     * vector.
     */
    private Vector<CapSwitchCfg> cfgs = new Vector<CapSwitchCfg>();
    private Vector<CapSwitchZone> zones = new Vector<CapSwitchZone>();
    private Vector<CapSwitchZoneMember> zoneMembers = new Vector<CapSwitchZoneMember>();
    private Vector<CapSwitchPort> ports = new Vector<CapSwitchPort>();

    /**
     * @param ip the ip to set
     */
    public void setIp(String ip) {
        // Setters assign the value as given, unlike CapStorageGroup, which passes values through
        // CapFieldSetter; a null argument replaces the "Unknown" default with null.
        this.ip = ip;
    }

    /**
     * @param ipv6 the ipv6 to set
     */
    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }

    /**
     * @param ipv6Gateway the ipv6Gateway to set
     */
    public void setIpv6Gateway(String ipv6Gateway) {
        this.ipv6Gateway = ipv6Gateway;
    }

    /**
     * @param domainId the domainId to set
     */
    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    /**
     * @param fabricOs the fabricOs to set
     */
    public void setFabricOs(String fabricOs) {
        this.fabricOs = fabricOs;
    }

    /**
     * @param kernelOs the kernelOs to set
     */
    public void setKernelOs(String kernelOs) {
        this.kernelOs = kernelOs;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param serialNumber the serialNumber to set
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * @param subnetMask the subnetMask to set
     */
    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    /**
     * @param role the role to set
     */
    public void setRole(String role) {
        this.role = role;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param interopMode the interopMode to set
     */
    public void setInteropMode(String interopMode) {
        this.interopMode = interopMode;
    }

    /**
     * @param mode the operatingMode to set
     */
    public void setOperatingMode(String mode) {
        this.operatingMode = mode;
    }
    
    /**
     * @param makeType the makeType to set
     */
    public void setMakeType(String makeType) {
        this.makeType = makeType;
    }

    /**
     * @param cfgs the cfgs to set
     */
    public void setCfgs(Vector<CapSwitchCfg> cfgs) {
        this.cfgs = cfgs;
    }

    /**
     * @param zones the zones to set
     */
    public void setZones(Vector<CapSwitchZone> zones) {
        this.zones = zones;
    }

    /**
     * @param zoneMembers the zoneMembers to set
     */
    public void setZoneMembers(Vector<CapSwitchZoneMember> zoneMembers) {
        this.zoneMembers = zoneMembers;
    }

    /**
     * @param ports the ports to set
     */
    public void setPorts(Vector<CapSwitchPort> ports) {
        this.ports = ports;
    }

    /**
     * @param wwn the wwn to set
     */
    public void setWwn(String wwn) {
        this.wwn = wwn;
    }

    /**
     * @param effectiveCfg the effectiveCfg to set
     */
    public void setEffectiveCfg(CapSwitchEffectiveCfg effectiveCfg) {
        this.effectiveCfg = effectiveCfg;
    }


    /**
     * @param gateway the gateway to set
     */
    public void setGateway(String gateway) {
        this.gateway = gateway;
    }
    
    /**
     * @return the ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * @return the ipv6
     */
    public String getIpv6() {
        return ipv6;
    }

    /**
     * @return the ipv6Gateway
     */
    public String getIpv6Gateway() {
        return ipv6Gateway;
    }

    /**
     * @return the domainId
     */
    public String getDomainId() {
        return domainId;
    }

    /**
     * @return the fabricOs
     */
    public String getFabricOs() {
        return fabricOs;
    }

    /**
     * @return the kernelOs
     */
    public String getKernelOs() {
        return kernelOs;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the serialNumber
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * @return the subnetMask
     */
    public String getSubnetMask() {
        return subnetMask;
    }

    /**
     * @return the role
     */
    public String getRole() {
        return role;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the interopMode
     */
    public String getInteropMode() {
        return interopMode;
    }

    /**
     * @return the operatingMode
     */
    public String getOperatingMode() {
        return operatingMode;
    }

    /**
     * @return the makeType
     */
    public String getMakeType() {
        return makeType;
    }

    /**
     * @return the cfgs
     */
    public Vector<CapSwitchCfg> getCfgs() {
        return cfgs;
    }

    /**
     * @return the zones
     */
    public Vector<CapSwitchZone> getZones() {
        return zones;
    }

    /**
     * @return the zoneMembers
     */
    public Vector<CapSwitchZoneMember> getZoneMembers() {
        return zoneMembers;
    }

    /**
     * @return the ports
     */
    public Vector<CapSwitchPort> getPorts() {
        return ports;
    }

    /**
     * @return the wwn
     */
    public String getWwn() {
        return wwn;
    }
    
    /**
     * @return the effectiveCfg
     */
    public CapSwitchEffectiveCfg getEffectiveCfg() {
        return effectiveCfg;
    }

    /**
     * @return the gateway
     */
    public String getGateway() {
        return gateway;
    }


    /**
     * Logs a separator, the IP and the type, then calls displayValues on each cfg, port, zone and
     * zone member in that order, and on the effective configuration last when present; the other
     * attributes are not logged.
     */
    public void displayValues() {
        Logger.report("----------------------");
        Logger.report("IP:" + ip);
        Logger.report("Type:" + type);
        // count is reused for each vector's size in turn, and each size is read once before its
        // loop.
        int count = 0;
        count = cfgs.size();
        for (int i = 0; i < count; i++) {
            CapSwitchCfg cfg = cfgs.get(i);
            cfg.displayValues();
        }
        count = ports.size();
        for (int i = 0; i < count; i++) {
            CapSwitchPort port = ports.get(i);
            port.displayValues();
        }
        count = zones.size();
        for (int i = 0; i < count; i++) {
            CapSwitchZone zone = zones.get(i);
            zone.displayValues();
        }
        count = zoneMembers.size();
        for (int i = 0; i < count; i++) {
            CapSwitchZoneMember zoneMember = zoneMembers.get(i);
            zoneMember.displayValues();
        }
        if (effectiveCfg != null) effectiveCfg.displayValues();
    }

    /**
     * match the port object to get the alias/id
     */
    public void matchPortsWithAlias(){
        CapSwitchPort port = null;
        CapSwitchZoneMember zoneMember = null;
        int portCount = 0;
        int zoneMemberCount = 0;
        int zoneMemberWwnVectorCount = 0;
        
        String portWwn = null;
        String zwwn = null;
        String alias = null;
        
        boolean found = false;
        
        zoneMemberCount = zoneMembers.size();
        portCount = ports.size();
        
        for (int i = 0; i < portCount; i++) {
            port = ports.get(i);
            
            // Reset per port so a match on the previous port does not end this port's member scan
            // early.
            found = false;
            
            portWwn = port.getWwn();
            
            // Ports whose WWN is null, the "Unknown" default or empty are skipped, so a
            // placeholder never matches a zone member's placeholder WWN.
            if (portWwn == null)
                continue;
            
            if (portWwn.equals("Unknown"))
                continue;
                
            if (portWwn.length() == 0)
                continue;
            
            for (int j = 0; j < zoneMemberCount; j++) {
                zoneMember = zoneMembers.get(j);
                
                zoneMemberWwnVectorCount = zoneMember.getWwnVector().size(); 
                
                for (int k = 0; k < zoneMemberWwnVectorCount; k++) {

                    // Matching uses String.equals, so a WWN matches only if its text, case and
                    // separators included, is identical to the port's.
                    zwwn = (String) zoneMember.getWwnVector().get(k);
                    
                    // Placeholder member WWNs are skipped the same way as placeholder port WWNs.
                    if (zwwn == null)
                        continue;
                    
                    if (zwwn.equals("Unknown"))
                        continue;
                    
                    if (zwwn.length() == 0)
                        continue;
                    
                    if (zwwn.equals(portWwn)){
                        alias  = zoneMember.getAlias();
                        
                        // A WWN match counts only when the member's alias is real; on a
                        // placeholder alias found drops back to false and the search continues
                        // with the member's remaining WWNs and then the next members.
                        found = true;
                        
                        if (alias == null)
                            found = false;
                        
                        else if (alias.equals("Unknown"))
                            found = false;
                        
                        else if (alias.equals("UNSET"))
                            found = false;
                        
                        if (found){
                            port.setAlias(alias);
                            // This break leaves only the WWN loop; the check after it leaves the
                            // member loop, so the first accepted member wins and later members
                            // cannot overwrite the alias.
                            break;
                        }
                    }
                }
                
                if (found)
                    break;
            }
        }
    }

    /**
     * Builds the XmlField tree for a Switch element. Each allocate returns the object that the
     * element's nested fields receive as their parent, and store receives the element's text; leaf
     * fields return null from allocate because they create nothing and only set a value.
     */
    public static XmlField getSwitchXmlField() {
        XmlField xmlSwitch = new XmlField("Switch") {
            public Object allocate(Object parent) { 
                // The parent object must be a Vector; the new switch is appended to it and becomes
                // the parent of every subfield below.
                CapSwitch capSwitch = new CapSwitch();
                ((Vector)parent).add(capSwitch);
                return capSwitch;
            };
            // Text directly inside Switch is ignored; only nested elements carry data.
            public void store(Object parent, String value) {
            }
        }; 
        // Each leaf field passes the element text to the setter, which stores it without
        // conversion, so values such as the domain id remain strings.
        xmlSwitch.addSubField(new XmlField("DomainId") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setDomainId(value);
            };
        });
        
        xmlSwitch.addSubField(new XmlField("FabricOs") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setFabricOs(value);
            };
        });   
        
        xmlSwitch.addSubField(new XmlField("Gateway") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setGateway(value);
            };
        });  
        
        xmlSwitch.addSubField(new XmlField("InteropMode") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setInteropMode(value);
            };
        });  
        
        xmlSwitch.addSubField(new XmlField("Ip") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setIp(value);
            };
        });
        
        xmlSwitch.addSubField(new XmlField("IPv6") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setIpv6(value);
            };
        });
        
        xmlSwitch.addSubField(new XmlField("IPv6Gateway") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setIpv6Gateway(value);
            };
        });  
        
        xmlSwitch.addSubField(new XmlField("KernelOs") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setKernelOs(value);
            };
        });  
        
        xmlSwitch.addSubField(new XmlField("MakeType") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setMakeType(value);
            };
        });  
        
        xmlSwitch.addSubField(new XmlField("Name") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setName(value);
            };
        });  
        
        xmlSwitch.addSubField(new XmlField("OperatingMode") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setOperatingMode(value);
            };
        });  
        
        xmlSwitch.addSubField(new XmlField("Role") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setRole(value);
            };
        });  
        
        xmlSwitch.addSubField(new XmlField("SerialNumber") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setSerialNumber(value);
            };
        });  
        
        xmlSwitch.addSubField(new XmlField("SubnetMask") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setSubnetMask(value);
            };
        });     
            
        xmlSwitch.addSubField(new XmlField("Type") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setType(value);
            };
        });  
        
        xmlSwitch.addSubField(new XmlField("Wwn") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitch)parent).setWwn(value);
            };
        });  
        
        
        // Container fields create nothing: allocate returns the switch's own vector, so each item
        // field below receives that vector as parent and appends its new object to it.
        XmlField cfgs = new XmlField("Cfgs") {
            public Object allocate(Object parent) { 
                return ((CapSwitch)parent).getCfgs(); }
            public void store(Object parent, String value) {
            }
        };
        
        // The Zones container under a switch holds CapSwitchZone objects; a Zones element under a
        // Cfg is parsed by a different field into plain strings, since each is registered as a
        // subfield of a different parent field.
        XmlField zones = new XmlField("Zones") {
            public Object allocate(Object parent) { 
                return ((CapSwitch)parent).getZones(); }
            public void store(Object parent, String value) {
            }
        };
        
        XmlField zoneMembers = new XmlField("ZoneMembers") {
            public Object allocate(Object parent) { 
                return ((CapSwitch)parent).getZoneMembers(); }
            public void store(Object parent, String value) {
            }
        };
        
        XmlField ports = new XmlField("SwitchPorts") {
            public Object allocate(Object parent) { 
                return ((CapSwitch)parent).getPorts(); }
            public void store(Object parent, String value) {
            }
        };
        
        // Each container gets its item parser before being attached; the item parsers come from
        // the item classes, so new item attributes are added there.
        cfgs.addSubField(CapSwitchCfg.getSwitchCfgXmlField());
        xmlSwitch.addSubField(cfgs);
        
        zones.addSubField(CapSwitchZone.getSwitchZoneXmlField());
        xmlSwitch.addSubField(zones);
        
        zoneMembers.addSubField(CapSwitchZoneMember.getSwitchZoneMemberField());
        xmlSwitch.addSubField(zoneMembers);
        
        ports.addSubField(CapSwitchPort.getSwitchPortXmlField());
        xmlSwitch.addSubField(ports);
        
        // EffectiveCfg is attached directly with no container, because its allocate stores the new
        // object on the switch through setEffectiveCfg instead of appending to a vector.
        xmlSwitch.addSubField(CapSwitchEffectiveCfg.getSwitchEffectiveCfgXmlField());
        
        return xmlSwitch;
    }
}
