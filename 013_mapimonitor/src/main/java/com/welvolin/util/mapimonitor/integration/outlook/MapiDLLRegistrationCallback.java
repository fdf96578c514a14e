package com.welvolin.util.mapimonitor.integration.outlook;

import java.io.File;
import java.io.Serializable;

public interface MapiDLLRegistrationCallback extends Serializable {
	
	/**
	 * Failures surface as MapiDLLRegistrationException, which register() logs as a warning.
	 */
	public void register(File dllFile) throws MapiDLLRegistrationException;
	public void unregister(File dllFile) throws MapiDLLRegistrationException;
}
