/*
 * Immutable snapshot of JVM heap figures in bytes plus the processor count. The constructor takes
 * free, max, total, then processors, so the three long arguments must be passed in that order.
 */
package com.welvolin.continuity.server.reporting.collectors;

public class JVMSummary {

	private long freeJVMMemory;
	private long maxJVMMemory;
	private long totalJVMMemory;
	private int availableProcessors;

	public JVMSummary(long freeJVMMemory, long maxJVMMemory, long totalJVMMemory, int availableProcessors) {
		this.freeJVMMemory = freeJVMMemory;
		this.maxJVMMemory = maxJVMMemory;
		this.totalJVMMemory = totalJVMMemory;
		this.availableProcessors = availableProcessors;
	}

	public long getFreeJVMMemory() {
		return freeJVMMemory;
	}

	public long getMaxJVMMemory() {
		return maxJVMMemory;
	}

	public long getTotalJVMMemory() {
		return totalJVMMemory;
	}

	public int getAvailableProcessors() {
		return availableProcessors;
	}
}
