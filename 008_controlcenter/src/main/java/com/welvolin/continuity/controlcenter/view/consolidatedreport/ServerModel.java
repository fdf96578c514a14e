/*
 * Form model for adding a server by host name and port, checked through Spring Rules. The name
 * must be present, must match no server in the collection given to setExistingServers (the entered
 * name is trimmed and case is ignored), and must contain no space. The port must be present, one
 * to five characters long, and must pass NumericConstraint. The rules are built on the first
 * constraint lookup and then reused, and they read existingServers when they run, so that
 * collection should be set before validation.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.smtpconfig.NumericConstraint;
import com.welvolin.continuity.core.domain.Server;

import java.util.Collection;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class ServerModel implements PropertyConstraintProvider {

    public static final String SERVER_NAME_PROPERTY = "serverName";

    public static final String SERVER_PORT_PROPERTY = "serverPort";

    private String serverName;

    private String serverPort;

    private Rules validationRules;

    private Collection<Server> existingServers;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public Collection<Server> getExistingServers() {
        return existingServers;
    }

    public void setExistingServers(Collection<Server> existingServers) {
        this.existingServers = existingServers;
    }

    public String toString() {
        return this.getClass().getSimpleName() + ": serverName='" + this.serverName + "'";
    }

    @SuppressWarnings("unchecked")
    public PropertyConstraint getPropertyConstraint(String propertyName) {
        if (validationRules == null) {
            validationRules = new Rules(this.getClass()) {
                protected void initRules() {
                    add(SERVER_NAME_PROPERTY, all(new Constraint[]{required(), new ServerExistsContaint()}));
                    // The host-name check is registered as a second, separate add for the same
                    // property, not inside the all(...) above.
                    add(SERVER_NAME_PROPERTY, new ServerHostNameConstraint());
                    // The length limits apply to the raw text: "8080" passes, "" fails
                    // minLength(1) and "123456" fails maxLength(5). What counts as numeric is left
                    // to NumericConstraint.
                    add(SERVER_PORT_PROPERTY, all(new Constraint[]{required(), maxLength(5), minLength(1), new NumericConstraint()}));
                }
            };
        }
        return validationRules.getPropertyConstraint(propertyName);
    }

    private class ServerExistsContaint implements Constraint {

        private String message = ViewUtil.getMessage("addEditServerForm.validation.serverExists");

        public boolean test(Object argument) {

            // The cast expects the bound value to be a String. A null name, or a server list that
            // was never set, counts as no duplicate.
            String name = (String) argument;
            if (existingServers != null && name != null) {
                for (Server server : existingServers) {
                    // Only the entered name is trimmed, so " Web01 " clashes with an existing
                    // "web01".
                    if (name.trim().equalsIgnoreCase(server.getName())) {
                        return false;
                    }
                }
            }
            return true;
        }

        public String toString() {
            return message;
        }
    }

    private class ServerHostNameConstraint implements Constraint {

        public boolean test(Object argument) {

            String hostname = (String) argument;
            // check for spaces in the name
            if (hostname != null && hostname.contains(" ")) {
                return false;
            }
            return true;
        }

        public String toString() {
            // The message is looked up on every call rather than stored in a field.
            return ViewUtil.getMessage("addEditServerForm.validation.hostname.not.blank");
        }
    }

}
