/*
 * Holds the control center's version, build id and directory settings through its superclass, and
 * also records the server chosen before login. The server stays null until a PreLoginEvent is
 * received.
 */
package com.welvolin.continuity.controlcenter.config;

import com.welvolin.continuity.common.util.spring.config.ContinuityConfiguration;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.spring.PreLoginEvent;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

/**
 * Configuration for the control center. Also keeps the server taken from the pre-login event.
 */
public class ControlCenterContinuityConfiguration extends ContinuityConfiguration implements ApplicationListener {
	
	private Server server;
	
	public ControlCenterContinuityConfiguration(String version, String buildId, String homeDirectory,
			String nativeLibrariesDirectory, String rootDirectory, String configurationDirectory, String logsDirectory,
			String dataDirectory, String databaseDirectory) {
		super(version, buildId, homeDirectory, nativeLibrariesDirectory, rootDirectory, configurationDirectory, logsDirectory,
				dataDirectory, databaseDirectory);	
	}

	public Server getServer() {
		return server;
	}
	
	public void onApplicationEvent(ApplicationEvent event) {
		if (event instanceof PreLoginEvent) {
			// The event's source is taken as the Server; each later PreLoginEvent replaces the
			// stored one.
			this.server = (Server) ((PreLoginEvent) event).getSource();
		}
	}

}
