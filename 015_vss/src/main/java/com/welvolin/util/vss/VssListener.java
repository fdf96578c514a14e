/*
 * Callbacks through which Vss reports opening, state changes, found roots, errors and closing.
 */
package com.welvolin.util.vss;

public interface VssListener {

  void onOpen();
  void onState(VssShellState state);
  void onRoot(VssRoot root);
  void onClose();
  void onError(Throwable t);
  
}
