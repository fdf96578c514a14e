/*
 * Report dispatchers whose resource path is "/reports/" plus getContext. For example,
 * "backupstatus" gives "/reports/backupstatus". The pattern is compiled once, on first use.
 */
package com.welvolin.continuity.server.rest.reports;

import java.util.regex.Pattern;

public abstract class AbstractReportsAPIDispatcher extends AbstractObjectAPIDispatcher {

    private Pattern resourcePattern;

    @Override
    public Pattern getResourcePattern() {
        if (resourcePattern == null) {
            resourcePattern = Pattern.compile(String.format("/reports/" + getContext()));
        }
        return resourcePattern;
    }

    protected String getContext() {
        return "";
    }

}
