/*
 * Holds the thin-provisioning capability values of a Cap record and converts them between objects
 * and a ThinProvisioning XML element. On read, getThinField builds a parser tree. Its allocate
 * creates a fresh CapThinProvisioning, each child field's store parses the element text into the
 * matching setter, and endElement attaches the finished object to the enclosing Cap. On write,
 * generateXML emits the same nine children in a fixed order through a CapXmlGenerator. Fields
 * start at false or -1, so any value missing from the input is written back out as that default.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.StringParsers;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.io.IOException;

public class CapThinProvisioning {
   /**
    * Element names are shared by the parser in getThinField and the writer in generateXML.
    * Changing one string changes both sides at once, so XML stored under the old name would no
    * longer map to its field.
    */
   public final static String XML_THINPROVISIONING  = "ThinProvisioning";         
   public final static String XML_SUPPORTED         = "Supported";
   public final static String XML_MAX_THINPOOLS     = "MaxThinPools";
   public final static String XML_MAX_THINLUNS      = "MaxThinLUNs";
   public final static String XML_POOLSCREATED      = "CreatedThinPools";
   public final static String XML_LUNSCREATED       = "CreatedThinLUNs";
   public final static String XML_MINTHINLUNSIZEBLOCK = "MinThinLUNSizeBlock";
   public final static String XML_MINTHINLUNSIZEGB    = "MinThinLUNSizeGB";
   public final static String XML_MAXTHINLUNSIZEBLOCK = "MaxThinLUNSizeBlock";
   public final static String XML_MAXTHINLUNSIZEGB    = "MaxThinLUNSizeGB";
   
   /**
    * false and -1 stand for a value never set from XML. Counts and limits are ints, block sizes
    * are longs and GB sizes are floats, matching the StringParsers method each sub-field uses.
    */
   private boolean _supported      = false;
   private int     _maxThinPools   = -1;
   private int     _maxThinLUNs    = -1;
   private int     _thinPoolsCreated = -1;
   private int     _thinLUNsCreated = -1;
   private long    _minThinLUNSizeBlock = -1;
   private float   _minThinLUNSizeGB    = -1;
   private long    _maxThinLUNSizeBlock = -1;
   private float   _maxThinLUNSizeGB    = -1;
   
   public CapThinProvisioning() {
      
   }
   
   public void setSupported(boolean supported) {
      _supported = supported;
   }

   public boolean getSupported() {
      return _supported;
   }
   
   public void setMaxThinPools(int maxThinPools){
      _maxThinPools = maxThinPools;
   }
   
   public int getMaxThinPools() {
      return _maxThinPools;
   }

   public void setMaxThinLUNs(int maxThinLUNs) {
      _maxThinLUNs = maxThinLUNs;
   }
   
   public int getMaxThinLUNs() {
      return _maxThinLUNs;
   }
   
   public void setThinPoolsCreated(int thinPoolsCreated) {
      _thinPoolsCreated = thinPoolsCreated;
   }
   
   public int getThinPoolsCreated(){
      return _thinPoolsCreated;
   }
   
   public void setThinLUNsCreated(int thinLunsCreated){
      _thinLUNsCreated = thinLunsCreated;
   }
   
   public int getThinLUNsCreated(){
      return _thinLUNsCreated;
   }
   
   public void setMinThinLUNSizeBlock(long minThinLUNSizeBlock){
      _minThinLUNSizeBlock = minThinLUNSizeBlock;
   }
   
   public long getMinThinLUNSizeBlock(){
      return _minThinLUNSizeBlock;
   }
   
   public void setMinThinLUNSizeGB(float minThinLUNSizeGB){
      _minThinLUNSizeGB = minThinLUNSizeGB;
   }
   
   public float getMinThinLUNSizeGB(){
      return _minThinLUNSizeGB;
   }
   
   public void setMaxThinLUNSizeBlock(long maxThinLUNSizeBlock){
      _maxThinLUNSizeBlock = maxThinLUNSizeBlock;
   }
   
   public long getMaxThinLUNSizeBlock(){
      return _maxThinLUNSizeBlock;
   }
   
   public void setMaxThinLUNSizeGB(float maxThinLUNSizeGB){
      _maxThinLUNSizeGB = maxThinLUNSizeGB;
   }
   
   public float getMaxThinLUNSizeGB(){
      return _maxThinLUNSizeGB;
   }
   
   
   /**
    * Each call builds a new field tree, and no state is kept between calls. The casts fix the
    * object types: the parent handed to this field must be a Cap, and each child's store must
    * receive the CapThinProvisioning that allocate returned, or a ClassCastException follows.
    */
   public static XmlField getThinField() {
      XmlField thinField = new XmlField(XML_THINPROVISIONING) {
         // A new object per ThinProvisioning element, so values from one parse never carry over
         // into the next object.
         public Object allocate(Object obj) {
            return new CapThinProvisioning();
         }

         // obj is the enclosing parent and subObj the object filled by the children. Attaching
         // happens only here, so an object whose element never ends is not set on the Cap.
         public void endElement(Object obj, Object subObj) {
            ((Cap) obj).setThinProvisioning((CapThinProvisioning) subObj);
         }

         // The wrapper element has no text of its own, so its text is ignored.
         public void store(Object obj, String str) {
         }
      };
 
      // Leaf fields return null from allocate because they hold only text. Their store parses that
      // text with StringParsers and passes the result to the matching setter.
      thinField.addSubField(new XmlField(XML_SUPPORTED) {
           public Object allocate(Object obj) {
              return null;
           }
           
           public void store(Object obj, String str) {
              ((CapThinProvisioning) obj).setSupported(StringParsers.parseBoolean(str));
           }          
      });
      
      thinField.addSubField(new XmlField(XML_MAX_THINPOOLS) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinProvisioning) obj).setMaxThinPools(StringParsers.parseInt(str));
         }         
      });
      
      thinField.addSubField(new XmlField(XML_MAX_THINLUNS) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinProvisioning) obj).setMaxThinLUNs(StringParsers.parseInt(str));
         }          
      });
      
      thinField.addSubField(new XmlField(XML_POOLSCREATED) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinProvisioning) obj).setThinPoolsCreated(StringParsers.parseInt(str));
         }         
      });
      
      thinField.addSubField(new XmlField(XML_LUNSCREATED) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinProvisioning) obj).setThinLUNsCreated(StringParsers.parseInt(str));
         }          
      });
      
      // Block sizes are parsed as long and the GB companions below as float. They are separate
      // elements, and neither is computed from the other here.
      thinField.addSubField(new XmlField(XML_MINTHINLUNSIZEBLOCK) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinProvisioning) obj).setMinThinLUNSizeBlock(StringParsers.parseLong(str));
         }          
      });
      
      thinField.addSubField(new XmlField(XML_MINTHINLUNSIZEGB) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinProvisioning) obj).setMinThinLUNSizeGB(StringParsers.parseFloat(str));
         }          
      });
      
      thinField.addSubField(new XmlField(XML_MAXTHINLUNSIZEBLOCK) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinProvisioning) obj).setMaxThinLUNSizeBlock(StringParsers.parseLong(str));
         }          
      });
      
      thinField.addSubField(new XmlField(XML_MAXTHINLUNSIZEGB) {
         public Object allocate(Object obj) { return null; }
         
         public void store(Object obj, String str) {
            ((CapThinProvisioning) obj).setMaxThinLUNSizeGB(StringParsers.parseFloat(str));
         }          
      });
      return thinField;
   }
      
   /**
    * Delegates to the instance method, so a null thinProvision throws NullPointerException before
    * anything is written.
    */
   public static void generateXML(CapXmlGenerator generator, 
         CapThinProvisioning thinProvision) throws IOException {
      
      thinProvision.generateXML(generator);
   }
   
   /**
    * Writes one ThinProvisioning element whose children follow the same order as the sub-fields
    * registered in getThinField. Each value is written as held, including -1 or false defaults. If
    * the generator throws IOException partway, the exception propagates and endElement is not
    * reached.
    */
   public void generateXML(CapXmlGenerator generator) throws IOException {
      generator.startElement(null, XML_THINPROVISIONING, XML_THINPROVISIONING, null);
      generator.nl();

      generator.generateXml(XML_SUPPORTED, getSupported());
      generator.generateXml(XML_MAX_THINPOOLS, getMaxThinPools());
      generator.generateXml(XML_MAX_THINLUNS, getMaxThinLUNs());
      generator.generateXml(XML_POOLSCREATED, getThinPoolsCreated());
      generator.generateXml(XML_LUNSCREATED, getThinLUNsCreated());
      generator.generateXml(XML_MINTHINLUNSIZEBLOCK, getMinThinLUNSizeBlock());
      generator.generateXml(XML_MINTHINLUNSIZEGB, getMinThinLUNSizeGB());
      generator.generateXml(XML_MAXTHINLUNSIZEBLOCK, getMaxThinLUNSizeBlock());
      generator.generateXml(XML_MAXTHINLUNSIZEGB, getMaxThinLUNSizeGB());
      
      generator.endElement(null, XML_THINPROVISIONING, XML_THINPROVISIONING);
   }
   
}
