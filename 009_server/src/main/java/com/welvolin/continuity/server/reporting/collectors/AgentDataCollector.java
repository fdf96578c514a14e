/*
 * Fetches a map of users per agent version from the user service and stores it unchanged under
 * AGENT_DATA_KEY. Nothing is read from the report map.
 */
package com.welvolin.continuity.server.reporting.collectors;

import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AgentDataCollector implements Collector {

	public static final String AGENT_DATA_KEY = "agentData";

	private RemoteUserService userService;

	@Autowired
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	public void collect(Map<String, Object> data) {
		Map<String, Integer> agentVersionSummary = userService.retrieveAgentVersionPerUserCountSummary();
		data.put(AGENT_DATA_KEY, agentVersionSummary);
	}
}
