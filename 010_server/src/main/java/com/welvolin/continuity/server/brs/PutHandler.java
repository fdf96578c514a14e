package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.IllegalFileVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncorrectChecksumException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidLengthException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentSignatureException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentVersionException;
import com.welvolin.continuity.server.brs.io.exceptions.DiskSpaceException;
import com.welvolin.continuity.server.brs.io.exceptions.QuotaSpaceException;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.brs.util.FileReader;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.guard.BRSServerGuard;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Handles uploads through FileReader: store for new files, resume for continuing partial ones.
 */
@Component
public class PutHandler extends RequestHandler {
	@Autowired
	private BRSServerGuard brsServerGuard;
	@Autowired
	private RemoteServerConfigurationService serverConfigurationService;

	/**
	 * Stores a client file.
	 *
	 * @param user
	 *            the user making the request
	 * @param store
	 *            the store on which this operation should be performed
	 * @param request
	 *            the HTTP Servlet Request
	 * @param response
	 *            the HTTP Servlet Response indicating on-disk, transmission
	 *            errors or success
	 * @throws Exception
	 */
	public void store(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
		if ( log.isDebugEnabled() ) {
			log.debug("UserID: " + user.getUserID() + " STORE");
		}

		FileReader reader = null;
		InputStream in = null;
		// ticket stays 0 if getTicket throws, so the finally block then releases 0.
		long ticket = 0;

		// A null stream is answered with a 500 directly, before any ticket is taken.
		if ( (in = request.getInputStream()) == null ) {
			error(user, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Invalid TCP/IP stream", response);
			return;
		}
		try {
			// The ticket is held for the whole parse and released in finally, whether parsing
			// succeeds or fails.
			ticket = accountManager.getTicket(user);
			// false marks a fresh upload. The dedupe flag is read from the server policy on every
			// request.
			reader = new FileReader(store, false, ticket, accountManager, brsServerGuard, isDedupeEnabled() );
			reader.parse(in);
		} catch (QuotaSpaceException x) {
			throw x;
		} catch (DiskSpaceException x) {
			throw x;
		} catch (Exception x) {
			// translateError always throws, so the 200 below is reached only when parse completes.
			translateError(reader, x);
		} finally {
			// reader is still null if getTicket or the FileReader constructor threw.
			if ( reader != null ) {
				reader.close();
			}
			accountManager.release(ticket);
		}

		response.setStatus(HttpServletResponse.SC_OK);

		if ( log.isDebugEnabled() ) {
			log.debug("UserID: " + user.getUserID() + " STORED " + reader.getURI());
		}
	}

	/**
	 * Any failure reading the server policy counts as dedupe disabled.
	 */
	private boolean isDedupeEnabled() {
		boolean dedupeEnabled = false;
		try {
			dedupeEnabled = serverConfigurationService.getServerPolicy().isDedupeEnabled();
		} catch ( Exception e ) {
			// do nothing
		}
		return dedupeEnabled;
	}

	/**
	 * Resumes a client file.
	 *
	 * @param user
	 *            the user making the request
	 * @param store
	 *            the store on which this operation should be performed
	 * @param request
	 *            the HTTP Servlet Request
	 * @param response
	 *            the HTTP Servlet Response indicating on-disk, transmission
	 *            errors or success
	 * @throws Exception
	 */
	public void resume(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
		if ( log.isDebugEnabled() ) {
			log.debug("UserID: " + user.getUserID() + " RESUME");
		}

		FileReader reader = null;
		InputStream in = null;
		long ticket = 0;

		if ( (in = request.getInputStream()) == null ) {
			error(user, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Invalid TCP/IP stream", response);
			return;
		}
		try {
			ticket = accountManager.getTicket(user);
			// true puts the reader in resume mode. Otherwise the flow matches store.
			reader = new FileReader(store, true, ticket, accountManager, brsServerGuard, isDedupeEnabled() );
			reader.parse(in);
		} catch (Exception x) {
			translateError(reader, x);
		} finally {
			if ( reader != null ) {
				reader.close();
			}
			accountManager.release(ticket);
		}

		response.setStatus(HttpServletResponse.SC_OK);

		if ( log.isDebugEnabled() ) {
			log.debug("UserID: " + user.getUserID() + " STORED " + reader.getURI());
		}
	}

	/**
	 * Translates native exceptions into wrapped client-friendly exceptions
	 *
	 * @param reader
	 *            the FileReader save each FileReader can provide latest error
	 * @param x
	 *            the original exception
	 * @throws Exception
	 */
	private void translateError(FileReader reader, Exception x) throws Exception {
		log.error(x.getMessage(), x);
		if ( reader == null ) {
			throw x;
		}
		// Maps the reader's recorded error to a typed exception that PutDispatcher turns into a
		// status code. Unrecognised errors rethrow the original exception.
		switch (reader.getError()) {
		case ILLEGAL_VERSION:
			throw new IllegalFileVersionException(x.getMessage());
		case INVALID_LENGTH:
			throw new InvalidLengthException(x.getMessage());
		case INVALID_CHECKSUM:
			throw new IncorrectChecksumException(x.getMessage());
		case INSUFFICIENT_ACCOUNT_SPACE:
			throw new QuotaSpaceException(x.getMessage());
		case INSUFFICIENT_DISK_SPACE:
			throw new DiskSpaceException(x.getMessage());
		case INVALID_PARENT_SIGNATURE:
			throw new InvalidParentSignatureException(x.getMessage());
		case INVALID_PARENT_VERSION:
			throw new InvalidParentVersionException(x.getMessage());
		default:
			throw x;
		}
	}

	public BRSServerGuard getBrsServerGuard() {
		return brsServerGuard;
	}

	public void setBrsServerGuard(BRSServerGuard brsServerGuard) {
		this.brsServerGuard = brsServerGuard;
	}
}
