package com.welvolin.continuity.controlcenter.command;

import org.springframework.richclient.command.ActionCommandExecutor;
import org.springframework.richclient.command.TargetableActionCommand;

/**
 * Command whose execution is handed to the executor passed in, so the work lives outside this
 * class.
 */
public class ViewBackupLogCommand extends TargetableActionCommand {
   /**
    * Creates the command with the id "viewBackupLogCommand".
    * 
    * @param executor executor that runs the command
    */
   public ViewBackupLogCommand(ActionCommandExecutor executor) {
      super("viewBackupLogCommand");
      this.setCommandExecutor(executor);
   }
   
   /**
    * Ties this command's enabled state to the security controller registered as "adminController".
    */
   public String getSecurityControllerId() {
      return "adminController";
   }
}
