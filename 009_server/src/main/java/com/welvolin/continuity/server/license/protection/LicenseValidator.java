/*
 * Turns a license's state and expiry date into a ValidationResult. Each problem found adds a
 * reason, and only when none is found is the license marked valid and then checked for pending
 * activation.
 */
package com.welvolin.continuity.server.license.protection;

import com.welvolin.continuity.core.domain.license.ValidationResult;
import com.jp.protection.pub.License;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class LicenseValidator
{
	
	public ValidationResult validate(License license)
	{
		ValidationResult validationResult = new ValidationResult();
		
		checkThatLicenseIsValid(license, validationResult);
		// The expiry check runs second and skips a null license, so a null license gets CORRUPT
		// alone and its state is never read.
		checkExpiryDateIsProvided(license, validationResult);

		if(validationResult.listReasons().size() == 0)
		{
			// Example: a license whose state is not in the switch below and that has an expiry
			// date gets VALID and is set active. A license in state 5 with an expiry date is
			// marked valid but gets ACTIVATION_REQUIRED and stays inactive.
			validationResult.licenseValid();
			// state 5: license requires activation
			if(5 == license.getLicenseState())
			{
				validationResult.addReason(ValidationResult.Reason.ACTIVATION_REQUIRED);
			}
			else
			{
				validationResult.addReason(ValidationResult.Reason.VALID);
				validationResult.setActive(true);
			}
		}
		
		return validationResult;
	}

	private void checkExpiryDateIsProvided(License license, ValidationResult validationResult)
	{
		if(license != null)
		{
			Date expiryDate = license.getLicenseExpireDate();
			if(expiryDate == null)
			{
				validationResult.addReason(ValidationResult.Reason.LICENSE_HAS_NO_EXPIRY_DATE);
			}
		}
		
	}

	private void checkThatLicenseIsValid(License license, ValidationResult validationResult)
	{
		ValidationResult.Reason reason = null;

		if(license == null)
		{
			reason = ValidationResult.Reason.CORRUPT;
		}
		else
		{
			// States not listed here add no reason, and that includes state 5, which validate
			// handles as needing activation.
			switch (license.getLicenseState())
			{
                case 3:
                {
				    reason = ValidationResult.Reason.EXPIRED;
                    break;
                }
                case 6:
                {
					reason = ValidationResult.Reason.LOCK_VIOLATION;
                    break;
                }
                case 4:
                {
                    reason = ValidationResult.Reason.INVALID;
                    break;
                }
                case 1:
                {
                    reason = ValidationResult.Reason.UNKNOWN;
                    break;
                }
			}
		}
		
		if(reason != null)
		{
			validationResult.addReason(reason);
		}
	}
	
	
}
