/*
 * Holds one asynchronous mirror read from XML: each property is a string that starts as "Unknown",
 * plus a vector of the mirror's images. getAsyncMirrorField builds the XmlField tree for an
 * AsyncMirror element. The top node's allocate creates a mirror and appends it to the parent
 * vector. Each leaf node's store casts the object it receives to CapAsyncMirror and passes its
 * text to one setter. The image subtree from CapAsyncMirrorImage is nested beneath.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapAsyncMirror {

	/**
	 * Properties absent from the XML keep "Unknown" rather than null.
	 */
	private String name = "Unknown";
	private String lunName = "Unknown";
	private String description = "Unknown";
	private String uid = "Unknown";
	private String state = "Unknown";
	private String minImagesReqd = "Unknown";
	private String imageSize = "Unknown";
	private String imageCount = "Unknown";
	/**
	 * Created up front so the image field can add to it without a null check.
	 */
	private Vector<CapAsyncMirrorImage> Images = new Vector<CapAsyncMirrorImage>();

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the imageCount
	 */
	public String getImageCount() {
		return imageCount;
	}

	/**
	 * @return the imageSize
	 */
	public String getImageSize() {
		return imageSize;
	}

	/**
	 * @return the minImagesReqd
	 */
	public String getMinImagesReqd() {
		return minImagesReqd;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @return the images
	 */
	public Vector<CapAsyncMirrorImage> getImages() {
		// Returns the live vector, so the image parser and any caller that adds to it change this
		// mirror.
		return Images;
	}

	/**
	 * @return the lunName
	 */
	public String getLunName() {
		return lunName;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param imageCount
	 *            the imageCount to set
	 */
	public void setImageCount(String imageCount) {
		this.imageCount = imageCount;
	}

	/**
	 * @param imageSize
	 *            the imageSize to set
	 */
	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}

	/**
	 * @param minImagesReqd
	 *            the minImagesReqd to set
	 */
	public void setMinImagesReqd(String minImagesReqd) {
		this.minImagesReqd = minImagesReqd;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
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

	/**
	 * @param images
	 *            the images to set
	 */
	public void setImages(Vector<CapAsyncMirrorImage> images) {
		// Must not be null when images are parsed, because the image field's allocate adds to this
		// vector.
		Images = images;
	}

	/**
	 * @param lunName
	 *            the lunName to set
	 */
	public void setLunName(String lunName) {
		this.lunName = lunName;
	}

	public static XmlField getAsyncMirrorField() {
		// Each call builds a fresh tree. This node's allocate casts its parent to Vector, so a
		// parent of any other type fails with ClassCastException.
		XmlField asyncMirror = new XmlField("AsyncMirror") {

			public Object allocate(Object oParent) {
				@SuppressWarnings("unchecked")
				Vector<CapAsyncMirror> mAsyncMirras = (Vector<CapAsyncMirror>) oParent;

				CapAsyncMirror asyncMirra = new CapAsyncMirror();
				mAsyncMirras.add(asyncMirra);
				return asyncMirra;
			}

			// Text on the container element itself is discarded; only the leaf fields store
			// values.
			public void store(Object o, String s) {
			}

		};

		XmlField description = new XmlField("Description") {

			public Object allocate(Object oParent) {
				return null;
			}

			// Leaf stores cast the received object to CapAsyncMirror, so they need the mirror, not
			// the parent vector.
			public void store(Object o, String s) {
				CapAsyncMirror asyncMirra = (CapAsyncMirror) o;
				asyncMirra.setDescription(s);
			}

		};
		asyncMirror.addSubField(description);

		XmlField imageCount = new XmlField("ImageCount") {

			public Object allocate(Object oParent) {
				return null;
			}

			public void store(Object o, String s) {
				CapAsyncMirror asyncMirra = (CapAsyncMirror) o;
				asyncMirra.setImageCount(s);
			}
		};
		asyncMirror.addSubField(imageCount);

		// ImageSize, ImageCount and MinImagesReqd are kept as raw text, not parsed to numbers, so
		// malformed values pass through unchanged.
		XmlField imageSize = new XmlField("ImageSize") {

			public Object allocate(Object oParent) {
				return null;
			}

			public void store(Object o, String s) {
				CapAsyncMirror asyncMirra = (CapAsyncMirror) o;
				asyncMirra.setImageSize(s);
			}
		};
		asyncMirror.addSubField(imageSize);

		XmlField lunName = new XmlField("LunName") {

			public Object allocate(Object oParent) {
				return null;
			}

			public void store(Object o, String s) {
				CapAsyncMirror asyncMirra = (CapAsyncMirror) o;
				asyncMirra.setLunName(s);
			}
		};
		asyncMirror.addSubField(lunName);

		XmlField minImagesReqd = new XmlField("MinImagesReqd") {

			public Object allocate(Object oParent) {
				return null;
			}

			public void store(Object o, String s) {
				CapAsyncMirror asyncMirra = (CapAsyncMirror) o;
				asyncMirra.setMinImagesReqd(s);
			}
		};
		asyncMirror.addSubField(minImagesReqd);

		XmlField name = new XmlField("Name") {

			public Object allocate(Object oParent) {
				return null;
			}

			public void store(Object o, String s) {
				CapAsyncMirror asyncMirra = (CapAsyncMirror) o;
				asyncMirra.setName(s);
			}
		};
		asyncMirror.addSubField(name);

		// State text is stored verbatim, with no mapping to known states.
		XmlField state = new XmlField("State") {

			public Object allocate(Object oParent) {
				return null;
			}

			public void store(Object o, String s) {
				CapAsyncMirror asyncMirra = (CapAsyncMirror) o;
				asyncMirra.setState(s);
			}
		};
		asyncMirror.addSubField(state);

		// Each Uid store overwrites the previous value, so a repeated element leaves the last one.
		XmlField uid = new XmlField("Uid") {

			public Object allocate(Object oParent) {
				return null;
			}

			public void store(Object o, String s) {
				CapAsyncMirror asyncMirra = (CapAsyncMirror) o;
				asyncMirra.setUid(s);
			}
		};
		asyncMirror.addSubField(uid);
		// Nested here so image elements inside an AsyncMirror are added to that mirror's image
		// vector.
		asyncMirror.addSubField(CapAsyncMirrorImage.getAsyncMirrorImageField());
		return asyncMirror;
	}

}
