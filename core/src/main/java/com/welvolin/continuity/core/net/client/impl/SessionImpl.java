package com.welvolin.continuity.core.net.client.impl;

import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncompatibleVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.util.CompatibilityMatrix;
import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.RequestParameters;
import com.welvolin.continuity.core.net.shared.SessionStatus;
import com.welvolin.continuity.core.net.shared.UserActivityType;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.lang.StringUtils;

/**
 * Starts, ends and cleans up BRS sessions. A backup session start names the checkpoint and
 * shortcut mappings of the backup, asks the server to check the account, pairing and license, and
 * describes this machine; the answer gives the account, the server version and the uploads that
 * may be resumed.
 */
public class SessionImpl extends RequestImpl {

    public SessionImpl(BrsClientConnectionManager manager, HttpClient client, String url) throws IllegalArgumentException {
        super(manager, client, url);
    }

    public SessionStatus startBackup(CompatibilityMatrix matrix, BrsClientListener listener, String pairingId,
            String serverId, final CheckPoint checkpoint, final ShortcutMappings shortcutMappings,
            String wifiMacAddresses) throws RequestFailedException, ClientException {
        Map<String, String> parameters = parameters();
        parameters.put(RequestParameters.SESSION_TYPE, UserActivityType.BACKUP.name());
        parameters.put(RequestParameters.VALIDATE_LICENSE, Boolean.TRUE.toString());
        parameters.put(RequestParameters.PAIRING_ID, pairingId);
        parameters.put(RequestParameters.SERVER_ID, serverId);
        parameters.put(RequestParameters.COMPUTER_NAME, computerName());
        parameters.put(RequestParameters.OS, System.getProperty("os.name"));
        parameters.put(RequestParameters.IPV4_ADDRESSES, addresses(true));
        parameters.put(RequestParameters.IPV6_ADDRESSES, addresses(false));
        parameters.put(RequestParameters.TIME_ZONE, TimeZone.getDefault().getID());
        parameters.put(RequestParameters.ENCODING, Charset.defaultCharset().displayName());
        parameters.put(RequestParameters.WIRELESS_LAN_MAC_ADDRESSES, wifiMacAddresses);
        SessionStatus status = start(parameters, new StartSessionEntity(checkpoint, shortcutMappings), listener);
        if (matrix != null && !matrix.isServerCompatible(status.serverVersion)) {
            throw new IncompatibleVersionException("Server version " + status.serverVersion + " is not supported.");
        }
        return status;
    }

    /**
     * Starts a session of the given activity without a body (restore sessions). It asks for no account, pairing
     * or license check, as the server's ValidationConfiguration.RESTORE has none: it carries no pairing id, and
     * the agent's restore reasons know none of those refusals.
     */
    public SessionStatus start(UserActivityType type, BrsClientListener listener) throws RequestFailedException, ClientException {
        Map<String, String> parameters = parameters();
        parameters.put(RequestParameters.SESSION_TYPE, type.name());
        return start(parameters, new StartSessionEntity(null, null), listener);
    }

    private SessionStatus start(Map<String, String> parameters, StartSessionEntity entity, BrsClientListener listener)
            throws RequestFailedException, ClientException {
        final SessionReader reader = new SessionReader();
        submit("POST", "/session/start", parameters, entity, parser(reader), listener, null);
        return reader.status;
    }

    /**
     * Ends the session; a backup session lets the server account for what was stored.
     */
    public void end(BrsClientListener listener, boolean backup) throws RequestFailedException, ClientException {
        Map<String, String> parameters = parameters();
        parameters.put(RequestParameters.SESSION_TYPE, (backup ? UserActivityType.BACKUP : UserActivityType.RESTORE).name());
        submit("POST", "/session/end", parameters, null, null, listener, null);
    }

    /**
     * Clears the server's transit area of this user (unfinished uploads).
     */
    public void cleanup(BrsClientListener listener) throws RequestFailedException, ClientException {
        submit("POST", "/cleanup", null, null, listener, null);
    }

    private static String computerName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            return null;
        }
    }

    private static String addresses(boolean v4) {
        List<String> addresses = new ArrayList<String>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isLoopback() || !networkInterface.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if ((address instanceof Inet4Address) == v4) {
                        addresses.add(address.getHostAddress());
                    }
                }
            }
        } catch (IOException e) {
            return null;
        }
        return StringUtils.join(addresses, ',');
    }

    /**
     * start-session: the checkpoint of the backup and the shortcut folders of this machine.
     */
    static class StartSessionEntity extends BrsRequestEntity {

        private final CheckPoint checkpoint;
        private final ShortcutMappings shortcutMappings;

        StartSessionEntity(CheckPoint checkpoint, ShortcutMappings shortcutMappings) {
            this.checkpoint = checkpoint;
            this.shortcutMappings = shortcutMappings;
        }

        public void writeRequest(OutputStream out) throws IOException {
            try {
                StAXDocumentSerializer writer = new StAXDocumentSerializer();
                writer.setOutputStream(out);
                writer.writeStartDocument("ISO-8859-1", "1.0");
                writer.writeStartElement("start-session");
                if (checkpoint != null) {
                    writer.writeStartElement("checkpoint");
                    writer.writeAttribute("ID", Long.toString(checkpoint.getID()));
                    writer.writeAttribute("timestamp", DF.format(checkpoint.getTimeStamp()));
                    writer.writeAttribute("keyID", checkpoint.getEncryptionKeyID() == null ? "" : checkpoint.getEncryptionKeyID());
                    writer.writeEndElement();
                }
                if (shortcutMappings != null) {
                    writer.writeStartElement("shortcut-mappings");
                    for (ShortcutFolder folder : shortcutMappings.getFolders()) {
                        writer.writeStartElement("folder");
                        writer.writeAttribute("path", folder.getPath());
                        writer.writeAttribute("shortcut", folder.getShortcut());
                        writer.writeEndElement();
                    }
                    writer.writeEndElement();
                }
                writer.writeEndElement();
                writer.writeEndDocument();
                writer.flush();
            } catch (Exception x) {
                throw new IOException(x.getMessage(), x);
            }
        }
    }

    /**
     * The answer to a session start.
     */
    static class SessionReader extends StaxReader {

        final SessionStatus status = new SessionStatus();
        private final List<String> resumable = new ArrayList<String>();

        @Override
        protected void startElement(String path, String name, Map<String, String> atts) throws IOException {
            try {
                if ("/session/user/account".equals(path)) {
                    status.accountSize = Long.parseLong(atts.get("size"));
                    status.accountUsed = Long.parseLong(atts.get("used"));
                    status.accountActive = Boolean.parseBoolean(atts.get("status"));
                } else if ("/session/server/version".equals(path)) {
                    status.serverVersion = atts.get("major") + "." + atts.get("minor") + "." + atts.get("build");
                    status.compatible = Boolean.parseBoolean(atts.get("compatible"));
                } else if ("/session/server/account".equals(path)) {
                    status.serverFreeSpace = Long.parseLong(atts.get("free"));
                } else if ("/session/checkpoints/FP".equals(path)) {
                    status.fpCheckPoint = readCheckPoint(atts);
                } else if ("/session/resumable/FP/file".equals(path)) {
                    resumable.add(atts.get("filepath"));
                }
            } catch (Exception x) {
                throw new IOException(x.getMessage(), x);
            }
        }

        @Override
        protected void endElement(String path, String name) {
            if ("/session".equals(path)) {
                status.resumable = resumable.toArray(new String[resumable.size()]);
            }
        }
    }

    /**
     * A checkpoint element (ID, timestamp, keyID) of an answer.
     */
    public static CheckPoint readCheckPoint(Map<String, String> atts) throws java.text.ParseException {
        return new CheckPoint(Long.parseLong(atts.get("ID")), BrsRequestEntity.DF.parse(atts.get("timestamp")), atts.get("keyID"));
    }
}
