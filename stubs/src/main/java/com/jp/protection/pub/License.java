// Stand-in for com.jp.protection.pub.License of the commercial licensing library the server uses (not
// served): a licence as checked by a LicenseHost. The stand-in library never accepts a licence.
package com.jp.protection.pub;

import java.util.Date;

public interface License {
    /** The state of the licence after the check; the stand-in's licences are always invalid (4). */
    int getLicenseState();

    Date getLicenseExpireDate();
}
