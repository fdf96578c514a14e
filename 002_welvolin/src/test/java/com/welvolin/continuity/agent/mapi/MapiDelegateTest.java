package com.welvolin.continuity.agent.mapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Outlook's changes are tracked by the MAPI monitor only while Outlook loads the agent's
 * add-in at start (LoadBehavior 3 in the user's or the machine's registry).
 */
public class MapiDelegateTest {

    private static final String ADDIN = "software\\microsoft\\office\\outlook\\addins\\welvolin.mapitrackeraddin\\";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stop() {
        System.clearProperty("registry.file");
    }

    @Test
    public void theAddinCountsAsEnabledOnlyWhenOutlookLoadsItAtStart() throws Exception {
        MapiDelegate delegate = new MapiDelegate();
        registry("4\\" + ADDIN + "LoadBehavior", "dword:3");
        assertTrue(delegate.isMapiAddinEnabled());
        registry("3\\" + ADDIN + "LoadBehavior", "dword:2");
        assertFalse("the user's value comes first", delegate.isMapiAddinEnabled());
        registry("3\\software\\other", "dword:3");
        assertFalse(delegate.isMapiAddinEnabled());
    }

    private void registry(String name, String value) throws Exception {
        File file = new File(folder.getRoot(), "registry.properties");
        Properties values = new Properties();
        values.setProperty(name, value);
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        }
        System.setProperty("registry.file", file.getPath());
    }
}
