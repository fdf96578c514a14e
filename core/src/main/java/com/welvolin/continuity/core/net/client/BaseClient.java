package com.welvolin.continuity.core.net.client;

import com.welvolin.continuity.spring.remoting.TrustingSSLProtocolSocketFactory;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * Base of the clients of a BRS servlet ("/agent/brs", "/general"): one HTTP(S) client that
 * authenticates as the user with HTTP Basic, the base URL of the servlet and the client's
 * version and build, sent with every request.
 */
public abstract class BaseClient {

    protected final BrsClientConnectionManager manager;
    protected final HttpClient client;
    protected String url;
    protected String version;
    protected String buildId;
    protected final String realm;
    protected final String[] hosts;

    public BaseClient(String host, int port, String path, String realm, String loginID, String password,
            boolean ssl, String[] hosts) throws IllegalArgumentException {
        if (host == null || host.trim().length() == 0) {
            throw new IllegalArgumentException("Invalid host");
        }
        if (ssl) {
            TrustingSSLProtocolSocketFactory.register();
        }
        this.realm = realm;
        this.hosts = hosts;
        this.url = (ssl ? "https://" : "http://") + host + ":" + port + path;
        this.manager = new BrsClientConnectionManager();
        this.client = new HttpClient(manager);
        client.getParams().setAuthenticationPreemptive(true);
        client.getState().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(loginID, password));
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    public void setConnectionTimeout(int timeout) {
        manager.setConnectionTimeout(timeout);
    }

    public void setRetries(int retries) {
        client.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(retries, false));
    }

    public void setProxy(String host, int port) {
        client.getHostConfiguration().setProxy(host, port);
    }

    public void setProxy(String host, int port, String userName, String password) {
        setProxy(host, port);
        client.getState().setProxyCredentials(AuthScope.ANY, new UsernamePasswordCredentials(userName, password));
    }

    /**
     * Closes the open connections of this client (it stays usable).
     */
    public void release() {
        manager.closeIdleConnections(0);
    }
}
