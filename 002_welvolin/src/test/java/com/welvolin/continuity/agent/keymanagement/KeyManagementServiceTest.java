package com.welvolin.continuity.agent.keymanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.agent.ui.setup.SetupModel;
import com.welvolin.continuity.common.util.security.SecurityUtil;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.KeyRing;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.key.RemoteKeyService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * With the server's manual key policy, the first agent of a user checks in a generated static
 * key under the user's key and encrypts with it; a later setup must give that user key again.
 */
public class KeyManagementServiceTest {

    private final KeyRing keyRing = new KeyRing();

    @Test
    public void theFirstSetupChecksInAStaticKeyAndALaterOneNeedsTheSameUserKey() throws Exception {
        final ServerPolicy policy = new ServerPolicy();
        policy.setKeyPolicy(KeyPolicy.MANUAL);
        KeyManagementService service = new KeyManagementService();
        service.setSecurityUtil(new SecurityUtil());
        service.setServerConfigurationService(server(RemoteServerConfigurationService.class, policy));
        service.setKeyService(server(RemoteKeyService.class, null));

        SetupModel setup = new SetupModel();
        setup.setUsername("ann");
        setup.setPassword("secret");
        KeyModel keys = service.configure(setup);
        assertTrue("no key checked in yet: the user gives a long one", keys.isUserKeyInputRequired() && keys.isLongUserKeyRequired());
        keys.setUserKey("ann's user key");
        setup.setKeyModel(keys);
        String encryptionKey = service.save(setup).getEncryptionKey();
        assertEquals(new String(keyRing.getStaticKey(), keyRing.getEncoding()), encryptionKey);

        keys.setUserKey("another key");
        try {
            service.save(setup);
            fail("a wrong user key is refused");
        } catch (InvalidKeyException expected) {
        }
        keys.setUserKey("ann's user key");
        assertEquals(encryptionKey, service.save(setup).getEncryptionKey());
    }

    /** The server's answers: its policy, and a key ring that keeps what is checked in (static key under the user key). */
    @SuppressWarnings("unchecked")
    private <T> T server(Class<T> type, final ServerPolicy policy) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("getServerPolicy")) {
                    return policy;
                }
                if (method.getName().equals("checkIn")) {
                    keyRing.setStaticKey(SecurityUtil.encrypt(((String) args[2]).getBytes((String) args[4]), (String) args[3]));
                    keyRing.setUserKey(((String) args[3]).getBytes((String) args[4]));
                    keyRing.setEncoding((String) args[4]);
                    return keyRing;
                }
                if (method.getName().equals("retrieveKeyRing")) {
                    return keyRing;
                }
                throw new UnsupportedOperationException(method.getName());
            }
        });
    }
}
