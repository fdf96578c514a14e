/*
 * Holds the package-source choices for a deployment task: either a web package picked from a list
 * or waiting to be uploaded, or a network path, plus installation settings such as host name and
 * ports. The two selection flags are kept opposite by their setters, and getPackageSource and
 * uploadRequired read whichever one is set. Validation comes from getPropertyConstraint, which
 * builds one Rules set on its first call and answers every later property lookup from it. The
 * inner constraint classes read the selection flags through the property access strategy, so a
 * source is only required and checked when it is the selected kind.
 */
package com.welvolin.continuity.controlcenter.view.deployment.task;

import com.welvolin.continuity.core.domain.deployment.NetworkPackageSource;
import com.welvolin.continuity.core.domain.deployment.PackageSource;
import com.welvolin.continuity.core.domain.deployment.WebPackageSource;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.binding.PropertyAccessStrategy;
import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.AbstractPropertyConstraint;
import org.springframework.rules.constraint.property.PropertyConstraint;
import org.springframework.rules.constraint.property.RequiredIfTrue;

/**
 * A model that represents the various package sources, either web-based or network-based.
 */
public class PackageSourceModel implements PropertyConstraintProvider {
	// Constants
	public static final String FLD_NETWORK_PACKAGE_SOURCE_SELECTED = "networkPackageSourceSelected";
	/**
	 * Property names used by the validation rules and the access strategy; each must match a
	 * getter below, e.g. "webPackageSourceModel" matches getWebPackageSourceModel.
	 */
	public static final String FLD_NETWORK_PACKAGE_SOURCE = "networkPackageSource";
	public static final String FLD_WEB_PACKAGE_SOURCE_SELECTED = "webPackageSourceSelected";
	public static final String FLD_WEB_PACKAGE_SOURCE = "webPackageSourceModel";
	public static final String FLD_INSTALLATION_TYPE = "installationType";
	public static final String FLD_BACKUP_SERVER_HOST_NAME = "backupServerHostName";
	public static final String FLD_FORCE_UPDATE_HOSTNAME_AND_PORTS = "forceUpdateHostnameAndPorts";
	public static final String FLD_SUPPRESS_AGENT_DESKTOP_ICON = "suppressAgentDesktopIcon";
	public static final String FLD_SILENT_SETUP = "silentSetup";
	public static final String FLD_SECURE_PORT = "securePort";
	public static final String FLD_UNSECURE_PORT = "unsecurePort";
	// Fields
	private List<WebPackageSourceModel> availableWebPackageSources = new ArrayList<WebPackageSourceModel>();
	private boolean webPackageSourceSelected;
	private WebPackageSourceModel webPackageSourceModel;
	private boolean networkPackageSourceSelected;
	/**
	 * Starts as an empty path rather than null, so UNCPathConstraint can call getSource on it and
	 * fail on the empty string.
	 */
	private NetworkPackageSource networkPackageSource = new NetworkPackageSource(StringUtils.EMPTY);
	private InstallationType installationType = InstallationType.INSTALL_OR_UPGRADE;
	private String backupServerHostName;
	private String securePort;
	private String unsecurePort;
	private boolean forceUpdateHostnameAndPorts;
	private boolean suppressAgentDesktopIcon;
	private boolean silentSetup;
	/**
	 * Built lazily by getPropertyConstraint and reused afterwards.
	 */
	private Rules validationRules;

	/**
	 * Full-blown constructor.
	 * 
	 * @param availableWebPackageSources a collection of available remote web packages to choose from
	 */
	public PackageSourceModel(List<WebPackageSource> availableWebPackageSources) {
		// Wraps each domain source in a model so webPackageAllowed can compare a chosen model
		// against this list by source string; the list passed in must not be null, since the loop
		// iterates it directly.
		this.availableWebPackageSources = convertToWebPackageSourceModels(availableWebPackageSources);
		// Web is preselected while networkPackageSourceSelected keeps its false default, so the
		// flags start opposite, as the setters keep them. Ports are held as strings and only
		// parsed by PortConstraint.
		this.webPackageSourceSelected = true;
		this.securePort = "8443";
		this.unsecurePort = "8080";
		this.silentSetup = true;
	}
	
	// Helper methods

	private List<WebPackageSourceModel> convertToWebPackageSourceModels(List<WebPackageSource> availableWebPackageSources) {
		List<WebPackageSourceModel> result = new ArrayList<WebPackageSourceModel>();
		for (WebPackageSource webPackageSource : availableWebPackageSources) {
			result.add(new WebPackageSourceModel(webPackageSource));
		}
		return result;
	}

	public PropertyConstraint getPropertyConstraint(String propertyName) {

		// Rules are created on the first call only; later calls reuse the same instance.
		if (validationRules == null) {
			validationRules = new Rules(getClass()) {
				protected void initRules() {
					// The network path is required only while the network source is selected,
					// because PropertySourceConstraint then passes, and UNCPathConstraint must
					// also pass; all makes both checks mandatory.
					add(FLD_NETWORK_PACKAGE_SOURCE,
						all(new Constraint[] {
							new PropertySourceRequiredIfTrueConstraint(FLD_NETWORK_PACKAGE_SOURCE,
								new PropertySourceConstraint(FLD_NETWORK_PACKAGE_SOURCE)
							),
							new UNCPathConstraint(FLD_NETWORK_PACKAGE_SOURCE)
						}));
					// The web package is required only while the web source is selected.
					add(FLD_WEB_PACKAGE_SOURCE, 
						all(new Constraint[] {
							new PropertySourceRequiredIfTrueConstraint(FLD_WEB_PACKAGE_SOURCE,
								new PropertySourceConstraint(FLD_WEB_PACKAGE_SOURCE)
						)}));
					addRequired(FLD_INSTALLATION_TYPE);
					addRequired(FLD_BACKUP_SERVER_HOST_NAME);
					// Each port must be present and parse to an integer from 1 to 65535.
					addRequired(FLD_UNSECURE_PORT, new PortConstraint());
					addRequired(FLD_SECURE_PORT, new PortConstraint());
				}
			};
		}
			
		return validationRules.getPropertyConstraint(propertyName);
	}

	// Proxy render methods

	public List<WebPackageSourceModel> getAvailableWebPackageSources() {
		return availableWebPackageSources;
	}

	public void setAvailableWebPackageSources(List<WebPackageSourceModel> availableWebPackageSources) {
		this.availableWebPackageSources = availableWebPackageSources;
	}

	public boolean isWebPackageSourceSelected() {
		return webPackageSourceSelected;
	}

	/**
	 * Selecting one kind deselects the other, so after either setter runs exactly one of the two
	 * flags is true.
	 */
	public void setWebPackageSourceSelected(boolean selected) {
		this.webPackageSourceSelected = selected;
		this.networkPackageSourceSelected = !selected;
	}
	
	public WebPackageSourceModel getWebPackageSourceModel() {
		return webPackageSourceModel;
	}

	public void setWebPackageSourceModel(WebPackageSourceModel webPackageSourceModel) {
		// Only allow web package to be set if package is to be uploaded or is one of the available packages
		if(webPackageAllowed(webPackageSourceModel)) {
			// Reached only when webPackageAllowed approves; otherwise the call does nothing and
			// the earlier model stays. With only A-1.msi available, a model for B-2.msi that needs
			// no upload is ignored.
			this.webPackageSourceModel = webPackageSourceModel;
		}
	}
	
	public PackageSource getPackageSource() {
		// Returns a new domain object built from the selected source's string; with web selected,
		// a web model must already be set, because its source is read directly.
		if (webPackageSourceSelected) {
			return new WebPackageSource(webPackageSourceModel.getSource());
		}
		return new NetworkPackageSource(networkPackageSource.getSource());
	}

	private boolean webPackageAllowed(WebPackageSourceModel webPackageSource) {
		// Null and any model with a pending upload file are accepted without consulting the
		// available list.
		if (webPackageSource == null || webPackageSource.uploadRequired()) {
			return true;
		}
		for (WebPackageSourceModel availablePackage : this.availableWebPackageSources) {
			// Compared by source string, not by equals, which would also compare upload files.
			if (availablePackage.getSource().equals(webPackageSource.getSource())) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isNetworkPackageSourceSelected() {
		return networkPackageSourceSelected;
	}

	public void setNetworkPackageSourceSelected(boolean selected) {
		this.networkPackageSourceSelected = selected;
		this.webPackageSourceSelected = !selected;
	}

	public NetworkPackageSource getNetworkPackageSource() {
		return networkPackageSource;
	}

	public void setNetworkPackageSource(NetworkPackageSource networkPackageSource) {
		this.networkPackageSource = networkPackageSource;
	}
	
	public InstallationType getInstallationType() {
		return installationType;
	}

	public void setInstallationType(InstallationType installationType) {
		this.installationType = installationType;
	}
	
	public String getBackupServerHostName() {
		return backupServerHostName;
	}

	public void setBackupServerHostName(String backupServerHostName) {
		this.backupServerHostName = backupServerHostName;
	}
	
	public String getSecurePort() {
		return securePort;
	}

	public void setSecurePort(String securePort) {
		this.securePort = securePort;
	}

	public String getUnsecurePort() {
		return unsecurePort;
	}

	public void setUnsecurePort(String unsecurePort) {
		this.unsecurePort = unsecurePort;
	}

	public boolean isForceUpdateHostnameAndPorts() {
		return forceUpdateHostnameAndPorts;
	}

	public void setForceUpdateHostnameAndPorts(boolean forceUpdateHostnameAndPorts) {
		this.forceUpdateHostnameAndPorts = forceUpdateHostnameAndPorts;
	}
		
	public boolean isSuppressAgentDesktopIcon() {
		return suppressAgentDesktopIcon;
	}

	public void setSuppressAgentDesktopIcon(boolean suppressAgentDesktopIcon) {
		this.suppressAgentDesktopIcon = suppressAgentDesktopIcon;
	}
	
	public boolean isSilentSetup() {
		return silentSetup;
	}

	public void setSilentSetup(boolean silentSetup) {
		this.silentSetup = silentSetup;
	}
	
	public boolean uploadRequired() {
		// Only a selected web package can need an upload; a network source never does. As in
		// getPackageSource, a web model must be set while web is selected.
		if (webPackageSourceSelected) {
			return getWebPackageSourceModel().uploadRequired();
		}
		return false;
	}

	// Internal classes

	public enum InstallationType {
		INSTALL_OR_UPGRADE,
		REPAIR_OR_UPDATE
	}

	private class PortConstraint implements Constraint {

		public boolean test(Object argument) {
			// The value is cast to String. Non-numeric text such as "abc", an empty string or null
			// fails at parsing, "0" and "70000" fail the range check, and "8443" passes.
			String value = (String) argument;
			Integer port = null;
			try {
				port = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				return false;
			}
			if (port >= 1 && port <= 65535) {
				return true;
			}
			return false;
		}

		@Override
		public String toString() {
			return " invalid";
		}

	}

	private class PropertySourceConstraint extends AbstractPropertyConstraint {

		private PropertySourceConstraint(String propertyName) {
			super(propertyName);
		}

		@Override
		protected boolean test(PropertyAccessStrategy domainObjectAccessStrategy) {
			// Reads the flag through the access strategy rather than the outer field. The check
			// passes when this constraint's property is the kind now selected: true for
			// webPackageSourceModel while web is selected, and false for networkPackageSource at
			// that time.
			boolean webPackageSourceSelected = (Boolean) domainObjectAccessStrategy.getPropertyValue(FLD_WEB_PACKAGE_SOURCE_SELECTED);
			return (webPackageSourceSelected && FLD_WEB_PACKAGE_SOURCE.equals(getPropertyName())) ||
					(!webPackageSourceSelected && FLD_NETWORK_PACKAGE_SOURCE.equals(getPropertyName()));
		}

	}

	private class PropertySourceRequiredIfTrueConstraint extends RequiredIfTrue {

		public PropertySourceRequiredIfTrueConstraint(String propertyName, Constraint predicate) {
			// Makes the property required whenever the predicate passes; only toString differs
			// from RequiredIfTrue.
			super(propertyName, predicate);
		}

		@Override
		public String toString() {
			return " required";
		}

	}

	private class UNCPathConstraint extends AbstractPropertyConstraint {

		private UNCPathConstraint(String propertyName) {
			super(propertyName);
		}

		@Override
		protected boolean test(PropertyAccessStrategy domainObjectAccessStrategy) {
			NetworkPackageSource networkPackageSource =
					(NetworkPackageSource) domainObjectAccessStrategy.getPropertyValue(getPropertyName());
			boolean networkPackageSourceSelected =
					(Boolean) domainObjectAccessStrategy.getPropertyValue(FLD_NETWORK_PACKAGE_SOURCE_SELECTED);
			// An unselected network source always passes; when it is selected, an empty path fails
			// before isValid is asked.
			if (networkPackageSourceSelected) {
				if (StringUtils.isEmpty(networkPackageSource.getSource())) {
					return false;
				}
				return networkPackageSource.isValid();
			}
			return true;
		}

		@Override
		public String toString() {
			return " invalid";
		}

	}
}
