/*
 * Filter that accepts a user protection summary when its protection status equals one of the given
 * statuses and rejects anything else, including objects that are not summaries.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.core.report.ProtectionStatus;
import com.welvolin.continuity.core.report.UserProtectionSummary;

import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class UserProtectionSummaryProtectedStatusPredicate implements Predicate {

    private Set<ProtectionStatus> protectedStatuses;

    public UserProtectionSummaryProtectedStatusPredicate(Set<ProtectionStatus> protectedStatuses) {
        this.protectedStatuses = protectedStatuses;
    }

    @Override
    public boolean evaluate(final Object input) {
        if (input instanceof UserProtectionSummary) {
            final UserProtectionSummary summary = (UserProtectionSummary) input;

            // Each status in the set calls equals with the summary's status, so a summary whose
            // status is null never matches, and an empty set rejects every row.
            Object found = CollectionUtils.find(protectedStatuses, new Predicate() {
                @Override
                public boolean evaluate(Object input) {
                    return input.equals(summary.getProtectionStatus());
                }
            });
            return found != null;
        } else {
            return false;
        }
    }

}
