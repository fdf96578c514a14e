/*
 * Holds one user row as read or created by ServerDao: id, dn, display name and the active and
 * deleted flags, all fixed at construction, plus an invalid flag that is the only state that can
 * change afterwards.
 */
package com.welvolin.continuity.util.datahealth.server;

public class Container
{
    private Integer id;
    private String dn;
    private String displayName;
    private boolean active;
    private boolean deleted;
    /**
     * The constructor does not set this, so every new container reads as valid until setInvalid is
     * called.
     */
    private boolean invalid = false;

    public Container(Integer id, String dn, String displayName, boolean active, boolean deleted)
    {
        this.id = id;
        this.dn = dn;
        this.displayName = displayName;
        this.active = active;
        this.deleted = deleted;
    }

    public Integer getId()
    {
        return id;
    }

    public String getDn()
    {
        return dn;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean isDeleted()
    {
        return deleted;
    }

    public boolean isInvalid()
    {
        return invalid;
    }

    public void setInvalid(boolean invalid)
    {
        this.invalid = invalid;
    }

    @Override
    public String toString()
    {
        return "User Container (" + id + ") {" +
               ", dn='" + dn + '\'' +
               ", displayName='" + displayName + '\'' +
               ", active=" + active +
               ", deleted=" + deleted +
               '}';
    }

    public String toShortString()
    {
        // Compact form for summaries; for example, id 7 with display name Sales gives ID 7 -
        // 'Sales' with a trailing space.
        return String.format("ID %s - '%s' ", id, displayName);
    }
}
