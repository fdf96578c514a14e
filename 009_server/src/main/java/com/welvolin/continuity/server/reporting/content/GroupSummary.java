/*
 * Pairs a group's protection percentage with a localized line built once, at construction, from
 * emailReporting.report.groupSummaryText filled with the group name, the successful count and the
 * total count. The getters only return these stored values.
 */
package com.welvolin.continuity.server.reporting.content;

import com.welvolin.continuity.common.ViewUtil;

public class GroupSummary {
    private long percentage;
    private String groupText;

    public GroupSummary(String groupName,
                        long percentage,
                        long successful,
                        long total) {
        this.percentage = percentage;
        this.groupText = ViewUtil.getMessage("emailReporting.report.groupSummaryText",
                new Object[]{groupName, successful, total});
    }

    public long getPercentage() {
        return percentage;
    }

    public String getGroupText() {
        return groupText;
    }

}
