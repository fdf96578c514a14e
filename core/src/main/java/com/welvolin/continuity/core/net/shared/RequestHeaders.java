package com.welvolin.continuity.core.net.shared;

import javax.servlet.http.HttpServletRequest;

/**
 * Headers a BRS client sends with every request.
 */
public final class RequestHeaders {

    public static final String VERSION = "Client-Version";
    public static final String BUILD_ID = "Client-Build";

    private RequestHeaders() {
    }

    public static String version(HttpServletRequest request) {
        return request.getHeader(VERSION);
    }

    public static String buildId(HttpServletRequest request) {
        return request.getHeader(BUILD_ID);
    }
}
