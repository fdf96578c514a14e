package com.welvolin.continuity.util.datahealth.schedule;

import com.welvolin.continuity.util.datahealth.Config;
import com.welvolin.continuity.util.datahealth.event.ScanFinishEvent;
import com.welvolin.continuity.util.datahealth.event.ScanIdleDisableEvent;
import com.welvolin.continuity.util.datahealth.event.ScanIdleEnableEvent;
import com.welvolin.continuity.util.datahealth.event.ScanStartEvent;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Periodically checks the current time against the configured idle periods and posts an event
 * whenever the scan should be paused or resumed.
 */
@Component
public class IdleManager extends TimerTask {

    private EventBus eventBus;
    private Set<Integer> idleDays;
    private Set<Integer> idleHours;
    private AtomicBoolean active = new AtomicBoolean(true);
    /**
     * Both flags start true, so run() checks the clock from the first tick until a ScanFinishEvent
     * arrives.
     */
    private AtomicBoolean scanCurrentlyRunning = new AtomicBoolean(true);

    /**
     * Constructor, we assume the server is processing if not idle
     */
    @Autowired
    public IdleManager(EventBus eventBus, Config config) {
        this.eventBus = eventBus;
        idleDays = ConfigParser.parseDays(config.getIdlePeriodDaysExpression());
        idleHours = ConfigParser.parseHours(config.getIdlePeriodHoursExpression());
    }

    /**
     * Constructor used to wire in the current state
     *
     * @param config  {@link Config}
     * @param currentState current state
     */
    IdleManager(EventBus eventBus, Config config, boolean currentState) {
        this.eventBus = eventBus;
        idleDays = ConfigParser.parseDays(config.getIdlePeriodDaysExpression());
        idleHours = ConfigParser.parseHours(config.getIdlePeriodHoursExpression());

        // Days and hours must both be given or both be empty. Only this constructor enforces it.
        if (idleHours.size() > 0 && idleDays.size() == 0 ||
                idleHours.size() == 0 && idleDays.size() > 0) {
            throw new IllegalArgumentException(
                    String.format("Both '%s' and '%s' must be used in conjunction in order to specify valid idle periods",
                            "datahealth.idle.period.days", "datahealth.idle.period.hours")
            );
        }

        // Seeds the state, so the first run() posts an event only if the clock-based state
        // differs.
        active.set(currentState);
    }

    /**
     * Toggles active state based on current system time
     */
    @Override
    public void run() {
        // No toggling while no scan runs, and active keeps its last value.
        if (!scanCurrentlyRunning.get()) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK is 1=Sunday to 7=Saturday and HOUR_OF_DAY is 0-23, which match the bounds
        // used by parseDays and parseHours.
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

        // Idle only when both the day and the hour match. For example, days "1,7" with hours "0-6"
        // idles weekend early mornings only. Empty sets mean always active.
        toggleAndNotifyIfRequired(!idleDays.contains(currentDay) || !idleHours.contains(currentHour));
    }

    @Subscribe
    public void start(ScanStartEvent event) {
        scanCurrentlyRunning.set(true);
    }

    @Subscribe
    public void stop(ScanFinishEvent event) {
        scanCurrentlyRunning.set(false);
    }

    /**
     * Toggle active state and notify event subscribers that there has been a change
     */
    private void toggleAndNotifyIfRequired(boolean newState) {
        // Posts only on a change. Becoming active posts ScanIdleDisableEvent (resume), and
        // becoming inactive posts ScanIdleEnableEvent (pause).
        if (active.get() != newState) {
            active.set(newState);
            eventBus.post(newState ? new ScanIdleDisableEvent() : new ScanIdleEnableEvent());
        }
    }

    private static class ConfigParser {

        /**
         * Parse day expression
         * <p/>
         * e.g. 2,3,4-6
         * <p/>
         * 1 = Sunday, 7 = Saturday
         *
         * @param idlePeriodDaysExpression expression
         * @return set of numeric
         */
        public static Set<Integer> parseDays(String idlePeriodDaysExpression) {
            return parseNumbers(idlePeriodDaysExpression, Calendar.SUNDAY, Calendar.SATURDAY, "datahealth.idle.period.days");
        }

        /**
         * Parse hourly expression
         * <p/>
         * e.g. 2,3,4-6
         *
         * @param idlePeriodHoursExpression hourly expression
         * @return set of numeric values
         */
        public static Set<Integer> parseHours(String idlePeriodHoursExpression) {
            return parseNumbers(idlePeriodHoursExpression, 0, 23, "datahealth.idle.period.hours");
        }

        /**
         * Parse numeric expression
         * <p/>
         * e.g. 2,3,4-6
         *
         * @param expression                expression
         * @param lowerBound                lowest allowable limit
         * @param upperBound                upper allowable limit
         * @param property                  the property name
         * @return set of numeric values
         */
        public static Set<Integer> parseNumbers(String expression, int lowerBound, int upperBound, String property) {
            // A blank expression gives an empty set, meaning no idle period.
            if (StringUtils.isBlank(expression)) {
                return new HashSet<Integer>();
            }
            try {
                return extractNumbers(expression, lowerBound, upperBound);
            } catch (IllegalArgumentException e) {
                // NumberFormatException is an IllegalArgumentException, so a bad number such as
                // the empty entry in "1,,2" is also reported with the property name.
                throw new IllegalArgumentException(String.format("Invalid '%s' expression (%s).", property, e.getMessage()));
            }
        }

        /**
         * Extract numbers
         * <p/>
         * e.g. 5 or 7 or 1-3
         *
         * @param expression       expression
         * @param lowerBound       lowest allowable limit
         * @param upperBound       upper allowable limit
         * @return a set of values
         */
        public static Set<Integer> extractNumbers(String expression, Integer lowerBound, Integer upperBound) {
            Set<Integer> result = new HashSet<Integer>();

            // Strips digits, commas and hyphens. Anything left rejects the expression, so "1, 2"
            // fails on the space. A trailing comma as in "1,2," passes, because split drops
            // trailing empty entries.
            String validationExpression = expression.replaceAll("[0-9]", "");
            validationExpression = validationExpression.replaceAll(",", "");
            validationExpression = validationExpression.replaceAll("-", "");
            if (validationExpression.length() > 0) {
                throw new IllegalArgumentException("Invalid expression detected.");
            }

            String[] initialValues = expression.split(",");
            for (String value : initialValues) {

                // Validate range or singular value
                if (value.contains("-")) {
                    String[] nestedValues = value.split("-");
                    // "1-2-3" gives three parts and "5-" gives one, so both are rejected. "-5"
                    // passes here but fails parsing the empty start.
                    if (nestedValues.length != 2) {
                        throw new IllegalArgumentException("Invalid expression detected.");
                    }

                    int from = new Integer(nestedValues[0]);
                    int to = new Integer(nestedValues[1]);

                    // A reversed range such as "6-4" adds nothing and raises no error.
                    for (int i = from; i <= to; i++) {
                        result.add(i);
                    }
                } else {
                    result.add(new Integer(value));
                }
            }

            // Validate range limits
            for (Integer number : result) {
                // Checked after ranges are expanded. For example, hours "22-25" fails on 24.
                if (number < lowerBound || number > upperBound) {
                    throw new IllegalArgumentException(String.format("Out of bounds constraints error (%s >= %s <= %s)", lowerBound, number, upperBound));
                }
            }

            return result;
        }
    }
}
