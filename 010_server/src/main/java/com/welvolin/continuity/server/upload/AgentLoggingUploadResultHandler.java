/*
 * Stores a gzip-compressed agent log upload in a "logs" folder under the user's container. It
 * decompresses while copying and drops a trailing ".gz" from the stored name. In finally, after
 * every attempt whether or not it succeeded, it may also copy that stored file into an "agent"
 * folder under the server logs directory, prefixed with the username. That copy happens only when
 * the welvolin.logshipper.enabled system property is "true". Both target paths must canonically
 * resolve inside their directory.
 */
package com.welvolin.continuity.server.upload;

import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @see FileUploadServlet
 */
@Component
public class AgentLoggingUploadResultHandler implements FileUploadResultHandler {

	private static final String LOG_SHIPPER_ENABLED_SYSTEM_PROPERTY = "welvolin.logshipper.enabled";

	private Logger log = Logger.getLogger(AgentLoggingUploadResultHandler.class);

	@Autowired
	private ServerContinuityConfiguration configuration;

	/**
	 * Only the stored name depends on this flag; the content is decompressed either way.
	 */
	private static final boolean STORE_COMPRESSED_LOG = false;

	/**
	 * Writes /stores the given file into directory structure in following
	 * fashion.
	 *
	 * {container}\logs\{file}
	 */
	@Override
	public String handleResult(String fileName, InputStream in, Map parameters,
			UserInfo userInfo) {
		OutputStream out = null;
		InputStream input = null;
		try {

			// GZIPInputStream reads the gzip header when it is constructed, so data that is not
			// gzip fails here with an IOException and goes to the catch.
			input = getInputStream(in);
			out = getContainerLogOutputStream(fileName, userInfo);
			IOUtils.copy(input, out);
			out.flush();

			return "Success";

		} catch (IOException e) {
			// An IOException from decompression, file creation or the name check is logged and
			// rethrown unchecked. The servlet's catch then turns it into an error reply.
			log.warn(String.format(
					"Unable to save log file from agent. User [%s]", userInfo
							.getUsername()), e);
			throw new RuntimeException(String.format(
					"Unable to save log file from agent. User [%s]", userInfo
							.getUsername()), e);
		} finally {
			IOUtils.closeQuietly(out);
			IOUtils.closeQuietly(input);
			// Also closes the caller's stream; the servlet closes it again, and closeQuietly
			// ignores any error from that.
			IOUtils.closeQuietly(in);

			// Runs after failures too. Its own IOExceptions are only logged, so they cannot
			// replace the exception from the try block.
			copyAgentLogsIfLogShipperEnabled(fileName, userInfo);
		}
	}

	private OutputStream getContainerLogOutputStream(String fileName,
			UserInfo userInfo) throws IOException {

		return new BufferedOutputStream(new FileOutputStream(getContainerLogFile(fileName, userInfo)));
	}

	/**
	 * Called twice per upload, once to write and once by the shipper copy. Both calls apply the
	 * same ".gz" stripping, so they resolve to the same file and create the logs folder if needed.
	 */
	private File getContainerLogFile(String fileName, UserInfo userInfo) throws IOException {
		File container = ContainerUtils.getContainer(configuration.getContainersDataDirectory().getCanonicalPath(),
				userInfo.getUserID());
		File logs = new File(container, "logs");
		if (!logs.exists()) {
			logs.mkdirs();
		}

		if (!STORE_COMPRESSED_LOG)
			fileName = extractUncompressedFilename(fileName);

		File logFile = new File(logs, fileName);
		// Rejects names that canonicalize outside the logs folder, e.g. "../x.log", with an
		// IOException.
		if (!isInsideDirectory(logs, logFile)) {
			throw new IOException(String.format("Invalid log file name '%s'", fileName));
		}
		return logFile;
	}

	private static boolean isInsideDirectory(File directory, File file) throws IOException {
		String base = directory.getCanonicalPath();
		// The trailing separator keeps a sibling folder such as "logs2" from matching the prefix
		// "logs".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Strips off ".gz" from the name: "logfoo.log.gz" becomes "logfoo.log".
	 *
	 * Names that don't end with ".gz" are returned unchanged.
	 *
	 * @param fileName
	 * @return
	 */
	private String extractUncompressedFilename(String fileName) {

		// A null name is returned as null. Because the name ends with ".gz", lastIndexOf finds
		// exactly that suffix.
		if ((fileName != null) && fileName.endsWith(".gz")) {
			int pos = fileName.lastIndexOf(".gz");
			return fileName.substring(0, pos);
		}

		return fileName;
	}

	private InputStream getInputStream(InputStream in) throws IOException {

		return new GZIPInputStream(in);

	}

	private void copyAgentLogsIfLogShipperEnabled(String fileName,
			UserInfo userInfo) {
		try {
			// Boolean.valueOf accepts "true" in any case; any other value or no property leaves
			// shipping off.
			if (!Boolean.valueOf(System.getProperty(
					LOG_SHIPPER_ENABLED_SYSTEM_PROPERTY, "false"))) {
				return;
			}

			File srcFile = getContainerLogFile(fileName, userInfo);
			File agentLogsDirectory = new File(configuration.getLogsDirectory(),
					"agent");
			if (!agentLogsDirectory.exists()) {
				agentLogsDirectory.mkdirs();
			}

			// Uses the name as uploaded, with ".gz" kept, e.g. user "user1" and "agent.log.gz"
			// give "user1_agent.log.gz".
			File destFile = new File(agentLogsDirectory, userInfo.getUsername()
					.concat("_").concat(fileName));
			if (!isInsideDirectory(agentLogsDirectory, destFile)) {
				throw new IOException(String.format("Invalid log file name '%s'", fileName));
			}
			FileUtils.copyFile(srcFile, destFile);

		} catch (IOException e) {
			log.warn("Unable to make a copy of agent log file '" + fileName
					+ "'", e);
		}

	}

	public void setConfiguration(
			ServerContinuityConfiguration configuration) {
		this.configuration = configuration;
	}

}
