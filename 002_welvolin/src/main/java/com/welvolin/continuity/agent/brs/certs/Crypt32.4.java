package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.win32.StdCallLibrary;

/**
 * JNA binding for the Windows crypt32 library, together with the
 * constant values used by the Windows cryptography API.
 */
public interface Crypt32
    extends StdCallLibrary
{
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
}
