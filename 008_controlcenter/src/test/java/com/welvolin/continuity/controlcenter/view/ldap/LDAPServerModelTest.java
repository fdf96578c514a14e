package com.welvolin.continuity.controlcenter.view.ldap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

import com.welvolin.continuity.common.util.activedirectory.ActiveDirectoryUtils;

/** Directory: the directory server form's rules, and its connection test against a port nothing answers on. */
public class LDAPServerModelTest {

    @Test
    public void directoryDetailsAreRequiredAndAnUnreachableDirectoryFailsTheConnectionTest() throws Exception {
        LDAPServerModel model = new LDAPServerModel();
        assertFalse(model.getPropertyConstraint(LDAPServerModel.FLD_LDAP_HOSTNAME).test(model));
        model.setLdapHostname("127.0.0.1");
        assertTrue(model.getPropertyConstraint(LDAPServerModel.FLD_LDAP_HOSTNAME).test(model));
        assertFalse(model.getPropertyConstraint(LDAPServerModel.FLD_DOMAIN_NAME).test(model));

        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        assertFalse(new ActiveDirectoryUtils().canConnectToLDAP("cn=admin", "example.local", "secret", "127.0.0.1", port, false));
    }
}
