package com.welvolin.continuity.core.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ShortcutNameType;
import com.welvolin.policy.ShortcutType;

import java.io.StringWriter;

import org.junit.Test;

public class PolicyReaderTest {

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
