/*
 * Runs the parent JIDE look-and-feel setup first and then adds its own tweaks: a UI-defaults
 * customizer registered with JIDE's LookAndFeelFactory, the macOS screen menu bar property, and
 * the gray Office 2003 colour scheme.
 */
package com.welvolin.continuity.controlcenter.jide;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.office2003.Office2003Painter;
import com.jidesoft.utils.SystemInfo;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;

import org.springframework.richclient.components.jide.JideLookAndFeelConfigurer;

public class ControlCenterLookAndFeelConfigurer extends JideLookAndFeelConfigurer {

    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        LookAndFeelFactory.addUIDefaultsCustomizer(new LookAndFeelFactory.UIDefaultsCustomizer() {
            public void customize(UIDefaults defaults) {
                // Gives the workspace the same background as a plain JPanel under the current look
                // and feel; wrapping it in ColorUIResource marks it as a UI default.
                defaults.put("Workspace.background", new ColorUIResource(new JPanel().getBackground()));

                // Option pane buttons are given equal sizes and aligned to the right.
                defaults.put("OptionPane.sameSizeButtons", true);
                defaults.put("OptionPane.buttonOrientation", SwingConstants.RIGHT);
            }
        });

        if (SystemInfo.isMacOSX()) {
            System.setProperty("apple.laf.useScreenMenuBar", "true");
        }

        ((Office2003Painter) Office2003Painter.getInstance()).setColorName("gray");
    }

}
