/*
 * Runs the "changes" subcommand on change files loaded by BitmapChangesMarshaler into
 * BitmapChangesMap. The print mode lists every marker's ranges and every location with its bitmap
 * and origin. The print-bitmap mode prints one location's bitmap block by block. The compare mode
 * runs BitmapChangesDiff over two loaded files, shows a progress counter, then prints each
 * difference.
 */
package com.welvolin.blockdelta.command;

import com.welvolin.blockdelta.bitmaps.BitmapChangesDiff;
import com.welvolin.blockdelta.bitmaps.BitmapChangesMap;
import com.welvolin.blockdelta.bitmaps.BitmapChangesMarshaler;
import com.welvolin.blockdelta.bitmaps.ChangeBitmap;
import com.welvolin.blockdelta.bitmaps.Pair;
import com.welvolin.blockdelta.bitmaps.Ranges;
import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class ChangesCommand {

	private static final String NL = System.getProperty( "line.separator" );

	public static final String COMMAND = "changes";
	public static final String USAGE = COMMAND + " -print CHANGES |" + NL +
		"             " + "       " + " -print-bitmap CHANGES PATH |" + NL +
		"             " + "       " + " -compare CHANGES_A CHANGES_B";

	/**
	 * -print needs three arguments; -compare and -print-bitmap also read args[3].
	 */
	public int execute( String [] args )
		throws IOException, InterruptedException {

		// -print needs three entries (command, mode, file); any other mode needs four.
		if( args.length < 3 || ( args.length < 4 && !args[1].equals( "-print" ) ) ) {
			System.err.println( "usage: " + USAGE );
			return 1;
		}

		if( args[1].equals( "-print" ) ) {
			File input = new File( args[2] );
			BitmapChangesMarshaler marshaler = new BitmapChangesMarshaler();
			BitmapChanges changes = new BitmapChangesMap();
			marshaler.load( input, changes );
			printChanges( changes );
		} else if( args[1].equals( "-compare" ) ) {
			File changesFileA = new File( args[2] );
			File changesFileB = new File( args[3] );
			BitmapChangesMarshaler marshaler = new BitmapChangesMarshaler();
			BitmapChanges changesA = new BitmapChangesMap();
			marshaler.load( changesFileA, changesA );
			BitmapChanges changesB = new BitmapChangesMap();
			marshaler.load( changesFileB, changesB );
			BitmapChangesDiff diff =
				new BitmapChangesDiff
				(	changesA, changesB,
					new BitmapChangesDiff.Progress() {
						// The counter restarts once, when the diff first reports a right-hand
						// location after left-hand ones, so each side is counted from zero.
						private int count = 0;
						private boolean wasLeft = true;
						public void progress
						(	boolean isLeft,
							String location	) {
							// A null location clears the progress line by overwriting it with a
							// dash.
							if( location == null ) {
								System.out.printf( "\r%s\r", "-" );
							} else {
								if( wasLeft && !isLeft ) {
									count = 0;
									wasLeft = false;
								}
								// Because count is tested before it is incremented, the first
								// entry and then every 1000th are shown, prefixed "<" for left and
								// ">" for right.
								if( ( count++ % 1000 ) == 0 ) {
									System.out.printf( "\r%s%d\r",
										isLeft ? "<" : ">",
										location == null ? -1 : count );
								}
							}
						}
					}
				);
			// Each pair is printed as the difference type, left-padded to 12 characters, then the
			// location.
			for( Pair<BitmapChangesDiff.Type, String> pair : diff ) {
				System.out.printf( "%-12s:%s%n", pair.lhs, pair.rhs );
			}
		} else if( args[1].equals( "-print-bitmap" ) ) {
			File input = new File( args[2] );
			String location = args[3];
			BitmapChangesMarshaler marshaler = new BitmapChangesMarshaler();
			BitmapChanges changes = new BitmapChangesMap();
			marshaler.load( input, changes );
			ChangeBitmap bitmap = changes.bitmap( location );
			// A location absent from the loaded changes gives a null bitmap and exit code 1.
			if( bitmap == null ) {
				System.err.printf( "No bitmap found in %s for location: %s%n",
					input, location );
				return 1;
			}
			// The column widths are the digit counts of the largest block number and offset. For
			// example, maxChanged 1048576 with blocksize 4096 gives block 256, so the format is
			// "[%3d] @%7d %d%n".
			String fmt = String.format( "[%%%dd] @%%%dd %%d%%n",
				Long.toString( bitmap.maxChanged() / bitmap.blocksize() ).length(),
				Long.toString( bitmap.maxChanged() ).length() );
			// Every block from minChanged to maxChanged is printed, changed or not, as 1 or 0.
			for( long offset = bitmap.minChanged();
				offset <= bitmap.maxChanged();
				offset += bitmap.blocksize() ) {
				long block = offset / bitmap.blocksize();
				System.out.printf( fmt, block, offset,
					bitmap.isChanged( offset ) ? 1 : 0 );
			}
		} else {
			System.err.println( "usage: " + USAGE );
			return 1;
		}

		return 0;
	}

	private void printChanges
	(	BitmapChanges changes	)	{
		for( Map.Entry<Character, Ranges> ranges : changes.markers().entrySet() ) {
			System.out.printf( "%s: %s%n", ranges.getKey(), ranges.getValue() );
		}
		for( String location : changes.locations() ) {
			ChangeBitmap bitmap = changes.bitmap( location );
			String origin = changes.origin( location );
			// The origin is appended only when it differs from the location itself.
			System.out.printf( "%s => %s%s%n",
				location, bitmap,
				origin.equals(location)
					? ""
					: String.format( " @{%s}",
						origin ) );
		}
	}

}
