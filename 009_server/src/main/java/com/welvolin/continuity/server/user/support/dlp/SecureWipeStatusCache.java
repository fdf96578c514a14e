/*
 * Stores and looks up a secure wipe status, keyed by user name.
 */
package com.welvolin.continuity.server.user.support.dlp;

import com.welvolin.continuity.core.domain.SecureWipeStatus;

public interface SecureWipeStatusCache {
	void cache(String userName, SecureWipeStatus secureWipeStatus);
	SecureWipeStatus get(String userName);
}
