package com.welvolin.continuity.agent.ui;

import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.test.AgentDatabase;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Help / About shows the agent's version and build from its configuration. */
public class AboutPanelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stop() {
        AgentDatabase.stop();
    }

    @Test
    public void aboutShowsTheVersionAndBuild() throws Exception {
        String dir = folder.getRoot().getPath();
        AgentDatabase.context(new AgentContinuityConfiguration("7.0.3", "4711", dir, dir, dir, dir, dir, dir, dir, dir, dir));
        String text = labels(new AboutPanel(null));
        assertTrue(text, text.contains("|7.0.3|"));
        assertTrue(text, text.contains("|4711|"));
    }

    private static String labels(Component component) {
        StringBuilder text = new StringBuilder();
        if (component instanceof JLabel) {
            text.append('|').append(((JLabel) component).getText()).append('|');
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                text.append(labels(child));
            }
        }
        return text.toString();
    }
}
