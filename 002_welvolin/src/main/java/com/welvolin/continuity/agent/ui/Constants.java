package com.welvolin.continuity.agent.ui;

/**
 * COMMAND_LINE_BACKUP_RETRY_TIME is in seconds and is converted to milliseconds by
 * CommandLineBackupRunner.
 */
public class Constants {
    public static final int HORIZONTAL_LINE_GAP = 10;

    //Number of seconds to wait between retries if command line backup is attempted while
    //another process is running
    public static final int COMMAND_LINE_BACKUP_RETRY_TIME = 60;  //60 seconds
}
