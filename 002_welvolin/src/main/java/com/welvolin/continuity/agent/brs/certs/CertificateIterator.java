/*
 * Iterates a native store's certificates by calling the enumeration function with the previous
 * context. Flags keep hasNext idempotent between calls to next.
 */
package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.Pointer;

import java.util.Iterator;

public class CertificateIterator implements Iterator<Certificate> {

    private Pointer      hCertStore;

    /**
     * Passed back as the previous context, so enumeration continues after it. Crypt32 frees a
     * non-null previous context it receives, so a returned Certificate stays valid only until the
     * next advance.
     */
    private Crypt32.CERT_CONTEXT certContext;

    /**
     * True once hasNext has fetched a context that next has not yet handed out.
     */
    private boolean      fetched;

    /**
     * Set on the first null result and never cleared, so hasNext stays false afterwards.
     */
    private boolean      finished;

    public CertificateIterator(Pointer hCertStore) {
        this.hCertStore = hCertStore;
    }

    @Override
    public boolean hasNext() {
        // Advances once per call to next, which only wraps the current context; a null return
        // means there are no more.
        if (!fetched && !finished) {
            certContext = Crypt32.INSTANCE.CertEnumCertificatesInStore(hCertStore, certContext);
            fetched = true;
            finished = certContext == null;
        }

        if (!finished) {
            return true;
        }

        return false;
    }

    @Override
    public Certificate next() {
        // next does not fetch, so it relies on a preceding hasNext that returned true.
        fetched = false;
        return new Certificate(certContext);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Can not remove.");
    }

}
