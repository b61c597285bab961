/*
 * Holds one mirror image's state as strings and builds the XML field tree that fills it during
 * parsing. getMirrorImageField returns a MirrorImage field whose allocate creates a CapMirrorImage
 * and attaches it to the owning CapMirrorView. Each sub-field's store then writes one element's
 * text into the matching setter. Every property starts as "Unknown". imageTransitioning,
 * imageFaulted and syncProgress have no sub-field here, so parsing through this tree leaves them
 * at that default.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

public class CapMirrorImage
{
	/**
	 * CapMirrorView compares this value to turn away an image whose uid equals one it already
	 * holds.
	 */
	private String uid = "Unknown";
	private String isPrimary = "Unknown";
	private String logicalUid = "Unknown";
	private String imageState = "Unknown";
	private String imageCondition = "Unknown";
	private String recoveryPolicy = "Unknown";
	private String preferredSP = "Unknown";
	private String syncRate = "Unknown";
	private String imageTransitioning = "Unknown";
	private String imageFaulted = "Unknown";
	private String syncProgress = "Unknown";
	
	public CapMirrorImage()
	{
	}
	
	public String getUid()
	{
		return this.uid;
	}
	public String getIsPrimary()
	{
		return this.isPrimary;
	}
	public String getLogicalUid()
	{
		return this.logicalUid;
	}
	public String getImageState()
	{
		return this.imageState;
	}
	public String getImageCondition()
	{
		return this.imageCondition;
	}
	public String getRecoveryPolicy()
	{
		return this.recoveryPolicy;
	}
	public String getPreferredSP()
	{
		return this.preferredSP;
	}
	public String getSyncRate()
	{
		return this.syncRate;
	}
	public String getImageTransitioning()
	{
		return this.imageTransitioning;
	}
	public String getImageFaulted()
	{
		return this.imageFaulted;
	}
	public String getSyncProgress()
	{
		return this.syncProgress;
	}


	public void setUid(String uid)
	{
		this.uid = uid;
	}
	public void setIsPrimary(String isPrimary)
	{
		this.isPrimary = isPrimary;
	}
	public void setLogicalUid(String logicalUid)
	{
		this.logicalUid = logicalUid;
	}
	public void setImageState(String imageState)
	{
		this.imageState = imageState;
	}
	public void setImageCondition(String imageCondition)
	{
		this.imageCondition = imageCondition;
	}
	public void setRecoveryPolicy(String recoveryPolicy)
	{
		this.recoveryPolicy = recoveryPolicy;
	}
	public void setPreferredSP(String preferredSP)
	{
		this.preferredSP = preferredSP;
	}
	public void setSyncRate(String syncRate)
	{
		this.syncRate = syncRate;
	}
	public void setImageTransitioning(String imageTransitioning)
	{
		this.imageTransitioning = imageTransitioning;
	}
	public void setImageFaulted(String imageFaulted)
	{
		this.imageFaulted = imageFaulted;
	}
	public void setSyncProgress(String syncProgress)
	{
		this.syncProgress = syncProgress;
	}
	
	/**
	 * used to construct the given field and its sub fields
	 * @return MirrorViewImage - mirror image xml field
	 */
	static public XmlField getMirrorImageField()
	{
		// at listId mirror view image - define inner fields directly to cap object
		XmlField MirrorViewImage = new XmlField("MirrorImage")
		{
			// The owner is cast to CapMirrorView, so this field works only beneath a field whose
			// allocate returns that type, as in CapMirrorView.getMirrorView. The image is added
			// before any sub-field has set its uid, so the duplicate check in addCapMirrorImage
			// sees the default uid. The new image is returned either way for the sub-fields to
			// fill.
			public Object allocate(Object ownerCapObject)
			{
				CapMirrorImage mirrorImage = new CapMirrorImage();
				CapMirrorView mirrorView = (CapMirrorView)ownerCapObject;
				mirrorView.addCapMirrorImage(mirrorImage);
				return mirrorImage;
			}
		
			// Does nothing; values reach the image only through the sub-fields below.
			public void store(Object obj, String val)
			{
				// nothing
			}
		};
		MirrorViewImage.addSubField(new XmlField("ImageCondition") 
		{
			// Leaf fields create no object and return null. Their store casts the owner to
			// CapMirrorImage, which must be the object that the MirrorImage allocate returned.
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapImage, String val) 
			{ 
				((CapMirrorImage)ownerCapImage).setImageCondition(val);
			}
		});
		MirrorViewImage.addSubField(new XmlField("ImageState") 
		{
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapImage, String val) 
			{ 
				((CapMirrorImage)ownerCapImage).setImageState(val);
			}
		});
		MirrorViewImage.addSubField(new XmlField("IsPrimary") 
		{
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapImage, String val) 
			{ 
				((CapMirrorImage)ownerCapImage).setIsPrimary(val);
			}
		});
		// The tag LogicalUnitUid fills the logicalUid property.
		MirrorViewImage.addSubField(new XmlField("LogicalUnitUid") 
		{
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapImage, String val) 
			{ 
				((CapMirrorImage)ownerCapImage).setLogicalUid(val);
			}
		});
		MirrorViewImage.addSubField(new XmlField("PreferredSp") 
		{
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapImage, String val) 
			{ 
				((CapMirrorImage)ownerCapImage).setPreferredSP(val);
			}
		});
		MirrorViewImage.addSubField(new XmlField("RecoveryPolicy") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapImage, String val) 
			{ 
				((CapMirrorImage)ownerCapImage).setRecoveryPolicy(val);
			}
		});
		MirrorViewImage.addSubField(new XmlField("SyncRate") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapImage, String val) 
			{ 
				((CapMirrorImage)ownerCapImage).setSyncRate(val);
			}
		});
		MirrorViewImage.addSubField(new XmlField("Uid") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapImage, String val) 
			{ 
				((CapMirrorImage)ownerCapImage).setUid(val);
			}
		});
	
		// Each call builds a new field tree, so callers never share sub-field instances.
		return MirrorViewImage;
	}


}
