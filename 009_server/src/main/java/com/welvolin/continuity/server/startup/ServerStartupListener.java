/*
 * Runs one-time server start-up work when a Spring context refresh is published. It masks and logs
 * the system API key, makes sure the dedupe system setting is stored, and registers triggers, in
 * that order. Other event types are ignored. The `loaded` flag is checked and set under its own
 * monitor, so the work runs at most once per listener even if refresh events repeat or arrive
 * concurrently.
 */
package com.welvolin.continuity.server.startup;

import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.scheduling.quartz.TriggerRegistrar;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

/**
 * Responsible for performing any start up actions for the server application such as trigger registration, once the
 * spring application context has been refreshed.
 * 
 */
@Component
public class ServerStartupListener implements ApplicationListener{

	private static final Logger log = Logger.getLogger(ServerStartupListener.class); 
	
	/**
	 * Set only after all three start-up steps complete. If any step throws, the flag stays false
	 * and the next refresh event retries every step.
	 */
	private final AtomicBoolean loaded = new AtomicBoolean(false);

	@Autowired
	private ServerContinuityConfiguration serverContinuityConfiguration;
	
	@Autowired
	private RemoteServerConfigurationService serverConfigurationService;
	
	@Autowired
	private TriggerRegistrar triggerRegistrar;
	
	public void onApplicationEvent(ApplicationEvent event) {
		if(event instanceof ContextRefreshedEvent){
			ContextRefreshedEvent contextRefreshedEvent = (ContextRefreshedEvent) event;
			onContextRefreshedEvent(contextRefreshedEvent);
		}
	}


	private void onContextRefreshedEvent(ContextRefreshedEvent contextRefreshedEvent){
		synchronized (loaded) {
			if(loaded.get()){
				return;
			}
			else{
				logApiKey();
				persistDedupeEnabledSystemSetting();
				registerTriggers();
				loaded.set(true);
			}
		}
	}
	
	
	private void logApiKey(){
		String apiKey = serverConfigurationService.getSystemSetting("system.api.key");
		// A missing or blank key is not logged at all.
		if(StringUtils.isNotBlank(apiKey)){
			// only the last characters of the key are logged
			String maskedApiKey = apiKey.length() > 4 ? "****" + apiKey.substring(apiKey.length() - 4) : "****";
			// For example, "abcd1234" is logged as "****1234". A key of four characters or fewer,
			// such as "abcd", fails the length check and is logged as "****".
			log.info(String.format("Server API Key: '%s'", maskedApiKey));
		}
	}

	/**
	 * Ensures that the persisted dedupe-enabled system setting is set from the Server Policy. 
	 *
	 */
	private void persistDedupeEnabledSystemSetting(){
		String setting = serverConfigurationService.getSystemSetting("system.dedupeEnabled");
		// A missing setting becomes null. Any stored text, even "yes", counts as present: it
		// parses to true only for "true" in any case, and it is never overwritten here.
		Boolean dedupeEnabled = setting != null ? Boolean.parseBoolean(setting) : null;
		if(dedupeEnabled == null){
			ServerPolicy serverPolicy = serverConfigurationService.getServerPolicy();
			boolean enableDedupe;
			// The stored server policy takes precedence. The static configuration is used only
			// when no policy is returned.
			if(serverPolicy != null){
				enableDedupe = serverPolicy.isDedupeEnabled();
			}
			else{
				enableDedupe = serverContinuityConfiguration.isEnableDedupe();
			}
			// After this write the setting exists, so later starts skip this block.
			serverConfigurationService.saveSystemSetting("system.dedupeEnabled", Boolean.toString(enableDedupe));
		}
	}
	
	private void registerTriggers(){
		triggerRegistrar.register();
	}
}
