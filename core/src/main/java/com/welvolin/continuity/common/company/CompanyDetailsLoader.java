package com.welvolin.continuity.common.company;

import java.util.Map;
import java.util.Properties;

/**
 * Loads the company details (company.properties beside this class: product and company names)
 * into the system properties, where the screens' placeholders and messages find them. Values
 * already set on the command line are kept.
 */
public final class CompanyDetailsLoader {

    private CompanyDetailsLoader() {
    }

    public static void load() {
        Properties details = CompanyColorsLoader.load(CompanyDetailsLoader.class, "company.properties");
        for (Map.Entry<Object, Object> entry : details.entrySet()) {
            String key = (String) entry.getKey();
            if (System.getProperty(key) == null) {
                System.setProperty(key, (String) entry.getValue());
            }
        }
    }
}
