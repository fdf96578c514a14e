package com.welvolin.continuity.core.report;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProtectionOutcome implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences = new LinkedHashMap<BackupSessionEventReasonCategory, Long>();

    /** Counts the users by the outcome category of their latest backup. */
    public ProtectionOutcome(List<UserProtectionSummary> summaries) {
        for (UserProtectionSummary summary : summaries) {
            BackupSessionEventReasonCategory category = summary.getOutcomeCategory();
            Long count = outcomeOccurrences.get(category);
            outcomeOccurrences.put(category, count == null ? 1L : count + 1);
        }
    }

    public Map<BackupSessionEventReasonCategory, Long> getOutcomeOccurrences() {
        return outcomeOccurrences;
    }
}
