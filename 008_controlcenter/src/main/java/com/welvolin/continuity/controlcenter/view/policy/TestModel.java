/*
 * Holds name, surname and car properties and a settings element from a newly built PolicyDocument.
 * It supplies per-property validation rules to Spring Rich Client form models through
 * PropertyConstraintProvider. The constructor builds the rules first and then the policy, whose
 * display element getDisplayType exposes for binding.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.policy.DisplayType;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.PolicyType;
import com.welvolin.policy.SettingsType;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class TestModel implements PropertyConstraintProvider
{
    private Rules validationRules;

    private String name;
    private String surname;
    private String car;
    private SettingsType settings;

    public TestModel()
    {
        initRules();
        // Builds a version 1 policy with a settings element and an empty display element, so
        // getDisplayType has a display element to return on a fresh model.
        PolicyDocument doc = PolicyDocument.Factory.newInstance();
        PolicyType pol = doc.addNewPolicy();
        pol.setVersion(1);
        settings = pol.addNewSettings();
        settings.addNewDisplay();
    }

    public DisplayType getDisplayType()
    {
        return settings.getDisplay();
    }


    public String getCar()
    {
        System.out.println("get car:"+car);
        return car;
    }


    public void setCar(String car)
    {
        System.out.println("set car:"+car);
        this.car = car;
    }

    public String getName()
    {
        System.out.println("get name:"+name);
        return name;
    }

    public void setName(String name)
    {
        System.out.println("set name:"+name);
        this.name = name;
    }

    public String getSurname()
    {
        return surname;
    }

    public void setSurname(String surname)
    {
        this.surname = surname;
    }



    protected void initRules() {
        // The anonymous Rules subclass registers one rule: name is required and at most 5
        // characters long. For example, "Smith" passes and "Smithe" fails.
        validationRules = new Rules(getClass()) {
            protected void initRules() {
                add("name",
                        all(new Constraint[] { required(), maxLength(5) }));
            }
        };
    }

    /**
     * Looks the property up in validationRules; name is the only property given a constraint here.
     */
    public PropertyConstraint getPropertyConstraint(String propertyName) {
        return validationRules.getPropertyConstraint(propertyName);
    }

}
