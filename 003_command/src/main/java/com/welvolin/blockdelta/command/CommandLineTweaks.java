package com.welvolin.blockdelta.command;

public class CommandLineTweaks {

	/* Parameters that can be overridden through system properties. */

	public static final boolean RSYNC_DIFF_USE_MAPPED =
		Boolean.parseBoolean( System.getProperty( "RSYNC_DIFF_USE_MAPPED", "false" ) );

	/**
	 * Block size in bytes, 4096 unless the RSYNC_DIFF_BLOCK_SIZE system property is set. A
	 * non-numeric value fails class initialisation.
	 */
	public static final int RSYNC_DIFF_BLOCK_SIZE =
		Integer.parseInt( System.getProperty( "RSYNC_DIFF_BLOCK_SIZE",
			Integer.toString( 4*1024 ) ) );

}
