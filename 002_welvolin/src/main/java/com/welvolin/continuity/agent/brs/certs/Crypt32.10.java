package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.Callback;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.win32.StdCallLibrary;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * JNA interface for crypt32.dll — the Windows Crypto API.
 *
 * <p>Many functions come in two overloads: a {@code @Deprecated} one taking {@code Pointer}/by-reference
 * arguments and one taking {@link IntBuffer}/{@link ByteBuffer} or arrays.
 */
public interface Crypt32 extends StdCallLibrary {

    // -------------------------------------------------------------------------
    // Supporting native types
    // -------------------------------------------------------------------------

    public static class PHCRYPTASYNC extends PointerType {
        /**
         * Wraps a NULL pointer, which JNA passes as native NULL. CryptCreateAsyncHandle writes the
         * new handle through the wrapped address, so for that call it must reference writable
         * pointer-sized memory.
         */
        public PHCRYPTASYNC() {}
        public PHCRYPTASYNC(Pointer p) { super(p); }
    }

    public interface VOID extends Callback {
        int apply(LPVOID p0);
    }

    /**
     * The int fields carry 32-bit DWORD and ALG_ID values, so values at or above 0x80000000 read
     * as negative in Java; 0x80000000 becomes -2147483648, and masking with 0xFFFFFFFFL gives the
     * unsigned value. Pointer fields follow the platform width, so on 64-bit JNA pads after Algid
     * and after cbOID: 4 + 4 + 8 + 4 + 4 = 24 bytes, against 16 on 32-bit.
     */
    public static class CMS_KEY_INFO extends Structure {
        public int dwVersion;
        public int Algid;
        public Pointer pbOID;
        public int cbOID;

        public CMS_KEY_INFO() {}
        public CMS_KEY_INFO(int dwVersion, int Algid, Pointer pbOID, int cbOID) {
            this.dwVersion = dwVersion;
            this.Algid = Algid;
            this.pbOID = pbOID;
            this.cbOID = cbOID;
        }


        public static class ByReference extends CMS_KEY_INFO implements Structure.ByReference {}
        public static class ByValue extends CMS_KEY_INFO implements Structure.ByValue {}

        /**
         * JNA lays out fields in exactly this order, which must match the native declaration,
         * because native code reads by offset. Each name must match a public field spelled the
         * same way, or JNA fails when it first computes the layout. The same rule holds for every
         * getFieldOrder in this interface.
         */
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("dwVersion", "Algid", "pbOID", "cbOID");
        }
    }

    /**
     * Ints and pointers alternate here, so on 64-bit each int is followed by 4 bytes of padding.
     * That gives offsets 0, 8, 16, 24, 32 and a size of 40 bytes, against 20 on 32-bit.
     * cbInnerString and cbOuterString are the byte counts readable through the pointers before
     * them.
     */
    public static class HMAC_INFO extends Structure {
        public int HashAlgid;
        public Pointer pbInnerString;
        public int cbInnerString;
        public Pointer pbOuterString;
        public int cbOuterString;

        public HMAC_INFO() {}
        public HMAC_INFO(int HashAlgid, Pointer pbInnerString, int cbInnerString,
                         Pointer pbOuterString, int cbOuterString) {
            this.HashAlgid = HashAlgid;
            this.pbInnerString = pbInnerString;
            this.cbInnerString = cbInnerString;
            this.pbOuterString = pbOuterString;
            this.cbOuterString = cbOuterString;
        }


        public static class ByReference extends HMAC_INFO implements Structure.ByReference {}
        public static class ByValue extends HMAC_INFO implements Structure.ByValue {}

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("HashAlgid", "pbInnerString", "cbInnerString", "pbOuterString", "cbOuterString");
        }
    }

    public static class CRYPT_CREDENTIALS extends Structure {
        /**
         * The native side reads cbSize as this structure's own byte size, so set it to size()
         * before passing; the no-argument constructor leaves it 0. On 64-bit that is 4 + 4 padding
         * + 8 + 8 = 24 bytes.
         */
        public int cbSize;
        public LPCSTR pszCredentialsOid;
        public LPVOID pvCredentials;

        public CRYPT_CREDENTIALS() {}
        public CRYPT_CREDENTIALS(int cbSize, LPCSTR pszCredentialsOid, LPVOID pvCredentials) {
            this.cbSize = cbSize;
            this.pszCredentialsOid = pszCredentialsOid;
            this.pvCredentials = pvCredentials;
        }


        public static class ByReference extends CRYPT_CREDENTIALS implements Structure.ByReference {}
        public static class ByValue extends CRYPT_CREDENTIALS implements Structure.ByValue {}

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("cbSize", "pszCredentialsOid", "pvCredentials");
        }
    }

    public static class CRYPT_URL_ARRAY extends Structure {
        public int cUrl;
        public LPWSTR rgwszUrl;

        public CRYPT_URL_ARRAY() {}
        public CRYPT_URL_ARRAY(int cUrl, LPWSTR rgwszUrl) {
            this.cUrl = cUrl;
            this.rgwszUrl = rgwszUrl;
        }


        public static class ByReference extends CRYPT_URL_ARRAY implements Structure.ByReference {}
        public static class ByValue extends CRYPT_URL_ARRAY implements Structure.ByValue {}

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("cUrl", "rgwszUrl");
        }
    }

    /**
     * Both members are embedded inline rather than pointed to, so the size is the two nested
     * structures plus alignment.
     */
    public static class CERT_PUBLIC_KEY_INFO extends Structure {
        public CRYPT_ALGORITHM_IDENTIFIER Algorithm;
        public CRYPT_BIT_BLOB PublicKey;

        public CERT_PUBLIC_KEY_INFO() {}
        public CERT_PUBLIC_KEY_INFO(CRYPT_ALGORITHM_IDENTIFIER Algorithm, CRYPT_BIT_BLOB PublicKey) {
            this.Algorithm = Algorithm;
            this.PublicKey = PublicKey;
        }


        public static class ByReference extends CERT_PUBLIC_KEY_INFO implements Structure.ByReference {}
        public static class ByValue extends CERT_PUBLIC_KEY_INFO implements Structure.ByValue {}

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("Algorithm", "PublicKey");
        }
    }

    public static class CERT_CHAIN extends Structure {
        public int cCerts;
        /**
         * A ByReference-typed field is laid out as a single native pointer, while keyLocatorInfo,
         * declared with the plain structure type, is embedded inline with all its own fields.
         * Swapping either form changes this structure's size and every later offset.
         */
        public CRYPT_INTEGER_BLOB.ByReference certs;
        public CRYPT_KEY_PROV_INFO keyLocatorInfo;

        public CERT_CHAIN() {}
        public CERT_CHAIN(int cCerts, CRYPT_INTEGER_BLOB.ByReference certs,
                          CRYPT_KEY_PROV_INFO keyLocatorInfo) {
            this.cCerts = cCerts;
            this.certs = certs;
            this.keyLocatorInfo = keyLocatorInfo;
        }

        public static class ByReference extends CERT_CHAIN implements Structure.ByReference {}
        public static class ByValue extends CERT_CHAIN implements Structure.ByValue {}
        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("cCerts", "certs", "keyLocatorInfo");
        }
    }

    /**
     * Carries only an address. The memory must hold UTF-16LE text ending in a two-byte NUL, so
     * "abc" needs 8 bytes.
     */
    public static class LPCWSTR extends PointerType {
        public LPCWSTR() {}
        public LPCWSTR(Pointer p) { super(p); }
    }

    public static class HCRYPTASYNC extends PointerType {
        public HCRYPTASYNC() {}
        public HCRYPTASYNC(Pointer p) { super(p); }
    }

    public static class LPSTR extends PointerType {
        public LPSTR() {}
        public LPSTR(Pointer p) { super(p); }
    }

    /**
     * Narrow counterpart of LPCWSTR with a one-byte NUL, so "abc" needs 4 bytes.
     */
    public static class LPCSTR extends PointerType {
        public LPCSTR() {}
        public LPCSTR(Pointer p) { super(p); }
    }

    public static class LPVOID extends PointerType {
        public LPVOID() {}
        public LPVOID(Pointer p) { super(p); }
    }

    public static class LPFILETIME extends PointerType {
        public LPFILETIME() {}
        public LPFILETIME(Pointer p) { super(p); }
    }

    public static class HCRYPTPROV_LEGACY extends PointerType {
        public HCRYPTPROV_LEGACY() {}

        public HCRYPTPROV_LEGACY(Pointer p) {
            super(p);
        }
    }

    /**
     * StdCallCallback makes JNA invoke this with the stdcall (WINAPI) convention the native
     * library uses. On 32-bit Windows a mismatched convention unbalances the stack; 64-bit Windows
     * has a single convention.
     */
    public interface PFN_CRYPT_ASYNC_PARAM_FREE_FUNC extends StdCallLibrary.StdCallCallback {
        VOID apply(LPSTR pszParamOid, LPVOID pvParam);
    }

    /**
     * Returning true asks the pending retrieval to stop.
     */
    public interface PFN_CRYPT_CANCEL_RETRIEVAL extends StdCallLibrary.StdCallCallback {
        boolean apply(int dwFlags, Pointer pvArg);
    }

    // =========================================================================
    // CryptDecodeMessage
    // =========================================================================

    public boolean CryptDecodeMessage(
            int dwMsgTypeFlags,
            CRYPT_DECRYPT_MESSAGE_PARA pDecryptPara,
            CRYPT_VERIFY_MESSAGE_PARA pVerifyPara,
            int dwSignerIndex,
            byte[] pbEncodedBlob,
            int cbEncodedBlob,
            int dwPrevInnerContentType,
            IntBuffer pdwMsgType,
            IntBuffer pdwInnerContentType,
            ByteBuffer pbDecoded,
            IntBuffer pcbDecoded,
            CERT_CONTEXT ppXchgCert,
            CERT_CONTEXT ppSignerCert
    );

    // =========================================================================
    // CryptHashMessage
    // =========================================================================

    @Deprecated
    public boolean CryptHashMessage(
            CRYPT_HASH_MESSAGE_PARA pHashPara,
            boolean fDetachedHash,
            int cToBeHashed,
            com.sun.jna.ptr.PointerByReference rgpbToBeHashed,
            com.sun.jna.ptr.IntByReference rgcbToBeHashed,
            Pointer pbHashedBlob,
            com.sun.jna.ptr.IntByReference pcbHashedBlob,
            Pointer pbComputedHash,
            com.sun.jna.ptr.IntByReference pcbComputedHash
    );

    /**
     * pcbHashedBlob and pcbComputedHash are in/out. On entry element 0 holds the capacity of the
     * matching buffer, and on return the bytes written. A null output buffer returns only the
     * required size, so callers usually call once to size and once to fill. If the capacity is too
     * small the call returns false and the count holds the required size. rgcbToBeHashed and
     * rgpbToBeHashed each need cToBeHashed entries, one length per data pointer.
     */
    public boolean CryptHashMessage(
            CRYPT_HASH_MESSAGE_PARA pHashPara,
            boolean fDetachedHash,
            int cToBeHashed,
            com.sun.jna.ptr.PointerByReference rgpbToBeHashed,
            IntBuffer rgcbToBeHashed,
            ByteBuffer pbHashedBlob,
            IntBuffer pcbHashedBlob,
            ByteBuffer pbComputedHash,
            IntBuffer pcbComputedHash
    );

    // =========================================================================
    // CryptVerifyMessageHash
    // =========================================================================

    @Deprecated
    public boolean CryptVerifyMessageHash(
            CRYPT_HASH_MESSAGE_PARA pHashPara,
            Pointer pbHashedBlob,
            int cbHashedBlob,
            Pointer pbToBeHashed,
            com.sun.jna.ptr.IntByReference pcbToBeHashed,
            Pointer pbComputedHash,
            com.sun.jna.ptr.IntByReference pcbComputedHash
    );

    public boolean CryptVerifyMessageHash(
            CRYPT_HASH_MESSAGE_PARA pHashPara,
            ByteBuffer pbHashedBlob,
            int cbHashedBlob,
            ByteBuffer pbToBeHashed,
            IntBuffer pcbToBeHashed,
            ByteBuffer pbComputedHash,
            IntBuffer pcbComputedHash
    );

    // =========================================================================
    // CryptVerifyDetachedMessageHash
    // =========================================================================

    @Deprecated
    public boolean CryptVerifyDetachedMessageHash(
            CRYPT_HASH_MESSAGE_PARA pHashPara,
            Pointer pbDetachedHashBlob,
            int cbDetachedHashBlob,
            int cToBeHashed,
            com.sun.jna.ptr.PointerByReference rgpbToBeHashed,
            com.sun.jna.ptr.IntByReference rgcbToBeHashed,
            Pointer pbComputedHash,
            com.sun.jna.ptr.IntByReference pcbComputedHash
    );

    public boolean CryptVerifyDetachedMessageHash(
            CRYPT_HASH_MESSAGE_PARA pHashPara,
            ByteBuffer pbDetachedHashBlob,
            int cbDetachedHashBlob,
            int cToBeHashed,
            com.sun.jna.ptr.PointerByReference rgpbToBeHashed,
            IntBuffer rgcbToBeHashed,
            ByteBuffer pbComputedHash,
            IntBuffer pcbComputedHash
    );

    // =========================================================================
    // Key message functions
    // =========================================================================

    @Deprecated
    public boolean CryptSignMessageWithKey(
            CRYPT_KEY_SIGN_MESSAGE_PARA pSignPara,
            Pointer pbToBeSigned,
            int cbToBeSigned,
            Pointer pbSignedBlob,
            com.sun.jna.ptr.IntByReference pcbSignedBlob
    );

    /**
     * cbToBeSigned is the count the native side reads, so it must not exceed pbToBeSigned.length.
     * JNA copies the array to native memory for the duration of the call only.
     */
    public boolean CryptSignMessageWithKey(
            CRYPT_KEY_SIGN_MESSAGE_PARA pSignPara,
            byte[] pbToBeSigned,
            int cbToBeSigned,
            ByteBuffer pbSignedBlob,
            IntBuffer pcbSignedBlob
    );

    @Deprecated
    public boolean CryptVerifyMessageSignatureWithKey(
            CRYPT_KEY_VERIFY_MESSAGE_PARA pVerifyPara,
            CERT_PUBLIC_KEY_INFO pPublicKeyInfo,
            Pointer pbSignedBlob,
            int cbSignedBlob,
            Pointer pbDecoded,
            com.sun.jna.ptr.IntByReference pcbDecoded
    );

    public boolean CryptVerifyMessageSignatureWithKey(
            CRYPT_KEY_VERIFY_MESSAGE_PARA pVerifyPara,
            CERT_PUBLIC_KEY_INFO pPublicKeyInfo,
            byte[] pbSignedBlob,
            int cbSignedBlob,
            ByteBuffer pbDecoded,
            IntBuffer pcbDecoded
    );

    // =========================================================================
    // Certificate store
    // CertOpenSystemStoreW returns HCERTSTORE = void*, so return Pointer directly.
    // =========================================================================

    public Pointer CertOpenSystemStoreA(HCRYPTPROV_LEGACY hProv, LPCSTR szSubsystemProtocol);

    /**
     * Returns the HCERTSTORE as a raw Pointer; NULL means the store could not be opened. The W
     * form takes UTF-16 store names such as "MY" or "ROOT", and the A form takes narrow ones.
     */
    public Pointer CertOpenSystemStoreW(HCRYPTPROV_LEGACY hProv, LPCWSTR szSubsystemProtocol);

    @Deprecated public boolean CertAddEncodedCertificateToSystemStoreA(LPCSTR szCertStoreName, Pointer pbCertEncoded, int cbCertEncoded);

    public boolean CertAddEncodedCertificateToSystemStoreA(LPCSTR szCertStoreName, byte[] pbCertEncoded, int cbCertEncoded);

    @Deprecated public boolean CertAddEncodedCertificateToSystemStoreW(LPCWSTR szCertStoreName, Pointer pbCertEncoded, int cbCertEncoded);

    public boolean CertAddEncodedCertificateToSystemStoreW(LPCWSTR szCertStoreName, byte[] pbCertEncoded, int cbCertEncoded);

    // =========================================================================
    // FindCertsByIssuer
    // =========================================================================

    @Deprecated
    public NativeLong FindCertsByIssuer(CERT_CHAIN pCertChains, com.sun.jna.ptr.IntByReference pcCertChains, com.sun.jna.ptr.IntByReference pcbCertChains, Pointer pCertChains1, int cCertChains, LPCWSTR pszPurpose, int dwKeySpec);

    /**
     * The HRESULT comes back in a 32-bit NativeLong; 0 is S_OK and negative values are failures.
     */
    public NativeLong FindCertsByIssuer(CERT_CHAIN pCertChains, IntBuffer pcCertChains, IntBuffer pcbCertChains, ByteBuffer pCertChains1, int cCertChains, LPCWSTR pszPurpose, int dwKeySpec);

    // =========================================================================
    // CryptQueryObject
    // =========================================================================

    @Deprecated
    public boolean CryptQueryObject(int dwObjectType, Pointer pvObject, int dwExpectedContentTypeFlags, int dwExpectedFormatTypeFlags, int dwFlags, com.sun.jna.ptr.IntByReference pdwMsgAndCertEncodingType, com.sun.jna.ptr.IntByReference pdwContentType, com.sun.jna.ptr.IntByReference pdwFormatType, Pointer phCertStore, Pointer phMsg, com.sun.jna.ptr.PointerByReference ppvContext);

    /**
     * dwObjectType decides what pvObject points at: a NUL-terminated UTF-16 file name for
     * CERT_QUERY_OBJECT_FILE, or a CRYPT_DATA_BLOB for CERT_QUERY_OBJECT_BLOB. Each output
     * argument may be null when that result is not wanted.
     */
    public boolean CryptQueryObject(int dwObjectType, Pointer pvObject, int dwExpectedContentTypeFlags, int dwExpectedFormatTypeFlags, int dwFlags, IntBuffer pdwMsgAndCertEncodingType, IntBuffer pdwContentType, IntBuffer pdwFormatType, Pointer phCertStore, Pointer phMsg, com.sun.jna.ptr.PointerByReference ppvContext);

    // =========================================================================
    // Memory allocation
    // =========================================================================

    public LPVOID CryptMemAlloc(NativeLong size);

    /**
     * Memory from CryptMemAlloc or CryptMemRealloc is released only with CryptMemFree. NativeLong
     * is 32 bits on Windows even in 64-bit processes, so sizes above 0x7FFFFFFF cannot be given as
     * positive values.
     */
    public LPVOID CryptMemRealloc(LPVOID pv, NativeLong size);

    public VOID CryptMemFree(LPVOID pv);

    // =========================================================================
    // Async retrieval
    // =========================================================================

    public boolean CryptCreateAsyncHandle(int dwFlags, PHCRYPTASYNC phAsync);

    /**
     * JNA keeps a callback's native stub alive only while the Java object is reachable. Hold
     * pfnFree in a strong reference for as long as the handle may call it, up to
     * CryptCloseAsyncHandle.
     */
    public boolean CryptSetAsyncParam(HCRYPTASYNC hAsync, LPSTR pszParamOid, LPVOID pvParam, PFN_CRYPT_ASYNC_PARAM_FREE_FUNC pfnFree);

    public boolean CryptGetAsyncParam(HCRYPTASYNC hAsync, LPSTR pszParamOid, LPVOID ppvParam, Pointer ppfnFree);

    public boolean CryptCloseAsyncHandle(HCRYPTASYNC hAsync);

    public boolean CryptRetrieveObjectByUrlA(LPCSTR pszUrl, LPCSTR pszObjectOid, int dwRetrievalFlags, int dwTimeout, LPVOID ppvObject, HCRYPTASYNC hAsyncRetrieve, CRYPT_CREDENTIALS pCredentials, LPVOID pvVerify, CRYPT_RETRIEVE_AUX_INFO pAuxInfo);

    public boolean CryptRetrieveObjectByUrlW(LPCWSTR pszUrl, LPCSTR pszObjectOid, int dwRetrievalFlags, int dwTimeout, LPVOID ppvObject, HCRYPTASYNC hAsyncRetrieve, CRYPT_CREDENTIALS pCredentials, LPVOID pvVerify, CRYPT_RETRIEVE_AUX_INFO pAuxInfo);

    /**
     * Keep pfnCancel strongly referenced until CryptUninstallCancelRetrieval, or the garbage
     * collector can reclaim it while native code may still call it.
     */
    public boolean CryptInstallCancelRetrieval(PFN_CRYPT_CANCEL_RETRIEVAL pfnCancel, Pointer pvArg, int dwFlags, Pointer pvReserved);

    public boolean CryptUninstallCancelRetrieval(int dwFlags, Pointer pvReserved);

    public boolean CryptCancelAsyncRetrieval(HCRYPTASYNC hAsync);

    // =========================================================================
    // URL info
    // =========================================================================

    @Deprecated
    public boolean CryptGetObjectUrl(LPCSTR pszUrlOid, LPVOID pvPara, int dwFlags, CRYPT_URL_ARRAY pUrlArray, com.sun.jna.ptr.IntByReference pcbUrlArray, CRYPT_URL_INFO pUrlInfo, com.sun.jna.ptr.IntByReference pcbUrlInfo, LPVOID pvReserved);

    public boolean CryptGetObjectUrl(LPCSTR pszUrlOid, LPVOID pvPara, int dwFlags, CRYPT_URL_ARRAY pUrlArray, IntBuffer pcbUrlArray, CRYPT_URL_INFO pUrlInfo, IntBuffer pcbUrlInfo, LPVOID pvReserved);

    // =========================================================================
    // TimeValid object functions
    // =========================================================================

    public boolean CryptGetTimeValidObject(LPCSTR pszTimeValidOid, LPVOID pvObject, CERT_CONTEXT pChainContext, LPFILETIME pTime, int dwFlags, int dwTimeoutMilliseconds, LPVOID phObject, CRYPT_CREDENTIALS pCredentials, CRYPT_GET_TIME_VALID_OBJECT_EXTRA_INFO pCryptGetTimeValidObjectExtra);

    public boolean CryptFlushTimeValidObject(LPCSTR pszTimeValidOid, LPVOID pvObject, CERT_CONTEXT pChainContext, int dwExpirySeconds, LPVOID pvReserved);

    // =========================================================================
    // DPAPI — CryptProtectData / CryptUnprotectData
    // =========================================================================

    public boolean CryptProtectData(CRYPT_INTEGER_BLOB pDataIn, LPCWSTR szDataDescr, CRYPT_INTEGER_BLOB pOptionalEntropy, PVOID pvReserved, CRYPTPROTECT_PROMPTSTRUCT pPromptStruct, int dwFlags, CRYPT_INTEGER_BLOB pDataOut);

    /**
     * On success pDataOut.pbData and ppszDataDescr point at memory allocated by Windows, which the
     * caller frees with LocalFree. pOptionalEntropy must match what was given to CryptProtectData,
     * or decryption fails.
     */
    public boolean CryptUnprotectData(CRYPT_INTEGER_BLOB pDataIn, LPWSTR ppszDataDescr, CRYPT_INTEGER_BLOB pOptionalEntropy, PVOID pvReserved, CRYPTPROTECT_PROMPTSTRUCT pPromptStruct, int dwFlags, CRYPT_INTEGER_BLOB pDataOut);

    @Deprecated public boolean CryptUpdateProtectedState(PSID pOldSid, LPCWSTR pwszOldPassword, int dwFlags, com.sun.jna.ptr.IntByReference pdwSuccessCount, com.sun.jna.ptr.IntByReference pdwFailureCount);

    public boolean CryptUpdateProtectedState(PSID pOldSid, LPCWSTR pwszOldPassword, int dwFlags, IntBuffer pdwSuccessCount, IntBuffer pdwFailureCount);

    /**
     * Encrypts in place, so pDataIn must be writable. cbDataIn must be a multiple of
     * CRYPTPROTECTMEMORY_BLOCK_SIZE (16): 20 bytes of data need a 32-byte buffer.
     * CryptUnprotectMemory needs the same length and flags.
     */
    public boolean CryptProtectMemory(LPVOID pDataIn, int cbDataIn, int dwFlags);

    public boolean CryptUnprotectMemory(LPVOID pDataIn, int cbDataIn, int dwFlags);

    // =========================================================================
    // Self-signed cert
    // =========================================================================

    public CERT_CONTEXT CertCreateSelfSignCertificate(HCRYPTPROV_OR_NCRYPT_KEY_HANDLE hProv, CRYPT_INTEGER_BLOB pSubjectIssuerBlob, int dwFlags, CRYPT_KEY_PROV_INFO pKeyProvInfo, CRYPT_ALGORITHM_IDENTIFIER pSignatureAlgorithm, PSYSTEMTIME pStartTime, PSYSTEMTIME pEndTime, CERT_EXTENSIONS pExtensions);

    // =========================================================================
    // Key identifier property functions
    // =========================================================================

    @Deprecated
    public boolean CryptGetKeyIdentifierProperty(CRYPT_INTEGER_BLOB pKeyIdentifier, int dwPropId, int dwFlags, LPCWSTR pwszComputerName, Pointer pvReserved, Pointer pvData, com.sun.jna.ptr.IntByReference pdwDataLen);

    /**
     * The native side takes a pointer to one blob. JNA passes a Structure array as a pointer to
     * its first element, so only element 0 is read. The array must use contiguous memory, as
     * Structure.toArray creates; JNA rejects an array built element by element.
     */
    public boolean CryptGetKeyIdentifierProperty(CRYPT_INTEGER_BLOB[] pKeyIdentifier, int dwPropId, int dwFlags, LPCWSTR pwszComputerName, Pointer pvReserved, Pointer pvData, IntBuffer pdwDataLen);

    @Deprecated
    public boolean CryptSetKeyIdentifierProperty(CRYPT_INTEGER_BLOB pKeyIdentifier, int dwPropId, int dwFlags, LPCWSTR pwszComputerName, Pointer pvReserved, Pointer pvData);

    public boolean CryptSetKeyIdentifierProperty(CRYPT_INTEGER_BLOB[] pKeyIdentifier, int dwPropId, int dwFlags, LPCWSTR pwszComputerName, Pointer pvReserved, Pointer pvData);

    @Deprecated
    public boolean CryptEnumKeyIdentifierProperties(CRYPT_INTEGER_BLOB pKeyIdentifier, int dwPropId, int dwFlags, LPCWSTR pwszComputerName, Pointer pvReserved, Pointer pvArg, PFN_CRYPT_ENUM_KEYID_PROP pfnEnum);

    public boolean CryptEnumKeyIdentifierProperties(CRYPT_INTEGER_BLOB[] pKeyIdentifier, int dwPropId, int dwFlags, LPCWSTR pwszComputerName, Pointer pvReserved, Pointer pvArg, PFN_CRYPT_ENUM_KEYID_PROP pfnEnum);

    // =========================================================================
    // CryptCreateKeyIdentifierFromCSP
    // =========================================================================

    @Deprecated
    public boolean CryptCreateKeyIdentifierFromCSP(int dwCertEncodingType, LPCSTR pszPubKeyOID, PUBLICKEYSTRUC pPubKeyStruc, int cbPubKeyStruc, int dwFlags, Pointer pvReserved, Pointer pbHash, com.sun.jna.ptr.IntByReference pcbHash);

    public boolean CryptCreateKeyIdentifierFromCSP(int dwCertEncodingType, LPCSTR pszPubKeyOID, PUBLICKEYSTRUC pPubKeyStruc, int cbPubKeyStruc, int dwFlags, Pointer pvReserved, ByteBuffer pbHash, IntBuffer pcbHash);

    // =========================================================================
    // Certificate chain engine
    // =========================================================================

    public boolean CertCreateCertificateChainEngine(CERT_CHAIN_ENGINE_CONFIG pConfig, HCERTCHAINENGINE phChainEngine);

    public VOID CertFreeCertificateChainEngine(HCERTCHAINENGINE hChainEngine);

    public boolean CertResyncCertificateChainEngine(HCERTCHAINENGINE hChainEngine);

    /**
     * A chain produced by this call is released with CertFreeCertificateChain. A null pTime checks
     * against the current system time.
     */
    public boolean CertGetCertificateChain(HCERTCHAINENGINE hChainEngine, CERT_CONTEXT pCertContext, LPFILETIME pTime, Pointer hAdditionalStore, CERT_CHAIN_PARA pChainPara, int dwFlags, LPVOID pvReserved, CERT_CHAIN_CONTEXT ppChainContext);

    public VOID CertFreeCertificateChain(CERT_CHAIN_CONTEXT pChainContext);

    /**
     * Adds a reference to the same chain, so each duplicate needs its own
     * CertFreeCertificateChain.
     */
    public CERT_CHAIN_CONTEXT CertDuplicateCertificateChain(CERT_CHAIN_CONTEXT pChainContext);

    /**
     * A non-null pPrevChainContext is freed by this call. A search loop therefore passes the
     * previous result back, and frees only the last one if it stops early. Pass null to start;
     * null is returned when no more chains match.
     */
    public CERT_CHAIN_CONTEXT CertFindChainInStore(Pointer hCertStore, int dwCertEncodingType, int dwFlags, int dwType, Pointer pvPara, CERT_CHAIN_CONTEXT pPrevChainContext);

    /**
     * A true result means only that the check ran. Whether the chain passed is in
     * pPolicyStatus.dwError, where 0 means no error.
     */
    public boolean CertVerifyCertificateChainPolicy(LPCSTR pszPolicyOid, CERT_CHAIN_CONTEXT pChainContext, CERT_CHAIN_POLICY_PARA pPolicyPara, CERT_CHAIN_POLICY_STATUS pPolicyStatus);

    // =========================================================================
    // String/binary conversion
    // =========================================================================

    @Deprecated
    public boolean CryptStringToBinaryA(LPCSTR pszString, int cchString, int dwFlags, Pointer pbBinary, com.sun.jna.ptr.IntByReference pcbBinary, com.sun.jna.ptr.IntByReference pdwSkip, com.sun.jna.ptr.IntByReference pdwFlags);

    /**
     * cchString 0 means pszString is NUL-terminated. Call first with pbBinary null to get the
     * needed byte count in pcbBinary.
     */
    public boolean CryptStringToBinaryA(LPCSTR pszString, int cchString, int dwFlags, ByteBuffer pbBinary, IntBuffer pcbBinary, IntBuffer pdwSkip, IntBuffer pdwFlags);

    @Deprecated
    public boolean CryptStringToBinaryW(LPCWSTR pszString, int cchString, int dwFlags, Pointer pbBinary, com.sun.jna.ptr.IntByReference pcbBinary, com.sun.jna.ptr.IntByReference pdwSkip, com.sun.jna.ptr.IntByReference pdwFlags);

    public boolean CryptStringToBinaryW(LPCWSTR pszString, int cchString, int dwFlags, ByteBuffer pbBinary, IntBuffer pcbBinary, IntBuffer pdwSkip, IntBuffer pdwFlags);

    @Deprecated
    public boolean CryptBinaryToStringA(Pointer pbBinary, int cbBinary, int dwFlags, LPSTR pszString, com.sun.jna.ptr.IntByReference pcchString);

    public boolean CryptBinaryToStringA(byte[] pbBinary, int cbBinary, int dwFlags, LPSTR pszString, IntBuffer pcchString);

    @Deprecated
    public boolean CryptBinaryToStringW(Pointer pbBinary, int cbBinary, int dwFlags, LPWSTR pszString, com.sun.jna.ptr.IntByReference pcchString);

    /**
     * pcchString counts characters, not bytes, so a W buffer of 100 characters takes 200 bytes.
     * With pszString null the call reports the size including the terminating NUL. Base64 turns
     * every 3 bytes into 4 characters, so 30 bytes give 40 characters before line breaks and the
     * NUL.
     */
    public boolean CryptBinaryToStringW(byte[] pbBinary, int cbBinary, int dwFlags, LPWSTR pszString, IntBuffer pcchString);

    // =========================================================================
    // PFX functions
    // =========================================================================

    public Pointer PFXImportCertStore(CRYPT_INTEGER_BLOB pPFX, LPCWSTR szPassword, int dwFlags);

    /**
     * Checks only that the blob has PFX form; the password is tested by PFXVerifyPassword.
     */
    public boolean PFXIsPFXBlob(CRYPT_INTEGER_BLOB pPFX);

    public boolean PFXVerifyPassword(CRYPT_INTEGER_BLOB pPFX, LPCWSTR szPassword, int dwFlags);

    public boolean PFXExportCertStoreEx(Pointer hStore, CRYPT_INTEGER_BLOB pPFX, LPCWSTR szPassword, Pointer pvPara, int dwFlags);

    /**
     * With pPFX.pbData null the call only sets pPFX.cbData to the required size; allocate that
     * many bytes and call again.
     */
    public boolean PFXExportCertStore(Pointer hStore, CRYPT_INTEGER_BLOB pPFX, LPCWSTR szPassword, int dwFlags);

    // =========================================================================
    // Server OCSP response functions
    // =========================================================================

    public Pointer CertOpenServerOcspResponse(CERT_CHAIN_CONTEXT pChainContext, int dwFlags, LPVOID pvOpenPara);

    /**
     * Each AddRef must be balanced by one CertCloseServerOcspResponse, like the handle from
     * CertOpenServerOcspResponse.
     */
    public VOID CertAddRefServerOcspResponse(Pointer hOcspResponse);

    public VOID CertCloseServerOcspResponse(Pointer hOcspResponse, int dwFlags);

    public CERT_SERVER_OCSP_RESPONSE_CONTEXT CertGetServerOcspResponseContext(Pointer hOcspResponse, int dwFlags, LPVOID pvReserved);

    /**
     * Each AddRef, and each context from CertGetServerOcspResponseContext, is released by one
     * CertFreeServerOcspResponseContext.
     */
    public VOID CertAddRefServerOcspResponseContext(CERT_SERVER_OCSP_RESPONSE_CONTEXT pOcspResponseContext);

    public VOID CertFreeServerOcspResponseContext(CERT_SERVER_OCSP_RESPONSE_CONTEXT pOcspResponseContext);

    // =========================================================================
    // Cert logo / biometric info
    // =========================================================================

    @Deprecated
    public boolean CertRetrieveLogoOrBiometricInfo(CERT_CONTEXT pCertContext, LPCSTR lpszLogoOrBiometricType, int dwRetrievalFlags, int dwTimeout, int dwFlags, Pointer pvReserved, com.sun.jna.ptr.PointerByReference ppbData, com.sun.jna.ptr.IntByReference pcbData, LPWSTR ppwszMimeType);

    /**
     * ppbData and ppwszMimeType receive memory allocated by the library, each released with
     * CryptMemFree.
     */
    public boolean CertRetrieveLogoOrBiometricInfo(CERT_CONTEXT pCertContext, LPCSTR lpszLogoOrBiometricType, int dwRetrievalFlags, int dwTimeout, int dwFlags, Pointer pvReserved, com.sun.jna.ptr.PointerByReference ppbData, IntBuffer pcbData, LPWSTR ppwszMimeType);

    // =========================================================================
    // CertSelectCertificateChains
    // =========================================================================

    public boolean CertSelectCertificateChains(LPCGUID pSelectionContext, int dwFlags, CERT_SELECT_CHAIN_PARA pChainParameters, int cCriteria, CERT_SELECT_CRITERIA rgCriteria, Pointer hStores, PDWORD pcSelection, com.sun.jna.ptr.PointerByReference pprgpSelection);

    /**
     * Releases the array returned through pprgpSelection of CertSelectCertificateChains.
     */
    public VOID CertFreeCertificateChainList(CERT_CHAIN_CONTEXT prgpSelection);

    // =========================================================================
    // Timestamp functions
    // =========================================================================

    @Deprecated
    public boolean CryptRetrieveTimeStamp(LPCWSTR wszUrl, int dwRetrievalFlags, int dwTimeout, LPCSTR pszHashId, CRYPT_TIMESTAMP_PARA pPara, Pointer pbData, int cbData, CRYPT_TIMESTAMP_CONTEXT ppTsContext, CERT_CONTEXT ppTsSigner, Pointer hAdditionalStore);

    public boolean CryptRetrieveTimeStamp(LPCWSTR wszUrl, int dwRetrievalFlags, int dwTimeout, LPCSTR pszHashId, CRYPT_TIMESTAMP_PARA pPara, byte[] pbData, int cbData, CRYPT_TIMESTAMP_CONTEXT ppTsContext, CERT_CONTEXT ppTsSigner, Pointer hAdditionalStore);

    @Deprecated
    public boolean CryptVerifyTimeStampSignature(Pointer pbTSContentInfo, int cbTSContentInfo, Pointer pbData, int cbData, Pointer hAdditionalStore, CRYPT_TIMESTAMP_CONTEXT ppTsContext, CERT_CONTEXT ppTsSigner, Pointer phStore);

    public boolean CryptVerifyTimeStampSignature(byte[] pbTSContentInfo, int cbTSContentInfo, byte[] pbData, int cbData, Pointer hAdditionalStore, CRYPT_TIMESTAMP_CONTEXT ppTsContext, CERT_CONTEXT ppTsSigner, Pointer phStore);

}
