package com.welvolin.continuity.server.scheduling;

/**
 * All values are milliseconds and are read once by JobScheduler at startup.
 */
public interface ScheduledJob {

    /**
     * The period for the job in milliseconds The default value is 24 hrs
     */
    public long getPeriod();

    /**
     * The job delay in milliseconds The default value is calculated to have the job run shortly after 00:00 of the following day
     */
    public long getInitialDelayInMilliseconds();

    /**
     * Encapsulates the logic for the runnable job You need to implement this method If you want to have your own logic to execute at certain interval
     */
    public Runnable getRunnable();

}
