/*
 * Uploads a deployment tool file to the server as a one-part multipart HTTP POST to
 * /fileupload/deploytool. The injected HttpInvokerRequestExecutor creates the POST method, and
 * init, run after the setter, asserts that it was supplied. upload takes the part's bytes from a
 * caller-supplied stream when one is given, or else from the file, then maps the HTTP status: 200
 * returns normally, 599 raises LicenseNotConfiguredException and any other status raises
 * ClientException.
 */
package com.welvolin.continuity.controlcenter.deployment;

import com.welvolin.continuity.controlcenter.packager.DuplicatePackageException;
import com.welvolin.continuity.controlcenter.spring.remoting.HttpInvokerRequestExecutor;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.license.LicenseNotConfiguredException;
import com.welvolin.continuity.core.util.AbortedStreamException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.FilePartSource;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartSource;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.lang.StringUtils;
import org.springframework.util.Assert;

public class DeploymentToolUploader {

	private static final String UPLOAD_URL = "/fileupload/deploytool";

	private HttpInvokerRequestExecutor httpInvokerRequestExecutor;

	/**
	 * @param httpInvokerRequestExecutor the httpInvokerRequestExecutor to set
	 */
	public void setHttpInvokerRequestExecutor(
			HttpInvokerRequestExecutor httpInvokerRequestExecutor) {
		this.httpInvokerRequestExecutor = httpInvokerRequestExecutor;
	}

	public void init() {
		Assert.notNull(httpInvokerRequestExecutor, "HttpInvokerRequestExecutor must be specified");
	}



	/**
	 * Uploads the deployment tool to the server
	 */
	public void upload( File deploymentTool, InputStream monitoredInputStream) throws AbortedStreamException, DuplicatePackageException {
		int result = 0;
		PostMethod httpMethod = null;
		try {

			HttpClient client = new HttpClient();
			httpMethod = httpInvokerRequestExecutor.createPostMethod(UPLOAD_URL);
			PartSource partSrc = getMonitoringPartSource(deploymentTool, monitoredInputStream);
			
			// construct files/parameters to post
			Part[] parts = { 
					new FilePart(deploymentTool.getName(), partSrc, "application/octet-stream", "ISO-8859-1")
			};

			// Expect: 100-continue makes the client send the headers first and wait for the
			// server's go-ahead before streaming the file body.
			httpMethod.getParams().setBooleanParameter(HttpMethodParams.USE_EXPECT_CONTINUE,
			true);

			// add the files and additional parameters the http multipart post
			// entity
			httpMethod.setRequestEntity(new MultipartRequestEntity(parts, httpMethod.getParams()));

			// result stays 0 only if this call throws, and then the catch rethrows, so the checks
			// below only ever see a real response code.
			result = client.executeMethod(httpMethod);

		} catch (Exception e) {
			// Any exception from building or sending the request, declared ones included, is
			// wrapped here; ClientException is thrown without being declared, so it is unchecked.
			throw new ClientException(String.format("Unable to upload deployment tool '%s'", deploymentTool), e);
		} finally {
			if (httpMethod != null) {
				// The connection is released on every path and before the status is examined,
				// which is safe because the code is already held in result.
				httpMethod.releaseConnection();
			}
		}

		if (result == 599) {
			throw new LicenseNotConfiguredException("License not yet configured!");
		}
		if (result != HttpStatus.SC_OK) {
			throw new ClientException(String.format("Unable to upload deployment tool '%s'. Error (%s)", deploymentTool, HttpStatus.getStatusText(result)));
		} 
	}

	/**
	 * Reads metadataKey from the package's metadata; a null map, a missing key or an empty value
	 * all raise IllegalArgumentException naming the key.
	 */
	private NameValuePair createNameValuePair(com.welvolin.continuity.controlcenter.packager.Package uploadPackage, String metadataKey) {
		String metaDataValue = null;
		if (uploadPackage.getMetadata() != null && uploadPackage.getMetadata().containsKey(metadataKey)) {
			metaDataValue = uploadPackage.getMetadata().get(metadataKey);
		}
		if (StringUtils.isEmpty(metaDataValue)) {
			throw new IllegalArgumentException("Meta data not specified - " + metadataKey);
		}

		return new NameValuePair(metadataKey, metaDataValue);
	}

	/**
	 * Exceptions from the FilePartSource constructor, such as FileNotFoundException, propagate
	 * from here. When a stream is given, every createInputStream call returns that same instance,
	 * while the part's length still comes from the file.
	 */
	private PartSource getMonitoringPartSource(File targetFile, final InputStream monitoredInputStream) throws FileNotFoundException {

		PartSource partSrc = new FilePartSource(targetFile) {

			@Override
			public InputStream createInputStream() throws IOException {
				if (monitoredInputStream != null) {
					return monitoredInputStream;
				}
				return super.createInputStream();
			}
		};

		return partSrc;
	}
}
