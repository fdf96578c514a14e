/*
 * Shows a titled panel with a table of policy groups built from a list of GroupCompositeView
 * objects, or just a message label when it was created with an exception. initComponents runs from
 * every constructor and picks one of the two views, so state the constructors set beforehand
 * decides what is shown. The table is created lazily by getGroupTable, which wraps the lazily
 * built DynamicTableModel in AlternatingRowColorsTableModel. It then applies the column specs from
 * getColumnSpec and the sortable flag, which setSortable can change later.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.component.AlternatingRowColorsTableModel;
import com.welvolin.continuity.controlcenter.component.DynamicTableModel;
import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import org.springframework.context.MessageSource;
import org.springframework.richclient.application.ApplicationServicesLocator;

@SuppressWarnings({"serial", "unchecked"})
public class PolicyGroupPanel extends JPanel {

    private static final String ID = "policyGroupPanel";

    private static final String DISPLAY_NAME = ID + ".displayName";

    // Read by applySorting; changes made before the table exists take effect when getGroupTable
    // builds it.
    private boolean sortable = true;

    // Only the exception constructor sets this, and it must do so before initComponents, which
    // reads it to choose label or table.
    private boolean exception = false;

    private HierarchicalTable policyGroupTable;

    private DynamicTableModel policyGroupTableModel;

    private List<GroupCompositeView> groups = new ArrayList<GroupCompositeView>();

    public PolicyGroupPanel() {
        initComponents();
    }

    public PolicyGroupPanel(List<GroupCompositeView> groups) {
        // Assigned before initComponents because the table model is built from this list during
        // that call.
        this.groups = groups;
        initComponents();
    }

    public PolicyGroupPanel(Exception e) {
        groups.clear();
        exception = true;
        initComponents();
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
        // In exception mode the table is never built, so the flag is only stored.
        if (policyGroupTable != null) {
            applySorting(policyGroupTable);
        }
    }

    public String getDisplayName() {
        return ViewUtil.getMessage(DISPLAY_NAME);
    }


    protected MessageSource getMessageSource() {
        return (MessageSource) ApplicationServicesLocator.services().getService(MessageSource.class);
    }


    // Called by both getGroupTableModel and applyTableColumnSpec, so overrides must return the
    // same columns in the same order each time.
    protected TableColumnSpec[] getColumnSpec() {
        return new TableColumnSpec[]{
                PolicyGroupTableColumnSpec.GROUP_NAME.getColumnSpec()
        };
    }

    protected DynamicTableModel getGroupTableModel() {
        if (policyGroupTableModel == null) {
            policyGroupTableModel = new DynamicTableModel(GroupCompositeView.class, groups, getColumnSpec(), getMessageSource());
            policyGroupTableModel.setRowNumbers(false);
            policyGroupTableModel.setExpandable(false);
        }
        return policyGroupTableModel;
    }


    protected HierarchicalTable getGroupTable() {
        if (policyGroupTable == null) {
            policyGroupTable = new HierarchicalTable(new AlternatingRowColorsTableModel(getGroupTableModel()));
            policyGroupTable.setName(ViewUtil.getMessage(ID + ".policy.group.table"));
            policyGroupTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The model is also set non-expandable, so rows act as a flat list.
            policyGroupTable.setHierarchicalColumn(-1);
            policyGroupTable.setAlignmentY(JTable.TOP_ALIGNMENT);
            policyGroupTable.setSingleExpansion(false);
            policyGroupTable.setPreferredScrollableViewportSize(new Dimension(600, 400));
            policyGroupTable.getSelectionModel().setLeadSelectionIndex(0);
            policyGroupTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            // The table starts sorted ascending on column 0, and applySorting then decides whether
            // the user may re-sort it.
            policyGroupTable.sortColumn(0, true);
            applyTableColumnSpec(policyGroupTable);
            applySorting(policyGroupTable);
        }
        return policyGroupTable;
    }


    // Matches specs to columns by position, so spec k configures column k of the column model.
    protected void applyTableColumnSpec(HierarchicalTable table) {
        TableColumnSpec groupTableColumns[] = getColumnSpec();
        int i = 0;
        for (TableColumnSpec column : groupTableColumns) {
            // The index is post-incremented here, so the sort call below uses i - 1 for the
            // current column.
            TableColumn col = table.getColumnModel().getColumn(i++);
            // A negative width leaves the table's default width; GROUP_NAME gives 150, which
            // becomes the preferred width.
            if (column.getColumnWidth() >= 0) {
                col.setPreferredWidth(column.getColumnWidth());
            }
            if (column.getRenderer() != null) {
                // The renderer is registered per property class, so it applies to every column of
                // that class, not only this one.
                table.setDefaultRenderer(column.getPropertyClass(), column.getRenderer());
            }
            // GROUP_NAME has sort false, so with the default spec no column is re-sorted here.
            if (column.isSort() && (table instanceof SortableTable)) {
                ((SortableTableModel) table.getModel()).sortColumn(i - 1, true, column.isSortAscending());
            }
        }
    }


    protected void applySorting(SortableTable table) {
        table.setSortable(isSortable());
        table.setSortingEnabled(isSortable());
    }


    protected JComponent getGroupTablePanel() {
        JScrollPane scroller = new JScrollPane(getGroupTable());
        scroller.getViewport().setBackground(Color.WHITE);
        return scroller;
    }


    private void initComponents() {
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), getDisplayName()));

        // One growing column and three rows; only the first, 50dlu high, receives content.
        FormLayout layout = new FormLayout("pref:grow",
                "50dlu, 2dlu, pref");
        setLayout(layout);
        CellConstraints cc = new CellConstraints();
        if (!exception) {
            add(getGroupTablePanel(), cc.xy(1, 1));
        } else {
            add(new JLabel(ViewUtil.getMessage(ID + ".exception")), cc.xy(1, 1));
        }
    }

}
