/*
 * Uploads a file's data to the server, either from the start or resuming where an earlier upload
 * stopped, and lets another thread cancel uploads in progress. store and resume register the
 * listener, delegate to storex or resumex, and always close the input stream when done. resumex
 * first asks the server for the file's status through query, then picks the request path and start
 * offset; both paths end in send, which posts a FilePutRequestEntity. Each in-flight request's
 * State is kept in states so cancel can flag it, and query and send turn failures after a cancel
 * into TransferCancelledException.
 */
package com.welvolin.continuity.agent.brs.impl;

import com.welvolin.continuity.agent.brs.handlers.OutputStreamInterceptor;
import com.welvolin.continuity.agent.brs.impl.io.FilePutRequestEntity;
import com.welvolin.continuity.agent.brs.impl.io.FileStatusRequestEntity;
import com.welvolin.continuity.agent.brs.impl.io.QueryResponseReader;
import com.welvolin.continuity.agent.net.BrsClientTransferPolicy;
import com.welvolin.continuity.agent.net.io.PutResult;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncorrectChecksumException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.NetworkException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.TransferCancelledException;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.BrsHttpMethod;
import com.welvolin.continuity.core.net.client.impl.RequestImpl;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.FileStatus;
import com.welvolin.continuity.core.net.shared.TransferItemStatus;
import com.welvolin.continuity.core.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.RequestEntity;

public class FilePutImpl extends RequestImpl {
	
	/**
	 * Shared with cancel, which may run on another thread; Vector makes each add, remove and copy
	 * synchronized.
	 */
	private List<State> states = new Vector<State>();
	
	public FilePutImpl(BrsClientConnectionManager connman,
					   HttpClient                 httpclient,
					   String                     url)
	throws IllegalArgumentException {
		super(connman, httpclient, url);
	}
	
	/*
	 * store()
	 */
	public PutResult store(BackupFileHeader              header,
					   	   InputStream                   stream,
					   	   Checksum                      curhash,
					   	   Checksum                      prvhash,
					   	   BrsClientListener             listener,
					   	   BrsClientTransferPolicy       policy)
	throws RequestFailedException, ClientException {
		// Same as the full form with a null interceptor.
		return store(header, stream, curhash, prvhash, listener, policy, null);
	}
	public PutResult store(BackupFileHeader                 header,
					   	   InputStream                      stream,
						   Checksum                         curhash,
						   Checksum                         prvhash,
					   	   BrsClientListener                listener,
					   	   BrsClientTransferPolicy          policy,
					   	   OutputStreamInterceptor          interceptor)
	throws RequestFailedException, ClientException {
		PutResult result = null;
		try {
			// The listener is added to the inherited listeners only for the length of this upload,
			// and removed in finally even when storex throws.
			this.listeners.add(listener);
			result = storex(header, stream, curhash, prvhash, policy, listener, interceptor);
		}
		finally {
			this.listeners.remove(listener);
			// The input stream is closed on every outcome, so the caller cannot reuse it after
			// store returns or throws.
			StreamUtils.close(stream);
		}
		return result;
	}
	
	/*
	 * resume()
	 */
	public PutResult resume(BackupFileHeader              header,
			   				InputStream                   stream,
			   				Checksum                      curhash,
			   				Checksum                      prvhash,
			   				BrsClientListener             listener,
			   				BrsClientTransferPolicy       policy)
	throws RequestFailedException, ClientException {
		// Same as the full form with a null interceptor.
		return resume(header, stream, curhash, prvhash, listener, policy, null);
	}
	public PutResult resume(BackupFileHeader                 header,
			    			InputStream                      stream,
			    			Checksum                         curhash,
			    			Checksum                         prvhash,
			    			BrsClientListener                listener,
			    			BrsClientTransferPolicy          policy,
			    			OutputStreamInterceptor          interceptor)
	throws RequestFailedException, ClientException {
		PutResult result = null;
		try {
			this.listeners.add(listener);
			// resumex takes no policy; where to resume is decided from the server's reported
			// status.
			result = resumex(header, stream, curhash, prvhash, listener, interceptor);
		}
		finally {
			this.listeners.remove(listener);
			StreamUtils.close(stream);
		}
		return result;
	}
		
	/*
	 * cancel()
	 */
	public void cancel() {
		// Both lists are copied first so the loops work on a snapshot while requests may add or
		// remove entries concurrently.
		List<State> statesCopy          = new Vector<State>();
		List<BrsHttpMethod> methodsCopy = new Vector<BrsHttpMethod>();
		statesCopy.addAll(this.states);
		methodsCopy.addAll(this.active);
		// States are flagged before the methods are aborted, so when an abort makes a request
		// fail, its catch block already sees CANCELLED and throws TransferCancelledException
		// instead of a generic failure.
		for (State state : statesCopy) {
			state.state = State.STATE.CANCELLED;
		}
		for (BrsHttpMethod method : methodsCopy) {
			method.abort();
		}
	}
	
	/*
	 * query()
	 */
	public FileStatus query(BackupFileHeader  fileHeader, 
							BrsClientListener listener)
	throws RequestFailedException, ClientException {
		
		// Registered in states below so a concurrent cancel can flag this query.
		State state = new State(State.STATE.OK);
		
		class Parser implements Handler {
			
			State state             = null;
			FileStatus result       = null;
			
			public Parser(State state) {
				this.state = state;
			}
			
			@Override
			public void process(InputStream in)
			throws RequestFailedException, ClientException {
				// The reply body is parsed into a FileStatus; if reading fails after cancel has
				// flagged the state, the failure is reported as a cancellation.
				QueryResponseReader reader = new QueryResponseReader();
				try {
					reader.parse(in);
					this.result = reader.status;
				} catch (IOException x) {
					if (this.state != null && this.state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
					throw new RequestFailedException(x);
				}
			}
			
		};
		Parser parser = new Parser(state);
		
		try {
			RequestEntity entity = new FileStatusRequestEntity(fileHeader);
			// The state is added just before submit and removed in finally, so cancel only sees it
			// while the request may be running.
			this.states.add(state);
			this.submit("POST", "/query", entity, parser, listener, null);
		}
		catch (java.net.ConnectException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw new RequestFailedException(x);
		}
		catch (SocketTimeoutException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw new RequestFailedException(x);
		}
		catch (org.apache.commons.httpclient.ProtocolException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw new RequestFailedException(x);
		}
		catch (java.net.ProtocolException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw new RequestFailedException(x);
		}
		catch (NetworkException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw x;
		}
		catch (RequestFailedException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw x;
		}
		catch (ClientException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw x;
		}
		catch (Exception x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw new ClientException(x);
		}
		finally {
			this.states.remove(state);
		}
		
		// Null if the parser never stored a status; resumex treats null as a failure.
		return parser.result;
	
	}
	
	/*
	 * storex()
	 */
	private PutResult storex(BackupFileHeader                 header,
						     InputStream                      stream,
						     Checksum                         curhash,
						     Checksum                         prvhash,
						     BrsClientTransferPolicy          policy,
						     BrsClientListener                listener,
						     OutputStreamInterceptor          interceptor)
	throws RequestFailedException, ClientException {
		try {
			// A fresh upload always starts at offset 0 and posts to the store path.
			return send("store", header, stream, curhash, prvhash, 0, listener, interceptor);
		}
		finally {
			StreamUtils.close(stream);
		}
	}
	
	/*
	 * resumex()
	 */
	private PutResult resumex(BackupFileHeader                 header,
						      InputStream                      stream,
						      Checksum                         curhash,
						      Checksum                         prvhash,
						      BrsClientListener                listener,
						      OutputStreamInterceptor          interceptor)
	throws RequestFailedException, ClientException {
		
		FileStatus status                     = null;
		PutResult result                      = null;
		
		// The server's status decides both the request path and the offset sent with the data.
		status = query(header, listener);
		if (status == null) throw new RequestFailedException("Unable to get file status.");
		
		// Only these four statuses can be resumed; any other status stops here with
		// ClientException before data is sent.
		if ( !(
		      status.status == TransferItemStatus.STATUS.UNKNOWN        ||
		      status.status == TransferItemStatus.STATUS.MISSING        ||
			  status.status == TransferItemStatus.STATUS.OK             ||
		      status.status == TransferItemStatus.STATUS.INCOMPLETE  
			 )
		   ) throw new ClientException("Unable to resume file.");
		
		try {
			 
			// Worked case: INCOMPLETE with filesize 4096 tells the listener to expect a resume
			// from 4096 with the server's salt, then falls through to the resume request at offset
			// 4096; an INCOMPLETE file of size 0 skips the listener call.
			if (listener != null && status.status == TransferItemStatus.STATUS.INCOMPLETE && status.filesize > 0) {
				listener.resuming(status.filesize, status.salt);
			}
			
			// A MISSING file is sent with the store request, though still at the reported filesize
			// as offset.
			if (status.status == TransferItemStatus.STATUS.MISSING) {
				result = send("store", header, stream, curhash, prvhash, status.filesize, listener, interceptor);
				return result;
			}
			
			// UNKNOWN, OK and INCOMPLETE all post to the resume path at the server's reported
			// size.
			result = send("resume", header, stream, curhash, prvhash, status.filesize, listener, interceptor);
			
		} catch (IncorrectChecksumException x) {
			throw x;
		}
		
		return result;
			
	}
	
	/*
	 * send()
	 */
	private PutResult send(String                     type,
			               BackupFileHeader           header,
			               InputStream                stream,
						   Checksum                   curhash,
						   Checksum                   prvhash,
			               long                       offset,
			               BrsClientListener          listener,
			               OutputStreamInterceptor    interceptor)
	throws RequestFailedException, ClientException {
		
		// Tracked in states during submit so cancel can flag this upload.
		State state = new State(State.STATE.OK);
		
		// The reply body is not read; a request counts as sent when submit returns without
		// throwing. The constructor ignores its argument.
		class Parser implements Handler {
			Parser(State state) {
			}
			@Override
			public void process(InputStream in) throws RequestFailedException, ClientException {
			}
		};
		
		Parser parser = new Parser(state);
		FilePutRequestEntity entity;
		
		try {
			// The entity carries the stream, both checksums, the start offset and the interceptor.
			entity = new FilePutRequestEntity(header, stream, curhash, prvhash, offset, interceptor);
			this.states.add(state);
			// type becomes the path, so "store" posts to /store and "resume" to /resume.
			this.submit("POST", "/" + type, entity, parser, listener, null);
		}
		catch (java.net.ConnectException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw new RequestFailedException(x);
		}
		catch (SocketTimeoutException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw new RequestFailedException(x);
		}
		catch (org.apache.commons.httpclient.ProtocolException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw new RequestFailedException(x);
		}
		catch (java.net.ProtocolException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw new RequestFailedException(x);
		}
		catch (NetworkException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw x;
		}
		catch (RequestFailedException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw x;
		}
		catch (ClientException x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw x;
		}
		catch (Exception x) {
			if (state != null && state.state.equals(State.STATE.CANCELLED)) throw new TransferCancelledException("Transfer cancelled.");
			throw new ClientException(x);
		}
		finally {
			this.states.remove(state);
		}
		
		// Reached only when submit succeeded, so entity is assigned; the result reports the
		// entity's byte count with status OK.
		return new PutResult(TransferItemStatus.STATUS.OK, entity.getByteCount());
		
	}

}
