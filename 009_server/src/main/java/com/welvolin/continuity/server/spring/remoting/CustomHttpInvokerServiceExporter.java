/*
 * Handles incoming Spring HTTP invoker calls. Request bodies are deserialized through a custom
 * object stream that is given a configurable list of class names. The caller's "Client-Version"
 * header is kept in AgentVersionHolder while the invocation runs. The holder and MDC are cleared
 * in two places: when reading the invocation fails, or just before the result is written back. A
 * successful call therefore keeps that per-request state until its response is produced.
 */
package com.welvolin.continuity.server.spring.remoting;

import com.welvolin.continuity.common.util.version.ProductVersion;
import com.welvolin.continuity.core.net.shared.AgentVersionHolder;
import com.welvolin.continuity.server.util.logging.MDC;
import com.welvolin.continuity.spring.remoting.CustomObjectInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.remoting.support.RemoteInvocationResult;
import org.springframework.util.Assert;

/**
 * Acts as the catch all/dispatcher for any server remote requests made over via the HTTP
 * 
 */
public class CustomHttpInvokerServiceExporter extends HttpInvokerServiceExporter {

	/**
	 * Class names passed to every CustomObjectInputStream this exporter creates. The list starts
	 * empty, and the setter rejects null.
	 */
	private List<String> classesToIgnoreSerialVersionErrorsOn = new ArrayList<String>();
	
	public void setClassesToIgnoreSerialVersionErrorsOn(List<String> classesToIgnoreSerialVersionErrorsOn){
		Assert.notNull(classesToIgnoreSerialVersionErrorsOn,"The classes to ignore.");
		this.classesToIgnoreSerialVersionErrorsOn = classesToIgnoreSerialVersionErrorsOn;
	}
	
	
	@Override
	protected ObjectInputStream createObjectInputStream(InputStream is) throws IOException {
		MDC.username();
		return new CustomObjectInputStream(is,getBeanClassLoader(), null,classesToIgnoreSerialVersionErrorsOn);
	}

	/**
	 * Sets the client agent version if provided.
	 */
	@Override
	protected RemoteInvocation readRemoteInvocation(HttpServletRequest request, InputStream is) throws IOException, ClassNotFoundException {
		// A missing header leaves the holder untouched, so no version is set for this request.
		String clientVersion = request.getHeader("Client-Version");
		if(clientVersion != null){
			AgentVersionHolder.setVersion(new ProductVersion(clientVersion));
		}
		// The flag stays false only when the superclass read throws. The version and MDC are then
		// cleared at once, because writeRemoteInvocationResult, which normally clears them, will
		// not run for this request.
		boolean read = false;
		try {
			RemoteInvocation invocation = super.readRemoteInvocation(request, is);
			read = true;
			return invocation;
		} finally {
			if(!read){
				AgentVersionHolder.clearVersion();
				MDC.clear();
			}
		}
	}

	@Override
	protected void writeRemoteInvocationResult(HttpServletRequest request, HttpServletResponse response,
			RemoteInvocationResult result, OutputStream os) throws IOException {
		// Per-request state is cleared before the result is serialized, so the response body is
		// written without it.
		AgentVersionHolder.clearVersion();
		MDC.clear();
		super.writeRemoteInvocationResult(request, response, result, os);
	}
}
