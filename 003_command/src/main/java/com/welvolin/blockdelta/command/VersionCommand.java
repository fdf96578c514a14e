/*
 * Prints the component name, build date, version, revision, class and description from
 * ComponentVersion to standard error and always returns 0; the arguments are ignored.
 */
package com.welvolin.blockdelta.command;

public class VersionCommand {
	
	public static final String COMMAND = "version";
	public static final String USAGE = COMMAND;

	public int execute ( String[] args )
	{
		System.err.println ( "Name: " + ComponentVersion.NAME );
		System.err.println ( );
		System.err.println ( "Build Date: " + ComponentVersion.BUILDDATE );
		System.err.println ( "Version: " + ComponentVersion.VERSION );
		System.err.println ( "Revision: " + ComponentVersion.REVISION );
		System.err.println ( "Class: " + ComponentVersion.CLASS );
		System.err.println ( );
		System.err.println ( ComponentVersion.DESCRIPTION );
		return 0;
	}
}
