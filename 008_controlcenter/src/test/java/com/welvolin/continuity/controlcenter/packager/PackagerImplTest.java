package com.welvolin.continuity.controlcenter.packager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import com.welvolin.continuity.controlcenter.util.msi.MSIPropertyReader;

/**
 * The packager writes the server to an agent installer, and the agent update reads the installer's
 * product (msitools' msibuild makes the installer).
 */
public class PackagerImplTest {

    private File msi;

    @Before
    public void buildInstaller() throws Exception {
        File dir = Files.createTempDirectory("msi").toFile();
        try {
            new ProcessBuilder("msibuild").start().waitFor();
        } catch (java.io.IOException e) {
            Assume.assumeNoException("msitools is not installed", e);
        }
        write(new File(dir, "Property.idt"), "Property\tValue\ns72\tl0\nProperty\tProperty\n"
                + "UpgradeCode\t{66CEE793-04D3-4DEB-A508-4636BF87674F}\nProductVersion\t5.0.1\nSILENT.AUTOSTART\tfalse\n");
        write(new File(dir, "IniFile.idt"), "IniFile\tFileName\tDirProperty\tSection\tKey\tValue\tAction\tComponent_\n"
                + "s72\tl255\tS72\tl96\tl128\tl255\ti2\ts72\nIniFile\tIniFile\n"
                + "Host\tagent.ini\tINSTALLDIR\tConfiguration\twelvolin.agent.userhost\told\t0\tAgent\n"
                + "Secure\tagent.ini\tINSTALLDIR\tConfiguration\twelvolin.agent.userhost.secure.port\t1\t0\tAgent\n"
                + "Silent\tagent.ini\tINSTALLDIR\tConfiguration\twelvolin.agent.silent.setup\tFALSE\t0\tAgent\n"
                + "Other\tagent.ini\tINSTALLDIR\tConfiguration\twelvolin.agent.other\tkept\t0\tAgent\n");
        msi = new File(dir, "Agent.msi");
        Process p = new ProcessBuilder("msibuild", msi.getPath(), "-i", dir + "/Property.idt", "-i", dir + "/IniFile.idt").start();
        assertEquals(0, p.waitFor());
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.replace("\n", "\r\n").getBytes("UTF-8"));
    }

    @Test
    public void regenerateWritesTheServerIntoTheInstaller() throws Exception {
        File out = new File(msi.getParentFile(), "Custom.msi");
        InputStream in = new FileInputStream(msi);
        try {
            new PackagerImpl().regenerate(in, out, "backup.example", "8080", "8443", true, true, false);
        } finally {
            in.close();
        }
        String[][] rows = MSIPropertyReader.queryProperties(out.getCanonicalPath(), "IniFile", "`Key`, `Value`", "");
        Properties ini = new Properties();
        for (String[] row : rows) {
            ini.put(row[0], row[1]);
        }
        assertEquals("backup.example", ini.get("welvolin.agent.userhost"));
        assertEquals("8443", ini.get("welvolin.agent.userhost.secure.port"));
        assertEquals("TRUE", ini.get("welvolin.agent.silent.setup"));
        assertEquals("kept", ini.get("welvolin.agent.other"));
        Properties properties = MSIPropertyReader.readProperties(out.getCanonicalPath());
        assertEquals("true", properties.getProperty("SILENT.AUTOSTART"));
        assertTrue(properties.containsKey("LIMITUI"));
    }

    /** An installer built without silent installation keeps its full interface, which asks for the server. */
    @Test
    public void aNonSilentInstallerKeepsItsFullInterface() throws Exception {
        File out = new File(msi.getParentFile(), "Custom.msi");
        InputStream in = new FileInputStream(msi);
        try {
            new PackagerImpl().regenerate(in, out, "backup.example", "8080", "8443", false, false, false);
        } finally {
            in.close();
        }
        assertFalse(MSIPropertyReader.readProperties(out.getCanonicalPath()).containsKey("LIMITUI"));
    }

    @Test
    public void anAgentUpdateIsInterrogatedForItsProductAndVersion() throws Exception {
        PackageInterrogator.InterrogationResult result = new PackageInterrogator().interrogate(msi);
        assertEquals("agent", result.getProductName());
        assertEquals("5.0.1", result.getProductVersion());
    }
}
