package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.Union;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

/**
 * Java mirror of crypt32 types for JNA. StdCallLibrary makes calls use stdcall, which the 32-bit
 * Windows crypto API expects; 64-bit Windows has a single convention, so there it changes nothing.
 * Each Structure copies a native struct field for field, so the field types and the getFieldOrder
 * lists decide the byte layout native code reads.
 */
public interface Crypt32 extends StdCallLibrary
{

    /**
     * Opaque handle: JNA passes it as one native pointer and never looks inside. Keep the
     * no-argument constructor, because JNA needs it to create an instance when it reads a handle
     * back from native memory or from a return value.
     */
    public static class HCRYPTPROV extends PointerType
    {
        public HCRYPTPROV(final Pointer address) { super(address); }
        public HCRYPTPROV() { super(); }
    };
    public static class HCRYPTPROV_LEGACY extends PointerType
    {
        public HCRYPTPROV_LEGACY(final Pointer address) { super(address); }
        public HCRYPTPROV_LEGACY() { super(); }
    };
    /**
     * Only a pointer. JNA does not convert a Java String for this type, so the caller supplies
     * memory that holds a NUL-terminated string.
     */
    public static class LPCSTR extends PointerType
    {
        public LPCSTR(final Pointer address) { super(address); }
        public LPCSTR() { super(); }
    };
    public static class LPSTR extends PointerType
    {
        public LPSTR(final Pointer address) { super(address); }
        public LPSTR() { super(); }
    };
    @SuppressWarnings("serial")
    public static class CERT_CHAIN extends Structure
    {
        public int cCerts;
        /**
         * A ByReference field is written as a pointer to the first element only. For several
         * blobs, allocate them with toArray(n) on the first one so they sit back to back, and keep
         * cCerts equal to n. For example, three certificates means cCerts = 3 and certs =
         * array[0].
         */
        public CRYPT_INTEGER_BLOB.ByReference certs;
        /**
         * Without ByReference this structure is embedded inline. Its full size counts toward
         * CERT_CHAIN, not just a pointer.
         */
        public CRYPT_KEY_PROV_INFO keyLocatorInfo;
        public static class ByReference extends CERT_CHAIN implements Structure.ByReference
        {
        };
        public static class ByValue extends CERT_CHAIN implements Structure.ByValue
        {
        };
        public CERT_CHAIN() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            // JNA lays fields out in this list's order, not in declaration order. Every name must
            // match a public field exactly, or JNA throws when the structure is first sized.
            // Reordering shifts the offset of every later field as native code sees it.
            return Arrays.asList(new String[]{"cCerts", "certs", "keyLocatorInfo"});
        }
        public CERT_CHAIN(final int cCerts, final CRYPT_INTEGER_BLOB.ByReference certs, final CRYPT_KEY_PROV_INFO keyLocatorInfo) {
            super();
            this.cCerts = cCerts;
            this.certs = certs;
            this.keyLocatorInfo = keyLocatorInfo;
        }
        
    };
    @SuppressWarnings("serial")
    public static class CRYPT_CREDENTIALS extends Structure
    {
        /**
         * Windows reads this as the structure's byte size, so set it from size() before the call.
         * A wrong value makes the call fail or makes it read the wrong bytes.
         */
        public int cbSize;
        public LPCSTR pszCredentialsOid;
        public LPVOID pvCredentials;
        public static class ByReference extends CRYPT_CREDENTIALS implements Structure.ByReference
        {
        };
        public static class ByValue extends CRYPT_CREDENTIALS implements Structure.ByValue
        {
        };
        public CRYPT_CREDENTIALS() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"cbSize", "pszCredentialsOid", "pvCredentials"});
        }
        public CRYPT_CREDENTIALS(final int cbSize, final LPCSTR pszCredentialsOid, final LPVOID pvCredentials) {
            super();
            this.cbSize = cbSize;
            this.pszCredentialsOid = pszCredentialsOid;
            this.pvCredentials = pvCredentials;
        }
        
    };
    public static class LPVOID extends PointerType
    {
        public LPVOID(final Pointer address) { super(address); }
        public LPVOID() { super(); }
    };

    public static class NCRYPT_KEY_HANDLE extends PointerType
    {
        public NCRYPT_KEY_HANDLE(final Pointer address) { super(address); }
        public NCRYPT_KEY_HANDLE() { super(); }
    };

    @SuppressWarnings("serial")
    public static class CRYPT_ALGORITHM_IDENTIFIER extends Structure
    {
        public LPSTR pszObjId;
        public CRYPT_INTEGER_BLOB Parameters;
        public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByReference
        {
        };
        public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByValue
        {
        };
        public CRYPT_ALGORITHM_IDENTIFIER() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"pszObjId", "Parameters"});
        }
        public CRYPT_ALGORITHM_IDENTIFIER(final LPSTR pszObjId, final CRYPT_INTEGER_BLOB Parameters) {
            super();
            this.pszObjId = pszObjId;
            this.Parameters = Parameters;
        }
        
    };

    @SuppressWarnings("serial")
    public static class CRYPT_KEY_SIGN_MESSAGE_PARA extends Structure
    {
        public int cbSize;
        public int dwMsgAndCertEncodingType;
        public CRYPT_KEY_SIGN_MESSAGE_PARA.DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public int dwKeySpec;
        public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
        public Pointer pvHashAuxInfo;
        public CRYPT_ALGORITHM_IDENTIFIER PubKeyAlgorithm;
        public static class ByReference extends CRYPT_KEY_SIGN_MESSAGE_PARA implements Structure.ByReference
        {
        };
        public static class ByValue extends CRYPT_KEY_SIGN_MESSAGE_PARA implements Structure.ByValue
        {
        };
        /**
         * Overlapping storage for either a legacy provider handle or a key handle. Both members
         * are pointer handles, so the union is one pointer wide. Use the constructor that matches
         * the handle kind so the active member is selected.
         */
        @SuppressWarnings("serial")
        public static class DUMMYUNIONNAME_union extends Union
        {
            public HCRYPTPROV hCryptProv;
            public NCRYPT_KEY_HANDLE hNCryptKey;
            public static class ByReference extends CRYPT_KEY_SIGN_MESSAGE_PARA.DUMMYUNIONNAME_union implements Structure.ByReference
            {
            };
            public static class ByValue extends CRYPT_KEY_SIGN_MESSAGE_PARA.DUMMYUNIONNAME_union implements Structure.ByValue
            {
            };
            public DUMMYUNIONNAME_union() {
                super();
            }
            public DUMMYUNIONNAME_union(final HCRYPTPROV hCryptProv)
            {
                super();
                this.hCryptProv = hCryptProv;
                // setType marks which member JNA writes to native memory. Without it JNA has no
                // active member to copy, and the handle would not reach native code.
                setType(HCRYPTPROV.class);
            }
            public DUMMYUNIONNAME_union(final NCRYPT_KEY_HANDLE hNCryptKey)
            {
                super();
                this.hNCryptKey = hNCryptKey;
                setType(NCRYPT_KEY_HANDLE.class);
            }
        };
        public CRYPT_KEY_SIGN_MESSAGE_PARA() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            // The union sits between dwMsgAndCertEncodingType and dwKeySpec. Moving it changes the
            // offset of dwKeySpec and of everything after it.
            return Arrays.asList(new String[]{"cbSize", "dwMsgAndCertEncodingType", "DUMMYUNIONNAME", "dwKeySpec",
                    "HashAlgorithm", "pvHashAuxInfo", "PubKeyAlgorithm"});
        }
        public CRYPT_KEY_SIGN_MESSAGE_PARA(final int cbSize, final int dwMsgAndCertEncodingType, final CRYPT_KEY_SIGN_MESSAGE_PARA.DUMMYUNIONNAME_union DUMMYUNIONNAME, final int dwKeySpec, final CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, final Pointer pvHashAuxInfo, final CRYPT_ALGORITHM_IDENTIFIER PubKeyAlgorithm) {
            super();
            this.cbSize = cbSize;
            this.dwMsgAndCertEncodingType = dwMsgAndCertEncodingType;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.dwKeySpec = dwKeySpec;
            this.HashAlgorithm = HashAlgorithm;
            this.pvHashAuxInfo = pvHashAuxInfo;
            this.PubKeyAlgorithm = PubKeyAlgorithm;
        }
        
    };

    /**
     * Counted byte buffer of cbData bytes starting at pbData. This one type serves for
     * certificates, algorithm parameters, serial numbers and attribute values in this interface.
     */
    public static class CRYPT_INTEGER_BLOB extends Structure
    {

        public int cbData;
        /**
         * Only the address is written. If the buffer is a JNA Memory, keep that object reachable
         * for as long as native code may read it, or the buffer can be freed underneath the call.
         */
        public Pointer pbData;

        public CRYPT_INTEGER_BLOB() {
            super();
        }

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"cbData", "pbData"});
        }

        public CRYPT_INTEGER_BLOB(final int cbData, final Pointer pbData) {
            super();
            this.cbData = cbData;
            this.pbData = pbData;
        }

        public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference
        {
        };

        public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue
        {
        };
    };

    @SuppressWarnings("serial")
    public static class CRL_ENTRY extends Structure
    {
        /**
         * Embedded inline. Only its pbData points outside the entry.
         */
        public CRYPT_INTEGER_BLOB SerialNumber;
        public FILETIME RevocationDate;
        public int cExtension;
        /**
         * Points to the first of cExtension entries, which must be contiguous in memory, for
         * example allocated with toArray.
         */
        public CERT_EXTENSION.ByReference rgExtension;
        public static class ByReference extends CRL_ENTRY implements Structure.ByReference
        {
        };
        public static class ByValue extends CRL_ENTRY implements Structure.ByValue
        {
        };
        public CRL_ENTRY() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"SerialNumber", "RevocationDate", "cExtension", "rgExtension"});
        }
        public CRL_ENTRY(final CRYPT_INTEGER_BLOB SerialNumber, final FILETIME RevocationDate, final int cExtension, final CERT_EXTENSION.ByReference rgExtension) {
            super();
            this.SerialNumber = SerialNumber;
            this.RevocationDate = RevocationDate;
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }
        
    };

    public static class LPFILETIME extends PointerType
    {
        public LPFILETIME(final Pointer address) { super(address); }
        public LPFILETIME() { super(); }
    };
    @SuppressWarnings("serial")
    public static class CERT_REVOCATION_PARA extends Structure
    {
        public int cbSize;
        public CERT_CONTEXT.ByReference pIssuerCert;
        public int cCertStore;
        /**
         * Pointer to an array of cCertStore store handles. The count and the array must agree.
         */
        public Pointer rgCertStore;
        public Pointer hCrlStore;
        public LPFILETIME pftTimeToUse;
        public static class ByReference extends CERT_REVOCATION_PARA implements Structure.ByReference
        {
        };
        public static class ByValue extends CERT_REVOCATION_PARA implements Structure.ByValue
        {
        };
        public CERT_REVOCATION_PARA() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"cbSize", "pIssuerCert", "cCertStore", "rgCertStore", "hCrlStore",
                    "pftTimeToUse"});
        }
        public CERT_REVOCATION_PARA(final int cbSize, final CERT_CONTEXT.ByReference pIssuerCert, final int cCertStore, final Pointer rgCertStore, final Pointer hCrlStore, final LPFILETIME pftTimeToUse) {
            super();
            this.cbSize = cbSize;
            this.pIssuerCert = pIssuerCert;
            this.cCertStore = cCertStore;
            this.rgCertStore = rgCertStore;
            this.hCrlStore = hCrlStore;
            this.pftTimeToUse = pftTimeToUse;
        }
        
    };

    /**
     * Native code calls this through the function pointer in CRYPT_VERIFY_MESSAGE_PARA. JNA keeps
     * a callback alive only while Java holds a reference to it, so the callback object must stay
     * reachable for the whole native call.
     */
    interface PFN_CRYPT_GET_SIGNER_CERTIFICATE extends StdCallCallback
    {
        CERT_CONTEXT apply(Pointer pvGetArg, int dwCertEncodingType,CERT_INFO pSignerId, Pointer hMsgCertStore);
    };

    @SuppressWarnings("serial")
    public static class CRYPT_VERIFY_MESSAGE_PARA extends Structure
    {
        public int cbSize;
        public int dwMsgAndCertEncodingType;
        public HCRYPTPROV_LEGACY hCryptProv;
        /**
         * Written as a native function pointer to the Java callback.
         */
        public Crypt32.PFN_CRYPT_GET_SIGNER_CERTIFICATE pfnGetSignerCertificate;
        public Pointer pvGetArg;
        public static class ByReference extends CRYPT_VERIFY_MESSAGE_PARA implements Structure.ByReference
        {
        };
        public static class ByValue extends CRYPT_VERIFY_MESSAGE_PARA implements Structure.ByValue
        {
        };
        public CRYPT_VERIFY_MESSAGE_PARA() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"cbSize", "dwMsgAndCertEncodingType", "hCryptProv",
                    "pfnGetSignerCertificate", "pvGetArg"});
        }
        public CRYPT_VERIFY_MESSAGE_PARA(final int cbSize, final int dwMsgAndCertEncodingType, final HCRYPTPROV_LEGACY hCryptProv, final Crypt32.PFN_CRYPT_GET_SIGNER_CERTIFICATE pfnGetSignerCertificate, final Pointer pvGetArg) {
            super();
            this.cbSize = cbSize;
            this.dwMsgAndCertEncodingType = dwMsgAndCertEncodingType;
            this.hCryptProv = hCryptProv;
            this.pfnGetSignerCertificate = pfnGetSignerCertificate;
            this.pvGetArg = pvGetArg;
        }

    };

    @SuppressWarnings("serial")
    public static class CRYPT_BLOB_ARRAY extends Structure
    {
        public int cBlob;
        /**
         * cBlob elements must be contiguous starting at rgBlob. Allocate them with toArray(cBlob)
         * on the first element.
         */
        public CRYPT_INTEGER_BLOB.ByReference rgBlob;
        public static class ByReference extends CRYPT_BLOB_ARRAY implements Structure.ByReference
        {
        };
        public static class ByValue extends CRYPT_BLOB_ARRAY implements Structure.ByValue
        {
        };
        public CRYPT_BLOB_ARRAY() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"cBlob", "rgBlob"});
        }
        public CRYPT_BLOB_ARRAY(final int cBlob, final CRYPT_INTEGER_BLOB.ByReference rgBlob) {
            super();
            this.cBlob = cBlob;
            this.rgBlob = rgBlob;
        }

    };
    @SuppressWarnings("serial")
    public static class CRYPT_DEFAULT_CONTEXT_MULTI_OID_PARA extends Structure
    {
        public int cOID;
        public LPSTR rgpszOID;
        public static class ByReference extends CRYPT_DEFAULT_CONTEXT_MULTI_OID_PARA implements Structure.ByReference
        {
        };
        public static class ByValue extends CRYPT_DEFAULT_CONTEXT_MULTI_OID_PARA implements Structure.ByValue
        {
        };
        public CRYPT_DEFAULT_CONTEXT_MULTI_OID_PARA() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"cOID", "rgpszOID"});
        }
        public CRYPT_DEFAULT_CONTEXT_MULTI_OID_PARA(final int cOID, final LPSTR rgpszOID) {
            super();
            this.cOID = cOID;
            this.rgpszOID = rgpszOID;
        }
        
    };

    /**
     * Has only the implicit no-argument constructor, so every field is set one by one, cbSize
     * included. Each c count field pairs with the rg pointer that follows it, and the two must
     * agree.
     */
    @SuppressWarnings("serial")
    public static class CRYPT_SIGN_MESSAGE_PARA extends Structure
    {
        public int cbSize;
        public int dwMsgEncodingType;
        public CERT_CONTEXT.ByReference pSigningCert;
        public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
        public Pointer pvHashAuxInfo;
        public int cMsgCert;
        public CERT_CONTEXT.ByReference rgpMsgCert;
        public int cMsgCrl;
        public CRL_CONTEXT.ByReference rgpMsgCrl;
        public int cAuthAttr;
        public CRYPT_ATTRIBUTE.ByReference rgAuthAttr;
        public int cUnauthAttr;
        public CRYPT_ATTRIBUTE.ByReference rgUnauthAttr;
        public int dwFlags;
        public int dwInnerContentType;
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"cbSize", "dwMsgEncodingType", "pSigningCert", "HashAlgorithm",
                    "pvHashAuxInfo", "cMsgCert", "rgpMsgCert", "cMsgCrl", "rgpMsgCrl", "cAuthAttr", "rgAuthAttr",
                    "cUnauthAttr", "rgUnauthAttr", "dwFlags", "dwInnerContentType"});
        }
        public static class ByReference extends CRYPT_SIGN_MESSAGE_PARA implements Structure.ByReference
        {
        };
        public static class ByValue extends CRYPT_SIGN_MESSAGE_PARA implements Structure.ByValue
        {
        };
    };

    @SuppressWarnings("serial")
    public static class CRYPT_ATTRIBUTE extends Structure
    {
        public LPSTR pszObjId;
        public int cValue;
        /**
         * cValue blobs must be contiguous starting at rgValue.
         */
        public CRYPT_INTEGER_BLOB.ByReference rgValue;
        public static class ByReference extends CRYPT_ATTRIBUTE implements Structure.ByReference
        {
        };
        public static class ByValue extends CRYPT_ATTRIBUTE implements Structure.ByValue
        {
        };
        public CRYPT_ATTRIBUTE() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"pszObjId", "cValue", "rgValue"});
        }
        public CRYPT_ATTRIBUTE(final LPSTR pszObjId, final int cValue, final CRYPT_INTEGER_BLOB.ByReference rgValue) {
            super();
            this.pszObjId = pszObjId;
            this.cValue = cValue;
            this.rgValue = rgValue;
        }

    };

    @SuppressWarnings("serial")
    public static class CRYPT_KEY_VERIFY_MESSAGE_PARA extends Structure
    {
        public int cbSize;
        public int dwMsgEncodingType;
        public HCRYPTPROV_LEGACY hCryptProv;
        public static class ByReference extends CRYPT_KEY_VERIFY_MESSAGE_PARA implements Structure.ByReference
        {
        };
        public static class ByValue extends CRYPT_KEY_VERIFY_MESSAGE_PARA implements Structure.ByValue
        {
        };
        public CRYPT_KEY_VERIFY_MESSAGE_PARA() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"cbSize", "dwMsgEncodingType", "hCryptProv"});
        }
        public CRYPT_KEY_VERIFY_MESSAGE_PARA(final int cbSize, final int dwMsgEncodingType, final HCRYPTPROV_LEGACY hCryptProv) {
            super();
            this.cbSize = cbSize;
            this.dwMsgEncodingType = dwMsgEncodingType;
            this.hCryptProv = hCryptProv;
        }

    };

    @SuppressWarnings("serial")
    public static class CERT_REVOCATION_STATUS extends Structure
    {
        public int cbSize;
        public int dwIndex;
        public int dwError;
        public int dwReason;
        /**
         * JNA maps a Java boolean to a 4-byte int by default, which matches the Windows BOOL here.
         * A one-byte mapping would shift dwFreshnessTime.
         */
        public boolean fHasFreshnessTime;
        public int dwFreshnessTime;
        public static class ByReference extends CERT_REVOCATION_STATUS implements Structure.ByReference
        {
        };
        public static class ByValue extends CERT_REVOCATION_STATUS implements Structure.ByValue
        {
        };
        public CERT_REVOCATION_STATUS() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"cbSize", "dwIndex", "dwError", "dwReason", "fHasFreshnessTime",
                    "dwFreshnessTime"});
        }
        public CERT_REVOCATION_STATUS(final int cbSize, final int dwIndex, final int dwError, final int dwReason, final boolean fHasFreshnessTime, final int dwFreshnessTime) {
            super();
            this.cbSize = cbSize;
            this.dwIndex = dwIndex;
            this.dwError = dwError;
            this.dwReason = dwReason;
            this.fHasFreshnessTime = fHasFreshnessTime;
            this.dwFreshnessTime = dwFreshnessTime;
        }

    };

    @SuppressWarnings("serial")
    public static class CERT_REVOCATION_CRL_INFO extends Structure
    {
        public int cbSize;
        public CRL_CONTEXT.ByReference pBaseCrlContext;
        public CRL_CONTEXT.ByReference pDeltaCrlContext;
        public CRL_ENTRY.ByReference pCrlEntry;
        /**
         * Mapped as a 4-byte int by JNA's default boolean mapping, to match the native BOOL.
         */
        public boolean fDeltaCrlEntry;
        public static class ByReference extends CERT_REVOCATION_CRL_INFO implements Structure.ByReference
        {
        };
        public static class ByValue extends CERT_REVOCATION_CRL_INFO implements Structure.ByValue
        {
        };
        public CERT_REVOCATION_CRL_INFO() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"cbSize", "pBaseCrlContext", "pDeltaCrlContext", "pCrlEntry",
                    "fDeltaCrlEntry"});
        }
        public CERT_REVOCATION_CRL_INFO(final int cbSize, final CRL_CONTEXT.ByReference pBaseCrlContext, final CRL_CONTEXT.ByReference pDeltaCrlContext, final CRL_ENTRY.ByReference pCrlEntry, final boolean fDeltaCrlEntry) {
            super();
            this.cbSize = cbSize;
            this.pBaseCrlContext = pBaseCrlContext;
            this.pDeltaCrlContext = pDeltaCrlContext;
            this.pCrlEntry = pCrlEntry;
            this.fDeltaCrlEntry = fDeltaCrlEntry;
        }

    };

    @SuppressWarnings("serial")
    public static class CRYPT_HASH_MESSAGE_PARA extends Structure
    {
        public int cbSize;
        public int dwMsgEncodingType;
        public HCRYPTPROV_LEGACY hCryptProv;
        public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
        public Pointer pvHashAuxInfo;
        public static class ByReference extends CRYPT_HASH_MESSAGE_PARA implements Structure.ByReference
        {
        };
        public static class ByValue extends CRYPT_HASH_MESSAGE_PARA implements Structure.ByValue
        {
        };
        public CRYPT_HASH_MESSAGE_PARA() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"cbSize", "dwMsgEncodingType", "hCryptProv", "HashAlgorithm",
                    "pvHashAuxInfo"});
        }
        public CRYPT_HASH_MESSAGE_PARA(final int cbSize, final int dwMsgEncodingType, final HCRYPTPROV_LEGACY hCryptProv, final CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, final Pointer pvHashAuxInfo) {
            super();
            this.cbSize = cbSize;
            this.dwMsgEncodingType = dwMsgEncodingType;
            this.hCryptProv = hCryptProv;
            this.HashAlgorithm = HashAlgorithm;
            this.pvHashAuxInfo = pvHashAuxInfo;
        }

    };

    @SuppressWarnings("serial")
    public static class CRYPT_DECRYPT_MESSAGE_PARA extends Structure
    {
        public int cbSize;
        public int dwMsgAndCertEncodingType;
        public int cCertStore;
        /**
         * Points to cCertStore store handles laid out consecutively. The count and the array must
         * agree.
         */
        public Pointer rghCertStore;
        public static class ByReference extends CRYPT_DECRYPT_MESSAGE_PARA implements Structure.ByReference
        {
        };
        public static class ByValue extends CRYPT_DECRYPT_MESSAGE_PARA implements Structure.ByValue
        {
        };
        public CRYPT_DECRYPT_MESSAGE_PARA() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"cbSize", "dwMsgAndCertEncodingType", "cCertStore", "rghCertStore"});
        }
        public CRYPT_DECRYPT_MESSAGE_PARA(final int cbSize, final int dwMsgAndCertEncodingType, final int cCertStore, final Pointer rghCertStore) {
            super();
            this.cbSize = cbSize;
            this.dwMsgAndCertEncodingType = dwMsgAndCertEncodingType;
            this.cCertStore = cCertStore;
            this.rghCertStore = rghCertStore;
        }

    };

    @SuppressWarnings("serial")
    public static class CRYPT_ENCRYPT_MESSAGE_PARA extends Structure
    {
        public int cbSize;
        public int dwMsgEncodingType;
        public HCRYPTPROV_LEGACY hCryptProv;
        public CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm;
        public Pointer pvEncryptionAuxInfo;
        public int dwFlags;
        public int dwInnerContentType;
        public static class ByReference extends CRYPT_ENCRYPT_MESSAGE_PARA implements Structure.ByReference
        {
        };
        public static class ByValue extends CRYPT_ENCRYPT_MESSAGE_PARA implements Structure.ByValue
        {
        };
        public CRYPT_ENCRYPT_MESSAGE_PARA() {
            super();
        }
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList(new String[]{"cbSize", "dwMsgEncodingType", "hCryptProv", "ContentEncryptionAlgorithm",
                    "pvEncryptionAuxInfo", "dwFlags", "dwInnerContentType"});
        }
        public CRYPT_ENCRYPT_MESSAGE_PARA(final int cbSize, final int dwMsgEncodingType, final HCRYPTPROV_LEGACY hCryptProv, final CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm, final Pointer pvEncryptionAuxInfo, final int dwFlags, final int dwInnerContentType) {
            super();
            this.cbSize = cbSize;
            this.dwMsgEncodingType = dwMsgEncodingType;
            this.hCryptProv = hCryptProv;
            this.ContentEncryptionAlgorithm = ContentEncryptionAlgorithm;
            this.pvEncryptionAuxInfo = pvEncryptionAuxInfo;
            this.dwFlags = dwFlags;
            this.dwInnerContentType = dwInnerContentType;
        }
        
    };
}
