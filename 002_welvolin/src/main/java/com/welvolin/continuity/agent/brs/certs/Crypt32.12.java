package com.welvolin.continuity.agent.brs.certs;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

/**
 * Only struct, handle and callback types are declared here. StdCallLibrary selects stdcall, the
 * calling convention the Windows crypto API uses in 32-bit processes.
 */
public interface Crypt32 extends StdCallLibrary {

    /**
     * The callbacks extend StdCallCallback so that native code calls them with stdcall as well.
     */
    interface PCRYPT_DECRYPT_PRIVATE_KEY_FUNC extends StdCallCallback {
        /**
         * The algorithm and salt are declared ByValue, so JNA reads them as struct copies in the
         * call frame rather than as pointers. args receives the pointer stored in
         * pVoidDecryptFunc.
         */
        boolean apply(CRYPT_ALGORITHM_IDENTIFIER.ByValue algo,
                CRYPT_INTEGER_BLOB.ByValue salt, Pointer data,
                IntByReference len, LPVOID args);
    }
    interface PCRYPT_ENCRYPT_PRIVATE_KEY_FUNC extends StdCallCallback {
        /**
         * Plain Structure parameters reach this callback as pointers to native structs, not as
         * copies. args receives the pointer stored in pVoidEncryptFunc.
         */
        boolean apply(CRYPT_ALGORITHM_IDENTIFIER algo,
                CRYPT_INTEGER_BLOB salt, Pointer data, IntByReference len,
                LPVOID args);
    }
    interface PCRYPT_RESOLVE_HCRYPTPROV_FUNC extends StdCallCallback {
        boolean apply(CRYPT_PRIVATE_KEY_INFO info, HCRYPTPROV prov,
                LPVOID args);
    }

    class CRYPT_ALGORITHM_IDENTIFIER extends Structure {
        /**
         * A ByValue instance is passed or embedded as a full copy. A ByReference instance is
         * passed as a single pointer to native memory.
         */
        public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByValue { }
        public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByReference { }

        public LPSTR pszObjId; // NUL-terminated ANSI string
        /**
         * Parameters is embedded inline, so this struct holds the blob's count and pointer
         * directly and not a pointer to a blob.
         */
        public Crypt32.CRYPT_INTEGER_BLOB Parameters;

        public CRYPT_ALGORITHM_IDENTIFIER() {}
        public CRYPT_ALGORITHM_IDENTIFIER(LPSTR pszObjId, Crypt32.CRYPT_INTEGER_BLOB Parameters) {
            this.pszObjId = pszObjId;
            this.Parameters = Parameters;
        }
        @Override
        protected List getFieldOrder() {
            // This list is the native memory layout. JNA places the fields in exactly this order,
            // so reordering or renaming an entry shifts every later offset and breaks each native
            // call that uses the struct. The names must match the public fields exactly.
            return Arrays.asList("pszObjId", "Parameters");
        }
    }
    class CRYPT_INTEGER_BLOB extends Structure {
        public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue { }
        public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference { }

        /**
         * cbData counts the bytes at pbData. The bytes themselves are not copied into the struct,
         * so any JNA Memory behind pbData must stay referenced while native code reads it.
         */
        public int cbData;
        public Pointer pbData;

        public CRYPT_INTEGER_BLOB() {}
        public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData) {
            this.cbData = cbData;
            this.pbData = pbData;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("cbData", "pbData");
        }
    }
    class CRYPT_BIT_BLOB extends Structure {
        public static class ByValue extends CRYPT_BIT_BLOB implements Structure.ByValue { }
        public static class ByReference extends CRYPT_BIT_BLOB implements Structure.ByReference { }

        public int cbData;
        public Pointer pbData;
        /**
         * cUnusedBits is the number of unused bits in the last byte. For example, cbData 3 and
         * cUnusedBits 4 give 3 * 8 - 4 = 20 significant bits.
         */
        public int cUnusedBits;

        public CRYPT_BIT_BLOB() {}
        public CRYPT_BIT_BLOB(int cbData, Pointer pbData, int cUnusedBits) {
            this.cbData = cbData;
            this.pbData = pbData;
            this.cUnusedBits = cUnusedBits;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("cbData", "pbData", "cUnusedBits");
        }
    }
    class CERT_EXTENSION extends Structure {
        public static class ByValue extends CERT_EXTENSION implements Structure.ByValue { }
        public static class ByReference extends CERT_EXTENSION implements Structure.ByReference { }

        public LPSTR pszObjId;
        /**
         * JNA's default mapping turns a Java boolean into a 4-byte int, which matches the Win32
         * BOOL. The field therefore keeps its 4-byte slot between pszObjId and Value.
         */
        public boolean fCritical;
        public CRYPT_INTEGER_BLOB Value;

        public CERT_EXTENSION() {}
        public CERT_EXTENSION(LPSTR pszObjId, boolean fCritical, CRYPT_INTEGER_BLOB Value) {
            this.pszObjId = pszObjId;
            this.fCritical = fCritical;
            this.Value = Value;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "fCritical", "Value");
        }
    }
    class CRYPT_ATTRIBUTE_TYPE_VALUE extends Structure {
        public static class ByValue extends CRYPT_ATTRIBUTE_TYPE_VALUE implements Structure.ByValue { }
        public static class ByReference extends CRYPT_ATTRIBUTE_TYPE_VALUE implements Structure.ByReference { }

        public LPSTR pszObjId; // NUL-terminated ANSI string
        public Crypt32.CRYPT_INTEGER_BLOB Value;

        public CRYPT_ATTRIBUTE_TYPE_VALUE() {}
        public CRYPT_ATTRIBUTE_TYPE_VALUE(LPSTR pszObjId, Crypt32.CRYPT_INTEGER_BLOB Value) {
            this.pszObjId = pszObjId;
            this.Value = Value;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "Value");
        }
    }
    class CRYPT_ATTRIBUTE extends Structure {
        public static class ByValue extends CRYPT_ATTRIBUTE implements Structure.ByValue { }
        public static class ByReference extends CRYPT_ATTRIBUTE implements Structure.ByReference { }

        public LPSTR pszObjId;
        /**
         * cValue is the element count of a contiguous array that starts at rgValue. Because the
         * field is ByReference, it occupies one pointer to the first element. A count of 0 leaves
         * nothing to read through rgValue.
         */
        public int cValue;
        public CRYPT_INTEGER_BLOB.ByReference rgValue;

        public CRYPT_ATTRIBUTE() {}
        public CRYPT_ATTRIBUTE(LPSTR pszObjId, int cValue, CRYPT_INTEGER_BLOB.ByReference rgValue) {
            this.pszObjId = pszObjId;
            this.cValue = cValue;
            this.rgValue = rgValue;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "cValue", "rgValue");
        }
    }
    class CRYPT_ATTRIBUTES extends Structure {
        public static class ByValue extends CRYPT_ATTRIBUTES implements Structure.ByValue { }
        public static class ByReference extends CRYPT_ATTRIBUTES implements Structure.ByReference { }

        public int cAttr;
        /**
         * cAttr counts the CRYPT_ATTRIBUTE elements laid out one after another from rgAttr.
         */
        public CRYPT_ATTRIBUTE.ByReference rgAttr;

        public CRYPT_ATTRIBUTES() {}
        public CRYPT_ATTRIBUTES(int cAttr, CRYPT_ATTRIBUTE.ByReference rgAttr) {
            this.cAttr = cAttr;
            this.rgAttr = rgAttr;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("cAttr", "rgAttr");
        }
    }
    class CERT_RDN_ATTR extends Structure {
        public static class ByValue extends CERT_RDN_ATTR implements Structure.ByValue { }
        public static class ByReference extends CERT_RDN_ATTR implements Structure.ByReference { }

        public LPSTR pszObjId;
        /**
         * dwValueType selects how the bytes in Value are to be interpreted.
         */
        public int dwValueType;
        public CRYPT_INTEGER_BLOB Value;

        public CERT_RDN_ATTR() {}
        public CERT_RDN_ATTR(LPSTR pszObjId, int dwValueType, CRYPT_INTEGER_BLOB Value) {
            this.pszObjId = pszObjId;
            this.dwValueType = dwValueType;
            this.Value = Value;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "dwValueType", "Value");
        }
    }
    class CERT_RDN extends Structure {
        public static class ByValue extends CERT_RDN implements Structure.ByValue { }
        public static class ByReference extends CERT_RDN implements Structure.ByReference { }

        public int cRDNAttr;
        /**
         * cRDNAttr counts the CERT_RDN_ATTR elements that start at rgRDNAttr.
         */
        public CERT_RDN_ATTR.ByReference rgRDNAttr;

        public CERT_RDN() {}
        public CERT_RDN(int cRDNAttr, CERT_RDN_ATTR.ByReference rgRDNAttr) {
            this.cRDNAttr = cRDNAttr;
            this.rgRDNAttr = rgRDNAttr;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("cRDNAttr", "rgRDNAttr");
        }
    }
    class CERT_NAME_INFO extends Structure {
        public static class ByValue extends CERT_NAME_INFO implements Structure.ByValue { }
        public static class ByReference extends CERT_NAME_INFO implements Structure.ByReference { }

        public int cRDN;
        /**
         * cRDN counts the CERT_RDN elements that start at rgRDN, and each of those carries its own
         * attribute array.
         */
        public CERT_RDN.ByReference rgRDN;

        public CERT_NAME_INFO() {}
        public CERT_NAME_INFO(int cRDN, CERT_RDN.ByReference rgRDN) {
            this.cRDN = cRDN;
            this.rgRDN = rgRDN;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("cRDN", "rgRDN");
        }
    }
    class CERT_NAME_VALUE extends Structure {
        public static class ByValue extends CERT_NAME_VALUE implements Structure.ByValue { }
        public static class ByReference extends CERT_NAME_VALUE implements Structure.ByReference { }

        /**
         * dwValueType selects how the bytes in Value are to be interpreted.
         */
        public int dwValueType;
        public CRYPT_INTEGER_BLOB Value;

        public CERT_NAME_VALUE() {}
        public CERT_NAME_VALUE(int dwValueType, CRYPT_INTEGER_BLOB Value) {
            this.dwValueType = dwValueType;
            this.Value = Value;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwValueType", "Value");
        }
    }
    class CERT_PUBLIC_KEY_INFO extends Structure {
        public static class ByValue extends CERT_PUBLIC_KEY_INFO implements Structure.ByValue { }
        public static class ByReference extends CERT_PUBLIC_KEY_INFO implements Structure.ByReference { }

        public CRYPT_ALGORITHM_IDENTIFIER Algorithm;
        public CRYPT_BIT_BLOB PublicKey;

        public CERT_PUBLIC_KEY_INFO() {}
        public CERT_PUBLIC_KEY_INFO(CRYPT_ALGORITHM_IDENTIFIER Algorithm, CRYPT_BIT_BLOB PublicKey) {
            this.Algorithm = Algorithm;
            this.PublicKey = PublicKey;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("Algorithm", "PublicKey");
        }
    }
    class CRYPT_PRIVATE_KEY_INFO extends Structure {
        public static class ByValue extends CRYPT_PRIVATE_KEY_INFO implements Structure.ByValue { }
        public static class ByReference extends CRYPT_PRIVATE_KEY_INFO implements Structure.ByReference { }

        public int Version;
        public CRYPT_ALGORITHM_IDENTIFIER Algorithm;
        public CRYPT_INTEGER_BLOB PrivateKey;
        /**
         * A null reference here is written as a NULL pointer, meaning the key has no attributes.
         */
        public CRYPT_ATTRIBUTES.ByReference pAttributes; // OPTIONAL

        public CRYPT_PRIVATE_KEY_INFO() {}
        public CRYPT_PRIVATE_KEY_INFO(int Version, CRYPT_ALGORITHM_IDENTIFIER Algorithm, CRYPT_INTEGER_BLOB PrivateKey,
                CRYPT_ATTRIBUTES.ByReference pAttributes) {
            this.Version = Version;
            this.Algorithm = Algorithm;
            this.PrivateKey = PrivateKey;
            this.pAttributes = pAttributes;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("Version", "Algorithm", "PrivateKey", "pAttributes");
        }
    }
    class CRYPT_ENCRYPTED_PRIVATE_KEY_INFO extends Structure {
        public CRYPT_ENCRYPTED_PRIVATE_KEY_INFO() {}

        public CRYPT_ENCRYPTED_PRIVATE_KEY_INFO(
                Crypt32.CRYPT_ALGORITHM_IDENTIFIER EncryptionAlgorithm,
                Crypt32.CRYPT_INTEGER_BLOB EncryptedPrivateKey) {
            this.EncryptionAlgorithm = EncryptionAlgorithm;
            this.EncryptedPrivateKey = EncryptedPrivateKey;
        }
        public static class ByValue extends CRYPT_ENCRYPTED_PRIVATE_KEY_INFO
                implements Structure.ByValue {
            public ByValue() {}
        }
        public static class ByReference extends CRYPT_ENCRYPTED_PRIVATE_KEY_INFO
                implements Structure.ByReference {}

        public CRYPT_ALGORITHM_IDENTIFIER EncryptionAlgorithm;
        public CRYPT_INTEGER_BLOB EncryptedPrivateKey;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("EncryptionAlgorithm", "EncryptedPrivateKey");
        }
    }
    class CRYPT_PKCS8_IMPORT_PARAMS extends Structure {
        public static class ByValue extends CRYPT_PKCS8_IMPORT_PARAMS implements Structure.ByValue { }
        public static class ByReference extends CRYPT_PKCS8_IMPORT_PARAMS implements Structure.ByReference { }

        public CRYPT_INTEGER_BLOB PrivateKey;
        /**
         * A callback object stored here must stay reachable from Java for as long as native code
         * may call it. Once JNA collects the Java object, it frees the native stub behind it.
         */
        public PCRYPT_RESOLVE_HCRYPTPROV_FUNC pResolvehCryptProvFunc;
        /**
         * This pointer is handed back unchanged as the args argument of pResolvehCryptProvFunc.
         */
        public LPVOID pVoidResolveFunc;
        public PCRYPT_DECRYPT_PRIVATE_KEY_FUNC pDecryptPrivateKeyFunc;
        /**
         * This pointer is handed back unchanged as the args argument of pDecryptPrivateKeyFunc.
         */
        public LPVOID pVoidDecryptFunc;

        public CRYPT_PKCS8_IMPORT_PARAMS() {}
        public CRYPT_PKCS8_IMPORT_PARAMS(CRYPT_INTEGER_BLOB PrivateKey, PCRYPT_RESOLVE_HCRYPTPROV_FUNC pResolvehCryptProvFunc,
                LPVOID pVoidResolveFunc, PCRYPT_DECRYPT_PRIVATE_KEY_FUNC pDecryptPrivateKeyFunc,
                LPVOID pVoidDecryptFunc) {
            this.PrivateKey = PrivateKey;
            this.pResolvehCryptProvFunc = pResolvehCryptProvFunc;
            this.pVoidResolveFunc = pVoidResolveFunc;
            this.pDecryptPrivateKeyFunc = pDecryptPrivateKeyFunc;
            this.pVoidDecryptFunc = pVoidDecryptFunc;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("PrivateKey", "pResolvehCryptProvFunc", "pVoidResolveFunc", "pDecryptPrivateKeyFunc", "pVoidDecryptFunc");
        }
    }
    class CRYPT_PKCS8_EXPORT_PARAMS extends Structure {
        public static class ByValue extends CRYPT_PKCS8_EXPORT_PARAMS implements Structure.ByValue { }
        public static class ByReference extends CRYPT_PKCS8_EXPORT_PARAMS implements Structure.ByReference { }

        public HCRYPTPROV hCryptProv;
        public int dwKeySpec;
        public LPSTR pszPrivateKeyObjId;
        public PCRYPT_ENCRYPT_PRIVATE_KEY_FUNC pEncryptPrivateKeyFunc;
        /**
         * This pointer is handed back unchanged as the args argument of pEncryptPrivateKeyFunc.
         */
        public LPVOID pVoidEncryptFunc;

        public CRYPT_PKCS8_EXPORT_PARAMS() {}
        public CRYPT_PKCS8_EXPORT_PARAMS(HCRYPTPROV hCryptProv, int dwKeySpec, LPSTR pszPrivateKeyObjId,
                PCRYPT_ENCRYPT_PRIVATE_KEY_FUNC pEncryptPrivateKeyFunc, LPVOID pVoidEncryptFunc) {
            this.hCryptProv = hCryptProv;
            this.dwKeySpec = dwKeySpec;
            this.pszPrivateKeyObjId = pszPrivateKeyObjId;
            this.pEncryptPrivateKeyFunc = pEncryptPrivateKeyFunc;
            this.pVoidEncryptFunc = pVoidEncryptFunc;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("hCryptProv", "dwKeySpec", "pszPrivateKeyObjId", "pEncryptPrivateKeyFunc", "pVoidEncryptFunc");
        }
    }
    class CERT_INFO extends Structure {
        public static class ByValue extends CERT_INFO implements Structure.ByValue { }
        public static class ByReference extends CERT_INFO implements Structure.ByReference { }

        public int dwVersion;
        public CRYPT_INTEGER_BLOB SerialNumber;
        public CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm;
        public CRYPT_INTEGER_BLOB Issuer;
        public FILETIME NotBefore;
        public FILETIME NotAfter;
        public CRYPT_INTEGER_BLOB Subject;
        public CERT_PUBLIC_KEY_INFO SubjectPublicKeyInfo; // non-pointer struct
        public CRYPT_BIT_BLOB IssuerUniqueId;
        public CRYPT_BIT_BLOB SubjectUniqueId;
        public int cExtension;
        /**
         * cExtension counts the CERT_EXTENSION elements that start at rgExtension.
         */
        public CERT_EXTENSION.ByReference rgExtension;
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwVersion", "SerialNumber", "SignatureAlgorithm", "Issuer", "NotBefore",
                    "NotAfter", "Subject", "SubjectPublicKeyInfo", "IssuerUniqueId", "SubjectUniqueId",
                    "cExtension", "rgExtension");
        }
    }
    class CRL_ENTRY extends Structure {
        public static class ByValue extends CRL_ENTRY implements Structure.ByValue { }
        public static class ByReference extends CRL_ENTRY implements Structure.ByReference { }

        public CRYPT_INTEGER_BLOB SerialNumber;
        public FILETIME RevocationDate;
        public int cExtension;
        public CERT_EXTENSION.ByReference rgExtension;

        public CRL_ENTRY() {}
        public CRL_ENTRY(CRYPT_INTEGER_BLOB SerialNumber, FILETIME RevocationDate, int cExtension,
                CERT_EXTENSION.ByReference rgExtension) {
            this.SerialNumber = SerialNumber;
            this.RevocationDate = RevocationDate;
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("SerialNumber", "RevocationDate", "cExtension", "rgExtension");
        }
    }
    class CRL_INFO extends Structure {
        public static class ByValue extends CRL_INFO implements Structure.ByValue { }
        public static class ByReference extends CRL_INFO implements Structure.ByReference { }

        public int dwVersion;
        public CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm;
        public CRYPT_INTEGER_BLOB Issuer;
        public FILETIME ThisUpdate;
        public FILETIME NextUpdate;
        public int cCRLEntry;
        /**
         * cCRLEntry counts the CRL_ENTRY elements at rgCRLEntry. Each entry carries its own
         * extension array.
         */
        public CRL_ENTRY.ByReference rgCRLEntry;
        public int cExtension;
        public CERT_EXTENSION.ByReference rgExtension;

        public CRL_INFO() {}
        public CRL_INFO(int dwVersion, CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm, CRYPT_INTEGER_BLOB Issuer,
                FILETIME ThisUpdate, FILETIME NextUpdate, int cCRLEntry, CRL_ENTRY.ByReference rgCRLEntry,
                int cExtension, CERT_EXTENSION.ByReference rgExtension) {
            this.dwVersion = dwVersion;
            this.SignatureAlgorithm = SignatureAlgorithm;
            this.Issuer = Issuer;
            this.ThisUpdate = ThisUpdate;
            this.NextUpdate = NextUpdate;
            this.cCRLEntry = cCRLEntry;
            this.rgCRLEntry = rgCRLEntry;
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwVersion", "SignatureAlgorithm", "Issuer", "ThisUpdate", "NextUpdate",
                    "cCRLEntry", "rgCRLEntry", "cExtension", "rgExtension");
        }
    }
    class CERT_OR_CRL_BLOB extends Structure {
        public static class ByValue extends CERT_OR_CRL_BLOB implements Structure.ByValue { }
        public static class ByReference extends CERT_OR_CRL_BLOB implements Structure.ByReference { }

        /**
         * dwChoice tells whether the bytes at pbEncoded are a certificate or a CRL. cbEncoded is
         * their length in bytes.
         */
        public int dwChoice;
        public int cbEncoded;
        public Pointer pbEncoded;

        public CERT_OR_CRL_BLOB() {}
        public CERT_OR_CRL_BLOB(int dwChoice, int cbEncoded, Pointer pbEncoded) {
            this.dwChoice = dwChoice;
            this.cbEncoded = cbEncoded;
            this.pbEncoded = pbEncoded;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwChoice", "cbEncoded", "pbEncoded");
        }
    }
    class CERT_OR_CRL_BUNDLE extends Structure {
        public static class ByValue extends CERT_OR_CRL_BUNDLE implements Structure.ByValue { }
        public static class ByReference extends CERT_OR_CRL_BUNDLE implements Structure.ByReference { }

        public int cItem;
        /**
         * cItem counts the CERT_OR_CRL_BLOB elements that start at rgItem.
         */
        public CERT_OR_CRL_BLOB.ByReference rgItem;

        public CERT_OR_CRL_BUNDLE() {}
        public CERT_OR_CRL_BUNDLE(int cItem, CERT_OR_CRL_BLOB.ByReference rgItem) {
            this.cItem = cItem;
            this.rgItem = rgItem;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("cItem", "rgItem");
        }
    }
    class CERT_REQUEST_INFO extends Structure {
        public static class ByValue extends CERT_REQUEST_INFO implements Structure.ByValue { }
        public static class ByReference extends CERT_REQUEST_INFO implements Structure.ByReference { }

        public int dwVersion;
        public CRYPT_INTEGER_BLOB Subject;
        public CERT_PUBLIC_KEY_INFO SubjectPublicKeyInfo;  // non-ptr struct
        public int cAttribute;
        /**
         * cAttribute counts the CRYPT_ATTRIBUTE elements that start at rgAttribute.
         */
        public CRYPT_ATTRIBUTE.ByReference rgAttribute;

        public CERT_REQUEST_INFO() {}
        public CERT_REQUEST_INFO(int dwVersion, CRYPT_INTEGER_BLOB Subject, CERT_PUBLIC_KEY_INFO SubjectPublicKeyInfo,
                int cAttribute, CRYPT_ATTRIBUTE.ByReference rgAttribute) {
            this.dwVersion = dwVersion;
            this.Subject = Subject;
            this.SubjectPublicKeyInfo = SubjectPublicKeyInfo;
            this.cAttribute = cAttribute;
            this.rgAttribute = rgAttribute;
        }
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwVersion", "Subject", "SubjectPublicKeyInfo", "cAttribute", "rgAttribute");
        }
    }
    /**
     * LPSTR holds only an address. JNA does no string conversion for this type, so the caller owns
     * the NUL-terminated bytes and must keep them alive.
     */
    class LPSTR extends PointerType {
        public LPSTR(Pointer address) {
            super(address);
        }
        public LPSTR() {
            super();
        }
    }
    /**
     * LPVOID is an opaque pointer-sized value. Native code passes it through without reading it.
     */
    class LPVOID extends PointerType {
        public LPVOID(Pointer address) {
            super(address);
        }
        public LPVOID() {
            super();
        }
    }
    class FILETIME extends PointerType {
        public FILETIME(Pointer address) {
            super(address);
        }
        public FILETIME() {
            super();
        }
    }
    // HCRYPTPROV is ULONG_PTR
    class HCRYPTPROV extends PointerType {
        /**
         * The handle value travels as the address, so its width follows the process: 4 bytes on
         * 32-bit and 8 on 64-bit, the same as ULONG_PTR.
         */
        public HCRYPTPROV(Pointer address) {
            super(address);
        }
        public HCRYPTPROV() {
            super();
        }
    }
}
