/*
 * Shows data-loss-prevention settings for users: a summary strip of counts with a usage gauge,
 * above a sortable table with one row per user. Both parts read from the shared DlpModel.
 * applyFilter narrows that model and then refresh pushes the new user list and counts into the
 * table model, labels and gauge. A mouse click on a table row records that user's id. A right
 * click also selects the row and opens a popup menu that is rebuilt each time from the action
 * commands for the user fetched from RemoteUserService.
 */
package com.welvolin.continuity.controlcenter.view.dlp;

import com.welvolin.continuity.commonui.MeterGauge;
import com.welvolin.continuity.controlcenter.command.SeparatorActionCommand;
import com.welvolin.continuity.controlcenter.component.AlternatingRowColorsTableModel;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.user.DlpUserActionCommands;
import com.welvolin.continuity.controlcenter.view.Filterable;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.SeparatorButton;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.SecureWipeStatus;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.AutoFilterBox;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.collections.Predicate;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandConfigurer;

public class DlpPanel extends JPanel implements Filterable {
	
	/**
	 * Source of the user list and of every count shown; filtering changes what it returns, so read
	 * it again after applyFilter.
	 */
	private final DlpModel dlpModel;
	
	private final RemoteUserService userService;
	
	private SortableTable table;

	/**
	 * The unwrapped model under the table's chain of wrappers; row indices given to it must be
	 * model rows, not view rows.
	 */
	private DlpTableModel tableModel;
	
	private QuickTableFilterField filterField;

	private JLabel encryptionUsersLabel;
	
	private JLabel autoRevokeUsersLabel;
	
	private JLabel geolocateUserLabel;
	
	private MeterGauge dlpUsageGauge;
	
	private JidePopupMenu userPopupMenu;
	
	/**
	 * Id of the last user clicked in any button; getUserOptionActions loads this user when the
	 * popup is built, so it must be set before the menu is requested.
	 */
	private Integer selectedUser;
	
	public DlpPanel(DlpModel dlpModel, RemoteUserService userService) {
		// Columns are a 9dlu margin, a growing centre and a 9dlu margin; rows are a margin, the
		// summary, a gap and a growing table row.
		super(new FormLayout("9dlu, fill:min:grow, 9dlu", "9dlu, pref, 9dlu, fill:min:grow"));
		this.dlpModel = Objects.requireNonNull(dlpModel);
		this.userService = Objects.requireNonNull(userService);
		CellConstraints cc = new CellConstraints();
		// The summary must be built before refresh is called, because refresh writes into the
		// labels and gauge created here.
		add(buildSummaryPanel(), cc.xy(2,2));
		// The table spans all three columns (xyw width 3), so it ignores the side margins that the
		// summary keeps.
		add(buildTablePanel(), cc.xyw(1,4, 3));
	}

	private JPanel buildSummaryPanel() {
		// The first column is fixed at 200px for the three labels. The gauge column takes 0.7 of
		// any extra width and the last column takes 0.3.
		JPanel panel = new JPanel(new FormLayout("200px, 8dlu, fill:pref:grow(0.7), 8dlu, fill:pref:grow(0.3)",
				"4dlu, fill:pref:none, 9dlu, fill:pref:none, 9dlu, pref, 4dlu"));
		
		encryptionUsersLabel = new JLabel(ViewUtil.getMessage("dlp.summary.encryptionUsers", new Object[] { dlpModel.getEncryptionUsers() }));
		encryptionUsersLabel.setIcon(new ImageIcon(ViewUtil.getImage("dlp.summary.encryptionUsers")));
		encryptionUsersLabel.setIconTextGap(10);
		
		autoRevokeUsersLabel = new JLabel(ViewUtil.getMessage("dlp.summary.autoRevokeUsers", new Object[] { dlpModel.getAutoRevokeUsers() }));
		autoRevokeUsersLabel.setIcon(new ImageIcon(ViewUtil.getImage("dlp.summary.autoRevokeUsers")));
		autoRevokeUsersLabel.setIconTextGap(10);
		
		geolocateUserLabel = new JLabel(ViewUtil.getMessage("dlp.summary.geolocateUsers", new Object[] { dlpModel.getGeoLocationUsers() }));
		geolocateUserLabel.setIcon(new ImageIcon(ViewUtil.getImage("dlp.summary.geolocateUsers")));
		geolocateUserLabel.setIconTextGap(10);
		
		JPanel dlpUsageGaugePanel = new JPanel(new GridLayout());
		dlpUsageGaugePanel.setBackground(Color.WHITE);
		dlpUsageGaugePanel.setBorder(BorderFactory.createCompoundBorder(
				new PartialLineBorder(new Color(195, 195, 195), 1, true), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		// The gauge is drawn as DLP users out of total users, and its text is formatted from the
		// same two numbers.
		dlpUsageGauge = new MeterGauge(dlpModel.getDlpUsers(), dlpModel.getTotalUsers(), 
				ViewUtil.getMessage("dlp.summary.dlpUsageText", new Object[] {dlpModel.getDlpUsers(), dlpModel.getTotalUsers()}),
				new Font("Tahoma", Font.PLAIN, 26), -1);
		dlpUsageGaugePanel.add(dlpUsageGauge);

		CellConstraints cc = new CellConstraints();
		panel.add(encryptionUsersLabel, cc.xy(1, 2));
		panel.add(autoRevokeUsersLabel, cc.xy(1, 4));
		panel.add(geolocateUserLabel, cc.xy(1, 6));
		// The gauge spans all seven rows (1 to 7) in column 3, so it is as tall as the three
		// labels together with their gaps.
		panel.add(dlpUsageGaugePanel, cc.xywh(3, 1, 1, 7, "fill,fill"));
				
		return panel;
	}
	
	private Component buildTablePanel() {
		// Wrapping chain: DlpTableModel, then SortableTableModel for sorting, then the filter
		// field's display model for quick filtering, then AlternatingRowColorsTableModel. Click
		// handling later maps view rows back through all of these layers.
		tableModel = new DlpTableModel(dlpModel.getUsers());
		
		filterField = new QuickTableFilterField(new SortableTableModel(tableModel));
		
		table = new SortableTable(new AlternatingRowColorsTableModel(filterField.getDisplayTableModel())) {

			@Override
			public TableCellRenderer getCellRenderer(int row, int col) {
				// The renderer is chosen only by column class, so the Boolean, SecureWipeStatus
				// and AutoRevokeStatus defaults registered below decide how each cell is drawn.
				return getDefaultRenderer(getColumnClass(col));
			}
			
		};
		
		table.setNestedTableHeader(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		table.addMouseListener(new DLPMouseListener());
		
		AutoFilterTableHeader autoFilterTableHeader = new AutoFilterTableHeader(table) {

			@Override
			protected void customizeAutoFilterBox(AutoFilterBox autoFilterBox) {
				// Every Columns entry is built with the two-argument constructor, so
				// headerFilterable is false for each of them and every filter button is hidden. A
				// column shows its filter button only if it is built with true.
				if (!tableModel.isHeaderFilterable(autoFilterBox.getTableColumnIndex())) {
					autoFilterBox.setFilterButtonVisible(false);
				} else {
					super.customizeAutoFilterBox(autoFilterBox);
				}
			}
			
		};
		
		autoFilterTableHeader.setShowFilterIcon(true);
		autoFilterTableHeader.setShowSortArrow(true);
		autoFilterTableHeader.setAllowMultipleValues(true);
		autoFilterTableHeader.setAutoFilterEnabled(true);
		
		table.setTableHeader(autoFilterTableHeader);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Turn on optimization for big data sets.
        table.setOptimized(true);
        // set row height
        table.setRowHeight(20);
        table.setBackground(new Color(253, 253, 244));
        
        // Sorts by column index 2, which is USER_NAME in DlpTableModel's column order.
        table.sortColumn(2);
        
        // Set column renderers
        table.setDefaultRenderer(Boolean.class, new FeatureOnOffRenderer());
        table.setDefaultRenderer(SecureWipeStatus.class, new SecureWipeStatusRenderer());
        table.setDefaultRenderer(AutoRevokeStatus.class, new AutoRevokeStatusRenderer());
        
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(new Color(253, 253, 244));
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		return scrollPane;
	}

	public SortableTable getTable() {
		return table;
	}

	public QuickTableFilterField getFilterField() {
		return filterField;
	}

	@Override
	public void applyFilter(Predicate filterPredicate) {
		// Filtering happens in DlpModel and not in the table, so the summary counts follow the
		// filter too.
		dlpModel.applyFilter(filterPredicate);
		refresh();
	}
	
	public void refresh() {
		// setUsers fires a data-changed event, so the sorting and filtering wrappers rebuild their
		// row mappings from the new list.
		tableModel.setUsers(dlpModel.getUsers());
		encryptionUsersLabel.setText(ViewUtil.getMessage("dlp.summary.encryptionUsers", new Object[] { dlpModel.getEncryptionUsers() }));
		autoRevokeUsersLabel.setText(ViewUtil.getMessage("dlp.summary.autoRevokeUsers", new Object[] { dlpModel.getAutoRevokeUsers() }));
		geolocateUserLabel.setText(ViewUtil.getMessage("dlp.summary.geolocateUsers", new Object[] { dlpModel.getGeoLocationUsers() }));
		dlpUsageGauge.update(dlpModel.getDlpUsers(), dlpModel.getTotalUsers(), 
				ViewUtil.getMessage("dlp.summary.dlpUsageText", new Object[] { dlpModel.getDlpUsers(), dlpModel.getTotalUsers()}));
	}

	/**
	 * Handles clicks on table rows and opens the per-user action menu on a right click.
	 */
	private class DLPMouseListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			int rowIndex = table.rowAtPoint(e.getPoint());
			Integer userId = extractUserIdFromRow(rowIndex);
			if (userId != null) {
				// Set for every mouse button; only the right button (BUTTON3) goes on to open the
				// menu.
				selectedUser = userId;
				if (e.getButton() == MouseEvent.BUTTON3) {
					// A right click does not change the row selection by itself, so the clicked
					// row is selected explicitly before the menu appears.
					selectRow(rowIndex);
					getUserPopupMenu().show(table, e.getX(), e.getY());
				}
			}
		}
	}
	
	/**
	 * Converts a view row into a model row, then looks up that row's user; it returns null when
	 * the model has no user at that row.
	 */
	private Integer extractUserIdFromRow(int row) {
		UserCompositeView user = tableModel.getUserForRow(getActualRowAt(row));
		if (user != null) {
			return user.getUserId();
		}
		
		return null;
	}
	
	private int getActualRowAt(int row) {
		// Unwraps the whole model chain set up in buildTablePanel. For example, after sorting by
		// user name, view row 0 can map to model row 5.
		return TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
	}

	private void selectRow(int row) {
		table.setRowSelectionInterval(row, row);
	}
	
	private JPopupMenu getUserPopupMenu() {
		// A new menu is made on each call, because the available commands depend on selectedUser.
		userPopupMenu = new JidePopupMenu();
		for (AbstractButton btn : getUserOptionMenuItems()) {
			// SeparatorButton only marks a position; it is replaced by a real menu separator and
			// is not added itself.
			if (btn instanceof SeparatorButton) {
				userPopupMenu.add(new JPopupMenu.Separator());
			} else {
				userPopupMenu.add(btn);
			}
		}
		return userPopupMenu;
	}

	private AbstractButton[] getUserOptionMenuItems() {
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();

		CommandConfigurer commandConfigurer = (CommandConfigurer) ApplicationServicesLocator.services().getService(
				CommandConfigurer.class);
		
		for (AbstractCommand command : getUserOptionActions()) {
			if (command instanceof SeparatorActionCommand) {
				buttons.add(new SeparatorButton());
			} else {
				// Each command is passed through the CommandConfigurer before its menu item is
				// created, so the item gets the configured appearance.
				command = commandConfigurer.configure(command);
				buttons.add(command.createMenuItem());
			}
		}

		return buttons.toArray(new AbstractButton[buttons.size()]);
	}

	private AbstractCommand[] getUserOptionActions() {
		List<ActionCommand> commands = new ArrayList<ActionCommand>();

		DlpUserActionCommands maintenanceCommands = ApplicationContextUtils.getBean(DlpUserActionCommands.class);
		// Loads the user from the remote service each time the menu is built, so the commands are
		// based on current server data rather than on the table row.
		User user = userService.retrieveUser(selectedUser);
		commands.addAll(maintenanceCommands.getActionCommands(new UserCompositeView(user)));

		// Returned as ActionCommand[]; array covariance lets it pass as AbstractCommand[].
		return commands.toArray(new ActionCommand[commands.size()]);
	}

}
