/*
 * Unchecked exception used when reports cannot be emailed. Its four constructors match those of
 * RuntimeException, so callers never have to declare it.
 */
package com.welvolin.continuity.controlcenter.view.user.emaildashboard;

public class EmailDashboardException extends RuntimeException {

	public EmailDashboardException() {
        super();
    }

	public EmailDashboardException(String message, Throwable cause) {
        super(message, cause);
    }


	public EmailDashboardException(String message) {
        super(message);
    }


	public EmailDashboardException(Throwable cause) {
        super(cause);
    }

}
