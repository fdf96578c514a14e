package com.welvolin.continuity.agent.brs.certs;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.Union;
import com.sun.jna.ptr.ShortByReference;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

/**
 * Each structure here mirrors a native layout, and the Java field types set the sizes. int stands
 * for a 32-bit DWORD, boolean for a 32-bit BOOL, a nested Structure for an inline member, and
 * ByReference or PointerType for a pointer.
 */
public interface Crypt32 extends StdCallLibrary {

	/**
	 *	The CRYPT_INTEGER_BLOB data structure is a generic
	 *	memory storage and transport mechanism used by other data structures.
	 */
	public class CRYPT_INTEGER_BLOB extends Structure {
		/** DWORD->int */
		public int cbData;
		/** BYTE* */
		public Pointer pbData;

		/**
		 * JNA lays out native memory from this list alone, so it must name every public field,
		 * spelled exactly and in native declaration order. A swapped pair shifts every later
		 * member with no error, while a missing or misspelled name makes JNA throw when the layout
		 * is first computed. Worked size: on 64-bit, 4 bytes of padding follow cbData so pbData
		 * starts at offset 8, giving 16 bytes; on 32-bit it is 8.
		 */
		@Override
		protected List getFieldOrder() {
			return Arrays.asList("cbData", "pbData");
		}

		/**
		 * @param cbData DWORD->int<br>
		 * @param pbData BYTE*<br>
		 */
		public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData) {
			// The assignments only change Java fields. JNA copies them to native memory on
			// write(), which it does automatically before a native call that receives this struct.
			super();
			this.cbData = cbData;
			this.pbData = pbData;
		}
		/**
		 * JNA uses the public no-arg constructor when it creates instances while reading nested or
		 * pointed-to structs from native memory, so it must stay.
		 */
		public CRYPT_INTEGER_BLOB() {
			super();
		}

		/**
		 * As a field or parameter type, ByReference means a pointer to the struct and ByValue
		 * means the bytes are copied inline. A plain Structure parameter is passed as a pointer,
		 * and a plain Structure field is embedded inline.
		 */
		public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference {

		};
		public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue {

		};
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

	public class CERT_TRUST_LIST_INFO extends Structure {
		/** DWORD->int */
		public int cbSize;
		public CTL_ENTRY.ByReference pCtlEntry;
		public CTL_CONTEXT.ByReference pCtlContext;

		public CERT_TRUST_LIST_INFO() {
			super();
		}

		@Override
		protected List getFieldOrder() {
			return Arrays.asList("cbSize", "pCtlEntry", "pCtlContext");
		}

		/**
		 * @param cbSize DWORD->int<br>
		 * @param pCtlEntry PCTL_ENTRY<br>
		 * @param pCtlContext PCCTL_CONTEXT<br>
		 */
		public CERT_TRUST_LIST_INFO(int cbSize, CTL_ENTRY.ByReference pCtlEntry, CTL_CONTEXT.ByReference pCtlContext) {
			super();
			this.cbSize = cbSize;
			this.pCtlEntry = pCtlEntry;
			this.pCtlContext = pCtlContext;
		}

		public static class ByReference extends CERT_TRUST_LIST_INFO implements Structure.ByReference {

		};
		public static class ByValue extends CERT_TRUST_LIST_INFO implements Structure.ByValue {

		};
	}

	/**
	 * These PointerType wrappers hold only a native address. The no-arg constructor gives NULL,
	 * and signatures keep the native type name while passing a plain pointer.
	 */
	public class GUID extends PointerType {
		public GUID(Pointer address) {
			super(address);
		}
		public GUID() {
			super();
		}
	}
	public class LPCSTR extends PointerType {
		public LPCSTR(Pointer address) {
			super(address);
		}
		public LPCSTR() {
			super();
		}
	}
	public class LPFILETIME extends PointerType {
		public LPFILETIME(Pointer address) {
			super(address);
		}
		public LPFILETIME() {
			super();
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
	public class CTL_USAGE extends Structure {
		/** DWORD->int */
		public int cUsageIdentifier;
		/** LPSTR* */
		public LPSTR rgpszUsageIdentifier;

		@Override
		protected List getFieldOrder() {
			return Arrays.asList("cUsageIdentifier", "rgpszUsageIdentifier");
		}

		/**
		 * @param cUsageIdentifier DWORD->int<br>
		 * @param rgpszUsageIdentifier LPSTR*<br>
		 */
		public CTL_USAGE(int cUsageIdentifier, LPSTR rgpszUsageIdentifier) {
			super();
			this.cUsageIdentifier = cUsageIdentifier;
			this.rgpszUsageIdentifier = rgpszUsageIdentifier;
		}
		public CTL_USAGE() {
			super();
		}

		public static class ByReference extends CTL_USAGE implements Structure.ByReference {

		};
		public static class ByValue extends CTL_USAGE implements Structure.ByValue {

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

}
