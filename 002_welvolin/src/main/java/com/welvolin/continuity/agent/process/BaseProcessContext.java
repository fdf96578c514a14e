/*
 * Holds a process's abort flag and calls registered listeners synchronously, on the changing
 * thread, whenever the flag changes; the executor is only stored here.
 */
package com.welvolin.continuity.agent.process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class BaseProcessContext implements ProcessContext {
  
  /** listeners listening for changes to processContext */
  protected final List<ProcessContextListener> listeners = 
      Collections.synchronizedList(new ArrayList<ProcessContextListener>());

  protected volatile boolean aborted = false;
  
  protected ExecutorService threadExecutor;
  
  public boolean isAborted() {
    return aborted;
  }

  public void setAborted(boolean aborted) {
    boolean oldAborted = this.aborted;
    this.aborted = aborted;
    // Setting the same value again notifies nobody.
    if (oldAborted != this.aborted) {
      fireContextChanged();
    }
  }

  /**
   * If the listener added successfully then contextChanged() is fired to alert listener.
   * @param listener listener to notify of changes
   * @return if listener added successfully
   */
  public boolean addListener(ProcessContextListener listener) {
    // Adding notifies every registered listener, not only the new one. Duplicates are allowed, so
    // a listener added twice is called twice for each event.
    if (listener != null && listeners.add(listener)) {
      fireContextChanged();
      return true;
    }
    return false;
  }
  
  public boolean removeListener(ProcessContextListener listener) {
    if (listener == null) {
      return false;
    }
    return listeners.remove(listener);
  }

  public void removeAllListeners() {
    listeners.clear();
  }

  protected void fireContextChanged() {
    // Iterating a synchronizedList needs this manual lock, and contextChanged must not add or
    // remove listeners, because the list is being iterated.
    synchronized (listeners) {
      for (ProcessContextListener processContextListener : listeners) {
        processContextListener.contextChanged(this);
      }
    }
  }
  
  public ExecutorService getThreadExecutor() {
    return threadExecutor;
  }
  
  public void setThreadExecutor(ExecutorService threadExecutor) {
    this.threadExecutor = threadExecutor;
  }
  
}
