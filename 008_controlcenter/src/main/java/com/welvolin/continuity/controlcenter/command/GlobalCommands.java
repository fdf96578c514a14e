/*
 * Holds command ids shared across views; the protected constructor keeps other classes outside the
 * package from creating instances unless they subclass it.
 */
package com.welvolin.continuity.controlcenter.command;

/**
 * Used to capture the Global command ids.
 */
public class GlobalCommands
{
	public static final String BROWSE_COMMAND = "browseCommand";
	public static final String ADD_COMMAND = "addCommand";
	public static final String EDIT_COMMAND = "editCommand";
    public static final String RESET_COMMAND = "resetCommand";
	
	protected GlobalCommands() {}
}
