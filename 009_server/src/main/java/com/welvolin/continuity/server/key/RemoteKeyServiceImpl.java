package com.welvolin.continuity.server.key;

import com.welvolin.continuity.common.util.security.SecurityUtil;
import com.welvolin.continuity.core.domain.EncryptionVersion;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.KeyRing;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.resource.Dao;
import com.welvolin.continuity.core.domain.resource.GroupDao;
import com.welvolin.continuity.core.domain.resource.UserDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.exceptions.stdexceptions.InvalidMasterKeyException;
import com.welvolin.continuity.core.exceptions.stdexceptions.KeyServiceCheckinException;
import com.welvolin.continuity.core.exceptions.stdexceptions.KeyServiceCheckoutException;
import com.welvolin.continuity.core.exceptions.stdexceptions.KeyServiceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.server.base.dao.HibernateUtil;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.settings.SystemSettingsDao;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;
import javax.security.auth.login.AccountNotFoundException;
import javax.security.auth.login.LoginException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * The remote key service implementation, which provides support for key management functionality.
 *
 */
@Service
public class RemoteKeyServiceImpl implements RemoteKeyService {
    private static final long serialVersionUID = -5028999495345838005L;
    
	private static final Log LOG =
		LogFactory.getLog(RemoteKeyServiceImpl.class);

	private Dao<ServerPolicy> serverPolicyDao;
	private UserDao userDao;
	private GroupDao groupDao;
	private Dao<Role> roleDao;
	private SystemSettingsDao systemSettingsDao;
	private ServerContinuityConfiguration serverContinuityConfiguration;
	

	/**
	 * Initialize.
	 */
	public void init() {
		Assert.notNull(serverPolicyDao, "The server policy DAO must be specified.");
		Assert.notNull(userDao, "The user DAO must be specified.");
		Assert.notNull(groupDao, "The group DAO must be specified.");
		Assert.notNull(roleDao, "The role DAO must be specified.");
		Assert.notNull(serverContinuityConfiguration, "The server continuity configuration must be specified.");
		Assert.notNull(systemSettingsDao, "The settings DAO must be specified.");
	}

	/**
	 * Set the server policy DAO.
	 * 
	 * @param serverPolicyDao the server policy DAO.
	 */
	@Resource
	public void setServerPolicyDao(Dao<ServerPolicy> serverPolicyDao) {
		this.serverPolicyDao = serverPolicyDao;
	}

	/**
	 * Set the user DAO.
	 * 
	 * @param userDao the user DAO.
	 */
	@Resource
	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	/**
	 * Set the group DAO.
	 * 
	 * @param groupDao the group DAO.
	 */
	@Resource
	public void setGroupDao(GroupDao groupDao) {
		this.groupDao = groupDao;
	}

	/**
	 * Set the role DAO.
	 * 
	 * @param roleDao the role DAO.
	 */
	@Resource
	public void setRoleDao(Dao<Role> roleDao) {
		this.roleDao = roleDao;
	}

	/**
	 * Sets the server continuity configuration.
	 * 
	 * @param serverContinuityConfiguration the server continuity configuration
	 */
	@Autowired
	public void setServerContinuityConfiguration(ServerContinuityConfiguration serverContinuityConfiguration) {
		this.serverContinuityConfiguration = serverContinuityConfiguration;
	}

	/**
	 * Sets the system settings DAO.
	 * 
	 * @param systemSettingsDao the system settings DAO.
	 */
	@Autowired
	public void setSystemSettingsDao(SystemSettingsDao systemSettingsDao) {
		this.systemSettingsDao = systemSettingsDao;
	}

	/**
	 * Get the user's key ring.
	 * 
	 * @param userName the user name.
	 * @param password the user's password.
	 * @return the key ring.
	 */
	public KeyRing retrieveKeyRing(String userName, String password) {
        LOG.debug("Retrieving the key ring for user " + userName);
        try {
            User user = retrieveUser(userName);
            if (user == null || user.isDeleted()) {
                throw new AccountNotFoundException("The user " + userName + " does not exist.");
            }
            if (!user.getPassword().equals(password)) {
                throw new LoginException("The user " + userName + " password is incorrect.");
            }

            return getKeyRing(user);
        }
        catch (Exception e) {
            throw new ServiceException(e);
        }
	}

    /** Get the encryption key ring.
     * 
     * @param user The user.
     * @return The key ring.
     */
    private KeyRing getKeyRing(User user) {
        KeyRing keyRing = user.getKeyRing();

        LOG.debug("Determining key encryption version");
        if ( EncryptionVersion.ORIGINAL == user.getEncryptionKeyVersion() ) {
            LOG.debug("The user (" + user.getUserName() + ") account has original key encryption applied");


        } else if ( EncryptionVersion.UPGRADED == user.getEncryptionKeyVersion() ) {
            LOG.debug("The user (" + user.getUserName() + ") account has upgraded key encryption applied");


            byte[] key = keyRing.getStaticKey();
            if ( key != null && key.length != 0 ) {
                keyRing.setStaticKey(Arrays.copyOfRange(key, 1, key.length));
            }

        } else if ( EncryptionVersion.ENHANCED == user.getEncryptionKeyVersion() )  {
            LOG.debug("The user (" + user.getUserName() + ") account has enhanced key encryption applied");

        } else {
            LOG.debug("The user (" + user.getUserName() + ") account has an unknown key encryption applied, applying default behaviour");
        }

        return keyRing;
    }

	/**
	 * Get the version of the user's key ring.
	 * 
	 * @param userName the user name.
	 * @param password the user's password.
	 * @return the key ring version.
	 */
    public long retrieveKeyRingVersion(String userName, String password) {
        boolean debug = LOG.isDebugEnabled();
        if ( debug ) {
            LOG.debug("Retrieving the key ring version for user " + userName);
        }
        try {
            User user = retrieveUser(userName);
            if (user == null || user.isDeleted()) {
                throw new AccountNotFoundException("The user " + userName + " does not exist.");
            }
            if (!user.getPassword().equals(password)) {
                throw new LoginException("The user " + userName + " password is incorrect.");
            }
            return user.getEncryptionKeyVersion().getVersion();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

	/**
	 * Retrieve the encryption key in manual key or automated key policy mode.
     * 
     * @param username
     *          The name of the user account that is being restored.
     * @param securityOfficer
     *          The name of the security officer making the request.
     * @param masterKey
     *          The security officer's master key.
	 * @return The checked out the encryption key.
	 */
	public String checkOutEncryptionKey(final String username, final String securityOfficer, final String masterKey) {
        final ServerPolicy serverPolicy = getServerPolicy();
        // we don't support keys retrieval in "none" key management mode
        if ( serverPolicy.isNoneKeyPolicyMode() ) {
            throw new KeyServiceCheckoutException("The encryption key can only be retrieved in manual key or automated key policy modes.");
        }

        final User user = retrieveUser(username);
        if ( user == null ) {
            throw new KeyServiceCheckoutException(String.format("The user with username '%s' could not be found.", username));
        }
        
        final User securityOfficerUser = retrieveUser(securityOfficer);
        if ( securityOfficerUser == null || !securityOfficerUser.isSecurityOfficer() ) {
            throw new KeyServiceCheckoutException(String.format("The user with username '%s' could not be found or does not have the correct role.", securityOfficer));
        }

        if ( serverPolicy.isAutomatedKeyPolicyMode() ) {
            // automated key mode, just verify key
            try {
                verifyPrivateKey(securityOfficerUser, masterKey);
            }
            catch ( Exception e ) {
                throw new KeyServiceCheckoutException("The key specified is invalid.", e);
            }
            
            return user.getPassword();
        }
        else {
            // manual key management mode, check out the user key
            String userKey = checkOut(user, securityOfficerUser, masterKey);

            // decrypt static key with user key            
            KeyRing keyRing = getKeyRing(user);
            byte[] encryptedStaticKey = keyRing.getStaticKey();
            try {
                SecurityUtil.decrypt(encryptedStaticKey, userKey);
            }
            catch ( Exception e ) {
                throw new KeyServiceCheckoutException("The key specified is invalid.", e);
            }

            String keyEncoding = user.getEncryptionKeyEncoding();
            if (LOG.isDebugEnabled()) {
                LOG.debug(String.format("Checking out encryption key for user '%s' with encoding '%s'", username, keyEncoding));
            }

            return new String(encryptedStaticKey, Charset.forName(keyEncoding));            
        }
	}
	
	
	/**
	 * Retrieve the encryption key in automated key policy mode, using a local administrator account.
     * 
     * @param username
     *          The name of the user account that is being restored.
     * @param administrator
     *          The name of the administrator making the request.
	 * @return The checked out the encryption key.
	 */
	public String checkOutEncryptionKey(final String username, String administrator) {
        final User administratorUser = retrieveUser(administrator);
        if ( administratorUser == null || !administratorUser.hasAdministratorRole() ) {
            throw new KeyServiceCheckoutException(String.format("The user with username '%s' could not be found or does not have the correct role.", administrator));
        }
        
        final ServerPolicy serverPolicy = getServerPolicy();
        if ( Mode.STANDALONE.equals(serverPolicy.getMode()) ) {
            throw new KeyServiceCheckoutException("The encryption key can only be retrieved in integrated mode.");
        }
        if ( !serverPolicy.isAutomatedKeyPolicyMode() ) {
            throw new KeyServiceCheckoutException("The encryption key can only be retrieved in automated key policy mode.");
        }
        
        final User user = retrieveUser(username);
        if ( user == null ) {
            throw new KeyServiceCheckoutException(String.format("The user with username '%s' could not be found.", username));
        }
        
        return user.getPassword();
	}
	

	/**
	 * Lock the user's encryption key for safe keeping.
	 * 
	 * @param userName the user's user name.
	 * @param password the user's password.
	 * @param staticKey the static key.
	 * @param userKey the user key.
	 * @return The user's key ring.
	 */
	public KeyRing checkIn(String userName, String password,
			String staticKey,
			String userKey) {
		return checkIn(userName, password, staticKey, userKey, null);
	}
	/**
	 * Lock the user's encryption key for safe keeping.
	 * 
	 * @param userName the user's user name.
	 * @param password the user's password.
	 * @param staticKey the static key.
	 * @param userKey the user key.
	 * @param keyEncoding the encoding used to encode the encryption key. 
	 * @return The user's key ring.
	 */
	@SuppressWarnings("deprecation")
    public KeyRing checkIn(String userName, String password,
			                String staticKey,
			                String userKey,
			                String keyEncoding) { 
        LOG.debug("Locking the user (" + userName + ") encryption key for safe keeping");
        try {
            User user = retrieveUser(userName);
            if (user == null || user.isDeleted()) {
                throw new AccountNotFoundException("The user " + userName + " does not exist.");
            }
            if (!user.getPassword().equals(password)) {
                throw new LoginException("The user " + userName + " password is incorrect.");
            }
         
            
            
            
    		boolean debug = LOG.isDebugEnabled();
    		
    		if (debug)
    			LOG.debug("Checking in user key");
    
    		if (user == null)
    			throw new KeyServiceException("The user cannot be null");
    		if (userKey == null)
    			throw new KeyServiceException("The userKey cannot be null");
    
    		try {
    
    			ServerPolicy existingPolicy= null;
    			
    			List<ServerPolicy> policies = serverPolicyDao.retrieveAll();
    			if (policies != null && policies.size() > 0) {
    				existingPolicy = policies.get(0);
    			} else {	
    				String msg = "The server policy does not exists";
    				throw new KeyServiceException(msg);
    			}

    			
    			// if no public key, then throw an exception saying the security officers have not 
    			// been entrusted yet.
                if ( existingPolicy.getPublicKey() == null ) {
                    throw new KeyServiceException("The public key of the security officers is null.");
                }
                
    			// The user key is used to encrypt the static key
                if ( debug ) {
                    LOG.debug("Encrypting user static key");
                }
    	
                byte[] encryptedStaticKey = SecurityUtil.encryptString(staticKey, userKey);
    			
                // The public key is used to encrypt the user's own key.
                if ( debug ) {
                    LOG.debug("Encrypting user key");
                }
                PublicKey publicKey = SecurityUtil.decodeX509(existingPolicy.getPublicKey());
                byte[] encryptedUserKey = SecurityUtil.encrypt(userKey.getBytes(), publicKey);
    
                if ( debug ) {
                    LOG.debug("Retrieving the user");
                }
    			User retrievedUser = retrieveUser(user);
    			if ( retrievedUser == null ) {
    				throw new KeyServiceException("Unable to retrieve user with id " + user.getId());
    			}
    
                if ( EncryptionVersion.UPGRADED == user.getEncryptionKeyVersion() ) {
                    LOG.debug("The user encryption version is upgraded");

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    // static headers
                    baos.write(new byte[] { 0 });
                    baos.write(encryptedStaticKey);

                    encryptedStaticKey = baos.toByteArray();
                } else if ( EncryptionVersion.ENHANCED == user.getEncryptionKeyVersion() ) {
                    LOG.debug("The user encryption version is enhanced");
                } else if ( EncryptionVersion.ORIGINAL == user.getEncryptionKeyVersion() ) {
                    LOG.debug("The user encryption version is original");
                }

                if ( debug ) {
                    LOG.debug("Saving the encrypted key");
                }

                retrievedUser.setStaticKey(encryptedStaticKey);
				retrievedUser.setUserKey(encryptedUserKey);
				if ( keyEncoding != null ) {
	                retrievedUser.setEncryptionKeyEncoding(keyEncoding);
	                if (debug) {
	                    LOG.debug(String.format("Encryption key encoding set to '%s'", keyEncoding));
	                }
				}
	
				saveUser(retrievedUser);
            }
            // Propagate any key management exceptions.
    		catch (KeyServiceException e) {
    			throw e;
    		} catch (Exception e) {
    			throw new KeyServiceCheckinException("Unable to check in user's key", e);
    		}
            
            
            
    		// return the key ring of the user that has been checked in
    		
            user = retrieveUser(userName);
            if (user == null || user.isDeleted()) {
                throw new AccountNotFoundException("The user " + userName + " does not exist.");
            }
            if (!user.getPassword().equals(password)) {
                throw new LoginException("The user " + userName + " password is incorrect.");
            }
            

        	KeyRing keyRing = user.getKeyRing();
        	
            LOG.debug("Determining key encryption version");
            if ( EncryptionVersion.ORIGINAL == user.getEncryptionKeyVersion() ) {
                LOG.debug("The user (" + userName + ") account has original key encryption applied");
                return keyRing;
             
            } else if ( EncryptionVersion.UPGRADED == user.getEncryptionKeyVersion() ) {
                LOG.debug("The user (" + userName + ") account has upgraded key encryption applied");
            		
                // strip the leading header byte from the static key
                byte[] key = keyRing.getStaticKey();
                keyRing.setStaticKey(Arrays.copyOfRange(key, 1, key.length));
                return keyRing;
                

            } else if ( EncryptionVersion.ENHANCED == user.getEncryptionKeyVersion() )  {
                LOG.debug("The user (" + userName + ") account has enhanced key encryption applied");
            } else {
                LOG.debug("The user (" + userName + ") account has an unknown key encryption applied, applying default behaviour");
            }
            
            // return the plain static key and user key
            keyRing.setStaticKey(staticKey.getBytes());
            keyRing.setUserKey(userKey.getBytes());
            
            
            return keyRing;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

	/**
     * Check out the user's user key.
	 * 
	 * @param user
	 *          The user to restore.
	 * @param securityOfficer
	 *          The user requesting the encryption key.
	 * @param masterKey
	 *          The security officer's master key.
	 * @return The decrypted user key.
	 */
	public String checkOut(User user, User securityOfficer, String masterKey) {
		boolean debug = LOG.isDebugEnabled();
		if (debug)
			LOG.debug("Checking out user key");

		if (user == null)
			throw new KeyServiceException("The user cannot be null");

		if (securityOfficer == null)
			throw new KeyServiceException("The securityOfficer cannot be null");

		if (masterKey == null)
			throw new KeyServiceException("The masterKey cannot be null");

		try {

			User u = retrieveUser(user);
			if (u == null)
				throw new KeyServiceException("Could not retrieve user with id " + user.getId());
			
			User s = retrieveUser(securityOfficer);
			if (s == null)
				throw new KeyServiceException("Could not retrieve security officer with id " + securityOfficer.getId());

			// The security officer's private key is used to decrypt the user's user key.
			if (debug)
				LOG.debug("Decrypting the security officer's private key");

			PrivateKey privateKey = decryptPrivateKey(s, masterKey);

			if (debug)
				LOG.debug("Decrypting the user's user key");

			byte[] userKey = SecurityUtil.decrypt(user.getUserKey(), privateKey);

			return new String(userKey);

		}
		// Propagate any key management exceptions.
		catch (KeyServiceException e) {
			throw e;
		} catch (Exception e) {
			if (debug)
				LOG.debug("Unable to checkout users key", e);
			throw new KeyServiceCheckoutException("Unable to check users key out");
		}
	}

    /**
     * Initialise key management.
     * 
     * @param policy The server policy.
     * @param user The user.
     * @param masterKey The master key for the user.
     * @return The saved server policy.
     * @throws KeyServiceException if an exception occurs.
     * @deprecated
     */
    @Deprecated 
    public ServerPolicy initialiseKeyManagementNew(ServerPolicy policy, User user, String masterKey) {
        boolean debug = LOG.isDebugEnabled();
        if (debug)
            LOG.debug("Initializing key management");

        if (policy == null)
            throw new KeyServiceException("The policy cannot be null");

        try {
            // Don't overwrite an existing key management policy.
            if (debug)
                LOG.debug("Retrieving the existing policy");

            List<ServerPolicy> policies = serverPolicyDao.retrieveAll();
            if (policies != null && policies.size() > 0) {
                ServerPolicy existingPolicy = policies.get(0);

                String msg = "An existing policy with mode " + ((existingPolicy.getMode() == Mode.INTEGRATED) ? "`integrated`" : "`standalone`") +
                    " and key management policy " + (existingPolicy.getKeyPolicy() == KeyPolicy.AUTHOMATED ? "`automated`"
                        : "`manual`") + " already exists.";

                throw new KeyServiceException(msg);
            }

            /** Otherwise set the new policy. **/
            if (debug)
                LOG.debug("No existing policy found, setting new policy");

            if (policy.getMode() == Mode.STANDALONE && policy.getKeyPolicy() == KeyPolicy.AUTHOMATED)
                throw new KeyServiceException("A server in standalone mode cannot have automated key management");

            if (policy.getKeyPolicy() == KeyPolicy.MANUAL) {
                // Cannot initialize key management if user is null.
                if (user == null)
                    throw new KeyServiceException("The user cannot be null");

                // A public private key pair is generated.
                if (debug)
                    LOG.debug("The key management policy is manual");

                if (debug)
                    LOG.debug("Generating public private key pair");
                KeyPair keyPair = SecurityUtil.generateKeyPair();

                // The private key is entrusted to the user.
                if (debug)
                    LOG.debug("Entrusting the private key to user " + user.getId());
                entrustPrivateKey(user, keyPair.getPrivate(), masterKey);

                // The public key is used to encrypt the user's own key.
                if (debug)
                    LOG.debug("Encoding the public key in X509 format");
                policy.setPublicKey(SecurityUtil.encodeX509(keyPair.getPublic()));
            }

            String setting = systemSettingsDao.retrieve("system.dedupeEnabled");
            policy.setDedupeEnabled(Boolean.parseBoolean(setting));

            if (debug)
                LOG.debug("Saving the policy");

            LOG.info(String.format("UUID '%s' generated for new server", policy.getUuid()));
            policy.initializeOperatingSystem();
            serverPolicyDao.save(policy);

            return policy;
        }
        // Propagate any key management exceptions.
        catch (KeyServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new KeyServiceException("Unable to initialize key management", e);
        }
    }

	/**
	 * Setup the server.
	 * 
	 * @param serverPolicy The server policy.
	 * @param user The user.
	 * @param masterKey The master key.
	 * @return The saved server policy.
	 */
	public ServerPolicy setupServer(ServerPolicy serverPolicy, User user, String masterKey) {
	    Assert.notNull(serverPolicy, "The server policy must be specified.");
	    Assert.notNull(user, "The user must be specified.");
	    
	    // setup the key management policy
	    serverPolicy = initialiseKeyManagementNew(serverPolicy, user, KeyPolicy.MANUAL.equals(serverPolicy.getKeyPolicy()) ? masterKey : null);
        
        // manual key management setup entrusts the user as the security officer,
	    // other modes make the given user the security officer with a hashed access key
        if ( !serverPolicy.getKeyPolicy().equals(KeyPolicy.MANUAL) ) {
            grantSecurityOfficerRoleForRestore(user, masterKey);
        }
        
	    return serverPolicy;
	}
	


    /**
     * Initialise key management.
     * 
     * @param policy The server policy.
     * @param user The user.
     * @param masterKey The master key for the user.
     * @throws KeyServiceException if an exception occurs.
     * @deprecated
     */
    @Deprecated
    public void initialiseKeyManagement(ServerPolicy policy, User user, String masterKey) {
        initialiseKeyManagementNew(policy, user, masterKey);
    }


    /**
     * Change an administrator’s master key.
     * 
     * @param user
     *          The administrator.
     * @param oldMasterKey
     *          The old master key.
     * @param newMasterKey
     *          The new master key.
     */
    public void changeMasterKey(User user, String oldMasterKey, String newMasterKey) {
        Assert.notNull(user);
        Assert.notNull(oldMasterKey);
        Assert.notNull(newMasterKey);

        boolean debug = LOG.isDebugEnabled();
        if (debug) {
            LOG.debug("Change master key for user " + user.getDisplayName());
        }

        User adminUser = null;
        try {
            adminUser = retrieveUser(user);
            if ( adminUser == null ) {
                throw new KeyServiceException("The user with id " + user.getId() + " does not exist");
            }
            
            if ( !adminUser.hasAdministratorRole() ) {
                throw new KeyServiceException("User is not an administrator");
            }
            if ( !adminUser.isSecurityOfficer() ) {
                throw new KeyServiceException("User is not a security officer");
            }

            if (debug) {
                LOG.debug("Retrieve admin user private key");
            }
            
            byte[] encryptedPrivateKey = adminUser.getPrivateKey();
            if ( encryptedPrivateKey == null ) {
                throw new KeyServiceException("User (" + adminUser.getId() + ") " + adminUser.getDisplayName() + " does not have a private key");
            }
            if ( encryptedPrivateKey.length == 0 ) {
                throw new KeyServiceException("User (" + adminUser.getId() + ") " + adminUser.getDisplayName() + " does not have a private key");
            }

            // Decrypt the private key with the old master key.
            final ServerPolicy serverPolicy = getServerPolicy();
            if ( KeyPolicy.AUTHOMATED == serverPolicy.getKeyPolicy() ) {
                if (debug) {
                    LOG.debug("Decrypting private key with old master key");
                }
                verifyPrivateKey(adminUser, oldMasterKey);
                if (debug) {
                    LOG.debug("Original private key retrieved");
                }

                // Encrypt the private key with the new master key.
                if (debug) {
                    LOG.debug("Encrypting private key with new master key");
                }
                hashPrivateKey(adminUser, newMasterKey);
            }
            else {
                if (debug) {
                    LOG.debug("Decrypting private key with old master key");
                }
                final PrivateKey privateKey = decryptPrivateKey(adminUser, oldMasterKey);
                if (debug) {
                    LOG.debug("Original private key retrieved");
                }

                // Encrypt the private key with the new master key.
                if (debug) {
                    LOG.debug("Encrypting private key with new master key");
                }
                encryptPrivateKey(adminUser, newMasterKey, privateKey);    
            }

            if (debug) {
                LOG.debug("Saving the user");
            }

            saveUser(adminUser);
        }
        // Propagate any key management exceptions.
        catch (KeyServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new KeyServiceException("Unable to change master key for user " + (adminUser != null ? adminUser.getDisplayName() : "null") + ", " +
                e.getLocalizedMessage(), e);
        }
    }


	public void entrustPrivateKey(User granting, String grantingMasterKey, User recipient,
			String recipientMasterKey, boolean transfer) throws KeyServiceException {
			
	
	
		boolean debug = LOG.isDebugEnabled();
		if (granting == null)
			throw new IllegalArgumentException("The granting user may not be null");
		if (recipient == null)
			throw new IllegalArgumentException("The recipient user may not be null");
		if (grantingMasterKey == null)
			throw new IllegalArgumentException("The granting user's master key may not be null");
		if (recipientMasterKey == null)
			throw new IllegalArgumentException("The recipient user's master key may not be null");
		try {
			// Granting user must be an administrator (cannot associate a security officer
			// with anything other than an administrator).
			User grantingUser = retrieveUser(granting);
			if (grantingUser == null)
				throw new KeyServiceException("Unable to find granting security officer with id "
						+ granting.getId());
			if (!grantingUser.hasAdministratorRole())
				throw new KeyServiceException("The granting user is not an administrator");
			
            if (!grantingUser.isSecurityOfficer()) {
                throw new KeyServiceException("The granting user is not a security officer");
            }


			// Recipient user must be an administrator (cannot associate a security officer
			// with anything other than an administrator).
			User recipientUser = retrieveUser(recipient);
			if (recipientUser == null)
				throw new KeyServiceException("Unable to find recipient administrator with id "
						+ recipient.getId());
			if (!recipientUser.hasAdministratorRole())
				throw new KeyServiceException("Only administrators can be made a security officer");
			
			// Decrypt the private key with the granting user's master key, and re-encrypt it
			// with the recipient user's master key.
			ServerPolicy serverPolicy = getServerPolicy();
			if ( KeyPolicy.AUTHOMATED == serverPolicy.getKeyPolicy() ) {
				if ( debug ) {
					LOG.debug("Decrypting private key with old master key");
				}
				verifyPrivateKey(grantingUser, grantingMasterKey);
				if ( debug ) {
					LOG.debug("Original private key retrieved");
				}
				
				// Encrypt the private key with the new master key.
				if ( debug ) {
					LOG.debug("Encrypting private key with new master key");
				}
				entrustPrivateKey(recipientUser, recipientMasterKey);
			}
			else {
				if (debug)
					LOG.debug("Decrypting the granting user's private key");
				PrivateKey privateKey = decryptPrivateKey(grantingUser, grantingMasterKey);

				if (debug)
					LOG.debug("Entrusting the private key to the recipient");
				entrustPrivateKey(recipientUser, privateKey, recipientMasterKey);
			}

			// Should the granting user lose the security officer role?
			if (transfer) {
				if (debug) {
					LOG.debug("Revoking the security officer role from user " + grantingUser.getId()
							+ " : " + grantingUser.getDisplayName());
				}
				revokeRole(grantingUser, "SecurityOfficer");
			}
		} catch (InvalidKeyException e) {
			throw new InvalidMasterKeyException("Invalid Master Key");
		}
		// Propagate any key management exceptions.
		catch (KeyServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new KeyServiceException("Unable to entrust private key", e);
		}
	}

	/**
	 * Entrust to a user a private key.
	 * 
	 * @param user the recipient of the private key.
	 * @param privateKey the private key.
	 * @param masterKey the master key.
	 * @throws KeyServiceException if an exception occurs.
	 */
	public void entrustPrivateKey(User user, PrivateKey privateKey, String masterKey)
			throws KeyServiceException {
		boolean debug = LOG.isDebugEnabled();
		try {
			if (debug) {
				LOG.debug("Encoding the private key in PKS8 format");
			}
			byte[] encodedPrivateKey = SecurityUtil.encodePKS8(privateKey);

			// The private key is encrypted with the user's master key.
			if (debug) {
				LOG.debug("Encrypting the private key with user's master key");
			}
			byte[] encryptedPrivateKey = SecurityUtil.encrypt(encodedPrivateKey, masterKey);

			grantSecurityOfficerRole(user, encryptedPrivateKey);

		}
		// Propagate any key management exceptions.
		catch (KeyServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new KeyServiceException("Unable to entrust private key, "
					+ e.getLocalizedMessage(), e);
		}
	}
	
	
	private void entrustPrivateKey(User recipientUser, String recipientMasterKey) {
		boolean debug = LOG.isDebugEnabled();
		try {
			if (debug)
				LOG.debug("Encoding the private key");
			
			// In automated mode the stored private key is the hash of the master key.
			byte[] encryptedPrivateKey = hash(recipientMasterKey);
			
			grantSecurityOfficerRole(recipientUser, encryptedPrivateKey);
		}
		// Propagate any key management exceptions.
		catch (KeyServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new KeyServiceException("Unable to entrust private key, "
					+ e.getLocalizedMessage(), e);
		}
	}

	private PrivateKey decryptPrivateKey(User user, String masterKey)
			throws GeneralSecurityException {
		try {
			byte[] encryptedPrivateKey = user.getPrivateKey();
			if (encryptedPrivateKey == null)
				throw new GeneralSecurityException("User (" + user.getId() + ") "
						+ user.getDisplayName() + " does not have a private key");

			if (encryptedPrivateKey.length == 0)
				throw new GeneralSecurityException("User (" + user.getId() + ") "
						+ user.getDisplayName() + " does not have a private key");

			byte[] encodedPrivateKey = SecurityUtil.decrypt(encryptedPrivateKey, masterKey);
			return SecurityUtil.decodePKS8(encodedPrivateKey);
		}
		// Propagate any GeneralSecurity exceptions.
		catch (GeneralSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new GeneralSecurityException("Unable to decrypt user's private key", e);
		}
	}

	private void encryptPrivateKey(User user, String masterKey, PrivateKey privateKey)
			throws GeneralSecurityException {
		try {
			final byte[] encodedPrivateKey = SecurityUtil.encodePKS8(privateKey);
			final byte[] encryptedPrivateKey = SecurityUtil.encrypt(encodedPrivateKey, masterKey);
			user.setPrivateKey(encryptedPrivateKey);
		}
		// Propagate any GeneralSecurity exceptions.
		catch (GeneralSecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new GeneralSecurityException("Unable to encrypt user's private key", e);
		}
	}

	/**
	 * Verify that the hash of the specified master key matches the stored private key.
	 * 
	 * @param user the user.
	 * @param oldMasterKey the master key.
	 * @throws GeneralSecurityException if an GeneralSecurity exception occurs.
	 */
	private void verifyPrivateKey(User user, String oldMasterKey)
			throws GeneralSecurityException {
		byte[] oldMasterKeyBytes = hash(oldMasterKey);
		if (!Arrays.equals(oldMasterKeyBytes, user.getPrivateKey())) {
			throw new GeneralSecurityException("Unable to decrypt user's private key");
		}
	}

	
	/**
	 * Hash the given key and store it as the user's private key.
	 * 
	 * @param user the user.
	 * @param key value to hash and set.
	 */
	private void hashPrivateKey(User user, String key) {
		byte[] newMasterKeyBytes = hash(key);
		user.setPrivateKey(newMasterKeyBytes);
	}

	/**
	 * Generate a SHA hash of the given value.
	 * 
	 * @param key value to hash
	 * @return hashed byte array
	 */
	private byte[] hash(String key) {
		return DigestUtils.sha(key);
	}

    /**
     * Returns true if a security officer has been defined, otherwise false.
     * 
     * @return <code>true</code> if a security officer has been defined.
     */
    public boolean hasSecurityOfficer() {
        final List<User> recipients = new ArrayList<User>();
        final Group group = retrieveGroup(1);
        for (final User candidateUser : group.getUsers()) {
            if ( candidateUser.isSecurityOfficer() ) {
                recipients.add(candidateUser);
            }
        }
        return recipients.size() > 0;
    }
    

    /**
     * Grants security officer role to a user.
     * <p>
     * This method is used for restoring a system or system availability; as multiple entrustments are not required.
     * 
     * @param user - user to be granted security officer role.
     * @param accessKey - access key of user to be granted security officer role.
     */
    public void grantSecurityOfficerRoleForRestore(User user, String accessKey) {
        if (hasSecurityOfficer()) {
            throw new ServiceException("There can be only one security officer.");
        }

        byte[] hashedAccessKey = hash(accessKey);

        grantSecurityOfficerRole(user, hashedAccessKey);
    }

    /** Grants security officer role to a user.
     * 
     * @param user
     *            The user.
     * @param encryptedPrivateKey
     *            The private key to store for the user.
     */
    private void grantSecurityOfficerRole(User user, byte[] encryptedPrivateKey) {
      
        
        final User adminUser = retrieveUser(user);
        if (!adminUser.hasAdministratorRole()) {
            throw new KeyServiceException("Only administrators can be made a security officer");
        }

        try {
            // Retrieve the security officer role.
            String sql = "from Role r where distinguishedName = ?";
            List<Role> roles = roleDao.retrieveByStatement(sql, new Object[] { "SecurityOfficer" });
            if (roles == null || roles.size() == 0) {
                throw new ServiceException("Unable to find role `SecurityOfficer`");
            }

            // Associate the security officer role with the recipient.
            user.addRole(roles.get(0));

            user.setPrivateKey(encryptedPrivateKey);
            
            userDao.save(user);

        }
        catch (DaoException ex) {
            throw new ServiceException(ex);
        }
    }

    /**
     * Retrieve the user with the specified user name.
     * 
     * @param userName the name of the user to retrieve.
     * @return the user.
     */
    private User retrieveUser(String userName) {
        if (userName == null) {
            throw new ServiceException("The username must be specified.");
        }

        try {
            User user = userDao.retrieveByUserName(userName);
            return HibernateUtil.convertSets(user);
        }
        catch (Exception ex) {
            throw new ServiceException(ex);
        }
    }

    private User retrieveUser(User user) {
		try {
			User retrievedUser = (User) userDao.retrieveById(user.getId());
			return HibernateUtil.convertSets(retrievedUser);
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
	}

	/**
	 * Revoke the specified role from a user
	 * 
	 * @param user - User to loose the role
	 * @param roleName - The name of the role to remove from the user
	 */
	private void revokeRole(User user, String roleName) {
		try {
			// Retrieve the specified role.
			String sql = "from Role r where distinguishedName = ?";
			List<Role> roles = roleDao.retrieveByStatement(sql, new Object[] { roleName });
			if (roles == null || roles.size() == 0)
				throw new ServiceException("Unable to find role " + roleName);

			// Disassociate the role from the user.
			user.removeRole(roles.get(0));

			if (roleName.equals("SecurityOfficer")) {
				// Clear the user's private key.
				user.setPrivateKey(null);
			}

			userDao.save(user);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	private User saveUser(User adminUser) {
		try {
			User savedUser = (User) userDao.save(adminUser);
			return HibernateUtil.convertSets(savedUser);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	private Group retrieveGroup(int groupId) {
		try {
			Group group = (Group) groupDao.retrieveById(groupId);
			return HibernateUtil.convertSets(group);
		} catch (Exception e) {
			LOG.error("Unable to retrieve the group with id " + groupId, e);
			throw new ServiceException(e.getLocalizedMessage());
		}
	}

	@SuppressWarnings("unchecked")
	private ServerPolicy getServerPolicy() throws RuntimeException {
		boolean debug = LOG.isDebugEnabled();
		if (debug) {
			LOG.debug("Retrieving the server policy");
		}
		if (debug && serverPolicyDao == null) {
			LOG.debug("Unable to retrieve the policy because the policyDao is null");
		}
		if (serverPolicyDao == null) {
			throw new ServiceException("Unable to retrieve the server policy because the data access object is null");
		}
		try {
			List<ServerPolicy> policies = serverPolicyDao.retrieveAll();
			if (policies != null && policies.size() > 0) {
				return policies.get(0);
			}
		} catch (Exception e) {
			throw new ServiceException("Unable to retrieve server policy", e);
		}
		return null;
	}
	
	
}
