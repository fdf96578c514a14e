/*
 * Holds the import location chosen by the user and supplies the validation constraint for it. The
 * constructor builds the rules, so getPropertyConstraint can answer right after construction.
 */
package com.welvolin.continuity.controlcenter.offlinebackup;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

/**
 * Model to manage the import user containers information.
 *
 */
public class ImportUserContainersModel implements PropertyConstraintProvider {

	private String importLocation;
	
	private Rules validationRules;
	
	/**
	 * Must match the importLocation getter and setter name, because both the form binding and the
	 * rule look the property up by this string.
	 */
	public static final String FLD_ARCHIVE_LOCATION = "importLocation";
    
	public ImportUserContainersModel(){
		initRules();
	}
	
	public String getImportLocation() {
		return importLocation;
	}
	public void setImportLocation(String importLocation) {
		this.importLocation = importLocation;
	}
	
	// PROPERTY VALIDATION RULES /////////////////////////////////////////////
    
    public PropertyConstraint getPropertyConstraint(String propertyName) {
        return validationRules.getPropertyConstraint(propertyName);
    }    
    
    /**
     * Sets the validation rules for the properties of this class
     */
    protected void initRules() {
        validationRules = new Rules(getClass()) {
            protected void initRules() {
                // required() makes an import location mandatory, so the form model reports it as
                // invalid until a value is entered.
                add(FLD_ARCHIVE_LOCATION, all(new Constraint[] {required()}));
            }
        };
    }
}
