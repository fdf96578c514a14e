/*
 * Gives the agent's HTTP invoker requests their credentials, an extra header and lenient timeout
 * handling on top of the shared executor. Credentials come from the server resolver passed to the
 * constructor. Every POST built through createPostMethod carries a Client-Version header taken
 * from the agent configuration. A connect timeout during execution is logged rather than thrown.
 * The String overload wraps a bare URL in a configuration whose service and codebase URLs are both
 * that URL, so callers without a Spring client configuration still get the same header.
 */
package com.welvolin.continuity.agent.spring.remoting;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.spring.remoting.AbstractHttpInvokerRequestExecutor;
import com.welvolin.continuity.spring.remoting.ServerResolver;

import java.io.IOException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;

public class HttpInvokerRequestExecutor extends
        AbstractHttpInvokerRequestExecutor {

    private Logger log = Logger.getLogger(HttpInvokerRequestExecutor.class);

    public HttpInvokerRequestExecutor(ServerResolver serverHostResolver) {
        super(serverHostResolver);
    }

    /**
     * Reads the user name and password from the resolver each time it is called, rather than
     * keeping them in a field.
     */
    protected Authentication requestAuthentication() {
        return new Authentication(serverHostResolver.getUserName(),
                serverHostResolver.getPassword());
    }

    /**
     * @see com.welvolin.continuity.spring.remoting.AbstractHttpInvokerRequestExecutor#executePostMethod(org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration,
     *      org.apache.commons.httpclient.HttpClient,
     *      org.apache.commons.httpclient.methods.PostMethod)
     */
    @Override
    protected void executePostMethod(HttpInvokerClientConfiguration config,
            HttpClient httpClient, PostMethod postMethod) throws IOException {

        // Only ConnectTimeoutException is caught here, so any other IOException from the
        // superclass still reaches the caller. After a caught timeout the method returns normally,
        // as if the post had run.
        try {
            super.executePostMethod(config, httpClient, postMethod);

        } catch (ConnectTimeoutException e) {
            // Connection timeouts are only logged.
            log.error("Unable to connect to server.");
        }
    }

    /**
     * @see com.welvolin.continuity.spring.remoting.AbstractHttpInvokerRequestExecutor#createPostMethod(org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration)
     */
    @Override
    protected PostMethod createPostMethod(HttpInvokerClientConfiguration config)
            throws IOException {
        PostMethod postMethod = super.createPostMethod(config);
        // The header is set after the superclass has built the method, so it is added to whatever
        // that method already carries.
        postMethod.setRequestHeader(
                "Client-Version",
                ServiceLocator.getAgentContinuityConfiguration().getVersion());
        return postMethod;
    }

    public PostMethod createPostMethod(final String url) throws IOException {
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
