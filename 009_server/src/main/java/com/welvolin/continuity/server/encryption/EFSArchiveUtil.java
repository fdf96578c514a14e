/*
 * Finds the per-user keys folder inside the user's container under the configured containers data
 * directory, and can create it on request.
 */
package com.welvolin.continuity.server.encryption;

import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class EFSArchiveUtil {

	private static final Logger LOG = Logger.getLogger(EFSArchiveInfo.class);

	public static File resolveUserKeysDir(ServerContinuityConfiguration serverContinuityConfiguration, Integer userId) {
		return resolveUserKeysDir(serverContinuityConfiguration, userId, false);
	}
	/**
	 * Returns null whenever the folder is still absent after the optional mkdirs, including when
	 * creation fails. It also returns null when the canonical path of the data directory cannot be
	 * obtained; that case is only logged as a warning.
	 */
	public static File resolveUserKeysDir(ServerContinuityConfiguration serverContinuityConfiguration, Integer userId,
			boolean create) {
		try {
			File containersDir = ContainerUtils.getContainer(
					serverContinuityConfiguration.getContainersDataDirectory().getCanonicalPath(), userId);
			File keysDir = new File(containersDir, "keys");
			if (create && !keysDir.exists()) {
				keysDir.mkdirs();
			}
			if (!keysDir.exists()) {
				return null;
			}
			return keysDir;
		} catch (IOException e) {
			LOG.warn(String.format("Unable to retrieve agent keys for user (%s) - Keys directory does not exist!", userId));
			return null;
		}
	}
}
