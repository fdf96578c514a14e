/*
 * Immutable pair holding the text form of the key policy and the policy's generate-key flag, built
 * by EncryptionDataCollector.
 */
package com.welvolin.continuity.server.reporting.collectors;

public class EncryptionSummary {

	private String keyPolicy;
	private boolean generatedKey;

	public EncryptionSummary(String keyPolicy, boolean generatedKey) {
		this.keyPolicy = keyPolicy;
		this.generatedKey = generatedKey;
	}

	public String getKeyPolicy() {
		return keyPolicy;
	}

	public boolean isGeneratedKey() {
		return generatedKey;
	}
}
