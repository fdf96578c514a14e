package com.welvolin.continuity.core.domain.report.config;

import com.welvolin.continuity.core.domain.Group;
import java.io.Serializable;
import java.util.Set;

/**
 * Who the e-mailed reports go to, which reports and about which groups.
 */
public class ReportRecipient implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String email;
    private boolean includeBusinessReport;
    private boolean includeTechnicalReport;
    private boolean includeConsolidatedReport;
    private boolean includeAllGroups;
    private boolean includeUnprotectedUsers;
    private Set<Group> groups;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isIncludeBusinessReport() {
        return includeBusinessReport;
    }

    public void setIncludeBusinessReport(boolean includeBusinessReport) {
        this.includeBusinessReport = includeBusinessReport;
    }

    public boolean isIncludeTechnicalReport() {
        return includeTechnicalReport;
    }

    public void setIncludeTechnicalReport(boolean includeTechnicalReport) {
        this.includeTechnicalReport = includeTechnicalReport;
    }

    public boolean isIncludeConsolidatedReport() {
        return includeConsolidatedReport;
    }

    public void setIncludeConsolidatedReport(boolean includeConsolidatedReport) {
        this.includeConsolidatedReport = includeConsolidatedReport;
    }

    public boolean isIncludeAllGroups() {
        return includeAllGroups;
    }

    public void setIncludeAllGroups(boolean includeAllGroups) {
        this.includeAllGroups = includeAllGroups;
    }

    public boolean isIncludeUnprotectedUsers() {
        return includeUnprotectedUsers;
    }

    public void setIncludeUnprotectedUsers(boolean includeUnprotectedUsers) {
        this.includeUnprotectedUsers = includeUnprotectedUsers;
    }

    public Set<Group> getGroups() {
        return groups;
    }

    public void setGroups(Set<Group> groups) {
        this.groups = groups;
    }

    public ReportRecipient() {
    }

    public ReportRecipient(String email, Boolean includeBusinessReport, Boolean includeTechnicalReport, Boolean includeConsolidatedReport) {
        this.email = email;
        this.includeBusinessReport = Boolean.TRUE.equals(includeBusinessReport);
        this.includeTechnicalReport = Boolean.TRUE.equals(includeTechnicalReport);
        this.includeConsolidatedReport = Boolean.TRUE.equals(includeConsolidatedReport);
    }
}
