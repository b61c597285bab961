package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

/***
 * CapData Array Software data.
 */
public class CapNdu {
    /**
     * Unset fields read "Unknown" instead of null, which keeps equals from throwing on parsed
     * objects.
     */
    private String          software = "Unknown";
    private String          revision = "Unknown";
    private String          needCommit = "Unknown";
    private String          active = "Unknown";

    /***
     * Constructor.
     */
    public CapNdu () {  }

    /***
     * Constructor.
     *
     * @param software
     * @param revision
     * @param needCommit
     * @param active
     */
    public CapNdu (String software, String revision, String needCommit, String active) {
        // Null arguments are stored as given, and a later equals call on such an object throws a
        // NullPointerException.
        this.software = software;
        this.revision = revision;
        this.needCommit = needCommit;
        this.active = active;
    }

    // NDU Software

    /***
     * Returns the NDU Software.
     *
     * @return NDU Software.
     */
    public String getSoftware() {
        return software;
    }

    /***
     * Stores the NDU Software.
     *
     * @param software NDU Software.
     */
    public void setSoftware(String software) {
        this.software = software;
    }

    // NDU Revision

    /***
     * Returns the NDU Revision.
     *
     * @return NDU Revision.
     */
    public String getRevision() {
        return revision;
    }

    /***
     * Stores the NDU Revision.
     *
     * @param revision NDU Revision.
     */
    public void setRevision(String revision) {
        this.revision = revision;
    }

    // NDU Need Commit

    /***
     * Returns the NDU Need Commit.
     *
     * @return NDU Need Commit flag.
     */
    public String getNeedCommit() {
        return needCommit;
    }

    /***
     * Stores the NDU Need Commit.
     *
     * @param needCommit NDU Need Commit flag.
     */
    public void setNeedCommit(String needCommit) {
        this.needCommit = needCommit;
    }

    // NDU Active

    /***
     * Returns the NDU is Active.
     *
     * @return NDU is Active flag.
     */
    public String getActive() {
        return active;
    }

    /***
     * Stores the NDU is Active.
     *
     * @param active NDU is Active flag.
     */
    public void setActive(String active) {
        this.active = active;
    }

    // NDU equality.


    /***
     * Are NDU data equal.
     *
     * @param ndu Other Ndu.
     *
     * @return True if the NDUs are equal.
     */
    public boolean equals(CapNdu ndu) {
        // This overloads Object.equals instead of overriding it, so collections and hashing still
        // compare by identity. Every field is compared as text, so "Unknown" matches only
        // "Unknown".
        boolean equal = (ndu.getSoftware().equals(getSoftware()) &&
                         ndu.getRevision().equals(getRevision()) &&
                         ndu.getNeedCommit().equals(getNeedCommit()) &&
                         ndu.getActive().equals(getActive()));

        return equal;
    }

    /***
     * XmlField description of the NduPackage field.
     */
    public static XmlField getNduPackageComponent() {
        // Global NDU Field

        XmlField field = new XmlField("NduPackage") {
            // Unlike the NTPServer loader, this adds the package to the parent Vector when the
            // element opens, before its fields are filled. The parent must be a Vector.
            public Object allocate(Object o) {
                CapNdu capNdu = new CapNdu();
                Vector ndus = (Vector)o;
                ndus.add(capNdu);
                return capNdu;
            }
            public void store(Object target, String value) {
            }
        };

        // Software

        field.addSubField(new XmlField("Software") {
            public Object allocate(Object o) {
                return null;
            }
            public void store(Object target, String value) {
                CapNdu capNdu = (CapNdu)target;
                capNdu.setSoftware(value);
            }
        });

        // Revision

        field.addSubField(new XmlField("Revision") {
            public Object allocate(Object o) {
                return null;
            }
            public void store(Object target, String value) {
                CapNdu capNdu = (CapNdu)target;
                capNdu.setRevision(value);
            }
        });

        // Need Commit

        field.addSubField(new XmlField("NeedsCommit") {
            // The XML tag is "NeedsCommit", although the property is named needCommit.
            public Object allocate(Object o) {
                return null;
            }
            public void store(Object target, String value) {
                CapNdu capNdu = (CapNdu)target;
                capNdu.setNeedCommit(value);
            }
        });

        // Is Active

        field.addSubField(new XmlField("Active") {
            public Object allocate(Object o) {
                return null;
            }
            public void store(Object target, String value) {
                CapNdu capNdu = (CapNdu)target;
                capNdu.setActive(value);
            }
        });

        return field;
    }
} // End CapNdu
