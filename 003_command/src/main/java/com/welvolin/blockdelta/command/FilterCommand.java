/*
 * Watches block changes on one or more drives and writes each batch of change bitmaps to numbered
 * files until the user quits from the console. execute parses the arguments, picks a native or
 * reflectively loaded mock BlockChanges, connects it and can turn on journaling. It then schedules
 * a Poller on a single thread while the main thread reads commands from standard input. Poller
 * writes each poll or flush result to files under the bitmap base and prints the decoded bitmaps.
 * On exit the poller is stopped and awaited before journaling is turned off and the drives are
 * disconnected.
 */
package com.welvolin.blockdelta.command;

import com.welvolin.blockdelta.bitmaps.BlockBitmaps;
import com.welvolin.blockdelta.bitmaps.BlockBitmapsIOException;
import com.welvolin.blockdelta.bitmaps.BlockChanges;
import com.welvolin.blockdelta.bitmaps.NativeBlockChanges;
import com.welvolin.blockdelta.bitmaps.mock.AbstractMockBlockChanges;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FilterCommand {
	
	private static final String		MOCK_BLOCK_CHANGES			= "com.welvolin.blockdelta.bitmaps.mock.MockBlockChanges";
	/**
	 * Level passed to journal when flushing, instead of the journal watermark used by scheduled
	 * polls.
	 */
	private static final int		POLL_FLUSH_LEVEL			= 0;
	/**
	 * Both watermarks can be overridden by system properties of the same name; a non-numeric value
	 * makes Integer.parseInt throw during class initialisation.
	 */
	private static final int		DEFAULT_MIN_POLL_WATERMARK	= Integer.parseInt ( System.getProperty ( "DEFAULT_MIN_POLL_WATERMARK",    Integer.toString ( 131072 ) ) );
	private static final int		DEFAULT_MIN_JOURNAL_WATERMARK	= Integer.parseInt ( System.getProperty ( "DEFAULT_MIN_JOURNAL_WATERMARK",    Integer.toString ( 256 * 1024 ) ) );
	
	private static final String MILLISECONDS = "ms";
	
	public static final String COMMAND = "filter";
	public static final String USAGE = COMMAND + " [-with-journal] POLL_TIME[" + MILLISECONDS + "] BITMAPFILE_BASE DRIVE_LETTER [DRIVER_LETTERS...]";

	public int execute ( String[] args ) throws IOException, InterruptedException
	{
		// The first test keeps args[1] in range; the journal flag needs one more argument, so
		// "filter -with-journal 5 base C" (five entries) passes while "filter -with-journal 5
		// base" fails.
		if ( args.length < 4 || args.length < ( "-with-journal".equals ( args [ 1 ] ) ? 5 : 4 ) ) {
			System.err.println ( "usage: " + USAGE );
			return 1;
		}
		int		pos				= 1;
		boolean	trackJournal	= "-with-journal".equals ( args [ pos ] );
		if ( trackJournal ) {
			pos++;
		}
		String		sleepTimeTxt	= args[pos++];
		// A trailing "ms" means milliseconds, otherwise the number is seconds: "250ms" gives 250
		// and "5" gives 5000.
		long		sleepTime		= sleepTimeTxt.endsWith ( MILLISECONDS ) ? Long.parseLong ( sleepTimeTxt.substring ( 0, sleepTimeTxt.length() - MILLISECONDS.length() ) ) : TimeUnit.MILLISECONDS.convert ( Long.parseLong ( sleepTimeTxt ), TimeUnit.SECONDS );
		System.out.printf ( "polling every: %dms%n", sleepTime );
		String		bitmapFileBase	= args[pos++];
		System.out.println ( "bitmap file base: " + bitmapFileBase );
		// Every remaining argument is a drive; the usage check above ensures at least one.
		String[]	drives			= Arrays.copyOfRange ( args, pos++, args.length );

		String	osName		= ( String ) System.getProperties ( ).get ( "os.name" );
		// Any OS whose name lacks "windows" gets the mock.
		boolean	useMock		= ! osName.toLowerCase().contains( "windows" );
		if ( useMock ) {
			System.out.println ( "Using Mock Changes" );
		} else {
			System.out.println ( "DLL={" + NativeBlockChanges.BLOCKCHANGES_DLL + "}" );
		}

		ScheduledExecutorService 	pollerService	= null;
		BlockChanges				blockChanges	= null;
		try {
			NativeBlockChanges nbc = null;
			if ( useMock ) {
				// the mock implementation is loaded by name
				try {
					Class<?> mockNbcClass = Class.forName ( MOCK_BLOCK_CHANGES );
					// The loaded class must extend NativeBlockChanges and, for the cast below,
					// AbstractMockBlockChanges.
					nbc = ( NativeBlockChanges ) mockNbcClass.newInstance ( );
				} catch ( ClassNotFoundException e ) {
					throw new BlockBitmapsIOException ( "Unable to create mock", e );
				} catch ( InstantiationException e ) {
					throw new BlockBitmapsIOException ( "Unable to create mock", e );
				} catch ( IllegalAccessException e ) {
					throw new BlockBitmapsIOException ( "Unable to create mock", e );
				} catch ( Throwable t ) {
					t.printStackTrace ( );
				}
			}

			// The mock supplies its own size through dataSize; the native path uses a fixed 1024 *
			// 1024.
			blockChanges = useMock ? new BlockChanges ( nbc, ( ( AbstractMockBlockChanges ) nbc ).dataSize ( ) ) : new BlockChanges ( 1024 * 1024 );
			System.out.println ( "before connect to: " + Arrays.toString ( drives ) + "..." );
			blockChanges.connect ( drives );
			System.out.println ( "after connect..." );
			if ( ! blockChanges.isConnected ( ) ) {
				throw new BlockBitmapsIOException ( "Error with connect." );
			}
			if ( trackJournal ) {
				System.out.print ( "enabling journaling..." );
				boolean wasJournalingEnabled = blockChanges.toggleJournaling ( true );
				System.out.printf ( "enabled journaling: was previously enabled:%s.%n", wasJournalingEnabled );
			}
			System.out.println ( "'x<enter>' - flush and quit. 'X<enter>' -  quit without flush. 'f<enter>' - flush." );
			Poller poller = new Poller ( bitmapFileBase, blockChanges, drives.length, trackJournal );
			pollerService = Executors.newSingleThreadScheduledExecutor ( );
			// The first run comes after 500 ms, then one every sleepTime ms; a single thread means
			// scheduled polls never overlap each other.
			pollerService.scheduleAtFixedRate ( poller, 500, sleepTime, TimeUnit.MILLISECONDS );

			@SuppressWarnings ( "resource" )
			Scanner scanner = new Scanner ( System.in );
			// Lines are matched by first character, and startsWith is case sensitive, so "X" and
			// "x" differ only in whether a flush happens first. If standard input ends, the loop
			// exits and the same cleanup runs.
			while ( scanner.hasNextLine ( ) ) {
				String l = scanner.nextLine ( );
				if ( l.startsWith ( "X" ) ) {
					System.out.println ( "Exit without flush requested." );
					System.out.println ( "Exiting..." );
					// Returning from inside try still runs the finally block below.
					return 0;
				} else if ( l.startsWith ( "x" ) ) {
					System.out.println ( "Exit requested. First performing final flush..." );
					poller.flush ( );
					System.out.println ( "Exiting..." );
					return 0;
				} else if ( l.startsWith ( "f" ) ) {
					poller.flush ( );
				}
			}
		} finally {
			if ( null != pollerService )
			{
				pollerService.shutdown ( );
				// Waits up to 10 seconds for a poll in progress, so the disconnect below does not
				// happen under a running poll.
				pollerService.awaitTermination( 10 , TimeUnit.SECONDS );
			}
			if ( null != blockChanges )
			{
				if ( blockChanges.isConnected ( ) ) {
					if ( trackJournal ) {
						System.out.println ( "disabling journaling..." );
						boolean wasJournalingEnabled = blockChanges.toggleJournaling ( false );
						System.out.printf ( "disabled journaling: was previously enabled:%s.%n", wasJournalingEnabled );
					}
					System.out.println ( "before disconnect..." );
					blockChanges.disconnect ( );
					System.out.println ( "after disconnect..." );
					// A still-connected state after disconnect is reported by throwing from
					// finally, which replaces any exception already propagating.
					if ( blockChanges.isConnected ( ) ) {
						throw new BlockBitmapsIOException ( "Error with disconnect." );
					}
				} else {
					System.out.println ( "warn - was not connected." );
				}
			}
		}
		return 0;
	}
	
	/**
	 * Scheduled task that drains changes from blockChanges; run and flush are synchronized on the
	 * instance, so a console flush and a timed poll never interleave or race on the batch and
	 * pollid counters.
	 */
	private static class Poller implements Runnable {
		private final String		 bitmapFileBase;
		private final BlockChanges	 blockChanges;
		private final int			 driveCount;
		private final boolean		 trackJournal;
		
		/**
		 * One file counter serves both journal and bitmap files, so with journaling one cycle
		 * writes, for example, base-0000-journal.bt then base-0001.bt.
		 */
		private int					 batch;
		private int					 pollid;

		public Poller(String bitmapFileBase, BlockChanges blockChanges, int driveCount, boolean trackJournal) {
			this.bitmapFileBase = bitmapFileBase;
			this.blockChanges = blockChanges;
			this.driveCount = driveCount;
			this.trackJournal = trackJournal;
			this.batch = 0;
			this.pollid = 0;
		}

		/**
		 * Each call consumes the next pollid and gives every drive the same marker, e.g. the third
		 * call with two drives returns {2, 2}.
		 */
		private long[] markers() {
			int m = pollid++;
			long[] ms = new long[this.driveCount];
			for (int i = 0; i < ms.length; i++) {
				ms[i] = m;
			}
			return ms;
		}
		
		@Override
		public synchronized void run() {
			try {
				if ( this.trackJournal ) {
					System.out.printf ( "polling journal [%d]...%n", DEFAULT_MIN_JOURNAL_WATERMARK );
					// The journal is fetched and recorded first, under its own suffix, before the
					// bitmap poll.
					ByteBuffer btdata = this.blockChanges.journal ( DEFAULT_MIN_JOURNAL_WATERMARK );
					record( btdata, "-journal.bt" );
					System.out.printf( "poll journal complete.%n");
				}
				System.out.printf ( "polling [%d]...%n", DEFAULT_MIN_POLL_WATERMARK );
				ByteBuffer btdata = this.blockChanges.poll ( DEFAULT_MIN_POLL_WATERMARK, markers() );
				// record rewinds the buffer after writing, so print decodes from the start.
				record( btdata );
				System.out.println ( "poll complete." );
				print( btdata );
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		public synchronized void flush () {
			try {
				if ( this.trackJournal ) {
					System.out.printf ( "flushing journal [%d]...%n", DEFAULT_MIN_POLL_WATERMARK );
					// A flush asks for the journal at level zero and then flushes the bitmaps,
					// without waiting for a watermark.
					ByteBuffer btdata = this.blockChanges.journal ( POLL_FLUSH_LEVEL );
					record( btdata, "-journal.bt" );
					System.out.printf ( "flush journal complete%s.%n", btdata == null ? "" : " *" );
				}
				System.out.printf ( "flushing...%n" );
				ByteBuffer btdata = this.blockChanges.flush(markers());
				record( btdata );
				System.out.println ( "flush complete." );
				print( btdata );
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Decodes the buffer as BlockBitmaps and prints it; the rewind in finally leaves the
		 * buffer at position zero even if decoding throws.
		 */
		private void print( ByteBuffer btdata ) throws IOException {
			try {
				if ( btdata == null ) {
					System.out.println ( "bitmaps null" );
					return;
				}
				BlockBitmaps bitmaps = new BlockBitmaps(btdata);
				bitmaps.print(System.out);
			} finally {
				if ( btdata != null ) {
					btdata.rewind();
				}
			}
		}
		
		private void record( ByteBuffer btdata ) {
			record( btdata, ".bt" );
		}
		
		/**
		 * A null buffer writes nothing and does not advance batch. Write errors are printed rather
		 * than thrown, so a failed file does not stop later polls.
		 */
		private void record( ByteBuffer btdata, String suffix ) {
			if ( btdata == null ) {
				return;
			}
			FileChannel fc = null;
			try {
				// The index is zero-padded to four digits, e.g. base "out" with batch 7 gives
				// "out-0007.bt".
				String btfileName = this.bitmapFileBase + "-" + String.format( "%04d", this.batch++ ) + suffix;
				File btfile = new File ( btfileName );
				FileOutputStream fout = new FileOutputStream ( btfile );
				fc = fout.getChannel();
				fc.write ( btdata );
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if ( fc != null ) {
						fc.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if ( btdata != null ) {
					btdata.rewind();
				}
			}
			
		}
		
	}

}
