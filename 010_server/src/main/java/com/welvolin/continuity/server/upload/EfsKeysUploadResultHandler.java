/*
 * Saves an uploaded key archive into the user's key directory resolved by EFSArchiveUtil. The name
 * must canonically resolve inside that directory. Only after the copy completes without an
 * IOException does it load the user. If the user exists and the file name parses as an
 * EFSArchiveInfo, it records the parsed hash as the user's last key hash and saves the user.
 */
package com.welvolin.continuity.server.upload;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.encryption.EFSArchiveInfo;
import com.welvolin.continuity.server.encryption.EFSArchiveUtil;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @see FileUploadServlet
 */
@Component
public class EfsKeysUploadResultHandler implements FileUploadResultHandler {

	private Logger log = Logger.getLogger(EfsKeysUploadResultHandler.class);

	@Autowired
	private ServerContinuityConfiguration configuration;

	@Autowired
	private RemoteUserService userService;

	@Override
	public String handleResult(String fileName, InputStream in, Map parameters,
			UserInfo userInfo) {
		OutputStream out = null;
		InputStream input = null;
		try {

			input = getInputStream(in);
			out = getContainerKeysOutputStream(fileName, userInfo);
			// The copy finishes before the user lookup, so the hash is recorded only for a fully
			// copied stream.
			IOUtils.copy(input, out);

			// Update the last key hash on successful upload
			User user = userService.retrieveUser(userInfo.getUserID());
			// A missing user or a name that does not parse still returns "Success", with only the
			// file stored.
			if (user != null) {
				EFSArchiveInfo info = EFSArchiveInfo.parse( fileName );
				if ( info != null ) {
					user.setLastEFSKeyHash(info.getHash());
					userService.save(user);
				}
			}

			return "Success";

		} catch (IOException e) {
			// Only IOExceptions are logged here. A RuntimeException, such as an unresolved key
			// directory, goes up without this log line.
			log.warn(String.format(
					"Unable to save keys file from agent. User [%s]", userInfo
							.getUsername()), e);
			throw new RuntimeException(String.format(
					"Unable to save keys file from agent. User [%s]", userInfo
							.getUsername()), e);
		} finally {
			// There is no explicit flush, so closing the buffered stream here is what writes its
			// last bytes to disk.
			IOUtils.closeQuietly(out);
			IOUtils.closeQuietly(in);
		}
	}

	private OutputStream getContainerKeysOutputStream(String fileName,
			UserInfo userInfo) throws IOException {

		File keys = EFSArchiveUtil.resolveUserKeysDir(configuration, userInfo.getUserID(), true);
		// A null directory gives an unchecked exception rather than an IOException.
		if ( keys == null )
			throw new RuntimeException( String.format("Unable to resolve key directory for user %s", userInfo.getUsername()));

		File keysFile = new File(keys, fileName);
		// Same canonical-prefix check as the other handlers. The trailing separator stops a
		// sibling folder whose name begins with the same text from matching.
		String base = keys.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		if (!keysFile.getCanonicalPath().startsWith(base)) {
			throw new IOException(String.format("Invalid keys file name '%s'", fileName));
		}

		return new BufferedOutputStream(new FileOutputStream(keysFile));

	}

	private InputStream getInputStream(InputStream in) throws IOException {

		return new BufferedInputStream(in);

	}

	public void setConfiguration(ServerContinuityConfiguration configuration) {
		this.configuration = configuration;
	}
}
