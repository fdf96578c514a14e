package com.welvolin.continuity.core.domain;

public class Role extends NamedObject {
    private static final long serialVersionUID = 1L;

    public Role() {
    }

    public Role(int id) {
        super(id, null, null);
    }

    public Role(String distinguishedName, String displayName) {
        super(distinguishedName, displayName);
    }

    public boolean isRole(String name) {
        return name != null && name.equalsIgnoreCase(getDistinguishedName());
    }
}
