/*
 * Filter that accepts a user protection summary when its outcome event reason equals one of the
 * configured reasons; any other kind of object is rejected.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.report.UserProtectionSummary;

import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class UserProtectionSummaryEventTypePredicate implements Predicate {

    private Set<BackupSessionEventReason> eventTypes;

    public UserProtectionSummaryEventTypePredicate(Set<BackupSessionEventReason> eventTypes) {
        this.eventTypes = eventTypes;
    }

    @Override
    public boolean evaluate(final Object input) {
        if (input instanceof UserProtectionSummary) {
            final UserProtectionSummary summary = (UserProtectionSummary) input;

            // find returns the first matching element, so a non-null result means a match; an
            // empty set matches nothing, and a null reason matches no element.
            Object found = CollectionUtils.find(eventTypes, new Predicate() {
                @Override
                public boolean evaluate(Object input) {
                    return input.equals(summary.getOutcomeEventReason());
                }
            });
            return (found != null);
        } else {
            return false;
        }
    }

}
