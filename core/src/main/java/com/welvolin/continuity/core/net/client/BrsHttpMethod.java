package com.welvolin.continuity.core.net.client;

import org.apache.commons.httpclient.methods.EntityEnclosingMethod;

/**
 * A BRS request in flight (abort() stops it).
 */
public class BrsHttpMethod extends EntityEnclosingMethod {

    private final String name;

    public BrsHttpMethod(String name, String uri) {
        super(uri);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
