package com.welvolin.continuity.agent.policy.selection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.agent.test.AgentDatabase;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The policy's selection (shortcuts of this platform, global exclusions) decides which of the
 * user's files are backed up.
 */
public class BackupSelectionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stop() {
        AgentDatabase.stop();
    }

    @Test
    public void shortcutFilesAreSelectedButNotGloballyExcludedOnesNorOthers() throws Exception {
        System.setProperty("user.home", folder.getRoot().getPath());
        File desktop = folder.newFolder("Desktop");
        File report = new File(desktop, "report.txt");
        File temporary = new File(desktop, "report.tmp");
        File other = folder.newFile("other.txt");
        assertTrue(report.createNewFile() && temporary.createNewFile());
        AgentDatabase.start("selection", new Object[0]);

        Selection selection = SettingsCache.getInstance().getSelection();
        assertTrue(selection.getSelectionStatus(report).isSelected());
        assertFalse(selection.getSelectionStatus(temporary).isSelected());
        assertFalse(selection.getSelectionStatus(other).isSelected());
    }
}
