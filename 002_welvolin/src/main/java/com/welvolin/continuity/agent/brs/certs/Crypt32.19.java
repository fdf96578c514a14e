package com.welvolin.continuity.agent.brs.certs;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.Union;
import com.sun.jna.win32.StdCallLibrary;

/**
 * These are JNA mappings of Crypt32 message-encoding structures for the StdCall convention. Nested
 * classes of an interface are implicitly public and static, so those declared without public are
 * still public.
 */
public interface Crypt32 extends StdCallLibrary {
	static class CRYPT_INTEGER_BLOB extends Structure {
    
    public int cbData;

    /**
     * JNA writes only the address and neither owns nor copies the bytes behind it. The caller must
     * keep that memory reachable, for example a live Memory object, while native code uses it, and
     * it must hold at least cbData bytes.
     */
    public Pointer pbData;

    public CRYPT_INTEGER_BLOB() {
      super();
    }

    /**
     * JNA lays out native memory in exactly this order. The names must match the fields and the
     * order must match the C declaration, or every later field sits at the wrong offset.
     */
    protected java.util.List getFieldOrder(){
      return java.util.Arrays.asList("cbData","pbData");
    }
    public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData) {
      super();
      this.cbData = cbData;
      this.pbData = pbData;
    }

    
    /**
     * These are marker subclasses. ByReference makes JNA store or pass the structure as a pointer,
     * and ByValue embeds or passes it as a copy.
     */
    public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference {
      
    };

    public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue {
      
    };

  }

  public static class CRYPT_BIT_BLOB extends Structure {

    public int cbData;

    public Pointer pbData;

    /**
     * This is the count of unused bits in the last byte of pbData. Example: a 12-bit value stored
     * in cbData = 2 bytes leaves cUnusedBits = 4.
     */
    public int cUnusedBits;

    public CRYPT_BIT_BLOB() {
      super();
    }

    protected java.util.List getFieldOrder(){
      return java.util.Arrays.asList("cbData","pbData","cUnusedBits");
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
	
  static class CRYPT_ALGORITHM_IDENTIFIER extends Structure {

    public LPSTR pszObjId;

    /**
     * A plain Structure field is embedded inline, so the blob's cbData and pbData follow pszObjId
     * directly in memory.
     */
    public CRYPT_INTEGER_BLOB Parameters;

    public CRYPT_ALGORITHM_IDENTIFIER() {
      super();
    }

    protected java.util.List getFieldOrder(){
      return java.util.Arrays.asList("pszObjId","Parameters");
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
  
  public static class CRYPT_ATTRIBUTE_TYPE_VALUE extends Structure {
    
    public LPSTR pszObjId;

    public CRYPT_INTEGER_BLOB Value;

    public CRYPT_ATTRIBUTE_TYPE_VALUE() {
      super();
    }

    protected java.util.List getFieldOrder(){
      return java.util.Arrays.asList("pszObjId","Value");
    }
    public CRYPT_ATTRIBUTE_TYPE_VALUE(LPSTR pszObjId, CRYPT_INTEGER_BLOB Value) {
      super();
      this.pszObjId = pszObjId;
      this.Value = Value;
    }
    
    public static class ByReference extends CRYPT_ATTRIBUTE_TYPE_VALUE implements Structure.ByReference {
      
    };

    public static class ByValue extends CRYPT_ATTRIBUTE_TYPE_VALUE implements Structure.ByValue {
      
    };

   
  }
  
  public static class CRYPT_ATTRIBUTE extends Structure {
    
    public LPSTR pszObjId;

    public int cValue;

    /**
     * A Structure.ByReference field is written as a pointer, not embedded. When cValue is above 1
     * the elements must be contiguous, for example allocated with toArray on the first element.
     */
    public CRYPT_INTEGER_BLOB.ByReference rgValue;

    public CRYPT_ATTRIBUTE() {
      super();
    }

    protected java.util.List getFieldOrder(){
      return java.util.Arrays.asList("pszObjId","cValue","rgValue");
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
  
  public static class FILETIME extends com.sun.jna.PointerType {
    public FILETIME(Pointer  address) {
      super(address);
    }
    public FILETIME() {
      super();
    }
  }

  /**
   * Handle types extend PointerType so each occupies one pointer-sized slot. The no-arg
   * constructor holds a null pointer.
   */
  public static class NCRYPT_KEY_HANDLE extends com.sun.jna.PointerType {
    public NCRYPT_KEY_HANDLE(Pointer  address) {
      super(address);
    }
    public NCRYPT_KEY_HANDLE() {
      super();
    }
  }
  
  public static class HCRYPTPROV extends com.sun.jna.PointerType {
    public HCRYPTPROV(Pointer  address) {
      super(address);
    }
    public HCRYPTPROV() {
      super();
    }
  }
  
  public static class HCRYPTPROV_LEGACY extends com.sun.jna.PointerType {
    public HCRYPTPROV_LEGACY(Pointer  address) {
      super(address);
    }
    public HCRYPTPROV_LEGACY() {
      super();
    }
  }
  
  public static class HCRYPTKEY extends com.sun.jna.PointerType {
    public HCRYPTKEY(Pointer  address) {
      super(address);
    }
    public HCRYPTKEY() {
      super();
    }
  }
  
  public static class CMSG_SIGNER_ENCODE_INFO extends Structure {
    
    /**
     * Native code reads cbSize to tell which layout it was given. The no-arg constructor leaves it
     * 0, so set it to size() before the call.
     */
    public int cbSize;

    public CERT_INFO.ByReference pCertInfo;

    public DUMMYUNIONNAME_union DUMMYUNIONNAME;

    public int dwKeySpec;

    public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;

    public com.sun.jna.Pointer pvHashAuxInfo;

    public int cAuthAttr;

    public CRYPT_ATTRIBUTE.ByReference rgAuthAttr;

    public int cUnauthAttr;

    public CRYPT_ATTRIBUTE.ByReference rgUnauthAttr;

    /**
     * This mirrors an anonymous C union. Both members are pointer-sized handles, so the union
     * takes one pointer slot.
     */
    public static class DUMMYUNIONNAME_union extends Union {

      public HCRYPTPROV hCryptProv;

      public NCRYPT_KEY_HANDLE hNCryptKey;

	  /**
	   * No member is active after this constructor, so call setType before the enclosing structure
	   * is written, or the handle slot is not filled.
	   */
	  public DUMMYUNIONNAME_union(){
		  super();
	  }

	  public DUMMYUNIONNAME_union(HCRYPTPROV hCryptProv){
		  super();
		  this.hCryptProv=hCryptProv;
		  // setType picks the one member JNA writes to native memory. HCRYPTPROV and
		  // NCRYPT_KEY_HANDLE are distinct classes, so the choice is unambiguous even though both
		  // are one pointer wide.
		  setType(HCRYPTPROV.class);
	  }

	  public DUMMYUNIONNAME_union(NCRYPT_KEY_HANDLE hNCryptKey){
		  super();
		  this.hNCryptKey=hNCryptKey;
		  setType(NCRYPT_KEY_HANDLE.class);
	  }


	  public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {

      };


      public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {

      }

			
    }
    /**
     * The union sits between pCertInfo and dwKeySpec, as in C. Moving it shifts dwKeySpec and
     * every field after it.
     */
    protected java.util.List getFieldOrder(){
		return java.util.Arrays.asList("cbSize","pCertInfo","DUMMYUNIONNAME","dwKeySpec","HashAlgorithm","pvHashAuxInfo","cAuthAttr","rgAuthAttr","cUnauthAttr","rgUnauthAttr");
	}

    
      public static class ByReference extends CMSG_SIGNER_ENCODE_INFO implements Structure.ByReference {

      };

      public static class ByValue extends CMSG_SIGNER_ENCODE_INFO implements Structure.ByValue {

      }
    
  }
  
  public static class CMSG_SIGNED_ENCODE_INFO extends Structure {
	  
	  

		public int cbSize;

		public int cSigners;

		/**
		 * This points to the first of cSigners structures, which must be contiguous when there is
		 * more than one.
		 */
		public CMSG_SIGNER_ENCODE_INFO.ByReference rgSigners;

		public int cCertEncoded;

		/**
		 * This points to the first of cCertEncoded blobs, laid out contiguously.
		 */
		public CRYPT_INTEGER_BLOB.ByReference rgCertEncoded;

		public int cCrlEncoded;

		/**
		 * This points to the first of cCrlEncoded blobs, laid out contiguously.
		 */
		public CRYPT_INTEGER_BLOB.ByReference rgCrlEncoded;

		public CMSG_SIGNED_ENCODE_INFO() {
			super();
		}
		
		protected java.util.List getFieldOrder(){
		  return java.util.Arrays.asList("cbSize","cSigners","rgSigners","cCertEncoded","rgCertEncoded","cCrlEncoded","rgCrlEncoded");
		}

		public CMSG_SIGNED_ENCODE_INFO(int cbSize, int cSigners, CMSG_SIGNER_ENCODE_INFO.ByReference rgSigners,
								  int cCertEncoded, CRYPT_INTEGER_BLOB.ByReference rgCertEncoded, int cCrlEncoded, CRYPT_INTEGER_BLOB.ByReference rgCrlEncoded) {
			super();
			this.cbSize = cbSize;
			this.cSigners = cSigners;
			this.rgSigners = rgSigners;
			this.cCertEncoded = cCertEncoded;
			this.rgCertEncoded = rgCertEncoded;
			this.cCrlEncoded = cCrlEncoded;
			this.rgCrlEncoded = rgCrlEncoded;
		}

		  public static class ByReference extends CMSG_SIGNED_ENCODE_INFO implements Structure.ByReference {

	      };

	      public static class ByValue extends CMSG_SIGNED_ENCODE_INFO implements Structure.ByValue {

	      }
  }

  public static class CMSG_ENVELOPED_ENCODE_INFO extends Structure {
	  


	  /**
	   * The no-arg constructor leaves cbSize 0, so set it to size() before use.
	   */
	  public int cbSize;

	  public HCRYPTPROV_LEGACY hCryptProv;

	  public CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm;

	  public com.sun.jna.Pointer pvEncryptionAuxInfo;

	  public int cRecipients;

	  public CERT_INFO.ByReference rgpRecipients;

	  public CMSG_ENVELOPED_ENCODE_INFO() {
		  super();
	  }

	  protected java.util.List getFieldOrder(){
		  return java.util.Arrays.asList("cbSize","hCryptProv","ContentEncryptionAlgorithm","pvEncryptionAuxInfo","cRecipients","rgpRecipients");
	  }
	  public CMSG_ENVELOPED_ENCODE_INFO(int cbSize, HCRYPTPROV_LEGACY hCryptProv, CRYPT_ALGORITHM_IDENTIFIER ContentEncryptionAlgorithm,
									 Pointer pvEncryptionAuxInfo, int cRecipients, CERT_INFO.ByReference rgpRecipients) {
		  super();
		  this.cbSize = cbSize;
		  this.hCryptProv = hCryptProv;
		  this.ContentEncryptionAlgorithm = ContentEncryptionAlgorithm;
		  this.pvEncryptionAuxInfo = pvEncryptionAuxInfo;
		  this.cRecipients = cRecipients;
		  this.rgpRecipients = rgpRecipients;
	  }

	  public static class ByReference extends CMSG_ENVELOPED_ENCODE_INFO implements Structure.ByReference {

      };

      public static class ByValue extends CMSG_ENVELOPED_ENCODE_INFO implements Structure.ByValue {
      
	};
	}
	  
	  public static class CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO extends Structure {
			  

    /**
     * The no-arg constructor leaves cbSize 0, so set it to size() before use.
     */
    public int cbSize;

    public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;

    public com.sun.jna.Pointer pvKeyEncryptionAuxInfo;

	  public HCRYPTPROV_LEGACY hCryptProv;

	  public CRYPT_BIT_BLOB RecipientPublicKey;

    /**
     * This is embedded by value, so the whole CERT_ID occupies space inside this structure rather
     * than a pointer.
     */
    public CERT_ID RecipientId;

    public CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO() {
      super();
    }
	  
	  protected java.util.List getFieldOrder(){
			return java.util.Arrays.asList("cbSize","KeyEncryptionAlgorithm","pvKeyEncryptionAuxInfo","hCryptProv","RecipientPublicKey","RecipientId");
		}

    public CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO(int cbSize, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm,
                                                Pointer pvKeyEncryptionAuxInfo, HCRYPTPROV_LEGACY hCryptProv, CRYPT_BIT_BLOB RecipientPublicKey,
                                                CERT_ID RecipientId) {
      super();
      this.cbSize = cbSize;
      this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
      this.pvKeyEncryptionAuxInfo = pvKeyEncryptionAuxInfo;
      this.hCryptProv = hCryptProv;
      this.RecipientPublicKey = RecipientPublicKey;
      this.RecipientId = RecipientId;
    }

    public static class ByReference extends CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO implements Structure.ByReference {

      };

      public static class ByValue extends CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO implements Structure.ByValue {
      
	};
	}
	  
	public static class CMSG_RECIPIENT_ENCRYPTED_KEY_ENCODE_INFO extends Structure {
		  

    /**
     * The no-arg constructor leaves cbSize 0, so set it to size() before use.
     */
    public int cbSize;

    public CRYPT_BIT_BLOB RecipientPublicKey;

    public CERT_ID RecipientId;

    public FILETIME Date;

    public CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr;

    public CMSG_RECIPIENT_ENCRYPTED_KEY_ENCODE_INFO() {
      super();
    }
		
		protected java.util.List getFieldOrder(){
			return java.util.Arrays.asList("cbSize","RecipientPublicKey","RecipientId","Date","pOtherAttr");
		}

		public CMSG_RECIPIENT_ENCRYPTED_KEY_ENCODE_INFO(int cbSize, CRYPT_BIT_BLOB RecipientPublicKey, CERT_ID RecipientId,
														FILETIME Date, CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr) {
			super();
			this.cbSize = cbSize;
			this.RecipientPublicKey = RecipientPublicKey;
			this.RecipientId = RecipientId;
			this.Date = Date;
			this.pOtherAttr = pOtherAttr;
		}

		  public static class ByReference extends CMSG_RECIPIENT_ENCRYPTED_KEY_ENCODE_INFO implements Structure.ByReference {

	      };

	      public static class ByValue extends CMSG_RECIPIENT_ENCRYPTED_KEY_ENCODE_INFO implements Structure.ByValue {
      
		};
	}
	  
	public static class CMSG_KEY_AGREE_RECIPIENT_ENCODE_INFO extends Structure {
		

    /**
     * The no-arg constructor leaves cbSize 0, and no full-argument constructor exists, so set
     * cbSize to size() after filling the fields.
     */
    public int cbSize;

    public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;

    public com.sun.jna.Pointer pvKeyEncryptionAuxInfo;

    public CRYPT_ALGORITHM_IDENTIFIER KeyWrapAlgorithm;

    public com.sun.jna.Pointer pvKeyWrapAuxInfo;

    public HCRYPTPROV_LEGACY hCryptProv;

    public int dwKeySpec;

    /**
     * This selects which union member is meaningful, so keep it consistent with the constructor
     * used for DUMMYUNIONNAME.
     */
    public int dwKeyChoice;

    public DUMMYUNIONNAME_union DUMMYUNIONNAME;

    public CRYPT_INTEGER_BLOB UserKeyingMaterial;

    public int cRecipientEncryptedKeys;

    public CMSG_RECIPIENT_ENCRYPTED_KEY_ENCODE_INFO.ByReference rgpRecipientEncryptedKeys;

	/**
	 * Both members are pointers to separately allocated structures. The one selected with setType
	 * must agree with dwKeyChoice.
	 */
	public static class DUMMYUNIONNAME_union extends Union {

      public CRYPT_ALGORITHM_IDENTIFIER.ByReference pEphemeralAlgorithm;

      public CERT_ID.ByReference pSenderId;

      public DUMMYUNIONNAME_union() {
      	super();
      }

	  public DUMMYUNIONNAME_union(CRYPT_ALGORITHM_IDENTIFIER.ByReference pEphemeralAlgorithm) {
		  this.pEphemeralAlgorithm = pEphemeralAlgorithm;
		  setType(CRYPT_ALGORITHM_IDENTIFIER.ByReference.class);
	  }

	  public DUMMYUNIONNAME_union(CERT_ID.ByReference pSenderId) {
		  this.pSenderId = pSenderId;
		  setType(CERT_ID.ByReference.class);
      };
	  
      public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {

      };

      
      public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
      
	};
			
	}
	
	protected java.util.List getFieldOrder(){
		// The twelve names must stay in C order. The union comes after dwKeyChoice, and a
		// misplaced entry shifts UserKeyingMaterial and the recipient array.
		return java.util.Arrays.asList("cbSize","KeyEncryptionAlgorithm","pvKeyEncryptionAuxInfo","KeyWrapAlgorithm",
									   "pvKeyWrapAuxInfo","hCryptProv","dwKeySpec","dwKeyChoice","DUMMYUNIONNAME","UserKeyingMaterial",
									   "cRecipientEncryptedKeys","rgpRecipientEncryptedKeys");
	}
	  
	  public static class ByReference extends CMSG_KEY_AGREE_RECIPIENT_ENCODE_INFO implements Structure.ByReference {

      };
      
      public static class ByValue extends CMSG_KEY_AGREE_RECIPIENT_ENCODE_INFO implements Structure.ByValue {
      
	};
	}
	  
	 public static class CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO extends Structure {

    public int cbSize;

    public CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm;

    public com.sun.jna.Pointer pvKeyEncryptionAuxInfo;

    public HCRYPTPROV hCryptProv;

    /**
     * This tells the native side which union member holds the key, so it must match the member
     * chosen with setType.
     */
    public int dwKeyChoice;

    public DUMMYUNIONNAME_union DUMMYUNIONNAME;

    public CRYPT_INTEGER_BLOB KeyId;

    public FILETIME Date;

    public CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr;

	  /**
	   * setType(Pointer.class) selects pvKeyEncryptionKey and HCRYPTKEY.class selects the handle.
	   * The two types differ, so each constructor activates exactly one member.
	   */
	  public static class DUMMYUNIONNAME_union extends Union {

      public HCRYPTKEY hKeyEncryptionKey;

      public com.sun.jna.Pointer pvKeyEncryptionKey;

	  public DUMMYUNIONNAME_union() {
		  super();
		};
	  
	  public DUMMYUNIONNAME_union(HCRYPTKEY hKeyEncryptionKey) {
		  this.hKeyEncryptionKey = hKeyEncryptionKey;
		  setType(HCRYPTKEY.class);
      }

	  public DUMMYUNIONNAME_union(Pointer pvKeyEncryptionKey) {
		  this.pvKeyEncryptionKey = pvKeyEncryptionKey;
		  setType(Pointer.class);
      };
		
      
      public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {

      };


      public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
      
	};
		    
		}
	 
	 public CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO() {
		 super();
	 }


		protected java.util.List getFieldOrder(){
			return java.util.Arrays.asList("cbSize","KeyEncryptionAlgorithm","pvKeyEncryptionAuxInfo","hCryptProv",
										   "dwKeyChoice","DUMMYUNIONNAME","KeyId","Date","pOtherAttr");
		}


		public CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO(int cbSize, CRYPT_ALGORITHM_IDENTIFIER KeyEncryptionAlgorithm,
												 Pointer pvKeyEncryptionAuxInfo, HCRYPTPROV hCryptProv, int dwKeyChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME,
												 CRYPT_INTEGER_BLOB KeyId, FILETIME Date, CRYPT_ATTRIBUTE_TYPE_VALUE.ByReference pOtherAttr) {
			super();
			this.cbSize = cbSize;
			this.KeyEncryptionAlgorithm = KeyEncryptionAlgorithm;
			this.pvKeyEncryptionAuxInfo = pvKeyEncryptionAuxInfo;
			this.hCryptProv = hCryptProv;
			this.dwKeyChoice = dwKeyChoice;
			this.DUMMYUNIONNAME = DUMMYUNIONNAME;
			this.KeyId = KeyId;
			this.Date = Date;
			this.pOtherAttr = pOtherAttr;
		}
		
		  public static class ByReference extends CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO implements Structure.ByReference {

	      };
	      
	      
	      public static class ByValue extends CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO implements Structure.ByValue {
		    
		}
		  
	}
	 
public static class CMSG_RECIPIENT_ENCODE_INFO extends Structure {

    /**
     * This tags the union below. The native side reads it to decide which structure the pointer
     * refers to, so it must match the member chosen with setType.
     */
    public int dwRecipientChoice;

    public DUMMYUNIONNAME_union DUMMYUNIONNAME;
         
		
		/**
		 * Every member is a pointer, so the union is one pointer wide whichever constructor is
		 * used.
		 */
		public static class DUMMYUNIONNAME_union extends Union {
			
			public CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO.ByReference pKeyTrans;
			
			public CMSG_KEY_AGREE_RECIPIENT_ENCODE_INFO.ByReference pKeyAgree;
			
			public CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO.ByReference pMailList;

			public DUMMYUNIONNAME_union() {
				super();
			}

			public DUMMYUNIONNAME_union(CMSG_KEY_AGREE_RECIPIENT_ENCODE_INFO.ByReference pKeyAgree) {
				super();
				this.pKeyAgree = pKeyAgree;
				setType(CMSG_KEY_AGREE_RECIPIENT_ENCODE_INFO.ByReference.class);
			}

			public DUMMYUNIONNAME_union(CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO.ByReference pKeyTrans) {
				super();
				this.pKeyTrans = pKeyTrans;
				setType(CMSG_KEY_TRANS_RECIPIENT_ENCODE_INFO.ByReference.class);
			}

			public DUMMYUNIONNAME_union(CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO.ByReference pMailList) {
				super();
				this.pMailList = pMailList;
				setType(CMSG_MAIL_LIST_RECIPIENT_ENCODE_INFO.ByReference.class);
			}

			public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference {
				
			}

			public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue {
				
			}
				
		}



		public CMSG_RECIPIENT_ENCODE_INFO() {
			super();
		}
		  
		
		protected java.util.List getFieldOrder(){
			return java.util.Arrays.asList("dwRecipientChoice","DUMMYUNIONNAME");
		}


		public CMSG_RECIPIENT_ENCODE_INFO(int dwRecipientChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME) {
			super();
			this.dwRecipientChoice = dwRecipientChoice;
			this.DUMMYUNIONNAME = DUMMYUNIONNAME;
		}
		
		  public static class ByReference extends CMSG_RECIPIENT_ENCODE_INFO implements Structure.ByReference {

	      };
	      
	      
	      public static class ByValue extends CMSG_RECIPIENT_ENCODE_INFO implements Structure.ByValue {
		    
		};
	}

	  public static class CMSG_RC2_AUX_INFO extends Structure {
	  

		  public int cbSize;

		  /**
		   * This is the effective RC2 key length in bits. The structure is meant to be referenced
		   * from pvEncryptionAuxInfo.
		   */
		  public int dwBitLen;

		  public CMSG_RC2_AUX_INFO() {
			  super();
		  }

		  protected java.util.List getFieldOrder(){
			  return java.util.Arrays.asList("cbSize","dwBitLen");
		  }
		  public CMSG_RC2_AUX_INFO(int cbSize, int dwBitLen) {
			  super();
			  this.cbSize = cbSize;
			  this.dwBitLen = dwBitLen;
		  }

		  public static class ByReference extends CMSG_RC2_AUX_INFO implements Structure.ByReference {

  };


  public static class ByValue extends CMSG_RC2_AUX_INFO implements Structure.ByValue {
    
};

	}

  public static class CMSG_SP3_COMPATIBLE_AUX_INFO extends Structure {

    public int cbSize;

    public int dwFlags;

    public CMSG_SP3_COMPATIBLE_AUX_INFO() {
      super();
    }

    protected java.util.List getFieldOrder(){
      return java.util.Arrays.asList("cbSize","dwFlags");
    }
    public CMSG_SP3_COMPATIBLE_AUX_INFO(int cbSize, int dwFlags) {
      super();
      this.cbSize = cbSize;
      this.dwFlags = dwFlags;
    }

    public static class ByReference extends CMSG_SP3_COMPATIBLE_AUX_INFO implements Structure.ByReference {
      
    };


    public static class ByValue extends CMSG_SP3_COMPATIBLE_AUX_INFO implements Structure.ByValue {
      
    };

  }

}
