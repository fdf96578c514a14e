/*
 * Lets only one scan run at a time through this job: a call made while a scan is running logs a
 * message and returns.
 */
package com.welvolin.continuity.util.datahealth.server;

import com.welvolin.continuity.util.datahealth.utils.Msg;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServerProcessorJob
{
    private static final Logger LOG = Logger.getGlobal();
    private ServerProcessor serverProcessor;
    private AtomicBoolean running = new AtomicBoolean(false);

    @Autowired
    public ServerProcessorJob(ServerProcessor serverProcessor)
    {
        this.serverProcessor = serverProcessor;
    }

    public void run()
    {
        // compareAndSet claims the flag atomically, so two concurrent callers cannot both start a
        // scan.
        if (!running.compareAndSet(false, true))
        {
            LOG.info(Msg.getString("msg.container.processing.already.inprogress"));
        }
        else
        {
            serverProcessor.process();
            // process catches any Exception itself, so a scan that fails with one still reaches
            // this reset.
            running.set(false);
        }
    }
}
