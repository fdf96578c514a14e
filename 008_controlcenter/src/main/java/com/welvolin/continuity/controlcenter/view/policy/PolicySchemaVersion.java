/*
 * Holds one public constant, SCHEMA_VERSION_ID, fixed at the value 1.
 */
package com.welvolin.continuity.controlcenter.view.policy;

public class PolicySchemaVersion {

    public static final int SCHEMA_VERSION_ID = 1;
}
