/*
 * Reads the backup time window from the policy stored in the database and tests whether the
 * current moment is inside it. Each call reloads the policy and rethrows a ProcessException
 * unchecked.
 */
package com.welvolin.continuity.agent.scheduler;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.policy.source.DatabaseSource;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.TimeWindowDocument;

import java.util.Calendar;

public class TimeWindowUtil {

    public static TimeWindowDocument.TimeWindow getTimeWindow() {
        try {
            PolicyDocument document = ServiceLocator.getAgentPolicyService().retrieveExistingPolicy(new DatabaseSource());
            return document.getPolicy().getSchedule().getTimeWindow();
        } catch (ProcessException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isTimeWindowSchedule() {
        return getTimeWindow() != null;
    }

    /**
     * Needs a configured window, since getStart is called on it directly.
     */
    public static boolean isInTimeWindow() {
        TimeWindowDocument.TimeWindow timeWindow = getTimeWindow();

        Calendar now = Calendar.getInstance();
        Calendar startTimeWindow = convertToToday(timeWindow.getStart());
        Calendar endTimeWindow = convertToToday(timeWindow.getEnd());

        if (now.after(startTimeWindow) && now.before(endTimeWindow)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies only hour and minute onto the current day, and seconds come from the moment of the
     * call. A start of 22:00 and an end of 06:00 thus become today's times, and no moment is after
     * the first and before the second.
     */
    private static Calendar convertToToday(Calendar date) {
        final Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
        return today;
    }
}
