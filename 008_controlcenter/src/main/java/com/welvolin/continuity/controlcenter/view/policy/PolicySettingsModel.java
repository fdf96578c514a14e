/*
 * Presents a policy XML document to the settings screens as plain getters and setters, and offers
 * validation rules for a few numeric fields. Each getter walks the document's Settings, Display or
 * Performance branch without changing it. It catches any exception, such as a missing element
 * along the way, and returns a fixed default instead. Setters take the other path: the private get
 * helpers add each missing element on the way down, so a write always has a node to land on. Most
 * setters then tell the shared DirtyListener that the document has unsaved changes. The document
 * can be swapped through reset.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.policy.ApplyType;
import com.welvolin.policy.DisplayType;
import com.welvolin.policy.MinimizeType;
import com.welvolin.policy.PerformanceType;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.SnoozeScreenType;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class PolicySettingsModel implements PropertyConstraintProvider {

	/**
	 * The XML document that all reads and writes go to; replaced by reset.
	 */
	private PolicyDocument document;
	/**
	 * Built only by initRules, and read by getPropertyConstraint, so initRules has to run before
	 * any constraint is looked up.
	 */
	private Rules validations;
	/**
	 * Told that the document is dirty after reset and after most setters.
	 */
	private DirtyListener dirtyListener;
	

	/* Constructors and Initializers */
	public PolicySettingsModel(PolicyDocument document, DirtyListener dirty) {
		// The document is kept as given, so edits made here show up in the caller's document
		// object as well.
		this.document = document;
		dirtyListener = dirty;
	}
	
	public void reset (PolicyDocument document) {
		this.document = document;
		// A replaced document counts as unsaved, even if its content equals the old one.
		dirtyListener.setDirty(true);
	}

	/* Constants */
	public static final String[] getAdminRules() {
		// The order of this array matches getAdminRuleIndex: index 0 is Preserve and index 1 is
		// Force, so the int returned by the is...AdminRuleSet getters can select an entry here.
		return new String[] { "Preserve", "Force" };
	}

	/* Utility methods to ensure we do not return null from nested get methods */
	private DisplayType rootDisplayType() {
		// Unlike getDisplayType, this adds nothing; a missing Settings element makes the chain
		// throw, and the calling getter turns that into its default.
		return document.getPolicy().getSettings().getDisplay();
	}
	
	private PerformanceType rootPerformanceType() {
		return document.getPolicy().getSettings().getPerformance();
	}
	
	/**
	 * Adds Settings and then Display only where they are absent, so repeated calls return the same
	 * Display node. The helpers below call this several times in a row and rely on that.
	 */
	private DisplayType getDisplayType() {
		if (null == document.getPolicy().getSettings())
			document.getPolicy().addNewSettings();
		if (null == document.getPolicy().getSettings().getDisplay())
			document.getPolicy().getSettings().addNewDisplay();
		return document.getPolicy().getSettings().getDisplay();
	}	
	
	/**
	 * The Performance version of getDisplayType: it adds Settings and then Performance as needed.
	 */
	private PerformanceType getPerformance() {
		if (null == document.getPolicy().getSettings())
			document.getPolicy().addNewSettings();
		if (null == document.getPolicy().getSettings().getPerformance())
			document.getPolicy().getSettings().addNewPerformance();
		return document.getPolicy().getSettings().getPerformance();
	}
	
	private DisplayType.Minimize getMinimize() {
		// The same check, add and return pattern is used by every helper down to getBatching. The
		// parent is fetched again after addNew so that the node just created is the one returned.
		if (null == getDisplayType().getMinimize())
			getDisplayType().addNewMinimize();
		return getDisplayType().getMinimize();
	}

	private DisplayType.BackupNotification getBackupNotification() {
		if (null == getDisplayType().getBackupNotification())
			getDisplayType().addNewBackupNotification();
		return getDisplayType().getBackupNotification();
	}
	
	private DisplayType.ShowBackupProgress getBackupProgress() {
		if (null == getDisplayType().getShowBackupProgress())
			getDisplayType().addNewShowBackupProgress();
		return getDisplayType().getShowBackupProgress();
	}
	
	private DisplayType.ShowBackupReport getBackupReport() {
		if (null == getDisplayType().getShowBackupReport())
			getDisplayType().addNewShowBackupReport();
		return getDisplayType().getShowBackupReport();
	}

	private PerformanceType.BandwidthThrottling getBandwidthThrottling() {
		if (null == getPerformance().getBandwidthThrottling())
			getPerformance().addNewBandwidthThrottling();
		return getPerformance().getBandwidthThrottling();
	}
	
	private PerformanceType.DiskSpaceBuffer getDiskSpaceBuffer() {
		if (null == getPerformance().getDiskSpaceBuffer())
			getPerformance().addNewDiskSpaceBuffer();
		return getPerformance().getDiskSpaceBuffer();
	}

	private PerformanceType.ProcessPriority getProcessPriority() {
		if (null == getPerformance().getProcessPriority())
			getPerformance().addNewProcessPriority();
		return getPerformance().getProcessPriority();
	}

	private PerformanceType.DiskThrottling getDiskThrottling() {
		if (null == getPerformance().getDiskThrottling())
			getPerformance().addNewDiskThrottling();
		return getPerformance().getDiskThrottling();
	}

	private PerformanceType.Batching getBatching() {
		if (null == getPerformance().getBatching())
			getPerformance().addNewBatching();
		return getPerformance().getBatching();
	}

	/* Utility method to ensure the nested snooze screen structure is provided */
	private SnoozeScreenType getSnoozeScreen() {
		// Builds the whole chain Settings, Display, BackupNotification and SnoozeScreen, because
		// getBackupNotification goes through getDisplayType.
		if (null == getBackupNotification().getSnoozeScreen())
			getBackupNotification().addNewSnoozeScreen();
		return getBackupNotification().getSnoozeScreen();
	}
	
	/* Utility method to convert String Rules into Schema Enums */
	private ApplyType.Enum getRuleType(String rule) {
		// Only the exact text "Preserve" maps to PRESERVE; any other string, such as "preserve" or
		// "", becomes FORCE. A null rule throws here.
		if (rule.equals("Preserve"))
			return ApplyType.PRESERVE;
		return ApplyType.FORCE;
	}
	/* Utility method to convert Rule type into index */
	private int getAdminRuleIndex(ApplyType.Enum type) {
		// Anything that is not PRESERVE gives 1, including null. So a Minimize element whose
		// getApply yields null reads as index 1, while a missing Minimize element makes
		// isMinimizeAdminRuleSet fall back to 0.
		if (type == ApplyType.PRESERVE)
			return 0;
		return 1;
	}

	/* Accessors and Mutators for getting and setting Policy document XML elements */
	
	public boolean isEnableOpenAgentSet() {
		// The getters that follow share this shape: read through the root chain and, if any link
		// throws, return the fixed default after the catch.
		try {
			return rootDisplayType().getAllowOpeningApp();
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return false;
	}
	
	public boolean isEnableExitAgentSet() {
		try {
			return rootDisplayType().getAllowExitSystray();
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return false;
	}
	
	public boolean isMinimizeLockSet() {
		try {
			return rootDisplayType().getMinimize().getLocked();
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return false;
	}
	
	public int isMinimizeAdminRuleSet() {
		try {
			return getAdminRuleIndex(rootDisplayType().getMinimize().getApply());
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return 0;
	}
	
	public boolean isMinimizeSysTraySet() {
		try {
			return rootDisplayType().getMinimize().getValue() == MinimizeType.SYSTEM_TRAY;
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return false;
	}

	public boolean isBackupNotifyLockSet() {
		try {
			return rootDisplayType().getBackupNotification().getLocked();
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return false;
	}
		
	public boolean isShowBackupNotifySet() {
		try {
			return rootDisplayType().getBackupNotification().getDisplayPromptBackup();
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return false;
	}

	public boolean isSnoozeBackupSet() {
		try {
			return rootDisplayType().getBackupNotification().getSnoozeScreen().getAllowSnooze();
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return false;
	}

	public boolean isSkipBackupSet() {
		try {
			return rootDisplayType().getBackupNotification().getSnoozeScreen().getAllowSkipBackup();
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return false;
	}

	public int isNotifyIntervalSet() {
		try {
			return rootDisplayType().getBackupNotification().getSnoozeScreen().getAmount();
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		// Default shown when the SnoozeScreen branch is absent.
		return 60;
	}

	public boolean isShowBackupProgressSet() {
		try {
			return rootDisplayType().getShowBackupProgress().getValue();
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return false;
	}   

	public boolean isShowBackupReportSet() {
		try {
			return rootDisplayType().getShowBackupReport().getValue();
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return false;
	}

	public boolean isShowBackupProgressLockSet() {
		try {
			return rootDisplayType().getShowBackupProgress().getLocked();
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return false;
	}

	public int isBackNotifyAdminRuleSet() {
		try {
			return getAdminRuleIndex(rootDisplayType().getBackupNotification().getApply());
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return 0;
	}

	public String isShowBackupProgressRuleSet() {
		try {
			// Returns the enum's text, not an index, and returns null when the branch is absent.
			return rootDisplayType().getShowBackupProgress().getApply().toString();
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return null;
	}

	public int isShowBackupReportRuleSet() {
		try {
			return getAdminRuleIndex(rootDisplayType().getShowBackupReport().getApply());
		} catch (Exception e) {
			// TODO establish a proper default value
		}
		return 0;
	}

	public boolean isEnableBandwidthThrottlingSet() {
		try {
			return rootPerformanceType().getBandwidthThrottling().getEnabled();
		} catch (Exception e) {
		}
		return false;
	}

	public boolean isBandwidthThrottlingLockSet() {
		try {
			return rootPerformanceType().getBandwidthThrottling().getLocked();
		} catch (Exception e) {
		}
		return false;
	}

	public int isBandwidthThrottlingAdminRuleSet() {
		try {
			return getAdminRuleIndex(rootPerformanceType().getBandwidthThrottling().getApply());
		} catch (Exception e) {
		}
		return 0;
	}

	public int isBandwidthThrottlingSet() {
		try {
			return rootPerformanceType().getBandwidthThrottling().getThrottling();
		} catch (Exception e) {
		}
		// Default shown when the BandwidthThrottling element is absent.
		return 500;
	}

	public boolean isProcessPriorityLockSet() {
		try {
			return rootPerformanceType().getProcessPriority().getLocked();
		} catch (Exception e) {
		}
		return false;
	}

	public int isProcessPriorityAdminRuleSet() {
		try {
			return getAdminRuleIndex(rootPerformanceType().getProcessPriority().getApply());
		} catch (Exception e) {
		}
		return 0;
	}

	public int isProcessPrioritySet() {
		return 0;
	}

	public boolean isDiskThrottlingLockSet() {
		try {
			return rootPerformanceType().getDiskThrottling().getLocked();
		} catch (Exception e) {
		}
		return false;
	}

	public int isDiskThrottlingAdminRuleSet() {
		try {
			return getAdminRuleIndex(rootPerformanceType().getDiskThrottling().getApply());
		} catch (Exception e) {
		}
		return 0;
	}  
	
	public boolean isEnableDiskThrottlingSet() {
		return false;
	}

	public int isDiskThrottlingSet() {
		return 0;
	}

	public boolean isEnableBatchingSet() {
		try {
			return rootPerformanceType().getBatching().getValue();
		} catch (Exception e) {
		}
		return false;
	} 

	public int isBatchingAdminRuleSet() {
		try {
			return getAdminRuleIndex(rootPerformanceType().getBatching().getApply());
		} catch (Exception e) {
		}
		return 0;
	}

	public boolean isBatchingLockSet() {
		try {
			return rootPerformanceType().getBatching().getLocked();
		} catch (Exception e) {
		}
		return false;
	}

	public boolean isDiskSpaceBufferLockSet() {
		try {
			return rootPerformanceType().getDiskSpaceBuffer().getLocked();
		} catch (Exception e) {
		}
		return false;
	}

	public int isDiskSpaceBufferAdminRuleSet() {
		try {
			return getAdminRuleIndex(rootPerformanceType().getDiskSpaceBuffer().getApply());
		} catch (Exception e) {
		}
		return 0;
	}

	public int isDiskSpaceBufferSet() {
		return 0;
	}



	public void setEnableOpenAgent (boolean enable) {
		// The setters create the path, write the value, then mark the document dirty.
		getDisplayType().setAllowOpeningApp(enable);
		dirtyListener.setDirty(true);
	}
	
	public void setEnableExitAgent (boolean enable) {
		getDisplayType().setAllowExitSystray(enable);
		dirtyListener.setDirty(true);
	}
	
	public void setMinimizeLocationAdminRule(String type) {
		getMinimize().setApply(getRuleType(type));
		dirtyListener.setDirty(true);
	}
	
	public void setMinimizeLocation(MinimizeType.Enum type) {
		getMinimize().setValue(type);
		dirtyListener.setDirty(true);
	}

	public void setBackupNotifyAdminRule(String type) {
		getBackupNotification().setApply(getRuleType(type));
		dirtyListener.setDirty(true);		
	}

	public void setShowBackupNotification(boolean enable) {
		getBackupNotification().setDisplayPromptBackup(enable);
		dirtyListener.setDirty(true);		
	}
	
	public void setShowBackupProgressAdminRule(String type) {
		getBackupProgress().setApply(getRuleType(type));
		dirtyListener.setDirty(true);		
	}

	public void setShowBackupReportAdminRule(String type) {
		getBackupReport().setApply(getRuleType(type));
		dirtyListener.setDirty(true);		
	}

	public void setBandwidthThrottlingAdminRule(String type) {
		getBandwidthThrottling().setApply(getRuleType(type));
		dirtyListener.setDirty(true);		
	}

	public void setProcessPriorityAdminRule(String type) {
		getProcessPriority().setApply(getRuleType(type));
		dirtyListener.setDirty(true);		
	}

	public void setDiskThrottlingAdminRule(String type) {
		getDiskThrottling().setApply(getRuleType(type));
		dirtyListener.setDirty(true);		
	}

	public void setBatchingAdminRule(String type) {
		getBatching().setApply(getRuleType(type));
		dirtyListener.setDirty(true);		
	}

	public void setDiskSpaceBufferAdminRule(String type) {
		getDiskSpaceBuffer().setApply(getRuleType(type));
		dirtyListener.setDirty(true);		
	}

	public void setProcessPriority(int indicator) {
		dirtyListener.setDirty(true);
	}
	
	public void setDiskThrottling(int indicator) {
		dirtyListener.setDirty(true);
	}

	public void setMinLocationLock (boolean lock) { 
		getMinimize().setLocked(lock);
		dirtyListener.setDirty(true);
	}

	public void setBackupNotifyLock (boolean lock) {
		getBackupNotification().setLocked(lock);
		dirtyListener.setDirty(true);
	}

	public void setEnableSnoozeBackup (boolean enable) {
		getSnoozeScreen().setAllowSnooze(enable);
		dirtyListener.setDirty(true);
	}

	public void setEnableSkipBackup (boolean enable) {
		getSnoozeScreen().setAllowSkipBackup(enable);
		dirtyListener.setDirty(true);
	}
	
	public void setBackupNotifyInterval (int interval) {
		// Creates the whole SnoozeScreen path, but unlike most setters it does not call the dirty
		// listener.
		getSnoozeScreen().setAmount(interval);
	}

	public void setShowBackupProgress (boolean enable) {
		getBackupProgress().setValue(enable);
		dirtyListener.setDirty(true);
	}

	public void setShowBackupReport (boolean enable) {
		getBackupReport().setValue(enable);
		dirtyListener.setDirty(true);
	}

	public void setBackupReportLock (boolean lock) {
		
		getBackupReport().setLocked(lock);
		dirtyListener.setDirty(true);
	}

	public void setBackupProgressLock (boolean lock) {
		getBackupProgress().setLocked(lock);
		dirtyListener.setDirty(true);
	}

	public void setEnableBandwidthThrottling(boolean enable) {
		getBandwidthThrottling().setEnabled(enable);
		dirtyListener.setDirty(true);
	}

	public void setBandwithThrottlingAmount(int amount) {
		// Like setBackupNotifyInterval, this writes the value without calling the dirty listener.
		getBandwidthThrottling().setThrottling(amount);
	}

	public void setBandwidthThrottlingLock(boolean lock) {
		getBandwidthThrottling().setLocked(lock);
		dirtyListener.setDirty(true);
	}

	public void setPriorityLock (boolean lock) {
		getProcessPriority().setLocked(lock);
		dirtyListener.setDirty(true);
	}

	public void setDiskThrottlingLock(boolean lock) {
		getDiskThrottling().setLocked(lock);
		dirtyListener.setDirty(true);
	}

	public void setEnableDiskThrottling(boolean enable) {
		getDiskThrottling().setEnabled(enable);
		dirtyListener.setDirty(true);
	}

	public void setEnableBatching(boolean enable) {
		getBatching().setValue(enable);
		dirtyListener.setDirty(true);
	}

	public void setBatchingLock(boolean lock) {
		getBatching().setLocked(lock);
		dirtyListener.setDirty(true);
	}

	public void setDiskSpaceBufferAmount(int amount) {
		getDiskSpaceBuffer ().setValue(amount);
	}
	
	public void setDiskSpaceBufferLock (boolean lock) {
		getDiskSpaceBuffer().setLocked(lock);
		dirtyListener.setDirty(true);
	}
	
	
	
	protected void initRules() {

		// The anonymous Rules subclass registers its constraints in its own initRules. Each listed
		// property must be present and at least 0.
		validations = new Rules(getClass()) {

			protected void initRules() {
				add("performance.bandwidthThrottling", all (new Constraint[] { required (), gte(0) }));
				add("performance.diskSpaceBuffer", all (new Constraint[] { required (), gte(0) }));
				add("displayType.backupNotification.snoozeScreen.amount", all (new Constraint[] { required (), gte(0) }));
			}

		};
	}

	/**
	 * Returns the registered constraint only when the matching element already exists, and null
	 * otherwise. Checking goes through getPerformance and getDisplayType, so even a lookup that
	 * returns null can add empty Settings, Performance or Display elements to the document.
	 */
	public PropertyConstraint getPropertyConstraint(String propertyName) {
		if (propertyName.equals("performance.bandwidthThrottling") &&
				null != getPerformance().getBandwidthThrottling())
			return validations.getPropertyConstraint(propertyName);
		if (propertyName.equals("performance.diskSpaceBuffer") &&
				null != getPerformance().getDiskSpaceBuffer())
			return validations.getPropertyConstraint(propertyName);
		// The snooze amount needs both BackupNotification and SnoozeScreen to exist. Those two are
		// only checked here, never created.
		if (propertyName.equals("displayType.backupNotification.snoozeScreen.amount") &&
				null != getDisplayType().getBackupNotification() &&
				null != getDisplayType().getBackupNotification().getSnoozeScreen())
			return validations.getPropertyConstraint(propertyName);
		return null;
	}

	public String toString() {
		// Delegates to the document, so the text is whatever the XML object prints for itself.
		return document.toString();
	}
}
