package com.welvolin.continuity.controlcenter.packager;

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
import org.apache.commons.lang.StringUtils;
import org.springframework.util.Assert;

/**
 * Class responsible for uploading local MSIs to regional servers
 */
public class PackageUploader {
    
    /**
     * Passed to createPostMethod for every upload.
     */
    private static final String UPLOAD_URL = "/fileupload/package";
    
    private HttpInvokerRequestExecutor httpInvokerRequestExecutor;
    
    public void setHttpInvokerRequestExecutor(HttpInvokerRequestExecutor httpInvokerRequestExecutor) {
        this.httpInvokerRequestExecutor = httpInvokerRequestExecutor;
    }

    public void init(){
        // Fails here rather than with a NullPointerException on the first upload.
        Assert.notNull(httpInvokerRequestExecutor, "HttpInvokerRequestExecutor must be specified");
    }
    
    /**
     * Uploads the specified local MSI file to the regional server target by the underlying 
     * {@link HttpInvokerRequestExecutor}.
     * 
     * @param agentPackage The Agent package to upload.
     * @param monitoredInputStream  An input stream that is being consumed by the current process
     * that would be used to monitor upload progress of the specified agent package.
     * 
     * @throws  AbortedStreamException if the stream is closed while attempting to upload the
     * package.
     * 
     * @throws DuplicatePackageException if package already exists and cannot be overwritten
     */
    public void upload(Package agentPackage, InputStream monitoredInputStream) 
    throws AbortedStreamException, DuplicatePackageException {
        // Builds a multipart POST with the MSI as the only file part and four metadata values as
        // query parameters, then maps the response status.
        HttpClient client = null;
        PostMethod httpMethod = null;
       
        int result = 0;
        
        try {
            client = new HttpClient();
            httpMethod = httpInvokerRequestExecutor.createPostMethod(UPLOAD_URL);
            
            // Reads the body from monitoredInputStream when one is given, so whoever watches that
            // stream sees upload progress.
            PartSource partSrc = getMonitoringPartSource(agentPackage.getFile(), monitoredInputStream);
            // The part is named after the file and sent as application/x-msi with ISO-8859-1
            // charset.
            Part[] parts = {
                new FilePart(agentPackage.getFile().getName(), partSrc,
                        "application/x-msi",
                        "ISO-8859-1")
            };
            
            // Expect: 100-continue lets the server answer before the body is sent.
            httpMethod.getParams().setBooleanParameter("http.protocol.expect-continue", true);
            
            // Each call throws IllegalArgumentException for a missing or empty value, and the
            // catch below wraps it in ClientException.
            NameValuePair typeOfUploadValuePair = createNameValuePair(agentPackage, Package.METADATA_PACKAGE_TYPE);
            NameValuePair productValuePair = createNameValuePair(agentPackage, Package.METADATA_PRODUCT_NAME);
            NameValuePair versionValuePair = createNameValuePair(agentPackage, Package.METADATA_PRODUCT_VERSION);
            NameValuePair overwriteExistingValuePair = createNameValuePair(agentPackage, Package.METADATA_OVERWRITE_EXISTING);
            
            httpMethod.setQueryString(new NameValuePair[]{productValuePair, versionValuePair, typeOfUploadValuePair, overwriteExistingValuePair});
            httpMethod.setRequestEntity(new MultipartRequestEntity(parts, httpMethod.getParams()));
            result = client.executeMethod(httpMethod);
            
        } catch (AbortedStreamException abortedException){
            throw abortedException;
        } catch (Exception e) {
            throw new ClientException(String.format("Unable to upload package '%s'", agentPackage), e);
        } finally {
            if (httpMethod != null) {
                httpMethod.releaseConnection();
            }
        }
        
        // 485 maps to a duplicate package and 599 to an unconfigured license. Any other status
        // except 200 is a generic failure.
        if(result == 485){
            throw new DuplicatePackageException(agentPackage.getFile().getName());
        } else if (result == 599){
            throw new LicenseNotConfiguredException("License not yet configured!");
        } else if(result != HttpStatus.SC_OK){
            throw new ClientException(String.format("Unable to upload package '%s'. Error (%s)", agentPackage, HttpStatus.getStatusText(result)));
        }
    }
    
    /*
     * Retrieves the specified metadata key from the specified package and constructs
     * a name value pair object from the key and the retrieved value
     */
    private NameValuePair createNameValuePair(Package agentPackage, String metadataKey){
        String metaDataValue = null;
        
        // A null metadata map, an absent key and an empty value all end in the same exception.
        if(agentPackage.getMetadata() != null && agentPackage.getMetadata().containsKey(metadataKey)){
            metaDataValue = agentPackage.getMetadata().get(metadataKey);
        }
        
        if(StringUtils.isEmpty(metaDataValue)){
            throw new IllegalArgumentException("Meta data not specified - " + metadataKey);
        }
        
       return new NameValuePair(metadataKey, metaDataValue);
    }
    
    
    /**
     * FilePartSource still takes the part length from targetFile, so a monitored stream must yield
     * exactly the file's bytes.
     */
    private PartSource getMonitoringPartSource(File targetFile, final InputStream monitoredInputStream) throws FileNotFoundException {
        
        PartSource partSrc = new FilePartSource(targetFile){

            /*
             * Overridden to return the specified monitoredInputStream if one is specified
             */
            @Override
            public InputStream createInputStream() throws IOException {
                // A null monitored stream falls back to a fresh stream on the file.
                if(monitoredInputStream != null){
                    return monitoredInputStream;
                }
                return super.createInputStream();
            }
        };
        
        return partSrc;
    }

}
