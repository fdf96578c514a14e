package com.welvolin.continuity.core.policy;

import java.util.HashMap;
import java.util.Map;

import org.apache.xmlbeans.XmlOptions;

/**
 * Options for saving policy documents. The policy namespace is written with the prefix "cp", the
 * form the server matches when it filters shortcuts out of a stored document.
 */
public final class XmlOptionsFactory {

    public static final String POLICY_NAMESPACE = "http://www.policy-vendor.example/policy";

    private XmlOptionsFactory() {
    }

    /**
     * Returns new options on each call, so a caller may add its own settings.
     */
    public static XmlOptions getXmlOptions() {
        Map<String, String> prefixes = new HashMap<String, String>();
        prefixes.put(POLICY_NAMESPACE, "cp");
        XmlOptions options = new XmlOptions();
        options.setSaveSuggestedPrefixes(prefixes);
        options.setSaveAggressiveNamespaces();
        options.setCharacterEncoding("UTF-8");
        return options;
    }
}
