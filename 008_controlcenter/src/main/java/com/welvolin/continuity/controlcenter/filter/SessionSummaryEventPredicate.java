/*
 * Commons Collections predicate base that accepts only session summary events of a given class and
 * hands them to the subclass's onEvaluate.
 */
package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.SessionSummaryEvent;

import org.apache.commons.collections.Predicate;

public abstract class SessionSummaryEventPredicate implements Predicate {

    private Class clazz;

    public SessionSummaryEventPredicate(Class eventClass) {
        clazz = eventClass;
    }

    public boolean evaluate(Object object) {
        if (object instanceof Event) {
            Event view = (Event) object;
            // isAssignableFrom also admits subclasses of clazz. Null, non-Event objects and
            // mismatched classes give false without calling onEvaluate.
            if ((view instanceof SessionSummaryEvent) && clazz.isAssignableFrom((view.getClass()))) {
                return onEvaluate((SessionSummaryEvent) view);
            }
        }
        return false;
    }

    protected abstract boolean onEvaluate(SessionSummaryEvent event);

}
