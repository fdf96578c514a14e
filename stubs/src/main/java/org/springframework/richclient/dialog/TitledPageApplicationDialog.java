// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.dialog;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.springframework.richclient.core.Message;

/**
 * A titled dialog showing one dialog page: the page's message and completeness drive the dialog,
 * and its title and description fill the title pane unless the dialog sets them itself.
 */
public abstract class TitledPageApplicationDialog extends TitledApplicationDialog {
    private DialogPage dialogPage;

    public TitledPageApplicationDialog() {
    }

    public TitledPageApplicationDialog(DialogPage dialogPage) {
        setDialogPage(dialogPage);
    }

    public TitledPageApplicationDialog(DialogPage dialogPage, Window parent) {
        super(null, parent);
        setDialogPage(dialogPage);
    }

    public TitledPageApplicationDialog(DialogPage dialogPage, Window parent, CloseAction closeAction) {
        super(null, parent, closeAction);
        setDialogPage(dialogPage);
    }

    public void setDialogPage(DialogPage dialogPage) {
        this.dialogPage = dialogPage;
    }

    protected DialogPage getDialogPage() {
        return dialogPage;
    }

    protected JComponent createTitledDialogContentPane() {
        JComponent control = dialogPage.getControl();
        final boolean pageTitles = !isTitlePaneConfigured();
        if (pageTitles && dialogPage.getTitle() != null) {
            setTitlePaneTitle(dialogPage.getTitle());
        }
        if (pageTitles && dialogPage.getDescription() != null) {
            setDescription(dialogPage.getDescription());
        }
        setMessage(dialogPage.getMessage());
        setFinishEnabled(dialogPage.isPageComplete());
        dialogPage.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("message".equals(evt.getPropertyName())) {
                    setMessage((Message) evt.getNewValue());
                } else if ("pageComplete".equals(evt.getPropertyName())) {
                    setFinishEnabled(dialogPage.isPageComplete());
                } else if ("title".equals(evt.getPropertyName()) && pageTitles) {
                    setTitlePaneTitle(dialogPage.getTitle());
                } else if ("description".equals(evt.getPropertyName()) && pageTitles) {
                    setDescription(dialogPage.getDescription());
                }
            }
        });
        return control;
    }

    protected void onAboutToShow() {
        dialogPage.setVisible(true);
    }
}
