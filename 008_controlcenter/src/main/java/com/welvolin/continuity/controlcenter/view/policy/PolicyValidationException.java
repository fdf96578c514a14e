/*
 * Unchecked exception for policy validation failures, so callers need not declare it; its four
 * constructors pass straight to RuntimeException.
 */
package com.welvolin.continuity.controlcenter.view.policy;

public class PolicyValidationException extends RuntimeException {
  public PolicyValidationException() {
    super();
  }

  public PolicyValidationException(String message, Throwable cause) {
    super(message, cause);
  }

  public PolicyValidationException(String message) {
    super(message);
  }

  public PolicyValidationException(Throwable cause) {
    super(cause);
  }
}
