package com.welvolin.continuity.controlcenter.view.setup;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.command.support.DefaultCommandManager;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.user.RemoteUserService;

/** C17 setup wizard: Next asks the page, so Standalone goes past the directory page (needs a display). */
public class SetupWizardTest {

    @Test
    public void standaloneModeLeadsToTheEncryptionKeyPage() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ControlCenterApplication application = ControlCenterTestSupport.application(null);
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("getSystemSetting", "false");
        answers.put("getCommandManager", new DefaultCommandManager());
        answers.put("retrieveUser", new User(1, "Administrator"));
        answers.put("retrieveGroup", new Group(1, "APPLICATION"));
        Server server = new Server();
        server.setUsername("Administrator");
        application.setCurrentServer(server);
        ControlCenterTestSupport.register("serverConfigurationService",
                ControlCenterTestSupport.service(RemoteServerConfigurationService.class, answers, new ArrayList<String>()));
        ControlCenterTestSupport.register("userService",
                ControlCenterTestSupport.service(RemoteUserService.class, answers, new ArrayList<String>()));
        application.setActiveWindow(ControlCenterTestSupport.service(ApplicationWindow.class, answers, new ArrayList<String>()));
        final SetupWizard wizard = new SetupWizard();
        SwingUtilities.invokeLater(wizard::execute);
        for (int i = 0; i < 50 && !Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing); i++) {
            Thread.sleep(100);
        }
        final JDialog dialog = wizard.getContainer().getDialog();
        choose(wizard, JRadioButton.class, 0); // the licence agreement accepted
        SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.button(dialog, "Next >").doClick());
        choose(wizard, JToggleButton.class, 1); // the mode page's choices: integrated, standalone
        SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.button(dialog, "Next >").doClick());

        assertEquals(EncryptionKeyCreationWizardPage.ID, wizard.getContainer().getCurrentPage().getId());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /** Clicks the current page's button of that kind at that place. */
    private static void choose(SetupWizard wizard, Class<?> kind, int index) throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.components(wizard.getContainer().getCurrentPage().getControl(), AbstractButton.class)
                .stream().filter(button -> button.getClass() == kind).skip(index).findFirst().get().doClick());
    }
}
