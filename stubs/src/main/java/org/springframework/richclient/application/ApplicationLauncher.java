// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.richclient.application.splash.SplashScreen;

/**
 * Starts the application: shows the splash screen bean "splashScreen" of the startup context (if
 * given), loads the application contexts, then starts the Application bean.
 */
public class ApplicationLauncher {
    private final ClassPathXmlApplicationContext applicationContext;

    public ApplicationLauncher(String startupContextPath, String[] contextPaths) {
        SplashScreen splash = null;
        ClassPathXmlApplicationContext startup = null;
        if (startupContextPath != null) {
            startup = new ClassPathXmlApplicationContext(startupContextPath);
            if (startup.containsBean("splashScreen")) {
                splash = (SplashScreen) startup.getBean("splashScreen");
                splash.splash();
            }
        }
        try {
            applicationContext = new ClassPathXmlApplicationContext(contextPaths);
            Application application = (Application) applicationContext.getBean(
                    applicationContext.getBeanNamesForType(Application.class)[0]);
            application.start();
        } finally {
            if (splash != null) {
                splash.dispose();
            }
            if (startup != null) {
                startup.close();
            }
        }
    }

    public ClassPathXmlApplicationContext getApplicationContext() {
        return applicationContext;
    }
}
