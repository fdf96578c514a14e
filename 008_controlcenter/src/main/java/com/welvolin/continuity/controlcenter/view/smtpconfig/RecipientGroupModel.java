/*
 * Holds the recipient-group choices edited by RecipientGroupForm: the full group list, the chosen
 * groups, and two flags. The two flag setters fire property change events so bound checkboxes stay
 * in step, while the group lists have plain accessors with no events. Validation exposes one rule,
 * attached to includeAllGroups: when that flag is false, at least one group must be selected.
 */
package com.welvolin.continuity.controlcenter.view.smtpconfig;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.config.GroupDTO;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class RecipientGroupModel implements PropertyConstraintProvider {
    public static final String FLD_INC_UNPROTECTED_USERS = "includeUnprotectedUsers";
    public static final String FLD_INC_ALL_GROUPS = "includeAllGroups";
    private boolean includeAllGroups;
    private boolean includeUnprotectedUsers;
    private List<GroupDTO> selectedGroups;
    private List<GroupDTO> allGroups;
    private Rules validationRules;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public RecipientGroupModel(boolean includeAllGroups, List<GroupDTO> allGroups, List<GroupDTO> selectedGroups, boolean includeUnprotectedUsers) {
        // Going through the setter fires an event, but no listener can be registered yet during
        // construction.
        setIncludeAllGroups(includeAllGroups);
        this.selectedGroups = selectedGroups;
        this.allGroups = allGroups;
        this.includeUnprotectedUsers = includeUnprotectedUsers;
        // Rules are built last, so getPropertyConstraint works as soon as the object exists.
        initRules();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public boolean isIncludeAllGroups() {
        return includeAllGroups;
    }

    public boolean isIncludeUnprotectedUsers() {
        return includeUnprotectedUsers;
    }

    public List<GroupDTO> getAllGroups() {
        return allGroups;
    }

    public List<GroupDTO> getSelectedGroups() {
        return selectedGroups;
    }

    /**
     * No event is fired here, so the form must trigger validation itself after calling this.
     */
    public void setSelectedGroups(List<GroupDTO> selectedGroups) {
        this.selectedGroups = selectedGroups;
    }

    public void setIncludeAllGroups(boolean includeAllGroups) {
        boolean oldIncludeAllGroups = this.includeAllGroups;
        this.includeAllGroups = includeAllGroups;
        // PropertyChangeSupport skips the event when the old and new values are equal; for
        // example, setting true twice notifies listeners only once.
        propertyChangeSupport.firePropertyChange(FLD_INC_ALL_GROUPS, oldIncludeAllGroups, includeAllGroups);
    }

    public void setIncludeUnprotectedUsers(boolean includeUnprotectedUsers) {
        boolean oldIncludeUnprotectedUsers = this.includeUnprotectedUsers;
        this.includeUnprotectedUsers = includeUnprotectedUsers;
        propertyChangeSupport.firePropertyChange(FLD_INC_UNPROTECTED_USERS, oldIncludeUnprotectedUsers, includeUnprotectedUsers);
    }


    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected void initRules() {
        // The Rules are keyed on the runtime class and subclass the library's Rules, so rules are
        // registered inside its own initRules hook.
        validationRules = new Rules(getClass()) {
            protected void initRules() {
                // The rule hangs on the includeAllGroups property even though it also reads the
                // selected groups.
                add(FLD_INC_ALL_GROUPS, new GroupsConstraint());
            }
        };
    }

    public PropertyConstraint getPropertyConstraint(String propertyName) {
        return validationRules.getPropertyConstraint(propertyName);
    }

    /**
     * An inner class, not a static one, so test can read the enclosing model's current selected
     * groups.
     */
    private class GroupsConstraint implements Constraint {

        public String toString() {
            // The form shows this text as the message when the constraint fails.
            return ViewUtil.getMessage("groups.selection.error");
        }

        public boolean test(Object argument) {
            // The argument is the includeAllGroups value. Examples: false with 0 groups fails;
            // true with 0 groups passes; false with 2 groups passes.
            Boolean includeAllGroups = (Boolean) argument;
            if ((!includeAllGroups) && (getSelectedGroups().size() == 0)) {
                return false;
            }
            return true;
        }
    }
}
