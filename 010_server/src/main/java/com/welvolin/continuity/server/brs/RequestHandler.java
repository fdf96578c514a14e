/*
 * Common base for request handlers: holds the shared AccountManager, a logger, a date format and a
 * buffer size, and a helper that reports an error to the client.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.core.util.thread.SynchronizedDateFormat;
import com.welvolin.continuity.server.user.support.account.AccountManager;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.text.DateFormat;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public abstract class RequestHandler {
	/**
	 * Static, so one instance is shared by all handlers; RmDirHandler parses checkpoint timestamps
	 * with this pattern.
	 */
	protected static final DateFormat DF = new SynchronizedDateFormat("yyyy-MM-dd HH:mm:ss");
	protected static final int BUFFERSIZE = 4096;

	protected Logger log = Logger.getLogger(RequestHandler.class);
	protected AccountManager accountManager;

	@Autowired
	public void setQuotaManager(AccountManager accountManager) {
		Assert.notNull(accountManager, "The quota manager must be specified");
		this.accountManager = accountManager;
	}

	/**
	 * Any failure while logging or sending, such as sendError on an already committed response, is
	 * swallowed so the caller can return normally.
	 */
	protected void error(UserInfo user, int error, String message, HttpServletResponse response) {
		try {
			log.info("UserID: " + user.getUserID() + " " + message);
			response.sendError(error, message);
		} catch (Exception x) {
			// DO NOTHING
		}
	}
}
