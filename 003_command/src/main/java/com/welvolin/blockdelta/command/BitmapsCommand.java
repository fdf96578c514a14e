/*
 * Runs the "bitmaps" subcommand, which has three modes picked by args[1]. The print mode loads one
 * bitmap file into BlockBitmaps and prints it. The dump mode streams a bitmap file's extents from
 * a start offset. The nett mode appends bitmap files, and directories recursed in name order, to
 * one BitmapsNettEffect. It then reports that object's error flags, applies prefix substitution to
 * the combined changes and stores them with BitmapChangesMarshaler. args[0] holds the command name
 * itself, so the mode and its arguments start at index 1.
 */
package com.welvolin.blockdelta.command;

import com.welvolin.blockdelta.bitmaps.BitmapChangesMarshaler;
import com.welvolin.blockdelta.bitmaps.BitmapsNettEffect;
import com.welvolin.blockdelta.bitmaps.BlockBitmaps;
import com.welvolin.blockdelta.bitmaps.changes.BitmapChanges;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class BitmapsCommand {

	private static final String NL = System.getProperty( "line.separator" );

	public static final String COMMAND = "bitmaps";
	public static final String USAGE = COMMAND + " -dump [-catch-errors] [start] BITMAP |" + NL +
		"             " + "        " + "-print [-ignore-errors] BITMAP |" + NL +
		"             " + "        " + "-nett [-subst P,...,P R,...,R] CHANGES BITMAP [BITMAP...]";

	public int execute( String [] args )
		throws IOException	{

		boolean dump = false;
		boolean print = false;
		boolean nett = false;

		// args[0] is the command name, so fewer than two entries means no mode was given.
		if( args.length < 2 ) {
			return usage( args );
		}

		// Each mode needs at least one argument after the mode word, so a bare "-dump", "-print"
		// or "-nett" falls through to usage.
		if( args.length > 2 && args[1].equals("-dump") ) {
			dump = true;
		}

		if( args.length > 2 && args[1].equals("-print") ) {
			print = true;
		}

		if( args.length > 2 && args[1].equals("-nett") ) {
			nett = true;
		}

		if( print ) {

			int pos = 2;

			// The flag is optional, and the bitmap file is always taken from the last argument, so
			// "-print F" reads F with ignoreErrors false.
			boolean ignoreErrors =
				args[pos].equals("-ignore-errors");

			File bitmapFile = new File( args[ args.length - 1 ] );

			BlockBitmaps bitmaps =
				new BlockBitmaps( bitmapFile, ignoreErrors );

			bitmaps.print( System.out );

		} else if( dump ) {

			int start = 0;

			File bitmapFile = new File( args[ args.length - 1 ] );

			int pos = 2;
			// Dumping ignores errors unless -catch-errors is given.
			boolean ignoreErrors = true;
			if( args[pos].equals("-catch-errors") ) {
				ignoreErrors = false;
				pos += 1;
			}
			// Any token between the options and the last argument is parsed as the start value.
			// For example, "bitmaps -dump 512 F" gives start 512, and a non-numeric token throws
			// NumberFormatException.
			if( pos != ( args.length - 1 ) ) {
				start = Integer.parseInt( args[pos] );
			}

			BlockBitmaps.dumpExtents( System.out, bitmapFile, start, ignoreErrors );

		} else if( nett ) {

			String[] prefixes = new String[0];

			String[] replacements = new String[0];

			int pos = 2;
			if( args[pos].equals("-subst") ) {
				// With pos 2, at least six arguments are needed: command, -nett, -subst, prefixes,
				// replacements and CHANGES. The list of bitmap inputs may therefore be empty.
				if( args.length < pos + 4 ) {
					return usage( args );
				}
				pos += 1;
				prefixes = args[pos++].split( "," );
				replacements = args[pos++].split( "," );
			}

			File nettOutput = new File( args[pos++] );
			System.out.printf( "Saving changes to: %s%n", nettOutput );

			BitmapsNettEffect nettEffect = new BitmapsNettEffect();

			// Every argument after CHANGES is an input, appended in command-line order.
			for( int i = pos; i < args.length; ++i ) {
				File bitmapFile = new File( args[i] );
				appendBitmapFile( nettEffect, bitmapFile );
			}

			for( Map.Entry<BitmapsNettEffect.Sequence, Integer>
				entry : nettEffect.errorFlags().entrySet() ) {
				System.err.printf( "Bitmap Error: %s:0x%x%n",
					entry.getKey(), entry.getValue() );
			}

			BitmapChanges changes = nettEffect.changes();

			// Substitution runs once on the combined result, after all inputs are appended and
			// before storing.
			changes.subst( prefixes, replacements );

			BitmapChangesMarshaler marshaler =
				new BitmapChangesMarshaler();

			marshaler.store( nettOutput, changes );

		} else {
			return usage( args );
		}

		return 0;
	}

	private void appendBitmapFile
	(	BitmapsNettEffect nettEffect,
		File bitmapFile )
		throws IOException	{

		// Regular files are appended and directories are recursed into. Anything else, such as a
		// missing path, is only reported and skipped.
		if( bitmapFile.isFile() ) {
			System.out.printf( "Appending: %s%n", bitmapFile );
			nettEffect.append( bitmapFile );
		} else if( bitmapFile.isDirectory() ) {
			System.out.printf( "Recursing: %s%n", bitmapFile );
			// Entries are ordered by bare name, so files in one directory are appended in lexical
			// name order whatever order listFiles returns.
			SortedSet<File> sortedFiles =
				new TreeSet<File>(
					new Comparator<File>() {
						public int compare
						(	File first,
							File second )	{
							return first.getName().compareTo( second.getName() );
						}
					}
				);
			for( File file : bitmapFile.listFiles() ) {
				sortedFiles.add( file );
			}
			for( File file : sortedFiles ) {
				appendBitmapFile( nettEffect, file );
			}
		} else {
			System.out.printf( "Skipping: %s%n", bitmapFile );
		}
	}

	/**
	 * Prints the usage and returns 1.
	 */
	private int usage
	(	String [] args	) {
		System.err.println( "usage: " + USAGE );
		return 1;
	}

}
