// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application;

/** Looks up application services by their type. */
public interface ApplicationServices {
    Object getService(Class serviceType);
}
