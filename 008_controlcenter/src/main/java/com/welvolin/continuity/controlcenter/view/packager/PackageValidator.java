/*
 * Checks that a value names an existing file the package interrogator can read, and copies the
 * interrogated product name and version into the shared PackagerModel, or clears both when the
 * check fails. The interrogator comes from the Spring context when the validator is built.
 * toString supplies the text shown when the constraint fails.
 */
package com.welvolin.continuity.controlcenter.view.packager;

import com.welvolin.continuity.controlcenter.packager.PackageInterrogator;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.io.File;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.rules.constraint.Constraint;

/**
 * Validation constraint for MSI packages
 * 
 */
public class PackageValidator implements Constraint {

    private static final Logger log = Logger.getLogger(PackageValidator.class);

    private PackagerModel model;
    private PackageInterrogator packageInterrogator;

    public PackageValidator(PackagerModel model) {
        this.model = model;
        this.packageInterrogator = ApplicationContextUtils.getBean(PackageInterrogator.class);
    }

    /**
     * Tests whether the object provided is a valid MSI package file.
     */
    public boolean test(Object argument) {
        // A null value fails without touching the model, so any earlier product name and version
        // stay in place.
        if (argument == null) {
            return false;
        }

        boolean valid = false;
        Properties properties = null;
        PackageInterrogator.InterrogationResult result = null;

        try {
            File file = new File(argument.toString());

            // A path that does not exist leaves valid false without calling the interrogator, so
            // the model fields are cleared below.
            if (file.exists()) {
                result = packageInterrogator.interrogate(file);
                // valid is set only after interrogate returns, so result is never null when the
                // success branch below reads it.
                valid = true;
            }

        } catch (Exception e) {
            log.error("Failed to validate MSI package", e);
            valid = false;
        }

        if (valid) {
            model.setMsiProductName(result.getProductName());
            model.setMsiProductVersion(result.getProductVersion());
        } else {
            model.setMsiProductName(null);
            model.setMsiProductVersion(null);
        }

        return valid;
    }

    @Override
    public String toString() {
        return ViewUtil.getMessage("packagerForm.invalidPackage");
    }
}
