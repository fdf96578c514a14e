// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application;

/** A page component that shows (and may edit) one object. */
public interface Editor extends PageComponent {
    void initialize(Object editorInput);

    boolean isDirty();

    void save();
}
