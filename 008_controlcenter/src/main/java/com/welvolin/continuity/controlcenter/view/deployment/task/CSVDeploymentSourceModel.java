/*
 * Holds the CSV deployment source's file name and target host list, on top of the shared
 * exclude-servers flag. Changes to targets are announced through PropertyChangeSupport, so views
 * can refresh; file name changes are not announced. Validation rules are built on first request
 * and mark the file name as required.
 */
package com.welvolin.continuity.controlcenter.view.deployment.task;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class CSVDeploymentSourceModel extends DeploymentSourceModel implements PropertyConstraintProvider
{
    public static final String FLD_FILE_NAME = "fileName";
    public static final String FLD_TARGETS = "targets";
    private String fileName;
    /**
     * Starts as an empty list with the no-argument constructor; the other constructor uses
     * whatever list it is given.
     */
    private List<String> targets = new ArrayList<String>();
    
    private Rules validationRules;
    /**
     * Created in both constructors, because both the listener methods and setTargets use it
     * without a null check.
     */
    private PropertyChangeSupport propertyChangeSupport;

    public CSVDeploymentSourceModel()
    {
        initPropertyChangeSupport();
    }

    public CSVDeploymentSourceModel(String fileName, List<String> targets)
    {
        this.fileName = fileName;
        this.targets = targets;
        initPropertyChangeSupport();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        // Fires no event, unlike setTargets; listeners learn of the file name only through form
        // bindings.
        this.fileName = fileName;
    }

    public void setTargets(List<String> targets)
    {
        this.targets = targets;
        // The old value is passed as null, so the event fires on every call, even when the same
        // list is set again.
        propertyChangeSupport.firePropertyChange(FLD_TARGETS, null, targets);
    }

    public List<String> getTargets()
    {
        return targets;
    }
    
    // ********** PropertyConstraintProvider Implementation **********
    public PropertyConstraint getPropertyConstraint(String propertyName)
    {
        // The Rules object is built once, on the first constraint request, and reused for every
        // property.
        if (validationRules == null)
        {
            validationRules = new Rules(getClass())
            {
                @Override
                protected void initRules()
                {
                    // Only fileName has a rule; its constraint fails while the name is missing.
                    addRequired(FLD_FILE_NAME);
                }
            };
        }

        return validationRules.getPropertyConstraint(propertyName);
    }
    
    private void initPropertyChangeSupport()
    {
        propertyChangeSupport = new PropertyChangeSupport(this);
    }
}
