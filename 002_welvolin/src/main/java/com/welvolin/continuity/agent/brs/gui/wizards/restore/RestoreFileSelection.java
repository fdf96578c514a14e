/*
 * A restore-wizard page that stacks a search bar, a file selection panel and a hidden notice about
 * the result limit, from top to bottom. The search bar is a CardLayout holding two cards, one for
 * searching across checkpoints and one for a single checkpoint, keyed by the two public layout
 * names; this class never switches between them itself. Every child component is built on first
 * request by its getter and cached in a field, so repeated calls return the same instance. Search
 * progress arrives through the listener callbacks, which update the results label, reveal the
 * limit notice and re-enable the across-checkpoint button, and reload puts that state back to its
 * starting values.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.restore;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.brs.gui.selection.FileSelectionPanel;
import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RestoreFileSelection extends JPanel implements ServerSourceSearchListener
{
	private JLabel							multilineLabel					= null;
	private FileSelectionPanel				fileSelectionPanel				= null;
	private JTextField						txtSearchCriteria				= null;
	private JTextField						txtSearchCriteriaAcrossCheckPoints= null;
	private JButton							btnSearch						= null;
	private JButton							btnSearchAcrossCheckPoints		= null;
	private JPanel							bottomPanel;
	/**
	 * Read once from the configuration bean while the field initializers run, so the bean must
	 * already be available when this panel is constructed.
	 */
	private int								maxSearchResults = ApplicationContextHolder.getSingleBeanOfType(AgentContinuityConfiguration.class).getMaxRestoreSearchResults();
	private JPanel							searchPanel;
	private JPanel							acrossCheckpointSearchPanel;
	private JPanel							singleCheckPointSearchPanel;
	private JLabel							searchResultsLabel;
	/**
	 * Keys under which the two search cards are registered with the CardLayout; the same strings
	 * select a card later.
	 */
	public static String					ACROSSCHECKPOINT_LAYOUT = "AcrossCheckPointLayout";
	public static String					SINGLECHECKPOINT_LAYOUT = "SingleCheckPointLayout";
	/**
	 * Kept in a field so the results label starts with this text and returns to it on reload.
	 */
	private final String					noSearchPerformed = ViewUtil.getMessage("restore.wizard.selection.nosearch");


	public RestoreFileSelection()
	{
		super();
		initialize();
	}



	/**
	 * Three grid rows: the search bar at the top, the file selection panel in row 1 taking all
	 * spare space (weighty 1), and the limit notice in row 2 with weighty 0 so it stays at its
	 * preferred height.
	 */
	private void initialize()
	{
		GridBagConstraints fileSelectionConstraints = new GridBagConstraints();
		fileSelectionConstraints.gridx = 0;
		fileSelectionConstraints.insets = new Insets(0, 5, 0, 5);
		fileSelectionConstraints.fill = GridBagConstraints.BOTH;
		fileSelectionConstraints.weightx = 1.0D;
		fileSelectionConstraints.weighty = 1.0D;
		fileSelectionConstraints.gridy = 1;
		fileSelectionConstraints.gridwidth = 3;


		GridBagConstraints bottomConstraints = new GridBagConstraints();
		bottomConstraints.insets = new Insets(0, 5, 5, 5);
		bottomConstraints.gridx = 0;
		bottomConstraints.gridy = 2;
		bottomConstraints.gridwidth = 3;
		bottomConstraints.fill = GridBagConstraints.BOTH;
		bottomConstraints.weightx = 1.0D;
		bottomConstraints.weighty = 0.0D;



		this.setLayout(new GridBagLayout());
		// Only an initial size; the enclosing container's layout may resize the panel.
		this.setSize(509, 327);


		GridBagConstraints searchPanelConstraints = new GridBagConstraints();
		searchPanelConstraints.gridwidth = 3;
		searchPanelConstraints.fill = GridBagConstraints.BOTH;


		this.add(getSearchPanel(), searchPanelConstraints);

		this.add(getFileSelectionPanel(), fileSelectionConstraints);

		this.add(getBottomPanel(), bottomConstraints);

	}

	public JPanel getSearchPanel()
	{
		if(searchPanel == null)
		{
			searchPanel = new JPanel();
			CardLayout cardLayout = new CardLayout(); 
			searchPanel.setLayout(cardLayout);
			searchPanel.setOpaque(false);
			// CardLayout shows the first card added, so the across-checkpoint search is what
			// appears initially.
			searchPanel.add(getAcrossCheckpointSearchPanel(), ACROSSCHECKPOINT_LAYOUT);
			searchPanel.add(getSingleCheckPointSearchPanel(), SINGLECHECKPOINT_LAYOUT);
		}
		return searchPanel;
	}

	public JPanel getAcrossCheckpointSearchPanel()
	{
		if(acrossCheckpointSearchPanel == null)
		{
			acrossCheckpointSearchPanel = new JPanel();
			// Row 2 holds the description spanning columns 2 to 6; row 4 holds the text field, the
			// button and the results label, and only the label's column grows.
			acrossCheckpointSearchPanel.setLayout(new FormLayout(
				"5px, pref, 5px, pref, 5px, left:pref:grow, 5px", "0px, pref, 5px, pref, 5px"));

			acrossCheckpointSearchPanel.setOpaque(false);

			JLabel descLabel = new JLabel(ViewUtil.getMessage("restore.wizard.selection.description"));

			CellConstraints cc = new CellConstraints();

			acrossCheckpointSearchPanel.add(descLabel, cc.xyw(2, 2, 5));
			acrossCheckpointSearchPanel.add(getTxtSearchCriteriaSearchAcrossCheckPoints(), cc.xy(2, 4));
			acrossCheckpointSearchPanel.add(getBtnSearchAcrossCheckPoints(), cc.xy(4, 4));
			acrossCheckpointSearchPanel.add(getSearchResultsLabel(), cc.xy(6, 4));
		}
		return acrossCheckpointSearchPanel;
	}

	public JPanel getSingleCheckPointSearchPanel()
	{
		if(singleCheckPointSearchPanel == null)
		{
			singleCheckPointSearchPanel = new JPanel();

			// The label's column fills and grows, which keeps the text field and button at their
			// preferred widths on the right edge.
			singleCheckPointSearchPanel.setLayout(new FormLayout(
				"5px, fill:default:grow, 15px, pref, 5px, pref, 5px", "0px, pref, 5px"));

			singleCheckPointSearchPanel.setOpaque(false);

			CellConstraints cc = new CellConstraints();

			singleCheckPointSearchPanel.add(getMultilineLabel(), cc.xy(2, 2));
			singleCheckPointSearchPanel.add(getTxtSearchCriteria(), cc.xy(4, 2));
			singleCheckPointSearchPanel.add(getBtnSearch(), cc.xy(6, 2));
		}
		return singleCheckPointSearchPanel;
	}
	
	public JPanel getBottomPanel()
	{
		if(bottomPanel == null)
		{
			bottomPanel = new JPanel();
			bottomPanel.setBackground(Color.WHITE);
			JLabel label = new JLabel();
			// The limit is fetched from the bean again and passed as both message arguments; the
			// panel starts hidden until searchLimitReached shows it.
			int maxResults = ApplicationContextHolder.getSingleBeanOfType(AgentContinuityConfiguration.class).getMaxRestoreSearchResults();
			label.setText(ViewUtil.getMessage("restore.wizard.selection.maxresults", maxResults, maxResults));
			bottomPanel.add(label);
			bottomPanel.setVisible(false);
		}
		return bottomPanel;
	}

	public JLabel getMultilineLabel()
	{
		if(multilineLabel == null)
		{
			multilineLabel = new JLabel();
			multilineLabel.setText(ViewUtil.getMessage("restore.wizard.selection.selectdesc"));
		}
		return multilineLabel;
	}

	public FileSelectionPanel getFileSelectionPanel()
	{
		if(fileSelectionPanel == null)
		{
			fileSelectionPanel = new FileSelectionPanel();
		}
		return fileSelectionPanel;
	}

	public JTextField getTxtSearchCriteria()
	{
		if(txtSearchCriteria == null)
		{
			txtSearchCriteria = new JTextField();
			// Equal preferred and minimum sizes stop the pref-width form column from shrinking the
			// field below 100 by 19 pixels.
			txtSearchCriteria.setPreferredSize(new Dimension(100, 19));
			txtSearchCriteria.setMinimumSize(new Dimension(100, 19));
		}
		return txtSearchCriteria;
	}

	public JButton getBtnSearch()
	{
		if(btnSearch == null)
		{
			btnSearch = new JButton();
			btnSearch.setText(ViewUtil.getMessage("restore.wizard.selection.search"));
		}
		return btnSearch;
	}

	public JTextField getTxtSearchCriteriaSearchAcrossCheckPoints()
	{
		if(txtSearchCriteriaAcrossCheckPoints == null)
		{
			txtSearchCriteriaAcrossCheckPoints = new JTextField();
			// Wider than the single-checkpoint field: 170 pixels rather than 100.
			txtSearchCriteriaAcrossCheckPoints.setPreferredSize(new Dimension(170, 19));
			txtSearchCriteriaAcrossCheckPoints.setMinimumSize(new Dimension(170, 19));
		}
		return txtSearchCriteriaAcrossCheckPoints;
	}
	

	public JButton getBtnSearchAcrossCheckPoints()
	{
		if(btnSearchAcrossCheckPoints == null)
		{
			btnSearchAcrossCheckPoints = new JButton();
			btnSearchAcrossCheckPoints.setText(ViewUtil.getMessage("restore.wizard.selection.search"));
		}
		return btnSearchAcrossCheckPoints;
	}
	
	
	public JLabel getSearchResultsLabel()
	{
		if(searchResultsLabel == null)
		{
			searchResultsLabel = new JLabel(noSearchPerformed);
		}
		return searchResultsLabel;
	}

	@Override
	public void searchLimitReached()
	{
		// Once shown, the notice stays visible until reload hides it again.
		getBottomPanel().setVisible(true);
	}

	@Override
	public void amountSearchResults(long amount)
	{
		 // Replaces the searching text with the count; for example, an amount of 42 is passed as
		 // the message argument.
		 getSearchResultsLabel().setText(ViewUtil.getMessage("restore.wizard.selection.resultsfound", amount));
	}

	@Override
	public void searching()
	{
		 getSearchResultsLabel().setText(ViewUtil.getMessage("restore.wizard.selection.searching"));
	}

	@Override
	public void doneSearching()
	{
		// Only the across-checkpoint button is re-enabled here; this class never disables it, and
		// the single-checkpoint button is not touched.
		getBtnSearchAcrossCheckPoints().setEnabled(true);
	}



	public int getMaxSearchResults()
	{
		return maxSearchResults;
	}


	/**
	 * Resets the page for a new restore by clearing the registry of selected files and resetting
	 * the across-checkpoint search field, results label and limit notice. The single-checkpoint
	 * search field and the visible card are left as they are.
	 */
	public void reload()
	{
		getFileSelectionPanel().getFileSelectionRegistry().clear();
		getTxtSearchCriteriaSearchAcrossCheckPoints().setText("");
		getSearchResultsLabel().setText(noSearchPerformed);
		getBottomPanel().setVisible(false);
	}


}
