/*
 * Builds a client for the general endpoint with two request helpers, SessionImpl and GeneralImpl,
 * which share the base client's manager, client and URL. Each overridden setter updates the base
 * class first and then copies the stored value into both helpers, so the three stay in step. ping
 * and authenticate pass the work and the listener straight to GeneralImpl.
 */
package com.welvolin.continuity.agent.general;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.PingException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BaseClient;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.impl.SessionImpl;
import com.welvolin.continuity.core.net.restore.GeneralImpl;
import com.welvolin.continuity.core.net.shared.AccountStatus;

public class GeneralClient extends BaseClient {

    private static final String URL = "/general";
    private static final String REALM = "welvolin";

    private SessionImpl sessionImpl = null;
    private GeneralImpl generalImpl = null;

    public GeneralClient(String host, int port, String loginID, String password, boolean ssl, String[] hosts)
            throws IllegalArgumentException {
        super(host, port, URL, REALM, loginID, password, ssl, hosts);

        // The helpers are created after super, which supplies the manager, client and url fields
        // they are given.
        sessionImpl = new SessionImpl(manager, client, url);
        generalImpl = new GeneralImpl(manager, client, url);
    }

    @Override
    public void setVersion(String version) {
        // Calling super first matters, because the helpers are handed this.version, which holds
        // the new value only afterwards.
        super.setVersion(version);
        sessionImpl.setVersion(this.version);
        generalImpl.setVersion(this.version);
    }

    @Override
    public void setBuildId(String buildId) {
        super.setBuildId(buildId);
        sessionImpl.setBuildId(super.buildId);
        generalImpl.setBuildId(super.buildId);
    }

    @Override
    public void setURL(String url) {
        super.setURL(url);
        sessionImpl.setURL(this.url);
        generalImpl.setURL(this.url);
    }

    public void ping(BrsClientListener listener) throws PingException, RequestFailedException, ClientException {
        generalImpl.ping(listener);
    }

    public AccountStatus authenticate(String key, BrsClientListener listener)
            throws RequestFailedException, ClientException {
        return generalImpl.authenticate(key, listener);
    }

}
