/*
 * Accepts user views that use none of the DLP features checked in isUsingDLP by negating its
 * result, but input that is not a UserCompositeView, including null, still returns false rather
 * than true.
 */
package com.welvolin.continuity.controlcenter.view.dlp.predicates;

import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.SecureWipeState;

import org.apache.commons.collections.Predicate;

public class NoDLPPredicate implements Predicate {
    public boolean evaluate(Object object) {
        if (object instanceof UserCompositeView) {
            UserCompositeView user = (UserCompositeView) object;
            return !isUsingDLP(user);
        }
        return false;
    }

    /**
     * A user counts as using DLP if encryption, geolocation or auto-revoke is enabled, or if the
     * wipe status is non-null and in one of six requested, acknowledged or completed wipe or
     * revoke states. The null check guards the state calls through &&, so a missing status never
     * throws.
     */
    private boolean isUsingDLP(UserCompositeView user) {
        return user.isEncryptionEnabled() ||
                user.isGeolocationEnabled() ||
                user.isAutoRevokeEnabled() ||
                user.getSecureWipeStatus() != null && (
                SecureWipeState.WIPE_ACKNOWLEDGED.equals(user.getSecureWipeStatus().getSecureWipeState()) ||
                SecureWipeState.REVOKE_ACKNOWLEDGED.equals(user.getSecureWipeStatus().getSecureWipeState()) ||
                SecureWipeState.WIPE_REQUESTED.equals(user.getSecureWipeStatus().getSecureWipeState()) ||
                SecureWipeState.REVOKE_REQUESTED.equals(user.getSecureWipeStatus().getSecureWipeState()) ||
                SecureWipeState.WIPE_COMPLETED.equals(user.getSecureWipeStatus().getSecureWipeState()) ||
                SecureWipeState.REVOKE_COMPLETED.equals(user.getSecureWipeStatus().getSecureWipeState()));
    }
}
