/*
 * Dispatches the logical section. The RAID-group and disk-pool containers and the
 * thin-provisioning category are passed through. Thin-provisioning feature, disk-pool and
 * RAID-group categories each get a new handler, and other elements are ignored.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

public class Logicals extends Handler
{
    public final static String NODE = "CLAR:Logicals";

    @Override
    public void handleProperty(String uri, String name, String value)
    {}

	@Override
	protected void handleEndOfDocument()
	{}

	@Override
	public Handler nextHandler(String uri, String name, String type)
	{
		if (TYPE_CONTAINER.equals(type))
		{
			// Returning this sends each wrapper's children back to this method, so the categories
			// inside reach the checks below.
			if ("CLAR:RAIDGroups".equals(name))                 return this;
			if("CLAR:Diskpools".equals(name))                   return this;
		}
		else if (TYPE_CATEGORY.equals(type))
		{
			if("CLAR:ThinProvisioning".equals(name))            return this;
			if("CLAR:ThinProvisioningFeature".equals(name))      return new ThinProvisioningFeatureHandler();
			if(DiskpoolHandler.NODE.equals(name))             return new DiskpoolHandler();
			if("CLAR:RAIDGroup".equals(name))                   return new RAIDGroup();
		}

		return super.nextHandler(uri, name, type);
	}

	@Override
	public void handleElementEnd()
	{}
}
