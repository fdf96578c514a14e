package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.Union;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

/**
 * JNA structure and union mappings for certificate data types, such as blobs, algorithm
 * identifiers, attributes, template extensions, hashed URLs and logotype and biometric
 * extension records.
 */
public interface Crypt32
        extends StdCallLibrary {

    /**
     * rgValue maps only the first of cValue blobs. Reach the rest with rgValue.toArray(cValue).
     * Leaving rgValue null writes a null pointer, which belongs with a cValue of 0.
     */
    class CRYPT_ATTRIBUTE
            extends Structure {
        /**
         * Use ByReference where the C type holds a pointer to this structure, and ByValue where it
         * is passed or embedded by value.
         */
        public static class ByReference
                extends CRYPT_ATTRIBUTE
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CRYPT_ATTRIBUTE
                implements Structure.ByValue {
        }

        // LPSTR
        public Crypt32.LPSTR pszObjId;
        /** C type : DWORD */
        public int cValue;
        /** C type : CRYPT_INTEGER_BLOB* */
        public CRYPT_INTEGER_BLOB.ByReference rgValue;

        /**
         * Assigned values stay in the Java fields until JNA copies them to native memory, either
         * on write() or automatically before a native call.
         */
        public CRYPT_ATTRIBUTE(Crypt32.LPSTR pszObjId,
                int cValue,
                CRYPT_INTEGER_BLOB.ByReference rgValue) {
            super();
            this.pszObjId = pszObjId;
            this.cValue = cValue;
            this.rgValue = rgValue;
        }

        public CRYPT_ATTRIBUTE() {
            super();
        }

        /**
         * JNA lays out native memory strictly in this order, and the names must match the public
         * fields exactly. A reordered or misspelt entry shifts every later offset, or fails when
         * the structure is first used.
         */
        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "pszObjId",
                    "cValue",
                    "rgValue" });
        }
    }

    /**
     * Parameters is a plain Structure field, so JNA embeds the blob inline. On 64-bit that is 8
     * for the pointer plus 16 for the blob, 24 bytes; on 32-bit it is 4 + 8 = 12.
     */
    class CRYPT_ALGORITHM_IDENTIFIER
            extends Structure {
        public static class ByReference
                extends CRYPT_ALGORITHM_IDENTIFIER
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CRYPT_ALGORITHM_IDENTIFIER
                implements Structure.ByValue {
        }

        // LPSTR
        public Crypt32.LPSTR pszObjId;
        /** C type : CRYPT_INTEGER_BLOB */
        public CRYPT_INTEGER_BLOB Parameters;

        public CRYPT_ALGORITHM_IDENTIFIER(Crypt32.LPSTR pszObjId,
                CRYPT_INTEGER_BLOB Parameters) {
            super();
            this.pszObjId = pszObjId;
            this.Parameters = Parameters;
        }

        public CRYPT_ALGORITHM_IDENTIFIER() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "pszObjId",
                    "Parameters" });
        }
    }

    /**
     * Length plus data pointer. On 64-bit the int takes 4 bytes, padding 4 and the pointer 8,
     * giving 16 bytes; on 32-bit it is 4 + 4 = 8.
     */
    class CRYPT_INTEGER_BLOB
            extends Structure {
        public static class ByReference
                extends CRYPT_INTEGER_BLOB
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CRYPT_INTEGER_BLOB
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int cbData;
        /**
         * Holds only the address. The bytes themselves are read as pbData.getByteArray(0, cbData).
         * With cbData 0 there is nothing to read, and pbData may be null.
         */
        public Pointer pbData;

        public CRYPT_INTEGER_BLOB(int cbData,
                Pointer pbData) {
            super();
            this.cbData = cbData;
            this.pbData = pbData;
        }

        public CRYPT_INTEGER_BLOB() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "cbData",
                    "pbData" });
        }
    }


    /**
     * Carries an address only, with no automatic string conversion. Read the narrow text with
     * getPointer().getString(0); a null address means no string.
     */
    class LPSTR
            extends PointerType {
        public LPSTR(Pointer address) {
            super(address);
        }

        public LPSTR() {
            super();
        }
    }
    /**
     * Wide-character counterpart of LPSTR; read the text with getPointer().getWideString(0).
     */
    class LPWSTR
            extends PointerType {
        public LPWSTR(Pointer address) {
            super(address);
        }

        public LPWSTR() {
            super();
        }
    }
    class CERT_BIOMETRIC_DATA
            extends Structure {
        /**
         * Both members share one storage slot. Its size is that of the larger member, a pointer: 8
         * bytes on 64-bit and 4 on 32-bit. JNA's Union supplies its own field order, which is why
         * this class has no getFieldOrder.
         */
        public static class DUMMYUNIONNAME_union
                extends Union {
            public int dwPredefined;
            // LPSTR
            public Crypt32.LPSTR pszObjId;

            /**
             * No member is marked active here. Call setType before writing a value into it; a
             * native call can fill it without that.
             */
            public DUMMYUNIONNAME_union() {
                super();
            }

            public DUMMYUNIONNAME_union(int dwPredefined) {
                super();
                this.dwPredefined = dwPredefined;
                // setType marks the integer member as active, so only dwPredefined is written to
                // native memory; dwTypeOfBiometricDataChoice must be set to agree with it.
                setType(int.class);
            }

            public DUMMYUNIONNAME_union(Crypt32.LPSTR pszObjId) {
                super();
                this.pszObjId = pszObjId;
                // Makes pszObjId the active member so the pointer fills the union's storage when
                // written. Use this form only when dwTypeOfBiometricDataChoice selects the object
                // identifier.
                setType(Crypt32.LPSTR.class);
            }

            public static class ByReference
                    extends DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue
                    extends DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        public static class ByReference
                extends CERT_BIOMETRIC_DATA
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_BIOMETRIC_DATA
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int dwTypeOfBiometricDataChoice;
        /** Union of dwPredefined and pszObjId */
        public CERT_BIOMETRIC_DATA.DUMMYUNIONNAME_union DUMMYUNIONNAME;
        /** C type : CERT_HASHED_URL */
        public CERT_HASHED_URL HashedUrl;

        public CERT_BIOMETRIC_DATA(int dwTypeOfBiometricDataChoice,
                CERT_BIOMETRIC_DATA.DUMMYUNIONNAME_union DUMMYUNIONNAME,
                CERT_HASHED_URL HashedUrl) {
            super();
            this.dwTypeOfBiometricDataChoice = dwTypeOfBiometricDataChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.HashedUrl = HashedUrl;
        }

        public CERT_BIOMETRIC_DATA() {
            super();
        }

        /**
         * The union sits between the choice DWORD and HashedUrl. On 64-bit the pointer-sized union
         * aligns to offset 8 and HashedUrl is embedded inline after it.
         */
        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "dwTypeOfBiometricDataChoice",
                    "DUMMYUNIONNAME",
                    "HashedUrl" });
        }
    }

    /**
     * rgBiometricData points at cBiometricData consecutive CERT_BIOMETRIC_DATA records. Only the
     * first is mapped; the rest come from toArray(cBiometricData).
     */
    class CERT_BIOMETRIC_EXT_INFO
            extends Structure {
        public static class ByReference
                extends CERT_BIOMETRIC_EXT_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_BIOMETRIC_EXT_INFO
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int cBiometricData;
        /** C type : CERT_BIOMETRIC_DATA* */
        public CERT_BIOMETRIC_DATA.ByReference rgBiometricData;

        public CERT_BIOMETRIC_EXT_INFO(int cBiometricData,
                CERT_BIOMETRIC_DATA.ByReference rgBiometricData) {
            super();
            this.cBiometricData = cBiometricData;
            this.rgBiometricData = rgBiometricData;
        }

        public CERT_BIOMETRIC_EXT_INFO() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "cBiometricData",
                    "rgBiometricData" });
        }
    }

    /**
     * HashAlgorithm and Hash are embedded inline, not referenced. On 64-bit the layout is 24 + 16
     * + 8 = 48 bytes, with pwszUrl at offset 40.
     */
    class CERT_HASHED_URL
            extends Structure {
        public static class ByReference
                extends CERT_HASHED_URL
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_HASHED_URL
                implements Structure.ByValue {
        }

        /** C type : CRYPT_ALGORITHM_IDENTIFIER */
        public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;
        /** C type : CRYPT_INTEGER_BLOB */
        public CRYPT_INTEGER_BLOB Hash;
        /** C type : LPWSTR */
        public Crypt32.LPWSTR pwszUrl;

        public CERT_HASHED_URL(CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm,
                CRYPT_INTEGER_BLOB Hash,
                Crypt32.LPWSTR pwszUrl) {
            super();
            this.HashAlgorithm = HashAlgorithm;
            this.Hash = Hash;
            this.pwszUrl = pwszUrl;
        }

        public CERT_HASHED_URL() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "HashAlgorithm",
                    "Hash",
                    "pwszUrl" });
        }
    }

    /**
     * LogotypeDetails is embedded inline; pLogotypeAudioInfo is a pointer to one record, and there
     * is no count for it.
     */
    class CERT_LOGOTYPE_AUDIO
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_AUDIO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_AUDIO
                implements Structure.ByValue {
        }

        /** C type : CERT_LOGOTYPE_DETAILS */
        public CERT_LOGOTYPE_DETAILS LogotypeDetails;
        /** C type : CERT_LOGOTYPE_AUDIO_INFO* */
        public CERT_LOGOTYPE_AUDIO_INFO.ByReference pLogotypeAudioInfo;

        public CERT_LOGOTYPE_AUDIO(CERT_LOGOTYPE_DETAILS LogotypeDetails,
                CERT_LOGOTYPE_AUDIO_INFO.ByReference pLogotypeAudioInfo) {
            super();
            this.LogotypeDetails = LogotypeDetails;
            this.pLogotypeAudioInfo = pLogotypeAudioInfo;
        }

        public CERT_LOGOTYPE_AUDIO() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "LogotypeDetails",
                    "pLogotypeAudioInfo" });
        }
    }

    /**
     * Same shape as the audio form: inline details followed by a single info pointer.
     */
    class CERT_LOGOTYPE_IMAGE
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_IMAGE
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_IMAGE
                implements Structure.ByValue {
        }

        /** C type : CERT_LOGOTYPE_DETAILS */
        public CERT_LOGOTYPE_DETAILS LogotypeDetails;
        /** C type : CERT_LOGOTYPE_IMAGE_INFO* */
        public CERT_LOGOTYPE_IMAGE_INFO.ByReference pLogotypeImageInfo;

        public CERT_LOGOTYPE_IMAGE(CERT_LOGOTYPE_DETAILS LogotypeDetails,
                CERT_LOGOTYPE_IMAGE_INFO.ByReference pLogotypeImageInfo) {
            super();
            this.LogotypeDetails = LogotypeDetails;
            this.pLogotypeImageInfo = pLogotypeImageInfo;
        }

        public CERT_LOGOTYPE_IMAGE() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "LogotypeDetails",
                    "pLogotypeImageInfo" });
        }
    }

    class CERT_LOGOTYPE_IMAGE_INFO
            extends Structure {
        public static class DUMMYUNIONNAME_union
                extends Union {
            /**
             * dwNumBits and dwTableSize occupy the same 4 bytes; changing one changes what the
             * other reads.
             */
            public int dwNumBits;
            public int dwTableSize;

            public DUMMYUNIONNAME_union() {
                super();
            }

            /**
             * setType(int.class) matches both int members, so the constructor gives both the same
             * value. Whichever member JNA then writes, the same 4 bytes result.
             */
            public DUMMYUNIONNAME_union(int dwNumBits_or_dwTableSize) {
                super();
                this.dwNumBits = dwNumBits_or_dwTableSize;
                this.dwTableSize = dwNumBits_or_dwTableSize;
                setType(int.class);
            }

            public static class ByReference
                    extends DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue
                    extends DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        public static class ByReference
                extends CERT_LOGOTYPE_IMAGE_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_IMAGE_INFO
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int dwLogotypeImageInfoChoice;
        /** C type : DWORD */
        public int dwFileSize;
        /** C type : DWORD */
        public int dwXSize;
        /** C type : DWORD */
        public int dwYSize;
        /** C type : DWORD */
        public int dwLogotypeImageResolutionChoice;
        /** Union of dwNumBits and dwTableSize */
        public CERT_LOGOTYPE_IMAGE_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME;
        /** C type : LPWSTR */
        public Crypt32.LPWSTR pwszLanguage;

        public CERT_LOGOTYPE_IMAGE_INFO(int dwLogotypeImageInfoChoice,
                int dwFileSize,
                int dwXSize,
                int dwYSize,
                int dwLogotypeImageResolutionChoice,
                CERT_LOGOTYPE_IMAGE_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME,
                Crypt32.LPWSTR pwszLanguage) {
            super();
            this.dwLogotypeImageInfoChoice = dwLogotypeImageInfoChoice;
            this.dwFileSize = dwFileSize;
            this.dwXSize = dwXSize;
            this.dwYSize = dwYSize;
            this.dwLogotypeImageResolutionChoice = dwLogotypeImageResolutionChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
            this.pwszLanguage = pwszLanguage;
        }

        public CERT_LOGOTYPE_IMAGE_INFO() {
            super();
        }

        /**
         * The union is placed after the five DWORDs, so on 64-bit it starts at offset 20.
         * pwszLanguage then aligns to offset 24.
         */
        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "dwLogotypeImageInfoChoice",
                    "dwFileSize",
                    "dwXSize",
                    "dwYSize",
                    "dwLogotypeImageResolutionChoice",
                    "DUMMYUNIONNAME",
                    "pwszLanguage" });
        }
    }

    class CERT_LOGOTYPE_DETAILS
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_DETAILS
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_DETAILS
                implements Structure.ByValue {
        }
        /**
         * Wide-character pointer to the MIME type text.
         */
        public LPWSTR             pwszMimeType;
        /**
         * Number of CERT_HASHED_URL records reachable from rgHashedUrl.
         */
        public int                cHashedUrl;
        /**
         * Maps the first record only; read the others with toArray(cHashedUrl).
         */
        public CERT_HASHED_URL.ByReference rgHashedUrl;

        public CERT_LOGOTYPE_DETAILS(LPWSTR pwszMimeType,
                int cHashedUrl,
                CERT_HASHED_URL.ByReference rgHashedUrl) {
            super();
            this.pwszMimeType  = pwszMimeType;
            this.cHashedUrl    = cHashedUrl;
            this.rgHashedUrl   = rgHashedUrl;
        }

        public CERT_LOGOTYPE_DETAILS() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "pwszMimeType",
                    "cHashedUrl",
                    "rgHashedUrl" });
        }
    }

    class CERT_LOGOTYPE_AUDIO_INFO
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_AUDIO_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_AUDIO_INFO
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int dwFileSize;
        /** C type : DWORD */
        public int dwPlayTime;
        /** C type : DWORD */
        public int dwChannels;
        /** C type : DWORD */
        public int dwSampleRate;
        /** C type : LPWSTR */
        public Crypt32.LPWSTR pwszLanguage;

        public CERT_LOGOTYPE_AUDIO_INFO(int dwFileSize,
                int dwPlayTime,
                int dwChannels,
                int dwSampleRate,
                Crypt32.LPWSTR pwszLanguage) {
            super();
            this.dwFileSize = dwFileSize;
            this.dwPlayTime = dwPlayTime;
            this.dwChannels = dwChannels;
            this.dwSampleRate = dwSampleRate;
            this.pwszLanguage = pwszLanguage;
        }

        public CERT_LOGOTYPE_AUDIO_INFO() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "dwFileSize",
                    "dwPlayTime",
                    "dwChannels",
                    "dwSampleRate",
                    "pwszLanguage" });
        }
    }

    /**
     * Two independent count/array pairs. Each count governs only the array that follows it, so an
     * image count of 0 with a null image array can sit beside non-empty audio.
     */
    class CERT_LOGOTYPE_DATA
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_DATA
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_DATA
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int cLogotypeImage;
        /** C type : CERT_LOGOTYPE_IMAGE* */
        public CERT_LOGOTYPE_IMAGE.ByReference rgLogotypeImage;
        /** C type : DWORD */
        public int cLogotypeAudio;
        /** C type : CERT_LOGOTYPE_AUDIO* */
        public CERT_LOGOTYPE_AUDIO.ByReference rgLogotypeAudio;

        public CERT_LOGOTYPE_DATA(int cLogotypeImage,
                CERT_LOGOTYPE_IMAGE.ByReference rgLogotypeImage,
                int cLogotypeAudio,
                CERT_LOGOTYPE_AUDIO.ByReference rgLogotypeAudio) {
            super();
            this.cLogotypeImage = cLogotypeImage;
            this.rgLogotypeImage = rgLogotypeImage;
            this.cLogotypeAudio = cLogotypeAudio;
            this.rgLogotypeAudio = rgLogotypeAudio;
        }

        public CERT_LOGOTYPE_DATA() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "cLogotypeImage",
                    "rgLogotypeImage",
                    "cLogotypeAudio",
                    "rgLogotypeAudio" });
        }
    }

    /**
     * rgCommunityLogo is an array of cCommunityLogo entries, as is rgOtherLogo of cOtherLogo
     * entries. pIssuerLogo and pSubjectLogo each point at a single entry and have no count.
     */
    class CERT_LOGOTYPE_EXT_INFO
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_EXT_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_EXT_INFO
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int cCommunityLogo;
        /** C type : CERT_LOGOTYPE_INFO* */
        public CERT_LOGOTYPE_INFO.ByReference rgCommunityLogo;
        /** C type : CERT_LOGOTYPE_INFO* */
        public CERT_LOGOTYPE_INFO.ByReference pIssuerLogo;
        /** C type : CERT_LOGOTYPE_INFO* */
        public CERT_LOGOTYPE_INFO.ByReference pSubjectLogo;
        /** C type : DWORD */
        public int cOtherLogo;
        /** C type : CERT_OTHER_LOGOTYPE_INFO* */
        public CERT_OTHER_LOGOTYPE_INFO.ByReference rgOtherLogo;

        public CERT_LOGOTYPE_EXT_INFO(int cCommunityLogo,
                CERT_LOGOTYPE_INFO.ByReference rgCommunityLogo,
                CERT_LOGOTYPE_INFO.ByReference pIssuerLogo,
                CERT_LOGOTYPE_INFO.ByReference pSubjectLogo,
                int cOtherLogo,
                CERT_OTHER_LOGOTYPE_INFO.ByReference rgOtherLogo) {
            super();
            this.cCommunityLogo = cCommunityLogo;
            this.rgCommunityLogo = rgCommunityLogo;
            this.pIssuerLogo = pIssuerLogo;
            this.pSubjectLogo = pSubjectLogo;
            this.cOtherLogo = cOtherLogo;
            this.rgOtherLogo = rgOtherLogo;
        }

        public CERT_LOGOTYPE_EXT_INFO() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "cCommunityLogo",
                    "rgCommunityLogo",
                    "pIssuerLogo",
                    "pSubjectLogo",
                    "cOtherLogo",
                    "rgOtherLogo" });
        }
    }

    class CERT_LOGOTYPE_INFO
            extends Structure {
        /**
         * Both members are pointers of equal size at offset 0. dwLogotypeInfoChoice in the
         * enclosing structure decides which one native code reads.
         */
        public static class DUMMYUNIONNAME_union
                extends Union {
            public DUMMYUNIONNAME_union() {
                super();
            }

            /**
             * Marks the indirect reference pointer as active; dwLogotypeInfoChoice has to name the
             * indirect form for this to be read correctly.
             */
            public DUMMYUNIONNAME_union(Crypt32.CERT_LOGOTYPE_REFERENCE.ByReference pLogotypeIndirectInfo) {
                super();
                this.pLogotypeIndirectInfo = pLogotypeIndirectInfo;
                setType(Crypt32.CERT_LOGOTYPE_REFERENCE.ByReference.class);
            }

            /**
             * Marks the direct data pointer as active; dwLogotypeInfoChoice has to name the direct
             * form.
             */
            public DUMMYUNIONNAME_union(CERT_LOGOTYPE_DATA.ByReference pLogotypeDirectInfo) {
                super();
                this.pLogotypeDirectInfo = pLogotypeDirectInfo;
                setType(CERT_LOGOTYPE_DATA.ByReference.class);
            }

            /** C type : CERT_LOGOTYPE_DATA* */
            public CERT_LOGOTYPE_DATA.ByReference pLogotypeDirectInfo;

            /** C type : CERT_LOGOTYPE_REFERENCE* */
            public Crypt32.CERT_LOGOTYPE_REFERENCE.ByReference pLogotypeIndirectInfo;

            public static class ByReference
                    extends DUMMYUNIONNAME_union
                    implements Structure.ByReference {
            }

            public static class ByValue
                    extends DUMMYUNIONNAME_union
                    implements Structure.ByValue {
            }
        }

        public static class ByReference
                extends CERT_LOGOTYPE_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_INFO
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int dwLogotypeInfoChoice;
        /** Union of pLogotypeDirectInfo and pLogotypeIndirectInfo */
        public CERT_LOGOTYPE_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME;

        public CERT_LOGOTYPE_INFO(int dwLogotypeInfoChoice,
                CERT_LOGOTYPE_INFO.DUMMYUNIONNAME_union DUMMYUNIONNAME) {
            super();
            this.dwLogotypeInfoChoice = dwLogotypeInfoChoice;
            this.DUMMYUNIONNAME = DUMMYUNIONNAME;
        }

        public CERT_LOGOTYPE_INFO() {
            super();
        }

        /**
         * On 64-bit the DWORD is followed by 4 padding bytes, so the pointer union starts at
         * offset 8, for 16 bytes in total.
         */
        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "dwLogotypeInfoChoice",
                    "DUMMYUNIONNAME" });
        }
    }

    class CERT_OTHER_LOGOTYPE_INFO
            extends Structure {
        public static class ByReference
                extends CERT_OTHER_LOGOTYPE_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_OTHER_LOGOTYPE_INFO
                implements Structure.ByValue {
        }

        /** C type : LPSTR */
        public Crypt32.LPSTR pszObjId;
        /** C type : CERT_LOGOTYPE_INFO */
        public CERT_LOGOTYPE_INFO LogotypeInfo;

        /**
         * LogotypeInfo is embedded by value, so its choice DWORD and union follow pszObjId
         * directly in memory.
         */
        public CERT_OTHER_LOGOTYPE_INFO(Crypt32.LPSTR pszObjId,
                CERT_LOGOTYPE_INFO LogotypeInfo) {
            super();
            this.pszObjId = pszObjId;
            this.LogotypeInfo = LogotypeInfo;
        }

        public CERT_OTHER_LOGOTYPE_INFO() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "pszObjId",
                    "LogotypeInfo" });
        }
    }

    /**
     * Same count/array pairing as CERT_LOGOTYPE_DETAILS, without the MIME type.
     */
    class CERT_LOGOTYPE_REFERENCE
            extends Structure {
        public static class ByReference
                extends CERT_LOGOTYPE_REFERENCE
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_LOGOTYPE_REFERENCE
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int cHashedUrl;
        /** C type : CERT_HASHED_URL* */
        public CERT_HASHED_URL.ByReference rgHashedUrl;

        public CERT_LOGOTYPE_REFERENCE(int cHashedUrl,
                CERT_HASHED_URL.ByReference rgHashedUrl) {
            super();
            this.cHashedUrl = cHashedUrl;
            this.rgHashedUrl = rgHashedUrl;
        }

        public CERT_LOGOTYPE_REFERENCE() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "cHashedUrl",
                    "rgHashedUrl" });
        }
    }

    class CERT_TEMPLATE_EXT
            extends Structure {
        public static class ByReference
                extends CERT_TEMPLATE_EXT
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CERT_TEMPLATE_EXT
                implements Structure.ByValue {
        }

        // LPSTR
        public Crypt32.LPSTR pszObjId;
        /** C type : DWORD */
        public int dwMajorVersion;
        /** C type : BOOL   */
        public boolean fMinorVersion;
        /** C type : DWORD */
        public int dwMinorVersion;

        public CERT_TEMPLATE_EXT(Crypt32.LPSTR pszObjId,
                int dwMajorVersion,
                boolean fMinorVersion,
                int dwMinorVersion) {
            super();
            this.pszObjId = pszObjId;
            this.dwMajorVersion = dwMajorVersion;
            this.fMinorVersion = fMinorVersion;
            this.dwMinorVersion = dwMinorVersion;
        }

        public CERT_TEMPLATE_EXT() {
            super();
        }

        /**
         * JNA maps Java boolean to a 4-byte int by default, matching BOOL. On 64-bit the offsets
         * are 0, 8, 12 and 16, padded to 24 bytes; on 32-bit they are 0, 4, 8 and 12, for 16
         * bytes. A 1-byte mapping would move dwMinorVersion.
         */
        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "pszObjId",
                    "dwMajorVersion",
                    "fMinorVersion",
                    "dwMinorVersion" });
        }
    }

    /**
     * Two count/pointer pairs. cCertReference describes the DWORDs behind rgdwCertReference, and
     * cAttribute the CRYPT_ATTRIBUTE records behind rgAttribute.
     */
    class CMC_ADD_ATTRIBUTES_INFO
            extends Structure {
        public static class ByReference
                extends CMC_ADD_ATTRIBUTES_INFO
                implements Structure.ByReference {
        }

        public static class ByValue
                extends CMC_ADD_ATTRIBUTES_INFO
                implements Structure.ByValue {
        }

        /** C type : DWORD */
        public int dwCmcDataReference;
        /** C type : DWORD */
        public int cCertReference;
        /** C type : DWORD* */
        public IntByReference rgdwCertReference;
        /** C type : DWORD */
        public int cAttribute;
        /** C type : CRYPT_ATTRIBUTE* */
        public CRYPT_ATTRIBUTE.ByReference rgAttribute;

        public CMC_ADD_ATTRIBUTES_INFO(int dwCmcDataReference,
                int cCertReference,
                IntByReference rgdwCertReference,
                int cAttribute,
                CRYPT_ATTRIBUTE.ByReference rgAttribute) {
            super();
            this.dwCmcDataReference = dwCmcDataReference;
            this.cCertReference = cCertReference;
            // IntByReference is written as the address of its int, which native code reads as the
            // first DWORD of the reference list.
            this.rgdwCertReference = rgdwCertReference;
            this.cAttribute = cAttribute;
            this.rgAttribute = rgAttribute;
        }

        public CMC_ADD_ATTRIBUTES_INFO() {
            super();
        }

        /**
         * On 64-bit the offsets are 0, 4, 8, 16 and 24, with 4 padding bytes after cAttribute, for
         * 32 bytes. On 32-bit every field takes 4 bytes, for 20.
         */
        protected List getFieldOrder() {
            return Arrays.asList(new String[] {
                    "dwCmcDataReference",
                    "cCertReference",
                    "rgdwCertReference",
                    "cAttribute",
                    "rgAttribute" });
        }
    }


}
