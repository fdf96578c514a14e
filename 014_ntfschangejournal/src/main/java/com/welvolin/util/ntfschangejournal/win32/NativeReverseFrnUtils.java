/*
 * Builds and reads the little-endian byte forms that native calls use: a name descriptor, UTF-16LE
 * text and a file reference number.
 */
package com.welvolin.util.ntfschangejournal.win32;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class NativeReverseFrnUtils
{
  // Builds the little-endian bytes of a UNICODE_STRING structure
  public static byte[] createObjectAttributesUnicodeStringBytes(short nameLength, int bufferAddress)
  {
    // Eight bytes: the length and maximum length take two bytes each, both set to nameLength,
    // followed by the 32-bit buffer address, each value low byte first.
    byte[] unicodeString = new byte[8];
    int length = nameLength;
    int maximumLength = nameLength;

    // 2 bytes
    unicodeString[0] = (byte) (0xFF & (length >> 0));
    unicodeString[1] = (byte) (0xFF & (length >> 8));
    // 2 bytes
    unicodeString[2] = (byte) (0xFF & (maximumLength >> 0));
    unicodeString[3] = (byte) (0xFF & (maximumLength >> 8));
    // 4 bytes
    unicodeString[4] = (byte) (0xFF & (bufferAddress >> 0));
    unicodeString[5] = (byte) (0xFF & (bufferAddress >> 8));
    unicodeString[6] = (byte) (0xFF & (bufferAddress >> 16));
    unicodeString[7] = (byte) (0xFF & (bufferAddress >> 24));

    return unicodeString;
  }

  public static byte[] createUnicodeBytes(String text)
  {
    Charset unicode = Charset.forName("UTF-16LE");
    ByteBuffer textByteBuffer = unicode.encode(text);
    return textByteBuffer.array();
  }

  /**
   * Decodes length bytes, starting at offset, as UTF-16LE text.
   */
  public static String createUnicodeString(byte[] textBytes, int offset, int length)
  {
    Charset unicode = Charset.forName("UTF-16LE");
    ByteBuffer textByteBuffer = ByteBuffer.wrap(textBytes, offset, length);
    return unicode.decode(textByteBuffer).toString();
  }

  public static byte[] createFileIdBytes(long frn)
  {
    // Splits the 64-bit number into eight bytes, least significant first; 0x0000000000000102 gives
    // 02 01 followed by six zero bytes.
    final byte[] fid = { (byte) (0xFFL & (frn >> 0)), (byte) (0xFFL & (frn >> 8)), (byte) (0xFFL & (frn >> 16)), (byte) (0xFFL & (frn >> 24)), (byte) (0xFFL & (frn >> 32)), (byte) (0xFFL & (frn >> 40)), (byte) (0xFFL & (frn >> 48)),
        (byte) (0xFFL & (frn >> 56)), };
    return fid;
  }
}
