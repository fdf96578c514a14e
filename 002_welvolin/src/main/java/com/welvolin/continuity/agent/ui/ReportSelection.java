/*
 * A Swing panel that lets the user pick a session type, lists the past sessions of that type in a
 * sortable table, and opens the report for the chosen row. Picking a type in the combo box swaps
 * the table's model. Each type has one cached ProcessSummaryModel, which fills itself from
 * ReportManager on a SwingWorker while a status dialog is shown. Each model is wrapped in a
 * SortableTableModel. The View button, or a double click on a row, reads the hidden session column
 * of the selected row and hands it to ReportDialog. close() drops the cached models, so the next
 * initialise() loads the data again.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.brs.common.report.ReportSessionData;
import com.welvolin.continuity.agent.brs.common.report.SessionType;
import com.welvolin.continuity.agent.brs.managers.ReportManager;
import com.welvolin.continuity.agent.report.ProcessSummary;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.sf.jasperreports.engine.JRException;

import org.apache.log4j.Logger;
import org.jdesktop.swingworker.SwingWorker;

public class ReportSelection extends JPanel implements ContentPanelEnabler {
    private static final Logger log = Logger.getLogger(ReportSelection.class);
    private JPanel pnlOption = null;
    private JComboBox cbOption = null;
    private JLabel lblOption = null;
    private JScrollPane spSummary = null;
    private SortableTable summaryTable = null;
    private JLabel lblSumary = null;
    private JPanel pnlButton = null;
    private JButton btnView = null;
    private ProcessSummaryModel backupModel;
    private ProcessSummaryModel restoreModel;
    private JLabel lblHeaderText = null;
    private JButton btnClose = null;
    private WizardBannerPanel wizardBannerPanel = null;
    /**
     * Sorted wrappers, one per cached model. They are kept across calls, so the table keeps its
     * wrapper until the underlying model changes.
     */
    private SortableTableModel backupSortModel;
    private SortableTableModel restoreSortModel;

    /**
     * The loaded ProcessSummaryModel is kept until close(), so data loads only once per type. One
     * sorted wrapper is kept per loaded model and sorted on column 0, the start time, on each call.
     */
    private SortableTableModel getBackupModel() {
       if (backupModel == null) {
           backupModel = new ProcessSummaryModel();
           backupModel.loadData(SessionType.BACKUP);
       }
       // The identity check rebuilds the wrapper whenever backupModel was replaced, for example by
       // setTableModel or by a reload after close() or a failed load. Without it, the table would
       // keep showing rows from a model that is no longer cached.
       if (backupSortModel == null || backupSortModel.getActualModel() != backupModel) {
           backupSortModel = new SortableTableModel(backupModel);
       }
       SortableTableModel model = backupSortModel;
       model.sortColumn(0, true, false);
       return model;
    }
    
    /**
     * Loaded once per panel and drawn by paintComponent as a watermark in the bottom-right corner.
     */
    public Image backgroundImage = ImageLoader.loadImage("watermark_reports.png");

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Painting goes to a copy of the Graphics, which is disposed at the end, so the colour set
        // here does not leak into later painting by Swing.
        Graphics2D g2D = (Graphics2D)g.create();
        g2D.setColor(Color.white);
        g2D.fillRect(0,0,getWidth(),getHeight());
        // The image's bottom-right corner is aligned with the panel's. For a 598x442 panel and a
        // 200x100 image, it is drawn at (398, 342).
        g2D.drawImage(backgroundImage,getWidth()-backgroundImage.getWidth(this),getHeight()-backgroundImage.getHeight(this),this);
        g2D.dispose();
    }

    /**
     * Same caching and wrapper logic as getBackupModel, for restore sessions.
     */
    private SortableTableModel getRestoreModel() {
       if (restoreModel == null) {
           restoreModel = new ProcessSummaryModel();
           restoreModel.loadData(SessionType.RESTORE);
       }
       if (restoreSortModel == null || restoreSortModel.getActualModel() != restoreModel) {
           restoreSortModel = new SortableTableModel(restoreModel);
       }
       SortableTableModel model = restoreSortModel;
       model.sortColumn(0, true, false);
       return model;
    }
    
    /*
     * Content holds the data displayed in the table view.
     */
    class ProcessSummaryModel extends AbstractTableModel {
        /**
         * Parallel arrays: index i of data is the summary built from sessionList[i]. getRowCount
         * counts data, so the table stays empty until a load finishes.
         */
        ProcessSummary[] data;
        ReportSessionData[] sessionList;
        
        /**
         * The localized headers also act as keys. The table's getColumn finds columns by matching
         * header text against these same messages.
         */
        String [] columns = { 
                ViewUtil.getMessage("reports.selection.column.date"), 
                ViewUtil.getMessage("reports.selection.column.status"), 
                ViewUtil.getMessage("reports.selection.column.reason"), 
                ViewUtil.getMessage("reports.selection.column.type")};

        /**
         * Column 0 reports Date, so the table's default Date renderer formats it. Columns 1 and 2
         * report String. Any other index returns null.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            if (columnIndex < 0 || columnIndex > 2) {
                return null;
            } else if (columnIndex == 1 || columnIndex==2){
                return String.class;
            } else if (columnIndex==3) {
                return ReportSessionData.class;
            } else {
                return Date.class;
            }
        }
        
        @Override
        public String getColumnName(int column) {
            if (column < 0 || column > 3){
                return null;
            } else {
                return columns[column];
            }
        }
    
        @Override
        public int getRowCount() {
            return data != null ? data.length : 0;
        }
    
        @Override
        public int getColumnCount() {
            // Reports one fewer than the headers, so only date, status and reason are shown.
            // Column 3, the ReportSessionData, is still reachable through getValueAt(row, 3) for
            // the View button.
            return columns != null ? columns.length - 1 : 0;
        }
    
    
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Returns null until both arrays are set, and for rows outside sessionList. This
            // covers a table that asks for values while a load is still running.
            if (sessionList == null || data == null || rowIndex < 0 || rowIndex >= sessionList.length){
                return null;
            }
            
            switch(columnIndex){
            case 0:
                return data[rowIndex].getStartTime();
            case 1:
                return data[rowIndex].getStatus();
            case 2:
                return data[rowIndex].getReason();
            case 3:
                return sessionList[rowIndex];
            default:
                return null;
            }
        }

        /**
         * Starts the load and returns at once. Rows appear only when done() runs on the event
         * thread and fires a data change.
         */
        public void loadData(final SessionType type){
            SwingWorker worker = new SwingWorker(){
                ProcessSummary[] tmpData;
                boolean error = false;
                Exception failure;
                // The dialog and panel are built when the worker object is created, which is on
                // the thread calling loadData, not on the background thread.
                JDialog statusDialog = AgentDialogUtil.createDialog(AgentFrame.staticInstance, ViewUtil.getMessage("reports.selection.loadingviewer"));
                IndeterminateStatusPanel statusPanel = new IndeterminateStatusPanel(ViewUtil.getMessage("reports.selection.loadingviewer.title"), ViewUtil.getMessage("reports.selection.loadingviewer.message"));
                @Override
                protected Object doInBackground() throws Exception {
                    // doInBackground runs off the event thread, so showing the dialog is queued
                    // onto the event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // Indicate to the user that a potentially long operation is underway
                            statusDialog.add(statusPanel);
                            statusDialog.setSize(400,200);
                            JideSwingUtilities.centerWindow(statusDialog);
                            statusDialog.setVisible(true);                            
                        }
                    });
                    try {
                        // Fetches the session list, then one summary per session. An exception at
                        // any step abandons the whole load and leaves data unchanged.
                        sessionList = ReportManager.buildReportSessionData(type);
                        tmpData = new ProcessSummary[sessionList.length];
                        for (int i=0; i<sessionList.length; i++){
                            tmpData[i] = ReportManager.buildProcessSummary(sessionList[i], type);
                        }
                    } catch (Exception e) {
                        error = true;
                        failure = e;
                        log.error(e.getMessage(), e);
                    }
                    // The worker's result is unused. Success or failure is passed to done()
                    // through the tmpData, error and failure fields.
                    return null;
                }
                
                @Override
                protected void done() {
                    // done() runs on the event thread, so data is replaced and listeners are told
                    // there in the same step.
                    if(!error) {
                        data = tmpData;
                        fireTableDataChanged();
                    }
                    // The dialog is hidden only if it is currently showing.
                    if(statusDialog != null && statusDialog.isShowing()) {
                        statusDialog.setVisible(false);
                        statusDialog.dispose();
                    }                           
                    // A failed load is shown to the user and dropped from the cache, so it is
                    // fetched again next time.
                    if(error) {
                        if(backupModel == ProcessSummaryModel.this) backupModel = null;
                        if(restoreModel == ProcessSummaryModel.this) restoreModel = null;
                        AlertConsolePanel.showError(AgentFrame.staticInstance, failure);
                    }
                };
            };
            worker.execute();
        }
        
        
    }
    
    /**
     * Replaces the cached backup model and puts the given model on the table directly, without a
     * sorted wrapper. The next getBackupModel call builds a new wrapper around it.
     */
    public void setTableModel(ProcessSummaryModel tableModel) {
        backupModel = tableModel;
        getSummaryTable().setModel(tableModel);
    }

    /**
     * This is the default constructor
     */
    public ReportSelection() {
        super();
        initialize();
    }
    
    /**
     * This method initializes this
     */
    private void initialize() {
        // Banner at the top, buttons at the bottom, and the option panel in the centre takes the
        // remaining space.
        this.setLayout(new BorderLayout());
        this.setSize(598, 442);
        this.setBackground(Color.WHITE);
        this.add(getPnlButton(), BorderLayout.SOUTH);
        this.add(getWizardBannerPanel(), BorderLayout.NORTH);
        this.add(getPnlOption(), java.awt.BorderLayout.CENTER);
    }

    /**
     * This method initializes pnlOption
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getPnlOption() {
        if (pnlOption == null) {
            java.awt.GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
            gridBagConstraints13.gridx = 0;
            gridBagConstraints13.weightx = 1.0D;
            gridBagConstraints13.insets = new Insets(5, 10, 0, 0);
            gridBagConstraints13.anchor = GridBagConstraints.WEST;
            gridBagConstraints13.gridy = 0;
            lblHeaderText = new JLabel();
            lblHeaderText.setText(ViewUtil.getMessage("reports.selection.message"));
            java.awt.GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
            gridBagConstraints14.gridx = 0;
            gridBagConstraints14.anchor = GridBagConstraints.WEST;
            gridBagConstraints14.weightx = 1.0D;
            gridBagConstraints14.insets = new Insets(10, 10, 0, 0);
            gridBagConstraints14.gridy = 3;
            java.awt.GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
            gridBagConstraints12.fill = GridBagConstraints.BOTH;
            gridBagConstraints12.gridy = 4;
            gridBagConstraints12.insets = new Insets(10, 10, 0, 10);
            gridBagConstraints12.weightx = 1.0;
            gridBagConstraints12.weighty = 1.0;
            gridBagConstraints12.gridx = 0;

            java.awt.GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
            gridBagConstraints11.fill = GridBagConstraints.NONE;
            gridBagConstraints11.gridy = 2;
            gridBagConstraints11.weightx = 1.0D;
            gridBagConstraints11.anchor = GridBagConstraints.WEST;
            gridBagConstraints11.insets = new Insets(10, 10, 0, 0);
            gridBagConstraints11.gridx = 0;
            java.awt.GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            gridBagConstraints3.insets = new Insets(10, 10, 0, 0);
            gridBagConstraints3.gridy = 1;
            // Grid rows from top to bottom: header text (0), type label (1), combo box (2),
            // "available" label (3), table (4). Only the table row has weighty 1.0 and fill BOTH,
            // so it takes all extra height.
            pnlOption = new JPanel();
            pnlOption.setLayout(new GridBagLayout());
            pnlOption.setOpaque(false);
            pnlOption.add(getCbOption(), gridBagConstraints11);
            pnlOption.add(getLblOption(), gridBagConstraints3);
            pnlOption.add(getSpSummary(), gridBagConstraints12);
            pnlOption.add(getLblSumary(), gridBagConstraints14);
            pnlOption.add(lblHeaderText, gridBagConstraints13);
        }
        return pnlOption;
    }

    /**
     * This method initializes cbOption
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getCbOption() {
        if (cbOption == null) {
            cbOption = new JComboBox(SessionType.values());
            cbOption.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // JComboBox fires DESELECTED for the old item and SELECTED for the new one.
                    // Handling only SELECTED switches the model once per change.
                    if(e.getStateChange()==ItemEvent.SELECTED) {
                        SessionType type= (SessionType) cbOption.getSelectedItem();
                        if(type!=null) {
                            switch(type){
                            case BACKUP:
                                getSummaryTable().setModel(getBackupModel());
                                break;
                            case RESTORE:
                                getSummaryTable().setModel(getRestoreModel());
                                break;
                            default:
                                break;
                            }
                        }
                    }
                }
            });
        }
        return cbOption;
    }

    /**
     * This method initializes spSummary
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getSpSummary() {
        if (spSummary == null) {
            spSummary = new JScrollPane();
            spSummary.setOpaque(false);
            spSummary.setViewportView(getSummaryTable());
            spSummary.getViewport().setOpaque(false);
        }
        return spSummary;
    }

    /**
     * This method initializes summaryTable
     * 
     * @return com.jidesoft.grid.SortableTable
     */
    private SortableTable getSummaryTable() {
        if (summaryTable == null) {
            // The table starts with an empty model that never loads, so it shows no rows until
            // initialise() or the combo box sets a real model.
            summaryTable = new SortableTable(new ProcessSummaryModel()) {
                @Override
                public void createDefaultColumnsFromModel() {
                    super.createDefaultColumnsFromModel();
                    TableColumn column = null;
                    column = getColumn(ViewUtil.getMessage("reports.selection.column.date"));
                    if(column!=null) {
                        column.setPreferredWidth(140);
                        column.setMinWidth(140);
                        column.setCellRenderer(new FormattedDateRenderer("dd MMM yyyy HH:mm:ss"));
                    }
                    column = getColumn(ViewUtil.getMessage("reports.selection.column.status"));
                    if(column!=null) {
                        column.setPreferredWidth(140);
                        column.setMinWidth(140);
                    }
                    column = getColumn(ViewUtil.getMessage("reports.selection.column.reason"));
                    if(column!=null) {
                        column.setPreferredWidth(500);
                        column.setMinWidth(500);
                    }
                }

                // Matches columns by header text. A column whose header differs from the current
                // localized message is not found, and its settings are skipped.
                private TableColumn getColumn(String name) {
                    TableColumnModel model = getColumnModel();
                    Enumeration<TableColumn> tableColumnEnumeration = model.getColumns();
                    while(tableColumnEnumeration.hasMoreElements()) {
                        TableColumn tableColumn = tableColumnEnumeration.nextElement();
                        if(tableColumn.getHeaderValue().equals(name))return tableColumn;
                    }
                return null;
                }
                
            };
            summaryTable.setSortable(true);
            summaryTable.setOpaque(false);
            summaryTable.setShowGrid(false);
            // Any column whose class is Date, which is column 0 here, gets this formatter even
            // before createDefaultColumnsFromModel sets its own renderer.
            summaryTable.setDefaultRenderer(Date.class, new FormattedDateRenderer("dd MMM yyyy HH:mm:ss"));
            summaryTable.setBackground(Color.WHITE);
            summaryTable.setRowHeight(20);
            summaryTable.addMouseListener(new DoubleClickAdapter());
            summaryTable.setShowSortOrderNumber(false);
            // Automatic resizing is off. Together with the minimum widths (140 + 140 + 500 = 780
            // px against a 598 px panel), this makes the table scroll horizontally instead of
            // squeezing the columns.
            summaryTable.setAutoResizeMode(SortableTable.AUTO_RESIZE_OFF);
        }
        return summaryTable;
    }

    /**
     * This method initializes pnlButton
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getPnlButton() {
        if (pnlButton == null) {
            java.awt.GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 2;
            gridBagConstraints5.insets = new Insets(5, 10, 5, 10);
            gridBagConstraints5.gridy = 0;
            java.awt.GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.insets = new Insets(5, 10, 5, 10);
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1.0D;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.gridx = 0;
            pnlButton = new JPanel();
            pnlButton.setLayout(new GridBagLayout());
            pnlButton.setOpaque(false);
            pnlButton.add(getBtnView(), gridBagConstraints);
            pnlButton.add(getBtnClose(), gridBagConstraints5);
        }
        return pnlButton;
    }

    /**
     * This method initializes btnView
     * 
     * @return javax.swing.JButton
     */
    private JButton getBtnView() {
        if (btnView == null) {
            btnView = new JButton();
            btnView.setText(ViewUtil.getMessage("reports.selection.view"));
            btnView.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The selected index is a view row. It is passed to the model the table
                    // currently holds, which after initialise() is the sorted wrapper.
                    final int selected = getSummaryTable().getSelectedRow();
                    final ReportSessionData report = (ReportSessionData) getSummaryTable().getModel().getValueAt(selected,3);
                    // The background step only returns the report already read. The actual work
                    // happens in done(), on the event thread, where the report dialog is opened.
                    new SwingWorker(){
                        protected Object doInBackground() {
                            return report;
                        };

                        protected void done() {
                            try {
                                // get() returns the report that doInBackground returned. A null
                                // report, for example when nothing is selected, opens nothing.
                                ReportSessionData report = (ReportSessionData)get();
                                if(report!=null) {
                                    switch(report.getSessionType()) {
                                    case BACKUP:
                                        ReportDialog.showBackupReport(report);
                                        break;
                                    case RESTORE:
                                        ReportDialog.showRestoreReport(report);
                                        break;
                                    default:
                                        break;
                                    }
                                }
                            } catch(JRException x) {
                                AlertConsolePanel.showError(AgentFrame.staticInstance, x);
                            } catch (IllegalStateException ise) {
                                log.error(ise.getMessage(), ise);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            } catch (ExecutionException e) {
                                throw new RuntimeException(e);
                            }
                        };
                    }.execute();
                }
            });
        }
        return btnView;
    }

    /**
     * This method initializes btnClose
     * 
     * @return javax.swing.JButton
     */
    public JButton getBtnClose() {
        if (btnClose == null) {
            btnClose = new JButton();
            btnClose.setText(ViewUtil.getMessage("reports.selection.close"));
        }
        return btnClose;
    }

    /**
     * This method initializes lblSumary
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getLblSumary() {
        if (lblSumary == null) {
            lblSumary = new JLabel();
        }
        lblSumary.setText(ViewUtil.getMessage("reports.selection.available"));
        return lblSumary;
    }

    /**
     * This method initializes lblOption
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getLblOption() {
        if (lblOption == null) {
            lblOption = new JLabel();
        }
        lblOption.setText(ViewUtil.getMessage("reports.selection.reporttype"));
        return lblOption;
    }

    /**
     * The model is set directly because setSelectedItem fires no item event when BACKUP is already
     * selected, and then the listener would not set it.
     */
    public void initialise() {
        getSummaryTable().setModel(getBackupModel());
        getCbOption().setSelectedItem(SessionType.BACKUP);
    }

    public boolean mayClose() {
        return true;
    }
    
    /**
     * Drops both cached models so the next visit reloads the data. The old sorted wrappers remain,
     * but the identity check in the getters replaces them.
     */
    public void close(){
        backupModel = null;
        restoreModel =null;
    }

    /**
     * A double click reuses the View button's action, so both paths open the same report for the
     * same selected row.
     */
    private class DoubleClickAdapter extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e){
            if(e.getClickCount()==2){
                btnView.doClick();
            }
        }
    }

    /**
     * Lazily builds the description panel that is shown next to this panel.
     */
    public JComponent getOptions() {
        if (pnlReportOptions == null) {
            pnlReportOptions = new DescriptionOptionsPanel(ViewUtil.getMessage("summary.reports"), ViewUtil.getMessage("reports.selection.viewmessage"));
            pnlReportOptions.setName("pnlReportOptions");
        }
        return pnlReportOptions;
    }

    private DescriptionOptionsPanel pnlReportOptions = null;

    /**
     * Lazily builds the banner and sets its localized title once.
     */
    private WizardBannerPanel getWizardBannerPanel() {
        if(wizardBannerPanel==null){
            wizardBannerPanel = new WizardBannerPanel();
            wizardBannerPanel.setTitle(ViewUtil.getMessage("reports.selection.options"));
        }
        return wizardBannerPanel;
    }
}
