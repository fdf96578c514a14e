/*
 * Lays out the search page used by the restore search dialog: a description, a criteria field with
 * a search button and a hidden "searching" label, a results table in a scroll pane, and a footer
 * with a result-limit spinner and a result count. Every child is built lazily by a getter that
 * creates it on first call and returns that same instance after, so initialize and the public
 * methods can call them in any order. The owning dialog installs the table model and listeners
 * through the public getters, reads the limit from the spinner model, and toggles setSearching and
 * setNumberOfResultsFound around each search.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.restore;

import com.welvolin.continuity.agent.brs.gui.selection.table.util.StandardJLableRenderer;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * JPanel containing the search components used in the search wizard page.
 *
 */

public class RestoreSearch extends JPanel
{

    /**
     * Each component field stays null until its getter first runs; code should go through the
     * getters rather than the fields.
     */
    private MultilineLabel lblDescription = null;

    private JLabel lblSearchCriteria = null;

    private JTextField txtSearchCriteria = null;

    private JButton btnSearch = null;

    private JScrollPane scrlSearchResults = null;

    private JTable tblSearchResults = null;

    private JLabel lblSearching = null;

    private JPanel pnlResultsFound = null;

    private JLabel lblResultsFound = null;

    /**
     * Has no getter of its own; it is created inside getPnlResultsFound, so it exists only once
     * that panel has been built.
     */
    private JLabel lblResultsFoundText = null;

    private JLabel lblLimitResults = null;

    private JPanel pnlLimitResults = null;

    private JSpinner spnLimitResults = null;

    private SpinnerNumberModel spnLimitResultsModel = null;

    /**
     * This is the default constructor
     */
    public RestoreSearch()
    {
        super();
        initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        // The grid has four columns: row 1 holds label, field, button and searching label in
        // columns 0 to 3; row 2 is the table across all four; row 3 puts the limit panel in
        // columns 0 and 1 and the count panel in columns 2 and 3.
        GridBagConstraints limitResultsPanelConstraints = new GridBagConstraints();
        limitResultsPanelConstraints.gridx = 0;
        limitResultsPanelConstraints.gridwidth = 2;
        limitResultsPanelConstraints.fill = GridBagConstraints.BOTH;
        // Left inset of 10 lines the limit panel up with the 10px left inset of the results table
        // above it.
        limitResultsPanelConstraints.insets = new Insets(0, 10, 5, 0);
        limitResultsPanelConstraints.gridy = 3;
        GridBagConstraints resultsFoundPanelConstraints = new GridBagConstraints();
        resultsFoundPanelConstraints.gridx = 2;
        // Fills both ways but the panel's inner layout pushes the count text to the right edge.
        resultsFoundPanelConstraints.anchor = GridBagConstraints.EAST;
        resultsFoundPanelConstraints.insets = new Insets(0, 0, 5, 10);
        resultsFoundPanelConstraints.gridwidth = 2;
        resultsFoundPanelConstraints.fill = GridBagConstraints.BOTH;
        resultsFoundPanelConstraints.gridy = 3;
        GridBagConstraints searchingLabelConstraints = new GridBagConstraints();
        searchingLabelConstraints.gridx = 3;
        searchingLabelConstraints.anchor = GridBagConstraints.WEST;
        searchingLabelConstraints.insets = new Insets(0, 5, 0, 0);
        searchingLabelConstraints.gridy = 1;
        // The only constraints with both weights at 1.0 that are actually used, so the table takes
        // all spare width and height when the panel grows.
        GridBagConstraints searchResultsConstraints = new GridBagConstraints();
        searchResultsConstraints.fill = GridBagConstraints.BOTH;
        searchResultsConstraints.gridy = 2;
        searchResultsConstraints.weightx = 1.0;
        searchResultsConstraints.weighty = 1.0;
        searchResultsConstraints.gridwidth = 4;
        searchResultsConstraints.insets = new Insets(5, 10, 5, 10);
        searchResultsConstraints.gridx = 0;
        GridBagConstraints spacerConstraints = new GridBagConstraints();
        spacerConstraints.gridx = 3;
        spacerConstraints.weightx = 1.0;
        spacerConstraints.weighty = 1.0;
        spacerConstraints.gridy = 1;
        GridBagConstraints searchButtonConstraints = new GridBagConstraints();
        searchButtonConstraints.gridx = 2;
        searchButtonConstraints.anchor = GridBagConstraints.WEST;
        searchButtonConstraints.insets = new Insets(0, 5, 0, 0);
        searchButtonConstraints.gridy = 1;
        GridBagConstraints searchCriteriaConstraints = new GridBagConstraints();
        searchCriteriaConstraints.fill = GridBagConstraints.HORIZONTAL;
        searchCriteriaConstraints.gridy = 1;
        // Zero horizontal weight keeps the field at its own width, so the button stays next to it
        // instead of drifting right.
        searchCriteriaConstraints.weightx = 0.0;
        searchCriteriaConstraints.insets = new Insets(0, 5, 0, 0);
        searchCriteriaConstraints.gridx = 1;
        GridBagConstraints criteriaLabelConstraints = new GridBagConstraints();
        criteriaLabelConstraints.gridx = 0;
        criteriaLabelConstraints.insets = new Insets(0, 15, 0, 0);
        criteriaLabelConstraints.gridy = 1;
        this.lblSearchCriteria = new JLabel();
        this.lblSearchCriteria.setText(ViewUtil.getMessage("restore.search.criteria"));
        // Leaves gridx and gridy at their relative defaults; because this description is added
        // first, it lands in the top row, spanning all four columns.
        GridBagConstraints descriptionConstraints = new GridBagConstraints();
        descriptionConstraints.fill = GridBagConstraints.BOTH;
        descriptionConstraints.weighty = 0.0D;
        descriptionConstraints.gridwidth = 4;
        descriptionConstraints.anchor = GridBagConstraints.WEST;
        descriptionConstraints.insets = new Insets(10, 5, 10, 0);
        descriptionConstraints.weightx = 1.0D;
        this.setLayout(new GridBagLayout());
        // Sets an initial size for the panel; the GridBagLayout still decides where the children
        // sit.
        this.setSize(526, 281);
        // Add order matters only for the description, whose position is relative; every other
        // component carries explicit grid coordinates.
        this.add(getLblDescription(), descriptionConstraints);
        this.add(lblSearchCriteria, criteriaLabelConstraints);
        this.add(getTxtSearchCriteria(), searchCriteriaConstraints);
        this.add(getBtnSearch(), searchButtonConstraints);
        this.add(getScrlSearchResults(), searchResultsConstraints);
        this.add(getLblSearching(), searchingLabelConstraints);
        this.add(getPnlResultsFound(), resultsFoundPanelConstraints);
        this.add(getPnlLimitResults(), limitResultsPanelConstraints);
    }

    /**
     * Gets the description label
     * 
     * @return description label
     */
    private MultilineLabel getLblDescription()
    {
        if (lblDescription == null)
        {
            lblDescription = new MultilineLabel();
            lblDescription.setText(ViewUtil.getMessage("restore.search.criteria.label"));
        }
        return lblDescription;
    }

    /**
     * Gets the search text field
     * 
     * @return text field
     */
    public JTextField getTxtSearchCriteria()
    {
        if (txtSearchCriteria == null)
        {
            txtSearchCriteria = new JTextField();
            // Preferred and minimum width are both 200, so GridBagLayout, which drops to minimum
            // sizes when space is short, still keeps the field 200px wide.
            txtSearchCriteria.setPreferredSize(new Dimension(200, 19));
            txtSearchCriteria.setMinimumSize(new Dimension(200, 19));
        }
        return txtSearchCriteria;
    }

    /**
     * Gets the search button
     * 
     * @return search button
     */
    public JButton getBtnSearch()
    {
        if (btnSearch == null)
        {
            btnSearch = new JButton();
            btnSearch.setText(ViewUtil.getMessage("restore.search.button"));
        }
        return btnSearch;
    }

    /**
     * This method initializes scrlSearchResults
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getScrlSearchResults()
    {
        if (scrlSearchResults == null)
        {
            scrlSearchResults = new JScrollPane();
            // The preferred size is large, but the small minimum of 23x26 lets the table area
            // shrink so the rows around it stay visible in a small dialog.
            scrlSearchResults.setPreferredSize(new Dimension(452, 423));
            scrlSearchResults.setMinimumSize(new Dimension(23, 26));
            scrlSearchResults.setViewportView(getTblSearchResults());
            // Paints the empty viewport white so the area below the last row matches the table
            // background.
            scrlSearchResults.getViewport().setBackground(Color.white);
        }
        return scrlSearchResults;
    }

    /**
     * Gets the search results table
     * 
     * @return tblSearchResults
     */
    public JTable getTblSearchResults()
    {
        if (tblSearchResults == null)
        {
            tblSearchResults = new JTable();
            tblSearchResults.setShowGrid(false);
            // No grid lines and zero spacing make adjacent cells touch, giving a plain list look.
            tblSearchResults.setIntercellSpacing(new Dimension(0, 0));
            StandardJLableRenderer sizeAndDateRenderer = new StandardJLableRenderer();
            sizeAndDateRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
            // Date cells are right-aligned by the shared label renderer; other column classes keep
            // the table's own renderers.
            tblSearchResults.setDefaultRenderer(Date.class, sizeAndDateRenderer);
            // Columns keep their set widths instead of being squeezed to fit, so a wide column set
            // scrolls sideways inside the scroll pane.
            tblSearchResults.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        return tblSearchResults;
    }

    /**
     * Sets whether the "Searching..." label is visible and disables the search
     * controls while a search is running
     * 
     * @param searching
     */
    public void setSearching(boolean searching)
    {
        // The label shows and the field, button and spinner lock together, so a second search
        // cannot be started or its limit changed until the caller passes false.
        getLblSearching().setVisible(searching);
        getBtnSearch().setEnabled(!searching);
        getTxtSearchCriteria().setEnabled(!searching);
        getSpnLimitResults().setEnabled(!searching);
    }

    /**
     * Gets the searching label
     * 
     * @return searching label
     */
    private JLabel getLblSearching()
    {
        if (lblSearching == null)
        {
            lblSearching = new JLabel();
            lblSearching.setText(ViewUtil.getMessage("restore.search.searching"));
            // Hidden at first; only setSearching makes it visible.
            lblSearching.setVisible(false);
        }
        return lblSearching;
    }

    /**
     * This method initializes pnlResultsFound
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getPnlResultsFound()
    {
        if (pnlResultsFound == null)
        {
            GridBagConstraints resultsFoundLabelConstraints = new GridBagConstraints();
            resultsFoundLabelConstraints.insets = new Insets(0, 0, 0, 0);
            // The count label's cell takes all spare width and anchors east, so the number sits
            // right beside the text label at the right end of the panel.
            resultsFoundLabelConstraints.weightx = 1.0D;
            resultsFoundLabelConstraints.anchor = GridBagConstraints.EAST;
            GridBagConstraints resultsFoundTextConstraints = new GridBagConstraints();
            resultsFoundTextConstraints.gridx = 1;
            resultsFoundTextConstraints.fill = GridBagConstraints.NONE;
            resultsFoundTextConstraints.weightx = 0.0D;
            resultsFoundTextConstraints.anchor = GridBagConstraints.EAST;
            resultsFoundTextConstraints.insets = new Insets(0, 3, 0, 0);
            resultsFoundTextConstraints.gridy = 0;
            lblResultsFoundText = new JLabel();
            lblResultsFoundText.setText(ViewUtil.getMessage("restore.search.resultsfound"));
            pnlResultsFound = new JPanel();
            pnlResultsFound.setLayout(new GridBagLayout());
            pnlResultsFound.add(getLblResultsFound(), resultsFoundLabelConstraints);
            // The count (column 0) is placed before the descriptive text (column 1), so the footer
            // reads number first, then text.
            pnlResultsFound.add(lblResultsFoundText, resultsFoundTextConstraints);
        }
        return pnlResultsFound;
    }

    /**
     * This method initializes lblResultsFound
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getLblResultsFound()
    {
        if (lblResultsFound == null)
        {
            lblResultsFound = new JLabel();

            // Starts at "0" until setNumberOfResultsFound replaces it.
            lblResultsFound.setText("0");
        }
        return lblResultsFound;
    }

    /**
     * Sets the number of results found value
     * 
     * @param results
     */
    public void setNumberOfResultsFound(int results)
    {
        // Shows the value in decimal with no bounds check; for example 37 displays as "37".
        getLblResultsFound().setText(String.valueOf(results));
    }

    /**
     * This method initializes lblLimitResults
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getLblLimitResults()
    {
        if (lblLimitResults == null)
        {
            lblLimitResults = new JLabel();

            // The trailing space, together with the 3px right inset, keeps the text off the
            // spinner.
            lblLimitResults.setText(ViewUtil.getMessage("restore.search.limitto") + " ");
        }
        return lblLimitResults;
    }

    /**
     * This method initializes pnlLimitResults
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getPnlLimitResults()
    {
        if (pnlLimitResults == null)
        {
            GridBagConstraints limitSpinnerConstraints = new GridBagConstraints();
            limitSpinnerConstraints.gridx = 1;
            // The spinner's cell takes the spare width but anchors west and does not fill, so the
            // spinner stays at 66px, just right of the label.
            limitSpinnerConstraints.weightx = 1.0D;
            limitSpinnerConstraints.anchor = GridBagConstraints.WEST;
            limitSpinnerConstraints.fill = GridBagConstraints.NONE;
            limitSpinnerConstraints.gridy = 0;
            GridBagConstraints limitLabelConstraints = new GridBagConstraints();
            limitLabelConstraints.gridx = 0;
            limitLabelConstraints.insets = new Insets(0, 0, 0, 3);
            limitLabelConstraints.gridy = 0;
            pnlLimitResults = new JPanel();
            pnlLimitResults.setLayout(new GridBagLayout());
            pnlLimitResults.add(getLblLimitResults(), limitLabelConstraints);
            pnlLimitResults.add(getSpnLimitResults(), limitSpinnerConstraints);
        }
        return pnlLimitResults;
    }

    /**
     * This method initializes spnLimitResults
     * 
     * @return javax.swing.JSpinner
     */
    private JSpinner getSpnLimitResults()
    {
        if (spnLimitResults == null)
        {
            spnLimitResults = new JSpinner();
            // Minimum and preferred size are equal, so the spinner keeps its 66px width when the
            // layout is tight.
            spnLimitResults.setMinimumSize(new Dimension(66, 20));
            spnLimitResults.setPreferredSize(new Dimension(66, 20));
            // Backed by the shared lazily built model, so the value the dialog reads is the value
            // the user sees.
            spnLimitResults.setModel(getSpnLimitResultsModel());
            spnLimitResults.setToolTipText(ViewUtil.getMessage("restore.search.limit.tip"));
        }
        return spnLimitResults;
    }

    /**
     * This method initializes spnLimitResultsModel
     * 
     * @return javax.swing.SpinnerNumberModel
     */
    public SpinnerNumberModel getSpnLimitResultsModel()
    {
        if (spnLimitResultsModel == null)
        {
            // Starts at 200 and moves in steps of 100 between 100 and 10000; for example one step
            // up from 200 gives 300, and one step down from 100 stays at 100 because the model
            // refuses to go below its minimum.
            spnLimitResultsModel = new SpinnerNumberModel(200, 100, 10000, 100);
        }
        return spnLimitResultsModel;
    }

}
