/*
 * Shows a warning dialog with a single close button that lists the users an operation failed for,
 * each with an optional reason. The constructor stores the message and user list and then builds a
 * two-row form: the message on top and a titled, read-only text area below. The area's text is
 * built by formatting one message per user. A user's reason comes from its exception, looked up by
 * service error code when the exception is a ServiceException.
 */
package com.welvolin.continuity.controlcenter.view;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.core.user.UserErrorInfo;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Summary display dialog used to report back from an operation to a
 * user.
 */
public class ReportOptionPane extends CustomOptionPane
{
    /**
     * Read once when the class loads, and used as both the only option and the initial value.
     */
    private static String CLOSE = ViewUtil.getMessage("reportOptionPane.close");

    private List<UserErrorInfo> users;
    private String message;
    private JTextArea descriptionArea;

    public ReportOptionPane(String title, String message, List<UserErrorInfo> users)
    {
        // The JOptionPane gets a null message and the single close option; the visible content is
        // added by initComponents.
        super(title, new JOptionPane(null, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[] {CLOSE}, CLOSE));

        this.users = users;
        this.message = message;

        initComponents();
    }

    protected void initComponents()
    {
        // Create the layout
        FormLayout layout = new FormLayout(
                "fill:pref:grow",
                "pref, 8dlu, pref, 8dlu");

        setLayout(layout);

        CellConstraints cc = new CellConstraints();

        // Add the other components
        add(new JLabel(message), cc.xy(1, 1));

        add(createDetailsPanel(), cc.xy(1, 3));
    }

    protected JPanel createDetailsPanel()
    {
        JPanel exceptionPanel = new JPanel(new FormLayout(
                "pref",
                "pref, 2dlu"));
        exceptionPanel.setBorder(new JideTitledBorder(
                new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1),
                ViewUtil.getMessage("error.report.heading"), TitledBorder.LEFT, TitledBorder.TOP));

        CellConstraints cc = new CellConstraints();

        exceptionPanel.add(createDescriptionArea(), cc.xy(1, 1));

        return exceptionPanel;
    }

    protected JScrollPane createDescriptionArea()
    {
        // Five rows by fifty columns, with the scroll pane handling longer lists.
        descriptionArea = new JTextArea(5, 50);
        descriptionArea.setText(buildUserList());
        descriptionArea.setEditable(false);
        // Caret at 0 keeps the view scrolled to the first user.
        descriptionArea.setCaretPosition(0);
        return new JScrollPane(descriptionArea);
    }

    /**
     * Each user adds one entry from a message key taking name, id and reason text, where a null
     * reason gives an empty third argument. An empty list leaves the area blank.
     */
    private String buildUserList()
    {
        StringBuffer sb = new StringBuffer();

        for (UserErrorInfo userErrorInfo : users)
        {
            String reason = extractReason(userErrorInfo);

            sb.append(ViewUtil.getMessage(
                "reportOptionPane.username.s.user.id.s.s.n",
                new Object[] {
                    userErrorInfo.getUserName(),
                    userErrorInfo.getId(),
                    reason != null ? ViewUtil.getMessage("reportOptionPane.reason.s", new Object[] {reason}) : ""
                }));
        }

        return sb.toString();
    }

    /**
     * Returns null when there is no exception. A ServiceException with error code 42 looks up key
     * service.error.42; if that lookup throws, the exception's own message is used instead. Other
     * exceptions give their message.
     */
    private String extractReason(UserErrorInfo userErrorInfo)
    {
        String reason = null;

        Throwable exception = userErrorInfo.getException();
        if( exception != null )
        {
            if( exception instanceof ServiceException )
            {
                ServiceException serviceException = (ServiceException)exception;
                try
                {
                    reason = ViewUtil.getMessage(String.format("service.error.%s", serviceException.getErrorCode()));
                }
                catch(Exception ex)
                {
                    reason = exception.getMessage();
                }
            }
            else
                reason = exception.getMessage();
        }

        return reason;
    }

    public static void main(String[] args)
    {
        LookAndFeelFactory.installDefaultLookAndFeel();
        List<UserErrorInfo> users = new ArrayList<UserErrorInfo>();
        // Null exceptions, so every entry is listed without a reason.
        users.add(new UserErrorInfo("testuser1", 1, null));
        users.add(new UserErrorInfo("testuser2", 2, null));
        users.add(new UserErrorInfo("testuser3", 3, null));
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // Look and feel hints are set on the event thread before the dialog is built.
                UIManager.getDefaults().put("OptionPane.sameSizeButtons", Boolean.TRUE);
                UIManager.getDefaults().put("OptionPane.buttonOrientation", SwingConstants.RIGHT);
                ReportOptionPane report = new ReportOptionPane("Failed Delete Summary Title", "Failed Delete Summary Message", users);
                report.showDialog();
            }
        });
    }
}
