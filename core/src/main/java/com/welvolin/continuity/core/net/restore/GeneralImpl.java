package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.PingException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.impl.RequestImpl;
import com.welvolin.continuity.core.net.client.impl.SessionImpl;
import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.AccountStatus;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;

/**
 * Requests of the "/general" servlet: ping (is the server there and does it accept the user) and
 * authenticate (the user's account).
 */
public class GeneralImpl extends RequestImpl {

    public GeneralImpl(BrsClientConnectionManager manager, HttpClient client, String url) throws IllegalArgumentException {
        super(manager, client, url);
    }

    public void ping(BrsClientListener listener) throws PingException, RequestFailedException, ClientException {
        try {
            submit("POST", "/ping", null, null, listener, null);
        } catch (RequestFailedException x) {
            throw new PingException(x.getMessage(), x);
        }
    }

    /**
     * The account of the user; the key stays on this machine (the server does not need it).
     */
    public AccountStatus authenticate(String key, BrsClientListener listener) throws RequestFailedException, ClientException {
        final AuthenticateReader reader = new AuthenticateReader();
        submit("POST", "/authenticate", null, parser(reader), listener, null);
        return reader.status;
    }

    static class AuthenticateReader extends StaxReader {

        final AccountStatus status = new AccountStatus();

        @Override
        protected void startElement(String path, String name, Map<String, String> atts) throws IOException {
            try {
                if ("/authenticate/user/account".equals(path)) {
                    status.accountSize = Long.parseLong(atts.get("size"));
                    status.accountUsed = Long.parseLong(atts.get("used"));
                } else if ("/authenticate/server/account".equals(path)) {
                    status.serverFreeSpace = Long.parseLong(atts.get("free"));
                } else if ("/authenticate/checkpoints/FP".equals(path)) {
                    status.fpCheckPoint = SessionImpl.readCheckPoint(atts);
                }
            } catch (Exception x) {
                throw new IOException(x.getMessage(), x);
            }
        }
    }
}
