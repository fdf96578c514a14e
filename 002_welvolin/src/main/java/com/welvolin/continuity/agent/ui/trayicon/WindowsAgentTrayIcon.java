/*
 * Adds nothing to the tray icon behaviour inherited from AbstractAgentTrayIcon.
 */
package com.welvolin.continuity.agent.ui.trayicon;

public class WindowsAgentTrayIcon extends AbstractAgentTrayIcon {

}
