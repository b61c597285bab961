/*
 * Holds one mirror view's properties as strings plus its list of mirror images, and builds the XML
 * field tree that creates and fills such views during parsing. getMirrorView returns a MirrorView
 * field whose allocate creates a view and appends it to the owning CapMirrorViews. Leaf sub-fields
 * copy element text into the setters, and the nested MirrorImage field from CapMirrorImage adds
 * images to the view. Images are kept unique by uid through addCapMirrorImage, while the find
 * methods scan the list in order and report the first match. remoteMirrorStatus has no sub-field,
 * so it stays "Unknown" unless set directly.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapMirrorView
{
	private String name = "Unknown";
	private String description = "Unknown";
	private String uid = "Unknown";
	private String logicalUnitNumbers = "Unknown";
	private String state = "Unknown";
	private String faulted = "Unknown";
	private String transitioning = "Unknown";
	private String qThreshold = "Unknown";
	private String minImagesReqd = "Unknown";
	private String imageSize = "Unknown";
	private String imageCount = "Unknown";
	private String writeIntentLogUsed = "Unknown"; 
	private String lun = "Unknown";
	private String remoteMirrorStatus = "Unknown";
	/**
	 * Images are kept in insertion order with distinct uids as far as addCapMirrorImage is
	 * concerned. getCapMirrorImages returns this live Vector, so changes made through it bypass
	 * that check.
	 */
	private Vector<CapMirrorImage> capMirrorImages = new Vector<CapMirrorImage> ();;
	

	public CapMirrorView()
	{
	}
	
	// getter methods
	public String getName()
	{
		return this.name;
	}
	public String getDescription()
	{
		return this.description;
	}
	public String getUid()
	{
		return this.uid;
	}
	public String getLogicalUnitNumbers()
	{
		return this.logicalUnitNumbers;
	}
	public String getState()
	{
		return this.state;
	}
	public String getFaulted()
	{
		return this.faulted;
	}
	public String getTransitioning()
	{
		return this.transitioning;
	}
	public String getQThreshold()
	{
		return this.qThreshold;
	}
	public String getMinImagesReqd()
	{
		return this.minImagesReqd;
	}
	public String getImageSize()
	{
		return this.imageSize;
	}
	public String getImageCount()
	{
		return this.imageCount;
	}
	public String getWriteIntentLogUsed()
	{
		return this.writeIntentLogUsed;
	}
	public String getLun()
	{
		return this.lun;
	}
	public Vector<CapMirrorImage> getCapMirrorImages()
	{
		return this.capMirrorImages;
	}
	public String getRemoteMirrorStatus()
	{
		return this.remoteMirrorStatus;
	}
	/**
	 * This method searches for a given mirror image 
	 * given imageUid in a Vector of CapMirrorImage objects.
	 * @param imageUid - serial number of the mirror image
	 * @return index if found or -1 not found
	 */
	public int findCapMirrorImage(String imageUid)
	{
		// Scans in list order and stops at the first uid match. With images whose uids are "A" and
		// "B", a search for "B" returns 1 and a search for "C" returns -1. A null imageUid never
		// matches because equals(null) is false. An image whose own uid was set to null makes the
		// scan throw NullPointerException when it is reached. A search for "Unknown" finds an
		// image whose uid was never set.
		int idx = -1;
		for (int i = 0, n = this.capMirrorImages.size(); i < n; i++)
		{
			CapMirrorImage image = this.capMirrorImages.get(i);
			if( image.getUid().equals(imageUid))
			{
				idx = i;
				break;
			}
		}
		return idx;
	}

	// setter methods
	public void setName(String name)
	{
		this.name = name;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public void setUid(String uid)
	{
		this.uid = uid;
	}
	public void setLogicalUnitNumbers(String logicalUnitNumbers)
	{
		this.logicalUnitNumbers = logicalUnitNumbers;
	}
	public void setState(String state)
	{
		this.state = state;
	}
	public void setFaulted(String faulted)
	{
		this.faulted = faulted;
	}
	public void setTransitioning(String transitioning)
	{
		this.transitioning = transitioning;
	}
	public void setQThreshold(String qThreshold)
	{
		this.qThreshold = qThreshold;
	}
	public void setMinImagesReqd(String minImagesReqd)
	{
		this.minImagesReqd = minImagesReqd;
	}
	public void setImageSize(String imageSize)
	{
		this.imageSize = imageSize;
	}
	public void setImageCount(String imageCount)
	{
		this.imageCount = imageCount;
	}
	public void setWriteIntentLogUsed(String writeIntentLogUsed)
	{
		this.writeIntentLogUsed = writeIntentLogUsed;
	}
	public void setLun(String lun)
	{
		this.lun =lun;
	}
	public void setRemoteMirrorStatus(String remoteMirrorStatus)
	{
		this.remoteMirrorStatus = remoteMirrorStatus;
	}

	/**
	 * This method adds a CapMirrorImage object if it 
	 * is not in the vector of mirror images
	 * @param image to be added
	 */
	public void addCapMirrorImage(CapMirrorImage image)
	{
		// Images are deduplicated by uid only. An image whose uid equals one already held is
		// dropped with no sign to the caller. The uid is read only at the time of the call, so a
		// uid changed later is not checked again.
		if( !findMirrorImage(image))
			this.capMirrorImages.add(image);
	}
	
	/**
	 * This method looks in Vector<CapMirrorImage> if
	 * given image exists.
	 * @param image to look
	 * @return val true if exists else false
	 */
	private boolean findMirrorImage(CapMirrorImage image)
	{
		// Uses the same uid scan as findCapMirrorImage but returns true at the first match instead
		// of its index. On an empty list the loop never runs and the result is false.
		boolean val = false;
		for (int i = 0, n = this.capMirrorImages.size(); i < n; i++)
		{
			CapMirrorImage tmpImage = this.capMirrorImages.get(i);
			if( tmpImage.getUid().equals(image.getUid()))
			{
				val = true;
				break;
			}
		}
		return val;
	}

	
	/**
	 * used to construct the given field and its sub fields
	 * @return MirrorViewFieldVec  - mirror view xml field
	 */
	static public XmlField getMirrorView()
	{
		// construct outer most list level 
		// mirror view list
		XmlField	MirrorViewFieldVec = new XmlField("MirrorView")
		{
			// The owner is cast to CapMirrorViews, so this field must sit under a field whose
			// allocate returns that type, as in CapMirrorViews.getMirrorViews. addCapMirrorView
			// appends without comparing names, so each allocation adds a new entry even when a
			// view with the same name already exists.
			public Object allocate(Object ownerCapObject)
			{
				CapMirrorView mirrorView = new CapMirrorView();
				CapMirrorViews mirrorViews = (CapMirrorViews)ownerCapObject;
				mirrorViews.addCapMirrorView(mirrorView);
				return mirrorView;
			}
	
			// Does nothing; the view's values come only from the sub-fields.
			public void store(Object obj, String val)
			{
				// nothing
			}
		};
		MirrorViewFieldVec.addSubField(new XmlField("Name") 
		{
			// Leaf sub-fields create nothing. Their store casts the owner to CapMirrorView, the
			// object returned by the MirrorView allocate above.
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViewObj, String val) 
			{ 
				((CapMirrorView)ownerCapMirrorViewObj).setName(val);
			}
		});
		MirrorViewFieldVec.addSubField(new XmlField("Description") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViewObj, String val) 
			{ 
				((CapMirrorView)ownerCapMirrorViewObj).setDescription(val);
			}
		});
		MirrorViewFieldVec.addSubField(new XmlField("IsFaulted") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViewObj, String val) 
			{ 
				((CapMirrorView)ownerCapMirrorViewObj).setFaulted(val);
			}
		});
		MirrorViewFieldVec.addSubField(new XmlField("ImageCount") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViewObj, String val) 
			{ 
				((CapMirrorView)ownerCapMirrorViewObj).setImageCount(val);
			}
		});
		MirrorViewFieldVec.addSubField(new XmlField("ImageSize") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViewObj, String val) 
			{ 
				((CapMirrorView)ownerCapMirrorViewObj).setImageSize(val);
			}
		});
		MirrorViewFieldVec.addSubField(new XmlField("LogicalUnitNumbers") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViewObj, String val) 
			{ 
				((CapMirrorView)ownerCapMirrorViewObj).setLogicalUnitNumbers(val);
			}
		});
		MirrorViewFieldVec.addSubField(new XmlField("MinImagesReqd") 
		{  public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViewObj, String val) 
			{ 
				((CapMirrorView)ownerCapMirrorViewObj).setMinImagesReqd(val);
			}
		});
		MirrorViewFieldVec.addSubField(new XmlField("QThreshold") 
		{
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViewObj, String val) 
			{ 
				((CapMirrorView)ownerCapMirrorViewObj).setQThreshold(val);
			}
		});
		MirrorViewFieldVec.addSubField(new XmlField("State") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViewObj, String val) 
			{ 
				((CapMirrorView)ownerCapMirrorViewObj).setState(val);
			}
		});
		MirrorViewFieldVec.addSubField(new XmlField("Transitioning") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViewObj, String val) 
			{ 
				((CapMirrorView)ownerCapMirrorViewObj).setTransitioning(val);
			}
		});
		MirrorViewFieldVec.addSubField(new XmlField("Uid") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViewObj, String val) 
			{ 
				((CapMirrorView)ownerCapMirrorViewObj).setUid(val);
			}
		});
		MirrorViewFieldVec.addSubField(new XmlField("WriteIntentLogUsed") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViewObj, String val) 
			{ 
				((CapMirrorView)ownerCapMirrorViewObj).setWriteIntentLogUsed(val);
			}
		});
		// The LunName tag fills the lun property; the view's own name comes from the Name tag.
		MirrorViewFieldVec.addSubField(new XmlField("LunName") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViewObj, String val) 
			{ 
				((CapMirrorView)ownerCapMirrorViewObj).setLun(val);
			}
		});
		
		// Nesting the image field here matches the cast in its allocate, which expects a
		// CapMirrorView owner.
		MirrorViewFieldVec.addSubField(CapMirrorImage.getMirrorImageField());
		
		// Returns a fresh tree on each call, including a new image sub-tree.
		return MirrorViewFieldVec;
	}



}
