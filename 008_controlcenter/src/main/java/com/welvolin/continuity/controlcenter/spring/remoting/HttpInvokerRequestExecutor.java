/*
 * Provides the shared HTTP invoker executor with credentials and lets callers create a post method
 * from a bare URL. Credentials come from the server resolver passed at construction.
 * createPostMethod wraps the URL in a client configuration whose service and codebase URLs are
 * both that URL, then hands it to the inherited overload.
 */
package com.welvolin.continuity.controlcenter.spring.remoting;

import com.welvolin.continuity.spring.remoting.AbstractHttpInvokerRequestExecutor;
import com.welvolin.continuity.spring.remoting.ServerResolver;

import java.io.IOException;

import org.apache.commons.httpclient.methods.PostMethod;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;

public class HttpInvokerRequestExecutor extends AbstractHttpInvokerRequestExecutor {

    public HttpInvokerRequestExecutor(ServerResolver serverHostResolver) {
        super(serverHostResolver);
    }

    @Override
    protected Authentication requestAuthentication() {
        // credentials come from the configured server resolver
        return new Authentication(this, serverHostResolver.getUserName(), serverHostResolver.getPassword());
    }

    public PostMethod createPostMethod(final String url) throws IOException {
        // The anonymous configuration captures url, which is why the parameter is declared final.
        return createPostMethod(new HttpInvokerClientConfiguration() {
            public String getServiceUrl() {
                return url;
            }

            public String getCodebaseUrl() {
                return url;
            }
        });
    }
}
