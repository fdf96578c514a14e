/*
 * Converts one deployment activity status into what the table and the detail dialog display: an
 * icon, a tooltip, a status heading and message, and an error title, message, severity and HTML
 * details. The constructor computes every value once. It runs parseErrors first, then a switch
 * that picks the icon and may override the status message. Texts come from ViewUtil messages or,
 * where a missing key must be tolerated, from the application's MessageSource with a null default.
 * For CSV export the object contributes its error message.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import com.welvolin.continuity.controlcenter.util.csv.CSVColumnExportable;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityReasonState;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityState;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityStatus;

import java.awt.Image;
import java.util.Locale;

import javax.swing.ImageIcon;

import org.springframework.context.MessageSource;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.core.Severity;

public class DeploymentInfo
    implements CSVColumnExportable {

    private DeploymentActivityStatus status;

    private ImageIcon icon;
    private String tooltip;
    private String statusHeading;
    private String statusMessage;

    /**
     * Set by parseErrors; true for skipped and failed states, including INSTALLING_SKIPPED, whose
     * severity is only INFO.
     */
    private boolean error;
    /**
     * The error fields stay null unless parseErrors finds a value for them; errorTitle is set for
     * every non-null state, even states without an error.
     */
    private String errorTitle;
    private String errorMessage;
    private Severity errorSeverity;
    private String errorDetails;

    public DeploymentInfo(DeploymentActivityStatus status) {
        this.status = status;

        // Default status message; only DEPLOYMENT_FAILED and NOT_DETECTED replace it below.
        statusMessage = ViewUtil.getMessage("deployment.activity.status.message.no.errors");
        statusHeading = ViewUtil.getMessage("deployment.activity.status.heading");

        // Runs before the switch so the error fields are filled whichever branch is taken.
        parseErrors(status);

        // A null state keeps the icon and tooltip null, as the default case does.
        if (status.getActivityState() != null) switch (status.getActivityState()) {
        // Completed installs get an icon but no tooltip, since setDefaultTooltip is not called
        // here.
        case INSTALLING_COMPLETED:
            setImage("deployment.activity.status.installation_completed");
            break;
        case INSTALLING_SKIPPED:
            setImage("deployment.activity.status.installation_skipped");
            setDefaultTooltip();
            break;
        case INSTALLING_FAILED:
            setImage("deployment.activity.status.installation_failed");
            setDefaultTooltip();
            break;
        case DEPLOYMENT_FAILED:
            // Uses the raw detail text, which may be null, instead of a localized message.
            statusMessage = status.getDetail();
            setImage("deployment.activity.status.deployment_failed");
            setDefaultTooltip();
            break;
        // NOT_DETECTED sets only the message; the icon and tooltip stay null without passing
        // through the default branch.
        case NOT_DETECTED:
            statusMessage = ViewUtil.getMessage("deployment.activity.status.message.target.not.detected");
            break;
        default:
            noImage();
            noTooltip();
            break;
        }
    }

    private void parseErrors(DeploymentActivityStatus status) {
        // Error title, message, severity and details
        DeploymentActivityState activityState = status.getActivityState();
        String title = null;
        String message = null;
        StringBuilder detailsBuilder = null;
        Severity severity = null;
        boolean error = false;

        if (activityState != null) {
            // Lower-cased enum name used in message keys; for example INSTALLING_FAILED gives the
            // title key deployment.activity.status.description.installing_failed.
            String activityStateString = activityState.toString().toLowerCase();

            // Let's set title
            title = ViewUtil.getMessage(String.format("deployment.activity.status.description.%s", activityStateString));
            switch (activityState) {
            case INSTALLING_SKIPPED: {
                DeploymentActivityReasonState reasonState = status.getReasonState();
                if (reasonState != null) {
                    // Construct a message from the state and the reason state
                    String reasonStateString = reasonState.toString().toLowerCase();
                    // Looked up with a null default, so a missing reason-specific key such as
                    // deployment.activity.status.message.installing_skipped.<reason> yields null
                    // and falls through to the state-only message below.
                    message = getMessage(
                            String.format("deployment.activity.status.message.%s.%s", activityStateString, reasonStateString), null);
                }
                if (message == null) {
                    // Get it from the activity state only
                    message = ViewUtil.getMessage(String.format("deployment.activity.status.message.%s", activityStateString));
                }
                // Skipped counts as an error for hasError but is shown with INFO severity.
                severity = Severity.INFO;
                error = true;
            }
                break;
            case INSTALLING_FAILED:
            case DEPLOYMENT_FAILED: {
                Long exitCode = status.getExitCode();

                if (exitCode != null) {
                    // Tries the exit-code-specific key first: exit code 3 gives
                    // deployment.activity.status.message.exitCode.3 and -1 gives exitCode.-1. If
                    // that key is missing, the generic exitCode message receives the code as its
                    // first argument.
                    message = getMessage(String.format("deployment.activity.status.message.exitCode.%s", exitCode), null);
                    if (message == null) {
                        message = getMessage("deployment.activity.status.message.exitCode", null, exitCode);
                    }
                }

                // Covers a null exit code and a code that has a message under neither key.
                if (message == null) {
                    message = ViewUtil.getMessage("deployment.activity.status.message.exitCode.unspecified");
                }

                // Builds HTML details in this order: the reason, then the exit code label and
                // code, then the detail label and detail, with a blank line between sections only
                // when an earlier section was written.
                detailsBuilder = new StringBuilder();
                detailsBuilder.append("<html>");

                String statusReason = status.getReason();
                if (statusReason != null) {
                    detailsBuilder.append(String.format("%s", statusReason));
                }

                if (exitCode != null) {
                    if (statusReason != null) {
                        detailsBuilder.append("<br/>");
                        detailsBuilder.append("<br/>");
                    }
                    detailsBuilder.append(String.format("%s <br/>%s",
                            ViewUtil.getMessage("deployment.activity.status.exitCode.label"), exitCode));
                }

                String statusDetail = status.getDetail();
                // The detail is omitted when it equals the reason ignoring case, so the same text
                // is not shown twice.
                if (statusDetail != null && !statusDetail.equalsIgnoreCase(statusReason)) {
                    if (statusReason != null || exitCode != null) {
                        detailsBuilder.append("<br/>");
                        detailsBuilder.append("<br/>");
                    }
                    detailsBuilder.append(String.format("%s <br/>%s",
                            ViewUtil.getMessage("deployment.activity.status.detail.label"), statusDetail));
                }

                // With no reason, exit code or detail the result is <html></html>. For reason r,
                // exit code -1 and detail d it is <html>r<br/><br/>label <br/>-1<br/><br/>label
                // <br/>d</html>, each label being the localized one.
                detailsBuilder.append("</html>");

                // Failures get WARNING severity, which DeploymentInformationDialog maps to its
                // warning icon.
                severity = Severity.WARNING;
                error = true;
            }
                break;
            default:
                break;
            }
        }

        // Copies only non-null results, so any field not found here stays null.
        this.error = error;
        if (title != null) {
            errorTitle = title;
        }
        if (message != null) {
            errorMessage = message;
        }
        if (severity != null) {
            errorSeverity = severity;
        }
        if (detailsBuilder != null) {
            errorDetails = detailsBuilder.toString();
        }
    }

    private void setImage(String resource) {
        Image image = ViewUtil.getImage(resource);
        icon = new ImageIcon(image);
    }

    private void noImage() {
        icon = null;
    }

    private void setDefaultTooltip() {
        tooltip = ViewUtil.getMessage("deployment.activity.info.click");
    }

    private void noTooltip() {
        tooltip = null;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getStatusHeading() {
        return statusHeading;
    }

    /**
     * Returns an empty string, so anything that renders this object through toString shows no
     * text.
     */
    @Override
    public String toString() {
        return "";
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public String getTooltip() {
        return tooltip;
    }

    public DeploymentActivityStatus getStatus() {
        return status;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Severity getErrorSeverity() {
        return errorSeverity;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public boolean hasError() {
        return error;
    }

    /**
     * Resolves a key through the application's MessageSource in the default locale; Spring returns
     * defaultMessage when the key is missing, and args fill placeholders such as {0}.
     */
    private String getMessage(String format, String defaultMessage, Object... args) {
        MessageSource messageSource = (MessageSource) Application.services().getService(MessageSource.class);
        return messageSource.getMessage(format, args, defaultMessage, Locale.getDefault());
    }

    /**
     * CSV export uses the error message, which is null for states that have none.
     */
    @Override
    public String getCSVColumnText() {
        return getErrorMessage();
    }
}
