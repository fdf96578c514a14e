package com.welvolin.continuity.server.offlinebackup;


/**
 * Remote interface of OfflineBackupServiceImpl, as the clients call it over HttpInvoker.
 */
public interface OfflineBackupService {

    byte[] exportServerConfiguration();

    void importServerConfiguration(byte[] serverConf);

    void exportUserContainers(String exportLocation,String... users);

    void validateExport(String exportLocation);

    void importUserContainers(String importContainerLocation,String... users);

    void validateImport(String importLocation,String... users);
}
