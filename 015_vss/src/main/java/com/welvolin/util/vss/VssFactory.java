/*
 * Creates Vss instances that all run one shared shell executable, extracted lazily on the first
 * create call.
 */
package com.welvolin.util.vss;

/**
 * Static factory for creating Vss implementations.
 * 
 * @see com.welvolin.util.vss.Vss
 *
 */
public class VssFactory {

  private static volatile VssShell vssShell;
  
  public static Vss create() throws VssException {
    initialise();
    assert(vssShell != null);
    return new Vss(vssShell.shell());
  }
  
  /**
   * Synchronized so that concurrent first calls build the VssShell only once.
   */
  private static synchronized void initialise() throws VssException {
    if (vssShell == null){
      vssShell = new VssShell();
    }
  }
  
}
