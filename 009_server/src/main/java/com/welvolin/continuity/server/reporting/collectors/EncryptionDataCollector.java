/*
 * Reads the server policy's encryption settings and stores them as an EncryptionSummary under
 * ENCRYPTION_DATA_KEY.
 */
package com.welvolin.continuity.server.reporting.collectors;

import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EncryptionDataCollector implements Collector {

	public static final String ENCRYPTION_DATA_KEY = "encryptionData";
	private RemoteServerConfigurationService remoteServerConfigurationService;

	@Autowired
	public void setRemoteServerConfigurationService(RemoteServerConfigurationService remoteServerConfigurationService) {
		this.remoteServerConfigurationService = remoteServerConfigurationService;
	}

	public void collect(Map<String, Object> data) {
		// Converts the policy's key id to a KeyPolicy through KeyPolicy.parse and keeps only its
		// string form. getServerPolicy is called twice here and must return a non-null policy each
		// time, since both results are dereferenced directly.
		String keyPolicy = KeyPolicy.parse(remoteServerConfigurationService.getServerPolicy().getKeyPolicy().getId()).toString();
		boolean generatedKey = remoteServerConfigurationService.getServerPolicy().isGenerateKey();
		data.put(ENCRYPTION_DATA_KEY, new EncryptionSummary(keyPolicy, generatedKey));
	}
}
