package com.welvolin.continuity.server.config;

import com.welvolin.continuity.core.config.ServerSummary;
import com.welvolin.continuity.core.domain.ADDomain;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.report.config.MailConfigurationDTO;
import com.welvolin.continuity.core.domain.report.config.SaveMailConfigurationResult;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportSchedule;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Remote interface of RemoteServerConfigurationServiceImpl, as the clients call it over HttpInvoker.
 */
public interface RemoteServerConfigurationService {

    void verifyServerUUID(String serverId);

    ServerPolicy getServerPolicy() throws RuntimeException;

    void importServerPolicy(ServerPolicy serverPolicy);

    ServerSummary getServerSummary();

    void saveSystemSettings(Map<String, String> systemSettings);

    void saveSystemSetting(String name, String value);

    String getSystemSetting(String name);

    Properties listSystemSettings();

    void saveConsolidatedReportSchedule(ConsolidatedReportSchedule consolidatedReportSchedule);

    String getContainersDatabaseDirectory();

    String getContainersDataDirectory();

    MailConfigurationDTO getMailConfigurationSettings();

    SaveMailConfigurationResult saveMailConfiguration(MailConfigurationDTO mailConfigurationDTO);

    boolean reportRecipientsConfigured();

    boolean hasMailSettingsBeenConfigured();

    List<ADDomain> getActiveDirectoryDomains();

    String getServerUUID();

    boolean isServerConnectionAvailable();

    String getTimeZone();
}
