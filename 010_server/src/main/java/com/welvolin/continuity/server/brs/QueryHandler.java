/*
 * Answers a client's question about one file before upload: whether the store holds a version,
 * whether a partial upload sits in transit and from which byte it can resume, plus account quota
 * and server free space. The request is parsed by QueryReader, the findings are gathered in a
 * FileStatus, and the reply is written as a Fast Infoset document.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.core.net.shared.FileStatus;
import com.welvolin.continuity.core.net.shared.TransferItemStatus;
import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.core.util.StreamUtils;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.brs.util.QueryReader;
import com.welvolin.continuity.server.user.support.account.AccountInfo;
import com.welvolin.continuity.server.user.support.account.UserInfo;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.File;
import java.io.FileInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

@Component
public class QueryHandler extends RequestHandler {
	public void query(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
		if ( log.isDebugEnabled() ) {
			log.debug("UserID: " + user.getUserID() + " QUERY");
		}

		QueryReader reader = new QueryReader();
		FileStatus status = new FileStatus();

		try {
			// Parse failures are swallowed, so a malformed body still gets a reply built from
			// whatever the reader holds.
			reader.parse(request.getInputStream());
		} catch (Exception x) {
			// intentionally left blank
		}

		// Start from UNKNOWN with no size and no version; the checks below only overwrite these.
		status.status = TransferItemStatus.STATUS.UNKNOWN;
		status.filesize = 0;
		status.version = null;

		// A stored version marks the file OK; the transit check below can still replace this
		// status.
		if ( (status.version = store.getVersion(reader.getFolder(), reader.getSpecialFolder(), reader.getFilename())) != null ) {
			status.status = TransferItemStatus.STATUS.OK;
		}

		File file;

		// A transit file means an interrupted upload: its length is how many bytes the server
		// already has, and that becomes the resume offset.
		if ( (file = store.getTransitFile(reader.getURI())) != null ) {
			if ( file.exists() && file.isFile() ) {
				status.status = TransferItemStatus.STATUS.INCOMPLETE;
				status.filesize = file.length();

				FileInputStream istream = null;

				try {
					istream = new FileInputStream(file);
					// saltOK is true only if the first salt.length bytes could be read in full, so
					// a transit file shorter than the salt leaves it false and the reply omits the
					// salt.
					status.saltOK = (istream.read(status.salt) == status.salt.length);
				} catch (Exception x) {
					// intentionally left blank
				} finally {
					StreamUtils.close(istream);
				}
			} else {
				// The transit path is something other than a regular file, or does not exist, so
				// nothing can be resumed.
				status.status = TransferItemStatus.STATUS.MISSING;
				status.filesize = file.length();
				status.saltOK = false;
			}
		}

		AccountInfo account = accountManager.getAccountInfo(user);

		status.accountSize = account.size();
		status.accountUsed = account.used();
		status.serverFreeSpace = accountManager.getServerFreeSpace();

		StAXDocumentSerializer serializer = new StAXDocumentSerializer();

		// Status is set before any body bytes are written, since it cannot change once the
		// response is committed.
		response.setStatus(HttpServletResponse.SC_OK);

		serializer.setOutputStream(response.getOutputStream());
		serializer.writeStartDocument("ISO-8859-1", "1.0");
		serializer.writeStartElement("result");
		serializer.writeStartElement("file-status");
		serializer.writeStartElement("file");
		serializer.writeAttribute("folder", reader.getFolder());
		serializer.writeAttribute("filename", reader.getFilename());
		serializer.writeAttribute("status", status.status.text());
		// The version element appears only when the store returned a version, even if the status
		// was later changed to INCOMPLETE or MISSING.
		if ( status.version != null ) {
			serializer.writeStartElement("version");
			serializer.writeAttribute("version", Integer.toString(status.version.getVersion()));
			serializer.writeAttribute("parent", Integer.toString(status.version.getParentVersion()));
			serializer.writeEndElement();
		}
		// The resume element is written only for INCOMPLETE; for example, a 1048576-byte transit
		// file gives start=1048576, and the salt is added as hex only when it was read in full.
		if ( status.status.equals(TransferItemStatus.STATUS.INCOMPLETE) ) {
			serializer.writeStartElement("resume");
			serializer.writeAttribute("start", Long.toString(status.filesize));
			if ( status.saltOK ) {
				serializer.writeAttribute("salt", Hex.toHex(status.salt));
			}
			serializer.writeEndElement();
		}
		// Closes file, then file-status, before the account section opens.
		serializer.writeEndElement();
		serializer.writeEndElement();
		serializer.writeStartElement("account");
		serializer.writeStartElement("user");
		serializer.writeAttribute("size", Long.toString(status.accountSize));
		serializer.writeAttribute("used", Long.toString(status.accountUsed));
		serializer.writeEndElement();
		serializer.writeStartElement("server");
		serializer.writeAttribute("free", Long.toString(status.serverFreeSpace));
		serializer.writeEndElement();
		serializer.writeEndElement();
		serializer.writeEndElement();
		serializer.writeEndDocument();
		// Flush so any buffered bytes reach the response stream.
		serializer.flush();
	}
}
