package com.welvolin.continuity.controlcenter.offlinebackup;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

/**
 * 
 * To bind the data specified on the form to this model class.
 * 
 */
public class ExportUserContainersModel implements PropertyConstraintProvider {

    /**
     * Bound to the form's text field through FLD_EXPORT_LOCATION.
     */
    private String exportPath;

    private Rules validationRules;

    /**
     * The property name used both for binding and for the rule. It must match the exportPath
     * getter and setter.
     */
    public static final String FLD_EXPORT_LOCATION = "exportPath";

    /**
     * Rules are built in the constructor, so constraints exist before the form model asks for
     * them.
     */
    public ExportUserContainersModel() {
        this.initRules();
    }

    /**
     * Get the name of the directory in which the user containers file(s) are to
     * be exported.
     * 
     * @return The name of the directory to export user containers to.
     */
    public String getExportPath() {
        return exportPath;
    }

    /**
     * Set the name of the directory into which the user container file(s) are to
     * be exported.
     * 
     * @param exportPath
     *            The directory path.
     */
    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }

    @Override
    public PropertyConstraint getPropertyConstraint(String propertyName) {
        // Returns the constraint for the named property. Only exportPath has one.
        return this.validationRules.getPropertyConstraint(propertyName);
    }

    /**
     * Initialize the rule that is being enforced for this model.
     */
    protected void initRules() {
        validationRules = new Rules(this.getClass()) {
            @Override
            @SuppressWarnings("unchecked")
            protected void initRules() {
                // The only constraint is that an export path must be given.
                add(FLD_EXPORT_LOCATION, all(new Constraint[] { required() }));
            }
        };
    }

}
