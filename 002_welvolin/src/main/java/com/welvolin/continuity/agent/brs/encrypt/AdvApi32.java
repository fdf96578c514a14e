/*
 * JNA binding to the Windows advapi32 library for Encrypting File System calls: encrypting and
 * decrypting a file by path, and setting the user's file encryption key from a certificate. The
 * nested structures mirror the native ENCRYPTION_CERTIFICATE and EFS_CERTIFICATE_BLOB layouts.
 * ENCRYPTION_CERTIFICATE points to a blob, which in turn points to the certificate bytes.
 */
package com.welvolin.continuity.agent.brs.encrypt;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.WString;

import java.util.Arrays;
import java.util.List;

public interface AdvApi32 extends Library {

    /**
     * Loaded when the interface is first initialized; on a system without advapi32 that load fails
     * and the interface cannot be used.
     */
    AdvApi32 INSTANCE = Native.loadLibrary("advapi32", AdvApi32.class);

    /**
     * WString passes the path as a wide string, matching the W (Unicode) variants of these
     * functions; each returns the native success flag.
     */
    public boolean EncryptFileW(WString lpFileName);

    public boolean DecryptFileW(WString lpFileName, int dwReserved);

    /**
     * Returns the native status code as an int rather than a boolean.
     */
    public int SetUserFileEncryptionKey(ENCRYPTION_CERTIFICATE.ByReference pEncryptionCertificate);


    /**
     * Opaque pointer wrappers, so the structures can hold typed native pointers without JNA
     * reading what they point to.
     */
    static public class SID extends PointerType {
        public SID(Pointer address) {
            super(address);
        }

        public SID() {
        }
    }

    static public class PBYTE extends PointerType {
        public PBYTE(Pointer address) {
            super(address);
        }

        public PBYTE() {
        }
    }

    static public class EFS_CERTIFICATE_BLOB extends Structure {
        public EFS_CERTIFICATE_BLOB() {
        }

        public EFS_CERTIFICATE_BLOB(int dwCertEncodingType, int cbData, PBYTE pbData) {
            this.dwCertEncodingType = dwCertEncodingType;
            this.cbData = cbData;
            this.pbData = pbData;
        }

        /**
         * JNA lays out memory in the order returned by getFieldOrder, so that list must match the
         * native layout; reordering it changes what native code reads.
         */
        public int dwCertEncodingType;

        public int cbData;

        public PBYTE pbData;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("dwCertEncodingType", "cbData", "pbData");
        }

        protected EFS_CERTIFICATE_BLOB.ByReference newByReference() {
            return new EFS_CERTIFICATE_BLOB.ByReference();
        }

        protected EFS_CERTIFICATE_BLOB.ByValue newByValue() {
            return new EFS_CERTIFICATE_BLOB.ByValue();
        }

        protected EFS_CERTIFICATE_BLOB newInstance() {
            return new EFS_CERTIFICATE_BLOB();
        }

        public static EFS_CERTIFICATE_BLOB[] newArray(int arrayLength) {
            return new EFS_CERTIFICATE_BLOB[arrayLength];
        }

        /**
         * Marker subclass: used as a field type, it makes JNA store a pointer to the blob rather
         * than embedding the blob, which is how pCertBlob is laid out.
         */
        static public class ByReference extends EFS_CERTIFICATE_BLOB implements Structure.ByReference {

        }

        static public class ByValue extends EFS_CERTIFICATE_BLOB implements Structure.ByValue {

        }
    }

    static public class ENCRYPTION_CERTIFICATE extends Structure {
        public ENCRYPTION_CERTIFICATE() {
        }

        /**
         * Fields are stored as given; nothing here computes cbTotalLength from the structure's
         * size.
         */
        public ENCRYPTION_CERTIFICATE(int cbTotalLength, SID pUserSid, EFS_CERTIFICATE_BLOB.ByReference pCertBlob) {
            this.cbTotalLength = cbTotalLength;
            this.pUserSid = pUserSid;
            this.pCertBlob = pCertBlob;
        }

        public int cbTotalLength;

        public SID pUserSid;

        public EFS_CERTIFICATE_BLOB.ByReference pCertBlob;

        @Override
        protected List getFieldOrder() {
            return Arrays.asList("cbTotalLength", "pUserSid", "pCertBlob");
        }

        protected ENCRYPTION_CERTIFICATE.ByReference newByReference() {
            return new ENCRYPTION_CERTIFICATE.ByReference();
        }

        protected ENCRYPTION_CERTIFICATE.ByValue newByValue() {
            return new ENCRYPTION_CERTIFICATE.ByValue();
        }

        protected ENCRYPTION_CERTIFICATE newInstance() {
            return new ENCRYPTION_CERTIFICATE();
        }

        public static ENCRYPTION_CERTIFICATE[] newArray(int arrayLength) {
            return new ENCRYPTION_CERTIFICATE[arrayLength];
        }

        static public class ByReference extends ENCRYPTION_CERTIFICATE implements Structure.ByReference {

        }

        static public class ByValue extends ENCRYPTION_CERTIFICATE implements Structure.ByValue {

        }
    }

}
