/*
 * Summary panel that displays the last backup, last successful backup, account size and used size
 * from a SystemSummaryModel. Setting a model registers the panel as its listener, and each change
 * notification reads the model's values and rewrites the value labels. Headings are bold labels
 * with a bullet icon. The values sit indented beneath them and show a dash until the first update.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.common.util.FileUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SystemSummaryPanel extends AbstractSummaryPanel implements SystemSummaryModelListener {

	private static final long serialVersionUID = 1L;

	private SystemSummaryModel model = null;
	
	/**
	 * Two-digit day and month, then the year and 24-hour time; shared by both date labels.
	 */
	private DateFormat backupDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	private JLabel lblLastSuccessfullBackupText = null;
	private JLabel lblLastBackupText = null;
	private JLabel lblBackupAccountSizeText = null;
	private JLabel lblTotalBackedUpText = null;
	private JLabel lblLastSuccessfullBackup = null;
	private JLabel lblLastBackup = null;
	private JLabel lblBackupAccountSize = null;
	private JLabel lblTotalBackedUp = null;
	
	/**
	 * One icon loaded per panel and shared by the four headings.
	 */
	private Icon actionItemIcon = ImageLoader.loadImageIcon("bullet.png");
			
	public SystemSummaryPanel() {
		super(ViewUtil.getMessage("summary.system"));
		init();
	}
	
	/**
	 * @return the model
	 */
	public SystemSummaryModel getModel() {
		return model;
	}

	/**
	 * @param model the model to set
	 */
	public void setModel(SystemSummaryModel model) {
		// Adds this panel as a listener only for a non-null model; the labels are not refreshed
		// here and wait for the next notification.
		this.model = model;
		
		if (model != null) {
			model.addModelListener(this);
		}
	}

	/* (non-Javadoc)
	 * @see com.welvolin.continuity.agent.ui.AbstractSummaryPanel#createContent()
	 */
	@Override
	protected JPanel createContent() {
	    // The first column is an 18px indent and the second grows. Fifteen rows hold four heading
	    // and value pairs, with 2dlu inside a pair and 8dlu between pairs.
	    JPanel content = new JPanel(new FormLayout("18px, fill:min:grow", "pref, 2dlu, pref, 8dlu, pref, 2dlu, pref, 8dlu, pref, 2dlu, pref, 8dlu, pref, 2dlu, pref"));
	    
	    CellConstraints cc = new CellConstraints();
	    
	    // Headings span both columns starting in the indent (rows 1, 5, 9, 13), while values sit
	    // only in column 2 (rows 3, 7, 11, 15). This lines each value up under its heading text,
	    // past the bullet.
	    content.add(getLblLastBackupText(), cc.xyw(1,1,2));
	    content.add(getLblLastBackup(), cc.xy(2,3));
	    content.add(getLblLastSuccessfullBackupText(), cc.xyw(1,5,2));
	    content.add(getLblLastSuccessfullBackup(), cc.xy(2,7));
	    content.add(getLblBackupAccountSizeText(), cc.xyw(1,9,2));
	    content.add(getLblBackupAccountSize(), cc.xy(2,11));
	    content.add(getLblTotalBackedUpText(), cc.xyw(1,13,2));
	    content.add(getLblTotalBackedUp(), cc.xy(2,15));
	    
	    return content;
	}

    /**
     * Heading labels are created lazily so createContent and any later caller share one instance
     * each; the bold font is derived from the label's current font.
     */
    private JLabel getLblLastSuccessfullBackupText() {
        if (lblLastSuccessfullBackupText == null) {
            lblLastSuccessfullBackupText = new JLabel();
            lblLastSuccessfullBackupText.setText(ViewUtil.getMessage("summary.lastsuccessfulbackup"));
            lblLastSuccessfullBackupText.setHorizontalAlignment(SwingConstants.LEFT);
            lblLastSuccessfullBackupText.setIcon(actionItemIcon);
            lblLastSuccessfullBackupText.setFont(lblLastSuccessfullBackupText.getFont().deriveFont(Font.BOLD));
        }
        return lblLastSuccessfullBackupText;
    }

    private JLabel getLblLastBackupText() {
        if (lblLastBackupText == null) {
            lblLastBackupText = new JLabel();
            lblLastBackupText.setText(ViewUtil.getMessage("summary.lastbackup"));
            lblLastBackupText.setHorizontalAlignment(SwingConstants.LEFT);
            lblLastBackupText.setIcon(actionItemIcon);
            lblLastBackupText.setFont(lblLastBackupText.getFont().deriveFont(Font.BOLD));
        }
        return lblLastBackupText;
    }

    private JLabel getLblBackupAccountSizeText() {
        if (lblBackupAccountSizeText == null) {
            lblBackupAccountSizeText = new JLabel();
            lblBackupAccountSizeText.setText(ViewUtil.getMessage("summary.backupaccountsize"));
            lblBackupAccountSizeText.setHorizontalAlignment(SwingConstants.LEFT);
            lblBackupAccountSizeText.setIcon(actionItemIcon);
            lblBackupAccountSizeText.setFont(lblBackupAccountSizeText.getFont().deriveFont(Font.BOLD));
        }
        return lblBackupAccountSizeText;
    }

    private JLabel getLblTotalBackedUpText() {
        if (lblTotalBackedUpText == null) {
            lblTotalBackedUpText = new JLabel();
            lblTotalBackedUpText.setText(ViewUtil.getMessage("summary.totaldatabackedup"));
            lblTotalBackedUpText.setHorizontalAlignment(SwingConstants.LEFT);
            lblTotalBackedUpText.setIcon(actionItemIcon);
            lblTotalBackedUpText.setFont(lblTotalBackedUpText.getFont().deriveFont(Font.BOLD));
        }
        return lblTotalBackedUpText;
    }

    /**
     * Value labels start as a dash until modelChanged fills them.
     */
    private JLabel getLblLastSuccessfullBackup() {
        if (lblLastSuccessfullBackup == null) {
            lblLastSuccessfullBackup = new JLabel();
            lblLastSuccessfullBackup.setText("-");
            lblLastSuccessfullBackup.setHorizontalAlignment(SwingConstants.LEFT);
        }
        return lblLastSuccessfullBackup;
    }

    private JLabel getLblLastBackup() {
        if (lblLastBackup == null) {
            lblLastBackup = new JLabel();
            lblLastBackup.setText("-");
            lblLastBackup.setHorizontalAlignment(SwingConstants.LEFT);
        }
        return lblLastBackup;
    }

    private JLabel getLblBackupAccountSize() {
        if (lblBackupAccountSize == null) {
            lblBackupAccountSize = new JLabel();
            lblBackupAccountSize.setText("-");
        }
        return lblBackupAccountSize;
    }

    private JLabel getLblTotalBackedUp() {
        if (lblTotalBackedUp == null) {
            lblTotalBackedUp = new JLabel();
            lblTotalBackedUp.setText("-");
        }
        return lblTotalBackedUp;
    }

	/* (non-Javadoc)
	 * @see com.welvolin.continuity.agent.ui.SystemSummaryModelListener#modelChanged(com.welvolin.continuity.agent.ui.SystemSummaryModel)
	 */
	public void modelChanged(SystemSummaryModel model) {
	    
	    // Reads all three values from the model passed in rather than from the field, so the
	    // update follows whichever model sent the notification.
	    Date lastBackupDate = model.getLastBackupDate();
	    String lastBackupStatus = model.getLastBackupStatus();
	    Date lastSuccessfulBackupDate = model.getLastSuccessfulBackupDate();
	    

	    // With a date, the label shows the formatted date and the status through
	    // summary.backupdate.format. Without one it falls back to a spaced dash, which differs
	    // from the initial plain dash.
	    if (lastBackupDate != null) {
	        getLblLastBackup().setText(ViewUtil.getMessage("summary.backupdate.format", backupDateFormat.format(lastBackupDate), lastBackupStatus));
	    } else {
	        getLblLastBackup().setText(" - ");
	    }
	    
	    // Only a non-null date updates this label; a null keeps whatever it showed before, either
	    // the initial dash or an earlier date.
	    if (lastSuccessfulBackupDate != null) {
	        getLblLastSuccessfullBackup().setText(backupDateFormat.format(lastSuccessfulBackupDate));
	    }
	    
	    
	    // Both sizes are byte counts turned into display text, with 2 as the extra argument. They
	    // are rewritten on every notification, zero included.
	    getLblBackupAccountSize().setText(FileUtil.byteCountToDisplaySize(model.getAccountSize(), 2));
	    getLblTotalBackedUp().setText(FileUtil.byteCountToDisplaySize(model.getAccountSizeUsed(), 2));
	}
}
