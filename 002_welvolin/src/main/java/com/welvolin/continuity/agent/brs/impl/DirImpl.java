/*
 * Sends directory create and remove requests to the server, each as a POST whose body is built
 * from a DirHeader. Both methods discard the response body, so a call succeeds whenever submit
 * returns without throwing, and the listener is passed through to submit unchanged.
 */
package com.welvolin.continuity.agent.brs.impl;

import com.welvolin.continuity.agent.brs.impl.io.MkDirRequestEntity;
import com.welvolin.continuity.agent.brs.impl.io.RmDirRequestEntity;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.impl.RequestImpl;
import com.welvolin.continuity.core.net.shared.DirHeader;

import java.io.InputStream;
import java.util.List;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;

public class DirImpl extends RequestImpl {
	
	private List<State> states = new Vector<State>();
	
	public DirImpl(BrsClientConnectionManager connman,
			HttpClient                        httpclient,
			String                            url)
	throws IllegalArgumentException {
		super(connman, httpclient, url);
	}
	
	/*
	 * mkdir()
	 */
	public void mkdir(DirHeader header, BrsClientListener listener)
	throws RequestFailedException, ClientException {
		// Empty parser: the reply carries nothing this client reads.
		class Parser implements Handler {			
			@Override
			public void process(InputStream in)
			throws RequestFailedException, ClientException { }
		};
		Parser parser = new Parser();
		State state = new State(State.STATE.OK);
		try {
			MkDirRequestEntity entity = new MkDirRequestEntity(header);
			// Exceptions from submit reach the caller unchanged; there is no translation into
			// cancellation here.
			submit("POST", "/mkdir", entity, parser, listener, state);
		}
		finally {
			states.remove(state);
		}
	}
	
	/*
	 * rmdir()
	 */
	public void rmdir(DirHeader header, BrsClientListener listener)
	throws RequestFailedException, ClientException {
		class Parser implements Handler {			
			@Override
			public void process(InputStream in)
			throws RequestFailedException, ClientException { }
		};
		Parser parser = new Parser();
		State state = new State(State.STATE.OK);
		try {
			// Same flow as mkdir, but posted to the remove path with an RmDirRequestEntity.
			RmDirRequestEntity entity = new RmDirRequestEntity(header);
			submit("POST", "/rmdir", entity, parser, listener, state);
		}
		finally {
			states.remove(state);
		}
	}

}
