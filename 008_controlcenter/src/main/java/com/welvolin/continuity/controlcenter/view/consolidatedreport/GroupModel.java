/*
 * Form model for a server group name, checked through Spring Rules. The name is required and must
 * not match any group in the collection passed to setExistingGroups. The rules are built on the
 * first constraint lookup and then reused. The inner constraint reads existingGroups only when it
 * runs, so the collection should be set before validation; if it is left null, the duplicate check
 * passes every name.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.ServerGroup;

import java.util.Collection;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class GroupModel implements PropertyConstraintProvider {

    public static final String SERVER_GROUP_NAME_PROPERTY = "serverGroupName";

    private String serverGroupName;
    private Rules validationRules;
    private Collection<ServerGroup> existingGroups;

    public String getServerGroupName() {
        return serverGroupName;
    }

    public void setServerGroupName(String serverGroupName) {
        this.serverGroupName = serverGroupName;
    }

    public Collection<ServerGroup> getExistingGroups() {
        return existingGroups;
    }

    public void setExistingGroups(Collection<ServerGroup> existingGroups) {
        this.existingGroups = existingGroups;
    }

    public String toString() {
        return this.getClass().getSimpleName() + ": serverName='" + this.serverGroupName + "'";
    }

    @SuppressWarnings("unchecked")
    public PropertyConstraint getPropertyConstraint(String propertyName) {
        // The rules are created once and cached. The name constraint wraps required() and the
        // duplicate check in all(...), so a value must pass both.
        if (validationRules == null) {
            validationRules = new Rules(this.getClass()) {
                protected void initRules() {
                    add(SERVER_GROUP_NAME_PROPERTY, all(new Constraint[]{required(), new GroupExistsContaint()}));
                }
            };
        }
        return validationRules.getPropertyConstraint(propertyName);
    }

    /**
     * The class is not static, so test can read the enclosing model's existingGroups. Its toString
     * returns the localized message loaded when the constraint is created.
     */
    private class GroupExistsContaint implements Constraint {

        private String message = ViewUtil.getMessage("addEditGroupForm.validation.groupExists");

        public boolean test(Object argument) {
            if (existingGroups != null && argument != null) {
                for (ServerGroup group : existingGroups) {
                    // Reads the tested argument. Only the entered name is trimmed, and
                    // case is ignored, so " Sales " clashes with "sales".
                    if (argument.toString().trim().equalsIgnoreCase(group.getName())) {
                        return false;
                    }
                }
            }
            // A null argument, or a group list that was never set, counts as no clash; an empty
            // name is left for required() to reject.
            return true;
        }

        public String toString() {
            return message;
        }
    }
}
