/*
 * Contract for REST handlers: RESTBaseServlet sends a request here when the full request path
 * matches the pattern from getResourcePattern.
 */
package com.welvolin.continuity.server;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface RESTDispatcher {

    void dispatch(HttpServletRequest request, HttpServletResponse response) throws Exception;

    Pattern getResourcePattern();
}
