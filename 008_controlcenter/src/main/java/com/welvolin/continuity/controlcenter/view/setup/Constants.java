/*
 * Shared setup wizard identifiers: a welcome text looked up once through ViewUtil when the
 * interface initializes, and plain page id strings such as those of the encryption and directory
 * pages.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

public interface Constants {
    
    String WELCOME = ViewUtil.getMessage("constants.welcome");
    
    String MODE = "mode";
    String ACTIVE_DIRECTORY_DETAILS = "activeDirectoryDetails";
    
    String ENCRYPTION_KEY_MANAGED = "encryptionKeyManaged";
    String ENCRYPTION_KEY_CREATION = "encryptionKeyCreation";
    String ENCRYPTION_KEY_SAFEGUARD = "encryptionKeySafeguard";
    String ENCRYPTION_SECURITY_OFFICER_DETAILS = "securityOfficerDetails";
    
}
