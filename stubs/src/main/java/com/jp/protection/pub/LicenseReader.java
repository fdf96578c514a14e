// Stand-in for com.jp.protection.pub.LicenseReader of the commercial licensing library (not served):
// where a LicenseHost reads the licence data from.
package com.jp.protection.pub;

import java.io.IOException;
import java.io.InputStream;

public interface LicenseReader {
    InputStream getLicenseInputStream() throws IOException;

    String getLicenseResourceLocation();
}
