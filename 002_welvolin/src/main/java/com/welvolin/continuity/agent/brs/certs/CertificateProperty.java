/*
 * Base holder for a certificate property's numeric id, optional label and raw data.
 */
package com.welvolin.continuity.agent.brs.certs;

import java.nio.ByteBuffer;

public class CertificateProperty<T> {

    protected int        id;

    private String       name;

    protected ByteBuffer data;

    public CertificateProperty(int id, String name, ByteBuffer data) {
        this.id = id;
        this.name = name;
        this.data = data;
    }

    public CertificateProperty(int id, ByteBuffer data) {
        this(id, null, data);
    }

    public int getId() {
        return id;
    }

    public ByteBuffer getData() {
        return data;
    }

    /**
     * Subclasses decode the data; the base class returns null.
     */
    public T getObject() {
        return null;
    }

    public String getName() {
        // Without a label, the numeric id is used as the name.
        if (name == null) {
            return String.valueOf(id);
        }

        return name;
    }

}
