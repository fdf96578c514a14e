package com.welvolin.continuity.controlcenter.view.deployment.task;

import com.welvolin.continuity.controlcenter.packager.PackageInterrogator;
import com.welvolin.continuity.core.domain.deployment.WebPackageSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
  * Web packages can be picked from the server or uploaded for the first time.
  * The model has to be able to represent both.
  */
public class WebPackageSourceModel {
	// Fields
	private volatile File uploadFile;
	private String source;
	private volatile Map<String, String> metadata = new HashMap<String, String>();
	
	/**
	 * Full-blown constructor; this type of package source model will need to be uploaded.
	 * 
	 * @param file
	 *            the file to upload
	 */
	public WebPackageSourceModel(File file) {
		// The source name comes from the interrogated package, not from the file name. For
		// example, product "Foo" and version "2.1" give "Foo-2.1.msi".
		PackageInterrogator.InterrogationResult interrogationResult = new PackageInterrogator().interrogate(file);
		String productName = interrogationResult.getProductName();
		String productVersion = interrogationResult.getProductVersion();
		initMetadata(productName, productVersion);
		this.source = String.format("%s-%s.msi", productName, productVersion);
		this.uploadFile = file;
	}

	/**
	 * Alternative constructor; here a web package has been selected from the list of existing ones on the server.
	 * 
	 * @param webPackageSource the web package source; a reference to a remote file only
	 */
	public WebPackageSourceModel(WebPackageSource webPackageSource) {
		// No upload file or metadata is set here, so uploadRequired returns false and the metadata
		// map stays empty.
		this.source = webPackageSource.getSource();
	}
	
	// Proxy render methods
	
	public void replaceExistingFile() {
		// Only the overwrite flag changes. The other metadata entries set at construction stay as
		// they are.
		this.metadata.put("overwriteExisting", new Boolean(true).toString());
	}
	
	public void useExistingFileOnServer() {
		// After this call uploadRequired returns false, but the metadata is left as it was.
		this.uploadFile = null;
	}
	
	public File getUploadFile() {
		return uploadFile;
	}
	
	public boolean uploadRequired() {
		return uploadFile != null;
	}
	
	public Map<String, String> getMetadata() {
		return metadata;
	}
	
	public String getSource() {
		return source;
	}
	
	// Overridden methods

	@Override
	public String toString() {
		// For "Foo-2.1.msi" with upload file "setup.msi", the result is "Foo-2.1 (setup.msi)".
		String result = StringUtils.removeEnd(source, ".msi");
		if (uploadRequired()) {
			result = result + " (" + uploadFile.getName() + ")";
		}
		return result;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof WebPackageSourceModel)) return false;
		WebPackageSourceModel that = (WebPackageSourceModel) o;
		// Equality and hashCode both use source and uploadFile, so two models with the same source
		// but different upload files are not equal.
		if (source != null ? !source.equals(that.source) : that.source != null) return false;
		if (uploadFile != null ? !uploadFile.equals(that.uploadFile) : that.uploadFile != null) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = (uploadFile != null ? uploadFile.hashCode() : 0);
		result = 31 * result + (source != null ? source.hashCode() : 0);
		return result;
	}

	// Helper methods
	
	private void initMetadata(String productName, String productVersion) {
		metadata.put("type", com.welvolin.continuity.controlcenter.packager.Package.Type.DEPLOYMENT.name());
		metadata.put("product", productName);
		metadata.put("version", productVersion);
		metadata.put("overwriteExisting", new Boolean(false).toString());
	}
}
