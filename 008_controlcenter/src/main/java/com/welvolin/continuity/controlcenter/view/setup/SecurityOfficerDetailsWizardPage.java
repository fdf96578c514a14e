/*
 * Puts SecurityOfficerDetailsForm in a wizard page and, in the constructor, hands the form's live
 * SecurityOfficerModel to SetupModel, so later steps read the values the form edits. The page can
 * finish only while the form reports no validation errors.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.controlcenter.view.wizard.FinishingWizardPage;

import org.springframework.richclient.wizard.FormBackedWizardPage;

public class SecurityOfficerDetailsWizardPage extends FormBackedWizardPage implements FinishingWizardPage, WizardFormListener {

    public SecurityOfficerDetailsWizardPage(SetupModel setupModel) {
        super(new SecurityOfficerDetailsForm());
        setupModel.setSecurityOfficerModel((SecurityOfficerModel) getBackingForm().getFormObject());
    }

    public boolean canFinish() {
        return !getBackingForm().hasErrors();
    }

    @Override
    public void onAboutToShow() {
        super.onAboutToShow();
    }

    public void setFormComplete(boolean complete) {
        this.setPageComplete(complete);
        firePropertyChange("pageComplete", !isPageComplete(), isPageComplete());
    }
}
