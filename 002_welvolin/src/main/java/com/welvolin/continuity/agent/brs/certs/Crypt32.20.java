package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.Union;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

/**
 * JNA structure, pointer and callback types for certificate, algorithm and CMS message encoding.
 */
public interface Crypt32 extends StdCallLibrary {
  /**
   * The <b>CRYPT_INTEGER_BLOB </b>structure contains a pointer to an integer BLOB.
   */
  class CRYPT_INTEGER_BLOB extends Structure {
    public CRYPT_INTEGER_BLOB() {
    }

    @Override
    protected List getFieldOrder() {
      // The strings must equal the public field names and follow the native declaration order. JNA
      // lays the fields out from this list using platform alignment, so a rename or reorder here
      // shifts every later offset. An int followed by a pointer takes 16 bytes on 64-bit (4 + 4
      // padding + 8) and 8 bytes on 32-bit.
      return Arrays.asList(new String[]{"cbData", "pbData"});
    }

    /**
     * @param cbData The number of bytes in the integer BLOB data
     * @param pbData A pointer to the integer BLOB. This pointer can be NULL.
     */
    public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData) {
      // Native code reads exactly cbData bytes starting at pbData, so pbData must reference at
      // least that many bytes. A null pbData goes with a cbData of 0.
      this.cbData = cbData;
      this.pbData = pbData;
    }

    /**
     * As a field or argument, this variant is carried as a single pointer to the structure rather
     * than its bytes.
     */
    public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference {
    }

    /**
     * As an argument or return value, this variant is copied in full, all of its bytes at once.
     */
    public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue {
    }

    /**
     * The number of bytes in the integer BLOB data
     */
    public int cbData;
    /**
     * A pointer to the integer BLOB. This pointer can be NULL.
     */
    public Pointer pbData;
  }

  /**
   * The <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure specifies an algorithm and any additional information.
   */
  class CRYPT_ALGORITHM_IDENTIFIER extends Structure {
    public CRYPT_ALGORITHM_IDENTIFIER() {
    }

    @Override
    protected List getFieldOrder() {
      // Parameters is a plain Structure field, so it sits inline after the pointer rather than
      // behind one. On 64-bit that gives 8 + 16 = 24 bytes, and on 32-bit 4 + 8 = 12 bytes.
      return Arrays.asList(new String[]{"pszObjId", "Parameters"});
    }

    /**
     * @param pszObjId A pointer to a null-terminated string that contains the object identifier (OID) of the algorithm.
     * @param Parameters A <b>CRYPT_INTEGER_BLOB</b> structure that contains additional algorithm-specific parameter information.
     */
    public CRYPT_ALGORITHM_IDENTIFIER(LPSTR pszObjId, CRYPT_INTEGER_BLOB Parameters) {
      this.pszObjId = pszObjId;
      this.Parameters = Parameters;
    }

    public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER
      implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER
      implements Structure.ByValue {
    }

    /**
     * A pointer to a null-terminated string that contains the object identifier (OID) of the algorithm.
     */
    public LPSTR pszObjId;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains additional algorithm-specific parameter information.
     */
    public CRYPT_INTEGER_BLOB Parameters;
  }

  /**
   * The <b>CRYPT_ATTRIBUTE_TYPE_VALUE</b> structure associates
   * an attribute value with an object identifier (OID). An attribute has an object identifier, such as "1.2.3"
   * and an ASN encoded value.
   */
  class CRYPT_ATTRIBUTE_TYPE_VALUE extends Structure {
    public CRYPT_ATTRIBUTE_TYPE_VALUE() {
    }

    @Override
    protected List getFieldOrder() {
      // This has the same layout as CRYPT_ALGORITHM_IDENTIFIER: a string pointer followed by an
      // inline blob.
      return Arrays.asList(new String[]{"pszObjId", "Value"});
    }

    /**
     * @param pszObjId A pointer to a null-terminated string that contains the object identifier
     * @param Value   A blob that contains the ASN-encoded attribute value.
     */
    public CRYPT_ATTRIBUTE_TYPE_VALUE(LPSTR pszObjId, CRYPT_INTEGER_BLOB Value) {
      this.pszObjId = pszObjId;
      this.Value = Value;
    }

    public static class ByReference extends CRYPT_ATTRIBUTE_TYPE_VALUE
      implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_ATTRIBUTE_TYPE_VALUE
      implements Structure.ByValue {
    }

    /**
     * A pointer to a null-terminated string that contains the object identifier
     */
    public LPSTR pszObjId;
    /**
     * A blob that contains the ASN-encoded attribute value.
     */
    public CRYPT_INTEGER_BLOB Value;
  }

  /**
   * The <b>CRYPT_ATTRIBUTES</b> structure specifies a collection of attributes.
   */
  class CRYPT_ATTRIBUTES extends Structure {
    public CRYPT_ATTRIBUTES() {
    }

    @Override
    protected List getFieldOrder() {
      // rgAttr is a ByReference field, so the native structure holds one pointer here. JNA reads
      // only the element it points at; further elements come from rgAttr.toArray(cAttr), which
      // also produces the contiguous memory native code expects when writing.
      return Arrays.asList(new String[]{"cAttr", "rgAttr"});
    }

    /**
     * @param cAttr  The number of attributes in the collection.
     * @param rgAttr A pointer to the first element in an array of <b>CRYPT_ATTRIBUTE</b> structures.
     */
    public CRYPT_ATTRIBUTES(int cAttr, CRYPT_ATTRIBUTE.ByReference rgAttr) {
      // Native code walks cAttr elements from rgAttr, so cAttr must not exceed the number of
      // contiguous elements behind that pointer.
      this.cAttr = cAttr;
      this.rgAttr = rgAttr;
    }

    public static class ByReference extends CRYPT_ATTRIBUTES
      implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_ATTRIBUTES
      implements Structure.ByValue {
    }

    /**
     * The number of attributes in the collection.
     */
    public int cAttr;
    /**
     * A pointer to the first element in an array of <b>CRYPT_ATTRIBUTE</b> structures.
     */
    public CRYPT_ATTRIBUTE.ByReference rgAttr;
  }

  /**
   * The <b>CERT_PUBLIC_KEY_INFO</b> structure specifies a public key and the
   * identifier of the public key's cryptographic algorithm.
   */
  class CERT_PUBLIC_KEY_INFO extends Structure {
    public CERT_PUBLIC_KEY_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // Both members are embedded inline. PublicKey therefore starts right after the 24 bytes
      // (64-bit) or 12 bytes (32-bit) of Algorithm.
      return Arrays.asList(new String[]{"Algorithm", "PublicKey"});
    }

    /**
     * @param Algorithm The algorithm that is used with this key.
     * @param PublicKey A <b>CRYPT_BIT_BLOB</b> that contains the encoded public key.
     */
    public CERT_PUBLIC_KEY_INFO(CRYPT_ALGORITHM_IDENTIFIER Algorithm, CRYPT_BIT_BLOB PublicKey) {
      this.Algorithm = Algorithm;
      this.PublicKey = PublicKey;
    }

    public static class ByReference extends CERT_PUBLIC_KEY_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CERT_PUBLIC_KEY_INFO
      implements Structure.ByValue {
    }

    /**
     * The algorithm that is used with this key.
     */
    public CRYPT_ALGORITHM_IDENTIFIER Algorithm;
    /**
     * A <b>CRYPT_BIT_BLOB</b> that contains the encoded public key.
     */
    public CRYPT_BIT_BLOB PublicKey;
  }

  /**
   * Time value mapped as a pointer type.
   */
  class FILETIME extends PointerType {
    /**
     * As a PointerType, this occupies one pointer-sized slot inside a Structure and is read and
     * written as an address.
     */
    public FILETIME(Pointer address) {
      super(address);
    }

    /**
     * This leaves the address null.
     */
    public FILETIME() {
      super();
    }
  }

  /**
   * Handle to a legacy cryptographic service provider.
   */
  class HCRYPTPROV_LEGACY extends PointerType {
    /**
     * The handle travels as a pointer-sized value. In CMSG_HASHED_ENCODE_INFO it sits at offset 8
     * on 64-bit, after the 4-byte cbSize and its padding.
     */
    public HCRYPTPROV_LEGACY(Pointer address) {
      super(address);
    }

    /**
     * This gives a null handle.
     */
    public HCRYPTPROV_LEGACY() {
    }
  }

  /**
   * The <b>CMSG_STREAM_OUTPUT</b> callback function processes encoded
   * streamed message content. This function is specified in the <b>CMSG_STREAM_INFO</b> structure.
   */
  interface PFN_CMSG_STREAM_OUTPUT extends StdCallLibrary.StdCallCallback {
    /**
     * @param pbData  A pointer to a buffer that contains the encoded message content.
     * @param pvArg   An application-defined value that was passed as the pvArg member of the <b>CMSG_STREAM_INFO</b> structure.
     * @param cbData  The number of encoded bytes in the buffer indicated by the pbData pointer.
     * @param fFinal  <b>TRUE</b> if this callback function contains the last part of the streamed output; otherwise, this is <b>FALSE</b>.
     * @return If the function succeeds, the function returns nonzero (TRUE). If the function failed (for example, the stream output failed), the function returns zero (FALSE).To get extended error information, the callback function should call GetLastError.
     */
    boolean apply(Pointer pbData, Pointer pvArg, int cbData, boolean fFinal);
  }

  /**
   * The <b>CMSG_RC4_AUX_INFO</b> structure contains auxiliary information for RC4 encryption.
   */
  class CMSG_RC4_AUX_INFO extends Structure {
    public CMSG_RC4_AUX_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // Two ints make 8 bytes on every platform, so the matching cbSize is 8.
      return Arrays.asList(new String[]{"cbSize", "dwBitLen"});
    }

    /**
     * @param cbSize    The number of bytes in this structure.
     * @param dwBitLen The bit length of the RC4 key.
     */
    public CMSG_RC4_AUX_INFO(int cbSize, int dwBitLen) {
      // cbSize is stored as passed and is never derived from the layout. A value such as size()
      // has to be supplied by the caller.
      this.cbSize = cbSize;
      this.dwBitLen = dwBitLen;
    }

    public static class ByReference extends CMSG_RC4_AUX_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_RC4_AUX_INFO
      implements Structure.ByValue {
    }

    /**
     * The number of bytes in this structure.
     */
    public int cbSize;
    /**
     * The bit length of the RC4 key.
     */
    public int dwBitLen;
  }

  /**
   * Contains information that is used to create a combined signed and encrypted CMS message.
   */
  class CMSG_SIGNED_AND_ENVELOPED_ENCODE_INFO extends Structure {
    public CMSG_SIGNED_AND_ENVELOPED_ENCODE_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // SignedInfo and EnvelopedInfo are embedded inline, so this structure's size, and the cbSize
      // describing it, include both of them in full.
      return Arrays.asList(new String[]{"cbSize", "SignedInfo", "EnvelopedInfo"});
    }

    /**
     * @param cbSize        The size, in bytes, of this structure.
     * @param SignedInfo    A <b>CMSG_SIGNED_ENCODE_INFO</b> structure that contains information that is specific to a signed CMS message.
     * @param EnvelopedInfo A <b>CMSG_ENVELOPED_ENCODE_INFO</b> structure that contains information that is specific to an envelope CMS message.
     */
    public CMSG_SIGNED_AND_ENVELOPED_ENCODE_INFO(int cbSize, CMSG_SIGNED_ENCODE_INFO SignedInfo, CMSG_ENVELOPED_ENCODE_INFO EnvelopedInfo) {
      // cbSize is taken as given. It must describe the whole structure, including both embedded
      // members.
      this.cbSize = cbSize;
      this.SignedInfo = SignedInfo;
      this.EnvelopedInfo = EnvelopedInfo;
    }

    public static class ByReference extends CMSG_SIGNED_AND_ENVELOPED_ENCODE_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_SIGNED_AND_ENVELOPED_ENCODE_INFO
      implements Structure.ByValue {
    }

    /**
     * The size, in bytes, of this structure.
     */
    public int cbSize;
    /**
     * A <b>CMSG_SIGNED_ENCODE_INFO</b> structure that contains information that is specific to a signed CMS message.
     */
    public CMSG_SIGNED_ENCODE_INFO SignedInfo;
    /**
     * A <b>CMSG_ENVELOPED_ENCODE_INFO</b> structure that contains information that is specific to an envelope CMS message.
     */
    public CMSG_ENVELOPED_ENCODE_INFO EnvelopedInfo;
  }

  /**
   * The <b>CMSG_HASHED_ENCODE_INFO</b> structure provides additional information for the computation of a hash.
   */
  class CMSG_HASHED_ENCODE_INFO extends Structure {
    public CMSG_HASHED_ENCODE_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // On 64-bit the offsets are cbSize 0, hCryptProv 8, HashAlgorithm 16 and pvHashAuxInfo 40,
      // for a total of 48 bytes. On 32-bit the total is 4 + 4 + 12 + 4 = 24 bytes.
      return Arrays.asList(new String[]{"cbSize", "hCryptProv", "HashAlgorithm", "pvHashAuxInfo"});
    }

    /**
     * @param cbSize          The number of bytes in this structure.
     * @param hCryptProv      A handle of the cryptographic provider.
     * @param HashAlgorithm   A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the hashing algorithm to use.
     * @param pvHashAuxInfo   Not used. Set to <b>NULL</b>.
     */
    public CMSG_HASHED_ENCODE_INFO(int cbSize, HCRYPTPROV_LEGACY hCryptProv, CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, Pointer pvHashAuxInfo) {
      this.cbSize = cbSize;
      this.hCryptProv = hCryptProv;
      this.HashAlgorithm = HashAlgorithm;
      this.pvHashAuxInfo = pvHashAuxInfo;
    }

    public static class ByReference extends CMSG_HASHED_ENCODE_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_HASHED_ENCODE_INFO
      implements Structure.ByValue {
    }

    /**
     * The number of bytes in this structure.
     */
    public int cbSize;
    /**
     * A handle of the cryptographic provider.
     */
    public HCRYPTPROV_LEGACY hCryptProv;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the hashing algorithm to use.
     */
    public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
    /**
     * Not used. Set to <b>NULL</b>.
     */
    public Pointer pvHashAuxInfo;
  }

  /**
   * Contains information that is used to create an encrypted CMS message.
   */
  class CMSG_ENCRYPTED_ENCODE_INFO extends Structure {
    public CMSG_ENCRYPTED_ENCODE_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // On 64-bit this is 4 + 4 padding + 24 + 8 = 40 bytes, and on 32-bit 4 + 12 + 4 = 20 bytes.
      return Arrays.asList(new String[]{"cbSize", "ContentEncryptionAlgorithm", "pvEncryptionAuxInfo"});
    }

    /**
     * @param cbSize                  The number of bytes in this structure.
     * @param ContentEncryptionAlgorithm   A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the encryption algorithm used to encrypt the message.
     * @param pvEncryptionAuxInfo     An optional auxiliary structure. If not <b>NULL</b>, a pointer to a <b>CMSG_RC4_AUX_INFO</b> structure.
     */
    public CMSG_ENCRYPTED_ENCODE_INFO(int cbSize, CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm, Pointer pvEncryptionAuxInfo) {
      // pvEncryptionAuxInfo is a raw Pointer. To point at a CMSG_RC4_AUX_INFO, write that
      // structure and pass its getPointer(). Keep the aux structure reachable while native code
      // uses it, because JNA releases structure memory once the Java object is collected.
      this.cbSize = cbSize;
      this.ContentEncryptionAlgorithm = ContentEncryptionAlgorithm;
      this.pvEncryptionAuxInfo = pvEncryptionAuxInfo;
    }

    public static class ByReference extends CMSG_ENCRYPTED_ENCODE_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_ENCRYPTED_ENCODE_INFO
      implements Structure.ByValue {
    }

    /**
     * The number of bytes in this structure.
     */
    public int cbSize;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the encryption algorithm used to encrypt the message.
     */
    public CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm;
    /**
     * An optional auxiliary structure. If not <b>NULL</b>, a pointer to a <b>CMSG_RC4_AUX_INFO</b> structure.
     */
    public Pointer pvEncryptionAuxInfo;
  }

  /**
   * The <b>CMSG_STREAM_INFO</b> structure contains information that
   * is used to stream the encoded contents of a message.
   */
  class CMSG_STREAM_INFO extends Structure {
    public CMSG_STREAM_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // pfnStreamOutput is written as a native function pointer to a JNA-generated stub.
      return Arrays.asList(new String[]{"cbContent", "pfnStreamOutput", "pvArg"});
    }

    /**
     * @param cbContent      The size, in bytes, of the content to encode in the message.
     * @param pfnStreamOutput A pointer to a <b>CMSG_STREAM_OUTPUT</b> callback function that streams the encoded message content.
     * @param pvArg          An application-defined value that is passed into the callback function.
     */
    public CMSG_STREAM_INFO(int cbContent, Crypt32.PFN_CMSG_STREAM_OUTPUT pfnStreamOutput, Pointer pvArg) {
      // The callback object must stay strongly reachable for as long as native code may invoke it.
      // Otherwise the stub can be freed underneath the caller. This structure keeps it reachable
      // only while the structure itself is reachable.
      this.cbContent = cbContent;
      this.pfnStreamOutput = pfnStreamOutput;
      this.pvArg = pvArg;
    }

    public static class ByReference extends CMSG_STREAM_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_STREAM_INFO
      implements Structure.ByValue {
    }

    /**
     * The size, in bytes, of the content to encode in the message.
     */
    public int cbContent;
    /**
     * A pointer to a <b>CMSG_STREAM_OUTPUT</b> callback function that streams the encoded message content.
     */
    public Crypt32.PFN_CMSG_STREAM_OUTPUT pfnStreamOutput;
    /**
     * An application-defined value that is passed into the callback function.
     */
    public Pointer pvArg;
  }

  /**
   * The <b>CMSG_SIGNER_INFO</b> structure contains a signing payload.
   */
  class CMSG_SIGNER_INFO extends Structure {
    public CMSG_SIGNER_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // Every member here is inline, so the order fixes the offsets. AuthAttrs and UnauthAttrs
      // each embed a count and a pointer rather than the attributes themselves.
      return Arrays.asList(new String[]{"dwVersion", "Issuer", "SerialNumber", "HashAlgorithm", "HashEncryptionAlgorithm", "EncryptedHash", "AuthAttrs", "UnauthAttrs"});
    }

    /**
     * @param dwVersion               The version of this structure.
     * @param Issuer                  A blob that contains the issuer of the certificate that is to sign the data.
     * @param SerialNumber            The serial number of the certificate that is to be used to sign the data.
     * @param HashAlgorithm           The algorithm that is used to hash the data.
     * @param HashEncryptionAlgorithm The algorithm that is used to hash and encrypt the data.
     * @param EncryptedHash           A <b>CRYPT_INTEGER_BLOB</b> structure that contains the hash for the signature. This is really the signature value. It is called <b>EncryptedHash</b> to conform to the CMS specification.
     * @param AuthAttrs               An optional set of authenticated attributes that are associated with the signature. If not empty, these attributes are signed, along with the content that is being signed.
     * @param UnauthAttrs             An optional set of unauthenticated attributes that are associated with the signature. If not empty, any attributes in this set do not need to be signed.
     */
    public CMSG_SIGNER_INFO(int dwVersion, CRYPT_INTEGER_BLOB Issuer, CRYPT_INTEGER_BLOB SerialNumber, CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, CRYPT_ALGORITHM_IDENTIFIER HashEncryptionAlgorithm, CRYPT_INTEGER_BLOB EncryptedHash, CRYPT_ATTRIBUTES AuthAttrs, CRYPT_ATTRIBUTES UnauthAttrs) {
      this.dwVersion = dwVersion;
      this.Issuer = Issuer;
      this.SerialNumber = SerialNumber;
      this.HashAlgorithm = HashAlgorithm;
      this.HashEncryptionAlgorithm = HashEncryptionAlgorithm;
      this.EncryptedHash = EncryptedHash;
      this.AuthAttrs = AuthAttrs;
      this.UnauthAttrs = UnauthAttrs;
    }

    public static class ByReference extends CMSG_SIGNER_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_SIGNER_INFO
      implements Structure.ByValue {
    }

    /**
     * The version of this structure.
     */
    public int dwVersion;
    /**
     * A blob that contains the issuer of the certificate that is to sign the data.
     */
    public CRYPT_INTEGER_BLOB Issuer;
    /**
     * The serial number of the certificate that is to be used to sign the data.
     */
    public CRYPT_INTEGER_BLOB SerialNumber;
    /**
     * The algorithm that is used to hash the data.
     */
    public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
    /**
     * The algorithm that is used to hash and encrypt the data.
     */
    public CRYPT_ALGORITHM_IDENTIFIER HashEncryptionAlgorithm;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the hash for the signature. This is really the signature value. It is called <b>EncryptedHash</b> to conform to the CMS specification.
     */
    public CRYPT_INTEGER_BLOB EncryptedHash;
    /**
     * An optional set of authenticated attributes that are associated with the signature. If not empty, these attributes are signed, along with the content that is being signed.
     */
    public CRYPT_ATTRIBUTES AuthAttrs;
    /**
     * An optional set of unauthenticated attributes that are associated with the signature. If not empty, any attributes in this set do not need to be signed.
     */
    public CRYPT_ATTRIBUTES UnauthAttrs;
  }

  /**
   * The <b>CMSG_CMS_SIGNER_INFO</b> structure holds a CMS signing payload.
   */
  class CMSG_CMS_SIGNER_INFO extends Structure {
    public CMSG_CMS_SIGNER_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // Compared with CMSG_SIGNER_INFO, SignerId takes the place of Issuer and SerialNumber.
      // Reading native data into the wrong one of the two classes misplaces every later field.
      return Arrays.asList(new String[]{"dwVersion", "SignerId", "HashAlgorithm", "HashEncryptionAlgorithm", "EncryptedHash", "AuthAttrs", "UnauthAttrs"});
    }

    /**
     * @param dwVersion               The version of this structure.
     * @param SignerId                A <b>CERT_ID</b> structure that specifies the subject of the certificate that is to sign the data.
     * @param HashAlgorithm           A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicate the hashing algorithm to be used.
     * @param HashEncryptionAlgorithm A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicate the hashing and encrypting algorithm to be used.
     * @param EncryptedHash           A <b>CRYPT_INTEGER_BLOB</b> structure that contains the hash for the signature. This is really the signature value. It is called <b>EncryptedHash</b> to conform to the CMS specification.
     * @param AuthAttrs               A <b>CRYPT_ATTRIBUTES</b> structure that contains an optional set of authenticated attributes which are associated with the signature. If not empty, these attributes are signed, along with the content that is being signed.
     * @param UnauthAttrs             A <b>CRYPT_ATTRIBUTES</b> structure that contains an optional set of unauthenticated attributes that are associated with the signature. If not empty, any attributes in this set do not need to be signed.
     */
    public CMSG_CMS_SIGNER_INFO(int dwVersion, CERT_ID SignerId, CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, CRYPT_ALGORITHM_IDENTIFIER HashEncryptionAlgorithm, CRYPT_INTEGER_BLOB EncryptedHash, CRYPT_ATTRIBUTES AuthAttrs, CRYPT_ATTRIBUTES UnauthAttrs) {
      this.dwVersion = dwVersion;
      this.SignerId = SignerId;
      this.HashAlgorithm = HashAlgorithm;
      this.HashEncryptionAlgorithm = HashEncryptionAlgorithm;
      this.EncryptedHash = EncryptedHash;
      this.AuthAttrs = AuthAttrs;
      this.UnauthAttrs = UnauthAttrs;
    }

    public static class ByReference extends CMSG_CMS_SIGNER_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_CMS_SIGNER_INFO
      implements Structure.ByValue {
    }

    /**
     * The version of this structure.
     */
    public int dwVersion;
    /**
     * A <b>CERT_ID</b> structure that specifies the subject of the certificate that is to sign the data.
     */
    public CERT_ID SignerId;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicate the hashing algorithm to be used.
     */
    public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicate the hashing and encrypting algorithm to be used.
     */
    public CRYPT_ALGORITHM_IDENTIFIER HashEncryptionAlgorithm;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the hash for the signature. This is really the signature value. It is called <b>EncryptedHash</b> to conform to the CMS specification.
     */
    public CRYPT_INTEGER_BLOB EncryptedHash;
    /**
     * A <b>CRYPT_ATTRIBUTES</b> structure that contains an optional set of authenticated attributes which are associated with the signature. If not empty, these attributes are signed, along with the content that is being signed.
     */
    public CRYPT_ATTRIBUTES AuthAttrs;
    /**
     * A <b>CRYPT_ATTRIBUTES</b> structure that contains an optional set of unauthenticated attributes that are associated with the signature. If not empty, any attributes in this set do not need to be signed.
     */
    public CRYPT_ATTRIBUTES UnauthAttrs;
  }

  /**
   * The <b>CMSG_KEY_TRANS_RECIPIENT_INFO</b> structure holds the encrypted contents of an encryption key and information about the recipient for whom the key is encrypted.
   */
  class CMSG_KEY_TRANS_RECIPIENT_INFO extends Structure {
    public CMSG_KEY_TRANS_RECIPIENT_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // RecipientId and KeyEncryptionAlgorithm are embedded inline, so EncryptedKey's offset
      // depends on both of their sizes.
      return Arrays.asList(new String[]{"dwVersion", "RecipientId", "KeyEncryptionAlgorithm", "EncryptedKey"});
    }

    /**
     * @param dwVersion              The version of this structure.
     * @param RecipientId            A <b>CERT_ID</b> structure that identifies the recipient's certificate.
     * @param KeyEncryptionAlgorithm A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the encryption algorithm that was used to encrypt the key.
     * @param EncryptedKey           A <b>CRYPT_INTEGER_BLOB</b> structure that contains the key's encrypted contents.
     */
    public CMSG_KEY_TRANS_RECIPIENT_INFO(int dwVersion, CERT_ID RecipientId, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm, CRYPT_INTEGER_BLOB EncryptedKey) {
      this.dwVersion = dwVersion;
      this.RecipientId = RecipientId;
      this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
      this.EncryptedKey = EncryptedKey;
    }

    public static class ByReference extends CMSG_KEY_TRANS_RECIPIENT_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_KEY_TRANS_RECIPIENT_INFO
      implements Structure.ByValue {
    }

    /**
     * The version of this structure.
     */
    public int dwVersion;
    /**
     * A <b>CERT_ID</b> structure that identifies the recipient's certificate.
     */
    public CERT_ID RecipientId;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the encryption algorithm that was used to encrypt the key.
     */
    public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the key's encrypted contents.
     */
    public CRYPT_INTEGER_BLOB EncryptedKey;
  }

  /**
   * The <b>CMSG_RECIPIENT_ENCRYPTED_KEY_INFO </b>
   * structure holds the encrypted key for one recipient of a <b>CMSG_KEY_AGREE_RECIPIENT_INFO</b> structure.
   */
  class CMSG_RECIPIENT_ENCRYPTED_KEY_INFO extends Structure {
    public CMSG_RECIPIENT_ENCRYPTED_KEY_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // Date and pOtherAttr each occupy one pointer slot. pOtherAttr, as a ByReference field, may
      // be left null when there is no extra attribute.
      return Arrays.asList(new String[]{"RecipientId", "EncryptedKey", "Date", "pOtherAttr"});
    }

    /**
     * @param RecipientId  A <b>CERT_ID</b> structure that contains the recipient's ID.
     * @param EncryptedKey A <b>CRYPT_INTEGER_BLOB</b> structure that contains the encrypted key for this recipient.
     * @param Date         A <b>FILETIME</b> value for the date of the key.
     * @param pOtherAttr   An optional pointer to a <b>CRYPT_ATTRIBUTE_TYPE_VALUE</b> structure that holds another attribute.
     */
    public CMSG_RECIPIENT_ENCRYPTED_KEY_INFO(CERT_ID RecipientId, CRYPT_INTEGER_BLOB EncryptedKey, FILETIME Date, CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr) {
      this.RecipientId = RecipientId;
      this.EncryptedKey = EncryptedKey;
      this.Date = Date;
      // Only the structure pointed at by pOtherAttr is transferred; no array follows it.
      this.pOtherAttr = pOtherAttr;
    }

    public static class ByReference extends CMSG_RECIPIENT_ENCRYPTED_KEY_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_RECIPIENT_ENCRYPTED_KEY_INFO
      implements Structure.ByValue {
    }

    /**
     * A <b>CERT_ID</b> structure that contains the recipient's ID.
     */
    public CERT_ID RecipientId;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the encrypted key for this recipient.
     */
    public CRYPT_INTEGER_BLOB EncryptedKey;
    /**
     * A <b>FILETIME</b> value for the date of the key.
     */
    public FILETIME Date;
    /**
     * An optional pointer to a <b>CRYPT_ATTRIBUTE_TYPE_VALUE</b> structure that holds another attribute.
     */
    public CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr;
  }

  /**
   * The <b>CMSG_KEY_AGREE_RECIPIENT_INFO</b> structure contains information that is specific to a recipient for which the <b>CMS_KEY_AGREE_RECIPIENT</b> recipient type is used.
   */
  class CMSG_KEY_AGREE_RECIPIENT_INFO extends Structure {
    public CMSG_KEY_AGREE_RECIPIENT_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // DUMMYUNIONNAME is embedded inline. JNA sizes a union to its largest member, so the offset
      // of UserKeyingMaterial does not depend on which member is active.
      return Arrays.asList(new String[]{"dwVersion", "dwOriginatorChoice", "DUMMYUNIONNAME", "UserKeyingMaterial", "KeyEncryptionAlgorithm", "cRecipientEncryptedKeys", "rgpRecipientEncryptedKeys"});
    }

    /**
     * @param dwVersion                     The version number of this structure.
     * @param dwOriginatorChoice            Specifies which value is set in the <b>DUMMYUNIONNAME</b> union member.
     * @param DUMMYUNIONNAME                Depending on the <b>dwOriginatorChoice</b> member, this field can be a <b>CERT_ID</b> structure that uniquely identifies one of the originator's certificates or a <b>CERT_PUBLIC_KEY_INFO</b> structure that holds the originator's public key.
     * @param UserKeyingMaterial            A <b>CRYPT_INTEGER_BLOB</b> structure that contains the <b>UserKeyingMaterial</b> provided for Diffie-Hellman key agreement.
     * @param KeyEncryptionAlgorithm        A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that specifies the algorithm used to encrypt the key for each recipient.
     * @param cRecipientEncryptedKeys       The number of elements in the <b>rgpRecipientEncryptedKeys</b> array.
     * @param rgpRecipientEncryptedKeys A pointer to an array of <b>CMSG_RECIPIENT_ENCRYPTED_KEY_INFO</b> structures.
     */
    public CMSG_KEY_AGREE_RECIPIENT_INFO(int dwVersion, int dwOriginatorChoice, CMSG_KEY_AGREE_RECIPIENT_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME, CRYPT_INTEGER_BLOB UserKeyingMaterial, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm, int cRecipientEncryptedKeys, CMSG_RECIPIENT_ENCRYPTED_KEY_INFO.ByReference rgpRecipientEncryptedKeys) {
      // dwOriginatorChoice and the union's active type are set independently, and neither is
      // derived from the other. The caller must keep them in agreement, or native code will
      // interpret the union bytes as the wrong member.
      this.dwVersion = dwVersion;
      this.dwOriginatorChoice = dwOriginatorChoice;
      this.DUMMYUNIONNAME = DUMMYUNIONNAME;
      this.UserKeyingMaterial = UserKeyingMaterial;
      this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
      this.cRecipientEncryptedKeys = cRecipientEncryptedKeys;
      // rgpRecipientEncryptedKeys is a ByReference field, so JNA stores one pointer and reads only
      // the element it points at. cRecipientEncryptedKeys plays no part in what JNA transfers.
      this.rgpRecipientEncryptedKeys = rgpRecipientEncryptedKeys;
    }

    public static class ByReference extends CMSG_KEY_AGREE_RECIPIENT_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_KEY_AGREE_RECIPIENT_INFO
      implements Structure.ByValue {
    }

    /**
     * JNA reads and writes a Structure-typed union member only while it is the active type. After
     * the no-argument constructor no member is active, so until setType is called neither CERT_ID
     * nor CERT_PUBLIC_KEY_INFO reaches native memory or is read back from it.
     */
    public static class DUMMYUNIONNAME_union extends Union {
      public DUMMYUNIONNAME_union() {
      }

      /**
       * setType makes OriginatorPublicKeyInfo the member that is written. Assigning the field
       * alone would not select it.
       */
      public DUMMYUNIONNAME_union(CERT_PUBLIC_KEY_INFO OriginatorPublicKeyInfo) {
        this.OriginatorPublicKeyInfo = OriginatorPublicKeyInfo;
        setType(CERT_PUBLIC_KEY_INFO.class);
      }

      /**
       * setType makes OriginatorCertId the member that is written. OriginatorPublicKeyInfo stays
       * unset and is not transferred.
       */
      public DUMMYUNIONNAME_union(CERT_ID OriginatorCertId) {
        this.OriginatorCertId = OriginatorCertId;
        setType(CERT_ID.class);
      }

      public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
      }

      public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
      }

      /**
       * A <b>CERT_ID</b> structure that uniquely identifies one of the originator's certificates.
       */
      public CERT_ID OriginatorCertId;
      /**
       * A <b>CERT_PUBLIC_KEY_INFO</b> structure that holds the originator's public key.
       */
      public CERT_PUBLIC_KEY_INFO OriginatorPublicKeyInfo;
    }

    /**
     * The version number of this structure.
     */
    public int dwVersion;
    /**
     * Specifies which value is set in the <b>DUMMYUNIONNAME</b> union member.
     */
    public int dwOriginatorChoice;
    /**
     * Depending on the <b>dwOriginatorChoice</b> member, this field can be a <b>CERT_ID</b> structure that uniquely identifies one of the originator's certificates or a <b>CERT_PUBLIC_KEY_INFO</b> structure that holds the originator's public key.
     */
    public CMSG_KEY_AGREE_RECIPIENT_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the <b>UserKeyingMaterial</b> provided for Diffie-Hellman key agreement.
     */
    public CRYPT_INTEGER_BLOB UserKeyingMaterial;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that specifies the algorithm used to encrypt the key for each recipient.
     */
    public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;
    /**
     * The number of elements in the <b>rgpRecipientEncryptedKeys</b> array.
     */
    public int cRecipientEncryptedKeys;
    /**
     * A pointer to an array of <b>CMSG_RECIPIENT_ENCRYPTED_KEY_INFO</b> structures.
     */
    public CMSG_RECIPIENT_ENCRYPTED_KEY_INFO.ByReference rgpRecipientEncryptedKeys;
  }

  /**
   * The <b>CMSG_MAIL_LIST_RECIPIENT_INFO</b> structure holds the
   * encrypted contents of an encryption key and information about the key used to encrypt it.
   */
  class CMSG_MAIL_LIST_RECIPIENT_INFO extends Structure {
    public CMSG_MAIL_LIST_RECIPIENT_INFO() {
    }

    @Override
    protected List getFieldOrder() {
      // KeyId, KeyEncryptionAlgorithm and EncryptedKey are inline, while Date and pOtherAttr are
      // pointer-sized slots at the end. Any change to an embedded type shifts both of those
      // trailing slots.
      return Arrays.asList(new String[]{"dwVersion", "KeyId", "KeyEncryptionAlgorithm", "EncryptedKey", "Date", "pOtherAttr"});
    }

    /**
     * @param dwVersion              The version of this structure.
     * @param KeyId                  A <b>CRYPT_INTEGER_BLOB</b> structure that contains the key identifier.
     * @param KeyEncryptionAlgorithm A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the encryption algorithm used to create <b>EncryptedKey.</b>
     * @param EncryptedKey           A <b>CRYPT_INTEGER_BLOB</b> structure that contains the encrypted key for this recipient.
     * @param Date                   A <b>FILETIME</b> value for the date of the key.
     * @param pOtherAttr             An optional pointer to a <b>CRYPT_ATTRIBUTE_TYPE_VALUE</b> structure that holds another attribute.
     */
    public CMSG_MAIL_LIST_RECIPIENT_INFO(int dwVersion, CRYPT_INTEGER_BLOB KeyId, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm, CRYPT_INTEGER_BLOB EncryptedKey, FILETIME Date, CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr) {
      // dwVersion is stored as given. Nothing here checks it against the fields that are filled
      // in.
      this.dwVersion = dwVersion;
      this.KeyId = KeyId;
      this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
      this.EncryptedKey = EncryptedKey;
      this.Date = Date;
      this.pOtherAttr = pOtherAttr;
    }

    public static class ByReference extends CMSG_MAIL_LIST_RECIPIENT_INFO
      implements Structure.ByReference {
    }

    public static class ByValue extends CMSG_MAIL_LIST_RECIPIENT_INFO
      implements Structure.ByValue {
    }

    /**
     * The version of this structure.
     */
    public int dwVersion;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the key identifier.
     */
    public CRYPT_INTEGER_BLOB KeyId;
    /**
     * A <b>CRYPT_ALGORITHM_IDENTIFIER</b> structure that indicates the encryption algorithm used to create <b>EncryptedKey.</b>
     */
    public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;
    /**
     * A <b>CRYPT_INTEGER_BLOB</b> structure that contains the encrypted key for this recipient.
     */
    public CRYPT_INTEGER_BLOB EncryptedKey;
    /**
     * A <b>FILETIME</b> value for the date of the key.
     */
    public FILETIME Date;
    /**
     * An optional pointer to a <b>CRYPT_ATTRIBUTE_TYPE_VALUE</b> structure that holds another attribute.
     */
    public CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr;
  }
}
