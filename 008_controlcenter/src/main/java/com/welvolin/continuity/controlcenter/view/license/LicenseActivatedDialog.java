/*
 * Read-only dialog that shows a localized description and the license start and end dates taken
 * from a LicenseModel. setLicenseModel wraps the model in a form model. createDialogContentPane
 * binds JLabel controls to that form model's "licenseStartDate" and "licenseEndDate" properties,
 * so a model has to be set before the content is built, which the constructor ensures. The only
 * button is the cancel command, renamed to the close descriptor and made the default.
 */
package com.welvolin.continuity.controlcenter.view.license;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.dialog.ApplicationDialog;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class LicenseActivatedDialog extends ApplicationDialog
{

    private static final String CLOSE_FACE_DESCRIPTOR_ID = "closeCommand";

    private static final String ID = "licenseActivatedDialog";

    /**
     * Resolves to "licenseActivatedDialog.description", the message key for the top text.
     */
    private static final String DESCRIPTION = ID + ".description";

    private float dialogScaleFactor = 0.55f;

    private JPanel panel;

    private LicenseModel licenseModel;

    private FormModel formModel;

    private int minimumWidth = 600;

    public LicenseActivatedDialog(String title, Window parent, LicenseModel model)
    {
        super(title, parent);
        setLicenseModel(model);
    }

    public void setLicenseModel(LicenseModel model)
    {
        this.licenseModel = model;
        // A fresh form model is made on each call; controls already built by
        // createDialogContentPane stay bound to the form model that existed when they were
        // created.
        this.formModel = FormModelHelper.createFormModel(model);
    }

    public LicenseModel getLicenseModel()
    {
        return this.licenseModel;
    }

    /**
     * Gives the cancel button the "closeCommand" face, so the dialog's single button reads as a
     * close action.
     */
    protected String getCancelCommandId()
    {
        return CLOSE_FACE_DESCRIPTOR_ID;
    }

    @Override
    protected void registerDefaultCommand()
    {
        // Makes the close command the default button, so pressing Enter dismisses the dialog.
        registerCancelCommandAsDefault();
    }

    protected Object[] getCommandGroupMembers()
    {
        // Only the cancel (close) command is offered; there is no separate finish button.
        return new Object[] { getCancelCommand() };
    }

    protected JComponent createDialogContentPane()
    {
        CellConstraints cc = new CellConstraints();
        // Three columns (label, 30dlu gap, value) and five rows (description, 20dlu gap, start
        // date, 4dlu gap, end date); the description spans all three columns via xyw.
        FormLayout layout = new FormLayout("pref, 30dlu, pref", "pref, 20dlu, pref, 4dlu, pref");
        SwingBindingFactory bf = new SwingBindingFactory(formModel);
        Binding startDate = bf.createBinding(JLabel.class, "licenseStartDate");
        Binding endDate = bf.createBinding(JLabel.class, "licenseEndDate");
        JComponent startDateField = startDate.getControl();
        JComponent endDateField = endDate.getControl();

        panel = new JPanel(layout);

        panel.add(new JLabel(ViewUtil.getMessage(DESCRIPTION)), cc.xyw(1, 1, 3));

        panel.add(createLabelFor(startDate.getProperty(), startDateField), cc.xy(1, 3));
        panel.add(startDateField, cc.xy(3, 3));

        panel.add(createLabelFor(endDate.getProperty(), endDateField), cc.xy(1, 5));
        panel.add(endDateField, cc.xy(3, 5));

        return panel;
    }

    protected JLabel createLabelFor(String propertyName, JComponent component)
    {
        // The caption key is the bound property name plus ".label", e.g. "licenseStartDate.label"
        // for the start-date row.
        JLabel label = new JLabel(ViewUtil.getMessage(propertyName + ".label"));
        label.setLabelFor(component);
        return label;
    }

    /**
     * Final and unconditionally true: the dialog has nothing to save, so finishing always reports
     * success.
     */
    protected final boolean onFinish()
    {
        return true;
    }

    protected void onAboutToShow()
    {
        getDialog().setResizable(false);
    }

    public float getDialogScaleFactor()
    {
        return dialogScaleFactor;
    }

    public void setDialogScaleFactor(float dialogScaleFactor)
    {
        this.dialogScaleFactor = dialogScaleFactor;
    }

    public int getMinimumWidth()
    {
        return minimumWidth;
    }

    public void setMinimumWidth(int minimumWidth)
    {
        this.minimumWidth = minimumWidth;
    }

}
