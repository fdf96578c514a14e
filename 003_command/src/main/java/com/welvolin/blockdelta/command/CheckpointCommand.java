/*
 * Runs the "checkpoint" subcommand around SHA1Checkpoint. The size and list modes read an existing
 * checkpoint. The compare mode turns two checkpoints into BitmapChanges, applies prefix
 * substitution and stores them with BitmapChangesMarshaler. Any other first argument builds a
 * checkpoint from one or more root paths. CheckpointProgress counts files during build and compare
 * and prints a final count once the operation returns.
 */
package com.welvolin.blockdelta.command;

import com.welvolin.blockdelta.bitmaps.BitmapChangesMarshaler;
import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;
import com.welvolin.blockdelta.snapshots.Checkpoint;
import com.welvolin.blockdelta.snapshots.SHA1Checkpoint;
import com.welvolin.blockdelta.snapshots.SHA1Signature;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CheckpointCommand {

	private static final String NL = System.getProperty( "line.separator" );

	public static final String COMMAND = "checkpoint";
	public static final String USAGE = COMMAND + " [-build] CHECKPOINT[.zip] ROOT [ROOTS...] |" + NL +
		"             " + "          " + " -size CHECKPOINT[.zip] |" + NL +
		"             " + "          " + " -list CHECKPOINT[.zip] |" + NL +
		"             " + "          " + " -compare [-subst P,...,P R,...,R] CHANGES CHECKPOINT_A[.zip] CHECKPOINT_B[.zip]";

	private static final String DOT_ZIP = ".zip";

	public int execute( String [] args )
		throws IOException, InterruptedException {

		// Every mode needs at least a mode or path plus one more argument.
		if( args.length < 3 ) {
			System.err.println( "usage: " + USAGE );
			return 1;
		}

		if( args[1].equals( "-size" ) ) {
			File checkpoint = new File( args[2] );
			int size = SHA1Checkpoint.size( checkpoint );
			System.out.printf( "%s%n", size );
		} else if( args[1].equals( "-list" ) ) {
			File checkpoint = new File( args[2] );
			SHA1Checkpoint.iterate( checkpoint,
				new SHA1Checkpoint.Content() {
					public void content
					(	String hash,
						String path,
						SHA1Signature signature ) {
						// Each entry shows the hash, the signature's hash count and that count
						// times its block size, then the path.
						System.out.printf( "%s [%6d:%10d] => %s%n",
							hash,
							signature.hashes.size(),
							signature.hashes.size() * signature.blockSize,
							path );
					}
				} );
		} else if( args[1].equals( "-compare" ) ) {

			String[] prefixes = new String[0];
			String[] replacements = new String[0];

			int pos = 2;
			if( args[pos].equals("-subst") ) {
				pos += 1;
				prefixes = args[pos++].split( "," );
				replacements = args[pos++].split( "," );
			}

			File output = new File( args[pos++] );
			File checkpointA = new File( args[pos++] );
			File checkpointB = new File( args[pos++] );

			CheckpointProgress progress = new CheckpointProgress();

			// compare returns the change set, and the progress line is finished before
			// substitution and storing.
			BitmapChanges changes =
				SHA1Checkpoint.compare( checkpointA, checkpointB, progress );

			progress.end();

			changes.subst( prefixes, replacements );

			BitmapChangesMarshaler marshaler =
				new BitmapChangesMarshaler();

			marshaler.store( output, changes );

		} else {
			// Without a recognised mode word, args[1] is taken as the output path, so the "-build"
			// word is optional.
			int pos = 1;
			if( args[pos].equals("-build") ) {
				pos += 1;
			}

			File output = new File( args[pos++] );

			// A .zip target must not exist yet and is created empty here before building. Other
			// targets are passed on unchecked.
			if( output.getName().endsWith( DOT_ZIP ) ) {
				if( output.exists() ) {
					System.err.printf( "Cowardly choosing to not overwrite checkpoint: %s%n",
						output.getCanonicalPath() );
					return 1;
				} else {
					boolean ret = output.createNewFile();
					if( !ret ) {
						System.err.printf( "Unable to create new .zip file for checkpoint: %s%n",
							output.getCanonicalPath() );
						return 1;
					}
				}
			}

			List<File> roots = new ArrayList<File>();
			for( int i = pos; i < args.length; ++i ) {
				roots.add( new File( args[i] ) );
			}

			CheckpointProgress progress = new CheckpointProgress();
			SHA1Checkpoint.build( output, roots.iterator(), progress );
			progress.end();

		}

		return 0;
	}

	/**
	 * Prints the running count in place every 1000 files. end then prints the final count on its
	 * own line only when a progress line was shown. For example, 2500 files show 1000, 2000, then
	 * "2500".
	 */
	private static class CheckpointProgress
		implements Checkpoint.Progress {
		public int count = 0;
		public void file( String hash, File file ) {
			if( ( ++count % 1000 ) == 0 ) {
				System.out.printf( "\r%d\r", count );
			}
		}
		public void end() {
			if( count >= 1000 ) {
				System.out.printf( "\r%d%n", count );
			}
		}
	}

}
