/*
 * Boots, restarts and stops a desktop backup agent held as one process-wide instance. start sets
 * up the shutdown hook and look-and-feel, then doStart runs a fixed sequence: load the Spring
 * context, register exception handling, run setup, refresh the server host, migrate, read account
 * status, update policy, start the desktop manager, maybe run encryption, and register scheduled
 * jobs. restart tears down with shutdown(false) and runs doStart again, while the JVM shutdown
 * hook calls shutdown(true). The argument words "show", "backup" and "stop" steer startup, and
 * secondaryMain and startupPerformed handle the same words later, acting on the existing desktop
 * manager.
 */
package com.welvolin.continuity.agent;

import com.welvolin.continuity.agent.brs.ThreadedFPProcessExecutor;
import com.welvolin.continuity.agent.brs.encrypt.EncryptionProcessTask;
import com.welvolin.continuity.agent.brs.encrypt.EncryptionRegistrar;
import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.exceptionhandling.DelegatingExceptionHandler;
import com.welvolin.continuity.agent.exceptionhandling.RegisterableExceptionHandler;
import com.welvolin.continuity.agent.migration.MigrationManager;
import com.welvolin.continuity.agent.opportunisticbackup.OpportunisticBackup;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicyDestination;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.properties.PropertiesManager;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.scheduler.PersistedScheduler;
import com.welvolin.continuity.agent.scheduler.TimeScheduler;
import com.welvolin.continuity.agent.scheduler.TimeWindowUtil;
import com.welvolin.continuity.agent.scheduler.jobs.Jobs;
import com.welvolin.continuity.agent.throttle.ThrottleBackupAspect;
import com.welvolin.continuity.agent.ui.AgentDesktopManager;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.ui.settings.SettingsCache.SettingsCacheUpdateStatus;
import com.welvolin.continuity.agent.ui.setup.SetupManager;
import com.welvolin.continuity.agent.util.AccountSizeCache;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.agent.util.UIUtils;
import com.welvolin.continuity.client.common.CheckThreadViolationRepaintManager;
import com.welvolin.continuity.common.company.CompanyDetailsLoader;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.common.util.spring.context.ContextUtils;
import com.welvolin.policy.SettingsType;
import com.exe4j.Controller;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.Lm;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.swing.UIManager;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;

/**
 * Once registered in start as a Controller startup listener, this class receives an argument
 * string through startupPerformed.
 */
@SuppressWarnings("PMD.UnnecessaryConstructor")
public class Agent implements Controller.StartupListener {

    /**
     * Argument word, matched case-insensitively, that requests an immediate backup.
     */
    public static final String BACKUP = "backup";

    static {
        // Runs once when the class loads, before main or any instance exists: it registers the
        // JIDE component license and loads the company details.
        Lm.verifyLicense("Example Vendor", "Example Product", "LICENSE_KEY_PLACEHOLDER");
        CompanyDetailsLoader.load();
    }

    private static final Logger log = Logger.getLogger(Agent.class);
    /**
     * Lazily created singleton. It is volatile so the unlocked null check in getInstance sees a
     * fully built object.
     */
    private static volatile Agent instance;
    /**
     * Guards only the creation of the singleton.
     */
    private static final ReentrantLock L = new ReentrantLock();

    private AgentDesktopManager agentDesktopManager;
    /**
     * When false, updatePolicy skips the server update and returns null.
     */
    private boolean policyUpdateAllowed = true;
    /**
     * doStart replaces this with a new instance and shutdown sets it to null, so it is only usable
     * between those two calls.
     */
    private AccountStatus accountStatus = new AccountStatus();
    private JFrame parentFrame;
    /**
     * Kept so hideSplashScreen can close the splash from the timer thread or after startup. It is
     * null until a splash is first shown.
     */
    private SplashScreen splashScreen;

    public Agent() {
        super();
    }

    /**
     * Double-checked locking: the first check avoids the lock once the agent exists, and the
     * second stops two threads that both saw null from each building an agent.
     */
    public static Agent getInstance() {

        if (instance == null) {

            try {

                L.lock();

                if (instance == null) {
                    instance = new Agent();
                }
            } finally {
                L.unlock();
            }
        }

        return instance;
    }

    public AgentDesktopManager getAgentDesktopManager() {

        return agentDesktopManager;
    }

    public AccountStatus getAccountStatus() {

        return accountStatus;
    }

    /**
     * The agent starts with no arguments or with a first argument other than "stop". With "stop"
     * as the first argument, nothing starts.
     */
    public static void main(String[] args) {

        if (args == null || args.length <= 0) {
            getInstance().start(args);
        } else {

            if (!"stop".equalsIgnoreCase(args[0])) {
                getInstance().start(args);
            }
        }
    }

    /**
     * With no argument or an unknown word, opens the agent window if the desktop manager exists.
     * "stop" exits the JVM through stop, and "backup" triggers a backup on the desktop manager.
     */
    static void secondaryMain(String[] args) {

        if (args == null || args.length <= 0) {

            if (getInstance().agentDesktopManager != null) {
                getInstance().agentDesktopManager.openAgent();
            }

        } else {

            if ("stop".equalsIgnoreCase(args[0])) {
                log.info("Stopping agent");
                getInstance().stop();

            } else if (BACKUP.equalsIgnoreCase(args[0])) {
                getInstance().agentDesktopManager.backup();
            } else {

                if (getInstance().agentDesktopManager != null) {
                    getInstance().agentDesktopManager.openAgent();
                }
            }
        }
    }

    /**
     * The shutdown hook is registered before doStart, so a System.exit during setup still runs
     * shutdown(true). The look-and-feel is set before any window is built.
     */
    public void start(String[] args) {

        log.info("Starting Agent...");

        // Setting the checkEDT system property to any value installs
        // CheckThreadViolationRepaintManager as Swing's repaint manager.
        if (System.getProperty("checkEDT") != null) {
            RepaintManager.setCurrentManager(new CheckThreadViolationRepaintManager());
        }

        configureShutdownHook();
        configureLookAndFeel();

        doStart(showAgent(args), forceSetup(args));

        Controller.registerStartupListener(this);
        registerMacOSXApplicationListener();

        // A backup is requested when "backup" is the only argument or the second of two. For
        // example, ["show", "backup"] shows the window and backs up, ["backup"] backs up without
        // showing it, and ["backup", "x"] does not back up.
        if (args.length == 1 && hasCommandLineParameter(args[0], BACKUP)
                || (args.length == 2 && hasCommandLineParameter(args[1], BACKUP))) {

            AgentDesktopManager.backup();
        }

        log.info(String.format("Agent (%s) started", getAgentVersion()));
        // The throttle aspect is initialised only after the rest of startup has finished.
        ThrottleBackupAspect.aspectOf().init();

    }

    /**
     * True only for a non-empty argument equal to parameter, ignoring case.
     */
    private boolean hasCommandLineParameter(String commandLineArg, String parameter) {

        return StringUtils.isNotEmpty(commandLineArg) && parameter.equalsIgnoreCase(commandLineArg);
    }

    /**
     * Uses reflection so the Apple classes are only loaded on a Mac and never referenced
     * elsewhere. Any Throwable, such as a missing class, is swallowed, and the reopen hook is then
     * simply absent.
     */
    @SuppressWarnings("PMD")
    private void registerMacOSXApplicationListener() {

        if (OperatingSystem.isMac()) {
            try {
                Class applicationClass = Class.forName("com.apple.eawt.Application");
                Method getApplication = applicationClass.getMethod("getApplication", null);
                Object application = getApplication.invoke(null, null);
                Class listenerClass = Class.forName("com.apple.eawt.AppEventListener");
                Class reopenedListenerClass = Class.forName("com.apple.eawt.AppReOpenedListener");
                // The dynamic proxy implements AppReOpenedListener. Every call on it, whatever the
                // method, opens the agent window if the desktop manager exists, then returns null.
                Object listener = Proxy.newProxyInstance(this.getClass().getClassLoader(),
                        new Class[]{reopenedListenerClass},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy,
                                                 Method method, Object[] args) throws Throwable {
                                if (agentDesktopManager != null) {
                                    agentDesktopManager.openAgent();
                                }
                                return null;
                            }
                        });
                // addAppEventListener is looked up by its AppEventListener parameter type, and the
                // reopen proxy is passed in as that type.
                Method addListenerMethod = applicationClass.getMethod("addAppEventListener", listenerClass);
                addListenerMethod.invoke(application, listener);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The steps depend on earlier ones: the context must exist before exception handling, setup
     * and migration fetch beans from it. The migration result and the policy update status both
     * feed runEncryptionProcessIfNecessary, and scheduling runs last.
     */
    private void doStart(boolean showAgent, boolean forceSetup) {

        // A fresh AccountStatus is needed because shutdown sets this field to null during a
        // restart.
        accountStatus = new AccountStatus();

        configureApplicationContext();
        configureExceptionHandling();

        log.info(String.format("Agent %s", getAgentVersion()));
        // May exit the JVM when setup is cancelled or incomplete, so the later steps only run
        // after setup has finished.
        performSetup(showAgent, forceSetup);

        refreshServerHostPropertiesIfNecessary();
        log.info(String.format("Server Host = %s", ServiceLocator.getServerHostResolver().getHost()));

        boolean upgraded = performMigration();

        if (showAgent) {
            // The splash appears only when the window is to be shown. It is hidden after the
            // desktop manager starts or after three seconds, whichever comes first.
            showSplashScreen();
        }

        accountStatus.initialise();
        // Null when policy updates are disabled.
        SettingsCacheUpdateStatus status = updatePolicy();
        startAgentDesktopManager(showAgent);

        hideSplashScreen();

        runEncryptionProcessIfNecessary(status, upgraded);

        configureScheduling();
    }

    /*
     * When the configuration forces a server update, the configured server
     * host and ports replace the locally persisted ones.
     */
    private void refreshServerHostPropertiesIfNecessary() {

        AgentContinuityConfiguration agentContinuityConfiguration = ServiceLocator.getAgentContinuityConfiguration();

        if (agentContinuityConfiguration.isForceUpdateServer()) {
            // update the locally persisted properties to reflect the new server.
            PropertiesManager propertiesManager = ServiceLocator.getPropertiesManager();
            propertiesManager.setProperty(Property.USER_HOST, agentContinuityConfiguration.getServerHost());
            propertiesManager.setProperty(Property.USER_SECURE_PORT, String.valueOf(agentContinuityConfiguration.getServerSecurePort()));
            propertiesManager.setProperty(Property.USER_UNSECURE_PORT, String.valueOf(agentContinuityConfiguration.getServerUnsecurePort()));

            try {
                // request the reset of the 'forceUpdateServer' flag; a failure is only logged.
                ServiceLocator.getAdminService().resetForceUpdateServerFlag();
            } catch (Exception e) {
                log.warn(String.format(
                        "Failed to reset the force update server flag in '%s'. This may result in the server being changed on the next startup again.",
                        "cibecsagent.ini"));
            }
        }
    }

    /**
     * Keeps the shared desktop manager so that secondaryMain, startupPerformed and the Mac reopen
     * listener can reach it.
     */
    private void startAgentDesktopManager(boolean showAgent) {

        agentDesktopManager = AgentDesktopManager.getInstance();
        agentDesktopManager.start(showAgent);
    }

    /**
     * Joins version and build ID with a dot; for example, version 5.1 and build 42 give "version:
     * 5.1.42".
     */
    private String getAgentVersion() {
        return String.format("version: %s.%s", ServiceLocator.getAgentContinuityConfiguration().getVersion(),
                ServiceLocator.getAgentContinuityConfiguration().getBuildId());
    }

    /**
     * The updater and account status triggers are stored in the scheduler before it starts. If the
     * scheduler fails to start, the error is logged and the remaining services still start.
     */
    private void configureScheduling() {
        scheduleUpdater();
        scheduleAccountStatusUpdate();
        try {
            startScheduler();
        } catch (SchedulerException x) {
            log.error("Error starting scheduler", x);
        }
        scheduleOpportunisticBackup();
        scheduleEncryptionWatcher();
        scheduleSecureWipe();
    }

    private void scheduleSecureWipe() {
        ServiceLocator.getSecureWipeRegistrar().start();
    }

    private void scheduleOpportunisticBackup() {
        OpportunisticBackup opportunisticBackup = ServiceLocator.getOpportunisticBackup();
        opportunisticBackup.start();
    }

    /**
     * True only when the first argument is "show" in any case. Null or empty arguments give false.
     */
    private boolean showAgent(String[] args) {

        boolean showAgent = false;

        if (args != null && args.length > 0) {
            showAgent = "show".equalsIgnoreCase(args[0]);
        }
        return showAgent;
    }

    private boolean forceSetup(String[] args) {

        boolean forceSetup = false;

        return forceSetup;
    }

    /**
     * The hook thread runs shutdown(true) whenever the JVM exits, including the System.exit in
     * stop.
     */
    private void configureShutdownHook() {

        Thread shutdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                shutdown(true);
            }
        }, "Agent shutdown");

        Runtime.getRuntime().addShutdownHook(shutdownThread);
    }

    /**
     * Both public restart entry points show the window. forceSetup also passes true as the force
     * flag into setup.
     */
    public void restart() {
        restart(true, false);
    }

    public void forceSetup() {

        restart(true, true);
    }

    /**
     * Tears everything down without exiting the JVM, then reruns the full startup sequence in the
     * same process.
     */
    private void restart(boolean showAgent, boolean forceSetup) {

        log.info("Restarting the agent");

        shutdown(false);
        doStart(showAgent, forceSetup);
    }

    /**
     * Most groups of steps have their own try, so a failure in one group does not stop the next.
     * Within the first group, an exception skips that group's remaining steps. When exiting, it
     * logs start and end messages. When not exiting, it also stops the opportunistic backup, which
     * configureScheduling starts again.
     */
    private void shutdown(boolean exiting) {

        try {

            if (exiting) {
                String agentVersion = "unknown";
                try {
                    // The version lookup is wrapped so that a failure only leaves "unknown" in the
                    // log.
                    agentVersion = getAgentVersion();
                } catch (Exception x) {
                    // more of a safeguard
                }
                log.info(String.format("Stopping Agent (%s)", agentVersion));
            }

            try {
                AgentDesktopManager.shutdown(exiting);

                ThreadedFPProcessExecutor.shutdown();

                accountStatus.removeAllListeners();
                accountStatus = null;

                AccountSizeCache.shutdown();
                SettingsCache.shutdown();
                ResourceManager.shutdown();
            } catch (Exception x) {
                // don't want to complain about being unable to shutdown all up.
            }

            try {
                stopScheduler();
            } catch (SchedulerException x) {
                log.error("Error stopping scheduler", x);
            }

            // the opportunistic backup is only stopped on restart, not when exiting
            if (!exiting) {
                try {
                    ServiceLocator.getOpportunisticBackup().stop();
                } catch (Exception x) {
                    // don't want to complain about being unable to shutdown all up.
                }
            }

            // This call has no try of its own, so an exception here goes to the outer catch and
            // the steps after it are skipped.
            EncryptionRegistrar.instance().deregister();

            // failures here are ignored so the rest of the shutdown goes on
            try {
                ServiceLocator.getSecureWipeRegistrar().stop();
            } catch (Exception x) {
                // don't want to complain about being unable to shutdown all up.
            }

            // failures here are ignored so the rest of the shutdown goes on
            try {
                // The context is closed near the end, after the services above have been stopped.
                ApplicationContextHolder.close();
                ClientSingleton.resetClients();
            } catch (Exception x) {
                // don't want to complain about being unable to shutdown all up.
            }

            if (exiting) {
                log.info("Agent stopped");
            }
        } catch (Exception x) {
            log.error("Error whilst stopping agent", x);
        }
    }

    /**
     * Needs the application context first.
     */
    private void configureExceptionHandling() {

        RegisterableExceptionHandler registerableExceptionHandler = ContextUtils.getRequiredSingleBeanOfType(
                ApplicationContextHolder.getApplicationContext(), DelegatingExceptionHandler.class);
        registerableExceptionHandler.registerExceptionHandler();
    }

    private void configureApplicationContext() {
        ApplicationContextHolder.initialise();
    }

    /**
     * Exits the whole process through stop, which runs the shutdown hook, when the setup-completed
     * flag is false or setup reports it was cancelled.
     */
    private void performSetup(boolean showAgent, boolean forceSetup) {
        SetupManager setupManager = ApplicationContextHolder.getSingleBeanOfType(SetupManager.class);
        boolean cancelled = setupManager.performSetup(showAgent, forceSetup);

        if (!Property.AGENT_SETUP_COMPLETED.getBooleanValue() || cancelled) {
            log.warn("Agent setup did not complete, stopping agent");
            stop();
        }
    }

    /**
     * doStart treats the result as "upgraded", which forces the encryption process to run.
     */
    private boolean performMigration() {
        MigrationManager migrationManager = ApplicationContextHolder.getSingleBeanOfType(MigrationManager.class);
        return migrationManager.migrate();
    }

    /**
     * Exits with status 0. Cleanup happens in the shutdown hook that start registered.
     */
    public void stop() {
        System.exit(0);
    }

    /**
     * Picks the look-and-feel by operating system. Any failure is logged, and Swing's current
     * look-and-feel stays in place.
     */
    private void configureLookAndFeel() {

        try {
            if (OperatingSystem.isWindows()) {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                LookAndFeelFactory.installJideExtension(3);
            } else if (OperatingSystem.isMac()) {
                UIManager.setLookAndFeel("apple.laf.AquaLookAndFeel");
                UIUtils.smallerFont("Label.font", 2F);
                UIUtils.smallerFont("Button.font", 1F);
            } else if (OperatingSystem.isUnix()) {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
            }
        } catch (Exception x) {
            // best efforts
            log.error(x.getMessage(), x);
        }
    }

    /**
     * Updates a backup trigger left by an older installation, then starts the scheduler. For
     * example, a stored trigger whose listener was removed and whose instruction is already 1 is
     * rescheduled with only that change. One with instruction 0 gets 2 under a time window
     * schedule, or 1 otherwise, and is rescheduled. With no stored trigger, the scheduler just
     * starts.
     */
    private void startScheduler() throws SchedulerException {
        Scheduler scheduler = PersistedScheduler.getInstance().getScheduler();
        Jobs backupProcess = Jobs.BackupProcess;

        // see if an older installation has this trigger
        Trigger backupTrigger = scheduler.getTrigger(backupProcess.getName(), backupProcess.getGroup());
        if (backupTrigger != null) {
            // remove the old "ProcessDirector" listener from the trigger, if present
            boolean removed = backupTrigger.removeTriggerListener("ProcessDirector");

            // check whether the misfire instruction is already "fire once now" (1)
            boolean misfireOnceSet = 1 == backupTrigger.getMisfireInstruction();

            // if either the listener was removed or the misfire instruction is
            // not yet set, the trigger needs to be updated
            if (removed || !misfireOnceSet) {
                log.info("Updating old backup trigger");

                if (!misfireOnceSet) {

                    if (TimeWindowUtil.isTimeWindowSchedule()) {

                        // in time window mode a missed fire does nothing
                        backupTrigger.setMisfireInstruction(2);
                        log.info("Set misfire instruction to MISFIRE_INSTRUCTION_DO_NOTHING (Time Window Schedule)");

                    } else {
                        // in any other mode a missed fire runs once immediately
                        backupTrigger.setMisfireInstruction(1);
                        log.info("Set misfire instruction to MISFIRE_INSTRUCTION_FIRE_ONCE_NOW");
                    }
                }

                if (removed) {
                    log.info("Removed old 'ProcessDirector' TriggerListener");
                }
                // Rescheduling stores the edited trigger back in the scheduler under the same name
                // and group.
                scheduler.rescheduleJob(backupProcess.getName(), backupProcess.getGroup(), backupTrigger);
            }
        }

        PersistedScheduler.getInstance().startScheduler();
    }

    /**
     * The time scheduler is always shut down. The persisted one is shut down only if it was
     * initialised.
     */
    private void stopScheduler() throws SchedulerException {
        TimeScheduler.shutdownSchedulerAndListener();

        if (PersistedScheduler.isInitialized()) {
            PersistedScheduler.shutdown();
        }
    }

    /**
     * The timer executor is shut down at once, yet the delayed hide still runs, because by default
     * a scheduled executor finishes already-delayed tasks after shutdown. Its thread then ends.
     */
    private void showSplashScreen() {

        splashScreen = new SplashScreen(ImageLoader.loadImageIcon("splash.png"));
        splashScreen.showSplash();

        ScheduledExecutorService s = Executors.newSingleThreadScheduledExecutor();

        s.schedule(new Runnable() {

            @Override
            public void run() {
                hideSplashScreen();
            }

        }, 3, TimeUnit.SECONDS);

        s.shutdown();

    }

    /**
     * Can run twice, once from the timer and once from doStart. The null check covers the case
     * where no splash was ever shown.
     */
    private void hideSplashScreen() {
        if (splashScreen != null) {
            splashScreen.hideSplash();
        }
    }

    private void scheduleEncryptionWatcher() {

        EncryptionRegistrar.instance().register();
    }

    /**
     * Creates the updater trigger on first use or updates the stored one. Each start sets the
     * interval from SETTINGS_UPDATE_REPEAT_INTERVAL (in milliseconds, as SimpleTrigger expects),
     * repeats it indefinitely and restarts the schedule from now.
     */
    private void scheduleUpdater() {

        try {
            Scheduler scheduler = PersistedScheduler.getInstance().getScheduler();
            String triggerName = Jobs.Updater.getTriggerName();
            String triggerGroup = Jobs.Updater.getTriggerGroup();
            String jobName = Jobs.Updater.getName();
            String jobGroup = Jobs.Updater.getGroup();

            Trigger updateTrigger = scheduler.getTrigger(triggerName, triggerGroup);

            if (updateTrigger == null) {
                SimpleTrigger simpleTrigger = new SimpleTrigger();
                simpleTrigger.setName(triggerName);
                simpleTrigger.setGroup(triggerGroup);
                simpleTrigger.setJobName(jobName);
                simpleTrigger.setJobGroup(jobGroup);
                simpleTrigger.setRepeatInterval(Property.SETTINGS_UPDATE_REPEAT_INTERVAL.getLongValue());
                simpleTrigger.setRepeatCount(SimpleTrigger.REPEAT_INDEFINITELY);
                simpleTrigger.setMisfireInstruction(3);
                simpleTrigger.setStartTime(new Date());
                scheduler.scheduleJob(Jobs.Updater.getJob(), simpleTrigger);
            } else {
                // The stored trigger is assumed to be a SimpleTrigger; the cast throws otherwise.
                SimpleTrigger simpleTrigger = (SimpleTrigger) updateTrigger;
                simpleTrigger.setRepeatInterval(Property.SETTINGS_UPDATE_REPEAT_INTERVAL.getLongValue());
                simpleTrigger.setRepeatCount(SimpleTrigger.REPEAT_INDEFINITELY);
                simpleTrigger.setMisfireInstruction(3);
                simpleTrigger.setStartTime(new Date());
                scheduler.rescheduleJob(triggerName, triggerGroup, simpleTrigger);
            }
        } catch (SchedulerException e) {
            log.error("Unable to schedule update job", e);
        }
    }

    //
    // Every 1 hour
    //
    private void scheduleAccountStatusUpdate() {

        try {
            Scheduler scheduler = PersistedScheduler.getInstance().getScheduler();
            Jobs accountStatusUpdate = Jobs.AccountStatusUpdate;
            Trigger trigger = scheduler.getTrigger(accountStatusUpdate.getTriggerName(), accountStatusUpdate.getTriggerGroup());

            if (trigger == null) {
                SimpleTrigger simpleTrigger = new SimpleTrigger();
                simpleTrigger.setName(accountStatusUpdate.getTriggerName());
                simpleTrigger.setGroup(accountStatusUpdate.getTriggerGroup());
                simpleTrigger.setJobName(accountStatusUpdate.getName());
                simpleTrigger.setJobGroup(accountStatusUpdate.getGroup());
                // 3600000 ms = 60 × 60 × 1000, which is one hour. Unlike the updater trigger, no
                // misfire instruction is set here.
                simpleTrigger.setRepeatInterval(3600000L);
                simpleTrigger.setRepeatCount(SimpleTrigger.REPEAT_INDEFINITELY);
                simpleTrigger.setStartTime(new Date());
                scheduler.scheduleJob(accountStatusUpdate.getJob(), simpleTrigger);
            } else {
                SimpleTrigger simpleTrigger = (SimpleTrigger) trigger;
                simpleTrigger.setRepeatInterval(3600000L);
                simpleTrigger.setRepeatCount(SimpleTrigger.REPEAT_INDEFINITELY);
                simpleTrigger.setStartTime(new Date());
                scheduler.rescheduleJob(accountStatusUpdate.getTriggerName(), accountStatusUpdate.getTriggerGroup(), simpleTrigger);
            }

            if (log.isDebugEnabled()) {
                log.debug("Scheduled account status update");
            }
        } catch (SchedulerException ex) {
            log.error("Failed to schedule account status update", ex);
        }
    }

    /**
     * On ProcessException it falls back to the cached settings and uses them as both the previous
     * and the new settings, so no setting counts as changed.
     */
    private SettingsCacheUpdateStatus updatePolicy() {

        if (!policyUpdateAllowed) {

            return null;
        }

        try {
            log.info("Updating policy on agent startup");
            AgentPolicyService service = new AgentPolicyService();
            return service.updateExistingPolicy(PolicySource.DATABASE_SOURCE, PolicySource.SERVER_SOURCE,
                    PolicyDestination.DATABASE_DESTINATION, true);

        } catch (ProcessException x) {
            log.warn("Policy could not be updated during startup of agent");
            SettingsType settings = SettingsCache.getInstance().getSettings(true, true);
            return new SettingsCacheUpdateStatus(settings, settings);
        }
    }

    /**
     * Runs the encryption task synchronously on the calling thread. After an upgrade it runs
     * whatever the flag is. Otherwise it runs if enable-encrypt-files changed, for example from
     * false to true, and if the flag is unchanged it only logs at debug level.
     */
    private void runEncryptionProcessIfNecessary(SettingsCacheUpdateStatus settingsCacheUpdateStatus, boolean upgraded) {

        final EncryptionProcessTask encryptionProcessTask = new EncryptionProcessTask();

        if (upgraded) {
            log.info(String.format("The agent was just upgraded. The encryption process needs to execute because encryption was %s.",
                    (SettingsCache.getInstance().isEncryptionEnabled() ? "enabled" : "disabled")));
            encryptionProcessTask.run();
        } else {
            if (settingsCacheUpdateStatus.hasSettingChanged("enable-encrypt-files")) {
                Boolean previousEncryptionEnabledSetting = settingsCacheUpdateStatus
                        .getPreviousSettingAsBoolean("enable-encrypt-files");
                Boolean newEncryptionEnabledSetting = settingsCacheUpdateStatus.getNewSettingAsBoolean("enable-encrypt-files");
                log.info(String
                        .format("The encryption process needs to be executed. The encryption flag was set to '%s' and is now set to '%s'.",
                                previousEncryptionEnabledSetting, newEncryptionEnabledSetting));
                encryptionProcessTask.run();
            } else {
                log.debug(String.format(
                        "The encryption process does NOT need to be executed. The encryption flag has not changed and is currently set to '%s'.",
                        SettingsCache.getInstance().isEncryptionEnabled()));
            }
        }
    }

    /**
     * Same dispatch as secondaryMain, for a single argument: "stop" exits, "backup" starts a
     * backup, and anything else opens the window. Backup and open are skipped while no desktop
     * manager exists.
     */
    @Override
    public void startupPerformed(String arg) {

        if ("stop".equalsIgnoreCase(arg)) {
            stop();
        } else if (BACKUP.equalsIgnoreCase(arg)) {
            if (agentDesktopManager != null) {
                agentDesktopManager.backup();
            }
        } else if (agentDesktopManager != null) {
            agentDesktopManager.openAgent();
        }
    }

    /**
     * Only stored here; within this class it is read back only through getParentFrame.
     */
    public void setParentFrame(JFrame parent) {

        this.parentFrame = parent;
    }

    public JFrame getParentFrame() {

        return parentFrame;
    }
}
