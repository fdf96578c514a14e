/*
 * Contract for request handlers chosen by BaseDispatchingServlet: supports is asked first, then
 * dispatch is called.
 */
package com.welvolin.continuity.server;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface Dispatcher {

    void dispatch(HttpServletRequest request, HttpServletResponse response) throws Exception;

    boolean supports(HttpServletRequest request);
}
