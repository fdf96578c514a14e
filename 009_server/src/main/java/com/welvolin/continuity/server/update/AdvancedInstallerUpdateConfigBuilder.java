/*
 * Writes the updates.ini file. One way writes only the header line. The other fills placeholders
 * in a classpath template with the product name, a file-name form of it, the version, the MSI size
 * and MD5, and this host's name and unsecure port. Both ways replace the whole file rather than
 * appending, so a rebuilt file describes only the one product just passed in. Failures surface as
 * unchecked exceptions.
 */
package com.welvolin.continuity.server.update;

import com.welvolin.continuity.core.exceptions.ResourceException;
import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Responsible for rebuiding the updates.ini file when products are updated or new product updates are published.  
 * 
 */
@Component
public class AdvancedInstallerUpdateConfigBuilder {

	/**
	 * Header line written by buildEmpty. It ends with CRLF, the same line ending readContents
	 * uses.
	 */
	public static final String VALID_UPDATE_FILE_LINE1  = ";aiu;\r\n"; 
	
	private ServerContinuityConfiguration serverConfiguration;
	
	@Autowired
	public void setServerContinuityConfiguration(ServerContinuityConfiguration serverConfiguration){
		this.serverConfiguration = serverConfiguration;
	}
	
	public void init(){
		// getServerHostPort dereferences this configuration during rebuild, so a missing
		// configuration is caught here.
		Assert.notNull(serverConfiguration, "Server Configuration must be specified");
	}
	
	public File buildEmpty(File updatesFile){
		FileWriter fileWriter = null;
		try{
			if(!updatesFile.exists()){
				updatesFile.createNewFile();
			}
			// FileWriter truncates the file, so any earlier entries are replaced by the header
			// alone.
			fileWriter = new FileWriter(updatesFile);
			fileWriter.write(VALID_UPDATE_FILE_LINE1);
			fileWriter.flush();
		}
		catch(Exception ex){
			throw new RuntimeException("Unable to build empty updates file",ex);
		}
		finally{
			IOUtils.closeQuietly(fileWriter);
		}
		
		return updatesFile;
	}
	
	public File rebuild(File updatesFile,String productName, String version,File msiFile){
		// These asserts run only when JVM assertions are enabled. Otherwise bad arguments surface
		// later as exceptions wrapped in ResourceException.
		assert updatesFile != null;
		assert version != null;
		assert (msiFile != null && msiFile.exists());
		try{
			if(!updatesFile.exists()){
				updatesFile.createNewFile();
			}
			// The template is reread from the classpath on every rebuild.
			String contents = readContents();
			contents = StringUtils.replace(contents, "{productName}", productName);
			// The file-name placeholder is the lowercased product name with spaces turned into
			// underscores. For example, "Continuity Server" becomes "continuity_server".
			contents = StringUtils.replace(contents, "{fileName}", StringUtils.replaceChars(productName.toLowerCase(), ' ', '_'));
			contents = StringUtils.replace(contents, "{version}", version);
			// Size is the MSI length in bytes, written as a decimal string.
			contents = StringUtils.replace(contents, "{size}", "" + msiFile.length());
			contents = StringUtils.replace(contents, "{serverHostName}", getServerHostName());
			contents = StringUtils.replace(contents, "{serverHostPort}", "" + getServerHostPort());
			// The digest is hex-encoded by Hex.toHex.
			contents = StringUtils.replace(contents, "{md5}", "" + getMD5Hash(msiFile));
			writeUpdatesFile(updatesFile,contents);
			return updatesFile;
		}
		catch(Exception ex){
			throw new ResourceException("Unable to rebuild Advance Installer Updates Config",ex);
		}
	}
	
	private String getMD5Hash(File msiFile){
		try{
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// The whole MSI is read into memory before hashing.
			messageDigest.update(FileUtils.readFileToByteArray(msiFile));
			byte[] md5sum = messageDigest.digest();
			return Hex.toHex(md5sum);
		}
		catch(Exception ex){
			throw new RuntimeException("Unable to get MD5 hash",ex);
		}
	}
	
	private int getServerHostPort(){
		return serverConfiguration.getUnsecurePort();
	}
	
	private String getServerHostName() throws UnknownHostException{
		// Name of the machine this server runs on, as resolved by InetAddress.
		return InetAddress.getLocalHost().getHostName();
	}
	
	private void writeUpdatesFile(File updatesFile,String contents){
		FileWriter fileWriter = null;
		try{
			fileWriter = new FileWriter(updatesFile);
			fileWriter.write(contents);
			fileWriter.flush();
		}
		catch(Exception ex){
			throw new RuntimeException("Unable to write to updates file",ex);
		}
		finally{
			IOUtils.closeQuietly(fileWriter);
		}
	}
	
	private String readContents(){
		StringBuilder result = new StringBuilder();
		BufferedReader reader = null;
		try{
			InputStream input = new DefaultResourceLoader().getResource("classpath:com/welvolin/continuity/server/update/updates_template.ini").getInputStream();
			// Bytes are decoded with the platform default charset.
			reader = new BufferedReader(new InputStreamReader(input));
			String nextLine;
			while((nextLine = reader.readLine()) != null){
				// Each line, including the last, is rejoined with CRLF whatever line endings the
				// template used.
				result.append(nextLine).append("\r\n");
			}
			return result.toString();
		}
		catch(Exception ex){
			throw new RuntimeException("Unable to read contents of templates file",ex);
		}
		finally{
			IOUtils.closeQuietly(reader);
		}
	}
}
