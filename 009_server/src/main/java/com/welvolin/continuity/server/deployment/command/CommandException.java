/*
 * Unchecked exception for a failed command that carries an integer error code next to the message;
 * the shorter constructors fill in UNKNOWN_ERROR_CODE (-1) and a null cause, so a code can always
 * be read.
 */
package com.welvolin.continuity.server.deployment.command;

/**
 * This class represents a command exception where a command or
 * sub-command execution has failed
 */
public class CommandException extends RuntimeException {

    public static final int UNKNOWN_ERROR_CODE = -1;
    public static final int PSEXEC_OR_TASKEXEC_NOT_FOUND_ERROR_CODE = -2;

    private int errorCode;
    /**
     * Kept here instead of being passed to super, so the overriding getCause returns this value
     * and not whatever initCause sets.
     */
    private Throwable cause;

    public CommandException(String message, int errorCode, Throwable cause){
        super(message);
        this.errorCode = errorCode;
        this.cause = cause;
    }

    public CommandException(String message, Throwable cause){
        this(message, UNKNOWN_ERROR_CODE, cause);
    }

    public CommandException(String message, int errorCode){
        this(message, errorCode, null);
    }

    public CommandException(String message){
        this(message, UNKNOWN_ERROR_CODE, null);
    }

    public int getErrorCode(){
        return errorCode;
    }

    @Override
    public Throwable getCause(){
        return cause;
    }

}
