package com.welvolin.continuity.server.update;

import java.util.List;

/**
 * Remote interface of UpdateServiceImpl, as the clients call it over HttpInvoker.
 */
public interface RemoteUpdateService {

    byte[] getUpdatesIni();

    List<Update> listUpdates();

    void activateUpdate(String updateVersion, String msiName);
}
