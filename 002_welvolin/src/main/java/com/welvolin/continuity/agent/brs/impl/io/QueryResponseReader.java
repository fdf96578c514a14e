/*
 * Fills public fields from a file-status reply as StaxReader reports each start element by its
 * full path. Folder and filename, transfer status, version, resume point with optional salt, and
 * account and server space each come from one path and go into folder, filename or the FileStatus
 * created in the constructor. Other paths are ignored, and a repeated path overwrites earlier
 * values.
 */
package com.welvolin.continuity.agent.brs.impl.io;

import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.FileStatus;
import com.welvolin.continuity.core.net.shared.TransferItemStatus;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.Hex;

import java.io.IOException;
import java.util.Map;

public class QueryResponseReader extends StaxReader
	{
	public String folder;
	public String filename;
	public FileStatus status;

	public QueryResponseReader()
		{
		status = new FileStatus();
		}

	public void startElement(String path, String name, final Map<String, String> atts) throws IOException
		{
		try
			{
			// check if it is an info element.
			if (path.equals("/result/file-status/file"))
				{
				folder = atts.get("folder");
				filename = atts.get("filename");
				// The status text is turned into a value by TransferItemStatus.STATUS.parse.
				status.status = TransferItemStatus.STATUS.parse(atts.get("status"));
				}

			// check the version
			else if (path.equals("/result/file-status/file/version"))
				{
				int v = Integer.parseInt(atts.get("version"));
				int p = Integer.parseInt(atts.get("parent"));
				status.version = new Version(v, p);
				}

			// check if it is a resume attribute.
			else if (path.equals("/result/file-status/file/resume"))
				{
				// The resume start value goes into filesize; saltOK is set, and the salt decoded
				// from hex, only when a salt attribute is present.
				status.filesize = Long.parseLong(atts.get("start"));
				if (atts.get("salt") != null)
					{
					status.saltOK = true;
					status.salt = Hex.fromHex(atts.get("salt"));
					}
				}

			else if (path.equals("/result/account/user"))
				{
				status.accountSize = Long.parseLong(atts.get("size"));
				status.accountUsed = Long.parseLong(atts.get("used"));
				}
			else if (path.equals("/result/account/server"))
				{
				status.serverFreeSpace = Long.parseLong(atts.get("free"));
				}
			}
		catch (Exception x)
			{
			// A missing or non-numeric attribute makes parseInt or parseLong throw
			// NumberFormatException, which is rethrown here as an IOException with its message.
			throw new IOException(x.getMessage());
			}
		}
	}
