package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.Callback;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.Union;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

/**
 * StdCallLibrary selects the stdcall calling convention, which only differs from the default on
 * 32-bit Windows.
 */
public interface Crypt32 extends StdCallLibrary {

    /**
     * JNA keeps the native stub for a callback only while the Java object stays reachable. A
     * callback stored in a structure field must stay referenced for as long as native code may
     * call it.
     */
    interface PFN_CMSG_ALLOC extends Callback { Pointer apply(NativeLong size);}
    /**
     * StdCallCallback makes the native stub use the stdcall convention, the same one this
     * library's entry points use.
     */
    interface PFN_CMSG_FREE extends StdCallCallback {void apply(Pointer pv);}

    /**
     * A typed handle the size of a pointer, so structures that hold it get the right layout in
     * both 32-bit and 64-bit processes. The no-argument constructor leaves the handle null; JNA
     * uses it when it builds a value from native memory.
     */
    class HCRYPTKEY extends PointerType {
        public HCRYPTKEY(Pointer address) {
            super(address);
        }

        public HCRYPTKEY() {
        }
    }

    /**
     * Native layout follows getFieldOrder, not the order the fields are declared in. This
     * structure is laid out as cbSize, dwSignerIndex, then the blob embedded inline. On 64-bit
     * that is 4 + 4 + 16 = 24 bytes with no padding.
     */
    class CMSG_CTRL_ADD_SIGNER_UNAUTH_ATTR_PARA extends Structure {
        /**
         * Size of the structure.
         */
        public int cbSize;
        /**
         * Added to the signer's unauthenticated attributes.
         */
        public CRYPT_INTEGER_BLOB blob;
        /**
         * Index of the signer to which the unauthenticated attribute is added.
         */
        public int dwSignerIndex;

        /**
         * JNA needs a public no-argument constructor to create instances, for example for
         * ByReference fields read back from native memory.
         */
        public CMSG_CTRL_ADD_SIGNER_UNAUTH_ATTR_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            // Changing this list changes the bytes native code reads, so it must match the native
            // definition. The blob is a plain Structure field, so it is copied inline rather than
            // passed as a pointer.
            return Arrays.asList("cbSize", "dwSignerIndex", "blob");
        }

        /**
         * @param cbSize Size of the structure.
         * @param dwSignerIndex Index of the signer to which the unauthenticated attribute is added.
         * @param blob Added to the signer's unauthenticated attributes.
         */
        public CMSG_CTRL_ADD_SIGNER_UNAUTH_ATTR_PARA(int cbSize, int dwSignerIndex, CRYPT_INTEGER_BLOB blob) {
            // cbSize is stored exactly as given and is not computed here. Pass size() of this
            // structure so native code sees the size it expects.
            super();
            this.cbSize = cbSize;
            this.dwSignerIndex = dwSignerIndex;
            this.blob = blob;
        }

        /**
         * ByReference makes a field or argument of this type a pointer to the structure. ByValue
         * embeds or passes the contents directly.
         */
        public static class ByReference extends CMSG_CTRL_ADD_SIGNER_UNAUTH_ATTR_PARA implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CTRL_ADD_SIGNER_UNAUTH_ATTR_PARA implements Structure.ByValue {
        }
    }

    class CMSG_CTRL_DEL_SIGNER_UNAUTH_ATTR_PARA extends Structure {
        /**
         * Size of the structure.
         */
        public int cbSize;
        /**
         * Index of the signer, for which to delete the unauthenticated attribute.
         */
        public int dwSignerIndex;
        /**
         * Zero-based index of the unauthenticated attribute to delete.
         */
        public int dwUnauthAttrIndex;

        public CMSG_CTRL_DEL_SIGNER_UNAUTH_ATTR_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            // All three fields are 4-byte ints, so this structure is 12 bytes with no padding on
            // any platform.
            return Arrays.asList("cbSize", "dwSignerIndex", "dwUnauthAttrIndex");
        }

        /**
         * @param cbSize Size of the structure.
         * @param dwSignerIndex Index of the signer, for which to delete the unauthenticated attribute.
         * @param dwUnauthAttrIndex Zero-based index of the unauthenticated attribute to delete.
         */
        public CMSG_CTRL_DEL_SIGNER_UNAUTH_ATTR_PARA(int cbSize, int dwSignerIndex, int dwUnauthAttrIndex) {
            super();
            this.cbSize = cbSize;
            this.dwSignerIndex = dwSignerIndex;
            this.dwUnauthAttrIndex = dwUnauthAttrIndex;
        }

        public static class ByReference extends CMSG_CTRL_DEL_SIGNER_UNAUTH_ATTR_PARA implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CTRL_DEL_SIGNER_UNAUTH_ATTR_PARA implements Structure.ByValue {
        }
    }

    /**
     * Same pattern as HCRYPTKEY: a pointer-sized handle plus the no-argument constructor JNA
     * needs.
     */
    class HCRYPTPROV extends PointerType {
        public HCRYPTPROV(Pointer address) {
            super(address);
        }

        public HCRYPTPROV() {
        }
    }

    class HCRYPTPROV_LEGACY extends PointerType {
        public HCRYPTPROV_LEGACY(Pointer address) {
            super(address);
        }

        public HCRYPTPROV_LEGACY() {
        }
    }

    class NCRYPT_KEY_HANDLE extends PointerType {
        public NCRYPT_KEY_HANDLE(Pointer address) {
            super(address);
        }

        public NCRYPT_KEY_HANDLE() {
        }
    }

    class CMSG_CTRL_VERIFY_SIGNATURE_EX_PARA extends Structure {
        /**
         * Size of this data structure.
         */
        public int cbSize;
        /**
         * Handle to the cryptographic provider to be used.
         */
        public HCRYPTPROV_LEGACY hCryptProv;
        /**
         * Index of the signer that is to be matched against the signer ID pointed to by pvSigner.
         */
        public int dwSignerIndex;
        /**
         * dwSignerType tells native code how to read pvSigner. The two must agree.
         */
        public int dwSignerType;
        /**
         * Kept as a raw Pointer because its target type depends on dwSignerType. The memory it
         * points to must stay allocated for the whole call.
         */
        public Pointer pvSigner; // PCERT_ID or PCERT_CONTEXT

        public CMSG_CTRL_VERIFY_SIGNATURE_EX_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            // On 64-bit, the handle forces 8-byte alignment: cbSize 4, padding 4, hCryptProv 8,
            // two ints 8, pvSigner 8, giving 32 bytes. On 32-bit it is 20.
            return Arrays.asList("cbSize", "hCryptProv", "dwSignerIndex", "dwSignerType", "pvSigner");
        }

        public CMSG_CTRL_VERIFY_SIGNATURE_EX_PARA(int cbSize, HCRYPTPROV_LEGACY hCryptProv, int dwSignerIndex, int dwSignerType, Pointer pvSigner) {
            super();
            this.cbSize = cbSize;
            this.hCryptProv = hCryptProv;
            this.dwSignerIndex = dwSignerIndex;
            this.dwSignerType = dwSignerType;
            this.pvSigner = pvSigner;
        }

        public static class ByReference extends CMSG_CTRL_VERIFY_SIGNATURE_EX_PARA implements Structure.ByReference {

        }

        public static class ByValue extends CMSG_CTRL_VERIFY_SIGNATURE_EX_PARA implements Structure.ByValue {

        }

    }

    class BCRYPT_KEY_HANDLE extends PointerType {
        public BCRYPT_KEY_HANDLE(Pointer address) {
            super(address);
        }

        public BCRYPT_KEY_HANDLE() {
        }
    }

    /**
     * Specifies a blob of binary data.
     */
    class CRYPT_INTEGER_BLOB extends Structure {

        public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue {

        }

        /**
         * Number of bytes in the data.
         */
        public int cbData;

        /**
         * Pointer to the data to be encoded.
         */
        public Pointer pbData;

        public CRYPT_INTEGER_BLOB() {
            super();
        }

        protected List<String> getFieldOrder() {
            // On 64-bit the layout is a 4-byte count, 4 bytes of padding and an 8-byte pointer,
            // giving 16 bytes. On 32-bit it is 8.
            return Arrays.asList("cbData", "pbData");
        }

        /**
         * @param cbData  Number of bytes in the data.
         * @param pbData Pointer to the data to be encoded.
         */
        public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData) {
            // The structure stores only the address. The memory behind pbData must stay allocated
            // until native code is done with it, and cbData must not exceed its length.
            super();
            this.cbData = cbData;
            this.pbData = pbData;
        }
    }

    class CRYPT_BIT_BLOB extends Structure {

        public static class ByReference extends CRYPT_BIT_BLOB implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_BIT_BLOB implements Structure.ByValue {

        }

        /**
         * Number of bytes in the data.
         */
        public int cbData;

        /**
         * Pointer to the data to be encoded.
         */
        public Pointer pbData;

        /**
         * Number of unused bits in the final byte of the **pbData** array.
         */
        public int cUnusedBits;

        /**
         * cUnusedBits runs from 0 to 7. For example, cbData 2 with cUnusedBits 3 leaves 16 - 3 =
         * 13 significant bits.
         */
        public CRYPT_BIT_BLOB() {
            super();
        }

        protected List<String> getFieldOrder() {
            // On 64-bit: 4-byte count, 4 padding, 8-byte pointer, 4-byte bit count, 4 padding,
            // giving 24 bytes.
            return Arrays.asList("cbData", "pbData", "cUnusedBits");
        }

        /**
         * @param cbData  Number of bytes in the data.
         * @param pbData Pointer to the data to be encoded.
         * @param cUnusedBits Number of unused bits in the final byte of the **pbData** array.
         */
        public CRYPT_BIT_BLOB(int cbData, Pointer pbData, int cUnusedBits) {
            super();
            this.cbData = cbData;
            this.pbData = pbData;
            this.cUnusedBits = cUnusedBits;
        }
    }

    /**
     * Contains an object identifier (OID) and the encoded parameters of the algorithm.
     */
    class CRYPT_ALGORITHM_IDENTIFIER extends Structure {

        public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByReference {

        }

        public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByValue {

        }

        public LPSTR pszObjId;
        /**
         * OID parameters; these are specific to the OID.
         */
        public CRYPT_INTEGER_BLOB Parameters;

        public CRYPT_ALGORITHM_IDENTIFIER() {
            super();
        }

        protected List<String> getFieldOrder() {
            // Parameters is embedded inline after the OID pointer. It adds its full 8 or 16 bytes
            // here, not a pointer, for 12 bytes in all on 32-bit and 24 on 64-bit.
            return Arrays.asList("pszObjId", "Parameters");
        }

        /**
         * @param pszObjId Pointer to a null-terminated string that contains the
         *                 ANSI object identifier (OID) of the algorithm.
         * @param Parameters OID parameters; these are specific to the OID.
         */
        public CRYPT_ALGORITHM_IDENTIFIER(LPSTR pszObjId, CRYPT_INTEGER_BLOB Parameters) {
            super();
            this.pszObjId = pszObjId;
            this.Parameters = Parameters;
        }

    }

    class CMSG_CMS_RECIPIENT_INFO extends Structure {

        public static class ByReference extends CMSG_CMS_RECIPIENT_INFO implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CMS_RECIPIENT_INFO implements Structure.ByValue {
        }

        /**
         * The type of recipient information held in the union.
         */
        public int dwRecipientChoice;
        /**
         * Which union member is valid depends on dwRecipientChoice. Set the union's active type to
         * the member that value names, or native code reads a slot JNA never filled.
         */
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;

        public CMSG_CMS_RECIPIENT_INFO() {
            super();
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("dwRecipientChoice", "DUMMYUNIONNAME");
        }

        public CMSG_CMS_RECIPIENT_INFO(int dwRecipientChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            super();
            this.dwRecipientChoice = dwRecipientChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }

        /**
         * Union of the recipient information structures
         */
        public static class DUMMYUNIONNAME_union extends Union {
            /**
             * Every member is a ByReference structure, so each is one pointer and the whole union
             * is pointer-sized.
             */
            public CMSG_KEY_TRANS_RECIPIENT_INFO.ByReference pKeyTrans;
            public CMSG_KEY_AGREE_RECIPIENT_INFO.ByReference pKeyAgree;
            public CMSG_MAIL_LIST_RECIPIENT_INFO.ByReference pMailList;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(CMSG_KEY_AGREE_RECIPIENT_INFO.ByReference pKeyAgree) {
                super();
                this.pKeyAgree = pKeyAgree;
                // setType marks the active member, and JNA writes only that member to native
                // memory. A union built with the no-argument constructor needs setType before it
                // is written.
                setType(CMSG_KEY_AGREE_RECIPIENT_INFO.ByReference.class);
            }

            public DUMMYUNIONNAME_union(CMSG_KEY_TRANS_RECIPIENT_INFO.ByReference pKeyTrans) {
                super();
                this.pKeyTrans = pKeyTrans;
                setType(CMSG_KEY_TRANS_RECIPIENT_INFO.ByReference.class);
            }

            public DUMMYUNIONNAME_union(CMSG_MAIL_LIST_RECIPIENT_INFO.ByReference pMailList) {
                super();
                this.pMailList = pMailList;
                setType(CMSG_MAIL_LIST_RECIPIENT_INFO.ByReference.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
            }
        }
    }

    class CMSG_CTRL_DECRYPT_PARA extends Structure {

        public static class ByReference extends CMSG_CTRL_DECRYPT_PARA implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CTRL_DECRYPT_PARA implements Structure.ByValue {
        }

        /**
         * Size of this data structure.
         */
        public int cbSize;
        /**
         * Holds either a legacy provider handle or a CNG key handle. Both are pointer-sized, so
         * the layout is the same whichever member is active.
         */
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public int dwKeySpec;
        public int dwRecipientIndex;

        public CMSG_CTRL_DECRYPT_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            // On 64-bit: cbSize 4, padding 4, union 8, two ints 8, giving 24 bytes. On 32-bit it
            // is 16.
            return Arrays.asList("cbSize", "DUMMYUNIONNAME", "dwKeySpec", "dwRecipientIndex");
        }

        public CMSG_CTRL_DECRYPT_PARA(int cbSize, DUMMYUNIONNAME_union DUMMYUNIONNAME, int dwKeySpec,
                                      int dwRecipientIndex) {
            super();
            this.cbSize = cbSize;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.dwKeySpec = dwKeySpec;
            this.dwRecipientIndex = dwRecipientIndex;
        }

        /**
         * Union of the provider handle and the CNG key handle
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public HCRYPTPROV hCryptProv;
            public NCRYPT_KEY_HANDLE hNCryptKey;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(HCRYPTPROV hCryptProv) {
                super();
                this.hCryptProv = hCryptProv;
                setType(HCRYPTPROV.class);
            }

            public DUMMYUNIONNAME_union(NCRYPT_KEY_HANDLE hNCryptKey) {
                super();
                this.hNCryptKey = hNCryptKey;
                setType(NCRYPT_KEY_HANDLE.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
            }
        }
    }

    class CMSG_CTRL_KEY_TRANS_DECRYPT_PARA extends Structure {

        public static class ByReference extends CMSG_CTRL_KEY_TRANS_DECRYPT_PARA implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CTRL_KEY_TRANS_DECRYPT_PARA implements Structure.ByValue {
        }

        /**
         * Size of this data structure.
         */
        public int cbSize;
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public int dwKeySpec;
        /**
         * A pointer to the recipient info, not an embedded copy. The structure it points to must
         * outlive the call.
         */
        public CMSG_KEY_TRANS_RECIPIENT_INFO.ByReference pKeyTrans;
        public int dwRecipientIndex;

        public CMSG_CTRL_KEY_TRANS_DECRYPT_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("cbSize", "DUMMYUNIONNAME", "dwKeySpec", "pKeyTrans", "dwRecipientIndex");
        }

        public CMSG_CTRL_KEY_TRANS_DECRYPT_PARA(int cbSize, DUMMYUNIONNAME_union DUMMYUNIONNAME, int dwKeySpec,
                                                CMSG_KEY_TRANS_RECIPIENT_INFO.ByReference pKeyTrans, int dwRecipientIndex) {
            super();
            this.cbSize = cbSize;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.dwKeySpec = dwKeySpec;
            this.pKeyTrans = pKeyTrans;
            this.dwRecipientIndex = dwRecipientIndex;
        }

        /**
         * Union of the provider handle and the CNG key handle
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public HCRYPTPROV hCryptProv;
            public NCRYPT_KEY_HANDLE hNCryptKey;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(HCRYPTPROV hCryptProv) {
                super();
                this.hCryptProv = hCryptProv;
                setType(HCRYPTPROV.class);
            }

            public DUMMYUNIONNAME_union(NCRYPT_KEY_HANDLE hNCryptKey) {
                super();
                this.hNCryptKey = hNCryptKey;
                setType(NCRYPT_KEY_HANDLE.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
            }
        }
    }

    class CMSG_CTRL_KEY_AGREE_DECRYPT_PARA extends Structure {

        public static class ByReference extends CMSG_CTRL_KEY_AGREE_DECRYPT_PARA implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CTRL_KEY_AGREE_DECRYPT_PARA implements Structure.ByValue {
        }

        /**
         * Size of this data structure.
         */
        public int cbSize;
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public int dwKeySpec;
        public CMSG_KEY_AGREE_RECIPIENT_INFO.ByReference pKeyAgree;
        public int dwRecipientIndex;
        public int dwRecipientEncryptedKeyIndex;
        /**
         * Embedded inline, unlike pKeyAgree, which is a pointer.
         */
        public CRYPT_BIT_BLOB OriginatorPublicKey;

        public CMSG_CTRL_KEY_AGREE_DECRYPT_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("cbSize", "DUMMYUNIONNAME", "dwKeySpec", "pKeyAgree", "dwRecipientIndex",
                    "dwRecipientEncryptedKeyIndex", "OriginatorPublicKey");
        }

        public CMSG_CTRL_KEY_AGREE_DECRYPT_PARA(int cbSize, DUMMYUNIONNAME_union DUMMYUNIONNAME, int dwKeySpec,
                                                CMSG_KEY_AGREE_RECIPIENT_INFO.ByReference pKeyAgree, int dwRecipientIndex,
                                                int dwRecipientEncryptedKeyIndex, CRYPT_BIT_BLOB OriginatorPublicKey) {
            super();
            this.cbSize = cbSize;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.dwKeySpec = dwKeySpec;
            this.pKeyAgree = pKeyAgree;
            this.dwRecipientIndex = dwRecipientIndex;
            this.dwRecipientEncryptedKeyIndex = dwRecipientEncryptedKeyIndex;
            this.OriginatorPublicKey = OriginatorPublicKey;
        }

        /**
         * Union of the provider handle and the CNG key handle
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public HCRYPTPROV hCryptProv;
            public NCRYPT_KEY_HANDLE hNCryptKey;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(HCRYPTPROV hCryptProv) {
                super();
                this.hCryptProv = hCryptProv;
                setType(HCRYPTPROV.class);
            }

            public DUMMYUNIONNAME_union(NCRYPT_KEY_HANDLE hNCryptKey) {
                super();
                this.hNCryptKey = hNCryptKey;
                setType(NCRYPT_KEY_HANDLE.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
            }
        }
    }

    class CMSG_CTRL_MAIL_LIST_DECRYPT_PARA extends Structure {

        public static class ByReference extends CMSG_CTRL_MAIL_LIST_DECRYPT_PARA implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_CTRL_MAIL_LIST_DECRYPT_PARA implements Structure.ByValue {
        }

        /**
         * Size of this data structure.
         */
        public int cbSize;
        public HCRYPTPROV hCryptProv;
        public CMSG_MAIL_LIST_RECIPIENT_INFO.ByReference pMailList;
        public int dwRecipientIndex;
        /**
         * dwKeyChoice tells native code which union member below is set. Keep it consistent with
         * the union's active type.
         */
        public int dwKeyChoice;
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;

        public CMSG_CTRL_MAIL_LIST_DECRYPT_PARA() {
            super();
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("cbSize", "hCryptProv", "pMailList", "dwRecipientIndex", "dwKeyChoice",
                    "DUMMYUNIONNAME");
        }

        public CMSG_CTRL_MAIL_LIST_DECRYPT_PARA(int cbSize, HCRYPTPROV hCryptProv,
                                                CMSG_MAIL_LIST_RECIPIENT_INFO.ByReference pMailList, int dwRecipientIndex,
                                                int dwKeyChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            super();
            this.cbSize = cbSize;
            this.hCryptProv = hCryptProv;
            this.pMailList = pMailList;
            this.dwRecipientIndex = dwRecipientIndex;
            this.dwKeyChoice = dwKeyChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }

        /**
         * Union of the key encryption key handle and its pointer form
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public HCRYPTKEY hKeyEncryptionKey;
            /**
             * Both members are pointer-sized and share one slot. Only the one chosen by setType is
             * written.
             */
            public Pointer pvKeyEncryptionKey;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(HCRYPTKEY hKeyEncryptionKey) {
                super();
                this.hKeyEncryptionKey = hKeyEncryptionKey;
                setType(HCRYPTKEY.class);
            }

            public DUMMYUNIONNAME_union(Pointer pvKeyEncryptionKey) {
                super();
                this.pvKeyEncryptionKey = pvKeyEncryptionKey;
                // Selects pvKeyEncryptionKey as the active member. The HCRYPTKEY constructor
                // selects the other one.
                setType(Pointer.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
            }
        }
    }

    /**
     * No constructor is declared, so ints start at 0 and references at null. cbSize and the
     * union's active type must be set before the structure is written.
     */
    class CMSG_CONTENT_ENCRYPT_INFO extends Structure {
        public static class ByReference extends CMSG_CONTENT_ENCRYPT_INFO implements Structure.ByReference {            }

        public static class ByValue extends CMSG_CONTENT_ENCRYPT_INFO implements Structure.ByValue {            }

        /**
         * Size of this data structure.
         */
        public int cbSize;
        /**
         * The cryptographic service provider (CSP) used to generate the encryption key.
         */
        public HCRYPTPROV_LEGACY hCryptProv;
        public CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm;
        /**
         * Pointer to an implementation-specific data structure that contains information required by the encryption algorithm used.
         */
        public Pointer pvEncryptionAuxInfo;
        public int cRecipients;
        public CMSG_RECIPIENT_ENCODE_INFO.ByReference rgCmsRecipients;
        public PFN_CMSG_ALLOC pfnAlloc;
        public PFN_CMSG_FREE pfnFree;
        public int dwEncryptFlags;
        /**
         * Set with the constructor that matches the key kind, so setType selects the member native
         * code reads.
         */
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;
        public int dwFlags;
        /**
         * JNA maps a Java boolean field to a 4-byte native int by default, matching a Windows
         * BOOL. true is written as 1.
         */
        public boolean fCNG;
        public Pointer pbCNGContentEncryptKeyObject;
        public Pointer pbContentEncryptKey;
        public int cbContentEncryptKey;

        protected List<String> getFieldOrder() {
            // This order is the native layout. The union sits between dwEncryptFlags and dwFlags,
            // and the raw key pointer and its byte count come last.
            return Arrays.asList("cbSize", "hCryptProv", "ContentEncryptionAlgorithm", "pvEncryptionAuxInfo", "cRecipients", "rgCmsRecipients", "pfnAlloc", "pfnFree", "dwEncryptFlags"
                    , "DUMMYUNIONNAME", "dwFlags", "fCNG", "pbCNGContentEncryptKeyObject", "pbContentEncryptKey", "cbContentEncryptKey");
        }

        /**
         * Represents the union of ContentEncryptKey
         */
        public static class DUMMYUNIONNAME_union extends Union {
            public HCRYPTKEY hContentEncryptKey;
            public BCRYPT_KEY_HANDLE hCNGContentEncryptKey;

            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(HCRYPTKEY hContentEncryptKey) {
                super();
                this.hContentEncryptKey = hContentEncryptKey;
                setType(HCRYPTKEY.class);
            }

            public DUMMYUNIONNAME_union(BCRYPT_KEY_HANDLE hCNGContentEncryptKey) {
                super();
                this.hCNGContentEncryptKey = hCNGContentEncryptKey;
                setType(BCRYPT_KEY_HANDLE.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
            }
        }


    }

    class CMSG_KEY_TRANS_ENCRYPT_INFO extends Structure {

        public static class ByReference extends CMSG_KEY_TRANS_ENCRYPT_INFO implements Structure.ByReference {
        }

        public static class ByValue extends CMSG_KEY_TRANS_ENCRYPT_INFO implements Structure.ByValue {
        }

        /**
         * Size of this data structure.
         */
        public int cbSize;
        public int dwRecipientIndex;
        public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;
        /**
         * Embedded inline, so its count and pointer are part of this structure's own bytes.
         */
        public CRYPT_INTEGER_BLOB EncryptedKey;
        public int dwFlags;

        public CMSG_KEY_TRANS_ENCRYPT_INFO() {
            super();
        }

        protected List<String> getFieldOrder() {
            // On 64-bit: two ints 8, algorithm identifier 24, blob 16, dwFlags 4 plus 4 padding,
            // giving 56 bytes. On 32-bit it is 32.
            return Arrays.asList("cbSize", "dwRecipientIndex", "KeyEncryptionAlgorithm", "EncryptedKey", "dwFlags");
        }

        public CMSG_KEY_TRANS_ENCRYPT_INFO(int cbSize, int dwRecipientIndex,
                                           CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm,
                                           CRYPT_INTEGER_BLOB EncryptedKey, int dwFlags) {
            super();
            this.cbSize = cbSize;
            this.dwRecipientIndex = dwRecipientIndex;
            this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
            this.EncryptedKey = EncryptedKey;
            this.dwFlags = dwFlags;
        }
    }
}
