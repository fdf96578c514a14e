package com.welvolin.continuity.server.user;

import com.welvolin.continuity.core.domain.AgentExtendedMetaData;
import com.welvolin.continuity.core.domain.AgentMetaData;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.SecureWipeStatus;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventType;
import com.welvolin.continuity.core.domain.event.FileBackupEvent;
import com.welvolin.continuity.core.domain.event.FileRestoreEvent;
import com.welvolin.continuity.core.domain.event.SessionEventReason;
import com.welvolin.continuity.core.domain.report.config.BandwidthSavingsDTO;
import com.welvolin.continuity.core.exceptions.stdexceptions.LDAPServerNotUniqueException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.core.store.StoredFileTotal;
import com.welvolin.continuity.core.user.MultiUserEditFields;
import com.welvolin.continuity.core.user.UserErrorInfo;
import com.welvolin.continuity.core.user.UserHostProperties;
import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Remote interface of RemoteUserServiceImpl, as the clients call it over HttpInvoker.
 */
public interface RemoteUserService {

    Group save(Group group);

    User save(User user);

    User save(User user, String groupName);

    LDAPServer save(LDAPServer server) throws LDAPServerNotUniqueException;

    void delete(LDAPServer server) throws ServiceException;

    String install(String userName, String password);

    void remove(Group group);

    void remove(User user);

    void clear(User user);

    void clearUsers(int[] userIds);

    Collection retrieveGroups();

    Collection retrieveActiveGroups();

    Group retrieveGroup(int groupId);

    Group[] retrieveGroup(int[] groupIds);

    Group retrieveGroup(String groupName) throws ServiceException;

    User retrieveUser(int userId);

    User retrieveUser(String userName);

    User retrieveUserByDistinguishedName(String userName);

    void grant(User user, Role role);

    void grant(User user, byte[] encryptedPrivateKey) throws ServiceException;

    List<Event> retrieveEvents(int userId);

    List<Event> retrieveEvents(int userId, Date rangeStart, Date rangeEnd);

    List<Event> retrieveEvents(int[] userIds, Date rangeStart, Date rangeEnd);

    List<Event> retrieveLastBackups(int userId, int numberOfBackups);

    List<FileBackupEvent> retrieveFileBackupEventsByUser(int userId, long sessionId);

    List<FileRestoreEvent> retrieveFileRestoreEventsByUser(int userId, long sessionId);

    List<LDAPServer> retrieveLDAPServers();

    long countNonAdministrativeUsers();

    void updateAccountUsed(int userID, long used);

    void updateAccountUsed(int userID, StoredFileTotal total);

    void updateAccountStatus(User user);

    boolean exists(int userId);

    boolean exists(User user) throws ServiceException;

    boolean exists(Group group);

    UserAccountInfo retrieveUserAccountInfo(String userName);

    UserAccountInfo retrieveUserAccountInfo(int userId);

    void markUserAccountCleared(int userId);

    void resetUserAccountClearing(String userName);

    void resetUserAccountClearing(int userID) throws ServiceException;

    boolean getAccountStatus(int userID);

    List<UserHostProperties> getUserHostProperties(List<Integer> users);

    long getCheckpointStartId(String userName);

    Event retrieveLastEvent(int userId);

    List<User> retrieveUsers(Integer[] userIds);

    void enableDisableUsers(Integer[] userIds, boolean enable);

    void updateUserAgentExtendedMetaData(int userId, String pairingId, AgentMetaData agentMetaData, AgentExtendedMetaData agentExtendedMetaData);

    UserHostProperties getUserHostProperties(int userId);

    Map<String, Integer> retrieveAgentVersionPerUserCountSummary();

    long countDeactivatedUsers();

    User saveAdministrator(User user);

    List<User> listActiveUsers(boolean atLeastOneBackupPerformed);

    List<User> listEnabledUsers();

    List<User> listDisabledUsers();

    List<User> listUsers();

    List<Group> listGroups();

    long countEvents(EventType eventType, SessionEventReason[] reasons, Date from, Date to, List<Integer> filteredGroupIds);

    long countEvents(EventType eventType, SessionEventReason[] reasons, List<Integer> filteredGroupIds);

    long countTotalUserBytesProtected(List<Integer> filteredGroupIds);

    BandwidthSavingsDTO countTotalBandwidthSavingsForPeriod(Date fromDate, Date toDate, List<Integer> filteredGroups);

    void establishPairing(String userName, String pairingId, AgentMetaData metaData);

    void establishPairing(String userName, String pairingId, AgentMetaData metaData, AgentExtendedMetaData agentExtendedMetaData);

    void establishPairing(String userName, String pairingId, String computerName);

    List<UserErrorInfo> editUsers(List<MultiUserEditFields> multiUserEditFieldsList);

    void removeUsers(List<Integer> userIds);

    SecureWipeStatus requestWipe(User user);

    SecureWipeStatus requestWipe(int userId);

    SecureWipeStatus requestRevoke(User user);

    SecureWipeStatus requestRevoke(int userId);

    SecureWipeStatus cancelRequest(int userId);

    SecureWipeStatus cancelRequest(com.welvolin.continuity.core.domain.User user);

    String getUserPairingId(int userId);

    boolean shouldRevoke(String username, String pairingId);

    void authenticateAdministrator(String username, String password);

    File[] retrieveAllEFSEncryptionCertificateArchives(int userId);
}
