/*
 * Holds the values of the security officer step and answers validation through
 * PropertyConstraintProvider. The FLD_ constants are the property names the form binds.
 * FLD_SECURITY_OFFICER_LABEL is the odd one out: it names the display property of each list entry,
 * not a property of this class. The rules are built once in the constructor and looked up per
 * property when the form validates.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;

import java.util.ArrayList;
import java.util.List;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.EqualTo;
import org.springframework.rules.constraint.property.PropertiesConstraint;
import org.springframework.rules.constraint.property.PropertyConstraint;
import org.springframework.rules.reporting.TypeResolvable;

public class SecurityOfficerModel implements PropertyConstraintProvider {

    public static final String FLD_SECURITY_OFFICERS = "securityOfficers";
    public static final String FLD_SELECTED_SECURITY_OFFICER = "selectedSecurityOfficer";
    public static final String FLD_SECURITY_OFFICER_LABEL = "fullNameOrUsername";
    public static final String FLD_KEY_SAFE_PASSWORD = "keySafePassword";
    public static final String FLD_CONFIRM_KEY_SAFE_PASSWORD = "confirmKeySafePassword";
    public static final String FLD_NOTICE_ACCEPTED = "noticeAccepted";


    private String keySafePassword;
    private String confirmKeySafePassword;
    private UserCompositeView selectedSecurityOfficer;
    private List<UserCompositeView> securityOfficers = new ArrayList<UserCompositeView>();
    private boolean noticeAccepted;
    private Rules validationRules;

    /**
     * Starts with no selection, which the required rule reports until one is chosen.
     */
    public SecurityOfficerModel(List<UserCompositeView> securityOfficers) {
        this(null, securityOfficers);
    }

    public SecurityOfficerModel(UserCompositeView selectedSecurityOfficer, List<UserCompositeView> securityOfficers) {
        this.selectedSecurityOfficer = selectedSecurityOfficer;
        this.securityOfficers = securityOfficers;

        // Runs last in construction, so getPropertyConstraint never sees a null rule set.
        initRules();
    }

    public void setKeySafePassword(String keySafePassword) {
        this.keySafePassword = keySafePassword;
    }

    public String getKeySafePassword() {
        return keySafePassword;
    }

    public String getConfirmKeySafePassword() {
        return confirmKeySafePassword;
    }

    public void setConfirmKeySafePassword(String confirmKeySafePassword) {
        this.confirmKeySafePassword = confirmKeySafePassword;
    }

    public UserCompositeView getSelectedSecurityOfficer() {
        return selectedSecurityOfficer;
    }

    public void setSelectedSecurityOfficer(UserCompositeView selectedSecurityOfficer) {
        this.selectedSecurityOfficer = selectedSecurityOfficer;
    }

    public List<UserCompositeView> getSecurityOfficers() {
        return securityOfficers;
    }

    public void setSecurityOfficers(List<UserCompositeView> securityOfficers) {
        this.securityOfficers = securityOfficers;
    }

    public boolean isNoticeAccepted() {
        return noticeAccepted;
    }

    public void setNoticeAccepted(boolean noticeAccepted) {
        this.noticeAccepted = noticeAccepted;
    }

    @SuppressWarnings( "unchecked" )
    protected void initRules() {
        validationRules = new Rules(getClass()) {
            @Override
            protected void initRules() {
                // Compares keySafePassword with confirmKeySafePassword through EqualTo and is
                // attached to the confirmation field, so a mismatch is reported there.
                PropertiesConstraint keysConstraint = new PropertiesConstraint(
                        SecurityOfficerModel.FLD_KEY_SAFE_PASSWORD, new MasterKeyConstraint(), SecurityOfficerModel.FLD_CONFIRM_KEY_SAFE_PASSWORD);

                add(SecurityOfficerModel.FLD_SELECTED_SECURITY_OFFICER, required());
                // A password needs 8 to 50 characters: "abcd1234" passes on length, while
                // "abc1234" is one character short.
                add(SecurityOfficerModel.FLD_KEY_SAFE_PASSWORD, all(new Constraint[]{required(), minLength(8), maxLength(50)}));
                add(SecurityOfficerModel.FLD_CONFIRM_KEY_SAFE_PASSWORD, all(new Constraint[]{required(), minLength(8), maxLength(50), keysConstraint}));
                // An unchecked box fails, because AcceptNoticeConstraint accepts only
                // Boolean.TRUE.
                add(SecurityOfficerModel.FLD_NOTICE_ACCEPTED, all(new Constraint[]{required(), new AcceptNoticeConstraint()}));
            }
        };
    }

    public PropertyConstraint getPropertyConstraint(String propertyName) {
        return validationRules.getPropertyConstraint(propertyName);
    }

    private class MasterKeyConstraint extends EqualTo implements TypeResolvable {
        /**
         * getType supplies the error type reported when the two passwords differ.
         */
        public String getType() { return "masterKeyConfirmationError"; }
    }

    private class AcceptNoticeConstraint implements Constraint, TypeResolvable {

        public String getType() {
            return "acceptNoticeError";
        }

        public boolean test(Object argument) {
            // Both null and false fail.
            return Boolean.TRUE.equals(argument);
        }
    }
}
