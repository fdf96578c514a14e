package com.welvolin.continuity.agent.process;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base implementation of a Process, supporting conditional execution
 *
 */
public abstract class AbstractConditionalProcess<C extends ProcessContext> extends AbstractProcess<C> {

  /**
   * Shared by every instance unless getCondition() is overridden.
   */
  private static final ProcessCondition<Process> DEFAULT_CONDITION =
      new ProcessRunningCondition();

  private final Lock lock = new ReentrantLock();

  public AbstractConditionalProcess() {
    super();
  }
  
  public AbstractConditionalProcess(C processContext) {
    super(processContext);
  }
  
  /**
   * Uses the process condition, so that individual references to this process will not execute the
   * method if called whilst process is already under execution. Calls executeProcess() which must
   * be implemented by process, then calls postExecute().
   */
  @SuppressWarnings("unchecked")
  public void execute() throws Exception {
    // A null condition means execution is always allowed.
    ProcessCondition condition = getCondition();
    if (condition == null) {
      lock.lock();
    }
    else if (!lock.tryLock()) {
      // Another thread is executing this process.
      conditionProhibitedExecution();
      return;
    }
    try {
      if (condition != null && !condition.executeAllowed(this)) {
        // When execution is refused, neither executeProcess() nor postExecute() runs.
        conditionProhibitedExecution();
      }
      else {
        try {
          setRunning(true);
          executeProcess();
        }
        finally {
          // postExecute() runs even when executeProcess() throws, and before the lock is released.
          setRunning(false);
          postExecute();
        }
      }
    }
    finally {
      lock.unlock();
    }
  }

  protected void postExecute() {}
  
  public abstract String processId();

  public String toString() {
		return processId();
	}

  /**
   * Notifies ProcessRegistry of change in process state.
   */
  @Override
  protected void setRunning(boolean running) {
    // Every change of running state updates the registry, so a process is registered only while it
    // is executing.
    super.setRunning(running);
    if (isRunning()) {
      ProcessRegistry.registerProcess(this);
    }
    else {
      ProcessRegistry.deRegisterProcess(this);
    }
  }
  
  public ProcessCondition getCondition() {
    return DEFAULT_CONDITION;
  }

  @SuppressWarnings("unchecked")
  protected void conditionProhibitedExecution() throws ProcessExecutionException {
    ProcessCondition condition = getCondition();
    if (condition != null) {
      // Expected to throw. If it returns, the generic exception below is thrown instead.
      condition.throwException(this);
    }
    throw new ProcessExecutionException("Process '" + this.processId()
        + "' could not be executed, condition '" + condition + "' prohibited process to execute");

  }

}
