package com.welvolin.continuity.agent.brs.certs;

import java.util.Iterator;

public class CertificatePropertyIterator implements Iterator<CertificateProperty> {

    private Certificate certificate;

    private int         dwPropId;

    public CertificatePropertyIterator(Certificate certificate) {
        this.certificate = certificate;
    }

    @Override
    public boolean hasNext() {
        // Starts from 0, which requests the first property. Each call advances, and a return of 0
        // means there are no more.
        dwPropId = Crypt32.INSTANCE.CertEnumCertificateContextProperties(certificate.getCertContext(),
                dwPropId);

        if (dwPropId != 0) {
            return true;
        }

        return false;
    }

    @Override
    public CertificateProperty next() {
        // Each property is read from native memory only when next is called.
        return certificate.getProperty(dwPropId);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Can not remove.");
    }

}
