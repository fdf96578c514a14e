/*
 * Sends one produced report to a single email address.
 */
package com.welvolin.continuity.server.reporting;

public interface ReportSender {

    void send(String emailAddress, Report report);

}
