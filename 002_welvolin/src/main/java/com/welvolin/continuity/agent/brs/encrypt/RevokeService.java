/*
 * Revokes the agent's current EFS key. When encryption is enabled on a supported Windows version,
 * it marks the account compromised, backs the keys up, and only then clears and deletes the
 * current key.
 */
package com.welvolin.continuity.agent.brs.encrypt;

import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.util.knownfolders.OS;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class RevokeService {

	private static final Logger logger = Logger.getLogger(RevokeService.class);

	private EFSEncryption encryption;
	private BackupEncryptionKeysTask backupEncryptionKeysTask;

	/**
	 * On other systems both fields stay null; revokeEncryptionKey checks the same condition before
	 * it uses them.
	 */
	public RevokeService() {
		if (supportedVersionOfWindows()) {
			encryption = EFSEncryption.instance();
			backupEncryptionKeysTask = new BackupEncryptionKeysTask(encryption);
		}
	}

	public void revokeEncryptionKey() {
		if (SettingsCache.getInstance().isEncryptionEnabled()) {
			if (!supportedVersionOfWindows()) {
				logger.warn(String.format("The revoke feature is not supported on this OS (%s).", OS.name()));
				return;
			}

			logger.info("The agent's encryption key is being revoked.");

			// Mark the agent as compromised before doing anything else.
			markCompromised();
			// If the backup throws, the method returns with the account still compromised and the
			// key untouched.
			try {
				/*
				 * Note: the existing encryption keys are backed up to the
				 * server before revoking.
				 */
				backupEncryptionKeysTask.call();
			} catch (Exception e) {
				logger.debug("Failed to backup encryption keys to server, the key will not be revoked.", e);
				return;
			}
			String currentKey = encryption.currentKey();
			// A blank current key means there is nothing to remove, so only the compromised mark
			// and the backup take effect.
			if (StringUtils.isNotBlank(currentKey)) {
				logger.info(String.format("Removing and clearing current encryption key '%s' for user.", currentKey));
				encryption.clearCurrentKey();
				encryption.deleteKey(currentKey);
				logger.info(String.format("Removed and cleared current encryption key '%s' for user.", currentKey));
			}
		}
	}

	private void markCompromised() {
		// A missing account status skips the mark, and revocation still goes ahead.
		AccountStatus accountStatus = Agent.getInstance().getAccountStatus();
		if (accountStatus != null) {
			accountStatus.compromise();
		}
	}

	private static boolean supportedVersionOfWindows() {
		if (OperatingSystem.isWindowsVistaUpwards() || OperatingSystem.isWindowsXP() || OperatingSystem.isWindowsServer2003()) {
			return true;
		}
		return false;
	}

}
