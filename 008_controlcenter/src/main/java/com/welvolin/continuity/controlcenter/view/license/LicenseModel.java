/*
 * Builds a display-ready snapshot of a license for the control center's license view. The
 * constructor copies status, organization, activation key, seat counts, type, state and validation
 * reasons from a LicenseSummary, and turns the activation and expiry dates into formatted strings.
 * Fields the summary does not fill keep localized "not available" defaults. The model also
 * supplies a validation rule for the "file" property: its constraint accepts only paths that
 * exist, and it stores each tested path back into the model.
 */
package com.welvolin.continuity.controlcenter.view.license;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.license.LicenseState;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.license.LicenseType;
import com.welvolin.continuity.core.domain.license.ValidationResult;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class LicenseModel implements PropertyConstraintProvider {

	public static final String LICENSE_STATUS = "licenseStatus";
	public static final String LICENSE_START_DATE = "licenseStartDate";
	public static final String LICENSE_END_DATE = "licenseEndDate";
	public static final String NUMBER_OF_LICENSED_SEATS = "numberOfLicensedSeats";
	public static final String NUMBER_OF_ACTIVE_SEATS = "numberOfActiveSeats";
	public static final String NUMBER_OF_AVAILABLE_SEATS = "numberOfAvailableSeats";
	public static final String ORGANIZATION = "organization";	
	
	private boolean licenseConfigured = false;
	/**
	 * These defaults last only until the constructor runs. Status and organization are always
	 * replaced from the summary, even by null; the two date strings are replaced only when the
	 * summary has that date.
	 */
	private String licenseStatus = ViewUtil.getMessage("licenseModel.no.license.has.been.configured");
	private List<ValidationResult.Reason> reasons = new ArrayList<ValidationResult.Reason>();
	private String organization = ViewUtil.getMessage("licenseModel.n.a");
	private String licenseStartDate = ViewUtil.getMessage("licenseModel.n.a");
	private String licenseEndDate = ViewUtil.getMessage("licenseModel.n.a");
	/**
	 * Keeps the raw expiry date alongside the formatted string so callers can compare dates. It
	 * stays null when the summary has no expiry date.
	 */
	private Date licenseExpiryDate;

	private String file;
	
	private String activationKey;

	
	private LicenseType licenseType;
	private LicenseState licenseState;
	
	
	/**
	 * The pattern gives a two-digit day, the full month name and a four-digit year, using the
	 * default locale. Each model has its own formatter instance.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy",
			Locale.getDefault());
	



	private long numberOfLicensedSeats;
	private long numberOfActiveSeats;
	private long numberOfAvailableSeats;

	/**
	 * Names the property that the validation rule in initRules is registered on. It must match the
	 * getFile/setFile pair.
	 */
	public static final String FLD_FILE = "file";
	
	private Rules validationRules;
	
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);


	public LicenseModel(LicenseSummary licenseSummary) {		

		ValidationResult validationResult = licenseSummary.getValidationResult();
		
		// Set only for a license that is both valid and active. An invalid or expired license
		// leaves this false even though its other details are copied below.
		if (licenseSummary.isLicenseValidAndActive()) {
			
			this.licenseConfigured = true;			
		}

		this.licenseStatus = licenseSummary.getLicenseStatus();
		
		this.activationKey = licenseSummary.getActivationKey();
		this.organization = licenseSummary.getOrganisation();

		// When the date is null, the "not available" default stays in place.
		if (licenseSummary.getActivationDate() != null) {
			this.licenseStartDate = dateFormat.format(licenseSummary.getActivationDate());
		}

		if (licenseSummary.getExpiryDate() != null) {
			this.licenseEndDate = dateFormat.format(licenseSummary.getExpiryDate());
			this.licenseExpiryDate = licenseSummary.getExpiryDate();
			}

		this.numberOfLicensedSeats = licenseSummary.getLicensedSeats();
		this.numberOfActiveSeats = licenseSummary.getActiveSeats();
		this.numberOfAvailableSeats = licenseSummary.getAvailableSeats();

		// Replaces the initial empty list with the validation result's own list.
		this.reasons = validationResult.listReasons();
		
		this.licenseType = licenseSummary.getLicenseType();
		this.licenseState = licenseSummary.getLicenseState();
		
		// Must run in the constructor, because getPropertyConstraint reads validationRules without
		// a null check.
		initRules();
	}
	
	
	
	public Date getLicenseExpiryDate() {
		return licenseExpiryDate;
	}



	public LicenseType getLicenseType() {

		return licenseType;
	}
	
	public LicenseState getLicenseState() {
		
		return licenseState;
	}

	public String getLicenseEndDate() {
		return licenseEndDate;
	}

	public void setLicenseEndDate(String endDate) {
		this.licenseEndDate = endDate;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getLicenseStartDate() {
		return licenseStartDate;
	}

	public void setLicenseStartDate(String startDate) {
		this.licenseStartDate = startDate;
	}

	public String getLicenseStatus() {
		return licenseStatus;
	}

	public void setLicenseStatus(String status) {
		this.licenseStatus = status;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public boolean isLicenseConfigured() {
		return licenseConfigured;
	}

	public String getActivationKey() {
		return activationKey;
	}

	/**
	 * Returns the stored list itself, not a copy, so caller changes show up in the model.
	 */
	public List<ValidationResult.Reason> listReasons() {

		return reasons;
	}

	public long getNumberOfAvailableSeats() {
		return numberOfAvailableSeats;
	}

	public void setNumberOfAvailableSeats(long numberOfAvailableSeats) {
		this.numberOfAvailableSeats = numberOfAvailableSeats;
	}

	public long getNumberOfActiveSeats() {
		return numberOfActiveSeats;
	}

	public void setNumberOfActiveSeats(long numberOfActiveSeats) {
		this.numberOfActiveSeats = numberOfActiveSeats;
	}

	public long getNumberOfLicensedSeats() {
		return numberOfLicensedSeats;
	}

	public void setNumberOfLicensedSeats(long numberOfLicensedSeats) {
		this.numberOfLicensedSeats = numberOfLicensedSeats;
	}
	
	
	/**
	 * Uses an anonymous Rules subclass whose initRules registers one constraint on FLD_FILE. all()
	 * requires every constraint in the array to pass; here the array holds only one.
	 */
	protected void initRules() {
		this.validationRules = new Rules(getClass()) {

			protected void initRules() {
				add(FLD_FILE, all(new Constraint[] { new ValidLicenseFileConstraint() }));
			}
		};
	}
	

	public PropertyConstraint getPropertyConstraint(String propertyName) {
		return validationRules.getPropertyConstraint(propertyName);
	}
	
	
	public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {

		this.propertyChangeSupport.addPropertyChangeListener(propertyChangeListener);
	}
	
	
	
	/**
	 * Non-static so that test can call setFile on the enclosing model.
	 */
	private class ValidLicenseFileConstraint implements Constraint {

		public boolean test(Object argument) {

			// A null argument fails without changing the stored file.
			if (argument == null) {
  				return false;
   			}
			
			String argumentAsString = argument.toString();

			File file = new File(argumentAsString);
			
			
			boolean result = file.exists();
			
			// Stores the path whatever the result. For example, a path to a missing file returns
			// false, but getFile still returns that path afterwards.
			setFile(argumentAsString);
			
			return result;
		}

		/**
		 * Returns localized text looked up by message key as this constraint's description.
		 */
		public String toString() {
			return ViewUtil.getMessage("validBaseFile");
		}
	}

}
