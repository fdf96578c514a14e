/*
 * Builds a new parameter map for reports, holding the ParameterizedResourceBundle bean from the
 * Spring context under REPORT_RESOURCE_BUNDLE; callers may add their own entries.
 */
package com.welvolin.continuity.controlcenter.util;

import com.welvolin.continuity.common.company.ParameterizedResourceBundle;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reporting util class.
 */
public class ReportingUtil
{

    /**
     * Create the standard parameters
     *
     * @return
     */
    public static Map createReportParameters()
    {
        Map reportParameters = new HashMap();

        reportParameters.put("REPORT_RESOURCE_BUNDLE",
                ApplicationContextUtils.getBean(ParameterizedResourceBundle.class));

        return reportParameters;
    }
}
