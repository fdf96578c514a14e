package com.welvolin.continuity.agent.brs.certs;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * JNA bindings for the Windows crypto API: pointer wrapper types,
 * constants and native function declarations.
 */
public interface Crypt32 extends StdCallLibrary {

    /**
     * The Pointer constructor wraps memory the caller already holds, which must contain a
     * NUL-terminated UTF-16 string. The no-argument form starts as a null pointer, which passes
     * NULL where the API allows it.
     */
    public static class LPCWSTR extends PointerType {
        public LPCWSTR(Pointer memory) {
            super(memory);
        }

        public LPCWSTR() {
            super();
        }
    }

    /**
     * Writable ANSI buffer for outputs such as szProvName. It must wrap at least as many bytes as
     * the count passed alongside it.
     */
    public static class LPSTR extends PointerType {
        public LPSTR(Pointer memory) {
            super(memory);
        }

        public LPSTR() {
            super();
        }
    }

    /**
     * Writable UTF-16 buffer. The accompanying count is in bytes, two per character, not in
     * characters.
     */
    public static class LPWSTR extends PointerType {
        public LPWSTR(Pointer memory) {
            super(memory);
        }

        public LPWSTR() {
            super();
        }
    }

    /**
     * Constant ANSI string. Pair it only with the A-suffixed functions; the W forms expect
     * LPCWSTR.
     */
    public static class LPCSTR extends PointerType {
        public LPCSTR(Pointer memory) {
            super(memory);
        }

        public LPCSTR() {
            super();
        }
    }

    //HCRYPTHASH is an alias for ULONG_PTR
    public static class HCRYPTHASH extends PointerType {
        /**
         * Mapped as a pointer so the handle is 4 bytes in a 32-bit process and 8 in a 64-bit one.
         * HCRYPTPROV and HCRYPTKEY below follow the same rule.
         */
        public HCRYPTHASH(Pointer memory) {
            super(memory);
        }

        public HCRYPTHASH() {
            super();
        }
    }

    //HCRYPTPROV is an alias for ULONG_PTR
    public static class HCRYPTPROV extends PointerType {
        public HCRYPTPROV(Pointer memory) {
            super(memory);
        }

        public HCRYPTPROV() {
            super();
        }
    }

    //HCRYPTKEY is an alias for ULONG_PTR
    public static class HCRYPTKEY extends PointerType {
        public HCRYPTKEY(Pointer memory) {
            super(memory);
        }

        public HCRYPTKEY() {
            super();
        }
    }

    /**
     * These values go straight to native code and must match the native headers bit for bit.
     * Numbers repeat across groups: KP_SIGNATURE_PIN and PP_SIGNATURE_PIN are both 33, but one is
     * a key parameter and the other a provider parameter, so the prefix decides which call a value
     * belongs to.
     */
    public static final int HP_TLS1PRF_LABEL = 6;
    public static final int KP_PIN_ID = 43;
    public static final int CERT_TRUST_IS_NOT_TIME_VALID = 0x00000001;
    public static final int X509_ASN_ENCODING = 0x00000001;
    public static final int CERT_ENHKEY_USAGE_PROP_ID = 9;
    public static final String szOID_CROSS_CERTIFICATE_PAIR = "2.5.4.40";
    public static final String szOID_KP_CA_EXCHANGE = "1.3.6.1.4.1.311.21.5";
    public static final int CERT_CHAIN_POLICY_IGNORE_END_REV_UNKNOWN_FLAG = 0x00000100;
    public static final String CMSG_OID_CNG_GEN_CONTENT_ENCRYPT_KEY_FUNC = "CryptMsgDllCNGGenContentEncryptKey";
    public static final int CERT_TRUST_CTL_IS_NOT_SIGNATURE_VALID = 0x00040000;
    public static final int CMC_TAGGED_CERT_REQUEST_CHOICE = 1;
    public static final int CERT_TRUST_HAS_EXCLUDED_NAME_CONSTRAINT = 0x00008000;
    public static final int CRYPT_USER_DEFAULT = 0x00000002;
    public static final int MICROSOFT_ROOT_CERT_CHAIN_POLICY_ENABLE_TEST_ROOT_FLAG = 0x00010000;
    public static final int CALG_3DES = 0x00006603;
    public static final int CALG_RSA_SIGN = 0x00002400;
    public static final int CERT_LOGOTYPE_INDIRECT_INFO_CHOICE = 2;
    public static final int ZERO_PADDING = 3;
    public static final int CERT_INFO_NOT_AFTER_FLAG = 6;
    public static final String szOID_OIWSEC_keyHashSeal = "1.3.14.3.2.23";
    public static final int CERT_FIND_PROP_ONLY_ENHKEY_USAGE_FLAG = 0x00000004;
    public static final int CRYPT_UNICODE_NAME_DECODE_DISABLE_IE4_UTF8_FLAG = 0x01000000;
    public static final String CMSG_OID_IMPORT_KEY_TRANS_FUNC = "CryptMsgDllImportKeyTrans";
    public static final String szOID_RSA_emailAddr = "1.2.840.113549.1.9.1";
    public static final int CERT_ROOT_PROGRAM_FLAG_SUBJECT_LOGO = 0x00000020;
    public static final String szOID_SERVER_GATED_CRYPTO = "1.3.6.1.4.1.311.10.3.3";
    public static final int CERT_PUBKEY_HASH_RESERVED_PROP_ID = 8;
    public static final String szOID_INHIBIT_ANY_POLICY = "2.5.29.54";
    public static final String szOID_ECDSA_SPECIFIED = "1.2.840.10045.4.3";
    /**
     * The mask keeps the low six bits, giving an index from 0 to 63.
     */
    public static final int CERT_UNICODE_ATTR_ERR_INDEX_MASK = 0x0000003F;
    public static final int PROV_RSA_AES = 24;
    public static final int CERT_NON_REPUDIATION_KEY_USAGE = 0x00000040;
    public static final int CERT_LOGOTYPE_COLOR_IMAGE_INFO_CHOICE = 2;
    public static final int CRYPT_UPDATE_KEY = 0x00000008;
    public static final int CMSG_RECIPIENT_INDEX_PARAM = 18;
    public static final int KP_VERIFY_PARAMS = 40;
    public static final String szOID_RSA_SMIMEalgESDH = "1.2.840.113549.1.9.16.3.5";
    public static final int CERT_QUERY_CONTENT_SERIALIZED_CERT = 5;
    public static final int PROV_RNG = 21;
    public static final int CRL_REASON_CESSATION_OF_OPERATION_FLAG = 0x00000004;
    public static final String szOID_PKCS_12_pbeWithSHA1And128BitRC4 = "1.2.840.113549.1.12.1.1";
    public static final int CRYPT_EXT_OR_ATTR_OID_GROUP_ID = 6;
    public static final String szOID_PKCS_12_pbeWithSHA1And128BitRC2 = "1.2.840.113549.1.12.1.5";
    public static final int CMSG_RECIPIENT_COUNT_PARAM = 17;
    public static final String MS_ENHANCED_PROV = "Microsoft Enhanced Cryptographic Provider v1.0"; //$NON-NLS-N$
    public static final String szOID_OIWSEC_shaRSA = "1.3.14.3.2.15";
    public static final int CERT_COMPARE_ISSUER_OF = 12;
    public static final String szOID_OIWSEC_md4RSA = "1.3.14.3.2.2";
    public static final int CERT_NAME_URL_TYPE = 7;
    /**
     * The store location sits at bit 16 and above. 1 << 16 is 0x00010000, and the enterprise value
     * further down, 9 << 16, is 0x00090000, so these can be ORed with low-bit open flags without
     * overlap.
     */
    public static final int CERT_SYSTEM_STORE_CURRENT_USER = (1 << 16);
    public static final int CMC_FAIL_MUST_ARCHIVE_KEYS = 6;
    public static final int CMSG_SIGNER_CERT_ID_PARAM = 38;
    public static final String szOID_EFS_RECOVERY = "1.3.6.1.4.1.311.10.3.4.1";
    public static final int ALG_SID_ECMQV = 1;
    public static final int PUBLICKEYBLOBEX = 0xA;
    public static final int TIMESTAMP_STATUS_REVOKED = 5;
    public static final int CMSG_KEY_AGREE_ORIGINATOR_CERT = 1;
    public static final String szOID_RSA_PSPECIFIED = "1.2.840.113549.1.1.9";
    public static final String szOID_PKIX_NO_SIGNATURE = "1.3.6.1.5.5.7.6.2";
    public static final int CRL_REASON_AFFILIATION_CHANGED_FLAG = 0x00000010;
    public static final int KP_ALGID = 7;
    public static final int CERT_TRUST_IS_NOT_SIGNATURE_VALID = 0x00000008;
    public static final int CMSG_SIGNED_AND_ENVELOPED = 4;
    public static final int CRYPT_OID_INFO_OID_KEY = 1;
    public static final int CERT_SYSTEM_STORE_LOCAL_MACHINE_ENTERPRISE = (9 << 16);
    public static final int CMSG_HASHED_DATA_V0 = 0;
    public static final int CERT_QUERY_CONTENT_SERIALIZED_CTL = 6;
    public static final String szOID_INFOSEC_sdnsKMandSig = "2.16.840.1.101.2.1.1.11";
    public static final int CRYPT_NOT_MODIFIED_RETRIEVAL = 0x00400000;
    public static final String szOID_ENCRYPTED_KEY_HASH = "1.3.6.1.4.1.311.21.21";

    public static final String szOID_PKCS_12_PbeIds = "1.2.840.113549.1.12.1";
    public static final int CERT_STORE_ADD_NEWER_INHERIT_PROPERTIES = 7;
    public static final int CMSG_MAX_LENGTH_FLAG = 0x00000020;
    public static final int PP_SECURE_KEYEXCHANGE_PIN = 47;
    public static final int CRYPT_ACQUIRE_ONLY_NCRYPT_KEY_FLAG = 0x00040000;
    public static final int CRYPT_VERIFY_CERT_SIGN_SUBJECT_OCSP_BASIC_SIGNED_RESPONSE = 4;
    public static final int CERT_AIA_URL_RETRIEVED_PROP_ID = 67;
    public static final int CRYPTNET_PRE_FETCH_SCAN_AFTER_TRIGGER_DELAY_SECONDS_DEFAULT = 30;
    public static final int PKCS12_ALLOW_OVERWRITE_KEY = 0x00004000;
    public static final int PROV_STT_MER = 7;
    public static final int CERT_ALT_NAME_EDI_PARTY_NAME = 6;
    public static final int PROV_RSA_SIG = 2;
    public static final int CMSG_HASHED_DATA_V2 = 2;
    public static final int CERT_PROT_ROOT_DISABLE_LM_AUTH_FLAG = 0x00000008;
    public static final int ALG_SID_RIPEMD = 6;
    public static final int CRYPT_RC2_64BIT_VERSION = 0x00000078;
    public static final int CERT_STORE_PROV_READ_CTL_FUNC = 9;
    public static final int CERT_ROOT_PROGRAM_CERT_POLICIES_PROP_ID = 83;
    /**
     * 0x80000000 does not fit a positive Java int, so this is Integer.MIN_VALUE. Native code still
     * sees the right bits, but Java comparisons with < or > give the wrong answer.
     */
    public static final int CERT_CHAIN_REVOCATION_CHECK_CACHE_ONLY = 0x80000000;
    public static final int ALG_SID_DSS_PKCS = 1;
    public static final int CERT_QUERY_CONTENT_SERIALIZED_CRL = 7;
    public static final int CERT_STORE_CTRL_AUTO_RESYNC = 4;
    public static final String szOID_OEM_WHQL_CRYPTO = "1.3.6.1.4.1.311.10.3.7";
    public static final int CRYPT_KDF_OID_GROUP_ID = 10;
    public static final int TIMESTAMP_FAILURE_POLICY_NOT_SUPPORTED = 15;
    public static final int CERT_SYSTEM_STORE_CURRENT_USER_GROUP_POLICY_ID = 7;
    public static final int CRYPT_SIGN_ALG_OID_GROUP_ID = 4;
    public static final int CERT_CHAIN_POLICY_IGNORE_ROOT_REV_UNKNOWN_FLAG = 0x00000800;
    public static final int CERT_INFO_ISSUER_FLAG = 4;
    public static final int CRL_DIST_POINT_NO_NAME = 0;
    public static final int PP_SIGNATURE_PIN = 33;
    public static final int CERT_ISSUER_PUBLIC_KEY_MD5_HASH_PROP_ID = 24;
    public static final int TIMESTAMP_STATUS_GRANTED = 0;
    public static final int HP_HASHSIZE = 4;
    public static final int CERT_TRUST_CTL_IS_NOT_TIME_VALID = 0x00020000;
    public static final int KP_SIGNATURE_PIN = 33;
    public static final int CERT_STORE_PROV_SET_CERT_PROPERTY_FUNC = 4;
    public static final int CRYPT_VERIFY_CERT_SIGN_ISSUER_CERT = 2;
    public static final String szOID_NETSCAPE_CA_REVOCATION_URL = "2.16.840.1.113730.1.4";
    public static final String MS_SCARD_PROV = "Microsoft Base Smart Card Crypto Provider"; //$NON-NLS-N$
    public static final int CRYPT_STICKY_CACHE_RETRIEVAL = 0x00001000;
    public static final int CRYPT_SORTED_CTL_ENCODE_HASHED_SUBJECT_IDENTIFIER_FLAG = 0x00010000;
    public static final String szOID_ENHANCED_KEY_USAGE = "2.5.29.37";
    public static final String szOID_PKCS_12_pbeWithSHA1And3KeyTripleDES = "1.2.840.113549.1.12.1.3";
    public static final int CMSG_BARE_CONTENT_FLAG = 0x00000001;
    /**
     * This mask covers the 0x00000100 and 0x00000800 flags declared above plus two more bits, so
     * ORing it in ignores every unknown-revocation case at once.
     */
    public static final int CERT_CHAIN_POLICY_IGNORE_ALL_REV_UNKNOWN_FLAGS = 0x00000F00;
    public static final int CRL_V2 = 1;
    public static final int KP_Q = 13;
    public static final int KP_P = 11;
    public static final int CRL_V1 = 0;
    public static final int CRYPT_LDAP_INSERT_ENTRY_ATTRIBUTE = 0x00008000;
    public static final int KP_Y = 15;
    public static final int KP_SALT_EX = 10;
    public static final int KP_X = 14;
    public static final int CERT_CHAIN_MAX_AIA_URL_COUNT_IN_CERT_DEFAULT = 5;
    public static final String szOID_APPLICATION_POLICY_CONSTRAINTS = "1.3.6.1.4.1.311.21.12";
    public static final int KP_G = 12;
    public static final int CERT_TRUST_IS_COMPLEX_CHAIN = 0x00010000;
    public static final String szOID_KP_KEY_RECOVERY_AGENT = "1.3.6.1.4.1.311.21.6";
    public static final int TIMESTAMP_FAILURE_SYSTEM_FAILURE = 25;
    public static final String MS_ENH_RSA_AES_PROV_XP_A = "Microsoft Enhanced RSA and AES Cryptographic Provider (Prototype)"; //$NON-NLS-N$
    public static final int CRYPT_NOHASHOID = 0x00000001;
    public static final int CMSG_KEY_AGREE_ORIGINATOR_PUBLIC_KEY = 2;
    public static final int CERT_KEY_CONTEXT_PROP_ID = 5;
    public static final int ALG_SID_ECDH = 5;
    public static final String szOID_BUSINESS_CATEGORY = "2.5.4.15";
    public static final int CERT_FIND_ISSUER_NAME = 0x00020004;
    public static final int CERT_DSS_S_LEN = 20;
    public static final int CMSG_CMS_RECIPIENT_COUNT_PARAM = 33;
    /**
     * 0xFFFFFFFF is -1 as a Java int. Only the bit pattern matters to the native side.
     */
    public static final int CERT_NCRYPT_KEY_SPEC = 0xFFFFFFFF;
    public static final int KP_HIGHEST_VERSION = 41;
    public static final String szOID_BIOMETRIC_EXT = "1.3.6.1.5.5.7.1.2";
    public static final int CRYPT_SILENT = 0x00000040;
    public static final String CMSG_OID_CAPI1_EXPORT_KEY_AGREE_FUNC = "CryptMsgDllExportKeyAgree";
    public static final int CRYPT_Y_ONLY = 0x00000001;
    public static final int ALG_SID_HMAC = 9;
    public static final String szOID_POST_OFFICE_BOX = "2.5.4.18";
    public static final int CERT_ACCESS_STATE_GP_SYSTEM_STORE_FLAG = 0x00000008;
    //CryptXXX Win32 API

    boolean CryptAcquireContextA(HCRYPTPROV phProv, LPCSTR pszContainer, LPCSTR pszProvider, int dwProvType, int dwFlags);

    /**
     * A handle argument is passed as its pointer value. For an output such as phProv, the object
     * must wrap native memory sized for one handle, and the new handle is written into that
     * memory, not into the object. Every call here returns false on failure, and the cause must be
     * read from the thread's last error right after the call.
     */
    boolean CryptAcquireContextW(HCRYPTPROV phProv, LPCWSTR pszContainer, LPCWSTR pszProvider, int dwProvType, int dwFlags);

    /**
     * Release the context only after every key and hash made from it has been destroyed. dwFlags
     * is reserved and must be zero.
     */
    boolean CryptReleaseContext(HCRYPTPROV hProv, int dwFlags);

    boolean CryptGenKey(HCRYPTPROV hProv, int Algid, int dwFlags, HCRYPTKEY phKey);

    boolean CryptDeriveKey(HCRYPTPROV hProv, int Algid, HCRYPTHASH hBaseData, int dwFlags, HCRYPTKEY phKey);

    boolean CryptDestroyKey(HCRYPTKEY hKey);

    /**
     * Both overloads bind to the same native function by name. New code should use the one without
     * the annotation.
     */
    @Deprecated
    boolean CryptSetKeyParam(HCRYPTKEY hKey, int dwParam, Pointer pbData, int dwFlags);

    /**
     * JNA copies the array to native memory for the call and back afterwards, so changes made by
     * the native side show up in the array.
     */
    boolean CryptSetKeyParam(HCRYPTKEY hKey, int dwParam, byte[] pbData, int dwFlags);

    @Deprecated
    boolean CryptGetKeyParam(HCRYPTKEY hKey, int dwParam, Pointer pbData, IntByReference pdwDataLen, int dwFlags);

    /**
     * pdwDataLen is in and out: the capacity of pbData goes in and the bytes written come out. A
     * null pbData asks only for the needed size, so the usual pattern is two calls. The other
     * get-style calls below follow the same rule.
     */
    boolean CryptGetKeyParam(HCRYPTKEY hKey, int dwParam, ByteBuffer pbData, IntBuffer pdwDataLen, int dwFlags);

    @Deprecated
    boolean CryptSetHashParam(HCRYPTHASH hHash, int dwParam, Pointer pbData, int dwFlags);

    boolean CryptSetHashParam(HCRYPTHASH hHash, int dwParam, byte[] pbData, int dwFlags);

    @Deprecated
    boolean CryptGetHashParam(HCRYPTHASH hHash, int dwParam, Pointer pbData, IntByReference pdwDataLen, int dwFlags);

    boolean CryptGetHashParam(HCRYPTHASH hHash, int dwParam, ByteBuffer pbData, IntBuffer pdwDataLen, int dwFlags);

    @Deprecated
    boolean CryptSetProvParam(HCRYPTPROV hProv, int dwParam, Pointer pbData, int dwFlags);

    boolean CryptSetProvParam(HCRYPTPROV hProv, int dwParam, byte[] pbData, int dwFlags);

    @Deprecated
    boolean CryptGetProvParam(HCRYPTPROV hProv, int dwParam, Pointer pbData, IntByReference pdwDataLen, int dwFlags);

    boolean CryptGetProvParam(HCRYPTPROV hProv, int dwParam, ByteBuffer pbData, IntBuffer pdwDataLen, int dwFlags);

    @Deprecated
    boolean CryptGenRandom(HCRYPTPROV hProv, int dwLen, Pointer pbBuffer);

    /**
     * dwLen must not exceed the buffer's remaining space, because the native side fills exactly
     * dwLen bytes.
     */
    boolean CryptGenRandom(HCRYPTPROV hProv, int dwLen, ByteBuffer pbBuffer);

    boolean CryptGetUserKey(HCRYPTPROV hProv, int dwKeySpec, HCRYPTKEY phUserKey);

    @Deprecated
    boolean CryptExportKey(HCRYPTKEY hKey, HCRYPTKEY hExpKey, int dwBlobType, int dwFlags, Pointer pbData, IntByReference pdwDataLen);

    boolean CryptExportKey(HCRYPTKEY hKey, HCRYPTKEY hExpKey, int dwBlobType, int dwFlags, ByteBuffer pbData, IntBuffer pdwDataLen);

    @Deprecated
    boolean CryptImportKey(HCRYPTPROV hProv, Pointer pbData, int dwDataLen, HCRYPTKEY hPubKey, int dwFlags, HCRYPTKEY phKey);

    /**
     * dwDataLen must not exceed pbData.length, or the native side reads past the array.
     */
    boolean CryptImportKey(HCRYPTPROV hProv, byte[] pbData, int dwDataLen, HCRYPTKEY hPubKey, int dwFlags, HCRYPTKEY phKey);

    @Deprecated
    boolean CryptEncrypt(HCRYPTKEY hKey, HCRYPTHASH hHash, boolean Final, int dwFlags, Pointer pbData, IntByReference pdwDataLen, int dwBufLen);

    /**
     * pdwDataLen carries the plaintext length in and the ciphertext length out, while dwBufLen is
     * the buffer's capacity. Encryption is in place, so the buffer needs room for the padding the
     * final block adds.
     */
    boolean CryptEncrypt(HCRYPTKEY hKey, HCRYPTHASH hHash, boolean Final, int dwFlags, ByteBuffer pbData, IntBuffer pdwDataLen, int dwBufLen);

    @Deprecated
    boolean CryptDecrypt(HCRYPTKEY hKey, HCRYPTHASH hHash, boolean Final, int dwFlags, Pointer pbData, IntByReference pdwDataLen);

    /**
     * Decryption is also in place, and pdwDataLen comes back smaller than it went in when the
     * final block's padding is removed.
     */
    boolean CryptDecrypt(HCRYPTKEY hKey, HCRYPTHASH hHash, boolean Final, int dwFlags, ByteBuffer pbData, IntBuffer pdwDataLen);

    /**
     * hKey is null for an unkeyed hash. The returned handle must be freed with CryptDestroyHash
     * before the provider context is released.
     */
    boolean CryptCreateHash(HCRYPTPROV hProv, int Algid, HCRYPTKEY hKey, int dwFlags, HCRYPTHASH phHash);

    @Deprecated
    boolean CryptHashData(HCRYPTHASH hHash, Pointer pbData, int dwDataLen, int dwFlags);

    boolean CryptHashData(HCRYPTHASH hHash, byte[] pbData, int dwDataLen, int dwFlags);

    boolean CryptHashSessionKey(HCRYPTHASH hHash, HCRYPTKEY hKey, int dwFlags);

    boolean CryptDestroyHash(HCRYPTHASH hHash);

    @Deprecated
    boolean CryptSignHashA(HCRYPTHASH hHash, int dwKeySpec, LPCSTR szDescription, int dwFlags, Pointer pbSignature, IntByReference pdwSigLen);

    boolean CryptSignHashA(HCRYPTHASH hHash, int dwKeySpec, LPCSTR szDescription, int dwFlags, ByteBuffer pbSignature, IntBuffer pdwSigLen);

    @Deprecated
    boolean CryptSignHashW(HCRYPTHASH hHash, int dwKeySpec, LPCWSTR szDescription, int dwFlags, Pointer pbSignature, IntByReference pdwSigLen);

    /**
     * A null pbSignature returns only the needed size in pdwSigLen.
     */
    boolean CryptSignHashW(HCRYPTHASH hHash, int dwKeySpec, LPCWSTR szDescription, int dwFlags, ByteBuffer pbSignature, IntBuffer pdwSigLen);

    @Deprecated
    boolean CryptVerifySignatureA(HCRYPTHASH hHash, Pointer pbSignature, int dwSigLen, HCRYPTKEY hPubKey, LPCSTR szDescription, int dwFlags);

    boolean CryptVerifySignatureA(HCRYPTHASH hHash, byte[] pbSignature, int dwSigLen, HCRYPTKEY hPubKey, LPCSTR szDescription, int dwFlags);

    @Deprecated
    boolean CryptVerifySignatureW(HCRYPTHASH hHash, Pointer pbSignature, int dwSigLen, HCRYPTKEY hPubKey, LPCWSTR szDescription, int dwFlags);

    boolean CryptVerifySignatureW(HCRYPTHASH hHash, byte[] pbSignature, int dwSigLen, HCRYPTKEY hPubKey, LPCWSTR szDescription, int dwFlags);

    boolean CryptSetProviderA(LPCSTR pszProvName, int dwProvType);

    boolean CryptSetProviderW(LPCWSTR pszProvName, int dwProvType);

    @Deprecated
    boolean CryptSetProviderExA(LPCSTR pszProvName, int dwProvType, IntByReference pdwReserved, int dwFlags);

    boolean CryptSetProviderExA(LPCSTR pszProvName, int dwProvType, IntBuffer pdwReserved, int dwFlags);

    @Deprecated
    boolean CryptSetProviderExW(LPCWSTR pszProvName, int dwProvType, IntByReference pdwReserved, int dwFlags);

    boolean CryptSetProviderExW(LPCWSTR pszProvName, int dwProvType, IntBuffer pdwReserved, int dwFlags);

    @Deprecated
    boolean CryptGetDefaultProviderA(int dwProvType, IntByReference pdwReserved, int dwFlags, LPSTR pszProvName, IntByReference pcbProvName);

    boolean CryptGetDefaultProviderA(int dwProvType, IntBuffer pdwReserved, int dwFlags, LPSTR pszProvName, IntBuffer pcbProvName);

    @Deprecated
    boolean CryptGetDefaultProviderW(int dwProvType, IntByReference pdwReserved, int dwFlags, LPWSTR pszProvName, IntByReference pcbProvName);

    boolean CryptGetDefaultProviderW(int dwProvType, IntBuffer pdwReserved, int dwFlags, LPWSTR pszProvName, IntBuffer pcbProvName);

    @Deprecated
    boolean CryptEnumProviderTypesA(int dwIndex, IntByReference pdwReserved, int dwFlags, IntByReference pdwProvType, LPSTR szTypeName, IntByReference pcbTypeName);

    boolean CryptEnumProviderTypesA(int dwIndex, IntBuffer pdwReserved, int dwFlags, IntBuffer pdwProvType, LPSTR szTypeName, IntBuffer pcbTypeName);

    @Deprecated
    boolean CryptEnumProviderTypesW(int dwIndex, IntByReference pdwReserved, int dwFlags, IntByReference pdwProvType, LPWSTR szTypeName, IntByReference pcbTypeName);

    boolean CryptEnumProviderTypesW(int dwIndex, IntBuffer pdwReserved, int dwFlags, IntBuffer pdwProvType, LPWSTR szTypeName, IntBuffer pcbTypeName);

    @Deprecated
    boolean CryptEnumProvidersA(int dwIndex, IntByReference pdwReserved, int dwFlags, IntByReference pdwProvType, LPSTR szProvName, IntByReference pcbProvName);

    /**
     * Enumerate by calling with dwIndex from 0 upward until the call returns false. pdwReserved
     * must be null and dwFlags zero.
     */
    boolean CryptEnumProvidersA(int dwIndex, IntBuffer pdwReserved, int dwFlags, IntBuffer pdwProvType, LPSTR szProvName, IntBuffer pcbProvName);

    @Deprecated
    boolean CryptEnumProvidersW(int dwIndex, IntByReference pdwReserved, int dwFlags, IntByReference pdwProvType, LPWSTR szProvName, IntByReference pcbProvName);

    boolean CryptEnumProvidersW(int dwIndex, IntBuffer pdwReserved, int dwFlags, IntBuffer pdwProvType, LPWSTR szProvName, IntBuffer pcbProvName);

    @Deprecated
    boolean CryptContextAddRef(HCRYPTPROV hProv, IntByReference pdwReserved, int dwFlags);

    /**
     * Each successful add-ref needs its own matching CryptReleaseContext, or the context is never
     * freed.
     */
    boolean CryptContextAddRef(HCRYPTPROV hProv, IntBuffer pdwReserved, int dwFlags);

    @Deprecated
    boolean CryptDuplicateKey(HCRYPTKEY hKey, IntByReference pdwReserved, int dwFlags, HCRYPTKEY phKey);

    /**
     * The duplicate is a separate handle, and each of the two must be destroyed on its own.
     */
    boolean CryptDuplicateKey(HCRYPTKEY hKey, IntBuffer pdwReserved, int dwFlags, HCRYPTKEY phKey);

    @Deprecated
    boolean CryptDuplicateHash(HCRYPTHASH hHash, IntByReference pdwReserved, int dwFlags, HCRYPTHASH phHash);

    boolean CryptDuplicateHash(HCRYPTHASH hHash, IntBuffer pdwReserved, int dwFlags, HCRYPTHASH phHash);

    @Deprecated
    boolean GetEncSChannel(PointerByReference ppbData, IntByReference pcbData);

    boolean GetEncSChannel(PointerByReference ppbData, IntBuffer pcbData);


    @Deprecated
    boolean CryptFormatObject(
            int dwCertEncodingType,
            int dwFormatType,
            int dwFormatStrType,
            Pointer pFormatStruct,
            LPCSTR lpszStructType,
            Pointer pbEncoded,
            int cbEncoded,
            Pointer pbFormat,
            IntByReference pcbFormat);

    /**
     * pcbFormat is the size of pbFormat in bytes going in and the bytes written coming out; a null
     * pbFormat asks only for the size. cbEncoded must not exceed the array's length.
     */
    boolean CryptFormatObject(
            int dwCertEncodingType,
            int dwFormatType,
            int dwFormatStrType,
            Pointer pFormatStruct,
            LPCSTR lpszStructType,
            byte[] pbEncoded,
            int cbEncoded,
            Pointer pbFormat,
            IntBuffer pcbFormat);

}
