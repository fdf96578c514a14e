package com.welvolin.continuity.core.domain.deployment;

public class WebPackageSource extends PackageSource {
    private static final long serialVersionUID = 1L;

    public WebPackageSource() {
    }

    /** A package uploaded to the server, by its file name. */
    public WebPackageSource(String source) {
        super(source);
    }

    @Override
    public String toString() {
        return getSource();
    }
}
