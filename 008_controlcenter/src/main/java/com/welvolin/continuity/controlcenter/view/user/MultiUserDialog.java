/*
 * Edits several users at once from a form and saves them in one background call while a progress
 * dialog is shown. onFinish commits the form and starts a worker whose constructor opens the
 * progress dialog. The worker builds one edit record per user and sends them together. On
 * completion it hides the progress dialog, disposes this dialog, reports any exception and any
 * per-user failures, and refreshes the options panel. The progressDialog and
 * cancelledMultiOperation fields are shared by the dialog, the worker and the abort callback, and
 * they are reset when a run ends.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ReportOptionPane;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.core.user.MultiUserEditFields;
import com.welvolin.continuity.core.user.UserErrorInfo;
import com.welvolin.continuity.core.util.Abortable;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.CloseAction;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class MultiUserDialog extends TitledPageApplicationDialog
{
   private MultiUserForm form;
   private ActionCommand callingCommand;
   private RemoteUserService service;
   private RemotePolicyService policyService;
   /**
    * True once Finish has been pressed, and set back to false by Cancel.
    */
   private boolean finishedCalled = false;
   private ProgressDialog progressDialog;
   private AbstractUserOptionsPanel userOptionsPanel;
   /**
    * Set by the abort callback. While it is set, doDone doesn't show the failure report, and
    * doDone's finally block clears it again.
    */
   private boolean cancelledMultiOperation;
   
   public MultiUserDialog(MultiUserForm form, ActionCommand callingCommand, AbstractUserOptionsPanel userOptionsPanel)
   {
      super(new FormBackedDialogPage(form));
      service = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
      policyService = ApplicationContextUtils.getBean("policyService", RemotePolicyService.class);
      this.form = form;
      this.callingCommand = callingCommand;
      this.userOptionsPanel = userOptionsPanel;
      setCloseAction(CloseAction.DISPOSE);
   }
   
   public boolean isFinishedCalled()
   {
      return finishedCalled;
   }
   
   @Override
   protected void onCancel()
   {
      super.onCancel();
      finishedCalled = false;
   }

   protected boolean onFinish()
   {
      // Runs on the event thread. The commit must happen before the form object is read.
      form.commit();
      finishedCalled = true;
      final MultiUserModel model = (MultiUserModel)form.getFormObject();
      SwingWorker worker = new ProgressSwingWorker(ViewUtil.getMessage("multiuseredit.saving.progress.title"), ViewUtil
            .getMessage("multiuseredit.saving.progress.header"), ViewUtil
            .getMessage("multiuseredit.saving.progress.message"), new Abortable()
      {
         // Also disables the abort button after the first press. The background code doesn't read
         // the flag; it only suppresses the failure report.
         public void abort()
         {
            cancelledMultiOperation = true;
            progressDialog.setAbortedButtonEnabled(false);
         }
      }, null)
      {
         private RemoteUserService userService;
         private List<UserErrorInfo> failedUsers = new ArrayList<UserErrorInfo>();

         protected RemoteUserService getUserService()
         {
            if (userService == null)
            {
               userService = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
            }
            return userService;
         }

         @Override
         protected Object doInBackground() throws Exception
         {
            // Runs off the event thread. The form was committed and read in onFinish.
            List<UserCompositeView> users = model.getUsers();
            // -1 stands for no group or no policy. A group is looked up only when its id is above
            // 0.
            int groupId = -1;
            if (model.getGroup() != null)
            {
               groupId = model.getGroup().getId();
            }
            int policyId = -1;
            if (model.getPolicyKey() != null)
            {
               policyId = model.getPolicyKey().getPolicyId();
            }
            // When keep-quota is set, 0 is sent as the quota in place of the form's value.
            long quota = (model.isKeepQuota()) ? 0 : model.getQuota();
            boolean useGroupQuota = model.isUseGroupQuota();

            Group group = null;
            try
            {
               if (groupId > 0)
               {
                  group = getUserService().retrieveGroup(groupId);
               }
            }
            catch (Exception ex)
            {
               // Any lookup failure becomes a ServiceException, which get() in doDone then sees as
               // the cause of an ExecutionException.
               throw new ServiceException("Unable to find group");
            }
            int currentUser = 0;
            int totalUsers = (users == null) ? 0 : users.size();
            String progressMessage = MessageFormat.format(getProgressMessage(), currentUser, totalUsers);
            changeDeterminateProgressMessage(progressMessage);
            // Builds one MultiUserEditFields per user. Each carries the same quota, policy, group
            // and flags; only the user id and name differ.
            List<MultiUserEditFields> multiUserEditFieldsList = new ArrayList<MultiUserEditFields>();
            for(UserCompositeView ucv : users)
            {
               int userId = ucv.getUserId();
               multiUserEditFieldsList.add(new MultiUserEditFields(quota, policyId, useGroupQuota, group, userId, model.isUseGroupPolicy(), ucv.getUserName()));
            }
            // All users go in a single call. The errors it returns are kept for the report in
            // doDone.
            List<UserErrorInfo> errors = getUserService().editUsers(multiUserEditFieldsList);
            failedUsers.addAll(errors);
            
            return null;
         }

         protected String getProgressMessage()
         {
            return ViewUtil.getMessage("multiuseredit.progress.determinate");
         }

         @Override
         protected void doDone() throws Exception
         {
            try
            {
               dispose();
               try
               {
                  get();
               }
               catch (ExecutionException ex)
               {
                  // get() rethrows a background failure wrapped in ExecutionException. Its cause
                  // is published when it is an Exception; otherwise the wrapper itself is
                  // published.
                  ApplicationContextUtils.publishEvent(new ExceptionEvent(ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex));
               }
               if (failedUsers.size() > 0 && !cancelledMultiOperation)
               {
                  ReportOptionPane report = new ReportOptionPane(
                        ViewUtil.getMessage("multiuseredit.error.report.title"), ViewUtil
                              .getMessage("multiuseredit.error.report.message"), failedUsers);
                  report.showDialog();
               }
               userOptionsPanel.refreshEditor();
            }
            finally
            {
               // Clearing these here keeps one run's abort and failures from carrying into the
               // next Finish, even when the report or the refresh throws.
               cancelledMultiOperation = false;
               failedUsers.clear();
            }
         }
      };
      worker.execute();
      
      // Returning false keeps the dialog open while the worker runs, and doDone disposes it when
      // the save ends.
      return false;
   }
   
   protected ActionCommand getCallingCommand()
   {
      return callingCommand;
   }

   protected void showMessage(final String message, final String title, final int messageType)
   {
      // Posts to the event thread, so it can be called from any thread. The message box is
      // parented on the application's active window.
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), message, title,
                  messageType, ViewUtil.getDialogIcon(messageType));
         }
      });
   }
   
   protected ProgressDialog getProgressDialog(String title, String header, String message,
         ProgressSwingWorker worker, Abortable abortable, Monitor monitor)
   {
      // Each call builds a new ProgressDialog and stores it in progressDialog. The abort callback,
      // message updates and hideProgressDialog all find it there.
      return progressDialog = new ProgressDialog(title, header, message, ViewUtil.getMessage("multiUserDialog.cancel"), monitor, abortable, true);
   }

   protected void showProgressDialog(String title, String header, String message, ProgressSwingWorker worker,
         Abortable abortable, Monitor monitor)
   {
      ProgressDialog dialog = getProgressDialog(title, header, message, worker, abortable, monitor);
      if (!dialog.isVisible())
      {
         dialog.showProgress();
      }
   }
   
   protected void hideProgressDialog()
   {
      // Clearing the field makes later message updates do nothing once the dialog is hidden.
      if(progressDialog != null) {
         progressDialog.hideProgress();
         progressDialog = null;
      }
   }
   
   protected void changeDeterminateProgressMessage(String message)
   {
      if(progressDialog != null)
      {
         progressDialog.setMessage(message);
      }
   }
   
   
   private abstract class ProgressSwingWorker<Boolean> extends SwingWorker<Boolean, Integer>
   {
      private Monitor monitor;
      
      protected ProgressSwingWorker(String title, String header, String message, Abortable abortable, Monitor monitor)
      {
         this.monitor = monitor;
         // Runs during construction, on the thread that creates the worker (the event thread in
         // onFinish), before the anonymous subclass's own fields are initialised.
         showProgressDialog(title, header, message, this, abortable, monitor);
      }
      
      protected Monitor getMonitor()
      {
         if(monitor == null)
         {
            monitor = new Monitor();
         }
         return monitor;
      }

      @Override
      protected void done()
      {
         // SwingWorker calls done on the event thread after the background work ends. The progress
         // dialog is hidden before doDone runs, and any exception thrown by doDone goes no further
         // than this method.
         hideProgressDialog();
         try
         {
            doDone();
         }
         catch (Exception ex)
         {

         }
      }

      protected abstract void doDone() throws Exception;

      protected abstract String getProgressMessage();
   }
}
