/*
 * Turns a page id string into a new wizard page instance and hands it the setup model and executor
 * service before returning it. Each call builds a fresh page, and any id outside the fixed set
 * raises SetupException.
 */
package com.welvolin.continuity.agent.ui.setup.wizardpage;

import com.welvolin.continuity.agent.ui.setup.SetupException;
import com.welvolin.continuity.agent.ui.setup.SetupModel;

import java.util.concurrent.ExecutorService;

public class SetupPageFactory
{
    public static AbstractSetupWizardPage create(String id, SetupModel setupModel, ExecutorService executorService)
    {
        // The assert runs only with assertions enabled; without them a null id fails with a
        // NullPointerException at the first equals call.
        assert id != null;

        AbstractSetupWizardPage wizardPage = null;

        // Ids are compared exactly and case-sensitively, so "SetupCompleteWizardPage" does not
        // match.
        if (id.equals("initialiseWizardPage"))
        {
            wizardPage = new InitialiseWizardPage(id);
        }
        else if (id.equals("serverDetailsWizardPage"))
        {
            wizardPage = new ServerDetailsWizardPage(id);
        }
        else if (id.equals("userDetailsWizardPage"))
        {
            wizardPage = new UserDetailsWizardPage(id);
        }
        else if (id.equals("encryptionKeyWizardPage"))
        {
            wizardPage = new EncryptionKeyWizardPage(id);
        }
        else if (id.equals("verifyUserAccountWizardPage"))
        {
            wizardPage = new VerifyUserAccountWizardPage(id);
        }
        else if (id.equals("setupCompleteWizardPage"))
        {
            wizardPage = new SetupCompleteWizardPage(id);
        }
        else if (id.equals("reconfigurePairingPage"))
        {
            wizardPage = new ReconfigurePairingPage(id);
        }
        else
        {
            throw new SetupException("No wizard page can be configured for id - " + id);
        }

        // Both the model and the executor are set on every page before it is returned.
        wizardPage.setSetupModel(setupModel);

        wizardPage.setExecutorService(executorService);

        return wizardPage;
    }
}
