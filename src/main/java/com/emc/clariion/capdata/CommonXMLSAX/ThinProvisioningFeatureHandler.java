/*
 * Fills one CapThinProvisioning object from the properties of a thin provisioning feature element
 * and attaches it to the capability data when the element ends. Properties are picked by full
 * qualified name, and unknown names are ignored. Nested Category elements named CLAR:ThinPool go
 * to a new ThinPoolHandler. Every other child element stays with this handler, so its properties
 * land in the same object.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import com.emc.clariion.capdata.CapThinProvisioning;

public class ThinProvisioningFeatureHandler
	extends Handler
{
    public static final String NODE = "CLAR:ThinProvisioningFeature";

    private CapThinProvisioning _thin = new CapThinProvisioning();

    @Override
    public void handleProperty(String localPart
			          , String fullName
			          , String value
	)
    {
	if ("CLAR:IsThinProvisionSupported".equals(fullName)) {
	    _thin.setSupported(
			convert(value, Boolean.class).booleanValue()
			);
	} else if ("CLAR:MaxThinPools".equals(fullName)) {
	    _thin.setMaxThinPools(
			convert(value, Integer.class).intValue()
			);
	} else if ("CLAR:MaxThinLUs".equals(fullName)) {
	    _thin.setMaxThinLUNs(
			convert(value, Integer.class).intValue()
			);
	} else if ("CLAR:NumberOfThinPools".equals(fullName)) {
	    _thin.setThinPoolsCreated(
			convert(value, Integer.class).intValue()
			);
	} else if ("CLAR:NumberOfThinLUs".equals(fullName)) {
	    _thin.setThinLUNsCreated(
			convert(value, Integer.class).intValue()
			);
	} else if ("CLAR:MaxNumberOfDisksPerThinPool".equals(fullName)) {
	    // No "set" method for this data, so it is ignored.
	} else if ("CLAR:MinThinLUSize".equals(fullName)) {
	   _thin.setMinThinLUNSizeBlock(
		convert(value, Long.class).longValue()
		);
	    // The GB value is derived from the block count just stored, so the block setter must run
	    // first.
	    _thin.setMinThinLUNSizeGB(
		blocksToGB(_thin.getMinThinLUNSizeBlock())
		);
	} else if ("CLAR:MaxThinLUSize".equals(fullName)) {
	    _thin.setMaxThinLUNSizeBlock(
			 convert(value, Long.class).longValue()
			 );
	    _thin.setMaxThinLUNSizeGB(
		blocksToGB(_thin.getMaxThinLUNSizeBlock())
		);
	}
    }  // end handleProperty()


    @Override
    public Handler nextHandler(String uri
			       , String qName
			       , String localPart
	)
    {
	Handler h = null;

	if ("Container".equals(localPart)) {
	    // containers are handled by this handler
	} else if ("Category".equals(localPart)) {
	    if ("CLAR:ThinPool".equals(qName)) {
		h = new ThinPoolHandler();
	    }
	}

	// everything else stays with this handler
	if (h == null) h = this;

	return h;
    }  // end nextHandler()


    @Override
    public void handleElementEnd()
    {
	// The filled object is attached to the capability data only at element end.
	getCap().setThinProvisioning(_thin);
    }  // end handleElementEnd()


    @Override
    protected void handleEndOfDocument() { }
}
