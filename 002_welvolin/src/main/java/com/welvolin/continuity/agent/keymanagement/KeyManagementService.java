/*
 * Builds the key settings for agent setup according to the key policy the server reports, fetching
 * that policy afresh on every call. configure runs first and decides whether the user must type a
 * key and whether it must be long, sometimes pre-filling the key. save then turns the chosen user
 * key into the encryption key. In manual mode save reads the user's key ring from the key service.
 * If the ring holds no user key yet, it checks in a newly generated static key; otherwise it
 * proves the typed key by decrypting the stored static key.
 */
package com.welvolin.continuity.agent.keymanagement;

import com.welvolin.continuity.agent.ui.setup.SetupModel;
import com.welvolin.continuity.common.util.security.SecurityUtil;
import com.welvolin.continuity.core.domain.KeyRing;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.key.RemoteKeyService;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Required;

public class KeyManagementService {

    private static final Logger log = Logger.getLogger(KeyManagementService.class);

    private RemoteServerConfigurationService serverConfigurationService;
    private RemoteKeyService keyService;

    private SecurityUtil securityUtil;

    @Required
    public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    @Required
    public void setKeyService(RemoteKeyService keyService) {
        this.keyService = keyService;
    }

    @Required
    public void setSecurityUtil(SecurityUtil securityUtil) {
        this.securityUtil = securityUtil;
    }

    /**
     * If no policy mode matches, the model keeps its defaults: no key input required, long key
     * required.
     */
    public KeyModel configure(SetupModel setupModel) {
        KeyModel keyModel = new KeyModel();

        ServerPolicy serverPolicy = getServerPolicy();

        if (serverPolicy.isAutomatedKeyPolicyMode()) {
            keyModel.setUserKeyInputRequired(false);
            // The setup password doubles as the user key, so the user is never asked for one.
            String userKey = setupModel.getPassword();
            keyModel.setUserKey(userKey);
            keyModel.setLongUserKeyRequired(true);
        } else if (serverPolicy.isManualKeyPolicyMode()) {
            User user = setupModel.getUser();
            // A missing user counts as having no stored key, which leads to the generate or
            // first-entry paths below.
            boolean hasUserKeyBeenGeneratedBefore = user != null && hasUserKeyBeenGeneratedBefore(user.getUserKey());
            
            // Generated only when the server asks for it and nothing is stored. A server that
            // generates keys for a user who already has one still makes them type it.
            if (serverPolicy.isGenerateKey() && !hasUserKeyBeenGeneratedBefore) {
                // No need for the user to input the key
                keyModel.setUserKeyInputRequired(false);
                String userKey = generateKey();
                keyModel.setUserKey(userKey);
            } else {
                keyModel.setUserKeyInputRequired(true);
            }

            // A short key is allowed only in one case: the server does not generate keys and a
            // user key already exists. Any other combination demands a long key.
            if (serverPolicy.isGenerateKey() || !hasUserKeyBeenGeneratedBefore) {
                keyModel.setLongUserKeyRequired(true);
            } else {
                keyModel.setLongUserKeyRequired(false);
            }
        } else if (serverPolicy.isNoneKeyPolicyMode()) {
            keyModel.setUserKeyInputRequired(true);
            keyModel.setLongUserKeyRequired(false);
        } 

        return keyModel;
    }

    /**
     * Expects the setup model to carry a key model, normally the one configure produced. In manual
     * mode an invalid user key makes this throw before any encryption key is set.
     */
    public KeyModel save(SetupModel setupModel) throws InvalidKeyException {
        KeyModel keyModel = setupModel.getKeyModel();
        String username = setupModel.getUsername();
        String password = setupModel.getPassword();

        ServerPolicy serverPolicy = getServerPolicy();

        if (serverPolicy.isAutomatedKeyPolicyMode()) {
            keyModel.setEncryptionKey(keyModel.getUserKey());
        } else if (serverPolicy.isManualKeyPolicyMode()) {
            KeyRing keyRing = getKeyRing(username, password);

            if (!hasUserKeyBeenGeneratedBefore(keyRing)) {
                String staticKey = generateKey();
                // The returned ring replaces the fetched one, so the decoding below reads the
                // freshly stored static key and encoding.
                keyRing = keyService.checkIn(username, password, staticKey, keyModel.getUserKey(), Charset.defaultCharset().displayName());
            } else {
                verifyUserKey(keyRing, keyModel.getUserKey());
            }

            // The encryption key is the ring's static key, not the user key, decoded with the
            // charset recorded in the ring.
            keyModel.setEncryptionKey(new String(keyRing.getStaticKey(), Charset.forName(keyRing.getEncoding())));
        } else if (serverPolicy.isNoneKeyPolicyMode()) {
            keyModel.setEncryptionKey(keyModel.getUserKey());
        }

        return keyModel;
    }
    
    private ServerPolicy getServerPolicy() {
        return serverConfigurationService.getServerPolicy();
    }

    private KeyRing getKeyRing(String username, String password) {
        return keyService.retrieveKeyRing(username, password);
    }

    private boolean hasUserKeyBeenGeneratedBefore(KeyRing keyRing) {
        return hasUserKeyBeenGeneratedBefore(keyRing.getUserKey());
    }

    /**
     * A null or zero-length key counts as never generated.
     */
    private boolean hasUserKeyBeenGeneratedBefore(byte[] userKey) {
        if (userKey == null || userKey.length == 0) {
            return false;
        } else {
            return true;
        }
    }

    private String generateKey() {
        try {
            // A GeneralSecurityException from the generator is rethrown as KeyManagementException,
            // so callers see no checked exception.
            return securityUtil.generatePassword(8, false);
        } catch (GeneralSecurityException ex) {
            throw new KeyManagementException("Unable to generate key", ex);
        }
    }

    /**
     * Any failure while decrypting the static key with the user key means rejection. The cause is
     * logged but not attached to the thrown InvalidKeyException.
     */
    private void verifyUserKey(KeyRing keyRing, String userKey) throws InvalidKeyException {
        try {
            // Attempt to decrypt with user's key to ensure its valid
            SecurityUtil.decrypt(keyRing.getStaticKey(), userKey);
        } catch (Exception e) {
            log.warn("Unable to verify user key", e);
            throw new InvalidKeyException("User key is invalid");
        }
    }
}
