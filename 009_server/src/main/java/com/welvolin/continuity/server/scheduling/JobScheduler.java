/*
 * Schedules every ScheduledJob bean that Spring injects, on one shared thread pool, once
 * initialization has run. Each job gets scheduleAtFixedRate with its runnable, initial delay and
 * period, all in milliseconds. The pool is shut down when the context is destroyed. All jobs share
 * the pool's threads, two unless changed.
 */
package com.welvolin.continuity.server.scheduling;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Scheduler to run the scheduled jobs periodically
 */

@Component
public class JobScheduler {

    private static final int DEFAULT_NUM_OF_THREADS = 2;

    private ScheduledExecutorService scheduleService;

    private List<ScheduledJob> jobs;

    /**
     * Read only in init, so a new value must be set before the bean is initialized.
     */
    private int numOfThreads = DEFAULT_NUM_OF_THREADS;

    @PostConstruct
    public void init() {

        scheduleService = Executors.newScheduledThreadPool(numOfThreads);
        setupSchedule();
    }

    @PreDestroy
    public void destroy() {

        scheduleService.shutdown();

    }

    private void setupSchedule() {

        // jobs must be injected before init. Delays and periods are read once here, so later
        // changes to a job do not alter its schedule.
        for (ScheduledJob scheduledJob : jobs) {

            scheduleService.scheduleAtFixedRate(scheduledJob.getRunnable(), scheduledJob.getInitialDelayInMilliseconds(), scheduledJob.getPeriod(),
                TimeUnit.MILLISECONDS);
        }
    }

    public List<ScheduledJob> getJobs() {

        return jobs;
    }

    /**
     * @param jobs
     *            The jobs to set.
     */
    @Autowired
    public void setJobs(List<ScheduledJob> jobs) {

        this.jobs = jobs;
    }

    /**
     * @param numOfThreads
     *            The numOfThreads to set.
     */
    public void setNumOfThreads(int numOfThreads) {

        this.numOfThreads = numOfThreads;
    }

}
