package com.welvolin.continuity.controlcenter.view.wizard;

/**
 * Interface implemented by wizard pages whose entered data can be validated.
 */
public interface ValidatingWizardPage {
  /**
   * Returns true if all entered data on this wizard page is valid.
   * @return True if all entered data is valid.
   */
  public boolean validate();
}
