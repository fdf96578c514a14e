/*
 * Builds the agent update screen as three stacked sections: a description label, a titled summary
 * with a version label and a sortable table of agent versions, and a titled upload section with a
 * file name field and the two buttons. The caller supplies the buttons and the form model. The
 * table's data comes from the AgentUpdateModel held as the form model's form object. Gaining or
 * losing focus on the file name field turns on validation of that form model, or reruns it, so the
 * form model must be a ValidatingFormModel.
 */
package com.welvolin.continuity.controlcenter.view.agentupdate;

import com.welvolin.continuity.controlcenter.component.AlternatingRowColorsTableModel;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.springframework.binding.form.FormModel;
import org.springframework.binding.form.ValidatingFormModel;

/**
 * User interface for Agent Updating.
 */
public class AgentUpdatePanel extends JPanel {
	private static final long serialVersionUID = 4277496412630242193L;
	private FormModel formModel;
	private AbstractButton browseButton;
	private AbstractButton uploadButton;
	private JPanel agentUpdatePanel; 
	private JLabel currentAgentVersion;
	private JTextField fileNameField;
	private SortableTable agentVersionSummaryTable;
	
	public AgentUpdatePanel(FormModel formModel, AbstractButton browseButton, AbstractButton uploadButton) {
		this.formModel = formModel;
		this.browseButton = browseButton;
		this.uploadButton = uploadButton;
		// The fields must be assigned before initComponents runs, because building the table reads
		// the form object from formModel, and both buttons are added to panels during
		// construction.
		initComponents();
	}
	
	private void initComponents() {
		// One growing column and five rows, with content rows 1, 3 and 5 separated by 2dlu gaps,
		// which is why the three sections are placed at y 1, 3 and 5.
		FormLayout layout = new FormLayout("pref:grow", "pref, 2dlu, pref, 2dlu, pref");
		setLayout(layout);
		
		CellConstraints cc = new CellConstraints();
		
		add(getAdditionalDescriptionPanel(), cc.xy(1,1));
		add(getAgentSummaryPanel(), cc.xy(1,3));
		add(getUploadPanel(), cc.xy(1,5));
	}
	
	private JPanel getAgentSummaryPanel() {
		// Built once and cached in agentUpdatePanel, so later calls return the same panel. The
		// status label in column 1 sits beside the version label in column 3, and the table spans
		// all three columns on row 3 through xyw.
		if (agentUpdatePanel == null) {
			CellConstraints cc = new CellConstraints();
	        FormLayout layout = new FormLayout(
	            	"pref, 4dlu, pref:grow", 				  	// columns
	            	"pref, 2dlu, pref:grow, 2dlu"); 		  	// rows
			agentUpdatePanel = new JPanel(layout);
			
			agentUpdatePanel.setBorder(new JideTitledBorder(
					new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil.getMessage("agentUpdatePanel.currentUpdate"),
					TitledBorder.LEFT, TitledBorder.TOP)
				);
			
			agentUpdatePanel.add(new JLabel(ViewUtil.getMessage("agentUpdate.statusLabel")), cc.xy(1,1));
			
			agentUpdatePanel.add(getCurrentAgentVersion(), cc.xy(3,1));
			agentUpdatePanel.add(getAgentVersionSummaryTablePanel(), cc.xyw(1,3,3));
			
		}
		return agentUpdatePanel;
	}
	
	/**
	 * @return a panel where an agent update can be selected and uploaded
	 */
	private Component getUploadPanel() { 
		// Unlike the summary panel, this one is rebuilt on every call. The browse row spans both
		// columns, and the upload button sits alone in column 1 of row 3.
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(
				"pref, pref:grow", //columns
				"pref, 4dlu, pref:grow, 4dlu");
		JPanel panel = new JPanel(layout);
		
		panel.setBorder(new JideTitledBorder(
				new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1),
				ViewUtil.getMessage("agentUpdatePanel.update.displayName"),
				TitledBorder.LEFT, TitledBorder.TOP));
		
		panel.add(getUploadBrowsePanel(), cc.xyw(1,1,2));
		panel.add(uploadButton, cc.xy(1,3));
		return panel;
	}
	
	private JPanel getUploadBrowsePanel() {
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(
				"pref, 4dlu, max(min;260):grow, 4dlu, pref",	//columns
				"pref");  										//rows
		JPanel panel = new JPanel(layout);
		panel.add(new JLabel(ViewUtil.getMessage("agentUpdate.update.label")), cc.xy(1,1));
		// The field takes column 3, between the label in column 1 and the browse button in column
		// 5, with 4dlu gaps in columns 2 and 4.
		panel.add(getFileNameField(), cc.xy(3,1));
		panel.add(browseButton, cc.xy(5,1));
		return panel;
	}
	
	JLabel getCurrentAgentVersion() {
		// Created on first use and returned as the same instance afterwards. Nothing here sets its
		// text; it is package-private, so classes in the same package can reach it.
		if (currentAgentVersion == null) {
			currentAgentVersion = new JLabel();
		}
		
		return currentAgentVersion;
	}
	
	JTextField getFileNameField() { 
		if(fileNameField == null) {
			fileNameField = new JTextField();
			
			// Both focus gain and focus loss call validateForm, so the form's validity is updated
			// when the user enters the field and again when they leave it.
			fileNameField.addFocusListener(new FocusListener() {

				public void focusLost(FocusEvent e) {
					validateForm();
				}

				public void focusGained(FocusEvent e) {
					validateForm();
				}
				
			});
		}
		return fileNameField;
	}
	
	private JPanel getAdditionalDescriptionPanel() {
		// The true argument requests double buffering. Of the layout's seven rows and three
		// columns, only row 1, column 1 is filled.
		JPanel panel = new JPanel(true);
		CellConstraints cc = new CellConstraints();
		
		FormLayout layout = new FormLayout(
				"max(min;260dlu):grow, 4dlu, pref", // columns
                "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref"	// rows
                );
        
        panel.setLayout(layout);
		panel.add(new JLabel(ViewUtil.getMessage("agentUpdate.additional.description")),cc.xy(1, 1));
		
		return panel;
	}
	
	private JPanel getAgentVersionSummaryTablePanel() {
		JPanel panel = new JPanel();
		
		panel.setLayout(new FormLayout(
                "pref:grow", 				    // columns
                "4dlu, pref, 4dlu")); 		    // rows
		
		CellConstraints cc = new CellConstraints();
		
		JScrollPane scrollPane = new JScrollPane(getAgentVersionSummaryTable());
        // The viewport background shows in any part of the scroll area not covered by table rows,
        // for example when the summary has fewer than four entries.
        scrollPane.getViewport().setBackground(new Color(253,253,244));
		panel.add(scrollPane, cc.xy(1,2));
		return panel;
	}
	
	private JTable getAgentVersionSummaryTable() {	
		if(agentVersionSummaryTable == null) {
			// The model's table model is wrapped in AlternatingRowColorsTableModel before
			// SortableTable receives it. Sorting is turned on right after.
			agentVersionSummaryTable = new SortableTable(new AlternatingRowColorsTableModel(getAgentUpdateModel().getAgentVersionSummaryTableModel()));
			agentVersionSummaryTable.setSortable(true);
			
			// Making the table show only 4 lines.
			agentVersionSummaryTable.setRowHeight(20);
			int numberOfLinesViewable = 4;
			// The viewport height is rows times row height, 4 × 20 = 80 pixels, and the width
			// stays the table's own preferred viewport width. Any further rows are reached by
			// scrolling.
			agentVersionSummaryTable.setPreferredScrollableViewportSize(
				new Dimension(
					agentVersionSummaryTable.getPreferredScrollableViewportSize().width, 
					numberOfLinesViewable * agentVersionSummaryTable.getRowHeight()));
			agentVersionSummaryTable.setShowGrid(false);
			agentVersionSummaryTable.setShowSortOrderNumber(false);
		}
		return agentVersionSummaryTable;
	}
	
	private AgentUpdateModel getAgentUpdateModel() {
		// Throws ClassCastException if the form object is of any other type.
		return (AgentUpdateModel) formModel.getFormObject();
	}
	
	/**
	 * Turns validation on for the form model, or validates it again if it
	 * is already validating.
	 */
	private void validateForm() {
		// The cast fails with ClassCastException unless the form model passed to the constructor
		// is a ValidatingFormModel. The first call only switches validating on, and later calls
		// run validate again.
		ValidatingFormModel validatingFormModel = (ValidatingFormModel) formModel;
		
		if ( ! validatingFormModel.isValidating())
			validatingFormModel.setValidating(true);
		else
			validatingFormModel.validate();
	}
}
