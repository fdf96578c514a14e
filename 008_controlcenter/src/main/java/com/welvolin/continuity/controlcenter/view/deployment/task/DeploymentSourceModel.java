/*
 * Base for deployment source models that holds the exclude-servers flag, bound to a checkbox by
 * name through FLD_EXCLUDE_SERVERS.
 */
package com.welvolin.continuity.controlcenter.view.deployment.task;

public abstract class DeploymentSourceModel
{
    public static final String FLD_EXCLUDE_SERVERS = "excludeServers";
    private boolean excludeServers;
    

    public boolean isExcludeServers()
    {
        return excludeServers;
    }

    public void setExcludeServers(boolean excludeServers)
    {
        this.excludeServers = excludeServers;
    }
}
