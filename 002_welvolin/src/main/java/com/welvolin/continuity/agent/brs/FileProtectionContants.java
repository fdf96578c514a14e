package com.welvolin.continuity.agent.brs;

/**
 * Constants of the file protection plugin.
 *
 */
public final class FileProtectionContants {
	/**
	 * The ID of the plugin.
	 */
	public static final String pluginID = "file_protection";
	
	/**
	 * This constant is used to decide whether the plugin should
	 * backup files which are marked as hidden. 
	 */
	public static final boolean backupHiddenFiles = true;
	
    /**
     * Base version number
     */
    public static final int BASE_VERSION = 1;

    /**
     * Parent base version
     */
    public static final int PARENT_BASE_VERSION = 0;

    /**
     * Version increment amount. 
     */
    public static final int INC_VERSION_AMOUNT = 1;

	/** The number of times to retry the file processor job **/
    public static final int PROCESS_RETRY_COUNT = 2;

    /**
     * This value refers to the number of times that the transfer processor
     * will retry sending the file.
     */
    public static final int TRANSFER_RETRY_COUNT = 10;
}
