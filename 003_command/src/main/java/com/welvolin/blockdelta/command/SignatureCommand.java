/*
 * Creates or checks rsync block signatures of a basis file. Creating streams the basis,
 * memory-mapped or by random access as CommandLineTweaks chooses, through SignatureBuilder into a
 * signature file. Verifying loads an existing signature and prints its block count and size. Given
 * a basis, it also rebuilds a signature in memory and compares it block by block, returning 0 on a
 * match and a code that names the first kind of difference.
 */
package com.welvolin.blockdelta.command;

import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.content.RandomAccessFileContent;
import com.welvolin.blockdelta.rsync.content.SlidingMappedContent;
import com.welvolin.blockdelta.rsync.signature.Signature;
import com.welvolin.blockdelta.rsync.signature.SignatureBuilder;
import com.welvolin.blockdelta.rsync.signature.Signatures;
import com.welvolin.blockdelta.rsync.sink.ByteBufferSink;
import com.welvolin.blockdelta.rsync.sink.OutputStreamSink;
import com.welvolin.blockdelta.rsync.sink.Sink;

import java.io.File;
import java.io.IOException;

public class SignatureCommand {
	
	private static final String NL = System.getProperty ( "line.separator" );
	
	public static final String COMMAND = "signature";
	public static final String USAGE = COMMAND + " [-create] BASIS [SIGNATURE] |" + NL + "             " + " ".repeat ( COMMAND.length() ) + " -verify [BASIS] SIGNATURE";

	public int execute ( String[] args ) throws IOException
	{
		if ( args.length < 2 || args.length > 4 )
		{
			System.err.println ( "usage: " + USAGE );
			return 1;
		}
		
		int pos = 1;
		// Without a leading action flag, the first argument is the basis and creation is assumed.
		String action = args[pos].equals ( "-create" ) || args[pos].equals ( "-verify" ) ? args [ pos++ ] : "-create";
		if ( action.equals ( "-create" ) )
		{
			String	basisName		= args [ pos++ ];
			// The default signature name appends ".sig", so "signature data.img" writes
			// data.img.sig.
			String	signatureName	= args.length > pos ? args [ pos++ ] : basisName + ".sig";
			return create ( basisName, signatureName );
		}
		if ( action.equals ( "-verify" ) )
		{
			// A basis is taken only when two names remain: "signature -verify a.sig" has no basis,
			// while "signature -verify data.img a.sig" does.
			String	basisName		= args.length > pos + 1 ? args [ pos++ ] : null;
			String	signatureName	= args [ pos++ ];
			return verify ( signatureName, basisName );
		}
		return -1;
	}

	private int create(String basisName, String signatureName) throws IOException {
	    OutputStreamSink sigSink = null;
	    try {
	    	File sig = new File( signatureName );
	    	sigSink = new OutputStreamSink( sig );
	    	create( basisName, sigSink );
	    } finally {
	    	if ( sigSink != null ) {
	    		sigSink.close();
	    	}
	    }
		return 0;
	}

	private int verify(String signatureName, String basisName) throws IOException {
		Signature existing = Signatures.newSignature( new File ( signatureName ) );
		System.out.printf( "sig:%s,block-count=%d,block-size=%d%n", signatureName, existing.size(), existing.blocksize() );
		// Without a basis, only the stored signature's header is printed and 0 is returned.
		if ( basisName != null ) {
			ByteBufferSink sigSink = null;
		    try {
			    sigSink = new ByteBufferSink();
			    create( basisName, sigSink );
		    } finally {
		    	if ( sigSink != null ) {
		    		sigSink.close();
		    	}
		    }	

		    // The buffer is read only after the sink has been closed in the finally above.
		    Signature check = Signatures.newSignature( sigSink.buffer() );
			System.out.printf( "chk:%s,block-count=%d,block-size=%d%n", signatureName, check.size(), check.blocksize() );
			
			// Exit codes are 1 when block counts differ, 2 for the first weak checksum mismatch
			// and 3 for the first strong one; each compared row is printed before its check.
			if ( check.size() != existing.size() ) {
				return 1;
			}
			for ( int i = 0 ; i < existing.size() ; i++ ) {
				System.out.printf( "[%10d] existing:0x%08x:0x%016x check:0x%08x:0x%016x%n", i, existing.weak( i ), existing.strong( i ), check.weak( i ), check.strong( i ) );
				if ( check.weak( i ) != existing.weak( i ) ) {
					return 2;
				}
				if ( check.strong( i ) != existing.strong( i ) ) {
					return 3;
				}
			}
			
		}
		return 0;
	}

	/**
	 * Both create and verify build signatures through this method, so both use the block size set
	 * in CommandLineTweaks.
	 */
	private void create( String basisName, Sink sigSink ) throws IOException {
		Content content = null;
		try {
	    	File basis = new File( basisName );
	    	if ( CommandLineTweaks.RSYNC_DIFF_USE_MAPPED ) {
	    		content = new SlidingMappedContent( basis );
	    	} else {
	    		content = new RandomAccessFileContent( basis );
	    	}
			SignatureBuilder signatureBuilder = new SignatureBuilder( sigSink, CommandLineTweaks.RSYNC_DIFF_BLOCK_SIZE );
			signatureBuilder.append( content );
		} finally {
			if ( content != null ) {
				content.close();
			}
		}
	}
	
}
