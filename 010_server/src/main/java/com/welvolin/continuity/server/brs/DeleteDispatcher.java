/*
 * Handles /delete requests by passing them to DeleteHandler once BaseDispatcher's checks pass. It
 * turns two version errors from the handler into WebExceptions with status 480 or 487, and lets
 * other exceptions through unchanged.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.IllegalFileVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentVersionException;
import com.welvolin.continuity.server.WebException;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Deletes the backup items described in the request.
 *
 */
@Component
public class DeleteDispatcher extends BaseDispatcher {
    public static final String DELETE = "/delete";

    @Autowired private DeleteHandler deleteHandler;

    /**
     * Replaces the base init, so only the handler is asserted.
     */
    @Override
    public void init() {
        Assert.notNull(deleteHandler);
    }

    @Override
    public boolean supports(HttpServletRequest request) {
        // A prefix match: /delete and any longer path that begins with it reach this dispatcher.
        return request.getPathInfo().startsWith(DELETE);
    }

    @Override
    protected void doDispatch(HttpServletRequest request, HttpServletResponse response, UserInfo userInfo, FileProtectionStore store) throws Exception {
        try {
            deleteHandler.delete(userInfo, store, request, response);
        } catch (IllegalFileVersionException x) {
            // The delete request had an invalid file version
            log.error(x.getMessage(), x);
            // Logged with its stack trace, then rethrown as status 480 with the same message.
            throw new WebException(480, x.getMessage());
        } catch (InvalidParentVersionException x) {
            // The parent version was invalid
            log.error(x.getMessage(), x);
            // Status 487 keeps parent-version errors apart from the file-version errors above.
            throw new WebException(487, x.getMessage());
        }

    }
}
