/*
 * Supplies the second report wizard page as a form bound to the shared wizard model, and its
 * control is an empty panel.
 */
package com.welvolin.continuity.controlcenter.view.report;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.form.AbstractForm;

public class ReportDisplayForm extends AbstractForm {

    public static final String FORM_PAGE = "displayPage";
    
    private JComponent reportField;

    public ReportDisplayForm(FormModel formModel) {
        super(formModel, FORM_PAGE);
    }

    protected JComponent createFormControl() {
        try {
            return new JPanel();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns false without asking for focus, since the panel holds no input component.
     */
    public boolean requestFocusInWindow() {
        return false;
    }
}
