/*
 * Exposes downloads under "/retrieve": server logs or agent logs for chosen users, streamed as a
 * zip built on the fly, and a user's EFS certificate archives merged into one timestamped zip.
 * Request parameters are checked for blanks and parsed here, then passed to RemoteAdminService or
 * RemoteUserService, which return the files to send. The services come from setters or, when
 * unset, are looked up from the Spring application context and cached in their fields. Temporary
 * directories made for the EFS merge are removed in a finally block whatever the outcome.
 */
package com.welvolin.continuity.server.general;

import com.welvolin.continuity.common.util.io.CompressUtils;
import com.welvolin.continuity.core.Constants;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.server.BaseServlet;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanFactoryUtils;

public class LogsServlet extends BaseServlet
{
	private static final Log log = LogFactory.getLog(LogsServlet.class);
	private static final long serialVersionUID = 1L;
	private static final String RETRIEVE = "/retrieve";
	private static final String RETRIEVE_AGENT_LOGS = RETRIEVE + "/agent";
	private static final String RETRIEVE_LATEST_EFS_CERTIFICATE_ARCHIVE = RETRIEVE + "/efs";

	// The service used to get Agent logs
	private RemoteAdminService adminService;
	private RemoteUserService userService;


	public void setAdminService(RemoteAdminService adminService)
	{
		this.adminService = adminService;
	}

	public void setUserService(RemoteUserService userService)
	{
		this.userService = userService;
	}


	@Override
	protected void dispatch(String path, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		if (path.startsWith(RETRIEVE))
		{
			// Exact matches pick agent logs or EFS archives; every other path under "/retrieve",
			// including "/retrieve" itself or "/retrieve/agent/x", falls to server logs. Paths
			// outside "/retrieve" produce no response body.
			switch (path)
			{
				case RETRIEVE_AGENT_LOGS:
					handleRetrieveAgentLogs(request, response);
					break;
				case RETRIEVE_LATEST_EFS_CERTIFICATE_ARCHIVE:
					handleRetrieveAllEFSCertificateArchives(request, response);
					break;
				default:
					handleRetrieveServerLogs(request, response);
					break;
			}
		}
	}

	private void handleRetrieveAgentLogs(HttpServletRequest request, HttpServletResponse response)
	{
		String numberOfDaysParam = getNumberOfDaysParameter(request);
		String userIdsParam = getUserIdsParameter(request);
		// new Integer throws NumberFormatException for a non-numeric day count; user ids arrive as
		// a comma-separated list parsed by getUserIds.
		File[] logFiles = getAdminService(request).retrieveAgentLogs(new Integer(numberOfDaysParam), getUserIds(userIdsParam));
		// The first returned file is treated as a directory, and the zip is sent only when it has
		// at least one entry; otherwise the response is left empty.
		if (logFiles.length > 0 && hasAgentLogFiles(logFiles[0]))
			streamLogFiles(logFiles, response);
	}

	private void handleRetrieveAllEFSCertificateArchives(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		File exportPathForAllCertificates = null;
		File exportPathForAllCertificatesArchivePath = null;
		String userIdParam = getUserIdParameter(request);

		try
		{
			log.info(String.format("Retrieving all EFS keys for user %s.", userIdParam));
			File[] files = getUserService(request).retrieveAllEFSEncryptionCertificateArchives(Integer.valueOf(userIdParam));

			// A null or empty result answers 404; the finally block still runs, and deleteQuietly
			// ignores the still-null directories.
			if ((files == null) || (files.length == 0))
			{
				// if accountID is valid but there are no EFS keys
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}

			log.debug(String.format("Extracting all EFS keys for user %s.", userIdParam));
			exportPathForAllCertificates = Files.createTempDirectory("efs-key-export").toFile();
			int i = 0;
			// All archives unpack into one temporary directory, and each call gets its 1-based
			// position as a string, e.g. "1" for the first and "2" for the second.
			for (File file : files)
			{
				i++;
				CompressUtils.unzipFiles(file, exportPathForAllCertificates, String.valueOf(i));
			}

			log.debug(String.format("Creating archive of all EFS keys for user %s.", userIdParam));
			exportPathForAllCertificatesArchivePath = Files.createTempDirectory("efs-key-export-archive").toFile();
			// Hyphens replace colons in the time so the formatted value can sit in a file name.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss.SSS");

			File exportPathForAllCertificatesArchive = new File(exportPathForAllCertificatesArchivePath, String.format(Constants.EFS_KEYS_RESTORE_ARCHIVE_FILENAME_FORMAT, formatter.format(System.currentTimeMillis())));
			CompressUtils.zipFiles(exportPathForAllCertificates, exportPathForAllCertificatesArchive);

			streamEFSArchive(request, response, exportPathForAllCertificatesArchive);
		}
		finally
		{
			// Runs on success, 404 and failure alike, so both temporary trees are removed after
			// streaming.
			FileUtils.deleteQuietly(exportPathForAllCertificates);
			FileUtils.deleteQuietly(exportPathForAllCertificatesArchivePath);
		}
	}

	private void handleRetrieveServerLogs(HttpServletRequest request, HttpServletResponse response)
	{
		String numberOfDaysParam = getNumberOfDaysParameter(request);
		File[] logFiles = getAdminService(request).retrieveServerLogs(new Integer(numberOfDaysParam));
		// Streams only when the service returned at least one file.
		if (logFiles.length > 0)
			streamLogFiles(logFiles, response);
	}

	private String getNumberOfDaysParameter(HttpServletRequest request)
	{
		String numberOfDaysParam = request.getParameter("numberOfDays");
		// isBlank rejects null, empty and whitespace-only values, as do the two getters below.
		if (StringUtils.isBlank(numberOfDaysParam))
			throw new ServiceException("Number of days must be specified");

		return numberOfDaysParam;
	}

	private String getUserIdParameter(HttpServletRequest request)
	{
		String userIdParam = request.getParameter("userId");
		if (StringUtils.isBlank(userIdParam))
			throw new ServiceException("User id must be specified");

		return userIdParam;
	}

	private String getUserIdsParameter(HttpServletRequest request)
	{
		String userIdsParam = request.getParameter("userIds");
		if (StringUtils.isBlank(userIdsParam))
			throw new ServiceException("User ids must be specified");

		return userIdsParam;
	}

	private boolean hasAgentLogFiles(File logFileTempDir)
	{
		// listFiles counts direct children only, so a directory holding just an empty subdirectory
		// still counts as having files.
		return logFileTempDir.listFiles().length > 0;
	}

	@Override
	protected boolean mustBeSecured()
	{
		return false;
	}

	private void streamLogFiles(File[] logFiles, HttpServletResponse response)
	{
		ZipOutputStream zip = null;
		// Sum of uncompressed bytes written, used for the content length and to decide whether the
		// zip is finished.
		int totalSize = 0;

		try
		{
			// Set the response header content-encoding value to zip so that http clients can handle the content appropriately
			response.setHeader("Content-Encoding", "zip");

			// Set the response header content-type to enforce the type of data returned
			response.setContentType("application/zip");

			// Set the response header for the file name
			response.setHeader("Content-Disposition", "inline; filename=logs.zip;");

			ServletOutputStream out = response.getOutputStream();
			zip = new ZipOutputStream(out);

			for (File file : logFiles)
			{
				// Directories are walked recursively and every file is added flat under its base
				// name; two files with the same name give a duplicate entry, which ZipOutputStream
				// rejects and which surfaces as a ServiceException.
				if (file.isDirectory())
				{
					Collection<File> innerFiles = FileUtils.listFiles(file, null, true);
					for (File innerFile : innerFiles)
						totalSize += writeToZip(zip, innerFile);
				}
				else
					totalSize += writeToZip(zip, file);
			}
		}
		catch (Exception ex)
		{
			throw new ServiceException("Unable to stream log files", ex);
		}
		finally
		{
			try
			{
				// The archive is finished and closed only when some file data was written; this
				// also keeps zip, still null when getOutputStream fails, from being dereferenced.
				if (totalSize > 0)
				{
					zip.finish();
					zip.flush();
					response.setContentLength(totalSize);
					zip.close();
				}
				zip = null;
			}
			catch (IOException e)
			{
				log.warn("Unable to stream log files", e);
			}
		}
	}

	private Integer[] getUserIds(String userIds)
	{
		// StringUtils.split drops empty tokens, so "12,,5" gives {12, 5}; a token with spaces such
		// as " 5" makes new Integer throw.
		String[] strUserIds = StringUtils.split(userIds, ",");
		List<Integer> result = new ArrayList<Integer>();

		for (String id : strUserIds)
			result.add(new Integer(id));

		return result.toArray(new Integer[result.size()]);
	}

	private int writeToZip(ZipOutputStream zip, File file) throws IOException
	{
		BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
		try
		{
			int totalSize = 0;
			// Copies in 2048-byte chunks; a 5000-byte file is read as 2048, 2048 and 904 bytes,
			// returning 5000.
			byte[] buffer = new byte[2048];

			// Begin writing a new ZIP entry, positions the stream to the start of the entry data
			zip.putNextEntry(new ZipEntry(file.getName()));

			int bytesRead;
			while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1)
			{
				zip.write(buffer, 0, bytesRead);
				totalSize += bytesRead;
			}

			input.close();
			zip.flush();
			zip.closeEntry(); // Closes the current ZIP entry and positions the stream for writing the next entry

			return totalSize;
		}
		finally
		{
			// Also closes the input when reading or zip writing throws before the explicit close
			// above.
			IOUtils.closeQuietly(input);
		}
	}

	@Override
	protected String[] getValidDispatchPaths()
	{
		// Registers all three paths with the base servlet; dispatch decides which handler runs.
		return new String[]{RETRIEVE, RETRIEVE_AGENT_LOGS, RETRIEVE_LATEST_EFS_CERTIFICATE_ARCHIVE};
	}

	private RemoteAdminService getAdminService(HttpServletRequest request)
	{
		if (adminService == null)
			adminService = BeanFactoryUtils.beanOfType(getApplicationContext(request), RemoteAdminService.class);
		return adminService;
	}

	public RemoteUserService getUserService(HttpServletRequest request)
	{
		if (userService == null)
			userService = BeanFactoryUtils.beanOfType(getApplicationContext(request), RemoteUserService.class);
		return userService;
	}

	private void streamEFSArchive(HttpServletRequest request, HttpServletResponse response, File archive)
	{
		InputStream input = null;
		OutputStream output = null;
		try
		{
			response.setContentType("application/zip");
			response.setHeader("Content-Disposition", "inline; filename=\"" + archive.getName() + "\"");
			// The declared length comes from the archive on disk, which is fully written before
			// streaming begins.
			response.setContentLength((int)archive.length());
			input = new BufferedInputStream(new FileInputStream(archive));
			output = new BufferedOutputStream(response.getOutputStream());
			IOUtils.copy(input, output);

		}
		catch (Exception e)
		{
			throw new ServiceException("Unable to stream file", e);
		}
		finally
		{
			// Closing the buffered output flushes the remaining archive bytes to the response.
			IOUtils.closeQuietly(input);
			IOUtils.closeQuietly(output);
		}
	}
}
