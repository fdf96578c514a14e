package com.welvolin.continuity.controlcenter.view.setup;

/**
 * ActiveDirectoryDetailsWizardPage accepts a null callback and then skips busy toggling.
 */
public interface BusyCallback {

    /**
     * Callback to allow the setup page to disable and enable navigation controls whilst
     * it is in a busy state.
     */
    void toggleBusy(boolean busy);
}
