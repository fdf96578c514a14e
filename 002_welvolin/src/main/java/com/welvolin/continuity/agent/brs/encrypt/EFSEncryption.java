package com.welvolin.continuity.agent.brs.encrypt;

import com.sun.jna.WString;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.platform.win32.WinReg;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.certs.WindowsCertStore;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.core.util.Hex;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * Windows EFS: EncryptFile/DecryptFile of advapi32 under the user's EFS certificate, which
 * Windows creates on the first encryption and names in the registry; keys move in and out of the
 * user's certificate store as password-protected PFX files (certutil).
 */
public class EFSEncryption implements Encryption {

    private static final String CURRENT_KEYS = "Software\\Microsoft\\Windows NT\\CurrentVersion\\EFS\\CurrentKeys";

    private static EFSEncryption instance;

    public static synchronized EFSEncryption instance() {
        if (instance == null) {
            instance = new EFSEncryption();
        }
        return instance;
    }

    public EFSEncryption() {
    }

    public void initialise() {
        if (currentKey() != null) {
            return;
        }
        try {
            // Encrypting a file makes Windows create the user's EFS key when there is none.
            File probe = File.createTempFile("efs", ".tmp");
            try {
                encrypt(probe.getAbsolutePath());
            } finally {
                probe.delete();
            }
            byte[] hash = Advapi32Util.registryGetBinaryValue(WinReg.HKEY_CURRENT_USER, CURRENT_KEYS, "CertificateHash");
            Property.EFS_CURRENT_KEY.setValue(Hex.toHex(hash));
        } catch (IOException e) {
            throw new EncryptionException("Unable to create the EFS key", e);
        } catch (RuntimeException e) {
            throw new EncryptionException("Unable to read the EFS key", e);
        }
    }

    public boolean canEncrypt(String path) {
        File file = new File(path);
        return file.isFile() && !isEncrypted(file);
    }

    public void encrypt(String path) {
        if (!AdvApi32.INSTANCE.EncryptFileW(new WString(path))) {
            throw new EncryptionException("Unable to encrypt " + path);
        }
    }

    public boolean canDecrypt(String path) {
        File file = new File(path);
        return file.isFile() && isEncrypted(file);
    }

    public void decrypt(String path) {
        if (!AdvApi32.INSTANCE.DecryptFileW(new WString(path), 0)) {
            throw new EncryptionException("Unable to decrypt " + path);
        }
    }

    private boolean isEncrypted(File file) {
        int attributes = com.sun.jna.platform.win32.Kernel32.INSTANCE.GetFileAttributes(file.getAbsolutePath());
        return attributes != WinNT.INVALID_FILE_ATTRIBUTES && (attributes & WinNT.FILE_ATTRIBUTE_ENCRYPTED) != 0;
    }

    public String currentKey() {
        String key = Property.EFS_CURRENT_KEY.getValue();
        return StringUtils.isEmpty(key) ? null : key;
    }

    public void clearCurrentKey() {
        ServiceLocator.getPropertiesManager().deleteProperty(Property.EFS_CURRENT_KEY.getKey());
    }

    public void deleteKey(String thumbprint) {
        WindowsCertStore store = new WindowsCertStore();
        store.openStore("MY");
        try {
            store.deleteCertificate(thumbprint);
        } finally {
            store.closeStore();
        }
    }

    public void importKey(File file, String password) {
        certutil("-user", "-p", password, "-importPFX", file.getAbsolutePath());
    }

    public void exportKey(String thumbprint, File file, String password) {
        certutil("-user", "-p", password, "-exportPFX", "MY", thumbprint, file.getAbsolutePath());
    }

    private void certutil(String... args) {
        String[] command = new String[args.length + 2];
        command[0] = "certutil";
        command[1] = "-f";
        System.arraycopy(args, 0, command, 2, args.length);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = org.apache.commons.io.IOUtils.toString(process.getInputStream());
            if (process.waitFor() != 0) {
                throw new EncryptionException("certutil failed: " + output);
            }
        } catch (IOException e) {
            throw new EncryptionException("Unable to run certutil", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new EncryptionException("Interrupted while running certutil", e);
        }
    }
}
