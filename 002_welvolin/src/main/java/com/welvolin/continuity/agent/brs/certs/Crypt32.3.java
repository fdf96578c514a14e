package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.win32.StdCallLibrary;

/**
 * Constants in an interface are implicitly public static final. They are compile-time constants,
 * so callers copy the value in when they build and must be rebuilt if one changes. StdCallLibrary
 * gives the stdcall convention that crypt32 uses on 32-bit Windows.
 */
public interface Crypt32 extends StdCallLibrary {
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
}
