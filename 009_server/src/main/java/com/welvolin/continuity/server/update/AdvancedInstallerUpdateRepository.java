/*
 * Manages product updates stored in an "updates" folder under the configured data directory. The
 * folder holds MSI packages plus an updates.ini file that lists the published ones. Reading the
 * ini returns its bytes, creating a header-only file first if it is absent. Activating a product
 * version checks that its MSI exists and has the builder rewrite the ini for it. Listing returns
 * each MSI and marks those named by a "[...]" section line in the ini as active. Every entry point
 * creates the updates folder on first use.
 */
package com.welvolin.continuity.server.update;

import com.welvolin.continuity.core.exceptions.ResourceException;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.Transformer;
import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Responsible for providing the functionality required to update the Updates.ini file (which is required by the AdvancedInstaller
 * framework to perform upgrades). 
 * 
 */
@Component
public class AdvancedInstallerUpdateRepository implements UpdateRepository {

	private ServerContinuityConfiguration serverConfiguration;
	private AdvancedInstallerUpdateConfigBuilder advanceInstallerUpdatesBuilder;
	
	@Autowired
	public void setServerContinuityConfiguration(ServerContinuityConfiguration serverConfiguration){
		Assert.notNull(serverConfiguration,"The server configuration must be specified.");
		this.serverConfiguration = serverConfiguration;
	}
	
	@Autowired
	public void setAdvanceInstallerUpdatesBuilder(AdvancedInstallerUpdateConfigBuilder updatesBuilder){
		this.advanceInstallerUpdatesBuilder = updatesBuilder;
	}
	
	@Override
	public byte[] getUpdatesIni() {
		// A missing ini is created with only the header line, and those bytes are returned.
		File updatesIniFile = getUpdatesIniFile(getUpdatesDirectory(getApplicationDataDirectory()));
		if(updatesIniFile.exists()){
			return convertToByteArray(updatesIniFile);
		}
		else{
			return createEmptyUpdateFile(updatesIniFile);
		}
	}
	
	
	private File getApplicationDataDirectory(){
		return serverConfiguration.getDataDirectory();
	}
	
	/**
	 * Modifies the Updates INI file so that it includes the specified MSI update.
	 * 
	 */
	@Override
	public void activateUpdate(String productName, String productVersion) {
		File updatesDirectory = getUpdatesDirectory(getApplicationDataDirectory());
		// MSI files are expected to be named "<product>-<version>.msi". For example, "Agent" with
		// "1.2" looks for "Agent-1.2.msi".
		File msiFile = new File(updatesDirectory,productName + "-" + productVersion + ".msi");
		if(!msiFile.exists()){
			// The existence check runs before the builder, so a missing package fails without
			// touching the ini.
			throw new ResourceException(String.format("Unable to activeate msi '%s-%s' as it doesn't exist",productName,productVersion));
		}
		try{
			advanceInstallerUpdatesBuilder.rebuild(getUpdatesIniFile(updatesDirectory), productName, productVersion, msiFile);
		}
		catch(Exception ex){
			throw new ResourceException("Unable to activate update",ex);
		}
	}
	
	
	/**
	 * Gets the MSI with the specified name from the Updates directory.
	 * 
	 */
	public byte[] getMSIFile(String msiName) {
		// msiName is resolved as given, relative to the updates folder. null is returned when no
		// such file exists.
		File file = new File(getUpdatesDirectory(getApplicationDataDirectory()),msiName);
		if(file.exists()){
			return convertToByteArray(file);
		}
		else{
			return null;
		}
	}
	
	/**
	 * Gets the list of updates (*.MSI) from the updates directory. 
	 * 
	 */
	@Override
	public List<Update> listUpdates() {
		File updatesDirectory = getUpdatesDirectory(getApplicationDataDirectory());
		List<Update> updateFiles = listAllUpdateFiles(updatesDirectory);
		// The transformer returns the same Update objects after marking matches, so the list keeps
		// its order and size.
		CollectionUtils.transform(updateFiles , new PublishedUpdatesTransformer(getUpdatesIniFile(updatesDirectory)));
		return updateFiles;
	}
	
	
	private List<Update> listAllUpdateFiles(File updatesDirectory){
		List<Update> fileNames = new LinkedList<Update>();
		// The folder was just created if absent, so this mainly catches a plain file occupying the
		// "updates" path. Either way, an empty list is returned.
		if(!updatesDirectory.exists() || !updatesDirectory.isDirectory()){
			return fileNames;
		}
		else{
			// Only direct children are listed. Matching against the suffix ".msi" is
			// case-sensitive, so a file named "X.MSI" is skipped.
			Collection<File> files = FileUtils.listFiles(updatesDirectory, new String[]{"msi"}, false);
			for(File file : files){
				// Every file starts out inactive. The transformer later flags the published ones.
				fileNames.add(new Update(file.getName(),false));
			}
			return fileNames;
		}
	}
	
	
	private byte[] convertToByteArray(File updatesIniFile){
		try{
			return FileUtils.readFileToByteArray(updatesIniFile);
		}
		catch(IOException ex){
			throw new ResourceException("Unable to convert updates.ini to byte[]",ex);
		}
	}
	
	private File getUpdatesIniFile(File updatesDirectory){
		return new File(updatesDirectory,"updates.ini");
	}
	
	
	private File getUpdatesDirectory(File dataDirectory){
		File updatesDirectory = new File(dataDirectory,"updates");
		if(!updatesDirectory.exists()){
			// mkdirs also creates any missing parent directories of the data directory.
			updatesDirectory.mkdirs();
		}
		return updatesDirectory;
	}
	
	private byte[] createEmptyUpdateFile(File updatesFile){
		return convertToByteArray(advanceInstallerUpdatesBuilder.buildEmpty(updatesFile));
	}

	
	/**
	 * Collection transformer that  will transform the specified array list of Updates by flagging them as updates that should
	 * be published if they're defined in the update.ini file.
	 * 
	 */
	private  class PublishedUpdatesTransformer implements Transformer{

		/**
		 * Names read from the ini once, when the transformer is built, and reused for every
		 * element transformed.
		 */
		private List<Update> publishedUpdates = new LinkedList<Update>();
		
		public PublishedUpdatesTransformer(File updatesIniFile){
			publishedUpdates = listPublishedUpdateFiles(updatesIniFile);
		}
		
		@Override
		public Update transform(final Object input) {
			final Update update = (Update) input;
			// A match requires the exact, case-sensitive file name.
			if(CollectionUtils.find(publishedUpdates, new Predicate(){
				public boolean evaluate(Object input){
					return ((Update)input).getName().equals(update.getName());
				}
			})!=null){
				update.markAsActive();
			}
			return update;
		}
		
		private List<Update> listPublishedUpdateFiles(File updatesIniFile){
			List<Update> publishedUpdates = new LinkedList<Update>();
			if(!updatesIniFile.exists()){
				return publishedUpdates;
			}
			else{
				Scanner scanner = null;
				try{
					scanner = new Scanner(updatesIniFile);
					while(scanner.hasNextLine()){
						String nextLine = scanner.nextLine();	
						// Only lines that begin with "[" and end with "]", with no surrounding
						// spaces, count. For example, the line "[Agent-1.2]" yields the name
						// "Agent-1.2.msi".
						if(nextLine.startsWith("[") && nextLine.endsWith("]")){
							publishedUpdates.add(new Update(nextLine.substring(1,nextLine.length()-1) + ".msi",true));
						}
					}
					return publishedUpdates;
				}
				catch (Exception ex){
					throw new RuntimeException(ex);
				}
				finally{
					scanner.close();
				}
			}
		}
	}

}
