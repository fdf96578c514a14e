package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

/**
 * Bound with the stdcall convention used by Windows API functions. Classes declared inside an
 * interface are implicitly public and static, so those written without "static" behave the same as
 * those with it.
 */
public interface Crypt32 extends StdCallLibrary
{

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
     * cbData is the byte length of the buffer at pbData. For example, with cbData 20 the bytes are
     * pbData.getByteArray(0, 20). With cbData 0 there is nothing to read, and pbData is not to be
     * followed.
     */
    public class CRYPT_INTEGER_BLOB extends Structure
    {
        public int cbData;
        public Pointer pbData;

        public CRYPT_INTEGER_BLOB()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "cbData", "pbData"
            });
        }

        public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData)
        {
            this.cbData = cbData;
            this.pbData = pbData;
        }

        public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference
        {

        }

        public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue
        {

        }
    }

    /**
     * SubjectIdentifier is embedded inline, so its length and pointer open this structure.
     * rgAttribute is a pointer, and cAttribute says how many attributes are reached through it.
     */
    public static class CTL_ENTRY extends Structure
    {

        public CRYPT_INTEGER_BLOB SubjectIdentifier;
        public int cAttribute;
        public CRYPT_ATTRIBUTE.ByReference rgAttribute;

        public CTL_ENTRY()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "SubjectIdentifier", "cAttribute", "rgAttribute"
            });
        }

        public CTL_ENTRY(CRYPT_INTEGER_BLOB SubjectIdentifier, int cAttribute, CRYPT_ATTRIBUTE.ByReference rgAttribute)
        {
            this.SubjectIdentifier = SubjectIdentifier;
            this.cAttribute = cAttribute;
            this.rgAttribute = rgAttribute;
        }

        public static class ByReference extends CTL_ENTRY implements Structure.ByReference
        {

        }

        public static class ByValue extends CTL_ENTRY implements Structure.ByValue
        {

        }
    }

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
     * Holds only a native address; the narrow-character text there is read with
     * getPointer().getString(0). The memory it points to is not owned by this object and must stay
     * alive for as long as native code may read it. The no-argument constructor is needed because
     * JNA creates instances reflectively when reading the value from native memory.
     */
    public class LPSTR extends PointerType
    {

        public LPSTR(Pointer address)
        {
            super(address);
        }

        public LPSTR()
        {
        }
    }

    /**
     * Same as LPSTR, but the text is UTF-16 and is read with getPointer().getWideString(0).
     */
    public class LPWSTR extends PointerType
    {

        public LPWSTR(Pointer address)
        {
            super(address);
        }

        public LPWSTR()
        {
        }
    }

    public class LPCSTR extends PointerType
    {

        public LPCSTR(Pointer address)
        {
            super(address);
        }

        public LPCSTR()
        {
        }
    }

    public class LPVOID extends PointerType
    {

        public LPVOID(Pointer address)
        {
            super(address);
        }

        public LPVOID()
        {
        }

    }

    public class FILETIME extends PointerType
    {

        public FILETIME(Pointer address)
        {
            super(address);
        }

        public FILETIME()
        {
        }

    }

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

    public class LPFILETIME extends PointerType
    {

        public LPFILETIME(Pointer address)
        {
            super(address);
        }

        public LPFILETIME()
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

    public static class CERT_TRUST_STATUS extends Structure
    {

        public int dwErrorStatus;
        public int dwInfoStatus;

        public CERT_TRUST_STATUS()
        {
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[]
            {
                "dwErrorStatus", "dwInfoStatus"
            });
        }

        public CERT_TRUST_STATUS(int dwErrorStatus, int dwInfoStatus)
        {
            this.dwErrorStatus = dwErrorStatus;
            this.dwInfoStatus = dwInfoStatus;
        }

        public static class ByReference extends CERT_TRUST_STATUS implements Structure.ByReference
        {

        }

        public static class ByValue extends CERT_TRUST_STATUS implements Structure.ByValue
        {

        }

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

}
