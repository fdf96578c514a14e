/*
 * Saves the latest key archive for the parameter user to a file the operator picks, and hands the
 * download to ExportEFSEncryptionKeyDelegate. A missing user or a cancelled chooser ends the
 * command quietly. A failed download is raised as a RuntimeException.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.component.FileChooserUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.User;

import java.io.File;

import org.springframework.richclient.application.Application;

public class ExportEFSEncryptionKeyCommand extends AbstractUserActionCommand {
    private ExportEFSEncryptionKeyDelegate exportEFSEncryptionKeyDelegate;

    public ExportEFSEncryptionKeyCommand(ExportEFSEncryptionKeyDelegate exportEFSEncryptionKeyDelegate) {
        super("exportEFSEncryptionKeyCommand");
        this.exportEFSEncryptionKeyDelegate = exportEFSEncryptionKeyDelegate;
    }

    protected void doExecuteCommand() {

        User user = getUser();
        if (user == null) {
            return;
        }

        // The suggested name is built from the user name, so user "ops" is offered
        // "efs-certificates-for-ops.kz". The string "kz" is also passed as the file extension.
        File file = FileChooserUtils.showRemeberingFileChooser(Application.instance().getActiveWindow().getControl(), "kz",
                ViewUtil.getMessage("export.efs.key.save"), ViewUtil.getMessage("export.efs.key.file.type"),
                String.format("%s-certificates-for-%s.%s", "efs", user.getUserName(), "kz"), true);

        if (file == null) {
            return;
        }

        boolean success = exportEFSEncryptionKeyDelegate.getLatestEFSEncryptionKeyArchive(user.getId(), file);

        if (!success) {
            throw new RuntimeException(String.format("Unable to export EFS certificate for user '%s'.", user.getUserName()));
        }

    }
}
