/*
 * Placeholder configurer for the control center that only forwards the product suite and
 * application name to its client superclass, adding no behaviour of its own.
 */
package com.welvolin.continuity.controlcenter.config;

import com.welvolin.continuity.common.util.spring.config.ClientContinuityPropertyPlaceholderConfigurer;

/**
 * Configuration for the control centre.
 */
public class ControlCenterContinuityPropertyPlaceholderConfigurer extends ClientContinuityPropertyPlaceholderConfigurer {

	public ControlCenterContinuityPropertyPlaceholderConfigurer(String productSuite, String applicationName) {
		super(productSuite, applicationName);
	}

}
