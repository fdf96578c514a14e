/*
 * Holds the command ids used by the license views; the protected constructor keeps other classes
 * outside the package from creating instances unless they subclass it.
 */
package com.welvolin.continuity.controlcenter.command;

/**
 * Used to capture the License command ids.
 */
public class LicenseCommands
{
    public static final String UPDATE_LICENSE_COMMAND = "updateLicenseCommand";
    public static final String ACTIVATE_NOW_COMMAND = "activateNowCommand";
    public static final String ACTIVATE_LATER_COMMAND = "activateLaterCommand";
    public static final String CANCEL_ACTIVATION_COMMAND = "cancelActivationCommand";

    protected LicenseCommands() {}
}
