package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.pairing.Pairing;
import com.welvolin.continuity.agent.ui.setup.SetupModel;

import org.springframework.util.Assert;

/**
 * (Task) Generates a new 'Pair' (security feature) between Server & Agent and records it in the setup model.
 */
public class ConfigurePairingTask extends Task {

    private Pairing pairing;

    public void setPairing(Pairing pairing) {
        this.pairing = pairing;
    }

    public void init() {
        // Fails fast when no Pairing was injected, instead of failing at the first generatePair
        // call.
        Assert.notNull(pairing, "Pairing must be specified");
    }

    @Override
    TaskInstruction performTask(SetupModel setupModel) {

        // The pair is generated for the model's username, so the username must be set before this
        // task runs.
        Pairing.Pair pair = pairing.generatePair(setupModel.getUsername());
        setupModel.setPair(pair);
        setupModel.setPairingOption(SetupModel.PairingOption.NEW_PAIR);

        return new TaskInstruction("configureEncryptionKeyTask", setupModel);
    }
}
