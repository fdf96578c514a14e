/*
 * Copies the server's agentUninstallPassword system setting into the local uninstall setting as
 * its MD5 value; any exception is logged, not thrown.
 */
package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.verifyuninstall.UninstallSetting;

import org.apache.log4j.Logger;

public class UpdateUninstallPassword {
	private static final Logger log = Logger.getLogger(UpdateUninstallPassword.class);

	public static void execute() {
		try {
			UninstallSetting uninstallSetting = ServiceLocator.getUninstallSetting();
			String password = ServiceLocator.getServerConfigurationService().getSystemSetting("agentUninstallPassword");
			// No hashing happens in this method; the fetched string goes to setPasswordMD5 as is.
			uninstallSetting.setPasswordMD5(password);
		} catch(Exception e) {
			log.error("Unable to update agent uninstall password",e);
		}
	}
}
