/*
 * Callback that reports whether a license is valid.
 */
package com.welvolin.continuity.controlcenter.view.agentupdate;

public interface AgentUpdateListener {

	public void licenseValid(boolean valid);
	
}
