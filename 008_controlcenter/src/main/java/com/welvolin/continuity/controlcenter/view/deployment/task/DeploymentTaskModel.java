/*
 * Holds the deployment task form's state and supplies its validation constraints through
 * PropertyConstraintProvider. The assembler copies same-named properties into and out of this
 * object with BeanUtils. setDeploymentSourceModel decides whether the CSV or the IP range
 * sub-model is active by setting the two selection flags.
 */
package com.welvolin.continuity.controlcenter.view.deployment.task;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.property.PropertyConstraint;

/**
* The model object of the Deployment task view.
* 
*/
public class DeploymentTaskModel implements PropertyConstraintProvider {
	
  /**
   * Property names for the bound fields. FLD_EXPIRING_DAYS is "expiryDays" so that the validation
   * rule matches getExpiryDays.
   */
  public static final String FLD_ADMIN_USERNAME = "adminUsername";
  public static final String FLD_ADMIN_PASSWORD = "adminPassword";
  public static final String FLD_CREDENTIALS_SAVED = "credentialsSaved";
  public static final String FLD_CSV_DEPLOYMENT_SOURCE_SELECTED = "csvDeploymentSourceSelected";
  public static final String FLD_IP_RANGE_DEPLOYMENT_SOURCE_SELECTED = "ipRangeDeploymentSourceSelected";

  public static final String FLD_TASK_NAME = "taskName";
  public static final String FLD_EXPIRING_DAYS = "expiryDays";

  private String taskName;
  /**
   * Defaults to 7, which satisfies the rule requiring at least 1.
   */
  private int expiryDays = 7;
  private String adminUsername;
  private String adminPassword;
  /**
   * A Boolean rather than a boolean, so it can be null when unset. Both isCredentialsSaved and
   * getCredentialsSaved return it.
   */
  private Boolean credentialsSaved;
  private boolean csvDeploymentSourceSelected;
  private boolean ipRangeDeploymentSourceSelected;
  /**
   * Both sub-models start non-null, so their getters return an object even before a DTO is loaded.
   * setDeploymentSourceModel replaces only the one that matches its argument's type.
   */
  private CSVDeploymentSourceModel csvDeploymentSourceModel = new CSVDeploymentSourceModel();
  private IpRangeDeploymentSourceModel ipRangeDeploymentSourceModel = new IpRangeDeploymentSourceModel();
  /**
   * Has no default: isNetworkPackageSelected and the assembler's assemblePackageSource both need
   * it set first, for example by assemble from a DTO.
   */
  private PackageSourceModel packageSourceModel;
  /**
   * Built on the first getPropertyConstraint call and reused after that.
   */
  private Rules validationRules;

  public String getAdminUsername() {
    return adminUsername;
  }

  public void setAdminUsername(String adminUsername) {
    this.adminUsername = adminUsername;
  }

  public String getAdminPassword() {
    return adminPassword;
  }

  public void setAdminPassword(String adminPassword) {
    this.adminPassword = adminPassword;
  }

  public Boolean isCredentialsSaved() {
    return credentialsSaved;
  }

  public Boolean getCredentialsSaved() {
    return credentialsSaved;
  }

  public void setCredentialsSaved(Boolean credentialsSaved) {
    this.credentialsSaved = credentialsSaved;
  }

  public String getTaskName() {
    return taskName;
  }

  public void setTaskName(String taskName) {
    this.taskName = taskName;
  }

  public int getExpiryDays() {
    return expiryDays;
  }

  public void setExpiryDays(int expiryDays) {
    this.expiryDays = expiryDays;
  }

  public boolean isIpRangeDeploymentSourceSelected() {
    return ipRangeDeploymentSourceSelected;
  }

  public void setIpRangeDeploymentSourceSelected(boolean ipRangeDeploymentSourceSelected) {
    this.ipRangeDeploymentSourceSelected = ipRangeDeploymentSourceSelected;
  }

  public boolean isCsvDeploymentSourceSelected() {
    return csvDeploymentSourceSelected;
  }

  public void setCsvDeploymentSourceSelected(boolean csvDeploymentSourceSelected) {
    this.csvDeploymentSourceSelected = csvDeploymentSourceSelected;
  }

  public CSVDeploymentSourceModel getCsvDeploymentSourceModel() {
    return csvDeploymentSourceModel;
  }

  public void setCsvDeploymentSourceModel(CSVDeploymentSourceModel csvDeploymentSourceModel) {
    this.csvDeploymentSourceModel = csvDeploymentSourceModel;
  }

  public IpRangeDeploymentSourceModel getIpRangeDeploymentSourceModel() {
    return ipRangeDeploymentSourceModel;
  }

  public void setIpRangeDeploymentSourceModel(IpRangeDeploymentSourceModel ipRangeDeploymentSourceModel) {
    this.ipRangeDeploymentSourceModel = ipRangeDeploymentSourceModel;
  }

  public PackageSourceModel getPackageSourceModel() {
    return packageSourceModel;
  }

  public void setPackageSourceModel(PackageSourceModel packageSourceModel) {
    this.packageSourceModel = packageSourceModel;
  }

  /**
   * The Rules are created once, and every call looks up the named property in that same instance.
   * For example, expiryDays must be present and at least 1, and taskName is required and at most
   * 128 characters.
   */
  public PropertyConstraint getPropertyConstraint(String propertyName) {
    if(validationRules == null) {
      validationRules = new Rules(getClass()){
        @Override
        protected void initRules() {
          addRequired(FLD_ADMIN_USERNAME);
          addRequired(FLD_ADMIN_PASSWORD);
          addRequired(FLD_TASK_NAME, maxLength(128));
          addRequired(FLD_EXPIRING_DAYS, gte(1));
        }
      };
    }

    return validationRules.getPropertyConstraint(propertyName);
  }

  /**
   * Anything that is not a CSVDeploymentSourceModel is cast to IpRangeDeploymentSourceModel. The
   * two flags are always set opposite, so exactly one is true afterwards, and the other sub-model
   * keeps its previous value.
   */
  public void setDeploymentSourceModel(DeploymentSourceModel deploymentSourceModel) {
    if(deploymentSourceModel instanceof CSVDeploymentSourceModel) {
      csvDeploymentSourceModel = (CSVDeploymentSourceModel) deploymentSourceModel;
      ipRangeDeploymentSourceSelected = false;
      csvDeploymentSourceSelected = true;
    } else {
      ipRangeDeploymentSourceModel = (IpRangeDeploymentSourceModel) deploymentSourceModel;
      ipRangeDeploymentSourceSelected = true;
      csvDeploymentSourceSelected = false;
    }
  }

  /**
   * Delegates to the package source model, so calling it before a PackageSourceModel is set throws
   * NullPointerException.
   */
  public boolean isNetworkPackageSelected() {
    return getPackageSourceModel().isNetworkPackageSourceSelected();
  }
}
