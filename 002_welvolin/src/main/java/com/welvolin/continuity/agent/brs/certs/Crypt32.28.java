package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.Callback;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

// JNA bindings for Crypt32 structures, handle types and callbacks.
public interface Crypt32 extends StdCallLibrary {

	// typedef struct _CRYPT_INTEGER_BLOB {
	//   DWORD cbData;
	//   BYTE *pbData;
	// } CRYPT_INTEGER_BLOB;
	public static class CRYPT_INTEGER_BLOB extends Structure {
		/**
		 * A parameter or field of this type makes JNA pass a pointer to the structure, while
		 * ByValue copies it inline. A plain field of the base type is embedded inline, as
		 * Parameters is below.
		 */
		public static class ByReference extends CRYPT_INTEGER_BLOB  implements Structure.ByReference {}
		public static class ByValue extends CRYPT_INTEGER_BLOB  implements Structure.ByValue {}

		/**
		 * DWORD is unsigned but a Java int is signed, so lengths of 2^31 or more read back
		 * negative; 0x80000000 shows up as -2147483648. Mask with 0xFFFFFFFFL to get the unsigned
		 * value.
		 */
		public int cbData;
		public Pointer pbData;

		/**
		 * JNA needs this public no-argument constructor to create the structure itself, for
		 * example when a callback receives one from native code. Fields start as 0 and null, which
		 * native code sees as an empty blob with a NULL data pointer.
		 */
		public CRYPT_INTEGER_BLOB() {
			super();
		}

		@Override
		protected List getFieldOrder() {
			// JNA lays the fields out in native memory in exactly this order, so the list must
			// follow the C declaration and name every public field. A renamed field must be
			// renamed here too, or JNA throws on first use. On 64-bit Windows the 4-byte cbData is
			// followed by 4 bytes of padding before the 8-byte pbData, giving 16 bytes in all; on
			// 32-bit the structure is 8 bytes.
			return Arrays.asList(new String[]{ "cbData", "pbData",});
		}

		/**
		 * cbData must be the number of bytes readable at pbData, because native code reads that
		 * many. JNA copies these two fields into native memory when the structure is passed to a
		 * call, but not the buffer pbData points to. That buffer has to stay reachable until
		 * native code is done with it.
		 */
		public CRYPT_INTEGER_BLOB(final int cbData, final Pointer pbData) {
			super();
			this.cbData = cbData;
			this.pbData = pbData;
		}
	}

	// typedef struct _CRYPT_ALGORITHM_IDENTIFIER {
	//   LPSTR pszObjId;
	//   CRYPT_INTEGER_BLOB Parameters;
	// } CRYPT_ALGORITHM_IDENTIFIER;
	public static class CRYPT_ALGORITHM_IDENTIFIER extends Structure {
		public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER  implements Structure.ByReference {}
		public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER  implements Structure.ByValue {}

		/**
		 * Only the address is stored here. The characters it points to are not held by this
		 * structure and must outlive any native use of it.
		 */
		public LPSTR pszObjId;
		/**
		 * A Structure-typed field is laid out inline as a nested struct, not as a pointer. Its
		 * full size therefore counts toward this structure's size and shifts the offsets of
		 * anything after it.
		 */
		public CRYPT_INTEGER_BLOB Parameters;

		public CRYPT_ALGORITHM_IDENTIFIER() {
			super();
		}

		@Override
		protected List getFieldOrder() {
			// The OID pointer must come first and the inline blob second, matching the C layout.
			// If they are swapped, native code reads blob bytes as the string pointer.
			return Arrays.asList(new String[]{ "pszObjId", "Parameters",});
		}

		public CRYPT_ALGORITHM_IDENTIFIER(final LPSTR pszObjId, final CRYPT_INTEGER_BLOB Parameters) {
			super();
			this.pszObjId = pszObjId;
			this.Parameters = Parameters;
		}
	}

	// typedef struct _CERT_PUBLIC_KEY_INFO {
	//   CRYPT_ALGORITHM_IDENTIFIER Algorithm;
	//   CRYPT_BIT_BLOB             PublicKey;
	// } CERT_PUBLIC_KEY_INFO;
	public static class CERT_PUBLIC_KEY_INFO extends Structure {
		public static class ByReference extends CERT_PUBLIC_KEY_INFO  implements Structure.ByReference {}

		public static class ByValue extends CERT_PUBLIC_KEY_INFO  implements Structure.ByValue {}

		public CRYPT_ALGORITHM_IDENTIFIER Algorithm;
		public CRYPT_BIT_BLOB PublicKey;

		public CERT_PUBLIC_KEY_INFO() {
			super();
		}

		@Override
		protected List getFieldOrder() {
			// Both fields are nested structures laid out inline one after the other, so this order
			// fixes where PublicKey starts.
			return Arrays.asList(new String[]{ "Algorithm", "PublicKey",});
		}

		public CERT_PUBLIC_KEY_INFO(final CRYPT_ALGORITHM_IDENTIFIER Algorithm, final CRYPT_BIT_BLOB PublicKey) {
			super();
			this.Algorithm = Algorithm;
			this.PublicKey = PublicKey;
		}
	}

	// typedef struct _CERT_SYSTEM_STORE_INFO {
	//   DWORD cbSize;
	// } CERT_SYSTEM_STORE_INFO, *PCERT_SYSTEM_STORE_INFO;
	public static class CERT_SYSTEM_STORE_INFO extends Structure {
		public static class ByReference extends CERT_SYSTEM_STORE_INFO  implements Structure.ByReference {}
		public static class ByValue extends CERT_SYSTEM_STORE_INFO  implements Structure.ByValue {}

		/**
		 * With only this DWORD, the native structure is 4 bytes long.
		 */
		public int cbSize;

		public CERT_SYSTEM_STORE_INFO() {
			super();
		}

		@Override
		protected List getFieldOrder() {
			return Arrays.asList(new String[]{ "cbSize" });
		}

		public CERT_SYSTEM_STORE_INFO(final int cbSize) {
			super();
			this.cbSize = cbSize;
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

	// typedef ULONG_PTR HCRYPTPROV_LEGACY;
	public static class HCRYPTPROV_LEGACY extends PointerType {
		public HCRYPTPROV_LEGACY(final Pointer address) {
			super(address);
		}

		public HCRYPTPROV_LEGACY() {
			super();
		}
	}

	// typedef ULONG_PTR HCRYPTKEY;
	public static class HCRYPTKEY extends PointerType {
		public HCRYPTKEY(final Pointer address) {
			super(address);
		}

		public HCRYPTKEY() {
			super();
		}
	}

	// typedef const WCHAR *LPCWSTR;
	public static class LPCWSTR extends PointerType {
		/**
		 * The object holds only the address. Read the text with getPointer().getWideString(0); the
		 * characters belong to whoever passed them.
		 */
		public LPCWSTR(final Pointer address) {
			super(address);
		}

		public LPCWSTR() {
			super();
		}
	}

	// typedef CHAR *LPSTR;
	public static class LPSTR extends PointerType {
		/**
		 * Read the text with getPointer().getString(0). Only the address is stored, never a copy
		 * of the characters.
		 */
		public LPSTR(final Pointer address) {
			super(address);
		}

		public LPSTR() {
			super();
		}
	}

	// typedef const CHAR *LPCSTR;
	public static class LPCSTR extends PointerType {
		public LPCSTR(final Pointer address) {
			super(address);
		}

		public LPCSTR() {
			super();
		}
	}

	// typedef void *LPVOID;
	public static class LPVOID extends PointerType {
		public LPVOID(final Pointer address) {
			super(address);
		}

		public LPVOID() {
			super();
		}
	}

	// typedef ULONG_PTR NCRYPT_KEY_HANDLE;
	public static class NCRYPT_KEY_HANDLE extends PointerType {
		public NCRYPT_KEY_HANDLE(final Pointer address) {
			super(address);
		}

		public NCRYPT_KEY_HANDLE() {
			super();
		}
	}

	// typedef PVOID BCRYPT_KEY_HANDLE;
	public static class BCRYPT_KEY_HANDLE extends PointerType {
		public BCRYPT_KEY_HANDLE(final Pointer address) {
			super(address);
		}

		public BCRYPT_KEY_HANDLE() {
			super();
		}
	}

	// typedef DWORD *PDWORD;
	public static class PDWORD extends PointerType {
		public PDWORD(final Pointer address) {
			super(address);
		}

		public PDWORD() {
			super();
		}
	}

	// typedef BYTE *PBYTE;
	public static class PBYTE extends PointerType {
		public PBYTE(final Pointer address) {
			super(address);
		}

		public PBYTE() {
			super();
		}
	}

	// typedef void *PVOID;
	public static class PVOID extends PointerType {
		public PVOID(final Pointer address) {
			super(address);
		}

		public PVOID() {
			super();
		}
	}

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

	public interface PFN_CMSG_ALLOC extends Callback {
		Pointer apply(final NativeLong cb);
	}

	public interface PFN_CMSG_FREE extends StdCallLibrary.StdCallCallback {
		void apply(final Pointer pv);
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

	public interface PFN_CMSG_STREAM_OUTPUT extends StdCallLibrary.StdCallCallback {
		/**
		 * pbData holds cbData bytes that are only valid during this call. Copy them with
		 * pbData.getByteArray(0, cbData) before returning. fFinal is true on the last chunk of the
		 * stream.
		 */
		boolean apply(final Pointer pvArg, final Pointer pbData, final int cbData, final boolean fFinal);
	}

	public interface PFN_CRYPT_ALLOC extends StdCallLibrary.StdCallCallback {
		LPVOID apply(final NativeLong cbSize);
	}

	public interface PFN_CRYPT_ASYNC_PARAM_FREE_FUNC extends StdCallLibrary.StdCallCallback {
		VOID apply(final LPSTR pszParamOid, final LPVOID pvParam);
	}

	public interface PFN_CRYPT_ASYNC_RETRIEVAL_COMPLETION_FUNC extends StdCallLibrary.StdCallCallback {
		VOID apply(final LPVOID pvCompletion, final int dwCompletionCode, final LPCSTR pszUrl, final LPSTR pszObjectOid, final LPVOID pvObject);
	}

	public interface PFN_CRYPT_CANCEL_RETRIEVAL extends StdCallLibrary.StdCallCallback {
		boolean apply(final int dwFlags, final Pointer pvArg);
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

	public interface PFN_CRYPT_ENUM_OID_FUNC extends StdCallLibrary.StdCallCallback {
		/**
		 * Same pattern for cValue. rgdwValueType and rgcbValueData each hold cValue ints;
		 * rgpbValueData and rgpwszValueName each hold cValue pointers, read with getIntArray and
		 * getPointerArray from offset 0.
		 */
		boolean apply(final int dwEncodingType, final LPCSTR pszFuncName, final LPCSTR pszOID, final int cValue, final IntByReference rgdwValueType, final Pointer rgpwszValueName, final PointerByReference rgpbValueData, final IntByReference rgcbValueData, final Pointer pvArg);
	}

	public interface PFN_CRYPT_ENUM_OID_INFO extends StdCallLibrary.StdCallCallback {
		boolean apply(final CRYPT_OID_INFO pInfo, final Pointer pvArg);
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

	// Callback type used as the return type of the async free/completion callbacks.
	public interface VOID extends Callback {
		int apply(final LPVOID pv);
	}
}
