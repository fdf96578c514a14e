package com.welvolin.util.mapimonitor;

import Native.System.Win32.Registry.Simple;

import com.welvolin.util.mapimonitor.integration.outlook.MapiAddinLibraryRegistrar;
import com.welvolin.util.mapimonitor.integration.outlook.MapiDLLRegistrationCallback;
import com.welvolin.util.mapimonitor.integration.outlook.MappiAddinDllRetriever;
import com.welvolin.util.mapimonitor.integration.outlook.OutlookBitVersionDetector;
import com.welvolin.util.mapimonitor.records.MapiRecord;
import com.welvolin.util.mapimonitor.records.MapiRecordsReader;

import java.io.File;
import java.io.IOException;

/**
 * A class which monitors and manages MAPI state on Windows clients.
 */
public class MapiMonitor {

  /**
   * The path, relative to the application data folder, at which MAPI records can be found under Windows.
   */
  private static final String MT_RECORDS_PATH = "Welvolin Continuity\\User Agent\\data\\system";

  /**
   * Default MAPI records file name.
   */
  private static final String MT_RECORDS_FILE = "mt_records.mtr";

  /**
   * The source file for the given monitor instance (non-{@code null}).
   */
  private final File stateFile;

  /**
   * Builds a MAPI tracking and monitoring instance using the given state file as the source of records.
   * <p>
   * This also (re-)registers the native MAPI add-in libraries found in the directory of the state file.
   * </p>
   * 
   * @param stateFile the MAPI records file (non-{@code null})
   * @param mapiDLLRegistrationCallback callback notified about library (un)registration (non-{@code null})
   */
  public MapiMonitor(File stateFile, MapiDLLRegistrationCallback mapiDLLRegistrationCallback) {
    // Asserts run only with -ea. Without them a null stateFile fails at getParentFile() below. A
    // bare file name with no parent path passes a null directory to the registrar.
    assert stateFile != null;
    assert mapiDLLRegistrationCallback != null;

    this.stateFile = stateFile;
    // Register the native libraries from the directory holding the records file
    reRegisterNativeNappiLibraries(stateFile.getParentFile(), mapiDLLRegistrationCallback);
  }

  public MapiMonitor(MapiDLLRegistrationCallback mapiDLLRegistrationCallback) throws IOException {
    this(new File(new File(WindowsFolders.applicationData(), MT_RECORDS_PATH), MT_RECORDS_FILE),
        mapiDLLRegistrationCallback);
  }

  /**
   * Calls {@link #refresh()} followed by {@link #fetch()}.
   * 
   * @return MAPI state read from the MAPI records file in a {@link MapiState} instance
   * @throws IOException if the refresh fails or the records file cannot be read
   * @see MapiMonitor#refresh()
   * @see MapiMonitor#fetch()
   */
  public MapiState refreshAndFetch() throws IOException {
    try {
      // The native refresh must rewrite the records file before fetch() reads it.
      refresh();
    } catch (MapiMonitorException e) {
      // Wraps the checked exception so callers handle one type. The native status stays available
      // through the cause.
      throw new IOException("failed to refresh MAPI state", e);
    }
    return fetch();
  }

  /**
   * Wrapper method around invocation of the native {@code mt_tracker_refresh_records} call, which updates the MAPI
   * records file.
   * 
   * @throws MapiMonitorException if there is any failure status value (i.e. not 0) from the native call, the status
   *           value is stored in the thrown exception for inspection
   */
  public void refresh() throws MapiMonitorException {
    // The first use of INSTANCE loads the native library. A load failure surfaces as an Error, not
    // as MapiMonitorException.
    final int status = MapiTracker.INSTANCE.mt_tracker_refresh_records();
    if (status != 0) {
      throw new MapiMonitorException("failure status when calling MapiTracker refresh", status);
    }
  }

  /**
   * Fetches references to raw MAPI records ({@link MapiRecord}) from the MAPI records file.
   * 
   * @return MAPI state read from the MAPI records file in a {@link MapiState} instance
   * @throws IOException if reading the MAPI records file fails
   */
  public MapiState fetch() throws IOException {
    // Each call builds a new record set, so states returned earlier are not changed by this one.
    MapiStateRecords records = new MapiStateRecords();
    MapiRecordsReader reader = new MapiRecordsReader(stateFile);
    try {
      // Reads until read() returns null. Records equal to one already read are dropped by add().
      for (MapiRecord r = null; (r = reader.read()) != null;) {
        records.add(r);
      }
    } finally {
      // The reader is closed even when a read throws. An exception from close() would replace the
      // original one.
      reader.close();
    }
    return records;
  }

  /**
   * The MAPI records file used by this monitor instance.
   * 
   * @return The MAPI records file, always non-null
   */
  public File source() {
    return stateFile;
  }

  /**
   * Triggers the (re-)registration of the native MAPI add-in libraries.
   * 
   * @param workingMapiDir The directory containing the MAPI records file and libraries
   * @param mapiDLLRegistrationCallback MAPI DLL registration callback handler that gets notified when libraries are
   *          (re-)registered
   */
  private void reRegisterNativeNappiLibraries(File workingMapiDir,
                                              MapiDLLRegistrationCallback mapiDLLRegistrationCallback) {
    // All collaborators are set before register() runs. This happens during construction, so
    // anything register() throws leaves the constructor.
    MapiAddinLibraryRegistrar addinRegistrar = new MapiAddinLibraryRegistrar(workingMapiDir,
        mapiDLLRegistrationCallback);
    addinRegistrar.setMappiAddinDllRetriever(new MappiAddinDllRetriever());
    addinRegistrar.setOutlookBitnessDetector(new OutlookBitVersionDetector());
    addinRegistrar.setRegistryUtil(new Simple());
    addinRegistrar.register();
  }
}
