/*
 * Creates directories in the store from an XML body of mkdir/folder elements. Each folder supplies
 * path and specialFolder attributes plus a checkpoint child with ID, timestamp and keyID; the
 * handler builds a directory header from the first two, a CheckPoint from the rest, and calls
 * store.mkdir once per folder, in document order.
 */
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

@Component
public class MkDirHandler extends RequestHandler
{
    public void mkdir(UserInfo user, FileProtectionStore store, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        if (log.isDebugEnabled()) log.debug("UserID: " + user.getUserID() + " MKDIR");

        // Holds the last folder processed so the final debug line can name it; it stays empty when
        // the body has no folders.
        String path = "";
        String specialFolder = null;

        XPath xpath = XPathFactory.newInstance().newXPath();
        // parse without DOCTYPE support so external entities cannot be resolved
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document source = factory.newDocumentBuilder().parse(request.getInputStream());
        // An empty node set creates nothing, and the reply is still 200.
        NodeList directories = (NodeList) xpath.evaluate("/mkdir/folder", source, XPathConstants.NODESET);
        for (int i = 0, N = directories.getLength(); i < N; ++i)
        {
            Element directory = (Element) directories.item(i);
            path = directory.getAttribute("path");
            // DOM getAttribute returns an empty string for a missing attribute, so an absent
            // specialFolder reaches the header factory as "" rather than null.
            specialFolder = directory.getAttribute("specialFolder");
            Element checkpoint = (Element) xpath.evaluate("checkpoint", directory, XPathConstants.NODE);
            // A missing checkpoint element or an ID that is not a number throws here and ends the
            // request; folders earlier in the list have already been created.
            long checkpointID = Long.parseLong(checkpoint.getAttribute("ID"));
            Date timestamp = DF.parse(checkpoint.getAttribute("timestamp"));
            String keyID = checkpoint.getAttribute("keyID");
            store.mkdir(HeaderFactory.createSpecialFolderDirHeader(path, specialFolder), new CheckPoint(checkpointID, timestamp, keyID));
        }

        response.setStatus(HttpServletResponse.SC_OK);
        if (log.isDebugEnabled()) log.debug("UserID: " + user.getUserID() + " MKDIR " + path);
    }
}
