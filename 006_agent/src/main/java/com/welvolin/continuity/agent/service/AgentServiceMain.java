package com.welvolin.continuity.agent.service;

import java.io.IOException;
import java.util.Properties;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * Starts the agent service: its settings, then the context that creates the services and exports
 * them to the agent over RMI on this machine. Arguments NAME=VALUE override a setting. The
 * process serves until it is stopped.
 */
public class AgentServiceMain
{
	public static final String SETTINGS = "agentservice.properties";
	public static final String CONTEXT = "com/welvolin/continuity/agent/service/agentservice-context.xml";

	public static void main(String[] args) throws IOException
	{
		start(args).registerShutdownHook();
	}

	/**
	 * The settings become system properties (those already set win), so that the log
	 * configuration and the change journal over the local file system read them too; their
	 * ${placeholders} are left to those that read them.
	 */
	public static ConfigurableApplicationContext start(String... args) throws IOException
	{
		for (String arg : args)
		{
			int equals = arg.indexOf('=');
			System.setProperty(arg.substring(0, equals), arg.substring(equals + 1));
		}
		Properties settings = PropertiesLoaderUtils.loadAllProperties(SETTINGS);
		for (String name : settings.stringPropertyNames())
		{
			if (System.getProperty(name) == null)
			{
				System.setProperty(name, settings.getProperty(name));
			}
		}
		return new ClassPathXmlApplicationContext(CONTEXT);
	}
}
