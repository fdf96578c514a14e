/*
 * Shows a restore summary page with a hidden checkpoint block above a description line.
 * createContent stacks the lazily built checkpoint panel over the formatted description in a
 * one-column form, and setCheckPoint later fills in the checkpoint's date text.
 */
package com.welvolin.continuity.agent.ui.wizard;

import com.welvolin.continuity.agent.ui.AbstractSummaryPanel;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CheckpointOptionsPanel extends AbstractSummaryPanel {
	private CheckPoint checkPoint;
	private JPanel checkPointPanel;
	private JLabel lblCheckPoint;
	private JLabel checkPointText;
	/**
	 * hh and aa give a 12-hour clock, so a time of 14:07:09 prints as 02:07:09 PM, with the marker
	 * text taken from the default locale.
	 */
	private DateFormat checkPointDateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm:ss aa");
    private String description;

	public CheckpointOptionsPanel(String description) {
		super(ViewUtil.getMessage("summary.restore"));
        this.description = description;
        init();
    }

    protected JPanel createContent() {
    	// One column filling the width; the second row is top-aligned and takes spare height,
    	// keeping the description under the checkpoint block.
    	JPanel content = new JPanel(new FormLayout("fill:min:grow", "pref, top:pref:grow"));
        JLabel lblDescription = new JLabel(ViewUtil.getMessage("options.general.description.format", description));
        CellConstraints cc = new CellConstraints();

        content.add(getCheckPointPanel(), cc.xy(1, 1));
        content.add(lblDescription, cc.xy(1, 2));

        return content;
    }
    
    public JPanel getCheckPointPanel() {
		if (checkPointPanel == null) {
			// Rows hold the label, a 2px gap, the date text and a 10px gap below.
			checkPointPanel = new JPanel(new FormLayout("fill:pref", "pref, 2px, pref, 10px"));
			CellConstraints cc = new CellConstraints();
			
			checkPointPanel.setOpaque(false);
			
			checkPointPanel.add(getLblCheckPoint(), cc.xy(1, 1));
			checkPointPanel.add(getCheckPointText(), cc.xy(1, 3));
			
			// Check point panel is initially hidden.
			checkPointPanel.setVisible(false);
		}
		
		return checkPointPanel;
	}
	
    private JLabel getLblCheckPoint() {
		if (lblCheckPoint == null) {
			lblCheckPoint = new JLabel();
			lblCheckPoint.setText(ViewUtil.getMessage("restore.wizard.checkpoint"));
			lblCheckPoint.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		return lblCheckPoint;
	}
	
	private JLabel getCheckPointText() {
		if (checkPointText == null) {
			checkPointText = new JLabel();
			// Shows a dash until setCheckPoint supplies a date.
			checkPointText.setText("-");
			checkPointText.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		return checkPointText;
	}
	
	public void setCheckPoint(CheckPoint checkPoint) {
		this.checkPoint = checkPoint;
		// Uses checkPointText directly, so the panel must have been built through
		// getCheckPointPanel first; a null checkPoint throws, and the panel's visibility is left
		// unchanged.
		checkPointText.setText(ViewUtil.getMessage("restore.wizard.checkpoint.date", checkPointDateFormat.format(checkPoint.getTimeStamp())));
	}
}
