/*
 * Holds four policy settings as bean properties that a form can bind to, and copies them to and
 * from the policy's name/value setting list. updateModel reads the document into the fields and
 * updatePolicyDocument writes the fields back. Both go through getSetting and setSetting, which
 * look up a setting by name in document.getPolicy().getSettings() on every call. Absent settings
 * read as false for the three flags and 30 for the day count, and writing adds any setting that is
 * missing.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.SettingType;
import com.welvolin.policy.SettingsType;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class PolicyDLPAdaptorModel implements PropertyConstraintProvider {
	
	private boolean enableEncryptFiles;
	private boolean enableGeolocate;
	private boolean enableAutoRevoke;
	private int autoRevokeDays;
	private Rules validationRules;
	private PolicyDocument document;
	private DirtyListener dirtyListener;
	
	/**
	 * The fields are loaded from the document before the rule set is built, so a form created on
	 * this object right after construction sees the stored values.
	 */
	public PolicyDLPAdaptorModel(PolicyDocument document, DirtyListener dirtListener) {
		this.document = document;
		this.dirtyListener = dirtListener;
		updateModel();
		initRules();
	}
	
	protected void initRules() {
		// No property rules are added here, so the rule set holds only what Rules builds for the
		// runtime class.
		validationRules = new Rules(getClass());
	}

	public boolean isEnableEncryptFiles() {
		return enableEncryptFiles;
	}

	public void setEnableEncryptFiles(boolean enableEncryptFiles) {
		this.enableEncryptFiles = enableEncryptFiles;
	}

	public boolean isEnableGeolocate() {
		return enableGeolocate;
	}

	public void setEnableGeolocate(boolean enableGeolocate) {
		this.enableGeolocate = enableGeolocate;
	}

	public boolean isEnableAutoRevoke() {
		return enableAutoRevoke;
	}

	public void setEnableAutoRevoke(boolean enableAutoRevoke) {
		this.enableAutoRevoke = enableAutoRevoke;
	}
	
	public int getAutoRevokeDays() {
		return autoRevokeDays;
	}

	public void setAutoRevokeDays(int autoRevokeDays) {
		this.autoRevokeDays = autoRevokeDays;
	}

	public PropertyConstraint getPropertyConstraint(String property) {
		return validationRules.getPropertyConstraint(property);
	}
	
	/**
	 * Each value is written as its string form, so autoRevokeDays 30 becomes "30" and a flag
	 * becomes "true" or "false", which is what updateModel parses back.
	 */
	public void updatePolicyDocument() {
		setSetting("enable-encrypt-files", String.valueOf(enableEncryptFiles));
		setSetting("enable-geolocate", String.valueOf(enableGeolocate));
		setSetting("enable-auto-revoke", String.valueOf(enableAutoRevoke));
		setSetting("auto-revoke-days", String.valueOf(autoRevokeDays));
	}
	
	public void updateModel() {
		enableEncryptFiles = getSettingAsBoolean("enable-encrypt-files");
		enableGeolocate = getSettingAsBoolean("enable-geolocate");
		enableAutoRevoke = getSettingAsBoolean("enable-auto-revoke");
		autoRevokeDays = getSettingAsInteger("auto-revoke-days", 30);
	}
	
	private boolean getSettingAsBoolean(String key) {
		String value =  getSetting(key);
		// Boolean.parseBoolean yields true only for "true" in any letter case, so any other stored
		// text reads as false.
		return value == null ? false : Boolean.parseBoolean(value);
	}
	
	private int getSettingAsInteger(String key, int defaultValue) {
		String value =  getSetting(key);
		// A stored value that is not a decimal integer makes Integer.parseInt throw
		// NumberFormatException, and updateModel does not catch it.
		return value == null ? defaultValue : Integer.parseInt(value);
	}
	
	/**
	 * Updates the first setting with this name in place, or appends a new named setting when none
	 * exists, so this method never adds a second setting with the same name.
	 */
	public void setSetting(String key, String value) {
		SettingType setting = setting(key);
		if (setting == null) {
			setting = settings().addNewSetting();
			setting.setName(key);
		}
		setting.setValue(value);
	}
	
	public String getSetting(String key) {
		SettingType setting = setting(key);
		return setting == null ? null : setting.getValue();
	}

	/**
	 * Linear scan that returns the first setting whose name equals key, or null if none does; key
	 * must not be null because equals is called on it.
	 */
	private SettingType setting(String key) {
		SettingType[] settings = settings().getSettingArray();
		SettingType result = null;
		for(SettingType setting : settings) {
			if(key.equals(setting.getName())) {
				result = setting;
				break;
			}
		}
		return result;
	}

	private SettingsType settings() {
		return document.getPolicy().getSettings();
	}
	
	public void setDirty() {
		dirtyListener.setDirty(true);
	}
	
	/**
	 * Replaces the backing document so that later reads and writes go to it, then reloads the
	 * fields from it.
	 */
	public void updateModel(PolicyDocument document) {
		this.document = document;
		updateModel();
	}

}
