package com.welvolin.continuity.agent.brs.encrypt;

import java.util.Arrays;
import java.util.List;

public class EncryptionConstants {

    /**
     * Extensions of files left unencrypted: programs, libraries, shortcuts and settings that
     * other users and the system must still read, and mail stores that their program keeps open.
     */
    public static final List<String> EXCLUDED_FILE_EXTENSIONS = Arrays.asList("exe", "dll", "sys", "com", "bat", "cmd",
            "msi", "lnk", "url", "ini", "inf", "pst", "ost");

    private EncryptionConstants() {
    }
}
