/*
 * Manages remote deployment tasks for a server. Each new task is assembled from its DTO and saved,
 * and then one activity row is saved per host that its deployment source resolves to. Read methods
 * turn saved tasks and activities back into DTOs. Status changes such as cancel and delete go to
 * TaskLifeCycleManager. The admin credentials and the deployment interval are kept as string
 * entries in the system settings store, and the interval is also pushed to the lifecycle manager
 * and the DAO when it changes.
 */
package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.common.ViewUtil;
import com.welvolin.continuity.common.util.net.InvalidIPAddressException;
import com.welvolin.continuity.core.domain.deployment.CSVDeploymentSource;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentInterval;
import com.welvolin.continuity.core.domain.deployment.DeploymentModelDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentSource;
import com.welvolin.continuity.core.domain.deployment.DeploymentSummaryDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentTask;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentToolInfo;
import com.welvolin.continuity.core.domain.deployment.NetworkCredentials;
import com.welvolin.continuity.core.domain.deployment.WebPackageSource;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.settings.SystemSettingsDao;
import com.welvolin.continuity.server.util.win.VersionException;
import com.welvolin.continuity.server.util.win.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
/**
 * RemoteDeploymentService implementation
 */
public class RemoteDeploymentServiceImpl implements RemoteDeploymentService {

  /**
   * The logger category is the RemoteDeploymentService interface, not this class, so log settings
   * must target that name.
   */
  private static final Logger log = Logger.getLogger(RemoteDeploymentService.class);

  /**
   * File name looked up inside the configured bin directory when reporting whether the tool is
   * installed and which version it is.
   */
  private static final String DEPLOYMENT_TOOL = "psexec.exe";

  @Resource
  private DeploymentDao deploymentDao;

  @Autowired
  private SystemSettingsDao systemSettingsDao;

  @Autowired
  private DeploymentTaskAssembler deploymentTaskAssembler;

  @Autowired
  private DeploymentTaskSummaryAssembler deploymentTaskSummaryAssembler;

  @Autowired
  private ServerContinuityConfiguration configuration;

  @Autowired
  private TaskLifeCycleManager taskLifeCycleManager;

  /**
   * The suffix match is case-sensitive, so a file named "PKG.MSI" is not offered as a package
   * source.
   */
  private static final String MSI_EXTENSION = ".msi";

  /**
   * Injected by bean qualifier; the setter below can replace it afterwards.
   */
  @Autowired
  @Qualifier("psExecDownloadUrl")
  private String psExecDownloadUrl;

  /**
   * Fails fast with an IllegalArgumentException from Spring's Assert if any of the six
   * collaborators is missing; psExecDownloadUrl is not checked.
   */
  public void init(){
    Assert.notNull(deploymentDao, "Deployment DAO must be specified");
    Assert.notNull(systemSettingsDao, "System Settings DAO must be specified");
    Assert.notNull(deploymentTaskAssembler, "Deployment Task Assembler must be specified");
    Assert.notNull(deploymentTaskSummaryAssembler, "Deployment Task Summary Assembler must be specified");
    Assert.notNull(configuration, "Server configuration must be specified");
    Assert.notNull(taskLifeCycleManager, "The task lifecycle manager must be specified");
  } //end

  public void setPsExecDownloadUrl(String psExecDownloadUrl) {
    this.psExecDownloadUrl = psExecDownloadUrl;
  }

  /**
   * {@inheritDoc}
   */
  public void save(DeploymentTaskDTO deploymentTaskDTO) throws InvalidIPAddressException{
    // Discards the saved task and leaves the stored admin credentials as they were, unlike
    // newDeploymentTask.
    saveDeploymentTask(deploymentTaskDTO);
  }

  /**
   * Save the deployment and it's initial activities.
   *
   * @param deploymentTaskDTO the deployment to save.
   * @return the persisted deploymentTask.
   */
  private DeploymentTask saveDeploymentTask(DeploymentTaskDTO deploymentTaskDTO){
    // Assemble and save the deploymentTask.
    try{
      DeploymentTask task = deploymentTaskAssembler.assemble(deploymentTaskDTO);
      // The task is persisted before its activities are created, because each activity holds a
      // reference to the task that was just saved.
      task = deploymentDao.save(task);
      createInitialActivities(task, deploymentTaskDTO.getDeploymentSource());
      return task;
    }catch(DaoException e){
      // DAO failures reach callers as the unchecked ServiceException.
      throw new ServiceException(e);
    } //end - catch
  } //end

  /**
   * {@inheritDoc}
   */
  public void newDeploymentTask(final DeploymentTaskDTO deploymentTaskDTO) throws InvalidIPAddressException {
    final DeploymentTask task = saveDeploymentTask(deploymentTaskDTO);
    // Runs only after the save succeeded, so a failed save never changes the stored credentials.
    updateSavedNetworkCredentialsIfNecessary(task);
  } //end

  /**
   * {@inheritDoc}
   */
  public void newClonedDeploymentTask(final DeploymentTaskDTO deploymentTaskDTO) throws InvalidIPAddressException {
    // A cloned task is saved without touching the stored admin credentials.
    saveDeploymentTask(deploymentTaskDTO);
  }

  /**
   * Update the saved credentials with the new credentials if necessary.
   * @param task the deployment task model.
   */
  private void updateSavedNetworkCredentialsIfNecessary(DeploymentTask task){
    // Null credentials leave the settings untouched. Credentials flagged as saved overwrite both
    // keys, and any other credentials delete both keys.
    if(task.getNetworkCredentials() != null){
      if(task.getNetworkCredentials().isSaved()){
        String username = task.getNetworkCredentials().getAdminUsername();
        systemSettingsDao.save("deployment.credentials.admin.username", username);

        String password = task.getNetworkCredentials().getAdminPassword();
        systemSettingsDao.save("deployment.credentials.admin.password", password);
      } else{
        systemSettingsDao.remove("deployment.credentials.admin.username");
        systemSettingsDao.remove("deployment.credentials.admin.password");
      } //end - else
    } //end - if
  } //end

  /**
   * {@inheritDoc}
   */
  public DeploymentTaskDTO cloneDeploymentTask(final int id){
    try{
      // A missing id raises ServiceException here, whereas getTaskSummary raises
      // IllegalArgumentException for the same case.
      final DeploymentTask task = deploymentDao.retrieveById(id);
      if(task == null){
        throw new ServiceException("Unable to clone deployment task as original task does not exist.");
      }

      // The saved flag of the original credentials is passed to the assembler, which decides how
      // the credentials are copied into the DTO.
      DeploymentTaskDTO deploymentTaskDTO= deploymentTaskAssembler.assemble(task, task.getNetworkCredentials().isSaved());

      if(deploymentTaskDTO.getDeploymentSource() instanceof CSVDeploymentSource){

        final List<String> targets = new ArrayList<String>();
        List<DeploymentActivityDTO> previousActivities = listTaskActivities(id);
        for (DeploymentActivityDTO dto : previousActivities) {
          targets.add(dto.getIpAddress()) ;
        }
        ((CSVDeploymentSource)deploymentTaskDTO.getDeploymentSource()).setTargets(targets);
      } //end -- if

      return deploymentTaskDTO;
    } catch(DaoException e){
      throw new ServiceException("Unable to clone deployment task", e);
    } //end -- try/catch clause
  } //end method cloneDeploymentTask

  /**
   * {@inheritDoc}
   */
  public List<DeploymentTaskDTO> getAllCompletedTasks() {
    List<DeploymentTask> tasks;
    try{
      tasks = deploymentDao.listCompletedTasks();
    } catch(DaoException e){
      throw new ServiceException("Unable to list completed tasks", e);
    }

    return toDeploymentTaskDTOList(tasks);
  } //end

  /**
   * {@inheritDoc}
   */
  public List<DeploymentTaskDTO> getAllRunningTasks() {
    List<DeploymentTask> tasks;
    try{
      tasks = deploymentDao.listRunningTasks();
    } catch(DaoException e){
      throw new ServiceException("Unable to list running tasks", e);
    }

    return toDeploymentTaskDTOList(tasks);
  } //end


  /**
   * {@inheritDoc}
   */
  public List<DeploymentActivityDTO> listTaskActivities(final int deploymentTaskId){
    // Each activity is converted with assemble below. The ServiceException carries the task id but
    // not the cause.
    final List<DeploymentActivityDTO> out = new ArrayList<DeploymentActivityDTO>();

    try{
      final List<DeploymentActivity> activities = deploymentDao.listTaskActivities(deploymentTaskId);

      for(DeploymentActivity activity: activities){
        out.add(assemble(activity));
      } //end - for

    } catch(DaoException e){
      throw new ServiceException(String.format("Unable to list activities for task %d", deploymentTaskId));
    } //end - try/catch

    return out;
  } //end

  /**
   * {@inheritDoc}
   */
  public DeploymentSummaryDTO getTaskSummary(final int deploymentTaskId){
    try{
      final DeploymentTask deploymentTask = deploymentDao.retrieveById(deploymentTaskId);
      // An unknown id is reported as an IllegalArgumentException; only DAO errors become
      // ServiceException.
      if(deploymentTask == null){
        throw new IllegalArgumentException(String.format("Invalid deployment task id specified - %d", deploymentTaskId));
      }

      return deploymentTaskSummaryAssembler.assemble(deploymentTask);

    }catch(DaoException e){
      throw new ServiceException(String.format("Unable to retrieve task %d", deploymentTaskId));
    } //end
  }

  /**
   * {@inheritDoc}
   */
  public void cancelDeploymentTask(int id) {
    log.debug(String.format("Cancelling Task %d", id)) ;
    // Unless the task is already cancelled, the lifecycle manager cancels its scheduled job and
    // marks it cancelled. It then always saves the task and deletes the task's working directory.
    taskLifeCycleManager.cancel(id);
  }

  /**
   * {@inheritDoc}
   */
  public void deleteDeploymentTask(int taskId) {
    // The lifecycle manager deletes the database record first and then the task's working
    // directory; it throws IllegalArgumentException for an unknown id.
    taskLifeCycleManager.remove(taskId);
  }

  /**
   * {@inheritDoc}
   */
  public List<WebPackageSource> getAvailableWebPackageSources() {
    final List<WebPackageSource> out = new ArrayList<WebPackageSource>();

    final File taskDir = configuration.getTaskDirectory();

    // Only regular files directly inside the task directory are listed, and only their bare names
    // are kept.
    for(File file: taskDir.listFiles()){
      if(file.isFile() && file.getName().endsWith(MSI_EXTENSION)){
        out.add(new WebPackageSource(file.getName()));
      } //end - if
    } //end - for

    return out;
  } //end

  /**
   * {@inheritDoc}
   */
  public DeploymentToolInfo getDeploymentToolInformation() {
    final File binDirectory = configuration.getBinDirectory();
    final File deployToolFile = new File(binDirectory, DEPLOYMENT_TOOL);

    // Installation state, version string, download URL and current interval are gathered into one
    // value for the view.
    return new DeploymentToolInfo(deployToolFile.exists(), getDeploymentToolVersion(deployToolFile), psExecDownloadUrl, getDeploymentInterval());
  }

  /**
   * Returns the version of the deployment tool file
   * @param deployToolFile the tool file
   * @return the version
   */
  private String getDeploymentToolVersion(File deployToolFile) {
    // A missing file yields the localized "not.installed" message instead of a version number.
    if (deployToolFile.exists()) {
      try {
        final short[] versionData = VersionUtil.getFileVersion(deployToolFile.getAbsolutePath());

        if(versionData.length != 4){
          return "0.0.0.0";
        }

        return String.format("%s.%s.%s.%s", versionData[0], versionData[1], versionData[2], versionData[3]);
      } catch (VersionException ve) {
        return "0.0.0.0";
      }
    } else {
      return ViewUtil.getMessage("not.installed");
    }
  }

  /**
   * Returns the current deployment interval setting
   * @return the interval
   */
  private DeploymentInterval getDeploymentInterval() {
    // The setting is stored as a minutes string, and DEFAULT_INTERVAL is the fallback passed in.
    String deploymentIntervalSetting = systemSettingsDao.retrieve("deployment.interval");
    return DeploymentInterval.fromMinutesWithDefault(deploymentIntervalSetting, DeploymentInterval.DEFAULT_INTERVAL);
  }

  /**
   * Transform an activity to an activity DTO
   *
   * @param activity the activity entity to transform.
   * @return the activity DTO.
   */
  private DeploymentActivityDTO assemble(final DeploymentActivity activity){
    // Copies only address, host name, status and last-update time; the sort index is not carried
    // over.
    return new DeploymentActivityDTO(activity.getIpAddress(), activity.getHostName(), activity.getStatus(), activity.getLastUpdated());
  } //end

  /**
   * Create the initial activities for the new deployment task.
   * 'Targets' can be one of several things, resolve the targets here.
   * 
   * @param task the deployment task.
   * @param deploymentSource the deploymentSource to resolve targets from.
   */
  private void createInitialActivities(final DeploymentTask task, final DeploymentSource deploymentSource) {
    // A null or empty host list creates no activities, leaving the task with none.
    final List<String> hosts = deploymentSource.resolveHosts();

    int hostCount = 0;
    if(hosts != null && !hosts.isEmpty()){
      for(final String host: hosts){
        final DeploymentActivity actitvity = new DeploymentActivity(task, host);
        // The sort index follows the resolved order: three hosts get 0, 1 and 2. A repeated host
        // gets its own activity and index.
        actitvity.setSortIndex(hostCount++);
        deploymentDao.saveDeploymentActivity(actitvity);
      }
    } 
  }

  /**
   * Transform a list of deployment tasks to a list of deployment task DTOs
   * @param tasks the tasks
   * @return the DTO list
   */
  private List<DeploymentTaskDTO> toDeploymentTaskDTOList(List<DeploymentTask> tasks) {
    List<DeploymentTaskDTO> result = new ArrayList<DeploymentTaskDTO>();
    // A new assembler is built for each call instead of using the injected deploymentTaskAssembler
    // field.
    DeploymentTaskAssembler taskAssembler = new DeploymentTaskAssembler();
    for (DeploymentTask task : tasks) {
      result.add(taskAssembler.assemble(task));
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  public void updateDeploymentIntervalSetting(DeploymentInterval deploymentInterval) {
    // A null interval is replaced by DEFAULT_INTERVAL, so the stored setting is never empty.
    if (deploymentInterval == null) {
      deploymentInterval = DeploymentInterval.DEFAULT_INTERVAL;
    }
    // The setting is persisted first. Then the lifecycle manager's in-memory interval, which pause
    // uses for idle tasks, is updated. Then tasks that are already idle are rescheduled by the
    // DAO.
    systemSettingsDao.save("deployment.interval", deploymentInterval.getMinutesAsString());
    taskLifeCycleManager.deploymentIntervalChanged(deploymentInterval);
    deploymentDao.rescheduleAnyIdleTasks(deploymentInterval);
   }

  /**
   * {@inheritDoc}
   */
  public DeploymentModelDTO getDeploymentModel() {
    // Makes three separate reads, so the interval and the two task lists are not taken from one
    // snapshot.
    return new DeploymentModelDTO(getDeploymentInterval(), getAllRunningTasks(), getAllCompletedTasks());
  }

  public NetworkCredentials getSavedNetworkCredentials() {
    String username = systemSettingsDao.retrieve("deployment.credentials.admin.username");
    String password = systemSettingsDao.retrieve("deployment.credentials.admin.password");
    // A missing username means no credentials are stored; a stored username with a missing
    // password still yields credentials with a null password.
    if(username == null){
      return null;
    } else{
      return new NetworkCredentials(username, password);
    }
  } //end method getSavedNetworkCredentials

} // end
