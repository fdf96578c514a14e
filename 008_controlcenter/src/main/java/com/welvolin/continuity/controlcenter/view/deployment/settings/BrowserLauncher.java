package com.welvolin.continuity.controlcenter.view.deployment.settings;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens an address in the desktop's web browser.
 */
public class BrowserLauncher {

    public void openURL(String url) throws Exception {
        Desktop.getDesktop().browse(new URI(url));
    }
}
