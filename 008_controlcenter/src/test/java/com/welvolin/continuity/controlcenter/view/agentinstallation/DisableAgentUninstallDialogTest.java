package com.welvolin.continuity.controlcenter.view.agentinstallation;

import static org.junit.Assert.assertArrayEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;

import org.junit.Test;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.core.util.MD5;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

/** Tools, Uninstall password: the dialog keeps the MD5 of the agents' uninstall password on the server. */
public class DisableAgentUninstallDialogTest {

    private final Map<String, Object> answers = new HashMap<String, Object>();

    private DisableAgentUninstallForm form;

    /** The dialog as the console opens it on a server whose uninstall password is "secret1". */
    private DisableAgentUninstallDialog dialog() {
        ControlCenterTestSupport.application(null);
        String stored = MD5.hash("secret1");
        answers.put("getSystemSetting", stored);
        DisableAgentUninstallModel model = new DisableAgentUninstallModel();
        model.setRequirePassword(true);
        model.setPassword(stored);
        model.setConfirmationPassword(stored);
        form = new DisableAgentUninstallForm(model);
        form.getControl();
        return new DisableAgentUninstallDialog(
                ControlCenterTestSupport.service(RemoteServerConfigurationService.class, answers, new ArrayList<String>()), form);
    }

    @Test
    public void uncheckingThePasswordClearsIt() {
        DisableAgentUninstallDialog dialog = dialog();
        ControlCenterTestSupport.components(form.getControl(), JCheckBox.class).get(0).doClick();
        dialog.onFinish();

        assertArrayEquals(new Object[] { "agentUninstallPassword", "" }, ControlCenterTestSupport.arguments.get("saveSystemSetting"));
    }

    @Test
    public void finishingWithTheShownPasswordKeepsIt() {
        dialog().onFinish();

        assertArrayEquals(new Object[] { "agentUninstallPassword", MD5.hash("secret1") }, ControlCenterTestSupport.arguments.get("saveSystemSetting"));
    }
}
