package com.welvolin.continuity.util.datahealth.progress;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Contains progress related data
 */
public class ProgressContent implements Serializable {

    /**
     * Starts null so that the first setTotalContainerCount call wins. After reset() it holds -1,
     * which is also non-null and blocks any later set.
     */
    private Integer totalContainerCount;
    private AtomicInteger totalContainerPassedCount = new AtomicInteger(0);
    private AtomicInteger totalContainerFailedCount = new AtomicInteger(0);
    private Date startDate = new Date();
    /**
     * This is -1 until a container is recorded. reset() uses 0 instead.
     */
    private Integer lastProcessedContainer = -1;
    private String processId;

    /**
     * Increment User passed validation count.
     */
    public void incrementTotalUserPassedCount() {
        totalContainerPassedCount.incrementAndGet();
    }

    /**
     * Increment User failed validation count.
     */
    public void incrementTotalUserFailedCount() {
        totalContainerFailedCount.incrementAndGet();
    }

    /**
     * Set the passed and failed counts to 0, the total count to -1 and the last processed container to 0
     */
    public void reset() {
        this.totalContainerCount = -1;
        this.totalContainerPassedCount.set(0);
        this.totalContainerFailedCount.set(0);
        this.lastProcessedContainer = 0;
    }

    public Integer getTotalContainerCount() {
        return totalContainerCount;
    }

    public Integer getTotalContainerPassedCount() {
        return totalContainerPassedCount.get();
    }

    public Integer getTotalContainerFailedCount() {
        return totalContainerFailedCount.get();
    }

    /**
     * Return the total number of processed containers (passed and failed).
     *
     * @return total number of processed containers
     */
    public Integer getTotalContainerProcessedCount() {
        // Two separate atomic reads, so the sum is not one snapshot. For example, 3 passed and 2
        // failed gives 5.
        return totalContainerFailedCount.get() + totalContainerPassedCount.get();
    }

    public Date getStartDate() {
        return startDate;
    }

    public Integer getLastProcessedContainer() {
        return lastProcessedContainer;
    }

    public void setLastProcessedContainer(Integer lastProcessedContainer) {
        this.lastProcessedContainer = lastProcessedContainer;
    }

    /**
     * Only set this if the value is currently null.
     *
     * @param totalUserCount count
     */
    public void setTotalContainerCount(Integer totalUserCount) {
        // Later calls are ignored once a value is held, including the -1 that reset() leaves.
        if (totalContainerCount == null) {
            this.totalContainerCount = totalUserCount;
        }
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getProcessId() {
        return processId;
    }

}
