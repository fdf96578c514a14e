/*
 * Sends the license host's progress and error messages to the application log at info and error
 * level, after the base adapter has handled them as usual.
 */
package com.welvolin.continuity.server.license.protection;

import com.jp.protection.pub.LicenseAdapter;

import org.apache.log4j.Logger;

public class LicenseProcessingListener extends LicenseAdapter
{
    private static final Logger log = Logger.getLogger(LicenseProcessingListener.class);

    public LicenseProcessingListener(boolean verbose)
    {
        super(verbose);
    }

    @Override
    protected void error(String aMessage)
    {
        super.error(aMessage);
        log.error(aMessage);
    }

    @Override
    protected void message(String aMessage)
    {
        super.message(aMessage);
        log.info(aMessage);
    }
}
