package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.common.util.net.InvalidIPAddressException;
import com.welvolin.continuity.core.domain.deployment.DeploymentInterval;
import com.welvolin.continuity.core.domain.deployment.DeploymentModelDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentSummaryDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentToolInfo;
import com.welvolin.continuity.core.domain.deployment.NetworkCredentials;
import com.welvolin.continuity.core.domain.deployment.WebPackageSource;
import java.util.List;

/**
 * Remote interface of RemoteDeploymentServiceImpl, as the clients call it over HttpInvoker.
 */
public interface RemoteDeploymentService {

    void newDeploymentTask(DeploymentTaskDTO deploymentTaskDTO) throws InvalidIPAddressException;

    void newClonedDeploymentTask(DeploymentTaskDTO deploymentTaskDTO) throws InvalidIPAddressException;

    DeploymentTaskDTO cloneDeploymentTask(int id);

    List<DeploymentTaskDTO> getAllRunningTasks();

    DeploymentSummaryDTO getTaskSummary(int deploymentTaskId);

    void cancelDeploymentTask(int id);

    void deleteDeploymentTask(int taskId);

    List<WebPackageSource> getAvailableWebPackageSources();

    DeploymentToolInfo getDeploymentToolInformation();

    void updateDeploymentIntervalSetting(DeploymentInterval deploymentInterval);

    DeploymentModelDTO getDeploymentModel();

    NetworkCredentials getSavedNetworkCredentials();
}
