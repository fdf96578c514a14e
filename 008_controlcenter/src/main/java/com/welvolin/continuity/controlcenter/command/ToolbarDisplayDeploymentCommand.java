/*
 * Toolbar button command that passes its delegate command and icon and background settings
 * unchanged to ContextControllableSelectedButtonStateActionCommand. It answers the two context
 * hooks with the controller id operatingSystemContextController and an OperatingSystemContext for
 * ServerOperatingSystem.WINDOWS.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.OperatingSystemContext;
import com.welvolin.continuity.core.domain.ServerOperatingSystem;

import org.springframework.richclient.command.ActionCommand;

public class ToolbarDisplayDeploymentCommand extends ContextControllableSelectedButtonStateActionCommand
{
	public ToolbarDisplayDeploymentCommand(
		ActionCommand delegateCommand,
		String defaultIcon,
		String activeBackground,
		String disabledBackground, 
		String rollOverIcon)
	{
		super(delegateCommand, defaultIcon, activeBackground, disabledBackground, rollOverIcon);
	}

	@Override
	public String getContextControllerId()
	{
		return "operatingSystemContextController";
	}

	@Override
	public Context getContextControllerValue()
	{
		// A new OperatingSystemContext for WINDOWS is built on every call; it does not depend on
		// any field.
		return new OperatingSystemContext(ServerOperatingSystem.WINDOWS);
	}
}
