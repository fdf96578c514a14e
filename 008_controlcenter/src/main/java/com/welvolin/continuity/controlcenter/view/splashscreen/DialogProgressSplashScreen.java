package com.welvolin.continuity.controlcenter.view.splashscreen;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JDialog;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.NoSuchMessageException;
import org.springframework.core.io.Resource;
import org.springframework.richclient.application.splash.MonitoringSplashScreen;
import org.springframework.richclient.application.splash.ProgressSplashScreen;
import org.springframework.richclient.util.WindowUtils;

/**
 * A progress splash screen which renders itself in an undecorated dialog.
 */
public class DialogProgressSplashScreen extends ProgressSplashScreen {
    /**
     * Shared by all instances; used only to warn when the dialog icon cannot be found.
     */
    private static final Log logger = LogFactory.getLog(DialogProgressSplashScreen.class);
    
    /**
     * Factory method for creating splash screen instances given a set of property
     * values.  The splash screen is an AOP proxy that redirects calls to splash() and dispose()
     * to mySplash() and myDispose() on the actual target.
     * @param showProgressLabel if true, show the progress text label on the splash screen
     * @param indeterminate if true, show the progress bar as indeterminate
     * @param imageResourcePath the image to display on the splash screen
     * @param iconResourcePath the classpath location of the dialog icon
     * @return the proxied monitoring splash screen
     */
    public static MonitoringSplashScreen createSplashScreen(boolean showProgressLabel, boolean indeterminate, Resource imageResourcePath, String iconResourcePath) {
        // The target is configured before it is proxied. The interceptor below keeps a direct
        // reference to it, so mySplash() and myDispose() run on this instance and not back through
        // the proxy.
        DialogProgressSplashScreen splashScreen = new DialogProgressSplashScreen();
        splashScreen.setShowProgressLabel(showProgressLabel);
        splashScreen.setIndeterminate(indeterminate);
        splashScreen.setImageResourcePath(imageResourcePath);
        splashScreen.setIconResourcePath(iconResourcePath);
        
        ProxyFactory proxyFactory = new ProxyFactory();
        proxyFactory.addAdvice(new MethodInterceptor() {
            public Object invoke(MethodInvocation invocation) throws Throwable {
                String methodName = invocation.getMethod().getName();
                // Matching is by method name alone, so any overload named splash or dispose is
                // redirected as well. Every other method goes on to the target.
                if ("splash".equals(methodName)) {
                    splashScreen.mySplash();
                    return null;
                } else if ("dispose".equals(methodName)) {
                    splashScreen.myDispose();
                    return null;
                } else {
                    return invocation.proceed();
                }
            }
        });
        // Only the MonitoringSplashScreen interface is exposed, so callers cannot cast the
        // returned proxy to DialogProgressSplashScreen.
        proxyFactory.setInterfaces(new Class[] { MonitoringSplashScreen.class });
        proxyFactory.setTarget(splashScreen);
        
        return (MonitoringSplashScreen) proxyFactory.getProxy();
    }
    
    private JDialog dialog;

    /**
     * Builds and shows the dialog. This runs in place of splash() whenever the call comes through
     * the proxy.
     */
    public void mySplash() {
        dialog = new JDialog();
        // The user cannot close the splash; it closes only through dispose().
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.setUndecorated(true);
        dialog.setTitle(loadFrameTitle());
        dialog.setIconImage(loadFrameIcon());
        Component content = createContentPane();
        // When there is no content pane, an empty dialog is still shown.
        if (content != null) {
            dialog.getContentPane().add(content);
        }
        // pack() must come before centering, because centering uses the packed size.
        dialog.pack();
        WindowUtils.centerOnScreen(dialog);
        dialog.setVisible(true);
    }

    /**
     * Repeated calls do nothing. Clearing the field lets a later splash build a new dialog.
     */
    public void myDispose() {
        if (dialog != null) {
            dialog.dispose();
            dialog = null;
        }
    }
    
    /**
     * Returns null when there is no message source or the "splash.title" key is missing, so the
     * dialog then has no title.
     */
    private String loadFrameTitle() {
        try {
            return (getMessageSource() == null) ? null : getMessageSource().getMessage("splash.title", null, null);
        }
        catch (NoSuchMessageException ex) {
            return null;
        }
    }
    
    /**
     * Returns null, and the dialog keeps its default icon, when no path is set or the path is not
     * on the classpath.
     */
    private Image loadFrameIcon() {
        if (getIconResourcePath() == null) {
            return null;
        }

        // Resolved against this class. A path without a leading "/" is relative to this package.
        URL url = getClass().getResource(getIconResourcePath());
        if (url == null) {
            logger.warn("Unable to locate splash screen in classpath at: " + getIconResourcePath());
            return null;
        }
        
        // Toolkit.createImage loads the image lazily, so a broken file is not reported here.
        return Toolkit.getDefaultToolkit().createImage(url);
    }
}
