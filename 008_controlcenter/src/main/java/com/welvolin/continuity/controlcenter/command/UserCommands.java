package com.welvolin.continuity.controlcenter.command;

/**
 * Identifiers for user related commands.
 */
public class UserCommands
{
	/**
	 * Identifier for a displayUsersViewCommand.
	 */
	public static final String DISPLAY_USERS_COMMAND = "displayUsersViewCommand";

	/**
	 * Prevent instantiation so the class can be used as a set of constant identifiers. 
	 */
	protected UserCommands() { }
}
