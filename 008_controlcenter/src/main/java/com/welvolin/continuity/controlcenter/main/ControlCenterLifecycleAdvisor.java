/*
 * Drives the Control Center window's lifecycle around login. When the window opens it enforces a
 * minimum frame size and queues the login command. A ProfileLoginEvent from a Server stores the
 * server and its freshly fetched policy in ControlCenterApplication, updates the status bar and
 * then opens either the setup wizard or the dashboard. Logout clears the server and reopens login,
 * while exception, policy-validation and authentication-refresh events go to the exception
 * handler, an error dialog or the security context. As ContextAware it also refreshes the status
 * bar whenever a ModeContext is published.
 */
package com.welvolin.continuity.controlcenter.main;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ContextAware;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.PolicyValidationErrorEvent;
import com.welvolin.continuity.controlcenter.event.ProfileLoginEvent;
import com.welvolin.continuity.controlcenter.event.RefreshAuthenticationEvent;
import com.welvolin.continuity.controlcenter.login.LoginCommand;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.setup.SetupWizard;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.sql.Connection;
import java.util.Collection;

import javax.sql.DataSource;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlError;
import org.springframework.context.ApplicationEvent;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.application.docking.jide.JideApplicationLifecycleAdvisor;
import org.springframework.richclient.command.TargetableActionCommand;
import org.springframework.richclient.security.LogoutEvent;
import org.springframework.security.context.SecurityContextHolder;

/**
 * Control Center application lifecycle advisor
 */
public class ControlCenterLifecycleAdvisor extends JideApplicationLifecycleAdvisor implements ContextAware {
    private static final Logger log = Logger.getLogger(ControlCenterLifecycleAdvisor.class);

    @Override
    public void onWindowOpened(final ApplicationWindow window) {
        super.onWindowOpened(window);

        window.getToolBar().setEnabled(true);
        final JFrame frame = window.getControl();
        // The listener below enforces the same floor on each resize by growing any short
        // dimension; for example, a 1000x800 size becomes 1280x800.
        frame.setMinimumSize(new Dimension(1280, 720));
        frame.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                Dimension dimension = frame.getSize();
                Dimension minDimension = frame.getMinimumSize();
                if (dimension.width < minDimension.width) {
                    dimension.width = minDimension.width;
                }
                if (dimension.height < minDimension.height) {
                    dimension.height = minDimension.height;
                }

                frame.setSize(dimension);
            }
        });

        //show a login dialog after the application has opened
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Fetched by type from the Spring context here, whereas the logout path looks the
                // command up by id from the window's command manager.
                LoginCommand command = ApplicationContextUtils.getBean(LoginCommand.class);
                command.setParentWindow(window);
                command.setForceDialogForeground(true);
                command.execute();
            }
        });
    }

    @Override
    public void onApplicationEvent(ApplicationEvent event) {
        log.info("Application Event: " + event.getClass() + " : " + event.getSource());

        // Captured once per event as a final local, because the logout runnable below needs it.
        final ApplicationWindow window = Application.instance().getActiveWindow();
        if (event instanceof ProfileLoginEvent) {
            ProfileLoginEvent loginEvent = (ProfileLoginEvent) event;
            // Only logins whose source is a Server are handled; other sources fall through to the
            // remaining checks and to super.
            if (loginEvent.getSource() instanceof Server) {
                Server server = (Server) loginEvent.getSource();
                ControlCenterApplication application = (ControlCenterApplication) Application.instance();
                application.setCurrentServer(server);

                //retrieve mode from the server policy
                application.setServerPolicy(getServerPolicy());

                // Read back from the application, so the label matches what was stored; if
                // fetching failed this is null and the label omits mode and key text.
                ServerPolicy p = application.getServerPolicy();
                String label = getStatusTitle(server, p);

                // The status bar is updated only while a window is active.
                if (Application.instance().getActiveWindow() != null) {
                    getStatusBar().setMessage(label);
                }

                // Any exception inside is published as an ExceptionEvent rather than propagating
                // out of this handler.
                showSetupWizard();
            }
        }

        // The type checks are separate ifs, not else-if, so each event is tested against every
        // type and always reaches super afterwards.
        if (event instanceof LogoutEvent) {
            String label = ViewUtil.getMessage("logoutEvent.label");
            getStatusBar().setMessage(label);

            // Guarded with instanceof here, unlike the login branch, which casts directly.
            if (Application.instance() instanceof ControlCenterApplication) {
                ((ControlCenterApplication) Application.instance()).setCurrentServer(null);
            }

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Looked up by the id loginCommand from the window that was active when the
                    // event arrived.
                    LoginCommand command = (LoginCommand) window.getCommandManager().getActionCommand("loginCommand");
                    command.setForceDialogForeground(true);
                    command.execute();
                }
            });
        }
        if (event instanceof ExceptionEvent) {
            // Hands the wrapped exception to the registered handler as if it were uncaught on the
            // current thread.
            getRegisterableExceptionHandler().uncaughtException(Thread.currentThread(), ((ExceptionEvent) event).getException());
        }

        if (event instanceof PolicyValidationErrorEvent) {
            showPolicyMessage(((PolicyValidationErrorEvent) event).getErrors());
        }

        if (event instanceof RefreshAuthenticationEvent) {
            // The event's source is the Authentication to install in the current security context.
            SecurityContextHolder.getContext().setAuthentication(((RefreshAuthenticationEvent) event).getSource());
        }

        super.onApplicationEvent(event);
    }

    /**
     * Recomputes the status label from the application's stored server and policy whenever a
     * ModeContext is published, such as by setServerPolicy.
     */
    public void contextChanged(Context context) {
        if (context instanceof ModeContext) {
            ControlCenterApplication application = (ControlCenterApplication) Application.instance();
            Server server = application.getCurrentServer();
            String label = getStatusTitle(server, application.getServerPolicy());

            if (Application.instance().getActiveWindow() != null) {
                getStatusBar().setMessage(label);
            }
        }
    }

    /**
     * Builds one line per XmlError from the message key, filled with its line, column and text,
     * and shows them all in a single error dialog.
     */
    private void showPolicyMessage(Collection<XmlError> errors) {
        StringBuilder sb = new StringBuilder();
        for (XmlError error : errors) {
            sb.append(ViewUtil.getMessage("policyEditor.invalid.xml",
                    new Object[]{error.getLine(), error.getColumn(), error.getMessage()}));
            sb.append("\n");
        }

        showMessage(null, sb.toString());
    }

    private void showMessage(final String caption, final String message) {
        // Deferred to the Swing event thread; a null caption falls back to the application name as
        // the dialog title.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), message,
                        caption != null ? caption : Application.instance().getName(),
                        JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
            }
        });
    }

    /**
     * Load the server policy from the RemoteServerConfigurationService. Any failure is published as an
     * {@link ExceptionEvent} and {@code null} is returned.
     */
    public ServerPolicy getServerPolicy() {
        log.info("Retrievng the server policy");
        // Stays null when the remote call throws, so callers must cope with a null policy.
        ServerPolicy sp = null;
        try {
            RemoteServerConfigurationService service = getServerConfigurationService();
            sp = service.getServerPolicy();
        } catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
        return sp;
    }

    /**
     * Determine if the current server policy has been configured.
     */
    protected boolean isModeConfigured() {
        // Unlike getServerPolicy, exceptions from the remote call propagate to the caller here.
        log.info("Retrievng the server policy to determine if it is configured");

        RemoteServerConfigurationService service = getServerConfigurationService();

        ServerPolicy policy = service.getServerPolicy();

        return policy != null;
    }

    private RemoteServerConfigurationService getServerConfigurationService() {
        return ApplicationContextUtils.getBean(RemoteServerConfigurationService.class);
    }

    /**
     * Retrieve the mode from the policy. It is assumed that the policy exists prior to calling this method, see
     * {@link #isModeConfigured()}.
     */
    protected Mode getMode() {
        log.info("Retrievng the server policy");
        RemoteServerConfigurationService service = getServerConfigurationService();

        ServerPolicy policy = service.getServerPolicy();

        return policy.getMode();
    }

    /**
     * Display the setup wizard if the mode has not been configured and the server is not a portable server.
     * The dashboard command is executed afterwards unless the wizard was cancelled. Any exception is published
     * as an {@link ExceptionEvent}.
     */
    protected void showSetupWizard() {
        try {
            log.info("Determining if the setup wizard should be shown");

            SetupWizard setupWizard = null;

            // Looked up before the decision because either branch may run it; a missing active
            // window throws and is handled by the catch below.
            TargetableActionCommand displayDashboardCommand = (TargetableActionCommand) Application.instance().getActiveWindow().getCommandManager().getCommand("displayDashboardViewCommand");

            // Throws for an unrecognized setting value, which ends up published as an
            // ExceptionEvent.
            boolean isPortableServer = isPortableServer();

            // The wizard runs only when its bean exists, no policy is stored and the server is not
            // portable; for example, a portable server without a policy goes straight to the
            // dashboard. Short-circuiting skips the remote isModeConfigured call when no wizard
            // bean is defined.
            if (setupWizardConfigured() && !isModeConfigured() && !isPortableServer) {
                setupWizard = getSetupWizard();
                setupWizard.execute();

                // A cancelled wizard leaves the dashboard unopened.
                if (!setupWizard.isCancelled()) {
                    displayDashboardCommand.execute();
                }
            } else {
                displayDashboardCommand.execute();
            }
        } catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
    }

    protected boolean isPortableServer() {
        RemoteServerConfigurationService configService = ApplicationContextUtils.getBean(RemoteServerConfigurationService.class);

        // Compared case-insensitively: null or false gives false, true gives true, and any other
        // value throws.
        String result = configService.getSystemSetting("isportableserver");

        if (result == null || result.equalsIgnoreCase("false")) {
            return false;

        } else if (result.equalsIgnoreCase("true")) {
            return true;
        } else {
            throw new RuntimeException("Invalid value in SystemSettings table for key isportableserver. Must be 'true' or 'false'");
        }

    }

    protected boolean setupWizardConfigured() {
        return ApplicationContextUtils.containsBean(ControlCenterConstants.SETUP_WIZARD);
    }

    protected SetupWizard getSetupWizard() {
        return ApplicationContextUtils.getBean(ControlCenterConstants.SETUP_WIZARD, SetupWizard.class);
    }

    protected void createDateSource() {
        // Acts only when a createDataSource bean is defined; it opens one connection and closes it
        // again, logging a failure to connect and ignoring a failure to close.
        if (ApplicationContextUtils.containsBean(ControlCenterConstants.CREATE_DATASOURCE)) {
            DataSource ds = ApplicationContextUtils.getBean(ControlCenterConstants.CREATE_DATASOURCE, DataSource.class);
            Connection c = null;
            try {
                c = ds.getConnection();
            } catch (Exception e) {
                log.warn("Unable to create CDS", e);
            } finally {
                if (c != null) try {
                    c.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected String getApplicationTitle() {
        // Makes two remote calls, one to test whether a policy exists and one to read its mode.
        if (isModeConfigured()) {
            return getApplicationTitle(getMode());
        } else {
            return getApplicationTitle(null);
        }
    }

    protected String getApplicationTitle(Mode mode) {

        String applicationMode = "";
        // A null mode (no policy) adds no suffix; any mode other than INTEGRATED is labelled
        // Standalone.
        if (mode != null) {
            if (mode == Mode.INTEGRATED) {
                applicationMode = " [Integrated]";
            } else {
                applicationMode = " [Standalone]";
            }
        }

        // For example, name N, version V and INTEGRATED give "N - V  [Integrated]", with two
        // spaces because the suffix begins with one.
        return getApplication().getName() + " - " + getApplication().getDescriptor().getVersion() + " " + applicationMode;
    }

    protected String getStatusTitle(Server server, ServerPolicy serverPolicy) {

        String modeId = null;
        String keyId = null;
        String portable = "";

        if (serverPolicy != null) {
            Mode mode = serverPolicy.getMode();
            KeyPolicy keyPolicy = serverPolicy.getKeyPolicy();

            // Message keys are built from the simple class name plus the enum constant, for
            // example Mode.INTEGRATED.
            modeId = Mode.class.getSimpleName() + "." + mode.name();

            if (serverPolicy.getServerMode() != null && serverPolicy.getServerMode().isPortableServer()) {
                // For a portable server, its server-mode message is appended after the mode text.
                portable = " " + ViewUtil.getMessage(ServerMode.class.getSimpleName() + "." + serverPolicy.getServerMode());
            }

            keyId = KeyPolicy.class.getSimpleName() + "." + keyPolicy.name();
            // Only the MANUAL key policy gets a suffix: KeyPolicy.MANUAL.generated when keys are
            // generated, otherwise KeyPolicy.MANUAL.userDefined; other policies keep the plain
            // key.
            if (serverPolicy.isGenerateKey() && KeyPolicy.MANUAL == keyPolicy) {
                keyId += ".generated";
            } else if (!serverPolicy.isGenerateKey() && KeyPolicy.MANUAL == keyPolicy) {
                keyId += ".userDefined";
            }
        }

        // With a null policy, the mode and key arguments are empty strings, leaving only the
        // username and server name; server is dereferenced, so it must be non-null.
        String label =
                ViewUtil.getMessage("loginEvent.label",
                        new Object[]{
                                server.getUsername(),
                                server.getName(),
                                modeId != null ? ViewUtil.getMessage(modeId) + portable : "",
                                keyId != null ? ViewUtil.getMessage(keyId) : ""
                        });

        return label;
    }

}
