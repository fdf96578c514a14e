package com.welvolin.continuity.agent.brs.encrypt;

import com.welvolin.continuity.agent.properties.Property;

import org.apache.commons.codec.digest.DigestUtils;

public class EFSEncryptionUtil {

    private EFSEncryptionUtil() {
    }

    /**
     * The password of the exported key files: derived from the user's encryption key, which the
     * server's key ring gives back on any machine the user sets up.
     */
    public static String getEFSEncryptionCertificatePassword() {
        return DigestUtils.sha256Hex("efs:" + Property.USER_KEY.getValue());
    }
}
