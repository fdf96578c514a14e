package com.welvolin.util.vss;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drives one vss shell subprocess through open, waitFor, roots and close; after close it can be
 * opened again. A collector thread parses the shell's output into state changes and roots, which
 * callers wait on through stateLock and stateCondition.
 */
public class Vss {

  /** The amount of time to wait for Vss to exit gracefully. */
  private static final long CLOSE_TIMEOUT = 20;
  /** The units of time to wait for Vss to exit gracefully. */
  private static final TimeUnit CLOSE_TIMEOUT_UNITS = TimeUnit.SECONDS;
  
  /**
   * Milliseconds, as passed to Thread.join.
   */
  private static final long COLLECTOR_JOIN_TIMEOUT = 500;

  /**
   * Path to shell executable.
   */
  private final File shell;

  /**
   * Snapshot roots derived from shell output.
   */
  private final Set<VssRoot> roots;
  /**
   * Never null: the constructor and listen install a NullVssListener in place of null.
   */
  private VssListener listener;

  /**
   * Snapshot state derived from shell output.
   */
  private volatile VssShellState state;
  /**
   * Every state write and signal happens under this lock, so a waiter in waitFor cannot miss a
   * change between its check and its await.
   */
  private Lock stateLock;
  private Condition stateCondition;
  
  /**
   * Subprocess created from the shadow script.
   */
  private Process shellProcess;
  /**
   * Thread used to collate data from vss shell. 
   */
  private VssCollector shellCollector;
  
  
  /** 
   * Any error that occurred in the background while reading the shell output.
   * E.g. I/O error during reading from the process.
   */
  private volatile VssException processError;

  /**
   * <p>Creates a new java controllable vss that runs the given shell
   * executable.</p>
   * @param shell the vss shell executable.
   */
  protected Vss(File shell) {
    this.shell = shell;
    assert this.shell != null;
    this.shellProcess = null;
    
    // Ordered and free of duplicates by VssRoot's natural ordering; cleared on each open.
    roots = new TreeSet<VssRoot>();
    
    state = VssShellState.UNSTARTED;
    stateLock = new ReentrantLock();
    stateCondition = stateLock.newCondition();

    this.listener = new NullVssListener();
  }

  
  public void listen(VssListener callback) {
    this.listener = (callback == null ? new NullVssListener() : callback);
  }


  /**
   * <p>Opens the vss thereby causing the snapshots to be created and their
   * roots collected.</p>
   * <p>After creating the Vss an application must call {@link #open(String...)} before
   * it can be used. All vss methods other than {@link #open(String...)} and
   * {@link #isOpen()} will throw {@link VssException}s if the vss has not
   * been opened.</p>
   * <p>If the vss successfully opens no exception is thrown. If there is an
   * error during the opening of the vss an exception will be thrown and the
   * vss will be reset back to initial conditions, where another attempt
   * to open can be made.</p>
   * <p>Note there shouldn't be normally any condition that cause the vss
   * to fail other than misconfiguration.</p>
   * @throws VssException thrown if creation of the snapshots fails or if
   * the vss is already open or in use.
   */
  public void open(String...arguments) throws VssException {
    // close clears both references, so this rejects a second open only while an earlier run has
    // not been closed.
    if (!(shellProcess == null && shellCollector == null)){
      throw new VssException("Vss is alread open");
    }
    listener.onOpen();
    // Resetting state and roots drops anything left from an earlier run before the new shell can
    // report.
    signalState(VssShellState.UNSTARTED);
    roots.clear();
    processError = null;

    // Launch a vss shell and wait for the snapshot roots.
    List<String> command = new ArrayList<String>();
    // The executable path comes first; every argument is passed to the shell unchanged and in
    // order.
    command.add(shell.getAbsolutePath());
    for(String argument : arguments){
      command.add(argument);
    }
    ProcessBuilder pb = new ProcessBuilder(command);
    try {
      // If the start fails, shellProcess stays null and state stays UNSTARTED, so open may be
      // tried again.
      shellProcess = pb.start();
    } catch (IOException e) {
      throw new VssException("Failed to start vss shell: " +
          shell.getAbsolutePath(), e);
    }

    // Once we've started the shell then we need to wait on its output stream
    // in a separate thread and until its received an interesting status 
    // returns.
    signalState(VssShellState.PREPARING);
    // Start a separate thread that collects the vss shell output
    // and signal the various key state changes based on what is sent out.
    shellCollector = new VssCollector(shellProcess.getInputStream());
    // PREPARING is signalled before the collector starts, so it can never overwrite a state the
    // collector reports.
    shellCollector.start();
  }


  /**
   * <p>Waits for a maximum amount of time until the vss shell is prepared
   * with snapshots, and snapshot roots available to be read via
   * {@link #roots()}.</p>
   * <p>If this method returns false then a timeout has been reached before the
   * vss shell was prepared. In such a case it may be reasonable for the
   * client to assume something is not working properly in the system as
   * a whole. However the choice whether to abort or not will depend on how
   * important the snapshots are to the client application.</p>
   * <p>If this method returns true then the snapshot preparation has succeeded
   * and the roots are available. Use {@link #roots()} to retrieve them.</p>
   * @param duration the maximum time to wait for the vss shell.
   * @param units the units to apply to duration. Can be any of the {@link TimeUnit}s.
   * @return true if the vss shell succeeded in generating snapshot roots. False
   * if the vss shell is still preparing the snapshots and the timeout duration
   * has been reached.
   * @throws VssException thrown if the vss is not in a state where it can be
   * waited for.
   * @throws InterruptedException thrown if the running thread has been
   * interrupted while waiting for the vss shell to prepare.
   */
  public boolean waitFor(long duration, TimeUnit units)
      throws VssException, InterruptedException {
    boolean stateOk = false;
    VssShellState currentState = state;
    // Only PREPARING, CREATING, COLLECTING and WAITING pass; every other state, including
    // UNSTARTED, is rejected.
    switch(state){
    case PREPARING:
    case CREATING:
    case COLLECTING:
    case WAITING:
      stateOk = true;
    }
    if (!stateOk){
      throw new VssException("Invalid state: " + currentState + ". " +
          "Roots can only be waited for once the process has opened successfully, " +
          "and before it has been closed.");
    }
    
    // True means the state is WAITING, the only state in which roots() succeeds.
    return waitFor(VssShellState.WAITING, duration, units);
  }

  /**
   * <p>Returns the snapshot roots created by vss vss once prepared,
   * where the snapshot roots are returned {@link VssRoot}s associated with the
   * volumes given when the vss vss was opened via {@link #open(String...)}.</p>
   * <p>This method will throw a VssException unless <em>all</em> the following
   * conditions are met. That the vss has been successfully opened,
   * and <em>waitFor()</em> has returned a boolean true.
   * <p>If the vss has not been opened yet or if the vss has failed or if
   * the vss could not be prepared within a timeout period then an exception
   * is thrown detailing what the problem is.
   * @return the snapshot set created by the vss vss.
   * @throws VssException thrown if the vss is not in a state to create
   * root volumes.
   */
  public Set<VssRoot> roots() throws VssException {
    // Returns a copy, so later changes to the internal set stay hidden from the caller and the
    // caller cannot alter it.
    if (state != VssShellState.WAITING){
      throw new VssException("Invalid state: "+ state + ". " +
          "Roots can only be queried when the shell is in the "+VssShellState.WAITING+" state.");
    }

    // Good to return the discovered roots now.
    return new TreeSet<VssRoot>(roots);
  }

  
  /**
   * <p>Once a vss is no longer needed the client application should close
   * it to ensure all sub-processes, threads and resources are released.</p>
   * Once a vss has been closed it can be opened again, but not whilst 
   * it still remains open.<br>
   * Note that a vss can only be closed when it has finished preparing.<br>
   * If the vss has failed in creating and listing the roots then it cannot
   * then be closed gracefully, but must rather be forcefully killed.
   * @throws VssException thrown if the vss has failed and cannot be
   * closed gracefully.
   * @throws InterruptedException thrown if the closing thread is interrupted.
   */
  public void close() throws VssException, InterruptedException {
    // Kill the collector and VSS shell if either is still running.
    // It would be considered abnormal to call close in the event of a failure
    // e.g. VssType error. But if implementations do call close this method
    // is designed to recover and cleanly shutdown as best as it can.
    VssShellState current = state;
    // The state's kill flag picks a forced kill, which skips the graceful exit and sends no
    // onClose, over the graceful shutdown.
    if (current.kill){ kill(current); }
    else { shutdown(current); }
  }
  
  
  /**
   * The process is destroyed before the collector is joined, because an interrupt does not end a
   * blocked stream read; the read ends only when the process output closes.
   */
  private void kill(VssShellState shellState) throws InterruptedException {
    killProcess();
    killCollector();
  }
  
  /**
   * Shuts down the vss and shell according to how well they are progressing
   * and to an extent depending on the given state.
   * 
   * @param shellState the state the shell is currently in.
   * 
   * @throws VssException
   * @throws InterruptedException
   */
  private void shutdown(VssShellState shellState) throws VssException, InterruptedException {
    // Each graceful step is followed by a forced cleanup of whatever it left, even when the step
    // throws, so process and thread are both released. onError fires only for a VssException;
    // onClose always fires.
    try {
      try {
        shutdownProcess(shellState);
      } finally {
        if (shellProcess != null){
          killProcess(); // Make sure its totally closed down
        }
        
        try {
          shutdownCollector();
        } finally {
          if (shellCollector != null){
            killCollector(); // make sure its totally closed down
          }
        }
      }
    } catch (VssException t){
      listener.onError(t);
      throw t;
    } finally {
      listener.onClose();
    }
  }
  
  private void killProcess(){
    try {
      if (shellProcess != null){
        shellProcess.destroy();
      }
    } finally {
      // Cleared even if destroy throws, so isOpen reports false afterwards.
      shellProcess = null;
    }
  }
  
  private void killCollector() throws InterruptedException {
    try {
      if (shellCollector != null){
        shellCollector.interrupt();
        // Waits with no limit; this ends only once the collector's read returns, which kill
        // arranges by destroying the process first.
        shellCollector.join();
      }
    } finally {
      shellCollector = null;
    }
  }
  
  /**
   * Note be sure to be closing down the shell whilst doing this.
   * 
   * @throws InterruptedException
   * @throws VssException 
   */
  private void shutdownCollector() throws InterruptedException, VssException {
    if (shellCollector == null){
      return;
    }
    // Give the collector a short time to finish, then report any error
    // it recorded while reading the shell output.
    shellCollector.join(COLLECTOR_JOIN_TIMEOUT);
    // Dropped even if the thread is still running, so shutdown's finally does not interrupt it.
    shellCollector = null;
    if (processError != null){
      throw processError;
    }
  }
  
  /**
   * Graceful exit, allowed only in WAITING: one 'x' byte on the shell's standard input acts as the
   * key press it waits for, then ENDED and the process exit are awaited. Any throw here leaves the
   * process to shutdown's forced cleanup.
   */
  private void shutdownProcess(VssShellState shellState) throws VssException, InterruptedException {
    if (shellProcess == null){
      return; // Process closed already
    }
    if (!(shellState == VssShellState.WAITING)){
      throw new VssException("Invalid state: "+ state + ". " +
          "Vss can only be closed when the shell is in the "+VssShellState.WAITING+" state.");
    }
    
    // Send a key press to the vss shell
    // which will enable the vss shell to close itself properly.
    try {
      shellProcess.getOutputStream().write('x');
      shellProcess.getOutputStream().flush();
    } catch (IOException e) {
      // An I/O error during send of the continue 'key press' means the
      // vss is broken. There is no way to recover from such and the vss
      // can be considered dead.
      throw new VssException("Error sending continue 'key press' to shell.", e);
    }
    
    // Give the shell some time to shutdown gracefully.
    waitFor(VssShellState.ENDED, CLOSE_TIMEOUT, CLOSE_TIMEOUT_UNITS);
    
    // Wait for the process to finish and to gain its exit value.
    int exitStatus = -1;
    // The ENDED wait above returns after ENDED or 20 seconds; either way this then waits for the
    // exit with no time limit.
    try {
      exitStatus = shellProcess.waitFor();
    } catch (InterruptedException e){
      // TODO if this fails then the process will be left running
      // not much we could do about this at this level - the OS VSS Shell
      // will have to do cleanup.
      throw e;
    }
    // Cleared before the exit status is checked, so a non-zero exit still counts as closed.
    shellProcess = null;
    
    // For a good run the vss must have created the snapshots and reported the roots.
    if (exitStatus != 0){
      throw new VssException("VSS shell exited with a non-zero exit status: " + exitStatus);
    }
  }

  
  /**
   * <p>Return true if the vss is open.</p>
   * <p>An open vss basically means that the vss shell is running in
   * operating system process somewhere.</p>
   * @return true if the vss has been open; false otherwise.
   */
  public boolean isOpen() {
    // Only the process reference is checked; a collector may still be set.
    return shellProcess != null;    
  }

  /**
   * Waits until state equals expect or the deadline passes. The deadline is fixed once, so a
   * wake-up for another state resumes waiting with only the remaining time; await returns false
   * once that time is used up.
   */
  private boolean waitFor(VssShellState expect, long duration, TimeUnit units) throws InterruptedException {
    stateLock.lock();
    try {
      // E.g. 10 MINUTES adds 600000 ms and 20 SECONDS adds 20000 ms to the current time.
      long expiry = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(duration, units);
      boolean ok;
      do {
        if (state == expect){
          return true;
        }
        ok = stateCondition.await(expiry-System.currentTimeMillis(), TimeUnit.MILLISECONDS);
      } while (ok);
      
      return false; // Timeout reached.
    } finally {
      stateLock.unlock();
    }
  }
  
  /**
   * The listener is called while the lock is held, so waiters cannot wake until onState returns.
   */
  private void signalState(VssShellState newState){
    stateLock.lock();
    try {
      state = newState;
      stateCondition.signalAll();
      
      assert(listener != null);
      listener.onState(state);
    } finally {
      stateLock.unlock();
    }
  }
  
  
  /**
   * Shell warnings and errors only reach the listener; they change neither the state nor the
   * outcome of close.
   */
  private void postError(VssException t){
    listener.onError(t);
  }
  
  /**
   * Runs on the collector thread. The listener hears every parsed volume line, even one the set
   * drops as a duplicate.
   */
  private void addRoot(VssRoot root){
    roots.add(root);
    assert(listener != null);
    listener.onRoot(root);
  }
  
  /**
   * Thread that collects the output of the vss shell. 
   * It runs until the end of the output stream or until an I/O error occurs.
   */
  private class VssCollector extends Thread {
    
    // Format is: VSSAPI::Volume[D:] Root[] VSS_ID: Non-unique VSS_ID[{...}]
    private static final String VSSSHELL_VOLUME_PATTERN = "VSSAPI::Volume\\[(.*)\\] Root\\[(.*)\\] VSS_ID:.*\\[\\{(.*)\\}\\]";
    // Format is: VSSAPI::(Warning|Error)::(.*)
    private static final String VSSSHELL_ERROR = "VSSAPI::(Warning|Error)::(.*)";    
    
    /**
     * Input reader from which to read shell output from.
     */
    private final InputStream in;
    private final Pattern volumePattern;

    public VssCollector(InputStream in) {
      this.in = in;
      this.volumePattern = Pattern.compile(VSSSHELL_VOLUME_PATTERN);
    }
    
    @Override
    public void run() {
      // Decodes with the platform default charset.
      BufferedReader r = new BufferedReader(new InputStreamReader(in));
      try {
        // Each line is tested against the prefixes in this order and the first hit wins; lines
        // matching none are ignored. The loop ends when the shell closes its output.
        for (String l = r.readLine(); l != null; l = r.readLine()){
          
          if (l.startsWith("VSSAPI::DoSnapshotSet")){
            signalState(VssShellState.CREATING);
          } else if (l.startsWith("VSSAPI::Outputing roots")){
            signalState(VssShellState.COLLECTING);
          } else if (l.startsWith("VSSAPI::wait")){
            signalState(VssShellState.WAITING);
          } else if (l.startsWith("VSSAPI::closing")){
            signalState(VssShellState.CLOSING);
          } else if (l.startsWith("VSSAPI::end")){
            signalState(VssShellState.ENDED);
          } else if (l.startsWith("VSSAPI::Warning")){
            extractError(l);
          } else if (l.startsWith("VSSAPI::Error")){
            extractError(l);
          } else if (l.startsWith("VSSAPI::Volume")){
            extractRoot(l);
          }
                      
        }
      } catch (IOException e) {
        // Recorded before ERROR is signalled so shutdownCollector can rethrow it at close.
        processError = new VssException("I/O error while reading data from Vss shell", e);
        signalState(VssShellState.ERROR);
      } catch (Throwable t){
        processError = new VssException("Unexpected error while reading from Vss shell", t);
        signalState(VssShellState.ERROR);
      } finally {
        try {
          r.close();
        } catch (IOException e) {
          // Nothing more is read from the shell output.
        }
      }
    }

    /**
     * E.g. "VSSAPI::Error::disk full" is posted as "VSS shell error: disk full". A line with the
     * prefix but not the full format is dropped.
     */
    private void extractError(String line){
      Pattern errorPattern = Pattern.compile(VSSSHELL_ERROR);
      Matcher m = errorPattern.matcher(line);
      if (m.matches()){
        String severity = m.group(1); // Warning or Error
        String message = m.group(2);
        VssException e = new VssException("VSS shell "+severity.toLowerCase()+": " + message);
        postError(e);
      }
    }
    
    
    /**
     * E.g. "VSSAPI::Volume[D:] Root[R] VSS_ID: x[{I}]" gives volume "D:", root "R" and id "I"
     * without braces. A line that does not match is dropped.
     */
    private void extractRoot(String line){
      Matcher m = volumePattern.matcher(line);
      if (m.matches()){
        String volume = m.group(1);
        String rootPath = m.group(2);
        String rootId = m.group(3);
        VssRoot root = new VssRoot(volume,rootPath,rootId);
        addRoot(root);
      }
    }
    
  }
  
  /**
   * The empty array only tells toArray the element type; it allocates a String[] of the right
   * size.
   */
  private static final String[] STRING_ARRAY_TEMPLATE = new String[0];
  /**
   * <p>This is a test application that runs the vss vss from the command
   * line.</p>
   * <p>The arguments given to the test application are taken to be the drive
   * volumes to shadow. E.g.</p>
   * <pre><code>
   * >java com.welvolin.util.vss.Vss C:\ D:\ E:\ F:\ G:\ H:\
   *</code></pre>
   * <p>This executes the vss and show that it creates vss shadow copies of
   * C, D, E, F and G drives.</p>
   * <p>The program will wait a short time for the shadows to be prepared.
   * The disk drive roots and ids are displayed for validation and inspection.
   * One done it waits for the user to press [ENTER].</p>
   * <p>It then closes the vss, taking the shadow copies with
   * it.</p>
   * @param args
   */
  public static void main(String[] args){
    
    // usage exits the JVM, so nothing below runs without arguments.
    if (args.length == 0){
      usage(args);
    }
    
    // If this flag is set then the doShadow method
    // will be called.
    boolean doShadow = false;

    // Process flags that don't cause vss shadowing.
    if (args.length == 1){
      
      // Output detailed vss shell version.
      if (args[0].equals("-version")){
        doVersion(args);
      }
      
      // Calculate whether the OS is 32bit or 64bit.
      else if (args[0].equals("-is64")){
        doIs64(args);
      }
      
      // Output what shell utility vss will use.
      else if (args[0].equals("-which")){
        doWhich(args);
      }
      
      // Output the shell key for this operating system.
      else if (args[0].equals("-shellkey")){
        doShellKey(args);
      }
      
      // No more flag options left
      // If we get here then maybe a volume shadow copy is requested.
      else {
        // A single argument that is not a known flag is treated as a drive.
        doShadow = true;
      }

    } 
    
    // No other commands left, do shadow copy if we get here.
    else {
      // With two or more arguments the flags above are not recognised; everything goes to
      // doShadow.
      doShadow = true;
    }

    if (doShadow){
      doShadow(args);
    }
  }
  
  
  /**
   * Prints help and exits with status 1; never returns.
   */
  private static void usage(String[] args){
    
    System.out.println("Usage: vss -version | -is64 | -which | -shellkey | [-v] [-q] drive [drives...]");
    System.out.println();
    System.out.println("e.g. vss C:\\ E:\\");
    
    System.exit(1);
  }
  
  /**
   * Prints whether the OS is 32bit or 64bit.
   * 
   * @param args
   */
  private static void doIs64(String[] args){
    try {
      boolean is64bit = VssShell.is64bit();
      System.out.println(is64bit ? "64-bit" : "32-bit");
    } catch (VssException e){
      System.err.println("Error while checking 64-bit status");
      e.printStackTrace();
    }
  }
  
  private static void doVersion(String[] args){
    System.out.println("Name: VSS API");
    System.out.println("Version: Version: 1.0.3");
    System.out.println("Build Date: Build Date: @BUILDTIMESTAMP@");
    System.out.println("Revision: Revision: $Id: VssVersion.java.template 1497 2009-10-05 10:30:00Z builder $");
    System.out.println("Description: (Developed by Example Labs)");
  }
  
  private static void doWhich(String[] args){
    try {
      String key = VssShell.createShellKey();
      String shell = VssShell.whichShell(key);
      System.out.println("key: " + key);
      System.out.println("shell: " + shell);
      
    } catch (VssException e){
      System.err.println("Error while extracting shell name.");
      e.printStackTrace();
    }
  }
  
  
  /**
   * Prints the shell key for the current operating system.
   * 
   * @param args
   */
  private static void doShellKey(String[] args){
    try {
      String shellKey = VssShell.createShellKey();
      System.out.println(shellKey);
    } catch (VssException e){
      System.err.println("Error while checking 64-bit status.");
      e.printStackTrace();
    }
  }
  
  /**
   * Shadows the command line volumes
   * 
   * @param args
   */
  private static void doShadow(String[] args){
    // Check whether the user wants more output
    // Processed flags are removed from a copy of args.
    List<String> all = new ArrayList<String>(Arrays.asList(args));
    boolean verbose = false;
    boolean quiet = false;
    // -v and -q are removed wherever they appear; all other arguments, unknown flags included, go
    // to the shell.
    for (Iterator<String> i = all.iterator(); i.hasNext();){
      String flag = i.next();
      
      if (flag.equals("-v")){
        i.remove();
        verbose = true;
        continue;
      } 
      
      if (flag.equals("-q")){
        i.remove();
        quiet = true;
        continue;
      }
    }
    
    // Keeping args as well as using all means that verbose does not
    // get passed to the C Vss shell.
    if (all.isEmpty()){
      // Only flags were given, so there is nothing to shadow.
      usage(args);
    }
    
    try {
      
      // Shadow the drive letters passed in.
      Vss vss = null;
      vss = VssFactory.create();
      
      if (verbose){
        vss.listen(new StdoutVssListener());
      }

      // Ensure the vss shell closes down when the JVM shuts
      // down. Failing to do this will leave vss drive shadow
      // copies running.
      
      Runtime.getRuntime().addShutdownHook(new VssShutdown(vss, quiet));
      // Start Vss shadows via vss shell - after the hooks are setup
      vss.open(all.toArray(STRING_ARRAY_TEMPLATE));
      
      // Wait 10 minutes for shadows to be prepared.
      boolean prepared = vss.waitFor(10, TimeUnit.MINUTES);
      // Both exits run the shutdown hook, which closes the still-open shell.
      if (!prepared){
        System.err.println("Timeout while waiting for VSS roots");
        System.exit(1);
      } else {
        // Output the roots of the created shadows
        for (VssRoot r : vss.roots()){
          System.out.println(r);
        }
        if (!quiet){
          System.out.println("press [enter] to continue...");
        }
        // Blocks until one byte or end of input arrives on standard input.
        System.in.read(); // Waits for the user
        
        System.exit(0);
        // Shadows are deleted via the shutdown hook
      }
        
    } catch (Throwable t) {
      // If the hook was registered, it still closes an open shell at JVM exit.
      System.err.println("Error while using volume shadow copy");
      t.printStackTrace();
    }
  }
  
  
  /**
   * Shutdown hook: closes the vss only if still open and prints any failure, since a hook has no
   * caller to throw to.
   */
  private static class VssShutdown extends Thread {
    private final Vss vss;
    private final boolean quiet;
    public VssShutdown(Vss vss, boolean quiet){
      this.vss = vss;
      this.quiet = quiet;
    }
    @Override
    public void run() {
      if (vss != null && vss.isOpen()){
        try {
          vss.close();
          if (!quiet){
            System.out.println("shadows closed.");
          }
        } catch (Throwable t){
          System.err.println("Error during shutdown");
          t.printStackTrace();
        }
      }
    }
    
  }
  
}
