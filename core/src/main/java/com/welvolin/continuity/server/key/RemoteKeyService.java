package com.welvolin.continuity.server.key;

import com.welvolin.continuity.core.domain.KeyRing;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.exceptions.stdexceptions.KeyServiceException;
import java.security.PrivateKey;

/**
 * Remote interface of RemoteKeyServiceImpl, as the clients call it over HttpInvoker.
 */
public interface RemoteKeyService {

    KeyRing retrieveKeyRing(String userName, String password);

    String checkOutEncryptionKey(String username, String securityOfficer, String masterKey);

    String checkOutEncryptionKey(String username, String administrator);

    KeyRing checkIn(String userName, String password, String staticKey, String userKey);

    KeyRing checkIn(String userName, String password, String staticKey, String userKey, String keyEncoding);

    String checkOut(User user, User securityOfficer, String masterKey);

    ServerPolicy setupServer(ServerPolicy serverPolicy, User user, String masterKey);

    void changeMasterKey(User user, String oldMasterKey, String newMasterKey);

    void entrustPrivateKey(User granting, String grantingMasterKey, User recipient, String recipientMasterKey, boolean transfer) throws KeyServiceException;

    void entrustPrivateKey(User user, PrivateKey privateKey, String masterKey) throws KeyServiceException;

    boolean hasSecurityOfficer();

    void grantSecurityOfficerRoleForRestore(User user, String accessKey);
}
