package com.welvolin.continuity.core.domain.deployment;

public enum InstallationType {
    INSTALL("/i"), REPAIR("/fa");

    private final String arguments;

    InstallationType(String arguments) {
        this.arguments = arguments;
    }

    /** The msiexec option of this installation. */
    public String getArguments() {
        return arguments;
    }
}
