// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.wizard;

import java.awt.CardLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.core.Message;
import org.springframework.richclient.dialog.TitledApplicationDialog;

/** Shows a wizard's pages one at a time with back, next, finish and cancel. */
public class WizardDialog extends TitledApplicationDialog {
    private final Wizard wizard;
    private final CardLayout cards = new CardLayout();
    private final JPanel pageContainer = new JPanel(cards);
    private final Set<WizardPage> shownPages = new HashSet<WizardPage>();
    private WizardPage currentPage;
    private final ActionCommand backCommand;
    private final ActionCommand nextCommand;
    private final PropertyChangeListener pageListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getSource() == currentPage) {
                if ("message".equals(evt.getPropertyName())) {
                    setMessage((Message) evt.getNewValue());
                }
                updateButtons();
            }
        }
    };

    public WizardDialog(Wizard wizard) {
        this.wizard = wizard;
        backCommand = createCommand("backCommand", true);
        nextCommand = createCommand("nextCommand", false);
        wizard.setContainer(this);
        setTitle(wizard.getTitle());
    }

    public Wizard getWizard() {
        return wizard;
    }

    protected String getFinishCommandId() {
        return "finishCommand";
    }

    protected Object[] getCommandGroupMembers() {
        return new Object[] {backCommand, nextCommand, getFinishCommand(), getCancelCommand()};
    }

    private ActionCommand createCommand(String id, final boolean back) {
        ActionCommand command = new ActionCommand(id) {
            protected void doExecuteCommand() {
                if (back) {
                    onBack();
                } else {
                    onNext();
                }
            }
        };
        return configureCommand(command);
    }

    protected JComponent createTitledDialogContentPane() {
        if (wizard.getPageCount() == 0) {
            wizard.addPages();
        }
        // every page's control is made before the first page shows, so a form's page is bound and
        // checked (its errors keep it incomplete) whether or not it was shown
        for (WizardPage page : wizard.getPages()) {
            page.getControl();
        }
        showPage(wizard.getStartingPage());
        return pageContainer;
    }

    public WizardPage getCurrentPage() {
        return currentPage;
    }

    public void showPage(WizardPage page) {
        if (page == null) {
            return;
        }
        currentPage = page;
        String key = String.valueOf(System.identityHashCode(page));
        if (shownPages.add(page)) {
            pageContainer.add(page.getControl(), key);
            page.addPropertyChangeListener(pageListener);
        }
        page.setVisible(true);
        cards.show(pageContainer, key);
        updateTitlePane();
        updateButtons();
    }

    protected void updateTitlePane() {
        if (currentPage != null) {
            setTitlePaneTitle(currentPage.getTitle());
            setDescription(currentPage.getDescription());
            setMessage(currentPage.getMessage());
        }
    }

    protected void updateButtons() {
        if (currentPage == null) {
            return;
        }
        backCommand.setEnabled(currentPage.getPreviousPage() != null);
        nextCommand.setEnabled(currentPage.isPageComplete() && currentPage.getNextPage() != null);
        getFinishCommand().setEnabled(wizard.canFinish());
    }

    protected void onNext() {
        showPage(currentPage.getNextPage());
    }

    protected void onBack() {
        showPage(currentPage.getPreviousPage());
    }

    protected boolean onFinish() {
        return wizard.performFinish();
    }

    protected void onCancel() {
        if (wizard.performCancel()) {
            super.onCancel();
        }
    }

    public void setEnabled(boolean enabled) {
        getFinishCommand().setEnabled(enabled && wizard.canFinish());
        getCancelCommand().setEnabled(enabled);
        backCommand.setEnabled(enabled && currentPage.getPreviousPage() != null);
        nextCommand.setEnabled(enabled && currentPage.isPageComplete() && currentPage.getNextPage() != null);
    }
}
