package com.welvolin.continuity.core.domain;

import java.io.Serializable;

public class ADDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    private String domainName;

    public String getDomainName() {
        return domainName;
    }

    public ADDomain(String domainName) {
        this.domainName = domainName;
    }
}
