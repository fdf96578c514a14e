/*
 * Builds a MailServerConfiguration from smtp.* system settings read through
 * RemoteServerConfigurationService. resolve is strict: any required setting left blank makes it
 * throw a MailServiceException whose message names what to fix. isConfigured applies a similar
 * check but returns a boolean instead of throwing. Both query the service on every call, so a
 * change to the settings is seen by the next call.
 */
package com.welvolin.continuity.server.reporting.email;

import com.welvolin.continuity.core.exceptions.stdexceptions.MailServiceException;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import org.apache.commons.lang.StringUtils;

public class ExternalMailServerConfigurationResolver implements MailServerConfigurationResolver {
    private RemoteServerConfigurationService serverConfigurationService;

    public ExternalMailServerConfigurationResolver(RemoteServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    @Override
    public MailServerConfiguration resolve() {
        String host = resolveMandatoryProperty("smtp.hostname", "The mail settings have not been configured correctly. Ensure that you have specified the host and port settings.");
        String port = resolveMandatoryProperty("smtp.port", "The mail settings have not been configured correctly. Ensure that you have specified the host and port settings.");
        String from = resolveMandatoryProperty("smtp.from", "The mail settings have not been configured correctly. Ensure that you have specified the from address.");

        // Username and password are stripped of surrounding whitespace and may be null. resolve
        // does not require them even for a non-anonymous connection, unlike isConfigured.
        String username = resolveOptionalProperty("smtp.username");
        String password = resolveOptionalProperty("smtp.password");

        String secureConnectionOption = resolveMandatoryProperty("smtp.secure.connection.option",
                "The mail settings have not been configured correctly. Ensure that you have specified a security option.");

        String anonymousString = resolveMandatoryProperty("smtp.anonymous.connection",
                "The mail settings have not been configured correctly. Ensure that you have specified the anonymous setting.");
        Boolean anonymous = Boolean.FALSE;
        // Boolean.valueOf gives true only for "true", ignoring case; for example "yes" or "1"
        // gives false, which means authenticated.
        if (!StringUtils.isBlank(anonymousString)) {
            anonymous = Boolean.valueOf(anonymousString);
        }

        return new MailServerConfiguration(host, port, from, username, password, secureConnectionOption, anonymous);
    }

    @Override
    public boolean isConfigured() {
        boolean isAnon = false;
        String host = resolveProperty("smtp.hostname");
        String port = resolveProperty("smtp.port");
        String from = resolveProperty("smtp.from");
        String anon = resolveProperty("smtp.anonymous.connection");
        if (!StringUtils.isBlank(anon)) {
            isAnon = Boolean.parseBoolean(anon);
        }
        String username = resolveOptionalProperty("smtp.username");
        String password = resolveOptionalProperty("smtp.password");

        // Host, port, from address and security option must all be non-blank.
        boolean configured = StringUtils.isNotBlank(host)
                && StringUtils.isNotBlank(port)
                && StringUtils.isNotBlank(from)
                && StringUtils.isNotBlank(resolveProperty("smtp.secure.connection.option"));
        // Credentials are required only when the anonymous setting is blank or not "true".
        // Example: anonymous "false" with a username but a blank password gives false, while
        // anonymous "true" with no credentials gives true.
        if (!isAnon) {
            configured = configured && StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password);
        }
        return configured;
    }

    /**
     * Only blankness is checked; the value is returned unstripped.
     */
    private String resolveMandatoryProperty(String key, String message) {
        String host = resolveProperty(key);
        if (StringUtils.isBlank(host)) {
            throw new MailServiceException(message);
        }
        return host;
    }

    private String resolveOptionalProperty(String key) {
        // StringUtils.strip returns null for a null setting.
        return StringUtils.strip(resolveProperty(key));
    }

    private String resolveProperty(String key) {
        return serverConfigurationService.getSystemSetting(key);
    }
}
