package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.DLPSettings;
import com.welvolin.continuity.core.domain.NamedObject;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.store.StoredFileTotal;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface UserDao extends NamedAttributableObjectDao {
    long countUsers() throws DaoException;

    long countActiveUsers() throws DaoException;

    long countDeactivatedUsers() throws DaoException;

    NamedObject save(NamedObject object) throws DaoException;

    void delete(NamedObject object) throws DaoException;

    User retrieveByUserName(String userName) throws DaoException;

    User retrieveByDistinguishedName(String dn) throws DaoException;

    Collection retrieveUserRoles(String userName) throws DaoException;

    List<User> retrieveAdministrators() throws DaoException;

    List<User> retrieveSecurityOfficers() throws DaoException;

    List<User> retrieveReporters() throws DaoException;

    List<User> retrieveManagers() throws DaoException;

    List<User> retrieveUsers() throws DaoException;

    List<User> retrieveByRole(Role role) throws DaoException;

    int updateAccountUsed(int userID, StoredFileTotal total) throws DaoException;

    int updateAccountStatus(int userID, boolean active) throws DaoException;

    long getAccountSize(int userID) throws DaoException;

    long getAccountUsed(int userID) throws DaoException;

    boolean exists(int userID) throws DaoException;

    boolean getAccountStatus(int userID) throws DaoException;

    int requestUserAccountClearing(int userID) throws DaoException;

    int markUserAccountCleared(int userID) throws DaoException;

    int resetUserAccountClearing(int userID) throws DaoException;

    UserAccountInfo retrieveUserAccountInfo(String userName) throws DaoException;

    UserAccountInfo retrieveUserAccountInfo(int userID) throws DaoException;

    Map<String, Integer> retrieveAgentVersionPerUserCountSummary();

    long countTotalUserBytesProtected(List<Integer> filteredGroupIds);

    List<User> retrieveUsers(Integer[] userIds) throws DaoException;

    void updateDLPSettings(Integer[] userIds, DLPSettings dlpSettings);

    /** The user of an id; null when there is none. */
    default User retrieveById(Integer userId) throws DaoException {
        return (User) retrieveById((Serializable) userId);
    }
}
