// Stand-in for com.jp.protection.pub.LicenseHostIssueResolver of the commercial licensing library (not
// served): asked by a LicenseHost whether a licence problem can be resolved.
package com.jp.protection.pub;

public interface LicenseHostIssueResolver {
    /** True when the resolver resolved the invalid licence. */
    boolean resolveLicenseInvalid(LicenseHost licenseHost);
}
