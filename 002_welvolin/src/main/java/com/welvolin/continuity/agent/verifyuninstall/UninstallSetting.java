package com.welvolin.continuity.agent.verifyuninstall;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Keeps the MD5 of the uninstall password that the administrator set on the server, in a file the
 * uninstaller reads before it removes the agent. No password (null or empty) removes the file, so
 * uninstalling asks for nothing.
 */
public class UninstallSetting {

    private File file;

    public void setFile(File file) {
        this.file = file;
    }

    public void setPasswordMD5(String passwordMD5) throws IOException {
        if (StringUtils.isEmpty(passwordMD5)) {
            FileUtils.deleteQuietly(file);
        } else {
            FileUtils.writeStringToFile(file, passwordMD5.trim(), "UTF-8");
        }
    }

    /**
     * True when no password is set or the given password's MD5 matches the one kept.
     */
    public boolean verify(String password) throws IOException {
        if (!file.exists()) {
            return true;
        }
        String kept = FileUtils.readFileToString(file, "UTF-8").trim();
        return password != null && kept.equalsIgnoreCase(org.apache.commons.codec.digest.DigestUtils.md5Hex(password));
    }
}
