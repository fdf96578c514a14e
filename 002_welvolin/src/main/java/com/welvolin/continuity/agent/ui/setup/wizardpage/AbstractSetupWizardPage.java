/*
 * Base class for setup wizard pages that ties the JIDE page lifecycle to the setup flow. The
 * constructor registers the page as its own page listener. Opening the page runs setupPage,
 * doInitialise and validateForm, and closing through NEXT or FINISH validates again and calls
 * doFinalise. Any TaskInstruction a subclass returns goes to the SetupPageListener through the
 * executor service, not on the calling thread. Subclasses share the SetupModel field and read
 * titles and labels from application messages keyed by the page id.
 */
package com.welvolin.continuity.agent.ui.setup.wizardpage;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.agent.ui.setup.SetupModel;
import com.welvolin.continuity.agent.ui.setup.SetupPageListener;
import com.welvolin.continuity.agent.ui.setup.task.Task;
import com.welvolin.continuity.agent.ui.setup.task.TaskInstruction;
import com.welvolin.continuity.agent.ui.setup.task.TaskListener;
import com.welvolin.continuity.agent.ui.wizard.ApplicationResource;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.Color;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public abstract class AbstractSetupWizardPage extends AbstractWizardPage implements ApplicationResource,
        PageListener, TaskListener {

    private static final long serialVersionUID = -1199997581798261498L;
    static final Logger log = Logger.getLogger(AbstractSetupWizardPage.class);
    private String id;
    private SetupPageListener setupPageListener;
    /**
     * Package-visible so subclasses read it in their hooks; it must be set before the page opens
     * because doInitialise and doValidateForm run on open.
     */
    SetupModel setupModel;

    /**
     * Must be set before any hook returns a non-null instruction, since fireTaskInstructionEvent
     * submits work to it.
     */
    protected ExecutorService executorService;

    protected static final Color INVALID = new Color(255, 235, 235);
    protected static final Color VALID = UIManager.getColor("TextField.background");
    protected static final Color INVALID_TEXT = new Color(255, 235, 235);
    protected static final Color VALID_TEXT = UIManager.getColor("TextField.foreground");

    /**
     * Suffixes appended to a page id or property name to form message keys, e.g. id
     * encryptionKeyWizardPage gives encryptionKeyWizardPage.title.
     */
    static final String LABEL_KEY = ".label";
    static final String DESCRIPTION_KEY = ".description";
    static final String CAPTION_KEY = ".caption";
    static final String TITLE_KEY = ".title";

    /**
     * Constructs a setup wizard page. Sets the page listener for this page.
     * 
     * @param id
     *            for i18n properties prefixing
     */
    public AbstractSetupWizardPage(String id) {
        // Title and description are looked up during construction, so the application context must
        // already be available when a page is created.
        super(id);
        this.id = id;
        initTitle(id);
        initDescription(id);
        setIcon(getImageIcon("Continuity.png"));
        // Registering itself means pageEventFired receives this page's own open and close events.
        addPageListener(this);
    }

    public void setSetupModel(SetupModel setupModel) {
        this.setupModel = setupModel;
    }

    public void setSetupPageListener(SetupPageListener setupPageListener) {
        this.setupPageListener = setupPageListener;
    }

    public String getId() {
        return id;
    }

    public void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    @Override
    public String getMessage(String key) {
        return ApplicationContextHolder.getApplicationContext().getMessage(key, null, getLocale());
    }

    public String getMessage(String key, Object... args) {
        return ApplicationContextHolder.getApplicationContext().getMessage(key, args, getLocale());
    }

    /**
     * When called with two Strings this overload wins over the Object... one under Java's overload
     * rules, so the second String becomes the default message, not a format argument.
     */
    public String getMessage(String key, String defaultMessage) {
        return ApplicationContextHolder.getApplicationContext().getMessage(key, null, defaultMessage, getLocale());
    }

    public String getMessage(String key, String defaultMessage, Object... args) {
        return ApplicationContextHolder.getApplicationContext().getMessage(key, args, defaultMessage, getLocale());
    }

    @Override
    public ImageIcon getImageIcon(String key) {
        return ImageLoader.loadImageIcon("setup/" + key);
    }

    JLabel createLabelFor(String propertyName, JComponent component) {
        // The text comes from propertyName plus .label, e.g. encryptionKey.label; setLabelFor
        // links the label to its field for accessibility and mnemonics.
        JLabel label = new JLabel(getMessage(propertyName + LABEL_KEY));
        label.setLabelFor(component);
        return label;
    }

    public void enableBackButton(boolean enable) {
        // Each enable method fires one of two button event IDs, the first when enable is true,
        // with the button's name as target.
        fireButtonEvent(enable ? 3301 : 3302, "BACK");
    }

    public void enableNextButton(boolean enable) {
        fireButtonEvent(enable ? 3301 : 3302, "NEXT");
    }

    public void enableCancelButton(boolean enable) {
        fireButtonEvent(enable ? 3301 : 3302, "CANCEL");
    }

    public void enableFinishButton(boolean enable) {
        fireButtonEvent(enable ? 3301 : 3302, "FINISH");
    }

    protected void enableButtons(boolean enableBack, boolean enableNext, boolean enableFinish, boolean enableCancel) {
        enableBackButton(enableBack);
        enableNextButton(enableNext);
        enableFinishButton(enableFinish);
        enableCancelButton(enableCancel);
    }

    public void pageEventFired(final PageEvent event) {
        // Only the two IDs handled here act; every other page event is ignored.
        if (event.getID() == 3199) {
            pageOpened();
        } else if (event.getID() == 3200) {
            pageClosing(event.getSource());
        }
    }

    private void fireTaskInstructionEvent(final TaskInstruction taskInstruction) {
        // The listener runs on the executor's thread, so the page event handler returns before the
        // instruction is processed.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                setupPageListener.onTaskInstruction(taskInstruction);
            }
        });
    }

    @Override
    public void onMessage(String string) {

    }

    @Override
    public void setPercentageCompleted(int percentage) {

    }

    final public void setupWizardButtons() {
    }

    /**
     * Order matters: subclass widgets and button defaults are set first, then any startup
     * instruction is sent, and validateForm runs last so the buttons reflect the form's current
     * contents.
     */
    private void pageOpened() {
        setupPage();
        TaskInstruction taskInstruction = doInitialise();
        if (taskInstruction != null) {
            fireTaskInstructionEvent(taskInstruction);
        }
        validateForm();
    }

    protected void setupPage() {
    }

    private void onFinish() {
        // An invalid form stops here, so doFinalise never sees unvalidated input and no
        // instruction is sent.
        if (!validateForm()) {
            return; // Ignore if form is not valid
        }
        TaskInstruction taskInstruction = doFinalise();
        if (taskInstruction != null) {
            fireTaskInstructionEvent(taskInstruction);
        }
    }

    protected abstract TaskInstruction doInitialise();

    protected abstract TaskInstruction doFinalise();

    protected abstract boolean doValidateForm();

    protected final boolean validateForm() {
        // enableButtons is a hook that does nothing by default; subclasses override it to map the
        // result onto their own buttons. Passing false to setAllowClosing keeps the wizard on this
        // page.
        boolean valid = doValidateForm();
        enableButtons(valid);
        setAllowClosing(valid);
        return valid;
    }

    protected void enableButtons(boolean valid) {

    }

    @Override
    public void taskExecuted(Task task) {

    }

    @Override
    public void taskCompleted(Task task) {

    }

    /**
     * Routes by the source button's name; NEXT and FINISH both go through onFinish, while a dialog
     * source takes no action.
     */
    final void pageClosing(Object source) {
        if (source instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) source;
            if (button.getName().equals("NEXT") || button.getName().equals("FINISH")) {
                onFinish();
            } else if (button.getName().equals("CANCEL")) {
                onCancel();
            } else if (button.getName().equals("BACK")) {
                onBack();
            }
        } else if (source instanceof JDialog) {

        }
    }

    private void initTitle(String id) {
        String title = getMessage(id + TITLE_KEY);
        if (title != null) {
            setTitle(title);
        }
    }

    private void initDescription(String id) {
        String description = getMessage(id + DESCRIPTION_KEY);
        if (description != null) {
            setDescription(description);
        }
    }

    /**
     * Inner, not static, so every insert, removal or attribute change in an attached document
     * revalidates this page through onFormChange.
     */
    public class TextChangeListener implements DocumentListener {
        @Override
        public void changedUpdate(DocumentEvent e) {
            onFormChange();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            onFormChange();

        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            onFormChange();
        }

    }

    public static Locale getDefaultLocale() {
        // When LANG_SELECTED is set its value is used as a language code, e.g. fr gives a French
        // locale with no country; otherwise the JVM default applies.
        if (System.getProperties().containsKey("LANG_SELECTED")) {
            return new Locale(System.getProperty("LANG_SELECTED"));
        } else {
            return Locale.getDefault();
        }
    }

    protected void onBack() {
    }

    protected void onCancel() {
    }

    protected final void onFormChange() {
        // validateForm has already updated buttons through the hook; the Next button and closing
        // flag are then set again directly from the same result.
        if (!validateForm()) {
            enableNextButton(false);
            setAllowClosing(false);
        } else {
            enableNextButton(true);
            setAllowClosing(true);
        }
    }
}
