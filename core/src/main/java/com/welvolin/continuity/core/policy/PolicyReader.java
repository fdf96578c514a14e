package com.welvolin.continuity.core.policy;

import com.welvolin.policy.PolicyDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.xmlbeans.XmlException;

/**
 * Parses policy documents of the policy schema. Parsing does not validate: callers validate where
 * they need to.
 */
public final class PolicyReader {

    private PolicyReader() {
    }

    public static PolicyDocument read(String xml) throws XmlException {
        return PolicyDocument.Factory.parse(xml);
    }

    public static PolicyDocument read(File file) throws XmlException, IOException {
        return PolicyDocument.Factory.parse(file);
    }

    public static PolicyDocument read(InputStream in) throws XmlException, IOException {
        return PolicyDocument.Factory.parse(in);
    }
}
