package com.welvolin.utils.windows;

/**
 * The Windows release this JVM runs on, as named by os.name ("Windows 7" gives "7", "Windows
 * Server 2008 R2" gives "Server 2008 R2") with the major and minor numbers of os.version.
 */
public class WindowsVersion {

  private final String version;
  private final int major;
  private final int minor;

  public WindowsVersion() {
    version = System.getProperty("os.name").replaceFirst("^Windows\\s*", "");
    String[] numbers = (System.getProperty("os.version") + ".0").split("\\.");
    major = Integer.parseInt(numbers[0]);
    minor = Integer.parseInt(numbers[1]);
  }

  public String getWindowsVersion() {
    return version;
  }

  public int getMajor() {
    return major;
  }

  public int getMinor() {
    return minor;
  }
}
