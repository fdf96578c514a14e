package com.welvolin.continuity.controlcenter.view.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.binding.form.FormModel;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.command.support.DefaultCommandManager;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.ScreenTestSupport;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.richclient.FormFieldOrderCache;
import com.welvolin.continuity.controlcenter.view.ldap.LDAPServerModel;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.user.RemoteUserService;

/** Setup wizard: Next asks the page, so Standalone goes past the directory page (needs a display). */
public class SetupWizardTest {

    @Test
    public void standaloneModeLeadsToTheEncryptionKeyPage() throws Exception {
        SetupWizard wizard = standalone();

        assertEquals(EncryptionKeyCreationWizardPage.ID, wizard.getContainer().getCurrentPage().getId());
        SwingUtilities.invokeAndWait(wizard.getContainer().getDialog()::dispose);
    }

    /** Finish stays off on the key pages and the officer page until the officer page's form is complete. */
    @Test
    public void finishWaitsForTheSecurityOfficerPage() throws Exception {
        SetupWizard wizard = standalone();
        JDialog dialog = wizard.getContainer().getDialog();
        AbstractButton finish = ControlCenterTestSupport.button(dialog, "Finish");
        choose(wizard, JRadioButton.class, 1); // the users enter their keys
        SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.button(dialog, "Next >").doClick());
        choose(wizard, JRadioButton.class, 1); // do not keep the keys on the server
        assertFalse(finish.isEnabled());
        SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.button(dialog, "Next >").doClick());
        assertFalse(finish.isEnabled());

        SwingUtilities.invokeAndWait(() -> {
            Component page = wizard.getContainer().getCurrentPage().getControl();
            ControlCenterTestSupport.components(page, JPasswordField.class).forEach(field -> field.setText("master-key-1"));
            ControlCenterTestSupport.components(page, JCheckBox.class).get(0).doClick(); // the notice accepted
        });
        assertTrue(finish.isEnabled());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /** The directory cannot be reached and its warning is closed, not answered: the wizard stays on the directory page. */
    @Test
    public void closingTheDirectoryWarningStaysOnTheDirectoryPage() throws Exception {
        SetupWizard wizard = past(0); // the mode page's first choice: integrated
        JDialog dialog = wizard.getContainer().getDialog();
        ActiveDirectoryDetailsWizardPage page = (ActiveDirectoryDetailsWizardPage) wizard.getContainer().getCurrentPage();
        SwingUtilities.invokeAndWait(() -> {
            FormModel form = page.getBackingForm().getFormModel();
            for (String field : new String[] { LDAPServerModel.FLD_DOMAIN_NAME, LDAPServerModel.FLD_LDAP_USERNAME, LDAPServerModel.FLD_LDAP_PASSWORD }) {
                form.getValueModel(field).setValue("example");
            }
            form.getValueModel(LDAPServerModel.FLD_LDAP_HOSTNAME).setValue("localhost");
            form.getValueModel(LDAPServerModel.FLD_LDAP_PORT).setValue(1); // nothing answers there
            ControlCenterTestSupport.button(dialog, "Next >").doClick();
        });
        Window warning = SwingUtilities.getWindowAncestor(ScreenTestSupport.showing(JOptionPane.class));
        SwingUtilities.invokeAndWait(() -> warning.dispatchEvent(new WindowEvent(warning, WindowEvent.WINDOW_CLOSING)));
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> assertEquals(page, wizard.getContainer().getCurrentPage()));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    private static SetupWizard standalone() throws Exception {
        return past(1);
    }

    /** The wizard shown, past the licence and the mode page with the choice at that place. */
    private static SetupWizard past(int mode) throws Exception {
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
        ControlCenterTestSupport.register("formFieldOrderCache", new FormFieldOrderCache()); // the officer page's reporter asks it
        final SetupWizard wizard = new SetupWizard();
        SwingUtilities.invokeLater(wizard::execute);
        for (int i = 0; i < 50 && !Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing); i++) {
            Thread.sleep(100);
        }
        final JDialog dialog = wizard.getContainer().getDialog();
        choose(wizard, JRadioButton.class, 0); // the licence agreement accepted
        SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.button(dialog, "Next >").doClick());
        choose(wizard, JToggleButton.class, mode); // the mode page's choices: integrated, standalone
        SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.button(dialog, "Next >").doClick());
        return wizard;
    }

    /** Clicks the current page's button of that kind at that place. */
    private static void choose(SetupWizard wizard, Class<?> kind, int index) throws Exception {
        SwingUtilities.invokeAndWait(() -> ControlCenterTestSupport.components(wizard.getContainer().getCurrentPage().getControl(), AbstractButton.class)
                .stream().filter(button -> button.getClass() == kind).skip(index).findFirst().get().doClick());
    }
}
