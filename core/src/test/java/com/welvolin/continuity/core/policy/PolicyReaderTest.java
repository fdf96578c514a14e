package com.welvolin.continuity.core.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ShortcutNameType;
import com.welvolin.policy.ShortcutType;

import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.junit.Test;

public class PolicyReaderTest {

    private static final String DIR = "/com/welvolin/continuity/policyschema/";

    private static final String[] DEFAULT_POLICIES = { "default", "windows-standard", "windows-executive",
            "mac-standard", "mac-executive" };

    /** The default policies the server stores are valid for the server's validator and for XMLBeans. */
    @Test
    public void defaultPoliciesAreValid() throws Exception {
        Validator validator = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
                .newSchema(getClass().getResource(DIR + "policy-schema-1.0.xsd")).newValidator();
        for (String name : DEFAULT_POLICIES) {
            String resource = DIR + "policy-" + name + "-1.0.xml";
            validator.validate(new StreamSource(getClass().getResourceAsStream(resource)));
            InputStream in = getClass().getResourceAsStream(resource);
            try {
                PolicyDocument policy = PolicyReader.read(in);
                assertTrue(resource, policy.validate());
                assertEquals(resource, 1, policy.getPolicy().getRevision());
            } finally {
                in.close();
            }
        }
    }

    /** A new policy is written with the cp prefix, in the form the server filters shortcuts by. */
    @Test
    public void newPolicyIsWrittenAndReadBack() throws Exception {
        PolicyDocument policy = PolicyDocument.Factory.newInstance();
        policy.addNewPolicy().setRevision(7);
        ShortcutType shortcut = policy.getPolicy().addNewSelection().addNewShortcut();
        shortcut.setAllowFilters(true);
        shortcut.setName(ShortcutNameType.Enum.forString("Dropbox Business"));

        StringWriter writer = new StringWriter();
        policy.save(writer, XmlOptionsFactory.getXmlOptions());
        String xml = writer.toString();
        assertTrue(xml, xml.contains("<cp:shortcut allow-filters=\"true\" name=\"Dropbox Business\"/>"));

        PolicyDocument read = PolicyReader.read(xml);
        assertTrue(read.validate());
        assertEquals(7, read.getPolicy().getRevision());
        assertEquals(ShortcutNameType.DROPBOX_BUSINESS_INT, read.getPolicy().getSelection().getShortcutArray(0).getName().intValue());
    }
}
