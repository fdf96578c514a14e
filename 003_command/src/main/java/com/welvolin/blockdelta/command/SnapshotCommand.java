/*
 * Takes file-tree snapshots into a directory and verifies the change between two checkpoints.
 * execute dispatches on the second argument: -verify compares two named timestamps, -verifylatest
 * picks the two highest checkpoint archives in the directory, and anything else, with or without
 * -take, snapshots the given roots. Each path opens a Snapshots object on the directory and closes
 * it in finally.
 */
package com.welvolin.blockdelta.command;

import com.welvolin.blockdelta.snapshots.Checkpoint;
import com.welvolin.blockdelta.snapshots.Snapshots;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class SnapshotCommand {
	
	private static final String	NL						= System.getProperty ( "line.separator" );
	
	/**
	 * Only the length of this template is used, as the width of a checkpoint timestamp in archive
	 * names.
	 */
	private static final String	CHECKPOINT_TEMPLATE		= "20110301T144215";
	private static final String DOT_ZIP					= ".zip";
	
	public static final String COMMAND = "snapshot";
	public static final String USAGE = COMMAND + " [-take] SNAPSHOT_DIRECTORY ROOT [ROOTS...] |" + NL + "             " + " ".repeat ( COMMAND.length() ) + " -verifylatest SNAPSHOT_DIRECTORY" + " |" + NL + "             " + " ".repeat ( COMMAND.length() ) + " -verify SNAPSHOT_DIRECTORY TIMESTAMP_A TIMESTAMP_B";

	public int execute ( String[] args ) throws IOException, InterruptedException
	{
		if ( args.length < 3 )
		{
			System.err.println ( "usage: " + USAGE );
			return 1;
		}
		
		if ( args[1].equals("-verify") ) {
			return verify( args );
		}
		
		if ( args[1].equals("-verifylatest") ) {
			return verifyLatest( args );
		}
		
		return take( args );
	}

	private int take(String[] args) throws IOException {
		int pos = 1;
		if ( args [ pos ].equals("-take") ) {
			pos++;
		}
		
		File snapshot = new File( args[pos++] );
		// TreeSet sorts the roots and drops a root given twice on the command line.
		Set<File> roots = new TreeSet<File>();
		for ( int i = pos ; i < args.length ; i++ ) {
			roots.add ( new File( args[i] ) );
		}
		CheckpointProgress p = new CheckpointProgress();
		Snapshots snapshots = new Snapshots( snapshot );
		try {
			snapshots.snapshot( roots, p);
		} finally {
			snapshots.close();
		}
		// Reached only if the snapshot did not throw.
		p.end();
		return 0;
	}

	private int verifyLatest(String[] args) throws IOException {
		File snapshot = new File( args[2] );
		
		String[] checkpoints = snapshot.list( new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				// Accepts names exactly one timestamp wide plus ".zip" that contain a "T"; other
				// files in the directory are ignored.
				if ( name.length() == CHECKPOINT_TEMPLATE.length() + DOT_ZIP.length() && name.endsWith(DOT_ZIP) && name.contains( "T" ) ) {
					return true;
				}
				return false;
			}
		});
		
		// File.list returns null when the path is not a directory or cannot be read.
		if ( checkpoints == null ) {
			System.err.println( "Not a directory: " + snapshot );
			return -1;
		}
		
		SortedSet<String> sorted = new TreeSet<String> ( );
		for ( String n : checkpoints )
		{
			sorted.add ( n );
		}
		if ( sorted.size() < 2 ) {
			System.err.println( "Not enough checkpoints... must be at least two." );
			return -1;
		}
		
		String checkpointB = sorted.last();
		// headSet excludes the last name, so its last element is the second highest; with names a,
		// b and c this gives A = b and B = c.
		String checkpointA = sorted.headSet( checkpointB ).last();
		
		// Cutting to the template length drops the ".zip" suffix, leaving the timestamp for
		// parseTimestamp.
		checkpointA = checkpointA.substring(0, CHECKPOINT_TEMPLATE.length());
		checkpointB = checkpointB.substring(0, CHECKPOINT_TEMPLATE.length());
		
		verify( snapshot, checkpointB, checkpointA );
		
		return 0;
	}
	
	private int verify(String[] args) throws IOException {
		if ( args.length < 5 )
		{
			System.err.println ( "usage: " + USAGE );
			return 1;
		}
		File snapshot = new File( args[2] );
		String checkpointA = args[3];
		String checkpointB = args[4];
		
		verify( snapshot, checkpointB, checkpointA );
		
		return 0;
	}
	
	/**
	 * The parameter order is B then A; both callers pass it that way, and the printed line shows A
	 * before B.
	 */
	private void verify( File snapshot, String checkpointB, String checkpointA ) throws IOException {
		
		System.out.printf( "verifying %s -> %s%n", checkpointA, checkpointB );

		Snapshots snapshots = new Snapshots( snapshot );
		try {
			Date snapshotA = snapshots.parseTimestamp( checkpointA );
			Date snapshotB = snapshots.parseTimestamp( checkpointB );
			snapshots.verify( snapshotA, snapshotB );
		} finally {
			snapshots.close();
		}
	}
	
	/**
	 * Counts files reported while a checkpoint is built and shows progress every thousand files,
	 * using carriage returns so each number overwrites the last.
	 */
	private static class CheckpointProgress implements Checkpoint.Progress {
		public int count = 0;

		public void file(String hash, File file) {
			if ( ++count % 1000 == 0 )
			{
				System.out.printf ( "\r%d\r", count );
			}
		}
		public void end() {
			// Prints the final count only if progress was shown at all: 2500 files shows 1000 and
			// 2000, then "2500" with a newline, while 999 prints nothing.
			if ( count >= 1000 )
			{
				System.out.printf ( "\r%d%n", count );
			}
		}
	}

}
