package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.Callback;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.Union;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.ptr.ShortByReference;
import com.sun.jna.win32.StdCallLibrary;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.List;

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
    public static final Crypt32 INSTANCE = Native.loadLibrary(Crypt32.JNA_LIBRARY_NAME, Crypt32.class);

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
            0x20000000;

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

    public static final int CERT_CHAIN_REVOCATION_CHECK_END_CERT = 0x10000000;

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

	// Object Identifier Definitions

	String szOID_ENROLLMENT_CSP_PROVIDER = "1.3.6.1.4.1.311.13.2.2";
	int TIMESTAMP_VERSION = 1;

	/**
	 * 0x0e is 0x2 | 0x4 | 0x8. Bit 0x1 is left out.
	 */
	int CERT_QUERY_FORMAT_FLAG_ALL = 0x0e;

	/**
	 * The certificate encoding type sits in the low 16 bits of an encoding type value. The high 16
	 * bits carry the message encoding, so mask before comparing.
	 */
	int CERT_ENCODING_TYPE_MASK = 0x0000FFFF;

	int CRYPT_VOLATILE = 0x00001000;
	int HP_HASHVAL = 0x0002;
	int CRL_REASON_REMOVE_FROM_CRL = 8;
	int CERT_QUERY_CONTENT_CRL = 3;
	int CERT_QUERY_OBJECT_FILE = 1;

	String CONTEXT_OID_CREATE_OBJECT_CONTEXT_FUNC = "ContextDllCreateObjectContext";

	int CERT_PHYSICAL_STORE_OPEN_DISABLE_FLAG = 0x00000002;
	int CRYPT_OWF_REPL_LM_HASH = 0x00000001;
	String CRYPT_OID_EXPORT_PUBLIC_KEY_INFO_EX2_FUNC = "CryptDllExportPublicKeyInfoEx2";
	int CRYPT_MACHINE_DEFAULT = 0x00000001;
	int CMSG_ENVELOPE_ALGORITHM_PARAM = 15;
	int ALG_SID_SSL3SHAMD5 = 8;
	String szOID_OIWSEC_sha = "1.3.14.3.2.18";
	int CERT_XML_NAME_STR = 0x00000004;
	int CRYPT_OID_INFO_PUBKEY_ENCRYPT_KEY_FLAG = 0x40000000;
	int CRYPT_IMPL_UNKNOWN = 0x00000004;
	String szOID_PKIX_POLICY_QUALIFIER_USERNOTICE = "1.3.6.1.5.5.7.2.2";
	String szOID_PKCS_7_ENVELOPED = "1.2.840.113549.1.7.3";
	int KP_SCHANNEL_ALG = 0x00000014;
	int CERT_QUERY_CONTENT_FLAG_PKCS7_SIGNED_EMBED = 0x00000400;
	int CRYPT_EXPORT_KEY = 0x00000040;

	String SCHEME_OID_RETRIEVE_ENCODED_OBJECTW_FUNC = "SchemeDllRetrieveEncodedObjectW";

	int CERT_CASE_INSENSITIVE_IS_RDN_ATTRS_FLAG = 0x00000002;
	/**
	 * Same OID string as szOID_PKCS_7_ENVELOPED, so the two names compare equal.
	 */
	String szOID_RSA_envelopedData = "1.2.840.113549.1.7.3";
	int CERT_STORE_REVOCATION_FLAG = 0x00000004;
	/**
	 * The failing entry position is stored from bit 24 upward in the returned index.
	 */
	int CROSS_CERT_DIST_POINT_ERR_INDEX_SHIFT = 24;
	int CRYPT_FIND_SILENT_KEYSET_FLAG = 0x00000040;
	/**
	 * Find types are the compare code shifted left 16 bits, which leaves the low 16 bits for
	 * flags. Here 13 << 16 = 0xD0000, and the literal must stay equal to CERT_COMPARE_EXISTING.
	 */
	int CERT_FIND_EXISTING = ((13 /* CERT_COMPARE_EXISTING */) << 16);
	/**
	 * 0xFFFF0000 is negative as a Java int. Use it with & only, never with < or > comparisons.
	 */
	int CRYPT_OID_INFO_OID_KEY_FLAGS_MASK = 0xFFFF0000;
	String CRYPT_OID_FORMAT_OBJECT_FUNC = "CryptDllFormatObject";
	String szOID_NIST_sha256 = "2.16.840.1.101.3.4.2.1";
	String szOID_ORGANIZATION_NAME = "2.5.4.10";
	String szOID_RENEWAL_CERTIFICATE = "1.3.6.1.4.1.311.13.1";
	String szOID_ROOT_LIST_SIGNER = "1.3.6.1.4.1.311.10.3.9";
	String szOID_WHQL_CRYPTO = "1.3.6.1.4.1.311.10.3.5";
	int ALG_SID_CAST = 6;
	int CRYPT_CREATE_SALT = 0x00000004;
	int CERT_FIND_PROP_ONLY_CTL_USAGE_FLAG = 0x4;
	int CERT_TRUST_IS_NOT_TIME_NESTED = 0x00000002;
	int CRYPT_USER_PROTECTED = 0x00000002;
	int CERT_STORE_PROV_GET_CRL_PROPERTY_FUNC = 19;
	String sz_CERT_STORE_PROV_SMART_CARD = "SmartCard";
	/**
	 * 0x7 is the three single-bit flags 0x1 | 0x2 | 0x4 combined.
	 */
	int CERT_CHAIN_POLICY_IGNORE_ALL_NOT_TIME_VALID_FLAGS = 0x00000007;
	int CERT_ENCIPHER_ONLY_KEY_USAGE = 0x01;
	int ALG_SID_SEAL = 2;
	int CALG_PCT1_MASTER = 0x00004c04;
	int CERT_STORE_CTRL_COMMIT_CLEAR_FLAG = 2;
	int CRYPT_FORMAT_SIMPLE = 0x00000001;
	String szOID_CRL_DIST_POINTS = "2.5.29.31";
	int CRYPT_FLAG_PCT1 = 1;
	int CERT_ID_ISSUER_SERIAL_NUMBER = 1;
	int CERT_STORE_CTRL_INHIBIT_DUPLICATE_HANDLE_FLAG = 1;
	int ALG_SID_PCT1_MASTER = 4;
	int CERT_QUERY_CONTENT_CTL = 2;
	String szOID_RSA_signEnvData = "1.2.840.113549.1.7.4";
	int CERT_NAME_STR_SEMICOLON_FLAG = 0x40000000;
	int CMSG_ENCRYPTED_DIGEST = 27;
	int CERT_COMPARE_SHA1_HASH = 1;
	String szOID_OIWSEC_md5RSA = "1.3.14.3.2.3";
	/**
	 * With this flag the API allocates the output buffer itself. The caller then owns that buffer
	 * and must free it.
	 */
	int CRYPT_DECODE_ALLOC_FLAG = 0x00008000;
	int KP_PADDING = 3;
	String szOID_ECC_CURVE_P521 = "1.3.132.0.35";
	/**
	 * Algorithm IDs pack class in bits 13 to 15, type in bits 9 to 12, and SID in the low bits. So
	 * 2 << 13 = 0x4000.
	 */
	int ALG_CLASS_MSG_ENCRYPT = (2 << 13);
	int SYMMETRICWRAPKEYBLOB = 0xB;
	/**
	 * Failed name encodes report one packed index: RDN position from bit 22, attribute position
	 * from bit 16, value position from bit 0. Shift right and mask to unpack.
	 */
	int CERT_UNICODE_RDN_ERR_INDEX_SHIFT = 22;
	/**
	 * The high byte holds flag bits, and the low bits hold the string value type. 0xFF000000 does
	 * not fit a positive Java int, so this is negative; mask before comparing.
	 */
	int CERT_RDN_FLAGS_MASK = 0xFF000000;
	int TIMESTAMP_FAILURE_BAD_REQUEST = 2;
	String szOID_RSA_SSA_PSS = "1.2.840.113549.1.1.10";
	int ALG_SID_HASH_REPLACE_OWF = 11;
	String szOID_RSA_MD4 = "1.2.840.113549.2.4";
	String szOID_RSA_MD5 = "1.2.840.113549.2.5";
	String szOID_RSA_MD2 = "1.2.840.113549.2.2";
	int CRYPT_OID_USE_PUBKEY_PARA_FOR_PKCS7_FLAG = 2;
	String szOID_ECC_CURVE_P384 = "1.3.132.0.34";
	int CERT_SYSTEM_STORE_CURRENT_SERVICE = 4 << 16;
	int CERT_TRUST_HAS_KEY_MATCH_ISSUER = 0x00000002;
	/**
	 * The compare code 0 shifted left 16 bits is still 0, so this find type is just the value
	 * zero.
	 */
	int CERT_FIND_ANY = (0 /* CERT_COMPARE_ANY */ << 16);
	int CRYPT_GET_URL_FROM_EXTENSION = 0x00000002;
	int KP_OAEP_PARAMS = 36;
	int CERT_STORE_PROV_DELETE_CTL_FUNC = 11;

	int OCSP_REQUEST_V1 = 0;
	int OCSP_BASIC_UNKNOWN_CERT_STATUS = 2;
	String szOID_RSA_HASH = "1.2.840.113549.2";
	int CERT_FIND_KEY_SPEC = (9 /* CERT_COMPARE_KEY_SPEC */ << 16);
	int CERT_SELECT_BY_TLS_SIGNATURES = 11;
	String CRYPT_OID_EXPORT_PUBLIC_KEY_INFO_FROM_BCRYPT_HANDLE_FUNC = "CryptDllExportPublicKeyInfoFromBCryptKeyHandle";
	int CMSG_ENCRYPTED_FLAG = 64;
	int CMSG_MAIL_LIST_VERSION = 4;
	int CERT_SIGNATURE_HASH_PROP_ID = 15;
	int MAXUIDLEN = 64;
	int CMSG_DATA = 1;
	int CERT_KEY_IDENTIFIER_PROP_ID = 20;
	int CRYPT_OAEP = 0x00000040;
	int PP_KEYEXCHANGE_KEYSIZE = 12;
	String szOID_RSA_counterSign = "1.2.840.113549.1.9.6";
	String szOID_INFOSEC_SuiteAKMandSig = "2.16.840.1.101.2.1.1.18";
	int PROV_DSS_DH = 13;
	int CERT_SYSTEM_STORE_USERS_ID = 6;
	int CERT_COMPARE_MD5_HASH = 4;
	String szOID_EV_RDN_COUNTRY = "1.3.6.1.4.1.311.60.2.1.3";
	int KP_GET_USE_COUNT = 42;
	int dwFORCE_KEY_PROTECTION_USER_SELECT = 1;
	int ALG_SID_SHA = 4;
	String szOID_CA_CERTIFICATE = "2.5.4.37";
	int SORTED_CTL_EXT_HASHED_SUBJECT_IDENTIFIER_FLAG = 0x1;
	int CERT_STORE_PROV_DELETE_CERT_FUNC = 3;
	String szOID_ISSUED_CERT_HASH = "1.3.6.1.4.1.311.21.17";
	int CMSG_CTRL_ADD_CRL = 12;
	int CRYPT_UI_PROMPT = 0x00000004;
	int ALG_SID_IDEA = 5;
	String CMSG_OID_GEN_CONTENT_ENCRYPT_KEY_FUNC = "CryptMsgDllGenContentEncryptKey";
	int CERT_STORE_SAVE_AS_PKCS12 = 3;

	int PROV_EC_ECDSA_FULL = 16;
	int CRYPTNET_URL_CACHE_PRE_FETCH_CRL = 2;
	int CERT_STORE_PROV_FIND_CTL_FUNC = 20;
	String szOID_DSALG = "2.5.8";
	int CERT_RDN_DISABLE_CHECK_TYPE_FLAG = 0x40000000;
	int CERT_DSS_SIGNATURE_LEN = 40;
	int CERT_STORE_CTRL_COMMIT = 3;

	int CERT_ACCESS_STATE_WRITE_PERSIST_FLAG = 0x1;
	int CERT_PHYSICAL_STORE_PREDEFINED_ENUM_FLAG = 1;
	int CMSG_DETACHED_FLAG = 0x00000004;
	int CERT_COMPARE_CERT_ID = 16;
	int CERT_FIND_ENHKEY_USAGE = (10 /* CERT_COMPARE_ENHKEY_USAGE */ << 16);
	String szOID_CMC_DATA_RETURN = "1.3.6.1.5.5.7.7.4";
	String szOID_X957_SHA1DSA = "1.2.840.10040.4.3";
	int CERT_BACKED_UP_PROP_ID = 69;
	int CERT_COMPARE_SIGNATURE_HASH = 14;
	String szOID_INFOSEC_sdnsConfidentiality = "2.16.840.1.101.2.1.1.3";
	int CERT_COMPARE_EXISTING = 13;
	String szOID_ENROLLMENT_AGENT = "1.3.6.1.4.1.311.20.2.1";
	String MS_DEF_DSS_DH_PROV = "Microsoft Base DSS and Diffie-Hellman Cryptographic Provider";
	String szOID_INFOSEC = "2.16.840.1.101.2.1";
	int CERT_CHAIN_FIND_BY_ISSUER_CACHE_ONLY_FLAG = 0x00008000;
	/**
	 * 0xFFFF << 16 sets the sign bit, so the value is negative in Java. The store location sits in
	 * the high 16 bits, e.g. CURRENT_SERVICE is 4 << 16 = 0x40000.
	 */
	int CERT_SYSTEM_STORE_MASK = 0xFFFF << 16;
	int CERT_NAME_STR_ENABLE_T61_UNICODE_FLAG = 0x00020000;
	int CRYPT_STRING_HEXADDR = 0x0000000a;
	int CERT_RDN_FORCE_UTF8_UNICODE_FLAG = 0x10000000;
	int CRYPT_ACQUIRE_SILENT_FLAG = 0x00000040;
	int CERT_VERIFY_INHIBIT_CTL_UPDATE_FLAG = 0x1;
	String szOID_RSA_MD4RSA = "1.2.840.113549.1.1.3";
	/**
	 * Identical to sz_CERT_STORE_PROV_SMART_CARD. Java strings are already UTF-16, so no separate
	 * wide form is needed.
	 */
	String sz_CERT_STORE_PROV_SMART_CARD_W = "SmartCard";
	int CRYPT_USER_KEYSET = 0x00001000;

	int CMC_OTHER_INFO_NO_CHOICE = 0;
	int CERT_RENEWAL_PROP_ID = 64;
	int CERT_PHYSICAL_STORE_REMOTE_OPEN_DISABLE_FLAG = 0x00000004;

	int CERT_RDN_OCTET_STRING = 2;
	int CMC_FAIL_POP_REQUIRED = 8;
	int CERT_SET_KEY_PROV_HANDLE_PROP_ID = 1;

	int AUTHTYPE_CLIENT = 1;
	int PP_KEYX_KEYSIZE_INC = 35;
	int PROV_STT_ROOT = 10;
	String szOID_INFOSEC_SuiteAIntegrity = "2.16.840.1.101.2.1.1.15";
	int CRYPT_ENCODE_ALLOC_FLAG = 0x00008000;
	int CERT_KEY_CERT_SIGN_KEY_USAGE = 0x04;
	int ALG_SID_ANY = (0);

	/*
	 * Indicates a certificate may be used to sign code/content etc. for
	 * Lifetime Signing purposes
	 */
	String szOID_KP_LIFETIME_SIGNING = "1.3.6.1.4.1.311.10.3.13";

	String szOID_NIST_sha512 = "2.16.840.1.101.3.4.2.3";
	String CMSG_OID_CNG_IMPORT_CONTENT_ENCRYPT_KEY_FUNC = "CryptMsgDllCNGImportContentEncryptKey";
	String szOID_NETSCAPE_CA_POLICY_URL = "2.16.840.1.113730.1.8";
	String szOID_DH_SINGLE_PASS_STDDH_SHA256_KDF = "1.3.132.1.11.1";
	int PP_ENUMCONTAINERS = 2;
	/**
	 * This flag is zero, so a bitwise AND can never detect it. Pass it as the whole flags value.
	 */
	int CRYPTPROTECTMEMORY_SAME_PROCESS = 0x00;
	int CRYPTNET_URL_CACHE_RESPONSE_VALIDATED = 0x00008000;
	int REPORT_NO_PRIVATE_KEY = 0x0001;
	String MS_ENH_RSA_AES_PROV = "Microsoft Enhanced RSA and AES Cryptographic Provider";

	String szOID_OIWSEC_mdc2 = "1.3.14.3.2.19";
	int CALG_DH_EPHEM = 0xaa02;
	String CRYPT_OID_DECODE_OBJECT_EX_FUNC = "CryptDllDecodeObjectEx";
	int CALG_TLS1PRF = 0x800a;
	/**
	 * 15000 milliseconds is 15 seconds. The unit is milliseconds, unlike the *_SECONDS constants.
	 */
	int CERT_SRV_OCSP_RESP_URL_RETRIEVAL_TIMEOUT_MILLISECONDS_DEFAULT = 15000;
	String szOID_CERTIFICATE_TEMPLATE = "1.3.6.1.4.1.311.21.7";
	int CMSG_SIGNER_INFO_PARAM = 6;
	int CRL_FIND_EXISTING = 2;
	int CERT_END_ENTITY_SUBJECT_FLAG = 0x00000040;
	int CALG_SCHANNEL_ENC_KEY = 0x00004c07;
	String szOID_NETSCAPE_COMMENT = "2.16.840.1.113730.1.13";
	int CRYPT_ARCHIVABLE = 0x00004000;
	int KP_RB = 17;
	int CRYPT_FORCE_KEY_PROTECTION_HIGH = 0x00008000;
	int KP_RA = 16;
	int CALG_SSL3_MASTER = 0x00004c01;
	int CERT_RDN_UNICODE_STRING = 12;
	int CRYPT_ONLINE = 0x00000080;
	String szOID_RSA_RC5_CBCPad = "1.2.840.113549.3.9";
	/**
	 * 0x80000000 equals Integer.MIN_VALUE. OR it into a flags int as is, and don't widen it to
	 * long without masking.
	 */
	int CRYPT_UNICODE_NAME_ENCODE_ENABLE_T61_UNICODE_FLAG = 0x80000000;
	int KP_RP = 23;
	String szOID_CROSS_CERT_DIST_POINTS = "1.3.6.1.4.1.311.10.9.1";
	/**
	 * Same text as MS_ENH_RSA_AES_PROV.
	 */
	String MS_ENH_RSA_AES_PROV_A = "Microsoft Enhanced RSA and AES Cryptographic Provider";
	int CERT_QUERY_CONTENT_FLAG_PFX_AND_LOAD = 0x00004000;
	String szOID_OIWSEC_dsaCommSHA1 = "1.3.14.3.2.28";
	String szOID_RSA_signingTime = "1.2.840.113549.1.9.5";
	int CERT_STORE_NO_CRL_FLAG = 0x00010000;
	String szOID_NIST_AES192_WRAP = "2.16.840.1.101.3.4.1.25";
	int OCSP_SIG_REQUIRED_RESPONSE = 5;
	int CMSG_CONTENT_PARAM = 2;
	int CERT_SOURCE_LOCATION_PROP_ID = 72;
	int PROV_RSA_SCHANNEL = 12;
	int CALG_MD2 = 0x8001;
	int CALG_MD4 = 0x8002;
	int CRYPT_FORMAT_RDN_REVERSE = 0x00000800;
	/**
	 * 0x8003 = (4 << 13) | 3, which is the hash class with a SID of 3. MD2 and MD4 follow the same
	 * pattern with SIDs 1 and 2.
	 */
	int CALG_MD5 = 0x8003;
	/*
	 * exempt seconds default is 4 weeks:
	 * 
	 * 4 * 7 * 24 * 60 * 60 = 2419200
	 */
	int CRYPTNET_URL_CACHE_DEFAULT_FLUSH_EXEMPT_SECONDS_DEFAULT = 2419200;
	String szOID_REQUEST_CLIENT_INFO = "1.3.6.1.4.1.311.21.20";

	int TIMESTAMP_FAILURE_INFO_NOT_AVAILABLE = 17;
	String szOID_DEVICE_SERIAL_NUMBER = "2.5.4.5";
	String MS_DEF_DSS_PROV_A = "Microsoft Base DSS Cryptographic Provider";
	int CMSG_CMS_RECIPIENT_ENCRYPTED_KEY_INDEX_PARAM = (35);
	int CERT_TRUST_IS_PARTIAL_CHAIN = 0x00010000;
	int CALG_MAC = 0x8005;
	String szOID_LOGOTYPE_EXT = "1.3.6.1.5.5.7.1.12";
	int CMC_STATUS_SUCCESS = 0;
	int CMSG_SIGNED_DATA_CMS_VERSION = 3;
	int ALG_SID_SSL2_MASTER = 5;
	String szOID_RSA = "1.2.840.113549";
	int CRYPT_ACQUIRE_COMPARE_KEY_FLAG = 0x00000004;
	String szKEY_CACHE_ENABLED = "CachePrivateKeys";
	int TIMESTAMP_FAILURE_BAD_FORMAT = 5;
	String CRYPT_OID_ENUM_PHYSICAL_STORE_FUNC = "CertDllEnumPhysicalStore";
	int CERT_UNICODE_ATTR_ERR_INDEX_SHIFT = 16;
	int PP_ENUMMANDROOTS = 25;
	int CRYPT_KEYID_ALLOC_FLAG = 0x00008000;
	int CERT_TRUST_HAS_NAME_MATCH_ISSUER = 0x00000004;
	String szOID_OIWSEC_desECB = "1.3.14.3.2.6";
	String szOID_ORGANIZATIONAL_UNIT_NAME = "2.5.4.11";
	int CRYPT_ACQUIRE_CACHE_FLAG = 0x00000001;
	String CRYPT_OID_EXPORT_PRIVATE_KEY_INFO_FUNC = "CryptDllExportPrivateKeyInfoEx";
	/**
	 * The low 8 bits of a packed alternative name error index hold the entry position.
	 */
	int CERT_ALT_NAME_ENTRY_ERR_INDEX_MASK = 0x000000FF;
	String szOID_OIWSEC_desEDE = "1.3.14.3.2.17";
	int PROV_RSA_FULL = 1;
	int CERT_CHAIN_DISABLE_PASS1_QUALITY_FILTERING = 0x00000040;
	String CRYPT_OID_UNREGISTER_PHYSICAL_STORE_FUNC = "CertDllUnregisterPhysicalStore";
	int CRYPT_MODE_CTS = 5;
	int CERT_CHAIN_FIND_BY_ISSUER = 1;
	int CMSG_CTRL_ADD_CMS_SIGNER_INFO = 20;
	int CERT_RDN_INT4_STRING = 11;
	String szOID_RSA_hashedData = "1.2.840.113549.1.7.5";
	String szOID_OIWDIR_md2 = "1.3.14.7.2.2.1";
	int CMC_STATUS_NO_SUPPORT = 4;
	int NETSCAPE_SIGN_CA_CERT_TYPE = 0x01;
	int KP_IV = 1;
	int CERT_STORE_BASE_CRL_FLAG = 0x100;

	int CERT_SYSTEM_STORE_CURRENT_USER_GROUP_POLICY = 7 << 16;
	int TIMESTAMP_STATUS_WAITING = 3;
	int CERT_ALT_NAME_VALUE_ERR_INDEX_SHIFT = 0;
	int PROV_INTEL_SEC = 22;
	String szOID_OIWSEC_desMAC = "1.3.14.3.2.10";
	int CERT_INFO_VERSION_FLAG = 1;
	int CERT_COMPARE_PUBKEY_MD5_HASH = 18;
	/**
	 * 1800 seconds is 30 minutes.
	 */
	int CRYPTNET_PRE_FETCH_AFTER_CURRENT_TIME_PRE_FETCH_PERIOD_SECONDS_DEFAULT = 1800;
	int CRYPT_FLAG_IPSEC = 0x00000010;
	String szOID_PKCS_12 = "1.2.840.113549.1.12";
	String szOID_PKCS_10 = "1.2.840.113549.1.10";
	int CMSG_ENVELOPED = 3;
	int CERT_BUNDLE_CRL = 1;
	int CMSG_SIGNER_AUTH_ATTR_PARAM = 9;
	int CERT_VERIFY_REV_SERVER_OCSP_FLAG = 8;
	String MS_DEF_RSA_SCHANNEL_PROV = "Microsoft RSA SChannel Cryptographic Provider";
	int ALG_TYPE_ANY = (0);
	String szOID_CMC_ENCRYPTED_POP = "1.3.6.1.5.5.7.7.9";
	String szOID_QC_EU_COMPLIANCE = "0.4.0.1862.1.1";
	int CERT_CHAIN_DISABLE_MY_PEER_TRUST = 0x00000800;
	int CERT_NCRYPT_KEY_HANDLE_PROP_ID = 78;
	int CERT_DESCRIPTION_PROP_ID = 13;
	int CERT_FIND_EXT_ONLY_CTL_USAGE_FLAG = 0x2;
	int CRYPT_IPSEC_HMAC_KEY = 0x00000100;
	int CERT_SRV_OCSP_RESP_MIN_AFTER_NEXT_UPDATE_SECONDS_DEFAULT = 60;
	int CERT_FILE_STORE_COMMIT_ENABLE_FLAG = 0x10000;
	int TIMESTAMP_DONT_HASH_DATA = 0x00000001;
	int CERT_NAME_EMAIL_TYPE = 1;
	String szOID_X957 = "1.2.840.10040";
	String szOID_DSALG_HASH = "2.5.8.2";
	int CRYPT_MODE_OFBP = 8;
	int KP_CMS_DH_KEY_INFO = 38;
	String szOID_NETSCAPE_CERT_SEQUENCE = "2.16.840.1.113730.2.5";
	int CMSG_VERIFY_SIGNER_CERT = 2;
	/**
	 * 0x6601 = (3 << 13) | (3 << 9) | 1.
	 */
	int CALG_DES = 0x6601;
	int CMC_FAIL_BAD_CERT_ID = 4;
	int CRYPT_FORMAT_RDN_SEMICOLON = 0x00000100;
	String szOID_GIVEN_NAME = "2.5.4.42";
	int CERT_FIND_CROSS_CERT_DIST_POINTS = ((17 /* CERT_COMPARE_CROSS_CERT_DIST_POINTS */ << 16));
	int KP_PERMISSIONS = 6;
	int CERT_CRL_SIGN_KEY_USAGE = 0x02;
	int CERT_ID_SHA1_HASH = 3;
	String szOID_CMC_IDENTITY_PROOF = "1.3.6.1.5.5.7.7.3";
	String MS_DEF_PROV = "Microsoft Base Cryptographic Provider v1.0";
	int CERT_TRUST_IS_FROM_EXCLUSIVE_TRUST_STORE = 0x00002000;
	int CMC_FAIL_BAD_REQUEST = 2;
	int CERT_TRUST_HAS_NOT_PERMITTED_NAME_CONSTRAINT = 0x00004000;
	String szOID_APPLICATION_POLICY_MAPPINGS = "1.3.6.1.4.1.311.21.11";
	int CMSG_ATTR_CERT_COUNT_PARAM = 31;
	int CERT_SIGN_HASH_CNG_ALG_PROP_ID = 89;
	String szOID_OIWDIR_HASH = "1.3.14.7.2.2";
	String szOID_OIWSEC = "1.3.14.3.2";
	int CRL_DIST_POINT_ISSUER_RDN_NAME = 2;

	/**
	 * -1 sets all 32 bits (0xFFFFFFFF), so it must not be ORed with other flags.
	 */
	int CALG_OID_INFO_CNG_ONLY = -1;
	int CERT_CHAIN_FIND_BY_ISSUER_CACHE_ONLY_URL_FLAG = 4;
	int PROV_STT_ISS = 11;
	int CRYPTNET_URL_CACHE_DEFAULT_FLUSH = 0;
	int CRYPT_MODE_OFB = 3;
	int CERT_KEY_PROV_INFO_PROP_ID = 2;
	int CERT_COMPARE_ATTR = 3;
	/**
	 * 0x20000000, a bit ORed onto a CERT_*_STR type when formatting names.
	 */
	int CERT_NAME_STR_NO_PLUS_FLAG = 536870912;
	String TIME_VALID_OID_GET_OBJECT_FUNC = "TimeValidDllGetObject";
	int CRYPT_SSL2_FALLBACK = 2;
	int ALG_SID_SCHANNEL_MASTER_HASH = 2;
	int CERT_CHAIN_ENABLE_PEER_TRUST = 1024;
	int CERT_SELECT_BY_PROV_NAME = 4;
	String szOID_OIWSEC_rsaSign = "1.3.14.3.2.11";
	String szOID_EMBEDDED_NT_CRYPTO = "1.3.6.1.4.1.311.10.3.8";
	/**
	 * 0x10000000 is a modifier bit ORed onto a CRYPT_STRING_* format, not a format of its own.
	 */
	int CRYPT_STRING_HASHDATA = 268435456;
	String MS_DEF_DSS_DH_PROV_A = "Microsoft Base DSS and Diffie-Hellman Cryptographic Provider";
	int CRYPT_OID_INFO_CNG_SIGN_KEY = 6;
	/**
	 * 0x04000000, ORed onto the string type the same way as CERT_NAME_STR_NO_PLUS_FLAG.
	 */
	int CERT_NAME_STR_COMMA_FLAG = 67108864;
	int CMSG_CTRL_DECRYPT = 2;
	int CALG_HASH_REPLACE_OWF = 32779;
	int PP_VERSION = 5;
	String CMSG_OID_EXPORT_MAIL_LIST_FUNC = "CryptMsgDllExportMailList";
	String szOID_INFOSEC_sdnsIntegrity = "2.16.840.1.101.2.1.1.5";
	String szOID_INITIALS = "2.5.4.43";
	int CERT_SELECT_BY_KEY_USAGE = 2;
	String szOID_ECDSA_SHA256 = "1.2.840.10045.4.3.2";
	int CRYPT_OID_INFO_ALGID_KEY = 3;
	int NETSCAPE_SIGN_CERT_TYPE = 16;
	int CERT_TRUST_IS_NOT_VALID_FOR_USAGE = 16;
	String MS_DEF_DSS_PROV = "Microsoft Base DSS Cryptographic Provider";
	int CERT_ALT_NAME_REGISTERED_ID = 9;
	int CERT_INFO_ISSUER_UNIQUE_ID_FLAG = 9;
	String szOID_ANSI_X942 = "1.2.840.10046";
	int PP_SIGNATURE_KEYSIZE = 13;
	int CERT_LDAP_STORE_AREC_EXCLUSIVE_FLAG = 131072;
	int CERT_PROT_ROOT_DISABLE_PEER_TRUST = 0x10000;
	int CERT_VERIFY_REV_CHAIN_FLAG = 1;
	int USAGE_MATCH_TYPE_OR = 1;
	int CRYPT_LAST_ALG_OID_GROUP_ID = 4;
	int CERT_CHAIN_FIND_BY_ISSUER_COMPLEX_CHAIN_FLAG = 2;
	int CERT_STORE_PROV_READ_CRL_FUNC = 5;
	String CRYPT_OID_REGISTER_PHYSICAL_STORE_FUNC = "CertDllRegisterPhysicalStore";
	int CERT_QUERY_CONTENT_FLAG_SERIALIZED_CERT = 32;
	String szOID_RSA_unstructAddr = "1.2.840.113549.1.9.8";
	int CRYPT_FIND_MACHINE_KEYSET_FLAG = 2;
	int CMSG_SIGNER_UNAUTH_ATTR_PARAM = 10;
	int CERT_STORE_PROV_GP_SYSTEM_STORE_FLAG = 0x00000020;
	String sz_CERT_STORE_PROV_COLLECTION = "Collection";
	String szOID_VERISIGN_ONSITE_JURISDICTION_HASH = "2.16.840.1.113733.1.6.11";
	String szOID_AUTHORITY_REVOCATION_LIST = "2.5.4.38";
	String szOID_PKIX_KP_IPSEC_TUNNEL = "1.3.6.1.5.5.7.3.6";
	int CERT_STORE_CTL_CONTEXT = 3;
	int CERT_ENROLLMENT_PROP_ID = 26;
	int OCSP_BASIC_RESPONSE_V1 = 0;
	int PLAINTEXTKEYBLOB = 8;
	int CERT_RDN_VISIBLE_STRING = 9;
	int PP_SGC_INFO = 37;
	String szOID_NT5_CRYPTO = "1.3.6.1.4.1.311.10.3.6";
	int TIMESTAMP_FAILURE_TIME_NOT_AVAILABLE = 14;
	int ALG_SID_RIPEMD160 = 7;
	String szOID_RSA_MD2RSA = "1.2.840.113549.1.1.2";
	String szOID_LOCALITY_NAME = "2.5.4.7";
	String szOID_SUBJECT_ALT_NAME2 = "2.5.29.17";
	String szOID_CRL_SELF_CDP = "1.3.6.1.4.1.311.21.14";
	int KP_PUB_EX_LEN = 28;
	/**
	 * 600 seconds is 10 minutes.
	 */
	int CERT_SRV_OCSP_RESP_MIN_VALIDITY_SECONDS_DEFAULT = 600;
	/**
	 * The store location id goes in bits 16 and up: 2 << 16 = 0x20000. The low bits stay free for
	 * open flags.
	 */
	int CERT_SYSTEM_STORE_LOCAL_MACHINE = (2 << 16);
	int CERT_CHAIN_POLICY_IGNORE_PEER_TRUST_FLAG = 4096;
	String szOID_ENROLL_CERTTYPE_EXTENSION = "1.3.6.1.4.1.311.20.2";
	int CRYPT_INSTALL_OID_INFO_BEFORE_FLAG = 1;
	String szOID_NETSCAPE_CERT_RENEWAL_URL = "2.16.840.1.113730.1.7";
	String EXPO_OFFLOAD_REG_VALUE = "ExpoOffload";
	String szOID_INFOSEC_mosaicUpdatedSig = "2.16.840.1.101.2.1.1.19";
	String szOID_DESCRIPTION = "2.5.4.13";
	String szOID_CRL_NUMBER = "2.5.29.20";
	int CERT_CHAIN_CACHE_ONLY_URL_RETRIEVAL = 4;
	String szOID_SORTED_CTL = "1.3.6.1.4.1.311.10.1.1";
	int CMSG_CONTENT_ENCRYPT_RELEASE_CONTEXT_FLAG = 32768;
	int CERT_TRUST_IS_SELF_SIGNED = 8;
	String szOID_CMC_QUERY_PENDING = "1.3.6.1.5.5.7.7.21";
	int CTL_CERT_SUBJECT_TYPE = 2;
	String CRYPT_OID_EXTRACT_ENCODED_SIGNATURE_PARAMETERS_FUNC = "CryptDllExtractEncodedSignatureParameters";
	String szOID_CERT_POLICIES = "2.5.29.32";
	String CRYPT_OID_VERIFY_REVOCATION_FUNC = "CertDllVerifyRevocation";
	String szOID_REASON_CODE_HOLD = "2.5.29.23";
	String szOID_INFOSEC_mosaicIntegrity = "2.16.840.1.101.2.1.1.6";
	int CRYPT_KEYID_MACHINE_FLAG = 32;
	int CRYPT_STRING_HEXRAW = 12;
	String szOID_KP_QUALIFIED_SUBORDINATION = "1.3.6.1.4.1.311.10.3.10";
	int CERT_NAME_FRIENDLY_DISPLAY_TYPE = 5;
	int CERT_PUBKEY_ALG_PARA_PROP_ID = 22;
	String szOID_POSTAL_CODE = "2.5.4.17";
	int CERT_SELECT_MAX = 33;
	String szOID_LOCAL_MACHINE_KEYSET = "1.3.6.1.4.1.311.17.2";
	int CERT_SYSTEM_STORE_UNPROTECTED_FLAG = 1073741824;
	String szOID_NTDS_REPLICATION = "1.3.6.1.4.1.311.25.1";
	int CRYPT_ARCHIVE = 256;
	int CERT_STORE_PROV_FIND_CRL_FUNC = 17;
	int PP_KEYEXCHANGE_PIN = 32;
	int CERT_LOGOTYPE_BITS_IMAGE_RESOLUTION_CHOICE = 1;
	int CERT_SELECT_BY_PUBLIC_KEY = 10;
	int CALG_SKIPJACK = 26122;
	int CRYPT_SGCKEY = 8192;
	int CERT_RDN_ENCODED_BLOB = 1;
	String szOID_PKCS_7_SIGNED = "1.2.840.113549.1.7.2";
	int CERT_REGISTRY_STORE_SERIALIZED_FLAG = 131072;
	String szOID_RSA_SMIMEalg = "1.2.840.113549.1.9.16.3";
	int CERT_PROT_ROOT_INHIBIT_PURGE_LM_FLAG = 0x4;
	int CMSG_VERIFY_SIGNER_CHAIN = 3;
	String szOID_RSA_RC2CBC = "1.2.840.113549.3.2";
	int CERT_SELECT_BY_ISSUER_NAME = 9;
	int CRYPT_INITIATOR = 64;
	int PP_SESSION_KEYSIZE = 20;
	String CERT_AUTH_ROOT_CTL_FILENAME_A = "authroot.stl";
	String szOID_KP_DOCUMENT_SIGNING = "1.3.6.1.4.1.311.10.3.12";
	int CMSG_KEY_AGREE_ENCRYPT_FREE_PARA_FLAG = 1;
	int CERT_STORE_PROV_GET_CTL_PROPERTY_FUNC = 22;
	String szOID_RFC3161_counterSign = "1.3.6.1.4.1.311.3.3.1";
	int CMSG_CMS_ENCAPSULATED_CONTENT_FLAG = 64;
	int ALG_SID_3DES_112 = 9;
	int CMSG_RC4_NO_SALT_FLAG = 1073741824;
	int CERT_NAME_STR_DISABLE_IE4_UTF8_FLAG = 65536;
	int CERT_CREATE_SELFSIGN_NO_KEY_INFO = 2;
	int PRIVATEKEYBLOB = 7;
	int CALG_RC5 = 26125;
	int CALG_RC4 = 26625;
	int CALG_RC2 = 26114;
	int CRYPT_X942_PUB_INFO_BYTE_LENGTH = 64;
	/**
	 * Packed as (8 << CERT_COMPARE_SHIFT) | 7, giving 0x80007. The compare kind sits in the high
	 * half and the certificate field id in the low half.
	 */
	int CERT_FIND_SUBJECT_STR = 524295;
	int CERT_ALT_NAME_X400_ADDRESS = 4;
	int CERT_SELECT_BY_SUBJECT_ATTR = 8;
	String szOID_PRESENTATION_ADDRESS = "2.5.4.29";
	int PP_SIG_KEYSIZE_INC = 34;
	int CERT_INFO_SUBJECT_UNIQUE_ID_FLAG = 10;
	int CRL_REASON_CERTIFICATE_HOLD_FLAG = 2;
	String szOID_NT_PRINCIPAL_NAME = "1.3.6.1.4.1.311.20.2.3";
	String szOID_CERT_MANIFOLD = "1.3.6.1.4.1.311.20.3";
	String szOID_PKIX_OCSP_BASIC_SIGNED_RESPONSE = "1.3.6.1.5.5.7.48.1.1";
	int CMSG_KEY_AGREE_RECIPIENT = 2;
	int CERT_STORE_PROV_SET_CTL_PROPERTY_FUNC = 12;
	int CERT_NAME_ISSUER_FLAG = 1;
	int CRYPT_VERIFY_CERT_SIGN_SUBJECT_BLOB = 1;
	int CRYPT_STRING_BASE64_ANY = 6;
	String szOID_INFOSEC_sdnsKeyManagement = "2.16.840.1.101.2.1.1.9";
	int CMSG_CTRL_VERIFY_SIGNATURE_EX = 19;
	int CERT_ALT_NAME_URL = 7;
	int CRYPT_FLAG_SIGNING = 32;
	int CERT_TRUST_IS_REVOKED = 4;
	int CERT_AUTO_ENROLL_RETRY_PROP_ID = 66;
	int CERT_SCARD_PIN_ID_PROP_ID = 90;
	int CERT_REGISTRY_STORE_LM_GPT_FLAG = 16777216;
	int CMSG_DATA_FLAG = 2;
	int CERT_SELECT_BY_SUBJECT_HOST_NAME = 6;
	int CRYPT_KEEP_TIME_VALID = 128;
	int CRL_REASON_KEY_COMPROMISE_FLAG = 64;
	String szOID_OIWSEC_sha1RSASign = "1.3.14.3.2.29";
	int CERT_STORE_SHARE_CONTEXT_FLAG = 0x00000080;
	int CRYPT_DONT_VERIFY_SIGNATURE = 256;
	int CERT_STORE_SAVE_AS_PKCS7 = 2;
	int NETSCAPE_SSL_CLIENT_AUTH_CERT_TYPE = 128;
	int CRYPT_KEYID_DELETE_FLAG = 16;
	int CRYPT_MESSAGE_ENCAPSULATED_CONTENT_OUT_FLAG = 2;
	int CERT_STORE_SHARE_STORE_FLAG = 0x00000040;
	int CMC_FAIL_POP_FAILED = 9;
	int CRYPTNET_URL_CACHE_PRE_FETCH_BLOB = 1;
	int CMSG_VERIFY_SIGNER_PUBKEY = 1;
	int ALG_SID_SAFERSK64 = 7;
	/**
	 * 14400 seconds is 4 hours.
	 */
	int CRYPTNET_PRE_FETCH_MAX_AFTER_NEXT_UPDATE_PRE_FETCH_PERIOD_SECONDS_DEFAULT = 14400;
	int ALG_TYPE_SECURECHANNEL = 3072;
	int CTL_ANY_SUBJECT_TYPE = 1;
	String szOID_OIWSEC_mdc2RSA = "1.3.14.3.2.14";
	String szOID_AUTHORITY_KEY_IDENTIFIER = "2.5.29.1";
	String szOID_PKIX_KP_IPSEC_USER = "1.3.6.1.5.5.7.3.7";
	int CRYPT_STRING_BASE64 = 1;
	int CERT_CEP_PROP_ID = 87;
	/**
	 * CryptProtectMemory and CryptUnprotectMemory need buffer lengths that are a multiple of this
	 * many bytes. A 20-byte secret has to be padded to 32.
	 */
	int CRYPTPROTECTMEMORY_BLOCK_SIZE = 16;
	int CERT_ALT_NAME_OTHER_NAME = 1;
	String szOID_RSA_SMIMEalgCMSRC2wrap = "1.2.840.113549.1.9.16.3.7";
	String szOID_NETSCAPE_REVOCATION_URL = "2.16.840.1.113730.1.3";
	int CMSG_ENCODED_MESSAGE = 29;
	int CERT_SELECT_MAX_PARA = 500;
	int CERT_QUERY_FORMAT_BASE64_ENCODED = 2;
	int CERT_KEY_AGREEMENT_KEY_USAGE = 8;
	int CTL_FIND_SUBJECT = 4;
	int CERT_STORE_ENUM_ARCHIVED_FLAG = 0x00000200;
	String CRYPT_OID_FIND_OID_INFO_FUNC = "CryptDllFindOIDInfo";
	int CERT_STORE_ADD_ALWAYS = 4;
	int CRYPT_RDN_ATTR_OID_GROUP_ID = 5;
	int CERT_NAME_STR_FORCE_UTF8_DIR_STR_FLAG = 524288;
	int CRYPT_TEMPLATE_OID_GROUP_ID = 9;
	int CMSG_SIGNER_COUNT_PARAM = 5;
	int CERT_FIND_OR_CTL_USAGE_FLAG = 16;
	/**
	 * Zero makes AND the default when no match type is set. As with other zero values, test it
	 * with equality, not a bit mask.
	 */
	int USAGE_MATCH_TYPE_AND = 0;
	String szOID_PKCS_7_ENCRYPTED = "1.2.840.113549.1.7.6";
	int CRYPT_FORMAT_OID = 4;
	String szOID_INFOSEC_mosaicConfidentiality = "2.16.840.1.101.2.1.1.4";
	int CRL_REASON_CERTIFICATE_HOLD = 6;
	/**
	 * The doubled backslashes are Java escapes. The runtime string has single separators, as a
	 * registry path needs.
	 */
	String CRYPT_OID_REGPATH = "Software\\Microsoft\\Cryptography\\OID";
	int CERT_CA_DISABLE_CRL_PROP_ID = 82;
	String szOID_DESTINATION_INDICATOR = "2.5.4.27";
	int CRYPT_FIRST_ALG_OID_GROUP_ID = 1;
	/**
	 * Zero is a format choice, not a bit. An & test against it can never detect it; compare the
	 * whole format value instead.
	 */
	int CRYPT_STRING_BASE64HEADER = 0;
	int CERT_RDN_UNIVERSAL_STRING = 11;
	/**
	 * Registry path with escaped separators, like CRYPT_OID_REGPATH.
	 */
	String szKEY_CRYPTOAPI_PRIVATE_KEY_OPTIONS = "Software\\Policies\\Microsoft\\Cryptography";
	/**
	 * 168 hours is 7 days.
	 */
	int CERT_CHAIN_CROSS_CERT_DOWNLOAD_INTERVAL_HOURS_DEFAULT = 168;
	int CRYPT_NEXT = 2;
	String szOID_PKIX_OCSP_NONCE = "1.3.6.1.5.5.7.48.1.2";
	String szOID_OIWSEC_sha1 = "1.3.14.3.2.26";
	String szOID_KEY_ATTRIBUTES = "2.5.29.2";
	String CERT_DEFAULT_OID_PUBLIC_KEY_XCHG = "1.2.840.113549.1.1.1";
	int OCSP_TRY_LATER_RESPONSE = 3;
	/**
	 * Mask for the low byte (0xFF) of a cross-cert distribution point error value.
	 */
	int CROSS_CERT_DIST_POINT_ERR_INDEX_MASK = 255;
	String szOID_BASIC_CONSTRAINTS2 = "2.5.29.19";
	int ALG_TYPE_RSA = 1024;
	String szOID_SEE_ALSO = "2.5.4.34";
	int CERT_BIOMETRIC_PREDEFINED_DATA_CHOICE = 1;
	int CRYPT_OID_PUBKEY_ENCRYPT_ONLY_FLAG = 1073741824;
	int CRYPT_STRING_HEX_ANY = 8;
	int CERT_TRUST_INVALID_BASIC_CONSTRAINTS = 1024;
	int CALG_HUGHES_MD5 = 40963;
	int PP_KEYSTORAGE = 17;
	int CERT_STORE_CTL_CONTEXT_FLAG = 8;
	int CERT_LDAP_STORE_OPENED_FLAG = 262144;
	int CERT_TRUST_HAS_NOT_SUPPORTED_CRITICAL_EXT = 134217728;
	int CRYPT_FORMAT_STR_NO_HEX = 16;
	int CERT_ISSUER_SERIAL_NUMBER_MD5_HASH_PROP_ID = 28;
	int CERT_FIND_OPTIONAL_CTL_USAGE_FLAG = 1;
	int PP_CONTAINER = 6;
	int CRYPT_DEFAULT_CONTEXT_MULTI_CERT_SIGN_OID = 2;
	String szOID_INTERNATIONAL_ISDN_NUMBER = "2.5.4.25";
	int CMSG_CTRL_VERIFY_SIGNATURE = 1;
	int CRYPT_HTTP_POST_RETRIEVAL = 1048576;
	int CRYPT_NO_AUTH_RETRIEVAL = 131072;
	int CRYPT_DECRYPT = 2;
	int ALG_SID_AES_128 = 14;
	String szOID_X21_ADDRESS = "2.5.4.24";
	String CRYPT_OID_ENUM_SYSTEM_STORE_FUNC = "CertDllEnumSystemStore";
	int CRYPT_DECODE_SHARE_OID_STRING_FLAG = 4;
	int PP_APPLI_CERT = 18;
	/**
	 * 0xFFFF is the highest property id in the user range.
	 */
	int CERT_LAST_USER_PROP_ID = 65535;
	int CERT_BIOMETRIC_OID_DATA_CHOICE = 2;
	String szOID_CMC_ID_POP_LINK_RANDOM = "1.3.6.1.5.5.7.7.22";
	String szOID_PKIX_CA_ISSUERS = "1.3.6.1.5.5.7.48.2";
	int CRYPT_CHECK_FRESHNESS_TIME_VALIDITY = 1024;
	int CRL_REASON_SUPERSEDED_FLAG = 8;
	String szOID_X957_DSA = "1.2.840.10040.4.1";
	/**
	 * 18 << 16 = 1179648, with no field id in the low half.
	 */
	int CERT_FIND_PUBKEY_MD5_HASH = 1179648;
	/**
	 * The value is 0x80000000, the sign bit of a Java int. ORing it with other flags works, but a
	 * test like "flags > 0" treats it as negative. Test it with (flags &
	 * CMSG_SP3_COMPATIBLE_ENCRYPT_FLAG) != 0.
	 */
	int CMSG_SP3_COMPATIBLE_ENCRYPT_FLAG = -2147483648;
	int CRL_FIND_ISSUED_BY_SIGNATURE_FLAG = 2;
	/**
	 * 0x70000 covers bits 16 to 18. Mask acquire flags with it to isolate the NCrypt-key selection
	 * bits.
	 */
	int CRYPT_ACQUIRE_NCRYPT_KEY_FLAGS_MASK = 458752;
	String szOID_TELETEXT_TERMINAL_IDENTIFIER = "2.5.4.22";
	int CRYPT_FLAG_TLS1 = 8;
	int CERT_CROSS_CERT_DIST_POINTS_PROP_ID = 23;
	String szOID_RSA_SMIMEalgCMS3DESwrap = "1.2.840.113549.1.9.16.3.6";
	int ALG_SID_RSA_PGP = 4;
	String szOID_CERT_POLICIES_95 = "2.5.29.3";
	/**
	 * 6 << 16 = 0x60000, in the same bit field as CERT_SYSTEM_STORE_LOCAL_MACHINE. Location values
	 * are exclusive choices, so never OR two of them together.
	 */
	int CERT_SYSTEM_STORE_USERS = (6 << 16);
	int CMSG_CTRL_DEL_SIGNER = 7;
	/**
	 * 12 << 16 = 786432, with no field id in the low half.
	 */
	int CERT_FIND_ISSUER_OF = 786432;
	String EXPO_OFFLOAD_FUNC_NAME = "OffloadModExpo";
	int KP_CLEAR_KEY = 27;
	int CRYPT_DEFAULT_CONTEXT_AUTO_RELEASE_FLAG = 1;
	String szOID_OS_VERSION = "1.3.6.1.4.1.311.13.2.3";
	int CRYPT_DECODE_TO_BE_SIGNED_FLAG = 2;
	int CERT_COMPARE_CROSS_CERT_DIST_POINTS = 17;
	int CMSG_CTRL_DEL_CRL = 13;
	int CRYPTPROTECT_PROMPT_RESERVED = 4;
	/**
	 * Same packing as CERT_FIND_SUBJECT_STR: (2 << 16) | 7 = 131079.
	 */
	int CERT_FIND_SUBJECT_NAME = 131079;
	int CMSG_CTRL_DEL_SIGNER_UNAUTH_ATTR = 9;
	/**
	 * Shift used to pack the compare kinds into the CERT_FIND_* values. Changing it breaks every
	 * packed find constant above.
	 */
	int CERT_COMPARE_SHIFT = 16;
	int CERT_RDN_PRINTABLE_STRING = 4;
	int CERT_CHAIN_POLICY_IGNORE_NOT_SUPPORTED_CRITICAL_EXT_FLAG = 8192;
	int CERT_STORE_CREATE_NEW_FLAG = 0x00002000;
	int PP_KEYSPEC = 39;
	String szOID_INFOSEC_sdnsTokenProtection = "2.16.840.1.101.2.1.1.7";
	int ALG_SID_AES_192 = 15;
	/**
	 * 1209600 seconds is 14 days.
	 */
	int CRYPTNET_PRE_FETCH_MAX_MAX_AGE_SECONDS_DEFAULT = 1209600;
	String CMSG_OID_CNG_EXPORT_KEY_TRANS_FUNC = "CryptMsgDllCNGExportKeyTrans";
	int TIMESTAMP_FAILURE_BAD_ALG = 0;
	String szOID_NAME_CONSTRAINTS = "2.5.29.30";
	int CMSG_KEY_TRANS_ENCRYPT_FREE_OBJID_FLAG = 2;
	int CERT_PROT_ROOT_INHIBIT_ADD_AT_INIT_FLAG = 0x2;
	String MS_DEF_DH_SCHANNEL_PROV = "Microsoft DH SChannel Cryptographic Provider";
	String szOID_TIMESTAMP_TOKEN = "1.2.840.113549.1.9.16.1.4";
	int CRL_FIND_ISSUED_BY = 1;
	int CALG_CYLINK_MEK = 26124;
	String szOID_INFOSEC_SuiteATokenProtection = "2.16.840.1.101.2.1.1.16";
	int ALG_SID_DESX = 4;
	int PP_ENUMELECTROOTS = 26;

    /**
     * Interface fields are implicitly public static final compile-time constants, so callers
     * inline these values. Changing one takes effect only after the callers are recompiled.
     */
    int CRYPT_DELETE_KEYSET = 0x00000010;

    int CERT_CLOSE_STORE_CHECK_FLAG = 0x00000002;
    int CERT_CLOSE_STORE_FORCE_FLAG = 0x00000001;

    int CERT_COMPARE_ANY = 0;
    int CERT_COMPARE_NAME = 2;
    int CERT_COMPARE_PROPERTY = 5;
    int CERT_COMPARE_NAME_STR_A = 7;
    int CERT_COMPARE_NAME_STR_W = 8;
    int CERT_COMPARE_ENHKEY_USAGE = 10;
    /**
     * Shares the value 10 with CERT_COMPARE_ENHKEY_USAGE, so both cannot appear as case labels in
     * one switch.
     */
    int CERT_COMPARE_CTL_USAGE = 10;
    int CERT_COMPARE_SUBJECT_CERT = 11;
    int CERT_COMPARE_KEY_IDENTIFIER = 15;
    /**
     * Find types pack a compare function into the high 16 bits and an info flag into the low bits.
     * 458759 is (CERT_COMPARE_NAME_STR_A << 16) | 7.
     */
    int CERT_FIND_SUBJECT_STR_A = 458759;
    /**
     * 524295 is (CERT_COMPARE_NAME_STR_W << 16) | 7. The wide variant needs a UTF-16 argument such
     * as a JNA WString, while a plain Java String is passed as a narrow char string.
     */
    int CERT_FIND_SUBJECT_STR_W = 524295;

    /**
     * 524292 is (CERT_COMPARE_NAME_STR_W << 16) | 4, so this issuer search is the wide-string
     * form.
     */
    int CERT_FIND_ISSUER_STR = 524292;
    /**
     * 720896 is CERT_COMPARE_SUBJECT_CERT << 16 with a zero low half.
     */
    int CERT_FIND_SUBJECT_CERT = 720896;

    int CERT_FIND_OPTIONAL_ENHKEY_USAGE_FLAG = 0x1;

    int CRL_FIND_ANY = 0;
    int CTL_FIND_ANY = 0;

    int CERT_STORE_SET_LOCALIZED_NAME_FLAG = 0x00000002;

    int CERT_STORE_CERTIFICATE_CONTEXT = 1;
    int CERT_STORE_CRL_CONTEXT = 2;

    int CERT_STORE_ADD_NEW = 1;

    int CERT_STORE_CRL_CONTEXT_FLAG = 4;

    int CERT_NAME_RDN_TYPE = 2;
    int CERT_NAME_DNS_TYPE = 6;
    int CERT_NAME_SIMPLE_DISPLAY_TYPE = 4;

    /**
     * Algorithm SIDs repeat across classes: ALG_SID_MD2, ALG_SID_DES and ALG_SID_SSL3_MASTER are
     * all 1. A SID identifies an algorithm only together with its class and type bits.
     */
    int ALG_SID_MD2 = 1;

    int AT_SIGNATURE = 2;

    int ALG_SID_SSL3_MASTER = 1;

    String szKEY_CACHE_SECONDS = "PrivateKeyLifetimeSeconds";

    int EXPORT_PRIVATE_KEYS = 0x4;

    int PKCS12_PREFER_CNG_KSP = 0x00000100;

    int CRYPT_FIND_USER_KEYSET_FLAG = 0x00000001;

    int CMSG_ENVELOPED_FLAG = 8;
    int CMSG_SIGNED = 2;
    /**
     * This is a location ID, not a flag. The open-store flag is the ID shifted left 16 bits, so 2
     * becomes 131072. CERT_SYSTEM_STORE_SERVICES further down is already shifted, since 327680 is
     * 5 << 16.
     */
    int CERT_SYSTEM_STORE_LOCAL_MACHINE_ID = 2;
    int KP_ADMIN_PIN = 31;
    String szOID_CT_PKI_RESPONSE = "1.3.6.1.5.5.7.12.3";
    int CRYPT_SGC_ENUM = 4;
    String szOID_ECDSA_SHA384 = "1.2.840.10045.4.3.3";
    /**
     * -1 is the unsigned DWORD maximum 0xFFFFFFFF seen through Java's signed int.
     */
    int CTL_FIND_NO_LIST_ID_CBDATA = -1;
    int CERT_QUERY_CONTENT_FLAG_CTL = 4;
    String sz_CERT_STORE_PROV_PHYSICAL = "Physical";
    String szOID_BACKGROUND_OTHER_LOGOTYPE = "1.3.6.1.5.5.7.20.2";
    String szOID_PKCS_12_LOCAL_KEY_ID = "1.2.840.113549.1.9.21";
    int CRYPT_MAC = 32;
    String szOID_RSA_certExtensions = "1.2.840.113549.1.9.14";
    String szOID_PKIX_POLICY_QUALIFIER_CPS = "1.3.6.1.5.5.7.2.1";
    int CERT_ROOT_PROGRAM_FLAG_LSC = 64;
    /**
     * 600 seconds is 10 minutes. The minimum after-next-update period further down is 1800
     * seconds, 30 minutes.
     */
    int CRYPTNET_PRE_FETCH_TRIGGER_PERIOD_SECONDS_DEFAULT = 600;
    String CRYPT_OID_DECODE_OBJECT_FUNC = "CryptDllDecodeObject";
    int ALG_TYPE_BLOCK = 1536;
    int CRYPT_MODE_ECB = 2;
    int CRYPTNET_URL_CACHE_DISABLE_FLUSH = -1;
    int CERT_REGISTRY_STORE_REMOTE_FLAG = 65536;
    String szOID_OIWSEC_shaDSA = "1.3.14.3.2.13";
    int CMSG_CONTENT_ENCRYPT_FREE_OBJID_FLAG = 2;
    int CERT_QUERY_CONTENT_FLAG_CRL = 8;
    String szOID_NETSCAPE_CERT_TYPE = "2.16.840.1.113730.1.1";
    int CALG_SHA = 32772;
    String szOID_KP_SMARTCARD_LOGON = "1.3.6.1.4.1.311.20.2.2";
    int PP_ENUMALGS = 1;
    /**
     * 86400 seconds is 24 hours.
     */
    int cPRIV_KEY_CACHE_PURGE_INTERVAL_SECONDS_DEFAULT = 86400;
    int NETSCAPE_SMIME_CERT_TYPE = 32;
    int CRYPT_UNICODE_NAME_ENCODE_DISABLE_CHECK_TYPE_FLAG = 1073741824;
    int CERT_CHAIN_MAX_AIA_URL_RETRIEVAL_COUNT_PER_CHAIN_DEFAULT = 3;
    int CERT_LDAP_STORE_UNBIND_FLAG = 524288;
    int CERT_PHYSICAL_STORE_INSERT_COMPUTER_NAME_ENABLE_FLAG = 8;
    String szOID_NIST_AES128_WRAP = "2.16.840.1.101.3.4.1.5";
    int CMSG_ENVELOPED_RECIPIENT_V4 = 4;
    int CMSG_CTRL_DEL_CERT = 11;
    String szOID_RSA_challengePwd = "1.2.840.113549.1.9.7";
    int CMSG_ENVELOPED_RECIPIENT_V0 = 0;
    String CMSG_OID_CNG_EXPORT_KEY_AGREE_FUNC = "CryptMsgDllCNGExportKeyAgree";
    int CMSG_ENVELOPED_RECIPIENT_V2 = 2;
    int CMSG_ENVELOPED_RECIPIENT_V3 = 3;
    /**
     * 104857600 bytes is 100 * 1024 * 1024, while the AIA default further down is a decimal 100000
     * bytes.
     */
    int CERT_CHAIN_MAX_URL_RETRIEVAL_BYTE_COUNT_DEFAULT = 104857600;
    int CRYPTPROTECT_PROMPT_ON_UNPROTECT = 1;
    String szOID_VERISIGN_BITSTRING_6_13 = "2.16.840.1.113733.1.6.13";
    int CALG_DSS_SIGN = 8704;
    int CRYPT_RC2_40BIT_VERSION = 160;
    /**
     * Java int is signed, so a DWORD flag with only the top bit set, 0x80000000, reads as
     * -2147483648. Test it with a mask, never with a greater-than-zero check.
     */
    int BASIC_CONSTRAINTS_CERT_CHAIN_POLICY_CA_FLAG = -2147483648;
    int CERT_STORE_SAVE_TO_FILE = 1;
    int CERT_HCRYPTPROV_OR_NCRYPT_KEY_HANDLE_PROP_ID = 79;
    int PP_USER_CERTSTORE = 42;
    int CERT_VERIFY_ALLOW_MORE_USAGE_FLAG = 8;
    int PKCS_7_NDR_ENCODING = 131072;
    int CMSG_USE_SIGNER_INDEX_FLAG = 4;
    String CRYPT_OID_VERIFY_ENCODED_SIGNATURE_FUNC = "CryptDllVerifyEncodedSignature";
    String szOID_ANY_CERT_POLICY = "2.5.29.32.0";
    int CRYPT_STRING_NOCR = -2147483648;
    int CRYPT_MESSAGE_SILENT_KEYSET_FLAG = 64;
    int CERT_CHAIN_OPTION_ENABLE_SIA_URL_RETRIEVAL = 4;
    int CERT_CA_OCSP_AUTHORITY_INFO_ACCESS_PROP_ID = 81;
    int CERT_STORE_UPDATE_KEYID_FLAG = 1024;
    int CERT_AUTH_ROOT_AUTO_UPDATE_DISABLE_UNTRUSTED_ROOT_LOGGING_FLAG = 1;
    int CERT_KEY_SPEC_PROP_ID = 6;
    String szOID_RSA_DH = "1.2.840.113549.1.3.1";
    String szOID_INFOSEC_mosaicUpdatedInteg = "2.16.840.1.101.2.1.1.21";
    int CRYPT_MODE_CBCOFMI = 10;
    String szOID_RSA_SMIMECapabilities = "1.2.840.113549.1.9.15";
    int CERT_ROOT_PROGRAM_FLAG_OU = 16;
    int CERT_STORE_PROV_CLOSE_FUNC = 0;
    int ALG_SID_SCHANNEL_ENC_KEY = 7;
    int CMSG_KEY_AGREE_EPHEMERAL_KEY_CHOICE = 1;
    int PKCS_7_ASN_ENCODING = 65536;
    int CERT_STORE_PROV_DELETED_FLAG = 2;
    String szOID_RSA_ENCRYPT = "1.2.840.113549.3";
    /**
     * 26128 is 0x6610, which is 0x6000 | ALG_TYPE_BLOCK (1536) | 16.
     */
    int CALG_AES_256 = 26128;
    int NETSCAPE_SSL_SERVER_AUTH_CERT_TYPE = 64;
    int CERT_STORE_CTRL_COMMIT_FORCE_FLAG = 1;
    int PROV_DSS = 3;
    String MS_DEF_PROV_A = "Microsoft Base Cryptographic Provider v1.0";
    int CMSG_SIGNED_AND_ENVELOPED_FLAG = 16;
    int CUR_BLOB_VERSION = 2;
    int CMSG_MAIL_LIST_ENCRYPT_FREE_OBJID_FLAG = 2;
    int CRYPT_VERIFY_CERT_SIGN_ISSUER_NULL = 4;
    int ALG_SID_MAC = 5;
    int CERT_ID_KEY_IDENTIFIER = 2;
    String CRYPT_OID_ENCODE_OBJECT_EX_FUNC = "CryptDllEncodeObjectEx";
    int CERT_AUTHORITY_INFO_ACCESS_PROP_ID = 68;
    String MS_STRONG_PROV_A = "Microsoft Strong Cryptographic Provider";
    int CERT_CHAIN_MAX_AIA_URL_RETRIEVAL_BYTE_COUNT_DEFAULT = 100000;
    int CERT_CHAIN_FIND_BY_ISSUER_LOCAL_MACHINE_FLAG = 8;
    int KP_SALT = 2;
    int CERT_STORE_LOCALIZED_NAME_PROP_ID = 4096;
    int KP_INFO = 18;
    int CRYPT_X942_KEY_LENGTH_BYTE_LENGTH = 4;
    int CERT_QUERY_CONTENT_FLAG_SERIALIZED_STORE = 16;
    int CRYPTNET_PRE_FETCH_BEFORE_NEXT_UPDATE_PRE_FETCH_DIVISOR_DEFAULT = 20;
    int CERT_SELECT_BY_POLICY_OID = 3;
    String szOID_SUBJECT_ALT_NAME = "2.5.29.7";
    int ALG_SID_RSA_ANY = 0;
    String URL_OID_GET_OBJECT_URL_FUNC = "UrlDllGetObjectUrl";
    String szOID_ECDSA_SHA1 = "1.2.840.10045.4.1";
    String szOID_OIWSEC_desOFB = "1.3.14.3.2.8";
    int CERT_DSS_R_LEN = 20;
    String szOID_RSA_RSA = "1.2.840.113549.1.1.1";
    int CRYPTNET_URL_CACHE_RESPONSE_NONE = 0;
    String szOID_RSA_contentType = "1.2.840.113549.1.9.3";
    int CMSG_RECIPIENT_INFO_PARAM = 19;
    int CRYPT_PREGEN = 64;
    int CMC_FAIL_INTERNAL_CA_ERROR = 11;
    int CMSG_ENCODE_HASHED_SUBJECT_IDENTIFIER_FLAG = 2;
    int PP_KEYEXCHANGE_ALG = 14;
    int ALG_SID_MD4 = 2;
    String szOID_CERTIFICATE_REVOCATION_LIST = "2.5.4.39";
    int CMSG_MAIL_LIST_ENCRYPT_FREE_PARA_FLAG = 1;
    int ALG_SID_MD5 = 3;
    int CERT_ROOT_PROGRAM_FLAG_ADDRESS = 8;
    int CRYPT_LDAP_SIGN_RETRIEVAL = 65536;
    int KP_KEYLEN = 9;
    String CMSG_OID_IMPORT_KEY_AGREE_FUNC = "CryptMsgDllImportKeyAgree";
    int CRYPT_KEK = 1024;
    int KP_CLIENT_RANDOM = 21;
    int CRYPT_ENHKEY_USAGE_OID_GROUP_ID = 7;
    int CERT_STORE_PROV_WRITE_CTL_FUNC = 10;
    int dwFORCE_KEY_PROTECTION_DISABLED = 0;
    int CMSG_SIGNED_DATA_PKCS_1_5_VERSION = 1;
    int RSA1024BIT_KEY = 67108864;
    int ALG_SID_DES = 1;
    String CMSG_OID_EXPORT_KEY_AGREE_FUNC = "CryptMsgDllExportKeyAgree";
    int CRYPT_ASN_ENCODING = 1;
    String szOID_OIWSEC_desCBC = "1.3.14.3.2.7";
    int PP_PROVTYPE = 16;
    String CRYPT_LOCALIZED_NAME_OID = "LocalizedNames";
    int CERT_NAME_STR_NO_QUOTING_FLAG = 268435456;
    int CRYPT_WRITE = 16;
    String szOID_DN_QUALIFIER = "2.5.4.46";
    String szOID_RSA_unstructName = "1.2.840.113549.1.9.2";
    int CERT_CHAIN_TIMESTAMP_TIME = 512;
    int CERT_SYSTEM_STORE_LOCAL_MACHINE_ENTERPRISE_ID = 9;
    String szOID_REMOVE_CERTIFICATE = "1.3.6.1.4.1.311.10.8.1";
    int CERT_FIND_SUBJECT_INFO_ACCESS = 1245184;
    int CERT_TRUST_PUB_ALLOW_MACHINE_ADMIN_TRUST = 1;
    int CERT_INFO_SUBJECT_PUBLIC_KEY_INFO_FLAG = 8;
    int CERT_TRUST_IS_OFFLINE_REVOCATION = 16777216;
    int CRYPT_IMPORT_KEY = 128;
    int CRYPT_NO_SALT = 16;
    int PP_SECURE_SIGNATURE_PIN = 48;
    String szOID_CMC_LRA_POP_WITNESS = "1.3.6.1.5.5.7.7.11";
    int CMSG_ATTR_CERT_PARAM = 32;
    int CERT_SYSTEM_STORE_SERVICES = 327680;
    int CERT_RDN_DISABLE_IE4_UTF8_FLAG = 16777216;
    int CERT_EFS_PROP_ID = 17;
    /**
     * Same number as KP_ADMIN_PIN. KP_ values belong to key parameter calls and PP_ values to
     * provider parameter calls, so a value only means something for the call family its prefix
     * names.
     */
    int PP_ADMIN_PIN = 31;
    int ALG_CLASS_KEY_EXCHANGE = 40960;
    String szOID_OIWSEC_desCFB = "1.3.14.3.2.9";
    /**
     * Shares the value 11 with CERT_COMPARE_SUBJECT_CERT. An info flag fills the low half of a
     * find type and a compare function the high half, so the two must not be swapped.
     */
    int CERT_INFO_EXTENSION_FLAG = 11;
    int CERT_SUBJECT_OCSP_AUTHORITY_INFO_ACCESS_PROP_ID = 85;
    int CRYPT_DECODE_NOCOPY_FLAG = 1;
    int CRYPT_DECODE_ENABLE_PUNYCODE_FLAG = 33554432;
    int CMSG_UNPROTECTED_ATTR_PARAM = 37;
    int CERT_STORE_DELETE_FLAG = 16;
    String szOID_ROOT_PROGRAM_FLAGS = "1.3.6.1.4.1.311.60.1.1";
    String szOID_OIWDIR_SIGN = "1.3.14.7.2.3";
    String szOID_NETSCAPE_BASE_URL = "2.16.840.1.113730.1.2";
    int CRYPT_OID_INFO_PUBKEY_SIGN_KEY_FLAG = -2147483648;
    int CERT_CA_SUBJECT_FLAG = 128;
    int CERT_REGISTRY_STORE_MY_IE_DIRTY_FLAG = 524288;
    String szOID_SERIALIZED = "1.3.6.1.4.1.311.10.3.3.1";
    int CMSG_CTRL_KEY_TRANS_DECRYPT = 16;
    String szOID_DRM_INDIVIDUALIZATION = "1.3.6.1.4.1.311.10.5.2";
    int CRYPT_MESSAGE_KEYID_SIGNER_FLAG = 4;
    String szOID_CERTSRV_CA_VERSION = "1.3.6.1.4.1.311.21.1";
    /**
     * These are version codes, not key sizes. The 40-bit version is 160, above the 128-bit
     * version's 58, so no bit length can be read from the number.
     */
    int CRYPT_RC2_128BIT_VERSION = 58;
    int CMSG_CRL_COUNT_PARAM = 13;
    int CRYPT_DONT_CACHE_RESULT = 8;
    int CERT_CHAIN_POLICY_IGNORE_CTL_SIGNER_REV_UNKNOWN_FLAG = 512;
    /**
     * -1 sets all 32 bits, 0xFFFFFFFF.
     */
    int CMSG_ALL_FLAGS = -1;
    String szOID_CMC = "1.3.6.1.5.5.7.7";
    String szOID_SUBJECT_DIR_ATTRS = "2.5.29.9";
    String szOID_OIWSEC_dsa = "1.3.14.3.2.12";
    int CRYPT_FASTSGC = 2;
    String szOID_ANY_ENHANCED_KEY_USAGE = "2.5.29.37.0";
    int CRYPT_SEC_DESCR = 1;
    int CERT_EXTENDED_ERROR_INFO_PROP_ID = 30;
    int CERT_CHAIN_POLICY_IGNORE_NOT_TIME_VALID_FLAG = 1;
    int CMSG_CRL_PARAM = 14;
    String szOID_CMC_RESPONSE_INFO = "1.3.6.1.5.5.7.7.19";
    int CERT_LDAP_STORE_SIGN_FLAG = 65536;
    String szOID_PKCS_9_MESSAGE_DIGEST = "1.2.840.113549.1.9.4";
    int CRYPT_IMPL_HARDWARE = 1;
    String szOID_CRL_REASON_CODE = "2.5.29.21";
    String CRYPT_OID_CREATE_COM_OBJECT_FUNC = "CryptDllCreateCOMObject";
    String szOID_LICENSES = "1.3.6.1.4.1.311.10.6.1";
    int CRYPTNET_PRE_FETCH_MIN_AFTER_NEXT_UPDATE_PRE_FETCH_PERIOD_SECONDS_DEFAULT = 1800;
    String szOID_DSALG_CRPT = "2.5.8.1";
    String szOID_YESNO_TRUST_ATTR = "1.3.6.1.4.1.311.10.4.1";
    String szOID_NIST_AES192_CBC = "2.16.840.1.101.3.4.1.22";
    int CRL_DIST_POINT_ERR_CRL_ISSUER_BIT = -2147483648;
    int X509_NDR_ENCODING = 2;
    int CERT_CHAIN_POLICY_IGNORE_CA_REV_UNKNOWN_FLAG = 1024;
    String CMSG_OID_CNG_IMPORT_KEY_AGREE_FUNC = "CryptMsgDllCNGImportKeyAgree";
    String szOID_RSA_preferSignedData = "1.2.840.113549.1.9.15.1";
    int CALG_TEK = 26123;
    int CERT_NEXT_UPDATE_LOCATION_PROP_ID = 10;
    int CRYPT_DELETE_DEFAULT = 4;
    int CMSG_CTRL_MAIL_LIST_DECRYPT = 18;
    int CERT_SELECT_HAS_PRIVATE_KEY = 8;
    int CERT_QUERY_FORMAT_ASN_ASCII_HEX_ENCODED = 3;
    int CERT_STORE_READONLY_FLAG = 32768;
    String sz_CERT_STORE_PROV_FILENAME_W = "File";
    String szOID_CMC_IDENTIFICATION = "1.3.6.1.5.5.7.7.2";
    int CERT_CHAIN_REVOCATION_CHECK_CHAIN = 536870912;
    int PP_CLIENT_HWND = 1;
    String szOID_CMC_TRANSACTION_ID = "1.3.6.1.5.5.7.7.5";
    String szOID_OIWSEC_md2RSASign = "1.3.14.3.2.24";
    int CRYPT_CACHE_ONLY_RETRIEVAL = 2;
    int CMSG_CMS_RECIPIENT_INDEX_PARAM = 34;
    int CRYPT_STRING_HEXASCII = 5;
    int CRYPT_FORMAT_STR_MULTI_LINE = 1;
    int CRYPT_RC2_56BIT_VERSION = 52;
    /**
     * -65536 is 0xFFFF0000. The key length sits in the upper 16 bits of the flags, so
     * (RSA1024BIT_KEY & KEY_LENGTH_MASK) >>> 16 gives 1024. Use >>> rather than >> so a length
     * with the top bit set does not sign-extend.
     */
    int KEY_LENGTH_MASK = -65536;
    int CMC_OTHER_INFO_PEND_CHOICE = 2;
    int CMSG_CMS_RECIPIENT_INFO_PARAM = 36;
    int CERT_TRUST_IS_CYCLIC = 128;
    String szOID_OIWSEC_dsaComm = "1.3.14.3.2.20";
    /**
     * Keeps the message encoding in the upper half. (PKCS_7_ASN_ENCODING | CRYPT_ASN_ENCODING) &
     * CMSG_ENCODING_TYPE_MASK is 65537 & 0xFFFF0000, which gives 65536.
     */
    int CMSG_ENCODING_TYPE_MASK = -65536;
    int CERT_STORE_SAVE_TO_MEMORY = 2;
    String CMSG_OID_CAPI1_IMPORT_MAIL_LIST_FUNC = "CryptMsgDllImportMailList";
    int CERT_QUERY_CONTENT_CERT = 1;
    int CERT_TRUST_HAS_CRL_VALIDITY_EXTENDED = 4096;
    int ALG_SID_3DES = 3;
    String szOID_CMC_REVOKE_REQUEST = "1.3.6.1.5.5.7.7.17";
    int CRYPT_OID_INFO_SIGN_KEY = 4;
    String szOID_INFOSEC_mosaicKMandSig = "2.16.840.1.101.2.1.1.12";
    String szOID_CMC_ID_POP_LINK_WITNESS = "1.3.6.1.5.5.7.7.23";
    int CERT_STORE_PROV_SET_CRL_PROPERTY_FUNC = 8;
    int PP_CERTCHAIN = 9;
    int CERT_RDN_T61_STRING = 5;
    String szOID_CMC_ADD_EXTENSIONS = "1.3.6.1.5.5.7.7.8";
    int CERT_TRUST_INVALID_POLICY_CONSTRAINTS = 512;
    int CMSG_VERIFY_SIGNER_NULL = 4;
    String szOID_INFOSEC_SuiteAConfidentiality = "2.16.840.1.101.2.1.1.14";
    String szOID_AUTHORITY_INFO_ACCESS = "1.3.6.1.5.5.7.1.1";
    String szOID_CTL = "1.3.6.1.4.1.311.10.1";
    int CERT_CHAIN_DISABLE_AUTH_ROOT_AUTO_UPDATE = 256;
    int CRYPT_VERIFY_CERT_SIGN_ISSUER_PUBKEY = 1;
    String szOID_PKCS_12_FRIENDLY_NAME_ATTR = "1.2.840.113549.1.9.20";
    /**
     * Java strings are UTF-16 either way, so this and sz_CERT_STORE_PROV_PHYSICAL hold the same
     * text. Whether it reaches native code in narrow or wide form depends on how the binding
     * passes it.
     */
    String sz_CERT_STORE_PROV_PHYSICAL_W = "Physical";
    int CERT_STORE_PROV_CONTROL_FUNC = 13;
    int CERT_CHAIN_POLICY_ALLOW_TESTROOT_FLAG = 32768;
    int CERT_SMART_CARD_DATA_PROP_ID = 16;
    int CERT_DATE_STAMP_PROP_ID = 27;
    int CRYPTPROTECT_AUDIT = 16;
    String szOID_RSA_signedData = "1.2.840.113549.1.7.2";
    String szOID_RSA_SHA256RSA = "1.2.840.113549.1.1.11";
    String sz_CERT_STORE_PROV_PKCS12 = "PKCS12";
    int CRYPT_USERDATA = 1;
    int CMSG_CTRL_VERIFY_HASH = 5;
    int CERT_STORE_MANIFOLD_FLAG = 256;

	int ALG_CLASS_ANY = 0;
	/**
	 * The algorithm class sits in bits 13 to 15 of an ALG_ID, so 1 << 13 is 8192.
	 */
	int ALG_CLASS_SIGNATURE = 1 << 13;
	/**
	 * 4 << 13 is 32768. CALG_SSL3_SHAMD5 (32776) AND ALG_CLASS_ALL gives 32768, which places it in
	 * this class.
	 */
	int ALG_CLASS_HASH = 4 << 13;
	/**
	 * 7 << 13 is 57344 (0xE000), the mask for all three class bits. CALG_ECDSA (8707) AND 57344
	 * gives 8192, which is ALG_CLASS_SIGNATURE.
	 */
	int ALG_CLASS_ALL = (7 << 13);
	int KP_PREHASH = 34;
	int KP_BLOCKLEN = 8;
	int KP_MODE = 4;
	int PP_ENUMALGS_EX = 22;
	int SIMPLEBLOB = 0x1;

	/**
	 * The certificate can be used for digital signature
	 */
	int CERT_DIGITAL_SIGNATURE_KEY_USAGE = 0x80;

	int ALG_SID_EXAMPLE = 80;
	int CALG_SCHANNEL_MASTER_HASH = 19458;
	String MS_DEF_RSA_SIG_PROV_A = "Microsoft RSA Signature Cryptographic Provider";

	String MS_STRONG_PROV = "Microsoft Strong Cryptographic Provider";

	int ALG_SID_RSA_ENTRUST = 3;

	int CMSG_KEY_AGREE_ENCRYPT_FREE_PUBKEY_PARA_FLAG = 8;
	String szOID_ANSI_X942_DH = "1.2.840.10046.2.1";
	String szOID_RSA_SHA512RSA = "1.2.840.113549.1.1.13";
	String szOID_INFOSEC_mosaicKMandUpdSig = "2.16.840.1.101.2.1.1.20";
	int CERT_ROOT_PROGRAM_FLAG_ORG = 128;
	int CRYPT_ENCODE_DECODE_NONE = 0;
	String szOID_CRL_VIRTUAL_BASE = "1.3.6.1.4.1.311.21.3";
	int SORTED_CTL_EXT_FLAGS_OFFSET = 0;
	int CALG_ECDSA = 8707;
	int BASIC_CONSTRAINTS_CERT_CHAIN_POLICY_END_ENTITY_FLAG = 1073741824;
	int CERT_STORE_MAXIMUM_ALLOWED_FLAG = 4096;
	int CMSG_KEY_AGREE_ENCRYPT_FREE_MATERIAL_FLAG = 2;
	int CRYPT_VERIFY_CERT_SIGN_SUBJECT_CERT = 2;
	int CTL_FIND_SAME_USAGE_FLAG = 1;
	int CALG_SSL3_SHAMD5 = 32776;
	int CERT_COMPARE_KEY_SPEC = 9;
	int CRYPT_TYPE2_FORMAT = 2;
	int KP_PRECOMP_MD5 = 24;
	int CMSG_CTRL_ADD_CERT = 10;
	int CERT_AUTO_ENROLL_PROP_ID = 21;
	String szOID_DOMAIN_COMPONENT = "0.9.2342.19200300.100.1.25";
	int CERT_CREATE_CONTEXT_NO_HCRYPTMSG_FLAG = 4;
	int CRL_FIND_ISSUED_BY_AKI_FLAG = 1;
	int CMSG_INNER_CONTENT_TYPE_PARAM = 4;
	int CERT_STORE_SAVE_AS_STORE = 1;
	int CMSG_SIGNED_DATA_V3 = 3;
	int CERT_CHAIN_ENABLE_SHARE_STORE = 32;
	int CMSG_SIGNED_DATA_V1 = 1;
	String szOID_PKIX_OCSP = "1.3.6.1.5.5.7.48.1";
	int CMSG_HASHED_DATA_PKCS_1_5_VERSION = 0;
	int CERT_ALT_NAME_RFC822_NAME = 2;
	int CRYPT_GET_INSTALLED_OID_FUNC_FLAG = 1;
	/**
	 * 262144 is 4 << 16, the same 4 as CERT_MD5_HASH_PROP_ID.
	 */
	int CERT_FIND_MD5_HASH = 262144;
	int CERT_CHAIN_POLICY_TRUST_TESTROOT_FLAG = 16384;
	int CRYPT_SGC = 1;
	int CERT_VERIFY_UPDATED_CTL_FLAG = 1;
	int dwFORCE_KEY_PROTECTION_HIGH = 2;
	int CERT_RDN_NUMERIC_STRING = 3;
	String szOID_CERTSRV_CROSSCA_VERSION = "1.3.6.1.4.1.311.21.22";
	String szOID_CERT_MD5_HASH_PROP_ID = "1.3.6.1.4.1.311.10.11.4";
	int CRYPT_MESSAGE_KEYID_RECIPIENT_FLAG = 4;
	String szOID_OIWDIR_CRPT = "1.3.14.7.2.1";
	int OCSP_BASIC_REVOKED_CERT_STATUS = 1;
	String szOID_VERISIGN_ISS_STRONG_CRYPTO = "2.16.840.1.113733.1.8.1";
	int CALG_AES_128 = 26126;
	int PP_DELETEKEY = 24;
	int CERT_TRUST_PUB_ALLOW_TRUST_MASK = 3;
	int CRL_DIST_POINT_ERR_INDEX_MASK = 127;
	int CERT_CHAIN_REVOCATION_ACCUMULATIVE_TIMEOUT = 134217728;
	String CRYPT_OID_IMPORT_PUBLIC_KEY_INFO_EX2_FUNC = "CryptDllImportPublicKeyInfoEx2";
	int CMSG_VERSION_PARAM = 30;
	String szOID_PKIX_PE = "1.3.6.1.5.5.7.1";
	String szOID_PKINIT_KP_KDC = "1.3.6.1.5.2.3.5";
	String szOID_CRL_NEXT_PUBLISH = "1.3.6.1.4.1.311.21.4";
	int CERT_X500_NAME_STR = 3;
	int CALG_AES = 26129;
	String szOID_CMC_RECIPIENT_NONCE = "1.3.6.1.5.5.7.7.7";
	int CMSG_CRYPT_RELEASE_CONTEXT_FLAG = 32768;
	int CMSG_KEY_AGREE_ENCRYPT_FREE_PUBKEY_ALG_FLAG = 4;
	String szOID_RSA_data = "1.2.840.113549.1.7.1";
	int CRYPT_INSTALL_OID_FUNC_BEFORE_FLAG = 1;
	String szOID_NETSCAPE_DATA_TYPE = "2.16.840.1.113730.2";
	int CRYPT_GET_URL_FROM_AUTH_ATTRIBUTE = 8;
	int CRYPT_MODE_CBC = 1;
	/**
	 * Find types carry the compare function in the upper 16 bits and the info flag below. For
	 * example, 196615 = (3 << 16) | 7, where 7 is CERT_INFO_SUBJECT_FLAG.
	 */
	int CERT_FIND_SUBJECT_ATTR = 196615;
	int CERT_PROT_ROOT_DISABLE_CURRENT_USER_FLAG = 1;
	int CERT_RDN_ISO646_STRING = 9;
	String szOID_SUPPORTED_APPLICATION_CONTEXT = "2.5.4.30";
	int CERT_SELECT_BY_ISSUER_ATTR = 7;
	String szOID_OIWDIR_md2RSA = "1.3.14.7.2.3.1";
	int CMSG_HASHED_DATA_CMS_VERSION = 2;
	int CERT_FIND_CERT_ID = 1048576;
	int CERT_QUERY_OBJECT_BLOB = 2;
	int CRYPTNET_URL_CACHE_RESPONSE_HTTP = 1;
	int CMSG_SIGNER_INFO_PKCS_1_5_VERSION = 1;
	int ALG_SID_SKIPJACK = 10;
	String CRYPT_OID_VERIFY_CTL_USAGE_FUNC = "CertDllVerifyCTLUsage";
	int PROV_SPYRUS_LYNKS = 20;
	int CERT_REQUEST_ORIGINATOR_PROP_ID = 71;
	String szOID_PKIX_OCSP_NOCHECK = "1.3.6.1.5.5.7.48.1.5";
	int CRYPT_FORMAT_RDN_UNQUOTE = 1024;
	String szOID_PKIX_KP = "1.3.6.1.5.5.7.3";
	int PROV_FORTEZZA = 4;
	int CALG_AES_192 = 26127;
	int PP_KEY_TYPE_SUBTYPE = 10;
	/**
	 * This equals szOID_PKCS_1 followed by ".1".
	 */
	String CERT_DEFAULT_OID_PUBLIC_KEY_SIGN = "1.2.840.113549.1.1.1";
	int CRYPTPROTECT_PROMPT_STRONG = 8;
	int CRYPT_MODE_CFB = 4;
	int CERT_MD5_HASH_PROP_ID = 4;
	String szOID_CMC_STATUS_INFO = "1.3.6.1.5.5.7.7.1";
	int CRYPT_READ = 8;
	int CRYPTNET_PRE_FETCH_VALIDITY_PERIOD_AFTER_NEXT_UPDATE_PRE_FETCH_DIVISOR_DEFAULT = 10;
	String szOID_PKCS_8 = "1.2.840.113549.1.8";
	String szOID_PKCS_9 = "1.2.840.113549.1.9";
	/**
	 * The RDN string type lives in the low byte, while the ENABLE_*_FLAG values sit in the high
	 * bits. Mask with 255 before comparing against a CERT_RDN_* type such as 13 for UTF-8.
	 */
	int CERT_RDN_TYPE_MASK = 255;
	int CERT_TRUST_HAS_PREFERRED_ISSUER = 256;
	/**
	 * Property IDs from 32768 upward are the range for application-defined properties. Smaller
	 * IDs, such as 4 or 19 above, are the predefined ones.
	 */
	int CERT_FIRST_USER_PROP_ID = 32768;
	int CERT_SCARD_PIN_INFO_PROP_ID = 91;
	int CRYPT_FORMAT_SEMICOLON = 256;
	String szOID_RSA_messageDigest = "1.2.840.113549.1.9.4";
	int CERT_INFO_SUBJECT_FLAG = 7;
	int CMSG_CONTENT_ENCRYPT_PAD_ENCODED_LEN_FLAG = 1;
	String TIME_VALID_OID_FLUSH_OBJECT_FUNC = "TimeValidDllFlushObject";
	int CERT_ARCHIVED_PROP_ID = 19;
	int CALG_ECDH = 43525;
	int TIMESTAMP_NO_AUTH_RETRIEVAL = 131072;
	int CERT_STORE_CERTIFICATE_CONTEXT_FLAG = 2;
	int CTL_FIND_EXISTING = 5;
	int CERT_RDN_TELETEX_STRING = 5;
	int CRYPTNET_URL_CACHE_PRE_FETCH_AUTOROOT_CAB = 5;
	int CERT_FIND_OR_ENHKEY_USAGE_FLAG = 16;
	String szOID_PRIVATEKEY_USAGE_PERIOD = "2.5.29.16";
	int CERT_BIOMETRIC_PICTURE_TYPE = 0;
	int cPRIV_KEY_CACHE_MAX_ITEMS_DEFAULT = 20;
	int CMSG_KEY_AGREE_STATIC_KEY_CHOICE = 2;
	String SCHEME_OID_RETRIEVE_ENCODED_OBJECT_FUNC = "SchemeDllRetrieveEncodedObject";
	String szOID_PKCS_6 = "1.2.840.113549.1.6";
	String szOID_ISSUING_DIST_POINT = "2.5.29.28";
	String szOID_RDN_DUMMY_SIGNER = "1.3.6.1.4.1.311.21.9";
	String szOID_PKCS_7 = "1.2.840.113549.1.7";
	String szOID_PKCS_4 = "1.2.840.113549.1.4";
	String szOID_PKCS_5 = "1.2.840.113549.1.5";
	String szOID_PKCS_2 = "1.2.840.113549.1.2";
	String szOID_PKCS_3 = "1.2.840.113549.1.3";
	String szOID_PKCS_1 = "1.2.840.113549.1.1";
	int ALG_SID_DSS_ANY = 0;
	int CMSG_CMS_SIGNER_INFO_PARAM = 39;
	String szOID_NEXT_UPDATE_LOCATION = "1.3.6.1.4.1.311.10.2";
	int CERT_RDN_UTF8_STRING = 13;
	String szOID_TELEPHONE_NUMBER = "2.5.4.20";
	int CRYPT_LOCALIZED_NAME_ENCODING_TYPE = 0;
	String szOID_TELEX_NUMBER = "2.5.4.21";
	int CRYPT_SF = 256;
	String szOID_CERT_EXTENSIONS = "1.3.6.1.4.1.311.2.1.14";
	int CERT_RDN_VIDEOTEX_STRING = 6;
	int CERT_STORE_SIGNATURE_FLAG = 1;
	int CERT_QUERY_CONTENT_FLAG_CERT = 2;
	int CMC_FAIL_NO_KEY_REUSE = 10;
	int CERT_QUERY_CONTENT_PFX = 12;
	int TIMESTAMP_FAILURE_EXTENSION_NOT_SUPPORTED = 16;
	int CERT_QUERY_CONTENT_FLAG_PKCS7_SIGNED = 256;
	int CRYPT_X942_COUNTER_BYTE_LENGTH = 4;
	int CERT_FIND_EXT_ONLY_ENHKEY_USAGE_FLAG = 2;
	int CRYPT_X931_FORMAT = 4;
	int CERT_QUERY_CONTENT_PKCS7_SIGNED = 8;
	String MS_SCARD_PROV_A = "Microsoft Base Smart Card Crypto Provider";
	String szPRIV_KEY_CACHE_PURGE_INTERVAL_SECONDS = "PrivKeyCachePurgeIntervalSeconds";
	int CALG_DESX = 26116;
	String szOID_DS = "2.5";
	int CRYPT_STRING_BINARY = 2;
	int CMSG_KEY_AGREE_ENCRYPT_FREE_OBJID_FLAG = 32;
	String szOID_INFOSEC_SuiteAKeyManagement = "2.16.840.1.101.2.1.1.17";
	int CERT_NAME_STR_ENABLE_UTF8_UNICODE_FLAG = 262144;
	int CRYPT_IMPL_MIXED = 3;
	int CERT_QUERY_CONTENT_PKCS10 = 11;
	/**
	 * Format flags are likewise 1 shifted by the format type, so binary is 2, Base64 is 4 and
	 * ASCII hex is 8. OR them together to accept several formats.
	 */
	int CERT_QUERY_FORMAT_FLAG_BASE64_ENCODED = 4;
	int CERT_RDN_ENABLE_UTF8_UNICODE_FLAG = 536870912;
	String szOID_CT_PKI_DATA = "1.3.6.1.5.5.7.12.2";
	int CERT_SYSTEM_STORE_CURRENT_SERVICE_ID = 4;
	int CRYPT_DEFAULT_CONTEXT_CERT_SIGN_OID = 1;
	int CMSG_MAIL_LIST_HANDLE_KEY_CHOICE = 1;
	int CMSG_AUTHENTICATED_ATTRIBUTES_FLAG = 8;
	int CTL_FIND_SHA1_HASH = 1;
	String szOID_RSA_extCertAttrs = "1.2.840.113549.1.9.9";
	String szOID_DSALG_SIGN = "2.5.8.3";
	int CERT_QUERY_FORMAT_FLAG_ASN_ASCII_HEX_ENCODED = 8;
	int PP_KEYSET_TYPE = 27;
	String szOID_RSA_DES_EDE3_CBC = "1.2.840.113549.3.7";
	int OCSP_BASIC_GOOD_CERT_STATUS = 0;
	String szOID_REGISTERED_ADDRESS = "2.5.4.26";
	String szOID_KP_KERNEL_MODE_CODE_SIGNING = "1.3.6.1.4.1.311.61.1.1";
	int CERT_TRUST_HAS_ISSUANCE_CHAIN_POLICY = 512;
	String szOID_RSA_SHA384RSA = "1.2.840.113549.1.1.12";
	String szOID_PKCS_12_pbeWithSHA1And40BitRC2 = "1.2.840.113549.1.12.1.6";
	/**
	 * The value is 0x80000000, the top bit, which Java holds as a negative int. Test it with a
	 * bitwise AND, never with a greater-than-zero check.
	 */
	int CRYPT_OID_PUBKEY_SIGN_ONLY_FLAG = -2147483648;
	int PP_SYM_KEYSIZE = 19;
	int CERT_CHAIN_OPTION_DISABLE_AIA_URL_RETRIEVAL = 2;
	String szOID_DH_SINGLE_PASS_STDDH_SHA1_KDF = "1.3.133.16.840.63.0.2";
	String szOID_PKCS_12_pbeWithSHA1And40BitRC4 = "1.2.840.113549.1.12.1.2";
	String szOID_NIST_AES128_CBC = "2.16.840.1.101.3.4.1.2";
	int OCSP_UNAUTHORIZED_RESPONSE = 6;
	int CERT_TRUST_NO_ERROR = 0;
	int CERT_STORE_DEFER_CLOSE_UNTIL_LAST_FREE_FLAG = 4;
	String szOID_ECDSA_SHA512 = "1.2.840.10045.4.3.4";
	int REPORT_NOT_ABLE_TO_EXPORT_PRIVATE_KEY = 2;
	String szOID_ECC_PUBLIC_KEY = "1.2.840.10045.2.1";
	/**
	 * Each content flag is 1 shifted by its content type: 2 = 1 << 1, 256 = 1 << 8 for
	 * PKCS7_SIGNED type 8, and 2048 = 1 << 11 for PKCS10 type 11. 16382 is 0x3FFE, bits 1 through
	 * 13, so it also covers PFX type 12.
	 */
	int CERT_QUERY_CONTENT_FLAG_ALL = 16382;
	int CERT_BIOMETRIC_SIGNATURE_TYPE = 1;
	int PP_NAME = 4;
	String szOID_RSA_RC4 = "1.2.840.113549.3.4";
	int CERT_UNICODE_RDN_ERR_INDEX_MASK = 1023;
	int PKCS_RSA_SSA_PSS_TRAILER_FIELD_BC = 1;
	String CRYPT_OID_FIND_LOCALIZED_NAME_FUNC = "CryptDllFindLocalizedName";
	String szOID_NIST_AES256_CBC = "2.16.840.1.101.3.4.1.42";
	String szOID_MEMBER = "2.5.4.31";
	String szOID_QC_STATEMENTS_EXT = "1.3.6.1.5.5.7.1.3";
	/**
	 * 393216 is 6 << 16, following the same compare-in-upper-bits layout.
	 */
	int CERT_FIND_PUBLIC_KEY = 393216;
	int CERT_RDN_ENABLE_PUNYCODE_FLAG = 33554432;
	String szOID_PKCS_9_CONTENT_TYPE = "1.2.840.113549.1.9.3";
	/**
	 * All bits are set, so -1 arrives as 0xFFFFFFFF when passed where an unsigned DWORD is
	 * expected.
	 */
	int CMSG_INDEFINITE_LENGTH = -1;
	int CERT_PVK_FILE_PROP_ID = 12;
	String szOID_RSA_encryptedData = "1.2.840.113549.1.7.6";
	int PP_PIN_PROMPT_STRING = 44;
	int CALG_ECMQV = 40961;
	String szOID_OIWSEC_dsaCommSHA = "1.3.14.3.2.21";
	String szOID_INFOSEC_mosaicKeyManagement = "2.16.840.1.101.2.1.1.10";
	int PP_CONTEXT_INFO = 11;
	int CRYPT_KEYID_SET_NEW_FLAG = 8192;
	String szOID_EV_RDN_STATE_OR_PROVINCE = "1.3.6.1.4.1.311.60.2.1.2";
	int PROV_STT_BRND = 9;
	String szOID_OIWDIR = "1.3.14.7.2";
	int CERT_ACCESS_STATE_SYSTEM_STORE_FLAG = 2;
	int CRYPTNET_URL_CACHE_PRE_FETCH_OCSP = 3;
	int CERT_QUERY_CONTENT_FLAG_PKCS10 = 2048;
	String sz_CERT_STORE_PROV_SYSTEM_REGISTRY_W = "SystemRegistry";
	int CERT_STORE_PROV_GET_CERT_PROPERTY_FUNC = 16;
	String CRYPT_OID_REGISTER_SYSTEM_STORE_FUNC = "CertDllRegisterSystemStore";
	String szOID_STATE_OR_PROVINCE_NAME = "2.5.4.8";
	int CERT_CONTEXT_REVOCATION_TYPE = 1;
	int CRYPT_MODE_CBCI = 6;
	int CRYPT_ACQUIRE_USE_PROV_INFO_FLAG = 2;
	int CERT_QUERY_FORMAT_FLAG_BINARY = 2;
	int CRYPT_DONT_CHECK_TIME_VALIDITY = 512;
	int CERT_IE30_RESERVED_PROP_ID = 7;
	int CRYPT_POLICY_OID_GROUP_ID = 8;
	String szOID_RSA_SETOAEP_RSA = "1.2.840.113549.1.1.6";
	int CRYPTPROTECT_CRED_SYNC = 8;
	int ALG_SID_RSA_PKCS = 1;
	int CRYPT_NDR_ENCODING = 2;
	int PP_KEYSET_SEC_DESCR = 8;
	int CERT_RDN_IA5_STRING = 7;
	String szOID_OIWSEC_dhCommMod = "1.3.14.3.2.16";
	String szOID_DRM = "1.3.6.1.4.1.311.10.5.1";
	int CERT_STORE_PROV_FREE_FIND_CTL_FUNC = 21;
	int CMSG_KEY_TRANS_PKCS_1_5_VERSION = 0;
	int CMSG_CONTENTS_OCTETS_FLAG = 16;
	int CERT_TRUST_IS_EXPLICIT_DISTRUST = 67108864;
	int CERT_SYSTEM_STORE_LOCAL_MACHINE_GROUP_POLICY_ID = 8;
	int CERT_SELECT_HARDWARE_ONLY = 64;
	int CERT_LOGOTYPE_TABLE_SIZE_IMAGE_RESOLUTION_CHOICE = 2;
	int CRYPT_ECC_CMS_SHARED_INFO_SUPPPUBINFO_BYTE_LENGTH = 4;
	int CERT_ALT_NAME_VALUE_ERR_INDEX_MASK = 65535;
	String szOID_PKIX_KP_CLIENT_AUTH = "1.3.6.1.5.5.7.3.2";
	int CRYPT_FORMAT_RDN_CRLF = 512;
	int CERT_STORE_TIME_VALIDITY_FLAG = 2;
	int KP_EFFECTIVE_KEYLEN = 19;
	String szOID_VERISIGN_PRIVATE_6_9 = "2.16.840.1.113733.1.6.9";
	int CERT_FIND_NO_ENHKEY_USAGE_FLAG = 8;
	int CRYPTPROTECT_CRED_REGENERATE = 128;
	/**
	 * This flag is the top bit 0x80000000 and so reads as negative in Java. Combine and test it
	 * only with bitwise operators.
	 */
	int CERT_RDN_ENABLE_T61_UNICODE_FLAG = -2147483648;
	String szOID_USER_CERTIFICATE = "2.5.4.36";
	int PROV_DH_SCHANNEL = 18;
	int TIMESTAMP_STATUS_REJECTED = 2;
	String szOID_KP_TIME_STAMP_SIGNING = "1.3.6.1.4.1.311.10.3.2";
	String szOID_PKCS_12_EXTENDED_ATTRIBUTES = "1.3.6.1.4.1.311.17.3";
	int CRYPT_EXPORT = 4;
	int CERT_CHAIN_URL_RETRIEVAL_TIMEOUT_MILLISECONDS_DEFAULT = 15000;
	int CERT_NEW_KEY_PROP_ID = 74;
	String szOID_BASIC_CONSTRAINTS = "2.5.29.10";
	int CRL_FIND_ISSUED_BY_BASE_FLAG = 8;
	int CERT_SELECT_TRUSTED_ROOT = 2;
	int CERT_FIND_SIGNATURE_HASH = 917504;
	int CRYPT_STRING_STRICT = 536870912;
	int CRYPT_GET_URL_FROM_UNAUTH_ATTRIBUTE = 4;
	String CMSG_OID_IMPORT_MAIL_LIST_FUNC = "CryptMsgDllImportMailList";
	int CRYPT_MODE_CFBP = 7;
	int CERT_STORE_PROV_SYSTEM_STORE_FLAG = 8;
	int PKCS12_NO_PERSIST_KEY = 32768;
	int CERT_FIND_CTL_USAGE = 655360;
	int CRYPT_DEFAULT_CONTEXT_PROCESS_FLAG = 2;
	int CERT_ALT_NAME_DIRECTORY_NAME = 5;
	/**
	 * This is the same OID string as szOID_RSA_data, so either constant yields identical
	 * comparisons.
	 */
	String szOID_PKCS_7_DATA = "1.2.840.113549.1.7.1";
	int CRYPT_ACQUIRE_PREFER_NCRYPT_KEY_FLAG = 131072;
	int CMSG_ENVELOPED_DATA_CMS_VERSION = 2;
	int CRYPTPROTECT_UI_FORBIDDEN = 1;
	int CMSG_CTRL_DEL_ATTR_CERT = 15;
	String szOID_RSA_MGF1 = "1.2.840.113549.1.1.8";

    /**
     * Every field here is implicitly public, static and final, whether or not those words are
     * written. Each one is a compile-time constant that javac copies into the classes that use it,
     * so a changed value reaches them only when they are recompiled.
     */
    final int CERT_KEYGEN_REQUEST_V1 = 0;

    /**
     * 15 << 16 is 0xF0000. The compare kind is shifted past the 16 bits covered by
     * CERT_COMPARE_MASK.
     */
    final int CERT_FIND_KEY_IDENTIFIER = 15 << 16;
    final int SORTED_CTL_EXT_HASH_BUCKET_OFFSET = 12;
    final int CERT_SELECT_LAST = 11;
    final String MS_ENH_DSS_DH_PROV_A = "Microsoft Enhanced DSS and Diffie-Hellman Cryptographic Provider";
    String szOID_ISSUER_ALT_NAME2 = "2.5.29.18";
    final int CERT_PROT_ROOT_ONLY_LM_GPT_FLAG = 0x8;
    final int CRYPT_PUBKEY_ALG_OID_GROUP_ID = 3;
    final int CMSG_KEY_TRANS_RECIPIENT = 1;
    final int CERT_PROT_ROOT_DISABLE_NT_AUTH_REQUIRED_FLAG = 0x10;
    final int CERT_CHAIN_POLICY_ALLOW_UNKNOWN_CA_FLAG = 0x00000010;
    final int CERT_KEY_ENCIPHERMENT_KEY_USAGE = 0x20;
    final int CRYPT_STRING_HEX = 0x00000004;
    final int PROV_REPLACE_OWF = 23;
    final int CERT_LAST_RESERVED_PROP_ID = 0x00007FFF;
    /**
     * This is zero, so (flags & this) != 0 is always false. Check it by equality on the trust
     * bits, not by a bitwise AND.
     */
    final int CERT_TRUST_PUB_ALLOW_END_USER_TRUST = 0x0000;
    String szOID_DELTA_CRL_INDICATOR = "2.5.29.27";
    final int CERT_FIND_VALID_CTL_USAGE_FLAG = 0x00000020;
    final int PP_ENUMEX_SIGNING_PROT = 40;
    final int ALG_SID_SHA1 = 4;
    final int CRYPT_RECIPIENT = 0x10;
    final int CERT_QUERY_CONTENT_PFX_AND_LOAD = 14;
    final int CERT_TRUST_PUB_CHECK_TIMESTAMP_REV_FLAG = 0x200;
    final int CERT_MAX_ASN_ENCODED_DSS_SIGNATURE_LEN = 48;
    final int CMSG_ENCRYPTED = 6;
    final int CRYPT_STRING_HEXASCIIADDR = 0x0000000b;
    String szOID_SEARCH_GUIDE = "2.5.4.14";
    String CMSG_OID_CAPI1_IMPORT_KEY_AGREE_FUNC = "CryptMsgDllImportKeyAgree";
    final int CERT_STORE_PROV_DELETE_CRL_FUNC = 7;
    final int PUBLICKEYBLOB = 0x6;
    final int CERT_TRUST_PUB_ALLOW_ENTERPRISE_ADMIN_TRUST = 0x0002;
    final int CMSG_KEY_TRANS_CMS_VERSION = 2;
    final int CERT_QUERY_CONTENT_SERIALIZED_STORE = 4;
    final int CMSG_CMS_ENCAPSULATED_CTL_FLAG = 0x00008000;
    /**
     * This fits the same packing. 4 << 13 is 0x8000, and adding ALG_SID_SHA1 (4) gives 0x8004.
     */
    final int CALG_SHA1 = 0x00008004;
    String szOID_NETSCAPE = "2.16.840.1.113730";
    final int CRYPTPROTECTMEMORY_CROSS_PROCESS = 0x01;
    String sz_CERT_STORE_PROV_SERIALIZED = "Serialized";
    final int CERT_STORE_SAVE_TO_FILENAME = 4;
    final int CERT_INFO_SIGNATURE_ALGORITHM_FLAG = 3;
    final int CRYPT_HASH_ALG_OID_GROUP_ID = 1;
    final String szOID_CERTSRV_PREVIOUS_CERT_HASH = "1.3.6.1.4.1.311.21.2";
    final int CERT_SUBJECT_NAME_MD5_HASH_PROP_ID = 29;
    final int CRYPT_ENCODE_ENABLE_PUNYCODE_FLAG = 0x00020000;
    final int CERT_ARCHIVED_KEY_HASH_PROP_ID = 65;
    /**
     * This covers the upper 16 bits. As an int it is negative (-65536).
     */
    final int PKCS12_EXPORT_RESERVED_MASK = 0xffff0000;
    final int CRYPT_OCSP_ONLY_RETRIEVAL = 0x01000000;
    String szOID_INFOSEC_mosaicSignature = "2.16.840.1.101.2.1.1.2";
    String szOID_PKIX_TIME_STAMPING = "1.3.6.1.5.5.7.48.3";
    final int CALG_TLS1_MASTER = 0x00004c06;
    final int ALG_SID_KEA = 4;
    String szOID_REQUIRE_CERT_CHAIN_POLICY = "1.3.6.1.4.1.311.21.15";
    final int CERT_COMPARE_MASK = 0xFFFF;
    final int CMSG_HASH_DATA_PARAM = 21;
    final String CRYPT_OID_OPEN_SYSTEM_STORE_PROV_FUNC = "CertDllOpenSystemStoreProv";
    String szOID_NETSCAPE_SSL_SERVER_NAME = "2.16.840.1.113730.1.12";
    final int PP_UNIQUE_CONTAINER = 36;
    final int ALG_SID_TLS1_MASTER = 6;
    final int CERT_CHAIN_MAX_AIA_URL_RETRIEVAL_CERT_COUNT_DEFAULT = 10;
    String szOID_PKCS_12_KEY_PROVIDER_NAME_ATTR = "1.3.6.1.4.1.311.17.1";
    final String CRYPT_OID_ENCODE_OBJECT_FUNC = "CryptDllEncodeObject";
    final int CERT_STORE_ADD_REPLACE_EXISTING_INHERIT_PROPERTIES = 5;
    String szOID_ROLE_OCCUPANT = "2.5.4.33";
    final int CMSG_CTRL_ADD_SIGNER_UNAUTH_ATTR = 8;
    final int KP_PRECOMP_SHA = 25;
    final int CERT_FORTEZZA_DATA_PROP_ID = 18;
    final int CERT_SUBJECT_INFO_ACCESS_PROP_ID = 80;
    final int CERT_STORE_PROV_FREE_FIND_CERT_FUNC = 15;
    final int CERT_SYSTEM_STORE_SERVICES_ID = 5;
    final int OCSP_BASIC_BY_KEY_RESPONDER_ID = 2;
    final int CERT_TRUST_IS_UNTRUSTED_ROOT = 0x00000020;
    String szOID_KP_CSP_SIGNATURE = "1.3.6.1.4.1.311.10.3.16";
    final int CERT_TRUST_INVALID_NAME_CONSTRAINTS = 0x00000800;
    final int CRYPTPROTECT_VERIFY_PROTECTION = 0x40;
    final String szOID_NIST_AES256_WRAP = "2.16.840.1.101.3.4.1.45";
    final int CERT_FRIENDLY_NAME_PROP_ID = 11;
    String szOID_KEYID_RDN = "1.3.6.1.4.1.311.10.7.1";
    final int PKCS5_PADDING = 1;
    final int CERT_PHYSICAL_STORE_ADD_ENABLE_FLAG = 0x00000001;
    final int ALG_SID_SAFERSK128 = 8;
    final int CMC_STATUS_PENDING = 3;
    final int CRL_REASON_CESSATION_OF_OPERATION = 5;
    final int CRYPT_ACQUIRE_NO_HEALING = 0x8;
    final int PP_CHANGE_PASSWORD = 7;
    String szOID_EV_RDN_LOCALE = "1.3.6.1.4.1.311.60.2.1.1";
    final int CALG_3DES_112 = 0x00006609;
    final String szOID_CMC_GET_CERT = "1.3.6.1.5.5.7.7.15";
    final int CRYPT_OID_INHIBIT_SIGNATURE_FORMAT_FLAG = 0x1;
    /**
     * 0xffffffff does not fit a signed Java int, so this holds -1. The bits match the native
     * DWORD, but widening to long or comparing with < or > sees a negative number.
     */
    final int CRYPTNET_PRE_FETCH_TRIGGER_DISABLE = 0xffffffff;
    String szOID_PREFERRED_DELIVERY_METHOD = "2.5.4.28";
    /**
     * 4096 is 1 << 12, a one-bit flag for a content mask. It differs from plain type numbers such
     * as CERT_QUERY_CONTENT_PFX_AND_LOAD (14), which are not bits.
     */
    final int CERT_QUERY_CONTENT_FLAG_PFX = 4096;
    /**
     * This is -1 as an int. Use (value & 0xFFFFFFFFL) when the unsigned 4294967295 is needed.
     */
    final int CRYPTPROTECT_LAST_RESERVED_FLAGVAL = 0xFFFFFFFF;
    final int CMC_FAIL_BAD_MESSAGE_CHECK = 1;
    final String szOID_PKCS = "1.2.840.113549.1";
    /**
     * This is a negative sentinel. None of the packed ALG_ID values in this interface are
     * negative, so it cannot equal one of them.
     */
    final int CALG_OID_INFO_PARAMETERS = -2;
    final String szOID_DS_EMAIL_REPLICATION = "1.3.6.1.4.1.311.21.19";
    final int CERT_NAME_ATTR_TYPE = 3;
    final String szOID_LEGACY_POLICY_MAPPINGS = "2.5.29.5";
    final int KEYSTATEBLOB = 0xc;
    final int CMSG_COMPUTED_HASH_PARAM = 22;
    final int SORTED_CTL_EXT_MAX_COLLISION_OFFSET = 8;
    /**
     * An ALG_ID packs a class into bits 13-15, a type into bits 9-12 and a sub-ID into the low
     * bits. Class 1 with type and sub-ID 0 gives 0x2000 (8192).
     */
    final int CALG_NO_SIGN = (0x2000 | (0 << 9) | 0);
    final int CERT_STORE_PROV_FIND_CERT_FUNC = 14;
    final int NETSCAPE_SSL_CA_CERT_TYPE = 0x04;
    final String MS_ENHANCED_PROV_A = "Microsoft Enhanced Cryptographic Provider v1.0";
    /**
     * 0x80000000 is Integer.MIN_VALUE. Test it with (flags & this) != 0, not with a sign or
     * magnitude check.
     */
    final int CERT_SYSTEM_STORE_RELOCATE_FLAG = 0x80000000;
    final String sz_CERT_STORE_PROV_MEMORY = "Memory";
    String szOID_OIWSEC_md5RSASign = "1.3.14.3.2.25";
    final int CERT_SET_KEY_CONTEXT_PROP_ID = 1;
    final int ALG_SID_ECDSA = 3;
    final int CMSG_CTRL_ADD_ATTR_CERT = 14;
    final int CMC_FAIL_BAD_ALG = 0;
    final int CRYPT_STRING_NOCRLF = 0x40000000;
    final int CERT_TRUST_HAS_NOT_DEFINED_NAME_CONSTRAINT = 0x00002000;
    final int CERT_SELECT_HAS_KEY_FOR_SIGNATURE = 16;
    final int CRYPT_BLOB_VER3 = 0x00000080;
    final int CTL_V1 = 0;
    final int CERT_TRUST_HAS_EXACT_MATCH_ISSUER = 0x00000001;
    final String sz_CERT_STORE_PROV_SYSTEM_W = "System";
    final int OCSP_BASIC_BY_NAME_RESPONDER_ID = 1;
    final String MS_DEF_RSA_SCHANNEL_PROV_A = "Microsoft RSA SChannel Cryptographic Provider";
    final int CERT_SUBJECT_DISABLE_CRL_PROP_ID = 86;
    final int CERT_STORE_DELTA_CRL_FLAG = 0x200;
    final int CERT_SYSTEM_STORE_CURRENT_USER_ID = 1;
    final int CERT_SOURCE_URL_PROP_ID = 73;
    String szOID_RSAES_OAEP = "1.2.840.113549.1.1.7";
    final int CRYPT_DESTROYKEY = 0x00000004;
    final int CMSG_CERT_PARAM = 12;
    final int CERT_STORE_CTRL_NOTIFY_CHANGE = 2;
    final int CMC_FAIL_UNSUPORTED_EXT = 5;
    /**
     * The top four bits are set, so this is negative as an int. Combine and test it with bitwise
     * operators only.
     */
    final int CRYPT_VERIFYCONTEXT = 0xF0000000;
    String szOID_OIWSEC_dsaSHA1 = "1.3.14.3.2.27";
    final int CERT_INFO_SERIAL_NUMBER_FLAG = 2;
    /**
     * Encoded versions are one below their names: V1 is 0, V2 is 1 and V3 is 2. The same holds for
     * CERT_REQUEST_V1, CTL_V1 and CERT_KEYGEN_REQUEST_V1.
     */
    final int CERT_V1 = 0;
    final int CERT_V2 = 1;
    final int CERT_V3 = 2;
    final String CRYPT_OID_UNREGISTER_SYSTEM_STORE_FUNC = "CertDllUnregisterSystemStore";
    String szOID_KEY_USAGE = "2.5.29.15";
    final String szOID_CERT_POLICIES_95_QUALIFIER1 = "2.16.840.1.113733.1.7.1.1";
    final int CERT_ACCESS_STATE_LM_SYSTEM_STORE_FLAG = 0x4;
    final int CERT_OFFLINE_CRL_SIGN_KEY_USAGE = 0x02;
    String szOID_NETSCAPE_CERT_EXTENSION = "2.16.840.1.113730.1";
    /**
     * 4 * 60 * 60 gives 14400 seconds, which is four hours.
     */
    final int CERT_SRV_OCSP_RESP_MAX_BEFORE_NEXT_UPDATE_SECONDS_DEFAULT = 4 * 60 * 60;
    String szOID_RSA_SHA1RSA = "1.2.840.113549.1.1.5";
    final int CERT_RDN_ANY_TYPE = 0;
    final int KP_KEYEXCHANGE_PIN = 0x00000020;
    final int CERT_COMPARE_HASH = 1;
    final int CERT_LOGOTYPE_DIRECT_INFO_CHOICE = 1;
    final int CRL_FIND_ISSUED_FOR = 3;
    final String szOID_CMC_REG_INFO = "1.3.6.1.5.5.7.7.18";
    final int CERT_NAME_UPN_TYPE = 8;
    final int CERT_NAME_STR_DISABLE_UTF8_DIR_STR_FLAG = 0x00100000;
    final String szOID_PKIX_KP_TIMESTAMP_SIGNING = "1.3.6.1.5.5.7.3.8";
    final int CRYPTNET_URL_CACHE_PRE_FETCH_NONE = 0;
    final int CERT_VERIFY_NO_TIME_CHECK_FLAG = 0x00000004;
    final int CERT_CHAIN_POLICY_IGNORE_INVALID_POLICY_FLAG = 0x00000080;
    final String szOID_PKIX_KP_CODE_SIGNING = "1.3.6.1.5.5.7.3.3";
    final String CMSG_OID_CAPI1_GEN_CONTENT_ENCRYPT_KEY_FUNC = "CryptMsgDllGenContentEncryptKey";
    final String szOID_PKIX = "1.3.6.1.5.5.7";
    final int CRYPT_DELETEKEYSET = 0x00000010;
    final int CERT_STORE_UNSAFE_PHYSICAL_FLAG = 0x00000020;
    final int HP_HMAC_INFO = 0x0005;
    final int CERT_RDN_BMP_STRING = 12;
    final int CRYPT_EXPORTABLE = 0x00000001;
    final int CRYPT_NEWKEYSET = 0x00000008;
    final int CRYPT_OID_DISABLE_SEARCH_DS_FLAG = 0x80000000;
    final int CRYPT_DECRYPT_RSA_NO_PADDING_CHECK = 0x20;
    final int PROV_STT_ACQ = 8;
    final int CMC_OTHER_INFO_FAIL_CHOICE = 1;
    final int CERT_CHAIN_POLICY_IGNORE_INVALID_BASIC_CONSTRAINTS_FLAG = 0x00000008;
    final int CRYPT_MESSAGE_BARE_CONTENT_OUT_FLAG = 0x1;
    final int CERT_ALT_NAME_DNS_NAME = 3;
    final int CERT_COMPARE_PUBLIC_KEY = 6;
    final String sz_CERT_STORE_PROV_SYSTEM_REGISTRY = "SystemRegistry";
    final int KP_CERTIFICATE = 26;
    final int ALG_SID_RC5 = 13;
    final int ALG_SID_RC4 = 1;
    final int ALG_SID_RC2 = 2;
    final String szOID_REVOKED_LIST_SIGNER = "1.3.6.1.4.1.311.10.3.19";
    final int CALG_AGREEDKEY_ANY = 0x0000aa03;
    final String szOID_ARCHIVED_KEY_CERT_HASH = "1.3.6.1.4.1.311.21.16";
    final int CRYPT_ASYNC_RETRIEVAL = 0x00000010;
    final int CERT_STORE_BACKUP_RESTORE_FLAG = 0x00000800;
    final int CMSG_CONTENT_ENCRYPT_FREE_PARA_FLAG = 0x00000001;
    final int CERT_STORE_ADD_NEWER = 6;
    final int KP_KEYVAL = 30;
    final int CRYPTNET_MAX_CACHED_OCSP_PER_CRL_COUNT_DEFAULT = 500;
    final int CERT_UNICODE_VALUE_ERR_INDEX_SHIFT = 0;
    final int CERT_SHA1_HASH_PROP_ID = 3;
    final int CERT_REGISTRY_STORE_CLIENT_GPT_FLAG = 0x80000000;
    final int PP_SMARTCARD_READER = 43;
    final int ALG_SID_DH_SANDF = 1;
    final int CRYPT_OID_INFO_OID_GROUP_BIT_LEN_SHIFT = 16;
    /**
     * 3 << 13 is 0x6000. CALG_3DES_112 (0x6609) carries this class in its top bits.
     */
    final int ALG_CLASS_DATA_ENCRYPT = (3 << 13);
    final String CMSG_OID_GEN_ENCRYPT_KEY_FUNC = "CryptMsgDllGenEncryptKey";

    final int CERT_CHAIN_POLICY_IGNORE_NOT_TIME_NESTED_FLAG = 0x00000004;
    final int CRYPTPROTECT_NO_RECOVERY = 0x20;
    final int CERT_STORE_CTRL_CANCEL_NOTIFY = 5;
    final int KP_PUB_EX_VAL = 29;
    final int CERT_ROOT_PROGRAM_NAME_CONSTRAINTS_PROP_ID = 84;
    /**
     * 5 << 13 is 0xA000 and 2 << 9 is 0x400, so the value is 0xA400.
     */
    final int CALG_RSA_KEYX = (5 << 13) | (2 << 9) | 0;
    final int PP_ROOT_CERTSTORE = 46;
    final int CERT_STORE_PROV_WRITE_CERT_FUNC = 2;
    final int CRYPT_UNICODE_NAME_ENCODE_FORCE_UTF8_UNICODE_FLAG = 0x10000000;
    /**
     * 1 << 9 is 0x200, a value for the type field in bits 9-12.
     */
    final int ALG_TYPE_DSS = (1 << 9);
    final String szOID_ISSUER_ALT_NAME = "2.5.29.8";
    final String CRYPT_OID_REG_FUNC_NAME_VALUE_NAME_A = "FuncName";
    final int CERT_TRUST_IS_PEER_TRUSTED = 0x00000800;
    final String szOID_STREET_ADDRESS = "2.5.4.9";
    final int CRYPT_LDAP_SCOPE_BASE_ONLY_RETRIEVAL = 0x00002000;
    final int CERT_TRUST_REVOCATION_STATUS_UNKNOWN = 0x00000040;
    /**
     * Location IDs occupy these 8 bits after a shift of 16. CERT_SYSTEM_STORE_CURRENT_USER_ID (1)
     * becomes 0x00010000.
     */
    final int CERT_SYSTEM_STORE_LOCATION_MASK = 0x00FF0000;
    final String szPRIV_KEY_CACHE_MAX_ITEMS = "PrivKeyCacheMaxItems";
    final int AUTHTYPE_SERVER = 2;
    /**
     * 1 * 60 * 60 gives 3600 seconds, which is one hour.
     */
    final int CRYPTNET_PRE_FETCH_MIN_BEFORE_NEXT_UPDATE_PRE_FETCH_PERIOD_SECONDS_DEFAULT = 1 * 60 * 60;
    final int CRL_DIST_POINT_ERR_INDEX_SHIFT = 24;
    final int OCSP_INTERNAL_ERROR_RESPONSE = 2;
    final String szOID_PKIX_KP_IPSEC_END_SYSTEM = "1.3.6.1.5.5.7.3.5";
    final int CMSG_HASHED_FLAG = 0x00000020;
    final int CRYPT_WIRE_ONLY_RETRIEVAL = 0x00000004;
    /**
     * This is also -1 as an int, so the same sign rule applies.
     */
    final int CRYPT_REGISTER_LAST_INDEX = (0xFFFFFFFF);
    final int CERT_VERIFY_CACHE_ONLY_BASED_REVOCATION = 0x00000002;
    final int CTL_FIND_USAGE = 3;
    final int ALG_SID_SCHANNEL_MAC_KEY = 3;
    final String szOID_RSA_MD5RSA = "1.2.840.113549.1.1.4";
    final int CERT_STORE_PROV_NO_PERSIST_FLAG = 0x00000004;
    final int CRYPT_MODE_CBCOFM = 9;
    final int CMSG_ENCRYPT_PARAM = 26;
    String szOID_INFOSEC_sdnsSignature = "2.16.840.1.101.2.1.1.1";
    /**
     * 2 * 60 gives 120 seconds.
     */
    final int CERT_SRV_OCSP_RESP_MIN_BEFORE_NEXT_UPDATE_SECONDS_DEFAULT = 2 * 60;
    final int CERT_STORE_ADD_REPLACE_EXISTING = 3;
    final int CTL_ENTRY_FROM_PROP_CHAIN_FLAG = 0x0001;
    final int CMSG_ENCODED_SIGNER = 28;
    final int PP_IMPTYPE = 3;
    final int CERT_CHAIN_POLICY_IGNORE_INVALID_NAME_FLAG = 0x00000040;
    String szOID_FRESHEST_CRL = "2.5.29.46";
    /**
     * This has the same value, 3, as CERT_SHA1_HASH_PROP_ID, so both names address the same
     * property.
     */
    final int CERT_HASH_PROP_ID = 3;
    final int CERT_STORE_PROV_FREE_FIND_CRL_FUNC = 18;
    final int CRYPT_STRING_BASE64X509CRLHEADER = 0x00000009;
    /**
     * 5 * 60 gives 300 seconds.
     */
    final int CRYPTNET_PRE_FETCH_RETRIEVAL_TIMEOUT_SECONDS_DEFAULT = 5 * 60;
    /**
     * This is the same string as MS_ENH_DSS_DH_PROV_A, so either name gives the same provider
     * name.
     */
    public static final String MS_ENH_DSS_DH_PROV = "Microsoft Enhanced DSS and Diffie-Hellman Cryptographic Provider";
    final int CRL_REASON_AFFILIATION_CHANGED = 3;
    final int CRYPTPROTECT_PROMPT_ON_PROTECT = 0x02;
    final int CALG_SSL2_MASTER = 0x00004c05;
    final int CMSG_TRUSTED_SIGNER_FLAG = 0x00000001;
    final int KP_ROUNDS = 35;
    final int CMC_FAIL_BAD_TIME = 3;
    final int CRL_REASON_UNSPECIFIED = 0;
    final int CERT_CHAIN_THREAD_STORE_SYNC = 0x00000002;
    final int CRYPT_DATA_KEY = 0x800;
    final String szOID_INFOSEC_SuiteASignature = "2.16.840.1.101.2.1.1.13";
    final int CMSG_MAIL_LIST_RECIPIENT = 3;
    final int CERT_QUERY_CONTENT_PKCS7_UNSIGNED = 9;
    final String CMSG_OID_EXPORT_ENCRYPT_KEY_FUNC = "CryptMsgDllExportEncryptKey";
    final int PROV_MS_EXCHANGE = 5;
    final String szOID_CMC_ID_CONFIRM_CERT_ACCEPTANCE =
            "1.3.6.1.5.5.7.7.24";
    final String szOID_DH_SINGLE_PASS_STDDH_SHA384_KDF = "1.3.132.1.11.2";
    final int CERT_LOGOTYPE_NO_IMAGE_RESOLUTION_CHOICE = 0;
    final int CERT_NAME_STR_CRLF_FLAG = 0x08000000;
    final int KP_SERVER_RANDOM = 22;
    final int CERT_TRUST_CTL_IS_NOT_VALID_FOR_USAGE = 0x00080000;
    /**
     * This is the same string as sz_CERT_STORE_PROV_SYSTEM_W.
     */
    final String sz_CERT_STORE_PROV_SYSTEM = "System";
    final int CMSG_ENCODE_SORTED_CTL_FLAG = 0x00000001;
    final int CERT_SELECT_DISALLOW_SELFSIGNED = 4;
    final String szOID_IPSEC_KP_IKE_INTERMEDIATE = "1.3.6.1.5.5.8.2.2";
    final String CERT_PROT_ROOT_PEER_USAGES_DEFAULT_A = "1.3.6.1.5.5.7.3.2";
    String szOID_INFOSEC_mosaicTokenProtection = "2.16.840.1.101.2.1.1.8";
    /**
     * A bit length is read as (value & mask) >>> 16, giving 12 bits and a range of 0 to 4095. For
     * example, 2048 is stored as 2048 << 16, which is 0x08000000.
     */
    final int CRYPT_OID_INFO_OID_GROUP_BIT_LEN_MASK = 0x0FFF0000;
    final int CERT_SELECT_ALLOW_DUPLICATES = 128;
    final int CERT_STORE_PROV_EXTERNAL_FLAG = 0x00000001;
    final int KP_PUB_PARAMS = 39;
    final int CERT_CREATE_CONTEXT_NO_ENTRY_FLAG = 0x00000008;
    final String szOID_KP_KEY_RECOVERY = "1.3.6.1.4.1.311.10.3.11";
    final int CERT_UNICODE_IS_RDN_ATTRS_FLAG = 0x1;
    String szOID_SUBJECT_INFO_ACCESS = "1.3.6.1.5.5.7.1.11";
    String szOID_OIW = "1.3.14";
    final int CMSG_SIGNER_INFO_V3 = 3;
    final int CMSG_SIGNER_INFO_V1 = 1;
    final int CMC_FAIL_TRY_LATER = 12;
    /**
     * 0xA000 | 0xA00 | 4 gives 0xAA04.
     */
    final int CALG_KEA_KEYX = (((5) << 13) | ((5) << 9) | (4));
    final int CERT_CREATE_SELFSIGN_NO_SIGN = 1;
    final String szOID_PKIX_KP_SERVER_AUTH = "1.3.6.1.5.5.7.3.1";
    final String szOID_CERT_ISSUER_SERIAL_NUMBER_MD5_HASH_PROP_ID = "1.3.6.1.4.1.311.10.11.28";
    final int CERT_CREATE_CONTEXT_NOCOPY_FLAG = 0x00000001;
    final int CERT_OID_NAME_STR = 2;
    final String szOID_ENROLLMENT_NAME_VALUE_PAIR = "1.3.6.1.4.1.311.13.2.1";
    final int ALG_SID_TLS1PRF = 10;
    final int CERT_OCSP_CACHE_PREFIX_PROP_ID = 75;
    final int OCSP_MALFORMED_REQUEST_RESPONSE = 1;
    final int CERT_REGISTRY_STORE_ROAMING_FLAG = 0x00040000;
    final int CERT_REQUEST_V1 = 0;

    /**
     * Address of UTF-16 text, read with getPointer().getWideString(0). Ownership and the
     * no-argument constructor follow the same rules as LPSTR.
     */
    public class LPCWSTR extends PointerType
    {

        public LPCWSTR(Pointer address)
        {
            super(address);
        }

        public LPCWSTR()
        {
        }
    }


    /**
     * LPSTR->CHAR->LP
     * typedef char* LPSTR
     */
    public static class LPSTR extends PointerType {

        /**
         * Wraps the address of a NUL-terminated ANSI string. Read it with
         * getPointer().getString(0) while the native memory is still valid.
         */
        public LPSTR(Pointer address) {
            super(address);
        }

        /**
         * Wraps a null address, which stands for an absent string.
         */
        public LPSTR() {
            super();
        }
    }

    /**
     * LPWSTR->WCHAR->CHAR->LP
     * typedef short* LPWSTR
     */
    public static class LPWSTR extends PointerType {

        /**
         * Wraps the address of a NUL-terminated UTF-16 string with 2-byte units. Read it with
         * getPointer().getWideString(0), not getString.
         */
        public LPWSTR(Pointer address) {
            super(address);
        }

        /**
         * Wraps a null address, which stands for an absent wide string.
         */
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

	// typedef ULONG_PTR HCRYPTPROV;
	public static class HCRYPTPROV extends PointerType {
		/**
		 * The handle typedefs here are pointer-sized, so PointerType gives 4 bytes on 32-bit and 8
		 * on 64-bit without extra code. Separate Java types only stop different handle kinds from
		 * being mixed up at compile time.
		 */
		public HCRYPTPROV(final Pointer address) {
			super(address);
		}

		/**
		 * JNA calls this no-argument constructor when it must build the handle from a native
		 * value, such as a callback argument. The handle starts as a null pointer.
		 */
		public HCRYPTPROV() {
			super();
		}
	}

    /**
     * A typed handle the size of a pointer, so structures that hold it get the right layout in
     * both 32-bit and 64-bit processes. The no-argument constructor leaves the handle null; JNA
     * uses it when it builds a value from native memory.
     */
    class HCRYPTKEY extends PointerType {
        public HCRYPTKEY(Pointer address) {
            super(address);
        }

        public HCRYPTKEY() {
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

     /**
      * typedef struct CRYPT_ENCODE_PARA {
      *   DWORD            cbSize;
      *   PFN_CRYPT_ALLOC  pfnAlloc;
      *   PFN_CRYPT_FREE   pfnFree;
      * } CRYPT_ENCODE_PARA,  *PCRYPT_ENCODE_PARA;
      */
     public static class CRYPT_ENCODE_PARA extends Structure {

         /**
          * A byte count of this struct. The constructor takes it as given and never derives it
          * from size(), so the caller has to pass the correct value.
          */
         public int cbSize;

         public PFN_CRYPT_ALLOC pfnAlloc;

         public PFN_CRYPT_FREE pfnFree;

         public CRYPT_ENCODE_PARA() {
             super();
         }

         protected List getFieldOrder() {
             return Arrays.asList("cbSize", "pfnAlloc", "pfnFree");
         }

         public CRYPT_ENCODE_PARA(int cbSize, PFN_CRYPT_ALLOC pfnAlloc, PFN_CRYPT_FREE pfnFree) {
             super();
             this.cbSize = cbSize;
             this.pfnAlloc = pfnAlloc;
             this.pfnFree = pfnFree;
         }

         public static class ByReference extends CRYPT_ENCODE_PARA implements Structure.ByReference {
         };

         public static class ByValue extends CRYPT_ENCODE_PARA implements Structure.ByValue {
         };
     }

     /**
      * typedef struct CRYPT_DECODE_PARA {
      *   DWORD            cbSize;
      *   PFN_CRYPT_ALLOC  pfnAlloc;
      *   PFN_CRYPT_FREE   pfnFree;
      * } CRYPT_DECODE_PARA,  *PCRYPT_DECODE_PARA;
      */
     public static class CRYPT_DECODE_PARA extends Structure {

         /**
          * A byte count of this struct. The caller supplies it, since nothing here computes it
          * from size().
          */
         public int cbSize;

         public PFN_CRYPT_ALLOC pfnAlloc;

         public PFN_CRYPT_FREE pfnFree;

         public CRYPT_DECODE_PARA() {
             super();
         }

         protected List getFieldOrder() {
             return Arrays.asList("cbSize", "pfnAlloc", "pfnFree");
         }

         public CRYPT_DECODE_PARA(int cbSize, PFN_CRYPT_ALLOC pfnAlloc, PFN_CRYPT_FREE pfnFree) {
             super();
             this.cbSize = cbSize;
             this.pfnAlloc = pfnAlloc;
             this.pfnFree = pfnFree;
         }

         public static class ByReference extends CRYPT_DECODE_PARA implements Structure.ByReference {
         };

         public static class ByValue extends CRYPT_DECODE_PARA implements Structure.ByValue {
         };
     }
	
	/**
	 * Callbacks also need stdcall. Returning false stops the enumeration. The object only has to
	 * stay reachable during CryptEnumOIDFunction, since every call happens inside it.
	 */
	interface PFN_CRYPT_ENUM_OID_FUNC extends StdCallLibrary.StdCallCallback {
		boolean apply(int dwEncodingType, LPCSTR pszFuncName, LPCSTR pszOID, int cValue, IntByReference rgdwValueType,
				Pointer rgpwszValueName, PointerByReference rgpbValueData, IntByReference rgcbValueData, Pointer pvArg);
	}
	
	/**
	 * Returning false stops the enumeration.
	 */
	interface PFN_CRYPT_ENUM_OID_INFO extends StdCallLibrary.StdCallCallback {
		boolean apply(CRYPT_OID_INFO pInfo, Pointer pvArg);
	}

    class CRYPT_OID_FUNC_ENTRY extends Structure {
        /**
         * pvFuncAddr is a raw address that JNA never dereferences. The target must stay valid
         * while this entry is registered anywhere.
         */
        public Crypt32.LPCSTR pszOID;
        public Pointer pvFuncAddr;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("pszOID", "pvFuncAddr");
        }

        public CRYPT_OID_FUNC_ENTRY(Crypt32.LPCSTR pszOID, Pointer pvFuncAddr) {
            super();
            this.pszOID = pszOID;
            this.pvFuncAddr = pvFuncAddr;
        }

        public CRYPT_OID_FUNC_ENTRY() {
            super();
        }

        public static class ByReference extends Crypt32.CRYPT_OID_FUNC_ENTRY
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.CRYPT_OID_FUNC_ENTRY
                implements Structure.ByValue {
        }

        ;
    }

  /**
   * The <b>CMSG_STREAM_INFO</b> structure contains information that
   * is used to stream the encoded contents of a message.
   */
  class CMSG_STREAM_INFO extends Structure {
    public CMSG_STREAM_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // pfnStreamOutput is written as a native function pointer to a JNA-generated stub.
      return Arrays.asList(new String[]{"cbContent", "pfnStreamOutput", "pvArg"});
    }

    /**
     * @param cbContent      The size, in bytes, of the content to encode in the message.
     * @param pfnStreamOutput A pointer to a <b>CMSG_STREAM_OUTPUT</b> callback function that streams the encoded message content.
     * @param pvArg          An application-defined value that is passed into the callback function.
     */
    public CMSG_STREAM_INFO(int cbContent, Crypt32.PFN_CMSG_STREAM_OUTPUT pfnStreamOutput, Pointer pvArg) {
      // The callback object must stay strongly reachable for as long as native code may invoke it.
      // Otherwise the stub can be freed underneath the caller. This structure keeps it reachable
      // only while the structure itself is reachable.
      this.cbContent = cbContent;
      this.pfnStreamOutput = pfnStreamOutput;
      this.pvArg = pvArg;
    }

    public static class ByReference extends CMSG_STREAM_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_STREAM_INFO
      implements Structure.ByValue {
    }

    /**
     * The size, in bytes, of the content to encode in the message.
     */
    public int cbContent;
    /**
     * A pointer to a <b>CMSG_STREAM_OUTPUT</b> callback function that streams the encoded message content.
     */
    public Crypt32.PFN_CMSG_STREAM_OUTPUT pfnStreamOutput;
    /**
     * An application-defined value that is passed into the callback function.
     */
    public Pointer pvArg;
  }
    /**
    Pointer to a DWORD.
    */
    public static class PDWORD extends PointerType {
      public PDWORD(Pointer address) {
        super(address);
      }
      public PDWORD() {
        super();
      }
    };
    /**
    Pointer to a BYTE.
    */
    public static class PBYTE extends PointerType {
      public PBYTE(Pointer address) {
        super(address);
      }
      public PBYTE() {
        super();
      }
    };
    /**
    A module handle.
    */
    public static class HMODULE extends PointerType {
      public HMODULE(Pointer address) {
        super(address);
      }
      public HMODULE() {
        super();
      }
    };

  /**
   * Handle to a legacy cryptographic service provider.
   */
  class HCRYPTPROV_LEGACY extends PointerType {
    /**
     * The handle travels as a pointer-sized value. In CMSG_HASHED_ENCODE_INFO it sits at offset 8
     * on 64-bit, after the 4-byte cbSize and its padding.
     */
    public HCRYPTPROV_LEGACY(Pointer address) {
      super(address);
    }

    /**
     * This gives a null handle.
     */
    public HCRYPTPROV_LEGACY() {
    }
  }
	
	@Deprecated
	boolean CryptEncodeObjectEx(int dwCertEncodingType, LPCSTR lpszStructType,
			Pointer pvStructInfo, int dwFlags,
			CRYPT_ENCODE_PARA pEncodePara, Pointer pvEncoded,
			IntByReference pcbEncoded);

	/**
	 * Both overloads bind one native entry point, and JNA dispatches on the Java argument types. A
	 * bare null for pcbEncoded is ambiguous and needs a cast. On entry pcbEncoded holds the buffer
	 * capacity, and on return the bytes written or required. With a null pvEncoded, only the size
	 * is reported.
	 */
	boolean CryptEncodeObjectEx(int dwCertEncodingType, LPCSTR lpszStructType,
			Pointer pvStructInfo, int dwFlags, 
			CRYPT_ENCODE_PARA pEncodePara, Pointer pvEncoded,
			IntBuffer pcbEncoded);
	
	@Deprecated
	boolean CryptEncodeObject(int dwCertEncodingType, LPCSTR lpszStructType,
			Pointer pvStructInfo, Pointer pbEncoded,
			IntByReference pcbEncoded);

	boolean CryptEncodeObject(int dwCertEncodingType, LPCSTR lpszStructType,
			Pointer pvStructInfo, ByteBuffer pbEncoded,
			IntBuffer pcbEncoded);

	@Deprecated
	boolean CryptDecodeObjectEx(int dwCertEncodingType, LPCSTR lpszStructType,
			Pointer pbEncoded, int cbEncoded, int dwFlags,
			CRYPT_DECODE_PARA pDecodePara, Pointer pvStructInfo,
			IntByReference pcbStructInfo);
	
	/**
	 * pcbStructInfo follows the encode size rule: capacity in, bytes written or needed out.
	 */
	boolean CryptDecodeObjectEx(int dwCertEncodingType, LPCSTR lpszStructType,
			byte[] pbEncoded, int cbEncoded, int dwFlags,
			CRYPT_DECODE_PARA pDecodePara, Pointer pvStructInfo,
			IntBuffer pcbStructInfo);
	
	@Deprecated
	boolean CryptDecodeObject(int dwCertEncodingType,
			LPCSTR lpszStructType, Pointer pbEncoded,
			int cbEncoded, int dwFlags, Pointer pvStructInfo,
			IntByReference pcbStructInfo);
	
	boolean CryptDecodeObject(int dwCertEncodingType,
			LPCSTR lpszStructType, byte[] pbEncoded,
			int cbEncoded, int dwFlags, Pointer pvStructInfo,
			IntBuffer pcbStructInfo);
	
	@Deprecated
	boolean CryptInstallOIDFunctionAddress(HMODULE hModule,
			int dwEncodingType, LPCSTR pszFuncName, int cFuncEntry,
			Pointer rgFuncEntry, int dwFlags);
	
	/**
	 * JNA needs these entries in contiguous memory, which Structure.toArray provides. cFuncEntry
	 * must not exceed the array length.
	 */
	boolean CryptInstallOIDFunctionAddress(HMODULE hModule,
			int dwEncodingType, LPCSTR pszFuncName, int cFuncEntry,
			CRYPT_OID_FUNC_ENTRY[] rgFuncEntry, int dwFlags);
	
	Pointer CryptInitOIDFunctionSet(LPCSTR pszFuncName, int dwFlags);

	/**
	 * A non-null function address comes with a handle in phFuncAddr. That handle must later go to
	 * CryptFreeOIDFunctionAddress.
	 */
	boolean CryptGetOIDFunctionAddress(Pointer hFuncSet, int dwEncodingType, LPCSTR pszOID, int dwFlags, PointerByReference ppvFuncAddr, Pointer phFuncAddr);

	@Deprecated
	boolean CryptGetDefaultOIDDllList(Pointer hFuncSet, int dwEncodingType, ShortByReference pwszDllList, IntByReference pcchDllList);
	
	/**
	 * Lengths count UTF-16 characters, not bytes. The result is a list of strings ended by an
	 * extra null.
	 */
	boolean CryptGetDefaultOIDDllList(Pointer hFuncSet, int dwEncodingType, ShortBuffer pwszDllList, IntBuffer pcchDllList);
	
	boolean CryptGetDefaultOIDFunctionAddress(Pointer hFuncSet, int dwEncodingType, LPCWSTR pwszDll, int dwFlags, PointerByReference ppvFuncAddr, Pointer phFuncAddr);

	boolean CryptFreeOIDFunctionAddress(Pointer hFuncAddr, int dwFlags);
	
	boolean CryptRegisterOIDFunction(int dwEncodingType, LPCSTR pszFuncName, LPCSTR pszOID, LPCWSTR pwszDll, LPCSTR pszOverrideFuncName);

	boolean CryptUnregisterOIDFunction(int dwEncodingType, LPCSTR pszFuncName, LPCSTR pszOID);
	
	boolean CryptRegisterDefaultOIDFunction(int dwEncodingType, LPCSTR pszFuncName, int dwIndex, LPCWSTR pwszDll);
	
	boolean CryptUnregisterDefaultOIDFunction(int dwEncodingType, LPCSTR pszFuncName, LPCWSTR pwszDll);

	@Deprecated
	boolean CryptSetOIDFunctionValue(int dwEncodingType, LPCSTR pszFuncName, LPCSTR pszOID, LPCWSTR pwszValueName, int dwValueType, Pointer pbValueData, int cbValueData);
	
	boolean CryptSetOIDFunctionValue(int dwEncodingType, LPCSTR pszFuncName, LPCSTR pszOID, LPCWSTR pwszValueName, int dwValueType, byte[] pbValueData, int cbValueData);
	
	@Deprecated
	boolean CryptGetOIDFunctionValue(int dwEncodingType, LPCSTR pszFuncName, LPCSTR pszOID, LPCWSTR pwszValueName, IntByReference pdwValueType, Pointer pbValueData, IntByReference pcbValueData);

	boolean CryptGetOIDFunctionValue(int dwEncodingType, LPCSTR pszFuncName, LPCSTR pszOID, LPCWSTR pwszValueName, IntBuffer pdwValueType, ByteBuffer pbValueData, IntBuffer pcbValueData);

	boolean CryptEnumOIDFunction(int dwEncodingType, LPCSTR pszFuncName, LPCSTR pszOID, int dwFlags, Pointer pvArg, PFN_CRYPT_ENUM_OID_FUNC pfnEnumOIDFunc);

	/**
	 * The returned info points into data owned by crypt32, and the caller does not free it. Null
	 * means no match.
	 */
	CRYPT_OID_INFO CryptFindOIDInfo(int dwKeyType, Pointer pvKey, int dwGroupId);
	
	boolean CryptRegisterOIDInfo(CRYPT_OID_INFO pInfo, int dwFlags);
	
	boolean CryptUnregisterOIDInfo(CRYPT_OID_INFO pInfo);
	
	boolean CryptEnumOIDInfo(int dwGroupId, int dwFlags, Pointer pvArg, PFN_CRYPT_ENUM_OID_INFO pfnEnumOIDInfo);
	
	LPCWSTR CryptFindLocalizedName(LPCWSTR pwszCryptName);

	/**
	 * Each non-null message handle needs exactly one CryptMsgClose. CryptMsgDuplicate adds a
	 * reference that needs its own close.
	 */
	Pointer CryptMsgOpenToEncode(int dwMsgEncodingType, int dwFlags, int dwMsgType, Pointer pvMsgEncodeInfo,
			LPSTR pszInnerContentObjID, CMSG_STREAM_INFO pStreamInfo);
	
	/**
	 * Returns 0 on failure.
	 */
	int CryptMsgCalculateEncodedLength(int dwMsgEncodingType, int dwFlags, int dwMsgType, Pointer pvMsgEncodeInfo, LPSTR pszInnerContentObjID, int cbData);
	
	Pointer CryptMsgOpenToDecode(int dwMsgEncodingType, int dwFlags, int dwMsgType, HCRYPTPROV_LEGACY hCryptProv,
			CERT_INFO pRecipientInfo, CMSG_STREAM_INFO pStreamInfo);

	Pointer CryptMsgDuplicate(Pointer hCryptMsg);
	
	boolean CryptMsgClose(Pointer hCryptMsg);
	
	@Deprecated
	boolean CryptMsgUpdate(Pointer hCryptMsg, Pointer pbData, int cbData, boolean fFinal);
	
	/**
	 * The last chunk must be sent with fFinal true, because the message is incomplete until then.
	 */
	boolean CryptMsgUpdate(Pointer hCryptMsg, byte[] pbData, int cbData, boolean fFinal);
	
	@Deprecated
	boolean CryptMsgGetParam(Pointer hCryptMsg, int dwParamType, int dwIndex, Pointer pvData, IntByReference pcbData);
	
	boolean CryptMsgGetParam(Pointer hCryptMsg, int dwParamType, int dwIndex, Pointer pvData, IntBuffer pcbData);
	
	boolean CryptMsgControl(Pointer hCryptMsg, int dwFlags, int dwCtrlType, Pointer pvCtrlPara);
	
	boolean CryptMsgVerifyCountersignatureEncoded(HCRYPTPROV_LEGACY hCryptProv, int dwEncodingType,
			PBYTE pbSignerInfo, int cbSignerInfo, PBYTE pbSignerInfoCountersignature, int cbSignerInfoCountersignature,
			CERT_INFO pciCountersigner);
	
	boolean CryptMsgVerifyCountersignatureEncodedEx(HCRYPTPROV_LEGACY hCryptProv, int dwEncodingType,
			PBYTE pbSignerInfo, int cbSignerInfo, PBYTE pbSignerInfoCountersignature, int cbSignerInfoCountersignature,
			int dwSignerType, Pointer pvSigner, int dwFlags, Pointer pvReserved);
	
	/**
	 * cCountersigners counts structs laid out from this one. More than one must come from
	 * Structure.toArray so they are contiguous.
	 */
	boolean CryptMsgCountersign(Pointer hCryptMsg, int dwIndex, int cCountersigners,
			CMSG_SIGNER_ENCODE_INFO rgCountersigners);
	
	boolean CryptMsgCountersignEncoded(int dwEncodingType, PBYTE pbSignerInfo, int cbSignerInfo, int cCountersigners,
			CMSG_SIGNER_ENCODE_INFO rgCountersigners, PBYTE pbCountersignature, PDWORD pcbCountersignature);
	
	/**
	 * A non-null store handle needs a matching CertCloseStore. So does every handle from
	 * CertDuplicateStore.
	 */
	Pointer CertOpenStore(LPCSTR lpszStoreProvider, int dwEncodingType, HCRYPTPROV_LEGACY hCryptProv, int dwFlags, Pointer pvPara);
	
	Pointer CertDuplicateStore(Pointer hCertStore);

	boolean CertSaveStore(Pointer hCertStore, int dwMsgAndCertEncodingType, int dwSaveAs, int dwSaveTo, Pointer pvSaveToPara, int dwFlags);
	
	boolean CertCloseStore(Pointer hCertStore, int dwFlags);
	
	CERT_CONTEXT CertGetSubjectCertificateFromStore(Pointer hCertStore, int dwCertEncodingType, CERT_INFO pCertInfo);
	
	/**
	 * Passing the previous context frees it, so it must not be freed again. Start with null and
	 * stop when null comes back. To keep a context past the loop, duplicate it.
	 */
	CERT_CONTEXT CertEnumCertificatesInStore(Pointer hCertStore, CERT_CONTEXT pPrevCertContext);
	
	/**
	 * Chaining works as in enumeration: pPrevCertContext is freed by the call.
	 */
	CERT_CONTEXT CertFindCertificateInStore(Pointer hCertStore, int dwCertEncodingType,
			int dwFindFlags, int dwFindType, Pointer pvFindPara, CERT_CONTEXT pPrevCertContext);
	
	@Deprecated
	CERT_CONTEXT CertGetIssuerCertificateFromStore(Pointer hCertStore,
			CERT_CONTEXT pSubjectContext, CERT_CONTEXT pPrevIssuerContext,
			IntByReference pdwFlags);
	
	/**
	 * pdwFlags carries the checks to run on entry and the checks that failed on return.
	 */
	CERT_CONTEXT CertGetIssuerCertificateFromStore(Pointer hCertStore,
			CERT_CONTEXT pSubjectContext, CERT_CONTEXT pPrevIssuerContext,
			IntBuffer pdwFlags);

	@Deprecated
	boolean CertVerifySubjectCertificateContext(CERT_CONTEXT pSubject, CERT_CONTEXT pIssuer,
			IntByReference pdwFlags);

	boolean CertVerifySubjectCertificateContext(CERT_CONTEXT pSubject, CERT_CONTEXT pIssuer,
			IntBuffer pdwFlags);
	
	CERT_CONTEXT CertDuplicateCertificateContext(CERT_CONTEXT pCertContext);
	
	@Deprecated
	CERT_CONTEXT CertCreateCertificateContext(int dwCertEncodingType, Pointer pbCertEncoded, int cbCertEncoded);

	CERT_CONTEXT CertCreateCertificateContext(int dwCertEncodingType, byte[] pbCertEncoded, int cbCertEncoded);

	/**
	 * Free each context exactly once if it came from create, duplicate or find, or from an
	 * enumeration the caller stopped early.
	 */
	boolean CertFreeCertificateContext(CERT_CONTEXT pCertContext);

	boolean CertSetCertificateContextProperty(CERT_CONTEXT pCertContext, int dwPropId, int dwFlags, Pointer pvData);
	
	@Deprecated
	boolean CertGetCertificateContextProperty(CERT_CONTEXT pCertContext, int dwPropId, Pointer pvData, IntByReference pcbData);

	boolean CertGetCertificateContextProperty(CERT_CONTEXT pCertContext, int dwPropId, Pointer pvData, IntBuffer pcbData);

	/**
	 * Pass 0 to get the first property id. A return of 0 means none are left.
	 */
	int CertEnumCertificateContextProperties(CERT_CONTEXT pCertContext, int dwPropId);

	@Deprecated
	boolean CertCreateCTLEntryFromCertificateContextProperties(CERT_CONTEXT pCertContext, int cOptAttr,
			CRYPT_ATTRIBUTE rgOptAttr, int dwFlags, Pointer pvReserved, CTL_ENTRY pCtlEntry,
			IntByReference pcbCtlEntry);

	boolean CertCreateCTLEntryFromCertificateContextProperties(CERT_CONTEXT pCertContext, int cOptAttr,
			CRYPT_ATTRIBUTE rgOptAttr, int dwFlags, Pointer pvReserved, CTL_ENTRY pCtlEntry,
			IntBuffer pcbCtlEntry);
	
	boolean CertSetCertificateContextPropertiesFromCTLEntry(CERT_CONTEXT pCertContext, CTL_ENTRY pCtlEntry, int dwFlags);

	@Deprecated
	CRL_CONTEXT CertGetCRLFromStore(Pointer hCertStore, CERT_CONTEXT pIssuerContext,
			CRL_CONTEXT pPrevCrlContext, IntByReference pdwFlags);
	
	CRL_CONTEXT CertGetCRLFromStore(Pointer hCertStore, CERT_CONTEXT pIssuerContext,
			CRL_CONTEXT pPrevCrlContext, IntBuffer pdwFlags);
	
	/**
	 * Same chaining rule: each call frees the context passed as the previous one.
	 */
	CRL_CONTEXT CertEnumCRLsInStore(Pointer hCertStore, CRL_CONTEXT pPrevCrlContext);

	CRL_CONTEXT CertFindCRLInStore(Pointer hCertStore, int dwCertEncodingType, int dwFindFlags,
			int dwFindType, Pointer pvFindPara, CRL_CONTEXT pPrevCrlContext);
	
	CRL_CONTEXT CertDuplicateCRLContext(CRL_CONTEXT pCrlContext);
	
	@Deprecated
	CRL_CONTEXT CertCreateCRLContext(int dwCertEncodingType, Pointer pbCrlEncoded, int cbCrlEncoded);
	
	CRL_CONTEXT CertCreateCRLContext(int dwCertEncodingType, byte[] pbCrlEncoded, int cbCrlEncoded);

	boolean CertFreeCRLContext(CRL_CONTEXT pCrlContext);

	boolean CertSetCRLContextProperty(CRL_CONTEXT pCrlContext, int dwPropId, int dwFlags, Pointer pvData);
	
	@Deprecated
	boolean CertGetCRLContextProperty(CRL_CONTEXT pCrlContext, int dwPropId, Pointer pvData, IntByReference pcbData);

	boolean CertGetCRLContextProperty(CRL_CONTEXT pCrlContext, int dwPropId, Pointer pvData, IntBuffer pcbData);

	int CertEnumCRLContextProperties(CRL_CONTEXT pCrlContext, int dwPropId);

	boolean CertFindCertificateInCRL(CERT_CONTEXT pCert, CRL_CONTEXT pCrlContext, int dwFlags,
			Pointer pvReserved, CRL_ENTRY ppCrlEntry);
	
	boolean CertIsValidCRLForCertificate(CERT_CONTEXT pCert, CRL_CONTEXT pCrl, int dwFlags, Pointer pvReserved);

	@Deprecated
	boolean CertAddEncodedCertificateToStore(Pointer hCertStore, int dwCertEncodingType, Pointer pbCertEncoded,
			int cbCertEncoded, int dwAddDisposition, CERT_CONTEXT ppCertContext);

	boolean CertAddEncodedCertificateToStore(Pointer hCertStore, int dwCertEncodingType, byte[] pbCertEncoded,
			int cbCertEncoded, int dwAddDisposition, CERT_CONTEXT ppCertContext);

	boolean CertAddCertificateContextToStore(Pointer hCertStore, CERT_CONTEXT pCertContext,
			int dwAddDisposition, CERT_CONTEXT ppStoreContext);
	
	@Deprecated
	boolean CertAddSerializedElementToStore(Pointer hCertStore, Pointer pbElement, int cbElement,
			int dwAddDisposition, int dwFlags, int dwContextTypeFlags, IntByReference pdwContextType,
			PointerByReference ppvContext);

	boolean CertAddSerializedElementToStore(Pointer hCertStore, byte[] pbElement, int cbElement,
			int dwAddDisposition, int dwFlags, int dwContextTypeFlags, IntBuffer pdwContextType,
			PointerByReference ppvContext);

	/**
	 * This call frees the context even when it fails.
	 */
	boolean CertDeleteCertificateFromStore(CERT_CONTEXT pCertContext);
	
	@Deprecated
	boolean CertAddEncodedCRLToStore(Pointer hCertStore, int dwCertEncodingType, Pointer pbCrlEncoded, int cbCrlEncoded,
			int dwAddDisposition, CRL_CONTEXT ppCrlContext);
	
	boolean CertAddEncodedCRLToStore(Pointer hCertStore, int dwCertEncodingType, byte[] pbCrlEncoded, int cbCrlEncoded,
			int dwAddDisposition, CRL_CONTEXT ppCrlContext);

	boolean CertAddCRLContextToStore(Pointer hCertStore, CRL_CONTEXT pCrlContext, int dwAddDisposition,
			CRL_CONTEXT ppStoreContext);

	boolean CertDeleteCRLFromStore(CRL_CONTEXT pCrlContext);
	
	@Deprecated
	boolean CertSerializeCertificateStoreElement(CERT_CONTEXT pCertContext, int dwFlags, Pointer pbElement,
			IntByReference pcbElement);
	
	boolean CertSerializeCertificateStoreElement(CERT_CONTEXT pCertContext, int dwFlags, ByteBuffer pbElement,
			IntBuffer pcbElement);
	
	@Deprecated
	boolean CertSerializeCRLStoreElement(CRL_CONTEXT pCrlContext, int dwFlags, Pointer pbElement,
			IntByReference pcbElement);
	
	boolean CertSerializeCRLStoreElement(CRL_CONTEXT pCrlContext, int dwFlags, ByteBuffer pbElement,
			IntBuffer pcbElement);

	CTL_CONTEXT CertDuplicateCTLContext(CTL_CONTEXT pCTLContext);

	@Deprecated
	CTL_CONTEXT CertCreateCTLContext(int dwMsgAndCertEncodingType, Pointer pbCtlEncoded, int cbCtlEncoded);
	
	CTL_CONTEXT CertCreateCTLContext(int dwMsgAndCertEncodingType, byte[] pbCtlEncoded, int cbCtlEncoded);
	
	boolean CertFreeCTLContext(CTL_CONTEXT pCTLContext);

	boolean CertSetCTLContextProperty(CTL_CONTEXT pCTLContext, int dwPropId, int dwFlags, Pointer pvData);
	
	@Deprecated
	boolean CertGetCTLContextProperty(CTL_CONTEXT pCTLContext, int dwPropId, Pointer pvData,
			IntByReference pcbData);
	
	boolean CertGetCTLContextProperty(CTL_CONTEXT pCTLContext, int dwPropId, Pointer pvData,
			IntBuffer pcbData);

	int CertEnumCTLContextProperties(CTL_CONTEXT pCTLContext, int dwPropId);
	
	CTL_CONTEXT CertEnumCTLsInStore(Pointer hCertStore, CTL_CONTEXT pPrevCTLContext);
	
	CTL_ENTRY CertFindSubjectInCTL(int dwEncodingType, int dwSubjectType, Pointer pvSubject,
			CTL_CONTEXT pCTLContext, int dwFlags);

	CTL_CONTEXT CertFindCTLInStore(Pointer hCertStore, int dwMsgAndCertEncodingType, int dwFindFlags,
			int dwFindType, Pointer pvFindPara, CTL_CONTEXT pPrevCTLContext);
	
	@Deprecated
	boolean CertAddEncodedCTLToStore(Pointer hCertStore, int dwMsgAndCertEncodingType, Pointer pbCtlEncoded,
			int cbCtlEncoded, int dwAddDisposition, CTL_CONTEXT ppCtlContext);

	boolean CertAddEncodedCTLToStore(Pointer hCertStore, int dwMsgAndCertEncodingType, byte[] pbCtlEncoded,
			int cbCtlEncoded, int dwAddDisposition, CTL_CONTEXT ppCtlContext);

	boolean CertAddCTLContextToStore(Pointer hCertStore, CTL_CONTEXT pCTLContext, int dwAddDisposition,
			CTL_CONTEXT ppStoreContext);

	@Deprecated
	boolean CertSerializeCTLStoreElement(CTL_CONTEXT pCtlContext, int dwFlags, Pointer pbElement,
			IntByReference pcbElement);

	boolean CertSerializeCTLStoreElement(CTL_CONTEXT pCtlContext, int dwFlags, ByteBuffer pbElement,
			IntBuffer pcbElement);

	boolean CertDeleteCTLFromStore(CTL_CONTEXT pCTLContext);

	boolean CertAddCertificateLinkToStore(Pointer hCertStore, CERT_CONTEXT pCertContext, int dwAddDisposition,
			CERT_CONTEXT ppStoreContext);

	boolean CertAddCRLLinkToStore(Pointer hCertStore, CRL_CONTEXT pCrlContext, int dwAddDisposition,
			CRL_CONTEXT ppStoreContext);

	boolean CertAddCTLLinkToStore(Pointer hCertStore, CTL_CONTEXT pCtlContext, int dwAddDisposition,
			CTL_CONTEXT ppStoreContext);

	/**
	 * Stores with a higher dwPriority are searched first.
	 */
	boolean CertAddStoreToCollection(Pointer hCollectionStore, Pointer hSiblingStore, int dwUpdateFlags, int dwPriority);

	void CertRemoveStoreFromCollection(Pointer hCollectionStore, Pointer hSiblingStore);

	boolean CertControlStore(Pointer hCertStore, int dwFlags, int dwCtrlType, Pointer pvCtrlPara);
	
	boolean CertSetStoreProperty(Pointer hCertStore, int dwPropId, int dwFlags, Pointer pvData);

	@Deprecated
	boolean CertGetStoreProperty(Pointer hCertStore, int dwPropId, Pointer pvData, IntByReference pcbData);
	
	boolean CertGetStoreProperty(Pointer hCertStore, int dwPropId, Pointer pvData, IntBuffer pcbData);

	@Deprecated
	Pointer CertCreateContext(int dwContextType, int dwEncodingType, Pointer pbEncoded, int cbEncoded, int dwFlags,
			CERT_CREATE_CONTEXT_PARA pCreatePara);
	
	Pointer CertCreateContext(int dwContextType, int dwEncodingType, byte[] pbEncoded, int cbEncoded, int dwFlags,
			CERT_CREATE_CONTEXT_PARA pCreatePara);
	
	boolean CertRegisterSystemStore(Pointer pvSystemStore, int dwFlags, CERT_SYSTEM_STORE_INFO pStoreInfo, Pointer pvReserved);

	boolean CertRegisterPhysicalStore(Pointer pvSystemStore, int dwFlags, LPCWSTR pwszStoreName, CERT_PHYSICAL_STORE_INFO pStoreInfo, Pointer pvReserved);

	boolean CertUnregisterSystemStore(Pointer pvSystemStore, int dwFlags);

	boolean CertUnregisterPhysicalStore(Pointer pvSystemStore, int dwFlags, LPCWSTR pwszStoreName);

	boolean CertEnumSystemStoreLocation(int dwFlags, Pointer pvReserved, PFN_CERT_ENUM_SYSTEM_STORE_LOCATION pfnEnum);

	boolean CertEnumSystemStore(int dwFlags, Pointer pvSystemStoreLocationPara, Pointer pvArg, PFN_CERT_ENUM_SYSTEM_STORE pfnEnum);

	boolean CertEnumPhysicalStore(Pointer pvSystemStore, int dwFlags, Pointer pvArg, PFN_CERT_ENUM_PHYSICAL_STORE pfnEnum);

	@Deprecated
	boolean CertGetEnhancedKeyUsage(CERT_CONTEXT pCertContext, int dwFlags, CTL_USAGE pUsage,
			IntByReference pcbUsage);

	boolean CertGetEnhancedKeyUsage(CERT_CONTEXT pCertContext, int dwFlags, CTL_USAGE pUsage,
			IntBuffer pcbUsage);

	boolean CertSetEnhancedKeyUsage(CERT_CONTEXT pCertContext, CTL_USAGE pUsage);

	public boolean CertAddEnhancedKeyUsageIdentifier(CERT_CONTEXT certContext, LPCSTR pszUsageIdentifier);
	public boolean CertRemoveEnhancedKeyUsageIdentifier(CERT_CONTEXT certContext, LPCSTR pszUsageIdentifier);
	/**
	 * Each deprecated overload binds the same native symbol as its non-deprecated twin, and JNA
	 * picks between them by the Java argument types. Passing a bare null where the twins differ
	 * (IntByReference versus IntBuffer) does not compile, because both overloads match. Cast the
	 * null to one type.
	 */
	@Deprecated
	public boolean CertGetValidUsages(int cCerts, CERT_CONTEXT certContexts, 
			                                      IntByReference cNumOIDs, LPSTR rgOIDs, IntByReference pcbOIDs);
	/**
	 * The byte-count IntBuffer is in/out. Before the call it must hold the capacity of the output
	 * area; after the call it holds the bytes written or needed. The native side sees only
	 * addresses, so this count is the only bound on its writes.
	 */
	public boolean CertGetValidUsages(int cCerts, CERT_CONTEXT certContexts, 
                                      IntBuffer cNumOIDs, LPSTR rgOIDs, IntBuffer pcbOIDs);
	@Deprecated
	public boolean CryptMsgGetAndVerifySigner(Pointer hCryptMsg, int cSignerStore, Pointer rghSignerStore, 
			                                            int dwFlags, CERT_CONTEXT ppSigner, 
			                                            IntByReference pdwSignerIndex);
	public boolean CryptMsgGetAndVerifySigner(Pointer hCryptMsg, int cSignerStore, Pointer rghSignerStore, 
                                              int dwFlags, CERT_CONTEXT ppSigner, 
                                              IntBuffer pdwSignerIndex);
	@Deprecated
	public boolean CryptMsgSignCTL(int dwEncodingType, Pointer pbCtlContent, int cbCtlContent,
			                       CMSG_SIGNED_ENCODE_INFO pSignInfo, int dwFlags, Pointer pbEncoded, 
			                       IntByReference pcbEncoded);
	/**
	 * A direct ByteBuffer is passed by address, so output lands where Java reads it without a
	 * copy. JNA passes no length, so cbCtlContent and the value in pcbEncoded are what bound the
	 * reads and writes.
	 */
	public boolean CryptMsgSignCTL(int dwEncodingType, java.nio.ByteBuffer pbCtlContent, int cbCtlContent,
                                   CMSG_SIGNED_ENCODE_INFO pSignInfo, int dwFlags, java.nio.ByteBuffer pbEncoded, 
                                   IntBuffer pcbEncoded);	
	@Deprecated
	public boolean CryptMsgEncodeAndSignCTL(int dwMsgEncodingType, CTL_INFO pCtlInfo, CMSG_SIGNED_ENCODE_INFO pSignInfo, 
		                                    int dwFlags, Pointer pbEncoded, IntByReference pcbEncoded);
	public boolean CryptMsgEncodeAndSignCTL(int dwMsgEncodingType, CTL_INFO pCtlInfo, CMSG_SIGNED_ENCODE_INFO pSignInfo, 
                                            int dwFlags, java.nio.ByteBuffer pbEncoded, IntBuffer pcbEncoded);
	public boolean CertFindSubjectInSortedCTL(CRYPT_INTEGER_BLOB pSubjectIdentifier, CTL_CONTEXT pCTLContext, 
			                                  int dwFlags, Pointer pvReserved, CRYPT_INTEGER_BLOB pEncodedAttributes);
	public boolean CertEnumSubjectInSortedCTL(CTL_CONTEXT pCTLContext, PointerByReference ppvNextSubject, 
            CRYPT_INTEGER_BLOB pSubjectIdentifier, CRYPT_INTEGER_BLOB pEncodedAttributes);
	public boolean CertVerifyCTLUsage(int dwEncodingType, int dwSubjectType, Pointer pvSubject, CTL_USAGE pSubjectUsage, 
			                          int dwFlags, CTL_VERIFY_USAGE_PARA pVerifyUsagePara,
			                          CTL_VERIFY_USAGE_STATUS pVerifyUsageStatus);
	/**
	 * rgpvContext addresses an array of cContext context pointers, not a single context.
	 */
	public boolean CertVerifyRevocation(int dwEncodingType, int dwRevType, int cContext, 
			                            Pointer rgpvContext, int dwFlags, CERT_REVOCATION_PARA pRevPara, 
			                            CERT_REVOCATION_STATUS pRevStatus);
	public boolean CertCompareIntegerBlob(CRYPT_INTEGER_BLOB pInt1, CRYPT_INTEGER_BLOB pInt2);
	public boolean CertCompareCertificate(int dwCertEncodingType, CERT_INFO pCertId1, CERT_INFO pCertId2);
	public boolean CertCompareCertificateName(int dwCertEncodingType, CRYPT_INTEGER_BLOB pCertName1, CRYPT_INTEGER_BLOB pCertName2);
	public boolean CertIsRDNAttrsInCertificateName(int dwCertEncodingType, int dwFlags, CRYPT_INTEGER_BLOB pCertName, 
			                                       CERT_RDN pRDN);
	public boolean CertComparePublicKeyInfo(int dwCertEncodingType, CERT_PUBLIC_KEY_INFO pPublicKey1, 
			                                                   CERT_PUBLIC_KEY_INFO pPublicKey2);
	/**
	 * The result is the key length in bits; 0 means the length could not be determined.
	 */
	public int CertGetPublicKeyLength(int dwCertEncodingType, CERT_PUBLIC_KEY_INFO pPublicKey);
	@Deprecated
	public boolean CryptVerifyCertificateSignature(HCRYPTPROV_LEGACY hCryptProv, int dwCertEncodingType,
			                                       Pointer pbEncoded, int cbEncoded, CERT_PUBLIC_KEY_INFO pPublicKey);
	/**
	 * JNA copies a byte[] into temporary native memory for the call and back afterwards, so the
	 * native side must not keep the address. cbEncoded must not exceed the array length, or the
	 * native read runs past the copy.
	 */
	public boolean CryptVerifyCertificateSignature(HCRYPTPROV_LEGACY hCryptProv, int dwCertEncodingType,
										   byte[] pbEncoded, int cbEncoded, CERT_PUBLIC_KEY_INFO pPublicKey);
	public boolean CryptVerifyCertificateSignatureEx(HCRYPTPROV_LEGACY hCryptProv, int dwCertEncodingType,
												  int dwSubjectType, Pointer pvSubject, int dwIssuerType, 
			                                      Pointer pvIssuer, int dwFlags, Pointer pvReserved);
	@Deprecated
	public boolean CryptHashToBeSigned(HCRYPTPROV_LEGACY hCryptProv, int dwCertEncodingType,
			                           Pointer pbEncoded, int cbEncoded, Pointer pbComputedHash, IntByReference pcbComputedHash);
	public boolean CryptHashToBeSigned(HCRYPTPROV_LEGACY hCryptProv, int dwCertEncodingType,
							           byte[] pbEncoded, int cbEncoded, java.nio.ByteBuffer pbComputedHash, 
							           IntBuffer pcbComputedHash);
	@Deprecated
	public boolean CryptHashCertificate(HCRYPTPROV_LEGACY hCryptProv, int Algid, int dwFlags, Pointer pbEncoded, 
			                            int cbEncoded, Pointer pbComputedHash, IntByReference pcbComputedHash);
	public boolean CryptHashCertificate(HCRYPTPROV_LEGACY hCryptProv, int Algid, int dwFlags, byte[] pbEncoded, 
                                        int cbEncoded, java.nio.ByteBuffer pbComputedHash, IntBuffer pcbComputedHash);
	@Deprecated
	public boolean CryptHashCertificate2(LPCWSTR pwszCNGHashAlgid, int dwFlags, Pointer pvReserved,
										                       Pointer pbEncoded, int cbEncoded, Pointer pbComputedHash, 
										                       IntByReference pcbComputedHash);
	/**
	 * The CNG algorithm name is a wide string, hence LPCWSTR rather than LPCSTR.
	 */
	public boolean CryptHashCertificate2(LPCWSTR pwszCNGHashAlgid, int dwFlags, Pointer pvReserved,
                                                               byte[] pbEncoded, int cbEncoded, java.nio.ByteBuffer pbComputedHash, 
                                                               IntBuffer pcbComputedHash);	
	@Deprecated
	public boolean CryptSignCertificate(HCRYPTPROV_OR_NCRYPT_KEY_HANDLE hCryptProvOrNCryptKey, int dwKeySpec,
			                            int dwCertEncodingType, Pointer pbEncodedToBeSigned, int cbEncodedToBeSigned,
			                            CRYPT_ALGORITHM_IDENTIFIER pSignatureAlgorithm, Pointer pvHashAuxInfo, 
			                            Pointer pbSignature, IntByReference pcbSignature);
	public boolean CryptSignCertificate(HCRYPTPROV_OR_NCRYPT_KEY_HANDLE hCryptProvOrNCryptKey, int dwKeySpec,
                                        int dwCertEncodingType, byte[] pbEncodedToBeSigned, int cbEncodedToBeSigned,
                                        CRYPT_ALGORITHM_IDENTIFIER pSignatureAlgorithm, Pointer pvHashAuxInfo, 
                                        java.nio.ByteBuffer pbSignature, IntBuffer pcbSignature);	
	@Deprecated
	public boolean CryptSignAndEncodeCertificate(HCRYPTPROV_OR_NCRYPT_KEY_HANDLE hCryptProvOrNCryptKey, int dwKeySpec, 
			                                     int dwCertEncodingType, LPCSTR lpszStructType, Pointer pvStructInfo, 
                                                 CRYPT_ALGORITHM_IDENTIFIER pSignatureAlgorithm, Pointer pvHashAuxInfo, 
                                                 Pointer pbEncoded, IntByReference pcbEncoded);
	public boolean CryptSignAndEncodeCertificate(HCRYPTPROV_OR_NCRYPT_KEY_HANDLE hCryptProvOrNCryptKey, int dwKeySpec, 
            int dwCertEncodingType, LPCSTR lpszStructType, Pointer pvStructInfo, 
            CRYPT_ALGORITHM_IDENTIFIER pSignatureAlgorithm, Pointer pvHashAuxInfo, java.nio.ByteBuffer pbEncoded, 
            IntBuffer pcbEncoded);	
	/**
	 * The native result is a 32-bit LONG. NativeLong matches it because C long is 32 bits on both
	 * 32-bit and 64-bit Windows. A negative result means before the validity period, zero means
	 * within it, and positive means after it.
	 */
	public NativeLong CertVerifyTimeValidity(LPFILETIME pTimeToVerify, CERT_INFO pCertInfo);
	public NativeLong CertVerifyCRLTimeValidity(LPFILETIME pTimeToVerify, CRL_INFO pCRLInfo);
	public boolean CertVerifyValidityNesting(CERT_INFO pSubjectInfo, CERT_INFO pIssuerInfo);
	/**
	 * rgpCrlInfo addresses an array of cCrlInfo pointers.
	 */
	public boolean CertVerifyCRLRevocation(int dwCertEncodingType, CERT_INFO pCertId, int cCrlInfo, Pointer rgpCrlInfo);
	/**
	 * The returned LPCSTR wraps the native pointer directly, and no Java String is made.
	 */
	public LPCSTR CertAlgIdToOID(int dwAlgId);
	/**
	 * Returns 0 when the OID has no algorithm id mapping.
	 */
	public int CertOIDToAlgId(LPCSTR pszObjId);
	/**
	 * JNA reads the structure at the returned address, which lies inside rgExtensions, so the
	 * result stays valid only while that array does. A NULL result, meaning no match, comes back
	 * as null.
	 */
	public CERT_EXTENSION CertFindExtension(LPCSTR pszObjId, int cExtensions, Pointer rgExtensions);
	/**
	 * As with CertFindExtension, the result points into rgAttr and is null when no attribute
	 * matches.
	 */
	public CRYPT_ATTRIBUTE CertFindAttribute(LPCSTR pszObjId, int cAttr, Pointer rgAttr);
	public CERT_RDN_ATTR CertFindRDNAttr(LPCSTR pszObjId, CERT_NAME_INFO pName);
	@Deprecated
	public boolean CertGetIntendedKeyUsage(int dwCertEncodingType, CERT_INFO pCertInfo, Pointer pbKeyUsage, int cbKeyUsage);
	public boolean CertGetIntendedKeyUsage(int dwCertEncodingType, CERT_INFO pCertInfo, java.nio.ByteBuffer pbKeyUsage, int cbKeyUsage);
	public boolean CryptInstallDefaultContext(HCRYPTPROV hCryptProv, int dwDefaultType, 
			                                  Pointer pvDefaultPara, int dwFlags, Pointer pvReserved, 
			                                  Pointer phDefaultContext);
	public boolean CryptUninstallDefaultContext(Pointer hDefaultContext, int dwFlags, Pointer pvReserved);
	@Deprecated
	public boolean CryptExportPublicKeyInfo(HCRYPTPROV_OR_NCRYPT_KEY_HANDLE hCryptProvOrNCryptKey,
			                                int dwKeySpec, int dwCertEncodingType, CERT_PUBLIC_KEY_INFO pInfo,
			                                IntByReference pcbInfo);
	public boolean CryptExportPublicKeyInfo(HCRYPTPROV_OR_NCRYPT_KEY_HANDLE hCryptProvOrNCryptKey,
                                            int dwKeySpec, int dwCertEncodingType, CERT_PUBLIC_KEY_INFO pInfo,
                                            IntBuffer pcbInfo);	
	@Deprecated
	public boolean CryptExportPublicKeyInfoEx(HCRYPTPROV_OR_NCRYPT_KEY_HANDLE hCryptProvOrNCryptKey,
											  int dwKeySpec, int dwCertEncodingType, LPSTR pszPublicKeyObjId,
											  int dwFlags, Pointer pvAuxInfo,
									          CERT_PUBLIC_KEY_INFO pInfo, IntByReference pcbInfo);
	public boolean CryptExportPublicKeyInfoEx(HCRYPTPROV_OR_NCRYPT_KEY_HANDLE hCryptProvOrNCryptKey,
                                              int dwKeySpec, int dwCertEncodingType, LPSTR pszPublicKeyObjId,
                                              int dwFlags, Pointer pvAuxInfo,
                                              CERT_PUBLIC_KEY_INFO pInfo, IntBuffer pcbInfo);
	@Deprecated
	public boolean CryptExportPublicKeyInfoFromBCryptKeyHandle(BCRYPT_KEY_HANDLE hBCryptKey,
            int dwCertEncodingType, LPSTR pszPublicKeyObjId,
            int dwFlags, Pointer pvAuxInfo,
            CERT_PUBLIC_KEY_INFO pInfo, IntByReference pcbInfo);
	public boolean CryptExportPublicKeyInfoFromBCryptKeyHandle(BCRYPT_KEY_HANDLE hBCryptKey,
                                                               int dwCertEncodingType, LPSTR pszPublicKeyObjId,
                                                               int dwFlags, Pointer pvAuxInfo,
                                                               CERT_PUBLIC_KEY_INFO pInfo, IntBuffer pcbInfo);	
	public boolean CryptImportPublicKeyInfo(HCRYPTPROV hCryptProv, int dwCertEncodingType,
			                                CERT_PUBLIC_KEY_INFO pInfo, HCRYPTKEY phKey);
	public boolean CryptImportPublicKeyInfoEx(HCRYPTPROV hCryptProv, int dwCertEncodingType,
											  CERT_PUBLIC_KEY_INFO pInfo, int aiKeyAlg, int dwFlags, 
											  Pointer pvAuxInfo, HCRYPTKEY phKey);
	public boolean CryptImportPublicKeyInfoEx2(int dwCertEncodingType, CERT_PUBLIC_KEY_INFO pInfo,
			                                   int dwFlags, Pointer pvAuxInfo, BCRYPT_KEY_HANDLE phKey);
	@Deprecated
	public boolean CryptAcquireCertificatePrivateKey(CERT_CONTEXT pCert, int dwFlags,
			                                         Pointer pvParameters,
			                                         HCRYPTPROV_OR_NCRYPT_KEY_HANDLE phCryptProvOrNCryptKey, 
			                                         IntByReference pdwKeySpec, boolean pfCallerFreeProvOrNCryptKey);
	public boolean CryptAcquireCertificatePrivateKey(CERT_CONTEXT pCert, int dwFlags,
												 Pointer pvParameters,
												 HCRYPTPROV_OR_NCRYPT_KEY_HANDLE phCryptProvOrNCryptKey, 
												 IntBuffer pdwKeySpec, boolean pfCallerFreeProvOrNCryptKey);
	public boolean CryptFindCertificateKeyProvInfo(CERT_CONTEXT pCert, int dwFlags, Pointer pvReserved);
	/**
	 * ByValue makes JNA copy the whole structure into the call's arguments. The plain class would
	 * pass its address instead, which this function does not take.
	 */
	public boolean CryptImportPKCS8(CRYPT_PKCS8_IMPORT_PARAMS.ByValue sPrivateKeyAndParams, int dwFlags, 
            HCRYPTPROV phCryptProv, Pointer pvAuxInfo);	
	@Deprecated
	public boolean CryptExportPKCS8(HCRYPTPROV hCryptProv, int dwKeySpec, LPSTR pszPrivateKeyObjId,
            int dwFlags, Pointer pvAuxInfo, Pointer pbPrivateKeyBlob,
            IntByReference pcbPrivateKeyBlob);
	public boolean CryptExportPKCS8(HCRYPTPROV hCryptProv, int dwKeySpec, LPSTR pszPrivateKeyObjId,
            int dwFlags, Pointer pvAuxInfo, java.nio.ByteBuffer pbPrivateKeyBlob,
            IntBuffer pcbPrivateKeyBlob);	
	@Deprecated
	public boolean CryptExportPKCS8Ex(CRYPT_PKCS8_EXPORT_PARAMS sPrivateKeyAndParams, int dwFlags, 
            Pointer pvAuxInfo, Pointer pbPrivateKeyBlob, IntByReference pcbPrivateKeyBlob);
	public boolean CryptExportPKCS8Ex(CRYPT_PKCS8_EXPORT_PARAMS sPrivateKeyAndParams, int dwFlags, 
                                      Pointer pvAuxInfo, java.nio.ByteBuffer pbPrivateKeyBlob, IntBuffer pcbPrivateKeyBlob);
	@Deprecated
	public boolean CryptHashPublicKeyInfo(HCRYPTPROV_LEGACY hCryptProv, int Algid, int dwFlags, int dwCertEncodingType,
			                              CERT_PUBLIC_KEY_INFO pInfo, Pointer pbComputedHash, IntByReference pcbComputedHash);
	public boolean CryptHashPublicKeyInfo(HCRYPTPROV_LEGACY hCryptProv, int Algid, int dwFlags, int dwCertEncodingType,
                                          CERT_PUBLIC_KEY_INFO pInfo, java.nio.ByteBuffer pbComputedHash, IntBuffer pcbComputedHash);	
	
	/**
	 * csz and the result count characters including the terminating null, not bytes. A zero csz or
	 * a null psz returns the size needed.
	 */
	public int CertRDNValueToStrA(int dwValueType, CRYPT_INTEGER_BLOB pValue, LPSTR psz, int csz);
	/**
	 * Same contract as the A form, but in 16-bit characters, so a 64-character buffer needs 128
	 * bytes.
	 */
	public int CertRDNValueToStrW(int dwValueType, CRYPT_INTEGER_BLOB pValue, LPWSTR psz, int csz);
	/**
	 * Uses the same in/out character count as CertRDNValueToStrA. The A form must pair with LPSTR
	 * and a narrow read; the W form pairs with LPWSTR and a wide read.
	 */
	public int CertNameToStrA(int dwCertEncodingType, CRYPT_INTEGER_BLOB pName, int dwStrType,
			                  LPSTR psz, int csz);
	public int CertNameToStrW(int dwCertEncodingType, CRYPT_INTEGER_BLOB pName, int dwStrType,
				                  LPWSTR psz, int csz);
	@Deprecated
	public boolean CertStrToNameA(int dwCertEncodingType, LPCSTR pszX500, int dwStrType, Pointer pvReserved,
			                  Pointer pbEncoded, IntByReference pcbEncoded, LPCSTR ppszError);
	public boolean CertStrToNameA(int dwCertEncodingType, LPCSTR pszX500, int dwStrType, Pointer pvReserved,
                                  java.nio.ByteBuffer pbEncoded, IntBuffer pcbEncoded, LPCSTR ppszError);	
	@Deprecated
	public boolean CertStrToNameW(int dwCertEncodingType, LPCWSTR pszX500, int dwStrType, Pointer pvReserved,
                                    Pointer pbEncoded, IntByReference pcbEncoded, LPCWSTR ppszError);
	public boolean CertStrToNameW(int dwCertEncodingType, LPCWSTR pszX500, int dwStrType, Pointer pvReserved,
                                  java.nio.ByteBuffer pbEncoded, IntBuffer pcbEncoded, LPCWSTR ppszError);	
	/**
	 * Returns the characters written including the terminator, so an empty name still yields 1.
	 */
	public int CertGetNameStringA(CERT_CONTEXT pCertContext, int dwType, int dwFlags, 
			                      Pointer pvTypePara, LPSTR pszNameString, int cchNameString);
	public int CertGetNameStringW(CERT_CONTEXT pCertContext, int dwType, int dwFlags, 
                                  Pointer pvTypePara, LPWSTR pszNameString, int cchNameString);

	@Deprecated
	public boolean CryptSignMessage(CRYPT_SIGN_MESSAGE_PARA pSignPara, boolean fDetachedSignature, int cToBeSigned,
			                        PointerByReference rgpbToBeSigned, IntByReference rgcbToBeSigned, 
			                        Pointer pbSignedBlob, IntByReference pcbSignedBlob);
	public boolean CryptSignMessage(CRYPT_SIGN_MESSAGE_PARA pSignPara, boolean fDetachedSignature, int cToBeSigned,
                                    PointerByReference rgpbToBeSigned, IntBuffer rgcbToBeSigned, 
                                    java.nio.ByteBuffer pbSignedBlob, IntBuffer pcbSignedBlob);	
	@Deprecated
	public boolean CryptVerifyMessageSignature(CRYPT_VERIFY_MESSAGE_PARA pVerifyPara, int dwSignerIndex, Pointer pbSignedBlob,
			                                   int cbSignedBlob, Pointer pbDecoded, IntByReference pcbDecoded, 
			                                   CERT_CONTEXT ppSignerCert);
	public boolean CryptVerifyMessageSignature(CRYPT_VERIFY_MESSAGE_PARA pVerifyPara, int dwSignerIndex, byte[] pbSignedBlob,
                                               int cbSignedBlob, java.nio.ByteBuffer pbDecoded, IntBuffer pcbDecoded, 
                                               CERT_CONTEXT ppSignerCert);	
	@Deprecated
	public NativeLong CryptGetMessageSignerCount(int dwMsgEncodingType, Pointer pbSignedBlob, int cbSignedBlob);
	/**
	 * NativeLong again matches the 32-bit LONG. A negative count signals failure, which is
	 * distinct from zero signers.
	 */
	public NativeLong CryptGetMessageSignerCount(int dwMsgEncodingType, byte[] pbSignedBlob, int cbSignedBlob);
	@Deprecated
	public Pointer CryptGetMessageCertificates(int dwMsgAndCertEncodingType, HCRYPTPROV_LEGACY hCryptProv,
			                                           int dwFlags, Pointer pbSignedBlob, int cbSignedBlob);
	public Pointer CryptGetMessageCertificates(int dwMsgAndCertEncodingType, HCRYPTPROV_LEGACY hCryptProv,
                                               int dwFlags, byte[] pbSignedBlob, int cbSignedBlob);	

	@Deprecated
	public boolean CryptVerifyDetachedMessageSignature(CRYPT_VERIFY_MESSAGE_PARA pVerifyPara, int dwSignerIndex,
            										   Pointer pbDetachedSignBlob, int cbDetachedSignBlob,
            										   int cToBeSigned, PointerByReference rgpbToBeSigned,
            										   IntByReference rgcbToBeSigned, CERT_CONTEXT ppSignerCert);
	public boolean CryptVerifyDetachedMessageSignature(CRYPT_VERIFY_MESSAGE_PARA pVerifyPara, int dwSignerIndex,
            byte[] pbDetachedSignBlob, int cbDetachedSignBlob,
            int cToBeSigned, PointerByReference rgpbToBeSigned,
            IntBuffer rgcbToBeSigned, CERT_CONTEXT ppSignerCert);
	@Deprecated
	public boolean CryptEncryptMessage(CRYPT_ENCRYPT_MESSAGE_PARA pEncryptPara, int cRecipientCert,
						               Pointer rgpRecipientCert, Pointer pbToBeEncrypted,
						               int cbToBeEncrypted, Pointer pbEncryptedBlob, 
						               IntByReference pcbEncryptedBlob);
	public boolean CryptEncryptMessage(CRYPT_ENCRYPT_MESSAGE_PARA pEncryptPara, int cRecipientCert,
            Pointer rgpRecipientCert, byte[] pbToBeEncrypted,
            int cbToBeEncrypted, java.nio.ByteBuffer pbEncryptedBlob, 
            IntBuffer pcbEncryptedBlob);	
	@Deprecated
	public boolean CryptDecryptMessage(CRYPT_DECRYPT_MESSAGE_PARA pDecryptPara, Pointer pbEncryptedBlob,
					                   int cbEncryptedBlob, Pointer pbDecrypted, IntByReference pcbDecrypted,
					                   CERT_CONTEXT ppXchgCert);
	public boolean CryptDecryptMessage(CRYPT_DECRYPT_MESSAGE_PARA pDecryptPara, byte[] pbEncryptedBlob,
                                       int cbEncryptedBlob, java.nio.ByteBuffer pbDecrypted, IntBuffer pcbDecrypted,
                                       CERT_CONTEXT ppXchgCert);	
	@Deprecated
	public boolean CryptSignAndEncryptMessage(CRYPT_SIGN_MESSAGE_PARA pSignPara, CRYPT_ENCRYPT_MESSAGE_PARA pEncryptPara,
			                                  int cRecipientCert, Pointer rgpRecipientCert, Pointer pbToBeSignedAndEncrypted,
			                                  int cbToBeSignedAndEncrypted, Pointer pbSignedAndEncryptedBlob,
			                                  IntByReference pcbSignedAndEncryptedBlob);
	public boolean CryptSignAndEncryptMessage(CRYPT_SIGN_MESSAGE_PARA pSignPara, CRYPT_ENCRYPT_MESSAGE_PARA pEncryptPara,
                                              int cRecipientCert, Pointer rgpRecipientCert, byte[] pbToBeSignedAndEncrypted,
                                              int cbToBeSignedAndEncrypted, java.nio.ByteBuffer pbSignedAndEncryptedBlob,
                                              IntBuffer pcbSignedAndEncryptedBlob);	
	@Deprecated
	public boolean CryptDecryptAndVerifyMessageSignature(CRYPT_DECRYPT_MESSAGE_PARA pDecryptPara,
			                                             CRYPT_VERIFY_MESSAGE_PARA pVerifyPara,
			                                             int dwSignerIndex, Pointer pbEncryptedBlob,
			                                             int cbEncryptedBlob, Pointer pbDecrypted,
			                                             IntByReference pcbDecrypted, CERT_CONTEXT ppXchgCert,
			                                             CERT_CONTEXT ppSignerCert);
	public boolean CryptDecryptAndVerifyMessageSignature(CRYPT_DECRYPT_MESSAGE_PARA pDecryptPara,
            											 CRYPT_VERIFY_MESSAGE_PARA pVerifyPara, int dwSignerIndex,
            											 byte[] pbEncryptedBlob, int cbEncryptedBlob,
            											 java.nio.ByteBuffer pbDecrypted, IntBuffer pcbDecrypted,
            											 CERT_CONTEXT ppXchgCert,
            											 CERT_CONTEXT ppSignerCert);
	@Deprecated
	public boolean CryptDecodeMessage(int dwMsgTypeFlags, CRYPT_DECRYPT_MESSAGE_PARA pDecryptPara,
							          CRYPT_VERIFY_MESSAGE_PARA pVerifyPara, int dwSignerIndex, Pointer pbEncodedBlob,
							          int cbEncodedBlob, int dwPrevInnerContentType, 
							          IntByReference pdwMsgType, IntByReference pdwInnerContentType,
							          Pointer pbDecoded, IntByReference pcbDecoded,
							          CERT_CONTEXT ppXchgCert, CERT_CONTEXT ppSignerCert);

    /**
     * Length-prefixed buffer: cbData bytes start at pbData. cbData is a DWORD held in a signed
     * int, so sizes of 2^31 or more read as negative. For example, 0x80000000 reads as
     * -2147483648. When cbData is 0, pbData may be null and must not be dereferenced.
     */
    public static class CRYPT_INTEGER_BLOB extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int cbData;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbData;

        /**
         * JNA creates nested structure fields and Structure.toArray elements through this public
         * no-arg constructor, so it must stay public and take no arguments.
         */
        public CRYPT_INTEGER_BLOB()
        {
            super();
        }

        /**
         * JNA lays out native memory in the order of this list, not the order of the field
         * declarations. Each name must match a public field exactly, and changing the order moves
         * every later offset.
         */
        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "cbData", "pbData" });
        }

        /**
         * @param cbData <i>native declaration : DWORD</i><br>
         * @param pbData <i>native declaration : BYTE*</i>
         */
        public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData)
        {
            super();
            this.cbData = cbData;
            this.pbData = pbData;
        }

        /**
         * As a field or an argument, ByReference means a pointer to the structure and ByValue
         * means the bytes are copied inline. A plain Structure field is also embedded inline.
         */
        public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference
        {
        }

        public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue
        {
        }
    }

    /**
     * Parameters is embedded, not pointed to. This structure's size therefore includes a whole
     * CRYPT_INTEGER_BLOB after the pszObjId pointer.
     */
    public static class CRYPT_ALGORITHM_IDENTIFIER extends Structure
    {
        /**
         * <br>TYPE: LPSTR
         */
        public LPSTR pszObjId;
        /**
         * <br>TYPE: CRYPT_INTEGER_BLOB
         */
        public CRYPT_INTEGER_BLOB Parameters;

        public CRYPT_ALGORITHM_IDENTIFIER()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "pszObjId", "Parameters" });
        }

        /**
         * @param pszObjId <i>native declaration : LPSTR</i><br>
         * @param Parameters <i>native declaration : CRYPT_INTEGER_BLOB</i>
         */
        public CRYPT_ALGORITHM_IDENTIFIER(LPSTR pszObjId, CRYPT_INTEGER_BLOB Parameters)
        {
            super();
            this.pszObjId = pszObjId;
            this.Parameters = Parameters;
        }

        public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByReference
        {
        }

        public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByValue
        {
        }
    }

	public static class CERT_RDN extends Structure {
		public static class ByReference extends CERT_RDN implements Structure.ByReference {};
	    public static class ByValue extends CERT_RDN implements Structure.ByValue {};
		
		public CERT_RDN() {}
		public CERT_RDN(int cRDNAttrValue, CERT_RDN_ATTR.ByReference rgRDNAttrValue) {
			cRDNAttr = cRDNAttrValue;
			rgRDNAttr = rgRDNAttrValue;
		}
		public int cRDNAttr;
		/**
		 * As a ByReference type this field is a single pointer. cRDNAttr must count the elements
		 * laid out contiguously from that address, as arrays built with Structure.toArray are.
		 */
		public CERT_RDN_ATTR.ByReference rgRDNAttr;

		protected List getFieldOrder() {
			return Arrays.asList(new String[]{"cRDNAttr", "rgRDNAttr"});
		}
	}

    /**
     * Both members are embedded inline, so the size here is the sum of both nested layouts plus
     * any alignment padding JNA inserts.
     */
    public static class CERT_PUBLIC_KEY_INFO extends Structure
    {
        /**
         * <br>TYPE: CRYPT_ALGORITHM_IDENTIFIER
         */
        public CRYPT_ALGORITHM_IDENTIFIER Algorithm;
        /**
         * <br>TYPE: CRYPT_BIT_BLOB
         */
        public CRYPT_BIT_BLOB PublicKey;

        public CERT_PUBLIC_KEY_INFO()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "Algorithm", "PublicKey" });
        }

        /**
         * @param Algorithm <i>native declaration : CRYPT_ALGORITHM_IDENTIFIER</i><br>
         * @param PublicKey <i>native declaration : CRYPT_BIT_BLOB</i>
         */
        public CERT_PUBLIC_KEY_INFO(CRYPT_ALGORITHM_IDENTIFIER Algorithm, CRYPT_BIT_BLOB PublicKey)
        {
            super();
            this.Algorithm = Algorithm;
            this.PublicKey = PublicKey;
        }

        public static class ByReference extends CERT_PUBLIC_KEY_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CERT_PUBLIC_KEY_INFO implements Structure.ByValue
        {
        }
    }

    /**
     * cUsageIdentifier counts the identifiers reached through rgpszUsageIdentifier. Keep the two
     * consistent when filling this by hand; a count of 0 means there is nothing to follow.
     */
    public class CTL_USAGE extends Structure
    {

        public int cUsageIdentifier;
        public LPSTR rgpszUsageIdentifier;

        public CTL_USAGE()
        {
        }

        /**
         * JNA lays fields out in native memory in exactly this list's order. It throws if the
         * names differ from the public fields. This holds for every getFieldOrder here, so
         * renaming a field, or reordering a list, shifts the offsets of every later field.
         */
        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] {
                "cUsageIdentifier", "rgpszUsageIdentifier"
            });
        }

        public CTL_USAGE(int cUsageIdentifier, LPSTR rgpszUsageIdentifier)
        {
            this.cUsageIdentifier = cUsageIdentifier;
            this.rgpszUsageIdentifier = rgpszUsageIdentifier;
        }

        /**
         * Marker subclasses. A ByReference field or argument carries a pointer to the structure,
         * while ByValue copies the whole structure into the argument or return value. They declare
         * no constructors, so only the no-argument one exists; set fields after creating them.
         */
        public static class ByReference extends CTL_USAGE implements Structure.ByReference
        {

        }

        public static class ByValue extends CTL_USAGE implements Structure.ByValue
        {

        }

    }

    /**
     * Distinct PointerType subclasses keep handles and string pointers from being swapped in a
     * signature, even though each is only a raw address.
     */
    public static class HCRYPTPROV_OR_NCRYPT_KEY_HANDLE extends PointerType {
        public HCRYPTPROV_OR_NCRYPT_KEY_HANDLE(Pointer x) {
            super(x);
        }
        /**
         * JNA needs a public no-argument constructor to build instances for return values. An
         * instance built this way wraps a null pointer, which reaches native code as NULL.
         */
        public HCRYPTPROV_OR_NCRYPT_KEY_HANDLE() {
            super();
        }
    };

    /**
     * A null instance asks the time checks to use the current time instead of a supplied FILETIME.
     */
    public static class LPFILETIME extends PointerType {
    	public LPFILETIME(Pointer x) {
    		super(x);
    	}
    	public LPFILETIME() {
    		super();
    	}
    };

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

	// Callback type used as the return type of the async free/completion callbacks.
	public interface VOID extends Callback {
		int apply(final LPVOID pv);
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

    /**
     * cUrl counts the URLs reached through rgwszUrl; a count of 0 means the pointer is not
     * followed.
     */
    public static class CRYPT_URL_ARRAY extends Structure
    {

        public int cUrl;
        public LPWSTR rgwszUrl;

        public CRYPT_URL_ARRAY()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cUrl", "rgwszUrl"
            });
        }

        public CRYPT_URL_ARRAY(int cUrl, LPWSTR rgwszUrl)
        {
            this.cUrl = cUrl;
            this.rgwszUrl = rgwszUrl;
        }

        public static class ByReference extends CRYPT_URL_ARRAY implements Structure.ByReference
        {

        }

        public static class ByValue extends CRYPT_URL_ARRAY implements Structure.ByValue
        {

        }

    }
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
    /**
    Handle to an asynchronous operation.
    */
    public static class HCRYPTASYNC extends PointerType {
      public HCRYPTASYNC(Pointer address) {
        super(address);
      }
      public HCRYPTASYNC() {
        super();
      }
    };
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

    /**
    A pointer to a GUID structure.
    */
    public static class GUID extends PointerType {
      /**
       * Wraps an address that native code already returned. The pointer value is taken as given
       * and is not checked.
       */
      public GUID(Pointer address) {
        super(address);
      }
      /**
       * The no-argument form holds a null pointer. To receive a handle from a native call, pass a
       * PointerByReference and wrap its value with the other constructor.
       */
      public GUID() {
        super();
      }
    };

  public static class CHAR extends PointerType {

    public CHAR(Pointer address) {
      super(address);
    }

    public CHAR() {

      super();
    }
  }

  /**
   * JNA lays out each structure field by field in the order that getFieldOrder returns, using
   * platform alignment. With five ints and no padding, this one is 5 * 4 = 20 bytes.
   */
  public static class SCHANNEL_ALG extends Structure {

    public int dwUse;
    public int Algid;
    public int cBits;
    public int dwFlags;
    public int dwReserved;

    /**
     * JNA needs the public no-argument constructor to create the structure when it is used as a
     * nested field, in an array or as a returned value.
     */
    public SCHANNEL_ALG() {

      super();
    }

    /**
     * The names must match the public fields exactly, and their order sets the native offsets.
     * Renaming a field without updating this list makes JNA fail at runtime, and reordering it
     * silently shifts every later field.
     */
    @Override
    protected List getFieldOrder() {
      return Arrays.asList("dwUse", "Algid", "cBits", "dwFlags", "dwReserved");
    }

    public SCHANNEL_ALG(int dwUse, int Algid, int cBits, int dwFlags, int dwReserved) {
      super();
      this.dwUse = dwUse;
      this.Algid = Algid;
      this.cBits = cBits;
      this.dwFlags = dwFlags;
      this.dwReserved = dwReserved;
    }

    /**
     * When used as a parameter or field, this subclass is passed as a pointer to the structure
     * rather than copied inline.
     */
    public static class ByReference extends SCHANNEL_ALG implements Structure.ByReference {
    }

    /**
     * When used as a parameter or field, this subclass is copied inline by value rather than
     * passed as a pointer.
     */
    public static class ByValue extends SCHANNEL_ALG implements Structure.ByValue {
    }
  }

  public static class PROV_ENUMALGS extends Structure {

    public int aiAlgid;
    public int dwBitLen;
    public int dwNameLen;
    /**
     * The field's initial array length fixes how much space JNA reserves inline. Changing the 20
     * changes the whole structure layout.
     */
    public CHAR[] szName = new CHAR[20];

    public PROV_ENUMALGS() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("aiAlgid", "dwBitLen", "dwNameLen", "szName");
    }

    public PROV_ENUMALGS(int aiAlgid, int dwBitLen, int dwNameLen, CHAR[] szName) {
      super();
      this.aiAlgid = aiAlgid;
      this.dwBitLen = dwBitLen;
      this.dwNameLen = dwNameLen;
      // The check keeps the inline array length equal to the declared length, so the layout cannot
      // shift. A null array throws NullPointerException here rather than IllegalArgumentException.
      if (szName.length != this.szName.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.szName = szName;
    }

    public static class ByReference extends PROV_ENUMALGS implements Structure.ByReference {
    }

    public static class ByValue extends PROV_ENUMALGS implements Structure.ByValue {
    }
  }

  public static class PROV_ENUMALGS_EX extends Structure {

    public int aiAlgid;
    public int dwDefaultLen;
    public int dwMinLen;
    public int dwMaxLen;
    public int dwProtocols;
    public int dwNameLen;
    /**
     * Both name arrays are sized by their initializers, 20 and 40 elements. Any array passed to
     * the constructor must match these lengths exactly.
     */
    public CHAR[] szName = new CHAR[20];
    public int dwLongNameLen;
    public CHAR[] szLongName = new CHAR[40];

    public PROV_ENUMALGS_EX() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("aiAlgid", "dwDefaultLen", "dwMinLen", "dwMaxLen", "dwProtocols",
              "dwNameLen", "szName", "dwLongNameLen", "szLongName");
    }

    public PROV_ENUMALGS_EX(int aiAlgid, int dwDefaultLen, int dwMinLen, int dwMaxLen, int dwProtocols,
            int dwNameLen, CHAR[] szName, int dwLongNameLen, CHAR[] szLongName) {
      super();
      this.aiAlgid = aiAlgid;
      this.dwDefaultLen = dwDefaultLen;
      this.dwMinLen = dwMinLen;
      this.dwMaxLen = dwMaxLen;
      this.dwProtocols = dwProtocols;
      this.dwNameLen = dwNameLen;
      // Each array is checked against its declared length before the field is replaced, so a wrong
      // length fails before the later fields are set.
      if (szName.length != this.szName.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.szName = szName;
      this.dwLongNameLen = dwLongNameLen;
      if (szLongName.length != this.szLongName.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.szLongName = szLongName;
    }

    public static class ByReference extends PROV_ENUMALGS_EX implements Structure.ByReference {
    }

    public static class ByValue extends PROV_ENUMALGS_EX implements Structure.ByValue {
    }
  }

  /**
   * 1 + 1 + 2 + 4 = 8 bytes with no padding, because the two bytes and the short fill exactly the
   * 4 bytes before the int.
   */
  public static class BLOBHEADER extends Structure {

    public byte bType;
    public byte bVersion;
    public short reserved;
    public int aiKeyAlg;

    public BLOBHEADER() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("bType", "bVersion", "reserved", "aiKeyAlg");
    }

    public BLOBHEADER(byte bType, byte bVersion, short reserved, int aiKeyAlg) {
      super();
      this.bType = bType;
      this.bVersion = bVersion;
      this.reserved = reserved;
      this.aiKeyAlg = aiKeyAlg;
    }

    public static class ByReference extends BLOBHEADER implements Structure.ByReference {
    }

    public static class ByValue extends BLOBHEADER implements Structure.ByValue {
    }
  }

  /**
   * This has the same field types and order as BLOBHEADER, and so the same 8-byte layout. Both
   * must change together if either one's layout is edited.
   */
  public static class PUBLICKEYSTRUC extends Structure {

    public byte bType;
    public byte bVersion;
    public short reserved;
    public int aiKeyAlg;

    public PUBLICKEYSTRUC() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("bType", "bVersion", "reserved", "aiKeyAlg");
    }

    public PUBLICKEYSTRUC(byte bType, byte bVersion, short reserved, int aiKeyAlg) {
      super();
      this.bType = bType;
      this.bVersion = bVersion;
      this.reserved = reserved;
      this.aiKeyAlg = aiKeyAlg;
    }

    public static class ByReference extends PUBLICKEYSTRUC implements Structure.ByReference {
    }

    public static class ByValue extends PUBLICKEYSTRUC implements Structure.ByValue {
    }
  }

  /**
   * Three ints, 12 bytes, with no pointers, so the size is the same on 32-bit and 64-bit
   * platforms.
   */
  public static class RSAPUBKEY extends Structure {

    public int magic;
    public int bitlen;
    public int pubexp;

    public RSAPUBKEY() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("magic", "bitlen", "pubexp");
    }

    public RSAPUBKEY(int magic, int bitlen, int pubexp) {
      super();
      this.magic = magic;
      this.bitlen = bitlen;
      this.pubexp = pubexp;
    }

    public static class ByReference extends RSAPUBKEY implements Structure.ByReference {
    }

    public static class ByValue extends RSAPUBKEY implements Structure.ByValue {
    }
  }

  public static class DHPUBKEY extends Structure {

    public int magic;
    public int bitlen;

    public DHPUBKEY() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("magic", "bitlen");
    }

    public DHPUBKEY(int magic, int bitlen) {
      super();
      this.magic = magic;
      this.bitlen = bitlen;
    }

    public static class ByReference extends DHPUBKEY implements Structure.ByReference {
    }

    public static class ByValue extends DHPUBKEY implements Structure.ByValue {
    }
  }

  /**
   * An int followed by a 20-byte inline array gives 4 + 20 = 24 bytes.
   */
  public static class DSSSEED extends Structure {

    public int counter;
    public byte[] seed = new byte[20];

    public DSSSEED() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("counter", "seed");
    }

    public DSSSEED(int counter, byte[] seed) {
      super();
      this.counter = counter;
      // Replacing seed with an array of another length would change the 24-byte size that the
      // enclosing key structures embed.
      if (seed.length != this.seed.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.seed = seed;
    }

    public static class ByReference extends DSSSEED implements Structure.ByReference {
    }

    public static class ByValue extends DSSSEED implements Structure.ByValue {
    }
  }

  public static class DHPUBKEY_VER3 extends Structure {

    public int magic;
    public int bitlenP;
    public int bitlenQ;
    public int bitlenJ;
    /**
     * A Structure field is embedded inline, not held as a pointer. Its 24 bytes therefore sit
     * directly after the four ints, starting at offset 16.
     */
    public DSSSEED DSSSeed;

    public DHPUBKEY_VER3() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("magic", "bitlenP", "bitlenQ", "bitlenJ", "DSSSeed");
    }

    public DHPUBKEY_VER3(int magic, int bitlenP, int bitlenQ, int bitlenJ, DSSSEED DSSSeed) {
      super();
      this.magic = magic;
      this.bitlenP = bitlenP;
      this.bitlenQ = bitlenQ;
      this.bitlenJ = bitlenJ;
      this.DSSSeed = DSSSeed;
    }

    public static class ByReference extends DHPUBKEY_VER3 implements Structure.ByReference {
    }

    public static class ByValue extends DHPUBKEY_VER3 implements Structure.ByValue {
    }
  }

  public static class DHPRIVKEY_VER3 extends Structure {

    public int magic;
    public int bitlenP;
    public int bitlenQ;
    public int bitlenJ;
    public int bitlenX;
    /**
     * This is embedded inline after five ints, starting at offset 20.
     */
    public DSSSEED DSSSeed;

    public DHPRIVKEY_VER3() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("magic", "bitlenP", "bitlenQ", "bitlenJ", "bitlenX", "DSSSeed");
    }

    public DHPRIVKEY_VER3(int magic, int bitlenP, int bitlenQ, int bitlenJ, int bitlenX, DSSSEED DSSSeed) {
      super();
      this.magic = magic;
      this.bitlenP = bitlenP;
      this.bitlenQ = bitlenQ;
      this.bitlenJ = bitlenJ;
      this.bitlenX = bitlenX;
      this.DSSSeed = DSSSeed;
    }

    public static class ByReference extends DHPRIVKEY_VER3 implements Structure.ByReference {
    }

    public static class ByValue extends DHPRIVKEY_VER3 implements Structure.ByValue {
    }
  }

  public static class KEY_TYPE_SUBTYPE extends Structure {

    public int dwKeySpec;
    /**
     * These two fields are pointer types, so each takes one pointer width in this layout.
     */
    public GUID Type;
    public GUID Subtype;

    public KEY_TYPE_SUBTYPE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("dwKeySpec", "Type", "Subtype");
    }

    public KEY_TYPE_SUBTYPE(int dwKeySpec, GUID Type, GUID Subtype) {
      super();
      this.dwKeySpec = dwKeySpec;
      this.Type = Type;
      this.Subtype = Subtype;
    }

    public static class ByReference extends KEY_TYPE_SUBTYPE implements Structure.ByReference {
    }

    public static class ByValue extends KEY_TYPE_SUBTYPE implements Structure.ByValue {
    }
  }

  /**
   * 8 + 4 + 36 = 48 bytes. The int starts at offset 8, which is already 4-aligned, so no padding
   * is needed.
   */
  public static class CERT_FORTEZZA_DATA_PROP extends Structure {

    public byte[] SerialNumber = new byte[8];
    public int CertIndex;
    public byte[] CertLabel = new byte[36];

    public CERT_FORTEZZA_DATA_PROP() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("SerialNumber", "CertIndex", "CertLabel");
    }

    public CERT_FORTEZZA_DATA_PROP(byte[] SerialNumber, int CertIndex, byte[] CertLabel) {
      super();
      // Both arrays are checked, and a mismatch in either one rejects the whole construction.
      if (SerialNumber.length != this.SerialNumber.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.SerialNumber = SerialNumber;
      this.CertIndex = CertIndex;
      if (CertLabel.length != this.CertLabel.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.CertLabel = CertLabel;
    }

    public static class ByReference extends CERT_FORTEZZA_DATA_PROP implements Structure.ByReference {
    }

    public static class ByValue extends CERT_FORTEZZA_DATA_PROP implements Structure.ByValue {
    }
  }

  /**
   * 16 + 256 + 1 + 1 = 274 bytes. The two single bytes follow the 256-byte table directly.
   */
  public static class CRYPT_RC4_KEY_STATE extends Structure {

    public byte[] Key = new byte[16];
    /**
     * 256 bytes, one entry for each possible byte value.
     */
    public byte[] SBox = new byte[256];
    public byte i;
    public byte j;

    public CRYPT_RC4_KEY_STATE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("Key", "SBox", "i", "j");
    }

    public CRYPT_RC4_KEY_STATE(byte[] Key, byte[] SBox, byte i, byte j) {
      super();
      if (Key.length != this.Key.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Key = Key;
      if (SBox.length != this.SBox.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.SBox = SBox;
      this.i = i;
      this.j = j;
    }

    public static class ByReference extends CRYPT_RC4_KEY_STATE implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_RC4_KEY_STATE implements Structure.ByValue {
    }
  }

  /**
   * Three 8-byte arrays, 24 bytes in total.
   */
  public static class CRYPT_DES_KEY_STATE extends Structure {

    public byte[] Key = new byte[8];
    public byte[] IV = new byte[8];
    public byte[] Feedback = new byte[8];

    public CRYPT_DES_KEY_STATE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("Key", "IV", "Feedback");
    }

    public CRYPT_DES_KEY_STATE(byte[] Key, byte[] IV, byte[] Feedback) {
      super();
      if (Key.length != this.Key.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Key = Key;
      if (IV.length != this.IV.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.IV = IV;
      if (Feedback.length != this.Feedback.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Feedback = Feedback;
    }

    public static class ByReference extends CRYPT_DES_KEY_STATE implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_DES_KEY_STATE implements Structure.ByValue {
    }
  }

  /**
   * The key is three 8-byte parts, 24 bytes, so the structure is 24 + 8 + 8 = 40 bytes.
   */
  public static class CRYPT_3DES_KEY_STATE extends Structure {

    public byte[] Key = new byte[24];
    public byte[] IV = new byte[8];
    public byte[] Feedback = new byte[8];

    public CRYPT_3DES_KEY_STATE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("Key", "IV", "Feedback");
    }

    public CRYPT_3DES_KEY_STATE(byte[] Key, byte[] IV, byte[] Feedback) {
      super();
      if (Key.length != this.Key.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Key = Key;
      if (IV.length != this.IV.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.IV = IV;
      if (Feedback.length != this.Feedback.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Feedback = Feedback;
    }

    public static class ByReference extends CRYPT_3DES_KEY_STATE implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_3DES_KEY_STATE implements Structure.ByValue {
    }
  }

  public static class CRYPT_AES_128_KEY_STATE extends Structure {

    public byte[] Key = new byte[16];
    public byte[] IV = new byte[16];
    /**
     * 11 * 16 = 176 bytes: eleven round keys of one 16-byte AES block each. The whole structure is
     * 16 + 16 + 176 + 176 + 16 = 400 bytes.
     */
    public byte[] EncryptionState = new byte[11 * 16];
    public byte[] DecryptionState = new byte[11 * 16];
    public byte[] Feedback = new byte[16];

    public CRYPT_AES_128_KEY_STATE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("Key", "IV", "EncryptionState", "DecryptionState", "Feedback");
    }

    /**
     * Every array is checked against its declared length in field order, and the first mismatch
     * throws.
     */
    public CRYPT_AES_128_KEY_STATE(byte[] Key, byte[] IV, byte[] EncryptionState, byte[] DecryptionState, byte[] Feedback) {
      super();
      if (Key.length != this.Key.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Key = Key;
      if (IV.length != this.IV.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.IV = IV;
      if (EncryptionState.length != this.EncryptionState.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.EncryptionState = EncryptionState;
      if (DecryptionState.length != this.DecryptionState.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.DecryptionState = DecryptionState;
      if (Feedback.length != this.Feedback.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Feedback = Feedback;
    }

    public static class ByReference extends CRYPT_AES_128_KEY_STATE implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_AES_128_KEY_STATE implements Structure.ByValue {
    }
  }

  public static class CRYPT_AES_256_KEY_STATE extends Structure {

    public byte[] Key = new byte[32];
    public byte[] IV = new byte[16];
    /**
     * 15 * 16 = 240 bytes for the fifteen round keys. The whole structure is 32 + 16 + 240 + 240 +
     * 16 = 544 bytes.
     */
    public byte[] EncryptionState = new byte[15 * 16];
    public byte[] DecryptionState = new byte[15 * 16];
    public byte[] Feedback = new byte[16];

    public CRYPT_AES_256_KEY_STATE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("Key", "IV", "EncryptionState", "DecryptionState", "Feedback");
    }

    public CRYPT_AES_256_KEY_STATE(byte[] Key, byte[] IV, byte[] EncryptionState, byte[] DecryptionState, byte[] Feedback) {
      super();
      if (Key.length != this.Key.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Key = Key;
      if (IV.length != this.IV.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.IV = IV;
      if (EncryptionState.length != this.EncryptionState.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.EncryptionState = EncryptionState;
      if (DecryptionState.length != this.DecryptionState.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.DecryptionState = DecryptionState;
      if (Feedback.length != this.Feedback.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Feedback = Feedback;
    }

    public static class ByReference extends CRYPT_AES_256_KEY_STATE implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_AES_256_KEY_STATE implements Structure.ByValue {
    }
  }

  public static class CMS_DH_KEY_INFO extends Structure {

    public int dwVersion;
    public int Algid;
    public LPSTR pszContentEncObjId;
    /**
     * This is embedded inline, so its padded size on the platform counts toward the offset of
     * pReserved.
     */
    public CRYPT_INTEGER_BLOB PubInfo;
    public Pointer pReserved; // void*

    public CMS_DH_KEY_INFO() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("dwVersion", "Algid", "pszContentEncObjId", "PubInfo", "pReserved");
    }

    public CMS_DH_KEY_INFO(int dwVersion, int Algid, LPSTR pszContentEncObjId, CRYPT_INTEGER_BLOB PubInfo, Pointer pReserved) {
      super();
      this.dwVersion = dwVersion;
      this.Algid = Algid;
      this.pszContentEncObjId = pszContentEncObjId;
      this.PubInfo = PubInfo;
      this.pReserved = pReserved;
    }

    public static class ByReference extends CMS_DH_KEY_INFO implements Structure.ByReference {
    }

    public static class ByValue extends CMS_DH_KEY_INFO implements Structure.ByValue {
    }
  }

    /**
     * cbData counts bytes and cUnusedBits counts the spare trailing bits of the last byte. For
     * example, a 1023-bit value is cbData 128 and cUnusedBits 1 (128 × 8 − 1). On 64-bit, JNA pads
     * after each int to align the pointer, giving 4+4+8+4+4 = 24 bytes. On 32-bit it is 12.
     */
    class CRYPT_BIT_BLOB extends Structure {
        public int cbData;
        public Pointer pbData;
        public int cUnusedBits;

        /**
         * JNA lays the fields out in exactly this order, so the list must follow the native
         * declaration. A name missing from the list or spelt differently from its public field
         * makes JNA reject the structure when it first works out its size. This rule holds for
         * every getFieldOrder in this file.
         */
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("cbData", "pbData", "cUnusedBits");
        }

        /**
         * The field-setting constructors only assign Java fields. JNA copies them to native memory
         * on write() or when the structure is passed to a native call.
         */
        public CRYPT_BIT_BLOB(int cbData, Pointer pbData, int cUnusedBits) {
            super();
            this.cbData = cbData;
            this.pbData = pbData;
            this.cUnusedBits = cUnusedBits;
        }

        public CRYPT_BIT_BLOB() {
            super();
        }

        /**
         * These are marker subclasses. A ByReference field or argument is marshalled as a pointer
         * to the structure, and a ByValue one as the structure's bytes inline. The same pattern
         * repeats for every structure below.
         */
        public static class ByReference extends CRYPT_BIT_BLOB
                implements Structure.ByReference {
        }

        public static class ByValue extends CRYPT_BIT_BLOB
                implements Structure.ByValue {
        }
    }

  /**
   * On 64-bit, 4 bytes of padding follow dwAlgId so that the string pointer lands at offset 8.
   */
  public static class CRYPT_OBJID_TABLE extends Structure {

    public int dwAlgId;
    public LPCSTR pszObjId;

    public CRYPT_OBJID_TABLE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("dwAlgId", "pszObjId");
    }

    public CRYPT_OBJID_TABLE(int dwAlgId, LPCSTR pszObjId) {
      super();
      this.dwAlgId = dwAlgId;
      this.pszObjId = pszObjId;
    }

    public static class ByReference extends CRYPT_OBJID_TABLE implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_OBJID_TABLE implements Structure.ByValue {
    }
  }

  /**
   * Both members are embedded inline, so any layout change in either nested structure also moves
   * Hash.
   */
  public static class CRYPT_HASH_INFO extends Structure {

    public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
    public CRYPT_INTEGER_BLOB Hash;

    public CRYPT_HASH_INFO() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("HashAlgorithm", "Hash");
    }

    public CRYPT_HASH_INFO(CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, CRYPT_INTEGER_BLOB Hash) {
      super();
      this.HashAlgorithm = HashAlgorithm;
      this.Hash = Hash;
    }

    public static class ByReference extends CRYPT_HASH_INFO implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_HASH_INFO implements Structure.ByValue {
    }
  }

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

	/*
	 typedef struct CERT_EXTENSION {
     LPSTR  pszObjId;
     BOOL   fCritical;
     CRYPT_INTEGER_BLOB Value;
 	} CERT_EXTENSION,  *PCERT_EXTENSION;
    */
    public static class CERT_EXTENSION extends Structure {

        public LPSTR pszObjId;

        /**
         * JNA marshals a Java boolean in a Structure as a 32-bit int by default, which matches the
         * width of C BOOL. Any nonzero value reads back as true.
         */
        public boolean fCritical;

        public CRYPT_INTEGER_BLOB Value;

        public CERT_EXTENSION() {
            super();
        }

        /**
         * JNA lays fields out in memory in exactly this list order, and each name must match a
         * Java field name exactly. A reordered or misspelt entry gives a layout that no longer
         * matches the C struct, or makes JNA reject the class the first time it is used.
         */
        protected List getFieldOrder(){
        	return Arrays.asList("pszObjId", "fCritical", "Value");
        }

        public CERT_EXTENSION(LPSTR pszObjId, boolean fCritical, CRYPT_INTEGER_BLOB Value) {
            super();
            this.pszObjId = pszObjId;
            this.fCritical = fCritical;
            this.Value = Value;
        }

        /**
         * Marker subclass: a field or parameter of this type is passed as a pointer to the struct.
         * The ByValue variant embeds or passes a copy of the struct instead.
         */
        public static class ByReference extends CERT_EXTENSION implements Structure.ByReference {

        };

        /**
         * Marker subclass for passing or returning the whole struct by value rather than through a
         * pointer.
         */
        public static class ByValue extends CERT_EXTENSION implements Structure.ByValue {

        };
    }

  /**
   * The <b>CRYPT_ATTRIBUTE_TYPE_VALUE</b> structure associates
   * an attribute value with an object identifier (OID). An attribute has an object identifier, such as "1.2.3"
   * and an ASN encoded value.
   */
  class CRYPT_ATTRIBUTE_TYPE_VALUE extends Structure {
    public CRYPT_ATTRIBUTE_TYPE_VALUE() {
    }

    @Override
    protected List getFieldOrder() {
      // This has the same layout as CRYPT_ALGORITHM_IDENTIFIER: a string pointer followed by an
      // inline blob.
      return Arrays.asList(new String[]{"pszObjId", "Value"});
    }

    /**
     * @param pszObjId A pointer to a null-terminated string that contains the object identifier
     * @param Value   A blob that contains the ASN-encoded attribute value.
     */
    public CRYPT_ATTRIBUTE_TYPE_VALUE(LPSTR pszObjId, CRYPT_INTEGER_BLOB Value) {
      this.pszObjId = pszObjId;
      this.Value = Value;
    }

    public static class ByReference extends CRYPT_ATTRIBUTE_TYPE_VALUE
      implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_ATTRIBUTE_TYPE_VALUE
      implements Structure.ByValue {
    }

    /**
     * A pointer to a null-terminated string that contains the object identifier
     */
    public LPSTR pszObjId;
    /**
     * A blob that contains the ASN-encoded attribute value.
     */
    public CRYPT_INTEGER_BLOB Value;
  }

    /**
     * rgValue maps only the first of cValue blobs. Reach the rest with rgValue.toArray(cValue).
     * Leaving rgValue null writes a null pointer, which belongs with a cValue of 0.
     */
    class CRYPT_ATTRIBUTE
            extends Structure {
        /**
         * Use ByReference where the C type holds a pointer to this structure, and ByValue where it
         * is passed or embedded by value.
         */
        public static class ByReference
                extends CRYPT_ATTRIBUTE
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CRYPT_ATTRIBUTE
                implements Structure.ByValue {
        }

        // LPSTR
        public Crypt32.LPSTR pszObjId;
        /** C type : DWORD */
        public int cValue;
        /** C type : CRYPT_INTEGER_BLOB* */
        public CRYPT_INTEGER_BLOB.ByReference rgValue;

        /**
         * Assigned values stay in the Java fields until JNA copies them to native memory, either
         * on write() or automatically before a native call.
         */
        public CRYPT_ATTRIBUTE(Crypt32.LPSTR pszObjId,
                int cValue,
                CRYPT_INTEGER_BLOB.ByReference rgValue) {
            super();
            this.pszObjId = pszObjId;
            this.cValue = cValue;
            this.rgValue = rgValue;
        }

        public CRYPT_ATTRIBUTE() {
            super();
        }

        /**
         * JNA lays out native memory strictly in this order, and the names must match the public
         * fields exactly. A reordered or misspelt entry shifts every later offset, or fails when
         * the structure is first used.
         */
        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "pszObjId",
                    "cValue",
                    "rgValue" });
        }
    }

  /**
   * The <b>CRYPT_ATTRIBUTES</b> structure specifies a collection of attributes.
   */
  class CRYPT_ATTRIBUTES extends Structure {
    public CRYPT_ATTRIBUTES() {
    }

    @Override
    protected List getFieldOrder() {
      // rgAttr is a ByReference field, so the native structure holds one pointer here. JNA reads
      // only the element it points at; further elements come from rgAttr.toArray(cAttr), which
      // also produces the contiguous memory native code expects when writing.
      return Arrays.asList(new String[]{"cAttr", "rgAttr"});
    }

    /**
     * @param cAttr  The number of attributes in the collection.
     * @param rgAttr A pointer to the first element in an array of <b>CRYPT_ATTRIBUTE</b> structures.
     */
    public CRYPT_ATTRIBUTES(int cAttr, CRYPT_ATTRIBUTE.ByReference rgAttr) {
      // Native code walks cAttr elements from rgAttr, so cAttr must not exceed the number of
      // contiguous elements behind that pointer.
      this.cAttr = cAttr;
      this.rgAttr = rgAttr;
    }

    public static class ByReference extends CRYPT_ATTRIBUTES
      implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_ATTRIBUTES
      implements Structure.ByValue {
    }

    /**
     * The number of attributes in the collection.
     */
    public int cAttr;
    /**
     * A pointer to the first element in an array of <b>CRYPT_ATTRIBUTE</b> structures.
     */
    public CRYPT_ATTRIBUTE.ByReference rgAttr;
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

	public class CRL_ENTRY extends Structure {
		/**
		 * The serial-number blob is embedded, so its length and pointer sit at the start of each
		 * entry.
		 */
		public CRYPT_INTEGER_BLOB SerialNumber;
		/** FILETIME */
		public FILETIME RevocationDate;
		/** DWORD->int */
		public int cExtension;
		/**
		 * JNA reads just one CERT_EXTENSION through this field; call toArray(cExtension) on it to
		 * map the whole run. A NULL native pointer reads back as a null field, so check it before
		 * use.
		 */
		public CERT_EXTENSION.ByReference rgExtension;

		@Override
		protected List getFieldOrder() {
			return Arrays.asList(
					"SerialNumber",
					"RevocationDate",
					"cExtension",
					"rgExtension");
		}

		public CRL_ENTRY() {
			super();
		}

		/**
		 * @param SerialNumber<br>
		 * @param RevocationDate FILETIME<br>
		 * @param cExtension DWORD->int<br>
		 * @param rgExtension PCERT_EXTENSION->CERT_EXTENSION.ByReference<br>
		 */
		public CRL_ENTRY(CRYPT_INTEGER_BLOB SerialNumber, FILETIME RevocationDate, int cExtension, CERT_EXTENSION.ByReference rgExtension) {
			super();
			this.SerialNumber = SerialNumber;
			this.RevocationDate = RevocationDate;
			this.cExtension = cExtension;
			this.rgExtension = rgExtension;
		}

		public static class ByReference extends CRL_ENTRY implements Structure.ByReference {

		};
		public static class ByValue extends CRL_ENTRY implements Structure.ByValue {

		};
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
   * Time value mapped as a pointer type.
   */
  class FILETIME extends PointerType {
    /**
     * As a PointerType, this occupies one pointer-sized slot inside a Structure and is read and
     * written as an address.
     */
    public FILETIME(Pointer address) {
      super(address);
    }

    /**
     * This leaves the address null.
     */
    public FILETIME() {
      super();
    }
  }

    /*
    typedef struct CERT_EXTENSIONS {
      DWORD           cExtension;
      PCERT_EXTENSION rgExtension;
    } CERT_EXTENSIONS,  *PCERT_EXTENSIONS;
    */
    public static class CERT_EXTENSIONS extends Structure {

        /**
         * Number of entries at rgExtension. It is an unsigned DWORD held in a signed int.
         */
        public int cExtension;

        /**
         * JNA maps only the first CERT_EXTENSION at this address. Call
         * rgExtension.toArray(cExtension) to view all of them. When cExtension is 0, read nothing
         * through this field.
         */
        public CERT_EXTENSION.ByReference rgExtension;

        public CERT_EXTENSIONS() {
            super();
        }

        protected List getFieldOrder(){
        	return Arrays.asList("cExtension", "rgExtension");
        }

        public CERT_EXTENSIONS(int cExtension, CERT_EXTENSION.ByReference rgExtension) {
            super();
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }

        public static class ByReference extends CERT_EXTENSIONS implements Structure.ByReference {

        };

        public static class ByValue extends CERT_EXTENSIONS implements Structure.ByValue {

        };
    }

    /*
    typedef struct CERT_AUTHORITY_KEY_ID_INFO {
        CRYPT_INTEGER_BLOB   KeyId;
        CRYPT_INTEGER_BLOB   CertIssuer;
        CRYPT_INTEGER_BLOB   CertSerialNumber
     } CERT_AUTHORITY_KEY_ID_INFO,  *PCERT_AUTHORITY_KEY_ID_INFO;
     */
    public static class CERT_AUTHORITY_KEY_ID_INFO extends Structure {

        public CRYPT_INTEGER_BLOB KeyId;

        public CRYPT_INTEGER_BLOB CertIssuer;

        public CRYPT_INTEGER_BLOB CertSerialNumber;

        public CERT_AUTHORITY_KEY_ID_INFO() {
            super();
        }

        protected List getFieldOrder(){
        	return Arrays.asList("KeyId", "CertIssuer", "CertSerialNumber");
        }

        public CERT_AUTHORITY_KEY_ID_INFO(CRYPT_INTEGER_BLOB KeyId, CRYPT_INTEGER_BLOB CertIssuer, CRYPT_INTEGER_BLOB CertSerialNumber) {
            super();
            this.KeyId = KeyId;
            this.CertIssuer = CertIssuer;
            this.CertSerialNumber = CertSerialNumber;
        }

        public static class ByReference extends CERT_AUTHORITY_KEY_ID_INFO implements Structure.ByReference {

        };

        public static class ByValue extends CERT_AUTHORITY_KEY_ID_INFO implements Structure.ByValue {

        };
    }

    /*
    typedef struct CERT_KEY_ATTRIBUTES_INFO {
        CRYPT_INTEGER_BLOB        KeyId;
        CRYPT_BIT_BLOB            IntendedKeyUsage;
        CERT_PRIVATE_KEY_VALIDITY *pPrivateKeyUsagePeriod
      } CERT_KEY_ATTRIBUTES_INFO,  *PCERT_KEY_ATTRIBUTES_INFO;
      */
    public static class CERT_KEY_ATTRIBUTES_INFO extends Structure {

        public CRYPT_INTEGER_BLOB KeyId;

        public CRYPT_BIT_BLOB IntendedKeyUsage;

        /**
         * A pointer, not an embedded struct. A null address reads back as a null field. A non-null
         * one is read into a CERT_PRIVATE_KEY_VALIDITY together with the outer struct.
         */
        public CERT_PRIVATE_KEY_VALIDITY.ByReference pPrivateKeyUsagePeriod;

        public CERT_KEY_ATTRIBUTES_INFO() {
            super();
        }

        protected List getFieldOrder(){
        	return Arrays.asList("KeyId", "IntendedKeyUsage", "pPrivateKeyUsagePeriod");
        }

        /**
         * @param pPrivateKeyUsagePeriod CERT_PRIVATE_KEY_VALIDITY *pPrivateKeyUsagePeriod
         */
        public CERT_KEY_ATTRIBUTES_INFO(CRYPT_INTEGER_BLOB KeyId, CRYPT_BIT_BLOB IntendedKeyUsage, CERT_PRIVATE_KEY_VALIDITY.ByReference pPrivateKeyUsagePeriod) {
            super();
            this.KeyId = KeyId;
            this.IntendedKeyUsage = IntendedKeyUsage;
            this.pPrivateKeyUsagePeriod = pPrivateKeyUsagePeriod;
        }

        public static class ByReference extends CERT_KEY_ATTRIBUTES_INFO implements Structure.ByReference {

        };

        public static class ByValue extends CERT_KEY_ATTRIBUTES_INFO implements Structure.ByValue {

        };
    }

    /*
    typedef struct CERT_POLICY_ID {
      DWORD  cCertPolicyElementId;
      LPSTR *rgpszCertPolicyElementId
    }CERT_POLICY_ID,  *PCERT_POLICY_ID;
    */
    public static class CERT_POLICY_ID extends Structure {

        public int cCertPolicyElementId;

        /**
         * This holds the address of an array of cCertPolicyElementId string pointers, not a single
         * string. Read it as a raw Pointer and fetch each entry at offset i * pointer size. For 3
         * ids on a 64-bit process the entries sit at offsets 0, 8 and 16.
         */
        public LPSTR rgpszCertPolicyElementId;//LPSTR*

        public CERT_POLICY_ID() {
            super();
        }

        protected List getFieldOrder(){
        	return Arrays.asList("cCertPolicyElementId", "rgpszCertPolicyElementId");
        }

        public CERT_POLICY_ID(int cCertPolicyElementId, LPSTR rgpszCertPolicyElementId) {
            super();
            this.cCertPolicyElementId = cCertPolicyElementId;
            this.rgpszCertPolicyElementId = rgpszCertPolicyElementId;
        }

        public static class ByReference extends CERT_POLICY_ID implements Structure.ByReference {

        };

        public static class ByValue extends CERT_POLICY_ID implements Structure.ByValue {

        };
    }

    /*
    typedef struct CERT_KEY_USAGE_RESTRICTION_INFO {
      DWORD          cCertPolicyId;
      PCERT_POLICY_ID rgCertPolicyId;
      CRYPT_BIT_BLOB RestrictedKeyUsage;
    }CERT_KEY_USAGE_RESTRICTION_INFO,
    *PCERT_KEY_USAGE_RESTRICTION_INFO;
    */
    public static class CERT_KEY_USAGE_RESTRICTION_INFO extends Structure {

        public int cCertPolicyId;

        /**
         * Points at the first of cCertPolicyId CERT_POLICY_ID entries. Use toArray(cCertPolicyId)
         * for the rest, and read nothing when the count is 0.
         */
        public CERT_POLICY_ID.ByReference rgCertPolicyId;

        public CRYPT_BIT_BLOB RestrictedKeyUsage;

        public CERT_KEY_USAGE_RESTRICTION_INFO() {
            super();
        }

        protected List getFieldOrder(){
        	return Arrays.asList("cCertPolicyId", "rgCertPolicyId", "RestrictedKeyUsage");
        }

        public CERT_KEY_USAGE_RESTRICTION_INFO(int cCertPolicyId, CERT_POLICY_ID.ByReference rgCertPolicyId, CRYPT_BIT_BLOB RestrictedKeyUsage) {
            super();
            this.cCertPolicyId = cCertPolicyId;
            this.rgCertPolicyId = rgCertPolicyId;
            this.RestrictedKeyUsage = RestrictedKeyUsage;
        }

        public static class ByReference extends CERT_KEY_USAGE_RESTRICTION_INFO implements Structure.ByReference {

        };

        public static class ByValue extends CERT_KEY_USAGE_RESTRICTION_INFO implements Structure.ByValue {

        };
    }

    /**
     * typedef struct CERT_OTHER_NAME {
     * LPSTR  pszObjId;
     * CRYPT_INTEGER_BLOB Value;
     * } CERT_OTHER_NAME,  *PCERT_OTHER_NAME;
     */
    public static class CERT_OTHER_NAME extends Structure {

        public LPSTR pszObjId;

        public CRYPT_INTEGER_BLOB Value;

        public CERT_OTHER_NAME() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "Value");
        }

        public CERT_OTHER_NAME(LPSTR pszObjId, CRYPT_INTEGER_BLOB Value) {
            super();
            this.pszObjId = pszObjId;
            this.Value = Value;
        }

        public static class ByReference extends CERT_OTHER_NAME
		  implements Structure.ByReference {
        };

        public static class ByValue extends CERT_OTHER_NAME
		  implements Structure.ByValue {
        };
    }

	/*
	 typedef struct _CERT_SIGNED_CONTENT_INFO {
 	 	CRYPT_INTEGER_BLOB      ToBeSigned;
 		CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm;
 		CRYPT_BIT_BLOB          Signature;
	} CERT_SIGNED_CONTENT_INFO,*PCERT_SIGNED_CONTENT_INFO;
   */
	public static class CERT_SIGNED_CONTENT_INFO extends Structure {

		public CRYPT_INTEGER_BLOB ToBeSigned;

		public CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm;

		public CRYPT_BIT_BLOB Signature;

		public CERT_SIGNED_CONTENT_INFO() {
			super();
		}
		
		protected List getFieldOrder() {
		    return Arrays.asList("ToBeSigned", "SignatureAlgorithm", "Signature");
		}
		/**
		 * @param ToBeSigned The content of this member depends on the encoding and decoding
		 * functions.<BR>
		 * @param SignatureAlgorithm The content of this member depends on the encoding and
		 * decoding functions.<BR>
		 * @param Signature Signature
		 */
		public CERT_SIGNED_CONTENT_INFO(CRYPT_INTEGER_BLOB ToBeSigned, CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm, CRYPT_BIT_BLOB Signature) {
		    super();
		    this.ToBeSigned = ToBeSigned;
		    this.SignatureAlgorithm = SignatureAlgorithm;
		    this.Signature = Signature;
		}

		public static class ByReference extends CERT_SIGNED_CONTENT_INFO implements Structure.ByReference {
		};

		public static class ByValue extends CERT_SIGNED_CONTENT_INFO implements Structure.ByValue {
		};
	}

	public static class CERT_KEYGEN_REQUEST_INFO extends Structure
	{
		public int dwVersion;
		
		/**
		 * An embedded CERT_PUBLIC_KEY_INFO, so the nested algorithm identifier and key blob are
		 * laid out inline.
		 */
		public CERT_PUBLIC_KEY_INFO SubjectPublicKeyInfo;
		
		/**
		 * A wide-string pointer, unlike the ANSI LPSTR fields elsewhere in these structs.
		 */
		public LPWSTR pwszChallengeString;
		
		/**
		 * The implicit super() call gives the same default initialisation as the other no-argument
		 * constructors.
		 */
		public CERT_KEYGEN_REQUEST_INFO() {
		}
		
		protected List getFieldOrder()
		{
		  return Arrays.asList(new String[] { "dwVersion", "SubjectPublicKeyInfo", "pwszChallengeString" });
		}
		
		public CERT_KEYGEN_REQUEST_INFO(int dwVersion, CERT_PUBLIC_KEY_INFO SubjectPublicKeyInfo, LPWSTR pwszChallengeString)
		{
		  super();
		  this.dwVersion = dwVersion;
		  this.SubjectPublicKeyInfo = SubjectPublicKeyInfo;
		  this.pwszChallengeString = pwszChallengeString;
		}

		public static class ByReference extends CERT_KEYGEN_REQUEST_INFO implements Structure.ByReference
		{}
		
		public static class ByValue extends CERT_KEYGEN_REQUEST_INFO implements Structure.ByValue
		{}
	}
	
	/**
	 * typedef struct CTL_ENTRY {
	 *     CRYPT_DATA_BLOB     SubjectIdentifier;
	 *     DWORD               cAttribute;
	 *     PCRYPT_ATTRIBUTE    rgAttribute;
	 * } CTL_ENTRY,  *PCTL_ENTRY;
	 */
public static class CTL_ENTRY extends Structure {

    /**
     * The C field is CRYPT_DATA_BLOB; CRYPT_INTEGER_BLOB stands in for it because the two layouts
     * match.
     */
    public CRYPT_INTEGER_BLOB SubjectIdentifier;

    public int cAttribute;

    /**
     * Points at the first of cAttribute entries. Use toArray(cAttribute) to view them all, and
     * read nothing when the count is 0.
     */
    public CRYPT_ATTRIBUTE.ByReference rgAttribute;

    public CTL_ENTRY() {
        super();
    }

    protected List getFieldOrder() {
        return Arrays.asList("SubjectIdentifier", "cAttribute", "rgAttribute");
    }

    public CTL_ENTRY(CRYPT_INTEGER_BLOB SubjectIdentifier, int cAttribute, CRYPT_ATTRIBUTE.ByReference rgAttribute) {
        super();
        this.SubjectIdentifier = SubjectIdentifier;
        this.cAttribute = cAttribute;
        this.rgAttribute = rgAttribute;
    }

    public static class ByReference extends CTL_ENTRY implements Structure.ByReference {
    };

    public static class ByValue extends CTL_ENTRY implements Structure.ByValue {
    };
}
	
	/*
	 * typedef struct CTL_INFO {
         DWORD                dwVersion;
         CTL_USAGE            SubjectUsage;
         CRYPT_DATA_BLOB      ListIdentifier;
         CRYPT_INTEGER_BLOB   SequenceNumber;
         FILETIME             ThisUpdate;
         FILETIME             NextUpdate;
         CRYPT_ALGORITHM_IDENTIFIER SubjectAlgorithm;
         DWORD                cCTLEntry;
         PCTL_ENTRY           rgCTLEntry;
         DWORD                cExtension;
         PCERT_EXTENSION      rgExtension;
     } CTL_INFO, *PCTL_INFO;
      */
    public static class CTL_INFO extends Structure {

        public int dwVersion;

        public CTL_USAGE SubjectUsage;

        /**
         * Declared CRYPT_DATA_BLOB in C and mapped with the identically laid out
         * CRYPT_INTEGER_BLOB.
         */
        public CRYPT_INTEGER_BLOB ListIdentifier;

        public CRYPT_INTEGER_BLOB SequenceNumber;

        public FILETIME ThisUpdate;

        public FILETIME NextUpdate;

        public CRYPT_ALGORITHM_IDENTIFIER SubjectAlgorithm;

        public int cCTLEntry;

        /**
         * Points at the first of cCTLEntry entries. Use toArray(cCTLEntry) to view them all.
         */
        public CTL_ENTRY.ByReference rgCTLEntry;

        public int cExtension;

        /**
         * Points at the first of cExtension entries. Use toArray(cExtension) to view them all.
         */
        public CERT_EXTENSION.ByReference rgExtension;

        /**
         * Eleven fields matching the C declaration order. Some are embedded structs (SubjectUsage,
         * the blobs, SubjectAlgorithm) and some are pointers (rgCTLEntry, rgExtension), so their
         * sizes differ.
         */
        protected List getFieldOrder() {
            return Arrays.asList("dwVersion","SubjectUsage","ListIdentifier","SequenceNumber","ThisUpdate","NextUpdate","SubjectAlgorithm","cCTLEntry","rgCTLEntry","cExtension","rgExtension");
        }

        public static class ByReference extends CTL_INFO implements Structure.ByReference {
        };

        public static class ByValue extends CTL_INFO implements Structure.ByValue {
        };
    }
	
	 /**
       * typedef struct CRYPT_TIME_STAMP_REQUEST_INFO {
       *   LPSTR               pszTimeStampAlgorithm;
       *   LPSTR               pszContentType;
       *   CRYPT_INTEGER_BLOB  Content;
       *   DWORD               cAttribute;
       *   PCRYPT_ATTRIBUTE    rgAttribute;
       * }
       *
       * CRYPT_TIME_STAMP_REQUEST_INFO;
       */
     public static class CRYPT_TIME_STAMP_REQUEST_INFO extends Structure {

         public LPSTR pszTimeStampAlgorithm;

         public LPSTR pszContentType;

         public CRYPT_INTEGER_BLOB Content;

         public int cAttribute;

         /**
          * Points at the first of cAttribute entries. Use toArray(cAttribute) to view them all.
          */
         public CRYPT_ATTRIBUTE.ByReference rgAttribute;

         public CRYPT_TIME_STAMP_REQUEST_INFO() {
             super();
         }

         protected List getFieldOrder() {
             return Arrays.asList("pszTimeStampAlgorithm", "pszContentType", "Content", "cAttribute", "rgAttribute");
         }

         public CRYPT_TIME_STAMP_REQUEST_INFO(LPSTR pszTimeStampAlgorithm, LPSTR pszContentType, CRYPT_INTEGER_BLOB Content, int cAttribute, CRYPT_ATTRIBUTE.ByReference rgAttribute) {
             super();
             this.pszTimeStampAlgorithm = pszTimeStampAlgorithm;
             this.pszContentType = pszContentType;
             this.Content = Content;
             this.cAttribute = cAttribute;
             this.rgAttribute = rgAttribute;
         }

         public static class ByReference extends CRYPT_TIME_STAMP_REQUEST_INFO implements Structure.ByReference {
         };

         public static class ByValue extends CRYPT_TIME_STAMP_REQUEST_INFO implements Structure.ByValue {
         };

    }

     /**
      * typedef struct CRYPT_ENROLLMENT_NAME_VALUE_PAIR {
      *  LPWSTR  pwszName;
      *  LPWSTR  pwszValue;
      * } CRYPT_ENROLLMENT_NAME_VALUE_PAIR,  *PCRYPT_ENROLLMENT_NAME_VALUE_PAIR;
      */
     public static class CRYPT_ENROLLMENT_NAME_VALUE_PAIR extends Structure {

         public LPWSTR pwszName;

         public LPWSTR pwszValue;

         public CRYPT_ENROLLMENT_NAME_VALUE_PAIR() {
             super();
         }

         protected List getFieldOrder() {
             return Arrays.asList("pwszName", "pwszValue");
         }

         public CRYPT_ENROLLMENT_NAME_VALUE_PAIR(LPWSTR pwszName, LPWSTR pwszValue) {
             super();
             this.pwszName = pwszName;
             this.pwszValue = pwszValue;
         }

         public static class ByReference extends CRYPT_ENROLLMENT_NAME_VALUE_PAIR implements Structure.ByReference {
         };

         public static class ByValue extends CRYPT_ENROLLMENT_NAME_VALUE_PAIR implements Structure.ByValue {
         };
     }

   /**
    * typedef struct CRYPT_CSP_PROVIDER {
    *   DWORD          dwKeySpec;
    *   LPWSTR         pwszProviderName;
    *   CRYPT_BIT_BLOB Signature;
    * } CRYPT_CSP_PROVIDER,  *PCRYPT_CSP_PROVIDER;
    */
   public static class CRYPT_CSP_PROVIDER extends Structure {

       public int dwKeySpec;

       public LPWSTR pwszProviderName;

       public CRYPT_BIT_BLOB Signature;

       public CRYPT_CSP_PROVIDER() {
           super();
       }

       protected List getFieldOrder() {
           return Arrays.asList("dwKeySpec", "pwszProviderName", "Signature");
       }

       public CRYPT_CSP_PROVIDER(int dwKeySpec, LPWSTR pwszProviderName, CRYPT_BIT_BLOB Signature) {
           super();
           this.dwKeySpec = dwKeySpec;
           this.pwszProviderName = pwszProviderName;
           this.Signature = Signature;
       }

       public static class ByReference extends CRYPT_CSP_PROVIDER implements Structure.ByReference {
       };

       public static class ByValue extends CRYPT_CSP_PROVIDER implements Structure.ByValue {
       };
   }
     
     /**
      * typedef struct CERT_PRIVATE_KEY_VALIDITY {
        FILETIME NotBefore;
        FILETIME NotAfter;
      }
      
      CERT_PRIVATE_KEY_VALIDITY, *PCERT_PRIVATE_KEY_VALIDITY;
 */
public static class CERT_PRIVATE_KEY_VALIDITY extends Structure {

    /**
     * Embedded by value, so both FILETIME values sit inline, one after the other.
     */
    public Crypt32.FILETIME NotBefore;

    public Crypt32.FILETIME NotAfter;

    public CERT_PRIVATE_KEY_VALIDITY() {
        super();
    }

    protected List getFieldOrder() {
        return Arrays.asList(new String[] { "NotBefore", "NotAfter" });
    }

    public CERT_PRIVATE_KEY_VALIDITY(Crypt32.FILETIME NotBefore, Crypt32.FILETIME NotAfter) {
        super();
        this.NotBefore = NotBefore;
        this.NotAfter = NotAfter;
    }

    public static class ByReference extends CERT_PRIVATE_KEY_VALIDITY implements Structure.ByReference {
    };

    public static class ByValue extends CERT_PRIVATE_KEY_VALIDITY implements Structure.ByValue {
    };
}
	public class CERT_ALT_NAME_ENTRY extends Structure{
		/**
		 * Each constructor fills the members of the given type and selects
		 * that type as the active one of the union.
		 */
		public static class DUMMYUNIONNAME_union extends Union {
		    /**
		     * On a read, JNA fills the structure-typed members (the two blobs and pOtherName) only
		     * when their type is the one chosen by setType. Choose the member that matches
		     * dwAltNameChoice before reading.
		     */
		    public LPSTR pszRegisteredID;
		    public CRYPT_INTEGER_BLOB IPAddress;
		    public CRYPT_INTEGER_BLOB DirectoryName;
		    public LPWSTR pwszRfc822Name;
		    public LPWSTR pwszDNSName;
		    public LPWSTR pwszURL;
		    public CERT_OTHER_NAME.ByReference pOtherName;
		
		    public DUMMYUNIONNAME_union(){
		        super();
		    }
		
		    public DUMMYUNIONNAME_union(LPSTR pszRegisteredID){
		        super();
		        this.pszRegisteredID = pszRegisteredID;
		        setType(LPSTR.class);
		    }

		    /**
		     * All union members share the same memory. setType picks the first declared member of
		     * the given class, so both blob members are assigned to make whichever one it picks
		     * carry the value.
		     */
		    public DUMMYUNIONNAME_union(CRYPT_INTEGER_BLOB DirectoryName_or_IPAddress){
		        super();
		        this.DirectoryName = DirectoryName_or_IPAddress;
		        this.IPAddress = DirectoryName_or_IPAddress;
		        setType(CRYPT_INTEGER_BLOB.class);
		    }
		
		    /**
		     * Same sharing as the blob constructor: the three wide-string members alias one
		     * address, and setType picks the first LPWSTR member, so all three are set.
		     */
		    public DUMMYUNIONNAME_union(LPWSTR pwszRfc822Name_or_pwszDNSName_or_pwszURL){
		        super();
		        this.pwszRfc822Name = pwszRfc822Name_or_pwszDNSName_or_pwszURL;
		        this.pwszDNSName = pwszRfc822Name_or_pwszDNSName_or_pwszURL;
		        this.pwszURL = pwszRfc822Name_or_pwszDNSName_or_pwszURL;
		        setType(LPWSTR.class);
		    }
		
		    /**
		     * The referenced CERT_OTHER_NAME is stored as a pointer, so its memory has to stay
		     * reachable for as long as native code uses this entry.
		     */
		    public DUMMYUNIONNAME_union(CERT_OTHER_NAME.ByReference pOtherName){
		        super();
		        this.pOtherName = pOtherName;
		        setType(CERT_OTHER_NAME.ByReference.class);
		    }
		    public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference{
		
		    };
		    public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue{
		
		    };
		}

		/**
		 * Tells native code which union member is valid. It must agree with the type chosen in
		 * DUMMYUNIONNAME, because JNA writes only the chosen member to native memory.
		 */
		public int dwAltNameChoice;
	    public DUMMYUNIONNAME_union DUMMYUNIONNAME;
	
	    public CERT_ALT_NAME_ENTRY(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("dwAltNameChoice", "DUMMYUNIONNAME");
	    }
	
	    public CERT_ALT_NAME_ENTRY(int dwAltNameChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME){
	        super();
	        this.dwAltNameChoice = dwAltNameChoice;
	        this.DUMMYUNIONNAME = DUMMYUNIONNAME;
	    }
	    public static class ByReference extends CERT_ALT_NAME_ENTRY implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_ALT_NAME_ENTRY implements Structure.ByValue{
	
	    };
	}

    public static class CERT_ALT_NAME_INFO extends Structure {
        public CERT_ALT_NAME_INFO() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("cAltEntry", "rgAltEntry");
        }
        public CERT_ALT_NAME_INFO(int cAltEntry, CERT_ALT_NAME_ENTRY.ByReference rgAltEntry) {
            super();
            this.cAltEntry = cAltEntry;
            this.rgAltEntry = rgAltEntry;
        }
        public static class ByReference extends CERT_ALT_NAME_INFO implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_ALT_NAME_INFO implements com.sun.jna.Structure.ByValue {
        }
        public int cAltEntry;
        /**
         * A ByReference field is a pointer, not an inline copy, and JNA maps only the first entry
         * behind it. The other entries are reached with toArray(cAltEntry). When cAltEntry is 0
         * the pointer is not to be followed.
         */
        public CERT_ALT_NAME_ENTRY.ByReference rgAltEntry;
    }
	
	public class CERT_BASIC_CONSTRAINTS_INFO extends Structure{
	    public CRYPT_BIT_BLOB SubjectType;
	    /**
	     * JNA maps a Java boolean to a 4-byte int by default, which matches the Windows BOOL. A
	     * smaller type here would shift every field after it.
	     */
	    public boolean fPathLenConstraint;
	    /**
	     * Meaningful only when fPathLenConstraint is true.
	     */
	    public int dwPathLenConstraint;
	    public int cSubtreesConstraint;
	    public CRYPT_INTEGER_BLOB rgSubtreesConstraint;
	
	    public CERT_BASIC_CONSTRAINTS_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("SubjectType", "fPathLenConstraint", "dwPathLenConstraint", "cSubtreesConstraint", "rgSubtreesConstraint");
	    }
	
	    public CERT_BASIC_CONSTRAINTS_INFO(CRYPT_BIT_BLOB SubjectType, boolean fPathLenConstraint, int dwPathLenConstraint, int cSubtreesConstraint, CRYPT_INTEGER_BLOB rgSubtreesConstraint){
	        super();
	        this.SubjectType = SubjectType;
	        this.fPathLenConstraint = fPathLenConstraint;
	        this.dwPathLenConstraint = dwPathLenConstraint;
	        this.cSubtreesConstraint = cSubtreesConstraint;
	        this.rgSubtreesConstraint = rgSubtreesConstraint;
	    }
	    public static class ByReference extends CERT_BASIC_CONSTRAINTS_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_BASIC_CONSTRAINTS_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_BASIC_CONSTRAINTS2_INFO extends Structure{
	    public boolean fCA;
	    public boolean fPathLenConstraint;
	    public int dwPathLenConstraint;
	
	    public CERT_BASIC_CONSTRAINTS2_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("fCA", "fPathLenConstraint", "dwPathLenConstraint");
	    }
	
	    public CERT_BASIC_CONSTRAINTS2_INFO(boolean fCA, boolean fPathLenConstraint, int dwPathLenConstraint){
	        super();
	        this.fCA = fCA;
	        this.fPathLenConstraint = fPathLenConstraint;
	        this.dwPathLenConstraint = dwPathLenConstraint;
	    }
	    public static class ByReference extends CERT_BASIC_CONSTRAINTS2_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_BASIC_CONSTRAINTS2_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_QUALIFIER_INFO extends Structure{
	    public LPSTR pszPolicyQualifierId;
	    public CRYPT_INTEGER_BLOB Qualifier;
	
	    public CERT_POLICY_QUALIFIER_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszPolicyQualifierId", "Qualifier");
	    }
	
	    public CERT_POLICY_QUALIFIER_INFO(LPSTR pszPolicyQualifierId, CRYPT_INTEGER_BLOB Qualifier){
	        super();
	        this.pszPolicyQualifierId = pszPolicyQualifierId;
	        this.Qualifier = Qualifier;
	    }
	    public static class ByReference extends CERT_POLICY_QUALIFIER_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_QUALIFIER_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_INFO extends Structure{
	    public LPSTR pszPolicyIdentifier;
	    public int cPolicyQualifier;
	    /**
	     * Same count-plus-pointer pairing as rgAltEntry: cPolicyQualifier entries, read with
	     * toArray(cPolicyQualifier).
	     */
	    public CERT_POLICY_QUALIFIER_INFO.ByReference rgPolicyQualifier;
	
	    public CERT_POLICY_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszPolicyIdentifier", "cPolicyQualifier", "rgPolicyQualifier");
	    }
	
	    public CERT_POLICY_INFO(LPSTR pszPolicyIdentifier, int cPolicyQualifier, CERT_POLICY_QUALIFIER_INFO.ByReference rgPolicyQualifier){
	        super();
	        this.pszPolicyIdentifier = pszPolicyIdentifier;
	        this.cPolicyQualifier = cPolicyQualifier;
	        this.rgPolicyQualifier = rgPolicyQualifier;
	    }
	    public static class ByReference extends CERT_POLICY_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICIES_INFO extends Structure{
	    public int cPolicyInfo;
	    /**
	     * Same pairing: read the cPolicyInfo entries with rgPolicyInfo.toArray(cPolicyInfo).
	     */
	    public CERT_POLICY_INFO.ByReference rgPolicyInfo;
	
	    public CERT_POLICIES_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("cPolicyInfo", "rgPolicyInfo");
	    }
	
	    public CERT_POLICIES_INFO(int cPolicyInfo, CERT_POLICY_INFO.ByReference rgPolicyInfo){
	        super();
	        this.cPolicyInfo = cPolicyInfo;
	        this.rgPolicyInfo = rgPolicyInfo;
	    }
	    public static class ByReference extends CERT_POLICIES_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICIES_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_QUALIFIER_NOTICE_REFERENCE extends Structure{
	    public LPSTR pszOrganization;
	    public int cNoticeNumbers;
	    /**
	     * Points to cNoticeNumbers ints, not to one. Read them with
	     * rgNoticeNumbers.getPointer().getIntArray(0, cNoticeNumbers).
	     */
	    public IntByReference rgNoticeNumbers;
	
	    public CERT_POLICY_QUALIFIER_NOTICE_REFERENCE(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszOrganization", "cNoticeNumbers", "rgNoticeNumbers");
	    }
	
	    public CERT_POLICY_QUALIFIER_NOTICE_REFERENCE(LPSTR pszOrganization, int cNoticeNumbers, IntByReference rgNoticeNumbers){
	        super();
	        this.pszOrganization = pszOrganization;
	        this.cNoticeNumbers = cNoticeNumbers;
	        this.rgNoticeNumbers = rgNoticeNumbers;
	    }
	    public static class ByReference extends CERT_POLICY_QUALIFIER_NOTICE_REFERENCE implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_QUALIFIER_NOTICE_REFERENCE implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_QUALIFIER_USER_NOTICE extends Structure{
	    /**
	     * Holds a pointer. After a read, a null native pointer leaves this field null.
	     */
	    public CERT_POLICY_QUALIFIER_NOTICE_REFERENCE.ByReference pNoticeReference;
	    public LPWSTR pszDisplayText;
	
	    public CERT_POLICY_QUALIFIER_USER_NOTICE(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pNoticeReference", "pszDisplayText");
	    }
	
	    public CERT_POLICY_QUALIFIER_USER_NOTICE(CERT_POLICY_QUALIFIER_NOTICE_REFERENCE.ByReference pNoticeReference, LPWSTR pszDisplayText){
	        super();
	        this.pNoticeReference = pNoticeReference;
	        this.pszDisplayText = pszDisplayText;
	    }
	    public static class ByReference extends CERT_POLICY_QUALIFIER_USER_NOTICE implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_QUALIFIER_USER_NOTICE implements Structure.ByValue{
	
	    };
	}
	
	public class CPS_URLS extends Structure{
	    public LPWSTR pszURL;
	    public CRYPT_ALGORITHM_IDENTIFIER.ByReference pAlgorithm;
	    /**
	     * Embedded inline as a full blob, unlike pAlgorithm, which is stored as a pointer.
	     */
	    public CRYPT_INTEGER_BLOB pDigest;
	
	    public CPS_URLS(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszURL", "pAlgorithm", "pDigest");
	    }
	
	    public CPS_URLS(LPWSTR pszURL, CRYPT_ALGORITHM_IDENTIFIER.ByReference pAlgorithm, CRYPT_INTEGER_BLOB pDigest){
	        super();
	        this.pszURL = pszURL;
	        this.pAlgorithm = pAlgorithm;
	        this.pDigest = pDigest;
	    }
	    public static class ByReference extends CPS_URLS implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CPS_URLS implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY95_QUALIFIER1 extends Structure{
	    public LPWSTR pszPracticesReference;
	    public LPSTR pszNoticeIdentifier;
	    public LPSTR pszNSINoticeIdentifier;
	    public int cCPSURLs;
	    public CPS_URLS.ByReference rgCPSURLs;
	
	    public CERT_POLICY95_QUALIFIER1(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszPracticesReference", "pszNoticeIdentifier", "pszNSINoticeIdentifier", "cCPSURLs", "rgCPSURLs");
	    }
	
	    public CERT_POLICY95_QUALIFIER1(LPWSTR pszPracticesReference, LPSTR pszNoticeIdentifier, LPSTR pszNSINoticeIdentifier, int cCPSURLs, CPS_URLS.ByReference rgCPSURLs){
	        super();
	        this.pszPracticesReference = pszPracticesReference;
	        this.pszNoticeIdentifier = pszNoticeIdentifier;
	        this.pszNSINoticeIdentifier = pszNSINoticeIdentifier;
	        this.cCPSURLs = cCPSURLs;
	        this.rgCPSURLs = rgCPSURLs;
	    }
	    public static class ByReference extends CERT_POLICY95_QUALIFIER1 implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY95_QUALIFIER1 implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_MAPPING extends Structure{
	    public LPSTR pszIssuerDomainPolicy;
	    public LPSTR pszSubjectDomainPolicy;
	
	    public CERT_POLICY_MAPPING(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszIssuerDomainPolicy", "pszSubjectDomainPolicy");
	    }
	
	    public CERT_POLICY_MAPPING(LPSTR pszIssuerDomainPolicy, LPSTR pszSubjectDomainPolicy){
	        super();
	        this.pszIssuerDomainPolicy = pszIssuerDomainPolicy;
	        this.pszSubjectDomainPolicy = pszSubjectDomainPolicy;
	    }
	    public static class ByReference extends CERT_POLICY_MAPPING implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_MAPPING implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_MAPPINGS_INFO extends Structure{
	    public int cPolicyMapping;
	    /**
	     * Same pairing: read the cPolicyMapping entries with
	     * rgPolicyMapping.toArray(cPolicyMapping).
	     */
	    public CERT_POLICY_MAPPING.ByReference rgPolicyMapping;
	
	    public CERT_POLICY_MAPPINGS_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("cPolicyMapping", "rgPolicyMapping");
	    }
	
	    public CERT_POLICY_MAPPINGS_INFO(int cPolicyMapping, CERT_POLICY_MAPPING.ByReference rgPolicyMapping){
	        super();
	        this.cPolicyMapping = cPolicyMapping;
	        this.rgPolicyMapping = rgPolicyMapping;
	    }
	    public static class ByReference extends CERT_POLICY_MAPPINGS_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_MAPPINGS_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_CONSTRAINTS_INFO extends Structure{
	    /**
	     * Mapped as a 4-byte int, like every boolean field in these structures.
	     */
	    public boolean fRequireExplicitPolicy;
	    public int dwRequireExplicitPolicySkipCerts;
	    public boolean fInhibitPolicyMapping;
	    public int dwInhibitPolicyMappingSkipCerts;
	
	    public CERT_POLICY_CONSTRAINTS_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("fRequireExplicitPolicy", "dwRequireExplicitPolicySkipCerts", "fInhibitPolicyMapping", "dwInhibitPolicyMappingSkipCerts");
	    }
	
	    public CERT_POLICY_CONSTRAINTS_INFO(boolean fRequireExplicitPolicy, int dwRequireExplicitPolicySkipCerts, boolean fInhibitPolicyMapping, int dwInhibitPolicyMappingSkipCerts){
	        super();
	        this.fRequireExplicitPolicy = fRequireExplicitPolicy;
	        this.dwRequireExplicitPolicySkipCerts = dwRequireExplicitPolicySkipCerts;
	        this.fInhibitPolicyMapping = fInhibitPolicyMapping;
	        this.dwInhibitPolicyMappingSkipCerts = dwInhibitPolicyMappingSkipCerts;
	    }
	    public static class ByReference extends CERT_POLICY_CONSTRAINTS_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_CONSTRAINTS_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CRYPT_CONTENT_INFO_SEQUENCE_OF_ANY extends Structure{
	    public LPSTR pszObjId;
	    public int cValue;
	    /**
	     * Same pairing: read the cValue blobs with rgValue.toArray(cValue).
	     */
	    public CRYPT_INTEGER_BLOB.ByReference rgValue;
	
	    public CRYPT_CONTENT_INFO_SEQUENCE_OF_ANY(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszObjId", "cValue", "rgValue");
	    }
	
	    public CRYPT_CONTENT_INFO_SEQUENCE_OF_ANY(LPSTR pszObjId, int cValue, CRYPT_INTEGER_BLOB.ByReference rgValue){
	        super();
	        this.pszObjId = pszObjId;
	        this.cValue = cValue;
	        this.rgValue = rgValue;
	    }
	    public static class ByReference extends CRYPT_CONTENT_INFO_SEQUENCE_OF_ANY implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CRYPT_CONTENT_INFO_SEQUENCE_OF_ANY implements Structure.ByValue{
	
	    };
	}
	
	public class CRYPT_CONTENT_INFO extends Structure{
	    public LPSTR pszObjId;
	    public CRYPT_INTEGER_BLOB Content;
	
	    public CRYPT_CONTENT_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszObjId", "Content");
	    }
	
	    public CRYPT_CONTENT_INFO(LPSTR pszObjId, CRYPT_INTEGER_BLOB Content){
	        super();
	        this.pszObjId = pszObjId;
	        this.Content = Content;
	    }
	    public static class ByReference extends CRYPT_CONTENT_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CRYPT_CONTENT_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CRYPT_SEQUENCE_OF_ANY extends Structure{
	    public int cValue;
	    /**
	     * Same pairing: read the cValue blobs with rgValue.toArray(cValue).
	     */
	    public CRYPT_INTEGER_BLOB.ByReference rgValue;
	    public CRYPT_SEQUENCE_OF_ANY(){
	        super();
	    }
	    protected List getFieldOrder(){
	        return Arrays.asList("cValue", "rgValue");
	    }
	    public CRYPT_SEQUENCE_OF_ANY(int cValue, CRYPT_INTEGER_BLOB.ByReference rgValue){
	        super();
	        this.cValue = cValue;
	        this.rgValue = rgValue;
	    }
	    public static class ByReference extends CRYPT_SEQUENCE_OF_ANY implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CRYPT_SEQUENCE_OF_ANY implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_AUTHORITY_KEY_ID2_INFO extends Structure{
	    public CRYPT_INTEGER_BLOB KeyId;
	    /**
	     * Embedded by value: the issuer's entry count and entry pointer sit inline between the two
	     * blobs.
	     */
	    public CERT_ALT_NAME_INFO AuthorityCertIssuer;
	    public CRYPT_INTEGER_BLOB AuthorityCertSerialNumber;
	
	    public CERT_AUTHORITY_KEY_ID2_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("KeyId", "AuthorityCertIssuer", "AuthorityCertSerialNumber");
	    }
	
	    public CERT_AUTHORITY_KEY_ID2_INFO(CRYPT_INTEGER_BLOB KeyId, CERT_ALT_NAME_INFO AuthorityCertIssuer, CRYPT_INTEGER_BLOB AuthorityCertSerialNumber){
	        super();
	        this.KeyId = KeyId;
	        this.AuthorityCertIssuer = AuthorityCertIssuer;
	        this.AuthorityCertSerialNumber = AuthorityCertSerialNumber;
	    }
	    public static class ByReference extends CERT_AUTHORITY_KEY_ID2_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_AUTHORITY_KEY_ID2_INFO implements Structure.ByValue{
	
	    };
	}

    public static class CERT_ACCESS_DESCRIPTION extends Structure {
        public CERT_ACCESS_DESCRIPTION() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("pszAccessMethod", "AccessLocation");
        }
        public CERT_ACCESS_DESCRIPTION(LPSTR pszAccessMethod, CERT_ALT_NAME_ENTRY AccessLocation) {
            super();
            this.pszAccessMethod = pszAccessMethod;
            this.AccessLocation = AccessLocation;
        }
        public static class ByReference extends CERT_ACCESS_DESCRIPTION implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_ACCESS_DESCRIPTION implements com.sun.jna.Structure.ByValue {
        }
        public LPSTR pszAccessMethod;
        /**
         * A plain Structure field is embedded inline, so the whole CERT_ALT_NAME_ENTRY occupies
         * space inside this structure. By contrast, a ByReference field would take only a
         * pointer's width.
         */
        public CERT_ALT_NAME_ENTRY AccessLocation;
    }

    public static class CERT_AUTHORITY_INFO_ACCESS extends Structure {
        public CERT_AUTHORITY_INFO_ACCESS() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("cAccDescr", "rgAccDescr");
        }
        public CERT_AUTHORITY_INFO_ACCESS(int cAccDescr, CERT_ACCESS_DESCRIPTION.ByReference rgAccDescr) {
            super();
            this.cAccDescr = cAccDescr;
            this.rgAccDescr = rgAccDescr;
        }
        public static class ByReference extends CERT_AUTHORITY_INFO_ACCESS implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_AUTHORITY_INFO_ACCESS implements com.sun.jna.Structure.ByValue {
        }
        public int cAccDescr;
        /**
         * Points to the first of cAccDescr descriptions; read them all with toArray(cAccDescr).
         */
        public CERT_ACCESS_DESCRIPTION.ByReference rgAccDescr;
    }

    public static class CRL_DIST_POINT_NAME extends Structure {
        public CRL_DIST_POINT_NAME() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("dwDistPointNameChoice", "DUMMYUNIONNAME");
        }
        public CRL_DIST_POINT_NAME(int dwDistPointNameChoice, CRL_DIST_POINT_NAME.DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            super();
            this.dwDistPointNameChoice = dwDistPointNameChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }
        public static class ByReference extends CRL_DIST_POINT_NAME implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRL_DIST_POINT_NAME implements com.sun.jna.Structure.ByValue {
        }
        /**
         * dwDistPointNameChoice says which union member holds data. Only FullName is mapped here,
         * so DUMMYUNIONNAME is meaningful only when the choice selects the full name.
         */
        public int dwDistPointNameChoice;
        public CRL_DIST_POINT_NAME.DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public static class DUMMYUNIONNAME_union extends Union {
            public DUMMYUNIONNAME_union() {
                super();
            }
            public DUMMYUNIONNAME_union(CERT_ALT_NAME_INFO FullName) {
                super();
                this.FullName = FullName;
                // setType makes FullName the active member, so it is the one JNA writes to native
                // memory. A union built with the no-argument constructor has no member chosen yet.
                setType(CERT_ALT_NAME_INFO.class);
            }
            public static class ByReference extends DUMMYUNIONNAME_union implements com.sun.jna.Structure.ByReference {
            }
            public static class ByValue extends DUMMYUNIONNAME_union implements com.sun.jna.Structure.ByValue {
            }
            public CERT_ALT_NAME_INFO FullName;
        }
    }
    
    public static class CRL_DIST_POINT extends Structure {
        public CRL_DIST_POINT() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("DistPointName", "ReasonFlags", "CRLIssuer");
        }
        public CRL_DIST_POINT(CRL_DIST_POINT_NAME DistPointName, CRYPT_BIT_BLOB ReasonFlags, CERT_ALT_NAME_INFO CRLIssuer) {
            super();
            this.DistPointName = DistPointName;
            this.ReasonFlags = ReasonFlags;
            this.CRLIssuer = CRLIssuer;
        }
        public static class ByReference extends CRL_DIST_POINT implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRL_DIST_POINT implements com.sun.jna.Structure.ByValue {
        }
        /**
         * All three members are embedded inline, so their sizes add up to this structure's size.
         * That is also the stride toArray uses when walking rgDistPoint.
         */
        public CRL_DIST_POINT_NAME DistPointName;
        public CRYPT_BIT_BLOB ReasonFlags;
        public CERT_ALT_NAME_INFO CRLIssuer;
    }
    
    public static class CRL_DIST_POINTS_INFO extends Structure {
        public CRL_DIST_POINTS_INFO() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("cDistPoint", "rgDistPoint");
        }
        public CRL_DIST_POINTS_INFO(int cDistPoint, CRL_DIST_POINT.ByReference rgDistPoint) {
            super();
            this.cDistPoint = cDistPoint;
            this.rgDistPoint = rgDistPoint;
        }
        public static class ByReference extends CRL_DIST_POINTS_INFO implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRL_DIST_POINTS_INFO implements com.sun.jna.Structure.ByValue {
        }
        public int cDistPoint;
        /**
         * Points to the first of cDistPoint entries; each entry embeds its name, reason flags and
         * issuer inline.
         */
        public CRL_DIST_POINT.ByReference rgDistPoint;
    }
 
    public static class CROSS_CERT_DIST_POINTS_INFO extends Structure {
        public CROSS_CERT_DIST_POINTS_INFO() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("dwSyncDeltaTime", "cDistPoint", "rgDistPoint");
        }
        public CROSS_CERT_DIST_POINTS_INFO(int dwSyncDeltaTime, int cDistPoint, CERT_ALT_NAME_INFO.ByReference rgDistPoint) {
            super();
            this.dwSyncDeltaTime = dwSyncDeltaTime;
            this.cDistPoint = cDistPoint;
            this.rgDistPoint = rgDistPoint;
        }
        public static class ByReference extends CROSS_CERT_DIST_POINTS_INFO implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CROSS_CERT_DIST_POINTS_INFO implements com.sun.jna.Structure.ByValue {
        }
        public int dwSyncDeltaTime;
        public int cDistPoint;
        /**
         * Points to the first of cDistPoint CERT_ALT_NAME_INFO entries, each of which holds its
         * own count and pointer.
         */
        public CERT_ALT_NAME_INFO.ByReference rgDistPoint;
    }

    public static class CERT_PAIR extends Structure {
        public CERT_PAIR() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("Forward", "Reverse");
        }
        public CERT_PAIR(CRYPT_INTEGER_BLOB Forward, CRYPT_INTEGER_BLOB Reverse) {
            super();
            this.Forward = Forward;
            this.Reverse = Reverse;
        }
        public static class ByReference extends CERT_PAIR implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_PAIR implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_INTEGER_BLOB Forward;
        public CRYPT_INTEGER_BLOB Reverse;
    }

    public static class CRL_ISSUING_DIST_POINT extends Structure {
        public CRL_ISSUING_DIST_POINT() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("DistPointName", "fOnlyContainsUserCerts", "fOnlyContainsCACerts", "OnlySomeReasonFlags", "fIndirectCRL");
        }
        public CRL_ISSUING_DIST_POINT(CRL_DIST_POINT_NAME DistPointName, boolean fOnlyContainsUserCerts, boolean fOnlyContainsCACerts, CRYPT_BIT_BLOB OnlySomeReasonFlags, boolean fIndirectCRL) {
            super();
            this.DistPointName = DistPointName;
            this.fOnlyContainsUserCerts = fOnlyContainsUserCerts;
            this.fOnlyContainsCACerts = fOnlyContainsCACerts;
            this.OnlySomeReasonFlags = OnlySomeReasonFlags;
            this.fIndirectCRL = fIndirectCRL;
        }
        public static class ByReference extends CRL_ISSUING_DIST_POINT implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRL_ISSUING_DIST_POINT implements com.sun.jna.Structure.ByValue {
        }
        public CRL_DIST_POINT_NAME DistPointName;
        /**
         * JNA maps a Java boolean to a 32-bit native int, so each flag takes 4 bytes. Changing the
         * type to byte would shift OnlySomeReasonFlags and fIndirectCRL.
         */
        public boolean fOnlyContainsUserCerts;
        public boolean fOnlyContainsCACerts;
        public CRYPT_BIT_BLOB OnlySomeReasonFlags;
        public boolean fIndirectCRL;
    }
    
    public static class CERT_GENERAL_SUBTREE extends Structure {
        public CERT_GENERAL_SUBTREE() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("Base", "dwMinimum", "fMaximum", "dwMaximum");
        }
        public CERT_GENERAL_SUBTREE(CERT_ALT_NAME_ENTRY Base, int dwMinimum, boolean fMaximum, int dwMaximum) {
            super();
            this.Base = Base;
            this.dwMinimum = dwMinimum;
            this.fMaximum = fMaximum;
            this.dwMaximum = dwMaximum;
        }
        public static class ByReference extends CERT_GENERAL_SUBTREE implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_GENERAL_SUBTREE implements com.sun.jna.Structure.ByValue {
        }
        public CERT_ALT_NAME_ENTRY Base;
        public int dwMinimum;
        /**
         * fMaximum tells whether dwMaximum carries a value; when it is false, dwMaximum is to be
         * ignored.
         */
        public boolean fMaximum;
        public int dwMaximum;
    }

    public static class CERT_NAME_CONSTRAINTS_INFO extends Structure {
        public CERT_NAME_CONSTRAINTS_INFO() {
            super();
        }
        protected List getFieldOrder() {
            // Each count describes the pointer right after it. The permitted and excluded lists
            // are separate and may have different lengths, including 0.
            return Arrays.asList("cPermittedSubtree", "rgPermittedSubtree", "cExcludedSubtree", "rgExcludedSubtree");
        }
        public CERT_NAME_CONSTRAINTS_INFO(int cPermittedSubtree, CERT_GENERAL_SUBTREE.ByReference rgPermittedSubtree, int cExcludedSubtree, CERT_GENERAL_SUBTREE.ByReference rgExcludedSubtree) {
            super();
            this.cPermittedSubtree = cPermittedSubtree;
            this.rgPermittedSubtree = rgPermittedSubtree;
            this.cExcludedSubtree = cExcludedSubtree;
            this.rgExcludedSubtree = rgExcludedSubtree;
        }
        public static class ByReference extends CERT_NAME_CONSTRAINTS_INFO implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_NAME_CONSTRAINTS_INFO implements com.sun.jna.Structure.ByValue {
        }
        public int cPermittedSubtree;
        public CERT_GENERAL_SUBTREE.ByReference rgPermittedSubtree;
        public int cExcludedSubtree;
        public CERT_GENERAL_SUBTREE.ByReference rgExcludedSubtree;
    }
    
    public static class CERT_DSS_PARAMETERS extends Structure {
        public CERT_DSS_PARAMETERS() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("p", "q", "g");
        }
        public CERT_DSS_PARAMETERS(CRYPT_INTEGER_BLOB p, CRYPT_INTEGER_BLOB q, CRYPT_INTEGER_BLOB g) {
            super();
            this.p = p;
            this.q = q;
            this.g = g;
        }
        public static class ByReference extends CERT_DSS_PARAMETERS implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_DSS_PARAMETERS implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_INTEGER_BLOB p;
        public CRYPT_INTEGER_BLOB q;
        public CRYPT_INTEGER_BLOB g;
    }
    
    public static class CERT_DH_PARAMETERS extends Structure {
        public CERT_DH_PARAMETERS() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("p", "g");
        }
        public CERT_DH_PARAMETERS(CRYPT_INTEGER_BLOB p, CRYPT_INTEGER_BLOB g) {
            super();
            this.p = p;
            this.g = g;
        }
        public static class ByReference extends CERT_DH_PARAMETERS implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_DH_PARAMETERS implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_INTEGER_BLOB p;
        public CRYPT_INTEGER_BLOB g;
    }

    public static class CERT_ECC_SIGNATURE extends Structure {
        public CERT_ECC_SIGNATURE() {
            super();
        }
        protected List getFieldOrder() {  
            return Arrays.asList("r", "s");
        }
        public CERT_ECC_SIGNATURE(CRYPT_INTEGER_BLOB r, CRYPT_INTEGER_BLOB s) {
            super();
            this.r = r;
            this.s = s;
        }
        public static class ByReference extends CERT_ECC_SIGNATURE implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_ECC_SIGNATURE implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_INTEGER_BLOB r;
        public CRYPT_INTEGER_BLOB s;
    }

    public static class CERT_X942_DH_VALIDATION_PARAMS extends Structure {
        public CERT_X942_DH_VALIDATION_PARAMS() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("seed", "pgenCounter");
        }
        public CERT_X942_DH_VALIDATION_PARAMS(CRYPT_BIT_BLOB seed, int pgenCounter) {
            super();
            this.seed = seed;
            this.pgenCounter = pgenCounter;
        }
        public static class ByReference extends CERT_X942_DH_VALIDATION_PARAMS implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_X942_DH_VALIDATION_PARAMS implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_BIT_BLOB seed;
        public int pgenCounter;
    }
    
    /**
     * The four integer blobs are embedded inline, while the validation parameters sit behind a
     * pointer.
     */
    public static class CERT_X942_DH_PARAMETERS extends Structure {
        public CERT_X942_DH_PARAMETERS() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("p", "g", "q", "j", "pValidationParams");
        }
        public CERT_X942_DH_PARAMETERS(CRYPT_INTEGER_BLOB p, CRYPT_INTEGER_BLOB g, CRYPT_INTEGER_BLOB q, CRYPT_INTEGER_BLOB j, CERT_X942_DH_VALIDATION_PARAMS.ByReference pValidationParams) {
            super();
            this.p = p;
            this.g = g;
            this.q = q;
            this.j = j;
            this.pValidationParams = pValidationParams;
        }
        public static class ByReference extends CERT_X942_DH_PARAMETERS implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_X942_DH_PARAMETERS implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_INTEGER_BLOB p;
        public CRYPT_INTEGER_BLOB g;
        public CRYPT_INTEGER_BLOB q;
        public CRYPT_INTEGER_BLOB j;
        public CERT_X942_DH_VALIDATION_PARAMS.ByReference pValidationParams;
    }

    public static class CRYPT_X942_OTHER_INFO extends Structure {
        public CRYPT_X942_OTHER_INFO() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("pszContentEncryptionObjId", "rgbCounter", "rgbKeyLength", "PubInfo");
        }
        /**
         * @param rgbCounter Array[4 bytes long]<br>
         * @param rgbKeyLength Array[4 bytes long]<br>
         */
        public CRYPT_X942_OTHER_INFO(LPSTR pszContentEncryptionObjId, byte rgbCounter[], byte rgbKeyLength[], CRYPT_INTEGER_BLOB PubInfo) {
            super();
            this.pszContentEncryptionObjId = pszContentEncryptionObjId;
            // JNA sizes an inline array from the length of the array the field holds when the
            // layout is computed, so an array of another length would shift every later field. new
            // byte[3] is rejected here; only exactly 4 bytes is accepted.
            if ((rgbCounter.length != this.rgbCounter.length)) 
                throw new IllegalArgumentException("Wrong array size !");
            this.rgbCounter = rgbCounter;
            // Same rule as rgbCounter: rgbKeyLength must be exactly 4 bytes, or PubInfo would land
            // at the wrong offset.
            if ((rgbKeyLength.length != this.rgbKeyLength.length)) 
                throw new IllegalArgumentException("Wrong array size !");
            this.rgbKeyLength = rgbKeyLength;
            this.PubInfo = PubInfo;
        }
        public static class ByReference extends CRYPT_X942_OTHER_INFO implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRYPT_X942_OTHER_INFO implements com.sun.jna.Structure.ByValue {
        }
        public LPSTR pszContentEncryptionObjId;
        /** C type : BYTE[4] */
        public byte rgbCounter[] = new byte[4];
        /** C type : BYTE[4] */
        public byte rgbKeyLength[] = new byte[4];
        public CRYPT_INTEGER_BLOB PubInfo;
    }
    
    public static class CRYPT_ECC_CMS_SHARED_INFO extends Structure {
        public CRYPT_ECC_CMS_SHARED_INFO() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("Algorithm", "EntityUInfo", "rgbSuppPubInfo");
        }
        /**
         * @param rgbSuppPubInfo Array[4 bytes long]<br>
         */
        public CRYPT_ECC_CMS_SHARED_INFO(CRYPT_ALGORITHM_IDENTIFIER Algorithm, CRYPT_INTEGER_BLOB EntityUInfo, byte rgbSuppPubInfo[]) {
            super();
            this.Algorithm = Algorithm;
            this.EntityUInfo = EntityUInfo;
            // rgbSuppPubInfo must be exactly 4 bytes; any other length changes the size JNA
            // computes for this structure.
            if ((rgbSuppPubInfo.length != this.rgbSuppPubInfo.length)) 
                throw new IllegalArgumentException("Wrong array size !");
            this.rgbSuppPubInfo = rgbSuppPubInfo;
        }
        public static class ByReference extends CRYPT_ECC_CMS_SHARED_INFO implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRYPT_ECC_CMS_SHARED_INFO implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_ALGORITHM_IDENTIFIER Algorithm;
        public CRYPT_INTEGER_BLOB EntityUInfo;
        /** C type : BYTE[4] */
        public byte rgbSuppPubInfo[] = new byte[4];
    }
 
    public static class CRYPT_RC2_CBC_PARAMETERS extends Structure {
        public CRYPT_RC2_CBC_PARAMETERS() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("dwVersion", "fIV", "rgbIV");
        }
        /**
         * @param rgbIV Array[8 bytes long]<br>
         */
        public CRYPT_RC2_CBC_PARAMETERS(int dwVersion, boolean fIV, byte rgbIV[]) {
            super();
            this.dwVersion = dwVersion;
            this.fIV = fIV;
            // rgbIV must be exactly 8 bytes, matching the BYTE[8] it maps.
            if ((rgbIV.length != this.rgbIV.length)) 
                throw new IllegalArgumentException("Wrong array size !");
            this.rgbIV = rgbIV;
        }
        public static class ByReference extends CRYPT_RC2_CBC_PARAMETERS implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRYPT_RC2_CBC_PARAMETERS implements com.sun.jna.Structure.ByValue {
        }
        public int dwVersion;
        public boolean fIV;
        /** C type : BYTE[8] */
        public byte rgbIV[] = new byte[8];
    }
 
    public static class CRYPT_SMIME_CAPABILITY extends Structure {
        public CRYPT_SMIME_CAPABILITY() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "Parameters");
        }
        public CRYPT_SMIME_CAPABILITY(LPSTR pszObjId, CRYPT_INTEGER_BLOB Parameters) {
            super();
            this.pszObjId = pszObjId;
            this.Parameters = Parameters;
        }
        public static class ByReference extends CRYPT_SMIME_CAPABILITY implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRYPT_SMIME_CAPABILITY implements com.sun.jna.Structure.ByValue {
        }
        public LPSTR pszObjId;
        public CRYPT_INTEGER_BLOB Parameters;
    }

    public static class CRYPT_SMIME_CAPABILITIES extends Structure {
        public CRYPT_SMIME_CAPABILITIES() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("cCapability", "rgCapability");
        }
        public CRYPT_SMIME_CAPABILITIES(int cCapability, CRYPT_SMIME_CAPABILITY.ByReference rgCapability) {
            super();
            this.cCapability = cCapability;
            this.rgCapability = rgCapability;
        }
        public static class ByReference extends CRYPT_SMIME_CAPABILITIES implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRYPT_SMIME_CAPABILITIES implements com.sun.jna.Structure.ByValue {
        }
        public int cCapability;
        /**
         * Points to the first of cCapability entries; read them with toArray(cCapability).
         */
        public CRYPT_SMIME_CAPABILITY.ByReference rgCapability;
    }

    /**
     * Represents a QCStatement, as defined in the X.509 PKI Qualified Certificates specification.
     */
    class CERT_QC_STATEMENT extends Structure {

        public LPSTR pszStatementId;
        public CRYPT_INTEGER_BLOB StatementInfo;

        public CERT_QC_STATEMENT() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("pszStatementId", "StatementInfo");
        }

        public CERT_QC_STATEMENT(LPSTR pszStatementId, CRYPT_INTEGER_BLOB StatementInfo) {
            this.pszStatementId = pszStatementId;
            this.StatementInfo = StatementInfo;
        }

        public static class ByReference extends CERT_QC_STATEMENT implements Structure.ByReference {

        }

        public static class ByValue extends CERT_QC_STATEMENT implements Structure.ByValue {

        }
    }

    class CERT_QC_STATEMENTS_EXT_INFO extends Structure {

        public int cStatement;
        /**
         * Same count/array rule: cStatement contiguous statements start at rgStatement, built with
         * toArray on the first element.
         */
        public CERT_QC_STATEMENT.ByReference rgStatement;

        public CERT_QC_STATEMENTS_EXT_INFO() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("cStatement", "rgStatement");
        }

        public CERT_QC_STATEMENTS_EXT_INFO(int cStatement, CERT_QC_STATEMENT.ByReference rgStatement) {
            this.cStatement = cStatement;
            this.rgStatement = rgStatement;
        }

        public static class ByReference extends CERT_QC_STATEMENTS_EXT_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CERT_QC_STATEMENTS_EXT_INFO implements Structure.ByValue {

        }
    }

    class CRYPT_MASK_GEN_ALGORITHM extends Structure {

        public LPSTR pszObjId;
        /**
         * Embedded inline, so on 64-bit this is pointer 8 plus the 24-byte identifier, 32 bytes.
         */
        public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;

        public CRYPT_MASK_GEN_ALGORITHM() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "HashAlgorithm");
        }

        public CRYPT_MASK_GEN_ALGORITHM(LPSTR pszObjId, CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm) {
            this.pszObjId = pszObjId;
            this.HashAlgorithm = HashAlgorithm;
        }

        public static class ByReference extends CRYPT_MASK_GEN_ALGORITHM implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_MASK_GEN_ALGORITHM implements Structure.ByValue {

        }
    }

    class CRYPT_RSA_SSA_PSS_PARAMETERS extends Structure {

        public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
        public CRYPT_MASK_GEN_ALGORITHM MaskGenAlgorithm;
        public int dwSaltLength;
        public int dwTrailerField;

        public CRYPT_RSA_SSA_PSS_PARAMETERS() {
        }

        protected List getFieldOrder() {
            // Two nested structures are inlined ahead of the ints. On 64-bit that is 24 + 32 + 4 +
            // 4 = 64 bytes.
            return Arrays.asList("HashAlgorithm", "MaskGenAlgorithm", "dwSaltLength", "dwTrailerField");
        }

        public CRYPT_RSA_SSA_PSS_PARAMETERS(CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, CRYPT_MASK_GEN_ALGORITHM MaskGenAlgorithm, int dwSaltLength, int dwTrailerField) {
            this.HashAlgorithm = HashAlgorithm;
            this.MaskGenAlgorithm = MaskGenAlgorithm;
            this.dwSaltLength = dwSaltLength;
            this.dwTrailerField = dwTrailerField;
        }

        public static class ByReference extends CRYPT_RSA_SSA_PSS_PARAMETERS implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_RSA_SSA_PSS_PARAMETERS implements Structure.ByValue {

        }
    }

    class CRYPT_PSOURCE_ALGORITHM extends Structure {

        public LPSTR pszObjId;
        public CRYPT_INTEGER_BLOB EncodingParameters;

        public CRYPT_PSOURCE_ALGORITHM() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "EncodingParameters");
        }

        public CRYPT_PSOURCE_ALGORITHM(LPSTR pszObjId, CRYPT_INTEGER_BLOB EncodingParameters) {
            this.pszObjId = pszObjId;
            this.EncodingParameters = EncodingParameters;
        }

        public static class ByReference extends CRYPT_PSOURCE_ALGORITHM implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_PSOURCE_ALGORITHM implements Structure.ByValue {

        }
    }

    class CRYPT_RSAES_OAEP_PARAMETERS extends Structure {

        public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
        public CRYPT_MASK_GEN_ALGORITHM MaskGenAlgorithm;
        public CRYPT_PSOURCE_ALGORITHM PSourceAlgorithm;

        public CRYPT_RSAES_OAEP_PARAMETERS() {
        }

        protected List getFieldOrder() {
            // All three members are inlined. On 64-bit that is 24 + 32 + 24 = 80 bytes.
            return Arrays.asList("HashAlgorithm", "MaskGenAlgorithm", "PSourceAlgorithm");
        }

        public CRYPT_RSAES_OAEP_PARAMETERS(CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, CRYPT_MASK_GEN_ALGORITHM MaskGenAlgorithm, CRYPT_PSOURCE_ALGORITHM PSourceAlgorithm) {
            this.HashAlgorithm = HashAlgorithm;
            this.MaskGenAlgorithm = MaskGenAlgorithm;
            this.PSourceAlgorithm = PSourceAlgorithm;
        }

        public static class ByReference extends CRYPT_RSAES_OAEP_PARAMETERS implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_RSAES_OAEP_PARAMETERS implements Structure.ByValue {

        }
    }

    /**
     * This structure contains an attribute value associated with a body part ID.
     */
    class CMC_TAGGED_ATTRIBUTE extends Structure {

        public int dwBodyPartID;
        /**
         * Embedded, not pointed to. On 64-bit that is 4 + 4 padding + 24 = 32 bytes, so an array
         * of these advances 32 bytes per element.
         */
        public CRYPT_ATTRIBUTE Attribute;

        public CMC_TAGGED_ATTRIBUTE() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("dwBodyPartID", "Attribute");
        }

        public CMC_TAGGED_ATTRIBUTE(int dwBodyPartID, CRYPT_ATTRIBUTE Attribute) {
            this.dwBodyPartID = dwBodyPartID;
            this.Attribute = Attribute;
        }

        public static class ByReference extends CMC_TAGGED_ATTRIBUTE implements Structure.ByReference {

        }

        public static class ByValue extends CMC_TAGGED_ATTRIBUTE implements Structure.ByValue {

        }
    }

    /**
     * This structure contains a PKCS #10 certificate request.
     */
    class CMC_TAGGED_CERT_REQUEST extends Structure {

        public int dwBodyPartID;
        public CRYPT_INTEGER_BLOB SignedCertRequest;

        public CMC_TAGGED_CERT_REQUEST() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("dwBodyPartID", "SignedCertRequest");
        }

        public CMC_TAGGED_CERT_REQUEST(int dwBodyPartID, CRYPT_INTEGER_BLOB SignedCertRequest) {
            this.dwBodyPartID = dwBodyPartID;
            this.SignedCertRequest = SignedCertRequest;
        }

        public static class ByReference extends CMC_TAGGED_CERT_REQUEST implements Structure.ByReference {

        }

        public static class ByValue extends CMC_TAGGED_CERT_REQUEST implements Structure.ByValue {

        }
    }

    /**
     * This structure contains a tagged certificate request.
     */
    class CMC_TAGGED_REQUEST extends Structure {

        /**
         * The native side uses this value to decide which union member is live. Keep it consistent
         * with the type selected on DUMMYUNIONNAME.
         */
        public int dwTaggedRequestChoice;
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;

        public static class DUMMYUNIONNAME_union extends Union {

            public CMC_TAGGED_CERT_REQUEST.ByReference pTaggedCertRequest;

            /**
             * With no member selected, JNA writes nothing from this union and reads nothing into
             * it, because its only member is a structure pointer. Call
             * setType(CMC_TAGGED_CERT_REQUEST.ByReference.class) before write() or read(), or
             * pTaggedCertRequest never crosses to or from native memory.
             */
            public DUMMYUNIONNAME_union() {
            }

            public DUMMYUNIONNAME_union(CMC_TAGGED_CERT_REQUEST.ByReference pTaggedCertRequest) {
                this.pTaggedCertRequest = pTaggedCertRequest;
                // Selecting the member right after assigning it is what makes write() copy this
                // pointer. Without it the union slot in native memory is left untouched.
                setType(CMC_TAGGED_CERT_REQUEST.ByReference.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {

            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {

            }
        }

        public CMC_TAGGED_REQUEST() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("dwTaggedRequestChoice", "DUMMYUNIONNAME");
        }

        public CMC_TAGGED_REQUEST(int dwTaggedRequestChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            this.dwTaggedRequestChoice = dwTaggedRequestChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }

        public static class ByReference extends CMC_TAGGED_REQUEST implements Structure.ByReference {

        }

        public static class ByValue extends CMC_TAGGED_REQUEST implements Structure.ByValue {

        }
    }

    /**
     * Contains encoded content info tagged with a body part ID.
     */
    class CMC_TAGGED_CONTENT_INFO extends Structure {

        public int dwBodyPartID;
        public CRYPT_INTEGER_BLOB EncodedContentInfo;

        public CMC_TAGGED_CONTENT_INFO() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("dwBodyPartID", "EncodedContentInfo");
        }

        public CMC_TAGGED_CONTENT_INFO(int dwBodyPartID, CRYPT_INTEGER_BLOB EncodedContentInfo) {
            this.dwBodyPartID = dwBodyPartID;
            this.EncodedContentInfo = EncodedContentInfo;
        }

        public static class ByReference extends CMC_TAGGED_CONTENT_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CMC_TAGGED_CONTENT_INFO implements Structure.ByValue {

        }
    }

    /**
     * Contains arbitrary data tagged with a body part ID.
     */
    class CMC_TAGGED_OTHER_MSG extends Structure {

        public int dwBodyPartID;
        public LPSTR pszObjId;
        public CRYPT_INTEGER_BLOB Value;

        public CMC_TAGGED_OTHER_MSG() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("dwBodyPartID", "pszObjId", "Value");
        }

        public CMC_TAGGED_OTHER_MSG(int dwBodyPartID, LPSTR pszObjId, CRYPT_INTEGER_BLOB Value) {
            this.dwBodyPartID = dwBodyPartID;
            this.pszObjId = pszObjId;
            this.Value = Value;
        }

        public static class ByReference extends CMC_TAGGED_OTHER_MSG implements Structure.ByReference {

        }

        public static class ByValue extends CMC_TAGGED_OTHER_MSG implements Structure.ByValue {

        }
    }

    /**
     * The CMC_DATA_INFO structure contains a CMC request.
     */
    class CMC_DATA_INFO extends Structure {

        /**
         * Each count sits right before the pointer to its contiguous array. On 64-bit every pair
         * takes 4 + 4 padding + 8 = 16 bytes, so the four pairs make 64 bytes. A count of 0 means
         * its array is not walked.
         */
        public int cTaggedAttribute;
        public CMC_TAGGED_ATTRIBUTE.ByReference rgTaggedAttribute;
        public int cTaggedRequest;
        public CMC_TAGGED_REQUEST.ByReference rgTaggedRequest;
        public int cTaggedContentInfo;
        public CMC_TAGGED_CONTENT_INFO.ByReference rgTaggedContentInfo;
        public int cTaggedOtherMsg;
        public CMC_TAGGED_OTHER_MSG.ByReference rgTaggedOtherMsg;

        public CMC_DATA_INFO() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("cTaggedAttribute", "rgTaggedAttribute", "cTaggedRequest", "rgTaggedRequest", "cTaggedContentInfo", "rgTaggedContentInfo", "cTaggedOtherMsg", "rgTaggedOtherMsg");
        }

        public CMC_DATA_INFO(int cTaggedAttribute, CMC_TAGGED_ATTRIBUTE.ByReference rgTaggedAttribute, int cTaggedRequest, CMC_TAGGED_REQUEST.ByReference rgTaggedRequest, int cTaggedContentInfo, CMC_TAGGED_CONTENT_INFO.ByReference rgTaggedContentInfo, int cTaggedOtherMsg, CMC_TAGGED_OTHER_MSG.ByReference rgTaggedOtherMsg) {
            this.cTaggedAttribute = cTaggedAttribute;
            this.rgTaggedAttribute = rgTaggedAttribute;
            this.cTaggedRequest = cTaggedRequest;
            this.rgTaggedRequest = rgTaggedRequest;
            this.cTaggedContentInfo = cTaggedContentInfo;
            this.rgTaggedContentInfo = rgTaggedContentInfo;
            this.cTaggedOtherMsg = cTaggedOtherMsg;
            this.rgTaggedOtherMsg = rgTaggedOtherMsg;
        }

        public static class ByReference extends CMC_DATA_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CMC_DATA_INFO implements Structure.ByValue {

        }
    }

    /**
     * The CMC_RESPONSE_INFO structure contains the PKCS #7 response or CMC response.
     */
    class CMC_RESPONSE_INFO extends Structure {

        /**
         * Same count/pointer pairing as the request data, without the request list. On 64-bit
         * three pairs make 48 bytes.
         */
        public int cTaggedAttribute;
        public CMC_TAGGED_ATTRIBUTE.ByReference rgTaggedAttribute;
        public int cTaggedContentInfo;
        public CMC_TAGGED_CONTENT_INFO.ByReference rgTaggedContentInfo;
        public int cTaggedOtherMsg;
        public CMC_TAGGED_OTHER_MSG.ByReference rgTaggedOtherMsg;

        public CMC_RESPONSE_INFO() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("cTaggedAttribute", "rgTaggedAttribute", "cTaggedContentInfo", "rgTaggedContentInfo", "cTaggedOtherMsg", "rgTaggedOtherMsg");
        }

        public CMC_RESPONSE_INFO(int cTaggedAttribute, CMC_TAGGED_ATTRIBUTE.ByReference rgTaggedAttribute, int cTaggedContentInfo, CMC_TAGGED_CONTENT_INFO.ByReference rgTaggedContentInfo, int cTaggedOtherMsg, CMC_TAGGED_OTHER_MSG.ByReference rgTaggedOtherMsg) {
            this.cTaggedAttribute = cTaggedAttribute;
            this.rgTaggedAttribute = rgTaggedAttribute;
            this.cTaggedContentInfo = cTaggedContentInfo;
            this.rgTaggedContentInfo = rgTaggedContentInfo;
            this.cTaggedOtherMsg = cTaggedOtherMsg;
            this.rgTaggedOtherMsg = rgTaggedOtherMsg;
        }

        public static class ByReference extends CMC_RESPONSE_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CMC_RESPONSE_INFO implements Structure.ByValue {

        }
    }

    /**
     * This structure stores the CMC pending information.
     */
    class CMC_PEND_INFO extends Structure {

        public CRYPT_INTEGER_BLOB PendToken;
        public FILETIME PendTime;

        public CMC_PEND_INFO() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("PendToken", "PendTime");
        }

        public CMC_PEND_INFO(CRYPT_INTEGER_BLOB PendToken, FILETIME PendTime) {
            this.PendToken = PendToken;
            this.PendTime = PendTime;
        }

        public static class ByReference extends CMC_PEND_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CMC_PEND_INFO implements Structure.ByValue {

        }
    }

    /**
     * This structure stores CMC status information.
     */
    class CMC_STATUS_INFO extends Structure {

        public int dwStatus;
        public int cBodyList;
        /**
         * IntByReference owns room for a single int, so on its own it covers a cBodyList of at
         * most 1. Three body IDs need 12 bytes. When reading, take getPointer().getIntArray(0,
         * cBodyList).
         */
        public IntByReference rgdwBodyList;
        public LPWSTR pwszStatusString;
        /**
         * This value tells which union member below is meaningful. Select the matching union type
         * before reading, so pPendInfo is filled only when it is the live member.
         */
        public int dwOtherInfoChoice;

        public DUMMYUNIONNAME_union DUMMYUNIONNAME;

        public static class DUMMYUNIONNAME_union extends Union {

            /**
             * Both members share one slot, so the union is pointer-sized: 8 bytes on 64-bit, 4 on
             * 32-bit. The int occupies its first 4 bytes.
             */
            public int dwFailInfo;

            public CMC_PEND_INFO.ByReference pPendInfo;

            /**
             * With no member selected, JNA writes nothing from this union and reads back only
             * dwFailInfo. pPendInfo stays null until setType(CMC_PEND_INFO.ByReference.class) is
             * called before read().
             */
            public DUMMYUNIONNAME_union() {
            }

            public DUMMYUNIONNAME_union(int dwFailInfo) {
                this.dwFailInfo = dwFailInfo;
                // Selecting int.class makes write() store dwFailInfo and leave the pointer bytes
                // alone.
                setType(int.class);
            }

            public DUMMYUNIONNAME_union(CMC_PEND_INFO.ByReference pPendInfo) {
                this.pPendInfo = pPendInfo;
                setType(CMC_PEND_INFO.ByReference.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {

            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {

            }
        }

        public CMC_STATUS_INFO() {
        }

        protected List getFieldOrder() {
            // On 64-bit the offsets are 0, 4, 8, 16 and 24, then 4 bytes of padding so the union
            // lands on 32. That gives 40 bytes in all.
            return Arrays.asList("dwStatus", "cBodyList", "rgdwBodyList", "pwszStatusString", "dwOtherInfoChoice", "DUMMYUNIONNAME");
        }

        public CMC_STATUS_INFO(int dwStatus, int cBodyList, IntByReference rgdwBodyList, LPWSTR pwszStatusString, int dwOtherInfoChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            this.dwStatus = dwStatus;
            this.cBodyList = cBodyList;
            this.rgdwBodyList = rgdwBodyList;
            this.pwszStatusString = pwszStatusString;
            this.dwOtherInfoChoice = dwOtherInfoChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }

        public static class ByReference extends CMC_STATUS_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CMC_STATUS_INFO implements Structure.ByValue {

        }
    }

    /**
     * The CMC_ADD_EXTENSIONS_INFO structure adds a list of certificate extensions.
     */
    class CMC_ADD_EXTENSIONS_INFO extends Structure {

        public int dwCmcDataReference;
        public int cCertReference;
        /**
         * Same rule as other DWORD lists: this holds one int by itself, so cCertReference of n
         * needs n * 4 bytes behind this pointer. Read the list with getPointer().getIntArray(0,
         * cCertReference).
         */
        public IntByReference rgdwCertReference;
        public int cExtension;
        /**
         * Points to cExtension contiguous extensions, each 32 bytes on 64-bit. Build them with
         * toArray on the first element.
         */
        public CERT_EXTENSION.ByReference rgExtension;

        public CMC_ADD_EXTENSIONS_INFO() {
        }

        protected List getFieldOrder() {
            // On 64-bit the offsets are 0, 4, 8, 16 and 24, with padding after cExtension to align
            // rgExtension. That gives 32 bytes in all.
            return Arrays.asList("dwCmcDataReference", "cCertReference", "rgdwCertReference", "cExtension", "rgExtension");
        }

        public CMC_ADD_EXTENSIONS_INFO(int dwCmcDataReference, int cCertReference, IntByReference rgdwCertReference, int cExtension, CERT_EXTENSION.ByReference rgExtension) {
            this.dwCmcDataReference = dwCmcDataReference;
            this.cCertReference = cCertReference;
            this.rgdwCertReference = rgdwCertReference;
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }

        public static class ByReference extends CMC_ADD_EXTENSIONS_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CMC_ADD_EXTENSIONS_INFO implements Structure.ByValue {

        }
    }
    class CERT_BIOMETRIC_DATA
            extends Structure {
        /**
         * Both members share one storage slot. Its size is that of the larger member, a pointer: 8
         * bytes on 64-bit and 4 on 32-bit. JNA's Union supplies its own field order, which is why
         * this class has no getFieldOrder.
         */
        public static class DUMMYUNIONNAME_union
                extends Union {
            public int dwPredefined;
            // LPSTR
            public Crypt32.LPSTR pszObjId;

            /**
             * No member is marked active here. Call setType before writing a value into it; a
             * native call can fill it without that.
             */
            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(int dwPredefined) {
                super();
                this.dwPredefined = dwPredefined;
                // setType marks the integer member as active, so only dwPredefined is written to
                // native memory; dwTypeOfBiometricDataChoice must be set to agree with it.
                setType(int.class);
            }

            public DUMMYUNIONNAME_union(Crypt32.LPSTR pszObjId) {
                super();
                this.pszObjId = pszObjId;
                // Makes pszObjId the active member so the pointer fills the union's storage when
                // written. Use this form only when dwTypeOfBiometricDataChoice selects the object
                // identifier.
                setType(Crypt32.LPSTR.class);
            }

            public static class ByReference
                    extends DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue
                    extends DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        public static class ByReference
                extends CERT_BIOMETRIC_DATA
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_BIOMETRIC_DATA
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int dwTypeOfBiometricDataChoice;
        /** Union of dwPredefined and pszObjId */
        public CERT_BIOMETRIC_DATA.DUMMYUNIONNAME_union DUMMYUNIONNAME;
        /** C type : CERT_HASHED_URL */
        public CERT_HASHED_URL HashedUrl;

        public CERT_BIOMETRIC_DATA(int dwTypeOfBiometricDataChoice,
                CERT_BIOMETRIC_DATA.DUMMYUNIONNAME_union DUMMYUNIONNAME,
                CERT_HASHED_URL HashedUrl) {
            super();
            this.dwTypeOfBiometricDataChoice = dwTypeOfBiometricDataChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.HashedUrl = HashedUrl;
        }

        public CERT_BIOMETRIC_DATA() {
            super();
        }

        /**
         * The union sits between the choice DWORD and HashedUrl. On 64-bit the pointer-sized union
         * aligns to offset 8 and HashedUrl is embedded inline after it.
         */
        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "dwTypeOfBiometricDataChoice",
                    "DUMMYUNIONNAME",
                    "HashedUrl" });
        }
    }

    /**
     * rgBiometricData points at cBiometricData consecutive CERT_BIOMETRIC_DATA records. Only the
     * first is mapped; the rest come from toArray(cBiometricData).
     */
    class CERT_BIOMETRIC_EXT_INFO
            extends Structure {
        public static class ByReference
                extends CERT_BIOMETRIC_EXT_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_BIOMETRIC_EXT_INFO
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int cBiometricData;
        /** C type : CERT_BIOMETRIC_DATA* */
        public CERT_BIOMETRIC_DATA.ByReference rgBiometricData;

        public CERT_BIOMETRIC_EXT_INFO(int cBiometricData,
                CERT_BIOMETRIC_DATA.ByReference rgBiometricData) {
            super();
            this.cBiometricData = cBiometricData;
            this.rgBiometricData = rgBiometricData;
        }

        public CERT_BIOMETRIC_EXT_INFO() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "cBiometricData",
                    "rgBiometricData" });
        }
    }

    /**
     * HashAlgorithm and Hash are embedded inline, not referenced. On 64-bit the layout is 24 + 16
     * + 8 = 48 bytes, with pwszUrl at offset 40.
     */
    class CERT_HASHED_URL
            extends Structure {
        public static class ByReference
                extends CERT_HASHED_URL
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_HASHED_URL
                implements Structure.ByValue {
        }

        /** C type : CRYPT_ALGORITHM_IDENTIFIER */
        public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
        /** C type : CRYPT_INTEGER_BLOB */
        public CRYPT_INTEGER_BLOB Hash;
        /** C type : LPWSTR */
        public Crypt32.LPWSTR pwszUrl;

        public CERT_HASHED_URL(CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm,
                CRYPT_INTEGER_BLOB Hash,
                Crypt32.LPWSTR pwszUrl) {
            super();
            this.HashAlgorithm = HashAlgorithm;
            this.Hash = Hash;
            this.pwszUrl = pwszUrl;
        }

        public CERT_HASHED_URL() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "HashAlgorithm",
                    "Hash",
                    "pwszUrl" });
        }
    }

    /**
     * LogotypeDetails is embedded inline; pLogotypeAudioInfo is a pointer to one record, and there
     * is no count for it.
     */
    class CERT_LOGOTYPE_AUDIO
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_AUDIO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_AUDIO
                implements Structure.ByValue {
        }

        /** C type : CERT_LOGOTYPE_DETAILS */
        public CERT_LOGOTYPE_DETAILS LogotypeDetails;
        /** C type : CERT_LOGOTYPE_AUDIO_INFO* */
        public CERT_LOGOTYPE_AUDIO_INFO.ByReference pLogotypeAudioInfo;

        public CERT_LOGOTYPE_AUDIO(CERT_LOGOTYPE_DETAILS LogotypeDetails,
                CERT_LOGOTYPE_AUDIO_INFO.ByReference pLogotypeAudioInfo) {
            super();
            this.LogotypeDetails = LogotypeDetails;
            this.pLogotypeAudioInfo = pLogotypeAudioInfo;
        }

        public CERT_LOGOTYPE_AUDIO() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "LogotypeDetails",
                    "pLogotypeAudioInfo" });
        }
    }

    /**
     * Same shape as the audio form: inline details followed by a single info pointer.
     */
    class CERT_LOGOTYPE_IMAGE
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_IMAGE
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_IMAGE
                implements Structure.ByValue {
        }

        /** C type : CERT_LOGOTYPE_DETAILS */
        public CERT_LOGOTYPE_DETAILS LogotypeDetails;
        /** C type : CERT_LOGOTYPE_IMAGE_INFO* */
        public CERT_LOGOTYPE_IMAGE_INFO.ByReference pLogotypeImageInfo;

        public CERT_LOGOTYPE_IMAGE(CERT_LOGOTYPE_DETAILS LogotypeDetails,
                CERT_LOGOTYPE_IMAGE_INFO.ByReference pLogotypeImageInfo) {
            super();
            this.LogotypeDetails = LogotypeDetails;
            this.pLogotypeImageInfo = pLogotypeImageInfo;
        }

        public CERT_LOGOTYPE_IMAGE() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "LogotypeDetails",
                    "pLogotypeImageInfo" });
        }
    }

    class CERT_LOGOTYPE_IMAGE_INFO
            extends Structure {
        public static class DUMMYUNIONNAME_union
                extends Union {
            /**
             * dwNumBits and dwTableSize occupy the same 4 bytes; changing one changes what the
             * other reads.
             */
            public int dwNumBits;
            public int dwTableSize;

            public DUMMYUNIONNAME_union() {
                super();
            }

            /**
             * setType(int.class) matches both int members, so the constructor gives both the same
             * value. Whichever member JNA then writes, the same 4 bytes result.
             */
            public DUMMYUNIONNAME_union(int dwNumBits_or_dwTableSize) {
                super();
                this.dwNumBits = dwNumBits_or_dwTableSize;
                this.dwTableSize = dwNumBits_or_dwTableSize;
                setType(int.class);
            }

            public static class ByReference
                    extends DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue
                    extends DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        public static class ByReference
                extends CERT_LOGOTYPE_IMAGE_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_IMAGE_INFO
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int dwLogotypeImageInfoChoice;
        /** C type : DWORD */
        public int dwFileSize;
        /** C type : DWORD */
        public int dwXSize;
        /** C type : DWORD */
        public int dwYSize;
        /** C type : DWORD */
        public int dwLogotypeImageResolutionChoice;
        /** Union of dwNumBits and dwTableSize */
        public CERT_LOGOTYPE_IMAGE_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME;
        /** C type : LPWSTR */
        public Crypt32.LPWSTR pwszLanguage;

        public CERT_LOGOTYPE_IMAGE_INFO(int dwLogotypeImageInfoChoice,
                int dwFileSize,
                int dwXSize,
                int dwYSize,
                int dwLogotypeImageResolutionChoice,
                CERT_LOGOTYPE_IMAGE_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME,
                Crypt32.LPWSTR pwszLanguage) {
            super();
            this.dwLogotypeImageInfoChoice = dwLogotypeImageInfoChoice;
            this.dwFileSize = dwFileSize;
            this.dwXSize = dwXSize;
            this.dwYSize = dwYSize;
            this.dwLogotypeImageResolutionChoice = dwLogotypeImageResolutionChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.pwszLanguage = pwszLanguage;
        }

        public CERT_LOGOTYPE_IMAGE_INFO() {
            super();
        }

        /**
         * The union is placed after the five DWORDs, so on 64-bit it starts at offset 20.
         * pwszLanguage then aligns to offset 24.
         */
        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "dwLogotypeImageInfoChoice",
                    "dwFileSize",
                    "dwXSize",
                    "dwYSize",
                    "dwLogotypeImageResolutionChoice",
                    "DUMMYUNIONNAME",
                    "pwszLanguage" });
        }
    }

    class CERT_LOGOTYPE_DETAILS
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_DETAILS
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_DETAILS
                implements Structure.ByValue {
        }
        /**
         * Wide-character pointer to the MIME type text.
         */
        public LPWSTR             pwszMimeType;
        /**
         * Number of CERT_HASHED_URL records reachable from rgHashedUrl.
         */
        public int                cHashedUrl;
        /**
         * Maps the first record only; read the others with toArray(cHashedUrl).
         */
        public CERT_HASHED_URL.ByReference rgHashedUrl;

        public CERT_LOGOTYPE_DETAILS(LPWSTR pwszMimeType,
                int cHashedUrl,
                CERT_HASHED_URL.ByReference rgHashedUrl) {
            super();
            this.pwszMimeType  = pwszMimeType;
            this.cHashedUrl    = cHashedUrl;
            this.rgHashedUrl   = rgHashedUrl;
        }

        public CERT_LOGOTYPE_DETAILS() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "pwszMimeType",
                    "cHashedUrl",
                    "rgHashedUrl" });
        }
    }

    class CERT_LOGOTYPE_AUDIO_INFO
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_AUDIO_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_AUDIO_INFO
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int dwFileSize;
        /** C type : DWORD */
        public int dwPlayTime;
        /** C type : DWORD */
        public int dwChannels;
        /** C type : DWORD */
        public int dwSampleRate;
        /** C type : LPWSTR */
        public Crypt32.LPWSTR pwszLanguage;

        public CERT_LOGOTYPE_AUDIO_INFO(int dwFileSize,
                int dwPlayTime,
                int dwChannels,
                int dwSampleRate,
                Crypt32.LPWSTR pwszLanguage) {
            super();
            this.dwFileSize = dwFileSize;
            this.dwPlayTime = dwPlayTime;
            this.dwChannels = dwChannels;
            this.dwSampleRate = dwSampleRate;
            this.pwszLanguage = pwszLanguage;
        }

        public CERT_LOGOTYPE_AUDIO_INFO() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "dwFileSize",
                    "dwPlayTime",
                    "dwChannels",
                    "dwSampleRate",
                    "pwszLanguage" });
        }
    }

    /**
     * Two independent count/array pairs. Each count governs only the array that follows it, so an
     * image count of 0 with a null image array can sit beside non-empty audio.
     */
    class CERT_LOGOTYPE_DATA
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_DATA
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_DATA
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int cLogotypeImage;
        /** C type : CERT_LOGOTYPE_IMAGE* */
        public CERT_LOGOTYPE_IMAGE.ByReference rgLogotypeImage;
        /** C type : DWORD */
        public int cLogotypeAudio;
        /** C type : CERT_LOGOTYPE_AUDIO* */
        public CERT_LOGOTYPE_AUDIO.ByReference rgLogotypeAudio;

        public CERT_LOGOTYPE_DATA(int cLogotypeImage,
                CERT_LOGOTYPE_IMAGE.ByReference rgLogotypeImage,
                int cLogotypeAudio,
                CERT_LOGOTYPE_AUDIO.ByReference rgLogotypeAudio) {
            super();
            this.cLogotypeImage = cLogotypeImage;
            this.rgLogotypeImage = rgLogotypeImage;
            this.cLogotypeAudio = cLogotypeAudio;
            this.rgLogotypeAudio = rgLogotypeAudio;
        }

        public CERT_LOGOTYPE_DATA() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "cLogotypeImage",
                    "rgLogotypeImage",
                    "cLogotypeAudio",
                    "rgLogotypeAudio" });
        }
    }

    /**
     * rgCommunityLogo is an array of cCommunityLogo entries, as is rgOtherLogo of cOtherLogo
     * entries. pIssuerLogo and pSubjectLogo each point at a single entry and have no count.
     */
    class CERT_LOGOTYPE_EXT_INFO
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_EXT_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_EXT_INFO
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int cCommunityLogo;
        /** C type : CERT_LOGOTYPE_INFO* */
        public CERT_LOGOTYPE_INFO.ByReference rgCommunityLogo;
        /** C type : CERT_LOGOTYPE_INFO* */
        public CERT_LOGOTYPE_INFO.ByReference pIssuerLogo;
        /** C type : CERT_LOGOTYPE_INFO* */
        public CERT_LOGOTYPE_INFO.ByReference pSubjectLogo;
        /** C type : DWORD */
        public int cOtherLogo;
        /** C type : CERT_OTHER_LOGOTYPE_INFO* */
        public CERT_OTHER_LOGOTYPE_INFO.ByReference rgOtherLogo;

        public CERT_LOGOTYPE_EXT_INFO(int cCommunityLogo,
                CERT_LOGOTYPE_INFO.ByReference rgCommunityLogo,
                CERT_LOGOTYPE_INFO.ByReference pIssuerLogo,
                CERT_LOGOTYPE_INFO.ByReference pSubjectLogo,
                int cOtherLogo,
                CERT_OTHER_LOGOTYPE_INFO.ByReference rgOtherLogo) {
            super();
            this.cCommunityLogo = cCommunityLogo;
            this.rgCommunityLogo = rgCommunityLogo;
            this.pIssuerLogo = pIssuerLogo;
            this.pSubjectLogo = pSubjectLogo;
            this.cOtherLogo = cOtherLogo;
            this.rgOtherLogo = rgOtherLogo;
        }

        public CERT_LOGOTYPE_EXT_INFO() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "cCommunityLogo",
                    "rgCommunityLogo",
                    "pIssuerLogo",
                    "pSubjectLogo",
                    "cOtherLogo",
                    "rgOtherLogo" });
        }
    }

    class CERT_LOGOTYPE_INFO
            extends Structure {
        /**
         * Both members are pointers of equal size at offset 0. dwLogotypeInfoChoice in the
         * enclosing structure decides which one native code reads.
         */
        public static class DUMMYUNIONNAME_union
                extends Union {
            public DUMMYUNIONNAME_union() {
                super();
            }

            /**
             * Marks the indirect reference pointer as active; dwLogotypeInfoChoice has to name the
             * indirect form for this to be read correctly.
             */
            public DUMMYUNIONNAME_union(Crypt32.CERT_LOGOTYPE_REFERENCE.ByReference pLogotypeIndirectInfo) {
                super();
                this.pLogotypeIndirectInfo = pLogotypeIndirectInfo;
                setType(Crypt32.CERT_LOGOTYPE_REFERENCE.ByReference.class);
            }

            /**
             * Marks the direct data pointer as active; dwLogotypeInfoChoice has to name the direct
             * form.
             */
            public DUMMYUNIONNAME_union(CERT_LOGOTYPE_DATA.ByReference pLogotypeDirectInfo) {
                super();
                this.pLogotypeDirectInfo = pLogotypeDirectInfo;
                setType(CERT_LOGOTYPE_DATA.ByReference.class);
            }

            /** C type : CERT_LOGOTYPE_DATA* */
            public CERT_LOGOTYPE_DATA.ByReference pLogotypeDirectInfo;

            /** C type : CERT_LOGOTYPE_REFERENCE* */
            public Crypt32.CERT_LOGOTYPE_REFERENCE.ByReference pLogotypeIndirectInfo;

            public static class ByReference
                    extends DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue
                    extends DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        public static class ByReference
                extends CERT_LOGOTYPE_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_INFO
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int dwLogotypeInfoChoice;
        /** Union of pLogotypeDirectInfo and pLogotypeIndirectInfo */
        public CERT_LOGOTYPE_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME;

        public CERT_LOGOTYPE_INFO(int dwLogotypeInfoChoice,
                CERT_LOGOTYPE_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            super();
            this.dwLogotypeInfoChoice = dwLogotypeInfoChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }

        public CERT_LOGOTYPE_INFO() {
            super();
        }

        /**
         * On 64-bit the DWORD is followed by 4 padding bytes, so the pointer union starts at
         * offset 8, for 16 bytes in total.
         */
        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "dwLogotypeInfoChoice",
                    "DUMMYUNIONNAME" });
        }
    }

    class CERT_OTHER_LOGOTYPE_INFO
            extends Structure {
        public static class ByReference
                extends CERT_OTHER_LOGOTYPE_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_OTHER_LOGOTYPE_INFO
                implements Structure.ByValue {
        }

        /** C type : LPSTR */
        public Crypt32.LPSTR pszObjId;
        /** C type : CERT_LOGOTYPE_INFO */
        public CERT_LOGOTYPE_INFO LogotypeInfo;

        /**
         * LogotypeInfo is embedded by value, so its choice DWORD and union follow pszObjId
         * directly in memory.
         */
        public CERT_OTHER_LOGOTYPE_INFO(Crypt32.LPSTR pszObjId,
                CERT_LOGOTYPE_INFO LogotypeInfo) {
            super();
            this.pszObjId = pszObjId;
            this.LogotypeInfo = LogotypeInfo;
        }

        public CERT_OTHER_LOGOTYPE_INFO() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "pszObjId",
                    "LogotypeInfo" });
        }
    }

    /**
     * Same count/array pairing as CERT_LOGOTYPE_DETAILS, without the MIME type.
     */
    class CERT_LOGOTYPE_REFERENCE
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_REFERENCE
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_REFERENCE
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int cHashedUrl;
        /** C type : CERT_HASHED_URL* */
        public CERT_HASHED_URL.ByReference rgHashedUrl;

        public CERT_LOGOTYPE_REFERENCE(int cHashedUrl,
                CERT_HASHED_URL.ByReference rgHashedUrl) {
            super();
            this.cHashedUrl = cHashedUrl;
            this.rgHashedUrl = rgHashedUrl;
        }

        public CERT_LOGOTYPE_REFERENCE() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "cHashedUrl",
                    "rgHashedUrl" });
        }
    }

    class CERT_TEMPLATE_EXT
            extends Structure {
        public static class ByReference
                extends CERT_TEMPLATE_EXT
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_TEMPLATE_EXT
                implements Structure.ByValue {
        }

        // LPSTR
        public Crypt32.LPSTR pszObjId;
        /** C type : DWORD */
        public int dwMajorVersion;
        /** C type : BOOL   */
        public boolean fMinorVersion;
        /** C type : DWORD */
        public int dwMinorVersion;

        public CERT_TEMPLATE_EXT(Crypt32.LPSTR pszObjId,
                int dwMajorVersion,
                boolean fMinorVersion,
                int dwMinorVersion) {
            super();
            this.pszObjId = pszObjId;
            this.dwMajorVersion = dwMajorVersion;
            this.fMinorVersion = fMinorVersion;
            this.dwMinorVersion = dwMinorVersion;
        }

        public CERT_TEMPLATE_EXT() {
            super();
        }

        /**
         * JNA maps Java boolean to a 4-byte int by default, matching BOOL. On 64-bit the offsets
         * are 0, 8, 12 and 16, padded to 24 bytes; on 32-bit they are 0, 4, 8 and 12, for 16
         * bytes. A 1-byte mapping would move dwMinorVersion.
         */
        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "pszObjId",
                    "dwMajorVersion",
                    "fMinorVersion",
                    "dwMinorVersion" });
        }
    }

    /**
     * Two count/pointer pairs. cCertReference describes the DWORDs behind rgdwCertReference, and
     * cAttribute the CRYPT_ATTRIBUTE records behind rgAttribute.
     */
    class CMC_ADD_ATTRIBUTES_INFO
            extends Structure {
        public static class ByReference
                extends CMC_ADD_ATTRIBUTES_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CMC_ADD_ATTRIBUTES_INFO
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int dwCmcDataReference;
        /** C type : DWORD */
        public int cCertReference;
        /** C type : DWORD* */
        public IntByReference rgdwCertReference;
        /** C type : DWORD */
        public int cAttribute;
        /** C type : CRYPT_ATTRIBUTE* */
        public CRYPT_ATTRIBUTE.ByReference rgAttribute;

        public CMC_ADD_ATTRIBUTES_INFO(int dwCmcDataReference,
                int cCertReference,
                IntByReference rgdwCertReference,
                int cAttribute,
                CRYPT_ATTRIBUTE.ByReference rgAttribute) {
            super();
            this.dwCmcDataReference = dwCmcDataReference;
            this.cCertReference = cCertReference;
            // IntByReference is written as the address of its int, which native code reads as the
            // first DWORD of the reference list.
            this.rgdwCertReference = rgdwCertReference;
            this.cAttribute = cAttribute;
            this.rgAttribute = rgAttribute;
        }

        public CMC_ADD_ATTRIBUTES_INFO() {
            super();
        }

        /**
         * On 64-bit the offsets are 0, 4, 8, 16 and 24, with 4 padding bytes after cAttribute, for
         * 32 bytes. On 32-bit every field takes 4 bytes, for 20.
         */
        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "dwCmcDataReference",
                    "cCertReference",
                    "rgdwCertReference",
                    "cAttribute",
                    "rgAttribute" });
        }
    }

    class OCSP_SIGNATURE_INFO extends Structure {
        /**
         * Plain structure fields are embedded inline rather than pointed to, so their full size
         * counts towards this structure.
         */
        public Crypt32.CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm;
        public Crypt32.CRYPT_BIT_BLOB Signature;
        public int cCertEncoded;
        /**
         * A Structure.ByReference field is stored as one pointer to the first of cCertEncoded
         * consecutive blobs. Reach the rest with rgCertEncoded.toArray(cCertEncoded), and only
         * when the count is above zero.
         */
        public Crypt32.CRYPT_INTEGER_BLOB.ByReference rgCertEncoded;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("SignatureAlgorithm", "Signature", "cCertEncoded", "rgCertEncoded");
        }

        public OCSP_SIGNATURE_INFO(Crypt32.CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm, Crypt32.CRYPT_BIT_BLOB Signature, int cCertEncoded, Crypt32.CRYPT_INTEGER_BLOB.ByReference rgCertEncoded) {
            super();
            this.SignatureAlgorithm = SignatureAlgorithm;
            this.Signature = Signature;
            this.cCertEncoded = cCertEncoded;
            this.rgCertEncoded = rgCertEncoded;
        }

        public OCSP_SIGNATURE_INFO() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_SIGNATURE_INFO
                implements Structure.ByReference {
        }

        public static class ByValue extends Crypt32.OCSP_SIGNATURE_INFO
                implements Structure.ByValue {
        }
    }

    class OCSP_SIGNED_REQUEST_INFO extends Structure {
        public Crypt32.CRYPT_INTEGER_BLOB ToBeSigned;
        /**
         * Only a pointer is stored here. When the native pointer is null, JNA leaves this field
         * null after a read.
         */
        public Crypt32.OCSP_SIGNATURE_INFO.ByReference pOptionalSignatureInfo;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("ToBeSigned", "pOptionalSignatureInfo");
        }

        public OCSP_SIGNED_REQUEST_INFO(Crypt32.CRYPT_INTEGER_BLOB ToBeSigned, Crypt32.OCSP_SIGNATURE_INFO.ByReference pOptionalSignatureInfo) {
            super();
            this.ToBeSigned = ToBeSigned;
            this.pOptionalSignatureInfo = pOptionalSignatureInfo;
        }

        public OCSP_SIGNED_REQUEST_INFO() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_SIGNED_REQUEST_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_SIGNED_REQUEST_INFO
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_CERT_ID extends Structure {
        public Crypt32.CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
        public Crypt32.CRYPT_INTEGER_BLOB IssuerNameHash;
        public Crypt32.CRYPT_INTEGER_BLOB IssuerKeyHash;
        public Crypt32.CRYPT_INTEGER_BLOB SerialNumber;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("HashAlgorithm", "IssuerNameHash", "IssuerKeyHash", "SerialNumber");
        }

        public OCSP_CERT_ID(Crypt32.CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, Crypt32.CRYPT_INTEGER_BLOB IssuerNameHash, Crypt32.CRYPT_INTEGER_BLOB IssuerKeyHash, Crypt32.CRYPT_INTEGER_BLOB SerialNumber) {
            super();
            this.HashAlgorithm = HashAlgorithm;
            this.IssuerNameHash = IssuerNameHash;
            this.IssuerKeyHash = IssuerKeyHash;
            this.SerialNumber = SerialNumber;
        }

        public OCSP_CERT_ID() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_CERT_ID
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_CERT_ID
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_REQUEST_ENTRY extends Structure {
        public Crypt32.OCSP_CERT_ID CertId;
        public int cExtension;
        /**
         * rgExtension points at cExtension consecutive entries, so the count and the pointer must
         * always be changed together.
         */
        public Crypt32.CERT_EXTENSION.ByReference rgExtension;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("CertId", "cExtension", "rgExtension");
        }

        public OCSP_REQUEST_ENTRY(Crypt32.OCSP_CERT_ID CertId, int cExtension, Crypt32.CERT_EXTENSION.ByReference rgExtension) {
            super();
            this.CertId = CertId;
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }

        public OCSP_REQUEST_ENTRY() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_REQUEST_ENTRY
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_REQUEST_ENTRY
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_REQUEST_INFO extends Structure {

        public int dwVersion;
        public Crypt32.CERT_ALT_NAME_ENTRY.ByReference pRequestorName;
        public int cRequestEntry;
        /**
         * rgRequestEntry points at cRequestEntry consecutive entries. Expand it with
         * toArray(cRequestEntry), never past the count.
         */
        public Crypt32.OCSP_REQUEST_ENTRY.ByReference rgRequestEntry;
        public int cExtension;
        public Crypt32.CERT_EXTENSION.ByReference rgExtension;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwVersion", "pRequestorName", "cRequestEntry", "rgRequestEntry",
                    "cExtension", "rgExtension");
        }

        public OCSP_REQUEST_INFO(int dwVersion, Crypt32.CERT_ALT_NAME_ENTRY.ByReference pRequestorName, int cRequestEntry, Crypt32.OCSP_REQUEST_ENTRY.ByReference rgRequestEntry, int cExtension, Crypt32.CERT_EXTENSION.ByReference rgExtension) {
            super();
            this.dwVersion = dwVersion;
            this.pRequestorName = pRequestorName;
            this.cRequestEntry = cRequestEntry;
            this.rgRequestEntry = rgRequestEntry;
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }

        public OCSP_REQUEST_INFO() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_REQUEST_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_REQUEST_INFO
                implements Structure.ByValue {
        }
    }

    class OCSP_RESPONSE_INFO extends Structure {

        /**
         * The status arrives as a raw int. This class gives it no meaning beyond the value native
         * code wrote.
         */
        public int dwStatus;
        public Crypt32.LPSTR pszObjId;
        public Crypt32.CRYPT_INTEGER_BLOB Value;


        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwStatus", "pszObjId", "Value");
        }

        public OCSP_RESPONSE_INFO(int dwStatus, Crypt32.LPSTR pszObjId, Crypt32.CRYPT_INTEGER_BLOB Value) {
            super();
            this.dwStatus = dwStatus;
            this.pszObjId = pszObjId;
            this.Value = Value;
        }

        public OCSP_RESPONSE_INFO() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_RESPONSE_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_RESPONSE_INFO
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_BASIC_SIGNED_RESPONSE_INFO extends Structure {

        public Crypt32.CRYPT_INTEGER_BLOB ToBeSigned;
        /**
         * This member is embedded by value, unlike pOptionalSignatureInfo in the signed request.
         * So it always occupies memory inside this structure.
         */
        public Crypt32.OCSP_SIGNATURE_INFO SignatureInfo;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("ToBeSigned", "SignatureInfo");
        }

        public OCSP_BASIC_SIGNED_RESPONSE_INFO(Crypt32.CRYPT_INTEGER_BLOB ToBeSigned, Crypt32.OCSP_SIGNATURE_INFO SignatureInfo) {
            super();
            this.ToBeSigned = ToBeSigned;
            this.SignatureInfo = SignatureInfo;
        }

        public OCSP_BASIC_SIGNED_RESPONSE_INFO() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_BASIC_SIGNED_RESPONSE_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_BASIC_SIGNED_RESPONSE_INFO
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_BASIC_REVOKED_INFO extends Structure {

        public Crypt32.FILETIME RevocationDate;
        public int dwCrlReasonCode;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("RevocationDate", "dwCrlReasonCode");
        }

        public OCSP_BASIC_REVOKED_INFO(Crypt32.FILETIME RevocationDate,  int dwCrlReasonCode) {
            super();
            this.RevocationDate = RevocationDate;
            this.dwCrlReasonCode = dwCrlReasonCode;
        }

        public OCSP_BASIC_REVOKED_INFO() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_BASIC_REVOKED_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_BASIC_REVOKED_INFO
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_BASIC_RESPONSE_ENTRY extends Structure {

        public Crypt32.OCSP_CERT_ID CertId;
        public int dwCertStatus;
        /**
         * The union sits inline between dwCertStatus and ThisUpdate. Its only member is a pointer,
         * so it takes one pointer's width.
         */
        public Crypt32.OCSP_BASIC_RESPONSE_ENTRY.DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public Crypt32.FILETIME ThisUpdate;
        public Crypt32.FILETIME NextUpdate;
        public int cExtension;
        /**
         * A pointer to cExtension consecutive extensions, kept in step with that count.
         */
        public Crypt32.CERT_EXTENSION.ByReference rgExtension;

        public OCSP_BASIC_RESPONSE_ENTRY(Crypt32.OCSP_CERT_ID CertId, int dwCertStatus,
                                         Crypt32.OCSP_BASIC_RESPONSE_ENTRY.DUMMYUNIONNAME_union DUMMYUNIONNAME,
                                         Crypt32.FILETIME ThisUpdate, Crypt32.FILETIME NextUpdate,
                                         int cExtension, Crypt32.CERT_EXTENSION.ByReference rgExtension) {
            super();
            this.CertId = CertId;
            this.dwCertStatus = dwCertStatus;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.ThisUpdate = ThisUpdate;
            this.NextUpdate = NextUpdate;
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }

        public OCSP_BASIC_RESPONSE_ENTRY() {
            super();
        }

        public static class DUMMYUNIONNAME_union extends Union {

            /**
             * Stored as a single pointer, so the revoked details live in separate native memory.
             */
            public Crypt32.OCSP_BASIC_REVOKED_INFO.ByReference pRevokedInfo;

            public DUMMYUNIONNAME_union(Crypt32.OCSP_BASIC_REVOKED_INFO.ByReference pRevokedInfo) {
                super();
                this.pRevokedInfo = pRevokedInfo;
                // JNA writes only the selected union member to native memory. Without this call
                // the pointer would never reach native code.
                this.setType(Crypt32.OCSP_BASIC_REVOKED_INFO.ByReference.class);
            }

            public DUMMYUNIONNAME_union() {
                super();
            }

            public static class ByReference extends Crypt32.OCSP_BASIC_RESPONSE_ENTRY.DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue extends Crypt32.OCSP_BASIC_RESPONSE_ENTRY.DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("CertId", "dwCertStatus", "DUMMYUNIONNAME", "ThisUpdate", "NextUpdate", "cExtension", "rgExtension");
        }

        public static class ByReference extends Crypt32.OCSP_BASIC_RESPONSE_ENTRY
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_BASIC_RESPONSE_ENTRY
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_BASIC_RESPONSE_INFO extends Structure {
        public int dwVersion;
        public int dwResponderIdChoice;
        /**
         * The union holds a whole blob inline, 16 bytes on 64-bit, between dwResponderIdChoice and
         * ProducedAt.
         */
        public Crypt32.OCSP_BASIC_RESPONSE_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public Crypt32.FILETIME ProducedAt;
        public int cResponseEntry;
        /**
         * rgResponseEntry points at cResponseEntry consecutive entries. Expand it with
         * toArray(cResponseEntry), never past the count.
         */
        public Crypt32.OCSP_BASIC_RESPONSE_ENTRY.ByReference rgResponseEntry;
        public int cExtension;
        public Crypt32.CERT_EXTENSION.ByReference rgExtension;

        public OCSP_BASIC_RESPONSE_INFO(int dwVersion, int dwResponderIdChoice,
                                        Crypt32.OCSP_BASIC_RESPONSE_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME,
                                        Crypt32.FILETIME ProducedAt, int cResponseEntry,
                                        Crypt32.OCSP_BASIC_RESPONSE_ENTRY.ByReference rgResponseEntry,
                                        int cExtension, Crypt32.CERT_EXTENSION.ByReference rgExtension) {
            super();
            this.dwVersion = dwVersion;
            this.dwResponderIdChoice = dwResponderIdChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.ProducedAt = ProducedAt;
            this.cResponseEntry = cResponseEntry;
            this.rgResponseEntry = rgResponseEntry;
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }

        public OCSP_BASIC_RESPONSE_INFO() {
            super();
        }

        /**
         * On read, JNA fills a structure-typed union member only after it has been selected. After
         * a native fill, call setType with the member named by dwResponderIdChoice and then call
         * read().
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public Crypt32.CRYPT_INTEGER_BLOB ByNameResponderId;
            public Crypt32.CRYPT_INTEGER_BLOB ByKeyResponderId;

            public DUMMYUNIONNAME_union(Crypt32.CRYPT_INTEGER_BLOB value) {
                super();
                // setType with a class selects the first field of that type, here
                // ByNameResponderId. Both members get the same blob, so either name reads the same
                // value. The union is as large as one CRYPT_INTEGER_BLOB. This constructor does
                // not set dwResponderIdChoice, so the caller must keep that field in step with the
                // blob.
                this.ByNameResponderId = value;
                this.ByKeyResponderId = value;
                this.setType(Crypt32.CRYPT_INTEGER_BLOB.class);
            }

            public DUMMYUNIONNAME_union() {
                super();
            }

            public static class ByReference extends Crypt32.OCSP_BASIC_RESPONSE_INFO.DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue extends Crypt32.OCSP_BASIC_RESPONSE_INFO.DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwVersion",
                    "dwResponderIdChoice",
                    "DUMMYUNIONNAME",
                    "ProducedAt",
                    "cResponseEntry",
                    "rgResponseEntry",
                    "cExtension",
                    "rgExtension");
        }

        public static class ByReference extends Crypt32.OCSP_BASIC_RESPONSE_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_BASIC_RESPONSE_INFO
                implements Structure.ByValue {
        }

        ;
    }

    class CRYPT_OID_INFO extends Structure {
        public int cbSize;
        public Crypt32.LPCSTR pszOID;
        public Crypt32.LPCWSTR pwszName;
        public int dwGroupId;
        /**
         * The union sits inline between dwGroupId and ExtraInfo and takes 4 bytes.
         */
        public Crypt32.CRYPT_OID_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public Crypt32.CRYPT_INTEGER_BLOB ExtraInfo;

        public CRYPT_OID_INFO(int cbSize, Crypt32.LPCSTR pszOID, Crypt32.LPCWSTR pwszName, int dwGroupId,
                              Crypt32.CRYPT_OID_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME, Crypt32.CRYPT_INTEGER_BLOB ExtraInfo) {
            super();
            this.cbSize = cbSize;
            this.pszOID = pszOID;
            this.pwszName = pwszName;
            this.dwGroupId = dwGroupId;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.ExtraInfo = ExtraInfo;
        }

        public CRYPT_OID_INFO() {
            super();
        }

        /**
         * Primitive union members are read back whatever member is selected, so all three names
         * show the same 4 bytes after a native fill.
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public int dwValue;
            public int Algid;
            public int dwLength;

            public DUMMYUNIONNAME_union(int value) {
                super();
                this.dwValue = value;
                this.Algid = value;
                this.dwLength = value;
                // Integer.TYPE selects dwValue, the first int field. All three members share the
                // same 4 bytes, so one value is stored under every name.
                this.setType(Integer.TYPE);
            }

            public DUMMYUNIONNAME_union() {
                super();
            }

            public static class ByReference extends Crypt32.CRYPT_OID_INFO.DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue extends Crypt32.CRYPT_OID_INFO.DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("cbSize", "pszOID", "pwszName", "dwGroupId", "DUMMYUNIONNAME", "ExtraInfo");
        }

        public static class ByReference extends Crypt32.CRYPT_OID_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.CRYPT_OID_INFO
                implements Structure.ByValue {
        }

        ;
    }


    class CERT_ISSUER_SERIAL_NUMBER extends Structure {
        public Crypt32.CRYPT_INTEGER_BLOB Issuer;
        public Crypt32.CRYPT_INTEGER_BLOB SerialNumber;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("Issuer", "SerialNumber");
        }

        public CERT_ISSUER_SERIAL_NUMBER(Crypt32.CRYPT_INTEGER_BLOB Issuer, Crypt32.CRYPT_INTEGER_BLOB SerialNumber) {
            super();
            this.Issuer = Issuer;
            this.SerialNumber = SerialNumber;
        }

        public CERT_ISSUER_SERIAL_NUMBER() {
            super();
        }

        public static class ByReference extends Crypt32.CERT_ISSUER_SERIAL_NUMBER
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.CERT_ISSUER_SERIAL_NUMBER
                implements Structure.ByValue {
        }

        ;
    }

    class CERT_ID extends Structure {
        public int dwIdChoice;
        /**
         * dwIdChoice tells native code which union member is meant. Neither union constructor sets
         * it, so the caller must make it match the member chosen with setType.
         */
        public Crypt32.CERT_ID.DUMMYUNIONNAME_union DUMMYUNIONNAME;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwIdChoice", "DUMMYUNIONNAME");
        }

        public CERT_ID(int dwIdChoice, Crypt32.CERT_ID.DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            super();
            this.dwIdChoice = dwIdChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }

        public CERT_ID() {
            super();
        }

        /**
         * A union is as large as its largest member. Here that is CERT_ISSUER_SERIAL_NUMBER, two
         * blobs, which is 32 bytes on 64-bit and 16 on 32-bit.
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public Crypt32.CERT_ISSUER_SERIAL_NUMBER IssuerSerialNumber;
            public Crypt32.CRYPT_INTEGER_BLOB KeyId;
            public Crypt32.CRYPT_INTEGER_BLOB HashId;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(Crypt32.CRYPT_INTEGER_BLOB value) {
                super();
                // Selecting by class picks KeyId, the first CRYPT_INTEGER_BLOB field. HashId gets
                // the same value, so either name reads it.
                this.KeyId = value;
                this.HashId = value;
                this.setType(Crypt32.CRYPT_INTEGER_BLOB.class);
            }

            public DUMMYUNIONNAME_union(Crypt32.CERT_ISSUER_SERIAL_NUMBER IssuerSerialNumber) {
                super();
                this.IssuerSerialNumber = IssuerSerialNumber;
                this.setType(Crypt32.CERT_ISSUER_SERIAL_NUMBER.class);
            }

            public static class ByReference extends Crypt32.CERT_ID.DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue extends Crypt32.CERT_ID.DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        public static class ByReference extends Crypt32.CERT_ID
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.CERT_ID
                implements Structure.ByValue {
        }

        ;
    }

  /**
   * Handle types extend PointerType so each occupies one pointer-sized slot. The no-arg
   * constructor holds a null pointer.
   */
  public static class NCRYPT_KEY_HANDLE extends com.sun.jna.PointerType {
    public NCRYPT_KEY_HANDLE(Pointer  address) {
      super(address);
    }
    public NCRYPT_KEY_HANDLE() {
      super();
    }
  }
  
  public static class CMSG_SIGNER_ENCODE_INFO extends Structure {
    
    /**
     * Native code reads cbSize to tell which layout it was given. The no-arg constructor leaves it
     * 0, so set it to size() before the call.
     */
    public int cbSize;

    public CERT_INFO.ByReference pCertInfo;

    public DUMMYUNIONNAME_union DUMMYUNIONNAME;

    public int dwKeySpec;

    public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;

    public com.sun.jna.Pointer pvHashAuxInfo;

    public int cAuthAttr;

    public CRYPT_ATTRIBUTE.ByReference rgAuthAttr;

    public int cUnauthAttr;

    public CRYPT_ATTRIBUTE.ByReference rgUnauthAttr;

    /**
     * This mirrors an anonymous C union. Both members are pointer-sized handles, so the union
     * takes one pointer slot.
     */
    public static class DUMMYUNIONNAME_union extends Union {

      public HCRYPTPROV hCryptProv;

      public NCRYPT_KEY_HANDLE hNCryptKey;

	  /**
	   * No member is active after this constructor, so call setType before the enclosing structure
	   * is written, or the handle slot is not filled.
	   */
	  public DUMMYUNIONNAME_union(){
		  super();
	  }

	  public DUMMYUNIONNAME_union(HCRYPTPROV hCryptProv){
		  super();
		  this.hCryptProv=hCryptProv;
		  // setType picks the one member JNA writes to native memory. HCRYPTPROV and
		  // NCRYPT_KEY_HANDLE are distinct classes, so the choice is unambiguous even though both
		  // are one pointer wide.
		  setType(HCRYPTPROV.class);
	  }

	  public DUMMYUNIONNAME_union(NCRYPT_KEY_HANDLE hNCryptKey){
		  super();
		  this.hNCryptKey=hNCryptKey;
		  setType(NCRYPT_KEY_HANDLE.class);
	  }


	  public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {

      };


      public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {

      }

			
    }
    /**
     * The union sits between pCertInfo and dwKeySpec, as in C. Moving it shifts dwKeySpec and
     * every field after it.
     */
    protected java.util.List getFieldOrder(){
		return java.util.Arrays.asList("cbSize","pCertInfo","DUMMYUNIONNAME","dwKeySpec","HashAlgorithm","pvHashAuxInfo","cAuthAttr","rgAuthAttr","cUnauthAttr","rgUnauthAttr");
	}

    
      public static class ByReference extends CMSG_SIGNER_ENCODE_INFO implements Structure.ByReference {

      };

      public static class ByValue extends CMSG_SIGNER_ENCODE_INFO implements Structure.ByValue {

      }
    
  }
  
  public static class CMSG_SIGNED_ENCODE_INFO extends Structure {
	  
	  

		public int cbSize;

		public int cSigners;

		/**
		 * This points to the first of cSigners structures, which must be contiguous when there is
		 * more than one.
		 */
		public CMSG_SIGNER_ENCODE_INFO.ByReference rgSigners;

		public int cCertEncoded;

		/**
		 * This points to the first of cCertEncoded blobs, laid out contiguously.
		 */
		public CRYPT_INTEGER_BLOB.ByReference rgCertEncoded;

		public int cCrlEncoded;

		/**
		 * This points to the first of cCrlEncoded blobs, laid out contiguously.
		 */
		public CRYPT_INTEGER_BLOB.ByReference rgCrlEncoded;

		public CMSG_SIGNED_ENCODE_INFO() {
			super();
		}
		
		protected java.util.List getFieldOrder(){
		  return java.util.Arrays.asList("cbSize","cSigners","rgSigners","cCertEncoded","rgCertEncoded","cCrlEncoded","rgCrlEncoded");
		}

		public CMSG_SIGNED_ENCODE_INFO(int cbSize, int cSigners, CMSG_SIGNER_ENCODE_INFO.ByReference rgSigners,
								  int cCertEncoded, CRYPT_INTEGER_BLOB.ByReference rgCertEncoded, int cCrlEncoded, CRYPT_INTEGER_BLOB.ByReference rgCrlEncoded) {
			super();
			this.cbSize = cbSize;
			this.cSigners = cSigners;
			this.rgSigners = rgSigners;
			this.cCertEncoded = cCertEncoded;
			this.rgCertEncoded = rgCertEncoded;
			this.cCrlEncoded = cCrlEncoded;
			this.rgCrlEncoded = rgCrlEncoded;
		}

		  public static class ByReference extends CMSG_SIGNED_ENCODE_INFO implements Structure.ByReference {

	      };

	      public static class ByValue extends CMSG_SIGNED_ENCODE_INFO implements Structure.ByValue {

	      }
  }

  public static class CMSG_ENVELOPED_ENCODE_INFO extends Structure {
	  


	  /**
	   * The no-arg constructor leaves cbSize 0, so set it to size() before use.
	   */
	  public int cbSize;

	  public HCRYPTPROV_LEGACY hCryptProv;

	  public CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm;

	  public com.sun.jna.Pointer pvEncryptionAuxInfo;

	  public int cRecipients;

	  public CERT_INFO.ByReference rgpRecipients;

	  public CMSG_ENVELOPED_ENCODE_INFO() {
		  super();
	  }

	  protected java.util.List getFieldOrder(){
		  return java.util.Arrays.asList("cbSize","hCryptProv","ContentEncryptionAlgorithm","pvEncryptionAuxInfo","cRecipients","rgpRecipients");
	  }
	  public CMSG_ENVELOPED_ENCODE_INFO(int cbSize, HCRYPTPROV_LEGACY hCryptProv, CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm,
									 Pointer pvEncryptionAuxInfo, int cRecipients, CERT_INFO.ByReference rgpRecipients) {
		  super();
		  this.cbSize = cbSize;
		  this.hCryptProv = hCryptProv;
		  this.ContentEncryptionAlgorithm = ContentEncryptionAlgorithm;
		  this.pvEncryptionAuxInfo = pvEncryptionAuxInfo;
		  this.cRecipients = cRecipients;
		  this.rgpRecipients = rgpRecipients;
	  }

	  public static class ByReference extends CMSG_ENVELOPED_ENCODE_INFO implements Structure.ByReference {

      };

      public static class ByValue extends CMSG_ENVELOPED_ENCODE_INFO implements Structure.ByValue {
      
	};
	}
	  
	  public static class CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO extends Structure {
			  

    /**
     * The no-arg constructor leaves cbSize 0, so set it to size() before use.
     */
    public int cbSize;

    public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;

    public com.sun.jna.Pointer pvKeyEncryptionAuxInfo;

	  public HCRYPTPROV_LEGACY hCryptProv;

	  public CRYPT_BIT_BLOB RecipientPublicKey;

    /**
     * This is embedded by value, so the whole CERT_ID occupies space inside this structure rather
     * than a pointer.
     */
    public CERT_ID RecipientId;

    public CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO() {
      super();
    }
	  
	  protected java.util.List getFieldOrder(){
			return java.util.Arrays.asList("cbSize","KeyEncryptionAlgorithm","pvKeyEncryptionAuxInfo","hCryptProv","RecipientPublicKey","RecipientId");
		}

    public CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO(int cbSize, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm,
                                                Pointer pvKeyEncryptionAuxInfo, HCRYPTPROV_LEGACY hCryptProv, CRYPT_BIT_BLOB RecipientPublicKey,
                                                CERT_ID RecipientId) {
      super();
      this.cbSize = cbSize;
      this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
      this.pvKeyEncryptionAuxInfo = pvKeyEncryptionAuxInfo;
      this.hCryptProv = hCryptProv;
      this.RecipientPublicKey = RecipientPublicKey;
      this.RecipientId = RecipientId;
    }

    public static class ByReference extends CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO implements Structure.ByReference {

      };

      public static class ByValue extends CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO implements Structure.ByValue {
      
	};
	}
	  
	public static class CMSG_RECIPIENT_ENCRYPTED_KEY_ENCODE_INFO extends Structure {
		  

    /**
     * The no-arg constructor leaves cbSize 0, so set it to size() before use.
     */
    public int cbSize;

    public CRYPT_BIT_BLOB RecipientPublicKey;

    public CERT_ID RecipientId;

    public FILETIME Date;

    public CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr;

    public CMSG_RECIPIENT_ENCRYPTED_KEY_ENCODE_INFO() {
      super();
    }
		
		protected java.util.List getFieldOrder(){
			return java.util.Arrays.asList("cbSize","RecipientPublicKey","RecipientId","Date","pOtherAttr");
		}

		public CMSG_RECIPIENT_ENCRYPTED_KEY_ENCODE_INFO(int cbSize, CRYPT_BIT_BLOB RecipientPublicKey, CERT_ID RecipientId,
														FILETIME Date, CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr) {
			super();
			this.cbSize = cbSize;
			this.RecipientPublicKey = RecipientPublicKey;
			this.RecipientId = RecipientId;
			this.Date = Date;
			this.pOtherAttr = pOtherAttr;
		}

		  public static class ByReference extends CMSG_RECIPIENT_ENCRYPTED_KEY_ENCODE_INFO implements Structure.ByReference {

	      };

	      public static class ByValue extends CMSG_RECIPIENT_ENCRYPTED_KEY_ENCODE_INFO implements Structure.ByValue {
      
		};
	}
	  
	public static class CMSG_KEY_AGREE_RECIPIENT_ENCODE_INFO extends Structure {
		

    /**
     * The no-arg constructor leaves cbSize 0, and no full-argument constructor exists, so set
     * cbSize to size() after filling the fields.
     */
    public int cbSize;

    public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;

    public com.sun.jna.Pointer pvKeyEncryptionAuxInfo;

    public CRYPT_ALGORITHM_IDENTIFIER KeyWrapAlgorithm;

    public com.sun.jna.Pointer pvKeyWrapAuxInfo;

    public HCRYPTPROV_LEGACY hCryptProv;

    public int dwKeySpec;

    /**
     * This selects which union member is meaningful, so keep it consistent with the constructor
     * used for DUMMYUNIONNAME.
     */
    public int dwKeyChoice;

    public DUMMYUNIONNAME_union DUMMYUNIONNAME;

    public CRYPT_INTEGER_BLOB UserKeyingMaterial;

    public int cRecipientEncryptedKeys;

    public CMSG_RECIPIENT_ENCRYPTED_KEY_ENCODE_INFO.ByReference rgpRecipientEncryptedKeys;

	/**
	 * Both members are pointers to separately allocated structures. The one selected with setType
	 * must agree with dwKeyChoice.
	 */
	public static class DUMMYUNIONNAME_union extends Union {

      public CRYPT_ALGORITHM_IDENTIFIER.ByReference pEphemeralAlgorithm;

      public CERT_ID.ByReference pSenderId;

      public DUMMYUNIONNAME_union() {
      	super();
      }

	  public DUMMYUNIONNAME_union(CRYPT_ALGORITHM_IDENTIFIER.ByReference pEphemeralAlgorithm) {
		  this.pEphemeralAlgorithm = pEphemeralAlgorithm;
		  setType(CRYPT_ALGORITHM_IDENTIFIER.ByReference.class);
	  }

	  public DUMMYUNIONNAME_union(CERT_ID.ByReference pSenderId) {
		  this.pSenderId = pSenderId;
		  setType(CERT_ID.ByReference.class);
      };
	  
      public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {

      };

      
      public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
      
	};
			
	}
	
	protected java.util.List getFieldOrder(){
		// The twelve names must stay in C order. The union comes after dwKeyChoice, and a
		// misplaced entry shifts UserKeyingMaterial and the recipient array.
		return java.util.Arrays.asList("cbSize","KeyEncryptionAlgorithm","pvKeyEncryptionAuxInfo","KeyWrapAlgorithm",
									   "pvKeyWrapAuxInfo","hCryptProv","dwKeySpec","dwKeyChoice","DUMMYUNIONNAME","UserKeyingMaterial",
									   "cRecipientEncryptedKeys","rgpRecipientEncryptedKeys");
	}
	  
	  public static class ByReference extends CMSG_KEY_AGREE_RECIPIENT_ENCODE_INFO implements Structure.ByReference {

      };
      
      public static class ByValue extends CMSG_KEY_AGREE_RECIPIENT_ENCODE_INFO implements Structure.ByValue {
      
	};
	}
	  
	 public static class CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO extends Structure {

    public int cbSize;

    public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;

    public com.sun.jna.Pointer pvKeyEncryptionAuxInfo;

    public HCRYPTPROV hCryptProv;

    /**
     * This tells the native side which union member holds the key, so it must match the member
     * chosen with setType.
     */
    public int dwKeyChoice;

    public DUMMYUNIONNAME_union DUMMYUNIONNAME;

    public CRYPT_INTEGER_BLOB KeyId;

    public FILETIME Date;

    public CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr;

	  /**
	   * setType(Pointer.class) selects pvKeyEncryptionKey and HCRYPTKEY.class selects the handle.
	   * The two types differ, so each constructor activates exactly one member.
	   */
	  public static class DUMMYUNIONNAME_union extends Union {

      public HCRYPTKEY hKeyEncryptionKey;

      public com.sun.jna.Pointer pvKeyEncryptionKey;

	  public DUMMYUNIONNAME_union() {
		  super();
		};
	  
	  public DUMMYUNIONNAME_union(HCRYPTKEY hKeyEncryptionKey) {
		  this.hKeyEncryptionKey = hKeyEncryptionKey;
		  setType(HCRYPTKEY.class);
      }

	  public DUMMYUNIONNAME_union(Pointer pvKeyEncryptionKey) {
		  this.pvKeyEncryptionKey = pvKeyEncryptionKey;
		  setType(Pointer.class);
      };
		
      
      public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {

      };


      public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
      
	};
		    
		}
	 
	 public CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO() {
		 super();
	 }


		protected java.util.List getFieldOrder(){
			return java.util.Arrays.asList("cbSize","KeyEncryptionAlgorithm","pvKeyEncryptionAuxInfo","hCryptProv",
										   "dwKeyChoice","DUMMYUNIONNAME","KeyId","Date","pOtherAttr");
		}


		public CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO(int cbSize, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm,
												 Pointer pvKeyEncryptionAuxInfo, HCRYPTPROV hCryptProv, int dwKeyChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME,
												 CRYPT_INTEGER_BLOB KeyId, FILETIME Date, CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr) {
			super();
			this.cbSize = cbSize;
			this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
			this.pvKeyEncryptionAuxInfo = pvKeyEncryptionAuxInfo;
			this.hCryptProv = hCryptProv;
			this.dwKeyChoice = dwKeyChoice;
			this.DUMMYUNIONNAME = DUMMYUNIONNAME;
			this.KeyId = KeyId;
			this.Date = Date;
			this.pOtherAttr = pOtherAttr;
		}
		
		  public static class ByReference extends CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO implements Structure.ByReference {

	      };
	      
	      
	      public static class ByValue extends CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO implements Structure.ByValue {
		    
		}
		  
	}
	 
public static class CMSG_RECIPIENT_ENCODE_INFO extends Structure {

    /**
     * This tags the union below. The native side reads it to decide which structure the pointer
     * refers to, so it must match the member chosen with setType.
     */
    public int dwRecipientChoice;

    public DUMMYUNIONNAME_union DUMMYUNIONNAME;
         
		
		/**
		 * Every member is a pointer, so the union is one pointer wide whichever constructor is
		 * used.
		 */
		public static class DUMMYUNIONNAME_union extends Union {
			
			public CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO.ByReference pKeyTrans;
			
			public CMSG_KEY_AGREE_RECIPIENT_ENCODE_INFO.ByReference pKeyAgree;
			
			public CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO.ByReference pMailList;

			public DUMMYUNIONNAME_union() {
				super();
			}

			public DUMMYUNIONNAME_union(CMSG_KEY_AGREE_RECIPIENT_ENCODE_INFO.ByReference pKeyAgree) {
				super();
				this.pKeyAgree = pKeyAgree;
				setType(CMSG_KEY_AGREE_RECIPIENT_ENCODE_INFO.ByReference.class);
			}

			public DUMMYUNIONNAME_union(CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO.ByReference pKeyTrans) {
				super();
				this.pKeyTrans = pKeyTrans;
				setType(CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO.ByReference.class);
			}

			public DUMMYUNIONNAME_union(CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO.ByReference pMailList) {
				super();
				this.pMailList = pMailList;
				setType(CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO.ByReference.class);
			}

			public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
				
			}

			public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
				
			}
				
		}



		public CMSG_RECIPIENT_ENCODE_INFO() {
			super();
		}
		  
		
		protected java.util.List getFieldOrder(){
			return java.util.Arrays.asList("dwRecipientChoice","DUMMYUNIONNAME");
		}


		public CMSG_RECIPIENT_ENCODE_INFO(int dwRecipientChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME) {
			super();
			this.dwRecipientChoice = dwRecipientChoice;
			this.DUMMYUNIONNAME = DUMMYUNIONNAME;
		}
		
		  public static class ByReference extends CMSG_RECIPIENT_ENCODE_INFO implements Structure.ByReference {

	      };
	      
	      
	      public static class ByValue extends CMSG_RECIPIENT_ENCODE_INFO implements Structure.ByValue {
		    
		};
	}

	  public static class CMSG_RC2_AUX_INFO extends Structure {
	  

		  public int cbSize;

		  /**
		   * This is the effective RC2 key length in bits. The structure is meant to be referenced
		   * from pvEncryptionAuxInfo.
		   */
		  public int dwBitLen;

		  public CMSG_RC2_AUX_INFO() {
			  super();
		  }

		  protected java.util.List getFieldOrder(){
			  return java.util.Arrays.asList("cbSize","dwBitLen");
		  }
		  public CMSG_RC2_AUX_INFO(int cbSize, int dwBitLen) {
			  super();
			  this.cbSize = cbSize;
			  this.dwBitLen = dwBitLen;
		  }

		  public static class ByReference extends CMSG_RC2_AUX_INFO implements Structure.ByReference {

  };


  public static class ByValue extends CMSG_RC2_AUX_INFO implements Structure.ByValue {
    
};

	}

  public static class CMSG_SP3_COMPATIBLE_AUX_INFO extends Structure {

    public int cbSize;

    public int dwFlags;

    public CMSG_SP3_COMPATIBLE_AUX_INFO() {
      super();
    }

    protected java.util.List getFieldOrder(){
      return java.util.Arrays.asList("cbSize","dwFlags");
    }
    public CMSG_SP3_COMPATIBLE_AUX_INFO(int cbSize, int dwFlags) {
      super();
      this.cbSize = cbSize;
      this.dwFlags = dwFlags;
    }

    public static class ByReference extends CMSG_SP3_COMPATIBLE_AUX_INFO implements Structure.ByReference {
      
    };


    public static class ByValue extends CMSG_SP3_COMPATIBLE_AUX_INFO implements Structure.ByValue {
      
    };

  }

  /**
   * The <b>CMSG_STREAM_OUTPUT</b> callback function processes encoded
   * streamed message content. This function is specified in the <b>CMSG_STREAM_INFO</b> structure.
   */
  interface PFN_CMSG_STREAM_OUTPUT extends StdCallLibrary.StdCallCallback {
    /**
     * @param pbData  A pointer to a buffer that contains the encoded message content.
     * @param pvArg   An application-defined value that was passed as the pvArg member of the <b>CMSG_STREAM_INFO</b> structure.
     * @param cbData  The number of encoded bytes in the buffer indicated by the pbData pointer.
     * @param fFinal  <b>TRUE</b> if this callback function contains the last part of the streamed output; otherwise, this is <b>FALSE</b>.
     * @return If the function succeeds, the function returns nonzero (TRUE). If the function failed (for example, the stream output failed), the function returns zero (FALSE).To get extended error information, the callback function should call GetLastError.
     */
    boolean apply(Pointer pbData, Pointer pvArg, int cbData, boolean fFinal);
  }

  /**
   * The <b>CMSG_RC4_AUX_INFO</b> structure contains auxiliary information for RC4 encryption.
   */
  class CMSG_RC4_AUX_INFO extends Structure {
    public CMSG_RC4_AUX_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // Two ints make 8 bytes on every platform, so the matching cbSize is 8.
      return Arrays.asList(new String[]{"cbSize", "dwBitLen"});
    }

    /**
     * @param cbSize    The number of bytes in this structure.
     * @param dwBitLen The bit length of the RC4 key.
     */
    public CMSG_RC4_AUX_INFO(int cbSize, int dwBitLen) {
      // cbSize is stored as passed and is never derived from the layout. A value such as size()
      // has to be supplied by the caller.
      this.cbSize = cbSize;
      this.dwBitLen = dwBitLen;
    }

    public static class ByReference extends CMSG_RC4_AUX_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_RC4_AUX_INFO
      implements Structure.ByValue {
    }

    /**
     * The number of bytes in this structure.
     */
    public int cbSize;
    /**
     * The bit length of the RC4 key.
     */
    public int dwBitLen;
  }

  /**
   * Contains information that is used to create a combined signed and encrypted CMS message.
   */
  class CMSG_SIGNED_AND_ENVELOPED_ENCODE_INFO extends Structure {
    public CMSG_SIGNED_AND_ENVELOPED_ENCODE_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // SignedInfo and EnvelopedInfo are embedded inline, so this structure's size, and the cbSize
      // describing it, include both of them in full.
      return Arrays.asList(new String[]{"cbSize", "SignedInfo", "EnvelopedInfo"});
    }

    /**
     * @param cbSize        The size, in bytes, of this structure.
     * @param SignedInfo    A <b>CMSG_SIGNED_ENCODE_INFO</b> structure that contains information that is specific to a signed CMS message.
     * @param EnvelopedInfo A <b>CMSG_ENVELOPED_ENCODE_INFO</b> structure that contains information that is specific to an envelope CMS message.
     */
    public CMSG_SIGNED_AND_ENVELOPED_ENCODE_INFO(int cbSize, CMSG_SIGNED_ENCODE_INFO SignedInfo, CMSG_ENVELOPED_ENCODE_INFO EnvelopedInfo) {
      // cbSize is taken as given. It must describe the whole structure, including both embedded
      // members.
      this.cbSize = cbSize;
      this.SignedInfo = SignedInfo;
      this.EnvelopedInfo = EnvelopedInfo;
    }

    public static class ByReference extends CMSG_SIGNED_AND_ENVELOPED_ENCODE_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_SIGNED_AND_ENVELOPED_ENCODE_INFO
      implements Structure.ByValue {
    }

    /**
     * The size, in bytes, of this structure.
     */
    public int cbSize;
    /**
     * A <b>CMSG_SIGNED_ENCODE_INFO</b> structure that contains information that is specific to a signed CMS message.
     */
    public CMSG_SIGNED_ENCODE_INFO SignedInfo;
    /**
     * A <b>CMSG_ENVELOPED_ENCODE_INFO</b> structure that contains information that is specific to an envelope CMS message.
     */
    public CMSG_ENVELOPED_ENCODE_INFO EnvelopedInfo;
  }

  /**
   * The <b>CMSG_HASHED_ENCODE_INFO</b> structure provides additional information for the computation of a hash.
   */
  class CMSG_HASHED_ENCODE_INFO extends Structure {
    public CMSG_HASHED_ENCODE_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // On 64-bit the offsets are cbSize 0, hCryptProv 8, HashAlgorithm 16 and pvHashAuxInfo 40,
      // for a total of 48 bytes. On 32-bit the total is 4 + 4 + 12 + 4 = 24 bytes.
      return Arrays.asList(new String[]{"cbSize", "hCryptProv", "HashAlgorithm", "pvHashAuxInfo"});
    }

    /**
     * @param cbSize          The number of bytes in this structure.
     * @param hCryptProv      A handle of the cryptographic provider.
     * @param HashAlgorithm   A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the hashing algorithm to use.
     * @param pvHashAuxInfo   Not used. Set to <b>NULL</b>.
     */
    public CMSG_HASHED_ENCODE_INFO(int cbSize, HCRYPTPROV_LEGACY hCryptProv, CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, Pointer pvHashAuxInfo) {
      this.cbSize = cbSize;
      this.hCryptProv = hCryptProv;
      this.HashAlgorithm = HashAlgorithm;
      this.pvHashAuxInfo = pvHashAuxInfo;
    }

    public static class ByReference extends CMSG_HASHED_ENCODE_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_HASHED_ENCODE_INFO
      implements Structure.ByValue {
    }

    /**
     * The number of bytes in this structure.
     */
    public int cbSize;
    /**
     * A handle of the cryptographic provider.
     */
    public HCRYPTPROV_LEGACY hCryptProv;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the hashing algorithm to use.
     */
    public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
    /**
     * Not used. Set to <b>NULL</b>.
     */
    public Pointer pvHashAuxInfo;
  }

  /**
   * Contains information that is used to create an encrypted CMS message.
   */
  class CMSG_ENCRYPTED_ENCODE_INFO extends Structure {
    public CMSG_ENCRYPTED_ENCODE_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // On 64-bit this is 4 + 4 padding + 24 + 8 = 40 bytes, and on 32-bit 4 + 12 + 4 = 20 bytes.
      return Arrays.asList(new String[]{"cbSize", "ContentEncryptionAlgorithm", "pvEncryptionAuxInfo"});
    }

    /**
     * @param cbSize                  The number of bytes in this structure.
     * @param ContentEncryptionAlgorithm   A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the encryption algorithm used to encrypt the message.
     * @param pvEncryptionAuxInfo     An optional auxiliary structure. If not <b>NULL</b>, a pointer to a <b>CMSG_RC4_AUX_INFO</b> structure.
     */
    public CMSG_ENCRYPTED_ENCODE_INFO(int cbSize, CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm, Pointer pvEncryptionAuxInfo) {
      // pvEncryptionAuxInfo is a raw Pointer. To point at a CMSG_RC4_AUX_INFO, write that
      // structure and pass its getPointer(). Keep the aux structure reachable while native code
      // uses it, because JNA releases structure memory once the Java object is collected.
      this.cbSize = cbSize;
      this.ContentEncryptionAlgorithm = ContentEncryptionAlgorithm;
      this.pvEncryptionAuxInfo = pvEncryptionAuxInfo;
    }

    public static class ByReference extends CMSG_ENCRYPTED_ENCODE_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_ENCRYPTED_ENCODE_INFO
      implements Structure.ByValue {
    }

    /**
     * The number of bytes in this structure.
     */
    public int cbSize;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the encryption algorithm used to encrypt the message.
     */
    public CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm;
    /**
     * An optional auxiliary structure. If not <b>NULL</b>, a pointer to a <b>CMSG_RC4_AUX_INFO</b> structure.
     */
    public Pointer pvEncryptionAuxInfo;
  }

  /**
   * The <b>CMSG_SIGNER_INFO</b> structure contains a signing payload.
   */
  class CMSG_SIGNER_INFO extends Structure {
    public CMSG_SIGNER_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // Every member here is inline, so the order fixes the offsets. AuthAttrs and UnauthAttrs
      // each embed a count and a pointer rather than the attributes themselves.
      return Arrays.asList(new String[]{"dwVersion", "Issuer", "SerialNumber", "HashAlgorithm", "HashEncryptionAlgorithm", "EncryptedHash", "AuthAttrs", "UnauthAttrs"});
    }

    /**
     * @param dwVersion               The version of this structure.
     * @param Issuer                  A blob that contains the issuer of the certificate that is to sign the data.
     * @param SerialNumber            The serial number of the certificate that is to be used to sign the data.
     * @param HashAlgorithm           The algorithm that is used to hash the data.
     * @param HashEncryptionAlgorithm The algorithm that is used to hash and encrypt the data.
     * @param EncryptedHash           A <b>CRYPT_INTEGER_BLOB</b> structure that contains the hash for the signature. This is really the signature value. It is called <b>EncryptedHash</b> to conform to the CMS specification.
     * @param AuthAttrs               An optional set of authenticated attributes that are associated with the signature. If not empty, these attributes are signed, along with the content that is being signed.
     * @param UnauthAttrs             An optional set of unauthenticated attributes that are associated with the signature. If not empty, any attributes in this set do not need to be signed.
     */
    public CMSG_SIGNER_INFO(int dwVersion, CRYPT_INTEGER_BLOB Issuer, CRYPT_INTEGER_BLOB SerialNumber, CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, CRYPT_ALGORITHM_IDENTIFIER HashEncryptionAlgorithm, CRYPT_INTEGER_BLOB EncryptedHash, CRYPT_ATTRIBUTES AuthAttrs, CRYPT_ATTRIBUTES UnauthAttrs) {
      this.dwVersion = dwVersion;
      this.Issuer = Issuer;
      this.SerialNumber = SerialNumber;
      this.HashAlgorithm = HashAlgorithm;
      this.HashEncryptionAlgorithm = HashEncryptionAlgorithm;
      this.EncryptedHash = EncryptedHash;
      this.AuthAttrs = AuthAttrs;
      this.UnauthAttrs = UnauthAttrs;
    }

    public static class ByReference extends CMSG_SIGNER_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_SIGNER_INFO
      implements Structure.ByValue {
    }

    /**
     * The version of this structure.
     */
    public int dwVersion;
    /**
     * A blob that contains the issuer of the certificate that is to sign the data.
     */
    public CRYPT_INTEGER_BLOB Issuer;
    /**
     * The serial number of the certificate that is to be used to sign the data.
     */
    public CRYPT_INTEGER_BLOB SerialNumber;
    /**
     * The algorithm that is used to hash the data.
     */
    public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
    /**
     * The algorithm that is used to hash and encrypt the data.
     */
    public CRYPT_ALGORITHM_IDENTIFIER HashEncryptionAlgorithm;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the hash for the signature. This is really the signature value. It is called <b>EncryptedHash</b> to conform to the CMS specification.
     */
    public CRYPT_INTEGER_BLOB EncryptedHash;
    /**
     * An optional set of authenticated attributes that are associated with the signature. If not empty, these attributes are signed, along with the content that is being signed.
     */
    public CRYPT_ATTRIBUTES AuthAttrs;
    /**
     * An optional set of unauthenticated attributes that are associated with the signature. If not empty, any attributes in this set do not need to be signed.
     */
    public CRYPT_ATTRIBUTES UnauthAttrs;
  }

  /**
   * The <b>CMSG_CMS_SIGNER_INFO</b> structure holds a CMS signing payload.
   */
  class CMSG_CMS_SIGNER_INFO extends Structure {
    public CMSG_CMS_SIGNER_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // Compared with CMSG_SIGNER_INFO, SignerId takes the place of Issuer and SerialNumber.
      // Reading native data into the wrong one of the two classes misplaces every later field.
      return Arrays.asList(new String[]{"dwVersion", "SignerId", "HashAlgorithm", "HashEncryptionAlgorithm", "EncryptedHash", "AuthAttrs", "UnauthAttrs"});
    }

    /**
     * @param dwVersion               The version of this structure.
     * @param SignerId                A <b>CERT_ID</b> structure that specifies the subject of the certificate that is to sign the data.
     * @param HashAlgorithm           A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicate the hashing algorithm to be used.
     * @param HashEncryptionAlgorithm A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicate the hashing and encrypting algorithm to be used.
     * @param EncryptedHash           A <b>CRYPT_INTEGER_BLOB</b> structure that contains the hash for the signature. This is really the signature value. It is called <b>EncryptedHash</b> to conform to the CMS specification.
     * @param AuthAttrs               A <b>CRYPT_ATTRIBUTES</b> structure that contains an optional set of authenticated attributes which are associated with the signature. If not empty, these attributes are signed, along with the content that is being signed.
     * @param UnauthAttrs             A <b>CRYPT_ATTRIBUTES</b> structure that contains an optional set of unauthenticated attributes that are associated with the signature. If not empty, any attributes in this set do not need to be signed.
     */
    public CMSG_CMS_SIGNER_INFO(int dwVersion, CERT_ID SignerId, CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, CRYPT_ALGORITHM_IDENTIFIER HashEncryptionAlgorithm, CRYPT_INTEGER_BLOB EncryptedHash, CRYPT_ATTRIBUTES AuthAttrs, CRYPT_ATTRIBUTES UnauthAttrs) {
      this.dwVersion = dwVersion;
      this.SignerId = SignerId;
      this.HashAlgorithm = HashAlgorithm;
      this.HashEncryptionAlgorithm = HashEncryptionAlgorithm;
      this.EncryptedHash = EncryptedHash;
      this.AuthAttrs = AuthAttrs;
      this.UnauthAttrs = UnauthAttrs;
    }

    public static class ByReference extends CMSG_CMS_SIGNER_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_CMS_SIGNER_INFO
      implements Structure.ByValue {
    }

    /**
     * The version of this structure.
     */
    public int dwVersion;
    /**
     * A <b>CERT_ID</b> structure that specifies the subject of the certificate that is to sign the data.
     */
    public CERT_ID SignerId;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicate the hashing algorithm to be used.
     */
    public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicate the hashing and encrypting algorithm to be used.
     */
    public CRYPT_ALGORITHM_IDENTIFIER HashEncryptionAlgorithm;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the hash for the signature. This is really the signature value. It is called <b>EncryptedHash</b> to conform to the CMS specification.
     */
    public CRYPT_INTEGER_BLOB EncryptedHash;
    /**
     * A <b>CRYPT_ATTRIBUTES</b> structure that contains an optional set of authenticated attributes which are associated with the signature. If not empty, these attributes are signed, along with the content that is being signed.
     */
    public CRYPT_ATTRIBUTES AuthAttrs;
    /**
     * A <b>CRYPT_ATTRIBUTES</b> structure that contains an optional set of unauthenticated attributes that are associated with the signature. If not empty, any attributes in this set do not need to be signed.
     */
    public CRYPT_ATTRIBUTES UnauthAttrs;
  }

  /**
   * The <b>CMSG_KEY_TRANS_RECIPIENT_INFO</b> structure holds the encrypted contents of an encryption key and information about the recipient for whom the key is encrypted.
   */
  class CMSG_KEY_TRANS_RECIPIENT_INFO extends Structure {
    public CMSG_KEY_TRANS_RECIPIENT_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // RecipientId and KeyEncryptionAlgorithm are embedded inline, so EncryptedKey's offset
      // depends on both of their sizes.
      return Arrays.asList(new String[]{"dwVersion", "RecipientId", "KeyEncryptionAlgorithm", "EncryptedKey"});
    }

    /**
     * @param dwVersion              The version of this structure.
     * @param RecipientId            A <b>CERT_ID</b> structure that identifies the recipient's certificate.
     * @param KeyEncryptionAlgorithm A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the encryption algorithm that was used to encrypt the key.
     * @param EncryptedKey           A <b>CRYPT_INTEGER_BLOB</b> structure that contains the key's encrypted contents.
     */
    public CMSG_KEY_TRANS_RECIPIENT_INFO(int dwVersion, CERT_ID RecipientId, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm, CRYPT_INTEGER_BLOB EncryptedKey) {
      this.dwVersion = dwVersion;
      this.RecipientId = RecipientId;
      this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
      this.EncryptedKey = EncryptedKey;
    }

    public static class ByReference extends CMSG_KEY_TRANS_RECIPIENT_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_KEY_TRANS_RECIPIENT_INFO
      implements Structure.ByValue {
    }

    /**
     * The version of this structure.
     */
    public int dwVersion;
    /**
     * A <b>CERT_ID</b> structure that identifies the recipient's certificate.
     */
    public CERT_ID RecipientId;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the encryption algorithm that was used to encrypt the key.
     */
    public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the key's encrypted contents.
     */
    public CRYPT_INTEGER_BLOB EncryptedKey;
  }

  /**
   * The <b>CMSG_RECIPIENT_ENCRYPTED_KEY_INFO </b>
   * structure holds the encrypted key for one recipient of a <b>CMSG_KEY_AGREE_RECIPIENT_INFO</b> structure.
   */
  class CMSG_RECIPIENT_ENCRYPTED_KEY_INFO extends Structure {
    public CMSG_RECIPIENT_ENCRYPTED_KEY_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // Date and pOtherAttr each occupy one pointer slot. pOtherAttr, as a ByReference field, may
      // be left null when there is no extra attribute.
      return Arrays.asList(new String[]{"RecipientId", "EncryptedKey", "Date", "pOtherAttr"});
    }

    /**
     * @param RecipientId  A <b>CERT_ID</b> structure that contains the recipient's ID.
     * @param EncryptedKey A <b>CRYPT_INTEGER_BLOB</b> structure that contains the encrypted key for this recipient.
     * @param Date         A <b>FILETIME</b> value for the date of the key.
     * @param pOtherAttr   An optional pointer to a <b>CRYPT_ATTRIBUTE_TYPE_VALUE</b> structure that holds another attribute.
     */
    public CMSG_RECIPIENT_ENCRYPTED_KEY_INFO(CERT_ID RecipientId, CRYPT_INTEGER_BLOB EncryptedKey, FILETIME Date, CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr) {
      this.RecipientId = RecipientId;
      this.EncryptedKey = EncryptedKey;
      this.Date = Date;
      // Only the structure pointed at by pOtherAttr is transferred; no array follows it.
      this.pOtherAttr = pOtherAttr;
    }

    public static class ByReference extends CMSG_RECIPIENT_ENCRYPTED_KEY_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_RECIPIENT_ENCRYPTED_KEY_INFO
      implements Structure.ByValue {
    }

    /**
     * A <b>CERT_ID</b> structure that contains the recipient's ID.
     */
    public CERT_ID RecipientId;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the encrypted key for this recipient.
     */
    public CRYPT_INTEGER_BLOB EncryptedKey;
    /**
     * A <b>FILETIME</b> value for the date of the key.
     */
    public FILETIME Date;
    /**
     * An optional pointer to a <b>CRYPT_ATTRIBUTE_TYPE_VALUE</b> structure that holds another attribute.
     */
    public CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr;
  }

  /**
   * The <b>CMSG_KEY_AGREE_RECIPIENT_INFO</b> structure contains information that is specific to a recipient for which the <b>CMS_KEY_AGREE_RECIPIENT</b> recipient type is used.
   */
  class CMSG_KEY_AGREE_RECIPIENT_INFO extends Structure {
    public CMSG_KEY_AGREE_RECIPIENT_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // DUMMYUNIONNAME is embedded inline. JNA sizes a union to its largest member, so the offset
      // of UserKeyingMaterial does not depend on which member is active.
      return Arrays.asList(new String[]{"dwVersion", "dwOriginatorChoice", "DUMMYUNIONNAME", "UserKeyingMaterial", "KeyEncryptionAlgorithm", "cRecipientEncryptedKeys", "rgpRecipientEncryptedKeys"});
    }

    /**
     * @param dwVersion                     The version number of this structure.
     * @param dwOriginatorChoice            Specifies which value is set in the <b>DUMMYUNIONNAME</b> union member.
     * @param DUMMYUNIONNAME                Depending on the <b>dwOriginatorChoice</b> member, this field can be a <b>CERT_ID</b> structure that uniquely identifies one of the originator's certificates or a <b>CERT_PUBLIC_KEY_INFO</b> structure that holds the originator's public key.
     * @param UserKeyingMaterial            A <b>CRYPT_INTEGER_BLOB</b> structure that contains the <b>UserKeyingMaterial</b> provided for Diffie-Hellman key agreement.
     * @param KeyEncryptionAlgorithm        A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that specifies the algorithm used to encrypt the key for each recipient.
     * @param cRecipientEncryptedKeys       The number of elements in the <b>rgpRecipientEncryptedKeys</b> array.
     * @param rgpRecipientEncryptedKeys A pointer to an array of <b>CMSG_RECIPIENT_ENCRYPTED_KEY_INFO</b> structures.
     */
    public CMSG_KEY_AGREE_RECIPIENT_INFO(int dwVersion, int dwOriginatorChoice, CMSG_KEY_AGREE_RECIPIENT_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME, CRYPT_INTEGER_BLOB UserKeyingMaterial, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm, int cRecipientEncryptedKeys, CMSG_RECIPIENT_ENCRYPTED_KEY_INFO.ByReference rgpRecipientEncryptedKeys) {
      // dwOriginatorChoice and the union's active type are set independently, and neither is
      // derived from the other. The caller must keep them in agreement, or native code will
      // interpret the union bytes as the wrong member.
      this.dwVersion = dwVersion;
      this.dwOriginatorChoice = dwOriginatorChoice;
      this.DUMMYUNIONNAME = DUMMYUNIONNAME;
      this.UserKeyingMaterial = UserKeyingMaterial;
      this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
      this.cRecipientEncryptedKeys = cRecipientEncryptedKeys;
      // rgpRecipientEncryptedKeys is a ByReference field, so JNA stores one pointer and reads only
      // the element it points at. cRecipientEncryptedKeys plays no part in what JNA transfers.
      this.rgpRecipientEncryptedKeys = rgpRecipientEncryptedKeys;
    }

    public static class ByReference extends CMSG_KEY_AGREE_RECIPIENT_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_KEY_AGREE_RECIPIENT_INFO
      implements Structure.ByValue {
    }

    /**
     * JNA reads and writes a Structure-typed union member only while it is the active type. After
     * the no-argument constructor no member is active, so until setType is called neither CERT_ID
     * nor CERT_PUBLIC_KEY_INFO reaches native memory or is read back from it.
     */
    public static class DUMMYUNIONNAME_union extends Union {
      public DUMMYUNIONNAME_union() {
      }

      /**
       * setType makes OriginatorPublicKeyInfo the member that is written. Assigning the field
       * alone would not select it.
       */
      public DUMMYUNIONNAME_union(CERT_PUBLIC_KEY_INFO OriginatorPublicKeyInfo) {
        this.OriginatorPublicKeyInfo = OriginatorPublicKeyInfo;
        setType(CERT_PUBLIC_KEY_INFO.class);
      }

      /**
       * setType makes OriginatorCertId the member that is written. OriginatorPublicKeyInfo stays
       * unset and is not transferred.
       */
      public DUMMYUNIONNAME_union(CERT_ID OriginatorCertId) {
        this.OriginatorCertId = OriginatorCertId;
        setType(CERT_ID.class);
      }

      public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
      }

      public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
      }

      /**
       * A <b>CERT_ID</b> structure that uniquely identifies one of the originator's certificates.
       */
      public CERT_ID OriginatorCertId;
      /**
       * A <b>CERT_PUBLIC_KEY_INFO</b> structure that holds the originator's public key.
       */
      public CERT_PUBLIC_KEY_INFO OriginatorPublicKeyInfo;
    }

    /**
     * The version number of this structure.
     */
    public int dwVersion;
    /**
     * Specifies which value is set in the <b>DUMMYUNIONNAME</b> union member.
     */
    public int dwOriginatorChoice;
    /**
     * Depending on the <b>dwOriginatorChoice</b> member, this field can be a <b>CERT_ID</b> structure that uniquely identifies one of the originator's certificates or a <b>CERT_PUBLIC_KEY_INFO</b> structure that holds the originator's public key.
     */
    public CMSG_KEY_AGREE_RECIPIENT_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the <b>UserKeyingMaterial</b> provided for Diffie-Hellman key agreement.
     */
    public CRYPT_INTEGER_BLOB UserKeyingMaterial;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that specifies the algorithm used to encrypt the key for each recipient.
     */
    public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;
    /**
     * The number of elements in the <b>rgpRecipientEncryptedKeys</b> array.
     */
    public int cRecipientEncryptedKeys;
    /**
     * A pointer to an array of <b>CMSG_RECIPIENT_ENCRYPTED_KEY_INFO</b> structures.
     */
    public CMSG_RECIPIENT_ENCRYPTED_KEY_INFO.ByReference rgpRecipientEncryptedKeys;
  }

  /**
   * The <b>CMSG_MAIL_LIST_RECIPIENT_INFO</b> structure holds the
   * encrypted contents of an encryption key and information about the key used to encrypt it.
   */
  class CMSG_MAIL_LIST_RECIPIENT_INFO extends Structure {
    public CMSG_MAIL_LIST_RECIPIENT_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // KeyId, KeyEncryptionAlgorithm and EncryptedKey are inline, while Date and pOtherAttr are
      // pointer-sized slots at the end. Any change to an embedded type shifts both of those
      // trailing slots.
      return Arrays.asList(new String[]{"dwVersion", "KeyId", "KeyEncryptionAlgorithm", "EncryptedKey", "Date", "pOtherAttr"});
    }

    /**
     * @param dwVersion              The version of this structure.
     * @param KeyId                  A <b>CRYPT_INTEGER_BLOB</b> structure that contains the key identifier.
     * @param KeyEncryptionAlgorithm A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the encryption algorithm used to create <b>EncryptedKey.</b>
     * @param EncryptedKey           A <b>CRYPT_INTEGER_BLOB</b> structure that contains the encrypted key for this recipient.
     * @param Date                   A <b>FILETIME</b> value for the date of the key.
     * @param pOtherAttr             An optional pointer to a <b>CRYPT_ATTRIBUTE_TYPE_VALUE</b> structure that holds another attribute.
     */
    public CMSG_MAIL_LIST_RECIPIENT_INFO(int dwVersion, CRYPT_INTEGER_BLOB KeyId, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm, CRYPT_INTEGER_BLOB EncryptedKey, FILETIME Date, CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr) {
      // dwVersion is stored as given. Nothing here checks it against the fields that are filled
      // in.
      this.dwVersion = dwVersion;
      this.KeyId = KeyId;
      this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
      this.EncryptedKey = EncryptedKey;
      this.Date = Date;
      this.pOtherAttr = pOtherAttr;
    }

    public static class ByReference extends CMSG_MAIL_LIST_RECIPIENT_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_MAIL_LIST_RECIPIENT_INFO
      implements Structure.ByValue {
    }

    /**
     * The version of this structure.
     */
    public int dwVersion;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the key identifier.
     */
    public CRYPT_INTEGER_BLOB KeyId;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the encryption algorithm used to create <b>EncryptedKey.</b>
     */
    public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the encrypted key for this recipient.
     */
    public CRYPT_INTEGER_BLOB EncryptedKey;
    /**
     * A <b>FILETIME</b> value for the date of the key.
     */
    public FILETIME Date;
    /**
     * An optional pointer to a <b>CRYPT_ATTRIBUTE_TYPE_VALUE</b> structure that holds another attribute.
     */
    public CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr;
  }

    /**
     * Native code keeps only the address of the callback's thunk. The Java object must stay
     * strongly reachable for as long as native code may call it, or garbage collection can
     * invalidate that address.
     */
    public static interface PFN_CMSG_ALLOC extends Callback
    {
        /**
         * @param cb <i>native declaration : _In_ ULONG cb</i>
         */
        Pointer apply(NativeLong cb);
    }

    /**
     * The declaration allows pv to be null, so an implementation must accept null without failing.
     */
    public static interface PFN_CMSG_FREE extends StdCallLibrary.StdCallCallback
    {
        /**
         * @param pv <i>native declaration : _Pre_maybenull_ _Post_invalid_ ::PVOID pv</i>
         */
        void apply(Pointer pv);
    }

    /**
     * Native layout follows getFieldOrder, not the order the fields are declared in. This
     * structure is laid out as cbSize, dwSignerIndex, then the blob embedded inline. On 64-bit
     * that is 4 + 4 + 16 = 24 bytes with no padding.
     */
    class CMSG_CTRL_ADD_SIGNER_UNAUTH_ATTR_PARA extends Structure {
        /**
         * Size of the structure.
         */
        public int cbSize;
        /**
         * Added to the signer's unauthenticated attributes.
         */
        public CRYPT_INTEGER_BLOB blob;
        /**
         * Index of the signer to which the unauthenticated attribute is added.
         */
        public int dwSignerIndex;

        /**
         * JNA needs a public no-argument constructor to create instances, for example for
         * ByReference fields read back from native memory.
         */
        public CMSG_CTRL_ADD_SIGNER_UNAUTH_ATTR_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            // Changing this list changes the bytes native code reads, so it must match the native
            // definition. The blob is a plain Structure field, so it is copied inline rather than
            // passed as a pointer.
            return Arrays.asList("cbSize", "dwSignerIndex", "blob");
        }

        /**
         * @param cbSize Size of the structure.
         * @param dwSignerIndex Index of the signer to which the unauthenticated attribute is added.
         * @param blob Added to the signer's unauthenticated attributes.
         */
        public CMSG_CTRL_ADD_SIGNER_UNAUTH_ATTR_PARA(int cbSize, int dwSignerIndex, CRYPT_INTEGER_BLOB blob) {
            // cbSize is stored exactly as given and is not computed here. Pass size() of this
            // structure so native code sees the size it expects.
            super();
            this.cbSize = cbSize;
            this.dwSignerIndex = dwSignerIndex;
            this.blob = blob;
        }

        /**
         * ByReference makes a field or argument of this type a pointer to the structure. ByValue
         * embeds or passes the contents directly.
         */
        public static class ByReference extends CMSG_CTRL_ADD_SIGNER_UNAUTH_ATTR_PARA implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CTRL_ADD_SIGNER_UNAUTH_ATTR_PARA implements Structure.ByValue {
        }
    }

    class CMSG_CTRL_DEL_SIGNER_UNAUTH_ATTR_PARA extends Structure {
        /**
         * Size of the structure.
         */
        public int cbSize;
        /**
         * Index of the signer, for which to delete the unauthenticated attribute.
         */
        public int dwSignerIndex;
        /**
         * Zero-based index of the unauthenticated attribute to delete.
         */
        public int dwUnauthAttrIndex;

        public CMSG_CTRL_DEL_SIGNER_UNAUTH_ATTR_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            // All three fields are 4-byte ints, so this structure is 12 bytes with no padding on
            // any platform.
            return Arrays.asList("cbSize", "dwSignerIndex", "dwUnauthAttrIndex");
        }

        /**
         * @param cbSize Size of the structure.
         * @param dwSignerIndex Index of the signer, for which to delete the unauthenticated attribute.
         * @param dwUnauthAttrIndex Zero-based index of the unauthenticated attribute to delete.
         */
        public CMSG_CTRL_DEL_SIGNER_UNAUTH_ATTR_PARA(int cbSize, int dwSignerIndex, int dwUnauthAttrIndex) {
            super();
            this.cbSize = cbSize;
            this.dwSignerIndex = dwSignerIndex;
            this.dwUnauthAttrIndex = dwUnauthAttrIndex;
        }

        public static class ByReference extends CMSG_CTRL_DEL_SIGNER_UNAUTH_ATTR_PARA implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CTRL_DEL_SIGNER_UNAUTH_ATTR_PARA implements Structure.ByValue {
        }
    }

    class CMSG_CTRL_VERIFY_SIGNATURE_EX_PARA extends Structure {
        /**
         * Size of this data structure.
         */
        public int cbSize;
        /**
         * Handle to the cryptographic provider to be used.
         */
        public HCRYPTPROV_LEGACY hCryptProv;
        /**
         * Index of the signer that is to be matched against the signer ID pointed to by pvSigner.
         */
        public int dwSignerIndex;
        /**
         * dwSignerType tells native code how to read pvSigner. The two must agree.
         */
        public int dwSignerType;
        /**
         * Kept as a raw Pointer because its target type depends on dwSignerType. The memory it
         * points to must stay allocated for the whole call.
         */
        public Pointer pvSigner; // PCERT_ID or PCERT_CONTEXT

        public CMSG_CTRL_VERIFY_SIGNATURE_EX_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            // On 64-bit, the handle forces 8-byte alignment: cbSize 4, padding 4, hCryptProv 8,
            // two ints 8, pvSigner 8, giving 32 bytes. On 32-bit it is 20.
            return Arrays.asList("cbSize", "hCryptProv", "dwSignerIndex", "dwSignerType", "pvSigner");
        }

        public CMSG_CTRL_VERIFY_SIGNATURE_EX_PARA(int cbSize, HCRYPTPROV_LEGACY hCryptProv, int dwSignerIndex, int dwSignerType, Pointer pvSigner) {
            super();
            this.cbSize = cbSize;
            this.hCryptProv = hCryptProv;
            this.dwSignerIndex = dwSignerIndex;
            this.dwSignerType = dwSignerType;
            this.pvSigner = pvSigner;
        }

        public static class ByReference extends CMSG_CTRL_VERIFY_SIGNATURE_EX_PARA implements Structure.ByReference {

        }

        public static class ByValue extends CMSG_CTRL_VERIFY_SIGNATURE_EX_PARA implements Structure.ByValue {

        }

    }

    /**
     * Holds a raw native address only. The no-arg form holds a null pointer. Neither constructor
     * takes ownership of the handle or releases it, so whoever obtained the handle must free it.
     */
    public static class BCRYPT_KEY_HANDLE extends PointerType
    {
        public BCRYPT_KEY_HANDLE(Pointer address)
        {
            super(address);
        }

        public BCRYPT_KEY_HANDLE()
        {
            super();
        }
    }

    class CMSG_CMS_RECIPIENT_INFO extends Structure {

        public static class ByReference extends CMSG_CMS_RECIPIENT_INFO implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CMS_RECIPIENT_INFO implements Structure.ByValue {
        }

        /**
         * The type of recipient information held in the union.
         */
        public int dwRecipientChoice;
        /**
         * Which union member is valid depends on dwRecipientChoice. Set the union's active type to
         * the member that value names, or native code reads a slot JNA never filled.
         */
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;

        public CMSG_CMS_RECIPIENT_INFO() {
            super();
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("dwRecipientChoice", "DUMMYUNIONNAME");
        }

        public CMSG_CMS_RECIPIENT_INFO(int dwRecipientChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            super();
            this.dwRecipientChoice = dwRecipientChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }

        /**
         * Union of the recipient information structures
         */
        public static class DUMMYUNIONNAME_union extends Union {
            /**
             * Every member is a ByReference structure, so each is one pointer and the whole union
             * is pointer-sized.
             */
            public CMSG_KEY_TRANS_RECIPIENT_INFO.ByReference pKeyTrans;
            public CMSG_KEY_AGREE_RECIPIENT_INFO.ByReference pKeyAgree;
            public CMSG_MAIL_LIST_RECIPIENT_INFO.ByReference pMailList;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(CMSG_KEY_AGREE_RECIPIENT_INFO.ByReference pKeyAgree) {
                super();
                this.pKeyAgree = pKeyAgree;
                // setType marks the active member, and JNA writes only that member to native
                // memory. A union built with the no-argument constructor needs setType before it
                // is written.
                setType(CMSG_KEY_AGREE_RECIPIENT_INFO.ByReference.class);
            }

            public DUMMYUNIONNAME_union(CMSG_KEY_TRANS_RECIPIENT_INFO.ByReference pKeyTrans) {
                super();
                this.pKeyTrans = pKeyTrans;
                setType(CMSG_KEY_TRANS_RECIPIENT_INFO.ByReference.class);
            }

            public DUMMYUNIONNAME_union(CMSG_MAIL_LIST_RECIPIENT_INFO.ByReference pMailList) {
                super();
                this.pMailList = pMailList;
                setType(CMSG_MAIL_LIST_RECIPIENT_INFO.ByReference.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
            }
        }
    }

    class CMSG_CTRL_DECRYPT_PARA extends Structure {

        public static class ByReference extends CMSG_CTRL_DECRYPT_PARA implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CTRL_DECRYPT_PARA implements Structure.ByValue {
        }

        /**
         * Size of this data structure.
         */
        public int cbSize;
        /**
         * Holds either a legacy provider handle or a CNG key handle. Both are pointer-sized, so
         * the layout is the same whichever member is active.
         */
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public int dwKeySpec;
        public int dwRecipientIndex;

        public CMSG_CTRL_DECRYPT_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            // On 64-bit: cbSize 4, padding 4, union 8, two ints 8, giving 24 bytes. On 32-bit it
            // is 16.
            return Arrays.asList("cbSize", "DUMMYUNIONNAME", "dwKeySpec", "dwRecipientIndex");
        }

        public CMSG_CTRL_DECRYPT_PARA(int cbSize, DUMMYUNIONNAME_union DUMMYUNIONNAME, int dwKeySpec,
                                      int dwRecipientIndex) {
            super();
            this.cbSize = cbSize;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.dwKeySpec = dwKeySpec;
            this.dwRecipientIndex = dwRecipientIndex;
        }

        /**
         * Union of the provider handle and the CNG key handle
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public HCRYPTPROV hCryptProv;
            public NCRYPT_KEY_HANDLE hNCryptKey;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(HCRYPTPROV hCryptProv) {
                super();
                this.hCryptProv = hCryptProv;
                setType(HCRYPTPROV.class);
            }

            public DUMMYUNIONNAME_union(NCRYPT_KEY_HANDLE hNCryptKey) {
                super();
                this.hNCryptKey = hNCryptKey;
                setType(NCRYPT_KEY_HANDLE.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
            }
        }
    }

    class CMSG_CTRL_KEY_TRANS_DECRYPT_PARA extends Structure {

        public static class ByReference extends CMSG_CTRL_KEY_TRANS_DECRYPT_PARA implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CTRL_KEY_TRANS_DECRYPT_PARA implements Structure.ByValue {
        }

        /**
         * Size of this data structure.
         */
        public int cbSize;
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public int dwKeySpec;
        /**
         * A pointer to the recipient info, not an embedded copy. The structure it points to must
         * outlive the call.
         */
        public CMSG_KEY_TRANS_RECIPIENT_INFO.ByReference pKeyTrans;
        public int dwRecipientIndex;

        public CMSG_CTRL_KEY_TRANS_DECRYPT_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("cbSize", "DUMMYUNIONNAME", "dwKeySpec", "pKeyTrans", "dwRecipientIndex");
        }

        public CMSG_CTRL_KEY_TRANS_DECRYPT_PARA(int cbSize, DUMMYUNIONNAME_union DUMMYUNIONNAME, int dwKeySpec,
                                                CMSG_KEY_TRANS_RECIPIENT_INFO.ByReference pKeyTrans, int dwRecipientIndex) {
            super();
            this.cbSize = cbSize;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.dwKeySpec = dwKeySpec;
            this.pKeyTrans = pKeyTrans;
            this.dwRecipientIndex = dwRecipientIndex;
        }

        /**
         * Union of the provider handle and the CNG key handle
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public HCRYPTPROV hCryptProv;
            public NCRYPT_KEY_HANDLE hNCryptKey;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(HCRYPTPROV hCryptProv) {
                super();
                this.hCryptProv = hCryptProv;
                setType(HCRYPTPROV.class);
            }

            public DUMMYUNIONNAME_union(NCRYPT_KEY_HANDLE hNCryptKey) {
                super();
                this.hNCryptKey = hNCryptKey;
                setType(NCRYPT_KEY_HANDLE.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
            }
        }
    }

    class CMSG_CTRL_KEY_AGREE_DECRYPT_PARA extends Structure {

        public static class ByReference extends CMSG_CTRL_KEY_AGREE_DECRYPT_PARA implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CTRL_KEY_AGREE_DECRYPT_PARA implements Structure.ByValue {
        }

        /**
         * Size of this data structure.
         */
        public int cbSize;
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public int dwKeySpec;
        public CMSG_KEY_AGREE_RECIPIENT_INFO.ByReference pKeyAgree;
        public int dwRecipientIndex;
        public int dwRecipientEncryptedKeyIndex;
        /**
         * Embedded inline, unlike pKeyAgree, which is a pointer.
         */
        public CRYPT_BIT_BLOB OriginatorPublicKey;

        public CMSG_CTRL_KEY_AGREE_DECRYPT_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("cbSize", "DUMMYUNIONNAME", "dwKeySpec", "pKeyAgree", "dwRecipientIndex",
                    "dwRecipientEncryptedKeyIndex", "OriginatorPublicKey");
        }

        public CMSG_CTRL_KEY_AGREE_DECRYPT_PARA(int cbSize, DUMMYUNIONNAME_union DUMMYUNIONNAME, int dwKeySpec,
                                                CMSG_KEY_AGREE_RECIPIENT_INFO.ByReference pKeyAgree, int dwRecipientIndex,
                                                int dwRecipientEncryptedKeyIndex, CRYPT_BIT_BLOB OriginatorPublicKey) {
            super();
            this.cbSize = cbSize;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.dwKeySpec = dwKeySpec;
            this.pKeyAgree = pKeyAgree;
            this.dwRecipientIndex = dwRecipientIndex;
            this.dwRecipientEncryptedKeyIndex = dwRecipientEncryptedKeyIndex;
            this.OriginatorPublicKey = OriginatorPublicKey;
        }

        /**
         * Union of the provider handle and the CNG key handle
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public HCRYPTPROV hCryptProv;
            public NCRYPT_KEY_HANDLE hNCryptKey;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(HCRYPTPROV hCryptProv) {
                super();
                this.hCryptProv = hCryptProv;
                setType(HCRYPTPROV.class);
            }

            public DUMMYUNIONNAME_union(NCRYPT_KEY_HANDLE hNCryptKey) {
                super();
                this.hNCryptKey = hNCryptKey;
                setType(NCRYPT_KEY_HANDLE.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
            }
        }
    }

    class CMSG_CTRL_MAIL_LIST_DECRYPT_PARA extends Structure {

        public static class ByReference extends CMSG_CTRL_MAIL_LIST_DECRYPT_PARA implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CTRL_MAIL_LIST_DECRYPT_PARA implements Structure.ByValue {
        }

        /**
         * Size of this data structure.
         */
        public int cbSize;
        public HCRYPTPROV hCryptProv;
        public CMSG_MAIL_LIST_RECIPIENT_INFO.ByReference pMailList;
        public int dwRecipientIndex;
        /**
         * dwKeyChoice tells native code which union member below is set. Keep it consistent with
         * the union's active type.
         */
        public int dwKeyChoice;
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;

        public CMSG_CTRL_MAIL_LIST_DECRYPT_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("cbSize", "hCryptProv", "pMailList", "dwRecipientIndex", "dwKeyChoice",
                    "DUMMYUNIONNAME");
        }

        public CMSG_CTRL_MAIL_LIST_DECRYPT_PARA(int cbSize, HCRYPTPROV hCryptProv,
                                                CMSG_MAIL_LIST_RECIPIENT_INFO.ByReference pMailList, int dwRecipientIndex,
                                                int dwKeyChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            super();
            this.cbSize = cbSize;
            this.hCryptProv = hCryptProv;
            this.pMailList = pMailList;
            this.dwRecipientIndex = dwRecipientIndex;
            this.dwKeyChoice = dwKeyChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }

        /**
         * Union of the key encryption key handle and its pointer form
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public HCRYPTKEY hKeyEncryptionKey;
            /**
             * Both members are pointer-sized and share one slot. Only the one chosen by setType is
             * written.
             */
            public Pointer pvKeyEncryptionKey;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(HCRYPTKEY hKeyEncryptionKey) {
                super();
                this.hKeyEncryptionKey = hKeyEncryptionKey;
                setType(HCRYPTKEY.class);
            }

            public DUMMYUNIONNAME_union(Pointer pvKeyEncryptionKey) {
                super();
                this.pvKeyEncryptionKey = pvKeyEncryptionKey;
                // Selects pvKeyEncryptionKey as the active member. The HCRYPTKEY constructor
                // selects the other one.
                setType(Pointer.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
            }
        }
    }

    /**
     * No constructor is declared, so ints start at 0 and references at null. cbSize and the
     * union's active type must be set before the structure is written.
     */
    class CMSG_CONTENT_ENCRYPT_INFO extends Structure {
        public static class ByReference extends CMSG_CONTENT_ENCRYPT_INFO implements Structure.ByReference {            }

        public static class ByValue extends CMSG_CONTENT_ENCRYPT_INFO implements Structure.ByValue {            }

        /**
         * Size of this data structure.
         */
        public int cbSize;
        /**
         * The cryptographic service provider (CSP) used to generate the encryption key.
         */
        public HCRYPTPROV_LEGACY hCryptProv;
        public CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm;
        /**
         * Pointer to an implementation-specific data structure that contains information required by the encryption algorithm used.
         */
        public Pointer pvEncryptionAuxInfo;
        public int cRecipients;
        public CMSG_RECIPIENT_ENCODE_INFO.ByReference rgCmsRecipients;
        public PFN_CMSG_ALLOC pfnAlloc;
        public PFN_CMSG_FREE pfnFree;
        public int dwEncryptFlags;
        /**
         * Set with the constructor that matches the key kind, so setType selects the member native
         * code reads.
         */
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public int dwFlags;
        /**
         * JNA maps a Java boolean field to a 4-byte native int by default, matching a Windows
         * BOOL. true is written as 1.
         */
        public boolean fCNG;
        public Pointer pbCNGContentEncryptKeyObject;
        public Pointer pbContentEncryptKey;
        public int cbContentEncryptKey;

        protected List<String> getFieldOrder() {
            // This order is the native layout. The union sits between dwEncryptFlags and dwFlags,
            // and the raw key pointer and its byte count come last.
            return Arrays.asList("cbSize", "hCryptProv", "ContentEncryptionAlgorithm", "pvEncryptionAuxInfo", "cRecipients", "rgCmsRecipients", "pfnAlloc", "pfnFree", "dwEncryptFlags"
                    , "DUMMYUNIONNAME", "dwFlags", "fCNG", "pbCNGContentEncryptKeyObject", "pbContentEncryptKey", "cbContentEncryptKey");
        }

        /**
         * Represents the union of ContentEncryptKey
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public HCRYPTKEY hContentEncryptKey;
            public BCRYPT_KEY_HANDLE hCNGContentEncryptKey;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(HCRYPTKEY hContentEncryptKey) {
                super();
                this.hContentEncryptKey = hContentEncryptKey;
                setType(HCRYPTKEY.class);
            }

            public DUMMYUNIONNAME_union(BCRYPT_KEY_HANDLE hCNGContentEncryptKey) {
                super();
                this.hCNGContentEncryptKey = hCNGContentEncryptKey;
                setType(BCRYPT_KEY_HANDLE.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
            }
        }


    }

    class CMSG_KEY_TRANS_ENCRYPT_INFO extends Structure {

        public static class ByReference extends CMSG_KEY_TRANS_ENCRYPT_INFO implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_KEY_TRANS_ENCRYPT_INFO implements Structure.ByValue {
        }

        /**
         * Size of this data structure.
         */
        public int cbSize;
        public int dwRecipientIndex;
        public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;
        /**
         * Embedded inline, so its count and pointer are part of this structure's own bytes.
         */
        public CRYPT_INTEGER_BLOB EncryptedKey;
        public int dwFlags;

        public CMSG_KEY_TRANS_ENCRYPT_INFO() {
            super();
        }

        protected List<String> getFieldOrder() {
            // On 64-bit: two ints 8, algorithm identifier 24, blob 16, dwFlags 4 plus 4 padding,
            // giving 56 bytes. On 32-bit it is 32.
            return Arrays.asList("cbSize", "dwRecipientIndex", "KeyEncryptionAlgorithm", "EncryptedKey", "dwFlags");
        }

        public CMSG_KEY_TRANS_ENCRYPT_INFO(int cbSize, int dwRecipientIndex,
                                           CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm,
                                           CRYPT_INTEGER_BLOB EncryptedKey, int dwFlags) {
            super();
            this.cbSize = cbSize;
            this.dwRecipientIndex = dwRecipientIndex;
            this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
            this.EncryptedKey = EncryptedKey;
            this.dwFlags = dwFlags;
        }
    }

    /**
     * cbSize is the leading size field of the Win32 convention. size() gives the byte count that
     * JNA computes for this layout.
     */
    public static class CMSG_KEY_AGREE_KEY_ENCRYPT_INFO extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int cbSize;
        /**
         * <br>TYPE: CRYPT_INTEGER_BLOB
         */
        public CRYPT_INTEGER_BLOB EncryptedKey;

        public CMSG_KEY_AGREE_KEY_ENCRYPT_INFO()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "cbSize", "EncryptedKey" });
        }

        /**
         * @param cbSize <i>native declaration : DWORD</i><br>
         * @param EncryptedKey <i>native declaration : CRYPT_INTEGER_BLOB</i>
         */
        public CMSG_KEY_AGREE_KEY_ENCRYPT_INFO(int cbSize, CRYPT_INTEGER_BLOB EncryptedKey)
        {
            super();
            this.cbSize = cbSize;
            this.EncryptedKey = EncryptedKey;
        }

        public static class ByReference extends CMSG_KEY_AGREE_KEY_ENCRYPT_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CMSG_KEY_AGREE_KEY_ENCRYPT_INFO implements Structure.ByValue
        {
        }
    }

    /**
     * dwOriginatorChoice tells the native side which union member is valid. The type chosen with
     * setType on DUMMYUNIONNAME must agree with it, or the native side reads bytes laid out for
     * the other member.
     */
    public static class CMSG_KEY_AGREE_ENCRYPT_INFO extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int cbSize;
        /**
         * <br>TYPE: DWORD
         */
        public int dwRecipientIndex;
        /**
         * <br>TYPE: CRYPT_ALGORITHM_IDENTIFIER
         */
        public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;
        /**
         * <br>TYPE: CRYPT_INTEGER_BLOB
         */
        public CRYPT_INTEGER_BLOB UserKeyingMaterial;
        /**
         * <br>TYPE: DWORD
         */
        public int dwOriginatorChoice;
        /**
         * <br>TYPE: DUMMYUNIONNAME
         * <br>The value of this field should ONLY be read right after getting it from the function call!
         * <br>Use setType to set the appropriate field before use!
         */
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;
        /**
         * <br>TYPE: DWORD
         */
        public int cKeyAgreeKeyEncryptInfo;
        /**
         * <br>TYPE: CMSG_KEY_AGREE_KEY_ENCRYPT_INFO*
         */
        public CMSG_KEY_AGREE_KEY_ENCRYPT_INFO.ByReference rgpKeyAgreeKeyEncryptInfo;
        /**
         * <br>TYPE: DWORD
         */
        public int dwFlags;
        /**
         * A JNA Union takes the size of its largest member. On write, JNA transfers only the
         * member chosen by setType. On read, structure members are filled only once setType has
         * named them, so a union built with the no-arg constructor has no active member.
         */
        public static class DUMMYUNIONNAME_union extends Union
        {
            /**
             * <br>TYPE: CERT_ID
             * <br>The value of this field should ONLY be read right after getting it from the function call!
             */
            public CERT_ID OriginatorCertId;
            /**
             * <br>TYPE: CERT_PUBLIC_KEY_INFO
             * <br>The value of this field should ONLY be read right after getting it from the function call!
             */
            public CERT_PUBLIC_KEY_INFO OriginatorPublicKeyInfo;

            public DUMMYUNIONNAME_union()
            {
                super();
            }

            /**
             * @param OriginatorCertId
             *            <i>native declaration : CERT_ID</i>
             */
            public DUMMYUNIONNAME_union(CERT_ID OriginatorCertId)
            {
                super();
                this.OriginatorCertId = OriginatorCertId;
                // Without setType, writing this union would not copy OriginatorCertId into native
                // memory.
                setType(CERT_ID.class);
            }

            /**
             * @param OriginatorPublicKeyInfo
             *            <i>native declaration : CERT_PUBLIC_KEY_INFO</i>
             */
            public DUMMYUNIONNAME_union(CERT_PUBLIC_KEY_INFO OriginatorPublicKeyInfo)
            {
                super();
                this.OriginatorPublicKeyInfo = OriginatorPublicKeyInfo;
                // Selects OriginatorPublicKeyInfo as the member that JNA writes.
                setType(CERT_PUBLIC_KEY_INFO.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference
            {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue
            {
            }
        }

        public CMSG_KEY_AGREE_ENCRYPT_INFO()
        {
            super();
        }

        /**
         * The union sits in the middle of the layout. Its size, which is the largest member's,
         * sets the offset of cKeyAgreeKeyEncryptInfo and of every field after it.
         */
        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "cbSize", "dwRecipientIndex", "KeyEncryptionAlgorithm", "UserKeyingMaterial",
                    "dwOriginatorChoice", "DUMMYUNIONNAME", "cKeyAgreeKeyEncryptInfo", "rgpKeyAgreeKeyEncryptInfo", "dwFlags" });
        }

        /**
         * @param cbSize <i>native declaration : DWORD</i><br>
         * @param dwRecipientIndex <i>native declaration : DWORD</i><br>
         * @param KeyEncryptionAlgorithm <i>native declaration : CRYPT_ALGORITHM_IDENTIFIER</i><br>
         * @param UserKeyingMaterial <i>native declaration : CRYPT_INTEGER_BLOB</i><br>
         * @param dwOriginatorChoice <i>native declaration : DWORD</i><br>
         * @param DUMMYUNIONNAME <i>native declaration : DUMMYUNIONNAME</i><br>
         * @param cKeyAgreeKeyEncryptInfo <i>native declaration : DWORD</i><br>
         * @param rgpKeyAgreeKeyEncryptInfo <i>native declaration : CMSG_KEY_AGREE_KEY_ENCRYPT_INFO*</i>
         * @param dwFlags <i>native declaration : DWORD</i><br>
         */
        public CMSG_KEY_AGREE_ENCRYPT_INFO(int cbSize, int dwRecipientIndex, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm,
                CRYPT_INTEGER_BLOB UserKeyingMaterial, int dwOriginatorChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME,
                int cKeyAgreeKeyEncryptInfo, CMSG_KEY_AGREE_KEY_ENCRYPT_INFO.ByReference rgpKeyAgreeKeyEncryptInfo, int dwFlags)
        {
            super();
            this.cbSize = cbSize;
            this.dwRecipientIndex = dwRecipientIndex;
            this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
            this.UserKeyingMaterial = UserKeyingMaterial;
            this.dwOriginatorChoice = dwOriginatorChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.cKeyAgreeKeyEncryptInfo = cKeyAgreeKeyEncryptInfo;
            this.rgpKeyAgreeKeyEncryptInfo = rgpKeyAgreeKeyEncryptInfo;
            this.dwFlags = dwFlags;
        }

        public static class ByReference extends CMSG_KEY_AGREE_ENCRYPT_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CMSG_KEY_AGREE_ENCRYPT_INFO implements Structure.ByValue
        {
        }
    }

    /**
     * The size goes in cbSize, a DWORD. KeyEncryptionAlgorithm and EncryptedKey are embedded
     * inline, not held by pointer.
     */
    public static class CMSG_MAIL_LIST_ENCRYPT_INFO extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int cbSize;
        /**
         * <br>TYPE: DWORD
         */
        public int dwRecipientIndex;
        /**
         * <br>TYPE: CRYPT_ALGORITHM_IDENTIFIER
         */
        public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;
        /**
         * <br>TYPE: CRYPT_INTEGER_BLOB
         */
        public CRYPT_INTEGER_BLOB EncryptedKey;
        /**
         * <br>TYPE: DWORD
         */
        public int dwFlags;

        public CMSG_MAIL_LIST_ENCRYPT_INFO()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "cbSize", "dwRecipientIndex", "KeyEncryptionAlgorithm", "EncryptedKey", "dwFlags" });
        }

        /**
         * @param cbSize <i>native declaration : DWORD</i><br>
         * @param dwRecipientIndex <i>native declaration : DWORD</i><br>
         * @param KeyEncryptionAlgorithm <i>native declaration : CRYPT_ALGORITHM_IDENTIFIER</i><br>
         * @param EncryptedKey <i>native declaration : CRYPT_INTEGER_BLOB</i><br>
         * @param dwFlags <i>native declaration : DWORD</i>
         */
        public CMSG_MAIL_LIST_ENCRYPT_INFO(int cbSize, int dwRecipientIndex, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm,
                CRYPT_INTEGER_BLOB EncryptedKey, int dwFlags)
        {
            super();
            this.cbSize = cbSize;
            this.dwRecipientIndex = dwRecipientIndex;
            this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
            this.EncryptedKey = EncryptedKey;
            this.dwFlags = dwFlags;
        }

        public static class ByReference extends CMSG_MAIL_LIST_ENCRYPT_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CMSG_MAIL_LIST_ENCRYPT_INFO implements Structure.ByValue
        {
        }
    }

    /**
     * This structure holds the pfnAlloc and pfnFree callback objects. Keep the structure, or the
     * callbacks themselves, reachable for as long as native code may call them.
     */
    public static class CMSG_CNG_CONTENT_DECRYPT_INFO extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int cbSize;
        /**
         * <br>TYPE: CRYPT_ALGORITHM_IDENTIFIER
         */
        public CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm;
        /**
         * <br>TYPE: PFN_CMSG_ALLOC
         */
        public PFN_CMSG_ALLOC pfnAlloc;
        /**
         * <br>TYPE: PFN_CMSG_FREE
         */
        public PFN_CMSG_FREE pfnFree;
        /**
         * <br>TYPE: NCRYPT_KEY_HANDLE
         */
        public NCRYPT_KEY_HANDLE hNCryptKey;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbContentEncryptKey;
        /**
         * <br>TYPE: DWORD
         */
        public int cbContentEncryptKey;
        /**
         * <br>TYPE: BCRYPT_KEY_HANDLE
         */
        public BCRYPT_KEY_HANDLE hCNGContentEncryptKey;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbCNGContentEncryptKeyObject;

        public CMSG_CNG_CONTENT_DECRYPT_INFO()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "cbSize", "ContentEncryptionAlgorithm", "pfnAlloc", "pfnFree", "hNCryptKey",
                    "pbContentEncryptKey", "cbContentEncryptKey", "hCNGContentEncryptKey", "pbCNGContentEncryptKeyObject" });
        }

        /**
         * @param cbSize <i>native declaration : DWORD</i><br>
         * @param ContentEncryptionAlgorithm <i>native declaration : CRYPT_ALGORITHM_IDENTIFIER</i><br>
         * @param pfnAlloc <i>native declaration : PFN_CMSG_ALLOC</i><br>
         * @param pfnFree <i>native declaration : PFN_CMSG_FREE</i><br>
         * @param hNCryptKey <i>native declaration : NCRYPT_KEY_HANDLE</i><br>
         * @param pbContentEncryptKey <i>native declaration : BYTE*</i><br>
         * @param cbContentEncryptKey <i>native declaration : DWORD</i><br>
         * @param hCNGContentEncryptKey <i>native declaration : BCRYPT_KEY_HANDLE</i><br>
         * @param pbCNGContentEncryptKeyObject <i>native declaration : BYTE*</i>
         */
        public CMSG_CNG_CONTENT_DECRYPT_INFO(int cbSize, CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm,
                PFN_CMSG_ALLOC pfnAlloc, PFN_CMSG_FREE pfnFree, NCRYPT_KEY_HANDLE hNCryptKey, Pointer pbContentEncryptKey,
                int cbContentEncryptKey, BCRYPT_KEY_HANDLE hCNGContentEncryptKey, Pointer pbCNGContentEncryptKeyObject)
        {
            super();
            this.cbSize = cbSize;
            this.ContentEncryptionAlgorithm = ContentEncryptionAlgorithm;
            this.pfnAlloc = pfnAlloc;
            this.pfnFree = pfnFree;
            this.hNCryptKey = hNCryptKey;
            this.pbContentEncryptKey = pbContentEncryptKey;
            this.cbContentEncryptKey = cbContentEncryptKey;
            this.hCNGContentEncryptKey = hCNGContentEncryptKey;
            this.pbCNGContentEncryptKeyObject = pbCNGContentEncryptKeyObject;
        }

        public static class ByReference extends CMSG_CNG_CONTENT_DECRYPT_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CMSG_CNG_CONTENT_DECRYPT_INFO implements Structure.ByValue
        {
        }
    }

    /**
     * pCertInfo is ByReference, so when JNA reads this structure it also reads the CERT_INFO at
     * that address. A null pointer leaves the field null. The encoded bytes at pbCertEncoded
     * belong to native memory, and getByteArray(0, cbCertEncoded) copies them out.
     */
    public static class CERT_CONTEXT extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int dwCertEncodingType;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbCertEncoded;
        /**
         * <br>TYPE: DWORD
         */
        public int cbCertEncoded;
        /**
         * <br>TYPE: CERT_INFO*
         */
        public CERT_INFO.ByReference pCertInfo;
        /**
         * <br>TYPE: HCERTSTORE
         */
        public Pointer hCertStore;

        public CERT_CONTEXT()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "dwCertEncodingType", "pbCertEncoded", "cbCertEncoded", "pCertInfo", "hCertStore" });
        }

        /**
         * @param dwCertEncodingType <i>native declaration : DWORD</i><br>
         * @param pbCertEncoded <i>native declaration : BYTE*</i><br>
         * @param cbCertEncoded <i>native declaration : DWORD</i><br>
         * @param pCertInfo <i>native declaration : CERT_INFO*</i><br>
         * @param hCertStore <i>native declaration : HCERTSTORE</i>
         */
        public CERT_CONTEXT(int dwCertEncodingType, Pointer pbCertEncoded, int cbCertEncoded, CERT_INFO.ByReference pCertInfo,
                Pointer hCertStore)
        {
            super();
            this.dwCertEncodingType = dwCertEncodingType;
            this.pbCertEncoded = pbCertEncoded;
            this.cbCertEncoded = cbCertEncoded;
            this.pCertInfo = pCertInfo;
            this.hCertStore = hCertStore;
        }

        public static class ByReference extends CERT_CONTEXT implements Structure.ByReference
        {
        }

        public static class ByValue extends CERT_CONTEXT implements Structure.ByValue
        {
        }
    }

    /**
     * The layout matches CERT_CONTEXT field for field, with CRL_INFO in place of CERT_INFO.
     * pCrlInfo is read automatically with the structure in the same way.
     */
    public static class CRL_CONTEXT extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int dwCertEncodingType;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbCrlEncoded;
        /**
         * <br>TYPE: DWORD
         */
        public int cbCrlEncoded;
        /**
         * <br>TYPE: CRL_INFO*
         */
        public CRL_INFO.ByReference pCrlInfo;
        /**
         * <br>TYPE: HCERTSTORE
         */
        public Pointer hCertStore;

        public CRL_CONTEXT()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "dwCertEncodingType", "pbCrlEncoded", "cbCrlEncoded", "pCrlInfo", "hCertStore" });
        }

        /**
         * @param dwCertEncodingType <i>native declaration : DWORD</i><br>
         * @param pbCrlEncoded <i>native declaration : BYTE*</i><br>
         * @param cbCrlEncoded <i>native declaration : DWORD</i><br>
         * @param pCrlInfo <i>native declaration : CRL_INFO*</i><br>
         * @param hCertStore <i>native declaration : HCERTSTORE</i>
         */
        public CRL_CONTEXT(int dwCertEncodingType, Pointer pbCrlEncoded, int cbCrlEncoded, CRL_INFO.ByReference pCrlInfo,
                Pointer hCertStore)
        {
            super();
            this.dwCertEncodingType = dwCertEncodingType;
            this.pbCrlEncoded = pbCrlEncoded;
            this.cbCrlEncoded = cbCrlEncoded;
            this.pCrlInfo = pCrlInfo;
            this.hCertStore = hCertStore;
        }

        public static class ByReference extends CRL_CONTEXT implements Structure.ByReference
        {
        }

        public static class ByValue extends CRL_CONTEXT implements Structure.ByValue
        {
        }
    }

    /**
     * dwMsgAndCertEncodingType is the first field, ahead of the encoded bytes and their length.
     * pbCtlContent and cbCtlContent describe a second buffer that is separate from pbCtlEncoded
     * and cbCtlEncoded.
     */
    public static class CTL_CONTEXT extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int dwMsgAndCertEncodingType;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbCtlEncoded;
        /**
         * <br>TYPE: DWORD
         */
        public int cbCtlEncoded;
        /**
         * <br>TYPE: CTL_INFO*
         */
        public CTL_INFO.ByReference pCtlInfo;
        /**
         * <br>TYPE: HCERTSTORE
         */
        public Pointer hCertStore;
        /**
         * <br>TYPE: HCRYPTMSG
         */
        public Pointer hCryptMsg;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbCtlContent;
        /**
         * <br>TYPE: DWORD
         */
        public int cbCtlContent;

        public CTL_CONTEXT()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "dwMsgAndCertEncodingType", "pbCtlEncoded", "cbCtlEncoded", "pCtlInfo", "hCertStore",
                    "hCryptMsg", "pbCtlContent", "cbCtlContent" });
        }

        /**
         * @param dwMsgAndCertEncodingType <i>native declaration : DWORD</i><br>
         * @param pbCtlEncoded <i>native declaration : BYTE*</i><br>
         * @param cbCtlEncoded <i>native declaration : DWORD</i><br>
         * @param pCtlInfo <i>native declaration : CTL_INFO*</i><br>
         * @param hCertStore <i>native declaration : HCERTSTORE</i><br>
         * @param hCryptMsg <i>native declaration : HCRYPTMSG</i><br>
         * @param pbCtlContent <i>native declaration : BYTE*</i><br>
         * @param cbCtlContent <i>native declaration : DWORD</i>
         */
        public CTL_CONTEXT(int dwMsgAndCertEncodingType, Pointer pbCtlEncoded, int cbCtlEncoded, CTL_INFO.ByReference pCtlInfo,
                Pointer hCertStore, Pointer hCryptMsg, Pointer pbCtlContent, int cbCtlContent)
        {
            super();
            this.dwMsgAndCertEncodingType = dwMsgAndCertEncodingType;
            this.pbCtlEncoded = pbCtlEncoded;
            this.cbCtlEncoded = cbCtlEncoded;
            this.pCtlInfo = pCtlInfo;
            this.hCertStore = hCertStore;
            this.hCryptMsg = hCryptMsg;
            this.pbCtlContent = pbCtlContent;
            this.cbCtlContent = cbCtlContent;
        }

        public static class ByReference extends CTL_CONTEXT implements Structure.ByReference
        {
        }

        public static class ByValue extends CTL_CONTEXT implements Structure.ByValue
        {
        }
    }

    /**
     * pbData and cbData describe one buffer. cbData is a DWORD in a signed int, so values of 2^31
     * or more read as negative.
     */
    public static class CRYPT_KEY_PROV_PARAM extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int dwParam;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbData;
        /**
         * <br>TYPE: DWORD
         */
        public int cbData;
        /**
         * <br>TYPE: DWORD
         */
        public int dwFlags;

        public CRYPT_KEY_PROV_PARAM()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "dwParam", "pbData", "cbData", "dwFlags" });
        }

        /**
         * @param dwParam <i>native declaration : DWORD</i><br>
         * @param pbData <i>native declaration : BYTE*</i><br>
         * @param cbData <i>native declaration : DWORD</i><br>
         * @param dwFlags <i>native declaration : DWORD</i>
         */
        public CRYPT_KEY_PROV_PARAM(int dwParam, Pointer pbData, int cbData, int dwFlags)
        {
            super();
            this.dwParam = dwParam;
            this.pbData = pbData;
            this.cbData = cbData;
            this.dwFlags = dwFlags;
        }

        public static class ByReference extends CRYPT_KEY_PROV_PARAM implements Structure.ByReference
        {
        }

        public static class ByValue extends CRYPT_KEY_PROV_PARAM implements Structure.ByValue
        {
        }
    }

    /**
     * cProvParam counts the entries at rgProvParam. The ByReference field maps only the first
     * entry, so the remaining ones are reached with rgProvParam.toArray(cProvParam). When
     * cProvParam is 0, rgProvParam may be null.
     */
    public static class CRYPT_KEY_PROV_INFO extends Structure
    {
        /**
         * <br>TYPE: LPWSTR
         */
        public LPWSTR pwszContainerName;
        /**
         * <br>TYPE: LPWSTR
         */
        public LPWSTR pwszProvName;
        /**
         * <br>TYPE: DWORD
         */
        public int dwProvType;
        /**
         * <br>TYPE: DWORD
         */
        public int dwFlags;
        /**
         * <br>TYPE: DWORD
         */
        public int cProvParam;
        /**
         * <br>TYPE: CRYPT_KEY_PROV_PARAM*
         */
        public CRYPT_KEY_PROV_PARAM.ByReference rgProvParam;
        /**
         * <br>TYPE: DWORD
         */
        public int dwKeySpec;

        public CRYPT_KEY_PROV_INFO()
        {
            super();
        }

        /**
         * Maps this layout onto existing native memory and allocates nothing. The fields keep
         * their Java defaults until read() is called. That memory must stay valid while this
         * object is in use, because it is not freed or owned here.
         */
        public CRYPT_KEY_PROV_INFO(Pointer p)
        {
            super(p);
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "pwszContainerName", "pwszProvName", "dwProvType", "dwFlags", "cProvParam",
                    "rgProvParam", "dwKeySpec" });
        }

        /**
         * @param pwszContainerName <i>native declaration : LPWSTR</i><br>
         * @param pwszProvName <i>native declaration : LPWSTR</i><br>
         * @param dwProvType <i>native declaration : DWORD</i><br>
         * @param dwFlags <i>native declaration : DWORD</i><br>
         * @param cProvParam <i>native declaration : DWORD</i><br>
         * @param rgProvParam <i>native declaration : CRYPT_KEY_PROV_PARAM*</i><br>
         * @param dwKeySpec <i>native declaration : DWORD</i>
         */
        public CRYPT_KEY_PROV_INFO(LPWSTR pwszContainerName, LPWSTR pwszProvName, int dwProvType, int dwFlags, int cProvParam,
                CRYPT_KEY_PROV_PARAM.ByReference rgProvParam, int dwKeySpec)
        {
            super();
            this.pwszContainerName = pwszContainerName;
            this.pwszProvName = pwszProvName;
            this.dwProvType = dwProvType;
            this.dwFlags = dwFlags;
            this.cProvParam = cProvParam;
            this.rgProvParam = rgProvParam;
            this.dwKeySpec = dwKeySpec;
        }

        public static class ByReference extends CRYPT_KEY_PROV_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CRYPT_KEY_PROV_INFO implements Structure.ByValue
        {
        }
    }

    /**
     * The union holds either an HCRYPTPROV or an NCRYPT_KEY_HANDLE. Both are pointer-sized, so the
     * union takes one pointer slot between cbSize and dwKeySpec.
     */
    public static class CERT_KEY_CONTEXT extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int cbSize;
        /**
         * <br>TYPE: DUMMYUNIONNAME
         * <br>The value of this field should ONLY be read right after getting it from the function call!
         * <br>Use setType to set the appropriate field before use!
         */
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;
        /**
         * <br>TYPE: DWORD
         */
        public int dwKeySpec;

        /**
         * Both members are PointerType handles in the same slot, so reading one as the other
         * yields the same address under a different handle type. setType decides which of them JNA
         * writes.
         */
        public static class DUMMYUNIONNAME_union extends Union
        {
            /**
             * <br>TYPE: HCRYPTPROV
             * <br>The value of this field should ONLY be read right after getting it from the function call!
             */
            public HCRYPTPROV hCryptProv;
            /**
             * <br>TYPE: NCRYPT_KEY_HANDLE
             * <br>The value of this field should ONLY be read right after getting it from the function call!
             */
            public NCRYPT_KEY_HANDLE hNCryptKey;

            public DUMMYUNIONNAME_union()
            {
                super();
            }

            /**
             * @param hCryptProv
             *            <i>native declaration : HCRYPTPROV</i>
             */
            public DUMMYUNIONNAME_union(HCRYPTPROV hCryptProv)
            {
                super();
                this.hCryptProv = hCryptProv;
                // Without setType, writing this union would leave the slot unwritten.
                setType(HCRYPTPROV.class);
            }

            /**
             * @param hNCryptKey
             *            <i>native declaration : NCRYPT_KEY_HANDLE</i>
             */
            public DUMMYUNIONNAME_union(NCRYPT_KEY_HANDLE hNCryptKey)
            {
                super();
                this.hNCryptKey = hNCryptKey;
                // Selects hNCryptKey as the member that JNA writes.
                setType(NCRYPT_KEY_HANDLE.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference
            {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue
            {
            }
        }

        public CERT_KEY_CONTEXT()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "cbSize", "DUMMYUNIONNAME", "dwKeySpec" });
        }

        /**
         * @param cbSize <i>native declaration : DWORD</i><br>
         * @param DUMMYUNIONNAME <i>native declaration : DUMMYUNIONNAME</i><br>
         * @param dwKeySpec <i>native declaration : DWORD</i>
         */
        public CERT_KEY_CONTEXT(int cbSize, DUMMYUNIONNAME_union DUMMYUNIONNAME, int dwKeySpec)
        {
            super();
            this.cbSize = cbSize;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.dwKeySpec = dwKeySpec;
        }

        public static class ByReference extends CERT_KEY_CONTEXT implements Structure.ByReference
        {
        }

        public static class ByValue extends CERT_KEY_CONTEXT implements Structure.ByValue
        {
        }
    }

    /**
     * The value is ((long) HighPart << 32) | (LowPart & 0xFFFFFFFFL). For example, LowPart -1
     * (0xFFFFFFFF) with HighPart 1 gives 0x1FFFFFFFF. NativeLong matches C long, which is 32 bits
     * on Windows, so the total is 8 bytes.
     */
    public static class ROOT_INFO_LUID extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int LowPart;
        /**
         * <br>TYPE: LONG
         */
        public NativeLong HighPart;

        public ROOT_INFO_LUID()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "LowPart", "HighPart" });
        }

        /**
         * @param LowPart <i>native declaration : DWORD</i><br>
         * @param HighPart <i>native declaration : LONG</i>
         */
        public ROOT_INFO_LUID(int LowPart, NativeLong HighPart)
        {
            super();
            this.LowPart = LowPart;
            this.HighPart = HighPart;
        }

        public static class ByReference extends ROOT_INFO_LUID implements Structure.ByReference
        {
        }

        public static class ByValue extends ROOT_INFO_LUID implements Structure.ByValue
        {
        }
    }

    /**
     * JNA sizes an inline array from the array the field holds. The initializer therefore fixes
     * rgbCardID at exactly 16 bytes inside the layout, and luid follows at offset 16 plus any
     * alignment padding.
     */
    public static class CRYPT_SMART_CARD_ROOT_INFO extends Structure
    {
        /**
         * <br>TYPE: BYTE[16]
         */
        public byte[] rgbCardID = new byte[16];
        /**
         * <br>TYPE: ROOT_INFO_LUID
         */
        public ROOT_INFO_LUID luid;

        public CRYPT_SMART_CARD_ROOT_INFO()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "rgbCardID", "luid" });
        }

        /**
         * @param rgbCardID <i>native declaration : BYTE[16]</i><br>
         * @param luid <i>native declaration : ROOT_INFO_LUID</i>
         */
        public CRYPT_SMART_CARD_ROOT_INFO(byte rgbCardID[], ROOT_INFO_LUID luid)
        {
            super();
            // Any array length other than 16 would change the layout JNA computes, so it is
            // rejected. A 15-byte array throws IllegalArgumentException, and a null array throws
            // NullPointerException when its length is read.
            if ((rgbCardID.length != this.rgbCardID.length)) throw new IllegalArgumentException("Wrong array size !");
            // The caller's array is stored without copying, so later changes to it show up in this
            // structure's next write.
            this.rgbCardID = rgbCardID;
            this.luid = luid;
        }

        public static class ByReference extends CRYPT_SMART_CARD_ROOT_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CRYPT_SMART_CARD_ROOT_INFO implements Structure.ByValue
        {
        }
    }

	class PFN_CRYPT_FREE extends PointerType {
		public PFN_CRYPT_FREE(Pointer address) {
			super(address);
		}

		public PFN_CRYPT_FREE() {
			super();
		}
	}

	class HKEY extends PointerType {
		public HKEY(Pointer address) {
			super(address);
		}

		public HKEY() {
			super();
		}
	}

	/**
	 * StdCallCallback makes JNA use the stdcall convention on 32-bit Windows. The boolean result
	 * goes back to native code as a 32-bit BOOL. Native code may only call this while the Java
	 * object is still strongly referenced; once it is collected, the native stub is gone.
	 */
	interface PFN_CERT_CREATE_CONTEXT_SORT_FUNC extends StdCallLibrary.StdCallCallback {
		/**
		 * @param cbTotalEncoded
		 *            Mapped from <code>DWORD</code>
		 * @param cbRemainingEncoded
		 *            Mapped from <code>DWORD</code>
		 * @param dwUserParam
		 *            Mapped from <code>DWORD_PTR</code>
		 * @param pvUserParam
		 *            Mapped from <code>void *</code>
		 */
		boolean apply(int cbTotalEncoded, int cbRemainingEncoded, int dwUserParam, Pointer pvUserParam);
	}

	/**
	 * Both members are unions, so each takes the size of its largest member, here one pointer. The
	 * whole structure is therefore two pointers wide.
	 */
	class CERT_SYSTEM_STORE_RELOCATE_PARA extends Structure {
		public DUMMYUNIONNAME_union DUMMYUNIONNAME;
		public DUMMYUNIONNAME2_union DUMMYUNIONNAME2;

		public CERT_SYSTEM_STORE_RELOCATE_PARA() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("DUMMYUNIONNAME", "DUMMYUNIONNAME2");
		}

		/**
		 * @param DUMMYUNIONNAME
		 *            Mapped from <code>DUMMYUNIONNAME._union</code>
		 * @param DUMMYUNIONNAME2
		 *            Mapped from <code>DUMMYUNIONNAME2._union</code>
		 */
		public CERT_SYSTEM_STORE_RELOCATE_PARA(DUMMYUNIONNAME_union DUMMYUNIONNAME,
				DUMMYUNIONNAME2_union DUMMYUNIONNAME2) {
			super();
			this.DUMMYUNIONNAME = DUMMYUNIONNAME;
			this.DUMMYUNIONNAME2 = DUMMYUNIONNAME2;
		}

		/**
		 * hKeyBase and pvBase share the same storage. Only the member chosen by setType is copied
		 * to native memory on write.
		 */
		public static class DUMMYUNIONNAME_union extends Union {
			public HKEY hKeyBase;
			public Pointer pvBase;

			public DUMMYUNIONNAME_union() {
				super();
			}

			public DUMMYUNIONNAME_union(Pointer pvBase) {
				super();
				this.pvBase = pvBase;
				// Without setType JNA would not know which member to write, and the value set
				// above might not reach native memory.
				setType(Pointer.class);
			}

			public DUMMYUNIONNAME_union(HKEY hKeyBase) {
				super();
				this.hKeyBase = hKeyBase;
				setType(HKEY.class);
			}

			public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {

			}

			public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {

			}
		}

		/**
		 * Narrow, wide and untyped forms of the same pointer slot. Choose the constructor that
		 * matches the string kind the native flags announce.
		 */
		public static class DUMMYUNIONNAME2_union extends Union {
			public Pointer pvSystemStore;
			public LPCSTR pszSystemStore;
			public LPCWSTR pwszSystemStore;

			public DUMMYUNIONNAME2_union() {
				super();
			}

			public DUMMYUNIONNAME2_union(LPCSTR pszSystemStore) {
				super();
				this.pszSystemStore = pszSystemStore;
				setType(LPCSTR.class);
			}

			public DUMMYUNIONNAME2_union(Pointer pvSystemStore) {
				super();
				this.pvSystemStore = pvSystemStore;
				setType(Pointer.class);
			}

			/**
			 * @param pwszSystemStore
			 *            Mapped from <code>LPCWSTR</code>
			 */
			public DUMMYUNIONNAME2_union(LPCWSTR pwszSystemStore) {
				super();
				this.pwszSystemStore = pwszSystemStore;
				setType(LPCWSTR.class);
			}

			public static class ByReference extends DUMMYUNIONNAME2_union implements Structure.ByReference {

			}

			public static class ByValue extends DUMMYUNIONNAME2_union implements Structure.ByValue {

			}
		}

		public static class ByReference extends CERT_SYSTEM_STORE_RELOCATE_PARA implements Structure.ByReference {

		}

		public static class ByValue extends CERT_SYSTEM_STORE_RELOCATE_PARA implements Structure.ByValue {

		}
	}

	class CERT_REGISTRY_STORE_CLIENT_GPT_PARA extends Structure {
		public HKEY hKeyBase;
		public LPWSTR pwszRegPath;

		public CERT_REGISTRY_STORE_CLIENT_GPT_PARA() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("hKeyBase", "pwszRegPath");
		}

		/**
		 * @param hKeyBase
		 *            Mapped from <code>HKEY</code>
		 * @param pwszRegPath
		 *            Mapped from <code>LPWSTR</code>
		 */
		public CERT_REGISTRY_STORE_CLIENT_GPT_PARA(HKEY hKeyBase, LPWSTR pwszRegPath) {
			super();
			this.hKeyBase = hKeyBase;
			this.pwszRegPath = pwszRegPath;
		}

		public static class ByReference extends CERT_REGISTRY_STORE_CLIENT_GPT_PARA implements Structure.ByReference {

		}

		public static class ByValue extends CERT_REGISTRY_STORE_CLIENT_GPT_PARA implements Structure.ByValue {

		}
	}

	class CERT_REGISTRY_STORE_ROAMING_PARA extends Structure {
		public HKEY hKey;
		public LPWSTR pwszStoreDirectory;

		public CERT_REGISTRY_STORE_ROAMING_PARA() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("hKey", "pwszStoreDirectory");
		}

		/**
		 * @param hKey
		 *            Mapped from <code>HKEY</code>
		 * @param pwszStoreDirectory
		 *            Mapped from <code>LPWSTR</code>
		 */
		public CERT_REGISTRY_STORE_ROAMING_PARA(HKEY hKey, LPWSTR pwszStoreDirectory) {
			super();
			this.hKey = hKey;
			this.pwszStoreDirectory = pwszStoreDirectory;
		}

		public static class ByReference extends CERT_REGISTRY_STORE_ROAMING_PARA implements Structure.ByReference {

		}

		public static class ByValue extends CERT_REGISTRY_STORE_ROAMING_PARA implements Structure.ByValue {

		}
	}

	class CERT_LDAP_STORE_OPENED_PARA extends Structure {
		public Pointer pvLdapSessionHandle;
		public LPCWSTR pwszLdapUrl;

		public CERT_LDAP_STORE_OPENED_PARA() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("pvLdapSessionHandle", "pwszLdapUrl");
		}

		/**
		 * @param pvLdapSessionHandle
		 *            Mapped from <code>void *</code>
		 * @param pwszLdapUrl
		 *            Mapped from <code>LPCWSTR</code>
		 */
		public CERT_LDAP_STORE_OPENED_PARA(Pointer pvLdapSessionHandle, LPCWSTR pwszLdapUrl) {
			super();
			this.pvLdapSessionHandle = pvLdapSessionHandle;
			this.pwszLdapUrl = pwszLdapUrl;
		}

		public static class ByReference extends CERT_LDAP_STORE_OPENED_PARA implements Structure.ByReference {

		}

		public static class ByValue extends CERT_LDAP_STORE_OPENED_PARA implements Structure.ByValue {

		}
	}

	class CERT_STORE_PROV_INFO extends Structure {
		/**
		 * Win32 convention: cbSize must hold the native size of the structure, normally from
		 * size(), before the structure is passed in.
		 */
		public int cbSize;
		public int cStoreProvFunc;
		/**
		 * A pointer to an array of function pointers, whose length is cStoreProvFunc.
		 */
		public PointerByReference rgpvStoreProvFunc;
		public Pointer hStoreProv;
		public int dwStoreProvFlags;
		public Pointer hStoreProvFuncAddr2;

		public CERT_STORE_PROV_INFO() {
			super();
		}

		protected List getFieldOrder() {
			// With this order the 64-bit layout is 40 bytes: two ints (0–8), two pointers (8–24),
			// dwStoreProvFlags (24–28), 4 bytes of padding, then the last pointer (32–40). On
			// 32-bit it is 24 bytes with no padding.
			return Arrays.asList("cbSize", "cStoreProvFunc", "rgpvStoreProvFunc", "hStoreProv", "dwStoreProvFlags",
					"hStoreProvFuncAddr2");
		}

		/**
		 * @param cbSize
		 *            Mapped from <code>DWORD</code>
		 * @param cStoreProvFunc
		 *            Mapped from <code>DWORD</code>
		 * @param rgpvStoreProvFunc
		 *            Mapped from <code>void **</code>
		 * @param hStoreProv
		 *            Mapped from <code>HCRYPTPROV_LEGACY</code>
		 * @param dwStoreProvFlags
		 *            Mapped from <code>DWORD</code>
		 * @param hStoreProvFuncAddr2
		 *            Mapped from <code>HCRYPTOIDFUNCADDR</code>
		 */
		public CERT_STORE_PROV_INFO(int cbSize, int cStoreProvFunc, PointerByReference rgpvStoreProvFunc,
				Pointer hStoreProv, int dwStoreProvFlags, Pointer hStoreProvFuncAddr2) {
			super();
			this.cbSize = cbSize;
			this.cStoreProvFunc = cStoreProvFunc;
			this.rgpvStoreProvFunc = rgpvStoreProvFunc;
			this.hStoreProv = hStoreProv;
			this.dwStoreProvFlags = dwStoreProvFlags;
			this.hStoreProvFuncAddr2 = hStoreProvFuncAddr2;
		}

		public static class ByReference extends CERT_STORE_PROV_INFO implements Structure.ByReference {

		}

		public static class ByValue extends CERT_STORE_PROV_INFO implements Structure.ByValue {

		}
	}

	class CERT_STORE_PROV_FIND_INFO extends Structure {
		public int cbSize;
		public int dwMsgAndCertEncodingType;
		public int dwFindFlags;
		public int dwFindType;
		public Pointer pvFindPara;

		public CERT_STORE_PROV_FIND_INFO() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "dwMsgAndCertEncodingType", "dwFindFlags", "dwFindType", "pvFindPara");
		}

		/**
		 * @param cbSize
		 *            Mapped from <code>DWORD</code>
		 * @param dwMsgAndCertEncodingType
		 *            Mapped from <code>DWORD</code>
		 * @param dwFindFlags
		 *            Mapped from <code>DWORD</code>
		 * @param dwFindType
		 *            Mapped from <code>DWORD</code>
		 * @param pvFindPara
		 *            Mapped from <code>void *</code>
		 */
		public CERT_STORE_PROV_FIND_INFO(int cbSize, int dwMsgAndCertEncodingType, int dwFindFlags, int dwFindType,
				Pointer pvFindPara) {
			super();
			this.cbSize = cbSize;
			this.dwMsgAndCertEncodingType = dwMsgAndCertEncodingType;
			this.dwFindFlags = dwFindFlags;
			this.dwFindType = dwFindType;
			this.pvFindPara = pvFindPara;
		}

		public static class ByReference extends CERT_STORE_PROV_FIND_INFO implements Structure.ByReference {

		}

		public static class ByValue extends CERT_STORE_PROV_FIND_INFO implements Structure.ByValue {

		}
	}

	class CRL_FIND_ISSUED_FOR_PARA extends Structure {
		/**
		 * ByReference fields are stored as pointers. A null field is written as a NULL pointer,
		 * and JNA fills in the pointed-to structure when it reads this one.
		 */
		public CERT_CONTEXT.ByReference pSubjectCert;
		public CERT_CONTEXT.ByReference pIssuerCert;

		public CRL_FIND_ISSUED_FOR_PARA() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("pSubjectCert", "pIssuerCert");
		}

		/**
		 * @param pSubjectCert
		 *            Mapped from <code>CERT_CONTEXT *</code>
		 * @param pIssuerCert
		 *            Mapped from <code>CERT_CONTEXT *</code>
		 */
		public CRL_FIND_ISSUED_FOR_PARA(CERT_CONTEXT.ByReference pSubjectCert, CERT_CONTEXT.ByReference pIssuerCert) {
			super();
			this.pSubjectCert = pSubjectCert;
			this.pIssuerCert = pIssuerCert;
		}

		public static class ByReference extends CRL_FIND_ISSUED_FOR_PARA implements Structure.ByReference {

		}

		public static class ByValue extends CRL_FIND_ISSUED_FOR_PARA implements Structure.ByValue {

		}
	}

	class CTL_ANY_SUBJECT_INFO extends Structure {
		public CRYPT_ALGORITHM_IDENTIFIER SubjectAlgorithm;
		public CRYPT_INTEGER_BLOB SubjectIdentifier;

		public CTL_ANY_SUBJECT_INFO() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("SubjectAlgorithm", "SubjectIdentifier");
		}

		/**
		 * @param SubjectAlgorithm
		 *            Mapped from <code>CRYPT_ALGORITHM_IDENTIFIER</code>
		 * @param SubjectIdentifier
		 *            Mapped from <code>CRYPT_INTEGER_BLOB</code>
		 */
		public CTL_ANY_SUBJECT_INFO(CRYPT_ALGORITHM_IDENTIFIER SubjectAlgorithm,
				CRYPT_INTEGER_BLOB SubjectIdentifier) {
			super();
			this.SubjectAlgorithm = SubjectAlgorithm;
			this.SubjectIdentifier = SubjectIdentifier;
		}

		public static class ByReference extends CTL_ANY_SUBJECT_INFO implements Structure.ByReference {

		}

		public static class ByValue extends CTL_ANY_SUBJECT_INFO implements Structure.ByValue {

		}
	}

	class CTL_FIND_USAGE_PARA extends Structure {
		public int cbSize;
		/**
		 * SubjectUsage and ListIdentifier are embedded inline. pSigner is a pointer, so the two
		 * kinds differ in both size and meaning.
		 */
		public CTL_USAGE SubjectUsage;
		public CRYPT_INTEGER_BLOB ListIdentifier;
		public CERT_INFO.ByReference pSigner;

		public CTL_FIND_USAGE_PARA() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "SubjectUsage", "ListIdentifier", "pSigner");
		}

		/**
		 * @param cbSize
		 *            Mapped from <code>DWORD</code>
		 * @param SubjectUsage
		 *            Mapped from <code>CTL_USAGE</code>
		 * @param ListIdentifier
		 *            Mapped from <code>CRYPT_INTEGER_BLOB</code>
		 * @param pSigner
		 *            Mapped from <code>CERT_INFO *</code>
		 */
		public CTL_FIND_USAGE_PARA(int cbSize, CTL_USAGE SubjectUsage, CRYPT_INTEGER_BLOB ListIdentifier,
				CERT_INFO.ByReference pSigner) {
			super();
			this.cbSize = cbSize;
			this.SubjectUsage = SubjectUsage;
			this.ListIdentifier = ListIdentifier;
			this.pSigner = pSigner;
		}

		public static class ByReference extends CTL_FIND_USAGE_PARA implements Structure.ByReference {

		}

		public static class ByValue extends CTL_FIND_USAGE_PARA implements Structure.ByValue {

		}
	}

	class CTL_FIND_SUBJECT_PARA extends Structure {
		public int cbSize;
		public CTL_FIND_USAGE_PARA.ByReference pUsagePara;
		public int dwSubjectType;
		public Pointer pvSubject;

		public CTL_FIND_SUBJECT_PARA() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "pUsagePara", "dwSubjectType", "pvSubject");
		}

		/**
		 * @param cbSize
		 *            Mapped from <code>DWORD</code>
		 * @param pUsagePara
		 *            Mapped from <code>CTL_FIND_USAGE_PARA *</code>
		 * @param dwSubjectType
		 *            Mapped from <code>DWORD</code>
		 * @param pvSubject
		 *            Mapped from <code>void *</code>
		 */
		public CTL_FIND_SUBJECT_PARA(int cbSize, CTL_FIND_USAGE_PARA.ByReference pUsagePara, int dwSubjectType,
				Pointer pvSubject) {
			super();
			this.cbSize = cbSize;
			this.pUsagePara = pUsagePara;
			this.dwSubjectType = dwSubjectType;
			this.pvSubject = pvSubject;
		}

		public static class ByReference extends CTL_FIND_SUBJECT_PARA implements Structure.ByReference {

		}

		public static class ByValue extends CTL_FIND_SUBJECT_PARA implements Structure.ByValue {

		}
	}

	class CERT_CREATE_CONTEXT_PARA extends Structure {
		public int cbSize;
		public PFN_CRYPT_FREE pfnFree;
		public Pointer pvFree;
		/**
		 * The structure keeps the callback object referenced only while the structure itself is
		 * reachable. Keep it alive as long as native code may still call pfnSort.
		 */
		public PFN_CERT_CREATE_CONTEXT_SORT_FUNC pfnSort;
		public Pointer pvSort;

		public CERT_CREATE_CONTEXT_PARA() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "pfnFree", "pvFree", "pfnSort", "pvSort");
		}

		/**
		 * @param cbSize
		 *            Mapped from <code>DWORD</code>
		 * @param pvFree
		 *            Mapped from <code>void *</code>
		 * @param pvSort
		 *            Mapped from <code>void *</code>
		 */
		public CERT_CREATE_CONTEXT_PARA(int cbSize, PFN_CRYPT_FREE pfnFree, Pointer pvFree,
				PFN_CERT_CREATE_CONTEXT_SORT_FUNC pfnSort, Pointer pvSort) {
			super();
			this.cbSize = cbSize;
			this.pfnFree = pfnFree;
			this.pvFree = pvFree;
			this.pfnSort = pfnSort;
			this.pvSort = pvSort;
		}

		public static class ByReference extends CERT_CREATE_CONTEXT_PARA implements Structure.ByReference {

		}

		public static class ByValue extends CERT_CREATE_CONTEXT_PARA implements Structure.ByValue {

		}
	}

	/**
	 * Holds only cbSize. Set it to size() before use.
	 */
	class CERT_SYSTEM_STORE_INFO extends Structure {
		public int cbSize;

		public CERT_SYSTEM_STORE_INFO() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("cbSize");
		}

		/**
		 * @param cbSize
		 *            Mapped from <code>DWORD</code>
		 */
		public CERT_SYSTEM_STORE_INFO(int cbSize) {
			super();
			this.cbSize = cbSize;
		}

		public static class ByReference extends CERT_SYSTEM_STORE_INFO implements Structure.ByReference {

		}

		public static class ByValue extends CERT_SYSTEM_STORE_INFO implements Structure.ByValue {

		}
	}

	class CERT_PHYSICAL_STORE_INFO extends Structure {
		public int cbSize;
		public LPSTR pszOpenStoreProvider;
		public int dwOpenEncodingType;
		public int dwOpenFlags;
		public CRYPT_INTEGER_BLOB OpenParameters;
		public int dwFlags;
		public int dwPriority;

		public CERT_PHYSICAL_STORE_INFO() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "pszOpenStoreProvider", "dwOpenEncodingType", "dwOpenFlags",
					"OpenParameters", "dwFlags", "dwPriority");
		}

		/**
		 * @param cbSize
		 *            Mapped from <code>DWORD</code>
		 * @param pszOpenStoreProvider
		 *            Mapped from <code>LPSTR</code>
		 * @param dwOpenEncodingType
		 *            Mapped from <code>DWORD</code>
		 * @param dwOpenFlags
		 *            Mapped from <code>DWORD</code>
		 * @param OpenParameters
		 *            Mapped from <code>CRYPT_INTEGER_BLOB</code>
		 * @param dwFlags
		 *            Mapped from <code>DWORD</code>
		 * @param dwPriority
		 *            Mapped from <code>DWORD</code>
		 */
		public CERT_PHYSICAL_STORE_INFO(int cbSize, LPSTR pszOpenStoreProvider, int dwOpenEncodingType, int dwOpenFlags,
				CRYPT_INTEGER_BLOB OpenParameters, int dwFlags, int dwPriority) {
			super();
			this.cbSize = cbSize;
			this.pszOpenStoreProvider = pszOpenStoreProvider;
			this.dwOpenEncodingType = dwOpenEncodingType;
			this.dwOpenFlags = dwOpenFlags;
			this.OpenParameters = OpenParameters;
			this.dwFlags = dwFlags;
			this.dwPriority = dwPriority;
		}

		public static class ByReference extends CERT_PHYSICAL_STORE_INFO implements Structure.ByReference {

		}

		public static class ByValue extends CERT_PHYSICAL_STORE_INFO implements Structure.ByValue {

		}
	}

	class CTL_VERIFY_USAGE_PARA extends Structure {
		public int cbSize;
		public CRYPT_INTEGER_BLOB ListIdentifier;
		public int cCtlStore;
		/**
		 * Untyped pointers to arrays of store handles. cCtlStore and cSignerStore give the counts,
		 * and a count of zero pairs with an empty or null array.
		 */
		public Pointer rghCtlStore;
		public int cSignerStore;
		public Pointer rghSignerStore;

		public CTL_VERIFY_USAGE_PARA() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "ListIdentifier", "cCtlStore", "rghCtlStore", "cSignerStore",
					"rghSignerStore");
		}

		/**
		 * @param cbSize
		 *            Mapped from <code>DWORD</code>
		 * @param ListIdentifier
		 *            Mapped from <code>CRYPT_INTEGER_BLOB</code>
		 * @param cCtlStore
		 *            Mapped from <code>DWORD</code>
		 * @param cSignerStore
		 *            Mapped from <code>DWORD</code>
		 */
		public CTL_VERIFY_USAGE_PARA(int cbSize, CRYPT_INTEGER_BLOB ListIdentifier, int cCtlStore,
				Pointer rghCtlStore, int cSignerStore, Pointer rghSignerStore) {
			super();
			this.cbSize = cbSize;
			this.ListIdentifier = ListIdentifier;
			this.cCtlStore = cCtlStore;
			this.rghCtlStore = rghCtlStore;
			this.cSignerStore = cSignerStore;
			this.rghSignerStore = rghSignerStore;
		}

		public static class ByReference extends CTL_VERIFY_USAGE_PARA implements Structure.ByReference {

		}

		public static class ByValue extends CTL_VERIFY_USAGE_PARA implements Structure.ByValue {

		}
	}

	/**
	 * Mostly filled in by native code. When the structure is passed as a call argument, JNA reads
	 * native memory back into these fields after the call. If native memory is changed later, call
	 * read() to see the update.
	 */
	class CTL_VERIFY_USAGE_STATUS extends Structure {
		public int cbSize;
		public int dwError;
		public int dwFlags;
		/**
		 * Declared as a single pointer field, so JNA reads one pointer here. The object it refers
		 * to is filled from that address on read.
		 */
		public CTL_CONTEXT.ByReference ppCtl;
		public int dwCtlEntryIndex;
		public CERT_CONTEXT.ByReference ppSigner;
		public int dwSignerIndex;

		public CTL_VERIFY_USAGE_STATUS() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "dwError", "dwFlags", "ppCtl", "dwCtlEntryIndex", "ppSigner",
					"dwSignerIndex");
		}

		/**
		 * @param cbSize
		 *            Mapped from <code>DWORD</code>
		 * @param dwError
		 *            Mapped from <code>DWORD</code>
		 * @param dwFlags
		 *            Mapped from <code>DWORD</code>
		 * @param ppCtl
		 *            Mapped from <code>CTL_CONTEXT **</code>
		 * @param dwCtlEntryIndex
		 *            Mapped from <code>DWORD</code>
		 * @param ppSigner
		 *            Mapped from <code>CERT_CONTEXT **</code>
		 * @param dwSignerIndex
		 *            Mapped from <code>DWORD</code>
		 */
		public CTL_VERIFY_USAGE_STATUS(int cbSize, int dwError, int dwFlags, CTL_CONTEXT.ByReference ppCtl,
				int dwCtlEntryIndex, CERT_CONTEXT.ByReference ppSigner, int dwSignerIndex) {
			super();
			this.cbSize = cbSize;
			this.dwError = dwError;
			this.dwFlags = dwFlags;
			this.ppCtl = ppCtl;
			this.dwCtlEntryIndex = dwCtlEntryIndex;
			this.ppSigner = ppSigner;
			this.dwSignerIndex = dwSignerIndex;
		}

		public static class ByReference extends CTL_VERIFY_USAGE_STATUS implements Structure.ByReference {

		}

		public static class ByValue extends CTL_VERIFY_USAGE_STATUS implements Structure.ByValue {

		}
	}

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

	// typedef PCCERT_CONTEXT (WINAPI *PFN_CRYPT_GET_SIGNER_CERTIFICATE) (
	//   _In_      void *pvSignerData,
	//   _In_      DWORD dwCertEncodingType,
	//   _In_      PCERT_INFO pSignerId,
	//   _In_      HCERTSTORE hMsgCertStore
	// );
	public interface PFN_CRYPT_GET_SIGNER_CERTIFICATE extends StdCallLibrary.StdCallCallback {
		/**
		 * Every callback object handed to native code must stay strongly reachable for as long as
		 * native code may call it. Once it is collected, JNA frees the native stub and a later
		 * call jumps into freed memory. StdCallCallback selects stdcall on 32-bit Windows; 64-bit
		 * has a single convention. Returning null gives native code a NULL certificate context.
		 */
		CERT_CONTEXT apply(final Pointer pvSignerData, final int dwCertEncodingType, final CERT_INFO pSignerId, final Pointer hMsgCertStore);
	}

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

    public class HWND extends PointerType
    {

        public HWND(Pointer address)
        {
            super(address);
        }

        public HWND()
        {
        }
    }

    /**
     * JNA keeps the native entry point for a callback only while the Java callback object is
     * reachable. Hold a strong reference until the completion has run, or the object may be
     * collected before native code calls it.
     */
    public interface PFN_CRYPT_ASYNC_RETRIEVAL_COMPLETION_FUNC extends StdCallLibrary.StdCallCallback
    {

        VOID apply(LPVOID pvCompletion, int dwCompletionCode, LPCSTR pszUrl, LPSTR pszCacheFileNamePath, LPVOID pcbCache);
    }

    /**
     * Narrow-character variant: username and password are LPSTR. Pass it only to the narrow ("A")
     * functions and use the W variant with the wide ones. Win32 reads cbSize as the structure
     * size; the constructor stores whatever it is given, so pass size().
     */
    public static class CRYPT_PASSWORD_CREDENTIALSA extends Structure
    {

        public int cbSize;
        public LPSTR pszUsername;
        public LPSTR pszPassword;

        public CRYPT_PASSWORD_CREDENTIALSA()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbSize", "pszUsername", "pszPassword"
            });
        }

        public CRYPT_PASSWORD_CREDENTIALSA(int cbSize, LPSTR pszUsername, LPSTR pszPassword)
        {
            this.cbSize = cbSize;
            this.pszUsername = pszUsername;
            this.pszPassword = pszPassword;
        }

        public static class ByReference extends CRYPT_PASSWORD_CREDENTIALSA implements Structure.ByReference
        {

        }

        public static class ByValue extends CRYPT_PASSWORD_CREDENTIALSA implements Structure.ByValue
        {

        }

    }

    /**
     * Wide-character variant of the credentials, holding UTF-16 LPWSTR pointers. The password text
     * stays in native memory that the caller owns and must keep alive while in use.
     */
    public static class CRYPT_PASSWORD_CREDENTIALSW extends Structure
    {

        public int cbSize;
        public LPWSTR pszUsername;
        public LPWSTR pszPassword;

        public CRYPT_PASSWORD_CREDENTIALSW()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbSize", "pszUsername", "pszPassword"
            });
        }

        public CRYPT_PASSWORD_CREDENTIALSW(int cbSize, LPWSTR pszUsername, LPWSTR pszPassword)
        {
            this.cbSize = cbSize;
            this.pszUsername = pszUsername;
            this.pszPassword = pszPassword;
        }

        public static class ByReference extends CRYPT_PASSWORD_CREDENTIALSW implements Structure.ByReference
        {

        }

        public static class ByValue extends CRYPT_PASSWORD_CREDENTIALSW implements Structure.ByValue
        {

        }

    }

    /**
     * Win32 reads cbSize as the structure size. Set it from size() after construction, since
     * nothing here fills it in.
     */
    public static class CRYPTNET_URL_CACHE_PRE_FETCH_INFO extends Structure
    {

        public int cbSize;
        public int dwObjectType;
        public int dwError;
        public int dwReserved;
        public FILETIME ThisUpdateTime;
        public FILETIME NextUpdateTime;
        public FILETIME PublishTime;

        public CRYPTNET_URL_CACHE_PRE_FETCH_INFO()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbSize", "dwObjectType", "dwError", "dwReserved", "ThisUpdateTime", "NextUpdateTime", "PublishTime"
            });
        }

        public CRYPTNET_URL_CACHE_PRE_FETCH_INFO(int cbSize, int dwObjectType, int dwError, int dwReserved, FILETIME ThisUpdateTime, FILETIME NextUpdateTime, FILETIME PublishTime)
        {
            this.cbSize = cbSize;
            this.dwObjectType = dwObjectType;
            this.dwError = dwError;
            this.dwReserved = dwReserved;
            this.ThisUpdateTime = ThisUpdateTime;
            this.NextUpdateTime = NextUpdateTime;
            this.PublishTime = PublishTime;
        }

        public static class ByReference extends CRYPTNET_URL_CACHE_PRE_FETCH_INFO implements Structure.ByReference
        {

        }

        public static class ByValue extends CRYPTNET_URL_CACHE_PRE_FETCH_INFO implements Structure.ByValue
        {

        }
    }

    public static class CRYPTNET_URL_CACHE_FLUSH_INFO extends Structure
    {

        public int cbSize;
        public int dwExemptSeconds;
        public FILETIME ExpireTime;

        public CRYPTNET_URL_CACHE_FLUSH_INFO()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbSize", "dwExemptSeconds", "ExpireTime"
            });
        }

        public CRYPTNET_URL_CACHE_FLUSH_INFO(int cbSize, int dwExemptSeconds, FILETIME ExpireTime)
        {
            this.cbSize = cbSize;
            this.dwExemptSeconds = dwExemptSeconds;
            this.ExpireTime = ExpireTime;
        }

        public static class ByReference extends CRYPTNET_URL_CACHE_FLUSH_INFO implements Structure.ByReference
        {

        }

        public static class ByValue extends CRYPTNET_URL_CACHE_FLUSH_INFO implements Structure.ByValue
        {

        }

    }

    /**
     * The two shorts share one 4-byte slot after cbSize. cbSize is at offset 0, wResponseType at
     * 4, wResponseFlags at 6 and LastModifiedTime at 8.
     */
    public static class CRYPTNET_URL_CACHE_RESPONSE_INFO extends Structure
    {

        public int cbSize;
        public short wResponseType;
        public short wResponseFlags;
        public FILETIME LastModifiedTime;
        public int dwMaxAge;
        public LPCWSTR pwszETag;
        public int dwProxyId;

        public CRYPTNET_URL_CACHE_RESPONSE_INFO()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbSize", "wResponseType", "wResponseFlags", "LastModifiedTime", "dwMaxAge", "pwszETag", "dwProxyId"
            });
        }

        public CRYPTNET_URL_CACHE_RESPONSE_INFO(int cbSize, short wResponseType, short wResponseFlags, FILETIME LastModifiedTime, int dwMaxAge, LPCWSTR pwszETag, int dwProxyId)
        {
            this.cbSize = cbSize;
            this.wResponseType = wResponseType;
            this.wResponseFlags = wResponseFlags;
            this.LastModifiedTime = LastModifiedTime;
            this.dwMaxAge = dwMaxAge;
            this.pwszETag = pwszETag;
            this.dwProxyId = dwProxyId;
        }

        public static class ByReference extends CRYPTNET_URL_CACHE_RESPONSE_INFO implements Structure.ByReference
        {

        }

        public static class ByValue extends CRYPTNET_URL_CACHE_RESPONSE_INFO implements Structure.ByValue
        {

        }

    }

    public static class CRYPT_RETRIEVE_AUX_INFO extends Structure
    {

        public int cbSize;
        public FILETIME pLastSyncTime;
        public int dwMaxUrlRetrievalByteCount;
        /**
         * ByReference fields are stored as pointers. When the outer structure is read, JNA builds
         * and fills a new instance for a non-NULL pointer and leaves the field null for NULL. A
         * null field is written as NULL.
         */
        public CRYPTNET_URL_CACHE_PRE_FETCH_INFO.ByReference pPreFetchInfo;
        public CRYPTNET_URL_CACHE_FLUSH_INFO.ByReference pFlushInfo;
        public CRYPTNET_URL_CACHE_RESPONSE_INFO.ByReference ppResponseInfo;
        public LPWSTR pwszCacheFileNamePrefix;
        public LPFILETIME pftCacheResync;
        /**
         * JNA's default mapping stores a Java boolean field as a 4-byte int and reads any nonzero
         * value as true.
         */
        public boolean fProxyCacheRetrieval;
        public int dwHttpStatusCode;

        /**
         * No field-setting constructor exists, so every int starts at 0 and every pointer at null
         * until set. A null ByReference field is written as NULL.
         */
        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbSize", "pLastSyncTime", "dwMaxUrlRetrievalByteCount", "pPreFetchInfo", "pFlushInfo", "ppResponseInfo", "pwszCacheFileNamePrefix", "pftCacheResync", "fProxyCacheRetrieval", "dwHttpStatusCode"
            });
        }

        public static class ByReference extends CRYPT_RETRIEVE_AUX_INFO implements Structure.ByReference
        {

        }

        public static class ByValue extends CRYPT_RETRIEVE_AUX_INFO implements Structure.ByValue
        {

        }
    }

    /**
     * Pairs the callback with the pointer handed back to it as pvCompletion. The callback object
     * must stay referenced for as long as the retrieval can still complete.
     */
    public static class CRYPT_ASYNC_RETRIEVAL_COMPLETION extends Structure
    {

        public PFN_CRYPT_ASYNC_RETRIEVAL_COMPLETION_FUNC pfnCompletion;
        public LPVOID pvCompletion;

        public CRYPT_ASYNC_RETRIEVAL_COMPLETION()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "pfnCompletion", "pvCompletion"
            });
        }

        public CRYPT_ASYNC_RETRIEVAL_COMPLETION(PFN_CRYPT_ASYNC_RETRIEVAL_COMPLETION_FUNC pfnCompletion, LPVOID pvCompletion)
        {
            this.pfnCompletion = pfnCompletion;
            this.pvCompletion = pvCompletion;
        }

        public static class ByReference extends CRYPT_ASYNC_RETRIEVAL_COMPLETION implements Structure.ByReference
        {

        }

        public static class ByValue extends CRYPT_ASYNC_RETRIEVAL_COMPLETION implements Structure.ByValue
        {

        }
    }

    /**
     * cGroup counts the int entries reached through rgcGroupEntry.
     */
    public static class CRYPT_URL_INFO extends Structure
    {

        public int cbSize;
        public int dwSyncDeltaTime;
        public int cGroup;
        public IntByReference rgcGroupEntry;

        public CRYPT_URL_INFO()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbSize", "dwSyncDeltaTime", "cGroup", "rgcGroupEntry"
            });
        }

        public CRYPT_URL_INFO(int cbSize, int dwSyncDeltaTime, int cGroup, IntByReference rgcGroupEntry)
        {
            this.cbSize = cbSize;
            this.dwSyncDeltaTime = dwSyncDeltaTime;
            this.cGroup = cGroup;
            this.rgcGroupEntry = rgcGroupEntry;
        }

        public static class ByReference extends CRYPT_URL_INFO implements Structure.ByReference
        {

        }

        public static class ByValue extends CRYPT_URL_INFO implements Structure.ByValue
        {

        }
    }

    /**
     * Both members are pointers. A null field is written as NULL, and a NULL read back becomes
     * null.
     */
    public static class CERT_CRL_CONTEXT_PAIR extends Structure
    {

        public CERT_CONTEXT.ByReference pCertContext;
        public CRL_CONTEXT.ByReference pCrlContext;

        public CERT_CRL_CONTEXT_PAIR()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "pCertContext", "pCrlContext"
            });
        }

        public CERT_CRL_CONTEXT_PAIR(CERT_CONTEXT.ByReference pCertContext, CRL_CONTEXT.ByReference pCrlContext)
        {
            this.pCertContext = pCertContext;
            this.pCrlContext = pCrlContext;
        }

        public static class ByReference extends CERT_CRL_CONTEXT_PAIR implements Structure.ByReference
        {

        }

        public static class ByValue extends CERT_CRL_CONTEXT_PAIR implements Structure.ByValue
        {

        }

    }

    /**
     * The three LPFILETIME fields and the two ByReference fields are all pointers, so leaving any
     * of them null passes NULL for that value.
     */
    public static class CRYPT_GET_TIME_VALID_OBJECT_EXTRA_INFO extends Structure
    {

        public int cbSize;
        public int iDeltaCrlIndicator;
        public LPFILETIME pftCacheResync;
        public LPFILETIME pLastSyncTime;
        public LPFILETIME pMaxAgeTime;
        public CERT_REVOCATION_CHAIN_PARA.ByReference pChainPara;
        public CRYPT_INTEGER_BLOB.ByReference pDeltaCrlIndicator;

        public CRYPT_GET_TIME_VALID_OBJECT_EXTRA_INFO()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbSize", "iDeltaCrlIndicator", "pftCacheResync", "pLastSyncTime", "pMaxAgeTime", "pChainPara", "pDeltaCrlIndicator"
            });
        }

        public CRYPT_GET_TIME_VALID_OBJECT_EXTRA_INFO(int cbSize, int iDeltaCrlIndicator, LPFILETIME pftCacheResync, LPFILETIME pLastSyncTime, LPFILETIME pMaxAgeTime, CERT_REVOCATION_CHAIN_PARA.ByReference pChainPara, CRYPT_INTEGER_BLOB.ByReference pDeltaCrlIndicator)
        {
            this.cbSize = cbSize;
            this.iDeltaCrlIndicator = iDeltaCrlIndicator;
            this.pftCacheResync = pftCacheResync;
            this.pLastSyncTime = pLastSyncTime;
            this.pMaxAgeTime = pMaxAgeTime;
            this.pChainPara = pChainPara;
            this.pDeltaCrlIndicator = pDeltaCrlIndicator;
        }

        public static class ByReference extends CRYPT_GET_TIME_VALID_OBJECT_EXTRA_INFO implements Structure.ByReference
        {

        }

        public static class ByValue extends CRYPT_GET_TIME_VALID_OBJECT_EXTRA_INFO implements Structure.ByValue
        {

        }
    }

    /**
     * hwndApp and szPrompt are plain addresses. The prompt text must stay in memory until the call
     * that reads it returns.
     */
    public static class CRYPTPROTECT_PROMPTSTRUCT extends Structure
    {

        public int cbSize;
        public int dwPromptFlags;
        public HWND hwndApp;
        public LPCWSTR szPrompt;

        public CRYPTPROTECT_PROMPTSTRUCT()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbSize", "dwPromptFlags", "hwndApp", "szPrompt"
            });
        }

        public CRYPTPROTECT_PROMPTSTRUCT(int cbSize, int dwPromptFlags, HWND hwndApp, LPCWSTR szPrompt)
        {
            this.cbSize = cbSize;
            this.dwPromptFlags = dwPromptFlags;
            this.hwndApp = hwndApp;
            this.szPrompt = szPrompt;
        }

        public static class ByReference extends CRYPTPROTECT_PROMPTSTRUCT implements Structure.ByReference
        {

        }

        public static class ByValue extends CRYPTPROTECT_PROMPTSTRUCT implements Structure.ByValue
        {

        }
    }

    /**
     * All fields start at 0 or null, because only the implicit constructor exists.
     * cAdditionalStore gives how many handles rghAdditionalStore leads to. Set cbSize from size()
     * before passing.
     */
    public static class CERT_CHAIN_ENGINE_CONFIG extends Structure
    {

        public int cbSize;
        public Pointer hRestrictedRoot;
        public Pointer hRestrictedTrust;
        public Pointer hRestrictedOther;
        public int cAdditionalStore;
        public Pointer rghAdditionalStore;
        public int dwFlags;
        public int dwUrlRetrievalTimeout;
        public int MaximumCachedCertificates;
        public int CycleDetectionModulus;
        public Pointer hExclusiveRoot;
        public Pointer hExclusiveTrustedPeople;

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbSize", "hRestrictedRoot", "hRestrictedTrust", "hRestrictedOther", "cAdditionalStore", "rghAdditionalStore", "dwFlags", "dwUrlRetrievalTimeout", "MaximumCachedCertificates", "CycleDetectionModulus", "hExclusiveRoot", "hExclusiveTrustedPeople"
            });
        }

        public static class ByReference extends CERT_CHAIN_ENGINE_CONFIG implements Structure.ByReference
        {

        }

        public static class ByValue extends CERT_CHAIN_ENGINE_CONFIG implements Structure.ByValue
        {

        }
    }

	/**
	 * Both members are DWORD bit masks, unsigned in native code, so a set high bit shows up as a
	 * negative int. Test them with bit operations, not ordering comparisons.
	 */
	public class CERT_TRUST_STATUS extends Structure {
		/** DWORD->int */
		public int dwErrorStatus;
		/** DWORD->int */
		public int dwInfoStatus;

		public CERT_TRUST_STATUS() {
			super();
		}

		@Override
		protected List getFieldOrder() {
			return Arrays.asList("dwErrorStatus", "dwInfoStatus");
		}

		/**
		 * @param dwErrorStatus DWORD->int<br>
		 * @param dwInfoStatus DWORD->int<br>
		 */
		public CERT_TRUST_STATUS(int dwErrorStatus, int dwInfoStatus) {
			super();
			this.dwErrorStatus = dwErrorStatus;
			this.dwInfoStatus = dwInfoStatus;
		}

		public static class ByReference extends CERT_TRUST_STATUS implements Structure.ByReference {

		};
		public static class ByValue extends CERT_TRUST_STATUS implements Structure.ByValue {

		};
	}

    /**
     * pCrlInfo is a pointer and may be null when read back, so check it before use.
     */
    public static class CERT_REVOCATION_INFO extends Structure
    {

        public int cbSize;
        public int dwRevocationResult;
        public LPCSTR pszRevocationOid;
        public LPVOID pvOidSpecificInfo;
        public boolean fHasFreshnessTime;
        public int dwFreshnessTime;
        public CERT_REVOCATION_CRL_INFO.ByReference pCrlInfo;

        public CERT_REVOCATION_INFO()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbSize", "dwRevocationResult", "pszRevocationOid", "pvOidSpecificInfo", "fHasFreshnessTime", "dwFreshnessTime", "pCrlInfo"
            });
        }

        public CERT_REVOCATION_INFO(int cbSize, int dwRevocationResult, LPCSTR pszRevocationOid, LPVOID pvOidSpecificInfo, boolean fHasFreshnessTime, int dwFreshnessTime, CERT_REVOCATION_CRL_INFO.ByReference pCrlInfo)
        {
            this.cbSize = cbSize;
            this.dwRevocationResult = dwRevocationResult;
            this.pszRevocationOid = pszRevocationOid;
            this.pvOidSpecificInfo = pvOidSpecificInfo;
            this.fHasFreshnessTime = fHasFreshnessTime;
            this.dwFreshnessTime = dwFreshnessTime;
            this.pCrlInfo = pCrlInfo;
        }

        public static class ByReference extends CERT_REVOCATION_INFO implements Structure.ByReference
        {

        }

        public static class ByValue extends CERT_REVOCATION_INFO implements Structure.ByValue
        {

        }
    }

    /**
     * Both entries are pointers that may be null when read back.
     */
    public static class CERT_TRUST_LIST_INFO extends Structure
    {

        public int cbSize;
        public CTL_ENTRY.ByReference pCtlEntry;
        public CTL_CONTEXT.ByReference pCtlContext;

        public CERT_TRUST_LIST_INFO()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbSize", "pCtlEntry", "pCtlContext"
            });
        }

        public CERT_TRUST_LIST_INFO(int cbSize, CTL_ENTRY.ByReference pCtlEntry, CTL_CONTEXT.ByReference pCtlContext)
        {
            this.cbSize = cbSize;
            this.pCtlEntry = pCtlEntry;
            this.pCtlContext = pCtlContext;
        }

        public static class ByReference extends CERT_TRUST_LIST_INFO implements Structure.ByReference
        {

        }

        public static class ByValue extends CERT_TRUST_LIST_INFO implements Structure.ByValue
        {

        }

    }


    /**
     * TrustStatus is embedded inline rather than pointed to, so its two ints take 8 bytes inside
     * the element itself. With JNA's default alignment on 64-bit Windows, cbSize sits at offset 0,
     * pCertContext at 8, TrustStatus at 16 and pRevocationInfo at 24. On 32-bit Windows the same
     * fields sit at 0, 4, 8 and 16.
     */
    public static class CERT_CHAIN_ELEMENT extends Structure
    {

        public int cbSize;
        public CERT_CONTEXT.ByReference pCertContext;
        public CERT_TRUST_STATUS TrustStatus;
        public CERT_REVOCATION_INFO.ByReference pRevocationInfo;
        public CTL_USAGE.ByReference pIssuanceUsage;
        public CTL_USAGE.ByReference pApplicationUsage;
        public LPCWSTR pwszExtendedErrorInfo;

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbSize", "pCertContext", "TrustStatus", "pRevocationInfo", "pIssuanceUsage", "pApplicationUsage", "pwszExtendedErrorInfo"
            });
        }

        public CERT_CHAIN_ELEMENT()
        {
        }

        public CERT_CHAIN_ELEMENT(int cbSize, CERT_CONTEXT.ByReference pCertContext, CERT_TRUST_STATUS TrustStatus, CERT_REVOCATION_INFO.ByReference pRevocationInfo, CTL_USAGE.ByReference pIssuanceUsage, CTL_USAGE.ByReference pApplicationUsage, LPCWSTR pwszExtendedErrorInfo)
        {
            this.cbSize = cbSize;
            this.pCertContext = pCertContext;
            this.TrustStatus = TrustStatus;
            this.pRevocationInfo = pRevocationInfo;
            this.pIssuanceUsage = pIssuanceUsage;
            this.pApplicationUsage = pApplicationUsage;
            this.pwszExtendedErrorInfo = pwszExtendedErrorInfo;
        }

        public static class ByReference extends CERT_CHAIN_ELEMENT implements Structure.ByReference
        {

        }

        public static class ByValue extends CERT_CHAIN_ELEMENT implements Structure.ByValue
        {

        }
    }
	public class HCERTCHAINENGINE extends PointerType {
		public HCERTCHAINENGINE(Pointer address) {
			super(address);
		}
		public HCERTCHAINENGINE() {
			super();
		}
	}

	/**
	 * Native code calls this with the stdcall convention, and pvFindArg is handed back exactly as
	 * it was placed in the parameter struct. JNA keeps the native entry point only while the Java
	 * callback object is reachable, so hold a strong reference to it for the whole native call.
	 */
	public interface PFN_CERT_CHAIN_FIND_BY_ISSUER_CALLBACK extends StdCallCallback {
	    boolean apply(CERT_CONTEXT pCert, Pointer pvFindArg);
	}

	public class CERT_SIMPLE_CHAIN extends Structure {
		/** DWORD->int */
		public int cbSize;
		public CERT_TRUST_STATUS TrustStatus;
		/** DWORD->int. Number of certificates in the simple chain. */
		public int cElement;
		/**
		 * cElement bounds how many entries the native side holds; do not index past it.
		 */
		public CERT_CHAIN_ELEMENT.ByReference rgpElement;
		public CERT_TRUST_LIST_INFO.ByReference pTrustListInfo;
		/**
		 * JNA maps Java boolean to a 4-byte native BOOL, and any nonzero native value reads back
		 * as true.
		 */
		public boolean fHasRevocationFreshnessTime;
		/** DWORD->int. Revocation freshness period in seconds. This member is valid only when fHasRevocationFreshnessTime is set to TRUE. */
		public int dwRevocationFreshnessTime;

		@Override
		protected List getFieldOrder() {
			return Arrays.asList(
					"cbSize",
					"TrustStatus",
					"cElement",
					"rgpElement",
					"pTrustListInfo",
					"fHasRevocationFreshnessTime",
					"dwRevocationFreshnessTime");
		}

		/**
		 * @param cbSize DWORD->int
		 * @param TrustStatus CERT_TRUST_STATUS structure that specifies a successful or error status for a simple chain.
		 * @param cElement Number of certificates in the simple chain.
		 * @param rgpElement Pointer to an array of pointers to CERT_CHAIN_ELEMENT structures. The pointers are ordered from the end certificate of the chain to the CA certificate.
		 * @param pTrustListInfo Pointer to a CERT_TRUST_LIST_INFO structure.
		 * @param fHasRevocationFreshnessTime
		 * @param dwRevocationFreshnessTime Revocation freshness period in seconds. This member is valid only when fHasRevocationFreshnessTime is set to TRUE.
		 */
		public CERT_SIMPLE_CHAIN(int cbSize, CERT_TRUST_STATUS TrustStatus, int cElement, CERT_CHAIN_ELEMENT.ByReference rgpElement, CERT_TRUST_LIST_INFO.ByReference pTrustListInfo, boolean fHasRevocationFreshnessTime, int dwRevocationFreshnessTime) {
			super();
			this.cbSize = cbSize;
			this.TrustStatus = TrustStatus;
			this.cElement = cElement;
			this.rgpElement = rgpElement;
			this.pTrustListInfo = pTrustListInfo;
			this.fHasRevocationFreshnessTime = fHasRevocationFreshnessTime;
			this.dwRevocationFreshnessTime = dwRevocationFreshnessTime;
		}

		public CERT_SIMPLE_CHAIN() {
			super();
		}

		public static class ByReference extends CERT_SIMPLE_CHAIN implements Structure.ByReference {

		};
		public static class ByValue extends CERT_SIMPLE_CHAIN implements Structure.ByValue {

		};
	}

	/**
	 * The self-typed member is declared ByReference so it is a pointer. An inline self-typed
	 * member would make the layout infinitely recursive. There is no field constructor because
	 * native code fills this struct and it is only read back.
	 */
	public class CERT_CHAIN_CONTEXT extends Structure {
		/** DWORD->int */
		public int cbSize;
		public CERT_TRUST_STATUS TrustStatus;
		/** DWORD->int. Number of simple chains in rgpChain. */
		public int cChain;
		public CERT_SIMPLE_CHAIN.ByReference rgpChain;
		/** DWORD->int */
		public int cLowerQualityChainContext;
		/** Array of chain contexts, one for each set of lower quality chains. */
		public CERT_CHAIN_CONTEXT.ByReference rgpLowerQualityChainContext;
		public boolean fHasRevocationFreshnessTime;
		/** DWORD->int. Revocation freshness period in seconds. This member is valid only when fHasRevocationFreshnessTime is set to TRUE. */
		public int dwRevocationFreshnessTime;
		/** DWORD->int */
		public int dwCreateFlags;
		public GUID ChainId;

		@Override
		protected List getFieldOrder() {
			return Arrays.asList(
					"cbSize",
					"TrustStatus",
					"cChain",
					"rgpChain",
					"cLowerQualityChainContext",
					"rgpLowerQualityChainContext",
					"fHasRevocationFreshnessTime",
					"dwRevocationFreshnessTime",
					"dwCreateFlags",
					"ChainId");
		}

		public CERT_CHAIN_CONTEXT() {
			super();
		}

		public static class ByReference extends CERT_CHAIN_CONTEXT implements Structure.ByReference {

		};
		public static class ByValue extends CERT_CHAIN_CONTEXT implements Structure.ByValue {

		};
	}

	public class CERT_USAGE_MATCH extends Structure {
		/** DWORD->int */
		public int dwType;
		/**
		 * CTL_USAGE is embedded inline, so its members follow dwType directly in this struct's
		 * memory.
		 */
		public CTL_USAGE Usage;

		@Override
		protected List getFieldOrder() {
			return Arrays.asList("dwType", "Usage");
		}

		/**
		 * @param dwType DWORD->int<br>
		 * @param Usage CTL_USAGE<br>
		 */
		public CERT_USAGE_MATCH(int dwType, CTL_USAGE Usage) {
			super();
			this.dwType = dwType;
			this.Usage = Usage;
		}
		public CERT_USAGE_MATCH() {
			super();
		}

		public static class ByReference extends CERT_USAGE_MATCH implements Structure.ByReference {

		};
		public static class ByValue extends CERT_USAGE_MATCH implements Structure.ByValue {

		};
	}
	public class CTL_USAGE_MATCH extends Structure {
		/** DWORD->int */
		public int dwType;
		public CTL_USAGE Usage;

		@Override
		protected List getFieldOrder() {
			return Arrays.asList("dwType", "Usage");
		}

		/**
		 * @param dwType DWORD->int<br>
		 * @param Usage CTL_USAGE<br>
		 */
		public CTL_USAGE_MATCH(int dwType, CTL_USAGE Usage) {
			super();
			this.dwType = dwType;
			this.Usage = Usage;
		}
		public CTL_USAGE_MATCH() {
			super();
		}

		public static class ByReference extends CTL_USAGE_MATCH implements Structure.ByReference {

		};
		public static class ByValue extends CTL_USAGE_MATCH implements Structure.ByValue {

		};
	}
	/**
	 * Native code reads cbSize to learn which version of the struct it received. The no-arg
	 * constructor leaves cbSize at 0, so set it, for instance from size(), once every field is in
	 * place.
	 */
	public class CERT_CHAIN_PARA extends Structure {
		/** DWORD->int */
		public int cbSize;
		/**
		 * CERT_USAGE_MATCH is embedded inline rather than pointed to.
		 */
		public CERT_USAGE_MATCH RequestedUsage;

		@Override
		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "RequestedUsage");
		}

		/**
		 * @param cbSize DWORD->int<br>
		 * @param RequestedUsage CERT_USAGE_MATCH<br>
		 */
		public CERT_CHAIN_PARA(int cbSize, CERT_USAGE_MATCH RequestedUsage) {
			super();
			this.cbSize = cbSize;
			this.RequestedUsage = RequestedUsage;
		}
		public CERT_CHAIN_PARA() {
			super();
		}

		public static class ByReference extends CERT_CHAIN_PARA implements Structure.ByReference {

		};
		public static class ByValue extends CERT_CHAIN_PARA implements Structure.ByValue {

		};
	}
	/**
	 * cbSize must be set before use, as with the other parameter structs.
	 */
	public class CERT_REVOCATION_CHAIN_PARA extends Structure {
		/** DWORD->int */
		public int cbSize;
		public HCERTCHAINENGINE hChainEngine;
		/**
		 * A null Pointer is written as NULL.
		 */
		public Pointer hAdditionalStore;
		/** DWORD->int */
		public int dwChainFlags;
		/** DWORD->int */
		public int dwUrlRetrievalTimeout;
		/** FILETIME */
		public LPFILETIME pftCurrentTime;
		/** FILETIME */
		public LPFILETIME pftCacheResync;
		/** DWORD->int */
		public int cbMaxUrlRetrievalByteCount;

		@Override
		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "hChainEngine", "hAdditionalStore", "dwChainFlags", "dwUrlRetrievalTimeout", "pftCurrentTime", "pftCacheResync", "cbMaxUrlRetrievalByteCount");
		}

		/**
		 * @param cbSize DWORD->int<br>
		 * @param hChainEngine HCERTCHAINENGINE<br>
		 * @param hAdditionalStore HCERTSTORE<br>
		 * @param dwChainFlags DWORD->int<br>
		 * @param dwUrlRetrievalTimeout DWORD->int<br>
		 * @param pftCurrentTime FILETIME<br>
		 * @param pftCacheResync FILETIME<br>
		 * @param cbMaxUrlRetrievalByteCount DWORD->int<br>
		 */
		public CERT_REVOCATION_CHAIN_PARA(int cbSize, HCERTCHAINENGINE hChainEngine, Pointer hAdditionalStore, int dwChainFlags, int dwUrlRetrievalTimeout, LPFILETIME pftCurrentTime, LPFILETIME pftCacheResync, int cbMaxUrlRetrievalByteCount) {
			super();
			this.cbSize = cbSize;
			this.hChainEngine = hChainEngine;
			this.hAdditionalStore = hAdditionalStore;
			this.dwChainFlags = dwChainFlags;
			this.dwUrlRetrievalTimeout = dwUrlRetrievalTimeout;
			this.pftCurrentTime = pftCurrentTime;
			this.pftCacheResync = pftCacheResync;
			this.cbMaxUrlRetrievalByteCount = cbMaxUrlRetrievalByteCount;
		}
		public CERT_REVOCATION_CHAIN_PARA() {
			super();
		}

		public static class ByReference extends CERT_REVOCATION_CHAIN_PARA implements Structure.ByReference {

		};
		public static class ByValue extends CERT_REVOCATION_CHAIN_PARA implements Structure.ByValue {

		};
	}
	public class CRL_REVOCATION_INFO extends Structure {
		public CRL_ENTRY.ByReference pCrlEntry;
		public CRL_CONTEXT.ByReference pCrlContext;
		public CERT_CHAIN_CONTEXT.ByReference pCrlIssuerChain;

		@Override
		protected List getFieldOrder() {
			return Arrays.asList("pCrlEntry", "pCrlContext", "pCrlIssuerChain");
		}

		/**
		 * @param pCrlEntry PCRL_ENTRY<br>
		 * @param pCrlContext PCCRL_CONTEXT<br>
		 * @param pCrlIssuerChain PCCERT_CHAIN_CONTEXT<br>
		 */
		public CRL_REVOCATION_INFO(CRL_ENTRY.ByReference pCrlEntry, CRL_CONTEXT.ByReference pCrlContext, CERT_CHAIN_CONTEXT.ByReference pCrlIssuerChain) {
			super();
			this.pCrlEntry = pCrlEntry;
			this.pCrlContext = pCrlContext;
			this.pCrlIssuerChain = pCrlIssuerChain;
		}
		public CRL_REVOCATION_INFO() {
			super();
		}

		public static class ByReference extends CRL_REVOCATION_INFO implements Structure.ByReference {

		};
		public static class ByValue extends CRL_REVOCATION_INFO implements Structure.ByValue {

		};
	}
	/**
	 * Same fields and order as CERT_CHAIN_FIND_BY_ISSUER_PARA. They are separate Java types, so a
	 * layout change made in one does not carry to the other.
	 */
	public class CERT_CHAIN_FIND_ISSUER_PARA extends Structure {
		/** DWORD->int */
		public int cbSize;
		/** LPCSTR */
		public LPCSTR pszUsageIdentifier;
		/** DWORD->int */
		public int dwKeySpec;
		/** DWORD->int */
		public int dwAcquirePrivateKeyFlags;
		/** DWORD->int */
		public int cIssuer;
		public CRYPT_INTEGER_BLOB rgIssuer;
		/**
		 * JNA writes a native function pointer for this field, and a null callback is written as
		 * NULL. The same reachability rule as for the callback interface applies.
		 */
		public PFN_CERT_CHAIN_FIND_BY_ISSUER_CALLBACK pfnFindCallback;
		/** void* */
		public Pointer pvFindArg;

		@Override
		protected List getFieldOrder() {
			return Arrays.asList(
					"cbSize",
					"pszUsageIdentifier",
					"dwKeySpec",
					"dwAcquirePrivateKeyFlags",
					"cIssuer",
					"rgIssuer",
					"pfnFindCallback",
					"pvFindArg"
					);
		}

		/**
		 * @param cbSize DWORD->int<br>
		 * @param pszUsageIdentifier LPCSTR<br>
		 * @param dwKeySpec DWORD->int<br>
		 * @param dwAcquirePrivateKeyFlags DWORD->int<br>
		 * @param cIssuer DWORD->int<br>
		 * @param rgIssuer CRYPT_INTEGER_BLOB<br>
		 * @param pfnFindCallback PFN_CERT_CHAIN_FIND_BY_ISSUER_CALLBACK<br>
		 * @param pvFindArg void*<br>
		 */
		public CERT_CHAIN_FIND_ISSUER_PARA(int cbSize, LPCSTR pszUsageIdentifier, int dwKeySpec, int dwAcquirePrivateKeyFlags, int cIssuer, CRYPT_INTEGER_BLOB rgIssuer, PFN_CERT_CHAIN_FIND_BY_ISSUER_CALLBACK pfnFindCallback, Pointer pvFindArg) {
			super();
			this.cbSize = cbSize;
			this.pszUsageIdentifier = pszUsageIdentifier;
			this.dwKeySpec = dwKeySpec;
			this.dwAcquirePrivateKeyFlags = dwAcquirePrivateKeyFlags;
			this.cIssuer = cIssuer;
			this.rgIssuer = rgIssuer;
			this.pfnFindCallback = pfnFindCallback;
			this.pvFindArg = pvFindArg;
		}
		public CERT_CHAIN_FIND_ISSUER_PARA() {
			super();
		}

		public static class ByReference extends CERT_CHAIN_FIND_ISSUER_PARA implements Structure.ByReference {

		};
		public static class ByValue extends CERT_CHAIN_FIND_ISSUER_PARA implements Structure.ByValue {

		};
	}

	/**
	 * Parameters used to locate an existing certificate sub-chain by issuer.
	 */
	public class CERT_CHAIN_FIND_BY_ISSUER_PARA extends Structure {
		/** DWORD->int */
		public int cbSize;
		/** LPCSTR */
		public LPCSTR pszUsageIdentifier;
		/** DWORD->int */
		public int dwKeySpec;
		/** DWORD->int */
		public int dwAcquirePrivateKeyFlags;
		/** DWORD->int */
		public int cIssuer;
		public CRYPT_INTEGER_BLOB rgIssuer;
		public PFN_CERT_CHAIN_FIND_BY_ISSUER_CALLBACK pfnFindCallback;
		/** void* */
		public Pointer pvFindArg;

		@Override
		protected List getFieldOrder() {
			return Arrays.asList(
					"cbSize",
					"pszUsageIdentifier",
					"dwKeySpec",
					"dwAcquirePrivateKeyFlags",
					"cIssuer",
					"rgIssuer",
					"pfnFindCallback",
					"pvFindArg"
					);
		}

		/**
		 * @param cbSize DWORD->int<br>
		 * @param pszUsageIdentifier LPCSTR<br>
		 * @param dwKeySpec DWORD->int<br>
		 * @param dwAcquirePrivateKeyFlags DWORD->int<br>
		 * @param cIssuer DWORD->int<br>
		 * @param rgIssuer CRYPT_INTEGER_BLOB<br>
		 * @param pfnFindCallback PFN_CERT_CHAIN_FIND_BY_ISSUER_CALLBACK<br>
		 * @param pvFindArg void*<br>
		 */
		public CERT_CHAIN_FIND_BY_ISSUER_PARA(int cbSize, LPCSTR pszUsageIdentifier, int dwKeySpec, int dwAcquirePrivateKeyFlags, int cIssuer, CRYPT_INTEGER_BLOB rgIssuer, PFN_CERT_CHAIN_FIND_BY_ISSUER_CALLBACK pfnFindCallback, Pointer pvFindArg) {
			super();
			this.cbSize = cbSize;
			this.pszUsageIdentifier = pszUsageIdentifier;
			this.dwKeySpec = dwKeySpec;
			this.dwAcquirePrivateKeyFlags = dwAcquirePrivateKeyFlags;
			this.cIssuer = cIssuer;
			this.rgIssuer = rgIssuer;
			this.pfnFindCallback = pfnFindCallback;
			this.pvFindArg = pvFindArg;
		}
		public CERT_CHAIN_FIND_BY_ISSUER_PARA() {
			super();
		}

		public static class ByReference extends CERT_CHAIN_FIND_BY_ISSUER_PARA implements Structure.ByReference {

		};
		public static class ByValue extends CERT_CHAIN_FIND_BY_ISSUER_PARA implements Structure.ByValue {

		};
	}

	public class CERT_CHAIN_POLICY_PARA extends Structure {

		/** DWORD->int */
		public int cbSize;

		/** DWORD->int */
		public int dwFlags;

		/** void* */
		public Pointer pvExtraPolicyPara;

		public CERT_CHAIN_POLICY_PARA() {
			super();
		}

		/**
		 * Worked size for cbSize: two ints plus a pointer is 12 bytes on 32-bit and 16 on 64-bit.
		 */
		public CERT_CHAIN_POLICY_PARA(int cbSize, int dwFlags, Pointer pvExtraPolicyPara) {
			super();
			this.cbSize = cbSize;
			this.dwFlags = dwFlags;
			this.pvExtraPolicyPara = pvExtraPolicyPara;
		}


		public static class ByReference extends CERT_CHAIN_POLICY_PARA implements Structure.ByReference {

		};

		public static class ByValue extends CERT_CHAIN_POLICY_PARA implements Structure.ByValue {

		};

		@Override
		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "dwFlags", "pvExtraPolicyPara");
		}

	}

	/**
	 * cbSize must be set before the call; the other members are filled in by native code. LONG is
	 * 4 bytes on Windows in both 32- and 64-bit builds, and NativeLong follows the platform C
	 * long. So the layout is 20 bytes on 32-bit and 24 on 64-bit.
	 */
	public class CERT_CHAIN_POLICY_STATUS extends Structure {

		/** DWORD->int */
		public int cbSize;

		/** DWORD->int */
		public int dwError;

		/** LONG->NativeLong */
		public NativeLong lChainIndex;

		/** LONG->NativeLong */
		public NativeLong lElementIndex;

		public Pointer pvExtraPolicyStatus;

		public CERT_CHAIN_POLICY_STATUS() {
			super();
		}

		public CERT_CHAIN_POLICY_STATUS(int cbSize, int dwError, NativeLong lChainIndex, NativeLong lElementIndex, Pointer pvExtraPolicyStatus) {
			super();
			this.cbSize = cbSize;
			this.dwError = dwError;
			this.lChainIndex = lChainIndex;
			this.lElementIndex = lElementIndex;
			this.pvExtraPolicyStatus = pvExtraPolicyStatus;
		}


		public static class ByReference extends CERT_CHAIN_POLICY_STATUS implements Structure.ByReference {

		};

		public static class ByValue extends CERT_CHAIN_POLICY_STATUS implements Structure.ByValue {

		};

		@Override
		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "dwError", "lChainIndex", "lElementIndex", "pvExtraPolicyStatus");
		}
	}

	/**
	 * cbSize must be set before use, and pSignerInfo is a pointer, not an inline struct.
	 */
	public class AUTHENTICODE_EXTRA_CERT_CHAIN_POLICY_PARA extends Structure {
		/** DWORD->int */
		public int cbSize;
		/** DWORD->int */
		public int dwRegPolicySettings;

		/** PCMSG_SIGNER_INFO->CMSG_SIGNER_INFO */
		public CMSG_SIGNER_INFO.ByReference pSignerInfo;

		@Override
		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "dwRegPolicySettings", "pSignerInfo");
		}

		/**
		 * @param cbSize DWORD->int<br>
		 * @param dwRegPolicySettings DWORD->int<br>
		 * @param pSignerInfo PCMSG_SIGNER_INFO->CMSG_SIGNER_INFO.ByReference<br>
		 */
		public AUTHENTICODE_EXTRA_CERT_CHAIN_POLICY_PARA(int cbSize, int dwRegPolicySettings, CMSG_SIGNER_INFO.ByReference pSignerInfo) {
			super();
			this.cbSize = cbSize;
			this.dwRegPolicySettings = dwRegPolicySettings;
			this.pSignerInfo = pSignerInfo;
		}
		public AUTHENTICODE_EXTRA_CERT_CHAIN_POLICY_PARA() {
			super();
		}

		public static class ByReference extends AUTHENTICODE_EXTRA_CERT_CHAIN_POLICY_PARA implements Structure.ByReference {

		};
		public static class ByValue extends AUTHENTICODE_EXTRA_CERT_CHAIN_POLICY_PARA implements Structure.ByValue {

		};
	}

	public class AUTHENTICODE_EXTRA_CERT_CHAIN_POLICY_STATUS extends Structure {
		/** DWORD->int */
		public int cbSize;
		/** BOOL->boolean */
		public boolean fCommercial;

		/**
		 * @param cbSize DWORD->int<br>
		 * @param fCommercial BOOL->boolean<br>
		 */
		public AUTHENTICODE_EXTRA_CERT_CHAIN_POLICY_STATUS(int cbSize, boolean fCommercial) {
			super();
			this.cbSize = cbSize;
			this.fCommercial = fCommercial;
		}
		public AUTHENTICODE_EXTRA_CERT_CHAIN_POLICY_STATUS() {
			super();
		}

		public static class ByReference extends AUTHENTICODE_EXTRA_CERT_CHAIN_POLICY_STATUS implements Structure.ByReference {

		};
		public static class ByValue extends AUTHENTICODE_EXTRA_CERT_CHAIN_POLICY_STATUS implements Structure.ByValue {

		};

		@Override
		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "fCommercial");
		}
	}
	public class AUTHENTICODE_TS_EXTRA_CERT_CHAIN_POLICY_PARA extends Structure {
		/** DWORD->int */
		public int cbSize;
		/** DWORD->int */
		public int dwRegPolicySettings;
		/** BOOL->boolean */
		public boolean fCommercial;

		/**
		 * @param cbSize DWORD->int<br>
		 * @param dwRegPolicySettings DWORD->int<br>
		 * @param fCommercial BOOL->boolean<br>
		 */
		public AUTHENTICODE_TS_EXTRA_CERT_CHAIN_POLICY_PARA(int cbSize, int dwRegPolicySettings, boolean fCommercial) {
			super();
			this.cbSize = cbSize;
			this.dwRegPolicySettings = dwRegPolicySettings;
			this.fCommercial = fCommercial;
		}
		public AUTHENTICODE_TS_EXTRA_CERT_CHAIN_POLICY_PARA() {
			super();
		}

		public static class ByReference extends AUTHENTICODE_TS_EXTRA_CERT_CHAIN_POLICY_PARA implements Structure.ByReference {

		};
		public static class ByValue extends AUTHENTICODE_TS_EXTRA_CERT_CHAIN_POLICY_PARA implements Structure.ByValue {

		};

		@Override
		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "dwRegPolicySettings", "fCommercial");
		}
	}

	/**
	 * HTTPSPolicyCallbackData is a type definition for a parameter passed to the CertVerifyCertificateChainPolicy function for the CERT_CHAIN_POLICY_SSL policy check.
	 */
	public class HTTPSPolicyCallbackData extends Structure {
		/**
		 * A union is as large as its largest member, here 4 bytes. JNA writes only the active
		 * member to native memory, so a union built with the no-arg constructor has no active
		 * member and its size stays zero. Both members are int, so either one gives the same
		 * bytes.
		 */
		public static class DUMMYUNIONNAME_union extends Union {
			/** DWORD->int */
			public int cbStruct;

			/** DWORD->int */
			public int cbSize;

			public DUMMYUNIONNAME_union() {
			}
			/** Sets both size members and makes int the active union type. */
			public DUMMYUNIONNAME_union(int cbStruct_or_cbSize) {
				// Both names alias the same 4 bytes, so assigning both keeps the Java view
				// consistent whichever member is read.
				this.cbStruct = cbStruct_or_cbSize;
				this.cbSize = cbStruct_or_cbSize;
				// This selects which member JNA writes; without it neither assignment above
				// reaches native memory.
				setType(int.class);
			}

			public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {

			};
			public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {

			};
		}

		public DUMMYUNIONNAME_union DUMMYUNIONNAME;

		/** DWORD->int */
		public int dwAuthType;

		/** DWORD->int */
		public int fdwChecks;

		/** wchar_t * */
		public ShortByReference pwszServerName;

		public HTTPSPolicyCallbackData() {
			super();
		}

		/**
		 * @param DUMMYUNIONNAME DUMMYUNIONNAME_union
		 * @param dwAuthType DWORD->int
		 * @param fdwChecks DWORD->int
		 * @param pwszServerName wchar_t * -> ShortByReference
		 */
		public HTTPSPolicyCallbackData(
				DUMMYUNIONNAME_union DUMMYUNIONNAME,
				int dwAuthType,
				int fdwChecks,
				ShortByReference pwszServerName) {
			super();
			this.DUMMYUNIONNAME = DUMMYUNIONNAME;
			this.dwAuthType = dwAuthType;
			this.fdwChecks = fdwChecks;
			// wchar_t is 16 bits on Windows, hence a short reference. The memory it points to
			// belongs to the ShortByReference and must stay reachable until the native call
			// returns.
			this.pwszServerName = pwszServerName;
		}

		public static class ByReference extends HTTPSPolicyCallbackData implements Structure.ByReference {

		};
		public static class ByValue extends HTTPSPolicyCallbackData implements Structure.ByValue {

		};

		@Override
		protected List getFieldOrder() {
			// The union comes first, so the size it carries sits at offset 0 of the native struct.
			return Arrays.asList("DUMMYUNIONNAME", "dwAuthType", "fdwChecks", "pwszServerName");
		}
	}
    public static class LPCGUID extends PointerType {
      public LPCGUID(Pointer address) {
        super(address);
      }
      public LPCGUID() {
        super();
      }
    };
    /**
    A pointer to a SYSTEMTIME structure.
    */
    public static class PSYSTEMTIME extends PointerType {
      public PSYSTEMTIME(Pointer address) {
        super(address);
      }
      public PSYSTEMTIME() {
        super();
      }
    };

	// typedef void *PVOID;
	public static class PVOID extends PointerType {
		public PVOID(final Pointer address) {
			super(address);
		}

		public PVOID() {
			super();
		}
	}
    /**
    A pointer to a FILETIME structure.
    */
    public static class PFILETIME extends PointerType {
      public PFILETIME(Pointer address) {
        super(address);
      }
      public PFILETIME() {
        super();
      }
    };
    public static class PSID extends PointerType {
      public PSID(Pointer address) {
        super(address);
      }
      public PSID() {
        super();
      }
    };
    public static interface PFN_CANCEL_ASYNC_RETRIEVAL_FUNC extends StdCallCallback {
      public boolean apply(HCRYPTASYNC hAsyncRetrieval);
    };
    /**
    The EV_EXTRA_CERT_CHAIN_POLICY_PARA structure contains the additional parameters for Extended Validation (EV) chain policy checking (CERT_CHAIN_POLICY_EV).
    */
    public static class EV_EXTRA_CERT_CHAIN_POLICY_PARA extends Structure {
      /**
       * Two ints give size() 8 on both 32-bit and 64-bit; that value goes in cbSize.
       */
      public int cbSize;
      public int dwRootProgramQualifierFlags;
      public EV_EXTRA_CERT_CHAIN_POLICY_PARA() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("cbSize","dwRootProgramQualifierFlags");
      }
      /**
      @param cbSize Size, in bytes, of this structure.
      */
      public EV_EXTRA_CERT_CHAIN_POLICY_PARA(int cbSize, int dwRootProgramQualifierFlags) {
        super();
        this.cbSize = cbSize;
        this.dwRootProgramQualifierFlags = dwRootProgramQualifierFlags;
      }
      public static class ByReference extends EV_EXTRA_CERT_CHAIN_POLICY_PARA implements Structure.ByReference {
        
      };
      public static class ByValue extends EV_EXTRA_CERT_CHAIN_POLICY_PARA implements Structure.ByValue {
        
      };
    };
    /**
    This structure contains additional out parameters for Extended Validation (EV) chain policy checking (CERT_CHAIN_POLICY_EV).
    */
    public static class EV_EXTRA_CERT_CHAIN_POLICY_STATUS extends Structure {
      /**
       * Three ints give size() 12 on every platform, so cbSize is 12.
       */
      public int cbSize;
      public int dwQualifiers;
      public int dwIssuanceUsageIndex;
      public EV_EXTRA_CERT_CHAIN_POLICY_STATUS() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("cbSize","dwQualifiers","dwIssuanceUsageIndex");
      }
      /**
      @param cbSize Size, in bytes, of this structure.
      */
      public EV_EXTRA_CERT_CHAIN_POLICY_STATUS(int cbSize, int dwQualifiers, int dwIssuanceUsageIndex) {
        super();
        this.cbSize = cbSize;
        this.dwQualifiers = dwQualifiers;
        this.dwIssuanceUsageIndex = dwIssuanceUsageIndex;
      }
      public static class ByReference extends EV_EXTRA_CERT_CHAIN_POLICY_STATUS implements Structure.ByReference {
        
      };
      public static class ByValue extends EV_EXTRA_CERT_CHAIN_POLICY_STATUS implements Structure.ByValue {
        
      };
    };
    /**
    Parameters for requesting a timestamp.
    */
    public static class CRYPT_TIMESTAMP_PARA extends Structure {
      public LPCSTR pszTSAPolicyId;
      /**
       * JNA maps a Java boolean to a 4-byte native int by default, which matches the width of a
       * Win32 BOOL.
       */
      public boolean fRequestCerts;
      /**
       * Inline blob, not a pointer. Leaving it at cbData 0 with a null pbData sends no nonce
       * bytes.
       */
      public CRYPT_INTEGER_BLOB Nonce;
      public int cExtension;
      /**
       * Points to the first element only. Build several extensions with toArray on a ByReference
       * instance so they sit in one contiguous block, and set cExtension to that count.
       */
      public CERT_EXTENSION.ByReference rgExtension;
      public CRYPT_TIMESTAMP_PARA() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("pszTSAPolicyId","fRequestCerts","Nonce","cExtension","rgExtension");
      }
      /**
      @param pszTSAPolicyId Policy OID of the timestamp authority, or null for any policy.
      @param fRequestCerts If true, requests the timestamp authority to return its signing certificate in the response.
      @param cExtension Count of CERT_EXTENSION structures in rgExtension.
      @param rgExtension An array of CERT_EXTENSION structures.
      */
      public CRYPT_TIMESTAMP_PARA(LPCSTR pszTSAPolicyId, boolean fRequestCerts, CRYPT_INTEGER_BLOB Nonce, int cExtension, CERT_EXTENSION.ByReference rgExtension) {
        super();
        this.pszTSAPolicyId = pszTSAPolicyId;
        this.fRequestCerts = fRequestCerts;
        this.Nonce = Nonce;
        this.cExtension = cExtension;
        this.rgExtension = rgExtension;
      }
      public static class ByReference extends CRYPT_TIMESTAMP_PARA implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_TIMESTAMP_PARA implements Structure.ByValue {
        
      };
    };
    /**
    PKCS #12 password-based encryption parameters.
    */
    public static class CRYPT_PKCS12_PBE_PARAMS extends Structure {
      public int iIterations;
      /**
       * NativeLong is 4 bytes on Windows on both 32-bit and 64-bit, so this layout is 8 bytes
       * either way.
       */
      public NativeLong cbSalt;
      public CRYPT_PKCS12_PBE_PARAMS() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("iIterations","cbSalt");
      }
      /**
      @param iIterations Iteration count for the key derivation.
      @param cbSalt Size, in bytes, of the salt.
      */
      public CRYPT_PKCS12_PBE_PARAMS(int iIterations, NativeLong cbSalt) {
        super();
        this.iIterations = iIterations;
        this.cbSalt = cbSalt;
      }
      public static class ByReference extends CRYPT_PKCS12_PBE_PARAMS implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_PKCS12_PBE_PARAMS implements Structure.ByValue {
        
      };
    };
    /**
    A response from an online certificate status protocol (OCSP) server.
    */
    public static class CERT_SERVER_OCSP_RESPONSE_CONTEXT extends Structure {
      /**
       * size() is 24 on 64-bit (4 for cbSize, 4 padding, an 8-byte pointer, 4 for the length, 4
       * trailing padding) and 12 on 32-bit; cbSize takes that value.
       */
      public int cbSize;
      public Pointer pbEncodedOcspResponse;
      /**
       * Byte count of the data at pbEncodedOcspResponse. It sits after the pointer, unlike the
       * blob structures above, so the two must not be swapped.
       */
      public int cbEncodedOcspResponse;
      public CERT_SERVER_OCSP_RESPONSE_CONTEXT() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("cbSize","pbEncodedOcspResponse","cbEncodedOcspResponse");
      }
      /**
      @param cbSize Size, in bytes, of this structure.
      */
      public CERT_SERVER_OCSP_RESPONSE_CONTEXT(int cbSize, Pointer pbEncodedOcspResponse, int cbEncodedOcspResponse) {
        super();
        this.cbSize = cbSize;
        this.pbEncodedOcspResponse = pbEncodedOcspResponse;
        this.cbEncodedOcspResponse = cbEncodedOcspResponse;
      }
      public static class ByReference extends CERT_SERVER_OCSP_RESPONSE_CONTEXT implements Structure.ByReference {
        
      };
      public static class ByValue extends CERT_SERVER_OCSP_RESPONSE_CONTEXT implements Structure.ByValue {
        
      };
    };
    /**
    Parameters for selecting certificate chains.
    */
    public static class CERT_SELECT_CHAIN_PARA extends Structure {
      public HCERTCHAINENGINE hChainEngine;
      public PFILETIME pTime;
      /**
      Handle of an additional certificate store to search.
      */
      public Pointer hAdditionalStore;
      /**
       * A pointer to a separate CERT_CHAIN_PARA, not an inline copy. That structure's own cbSize
       * still has to be set.
       */
      public CERT_CHAIN_PARA.ByReference pChainPara;
      public int dwFlags;
      public CERT_SELECT_CHAIN_PARA() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("hChainEngine","pTime","hAdditionalStore","pChainPara","dwFlags");
      }
      /**
      @param hChainEngine Handle of the chain engine used to build the chain.
      @param hAdditionalStore Handle of an additional certificate store to search.
      @param pChainPara Extended match criteria for valid certificate chains.
      */
      public CERT_SELECT_CHAIN_PARA(HCERTCHAINENGINE hChainEngine, PFILETIME pTime, Pointer hAdditionalStore, CERT_CHAIN_PARA.ByReference pChainPara, int dwFlags) {
        super();
        this.hChainEngine = hChainEngine;
        this.pTime = pTime;
        this.hAdditionalStore = hAdditionalStore;
        this.pChainPara = pChainPara;
        this.dwFlags = dwFlags;
      }
      public static class ByReference extends CERT_SELECT_CHAIN_PARA implements Structure.ByReference {
        
      };
      public static class ByValue extends CERT_SELECT_CHAIN_PARA implements Structure.ByValue {
        
      };
    };
    /**
    Selection criteria used by CertSelectCertificateChains.
    */
    public static class CERT_SELECT_CRITERIA extends Structure {
      public int dwType;
      public int cPara;
      /**
      Array of pointers to parameters whose type depends on dwType.
      */
      public PointerByReference ppPara;
      public CERT_SELECT_CRITERIA() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("dwType","cPara","ppPara");
      }
      /**
      @param dwType Selection type; determines how certificates are matched and what ppPara points to.
      @param cPara Number of entries in ppPara.
      @param ppPara Array of pointers to parameters whose type depends on dwType.
      */
      public CERT_SELECT_CRITERIA(int dwType, int cPara, PointerByReference ppPara) {
        super();
        this.dwType = dwType;
        this.cPara = cPara;
        this.ppPara = ppPara;
      }
      public static class ByReference extends CERT_SELECT_CRITERIA implements Structure.ByReference {
        
      };
      public static class ByValue extends CERT_SELECT_CRITERIA implements Structure.ByValue {
        
      };
    };
    /**
    Contains the values necessary to request a timestamp token for a hashed content in PKCS #7 format using RFC 3161 syntax.
    */
    public static class CRYPT_TIMESTAMP_REQUEST extends Structure {
      public int dwVersion;
      public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
      public CRYPT_INTEGER_BLOB HashedMessage;
      /**
      A NULL-terminated string that represents the timestamp authority (TSA) policy identifier as an object identifier (OID), or a null pointer if not specified.
      */
      public LPSTR pszTSAPolicyId;
      public CRYPT_INTEGER_BLOB Nonce;
      public boolean fCertReq;
      /**
       * Must equal the number of contiguous CERT_EXTENSION elements starting at rgExtension. With
       * 0, the pointer is not followed.
       */
      public int cExtension;
      /**
      A pointer to an array of CERT_EXTENSION structures that represent the optional extensions to include with the request.
      */
      public CERT_EXTENSION.ByReference rgExtension;
      public CRYPT_TIMESTAMP_REQUEST() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("dwVersion","HashAlgorithm","HashedMessage","pszTSAPolicyId","Nonce","fCertReq","cExtension","rgExtension");
      }
      /**
      @param dwVersion Version of the request.
      @param HashAlgorithm Hashing algorithm used for the hashed message.
      @param HashedMessage Hashed version of the content in PKCS #7 format.
      @param pszTSAPolicyId A NULL-terminated string that represents the timestamp authority (TSA) policy identifier as an object identifier (OID), or a null pointer if not specified.
      @param Nonce Nonce to be attached to the timestamp request, or NULL if no nonce is to be attached.
      @param fCertReq If TRUE, requests that the TSA include its signing certificates in the response.
      @param cExtension Count of CERT_EXTENSION structures contained in rgExtension.
      @param rgExtension A pointer to an array of CERT_EXTENSION structures that represent the optional extensions to include with the request.
      */
      public CRYPT_TIMESTAMP_REQUEST(int dwVersion, CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, CRYPT_INTEGER_BLOB HashedMessage, LPSTR pszTSAPolicyId, CRYPT_INTEGER_BLOB Nonce, boolean fCertReq, int cExtension, CERT_EXTENSION.ByReference rgExtension) {
        super();
        this.dwVersion = dwVersion;
        this.HashAlgorithm = HashAlgorithm;
        this.HashedMessage = HashedMessage;
        this.pszTSAPolicyId = pszTSAPolicyId;
        this.Nonce = Nonce;
        this.fCertReq = fCertReq;
        this.cExtension = cExtension;
        this.rgExtension = rgExtension;
      }
      public static class ByReference extends CRYPT_TIMESTAMP_REQUEST implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_TIMESTAMP_REQUEST implements Structure.ByValue {
        
      };
    };
    /**
    Contains a timestamp response.
    */
    public static class CRYPT_TIMESTAMP_RESPONSE extends Structure {
      public int dwStatus;
      /**
       * Number of wide strings at rgFreeText.
       */
      public int cFreeText;
      public LPWSTR rgFreeText;
      public CRYPT_BIT_BLOB FailureInfo;
      public CRYPT_INTEGER_BLOB ContentInfo;
      public CRYPT_TIMESTAMP_RESPONSE() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("dwStatus","cFreeText","rgFreeText","FailureInfo","ContentInfo");
      }
      /**
      @param dwStatus Status of the timestamp response.
      */
      public CRYPT_TIMESTAMP_RESPONSE(int dwStatus, int cFreeText, LPWSTR rgFreeText, CRYPT_BIT_BLOB FailureInfo, CRYPT_INTEGER_BLOB ContentInfo) {
        super();
        this.dwStatus = dwStatus;
        this.cFreeText = cFreeText;
        this.rgFreeText = rgFreeText;
        this.FailureInfo = FailureInfo;
        this.ContentInfo = ContentInfo;
      }
      public static class ByReference extends CRYPT_TIMESTAMP_RESPONSE implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_TIMESTAMP_RESPONSE implements Structure.ByValue {
        
      };
    };
    /**
    Contains the accuracy values for the time stamp value.
    */
    public static class CRYPT_TIMESTAMP_ACCURACY extends Structure {
      /**
       * The three fields add up to one accuracy value. For example, 1 second, 500 milliseconds and
       * 0 microseconds give an accuracy of 1.5 seconds. The layout is 12 bytes.
       */
      public int dwSeconds;
      public int dwMillis;
      public int dwMicros;
      public CRYPT_TIMESTAMP_ACCURACY() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("dwSeconds","dwMillis","dwMicros");
      }
      /**
      @param dwSeconds Accuracy in seconds.
      @param dwMillis Accuracy in milliseconds.
      @param dwMicros Accuracy in microseconds.
      */
      public CRYPT_TIMESTAMP_ACCURACY(int dwSeconds, int dwMillis, int dwMicros) {
        super();
        this.dwSeconds = dwSeconds;
        this.dwMillis = dwMillis;
        this.dwMicros = dwMicros;
      }
      public static class ByReference extends CRYPT_TIMESTAMP_ACCURACY implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_TIMESTAMP_ACCURACY implements Structure.ByValue {
        
      };
    };
    /**
    Contains the contents of a timestamp response.
    
    The DER-encoding for this structure is as follows.
    
    <div class="code">  
    
    TSTInfo ::= SEQUENCE {
      version        INTEGER { v1(1) },
      policy         TSAPolicyId,
      messageImprint MessageImprint,
      --MUST have the same value as the similar field in
      --TimeStampReq
      serialNumber   INTEGER,
      --Time-Stamping users MUST be ready to accommodate integers
      --up to 160 bits
      genTime          GeneralizedTime,
      accuracy         Accuracy                OPTIONAL,
      ordering         BOOLEAN                 DEFAULT FALSE,
      nonce            INTEGER                 OPTIONAL,
      --MUST be present if the similar field was present
      --in TimeStampReq. In that case it MUST have the same value.
      tsa              [0] GeneralName         OPTIONAL,
      extensions       [1] IMPLICIT Extensions OPTIONAL
    }
    
    </div>
    */
    public static class CRYPT_TIMESTAMP_INFO extends Structure {
      /**
       * No constructor is declared, so Java supplies a public no-argument one. As elsewhere,
       * fields start at zero or null.
       */
      public int dwVersion;
      public LPSTR pszTSAPolicyId;
      public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
      public CRYPT_INTEGER_BLOB HashedMessage;
      public CRYPT_INTEGER_BLOB SerialNumber;
      public FILETIME ftTime;
      /**
       * A pointer, not an inline structure. A null address reads back as a null field, so check it
       * before use, since accuracy is optional in the encoding above.
       */
      public CRYPT_TIMESTAMP_ACCURACY.ByReference pvAccuracy;
      public boolean fOrdering;
      /**
       * Inline blob. cbData 0 means no nonce bytes are present.
       */
      public CRYPT_INTEGER_BLOB Nonce;
      public CRYPT_INTEGER_BLOB Tsa;
      public int cExtension;
      public CERT_EXTENSION.ByReference rgExtension;
      protected List getFieldOrder(){
        return Arrays.asList("dwVersion","pszTSAPolicyId","HashAlgorithm","HashedMessage","SerialNumber","ftTime","pvAccuracy","fOrdering","Nonce","Tsa","cExtension","rgExtension");
      }
      public static class ByReference extends CRYPT_TIMESTAMP_INFO implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_TIMESTAMP_INFO implements Structure.ByValue {
        
      };
    };
    /**
    Contains a timestamp token.
    */
    public static class CRYPT_TIMESTAMP_CONTEXT extends Structure {
      public int cbEncoded;
      /**
       * cbEncoded gives the number of bytes at pbEncoded. Read them with pbEncoded.getByteArray(0,
       * cbEncoded).
       */
      public Pointer pbEncoded;
      /**
       * On read(), JNA follows this pointer and fills the nested structure too. A null address
       * leaves the field null.
       */
      public CRYPT_TIMESTAMP_INFO.ByReference pTimeStamp;
      public CRYPT_TIMESTAMP_CONTEXT() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("cbEncoded","pbEncoded","pTimeStamp");
      }
      /**
      @param cbEncoded Size, in bytes, of the pbEncoded array.
      @param pbEncoded A pointer to an array of bytes that encode the time stamp token.
      @param pTimeStamp A pointer to a CRYPT_TIMESTAMP_INFO structure.
      */
      public CRYPT_TIMESTAMP_CONTEXT(int cbEncoded, Pointer pbEncoded, CRYPT_TIMESTAMP_INFO.ByReference pTimeStamp) {
        super();
        this.cbEncoded = cbEncoded;
        this.pbEncoded = pbEncoded;
        this.pTimeStamp = pTimeStamp;
      }
      public static class ByReference extends CRYPT_TIMESTAMP_CONTEXT implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_TIMESTAMP_CONTEXT implements Structure.ByValue {
        
      };
    };

	// typedef BOOL (CALLBACK *PFN_CERT_ENUM_SYSTEM_STORE)(
	//   const void *pvSystemStore,
	//   DWORD      dwFlags,
	//   PCERT_SYSTEM_STORE_INFO pStoreInfo,
	//   void       *pvReserved,
	//   void       *pvArg
	// );
	public interface PFN_CERT_ENUM_SYSTEM_STORE extends StdCallLibrary.StdCallCallback {
		/**
		 * Returning false stops the enumeration early. pvSystemStore stays a raw Pointer because
		 * what it points to depends on dwFlags. pvArg is the caller's own value, passed through
		 * unchanged. An exception thrown here does not propagate into native code; JNA hands it to
		 * its callback exception handler instead.
		 */
		boolean apply(final Pointer pvSystemStore, final int dwFlags, final CERT_SYSTEM_STORE_INFO pStoreInfo, final Pointer reserved, final Pointer pvArg);
	}

	// typedef BOOL (CALLBACK *PFN_CERT_ENUM_PHYSICAL_STORE)(
	//   const void      *pvSystemStore,
	//   DWORD           dwFlags,
	//   LPCWSTR         pwszStoreName,
	//   PCERT_PHYSICAL_STORE_INFO pStoreInfo,
	//   void            *reserved,
	//   void            *pvArg
	// );
	public interface PFN_CERT_ENUM_PHYSICAL_STORE extends StdCallLibrary.StdCallCallback {
		/**
		 * pwszStoreName and pStoreInfo point at memory owned by the caller and are only good
		 * during this call. Copy the name with getWideString(0) before returning if it is needed
		 * later.
		 */
		boolean apply(final Pointer pvSystemStore, final int dwFlags, final LPCWSTR pwszStoreName, final CERT_PHYSICAL_STORE_INFO pStoreInfo, final Pointer reserved, final Pointer pvArg);
	}

	// typedef BOOL (CALLBACK *PFN_CERT_ENUM_SYSTEM_STORE_LOCATION)(
	//   LPCWSTR pwszStoreLocation,
	//   DWORD   dwFlags,
	//   void    *Reserved,
	//   void    *pvArg
	// );
	public interface PFN_CERT_ENUM_SYSTEM_STORE_LOCATION extends StdCallLibrary.StdCallCallback {
		/**
		 * As with the other enumeration callbacks, returning false ends the walk over store
		 * locations.
		 */
		boolean apply(final LPCWSTR pwszStoreLocation, final int dwFlags, final Pointer Reserved, final Pointer pvArg);
	}

	// typedef BOOL(WINAPI *PFN_CERT_DLL_OPEN_STORE_PROV_FUNC)(
	//   _In_     LPCSTR                  lpszStoreProvType,
	//   _In_     DWORD                   dwEncodingType,
	//   _In_     HCRYPTPROV_LEGACY       hCryptProv,
	//   _In_     DWORD                   dwFlags,
	//   _In_opt_ const void              *pvPara,
	//   _In_     HCERTSTORE              hCertStore,
	//   _Inout_  PCERT_STORE_PROV_INFO   pStoreProvInfo
	// );
	public interface PFN_CERT_DLL_OPEN_STORE_PROV_FUNC extends StdCallLibrary.StdCallCallback {
		/**
		 * JNA maps a Java boolean to a 4-byte native int, with nonzero as true, which matches BOOL
		 * in every callback here that returns one.
		 */
		boolean apply(final LPCSTR lpszStoreProvType, final int dwEncodingType, final HCRYPTPROV_LEGACY hCryptProv, final int dwFlags, final Pointer pvPara, final Pointer hCertStore, final CERT_STORE_PROV_INFO pStoreProvInfo);
	}

	// typedef void (WINAPI *PFN_CERT_STORE_PROV_CLOSE)(
	//   [in]      HCERTSTOREPROV  hStoreProv,
	//   [in]      DWORD           dwFlags
	// );
	public interface PFN_CERT_STORE_PROV_CLOSE extends StdCallLibrary.StdCallCallback {
		void apply(final Pointer hStoreProv, final int dwFlags);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_READ_CERT)(
	//   [in]  HCERTSTOREPROV    hStoreProv,
	//   [in]  PCCERT_CONTEXT pCertContext,
	//   [in]  DWORD             dwFlags,
	//   [out] PCCERT_CONTEXT  *ppStoreContext
	// );
	public interface PFN_CERT_STORE_PROV_READ_CERT extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CERT_CONTEXT pCertContext, final int dwFlags, final CERT_CONTEXT ppStoreContext);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_READ_CRL)(
	//   [in]  HCERTSTOREPROV    hStoreProv,
	//   [in]  PCCRL_CONTEXT     pCrlContext,
	//   [in]  DWORD             dwFlags,
	//   [out] PCCRL_CONTEXT     *ppStoreContext
	// );
	public interface PFN_CERT_STORE_PROV_READ_CRL extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CRL_CONTEXT pCrlContext, final int dwFlags, final CRL_CONTEXT ppStoreContext);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_READ_CTL)(
	//   [in]  HCERTSTOREPROV    hStoreProv,
	//   [in]  PCCTL_CONTEXT     pCtlContext,
	//   [in]  DWORD             dwFlags,
	//   [out] PCCTL_CONTEXT     *ppStoreContext
	// );
	public interface PFN_CERT_STORE_PROV_READ_CTL extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CTL_CONTEXT pCtlContext, final int dwFlags, final CTL_CONTEXT ppStoreContext);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_WRITE_CERT)(
	//   [in] HCERTSTOREPROV    hStoreProv,
	//   [in] PCCERT_CONTEXT    pCertContext,
	//   [in] DWORD             dwFlags
	// );
	public interface PFN_CERT_STORE_PROV_WRITE_CERT extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CERT_CONTEXT pCertContext, final int dwFlags);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_WRITE_CRL)(
	//   [in] HCERTSTOREPROV    hStoreProv,
	//   [in] PCCRL_CONTEXT     pCrlContext,
	//   [in] DWORD             dwFlags
	// );
	public interface PFN_CERT_STORE_PROV_WRITE_CRL extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CRL_CONTEXT pCrlContext, final int dwFlags);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_WRITE_CTL)(
	//   [in] HCERTSTOREPROV    hStoreProv,
	//   [in] PCCTL_CONTEXT     pCtlContext,
	//   [in] DWORD             dwFlags
	// );
	public interface PFN_CERT_STORE_PROV_WRITE_CTL extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CTL_CONTEXT pCtlContext, final int dwFlags);
	}

	public interface PFN_CERT_STORE_PROV_DELETE_CERT extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CERT_CONTEXT pCertContext, final int dwFlags);
	}

	public interface PFN_CERT_STORE_PROV_DELETE_CRL extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CRL_CONTEXT pCrlContext, final int dwFlags);
	}

	public interface PFN_CERT_STORE_PROV_DELETE_CTL extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CTL_CONTEXT pCtlContext, final int dwFlags);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_SET_CERT_PROPERTY)(
	//   [in] HCERTSTOREPROV    hStoreProv,
	//   [in] PCCERT_CONTEXT    pCertContext,
	//   [in] DWORD             dwPropId,
	//   [in] DWORD             dwFlags,
	//   [in] const void        *pvData
	// );
	public interface PFN_CERT_STORE_PROV_SET_CERT_PROPERTY extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CERT_CONTEXT pCertContext, final int dwPropId, final int dwFlags, final Pointer pvData);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_SET_CRL_PROPERTY)(
	//   [in] HCERTSTOREPROV    hStoreProv,
	//   [in] PCCRL_CONTEXT     pCrlContext,
	//   [in] DWORD             dwPropId,
	//   [in] DWORD             dwFlags,
	//   [in] const void        *pvData
	// );
	public interface PFN_CERT_STORE_PROV_SET_CRL_PROPERTY extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CRL_CONTEXT pCrlContext, final int dwPropId, final int dwFlags, final Pointer pvData);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_SET_CTL_PROPERTY)(
	//   [in] HCERTSTOREPROV    hStoreProv,
	//   [in] PCCTL_CONTEXT     pCtlContext,
	//   [in] DWORD             dwPropId,
	//   [in] DWORD             dwFlags,
	//   [in] const void        *pvData
	// );
	public interface PFN_CERT_STORE_PROV_SET_CTL_PROPERTY extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CTL_CONTEXT pCtlContext, final int dwPropId, final int dwFlags, final Pointer pvData);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_CONTROL)(
	//   [in] HCERTSTOREPROV    hStoreProv,
	//   [in] DWORD             dwFlags,
	//   [in] DWORD             dwCtrlType,
	//   [in] void const        *pvCtrlPara
	// );
	public interface PFN_CERT_STORE_PROV_CONTROL extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final int dwFlags, final int dwCtrlType, final Pointer pvCtrlPara);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_FIND_CERT)(
	//   [in] HCERTSTOREPROV          hStoreProv,
	//   [in] PCERT_STORE_PROV_FIND_INFO pFindInfo,
	//   [in] PCCERT_CONTEXT          pPrevCertContext,
	//   [in] DWORD                   dwFlags,
	//   [in, out] void               **ppvStoreProvFindInfo,
	//   [out] PCCERT_CONTEXT         *ppProvCertContext
	// );
	public interface PFN_CERT_STORE_PROV_FIND_CERT extends StdCallLibrary.StdCallCallback {
		/**
		 * ppvStoreProvFindInfo is in and out. On entry it holds whatever this callback stored on
		 * the previous step of the same search. The value set with setValue is handed back on the
		 * next step and finally to the matching free-find callback.
		 */
		boolean apply(final Pointer hStoreProv, final CERT_STORE_PROV_FIND_INFO pFindInfo, final CERT_CONTEXT pPrevCertContext, final int dwFlags, final PointerByReference ppvStoreProvFindInfo, final CERT_CONTEXT ppProvCertContext);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_FIND_CRL)(
	//   [in] HCERTSTOREPROV          hStoreProv,
	//   [in] PCERT_STORE_PROV_FIND_INFO pFindInfo,
	//   [in] PCCRL_CONTEXT          pPrevCrlContext,
	//   [in] DWORD                   dwFlags,
	//   [in, out] void               **ppvStoreProvFindInfo,
	//   [out] PCCRL_CONTEXT         *ppProvCrlContext
	// );
	public interface PFN_CERT_STORE_PROV_FIND_CRL extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CERT_STORE_PROV_FIND_INFO pFindInfo, final CRL_CONTEXT pPrevCrlContext, final int dwFlags, final PointerByReference ppvStoreProvFindInfo, final CRL_CONTEXT ppProvCrlContext);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_FIND_CTL)(
	//   [in] HCERTSTOREPROV          hStoreProv,
	//   [in] PCERT_STORE_PROV_FIND_INFO pFindInfo,
	//   [in] PCCTL_CONTEXT          pPrevCtlContext,
	//   [in] DWORD                   dwFlags,
	//   [in, out] void               **ppvStoreProvFindInfo,
	//   [out] PCCTL_CONTEXT         *ppProvCtlContext
	// );
	public interface PFN_CERT_STORE_PROV_FIND_CTL extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CERT_STORE_PROV_FIND_INFO pFindInfo, final CTL_CONTEXT pPrevCtlContext, final int dwFlags, final PointerByReference ppvStoreProvFindInfo, final CTL_CONTEXT ppProvCtlContext);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_FREE_FIND_CERT)(
	//   HCERTSTOREPROV          hStoreProv,
	//   PCCERT_CONTEXT          pCertContext,
	//   void                    *pvStoreProvFindInfo,
	//   DWORD                   dwFlags
	// );
	public interface PFN_CERT_STORE_PROV_FREE_FIND_CERT extends StdCallLibrary.StdCallCallback {
		/**
		 * This receives the pvStoreProvFindInfo last stored by the find callback, so any state
		 * kept for the search is released here.
		 */
		boolean apply(final Pointer hStoreProv, final CERT_CONTEXT pCertContext, final Pointer pvStoreProvFindInfo, final int dwFlags);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_FREE_FIND_CRL)(
	//   HCERTSTOREPROV         hStoreProv,
	//   PCCRL_CONTEXT          pCrlContext,
	//   void                   *pvStoreProvFindInfo,
	//   DWORD                  dwFlags
	// );
	public interface PFN_CERT_STORE_PROV_FREE_FIND_CRL extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CRL_CONTEXT pCrlContext, final Pointer pvStoreProvFindInfo, final int dwFlags);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_FREE_FIND_CTL)(
	//   HCERTSTOREPROV         hStoreProv,
	//   PCCTL_CONTEXT          pCtlContext,
	//   void                   *pvStoreProvFindInfo,
	//   DWORD                  dwFlags
	// );
	public interface PFN_CERT_STORE_PROV_FREE_FIND_CTL extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CTL_CONTEXT pCtlContext, final Pointer pvStoreProvFindInfo, final int dwFlags);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_GET_CERT_PROPERTY)(
	//   [in] HCERTSTOREPROV    hStoreProv,
	//   [in] PCCERT_CONTEXT    pCertContext,
	//   [in] DWORD             dwPropId,
	//   [in] DWORD             dwFlags,
	//   [out] void             *pvData,
	//   [in, out] DWORD        *pcbData
	// );
	public interface PFN_CERT_STORE_PROV_GET_CERT_PROPERTY extends StdCallLibrary.StdCallCallback {
		/**
		 * pcbData arrives holding the size of the pvData buffer in bytes. It must be set to the
		 * number of bytes written, or to the size needed when pvData is NULL or too small.
		 */
		boolean apply(final Pointer hStoreProv, final CERT_CONTEXT pCertContext, final int dwPropId, final int dwFlags, final Pointer pvData, final IntByReference pcbData);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_GET_CRL_PROPERTY)(
	//   [in] HCERTSTOREPROV    hStoreProv,
	//   [in] PCCRL_CONTEXT     pCrlContext,
	//   [in] DWORD             dwPropId,
	//   [in] DWORD             dwFlags,
	//   [out] void             *pvData,
	//   [in, out] DWORD        *pcbData
	// );
	public interface PFN_CERT_STORE_PROV_GET_CRL_PROPERTY extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CRL_CONTEXT pCrlContext, final int dwPropId, final int dwFlags, final Pointer pvData, final IntByReference pcbData);
	}

	// typedef BOOL (WINAPI *PFN_CERT_STORE_PROV_GET_CTL_PROPERTY)(
	//   [in] HCERTSTOREPROV    hStoreProv,
	//   [in] PCCTL_CONTEXT     pCtlContext,
	//   [in] DWORD             dwPropId,
	//   [in] DWORD             dwFlags,
	//   [out] void             *pvData,
	//   [in, out] DWORD        *pcbData
	// );
	public interface PFN_CERT_STORE_PROV_GET_CTL_PROPERTY extends StdCallLibrary.StdCallCallback {
		boolean apply(final Pointer hStoreProv, final CTL_CONTEXT pCtlContext, final int dwPropId, final int dwFlags, final Pointer pvData, final IntByReference pcbData);
	}

	public interface PFN_CMSG_CNG_IMPORT_CONTENT_ENCRYPT_KEY extends StdCallLibrary.StdCallCallback {
		boolean apply(final CMSG_CNG_CONTENT_DECRYPT_INFO pCNGContentDecryptInfo, final int dwFlags, final Pointer pvReserved);
	}

	public interface PFN_CMSG_CNG_IMPORT_KEY_AGREE extends StdCallLibrary.StdCallCallback {
		boolean apply(final CMSG_CNG_CONTENT_DECRYPT_INFO pCNGContentDecryptInfo, final CMSG_CTRL_KEY_AGREE_DECRYPT_PARA pKeyAgreeDecryptPara, final int dwFlags, final Pointer pvReserved);
	}

	public interface PFN_CMSG_CNG_IMPORT_KEY_TRANS extends StdCallLibrary.StdCallCallback {
		boolean apply(final CMSG_CNG_CONTENT_DECRYPT_INFO pCNGContentDecryptInfo, final CMSG_CTRL_KEY_TRANS_DECRYPT_PARA pKeyTransDecryptPara, final int dwFlags, final Pointer pvReserved);
	}

	public interface PFN_CMSG_EXPORT_ENCRYPT_KEY extends StdCallLibrary.StdCallCallback {
		boolean apply(final HCRYPTPROV hCryptProv, final HCRYPTKEY hEncryptKey, final CERT_PUBLIC_KEY_INFO pPublicKeyInfo, final PBYTE pbData, final PDWORD pcbData);
	}

	public interface PFN_CMSG_EXPORT_KEY_AGREE extends StdCallLibrary.StdCallCallback {
		boolean apply(final CMSG_CONTENT_ENCRYPT_INFO pContentEncryptInfo, final CMSG_KEY_AGREE_RECIPIENT_ENCODE_INFO pKeyAgreeEncodeInfo, final CMSG_KEY_AGREE_ENCRYPT_INFO pKeyAgreeEncryptInfo, final int dwFlags, final Pointer pvReserved);
	}

	public interface PFN_CMSG_EXPORT_KEY_TRANS extends StdCallLibrary.StdCallCallback {
		boolean apply(final CMSG_CONTENT_ENCRYPT_INFO pContentEncryptInfo, final CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO pKeyTransEncodeInfo, final CMSG_KEY_TRANS_ENCRYPT_INFO pKeyTransEncryptInfo, final int dwFlags, final Pointer pvReserved);
	}

	public interface PFN_CMSG_EXPORT_MAIL_LIST extends StdCallLibrary.StdCallCallback {
		boolean apply(final CMSG_CONTENT_ENCRYPT_INFO pContentEncryptInfo, final CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO pMailListEncodeInfo, final CMSG_MAIL_LIST_ENCRYPT_INFO pMailListEncryptInfo, final int dwFlags, final Pointer pvReserved);
	}

	public interface PFN_CMSG_GEN_CONTENT_ENCRYPT_KEY extends StdCallLibrary.StdCallCallback {
		boolean apply(final CMSG_CONTENT_ENCRYPT_INFO pContentEncryptInfo, final int dwFlags, final Pointer pvReserved);
	}

	public interface PFN_CMSG_GEN_ENCRYPT_KEY extends StdCallLibrary.StdCallCallback {
		boolean apply(final HCRYPTPROV hCryptProv, final CRYPT_ALGORITHM_IDENTIFIER paiEncrypt, final PVOID pvEncryptAuxInfo, final CERT_PUBLIC_KEY_INFO pPublicKeyInfo, final PFN_CMSG_ALLOC pfnAlloc, final HCRYPTKEY hEncryptKey, final PBYTE ppbEncryptParameters, final PDWORD pcbEncryptParameters);
	}

	public interface PFN_CMSG_IMPORT_ENCRYPT_KEY extends StdCallLibrary.StdCallCallback {
		boolean apply(final HCRYPTPROV hCryptProv, final int dwKeySpec, final CRYPT_ALGORITHM_IDENTIFIER paiEncrypt, final CRYPT_ALGORITHM_IDENTIFIER paiPubKey, final PBYTE pbEncodedKey, final int cbEncodedKey, final HCRYPTKEY phEncryptKey);
	}

	public interface PFN_CMSG_IMPORT_KEY_AGREE extends StdCallLibrary.StdCallCallback {
		boolean apply(final CRYPT_ALGORITHM_IDENTIFIER pContentEncryptionAlgorithm, final CMSG_CTRL_KEY_AGREE_DECRYPT_PARA pKeyAgreeDecryptPara, final int dwFlags, final Pointer pvReserved, final HCRYPTKEY phContentEncryptKey);
	}

	public interface PFN_CMSG_IMPORT_KEY_TRANS extends StdCallLibrary.StdCallCallback {
		boolean apply(final CRYPT_ALGORITHM_IDENTIFIER pContentEncryptionAlgorithm, final CMSG_CTRL_KEY_TRANS_DECRYPT_PARA pKeyTransDecryptPara, final int dwFlags, final Pointer pvReserved, final HCRYPTKEY phContentEncryptKey);
	}

	public interface PFN_CMSG_IMPORT_MAIL_LIST extends StdCallLibrary.StdCallCallback {
		boolean apply(final CRYPT_ALGORITHM_IDENTIFIER pContentEncryptionAlgorithm, final CMSG_CTRL_MAIL_LIST_DECRYPT_PARA pMailListDecryptPara, final int dwFlags, final Pointer pvReserved, final HCRYPTKEY phContentEncryptKey);
	}

	public interface PFN_CRYPT_ALLOC extends StdCallLibrary.StdCallCallback {
		LPVOID apply(final NativeLong cbSize);
	}

	public interface PFN_CRYPT_ENUM_KEYID_PROP extends StdCallLibrary.StdCallCallback {
		/**
		 * Each rg argument points at the first of cProp entries, not at a single value. Read them
		 * all from the pointer: rgdwPropId.getPointer().getIntArray(0, cProp) and
		 * rgpvData.getPointer().getPointerArray(0, cProp). With cProp 3, rgdwPropId covers 12
		 * bytes.
		 */
		boolean apply(final CRYPT_INTEGER_BLOB pKeyIdentifier, final int dwFlags, final Pointer pvReserved, final Pointer pvArg, final int cProp, final IntByReference rgdwPropId, final PointerByReference rgpvData, final IntByReference rgcbData);
	}

	public interface PFN_CRYPT_EXPORT_PUBLIC_KEY_INFO_EX2_FUNC extends StdCallLibrary.StdCallCallback {
		boolean apply(final NCRYPT_KEY_HANDLE hNCryptKey, final int dwCertEncodingType, final LPSTR pszPublicKeyObjId, final int dwFlags, final Pointer pvAuxInfo, final CERT_PUBLIC_KEY_INFO pInfo, final IntByReference pcbInfo);
	}

	public interface PFN_CRYPT_EXPORT_PUBLIC_KEY_INFO_FROM_BCRYPT_HANDLE_FUNC extends StdCallLibrary.StdCallCallback {
		boolean apply(final BCRYPT_KEY_HANDLE hBCryptKey, final int dwCertEncodingType, final LPSTR pszPublicKeyObjId, final int dwFlags, final Pointer pvAuxInfo, final CERT_PUBLIC_KEY_INFO pInfo, final IntByReference pcbInfo);
	}

	public interface PFN_CRYPT_EXTRACT_ENCODED_SIGNATURE_PARAMETERS_FUNC extends StdCallLibrary.StdCallCallback {
		boolean apply(final int dwCertEncodingType, final CRYPT_ALGORITHM_IDENTIFIER pSignatureAlgorithm, final PointerByReference ppvDecodedSignPara, final LPWSTR ppwszCNGHashAlgid);
	}

	public interface PFN_CRYPT_SIGN_AND_ENCODE_HASH_FUNC extends StdCallLibrary.StdCallCallback {
		boolean apply(final NCRYPT_KEY_HANDLE hKey, final int dwCertEncodingType, final CRYPT_ALGORITHM_IDENTIFIER pSignatureAlgorithm, final Pointer pvDecodedSignPara, final LPCWSTR pwszCNGPubKeyAlgid, final LPCWSTR pwszCNGHashAlgid, final Pointer pbComputedHash, final int cbComputedHash, final Pointer pbSignature, final IntByReference pcbSignature);
	}

	public interface PFN_CRYPT_VERIFY_ENCODED_SIGNATURE_FUNC extends StdCallLibrary.StdCallCallback {
		boolean apply(final int dwCertEncodingType, final CERT_PUBLIC_KEY_INFO pPubKeyInfo, final CRYPT_ALGORITHM_IDENTIFIER pSignatureAlgorithm, final Pointer pvDecodedSignPara, final LPCWSTR pwszCNGPubKeyAlgid, final LPCWSTR pwszCNGHashAlgid, final Pointer pbComputedHash, final int cbComputedHash, final Pointer pbSignature, final int cbSignature);
	}

	public interface PFN_EXPORT_PRIV_KEY_FUNC extends StdCallLibrary.StdCallCallback {
		boolean apply(final HCRYPTPROV hCryptProv, final int dwKeySpec, final LPSTR pszPrivateKeyObjId, final int dwFlags, final Pointer pvAuxInfo, final CRYPT_PRIVATE_KEY_INFO pPrivateKeyInfo, final IntByReference pcbPrivateKeyInfo);
	}

	public interface PFN_FREE_ENCODED_OBJECT_FUNC extends StdCallLibrary.StdCallCallback {
		VOID apply(final LPCSTR pszObjectOid, final CRYPT_BLOB_ARRAY pObject, final LPVOID pvFreeContext);
	}

	public interface PFN_IMPORT_PRIV_KEY_FUNC extends StdCallLibrary.StdCallCallback {
		boolean apply(final HCRYPTPROV hCryptProv, final CRYPT_PRIVATE_KEY_INFO pPrivateKeyInfo, final int dwFlags, final Pointer pvAuxInfo);
	}

	public interface PFN_IMPORT_PUBLIC_KEY_INFO_EX2_FUNC extends StdCallLibrary.StdCallCallback {
		boolean apply(final int dwCertEncodingType, final CERT_PUBLIC_KEY_INFO pInfo, final int dwFlags, final Pointer pvAuxInfo, final BCRYPT_KEY_HANDLE phKey);
	}
}
