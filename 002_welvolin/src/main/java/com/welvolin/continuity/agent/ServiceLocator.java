/*
 * Gives code outside the Spring container static access to beans in the agent's application
 * context. Every getter reads the context from ApplicationContextHolder at call time and looks one
 * bean up in it. The class holds no state, so the context has to be in the holder before any
 * getter runs. Most getters look up by type through ContextUtils.getRequiredSingleBeanOfType. The
 * two FileUploader getters and the executor getter look up by bean name instead.
 */
package com.welvolin.continuity.agent;

import com.welvolin.continuity.agent.blockfilter.Blockfilter;
import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.event.EventQueue;
import com.welvolin.continuity.agent.event.EventQueueSender;
import com.welvolin.continuity.agent.host.DefaultServerResolver;
import com.welvolin.continuity.agent.ntfschangejournal.VolumeChangeJournalDao;
import com.welvolin.continuity.agent.opportunisticbackup.OpportunisticBackup;
import com.welvolin.continuity.agent.pairing.Pairing;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.selection.shortcuts.ShortcutFactory;
import com.welvolin.continuity.agent.properties.PropertiesManager;
import com.welvolin.continuity.agent.securewipe.SecureWipeRegistrar;
import com.welvolin.continuity.agent.service.admin.AdminService;
import com.welvolin.continuity.agent.service.logging.SnapshotLogService;
import com.welvolin.continuity.agent.service.ntfschangejournal.NTFSChangeJournalService;
import com.welvolin.continuity.agent.service.updater.UpdaterService;
import com.welvolin.continuity.agent.service.vss.VSSService;
import com.welvolin.continuity.agent.snapshot.FileSystemSnapshot;
import com.welvolin.continuity.agent.ui.trayicon.AgentTrayIcon;
import com.welvolin.continuity.agent.util.FileUploader;
import com.welvolin.continuity.agent.verifyuninstall.UninstallSetting;
import com.welvolin.continuity.agent.wifi.WifiAccessPointsScanner;
import com.welvolin.continuity.common.company.CompanyColors;
import com.welvolin.continuity.common.util.spring.context.ContextUtils;
import com.welvolin.continuity.core.util.FilePathEncoder;
import com.welvolin.continuity.core.util.RestoreQueueHandler;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.consolidation.RemoteServerConsolidationService;
import com.welvolin.continuity.server.key.RemoteKeyService;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.security.RemoteSecurityService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.concurrent.ExecutorService;

/**
 * All members are static and there are no fields, so nothing is cached. A bean that is replaced in
 * the context is returned by the next call, while callers that kept an earlier reference keep the
 * old instance.
 */
public class ServiceLocator {

    /**
     * Remote server services here and further down (key, security, user, policy, configuration)
     * are found by their type alone. Each lookup therefore depends on the context holding a bean
     * of exactly that type, not on any bean name.
     */
    public static RemoteServerConsolidationService getServerConsolidationService() {
        // The context is fetched again on every call instead of once at class load. A getter can
        // therefore be used only after ApplicationContextHolder has been given a context, and
        // afterwards it always sees the current one.
        return ContextUtils
                .getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                        RemoteServerConsolidationService.class);
    }

    public static RemoteKeyService getKeyService() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                RemoteKeyService.class);
    }

    public static RemoteSecurityService getSecurityService() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                RemoteSecurityService.class);
    }

    public static RemoteUserService getUserService() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                RemoteUserService.class);
    }

    public static RemotePolicyService getPolicyService() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                RemotePolicyService.class);
    }

    public static EventQueue getEventQueue() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                EventQueue.class);
    }

    public static EventQueueSender getEventQueueSender() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                EventQueueSender.class);
    }

    public static VolumeChangeJournalDao getVolumeChangeJournalDao() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                VolumeChangeJournalDao.class);
    }

    public static NTFSChangeJournalService getNTFSChangeJournalService() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                NTFSChangeJournalService.class);
    }

    public static VSSService getVSSService() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                VSSService.class);
    }

    public static Blockfilter getBlockfilter() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                Blockfilter.class);
    }

    public static AgentContinuityConfiguration getAgentContinuityConfiguration() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                AgentContinuityConfiguration.class);
    }

    /**
     * The lookup type is DefaultServerResolver itself, not an interface, so the bean configured in
     * the context has to be of that class for this getter to find it.
     */
    public static DefaultServerResolver getServerHostResolver() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                DefaultServerResolver.class);
    }

    public static OpportunisticBackup getOpportunisticBackup() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                OpportunisticBackup.class);
    }

    public static AgentPolicyService getAgentPolicyService() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                AgentPolicyService.class);
    }

    public static Pairing getPairing() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                Pairing.class);
    }

    public static PropertiesManager getPropertiesManager() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                PropertiesManager.class);
    }

    public static SnapshotLogService getSnapshotLogService() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                SnapshotLogService.class);
    }

    /**
     * This getter and getEfsKeyFileUploader both return FileUploader, so a by-type lookup could
     * not choose between them and each selects its bean by name. Spring's getBean(name, type)
     * throws if no bean has the name "logFileUploader" or if that bean is not a FileUploader.
     */
    public static FileUploader getLogFileUploader() {
        return ApplicationContextHolder.getApplicationContext().getBean("logFileUploader", FileUploader.class);
    }

    /**
     * The name "efsKeyFileUploader" alone separates this uploader from the log uploader. Renaming
     * that bean definition breaks only this getter, while the type-based getters are unaffected.
     */
    public static FileUploader getEfsKeyFileUploader() {
        return ApplicationContextHolder.getApplicationContext().getBean("efsKeyFileUploader", FileUploader.class);
    }

    public static UpdaterService getUpdaterService() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                UpdaterService.class);
    }

    public static RemoteServerConfigurationService getServerConfigurationService () {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                RemoteServerConfigurationService.class);
    }

    public static AdminService getAdminService() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                AdminService.class);
    }

    public static ShortcutFactory getShortcutFactory() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                ShortcutFactory.class);
    }

    public static FileSystemSnapshot getFileSystemSnapshot() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                FileSystemSnapshot.class);
    }

    public static UninstallSetting getUninstallSetting() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                UninstallSetting.class);
    }

    public static FilePathEncoder getFilePathEncoder() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                FilePathEncoder.class);
    }

    public static RestoreQueueHandler getRestoreQueueHandler() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                RestoreQueueHandler.class);
    }

    public static AgentTrayIcon getAgentTrayIcon() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                AgentTrayIcon.class);
    }

    public static CompanyColors getCompanyColors () {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                CompanyColors.class);
    }

    public static WifiAccessPointsScanner getWifiAccessPointsScanner() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                WifiAccessPointsScanner.class);
    }

    public static SecureWipeRegistrar getSecureWipeRegistrar() {
        return ContextUtils.getRequiredSingleBeanOfType(ApplicationContextHolder.getApplicationContext(),
                SecureWipeRegistrar.class);
    }

    /**
     * The lookup is by the name "executorService" with a plain cast rather than getBean(name,
     * type). A bean of another type under that name fails here with a ClassCastException instead
     * of inside Spring.
     */
    public static ExecutorService getExecutorService() {
        return (ExecutorService) ApplicationContextHolder.getApplicationContext().getBean("executorService");
    }

}
