package com.welvolin.continuity.core.domain;

import java.io.Serializable;

public class KeyRing implements Serializable {
    private static final long serialVersionUID = 1L;
    private byte[] staticKey;
    private byte[] userKey;
    private String encoding;

    public byte[] getStaticKey() {
        return staticKey;
    }

    public void setStaticKey(byte[] staticKey) {
        this.staticKey = staticKey;
    }

    public byte[] getUserKey() {
        return userKey;
    }

    public void setUserKey(byte[] userKey) {
        this.userKey = userKey;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
