package com.welvolin.continuity.agent.brs.certs;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.Union;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

/**
 * Crypt32.java<br>
 * Maps the structures of the Crypt32 dll.
 */
public interface Crypt32 extends StdCallLibrary {
  
    /**
     * Variable-length integer passed as a byte count plus a pointer, least significant byte first.
     * For example, 258 (0x0102) is stored as the bytes {0x02, 0x01} with cbData 2.
     */
    public static class CRYPT_INTEGER_BLOB extends Structure {
        /**
         * The no-argument constructor is needed because JNA creates instances reflectively, for
         * example for nested structures and for toArray. Every structure here keeps one.
         */
        public CRYPT_INTEGER_BLOB() {
            super();
        }
        /**
         * JNA lays the fields out in native memory in exactly this order, and each name must match
         * a public field of this class. The list has to follow the C declaration, so reordering or
         * renaming a field without updating it corrupts every value read from or written to
         * Windows. The same rule holds for every getFieldOrder in this interface.
         */
        protected List getFieldOrder() {
            return Arrays.asList("cbData", "pbData");
        }
        /**
         * @param cbData The number of bytes in the integer value.<br>
         * C type : DWORD
         * @param pbData A pointer to a buffer that contains the integer value. This buffer must be in little endian format.<br>
         * C type : BYTE*
         */
        public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData) {
            super();
            this.cbData = cbData;
            this.pbData = pbData;
        }
        /**
         * ByReference marks this type as a pointer when used as a field or argument; ByValue marks
         * it as an inline copy when passed or returned by value.
         */
        public static class ByReference extends CRYPT_INTEGER_BLOB implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRYPT_INTEGER_BLOB implements com.sun.jna.Structure.ByValue {
        }
        /** The number of bytes in the integer value.<br> C type : DWORD */
        public int cbData;
        /**
         * A pointer to a buffer that contains the integer value. This buffer
         * must be in little endian format.<br>
         * C type : BYTE*
         */
        public Pointer pbData;
    }

    /**
     * Bit string passed as whole bytes plus a count of unused trailing bits in the last byte. For
     * example, a 10-bit string needs cbData 2 and cUnusedBits 6.
     */
    public static class CRYPT_BIT_BLOB extends Structure {
        public CRYPT_BIT_BLOB() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("cbData", "pbData", "cUnusedBits");
        }
        /**
         * @param cbData The number of bytes in the bit string.<br>
         * C type : DWORD
         * @param pbData A pointer to a buffer that contains the bit string.<br>
         * C type : BYTE*
         * @param cUnusedBits The number of unused bits in the last byte of the bit string.
         */
        public CRYPT_BIT_BLOB(int cbData, Pointer pbData, int cUnusedBits) {
            super();
            this.cbData = cbData;
            this.pbData = pbData;
            this.cUnusedBits = cUnusedBits;
        }
        public static class ByReference extends CRYPT_BIT_BLOB implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRYPT_BIT_BLOB implements com.sun.jna.Structure.ByValue {
        }
        /**
         * The number of bytes in the bit string.<br>
         * C type : DWORD
         */
        public int cbData;
        /**
         * A pointer to a buffer that contains the bit string.<br>
         * C type : BYTE*
         */
        public Pointer pbData;
        /** The number of unused bits in the last byte of the bit string. */
        public int cUnusedBits;
    }

    /**
     * pszObjId is a pointer to a character string, and Parameters is embedded inline rather than
     * pointed to.
     */
    public static class CRYPT_ALGORITHM_IDENTIFIER extends Structure {
        public CRYPT_ALGORITHM_IDENTIFIER() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "Parameters");
        }
        /**
         * @param pszObjId The object identifier (OID) that specifies the algorithm.<br>
         * C type : LPSTR
         * @param Parameters If pszObjId specifies an encryption algorithm, it is the in-memory representation of the parameters for that algorithm. Otherwise, this member is reserved.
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
        /**
         * The object identifier (OID) that specifies the algorithm.<br>
         * C type : LPSTR
         */
        public LPSTR pszObjId;
        /**
         * If pszObjId specifies an encryption algorithm, it is the in-memory
         * representation of the parameters for that algorithm. Otherwise, this
         * member is reserved.
         */
        public CRYPT_INTEGER_BLOB Parameters;
    }
    
    /**
     * Note: LPSTR is a PointerType (the value is a memory address)<br>
     */
    public static class LPSTR extends PointerType {
        /**
         * LPSTR holds only an address. The memory holding the characters must stay allocated for
         * as long as any structure refers to it.
         */
        public LPSTR(Pointer address) {
            super(address);
        }

        public LPSTR() {
            super();
        }
    }

    public static class CERT_ALT_NAME_INFO extends Structure {
        public CERT_ALT_NAME_INFO() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("cAltEntry", "rgAltEntry");
        }
        public CERT_ALT_NAME_INFO(int cAltEntry, CERT_ALT_NAME_ENTRY.ByReference rgAltEntry) {
            super();
            this.cAltEntry = cAltEntry;
            this.rgAltEntry = rgAltEntry;
        }
        public static class ByReference extends CERT_ALT_NAME_INFO implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_ALT_NAME_INFO implements com.sun.jna.Structure.ByValue {
        }
        public int cAltEntry;
        /**
         * A ByReference field is a pointer, not an inline copy, and JNA maps only the first entry
         * behind it. The other entries are reached with toArray(cAltEntry). When cAltEntry is 0
         * the pointer is not to be followed.
         */
        public CERT_ALT_NAME_ENTRY.ByReference rgAltEntry;
    }

    public static class CERT_ACCESS_DESCRIPTION extends Structure {
        public CERT_ACCESS_DESCRIPTION() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("pszAccessMethod", "AccessLocation");
        }
        public CERT_ACCESS_DESCRIPTION(LPSTR pszAccessMethod, CERT_ALT_NAME_ENTRY AccessLocation) {
            super();
            this.pszAccessMethod = pszAccessMethod;
            this.AccessLocation = AccessLocation;
        }
        public static class ByReference extends CERT_ACCESS_DESCRIPTION implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_ACCESS_DESCRIPTION implements com.sun.jna.Structure.ByValue {
        }
        public LPSTR pszAccessMethod;
        /**
         * A plain Structure field is embedded inline, so the whole CERT_ALT_NAME_ENTRY occupies
         * space inside this structure. By contrast, a ByReference field would take only a
         * pointer's width.
         */
        public CERT_ALT_NAME_ENTRY AccessLocation;
    }

    public static class CERT_AUTHORITY_INFO_ACCESS extends Structure {
        public CERT_AUTHORITY_INFO_ACCESS() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("cAccDescr", "rgAccDescr");
        }
        public CERT_AUTHORITY_INFO_ACCESS(int cAccDescr, CERT_ACCESS_DESCRIPTION.ByReference rgAccDescr) {
            super();
            this.cAccDescr = cAccDescr;
            this.rgAccDescr = rgAccDescr;
        }
        public static class ByReference extends CERT_AUTHORITY_INFO_ACCESS implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_AUTHORITY_INFO_ACCESS implements com.sun.jna.Structure.ByValue {
        }
        public int cAccDescr;
        /**
         * Points to the first of cAccDescr descriptions; read them all with toArray(cAccDescr).
         */
        public CERT_ACCESS_DESCRIPTION.ByReference rgAccDescr;
    }

    public static class CRL_DIST_POINT_NAME extends Structure {
        public CRL_DIST_POINT_NAME() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("dwDistPointNameChoice", "DUMMYUNIONNAME");
        }
        public CRL_DIST_POINT_NAME(int dwDistPointNameChoice, CRL_DIST_POINT_NAME.DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            super();
            this.dwDistPointNameChoice = dwDistPointNameChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }
        public static class ByReference extends CRL_DIST_POINT_NAME implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRL_DIST_POINT_NAME implements com.sun.jna.Structure.ByValue {
        }
        /**
         * dwDistPointNameChoice says which union member holds data. Only FullName is mapped here,
         * so DUMMYUNIONNAME is meaningful only when the choice selects the full name.
         */
        public int dwDistPointNameChoice;
        public CRL_DIST_POINT_NAME.DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public static class DUMMYUNIONNAME_union extends Union {
            public DUMMYUNIONNAME_union() {
                super();
            }
            public DUMMYUNIONNAME_union(CERT_ALT_NAME_INFO FullName) {
                super();
                this.FullName = FullName;
                // setType makes FullName the active member, so it is the one JNA writes to native
                // memory. A union built with the no-argument constructor has no member chosen yet.
                setType(CERT_ALT_NAME_INFO.class);
            }
            public static class ByReference extends DUMMYUNIONNAME_union implements com.sun.jna.Structure.ByReference {
            }
            public static class ByValue extends DUMMYUNIONNAME_union implements com.sun.jna.Structure.ByValue {
            }
            public CERT_ALT_NAME_INFO FullName;
        }
    }
    
    public static class CRL_DIST_POINT extends Structure {
        public CRL_DIST_POINT() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("DistPointName", "ReasonFlags", "CRLIssuer");
        }
        public CRL_DIST_POINT(CRL_DIST_POINT_NAME DistPointName, CRYPT_BIT_BLOB ReasonFlags, CERT_ALT_NAME_INFO CRLIssuer) {
            super();
            this.DistPointName = DistPointName;
            this.ReasonFlags = ReasonFlags;
            this.CRLIssuer = CRLIssuer;
        }
        public static class ByReference extends CRL_DIST_POINT implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRL_DIST_POINT implements com.sun.jna.Structure.ByValue {
        }
        /**
         * All three members are embedded inline, so their sizes add up to this structure's size.
         * That is also the stride toArray uses when walking rgDistPoint.
         */
        public CRL_DIST_POINT_NAME DistPointName;
        public CRYPT_BIT_BLOB ReasonFlags;
        public CERT_ALT_NAME_INFO CRLIssuer;
    }
    
    public static class CRL_DIST_POINTS_INFO extends Structure {
        public CRL_DIST_POINTS_INFO() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("cDistPoint", "rgDistPoint");
        }
        public CRL_DIST_POINTS_INFO(int cDistPoint, CRL_DIST_POINT.ByReference rgDistPoint) {
            super();
            this.cDistPoint = cDistPoint;
            this.rgDistPoint = rgDistPoint;
        }
        public static class ByReference extends CRL_DIST_POINTS_INFO implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRL_DIST_POINTS_INFO implements com.sun.jna.Structure.ByValue {
        }
        public int cDistPoint;
        /**
         * Points to the first of cDistPoint entries; each entry embeds its name, reason flags and
         * issuer inline.
         */
        public CRL_DIST_POINT.ByReference rgDistPoint;
    }
 
    public static class CROSS_CERT_DIST_POINTS_INFO extends Structure {
        public CROSS_CERT_DIST_POINTS_INFO() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("dwSyncDeltaTime", "cDistPoint", "rgDistPoint");
        }
        public CROSS_CERT_DIST_POINTS_INFO(int dwSyncDeltaTime, int cDistPoint, CERT_ALT_NAME_INFO.ByReference rgDistPoint) {
            super();
            this.dwSyncDeltaTime = dwSyncDeltaTime;
            this.cDistPoint = cDistPoint;
            this.rgDistPoint = rgDistPoint;
        }
        public static class ByReference extends CROSS_CERT_DIST_POINTS_INFO implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CROSS_CERT_DIST_POINTS_INFO implements com.sun.jna.Structure.ByValue {
        }
        public int dwSyncDeltaTime;
        public int cDistPoint;
        /**
         * Points to the first of cDistPoint CERT_ALT_NAME_INFO entries, each of which holds its
         * own count and pointer.
         */
        public CERT_ALT_NAME_INFO.ByReference rgDistPoint;
    }

    public static class CERT_PAIR extends Structure {
        public CERT_PAIR() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("Forward", "Reverse");
        }
        public CERT_PAIR(CRYPT_INTEGER_BLOB Forward, CRYPT_INTEGER_BLOB Reverse) {
            super();
            this.Forward = Forward;
            this.Reverse = Reverse;
        }
        public static class ByReference extends CERT_PAIR implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_PAIR implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_INTEGER_BLOB Forward;
        public CRYPT_INTEGER_BLOB Reverse;
    }

    public static class CRL_ISSUING_DIST_POINT extends Structure {
        public CRL_ISSUING_DIST_POINT() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("DistPointName", "fOnlyContainsUserCerts", "fOnlyContainsCACerts", "OnlySomeReasonFlags", "fIndirectCRL");
        }
        public CRL_ISSUING_DIST_POINT(CRL_DIST_POINT_NAME DistPointName, boolean fOnlyContainsUserCerts, boolean fOnlyContainsCACerts, CRYPT_BIT_BLOB OnlySomeReasonFlags, boolean fIndirectCRL) {
            super();
            this.DistPointName = DistPointName;
            this.fOnlyContainsUserCerts = fOnlyContainsUserCerts;
            this.fOnlyContainsCACerts = fOnlyContainsCACerts;
            this.OnlySomeReasonFlags = OnlySomeReasonFlags;
            this.fIndirectCRL = fIndirectCRL;
        }
        public static class ByReference extends CRL_ISSUING_DIST_POINT implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRL_ISSUING_DIST_POINT implements com.sun.jna.Structure.ByValue {
        }
        public CRL_DIST_POINT_NAME DistPointName;
        /**
         * JNA maps a Java boolean to a 32-bit native int, so each flag takes 4 bytes. Changing the
         * type to byte would shift OnlySomeReasonFlags and fIndirectCRL.
         */
        public boolean fOnlyContainsUserCerts;
        public boolean fOnlyContainsCACerts;
        public CRYPT_BIT_BLOB OnlySomeReasonFlags;
        public boolean fIndirectCRL;
    }
    
    public static class CERT_GENERAL_SUBTREE extends Structure {
        public CERT_GENERAL_SUBTREE() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("Base", "dwMinimum", "fMaximum", "dwMaximum");
        }
        public CERT_GENERAL_SUBTREE(CERT_ALT_NAME_ENTRY Base, int dwMinimum, boolean fMaximum, int dwMaximum) {
            super();
            this.Base = Base;
            this.dwMinimum = dwMinimum;
            this.fMaximum = fMaximum;
            this.dwMaximum = dwMaximum;
        }
        public static class ByReference extends CERT_GENERAL_SUBTREE implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_GENERAL_SUBTREE implements com.sun.jna.Structure.ByValue {
        }
        public CERT_ALT_NAME_ENTRY Base;
        public int dwMinimum;
        /**
         * fMaximum tells whether dwMaximum carries a value; when it is false, dwMaximum is to be
         * ignored.
         */
        public boolean fMaximum;
        public int dwMaximum;
    }

    public static class CERT_NAME_CONSTRAINTS_INFO extends Structure {
        public CERT_NAME_CONSTRAINTS_INFO() {
            super();
        }
        protected List getFieldOrder() {
            // Each count describes the pointer right after it. The permitted and excluded lists
            // are separate and may have different lengths, including 0.
            return Arrays.asList("cPermittedSubtree", "rgPermittedSubtree", "cExcludedSubtree", "rgExcludedSubtree");
        }
        public CERT_NAME_CONSTRAINTS_INFO(int cPermittedSubtree, CERT_GENERAL_SUBTREE.ByReference rgPermittedSubtree, int cExcludedSubtree, CERT_GENERAL_SUBTREE.ByReference rgExcludedSubtree) {
            super();
            this.cPermittedSubtree = cPermittedSubtree;
            this.rgPermittedSubtree = rgPermittedSubtree;
            this.cExcludedSubtree = cExcludedSubtree;
            this.rgExcludedSubtree = rgExcludedSubtree;
        }
        public static class ByReference extends CERT_NAME_CONSTRAINTS_INFO implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_NAME_CONSTRAINTS_INFO implements com.sun.jna.Structure.ByValue {
        }
        public int cPermittedSubtree;
        public CERT_GENERAL_SUBTREE.ByReference rgPermittedSubtree;
        public int cExcludedSubtree;
        public CERT_GENERAL_SUBTREE.ByReference rgExcludedSubtree;
    }
    
    public static class CERT_DSS_PARAMETERS extends Structure {
        public CERT_DSS_PARAMETERS() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("p", "q", "g");
        }
        public CERT_DSS_PARAMETERS(CRYPT_INTEGER_BLOB p, CRYPT_INTEGER_BLOB q, CRYPT_INTEGER_BLOB g) {
            super();
            this.p = p;
            this.q = q;
            this.g = g;
        }
        public static class ByReference extends CERT_DSS_PARAMETERS implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_DSS_PARAMETERS implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_INTEGER_BLOB p;
        public CRYPT_INTEGER_BLOB q;
        public CRYPT_INTEGER_BLOB g;
    }
    
    public static class CERT_DH_PARAMETERS extends Structure {
        public CERT_DH_PARAMETERS() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("p", "g");
        }
        public CERT_DH_PARAMETERS(CRYPT_INTEGER_BLOB p, CRYPT_INTEGER_BLOB g) {
            super();
            this.p = p;
            this.g = g;
        }
        public static class ByReference extends CERT_DH_PARAMETERS implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_DH_PARAMETERS implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_INTEGER_BLOB p;
        public CRYPT_INTEGER_BLOB g;
    }

    public static class CERT_ECC_SIGNATURE extends Structure {
        public CERT_ECC_SIGNATURE() {
            super();
        }
        protected List getFieldOrder() {  
            return Arrays.asList("r", "s");
        }
        public CERT_ECC_SIGNATURE(CRYPT_INTEGER_BLOB r, CRYPT_INTEGER_BLOB s) {
            super();
            this.r = r;
            this.s = s;
        }
        public static class ByReference extends CERT_ECC_SIGNATURE implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_ECC_SIGNATURE implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_INTEGER_BLOB r;
        public CRYPT_INTEGER_BLOB s;
    }

    public static class CERT_X942_DH_VALIDATION_PARAMS extends Structure {
        public CERT_X942_DH_VALIDATION_PARAMS() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("seed", "pgenCounter");
        }
        public CERT_X942_DH_VALIDATION_PARAMS(CRYPT_BIT_BLOB seed, int pgenCounter) {
            super();
            this.seed = seed;
            this.pgenCounter = pgenCounter;
        }
        public static class ByReference extends CERT_X942_DH_VALIDATION_PARAMS implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_X942_DH_VALIDATION_PARAMS implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_BIT_BLOB seed;
        public int pgenCounter;
    }
    
    /**
     * The four integer blobs are embedded inline, while the validation parameters sit behind a
     * pointer.
     */
    public static class CERT_X942_DH_PARAMETERS extends Structure {
        public CERT_X942_DH_PARAMETERS() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("p", "g", "q", "j", "pValidationParams");
        }
        public CERT_X942_DH_PARAMETERS(CRYPT_INTEGER_BLOB p, CRYPT_INTEGER_BLOB g, CRYPT_INTEGER_BLOB q, CRYPT_INTEGER_BLOB j, CERT_X942_DH_VALIDATION_PARAMS.ByReference pValidationParams) {
            super();
            this.p = p;
            this.g = g;
            this.q = q;
            this.j = j;
            this.pValidationParams = pValidationParams;
        }
        public static class ByReference extends CERT_X942_DH_PARAMETERS implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CERT_X942_DH_PARAMETERS implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_INTEGER_BLOB p;
        public CRYPT_INTEGER_BLOB g;
        public CRYPT_INTEGER_BLOB q;
        public CRYPT_INTEGER_BLOB j;
        public CERT_X942_DH_VALIDATION_PARAMS.ByReference pValidationParams;
    }

    public static class CRYPT_X942_OTHER_INFO extends Structure {
        public CRYPT_X942_OTHER_INFO() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("pszContentEncryptionObjId", "rgbCounter", "rgbKeyLength", "PubInfo");
        }
        /**
         * @param rgbCounter Array[4 bytes long]<br>
         * @param rgbKeyLength Array[4 bytes long]<br>
         */
        public CRYPT_X942_OTHER_INFO(LPSTR pszContentEncryptionObjId, byte rgbCounter[], byte rgbKeyLength[], CRYPT_INTEGER_BLOB PubInfo) {
            super();
            this.pszContentEncryptionObjId = pszContentEncryptionObjId;
            // JNA sizes an inline array from the length of the array the field holds when the
            // layout is computed, so an array of another length would shift every later field. new
            // byte[3] is rejected here; only exactly 4 bytes is accepted.
            if ((rgbCounter.length != this.rgbCounter.length)) 
                throw new IllegalArgumentException("Wrong array size !");
            this.rgbCounter = rgbCounter;
            // Same rule as rgbCounter: rgbKeyLength must be exactly 4 bytes, or PubInfo would land
            // at the wrong offset.
            if ((rgbKeyLength.length != this.rgbKeyLength.length)) 
                throw new IllegalArgumentException("Wrong array size !");
            this.rgbKeyLength = rgbKeyLength;
            this.PubInfo = PubInfo;
        }
        public static class ByReference extends CRYPT_X942_OTHER_INFO implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRYPT_X942_OTHER_INFO implements com.sun.jna.Structure.ByValue {
        }
        public LPSTR pszContentEncryptionObjId;
        /** C type : BYTE[4] */
        public byte rgbCounter[] = new byte[4];
        /** C type : BYTE[4] */
        public byte rgbKeyLength[] = new byte[4];
        public CRYPT_INTEGER_BLOB PubInfo;
    }
    
    public static class CRYPT_ECC_CMS_SHARED_INFO extends Structure {
        public CRYPT_ECC_CMS_SHARED_INFO() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("Algorithm", "EntityUInfo", "rgbSuppPubInfo");
        }
        /**
         * @param rgbSuppPubInfo Array[4 bytes long]<br>
         */
        public CRYPT_ECC_CMS_SHARED_INFO(CRYPT_ALGORITHM_IDENTIFIER Algorithm, CRYPT_INTEGER_BLOB EntityUInfo, byte rgbSuppPubInfo[]) {
            super();
            this.Algorithm = Algorithm;
            this.EntityUInfo = EntityUInfo;
            // rgbSuppPubInfo must be exactly 4 bytes; any other length changes the size JNA
            // computes for this structure.
            if ((rgbSuppPubInfo.length != this.rgbSuppPubInfo.length)) 
                throw new IllegalArgumentException("Wrong array size !");
            this.rgbSuppPubInfo = rgbSuppPubInfo;
        }
        public static class ByReference extends CRYPT_ECC_CMS_SHARED_INFO implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRYPT_ECC_CMS_SHARED_INFO implements com.sun.jna.Structure.ByValue {
        }
        public CRYPT_ALGORITHM_IDENTIFIER Algorithm;
        public CRYPT_INTEGER_BLOB EntityUInfo;
        /** C type : BYTE[4] */
        public byte rgbSuppPubInfo[] = new byte[4];
    }
 
    public static class CRYPT_RC2_CBC_PARAMETERS extends Structure {
        public CRYPT_RC2_CBC_PARAMETERS() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("dwVersion", "fIV", "rgbIV");
        }
        /**
         * @param rgbIV Array[8 bytes long]<br>
         */
        public CRYPT_RC2_CBC_PARAMETERS(int dwVersion, boolean fIV, byte rgbIV[]) {
            super();
            this.dwVersion = dwVersion;
            this.fIV = fIV;
            // rgbIV must be exactly 8 bytes, matching the BYTE[8] it maps.
            if ((rgbIV.length != this.rgbIV.length)) 
                throw new IllegalArgumentException("Wrong array size !");
            this.rgbIV = rgbIV;
        }
        public static class ByReference extends CRYPT_RC2_CBC_PARAMETERS implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRYPT_RC2_CBC_PARAMETERS implements com.sun.jna.Structure.ByValue {
        }
        public int dwVersion;
        public boolean fIV;
        /** C type : BYTE[8] */
        public byte rgbIV[] = new byte[8];
    }
 
    public static class CRYPT_SMIME_CAPABILITY extends Structure {
        public CRYPT_SMIME_CAPABILITY() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "Parameters");
        }
        public CRYPT_SMIME_CAPABILITY(LPSTR pszObjId, CRYPT_INTEGER_BLOB Parameters) {
            super();
            this.pszObjId = pszObjId;
            this.Parameters = Parameters;
        }
        public static class ByReference extends CRYPT_SMIME_CAPABILITY implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRYPT_SMIME_CAPABILITY implements com.sun.jna.Structure.ByValue {
        }
        public LPSTR pszObjId;
        public CRYPT_INTEGER_BLOB Parameters;
    }

    public static class CRYPT_SMIME_CAPABILITIES extends Structure {
        public CRYPT_SMIME_CAPABILITIES() {
            super();
        }
        protected List getFieldOrder() {
            return Arrays.asList("cCapability", "rgCapability");
        }
        public CRYPT_SMIME_CAPABILITIES(int cCapability, CRYPT_SMIME_CAPABILITY.ByReference rgCapability) {
            super();
            this.cCapability = cCapability;
            this.rgCapability = rgCapability;
        }
        public static class ByReference extends CRYPT_SMIME_CAPABILITIES implements com.sun.jna.Structure.ByReference {
        }
        public static class ByValue extends CRYPT_SMIME_CAPABILITIES implements com.sun.jna.Structure.ByValue {
        }
        public int cCapability;
        /**
         * Points to the first of cCapability entries; read them with toArray(cCapability).
         */
        public CRYPT_SMIME_CAPABILITY.ByReference rgCapability;
    }
}
