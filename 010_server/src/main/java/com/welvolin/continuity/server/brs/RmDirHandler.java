package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.springframework.stereotype.Component;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Removes the directories listed in an XML request, each removed under its own checkpoint.
 */
@Component
public class RmDirHandler extends RequestHandler {
	/**
	 * Removes a client directory.
	 *
	 * @param user
	 *            the user making the request
	 * @param store
	 *            the store from which to remove the folder
	 * @param request
	 *            the HTTP Servlet Request
	 * @param response
	 *            the HTTP Servlet Response indicating on-disk, transmission
	 *            errors or success
	 * @throws Exception
	 */
	public void rmdir(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
		if ( log.isDebugEnabled() ) {
			log.debug("UserID: " + user.getUserID() + " RMDIR");
		}

		// Holds the last folder processed, so the final log line names only that one. It stays
		// empty when no folders are listed.
		String path = "";
		String specialFolder = null;
		XPath xpath = XPathFactory.newInstance().newXPath();
		InputSource source = new InputSource(request.getInputStream());

		// parse without DTDs so the request cannot pull in external entities
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setExpandEntityReferences(false);
		Document document = factory.newDocumentBuilder().parse(source);

		// Folders are removed in document order. An empty list still gets a 200.
		NodeList directories = (NodeList) xpath.evaluate("/rmdir/folder", document, XPathConstants.NODESET);

		for ( int i = 0, N = directories.getLength(); i < N; ++i ) {
			Element directory = (Element) directories.item(i);

			path = directory.getAttribute("path");
			// getAttribute returns an empty string for an absent attribute, never null.
			specialFolder = directory.getAttribute("specialFolder");

			Element checkpoint = (Element) xpath.evaluate("checkpoint", directory, XPathConstants.NODE);

			// ID must be a decimal long, and timestamp must match DF's "yyyy-MM-dd HH:mm:ss". A
			// parse failure stops the loop with earlier folders already removed.
			long checkpointID = Long.parseLong(checkpoint.getAttribute("ID"));
			Date timestamp = DF.parse(checkpoint.getAttribute("timestamp"));
			String keyID = checkpoint.getAttribute("keyID");

			store.rmdir(HeaderFactory.createSpecialFolderDirHeader(path, specialFolder), new CheckPoint(checkpointID, timestamp, keyID));
		}

		// Reached only if every listed folder was removed without an exception.
		response.setStatus(HttpServletResponse.SC_OK);

		log.debug("UserID: " + user.getUserID() + " RMDIR " + path);
	}
}
