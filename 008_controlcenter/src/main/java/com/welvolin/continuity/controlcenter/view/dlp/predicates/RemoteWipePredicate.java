/*
 * Accepts a UserCompositeView whose secure wipe state is any of the six requested, acknowledged or
 * completed wipe or revoke states, the same states NoDLPPredicate counts as DLP use.
 */
package com.welvolin.continuity.controlcenter.view.dlp.predicates;

import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.SecureWipeState;
import com.welvolin.continuity.core.domain.SecureWipeStatus;

import org.apache.commons.collections.Predicate;

public class RemoteWipePredicate implements Predicate {
    public boolean evaluate(Object object) {
        if (object instanceof UserCompositeView) {
            UserCompositeView user = (UserCompositeView) object;
            SecureWipeStatus secureWipeStatus = user.getSecureWipeStatus();
            // A null status becomes a null state, which none of the equals calls match, so users
            // without a status evaluate to false.
            SecureWipeState secureWipeState = secureWipeStatus != null ? secureWipeStatus.getSecureWipeState() : null;
            return SecureWipeState.WIPE_REQUESTED.equals(secureWipeState)
                    || SecureWipeState.REVOKE_REQUESTED.equals(secureWipeState)
                    || SecureWipeState.WIPE_ACKNOWLEDGED.equals(secureWipeState)
                    || SecureWipeState.REVOKE_ACKNOWLEDGED.equals(secureWipeState)
                    || SecureWipeState.WIPE_COMPLETED.equals(secureWipeState)
                    || SecureWipeState.REVOKE_COMPLETED.equals(secureWipeState);
        }
        return false;
    }
}
