package com.welvolin.continuity.common.company;

import java.util.Properties;

/**
 * The colors of generated reports (HTML colors by key), read from report-colors.properties
 * beside this class.
 */
public class ReportColors {

    private final Properties colors = CompanyColorsLoader.load(ReportColors.class, "report-colors.properties");

    public Properties getColors() {
        return colors;
    }
}
