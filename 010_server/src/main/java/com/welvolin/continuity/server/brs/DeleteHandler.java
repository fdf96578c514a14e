/*
 * Reads an XML body with a root named delete and file children, builds a backup file header for
 * each file, asks the store to delete it, and then answers 200. Each file element gives folder,
 * specialFolder and filename attributes, plus optional version, checkpoint and attributes
 * children; when a child is absent, that part of the header is left null. Files are deleted one at
 * a time in document order, so an error partway through leaves the earlier deletions done and no
 * 200 is sent.
 */
package com.welvolin.continuity.server.brs;

import com.welvolin.continuity.common.util.date.DateUtil;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;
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
 * Implements the delete command for the BRS servlet.
 */
@Component
public class DeleteHandler extends RequestHandler {

    public void delete(UserInfo userInfo, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception {
        if (log.isDebugEnabled()) log.debug("UserID: " + userInfo.getUserID() + " DELETE");

        // read the request payload
        XPath xpath = XPathFactory.newInstance().newXPath();
        InputSource source = new InputSource(request.getInputStream());
        // parse without DOCTYPEs so no external entities are resolved
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setExpandEntityReferences(false);
        Document document = factory.newDocumentBuilder().parse(source);
        // Only file elements directly under a root named delete are picked. With any other root
        // the list is empty, nothing is deleted, and the reply is still 200.
        NodeList files = (NodeList)xpath.evaluate("/delete/file", document, XPathConstants.NODESET);
        int N = files.getLength();

        for (int i = 0; i < N; i++) {
            Element file = (Element)files.item(i);
            // DOM getAttribute returns an empty string for a missing attribute, so absent names
            // arrive as empty strings, not null.
            String folder = file.getAttribute("folder");
            String specialFolder = file.getAttribute("specialFolder");
            String filename = file.getAttribute("filename");
            // Used only for the debug log; for example, folder docs and filename a.txt give
            // docs/a.txt.
            String path = folder + "/" + filename;

            Version version = null;
            CheckPoint checkpoint = null;
            FileAttributes attributes = null;

            Element element;
            if ((element = (Element)xpath.evaluate("version", file, XPathConstants.NODE)) != null) {
                // Both version and parent must be integers; a missing or non-numeric value throws
                // NumberFormatException and stops the whole request.
                int current = Integer.parseInt(element.getAttribute("version"));
                int parent = Integer.parseInt(element.getAttribute("parent"));
                version = new Version(current, parent);
            }
            if ((element = (Element)xpath.evaluate("checkpoint", file, XPathConstants.NODE)) != null) {
                // A missing or non-numeric ID throws NumberFormatException, stopping the loop at
                // this file.
                long ID = Long.parseLong(element.getAttribute("ID"));
                Date timestamp = DF.parse(element.getAttribute("timestamp"));
                String keyID = element.getAttribute("keyID");

                checkpoint = new CheckPoint(ID, timestamp, keyID);
            }
            if ((element = (Element)xpath.evaluate("attributes", file, XPathConstants.NODE)) != null) {
                long size = Long.parseLong(element.getAttribute("size"));
                // Only the exact string Y means compressed; any other value, including a missing
                // attribute, means not compressed.
                boolean compressed = "Y".equals(element.getAttribute("compressed"));
                Date createdDate = DateUtil.parseDate(element.getAttribute("createdDate"));
                Date modifiedDate = DateUtil.parseDate(element.getAttribute("modifiedDate"));

                attributes = new FileAttributes(size, compressed, createdDate, modifiedDate);
            }
            // specialFolder is passed on exactly as read, so it is an empty string when the
            // attribute is absent.
            BackupFileHeader header = HeaderFactory.createSpecialFolderBackupFileHeader(folder, specialFolder, filename, version, checkpoint, attributes);

            store.delete(header);

            if (log.isDebugEnabled()) log.debug("UserID: " + userInfo.getUserID() + " DELETE " + path);
        }

        response.setStatus(HttpServletResponse.SC_OK);
    }
}
