/*
 * A certificate property holding raw hash or key-identifier bytes, shown as a hex string and named
 * by its label followed by the numeric id.
 */
package com.welvolin.continuity.agent.brs.certs;

import com.welvolin.continuity.core.util.Hex;

import java.nio.ByteBuffer;

public class CertificateHashProperty extends CertificateProperty<String> {

    private String propertyName;

    public CertificateHashProperty(int propertyId, String propertyName, ByteBuffer data) {
        super(propertyId, data);

        this.propertyName = propertyName;
    }

    @Override
    public String getName() {
        return String.format("%s (%s)", propertyName, id);
    }

    @Override
    public String getObject() {
        // Reads the remaining bytes and advances the buffer position, so a second call on the same
        // property sees no bytes left.
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);

        return Hex.toHex(bytes);
    }

}
