// Stand-in for the commercial JIDE class com.jidesoft.wizard.WizardDialog (not served): a dialog
// holding a WizardDialogPane; the pane's members are offered on the dialog. The content is built by
// initComponents(), at the latest when the dialog is first packed or shown. With an owner and a title
// the dialog is modal.
package com.jidesoft.wizard;

import java.awt.Frame;

import javax.swing.Action;
import javax.swing.JDialog;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;

public class WizardDialog extends JDialog {

    private final WizardDialogPane pane = new WizardDialogPane();
    private boolean initialized;

    public WizardDialog() {
        super();
        setContentPane(pane);
    }

    public WizardDialog(Frame owner, boolean modal) {
        super(owner, modal);
        setContentPane(pane);
    }

    public WizardDialog(Frame owner, String title) {
        super(owner, title, true);
        setContentPane(pane);
    }

    public void initComponents() {
        pane.initComponents();
        initialized = true;
    }

    @Override
    public void pack() {
        if (!initialized) {
            initComponents();
        }
        super.pack();
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible && !initialized) {
            initComponents();
            if (getWidth() == 0 || getHeight() == 0) {
                pack();
            }
        }
        super.setVisible(visible);
    }

    public PageList getPageList() {
        return pane.getPageList();
    }

    public void setPageList(PageList pageList) {
        pane.setPageList(pageList);
    }

    public AbstractDialogPage getCurrentPage() {
        return pane.getCurrentPage();
    }

    public void setCurrentPage(AbstractDialogPage page, boolean closeCurrent) {
        pane.setCurrentPage(page, closeCurrent);
    }

    public ButtonPanel getButtonPanel() {
        return pane.getButtonPanel();
    }

    public Action getBackAction() {
        return pane.getBackAction();
    }

    public Action getNextAction() {
        return pane.getNextAction();
    }

    public Action getFinishAction() {
        return pane.getFinishAction();
    }

    public void setFinishAction(Action action) {
        pane.setFinishAction(action);
    }

    public Action getCancelAction() {
        return pane.getCancelAction();
    }

    public void setCancelAction(Action action) {
        pane.setCancelAction(action);
    }
}
