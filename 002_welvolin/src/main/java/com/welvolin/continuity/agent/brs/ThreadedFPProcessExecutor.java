package com.welvolin.continuity.agent.brs;

import com.welvolin.continuity.agent.process.ProcessExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * <p>
 * A simple {@link com.welvolin.continuity.agent.process.ProcessExecutor} for the file protection plug-in. It allows the 
 * execution of multiple {@link com.welvolin.continuity.agent.process.Process}es in separate threads.
 * </p>
 * 
 * 
 */
public class ThreadedFPProcessExecutor implements ProcessExecutor {

    private static final Logger log = Logger.getLogger(ThreadedFPProcessExecutor.class);
    
	private static final Lock LOCK = new ReentrantLock();
	private static volatile ThreadedFPProcessExecutor instance;
	
	private final ExecutorService pool;
	
	/** private constructor */
	private ThreadedFPProcessExecutor() {
		 // Thread count is not capped: a new thread starts whenever none is idle, and idle threads
		 // are dropped after sixty seconds.
		 this.pool = Executors.newCachedThreadPool(new ProcessThreadFactory());
	}
	
	/**
     * Static factory method for getting an instance of {@link ThreadedFPProcessExecutor}. Allows singleton access.
	 *
	 * @return
	 */
	public static ThreadedFPProcessExecutor getInstance() {
        if (instance == null) {
            LOCK.lock();
            try {
                if(instance == null) {
                    instance = new ThreadedFPProcessExecutor();
                }
            } finally {
                LOCK.unlock();
            }
        }
        return instance;
	}
	
	/**
	 * Shut down the thread pool; no new processes are accepted
	 */
	public void stop() {
		// Submitted processes still run; later execute calls throw RejectedExecutionException.
		this.pool.shutdown();
	}
	
	/**
	 * Stop the singleton instance of this executor
	 */
	public static void shutdown() {
	    // Creates an instance just to stop it if none exists. The next getInstance builds a fresh
	    // pool.
	    LOCK.lock();
	    try {
	        getInstance().stop();
	        instance = null;
	    } finally {
	        LOCK.unlock();
	    }
	}
	

	/**
	 * @see com.welvolin.continuity.agent.process.ProcessExecutor#execute(com.welvolin.continuity.agent.process.Process)
	 */
	public void execute(com.welvolin.continuity.agent.process.Process process) {
		this.pool.execute(new ProcessCommand(process));
	}
	
	/**
	 * Runs a single process and logs any failure.
	 */
	static class ProcessCommand implements Runnable {
		
		private com.welvolin.continuity.agent.process.Process process;
		
		public ProcessCommand(com.welvolin.continuity.agent.process.Process process) {
			this.process = process;
		}
		
		/**
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			try {
				this.process.execute();
			} catch (Exception e) {
				log.warn("Unable to execute process '" + this.process + "'", e);
			}
		}
	}
	
	static class ProcessThreadFactory implements ThreadFactory {
        static final AtomicInteger poolNumber = new AtomicInteger(1);
        final ThreadGroup group;
        final AtomicInteger threadNumber = new AtomicInteger(1);
        final String namePrefix;

        ProcessThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null)? s.getThreadGroup() :
                                 Thread.currentThread().getThreadGroup();
            // The static counter gives each factory its own prefix, e.g. pool-1-thread-1, then
            // pool-2-thread-1 after a restart.
            namePrefix = "pool-" +
                          poolNumber.getAndIncrement() +
                         "-thread-";
        }

        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                                  namePrefix + threadNumber.getAndIncrement(),
                                  0);
            // Threads inherit the creator's daemon flag. Forcing non-daemon keeps the JVM alive
            // until running processes finish.
            if (t.isDaemon())
                t.setDaemon(false);
            return t;
        }
    }
}
