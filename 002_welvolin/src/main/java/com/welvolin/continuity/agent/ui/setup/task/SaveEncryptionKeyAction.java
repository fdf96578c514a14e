/*
 * Saves the encryption key for a setup through the key management service, stores the returned
 * KeyModel on the setup model and reports progress to an optional listener; later steps read that
 * KeyModel back from the model.
 */
package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.keymanagement.InvalidKeyException;
import com.welvolin.continuity.agent.keymanagement.KeyManagementService;
import com.welvolin.continuity.agent.keymanagement.KeyModel;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.setup.SetupException;
import com.welvolin.continuity.agent.ui.setup.SetupModel;

public class SaveEncryptionKeyAction {
    private KeyManagementService keyManagementService;
    private final TaskListener taskListener;

    public SaveEncryptionKeyAction(KeyManagementService keyManagementService, TaskListener taskListener) {
        this.keyManagementService = keyManagementService;
        this.taskListener = taskListener;
    }

    public void execute(SetupModel setupModel) {
        if (taskListener != null) {
            taskListener.onMessage(ViewUtil.getMessage("setup.generatingkeys"));
        }

        final KeyModel keyModel;
        // A rejected key (InvalidKeyException) is rethrown as SetupException, and the model's
        // KeyModel is not replaced.
        try {
            keyModel = keyManagementService.save(setupModel);
        } catch (InvalidKeyException ex) {
            throw new SetupException("Unable to save key", ex);
        }
        setupModel.setKeyModel(keyModel);

        if (taskListener != null) {
            // Reports 80 percent; SaveUserAccountAction reports 100 after it.
            taskListener.setPercentageCompleted(80);
        }
    }
}
