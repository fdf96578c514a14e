/*
 * Gives the inherited client placeholder configurer the agent's property keys and their default
 * values through two overrides. getAdditionalProperties builds defaults for the store directory,
 * application root, silent setup, forced server update, server host and ports, restore search
 * limits, network backup and transfer retry count. getAdditionalNonOverridableProperties names
 * three of those keys. The application root default is the only one computed when called, from the
 * product suite and application name given to the constructor.
 */
package com.welvolin.continuity.agent.config;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.common.util.spring.config.ClientContinuityPropertyPlaceholderConfigurer;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Custom property file to handle dynamic property loading for continuity platform configuration.
 * 
 */
public class AgentContinuityPropertyPlaceholderConfigurer extends ClientContinuityPropertyPlaceholderConfigurer {

	/**
	 * Its default is the placeholder-based path below rather than a literal directory.
	 */
	public static final String WELVOLIN_STORE_DIR = "welvolin.store.dir";
	/**
	 * Built from a welvolin.root.dir placeholder instead of a fixed path, so the default store sits
	 * in a store folder under whatever the root directory resolves to.
	 */
	public static final String DEFAULT_STORE_DIRECTORY_PLACEHOLDER = FileUtil.makePath(FileUtil.makePlaceholder("welvolin.root.dir"), "store");
	
	public static final String 	WELVOLIN_AGENT_SILENT_SETUP = "welvolin.agent.silent.setup";
	public static final String 	DEFAULT_WELVOLIN_AGENT_SILENT_SETUP = "false";
	
	public static final String 	WELVOLIN_AGENT_SERVER_FORCE_UPDATE = "welvolin.agent.userhost.forceupdate";
	public static final String 	DEFAULT_WELVOLIN_AGENT_SERVER_FORCE_UPDATE = "false";
	
	public static final String  WELVOLIN_AGENT_USERHOST = "welvolin.agent.userhost";
	public static final String  DEFAULT_WELVOLIN_AGENT_USERHOST = "";
	
	public static final String	WELVOLIN_AGENT_USERHOST_SECURE_PORT = "welvolin.agent.userhost.secure.port";
	/**
	 * Matches the 8443 initial value of serverSecurePort in AgentContinuityConfiguration, so both
	 * must change together to stay consistent.
	 */
	public static final String	DEFAULT_WELVOLIN_AGENT_USERHOST_SECURE_PORT = "8443";
	
	public static final String	WELVOLIN_AGENT_USERHOST_UNSECURE_PORT = "welvolin.agent.userhost.unsecure.port";
	/**
	 * Matches the 8080 initial value of serverUnsecurePort in AgentContinuityConfiguration.
	 */
	public static final String	DEFAULT_WELVOLIN_AGENT_USERHOST_UNSECURE_PORT = "8080";
	
	public static final String WELVOLIN_AGENT_RESTORE_MIN_SEARCH_CHARS = "welvolin.agent.restore.min.search.chars";
	public static final String DEFAULT_WELVOLIN_AGENT_RESTORE_MIN_SEARCH_CHARS = "3";
	
	public static final String WELVOLIN_AGENT_RESTORE_MAX_SEARCH_RESULTS = "welvolin.agent.restore.max.search.results";
	public static final String DEFAULT_WELVOLIN_AGENT_RESTORE_MAX_SEARCH_RESULTS = "-1";
	
	public static final String WELVOLIN_AGENT_ALLOW_NETWORK_BACKUP = "welvolin.allownetworkbackup";
	public static final String DEFAULT_WELVOLIN_ALLOW_NETWORK_BACKUP = "false";
	
	public static final String WELVOLIN_AGENT_TRANSFER_RETRY_COUNT = "welvolin.agent.transfer.retry.count";
	/**
	 * String.valueOf turns the retry count into text, like every other default here, and matches
	 * the initial value of 10 in AgentContinuityConfiguration.
	 */
	public static final String DEFAULT_WELVOLIN_AGENT_TRANSFER_RETRY_COUNT = String.valueOf(10);
	
	/**
	 * Both arguments go to the base class, and getApplicationRootDirectory later reads them back
	 * to build the root path.
	 */
	public AgentContinuityPropertyPlaceholderConfigurer(String productSuite, String applicationName) {
		super(productSuite, applicationName);
	}

	@Override
	protected List<String> getAdditionalNonOverridableProperties() {
		// Arrays.asList returns a fixed-size list, so a caller that tries to add or remove keys
		// gets an UnsupportedOperationException.
		List<String> additionalProperties = Arrays.asList(WELVOLIN_STORE_DIR, WELVOLIN_AGENT_RESTORE_MIN_SEARCH_CHARS, WELVOLIN_AGENT_RESTORE_MAX_SEARCH_RESULTS);
		return additionalProperties;
	}
	
	@Override
	protected Properties getAdditionalProperties() {
		// A new Properties object is built on each call, so changes a caller makes to it are not
		// kept between calls.
		Properties additionalProperties = new Properties();
		additionalProperties.put(WELVOLIN_STORE_DIR, DEFAULT_STORE_DIRECTORY_PLACEHOLDER);
		// The key here is a literal rather than a constant, and its value comes from
		// getApplicationRootDirectory at call time instead of a fixed default.
		additionalProperties.put("welvolin.application.root.dir", getApplicationRootDirectory());
		additionalProperties.put(WELVOLIN_AGENT_SILENT_SETUP, DEFAULT_WELVOLIN_AGENT_SILENT_SETUP);
		additionalProperties.put(WELVOLIN_AGENT_SERVER_FORCE_UPDATE, DEFAULT_WELVOLIN_AGENT_SERVER_FORCE_UPDATE);
		additionalProperties.put(WELVOLIN_AGENT_RESTORE_MIN_SEARCH_CHARS, DEFAULT_WELVOLIN_AGENT_RESTORE_MIN_SEARCH_CHARS);
		additionalProperties.put(WELVOLIN_AGENT_RESTORE_MAX_SEARCH_RESULTS, DEFAULT_WELVOLIN_AGENT_RESTORE_MAX_SEARCH_RESULTS);
		additionalProperties.put(WELVOLIN_AGENT_USERHOST, DEFAULT_WELVOLIN_AGENT_USERHOST);
		additionalProperties.put(WELVOLIN_AGENT_USERHOST_SECURE_PORT, DEFAULT_WELVOLIN_AGENT_USERHOST_SECURE_PORT);
		additionalProperties.put(WELVOLIN_AGENT_USERHOST_UNSECURE_PORT, DEFAULT_WELVOLIN_AGENT_USERHOST_UNSECURE_PORT);
		additionalProperties.put(WELVOLIN_AGENT_ALLOW_NETWORK_BACKUP, DEFAULT_WELVOLIN_ALLOW_NETWORK_BACKUP);
		additionalProperties.put(WELVOLIN_AGENT_TRANSFER_RETRY_COUNT, DEFAULT_WELVOLIN_AGENT_TRANSFER_RETRY_COUNT);
		return additionalProperties;
	}
	
	private String getApplicationRootDirectory() {
		// The path is derived from the product suite and application name that were passed to the
		// constructor.
		return FileUtil.getProgramDataDirectoryAsString(getProductSuite(), getApplicationName());
	}
	
}
