package com.welvolin.continuity.core.domain.deployment;

public class NetworkPackageSource extends PackageSource {
    private static final long serialVersionUID = 1L;

    public NetworkPackageSource() {
    }

    /** A package on a network share, by its UNC path. */
    public NetworkPackageSource(String source) {
        super(source);
    }

    /** A UNC path (\\host\share\...) naming an .msi file. */
    public boolean isValid() {
        String source = getSource();
        return source != null && source.matches("^\\\\\\\\[^\\\\]+\\\\.+\\.(?i:msi)$");
    }

    @Override
    public String toString() {
        return getSource();
    }
}
