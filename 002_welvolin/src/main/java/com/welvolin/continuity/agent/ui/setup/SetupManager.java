package com.welvolin.continuity.agent.ui.setup;

import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.properties.PropertiesManager;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.common.util.spring.jdbc.DerbyDataSource;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * <p>Manages the creation, tracks whether a setup has been performed and launches the setup process (this will not include installation.</p>
 *
 */
@Component
public class SetupManager {
    /** The logger */
    private static final Logger log = Logger.getLogger(SetupManager.class);
    /** The data source */
    private DerbyDataSource dataSource;
    /** The silent setup launcher */
    private SilentSetupLauncher silentSetupLauncher;
    /** The manual setup launcher */
    private ManualSetupLauncher manualSetupLauncher;
    /** The agent configuration */
    private AgentContinuityConfiguration agentConfiguration;
    /** The local properties */
    private PropertiesManager propertiesManager;

    /**
     * <p>Performs a check to confirm that properties have been set correctly.</p>
     */
    public void init() {
        // Every collaborator is later used without a null check, so missing wiring is reported
        // here rather than as a NullPointerException partway through setup.
        Assert.notNull(dataSource, "DataSource must be specified.");
        Assert.notNull(silentSetupLauncher, "Silent Setup must be specified.");
        Assert.notNull(manualSetupLauncher, "Manual Setup launcher must be specified.");
        Assert.notNull(agentConfiguration, "Agent configuration must be specified.");
        Assert.notNull(propertiesManager, "Properties manager must be specified.");
    }

    /**
     * <p>Sets the data source.</p>
     * @param dataSource The data source.
     */
    @Autowired
    public void setDataSource(final DerbyDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * <p>Sets the agent local configuration.</p>
     * @param agentConfiguration The local configuration details.
     */
    @Autowired
    public void setAgentContinuityConfiguration(final AgentContinuityConfiguration agentConfiguration) {
        this.agentConfiguration = agentConfiguration;
    }

    /**
     * <p>Sets the silent setup launcher.</p>
     *
     * @param silentSetupLauncher The silent setup launcher.
     */
    @Autowired
    public void setSilentSetupLauncher(final SilentSetupLauncher silentSetupLauncher) {
        this.silentSetupLauncher = silentSetupLauncher;
    }

    /**
     * <p>Sets the properties manager.</p>
     * @param propertiesManager The properties manager.
     */
    @Autowired
    public void setPropertiesManager(final PropertiesManager propertiesManager) {
        this.propertiesManager = propertiesManager;
    }

    /**
     * <p>Sets the manual setup launcher.</p>
     * @param manualSetupLauncher The manual setup launcher.
     */
    @Autowired
    public void setManualSetupLauncher(final ManualSetupLauncher manualSetupLauncher) {
        this.manualSetupLauncher = manualSetupLauncher;
    }

    /**
     * <p>Performs the appropriate setup of the continuity agent. This will not create the service.</p>
     * @param showAgent True if the agent should be shown if a setup is not required.
     * @param forceSetup Forces a setup to be run even if setup has already been run.
     * @return True if the setup was cancelled.
     */
    public boolean performSetup(final boolean showAgent, final boolean forceSetup) {
        // This is captured before the database is created below, so later decisions see whether it
        // existed at start, not whether it exists now.
        boolean databaseExists = dataSource.databaseExists();
        log.info("Agent database exist? " + databaseExists);

        if (!databaseExists) {
            log.info("Manually creating agent database");
            // Creation happens whether or not setup then runs, so after this point the database
            // exists or a RuntimeException has been thrown.
            manuallyCreateDatabase();
        }

        // A skipped setup returns false, the same value as a setup that ran and was not cancelled.
        return !shouldRunSetup(databaseExists, showAgent, forceSetup) ? false
            : doSetup(forceSetup, databaseExists);
    }

    /**
     * <p>Indicates whether the setup should be run.</p>
     * <p>Check to see whether setup should be started or not. Conditions for starting:</p>
     * <ol>
     * <li>Agent database created (stored connection details found).
     * <ul><li>If no setup then setup will be run.</li></ul></li>
     * <li>Forced setup is performed.
     * <ul><li>If forced setup then setup will be run.</li></ul></li>
     * <li>Has the setup been cancelled or completed.
     * <ul>
     * <li>If cancelled or completed and not forced setup then setup will not be run.</li>
     * <li>If cancelled or completed and forced setup then setup will be run.</li>
     * </ul></li>
     * <li>Show agent on startup
     * <ul><li>If cancelled as a result of automatic agent start and showing of agent is required then reset cancel status (so user can see setup is not complete).</li></ul></li>
     * </ol>
     *
     * @param databaseExists Indicates whether the continuity agent database exists.
     * @param showAgent True if the agent should be shown if a setup is not required.
     * @param forceSetup Forces a setup to be run even if setup has already been run.
     * @return True if setup should be run or False if setup should not be run.
     */
    private boolean shouldRunSetup(final boolean databaseExists, final boolean showAgent, final boolean forceSetup) {
        // Both flags stay false when there was no database, because the stored properties are only
        // read when it existed.
        boolean cancelSetup = false;
        boolean agentSetupCompleted = false;
        if (databaseExists) {
            cancelSetup = getBooleanProperty(Property.CANCEL_SETUP, false);
            agentSetupCompleted = getBooleanProperty(Property.AGENT_SETUP_COMPLETED, false);
            // This runs after the cancel flag was read, so a manual start clears the stored flag
            // for later runs, but this run still holds the old value. The showAgent check below
            // then masks that old value.
            resetCancelSetupIfAgentStartedManually(showAgent);
        }

        // A stored cancel only suppresses setup on automatic starts. For example, cancelSetup true
        // with showAgent true gives false, so setup runs unless it was completed.
        final boolean cancelAutomaticSetup = !showAgent && cancelSetup;
        log.info(String.format("Agent setup state (Cancelled: %b), (Completed: %b)%s)",
            cancelAutomaticSetup, agentSetupCompleted, forceSetup ? " (Forced: true)" : ""));

        // Order matters: a missing database always runs setup, then force overrides any cancelled
        // or completed state.
        if (!databaseExists) {
            return true;
        } else if (forceSetup) {
            return true;
        } else if (hasSetupBeenCancelledOrCompleted(cancelAutomaticSetup, agentSetupCompleted)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * <p>Gets the boolean property from local properties file. If an error occurs the default value is returned.</p>
     * @param key The key to lookup the property.
     * @param defaultValue The value to return if the property cannot be read.
     * @return The boolean value from the local properties file. If an error occurs returns the default value.
     */
    private boolean getBooleanProperty(final Property key, boolean defaultValue) {
        // Any read failure yields defaultValue. A missing value parses to false whatever the
        // default is, because Boolean.parseBoolean returns false for null and for anything other
        // than "true" in any case.
        boolean result = defaultValue;
        try {
            result = Boolean.parseBoolean(propertiesManager.getPropertyValue(key));
        } catch (Exception e) {}
        return result;
    }

    /**
     * <p>Reset the cancel setup state.</p>
     * This will reset the cancel setup property so that the next time the agent is automatically run it will prompt to finish the setup process.
     * @param showAgent True indicates the agent was started manually, so the cancel setup state is reset.
     */
    private void resetCancelSetupIfAgentStartedManually(final boolean showAgent) {
        if (showAgent) {
            try {
                // A failure to write the flag is ignored, so setup continues even if the stored
                // cancel stays set.
                propertiesManager.setProperty(Property.CANCEL_SETUP, Boolean.FALSE.toString());
            } catch (Exception e) {}
        }
    }

    /**
     * <p>Runs the setup process. Will decide whether to perform silent or manual setup based on the configuration.</p>
     * @param forceSetup Forces a setup to be run even if setup has already been run.
     * @param databaseExists Indicates whether the continuity agent database exists.
     * @return True indicates that the setup was cancelled.
     */
    private boolean doSetup(final boolean forceSetup, final boolean databaseExists) {
        // Silent setup is only attempted when configured; otherwise the wizard is shown directly.
        if (agentConfiguration.isPerformSilentSetup()) {
            return launchSilentSetup(forceSetup, databaseExists);
        }
        return launchManualSetup(forceSetup, databaseExists);
    }

    /**
     * <p>Attempts to launch silent setup if possible. If unable to perform silent setup a manual setup is performed instead.</p>
     * @param forceSetup Forces a setup to be run even if setup has already been run.
     * @param databaseExists Indicates whether the continuity agent database exists.
     * @return True indicates that the setup was cancelled.
     */
    private boolean launchSilentSetup(final boolean forceSetup, final boolean databaseExists) {
        try {
            log.info("Launching silent setup");
            return silentSetupLauncher.launchSetup(forceSetup, databaseExists);
        } catch (SilentSetupException e) {
            // if cannot perform silent setup use manual setup instead
            log.info("Unable to perform a silent setup, reverting to manual setup", e);
            // Only SilentSetupException falls back to the manual wizard; any other exception from
            // the silent launcher propagates to the caller.
            return launchManualSetup(forceSetup, databaseExists);
        }
    }

    /**
     * <p>Launch manual setup.</p>
     * @param forceSetup Forces a setup to be run even if setup has already been run.
     * @param databaseExists Indicates whether the continuity agent database exists.
     * @return True indicates that the setup was cancelled.
     */
    private boolean launchManualSetup(final boolean forceSetup, final boolean databaseExists) {
        log.info("Launching manual setup");
        return manualSetupLauncher.launchSetup(forceSetup, databaseExists);
    }

    /**
     * <p>Indicates whether the setup has been cancelled or has been completed.</p>
     * @param cancelAutomaticSetup Indicates whether the automatic setup has been cancelled.
     * @param agentSetupCompleted Indicates whether the agent setup process has been completed.
     * @return True indicates that the setup has either been cancelled or completed.
     */
    private boolean hasSetupBeenCancelledOrCompleted(final boolean cancelAutomaticSetup, final boolean agentSetupCompleted) {
        return cancelAutomaticSetup || agentSetupCompleted ? true : false;
    }

    /**
     * <p>Creates the database.</p>
     */
    private void manuallyCreateDatabase() {
        // A separate data source with creation enabled is built from the configured connection
        // settings, so the injected data source itself is only read, never changed.
        DerbyDataSource derbyDataSource = new DerbyDataSource();
        derbyDataSource.setCreateDatabaseIfNoneExists(true);
        derbyDataSource.setDatabaseUrl(dataSource.getDatabaseUrl());
        derbyDataSource.setUsername(dataSource.getUsername());
        derbyDataSource.setPassword(dataSource.getPassword());
        derbyDataSource.setNetworkMode(dataSource.isNetworkMode());
        derbyDataSource.setNetworkServerHost(dataSource.getNetworkServerHost());
        derbyDataSource.setNetworkServerPort(dataSource.getNetworkServerPort());
        derbyDataSource.setServerProperties(dataSource.getServerProperties());

        try {
            // Any initialisation failure is rethrown unchecked, which aborts performSetup before
            // setup is decided.
            derbyDataSource.afterPropertiesSet();
        } catch (Exception e) {
            throw new RuntimeException("Unable to manually create database.", e);
        } finally {
            try {
                // The copy is always released, even when initialisation failed. An exception
                // thrown here replaces any exception from initialisation, because a throw from
                // finally discards the earlier one.
                derbyDataSource.destroy();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
