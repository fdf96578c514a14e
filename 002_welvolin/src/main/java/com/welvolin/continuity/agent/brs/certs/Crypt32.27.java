package com.welvolin.continuity.agent.brs.certs;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

/**
 * Binds the Windows crypt32 library with the stdcall convention, which 32-bit Windows needs and
 * 64-bit Windows ignores. The nested types are plain Java classes and can be used without loading
 * the library.
 */
public interface Crypt32 extends StdCallLibrary {

    /**
    A pointer to a GUID structure.
    */
    public static class GUID extends PointerType {
      /**
       * Wraps an address that native code already returned. The pointer value is taken as given
       * and is not checked.
       */
      public GUID(Pointer address) {
        super(address);
      }
      /**
       * The no-argument form holds a null pointer. To receive a handle from a native call, pass a
       * PointerByReference and wrap its value with the other constructor.
       */
      public GUID() {
        super();
      }
    };
    /**
     * Every PointerType wrapper here is one pointer wide, 4 bytes on 32-bit and 8 on 64-bit.
     * Separate classes keep different handles and strings from being swapped in a signature by
     * accident.
     */
    public static class LPCWSTR extends PointerType {
      public LPCWSTR(Pointer address) {
        super(address);
      }
      public LPCWSTR() {
        super();
      }
    };
    public static class LPCGUID extends PointerType {
      public LPCGUID(Pointer address) {
        super(address);
      }
      public LPCGUID() {
        super();
      }
    };
    public static class LPVOID extends PointerType {
      public LPVOID(Pointer address) {
        super(address);
      }
      public LPVOID() {
        super();
      }
    };
    /**
    Handle to an asynchronous operation.
    */
    public static class HCRYPTASYNC extends PointerType {
      public HCRYPTASYNC(Pointer address) {
        super(address);
      }
      public HCRYPTASYNC() {
        super();
      }
    };
    public static class LPSTR extends PointerType {
      public LPSTR(Pointer address) {
        super(address);
      }
      public LPSTR() {
        super();
      }
    };
    /**
    A pointer to a SYSTEMTIME structure.
    */
    public static class PSYSTEMTIME extends PointerType {
      public PSYSTEMTIME(Pointer address) {
        super(address);
      }
      public PSYSTEMTIME() {
        super();
      }
    };
    /**
    Structure representing a CRYPT_INTEGER_BLOB structure.
    */
    public static class CRYPT_INTEGER_BLOB extends Structure {
      /**
       * cbData counts the bytes at pbData. Read them with pbData.getByteArray(0, cbData); an empty
       * blob is cbData 0, and pbData is then not read. With default alignment the layout is 16
       * bytes on 64-bit (4 for cbData, 4 padding, 8 for the pointer) and 8 bytes on 32-bit.
       */
      public int cbData;
      public Pointer pbData;
      public CRYPT_INTEGER_BLOB() {
        super();
      }
      /**
       * JNA lays fields out in exactly this order, and each name must match a public field.
       * Reordering or renaming either side changes the native layout or fails when the layout is
       * computed.
       */
      protected List getFieldOrder(){
        return Arrays.asList("cbData","pbData");
      }
      /**
       * Only the address is stored, so the memory behind pbData must stay allocated until native
       * code is done with this structure.
       */
      public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData) {
        super();
        this.cbData = cbData;
        this.pbData = pbData;
      }
      /**
       * As a field or parameter, ByReference means a pointer to the structure. A plain Structure
       * field is embedded inline.
       */
      public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference {
        
      };
      /**
       * ByValue copies the whole structure into the call or callback frame instead of passing its
       * address.
       */
      public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue {
        
      };
    };
    /**
    A bit string: byte count, data and the number of unused bits in the last byte.
    */
    public static class CRYPT_BIT_BLOB extends Structure {
      public int cbData;
      public Pointer pbData;
      /**
       * Only values 0 to 7 make sense, and only when cbData is above 0. A 10-bit string uses
       * cbData 2 and cUnusedBits 6.
       */
      public int cUnusedBits;
      public CRYPT_BIT_BLOB() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("cbData","pbData","cUnusedBits");
      }
      public CRYPT_BIT_BLOB(int cbData, Pointer pbData, int cUnusedBits) {
        super();
        this.cbData = cbData;
        this.pbData = pbData;
        this.cUnusedBits = cUnusedBits;
      }
      public static class ByReference extends CRYPT_BIT_BLOB implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_BIT_BLOB implements Structure.ByValue {
        
      };
    };
    public static class CHAR extends PointerType {
      public CHAR(Pointer address) {
        super(address);
      }
      public CHAR() {
        super();
      }
    };
    public static class PVOID extends PointerType {
      public PVOID(Pointer address) {
        super(address);
      }
      public PVOID() {
        super();
      }
    };
    public static class BCRYPT_KEY_HANDLE extends PointerType {
      public BCRYPT_KEY_HANDLE(Pointer address) {
        super(address);
      }
      public BCRYPT_KEY_HANDLE() {
        super();
      }
    };
    public static class LPWSTR extends PointerType {
      public LPWSTR(Pointer address) {
        super(address);
      }
      public LPWSTR() {
        super();
      }
    };
    public static class PHCRYPTASYNC extends PointerType {
      public PHCRYPTASYNC(Pointer address) {
        super(address);
      }
      public PHCRYPTASYNC() {
        super();
      }
    };
    public static class LPCSTR extends PointerType {
      public LPCSTR(Pointer address) {
        super(address);
      }
      public LPCSTR() {
        super();
      }
    };
    /**
    Pointer to a DWORD.
    */
    public static class PDWORD extends PointerType {
      public PDWORD(Pointer address) {
        super(address);
      }
      public PDWORD() {
        super();
      }
    };
    /**
    Pointer to a BYTE.
    */
    public static class PBYTE extends PointerType {
      public PBYTE(Pointer address) {
        super(address);
      }
      public PBYTE() {
        super();
      }
    };
    /**
    A pointer to a FILETIME structure.
    */
    public static class FILETIME extends PointerType {
      public FILETIME(Pointer address) {
        super(address);
      }
      public FILETIME() {
        super();
      }
    };
    /**
    A module handle.
    */
    public static class HMODULE extends PointerType {
      public HMODULE(Pointer address) {
        super(address);
      }
      public HMODULE() {
        super();
      }
    };
    public static class NCRYPT_KEY_HANDLE extends PointerType {
      public NCRYPT_KEY_HANDLE(Pointer address) {
        super(address);
      }
      public NCRYPT_KEY_HANDLE() {
        super();
      }
    };
    public static class HWND extends PointerType {
      public HWND(Pointer address) {
        super(address);
      }
      public HWND() {
        super();
      }
    };
    /**
    A handle to a hash object.
    */
    public static class HCRYPTHASH extends PointerType {
      public HCRYPTHASH(Pointer address) {
        super(address);
      }
      public HCRYPTHASH() {
        super();
      }
    };
    /**
    A pointer to a FILETIME structure.
    */
    public static class PFILETIME extends PointerType {
      public PFILETIME(Pointer address) {
        super(address);
      }
      public PFILETIME() {
        super();
      }
    };
    /**
    A pointer to a FILETIME structure.
    */
    public static class LPFILETIME extends PointerType {
      public LPFILETIME(Pointer address) {
        super(address);
      }
      public LPFILETIME() {
        super();
      }
    };
    public static class PFN_CRYPT_FREE extends PointerType {
      public PFN_CRYPT_FREE(Pointer address) {
        super(address);
      }
      public PFN_CRYPT_FREE() {
        super();
      }
    };
    /**
    Handle to a cryptographic service provider.
    */
    public static class HCRYPTPROV extends PointerType {
      public HCRYPTPROV(Pointer address) {
        super(address);
      }
      public HCRYPTPROV() {
        super();
      }
    };
    public static class HKEY extends PointerType {
      public HKEY(Pointer address) {
        super(address);
      }
      public HKEY() {
        super();
      }
    };
    public static class PSID extends PointerType {
      public PSID(Pointer address) {
        super(address);
      }
      public PSID() {
        super();
      }
    };
    public static class HCRYPTKEY extends PointerType {
      public HCRYPTKEY(Pointer address) {
        super(address);
      }
      public HCRYPTKEY() {
        super();
      }
    };
    /**
    Either a cryptographic service provider handle or a CNG key handle.
    */
    public static class HCRYPTPROV_OR_NCRYPT_KEY_HANDLE extends PointerType {
      public HCRYPTPROV_OR_NCRYPT_KEY_HANDLE(Pointer address) {
        super(address);
      }
      public HCRYPTPROV_OR_NCRYPT_KEY_HANDLE() {
        super();
      }
    };
    /**
     * JNA does not keep callback objects alive. Hold a strong reference for as long as native code
     * may call one, or it can be collected while still registered.
     */
    public static interface PFN_CERT_CREATE_CONTEXT_SORT_FUNC extends StdCallCallback {
      public boolean apply(int iAddContext, int iSortOrder, int fNeededSize, Pointer pbBuffer);
    };
    public static interface PCRYPT_DECRYPT_PRIVATE_KEY_FUNC extends StdCallCallback {
      /**
       * Both structures arrive by value, so their contents are copies; writing to them does not
       * reach the caller.
       */
      public boolean apply(CRYPT_ALGORITHM_IDENTIFIER.ByValue algorithm, CRYPT_INTEGER_BLOB.ByValue encryptedPrivateKey, Pointer pbClearTextKey, IntByReference pcbClearTextKey, LPVOID pVoidDecryptFunc);
    };
    public static interface PCRYPT_ENCRYPT_PRIVATE_KEY_FUNC extends StdCallCallback {
      public boolean apply(CRYPT_ALGORITHM_IDENTIFIER pEncryptionAlgorithm, CRYPT_INTEGER_BLOB pClearTextKey, Pointer pbEncryptedKey, IntByReference pcbEncryptedKey, LPVOID pVoidEncryptPara);
    };
    /**
    Parameters for building a certificate chain: the usage the chain must satisfy.
    */
    public static class CERT_CHAIN_PARA extends Structure {
      /**
       * Set cbSize to size() before the call. It must be the byte size of this whole layout,
       * including the inline RequestedUsage.
       */
      public int cbSize;
      /**
       * Embedded inline, not a pointer, so its size is part of cbSize.
       */
      public CERT_USAGE_MATCH RequestedUsage;
      public CERT_CHAIN_PARA() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("cbSize","RequestedUsage");
      }
      /**
      @param cbSize Size, in bytes, of this structure.
      @param RequestedUsage Usage the chain must satisfy.
      */
      public CERT_CHAIN_PARA(int cbSize, CERT_USAGE_MATCH RequestedUsage) {
        super();
        this.cbSize = cbSize;
        this.RequestedUsage = RequestedUsage;
      }
      public static class ByReference extends CERT_CHAIN_PARA implements Structure.ByReference {
        
      };
      public static class ByValue extends CERT_CHAIN_PARA implements Structure.ByValue {
        
      };
    };
    public static interface PCRYPT_RESOLVE_HCRYPTPROV_FUNC extends StdCallCallback {
      public boolean apply(CRYPT_PRIVATE_KEY_INFO pPrivateKey, HCRYPTPROV phCryptProv, LPVOID pVoidResolveFunc);
    };
    public static interface PFN_CANCEL_ASYNC_RETRIEVAL_FUNC extends StdCallCallback {
      public boolean apply(HCRYPTASYNC hAsyncRetrieval);
    };
    /**
    The EV_EXTRA_CERT_CHAIN_POLICY_PARA structure contains the additional parameters for Extended Validation (EV) chain policy checking (CERT_CHAIN_POLICY_EV).
    */
    public static class EV_EXTRA_CERT_CHAIN_POLICY_PARA extends Structure {
      /**
       * Two ints give size() 8 on both 32-bit and 64-bit; that value goes in cbSize.
       */
      public int cbSize;
      public int dwRootProgramQualifierFlags;
      public EV_EXTRA_CERT_CHAIN_POLICY_PARA() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("cbSize","dwRootProgramQualifierFlags");
      }
      /**
      @param cbSize Size, in bytes, of this structure.
      */
      public EV_EXTRA_CERT_CHAIN_POLICY_PARA(int cbSize, int dwRootProgramQualifierFlags) {
        super();
        this.cbSize = cbSize;
        this.dwRootProgramQualifierFlags = dwRootProgramQualifierFlags;
      }
      public static class ByReference extends EV_EXTRA_CERT_CHAIN_POLICY_PARA implements Structure.ByReference {
        
      };
      public static class ByValue extends EV_EXTRA_CERT_CHAIN_POLICY_PARA implements Structure.ByValue {
        
      };
    };
    /**
    This structure contains additional out parameters for Extended Validation (EV) chain policy checking (CERT_CHAIN_POLICY_EV).
    */
    public static class EV_EXTRA_CERT_CHAIN_POLICY_STATUS extends Structure {
      /**
       * Three ints give size() 12 on every platform, so cbSize is 12.
       */
      public int cbSize;
      public int dwQualifiers;
      public int dwIssuanceUsageIndex;
      public EV_EXTRA_CERT_CHAIN_POLICY_STATUS() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("cbSize","dwQualifiers","dwIssuanceUsageIndex");
      }
      /**
      @param cbSize Size, in bytes, of this structure.
      */
      public EV_EXTRA_CERT_CHAIN_POLICY_STATUS(int cbSize, int dwQualifiers, int dwIssuanceUsageIndex) {
        super();
        this.cbSize = cbSize;
        this.dwQualifiers = dwQualifiers;
        this.dwIssuanceUsageIndex = dwIssuanceUsageIndex;
      }
      public static class ByReference extends EV_EXTRA_CERT_CHAIN_POLICY_STATUS implements Structure.ByReference {
        
      };
      public static class ByValue extends EV_EXTRA_CERT_CHAIN_POLICY_STATUS implements Structure.ByValue {
        
      };
    };
    /**
    Parameters for requesting a timestamp.
    */
    public static class CRYPT_TIMESTAMP_PARA extends Structure {
      public LPCSTR pszTSAPolicyId;
      /**
       * JNA maps a Java boolean to a 4-byte native int by default, which matches the width of a
       * Win32 BOOL.
       */
      public boolean fRequestCerts;
      /**
       * Inline blob, not a pointer. Leaving it at cbData 0 with a null pbData sends no nonce
       * bytes.
       */
      public CRYPT_INTEGER_BLOB Nonce;
      public int cExtension;
      /**
       * Points to the first element only. Build several extensions with toArray on a ByReference
       * instance so they sit in one contiguous block, and set cExtension to that count.
       */
      public CERT_EXTENSION.ByReference rgExtension;
      public CRYPT_TIMESTAMP_PARA() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("pszTSAPolicyId","fRequestCerts","Nonce","cExtension","rgExtension");
      }
      /**
      @param pszTSAPolicyId Policy OID of the timestamp authority, or null for any policy.
      @param fRequestCerts If true, requests the timestamp authority to return its signing certificate in the response.
      @param cExtension Count of CERT_EXTENSION structures in rgExtension.
      @param rgExtension An array of CERT_EXTENSION structures.
      */
      public CRYPT_TIMESTAMP_PARA(LPCSTR pszTSAPolicyId, boolean fRequestCerts, CRYPT_INTEGER_BLOB Nonce, int cExtension, CERT_EXTENSION.ByReference rgExtension) {
        super();
        this.pszTSAPolicyId = pszTSAPolicyId;
        this.fRequestCerts = fRequestCerts;
        this.Nonce = Nonce;
        this.cExtension = cExtension;
        this.rgExtension = rgExtension;
      }
      public static class ByReference extends CRYPT_TIMESTAMP_PARA implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_TIMESTAMP_PARA implements Structure.ByValue {
        
      };
    };
    /**
    Callback that decides whether a certificate found by issuer is accepted.
    */
    public static interface PFN_CERT_CHAIN_FIND_BY_ISSUER_CALLBACK extends StdCallCallback {
      public boolean apply(CERT_CONTEXT pCert, Pointer arg);
    };
    public static class HCERTCHAINENGINE extends PointerType {
      public HCERTCHAINENGINE(Pointer address) {
        super(address);
      }
      public HCERTCHAINENGINE() {
        super();
      }
    };
    /**
    PKCS #12 password-based encryption parameters.
    */
    public static class CRYPT_PKCS12_PBE_PARAMS extends Structure {
      public int iIterations;
      /**
       * NativeLong is 4 bytes on Windows on both 32-bit and 64-bit, so this layout is 8 bytes
       * either way.
       */
      public NativeLong cbSalt;
      public CRYPT_PKCS12_PBE_PARAMS() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("iIterations","cbSalt");
      }
      /**
      @param iIterations Iteration count for the key derivation.
      @param cbSalt Size, in bytes, of the salt.
      */
      public CRYPT_PKCS12_PBE_PARAMS(int iIterations, NativeLong cbSalt) {
        super();
        this.iIterations = iIterations;
        this.cbSalt = cbSalt;
      }
      public static class ByReference extends CRYPT_PKCS12_PBE_PARAMS implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_PKCS12_PBE_PARAMS implements Structure.ByValue {
        
      };
    };
    /**
    A response from an online certificate status protocol (OCSP) server.
    */
    public static class CERT_SERVER_OCSP_RESPONSE_CONTEXT extends Structure {
      /**
       * size() is 24 on 64-bit (4 for cbSize, 4 padding, an 8-byte pointer, 4 for the length, 4
       * trailing padding) and 12 on 32-bit; cbSize takes that value.
       */
      public int cbSize;
      public Pointer pbEncodedOcspResponse;
      /**
       * Byte count of the data at pbEncodedOcspResponse. It sits after the pointer, unlike the
       * blob structures above, so the two must not be swapped.
       */
      public int cbEncodedOcspResponse;
      public CERT_SERVER_OCSP_RESPONSE_CONTEXT() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("cbSize","pbEncodedOcspResponse","cbEncodedOcspResponse");
      }
      /**
      @param cbSize Size, in bytes, of this structure.
      */
      public CERT_SERVER_OCSP_RESPONSE_CONTEXT(int cbSize, Pointer pbEncodedOcspResponse, int cbEncodedOcspResponse) {
        super();
        this.cbSize = cbSize;
        this.pbEncodedOcspResponse = pbEncodedOcspResponse;
        this.cbEncodedOcspResponse = cbEncodedOcspResponse;
      }
      public static class ByReference extends CERT_SERVER_OCSP_RESPONSE_CONTEXT implements Structure.ByReference {
        
      };
      public static class ByValue extends CERT_SERVER_OCSP_RESPONSE_CONTEXT implements Structure.ByValue {
        
      };
    };
    /**
    Parameters for selecting certificate chains.
    */
    public static class CERT_SELECT_CHAIN_PARA extends Structure {
      public HCERTCHAINENGINE hChainEngine;
      public PFILETIME pTime;
      /**
      Handle of an additional certificate store to search.
      */
      public Pointer hAdditionalStore;
      /**
       * A pointer to a separate CERT_CHAIN_PARA, not an inline copy. That structure's own cbSize
       * still has to be set.
       */
      public CERT_CHAIN_PARA.ByReference pChainPara;
      public int dwFlags;
      public CERT_SELECT_CHAIN_PARA() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("hChainEngine","pTime","hAdditionalStore","pChainPara","dwFlags");
      }
      /**
      @param hChainEngine Handle of the chain engine used to build the chain.
      @param hAdditionalStore Handle of an additional certificate store to search.
      @param pChainPara Extended match criteria for valid certificate chains.
      */
      public CERT_SELECT_CHAIN_PARA(HCERTCHAINENGINE hChainEngine, PFILETIME pTime, Pointer hAdditionalStore, CERT_CHAIN_PARA.ByReference pChainPara, int dwFlags) {
        super();
        this.hChainEngine = hChainEngine;
        this.pTime = pTime;
        this.hAdditionalStore = hAdditionalStore;
        this.pChainPara = pChainPara;
        this.dwFlags = dwFlags;
      }
      public static class ByReference extends CERT_SELECT_CHAIN_PARA implements Structure.ByReference {
        
      };
      public static class ByValue extends CERT_SELECT_CHAIN_PARA implements Structure.ByValue {
        
      };
    };
    /**
    Selection criteria used by CertSelectCertificateChains.
    */
    public static class CERT_SELECT_CRITERIA extends Structure {
      public int dwType;
      public int cPara;
      /**
      Array of pointers to parameters whose type depends on dwType.
      */
      public PointerByReference ppPara;
      public CERT_SELECT_CRITERIA() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("dwType","cPara","ppPara");
      }
      /**
      @param dwType Selection type; determines how certificates are matched and what ppPara points to.
      @param cPara Number of entries in ppPara.
      @param ppPara Array of pointers to parameters whose type depends on dwType.
      */
      public CERT_SELECT_CRITERIA(int dwType, int cPara, PointerByReference ppPara) {
        super();
        this.dwType = dwType;
        this.cPara = cPara;
        this.ppPara = ppPara;
      }
      public static class ByReference extends CERT_SELECT_CRITERIA implements Structure.ByReference {
        
      };
      public static class ByValue extends CERT_SELECT_CRITERIA implements Structure.ByValue {
        
      };
    };
    /**
    Contains the values necessary to request a timestamp token for a hashed content in PKCS #7 format using RFC 3161 syntax.
    */
    public static class CRYPT_TIMESTAMP_REQUEST extends Structure {
      public int dwVersion;
      public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
      public CRYPT_INTEGER_BLOB HashedMessage;
      /**
      A NULL-terminated string that represents the timestamp authority (TSA) policy identifier as an object identifier (OID), or a null pointer if not specified.
      */
      public LPSTR pszTSAPolicyId;
      public CRYPT_INTEGER_BLOB Nonce;
      public boolean fCertReq;
      /**
       * Must equal the number of contiguous CERT_EXTENSION elements starting at rgExtension. With
       * 0, the pointer is not followed.
       */
      public int cExtension;
      /**
      A pointer to an array of CERT_EXTENSION structures that represent the optional extensions to include with the request.
      */
      public CERT_EXTENSION.ByReference rgExtension;
      public CRYPT_TIMESTAMP_REQUEST() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("dwVersion","HashAlgorithm","HashedMessage","pszTSAPolicyId","Nonce","fCertReq","cExtension","rgExtension");
      }
      /**
      @param dwVersion Version of the request.
      @param HashAlgorithm Hashing algorithm used for the hashed message.
      @param HashedMessage Hashed version of the content in PKCS #7 format.
      @param pszTSAPolicyId A NULL-terminated string that represents the timestamp authority (TSA) policy identifier as an object identifier (OID), or a null pointer if not specified.
      @param Nonce Nonce to be attached to the timestamp request, or NULL if no nonce is to be attached.
      @param fCertReq If TRUE, requests that the TSA include its signing certificates in the response.
      @param cExtension Count of CERT_EXTENSION structures contained in rgExtension.
      @param rgExtension A pointer to an array of CERT_EXTENSION structures that represent the optional extensions to include with the request.
      */
      public CRYPT_TIMESTAMP_REQUEST(int dwVersion, CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, CRYPT_INTEGER_BLOB HashedMessage, LPSTR pszTSAPolicyId, CRYPT_INTEGER_BLOB Nonce, boolean fCertReq, int cExtension, CERT_EXTENSION.ByReference rgExtension) {
        super();
        this.dwVersion = dwVersion;
        this.HashAlgorithm = HashAlgorithm;
        this.HashedMessage = HashedMessage;
        this.pszTSAPolicyId = pszTSAPolicyId;
        this.Nonce = Nonce;
        this.fCertReq = fCertReq;
        this.cExtension = cExtension;
        this.rgExtension = rgExtension;
      }
      public static class ByReference extends CRYPT_TIMESTAMP_REQUEST implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_TIMESTAMP_REQUEST implements Structure.ByValue {
        
      };
    };
    /**
    Contains a timestamp response.
    */
    public static class CRYPT_TIMESTAMP_RESPONSE extends Structure {
      public int dwStatus;
      /**
       * Number of wide strings at rgFreeText.
       */
      public int cFreeText;
      public LPWSTR rgFreeText;
      public CRYPT_BIT_BLOB FailureInfo;
      public CRYPT_INTEGER_BLOB ContentInfo;
      public CRYPT_TIMESTAMP_RESPONSE() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("dwStatus","cFreeText","rgFreeText","FailureInfo","ContentInfo");
      }
      /**
      @param dwStatus Status of the timestamp response.
      */
      public CRYPT_TIMESTAMP_RESPONSE(int dwStatus, int cFreeText, LPWSTR rgFreeText, CRYPT_BIT_BLOB FailureInfo, CRYPT_INTEGER_BLOB ContentInfo) {
        super();
        this.dwStatus = dwStatus;
        this.cFreeText = cFreeText;
        this.rgFreeText = rgFreeText;
        this.FailureInfo = FailureInfo;
        this.ContentInfo = ContentInfo;
      }
      public static class ByReference extends CRYPT_TIMESTAMP_RESPONSE implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_TIMESTAMP_RESPONSE implements Structure.ByValue {
        
      };
    };
    /**
    Contains the accuracy values for the time stamp value.
    */
    public static class CRYPT_TIMESTAMP_ACCURACY extends Structure {
      /**
       * The three fields add up to one accuracy value. For example, 1 second, 500 milliseconds and
       * 0 microseconds give an accuracy of 1.5 seconds. The layout is 12 bytes.
       */
      public int dwSeconds;
      public int dwMillis;
      public int dwMicros;
      public CRYPT_TIMESTAMP_ACCURACY() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("dwSeconds","dwMillis","dwMicros");
      }
      /**
      @param dwSeconds Accuracy in seconds.
      @param dwMillis Accuracy in milliseconds.
      @param dwMicros Accuracy in microseconds.
      */
      public CRYPT_TIMESTAMP_ACCURACY(int dwSeconds, int dwMillis, int dwMicros) {
        super();
        this.dwSeconds = dwSeconds;
        this.dwMillis = dwMillis;
        this.dwMicros = dwMicros;
      }
      public static class ByReference extends CRYPT_TIMESTAMP_ACCURACY implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_TIMESTAMP_ACCURACY implements Structure.ByValue {
        
      };
    };
    /**
    Contains the contents of a timestamp response.
    
    The DER-encoding for this structure is as follows.
    
    <div class="code">  
    
    TSTInfo ::= SEQUENCE {
      version        INTEGER { v1(1) },
      policy         TSAPolicyId,
      messageImprint MessageImprint,
      --MUST have the same value as the similar field in
      --TimeStampReq
      serialNumber   INTEGER,
      --Time-Stamping users MUST be ready to accommodate integers
      --up to 160 bits
      genTime          GeneralizedTime,
      accuracy         Accuracy                OPTIONAL,
      ordering         BOOLEAN                 DEFAULT FALSE,
      nonce            INTEGER                 OPTIONAL,
      --MUST be present if the similar field was present
      --in TimeStampReq. In that case it MUST have the same value.
      tsa              [0] GeneralName         OPTIONAL,
      extensions       [1] IMPLICIT Extensions OPTIONAL
    }
    
    </div>
    */
    public static class CRYPT_TIMESTAMP_INFO extends Structure {
      /**
       * No constructor is declared, so Java supplies a public no-argument one. As elsewhere,
       * fields start at zero or null.
       */
      public int dwVersion;
      public LPSTR pszTSAPolicyId;
      public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
      public CRYPT_INTEGER_BLOB HashedMessage;
      public CRYPT_INTEGER_BLOB SerialNumber;
      public FILETIME ftTime;
      /**
       * A pointer, not an inline structure. A null address reads back as a null field, so check it
       * before use, since accuracy is optional in the encoding above.
       */
      public CRYPT_TIMESTAMP_ACCURACY.ByReference pvAccuracy;
      public boolean fOrdering;
      /**
       * Inline blob. cbData 0 means no nonce bytes are present.
       */
      public CRYPT_INTEGER_BLOB Nonce;
      public CRYPT_INTEGER_BLOB Tsa;
      public int cExtension;
      public CERT_EXTENSION.ByReference rgExtension;
      protected List getFieldOrder(){
        return Arrays.asList("dwVersion","pszTSAPolicyId","HashAlgorithm","HashedMessage","SerialNumber","ftTime","pvAccuracy","fOrdering","Nonce","Tsa","cExtension","rgExtension");
      }
      public static class ByReference extends CRYPT_TIMESTAMP_INFO implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_TIMESTAMP_INFO implements Structure.ByValue {
        
      };
    };
    /**
    Contains a timestamp token.
    */
    public static class CRYPT_TIMESTAMP_CONTEXT extends Structure {
      public int cbEncoded;
      /**
       * cbEncoded gives the number of bytes at pbEncoded. Read them with pbEncoded.getByteArray(0,
       * cbEncoded).
       */
      public Pointer pbEncoded;
      /**
       * On read(), JNA follows this pointer and fills the nested structure too. A null address
       * leaves the field null.
       */
      public CRYPT_TIMESTAMP_INFO.ByReference pTimeStamp;
      public CRYPT_TIMESTAMP_CONTEXT() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("cbEncoded","pbEncoded","pTimeStamp");
      }
      /**
      @param cbEncoded Size, in bytes, of the pbEncoded array.
      @param pbEncoded A pointer to an array of bytes that encode the time stamp token.
      @param pTimeStamp A pointer to a CRYPT_TIMESTAMP_INFO structure.
      */
      public CRYPT_TIMESTAMP_CONTEXT(int cbEncoded, Pointer pbEncoded, CRYPT_TIMESTAMP_INFO.ByReference pTimeStamp) {
        super();
        this.cbEncoded = cbEncoded;
        this.pbEncoded = pbEncoded;
        this.pTimeStamp = pTimeStamp;
      }
      public static class ByReference extends CRYPT_TIMESTAMP_CONTEXT implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_TIMESTAMP_CONTEXT implements Structure.ByValue {
        
      };
    };
    public static class HCRYPTPROV_LEGACY extends PointerType {
      public HCRYPTPROV_LEGACY(Pointer address) {
        super(address);
      }
      public HCRYPTPROV_LEGACY() {
        super();
      }
    };
    /**
    Identifies an algorithm and its parameters.
    */
    public static class CRYPT_ALGORITHM_IDENTIFIER extends Structure {
      /**
      Identifier of the algorithm.
      */
      public LPSTR pszObjId;
      /**
      The parameters of the algorithm.
      */
      public CRYPT_INTEGER_BLOB Parameters;
      public CRYPT_ALGORITHM_IDENTIFIER() {
        super();
      }
      protected List getFieldOrder(){
        // pszObjId holds only the address of a null-terminated ANSI string. Read it with
        // pszObjId.getPointer().getString(0) after checking the pointer for null.
        return Arrays.asList("pszObjId","Parameters");
      }
      /**
      @param pszObjId Identifier of the algorithm.
      @param Parameters The parameters of the algorithm.
      */
      public CRYPT_ALGORITHM_IDENTIFIER(LPSTR pszObjId, CRYPT_INTEGER_BLOB Parameters) {
        super();
        // Only the string address is stored. The memory behind pszObjId must outlive any native
        // use of this structure.
        this.pszObjId = pszObjId;
        this.Parameters = Parameters;
      }
      public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByReference {
        
      };
      public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByValue {
        
      };
    };
    /**
    Contains an X.509 certificate extension.
    */
    public static class CERT_EXTENSION extends Structure {
      public LPSTR pszObjId;
      /**
       * JNA maps this to a 4-byte int, like a Win32 BOOL. Together with the pointer before it and
       * the blob after it, it sets the padding of this layout.
       */
      public boolean fCritical;
      public CRYPT_INTEGER_BLOB Value;
      public CERT_EXTENSION() {
        super();
      }
      protected List getFieldOrder(){
        return Arrays.asList("pszObjId","fCritical","Value");
      }
      /**
      @param pszObjId Null-terminated string that represents the OID that identifies the extension.
      @param fCritical Set to TRUE if this extension is critical or FALSE otherwise.
      @param Value Blob containing the ASN.1 encoded extension.
      */
      public CERT_EXTENSION(LPSTR pszObjId, boolean fCritical, CRYPT_INTEGER_BLOB Value) {
        super();
        this.pszObjId = pszObjId;
        this.fCritical = fCritical;
        this.Value = Value;
      }
      public static class ByReference extends CERT_EXTENSION implements Structure.ByReference {
        
      };
      public static class ByValue extends CERT_EXTENSION implements Structure.ByValue {
        
      };
    };
  }
