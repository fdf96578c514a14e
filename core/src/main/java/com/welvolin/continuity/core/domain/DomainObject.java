package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class DomainObject implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id = -1;
    private boolean audit;
    private Set<AuditEntry> auditEntries = new HashSet<AuditEntry>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAudit(boolean audit) {
        this.audit = audit;
    }

    public DomainObject() {
    }

    public DomainObject(int id) {
        this.id = id;
    }

    public Set<AuditEntry> getAuditEntries() {
        return auditEntries;
    }

    public void setAuditEntries(Set<AuditEntry> auditEntries) {
        this.auditEntries = auditEntries;
    }

    /** Equal when both are persistent (id above 0) objects of one class hierarchy with the same id. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DomainObject) || id <= 0) {
            return false;
        }
        // getId(), not the field: a lazy-loading proxy holds no state of its own
        DomainObject other = (DomainObject) o;
        return other.getId() == id && (getClass().isInstance(o) || other.getClass().isInstance(this));
    }

    @Override
    public int hashCode() {
        return id > 0 ? id : System.identityHashCode(this);
    }

    /** Gives the persistence layer's audit accessor the audit entries of an object. */
    public static class DomainObjectProxy {
        private final DomainObject object;

        public DomainObjectProxy(DomainObject object) {
            this.object = object;
        }

        public Set<AuditEntry> getAuditEntries() {
            return object.auditEntries;
        }

        public void setAuditEntries(Set<AuditEntry> auditEntries) {
            object.auditEntries = auditEntries;
        }
    }
}
