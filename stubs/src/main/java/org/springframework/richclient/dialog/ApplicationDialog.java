// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.MessageSource;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandConfigurer;
import org.springframework.richclient.command.config.DefaultCommandConfigurer;
import org.springframework.richclient.factory.DefaultButtonFactory;

/**
 * A dialog with a content pane and a button bar of commands (finish and cancel by default).
 * Finishing calls {@link #onFinish()} and closes the dialog when it returns true.
 */
public abstract class ApplicationDialog {
    protected final Log logger = LogFactory.getLog(getClass());

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final Map<AbstractCommand, AbstractButton> buttons = new HashMap<AbstractCommand, AbstractButton>();
    private String title;
    private Component parentComponent;
    private Component locationRelativeTo;
    private CloseAction closeAction = CloseAction.HIDE;
    private JDialog dialog;
    private ActionCommand finishCommand;
    private ActionCommand cancelCommand;
    private ActionCommand callingCommand;
    private boolean resizable = true;
    private boolean modal = true;
    private Dimension preferredSize;

    public ApplicationDialog() {
    }

    public ApplicationDialog(String title, Window parent) {
        this.title = title;
        this.parentComponent = parent;
    }

    public ApplicationDialog(String title, Window parent, CloseAction closeAction) {
        this(title, parent);
        this.closeAction = closeAction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    public void setParentComponent(Component parentComponent) {
        this.parentComponent = parentComponent;
    }

    public void setLocationRelativeTo(Component component) {
        this.locationRelativeTo = component;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
        if (dialog != null) {
            dialog.setResizable(resizable);
        }
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public void setPreferredSize(Dimension preferredSize) {
        this.preferredSize = preferredSize;
    }

    public void setCloseAction(CloseAction closeAction) {
        this.closeAction = closeAction;
    }

    public void setCallingCommand(ActionCommand callingCommand) {
        this.callingCommand = callingCommand;
    }

    protected ActionCommand getCallingCommand() {
        return callingCommand;
    }

    /** The Swing dialog (created on first use). */
    public JDialog getDialog() {
        if (dialog == null) {
            createDialog();
        }
        return dialog;
    }

    public void showDialog() {
        if (dialog == null) {
            createDialog();
        }
        fitToPreferredSize();
        onAboutToShow();
        dialog.setLocationRelativeTo(locationRelativeTo != null ? locationRelativeTo : dialog.getOwner());
        dialog.setVisible(true);
    }

    private void createDialog() {
        Window owner = null;
        Component parent = parentComponent;
        if (parent == null && Application.isLoaded() && Application.instance().getActiveWindow() != null) {
            parent = Application.instance().getActiveWindow().getControl();
        }
        if (parent != null) {
            owner = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        }
        dialog = new JDialog(owner, title, modal ? java.awt.Dialog.ModalityType.APPLICATION_MODAL : java.awt.Dialog.ModalityType.MODELESS);
        dialog.setResizable(resizable);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onWindowClosing();
            }
        });
        dialog.getContentPane().setLayout(new BorderLayout());
        initStandardCommands();
        addDialogComponents();
        onInitialized();
        registerDefaultCommand();
        dialog.pack();
        fitToPreferredSize();
    }

    /** The given preferred size, widened or heightened where the dialog's content needs more. */
    private void fitToPreferredSize() {
        if (preferredSize != null) {
            Dimension content = dialog.getPreferredSize();
            dialog.setSize(Math.max(preferredSize.width, content.width), Math.max(preferredSize.height, content.height));
        }
    }

    protected void addDialogComponents() {
        Container content = dialog.getContentPane();
        content.add(createDialogContentPane(), BorderLayout.CENTER);
        content.add(createButtonBar(), BorderLayout.SOUTH);
    }

    protected abstract JComponent createDialogContentPane();

    protected JComponent createButtonBar() {
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        DefaultButtonFactory factory = new DefaultButtonFactory();
        for (Object member : getCommandGroupMembers()) {
            if (member instanceof AbstractCommand) {
                AbstractCommand command = (AbstractCommand) member;
                AbstractButton button = command.createButton(factory);
                buttons.put(command, button);
                bar.add(button);
            }
        }
        return bar;
    }

    protected Object[] getCommandGroupMembers() {
        return new Object[] {getFinishCommand(), getCancelCommand()};
    }

    protected String getFinishCommandId() {
        return "okCommand";
    }

    protected String getCancelCommandId() {
        return "cancelCommand";
    }

    /** The finish command: it exists once the dialog is built (null before). */
    protected ActionCommand getFinishCommand() {
        return finishCommand;
    }

    private void initStandardCommands() {
        if (finishCommand == null) {
            finishCommand = configure(new ActionCommand(getFinishCommandId()) {
                protected void doExecuteCommand() {
                    if (onFinish()) {
                        close();
                    }
                }
            }, "&OK");
        }
    }

    protected ActionCommand getCancelCommand() {
        if (cancelCommand == null) {
            cancelCommand = configure(new ActionCommand(getCancelCommandId()) {
                protected void doExecuteCommand() {
                    onCancel();
                }
            }, "&Cancel");
        }
        return cancelCommand;
    }

    private static final Map<String, String> DEFAULT_LABELS = new HashMap<String, String>();

    static {
        DEFAULT_LABELS.put("okCommand", "&OK");
        DEFAULT_LABELS.put("cancelCommand", "&Cancel");
        DEFAULT_LABELS.put("finishCommand", "&Finish");
        DEFAULT_LABELS.put("backCommand", "< &Back");
        DEFAULT_LABELS.put("nextCommand", "&Next >");
    }

    private ActionCommand configure(ActionCommand command, String defaultLabel) {
        configureCommand(command);
        if (command.getText() == null) {
            command.setLabel(defaultLabel);
        }
        return command;
    }

    /** Gives the command its face from the messages ("&lt;id&gt;.label"), else a standard label or its id. */
    protected ActionCommand configureCommand(ActionCommand command) {
        Object configurer = ApplicationServicesLocator.findService(CommandConfigurer.class);
        (configurer instanceof CommandConfigurer ? (CommandConfigurer) configurer : new DefaultCommandConfigurer()).configure(command);
        if (command.getText() == null && DEFAULT_LABELS.containsKey(command.getId())) {
            command.setLabel(DEFAULT_LABELS.get(command.getId()));
        }
        return command;
    }

    protected void registerDefaultCommand() {
        AbstractButton button = buttons.get(getFinishCommand());
        if (button != null && dialog != null) {
            dialog.getRootPane().setDefaultButton(button instanceof javax.swing.JButton ? (javax.swing.JButton) button : null);
        }
    }

    protected void registerCancelCommandAsDefault() {
        AbstractButton button = buttons.get(getCancelCommand());
        if (button instanceof javax.swing.JButton && dialog != null) {
            dialog.getRootPane().setDefaultButton((javax.swing.JButton) button);
        }
    }

    public void setFinishEnabled(boolean enabled) {
        if (finishCommand != null) {
            finishCommand.setEnabled(enabled);
        }
    }

    public void setDefaultEnabled(boolean enabled) {
        setFinishEnabled(enabled);
    }

    public boolean isEnabled() {
        return finishCommand != null && finishCommand.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        setFinishEnabled(enabled);
    }

    protected abstract boolean onFinish();

    protected void onCancel() {
        close();
    }

    protected void onWindowClosing() {
        getCancelCommand().execute();
    }

    protected void onInitialized() {
    }

    protected void onAboutToShow() {
    }

    /** Closes the dialog as its close action says. */
    protected void close() {
        if (closeAction == CloseAction.DISPOSE) {
            dispose();
        } else {
            hide();
        }
    }

    protected void hide() {
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }

    protected void dispose() {
        if (dialog != null) {
            dialog.dispose();
            dialog = null;
            buttons.clear();
        }
    }

    protected ApplicationContext getApplicationContext() {
        return Application.instance().getApplicationContext();
    }

    protected Object getService(Class serviceType) {
        return ApplicationServicesLocator.services().getService(serviceType);
    }

    protected String getMessage(String key) {
        return getMessage(key, null);
    }

    protected String getMessage(String key, Object[] args) {
        MessageSource messages = (MessageSource) ApplicationServicesLocator.findService(MessageSource.class);
        return messages == null ? key : messages.getMessage(key, args, key, Locale.getDefault());
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
