package com.welvolin.continuity.agent.brs.certs;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.Union;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;
import java.util.Arrays;
import java.util.List;

/*
 * Crypt32 mappings, including the JNA structure and union mappings for
 * certificate data types such as blobs, algorithm identifiers, alternative
 * names, basic constraints, policies and policy mappings.
 */
public interface Crypt32 extends StdCallLibrary {
	/**
	 * Counted byte buffer: pbData points to cbData bytes, read with pbData.getByteArray(0,
	 * cbData). An empty blob has cbData 0.
	 */
	public class CRYPT_INTEGER_BLOB extends Structure{
	    public int cbData;
	    /**
	     * Pointer-sized, so this structure is 8 bytes on 32-bit and 16 bytes on 64-bit. On 64-bit,
	     * JNA adds 4 padding bytes after cbData to align the pointer.
	     */
	    public Pointer pbData;
	
	    /**
	     * Public no-arg constructors are required because JNA creates instances by reflection, for
	     * example when it reads ByReference fields or runs toArray.
	     */
	    public CRYPT_INTEGER_BLOB(){
	        super();
	    }
	
	    /**
	     * As in every structure here, this list is the native memory layout. It must name the
	     * public fields exactly: JNA throws when a name is missing or extra, and a wrong order
	     * shifts every later field.
	     */
	    protected List getFieldOrder(){
	        return Arrays.asList("cbData", "pbData");
	    }
	
	    public CRYPT_INTEGER_BLOB(int cbData, Pointer pbData){
	        super();
	        this.cbData = cbData;
	        this.pbData = pbData;
	    }
	    /**
	     * As a field type, ByReference makes JNA store a pointer instead of embedding the
	     * structure. ByValue passes or returns the structure by copy in a native call. Classes
	     * nested in an interface are implicitly public and static, so these need no enclosing
	     * instance.
	     */
	    public static class ByReference extends CRYPT_INTEGER_BLOB implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CRYPT_INTEGER_BLOB implements Structure.ByValue{
	
	    };
	}
	
	/**
	 * cUnusedBits counts the padding bits in the last byte. For example, a 10-bit string takes 2
	 * bytes and has cUnusedBits 6.
	 */
	public class CRYPT_BIT_BLOB extends Structure{
	    public int cbData;
	    public Pointer pbData;
	    public int cUnusedBits;
	
	    public CRYPT_BIT_BLOB(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("cbData", "pbData", "cUnusedBits");
	    }
	
	    public CRYPT_BIT_BLOB(int cbData, Pointer pbData, int cUnusedBits){
	        super();
	        this.cbData = cbData;
	        this.pbData = pbData;
	        this.cUnusedBits = cUnusedBits;
	    }
	    public static class ByReference extends CRYPT_BIT_BLOB implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CRYPT_BIT_BLOB implements Structure.ByValue{
	
	    };
	}
	
	public class CRYPT_ALGORITHM_IDENTIFIER extends Structure{
	    public LPSTR pszObjId;
	    /**
	     * Embedded inline, so it adds a whole blob to this structure rather than a pointer.
	     */
	    public CRYPT_INTEGER_BLOB Parameters;
	
	    public CRYPT_ALGORITHM_IDENTIFIER(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszObjId", "Parameters");
	    }
	
	    public CRYPT_ALGORITHM_IDENTIFIER(LPSTR pszObjId, CRYPT_INTEGER_BLOB Parameters){
	        super();
	        this.pszObjId = pszObjId;
	        this.Parameters = Parameters;
	    }
	    public static class ByReference extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CRYPT_ALGORITHM_IDENTIFIER implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_OTHER_NAME extends Structure{
	    public LPSTR pszObjId;
	    public CRYPT_INTEGER_BLOB Value;
	
	    public CERT_OTHER_NAME(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszObjId", "Value");
	    }
	
	    public CERT_OTHER_NAME(LPSTR pszObjId, CRYPT_INTEGER_BLOB Value){
	        super();
	        this.pszObjId = pszObjId;
	        this.Value = Value;
	    }
	    public static class ByReference extends CERT_OTHER_NAME implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_OTHER_NAME implements Structure.ByValue{
	
	    };
	}
	
	/**
	 * Wraps the address of a NUL-terminated narrow string, read with getPointer().getString(0). A
	 * null address means there is no string, so check getPointer() before reading.
	 */
	public class LPSTR extends PointerType{
	    public LPSTR(Pointer address){
	        super(address);
	    }
	    public LPSTR(){
	        super();
	    }
	}
	/**
	 * Wraps a NUL-terminated UTF-16 string, read with getPointer().getWideString(0). A null
	 * address means there is no string.
	 */
	public class LPWSTR extends PointerType{
	    public LPWSTR(Pointer address){
	        super(address);
	    }
	    public LPWSTR(){
	        super();
	    }
	}
	public class CERT_ALT_NAME_ENTRY extends Structure{
		/**
		 * Each constructor fills the members of the given type and selects
		 * that type as the active one of the union.
		 */
		public static class DUMMYUNIONNAME_union extends Union {
		    /**
		     * On a read, JNA fills the structure-typed members (the two blobs and pOtherName) only
		     * when their type is the one chosen by setType. Choose the member that matches
		     * dwAltNameChoice before reading.
		     */
		    public LPSTR pszRegisteredID;
		    public CRYPT_INTEGER_BLOB IPAddress;
		    public CRYPT_INTEGER_BLOB DirectoryName;
		    public LPWSTR pwszRfc822Name;
		    public LPWSTR pwszDNSName;
		    public LPWSTR pwszURL;
		    public CERT_OTHER_NAME.ByReference pOtherName;
		
		    public DUMMYUNIONNAME_union(){
		        super();
		    }
		
		    public DUMMYUNIONNAME_union(LPSTR pszRegisteredID){
		        super();
		        this.pszRegisteredID = pszRegisteredID;
		        setType(LPSTR.class);
		    }

		    /**
		     * All union members share the same memory. setType picks the first declared member of
		     * the given class, so both blob members are assigned to make whichever one it picks
		     * carry the value.
		     */
		    public DUMMYUNIONNAME_union(CRYPT_INTEGER_BLOB DirectoryName_or_IPAddress){
		        super();
		        this.DirectoryName = DirectoryName_or_IPAddress;
		        this.IPAddress = DirectoryName_or_IPAddress;
		        setType(CRYPT_INTEGER_BLOB.class);
		    }
		
		    /**
		     * Same sharing as the blob constructor: the three wide-string members alias one
		     * address, and setType picks the first LPWSTR member, so all three are set.
		     */
		    public DUMMYUNIONNAME_union(LPWSTR pwszRfc822Name_or_pwszDNSName_or_pwszURL){
		        super();
		        this.pwszRfc822Name = pwszRfc822Name_or_pwszDNSName_or_pwszURL;
		        this.pwszDNSName = pwszRfc822Name_or_pwszDNSName_or_pwszURL;
		        this.pwszURL = pwszRfc822Name_or_pwszDNSName_or_pwszURL;
		        setType(LPWSTR.class);
		    }
		
		    /**
		     * The referenced CERT_OTHER_NAME is stored as a pointer, so its memory has to stay
		     * reachable for as long as native code uses this entry.
		     */
		    public DUMMYUNIONNAME_union(CERT_OTHER_NAME.ByReference pOtherName){
		        super();
		        this.pOtherName = pOtherName;
		        setType(CERT_OTHER_NAME.ByReference.class);
		    }
		    public static class ByReference extends DUMMYUNIONNAME_union implements Structure.ByReference{
		
		    };
		    public static class ByValue extends DUMMYUNIONNAME_union implements Structure.ByValue{
		
		    };
		}

		/**
		 * Tells native code which union member is valid. It must agree with the type chosen in
		 * DUMMYUNIONNAME, because JNA writes only the chosen member to native memory.
		 */
		public int dwAltNameChoice;
	    public DUMMYUNIONNAME_union DUMMYUNIONNAME;
	
	    public CERT_ALT_NAME_ENTRY(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("dwAltNameChoice", "DUMMYUNIONNAME");
	    }
	
	    public CERT_ALT_NAME_ENTRY(int dwAltNameChoice, DUMMYUNIONNAME_union DUMMYUNIONNAME){
	        super();
	        this.dwAltNameChoice = dwAltNameChoice;
	        this.DUMMYUNIONNAME = DUMMYUNIONNAME;
	    }
	    public static class ByReference extends CERT_ALT_NAME_ENTRY implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_ALT_NAME_ENTRY implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_ALT_NAME_INFO extends Structure{
	    public int cAltEntry;
	    /**
	     * Points to the first of cAltEntry contiguous entries, not to a single one. Read them all
	     * with rgAltEntry.toArray(cAltEntry); when cAltEntry is 0 there is nothing to read.
	     */
	    public CERT_ALT_NAME_ENTRY.ByReference rgAltEntry;
	
	    public CERT_ALT_NAME_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("cAltEntry", "rgAltEntry");
	    }
	
	    public CERT_ALT_NAME_INFO(int cAltEntry, CERT_ALT_NAME_ENTRY.ByReference rgAltEntry){
	        super();
	        this.cAltEntry = cAltEntry;
	        this.rgAltEntry = rgAltEntry;
	    }
	    public static class ByReference extends CERT_ALT_NAME_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_ALT_NAME_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_BASIC_CONSTRAINTS_INFO extends Structure{
	    public CRYPT_BIT_BLOB SubjectType;
	    /**
	     * JNA maps a Java boolean to a 4-byte int by default, which matches the Windows BOOL. A
	     * smaller type here would shift every field after it.
	     */
	    public boolean fPathLenConstraint;
	    /**
	     * Meaningful only when fPathLenConstraint is true.
	     */
	    public int dwPathLenConstraint;
	    public int cSubtreesConstraint;
	    public CRYPT_INTEGER_BLOB rgSubtreesConstraint;
	
	    public CERT_BASIC_CONSTRAINTS_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("SubjectType", "fPathLenConstraint", "dwPathLenConstraint", "cSubtreesConstraint", "rgSubtreesConstraint");
	    }
	
	    public CERT_BASIC_CONSTRAINTS_INFO(CRYPT_BIT_BLOB SubjectType, boolean fPathLenConstraint, int dwPathLenConstraint, int cSubtreesConstraint, CRYPT_INTEGER_BLOB rgSubtreesConstraint){
	        super();
	        this.SubjectType = SubjectType;
	        this.fPathLenConstraint = fPathLenConstraint;
	        this.dwPathLenConstraint = dwPathLenConstraint;
	        this.cSubtreesConstraint = cSubtreesConstraint;
	        this.rgSubtreesConstraint = rgSubtreesConstraint;
	    }
	    public static class ByReference extends CERT_BASIC_CONSTRAINTS_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_BASIC_CONSTRAINTS_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_BASIC_CONSTRAINTS2_INFO extends Structure{
	    public boolean fCA;
	    public boolean fPathLenConstraint;
	    public int dwPathLenConstraint;
	
	    public CERT_BASIC_CONSTRAINTS2_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("fCA", "fPathLenConstraint", "dwPathLenConstraint");
	    }
	
	    public CERT_BASIC_CONSTRAINTS2_INFO(boolean fCA, boolean fPathLenConstraint, int dwPathLenConstraint){
	        super();
	        this.fCA = fCA;
	        this.fPathLenConstraint = fPathLenConstraint;
	        this.dwPathLenConstraint = dwPathLenConstraint;
	    }
	    public static class ByReference extends CERT_BASIC_CONSTRAINTS2_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_BASIC_CONSTRAINTS2_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_QUALIFIER_INFO extends Structure{
	    public LPSTR pszPolicyQualifierId;
	    public CRYPT_INTEGER_BLOB Qualifier;
	
	    public CERT_POLICY_QUALIFIER_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszPolicyQualifierId", "Qualifier");
	    }
	
	    public CERT_POLICY_QUALIFIER_INFO(LPSTR pszPolicyQualifierId, CRYPT_INTEGER_BLOB Qualifier){
	        super();
	        this.pszPolicyQualifierId = pszPolicyQualifierId;
	        this.Qualifier = Qualifier;
	    }
	    public static class ByReference extends CERT_POLICY_QUALIFIER_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_QUALIFIER_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_INFO extends Structure{
	    public LPSTR pszPolicyIdentifier;
	    public int cPolicyQualifier;
	    /**
	     * Same count-plus-pointer pairing as rgAltEntry: cPolicyQualifier entries, read with
	     * toArray(cPolicyQualifier).
	     */
	    public CERT_POLICY_QUALIFIER_INFO.ByReference rgPolicyQualifier;
	
	    public CERT_POLICY_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszPolicyIdentifier", "cPolicyQualifier", "rgPolicyQualifier");
	    }
	
	    public CERT_POLICY_INFO(LPSTR pszPolicyIdentifier, int cPolicyQualifier, CERT_POLICY_QUALIFIER_INFO.ByReference rgPolicyQualifier){
	        super();
	        this.pszPolicyIdentifier = pszPolicyIdentifier;
	        this.cPolicyQualifier = cPolicyQualifier;
	        this.rgPolicyQualifier = rgPolicyQualifier;
	    }
	    public static class ByReference extends CERT_POLICY_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICIES_INFO extends Structure{
	    public int cPolicyInfo;
	    /**
	     * Same pairing: read the cPolicyInfo entries with rgPolicyInfo.toArray(cPolicyInfo).
	     */
	    public CERT_POLICY_INFO.ByReference rgPolicyInfo;
	
	    public CERT_POLICIES_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("cPolicyInfo", "rgPolicyInfo");
	    }
	
	    public CERT_POLICIES_INFO(int cPolicyInfo, CERT_POLICY_INFO.ByReference rgPolicyInfo){
	        super();
	        this.cPolicyInfo = cPolicyInfo;
	        this.rgPolicyInfo = rgPolicyInfo;
	    }
	    public static class ByReference extends CERT_POLICIES_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICIES_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_QUALIFIER_NOTICE_REFERENCE extends Structure{
	    public LPSTR pszOrganization;
	    public int cNoticeNumbers;
	    /**
	     * Points to cNoticeNumbers ints, not to one. Read them with
	     * rgNoticeNumbers.getPointer().getIntArray(0, cNoticeNumbers).
	     */
	    public IntByReference rgNoticeNumbers;
	
	    public CERT_POLICY_QUALIFIER_NOTICE_REFERENCE(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszOrganization", "cNoticeNumbers", "rgNoticeNumbers");
	    }
	
	    public CERT_POLICY_QUALIFIER_NOTICE_REFERENCE(LPSTR pszOrganization, int cNoticeNumbers, IntByReference rgNoticeNumbers){
	        super();
	        this.pszOrganization = pszOrganization;
	        this.cNoticeNumbers = cNoticeNumbers;
	        this.rgNoticeNumbers = rgNoticeNumbers;
	    }
	    public static class ByReference extends CERT_POLICY_QUALIFIER_NOTICE_REFERENCE implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_QUALIFIER_NOTICE_REFERENCE implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_QUALIFIER_USER_NOTICE extends Structure{
	    /**
	     * Holds a pointer. After a read, a null native pointer leaves this field null.
	     */
	    public CERT_POLICY_QUALIFIER_NOTICE_REFERENCE.ByReference pNoticeReference;
	    public LPWSTR pszDisplayText;
	
	    public CERT_POLICY_QUALIFIER_USER_NOTICE(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pNoticeReference", "pszDisplayText");
	    }
	
	    public CERT_POLICY_QUALIFIER_USER_NOTICE(CERT_POLICY_QUALIFIER_NOTICE_REFERENCE.ByReference pNoticeReference, LPWSTR pszDisplayText){
	        super();
	        this.pNoticeReference = pNoticeReference;
	        this.pszDisplayText = pszDisplayText;
	    }
	    public static class ByReference extends CERT_POLICY_QUALIFIER_USER_NOTICE implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_QUALIFIER_USER_NOTICE implements Structure.ByValue{
	
	    };
	}
	
	public class CPS_URLS extends Structure{
	    public LPWSTR pszURL;
	    public CRYPT_ALGORITHM_IDENTIFIER.ByReference pAlgorithm;
	    /**
	     * Embedded inline as a full blob, unlike pAlgorithm, which is stored as a pointer.
	     */
	    public CRYPT_INTEGER_BLOB pDigest;
	
	    public CPS_URLS(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszURL", "pAlgorithm", "pDigest");
	    }
	
	    public CPS_URLS(LPWSTR pszURL, CRYPT_ALGORITHM_IDENTIFIER.ByReference pAlgorithm, CRYPT_INTEGER_BLOB pDigest){
	        super();
	        this.pszURL = pszURL;
	        this.pAlgorithm = pAlgorithm;
	        this.pDigest = pDigest;
	    }
	    public static class ByReference extends CPS_URLS implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CPS_URLS implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY95_QUALIFIER1 extends Structure{
	    public LPWSTR pszPracticesReference;
	    public LPSTR pszNoticeIdentifier;
	    public LPSTR pszNSINoticeIdentifier;
	    public int cCPSURLs;
	    public CPS_URLS.ByReference rgCPSURLs;
	
	    public CERT_POLICY95_QUALIFIER1(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszPracticesReference", "pszNoticeIdentifier", "pszNSINoticeIdentifier", "cCPSURLs", "rgCPSURLs");
	    }
	
	    public CERT_POLICY95_QUALIFIER1(LPWSTR pszPracticesReference, LPSTR pszNoticeIdentifier, LPSTR pszNSINoticeIdentifier, int cCPSURLs, CPS_URLS.ByReference rgCPSURLs){
	        super();
	        this.pszPracticesReference = pszPracticesReference;
	        this.pszNoticeIdentifier = pszNoticeIdentifier;
	        this.pszNSINoticeIdentifier = pszNSINoticeIdentifier;
	        this.cCPSURLs = cCPSURLs;
	        this.rgCPSURLs = rgCPSURLs;
	    }
	    public static class ByReference extends CERT_POLICY95_QUALIFIER1 implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY95_QUALIFIER1 implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_MAPPING extends Structure{
	    public LPSTR pszIssuerDomainPolicy;
	    public LPSTR pszSubjectDomainPolicy;
	
	    public CERT_POLICY_MAPPING(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszIssuerDomainPolicy", "pszSubjectDomainPolicy");
	    }
	
	    public CERT_POLICY_MAPPING(LPSTR pszIssuerDomainPolicy, LPSTR pszSubjectDomainPolicy){
	        super();
	        this.pszIssuerDomainPolicy = pszIssuerDomainPolicy;
	        this.pszSubjectDomainPolicy = pszSubjectDomainPolicy;
	    }
	    public static class ByReference extends CERT_POLICY_MAPPING implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_MAPPING implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_MAPPINGS_INFO extends Structure{
	    public int cPolicyMapping;
	    /**
	     * Same pairing: read the cPolicyMapping entries with
	     * rgPolicyMapping.toArray(cPolicyMapping).
	     */
	    public CERT_POLICY_MAPPING.ByReference rgPolicyMapping;
	
	    public CERT_POLICY_MAPPINGS_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("cPolicyMapping", "rgPolicyMapping");
	    }
	
	    public CERT_POLICY_MAPPINGS_INFO(int cPolicyMapping, CERT_POLICY_MAPPING.ByReference rgPolicyMapping){
	        super();
	        this.cPolicyMapping = cPolicyMapping;
	        this.rgPolicyMapping = rgPolicyMapping;
	    }
	    public static class ByReference extends CERT_POLICY_MAPPINGS_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_MAPPINGS_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_POLICY_CONSTRAINTS_INFO extends Structure{
	    /**
	     * Mapped as a 4-byte int, like every boolean field in these structures.
	     */
	    public boolean fRequireExplicitPolicy;
	    public int dwRequireExplicitPolicySkipCerts;
	    public boolean fInhibitPolicyMapping;
	    public int dwInhibitPolicyMappingSkipCerts;
	
	    public CERT_POLICY_CONSTRAINTS_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("fRequireExplicitPolicy", "dwRequireExplicitPolicySkipCerts", "fInhibitPolicyMapping", "dwInhibitPolicyMappingSkipCerts");
	    }
	
	    public CERT_POLICY_CONSTRAINTS_INFO(boolean fRequireExplicitPolicy, int dwRequireExplicitPolicySkipCerts, boolean fInhibitPolicyMapping, int dwInhibitPolicyMappingSkipCerts){
	        super();
	        this.fRequireExplicitPolicy = fRequireExplicitPolicy;
	        this.dwRequireExplicitPolicySkipCerts = dwRequireExplicitPolicySkipCerts;
	        this.fInhibitPolicyMapping = fInhibitPolicyMapping;
	        this.dwInhibitPolicyMappingSkipCerts = dwInhibitPolicyMappingSkipCerts;
	    }
	    public static class ByReference extends CERT_POLICY_CONSTRAINTS_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_POLICY_CONSTRAINTS_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CRYPT_CONTENT_INFO_SEQUENCE_OF_ANY extends Structure{
	    public LPSTR pszObjId;
	    public int cValue;
	    /**
	     * Same pairing: read the cValue blobs with rgValue.toArray(cValue).
	     */
	    public CRYPT_INTEGER_BLOB.ByReference rgValue;
	
	    public CRYPT_CONTENT_INFO_SEQUENCE_OF_ANY(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszObjId", "cValue", "rgValue");
	    }
	
	    public CRYPT_CONTENT_INFO_SEQUENCE_OF_ANY(LPSTR pszObjId, int cValue, CRYPT_INTEGER_BLOB.ByReference rgValue){
	        super();
	        this.pszObjId = pszObjId;
	        this.cValue = cValue;
	        this.rgValue = rgValue;
	    }
	    public static class ByReference extends CRYPT_CONTENT_INFO_SEQUENCE_OF_ANY implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CRYPT_CONTENT_INFO_SEQUENCE_OF_ANY implements Structure.ByValue{
	
	    };
	}
	
	public class CRYPT_CONTENT_INFO extends Structure{
	    public LPSTR pszObjId;
	    public CRYPT_INTEGER_BLOB Content;
	
	    public CRYPT_CONTENT_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("pszObjId", "Content");
	    }
	
	    public CRYPT_CONTENT_INFO(LPSTR pszObjId, CRYPT_INTEGER_BLOB Content){
	        super();
	        this.pszObjId = pszObjId;
	        this.Content = Content;
	    }
	    public static class ByReference extends CRYPT_CONTENT_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CRYPT_CONTENT_INFO implements Structure.ByValue{
	
	    };
	}
	
	public class CRYPT_SEQUENCE_OF_ANY extends Structure{
	    public int cValue;
	    /**
	     * Same pairing: read the cValue blobs with rgValue.toArray(cValue).
	     */
	    public CRYPT_INTEGER_BLOB.ByReference rgValue;
	    public CRYPT_SEQUENCE_OF_ANY(){
	        super();
	    }
	    protected List getFieldOrder(){
	        return Arrays.asList("cValue", "rgValue");
	    }
	    public CRYPT_SEQUENCE_OF_ANY(int cValue, CRYPT_INTEGER_BLOB.ByReference rgValue){
	        super();
	        this.cValue = cValue;
	        this.rgValue = rgValue;
	    }
	    public static class ByReference extends CRYPT_SEQUENCE_OF_ANY implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CRYPT_SEQUENCE_OF_ANY implements Structure.ByValue{
	
	    };
	}
	
	public class CERT_AUTHORITY_KEY_ID2_INFO extends Structure{
	    public CRYPT_INTEGER_BLOB KeyId;
	    /**
	     * Embedded by value: the issuer's entry count and entry pointer sit inline between the two
	     * blobs.
	     */
	    public CERT_ALT_NAME_INFO AuthorityCertIssuer;
	    public CRYPT_INTEGER_BLOB AuthorityCertSerialNumber;
	
	    public CERT_AUTHORITY_KEY_ID2_INFO(){
	        super();
	    }
	
	    protected List getFieldOrder(){
	        return Arrays.asList("KeyId", "AuthorityCertIssuer", "AuthorityCertSerialNumber");
	    }
	
	    public CERT_AUTHORITY_KEY_ID2_INFO(CRYPT_INTEGER_BLOB KeyId, CERT_ALT_NAME_INFO AuthorityCertIssuer, CRYPT_INTEGER_BLOB AuthorityCertSerialNumber){
	        super();
	        this.KeyId = KeyId;
	        this.AuthorityCertIssuer = AuthorityCertIssuer;
	        this.AuthorityCertSerialNumber = AuthorityCertSerialNumber;
	    }
	    public static class ByReference extends CERT_AUTHORITY_KEY_ID2_INFO implements Structure.ByReference{
	
	    };
	    public static class ByValue extends CERT_AUTHORITY_KEY_ID2_INFO implements Structure.ByValue{
	
	    };
	}
}
