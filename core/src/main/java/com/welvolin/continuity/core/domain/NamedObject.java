package com.welvolin.continuity.core.domain;

public class NamedObject extends DomainObject implements Comparable<NamedObject> {
    private static final long serialVersionUID = 1L;
    private String distinguishedName;
    private String displayName;

    public String getDistinguishedName() {
        return distinguishedName;
    }

    public void setDistinguishedName(String distinguishedName) {
        this.distinguishedName = distinguishedName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public NamedObject() {
    }

    public NamedObject(int id, String distinguishedName, String displayName) {
        super(id);
        this.distinguishedName = distinguishedName;
        this.displayName = displayName;
    }

    public NamedObject(String distinguishedName, String displayName) {
        this.distinguishedName = distinguishedName;
        this.displayName = displayName;
    }

    /** Orders by display name, then distinguished name, ignoring case; null names first. */
    public int compareTo(NamedObject o) {
        int result = compare(displayName, o.displayName);
        return result != 0 ? result : compare(distinguishedName, o.distinguishedName);
    }

    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareToIgnoreCase(b);
    }

    @Override
    public String toString() {
        return displayName != null ? displayName : distinguishedName;
    }
}
