package com.welvolin.continuity.agent.brs.gui.wizards.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.brs.managers.FilterManager;
import com.welvolin.continuity.agent.dao.dto.FilterCompositionPL;
import com.welvolin.continuity.agent.dao.dto.FilterPL;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.test.AgentDatabase;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;
import com.welvolin.continuity.core.util.file.FileMode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

/**
 * A filter added in the filter administration wizard is stored with its extensions, listed
 * again on the next load and applied to file names; a removed one goes. A save on Finish that
 * fails is shown.
 */
public class FilterAdministrationTest {

    @BeforeClass
    public static void start() throws Exception {
        AgentDatabase.start("filters", new Object[0]);
    }

    @AfterClass
    public static void stop() {
        AgentDatabase.stop();
    }

    @Test
    public void anAddedExtensionFilterIsStoredListedAppliedAndRemoved() {
        FilterComboTableModel model = new FilterComboTableModel();
        model.load();
        FilterCombo combo = model.addNew();
        combo.getFilter().getFilterPL().setName("Temporary");
        for (String extension : new String[] {"tmp", "bak"}) {
            FilterCompositionPL composition = new FilterCompositionPL();
            composition.setFilter(extension);
            combo.getCompositions().add(new FilterComposition(composition, Status.NEW));
        }
        model.commitChanges();

        FilterComboTableModel reloaded = new FilterComboTableModel();
        reloaded.load();
        assertEquals(1, reloaded.getRowCount());
        FilterCombo stored = reloaded.getFilterComboAt(0);
        assertEquals("tmp;bak", stored.getCompositionSummary());
        Vector<AbstractFilter> filters = FilterManager.getAbstractFilters(stored.getFilter().getFilterPL(), FileMode.EXCLUDE);
        assertTrue(filters.get(0).accept("/home", "a.tmp"));
        assertFalse(filters.get(0).accept("/home", "a.txt"));

        javax.swing.JTable table = new javax.swing.JTable(reloaded);
        table.getSelectionModel().addListSelectionListener(reloaded);
        table.getSelectionModel().setSelectionInterval(0, 0);
        reloaded.remove();
        reloaded.commitChanges();
        assertEquals(0, FilterManager.getAllFilters().length);
    }

    @Test
    public void aSaveThatFailsOnFinishIsShown() throws Exception {
        FilterComboTableModel model = new FilterComboTableModel();
        model.load();
        FilterPL stored = model.addNew().getFilter().getFilterPL();
        stored.setName("Logs");
        model.commitChanges();
        final FilterAdministratorWizard wizard = new FilterAdministratorWizard();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                wizard.setVisible(true);
            }
        });
        final JTable table = (JTable) find(wizard, JTable.class, null);
        for (int i = 0; i < 100 && table.getRowCount() == 0; i++) {
            Thread.sleep(100);
        }
        ApplicationContext withStore = ApplicationContextHolder.getApplicationContext();
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    table.setRowSelectionInterval(0, 0);
                    ((AbstractButton) find(wizard, AbstractButton.class, "Remove")).doClick();
                    // the store fails: its connections closed, and no data source to open others
                    ResourceManager.shutdown();
                    AgentDatabase.context();
                    ((AbstractButton) find(wizard, AbstractButton.class, "Finish")).doClick();
                }
            });
            assertTrue(shown(ViewUtil.getMessage("alertconsole.criticalerror")));
        } finally {
            ApplicationContextHolder.setApplicationContext(withStore);
            FilterManager.delete(stored);
        }
    }

    private static Component find(Container container, Class<?> type, String text) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
                return component;
            }
            Component found = component instanceof Container ? find((Container) component, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a dialog of that title shows within 10 s; the windows are closed after. */
    private static boolean shown(String title) throws Exception {
        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                shown |= window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle());
            }
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
            }
        });
        return shown;
    }
}
