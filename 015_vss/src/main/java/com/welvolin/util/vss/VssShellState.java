package com.welvolin.util.vss;

/**
 * Enumeration class used by the VssShell to indicate the current state of its internal processes. The VssShell will
 * transition through these states depending on user actions and shell events.
 */
public enum VssShellState {

  /**
   * Every state before the start marker is matched carries a true kill flag, so a shell stopped
   * during startup has its process forcibly destroyed; from WAITING onward it is not.
   */
  UNSTARTED(true), // VssShell is created but not started yet.
  PREPARING(true), // VssShell is starting the process and is writing the startup script.
  CREATING(true), // VssShell is creating the process
  COLLECTING(true), // VssShell is collecting startup data from the process but hasn't
  // yet got a match to its start marker
  WAITING(false), // VssShell is at the opening script prompt but no script is running
  CLOSING(false), // VssShell has sent the termination command but hasn't got an end marker.
  ENDED(false), // VssShell has closed down gracefully and is no longer running
  /**
   * ERROR is the only state declared after WAITING whose flag is true.
   */
  ERROR(true); // VssShell has ended abnormally.

  /**
   * Holds a boolean true if the state indicates it should be forcibly terminated, false if it is OK.
   */
  public final boolean kill;

  /**
   * Construct an enum and specify if indications for it require the underlying process to be destroyed.
   *
   * @param kill A boolean true if the underlying process needs to be KO'ed.
   */
  VssShellState(final boolean kill) {
    this.kill = kill;
  }
}
