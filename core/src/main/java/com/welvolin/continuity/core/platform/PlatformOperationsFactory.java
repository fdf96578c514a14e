package com.welvolin.continuity.core.platform;

import java.io.File;

import com.welvolin.continuity.core.user.UserContainerPathException;

/**
 * Hands out the platform's {@link PlatformOperations}; the same rules hold on Windows and on
 * Unix, java.io.File taking care of the path forms.
 */
public final class PlatformOperationsFactory {

    private static final PlatformOperations OPERATIONS = new PlatformOperations() {
        public void validatePath(String path, boolean createDirs) {
            File dir = new File(path);
            if (!dir.isAbsolute()) {
                throw new UserContainerPathException("The path must be absolute : " + path);
            }
            if (!dir.exists() && createDirs && !dir.mkdirs()) {
                throw new UserContainerPathException("Unable to create the path : " + path);
            }
            if (!dir.isDirectory()) {
                throw new UserContainerPathException("The path is not a folder : " + path);
            }
            if (!dir.canWrite()) {
                throw new UserContainerPathException("The path cannot be written to : " + path);
            }
        }
    };

    private PlatformOperationsFactory() {
    }

    public static PlatformOperations getPlatformOperations() {
        return OPERATIONS;
    }
}
