/*
 * Rebuilds a new file from a base file and a delta, or with -dryrun only walks the delta, using
 * the rsync Patch class; -dump sends Patch's diagnostic output to standard error. Every content
 * and sink that was opened is closed in finally, whatever the outcome.
 */
package com.welvolin.blockdelta.command;

import com.welvolin.blockdelta.rsync.Patch;
import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.content.RandomAccessFileContent;
import com.welvolin.blockdelta.rsync.sink.OutputStreamSink;
import com.welvolin.blockdelta.rsync.sink.Sink;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

public class PatchCommand {
	
	public static final String COMMAND = "patch";
	public static final String USAGE = COMMAND + " [-dump] [-dryrun] BASEFILE DELTAFILE NEWFILE";

	public int execute ( String[] args ) throws IOException
	{
		// Four to six entries are accepted, the first being the command name.
		if ( args.length < 4 || args.length > 6 )
		{
			System.err.println ( "usage: " + USAGE );
			return 1;
		}
		
		PrintStream	dump	= null;
		boolean		dryrun	= false;

		int pos = 1;
		// Flags are only recognised in this order: -dump before -dryrun.
		if ( args[pos].equals ( "-dump" ) ) {
	    	dump = System.err;
	    	pos++;
		}
		if ( args[pos].equals ( "-dryrun" ) ) {
			dryrun = true;
			pos++;
		}
		
	    RandomAccessFileContent	base    = null;
	    Content           		delta   = null;
	    Sink              		rebuilt = null;

	    try {
	    	base	= new RandomAccessFileContent( new File( args[pos++] ) );
	    	delta	= new RandomAccessFileContent( new File( args[pos++] ) );
	    	// A dry run creates no output file, so "patch -dryrun BASE DELTA" is enough, though
	    	// the base is still opened.
	    	if ( !dryrun ) {
		    	rebuilt	= new OutputStreamSink( new File( args[pos++] ) );
	    	}
	    	Patch patch = new Patch( dump );
	    	if ( dryrun ) {
		    	patch.dryrun( delta );
	    	} else {
		    	patch.patch( delta, base, rebuilt );
	    	}
	    } finally {
	    	if ( base != null ) {
	    		base.close();
	    	}
	    	if ( delta != null ) {
	    		delta.close();
	    	}
	    	if ( rebuilt != null ) {
	    		rebuilt.close();
	    	}
	    }
		return 0;
	}
	
}
