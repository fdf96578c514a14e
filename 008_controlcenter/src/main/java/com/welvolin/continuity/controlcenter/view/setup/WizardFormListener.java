package com.welvolin.continuity.controlcenter.view.setup;

/**
 * A listening object on a wizard page for when changes to
 * the form occur. 
 *
 */
public interface WizardFormListener
{

    /**
     * Updates whether or not a page, on a wizard, has completed it's purpose.
     * @param complete whether the form has been completed.
     */
    void setFormComplete(boolean complete);
}
