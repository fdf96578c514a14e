/*
 * Builds the opening page of the restore wizard: a bold multi-line description, three icon-tagged
 * lines naming the date, files and location steps, and a checkbox that opts into a local media
 * restore. A three-column form with 5px side margins holds all content in the middle column, with
 * 25px spacer rows between entries. A final growing row pushes the checkbox to the bottom edge.
 * Callers only read or clear the checkbox; the rest of the page is static text.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.restore;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RestoreOverview extends JPanel
{

    /**
     * One icon instance is shared by all three step labels, so it is loaded once per panel.
     */
    private Icon acceptIcon = ImageLoader.loadImageIcon("accept.png");

    /**
     * Assigned in initialize, which the constructor always calls, so the two public accessors
     * never see it unset.
     */
    private JCheckBox localMediaCheckbox;

    /**
     * Default Constructor for RestoreOverview
     */
    public RestoreOverview()
    {
        super();
        initialize();
    }

    /**
     * Initialises the panel
     * 
     */
    private void initialize()
    {
        // Define UI
        this.setLayout(new FormLayout("5px, fill:pref:grow, 5px", "5px, pref, 25px, pref, 25px, pref, 25px, pref, fill:pref:grow, pref"));

        MultilineLabel headerLabel = new MultilineLabel();
        headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
        headerLabel.setText(ViewUtil.getMessage("restore.wizard.overview.description"));

        JLabel selectLocationLabel = new JLabel(this.acceptIcon, JLabel.LEFT);
        selectLocationLabel.setText(ViewUtil.getMessage("restore.wizard.overview.location"));

        JLabel selectFilesLabel = new JLabel(this.acceptIcon, JLabel.LEFT);
        selectFilesLabel.setText(ViewUtil.getMessage("restore.wizard.overview.selectfiles"));

        JLabel selectDateLabel = new JLabel(this.acceptIcon, JLabel.LEFT);
        selectDateLabel.setText(ViewUtil.getMessage("restore.wizard.overview.selectdate"));

        this.localMediaCheckbox = new JCheckBox(ViewUtil.getMessage("restore.wizard.overview.localmedia"));

        // Add to interface
        CellConstraints cc = new CellConstraints();
        this.add(headerLabel, cc.xy(2, 2));
        // Screen order comes from the row numbers, not from construction order: date (row 4), then
        // files (row 6), then location (row 8).
        this.add(selectDateLabel, cc.xy(2, 4));
        this.add(selectFilesLabel, cc.xy(2, 6));
        this.add(selectLocationLabel, cc.xy(2, 8));
        // Unlike the labels, the checkbox spans all three columns, margins included, so it starts
        // at the panel's left edge.
        this.add(this.localMediaCheckbox, cc.xyw(1, 10, 3));
    }

    /**
     * Returns true if a local media restore should be performed
     * 
     * @return true if a local media restore should be performed
     */
    public boolean isLocalMediaSelected()
    {
        return this.localMediaCheckbox.isSelected();
    }

    /**
     * Unselects the run local media restore option
     */
    public void resetLocalMediaSelected()
    {
        // Clears the option without firing any wizard logic, so a caller can reset the page before
        // it is shown again.
        this.localMediaCheckbox.setSelected(false);
    }

}
