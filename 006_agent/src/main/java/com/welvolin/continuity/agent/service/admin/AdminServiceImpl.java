package com.welvolin.continuity.agent.service.admin;

import com.welvolin.continuity.agent.AgentConstants;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.common.util.io.IniEditor;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Runs command lines for the agent with the service's rights, and resets the force-update flag
 * in the agent's settings file.
 */
public class AdminServiceImpl implements AdminService
{
	private static final Logger log = Logger.getLogger(AdminServiceImpl.class);
	private static final String INI_SECTION = "Configuration";

	private final File agentIniFile;

	public AdminServiceImpl(File agentDir)
	{
		this.agentIniFile = new File(agentDir, AgentConstants.AGENT_INI_FILE);
	}

	/**
	 * Runs the command line through the system's shell, so quoted arguments stay whole, and
	 * returns its exit code; -1 when it could not be run.
	 */
	@Override
	public int executeNativeOSCommand(String command)
	{
		String[] shell = OperatingSystem.isWindows() ? new String[] {"cmd", "/c", command} : new String[] {"/bin/sh", "-c", command};
		try
		{
			Process process = new ProcessBuilder(shell).redirectErrorStream(true).start();
			String output = IOUtils.toString(process.getInputStream());
			int exitCode = process.waitFor();
			log.info(String.format("Command '%s' exited with %d: %s", command, exitCode, output));
			return exitCode;
		}
		catch (IOException e)
		{
			log.error("Failed to run command '" + command + "'", e);
		}
		catch (InterruptedException e)
		{
			log.error("Interrupted whilst running command '" + command + "'", e);
		}
		return -1;
	}

	@Override
	public void resetForceUpdateServerFlag()
	{
		try
		{
			IniEditor iniEditor = new IniEditor(true);
			iniEditor.load(agentIniFile);
			iniEditor.set(INI_SECTION, AgentConstants.WELVOLIN_AGENT_SERVER_FORCE_UPDATE, "false");
			iniEditor.save(agentIniFile);
			log.info("Reset the force update server flag in '" + agentIniFile + "'");
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Failed to reset the force update server flag in '" + agentIniFile + "'", e);
		}
	}
}
