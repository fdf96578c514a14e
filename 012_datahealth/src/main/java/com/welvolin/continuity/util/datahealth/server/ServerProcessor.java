/*
 * Runs one full scan. It posts a start event, gets the containers to check from ServerDao, and
 * submits one task per container to a thread pool; each task uses a processor from the factory. It
 * then waits for every task and posts the finish, post-processing and email-summary events in that
 * order. The pool shares an IdleLock with this class, and idle events call pause or resume on that
 * lock. A shutdown event stops the pool and closes the Spring application context, which Spring
 * supplies through setApplicationContext.
 */
package com.welvolin.continuity.util.datahealth.server;

import com.welvolin.continuity.util.datahealth.Config;
import com.welvolin.continuity.util.datahealth.container.ContainerProcessorFactory;
import com.welvolin.continuity.util.datahealth.event.ContainerRetrievalEvent;
import com.welvolin.continuity.util.datahealth.event.EmailSummaryEvent;
import com.welvolin.continuity.util.datahealth.event.ScanFinishEvent;
import com.welvolin.continuity.util.datahealth.event.ScanIdleDisableEvent;
import com.welvolin.continuity.util.datahealth.event.ScanIdleEnableEvent;
import com.welvolin.continuity.util.datahealth.event.ScanStartEvent;
import com.welvolin.continuity.util.datahealth.event.ServerPostProcessingEvent;
import com.welvolin.continuity.util.datahealth.event.ShutdownEvent;
import com.welvolin.continuity.util.datahealth.schedule.IdleLock;
import com.welvolin.continuity.util.datahealth.schedule.IdleThreadPoolExecutor;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class ServerProcessor implements ApplicationContextAware
{
    private static final Logger LOG = Logger.getGlobal();

    private ServerDao userDao;
    private ContainerProcessorFactory containerProcessorFactory;
    private EventBus eventBus;
    private ExecutorService executorService;
    /**
     * Shared with the executor built in the constructor.
     */
    private IdleLock idleLock = new IdleLock();
    private ApplicationContext applicationContext;

    @Autowired
    public ServerProcessor(ServerDao userDao, ContainerProcessorFactory containerProcessorFactory, EventBus eventBus, Config config)
    {
        this.userDao = userDao;
        this.containerProcessorFactory = containerProcessorFactory;
        this.eventBus = eventBus;
        // The pool size is the configured concurrent thread count.
        this.executorService = new IdleThreadPoolExecutor(config.getConcurrentThreads(), idleLock);
    }

    public void process()
    {
        try
        {
            eventBus.post(new ScanStartEvent());

            List<Container> containers = userDao.listActiveContainers();
            notifyContainersRetrieved(containers);

            List<Future> results = submitContainersForExecution(executorService, containers);
            waitForContainerProcessingCompletion(results);

            // Posted only after every future has been awaited. ServerDao shuts its database down
            // on this event.
            eventBus.post(new ScanFinishEvent());

            ServerPostProcessingEvent serverPostProcessingEvent = new ServerPostProcessingEvent();
            eventBus.post(serverPostProcessingEvent);
            // The summary event takes its process id from the post-processing event after that
            // event has been posted.
            eventBus.post(new EmailSummaryEvent(serverPostProcessingEvent.getProcessId()));
        }
        catch (Exception e)
        {
            // An exception from listing or submitting is logged by message only, and the scan ends
            // without the finish, post-processing or summary events.
            LOG.severe("Unable to process container: " + e.getMessage());
        }
    }

    @Subscribe
    public void enableIdle(ScanIdleEnableEvent scanIdleEnableEvent)
    {
        // An idle-enable event pauses the lock, and an idle-disable event resumes it.
        idleLock.pause();
    }

    @Subscribe
    public void disableIdle(ScanIdleDisableEvent scanIdleDisableEvent)
    {
        idleLock.resume();
    }

    @Subscribe
    public void forceShutdown(ShutdownEvent shutdownEvent)
    {
        try
        {
            executorService.shutdown();
            // shutdown accepts no new tasks but lets submitted ones finish. The wait is capped at
            // 10 seconds, and then the context is closed even if tasks are still running. If the
            // wait is interrupted, the context is not closed.
            executorService.awaitTermination(10000, TimeUnit.MILLISECONDS);

            ((AbstractApplicationContext) applicationContext).close();
        }
        catch (InterruptedException e)
        {
            // ignore
        }
    }

    private void notifyContainersRetrieved(List<Container> containers)
    {
        if (containers.size() > 0)
        {
            // No event is posted for an empty list.
            eventBus.post(new ContainerRetrievalEvent(containers.size()));
        }
    }

    private List<Future> submitContainersForExecution(ExecutorService executorService, final List<Container> containers)
    {
        List<Future> results = new ArrayList<>();
        for (int index = 0; index < containers.size(); index++)
        {
            final Container container = containers.get(index);
            results.add(executorService.submit(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The factory is called inside the task, on a pool thread, once for each
                        // container.
                        containerProcessorFactory.create().process(container);
                    }
                }));
        }
        return results;
    }

    private void waitForContainerProcessingCompletion(List<Future> results)
    {
        for (Future future : results)
        {
            try
            {
                // Futures are awaited in submission order. A slow early task delays checking later
                // ones, but those keep running meanwhile.
                future.get();
            }
            catch (InterruptedException e)
            {
                // ignore and carry on with the remaining results
            }
            catch (ExecutionException e)
            {
                // A failed container is logged and the loop goes on, so one failure does not stop
                // the other results from being collected.
                LOG.severe("Error processing container: " + e.getMessage());
                LOG.fine(ExceptionUtils.getFullStackTrace(e));
            }
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
    {
        this.applicationContext = applicationContext;
    }
}
