/*
 * Serves /get requests by picking a GetHandler method from the exact path: /get/file, /get/all or
 * /get/test.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Retrieves requested items from a backup session
 */
@Component
public class GetDispatcher extends BaseDispatcher {
    public static final String GET = "/get";
    @Autowired private GetHandler getHandler;

    @Override
    public void init() {
        Assert.notNull(getHandler);
    }

    @Override
    public boolean supports(HttpServletRequest request) {
        // The prefix match lets any path starting with /get through, but doDispatch acts only on
        // three exact paths.
        return request.getPathInfo().startsWith(GET);
    }

    @Override
    protected void doDispatch(HttpServletRequest request, HttpServletResponse response, UserInfo userInfo, FileProtectionStore store) throws Exception {
        String path = request.getPathInfo();
        // Any other path, such as /get or /get/files, matches no branch: no handler runs and no
        // status is set here.
        if ("/get/file".equals(path)) {
            getHandler.get(userInfo, store, request, response);
        } else if ("/get/all".equals(path)) {
            getHandler.getall(userInfo, store, request, response);
        } else if ("/get/test".equals(path)) {
            getHandler.test(userInfo, store, request, response);
        }
    }
}
