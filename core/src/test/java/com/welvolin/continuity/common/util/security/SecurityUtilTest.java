package com.welvolin.continuity.common.util.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PrivateKey;

import org.junit.Test;

public class SecurityUtilTest {

    @Test
    public void keyChainOfTheKeyManagement() throws Exception {
        // user key encrypted for the security officers, their private key kept under the master key
        KeyPair pair = SecurityUtil.generateKeyPair();
        byte[] encryptedUserKey = SecurityUtil.encrypt("user-key".getBytes("UTF-8"),
                SecurityUtil.decodeX509(SecurityUtil.encodeX509(pair.getPublic())));
        byte[] storedPrivate = SecurityUtil.encrypt(SecurityUtil.encodePKS8(pair.getPrivate()), "master");

        PrivateKey privateKey = SecurityUtil.decodePKS8(SecurityUtil.decrypt(storedPrivate, "master"));
        assertEquals("user-key", new String(SecurityUtil.decrypt(encryptedUserKey, privateKey), "UTF-8"));

        byte[] staticKey = SecurityUtil.encryptString("static", "user-key");
        assertArrayEquals("static".getBytes("UTF-8"), SecurityUtil.decrypt(staticKey, "user-key"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        byte[] encrypted = SecurityUtil.encryptString("static", "user-key");
        try {
            assertFalse(new String(SecurityUtil.decrypt(encrypted, "guess"), "UTF-8").equals("static"));
        } catch (GeneralSecurityException expected) {
        }
    }

    @Test
    public void generatedPasswords() throws Exception {
        String password = new SecurityUtil().generatePassword(8, false);
        assertEquals(8, password.length());
        assertTrue(password.matches("[A-Za-z0-9]+"));
    }
}
