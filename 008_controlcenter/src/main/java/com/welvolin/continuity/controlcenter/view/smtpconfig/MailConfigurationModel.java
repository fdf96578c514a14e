/*
 * Holds the mutable state behind the mail configuration form: SMTP connection settings, daily and
 * weekly report flags, the feedback flag, the recipient table model and the system groups. Most
 * setters fire a property change event named by a FLD_ constant. The constructor builds validation
 * rules for the hostname, port, sender, username and password, and getPropertyConstraint exposes
 * them. The username and password constraints read the current anonymous-connection flag each time
 * they are tested, so their result follows that field. The dialog reads the getters on Finish to
 * build its DTOs.
 */
package com.welvolin.continuity.controlcenter.view.smtpconfig;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.config.GroupDTO;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;
import org.springframework.rules.reporting.TypeResolvable;

public class MailConfigurationModel implements PropertyConstraintProvider {

    /**
     * Each constant is used both as a change-event name and as a validation-rule key, so its value
     * has to match the bean property name, for example smtpHostname for getSmtpHostname.
     */
    public static final String FLD_SMTP_HOSTNAME = "smtpHostname";

    public static final String FLD_SMTP_PORT = "smtpPort";

    public static final String FLD_SMTP_USER_NAME = "smtpUsername";

    public static final String FLD_SMTP_PASSWORD = "smtpPassword";

    public static final String FLD_SMTP_FROM = "smtpFrom";

    public static final String FLD_SMTP_SECURE_CONNECTION_OPTION = "smtpSecureConnectionOption";

    public static final String FLD_SMTP_ANONYMOUS_CONNECTION = "smtpAnonymousConnection";

    public static final String FLD_BUSINESS_REPORT_DAILY = "businessReportDaily";

    public static final String FLD_BUSINESS_REPORT_WEEKLY = "businessReportWeekly";

    public static final String FLD_TECHNICAL_REPORT_DAILY = "technicalReportDaily";

    public static final String FLD_TECHNICAL_REPORT_WEEKLY = "technicalReportWeekly";

    public static final String FLD_DISABLE_FEEDBACK_REPORT = "disableFeedbackReport";

    public static final String FLD_CONSOLIDATED_REPORT_DAILY = "consolidatedReportDaily";

    public static final String FLD_CONSOLIDATED_REPORT_WEEKLY = "consolidatedReportWeekly";

    private String smtpHostname;

    private String smtpPort;

    private String smtpUsername;

    private String smtpPassword;

    private String smtpFrom;

    private boolean businessReportDaily;

    private boolean businessReportWeekly;

    private boolean technicalReportDaily;

    private boolean technicalReportWeekly;

    private boolean disableFeedbackReport;

    private boolean consolidatedReportDaily;

    private boolean consolidatedReportWeekly;

    private String smtpSecureConnectionOption;

    private boolean smtpAnonymousConnection;

    private ReportRecipientTableModel reportRecipientsTableModel;

    private List<GroupDTO> allSystemGroups;

    /**
     * Uses this model as the event source. PropertyChangeSupport skips firing when the old and new
     * values are equal and non-null, so setting a true flag to true notifies no one.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Filled by initRules in the constructor and read by getPropertyConstraint.
     */
    private Rules validationRules;

    /**
     * Several adjacent String and boolean parameters share types, so callers must keep this exact
     * order, because a swap still compiles. The consolidateReportWeekly parameter sets
     * consolidatedReportWeekly.
     */
    public MailConfigurationModel(String smtpHostname, String smtpPort, String smtpUsername, String smtpPassword,
        String smtpFrom, ReportRecipientTableModel reportRecipientsTableModel, boolean businessReportDaily,
        boolean businessReportWeekly, boolean technicalReportDaily, boolean technicalReportWeekly,
        boolean consolidatedReportDaily, boolean consolidateReportWeekly, boolean disableFeedbackReport,
        String smtpSecureConnectionOption, boolean smtpAnonymousConnection, List<GroupDTO> allSystemGroups) {
        this.smtpHostname = smtpHostname;
        this.smtpPort = smtpPort;
        this.smtpUsername = smtpUsername;
        this.smtpPassword = smtpPassword;
        this.smtpFrom = smtpFrom;
        this.reportRecipientsTableModel = reportRecipientsTableModel;
        this.businessReportDaily = businessReportDaily;
        this.businessReportWeekly = businessReportWeekly;
        this.technicalReportDaily = technicalReportDaily;
        this.technicalReportWeekly = technicalReportWeekly;
        this.consolidatedReportDaily = consolidatedReportDaily;
        this.consolidatedReportWeekly = consolidateReportWeekly;
        this.disableFeedbackReport = disableFeedbackReport;
        this.smtpSecureConnectionOption = smtpSecureConnectionOption;
        this.smtpAnonymousConnection = smtpAnonymousConnection;
        this.allSystemGroups = allSystemGroups;
        // Runs last, so every constructed instance already has its validation rules.
        initRules();
    }

    public void setSmtpHostname(String smtpHostname) {
        String oldSmtpHostname = this.smtpHostname;
        this.smtpHostname = smtpHostname;
        // Listeners get the old and new values. No event fires if the hostname is unchanged.
        propertyChangeSupport.firePropertyChange(FLD_SMTP_HOSTNAME, oldSmtpHostname, smtpHostname);
    }

    public String getSmtpHostname() {
        return smtpHostname;
    }

    public String getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(String smtpPort) {
        String oldSmtpPort = this.smtpPort;
        this.smtpPort = smtpPort;
        propertyChangeSupport.firePropertyChange(FLD_SMTP_PORT, oldSmtpPort, smtpPort);
    }

    public String getSmtpUsername() {
        return smtpUsername;
    }

    public void setSmtpUsername(String smtpUsername) {
        String oldSmtpUsername = this.smtpUsername;
        this.smtpUsername = smtpUsername;
        propertyChangeSupport.firePropertyChange(FLD_SMTP_USER_NAME, oldSmtpUsername, smtpUsername);
    }

    public String getSmtpPassword() {
        return smtpPassword;
    }

    public void setSmtpPassword(String smtpPassword) {
        String oldSmtpPassword = this.smtpPassword;
        this.smtpPassword = smtpPassword;
        propertyChangeSupport.firePropertyChange(FLD_SMTP_PASSWORD, oldSmtpPassword, smtpPassword);
    }

    public String getSmtpFrom() {
        return smtpFrom;
    }

    public void setSmtpFrom(String smtpFrom) {
        String oldSmtpFrom = this.smtpFrom;
        this.smtpFrom = smtpFrom;
        propertyChangeSupport.firePropertyChange(FLD_SMTP_FROM, oldSmtpFrom, smtpFrom);
    }

    public boolean isBusinessReportDaily() {
        return businessReportDaily;
    }

    public void setBusinessReportDaily(boolean businessReportDaily) {
        boolean oldBusinessReportDaily = this.businessReportDaily;
        this.businessReportDaily = businessReportDaily;
        propertyChangeSupport.firePropertyChange(FLD_BUSINESS_REPORT_DAILY, oldBusinessReportDaily, businessReportDaily);
    }

    public boolean isBusinessReportWeekly() {
        return businessReportWeekly;
    }

    public void setBusinessReportWeekly(boolean businessReportWeekly) {
        boolean oldBusinessReportWeekly = this.businessReportWeekly;
        this.businessReportWeekly = businessReportWeekly;
        propertyChangeSupport.firePropertyChange(FLD_BUSINESS_REPORT_WEEKLY, oldBusinessReportWeekly,
            businessReportWeekly);
    }

    public boolean isTechnicalReportDaily() {
        return technicalReportDaily;
    }

    public void setTechnicalReportDaily(boolean technicalReportDaily) {
        boolean oldTechnicalReportDaily = this.technicalReportDaily;
        this.technicalReportDaily = technicalReportDaily;
        propertyChangeSupport.firePropertyChange(FLD_TECHNICAL_REPORT_DAILY, oldTechnicalReportDaily,
            technicalReportDaily);
    }

    public boolean isTechnicalReportWeekly() {
        return technicalReportWeekly;
    }

    public void setTechnicalReportWeekly(boolean technicalReportWeekly) {
        boolean oldTechnicalReportWeekly = this.technicalReportWeekly;
        this.technicalReportWeekly = technicalReportWeekly;
        propertyChangeSupport.firePropertyChange(FLD_TECHNICAL_REPORT_WEEKLY, oldTechnicalReportWeekly,
            technicalReportWeekly);
    }

    public boolean isConsolidatedReportDaily() {
        return consolidatedReportDaily;
    }

    public void setConsolidatedReportDaily(boolean consolidatedReportDaily) {
        boolean oldConsolidatedReportDaily = this.consolidatedReportDaily;
        this.consolidatedReportDaily = consolidatedReportDaily;
        propertyChangeSupport.firePropertyChange(FLD_CONSOLIDATED_REPORT_DAILY, oldConsolidatedReportDaily,
            consolidatedReportDaily);
    }

    public boolean isConsolidatedReportWeekly() {
        return consolidatedReportWeekly;
    }

    /**
     * The event's new value is read back from the field after assignment, so it equals the
     * argument.
     */
    public void setConsolidatedReportWeekly(boolean consolidateReportWeekly) {
        boolean oldConsolidatedReportWeekly = this.consolidatedReportWeekly;
        this.consolidatedReportWeekly = consolidateReportWeekly;
        propertyChangeSupport.firePropertyChange(FLD_CONSOLIDATED_REPORT_WEEKLY, oldConsolidatedReportWeekly,
            this.consolidatedReportWeekly);
    }

    public boolean isDisableFeedbackReport() {
        return disableFeedbackReport;
    }

    public void setDisableFeedbackReport(boolean disableFeedbackReport) {
        boolean oldDisableFeedbackReport = this.disableFeedbackReport;
        this.disableFeedbackReport = disableFeedbackReport;
        propertyChangeSupport.firePropertyChange(FLD_DISABLE_FEEDBACK_REPORT, oldDisableFeedbackReport,
            disableFeedbackReport);
    }

    public String getSmtpSecureConnectionOption() {
        return smtpSecureConnectionOption;
    }

    public void setSmtpSecureConnectionOption(String smtpSecureConnectionOption) {
        this.smtpSecureConnectionOption = smtpSecureConnectionOption;
    }

    /**
     * The dialog reads this getter when it builds the email settings DTO.
     */
    public boolean getSmtpAnonymousConnection() {
        return smtpAnonymousConnection;
    }

    /**
     * The username and password constraints check this field when they run, so switching to
     * anonymous lets blank credentials pass on their next test.
     */
    public void setSmtpAnonymousConnection(boolean smtpAnonymousConnection) {
        boolean oldSmtpAnonymousConnection = this.smtpAnonymousConnection;
        this.smtpAnonymousConnection = smtpAnonymousConnection;
        propertyChangeSupport.firePropertyChange(FLD_SMTP_ANONYMOUS_CONNECTION, oldSmtpAnonymousConnection,
            smtpAnonymousConnection);
    }

    public ReportRecipientTableModel getReportRecipientsTableModel() {
        return reportRecipientsTableModel;
    }

    public List<GroupDTO> getAllSystemGroups() {
        return allSystemGroups;
    }

    /**
     * Only hostname, port, sender, username and password get constraints. The report flags and
     * feedback flag are not validated.
     */
    protected void initRules() {

        this.validationRules = new Rules(getClass()) {

            @Override
            protected void initRules() {
                // The hostname is required and may contain no space character. "smtp server"
                // fails, while a name with no spaces passes.
                add(FLD_SMTP_HOSTNAME, all(new Constraint[] { required(), new BlankSpacesConstraint() }));
                // The port is required and must be digits only. "25" passes, while "25a", "-1" and
                // "2.5" fail.
                add(FLD_SMTP_PORT, all(new Constraint[] { required(), new DigitsOnlyConstraint() }));
                // The sender is required and is also checked by ValidEmailConstraint.
                add(FLD_SMTP_FROM, all(new Constraint[] { required(), new ValidEmailConstraint() }));
                // There is no required() here, so UsernameConstraint alone decides, based on the
                // anonymous flag.
                add(FLD_SMTP_USER_NAME, new UsernameConstraint());
                add(FLD_SMTP_PASSWORD, new PasswordConstraint());
            }
        };
    }

    /**
     * Delegates to the rules built in initRules.
     */
    public PropertyConstraint getPropertyConstraint(String propertyName) {
        return validationRules.getPropertyConstraint(propertyName);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Fires through the same support as the setters, so any listener added with
     * addPropertyChangeListener receives these events too.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * getType supplies the type key "nonNumericPort" used to resolve this constraint's message.
     */
    private class DigitsOnlyConstraint implements Constraint, TypeResolvable {

        public boolean test(Object argument) {
            // A null port fails here, before toString is called.
            if (argument == null) {
                return false;
            }
            String port = argument.toString();
            // StringUtils.isNumeric accepts only digit characters, with no sign or decimal point.
            // An empty string passes this check, but required() rejects it first.
            return StringUtils.isNumeric(port);
        }

        public String getType() {
            return "nonNumericPort";
        }
    }

    private class UsernameConstraint implements Constraint {

        public boolean test(Object argument) {
            String username = (String) argument;
            // Without an anonymous connection, a null, empty or all-whitespace username fails.
            // With one, any value passes, including null.
            if (!smtpAnonymousConnection) {
                return StringUtils.isBlank(username) ? false : true;
            }
            return true;
        }

        @Override
        public String toString() {
            // The message text is resolved through toString.
            return ViewUtil.getMessage("smtp.configmodel.username.mandatory");
        }
    }

    private class PasswordConstraint implements Constraint {

        public boolean test(Object argument) {
            String password = (String) argument;
            // Applies the same rule as the username: a non-blank password is needed only for a
            // non-anonymous connection.
            if (!smtpAnonymousConnection) {
                return StringUtils.isBlank(password) ? false : true;
            }
            return true;
        }

        @Override
        public String toString() {
            return ViewUtil.getMessage("smtp.configmodel.password.mandatory");
        }
    }

    private class BlankSpacesConstraint implements Constraint {

        public boolean test(Object argument) {
            String string = (String) argument;
            // Only the space character is checked, so a tab passes. A null string contains nothing
            // and passes, which leaves the empty case to required().
            return (!StringUtils.containsAny(string, " ")) ? true : false;
        }

        @Override
        public String toString() {
            return ViewUtil.getMessage("constraint.blankSpaces.not.allowed");
        }
    }

}
