package com.welvolin.continuity.controlcenter.view.activity;

import com.welvolin.continuity.controlcenter.component.AlternatingRowColorsTableModel;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.net.shared.BRSSessionIdentifier;
import com.welvolin.continuity.core.net.shared.ServerSession;
import com.welvolin.continuity.core.net.shared.ServerSessionSummary;
import com.welvolin.continuity.core.net.shared.UserActivityType;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DefaultObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.plaf.LookAndFeelFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.time.DateFormatUtils;

/**
 * Activity display panel.
 */
public class ActivityPanel extends JPanel {

    /**
     * The amount of time a process can be idle before it is considered idle.
     */
    private static final int IDLE_TIME = 5;

    /**
     * Table margin.
     */
    private static final int MARGIN = 2;

    /**
     * Filter text field.
     */
    private QuickTableFilterField filterField;

    /**
     * Table containing data.
     */
    private SortableTable table;

    /**
     * A model linking the filter model to the table model.
     */
    private SortableTableModel sortableTableModel;

    /**
     * Construct this panel being given an {@code activityModel} to be used to extract the current activity of the
     * application.
     *
     * @param activityModel The activity model.
     */
    public ActivityPanel(ActivityModel activityModel) {
        // Initialise.
        initialise(activityModel);


        // Main border layout.
        setLayout(new BorderLayout());
        // initialise must run first, because getResultsPanel wraps the table it creates.
        add(getResultsPanel(), BorderLayout.CENTER);
    }

    /**
     * Initialise the table and its models.
     *
     * @param activityModel The activity model.
     */
    private void initialise(ActivityModel activityModel) {
        // Table model.
        ActivityTableModel tableModel = new ActivityTableModel(activityModel);


        // A filter field containing the activity data.
        filterField = new QuickTableFilterField(tableModel);


        // A model for sorting the filtered activity data.
        sortableTableModel = new SortableTableModel(filterField.getDisplayTableModel());

        // Model chain: table model, then quick-filter display model, then sorting, then header
        // auto-filter, then alternating row colours, then the table. The editor reports totals
        // from sortableTableModel, which sits before the header filter.
        FilterableTableModel filterableTM = new FilterableTableModel(sortableTableModel);


        // The table is filterable.
        table = new SortableTable(new AlternatingRowColorsTableModel(filterableTM));
        // The header is built around the table here and installed on it further down.
        AutoFilterTableHeader autoFilterTableHeader = new AutoFilterTableHeader(table);
        autoFilterTableHeader.setShowFilterIcon(true);
        autoFilterTableHeader.setShowSortArrow(true);
        autoFilterTableHeader.setAllowMultipleValues(true);
        autoFilterTableHeader.setAutoFilterEnabled(true);


        // Resize the subsequent columns when a column is adjusted.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);


        // Single selection.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


        // Searchable filter header.
        table.setTableHeader(autoFilterTableHeader);


        // Table style highlighting idle sessions.
        table.setTableStyleProvider(new RowStripeTableStyleProvider() {
            public CellStyle getCellStyleAt(JTable table, int row, int column) {
                // Default style.
                CellStyle cellStyle = super.getCellStyleAt(table, row, column);


                // The last activity date.
                Date lastActivity = (Date) table.getModel().getValueAt(row, 2);


                // Mark used to determine if there has been any activity within
                // the last three minutes.
                Calendar mark = Calendar.getInstance();
                // A row counts as active only if its last activity, read from model column 2, is
                // strictly after three minutes before now. Example: at 10:00, 09:57 is red and
                // 09:58 is black.
                mark.add(Calendar.MINUTE, -3);


                // If the last activity date is before the idle time mark
                // then the process has not been actively used.
                if (!lastActivity.after(mark.getTime())) {
                    // Both branches set the foreground explicitly, so every row gets a definite
                    // colour.
                    cellStyle.setForeground(Color.RED);
                }
                else {
                    cellStyle.setForeground(Color.BLACK);
                }


                // Align all the cells to the left.
                cellStyle.setHorizontalAlignment(JLabel.LEFT);


                return cellStyle;
            }
        });


        // These converters are registered in the global ObjectConverterManager. They apply to
        // every Date and UserActivityType shown through it, and are registered again for each new
        // panel.
        registerConvertersAndRenderers();
    }

    /**
     * @return the filter field that contains the table model.
     */
    public QuickTableFilterField getFilterField() {
        return filterField;
    }

    /**
     * @return the sortable model.
     */
    public SortableTableModel getSortableTableModel() {
        return sortableTableModel;
    }

    /**
     * Create the panel that contains the activity table within a scroll pane.
     *
     * @return the panel that contains the activity table.
     */
    private JPanel getResultsPanel() {
        JScrollPane scrollPane = new JScrollPane(table);
        // The viewport colour shows in the empty area below the last row.
        scrollPane.getViewport().setBackground(new Color(253, 253, 244));

        // Layout specifications.
        JPanel panel = new JPanel();
        // One growing column; the table sits in the middle row, with 4dlu gaps above and below.
        panel.setLayout(new FormLayout("fill:pref:grow", "4dlu, fill:pref:grow, 4dlu"));


        // Constraints.
        CellConstraints cc = new CellConstraints();


        // Add the table scroll pane.
        panel.add(scrollPane, cc.xy(1, 2));


        return panel;
    }

    /**
     * Adds the logc to convert objects to a readable format.
     */
    private void registerConvertersAndRenderers() {
        // Converts dates to a readable format.
        ObjectConverterManager.registerConverter(Date.class, new DefaultObjectConverter() {
            @Override
            public String toString(Object o, ConverterContext converterContext) {
                if (o instanceof Date) {
                    Date date = (Date) o;
                    // The pattern gives the day, the full month name, the year, then the time down
                    // to milliseconds.
                    return DateFormatUtils.format(date, "dd MMMM yyyy - HH:mm:ss:SSS");
                }
                else {
                    // Values that are not Date fall back to the default conversion.
                    return super.toString(o, converterContext);
                }
            }
        });

        // User activity type.
        ObjectConverterManager.registerConverter(UserActivityType.class, new DefaultObjectConverter() {
            @Override
            public String toString(Object o, ConverterContext converterContext) {
                if (o instanceof UserActivityType) {
                    UserActivityType activityType = (UserActivityType) o;
                    // The key is the simple class name plus the constant, e.g. BACKUP gives
                    // "UserActivityType.BACKUP". A missing key shows as the key text.
                    String id = UserActivityType.class.getSimpleName() + "." + activityType.toString();
                    return ViewUtil.getMessage(id);
                }
                else {
                    return super.toString(o, converterContext);
                }
            }
        });
    }

    /**
     * Main entry point.
     *
     * @param args No use.
     */
    public static void main(String args[]) {
        // A standalone demo with three sample sessions.
        LookAndFeelFactory.installDefaultLookAndFeel();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame(ViewUtil.getMessage("activityPanel.server.activity"));
                frame.setIconImage(JideIconsFactory.getImageIcon("jide/jide32.png").getImage());
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(1024, 768);
                // Ten minutes ago is past the three-minute mark, so jack's row renders red while
                // the other two are black.
                Date expired = getNow(-10);
                ServerSessionSummary serverSessionSummary = new ServerSessionSummary(new Date(),
                        Arrays.asList(
                                new ServerSession(new BRSSessionIdentifier("bob", new Long(1)), new Date(), UserActivityType.UNKNOWN),
                                new ServerSession(new BRSSessionIdentifier("peter", new Long(2)), new Date(), UserActivityType.BACKUP),
                                new ServerSession(new BRSSessionIdentifier("jack", new Long(3)), expired)));
                ActivityModel activityModel = new ActivityModel(serverSessionSummary);
                frame.setContentPane(new ActivityPanel(activityModel));
                frame.setVisible(true);
            }
        });
    }

    /**
     * Helper method to get the expired date.
     *
     * @param minutes The minutes relative to now.
     * @return the expired date.
     */
    private static Date getNow(int minutes) {
        Calendar calendar = Calendar.getInstance();
        // A negative count moves the time back, e.g. -10 gives ten minutes before now.
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }
}
