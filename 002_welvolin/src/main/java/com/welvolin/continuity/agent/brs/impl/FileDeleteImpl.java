/*
 * Asks the server to delete one backed-up file by posting a FileDeleteRequestEntity built from its
 * header.
 */
package com.welvolin.continuity.agent.brs.impl;

import com.welvolin.continuity.agent.brs.impl.io.FileDeleteRequestEntity;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.impl.RequestImpl;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;

import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;

public class FileDeleteImpl extends RequestImpl {

	public FileDeleteImpl(BrsClientConnectionManager connman,
						  HttpClient                 httpclient,
						  String                     url)
	throws IllegalArgumentException {
		super(connman, httpclient, url);
	}
	
	public void delete(BackupFileHeader header, BrsClientListener listener)
	throws RequestFailedException, ClientException {
		// The reply body is ignored; delete returns normally unless submit throws, and its
		// exceptions reach the caller unchanged.
		class Parser implements Handler {			
			@Override
			public void process(InputStream in)
			throws RequestFailedException, ClientException { }
		};
		Parser parser = new Parser();
		// No cleanup runs after submit, since this class keeps no list of states.
		State state = new State(State.STATE.OK);
		FileDeleteRequestEntity entity = new FileDeleteRequestEntity(header);
		submit("POST", "/delete", entity, parser, listener, state);
	}
	
}
