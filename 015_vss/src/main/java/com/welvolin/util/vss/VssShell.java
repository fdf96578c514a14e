package com.welvolin.util.vss;

import com.welvolin.utils.windows.WindowsVersion;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * <p>Internal class that loads the correct shell script for the operating
 * system being used on startup.</p>
 * <p>This entails extracting it from the classpath and then ensuring it has the
 * correct execute permissions.</p>
 *
 */
public class VssShell {

  private static final Logger log = Logger.getLogger(VssShell.class);

  private static final String OS_ARCH = "os.arch";
  private static final String OS_NAME = "os.name";
  private static final String OS_VERSION = "os.version";
  
  /**
   * The leading slash makes getResourceAsStream resolve from the classpath root, not from this
   * class's package.
   */
  private static final String SHELL_PACKAGE = "/shells/";
  
  private static final Map<String, String> shells;

  /**
   * For each possible operating system being used this map will store the
   * operating system characteristics against the name of the resource that
   * contains the correct shell script.
   */
  static {
    
    // Keys are "name::arch::version::bits", where "*" matches anything. longestPattern picks the
    // longest matching key, so a more specific name wins over a shorter one.
    shells = new ConcurrentHashMap<String, String>();
    // Any Linux name, arch, version and bit width maps to this one script.
    shells.put(createShellKey("Linux","*","*","*"), "VSSShell-dummy.sh");
    shells.put(createShellKey("Windows XP","*","5.*", "32bit"), "VSSShell-xp-32.exe");
    shells.put(createShellKey("Windows XP","*","5.*", "64bit"), "VSSShell-2003-64.exe");
    shells.put(createShellKey("Windows 2003","*","5.*", "32bit"), "VSSShell-2003-32.exe");
    shells.put(createShellKey("Windows 2003","*","5.*", "64bit"), "VSSShell-2003-64.exe");
    shells.put(createShellKey("Windows Server 2003 R2","*","5.*", "32bit"), "VSSShell-2003-32.exe");
    shells.put(createShellKey("Windows Server 2003 R2","*","5.*", "64bit"), "VSSShell-2003-64.exe");
    shells.put(createShellKey("Windows Server 2008","*","6.*", "32bit"), "VSSShell-vista-32.exe");
    shells.put(createShellKey("Windows Server 2008","*","6.*", "64bit"), "VSSShell-vista-64.exe");
    shells.put(createShellKey("Windows Server 2008 R2","*","6.*", "32bit"), "VSSShell-vista-32.exe");
    shells.put(createShellKey("Windows Server 2008 R2","*","6.*", "64bit"), "VSSShell-vista-64.exe");
    shells.put(createShellKey("Windows Vista","*","6.*", "32bit"), "VSSShell-vista-32.exe");
    shells.put(createShellKey("Windows Vista","*","6.*", "64bit"), "VSSShell-vista-64.exe");
    shells.put(createShellKey("Windows 7","*","6.*","32bit"), "VSSShell-vista-32.exe");
    shells.put(createShellKey("Windows 7","*","6.*","64bit"), "VSSShell-vista-64.exe");
    shells.put(createShellKey("Windows 8","*","6.*","32bit"), "VSSShell-vista-32.exe");
    shells.put(createShellKey("Windows 8","*","6.*","64bit"), "VSSShell-vista-64.exe");
    shells.put(createShellKey("Windows 8.1","*","6.*","32bit"), "VSSShell-vista-32.exe");
    shells.put(createShellKey("Windows 8.1","*","6.*","64bit"), "VSSShell-vista-64.exe");
    shells.put(createShellKey("Windows Server 2012","*","6.*","32bit"), "VSSShell-vista-32.exe");
    shells.put(createShellKey("Windows Server 2012","*","6.*","64bit"), "VSSShell-vista-64.exe");
    shells.put(createShellKey("Windows Server 2012 R2","*","6.*","32bit"), "VSSShell-vista-32.exe");
    shells.put(createShellKey("Windows Server 2012 R2","*","6.*","64bit"), "VSSShell-vista-64.exe");
    shells.put(createShellKey("Windows 10","*","10.*","32bit"), "VSSShell-vista-32.exe");
    shells.put(createShellKey("Windows 10","*","10.*","64bit"), "VSSShell-vista-64.exe");
    shells.put(createShellKey("Windows Server 2016","*","10.*","32bit"), "VSSShell-vista-32.exe");
    shells.put(createShellKey("Windows Server 2016","*","10.*","64bit"), "VSSShell-vista-64.exe");
    
  }

  private static final String SHELL_KEY_WILDCARD = "*";
  
  /**
   * A character class, because replaceAll takes a regex in which a bare "*" would not parse.
   */
  private static final String SHELL_KEY_WILDCARD_ESCAPED = "[*]";
  
  /**
   * Extracted shell executable.
   */
  private final File shell;
  
  /**
   * Creates a new vss shell utility object.
   * This constructor locates the correct shell utility based on the
   * operating system that the runtime is currently running on.
   * The shell utility is extracted to the file system as is necessary
   * for running a vss vss operation.
   * @throws VssException failure to extract and prepare the shell utility.
   */
  public VssShell() throws VssException {
    // The key is built from the running OS; see createShellKey(Properties, String).
    this(createShellKey());
  }
  
  /**
   * Creates a new vss shell utility object against the shell offered for the
   * combined operating system name, version and architecture (32/64 bit).
   * The shadow shell utility is extracted to the file system as is necessary
   * for running a vss shadow operation.
   * 
   * @param shellKey the operating system identifier used to pick a shell utility.
   * Note that the matching of the shell key to a shell utility does not have
   * to be exact. The matching algorithm uses the best match key it finds
   * and does not fail if a key has no exact match.
   * This would only fail if the key isn't matched at all.
   * 
   * @throws VssException failure to extract and prepare the shell utility.
   */
  protected VssShell(String shellKey) throws VssException {
    log.debug(String.format("VSS shell key : %s", shellKey));
    // Extraction happens here, once per VssShell; a failure leaves no instance.
    shell = loadShell(shellKey);
  }
  
  /**
   * Returns the shell host OS dependent utility executable
   * (prefixed by vssshell-).
   * 
   * @return the shell utility appropriate to this OS.
   */
  public File shell(){
    return shell;
  }
  
  /**
   * Load a vss shell utility into an executable file.
   * 
   * @param shellKey
   * @return
   * @throws VssException
   */
  private File loadShell(String shellKey) throws VssException {
   
    String shellResource = getShellName(shellKey);
    // Written to a fresh temporary file named "vssshell-...exe".
    return extractExe("vssshell-", shellResource);
  }
  
  /**
   * <p>Create a new shell key based on the current operating system on which
   * the application is running.</p>
   * <p>Operating system characteristics such as it's name, it's version and it's
   * architecture are inspected and the key generated from that information.</p>
   * @return the key representing the current operating system.
   * @throws VssException the shell key could not be created for this
   * operating system.
   */
  protected static String createShellKey() throws VssException {
   
    // Find out if the platform is 32bit or 64bit
    boolean is64bit = VssShell.is64bit();
    
    // Get all relevant system properties
    return createShellKey(System.getProperties(), is64bit ? "64bit" : "32bit");
   
  }

  /**
   * Discovers the name of the shell utility for the given operating system
   * identifier as described in {@link #VssShell(String)}.<br>
   * This method is a utility method that performs the same task as the
   * constructor.
   * 
   * @param shellKey the operating system identifier used to pick a shell utility.
   * Note that the matching of the shell key to a shell utility does not have
   * to be exact. The matching algorithm uses the best match key it finds
   * and does not fail if a key has no exact match.
   * This would only fail if the key isn't matched at all.
   * 
   * @return the shell utility selected for the given operating system.
   * 
   * @throws VssException no shell could be located for the given operating system.
   */
  protected static String whichShell(String shellKey) throws VssException {
    return getShellName(shellKey);
  }
  
  /**
   * Check whether the runtime is 32-bit or 64-bit.
   * This method may use native code or shell scripting code
   * to determine what architecture the OS/Platform uses.
   * 
   * @return true if the platform is 64bit; false if it is 32bit.
   * @throws VssException thrown if there is a system error while
   * determining 64-bit or 32-bit status.
   */
  protected static boolean is64bit() throws VssException {
    
    String osName = (String)System.getProperties().get(OS_NAME);
    
    // Linux gets the script helper; every other OS name gets IsWow64.exe.
    String isWow64Resource = "" + SHELL_PACKAGE + (osName.startsWith("Linux") ? "IsLinux64.sh" : "IsWow64.exe");
    
    // A fresh copy is extracted for every call and deleted after it exits.
    File is64 = extractExe("iswow64-", isWow64Resource);
    
    ProcessBuilder pb = new ProcessBuilder(is64.getAbsolutePath());
    Process p;
    try {
      p = pb.start();
    } catch (IOException e) {
      throw new VssException("error starting IsWow64 process", e);
    }
    int status;
    try {
      // No time limit. Exit status 0 reads as 64-bit; any other status, including a failure of the
      // helper, reads as 32-bit.
      status = p.waitFor();
    } catch (InterruptedException e){
      p.destroy();
      throw new VssException("unexpected interrupt while running IsWow64", e);
    } finally {
      closeQuietly(p.getInputStream());
      closeQuietly(p.getErrorStream());
      closeQuietly(p.getOutputStream());
      is64.delete();
    }
    
    /*
     * The helper program exits with status zero when the platform is
     * 64 bits.
     */
    return status == 0;
  }
  
  private static void closeQuietly(Closeable c) {
    try {
      c.close();
    } catch (IOException e) {
      log.debug("Error closing IsWow64 process stream", e);
    }
  }
  
  /**
   * Extract the named shell resource into a temporary file in which the executable bit
   * has been set.
   * @param shellResource
   * @return
   * @throws VssException
   */
  private static File extractExe(String prefix, String shellResource) throws VssException {
    File exe = null;
    try {
      // Every extracted file gets the ".exe" suffix, scripts included; deleteOnExit removes it at
      // normal JVM exit.
      exe = File.createTempFile(prefix, ".exe");
      exe.deleteOnExit();
    } catch (IOException e){
      throw new VssException("Failed to create new temporary shell executable", e);
    }

    InputStream sin = null; 
    OutputStream sout = null;
    try {
      sin = VssShell.class.getResourceAsStream(shellResource);
      sout = new FileOutputStream(exe);
      byte[] buf = new byte[2048];
      // read returns -1 at end of stream, which ends the copy; at most 2048 bytes are copied per
      // pass.
      for (int len = sin.read(buf); len > 0; len = sin.read(buf)){
        sout.write(buf, 0, len);
      }
    } catch (FileNotFoundException e){
      // Would have been created first before now.
      throw new VssException("Error creating temporary shell executable",e);
    } catch (IOException e){
      // I/O error while copying.
      throw new VssException("Error copying temporary shell executable", e);
    } finally {
      try {
        if (sin != null) sin.close();
        if (sout != null) sout.close();
      } catch (IOException e){
        // Error closing file streams
        throw new VssException("Error closing shell resource/executable stream", e);
      }
    }
    // Ensure the shell is marked as executable.
    exe.setExecutable(true);
    
    return exe;
  }
  
  /**
   * Resolves the resource path of the correct shell for the operating
   * system and version.
   * 
   * @param shellKey
   * @return
   * @throws VssException
   */
  private static String getShellName(String shellKey) throws VssException {
    // Two lookups: first the longest pattern matching the key, then that pattern's resource name.
    String pattern = longestPattern(shellKey);
    if (pattern == null){
      throw new VssException("No vss shell found for: " + shellKey);
    }
    String shellName = shells.get(pattern);
    if (shellName == null){
      throw new VssException("No vss shell found for pattern: " + pattern);
    }
    
    log.debug(String.format("VSS Shell Name : %s", shellName));
    
    // Package the resource as a full path.
    // This also enables the getResourceAsStream
    // implementation in this JVM to work.
    return "" + SHELL_PACKAGE + shellName;
  }
  
  /**
   * Create a string key that matches a pattern in the shells map and
   * thereafter picks out the appropriate shell to use.
   * 
   * @param osName the operating system name.
   * @param osArch the operating system architecture.
   * @param osVersion the operating system version.
   * @param osTweak the exact platform architecture, 64 or 32 bit
   * 
   * @return a concatenated shell key made from the given strings.
   */
  private static String createShellKey(String osName, String osArch, 
      String osVersion, String osTweak){
    // E.g. ("Windows 7", "*", "6.*", "64bit") gives "Windows 7::*::6.*::64bit".
    return osName + "::" + osArch + "::" + osVersion + "::" + osTweak;
  }
  
  /**
   * 
   * Create a string key that matches a pattern in the shells map and
   * thereafter picks out the appropriate shell to use.
   * 
   * @param properties the operating system properties where the name of
   * the operating system, its version and architecture are stored.
   *  
   * @param osTweak the exact platform architecture, 64bit or 32bit.
   * 
   * @return a concatenated shell key made from the given strings.
   */
  private static String createShellKey(Properties properties, String osTweak){
    
    String osName = (String)properties.get(OS_NAME);
    String osArch = (String)properties.get(OS_ARCH);
    String osVersion = (String)properties.get(OS_VERSION);
    
    // On Windows, os.name and os.version are replaced by WindowsVersion's name and "major.minor",
    // so a key such as "Windows 7::amd64::6.1::64bit" can match the map's "Windows
    // 7::*::6.*::64bit". os.arch is kept as is.
    if (osName.startsWith("Windows")){
      WindowsVersion windowsVersion = new WindowsVersion();
      
      osName = String.format("Windows %s", windowsVersion.getWindowsVersion());
      osVersion = String.format("%s.%s", windowsVersion.getMajor(), windowsVersion.getMinor());
    }
    
    return createShellKey(osName, osArch, osVersion, osTweak);    
  }
  
  /**
   * Discover the longest matching pattern for the given shell key.
   * 
   * @param shellKey
   * @return
   */
  private static String longestPattern(String shellKey){
    // Strict ">" keeps the first of equal-length matches in map iteration order. E.g. "Windows
    // 8.1::x86::6.3::32bit" matches the 8.1 pattern but not "Windows 8::*::6.*::32bit", because
    // "::" must follow the name.
    String longest = "";
    for (String p : shells.keySet()){
      if (matches(shellKey, p)){
        if (p.length() > longest.length()){
          longest = p;
        }
      }
    }
    // No match gives null, which getShellName reports as a VssException.
    return longest.isEmpty() ? null : longest;
  }
  
  /**
   * <p>Indicates whether a shell key matches the given pattern.</p>
   * <p>A matching shell makes can contain <code>*</code> (asterisk) wild card
   * characters. If <em>any</em> wild card characters appear in the shell map
   * then an exact match of the key is not required for the key to match.</p>
   * @param key the shell key to match.
   * @param pattern the pattern to match the key against.
   * @return true if <em>pattern</em> matches <em>key</em>. False otherwise.
   */
  private static boolean matches(String key, String pattern){
    
    // Do null safe comparsion of the key to the pattern.
    if (key == pattern){
      // The same reference, including both null.
      return true;
    }
    if (key == null && pattern != null){
      return false;
    }
    if (key != null && pattern == null){
      return false;
    }
    // Now they are null safe, do a string comparsion
    if (key.equals(pattern)){
      return true;
    }
    
    // key shall not contain wild cards, only patterns
    assert(!key.contains(SHELL_KEY_WILDCARD));
    
    // If it contains any asterisks, then they must be processed in the
    // pattern key.
    if (pattern.contains(SHELL_KEY_WILDCARD)){
      // Each literal asterisk in the pattern becomes ".*" in the regex.
      String regex = "^"+pattern.replaceAll(SHELL_KEY_WILDCARD_ESCAPED, ".*")+"$";
      // E.g. "Windows 7::*::6.*::64bit" becomes "^Windows 7::.*::6..*::64bit$".
      Pattern p = Pattern.compile(regex);
      
      Matcher m = p.matcher(key);
      
      return m.matches();
    } 
    
    // A pattern without wildcards matches only the identical key.
    return false;
  }
  
}
