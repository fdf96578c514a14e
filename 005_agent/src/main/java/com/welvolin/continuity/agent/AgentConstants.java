/*
 * Holds constants shared across the agent: its application name, keys for looking up the root
 * directory, host, secure and unsecure ports and force-update settings, two agent type labels, an
 * ini file name and an 8192-byte buffer size for file processing.
 */
package com.welvolin.continuity.agent;

/**
 * Shared constants. The welvolin.* strings are property names to look up, not the values themselves.
 */
public class AgentConstants
{
	public final static String APPLICATION_NAME = "User Agent";
	public static final String APPLICATION_ROOT_DIR = "welvolin.application.root.dir";
	public static final String AGENT_HOST = "welvolin.agent.userhost";
	public static final String AGENT_SECURE_PORT = "welvolin.agent.userhost.secure.port";
	public static final String AGENT_UNSECURE_PORT = "welvolin.agent.userhost.unsecure.port";
	
	public static final String AGENT_TYPE_STANDALONE = "STANDALONE";
	public static final String AGENT_TYPE_INTEGRATED = "INTEGRATED";

	public static final String AGENT_INI_FILE = "cibecsagent.ini";
	
	public static final String WELVOLIN_AGENT_SERVER_FORCE_UPDATE = "welvolin.agent.userhost.forceupdate";

	public static final int FILE_PROCESSING_BUFFER_SIZE = 8192;
}
