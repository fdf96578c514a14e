/*
 * Routes /resume requests to PutHandler.resume, which continues a partial upload; error mapping
 * comes from PutDispatcher.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

@Component
public class ResumeDispatcher extends PutDispatcher {
	public static final String RESUME = "/resume";

	@Override
	public boolean supports(HttpServletRequest request) {
		return request.getPathInfo().startsWith(RESUME);
	}

	/**
	 * PutHandler.resume builds its FileReader with the resume flag true, where store passes false.
	 */
	protected void put(HttpServletRequest request, HttpServletResponse response, UserInfo user, FileProtectionStore store) throws Exception {
		putHandler.resume(user, store, request, response);
	}
}
