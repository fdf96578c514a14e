package com.welvolin.continuity.core.util;

/**
 * Names a file of the agent's local store: the plug-in that owns it, an optional context (such
 * as a checkpoint's time stamp) and the item's id.
 */
public class PathSpec {

    private final String pluginID;
    private final String extraContext;
    private final long uniqueID;

    public PathSpec(String pluginID, long uniqueID) {
        this(pluginID, null, uniqueID);
    }

    public PathSpec(String pluginID, String extraContext, long uniqueID) {
        this.pluginID = pluginID;
        this.extraContext = extraContext;
        this.uniqueID = uniqueID;
    }

    String getPluginID() {
        return pluginID;
    }

    String getExtraContext() {
        return extraContext;
    }

    long getUniqueID() {
        return uniqueID;
    }
}
