/*
 * Builds a query request for the status of one file: a file-status element wrapping a file element
 * with folder and filename attributes.
 */
package com.welvolin.continuity.agent.brs.impl.io;

import com.welvolin.continuity.agent.net.io.XmlRequest;
import com.welvolin.continuity.agent.net.io.XmlRequestEntity;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;

import java.io.IOException;

public class FileStatusRequestEntity extends XmlRequestEntity
	{
	// =================================================================================================================
	//	CONSTRUCTOR
	public FileStatusRequestEntity(BackupFileHeader fileHeader) throws IOException
		{
		// request is inherited from XmlRequestEntity, and query is its root element.
		request = new XmlRequest("query");
		XmlRequest.Element element;

		element = request.add("file-status");
		element = request.add(element, "file");
		element.attribute("folder", fileHeader.getDirectory());
		element.attribute("filename", fileHeader.getFilename());
		}


	}
