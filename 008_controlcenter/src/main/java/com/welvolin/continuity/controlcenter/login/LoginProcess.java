/*
 * Runs a login in the background for LoginDialog. start disables the dialog's buttons, prepares a
 * cancellable progress dialog that appears after a delay, and starts the worker. construct calls
 * login, which runs the security manager's doLogin in a FutureTask on its own executor thread and
 * waits for it, so the progress dialog's cancel button can interrupt the call. finished hides the
 * progress, refocuses the connect button, and then either hides the login dialog and publishes
 * events or re-enables the buttons. The authentication field is written by the worker and read in
 * finished.
 */
package com.welvolin.continuity.controlcenter.login;

import com.welvolin.continuity.common.util.net.HostnameUtils;
import com.welvolin.continuity.controlcenter.command.ControlCenterAuthenticationToken;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.event.ProfileLoginEvent;
import com.welvolin.continuity.controlcenter.event.RefreshAuthenticationEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.util.Abortable;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.security.ApplicationSecurityManager;
import org.springframework.richclient.util.SwingWorker;
import org.springframework.security.Authentication;
import org.springframework.security.context.SecurityContextHolder;

class LoginProcess extends SwingWorker {

    private LoginDialog parent;
    /**
     * Written by showStatus and cleared by hideStatus. It is guarded by this object's lock because
     * the timer thread also reads it.
     */
    private ProgressDialog dialog;
    private Server server;
    /**
     * Holds the request token first, then the result of doLogin, or null after a cancellation.
     */
    private Authentication authentication;
    /**
     * Kept so that cancelLogin, triggered from the progress dialog, can cancel the running call.
     */
    private FutureTask<Authentication> loginFuture;

    public LoginProcess(LoginDialog parent, Server server) {
        this.parent = parent;
        // sanitizeServer changes the given Server object itself, and the saved copy is left as it
        // was.
        this.server = sanitizeServer(server);
    }

    @Override
    public void start() {
        // Disabling is queued to the event dispatch thread rather than done directly.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                parent.setButtonsEnabled(false);
            }
        });

        // The progress dialog is created before the worker starts, so hideStatus in finished
        // always finds it unless it has already been cleared.
        showStatus();
        super.start();
    }

    protected Object construct() throws Exception {
        authentication = login(server);
        // Yields true only when doLogin returned an authentication; a cancelled login yields
        // false.
        return authentication != null;
    }

    protected void finished() {
        hideStatus();

        parent.setFocusFor(ViewUtil.getMessage("connectToProfileCommand.label"));

        // A failure from login, such as the wrapped "Unable to login" exception, re-enables the
        // buttons and is rethrown as a ClientException.
        Throwable exception = getTargetException();
        if (exception != null) {
            parent.setButtonsEnabled(true);
            throw new ClientException(exception);
        } else {
            Boolean result = Boolean.FALSE;
            try {
                // If get fails, result stays FALSE and the buttons are re-enabled below.
                result = (Boolean) get();
            } catch (Exception e) {
				e.printStackTrace ();
            }
            if (result.booleanValue()) {
                // The refreshed authentication is published before the login dialog is hidden.
                ApplicationContextUtils.publishEvent(new RefreshAuthenticationEvent(authentication));
                parent.getDialog().setVisible(false);

                // ProfileLoginEvent listeners run on a new thread, not on the thread that runs
                // finished.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        ApplicationContextUtils.publishEvent(new ProfileLoginEvent(server));
                    }
                });
                thread.start();
            } else {
                parent.setButtonsEnabled(true);
            }
        }
    }

    private void showStatus() {
        final String title = ViewUtil.getMessage("loginDialog.progress.title");
        final String header = ViewUtil.getMessage("loginDialog.progress.header");
        final String message = ViewUtil.getMessage("loginDialog.progress.message");
        // Pressing cancel in the progress dialog calls cancelLogin, which interrupts the waiting
        // login.
        dialog = new ProgressDialog(title, header, message, ViewUtil.getMessage("loginDialog.cancel"), new Abortable() {
            public void abort() {
                cancelLogin();
            }
        }, true);

        // The progress dialog only appears if the login is still running after two seconds
        TimerTask timedTask = new TimerTask() {
            public void run() {
                // Pairs with the synchronized hideStatus. If the login ends before the timer
                // fires, dialog is already null and nothing is shown.
                synchronized (LoginProcess.this) {
                    if (dialog != null) dialog.showProgress();
                }
            }
        };
        // The daemon timer thread fires once and does not keep the JVM running.
        Timer timer = new Timer(true);
        timer.schedule(timedTask, 2000);
    }

    private synchronized void hideStatus() {
        if (dialog != null) {
            dialog.hideProgress();
            // Clearing the field turns a later timer run into a no-op.
            dialog = null;

        }
    }

    private Authentication login(Server server) {

        // Built from the sanitized username and password and the server name, then overwritten by
        // the result of the login.
        authentication = new ControlCenterAuthenticationToken(server.getUsername(), server.getPassword(), server.getName());

        final ApplicationSecurityManager securityManager = (ApplicationSecurityManager) ApplicationServicesLocator.services().getService(ApplicationSecurityManager.class);

        // Any earlier security context is cleared before the new attempt.
        SecurityContextHolder.clearContext();
        // The executor is shut down right after its only task is queued, so its thread ends when
        // doLogin returns.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        loginFuture = new FutureTask<Authentication>(new Callable<Authentication>() {
            public Authentication call() throws Exception {
                return securityManager.doLogin(authentication);
            }
        });
        executor.execute(loginFuture);
        executor.shutdown();
        try {
            // Blocks the worker thread. cancel(true) makes get throw CancellationException, which
            // leads to a null result, construct returning false and the buttons being re-enabled.
            authentication = loginFuture.get();
        } catch (CancellationException e) {
            authentication = null;
        } catch (Exception e) {
            // A rejected login reaches here wrapped in an ExecutionException, and finished picks
            // up this exception through getTargetException.
            throw new RuntimeException("Unable to login", e);
        }
        return authentication;
    }

    private Server sanitizeServer(Server server) {
        String serverName = server.getName();
        // A host name containing an underscore is replaced by its resolved IP address, and any
        // other name passes through unchanged.
        if (HostnameUtils.hasUnderscoreInHostname(server.getName())) {
            serverName = HostnameUtils.resolveIPAdress(server.getName());
        }


        server.setName(serverName);
        // A null username or password becomes an empty string, and other values are trimmed, so "
        // admin " becomes "admin".
        server.setUsername(server.getUsername() != null ? server.getUsername().trim() : "");
        server.setPassword(server.getPassword() != null ? server.getPassword().trim() : "");

        return server;
    }

    private boolean cancelLogin() {
        // Interrupts a running doLogin. It returns false if the task has already completed.
        return loginFuture.cancel(true);
    }

}
