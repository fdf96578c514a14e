/*
 * Builds the agent's AWT tray icon and its popup menu of backup, restore, open and exit items. The
 * constructor creates the items and wires exit to stop the agent. initialize creates the TrayIcon
 * once with that popup, and addIconToTray and removeIconFromTray move it into and out of the
 * platform tray, tracked by a flag. The set* methods swap each item's listener at runtime.
 * initialize must run before addIconToTray.
 */
package com.welvolin.continuity.agent.ui.trayicon;

import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.common.util.OperatingSystem;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class AbstractAgentTrayIcon implements AgentTrayIcon {

	protected final Image backupIcon = ImageLoader.loadImage("backup_tray_menu.png");
	protected final Image restoreIcon = ImageLoader.loadImage("restore_tray_menu.png");
	
	/**
	 * Message texts are looked up once, when the class loads, and shared by all instances.
	 */
	protected static final String INFO_DISABLED = ViewUtil.getMessage("agent.tray.accountdisabled.description");
	protected static final String INFO_DISABLED_ACTION = ViewUtil.getMessage("agent.tray.accountdisabled.action");
	protected static final String INFO_UNPAIRED = ViewUtil.getMessage("agent.tray.accountdisabled.unpaired");
	protected static final String INFO_UNPAIRED_ACTION = ViewUtil.getMessage("agent.tray.accountdisabled.unpairedaction");

	/**
	 * backUp and restore start without labels; setBackup and setRestore give them their text along
	 * with their listener.
	 */
	protected MenuItem backUp;
	protected MenuItem restore;
	protected MenuItem open;
	protected MenuItem exit;
	
	
	private SystemTray systemTray;
	private TrayIcon trayIcon;
	private PopupMenu popupMenu;
	private boolean iconAddedToTray = false;

	public AbstractAgentTrayIcon() {
		exit = new MenuItem(ViewUtil.getMessage("agent.tray.exit"));
		restore = new MenuItem();
		backUp = new MenuItem();
		open = new MenuItem(ViewUtil.getMessage("agent.tray.open"));
		// Exit starts enabled or disabled from the cached display settings; setExitEnabled can
		// change it later.
		exit.setEnabled(SettingsCache.getInstance().getSettings().getDisplay().getAllowExitSystray());
		exit.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				Agent.getInstance().stop();
			}
		});
	}

	public void initialize(Image icon, ActionListener actionListener, String tooltip) {
		// Any call after the first is ignored entirely, so a second icon, listener or tooltip
		// passed here has no effect.
		if (trayIcon == null) {
			// Creating the tray icon.
			trayIcon = new TrayIcon(icon, tooltip);
			// Image auto-sizing is not used on Linux.
			if (!OperatingSystem.isLinux()) {
				trayIcon.setImageAutoSize(true);
			}
			trayIcon.setPopupMenu(getPopup());
			trayIcon.addActionListener(actionListener);
		}
	}

	public void updateTrayIcon(boolean animate, Image icon, String tooltip) {
		// Does nothing until initialize has created the icon, so an early call is dropped rather
		// than failing.
		if (trayIcon != null) {
			trayIcon.setImage(icon);
			trayIcon.setToolTip(tooltip);
		}
	}

	private TrayIcon getTrayIcon() {
		return trayIcon;
	}

	/**
	 * Clearing first keeps each item at one listener, so repeated set calls replace the action
	 * instead of stacking it.
	 */
	private void removeAllActionListeners(MenuItem menuItem) {
		for (ActionListener actionListener : menuItem.getActionListeners()) {
			menuItem.removeActionListener(actionListener);
		}
	}

	
	public void setBackup(ActionListener actionListener) {
		removeAllActionListeners(backUp);
		backUp.addActionListener(actionListener);
		backUp.setLabel(ViewUtil.getMessage("agent.tray.backupnow"));
	}

	public void setRestore(ActionListener actionListener) {
		removeAllActionListeners(restore);
		restore.addActionListener(actionListener);
		restore.setLabel(ViewUtil.getMessage("agent.tray.restorenow"));
	}
	
	public void setOpen(ActionListener actionListener) {
		removeAllActionListeners(open);
		open.addActionListener(actionListener);
	}
	
	public void setExitEnabled(boolean allowExitSystray) {
		exit.setEnabled(allowExitSystray);
	}

	/**
	 * Backup and restore are always switched together.
	 */
	public void disableBackup() {
		backUp.setEnabled(false);
		restore.setEnabled(false);
	}

	public void enableBackup() {
		backUp.setEnabled(true);
		restore.setEnabled(true);
	}

	private PopupMenu getPopup() {
		// Built once and reused; the separator splits backup and restore from open and exit.
		if (popupMenu == null) {
			popupMenu = new PopupMenu();
			popupMenu.add(backUp);
			popupMenu.add(restore);
			popupMenu.addSeparator();
			
			popupMenu.add(open);
			popupMenu.add(exit);
		}
		return popupMenu;
	}

	private SystemTray getSystemTray() {
		// Stays null where the platform has no tray, and the support check is repeated on each
		// call until a tray is found.
		if (systemTray == null && SystemTray.isSupported()) {
			systemTray = SystemTray.getSystemTray();
		}

		return systemTray;
	}

	public void addIconToTray() {
		if (!iconAddedToTray) {
			if (getSystemTray() != null) {
				try {
					getSystemTray().add(getTrayIcon());
				} catch (AWTException e) {
					// A failed add is only printed, and the icon stays out of the tray.
					e.printStackTrace();
				}
			}

			// Set even when no tray exists or add threw, so later calls do not retry until
			// removeIconFromTray clears it.
			iconAddedToTray = true;
		}
	}

	public void removeIconFromTray() {
		if (iconAddedToTray) {
			if (getSystemTray() != null) {
				getSystemTray().remove(getTrayIcon());
			}

			// Clearing the flag lets addIconToTray put the icon back later.
			iconAddedToTray = false;
		}
	}
	
    /**
     * Update the icon for the system tray.
     */
    public void updateTrayIcon(Image icon, String toolTip) {
        // Reads the icon without a null check, so calling this before initialize throws a
        // NullPointerException.
        getTrayIcon().setImage(icon);
        getTrayIcon().setToolTip(toolTip);
    }

	/**
	 * This method and the remaining info, label and schedule methods have empty bodies here, so
	 * nothing in the tray changes unless a subclass overrides them.
	 */
	public void setInfo(AccountStatus accountStatus) {
		
	}

	public void setInfoAction(ActionListener actionListener, AccountStatus accountStatus) {
		
	}

	public void setCurrentPairInfo(AccountStatus accountStatus) {
		
	}

	public void setNextBackup(AccountStatus accountStatus) {
		
	}

	public void enableNextBackup(boolean enabled) {
		
	}

	public void enableInfo(boolean enabled) {
		
	}

	public void enableInfoAction(boolean enabled) {
		
	}

	public void enableCurrentPairInfo(boolean enabled) {
		
	}

	
	public void setInfoLabelUnpaired() {
	}

	public void setInfoActionLabelUnpaired() {
	}

	public void setCurrentPairInfoLabel(String message) {
	}

	public void setInfoLabelDisabled() {
	}

	public void setInfoActionLabelDisabled() {
	}

	public void disableSchedule() {
	}

	public void initializeEnabledScheduleState() {
	}

	public void initializePausedScheduledState() {
		
	}

	public void enableSchedule() {
	}

}
