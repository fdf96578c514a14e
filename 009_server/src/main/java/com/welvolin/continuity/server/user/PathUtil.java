/*
 * Rejects a null, empty or whitespace-only path with UserContainerPathException, then hands
 * further checks and optional directory creation to the platform-specific operations.
 */
package com.welvolin.continuity.server.user;

import com.welvolin.continuity.core.platform.PlatformOperationsFactory;
import com.welvolin.continuity.core.user.UserContainerPathException;

import org.apache.commons.lang.StringUtils;

public class PathUtil {

    public static void validatePath(final String path, final boolean createDirs) {

        if (StringUtils.isBlank(path)) {
            throw new UserContainerPathException("Invalid path : " + path);
        }

        PlatformOperationsFactory.getPlatformOperations().validatePath(path, createDirs);
    }
}
