package com.welvolin.continuity.core.net.client.impl;

import com.welvolin.continuity.core.exceptions.stdexceptions.DiskSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.MaximumServerSessionsReached;
import com.welvolin.continuity.core.exceptions.stdexceptions.QuotaSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServerBlockedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountClearedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountDisabledException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsNotPairedToServerException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsUnPairedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ContainerInvalidStateException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IllegalFileVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncorrectChecksumException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidLengthException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentSignatureException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.NetworkException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ServerNotAvailableException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.Unauthorised;
import com.welvolin.continuity.core.license.LicenseException;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.BrsHttpMethod;
import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.RequestHeaders;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.RequestEntity;

/**
 * Sends BRS requests: POSTs a request entity to a path below the servlet's URL, with the client's
 * version headers and the request parameters of the implementation, and hands a 200 answer to a
 * {@link Handler}. Any other answer becomes the exception its status code stands for.
 */
public class RequestImpl {

    /** Reads the body of a successful answer. */
    public interface Handler {
        void process(InputStream in) throws RequestFailedException, ClientException;
    }

    /** Whether a request has been cancelled. */
    public static class State {

        public enum STATE {
            OK, CANCELLED
        }

        public volatile STATE state;

        public State(STATE state) {
            this.state = state;
        }
    }

    protected final BrsClientConnectionManager manager;
    protected final HttpClient client;
    protected String url;
    protected String version;
    protected String buildId;
    protected final List<BrsClientListener> listeners = new Vector<BrsClientListener>();
    protected final List<BrsHttpMethod> active = new Vector<BrsHttpMethod>();

    public RequestImpl(BrsClientConnectionManager manager, HttpClient client, String url) throws IllegalArgumentException {
        if (client == null || url == null) {
            throw new IllegalArgumentException("Invalid client or URL");
        }
        this.manager = manager;
        this.client = client;
        this.url = url;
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

    /**
     * Request parameters sent with every request of this implementation.
     */
    protected Map<String, String> parameters() {
        return new LinkedHashMap<String, String>();
    }

    protected void submit(String method, String path, RequestEntity entity, Handler handler,
            BrsClientListener listener, State state) throws RequestFailedException, ClientException {
        submit(method, path, parameters(), entity, handler, listener, state);
    }

    protected void submit(String method, String path, Map<String, String> parameters, RequestEntity entity,
            Handler handler, BrsClientListener listener, State state) throws RequestFailedException, ClientException {
        BrsHttpMethod httpMethod = new BrsHttpMethod(method, url + path + query(parameters));
        if (version != null) {
            httpMethod.setRequestHeader(RequestHeaders.VERSION, version);
        }
        if (buildId != null) {
            httpMethod.setRequestHeader(RequestHeaders.BUILD_ID, buildId);
        }
        if (entity != null) {
            httpMethod.setRequestEntity(entity);
        }
        active.add(httpMethod);
        try {
            if (listener != null) {
                listener.connecting();
            }
            int status = client.executeMethod(httpMethod);
            if (listener != null) {
                listener.connected();
            }
            if (status != 200) {
                throw failure(status, httpMethod.getStatusText());
            }
            if (handler != null) {
                InputStream in = httpMethod.getResponseBodyAsStream();
                handler.process(in == null ? new java.io.ByteArrayInputStream(new byte[0]) : in);
            }
        } catch (ConnectException x) {
            throw new NetworkException(x);
        } catch (ConnectTimeoutException x) {
            throw new NetworkException(x);
        } catch (UnknownHostException x) {
            throw new NetworkException(x);
        } catch (NoRouteToHostException x) {
            throw new NetworkException(x);
        } catch (SocketTimeoutException x) {
            throw new NetworkException(x);
        } catch (RequestFailedException x) {
            throw x;
        } catch (IOException x) {
            if (state != null && state.state == State.STATE.CANCELLED) {
                throw new RequestFailedException("Transfer cancelled.", x);
            }
            throw new RequestFailedException(x);
        } finally {
            active.remove(httpMethod);
            httpMethod.releaseConnection();
        }
    }

    /**
     * A handler that parses the answer with the given reader.
     */
    protected static Handler parser(final StaxReader reader) {
        return new Handler() {
            public void process(InputStream in) throws RequestFailedException {
                try {
                    reader.parse(in);
                } catch (IOException x) {
                    throw new RequestFailedException(x);
                }
            }
        };
    }

    private static String query(Map<String, String> parameters) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (parameter.getValue() == null) {
                continue;
            }
            query.append(query.length() == 0 ? '?' : '&');
            try {
                query.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query.toString();
    }

    /**
     * The exception an error status of the BRS servlets stands for.
     */
    static RuntimeException failure(int status, String message) throws RequestFailedException {
        switch (status) {
        case 401:
            return new Unauthorised(message);
        case 480:
            return new IllegalFileVersionException(message);
        case 481:
            return new InvalidLengthException(message);
        case 482:
            return new IncorrectChecksumException(message);
        case 483:
            return new QuotaSpaceException(message);
        case 484:
            return new DiskSpaceException(message);
        case 486:
            return new InvalidParentSignatureException(message);
        case 487:
            return new InvalidParentVersionException(message);
        case 503:
            return new ServerNotAvailableException(message);
        case 550:
            return new AccountDisabledException(message);
        case 551:
            return new AccountClearedException(message);
        case 552:
            return new MaximumServerSessionsReached(message);
        case 554:
            return new ServerBlockedException(message);
        case 555:
            return new AccountIsUnPairedException(message);
        case 556:
            return new ContainerInvalidStateException(message);
        case 557:
            return new AccountIsNotPairedToServerException(message);
        case 599:
            return new LicenseException(message);
        default:
            throw new RequestFailedException("HTTP " + status + ": " + message);
        }
    }
}
