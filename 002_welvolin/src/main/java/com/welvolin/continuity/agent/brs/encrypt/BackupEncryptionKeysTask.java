package com.welvolin.continuity.agent.brs.encrypt;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.common.util.io.CompressUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Exports the current encryption key as a password-protected .pfx file, zips it and uploads the
 * archive to the server (efsKeyFileUploader), from where RestoreEncryptionKeysTask imports it again.
 */
public class BackupEncryptionKeysTask implements Callable<Void> {

    private static final Logger log = Logger.getLogger(BackupEncryptionKeysTask.class);

    private final Encryption encryption;

    public BackupEncryptionKeysTask(Encryption encryption) {
        this.encryption = encryption;
    }

    public Void call() throws Exception {
        String thumbprint = encryption.currentKey();
        if (thumbprint == null) {
            log.info("No encryption key to back up.");
            return null;
        }
        File dir = Files.createTempDirectory("efskeys").toFile();
        // the server lists key archives by this name: efs{<key hash>}{<time>}...kz
        File archive = new File(dir.getParentFile(), String.format("efs{%s}{%s}.kz", thumbprint,
                new SimpleDateFormat("yyyy-MM-dd HH-mm-ss.SSS").format(new Date())));
        try {
            encryption.exportKey(thumbprint, new File(dir, thumbprint + ".pfx"), EFSEncryptionUtil.getEFSEncryptionCertificatePassword());
            CompressUtils.zipFiles(dir, archive);
            if (!ServiceLocator.getEfsKeyFileUploader().upload(archive)) {
                throw new EncryptionException("Unable to upload the encryption keys");
            }
            log.info("Encryption keys backed up.");
            return null;
        } finally {
            FileUtils.deleteQuietly(dir);
            FileUtils.deleteQuietly(archive);
        }
    }
}
