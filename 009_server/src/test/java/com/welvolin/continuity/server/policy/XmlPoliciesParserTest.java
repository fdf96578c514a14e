package com.welvolin.continuity.server.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.core.policy.InvalidImportPolicyXmlException;
import com.welvolin.continuity.core.policy.PolicyReader;
import com.welvolin.policy.PolicyDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

/**
 * Policy import: an export of the default policies (as CreatePolicyCommand stores them) is split,
 * validated against the policy schema and read back; an invalid document fails the import.
 */
public class XmlPoliciesParserTest {

    private static final String[] DEFAULTS = {"default", "windows-standard", "windows-executive", "mac-standard", "mac-executive"};

    private static String export(String... documents) {
        StringBuilder sb = new StringBuilder("<policies>");
        for (int i = 0; i < documents.length; i++) {
            sb.append("<policy name=\"" + DEFAULTS[i] + "\" schemaVersion=\"1.0\"><![CDATA[").append(documents[i]).append("]]></policy>");
        }
        return sb.append("</policies>").toString();
    }

    @Test
    public void defaultPoliciesValidateAndExcludedOnesAreDropped() throws Exception {
        String[] documents = new String[DEFAULTS.length];
        for (int i = 0; i < DEFAULTS.length; i++) {
            documents[i] = IOUtils.toString(getClass().getResourceAsStream(
                    "/com/welvolin/continuity/server/jdbc/policy-" + DEFAULTS[i] + "-1.0.xml"), "UTF-8");
            PolicyDocument policy = PolicyReader.read(documents[i]);
            assertTrue(DEFAULTS[i], policy.validate());
            assertEquals(DEFAULTS[i], 1, policy.getPolicy().getRevision());
        }
        List<Policy> policies = new XmlPoliciesParser().parse(export(documents), new String[] {"mac-executive"});

        List<String> names = new ArrayList<String>();
        for (Policy policy : policies) {
            names.add(policy.getName());
            assertEquals("1.0", policy.getPolicyDocuments().iterator().next().getSchema().getVersion());
        }
        assertEquals(Arrays.asList("default", "windows-standard", "windows-executive", "mac-standard"), names);
    }

    @Test
    public void anExportWithoutPoliciesImportsNone() {
        assertTrue(new XmlPoliciesParser().parse(export(), new String[0]).isEmpty());
    }

    @Test(expected = InvalidImportPolicyXmlException.class)
    public void documentInvalidAgainstTheSchemaFailsTheImport() {
        new XmlPoliciesParser().parse(export("<policy><unknown/></policy>"), new String[0]);
    }
}
