/*
 * Reads the running JVM's heap and processor figures from Runtime and stores them as a JVMSummary
 * under JVM_DATA_KEY.
 */
package com.welvolin.continuity.server.reporting.collectors;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class JvmDataCollector implements Collector {

	public static final String JVM_DATA_KEY = "jvmData";

	public void collect(Map<String, Object> data) {
		// Free memory is measured within the current total heap, which can grow toward the max
		// value.
		long freeJVMMemory = Runtime.getRuntime().freeMemory();
		long maxJVMMemory = Runtime.getRuntime().maxMemory();
		long totalJVMMemory = Runtime.getRuntime().totalMemory();
		int availableProcessors = Runtime.getRuntime().availableProcessors();

		data.put(JVM_DATA_KEY, new JVMSummary(freeJVMMemory, maxJVMMemory, totalJVMMemory, availableProcessors));
	}
}
