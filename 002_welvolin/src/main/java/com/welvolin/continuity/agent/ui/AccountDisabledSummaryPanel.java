/*
 * Summary card for an account that is compromised, disabled or unpaired. It reads the shared
 * AccountStatus and shows a warning line, a hyperlink action and, for an unpaired account, the
 * other paired host. The constructor passes the header to the base class, registers as a status
 * listener, then calls init, which calls createContent, which builds the widgets and fills them
 * through refreshText. Each status change queues refreshText on the Swing event thread. Clicking
 * the hyperlink re-pairs first when the account is unpaired, then runs UpdateAccountStatus.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.AccountStatusChangedEvent;
import com.welvolin.continuity.agent.AccountStatusChangedListener;
import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.welvolin.continuity.agent.util.AgentRePairAction;
import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

public class AccountDisabledSummaryPanel extends AbstractSummaryPanel implements AccountStatusChangedListener {

    /**
     * These messages are looked up once when the class loads and are shared by all instances.
     */
    private static final String INFO_DISABLED = ViewUtil.getMessage("summary.accountdisabled.description");
    private static final String INFO_DISABLED_ACTION = ViewUtil.getMessage("summary.accountdisabled.action");
    private static final String INFO_UNPAIRED = ViewUtil.getMessage("summary.accountdisabled.unpaired");
    private static final String INFO_UNPAIRED_ACTION = ViewUtil.getMessage("summary.accountdisabled.unpairedaction");
    private static final String INFO_COMPROMISED = ViewUtil.getMessage("summary.accountdisabled.compromised");
    private static final int MAX_HOSTNAME_LENGTH = 16;

    /**
     * Taken from the Agent singleton during field initialisation, before the constructor body
     * registers this panel as its listener.
     */
    private AccountStatus accountStatus = Agent.getInstance().getAccountStatus();

    private JLabel iconLabel;
    private JLabel statusInfoLabel;
    private JLabel hostNameInfoLabel;
    private JideButton infoActionButton;

    /**
     * Creates the panel and registers it for account status changes
     */
    public AccountDisabledSummaryPanel() {
        super(ViewUtil.getMessage("summary.system"));
        accountStatus.addListener(this);
        init();
    }

    @Override
    protected JPanel createContent() {
        JPanel content = new JPanel(new FormLayout("fill:min:grow", "pref, 4dlu, pref, 4dlu, pref"));

        iconLabel = new JLabel();
        infoActionButton = new JideButton();
        statusInfoLabel = new JLabel();
        hostNameInfoLabel = new JLabel();

        // The warning icon sits on the status label itself, beside its text.
        statusInfoLabel.setIcon(ImageLoader.loadImageIcon("warning.png"));

        infoActionButton.setForeground(CompanyColorsLoader.get().getColor("agent.hyperlink"));
        infoActionButton.setHorizontalAlignment(SwingConstants.LEFT);
        infoActionButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
        infoActionButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                updateStatusButtonActionPerformed(evt);
            }
        });

        CellConstraints cc = new CellConstraints();
        content.add(statusInfoLabel, cc.xy(1, 1));
        content.add(infoActionButton, cc.xy(1, 3));
        content.add(hostNameInfoLabel, cc.xy(1, 5));

        // Must run after all the labels exist, since it writes to them.
        refreshText();
        return content;
    }

    private void updateStatusButtonActionPerformed(ActionEvent evt) {
        // For an unpaired account the re-pair runs first and the update follows with confirmChange
        // false. For a disabled or compromised account, confirmChange is true.
        boolean unpaired = accountStatus.isUnpaired();
        if (unpaired) {
            AgentRePairAction.performRepairForUnpairedAgent();
        }
        boolean confirmChange = !unpaired;
        new UpdateAccountStatus(AgentDesktopManager.getInstance().getAgentFrame(), confirmChange).execute();
    }

    public void statusChanged(AccountStatusChangedEvent event) {
        // The text update is queued on the Swing event thread rather than done in the caller's
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                refreshText();
            }
        });
    }

    private void refreshText() {
        // The cases are checked in this order, so compromised wins over disabled, and disabled
        // over unpaired. In the compromised case the button text is left as it was, and if no case
        // matches, nothing changes.
        if (accountStatus.isCompromised()) {
            statusInfoLabel.setText(INFO_COMPROMISED);
            hostNameInfoLabel.setVisible(false);
        } else if (accountStatus.isDisabled()) {
            statusInfoLabel.setText(INFO_DISABLED);
            infoActionButton.setText(INFO_DISABLED_ACTION);
            hostNameInfoLabel.setVisible(false);
        } else if (accountStatus.isUnpaired()) {
            statusInfoLabel.setText(INFO_UNPAIRED);
            // A blank host name leaves the host label's text unchanged but still visible.
            if (!StringUtils.isBlank(accountStatus.getPairedHostName())) {
                // Shows at most 16 characters of the host name, with the full name in the tooltip.
                hostNameInfoLabel.setText(ViewUtil.getMessage("summary.accountdisabled.unpaired.activeagent",
                        truncate(accountStatus.getPairedHostName())));
                hostNameInfoLabel.setToolTipText(accountStatus.getPairedHostName());
            }
            hostNameInfoLabel.setVisible(true);
            infoActionButton.setText(INFO_UNPAIRED_ACTION);
        }
    }

    private String truncate(String pairedHostName) {
        String truncated = pairedHostName;
        // For example, a 20-character name becomes its first 16 characters plus three dots, 19 in
        // all, while a name of 16 or fewer comes back as is. The caller rules out blank names, so
        // null never arrives here.
        if (truncated.length() > MAX_HOSTNAME_LENGTH) {
            truncated = StringUtils.substring(truncated, 0, MAX_HOSTNAME_LENGTH);
        }
        if (!truncated.equals(pairedHostName)) {
            // we have truncated - add three dots
            truncated = truncated + "...";
        }
        return truncated;

    }
}
