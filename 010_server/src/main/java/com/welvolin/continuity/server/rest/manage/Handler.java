/*
 * Contract a manage-API handler offers the dispatcher: the path pattern it answers, the methods,
 * media types and format parameters it accepts, whether each may be blank, and dispatch, which
 * runs it on a matched request.
 */
package com.welvolin.continuity.server.rest.manage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface Handler {

    public String getResourcePatternString();

    public Pattern getResourcePattern();

    public String[] getSupportedMethods();

    public String[] getSupportedContentTypes();

    public String[] getSupportedAcceptHeaders();

    public String[] getSupportedFormatParameters();

    public boolean supportsBlankAcceptHeaders();

    public boolean supportsBlankContentType();

    public boolean supportsBlankFormatParameters();

    public void dispatch(HttpServletRequest httpServletRequest,
                         HttpServletResponse httpServletResponse,
                         Matcher matcher) throws Exception;
}
