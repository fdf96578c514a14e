/*
 * Supplies the settings for password-based encryption: algorithm and key size from Constants, and
 * the passphrase as chars from the stored USER_KEY property.
 */
package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.core.Constants;
import com.welvolin.continuity.core.util.security.PBECryptoAlgorithm;

public class EncryptionUtil {
	public static PBECryptoAlgorithm getAlgorithm(){
		return Constants.getAlgorithm();
	}
	
	public static int getKeySize(){
		return Constants.getKeySize();
	}
	
	public static char[] getPassphrase(){
		return Property.USER_KEY.getValue().toCharArray();
	}
}
