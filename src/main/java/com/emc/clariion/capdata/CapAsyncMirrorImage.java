/*
 * Holds one image of an asynchronous mirror: string properties defaulting to "Unknown", plus
 * vectors of its snapshots and SAN copies. getAsyncMirrorImageField builds the subtree that
 * CapAsyncMirror nests under its own field. The image node's allocate requires a CapAsyncMirror
 * parent, creates an image and appends it to that mirror's image vector. Leaf nodes each pass
 * their text to one setter, and the snapshot and SAN copy subtrees from their own classes hang
 * beneath the image.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapAsyncMirrorImage {
	/**
	 * Defaults remain when the matching element is absent.
	 */
	private String uid = "Unknown";
	private String isPrimary = "Unknown";
	private String logicalUid = "Unknown";
	private String state = "Unknown";
	private String condition = "Unknown";
	private String recoveryPolicy = "Unknown";
	private String updateType = "Unknown";
	/**
	 * Created up front; the getters hand out the live vectors, so additions by callers land in
	 * this image.
	 */
	private Vector<CapAsyncMirrorSnapshot> snapShots = new Vector<CapAsyncMirrorSnapshot>();
	private Vector<CapAsyncMirrorSancopy> sanCopies = new Vector<CapAsyncMirrorSancopy>();

	public String getCondition() {
		return condition;
	}

	public String getIsPrimary() {
		return isPrimary;
	}

	public String getLogicalUid() {
		return logicalUid;
	}

	public String getRecoveryPolicy() {
		return recoveryPolicy;
	}

	public Vector<CapAsyncMirrorSancopy> getSanCopies() {
		return sanCopies;
	}

	public Vector<CapAsyncMirrorSnapshot> getSnapShots() {
		return snapShots;
	}

	public String getState() {
		return state;
	}

	public String getUid() {
		return uid;
	}

	public String getUpdateType() {
		return updateType;
	}

	/**
	 * @param condition
	 *            the condition to set
	 */
	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * @param isPrimary
	 *            the isPrimary to set
	 */
	public void setIsPrimary(String isPrimary) {
		this.isPrimary = isPrimary;
	}

	/**
	 * @param logicalUid
	 *            the logicalUid to set
	 */
	public void setLogicalUid(String logicalUid) {
		this.logicalUid = logicalUid;
	}

	/**
	 * @param recoveryPolicy
	 *            the recoveryPolicy to set
	 */
	public void setRecoveryPolicy(String recoveryPolicy) {
		this.recoveryPolicy = recoveryPolicy;
	}

	/**
	 * @param sanCopies
	 *            the sanCopies to set
	 */
	public void setSanCopies(Vector<CapAsyncMirrorSancopy> sanCopies) {
		this.sanCopies = sanCopies;
	}

	/**
	 * @param snapShots
	 *            the snapShots to set
	 */
	public void setSnapShots(Vector<CapAsyncMirrorSnapshot> snapShots) {
		this.snapShots = snapShots;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @param uid
	 *            the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}

	public static XmlField getAsyncMirrorImageField() {
		// Each call builds a fresh subtree. Its allocate casts the parent to CapAsyncMirror, so
		// this node only works beneath the mirror field, and any other parent fails the cast.
		XmlField asyncMirrorImage = new XmlField("AsyncMirrorImage") {

			public Object allocate(Object oParent) {
				CapAsyncMirror asyncMirra = (CapAsyncMirror) oParent;
				CapAsyncMirrorImage asyncMirrorImage = new CapAsyncMirrorImage();
				asyncMirra.getImages().add(asyncMirrorImage);
				return asyncMirrorImage;
			}

			// Text on the image element itself is ignored.
			public void store(Object o, String s) {
			}

		};

		XmlField condition = new XmlField("Condition") {

			public Object allocate(Object oParent) {
				return null;
			}

			public void store(Object o, String s) {
				// Leaf stores cast the received object to CapAsyncMirrorImage, so they need the
				// image returned by allocate, not the mirror.
				CapAsyncMirrorImage asyncMirrorImage = (CapAsyncMirrorImage) o;
				asyncMirrorImage.setCondition(s);
			}

		};
		asyncMirrorImage.addSubField(condition);

		XmlField isPrimary = new XmlField("IsPrimary") {

			public Object allocate(Object oParent) {
				return null;
			}

			// IsPrimary is kept as raw text, so callers compare strings rather than booleans.
			public void store(Object o, String s) {
				CapAsyncMirrorImage asyncMirrorImage = (CapAsyncMirrorImage) o;
				asyncMirrorImage.setIsPrimary(s);
			}

		};
		asyncMirrorImage.addSubField(isPrimary);

		XmlField logicalUid = new XmlField("LogicalUid") {

			public Object allocate(Object oParent) {
				return null;
			}

			// LogicalUid is kept separate from Uid; neither is derived from the other.
			public void store(Object o, String s) {
				CapAsyncMirrorImage asyncMirrorImage = (CapAsyncMirrorImage) o;
				asyncMirrorImage.setLogicalUid(s);
			}

		};
		asyncMirrorImage.addSubField(logicalUid);

		// RecoveryPolicy and UpdateType are stored verbatim, with no mapping to known values.
		XmlField recoveryPolicy = new XmlField("RecoveryPolicy") {

			public Object allocate(Object oParent) {
				return null;
			}

			public void store(Object o, String s) {
				CapAsyncMirrorImage asyncMirrorImage = (CapAsyncMirrorImage) o;
				asyncMirrorImage.setRecoveryPolicy(s);
			}

		};
		asyncMirrorImage.addSubField(recoveryPolicy);

		XmlField state = new XmlField("State") {

			public Object allocate(Object oParent) {
				return null;
			}

			public void store(Object o, String s) {
				CapAsyncMirrorImage asyncMirrorImage = (CapAsyncMirrorImage) o;
				asyncMirrorImage.setState(s);
			}

		};
		// The image's State is stored independently of the mirror's own State.
		asyncMirrorImage.addSubField(state);

		XmlField uid = new XmlField("Uid") {

			public Object allocate(Object oParent) {
				return null;
			}

			// Each Uid store overwrites the previous one, so with several Uid elements the last
			// one wins.
			public void store(Object o, String s) {
				CapAsyncMirrorImage asyncMirrorImage = (CapAsyncMirrorImage) o;
				asyncMirrorImage.setUid(s);
			}

		};
		asyncMirrorImage.addSubField(uid);

		XmlField updateType = new XmlField("UpdateType") {

			public Object allocate(Object oParent) {
				return null;
			}

			public void store(Object o, String s) {
				CapAsyncMirrorImage asyncMirrorImage = (CapAsyncMirrorImage) o;
				asyncMirrorImage.setUpdateType(s);
			}

		};
		asyncMirrorImage.addSubField(updateType);

		XmlField fuid = new XmlField("Uid") {

			public Object allocate(Object oParent) {
				return null;
			}

			public void store(Object o, String s) {
				CapAsyncMirrorImage asyncMirrorImage = (CapAsyncMirrorImage) o;
				asyncMirrorImage.setUid(s);
			}

		};
		asyncMirrorImage.addSubField(fuid);

		// The snapshot and SAN copy subtrees are added after the leaf fields, so their elements
		// nest inside each AsyncMirrorImage element.
		asyncMirrorImage.addSubField(CapAsyncMirrorSnapshot
				.getAsyncMirrorSnapshotField());

		asyncMirrorImage.addSubField(CapAsyncMirrorSancopy
				.getAsyncMirrorSancopyField());

		return asyncMirrorImage;
	}
}
