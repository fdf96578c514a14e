/*
 * Converts deployment tasks between the view's model and the core DTO, in both directions. Each
 * public assemble first copies same-named bean properties with Spring's BeanUtils, then builds the
 * deployment source and package source by hand. The two sides hold these differently: the model
 * keeps separate CSV and IP range sub-models with selection flags and keeps ports as strings,
 * while the DTO holds one polymorphic source and integer ports. Any exception in either direction
 * is rethrown as a RuntimeException that names that direction.
 */
package com.welvolin.continuity.controlcenter.view.deployment.task;

import com.welvolin.continuity.core.domain.deployment.CSVDeploymentSource;
import com.welvolin.continuity.core.domain.deployment.DeploymentSource;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;
import com.welvolin.continuity.core.domain.deployment.IPRangeDeploymentSource;
import com.welvolin.continuity.core.domain.deployment.InstallationType;
import com.welvolin.continuity.core.domain.deployment.NetworkPackageSource;
import com.welvolin.continuity.core.domain.deployment.PackageSource;
import com.welvolin.continuity.core.domain.deployment.WebPackageSource;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.springframework.beans.BeanUtils;

/**
* This class converts between {@link DeploymentTaskModel} and {@link DeploymentTaskDTO} objects.
* 
*/
public class DeploymentTaskAssembler
{
  /**
   * Builds a DTO from the view model. Checked exceptions from building the deployment source, and
   * NumberFormatException from a non-numeric port string, all surface as the same
   * RuntimeException.
   */
  public DeploymentTaskDTO assemble(DeploymentTaskModel model) {
    try {
      DeploymentTaskDTO dto = new DeploymentTaskDTO();
      // Copies readable properties onto writable ones of the same name. The two sources are set
      // explicitly afterwards because the model keeps them under differently named properties.
      BeanUtils.copyProperties(model, dto);
      dto.setDeploymentSource(assembleDeploymentSource(model));
      dto.setPackageSource(assemblePackageSource(model));
      return dto;
    } catch (Exception e) {
      throw new RuntimeException("Unable to assemble deployment task dto", e);
    }
  }

  /**
   * Builds a view model from a DTO. The list of available web package sources is passed unchanged
   * to the PackageSourceModel constructor.
   */
  public DeploymentTaskModel assemble(DeploymentTaskDTO dto, List<WebPackageSource> availableWebPackageSources) {
    try {
      DeploymentTaskModel model = new DeploymentTaskModel();
      BeanUtils.copyProperties(dto, model);
      // setDeploymentSourceModel also sets the CSV and IP range selection flags, so they follow
      // the DTO's source type.
      model.setDeploymentSourceModel(assembleDeploymentSourceModel(dto));
      model.setPackageSourceModel(assemblePackageSourceModel(dto, availableWebPackageSources));
      return model;
    } catch (Exception e) {
      throw new RuntimeException("Unable to assemble deployment task model", e);
    }
  }

  /**
   * Any package source that is not a NetworkPackageSource is cast to WebPackageSource. Only the
   * matching selected flag is set to true here.
   */
  private PackageSourceModel assemblePackageSourceModel(DeploymentTaskDTO dto, List<WebPackageSource> availableWebPackageSources) {
    PackageSource packageSource = dto.getPackageSource();
    PackageSourceModel packageSourceModel = new PackageSourceModel(availableWebPackageSources);
    if (packageSource instanceof NetworkPackageSource) {
      packageSourceModel.setNetworkPackageSource((NetworkPackageSource) packageSource);
      packageSourceModel.setNetworkPackageSourceSelected(true);
    } else {
      packageSourceModel.setWebPackageSourceModel(new WebPackageSourceModel((WebPackageSource) packageSource));
      packageSourceModel.setWebPackageSourceSelected(true);
    }
    // Ports become strings for the form, so 443 becomes "443"; assemblePackageSource parses them
    // back with Integer.parseInt.
    packageSourceModel.setSecurePort(String.valueOf(packageSource.getSecurePort()));
    packageSourceModel.setUnsecurePort(String.valueOf(packageSource.getUnSecurePort()));
    packageSourceModel.setBackupServerHostName(packageSource.getBackupServerHostName());
    packageSourceModel.setSilentSetup(packageSource.isSilentSetup());
    packageSourceModel.setForceUpdateHostnameAndPorts(packageSource.isForceUpdateHostnameAndPorts());
    packageSourceModel.setSuppressAgentDesktopIcon(packageSource.isSuppressAgentDesktopIcon());
    
    //Installation type
    com.welvolin.continuity.controlcenter.view.deployment.task.PackageSourceModel.InstallationType modelInstallationType = PackageSourceModel.InstallationType.INSTALL_OR_UPGRADE;
    // INSTALL maps to INSTALL_OR_UPGRADE and REPAIR maps to REPAIR_OR_UPDATE. A null type, or any
    // other constant, keeps the INSTALL_OR_UPGRADE default set just above.
    InstallationType taskInstallationType = dto.getPackageSource().getInstallationType();
    if(taskInstallationType != null) {
      switch (taskInstallationType) {
        case INSTALL:
          modelInstallationType = PackageSourceModel.InstallationType.INSTALL_OR_UPGRADE;
          break;
        case REPAIR:
          modelInstallationType = PackageSourceModel.InstallationType.REPAIR_OR_UPDATE;
          break;
      }
    }
    packageSourceModel.setInstallationType(modelInstallationType);
    
    
    return packageSourceModel;
  }

  /**
   * An IPRangeDeploymentSource becomes an IP range model; any other source is cast to
   * CSVDeploymentSource. The exclude-servers flag is carried over in both branches.
   */
  private DeploymentSourceModel assembleDeploymentSourceModel(DeploymentTaskDTO dto) {
    DeploymentSource deploymentSource = dto.getDeploymentSource();
    if (deploymentSource instanceof IPRangeDeploymentSource) {
      IPRangeDeploymentSource source = (IPRangeDeploymentSource) deploymentSource;
      IpRangeDeploymentSourceModel deploymentSourceModel =
              new IpRangeDeploymentSourceModel(source.getIpRangeList());
      deploymentSourceModel.setExcludeServers(deploymentSource.isExcludeServers());
      return deploymentSourceModel;
    } else {
      CSVDeploymentSource source = (CSVDeploymentSource) deploymentSource;
      CSVDeploymentSourceModel deploymentSourceModel =
              new CSVDeploymentSourceModel(source.getFileName(), source.resolveHosts());
      
      // The targets list is set separately from the hosts returned by resolveHosts(), which the
      // constructor receives.
      deploymentSourceModel.setTargets(source.getTargets());
      deploymentSourceModel.setExcludeServers(deploymentSource.isExcludeServers());
      return deploymentSourceModel;
    }
  }

  /**
   * Writes the form values onto the object returned by the model's getPackageSource, and that same
   * object goes into the DTO. An empty or non-numeric port string makes parseInt throw, and the
   * public assemble wraps that exception.
   */
  private PackageSource assemblePackageSource(DeploymentTaskModel deploymentTaskModel) {
    PackageSourceModel model = deploymentTaskModel.getPackageSourceModel();
    PackageSource packageSource = model.getPackageSource();
    packageSource.setBackupServerHostName(model.getBackupServerHostName());
    packageSource.setSilentSetup(model.isSilentSetup());
    packageSource.setForceUpdateHostnameAndPorts(model.isForceUpdateHostnameAndPorts());
    packageSource.setSuppressAgentDesktopIcon(model.isSuppressAgentDesktopIcon());
    packageSource.setSecurePort(Integer.parseInt(model.getSecurePort()));
    packageSource.setUnSecurePort(Integer.parseInt(model.getUnsecurePort()));
    // REPAIR_OR_UPDATE maps to REPAIR and INSTALL_OR_UPGRADE maps to INSTALL. A null model type
    // falls back to INSTALL, mirroring the default used in the other direction.
    InstallationType taskInstallationType = InstallationType.INSTALL;
    if(model.getInstallationType() != null) {
      switch (model.getInstallationType()) {
        case REPAIR_OR_UPDATE:
          taskInstallationType = InstallationType.REPAIR;
          break;
        case INSTALL_OR_UPGRADE:
          taskInstallationType = InstallationType.INSTALL;
          break;
      }
    }    
    packageSource.setInstallationType(taskInstallationType);
    return packageSource;
  }

  /**
   * Only the IP range flag is checked here: when it is false, the CSV sub-model is used whatever
   * the CSV flag holds.
   */
  private DeploymentSource assembleDeploymentSource(DeploymentTaskModel model)
          throws IOException, NoSuchAlgorithmException {
    DeploymentSource deploymentSource;
    if (model.isIpRangeDeploymentSourceSelected()) {
      IpRangeDeploymentSourceModel ipRangeDeploymentSourceModel = model.getIpRangeDeploymentSourceModel();
      deploymentSource = new IPRangeDeploymentSource(ipRangeDeploymentSourceModel.getIpRanges());	
      deploymentSource.setExcludeServers(ipRangeDeploymentSourceModel.isExcludeServers());
    } else {
      CSVDeploymentSourceModel csvDeploymentSourceModel = model.getCsvDeploymentSourceModel();
      // The model's stored target list is passed as the hosts, together with the file name.
      List<String> hosts = csvDeploymentSourceModel.getTargets();
      deploymentSource = new CSVDeploymentSource(csvDeploymentSourceModel.getFileName(), hosts);
      deploymentSource.setExcludeServers(csvDeploymentSourceModel.isExcludeServers());
    }
    return deploymentSource;
  }
}
