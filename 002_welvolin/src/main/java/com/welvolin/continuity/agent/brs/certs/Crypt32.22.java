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
 * JNA mappings of crypt32 structures, handles and callbacks.
 */
@SuppressWarnings("javadoc")
public interface Crypt32 extends StdCallLibrary
{

    /**
     * Length-prefixed buffer: cbData bytes start at pbData. cbData is a DWORD held in a signed
     * int, so sizes of 2^31 or more read as negative. For example, 0x80000000 reads as
     * -2147483648. When cbData is 0, pbData may be null and must not be dereferenced.
     */
    public static class CRYPT_INTEGER_BLOB extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int cbData;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbData;

        /**
         * JNA creates nested structure fields and Structure.toArray elements through this public
         * no-arg constructor, so it must stay public and take no arguments.
         */
        public CRYPT_INTEGER_BLOB()
        {
            super();
        }

        /**
         * JNA lays out native memory in the order of this list, not the order of the field
         * declarations. Each name must match a public field exactly, and changing the order moves
         * every later offset.
         */
        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "cbData", "pbData" });
        }

        /**
         * @param cbData <i>native declaration : DWORD</i><br>
         * @param pbData <i>native declaration : BYTE*</i>
         */
        public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData)
        {
            super();
            this.cbData = cbData;
            this.pbData = pbData;
        }

        /**
         * As a field or an argument, ByReference means a pointer to the structure and ByValue
         * means the bytes are copied inline. A plain Structure field is also embedded inline.
         */
        public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference
        {
        }

        public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue
        {
        }
    }

    /**
     * Parameters is embedded, not pointed to. This structure's size therefore includes a whole
     * CRYPT_INTEGER_BLOB after the pszObjId pointer.
     */
    public static class CRYPT_ALGORITHM_IDENTIFIER extends Structure
    {
        /**
         * <br>TYPE: LPSTR
         */
        public LPSTR pszObjId;
        /**
         * <br>TYPE: CRYPT_INTEGER_BLOB
         */
        public CRYPT_INTEGER_BLOB Parameters;

        public CRYPT_ALGORITHM_IDENTIFIER()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "pszObjId", "Parameters" });
        }

        /**
         * @param pszObjId <i>native declaration : LPSTR</i><br>
         * @param Parameters <i>native declaration : CRYPT_INTEGER_BLOB</i>
         */
        public CRYPT_ALGORITHM_IDENTIFIER(LPSTR pszObjId, CRYPT_INTEGER_BLOB Parameters)
        {
            super();
            this.pszObjId = pszObjId;
            this.Parameters = Parameters;
        }

        public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByReference
        {
        }

        public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByValue
        {
        }
    }

    /**
     * Both members are embedded inline, so the size here is the sum of both nested layouts plus
     * any alignment padding JNA inserts.
     */
    public static class CERT_PUBLIC_KEY_INFO extends Structure
    {
        /**
         * <br>TYPE: CRYPT_ALGORITHM_IDENTIFIER
         */
        public CRYPT_ALGORITHM_IDENTIFIER Algorithm;
        /**
         * <br>TYPE: CRYPT_BIT_BLOB
         */
        public CRYPT_BIT_BLOB PublicKey;

        public CERT_PUBLIC_KEY_INFO()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "Algorithm", "PublicKey" });
        }

        /**
         * @param Algorithm <i>native declaration : CRYPT_ALGORITHM_IDENTIFIER</i><br>
         * @param PublicKey <i>native declaration : CRYPT_BIT_BLOB</i>
         */
        public CERT_PUBLIC_KEY_INFO(CRYPT_ALGORITHM_IDENTIFIER Algorithm, CRYPT_BIT_BLOB PublicKey)
        {
            super();
            this.Algorithm = Algorithm;
            this.PublicKey = PublicKey;
        }

        public static class ByReference extends CERT_PUBLIC_KEY_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CERT_PUBLIC_KEY_INFO implements Structure.ByValue
        {
        }
    }

    /**
     * Holds a raw native address only. The no-arg form holds a null pointer. Neither constructor
     * takes ownership of the handle or releases it, so whoever obtained the handle must free it.
     */
    public static class BCRYPT_KEY_HANDLE extends PointerType
    {
        public BCRYPT_KEY_HANDLE(Pointer address)
        {
            super(address);
        }

        public BCRYPT_KEY_HANDLE()
        {
            super();
        }
    }

    /**
     * A pointer to a wide-character string, passed as a plain address. This wrapper reads no
     * characters and copies nothing.
     */
    public static class LPWSTR extends PointerType
    {
        public LPWSTR(Pointer address)
        {
            super(address);
        }

        public LPWSTR()
        {
            super();
        }
    }

    public static class NCRYPT_KEY_HANDLE extends PointerType
    {
        public NCRYPT_KEY_HANDLE(Pointer address)
        {
            super(address);
        }

        public NCRYPT_KEY_HANDLE()
        {
            super();
        }
    }

    public static class HCRYPTPROV extends PointerType
    {
        public HCRYPTPROV(Pointer address)
        {
            super(address);
        }

        public HCRYPTPROV()
        {
            super();
        }
    }

    /**
     * Native code keeps only the address of the callback's thunk. The Java object must stay
     * strongly reachable for as long as native code may call it, or garbage collection can
     * invalidate that address.
     */
    public static interface PFN_CMSG_ALLOC extends Callback
    {
        /**
         * @param cb <i>native declaration : _In_ ULONG cb</i>
         */
        Pointer apply(NativeLong cb);
    }

    /**
     * The declaration allows pv to be null, so an implementation must accept null without failing.
     */
    public static interface PFN_CMSG_FREE extends StdCallLibrary.StdCallCallback
    {
        /**
         * @param pv <i>native declaration : _Pre_maybenull_ _Post_invalid_ ::PVOID pv</i>
         */
        void apply(Pointer pv);
    }

    /**
     * cbSize is the leading size field of the Win32 convention. size() gives the byte count that
     * JNA computes for this layout.
     */
    public static class CMSG_KEY_AGREE_KEY_ENCRYPT_INFO extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int cbSize;
        /**
         * <br>TYPE: CRYPT_INTEGER_BLOB
         */
        public CRYPT_INTEGER_BLOB EncryptedKey;

        public CMSG_KEY_AGREE_KEY_ENCRYPT_INFO()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "cbSize", "EncryptedKey" });
        }

        /**
         * @param cbSize <i>native declaration : DWORD</i><br>
         * @param EncryptedKey <i>native declaration : CRYPT_INTEGER_BLOB</i>
         */
        public CMSG_KEY_AGREE_KEY_ENCRYPT_INFO(int cbSize, CRYPT_INTEGER_BLOB EncryptedKey)
        {
            super();
            this.cbSize = cbSize;
            this.EncryptedKey = EncryptedKey;
        }

        public static class ByReference extends CMSG_KEY_AGREE_KEY_ENCRYPT_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CMSG_KEY_AGREE_KEY_ENCRYPT_INFO implements Structure.ByValue
        {
        }
    }

    /**
     * dwOriginatorChoice tells the native side which union member is valid. The type chosen with
     * setType on DUMMYUNIONNAME must agree with it, or the native side reads bytes laid out for
     * the other member.
     */
    public static class CMSG_KEY_AGREE_ENCRYPT_INFO extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int cbSize;
        /**
         * <br>TYPE: DWORD
         */
        public int dwRecipientIndex;
        /**
         * <br>TYPE: CRYPT_ALGORITHM_IDENTIFIER
         */
        public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;
        /**
         * <br>TYPE: CRYPT_INTEGER_BLOB
         */
        public CRYPT_INTEGER_BLOB UserKeyingMaterial;
        /**
         * <br>TYPE: DWORD
         */
        public int dwOriginatorChoice;
        /**
         * <br>TYPE: DUMMYUNIONNAME
         * <br>The value of this field should ONLY be read right after getting it from the function call!
         * <br>Use setType to set the appropriate field before use!
         */
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;
        /**
         * <br>TYPE: DWORD
         */
        public int cKeyAgreeKeyEncryptInfo;
        /**
         * <br>TYPE: CMSG_KEY_AGREE_KEY_ENCRYPT_INFO*
         */
        public CMSG_KEY_AGREE_KEY_ENCRYPT_INFO.ByReference rgpKeyAgreeKeyEncryptInfo;
        /**
         * <br>TYPE: DWORD
         */
        public int dwFlags;
        /**
         * A JNA Union takes the size of its largest member. On write, JNA transfers only the
         * member chosen by setType. On read, structure members are filled only once setType has
         * named them, so a union built with the no-arg constructor has no active member.
         */
        public static class DUMMYUNIONNAME_union extends Union
        {
            /**
             * <br>TYPE: CERT_ID
             * <br>The value of this field should ONLY be read right after getting it from the function call!
             */
            public CERT_ID OriginatorCertId;
            /**
             * <br>TYPE: CERT_PUBLIC_KEY_INFO
             * <br>The value of this field should ONLY be read right after getting it from the function call!
             */
            public CERT_PUBLIC_KEY_INFO OriginatorPublicKeyInfo;

            public DUMMYUNIONNAME_union()
            {
                super();
            }

            /**
             * @param OriginatorCertId
             *            <i>native declaration : CERT_ID</i>
             */
            public DUMMYUNIONNAME_union(CERT_ID OriginatorCertId)
            {
                super();
                this.OriginatorCertId = OriginatorCertId;
                // Without setType, writing this union would not copy OriginatorCertId into native
                // memory.
                setType(CERT_ID.class);
            }

            /**
             * @param OriginatorPublicKeyInfo
             *            <i>native declaration : CERT_PUBLIC_KEY_INFO</i>
             */
            public DUMMYUNIONNAME_union(CERT_PUBLIC_KEY_INFO OriginatorPublicKeyInfo)
            {
                super();
                this.OriginatorPublicKeyInfo = OriginatorPublicKeyInfo;
                // Selects OriginatorPublicKeyInfo as the member that JNA writes.
                setType(CERT_PUBLIC_KEY_INFO.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference
            {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue
            {
            }
        }

        public CMSG_KEY_AGREE_ENCRYPT_INFO()
        {
            super();
        }

        /**
         * The union sits in the middle of the layout. Its size, which is the largest member's,
         * sets the offset of cKeyAgreeKeyEncryptInfo and of every field after it.
         */
        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "cbSize", "dwRecipientIndex", "KeyEncryptionAlgorithm", "UserKeyingMaterial",
                    "dwOriginatorChoice", "DUMMYUNIONNAME", "cKeyAgreeKeyEncryptInfo", "rgpKeyAgreeKeyEncryptInfo", "dwFlags" });
        }

        /**
         * @param cbSize <i>native declaration : DWORD</i><br>
         * @param dwRecipientIndex <i>native declaration : DWORD</i><br>
         * @param KeyEncryptionAlgorithm <i>native declaration : CRYPT_ALGORITHM_IDENTIFIER</i><br>
         * @param UserKeyingMaterial <i>native declaration : CRYPT_INTEGER_BLOB</i><br>
         * @param dwOriginatorChoice <i>native declaration : DWORD</i><br>
         * @param DUMMYUNIONNAME <i>native declaration : DUMMYUNIONNAME</i><br>
         * @param cKeyAgreeKeyEncryptInfo <i>native declaration : DWORD</i><br>
         * @param rgpKeyAgreeKeyEncryptInfo <i>native declaration : CMSG_KEY_AGREE_KEY_ENCRYPT_INFO*</i>
         * @param dwFlags <i>native declaration : DWORD</i><br>
         */
        public CMSG_KEY_AGREE_ENCRYPT_INFO(int cbSize, int dwRecipientIndex, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm,
                CRYPT_INTEGER_BLOB UserKeyingMaterial, int dwOriginatorChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME,
                int cKeyAgreeKeyEncryptInfo, CMSG_KEY_AGREE_KEY_ENCRYPT_INFO.ByReference rgpKeyAgreeKeyEncryptInfo, int dwFlags)
        {
            super();
            this.cbSize = cbSize;
            this.dwRecipientIndex = dwRecipientIndex;
            this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
            this.UserKeyingMaterial = UserKeyingMaterial;
            this.dwOriginatorChoice = dwOriginatorChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.cKeyAgreeKeyEncryptInfo = cKeyAgreeKeyEncryptInfo;
            this.rgpKeyAgreeKeyEncryptInfo = rgpKeyAgreeKeyEncryptInfo;
            this.dwFlags = dwFlags;
        }

        public static class ByReference extends CMSG_KEY_AGREE_ENCRYPT_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CMSG_KEY_AGREE_ENCRYPT_INFO implements Structure.ByValue
        {
        }
    }

    /**
     * The size goes in cbSize, a DWORD. KeyEncryptionAlgorithm and EncryptedKey are embedded
     * inline, not held by pointer.
     */
    public static class CMSG_MAIL_LIST_ENCRYPT_INFO extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int cbSize;
        /**
         * <br>TYPE: DWORD
         */
        public int dwRecipientIndex;
        /**
         * <br>TYPE: CRYPT_ALGORITHM_IDENTIFIER
         */
        public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;
        /**
         * <br>TYPE: CRYPT_INTEGER_BLOB
         */
        public CRYPT_INTEGER_BLOB EncryptedKey;
        /**
         * <br>TYPE: DWORD
         */
        public int dwFlags;

        public CMSG_MAIL_LIST_ENCRYPT_INFO()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "cbSize", "dwRecipientIndex", "KeyEncryptionAlgorithm", "EncryptedKey", "dwFlags" });
        }

        /**
         * @param cbSize <i>native declaration : DWORD</i><br>
         * @param dwRecipientIndex <i>native declaration : DWORD</i><br>
         * @param KeyEncryptionAlgorithm <i>native declaration : CRYPT_ALGORITHM_IDENTIFIER</i><br>
         * @param EncryptedKey <i>native declaration : CRYPT_INTEGER_BLOB</i><br>
         * @param dwFlags <i>native declaration : DWORD</i>
         */
        public CMSG_MAIL_LIST_ENCRYPT_INFO(int cbSize, int dwRecipientIndex, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm,
                CRYPT_INTEGER_BLOB EncryptedKey, int dwFlags)
        {
            super();
            this.cbSize = cbSize;
            this.dwRecipientIndex = dwRecipientIndex;
            this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
            this.EncryptedKey = EncryptedKey;
            this.dwFlags = dwFlags;
        }

        public static class ByReference extends CMSG_MAIL_LIST_ENCRYPT_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CMSG_MAIL_LIST_ENCRYPT_INFO implements Structure.ByValue
        {
        }
    }

    /**
     * This structure holds the pfnAlloc and pfnFree callback objects. Keep the structure, or the
     * callbacks themselves, reachable for as long as native code may call them.
     */
    public static class CMSG_CNG_CONTENT_DECRYPT_INFO extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int cbSize;
        /**
         * <br>TYPE: CRYPT_ALGORITHM_IDENTIFIER
         */
        public CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm;
        /**
         * <br>TYPE: PFN_CMSG_ALLOC
         */
        public PFN_CMSG_ALLOC pfnAlloc;
        /**
         * <br>TYPE: PFN_CMSG_FREE
         */
        public PFN_CMSG_FREE pfnFree;
        /**
         * <br>TYPE: NCRYPT_KEY_HANDLE
         */
        public NCRYPT_KEY_HANDLE hNCryptKey;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbContentEncryptKey;
        /**
         * <br>TYPE: DWORD
         */
        public int cbContentEncryptKey;
        /**
         * <br>TYPE: BCRYPT_KEY_HANDLE
         */
        public BCRYPT_KEY_HANDLE hCNGContentEncryptKey;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbCNGContentEncryptKeyObject;

        public CMSG_CNG_CONTENT_DECRYPT_INFO()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "cbSize", "ContentEncryptionAlgorithm", "pfnAlloc", "pfnFree", "hNCryptKey",
                    "pbContentEncryptKey", "cbContentEncryptKey", "hCNGContentEncryptKey", "pbCNGContentEncryptKeyObject" });
        }

        /**
         * @param cbSize <i>native declaration : DWORD</i><br>
         * @param ContentEncryptionAlgorithm <i>native declaration : CRYPT_ALGORITHM_IDENTIFIER</i><br>
         * @param pfnAlloc <i>native declaration : PFN_CMSG_ALLOC</i><br>
         * @param pfnFree <i>native declaration : PFN_CMSG_FREE</i><br>
         * @param hNCryptKey <i>native declaration : NCRYPT_KEY_HANDLE</i><br>
         * @param pbContentEncryptKey <i>native declaration : BYTE*</i><br>
         * @param cbContentEncryptKey <i>native declaration : DWORD</i><br>
         * @param hCNGContentEncryptKey <i>native declaration : BCRYPT_KEY_HANDLE</i><br>
         * @param pbCNGContentEncryptKeyObject <i>native declaration : BYTE*</i>
         */
        public CMSG_CNG_CONTENT_DECRYPT_INFO(int cbSize, CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm,
                PFN_CMSG_ALLOC pfnAlloc, PFN_CMSG_FREE pfnFree, NCRYPT_KEY_HANDLE hNCryptKey, Pointer pbContentEncryptKey,
                int cbContentEncryptKey, BCRYPT_KEY_HANDLE hCNGContentEncryptKey, Pointer pbCNGContentEncryptKeyObject)
        {
            super();
            this.cbSize = cbSize;
            this.ContentEncryptionAlgorithm = ContentEncryptionAlgorithm;
            this.pfnAlloc = pfnAlloc;
            this.pfnFree = pfnFree;
            this.hNCryptKey = hNCryptKey;
            this.pbContentEncryptKey = pbContentEncryptKey;
            this.cbContentEncryptKey = cbContentEncryptKey;
            this.hCNGContentEncryptKey = hCNGContentEncryptKey;
            this.pbCNGContentEncryptKeyObject = pbCNGContentEncryptKeyObject;
        }

        public static class ByReference extends CMSG_CNG_CONTENT_DECRYPT_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CMSG_CNG_CONTENT_DECRYPT_INFO implements Structure.ByValue
        {
        }
    }

    /**
     * pCertInfo is ByReference, so when JNA reads this structure it also reads the CERT_INFO at
     * that address. A null pointer leaves the field null. The encoded bytes at pbCertEncoded
     * belong to native memory, and getByteArray(0, cbCertEncoded) copies them out.
     */
    public static class CERT_CONTEXT extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int dwCertEncodingType;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbCertEncoded;
        /**
         * <br>TYPE: DWORD
         */
        public int cbCertEncoded;
        /**
         * <br>TYPE: CERT_INFO*
         */
        public CERT_INFO.ByReference pCertInfo;
        /**
         * <br>TYPE: HCERTSTORE
         */
        public Pointer hCertStore;

        public CERT_CONTEXT()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "dwCertEncodingType", "pbCertEncoded", "cbCertEncoded", "pCertInfo", "hCertStore" });
        }

        /**
         * @param dwCertEncodingType <i>native declaration : DWORD</i><br>
         * @param pbCertEncoded <i>native declaration : BYTE*</i><br>
         * @param cbCertEncoded <i>native declaration : DWORD</i><br>
         * @param pCertInfo <i>native declaration : CERT_INFO*</i><br>
         * @param hCertStore <i>native declaration : HCERTSTORE</i>
         */
        public CERT_CONTEXT(int dwCertEncodingType, Pointer pbCertEncoded, int cbCertEncoded, CERT_INFO.ByReference pCertInfo,
                Pointer hCertStore)
        {
            super();
            this.dwCertEncodingType = dwCertEncodingType;
            this.pbCertEncoded = pbCertEncoded;
            this.cbCertEncoded = cbCertEncoded;
            this.pCertInfo = pCertInfo;
            this.hCertStore = hCertStore;
        }

        public static class ByReference extends CERT_CONTEXT implements Structure.ByReference
        {
        }

        public static class ByValue extends CERT_CONTEXT implements Structure.ByValue
        {
        }
    }

    /**
     * The layout matches CERT_CONTEXT field for field, with CRL_INFO in place of CERT_INFO.
     * pCrlInfo is read automatically with the structure in the same way.
     */
    public static class CRL_CONTEXT extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int dwCertEncodingType;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbCrlEncoded;
        /**
         * <br>TYPE: DWORD
         */
        public int cbCrlEncoded;
        /**
         * <br>TYPE: CRL_INFO*
         */
        public CRL_INFO.ByReference pCrlInfo;
        /**
         * <br>TYPE: HCERTSTORE
         */
        public Pointer hCertStore;

        public CRL_CONTEXT()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "dwCertEncodingType", "pbCrlEncoded", "cbCrlEncoded", "pCrlInfo", "hCertStore" });
        }

        /**
         * @param dwCertEncodingType <i>native declaration : DWORD</i><br>
         * @param pbCrlEncoded <i>native declaration : BYTE*</i><br>
         * @param cbCrlEncoded <i>native declaration : DWORD</i><br>
         * @param pCrlInfo <i>native declaration : CRL_INFO*</i><br>
         * @param hCertStore <i>native declaration : HCERTSTORE</i>
         */
        public CRL_CONTEXT(int dwCertEncodingType, Pointer pbCrlEncoded, int cbCrlEncoded, CRL_INFO.ByReference pCrlInfo,
                Pointer hCertStore)
        {
            super();
            this.dwCertEncodingType = dwCertEncodingType;
            this.pbCrlEncoded = pbCrlEncoded;
            this.cbCrlEncoded = cbCrlEncoded;
            this.pCrlInfo = pCrlInfo;
            this.hCertStore = hCertStore;
        }

        public static class ByReference extends CRL_CONTEXT implements Structure.ByReference
        {
        }

        public static class ByValue extends CRL_CONTEXT implements Structure.ByValue
        {
        }
    }

    /**
     * dwMsgAndCertEncodingType is the first field, ahead of the encoded bytes and their length.
     * pbCtlContent and cbCtlContent describe a second buffer that is separate from pbCtlEncoded
     * and cbCtlEncoded.
     */
    public static class CTL_CONTEXT extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int dwMsgAndCertEncodingType;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbCtlEncoded;
        /**
         * <br>TYPE: DWORD
         */
        public int cbCtlEncoded;
        /**
         * <br>TYPE: CTL_INFO*
         */
        public CTL_INFO.ByReference pCtlInfo;
        /**
         * <br>TYPE: HCERTSTORE
         */
        public Pointer hCertStore;
        /**
         * <br>TYPE: HCRYPTMSG
         */
        public Pointer hCryptMsg;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbCtlContent;
        /**
         * <br>TYPE: DWORD
         */
        public int cbCtlContent;

        public CTL_CONTEXT()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "dwMsgAndCertEncodingType", "pbCtlEncoded", "cbCtlEncoded", "pCtlInfo", "hCertStore",
                    "hCryptMsg", "pbCtlContent", "cbCtlContent" });
        }

        /**
         * @param dwMsgAndCertEncodingType <i>native declaration : DWORD</i><br>
         * @param pbCtlEncoded <i>native declaration : BYTE*</i><br>
         * @param cbCtlEncoded <i>native declaration : DWORD</i><br>
         * @param pCtlInfo <i>native declaration : CTL_INFO*</i><br>
         * @param hCertStore <i>native declaration : HCERTSTORE</i><br>
         * @param hCryptMsg <i>native declaration : HCRYPTMSG</i><br>
         * @param pbCtlContent <i>native declaration : BYTE*</i><br>
         * @param cbCtlContent <i>native declaration : DWORD</i>
         */
        public CTL_CONTEXT(int dwMsgAndCertEncodingType, Pointer pbCtlEncoded, int cbCtlEncoded, CTL_INFO.ByReference pCtlInfo,
                Pointer hCertStore, Pointer hCryptMsg, Pointer pbCtlContent, int cbCtlContent)
        {
            super();
            this.dwMsgAndCertEncodingType = dwMsgAndCertEncodingType;
            this.pbCtlEncoded = pbCtlEncoded;
            this.cbCtlEncoded = cbCtlEncoded;
            this.pCtlInfo = pCtlInfo;
            this.hCertStore = hCertStore;
            this.hCryptMsg = hCryptMsg;
            this.pbCtlContent = pbCtlContent;
            this.cbCtlContent = cbCtlContent;
        }

        public static class ByReference extends CTL_CONTEXT implements Structure.ByReference
        {
        }

        public static class ByValue extends CTL_CONTEXT implements Structure.ByValue
        {
        }
    }

    /**
     * pbData and cbData describe one buffer. cbData is a DWORD in a signed int, so values of 2^31
     * or more read as negative.
     */
    public static class CRYPT_KEY_PROV_PARAM extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int dwParam;
        /**
         * <br>TYPE: BYTE*
         */
        public Pointer pbData;
        /**
         * <br>TYPE: DWORD
         */
        public int cbData;
        /**
         * <br>TYPE: DWORD
         */
        public int dwFlags;

        public CRYPT_KEY_PROV_PARAM()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "dwParam", "pbData", "cbData", "dwFlags" });
        }

        /**
         * @param dwParam <i>native declaration : DWORD</i><br>
         * @param pbData <i>native declaration : BYTE*</i><br>
         * @param cbData <i>native declaration : DWORD</i><br>
         * @param dwFlags <i>native declaration : DWORD</i>
         */
        public CRYPT_KEY_PROV_PARAM(int dwParam, Pointer pbData, int cbData, int dwFlags)
        {
            super();
            this.dwParam = dwParam;
            this.pbData = pbData;
            this.cbData = cbData;
            this.dwFlags = dwFlags;
        }

        public static class ByReference extends CRYPT_KEY_PROV_PARAM implements Structure.ByReference
        {
        }

        public static class ByValue extends CRYPT_KEY_PROV_PARAM implements Structure.ByValue
        {
        }
    }

    /**
     * cProvParam counts the entries at rgProvParam. The ByReference field maps only the first
     * entry, so the remaining ones are reached with rgProvParam.toArray(cProvParam). When
     * cProvParam is 0, rgProvParam may be null.
     */
    public static class CRYPT_KEY_PROV_INFO extends Structure
    {
        /**
         * <br>TYPE: LPWSTR
         */
        public LPWSTR pwszContainerName;
        /**
         * <br>TYPE: LPWSTR
         */
        public LPWSTR pwszProvName;
        /**
         * <br>TYPE: DWORD
         */
        public int dwProvType;
        /**
         * <br>TYPE: DWORD
         */
        public int dwFlags;
        /**
         * <br>TYPE: DWORD
         */
        public int cProvParam;
        /**
         * <br>TYPE: CRYPT_KEY_PROV_PARAM*
         */
        public CRYPT_KEY_PROV_PARAM.ByReference rgProvParam;
        /**
         * <br>TYPE: DWORD
         */
        public int dwKeySpec;

        public CRYPT_KEY_PROV_INFO()
        {
            super();
        }

        /**
         * Maps this layout onto existing native memory and allocates nothing. The fields keep
         * their Java defaults until read() is called. That memory must stay valid while this
         * object is in use, because it is not freed or owned here.
         */
        public CRYPT_KEY_PROV_INFO(Pointer p)
        {
            super(p);
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "pwszContainerName", "pwszProvName", "dwProvType", "dwFlags", "cProvParam",
                    "rgProvParam", "dwKeySpec" });
        }

        /**
         * @param pwszContainerName <i>native declaration : LPWSTR</i><br>
         * @param pwszProvName <i>native declaration : LPWSTR</i><br>
         * @param dwProvType <i>native declaration : DWORD</i><br>
         * @param dwFlags <i>native declaration : DWORD</i><br>
         * @param cProvParam <i>native declaration : DWORD</i><br>
         * @param rgProvParam <i>native declaration : CRYPT_KEY_PROV_PARAM*</i><br>
         * @param dwKeySpec <i>native declaration : DWORD</i>
         */
        public CRYPT_KEY_PROV_INFO(LPWSTR pwszContainerName, LPWSTR pwszProvName, int dwProvType, int dwFlags, int cProvParam,
                CRYPT_KEY_PROV_PARAM.ByReference rgProvParam, int dwKeySpec)
        {
            super();
            this.pwszContainerName = pwszContainerName;
            this.pwszProvName = pwszProvName;
            this.dwProvType = dwProvType;
            this.dwFlags = dwFlags;
            this.cProvParam = cProvParam;
            this.rgProvParam = rgProvParam;
            this.dwKeySpec = dwKeySpec;
        }

        public static class ByReference extends CRYPT_KEY_PROV_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CRYPT_KEY_PROV_INFO implements Structure.ByValue
        {
        }
    }

    /**
     * The union holds either an HCRYPTPROV or an NCRYPT_KEY_HANDLE. Both are pointer-sized, so the
     * union takes one pointer slot between cbSize and dwKeySpec.
     */
    public static class CERT_KEY_CONTEXT extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int cbSize;
        /**
         * <br>TYPE: DUMMYUNIONNAME
         * <br>The value of this field should ONLY be read right after getting it from the function call!
         * <br>Use setType to set the appropriate field before use!
         */
        public DUMMYUNIONNAME_union DUMMYUNIONNAME;
        /**
         * <br>TYPE: DWORD
         */
        public int dwKeySpec;

        /**
         * Both members are PointerType handles in the same slot, so reading one as the other
         * yields the same address under a different handle type. setType decides which of them JNA
         * writes.
         */
        public static class DUMMYUNIONNAME_union extends Union
        {
            /**
             * <br>TYPE: HCRYPTPROV
             * <br>The value of this field should ONLY be read right after getting it from the function call!
             */
            public HCRYPTPROV hCryptProv;
            /**
             * <br>TYPE: NCRYPT_KEY_HANDLE
             * <br>The value of this field should ONLY be read right after getting it from the function call!
             */
            public NCRYPT_KEY_HANDLE hNCryptKey;

            public DUMMYUNIONNAME_union()
            {
                super();
            }

            /**
             * @param hCryptProv
             *            <i>native declaration : HCRYPTPROV</i>
             */
            public DUMMYUNIONNAME_union(HCRYPTPROV hCryptProv)
            {
                super();
                this.hCryptProv = hCryptProv;
                // Without setType, writing this union would leave the slot unwritten.
                setType(HCRYPTPROV.class);
            }

            /**
             * @param hNCryptKey
             *            <i>native declaration : NCRYPT_KEY_HANDLE</i>
             */
            public DUMMYUNIONNAME_union(NCRYPT_KEY_HANDLE hNCryptKey)
            {
                super();
                this.hNCryptKey = hNCryptKey;
                // Selects hNCryptKey as the member that JNA writes.
                setType(NCRYPT_KEY_HANDLE.class);
            }

            public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference
            {
            }

            public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue
            {
            }
        }

        public CERT_KEY_CONTEXT()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "cbSize", "DUMMYUNIONNAME", "dwKeySpec" });
        }

        /**
         * @param cbSize <i>native declaration : DWORD</i><br>
         * @param DUMMYUNIONNAME <i>native declaration : DUMMYUNIONNAME</i><br>
         * @param dwKeySpec <i>native declaration : DWORD</i>
         */
        public CERT_KEY_CONTEXT(int cbSize, DUMMYUNIONNAME_union DUMMYUNIONNAME, int dwKeySpec)
        {
            super();
            this.cbSize = cbSize;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.dwKeySpec = dwKeySpec;
        }

        public static class ByReference extends CERT_KEY_CONTEXT implements Structure.ByReference
        {
        }

        public static class ByValue extends CERT_KEY_CONTEXT implements Structure.ByValue
        {
        }
    }

    /**
     * The value is ((long) HighPart << 32) | (LowPart & 0xFFFFFFFFL). For example, LowPart -1
     * (0xFFFFFFFF) with HighPart 1 gives 0x1FFFFFFFF. NativeLong matches C long, which is 32 bits
     * on Windows, so the total is 8 bytes.
     */
    public static class ROOT_INFO_LUID extends Structure
    {
        /**
         * <br>TYPE: DWORD
         */
        public int LowPart;
        /**
         * <br>TYPE: LONG
         */
        public NativeLong HighPart;

        public ROOT_INFO_LUID()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "LowPart", "HighPart" });
        }

        /**
         * @param LowPart <i>native declaration : DWORD</i><br>
         * @param HighPart <i>native declaration : LONG</i>
         */
        public ROOT_INFO_LUID(int LowPart, NativeLong HighPart)
        {
            super();
            this.LowPart = LowPart;
            this.HighPart = HighPart;
        }

        public static class ByReference extends ROOT_INFO_LUID implements Structure.ByReference
        {
        }

        public static class ByValue extends ROOT_INFO_LUID implements Structure.ByValue
        {
        }
    }

    /**
     * JNA sizes an inline array from the array the field holds. The initializer therefore fixes
     * rgbCardID at exactly 16 bytes inside the layout, and luid follows at offset 16 plus any
     * alignment padding.
     */
    public static class CRYPT_SMART_CARD_ROOT_INFO extends Structure
    {
        /**
         * <br>TYPE: BYTE[16]
         */
        public byte[] rgbCardID = new byte[16];
        /**
         * <br>TYPE: ROOT_INFO_LUID
         */
        public ROOT_INFO_LUID luid;

        public CRYPT_SMART_CARD_ROOT_INFO()
        {
            super();
        }

        protected List getFieldOrder()
        {
            return Arrays.asList(new String[] { "rgbCardID", "luid" });
        }

        /**
         * @param rgbCardID <i>native declaration : BYTE[16]</i><br>
         * @param luid <i>native declaration : ROOT_INFO_LUID</i>
         */
        public CRYPT_SMART_CARD_ROOT_INFO(byte rgbCardID[], ROOT_INFO_LUID luid)
        {
            super();
            // Any array length other than 16 would change the layout JNA computes, so it is
            // rejected. A 15-byte array throws IllegalArgumentException, and a null array throws
            // NullPointerException when its length is read.
            if ((rgbCardID.length != this.rgbCardID.length)) throw new IllegalArgumentException("Wrong array size !");
            // The caller's array is stored without copying, so later changes to it show up in this
            // structure's next write.
            this.rgbCardID = rgbCardID;
            this.luid = luid;
        }

        public static class ByReference extends CRYPT_SMART_CARD_ROOT_INFO implements Structure.ByReference
        {
        }

        public static class ByValue extends CRYPT_SMART_CARD_ROOT_INFO implements Structure.ByValue
        {
        }
    }
    
}
