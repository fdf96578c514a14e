/*
 * Serves two HTTP endpoints chosen by path prefix. The authenticate call reports the caller's
 * account quota, the server's free space and, when a file protection store is available, its
 * latest checkpoint, encoded as a Fast Infoset document. The ping call answers with status 200 and
 * an identification header. Both first require a user in UserContextHolder and otherwise fail with
 * a 401 WebException. supports and dispatch apply the same prefix tests, so a request accepted by
 * supports always reaches one of the two handlers.
 */
package com.welvolin.continuity.server.general;

import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.server.Dispatcher;
import com.welvolin.continuity.server.WebException;
import com.welvolin.continuity.server.brs.store.ContainerManager;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStoreHolder;
import com.welvolin.continuity.server.security.UserContextHolder;
import com.welvolin.continuity.server.user.support.account.AccountInfo;
import com.welvolin.continuity.server.user.support.account.AccountManager;
import com.welvolin.continuity.server.user.support.account.UserInfo;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Dispatcher for general requests
 */
@Component
public class GeneralRequestDispatcher implements Dispatcher
{
	public static final String AUTHENTICATE = "/authenticate";
	public static final String PING = "/ping";

	private static final String PRODUCT_TYPE = "Product-Type";

	protected static Logger log = Logger.getLogger(GeneralRequestDispatcher.class);

	@Autowired
	private ContainerManager containerManager;

	@Autowired
	private AccountManager accountManager;

	public void init()
	{
		// Fails fast when either autowired collaborator was not injected.
		Assert.notNull(containerManager);
		Assert.notNull(accountManager);
	}

	public void dispatch(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String path = request.getPathInfo();

		// This is a prefix match, so any path beginning with these strings, such as
		// "/authenticate/x", is handled; a path matching neither is ignored without writing a
		// response.
		if (path.startsWith(AUTHENTICATE))
		{
			authenticate(path, request, response);
		}
		else if (path.startsWith(PING))
		{
			ping(path, request, response);
		}
	}

	public boolean supports(HttpServletRequest request)
	{
		String path = request.getPathInfo();

		return (path.startsWith(AUTHENTICATE) || path.startsWith(PING));
	}

	private void authenticate(String uri, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// The user is read before validation, but validate throws on a null user before the debug
		// line dereferences it.
		UserInfo user = UserContextHolder.getUserInfo();

		String product = request.getHeader(PRODUCT_TYPE);

		validate(product, uri, request, response);

		if (log.isDebugEnabled())
			log.debug("UserID: " + user.getUserID() + " AUTHENTICATE");

		AccountInfo account = accountManager.getAccountInfoNoCache(user);
		long serverfree = 0;

		StAXDocumentSerializer serializer = new StAXDocumentSerializer();
		FileProtectionStore store = null;
		CheckPoint checkpoint = null;

		// Server free space is optional: any failure here reports 0 instead of aborting the
		// response.
		try
		{
			serverfree = accountManager.getServerFreeSpace();
		}
		catch (Exception x)
		{
			serverfree = 0;
		}

		// A checkpoint failure is logged and rethrown before the status or any output is written,
		// so the client gets no partial document; a missing store just omits the checkpoints
		// element.
		try
		{
			if ((store = FileProtectionStoreHolder.getStore()) != null)
				checkpoint = store.getLastCheckPoint();
		}
		catch (Exception x)
		{
			log.error("Unable to read last checkpoint", x);
			throw x;
		}

		response.setStatus(HttpServletResponse.SC_OK); // 200
		serializer.setOutputStream(response.getOutputStream());
		// Resulting structure: authenticate > user > account(size, used), then server >
		// account(free), then optionally checkpoints > FP(ID, timestamp, keyID).
		serializer.writeStartDocument("ISO-8859-1", "1.0");
		serializer.writeStartElement("authenticate");
		serializer.writeStartElement("user");
		serializer.writeStartElement("account");
		serializer.writeAttribute("size", Long.toString(account.size()));
		serializer.writeAttribute("used", Long.toString(account.used()));
		serializer.writeEndElement();
		serializer.writeEndElement();
		serializer.writeStartElement("server");
		serializer.writeStartElement("account");
		serializer.writeAttribute("free", Long.toString(serverfree));
		serializer.writeEndElement();
		serializer.writeEndElement();

		if (checkpoint != null)
		{
			serializer.writeStartElement("checkpoints");
			serializer.writeStartElement("FP");
			serializer.writeAttribute("ID", Long.toString(checkpoint.getID()));
			serializer.writeAttribute("timestamp", checkpoint.getTimeStampString());
			serializer.writeAttribute("keyID", checkpoint.getEncryptionKeyID());
			serializer.writeEndElement();
			serializer.writeEndElement();
		}

		serializer.writeEndElement();
		serializer.writeEndDocument();
		// Flushes the serializer so the encoded bytes reach the servlet output stream.
		serializer.flush();
	}

	private void ping(String uri, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String product = request.getHeader(PRODUCT_TYPE);

		validate(product, uri, request, response);

		response.setStatus(HttpServletResponse.SC_OK); // 200
		// Ping has no body; the status and this header are the whole reply.
		response.addHeader("Application-ID", "WELVOLIN SERVER Version 5.0.0");
	}

	// validation
	private void validate(final String product, String uri, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// must be authenticated
		UserInfo user = UserContextHolder.getUserInfo();

		// Only the user context is checked; the product header and the other arguments do not
		// affect the result.
		if (user == null)
			throw new WebException(HttpServletResponse.SC_UNAUTHORIZED, "Invalid user"); // 401
	}
}
