/*
 * Holds the four text values needed to reach a primary server and supplies a validation constraint
 * for each through PropertyConstraintProvider. The constructor builds the Rules once: all four
 * properties are required, and port must also pass NumericConstraint. getPropertyConstraint
 * answers by delegating to those rules.
 */
package com.welvolin.continuity.controlcenter.offlinebackup;

import com.welvolin.continuity.controlcenter.view.smtpconfig.NumericConstraint;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class ImportServerConfigModel implements PropertyConstraintProvider {

    /**
     * These constants must equal the bean property names, because the rules are keyed by them.
     */
    public static final String FLD_PRIMARY_SERVER = "primaryServer";

    public static final String FLD_PORT = "port";

    public static final String FLD_USERNAME = "userName";

    public static final String FLD_PASSWORD = "password";

    private String primaryServer;

    /**
     * Held as text to match the bound text field; the import dialog parses it to an integer.
     */
    private String port;

    private String userName;

    private String password;

    private Rules validationRules;

    public ImportServerConfigModel() {
        initRules();
    }

    public String getPrimaryServer() {
        return primaryServer;
    }

    public void setPrimaryServer(String primaryServer) {
        this.primaryServer = primaryServer;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public PropertyConstraint getPropertyConstraint(String propertyName) {
        return validationRules.getPropertyConstraint(propertyName);
    }

    protected void initRules() {
        validationRules = new Rules(getClass()) {
            @Override
            protected void initRules() {
                add(FLD_PRIMARY_SERVER, all(new Constraint[] { required() }));
                // Port must be present and must also pass NumericConstraint, on top of required().
                add(FLD_PORT, all(new Constraint[] { required(), new NumericConstraint() }));
                add(FLD_USERNAME, all(new Constraint[] { required() }));
                add(FLD_PASSWORD, all(new Constraint[] { required() }));
            }
        };
    }
}
