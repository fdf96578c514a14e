/*
 * Routes requests whose path starts with /list to one ListHandler method, chosen by an exact match
 * on the full path; any other path under that prefix is rejected with 400 and the message "Invalid
 * request". Each handler gets the user, store, request and response unchanged.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.server.WebException;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class ListDispatcher extends BaseDispatcher {
    public static final String LIST = "/list";

    @Autowired
    private ListHandler                     listHandler;

    @Override
    public void init()
    {
        Assert.notNull(listHandler);
    }

    @Override
    public boolean supports(HttpServletRequest req)
    {
        // The prefix test also admits paths such as "/listing" or "/list/", which pass here but
        // then fail the exact matches below with 400.
        return req.getPathInfo().startsWith(LIST);
    }

    @Override
    protected void doDispatch(HttpServletRequest request, HttpServletResponse response, UserInfo user, FileProtectionStore store) throws Exception
    {
        String path = request.getPathInfo();
        // Matching is exact and case-sensitive, so "/list/checkpoints/" with a trailing slash does
        // not match "/list/checkpoints"; the query string is not part of the path info.
        if (path.equals("/list/checkpoint-items"))
        {
            listHandler.listCheckPointItems(user, store, request, response);
        }
        else if (path.equals("/list/checkpoint-folders"))
        {
            listHandler.listCheckPointFolders(user, store, request, response);
        }
        else if (path.equals("/list/checkpoint-files"))
        {
            listHandler.listCheckPointFiles(user, store, request, response);
        }
        else if (path.equals("/list/checkpoints"))
        {
            listHandler.listCheckPoints(user, store, request, response);
        }
        else if (path.equals("/list/fileversions"))
        {
            listHandler.listFileVersions(user, store, request, response);
        }
        else if (path.equals("/list/restorelist"))
        {
            listHandler.getRestoreList(user, store, request, response);
        }
        else if (path.equals("/list/restorelistsize"))
        {
            listHandler.getRestoreListSize(user, store, request, response);
        }
        else if (path.equals("/list/search"))
        {
            listHandler.listMatchingFiles(user, store, request, response);
        }
        else if(path.equals("/list/shortcut-mappings"))
        {
            listHandler.listShortcutMappings(user, store, request, response);
        }
        else
        {
            // Reached for any path that begins with /list but names no known listing.
            throw new WebException(HttpServletResponse.SC_BAD_REQUEST, "Invalid request");
        }
    }
}
