/*
 * Declares running a native OS command and clearing a force-update flag.
 */
package com.welvolin.continuity.agent.service.admin;

public interface AdminService
{
	public int executeNativeOSCommand(String command);
	public void resetForceUpdateServerFlag();
}
