package com.welvolin.continuity.controlcenter.view.agentupdate;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.update.AgentUpdateDelegate;

/** Agent update: a path typed into the field (not browsed) is the one uploaded (needs a display). */
public class AgentUpdateFormTest {

    @Test
    public void uploadsTheTypedAgentInstaller() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ControlCenterTestSupport.application(null);
        final BlockingQueue<File> uploaded = new ArrayBlockingQueue<File>(1);
        ControlCenterTestSupport.register("agentUpdateDelegate", new AgentUpdateDelegate() {
            public void initiateUpdate(File msiFile) {
                uploaded.add(msiFile);
            }
        });
        ControlCenterTestSupport.register("settingsService",
                ControlCenterTestSupport.service(SettingsService.class, new HashMap<String, Object>(), new ArrayList<String>()));
        final File msi = File.createTempFile("agent-5.0.1", ".msi");
        msi.deleteOnExit();
        final AgentUpdateForm form = new AgentUpdateForm(new AgentUpdateModel(), null);

        SwingUtilities.invokeAndWait(() -> {
            AgentUpdatePanel panel = (AgentUpdatePanel) form.getControl();
            form.getFormModel().setValidating(true); // as the field's first focus does
            panel.getFileNameField().setText(msi.getPath());
            ControlCenterTestSupport.button(panel, "agentUpdate.uploadCommand.label").doClick();
        });

        assertEquals(msi, uploaded.poll(10, TimeUnit.SECONDS));
    }
}
