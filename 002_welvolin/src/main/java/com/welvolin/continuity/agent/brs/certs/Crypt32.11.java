package com.welvolin.continuity.agent.brs.certs;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

// Nested pointer types and structure definitions used for Windows crypto (CryptoAPI) data layouts.
public interface Crypt32 extends StdCallLibrary {

  /**
   * Each of these pointer types wraps one raw native address. The no-argument constructor leaves
   * the address null so that JNA can create the object reflectively and then fill it when it reads
   * a structure from native memory.
   */
  public static class GUID extends PointerType {

    public GUID(Pointer address) {
      super(address);
    }

    /**
     * JNA needs this public no-argument constructor to build instances while converting native
     * values. Removing it breaks reading of any structure field of this type.
     */
    public GUID() {

      super();
    }
  }

  public static class LPSTR extends PointerType {

    public LPSTR(Pointer address) {
      super(address);
    }

    public LPSTR() {

      super();
    }
  }

  public static class CHAR extends PointerType {

    public CHAR(Pointer address) {
      super(address);
    }

    public CHAR() {

      super();
    }
  }

  public static class LPCSTR extends PointerType {

    public LPCSTR(Pointer address) {
      super(address);
    }

    public LPCSTR() {

      super();
    }
  }

  /**
   * JNA lays out each structure field by field in the order that getFieldOrder returns, using
   * platform alignment. With five ints and no padding, this one is 5 * 4 = 20 bytes.
   */
  public static class SCHANNEL_ALG extends Structure {

    public int dwUse;
    public int Algid;
    public int cBits;
    public int dwFlags;
    public int dwReserved;

    /**
     * JNA needs the public no-argument constructor to create the structure when it is used as a
     * nested field, in an array or as a returned value.
     */
    public SCHANNEL_ALG() {

      super();
    }

    /**
     * The names must match the public fields exactly, and their order sets the native offsets.
     * Renaming a field without updating this list makes JNA fail at runtime, and reordering it
     * silently shifts every later field.
     */
    @Override
    protected List getFieldOrder() {
      return Arrays.asList("dwUse", "Algid", "cBits", "dwFlags", "dwReserved");
    }

    public SCHANNEL_ALG(int dwUse, int Algid, int cBits, int dwFlags, int dwReserved) {
      super();
      this.dwUse = dwUse;
      this.Algid = Algid;
      this.cBits = cBits;
      this.dwFlags = dwFlags;
      this.dwReserved = dwReserved;
    }

    /**
     * When used as a parameter or field, this subclass is passed as a pointer to the structure
     * rather than copied inline.
     */
    public static class ByReference extends SCHANNEL_ALG implements Structure.ByReference {
    }

    /**
     * When used as a parameter or field, this subclass is copied inline by value rather than
     * passed as a pointer.
     */
    public static class ByValue extends SCHANNEL_ALG implements Structure.ByValue {
    }
  }

  public static class PROV_ENUMALGS extends Structure {

    public int aiAlgid;
    public int dwBitLen;
    public int dwNameLen;
    /**
     * The field's initial array length fixes how much space JNA reserves inline. Changing the 20
     * changes the whole structure layout.
     */
    public CHAR[] szName = new CHAR[20];

    public PROV_ENUMALGS() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("aiAlgid", "dwBitLen", "dwNameLen", "szName");
    }

    public PROV_ENUMALGS(int aiAlgid, int dwBitLen, int dwNameLen, CHAR[] szName) {
      super();
      this.aiAlgid = aiAlgid;
      this.dwBitLen = dwBitLen;
      this.dwNameLen = dwNameLen;
      // The check keeps the inline array length equal to the declared length, so the layout cannot
      // shift. A null array throws NullPointerException here rather than IllegalArgumentException.
      if (szName.length != this.szName.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.szName = szName;
    }

    public static class ByReference extends PROV_ENUMALGS implements Structure.ByReference {
    }

    public static class ByValue extends PROV_ENUMALGS implements Structure.ByValue {
    }
  }

  public static class PROV_ENUMALGS_EX extends Structure {

    public int aiAlgid;
    public int dwDefaultLen;
    public int dwMinLen;
    public int dwMaxLen;
    public int dwProtocols;
    public int dwNameLen;
    /**
     * Both name arrays are sized by their initializers, 20 and 40 elements. Any array passed to
     * the constructor must match these lengths exactly.
     */
    public CHAR[] szName = new CHAR[20];
    public int dwLongNameLen;
    public CHAR[] szLongName = new CHAR[40];

    public PROV_ENUMALGS_EX() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("aiAlgid", "dwDefaultLen", "dwMinLen", "dwMaxLen", "dwProtocols",
              "dwNameLen", "szName", "dwLongNameLen", "szLongName");
    }

    public PROV_ENUMALGS_EX(int aiAlgid, int dwDefaultLen, int dwMinLen, int dwMaxLen, int dwProtocols,
            int dwNameLen, CHAR[] szName, int dwLongNameLen, CHAR[] szLongName) {
      super();
      this.aiAlgid = aiAlgid;
      this.dwDefaultLen = dwDefaultLen;
      this.dwMinLen = dwMinLen;
      this.dwMaxLen = dwMaxLen;
      this.dwProtocols = dwProtocols;
      this.dwNameLen = dwNameLen;
      // Each array is checked against its declared length before the field is replaced, so a wrong
      // length fails before the later fields are set.
      if (szName.length != this.szName.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.szName = szName;
      this.dwLongNameLen = dwLongNameLen;
      if (szLongName.length != this.szLongName.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.szLongName = szLongName;
    }

    public static class ByReference extends PROV_ENUMALGS_EX implements Structure.ByReference {
    }

    public static class ByValue extends PROV_ENUMALGS_EX implements Structure.ByValue {
    }
  }

  /**
   * 1 + 1 + 2 + 4 = 8 bytes with no padding, because the two bytes and the short fill exactly the
   * 4 bytes before the int.
   */
  public static class BLOBHEADER extends Structure {

    public byte bType;
    public byte bVersion;
    public short reserved;
    public int aiKeyAlg;

    public BLOBHEADER() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("bType", "bVersion", "reserved", "aiKeyAlg");
    }

    public BLOBHEADER(byte bType, byte bVersion, short reserved, int aiKeyAlg) {
      super();
      this.bType = bType;
      this.bVersion = bVersion;
      this.reserved = reserved;
      this.aiKeyAlg = aiKeyAlg;
    }

    public static class ByReference extends BLOBHEADER implements Structure.ByReference {
    }

    public static class ByValue extends BLOBHEADER implements Structure.ByValue {
    }
  }

  /**
   * This has the same field types and order as BLOBHEADER, and so the same 8-byte layout. Both
   * must change together if either one's layout is edited.
   */
  public static class PUBLICKEYSTRUC extends Structure {

    public byte bType;
    public byte bVersion;
    public short reserved;
    public int aiKeyAlg;

    public PUBLICKEYSTRUC() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("bType", "bVersion", "reserved", "aiKeyAlg");
    }

    public PUBLICKEYSTRUC(byte bType, byte bVersion, short reserved, int aiKeyAlg) {
      super();
      this.bType = bType;
      this.bVersion = bVersion;
      this.reserved = reserved;
      this.aiKeyAlg = aiKeyAlg;
    }

    public static class ByReference extends PUBLICKEYSTRUC implements Structure.ByReference {
    }

    public static class ByValue extends PUBLICKEYSTRUC implements Structure.ByValue {
    }
  }

  /**
   * Three ints, 12 bytes, with no pointers, so the size is the same on 32-bit and 64-bit
   * platforms.
   */
  public static class RSAPUBKEY extends Structure {

    public int magic;
    public int bitlen;
    public int pubexp;

    public RSAPUBKEY() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("magic", "bitlen", "pubexp");
    }

    public RSAPUBKEY(int magic, int bitlen, int pubexp) {
      super();
      this.magic = magic;
      this.bitlen = bitlen;
      this.pubexp = pubexp;
    }

    public static class ByReference extends RSAPUBKEY implements Structure.ByReference {
    }

    public static class ByValue extends RSAPUBKEY implements Structure.ByValue {
    }
  }

  public static class DHPUBKEY extends Structure {

    public int magic;
    public int bitlen;

    public DHPUBKEY() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("magic", "bitlen");
    }

    public DHPUBKEY(int magic, int bitlen) {
      super();
      this.magic = magic;
      this.bitlen = bitlen;
    }

    public static class ByReference extends DHPUBKEY implements Structure.ByReference {
    }

    public static class ByValue extends DHPUBKEY implements Structure.ByValue {
    }
  }

  /**
   * An int followed by a 20-byte inline array gives 4 + 20 = 24 bytes.
   */
  public static class DSSSEED extends Structure {

    public int counter;
    public byte[] seed = new byte[20];

    public DSSSEED() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("counter", "seed");
    }

    public DSSSEED(int counter, byte[] seed) {
      super();
      this.counter = counter;
      // Replacing seed with an array of another length would change the 24-byte size that the
      // enclosing key structures embed.
      if (seed.length != this.seed.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.seed = seed;
    }

    public static class ByReference extends DSSSEED implements Structure.ByReference {
    }

    public static class ByValue extends DSSSEED implements Structure.ByValue {
    }
  }

  public static class DHPUBKEY_VER3 extends Structure {

    public int magic;
    public int bitlenP;
    public int bitlenQ;
    public int bitlenJ;
    /**
     * A Structure field is embedded inline, not held as a pointer. Its 24 bytes therefore sit
     * directly after the four ints, starting at offset 16.
     */
    public DSSSEED DSSSeed;

    public DHPUBKEY_VER3() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("magic", "bitlenP", "bitlenQ", "bitlenJ", "DSSSeed");
    }

    public DHPUBKEY_VER3(int magic, int bitlenP, int bitlenQ, int bitlenJ, DSSSEED DSSSeed) {
      super();
      this.magic = magic;
      this.bitlenP = bitlenP;
      this.bitlenQ = bitlenQ;
      this.bitlenJ = bitlenJ;
      this.DSSSeed = DSSSeed;
    }

    public static class ByReference extends DHPUBKEY_VER3 implements Structure.ByReference {
    }

    public static class ByValue extends DHPUBKEY_VER3 implements Structure.ByValue {
    }
  }

  public static class DHPRIVKEY_VER3 extends Structure {

    public int magic;
    public int bitlenP;
    public int bitlenQ;
    public int bitlenJ;
    public int bitlenX;
    /**
     * This is embedded inline after five ints, starting at offset 20.
     */
    public DSSSEED DSSSeed;

    public DHPRIVKEY_VER3() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("magic", "bitlenP", "bitlenQ", "bitlenJ", "bitlenX", "DSSSeed");
    }

    public DHPRIVKEY_VER3(int magic, int bitlenP, int bitlenQ, int bitlenJ, int bitlenX, DSSSEED DSSSeed) {
      super();
      this.magic = magic;
      this.bitlenP = bitlenP;
      this.bitlenQ = bitlenQ;
      this.bitlenJ = bitlenJ;
      this.bitlenX = bitlenX;
      this.DSSSeed = DSSSeed;
    }

    public static class ByReference extends DHPRIVKEY_VER3 implements Structure.ByReference {
    }

    public static class ByValue extends DHPRIVKEY_VER3 implements Structure.ByValue {
    }
  }

  public static class KEY_TYPE_SUBTYPE extends Structure {

    public int dwKeySpec;
    /**
     * These two fields are pointer types, so each takes one pointer width in this layout.
     */
    public GUID Type;
    public GUID Subtype;

    public KEY_TYPE_SUBTYPE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("dwKeySpec", "Type", "Subtype");
    }

    public KEY_TYPE_SUBTYPE(int dwKeySpec, GUID Type, GUID Subtype) {
      super();
      this.dwKeySpec = dwKeySpec;
      this.Type = Type;
      this.Subtype = Subtype;
    }

    public static class ByReference extends KEY_TYPE_SUBTYPE implements Structure.ByReference {
    }

    public static class ByValue extends KEY_TYPE_SUBTYPE implements Structure.ByValue {
    }
  }

  /**
   * 8 + 4 + 36 = 48 bytes. The int starts at offset 8, which is already 4-aligned, so no padding
   * is needed.
   */
  public static class CERT_FORTEZZA_DATA_PROP extends Structure {

    public byte[] SerialNumber = new byte[8];
    public int CertIndex;
    public byte[] CertLabel = new byte[36];

    public CERT_FORTEZZA_DATA_PROP() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("SerialNumber", "CertIndex", "CertLabel");
    }

    public CERT_FORTEZZA_DATA_PROP(byte[] SerialNumber, int CertIndex, byte[] CertLabel) {
      super();
      // Both arrays are checked, and a mismatch in either one rejects the whole construction.
      if (SerialNumber.length != this.SerialNumber.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.SerialNumber = SerialNumber;
      this.CertIndex = CertIndex;
      if (CertLabel.length != this.CertLabel.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.CertLabel = CertLabel;
    }

    public static class ByReference extends CERT_FORTEZZA_DATA_PROP implements Structure.ByReference {
    }

    public static class ByValue extends CERT_FORTEZZA_DATA_PROP implements Structure.ByValue {
    }
  }

  /**
   * 16 + 256 + 1 + 1 = 274 bytes. The two single bytes follow the 256-byte table directly.
   */
  public static class CRYPT_RC4_KEY_STATE extends Structure {

    public byte[] Key = new byte[16];
    /**
     * 256 bytes, one entry for each possible byte value.
     */
    public byte[] SBox = new byte[256];
    public byte i;
    public byte j;

    public CRYPT_RC4_KEY_STATE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("Key", "SBox", "i", "j");
    }

    public CRYPT_RC4_KEY_STATE(byte[] Key, byte[] SBox, byte i, byte j) {
      super();
      if (Key.length != this.Key.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Key = Key;
      if (SBox.length != this.SBox.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.SBox = SBox;
      this.i = i;
      this.j = j;
    }

    public static class ByReference extends CRYPT_RC4_KEY_STATE implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_RC4_KEY_STATE implements Structure.ByValue {
    }
  }

  /**
   * Three 8-byte arrays, 24 bytes in total.
   */
  public static class CRYPT_DES_KEY_STATE extends Structure {

    public byte[] Key = new byte[8];
    public byte[] IV = new byte[8];
    public byte[] Feedback = new byte[8];

    public CRYPT_DES_KEY_STATE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("Key", "IV", "Feedback");
    }

    public CRYPT_DES_KEY_STATE(byte[] Key, byte[] IV, byte[] Feedback) {
      super();
      if (Key.length != this.Key.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Key = Key;
      if (IV.length != this.IV.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.IV = IV;
      if (Feedback.length != this.Feedback.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Feedback = Feedback;
    }

    public static class ByReference extends CRYPT_DES_KEY_STATE implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_DES_KEY_STATE implements Structure.ByValue {
    }
  }

  /**
   * The key is three 8-byte parts, 24 bytes, so the structure is 24 + 8 + 8 = 40 bytes.
   */
  public static class CRYPT_3DES_KEY_STATE extends Structure {

    public byte[] Key = new byte[24];
    public byte[] IV = new byte[8];
    public byte[] Feedback = new byte[8];

    public CRYPT_3DES_KEY_STATE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("Key", "IV", "Feedback");
    }

    public CRYPT_3DES_KEY_STATE(byte[] Key, byte[] IV, byte[] Feedback) {
      super();
      if (Key.length != this.Key.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Key = Key;
      if (IV.length != this.IV.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.IV = IV;
      if (Feedback.length != this.Feedback.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Feedback = Feedback;
    }

    public static class ByReference extends CRYPT_3DES_KEY_STATE implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_3DES_KEY_STATE implements Structure.ByValue {
    }
  }

  public static class CRYPT_AES_128_KEY_STATE extends Structure {

    public byte[] Key = new byte[16];
    public byte[] IV = new byte[16];
    /**
     * 11 * 16 = 176 bytes: eleven round keys of one 16-byte AES block each. The whole structure is
     * 16 + 16 + 176 + 176 + 16 = 400 bytes.
     */
    public byte[] EncryptionState = new byte[11 * 16];
    public byte[] DecryptionState = new byte[11 * 16];
    public byte[] Feedback = new byte[16];

    public CRYPT_AES_128_KEY_STATE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("Key", "IV", "EncryptionState", "DecryptionState", "Feedback");
    }

    /**
     * Every array is checked against its declared length in field order, and the first mismatch
     * throws.
     */
    public CRYPT_AES_128_KEY_STATE(byte[] Key, byte[] IV, byte[] EncryptionState, byte[] DecryptionState, byte[] Feedback) {
      super();
      if (Key.length != this.Key.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Key = Key;
      if (IV.length != this.IV.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.IV = IV;
      if (EncryptionState.length != this.EncryptionState.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.EncryptionState = EncryptionState;
      if (DecryptionState.length != this.DecryptionState.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.DecryptionState = DecryptionState;
      if (Feedback.length != this.Feedback.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Feedback = Feedback;
    }

    public static class ByReference extends CRYPT_AES_128_KEY_STATE implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_AES_128_KEY_STATE implements Structure.ByValue {
    }
  }

  public static class CRYPT_AES_256_KEY_STATE extends Structure {

    public byte[] Key = new byte[32];
    public byte[] IV = new byte[16];
    /**
     * 15 * 16 = 240 bytes for the fifteen round keys. The whole structure is 32 + 16 + 240 + 240 +
     * 16 = 544 bytes.
     */
    public byte[] EncryptionState = new byte[15 * 16];
    public byte[] DecryptionState = new byte[15 * 16];
    public byte[] Feedback = new byte[16];

    public CRYPT_AES_256_KEY_STATE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("Key", "IV", "EncryptionState", "DecryptionState", "Feedback");
    }

    public CRYPT_AES_256_KEY_STATE(byte[] Key, byte[] IV, byte[] EncryptionState, byte[] DecryptionState, byte[] Feedback) {
      super();
      if (Key.length != this.Key.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Key = Key;
      if (IV.length != this.IV.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.IV = IV;
      if (EncryptionState.length != this.EncryptionState.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.EncryptionState = EncryptionState;
      if (DecryptionState.length != this.DecryptionState.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.DecryptionState = DecryptionState;
      if (Feedback.length != this.Feedback.length)
        throw new IllegalArgumentException("Wrong array size !");
      this.Feedback = Feedback;
    }

    public static class ByReference extends CRYPT_AES_256_KEY_STATE implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_AES_256_KEY_STATE implements Structure.ByValue {
    }
  }

  /**
   * On 64-bit, JNA inserts 4 padding bytes after cbData so that the pointer is 8-aligned, giving
   * 16 bytes. On 32-bit it is 8 bytes.
   */
  public static class CRYPT_INTEGER_BLOB extends Structure {

    public int cbData;
    public Pointer pbData; // byte *

    public CRYPT_INTEGER_BLOB() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("cbData", "pbData");
    }

    public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData) {
      super();
      // cbData is the number of bytes at pbData. The two fields are only meaningful when kept
      // consistent.
      this.cbData = cbData;
      this.pbData = pbData;
    }

    public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue {
    }
  }

  public static class CMS_DH_KEY_INFO extends Structure {

    public int dwVersion;
    public int Algid;
    public LPSTR pszContentEncObjId;
    /**
     * This is embedded inline, so its padded size on the platform counts toward the offset of
     * pReserved.
     */
    public CRYPT_INTEGER_BLOB PubInfo;
    public Pointer pReserved; // void*

    public CMS_DH_KEY_INFO() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("dwVersion", "Algid", "pszContentEncObjId", "PubInfo", "pReserved");
    }

    public CMS_DH_KEY_INFO(int dwVersion, int Algid, LPSTR pszContentEncObjId, CRYPT_INTEGER_BLOB PubInfo, Pointer pReserved) {
      super();
      this.dwVersion = dwVersion;
      this.Algid = Algid;
      this.pszContentEncObjId = pszContentEncObjId;
      this.PubInfo = PubInfo;
      this.pReserved = pReserved;
    }

    public static class ByReference extends CMS_DH_KEY_INFO implements Structure.ByReference {
    }

    public static class ByValue extends CMS_DH_KEY_INFO implements Structure.ByValue {
    }
  }

  /**
   * On 64-bit: cbData at 0, padding to 8, pbData at 8, cUnusedBits at 16, then tail padding to a
   * total of 24 bytes.
   */
  public static class CRYPT_BIT_BLOB extends Structure {

    public int cbData;
    public Pointer pbData; // byte*
    public int cUnusedBits;

    public CRYPT_BIT_BLOB() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("cbData", "pbData", "cUnusedBits");
    }

    public CRYPT_BIT_BLOB(int cbData, Pointer pbData, int cUnusedBits) {
      super();
      this.cbData = cbData;
      this.pbData = pbData;
      // cUnusedBits counts the bits not used in the last byte at pbData.
      this.cUnusedBits = cUnusedBits;
    }

    public static class ByReference extends CRYPT_BIT_BLOB implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_BIT_BLOB implements Structure.ByValue {
    }
  }

  /**
   * A pointer followed by an inline blob. On 64-bit that is 8 + 16 = 24 bytes.
   */
  public static class CRYPT_ALGORITHM_IDENTIFIER extends Structure {

    public LPSTR pszObjId;
    public CRYPT_INTEGER_BLOB Parameters;

    public CRYPT_ALGORITHM_IDENTIFIER() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("pszObjId", "Parameters");
    }

    public CRYPT_ALGORITHM_IDENTIFIER(LPSTR pszObjId, CRYPT_INTEGER_BLOB Parameters) {
      super();
      this.pszObjId = pszObjId;
      this.Parameters = Parameters;
    }

    public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByValue {
    }
  }

  /**
   * On 64-bit, 4 bytes of padding follow dwAlgId so that the string pointer lands at offset 8.
   */
  public static class CRYPT_OBJID_TABLE extends Structure {

    public int dwAlgId;
    public LPCSTR pszObjId;

    public CRYPT_OBJID_TABLE() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("dwAlgId", "pszObjId");
    }

    public CRYPT_OBJID_TABLE(int dwAlgId, LPCSTR pszObjId) {
      super();
      this.dwAlgId = dwAlgId;
      this.pszObjId = pszObjId;
    }

    public static class ByReference extends CRYPT_OBJID_TABLE implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_OBJID_TABLE implements Structure.ByValue {
    }
  }

  /**
   * Both members are embedded inline, so any layout change in either nested structure also moves
   * Hash.
   */
  public static class CRYPT_HASH_INFO extends Structure {

    public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
    public CRYPT_INTEGER_BLOB Hash;

    public CRYPT_HASH_INFO() {

      super();
    }

    @Override
    protected List getFieldOrder() {
      return Arrays.asList("HashAlgorithm", "Hash");
    }

    public CRYPT_HASH_INFO(CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm, CRYPT_INTEGER_BLOB Hash) {
      super();
      this.HashAlgorithm = HashAlgorithm;
      this.Hash = Hash;
    }

    public static class ByReference extends CRYPT_HASH_INFO implements Structure.ByReference {
    }

    public static class ByValue extends CRYPT_HASH_INFO implements Structure.ByValue {
    }
  }
}
