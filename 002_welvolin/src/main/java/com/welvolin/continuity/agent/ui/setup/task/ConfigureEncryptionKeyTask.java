/*
 * Asks the key management service to build a key model from the setup model and stores it on the
 * model. The next setup step is then chosen by name: the key wizard page when the user must enter
 * a key, otherwise finalisation in silent mode or account verification in interactive mode.
 */
package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.keymanagement.KeyManagementService;
import com.welvolin.continuity.agent.keymanagement.KeyModel;
import com.welvolin.continuity.agent.ui.setup.SetupModel;

import org.springframework.beans.factory.annotation.Required;

/**
 * (Task) Configures the encryption key model through the key management service.
 */
public class ConfigureEncryptionKeyTask extends Task {

    private KeyManagementService keyManagementService;

    @Required
    public void setKeyManagementService(KeyManagementService keyManagementService) {
        this.keyManagementService = keyManagementService;
    }

    @Override
    TaskInstruction performTask(SetupModel setupModel) {

        KeyModel keyModel = keyManagementService.configure(setupModel);
        setupModel.setKeyModel(keyModel);

        // This is checked before the silent-mode flag, so a key that needs user input routes to
        // the wizard page even during silent setup.
        if (keyModel.isUserKeyInputRequired()) {
            return new TaskInstruction("encryptionKeyWizardPage", setupModel);
        }

        if (setupModel.isSilentSetupMode()) {
            return new TaskInstruction("finaliseSetupTask", setupModel);
        } else {
            return new TaskInstruction("verifyUserAccountWizardPage", setupModel);
        }
    }
}
