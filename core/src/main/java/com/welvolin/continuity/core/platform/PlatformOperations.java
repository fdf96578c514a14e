package com.welvolin.continuity.core.platform;

/**
 * File system operations whose rules depend on the platform.
 */
public interface PlatformOperations {

    /**
     * Checks that the path can hold data: an absolute path of a writable folder, created first
     * when createDirs is set.
     *
     * @throws com.welvolin.continuity.core.user.UserContainerPathException when it cannot
     */
    void validatePath(String path, boolean createDirs);
}
