package com.welvolin.continuity.core.net.client.impl;

import com.welvolin.continuity.core.util.thread.SynchronizedDateFormat;

import java.text.DateFormat;

import org.apache.commons.httpclient.methods.RequestEntity;

/**
 * Body of a BRS request, written once as it is sent (its length is not known before).
 */
public abstract class BrsRequestEntity implements RequestEntity {

    protected static final DateFormat DF = new SynchronizedDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final String CONTENT_TYPE = "application/x-welvolin-fp";

    public boolean isRepeatable() {
        return false;
    }

    public long getContentLength() {
        return -1;
    }

    public String getContentType() {
        return CONTENT_TYPE;
    }
}
