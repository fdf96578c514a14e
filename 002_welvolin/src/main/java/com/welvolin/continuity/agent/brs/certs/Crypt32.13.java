package com.welvolin.continuity.agent.brs.certs;

import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

/**
 * Win32 crypto functions use the stdcall convention, which StdCallLibrary supplies. The nested
 * classes mirror the C structs quoted above each one, field for field and in the same order.
 */
public interface Crypt32 extends StdCallLibrary {

	/*
	 typedef struct CERT_EXTENSION {
     LPSTR  pszObjId;
     BOOL   fCritical;
     CRYPT_INTEGER_BLOB Value;
 	} CERT_EXTENSION,  *PCERT_EXTENSION;
    */
    public static class CERT_EXTENSION extends Structure {

        public LPSTR pszObjId;

        /**
         * JNA marshals a Java boolean in a Structure as a 32-bit int by default, which matches the
         * width of C BOOL. Any nonzero value reads back as true.
         */
        public boolean fCritical;

        public CRYPT_INTEGER_BLOB Value;

        public CERT_EXTENSION() {
            super();
        }

        /**
         * JNA lays fields out in memory in exactly this list order, and each name must match a
         * Java field name exactly. A reordered or misspelt entry gives a layout that no longer
         * matches the C struct, or makes JNA reject the class the first time it is used.
         */
        protected List getFieldOrder(){
        	return Arrays.asList("pszObjId", "fCritical", "Value");
        }

        public CERT_EXTENSION(LPSTR pszObjId, boolean fCritical, CRYPT_INTEGER_BLOB Value) {
            super();
            this.pszObjId = pszObjId;
            this.fCritical = fCritical;
            this.Value = Value;
        }

        /**
         * Marker subclass: a field or parameter of this type is passed as a pointer to the struct.
         * The ByValue variant embeds or passes a copy of the struct instead.
         */
        public static class ByReference extends CERT_EXTENSION implements Structure.ByReference {

        };

        /**
         * Marker subclass for passing or returning the whole struct by value rather than through a
         * pointer.
         */
        public static class ByValue extends CERT_EXTENSION implements Structure.ByValue {

        };
    }


    /**
     * LPSTR->CHAR->LP
     * typedef char* LPSTR
     */
    public static class LPSTR extends PointerType {

        /**
         * Wraps the address of a NUL-terminated ANSI string. Read it with
         * getPointer().getString(0) while the native memory is still valid.
         */
        public LPSTR(Pointer address) {
            super(address);
        }

        /**
         * Wraps a null address, which stands for an absent string.
         */
        public LPSTR() {
            super();
        }
    }

    /**
     * LPWSTR->WCHAR->CHAR->LP
     * typedef short* LPWSTR
     */
    public static class LPWSTR extends PointerType {

        /**
         * Wraps the address of a NUL-terminated UTF-16 string with 2-byte units. Read it with
         * getPointer().getWideString(0), not getString.
         */
        public LPWSTR(Pointer address) {
            super(address);
        }

        /**
         * Wraps a null address, which stands for an absent wide string.
         */
        public LPWSTR() {
            super();
        }
    }

    /*
    typedef struct CERT_EXTENSIONS {
      DWORD           cExtension;
      PCERT_EXTENSION rgExtension;
    } CERT_EXTENSIONS,  *PCERT_EXTENSIONS;
    */
    public static class CERT_EXTENSIONS extends Structure {

        /**
         * Number of entries at rgExtension. It is an unsigned DWORD held in a signed int.
         */
        public int cExtension;

        /**
         * JNA maps only the first CERT_EXTENSION at this address. Call
         * rgExtension.toArray(cExtension) to view all of them. When cExtension is 0, read nothing
         * through this field.
         */
        public CERT_EXTENSION.ByReference rgExtension;

        public CERT_EXTENSIONS() {
            super();
        }

        protected List getFieldOrder(){
        	return Arrays.asList("cExtension", "rgExtension");
        }

        public CERT_EXTENSIONS(int cExtension, CERT_EXTENSION.ByReference rgExtension) {
            super();
            this.cExtension = cExtension;
            this.rgExtension = rgExtension;
        }

        public static class ByReference extends CERT_EXTENSIONS implements Structure.ByReference {

        };

        public static class ByValue extends CERT_EXTENSIONS implements Structure.ByValue {

        };
    }

    /*
    typedef struct CERT_AUTHORITY_KEY_ID_INFO {
        CRYPT_INTEGER_BLOB   KeyId;
        CRYPT_INTEGER_BLOB   CertIssuer;
        CRYPT_INTEGER_BLOB   CertSerialNumber
     } CERT_AUTHORITY_KEY_ID_INFO,  *PCERT_AUTHORITY_KEY_ID_INFO;
     */
    public static class CERT_AUTHORITY_KEY_ID_INFO extends Structure {

        public CRYPT_INTEGER_BLOB KeyId;

        public CRYPT_INTEGER_BLOB CertIssuer;

        public CRYPT_INTEGER_BLOB CertSerialNumber;

        public CERT_AUTHORITY_KEY_ID_INFO() {
            super();
        }

        protected List getFieldOrder(){
        	return Arrays.asList("KeyId", "CertIssuer", "CertSerialNumber");
        }

        public CERT_AUTHORITY_KEY_ID_INFO(CRYPT_INTEGER_BLOB KeyId, CRYPT_INTEGER_BLOB CertIssuer, CRYPT_INTEGER_BLOB CertSerialNumber) {
            super();
            this.KeyId = KeyId;
            this.CertIssuer = CertIssuer;
            this.CertSerialNumber = CertSerialNumber;
        }

        public static class ByReference extends CERT_AUTHORITY_KEY_ID_INFO implements Structure.ByReference {

        };

        public static class ByValue extends CERT_AUTHORITY_KEY_ID_INFO implements Structure.ByValue {

        };
    }

    /*
    typedef struct CERT_KEY_ATTRIBUTES_INFO {
        CRYPT_INTEGER_BLOB        KeyId;
        CRYPT_BIT_BLOB            IntendedKeyUsage;
        CERT_PRIVATE_KEY_VALIDITY *pPrivateKeyUsagePeriod
      } CERT_KEY_ATTRIBUTES_INFO,  *PCERT_KEY_ATTRIBUTES_INFO;
      */
    public static class CERT_KEY_ATTRIBUTES_INFO extends Structure {

        public CRYPT_INTEGER_BLOB KeyId;

        public CRYPT_BIT_BLOB IntendedKeyUsage;

        /**
         * A pointer, not an embedded struct. A null address reads back as a null field. A non-null
         * one is read into a CERT_PRIVATE_KEY_VALIDITY together with the outer struct.
         */
        public CERT_PRIVATE_KEY_VALIDITY.ByReference pPrivateKeyUsagePeriod;

        public CERT_KEY_ATTRIBUTES_INFO() {
            super();
        }

        protected List getFieldOrder(){
        	return Arrays.asList("KeyId", "IntendedKeyUsage", "pPrivateKeyUsagePeriod");
        }

        /**
         * @param pPrivateKeyUsagePeriod CERT_PRIVATE_KEY_VALIDITY *pPrivateKeyUsagePeriod
         */
        public CERT_KEY_ATTRIBUTES_INFO(CRYPT_INTEGER_BLOB KeyId, CRYPT_BIT_BLOB IntendedKeyUsage, CERT_PRIVATE_KEY_VALIDITY.ByReference pPrivateKeyUsagePeriod) {
            super();
            this.KeyId = KeyId;
            this.IntendedKeyUsage = IntendedKeyUsage;
            this.pPrivateKeyUsagePeriod = pPrivateKeyUsagePeriod;
        }

        public static class ByReference extends CERT_KEY_ATTRIBUTES_INFO implements Structure.ByReference {

        };

        public static class ByValue extends CERT_KEY_ATTRIBUTES_INFO implements Structure.ByValue {

        };
    }

    /*
    typedef struct CERT_POLICY_ID {
      DWORD  cCertPolicyElementId;
      LPSTR *rgpszCertPolicyElementId
    }CERT_POLICY_ID,  *PCERT_POLICY_ID;
    */
    public static class CERT_POLICY_ID extends Structure {

        public int cCertPolicyElementId;

        /**
         * This holds the address of an array of cCertPolicyElementId string pointers, not a single
         * string. Read it as a raw Pointer and fetch each entry at offset i * pointer size. For 3
         * ids on a 64-bit process the entries sit at offsets 0, 8 and 16.
         */
        public LPSTR rgpszCertPolicyElementId;//LPSTR*

        public CERT_POLICY_ID() {
            super();
        }

        protected List getFieldOrder(){
        	return Arrays.asList("cCertPolicyElementId", "rgpszCertPolicyElementId");
        }

        public CERT_POLICY_ID(int cCertPolicyElementId, LPSTR rgpszCertPolicyElementId) {
            super();
            this.cCertPolicyElementId = cCertPolicyElementId;
            this.rgpszCertPolicyElementId = rgpszCertPolicyElementId;
        }

        public static class ByReference extends CERT_POLICY_ID implements Structure.ByReference {

        };

        public static class ByValue extends CERT_POLICY_ID implements Structure.ByValue {

        };
    }

    /*
    typedef struct CERT_KEY_USAGE_RESTRICTION_INFO {
      DWORD          cCertPolicyId;
      PCERT_POLICY_ID rgCertPolicyId;
      CRYPT_BIT_BLOB RestrictedKeyUsage;
    }CERT_KEY_USAGE_RESTRICTION_INFO,
    *PCERT_KEY_USAGE_RESTRICTION_INFO;
    */
    public static class CERT_KEY_USAGE_RESTRICTION_INFO extends Structure {

        public int cCertPolicyId;

        /**
         * Points at the first of cCertPolicyId CERT_POLICY_ID entries. Use toArray(cCertPolicyId)
         * for the rest, and read nothing when the count is 0.
         */
        public CERT_POLICY_ID.ByReference rgCertPolicyId;

        public CRYPT_BIT_BLOB RestrictedKeyUsage;

        public CERT_KEY_USAGE_RESTRICTION_INFO() {
            super();
        }

        protected List getFieldOrder(){
        	return Arrays.asList("cCertPolicyId", "rgCertPolicyId", "RestrictedKeyUsage");
        }

        public CERT_KEY_USAGE_RESTRICTION_INFO(int cCertPolicyId, CERT_POLICY_ID.ByReference rgCertPolicyId, CRYPT_BIT_BLOB RestrictedKeyUsage) {
            super();
            this.cCertPolicyId = cCertPolicyId;
            this.rgCertPolicyId = rgCertPolicyId;
            this.RestrictedKeyUsage = RestrictedKeyUsage;
        }

        public static class ByReference extends CERT_KEY_USAGE_RESTRICTION_INFO implements Structure.ByReference {

        };

        public static class ByValue extends CERT_KEY_USAGE_RESTRICTION_INFO implements Structure.ByValue {

        };
    }

    /**
     * typedef struct CERT_OTHER_NAME {
     * LPSTR  pszObjId;
     * CRYPT_INTEGER_BLOB Value;
     * } CERT_OTHER_NAME,  *PCERT_OTHER_NAME;
     */
    public static class CERT_OTHER_NAME extends Structure {

        public LPSTR pszObjId;

        public CRYPT_INTEGER_BLOB Value;

        public CERT_OTHER_NAME() {
            super();
        }

        protected List getFieldOrder() {
            return Arrays.asList("pszObjId", "Value");
        }

        public CERT_OTHER_NAME(LPSTR pszObjId, CRYPT_INTEGER_BLOB Value) {
            super();
            this.pszObjId = pszObjId;
            this.Value = Value;
        }

        public static class ByReference extends CERT_OTHER_NAME
		  implements Structure.ByReference {
        };

        public static class ByValue extends CERT_OTHER_NAME
		  implements Structure.ByValue {
        };
    }


    /**
     * Also used wherever the C declaration says CRYPT_DATA_BLOB, because that type has the same
     * two fields in the same order. The bytes live in native memory at pbData, not in this object.
     */
    public static class CRYPT_INTEGER_BLOB extends Structure {
	
	    /**
	     * cbData is a C DWORD, so it is unsigned. A value above 2147483647 reads as negative here;
	     * widen it with Integer.toUnsignedLong before using it as a length. Read exactly cbData
	     * bytes from pbData, and none when cbData is 0.
	     */
	    public int cbData;
	    public Pointer pbData;
	    
	    public CRYPT_INTEGER_BLOB() {
            super();
	    }
	
	    protected List getFieldOrder(){
			return Arrays.asList("cbData", "pbData");
	    }
	
	    public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData) {
	        super();
	        this.cbData = cbData;
	        this.pbData = pbData;
	    }
	
	    public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference {
	
	    };
	
	    public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue {
	
	    };
	}

	/**
	 * Bit string of cbData bytes at pbData. The layout differs from CRYPT_INTEGER_BLOB only by the
	 * trailing cUnusedBits.
	 */
	public static class CRYPT_BIT_BLOB extends Structure {
	
	    public int cbData;
	
	    public Pointer pbData;
	
	    /**
	     * Counts the unused low bits of the last byte at pbData. For example, cbData 2 with
	     * cUnusedBits 3 leaves 2 * 8 - 3 = 13 significant bits.
	     */
	    public int cUnusedBits;
	
	    public CRYPT_BIT_BLOB() {
	        super();
	    }
	
	    protected List getFieldOrder(){
			return Arrays.asList("cbData", "pbData", "cUnusedBits");
	    }
	
	    public CRYPT_BIT_BLOB(int cbData, Pointer pbData, int cUnusedBits) {
	        super();
	        this.cbData = cbData;
	        this.pbData = pbData;
	        this.cUnusedBits = cUnusedBits;
	    }
	
	    public static class ByReference extends CRYPT_BIT_BLOB implements Structure.ByReference {
	
	    };
	
	    public static class ByValue extends CRYPT_BIT_BLOB implements Structure.ByValue {
	
	    };
	}


   /**
    * typedef struct CRYPT_ALGORITHM_IDENTIFIER {
    * LPSTR                 pszObjId;
    * CRYPT_INTEGER_BLOB    Parameters;
    * } CRYPT_ALGORITHM_IDENTIFIER,  *PCRYPT_ALGORITHM_IDENTIFIER;
    */
	public static class CRYPT_ALGORITHM_IDENTIFIER extends Structure {
	
	    public LPSTR pszObjId;
	    public CRYPT_INTEGER_BLOB Parameters;
	
	    public CRYPT_ALGORITHM_IDENTIFIER() {
	        super();
	    }
	
	    protected List getFieldOrder(){
			return Arrays.asList("pszObjId", "Parameters");
	    }
	
	    public CRYPT_ALGORITHM_IDENTIFIER(LPSTR pszObjId, CRYPT_INTEGER_BLOB Parameters) {
	        super();
	        this.pszObjId = pszObjId;
	        this.Parameters = Parameters;
	    }
	
	    public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByReference {
	    };
	
	    public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByValue {
	    };
	}

	/**
 * typedef struct CERT_PUBLIC_KEY_INFO {
 * CRYPT_ALGORITHM_IDENTIFIER Algorithm;
 * CRYPT_BIT_BLOB             PublicKey;
 * } CERT_PUBLIC_KEY_INFO,  *PCERT_PUBLIC_KEY_INFO;
 */
	public static class CERT_PUBLIC_KEY_INFO extends Structure {

	    /**
	     * An embedded struct, not a pointer, so its fields occupy space inline at this offset.
	     */
	    public CRYPT_ALGORITHM_IDENTIFIER Algorithm;
	    public CRYPT_BIT_BLOB PublicKey;

	    public CERT_PUBLIC_KEY_INFO() {
	        super();
	    }

	    protected List getFieldOrder() {
	        return Arrays.asList("Algorithm", "PublicKey");
	    }

	    public CERT_PUBLIC_KEY_INFO(CRYPT_ALGORITHM_IDENTIFIER Algorithm, CRYPT_BIT_BLOB PublicKey) {
	        super();
	        this.Algorithm = Algorithm;
	        this.PublicKey = PublicKey;
	    }

	    public static class ByReference extends CERT_PUBLIC_KEY_INFO implements Structure.ByReference {
	    };

	    public static class ByValue extends CERT_PUBLIC_KEY_INFO implements Structure.ByValue {
	    };
	}

	/*
	 typedef struct _CERT_SIGNED_CONTENT_INFO {
 	 	CRYPT_INTEGER_BLOB      ToBeSigned;
 		CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm;
 		CRYPT_BIT_BLOB          Signature;
	} CERT_SIGNED_CONTENT_INFO,*PCERT_SIGNED_CONTENT_INFO;
   */
	public static class CERT_SIGNED_CONTENT_INFO extends Structure {

		public CRYPT_INTEGER_BLOB ToBeSigned;

		public CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm;

		public CRYPT_BIT_BLOB Signature;

		public CERT_SIGNED_CONTENT_INFO() {
			super();
		}
		
		protected List getFieldOrder() {
		    return Arrays.asList("ToBeSigned", "SignatureAlgorithm", "Signature");
		}
		/**
		 * @param ToBeSigned The content of this member depends on the encoding and decoding
		 * functions.<BR>
		 * @param SignatureAlgorithm The content of this member depends on the encoding and
		 * decoding functions.<BR>
		 * @param Signature Signature
		 */
		public CERT_SIGNED_CONTENT_INFO(CRYPT_INTEGER_BLOB ToBeSigned, CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm, CRYPT_BIT_BLOB Signature) {
		    super();
		    this.ToBeSigned = ToBeSigned;
		    this.SignatureAlgorithm = SignatureAlgorithm;
		    this.Signature = Signature;
		}

		public static class ByReference extends CERT_SIGNED_CONTENT_INFO implements Structure.ByReference {
		};

		public static class ByValue extends CERT_SIGNED_CONTENT_INFO implements Structure.ByValue {
		};
	}

	public static class CERT_KEYGEN_REQUEST_INFO extends Structure
	{
		public int dwVersion;
		
		/**
		 * An embedded CERT_PUBLIC_KEY_INFO, so the nested algorithm identifier and key blob are
		 * laid out inline.
		 */
		public CERT_PUBLIC_KEY_INFO SubjectPublicKeyInfo;
		
		/**
		 * A wide-string pointer, unlike the ANSI LPSTR fields elsewhere in these structs.
		 */
		public LPWSTR pwszChallengeString;
		
		/**
		 * The implicit super() call gives the same default initialisation as the other no-argument
		 * constructors.
		 */
		public CERT_KEYGEN_REQUEST_INFO() {
		}
		
		protected List getFieldOrder()
		{
		  return Arrays.asList(new String[] { "dwVersion", "SubjectPublicKeyInfo", "pwszChallengeString" });
		}
		
		public CERT_KEYGEN_REQUEST_INFO(int dwVersion, CERT_PUBLIC_KEY_INFO SubjectPublicKeyInfo, LPWSTR pwszChallengeString)
		{
		  super();
		  this.dwVersion = dwVersion;
		  this.SubjectPublicKeyInfo = SubjectPublicKeyInfo;
		  this.pwszChallengeString = pwszChallengeString;
		}

		public static class ByReference extends CERT_KEYGEN_REQUEST_INFO implements Structure.ByReference
		{}
		
		public static class ByValue extends CERT_KEYGEN_REQUEST_INFO implements Structure.ByValue
		{}
	}

	/**
    * typedef struct CTL_USAGE {
    *     DWORD     cUsageIdentifier;
    *     LPSTR     *rgpszUsageIdentifier;
    * } CTL_USAGE,     *PCTL_USAGE;
    */
public static class CTL_USAGE extends Structure {

    public int cUsageIdentifier;

    /**
     * As with CERT_POLICY_ID, this is the address of an array of cUsageIdentifier ANSI string
     * pointers, not one string. Each entry has to be read from that address by offset.
     */
    public LPSTR rgpszUsageIdentifier;

    public CTL_USAGE() {
        super();
    }

    protected List getFieldOrder() {
        return Arrays.asList(new String[] { "cUsageIdentifier", "rgpszUsageIdentifier" });
    }

    public CTL_USAGE(int cUsageIdentifier, LPSTR rgpszUsageIdentifier) {
        super();
        this.cUsageIdentifier = cUsageIdentifier;
        this.rgpszUsageIdentifier = rgpszUsageIdentifier;
    }

    public static class ByReference extends CTL_USAGE implements Structure.ByReference {
    };

    public static class ByValue extends CTL_USAGE implements Structure.ByValue {
    };
}
	
	/**
	 * typedef struct CTL_ENTRY {
	 *     CRYPT_DATA_BLOB     SubjectIdentifier;
	 *     DWORD               cAttribute;
	 *     PCRYPT_ATTRIBUTE    rgAttribute;
	 * } CTL_ENTRY,  *PCTL_ENTRY;
	 */
public static class CTL_ENTRY extends Structure {

    /**
     * The C field is CRYPT_DATA_BLOB; CRYPT_INTEGER_BLOB stands in for it because the two layouts
     * match.
     */
    public CRYPT_INTEGER_BLOB SubjectIdentifier;

    public int cAttribute;

    /**
     * Points at the first of cAttribute entries. Use toArray(cAttribute) to view them all, and
     * read nothing when the count is 0.
     */
    public CRYPT_ATTRIBUTE.ByReference rgAttribute;

    public CTL_ENTRY() {
        super();
    }

    protected List getFieldOrder() {
        return Arrays.asList("SubjectIdentifier", "cAttribute", "rgAttribute");
    }

    public CTL_ENTRY(CRYPT_INTEGER_BLOB SubjectIdentifier, int cAttribute, CRYPT_ATTRIBUTE.ByReference rgAttribute) {
        super();
        this.SubjectIdentifier = SubjectIdentifier;
        this.cAttribute = cAttribute;
        this.rgAttribute = rgAttribute;
    }

    public static class ByReference extends CTL_ENTRY implements Structure.ByReference {
    };

    public static class ByValue extends CTL_ENTRY implements Structure.ByValue {
    };
}

	/*
	 * typedef struct CRYPT_DATA_BLOB {
	 *       DWORD cbData;
	 *       BYTE *pbData;
	 *   } CRYPT_DATA_BLOB;
	 *
	 * typedef struct CRYPT_ATTRIBUTE {
	 *     LPSTR              pszObjId;
	 *     DWORD              cValue;
	 *     PCRYPT_DATA_BLOB   rgValue;
	 * }  CRYPT_ATTRIBUTE,    *PCRYPT_ATTRIBUTE;
	 */
public static class CRYPT_ATTRIBUTE extends Structure {

    public LPSTR pszObjId;

    public int cValue;

    /**
     * Points at the first of cValue blobs. Use toArray(cValue) for the rest, and read nothing when
     * cValue is 0.
     */
    public CRYPT_INTEGER_BLOB.ByReference rgValue;

    public CRYPT_ATTRIBUTE() {
        super();
    }

    protected List getFieldOrder() {
        return Arrays.asList("pszObjId", "cValue", "rgValue");
    }

    public CRYPT_ATTRIBUTE(LPSTR pszObjId, int cValue, CRYPT_INTEGER_BLOB.ByReference rgValue) {
        super();
        this.pszObjId = pszObjId;
        this.cValue = cValue;
        this.rgValue = rgValue;
    }

    public static class ByReference extends CRYPT_ATTRIBUTE implements Structure.ByReference {
    };

    public static class ByValue extends CRYPT_ATTRIBUTE implements Structure.ByValue {
    };
}
	
	/*
	 * typedef struct CTL_INFO {
         DWORD                dwVersion;
         CTL_USAGE            SubjectUsage;
         CRYPT_DATA_BLOB      ListIdentifier;
         CRYPT_INTEGER_BLOB   SequenceNumber;
         FILETIME             ThisUpdate;
         FILETIME             NextUpdate;
         CRYPT_ALGORITHM_IDENTIFIER SubjectAlgorithm;
         DWORD                cCTLEntry;
         PCTL_ENTRY           rgCTLEntry;
         DWORD                cExtension;
         PCERT_EXTENSION      rgExtension;
     } CTL_INFO, *PCTL_INFO;
      */
    public static class CTL_INFO extends Structure {

        public int dwVersion;

        public CTL_USAGE SubjectUsage;

        /**
         * Declared CRYPT_DATA_BLOB in C and mapped with the identically laid out
         * CRYPT_INTEGER_BLOB.
         */
        public CRYPT_INTEGER_BLOB ListIdentifier;

        public CRYPT_INTEGER_BLOB SequenceNumber;

        public FILETIME ThisUpdate;

        public FILETIME NextUpdate;

        public CRYPT_ALGORITHM_IDENTIFIER SubjectAlgorithm;

        public int cCTLEntry;

        /**
         * Points at the first of cCTLEntry entries. Use toArray(cCTLEntry) to view them all.
         */
        public CTL_ENTRY.ByReference rgCTLEntry;

        public int cExtension;

        /**
         * Points at the first of cExtension entries. Use toArray(cExtension) to view them all.
         */
        public CERT_EXTENSION.ByReference rgExtension;

        /**
         * Eleven fields matching the C declaration order. Some are embedded structs (SubjectUsage,
         * the blobs, SubjectAlgorithm) and some are pointers (rgCTLEntry, rgExtension), so their
         * sizes differ.
         */
        protected List getFieldOrder() {
            return Arrays.asList("dwVersion","SubjectUsage","ListIdentifier","SequenceNumber","ThisUpdate","NextUpdate","SubjectAlgorithm","cCTLEntry","rgCTLEntry","cExtension","rgExtension");
        }

        public static class ByReference extends CTL_INFO implements Structure.ByReference {
        };

        public static class ByValue extends CTL_INFO implements Structure.ByValue {
        };
    }
	
	 /**
       * typedef struct CRYPT_TIME_STAMP_REQUEST_INFO {
       *   LPSTR               pszTimeStampAlgorithm;
       *   LPSTR               pszContentType;
       *   CRYPT_INTEGER_BLOB  Content;
       *   DWORD               cAttribute;
       *   PCRYPT_ATTRIBUTE    rgAttribute;
       * }
       *
       * CRYPT_TIME_STAMP_REQUEST_INFO;
       */
     public static class CRYPT_TIME_STAMP_REQUEST_INFO extends Structure {

         public LPSTR pszTimeStampAlgorithm;

         public LPSTR pszContentType;

         public CRYPT_INTEGER_BLOB Content;

         public int cAttribute;

         /**
          * Points at the first of cAttribute entries. Use toArray(cAttribute) to view them all.
          */
         public CRYPT_ATTRIBUTE.ByReference rgAttribute;

         public CRYPT_TIME_STAMP_REQUEST_INFO() {
             super();
         }

         protected List getFieldOrder() {
             return Arrays.asList("pszTimeStampAlgorithm", "pszContentType", "Content", "cAttribute", "rgAttribute");
         }

         public CRYPT_TIME_STAMP_REQUEST_INFO(LPSTR pszTimeStampAlgorithm, LPSTR pszContentType, CRYPT_INTEGER_BLOB Content, int cAttribute, CRYPT_ATTRIBUTE.ByReference rgAttribute) {
             super();
             this.pszTimeStampAlgorithm = pszTimeStampAlgorithm;
             this.pszContentType = pszContentType;
             this.Content = Content;
             this.cAttribute = cAttribute;
             this.rgAttribute = rgAttribute;
         }

         public static class ByReference extends CRYPT_TIME_STAMP_REQUEST_INFO implements Structure.ByReference {
         };

         public static class ByValue extends CRYPT_TIME_STAMP_REQUEST_INFO implements Structure.ByValue {
         };

    }

     /**
      * typedef struct CRYPT_ENROLLMENT_NAME_VALUE_PAIR {
      *  LPWSTR  pwszName;
      *  LPWSTR  pwszValue;
      * } CRYPT_ENROLLMENT_NAME_VALUE_PAIR,  *PCRYPT_ENROLLMENT_NAME_VALUE_PAIR;
      */
     public static class CRYPT_ENROLLMENT_NAME_VALUE_PAIR extends Structure {

         public LPWSTR pwszName;

         public LPWSTR pwszValue;

         public CRYPT_ENROLLMENT_NAME_VALUE_PAIR() {
             super();
         }

         protected List getFieldOrder() {
             return Arrays.asList("pwszName", "pwszValue");
         }

         public CRYPT_ENROLLMENT_NAME_VALUE_PAIR(LPWSTR pwszName, LPWSTR pwszValue) {
             super();
             this.pwszName = pwszName;
             this.pwszValue = pwszValue;
         }

         public static class ByReference extends CRYPT_ENROLLMENT_NAME_VALUE_PAIR implements Structure.ByReference {
         };

         public static class ByValue extends CRYPT_ENROLLMENT_NAME_VALUE_PAIR implements Structure.ByValue {
         };
     }

   /**
    * typedef struct CRYPT_CSP_PROVIDER {
    *   DWORD          dwKeySpec;
    *   LPWSTR         pwszProviderName;
    *   CRYPT_BIT_BLOB Signature;
    * } CRYPT_CSP_PROVIDER,  *PCRYPT_CSP_PROVIDER;
    */
   public static class CRYPT_CSP_PROVIDER extends Structure {

       public int dwKeySpec;

       public LPWSTR pwszProviderName;

       public CRYPT_BIT_BLOB Signature;

       public CRYPT_CSP_PROVIDER() {
           super();
       }

       protected List getFieldOrder() {
           return Arrays.asList("dwKeySpec", "pwszProviderName", "Signature");
       }

       public CRYPT_CSP_PROVIDER(int dwKeySpec, LPWSTR pwszProviderName, CRYPT_BIT_BLOB Signature) {
           super();
           this.dwKeySpec = dwKeySpec;
           this.pwszProviderName = pwszProviderName;
           this.Signature = Signature;
       }

       public static class ByReference extends CRYPT_CSP_PROVIDER implements Structure.ByReference {
       };

       public static class ByValue extends CRYPT_CSP_PROVIDER implements Structure.ByValue {
       };
   }

     /**
      * typedef struct CRYPT_ENCODE_PARA {
      *   DWORD            cbSize;
      *   PFN_CRYPT_ALLOC  pfnAlloc;
      *   PFN_CRYPT_FREE   pfnFree;
      * } CRYPT_ENCODE_PARA,  *PCRYPT_ENCODE_PARA;
      */
     public static class CRYPT_ENCODE_PARA extends Structure {

         /**
          * A byte count of this struct. The constructor takes it as given and never derives it
          * from size(), so the caller has to pass the correct value.
          */
         public int cbSize;

         public PFN_CRYPT_ALLOC pfnAlloc;

         public PFN_CRYPT_FREE pfnFree;

         public CRYPT_ENCODE_PARA() {
             super();
         }

         protected List getFieldOrder() {
             return Arrays.asList("cbSize", "pfnAlloc", "pfnFree");
         }

         public CRYPT_ENCODE_PARA(int cbSize, PFN_CRYPT_ALLOC pfnAlloc, PFN_CRYPT_FREE pfnFree) {
             super();
             this.cbSize = cbSize;
             this.pfnAlloc = pfnAlloc;
             this.pfnFree = pfnFree;
         }

         public static class ByReference extends CRYPT_ENCODE_PARA implements Structure.ByReference {
         };

         public static class ByValue extends CRYPT_ENCODE_PARA implements Structure.ByValue {
         };
     }

     /**
      * typedef struct CRYPT_DECODE_PARA {
      *   DWORD            cbSize;
      *   PFN_CRYPT_ALLOC  pfnAlloc;
      *   PFN_CRYPT_FREE   pfnFree;
      * } CRYPT_DECODE_PARA,  *PCRYPT_DECODE_PARA;
      */
     public static class CRYPT_DECODE_PARA extends Structure {

         /**
          * A byte count of this struct. The caller supplies it, since nothing here computes it
          * from size().
          */
         public int cbSize;

         public PFN_CRYPT_ALLOC pfnAlloc;

         public PFN_CRYPT_FREE pfnFree;

         public CRYPT_DECODE_PARA() {
             super();
         }

         protected List getFieldOrder() {
             return Arrays.asList("cbSize", "pfnAlloc", "pfnFree");
         }

         public CRYPT_DECODE_PARA(int cbSize, PFN_CRYPT_ALLOC pfnAlloc, PFN_CRYPT_FREE pfnFree) {
             super();
             this.cbSize = cbSize;
             this.pfnAlloc = pfnAlloc;
             this.pfnFree = pfnFree;
         }

         public static class ByReference extends CRYPT_DECODE_PARA implements Structure.ByReference {
         };

         public static class ByValue extends CRYPT_DECODE_PARA implements Structure.ByValue {
         };
     }
     
     /**
      * typedef struct CERT_PRIVATE_KEY_VALIDITY {
        FILETIME NotBefore;
        FILETIME NotAfter;
      }
      
      CERT_PRIVATE_KEY_VALIDITY, *PCERT_PRIVATE_KEY_VALIDITY;
 */
public static class CERT_PRIVATE_KEY_VALIDITY extends Structure {

    /**
     * Embedded by value, so both FILETIME values sit inline, one after the other.
     */
    public Crypt32.FILETIME NotBefore;

    public Crypt32.FILETIME NotAfter;

    public CERT_PRIVATE_KEY_VALIDITY() {
        super();
    }

    protected List getFieldOrder() {
        return Arrays.asList(new String[] { "NotBefore", "NotAfter" });
    }

    public CERT_PRIVATE_KEY_VALIDITY(Crypt32.FILETIME NotBefore, Crypt32.FILETIME NotAfter) {
        super();
        this.NotBefore = NotBefore;
        this.NotAfter = NotAfter;
    }

    public static class ByReference extends CERT_PRIVATE_KEY_VALIDITY implements Structure.ByReference {
    };

    public static class ByValue extends CERT_PRIVATE_KEY_VALIDITY implements Structure.ByValue {
    };
}
}
