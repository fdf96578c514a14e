/*
 * Imports a user's staged container into the server. It registers the user, restores the policy
 * link and the last backup event from XML files in the staging area, then moves the staged
 * database and data directories into the user's container locations. importUserContainer runs
 * these steps in a fixed order inside one transaction; on any failure it deletes the target
 * container directories and rethrows a UserContainerIOException. The verify methods rebuild a
 * digest from the staged files and compare it with the digest stored in DBChecksum.xml or
 * DataChecksum.xml. Digests are written and read as XML through XStream, using the alias
 * "checksum".
 */
package com.welvolin.continuity.server.user;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.core.domain.resource.PolicyDao;
import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.core.user.UserContainerIOException;
import com.welvolin.continuity.core.util.ChecksumUtils;
import com.welvolin.continuity.server.brs.store.ContainerManager;
import com.welvolin.continuity.server.event.EventMessageListener;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.policy.UserPolicyAssociation;
import com.welvolin.continuity.server.user.support.account.UserInfo;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserContainerImporter {

    private static final Logger log = Logger.getLogger(UserContainerImporter.class);

    @Autowired
    private RemoteUserService userService;

    @Autowired
    private RemotePolicyService policyService;

    @Autowired
    private ContainerManager containerManager;

    @Autowired
    private EventMessageListener eventMessageListener;

    @Autowired
    private PolicyDao policyDao;

    /**
     * Root of the database containers; it must be set before an import, because the database move
     * and rollback both resolve the user's container under it.
     */
    private File dbContainersDir;

    /**
     * Root of the data containers; it may be the same directory as dbContainersDir, and rollback
     * then deletes only once.
     */
    private File dataContainersDir;

    private final String DATA = "data";

    private final String TRANSIT = "transit";

    private final String METADATA = ".metadata";

    private final String DB = "db";

    /**
     * Names of the logs and keys subdirectories, used both in the staging area and in the data
     * container.
     */
    public static final String LOGS = "logs";
    public static final String KEYS = "keys";
    



    public void setDbContainersDir(File dbContainersDir) {
        this.dbContainersDir = dbContainersDir;
    }

    public void setDataContainersDir(File dataContainersDir) {
        this.dataContainersDir = dataContainersDir;
    }

    /**
     * The order matters: the user is saved first so its id exists for the policy link, the account
     * reset and the container paths, and the file moves come last so any earlier failure leaves
     * the staged files untouched. Every failure is rethrown as an unchecked exception, so Spring
     * rolls back the transaction while rollbackContainer removes files already moved.
     */
    @Transactional
    public void importUserContainer(User user, File wsUserContainer_DB, File wsUserContainer_DATA) {
        boolean userExists = false;
        try {
            // check to see if user already exists
            User existingUser = userService.retrieveUserByDistinguishedName(user.getDistinguishedName());
            // A deleted user with the same distinguished name does not block the import; its id is
            // reused instead.
            userExists = checkIfUserExists(user, existingUser);
            if (userExists) {
                throw new RuntimeException("User already exists");
            }
            // Requires the user's group to exist already; a missing group stops the import before
            // anything is saved.
            checkGroupDoesNotExist(user);
            saveUser(user);
            associateUserToPolicy(wsUserContainer_DB, user);
            addLastBackupEvent(wsUserContainer_DB);
            updateUserAccount(user);
            importDatabaseContainer(user, wsUserContainer_DB);
            importDataContainer(user, wsUserContainer_DATA);
        }
        catch (Exception e)  {
            log.error(String.format("%s. User '%s' container rollback failed!", e.getMessage(), wsUserContainer_DB.getName()), e);
            try {
                // If deleting the target directories fails, the rollback error is thrown in place
                // of the original one.
                rollbackContainer(user);
            }
            catch (IOException e1) {
                String msg = String.format("%s. User '%s' container rollback failed!", e.getMessage(), wsUserContainer_DB.getName());
                log.error(msg, e1);
                throw new UserContainerIOException(msg, e1);
            }
            throw new UserContainerIOException(e.getMessage(), e);
        }
    }

    /**
     * Removes the parent directory of the user's database container and, when the data root
     * differs, the parent of the data container, so a half-finished move leaves nothing behind
     * under either root.
     */
    private void rollbackContainer(User user) throws IOException {
        // If main container exists - delete.
        File dbPath = ContainerUtils.getContainer(getCanonicalPath(dbContainersDir), user.getId());


        if (dbPath.getParentFile().exists()) {
            FileUtils.forceDelete(dbPath.getParentFile());
        }

        // With equal roots, the data container shares the parent already deleted above.
        if (!dbContainersDir.equals(dataContainersDir)) {
            File dataPath = ContainerUtils.getContainer(getCanonicalPath(dataContainersDir), user.getId());

            if (dataPath.exists()) {
                FileUtils.forceDelete(dataPath.getParentFile());
            }
        }
    }

    /**
     * Replaces the container's db directory with the staged one: the old directory is deleted
     * first, then the staged one is renamed into place. renameTo moves without copying, and a
     * false return becomes a UserContainerIOException.
     */
    private void importDatabaseContainer(User user, File wsUserContainer) {
        try {
            File wsDbPath = new File(wsUserContainer, DB);
            File targetDBPath = ContainerUtils.getContainer(getCanonicalPath(dbContainersDir), user.getId());
            FileUtils.forceDelete(new File(targetDBPath, DB));
            if (!wsDbPath.renameTo(new File(targetDBPath, DB))) {
                throw new UserContainerIOException("Database move failed from DB staging area to DB container");
            }
        }
        catch (IOException ioe) {
            throw new UserContainerIOException("Error importing database container", ioe);
        }
    }

    /**
     * In the target, data, transit and .metadata are deleted unconditionally, while logs and keys
     * are deleted only if present. Of the staged entries, data, transit and logs must move, while
     * .metadata and keys move only if they were staged.
     */
    private void importDataContainer(User user, File wsUserContainer) {
        try {
            File wsDataPath = new File(wsUserContainer, DATA);
            File wsTransitPath = new File(wsUserContainer, TRANSIT);
            File wsMetadataPath = new File(wsUserContainer, METADATA);
            File wsLogs = new File(wsUserContainer, LOGS);
            File wsKeys = new File(wsUserContainer, KEYS);
            
            File targetPath = ContainerUtils.getContainer(getCanonicalPath(dataContainersDir), user.getId());

            File targetDataPath = new File(targetPath, DATA);
            File targetTransitPath = new File(targetPath, TRANSIT);
            File targetMetadataPath = new File(targetPath, METADATA);
            File targetLogsPath = new File(targetPath, LOGS);
            File targetKeysPath = new File(targetPath, KEYS);
                        

            FileUtils.forceDelete(targetDataPath);
            FileUtils.forceDelete(targetTransitPath);
            FileUtils.forceDelete(targetMetadataPath);
            
            if (targetLogsPath.exists()){
                FileUtils.forceDelete(targetLogsPath);
            }
            
            if (targetKeysPath.exists()){
                FileUtils.forceDelete(targetKeysPath);
            }
            
            if (!wsDataPath.renameTo(targetDataPath)) {
                throw new UserContainerIOException("Data move failed from Data staging area to Data container");
            }

            if (!wsTransitPath.renameTo(targetTransitPath)) {
                throw new UserContainerIOException("Transit move failed from Transit staging area to Transit container");
            }


            if (wsMetadataPath.exists()) {
                if (!wsMetadataPath.renameTo(targetMetadataPath)) {
                    throw new UserContainerIOException("Metadata move failed from Metadata staging area to Metatadata container");
                }
            }
            
            
            if (!wsLogs.renameTo(targetLogsPath)) {
                throw new UserContainerIOException("Logs move failed from Data staging area to Logs container");
            }
            
            if (wsKeys.exists() && !wsKeys.renameTo(targetKeysPath)) {
                throw new UserContainerIOException("Keys move failed from Data staging area to Keys container");
            }
            
        }
        catch (IOException ioe) {
            throw new UserContainerIOException("Error importing data container", ioe);
        }

    }


    /**
     * Copies the id assigned by the save back onto the caller's user, which every later import
     * step reads, then closes that user's container.
     */
    private void saveUser(User user) {
        try {
            User savedUser = userService.save(user);
            user.setId(savedUser.getId());
            containerManager.closeContainer(new UserInfo(user.getId(), user.getUserName()));
        }
        catch (Exception e)  {
            log.error("Error saving user " + user.getId(), e);
            throw new RuntimeException("Error saving user " + user.getUserName());
        }
    }

    private void checkGroupDoesNotExist(User user)  throws Exception{
        Group existingGroup = userService.retrieveGroup(user.getGroup().getDistinguishedName());

        if (existingGroup == null) {
            throw new RuntimeException("Group " + user.getGroup().getDistinguishedName() + " does not exist");
        }
    }

    /**
     * No match returns false; an active match returns true; a deleted match copies its id onto
     * user and returns false, so the user is saved under that id.
     */
    private boolean checkIfUserExists(User user, User existingUser) {
        if (existingUser != null && existingUser.isDeleted()) {
            user.setId(existingUser.getId());
            return false;
        }
        else if (existingUser != null) {
            return true;
       }
        return false;
    }

    /**
     * Wraps the IOException from canonicalisation in an unchecked exception so the call can sit
     * inline in path building.
     */
    private String getCanonicalPath(File typeOfContainer) {
            try {
                return typeOfContainer.getCanonicalPath();
            }
            catch (IOException e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * Reads the event stored in event.xml in the staging area and hands it to the event listener
     * with its id set to -1; any failure becomes a RuntimeException that aborts the import.
     */
    private void addLastBackupEvent(File userContainer) {
        try {
        Event event = (Event)DeserializationUtil.deserialize(
                DeserializationUtil.getSerializedFile(userContainer, "event.xml"), Event.class, "event");
            
            event.setId(-1);
            eventMessageListener.onEvent(event);

        }
        catch (Exception e) {
            log.error("Could not add last backup event", e);
            throw new RuntimeException("Could not add last backup event");
        }
    }

    private void updateUserAccount(User savedUser) {
        try {
            userService.resetUserAccountClearing(savedUser.getId());
        }
        catch (Exception e) {
            log.error("Could not update user account information", e);
            throw new RuntimeException("Could not update user account information");
        }
    }

    /**
     * The policy link is optional: a missing userPolicyAssociation.xml, or a null result from
     * deserializing it, leaves the user unassociated. The policy is looked up by its stored name,
     * and a name with no matching policy aborts the import.
     */
    private void associateUserToPolicy(File userContainer, User user) {
        UserPolicyAssociation upa = null;
        try {

            File userPolicyAssociationFile = DeserializationUtil.getSerializedFile(userContainer, "userPolicyAssociation.xml");

            if (userPolicyAssociationFile == null) {
                return;
            }

            upa = (UserPolicyAssociation)DeserializationUtil.deserialize(userPolicyAssociationFile,UserPolicyAssociation.class, "upa");

            if (userPolicyAssociationFile != null && upa != null) {
                Policy policy = policyDao.findPolicyByName(upa.getPolicyName());
                if (policy == null) {
                    throw new RuntimeException("Could not find policy with name " + upa.getPolicyName());
                }
                policyService.associatePolicyToUser(policy.getId(), user.getId());
            }
        }
        catch (Exception e) {
            // The message depends on how far the method got: a null upa means the file could not
            // be read, otherwise the association itself failed.
            String msg = upa == null ? "Could not read policy association for user " + user.getUserName()
                    : "Could not associate Policy with id" + upa.getPolicyId() + "to user " + upa.getUserName();
            log.error(msg, e);
            throw new RuntimeException(msg);
        }
    }

    private static MessageDigest getMD5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }





    /**
     * Rebuilds a digest over the staged db directory and compares its bytes with the stored
     * digest. A missing stored digest, or a missing db directory (which leaves the digest null),
     * fails verification.
     */
    public void verifyDBChecksum(File wsUserContainer_db) {
        try {
            log.info("Verifying database checksum");
            MessageDigest sourceChecksum = (MessageDigest)DeserializationUtil.deserialize(DeserializationUtil.getSerializedFile(wsUserContainer_db, "DBChecksum.xml"), MessageDigest.class, "checksum");

            File wsDbPath = new File(wsUserContainer_db, DB);

            MessageDigest wsChecksum = checkSumOfDirectory(wsDbPath, null);
            log.info("Verification of database checksum complete");
            // digest() completes and resets each digest, so each one is read only once here.
            if (sourceChecksum == null || wsChecksum == null || !ArrayUtils.isEquals(sourceChecksum.digest(), wsChecksum.digest()) ) {
                throw new UserContainerIOException("Database Checksum verification failed");
            }
        }
        catch (IOException ioe) {
            throw new UserContainerIOException("Error importing database container", ioe);
        }
    }

    /**
     * Rebuilds one running digest over the staged entries in a fixed order: data, transit, the
     * .metadata file, logs, then keys. Because every entry feeds the same digest, changing this
     * order changes the result.
     */
    public void verifyDataChecksum(File wsUserContainer_data) {
        try {
            log.info("Verifying data checksum");
            MessageDigest sourceChecksum = (MessageDigest)DeserializationUtil.deserialize(DeserializationUtil.getSerializedFile(wsUserContainer_data, "DataChecksum.xml"), MessageDigest.class, "checksum");

            File wsDataPath = new File(wsUserContainer_data, DATA);
            File wsTransitPath = new File(wsUserContainer_data, TRANSIT);
            File wsMetadaPath = new File(wsUserContainer_data, METADATA);
            File wsLogsPath = new File(wsUserContainer_data, LOGS);
            File wsKeysPath = new File(wsUserContainer_data, KEYS);



            // Entries that don't exist are skipped. The first one that exists starts the digest,
            // so if none exist the digest stays null and verification fails.
            MessageDigest wsChecksum = checkSumOfDirectory(wsDataPath, null);
            wsChecksum = checkSumOfDirectory(wsTransitPath, wsChecksum);

            if (wsMetadaPath.exists()) {
                wsChecksum = ChecksumUtils.checksumOfFile(wsMetadaPath, wsChecksum);
            }
            
            wsChecksum = checkSumOfDirectory(wsLogsPath, wsChecksum);
            wsChecksum = checkSumOfDirectory(wsKeysPath, wsChecksum);
            log.info("Verification of data checksum complete");
            if (sourceChecksum == null || wsChecksum == null || !ArrayUtils.isEquals(sourceChecksum.digest(), wsChecksum.digest()) ) {
                throw new UserContainerIOException("Data checksum verification failed");
            }
        }
        catch (IOException ioe) {
            throw new UserContainerIOException("Error importing data container", ioe);
        }
    }

    /**
     * Starts a new digest over path when sourceChecksum is null and otherwise continues the given
     * one; a missing path returns the input unchanged, possibly null.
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
     * Round-trips a digest over a fixed byte array through serializeChecksum and
     * deserializeChecksum, printing each stage.
     */
    public static void main(String[] args) throws NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();


        System.out.println("serializedChecksum = " + digest.digest());
            serializeChecksum(digest, outputStream);
			final byte[] serialized = outputStream.toByteArray();

			System.out.println("serialized = " + serialized);



             MessageDigest deserializedChecksum = UserContainerImporter.deserializeChecksum(new ByteArrayInputStream(serialized));
             System.out.println("deserializedChecksum = " + deserializedChecksum);

    }



    /**
     * Reads a digest written by serializeChecksum; the same alias and allowed types are needed to
     * map the checksum element back to a MessageDigest.
     */
    public static MessageDigest deserializeChecksum(InputStream inputStream) {
		try {
			final XStream xstream = createXStream();
			xstream.alias("checksum", MessageDigest.class);
			return (MessageDigest)xstream.fromXML(inputStream);
		} catch (Exception e) {
			throw new UserContainerIOException("Error writing out last backup event", e);
		}
	}

	/**
	 * Reflection-based XStream instance that limits deserialization to types under java.security
	 * and sun.security.provider.
	 */
	private static XStream createXStream() {
		XStream xstream = new XStream(new Sun14ReflectionProvider(), new XppDriver());
		xstream.allowTypesByWildcard(new String[]{"java.security.**", "sun.security.provider.**"});
		return xstream;
	}

	/**
	 * Writes the digest's object state as XML. Closing the writer also closes outputStream, so the
	 * caller cannot write to it afterwards.
	 */
	public static void serializeChecksum(MessageDigest checksum, OutputStream outputStream) {
		try {
			final XStream xstream = createXStream();
			xstream.alias("checksum", MessageDigest.class);
			OutputStreamWriter fileWriter = new OutputStreamWriter(outputStream);
			xstream.toXML(checksum, fileWriter);
			fileWriter.flush();
			fileWriter.close();
		} catch (Exception e) {
			throw new UserContainerIOException("Error writing out last backup event", e);
		}
	}
}
