/*
 * Manages users, groups, roles and LDAP server records for a backup server, turning DAO calls into
 * ServiceException-based service operations. Saving a user goes through provisionUser, which
 * copies DLP flags from the user's effective policy, persists the user, creates a per-user file
 * protection container for new or revived standard accounts, and evicts the account cache entry
 * for that user id. Deleting and clearing accounts set a clearing flag, queue a DELETE or CLEAR
 * request on the RequestQueue, drop the user's events and strip fixed sets of user attributes.
 * Agent pairing, agent metadata and the secure wipe/revoke state machine share the user's pairing
 * id, and wipe state is also kept in a cache keyed by user name that shouldWipe reads before the
 * database. Policy change events re-derive DLP settings for every user the changed policy governs.
 */
package com.welvolin.continuity.server.user;

import com.welvolin.continuity.common.util.version.ProductVersion;
import com.welvolin.continuity.core.domain.AgentExtendedMetaData;
import com.welvolin.continuity.core.domain.AgentMetaData;
import com.welvolin.continuity.core.domain.DLPSettings;
import com.welvolin.continuity.core.domain.EncryptionVersion;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.NamedObject;
import com.welvolin.continuity.core.domain.Quota;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.SecureWipeState;
import com.welvolin.continuity.core.domain.SecureWipeStatus;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.UserAccountClearing;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventType;
import com.welvolin.continuity.core.domain.event.FileBackupEvent;
import com.welvolin.continuity.core.domain.event.FileRestoreEvent;
import com.welvolin.continuity.core.domain.event.SessionEventReason;
import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.domain.report.config.BandwidthSavingsDTO;
import com.welvolin.continuity.core.domain.resource.Dao;
import com.welvolin.continuity.core.domain.resource.EventDao;
import com.welvolin.continuity.core.domain.resource.GroupDao;
import com.welvolin.continuity.core.domain.resource.LDAPServerDao;
import com.welvolin.continuity.core.domain.resource.PolicyDao;
import com.welvolin.continuity.core.domain.resource.ReportRecipientDao;
import com.welvolin.continuity.core.domain.resource.UserDao;
import com.welvolin.continuity.core.domain.validator.NonNegativeValidator;
import com.welvolin.continuity.core.domain.validator.NotNullValidator;
import com.welvolin.continuity.core.exceptions.stdexceptions.BackupRunningException;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.exceptions.stdexceptions.GroupNotFoundException;
import com.welvolin.continuity.core.exceptions.stdexceptions.InvalidLDAPCredentialsException;
import com.welvolin.continuity.core.exceptions.stdexceptions.LDAPServerNotUniqueException;
import com.welvolin.continuity.core.exceptions.stdexceptions.LDAPUserNotFoundException;
import com.welvolin.continuity.core.exceptions.stdexceptions.PolicyStoreException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.UserAccountNotFoundDaoException;
import com.welvolin.continuity.core.exceptions.stdexceptions.UserAccountNotFoundException;
import com.welvolin.continuity.core.exceptions.stdexceptions.UserGroupNotFoundDaoException;
import com.welvolin.continuity.core.exceptions.stdexceptions.UserGroupNotFoundException;
import com.welvolin.continuity.core.exceptions.stdexceptions.UserNotFoundDaoException;
import com.welvolin.continuity.core.exceptions.stdexceptions.UserNotFoundException;
import com.welvolin.continuity.core.license.NotEnoughSeatsLicenseException;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.policy.PolicyReader;
import com.welvolin.continuity.core.store.StoredFileTotal;
import com.welvolin.continuity.core.user.MultiUserEditFields;
import com.welvolin.continuity.core.user.UserErrorInfo;
import com.welvolin.continuity.core.user.UserHostProperties;
import com.welvolin.continuity.server.base.dao.HibernateUtil;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.ContainerException;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.FileProtectionStoreException;
import com.welvolin.continuity.server.brs.store.ContainerManager;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.encryption.EFSArchiveInfo;
import com.welvolin.continuity.server.encryption.EFSArchiveUtil;
import com.welvolin.continuity.server.guard.BRSServerGuard;
import com.welvolin.continuity.server.policy.PolicyChangedEvent;
import com.welvolin.continuity.server.request.RequestQueue;
import com.welvolin.continuity.server.user.support.account.AccountCache;
import com.welvolin.continuity.server.user.support.account.UserInfo;
import com.welvolin.continuity.server.user.support.dlp.SecureWipeStatusCache;
import com.welvolin.continuity.server.user.support.ldap.UserGroupRegister;
import com.welvolin.policy.PolicyDocument;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.naming.NamingException;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlException;
import org.hibernate.ObjectDeletedException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.dao.InvalidDataAccessApiUsageException;
import org.springframework.security.AccessDeniedException;
import org.springframework.security.BadCredentialsException;
import org.springframework.security.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * @see RemoteUserService
 */
@Service
public class RemoteUserServiceImpl implements RemoteUserService, ApplicationListener {

    private static final Log LOG = LogFactory.getLog(RemoteUserServiceImpl.class);

    /**
     * retrieveVersionInformation returns this same array instance on every call.
     */
    private static final int[] version = {3, 0, 0};

    private EventDao eventDao;

    private GroupDao groupDao;

    private UserDao userDao;

    private Dao<Role> roleDao;

    private Dao<ServerPolicy> serverPolicyDao;

    private LDAPServerDao ldapServerDao;

    private PolicyDao policyDao;

    private RequestQueue requestQueue;

    private UserGroupRegister userGroupRegister;

    /**
     * Keyed by user id; entries are removed after user writes through clearCache so the next read
     * reloads from the store.
     */
    private AccountCache accountCache;

    /**
     * Used to create and open the per-user FileProtectionStore that holds backed-up data and
     * checkpoints.
     */
    private ContainerManager containerManager;

    private ReportRecipientDao reportRecipientDao;

    /**
     * Keyed by user name and holds the last known SecureWipeStatus; shouldWipe consults it before
     * falling back to the database.
     */
    private SecureWipeStatusCache secureWipeStatusCache;

    @Autowired
    private ServerContinuityConfiguration serverContinuityConfiguration;

    @Autowired
    private BRSServerGuard brsServerGuard;

    /**
     * Fails fast with an IllegalArgumentException from Spring's Assert when a listed collaborator
     * was not injected; serverPolicyDao, userGroupRegister and brsServerGuard are not among the
     * twelve checks.
     */
    public void init() {
        Assert.notNull(eventDao, "The event dao must be specified.");

        Assert.notNull(groupDao, "The groupDao must be specified.");

        Assert.notNull(userDao, "The userDao must be specified.");

        Assert.notNull(roleDao, "The roleDao must be specified.");

        Assert.notNull(policyDao, "The policyDao must be specified.");

        Assert.notNull(ldapServerDao, "The ldapServerDao must be specified.");

        Assert.notNull(requestQueue, "The requestQueue must be specified.");

        Assert.notNull(accountCache, "The accountCache must be specified.");

        Assert.notNull(containerManager, "The containerManager must be specified.");

        Assert.notNull(reportRecipientDao, "The reportRecipientDao must be specified.");

        Assert.notNull(serverContinuityConfiguration, "The serverContinuityConfiguration must be specified.");

        Assert.notNull(secureWipeStatusCache, "The Secure Wipe Status Cache must be specified");
    }

    @Resource
    public void setEventDao(EventDao eventDao) {
        this.eventDao = eventDao;
    }

    @Resource
    public void setGroupDao(GroupDao groupDao) {
        this.groupDao = groupDao;
    }

    @Resource
    public void setUserDao(UserDao userDao) {
        this.userDao = userDao;
    }

    @Resource
    public void setRoleDao(Dao<Role> roleDao) {
        this.roleDao = roleDao;
    }


    @Resource
    public void setServerPolicyDao(Dao<ServerPolicy> serverPolicyDao) {
        this.serverPolicyDao = serverPolicyDao;
    }

    @Resource
    public void setPolicyDao(PolicyDao policyDao) {
        this.policyDao = policyDao;
    }

    @Resource
    public void setLdapServerDao(LDAPServerDao ldapServerDao) {
        this.ldapServerDao = ldapServerDao;
    }

    @Resource
    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Autowired
    public void setUserGroupRegister(UserGroupRegister userGroupRegister) {
        this.userGroupRegister = userGroupRegister;
    }

    @Autowired
    public void setAccountCache(AccountCache accountCache) {
        // Unlike most setters this one rejects null at injection time, so a missing cache is
        // caught before init runs.
        Assert.notNull(accountCache, "The account Cache must be specified.");

        this.accountCache = accountCache;
    }

    @Autowired
    public void setContainerManager(ContainerManager containerManager) {
        // Rejects null at injection time, as the account cache setter does.
        Assert.notNull(containerManager, "The containerManager must be specified.");

        this.containerManager = containerManager;
    }

    @Autowired
    public void setSecureWipeStatusCache(SecureWipeStatusCache secureWipeStatusCache) {
        this.secureWipeStatusCache = secureWipeStatusCache;
    }


    @Resource
    public void setReportRecipientDao(ReportRecipientDao reportRecipientDao) {
        this.reportRecipientDao = reportRecipientDao;
    }

    public int[] retrieveVersionInformation() {
        return version;
    }

    /**
     * @see RemoteUserService#save(com.welvolin.continuity.core.domain.Group)
     */
    @Override
    public Group save(Group group) {
        // Looks the group up by distinguished name first and copies its id onto the incoming
        // group, so the save updates the existing row instead of inserting a second one with the
        // same name.
        try {
            // Check to see if the group was in a deleted state
            Group existing = (Group) groupDao.retrieveByName(group.getDistinguishedName());
            if (existing != null) {
                group.setId(existing.getId());
            }
            Group savedGroup;
            // A soft-deleted group is revived in place: only the deleted flag and the quota
            // change, and any other fields on the incoming group are not written.
            if ((existing != null) && (existing.isDeleted())) {
                existing.setDeleted(false);
                existing.setQuota(group.getQuota());
                savedGroup = (Group) groupDao.save(existing);
            } else {
                savedGroup = (Group) groupDao.save(group);
            }

            // Set the internals to null to not provide the hibernate data
            group = HibernateUtil.convertSets(savedGroup);
        } catch (Exception e) {
            // Any failure, including the name lookup itself, reaches the caller as a
            // ServiceException.
            throw new ServiceException(e);
        }
        return group;
    }

    /**
     * @see RemoteUserService#save(User )
     */
    @Override
    public User save(User user) {
        // Checked outside the try so the IllegalArgumentException reaches the caller unwrapped.
        if (user == null) {
            throw new IllegalArgumentException("The user argument must be specified.");
        }

        try {
            boolean wasDeleted = false;

            // An id of -1 marks a user that has never been saved.
            boolean isNewUser = user.getId() == -1;
            if (!isNewUser) {
                // The stored row decides wasDeleted, which later decides whether a container must
                // be recreated; if no row comes back, isDeleted throws a NullPointerException that
                // the catch below wraps.
                User existingUser = (User) userDao.retrieveById(user.getId());
                wasDeleted = existingUser.isDeleted();
            }

            user = provisionUser(user, wasDeleted, isNewUser);
        } catch (Exception e) {
            throw new ServiceException(e.getLocalizedMessage(), e);
        }
        return user;
    }

    /**
     * Order matters: DLP flags are copied before the save so they persist in the same write, the
     * container is created after the save because it needs the generated id and the saved deleted
     * flag, and the cache is evicted last so readers reload the final state.
     */
    private User provisionUser(User user, boolean wasDeleted, boolean newUser) throws Exception {
        if (newUser) {
            // Applied to every new user, replacing any encryption key version the caller set
            // beforehand.
            user.setEncryptionKeyVersion(EncryptionVersion.UPGRADED);
        }

        //copy Policy settings to user
        updateDLPSettings(user);

        // The returned entity is the persisted one, carrying the generated id used by the
        // container step.
        User savedUser = (User) userDao.save(user);
        // Create the container for a new user or for a user that was deleted before
        createUserContainerIfNecessary(savedUser, newUser, wasDeleted);

        // Get a copy without the hibernate properties
        user = HibernateUtil.convertSets(savedUser);
        // Evicts by id so the next account lookup reflects the new quota, flags and status.
        clearCache(user);
        return user;
    }

    /**
     * Copies encryption, geolocation and auto-revoke settings from the user's effective policy;
     * when no policy or readable document is found, the user's current flags are left unchanged.
     */
    private void updateDLPSettings(User user) throws PolicyStoreException, XmlException {
        PolicyDocument policyDocument = getLatestPolicyDocumentForUser(user);
        if (policyDocument != null) {
            DLPSettings dlpSettings = new DLPSettings(policyDocument);
            user.setEncryptionEnabled(dlpSettings.isEncryptionEnabled());
            user.setGeolocateEnabled(dlpSettings.isGeolocateEnabled());
            user.setAutoRevokeEnabled(dlpSettings.isAutoRevokeEnabled());
            user.setAutoRevokeDays(dlpSettings.getAutoRevokeDays());
        }
    }

    private PolicyDocument getLatestPolicyDocumentForUser(User user) {
        // Returns null when neither the user nor the user's group has a policy, in which case no
        // document is loaded.
        PolicyKey policyKey = getPolicyForUser(user);
        if (policyKey != null) {
            return getPolicyDocument(policyKey.getId());
        }
        return null;
    }

    /**
     * A policy attached directly to the user wins; only when none exists is the group's policy
     * used, so a user in group G with its own policy never sees G's settings.
     */
    private PolicyKey getPolicyForUser(User user) {
        PolicyKey policyKey = null;
        try {
            policyKey = policyDao.findPolicyByUser(user.getId());
            if (policyKey == null) {
                policyKey = policyDao.findPolicyByGroup(user.getGroup().getId());
            }
        } catch (PolicyStoreException e) {
            // Only policy store failures are wrapped here; a user without a group fails in
            // getGroup before reaching the group lookup.
            throw new ServiceException("Unable to look up the policy for user " + user.getId(), e);
        }
        return policyKey;
    }

    /**
     * Returns null when the policy id is unknown, when no document has been stored for it, or when
     * the stored XML cannot be read; store and parse errors are swallowed so callers treat them
     * like an absent policy.
     */
    private PolicyDocument getPolicyDocument(int policyId) {
        PolicyDocument policyDocument = null;
        Policy policy = policyDao.getPolicy(policyId);
        if (policy != null) {
            try {
                // Fully qualified because this stored-document type, which carries the raw XML,
                // shares its simple name with the parsed PolicyDocument this method returns.
                com.welvolin.continuity.core.domain.policy.PolicyDocument latestPolicyDocument = policyDao.findLatestPolicyDocumentForPolicy(policyId);
                if (latestPolicyDocument == null) {
                    return null;
                }
                // Parses the XML into the policy document model that DLPSettings reads.
                policyDocument = PolicyReader.read(latestPolicyDocument.getXml());
            } catch (PolicyStoreException e) {
                //ignore
            } catch (XmlException e) {
                //ignore
            }
        }
        return policyDocument;
    }

    /**
     * Example: a new standard user gets a container; an existing active user being edited does
     * not; a revived soft-deleted user does; an administrator or security officer never does.
     */
    private void createUserContainerIfNecessary(User savedUser, boolean isNewUser, boolean wasDeleted) throws ContainerException {
        if (isStandardUserAccount(savedUser) && !savedUser.isDeleted() && (isNewUser || wasDeleted)) {
            createUserContainer(savedUser);
        }
    }

    private boolean isStandardUserAccount(User savedUser) {
        // Administrators and security officers are not standard accounts and get no container.
        return savedUser != null && !savedUser.isAdministrator() && !savedUser.isSecurityOfficer();
    }

    private void createUserContainer(User user) throws ContainerException {
        // The store is keyed by the user's id and name; a null result is turned into a
        // ContainerException, which provisionUser passes on after the user row has been saved.
        FileProtectionStore store = FileProtectionStore.createFileProtectionStore(new UserInfo(user.getId(), user.getUserName()), containerManager);
        if (store == null) {
            throw new ContainerException(String.format("The container for user with id '%d' and user name '%s' could not be created.", user.getId(), user.getUserName()));
        }
    }

    /**
     * Lets NotEnoughSeatsLicenseException through unchanged and wraps any other exception in a
     * ServiceException.
     */
    public User save(User user, String groupName) {
        try {
            return save(user);
        } catch (NotEnoughSeatsLicenseException e) {
            // Rethrow this particular exception
            throw e;
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    private void submitAccountClearanceRequest(User user, RequestQueue.REQUEST operation) {
        try {
            // The request carries only id and name, so whatever consumes the queue works from
            // those two values.
            requestQueue.add(new UserInfo(user.getId(), user.getUserName()), operation);
        } catch (Exception e) {
            throw new ServiceException("Unable to flush user. " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * @see RemoteUserService#save(LDAPServer )
     */
    @Override
    public LDAPServer save(LDAPServer server) throws LDAPServerNotUniqueException {
        // The uniqueness check runs before the save; LDAPServerNotUniqueException is not a
        // DaoException, so it escapes the catch and reaches the caller as declared.
        try {
            // Don't allow duplicates
            if (exists(server)) {
                throw new LDAPServerNotUniqueException(server.getDomainName());
            }

            server = ldapServerDao.save(server);
        } catch (DaoException e) {
            throw new ServiceException(e.getLocalizedMessage());
        }
        return server;
    }

    /**
     * Example: a new server (id -1) for a domain already stored returns true; editing server 5
     * when the only stored record for its domain is 5 returns false; if records 5 and 7 share the
     * domain it returns true.
     */
    private boolean exists(LDAPServer server) throws DaoException {
        List<LDAPServer> existingServers = ldapServerDao.retrieveByDomainName(server.getDomainName());
        // No stored server for the domain means no conflict, whatever the id.
        if ((existingServers == null) || (existingServers.size() == 0)) {
            return false;
        } else {
            if (server.getId() == -1) {
                return (existingServers.size() > 0);
            } else {
                for (LDAPServer ldapServer : existingServers) {
                    if (ldapServer.getId() != server.getId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void delete(LDAPServer server) throws ServiceException {
        try {
            // Only DaoException is wrapped; the delete is not checked against users registered
            // through this server.
            ldapServerDao.delete(server);
        } catch (DaoException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * @see RemoteUserService#install(String , String)
     */
    @Override
    public String install(String userName, String password) {
        // Finds or creates the user by name, revives it if soft-deleted, sets the active flag,
        // registers it in LDAP groups and provisions it, returning the password stored on the
        // provisioned user.
        try {
            User user = retrieveUser(userName);
            if (user == null) {
                user = new User();
                // A brand-new user holds only its name and password attributes until LDAP
                // registration fills in the rest.
                user.addValue(UserAttribute.USER_ID, userName);
                user.addValue(UserAttribute.PASSWORD, password);
                // For a new user provisionUser later replaces this with the upgraded version.
                user.setEncryptionKeyVersion(EncryptionVersion.ENHANCED);
            }

            // Check that the user is a new user or an existing one
            boolean newUser = (user.getId() == -1);
            boolean wasDeleted = false;

            // Reviving a soft-deleted account drops all of its roles, so the revived account
            // starts with none.
            if (user.isDeleted()) {
                wasDeleted = true;
                user.setDeleted(false);
                user.removeAllRoles();
            }

            // Example: existing user 12 that is inactive and was not deleted keeps active false; a
            // new user, a revived deleted user or an already active user ends up active.
            if ((user.getId() > 0) && (!user.getActive()) && (!wasDeleted)) {
                user.setActive(false);
            } else {
                user.setActive(true);
            }

            // Both null and empty lists are rejected before any directory lookup is attempted.
            List<LDAPServer> servers = retrieveLDAPServers();
            if (servers == null) {
                throw new ServiceException("No ldap servers configured, cannot retrieve user information.");
            }

            if (servers.size() == 0) {
                throw new ServiceException("No ldap servers configured, cannot retrieve user information.");
            }

            // Registration runs before provisioning, so the group fallback in getPolicyForUser
            // sees whatever group registration leaves on the user.
            registerUserInGroups(userName, user, servers);

            user = provisionUser(user, wasDeleted, newUser);

            return user.getPassword();
        } catch (GroupNotFoundException e) {
            throw new ServiceException(e);
        } catch (NamingException e) {
            LOG.warn("Failed to install LDAP user", e);
            // An unreachable host gets the 'details' message, while any other naming failure is
            // reported as bad credentials.
            if (e.getCause() instanceof UnknownHostException) {
                throw new ServiceException("Invalid LDAP details", new InvalidLDAPCredentialsException("Invalid LDAP details"));
            }
            throw new ServiceException("Invalid LDAP Credentials", new InvalidLDAPCredentialsException("Invalid LDAP Credentials"));
        } catch (Exception e) {
            throw new ServiceException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Tries each server in list order and stops at the first success. Failures are remembered
     * first-of-each-type, and after all fail they are thrown by fixed precedence, not by which
     * server failed: user-not-found, then group-not-found, then naming, then any other. Example:
     * server A throws NamingException and server B throws LDAPUserNotFoundException, so
     * LDAPUserNotFoundException is thrown. With an empty list the method returns normally without
     * registering.
     */
    private void registerUserInGroups(String userName, User user, List<LDAPServer> servers) throws GroupNotFoundException, NamingException, Exception {
        NamingException namingException = null;
        GroupNotFoundException groupNotFoundException = null;
        LDAPUserNotFoundException userNotFoundException = null;
        Exception otherException = null;

        for (LDAPServer server : servers) {
            try {
                // Passes this service so the register can call back into it.
                userGroupRegister.registerUserInGroup(userName, user, server, this);
                // if we get here then success!
                return;
            } catch (LDAPUserNotFoundException ex) {
                if (userNotFoundException == null) userNotFoundException = ex;
            } catch (GroupNotFoundException ex) {
                if (groupNotFoundException == null) groupNotFoundException = ex;
            } catch (NamingException ex) {
                if (namingException == null) namingException = ex;
            } catch (Exception ex) {
                if (otherException == null) otherException = ex;
            }
        }

        // if we get here then an error must have occurred,
        // but not necessarily on the same server so throw the
        // first exception of each type.
        if (userNotFoundException != null) throw userNotFoundException;
        if (groupNotFoundException != null) throw groupNotFoundException;
        if (namingException != null) throw namingException;
        if (otherException != null) throw otherException;
    }

    /**
     * Soft-deletes a group: its members are deleted first, then the group and its users are
     * flagged deleted, its report recipient group is removed and the group is saved.
     */
    public void remove(Group group) {
        LOG.info("Removing group " + (group != null ? group.getDisplayName() : "null"));

        // Checked after the log line, which already handles a null group.
        if (group == null) {
            throw new ServiceException("Unable to delete a null group");
        }
        try {
            Group g = retrieveGroup(group.getId());
            if (g != null) {
                // Every member is checked before any is removed, so a group containing a security
                // officer is rejected without touching any member.
                for (User user : group.getUsers()) {
                    if (user.isSecurityOfficer()) {
                        throw new ServiceException("Group contains a security officer. Cannot delete security officers in the system");
                    }
                }

                // Each member goes through remove(User), which also queues a DELETE request,
                // deletes events and strips attributes.
                for (User user : group.getUsers()) {
                    remove(user);
                }
            }

            Set<User> users = group.getUsers();
            for (User user : users) {
                if (user.isSecurityOfficer()) {
                    throw new ServiceException("Group contains a security officer. Cannot delete security officers in the system");
                }
            }

            // Updates the user objects held by the passed-in group; only the group itself is
            // handed to groupDao.save below.
            for (User user : users) {
                if (!user.isDeleted()) {
                    user.getQuota().setUsed(0);
                    user.setActive(false);
                    user.setDeleted(true);
                }
            }
            group.setDeleted(true);

            // Recipients tied to this group are removed before the group row is saved as deleted.
            reportRecipientDao.deleteRecipientGroup(group.getId());

            groupDao.save(group);
        } catch (Exception e) {
            // Any failure, including a security officer check or a member removal, becomes a
            // ServiceException with the same message.
            throw new ServiceException(e.getLocalizedMessage());
        }
    }

    /**
     * Soft-deletes a user and queues removal of its stored data. Security officers and users with
     * a running backup or restore are refused. An already deleted user still goes through the
     * clearing, queue, event and attribute steps, so a repeated call queues another DELETE
     * request.
     */
    public void remove(User user) {
        if (user == null) {
            throw new ServiceException("Unable to delete a null user");
        }

        LOG.info("Removing user " + user.getUserName());

        try {

            // Checked on the passed-in object before the stored record is loaded.
            if (user.isSecurityOfficer()) {
                throw new ServiceException("Cannot delete security officers in the system");
            }

            User u = (User) userDao.retrieveById(user.getId());
            if (u == null) {
                throw new ServiceException("Unable to find user by id " + user.getId());
            }

            // Refused while the guard reports activity, so no transfer is running while the
            // account is torn down.
            if (brsServerGuard.isUserActive(new UserInfo(user.getId(), user.getUserName()))) {
                throw new ServiceException("The user is currently performing a backup/restore and as such the account can not be deleted.");
            }

            boolean removeEncryptionKeyEncoding = false;

            // Account fields are reset only on the first deletion.
            if (!u.isDeleted()) {

                u.getQuota().setUsed(0);
                u.setActive(false);
                u.setDeleted(true);

                // clear the 'agent' info
                u.setCurrentAgentVersion("");
                // Blank strings, not nulls, mark that no agent is reported for the account.
                u.setCurrentAgentBuildId("");

                u.setLastActivatedDate(null);

                // Only the first ServerPolicy returned is consulted; with no server policy stored,
                // keys are kept.
                List<ServerPolicy> policies = serverPolicyDao.retrieveAll();
                if (policies != null && policies.size() > 0) {
                    ServerPolicy policy = policies.get(0);
                    if (policy != null && Mode.INTEGRATED == policy.getMode()) {
                        // Keys are only removed in integrated mode
                        u.setUserKey(null);
                        u.setStaticKey(null);
                        // Ties key removal to one extra attribute id removed below.
                        removeEncryptionKeyEncoding = true; //remove deprecated encoding as well
                    }
                }

                userDao.save(u);
            }

            // The clearing flag is set before the request is queued, because
            // markUserAccountCleared rejects accounts whose clearing was not requested.
            requestUserAccountClearing(user.getId());
            submitAccountClearanceRequest(user, RequestQueue.REQUEST.DELETE);

            // Remove the user's events
            eventDao.deleteByUser(user.getId());

            //Since we are deleting the user we should delete any attributes that we may have in the
            //user_attributes table
            List<Integer> attributesToRemove = new ArrayList<Integer>();
            // Sixteen ids: the ten that clear also strips plus 217, 222, 218, 219, 220 and 221.
            attributesToRemove.addAll(Arrays.asList(new Integer[]{
                    206, 204, 205, 207, 208, 209, 210, 217, 222, 212, 213, 214, 218, 219, 220, 221
            }));

            if (removeEncryptionKeyEncoding) {
                attributesToRemove.add(224);
            }

            // removeUserAttribute loads the user, strips each id and saves through save(User),
            // which re-applies policy DLP flags and evicts the cache entry.
            int[] ids = ArrayUtils.toPrimitive(attributesToRemove.toArray(new Integer[attributesToRemove.size()]));
            removeUserAttribute(user.getId(), ids);
        } catch (Exception e) {
            // Every failure, including the security officer and busy-user refusals, reaches the
            // caller as a ServiceException carrying this message.
            throw new ServiceException(e.getLocalizedMessage());
        }
    }

    /**
     * Clears a user's stored data without deleting the account. Preconditions are checked in order
     * with numeric codes: 1000001 inactive, 1000002 clearing already requested, 1000003 already
     * cleared, 1000004 backup or restore running. The account stays active and undeleted, unlike
     * remove.
     */
    public void clear(User user) {
        if (user == null) {
            throw new ServiceException("The user may not be null");
        }

        try {
            // Reads the stored record rather than trusting the passed-in object's clearing flags.
            User u = retrieveUser(user.getId());
            if (u == null) {
                throw new ServiceException("Unable to find user by id " + user.getId());
            }

            if (!u.isActive()) {
                throw new ServiceException(1000001, "Inactive accounts cannot be cleared");
            }

            // Check to see if the account is in process of being removed
            if (u.getAccountClearing().isRequested()) {
                throw new ServiceException(1000002, "The user account is in the process of being cleared. This may take some time to complete.");
            }

            // Check to see if the account has been cleared
            if (u.getAccountClearing().isCleared()) {
                throw new ServiceException(1000003, "The user account has already been cleared.");
            }

            if (brsServerGuard.isUserActive(new UserInfo(user.getId(), user.getUserName()))) {
                throw new ServiceException(1000004, "The user is currently performing a backup/restore and as such the account can not be cleared.");
            }

            // Flagged before queueing for the same reason as in remove, so the later completion
            // can be marked.
            requestUserAccountClearing(user.getId());
            submitAccountClearanceRequest(user, RequestQueue.REQUEST.CLEAR);

            // Remove the user's events
            eventDao.deleteByUser(user.getId());

            //Since we are clearing the user we should remove some attributes that we may have in the
            //user_attributes table.
            removeUserAttribute(user.getId(), new int[]{206, 204, 205, 207, 208, 209, 210, 212, 213, 214});

        } catch (RuntimeException e) {
            // Runtime exceptions, including the coded ServiceExceptions above, pass through
            // unchanged so callers keep the codes.
            throw e;
        } catch (Exception e) {
            throw new ServiceException("Unable to clear user. " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Best effort across the ids: users whose clearing is already requested or done are skipped
     * without error, and any failure, such as an inactive, busy or missing user, records the id
     * and moves on. Example: ids [3,4,5] with user 4 inactive clears 3 and 5, then throws 'Unable
     * to clear users [4]'.
     */
    public void clearUsers(int[] userIds) {
        List<Integer> failedIds = new ArrayList<Integer>();

        for (int i = 0; i < userIds.length; i++) {
            int userId = userIds[i];
            try {
                User user = (User) userDao.retrieveById(userId);
                // A missing user makes this line throw a NullPointerException, which is recorded
                // as a failed id.
                if (!user.getAccountClearing().isRequested() && !user.getAccountClearing().isCleared()) {
                    clear(user);
                }
            } catch (Exception e) {
                failedIds.add(userId);
            }
        }
        if (!failedIds.isEmpty()) {
            throw new ServiceException("Unable to clear users " + failedIds);
        }
    }

    /**
     * @see RemoteUserService#retrieveGroups()
     */
    @Override
    public Collection retrieveGroups() {
        // Includes soft-deleted groups; each entry is copied through convertSets before it is
        // returned.
        try {
            List<NamedObject> values = groupDao.retrieveAll();
            List<Group> groups = new ArrayList<Group>();
            for (NamedObject object : values) {
                groups.add(HibernateUtil.convertSets((Group) object));
            }
            return groups;
        } catch (Exception e) {
            throw new ServiceException(e.getLocalizedMessage());
        }
    }

    public Collection retrieveActiveGroups() {
        try {
            // Native SQL that keeps only rows with DELETED = 0; the alias g is bound to the Group
            // entity so the rows map to Group objects.
            List<NamedObject> values = groupDao.retrieveBySQL("select {g.*} from L_GROUP g where g.DELETED = 0 ", new String[]{"g"}, new Class[]{Group.class});
            List<Group> groups = new ArrayList<Group>();
            for (NamedObject object : values) {
                groups.add(HibernateUtil.convertSets((Group) object));
            }
            return groups;
        } catch (Exception e) {
            throw new ServiceException(e.getLocalizedMessage());
        }
    }

    /**
     * @see RemoteUserService#retrieveGroup(int)
     */
    @Override
    public Group retrieveGroup(int groupId) {
        try {
            Group group = (Group) groupDao.retrieveById(groupId);
            return HibernateUtil.convertSets(group);
        } catch (Exception e) {
            LOG.error("Unable to retrieve the group with id " + groupId, e);
            throw new ServiceException(e.getLocalizedMessage());
        }
    }

    /**
     * The result holds what the DAO returns, in its order, so it can be shorter than the requested
     * ids when some are missing.
     */
    public Group[] retrieveGroup(int[] groupIds) {
        // A Java assert, so it only checks when assertions are enabled.
        assert (groupIds != null);

        try {
            List<NamedObject> values = groupDao.retrieveById(groupIds);
            int i = 0;
            Group[] result = new Group[values.size()];
            for (NamedObject object : values) {
                result[i++] = HibernateUtil.convertSets((Group) object);
            }
            return result;
        } catch (Exception e) {
            StringBuffer buf = new StringBuffer();
            // Builds a comma-joined list for the log, e.g. ids {1,2,3} log as [1,2,3].
            for (int i : groupIds) {
                if (buf.length() > 0) {
                    buf.append(",");
                }
                buf.append(i);
            }
            LOG.error("Unable to retrieve the groups with ids [" + buf.toString() + "].", e);
            throw new ServiceException(e.getLocalizedMessage());
        }
    }

    /**
     * @see RemoteUserService#retrieveGroup(String )
     */
    @Override
    public Group retrieveGroup(String groupName) throws ServiceException {
        // Translates the DAO not-found exceptions into their service-level counterparts; anything
        // else is wrapped in a ServiceException.
        try {
            Group group = (Group) groupDao.retrieveByName(groupName);
            return HibernateUtil.convertSets(group);
        } catch (UserNotFoundDaoException e) {
            throw new UserNotFoundException(e.getMessage());
        } catch (UserAccountNotFoundDaoException e) {
            throw new UserAccountNotFoundException(e.getMessage());
        } catch (UserGroupNotFoundDaoException e) {
            throw new UserGroupNotFoundException(e.getMessage());
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * @see RemoteUserService#retrieveUser(int)
     */
    @Override
    public User retrieveUser(int userId) {
        try {
            User user = (User) userDao.retrieveById(userId);
            return HibernateUtil.convertSets(user);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * @see RemoteUserService#retrieveUser(String )
     */
    @Override
    public User retrieveUser(String userName) {
        try {
            User user = userDao.retrieveByUserName(userName);
            return HibernateUtil.convertSets(user);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * @see RemoteUserService#retrieveUserByDistinguishedName(String )
     */
    @Override
    public User retrieveUserByDistinguishedName(String userName) {
        try {
            User user = userDao.retrieveByDistinguishedName(userName);
            return HibernateUtil.convertSets(user);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Returns the distinguished names of the user's roles; a user with no roles yields an empty
     * array.
     */
    public String[] retrieveRoles(String userName) {
        List<String> roles = new ArrayList<String>();
        try {
            Collection values = userDao.retrieveUserRoles(userName);
            int i = 0;
            String[] rolesArray = new String[values.size()];
            for (Object object : values) {
                rolesArray[i++] = ((Role) object).getDistinguishedName();
            }
            roles.addAll(Arrays.asList(rolesArray));
        } catch (Exception e) {
            throw new ServiceException(e);
        }
        return roles.toArray(new String[roles.size()]);
    }

    /**
     * Copies the untyped DAO list into a typed list of roles.
     */
    public List<Role> retrieveRoles() {
        try {
            List roles = roleDao.retrieveAll();
            List<Role> result = new ArrayList<Role>();
            for (Object role : roles) {
                result.add((Role) role);
            }
            return result;
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Both ids must be non-negative, so a user with id -1 cannot be granted a role before its
     * first save. The role is reloaded by id, and that persisted instance is added to the user.
     */
    public void grant(User user, Role role) {
        NotNullValidator.validate("User", user);
        NotNullValidator.validate("Role", role);

        NonNegativeValidator.validate("User.id", user.getId());
        NonNegativeValidator.validate("Role.id", role.getId());
        try {
            Role r = roleDao.retrieveById(role.getId());
            if (r == null) {
                throw new ServiceException("A role with id " + role.getId() + " does not exist");
            }
            user.addRole(r);
            userDao.save(user);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public void grant(User user, byte[] encryptedPrivateKey) throws ServiceException {
        try {
            String sql = "from Role r where distinguishedName = ?";
            // HQL with a positional parameter; the first role named SecurityOfficer is used if
            // several match.
            List<Role> roles = roleDao.retrieveByStatement(sql, new Object[]{"SecurityOfficer"});
            if ((roles == null) || (roles.size() == 0)) {
                throw new ServiceException("Unable to find role `SecurityOfficer`");
            }
            // The role and the encrypted private key are written in the same save.
            user.addRole(roles.get(0));
            user.setPrivateKey(encryptedPrivateKey);
            userDao.save(user);
        } catch (ServiceException e) {
            // Keeps the not-found message instead of wrapping it again.
            throw e;
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Role names match exactly; revoking SecurityOfficer also clears the private key, so a key is
     * held only while that role is.
     */
    public void revoke(User user, String roleName) throws ServiceException {
        try {
            String sql = "from Role r where distinguishedName = ?";
            List<Role> roles = roleDao.retrieveByStatement(sql, new Object[]{roleName});
            if ((roles == null) || (roles.size() == 0)) {
                throw new ServiceException("Unable to find role " + roleName);
            }
            user.removeRole(roles.get(0));
            if (roleName.equals("SecurityOfficer")) {
                user.setPrivateKey(null);
            }
            userDao.save(user);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Includes users whose own quota, or their group's quota when they have none, has available
     * divided by size at or below the argument, with no scaling by 100. Users with no quota at all
     * are always included, and deleted users are not filtered out.
     */
    public List<User> quotaAvailableBelow(double percentage) {
        List<User> users = new ArrayList<User>();
        try {
            for (Object value : userDao.retrieveAll()) {
                User user = (User) value;
                Quota quota = user.getQuota();
                if (quota == null) {
                    quota = user.getGroup().getQuota();
                }

                if (quota != null) {
                    double perc = (quota.getAvailable() / quota.getSize());
                    if (perc <= percentage) {
                        users.add(user);
                    }
                } else {
                    users.add(user);
                }
            }

            return users;
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public List<Event> retrieveEvents(int userId) {
        try {
            return eventDao.retrieveByUser(userId);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public List<Event> retrieveEvents(int userId, Date rangeStart, Date rangeEnd) {
        try {
            return eventDao.retrieveByUser(userId, rangeStart, rangeEnd);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public List<Event> retrieveEvents(int[] userIds, Date rangeStart, Date rangeEnd) {
        try {
            return eventDao.retrieveByUsers(userIds, rangeStart, rangeEnd);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public List<Event> retrieveLastBackups(int userId, int numberOfBackups) {
        try {
            // The DAO takes the count first and the user id second.
            return eventDao.retrieveLastBackups(numberOfBackups, userId);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public List<FileBackupEvent> retrieveFileBackupEventsByUser(int userId, long sessionId) {
        try {
            return eventDao.retrieveFileBackupEventsByUser(userId, sessionId);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public List<FileRestoreEvent> retrieveFileRestoreEventsByUser(int userId, long sessionId) {
        try {
            return eventDao.retrieveFileRestoreEventsByUser(userId, sessionId);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * @see RemoteUserService#retrieveLDAPServers()
     */
    @Override
    public List<LDAPServer> retrieveLDAPServers() {
        // Never returns null: an empty list when no server is configured, otherwise every stored
        // server.
        try {
            List servers = ldapServerDao.retrieveAll();
            List<LDAPServer> result = new ArrayList<LDAPServer>();
            for (Object server : servers) {
                result.add((LDAPServer) server);
            }
            return result;
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public List<User> retrieveAdministrators() {
        try {
            // A transient Role with the same name and distinguished name; matching is left to the
            // DAO query.
            return retrieveByRole(new Role("Administrator", "Administrator"));
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public List<User> retrieveSecurityOfficers() {
        try {
            return retrieveByRole(new Role("SecurityOfficer", "SecurityOfficer"));
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public List<User> retrieveReporters() {

        try {
            return retrieveByRole(new Role("Reporter", "Reporter"));
        } catch (Exception e) {
            throw new ServiceException(e);
        }

    }

    public List<User> retrieveManagers() {

        try {
            return retrieveByRole(new Role("Manager", "Manager"));
        } catch (Exception e) {
            throw new ServiceException(e);
        }

    }

    /**
     * Uses the same DAO count as countUsers; only the error message differs.
     */
    public long countNonAdministrativeUsers() {
        try {
            return userDao.countUsers();
        } catch (DaoException e) {
            throw new ServiceException("Unable to count non administrative users", e);
        }

    }


    /**
     * Each user is copied through convertSets before it is returned.
     */
    public List<User> retrieveByRole(Role role) {
        try {
            List<User> users = new ArrayList<User>();
            List<User> values = userDao.retrieveByRole(role);
            for (User user : values) {
                users.add(HibernateUtil.convertSets(user));
            }
            return users;
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public void updateAccountUsed(int userID, long used) {
        // The second StoredFileTotal value is always 0 on this path.
        updateAccountUsed(userID, new StoredFileTotal(used, 0));
    }

    /**
     * @see RemoteUserService#updateAccountUsed(int, StoredFileTotal)
     */
    @Override
    public void updateAccountUsed(int userID, StoredFileTotal total) {
        try {

            // Exactly one row must change: none means the id is unknown and more than one means
            // duplicate rows. Both ServiceExceptions are thrown inside the try and wrapped again
            // by the catch.
            int rows = userDao.updateAccountUsed(userID, total);
            if (rows < 1) {
                throw new ServiceException("No quota was updated, possibly the user id " + userID + " does not exist.");
            } else if (rows > 1) {
                throw new ServiceException("More than one user's quota was updated for user id " + userID);
            }

            // Evicted only after a successful single-row update.
            clearCache(userID);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Clamps at zero. Example: used 500 with size -800 stores 0; with size +200 it stores 700.
     */
    public void adjustAccountUsed(int userID, long size) {
        long currentUsed = getAccountUsed(userID);
        long newUsed = currentUsed + size;
        updateAccountUsed(userID, (newUsed > 0) ? newUsed : 0);
    }

    /**
     * @see RemoteUserService#updateAccountStatus(User )
     */
    @Override
    public void updateAccountStatus(User user) {
        try {

            // Writes only the active flag, not the rest of the user, and requires a single
            // affected row.
            int rows = userDao.updateAccountStatus(user.getId(), user.isActive());
            if (rows < 1) {
                throw new ServiceException("No user account was updated, possibly the user id " + user.getId() + " does not exist.");
            } else if (rows > 1) {
                throw new ServiceException("More than one user's account was updated for user id " + user.getId());
            }

            clearCache(user);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public long getAccountSize(int userID) {
        try {
            return userDao.getAccountSize(userID);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public long getAccountUsed(int userID) {
        try {
            return userDao.getAccountUsed(userID);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public boolean exists(int userId) {
        try {
            return userDao.exists(userId);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Matches by distinguished name only, so a user with another id but the same name also counts.
     */
    public boolean exists(User user) throws ServiceException {
        try {
            User value = (User) userDao.retrieveByName(user.getDistinguishedName());
            return value != null;
        } catch (DaoException e) {
            throw new ServiceException();
        }
    }

    public boolean exists(Group group) {
        try {
            Group value = (Group) groupDao.retrieveByName(group.getDistinguishedName());
            return value != null;
        } catch (DaoException e) {
            throw new ServiceException();
        }
    }

    /**
     * User-not-found and account-not-found are logged as warnings and yield an empty
     * UserAccountInfo for the name, so callers get an object instead of an exception.
     */
    public UserAccountInfo retrieveUserAccountInfo(String userName) {
        try {
            return userDao.retrieveUserAccountInfo(userName);
        } catch (UserNotFoundException e) {
            LOG.warn(e.getMessage());
        } catch (UserAccountNotFoundException e) {
            LOG.warn(e.getMessage());
        } catch (Exception e) {
            throw new ServiceException(e);
        }

        return new UserAccountInfo(userName);
    }

    /**
     * @see RemoteUserService#retrieveUserAccountInfo(int)
     */
    @Override
    public UserAccountInfo retrieveUserAccountInfo(int userId) {
        // Same fallback as the name variant, returning an empty info for the id; other errors are
        // also logged at error level before wrapping.
        try {
            return userDao.retrieveUserAccountInfo(userId);
        } catch (UserNotFoundException e) {
            LOG.warn(e.getMessage());
        } catch (UserAccountNotFoundException e) {
            LOG.warn(e.getMessage());
        } catch (Exception e) {
            LOG.error(e);
            throw new ServiceException(e);
        }

        return new UserAccountInfo(userId);
    }

    public void requestUserAccountClearing(int userId) {
        try {

            // Loaded first so a missing user fails with a clear message and so the cache entry can
            // be evicted afterwards.
            User user = retrieveUser(userId);
            if (user == null) {
                throw new ServiceException("User with id " + userId + " not found");
            }

            // Sets the requested flag with a direct update that must touch exactly one row.
            int rows = userDao.requestUserAccountClearing(userId);
            if (rows < 1) {
                throw new ServiceException("No account clearing was updated, possibly the user id " + userId + " does not exist.");
            } else if (rows > 1) {
                throw new ServiceException("More than one user's account clearing request was updated for user id " + userId);
            }

            clearCache(user);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * @see RemoteUserService#markUserAccountCleared(int)
     */
    @Override
    public void markUserAccountCleared(int userId) {
        // Completes a clearing: it must have been requested, and a second call after completion
        // returns without a write or cache eviction.
        try {

            User user = retrieveUser(userId);
            if (user == null) {
                throw new ServiceException("User with id " + userId + " not found");
            }

            UserAccountClearing info = user.getAccountInfo().getAccountClearing();
            if (!info.isRequested()) {
                throw new ServiceException("Account clearing has not been requested");
            }

            if (info.isCleared()) {
                return;
            }

            int rows = userDao.markUserAccountCleared(userId);
            if (rows < 1) {
                throw new
                        ServiceException("No account clearing was updated, possibly the user id " + userId + " does not exist.");
            } else if (rows > 1) {
                throw new ServiceException("More than one user's account clearing was updated for user id " + userId);
            }

            clearCache(user);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Example states: requested but not cleared is refused; cleared is reset by id; neither
     * requested nor cleared leaves the account as is. When retrieveUser yields null nothing
     * happens.
     */
    public void resetUserAccountClearing(String userName) {
        try {
            User user = retrieveUser(userName);
            if (user != null) {
                UserAccountClearing info = user.getAccountInfo().getAccountClearing();
                if (info.isRequested() && !info.isCleared()) {
                    throw new ServiceException("The clear has not completed on the Continuity Server");
                }

                if (info.isCleared()) {
                    resetUserAccountClearing(user.getId());
                }
            }
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * @see RemoteUserService#resetUserAccountClearing(int )
     */
    @Override
    public void resetUserAccountClearing(int userID) throws ServiceException {
        // When retrieveUser yields null nothing is reset; a ServiceException is rethrown as is
        // rather than wrapped again.
        try {
            User user = retrieveUser(userID);
            if (user != null) {
                int rows = userDao.resetUserAccountClearing(userID);
                if (rows < 1) {
                    throw new
                            ServiceException("No account clearing was updated, possibly the user id " + userID + " does not exist.");
                } else if (rows > 1) {
                    throw new ServiceException("More than one user's account clearing was updated for user id " + userID);
                }

                clearCache(user);
            }
        } catch (ServiceException e) {
            throw e;
        } catch (UserNotFoundDaoException e) {
            throw new UserNotFoundException(e.getMessage());
        } catch (UserAccountNotFoundDaoException e) {
            throw new UserAccountNotFoundException(e.getMessage());
        } catch (UserGroupNotFoundDaoException e) {
            throw new UserGroupNotFoundException(e.getMessage());
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    public boolean getAccountStatus(int userID) {
        try {
            return userDao.getAccountStatus(userID);
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Goes through save(User), so the user's policy DLP flags are re-applied and the cache entry
     * evicted; a missing user is ignored.
     */
    public void removeUserAttribute(int userId, int attributeId) throws ServiceException {
        try {
            User user = (User) userDao.retrieveById(userId);
            if (user != null) {
                user.removeValue(attributeId);
                save(user);
            }
        } catch (UserNotFoundDaoException e) {
            throw new UserNotFoundException(e.getMessage());
        } catch (UserAccountNotFoundDaoException e) {
            throw new UserAccountNotFoundException(e.getMessage());
        } catch (UserGroupNotFoundDaoException e) {
            throw new UserGroupNotFoundException(e.getMessage());
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Strips every id first and saves once.
     */
    public void removeUserAttribute(int userId, int[] attributeIds) throws ServiceException {
        try {
            User user = (User) userDao.retrieveById(userId);
            if (user != null) {
                for (int id : attributeIds) {
                    user.removeValue(id);
                }
                save(user);
            }
        } catch (UserNotFoundDaoException e) {
            throw new UserNotFoundException(e.getMessage());
        } catch (UserAccountNotFoundDaoException e) {
            throw new UserAccountNotFoundException(e.getMessage());
        } catch (UserGroupNotFoundDaoException e) {
            throw new UserGroupNotFoundException(e.getMessage());
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }


    @Deprecated
    public void updateUserAgentVersionAndBuildId(int userId, String version, String buildId) throws ServiceException {
        try {
            User user = (User) userDao.retrieveById(userId);
            if (user != null) {
                user.setCurrentAgentVersion(version);
                user.setCurrentAgentBuildId(buildId);
                save(user);
            }
        } catch (UserNotFoundDaoException e) {
            throw new UserNotFoundException(e.getMessage());
        } catch (UserAccountNotFoundDaoException e) {
            throw new UserAccountNotFoundException(e.getMessage());
        } catch (UserGroupNotFoundDaoException e) {
            throw new UserGroupNotFoundException(e.getMessage());
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    @Deprecated
    public void updateUserComputerName(int userId, String computerName) throws ServiceException {
        try {
            User user = (User) userDao.retrieveById(userId);
            if (user != null) {
                user.setComputerName(computerName);
                save(user);
            }
        } catch (DaoException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Unknown ids are skipped; any other failure propagates and ends the whole call.
     */
    public List<UserHostProperties> getUserHostProperties(List<Integer> users) {
        List<UserHostProperties> out = new ArrayList<UserHostProperties>();
        for (Integer id : users) {
            try {
                UserHostProperties userHostProperties = getUserHostProperties(id);
                out.add(userHostProperties);
            } catch (UserNotFoundException e) {
                //Ignore
            }
        }
        return out;
    }

    /**
     * Returns the id of the last checkpoint in the user's file protection store, or 0 when no
     * store opens or no checkpoint exists yet.
     */
    public long getCheckpointStartId(String userName) {
        try {
            User user = userDao.retrieveByUserName(userName);
            if (user == null) {
                throw new ServiceException("The user " + userName + " does not exists.");
            }

            UserInfo info = new UserInfo(user.getId(), user.getUserName());
            FileProtectionStore fileProtectionStore = FileProtectionStore.openFileProtectionStore(info, containerManager);
            if (fileProtectionStore == null) {
                return 0;
            }

            CheckPoint checkPoint = fileProtectionStore.getLastCheckPoint();
            if (checkPoint == null) {
                return 0;
            }
            return checkPoint.getID();

        } catch (DaoException e) {
            throw new ServiceException(e);
        } catch (FileProtectionStoreException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * A DAO failure on either read returns null instead of throwing; an unknown id throws
     * UserNotFoundException and a user without a last event id returns null.
     */
    public Event retrieveLastEvent(int userId) {
        User user;

        try {
            user = (User) userDao.retrieveById(userId);
        } catch (DaoException e) {
            return null;
        }

        if (user == null) {
            throw new UserNotFoundException("Invalid user id specified");
        }

        try {
            Integer lastEventId = user.getLastEventId();
            if (lastEventId == null) {
                return null;
            }
            return eventDao.retrieveById(lastEventId);
        } catch (DaoException e) {
            return null;
        }
    }

    public List<User> retrieveUsers(Integer[] userIds) {
        try {
            return userDao.retrieveUsers(userIds);
        } catch (DaoException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Each user is written straight through the DAO, not save(User), so DLP flags are not
     * recomputed; a DAO failure mid-list leaves earlier users already updated.
     */
    public void enableDisableUsers(Integer[] userIds, boolean enable) {
        try {
            List<User> users = userDao.retrieveUsers(userIds);
            for (final User user : users) {
                user.setActive(enable);
                userDao.save(user);
                clearCache(user);
            }
        } catch (DaoException e) {
            throw new ServiceException(e);
        }
    }

    @Deprecated
    public void updateUserAgentMetaData(int userId, String pairingId, AgentMetaData agentMetaData) {
        // Passes no extended metadata, so encoding and wireless MAC addresses are left alone.
        updateUserAgentMetaData(userId, pairingId, agentMetaData, null);
    }

    @Deprecated
    public void updateUserAgentMetaData(String username, String pairingId, AgentMetaData agentMetaData) {
        updateUserAgentMetaData(username, pairingId, agentMetaData, null);
    }

    public void updateUserAgentExtendedMetaData(int userId, String pairingId, AgentMetaData agentMetaData, AgentExtendedMetaData agentExtendedMetaData) {
        updateUserAgentMetaData(userId, pairingId, agentMetaData, agentExtendedMetaData);
    }

    /**
     * A user name that resolves to no user makes the update a no-op.
     */
    private void updateUserAgentMetaData(String username, String pairingId, AgentMetaData agentMetaData, AgentExtendedMetaData agentExtendedMetaData) {
        try {
            User user = userDao.retrieveByUserName(username);
            updateUserWithMetaData(user, pairingId, agentMetaData, agentExtendedMetaData);
        } catch (DaoException e) {
            throw new ServiceException(e);
        }
    }

    private void updateUserAgentMetaData(int userId, String pairingId, AgentMetaData agentMetaData, AgentExtendedMetaData agentExtendedMetaData) {
        try {
            User user = (User) userDao.retrieveById(userId);
            updateUserWithMetaData(user, pairingId, agentMetaData, agentExtendedMetaData);
        } catch (DaoException e) {
            throw new ServiceException(e);
        }

    }

    private void updateUserWithMetaData(User user, String pairingId, AgentMetaData agentMetaData, AgentExtendedMetaData agentExtendedMetaData) {
        if (user != null && agentMetaData != null) {

            // Agents older than the pairing version have no pairingId,
            // so their meta data is accepted without a pairing check
            // as long as the user has not been paired with an agent
            if (userIsPaired(user, pairingId) || (isNonPairingVersion(agentMetaData) && StringUtils.isBlank(user.getPairingId()))) {

                user.setComputerName(agentMetaData.getComputerName());
                user.setCurrentAgentVersion(agentMetaData.getVersion());
                user.setCurrentAgentBuildId(agentMetaData.getBuildId());
                user.setOs(agentMetaData.getOs());
                user.setIpV4Addresses(agentMetaData.getIpV4Addresses());
                user.setIpV6Addresses(agentMetaData.getIpV6Addresses());
                // The server clock stamps the last contact, not a time reported by the agent.
                user.setLastSeenTime(new Date());
                user.setTimeZone(agentMetaData.getTimeZone());

                if (agentExtendedMetaData != null) {
                    // Extended values overwrite stored ones only when non-blank, so an agent that
                    // omits them keeps the earlier values.
                    if (StringUtils.isNotBlank(agentExtendedMetaData.getEncoding())) {
                        user.setEncryptionKeyEncoding(agentExtendedMetaData.getEncoding());
                    }
                    if (StringUtils.isNotBlank(agentExtendedMetaData.getWirelessLanMacAddresses())) {
                        user.setWirelessLanMacAddresses(agentExtendedMetaData.getWirelessLanMacAddresses());
                    }
                }

                try {
                    userDao.save(user);
                } catch (DaoException e) {
                    // Wrapped in a plain RuntimeException, so catch blocks for DaoException in the
                    // callers do not see it; establishPairing's generic catch turns it into a
                    // ServiceException.
                    throw new RuntimeException(e);
                }

            }
        }
    }

    private boolean isNonPairingVersion(AgentMetaData agentMetaData) {
        String version = agentMetaData.getVersion();
        ProductVersion currentVersion = new ProductVersion(version);
        ProductVersion pairingVersion = new ProductVersion("4.0.0.0");
        return !currentVersion.isLaterOrEqualTo(pairingVersion);
    }

    private boolean userIsPaired(User user, String pairingId) {
        // Both ids must be non-blank and equal; a blank on either side means not paired.
        return StringUtils.isNotBlank(pairingId) && StringUtils.isNotBlank(user.getPairingId()) && pairingId.equals(user.getPairingId());
    }

    public UserHostProperties getUserHostProperties(int userId) {
        try {
            User user = (User) userDao.retrieveById(userId);
            if (user == null) {
                throw new UserNotFoundException("Invalid user id specified");
            }

            // Rethrows UserNotFoundException unwrapped, which lets the list variant skip unknown
            // ids.
            return new UserHostProperties(user);
        } catch (UserNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    @Override
    public Map<String, Integer> retrieveAgentVersionPerUserCountSummary() {
        try {
            return userDao.retrieveAgentVersionPerUserCountSummary();
        } catch (Exception ex) {
            throw new ServiceException("Unable to retrieve agent version per user count summary", ex);
        }
    }

    public long countUsers() {
        try {
            return userDao.countUsers();
        } catch (DaoException e) {
            throw new ServiceException(e);
        }
    }

    public long countActiveUsers() {
        try {
            return userDao.countActiveUsers();
        } catch (DaoException e) {
            throw new ServiceException(e);
        }
    }

    @Override
    public long countDeactivatedUsers() {
        try {
            return userDao.countDeactivatedUsers();
        } catch (DaoException e) {
            throw new ServiceException(e);
        }
    }

    public User saveAdministrator(User user) {
        // Same path as save(User); provisionUser creates no container for an administrator
        // account.
        return save(user);
    }

    @Override
    public List<User> listActiveUsers(final boolean atLeastOneBackupPerformed) {
        // Deleted users are already excluded by listMatchingUsers; this predicate adds the active
        // check and, when asked, requires a non-blank lastSuccessfulBackup value.
        return listMatchingUsers(new Predicate() {
            @Override
            public boolean evaluate(Object object) {
                if (!(object instanceof User)) {
                    return false;
                }

                User user = (User) object;
                if (user.isActive()) {
                    if (!atLeastOneBackupPerformed) {
                        // We are not interested if the backup took place or not.
                        return true;
                    } else {
                        // Let's see if a backup has been performed.
                        return (user.getValue("lastSuccessfulBackup") != null
                                &&
                                !StringUtils.isBlank((String) user.getValue("lastSuccessfulBackup").getValue()));
                    }
                }

                return false;
            }
        });
    }

    public List<User> listEnabledUsers() {
        return listMatchingUsers(
                new Predicate() {
                    @Override
                    public boolean evaluate(Object object) {
                        return (object instanceof User) && ((User) object).isActive();
                    }
                }
        );
    }

    public List<User> listDisabledUsers() {
        return listMatchingUsers(
                new Predicate() {
                    @Override
                    public boolean evaluate(Object object) {
                        return (object instanceof User) && !((User) object).isActive();
                    }
                }
        );
    }

    public List<User> listUsers() {
        // Every non-deleted user.
        return listMatchingUsers(PredicateUtils.truePredicate());
    }

    public List<Group> listGroups() {
        return new ArrayList<Group>(retrieveGroups());
    }

    /**
     * Deleted users are dropped before the predicate runs, and the DAO objects are returned
     * without the convertSets copy the retrieve methods make.
     */
    private List<User> listMatchingUsers(Predicate criteria) {
        List<User> result = new ArrayList<User>();

        try {
            List<User> users = userDao.retrieveUsers();
            for (User user : users) {
                if (!user.isDeleted() && criteria.evaluate(user)) {
                    result.add(user);
                }
            }
            return result;
        } catch (DaoException e) {
            throw new ServiceException("Unable to list users", e);
        }
    }

    private void clearCache(User user) {
        // Keyed by user id, the same key updateAccountUsed evicts.
        accountCache.remove(user.getId());
    }

    private void clearCache(int userId) {
        accountCache.remove(userId);
    }

    @Override
    public long countEvents(EventType eventType, SessionEventReason[] reasons, Date from, Date to, List<Integer> filteredGroupIds) {
        try {
            return eventDao.countEvents(eventType, reasons, from, to, filteredGroupIds);
        } catch (Exception ex) {
            throw new ServiceException(ex);
        }
    }

    @Override
    public long countEvents(EventType eventType, SessionEventReason[] reasons, List<Integer> filteredGroupIds) {
        try {
            return eventDao.countEvents(eventType, reasons, filteredGroupIds);
        } catch (Exception ex) {
            throw new ServiceException(ex);
        }
    }

    @Override
    public long countTotalUserBytesProtected(List<Integer> filteredGroupIds) {
        try {
            return userDao.countTotalUserBytesProtected(filteredGroupIds);
        } catch (Exception ex) {
            throw new ServiceException(ex);
        }
    }

    @Override
    public BandwidthSavingsDTO countTotalBandwidthSavingsForPeriod(Date fromDate, Date toDate, List<Integer> filteredGroups) {
        try {
            return eventDao.countTotalBandwidthSavingsForPeriod(fromDate, toDate, filteredGroups);
        } catch (Exception ex) {
            throw new ServiceException(ex);
        }
    }

    @Deprecated
    public void establishPairing(String userName, String pairingId, AgentMetaData metaData) {
        establishPairing(userName, pairingId, metaData, null);
    }

    /**
     * Refused with BackupRunningException, passed through unwrapped, while the user is backing up.
     * The new pairing id is set on the user before the metadata step, and that step performs the
     * save.
     */
    public void establishPairing(String userName, String pairingId, AgentMetaData metaData, AgentExtendedMetaData agentExtendedMetaData) {
        try {
            User user = userDao.retrieveByUserName(userName);
            if (user == null) {
                throw new ServiceException("Unable to find user for username " + userName);
            }
            if (brsServerGuard.isUserBackingUp(user)) {
                throw new BackupRunningException("A backup is currently running for user : " + userName);
            }
            // With this id on the user, userIsPaired matches for the same non-blank pairing id, so
            // the metadata that follows is accepted.
            user.setPairingId(pairingId);
            user.setLastActivatedDate(new Date());
            updateUserWithMetaData(user, pairingId, metaData, agentExtendedMetaData);
        } catch (BackupRunningException be) {
            throw be;
        } catch (Exception ex) {
            throw new ServiceException(ex);
        }
    }

    @Deprecated
    public void establishPairing(String userName, String pairingId, String computerName) {
        try {
            User user = userDao.retrieveByUserName(userName);
            if (user == null) {
                throw new ServiceException("Unable to find user for username " + userName);
            }
            if (brsServerGuard.isUserBackingUp(user)) {
                throw new BackupRunningException("A backup is currently running for user : " + userName);
            }
            user.setPairingId(pairingId);
            user.setLastActivatedDate(new Date());
            user.setComputerName(computerName);
            // This older variant writes through save(User), so policy DLP flags are re-applied as
            // part of pairing.
            save(user);
        } catch (BackupRunningException be) {
            throw be;
        } catch (Exception ex) {
            throw new ServiceException(ex);
        }
    }

    /**
     * Applies one row of a bulk edit: optional group change, policy choice and quota choice, then
     * a save.
     */
    public void editUser(MultiUserEditFields multiUserEditFields) {
        Integer userId = multiUserEditFields.getUserId();
        User user;
        try {
            user = userDao.retrieveById(userId);
        } catch (DaoException ex) {
            throw new ServiceException("Unable to retrieve user " + userId);
        }
        Group group = multiUserEditFields.getGroup();
        if (group != null) {
            user.setGroup(group);
        }

        // Policy rules: useGroupPolicy removes any policy attached to the user so the group's
        // applies; otherwise a positive id attaches that policy; 0 or less leaves the policy
        // alone.
        int policyId = multiUserEditFields.getPolicyId();
        boolean useGroupPolicy = multiUserEditFields.isUseGroupPolicy();

        try {
            if (useGroupPolicy) {
                PolicyKey policyKey = policyDao.findPolicyByUser(user.getId());
                if (policyKey != null) { //user had a specific policy attached, need to remove it
                    policyDao.removePolicyFromUser(policyKey.getId(), user.getId());
                }
            } else if (policyId > 0) {
                policyDao.associatePolicyToUser(policyId, user.getId());
            }
        } catch (PolicyStoreException ex) {
            // The message names 'groups policy' or the numeric id depending on which branch
            // failed.
            throw new ServiceException(String.format("Unable to associate policy '%s' to user '%s'", (useGroupPolicy) ? "groups policy" : policyId, user.getId()), ex);
        }

        // Quota rules: useGroupQuota switches to the group's size; otherwise a positive size sets
        // the user's own; 0 or less leaves the quota as it was.
        long quotaSize = multiUserEditFields.getQuotaSize();
        boolean useGroupQuota = multiUserEditFields.isUseGroupQuota();
        if (useGroupQuota) {
            user.setUseGroupQuotaSize(true);
        } else if (quotaSize > 0) {
            user.setUseGroupQuotaSize(false);
            user.getQuota().setSize(quotaSize);
        }
        // The policy change has already been stored, so updateDLPSettings inside save reads the
        // newly effective policy.
        save(user);
    }

    /**
     * Each edit is tried on its own; failures are collected with user name, id and exception, and
     * an empty list means every edit succeeded.
     */
    public List<UserErrorInfo> editUsers(List<MultiUserEditFields> multiUserEditFieldsList) {
        List<UserErrorInfo> errors = new ArrayList<UserErrorInfo>();
        for (MultiUserEditFields editFields : multiUserEditFieldsList) {
            try {
                editUser(editFields);
            } catch (Exception ex) {
                errors.add(new UserErrorInfo(editFields.getUsername(), editFields.getUserId(), ex));
            }
        }
        return errors;
    }

    /**
     * Stops at the first failure because remove throws; users handled before it stay deleted.
     */
    public void removeUsers(List<Integer> userIds) {
        for (Integer id : userIds) {
            User user = retrieveUser(id);
            if (user != null) {
                this.remove(user);
            }
        }
    }

    public SecureWipeStatus requestWipe(User user) {
        return requestWipeOrRevoke(user, SecureWipeState.WIPE_REQUESTED, "remote wipe");
    }

    public SecureWipeStatus requestWipe(int userId) {
        return requestWipeOrRevoke(userId, SecureWipeState.WIPE_REQUESTED, "remote wipe");
    }

    public SecureWipeStatus requestRevoke(User user) {
        return requestWipeOrRevoke(user, SecureWipeState.REVOKE_REQUESTED, "revoke");
    }

    public SecureWipeStatus requestRevoke(int userId) {
        return requestWipeOrRevoke(userId, SecureWipeState.REVOKE_REQUESTED, "revoke");
    }

    private SecureWipeStatus requestWipeOrRevoke(int userId, SecureWipeState secureWipeState, String category) {
        User user = retrieveUser(userId);
        if (user != null) {
            return requestWipeOrRevoke(user, secureWipeState, category);
        } else {
            throw new ServiceException("Unable to retrieve user " + userId);
        }
    }

    /**
     * Allowed from no request, from an acknowledged state or from a completed state; a pending
     * WIPE_REQUESTED or REVOKE_REQUESTED is refused. Example: a user in WIPE_COMPLETED can request
     * a revoke, while one in REVOKE_REQUESTED gets a ServiceException.
     */
    private SecureWipeStatus requestWipeOrRevoke(User user, SecureWipeState secureWipeState, String category) {
        List<SecureWipeState> allowedStates = Arrays.asList(
                SecureWipeState.NOT_REQUESTED,
                SecureWipeState.WIPE_ACKNOWLEDGED, //it's allowed to wipe when wipe in progress (failover to the new agent)
                SecureWipeState.REVOKE_ACKNOWLEDGED,
                SecureWipeState.WIPE_COMPLETED,
                SecureWipeState.REVOKE_COMPLETED
        );
        if (!allowedStates.contains(user.getSecureWipeStatus().getSecureWipeState())) {
            throw new ServiceException(String.format("Unable to make the request, a request is probably pending. The current state is '%s'.", user.getSecureWipeStatus().getSecureWipeState()));
        }
        user.getSecureWipeStatus().setSecureWipeState(secureWipeState);
        user.getSecureWipeStatus().setUpdated(new Date());
        // Binds the request to the pairing id current at request time, so only an agent presenting
        // that id sees it in shouldWipe.
        user.getSecureWipeStatus().setPairingId(user.getPairingId());
        this.save(user);
        // Cached after the save so shouldWipe sees the new state without a database read.
        secureWipeStatusCache.cache(user.getUserName(), user.getSecureWipeStatus());
        LOG.info(String.format("Requested %s on user '%s' at '%s'", category, user.getUserName(), new Date()));
        return user.getSecureWipeStatus();

    }

    public SecureWipeStatus cancelRequest(int userId) {
        User user = retrieveUser(userId);
        if (user != null) {
            return cancelRequest(user);
        } else {
            throw new ServiceException("Unable to retrieve user " + userId);
        }
    }

    /**
     * Only still-pending requests can be cancelled; acknowledged or completed ones cannot.
     * Cancelling clears the timestamp and pairing id as well as the state.
     */
    public SecureWipeStatus cancelRequest(com.welvolin.continuity.core.domain.User user) {
        List<SecureWipeState> cancellableStates = Arrays.asList(
                SecureWipeState.WIPE_REQUESTED,
                SecureWipeState.REVOKE_REQUESTED
        );
        if (!cancellableStates.contains(user.getSecureWipeStatus().getSecureWipeState())) {
            throw new ServiceException(String.format("Unable to cancel the request, it is probably running. The current state is '%s'.", user.getSecureWipeStatus().getSecureWipeState()));
        }
        user.getSecureWipeStatus().setSecureWipeState(SecureWipeState.NOT_REQUESTED);
        user.getSecureWipeStatus().setUpdated(null);
        user.getSecureWipeStatus().setPairingId(null);
        this.save(user);
        secureWipeStatusCache.cache(user.getUserName(), user.getSecureWipeStatus());
        LOG.info(String.format("Cancelled remote wipe/revoke request on user '%s' at '%s'", user.getUserName(), new Date()));
        return user.getSecureWipeStatus();
    }

    public SecureWipeStatus getUserWipeStatus(User user) {
        return user.getSecureWipeStatus();
    }

    public SecureWipeStatus getUserWipeStatus(int userId) {
        User user = retrieveUser(userId);
        if (user != null) {
            return getUserWipeStatus(user);
        } else {
            throw new ServiceException("Unable to retrieve user " + userId);
        }
    }

    public String getUserPairingId(int userId) {
        User user = retrieveUser(userId);
        if (user != null) {

            return user.getPairingId();
        } else {
            throw new ServiceException("Unable to retrieve user " + userId);
        }
    }

    public boolean shouldWipe(String username, String pairingId) {
        return shouldWipe(username, pairingId, SecureWipeState.WIPE_REQUESTED, SecureWipeState.WIPE_ACKNOWLEDGED);
    }

    public boolean shouldRevoke(String username, String pairingId) {
        return shouldWipe(username, pairingId, SecureWipeState.REVOKE_REQUESTED, SecureWipeState.REVOKE_ACKNOWLEDGED);
    }

    /**
     * Reads the cache first and on a miss loads the user and fills the cache. Example: status
     * WIPE_ACKNOWLEDGED bound to p1 makes shouldWipe(u, p1) true, shouldRevoke(u, p1) false and
     * shouldWipe(u, p2) false.
     */
    private boolean shouldWipe(String username, String pairingId, SecureWipeState... secureWipeStates) {

        Set<SecureWipeState> secureWipeStatesSet = new HashSet<SecureWipeState>(Arrays.asList(secureWipeStates));

        SecureWipeStatus secureWipeStatus = secureWipeStatusCache.get(username);
        if (secureWipeStatus == null) {
            User user = this.retrieveUser(username);
            secureWipeStatus = user.getSecureWipeStatus();
            secureWipeStatusCache.cache(username, secureWipeStatus);
        }

        // A status with no pairing id never matches, so a cancelled request answers false.
        if (secureWipeStatus.getPairingId() != null && secureWipeStatus.getPairingId().equals(pairingId)) {

            SecureWipeState secureWipeState = secureWipeStatus.getSecureWipeState();
            return secureWipeState != null && secureWipeStatesSet.contains(secureWipeState);
        }

        return false;
    }

    /**
     * The cache entry is built here with the acknowledged state, current time and given pairing
     * id, not read back from the saved user.
     */
    public void acknowledgeWipe(String username, String pairingId) {

        User user = this.retrieveUser(username);
        user.acknowledgeSecureWipe(pairingId);
        this.save(user);

        secureWipeStatusCache.cache(username, new SecureWipeStatus(SecureWipeState.WIPE_ACKNOWLEDGED, new Date(), pairingId));
        LOG.info(String.format("Remote wipe acknowledged for user '%s' with pairing id '%s'", username, pairingId));
    }

    public void acknowledgeRevoke(String username, String pairingId) {

        User user = this.retrieveUser(username);
        user.acknowledgeSecureRevoke(pairingId);
        this.save(user);

        secureWipeStatusCache.cache(username,
                new SecureWipeStatus(SecureWipeState.REVOKE_ACKNOWLEDGED, new Date(), pairingId));
        LOG.info(String.format("Revoke acknowledged for user '%s' with pairing id '%s'", username, pairingId));
    }

    /**
     * WIPE_COMPLETED is among the states requestWipeOrRevoke allows, so a new request may follow.
     */
    public void completeWipe(String username, String pairingId) {

        User user = this.retrieveUser(username);
        user.completedSecureWipe(pairingId);
        this.save(user);

        secureWipeStatusCache.cache(username,
                new SecureWipeStatus(SecureWipeState.WIPE_COMPLETED, new Date(), pairingId));
        LOG.info(String.format("Remote wipe completed for user '%s' with pairing id '%s'", username, pairingId));
    }

    public void completeRevoke(String username, String pairingId) {

        User user = this.retrieveUser(username);
        user.completedSecureRevoke(pairingId);
        this.save(user);

        secureWipeStatusCache.cache(username,
                new SecureWipeStatus(SecureWipeState.REVOKE_COMPLETED, new Date(), pairingId));
        LOG.info(String.format("Revoke completed for user '%s' with pairing id '%s'", username, pairingId));
    }

    /**
     * @see RemoteUserService#authenticateAdministrator(String, String)
     */
    @Override
    public void authenticateAdministrator(String username, String password) {
        // Checks in order: unknown name raises UsernameNotFoundException, a mismatched password
        // BadCredentialsException, and a user without an active, non-deleted administrator role
        // AccessDeniedException.
        Assert.notNull(username, "The username must be specified.");
        Assert.notNull(password, "The password must be specified.");

        User user = this.retrieveUser(username);
        if (user == null) {
            throw new UsernameNotFoundException("The user could not be found");
        }
        // Compared with String.equals against the value getPassword returns.
        if (!user.getPassword().equals(password)) {
            throw new BadCredentialsException("The credentials do not match for the user.");
        }
        if (!(user.hasAdministratorRole() && user.isActive() && !user.isDeleted())) {
            throw new AccessDeniedException("The user is not an active administrator.");
        }

    }

    public BRSServerGuard getBrsServerGuard() {
        return brsServerGuard;
    }

    public void setBrsServerGuard(BRSServerGuard brsServerGuard) {
        this.brsServerGuard = brsServerGuard;
    }


    /**
     * Only PolicyChangedEvent is handled; every other application event is ignored.
     */
    public void onApplicationEvent(ApplicationEvent event) {
        if (event instanceof PolicyChangedEvent) {
            handlePolicyChangedEvent((PolicyChangedEvent) event);
        }
    }

    /**
     * Lists kz files directly inside the user's keys directory, without recursing; a missing
     * directory yields an empty array.
     */
    public File[] retrieveAllEFSEncryptionCertificateArchives(int userId) {
        final File keysDir = EFSArchiveUtil.resolveUserKeysDir(serverContinuityConfiguration, userId);
        if (keysDir == null || !keysDir.exists()) {
            return new File[0];
        }
        final Collection<File> files = FileUtils.listFiles(keysDir, new String[]{"kz"}, false);
        return files.toArray(new File[files.size()]);
    }

    /**
     * Picks the archive whose parsed date is latest. Example: a.kz dated day 1, b.kz dated day 3
     * and an unparseable c.kz give b.kz; on equal dates the first file seen is kept, and null is
     * returned when no file parses.
     */
    public File retrieveLatestEFSEncryptionCertificateArchive(int userId) {
        final File keysDir = EFSArchiveUtil.resolveUserKeysDir(serverContinuityConfiguration, userId);
        // No keys directory means there is no archive yet
        if (keysDir == null || !keysDir.exists()) {
            return null;
        }
        final Collection<File> files = FileUtils.listFiles(keysDir, new String[]{"kz"}, false);


        File latestArchive = null;
        Date latestArchiveDate = null;

        for (File file : files) {
            final EFSArchiveInfo info = EFSArchiveInfo.parse(file);
            final Date archiveDate = info != null ? info.getDate() : null;
            if (archiveDate == null) {
                continue;
            }

            if (latestArchive == null) {
                latestArchive = file;
                latestArchiveDate = archiveDate;
                continue;
            }

            if (archiveDate.getTime() > latestArchiveDate.getTime()) {
                latestArchive = file;
                latestArchiveDate = archiveDate;
            }
        }

        return latestArchive;
    }

    /**
     * Re-derives DLP settings for every user the changed policy governs, from its latest document,
     * with one bulk DAO update. A deleted policy or a policy with no affected users ends the
     * handling early; the account cache is not touched here.
     */
    private void handlePolicyChangedEvent(PolicyChangedEvent event) {
        Policy policy = null;
        int policyId = event.getPolicyId();
        try {
            policy = policyDao.getPolicy(policyId);
        } catch (InvalidDataAccessApiUsageException deletedException) {
            // A cause of ObjectDeletedException means the policy no longer exists, so there is
            // nothing to apply.
            if (ObjectDeletedException.class.isInstance(deletedException.getCause())) {
                //ignore this policy was deleted
                return;

            }
            // Other data access errors are logged, and policy stays null so the next check
            // returns.
            LOG.error(String.format("Could not load policy %s", policyId), deletedException);
        }
        if (policy == null) { //ignore the deleted policy
            return;
        }
        Integer[] usersAssignedToPolicy = getUsersAssignedToPolicy(policy);
        if (usersAssignedToPolicy == null || usersAssignedToPolicy.length == 0) {
            return;
        }
        com.welvolin.policy.PolicyDocument policyDocument = getPolicyDocument(policyId); // may be null
        userDao.updateDLPSettings(usersAssignedToPolicy, new DLPSettings(policyDocument));
    }

    /**
     * Collects group members plus directly attached users. Group members with any direct policy
     * are skipped, then this policy's direct users are added back. Example: policy P on group G
     * with users 1, 2 and 3, user 2 directly on Q and user 5 directly on P gives 1, 3 and 5. A
     * store failure is treated as no direct attachments.
     */
    private Integer[] getUsersAssignedToPolicy(Policy policy) {
        List<Integer> usersAttachedDirectlyToAPolicy;
        try {
            usersAttachedDirectlyToAPolicy = policyDao.findUsersAttachedDirectlyToAPolicy();
        } catch (PolicyStoreException e) {
            //ignore
            usersAttachedDirectlyToAPolicy = new ArrayList<Integer>();
        }
        //gather the group members
        Set<Group> groups = policy.getGroups();
        // A set, so a user reached through several groups is listed once.
        Set<Integer> allUserIds = new HashSet<Integer>();
        for (Group group : groups) {
            Set<User> groupUsers = group.getUsers();
            for (User groupUser : groupUsers) {
                if (!usersAttachedDirectlyToAPolicy.contains(groupUser.getId())) { //ignore those who are directly attached to another policy
                    allUserIds.add(groupUser.getId());
                }
            }
        }
        //gather all directly attached users
        Set<User> users = policy.getUsers();
        for (User user : users) {
            allUserIds.add(user.getId());
        }
        return allUserIds.toArray(new Integer[allUserIds.size()]);
    }
}
