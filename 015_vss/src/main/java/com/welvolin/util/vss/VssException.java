package com.welvolin.util.vss;

/**
 * Checked exception for every failure in this package, including warnings and errors the shell
 * prints.
 */
public class VssException extends Exception {

  /** Serial UID. */
  private static final long serialVersionUID = 1L;

  /**
   * <p>Create a vss vss exception from the given message.</p>
   * @param message a message describing the exception.
   */
  public VssException(String message){
    super(message);
  }
  
  /**
   * <p>Create a vss vss exception from the given nested throwable.</p>
   * @param message a message describing the exception.
   * @param cause the cause of the exception.
   */
  public VssException(String message, Throwable cause){
    super(message, cause);
  }

}
