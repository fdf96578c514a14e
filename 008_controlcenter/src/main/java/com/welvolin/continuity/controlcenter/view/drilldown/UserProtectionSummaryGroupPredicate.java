/*
 * Filter that accepts a user protection summary when its group name equals the display name of one
 * of the selected groups; objects that are not summaries are rejected.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.core.report.UserProtectionSummary;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class UserProtectionSummaryGroupPredicate implements Predicate {

    private Collection<GroupCompositeView> selectedGroups;

    public UserProtectionSummaryGroupPredicate(Collection<GroupCompositeView> selectedGroups) {
        this.selectedGroups = selectedGroups;
    }

    @Override
    public boolean evaluate(final Object input) {
        if (input instanceof UserProtectionSummary) {
            final UserProtectionSummary summary = (UserProtectionSummary) input;

            // Matching is by display name string, not by group identity, so any selected group
            // whose display name equals the summary's group name counts; an empty selection
            // accepts nothing.
            GroupCompositeView found = (GroupCompositeView) CollectionUtils.find(selectedGroups, new Predicate() {
                @Override
                public boolean evaluate(Object input) {
                    GroupCompositeView group = (GroupCompositeView) input;
                    return group.getGroup().getDisplayName().equals(summary.getGroupName());
                }
            });
            return (found != null);
        } else {
            return false;
        }
    }

}
