// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.splash;

/** A window shown while the application starts. */
public interface SplashScreen {
    void splash();

    void dispose();
}
