package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.core.domain.deployment.DeploymentInterval;
import com.welvolin.continuity.core.domain.deployment.DeploymentTask;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.util.MD5InputStream;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.deployment.command.CommandExecutor;
import com.welvolin.continuity.server.deployment.scheduling.TaskScheduler;
import com.welvolin.continuity.server.deployment.task.PackageNotFoundException;
import com.welvolin.continuity.server.settings.SystemSettingsDao;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.annotation.PostConstruct;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Manages the lifecycle of deployment task 
 */
@Component
public class TaskLifeCycleManager implements DeploymentIntervalChangedListener {

  private static final Logger LOG = Logger.getLogger(TaskLifeCycleManager.class);

  @Autowired
  private TaskScheduler taskScheduler;

  @Autowired
  private DeploymentDao deploymentDao;

  @Autowired
  private SystemSettingsDao systemSettingsDao;

  @Autowired
  private ServerContinuityConfiguration configuration;

  /**
   * This holds the default until init reads the stored setting. After that it changes only through
   * deploymentIntervalChanged, and pause() uses it.
   */
  private DeploymentInterval deploymentInterval = DeploymentInterval.DEFAULT_INTERVAL ;

  @PostConstruct
  protected void init() {
    Assert.notNull(deploymentDao, "The deployment dao must be specified.");
    Assert.notNull(systemSettingsDao, "System Settings DAO must be specified");
    Assert.notNull(taskScheduler, "The task scheduler must be specified.");
    Assert.notNull(configuration, "The configureation must be specified.");
    
    initDeploymentInterval() ;
  }

  /**
   * Initialize the deployment interval setting
   */
  private void initDeploymentInterval() {
    String deploymentIntervalMinutes = systemSettingsDao.retrieve("deployment.interval") ;
    // A blank or unparseable setting keeps the default, and the parse error is dropped.
    if (!StringUtils.isBlank(deploymentIntervalMinutes)) {
      try {
        deploymentInterval = DeploymentInterval.fromMinutes(deploymentIntervalMinutes);
      }
      catch (Exception e) {
        // use default setting
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public void deploymentIntervalChanged(DeploymentInterval deploymentInterval) {
    if (deploymentInterval == null){
      deploymentInterval = DeploymentInterval.DEFAULT_INTERVAL;
    }
    this.deploymentInterval = deploymentInterval;
  }

  /**
   * Complete the task if it is completed otherwise pause
   * @param id the id of the task to either complete or pause
   */
  public void completeOrPause(final int id) {
    // A task the DAO does not report as completed is put to idle for the current interval.
    final boolean completed = complete(id);
    if(!completed){
      pause(id);
    } //end - if
  } //end method completeOrPause

  /**
   * Complete the task if it is completed.
   * @param id the id of the task to complete.
   * @return true if the task is completed, otherwise false.
   */
  public boolean complete(final int id) {
    if(isTaskCompleted(id)){
      // Completing, expiring, cancelling and failing all delete the task directory after saving.
      // Pausing and running keep it, because the task runs from it again.
      updateStatusAndCleanup(id, new DeploymentTaskUpdateStatusCallback(){

        public void updateStatus(DeploymentTask task){
          task.complete();
        } //end updateStatus
      });
      return true;
    } else{
      return false;
    } //end - if/else
  } //end method complete

  /**
   * Pause the task.
   
   * @param id the id of the task to pause.
   */
  public void pause(final int id) {
    updateStatus(id, new DeploymentTaskUpdateStatusCallback(){

      public void updateStatus(DeploymentTask task){
        task.idle(deploymentInterval);
      } //end updateStatus
    });
  } //end method pause

  public void expire(final int id) {
    updateStatusAndCleanup(id, new DeploymentTaskUpdateStatusCallback(){

      public void updateStatus(DeploymentTask task){
        task.expire();
      } //end updateStatus
    });
  } //end method expire

  /**
   * Initiate the task.
   *
   * @param id the id of the task to initiate.
   */
  public void run(final int id){
    updateStatus(id, new DeploymentTaskUpdateStatusCallback(){

      public void updateStatus(DeploymentTask task) throws Exception {
        // The executable and package are copied before task.run(). If either copy throws, the task
        // is never marked running and is not saved.
        copyTaskExecToTaskDir(task);
        copyPackageIfNecessary(task);
        task.run();
      } //end updateStatus
    });
  } //end method run

  /**
   * Cancel a schedule task.
   * 
   * @param id the id of the task to cancel.
   */
  public void cancel(final int id){
    updateStatusAndCleanup(id, new DeploymentTaskUpdateStatusCallback(){

      public void updateStatus(DeploymentTask task){
        // Cancelling an already cancelled task skips the scheduler, but the task is still saved
        // and its directory removed.
        if(!task.isCancelled()){
          taskScheduler.cancelTask(task.getId());
          task.cancel();
        }
      } //end updateStatus
    });

  } //end method cancel

  /**
   * Fail the task.
   *
   * @param id the id of the task to fail
   * @param message the message that explains why the task failed
   */

  public void fail(final int id, final String message){
    updateStatusAndCleanup(id, new DeploymentTaskUpdateStatusCallback(){

      public void updateStatus(DeploymentTask task){
        task.fail(message);
      } //end updateStatus
    });

  } //end method fail

  /**
   * Remove the deployment task from the database
   * @param taskId the id of the task to remove
   */
  public void remove(int taskId) {
    DeploymentTask task = getTask(taskId) ;
    try {
      deploymentDao.delete(task) ;
    }
    catch (DaoException e) {
      throw new RuntimeException("An error occurred while to trying to remove the task", e);
    }
    // The directory is removed only after the delete succeeds, so a failed delete leaves the files
    // in place.
    cleanupTaskDirectory(task);  
  }

  /**
   * Create a command executor to be used to deploy a task
   * @param task the task to create the executor for
   * @return the executor
   */
  public CommandExecutor createCommandExecutor(DeploymentTask task) {
    // The executor runs tools from the bin directory, with the task's own instance directory as
    // its working area.
    return new CommandExecutor(configuration.getBinDirectory(), taskInstanceDirectory(task.getId()));
  }

  /**
   * Get the deployment task by id
   *
   * @param id  the id to retrieve
   * @return the task.
   */
  private DeploymentTask getTask(final int id){
    try{
      final DeploymentTask task = deploymentDao.retrieveById(id);
      if(task == null){
        throw new IllegalArgumentException(String.format("Invalid deployment task specified (%d)", id));
      }
      // force the activities to be loaded.
      task.getActivities() ;
      return task;

    }catch(DaoException e){
      throw new RuntimeException("An error occurred while to trying to complete the task", e);
    } //end - try/catch
  } //end

  private void updateStatusAndCleanup(final int id, final DeploymentTaskUpdateStatusCallback deploymentTaskUpdateStatusCallback){
    DeploymentTask task = updateStatus(id, deploymentTaskUpdateStatusCallback);
    cleanupTaskDirectory(task);
  } //end

  private DeploymentTask updateStatus(final int id, final DeploymentTaskUpdateStatusCallback deploymentTaskUpdateStatusCallback){
    final DeploymentTask task = getTask(id);
    try{
      // The callback changes the task and then it is saved. Any exception from either step becomes
      // a RuntimeException, and nothing further happens to the task.
      deploymentTaskUpdateStatusCallback.updateStatus(task);

      deploymentDao.save(task);

      return task;
    } catch(Exception e){
      throw new RuntimeException("An error occurred while to trying to update the task status.", e);
    } //end -- try/catch
  } //end

  private boolean isTaskCompleted(final int id){
    try{
      return deploymentDao.isTaskCompleted(id);
    }catch(DaoException e){
      throw new RuntimeException("An error occurred while to trying to complete the task", e);
    } //end - try/catch
  } //end

  /**
   * Remove the task directory if it exists.
   *
   * @param task the task
   */
  private void cleanupTaskDirectory(final DeploymentTask task) {
    final File taskExecDir = taskInstanceDirectory(task.getId());
    if (taskExecDir.exists()) {
      try {
        // A failed removal is only logged, so the status change already saved stands.
        FileUtils.deleteDirectory(taskExecDir);
      }catch (IOException e) {
        // a directory that cannot be removed is only logged
        LOG.warn(String.format("The task directory '%s' could not be removed.", taskExecDir), e);
      }
    } //end
  }

  /**
   * Copy the source package to the task directory if there is a web package source.
   *
   * @param task the task.
   * @throws PackageNotFoundException if the web source package could not be copied to the task directory.
   * @throws IOException if this could not be copied to the task directory.
   */
  private void copyPackageIfNecessary(DeploymentTask task) throws PackageNotFoundException, IOException {
    if(task.isWebPackage()){
      final File taskExecDir = taskInstanceDirectory(task.getId());
      if (!taskExecDir.exists()) {
        taskExecDir.mkdirs();
      }

      final File packageFile = sourcePackage(task);
      // The package name is resolved against the task directory. A name whose canonical path
      // leaves that directory, such as "../x.msi", is reported exactly like a missing package.
      if(!isInsideTaskDirectory(packageFile) || !packageFile.exists()){
        throw new PackageNotFoundException(String.format("Could not locate package '%s'", task.getSource()));
      } //end - if

      copyPackageToTaskDir(taskExecDir, packageFile, task);
    } //end - if
  } //end method copyPackageIfNecessary

  private void copyTaskExecToTaskDir(final DeploymentTask task) throws IOException {
    final File taskExecDir = taskInstanceDirectory(task.getId());
    // if the directory does not exist then create it
    if (!taskExecDir.exists()) {
      taskExecDir.mkdirs();
    }
    final File sourceFile = new File(configuration.getBinDirectory(), "taskexec.exe") ;
    final File destFile = new File(taskExecDir, "taskexec.exe") ;
    // The executable is copied on every run, replacing any earlier copy.
    FileUtils.copyFile(sourceFile, destFile);
  }

  /**
   * Copy the package to the task directory and populate the signature
   * field of the package source with the MD5 signature of the package
   *
   * @param taskExecDir the directory the task is running out of.
   * @param sourceFile  the source file to copy.
   * @param task        the task.
   * @throws IOException if this could not be copied.
   */
  private void copyPackageToTaskDir(final File taskExecDir, final File sourceFile, DeploymentTask task) throws IOException {
    File msiFile = new File(taskExecDir, sourceFile.getName()) ;
    // A copy already present in the instance directory is reused. In that case the signature is
    // not computed again and keeps its earlier value.
    if (!msiFile.exists()) {
      // create an InputStream with MD5 checksum calculation capabilities so that we can
      // save the calculated checksum in the database for easy retrieval later
      // also passing this stream through a BufferedInputStream
      MD5InputStream md5In = new MD5InputStream(new BufferedInputStream(new FileInputStream(sourceFile)));
      OutputStream out = null;
      boolean copied = false;
      try {
        // also wrapping the output stream in a BufferedOutputStream
        out = new BufferedOutputStream(new FileOutputStream(msiFile));
        IOUtils.copy(md5In, out);
        out.flush();
        copied = true;
      }finally{
        IOUtils.closeQuietly(md5In);
        IOUtils.closeQuietly(out);
        if (!copied) {
          msiFile.delete();
        }
      } //end - finally
      // The signature is read after closing, once IOUtils.copy has pushed the whole file through
      // the digest stream.
      task.getPackageSource().setSignature(md5In.getHexSignature());
    }
  }


  public File taskInstanceDirectory(final int id) {
    // Each task gets a subdirectory named by its id, so id 42 maps to <task directory>/42. Package
    // sources sit beside these directories at the task directory root.
    return new File(taskDirectory(), String.valueOf(id));
  }

  /**
   * @return the directory containing all the tasks.
   */
  private File taskDirectory() {
    return configuration.getTaskDirectory();
  }

  private File sourcePackage(final DeploymentTask task){
    return new File(taskDirectory(), task.getSource());
  }

  private boolean isInsideTaskDirectory(final File file) throws IOException {
    final String base = taskDirectory().getCanonicalPath();
    // The separator is appended so that a sibling directory does not pass. For a base of
    // /data/tasks, the file /data/tasks2/a.msi does not start with "/data/tasks/".
    final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return file.getCanonicalPath().startsWith(prefix);
  }


  public interface DeploymentTaskUpdateStatusCallback {
    public void updateStatus(final DeploymentTask task) throws Exception;
  } //end interface
} // end class
