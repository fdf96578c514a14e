/*
 * Base HttpClient request body that streams an XmlRequest assigned by a subclass; with no request
 * assigned, nothing is written.
 */
package com.welvolin.continuity.agent.net.io;

import com.welvolin.continuity.core.util.thread.SynchronizedDateFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;

import org.apache.commons.httpclient.methods.RequestEntity;

public abstract class XmlRequestEntity implements RequestEntity {

    protected static final DateFormat DF = new SynchronizedDateFormat("yyyy-MM-dd HH:mm:ss");

    protected XmlRequest request;

    public void writeRequest(OutputStream stream) throws IOException {
        if (request != null)
            request.write(stream);
    }

    public boolean isRepeatable() {
        return false;
    }

    /**
     * -1 tells HttpClient the body length is unknown in advance, since the serialized size is only
     * known while writing.
     */
    public long getContentLength() {
        return -1;
    }

    public String getContentType() {
        return "application/x-welvolin-fp";
    }
}
