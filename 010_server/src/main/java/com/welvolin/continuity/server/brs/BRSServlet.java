/*
 * Supplies the fixed set of request paths this BRS servlet accepts, by overriding
 * getValidDispatchPaths from BaseBackupServlet.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.server.BaseBackupServlet;

/**
 * A dispatcher for all BRS calls from User Agents.
 */
public class BRSServlet extends BaseBackupServlet {
    private static final String HOME = "/session/home";
    private static final String PING = "/ping";
    /**
     * Every call returns this same array, so a caller that writes into it changes the paths for
     * all later calls.
     */
    private static final String[] VALID_PATHS = new String[] { "/session/start", "/session/end", HOME, "/query", "/store", "/resume", "/get", "/delete", "/mkdir", "/rmdir", "/list", "/cleanup", PING };

    @Override
    public String[] getValidDispatchPaths() {
        return VALID_PATHS;
    }
}
