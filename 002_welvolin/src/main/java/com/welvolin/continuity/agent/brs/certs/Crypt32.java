package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.NativeLibrary;
import com.sun.jna.Native_2;
import com.sun.jna.win32.StdCallLibrary;

/**
 * crypt32 library interface.
 *
 */
public interface Crypt32 extends StdCallLibrary {

    /**
     * The name has no extension or path, so JNA resolves it through its normal library search,
     * which on Windows finds crypt32.dll.
     */
    public static final String JNA_LIBRARY_NAME = "crypt32";

    /**
     * Loading happens when the interface is initialized, and reading the int and String constants
     * does not trigger that. If crypt32 cannot be found, JNA throws UnsatisfiedLinkError on first
     * use of JNA_NATIVE_LIB or INSTANCE, not at startup.
     */
    public static final NativeLibrary JNA_NATIVE_LIB = NativeLibrary.getInstance(Crypt32.JNA_LIBRARY_NAME);

    /**
     * The cast holds because the call is given Crypt32.class. StdCallLibrary makes calls through
     * INSTANCE use the stdcall convention that crypt32 exports expect.
     */
    public static final Crypt32 INSTANCE = (Crypt32) Native_2.loadLibrary(Crypt32.JNA_LIBRARY_NAME, Crypt32.class);

    public static final int CRYPT_SERVER = 0x00000400;

    public static final int CERT_FIND_VALID_ENHKEY_USAGE_FLAG  = 0x00000020;

    public static final String szOID_KEY_USAGE_RESTRICTION = "2.5.29.4";

    public static final String CMSG_OID_CAPI1_EXPORT_MAIL_LIST_FUNC = "CryptMsgDllExportMailList";

    public static final int CERT_CHAIN_REVOCATION_CHECK_OCSP_CERT = 0x04000000;

    public static final String szOID_PRODUCT_UPDATE = "1.3.6.1.4.1.311.31.1";

    public static final int PP_SIGNATURE_ALG = 15;

    public static final int CRYPT_CREATE_IV = 0x00000200;

    /**
     * The _A and _W values (3 and 4) tell the callee whether the file name is narrow or wide.
     * Passing a String in the other form misreads the path.
     */
    public static final int CERT_STORE_SAVE_TO_FILENAME_A = 3;

    public static final int CERT_STORE_SAVE_TO_FILENAME_W = 4;

    public static final int CRYPT_ACQUIRE_ALLOW_NCRYPT_KEY_FLAG = 0x00010000;

    public static final int ALG_SID_CYLINK_MEK = 12;

    public static final int CRYPTNET_CACHED_OCSP_SWITCH_TO_CRL_COUNT_DEFAULT = 50;

    public static final int CRYPT_IMPL_SOFTWARE = 2;

    public static final String szOID_PHYSICAL_DELIVERY_OFFICE_NAME = "2.5.4.19";

    public static final int CERT_OCSP_RESPONSE_PROP_ID = 70;

    public static final int CERT_SMART_CARD_ROOT_INFO_PROP_ID = 76;

    public static final int CERT_QUERY_CONTENT_FLAG_PKCS7_UNSIGNED = 0x00000200;

    public static final int CRYPT_VERIFY_CONTEXT_SIGNATURE = 0x00000020;

    public static final int ALG_SID_RSA_MSATWORK = 2;

    public static final int CERT_BUNDLE_CERTIFICATE = 0;

    public static final int CERT_NAME_DISABLE_IE4_UTF8_FLAG = 0x00010000;

    public static final String szOID_SGC_NETSCAPE = "2.16.840.1.113730.4.1";

    public static final int CMSG_CTRL_ADD_SIGNER = 6;

    public static final String szOID_TITLE = "2.5.4.12";

    public static final int CERT_CHAIN_RETURN_LOWER_QUALITY_CONTEXTS = 0x00000080;

    public static final String CRYPT_DEFAULT_OID = "DEFAULT";

    public static final int CRYPT_SECRETDIGEST = 0x00000001;

    public static final String szOID_AUTO_ENROLL_CTL_USAGE = "1.3.6.1.4.1.311.20.1";

    public static final int CRYPT_UNICODE_NAME_ENCODE_ENABLE_UTF8_UNICODE_FLAG =
            (int) 0x20000000;

    public static final int CRYPTPROTECT_LOCAL_MACHINE = 0x4;

    public static final int CERT_TRUST_INVALID_EXTENSION = 0x00000100;

    public static final int OCSP_SUCCESSFUL_RESPONSE = 0;

    public static final int CRYPT_LAST_OID_GROUP_ID = 10;

    /**
     * 12 * 60 * 60 = 43200 seconds, i.e. 12 hours.
     */
    public static final int CERT_CHAIN_OCSP_VALIDITY_SECONDS_DEFAULT = 12 * 60 * 60;

    public static final int CRYPT_ACCUMULATIVE_TIMEOUT = 0x00000800;

    public static final int CERT_SIMPLE_NAME_STR = 1;

    public static final String szOID_POSTAL_ADDRESS = "2.5.4.16";

    public static final String szOID_FACSIMILE_TELEPHONE_NUMBER =  "2.5.4.23";

    public static final int KP_CMS_KEY_INFO = 37;

    public static final int CMSG_SIGNED_FLAG = 4;

    /**
     * CRL reason flags are bit-string bits counted from 0x80, while CRL_REASON_ codes are
     * enumerated values. A code n corresponds to 0x80 >> n: CA compromise, code 2, gives 0x20. The
     * two kinds must not be mixed.
     */
    public static final int CRL_REASON_UNUSED_FLAG = 0x80;

    public static final String szOID_RSA_digestedData = "1.2.840.113549.1.7.5";

    /**
     * An alias, so changing szOID_RSA_digestedData changes both. Both are compile-time constants
     * copied into callers, so any changed value here needs callers recompiled.
     */
    public static final String szOID_PKCS_7_DIGESTED = szOID_RSA_digestedData;

    public static final int CERT_VERIFY_REV_ACCUMULATIVE_TIMEOUT_FLAG = 0x00000004;

    public static final int TIMESTAMP_VERIFY_CONTEXT_SIGNATURE = 0x00000020;

    public static final int NETSCAPE_SMIME_CA_CERT_TYPE = 0x00000002;

    public static final String szOID_APPLICATION_CERT_POLICIES = "1.3.6.1.4.1.311.21.10";

    /**
     * Holds the same "Ldap" String as sz_CERT_STORE_PROV_LDAP. A Java String has no narrow or wide
     * form of its own, so the width reaching native code depends on how the receiving method is
     * mapped.
     */
    public static final String sz_CERT_STORE_PROV_LDAP_W = "Ldap";

    public static final String MS_DEF_DH_SCHANNEL_PROV_A = "Microsoft DH SChannel Cryptographic Provider";

    public static final String szFORCE_KEY_PROTECTION = "ForceKeyProtection";

    public static final int CRYPT_FORMAT_COMMA = 0x00001000;

    public static final String szOID_QC_SSCD = "0.4.0.1862.1.4";

    public static final String szOID_PKIX_ACC_DESCR = "1.3.6.1.5.5.7.48";

    public static final int CERT_RDN_GRAPHIC_STRING = 8;

    public static final int CERT_ACCESS_STATE_PROP_ID = 14;

    public static final int CMSG_CERT_COUNT_PARAM = 11;

    public static final String szOID_KP_CTL_USAGE_SIGNING = "1.3.6.1.4.1.311.10.3.1";

    public static final int CERT_SUBJECT_PUBLIC_KEY_MD5_HASH_PROP_ID = 25;

    public static final String szOID_SUBJECT_KEY_IDENTIFIER = "2.5.29.14";

    public static final String szOID_NIST_sha384 = "2.16.840.1.101.3.4.2.2";

    /**
     * Shift right by 16 to read the entry index, e.g. 0x00020000 >>> 16 = 2.
     */
    public static final int CERT_ALT_NAME_ENTRY_ERR_INDEX_SHIFT = 16;

    public static final int CERT_CHAIN_CRL_VALIDITY_EXT_PERIOD_HOURS_DEFAULT = 12;

    public static final String szOID_OIWSEC_rsaXchg = "1.3.14.3.2.22";

    public static final int HP_TLS1PRF_SEED = 7;

    public static final int CRYPTPROTECTMEMORY_SAME_LOGON = 0x00000002;

    public static final String szOID_SUR_NAME = "2.5.4.4";

    public static final int ALG_SID_AES_256 = 16;

    public static final String szOID_OIWSEC_md4RSA2 = "1.3.14.3.2.4";

    public static final String sz_CERT_STORE_PROV_FILENAME = "File";

    public static final int CRYPT_ENCODE_NO_SIGNATURE_BYTE_REVERSAL_FLAG = 0x00000008;

    public static final int CERT_UNICODE_VALUE_ERR_INDEX_MASK = 0xFFFF;

    public static final int CMSG_SIGNER_CERT_INFO_PARAM = 7;

    public static final int CRL_DIST_POINT_FULL_NAME = 0x1;

    public static final int  CMSG_SIGNER_HASH_ALGORITHM_PARAM = 8;

    /**
     * Same half-word layout as CERT_FIND_PROPERTY: 0x00030004 has 3 in the upper 16 bits and 4 in
     * the lower.
     */
    public static final int  CERT_FIND_ISSUER_ATTR = 0x00030004;

    public static final int CRYPT_FORMAT_X509 = 0x00000002;

    public static final int CMSG_KEY_AGREE_VERSION = 3;

    public static final int CERT_CHAIN_REVOCATION_CHECK_END_CERT = (int) 0x10000000;

    public static final String szOID_KP_SMART_DISPLAY = "1.3.6.1.4.1.311.10.3.15";

    public static final String szOID_LOYALTY_OTHER_LOGOTYPE = "1.3.6.1.5.5.7.20.1";

    public static final int CERT_QUERY_CONTENT_FLAG_SERIALIZED_CTL = 0x00000040;

    public static final int   CRYPT_ENCRYPT = 0x00000001;

    public static final String szOID_KP_MOBILE_DEVICE_SOFTWARE = "1.3.6.1.4.1.311.10.3.14";

    public static final int CERT_STORE_NO_CRYPT_RELEASE_FLAG = 0x00000001;

    public static final int CRYPT_AIA_RETRIEVAL = 0x00080000;

    /**
     * Equal to CERT_FIND_HASH (0x10000 = 1 << 16), so the two names select the same search.
     */
    public static final int CERT_FIND_SHA1_HASH = 0x10000;

    public static final String sz_CERT_STORE_PROV_PKCS7 = "PKCS7";

    public static final int CERT_QUERY_CONTENT_FLAG_SERIALIZED_CRL = 0x00000080;

    public static final String szOID_PKIX_CA_REPOSITORY = "1.3.6.1.5.5.7.48.5";

    /**
     * The trailing dot is required. Appending a decimal property id gives its OID: 20 yields
     * szOID_CERT_KEY_IDENTIFIER_PROP_ID and 29 yields szOID_CERT_SUBJECT_NAME_MD5_HASH_PROP_ID.
     */
    public static final String szOID_CERT_PROP_ID_PREFIX = "1.3.6.1.4.1.311.10.11.";

    public static final int CERT_FIND_NO_CTL_USAGE_FLAG = 0x00000008;

    public static final int CMSG_HASH_ALGORITHM_PARAM = 20;

    public static final int CRYPT_IMPL_REMOVABLE = 0x00000008;

    public static final int CALG_SEAL = 0x6802;


    public static final int CERT_STORE_PROV_LM_SYSTEM_STORE_FLAG = 0x00000010;

    public static final int CERT_STORE_PROV_READ_CERT_FUNC = 1;

    public static final int CRYPT_STRING_ANY = 0x00000007;

    public static final int CRYPT_LITTLE_ENDIAN = 0x00000001;

    public static final int CRYPT_PSTORE = 0x00000002;

    public static final int CMSG_KEY_AGREE_ENCRYPT_FREE_PUBKEY_BITS_FLAG = 0x00000010;

    public static final String CRYPT_OID_SIGN_AND_ENCODE_HASH_FUNC = "CryptDllSignAndEncodeHash";

    public static final int CERT_CHAIN_FIND_BY_ISSUER_NO_KEY_FLAG = 0x00004000;

    public static final int CMSG_BARE_CONTENT_PARAM = 3;

    public static final String szOID_AUTHORITY_KEY_IDENTIFIER2 = "2.5.29.35";

    public static final int CRYPTPROTECT_PROMPT_REQUIRE_STRONG = 0x00000010;

    /**
     * 0x80000000 does not fit a positive int, so this is Integer.MIN_VALUE. Test it with (flags &
     * CERT_SET_PROPERTY_IGNORE_PERSIST_ERROR_FLAG) != 0, never with flags > 0.
     */
    public static final int CERT_SET_PROPERTY_IGNORE_PERSIST_ERROR_FLAG = 0x80000000;

    public static final int CRYPT_OID_INFO_NAME_KEY = 2;

    public static final int CERT_TRUST_HAS_VALID_NAME_CONSTRAINTS = 0x00000400;

    /**
     * 0x00080000 = 8 << CERT_SYSTEM_STORE_LOCATION_SHIFT (16), so the location id 8 sits in the
     * location field.
     */
    public static final int CERT_SYSTEM_STORE_LOCAL_MACHINE_GROUP_POLICY = 0x00080000;

    public static final int KP_PIN_INFO = 44;

    public static final int CRL_REASON_SUPERSEDED = 4;

    public static final String CRYPT_OID_VERIFY_CERTIFICATE_CHAIN_POLICY_FUNC =
            "CertDllVerifyCertificateChainPolicy";

    public static final int CERT_CHAIN_ENABLE_CACHE_AUTO_UPDATE = 0x00000010;

    public static final int CERT_NAME_STR_ENABLE_PUNYCODE_FLAG = 0x00200000;

    public static final int CERT_KEY_PROV_HANDLE_PROP_ID = 1;

    /**
     * 5 << 16 = 0x00050000 = 327680. The search kind sits in the upper 16 bits and the lower half
     * stays free.
     */
    public static final int  CERT_FIND_PROPERTY = (5 << 16);

    /**
     * -1 is an enable/disable marker, not a count. As an unsigned 32-bit value it reads
     * 0xFFFFFFFF.
     */
    public static final int CRYPTNET_CRL_BEFORE_OCSP_ENABLE = -1;

    public static final int CERT_CHAIN_POLICY_IGNORE_CTL_NOT_TIME_VALID_FLAG =
            0x00000002;

    public static final String CMSG_OID_CAPI1_EXPORT_KEY_TRANS_FUNC = "CryptMsgDllExportKeyTrans";

    public static final int CRYPT_PROXY_CACHE_RETRIEVAL = 0x00200000;

    public static final int CMSG_TYPE_PARAM = 1;

    public static final String szOID_PKIX_KP_EMAIL_PROTECTION = "1.3.6.1.5.5.7.3.4";

    public static final String MS_ENH_RSA_AES_PROV_XP =
            "Microsoft Enhanced RSA and AES Cryptographic Provider (Prototype)";

    public static final int CMSG_KEY_TRANS_ENCRYPT_FREE_PARA_FLAG = 0x00000001;

    public static final String CRYPT_OID_REG_ENCODING_TYPE_PREFIX = "EncodingType ";

    public static final int PKCS12_INCLUDE_EXTENDED_PROPERTIES = 0x00000010;

    public static final int SCHANNEL_MAC_KEY = 0x00000000;

    public static final int OPAQUEKEYBLOB = 0x9;

    public static final int CERT_DATA_ENCIPHERMENT_KEY_USAGE = 0x10;

    public static final int CERT_STORE_ADD_USE_EXISTING = 2;

    public static final String szOID_COUNTRY_NAME = "2.5.4.6";

    public static final int CRYPT_STRING_BASE64REQUESTHEADER = 0x00000003;

    public static final int CRYPT_DECODE_NO_SIGNATURE_BYTE_REVERSAL_FLAG = 0x00000008;

    public static final int CERT_QUERY_CONTENT_CERT_PAIR = 13;

    public static final int ALG_SID_TEK = 11;

    public static final int CMSG_ENVELOPED_DATA_PKCS_1_5_VERSION = 0;

    /**
     * This is the PKCS #1 rsaEncryption object identifier.
     */
    public static final String  CERT_RSA_PUBLIC_KEY_OBJID = "1.2.840.113549.1.1.1";

    public static final int CERT_FIND_HASH = 0x10000;

    public static final String CMSG_OID_CNG_IMPORT_KEY_TRANS_FUNC = "CryptMsgDllCNGImportKeyTrans";

    public static final int CERT_VERIFY_TRUSTED_SIGNERS_FLAG = 0x00000002;

    public static final int CERT_INFO_NOT_BEFORE_FLAG = 5;

    public static final int TIMESTAMP_STATUS_REVOCATION_WARNING = 4;

    /**
     * Object identifier of the NIST P-256 elliptic curve.
     */
    public static final String szOID_ECC_CURVE_P256 = "1.2.840.10045.3.1.7";

    public static final int CRYPT_DEFAULT_CONTAINER_OPTIONAL = 0x00000080;

    public static final String szOID_POLICY_MAPPINGS = "2.5.29.33";

    public static final int  CERT_TRUST_PUB_CHECK_PUBLISHER_REV_FLAG =  0x00000100;

    public static final int CERT_ALT_NAME_IP_ADDRESS = 8;

    public static final int  CERT_STORE_PROV_WRITE_CRL_FUNC = 6;

    public static final String szOID_OWNER = "2.5.4.32";


    public static final String CRYPT_OID_EXPORT_PUBLIC_KEY_INFO_FUNC = "CryptDllExportPublicKeyInfoEx";

    public static final int CMSG_SIGNER_ONLY_FLAG = 2;

    public static final int CERT_SELECT_HAS_KEY_FOR_KEY_EXCHANGE = 0x00000020;

    public static final int CRYPT_OID_NO_NULL_ALGORITHM_PARA_FLAG = 0x00000004;

    public static final String sz_CERT_STORE_PROV_LDAP = "Ldap";

    public static final int CRYPT_OFFLINE_CHECK_RETRIEVAL = 0x00004000;

    public static final int CRYPT_LDAP_AREC_EXCLUSIVE_RETRIEVAL = 0x00040000;

    public static final String szOID_PKCS_12_pbeWithSHA1And2KeyTripleDES = "1.2.840.113549.1.12.1.4";

    public static final int CERT_STORE_CTRL_RESYNC = 1;

    public static final int CRYPT_VERIFY_CERT_SIGN_SUBJECT_CRL = 3;

    /**
     * 0xFFFF0000 is negative as an int. It covers only the upper 16 bits, so flags in the low half
     * never intersect it.
     */
    public static final int PKCS12_IMPORT_RESERVED_MASK = 0xFFFF0000;

    public static final int CERT_NO_AUTO_EXPIRE_CHECK_PROP_ID = 77;

    /**
     * Milliseconds: 20000 ms = 20 seconds.
     */
    public static final int CERT_CHAIN_REV_ACCUMULATIVE_URL_RETRIEVAL_TIMEOUT_MILLISECONDS_DEFAULT = 20000;


    public static final String CMSG_OID_CAPI1_IMPORT_KEY_TRANS_FUNC =
            "CryptMsgDllImportKeyTrans";

    public static final int CRL_REASON_CA_COMPROMISE = 2;

    public static final int CMSG_LENGTH_ONLY_FLAG = 2;

    public static final int CERT_COMPARE_SUBJECT_INFO_ACCESS = 19;

    public static final int CERT_SYSTEM_STORE_LOCATION_SHIFT = 16;

    public static final int PP_CRYPT_COUNT_KEY_USE = 41;

    public static final int PROV_EC_ECNRA_SIG      = 15;

    public static final int CERT_SELECT_ALLOW_EXPIRED = 1;

    public static final int CMSG_SIGNER_INFO_CMS_VERSION = 3;

    public static final int PP_USE_HARDWARE_RNG = 38;

    public static final String szOID_USER_PASSWORD = "2.5.4.35";

    public static final String szOID_LICENSE_SERVER = "1.3.6.1.4.1.311.10.6.2";

    public static final int CTL_FIND_MD5_HASH = 2;

    public static final int CERT_SELECT_BY_EXTENSION = 5;

    public static final int CERT_CHAIN_USE_LOCAL_MACHINE_STORE = 0x00000008;

    public static final int CALG_SCHANNEL_MAC_KEY = 0x4C03;

    public static final int CERT_RDN_GENERAL_STRING = 10;

    /**
     * 0x00070004 differs from the wide variant 0x00080004 only in the upper half. The constant
     * must match the string form actually passed.
     */
    public static final int CERT_FIND_ISSUER_STR_A = 0x00070004;

    public static final int CERT_STORE_OPEN_EXISTING_FLAG = 0x00004000;

    public static final String szOID_CMC_SENDER_NONCE = "1.3.6.1.5.5.7.7.6";

    public static final int ALG_SID_AGREED_KEY_ANY = 3;

    public static final int CALG_HMAC = 0x8009;

    public static final int CMSG_CTRL_KEY_AGREE_DECRYPT = 17;
    
    public static final int CERT_NAME_STR_FORWARD_FLAG =    0x01000000;

    public static final int CRYPTPROTECT_FIRST_RESERVED_FLAGVAL = 0x0FFFFFFF;

    public static final int CERT_NAME_STR_REVERSE_FLAG =    0x02000000;

    public static final int CERT_STORE_PROV_WRITE_ADD_FLAG = 1;

    public static final String  CRYPT_OID_IMPORT_PRIVATE_KEY_INFO_FUNC = "CryptDllImportPrivateKeyInfoEx";

    public static final int CERT_CTL_USAGE_PROP_ID = 9;

    public static final int CERT_CHAIN_CACHE_END_CERT = 0x00000001;

    public static final int PKCS12_ALWAYS_CNG_KSP = 0x00000200;

    /**
     * 0xFFFFFFFF is -1 as an int: every bit set, so any encoding type matches.
     */
    public static final int CRYPT_MATCH_ANY_ENCODING_TYPE = 0xFFFFFFFF;

    public static final int CERT_QUERY_CONTENT_FLAG_CERT_PAIR = 0x00002000;

    public static final int CRYPT_VERIFY_DATA_HASH = 0x00000040;

    public static final int CMC_STATUS_CONFIRM_REQUIRED = 5;

    public static final int CERT_AUTH_ROOT_AUTO_UPDATE_DISABLE_PARTIAL_CHAIN_LOGGING_FLAG = 0x00000002;

    public static final String szOID_ENTERPRISE_OID_ROOT = "1.3.6.1.4.1.311.21.8";

    public static final int CERT_DECIPHER_ONLY_KEY_USAGE = 0x80;

    public static final int CRYPTNET_PRE_FETCH_AFTER_PUBLISH_PRE_FETCH_DIVISOR_DEFAULT = 10;

    public static final int CMC_FAIL_BAD_IDENTITY = 7;

    /**
     * X.500 attribute type arc 2.5.4: commonName is 3, surname 4, countryName 6.
     */
    public static final String szOID_COMMON_NAME = "2.5.4.3";

    public static final String szOID_KP_EFS = "1.3.6.1.4.1.311.10.3.4";

    public static final int CERT_CREATE_CONTEXT_SORTED_FLAG = 0x00000002;

    public static final int CRYPT_OID_INFO_CNG_ALGID_KEY = 5;

    public static final int  ALG_SID_DSS_DMS = 2;

    public static final int CRYPT_VERIFY_CERT_SIGN_ISSUER_CHAIN = 3;

    /**
     * SSL2 (0x2) and SSL3 (0x4) are separate bits and can be ORed together.
     */
    public static final int CRYPT_FLAG_SSL2 = 0x2;

    public static final int CRYPT_FLAG_SSL3 = 0x4;

    public static final int  RANDOM_PADDING = 2;

    public static final int PP_SMARTCARD_GUID = 45;

    public static final int CRL_REASON_KEY_COMPROMISE = 1;

    public static final int CERT_SET_PROPERTY_INHIBIT_PERSIST_FLAG = 0x40000000;

    public static final String szOID_POLICY_CONSTRAINTS = "2.5.29.36";

    public static final int CERT_TRUST_NO_ISSUANCE_CHAIN_POLICY = 0x02000000;

    public static final int TIMESTAMP_STATUS_GRANTED_WITH_MODS = 1;

    public static final String MS_DEF_RSA_SIG_PROV = "Microsoft RSA Signature Cryptographic Provider";

    public static final String szOID_PKIX_KP_OCSP_SIGNING = "1.3.6.1.5.5.7.3.9";

    /**
     * 5 << 9 = 0x0A00. The algorithm type sits from bit 9 up, above the ALG_SID_ values in the low
     * bits.
     */
    public static final int ALG_TYPE_DH = (5 << 9);


    public static final String CERT_PROT_ROOT_PEER_USAGES_VALUE_NAME_A  = "PeerUsages";

    public static final String szOID_ARCHIVED_KEY_ATTR = "1.3.6.1.4.1.311.21.13";

    public static final String szOID_CMC_GET_CRL =  "1.3.6.1.5.5.7.7.16";

    public static final int CRYPT_RETRIEVE_MULTIPLE_OBJECTS = 0x1;

    /**
     *  An AT_KEYEXCHANGE key, which can be used for both encryption and signing.
     */
    public static final int AT_KEYEXCHANGE = 1;

    public static final int CERT_SELECT_BY_ENHKEY_USAGE = 1;

    public static final int CMC_STATUS_FAILED = 2;

    public static final int INTERNATIONAL_USAGE	= 1;

    /**
     * -1 sets all 32 bits, which selects every context kind at once.
     */
    public static final int CERT_STORE_ALL_CONTEXT_FLAG = -1;

    /**
     * 0xAA01 & 0x0A00 = 0x0A00, so this id carries ALG_TYPE_DH, with 1 in the low bits.
     */
    public static final int CALG_DH_SF = 0xAA01;

    public static final int PROV_SSL = 6;

    public static final int PP_UI_PROMPT = 21;

    public static final int SCHANNEL_ENC_KEY = 0x00000001;

    public static final int CERT_CHAIN_REVOCATION_CHECK_CHAIN_EXCLUDE_ROOT =
            0x40000000;

    public static final String szOID_CMC_ADD_ATTRIBUTES = "1.3.6.1.4.1.311.10.10.1";

    public static final int ALG_SID_DH_EPHEM = 2;


    public static final String CRYPT_OID_OPEN_STORE_PROV_FUNC = "CertDllOpenStoreProv";

    public static final int KP_MODE_BITS = 5;

    /**
     * Like the flag above, 0x80000000 is negative in Java, so only mask tests are reliable.
     */
    public static final int CERT_EXCLUDED_SUBTREE_BIT = 0x80000000;

    public static final int HP_ALGID = 0x0001;

    public static final int CMSG_ENVELOPED_DATA_V2 = 2;

    public static final int CMSG_ENVELOPED_DATA_V0	= 0;

    public static final String CMSG_OID_IMPORT_ENCRYPT_KEY_FUNC = "CryptMsgDllImportEncryptKey";

    public static final String CRYPT_OID_IMPORT_PUBLIC_KEY_INFO_FUNC = "CryptDllImportPublicKeyInfoEx";

    public static final int CRYPT_REGISTER_FIRST_INDEX = 0;

    public static final int CERT_PROT_ROOT_DISABLE_NOT_DEFINED_NAME_CONSTRAINT_FLAG = 0x00000020;

    public static final int CERT_CHAIN_FIND_BY_ISSUER_COMPARE_KEY_FLAG = 0x0001;

    /**
     * 60 * 60 = 3600 seconds, one hour.
     */
    public static final int CRYPTNET_PRE_FETCH_MIN_MAX_AGE_SECONDS_DEFAULT = 60 * 60;

    public static final int CERT_QUERY_FORMAT_BINARY = 0x00000001;

    public static final int CERT_CHAIN_POLICY_IGNORE_WRONG_USAGE_FLAG = 0x00000020;

    public static final int CERT_TRUST_HAS_NOT_SUPPORTED_NAME_CONSTRAINT = 0x00001000;

    /**
     * Every *_PROP_ID value here (1 to 77) stays below 92.
     */
    public static final int CERT_FIRST_RESERVED_PROP_ID = 92;

    public static final String szOID_ANY_APPLICATION_POLICY = "1.3.6.1.4.1.311.10.12.1";

    public static final int ALG_SID_AES = 17;

    public static final int  CRYPT_MACHINE_KEYSET = 0x00000020;

    public static final String CMSG_OID_EXPORT_KEY_TRANS_FUNC = "CryptMsgDllExportKeyTrans";

    public static final String szOID_CERT_KEY_IDENTIFIER_PROP_ID =
            "1.3.6.1.4.1.311.10.11.20";

    public static final int CERT_QUERY_CONTENT_PKCS7_SIGNED_EMBED            = 10;

    public static final int PROV_EC_ECNRA_FULL     = 17;


    public static final int CRYPT_FORMAT_CRLF = 0x00000200;


    public static final String szOID_PKCS_7_SIGNEDANDENVELOPED = "1.2.840.113549.1.7.4";

    public static final int SORTED_CTL_EXT_COUNT_OFFSET = 4;

    public static final int CRL_FIND_ISSUED_BY_DELTA_FLAG = 0x00000004;

    public static final int CERT_STORE_NO_ISSUER_FLAG = 0x00020000;

    public static final int CRYPT_FIRST = 1;

    public static final int CMSG_HASHED = 5;

    public static final int CRL_REASON_CA_COMPROMISE_FLAG = 0x20;

    public static final int CRYPT_GET_URL_FROM_PROPERTY = 0x00000001;

    public static final String szOID_DSALG_RSA = "2.5.8.1.1";

    public static final int CERT_FIND_ISSUER_STR_W = 0x00080004;

    public static final String szOID_CERT_SUBJECT_NAME_MD5_HASH_PROP_ID = "1.3.6.1.4.1.311.10.11.29";

    public static final String szOID_CMC_DECRYPTED_POP = "1.3.6.1.5.5.7.7.10";

    /**
     * 4 << 9 = 0x0800. CALG_SEAL (0x6802) carries these bits: 0x6802 & 0x0E00 = 0x0800.
     */
    public static final int ALG_TYPE_STREAM = (4 << 9);

    public static final int PROV_EC_ECDSA_SIG = 14;

    public static final int CERT_LOGOTYPE_GRAY_SCALE_IMAGE_INFO_CHOICE = 1;

    public static final int CRYPTNET_OCSP_AFTER_CRL_DISABLE = -1;

    public static final int CRYPT_ENCRYPT_ALG_OID_GROUP_ID = 2;
}
