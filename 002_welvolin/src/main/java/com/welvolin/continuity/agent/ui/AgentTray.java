/*
 * Keeps the system tray icon in step with the agent's account status and settings. The constructor
 * fetches the desktop manager, account status and tray icon, then `initialize` wires the menu
 * actions. `launch` must be called afterwards: it registers this object for account-status,
 * scheduler and settings-cache callbacks, and shows the icon if the setting allows it. The icon
 * image is the busy one while animating; otherwise it is the normal or disabled one, depending on
 * whether the account is enabled. Showing and hiding run on the EDT and are gated by
 * `lastKnownEnabled`, so repeated requests add or remove the icon only once.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.AccountStatusChangedEvent;
import com.welvolin.continuity.agent.AccountStatusChangedListener;
import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.process.ProcessRegistry;
import com.welvolin.continuity.agent.scheduler.TimeScheduler;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.ui.settings.SettingsCacheListener;
import com.welvolin.continuity.agent.ui.trayicon.AgentTrayIcon;
import com.welvolin.continuity.agent.util.AgentRePairAction;
import com.welvolin.continuity.common.util.OperatingSystem;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

/**
 * The <code>AgentTray</code> contains objects and state associated with the
 * Agent Tray.
 */
public class AgentTray implements SettingsCacheListener, AccountStatusChangedListener
{
    private final AgentTrayIcon      trayIcon;
    private final AgentDesktopManager desktopManager;
    private final AccountStatus       accountStatus;
    // Whether the icon is currently shown in the system tray
    private boolean            lastKnownEnabled = false;

    /**
     * Cached images, each null until its getter first loads it; after that the same `Image` is
     * returned on every call.
     */
    protected Image            busyIcon         = null;
    protected Image            normalIcon       = null;
    protected Image            disabledIcon     = null;

    public AgentTray()
    {
        // `initialize` is called last, once every final field is set, because the listeners it
        // creates read `desktopManager` and `accountStatus`; no listeners are registered here,
        // that happens in `launch`.
        this.desktopManager = AgentDesktopManager.getInstance();
        this.accountStatus = Agent.getInstance().getAccountStatus();

        this.trayIcon = ServiceLocator.getAgentTrayIcon();
        initialize();
    }

    public AgentTrayIcon getAgentTrayIcon()
    {
        return trayIcon;
    }

    protected Image getBusyIcon()
    {
        // Linux is tested before Mac, and any other system gets the Windows image; if `loadImage`
        // yields null the field stays null and the load is tried again on the next call.
        if (busyIcon == null)
        {
            if (OperatingSystem.isLinux())
            {
                busyIcon = ImageLoader.loadImage("agent_tray_icon_busy_linux.png");
            }
            else if (OperatingSystem.isMac())
            {
                busyIcon = ImageLoader.loadImage("agent_tray_icon_busy_mac.png");
            }
            else
            {
                busyIcon = ImageLoader.loadImage("agent_tray_icon_busy_win.png");
            }
        }
        return busyIcon;
    }

    protected Image getNormalIcon()
    {
        // Same lazy, per-system load as the busy icon, used while the account is enabled.
        if (normalIcon == null)
        {
            if (OperatingSystem.isLinux())
            {
                normalIcon = ImageLoader.loadImage("agent_tray_icon_linux.png");
            }
            else if (OperatingSystem.isMac())
            {
                normalIcon = ImageLoader.loadImage("agent_tray_icon_mac.png");
            }
            else
            {
                normalIcon = ImageLoader.loadImage("agent_tray_icon_win.png");
            }
        }
        return normalIcon;
    }

    protected Image getDisabledIcon()
    {
        // Same lazy, per-system load, used while the account is not enabled.
        if (disabledIcon == null)
        {
            if (OperatingSystem.isLinux())
            {
                disabledIcon = ImageLoader.loadImage("agent_tray_icon_disabled_linux.png");
            }
            else if (OperatingSystem.isMac())
            {
                disabledIcon = ImageLoader.loadImage("agent_tray_icon_disabled_mac.png");
            }
            else
            {
                disabledIcon = ImageLoader.loadImage("agent_tray_icon_disabled_win.png");
            }
        }
        return disabledIcon;
    }

    /**
     * All menu entries are set on the tray icon before `trayIcon.initialize` receives the starting
     * image, the default open action and the first tooltip.
     */
    public void initialize()
    {
        trayIcon.setBackup(desktopManager.getBackupNowAction());
        trayIcon.setRestore(desktopManager.getRestoreSelectedAction());
        trayIcon.setOpen(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                desktopManager.openAgent();
            }
        });
        trayIcon.setInfo(accountStatus);
        trayIcon.setInfoAction(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // For an unpaired account, the re-pair runs first and the status update then runs
                // with confirmChange false; for a paired account, only the update runs, with
                // confirmChange true.
                boolean unpaired = accountStatus.isUnpaired();
                if (unpaired)
                {
                    AgentRePairAction.performRepairForUnpairedAgent();
                }
                boolean confirmChange = !unpaired;
                new UpdateAccountStatus(null, confirmChange).execute();
            }
        }, accountStatus);
        trayIcon.setCurrentPairInfo(accountStatus);

        trayIcon.setNextBackup(accountStatus);

        // The starting tooltip is built with processRunning false, so it never mentions a backup
        // or restore in progress.
        trayIcon.initialize(getIcon(), new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                desktopManager.openAgent();
            }
        }, getToolTip(false));
    }

    public void updateTrayIcon(final boolean animate)
    {
        // The image is picked on the calling thread, but the tooltip is built inside `run` on the
        // EDT, so the process registry is read at the moment the update is applied.
        final Image icon = animate ? getBusyIcon() : getIcon();
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run()
            {
                trayIcon.updateTrayIcon(animate,icon,getToolTip(animate));
            }
        });
    }

    private Image getIcon()
    {
        return accountStatus.isEnabled() ? getNormalIcon() : getDisabledIcon();
    }

    /**
     * With processRunning false, or with neither named process registered, the else branch
     * decides. An enabled account gets the scheduler's next-backup text alone. A disabled account
     * gets the base message plus " - " and the disabled message. If both processes are running,
     * backup wins.
     */
    private String getToolTip(boolean processRunning)
    {
        StringBuilder toolTip = new StringBuilder(ViewUtil.getMessage("agent.tray.tooltip"));
        if (processRunning && ProcessRegistry.isProcessRunning("backup_process"))
        {
            toolTip.append(" - ").append(ViewUtil.getMessage("agent.tray.tooltip.backingup"));
        }
        else if (processRunning && ProcessRegistry.isProcessRunning("restore_process"))
        {
            toolTip.append(" - ").append(ViewUtil.getMessage("agent.tray.tooltip.restoring"));
        }
        else
        {
            if (accountStatus.isEnabled())
            {
                // This early return drops the base tooltip built above, so the whole tooltip is
                // just the next-backup text.
                return TimeScheduler.getState().getNextBackupDisplay();
            }
            else
            {
                toolTip.append(" - ").append(ViewUtil.getMessage("agent.tray.tooltip.disabled"));
            }
        }

        return toolTip.toString();
    }

    /**
     * Add icon and listeners to the system tray.
     */
    public void launch()
    {
        // Order: account listener, scheduler state (given this tray so it can call back), settings
        // listener, then the icon is shown only if the current setting enables it.
        accountStatus.addListener(this);
        TimeScheduler.getState().initialiseState(this);

        SettingsCache.getInstance().addListener(this);
        if (SettingsCache.getInstance().isAgentTrayIconEnabled())
        {
            addInTray();
        }
    }

    /**
     * Performs a UI update call on the EDT to make icon visible in tray
     */
    public void addInTray()
    {
        // On the EDT the add happens at once; from any other thread it is queued, and the flag is
        // checked inside the queued task, so two queued adds still add the icon only once.
        if (SwingUtilities.isEventDispatchThread())
        {
            if (!isLastKnownEnabled())
            {
                trayIcon.addIconToTray();
                setLastKnownEnabled(true);
            }
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!isLastKnownEnabled())
                    {
                        trayIcon.addIconToTray();
                        setLastKnownEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Remove icon from the system tray.
     */
    public void remove()
    {
        // Like addInTray, removal runs on the EDT, so it is ordered after any queued add.
        if (SwingUtilities.isEventDispatchThread())
        {
            // Removes only when the flag says the icon is shown, so calling remove twice, or
            // before any add, does nothing.
            if (isLastKnownEnabled())
            {
                trayIcon.removeIconFromTray();
                setLastKnownEnabled(false);
            }
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isLastKnownEnabled())
                    {
                        trayIcon.removeIconFromTray();
                        setLastKnownEnabled(false);
                    }
                }
            });
        }
    }

    public boolean isLastKnownEnabled()
    {
        return lastKnownEnabled;
    }

    public void setLastKnownEnabled(boolean lastKnownEnabled)
    {
        this.lastKnownEnabled = lastKnownEnabled;
    }

    @Override
    public void settingsCacheUpdated(SettingsCache settings)
    {
        // The exit entry's enablement is refreshed on every settings update, then the icon is
        // shown or hidden to match; both calls do nothing if the icon is already in that state.
        trayIcon.setExitEnabled(settings.getSettings().getDisplay().getAllowExitSystray());
        if (!settings.isAgentTrayIconEnabled())
        {
            remove();
        }
        else
        {
            addInTray();
        }
    }

    @Override
    public void statusChanged(AccountStatusChangedEvent event)
    {
        // This calls the tray icon directly on whatever thread delivers the event, whereas
        // `updateTrayIcon` goes through `invokeLater`.
        trayIcon.updateTrayIcon(getIcon(), getToolTip(false));
        trayIcon.enableNextBackup(accountStatus.isEnabled());

        // The info, info-action and current-pair entries are enabled only while the account is not
        // enabled, the reverse of the next-backup entry above.
        trayIcon.enableInfo(!accountStatus.isEnabled());
        trayIcon.enableInfoAction(!accountStatus.isEnabled());
        trayIcon.enableCurrentPairInfo(!accountStatus.isEnabled());
        // Unpaired is tested before disabled. The pair label is set only when `isBlank` is false
        // for the host name (it is true for null, empty or whitespace). An enabled, paired account
        // keeps its labels unchanged.
        if (accountStatus.isUnpaired())
        {
            trayIcon.setInfoLabelUnpaired();
            trayIcon.setInfoActionLabelUnpaired();
            if (!StringUtils.isBlank(accountStatus.getPairedHostName()))
            {
                trayIcon.setCurrentPairInfoLabel(ViewUtil.getMessage("agent.tray.accountdisabled.unpaired.activeagent", accountStatus.getPairedHostName()));
            }
        }
        else if (accountStatus.isDisabled())
        {
            trayIcon.setInfoLabelDisabled();
            trayIcon.setInfoActionLabelDisabled();
        }
    }

    /**
     * Both methods only forward to the tray icon's backup entry.
     */
    public void disableBackup()
    {
        trayIcon.disableBackup();
    }
    
    public void enableBackup()
    {
        trayIcon.enableBackup();
    }
}
