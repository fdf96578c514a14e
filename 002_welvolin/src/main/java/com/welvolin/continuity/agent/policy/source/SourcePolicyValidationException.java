/*
 * Raised when a policy document fails XmlBeans validation; AbstractSource builds the message by
 * joining the error messages with CRLF, and handlers for SourceException catch it too.
 */
package com.welvolin.continuity.agent.policy.source;

public class SourcePolicyValidationException extends SourceException {

  private static final long serialVersionUID = -5341104741697923049L;

  public SourcePolicyValidationException() {
    super();
  }

  public SourcePolicyValidationException(String message) {
    super(message);
  }

  public SourcePolicyValidationException(Throwable cause) {
    super(cause);
  }

  public SourcePolicyValidationException(String message, Throwable cause) {
    super(message, cause);
  }

}
