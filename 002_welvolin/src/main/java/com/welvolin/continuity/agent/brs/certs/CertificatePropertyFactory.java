/*
 * Maps a Crypt32 property id to a property object.
 */
package com.welvolin.continuity.agent.brs.certs;

import java.nio.ByteBuffer;

public class CertificatePropertyFactory {

    public CertificateProperty create(int propertyId, ByteBuffer data) {
        // The SHA-1, MD5, signature-hash, public-key-MD5 and key-identifier ids get hex-decoding
        // hash properties with their constant name as label. Key-provider info gets a plain
        // labelled property, and any other id gets an unlabelled base property.
        switch (propertyId) {
            case Crypt32.CERT_KEY_PROV_INFO_PROP_ID:
                return new CertificateProperty(propertyId, "CERT_KEY_PROV_INFO_PROP_ID", data);
            case Crypt32.CERT_SHA1_HASH_PROP_ID:
                return new CertificateHashProperty(propertyId, "CERT_SHA1_HASH_PROP_ID", data);
            case Crypt32.CERT_MD5_HASH_PROP_ID:
                return new CertificateHashProperty(propertyId, "CERT_MD5_HASH_PROP_ID", data);
            case Crypt32.CERT_SIGNATURE_HASH_PROP_ID:
                return new CertificateHashProperty(propertyId, "CERT_SIGNATURE_HASH_PROP_ID", data);
            case Crypt32.CERT_SUBJECT_PUBLIC_KEY_MD5_HASH_PROP_ID:
                return new CertificateHashProperty(propertyId, "CERT_SUBJECT_PUBLIC_KEY_MD5_HASH_PROP_ID", data);
            case Crypt32.CERT_KEY_IDENTIFIER_PROP_ID:
                return new CertificateHashProperty(propertyId, "CERT_KEY_IDENTIFIER_PROP_ID", data);
            default:
                return new CertificateProperty(propertyId, data);
        }
    }

}
