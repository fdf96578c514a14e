/*
 * Shows a consolidated backup report in three parts: a summary line with the protection rating and
 * user counts, a sortable, searchable table with one row per server, and a detail area below the
 * table that switches between server statistics, a server error message and a prompt to pick a
 * server. Table rows start in ConsolidatedServerSummaryTableModel and pass through a sorting and
 * cell-styling wrapper, then the quick filter field's display model, then an alternating-row
 * wrapper before reaching the SortableTable. summarySelected loads a summary into the table and
 * the summary labels. A filter listener keeps the search count label current, and a selection
 * listener maps the selected view row back to a server summary and fills or switches the detail
 * card. The models are created lazily and shared by the filter field and the table, and the panel
 * never adds the filter field or the search label to its own layout, so they are reachable only
 * through their public getters.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.component.AlternatingRowColorsTableModel;
import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.ProtectionFactor;
import com.welvolin.continuity.core.domain.report.consolidatedreport.BackupStatistics;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerGroupSummary;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerSummary;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedSummary;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

/**
 * Panel used to display the consolidated report, consist of the overall consolidated summary at the top
 * and a table display providing the server rating for all servers comprising the consolidated server group
 */
public class ConsolidatedReportViewPanel extends JPanel implements ConsolidatedSummarySelectionListener {

  /** Table model providing the server rating details */
  private ConsolidatedServerSummaryTableModel tableModel;

  /**
   * Sorting and cell-styling wrapper around tableModel, created lazily by getDecoratingTableModel.
   * It is the source model of the quick filter field, so the filter and the table share this one
   * instance.
   */
  private DecoratingTableModel decoratingTableModel;

  /** The consolidated summary */
  private ConsolidatedSummary consolidatedSummary;

  /**
   * All components below are created in initComponents. The ...TextLabel fields are rewritten for
   * each summary or selected server. The other labels keep the captions set during construction,
   * except searchResultsLabel, which the filter listener updates.
   */
  private JLabel backupStatsErrorLabel;
  private JLabel backupStatsErrorTextLabel;
  private JLabel backupStatsFailedLabel;
  private JLabel backupStatsFailedTextLabel;
  private JLabel backupStatsHeaderLabel;
  private JPanel backupStatsHeaderPanel;
  private JLabel backupStatsSuccessLabel;
  private JLabel backupStatsSuccessTextLabel;
  private JLabel backupStatsTotalLabel;
  private JLabel backupStatsTotalTextLabel;
  /**
   * Scroll pane around statsServerErrorMessageTextArea, so long error messages can scroll inside
   * the error card.
   */
  private JScrollPane errorMessageScrollPane;
  private JPanel errorPanel;
  private JPanel headerPanel;
  /**
   * jLabel1 and jLabel2 hold the literal parentheses that enclose the protected, unprotected and
   * total counts in the summary line.
   */
  private JLabel jLabel1;
  private JLabel jLabel2;
  /**
   * jPanel1 is the grey header strip of the error card and holds the server name with the error
   * icon.
   */
  private JPanel jPanel1;
  /**
   * Vertical divider in statsPanel between the protection factor column and the backup statistics
   * column.
   */
  private JSeparator jSeparator1;
  private JLabel protectedLabel;
  private JLabel protectedTextLabel;
  private JLabel protectionFactorHeaderLabel;
  private JPanel protectionFactorHeaderPanel;
  private JLabel protectionFactorProtectedLabel;
  private JLabel protectionFactorProtectedTextLabel;
  private JLabel protectionFactorRatingLabel;
  private JLabel protectionFactorRatingTextLabel;
  private JLabel protectionFactorTotalLabel;
  private JLabel protectionFactorTotalTextLabel;
  private JLabel protectionFactorUnprotectedLabel;
  private JLabel protectionFactorUnprotectedTextLabel;
  private JLabel ratingLabel;
  private JLabel ratingTextLabel;
  private JLabel searchResultsLabel;
  private JLabel selectServerLabel;
  /**
   * Card shown when the panel opens and when a selected row has no matching server summary.
   */
  private JPanel selectServerPanel;
  /**
   * Card container with three cards: statsPanel, errorPanel and selectServerPanel. Each card is
   * added under the same string as its component name, because the selection listener switches
   * cards with show(getName()).
   */
  private JPanel serverStatsCardPanel;

  private JPanel serversDetailsPanel;
  /**
   * Shows the filter's display model wrapped in an AlternatingRowColorsTableModel. Its row indices
   * are view indices, so they must be mapped with getActualRowAt before tableModel is read.
   */
  private SortableTable serversTable;
  private JScrollPane serversTableScrollPane;
  /**
   * Created lazily on top of the decorating model. initComponents needs it before serversTable can
   * be built.
   */
  private com.jidesoft.grid.QuickTableFilterField serversTableFilterField;

  private JPanel statsPanel;
  private JLabel statsServerErrorMessageLabel;
  /**
   * Read-only text area on the error card that receives the result of getDerivedErrorMessage.
   */
  private JTextArea statsServerErrorMessageTextArea;
  private JLabel statsServerErrorTextLabel;
  private JLabel statsServerTextLabel;
  private JPanel summaryPanel;
  private JLabel totalLabel;
  private JLabel totalTextLabel;
  private JLabel unprotectedLabel;
  private JLabel unprotectedTextLabel;

  /**
   * Creates a new instance of ConsolidatedReportViewPanel.
   */
  public ConsolidatedReportViewPanel() {
    // initComponents builds every child component, so all label fields are non-null once the
    // constructor returns and summarySelected can be called.
    initComponents();
  }

  /** getter of searchResultsLabel */
  public JLabel getSearchResultsLabel() {
    // Created on first request with zero filtered rows and zero total rows. After that,
    // ServersTableModelListener rewrites the text each time the filtered model changes.
    if (null == searchResultsLabel) {
      searchResultsLabel = new JLabel();
      searchResultsLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.searchText",
      new Integer[]{0, 0}));
    }
    return searchResultsLabel;
  }

  /* (non-Javadoc)
   * @see com.welvolin.continuity.controlcenter.view.consolidatedreport.ConsolidatedSummarySelectionListener#summarySelected(com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedSummary)
   */
  public void summarySelected(ConsolidatedSummary consolidatedSummary) {
    // Rejecting null up front means the getters below are called on a real summary and
    // consolidatedSummary is never reset to null.
    if (null == consolidatedSummary) {
      throw new IllegalArgumentException("consolidatedSummary may not be null");
    }

    // Kept so ServersTableModelListener can see the latest summary when the filtered rows change.
    this.consolidatedSummary = consolidatedSummary;

    Collection<ConsolidatedServerSummary> serverSummaries = consolidatedSummary.getServerSummaries();
    // Replacing the rows in the base model updates the table through the wrapping sort, filter and
    // alternating-row models.
    getTableModel().setServerSummaries(serverSummaries);

    ProtectionFactor protectionFactor = consolidatedSummary.getProtectionFactor();
    // getPercentInstance multiplies by 100 and rounds to a whole percent. For example, a factor of
    // 0.98 shows as 98% in an English locale. A new formatter is taken on each call, so it follows
    // the current default locale.
    ratingTextLabel.setText(NumberFormat.getPercentInstance().format(protectionFactor.getProtectionFactor()));
    protectedTextLabel.setText(Long.toString(protectionFactor.getSuccessfulUserBackups()));
    // Unprotected users are failed users plus users with no backup performed. For example, 5
    // failed plus 3 with none performed shows 8.
    unprotectedTextLabel.setText(Long.toString(protectionFactor.getFailedUserBackups() + protectionFactor.getNonePerformedUserBackups()));
    // The total comes straight from getNoOfUsers and is not recomputed from the protected and
    // unprotected counts shown beside it.
    totalTextLabel.setText(Long.toString(protectionFactor.getNoOfUsers()));
  }

  /**
   * Retrieves the servers table filter field.
   */
  public QuickTableFilterField getServersTableFilterField() {
    // Building the filter on getDecoratingTableModel also creates tableModel on first use, which
    // lets initComponents get a complete model chain from this one call.
    if (null == serversTableFilterField) {
      serversTableFilterField = new QuickTableFilterField(getDecoratingTableModel());
      // Quick filtering searches column 1 only. The selection listener reads that same column as
      // the server name.
      serversTableFilterField.setColumnIndices(new int[]{1}); // "search on name" column
      // now adding listener to the above field for it to provide change on search
      serversTableFilterField.getDisplayTableModel().addTableModelListener(new ServersTableModelListener());
    }
    // The same filter field is returned on every call, so the table and any caller work on one
    // display model.
    return serversTableFilterField;
  }

  /**
   * Lazily created base model that holds the ConsolidatedServerSummary rows. Every wrapper model,
   * summarySelected and the selection listener read through this single instance.
   */
  private ConsolidatedServerSummaryTableModel getTableModel() {
    if (null == tableModel) {
      tableModel = new ConsolidatedServerSummaryTableModel();
    }
    return tableModel;
  }

  /**
   * Wraps the base model in a SortableTableModel that also supplies cell styles. The initial
   * sortColumn call on column 0, the error flag column, runs only once, when the wrapper is
   * created.
   */
  private DecoratingTableModel getDecoratingTableModel() {
    if (null == decoratingTableModel) {
      decoratingTableModel = new DecoratingTableModel(getTableModel());
      // initial sort on the first column
      decoratingTableModel.sortColumn(0, true, false);
    }
    return decoratingTableModel;
  }

  /**
   * listener for listening to changes of the filtered table to update the search result count
   */
  private class ServersTableModelListener implements TableModelListener {
    /**
     * Runs on every change of the filter's display model. The instanceof check limits the count
     * update to events raised by a FilterableTableModel, whose row count is the number of rows
     * still matching the search text.
     */
    public void tableChanged(TableModelEvent e) {
      // we need when search results only change
      if (e.getSource() instanceof FilterableTableModel) {
        // the filterable table model will contain the search result
        int filteredCount = ((TableModel) e.getSource()).getRowCount();
        // The total comes from the unfiltered base model. With 12 servers and 3 matching names,
        // the message is formatted with 3 and 12.
        int totalCount = getTableModel().getRowCount();
        // whenever search result change set the recent count
        getSearchResultsLabel().setText(ViewUtil.getMessage("consolidatedReportViewPanel.searchText",
        new Integer[]{filteredCount, totalCount}));

        if (null != consolidatedSummary && consolidatedSummary instanceof ConsolidatedServerGroupSummary) {
          ConsolidatedServerGroupSummary consolidatedServerGroupSummary = (ConsolidatedServerGroupSummary) consolidatedSummary;
        }
      }
    }
  }

  /**
   * renderer for rendering the error status
   */
  private class ErrorStatusRenderer extends DefaultTableCellRenderer {

    /**
     * Loaded once when the renderer is built and reused for every error cell it paints.
     */
    private Icon errorIcon;

    public ErrorStatusRenderer() {
      super();
      this.errorIcon = new ImageIcon(ViewUtil.getImage("consolidatedReportViewPanel.table.serverError"));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {

      // Passing an empty string instead of the value keeps text such as true or false out of the
      // cell, so only the icon shows the status.
      JLabel label = (JLabel) super.getTableCellRendererComponent(table, "",
      isSelected, hasFocus, row, column);

      // Only Boolean values change the icon: true sets the error icon and false clears it.
      if (value instanceof Boolean) {
        boolean error = ((Boolean) value).booleanValue();
        if (error) {
          label.setIcon(errorIcon);
        } else {
          label.setIcon(null);
        }
      }

      return label;
    }
  }

  /**
   * renderer for rendering the rating percentage
   */
  private class RatingPercentageRenderer extends DefaultTableCellRenderer {

    /**
     * Created once per renderer and reused for every cell in the rating column.
     */
    private NumberFormat percentFormat;

    public RatingPercentageRenderer() {
      super();
      this.percentFormat = NumberFormat.getPercentInstance();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {

      // Only Double values are converted, so 0.7 becomes 70%. Any other value, including null,
      // goes to the default renderer unchanged.
      if (value instanceof Double) {
        // format the value as a percentage
        Double d = (Double) value;
        value = percentFormat.format(d);
      }

      return super.getTableCellRendererComponent(table, value, isSelected,
      hasFocus, row, column);
    }
  }

  /**
   * Adds JIDE cell styling on top of sorting. Every column gets a left-aligned style whose
   * background alternates by row.
   */
  private class DecoratingTableModel extends SortableTableModel implements StyleTableModel {

    /**
     * Same colour as the viewport background set in initComponents, so even rows match the empty
     * area below the last row.
     */
    private final Color BACKGROUND1 = new Color(253, 253, 244); //#FDFDF4
    private final Color BACKGROUND2 = new Color(0xf2f7fd);

    /**
     * One style object per column, reused and recoloured on each lookup. The array has seven
     * entries, so column indices must stay below 7.
     */
    private CellStyle[] cellStyles;

    public DecoratingTableModel(final TableModel tableModel) {
      super(tableModel);
      this.cellStyles = new CellStyle[7];
      for (int i = 0; i < cellStyles.length; i++) {
        this.cellStyles[i] = new CellStyle();
        cellStyles[i].setHorizontalAlignment(SwingConstants.LEFT);
      }
    }

    /**
     * Even rows get BACKGROUND1 and odd rows get BACKGROUND2, so row 4 uses BACKGROUND1 and row 5
     * uses BACKGROUND2. The shared style object is changed and then returned, so its background
     * reflects only the latest call.
     */
    public CellStyle getCellStyleAt(final int row, final int col) {
      if ((row % 2) == 0) {
        cellStyles[col].setBackground(this.BACKGROUND1);
      } else {
        cellStyles[col].setBackground(this.BACKGROUND2);
      }
      return cellStyles[col];
    }

    /**
     * Always true, so the styled table asks getCellStyleAt for every cell.
     */
    public boolean isCellStyleOn() {
      return true;
    }
  }

  /**
   * class to provide listening to events when selection of the list is made; based on the selected row
   * the details pane is updated
   */
  private class ServersListSelectionListener implements ListSelectionListener {

    /**
     * Events fired while the selection is still being adjusted are ignored; the details update
     * once the selection settles.
     */
    public void valueChanged(ListSelectionEvent e) {
      if (!e.getValueIsAdjusting()) {
        // get the selected index
        int selectedRow = serversTable.getSelectedRow();
        // With no row selected, the detail card is left as it was.
        if (selectedRow != -1) { // -1 == no row selection possible
          // map the view row to the model row
          selectedRow = serversTable.getActualRowAt(selectedRow);
          // get the selected server name
          String selectedServerName = (String) getTableModel().getValueAt(selectedRow, 1);
          // get the summary of the selected server
          ConsolidatedServerSummary serverSummary = getTableModel().getServerSummary(selectedServerName);
          // if no summary found then no selection made
          if (null != serverSummary) {
            // Error summaries switch to the error card; all others fill the statistics card. Both
            // cards show the server name in their header strip.
            boolean isErrorSummary = serverSummary.isError();
            if (!isErrorSummary) {

              // The header shows the server's name, not the value read from table column 1.
              statsServerTextLabel.setText(serverSummary.getServer().getName());

              // set protection factor summary details
              ProtectionFactor protectionFactor = serverSummary.getProtectionFactor();
              // The rating text starts with the percentage. When both the protection range and the
              // report range are present, it adds a localized suffix built from the range number
              // and the report start and end dates, each formatted as dd MMM yyyy.
              StringBuilder protectionFactorRatingTextBuilder = new StringBuilder()
              .append(NumberFormat.getPercentInstance().format(protectionFactor.getProtectionFactor()));
              if (null != serverSummary.getProtectionRange() && null != serverSummary.getReportRange()) {
                protectionFactorRatingTextBuilder.append(" - ").append(ViewUtil.getMessage(
                "consolidatedReportViewPanel.protectionRangeText",
                new Object[]{
                  Integer.valueOf(serverSummary.getProtectionRange().getRange()),
                  DateUtils.format(serverSummary.getReportRange().getStart(), "dd MMM yyyy"),
                  DateUtils.format(serverSummary.getReportRange().getEnd(), "dd MMM yyyy")}));
              }

              protectionFactorRatingTextLabel.setText(protectionFactorRatingTextBuilder.toString());

              // Same protected and unprotected arithmetic as the summary line, applied to this
              // server only: unprotected is failed plus none performed.
              protectionFactorProtectedTextLabel.setText(Long.toString(protectionFactor.getSuccessfulUserBackups()));
              protectionFactorUnprotectedTextLabel.setText(Long.toString(protectionFactor.getFailedUserBackups() + protectionFactor.getNonePerformedUserBackups()));
              protectionFactorTotalTextLabel.setText(Long.toString(protectionFactor.getNoOfUsers()));

              // set the backup stats summary details
              BackupStatistics backupStatistics = serverSummary.getBackupStatistics();
              // Backup counts are shown as reported. The total comes from getNoOfBackups and is
              // not summed from the three counts above it.
              backupStatsSuccessTextLabel.setText(Long.toString(backupStatistics.getNoOfSuccessfulBackups()));
              backupStatsFailedTextLabel.setText(Long.toString(backupStatistics.getNoOfFailedBackups()));
              backupStatsErrorTextLabel.setText(Long.toString(backupStatistics.getNoOfErrorBackups()));
              backupStatsTotalTextLabel.setText(Long.toString(backupStatistics.getNoOfBackups()));

              ((CardLayout) serverStatsCardPanel.getLayout()).show(serverStatsCardPanel, statsPanel.getName());
            } else {
              // The error card shows the server name and the message after getDerivedErrorMessage
              // has tried to replace it with a localized description.
              statsServerErrorTextLabel.setText(serverSummary.getServer().getName());
              statsServerErrorMessageTextArea.setText(getDerivedErrorMessage(serverSummary.getErrorMessage()));
              // Moving the caret to 0 scrolls the text area back to the top of a long message
              // instead of leaving it at the end of the inserted text.
              statsServerErrorMessageTextArea.setCaretPosition(0);
              ((CardLayout) serverStatsCardPanel.getLayout()).show(serverStatsCardPanel, errorPanel.getName());
            }
          } else {
            ((CardLayout) serverStatsCardPanel.getLayout()).show(serverStatsCardPanel, selectServerPanel.getName());
          }
        }
      }
    }
  }

  /**
   * Retrieves the error message derived from the specified error message
   *
   * @param errorMessage
   */
  private String getDerivedErrorMessage(String errorMessage) {
    // without a prefix there is no additional message to look up
    if (errorMessage.indexOf(":") < 0) {
      // A message without a colon is returned unchanged, so "timeout" stays "timeout".
      // errorMessage must not be null, because indexOf is called on it.
      return errorMessage;
    }
    // get the post fix or posible composite post fix
    final String messagePostFix = errorMessage.substring(0, errorMessage.indexOf(":"));
    // Only the text before the first colon forms the key, so "abc:def:ghi" looks up
    // "abc.description".
    String additionalExceptionMessage = ViewUtil.getMessage(messagePostFix + ".description");

    // if located and not same as key then additional message found
    if (!StringUtils.isBlank(additionalExceptionMessage) && !messagePostFix.equals(additionalExceptionMessage)) {
      // A non-blank lookup result that differs from the prefix is treated as found and becomes
      // argument {0} of the retrieval exception's localized description.
      return ViewUtil.getMessage("com.welvolin.continuity.core.exceptions.stdexceptions.ConsolidatedReportRetrievalException.description", new Object[]{additionalExceptionMessage});
    } else {// none found then
      // If the lookup is blank or equals the prefix, the whole original message is returned,
      // including the part after the colon.
      return errorMessage;
    }
  }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    // All components are constructed first, then configured and laid out. Building serversTable
    // below pulls in the lazily created models through getServersTableFilterField.
    serversDetailsPanel = new JPanel();
    summaryPanel = new JPanel();
    ratingLabel = new JLabel();
    protectedLabel = new JLabel();
    unprotectedLabel = new JLabel();
    totalLabel = new JLabel();
    ratingTextLabel = new JLabel();
    protectedTextLabel = new JLabel();
    unprotectedTextLabel = new JLabel();
    totalTextLabel = new JLabel();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    serversTableScrollPane = new JScrollPane();
    // Model order from innermost to outermost: base summary model, DecoratingTableModel, the
    // filter's display model, AlternatingRowColorsTableModel. The table sees only the outermost
    // one.
    serversTable = new SortableTable(new AlternatingRowColorsTableModel(getServersTableFilterField().getDisplayTableModel()));
    serverStatsCardPanel = new JPanel();
    statsPanel = new JPanel();
    backupStatsTotalLabel = new JLabel();
    backupStatsTotalTextLabel = new JLabel();
    backupStatsErrorLabel = new JLabel();
    backupStatsErrorTextLabel = new JLabel();
    backupStatsFailedLabel = new JLabel();
    backupStatsFailedTextLabel = new JLabel();
    backupStatsSuccessTextLabel = new JLabel();
    backupStatsSuccessLabel = new JLabel();
    headerPanel = new JPanel();
    statsServerTextLabel = new JLabel();
    protectionFactorHeaderPanel = new JPanel();
    protectionFactorHeaderLabel = new JLabel();
    protectionFactorTotalLabel = new JLabel();
    protectionFactorTotalTextLabel = new JLabel();
    protectionFactorUnprotectedLabel = new JLabel();
    protectionFactorUnprotectedTextLabel = new JLabel();
    protectionFactorProtectedLabel = new JLabel();
    protectionFactorProtectedTextLabel = new JLabel();
    protectionFactorRatingLabel = new JLabel();
    protectionFactorRatingTextLabel = new JLabel();
    jSeparator1 = new JSeparator();
    backupStatsHeaderPanel = new JPanel();
    backupStatsHeaderLabel = new JLabel();
    errorPanel = new JPanel();
    statsServerErrorMessageLabel = new JLabel();
    errorMessageScrollPane = new JScrollPane();
    statsServerErrorMessageTextArea = new JTextArea();
    jPanel1 = new JPanel();
    statsServerErrorTextLabel = new JLabel();
    selectServerPanel = new JPanel();
    selectServerLabel = new JLabel();

    // The details panel goes in CENTER and the card panel in SOUTH, so the table area takes the
    // spare height while the cards keep their preferred height.
    setLayout(new BorderLayout());

    // Frames the summary line with a JIDE titled border whose title is a localized message.
    summaryPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), ViewUtil.getMessage("consolidatedReportViewPanel.summaryPanelBorder"), 4, 1));
    // Bold is OR-ed into the existing style, so an italic base font would stay italic as well as
    // turning bold.
    ratingLabel.setFont(ratingLabel.getFont().deriveFont(ratingLabel.getFont().getStyle() | Font.BOLD));
    ratingLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.ratingLabel"));

    protectedLabel.setFont(protectedLabel.getFont().deriveFont(protectedLabel.getFont().getStyle() | Font.BOLD));
    protectedLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.protectedLabel"));

    unprotectedLabel.setFont(unprotectedLabel.getFont().deriveFont(unprotectedLabel.getFont().getStyle() | Font.BOLD));
    unprotectedLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.unprotectedLabel"));

    totalLabel.setFont(totalLabel.getFont().deriveFont(totalLabel.getFont().getStyle() | Font.BOLD));
    totalLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.totalLabel"));

    // The rating value is bold and one point larger than the label font, which makes it the most
    // prominent number on the summary line.
    ratingTextLabel.setFont(ratingTextLabel.getFont().deriveFont(ratingTextLabel.getFont().getStyle() | Font.BOLD, ratingTextLabel.getFont().getSize()+1));
    // These initial texts stay visible until the first summarySelected call replaces them.
    ratingTextLabel.setText("98%");


    protectedTextLabel.setFont(protectedTextLabel.getFont());
    protectedTextLabel.setText("92");


    unprotectedTextLabel.setFont(unprotectedTextLabel.getFont());
    unprotectedTextLabel.setText("8");


    totalTextLabel.setFont(totalTextLabel.getFont());
    totalTextLabel.setText("100");


    // The parentheses enclose the protected, unprotected and total pairs that follow the rating.
    jLabel1.setText("(");

    jLabel2.setText(")");

    // Horizontally, the summary items form one left-aligned row. The trailing container gap
    // prefers 429 pixels and can grow without limit, so extra width collects on the right.
    GroupLayout summaryPanelLayout = new GroupLayout(summaryPanel);
    summaryPanel.setLayout(summaryPanelLayout);
    summaryPanelLayout.setHorizontalGroup(
      summaryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(summaryPanelLayout.createSequentialGroup()
          .addContainerGap()
          .addGroup(summaryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(summaryPanelLayout.createSequentialGroup()
              .addComponent(ratingLabel)
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(ratingTextLabel)
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(jLabel1)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(protectedLabel)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(protectedTextLabel)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(unprotectedLabel)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(unprotectedTextLabel)
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(totalLabel)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(totalTextLabel)
              .addGap(6, 6, 6)
              .addComponent(jLabel2)))
          .addContainerGap(429, Short.MAX_VALUE))
    );
    // Vertically, all ten labels share one baseline, so the larger rating value lines up with the
    // captions and counts.
    summaryPanelLayout.setVerticalGroup(
      summaryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(summaryPanelLayout.createSequentialGroup()
          .addContainerGap()
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addGroup(summaryPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(ratingLabel)
            .addComponent(ratingTextLabel)
            .addComponent(jLabel1)
            .addComponent(protectedLabel)
            .addComponent(unprotectedLabel)
            .addComponent(unprotectedTextLabel)
            .addComponent(totalLabel)
            .addComponent(totalTextLabel)
            .addComponent(jLabel2)
            .addComponent(protectedTextLabel))
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    // The viewport colour matches BACKGROUND1 in DecoratingTableModel, so the space under the last
    // row looks like an even row.
    serversTableScrollPane.getViewport().setBackground(new Color(253, 253, 244));
    serversTable.setRowHeight(20);
    serversTable.setPreferredScrollableViewportSize(new Dimension(600, 400));
    // Single selection means the selection listener only needs getSelectedRow.
    serversTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Column 0 is fixed at 25 pixels because it shows only the error icon.
    serversTable.getColumnModel().getColumn(0).setMaxWidth(25);
    serversTable.getColumnModel().getColumn(0).setMinWidth(25);
    // Columns 1 and 2 start at 225 pixels. Column 1 holds the server name that the quick filter
    // searches and the selection listener reads.
    serversTable.getColumnModel().getColumn(1).setPreferredWidth(225);
    serversTable.getColumnModel().getColumn(2).setPreferredWidth(225);
    // Renderers are attached by column index, so they must match the base model's column order:
    // the error flag at 0 and the rating value at 3.
    serversTable.getColumnModel().getColumn(0).setCellRenderer(new ErrorStatusRenderer());
    serversTable.getColumnModel().getColumn(3).setCellRenderer(new RatingPercentageRenderer());
    // Without this listener, selecting a row would never change the detail card.
    serversTable.getSelectionModel().addListSelectionListener( new ServersListSelectionListener());
    serversTableScrollPane.setViewportView(serversTable);

    // The summary panel spans the full width above the table scroll pane. The scroll pane takes
    // the remaining width, starting from a preferred 833 pixels.
    GroupLayout serversDetailsPanelLayout = new GroupLayout(serversDetailsPanel);
    serversDetailsPanel.setLayout(serversDetailsPanelLayout);
    serversDetailsPanelLayout.setHorizontalGroup(
      serversDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(summaryPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGroup(GroupLayout.Alignment.TRAILING, serversDetailsPanelLayout.createSequentialGroup()
          .addGroup(serversDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(GroupLayout.Alignment.LEADING, serversDetailsPanelLayout.createSequentialGroup()
              .addContainerGap()
              .addComponent(serversTableScrollPane, GroupLayout.DEFAULT_SIZE, 833, Short.MAX_VALUE)))
          .addContainerGap())
    );
    // Vertically, the summary keeps its preferred height, and the table scroll pane prefers 213
    // pixels but absorbs all extra height.
    serversDetailsPanelLayout.setVerticalGroup(
      serversDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(serversDetailsPanelLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(summaryPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(serversTableScrollPane, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
          .addContainerGap())
    );

    add(serversDetailsPanel, BorderLayout.CENTER);

    // A lowered bevel frames the detail area. All three cards are non-opaque, so this white
    // background shows through them.
    serverStatsCardPanel.setBackground(Color.white);
    serverStatsCardPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    // CardLayout shows one card at a time. Cards are chosen by the string each one was added
    // under.
    serverStatsCardPanel.setLayout(new CardLayout());

    statsPanel.setBackground(Color.white);
    // The name must equal the string used when the card is added at the end of this method,
    // because cards are switched with show(getName()).
    statsPanel.setName("statsPanel"); // NOI18N
    statsPanel.setOpaque(false);

    backupStatsTotalLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.backupStats.totalBackups"));

    backupStatsTotalTextLabel.setFont(backupStatsTotalTextLabel.getFont().deriveFont(backupStatsTotalTextLabel.getFont().getStyle() | Font.BOLD));
    // Like the other count labels, this initial text is replaced when a non-error server row is
    // selected.
    backupStatsTotalTextLabel.setText("210");

    backupStatsErrorLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.backupStats.erroredBackups"));

    backupStatsErrorTextLabel.setFont(backupStatsErrorTextLabel.getFont().deriveFont(backupStatsErrorTextLabel.getFont().getStyle() | Font.BOLD));
    backupStatsErrorTextLabel.setText("2");

    backupStatsFailedLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.backupStats.failedBackups"));

    backupStatsFailedTextLabel.setFont(backupStatsFailedTextLabel.getFont().deriveFont(backupStatsFailedTextLabel.getFont().getStyle() | Font.BOLD));
    backupStatsFailedTextLabel.setText("8");

    backupStatsSuccessTextLabel.setFont(backupStatsSuccessTextLabel.getFont().deriveFont(backupStatsSuccessTextLabel.getFont().getStyle() | Font.BOLD));
    backupStatsSuccessTextLabel.setText("200");

    backupStatsSuccessLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.backupStats.successfulBackups"));

    // Grey header strip for the stats card. jPanel1 uses the same colour on the error card.
    headerPanel.setBackground(new Color(222, 221, 221));

    // The server name header is bold and six points larger than the base font and carries a server
    // icon.
    statsServerTextLabel.setFont(statsServerTextLabel.getFont().deriveFont(statsServerTextLabel.getFont().getStyle() | Font.BOLD, statsServerTextLabel.getFont().getSize()+6));
    statsServerTextLabel.setText("host01.example");
    statsServerTextLabel.setIcon(new ImageIcon(ViewUtil.getImage("consolidatedReportViewPanel.serverInfo")));

    GroupLayout headerPanelLayout = new GroupLayout(headerPanel);
    headerPanel.setLayout(headerPanelLayout);
    // The server name sits at the left of the strip, and a trailing gap of at least 759 pixels
    // lets the strip stretch across the card.
    headerPanelLayout.setHorizontalGroup(
      headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(headerPanelLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(statsServerTextLabel)
          .addContainerGap(759, Short.MAX_VALUE))
    );
    headerPanelLayout.setVerticalGroup(
      headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(headerPanelLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(statsServerTextLabel)
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    // Both section headers use this lighter grey to stand apart from the darker server header
    // above them.
    protectionFactorHeaderPanel.setBackground(new Color(233, 232, 232));

    protectionFactorHeaderLabel.setFont(protectionFactorHeaderLabel.getFont().deriveFont(protectionFactorHeaderLabel.getFont().getStyle() | Font.BOLD));
    protectionFactorHeaderLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.backupStats.protectionFactorHeader"));

    GroupLayout protectionFactorHeaderPanelLayout = new GroupLayout(protectionFactorHeaderPanel);
    protectionFactorHeaderPanel.setLayout(protectionFactorHeaderPanelLayout);
    // The header label stays at the left. The trailing gap prefers 291 pixels and can grow, so the
    // strip widens with its column.
    protectionFactorHeaderPanelLayout.setHorizontalGroup(
      protectionFactorHeaderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(protectionFactorHeaderPanelLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(protectionFactorHeaderLabel)
          .addContainerGap(291, Short.MAX_VALUE))
    );
    // The header label can stretch vertically but prefers 25 pixels.
    protectionFactorHeaderPanelLayout.setVerticalGroup(
      protectionFactorHeaderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(protectionFactorHeaderLabel, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
    );

    protectionFactorTotalLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.protectionFactor.total"));

    protectionFactorTotalTextLabel.setFont(protectionFactorTotalTextLabel.getFont().deriveFont(protectionFactorTotalTextLabel.getFont().getStyle() | Font.BOLD));
    protectionFactorTotalTextLabel.setText("10");

    protectionFactorUnprotectedLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.protectionFactor.unprotected"));

    protectionFactorUnprotectedTextLabel.setFont(protectionFactorUnprotectedTextLabel.getFont().deriveFont(protectionFactorUnprotectedTextLabel.getFont().getStyle() | Font.BOLD));
    protectionFactorUnprotectedTextLabel.setText("3");

    protectionFactorProtectedLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.protectionFactor.protected"));

    protectionFactorProtectedTextLabel.setFont(protectionFactorProtectedTextLabel.getFont().deriveFont(protectionFactorProtectedTextLabel.getFont().getStyle() | Font.BOLD));
    protectionFactorProtectedTextLabel.setText("7");

    protectionFactorRatingLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.protectionFactor.rating"));

    protectionFactorRatingTextLabel.setFont(protectionFactorRatingTextLabel.getFont().deriveFont(protectionFactorRatingTextLabel.getFont().getStyle() | Font.BOLD));
    protectionFactorRatingTextLabel.setText("70%");

    // A vertical orientation makes the separator a thin column divider between the two statistic
    // groups.
    jSeparator1.setOrientation(SwingConstants.VERTICAL);

    backupStatsHeaderPanel.setBackground(new Color(233, 232, 232));

    backupStatsHeaderLabel.setFont(backupStatsHeaderLabel.getFont().deriveFont(backupStatsHeaderLabel.getFont().getStyle() | Font.BOLD));
    backupStatsHeaderLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.backupStats.backupStatsHeader"));

    // Same pattern as the protection factor header, with a preferred 322-pixel trailing gap.
    GroupLayout backupStatsHeaderPanelLayout = new GroupLayout(backupStatsHeaderPanel);
    backupStatsHeaderPanel.setLayout(backupStatsHeaderPanelLayout);
    backupStatsHeaderPanelLayout.setHorizontalGroup(
      backupStatsHeaderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(backupStatsHeaderPanelLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(backupStatsHeaderLabel)
          .addContainerGap(322, Short.MAX_VALUE))
    );
    backupStatsHeaderPanelLayout.setVerticalGroup(
      backupStatsHeaderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(backupStatsHeaderLabel, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
    );

    // Stats card layout: the header strip runs across the top, protection factor captions and
    // values sit on the left, then the separator, then backup statistics on the right. The value
    // columns prefer 288 and 314 pixels and can widen.
    GroupLayout statsPanelLayout = new GroupLayout(statsPanel);
    statsPanel.setLayout(statsPanelLayout);
    statsPanelLayout.setHorizontalGroup(
      statsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(statsPanelLayout.createSequentialGroup()
          .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(GroupLayout.Alignment.LEADING, statsPanelLayout.createSequentialGroup()
              .addGap(20, 20, 20)
              .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, true)
                .addComponent(protectionFactorUnprotectedLabel)
                .addComponent(protectionFactorRatingLabel)
                .addComponent(protectionFactorTotalLabel)
                .addComponent(protectionFactorProtectedLabel))
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(protectionFactorRatingTextLabel, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                .addComponent(protectionFactorProtectedTextLabel, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                .addComponent(protectionFactorUnprotectedTextLabel, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                .addComponent(protectionFactorTotalTextLabel, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)))
            .addGroup(statsPanelLayout.createSequentialGroup()
              .addContainerGap()
              .addComponent(protectionFactorHeaderPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
          .addGap(6, 6, 6)
          .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, true)
            .addComponent(backupStatsHeaderPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(statsPanelLayout.createSequentialGroup()
              .addGap(10, 10, 10)
              .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(backupStatsSuccessLabel)
                .addComponent(backupStatsFailedLabel)
                .addComponent(backupStatsErrorLabel)
                .addComponent(backupStatsTotalLabel))
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(backupStatsSuccessTextLabel, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                .addComponent(backupStatsFailedTextLabel, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                .addComponent(backupStatsErrorTextLabel, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                .addComponent(backupStatsTotalTextLabel, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE))))
          .addGap(0, 0, 0))
        .addComponent(headerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    // Vertically, each caption shares a baseline with its value. Rows stack in rating, protected,
    // unprotected, total order on the left and success, failed, error, total on the right.
    statsPanelLayout.setVerticalGroup(
      statsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(statsPanelLayout.createSequentialGroup()
          .addComponent(headerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(statsPanelLayout.createSequentialGroup()
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(GroupLayout.Alignment.LEADING, statsPanelLayout.createSequentialGroup()
                  .addComponent(backupStatsHeaderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(backupStatsSuccessLabel)
                    .addComponent(backupStatsSuccessTextLabel))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(backupStatsFailedLabel)
                    .addComponent(backupStatsFailedTextLabel))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(backupStatsErrorLabel)
                    .addComponent(backupStatsErrorTextLabel))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(backupStatsTotalLabel)
                    .addComponent(backupStatsTotalTextLabel)))
                .addComponent(jSeparator1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)))
            .addGroup(statsPanelLayout.createSequentialGroup()
              .addGap(6, 6, 6)
              .addComponent(protectionFactorHeaderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(protectionFactorRatingLabel)
                .addComponent(protectionFactorRatingTextLabel))
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(protectionFactorProtectedLabel)
                .addComponent(protectionFactorProtectedTextLabel))
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(protectionFactorUnprotectedLabel)
                .addComponent(protectionFactorUnprotectedTextLabel))
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addGroup(statsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(protectionFactorTotalLabel)
                .addComponent(protectionFactorTotalTextLabel))))
          .addContainerGap())
    );

    // Registered under "statsPanel", the same string given to setName above.
    serverStatsCardPanel.add(statsPanel, "statsPanel");

    errorPanel.setName("errorPanel"); // NOI18N
    // Non-opaque like the other cards, so the card panel's white background shows through.
    errorPanel.setOpaque(false);

    statsServerErrorMessageLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.serverErrorMessageLabel"));

    // The text area is read-only, 5 rows by 20 columns, and wraps at word boundaries inside its
    // scroll pane, so long server errors stay readable.
    statsServerErrorMessageTextArea.setColumns(20);
    statsServerErrorMessageTextArea.setEditable(false);
    statsServerErrorMessageTextArea.setLineWrap(true);
    statsServerErrorMessageTextArea.setRows(5);
    statsServerErrorMessageTextArea.setWrapStyleWord(true);
    errorMessageScrollPane.setViewportView(statsServerErrorMessageTextArea);

    jPanel1.setBackground(new Color(222, 221, 221));

    // Styled like statsServerTextLabel but with the same error image the table uses in column 0.
    statsServerErrorTextLabel.setFont(statsServerErrorTextLabel.getFont().deriveFont(statsServerErrorTextLabel.getFont().getStyle() | Font.BOLD, statsServerErrorTextLabel.getFont().getSize()+6));
    statsServerErrorTextLabel.setText("host01.example");
    statsServerErrorTextLabel.setIcon(new ImageIcon(ViewUtil.getImage("consolidatedReportViewPanel.table.serverError")));

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    // The error header strip mirrors headerPanel, with the name at the left and a stretchable
    // trailing gap.
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
          .addContainerGap()
          .addComponent(statsServerErrorTextLabel)
          .addContainerGap(759, Short.MAX_VALUE))
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
          .addContainerGap()
          .addComponent(statsServerErrorTextLabel)
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    GroupLayout errorPanelLayout = new GroupLayout(errorPanel);
    errorPanel.setLayout(errorPanelLayout);
    // The error card places the caption beside the scrolling message. The message area prefers 791
    // pixels of width and 105 of height, and jPanel1 spans the full width above both.
    errorPanelLayout.setHorizontalGroup(
      errorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(errorPanelLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(statsServerErrorMessageLabel)
          .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
          .addComponent(errorMessageScrollPane, GroupLayout.DEFAULT_SIZE, 791, Short.MAX_VALUE)
          .addContainerGap())
        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    errorPanelLayout.setVerticalGroup(
      errorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(errorPanelLayout.createSequentialGroup()
          .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addGroup(errorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(statsServerErrorMessageLabel)
            .addComponent(errorMessageScrollPane, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE))
          .addContainerGap())
    );

    // Registered under "errorPanel", matching its component name.
    serverStatsCardPanel.add(errorPanel, "errorPanel");

    selectServerPanel.setName("selectServerPanel"); // NOI18N
    selectServerPanel.setOpaque(false);

    // The prompt shown until a server row with a matching summary is selected.
    selectServerLabel.setText(ViewUtil.getMessage("consolidatedReportViewPanel.backupStats.selectServer"));

    GroupLayout selectServerPanelLayout = new GroupLayout(selectServerPanel);
    selectServerPanel.setLayout(selectServerPanelLayout);
    // The prompt sits at the top left. Growing trailing gaps of 641 and 140 pixels give the card a
    // preferred size close to the other cards.
    selectServerPanelLayout.setHorizontalGroup(
      selectServerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(selectServerPanelLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(selectServerLabel)
          .addContainerGap(641, Short.MAX_VALUE))
    );
    selectServerPanelLayout.setVerticalGroup(
      selectServerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(selectServerPanelLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(selectServerLabel)
          .addContainerGap(140, Short.MAX_VALUE))
    );

    // Registered under "selectServerPanel", matching its component name.
    serverStatsCardPanel.add(selectServerPanel, "selectServerPanel");

    ((CardLayout) serverStatsCardPanel.getLayout()).show(serverStatsCardPanel, selectServerPanel.getName());

    // The card panel is added last, after the select-server card has been chosen, so the panel
    // opens on the prompt rather than on the initial statistics.
    add(serverStatsCardPanel, BorderLayout.SOUTH);
  }//GEN-END:initComponents

}
