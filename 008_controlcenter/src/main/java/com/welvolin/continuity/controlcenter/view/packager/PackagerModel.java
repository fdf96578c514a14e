/*
 * Holds the settings for building an installer package (base MSI path, backup server host and its
 * two ports, product name and version, and the silent-install, auto-start and desktop-icon flags)
 * and provides Spring rich-client validation rules for them through PropertyConstraintProvider.
 * The constructor stores the initial values and calls initRules last, so the rule set exists
 * before any caller asks getPropertyConstraint for a property. Three setters notify registered
 * PropertyChangeListeners: product name, product version and auto start. The other setters assign
 * without notifying. The base-file rule also passes this model to PackageValidator, so that check
 * can read the model's other values.
 */
package com.welvolin.continuity.controlcenter.view.packager;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.smtpconfig.NumericConstraint;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class PackagerModel implements PropertyConstraintProvider {

	/**
	 * Each value equals the bean property name of its getter and setter (FLD_BASEFILE is
	 * untargetedMSIFile). The same string serves as the rule key, the PropertyChangeEvent name and
	 * part of the label message keys in the options panel.
	 */
	public static final String FLD_BASEFILE = "untargetedMSIFile";
	public static final String FLD_SERVER = "backupServer";
	public static final String FLD_SERVER_SECURE_PORT = "backupServerSecurePort";
	public static final String FLD_SERVER_UNSECURE_PORT = "backupServerUnsecurePort";
	public static final String FLD_MSI_PRODUCT_NAME = "msiProductName";
	public static final String FLD_MSI_PRODUCT_VERSION = "msiProductVersion";
	public static final String FLD_BUILD_SILENT_INSTALL_PACKAGE = "buildSilentInstallPackage";
	public static final String FLD_AUTO_START = "autoStart";
	public static final String FLD_SUPPRESS_DESKTOP_ICON = "suppressDesktopIcon";
	
	
	private String backupServer;
	private String backupServerSecurePort = "8443";
	private String backupServerUnsecurePort = "8080";
	
	private String untargetedMSIFile;
	
	private boolean eligibleForSilentInstallPackage = false;
	private boolean buildSilentInstallPackage = false;
	
	private boolean autoStart = true;
	private String msiProductName;
	private String msiProductVersion;
	
	private boolean suppressDesktopIcon = false;
	
	private Rules validationRules;
	
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	public PackagerModel(){
		// Passes 8080 as the unsecure port and 8443 as the secure port, because the constructor
		// takes the unsecure port before the secure one, the reverse of the field order.
		this(null, null, "8080", "8443", false);
	}

	public PackagerModel(String baseFile, String server, String unsecurePort,
			String securePort,boolean eligibleForSilentInstallPackage) {
		setUntargetedMSIFile(baseFile);
		setBackupServer(server);
		setBackupServerUnsecurePort(unsecurePort);
		setBackupServerSecurePort(securePort);
		setEligibleForSilentInstallPackage(eligibleForSilentInstallPackage);
		// Runs after the setters so the rules exist once construction ends, and PackageValidator
		// receives an already populated model.
		initRules();
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	public void setBackupServer(String server){
		backupServer = server;
	}
	
	public String getBackupServer(){
		return backupServer;
	}
	
	public String getBackupServerSecurePort() {
		return backupServerSecurePort;
	}

	public void setBackupServerSecurePort(String backupServerSecurePort) {
		this.backupServerSecurePort = backupServerSecurePort;
	}

	public String getBackupServerUnsecurePort() {
		return backupServerUnsecurePort;
	}

	public void setBackupServerUnsecurePort(String backupServerUnsecurePort) {
		this.backupServerUnsecurePort = backupServerUnsecurePort;
	}
	
	public void setUntargetedMSIFile(String baseFile){
		untargetedMSIFile = baseFile;
	}
	
	public String getUntargetedMSIFile(){
		return untargetedMSIFile;
	}
	
	public boolean isEligibleForSilentInstallPackage() {
		return eligibleForSilentInstallPackage;
	}

	public void setEligibleForSilentInstallPackage(
			boolean eligibleForSilentInstallPackage) {
		this.eligibleForSilentInstallPackage = eligibleForSilentInstallPackage;
	}
	
	public boolean isBuildSilentInstallPackage() {
		return buildSilentInstallPackage;
	}

	public void setBuildSilentInstallPackage(boolean buildSilentInstallPackage) {
		this.buildSilentInstallPackage = buildSilentInstallPackage;
	}
	
	public boolean isSuppressDesktopIcon() {
		return suppressDesktopIcon;
	}

	public void setSuppressDesktopIcon(boolean suppressDesktopIcon) {
		this.suppressDesktopIcon = suppressDesktopIcon;
	}

	public String getMsiProductName() {
		return msiProductName;
	}

	public void setMsiProductName(String msiProductName) {
		
		String oldValue = this.msiProductName;
		this.msiProductName = msiProductName;
		// PropertyChangeSupport sends no event when the old and new values are equal and non-null,
		// so setting the same name twice notifies only once.
		propertyChangeSupport.firePropertyChange(FLD_MSI_PRODUCT_NAME, oldValue, msiProductName);
	}

	public String getMsiProductVersion() {
		return msiProductVersion;
	}

	public void setMsiProductVersion(String msiProductVersion) {
		String oldValue = this.msiProductVersion;
		this.msiProductVersion = msiProductVersion;
		propertyChangeSupport.firePropertyChange(FLD_MSI_PRODUCT_VERSION, oldValue, msiProductVersion);
	}
	
	public boolean isAutoStart() {
		return autoStart;
	}

	public void setAutoStart(boolean autoStart) {
		boolean oldValue = this.autoStart;
		this.autoStart = autoStart;
		// The boolean values are boxed, and setting true when the value is already true fires no
		// event.
		propertyChangeSupport.firePropertyChange(FLD_AUTO_START, oldValue, autoStart);
	}

	protected void initRules() {
		// An anonymous Rules subclass for this class registers the per-property constraints in its
		// initRules override. A property is valid only when every constraint in its all() group
		// passes.
		validationRules = new Rules(this.getClass()) {
			protected void initRules() {
				// Example: a backupServer of localhost passes required() but fails
				// ValidServerNameConstraint.
				add(FLD_SERVER, all(new Constraint[] {required(),new ValidServerNameConstraint()}));
				add(FLD_SERVER_SECURE_PORT, all(new Constraint[] {required(),new NumericConstraint()}));
				add(FLD_SERVER_UNSECURE_PORT, all(new Constraint[] {required(),new NumericConstraint()}));
				// The base file must be given, must name an existing path and must pass
				// PackageValidator, which receives the enclosing model rather than the inner Rules
				// object.
				add(FLD_BASEFILE, all(new Constraint[] {required(),
						new ValidBaseFileConstraint(),
						new PackageValidator(PackagerModel.this)
						}));
			}
		};
	}

	public PropertyConstraint getPropertyConstraint(String propertyName) {
		return validationRules.getPropertyConstraint(propertyName);
	}

	/**
	 * Rejects null, blank and loopback names; LocalHost also fails because the loopback comparison
	 * ignores case.
	 */
	private class ValidServerNameConstraint implements Constraint {

		public boolean test(Object argument) {
			if(argument == null)
			{
				return false;
			}
			String name = argument.toString();
			if(name.equalsIgnoreCase("localhost") || name.equalsIgnoreCase("127.0.0.1"))
			{
				return false;
			}
			if(name.trim().equals(""))
			{
				return false;
			}
			return true;
		}
		
		public String toString()
		{
			// The rule's description is a localized message looked up by key on each call.
			return ViewUtil.getMessage("validServerName");
		}		
	}
	
	private class ValidBaseFileConstraint implements Constraint {

		public boolean test(Object argument) {
			if(argument == null)
			{
				return false;
			}
			String file = argument.toString();
			// Passes when the path exists on the local file system. File.exists is also true for a
			// directory, and a relative path resolves against the working directory.
			return new File(file).exists();
			
		}
		
		public String toString()
		{
			return ViewUtil.getMessage("validBaseFile");
		}		
	}
}
