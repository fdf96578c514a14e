package com.welvolin.continuity.controlcenter.config;

import org.springframework.richclient.application.ApplicationDescriptor;
import org.springframework.richclient.core.LabeledObjectSupport;

/**
 * Descriptor for the control center.
 * This class encapsulates common {@link ApplicationDescriptor} properties for the control center.
 */
public class ControlCenterApplicationDescriptor extends LabeledObjectSupport implements ApplicationDescriptor {
	
	private ControlCenterContinuityConfiguration controlCenterContinuityConfiguration;
	
	/**
	 * Version and build id are read from this configuration on every call.
	 */
	public ControlCenterApplicationDescriptor(ControlCenterContinuityConfiguration controlCenterContinuityConfiguration) {
		this.controlCenterContinuityConfiguration = controlCenterContinuityConfiguration; 
	}

	/**
	 * Gets the build id for the product.
	 */
	public String getBuildId() {
		// Delegates each time, so the descriptor always reports the configuration's current value.
		return controlCenterContinuityConfiguration.getBuildId();	
	}

	/**
	 * Gets the version for the product.
	 */
	public String getVersion() {
		return controlCenterContinuityConfiguration.getVersion();
	}

}
