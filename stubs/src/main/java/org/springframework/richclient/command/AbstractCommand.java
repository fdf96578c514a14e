// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.config.CommandButtonLabelInfo;
import org.springframework.richclient.command.config.CommandConfigurer;
import org.springframework.richclient.command.config.DefaultCommandConfigurer;
import org.springframework.richclient.command.config.CommandFaceDescriptor;
import org.springframework.richclient.factory.ButtonFactory;
import org.springframework.richclient.factory.DefaultButtonFactory;

/**
 * A command with an id, a face (label, mnemonic, icon, caption) and enabled/visible state, shown
 * by the buttons and menu items created from it, which follow its state.
 */
public abstract class AbstractCommand implements BeanNameAware {
    protected final Log logger = LogFactory.getLog(getClass());

    private String id;
    private String text;
    private int mnemonic;
    private int mnemonicIndex = -1;
    private KeyStroke accelerator;
    private Icon icon;
    private String caption;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean authorized = true;
    private String securityControllerId;
    private final List<AbstractButton> buttons = new ArrayList<AbstractButton>();
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    protected AbstractCommand() {
    }

    protected AbstractCommand(String id) {
        this.id = id;
    }

    protected AbstractCommand(String id, String encodedLabel) {
        this(id);
        setLabel(encodedLabel);
    }

    protected AbstractCommand(String id, String encodedLabel, Icon icon, String caption) {
        this(id, encodedLabel);
        this.icon = icon;
        this.caption = caption;
    }

    protected AbstractCommand(String id, CommandFaceDescriptor face) {
        this(id);
        setFaceDescriptor(face);
    }

    public void setBeanName(String name) {
        if (id == null) {
            id = name;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setLabel(String encodedLabel) {
        setLabel(new CommandButtonLabelInfo(encodedLabel));
    }

    public void setLabel(CommandButtonLabelInfo label) {
        this.text = label.getText();
        this.mnemonic = label.getMnemonic();
        this.mnemonicIndex = label.getMnemonicIndex();
        this.accelerator = label.getAccelerator();
        updateButtons();
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        updateButtons();
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
        updateButtons();
    }

    public void setFaceDescriptor(CommandFaceDescriptor face) {
        if (face.getLabelInfo() != null) {
            setLabel(face.getLabelInfo());
        }
        if (face.getIcon() != null) {
            this.icon = face.getIcon();
        }
        if (face.getCaption() != null) {
            this.caption = face.getCaption();
        }
        updateButtons();
    }

    /** Enabled, and authorized for the logged-in user. */
    public boolean isEnabled() {
        return enabled && authorized;
    }

    public void setEnabled(boolean enabled) {
        boolean old = isEnabled();
        this.enabled = enabled;
        enabledChanged(old);
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /** Set by the command's security controller when the logged-in user changes. */
    public void setAuthorized(boolean authorized) {
        boolean old = isEnabled();
        this.authorized = authorized;
        enabledChanged(old);
    }

    private void enabledChanged(boolean old) {
        for (AbstractButton b : buttons) {
            b.setEnabled(isEnabled());
        }
        changeSupport.firePropertyChange("enabled", old, isEnabled());
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        for (AbstractButton b : buttons) {
            b.setVisible(visible);
        }
    }

    public String getSecurityControllerId() {
        return securityControllerId;
    }

    public void setSecurityControllerId(String securityControllerId) {
        this.securityControllerId = securityControllerId;
    }

    /** A button from the application's button factory, bound to this command. */
    public AbstractButton createButton() {
        Object factory = ApplicationServicesLocator.findService(ButtonFactory.class);
        return createButton(factory instanceof ButtonFactory ? (ButtonFactory) factory : new DefaultButtonFactory());
    }

    public AbstractButton createButton(ButtonFactory buttonFactory) {
        AbstractButton button = buttonFactory.createButton();
        attach(button);
        return button;
    }

    public JMenuItem createMenuItem() {
        JMenuItem item = new JMenuItem();
        attach(item);
        if (accelerator != null) {
            item.setAccelerator(accelerator);
        }
        return item;
    }

    /** Binds the button to this command: it shows the face and state and executes the command. */
    public void attach(AbstractButton button) {
        if (text == null && id != null) {
            // a command made in code, never configured, gets its face from the messages when first shown
            Object configurer = ApplicationServicesLocator.findService(CommandConfigurer.class);
            (configurer instanceof CommandConfigurer ? (CommandConfigurer) configurer : new DefaultCommandConfigurer()).configure(this);
        }
        buttons.add(button);
        configureButton(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                execute();
            }
        });
        onButtonAttached(button);
    }

    protected List<AbstractButton> getAttachedButtons() {
        return buttons;
    }

    private void configureButton(AbstractButton button) {
        if (text != null) {
            button.setText(text);
            if (mnemonic != 0) {
                button.setMnemonic(mnemonic);
                button.setDisplayedMnemonicIndex(mnemonicIndex);
            }
        }
        if (icon != null) {
            button.setIcon(icon);
        }
        if (caption != null) {
            button.setToolTipText(caption);
        }
        button.setEnabled(isEnabled());
        button.setVisible(visible);
    }

    private void updateButtons() {
        for (AbstractButton b : buttons) {
            configureButton(b);
        }
    }

    protected void onButtonAttached(AbstractButton button) {
    }

    /** Gives the focus to this command's button inside the container. */
    public boolean requestFocusIn(Container container) {
        for (AbstractButton b : buttons) {
            for (Component c = b; c != null; c = c.getParent()) {
                if (c == container) {
                    return b.requestFocusInWindow();
                }
            }
        }
        return false;
    }

    public abstract void execute();

    public String toString() {
        return getClass().getSimpleName() + "[" + id + "]";
    }
}
