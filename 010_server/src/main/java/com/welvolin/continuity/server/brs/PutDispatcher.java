/*
 * Base class for upload dispatchers: a subclass supplies the path match and put, which calls into
 * the injected PutHandler, while doDispatch converts each failure into a WebException whose status
 * the client can act on. PutHandler.translateError raises the typed exceptions from the reader's
 * last error, and here each type maps to its own code in the 480 to 487 range, with 500 for
 * anything else.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.IllegalFileVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncorrectChecksumException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidLengthException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentSignatureException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.StaXIOException;
import com.welvolin.continuity.server.WebException;
import com.welvolin.continuity.server.brs.io.exceptions.DiskSpaceException;
import com.welvolin.continuity.server.brs.io.exceptions.QuotaSpaceException;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public abstract class PutDispatcher extends BaseDispatcher {
	@Autowired
	protected PutHandler putHandler;

	@Override
	public void init() {
		// Fails at startup with IllegalArgumentException if Spring did not inject the handler,
		// rather than with a null dereference on the first upload.
		Assert.notNull(putHandler);
	}

	protected void doDispatch(HttpServletRequest request, HttpServletResponse response, UserInfo user, FileProtectionStore store) throws Exception {
		try {
			put(request, response, user, store);
		} catch (IllegalFileVersionException x) {
			log.error(x.getMessage(), x);
			// Each branch logs the full stack trace, then rethrows only the message with a fixed
			// code; for example, a checksum mismatch the reader reports as INVALID_CHECKSUM
			// arrives here as IncorrectChecksumException and leaves as status 482. Note that 485
			// belongs to StaXIOException, not to the next exception in catch order.
			throw new WebException(480, x.getMessage());
		} catch (InvalidLengthException x) {
			log.error(x.getMessage(), x);
			throw new WebException(481, x.getMessage());
		} catch (IncorrectChecksumException x) {
			log.error(x.getMessage(), x);
			throw new WebException(482, x.getMessage());
		} catch (QuotaSpaceException x) {
			log.error(x.getMessage(), x);
			throw new WebException(483, x.getMessage());
		} catch (DiskSpaceException x) {
			log.error(x.getMessage(), x);
			throw new WebException(484, x.getMessage());
		} catch (InvalidParentSignatureException x) {
			log.error(x.getMessage(), x);
			throw new WebException(486, x.getMessage());
		} catch (InvalidParentVersionException x) {
			log.error(x.getMessage(), x);
			throw new WebException(487, x.getMessage());
		} catch (StaXIOException x) {
			log.error(x.getMessage(), x);
			throw new WebException(485, x.getMessage());
		} catch (Exception x) {
			log.error(x.getMessage(), x);
			throw new WebException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, x.getMessage());
		}
	}

	/**
	 * Implementations only pick which PutHandler method to call; error mapping is left to
	 * doDispatch.
	 */
	protected abstract void put(HttpServletRequest request, HttpServletResponse response, UserInfo user, FileProtectionStore store) throws Exception;
}
