/*
 * Receives the context when its abort flag changes or a listener is added.
 */
package com.welvolin.continuity.agent.process;

public interface ProcessContextListener {
  public void contextChanged(ProcessContext source);
}
