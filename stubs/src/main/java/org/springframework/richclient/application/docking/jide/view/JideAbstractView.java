// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.docking.jide.view;

import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.PageComponent;

/** A view of a page (beside the workspace); builds its control once in {@link #createControl()}. */
public abstract class JideAbstractView implements PageComponent, BeanNameAware {
    private String id;
    private JComponent control;

    public void setBeanName(String name) {
        this.id = name;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return Application.instance().getApplicationContext().getMessage(id + ".label", null, id, Locale.getDefault());
    }

    public Icon getIcon() {
        return null;
    }

    public JComponent getControl() {
        if (control == null) {
            control = createControl();
        }
        return control;
    }

    protected abstract JComponent createControl();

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
}
