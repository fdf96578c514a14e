package com.welvolin.continuity.agent.securewipe;

import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.test.AgentDatabase;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.core.domain.SecureWipeState;
import com.welvolin.continuity.core.domain.SecureWipeStatus;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.security.RemoteSecurityService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * On a host without EFS (the code's non-Windows path): the registrar's check asks the server
 * for this user's wipe state; a requested wipe revokes no key here.
 */
public class SecureWipeRegistrarTest {

    private final List<String> calls = new ArrayList<String>();

    @Before
    public void start() throws Exception {
        AgentDatabase.start("encryption", new Object[] {proxy(RemoteSecurityService.class)},
                "<cp:settings>", "<cp:settings><cp:setting name=\"" + SettingsCache.ENABLE_ENCRYPT_FILES + "\" value=\"true\"/>");
        Property.USERNAME.setValue("ann");
    }

    @After
    public void stop() {
        AgentDatabase.stop();
    }

    @Test
    public void aRequestedWipeIsLookedUpButRevokesNoKey() throws Exception {
        new SecureWipeRegistrar().check();
        assertEquals("[getUser ann]", calls.toString());
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> type) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 1 : "proxy";
                }
                calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                if (method.getName().equals("getUser")) {
                    SecureWipeStatus status = new SecureWipeStatus();
                    status.setSecureWipeState(SecureWipeState.WIPE_REQUESTED);
                    User user = new User();
                    user.setSecureWipeStatus(status);
                    return user;
                }
                return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
            }
        });
    }
}
