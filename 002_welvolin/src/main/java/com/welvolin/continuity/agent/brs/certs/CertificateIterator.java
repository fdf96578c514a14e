package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.Pointer;

import java.util.Iterator;

public class CertificateIterator implements Iterator<Certificate> {

    private Pointer      hCertStore;

    private Crypt32.CERT_CONTEXT certContext;

    public CertificateIterator(Pointer hCertStore) {
        this.hCertStore = hCertStore;
    }

    @Override
    public boolean hasNext() {
        // Each call advances the enumeration, so calling hasNext twice skips a certificate. next
        // only wraps the current context and does not advance.
        certContext = Crypt32.INSTANCE.CertEnumCertificatesInStore(hCertStore, certContext);

        if (certContext != null) {
            return true;
        }

        return false;
    }

    @Override
    public Certificate next() {
        return new Certificate(certContext);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Can not remove.");
    }

}
