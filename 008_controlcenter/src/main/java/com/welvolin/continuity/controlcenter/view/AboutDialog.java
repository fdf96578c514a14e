package com.welvolin.continuity.controlcenter.view;

import javax.swing.JComponent;

import org.springframework.richclient.dialog.ApplicationDialog;

/**
 * The about dialog: the product, version and build of the control center and of the server it is
 * logged in to ({@link AboutPanel}), with a button that closes it.
 */
public class AboutDialog extends ApplicationDialog {

    public AboutDialog() {
        setResizable(false);
    }

    @Override
    protected JComponent createDialogContentPane() {
        getDialog().setTitle(ViewUtil.getMessage("aboutDialog.title"));
        return new AboutPanel();
    }

    @Override
    protected Object[] getCommandGroupMembers() {
        return new Object[] { getCancelCommand() };
    }

    @Override
    protected String getCancelCommandId() {
        return "closeCommand";
    }

    @Override
    protected boolean onFinish() {
        return true;
    }
}
