/*
 * Builds the 'Quota' filter panel and turns the user's choice into a commons-collections
 * Predicate. Three radio buttons in one ButtonGroup pick a mode: every user, users at a chosen
 * UserQuotaLevel, or users above or below a chosen percentage. Widgets and combo models are
 * created lazily on first access and then reused. createControl lays them out, and one shared
 * RadioSelectionListener enables only the inputs of the selected mode. getFilterPredicate reads
 * those widgets, together with the groups and show-users option from the CurrentUsersSelector, to
 * build the matching predicate.
 */
package com.welvolin.continuity.controlcenter.view;

import com.welvolin.continuity.controlcenter.command.CurrentUsersSelector;
import com.welvolin.continuity.controlcenter.filter.AllPredicate;
import com.welvolin.continuity.controlcenter.filter.RelationOperator;
import com.welvolin.continuity.controlcenter.filter.UserQuotaLevelMoreLessPredicate;
import com.welvolin.continuity.controlcenter.filter.UserQuotaLevelPredicate;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserQuotaLevel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.commons.collections.Predicate;
import org.springframework.richclient.command.AbstractCommand;

/**
 * This {@link OptionItem} represents the 'Quota' option group.
 */
public class FlagQuotaOptionItem extends OptionItem {

	private static final String ID = "flagQuotaFilterOption";
		
	
	/**
	 * Holds a fraction used as a combo entry; toString renders it with the pattern "#0%", so 0.10
	 * shows as "10%" and 1.00 as "100%", while the raw fraction stays in value for
	 * getFilterPredicate.
	 */
	private class Percentage {
		
		private double value;
		
		public Percentage(final double value) {
			this.value = value;
		}
		
		@Override
		public String toString() {
			return new DecimalFormat("#0%").format(value);
		}
		
	}

	/**
	 * The eleven choices for the more/less combo, from 0% to 100% in steps of ten percent.
	 */
	private Percentage[] percentages = new Percentage[] {
			new Percentage(0),
			new Percentage(0.10),
			new Percentage(0.20),
			new Percentage(0.30),
			new Percentage(0.40),
			new Percentage(0.50),
			new Percentage(0.60),
			new Percentage(0.70),
			new Percentage(0.80),
			new Percentage(0.90),
			new Percentage(1.00)
	};
	
	private JPanel panel;
	
	private JRadioButton allbutton;
	
	private JRadioButton levelsbutton;
	
	private JRadioButton relatebutton;
	
	private ButtonGroup group;
	
	/**
	 * One listener instance is attached to all three radio buttons, so every mode change runs the
	 * same enable/disable logic.
	 */
	private RadioSelectionListener radioSelectionListener;
	
	private JComboBox levelComponent;
	
	private ComboBoxModel levelModel;
	
	
	private JComboBox relateComponent;
	private ComboBoxModel relateModel;
	private JComboBox relateValuesComponent;
	private ComboBoxModel relateValuesModel;

	
	private AbstractButton defineLevelsbutton;
	
	/**
	 * May be null; selectedGroups then falls back to an empty array.
	 */
	private CurrentUsersSelector selector;
	
	/**
	 * Create new {@link FlagQuotaOptionItem}
	 * 
	 * @param id
	 * @param showLabel
	 * @param selector
	 */
	public FlagQuotaOptionItem(String id, boolean showLabel, CurrentUsersSelector selector) {
		super(id, showLabel);
		this.selector = selector;
		
	}

	
	/**
	 * Returns the groups the selector currently reports, or an empty array when no selector was
	 * given, so the predicates never receive a null group array.
	 */
	private GroupCompositeView[] selectedGroups() {
		if(selector == null){
			return new GroupCompositeView[]{};
		}else{
			return selector.getGroups();
		}
	}
	
	private RadioSelectionListener getRadioSelectionListener() {
		if (radioSelectionListener == null) {
			radioSelectionListener = new RadioSelectionListener();
		}
		return radioSelectionListener;
	}
	
	/**
	 * Created already selected, so the 'all' mode is the default once the buttons join the group.
	 */
	protected JRadioButton getAllButton() {
		if (allbutton == null) {
			allbutton = new JRadioButton(ViewUtil.getMessage("flagQuotaFilterOption.allButton.label"), true);
			allbutton.setOpaque(false);
			allbutton.addActionListener(getRadioSelectionListener());
		}
		return allbutton;
	}
	
	protected JRadioButton getLevelsButton() {
		if (levelsbutton == null) {
			levelsbutton = new JRadioButton(ViewUtil.getMessage("flagQuotaFilterOption.levelsbutton.label"), false);
			levelsbutton.setOpaque(false);
			levelsbutton.addActionListener(getRadioSelectionListener());
		}
		return levelsbutton;
	}
	
	protected AbstractButton getDefineLevelsButton() {
		if (defineLevelsbutton == null) {
			defineLevelsbutton = new HyperLinkOptionItem("defineQuotaLevelsCommand", new DefineQuotaLevelsCommand())
												.createHyperlinkButton();
		}
		return defineLevelsbutton;
	}
	
	protected JRadioButton getRelateButton() {
		if (relatebutton == null) {
			relatebutton = new JRadioButton(ViewUtil.getMessage("flagQuotaFilterOption.relatebutton.label"), true);
			relatebutton.setOpaque(false);
			relatebutton.addActionListener(getRadioSelectionListener());
		}
		return relatebutton;
	}

	
	protected JComboBox getLevelsComponent() {
		if (levelComponent == null) {
			levelComponent = new JComboBox(getLevelsModel());
		}
		return levelComponent;
	}
	
	/**
	 * The levels combo offers WARNING_AND_CRITICAL first, so that combined level is the default
	 * selection.
	 */
	protected ComboBoxModel getLevelsModel() {
		if (levelModel == null) {
			levelModel = new DefaultComboBoxModel(new Object[] { 
										UserQuotaLevel.WARNING_AND_CRITICAL,
										UserQuotaLevel.WARNING, 
										UserQuotaLevel.CRITICAL });
		}
		return levelModel;
	}
	
	protected JComboBox getRelateComponent() {
		if (relateComponent == null) {
			relateComponent = new JComboBox(getRelateModel());
		}
		return relateComponent;
	}
	
	protected ComboBoxModel getRelateModel() {
		if (relateModel == null) {
			relateModel = new DefaultComboBoxModel(new Object[] { RelationOperator.MORE, RelationOperator.LESS });
		}
		return relateModel;
	}
	
	protected JComboBox getRelateValuesComponent() {
		if (relateValuesComponent == null) {
			relateValuesComponent = new JComboBox(getRelateValuesModel());
		}
		return relateValuesComponent;
	}
	
	protected ComboBoxModel getRelateValuesModel() {
		if (relateValuesModel == null) {
			// The Percentage objects themselves become the combo items, so the selected item can
			// be cast back to Percentage to read its fraction.
			relateValuesModel = new DefaultComboBoxModel(percentages);
		}
		return relateValuesModel;
	}
	
	/**
	 * Builds a new panel on each call, with the operator combo left and the stretching value combo
	 * right; createControl calls it only once, when the panel is built.
	 */
	protected JComponent getRelatePanel() {
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout(
				"pref, 2dlu, pref:grow",
				"pref");
		JPanel relatePanel = new JPanel(layout);
		
		relatePanel.add(getRelateComponent(), cc.xy(1, 1));
		relatePanel.add(getRelateValuesComponent(), cc.xy(3, 1));
		
		return relatePanel;
	}
	
	/**
	 * Reads the buttons and combos that createControl puts on the panel and builds one predicate
	 * per mode, passing the selected groups and the selector's show-users option. For example,
	 * choosing LESS and "30%" yields a UserQuotaLevelMoreLessPredicate with LESS and 0.30. The
	 * group keeps one button selected, so the final null is reached only when none of the three is
	 * selected.
	 */
	public Predicate getFilterPredicate() {
		if (allbutton.isSelected()) {
			return new AllPredicate(selectedGroups(), selector.getShowUsersOption());
		} else if (levelsbutton.isSelected()) {
			return new UserQuotaLevelPredicate(selectedGroups(), 
												(UserQuotaLevel)levelComponent.getSelectedItem(),
												selector.getShowUsersOption());
		} else if (relatebutton.isSelected()) {
			return new UserQuotaLevelMoreLessPredicate(selectedGroups(), 
												(RelationOperator)relateComponent.getSelectedItem(), 
												((Percentage)relateValuesComponent.getSelectedItem()).value,
												selector.getShowUsersOption());
		}
		return null;
	}
	
	@Override
	public JComponent createControl() {
		if (panel == null) {
			CellConstraints cc = new CellConstraints();
			// The narrow first column indents the combos placed in column 2, while the radio
			// buttons span both columns; odd rows hold components and even rows are 2dlu gaps.
			FormLayout layout = new FormLayout(
				"14dlu, pref:grow",
				"pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");
			panel = new JPanel(layout);
			panel.setOpaque(false);
			
			// ButtonGroup.add deselects a selected button when the group already has a selection,
			// so the all button, added first, stays selected even though the relate button is also
			// created selected.
			group = new ButtonGroup();
			group.add(getAllButton());
			group.add(getLevelsButton());
			group.add(getRelateButton());
			
			panel.add(getAllButton(), cc.xyw(1, 1, 2));
			panel.add(getLevelsButton(), cc.xyw(1, 3, 2));
			panel.add(getLevelsComponent(), cc.xy(2, 5));
			panel.add(getRelateButton(), cc.xyw(1, 7, 2));
			panel.add(getRelatePanel(), cc.xy(2, 9));
			
			// Running the listener once with a null event applies the enable state for the initial
			// selection, which disables every input because the 'all' mode starts selected; the
			// listener ignores its event argument.
			getRadioSelectionListener().actionPerformed(null);
		}
		return panel;
	}
	
	
	private class DefineQuotaLevelsCommand extends AbstractCommand {
		
		/**
		 * Create new {@link DefineQuotaLevelsCommand}
		 */
		public DefineQuotaLevelsCommand() {
			super("defineQuotaLevelsCommand");
		}
		
		public String getSecurityControllerId() {
			return "adminController";
		}
		
		@Override
		public void execute() {
			System.out.println("Define quota levels command executed");
		}
	}
	
	
	/**
	 * Each branch sets all four inputs explicitly, so switching modes in any order leaves only the
	 * selected mode's inputs enabled.
	 */
	private class RadioSelectionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (getAllButton().isSelected()) {
				getLevelsComponent().setEnabled(false);
				getDefineLevelsButton().setEnabled(false);
				getRelateComponent().setEnabled(false);
				getRelateValuesComponent().setEnabled(false);
			} else if (getLevelsButton().isSelected()) {
				getLevelsComponent().setEnabled(true);
				getDefineLevelsButton().setEnabled(true);
				getRelateComponent().setEnabled(false);
				getRelateValuesComponent().setEnabled(false);
			} else if (getRelateButton().isSelected()) {
				getLevelsComponent().setEnabled(false);
				getDefineLevelsButton().setEnabled(false);
				getRelateComponent().setEnabled(true);
				getRelateValuesComponent().setEnabled(true);
			}
		}
	}
}
