package com.welvolin.continuity.agent.brs.certs;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.Union;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

/**
 * StdCallLibrary makes JNA use the stdcall convention of the Win32 API on 32-bit Windows. The
 * nested classes must mirror the native layouts field for field.
 */
public interface Crypt32 extends StdCallLibrary {

    /**
     * cbData counts bytes and cUnusedBits counts the spare trailing bits of the last byte. For
     * example, a 1023-bit value is cbData 128 and cUnusedBits 1 (128 × 8 − 1). On 64-bit, JNA pads
     * after each int to align the pointer, giving 4+4+8+4+4 = 24 bytes. On 32-bit it is 12.
     */
    class CRYPT_BIT_BLOB extends Structure {
        public int cbData;
        public Pointer pbData;
        public int cUnusedBits;

        /**
         * JNA lays the fields out in exactly this order, so the list must follow the native
         * declaration. A name missing from the list or spelt differently from its public field
         * makes JNA reject the structure when it first works out its size. This rule holds for
         * every getFieldOrder in this file.
         */
        @Override
        protected List getFieldOrder() {
            return Arrays.asList("cbData", "pbData", "cUnusedBits");
        }

        /**
         * The field-setting constructors only assign Java fields. JNA copies them to native memory
         * on write() or when the structure is passed to a native call.
         */
        public CRYPT_BIT_BLOB(int cbData, Pointer pbData, int cUnusedBits) {
            super();
            this.cbData = cbData;
            this.pbData = pbData;
            this.cUnusedBits = cUnusedBits;
        }

        public CRYPT_BIT_BLOB() {
            super();
        }

        /**
         * These are marker subclasses. A ByReference field or argument is marshalled as a pointer
         * to the structure, and a ByValue one as the structure's bytes inline. The same pattern
         * repeats for every structure below.
         */
        public static class ByReference extends CRYPT_BIT_BLOB
                implements Structure.ByReference {
        }

        public static class ByValue extends CRYPT_BIT_BLOB
                implements Structure.ByValue {
        }
    }

    class CRYPT_ALGORITHM_IDENTIFIER extends Structure {
        /**
         * Only an address is stored, so the identifier text must stay alive in native memory for
         * as long as this structure is in use.
         */
        public Crypt32.LPSTR pszObjId;
        public Crypt32.CRYPT_INTEGER_BLOB Parameters;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "Parameters");
        }

        public CRYPT_ALGORITHM_IDENTIFIER(Crypt32.LPSTR pszObjId, Crypt32.CRYPT_INTEGER_BLOB Parameters) {
            super();
            this.pszObjId = pszObjId;
            this.Parameters = Parameters;
        }

        public CRYPT_ALGORITHM_IDENTIFIER() {
            super();
        }

        public static class ByReference extends Crypt32.CRYPT_ALGORITHM_IDENTIFIER
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.CRYPT_ALGORITHM_IDENTIFIER
                implements Structure.ByValue {
        }

        ;
    }

    /**
     * JNA does not copy the bytes behind pbData. Read them with pbData.getByteArray(0, cbData)
     * while the native memory is still alive. The layout is 4 + 4 padding + 8 = 16 bytes on 64-bit
     * and 8 on 32-bit.
     */
    class CRYPT_INTEGER_BLOB extends Structure {
        public int cbData;
        public Pointer pbData;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("cbData", "pbData");
        }

        public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData) {
            super();
            this.cbData = cbData;
            this.pbData = pbData;
        }

        public CRYPT_INTEGER_BLOB() {
            super();
        }

        public static class ByReference extends Crypt32.CRYPT_INTEGER_BLOB
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.CRYPT_INTEGER_BLOB
                implements Structure.ByValue {
        }

        ;
    }

    class CERT_EXTENSION extends Structure {
        public Crypt32.LPSTR pszObjId;
        /**
         * A Java boolean in a JNA structure is marshalled as a 4-byte int, which keeps the width
         * of a Win32 BOOL. Any nonzero native value reads back as true.
         */
        public boolean fCritical;
        public Crypt32.CRYPT_INTEGER_BLOB Value;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "fCritical", "Value");
        }

        public CERT_EXTENSION(Crypt32.LPSTR pszObjId, boolean fCritical, Crypt32.CRYPT_INTEGER_BLOB Value) {
            super();
            this.pszObjId = pszObjId;
            this.fCritical = fCritical;
            this.Value = Value;
        }

        public CERT_EXTENSION() {
            super();
        }

        public static class ByReference extends Crypt32.CERT_EXTENSION
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.CERT_EXTENSION
                implements Structure.ByValue {
        }

        ;
    }

    /**
     * Holds only a native address and is sized as one pointer. JNA does no text conversion here,
     * so read the string through getPointer().
     */
    class LPCWSTR extends PointerType {
        public LPCWSTR(Pointer address) {
            super(address);
        }

        public LPCWSTR() {
        }
    }

    /**
     * Holds only an address, and JNA does no text conversion. Read the string through
     * getPointer().
     */
    class LPSTR extends PointerType {
        public LPSTR(Pointer address) {
            super(address);
        }

        public LPSTR() {
        }
    }

    /**
     * Holds only an address, and JNA does no text conversion. Read the string through
     * getPointer().
     */
    class LPCSTR extends PointerType {
        public LPCSTR(Pointer address) {
            super(address);
        }

        public LPCSTR() {
        }
    }

    /**
     * Mapped as a pointer-sized address. Every structure field of this type therefore takes one
     * pointer's width in the layout.
     */
    class FILETIME extends PointerType {
        public FILETIME(Pointer address) {
            super(address);
        }

        public FILETIME() {
        }
    }

    class OCSP_SIGNATURE_INFO extends Structure {
        /**
         * Plain structure fields are embedded inline rather than pointed to, so their full size
         * counts towards this structure.
         */
        public Crypt32.CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm;
        public Crypt32.CRYPT_BIT_BLOB Signature;
        public int cCertEncoded;
        /**
         * A Structure.ByReference field is stored as one pointer to the first of cCertEncoded
         * consecutive blobs. Reach the rest with rgCertEncoded.toArray(cCertEncoded), and only
         * when the count is above zero.
         */
        public Crypt32.CRYPT_INTEGER_BLOB.ByReference rgCertEncoded;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("SignatureAlgorithm", "Signature", "cCertEncoded", "rgCertEncoded");
        }

        public OCSP_SIGNATURE_INFO(Crypt32.CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm, Crypt32.CRYPT_BIT_BLOB Signature, int cCertEncoded, Crypt32.CRYPT_INTEGER_BLOB.ByReference rgCertEncoded) {
            super();
            this.SignatureAlgorithm = SignatureAlgorithm;
            this.Signature = Signature;
            this.cCertEncoded = cCertEncoded;
            this.rgCertEncoded = rgCertEncoded;
        }

        public OCSP_SIGNATURE_INFO() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_SIGNATURE_INFO
                implements Structure.ByReference {
        }

        public static class ByValue extends Crypt32.OCSP_SIGNATURE_INFO
                implements Structure.ByValue {
        }
    }

    class OCSP_SIGNED_REQUEST_INFO extends Structure {
        public Crypt32.CRYPT_INTEGER_BLOB ToBeSigned;
        /**
         * Only a pointer is stored here. When the native pointer is null, JNA leaves this field
         * null after a read.
         */
        public Crypt32.OCSP_SIGNATURE_INFO.ByReference pOptionalSignatureInfo;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("ToBeSigned", "pOptionalSignatureInfo");
        }

        public OCSP_SIGNED_REQUEST_INFO(Crypt32.CRYPT_INTEGER_BLOB ToBeSigned, Crypt32.OCSP_SIGNATURE_INFO.ByReference pOptionalSignatureInfo) {
            super();
            this.ToBeSigned = ToBeSigned;
            this.pOptionalSignatureInfo = pOptionalSignatureInfo;
        }

        public OCSP_SIGNED_REQUEST_INFO() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_SIGNED_REQUEST_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_SIGNED_REQUEST_INFO
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_CERT_ID extends Structure {
        public Crypt32.CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
        public Crypt32.CRYPT_INTEGER_BLOB IssuerNameHash;
        public Crypt32.CRYPT_INTEGER_BLOB IssuerKeyHash;
        public Crypt32.CRYPT_INTEGER_BLOB SerialNumber;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("HashAlgorithm", "IssuerNameHash", "IssuerKeyHash", "SerialNumber");
        }

        public OCSP_CERT_ID(Crypt32.CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, Crypt32.CRYPT_INTEGER_BLOB IssuerNameHash, Crypt32.CRYPT_INTEGER_BLOB IssuerKeyHash, Crypt32.CRYPT_INTEGER_BLOB SerialNumber) {
            super();
            this.HashAlgorithm = HashAlgorithm;
            this.IssuerNameHash = IssuerNameHash;
            this.IssuerKeyHash = IssuerKeyHash;
            this.SerialNumber = SerialNumber;
        }

        public OCSP_CERT_ID() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_CERT_ID
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_CERT_ID
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_REQUEST_ENTRY extends Structure {
        public Crypt32.OCSP_CERT_ID CertId;
        public int cExtension;
        /**
         * rgExtension points at cExtension consecutive entries, so the count and the pointer must
         * always be changed together.
         */
        public Crypt32.CERT_EXTENSION.ByReference rgExtension;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("CertId", "cExtension", "rgExtension");
        }

        public OCSP_REQUEST_ENTRY(Crypt32.OCSP_CERT_ID CertId, int cExtension, Crypt32.CERT_EXTENSION.ByReference rgExtension) {
            super();
            this.CertId = CertId;
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }

        public OCSP_REQUEST_ENTRY() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_REQUEST_ENTRY
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_REQUEST_ENTRY
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_REQUEST_INFO extends Structure {

        public int dwVersion;
        public Crypt32.CERT_ALT_NAME_ENTRY.ByReference pRequestorName;
        public int cRequestEntry;
        /**
         * rgRequestEntry points at cRequestEntry consecutive entries. Expand it with
         * toArray(cRequestEntry), never past the count.
         */
        public Crypt32.OCSP_REQUEST_ENTRY.ByReference rgRequestEntry;
        public int cExtension;
        public Crypt32.CERT_EXTENSION.ByReference rgExtension;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwVersion", "pRequestorName", "cRequestEntry", "rgRequestEntry",
                    "cExtension", "rgExtension");
        }

        public OCSP_REQUEST_INFO(int dwVersion, Crypt32.CERT_ALT_NAME_ENTRY.ByReference pRequestorName, int cRequestEntry, Crypt32.OCSP_REQUEST_ENTRY.ByReference rgRequestEntry, int cExtension, Crypt32.CERT_EXTENSION.ByReference rgExtension) {
            super();
            this.dwVersion = dwVersion;
            this.pRequestorName = pRequestorName;
            this.cRequestEntry = cRequestEntry;
            this.rgRequestEntry = rgRequestEntry;
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }

        public OCSP_REQUEST_INFO() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_REQUEST_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_REQUEST_INFO
                implements Structure.ByValue {
        }
    }

    class OCSP_RESPONSE_INFO extends Structure {

        /**
         * The status arrives as a raw int. This class gives it no meaning beyond the value native
         * code wrote.
         */
        public int dwStatus;
        public Crypt32.LPSTR pszObjId;
        public Crypt32.CRYPT_INTEGER_BLOB Value;


        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwStatus", "pszObjId", "Value");
        }

        public OCSP_RESPONSE_INFO(int dwStatus, Crypt32.LPSTR pszObjId, Crypt32.CRYPT_INTEGER_BLOB Value) {
            super();
            this.dwStatus = dwStatus;
            this.pszObjId = pszObjId;
            this.Value = Value;
        }

        public OCSP_RESPONSE_INFO() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_RESPONSE_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_RESPONSE_INFO
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_BASIC_SIGNED_RESPONSE_INFO extends Structure {

        public Crypt32.CRYPT_INTEGER_BLOB ToBeSigned;
        /**
         * This member is embedded by value, unlike pOptionalSignatureInfo in the signed request.
         * So it always occupies memory inside this structure.
         */
        public Crypt32.OCSP_SIGNATURE_INFO SignatureInfo;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("ToBeSigned", "SignatureInfo");
        }

        public OCSP_BASIC_SIGNED_RESPONSE_INFO(Crypt32.CRYPT_INTEGER_BLOB ToBeSigned, Crypt32.OCSP_SIGNATURE_INFO SignatureInfo) {
            super();
            this.ToBeSigned = ToBeSigned;
            this.SignatureInfo = SignatureInfo;
        }

        public OCSP_BASIC_SIGNED_RESPONSE_INFO() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_BASIC_SIGNED_RESPONSE_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_BASIC_SIGNED_RESPONSE_INFO
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_BASIC_REVOKED_INFO extends Structure {

        public Crypt32.FILETIME RevocationDate;
        public int dwCrlReasonCode;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("RevocationDate", "dwCrlReasonCode");
        }

        public OCSP_BASIC_REVOKED_INFO(Crypt32.FILETIME RevocationDate,  int dwCrlReasonCode) {
            super();
            this.RevocationDate = RevocationDate;
            this.dwCrlReasonCode = dwCrlReasonCode;
        }

        public OCSP_BASIC_REVOKED_INFO() {
            super();
        }

        public static class ByReference extends Crypt32.OCSP_BASIC_REVOKED_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_BASIC_REVOKED_INFO
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_BASIC_RESPONSE_ENTRY extends Structure {

        public Crypt32.OCSP_CERT_ID CertId;
        public int dwCertStatus;
        /**
         * The union sits inline between dwCertStatus and ThisUpdate. Its only member is a pointer,
         * so it takes one pointer's width.
         */
        public Crypt32.OCSP_BASIC_RESPONSE_ENTRY.DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public Crypt32.FILETIME ThisUpdate;
        public Crypt32.FILETIME NextUpdate;
        public int cExtension;
        /**
         * A pointer to cExtension consecutive extensions, kept in step with that count.
         */
        public Crypt32.CERT_EXTENSION.ByReference rgExtension;

        public OCSP_BASIC_RESPONSE_ENTRY(Crypt32.OCSP_CERT_ID CertId, int dwCertStatus,
                                         Crypt32.OCSP_BASIC_RESPONSE_ENTRY.DUMMYUNIONNAME_union DUMMYUNIONNAME,
                                         Crypt32.FILETIME ThisUpdate, Crypt32.FILETIME NextUpdate,
                                         int cExtension, Crypt32.CERT_EXTENSION.ByReference rgExtension) {
            super();
            this.CertId = CertId;
            this.dwCertStatus = dwCertStatus;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.ThisUpdate = ThisUpdate;
            this.NextUpdate = NextUpdate;
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }

        public OCSP_BASIC_RESPONSE_ENTRY() {
            super();
        }

        public static class DUMMYUNIONNAME_union extends Union {

            /**
             * Stored as a single pointer, so the revoked details live in separate native memory.
             */
            public Crypt32.OCSP_BASIC_REVOKED_INFO.ByReference pRevokedInfo;

            public DUMMYUNIONNAME_union(Crypt32.OCSP_BASIC_REVOKED_INFO.ByReference pRevokedInfo) {
                super();
                this.pRevokedInfo = pRevokedInfo;
                // JNA writes only the selected union member to native memory. Without this call
                // the pointer would never reach native code.
                this.setType(Crypt32.OCSP_BASIC_REVOKED_INFO.ByReference.class);
            }

            public DUMMYUNIONNAME_union() {
                super();
            }

            public static class ByReference extends Crypt32.OCSP_BASIC_RESPONSE_ENTRY.DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue extends Crypt32.OCSP_BASIC_RESPONSE_ENTRY.DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("CertId", "dwCertStatus", "DUMMYUNIONNAME", "ThisUpdate", "NextUpdate", "cExtension", "rgExtension");
        }

        public static class ByReference extends Crypt32.OCSP_BASIC_RESPONSE_ENTRY
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_BASIC_RESPONSE_ENTRY
                implements Structure.ByValue {
        }

        ;
    }

    class OCSP_BASIC_RESPONSE_INFO extends Structure {
        public int dwVersion;
        public int dwResponderIdChoice;
        /**
         * The union holds a whole blob inline, 16 bytes on 64-bit, between dwResponderIdChoice and
         * ProducedAt.
         */
        public Crypt32.OCSP_BASIC_RESPONSE_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public Crypt32.FILETIME ProducedAt;
        public int cResponseEntry;
        /**
         * rgResponseEntry points at cResponseEntry consecutive entries. Expand it with
         * toArray(cResponseEntry), never past the count.
         */
        public Crypt32.OCSP_BASIC_RESPONSE_ENTRY.ByReference rgResponseEntry;
        public int cExtension;
        public Crypt32.CERT_EXTENSION.ByReference rgExtension;

        public OCSP_BASIC_RESPONSE_INFO(int dwVersion, int dwResponderIdChoice,
                                        Crypt32.OCSP_BASIC_RESPONSE_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME,
                                        Crypt32.FILETIME ProducedAt, int cResponseEntry,
                                        Crypt32.OCSP_BASIC_RESPONSE_ENTRY.ByReference rgResponseEntry,
                                        int cExtension, Crypt32.CERT_EXTENSION.ByReference rgExtension) {
            super();
            this.dwVersion = dwVersion;
            this.dwResponderIdChoice = dwResponderIdChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.ProducedAt = ProducedAt;
            this.cResponseEntry = cResponseEntry;
            this.rgResponseEntry = rgResponseEntry;
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }

        public OCSP_BASIC_RESPONSE_INFO() {
            super();
        }

        /**
         * On read, JNA fills a structure-typed union member only after it has been selected. After
         * a native fill, call setType with the member named by dwResponderIdChoice and then call
         * read().
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public Crypt32.CRYPT_INTEGER_BLOB ByNameResponderId;
            public Crypt32.CRYPT_INTEGER_BLOB ByKeyResponderId;

            public DUMMYUNIONNAME_union(Crypt32.CRYPT_INTEGER_BLOB value) {
                super();
                // setType with a class selects the first field of that type, here
                // ByNameResponderId. Both members get the same blob, so either name reads the same
                // value. The union is as large as one CRYPT_INTEGER_BLOB. This constructor does
                // not set dwResponderIdChoice, so the caller must keep that field in step with the
                // blob.
                this.ByNameResponderId = value;
                this.ByKeyResponderId = value;
                this.setType(Crypt32.CRYPT_INTEGER_BLOB.class);
            }

            public DUMMYUNIONNAME_union() {
                super();
            }

            public static class ByReference extends Crypt32.OCSP_BASIC_RESPONSE_INFO.DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue extends Crypt32.OCSP_BASIC_RESPONSE_INFO.DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwVersion",
                    "dwResponderIdChoice",
                    "DUMMYUNIONNAME",
                    "ProducedAt",
                    "cResponseEntry",
                    "rgResponseEntry",
                    "cExtension",
                    "rgExtension");
        }

        public static class ByReference extends Crypt32.OCSP_BASIC_RESPONSE_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.OCSP_BASIC_RESPONSE_INFO
                implements Structure.ByValue {
        }

        ;
    }

    class CRYPT_OID_FUNC_ENTRY extends Structure {
        /**
         * pvFuncAddr is a raw address that JNA never dereferences. The target must stay valid
         * while this entry is registered anywhere.
         */
        public Crypt32.LPCSTR pszOID;
        public Pointer pvFuncAddr;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("pszOID", "pvFuncAddr");
        }

        public CRYPT_OID_FUNC_ENTRY(Crypt32.LPCSTR pszOID, Pointer pvFuncAddr) {
            super();
            this.pszOID = pszOID;
            this.pvFuncAddr = pvFuncAddr;
        }

        public CRYPT_OID_FUNC_ENTRY() {
            super();
        }

        public static class ByReference extends Crypt32.CRYPT_OID_FUNC_ENTRY
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.CRYPT_OID_FUNC_ENTRY
                implements Structure.ByValue {
        }

        ;
    }

    class CRYPT_OID_INFO extends Structure {
        public int cbSize;
        public Crypt32.LPCSTR pszOID;
        public Crypt32.LPCWSTR pwszName;
        public int dwGroupId;
        /**
         * The union sits inline between dwGroupId and ExtraInfo and takes 4 bytes.
         */
        public Crypt32.CRYPT_OID_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public Crypt32.CRYPT_INTEGER_BLOB ExtraInfo;

        public CRYPT_OID_INFO(int cbSize, Crypt32.LPCSTR pszOID, Crypt32.LPCWSTR pwszName, int dwGroupId,
                              Crypt32.CRYPT_OID_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME, Crypt32.CRYPT_INTEGER_BLOB ExtraInfo) {
            super();
            this.cbSize = cbSize;
            this.pszOID = pszOID;
            this.pwszName = pwszName;
            this.dwGroupId = dwGroupId;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.ExtraInfo = ExtraInfo;
        }

        public CRYPT_OID_INFO() {
            super();
        }

        /**
         * Primitive union members are read back whatever member is selected, so all three names
         * show the same 4 bytes after a native fill.
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public int dwValue;
            public int Algid;
            public int dwLength;

            public DUMMYUNIONNAME_union(int value) {
                super();
                this.dwValue = value;
                this.Algid = value;
                this.dwLength = value;
                // Integer.TYPE selects dwValue, the first int field. All three members share the
                // same 4 bytes, so one value is stored under every name.
                this.setType(Integer.TYPE);
            }

            public DUMMYUNIONNAME_union() {
                super();
            }

            public static class ByReference extends Crypt32.CRYPT_OID_INFO.DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue extends Crypt32.CRYPT_OID_INFO.DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("cbSize", "pszOID", "pwszName", "dwGroupId", "DUMMYUNIONNAME", "ExtraInfo");
        }

        public static class ByReference extends Crypt32.CRYPT_OID_INFO
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.CRYPT_OID_INFO
                implements Structure.ByValue {
        }

        ;
    }


    class CERT_ISSUER_SERIAL_NUMBER extends Structure {
        public Crypt32.CRYPT_INTEGER_BLOB Issuer;
        public Crypt32.CRYPT_INTEGER_BLOB SerialNumber;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("Issuer", "SerialNumber");
        }

        public CERT_ISSUER_SERIAL_NUMBER(Crypt32.CRYPT_INTEGER_BLOB Issuer, Crypt32.CRYPT_INTEGER_BLOB SerialNumber) {
            super();
            this.Issuer = Issuer;
            this.SerialNumber = SerialNumber;
        }

        public CERT_ISSUER_SERIAL_NUMBER() {
            super();
        }

        public static class ByReference extends Crypt32.CERT_ISSUER_SERIAL_NUMBER
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.CERT_ISSUER_SERIAL_NUMBER
                implements Structure.ByValue {
        }

        ;
    }

    class CERT_ID extends Structure {
        public int dwIdChoice;
        /**
         * dwIdChoice tells native code which union member is meant. Neither union constructor sets
         * it, so the caller must make it match the member chosen with setType.
         */
        public Crypt32.CERT_ID.DUMMYUNIONNAME_union DUMMYUNIONNAME;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwIdChoice", "DUMMYUNIONNAME");
        }

        public CERT_ID(int dwIdChoice, Crypt32.CERT_ID.DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            super();
            this.dwIdChoice = dwIdChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }

        public CERT_ID() {
            super();
        }

        /**
         * A union is as large as its largest member. Here that is CERT_ISSUER_SERIAL_NUMBER, two
         * blobs, which is 32 bytes on 64-bit and 16 on 32-bit.
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public Crypt32.CERT_ISSUER_SERIAL_NUMBER IssuerSerialNumber;
            public Crypt32.CRYPT_INTEGER_BLOB KeyId;
            public Crypt32.CRYPT_INTEGER_BLOB HashId;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(Crypt32.CRYPT_INTEGER_BLOB value) {
                super();
                // Selecting by class picks KeyId, the first CRYPT_INTEGER_BLOB field. HashId gets
                // the same value, so either name reads it.
                this.KeyId = value;
                this.HashId = value;
                this.setType(Crypt32.CRYPT_INTEGER_BLOB.class);
            }

            public DUMMYUNIONNAME_union(Crypt32.CERT_ISSUER_SERIAL_NUMBER IssuerSerialNumber) {
                super();
                this.IssuerSerialNumber = IssuerSerialNumber;
                this.setType(Crypt32.CERT_ISSUER_SERIAL_NUMBER.class);
            }

            public static class ByReference extends Crypt32.CERT_ID.DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue extends Crypt32.CERT_ID.DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        public static class ByReference extends Crypt32.CERT_ID
                implements Structure.ByReference {
        }

        ;

        public static class ByValue extends Crypt32.CERT_ID
                implements Structure.ByValue {
        }

        ;
    }
}
