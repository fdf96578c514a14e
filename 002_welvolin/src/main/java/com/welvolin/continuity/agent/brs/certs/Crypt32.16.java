package com.welvolin.continuity.agent.brs.certs;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.Union;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

// Nested JNA structure, pointer and union types used for certificate, extension,
// algorithm and CMC message data.
public interface Crypt32 extends StdCallLibrary {

    /**
     * The CRYPT_INTEGER_BLOB structure holds arbitrary-length integers (which can, but do not have to be, in a binary format).
     * It is used for multiple fields and as an argument for some functions.
     */
    class CRYPT_INTEGER_BLOB extends Structure {

        /**
         * Native code reads exactly cbData bytes starting at pbData, so the two must always agree.
         * A count of 0 means no bytes are read.
         */
        public int cbData;
        public Pointer pbData;

        public CRYPT_INTEGER_BLOB() {
        }

        /**
         * JNA lays out native memory in this list's order, not in declaration order. Every name
         * must match a public field exactly, or JNA throws when the layout is first computed. On
         * 64-bit this is count 4, padding 4, pointer 8, giving 16 bytes; on 32-bit it is 8 bytes.
         */
        protected List getFieldOrder() {
            return Arrays.asList("cbData", "pbData");
        }

        /**
         * Values set here stay on the Java side until write(), which JNA runs automatically when
         * the structure is passed to a native call. If pbData comes from a JNA Memory, keep that
         * object referenced while native code may read it, since its block is freed once it is
         * collected.
         */
        public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData) {
            this.cbData = cbData;
            this.pbData = pbData;
        }

        /**
         * Use ByReference wherever a field or argument is a pointer to this structure, and ByValue
         * where it is passed by value. A plain field of this type is embedded inline.
         */
        public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue {

        }
    }

    class CRYPT_ALGORITHM_IDENTIFIER extends Structure {

        /**
         * LPSTR holds only the address of the OID text. The characters belong to whoever allocated
         * them and must outlive any native use of this structure.
         */
        public LPSTR pszObjId;
        /**
         * Embedded inline, not pointed to, so this structure is 8 + 16 = 24 bytes on 64-bit.
         */
        public CRYPT_INTEGER_BLOB Parameters;

        public CRYPT_ALGORITHM_IDENTIFIER() {

        }

        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "Parameters");
        }

        public CRYPT_ALGORITHM_IDENTIFIER(LPSTR pszObjId, CRYPT_INTEGER_BLOB Parameters) {
            this.pszObjId = pszObjId;
            this.Parameters = Parameters;
        }

        public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByValue {

        }
    }

    class CERT_EXTENSION extends Structure {

        public LPSTR pszObjId;
        /**
         * JNA maps a Java boolean to a 4-byte native int, nonzero meaning true. On 64-bit the
         * layout is pointer 8, flag 4, padding 4, then the 16-byte blob, 32 bytes in all.
         */
        public boolean fCritical;
        public CRYPT_INTEGER_BLOB Value;

        public CERT_EXTENSION() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "fCritical", "Value");
        }

        public CERT_EXTENSION(LPSTR pszObjId, boolean fCritical, CRYPT_INTEGER_BLOB Value) {
            this.pszObjId = pszObjId;
            this.fCritical = fCritical;
            this.Value = Value;
        }

        public static class ByReference extends CERT_EXTENSION implements Structure.ByReference {

        }

        public static class ByValue extends CERT_EXTENSION implements Structure.ByValue {

        }
    }

    /**
     * The CRYPT_ATTRIBUTE structure specifies a set of attribute values associated with an object identifier (OID).
     */
    class CRYPT_ATTRIBUTE extends Structure {

        public LPSTR pszObjId;
        /**
         * Native code walks cValue elements starting at rgValue. A count of 0 leaves rgValue
         * unread; any larger count must not exceed the elements actually present.
         */
        public int cValue;
        /**
         * Points to the first of cValue blobs laid out back to back. Build them with toArray(n) on
         * a ByReference instance so they share one contiguous block, and assign the first element
         * here.
         */
        public CRYPT_INTEGER_BLOB.ByReference rgValue;

        public CRYPT_ATTRIBUTE() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "cValue", "rgValue");
        }

        public CRYPT_ATTRIBUTE(LPSTR pszObjId, int cValue, CRYPT_INTEGER_BLOB.ByReference rgValue) {
            this.pszObjId = pszObjId;
            this.cValue = cValue;
            this.rgValue = rgValue;
        }

        public static class ByReference extends CRYPT_ATTRIBUTE implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_ATTRIBUTE implements Structure.ByValue {

        }
    }

    /**
     * Pointer to a null-terminated character string.
     */
    class LPSTR extends PointerType {

        /**
         * Wraps an existing address without copying anything. Read the text with
         * getPointer().getString(0) after checking getPointer() for null.
         */
        public LPSTR(Pointer address) {
            super(address);
        }

        public LPSTR() {
            super();
        }
    }

    /**
     * Pointer to a null-terminated Unicode character string.
     */
    class LPWSTR extends PointerType {

        /**
         * Wraps an existing address without copying anything. The text is UTF-16, so read it with
         * getPointer().getWideString(0) after a null check.
         */
        public LPWSTR(Pointer address) {
            super(address);
        }

        public LPWSTR() {
            super();
        }
    }

    class FILETIME extends PointerType {

        public FILETIME(Pointer address) {
            super(address);
        }

        public FILETIME() {
            super();
        }
    }

    /**
     * Represents a QCStatement, as defined in the X.509 PKI Qualified Certificates specification.
     */
    class CERT_QC_STATEMENT extends Structure {

        public LPSTR pszStatementId;
        public CRYPT_INTEGER_BLOB StatementInfo;

        public CERT_QC_STATEMENT() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("pszStatementId", "StatementInfo");
        }

        public CERT_QC_STATEMENT(LPSTR pszStatementId, CRYPT_INTEGER_BLOB StatementInfo) {
            this.pszStatementId = pszStatementId;
            this.StatementInfo = StatementInfo;
        }

        public static class ByReference extends CERT_QC_STATEMENT implements Structure.ByReference {

        }

        public static class ByValue extends CERT_QC_STATEMENT implements Structure.ByValue {

        }
    }

    class CERT_QC_STATEMENTS_EXT_INFO extends Structure {

        public int cStatement;
        /**
         * Same count/array rule: cStatement contiguous statements start at rgStatement, built with
         * toArray on the first element.
         */
        public CERT_QC_STATEMENT.ByReference rgStatement;

        public CERT_QC_STATEMENTS_EXT_INFO() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("cStatement", "rgStatement");
        }

        public CERT_QC_STATEMENTS_EXT_INFO(int cStatement, CERT_QC_STATEMENT.ByReference rgStatement) {
            this.cStatement = cStatement;
            this.rgStatement = rgStatement;
        }

        public static class ByReference extends CERT_QC_STATEMENTS_EXT_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CERT_QC_STATEMENTS_EXT_INFO implements Structure.ByValue {

        }
    }

    class CRYPT_MASK_GEN_ALGORITHM extends Structure {

        public LPSTR pszObjId;
        /**
         * Embedded inline, so on 64-bit this is pointer 8 plus the 24-byte identifier, 32 bytes.
         */
        public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;

        public CRYPT_MASK_GEN_ALGORITHM() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "HashAlgorithm");
        }

        public CRYPT_MASK_GEN_ALGORITHM(LPSTR pszObjId, CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm) {
            this.pszObjId = pszObjId;
            this.HashAlgorithm = HashAlgorithm;
        }

        public static class ByReference extends CRYPT_MASK_GEN_ALGORITHM implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_MASK_GEN_ALGORITHM implements Structure.ByValue {

        }
    }

    class CRYPT_RSA_SSA_PSS_PARAMETERS extends Structure {

        public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
        public CRYPT_MASK_GEN_ALGORITHM MaskGenAlgorithm;
        public int dwSaltLength;
        public int dwTrailerField;

        public CRYPT_RSA_SSA_PSS_PARAMETERS() {
        }

        protected List getFieldOrder() {
            // Two nested structures are inlined ahead of the ints. On 64-bit that is 24 + 32 + 4 +
            // 4 = 64 bytes.
            return Arrays.asList("HashAlgorithm", "MaskGenAlgorithm", "dwSaltLength", "dwTrailerField");
        }

        public CRYPT_RSA_SSA_PSS_PARAMETERS(CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, CRYPT_MASK_GEN_ALGORITHM MaskGenAlgorithm, int dwSaltLength, int dwTrailerField) {
            this.HashAlgorithm = HashAlgorithm;
            this.MaskGenAlgorithm = MaskGenAlgorithm;
            this.dwSaltLength = dwSaltLength;
            this.dwTrailerField = dwTrailerField;
        }

        public static class ByReference extends CRYPT_RSA_SSA_PSS_PARAMETERS implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_RSA_SSA_PSS_PARAMETERS implements Structure.ByValue {

        }
    }

    class CRYPT_PSOURCE_ALGORITHM extends Structure {

        public LPSTR pszObjId;
        public CRYPT_INTEGER_BLOB EncodingParameters;

        public CRYPT_PSOURCE_ALGORITHM() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "EncodingParameters");
        }

        public CRYPT_PSOURCE_ALGORITHM(LPSTR pszObjId, CRYPT_INTEGER_BLOB EncodingParameters) {
            this.pszObjId = pszObjId;
            this.EncodingParameters = EncodingParameters;
        }

        public static class ByReference extends CRYPT_PSOURCE_ALGORITHM implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_PSOURCE_ALGORITHM implements Structure.ByValue {

        }
    }

    class CRYPT_RSAES_OAEP_PARAMETERS extends Structure {

        public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
        public CRYPT_MASK_GEN_ALGORITHM MaskGenAlgorithm;
        public CRYPT_PSOURCE_ALGORITHM PSourceAlgorithm;

        public CRYPT_RSAES_OAEP_PARAMETERS() {
        }

        protected List getFieldOrder() {
            // All three members are inlined. On 64-bit that is 24 + 32 + 24 = 80 bytes.
            return Arrays.asList("HashAlgorithm", "MaskGenAlgorithm", "PSourceAlgorithm");
        }

        public CRYPT_RSAES_OAEP_PARAMETERS(CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, CRYPT_MASK_GEN_ALGORITHM MaskGenAlgorithm, CRYPT_PSOURCE_ALGORITHM PSourceAlgorithm) {
            this.HashAlgorithm = HashAlgorithm;
            this.MaskGenAlgorithm = MaskGenAlgorithm;
            this.PSourceAlgorithm = PSourceAlgorithm;
        }

        public static class ByReference extends CRYPT_RSAES_OAEP_PARAMETERS implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_RSAES_OAEP_PARAMETERS implements Structure.ByValue {

        }
    }

    /**
     * This structure contains an attribute value associated with a body part ID.
     */
    class CMC_TAGGED_ATTRIBUTE extends Structure {

        public int dwBodyPartID;
        /**
         * Embedded, not pointed to. On 64-bit that is 4 + 4 padding + 24 = 32 bytes, so an array
         * of these advances 32 bytes per element.
         */
        public CRYPT_ATTRIBUTE Attribute;

        public CMC_TAGGED_ATTRIBUTE() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("dwBodyPartID", "Attribute");
        }

        public CMC_TAGGED_ATTRIBUTE(int dwBodyPartID, CRYPT_ATTRIBUTE Attribute) {
            this.dwBodyPartID = dwBodyPartID;
            this.Attribute = Attribute;
        }

        public static class ByReference extends CMC_TAGGED_ATTRIBUTE implements Structure.ByReference {

        }

        public static class ByValue extends CMC_TAGGED_ATTRIBUTE implements Structure.ByValue {

        }
    }

    /**
     * This structure contains a PKCS #10 certificate request.
     */
    class CMC_TAGGED_CERT_REQUEST extends Structure {

        public int dwBodyPartID;
        public CRYPT_INTEGER_BLOB SignedCertRequest;

        public CMC_TAGGED_CERT_REQUEST() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("dwBodyPartID", "SignedCertRequest");
        }

        public CMC_TAGGED_CERT_REQUEST(int dwBodyPartID, CRYPT_INTEGER_BLOB SignedCertRequest) {
            this.dwBodyPartID = dwBodyPartID;
            this.SignedCertRequest = SignedCertRequest;
        }

        public static class ByReference extends CMC_TAGGED_CERT_REQUEST implements Structure.ByReference {

        }

        public static class ByValue extends CMC_TAGGED_CERT_REQUEST implements Structure.ByValue {

        }
    }

    /**
     * This structure contains a tagged certificate request.
     */
    class CMC_TAGGED_REQUEST extends Structure {

        /**
         * The native side uses this value to decide which union member is live. Keep it consistent
         * with the type selected on DUMMYUNIONNAME.
         */
        public int dwTaggedRequestChoice;
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;

        public static class DUMMYUNIONNAME_union extends Union {

            public CMC_TAGGED_CERT_REQUEST.ByReference pTaggedCertRequest;

            /**
             * With no member selected, JNA writes nothing from this union and reads nothing into
             * it, because its only member is a structure pointer. Call
             * setType(CMC_TAGGED_CERT_REQUEST.ByReference.class) before write() or read(), or
             * pTaggedCertRequest never crosses to or from native memory.
             */
            public DUMMYUNIONNAME_union() {
            }

            public DUMMYUNIONNAME_union(CMC_TAGGED_CERT_REQUEST.ByReference pTaggedCertRequest) {
                this.pTaggedCertRequest = pTaggedCertRequest;
                // Selecting the member right after assigning it is what makes write() copy this
                // pointer. Without it the union slot in native memory is left untouched.
                setType(CMC_TAGGED_CERT_REQUEST.ByReference.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {

            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {

            }
        }

        public CMC_TAGGED_REQUEST() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("dwTaggedRequestChoice", "DUMMYUNIONNAME");
        }

        public CMC_TAGGED_REQUEST(int dwTaggedRequestChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            this.dwTaggedRequestChoice = dwTaggedRequestChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }

        public static class ByReference extends CMC_TAGGED_REQUEST implements Structure.ByReference {

        }

        public static class ByValue extends CMC_TAGGED_REQUEST implements Structure.ByValue {

        }
    }

    /**
     * Contains encoded content info tagged with a body part ID.
     */
    class CMC_TAGGED_CONTENT_INFO extends Structure {

        public int dwBodyPartID;
        public CRYPT_INTEGER_BLOB EncodedContentInfo;

        public CMC_TAGGED_CONTENT_INFO() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("dwBodyPartID", "EncodedContentInfo");
        }

        public CMC_TAGGED_CONTENT_INFO(int dwBodyPartID, CRYPT_INTEGER_BLOB EncodedContentInfo) {
            this.dwBodyPartID = dwBodyPartID;
            this.EncodedContentInfo = EncodedContentInfo;
        }

        public static class ByReference extends CMC_TAGGED_CONTENT_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CMC_TAGGED_CONTENT_INFO implements Structure.ByValue {

        }
    }

    /**
     * Contains arbitrary data tagged with a body part ID.
     */
    class CMC_TAGGED_OTHER_MSG extends Structure {

        public int dwBodyPartID;
        public LPSTR pszObjId;
        public CRYPT_INTEGER_BLOB Value;

        public CMC_TAGGED_OTHER_MSG() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("dwBodyPartID", "pszObjId", "Value");
        }

        public CMC_TAGGED_OTHER_MSG(int dwBodyPartID, LPSTR pszObjId, CRYPT_INTEGER_BLOB Value) {
            this.dwBodyPartID = dwBodyPartID;
            this.pszObjId = pszObjId;
            this.Value = Value;
        }

        public static class ByReference extends CMC_TAGGED_OTHER_MSG implements Structure.ByReference {

        }

        public static class ByValue extends CMC_TAGGED_OTHER_MSG implements Structure.ByValue {

        }
    }

    /**
     * The CMC_DATA_INFO structure contains a CMC request.
     */
    class CMC_DATA_INFO extends Structure {

        /**
         * Each count sits right before the pointer to its contiguous array. On 64-bit every pair
         * takes 4 + 4 padding + 8 = 16 bytes, so the four pairs make 64 bytes. A count of 0 means
         * its array is not walked.
         */
        public int cTaggedAttribute;
        public CMC_TAGGED_ATTRIBUTE.ByReference rgTaggedAttribute;
        public int cTaggedRequest;
        public CMC_TAGGED_REQUEST.ByReference rgTaggedRequest;
        public int cTaggedContentInfo;
        public CMC_TAGGED_CONTENT_INFO.ByReference rgTaggedContentInfo;
        public int cTaggedOtherMsg;
        public CMC_TAGGED_OTHER_MSG.ByReference rgTaggedOtherMsg;

        public CMC_DATA_INFO() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("cTaggedAttribute", "rgTaggedAttribute", "cTaggedRequest", "rgTaggedRequest", "cTaggedContentInfo", "rgTaggedContentInfo", "cTaggedOtherMsg", "rgTaggedOtherMsg");
        }

        public CMC_DATA_INFO(int cTaggedAttribute, CMC_TAGGED_ATTRIBUTE.ByReference rgTaggedAttribute, int cTaggedRequest, CMC_TAGGED_REQUEST.ByReference rgTaggedRequest, int cTaggedContentInfo, CMC_TAGGED_CONTENT_INFO.ByReference rgTaggedContentInfo, int cTaggedOtherMsg, CMC_TAGGED_OTHER_MSG.ByReference rgTaggedOtherMsg) {
            this.cTaggedAttribute = cTaggedAttribute;
            this.rgTaggedAttribute = rgTaggedAttribute;
            this.cTaggedRequest = cTaggedRequest;
            this.rgTaggedRequest = rgTaggedRequest;
            this.cTaggedContentInfo = cTaggedContentInfo;
            this.rgTaggedContentInfo = rgTaggedContentInfo;
            this.cTaggedOtherMsg = cTaggedOtherMsg;
            this.rgTaggedOtherMsg = rgTaggedOtherMsg;
        }

        public static class ByReference extends CMC_DATA_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CMC_DATA_INFO implements Structure.ByValue {

        }
    }

    /**
     * The CMC_RESPONSE_INFO structure contains the PKCS #7 response or CMC response.
     */
    class CMC_RESPONSE_INFO extends Structure {

        /**
         * Same count/pointer pairing as the request data, without the request list. On 64-bit
         * three pairs make 48 bytes.
         */
        public int cTaggedAttribute;
        public CMC_TAGGED_ATTRIBUTE.ByReference rgTaggedAttribute;
        public int cTaggedContentInfo;
        public CMC_TAGGED_CONTENT_INFO.ByReference rgTaggedContentInfo;
        public int cTaggedOtherMsg;
        public CMC_TAGGED_OTHER_MSG.ByReference rgTaggedOtherMsg;

        public CMC_RESPONSE_INFO() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("cTaggedAttribute", "rgTaggedAttribute", "cTaggedContentInfo", "rgTaggedContentInfo", "cTaggedOtherMsg", "rgTaggedOtherMsg");
        }

        public CMC_RESPONSE_INFO(int cTaggedAttribute, CMC_TAGGED_ATTRIBUTE.ByReference rgTaggedAttribute, int cTaggedContentInfo, CMC_TAGGED_CONTENT_INFO.ByReference rgTaggedContentInfo, int cTaggedOtherMsg, CMC_TAGGED_OTHER_MSG.ByReference rgTaggedOtherMsg) {
            this.cTaggedAttribute = cTaggedAttribute;
            this.rgTaggedAttribute = rgTaggedAttribute;
            this.cTaggedContentInfo = cTaggedContentInfo;
            this.rgTaggedContentInfo = rgTaggedContentInfo;
            this.cTaggedOtherMsg = cTaggedOtherMsg;
            this.rgTaggedOtherMsg = rgTaggedOtherMsg;
        }

        public static class ByReference extends CMC_RESPONSE_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CMC_RESPONSE_INFO implements Structure.ByValue {

        }
    }

    /**
     * This structure stores the CMC pending information.
     */
    class CMC_PEND_INFO extends Structure {

        public CRYPT_INTEGER_BLOB PendToken;
        public FILETIME PendTime;

        public CMC_PEND_INFO() {
        }

        protected List getFieldOrder() {
            return Arrays.asList("PendToken", "PendTime");
        }

        public CMC_PEND_INFO(CRYPT_INTEGER_BLOB PendToken, FILETIME PendTime) {
            this.PendToken = PendToken;
            this.PendTime = PendTime;
        }

        public static class ByReference extends CMC_PEND_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CMC_PEND_INFO implements Structure.ByValue {

        }
    }

    /**
     * This structure stores CMC status information.
     */
    class CMC_STATUS_INFO extends Structure {

        public int dwStatus;
        public int cBodyList;
        /**
         * IntByReference owns room for a single int, so on its own it covers a cBodyList of at
         * most 1. Three body IDs need 12 bytes. When reading, take getPointer().getIntArray(0,
         * cBodyList).
         */
        public IntByReference rgdwBodyList;
        public LPWSTR pwszStatusString;
        /**
         * This value tells which union member below is meaningful. Select the matching union type
         * before reading, so pPendInfo is filled only when it is the live member.
         */
        public int dwOtherInfoChoice;

        public DUMMYUNIONNAME_union DUMMYUNIONNAME;

        public static class DUMMYUNIONNAME_union extends Union {

            /**
             * Both members share one slot, so the union is pointer-sized: 8 bytes on 64-bit, 4 on
             * 32-bit. The int occupies its first 4 bytes.
             */
            public int dwFailInfo;

            public CMC_PEND_INFO.ByReference pPendInfo;

            /**
             * With no member selected, JNA writes nothing from this union and reads back only
             * dwFailInfo. pPendInfo stays null until setType(CMC_PEND_INFO.ByReference.class) is
             * called before read().
             */
            public DUMMYUNIONNAME_union() {
            }

            public DUMMYUNIONNAME_union(int dwFailInfo) {
                this.dwFailInfo = dwFailInfo;
                // Selecting int.class makes write() store dwFailInfo and leave the pointer bytes
                // alone.
                setType(int.class);
            }

            public DUMMYUNIONNAME_union(CMC_PEND_INFO.ByReference pPendInfo) {
                this.pPendInfo = pPendInfo;
                setType(CMC_PEND_INFO.ByReference.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {

            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {

            }
        }

        public CMC_STATUS_INFO() {
        }

        protected List getFieldOrder() {
            // On 64-bit the offsets are 0, 4, 8, 16 and 24, then 4 bytes of padding so the union
            // lands on 32. That gives 40 bytes in all.
            return Arrays.asList("dwStatus", "cBodyList", "rgdwBodyList", "pwszStatusString", "dwOtherInfoChoice", "DUMMYUNIONNAME");
        }

        public CMC_STATUS_INFO(int dwStatus, int cBodyList, IntByReference rgdwBodyList, LPWSTR pwszStatusString, int dwOtherInfoChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            this.dwStatus = dwStatus;
            this.cBodyList = cBodyList;
            this.rgdwBodyList = rgdwBodyList;
            this.pwszStatusString = pwszStatusString;
            this.dwOtherInfoChoice = dwOtherInfoChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }

        public static class ByReference extends CMC_STATUS_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CMC_STATUS_INFO implements Structure.ByValue {

        }
    }

    /**
     * The CMC_ADD_EXTENSIONS_INFO structure adds a list of certificate extensions.
     */
    class CMC_ADD_EXTENSIONS_INFO extends Structure {

        public int dwCmcDataReference;
        public int cCertReference;
        /**
         * Same rule as other DWORD lists: this holds one int by itself, so cCertReference of n
         * needs n * 4 bytes behind this pointer. Read the list with getPointer().getIntArray(0,
         * cCertReference).
         */
        public IntByReference rgdwCertReference;
        public int cExtension;
        /**
         * Points to cExtension contiguous extensions, each 32 bytes on 64-bit. Build them with
         * toArray on the first element.
         */
        public CERT_EXTENSION.ByReference rgExtension;

        public CMC_ADD_EXTENSIONS_INFO() {
        }

        protected List getFieldOrder() {
            // On 64-bit the offsets are 0, 4, 8, 16 and 24, with padding after cExtension to align
            // rgExtension. That gives 32 bytes in all.
            return Arrays.asList("dwCmcDataReference", "cCertReference", "rgdwCertReference", "cExtension", "rgExtension");
        }

        public CMC_ADD_EXTENSIONS_INFO(int dwCmcDataReference, int cCertReference, IntByReference rgdwCertReference, int cExtension, CERT_EXTENSION.ByReference rgExtension) {
            this.dwCmcDataReference = dwCmcDataReference;
            this.cCertReference = cCertReference;
            this.rgdwCertReference = rgdwCertReference;
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }

        public static class ByReference extends CMC_ADD_EXTENSIONS_INFO implements Structure.ByReference {

        }

        public static class ByValue extends CMC_ADD_EXTENSIONS_INFO implements Structure.ByValue {

        }
    }
}
