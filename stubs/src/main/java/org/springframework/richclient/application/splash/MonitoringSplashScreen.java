// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.splash;

/** A splash screen that shows start-up progress. */
public interface MonitoringSplashScreen extends SplashScreen {
}
