package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.win32.StdCallLibrary;

/**
 * Interface fields are implicitly public static final. Windows crypto headers use these values, so
 * each must match its native definition exactly. StdCallLibrary selects the stdcall convention
 * used on 32-bit Windows.
 */
public interface Crypt32 extends StdCallLibrary {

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

}
