package com.welvolin.continuity.agent.brs.certs;
import com.sun.jna.win32.StdCallLibrary;

/**
 * Constants for certificate, key and message handling in the Windows CryptoAPI.
 */
public interface Crypt32 extends StdCallLibrary {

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
}
