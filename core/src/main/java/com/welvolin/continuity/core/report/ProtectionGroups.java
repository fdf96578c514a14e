package com.welvolin.continuity.core.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProtectionGroups implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<GroupProtectionSummary> groupProtectionSummaries = new ArrayList<GroupProtectionSummary>();

    /** The user summaries grouped by group, the groups in order of name. */
    public ProtectionGroups(List<UserProtectionSummary> summaries) {
        Map<String, List<UserProtectionSummary>> byGroup = new TreeMap<String, List<UserProtectionSummary>>();
        Map<String, Integer> ids = new HashMap<String, Integer>();
        for (UserProtectionSummary summary : summaries) {
            String name = String.valueOf(summary.getGroupName());
            if (!byGroup.containsKey(name)) {
                byGroup.put(name, new ArrayList<UserProtectionSummary>());
                ids.put(name, summary.getGroupId());
            }
            byGroup.get(name).add(summary);
        }
        for (Map.Entry<String, List<UserProtectionSummary>> entry : byGroup.entrySet()) {
            groupProtectionSummaries.add(new GroupProtectionSummary(ids.get(entry.getKey()), entry.getKey(), entry.getValue()));
        }
    }

    public List<GroupProtectionSummary> getGroupProtectionSummaries() {
        return groupProtectionSummaries;
    }

    /** The protection rating of each group, by group name. */
    public Map<String, ProtectionRating> getGroupProtectionRatingSummaries() {
        return getGroupProtectionRatingSummaries(null);
    }

    /** As getGroupProtectionRatingSummaries(), of the named groups only (all for null). */
    public Map<String, ProtectionRating> getGroupProtectionRatingSummaries(List<String> groupNames) {
        Map<String, ProtectionRating> result = new LinkedHashMap<String, ProtectionRating>();
        for (GroupProtectionSummary summary : groupProtectionSummaries) {
            if (groupNames == null || groupNames.contains(summary.getGroupName())) {
                result.put(summary.getGroupName(), summary.getProtectionRating());
            }
        }
        return result;
    }
}
