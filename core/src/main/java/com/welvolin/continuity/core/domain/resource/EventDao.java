package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventType;
import com.welvolin.continuity.core.domain.event.FileBackupEvent;
import com.welvolin.continuity.core.domain.event.FileRestoreEvent;
import com.welvolin.continuity.core.domain.event.SessionEventReason;
import com.welvolin.continuity.core.domain.queryparameters.EventQueryParameters;
import com.welvolin.continuity.core.domain.report.config.BandwidthSavingsDTO;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import java.util.Date;
import java.util.List;

public interface EventDao extends Dao<Event> {
    List<Event> retrieveLastBackups(int numberOfBackups, int userId) throws DaoException;

    void deleteByUser(int aUserId) throws DaoException;

    List<Event> retrieve(EventQueryParameters aParameters) throws DaoException;

    List<Event> retrieveByUser(int aUserId) throws DaoException;

    List<Event> retrieveByUser(int aUserId, Date aFrom, Date aTo) throws DaoException;

    List<Event> retrieveByUsers(int[] aUserIds, Date aFrom, Date aTo) throws DaoException;

    List<FileBackupEvent> retrieveFileBackupEventsByUser(int aUserId, long aSessionId) throws DaoException;

    List<FileRestoreEvent> retrieveFileRestoreEventsByUser(int aUserId, long aSessionId) throws DaoException;

    long countEvents(EventType eventType, SessionEventReason[] reasons, List<Integer> filteredGroupIds);

    long countEvents(EventType eventType, SessionEventReason[] reasons, Date from, Date to, List<Integer> filteredGroupIds);

    BandwidthSavingsDTO countTotalBandwidthSavingsForPeriod(Date from, Date to, List<Integer> filteredGroups);
}
