/*
 * Holds array-wide mirror settings as strings plus the list of mirror views, and builds the top
 * XML field of the mirror tree. getMirrorViews returns a MirrorViews field whose allocate takes
 * the CapMirrorViews object from the owning Cap. Leaf sub-fields write element text into this
 * object's setters, and the nested MirrorView field appends a new CapMirrorView per allocation.
 * Views are looked up by exact name with a linear scan that stops at the first match.
 * addCapMirrorView keeps duplicates, so two views can share a name, and a name search then returns
 * the earlier one.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapMirrorViews
{
	private String isMirrorCreatable = "Unknown";
	private String lunsPrimaryMirrored = "Unknown";
	private String lunsSecondaryMirrored = "Unknown";
	private String lunsMirrorable = "Unknown";
	private String writeIntentLogUsed = "Unknown"; 
	private String sp1 = "Unknown";
	private String lun1 = "Unknown";
	private String sp2 = "Unknown";
	private String lun2 = "Unknown";
	private String remoteMirrorable = "Unknown";
	private String remoteMirrorsEnabled = "Unknown";
	private String arrayUid = "Unknown";
	private String status = "Unknown";
	private String maxMirrors = "Unknown";
	/**
	 * Kept in insertion order with no uniqueness check. getCapMirrorViews returns this Vector
	 * itself, so callers share it.
	 */
	private Vector<CapMirrorView> mirrorViews = new Vector<CapMirrorView>();
	
	public CapMirrorViews()
	{  
	}
	
	public String getIsMirrorCreatable()
	{
		return this.isMirrorCreatable;
	}
	public String getLunsPrimaryMirrored()
	{
		return this.lunsPrimaryMirrored;
	}
	public String getLunsSecondaryMirrored()
	{
		return this.lunsSecondaryMirrored;
	}
	public String getLunsMirrorable()
	{
		return this.lunsMirrorable;
	}
	public String getWriteIntentLogUsed()
	{
		return this.writeIntentLogUsed;
	}
	public String getSp1()
	{
		return this.sp1;
	}
	public String getLun1()
	{
		return this.lun1;
	}
	public String getSp2()
	{
		return this.sp2;
	}
	public String getLun2()
	{
		return this.lun2;
	}
	public String getRemoteMirrorable()
	{
		return this.remoteMirrorable;
	}
	public String getRemoteMirrorsEnabled()
	{
		return this.remoteMirrorsEnabled;
	}
	public String getArrayUid()
	{
		return this.arrayUid;
	}
	public String getStatus()
	{
		return this.status;
	}
	public String getMaxMirrors()
	{
		return this.maxMirrors;
	}
	public Vector<CapMirrorView> getCapMirrorViews()
	{
		return this.mirrorViews;
	}
	
	public void setIsMirrorCreatable(String isMirrorCreatable)
	{
		this.isMirrorCreatable = isMirrorCreatable;
	}
	public void setLunsPrimaryMirrored(String lunsPrimaryMirrored)
	{
		this.lunsPrimaryMirrored = lunsPrimaryMirrored;
	}
	public void setLunsSecondaryMirrored(String lunsSecondaryMirrored)
	{
		this.lunsSecondaryMirrored = lunsSecondaryMirrored;
	}
	public void setLunsMirrorable(String lunsMirrorable)
	{
		this.lunsMirrorable = lunsMirrorable;
	}
	public void setWriteIntentLogUsed(String writeIntentLogUsed)
	{
		this.writeIntentLogUsed = writeIntentLogUsed;
	}
	public void setSp1(String sp1)
	{
		this.sp1 = sp1;
	}
	public void setLun1(String lun1)
	{
		this.lun1 = lun1;
	}
	public void setSp2(String sp2)
	{
		this.sp2 = sp2;
	}
	public void setLun2(String lun2)
	{
		this.lun2 = lun2;
	}
	public void setRemoteMirrorable(String remoteMirrorable)
	{
		this.remoteMirrorable = remoteMirrorable;
	}
	public void setRemoteMirrorsEnabled(String remoteMirrorsEnabled)
	{
		this.remoteMirrorsEnabled = remoteMirrorsEnabled;
	}
	public void setArrayUid(String arrayUid)
	{
		this.arrayUid = arrayUid;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public void setMaxMirrors(String maxMirrors)
	{
		this.maxMirrors = maxMirrors;
	}
	/**
	 * Appends without checking, unlike CapMirrorView.addCapMirrorImage, so a repeated name leaves
	 * two entries. Call exists first when duplicates matter.
	 */
	public void addCapMirrorView(CapMirrorView view)
	{
		this.mirrorViews.add(view);
	}
	
	/** 
	 * This method finds supplied CapMirrorView
	 * in the mirrorViews Vector. The searching is based
	 * on the name
	 * @param name
	 * @return idx of found else -1
	 */
	public int findCapMirrorView(String name)
	{
		// Returns the first index whose name equals the argument. With views named "a", "b", "a",
		// a search for "a" gives 0 and a search for "c" gives -1. A view whose name was set to
		// null throws NullPointerException if the scan reaches it before a match. Views left at
		// the default match a search for "Unknown".
		int idx = -1;
		for (int i = 0, n = this.mirrorViews.size(); i < n; i++)
		{
			CapMirrorView view = this.mirrorViews.get(i);
			if(view.getName().equals(name))
			{
				idx = i;
				break;
			}
		}
		return idx;
	}
	
	
	public boolean exists(CapMirrorView capMirrorView)
	{
		// Compares by name only, so a different object with the same name counts as present. The
		// argument's name is read on every pass, so a null argument or null name throws once the
		// list is non-empty, while an empty list returns false.
		boolean val = false;
		for (int i = 0, n = this.mirrorViews.size(); i < n; i++)
		{
			CapMirrorView view = this.mirrorViews.get(i);
			if(capMirrorView.getName().equals(view.getName()))
			{
				val = true;
				break;
			}
		}
		return val;
	}
	

	
	/**
	 * used to construct the given field and its sub fields
	 * @return MirrorViewsFields  - mirror views xml field
	 */
	static public XmlField getMirrorViews()
	{
		// construct outer most level 
		// cap Mirror Views
		XmlField MirrorViewsFields = new XmlField("MirrorViews")
		{
			// Creates nothing here. It returns the CapMirrorViews object supplied by the owning
			// Cap, so the sub-fields below fill that object in place. The owner must therefore be
			// a Cap.
			public Object allocate(Object ownerCapObject)
			{
				Cap cap = (Cap)ownerCapObject;
				return cap.getCapMirrorViews();
			}

			// Ignores text; values arrive only through the sub-fields.
			public void store(Object obj, String val)
			{
				//Ignore
			}
		};
		MirrorViewsFields.addSubField(new XmlField("ArrayUid") 
		{
			// Leaf sub-fields return null from allocate. Their store casts the owner to
			// CapMirrorViews, the object that the MirrorViews allocate returned.
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setArrayUid(val);
			}
		});
		// The MirrorCreatable tag fills isMirrorCreatable.
		MirrorViewsFields.addSubField(new XmlField("MirrorCreatable") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setIsMirrorCreatable(val);
			}
		});
		MirrorViewsFields.addSubField(new XmlField("Lun1") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setLun1(val);
			}
		});
		MirrorViewsFields.addSubField(new XmlField("Lun2") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setLun2(val);
			}
		});
		MirrorViewsFields.addSubField(new XmlField("LunsMirrorable") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setLunsMirrorable(val);
			}
		});
		MirrorViewsFields.addSubField(new XmlField("LunsPrimaryMirrored") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setLunsPrimaryMirrored(val);
			}
		});
		MirrorViewsFields.addSubField(new XmlField("LunsSecondaryMirrored") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setLunsSecondaryMirrored(val);
			}
		});
		MirrorViewsFields.addSubField(new XmlField("MaxMirrors") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setMaxMirrors(val);
			}
		});
		MirrorViewsFields.addSubField(new XmlField("RemoteMirrorable") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setRemoteMirrorable(val);
			}
		});
		MirrorViewsFields.addSubField(new XmlField("RemoteMirrorsEnabled") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setRemoteMirrorsEnabled(val);
			}
		});
		MirrorViewsFields.addSubField(new XmlField("Sp1") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setSp1(val);
			}
		});
		MirrorViewsFields.addSubField(new XmlField("Sp2") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setSp2(val);
			}
		});
		MirrorViewsFields.addSubField(new XmlField("Status") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setStatus(val);
			}
		});
		MirrorViewsFields.addSubField(new XmlField("WriteIntentLogUsed") 
		{  
			public Object allocate(Object ownerCapObject) { return null; } 
			public void store(Object ownerCapMirrorViews, String val) 
			{ 
				((CapMirrorViews)ownerCapMirrorViews).setWriteIntentLogUsed(val);
			}
		});
		// at listId mirror view - define inner fields directly to cap object
		MirrorViewsFields.addSubField(CapMirrorView.getMirrorView());
		
		// Returns a new tree on each call, with the view and image fields nested beneath it.
		return MirrorViewsFields;
	}

}
