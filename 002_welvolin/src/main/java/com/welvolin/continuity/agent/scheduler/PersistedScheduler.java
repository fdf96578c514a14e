package com.welvolin.continuity.agent.scheduler;

import com.welvolin.continuity.agent.ApplicationContextHolder;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.sql.DataSource;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * Singleton holder of a {@link Scheduler}. The Scheduler is configured to be persistent so that when
 * the Continuity Agent is restarted, all schedules are set as they were when it was shutdown.
 * 
 */
public class PersistedScheduler {
	/**
	 * Created under lock by getInstance and cleared by shutdown, so a later getInstance builds a
	 * fresh scheduler.
	 */
	private static volatile PersistedScheduler instance = null;
	/**
	 * One lock guards both the instance and its scheduler. It must be reentrant because shutdown
	 * holds it while calling getInstance and stopScheduler, which both lock it again.
	 */
	private static Lock lock = new ReentrantLock();
    
    
    private Scheduler scheduler = null;
    
    private PersistedScheduler() throws SchedulerException {
        Properties p = new Properties();
        // This store applies any pending RescheduleInstruction after its operations.
        p.put("org.quartz.jobStore.class", "com.welvolin.continuity.agent.scheduler.ReschedulingJobStore");
        p.put("org.quartz.jobStore.driverDelegateClass", "org.quartz.impl.jdbcjobstore.CloudscapeDelegate");
        p.put("org.quartz.jobStore.tablePrefix", "QRTZ_");
        
        p.put("org.quartz.jobStore.dataSource", "jobScheduler");
        // Quartz opens its own pool of up to five connections to the same database the application
        // uses.
        p.put("org.quartz.dataSource.jobScheduler.maxConnections", "5");
        
        p.put("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
        // A single worker thread means at most one job runs at a time. Priority 2 keeps it below
        // normal threads, which run at priority 5.
        p.put("org.quartz.threadPool.threadCount", "1");
        p.put("org.quartz.threadPool.threadPriority", "2");
        
        p.put("org.quartz.triggerListener.AgentTriggerListener.class", "com.welvolin.continuity.agent.scheduler.AgentTriggerListener");
        
        // Reuse the connection settings of the application's data source
        DataSource dataSource = ApplicationContextHolder.getSingleBeanOfType(DataSource.class);
        // The connection is only borrowed to read its URL and user name, and it is released in
        // finally whether or not that succeeds.
        Connection connection = DataSourceUtils.getConnection(dataSource);
        try {
        	DatabaseMetaData metaData = connection.getMetaData();
        	String url = metaData.getURL();
        	String user = metaData.getUserName();
        	p.put("org.quartz.dataSource.jobScheduler.driver", "org.apache.derby.jdbc.EmbeddedDriver");
        	p.put("org.quartz.dataSource.jobScheduler.URL", url);
            p.put("org.quartz.dataSource.jobScheduler.user", user);
            p.put("org.quartz.dataSource.jobScheduler.password", "");
        } catch (Exception ex) {
        	throw new SchedulerException("Unable to configure scheduler", ex);
		} finally {
			DataSourceUtils.releaseConnection(connection, dataSource);
		}
        
        StdSchedulerFactory schedulerFactory = new StdSchedulerFactory();
        schedulerFactory.initialize(p);
        this.scheduler = schedulerFactory.getScheduler();
    }

    public Scheduler getScheduler() {
    	try {
    		lock.lock();
    	    return scheduler;
    	}
    	finally {
    		lock.unlock();
    	}
    }
    
    public void startScheduler() throws SchedulerException {
    	// Checked once without the lock to skip locking in the common case, and again under the
    	// lock so two callers cannot both start the scheduler.
    	if (scheduler.isInStandbyMode() && !scheduler.isShutdown()) {
    		lock.lock();
    		try {
    	    	if (scheduler.isInStandbyMode() && !scheduler.isShutdown()) {
    	    		scheduler.start();
    	    	}
    		}
    		finally {
    			lock.unlock();
    		}
    	}
    }
    
    public void stopScheduler() throws SchedulerException {
    	if (!scheduler.isShutdown()) {
    		lock.lock();
    		try  {
    			if (!scheduler.isShutdown()) {
	    			scheduler.shutdown();
	    		}
    			
    			// After this the instance holds no scheduler and cannot be started again, which is
    			// why shutdown discards the instance as well.
    			scheduler = null;
    		}
    		finally {
    			lock.unlock();
    		}
    	}
    }
    
    public static PersistedScheduler getInstance() throws SchedulerException {
    	PersistedScheduler result = instance;
    	if (result == null) {
    		// Create PersistedScheduler by obtaining lock
	    	lock.lock();
	    	try {
	    		if (instance == null) {
	    			instance = new PersistedScheduler();
	    		}
	    		result = instance;
	    	}
	    	finally {
	    		lock.unlock();
	    	}
    	}
    	
    	return result;
    }
    
    public static boolean isInitialized() {
    	lock.lock();
    	try {
    		return instance != null;
    	}
    	finally {
    		lock.unlock();
    	}
    }
    
    /**
     * Stops the PersistedScheduler instance. This can be called to shutdown the scheduler, so that
     * the JVM exits cleanly. The instance is cleared by this method and a new one is created on the
     * next call to {@link #getInstance()}.
     * @throws SchedulerException Problems shutting down the scheduler.
     */
    public static void shutdown() throws SchedulerException {
    	lock.lock();
    	try {
    		// If no instance exists yet, getInstance first builds one, connecting to the database,
    		// and then stops it.
    		getInstance().stopScheduler();
			instance = null;
    	}
    	finally {
    		lock.unlock();
    	}
    }
}
