/*
 * Holds an editable, flat copy of a policy document's agent settings for a form. It converts
 * values in both directions and reports edits to a dirty listener. Construction loads the fields
 * from the document through synchronizePolicyDocumentToModel. Callers push edited values back with
 * synchronizeModelToPolicyDocument, which changes the stored document in place. Nested sections
 * are reached afresh from the stored document on each access, apply rules travel as the strings
 * Preserve or Force, and byte sizes are scaled to kilobytes and megabytes. Range rules for three
 * numeric fields are exposed through the Spring rules constraint provider.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.policy.ApplyType;
import com.welvolin.policy.DisplayType;
import com.welvolin.policy.MinimizeType;
import com.welvolin.policy.PerformanceType;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.SettingType;
import com.welvolin.policy.SettingsType;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

/**
 * Model providing a mapping of the policy document values to the form and back.
 */
public class PolicySettingsAdaptorModel implements PropertyConstraintProvider { 
       
    public static enum BackupNotify {
        Show,
        Hide;
    }
            
    //Application Apply Type Enumeration
    public final static String PRESERVE = "Preserve";
    /**
     * Any apply rule string other than PRESERVE is written to the document as ApplyType.FORCE, so
     * this label is also the fallback for unexpected text.
     */
    public final static String FORCE    = "Force";      
    
    /**
     * Names of entries in the document's generic name/value setting list, read and written through
     * getSetting and setSetting as the text true or false.
     */
    private final static String RESTORE_LOCKED = "restore-locked";
    private final static String ENABLE_AGENT_TRAY_ICON = "enable-agent-tray-icon";

    /**
     * Policy being edited; replaced on each document-to-model synchronization and modified in
     * place by model-to-document synchronization.
     */
    private PolicyDocument document;
    
    /**
     * Form-side values. Loading assigns these fields directly, so it does not reach the dirty
     * listener, while each public setter reports a change.
     */
    private boolean openAgent;
    private boolean allowAbortBackup;
    private boolean restoreLocked;
    private boolean enableAgentTrayIcon;
    private boolean exitAgent;
    private boolean minimizeLock;
    private MinimizeType.Enum minimizeLocation;
    private String  minimizeApplyRule;
    private boolean backupNotifyLock;
    private String backupNotifyApplyRule;
    private boolean showBackupNotify;
    /**
     * Snooze amount, validated to 10..999. When the loaded document has no snooze screen, this
     * keeps its previous value, which is null on a fresh model.
     */
    public Integer backupNotifyInterval;
    private boolean snoozeBackup;
    private boolean skipBackup;
    private boolean showBackupProgress;
    private boolean backupProgressLock;
    private boolean showBackupReport;
    private String  backupProgressApplyRule;
    private boolean backupReportLock;
    private String  backupReportApplyRule;
    /**
     * Throttling limit in kilobytes, while the document holds bytes; validated to 1..10240.
     */
    private Integer bandwidthThrottlingInterval;
    private boolean bandwidthThrottling;
    private boolean bandwidthThrottlingLock;
    private String  bandwidthThrottlingApplyRule;
    private boolean processPriorityLock;
    /**
     * Process priority value, copied unchanged to and from the document; no validation rule covers
     * it.
     */
    private int processPriorityInterval;
    private String  processPriorityApplyRule;
    private boolean batching;
    private boolean batchingLock;
    private String  batchingApplyRule;
    /**
     * Disk space buffer in megabytes, while the document holds bytes; validated to 0..10240.
     */
    private Long diskspaceBufferInterval;
    private boolean diskspaceBufferLock;
    private String  diskspaceBufferApplyRule;
    
    /**
     * Receives true from every property setter and the given flag from setDirty. It is assigned
     * before loading, and it must not be null once a setter is called.
     */
    private DirtyListener dirtyListener;    
    /**
     * Changed only by setDirty; the property setters notify the listener without touching this
     * flag.
     */
    private boolean dirty;
    
    /**
     * Built once in the constructor by initRules and queried by getPropertyConstraint.
     */
    private Rules validationRules;
    
    /**
     * Returns a new array on each call, with Preserve first, so one caller can change its copy
     * without affecting others.
     */
    public static String[] applyChangeRules () {
        return new String[] {PRESERVE, FORCE};
    }  
    
    /**
     * The listener is stored before loading, and loading writes fields directly, so constructing
     * the model does not mark it dirty. Validation rules are built last.
     */
    public PolicySettingsAdaptorModel(PolicyDocument document, DirtyListener dirtListener) {
        
        this.dirtyListener = dirtListener;     
        this.synchronizePolicyDocumentToModel(document); 
        
        this.initRules();
    }
    
    /**
     * Like every property setter here, stores the value and then passes true to the dirty
     * listener. It does not compare against the old value, so setting an unchanged value still
     * counts as an edit.
     */
    public void setMinimizeLocation (MinimizeType.Enum minimizeLocation) {
        this.minimizeLocation = minimizeLocation;
        
        this.dirtyListener.setDirty(true); 
    }

    public MinimizeType.Enum getMinimizeLocation () {
        return this.minimizeLocation;
    }   
    
    public boolean isMinimizeLock () {
        return this.minimizeLock;
    } 
    
    public void setMinimizeLock (boolean minimizeLock) {
        this.minimizeLock = minimizeLock;
        
        this.dirtyListener.setDirty(true);        
    }
        
    public boolean isOpenAgent() {
        return this.openAgent;
    }
    
    public void setOpenAgent(boolean openAgent) {
        this.openAgent = openAgent;
        
        this.dirtyListener.setDirty(true);
    }

    public boolean isAllowAbortBackup() {
        return this.allowAbortBackup;
    }

    public void setAllowAbortBackup(boolean allowAbortBackup) {
        this.allowAbortBackup = allowAbortBackup;
        
        this.dirtyListener.setDirty(true);
    }    
    
    public boolean isRestoreLocked () {
        return this.restoreLocked;
    }
    
    public void setRestoreLocked (boolean restoreLocked) {
        this.restoreLocked = restoreLocked;
        
        this.dirtyListener.setDirty(true);
    }
    
    public boolean isEnableAgentTrayIcon() {
        return this.enableAgentTrayIcon;
    }

    public void setEnableAgentTrayIcon(boolean enableAgentTrayIcon) {
        this.enableAgentTrayIcon = enableAgentTrayIcon;
        
        this.dirtyListener.setDirty(true);
    }

    public boolean isExitAgent() {
        return this.exitAgent;
    }

    public void setExitAgent(boolean exitAgent) {
        this.exitAgent = exitAgent;
        
        this.dirtyListener.setDirty(true);
    }    
    
    public boolean isBackupNotifyLock () {
        return this.backupNotifyLock;
    }    
    
    public void setBackupNotifyLock (boolean backupNotifyLock) {
        this.backupNotifyLock = backupNotifyLock;
        
        this.dirtyListener.setDirty(true);        
    }
        
    public String getBackupNotifyApplyRule () {
        return this.backupNotifyApplyRule;
    }
        
    public void setBackupNotifyApplyRule (String backupNotifyApplyRule) {
        this.backupNotifyApplyRule = backupNotifyApplyRule;
        
        this.dirtyListener.setDirty(true);        
    }
    
    public String getBackupProgressApplyRule () {
        return this.backupProgressApplyRule;
    }
        
    public void setBackupProgressApplyRule (String backupProgressApplyRule) {
        this.backupProgressApplyRule = backupProgressApplyRule;
        
        this.dirtyListener.setDirty(true);        
    }
            
    public boolean isBackupProgressLock () {
        return this.backupProgressLock;
    }    
    
    public void setBackupProgressLock (boolean backupProgressLock) {
        this.backupProgressLock = backupProgressLock;
        
        this.dirtyListener.setDirty(true);        
    }
    
    public String getBackupReportApplyRule () {
        return this.backupReportApplyRule;
    }
        
    public void setBackupReportApplyRule (String backupReportApplyRule) {
        this.backupReportApplyRule = backupReportApplyRule;
        
        this.dirtyListener.setDirty(true);        
    }  
    
    public boolean isBackupReportLock () {
        return this.backupReportLock;
    }    
    
    public void setBackupReportLock (boolean backupReportLock) {
        this.backupReportLock = backupReportLock;
        
        this.dirtyListener.setDirty(true);        
    }        
    
    public boolean isBandwidthThrottling() {
        return this.bandwidthThrottling;
    }
    
    public void setBandwidthThrottling(boolean bandwidthThrottling) {
        this.bandwidthThrottling = bandwidthThrottling;
        
        this.dirtyListener.setDirty(true);
    }

    public String getBandwidthThrottlingApplyRule() {
        return this.bandwidthThrottlingApplyRule;
    }
    
    public void setBandwidthThrottlingApplyRule(String bandwidthThrottlingApplyRule) {
        this.bandwidthThrottlingApplyRule = bandwidthThrottlingApplyRule;
        
        this.dirtyListener.setDirty(true);
    }
        
    public Integer getBandwidthThrottlingInterval() {
        return this.bandwidthThrottlingInterval;
    }
    
    public void setBandwidthThrottlingInterval(Integer bandwidthThrottlingInterval) {
        this.bandwidthThrottlingInterval = bandwidthThrottlingInterval;
        
        this.dirtyListener.setDirty(true);
    }            

    public boolean isBandwidthThrottlingLock() {
        return this.bandwidthThrottlingLock;
    }
    
    public void setBandwidthThrottlingLock(boolean bandwidthThrottlingLock) {
        this.bandwidthThrottlingLock = bandwidthThrottlingLock;
        
        this.dirtyListener.setDirty(true);
    }
    
    public boolean isBatching() {
        return this.batching;
    }
    
    public void setBatching(boolean batching) {
        this.batching = batching;
        
        this.dirtyListener.setDirty(true);
    }

    public String getBatchingApplyRule() {
        return this.batchingApplyRule;
    }
    
    public void setBatchingApplyRule(String batchingApplyRule) {
        this.batchingApplyRule = batchingApplyRule;
        
        this.dirtyListener.setDirty(true);
    }        

    public boolean isBatchingLock() {
        return this.batchingLock;
    }
    
    public void setBatchingLock(boolean batchingLock) {
        this.batchingLock = batchingLock;
        
        this.dirtyListener.setDirty(true);
    }            

    public Long getDiskspaceBufferInterval () {
        return this.diskspaceBufferInterval;
    }
    
    public void setDiskspaceBufferInterval (Long diskspaceBufferInterval) {
        this.diskspaceBufferInterval = diskspaceBufferInterval;
        
        this.dirtyListener.setDirty(true);
    }               
    
    public String getDiskspaceBufferApplyRule () {
        return this.diskspaceBufferApplyRule;
    }
    
    public void setDiskspaceBufferApplyRule (String diskspaceBufferApplyRule) {
        this.diskspaceBufferApplyRule = diskspaceBufferApplyRule;
        
        this.dirtyListener.setDirty(true);
    }            

    public boolean isDiskspaceBufferLock () {
        return this.diskspaceBufferLock;
    }
    
    public void setDiskspaceBufferLock (boolean diskspaceBufferLock) {
        this.diskspaceBufferLock = diskspaceBufferLock;
        
        this.dirtyListener.setDirty(true);
    } 
    
    public String getMinimizeApplyRule () {
        return this.minimizeApplyRule;
    }
    
    public void setMinimizeApplyRule (String minimizeApplyRule) {
        this.minimizeApplyRule = minimizeApplyRule;
        
        this.dirtyListener.setDirty(true);
    }            
        
    public String getProcessPriorityApplyRule () {
        return this.processPriorityApplyRule;
    }
    
    public void setProcessPriorityApplyRule (String processPriorityApplyRule) {
        this.processPriorityApplyRule = processPriorityApplyRule;
        
        this.dirtyListener.setDirty(true);
    }            
    
    public boolean isProcessPriorityLock () {
        return this.processPriorityLock;
    }
    
    public void setProcessPriorityLock (boolean processPriorityLock) {
        this.processPriorityLock = processPriorityLock;
        
        this.dirtyListener.setDirty(true);
    }      

    public boolean isShowBackupProgress() {
        return this.showBackupProgress;
    }

    public void setShowBackupProgress(boolean showBackupProgress) {
        this.showBackupProgress = showBackupProgress;
        
        this.dirtyListener.setDirty(true);
    }
    
    public boolean isShowBackupReport() {
        return this.showBackupReport;
    }

    public void setShowBackupReport(boolean showBackupReport) {
        this.showBackupReport = showBackupReport;
        
        this.dirtyListener.setDirty(true);
    }    
    
    public boolean isSkipBackup () {
        return this.skipBackup;
    }
    
    public void setSkipBackup (boolean skipBackup) {
        this.skipBackup = skipBackup;
        
        this.dirtyListener.setDirty(true);
    }

    public boolean isSnoozeBackup() {
        return this.snoozeBackup;
    }

    public void setSnoozeBackup(boolean snoozeBackup) {
        this.snoozeBackup = snoozeBackup;
        
        this.dirtyListener.setDirty(true);
    }   
    
    public boolean getShowBackupNotify () {
        return this.showBackupNotify;
    }    
    
    public Integer getBackupNotifyInterval () {
        return this.backupNotifyInterval;
    }
    
    public void setBackupNotifyInterval (Integer backupNotifyInterval) {
        this.backupNotifyInterval = backupNotifyInterval;
        
        this.dirtyListener.setDirty(true);
    }
    
    public void setShowBackupNotify (boolean showBackupNotify) {
        this.showBackupNotify = showBackupNotify;
        
        this.dirtyListener.setDirty(true);
    }  

    public int getProcessPriorityInterval() {
        return this.processPriorityInterval;
    }

    public void setProcessPriorityInterval(int processPriorityInterval) {
        this.processPriorityInterval = processPriorityInterval;
        
        this.dirtyListener.setDirty(true);
    }    
    
    /**
     * Finds the first entry whose name equals key by a linear scan and returns null when none
     * matches. With duplicate names, only the first is seen. A null key throws
     * NullPointerException from equals.
     */
    private SettingType setting (String key) {
                     
        SettingType[] settings = this.settings().getSettingArray();
        SettingType result = null;
        
        for (SettingType setting : settings) {
            
            if (key.equals(setting.getName())) {
                
                result = setting;
                break;
            }                  
        }
        
        return result;
    }
    
    /**
     * Updates the first matching entry's value, or appends a new named entry when the key is
     * absent. Repeated calls with one key therefore add no second entry.
     */
    public void setSetting (String key, String value) {
        
        SettingType setting = this.setting(key); 
        
        if (setting == null) {
            
            setting = this.settings().addNewSetting();
            setting.setName(key);
        }
        
        setting.setValue (value);        
    }     
    
    /**
     * Returns null when the key is absent, which lets callers apply their own default.
     */
    public String getSetting (String key) {
        
        SettingType setting = this.setting(key);
        
        return (setting == null) ? null : setting.getValue();
    }
    
    /**
     * Writes each model field into the existing document nodes. The snooze screen is created here
     * if missing; the display, minimize, notification and performance nodes must already exist, or
     * the calls on them throw NullPointerException.
     */
    public void synchronizeModelToPolicyDocument () {
        
        // Settings
        this.setSetting(RESTORE_LOCKED, String.valueOf(this.restoreLocked));
        this.setSetting(ENABLE_AGENT_TRAY_ICON, String.valueOf(this.enableAgentTrayIcon));

        // 2. Display
        this.display().setAllowExitSystray(this.exitAgent);  
        this.display().setAllowOpeningApp(this.openAgent);
        this.display().setAllowAbortBackup(this.allowAbortBackup);
        
        // The minimize location is written as the enum the form chose. Its apply rule string goes
        // through applyType, so a null rule string throws here.
        this.minimize().setLocked(this.minimizeLock);
        this.minimize().setApply(this.applyType(this.minimizeApplyRule));
        this.minimize().setValue(this.minimizeLocation);
                                
        this.backupNotification().setLocked(this.backupNotifyLock);
        this.backupNotification().setApply(this.applyType(this.backupNotifyApplyRule));
                
        this.backupNotification().setDisplayPromptBackup(this.showBackupNotify);
        
        // The snooze screen is optional in the document, so it is added before the three snooze
        // values are set on it.
        if (this.backupNotification().getSnoozeScreen() == null) {
            this.backupNotification().addNewSnoozeScreen();
        }
               
        this.backupNotification().getSnoozeScreen().setAllowSkipBackup(this.skipBackup);
        this.backupNotification().getSnoozeScreen().setAllowSnooze(this.snoozeBackup);
        this.backupNotification().getSnoozeScreen().setAmount(this.backupNotifyInterval);
        
        
        this.display().getShowBackupProgress().setValue(this.showBackupProgress);
        this.display().getShowBackupReport().setValue(this.showBackupReport);
        
        this.display().getShowBackupProgress().setLocked(this.backupProgressLock);
        this.display().getShowBackupReport().setLocked(this.backupReportLock);
        
        this.display().getShowBackupProgress().setApply(this.applyType(this.backupProgressApplyRule));
        this.display().getShowBackupReport().setApply(this.applyType(this.backupReportApplyRule));
        
        // 3. Performance (model holds KB and MB, the document bytes)
        this.performance().getBandwidthThrottling().setEnabled(this.bandwidthThrottling);
        // Unboxes the interval, so a null value throws NullPointerException; the required rule in
        // initRules marks null as invalid. For example, 5 KB is stored as 5 * 1024 = 5120 bytes.
        this.performance().getBandwidthThrottling().setThrottling(this.bandwidthThrottlingInterval * 1024);
        this.performance().getBandwidthThrottling().setLocked(this.bandwidthThrottlingLock);
        this.performance().getBandwidthThrottling().setApply(this.applyType(this.bandwidthThrottlingApplyRule));  
        this.performance().getProcessPriority().setLocked(this.processPriorityLock);
        this.performance().getProcessPriority().setApply(this.applyType(this.processPriorityApplyRule));
        this.performance().getProcessPriority().setValue(this.processPriorityInterval);
        this.performance().getBatching().setValue(this.batching);
        this.performance().getBatching().setLocked(this.batchingLock);
        this.performance().getBatching().setApply(this.applyType(this.batchingApplyRule));
        // Long arithmetic, so the rule's upper bound of 10240 MB becomes 10240 * 1024 * 1024 =
        // 10737418240 bytes without int overflow.
        this.performance().getDiskSpaceBuffer().setValue(this.diskspaceBufferInterval * 1024 * 1024);
        this.performance().getDiskSpaceBuffer().setLocked(this.diskspaceBufferLock);
        this.performance().getDiskSpaceBuffer().setApply(this.applyType(this.diskspaceBufferApplyRule));
    }
    
    /**
     * Stores the document first, because getSetting and every section accessor read through
     * this.document. A missing restore-locked entry reads as false, because
     * Boolean.parseBoolean(null) is false.
     */
    public void synchronizePolicyDocumentToModel (PolicyDocument document) {        
        
        this.document = document;
        
        // Settings
        
        // RESTORE_LOCKED setting
        this.restoreLocked = Boolean.parseBoolean(this.getSetting(RESTORE_LOCKED));
        
        // ENABLE_AGENT_TRAY_ICON setting
        String agentTrayIconSetting = this.getSetting(ENABLE_AGENT_TRAY_ICON);

        // ENABLE_AGENT_TRAY_ICON setting might not have been set
        this.enableAgentTrayIcon = (agentTrayIconSetting == null) ? true : Boolean.parseBoolean(agentTrayIconSetting);


        // 2. Display

        this.exitAgent = this.display().getAllowExitSystray();
        this.openAgent = this.display().getAllowOpeningApp();
        this.allowAbortBackup = this.display().getAllowAbortBackup();
        
        this.minimizeLock = this.minimize().getLocked();
        // Converts the document enum to Preserve or Force. Any value other than
        // ApplyType.PRESERVE, including null, reads as Force.
        this.minimizeApplyRule = this.applyType(this.minimize().getApply());
        this.minimizeLocation = this.minimize().getValue();
                
        this.backupNotifyLock = this.backupNotification().getLocked();
        this.backupNotifyApplyRule = this.applyType(this.backupNotification().getApply());
        
        this.showBackupNotify = this.backupNotification().getDisplayPromptBackup();
        
        // Without a snooze screen, the skip, snooze and interval fields keep the values they held
        // before this call, which for a new model are false, false and null.
        if (this.backupNotification().getSnoozeScreen() != null) {

            this.skipBackup = this.backupNotification().getSnoozeScreen().getAllowSkipBackup();            
            this.snoozeBackup = this.backupNotification().getSnoozeScreen().getAllowSnooze();        
            this.backupNotifyInterval =  new Integer(this.backupNotification().getSnoozeScreen().getAmount());
        }

        
        this.backupProgressApplyRule = applyType(this.display().getShowBackupProgress().getApply());
        this.backupReportApplyRule = applyType(this.display().getShowBackupReport().getApply());
        
        this.showBackupProgress = this.display().getShowBackupProgress().getValue();
        this.showBackupReport = this.display().getShowBackupReport().getValue();

        this.backupProgressLock = this.display().getShowBackupProgress().getLocked();
        this.backupReportLock = this.display().getShowBackupReport().getLocked();
        
        // 3. Performance
        this.bandwidthThrottling = this.performance().getBandwidthThrottling().getEnabled();
        // Integer division truncates: 5000 bytes reads as 4 KB and is written back as 4096, so a
        // load followed by a save can lower the stored value.
        this.bandwidthThrottlingInterval = new Integer((this.performance().getBandwidthThrottling().getThrottling() / 1024));
        this.bandwidthThrottlingLock = this.performance().getBandwidthThrottling().getLocked();
        this.bandwidthThrottlingApplyRule = this.applyType(this.performance().getBandwidthThrottling().getApply());
        this.processPriorityLock = this.performance().getProcessPriority().getLocked();
        this.processPriorityApplyRule = this.applyType(this.performance().getProcessPriority().getApply());
        this.processPriorityInterval = this.performance().getProcessPriority().getValue();
        this.batching = this.performance().getBatching().getValue();
        this.batchingLock = this.performance().getBatching().getLocked();
        this.batchingApplyRule = this.applyType(this.performance().getBatching().getApply());
        // Dividing by 1024 twice truncates, so 1572864 bytes (1.5 MB) reads as 1 and is saved back
        // as 1048576.
        this.diskspaceBufferInterval = new Long(this.performance().getDiskSpaceBuffer().getValue() / 1024 / 1024);
        this.diskspaceBufferLock = this.performance().getDiskSpaceBuffer().getLocked();
        this.diskspaceBufferApplyRule = this.applyType(this.performance().getDiskSpaceBuffer().getApply());
    }
    
    /**
     * Any string other than PRESERVE, including Force or unexpected text, maps to ApplyType.FORCE.
     * A null string throws NullPointerException from equals.
     */
    private ApplyType.Enum applyType (String applyRule) {
        return applyRule.equals(PRESERVE) ? ApplyType.PRESERVE : ApplyType.FORCE;
    }
    
    private String applyType (ApplyType.Enum type) {
        return (type == ApplyType.PRESERVE) ? PRESERVE : FORCE;
    }
     
    /**
     * Each section accessor walks from the stored document on every call, so after the document is
     * replaced they address the new one. A missing intermediate node throws NullPointerException.
     */
    private SettingsType settings () {
        return this.document.getPolicy().getSettings();
    }   
    
    private DisplayType display () {
        return this.document.getPolicy().getSettings().getDisplay();
    }
    
    private DisplayType.Minimize minimize () {
        return this.document.getPolicy().getSettings().getDisplay().getMinimize();
    }
    
    private DisplayType.BackupNotification backupNotification () {
        return this.document.getPolicy().getSettings().getDisplay().getBackupNotification();
    }
    
    private PerformanceType performance () {
        return this.document.getPolicy().getSettings().getPerformance();
    }
    
    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * Updates the local flag and forwards the same value to the listener. This can pass false,
     * unlike the property setters, which only ever pass true.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        this.dirtyListener.setDirty(dirty);
    }  
            
    /**
     * Lets the form look up constraints by bean property name, so the names registered in
     * initRules must match the getter names of this class.
     */
    public PropertyConstraint getPropertyConstraint (String property) {         
        return this.validationRules.getPropertyConstraint(property);
    }

    /**
     * Builds an anonymous Rules subclass whose own initRules registers the constraints. getClass()
     * in the constructor argument is evaluated on this model, so the rules are keyed to the
     * model's class.
     */
    protected void initRules () {
        this.validationRules = new Rules(getClass()) {
            
            protected void initRules () {
                
                //Range validation for Backup Notify Interval [10;999]
                add("backupNotifyInterval", all(new Constraint[] {required(),
                        gte(new Integer(10)),
                        lte(new Integer(999))
                }));
                // Bandwidth is required and must lie between 1 and 10240 KB inclusive. The upper
                // bound is stored in the document as 10485760 bytes.
                add("bandwidthThrottlingInterval", all(new Constraint[] {required(),
                    gte(new Integer(1)),
                    lte(new Integer(10240))
                }));                
                // Disk space buffer is required and must lie between 0 and 10240 MB inclusive;
                // unlike bandwidth, zero passes.
                add("diskspaceBufferInterval", all(new Constraint[] {required(),
                        gte(new Long(0)),
                lte(new Long(10240))
                }));                                
                
            } 
        };        
    }
    
    /**
     * Delegates to the document, so the text reflects form edits only after
     * synchronizeModelToPolicyDocument has run.
     */
    public String toString() {
        return this.document.toString();
    }

}
