// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application;

/** Name and version of the application. */
public interface ApplicationDescriptor {
    String getDisplayName();

    String getVersion();

    String getBuildId();
}
