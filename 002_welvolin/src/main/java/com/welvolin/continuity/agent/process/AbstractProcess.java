package com.welvolin.continuity.agent.process;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.event.EventQueue;
import com.welvolin.continuity.agent.event.EventQueueSender;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base implementation of a Process
 */
public abstract class AbstractProcess<C extends ProcessContext> implements Process {
	private final static String DEFAULT_PROCESS_ID = "unidentified_process";

	/**
	 * Serialises concurrent execute() calls on the same instance. A second caller blocks until the
	 * first finishes.
	 */
	private final Lock lock = new ReentrantLock();

	protected final C processContext;

	/**
	 * Volatile so that isRunning() sees the current state from other threads.
	 */
	protected volatile boolean running = false;
	
	private EventQueueSender eventQueueSender;
  private EventQueue       eventQueue;
  
  /**
   * Creates process with a default BaseProcessContext
   */
  public AbstractProcess() {
    // Unchecked cast, valid only when C is BaseProcessContext or one of its supertypes. Other
    // context types need the other constructor.
    this.processContext = (C)new BaseProcessContext();
  }
  
  /**
   * Creates process with the given processContext (use for specialised implementations of ProcessContext)
   * @param processContext the process context
   */
	public AbstractProcess(C processContext) {
	  // A context is always present: this constructor rejects null and the other creates one.
	  if (processContext == null) {
	    throw new IllegalArgumentException("processContext may not be null");
	  }
    this.processContext = processContext;
  }
	
	/**
   * Calls executeProcess() which must be implemented by process.
   */
  public void execute() throws Exception {
    lock.lock();
    try {
      setRunning(true);
      executeProcess();
    }
    finally {
      // Runs even if executeProcess() throws, so running never stays true after a failure.
      setRunning(false);
      lock.unlock();
    }
  }

  /**
   * Called by execute().
   * 
   * @throws Exception
   */
  protected abstract void executeProcess() throws Exception;

	/**
	 * Gets the processContext provided at the point where this process was created
	 */
	public C getProcessContext() {
	  return processContext;
	}
	
	/**
	 * Marks the shared context aborted. This has effect only where running code calls isAborted()
	 * or checkAborted().
	 */
	public void abort() {
	  processContext.setAborted(true);
  }

	public boolean isRunning() {
		return running;
	}

	public String processId() {
		return DEFAULT_PROCESS_ID;
	}

	/**
	 * Sets the running flag
	 */
	protected void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * @return true if the processContext is aborted
	 */
  protected final boolean isAborted() {
    return processContext.isAborted();
  }

  /**
   * Throws ProcessAbortedException if the processContext is aborted
   * 
   * @throws ProcessAbortedException
   */
  public void checkAborted() throws ProcessAbortedException {
    if (isAborted()) {
      throw new ProcessAbortedException(this);
    }
  }
  
  /**
   * Throws ProcessAbortedException if the processContext is aborted.
   * @param details message to include in the ProcessAbortedException
   * 
   * @throws ProcessAbortedException
   */
  protected void checkAborted(String details) throws ProcessAbortedException {
    if (isAborted()) {
      throw new ProcessAbortedException(details, this);
    }
  }
  
  /**
   * Get and return the EventQueue
   * 
   * @return EventQueue
   */
  protected EventQueue getEventQueue() {
    // Looked up once on first use and then cached.
    if (eventQueue == null) eventQueue = ServiceLocator.getEventQueue();
    return eventQueue;
  }
  
  /**
   * Get and return the EventQueueSender
   * @return EventQueueSender
   */
  protected EventQueueSender getEventQueueSender() {
    if (eventQueueSender == null) eventQueueSender = ServiceLocator.getEventQueueSender();    
    return eventQueueSender;
  }

}
