/*
 * Implements CertStore over a Windows system certificate store through JNA Crypt32. openStore sets
 * the shared handle that every other method uses, so it must be called first. Lookups by
 * thumbprint scan the certificates in order and compare each one's SHA-1 hex identity
 * case-insensitively. with and exportCertificate close the found certificate afterwards.
 * deleteCertificate relies on the delete call to release it. main lists a store, then exports,
 * deletes and reimports one certificate as a round trip.
 */
package com.welvolin.continuity.agent.brs.certs;

import com.welvolin.continuity.agent.brs.encrypt.EFSEncryption;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class WindowsCertStore implements CertStore {

    private static final Logger LOG = Logger.getLogger(WindowsCertStore.class);

    /**
     * Null until openStore succeeds; closeStore returns early while it is null.
     */
    private Pointer             hCertStore;

    @Override
    public void openStore(String type) {
        LOG.info("Opening cert store.");

        // The store name is copied into native memory as a zero-terminated string.
        hCertStore = Crypt32.INSTANCE.CertOpenSystemStoreA(null, new Crypt32.LPCSTR(pointer(type)));

        if (hCertStore != null) {
            LOG.info("Opened cert store.");
            return;
        }

        throw new RuntimeException("Unable to open store.");
    }

    @Override
    public Iterator<Certificate> certificates() {
        return new CertificateIterator(hCertStore);
    }

    @Override
    public Void each(Callback<Void> callback) {
        Iterator<Certificate> certificateIterator = certificates();

        // Each certificate is passed to the callback before the iterator advances and hands that
        // context back to the enumeration call.
        while (certificateIterator.hasNext()) {
            Certificate certificate = certificateIterator.next();

            callback.execute(certificate);
        }

        return null;
    }

    @Override
    public void closeStore() {
        if (hCertStore == null) {
            return;
        }

        LOG.info("Closing cert store.");

        boolean result = Crypt32.INSTANCE.CertCloseStore(hCertStore, 2);

        // A failed close throws, and the field keeps its handle.
        if (!result) {
            throw new RuntimeException("Unable to close store.");
        }

        LOG.info("Closed cert store.");
    }

    @Override
    public byte[] exportCertificate(String thumbprint) {
        // Exporting through with ensures the context is freed after serialization, even when
        // export throws.
        return with(thumbprint, new Callback<byte[]>() {

            @Override
            public byte[] execute(Certificate certificate) {
                ByteBuffer buffer = certificate.export();

                byte[] data = new byte[buffer.remaining()];
                buffer.get(data);

                return data;
            }
        });
    }

    @Override
    public <T> T with(String thumbprint, Callback<T> callback) {
        // Throws before the try block when no certificate matches, so close is never reached for a
        // missing one.
        Certificate certificate = getCertificate(thumbprint);

        try {
            return callback.execute(certificate);
        }
        finally {
            certificate.close();
        }
    }

    /**
     * Returns the first match and stops enumerating. A certificate without a SHA-1 property makes
     * getIdentity throw, which ends the whole scan. A null thumbprint throws NullPointerException.
     */
    private Certificate findCertificate(String thumbprint) {
        LOG.info("Find certificate in store");

        Iterator<Certificate> certificateIterator = certificates();

        while (certificateIterator.hasNext()) {
            Certificate certificate = certificateIterator.next();

            if (thumbprint.equalsIgnoreCase(certificate.getIdentity())) {
                return certificate;
            }
        }

        return null;
    }

    @Override
    public void deleteCertificate(String thumbprint) {
        LOG.info("Delete certificate from store");

        // The delete call frees the certificate context itself, even when it fails, so the
        // context is not closed here.
        Certificate certificate = getCertificate(thumbprint);

        if (!Crypt32.INSTANCE.CertDeleteCertificateFromStore(certificate.getCertContext())) {
            throw new RuntimeException("Unable to delete certificate");
        }
    }

    private Certificate getCertificate(String thumbprint) {
        Certificate certificate = findCertificate(thumbprint);

        // Turns a missing match into an exception, so callers of this method never see null.
        if (certificate == null) {
            throw new RuntimeException("Certificate does not exist.");
        }

        return certificate;
    }

    @Override
    public void importCertificate(byte[] data) {
        LOG.info("Add certificate to store");

        // Replaces a certificate already in the store rather than failing on a duplicate.
        if (!Crypt32.INSTANCE.CertAddSerializedElementToStore(hCertStore, data, data.length,
                Crypt32.CERT_STORE_ADD_REPLACE_EXISTING, 0, 2, null, null)) {
            throw new RuntimeException("Unable to add certificate");
        }
    }

    private Pointer pointer(String text) {
        // One byte beyond the text length leaves room for the terminating zero.
        Pointer memory = new Memory(text.length() + 1);
        memory.setString(0, text);

        return memory;
    }

    /**
     * Opens the personal store and logs every identity. It then uses the current EFS key as
     * thumbprint, exports that certificate, deletes it and reimports the exported bytes before
     * closing.
     */
    public static void main(String[] args) {
        CertStore certStore = new WindowsCertStore();

        certStore.openStore("MY");

        certStore.each(new Callback<Void>() {

            @Override
            public Void execute(Certificate certificate) {
                LOG.info(certificate.getIdentity());
                return null;
            }

        });

        EFSEncryption encryption = new EFSEncryption();
        String key = encryption.currentKey();

        byte[] data = certStore.exportCertificate(key);

        // Deletion happens after the bytes are exported, so the following import restores the
        // certificate.
        certStore.deleteCertificate(key);

        certStore.importCertificate(data);

        certStore.closeStore();
    }
}
