// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.dialog;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.springframework.context.MessageSource;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.core.Message;

/**
 * Base of the dialog pages; with auto-configuration the title and description come from the
 * messages "&lt;id&gt;.title" and "&lt;id&gt;.description".
 */
public abstract class AbstractDialogPage implements DialogPage, Messagable {
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private String id;
    private String title;
    private String description;
    private Message message;
    private Icon icon;
    private boolean pageComplete = true;
    private JComponent control;

    protected AbstractDialogPage(String pageId) {
        this(pageId, true);
    }

    protected AbstractDialogPage(String pageId, boolean autoConfigure) {
        this.id = pageId;
        if (autoConfigure && pageId != null) {
            title = getMessage(pageId + ".title", null);
            description = getMessage(pageId + ".description", null);
        }
    }

    public String getId() {
        return id;
    }

    protected void setId(String id) {
        this.id = id;
    }

    protected void setId(String id, boolean autoConfigure) {
        this.id = id;
        if (autoConfigure && id != null) {
            setTitle(getMessage(id + ".title", getTitle()));
            setDescription(getMessage(id + ".description", getDescription()));
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String old = this.title;
        this.title = title;
        changeSupport.firePropertyChange("title", old, title);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        changeSupport.firePropertyChange("description", old, description);
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        Message old = this.message;
        this.message = message;
        changeSupport.firePropertyChange("message", old, message);
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public boolean isPageComplete() {
        return pageComplete;
    }

    public void setPageComplete(boolean pageComplete) {
        boolean old = this.pageComplete;
        this.pageComplete = pageComplete;
        changeSupport.firePropertyChange("pageComplete", old, pageComplete);
    }

    public JComponent getControl() {
        if (control == null) {
            control = createControl();
        }
        return control;
    }

    protected abstract JComponent createControl();

    public void setVisible(boolean visible) {
        if (visible) {
            onAboutToShow();
        }
    }

    public void onAboutToShow() {
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected String getMessage(String key) {
        return getMessage(key, key);
    }

    private static String getMessage(String key, String defaultMessage) {
        MessageSource messages = (MessageSource) ApplicationServicesLocator.findService(MessageSource.class);
        return messages == null ? defaultMessage : messages.getMessage(key, null, defaultMessage, Locale.getDefault());
    }
}
