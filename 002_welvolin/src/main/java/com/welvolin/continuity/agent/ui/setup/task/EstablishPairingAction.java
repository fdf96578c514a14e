/*
 * Finalises pairing as one step inside a setup task. It logs the user's chosen pairing option and,
 * when the model reports it is paired, asks Pairing to establish the stored pair. The optional
 * listener receives an activation message before this and 60 percent progress after.
 */
package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.pairing.Pairing;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.setup.SetupModel;

import org.apache.log4j.Logger;

public class EstablishPairingAction {

    private final static Logger LOG = Logger.getLogger(EstablishPairingAction.class);

    private Pairing pairing;
    private final TaskListener taskListener;

    public EstablishPairingAction(Pairing pairing, TaskListener taskListener) {
        this.pairing = pairing;
        this.taskListener = taskListener;
    }

    public void execute(SetupModel setupModel) {
        if (taskListener != null) {
            taskListener.onMessage(ViewUtil.getMessage("setup.activatingaccount"));
        }

        // The pairing option is dereferenced unconditionally, so it must be set before execute
        // runs, as ConfigurePairingTask does with NEW_PAIR.
        LOG.info(String.format("The user '%s' has opted to '%s'",
                    setupModel.getUsername(),
                    setupModel.getPairingOption().getDescription()));

        if (setupModel.isPaired()) {
            pairing.establishPair(setupModel.getPair());
        }

        if (taskListener != null) {
            taskListener.setPercentageCompleted(60);
        }
    }
}
