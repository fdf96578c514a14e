package com.welvolin.continuity.server.admin;

import com.welvolin.continuity.core.net.shared.ServerSessionSummary;
import com.welvolin.continuity.core.store.StorageSummary;
import com.welvolin.continuity.core.troubleshoot.ServerTroubleShootInfo;
import com.welvolin.continuity.server.dbbackup.BackupDerbyDatabaseException;
import java.io.File;

/**
 * Remote interface of RemoteAdminServiceImpl, as the clients call it over HttpInvoker.
 */
public interface RemoteAdminService {

    ServerSessionSummary getServerSessionSummary();

    File[] retrieveLogs(int numberOfDays);

    File[] retrieveServerLogs(int numberOfDays);

    File[] retrieveAgentLogs(Integer numberOfDays, Integer[] userIds);

    ServerTroubleShootInfo getTroubleShootInfo();

    File getContainersDatabaseDirectory();

    File getContainersDataDirectory();

    void blockServerSessions();

    void unblockServerSessions();

    boolean isServerBlocked();

    boolean isServerConnectionAvailable();

    int getSecurePort();

    int getUnsecurePort();

    void runServerDatabasesHotCopy() throws BackupDerbyDatabaseException;

    void scheduleServerDatabasesHotCopy();

    long getAvailableContainersDataFreeSpace();

    long getAvailableContainersDatabaseFreeSpace();

    long getServerReservedDiskSpace();

    boolean isSamePartitionForContainersAndDatabase();

    StorageSummary getStorageSummary();
}
