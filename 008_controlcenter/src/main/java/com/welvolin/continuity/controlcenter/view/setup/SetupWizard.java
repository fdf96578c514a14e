/*
 * Runs the server setup wizard in a modal dialog and, on finish, hands the shared SetupModel to
 * the setup delegate to save. execute builds the dialog and must run before canFinish, toggleBusy
 * or cancelSetupWizard, since they use the dialog it creates. Moving forward pushes the current
 * page onto previousPages and Back pops it, so navigation retraces the pages actually shown.
 * Validating pages run their check on a background worker and advance only when it passes.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.client.common.util.BlockingGlassPane;
import com.welvolin.continuity.client.common.util.RepeatImagePanel;
import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.login.LogoutCommand;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.wizard.FinishingWizardPage;
import com.welvolin.continuity.controlcenter.view.wizard.ValidatingWizardPage;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.command.ActionCommandExecutor;
import org.springframework.richclient.wizard.AbstractWizard;
import org.springframework.richclient.wizard.Wizard;
import org.springframework.richclient.wizard.WizardPage;

/**
 * The Setup Wizard is designed to perform the actions needed before the Server is functional.
 *
 */
public class SetupWizard extends AbstractWizard implements ActionCommandExecutor, BusyCallback {
    /**
     * Receives the finished model in onFinish, so it must be set before the wizard can finish.
     */
    private SetupDelegate setupDelegate;

    private SetupModel setupModel;

    /**
     * Created lazily by the first execute and reused on later calls; it is null until then.
     */
    private ControlCenterWizardDialog wizardDialog;

    /**
     * History of pages left by moving forward, used as a stack: the head is the page left most
     * recently, so Back returns to it first.
     */
    private LinkedList<WizardPage> previousPages;

    /**
     * True after onCancel is confirmed or cancelSetupWizard runs; onFinish resets it to false.
     */
    private boolean cancelled;

    /**
     * Creates the setup wizard with the "setup" id and an empty setup model.
     */
    public SetupWizard() {
        super("setup");
        this.previousPages = new LinkedList<WizardPage>();
        this.cancelled = false;
        setupModel = new SetupModel();
    }

    public void setSetupDelegate(SetupDelegate setupDelegate) {
        this.setupDelegate = setupDelegate;
    }

    public boolean isCancelled() {
        return cancelled;
    }
    
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void execute() {
        if (this.wizardDialog == null) {
        	this.wizardDialog = new SetupWizardDialog(this);
            wizardDialog.setTitle(getApplicationName());
            wizardDialog.setResizable(false);
            wizardDialog.setPreferredSize(new Dimension(620, 430));

            // With no active application window the parent stays null, and Swing centers the
            // dialog on the screen.
            Window parent = null;
            if (Application.instance().getActiveWindow() != null) {
                parent = Application.instance().getActiveWindow().getControl();
            }

            wizardDialog.setLocationRelativeTo(parent);
            // Installs the glass pane that toggleBusy shows and hides.
            wizardDialog.getDialog().setGlassPane(new BlockingGlassPane());
        } 
       
        wizardDialog.showDialog();
    }

    /**
     * Insertion order is the forward order of the pages. Every page gets the same setupModel, and
     * the mode and directory pages also get this wizard.
     */
    public void addPages() {
        addPage(new WelcomeWizardPage(setupModel));
        addPage(new ModeWizardPage(setupModel, this));
        addPage(new ActiveDirectoryDetailsWizardPage(setupModel, this));
        addPage(new EncryptionKeyManagedWizardPage(setupModel));
        addPage(new EncryptionKeyCreationWizardPage(setupModel));
        addPage(new EncryptionKeySafeguardWizardPage(setupModel));
        addPage(new SecurityOfficerDetailsWizardPage(setupModel));
    }

    /**
     * Ignores its argument and returns the head of the history, which is the page onBack would
     * show; with an empty history it returns null.
     */
    public WizardPage getPreviousPage(WizardPage page) {
        return this.previousPages.size() > 0 ? this.previousPages.getFirst() : null;
    }

    public boolean canFinish() {
        // A finishing page can veto finishing: both its completion flag and its own canFinish must
        // be true. Any other page falls back to the base class rule.
        if (wizardDialog.getCurrentPage() instanceof FinishingWizardPage) {
            // call canFinish on current page
            return wizardDialog.getCurrentPage().isPageComplete() &&
                ((FinishingWizardPage) wizardDialog.getCurrentPage()).canFinish();

        }

        return super.canFinish();
    }

    /**
     * On Finish the setup delegate is called to continue with server configuration.
     *
     * @return true once the configuration setup is saved.
     */
    public boolean onFinish() {
        // Cleared first so that a wizard marked cancelled earlier reports a normal finish; if
        // saving throws, the exception propagates and true is never returned.
        setCancelled(false);
        setupDelegate.saveServerConfiguration(setupModel);

        return true;
    }
    
    /**
     * Cancel the setup wizard.
     */
    public void cancelSetupWizard() {
        setCancelled(true);
        ((SetupWizardDialog) wizardDialog).cancelSetupWizard();
    }

    public boolean onCancel() {
        // 1 is JOptionPane.NO_OPTION, so only an explicit No keeps the wizard open; Yes, or
        // closing the confirm box, both count as cancelling.
        boolean cancel = JOptionPane.showConfirmDialog(wizardDialog.getDialog(),
            ViewUtil.getMessage("setup.cancel.message"), ViewUtil.getMessage("setup.cancel.title"),
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, 
            ViewUtil.getDialogIcon(JOptionPane.QUESTION_MESSAGE)) != 1;
        
        if (cancel) {
            setCancelled(true);
            // A confirmed cancel also logs the user out through the application's logoutCommand,
            // with its success message turned off.
            ApplicationWindow window = Application.instance().getActiveWindow();
            LogoutCommand command = (LogoutCommand) window.getCommandManager()
                .getCommand("logoutCommand", LogoutCommand.class);
            command.setDisplaySuccess(false);
            command.execute();
            
            return true;
        } else {
            return false;
        }
    }

    /**
     * Show a window modal message dialog, with an OK button.
     *
     * @param message Message of the dialog to display
     */
    protected void showMessage(final String message) {
        // Posted to the event thread so that a worker thread can call it; the parent is the active
        // application window, not the wizard dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(
                    Application.instance().getActiveWindow().getControl(), message,
                    Application.instance().getName(), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(
                        JOptionPane.ERROR_MESSAGE));
            }
        });
    }

    public void toggleBusy(final boolean busy) {
        // Off the event thread the call reposts itself through invokeLater, so the Swing changes
        // below always run on the event thread.
        if (SwingUtilities.isEventDispatchThread()) {
            wizardDialog.getDialog().setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : 
                Cursor.getDefaultCursor());
            wizardDialog.getDialog().getGlassPane().setVisible(busy);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {

                    toggleBusy(busy);
                }
            });
        }
    }

    private class SetupWizardDialog extends ControlCenterWizardDialog {
    	private ImageIcon headerImage;
        private Image logoImage;

    	public SetupWizardDialog(Wizard wizard) {
            super(wizard);
            headerImage = new ImageIcon(ViewUtil.getImage("setup.header.background"));
            logoImage = ViewUtil.getImage("setup.header.logo");
        }
    	
    	public void cancelSetupWizard() {
    	    dispose();
    	}

    	protected void onNext() {
            /*
             * If the CurrentPage is a ValidatingWizardPage go to doValidate() else perform simple onNext
             */
            if (!(getCurrentPage() instanceof ValidatingWizardPage)) {
                doOnNext();
            } else {
                doValidate();
            }
        }

        protected void onBack() {
            // Pops the latest entry, so repeated Back steps undo forward moves in reverse order.
            WizardPage lastPage = previousPages.pollFirst();
            showPage(lastPage);
        }
        
        private void doOnNext() {
            // The page is recorded before super.onNext changes the current page; recording it
            // afterwards would push the new page instead.
            previousPages.push(getCurrentPage());
            super.onNext();
        }
        
        private void doValidate() {
            // validate runs off the event thread so a slow check does not freeze the dialog; done
            // then runs back on the event thread.
            SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
                private boolean valid = false;

                @Override
                protected Object doInBackground() throws Exception {
                    valid = ((ValidatingWizardPage) getCurrentPage()).validate();
                    return null;
                }

                @Override
                protected void done() {
                    // get rethrows any exception from doInBackground wrapped in an
                    // ExecutionException, and its cause is unwrapped before it is published. valid
                    // then stays false, so the page does not advance.
                    try {
                        get();
                    } catch (Exception e) {
                        ApplicationContextUtils.publishEvent(new ExceptionEvent(e.getCause() instanceof Exception ? (Exception) e.getCause() : e));
                    }
                    if (valid) {
                        doOnNext();
                    }
                }
            };
            
            worker.execute();
        }
        
    	protected void updateTitlePane() {
    		// The setters run after the base update, so these header values replace any it set.
    		super.updateTitlePane();
    		setTitlePaneImage(logoImage);       
    		setTitlePaneTitle(ViewUtil.getMessage("setup.titlePane.title"));
    		setTitlePaneTextColor(CompanyColorsLoader.get().getColor("setup.header"));
    	}
    	
    	protected JComponent createDialogContentPane() {
    		JComponent contentPane = super.createDialogContentPane();
    		
    		contentPane.setBackground(Color.white);
    		
        	// Relies on the base content pane placing the title pane first. Its second child is
        	// removed and the rest is made transparent so the tiled header image shows through.
        	JComponent titlePane = (JComponent) contentPane.getComponent(0);
        	contentPane.remove(titlePane);
        	titlePane.remove(titlePane.getComponent(1));
        	JideSwingUtilities.setOpaqueRecursively(titlePane, false);
        	
        	RepeatImagePanel panel = new RepeatImagePanel(headerImage);
            // One growing cell holds the title pane, with a 4dlu column to its right and a 3dlu
            // row below as margins.
            panel.setLayout(new FormLayout("fill:pref:grow, 4dlu", 
                "fill:pref:grow, 3dlu"));
            
            CellConstraints cc = new CellConstraints();
            panel.add(titlePane, cc.xy(1, 1));
            
            contentPane.add(panel, BorderLayout.NORTH);
    		
    		return contentPane;
    	}
    	
    	protected JComponent createTitledDialogContentPane() {
    		JComponent contentPane = super.createTitledDialogContentPane();
    		contentPane.setOpaque(false);
    		return contentPane;
    	}
    	
    	protected JComponent createButtonBar() {
    		JComponent buttonBar = super.createButtonBar();
    		buttonBar.setBackground(Color.white);
    		return buttonBar;
    	}
    }
}
