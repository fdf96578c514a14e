package com.welvolin.continuity.controlcenter.view.smtpconfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The mail settings' rules: a host, a port of digits, a sender address; credentials unless anonymous. */
public class MailConfigurationModelTest {

    private static boolean valid(String host, String port, String from, boolean anonymous, String user) {
        MailConfigurationModel model = new MailConfigurationModel(host, port, user, user, from, null, false, false,
                false, false, false, false, false, "None", anonymous, null);
        for (String field : new String[] {"smtpHostname", "smtpPort", "smtpFrom", "smtpUsername", "smtpPassword"}) {
            if (!model.getPropertyConstraint(field).test(model)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void acceptsAnAnonymousServerWithASender() {
        assertTrue(valid("127.0.0.1", "2525", "backup@example.com", true, ""));
        assertTrue(valid("mail.example.com", "25", "backup@example.com", false, "mailer"));
    }

    @Test
    public void refusesABadPortSenderOrMissingCredentials() {
        assertFalse(valid("127.0.0.1", "25 25", "backup@example.com", true, ""));
        assertFalse(valid("127.0.0.1", "25", "backup", true, ""));
        assertFalse(valid("", "25", "backup@example.com", true, ""));
        assertFalse(valid("127.0.0.1", "25", "backup@example.com", false, ""));
    }
}
