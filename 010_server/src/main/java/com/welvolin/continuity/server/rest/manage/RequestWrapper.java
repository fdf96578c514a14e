/*
 * Bundles the servlet request, the servlet response and the parsed typed request, so a handler's
 * execute reaches all three through one argument. The fields are set once in the constructor and
 * only read afterwards.
 */
package com.welvolin.continuity.server.rest.manage;

import com.welvolin.continuity.server.rest.contracts.Messages;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestWrapper<T extends Messages.Request> {

    private HttpServletRequest httpServletRequest;
    private HttpServletResponse httpServletResponse;
    private T request;

    public RequestWrapper(final HttpServletRequest httpServletRequest,
                          final HttpServletResponse httpServletResponse, final T request) {
        this.httpServletRequest = httpServletRequest;
        this.httpServletResponse = httpServletResponse;
        this.request = request;
    }

    public HttpServletRequest getHttpServletRequest() {
        return httpServletRequest;
    }

    public HttpServletResponse getHttpServletResponse() {
        return httpServletResponse;
    }

    public T getRequest() {
        return request;
    }
}
