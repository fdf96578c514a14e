package com.welvolin.continuity.controlcenter.view.wizard;

/**
 * Interface implemented by wizard pages that tell whether the wizard can be finished from them.
 */
public interface FinishingWizardPage {
  /**
   * Returns true if the wizard can be finished from this wizard page.
   * @return True if finishing the wizard from this wizard page is possible.
   */
  public boolean canFinish();
}
