package com.welvolin.continuity.agent.security.provider;

/**
 * Thrown when a call into a native Novell library fails.
 *
 */
public class NovellException extends RuntimeException {

   /**
    * Unchecked, so native-call failures propagate without any declared throws clauses.
    */
   public NovellException(String msg) {
      super(msg);
   }

   public NovellException(String msg, Throwable t) {
      super(msg, t);
   }
}
