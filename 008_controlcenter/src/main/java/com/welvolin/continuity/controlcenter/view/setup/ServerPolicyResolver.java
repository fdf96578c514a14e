/*
 * Turns the setup choices into a ServerPolicy. The policy carries the chosen server mode, a
 * derived key policy, the PRIMARY role, a new random UUID on every call and the generate-key flag
 * copied from the model.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.ServerPolicy;

import java.util.UUID;

public class ServerPolicyResolver {

    public ServerPolicy resolve(SetupModel setupModel) {
        KeyPolicy keyPolicy = resolveKeyPolicy(setupModel);
        ServerPolicy serverPolicy = new ServerPolicy(setupModel.getServerMode(), keyPolicy, ServerMode.PRIMARY);
        serverPolicy.setUuid(UUID.randomUUID().toString());
        serverPolicy.setGenerateKey(setupModel.isEncryptionKeyGenerated());
        return serverPolicy;
    }

    public KeyPolicy resolveKeyPolicy(SetupModel setupModel) {
        // A standalone or non-directory-managed setup gives MANUAL when the key is generated or
        // safeguard is set, and NONE otherwise; only a directory-managed setup that is not
        // standalone reaches AUTHOMATED.
        if (setupModel.getServerMode().equals(Mode.STANDALONE) || !setupModel.isActiveDirectoryManaged()) {
            if (!setupModel.isEncryptionKeyGenerated()) {
                if (setupModel.isSafeguard()) {
                    return KeyPolicy.MANUAL;
                }
                else {
                    return KeyPolicy.NONE;
                }
            }
            else {
                return KeyPolicy.MANUAL;
            }
        }

        return KeyPolicy.AUTHOMATED;
    }
}
