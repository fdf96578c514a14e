package com.welvolin.util.mapimonitor.integration.outlook;

/**
 * Declaration order is the order detect() probes these paths. Only releases listed here are
 * checked.
 */
public enum OutlookVersion {
	OUTLOOK_2010("Software\\Microsoft\\Office\\14.0\\Outlook"),
	OUTLOOK_2013("Software\\Microsoft\\Office\\15.0\\Outlook"),
	OUTLOOK_2016("Software\\Microsoft\\Office\\16.0\\Outlook");
	private String registryPath;

	OutlookVersion(String registryPath) {
		this.registryPath = registryPath;
	}

	public String getRegistryPath() {
		return registryPath;
	}
	
}
