package com.welvolin.continuity.controlcenter.view.policy;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.application.support.DefaultApplicationServices;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.ScreenTestSupport;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.view.OptionsFactory;

/** Policies, export of the policy being edited: its link in the editor's options saves the policy's XML where chosen (needs a display). */
public class PolicyEditOptionsPanelTest {

    @Test
    public void exportLinkSavesTheEditedPolicy() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final JFrame frame = new JFrame();
        ControlCenterTestSupport.application(null).setActiveWindow((ApplicationWindow) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ApplicationWindow.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getControl".equals(method.getName()) ? frame : null;
                    }
                }));
        ((DefaultApplicationServices) Application.services()).setMessageSource(ScreenTestSupport.messages());
        ControlCenterTestSupport.register("settingsService",
                ControlCenterTestSupport.service(SettingsService.class, new HashMap<String, Object>(), new ArrayList<String>()));
        final PolicyEditOptionsPanel options = new PolicyEditOptionsPanel();
        // as a policy editor does when it opens or gains focus
        options.setEditor(new PolicyEditor() {
            public String getPolicyXML() {
                return "<policy name=\"Laptops\"/>";
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JPanel pane = OptionsFactory.createOptions(options.getOptions());
                ControlCenterTestSupport.button(pane, "Export policy...").doClick();
            }
        });
        final JFileChooser chooser = ScreenTestSupport.showing(JFileChooser.class);
        final File chosen = new File(Files.createTempDirectory("export").toFile(), "Laptops.xml");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.setSelectedFile(chosen);
                chooser.approveSelection();
            }
        });
        for (int i = 0; i < 100 && chosen.length() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals("<policy name=\"Laptops\"/>", new String(Files.readAllBytes(chosen.toPath()), "UTF-8"));
    }
}
