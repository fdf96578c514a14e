/*
 * Routes requests whose path starts with /query to QueryHandler, which writes the file status
 * reply; Spring injects the handler and init checks it is set.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class QueryDispatcher extends BaseDispatcher {
	public static final String QUERY = "/query";

	@Autowired
	private QueryHandler queryHandler;

	@Override
	public void init() {
		Assert.notNull(queryHandler);
	}

	@Override
	public boolean supports(HttpServletRequest request) {
		// Prefix match, so a path such as /query/anything also lands here.
		return request.getPathInfo().startsWith(QUERY);
	}

	@Override
	protected void doDispatch(HttpServletRequest request, HttpServletResponse response, UserInfo user, FileProtectionStore store) throws Exception {
		queryHandler.query(user, store, request, response);
	}
}
