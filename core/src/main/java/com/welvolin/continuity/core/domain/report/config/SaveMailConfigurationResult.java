package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;

public class SaveMailConfigurationResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private final boolean hasGroupBeenDeleted;

    public SaveMailConfigurationResult(boolean hasGroupBeenDeleted) {
        this.hasGroupBeenDeleted = hasGroupBeenDeleted;
    }

    /** True when a group a recipient was filtered on no longer exists. */
    public boolean isHasGroupBeenDeleted() {
        return hasGroupBeenDeleted;
    }
}
