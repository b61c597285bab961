package com.emc.clariion.capdata;
import java.util.Vector;

public class CapGenerate {
	
	// Snapview components
	CapSnapClone capSnapClone = new CapSnapClone();
	CapCloneGroup capCloneGroup = new CapCloneGroup();
	CapClone capClone = new CapClone();

	// MirrorView components
	CapMirrorViews currentMirrorViews = new CapMirrorViews();
	CapMirrorView currentMirrorView = new CapMirrorView();
	CapMirrorImage currentMirrorImage = new CapMirrorImage();

	/**
	 * Adds one parser set, keyed by switchExpr, with two selectors: one for each mirror view block
	 * and one for each image block under it.
	 */
	private void initSetMirrorSyncList(Vector<ParserSet> parsers,String switchExpr)
	{
		Vector<ParserElem> vec = new Vector<ParserElem>();

		// MirrorView list
		String[] rematch = {
			"\\AMirrorView\\s*Name\\s*.\\s*(.*)\\Z",
			"\\AMirrorView\\s*Description\\s*.\\s*(.*)\\Z",
			"\\AMirrorView\\s*UID\\s*.\\s*(.*)\\Z",
			"\\ALogical\\s*Unit\\s*Numbers\\s*.\\s*(.*)\\Z",
			"\\ARemote\\s*Mirror\\s*Status\\s*.\\s*(.*)\\Z",
			"\\AMirrorView\\s*State\\s*.\\s*(.*)\\Z",
			"\\AMirrorView\\s*Faulted\\s*.\\s*(.*)\\Z",
			"\\AMirrorView\\s*Transitioning\\s*.\\s*(.*)\\Z",
			"\\AQuiesce\\s*Threshold\\s*.\\s*(.*)\\Z",
			"\\AMinimum number\\s*of\\s*images\\s*required\\s*.\\s*(.*)\\Z",
			"\\AImage\\s*Size\\s*.\\s*(.*)\\Z",
			"\\AImage\\s*Count\\s*.\\s*(.*)\\Z",
			"\\AWrite\\s*Intent\\s*Log\\s*Used\\s*.\\s*(.*)\\Z",
			"\\AImages\\s*.\\s*(.*)\\Z",
		};		
		
		/*
		  Name:                  Mirror_0
		  Description:           
		  UID:                   50:06:01:60:CE:60:10:37:00:00:00:00:00:00:00:00
		  Logical Unit Numbers:  2 
		  Remote Mirror Status:  Mirrored
		  MirrorView State:      Synchronized 
		  MirrorView Faulted:    No
		  MirrorView Transitioning:  No
		  Quiesce Threshold:     60
		  Minimum number of images required: 0
		  Image Size:            1023
		  Image Count:           2
		  Write Intent Log Used: Both Images
		  Images:  50:06:01:60:CE:60:10:37:00:00:00:00:00:00:00:00  50:06:01:60:CE:60:10:37:00:00:00:00:00:00:00:00  
		
		  Image UID:             50:06:01:60:CE:60:10:37:00:00:00:00:00:00:00:00
		  Is Image Primary:      No
		  Logical Unit UID:      60:06:01:60:78:34:00:00:82:22:7D:E9:38:55:DA:11
		  Image State:           Synchronized
		  Image Condition:       Primary Active
		  Recovery Policy:       Automatic
		  Preferred SP:          A
		  Synchronization Rate:  Medium
		  Image Faulted:         No
		  Image Transitioning:   No
		  Synchronizing Progress(%):
		
		  Image UID:             50:06:01:68:38:61:1D:7E:48:55:58:F0:4E:12:E1:11
		  Is Image Primary:      Yes
		  Logical Unit UID:      60:06:01:60:78:34:00:00:BC:46:8C:82:38:55:DA:11
		  Image State:           Synchronized
		  Image Condition:       Secondary Active
		  Recovery Policy:       Automatic
		  Preferred SP:          B
		  Synchronization Rate:  Medium
		  Image Faulted:         No
		  Image Transitioning:   No
		  Synchronizing Progress(%):
		 */

		ProcessActions pa = new ProcessActions(4,rematch) {
				void perform(ParseOp[] op)
				{
					// A fresh object per match, so entries already added to currentMirrorViews are
					// not overwritten; the field is also the parent that later Image UID matches
					// attach to.
					currentMirrorView = new CapMirrorView();
					currentMirrorView.setName(op[0].getString(0));
					currentMirrorView.setDescription(op[1].getString(0));
					currentMirrorView.setUid(op[2].getString(0));
					currentMirrorView.setLogicalUnitNumbers(op[3].getString(0));
					currentMirrorView.setRemoteMirrorStatus(op[4].getString(0));
					currentMirrorView.setState(op[5].getString(0));
					currentMirrorView.setFaulted(op[6].getString(0));
					currentMirrorView.setTransitioning(op[7].getString(0));
					currentMirrorView.setQThreshold(op[8].getString(0));
					currentMirrorView.setMinImagesReqd(op[9].getString(0));
					currentMirrorView.setImageSize(op[10].getString(0));
					currentMirrorView.setImageCount(op[11].getString(0));
					currentMirrorView.setWriteIntentLogUsed(op[12].getString(0));
					// Duplicate names are skipped, so the first record parsed under a name is
					// kept; currentMirrorView still points at the new object, so its images go to
					// one that is not in the list.
					if (currentMirrorViews.findCapMirrorView(currentMirrorView.getName()) ==-1)
						currentMirrorViews.addCapMirrorView(currentMirrorView);
				}
			};
		// Lines that match no pattern are not reported, since the block also holds the Images line
		// and image records that this action does not read.
		pa.setReportMisses(false);
		// Repeat lets the action fire once per mirror view in the output rather than only for the
		// first.
		pa.setRepeat(true);
		ParserSelector selector = new ParserSelector("MirrorView Name", pa);
		// The header line is left in place because it is also the first field the patterns must
		// match, Name for view, Image UID for image.
		selector.setConsumeHeader(false);
		vec.add(selector);

		// Image element list
		String[] rematch2 = {
			"\\AImage\\s*UID\\s*.\\s*(.*)\\Z",
			"\\AIs\\s*Image\\s*Primary\\s*.\\s*(.*)\\Z",
			"\\ALogical\\s*Unit\\s*UID\\s*.\\s*(.*)\\Z",
			"\\AImage\\s*State\\s*.\\s*(.*)\\Z",
			"\\AImage\\s*Condition\\s*.\\s*(.*)\\Z",
			"\\ARecovery\\s*Policy\\s*.\\s*(.*)\\Z",
			"\\APreferred\\s*SP\\s*.\\s*(.*)\\Z",
			"\\ASynchronization\\s*Rate\\s*.\\s*(.*)\\Z",
			"\\AImage\\s*Faulted\\s*.\\s*(.*)\\Z",
			"\\AImage\\s*Transitioning\\s*.\\s*(.*)\\Z",
			"\\ASynchronizing\\s*Progress\\(\\%\\)\\s*.\\s*(.*)\\Z",
		};		
		ProcessActions pa2 = new ProcessActions(4,rematch2) {
				void perform(ParseOp[] op)
				{
					// Images attach to whatever currentMirrorView was set last, so the MirrorView
					// Name selector must match before the Image UID blocks of that view.
					currentMirrorImage = new CapMirrorImage();
					currentMirrorImage.setUid(op[0].getString(0));
					currentMirrorImage.setIsPrimary(op[1].getString(0));
					currentMirrorImage.setLogicalUid(op[2].getString(0));
					currentMirrorImage.setImageState(op[3].getString(0));
					currentMirrorImage.setImageCondition(op[4].getString(0));
					currentMirrorImage.setRecoveryPolicy(op[5].getString(0));
					currentMirrorImage.setPreferredSP(op[6].getString(0));
					currentMirrorImage.setSyncRate(op[7].getString(0));
					currentMirrorImage.setImageFaulted(op[8].getString(0));
					currentMirrorImage.setImageTransitioning(op[9].getString(0));
					currentMirrorImage.setSyncProgress(op[10].getString(0));
					// Images are de-duplicated by UID within one mirror view only; the same UID
					// may appear under different views.
					if (currentMirrorView.findCapMirrorImage(currentMirrorImage.getUid()) ==-1)
						currentMirrorView.addCapMirrorImage(currentMirrorImage);
				}
			};
			{
				// Every image field is marked not to report when unset, because a field such as
				// Synchronizing Progress(%) can come with no value.
				ParseOp[] pops = pa2.getParseOps();
				
				for(int i = 0; i < pops.length; i++)
					pops[i].setReportUnset(false);
			
			}

		pa2.setReportMisses(false);
		pa2.setRepeat(true);
		ParserSelector selector2 = new ParserSelector("Image UID", pa2);
		selector2.setConsumeHeader(false);
		vec.add(selector2);

		parsers.add(new ParserSet(switchExpr,vec));
	}

	/**
	 * Adds one parser set for clone groups and the clones in them; a clone is added to whichever
	 * group was parsed last.
	 */
	private void initSetSnapviewListCloneGroup(Vector<ParserSet> parsers,String switchExpr)
	{
		Vector<ParserElem> vec = new Vector<ParserElem>();

		// Clone Group List
		String[] rematch = {
			"\\AName\\s*.\\s*(.*)\\Z",
			"\\ACloneGroupUid\\s*.\\s*(.*)\\Z",
			"\\AInSync\\s*.\\s*(.*)\\Z",
			"\\ADescription\\s*.\\s*(.*)\\Z",
			"\\AQuiesceThreshold\\s*.\\s*(.*)\\Z",
			"\\ASourceMediaFailure\\s*.\\s*(.*)\\Z",
			"\\AIsControllingSP\\s*.\\s*(.*)\\Z",
			"\\ASourceLUNSize\\s*.\\s*(.*)\\Z",
			"\\ACloneCount\\s*.\\s*(.*)\\Z",
			"\\ASources\\s*.\\s*(.*)\\Z",
			"\\AClones\\s*.\\s*(.*)\\Z",
		};		
		
		/*
		Name                 acls
		   CloneGroupUid        30:44:69:40:60:06:01:60:08:F8:26:12:E7:53:D9:11
		   Description          string to install
		   SourceLUNsize        32800
		   SourceMediaFailure   NO
		   CloneCount           2+
		   Sources              60:06:01:60:08:F8:26:12:E6:53:D9:11+
		   Clones               60:06:01:60:08:F8:26:12:3E:54:D9:11+60:06:01:60:A4:AC:3D:2D:41:54:D9:11+
		*/

		ProcessActions pa = new ProcessActions(4,rematch) {
			void perform(ParseOp[] op)
			{
				// A new group per match keeps earlier groups intact and gives the following
				// CloneID blocks their parent.
				capCloneGroup = new CapCloneGroup();
				capCloneGroup.setName(op[0].getString(0));
				capCloneGroup.setCloneGroupUid(op[1].getString(0));
				capCloneGroup.setInSync(op[2].getString(0));
				capCloneGroup.setDescription(op[3].getString(0));
				capCloneGroup.setQuiesceThreshold(op[4].getString(0));
				capCloneGroup.setSourceMediaFailure(op[5].getString(0));
				capCloneGroup.setIsControllingSP(op[6].getString(0));
				capCloneGroup.setSourceLUNSize(op[7].getString(0));
				capCloneGroup.setCloneCount(op[8].getString(0));
				capCloneGroup.setSources(op[9].getString(0));
				// The snap clone is flagged as modified on every parsed group, even when a
				// duplicate name leaves the list unchanged.
				capSnapClone.setIsModified(true);
				// Groups are de-duplicated by Name; on a duplicate the new object is still
				// current, so its clones are not attached to any listed group.
				if (capSnapClone.findCapCloneGroup(capCloneGroup.getName()) ==-1)
					capSnapClone.addCapCloneGroup(capCloneGroup);
			}
			};
		pa.setReportMisses(false);
		pa.setRepeat(true);
		// The selector keys on the bare word Name, which also prefixes other lines; it is kept as
		// the first field rather than consumed.
		ParserSelector selector = new ParserSelector("Name", pa);
		selector.setConsumeHeader(false);
		vec.add(selector);

		// Clone List
		String[] rematch2 = {
			"\\ACloneID\\s*.\\s*(.*)\\Z",
			"\\ACloneState\\s*.\\s*(.*)\\Z",
			"\\ACloneCondition\\s*.\\s*(.*)\\Z",
			"\\AAvailableForIO\\s*.\\s*(.*)\\Z",
			"\\ACloneMediaFailure\\s*.\\s*(.*)\\Z",
			"\\AIsDirty\\s*.\\s*(.*)\\Z",
			"\\APercentSynced\\s*.\\s*(.*)\\Z",
			"\\ARecoveryPolicy\\s*.\\s*(.*)\\Z",
			"\\ASyncRate\\s*.\\s*(.*)\\Z",
			"\\ACloneLUNs\\s*.\\s*(.*)\\Z",
			"\\AUseProtectedRestore\\s*.\\s*(.*)\\Z",
			"\\AIsFractured\\s*.\\s*(.*)\\Z",
		};		

		/*
		  CloneGroupUid        30:44:69:40:60:06:01:60:08:F8:26:12:E7:53:D9:11
		  Description          string to install
		  SourceLUNsize        32800
		  SourceMediaFailure   NO
		  CloneCount           2+
		  Sources              60:06:01:60:08:F8:26:12:E6:53:D9:11+
		  Clones               60:06:01:60:08:F8:26:12:3E:54:D9:11+60:06:01:60:A4:AC:3D:2D:41:54:D9:11+

		  CloneID              1
		  CloneState           Reserved
		  CloneCondition       Normal
		  AvailableForIO       YES+
		  CloneMediaFailure    NO+
		  IsDirty              YES+
		  PercentSynced        N/A
		  RecoveryPolicy       See Clone Private LUN Statistics+
		  SyncRate             See Clone Private LUN Statistics+
		  CloneLUNs            6+
		  Description                                       +
		  UseProtectedRestore  NO+
		  IsFractured          YES+
		*/

		ProcessActions pa2 = new ProcessActions(4,rematch2) {
				void perform(ParseOp[] op)
				{
					capClone = new CapClone();
					capClone.setCloneID(op[0].getString(0));
					capClone.setCloneState(op[1].getString(0));
					capClone.setCloneCondition(op[2].getString(0));
					capClone.setAvailableForIO(op[3].getString(0));
					capClone.setCloneMediaFailure(op[4].getString(0));
					capClone.setIsDirty(op[5].getString(0));
					capClone.setPercentSynced(op[6].getString(0));
					capClone.setRecoveryPolicy(op[7].getString(0));
					capClone.setSyncRate(op[8].getString(0));
					capClone.setCloneLUNs(op[9].getString(0));
					capClone.setUseProtectedRestore(op[10].getString(0));
					capClone.setIsFractured(op[11].getString(0));
					// Clones are de-duplicated by CloneID within the current group only.
					if (capCloneGroup.findCapClone(capClone.getCloneID()) ==-1)
						capCloneGroup.addCapClone(capClone);
				}
			};
		pa2.setReportMisses(false);
		pa2.setRepeat(true);
		ParserSelector selector2 = new ParserSelector("CloneID", pa2);
		selector2.setConsumeHeader(false);
		vec.add(selector2);

		parsers.add(new ParserSet(switchExpr,vec));
	}


	// MIRROR GROUP
	// Mirror group is a higher level component which has a mirror group tag under its object like 
	// mirrorview has a mirrorviews tag a list of images. Mirror group has list of mirror members or components
	// that needs to processed like the image list to be added under mirror group tag     	
	CapMirrorGroups currentMirrorGroups = new CapMirrorGroups();
	CapMirrorGroup currentMirrorGroup = new CapMirrorGroup();
	CapMirrorGroupMirror currentMirrorGroupMirror = new CapMirrorGroupMirror();    	

	/**
	 * Adds one parser set for mirror groups: array-wide limits, then each group, then each mirror
	 * in a group.
	 */
	private void initSetMirrorGroups(Vector<ParserSet> parsers,String switchExpr)
	{
		Vector<ParserElem> vec = new Vector<ParserElem>();

		// MirrorGroup list
		String [] rem1 = {"\\AMaximum\\s*Number\\s*of\\s*Groups\\s*Allowed\\s*.\\s*(.*)\\Z", 
				"\\AMaximum\\s*Number\\s*of\\s*Mirrors\\s*per\\s*Group\\s*.\\s*(.*)\\Z"};
        ProcessActions pa1 = new ProcessActions(4, rem1) {
            void perform(ParseOp[] op) {
            	// These two limits are read once, as repeat is off, and are set on the shared
            	// groups object, not on any one group.
            	currentMirrorGroups.setMaxGroups(op[0].getString(0));
            	currentMirrorGroups.setMaxMirrorsPerGroup(op[1].getString(0));
            }
        };
        pa1.setReportMisses(false);
        pa1.setRepeat(false);
        ParserSelector s1 = new ParserSelector("Maximum Number of Groups Allowed",pa1);
        s1.setConsumeHeader(false);
        vec.add(s1);
        
        String [] remt1 = {"\\AGroup\\s*Name\\s*.\\s*(.*)\\Z", "\\AGroup\\s*ID\\s*.\\s*(.*)\\Z", "\\ADescription\\s*.\\s*(.*)\\Z", 
        		"\\AUpdate\\s*Type\\s*.\\s*(.*)\\Z", "\\AUpdate\\s*Period,\\s*in\\s*minutes\\s*.\\s*(.*)\\Z",
        		"\\ATime\\s*in\\s*minutes\\s*until\\s*next\\s*update\\s*.\\s*(.*)\\Z", "\\AState\\s*.\\s*(.*)\\Z",
        		"\\ARole\\s*.\\s*(.*)\\Z", "\\ACondition\\s*.\\s*(.*)\\Z", 
        		"\\ASync\\s*Rate\\s*.\\s*(.*)\\Z", "\\ARecovery\\s*Policy\\s*.\\s*(.*)\\Z"};
        ProcessActions pa2 = new ProcessActions(4,remt1){
        	void perform(ParseOp[] op)
            {
        		// Each group is built in currentMirrorGroup only; this action never adds it to
        		// currentMirrorGroups, so only the last group parsed is left here.
        		currentMirrorGroup = new CapMirrorGroup();
        		currentMirrorGroup.setName(op[0].getString(0));
        		currentMirrorGroup.setId(op[1].getString(0));
        		currentMirrorGroup.setDescription(op[2].getString(0));
        		currentMirrorGroup.setUpdateType(op[3].getString(0));
        		currentMirrorGroup.setUpdatePeriod(op[4].getString(0));
        		currentMirrorGroup.setNextUpdateTimeLeft(op[5].getString(0));
        		currentMirrorGroup.setState(op[6].getString(0));
        		currentMirrorGroup.setRole(op[7].getString(0));
        		currentMirrorGroup.setCondition(op[8].getString(0));
        		currentMirrorGroup.setSyncRate(op[9].getString(0));
        		currentMirrorGroup.setRecoveryPolicy(op[10].getString(0));
            }
        };
        pa2.setRepeat(true);
        pa2.setReportMisses(false);
        // Unset reporting is off for the whole action, so a group block may lack some of the
        // eleven fields.
        pa2.setReportUnset(false);
        ParserSelector s2 = new ParserSelector("Group Name", pa2);
        s2.setConsumeHeader(false);
        vec.add(s2);
        
        String [] remt2 = {"\\AMirror\\s*Name\\s*.\\s*(.*)\\Z", 
        		"\\AMirror\\s*WWN\\s*.\\s*(.*)\\Z", 
        		"\\APrimary\\s*WWN\\s*.\\s*(.*)\\Z", 
        		"\\ASecondary\\s*WWN\\s*.\\s*(.*)\\Z",
        		"\\AArray\\s*hosting\\s*remote\\s*image\\s*.\\s*(.*)\\Z"};
        ProcessActions pa3 = new ProcessActions(4, remt2) {
        	void perform(ParseOp[] op)
            {
        		// Each mirror member is likewise held only in currentMirrorGroupMirror and not
        		// attached to currentMirrorGroup in this action.
        		currentMirrorGroupMirror = new CapMirrorGroupMirror();
        		currentMirrorGroupMirror.setName(op[0].getString(0));
        		currentMirrorGroupMirror.setWwn(op[1].getString(0));
        		currentMirrorGroupMirror.setPrimaryWwn(op[2].getString(0));
        		currentMirrorGroupMirror.setSecondaryWwn(op[3].getString(0));
        		currentMirrorGroupMirror.setRemoteArrayWwn(op[4].getString(0));
            }
        };
        pa3.setRepeat(true);
        pa3.setReportMisses(false);
        pa3.setReportUnset(false);
        // Mirror Name blocks are matched after Group Name blocks in the same set, in the order the
        // selectors were added.
        ParserSelector s3 = new ParserSelector("Mirror Name",pa3);
        s3.setConsumeHeader(false);
        vec.add(s3);
        
        
        parsers.add(new ParserSet (switchExpr, vec));
        
	}

}
