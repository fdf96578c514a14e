/*
 * Declares what the agent UI can do with its tray icon: create it, add it to or remove it from the
 * system tray, change its image and tooltip, attach actions to the backup, restore and open items,
 * enable or disable exit and backup, and show account information and schedule state.
 */
package com.welvolin.continuity.agent.ui.trayicon;

import com.welvolin.continuity.agent.AccountStatus;

import java.awt.Image;
import java.awt.event.ActionListener;

public interface AgentTrayIcon {

	public void initialize(Image icon, ActionListener actionListener, String tooltip);

	public void setRestore(ActionListener actionListener);

	public void setBackup(ActionListener actionListener);

	public void setOpen(ActionListener actionListener);
	
	public void setInfo(AccountStatus accountStatus);

	public void setInfoAction(ActionListener actionListener, AccountStatus accountStatus);

	public void setCurrentPairInfo(AccountStatus accountStatus);

	public void setNextBackup(AccountStatus accountStatus);

	public void updateTrayIcon(Image icon, String toolTip);

	public void updateTrayIcon(boolean animate, Image icon, String tooltip);

	/**
	 * In AbstractAgentTrayIcon these need initialize to have created the icon first.
	 */
	public void addIconToTray();

	public void removeIconFromTray();

	public void disableSchedule();

	public void enableSchedule();

	public void initializePausedScheduledState();

	public void initializeEnabledScheduleState();

	public void enableNextBackup(boolean enabled);

	public void enableInfo(boolean enabled);

	public void enableInfoAction(boolean enabled);

	public void enableCurrentPairInfo(boolean enabled);

	public void setExitEnabled(boolean allowExitSystray);

	public void setInfoLabelUnpaired();

	public void setInfoActionLabelUnpaired();

	public void setCurrentPairInfoLabel(String message);

	public void setInfoLabelDisabled();

	public void setInfoActionLabelDisabled();

	public void disableBackup();
	
	public void enableBackup();
}
