// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.docking.jide.editor;

import java.util.Locale;

import javax.swing.Icon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.MessageSource;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.Editor;

/** Base of the editors shown as tabs of the workspace. */
public abstract class AbstractEditor implements Editor {
    protected final Log logger = LogFactory.getLog(getClass());

    private boolean dirty;

    public String getId() {
        return getClass().getName();
    }

    public String getDisplayName() {
        return getMessageSource().getMessage(getId() + ".label", null, getId(), Locale.getDefault());
    }

    public Icon getIcon() {
        return null;
    }

    public void initialize(Object editorInput) {
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void save() {
    }

    public void saveAs() {
    }

    public void componentOpened() {
    }

    public void componentClosed() {
    }

    public void componentFocusGained() {
    }

    public void componentFocusLost() {
    }

    public void dispose() {
    }

    public ApplicationContext getApplicationContext() {
        return Application.instance().getApplicationContext();
    }

    public MessageSource getMessageSource() {
        return getApplicationContext();
    }
}
