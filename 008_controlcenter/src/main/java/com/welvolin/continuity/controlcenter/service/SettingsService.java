/*
 * Declares server maintenance calls that may throw ServiceException, plus string settings read by
 * key with a caller-supplied fallback and written by key.
 */
package com.welvolin.continuity.controlcenter.service;

import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;

import java.util.List;

public interface SettingsService {

    List<Server> retrieveServers() throws ServiceException;

    Server save(Server server) throws ServiceException;

    void delete(Server server) throws ServiceException;

    String read(String key, String defaultValue);

    void write(String key, String value);

}
