package com.welvolin.util.mapimonitor;

import java.io.File;
import java.io.IOException;

/**
 * Windows environment variable reader which returns canonical File instances for familiar environment variables.
 */
public class WindowsFolders {

  /**
   * Name of the environment variable whose value this class uses to read {@link #applicationData()} directory
   * references.
   */
  private static final String APPDATA = "APPDATA";

  /**
   * Name of the environment variable for the current user's temporary folder.
   */
  private static final String TEMP = "TEMP";

  /**
   * Name of the environment variable whose value this class uses to read {@link #userProfile()} directory references.
   */
  private static final String USERPROFILE = "USERPROFILE";

  /**
   * The path relative to {@link #userProfile()} of the current user's local application data directory.
   */
  private static final String RELATIVE_LOCAL_APPDATA = "Local Settings\\Application Data";

  /**
   * @return Temporary folder for this user
   * @throws IOException if:
   *           <ul>
   *           <li>TEMP has not been set or is empty for the current environment,
   *           </li>
   *           <li>the {@link File#getCanonicalFile()} call fails</li>
   *           </ul>
   */
  public static File temp()
      throws IOException
  {
    final String tmp = System.getenv(TEMP);
    // An empty value is rejected like an unset one. Otherwise new File("") would canonicalise to
    // the working directory.
    if (tmp == null || tmp.isEmpty()) {
      throw new IOException("Failed to get suitable value for environment variable: " + TEMP);
    }
    // Canonicalising resolves relative parts and "..". It does not require the folder to exist.
    return new File(tmp).getCanonicalFile();
  }

  /**
   * @return Current local user's profile folder as specified by the <i>USERPROFILE</i> environment variable
   * @throws IOException if:
   *           <ul>
   *           <li>USERPROFILE has not been set or is empty for the current environment,
   *           </li>
   *           <li>the {@link File#getCanonicalFile()} call fails</li>
   *           </ul>
   */
  public static File userProfile()
      throws IOException
  {
    final String userProfile = System.getenv(USERPROFILE);
    if (userProfile == null || userProfile.isEmpty()) {
      throw new IOException("Failed to get suitable value for environment variable: " + USERPROFILE);
    }
    return new File(userProfile).getCanonicalFile();
  }

  /**
   * @return Current local user's roaming "Application Data" folder as specified by the <i>APPDATA</i> environment
   *         variable
   * @throws IOException if:
   *           <ul>
   *           <li>APPDATA has not been set or is empty for the current environment,
   *           </li>
   *           <li>the {@link File#getCanonicalFile()} call fails</li>
   *           </ul>
   */
  public static File applicationData()
      throws IOException
  {
    // The MapiMonitor default records path is built on this folder.
    final String appData = System.getenv(APPDATA);
    if (appData == null || appData.isEmpty()) {
      throw new IOException("Failed to get suitable value for environment variable: " + APPDATA);
    }
    return new File(appData).getCanonicalFile();
  }

  /**
   * @return Current local user's local "Application Data" folder, relative to the user profile folder
   * @throws IOException if the user profile folder cannot be determined or the canonical path retrieval fails
   */
  public static File localApplicationData()
      throws IOException
  {
    final File userProfile = userProfile();
    assert userProfile != null;
    return new File(userProfile, RELATIVE_LOCAL_APPDATA).getCanonicalFile();
  }
}
