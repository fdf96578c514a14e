package com.welvolin.continuity.server.offlinebackup;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringState;

/**
 * Remote interface of OfflineBackupMonitoringServiceImpl, as the clients call it over HttpInvoker.
 */
public interface OfflineBackupMonitoringService {

    void startMonitoringProgress();

    void progressCompleted();

    void progressFailed();

    void reportStartEvent(String server, User user);

    void reportSuccessEvent(String server, User user);

    void reportFailEvent(String server, User user, String reason);

    OfflineBackupMonitoringState getOfflineBackupState();

    void archivingStarted();

    void extractStarting();

    void extractingFailed(String reason);

    void serverComplete();
}
