package com.welvolin.continuity.server.rest.reports;

import com.welvolin.continuity.server.reporting.RemoteReportingService;
import com.welvolin.continuity.server.rest.AbstractAPIDispatcher;
import com.welvolin.continuity.server.util.WebUtils;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A REST API for refreshing server reporting statistics
 * <ul>
 * <li><code>POST /reports</code> - A POST request to the reports resource. Regenerates the status statistics
 * in the background</li>
 * </ul>
 * <p/>
 * The response is empty with status 202 (accepted). Other request methods are answered with
 * method not allowed.
 */
@Component
public class RefreshStatusAPIDispatcher extends AbstractAPIDispatcher {

    @Autowired
    private RemoteReportingService reportingService;
    private Pattern resourcePattern;

    /**
     * Only the request method is checked before dispatching. Anything but POST is answered with
     * method not allowed.
     */
    @Override
    public void dispatch(HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (WebUtils.matchingRequestMethod(request, supportedRequestMethods())) {
            doDispatch(request, response);
        } else {
            WebUtils.sendMethodNotAllowed(response);
        }
    }

    /**
     * This only starts the regeneration. The 202 status is set without waiting for the statistics,
     * and the response has no body.
     */
    @Override
    protected void doDispatch(HttpServletRequest request, HttpServletResponse response) throws Exception {
        reportingService.refreshDashboardStatisticsInBackground();
        response.setStatus(HttpServletResponse.SC_ACCEPTED);
    }

    @Override
    protected String[] supportedRequestMethods() {
        return new String[]{"POST"};
    }

    @Override
    public Pattern getResourcePattern() {
        if (resourcePattern == null) {
            // This matches "/reports" with or without a trailing slash. The report dispatchers use
            // "/reports/<context>".
            resourcePattern = Pattern.compile(String.format("/reports(/)?"));
        }
        return resourcePattern;
    }

}
