/*
 * Wraps one native Crypt32 certificate context through JNA. It reads the display name, properties
 * and the SHA-1 hash as identity, and serializes the certificate. Property reads and serialization
 * use a two-call pattern: a first call with no buffer reports the needed size, then a buffer of
 * that size is filled. close frees the context, so a wrapper must not be used after close.
 */
package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Kernel32Util;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Iterator;

public class Certificate {

    /**
     * Passed to every Crypt32 call here; close releases it.
     */
    private Crypt32.CERT_CONTEXT certContext;

    private Crypt32      crypt32 = Crypt32.INSTANCE;

    public Certificate(Crypt32.CERT_CONTEXT certContext) {
        this.certContext = certContext;
    }

    public Crypt32.CERT_CONTEXT getCertContext() {
        return certContext;
    }

    public void close() {
        crypt32.CertFreeCertificateContext(certContext);
    }

    public String getName() {
        // The 256 passed below matches this buffer's byte size.
        Crypt32.LPSTR pszCertName = new Crypt32.LPSTR(new Memory(256));

        crypt32.CertGetNameStringA(certContext, Crypt32.CERT_NAME_SIMPLE_DISPLAY_TYPE, 0, null,
                pszCertName, 256);

        return pszCertName.getPointer().getString(0);
    }

    public Iterator<CertificateProperty> properties() {
        return new CertificatePropertyIterator(this);
    }

    public CertificateProperty getProperty(int propertyId) {
        IntBuffer cbData = IntBuffer.allocate(128);

        // A null data pointer asks only for the size, which is written into element 0 of cbData.
        if (!crypt32.CertGetCertificateContextProperty(certContext, propertyId, null, cbData)) {
            throw new RuntimeException("Unable to retrieve property.");
        }

        int cbSize = cbData.get();

        // The second call receives the exact size and writes back the number of bytes actually
        // copied.
        IntBuffer cData = IntBuffer.wrap(new int[] { cbSize });

        Pointer pvData = new Memory(cbSize);

        if (!crypt32.CertGetCertificateContextProperty(certContext, propertyId, pvData, cData)) {
            throw new RuntimeException("Unable to retrieve property.");
        }

        // Only the bytes reported by the second call are exposed.
        ByteBuffer data = pvData.getByteBuffer(0, cData.get());

        // The factory picks the property class from the id.
        return new CertificatePropertyFactory().create(propertyId, data);
    }

    public String getIdentity() {
        CertificateHashProperty property = getProperty(Crypt32.CERT_SHA1_HASH_PROP_ID,
                CertificateHashProperty.class);

        // The factory maps the SHA-1 id to CertificateHashProperty, so the value is the hash as
        // hex.
        return property != null ? property.getObject() : null;
    }

    public <T> T getProperty(int propertyId, Class<T> clazz) {
        CertificateProperty property = getProperty(propertyId);

        // Class.cast throws ClassCastException when the factory built a different type.
        return clazz.cast(property);
    }

    public ByteBuffer export() {
        System.out.println("Serializing certificate.");

        // The size from the first call sizes the buffer for the second.
        int iSize = getCertificateSize();

        return serializeCertificate(iSize);
    }

    private ByteBuffer serializeCertificate(int iSize) {
        ByteBuffer certificate = ByteBuffer.allocate(iSize);

        // Carries the buffer size in and the written size out.
        IntBuffer oSize = IntBuffer.wrap(new int[] { iSize });

        if (!crypt32.CertSerializeCertificateStoreElement(certContext, 0, certificate, oSize)) {
            System.err.println("Unable to serialize certificate");
            System.out.println((new StringBuilder("getLastError() = ")).append(
                    getLastError()).toString());
            // A failure here is reported to the caller as an exception.
            throw new RuntimeException("Unable to serialize certificate.");
        }
        return certificate;
    }

    private String getLastError() {
        int code = Kernel32.INSTANCE.GetLastError();
        return Kernel32Util.formatMessageFromLastErrorCode(code);
    }

    private int getCertificateSize() {
        // Only element 0 is read; the call writes the serialized size there.
        IntBuffer certSize = IntBuffer.allocate(128);

        if (!crypt32.CertSerializeCertificateStoreElement(certContext, 0, null, certSize)) {
            System.err.println("Unable to determine certificate size");
            throw new RuntimeException("Unable to determine certificate size.");
        }
        return certSize.get();
    }

}
