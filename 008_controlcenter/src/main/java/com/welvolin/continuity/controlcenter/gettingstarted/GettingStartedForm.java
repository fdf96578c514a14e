/*
 * Binds a GettingStartedModel to the Swing panel that shows the current step. The form builds a
 * GettingStartedPanel from the model and binds its description label and KB link button to model
 * properties. It also listens to the model directly, because the ignore flag and the proceed
 * command map are not shown through bindings. Those two are pushed into the panel by hand, while
 * every other non-null change is copied into the form model.
 */
package com.welvolin.continuity.controlcenter.gettingstarted;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.apache.commons.collections.map.ListOrderedMap;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;

/**
 * Getting Started view.
 */
public class GettingStartedForm extends AbstractForm implements PropertyChangeListener {

    private GettingStartedPanel panel;

    public GettingStartedForm(GettingStartedModel model) {
        super(FormModelHelper.createFormModel(model, false));
        // Registering here means that every later change made by the step resolver reaches
        // propertyChange.
        model.addPropertyChangeListener(this);
    }

    @Override
    protected JComponent createFormControl() {
        GettingStartedModel gettingStartedModel = (GettingStartedModel) getFormObject();
        panel = new GettingStartedPanel(gettingStartedModel);
        getBindingFactory().bindControl(panel.getDescriptionLabel(), GettingStartedModel.DESCRIPTION_PROPERTY);
        getBindingFactory().bindControl(panel.getKbLinkButton(), GettingStartedModel.RELATED_KB_ARTICLE_PROPERTY);
        // Ignore and proceed are not bound, so their current values are applied once here;
        // propertyChange handles only changes that happen afterwards.
        updateProceedButtonsState(gettingStartedModel.getProceed());
        updateIgnoreButtonState(gettingStartedModel.isIgnore());
        return panel;
    }

    private void updateProceedButtonsState(ListOrderedMap proceedCommandMap) {
        panel.updateProceedButtons(proceedCommandMap);
    }

    private void updateIgnoreButtonState(boolean ignore) {
        panel.getIgnoreButton().setVisible(ignore);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (GettingStartedModel.IGNORE_PROPERTY.equals(evt.getPropertyName())) {
            updateIgnoreButtonState((Boolean) evt.getNewValue());
        } else if (GettingStartedModel.PROCEED_PROPERTY.equals(evt.getPropertyName())) {
            updateProceedButtonsState((ListOrderedMap) evt.getNewValue());
        } else if (evt.getNewValue() != null) {
            getFormModel().getValueModel(evt.getPropertyName()).setValue(evt.getNewValue());
        }
    }
}
