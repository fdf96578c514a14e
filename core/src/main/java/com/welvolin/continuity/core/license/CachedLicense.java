package com.welvolin.continuity.core.license;

import com.jp.protection.pub.License;

/**
 * The licence read from the licence file, with the activation key it was activated with.
 * It is handed out as a proxy over the licence library's License: its methods other than
 * getActivationKey are those of the licence library's License.
 */
public interface CachedLicense extends License {
    String getActivationKey();
}
