package com.welvolin.continuity.spring.remoting;

import java.io.IOException;

import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.BasicScheme;
import org.apache.commons.httpclient.methods.PostMethod;
import org.springframework.remoting.httpinvoker.CommonsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;

/**
 * HttpInvoker executor that sends a service URL given as a path ("/remote/userService") to
 * https://host:securePort of the {@link ServerResolver}, authenticating with HTTP Basic as the
 * user {@link #requestAuthentication()} names (none when it names no user).
 */
public abstract class AbstractHttpInvokerRequestExecutor extends CommonsHttpInvokerRequestExecutor {

    protected ServerResolver serverHostResolver;

    public AbstractHttpInvokerRequestExecutor(ServerResolver serverHostResolver) {
        this.serverHostResolver = serverHostResolver;
        TrustingSSLProtocolSocketFactory.register();
    }

    /**
     * The credentials of the next request.
     */
    protected abstract Authentication requestAuthentication();

    /**
     * Full URL of a path on the server's secure port; absolute URLs are kept.
     */
    protected String resolveUrl(String url) {
        if (url.startsWith("/")) {
            return "https://" + serverHostResolver.getHost() + ":" + serverHostResolver.getSecurePort() + url;
        }
        return url;
    }

    @Override
    protected PostMethod createPostMethod(HttpInvokerClientConfiguration config) throws IOException {
        final String url = resolveUrl(config.getServiceUrl());
        PostMethod postMethod = super.createPostMethod(new HttpInvokerClientConfiguration() {
            public String getServiceUrl() {
                return url;
            }

            public String getCodebaseUrl() {
                return null;
            }
        });
        // The credentials travel on the method itself: callers also execute these methods with
        // their own HttpClient (uploads, log downloads).
        Authentication authentication = requestAuthentication();
        if (authentication != null && authentication.getUserName() != null) {
            postMethod.setRequestHeader("Authorization", BasicScheme.authenticate(
                    new UsernamePasswordCredentials(authentication.getUserName(), authentication.getPassword()), "ISO-8859-1"));
        }
        return postMethod;
    }

    /**
     * User name and password sent with a request.
     */
    public static class Authentication {

        private final String userName;
        private final String password;

        public Authentication(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        public Authentication(AbstractHttpInvokerRequestExecutor executor, String userName, String password) {
            this(userName, password);
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }
}
