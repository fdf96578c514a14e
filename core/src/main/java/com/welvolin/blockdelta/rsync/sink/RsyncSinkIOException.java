package com.welvolin.blockdelta.rsync.sink;

import com.welvolin.blockdelta.rsync.RsyncIOException;

/**
 * Thrown for any unexpected IOExceptions which occur in any of the signature 
 * sink classes.  Chain the closest IOException as the cause.
 */
public class RsyncSinkIOException extends RsyncIOException {
  /**
   * Fixed value that keeps serialized instances compatible.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Chaining the closest IOException as the cause keeps its stack trace.
   */
  public RsyncSinkIOException(String message, Throwable cause) {
    super(message, cause);
  }
  
  public RsyncSinkIOException(String message) {
    super(message);
  }
  
}
