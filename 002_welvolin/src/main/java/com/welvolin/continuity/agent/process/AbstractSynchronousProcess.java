/*
 * Base for synchronous processes that read and write values in a ProcessParameters map keyed by
 * ProcessKey. Handing one ProcessParameters to several processes through initialize lets them
 * share values. isRunning always reports true and abort does nothing.
 */
package com.welvolin.continuity.agent.process;

import com.welvolin.continuity.agent.policy.process.ProcessException;

/**
 * Base implementation of a SynchronousProcess
 */
public abstract class AbstractSynchronousProcess<T extends ProcessKey> implements SynchronousProcess<T> {

  private ProcessParameters<T> sharedState;

  public AbstractSynchronousProcess() {}
  
	public String processId() {
		return "process";
	}

	public void abort() { 
	}
	
	public boolean isRunning() {
	  return true;
	}
	
  /**
   * Replaces any existing map, and values set before are not carried over.
   */
  public void initialize(ProcessParameters<T> sharedState) {
    this.sharedState = sharedState;
  }
  
  /**
   * If initialize was never called, the first access creates a private empty map.
   */
  protected ProcessParameters<T> getSharedState() {
    if (sharedState == null) {
      initialize(new ProcessParameters<T>());
    }
    return sharedState;
  }
	
	public abstract void execute();
	
	public Object get(T key) {
	  return getSharedState().get(key);
	}
	
  public Object get(T key, @SuppressWarnings("unchecked") Class requiredType) throws ProcessException {
    return getSharedState().get(key, requiredType);
  }

  public Object get(T key, @SuppressWarnings("unchecked") Class requiredType, boolean allowNulls) throws ProcessException {
    return getSharedState().get(key, requiredType, allowNulls);
  }
  
  public void set(T key, Object value) {
	  getSharedState().set(key, value);
	}
  
  public boolean containsKey(T key) {
    return getSharedState().contains(key);
  }
}
