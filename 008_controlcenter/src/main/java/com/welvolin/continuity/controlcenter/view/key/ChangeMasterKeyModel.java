/*
 * Holds the user id and the three master-key strings entered in the change-master-key form, and
 * supplies the validation constraints the form applies to each property. noMasterKeys and
 * passwordMatch are extra checks that the dialog runs on finish, on top of those per-property
 * rules.
 */
package com.welvolin.continuity.controlcenter.view.key;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class ChangeMasterKeyModel implements PropertyConstraintProvider {

    public static final String FLD_OLDMASTERKEY = "oldMasterKey";
    public static final String FLD_NEWMASTERKEY = "newMasterKey";
    public static final String FLD_CONFIRMMASTERKEY = "confirmMasterKey";

    /**
     * Stays -1 until setUserId is called, and is the value the dialog sends to the key service.
     */
    private int id = -1;
    private String oldMasterKey;
    private String newMasterKey;
    private String confirmMasterKey;
    private Rules validationRules;
    
    public ChangeMasterKeyModel() {
        super();
        initRules();
    }

    public int getUserId() {
        return id;
    }

    public void setUserId(int id) {
        this.id = id;
    }

    public String getOldMasterKey() {
        return oldMasterKey;
    }

    public void setOldMasterKey(String oldMasterKey) {
        this.oldMasterKey = oldMasterKey;
    }

    public String getNewMasterKey() {
        return newMasterKey;
    }

    public void setNewMasterKey(String newMasterKey) {
        this.newMasterKey = newMasterKey;
    }

    public String getConfirmMasterKey() {
        return confirmMasterKey;
    }

    public void setConfirmMasterKey(String confirmMasterKey) {
        this.confirmMasterKey = confirmMasterKey;
    }
    
    public boolean noMasterKeys() {
        // true when both the new and the confirm key are null or empty
        boolean passwordNull = this.newMasterKey == null;
        boolean confirmNull = this.confirmMasterKey == null;
        // Whitespace-only counts as empty. A new key of "  " with a null confirm key gives true,
        // while "abc" with a null confirm key gives false; the old key is not examined.
        boolean passwordEmpty = (passwordNull ? true : this.newMasterKey.trim().equals(""));
        boolean confirmEmpty = (confirmNull ? true : this.confirmMasterKey.trim().equals(""));
        return (passwordEmpty && confirmEmpty);
    }

    public boolean passwordMatch() {
        // Exact, case-sensitive comparison without trimming, so "secret12" and "secret12 " do not
        // match; a null new key never matches, even against a null confirm key.
        if (newMasterKey != null) {
            return this.newMasterKey.equals(this.confirmMasterKey);
        }
        return false;
    }
    
    protected void initRules() {
        validationRules = new Rules(getClass()) {
            protected void initRules() {
                // Old key: required and at most 50 characters. The new and confirm keys also need
                // at least 8 characters, so a 7-character new key fails its constraint.
                add(ChangeMasterKeyModel.FLD_OLDMASTERKEY, all(new Constraint[] {required(), maxLength(50)
}));
                add(ChangeMasterKeyModel.FLD_NEWMASTERKEY, all(new Constraint[] {required(), minLength(8), maxLength(50)}));
                add(ChangeMasterKeyModel.FLD_CONFIRMMASTERKEY, all(new Constraint[] {required(), minLength(8), maxLength(50)}));
            }
        };
    }
    
    // PropertyConstraintProvider implementation ------------------------------
    public PropertyConstraint getPropertyConstraint( String propertyName ){
        // Delegates to the Rules built in the constructor, so the form sees exactly the three
        // property constraints registered there.
        return validationRules.getPropertyConstraint( propertyName );
    }
}
