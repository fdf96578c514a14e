package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * StdCallLibrary selects the stdcall convention that 32-bit Windows exports use. 64-bit Windows
 * has a single convention, so there the choice has no effect. Java boolean results map to a 32-bit
 * BOOL, and any nonzero value reads as true.
 */
public interface Crypt32 extends StdCallLibrary {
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


	public static class CRYPT_INTEGER_BLOB extends Structure{
		public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference {};
		public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue {};

		public CRYPT_INTEGER_BLOB() {}
		/**
		 * cbDataValue must equal the number of readable bytes at pbDataValue, because the
		 * structure carries no other length.
		 */
		public CRYPT_INTEGER_BLOB(int cbDataValue, Pointer pbDataValue) {
			cbData = cbDataValue;
			pbData = pbDataValue;
		}
		public int cbData;
		public Pointer pbData;

		/**
		 * JNA lays out native memory in exactly this order and adds the platform's alignment
		 * padding. The names must match the public fields. With a 4-byte count and an 8-byte
		 * pointer on 64-bit Windows, pbData starts at offset 8 and the struct is 16 bytes. On
		 * 32-bit Windows it is 8 bytes.
		 */
		protected List getFieldOrder() {
			return Arrays.asList(new String[]{"cbData", "pbData"});
		}
	}

	public static class CRYPT_ALGORITHM_IDENTIFIER extends Structure {
		public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER 
			                                       implements Structure.ByReference {};
	    public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER 
		                                   implements Structure.ByValue {};
		
		public CRYPT_ALGORITHM_IDENTIFIER() {}
		public CRYPT_ALGORITHM_IDENTIFIER(LPSTR pszObjIdValue, CRYPT_INTEGER_BLOB ParametersValue) {
			pszObjId = pszObjIdValue;
			Parameters = ParametersValue;
		}
		public LPSTR pszObjId;
	    /**
	     * Parameters is a nested Structure without ByReference, so JNA embeds it inline rather
	     * than storing a pointer. On 64-bit Windows this struct is 8 + 16 = 24 bytes; on 32-bit it
	     * is 4 + 8 = 12.
	     */
	    public CRYPT_INTEGER_BLOB Parameters;

		protected List getFieldOrder() {
			return Arrays.asList(new String[]{"pszObjId", "Parameters"});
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

	public static class CERT_PUBLIC_KEY_INFO extends Structure {
		public static class ByReference extends CERT_PUBLIC_KEY_INFO 
			                                       implements Structure.ByReference {};
	    public static class ByValue extends CERT_PUBLIC_KEY_INFO 
		                                   implements Structure.ByValue {};
		
		public CERT_PUBLIC_KEY_INFO() {}
		public CERT_PUBLIC_KEY_INFO(CRYPT_ALGORITHM_IDENTIFIER AlgorithmValue, 
				                    CRYPT_BIT_BLOB PublicKeyValue) {
			Algorithm = AlgorithmValue;
			PublicKey = PublicKeyValue;
		}
		public CRYPT_ALGORITHM_IDENTIFIER Algorithm;
	    /**
	     * Both fields are nested structures stored inline. The struct's size is therefore the sum
	     * of the two padded blob sizes, not the size of two pointers.
	     */
	    public CRYPT_BIT_BLOB PublicKey;

		protected List getFieldOrder() {
			return Arrays.asList(new String[]{"Algorithm", "PublicKey"});
		}
	}

	public static class CTL_USAGE extends Structure {
	    public static class ByReference extends CTL_USAGE implements Structure.ByReference {};
	    public static class ByValue extends CTL_USAGE implements Structure.ByValue {};
	
		public CTL_USAGE() {}
		public CTL_USAGE(int cUsageIdentifierValue, LPSTR rgpszUsageIdentifierValue) {
    		cUsageIdentifier = cUsageIdentifierValue;
    		rgpszUsageIdentifier = rgpszUsageIdentifierValue;
    	}
		public int cUsageIdentifier;
		public LPSTR rgpszUsageIdentifier;

		protected List getFieldOrder() {
			return Arrays.asList(new String[]{"cUsageIdentifier", "rgpszUsageIdentifier"});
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
	 * Points to a UTF-16 string, so read it with getPointer().getWideString(0), not getString.
	 */
	public static class LPCWSTR extends PointerType {
	    public LPCWSTR(Pointer x) {
	        super(x);
	    }
	    public LPCWSTR() {
	        super();
	    }
	};

    /**
     * Points to a narrow, null-terminated string; read it with getPointer().getString(0).
     */
    public static class LPSTR extends PointerType {
        public LPSTR(Pointer x) {
            super(x);
        }
        public LPSTR() {
            super();
        }
    };	

    public static class LPWSTR extends PointerType {
        public LPWSTR(Pointer x) {
            super(x);
        }
        public LPWSTR() {
            super();
        }
    };	
    
    public static class LPCSTR extends PointerType {
    	public LPCSTR(Pointer x) {
    		super(x);
    	}
    	public LPCSTR() {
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

	/**
	 * A null-pointer instance from the no-argument constructor lets the library pick its default
	 * provider.
	 */
	public static class HCRYPTPROV_LEGACY extends PointerType {
	    public HCRYPTPROV_LEGACY(Pointer x) {
			super(x);
		}
		public HCRYPTPROV_LEGACY() {
			super();
		}
	};

}
