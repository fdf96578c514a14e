package com.welvolin.continuity.agent.brs.gui.wizards.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.agent.brs.managers.FilterManager;
import com.welvolin.continuity.agent.dao.dto.FilterCompositionPL;
import com.welvolin.continuity.agent.test.AgentDatabase;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;
import com.welvolin.continuity.core.util.file.FileMode;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A filter added in the filter administration wizard is stored with its extensions, listed
 * again on the next load and applied to file names; a removed one goes.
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
}
