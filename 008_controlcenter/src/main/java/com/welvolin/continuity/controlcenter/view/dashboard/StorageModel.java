/*
 * Holds dashboard storage figures as a DataProtectionSummary, a StorageSummary and a dedupe flag,
 * and exposes them through delegating getters. The long-argument constructor picks a summary
 * factory by the flag and chains to the three-argument constructor.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import com.welvolin.continuity.core.store.DataProtectionSummary;
import com.welvolin.continuity.core.store.StorageSummary;

public class StorageModel {
	private DataProtectionSummary dataProtectionSummary;
	private StorageSummary storageSummary;
	private boolean dedupeEnabled;
	
	public StorageModel(long dataProtected, 
			long dataBackedUp, 
			long dataUsed, 
			long storageUsed,
			long storageAvailable, 
			long dedupeStorageUsed, 
			long dedupeStorageAvailable,
			boolean dedupeEnabled) {
		// With dedupe enabled, dataUsed and both dedupe storage values go into the summary.
		// Otherwise only dataProtected and dataBackedUp are passed, so dataUsed, dedupeStorageUsed
		// and dedupeStorageAvailable are dropped. storageUsed and storageAvailable go to
		// StorageSummary in both cases.
		this(dedupeEnabled ? DataProtectionSummary.createDedupeSummary(dataProtected, dataBackedUp, dataUsed, dedupeStorageUsed, dedupeStorageAvailable):
				DataProtectionSummary.createNonDedupeSummary(dataProtected, dataBackedUp), 
				new StorageSummary(storageUsed, storageAvailable), dedupeEnabled);
	}
	
	public StorageModel(DataProtectionSummary dataProtectionSummary, StorageSummary storageSummary, boolean dedupeEnabled) {
		this.dataProtectionSummary = dataProtectionSummary;
		this.storageSummary = storageSummary;
		this.dedupeEnabled = dedupeEnabled;
	}

	public long getDataProtected() {
		return dataProtectionSummary.getDataProtected();
	}

	public double getDeduplicationRatio() {
		return dataProtectionSummary.getDeduplicationRatio();
	}

	public long getStorageSaved() {
		return dataProtectionSummary.getStorageSaved();
	}

	public long getDataBackedUp() {
		return dataProtectionSummary.getDataBackedUp();
	}

	public long getDataUsed() {
		return dataProtectionSummary.getDataUsed();
	}
	
	public long getStorageUsed() {
		return storageSummary.getStorageUsed();
	}
	
	public long getStorageAvailable() {
		return storageSummary.getStorageAvailable();
	}

	/**
	 * The name says storage but it reads the summary's dedupe data used; getDedupeStorageAvailable
	 * below likewise reads dedupe data available.
	 */
	public long getDedupeStorageUsed() {
		return dataProtectionSummary.getDedupeDataUsed();
	}

	public long getDedupeStorageAvailable() {
		return dataProtectionSummary.getDedupeDataAvailable();
	}
	
	public boolean isDedupeEnabled() {
		return dedupeEnabled;
	}
}
