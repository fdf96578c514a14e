/*
 * Runs the "delta" subcommand. It opens the old file's signature and reads the modified file
 * through SlidingMappedContent or RandomAccessFileContent. DiffProcessor writes the modified
 * file's new signature and its delta to two sinks in a single pass. An optional change bitmap,
 * loaded from a changes file under a key, is handed to DiffProcessor along with the signature. All
 * sinks and content are closed in a finally block whether or not processing succeeds.
 */
package com.welvolin.blockdelta.command;

import com.welvolin.blockdelta.bitmaps.BitmapChangesMap;
import com.welvolin.blockdelta.bitmaps.BitmapChangesMarshaler;
import com.welvolin.blockdelta.bitmaps.ChangeBitmap;
import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;
import com.welvolin.blockdelta.rsync.DeltaBuilder;
import com.welvolin.blockdelta.rsync.DeltaCommandGenerator;
import com.welvolin.blockdelta.rsync.DiffProcessor;
import com.welvolin.blockdelta.rsync.DiffProgressListener;
import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.content.RandomAccessFileContent;
import com.welvolin.blockdelta.rsync.content.SlidingMappedContent;
import com.welvolin.blockdelta.rsync.signature.Signature;
import com.welvolin.blockdelta.rsync.signature.SignatureBuilder;
import com.welvolin.blockdelta.rsync.signature.Signatures;
import com.welvolin.blockdelta.rsync.sink.OutputStreamSink;
import com.welvolin.blockdelta.rsync.sink.Sink;

import java.io.File;
import java.io.IOException;

public class DeltaCommand {

	public static final String COMMAND = "delta";
	public static final String USAGE = COMMAND + " [-bitmaps CHANGES -bitmapkey KEY -progress] SIGNATURE MODIFIEDFILE [DELTA_SIG_PREFIX]";

	public int execute( String [] args )
		throws IOException {

		// Between three entries (command, signature, modified file) and nine (all options plus a
		// prefix) are accepted.
		if( args.length < 3 || args.length > 9 ) {
			System.err.println( "usage: " + USAGE );
			return 1;
		}

		String bitmapsFileName = null;
		String bitmapKey = null;
		boolean showProgress = false;

		int index = 1;
		// Options are read until the first argument not starting with "-". -bitmaps and -bitmapkey
		// each consume the following argument as their value.
		while( args[index].startsWith( "-" ) ) {
			if( args[index].equals( "-bitmaps" ) ) {
				bitmapsFileName = args[index + 1];
				index += 2;
			} else if( args[index].equals( "-bitmapkey" ) ) {
				bitmapKey = args[index + 1];
				index += 2;
			} else if( args[index].equals( "-progress" ) ) {
				showProgress = true;
				index += 1;
			} else {
				System.err.println( "unknown option to delta: " + args[index] );
				System.err.println( "usage: " + USAGE );
				return 1;
			}
		}

		final String signatureFileName = args[index++];
		final String modifiedFileName = args[index++];
		// An optional trailing prefix names both outputs. For example, "delta old.sig disk.img"
		// writes disk.img.sig and disk.img.delta, and adding prefix "out" writes out.sig and
		// out.delta.
		final String prefix = ( index < args.length ? args[index++] : null );
		final File signatureFile = new File( signatureFileName );
		final File modifiedFile = new File( modifiedFileName );
		final File modifiedSignatureFile = ( prefix == null ? new File( modifiedFileName + ".sig" ) : new File( prefix + ".sig" ) );
		final File deltaFile = ( prefix == null ? new File( modifiedFileName + ".delta" ) : new File( prefix + ".delta" ) );
		final File bitmapsFile = ( bitmapsFileName == null ? null : new File( bitmapsFileName ) );

		Sink modifiedSignatureSink = null;
		Sink deltaSink = null;
		Content content = null;
		try {
			final Progress listener =
				new Progress( showProgress );

			modifiedSignatureSink = new OutputStreamSink( modifiedSignatureFile );
			// The block size comes from the RSYNC_DIFF_BLOCK_SIZE system property, defaulting to
			// 4096.
			final SignatureBuilder builder = new SignatureBuilder( modifiedSignatureSink, CommandLineTweaks.RSYNC_DIFF_BLOCK_SIZE );
			deltaSink = new OutputStreamSink( deltaFile );
			DeltaCommandGenerator generator = new DeltaCommandGenerator( new DeltaBuilder( deltaSink ) );
			// The RSYNC_DIFF_USE_MAPPED property picks mapped access; otherwise the file is read
			// through RandomAccessFile.
			if( CommandLineTweaks.RSYNC_DIFF_USE_MAPPED ) {
				content = new SlidingMappedContent( modifiedFile );
			} else {
				content = new RandomAccessFileContent( modifiedFile );
			}
			ChangeBitmap bitmap = null;
			if( bitmapsFile != null ) {
				BitmapChangesMarshaler marshaler = new BitmapChangesMarshaler();
				BitmapChanges changes = new BitmapChangesMap();
				marshaler.load( bitmapsFile, changes );
				// If the key is not present, bitmap stays null and DiffProcessor receives null.
				bitmap = changes.bitmap( bitmapKey );
				if( bitmap != null && showProgress ) {
					System.out.println( "Found bitmap for: [" + bitmapKey + "]" );
				}
			}
			Signature signature = Signatures.newSignature( signatureFile );
			final DiffProcessor diff = new DiffProcessor( CommandLineTweaks.RSYNC_DIFF_BLOCK_SIZE, content, signature, bitmap, builder, generator, listener );
			listener.start();
			diff.process();
			listener.stop();

		} finally {
			// Each resource is null-checked because construction can fail part-way, leaving later
			// ones unopened.
			if( modifiedSignatureSink != null ) {
				modifiedSignatureSink.close();
			}
			if( deltaSink != null ) {
				deltaSink.close();
			}
			if( content != null ) {
				content.close();
			}
		}

		return 0;
	}

	/**
	 * Reports progress only when -progress was given. The percentage is truncated to an int; for
	 * example, current 512 of total 2048 prints "512/2048 [25%]".
	 */
	private static class Progress
		implements DiffProgressListener {
		private final boolean show;
		public Progress( boolean show ) {
			this.show = show;
		}
		public void start() {
			if( !show ) return;
		}
		public void triggerProgress
		(	long current,
			long total	) {
			if( !show ) return;
			System.out.print( "\r" + current + "/" + total + " [" + (int)(100.0 * ((double)current / total) ) + "%]" );
		}
		public void stop() {
			if( !show ) return;
			// Ends the carriage-return progress line so later output starts on a fresh line.
			System.out.println( "" );
		}
	}

}
