package com.welvolin.continuity.common.util.spring.config;

/**
 * The placeholder configurer of a client application (agent, agent service, control center) of
 * a product suite; its root folder is the application's data folder (see
 * FileUtil.getProgramDataDirectoryAsString).
 */
public class ClientContinuityPropertyPlaceholderConfigurer extends ContinuityPropertyPlaceholderConfigurer {

    private final String productSuite;
    private final String applicationName;

    public ClientContinuityPropertyPlaceholderConfigurer(String productSuite, String applicationName) {
        this.productSuite = productSuite;
        this.applicationName = applicationName;
    }

    public String getProductSuite() {
        return productSuite;
    }

    public String getApplicationName() {
        return applicationName;
    }

    @Override
    protected String getDefaultRootDirectory() {
        return com.welvolin.continuity.common.util.FileUtil.getProgramDataDirectoryAsString(productSuite, applicationName);
    }
}
