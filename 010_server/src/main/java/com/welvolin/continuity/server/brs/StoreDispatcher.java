/*
 * Routes store requests to the shared put handling by matching the path prefix, then hands the
 * user, store and request to putHandler.store.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

@Component
public class StoreDispatcher extends PutDispatcher {

    public static final String STORE = "/store";

    @Override
    public boolean supports(HttpServletRequest request) {
        // Prefix match only, so "/store" and "/store/x" both match, as does any path starting with
        // those characters.
        return request.getPathInfo().startsWith(STORE);
    }

    @Override
    protected void put(HttpServletRequest request, HttpServletResponse response, UserInfo user, FileProtectionStore store) throws Exception {
        putHandler.store(user, store, request, response);
    }
}
