// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.components.jide;

import javax.swing.UIManager;

import org.springframework.beans.factory.InitializingBean;

import com.jidesoft.plaf.LookAndFeelFactory;

/** Installs the system look and feel with the JIDE extensions. */
public class JideLookAndFeelConfigurer implements InitializingBean {
    public void afterPropertiesSet() throws Exception {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        LookAndFeelFactory.installJideExtension();
    }
}
