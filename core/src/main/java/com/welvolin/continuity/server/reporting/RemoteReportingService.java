package com.welvolin.continuity.server.reporting;

import com.welvolin.continuity.core.domain.queryparameters.ConsolidatedReportQueryParameters;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportSchedule;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerSummary;
import com.welvolin.continuity.core.report.DashboardStatisticsSummary;
import com.welvolin.continuity.core.report.ServerProtectionDetails;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.core.store.DataProtectionSummary;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Remote interface of RemoteReportingServiceImpl, as the clients call it over HttpInvoker.
 */
public interface RemoteReportingService {

    /**
     * The stored report definitions (the domain reports of the report DAO).
     */
    Collection<?> retrieveReportsDefinitions();

    List<ConsolidatedReport> retrieveConsolidatedReports( ConsolidatedReportQueryParameters parameters );

    ConsolidatedReport retrieveConsolidatedReport( long id );

    ConsolidatedReport retrieveLatestConsolidatedReport();

    ConsolidatedReportSchedule retrieveConsolidatedReportSchedule();

    /** This server's summary for a consolidated report run on runDate, which the reporting server asks of each listed server. */
    ConsolidatedServerSummary calculateServerSummary( Date runDate );

    void runConsolidatedReport();

    void runConsolidatedReport( boolean overrideScheduleRules );

    boolean isConsolidatedReportRunning( );

    void refreshDashboardStatisticsNow();

    void refreshDashboardStatisticsInBackground();

    DashboardStatisticsSummary getDashboardStatisticsSummary();

    DataProtectionSummary getDataProtectionSummary();

    ServerProtectionSummary getServerProtectionSummary();

    ServerProtectionDetails getServerProtectionDetails();

    void sendSnapshotTechnicalReport();

    void sendSnapshotBusinessReport();

    void sendSnapshotConsolidatedReport();

    void sendTestMail( String host, String port, String userName, String password, String to, String from, String secureConnectionOption, Boolean anonymous );
}
