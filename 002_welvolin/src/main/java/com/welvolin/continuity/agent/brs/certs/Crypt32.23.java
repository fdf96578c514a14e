package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.Union;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

/*
 * JNA mappings of the crypt32 structures, pointer types and callbacks used by the certificate store
 * and CTL functions.
 */
public interface Crypt32 extends StdCallLibrary {

	/**
	 * Native blob: a 32-bit byte count followed by a pointer. With JNA's default alignment this is
	 * 8 bytes on 32-bit Windows and 16 bytes on 64-bit, because 4 bytes of padding follow cbData
	 * so the pointer starts on an 8-byte boundary.
	 */
	class CRYPT_INTEGER_BLOB extends Structure {
		public int cbData;
		public Pointer pbData;

		/**
		 * JNA needs a public no-argument constructor. It creates instances by reflection when it
		 * reads a ByReference field, an array of these structures or a callback argument.
		 */
		public CRYPT_INTEGER_BLOB() {
			super();
		}

		/**
		 * JNA lays fields out in exactly this order, not in declaration order. The list must match
		 * the native member order and name every public field, or offsets shift and native code
		 * reads the wrong bytes.
		 */
		protected List getFieldOrder() {
			return Arrays.asList("cbData", "pbData");
		}

		/**
		 * @param cbData
		 *            Mapped from <code>DWORD</code>
		 * @param pbData
		 *            Mapped from <code>BYTE *</code>
		 */
		public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData) {
			super();
			// Assigning fields changes only the Java copy. Native memory is updated on write(),
			// which JNA does itself before passing the structure to a native call.
			this.cbData = cbData;
			this.pbData = pbData;
		}

		/**
		 * Used as a parameter or field type when native code expects a pointer to this structure
		 * instead of an inline copy.
		 */
		public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference {

		}

		/**
		 * Used when the native signature takes or returns the structure itself, copied onto the
		 * stack.
		 */
		public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue {

		}
	}

	/**
	 * Parameters is a plain Structure field, so JNA embeds the whole blob inline here, not a
	 * pointer to it. The structure size grows by the blob's size.
	 */
	class CRYPT_ALGORITHM_IDENTIFIER extends Structure {
		public LPSTR pszObjId;
		public CRYPT_INTEGER_BLOB Parameters;

		public CRYPT_ALGORITHM_IDENTIFIER() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("pszObjId", "Parameters");
		}

		/**
		 * @param pszObjId
		 *            Mapped from <code>LPSTR</code>
		 * @param Parameters
		 *            Mapped from <code>CRYPT_INTEGER_BLOB</code>
		 */
		public CRYPT_ALGORITHM_IDENTIFIER(LPSTR pszObjId, CRYPT_INTEGER_BLOB Parameters) {
			super();
			this.pszObjId = pszObjId;
			this.Parameters = Parameters;
		}

		public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByReference {

		}

		public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByValue {

		}
	}

	class CTL_USAGE extends Structure {
		/**
		 * DWORD is unsigned but maps to a Java int. Values above 0x7FFFFFFF read as negative:
		 * 0xFFFFFFFF shows as -1, and Integer.toUnsignedLong gives 4294967295.
		 */
		public int cUsageIdentifier;
		public LPSTR rgpszUsageIdentifier;

		public CTL_USAGE() {
			super();
		}

		protected List getFieldOrder() {
			return Arrays.asList("cUsageIdentifier", "rgpszUsageIdentifier");
		}

		/**
		 * @param cUsageIdentifier
		 *            Mapped from <code>DWORD</code>
		 * @param rgpszUsageIdentifier
		 *            Mapped from <code>LPSTR*</code>
		 */
		public CTL_USAGE(int cUsageIdentifier, LPSTR rgpszUsageIdentifier) {
			super();
			this.cUsageIdentifier = cUsageIdentifier;
			this.rgpszUsageIdentifier = rgpszUsageIdentifier;
		}

		public static class ByReference extends CTL_USAGE implements Structure.ByReference {

		}

		public static class ByValue extends CTL_USAGE implements Structure.ByValue {

		}
	}

	/**
	 * Each string kind gets its own PointerType so wide and narrow, const and non-const pointers
	 * cannot be swapped by mistake at compile time. They hold only the address and never copy or
	 * free the text. The no-argument form holds a null pointer.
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

	class LPWSTR extends PointerType {
		public LPWSTR(Pointer address) {
			super(address);
		}

		public LPWSTR() {
			super();
		}
	}

	class LPCSTR extends PointerType {
		public LPCSTR(Pointer address) {
			super(address);
		}

		public LPCSTR() {
			super();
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
}
