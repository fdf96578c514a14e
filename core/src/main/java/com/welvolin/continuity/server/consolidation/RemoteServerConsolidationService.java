package com.welvolin.continuity.server.consolidation;

import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.ServerGroup;
import java.util.List;

/**
 * Remote interface of RemoteServerConsolidationServiceImpl, as the clients call it over HttpInvoker.
 */
public interface RemoteServerConsolidationService {

    Server save(Server server);

    ServerGroup save(ServerGroup group);

    List<Server> retrieveAllServers();

    List<ServerGroup> retrieveAllServerGroups();

    void delete(Server server);

    void delete(ServerGroup group);

    void deleteServers(List<Server> servers);

    void deleteServerGroups(List<ServerGroup> groups);
}
