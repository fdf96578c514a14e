package com.welvolin.util.mapimonitor.integration.outlook;

import Native.System.Win32.Registry.Simple;

import com.welvolin.util.mapimonitor.util.WinRegistry;

import java.lang.reflect.InvocationTargetException;

public class OutlookBitVersionDetector {
	/**
	 * Names are stored with name() and read back with valueOf, so renaming a constant stops saved
	 * values from being read.
	 */
	public enum Version {X32, X64}
	private Simple registryUtil;
	
	/**
	 * Probes each OutlookVersion path in order, through Simple first and WinRegistry when that
	 * gives null. The first value exactly "x64" yields X64. No match, or reflection failures,
	 * yield X32.
	 */
	public Version detect() {
		for(OutlookVersion version:OutlookVersion.values()) {
			String registeryValue = (String) getRegisteryUtil()
					.getRegistryValue(4,
							version.getRegistryPath(),
							Constants.OUTLOOK_64BIT_REG_DETECTION_KEY);
			if (registeryValue == null) {
				try {
					// -2147483646 is 0x80000002, HKEY_LOCAL_MACHINE
					registeryValue = WinRegistry.readString(-2147483646, version.getRegistryPath(), 
							Constants.OUTLOOK_64BIT_REG_DETECTION_KEY, 256);
				} catch (IllegalAccessException e) {
					registeryValue = null;
				} catch (InvocationTargetException e) {
					registeryValue = null;
				}
			}
			
			if (registeryValue != null) {
				if (registeryValue.equals("x64")) return Version.X64;
			}
		}
		return Version.X32;

	}


	/**
	 * Creates a Simple lazily when none was set.
	 */
	public Simple getRegisteryUtil() {
		if (this.registryUtil == null) {
			this.registryUtil = new Simple();
		}
		return this.registryUtil;
	}

	public void setRegisteryUtil(Simple registeryUtil) {
		this.registryUtil = registeryUtil;
	}

}
