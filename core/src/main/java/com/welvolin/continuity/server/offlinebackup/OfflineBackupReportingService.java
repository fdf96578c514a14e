package com.welvolin.continuity.server.offlinebackup;

import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringStateDTO;

/**
 * Remote interface of OfflineBackupReportingServiceImpl, as the clients call it over HttpInvoker.
 */
public interface OfflineBackupReportingService {

    OfflineBackupMonitoringStateDTO geOfflineBackupState();
}
