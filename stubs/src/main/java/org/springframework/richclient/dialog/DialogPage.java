// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.dialog;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.springframework.richclient.core.Message;

/** A page of a dialog or wizard: a control with title, description, message and completeness. */
public interface DialogPage {
    String getId();

    String getTitle();

    String getDescription();

    Message getMessage();

    JComponent getControl();

    boolean isPageComplete();

    void setVisible(boolean visible);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
