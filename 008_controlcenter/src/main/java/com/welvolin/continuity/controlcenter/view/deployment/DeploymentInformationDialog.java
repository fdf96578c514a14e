/*
 * Message dialog for deployment activity errors: a severity icon next to an HTML message,
 * optionally followed by a scrollable HTML details pane and a hyperlink button that opens a URL in
 * the system browser. Details, link caption, link URL and icons are set through setters before the
 * content pane is built, because createDialogContentPane reads them once to choose the layout.
 * Icons are loaded lazily per severity unless a default icon overrides them. main shows a sample
 * built from a DeploymentInfo.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import com.welvolin.continuity.controlcenter.richclient.ControlCenterMessageDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityState;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityStatus;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.application.support.DefaultApplicationServices;
import org.springframework.richclient.core.DefaultMessage;
import org.springframework.richclient.core.Message;
import org.springframework.richclient.core.Severity;
import org.springframework.richclient.text.HtmlPane;
import org.springframework.richclient.util.GuiStandardUtils;

public class DeploymentInformationDialog extends ControlCenterMessageDialog {

    private Icon defaultIcon;
    private Icon warningIcon;
    private Icon errorIcon;
    private Icon infoIcon;

    /**
     * Optional HTML details; when null the dialog shows only the icon and the message.
     */
    private Message details;

    /**
     * The link button appears only when both details and a caption are set; without a URL it has
     * no action.
     */
    private String linkButtonCaption;
    private String linkButtonUrl;

    public DeploymentInformationDialog(String title, Message message) {
        super(title, message);
    }

    public DeploymentInformationDialog(String title, Window parent, Message message) {
        super(title, parent, message);
    }

    public DeploymentInformationDialog(String title, String message) {
        super(title, message);
    }

    public DeploymentInformationDialog(String title, Window parent, String message) {
        super(title, parent, message);
    }

    public void setDetails(Message details) {
        this.details = details;
    }

    /**
     * Wraps plain text in a DefaultMessage; the text is rendered as HTML in the details pane.
     */
    public void setDetails(String details) {
        this.details = new DefaultMessage(details);
    }

    public void setLinkButtonCaption(String linkButtonCaption) {
        this.linkButtonCaption = linkButtonCaption;
    }

    public void setLinkButtonUrl(String linkButtonUrl) {
        this.linkButtonUrl = linkButtonUrl;
    }

    @Override
    protected JComponent createDialogContentPane() {
        // Columns are icon, a 10dlu gap and a message column growing from 320dlu. With details,
        // the rows are message, 12dlu gap, details growing from 70dlu, 1dlu gap and link button;
        // without details there is a single row.
        StringBuilder colDefs = new StringBuilder();
        StringBuilder rowDefs = new StringBuilder();

        rowDefs.append("pref");
        colDefs.append("pref, 10dlu");
        if (details != null) {
            rowDefs.append(", 12dlu, fill:70dlu:grow, 1dlu, pref");
            colDefs.append(", fill:320dlu:grow");
        } else {
            colDefs.append(", fill:320dlu:grow");
        }

        JPanel contentPane = new JPanel(new FormLayout(colDefs.toString(), rowDefs.toString()));

        CellConstraints cc = new CellConstraints();
        Message message = getMessage();

        // Create icon label
        JLabel iconLabel = new JLabel();
        // Severity picks the icon: ERROR and WARNING each have their own, and any other severity,
        // null included, gets the info icon.
        iconLabel.setIcon(getIcon(message.getSeverity()));
        contentPane.add(iconLabel, cc.xy(1, 1));

        // Create message text area
        HtmlPane messageArea = createHtmlPane();
        messageArea.setText(message.getMessage());
        contentPane.add(messageArea, cc.xy(3, 1));

        if (details != null) {
            HtmlPane htmlPane = new HtmlPane();
            htmlPane.setText(details.getMessage());

            JScrollPane detailsArea = new JScrollPane(htmlPane);
            // Moves the caret to the start so the scroll pane opens at the top of the details.
            htmlPane.setCaretPosition(0);
            contentPane.add(detailsArea, cc.xy(3, 3));

            if (linkButtonCaption != null) {
                JideButton kbLinkButton = createLinkButton(linkButtonCaption, linkButtonUrl);
                // Row 5 exists only in the details layout, which is why the button is added only
                // inside this branch.
                contentPane.add(kbLinkButton, cc.xy(3, 5, "left, center"));
            }
        }

        return contentPane;
    }

    /**
     * Makes an HtmlPane that looks and behaves like a label: label font, not focusable, and styled
     * as a label by GuiStandardUtils.
     */
    private HtmlPane createHtmlPane() {
        HtmlPane messageArea = new HtmlPane();
        messageArea.setFont(new JLabel().getFont());
        messageArea.setFocusable(false);
        GuiStandardUtils.textComponentAsLabel(messageArea);
        return messageArea;
    }

    /**
     * No resources to release and nothing to prepare before showing, so both hooks are empty.
     */
    @Override
    protected void disposeDialogContentPane() {
    }

    @Override
    protected void onAboutToShow() {
    }

    private Icon getIcon(Severity severity) {
        if (severity == Severity.ERROR) {
            return getErrorIcon();
        } else if (severity == Severity.WARNING) {
            return getWarningIcon();
        }
        return getInfoIcon();
    }

    /**
     * Loads the standard error icon on first use unless a default icon is set; a set default icon
     * is returned instead and no load happens. The warning and info getters below follow the same
     * rule.
     */
    private Icon getErrorIcon() {
        if (errorIcon == null && defaultIcon == null) {
            errorIcon = ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE);
        }
        if (defaultIcon != null) {
            return defaultIcon;
        }
        return errorIcon;
    }

    public void setErrorIcon(Icon icon) {
        this.errorIcon = icon;
    }

    private Icon getWarningIcon() {
        if (warningIcon == null && defaultIcon == null) {
            warningIcon = ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE);
        }
        if (defaultIcon != null) {
            return defaultIcon;
        }
        return warningIcon;
    }

    public void setWarningIcon(Icon icon) {
        this.warningIcon = icon;
    }

    private Icon getInfoIcon() {
        if (infoIcon == null && defaultIcon == null) {
            infoIcon = ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE);
        }
        if (defaultIcon != null) {
            return defaultIcon;
        }
        return infoIcon;
    }

    public void setInfoIcon(Icon icon) {
        this.infoIcon = icon;
    }

    /**
     * Overrides every severity: once set, all three icon getters return it.
     */
    public void setDefaultIcon(Icon icon) {
        this.defaultIcon = icon;
    }

    /**
     * Hyperlink-styled button with a fixed blue color and a bold, underlined font.
     */
    private JideButton createLinkButton(String caption, final String url) {
        JideButton button = new JideButton(caption);
        button.setButtonStyle(JideButton.HYPERLINK_STYLE);
        button.setForeground(new Color(0x1C6EB8));
        Map<TextAttribute, Number> textAttr = new HashMap<>();
        textAttr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        button.setFont(button.getFont().deriveFont(Font.BOLD).deriveFont(textAttr));
        // A null URL leaves the button with no listener, so clicking it does nothing.
        if (url != null) {
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Where Desktop is unsupported the click does nothing; an IOException from
                    // browse shows an error dialog that uses the same message for title and text.
                    if (Desktop.isDesktopSupported()) {
                        try {
                            Desktop.getDesktop().browse(new URI(url));
                        } catch (IOException e1) {
                            JOptionPane.showMessageDialog(null, ViewUtil.getMessage("browser.not.configured"),
                                    ViewUtil.getMessage("browser.not.configured"), JOptionPane.ERROR_MESSAGE, ViewUtil
                                            .getDialogIcon(JOptionPane.ERROR_MESSAGE));
                        } catch (URISyntaxException e1) {
                            // invalid url: nothing to open
                        }
                    }
                }
            });
        }
        return button;
    }

    /**
     * Manual demo: installs the default look and feel and registers default application services,
     * then builds a frame and the dialog on the event thread.
     */
    public static void main(String[] args) {
        LookAndFeelFactory.installDefaultLookAndFeel();

        ApplicationServicesLocator applicationServicesLocator = new ApplicationServicesLocator();
        applicationServicesLocator.setApplicationServices(new DefaultApplicationServices());

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JFrame frame = new JFrame("Test Frame");
                frame.setIconImage(JideIconsFactory.getImageIcon("jide/jide32.png").getImage());
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(1024, 768);
                frame.pack();
                frame.setVisible(true);

                // A DEPLOYMENT_FAILED status with a reason, an exit code and a distinct detail
                // fills all three detail sections and gets WARNING severity.
                DeploymentActivityStatus status = new DeploymentActivityStatus(DeploymentActivityState.DEPLOYMENT_FAILED);
                status.setReason("reason failed");
                status.setExitCode(-1l);
                status.setDetail("detail failed");

                DeploymentInfo info = new DeploymentInfo(status);

                DeploymentInformationDialog test = new DeploymentInformationDialog(info.getErrorTitle(), frame, new DefaultMessage(
                        info.getErrorMessage(), info.getErrorSeverity()));
                test.setDetails(info.getErrorDetails());
                test.setLinkButtonCaption("button");
                test.setLinkButtonUrl("http://www.google.com");
                test.showDialog();
            }
        });
    }
}
