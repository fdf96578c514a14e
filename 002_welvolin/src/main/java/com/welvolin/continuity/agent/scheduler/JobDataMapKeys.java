package com.welvolin.continuity.agent.scheduler;

/** Scheduled job JobDataMap keys */
public interface JobDataMapKeys {

	/** key assigned to silent mode backup trigger */
	String SILENT_TRIGGER_KEY = "SILENT_TRIGGER";

}
