/*
 * Shows one summary line of a user's quota, giving the total size and the used and available
 * amounts with their percentages, above a row of hyperlink buttons for the supplied set-quota
 * command. The constructor computes these values from the User before initComponents builds the
 * label. A panel made without a user therefore shows 0GB amounts and 0 percentages.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.User;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.FlowLayout;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.config.CommandConfigurer;
import org.springframework.richclient.factory.jide.JideButtonFactory;

/**
 * This component holds a summary label about the user quotas and the set
 * quota command.
 *
 */
public class QuotaPanel extends JPanel {

    private static final long serialVersionUID = 9184132718797766429L;
    private static final String ID = "quotaPanel";
    private static final String DISPLAY_NAME = ID + ".displayName";
    /**
     * Formats with no decimal places; DecimalFormat rounds half-even, so 45.7 is shown as 46 and
     * 12.5 as 12.
     */
    private static final DecimalFormat format = new DecimalFormat("#0");
    private User user;
    private double used;
    private double available;
    private double size;
    private String usedVal = "0GB";
    private String availableVal = "0GB";
    private String sizeVal = "0GB";
    private AbstractCommand setQuotaCommand;
    private JideButton setQuotaButton;
    private JComponent buttonPanel;

    /**
     * Empty Quota panel.
     */
    public QuotaPanel(final AbstractCommand setQuotaCommand) {
	this.setQuotaCommand = setQuotaCommand;
	initComponents();
    }

    public QuotaPanel(final User user, final int row, final AbstractCommand setQuotaCommand) {
	this.user = user;
	this.setQuotaCommand = setQuotaCommand;
	if (user != null) {
	    // The percentage values are scaled by 100 before formatting, so 0.457 becomes 45.7.
	    used = user.calcUsedQuotaPerc() * 100;
	    available = user.calcAvailableQuotaPerc() * 100;
	    size = user.calcQuotaSize();
	    usedVal = formatSize(user.calcUsedQuota());
	    availableVal = formatSize(user.calcAvailableQuota());
	    sizeVal = formatSize(user.calcQuotaSize());
	}
	initComponents();
    }

    /**
     * Get display name of this component.
     * 
     * @return Display name.
     */
    public String getDisplayName() {
	return ViewUtil.getMessage(DISPLAY_NAME);
    }

    private void initComponents() {

	setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), getDisplayName()));

	// The content sits in column 2, between 4dlu gaps, with the summary in row 1 and the buttons
	// in row 3 after a 2dlu gap.
	final FormLayout layout = new FormLayout("4dlu, pref,  4dlu, pref,  4dlu, pref", "pref, 2dlu, pref");

	setLayout(layout);

	// Use the CellConstraints object for all the components.
	final CellConstraints cc = new CellConstraints();

	// The arguments fill the message placeholders in this order: total size, used amount, used
	// percentage, available amount, available percentage.
	JLabel line01 = new JLabel(ViewUtil.getMessage("userQuota.quotaPanel.summary", new Object[] { sizeVal, usedVal,
		format.format(used), availableVal, format.format(available) }));

	add(line01, cc.xy(2, 1));
	
	add(getCommandsPanel(), cc.xy(2, 3));

	// Clears opacity on the whole component tree, then makes only this panel opaque again, so its
	// children stay transparent.
	JideSwingUtilities.setOpaqueRecursively(this, false);
	setOpaque(true);

    }

    private static String formatSize(final double value) {
	// The byte count is cut down to a whole long before formatting, so 1536.9 becomes 1536.
	return (FileUtil.byteCountToDisplaySize(new Double(value).longValue(), 2));
    }

    protected AbstractCommand getSetQuotaCommand() {
	return setQuotaCommand;
    }

    protected AbstractCommand[] getCommands() {
	return new AbstractCommand[] { getSetQuotaCommand() };
    }

    /**
     * Built once and cached; each command is passed through the application's CommandConfigurer,
     * and its button is cast to JideButton, the type JideButtonFactory creates.
     */
    protected JComponent getCommandsPanel() {
	if (buttonPanel == null) {
	    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    for (AbstractCommand command : getCommands()) {
		command = ((CommandConfigurer) ApplicationServicesLocator.services().getService(CommandConfigurer.class))
			.configure(command);
		final JideButton button = (JideButton) command.createButton(new JideButtonFactory());
		button.setButtonStyle(JideButton.HYPERLINK_STYLE);
		panel.add(button);
	    }
	    buttonPanel = panel;
	}
	return buttonPanel;
    }

}
