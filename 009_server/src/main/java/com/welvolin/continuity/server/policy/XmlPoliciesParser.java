/*
 * Splits the policies export format into Policy objects by plain string search rather than a full
 * XML parse, and checks each extracted policy document against the bundled policy XSD. The
 * constructor compiles that XSD once into a single Validator. parse finds each <policy name="
 * opening and cuts the text up to the next opening or up to </policies>. extractPolicy then takes
 * the name, the schemaVersion and the CDATA body from that slice, and the body is validated before
 * the policy is kept.
 */
package com.welvolin.continuity.server.policy;

import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.core.domain.policy.PolicyDocument;
import com.welvolin.continuity.core.domain.policy.PolicySchema;
import com.welvolin.continuity.core.policy.InvalidImportPolicyXmlException;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.log4j.Logger;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.xml.sax.SAXException;

@Component
public class XmlPoliciesParser {
	
	private static Logger log = Logger.getLogger(XmlPoliciesParser.class);	
	
	/**
	 * Marks the start of each policy; extractPolicyName also uses its length as the offset where
	 * the name begins.
	 */
	private String defaultSplitToken = "<policy name=\"";
	private Validator validator;
	
    @SuppressWarnings({ "rawtypes", "unchecked" })
	public XmlPoliciesParser() {
        
        final Resource resource = new DefaultResourceLoader().getResource("classpath:com/welvolin/continuity/policyschema/policy-schema-1.0.xsd");
        final SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
      
        Source schemaFile = null;
        Schema schema = null;
        try (InputStream schemaStream = resource.getInputStream()) {
            schemaFile = new StreamSource(schemaStream);        
            schema = factory.newSchema(schemaFile);
        } catch (Exception e) {
            log.info(e);
            // An XSD that is missing or unreadable stops construction, so the bean cannot exist
            // without it.
            throw new RuntimeException("Failed to load policy xsd");
        }
        validator = schema.newValidator();            
        // Keep validation of imported documents from fetching external DTDs and schemas
        try {
            // Empty values allow no protocols; a validator that rejects these properties is logged
            // and kept.
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        } catch (SAXException e) {
            log.info(e);
        }
            
    }
    public void validateXml(String xml)
    {
        try {
            StreamSource streamSource = new StreamSource();
            StringReader reader = new StringReader(xml);
			streamSource.setReader(reader);			
            validator.validate(streamSource);           
        } catch (Exception e) {
            log.info(e);
            // Any validation or I/O failure becomes InvalidImportPolicyXmlException, and the
            // detail is only logged.
            throw new InvalidImportPolicyXmlException("Xml is invalid against schema");
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	public List<Policy> parse(String xml, String[] excludedPolicies) {
		List<Policy> policies = new LinkedList<Policy>();
		// For <policies><policy name="A"...</policy><policy name="B"...</policy></policies>, the
		// first slice runs from A's opening to B's and the second from B's opening to </policies>;
		// text with no opening yields an empty list.
		int startIndex = xml.indexOf(defaultSplitToken);
		int endIndex = -1;
		while (true) {
			endIndex = getEndIndex(xml, startIndex);
			if (hasNextPolicy(startIndex, endIndex)) {
				Policy policy = extractPolicy(xml.substring(startIndex, endIndex));
				// Excluded names must match exactly; excluded policies are still extracted and
				// validated first.
				if(!Arrays.asList(excludedPolicies).contains(policy.getName())) {
				    policies.add(policy);
				}
				startIndex = endIndex;
			} else {
				break;
			}
		}
		return policies;
	}
	
	private int getEndIndex(String xml, int startIndex) {
		// Searching from startIndex + 1 skips the opening at startIndex itself; with no later
		// opening, the slice ends at </policies>.
		int endIndex = xml.indexOf(defaultSplitToken, startIndex + 1);
		if (endIndex == -1) {
			endIndex = xml.indexOf("</policies>", startIndex);
		}
		return endIndex;
	}

	private boolean hasNextPolicy(int startIndex, int endIndex) {
		// A policy that has no </policies> after it gives -1 here and is not returned.
		if (startIndex == -1 || endIndex == -1) {
			return false;
		} else if (startIndex == endIndex) {
			return false;
		}
		return true;
	}

	private Policy extractPolicy(String xmlPolicy) {
	    Policy policy = new Policy();
	    PolicyDocument policyDocument = new PolicyDocument();
	    policy.getPolicyDocuments().add(policyDocument);
	    
	    extractPolicyName(xmlPolicy, policy);
	    extractSchemaVersion(xmlPolicy, policyDocument);
	    extractPolicyXml(xmlPolicy, policyDocument);
		return policy;
	}

	private void extractPolicyXml(String xmlPolicy, PolicyDocument policyDocument) {
		String documentStartToken = "<![CDATA[";
		// The body is the text between the first <![CDATA[ and the first ]]> in the slice.
		String policyDocumentXml = xmlPolicy.substring(xmlPolicy.indexOf(documentStartToken) + documentStartToken.length(), xmlPolicy.indexOf("]]>"));
        validateXml(policyDocumentXml);
        policyDocument.setXml(policyDocumentXml);
	}

	private void extractSchemaVersion(String xmlPolicy, PolicyDocument policyDocument) {
		String schemaVersionToken = "schemaVersion=\"";
		int startSchemaVersionIndex = xmlPolicy.indexOf(schemaVersionToken) + schemaVersionToken.length();
		// The version runs up to the first "> in the slice, which in the export layout closes the
		// policy opening tag.
		String schemaVersion = xmlPolicy.substring(startSchemaVersionIndex, xmlPolicy.indexOf("\">"));
		PolicySchema schema = new PolicySchema();
		schema.setVersion(schemaVersion);
		policyDocument.setSchema(schema);
	}

	private void extractPolicyName(String xmlPolicy, Policy policy) {
		// With the 14-character token, <policy name="Sales" takes indexes 14 to 18 and stops at
		// the quote at 19, giving Sales.
		String name = xmlPolicy.substring(defaultSplitToken.length(), xmlPolicy.indexOf("\"", defaultSplitToken.length() + 1));
	    policy.setName(name);
	}

	/**
	 * Replaces the validator built by the constructor; later validateXml calls use the new one.
	 */
	public void setValidator(Validator validator) {
		this.validator = validator;
	}    
}
