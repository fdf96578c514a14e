package com.welvolin.continuity.controlcenter.config;

import com.welvolin.continuity.core.domain.ServerOperatingSystem;

/**
 * Context holding the server operating system.
 */
public class OperatingSystemContext implements Context {

	/**
	 * May be null; hasValue still reports a value.
	 */
	private ServerOperatingSystem operatingSystem;

	public OperatingSystemContext(ServerOperatingSystem serverValue) {
		operatingSystem = serverValue;
	}

	/**
	 * Gets the server operating system value in the context, whatever the key.
	 */
	public Object getValue(String key) {
		// Server OperatingSystem is getting passed back in the context!
		return operatingSystem;
	}

	/**
	 * Always reports a value, whatever the key.
	 */
	public boolean hasValue(String key) {
		// True for any key and even a null value, so this cannot be used to detect absence.
		return true;
	}

}
