/*
 * Points the updater at a given server and then runs an update check on a background thread.
 * update starts the thread and returns at once, reporting no result. The thread first rewrites
 * General.URL in updater.ini under the root dir through updateServerLocation, and only if that
 * succeeds does it run updater.exe silently through AdvancedInstallerUpdate.
 */
package com.welvolin.continuity.agent.service.updater;

import com.welvolin.continuity.agent.util.aiupdate.AdvancedInstallerUpdate;
import com.welvolin.continuity.common.util.io.IniEditor;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

public class UpdaterServiceImpl implements UpdaterService
{

	private static final String UPDATER_INI_FILE = "updater.ini";
	private static final String UPDATER_EXE_FILE = "updater.exe";
	private static final Logger log = Logger.getLogger(UpdaterServiceImpl.class);
	public static final String PARAMETER_USERNAME = "username";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(final File applicationRootDir, final String serverHost, final String serverPort, final String username)
	{
		// Each call starts its own thread, so overlapping calls can edit updater.ini at the same
		// time.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				log.info("Application root dir = " + applicationRootDir);
				final boolean updatedServerLocation = updateServerLocation(applicationRootDir, serverHost, serverPort, username);
				// A missing ini, a missing URL entry or an IO error skips the update check, so the
				// updater only runs once its ini holds a URL for the given server.
				if (!updatedServerLocation)
				{
					return;
				}
				final File file = new File(applicationRootDir, UPDATER_EXE_FILE);
				if (file.exists())
				{
					final AdvancedInstallerUpdate aiUpdate = new AdvancedInstallerUpdate(file, AdvancedInstallerUpdate.Option.SILENT_ALL, true);
					try
					{
						aiUpdate.checkForUpdate();
						log.info("Completed checking for an update");

					} catch (IOException e)
					{
						log.error("Failed to check for an update", e);
					}
				} else
				{
					log.warn("Unable to check for an update, updater file '" + file + "' does not exist");
				}
			}
		}).start();
	}

	private boolean updateServerLocation(File rootDir, String host, String port, String username)
	{
		final File updaterFile = new File(rootDir, UPDATER_INI_FILE);
		log.info(String.format("Attempting to updating the %s file at location '%s' with host '%s' and port '%s'.", UPDATER_INI_FILE, updaterFile.getAbsolutePath(), host, port));
		if (updaterFile.exists())
		{
			log.debug("Found updater file, updating the host server location");

			try
			{
				final IniEditor iniEditor = new IniEditor(true);
				iniEditor.setOptionFormatString("%s%s%s");
				iniEditor.load(updaterFile);

				final String url = iniEditor.get("General", "URL");
				if (url == null){
					log.error("'General.URL' property not found in '" + updaterFile + "'");
					return false;
				}
				final String newURL = replaceHostAndPort(url, host, port, username);
				// The file is rewritten only when the URL actually changes. An ini that already
				// has the right URL is left untouched but still counts as success.
				if (!url.equals(newURL)){
					iniEditor.set("General", "URL", newURL);
					iniEditor.save(updaterFile);
				}
				return true;
			} catch (IOException e)
			{
				log.error("Error updating server url in '" + updaterFile + "' file", e);
			}
		} else
		{
			log.warn("No updater ini file found");
		}

		// Reached when the ini file is missing or an IOException occurred, and the caller then
		// skips the update check.
		return false;
	}

	/**
	 * Takes the updater url and replaces its host and port with the given ones, keeping
	 * the scheme and path. Any existing query is dropped; the username is added as the
	 * only query parameter when it is not null.
	 * 
	 * @return the new url, with the host and port set to the given host and port.
	 */
	protected String replaceHostAndPort(final String url, String host, String port, String username)
	{
		final StringBuilder result = new StringBuilder();
		final String colon = ":";
		final String separator = "/";
		final String schemeSeparator = "://";

		// The URL must contain ://. Otherwise indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		final int schemaSeparatorPosition = url.indexOf(schemeSeparator);
		final String scheme = url.substring(0, schemaSeparatorPosition);

		result.append(scheme).append(schemeSeparator).append(host).append(colon).append(port);

		final int uriSeparatorPosition = url.indexOf(separator, schemaSeparatorPosition + schemeSeparator.length());
		final int parametersPosition = url.indexOf("?");
		if (uriSeparatorPosition > 0)
		{
			result.append(separator).append(
					parametersPosition > 0 ?
							url.substring(uriSeparatorPosition + 1, parametersPosition) :
							url.substring(uriSeparatorPosition + 1));
		}
		if (username != null)
		{
			// The username is URL encoded as UTF-8 before being appended.
			try
			{
				result.append(String.format("?%s=%s", PARAMETER_USERNAME, URLEncoder.encode(username, "UTF-8")));
			} catch (UnsupportedEncodingException e)
			{
				// UTF-8 support is required of every Java platform, so this branch should not be
				// reached.
				throw new IllegalStateException(e);
			}
		}

		return result.toString();
	}
}
