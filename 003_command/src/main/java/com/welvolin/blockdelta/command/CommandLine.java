/*
 * Dispatches the command line to one of the command classes by reflection. Each class must expose
 * public static String fields COMMAND and USAGE, a public no-argument constructor and a public int
 * execute(String[]). main matches args[0] against each COMMAND and exits with the return code of
 * the matching execute. With no arguments, it prints every USAGE string.
 */
package com.welvolin.blockdelta.command;

import com.welvolin.blockdelta.bitmaps.dos.DosDevices;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CommandLine {

	private static final String COMMAND = "COMMAND";

	private static final String USAGE = "USAGE";

	/**
	 * List order sets both the usage listing order and the match order. DevicesCommand is
	 * registered only where DosDevices reports support.
	 */
	private static final Class<?>[] COMMANDS;
	static {
		List<Class<?>> commands =
			new ArrayList<Class<?>>();
		commands.add( SignatureCommand.class );
		commands.add( DeltaCommand.class );
		commands.add( PatchCommand.class );
		commands.add( FilterCommand.class );
		commands.add( BitmapsCommand.class );
		commands.add( CheckpointCommand.class );
		commands.add( SnapshotCommand.class );
		commands.add( ChangesCommand.class );
		if( DosDevices.isSupported() ) {
			commands.add( DevicesCommand.class );
		}
		commands.add( VersionCommand.class );
		COMMANDS = commands.toArray( new Class<?>[0] );
	}

	public static void main( String [] args ) {

		if( args.length < 1 ) {
			String prefix = "Usage: rdiff ";
			// Only the first usage line carries the "Usage: rdiff " prefix; later lines are
			// indented to align under it.
			for( Class<?> commandClass : COMMANDS ) {
				System.out.printf( "%s%s%n", prefix, staticString(commandClass, USAGE) );
				prefix = "             ";
			}
			System.exit(1);

		} else {
			try {
				String command = args[0];
				for( Class<?> commandClass : COMMANDS ) {
					if( staticString(commandClass, COMMAND).equals(command) ) {
						// The full argument array, command name included, is passed on, which is
						// why each command reads its options from index 1.
						int ret = execute( commandClass, args );
						System.exit( ret );
						return;
					}
				}

				System.err.println("unknown command '" + command + "'");
				System.exit(1);

			} catch( RuntimeException ex) {
				ex.printStackTrace();
				throw ex;

			} catch(Throwable e) {
				e.printStackTrace();
			}
		}
	}

	private static int execute
	(	Class<?> commandClass
	,	String[] args ) {

		try {
			Object instance = commandClass.newInstance();
			Method exec = commandClass.getMethod( "execute", new Class<?>[] {String[].class} );
			Object result = exec.invoke( instance, new Object[]{args} );
			return (Integer) result;
		} catch( InvocationTargetException e ) {
			// Unwraps the reflection wrapper so the reported cause is the exception thrown inside
			// execute.
			throw new RuntimeException( commandClass.getSimpleName() + ".execute(...) threw and exception.", e.getCause() );
		} catch( Exception e ) {
			throw new RuntimeException( "Ooops - failed to execute command: " + commandClass, e );
		}
	}

	private static String staticString(Class<?> cmd, String name) {
		try {
			Field field = cmd.getField( name );
			// getField only finds public fields, and get(null) requires the field to be static.
			return (String) field.get( null );
		} catch( Exception e ) {
			throw new RuntimeException( "Ooops - failed to fet static field: " + name, e );
		}
	}

}
