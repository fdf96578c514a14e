/*
 * Decides whether an agent version string is at least 1.2.0; a string that fails to parse is
 * logged and treated as compatible.
 */
package com.welvolin.continuity.server.brs.util;

import com.welvolin.continuity.core.domain.Version;

import org.apache.log4j.Logger;

public class CompatibilityMatrix {
	
	// Logger
    protected static Logger log = Logger.getLogger(CompatibilityMatrix.class); 	

	public CompatibilityMatrix() {
	}
	
	public static boolean isAgentCompatible(String version) {
		try {
			Version agentVersion = new Version(version);
			if (agentVersion.compareTo(new Version(1, 2, 0))>=0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception x) {
			log.warn("Invalid agent version [" + version + "]: " + x);
		}
		// Reached only when parsing or comparing the version throws.
		return true;
	}

}
