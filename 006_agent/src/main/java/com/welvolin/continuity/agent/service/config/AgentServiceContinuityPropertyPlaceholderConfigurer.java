package com.welvolin.continuity.agent.service.config;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.common.util.spring.config.ClientContinuityPropertyPlaceholderConfigurer;

import java.util.Properties;

/**
 * Allows agent service specifc properties to be added
 *
 */
public class AgentServiceContinuityPropertyPlaceholderConfigurer extends ClientContinuityPropertyPlaceholderConfigurer {

    public AgentServiceContinuityPropertyPlaceholderConfigurer(String productSuite, String applicationName) {
        super(productSuite, applicationName);
    }

    /**
     * Supplies welvolin.application.root.dir, pointing at the program data directory derived from
     * the product suite and application name, for use in placeholders.
     */
    protected Properties getAdditionalProperties() {
        Properties properties = new Properties();
        properties.put("welvolin.application.root.dir", getApplicationRootDirectory());
        return properties;
    }

    private String getApplicationRootDirectory() {
        return FileUtil.getProgramDataDirectoryAsString(getProductSuite(), getApplicationName());
    }
}
