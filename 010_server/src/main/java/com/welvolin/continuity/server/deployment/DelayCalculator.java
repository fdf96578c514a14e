package com.welvolin.continuity.server.deployment;

/**
 * A delay calculator is used to calculate the size of the delay between download requests.
 */
public interface DelayCalculator {

    /**
     * Calculates the delay in milliseconds. The delay has to be considered for the task. The method should not wait for
     * the delay to pass as it won't work optimally for subsequent calls.
     * <pre>
     *  NOTE:
     *  =====
     *  The attempts should start with the longest delay and then proceed to shorter delays. It should
     *  not go back to longer delays. Logic of which delay to return should be based on the number of active sessions
     *  and maximum sessions.
     * </pre>
     * @param attempts                      The number of attempts that this task has been considered for delaying.
     * @param taskSessionsInProgress        The number of active download sessions.
     * @param maximumSessions               The maximum number of sessions that can be active at the given time.
     * @return                              The time in milliseconds.
     */
    long calculateDelay(Integer attempts, long taskSessionsInProgress, long maximumSessions);

}
