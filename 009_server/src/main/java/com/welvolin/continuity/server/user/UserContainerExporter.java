/*
 * Packages one user's account into an export container under a WorkSpaceArea pre-staging
 * directory, then moves it to the staging area. The user, the latest backup-session event and any
 * policy association are written as XML. The database directory and selected data entries are
 * copied, and each copy is checked by comparing a digest of the source taken before the copy with
 * one taken over the copy. The source digests are then saved as XML. The workspace and both
 * location paths come from setters and must be set before an export runs.
 */
package com.welvolin.continuity.server.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventType;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.core.user.UserContainerIOException;
import com.welvolin.continuity.core.util.ChecksumUtils;
import com.welvolin.continuity.server.event.RemoteEventService;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.policy.UserPolicyAssociation;
import com.thoughtworks.xstream.PojoStream;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.hibernate.collection.PersistentBag;
import org.hibernate.collection.PersistentList;
import org.hibernate.collection.PersistentMap;
import org.hibernate.collection.PersistentSet;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserContainerExporter {

	/**
	 * Encoding for every XML writer opened in this class.
	 */
	private static final String CHAR_SET = "UTF-8";
	private static final Logger log = Logger.getLogger(UserContainerExporter.class);
	
	
	@Autowired
	private RemoteEventService eventService;
	
	@Autowired
	private RemotePolicyService policyService;
	
	@Autowired
	private RemoteUserService userService;
	
    /**
     * Not autowired; exportUserContainer dereferences all three, so they must be injected through
     * the setters first.
     */
    private WorkSpaceArea workSpaceArea;
    private File databaseLocationPath;
    private File dataLocationPath;
	
	public UserContainerExporter() {
	
	}
	
	public void setEventService(RemoteEventService eventService) {
		this.eventService = eventService;
	}

	public void setPolicyService(RemotePolicyService policyService) {
		this.policyService = policyService;
	}

	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}


	/**
	 * The steps run in a fixed order: the pre-staging directory must exist before any write, and
	 * the checksum files can only be written after the copies that produce their digests. The move
	 * to staging comes last, so it happens only when every earlier step finished without throwing.
	 */
	@Transactional
	public void exportUserContainer(User user) {
		try {

			// create user dir under the pre staging directory
			workSpaceArea.preparePreStagingArea(user.getId());

			// write user XML to disk under the pre staging area
			serializeUser(user);
			
			// write backup event XML to disk under the pre staging area
			serializeLatestBackupEvent(user);

			// move the database
			MessageDigest dbChecksum = exportUserDatabaseContainer(user);

			// move data files
			MessageDigest dataChecksum = exportUserDataContainer(user);

			// also pack up the user policy association
			exportUserPolicyAssociation(user);
			
			
			// write out the DB Checksum to disk
			serializeChecksum(user, dbChecksum, "DBChecksum.xml");
			
			
			// write out the Data Checksum to disk
			serializeChecksum(user, dataChecksum, "DataChecksum.xml");
			
				
			// move the prepared container to the staging area
			workSpaceArea.moveUserToStagingArea(user.getId());

		} catch (Exception e) {
			// Also catches the UserContainerIOException raised on a checksum mismatch and the
			// CloneNotSupportedException from the export helpers, wrapping each in a new
			// UserContainerIOException.
			log.error(e);
			throw new UserContainerIOException(e.getMessage(), e);
		}
	}


	/**
	 * Serializes the MessageDigest object itself under the alias "checksum", rather than a
	 * finished hash value; the digests passed in still hold their accumulated state because the
	 * exporters digest only clones of them.
	 */
	private void serializeChecksum(User user, MessageDigest checksum, String fileName) {
		try {
			XStream xstream = createXStream();
			xstream.alias("checksum", MessageDigest.class);
			OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(new File(workSpaceArea
				.getPreStagingPath(user.getId()), fileName)), CHAR_SET);
			xstream.toXML(checksum, fileWriter);
			fileWriter.flush();
			fileWriter.close();
			
		} catch (IOException e) {
			log.error("Failed to serialize checksum for file " + fileName, e);
			throw new UserContainerIOException("Error writing out last backup event", e);
		}
		
	}
	private XStream createXStream() {
		return new XStream(new Sun14ReflectionProvider(), new XppDriver());
	}
 

	private void serializeUser(User user) {
		try {

			// Runs before serialization so the group's collection of users is not written out,
			// which would otherwise lead from the group back to this user. It changes the caller's
			// User object in place.
			sanitizeUserForExport(user);
			OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(new File(workSpaceArea
					.getPreStagingPath(user.getId()), "user.xml")), CHAR_SET);

			PojoStream xstream = new PojoStream();
			// Registers the Hibernate persistent collection classes and the CGLIB proxy marker
			// with plain JDK types, so the written XML names ordinary collection and entity
			// classes.
			xstream.sanitizeCollectionType(PersistentList.class, List.class);
			xstream.sanitizeCollectionType(PersistentSet.class, HashSet.class);
			xstream.sanitizeCollectionType(PersistentBag.class, List.class);
			xstream.sanitizeMapType(PersistentMap.class, Map.class);
			xstream.sanitizeProxy("$$EnhancerByCGLIB$$");

			xstream.alias("user", User.class);
			xstream.toXML(user, fileWriter);
			fileWriter.flush();
			fileWriter.close();	
			
		} catch (IOException e) {
			log.error("Failed to serialize user " + user, e);
			throw new UserContainerIOException("Error writing out user details", e);
		}
	}

	private void serializeLatestBackupEvent(User user) {
		try {
			
			XStream xstream = createXStream();
			xstream.alias("event", Event.class);
			OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(new File(workSpaceArea
					.getPreStagingPath(user.getId()), "event.xml")), CHAR_SET);
			// Only the newest event of type BACKUP_SESSION_EVENT is exported, not the event
			// history.
			Event lastestBackupEvent  = eventService.getLatestEvent(user.getId(), EventType.BACKUP_SESSION_EVENT);
			xstream.toXML(lastestBackupEvent, fileWriter);
			fileWriter.flush();
			fileWriter.close();			
		} catch (IOException e) {
			log.error("Failed to serialize event for user " + user, e);
			throw new UserContainerIOException("Error writing out last backup event", e);
		}
	}

	/**
	 * The source is the "db" subdirectory of this user's container under the canonical database
	 * location. Its digest is taken before copying and compared with a digest of the pre-staging
	 * database path afterwards.
	 */
	private MessageDigest exportUserDatabaseContainer(User user) throws CloneNotSupportedException {
		try {
			
			File dbPath = new File(ContainerUtils.getContainerPath(getCanonicalPath(databaseLocationPath), user
					.getId()), "db");
			log.info("Starting calculating of database source checksum for user with id " + user.getId());
			MessageDigest sourceChecksum = ChecksumUtils.checksumOfDirectory(dbPath );
			log.info("Completed calculating of database source checksum for user with id " + user.getId());
			log.info("Starting copy of database for user with id " + user.getId());
			workSpaceArea.writeToPreStagingArea(dbPath, user.getId());
			log.info("Completed copy of database for user with id " + user.getId());
			
			log.info("Starting calculating of database target checksum for user with id " + user.getId());
			MessageDigest targetChecksum = ChecksumUtils.checksumOfDirectory(workSpaceArea
					.getPreStagingDatabasePath(user.getId()));
			log.info("Completed calculating of database target checksum for user with id " + user.getId());
			
			// digest() completes and resets a MessageDigest, so the source is cloned first and the
			// original keeps its state for serializeChecksum. The target is digested directly
			// because it is discarded. A null source digest counts as a failed check.
			if ((sourceChecksum == null) || (!ArrayUtils.isEquals(((MessageDigest) sourceChecksum.clone()).digest(), targetChecksum.digest()))) {
				throw new UserContainerIOException("Checksum integrity failed moving container database");
			}
			return sourceChecksum;
		} catch (IOException ioe) {
			throw new UserContainerIOException("error writing out user database", ioe);
		}
	}

	/**
	 * Exports up to five entries of the user's data container. Any entry that does not exist is
	 * skipped both when checksumming and when copying.
	 */
	private MessageDigest exportUserDataContainer(User user) throws CloneNotSupportedException {
		try {
			File dataPath = new File(ContainerUtils.getContainerPath(getCanonicalPath(dataLocationPath), user
					.getId()));
			
			// entries of the user container that are exported
			File data = new File(dataPath, "data");
			File transit = new File(dataPath, "transit");
			File metadata = new File(dataPath, ".metadata");
			File logs = new File(dataPath, "logs");
			File keys = new File(dataPath, "keys");

			log.info("Starting calculating of data source checksum for user with id " + user.getId());
			// Starting from null makes the first existing entry create a fresh digest; each later
			// entry is folded into the same digest. Because the result depends on the order of
			// updates, the target side repeats the same order: data, transit, .metadata, logs,
			// keys.
			MessageDigest sourceChecksum = checkSumOfDirectory(data, null);
			sourceChecksum = checkSumOfDirectory(transit, sourceChecksum);
			// .metadata is checksummed as a single file, not as a directory.
			if (metadata.exists()) {
				sourceChecksum = ChecksumUtils.checksumOfFile(metadata, sourceChecksum);	
			}			
			sourceChecksum = checkSumOfDirectory(logs, sourceChecksum);
			sourceChecksum = checkSumOfDirectory(keys, sourceChecksum);
			log.info("Completed calculating of data source checksum for user with id " + user.getId());
			
			log.info("Starting copy of data for user with id " + user.getId());
			writeToPrestagingArea(data, user);
			writeToPrestagingArea(transit, user);
			writeToPrestagingArea(metadata, user);
			writeToPrestagingArea(logs, user);
			writeToPrestagingArea(keys, user);
			log.info("Completed copy of data for user with id " + user.getId());
			
			log.info("Starting calculating of data target checksum for user with id " + user.getId());
			MessageDigest targetChecksum = checkSumOfDirectory(workSpaceArea.getPreStagingDataPath(user.getId()), null);
			targetChecksum = checkSumOfDirectory(workSpaceArea.getPreStagingTransitPath(user.getId()), targetChecksum);
			// The target's .metadata is included based on whether the source file exists, which
			// keeps the two digests covering the same set of entries.
			if (metadata.exists()) {
				targetChecksum = ChecksumUtils.checksumOfFile(workSpaceArea.getPreStagingMetadataPath(user.getId()),
						targetChecksum);
			}			
			targetChecksum = checkSumOfDirectory(workSpaceArea.getPreStagingLogsPath(user.getId()), targetChecksum);
			targetChecksum = checkSumOfDirectory(workSpaceArea.getPreStagingKeysPath(user.getId()), targetChecksum);
			log.info("Completed calculating of data target checksum for user with id " + user.getId());
			
			
			// Example: if only data and keys exist, both digests cover data then keys. If the keys
			// copy were missing, the target would cover only data and the check would throw. If no
			// entry exists at all, sourceChecksum stays null and the check throws as well.
			if ((sourceChecksum == null) || (!ArrayUtils.isEquals(((MessageDigest) sourceChecksum.clone()).digest(), targetChecksum.digest()))) {
				throw new UserContainerIOException("Checksum integrity failed moving container data entries");
			}
			return sourceChecksum;
		} catch (IOException e) {
			throw new UserContainerIOException("Error exporting user data container");
		}
	}
	
	
	/**
	 * Returns the incoming digest unchanged when the path does not exist, so missing entries add
	 * nothing. It returns null only if the input was null and the path is also missing.
	 */
	private MessageDigest checkSumOfDirectory(File path, MessageDigest sourceChecksum) throws IOException {
		if (path.exists()) {
			if (sourceChecksum == null) {
				sourceChecksum = ChecksumUtils.checksumOfDirectory(path);
			} else {
				sourceChecksum = ChecksumUtils.checksumOfDirectory(path, sourceChecksum);
			}
		}
		return sourceChecksum;
	}
	
	
	/**
	 * Ignores entries that do not exist, matching the checksum skipping above.
	 */
	private void writeToPrestagingArea(File path, User user) throws IOException {
		if (path.exists())
		{
			workSpaceArea.writeToPreStagingArea(path, user.getId());
		}
		
	}
	
	
	/**
	 * Writes userPolicyAssociation.xml only when the user has a policy; otherwise no file is
	 * produced. The association combines the policy id and name with the user's distinguished
	 * name.
	 */
	private void exportUserPolicyAssociation(User user) {
		try {
			PolicyKey policyKey = policyService.findPolicyByUser(user.getId());
			if (policyKey != null) {
				PojoStream xstream = new PojoStream();
				xstream.alias("upa", UserPolicyAssociation.class);
				OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(new File(workSpaceArea
						.getPreStagingPath(user.getId()), "userPolicyAssociation.xml")), CHAR_SET);
				UserPolicyAssociation upa = new UserPolicyAssociation(policyKey.getId(), user.getDistinguishedName(),
						policyKey.getName());
				xstream.toXML(upa, fileWriter);
				System.out.println(xstream.toXML(upa));
				IOUtils.closeQuietly(fileWriter);
			}
		} catch (IOException e) {
			log.error("Failed to export user policy association for user " + user, e);
			throw new UserContainerIOException("Error writing out user policy association", e);
		}
	}

	
	/**
	 * Turns a failure to canonicalize into an unchecked exception, which exportUserContainer then
	 * wraps in UserContainerIOException.
	 */
	private String getCanonicalPath(File containersDataDir) {
		try {
			return containersDataDir.getCanonicalPath();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void sanitizeUserForExport(User user) {
		// drop the group's back-reference to its users before serializing
		user.getGroup().setUsers(null);
	}

	public void setWorkSpaceArea(WorkSpaceArea workSpaceArea) {
		this.workSpaceArea = workSpaceArea;
	}

	public void setDatabaseLocationPath(File databaseLocationPath) {
		this.databaseLocationPath = databaseLocationPath;
	}

	public void setDataLocationPath(File dataLocationPath) {
		this.dataLocationPath = dataLocationPath;
	}
	
	
	/**
	 * exportUserContainer does not call this method. It marks each listed user inactive and saves
	 * the new status through userService one at a time, and an empty list changes nothing.
	 */
	@Transactional
	public void deactiveExportedUsers(List<User> successfulUsers) {
		for (int i = 0; i < successfulUsers.size(); i++) {
            User user = successfulUsers.get(i);
            user.setActive(false);
            userService.updateAccountStatus(user);
        }	
	}
}
