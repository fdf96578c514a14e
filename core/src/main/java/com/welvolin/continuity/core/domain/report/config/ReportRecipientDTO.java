package com.welvolin.continuity.core.domain.report.config;

import com.welvolin.continuity.core.domain.Group;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportRecipientDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String email;
    private Boolean includeTechnicalReport;
    private Boolean includeBusinessReport;
    private Boolean includeConsolidatedReport;
    private boolean includeAllGroups;
    private boolean includeUnprotectedUsers;
    private List<GroupDTO> filteredGroups;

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

    public List<GroupDTO> getFilteredGroups() {
        return filteredGroups;
    }

    public void setFilteredGroups(List<GroupDTO> filteredGroups) {
        this.filteredGroups = filteredGroups;
    }

    public ReportRecipientDTO(String email, boolean includeTechnicalReport, boolean includeBusinessReport, boolean includeConsolidatedReport) {
        this(email, includeTechnicalReport, includeBusinessReport, includeConsolidatedReport, true, false);
    }

    public ReportRecipientDTO(String email, boolean includeTechnicalReport, boolean includeBusinessReport, boolean includeConsolidatedReport,
            boolean includeAllGroups, boolean includeUnprotectedUsers) {
        this.email = email;
        this.includeTechnicalReport = includeTechnicalReport;
        this.includeBusinessReport = includeBusinessReport;
        this.includeConsolidatedReport = includeConsolidatedReport;
        this.includeAllGroups = includeAllGroups;
        this.includeUnprotectedUsers = includeUnprotectedUsers;
        this.filteredGroups = new ArrayList<GroupDTO>();
    }

    public ReportRecipientDTO(ReportRecipient recipient) {
        this(recipient.getEmail(), recipient.isIncludeTechnicalReport(), recipient.isIncludeBusinessReport(),
                recipient.isIncludeConsolidatedReport(), recipient.isIncludeAllGroups(), recipient.isIncludeUnprotectedUsers());
        this.id = recipient.getId();
        if (recipient.getGroups() != null) {
            for (Group group : recipient.getGroups()) {
                filteredGroups.add(new GroupDTO(group.getId(), group.getDisplayName()));
            }
        }
    }

    public Boolean isIncludeTechnicalReport() {
        return Boolean.TRUE.equals(includeTechnicalReport);
    }

    public void setIncludeTechnicalReport(Boolean includeTechnicalReport) {
        this.includeTechnicalReport = includeTechnicalReport;
    }

    public Boolean isIncludeBusinessReport() {
        return Boolean.TRUE.equals(includeBusinessReport);
    }

    public void setIncludeBusinessReport(Boolean includeBusinessReport) {
        this.includeBusinessReport = includeBusinessReport;
    }

    public Boolean isIncludeConsolidatedReport() {
        return Boolean.TRUE.equals(includeConsolidatedReport);
    }

    public void setIncludeConsolidatedReport(Boolean includeConsolidatedReport) {
        this.includeConsolidatedReport = includeConsolidatedReport;
    }
}
