package com.welvolin.continuity.agent.securewipe;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.encrypt.RevokeService;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.core.domain.SecureWipeState;
import com.welvolin.continuity.core.domain.SecureWipeStatus;
import com.welvolin.continuity.core.domain.User;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Checks at an interval whether an administrator asked the server to wipe or revoke this user's
 * agent, and then revokes the agent's encryption key (which locks the encrypted files).
 */
public class SecureWipeRegistrar {

    private static final Logger log = Logger.getLogger(SecureWipeRegistrar.class);

    private long checkIntervalMillis = 60L * 60L * 1000L;

    private Timer timer;

    public void setCheckIntervalMillis(long checkIntervalMillis) {
        this.checkIntervalMillis = checkIntervalMillis;
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer("SecureWipeRegistrar", true);
        timer.schedule(new TimerTask() {
            public void run() {
                check();
            }
        }, checkIntervalMillis, checkIntervalMillis);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Failures (server not reachable) are logged; the next interval tries again.
     */
    void check() {
        try {
            User user = ServiceLocator.getSecurityService().getUser(Property.USERNAME.getValue());
            SecureWipeStatus status = user == null ? null : user.getSecureWipeStatus();
            SecureWipeState state = status == null ? null : status.getSecureWipeState();
            if (state == SecureWipeState.WIPE_REQUESTED || state == SecureWipeState.REVOKE_REQUESTED) {
                log.info("The server requested " + state + " for this agent");
                new RevokeService().revokeEncryptionKey();
            }
        } catch (Exception e) {
            log.warn("Unable to check the secure wipe status", e);
        }
    }
}
