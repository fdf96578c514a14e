package com.welvolin.util.mapimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.util.mapimonitor.integration.outlook.MapiDLLRegistrationCallback;
import com.welvolin.util.mapimonitor.records.MapiRecordsReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapiMonitorTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private File records;
  private final Properties registry = new Properties();
  private final List<File> registered = new ArrayList<File>();
  private final MapiDLLRegistrationCallback callback = new MapiDLLRegistrationCallback() {
    public void register(File dllFile) {
      registered.add(dllFile);
    }

    public void unregister(File dllFile) {
    }
  };

  @Before
  public void setUp() throws IOException {
    records = new File(folder.newFolder("system"), "mt_records.mtr");
    InputStream in = getClass().getResourceAsStream("/mt_records.mtr");
    Files.copy(in, records.toPath(), StandardCopyOption.REPLACE_EXISTING);
    in.close();
    System.setProperty("registry.file", new File(folder.getRoot(), "registry.properties").getPath());
  }

  private void setRegistry(String name, String value) throws IOException {
    registry.setProperty(name, value);
    OutputStream out = new FileOutputStream(System.getProperty("registry.file"));
    registry.store(out, null);
    out.close();
  }

  private String lastBitness() throws IOException {
    Properties metadata = new Properties();
    FileReader reader = new FileReader(new File(records.getParentFile(), ".metadata"));
    metadata.load(reader);
    reader.close();
    return metadata.getProperty("last.detected.outlook.bitness.version");
  }

  @Test
  public void listsActiveStoresOfEachProfile() throws Exception {
    MapiState state = new MapiMonitor(records, callback).refreshAndFetch();
    assertEquals("{[Archive|D:\\Archive\\2022.pst],[Outlook|C:\\Users\\ann\\Documents\\Outlook Files\\ann.pst;"
        + "C:\\Users\\ann\\Documents\\Outlook Files\\shared.pst]}", state.toString());
    assertEquals(1700010000000L, state.header().modified.getTime());
    assertEquals(3, state.stores().size());
  }

  @Test
  public void registersAddinWhenMissingOrOutlookBitnessChanged() throws Exception {
    new MapiMonitor(records, callback);
    assertEquals(1, registered.size());
    assertEquals("X32", lastBitness());

    setRegistry("1\\clsid\\{771af2de-71a1-411b-816b-ef99cefedb19}\\progid\\", "Welvolin.MAPITrackerAddin.1");
    new MapiMonitor(records, callback);
    assertEquals(1, registered.size());

    setRegistry("4\\software\\microsoft\\office\\16.0\\outlook\\Bitness", "x64");
    new MapiMonitor(records, callback);
    assertEquals(2, registered.size());
    assertEquals("X64", lastBitness());
  }

  @Test
  public void readerRejectsMalformedRecords() throws Exception {
    byte[] good = Files.readAllBytes(records.toPath());
    byte[] badType = good.clone();
    badType[0] = 'X';
    byte[][] broken = {badType, java.util.Arrays.copyOf(good, 30)};
    for (byte[] bytes : broken) {
      Files.write(records.toPath(), bytes);
      MapiRecordsReader reader = new MapiRecordsReader(records);
      try {
        reader.read();
        fail("read a malformed record");
      } catch (IOException expected) {
        assertTrue(expected.getMessage(), expected.getMessage().matches("bad recordType.*|failed to read 40 bytes.*"));
      } finally {
        reader.close();
      }
    }
  }
}
