package com.welvolin.continuity.agent.brs;

import com.welvolin.continuity.agent.brs.handlers.OutputStreamInterceptor;
import com.welvolin.continuity.agent.brs.impl.Checksum;
import com.welvolin.continuity.agent.brs.impl.DirImpl;
import com.welvolin.continuity.agent.brs.impl.FileDeleteImpl;
import com.welvolin.continuity.agent.brs.impl.FilePutImpl;
import com.welvolin.continuity.agent.net.BrsClientTransferPolicy;
import com.welvolin.continuity.agent.net.io.PutResult;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.wifi.WifiUtil;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.NetworkException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ServerNotAvailableException;
import com.welvolin.continuity.core.net.client.BaseClient;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.WorkaroundListener;
import com.welvolin.continuity.core.net.client.impl.SessionImpl;
import com.welvolin.continuity.core.net.client.util.CompatibilityMatrix;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.DirHeader;
import com.welvolin.continuity.core.net.shared.FileStatus;
import com.welvolin.continuity.core.net.shared.SessionStatus;
import com.welvolin.continuity.core.util.AgentCompatibilityMatrix;

import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Client used to communicate with the backup server.
 * 
 */
public class BackupClient extends BaseClient {
	
	private static final String URL = "/agent/brs";
	private static final String REALM  = "agent";
	private static final Logger LOG = Logger.getLogger(BackupClient.class);
	
	/**
	 * Created once in the constructor and reused for every request made through this client.
	 */
	private SessionImpl sessionImpl = null;
	private FilePutImpl putImpl = null;
	private FileDeleteImpl deleteImpl = null;
	private DirImpl dirImpl = null;
	
    public BackupClient(String host, int port, String loginID,
                        String password, boolean ssl, String[] hosts) {
        super(host, port, URL, REALM, loginID, password, ssl, hosts);
        // The four implementations are built from the manager, client and url that the base
        // constructor has just set up, so they must be created after super.
        sessionImpl = new SessionImpl(manager, client, url);
        putImpl = new FilePutImpl(manager, client, url);
        deleteImpl = new FileDeleteImpl(manager, client, url);
        dirImpl = new DirImpl(manager, client, url);
    }
    
	/**
	 * Each implementation keeps its own version, so the value is pushed to all four after the base
	 * class stores it. An implementation added later must also be added here, in setBuildId and in
	 * setURL.
	 */
	public void setVersion(String version) {
		super.setVersion(version);
		sessionImpl.setVersion(this.version);
		putImpl.setVersion(this.version);
		deleteImpl.setVersion(this.version);
		dirImpl.setVersion(this.version);
	}
    
	public void setBuildId(String buildId){
		super.setBuildId(buildId);
		sessionImpl.setBuildId(super.buildId);
		putImpl.setBuildId(super.buildId);
		deleteImpl.setBuildId(super.buildId);
		dirImpl.setBuildId(super.buildId);		
	}
	
	@Override
	public void setURL(String url) {
		super.setURL(url);
		sessionImpl.setURL(this.url);
		putImpl.setURL(this.url);
		deleteImpl.setURL(this.url);
		dirImpl.setURL(this.url);
	}
    
    /**
     * {@inheritDoc}
     */
    public SessionStatus startSession(BrsClientListener listener, 
    		CheckPoint latestCheckpoint, ShortcutMappings shortcutMappings) throws RequestFailedException, ClientException{
    	// Defaults to the agent compatibility matrix.
    	return startSession(new AgentCompatibilityMatrix(), listener, latestCheckpoint, shortcutMappings);
    }

    /**
     * {@inheritDoc}
     * @throws ServerNotAvailableException if the server is not responding
     * @throws ClientException if there are other errors in sending the request.
     * @throws RequestFailedException if the server fails to process the request
     */
	public SessionStatus startSession(CompatibilityMatrix matrix, BrsClientListener listener, 
			CheckPoint latestCheckpoint, ShortcutMappings shortcutMappings) throws RequestFailedException, ClientException{
		final WorkaroundListener wl = new WorkaroundListener(listener);
     	try {

     	    // Pairing id, server id and Wi-Fi addresses are read on every call, so changes made
     	    // since the last session take effect on the next one.
     	    final String pairingId = Property.PAIRING_ID.getValue();
            final String serverId = Property.SERVER_ID.getValue();
            final String wifiMacAddresses = WifiUtil.getWifiMacAddressesIfGeolocateEnabled();
            return sessionImpl.startBackup(matrix, wl, pairingId, serverId, latestCheckpoint, shortcutMappings, wifiMacAddresses);
        } catch (RequestFailedException e) {
        	throw new ServerNotAvailableException(e);
		} catch (NetworkException e) {
			throw new ServerNotAvailableException(e);
		} 
		finally {
			// Cancelled in finally, so the wrapper is cancelled whether the request returns or
			// throws. The same pattern guards every request below.
			wl.cancel();
		}
    }
	
    /**
     * {@inheritDoc}
     * 
     * @throws ClientException 
     * @throws RequestFailedException 
     */
	public void endSession(BrsClientListener listener) throws RequestFailedException, ClientException {
		final WorkaroundListener wl = new WorkaroundListener(listener);
		try {
			sessionImpl.end(wl, true);
		}
		finally {
			wl.cancel();
		}		
	} 
	
	/**
	 * {@inheritDoc}<br>
	 * It delegates the work to the implementation {@link FilePutImpl}.
	 * @throws ClientException if there are other errors in sending the request.
     * @throws RequestFailedException if the server fails to process the request
	 */
	public PutResult put(BackupFileHeader header,
			InputStream fileInputStream, Checksum currentSignatureHash, 
			Checksum previousSignatureHash, BrsClientListener listener, 
			BrsClientTransferPolicy policy) throws RequestFailedException, ClientException{
		// This overload passes no interceptor.
		return put(header,fileInputStream, currentSignatureHash, 
				previousSignatureHash,listener, policy,null);
	}
	
	/**
	 * {@inheritDoc}<br>
	 * It delegates the work to the implementation {@link FilePutImpl}.
	 * @throws ClientException if there are other errors in sending the request.
     * @throws RequestFailedException if the server fails to process the request
	 */
	public PutResult put(BackupFileHeader header,
			InputStream fileInputStream, Checksum currentSignatureHash, 
			Checksum previousSignatureHash, BrsClientListener listener, 
			final BrsClientTransferPolicy policy, final OutputStreamInterceptor interceptor) throws RequestFailedException, ClientException{
		
		final WorkaroundListener wl = new WorkaroundListener(listener);
		PutResult put = null;
		try {
			// Resume is tried only when a policy is given and accepts this header. A null policy
			// always means a full store.
			if (policy != null && policy.resumable(header)){
		        put = putImpl.resume(header, fileInputStream, currentSignatureHash, 
		                previousSignatureHash, wl, policy, interceptor);				
			}					
			else{
		        put = putImpl.store(header, fileInputStream, currentSignatureHash, 
		                previousSignatureHash, wl, policy, interceptor);					
			}
		} finally {
			wl.cancel();
		}
		return put;
	}

	/**
	 * {@inheritDoc}<br>
	 * It delegates the work to the implementation {@link FilePutImpl}.
	 * @throws ClientException if there are other errors in sending the request.
     * @throws RequestFailedException if the server fails to process the request
	 */
	public FileStatus query(BackupFileHeader fileHeader,
			BrsClientListener listener) throws RequestFailedException, ClientException {
		final WorkaroundListener wl = new WorkaroundListener(listener);

		try {
			// Status lookups go through the put implementation, not a separate one.
			return putImpl.query(fileHeader, wl);			
		}
		finally {
			wl.cancel();
		}
	}
	
	/**
	 * {@inheritDoc}<br>
	 * It delegates the work to the implementation {@link FilePutImpl}.
	 */
	public void cancel(){
		// Only the file transfer implementation is cancelled. Session, delete and directory
		// requests already in progress are not.
		putImpl.cancel();
	}
	
	/**
	 * {@inheritDoc}<br>
	 * It delegates the work to the implementation {@link FileDeleteImpl}.
	 * @throws ClientException if there are other errors in sending the request.
     * @throws RequestFailedException if the server fails to process the request
	 */
	public void delete(BackupFileHeader header, 
			BrsClientListener listener) throws RequestFailedException, ClientException {
		final WorkaroundListener wl = new WorkaroundListener(listener);

		try {
			deleteImpl.delete(header, wl);			
		}
		finally {
			wl.cancel();
		}
	}
	

	/**
	 * {@inheritDoc}<br>
	 * It delegates the work to the implementation {@link DirImpl}.
	 * @throws ClientException if there are other errors in sending the request.
     * @throws RequestFailedException if the server fails to process the request
	 */
	public void mkdir(DirHeader header, 
			BrsClientListener listener) throws RequestFailedException, ClientException {
		final WorkaroundListener wl = new WorkaroundListener(listener);

		try {
			dirImpl.mkdir(header, wl);			
		}
		finally {
			wl.cancel();
		}
	}



	/**
	 * {@inheritDoc}<br>
	 * It delegates the work to the implementation {@link DirImpl}.
	 * @throws ClientException if there are other errors in sending the request.
     * @throws RequestFailedException if the server fails to process the request
	 */
	public void rmdir(DirHeader header, 
			BrsClientListener listener) throws RequestFailedException, ClientException{
		final WorkaroundListener wl = new WorkaroundListener(listener);
		
		try {
			dirImpl.rmdir(header, wl);			
		}
		finally {
			wl.cancel();
		}
	}

	/**
	 * {@inheritDoc}<br>
	 * It delegates the work to the implementation {@link SessionImpl}.
	 * @throws ClientException if there are other errors in sending the request.
     * @throws RequestFailedException if the server fails to process the request
	 */
    public void cleanup(BrsClientListener listener) throws RequestFailedException, ClientException {
		final WorkaroundListener wl = new WorkaroundListener(listener);
		try {
	        sessionImpl.cleanup(wl);
		}
		finally {
			wl.cancel();
		}
    }
	

}
