/*
 * Spring factory bean that creates an instance of one of three configured classes, chosen by the
 * operating system the agent runs on. getObjectType checks Windows, then Mac, then Unix, and
 * throws IllegalStateException when none matches. getObject instantiates the chosen class through
 * its no-argument constructor.
 */
package com.welvolin.continuity.agent.platform;

import com.welvolin.continuity.common.util.OperatingSystem;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.annotation.Required;

public class PlatformFactoryBean implements FactoryBean {

    private Class windowsClass;
    private Class macClass;
    private Class unixClass;
    /**
     * Defaults to true, which tells Spring to cache the first object. Setting it to false makes
     * each lookup call getObject and build a new instance.
     */
    private boolean singleton = true;

    @Required
    public void setWindowsClass(Class windowsClass) {
        this.windowsClass = windowsClass;
    }

    @Required
    public void setMacClass(Class macClass) {
        this.macClass = macClass;
    }

    @Required
    public void setUnixClass(Class unixClass) {
        this.unixClass = unixClass;
    }

    public void setSingleton(boolean singleton) {
        this.singleton = singleton;
    }

    public Object getObject() throws Exception {
        return getObjectType().newInstance();
    }

    public Class getObjectType() {
        if (OperatingSystem.isWindows()) {
            return windowsClass;
        } else if (OperatingSystem.isMac()) {
            return macClass;
        } else if (OperatingSystem.isUnix()) {
            return unixClass;
        }
        throw new IllegalStateException("Unknown operating system");
    }

    public boolean isSingleton() {
        return singleton;
    }
}
