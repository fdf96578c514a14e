/*
 * Base for REST dispatchers that checks a request's HTTP method, and then its Accept header or
 * format parameter, before handing it to the subclass's doDispatch. Subclasses state what they
 * support through the protected hooks. By default those hooks give empty lists and refuse blank
 * Accept headers and blank format parameters.
 */
package com.welvolin.continuity.server.rest;

import com.welvolin.continuity.server.RESTDispatcher;
import com.welvolin.continuity.server.util.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractAPIDispatcher implements RESTDispatcher {

    protected abstract void doDispatch(HttpServletRequest req, HttpServletResponse response) throws Exception;

    protected abstract String[] supportedRequestMethods();

    protected String[] supportedAcceptHeaders() { return new String[0]; }

    protected String[] supportedFormatParameters() { return new String[0]; }

    protected String[] supportedContentTypes() { return new String[0]; }

    protected boolean supportsBlankAcceptHeaders() { return false; }

    protected boolean supportsBlankFormatParameters() { return false; }

    /**
     * The method is checked first, so a wrong method is answered through sendMethodNotAllowed even
     * when the format would also fail. A right method with no acceptable format goes to
     * sendNotAcceptable. Content types are not consulted at this stage.
     */
    public void dispatch(final HttpServletRequest req, final HttpServletResponse response) throws Exception {
        if (WebUtils.matchingRequestMethod(req, supportedRequestMethods())) {
            if (supportsBlankFormatParameters(req)
                    || supportsBlankAcceptHeaders(req)
                    || WebUtils.matchingAcceptHeaderOrFormatParameter(req, supportedAcceptHeaders(), supportedFormatParameters())) {
                doDispatch(req, response);
            } else {
                WebUtils.sendNotAcceptable(response);
            }
        } else {
            WebUtils.sendMethodNotAllowed(response);
        }
    }

    /**
     * A blank Accept header is let through only when the subclass opts in and the request really
     * has none; the format parameter overload below follows the same rule.
     */
    private boolean supportsBlankAcceptHeaders(final HttpServletRequest req) {
        return supportsBlankAcceptHeaders() && WebUtils.emptyAcceptHeader(req);
    }

    private boolean supportsBlankFormatParameters(HttpServletRequest req) {
        return supportsBlankFormatParameters() && WebUtils.emptyFormatParameter(req);
    }
}
