package com.welvolin.continuity.agent.throttle;

import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.ui.settings.SettingsCacheListener;
import com.welvolin.policy.PerformanceType;

import java.math.BigDecimal;

import org.apache.log4j.Logger;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

/**
 * This aspect is responsible for tracking processing time during backup operations and controlling a throttle 
 * around them
 * 
 */
@Aspect
public class ThrottleBackupAspect implements SettingsCacheListener {
    private static final Logger log = Logger.getLogger(ThrottleBackupAspect.class);

    /**
     * Stays at zero until init applies the settings, so sleepTime returns 0 before then.
     */
    private static final double DEFAULT_THROTTLE_RATIO = 0.0d; // 0% throttling
    
    private static final double MAX_THROTTLE_RATIO = 0.30d;  // 30% is maximum throttling allowed
    
    /**
     * One static throttle is shared by every advised join point.
     */
    private static final Throttle throttle = new Throttle(DEFAULT_THROTTLE_RATIO);

    private boolean throttleEnabled = true;
    
    
    /**
     * Runs only after Agent.start returns normally; it applies the current settings and then
     * follows updates.
     */
    @AfterReturning("execution(public void com.welvolin.continuity.agent.Agent.start(..))")
    public void init() {
        // Perform an initial refresh, additionally set ourselves as a listener
        SettingsCache settingsCache = SettingsCache.getInstance();
        refresh(settingsCache.getSettings().getPerformance());
        settingsCache.addListener(this);
    }

    /** The points that we will consider to be the actual "processing" of data */
    @Pointcut(
        "scanProcessing() || processProcessing() || transferProcessing() || streamProcessing()")
    private void processingPoints() { }
    
    /** Every time scanning occurs */
    @Pointcut(
        "execution(public * *..execute(..)) && " +
        "target(com.welvolin.continuity.agent.brs.backup.PrepareBackupList)")
    private void scanProcessing() { }
    
    /** Every time processing occurs */
    @Pointcut(
        "execution(public * *..execute(..)) && " +
        "target(com.welvolin.continuity.agent.brs.backup.impl.ProcessFiles)")
    private void processProcessing() { }
    
    /** Every time transferring occurs */
    @Pointcut(
        "execution(public * *..execute(..)) && " +
        "target(com.welvolin.continuity.agent.brs.backup.impl.TransferFiles)")
    private void transferProcessing() { }
    
    /** Every time streaming occurs */
    @Pointcut(
        "execution(public * *..execute(..)) && " +
        "target(com.welvolin.continuity.agent.brs.backup.impl.StreamFiles)")
    private void streamProcessing() { }
    
    /** The points that we should add code around */
    @Pointcut(
        "allThrottlePoints() || rsyncFetchBlock()")
    private void throttlePoints() { }    
    
    /**
     * Every method in the system that has a {@link ThrottlePoint @ThrottlePoint} annotation
     */
    @Pointcut("execution(@ThrottlePoint * *.*(..))")
    private void allThrottlePoints() { }
    
    /**
     * Every time rsync fetches a block of data
     */
    @Pointcut(
        "call(* com.welvolin.blockdelta.rsync.DiffProcessor.fetchBlock(..))")
    private void rsyncFetchBlock() { }
    
    @Around("processingPoints()")
    public Object processing(ProceedingJoinPoint joinPoint) throws Throwable
    {
        if (throttleEnabled) {
            // Each scan, process, transfer or stream execute starts a new sequence, so the sleep
            // ratio reflects only the current step; time after it returns counts as other.
            throttle.reset();
            throttle.processing();
            try {
                return joinPoint.proceed();
            }
            finally {
                throttle.other();
            }
        }
        else {
            return joinPoint.proceed();
        }
    }
    
    @Before("throttlePoints() && !within(com.welvolin.continuity.agent.throttle.*)")
    public void throttle() {
        if (throttleEnabled) {
            try {
                throttle.throttle();
            }
            catch (InterruptedException e) {
                // Advice cannot throw the checked InterruptedException, so it is rethrown
                // unchecked.
                throw new RuntimeException("Throttling was interrupted", e);
            }
        }
    }
    
    /**
     * Invoked every time the settings are updated.
     * 
     * @param cache
     *            the {@link com.welvolin.continuity.agent.ui.settings.SettingsCache SettingsCache} containing the updated
     *            settings.
     */
    public void settingsCacheUpdated(SettingsCache cache) {
        refresh(cache.getSettings().getPerformance());
    }

    /** 
     * Refresh the throttle state
     */
    private void refresh(PerformanceType performanceSettings) {
        int processPriotiry = performanceSettings.getProcessPriority().getValue();
        double newRatio = calculateNewRatio(processPriotiry);
        
        double oldRatio = throttle.ratio(newRatio);
        
        // A ratio of 0 disables both pieces of advice; the log is written only when the state
        // changes.
        if (newRatio == 0d) {
            // Don't log when throttling was always disabled
            if (throttleEnabled || (oldRatio != 0d)) {
                log.info("Backup throttling disabled");
            }
            
            throttleEnabled = false;
            
        }
        else {
            // Only display the throttling status if something change
            if (oldRatio != newRatio) {
                log.info(String.format("Backup throttling enabled, ratio: %.2f", newRatio));
            }
            throttleEnabled = true;
        }
    }
    
    /**
     * Calculate the new ratio based on the process priority.  
     */
    protected static double calculateNewRatio(int processPriotiry) {
        // Out-of-range priorities throw from refresh, so they reach init or the settings listener.
        if (processPriotiry < 0 || processPriotiry > 10) {
            throw new IllegalArgumentException("Process priority must be >= 0 and <= 10");
        }
        
        // We need to set the throttle to the largest ratio when the process priority is 0
        BigDecimal maxRatio = new BigDecimal(MAX_THROTTLE_RATIO);
        
        // The throttle will decrease as the process priority goes up according to this
        // formula.  
        return maxRatio.divide(BigDecimal.TEN).multiply(BigDecimal.TEN.subtract(new BigDecimal(processPriotiry))).doubleValue();
    }

    /**
     * The aspect singleton is created in static init; a failure is kept and reported by aspectOf
     * as a NoAspectBoundException.
     */
    private static Throwable initFailureCause; static { try { postClinit();} catch (Throwable ex) { initFailureCause = ex; } }

public static ThrottleBackupAspect aspectOf() { if(perSingletonInstance == null) { throw new NoAspectBoundException("com.welvolin.continuity.agent.throttle.ThrottleBackupAspect", initFailureCause); } return perSingletonInstance; }

public static boolean hasAspect() { if(perSingletonInstance == null) { return false; } return true; }

private static void postClinit() { perSingletonInstance = new ThrottleBackupAspect(); }

 public static ThrottleBackupAspect perSingletonInstance;}
