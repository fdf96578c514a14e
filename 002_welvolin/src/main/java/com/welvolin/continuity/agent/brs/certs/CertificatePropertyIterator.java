package com.welvolin.continuity.agent.brs.certs;

import java.util.Iterator;

public class CertificatePropertyIterator implements Iterator<CertificateProperty> {

    private Certificate certificate;

    private int         dwPropId;

    private boolean     fetched;

    private boolean     finished;

    public CertificatePropertyIterator(Certificate certificate) {
        this.certificate = certificate;
    }

    @Override
    public boolean hasNext() {
        // Starts from 0, which requests the first property. Advances once per call to next, and a
        // return of 0 means there are no more.
        if (!fetched && !finished) {
            dwPropId = Crypt32.INSTANCE.CertEnumCertificateContextProperties(certificate.getCertContext(),
                    dwPropId);
            fetched = true;
            finished = dwPropId == 0;
        }

        if (!finished) {
            return true;
        }

        return false;
    }

    @Override
    public CertificateProperty next() {
        // Each property is read from native memory only when next is called.
        fetched = false;
        return certificate.getProperty(dwPropId);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Can not remove.");
    }

}
