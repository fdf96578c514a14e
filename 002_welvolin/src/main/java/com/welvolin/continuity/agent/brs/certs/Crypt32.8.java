package com.welvolin.continuity.agent.brs.certs;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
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
 * StdCallLibrary selects the stdcall convention that Win32 entry points use. Each method binds by
 * name to the native export of the same name, so a renamed method fails at its first call.
 */
public interface Crypt32 extends StdCallLibrary {
	
	class CRYPT_ENCODE_PARA extends Structure {
		public static class ByReference extends CRYPT_ENCODE_PARA implements Structure.ByReference {
		}
		public static class ByValue extends CRYPT_ENCODE_PARA implements Structure.ByValue {
		}

		public CRYPT_ENCODE_PARA() {	
		}
		/**
		 * cbSize must hold the native size of this struct, which size() reports once it is built.
		 */
		public CRYPT_ENCODE_PARA(int cbSize, PFN_CRYPT_ALLOC pfnAlloc, PFN_CRYPT_FREE pfnFree) {
			this.cbSize = cbSize;
			this.pfnAlloc = pfnAlloc;
			this.pfnFree = pfnFree;
		}
		/**
		 * JNA lays out the native struct from this list, so each name must match a field below and
		 * the order must follow the native declaration. A mismatch shifts every later field or
		 * makes JNA throw.
		 */
		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "pfnAlloc", "pfnFree");
		}
		public int cbSize;
		public PFN_CRYPT_ALLOC pfnAlloc;
		public PFN_CRYPT_FREE pfnFree;
	}
	
	class CRYPT_DECODE_PARA extends Structure {
		public static class ByReference extends CRYPT_DECODE_PARA implements Structure.ByReference {
		}
		public static class ByValue extends CRYPT_DECODE_PARA implements Structure.ByValue {
		}

		public CRYPT_DECODE_PARA() {	
		}
		public CRYPT_DECODE_PARA(int cbSize, PFN_CRYPT_ALLOC pfnAlloc, PFN_CRYPT_FREE pfnFree) {
			this.cbSize = cbSize;
			this.pfnAlloc = pfnAlloc;
			this.pfnFree = pfnFree;
		}
		/**
		 * Same layout rule as the encode parameters: this order fixes the native offsets.
		 */
		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "pfnAlloc", "pfnFree");
		}
		public int cbSize;
		public PFN_CRYPT_ALLOC pfnAlloc;
		public PFN_CRYPT_FREE pfnFree;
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
		public static class ByReference extends CRYPT_OID_FUNC_ENTRY implements Structure.ByReference {
		}
		public static class ByValue extends CRYPT_OID_FUNC_ENTRY implements Structure.ByValue {
		}

		public CRYPT_OID_FUNC_ENTRY() {	
		}
		public CRYPT_OID_FUNC_ENTRY(LPCSTR pszOID, Pointer pvFuncAddr) {
			this.pszOID = pszOID;
			this.pvFuncAddr = pvFuncAddr;
		}
		/**
		 * Field order fixes the native layout. An entry array is read as consecutive structs of
		 * this shape.
		 */
		protected List getFieldOrder() {
			return Arrays.asList("pszOID", "pvFuncAddr");
		}
		public LPCSTR pszOID;
		public Pointer pvFuncAddr;
	}
	
	/**
	 * The native message calls pfnStreamOutput again during later CryptMsgUpdate calls. This
	 * struct and its callback must therefore stay strongly reachable until CryptMsgClose, or the
	 * callback may be collected and leave a dangling address.
	 */
	class CMSG_STREAM_INFO extends Structure {
		public static class ByReference extends CMSG_STREAM_INFO implements Structure.ByReference {
		}
		public static class ByValue extends CMSG_STREAM_INFO implements Structure.ByValue {
		}

		public CMSG_STREAM_INFO() {	
		}
		public CMSG_STREAM_INFO(int cbContent, PFN_CMSG_STREAM_OUTPUT pfnStreamOutput, Pointer pvArg) {
			this.cbContent = cbContent;
			this.pfnStreamOutput = pfnStreamOutput;
			this.pvArg = pvArg;
		}
		/**
		 * Field order fixes the layout that CryptMsgOpenToEncode and CryptMsgOpenToDecode read.
		 */
		protected List getFieldOrder() {
			return Arrays.asList("cbContent", "pfnStreamOutput", "pvArg");
		}
		public int cbContent;
		public PFN_CMSG_STREAM_OUTPUT pfnStreamOutput;
		public Pointer pvArg;
	}
	
	/**
	 * These are typed wrappers for raw native addresses. The no-arg constructor holds a null
	 * address, and JNA uses it when a function returns this type.
	 */
	class LPCWSTR extends PointerType {
		public LPCWSTR(Pointer address) {
			super(address);
		}
		public LPCWSTR() {
			super();
		}
	}
	
	class LPSTR extends PointerType {
		public LPSTR(Pointer address) {
			super(address);
		}
		public LPSTR() {
			super();
		}
	}
	
	/**
	 * As a pointer rather than a String, this can also carry the small integer identifiers Win32
	 * accepts in place of an OID or structure-type string.
	 */
	class LPCSTR extends PointerType {
		public LPCSTR(Pointer address) {
			super(address);
		}
		public LPCSTR() {
			super();
		}
	}

	class PDWORD extends PointerType {
		public PDWORD(Pointer address) {
			super(address);
		}
		public PDWORD() {
			super();
		}
	}
	
	class PBYTE extends PointerType {
		public PBYTE(Pointer address) {
			super(address);
		}
		public PBYTE() {
			super();
		}
	}
	
	class HMODULE extends PointerType {
		public HMODULE(Pointer address) {
			super(address);
		}
		public HMODULE() {
			super();
		}
	}

	class HCRYPTPROV_LEGACY extends PointerType {
		public HCRYPTPROV_LEGACY(Pointer address) {
			super(address);
		}
		public HCRYPTPROV_LEGACY() {
			super();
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

}
