/*
 * Property key names for the SMTP host name, port and sender address settings.
 */
package com.welvolin.continuity.server.reporting;

public class Constants {
    public final static String SMTP_HOSTNAME = "smtp.hostname";

    public final static String SMTP_PORT = "smtp.port";

    public final static String SMTP_FROM = "smtp.from";
}
