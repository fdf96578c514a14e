/*
 * Certificate store abstraction: open a named store, enumerate or visit its certificates, act on
 * one by thumbprint, export, delete or import serialized certificates, then close.
 */
package com.welvolin.continuity.agent.brs.certs;

import java.util.Iterator;

public interface CertStore {

    void openStore(String store);

    Iterator<Certificate> certificates();

    Void each(Callback<Void> callback);

    <T> T with(String thumbprint, Callback<T> callback);

    void closeStore();

    interface Callback<T> {
        T execute(Certificate certificate);
    }

    byte[] exportCertificate(String thumbprint);

    void deleteCertificate(String thumbprint);

    void importCertificate(byte[] data);
}
