/*
 * Builds the first report wizard page: three combo boxes for report, format and delivery type plus
 * a text field for the delivery target, laid out by a table form builder. Listeners on the four
 * form properties copy each changed value straight into the ReportFormModel form object, so that
 * object follows the user's choices as they are made. Choosing a report goes through
 * ReportFormModel.setSelectedReport, which also overwrites the other three choices in that object.
 */
package com.welvolin.continuity.controlcenter.view.report;

import com.welvolin.continuity.core.domain.report.Report;
import com.welvolin.continuity.core.domain.report.ReportDeliveryType;
import com.welvolin.continuity.core.domain.report.ReportType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;
import org.springframework.richclient.form.builder.TableFormBuilder;

public class ReportSelectionForm extends AbstractForm {

    public static final String FORM_PAGE = "selectionPage";

    private JComponent reportField;

    private JComponent deliveryField;

    public ReportSelectionForm(FormModel formModel) {
        super(formModel, FORM_PAGE);
    }

    protected JComponent createFormControl() {

        // Each listener copies the new value of its property into the form object as soon as that
        // form value changes.
        addFormValueChangeListener("selectedReport", new ReportPropertyChangeListener());
        addFormValueChangeListener("reportType", new ReportTypePropertyChangeListener());
        addFormValueChangeListener("deliveryType", new DeliveryTypePropertyChangeListener());
        addFormValueChangeListener("delivery", new DeliveryPropertyChangeListener());

        SwingBindingFactory bf = new SwingBindingFactory(this.getFormModel());

        // create a list Binding
        Binding reports = bf.createBoundComboBox("selectedReport", "reports", "displayName");

        // Offers every ReportType constant as a choice, and the next binding offers every
        // ReportDeliveryType constant.
        Binding reportType = bf.createBoundComboBox("reportType", ReportType.values());

        Binding deliveryType = bf.createBoundComboBox("deliveryType", ReportDeliveryType.values());

        // Each add returns the label and the bound component, and index 1 keeps the component for
        // later use.
        TableFormBuilder formBuilder = new TableFormBuilder(bf);

        // add it to a TableForm with a caption
        reportField = formBuilder.add(reports)[1];

        formBuilder.row();

        // add it to a TableForm with a caption
        formBuilder.add(reportType);

        // No row break follows the delivery type, so it and the delivery text field share the
        // third row.
        formBuilder.row();

        // add it to a TableForm with a caption
        formBuilder.add(deliveryType);

        // add it to a TableForm with a caption
        deliveryField = formBuilder.add("delivery")[1];

        // return the component for this form
        return formBuilder.getForm();
    }

    /**
     * Delegates to the report combo box, so it needs createFormControl to have assigned
     * reportField first.
     */
    public boolean requestFocusInWindow() {
        return reportField.requestFocusInWindow();
    }

    /**
     * Routing through setSelectedReport also copies the report's saved format, delivery type and
     * delivery into the model.
     */
    class ReportPropertyChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            ReportFormModel model = (ReportFormModel) getFormObject();

            model.setSelectedReport((Report) evt.getNewValue());
        }
    }

    class ReportTypePropertyChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            ReportFormModel model = (ReportFormModel) getFormObject();

            model.setReportType((ReportType) evt.getNewValue());
        }
    }

    class DeliveryTypePropertyChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            ReportFormModel model = (ReportFormModel) getFormObject();

            model.setDeliveryType((ReportDeliveryType) evt.getNewValue());
        }
    }

    class DeliveryPropertyChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            ReportFormModel model = (ReportFormModel) getFormObject();

            model.setDelivery((String) evt.getNewValue());
        }
    }
}
