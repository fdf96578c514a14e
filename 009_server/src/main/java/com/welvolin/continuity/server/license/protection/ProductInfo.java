/*
 * Product name and version that every license check passes to the license host.
 */
package com.welvolin.continuity.server.license.protection;

public interface ProductInfo
{
    String productName = "ContinuityServer";
    int productMajorVersion = 2;
    int productMinorVersion = 0;
}
