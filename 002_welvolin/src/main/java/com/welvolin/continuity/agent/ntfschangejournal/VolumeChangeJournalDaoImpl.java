/*
 * Stores one change-journal row per drive letter in the volume_change_journal_store table through
 * Spring JDBC. Reads map the six selected columns into a VolumeChangeJournal by position. Saving
 * first looks up the drive letter to choose between an insert and an update, so callers never need
 * to know whether a row already exists.
 */
package com.welvolin.continuity.agent.ntfschangejournal;

import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.service.ntfschangejournal.VolumeChangeJournal;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class VolumeChangeJournalDaoImpl implements VolumeChangeJournalDao {

    private SimpleJdbcTemplate simpleJdbcTemplate;

    private JdbcTemplate jdbcTemplate;

    /**
     * Selects the same six columns that INSERT_SQL and UPDATE_SQL write, keyed by drive letter.
     */
    private static final String SELECT_SQL = "select drive_letter, journal_id, first_usn, min_usn, max_usn, next_usn " +
                                             "from volume_change_journal_store " +
                                             "where drive_letter = ?";

    private static final String INSERT_SQL = "insert into volume_change_journal_store(drive_letter, journal_id, first_usn, min_usn, max_usn, next_usn) " +
                                             "values(?,?,?,?,?,?)";

    /**
     * The drive letter is the last placeholder, so update arguments must put it after the five
     * journal values.
     */
    private static final String UPDATE_SQL = "update volume_change_journal_store set journal_id = ?, first_usn = ?, min_usn = ?, max_usn = ?, next_usn = ? " +
                                             "where drive_letter = ?";

    public VolumeChangeJournalDaoImpl() {
        // Both templates share one JdbcTemplate built on the data source from
        // ResourceManager.createSingleConnectionDataSource; SimpleJdbcTemplate runs the writes and
        // JdbcTemplate the query.
        this.jdbcTemplate = new JdbcTemplate(ResourceManager.createSingleConnectionDataSource());
        this.simpleJdbcTemplate = new SimpleJdbcTemplate(jdbcTemplate);
    }

    public VolumeChangeJournal getVolumeChangeJournal(String driveLetter) {

        List<VolumeChangeJournal> matches = this.jdbcTemplate.query(SELECT_SQL,
                                                               new Object[] { driveLetter },
                                                               new RowMapper<VolumeChangeJournal>() {
                                                                   // Column indexes follow SELECT_SQL's column order,
                                                                   // so reordering that list requires changing these
                                                                   // indexes.
                                                                   public VolumeChangeJournal mapRow(ResultSet rs, int rowNum) throws SQLException {
                                                                      VolumeChangeJournal volumeChangeJournal = new VolumeChangeJournal();
                                                                      volumeChangeJournal.setDriveLetter(rs.getString(1));
                                                                      volumeChangeJournal.setJournalID(rs.getLong(2));
                                                                      volumeChangeJournal.setFirstUSN(rs.getLong(3));
                                                                      volumeChangeJournal.setMinUSN(rs.getLong(4));
                                                                      volumeChangeJournal.setMaxUSN(rs.getLong(5));
                                                                      volumeChangeJournal.setNextUSN(rs.getLong(6));
                                                                      return volumeChangeJournal;
                                                                   }
                                                               });
        // No matching row yields null; if several rows share the drive letter, only the first one
        // returned is used.
        return (matches.size() > 0 ? matches.get(0) : null);
    }

    /**
     * The journal must be non-null, because its drive letter is read before any SQL runs.
     */
    public void saveVolumeChangeJournal(final VolumeChangeJournal volumeChangeJournal) {

        // An existence check with the same select decides the statement; for example, the first
        // save for C: inserts and later saves update that row in place.
        if (this.getVolumeChangeJournal(volumeChangeJournal.getDriveLetter()) == null) {
           // Argument order matches INSERT_SQL's column list, with the drive letter first.
           this.simpleJdbcTemplate.update(INSERT_SQL, new Object[]  { volumeChangeJournal.getDriveLetter(),
                                                                      volumeChangeJournal.getJournalID(),
                                                                      volumeChangeJournal.getFirstUSN(),
                                                                      volumeChangeJournal.getMinUSN(),
                                                                      volumeChangeJournal.getMaxUSN(),
                                                                      volumeChangeJournal.getNextUSN() } );
        } else {
           this.simpleJdbcTemplate.update(UPDATE_SQL, new Object[] {  volumeChangeJournal.getJournalID(),
                                                                      volumeChangeJournal.getFirstUSN(),
                                                                      volumeChangeJournal.getMinUSN(),
                                                                      volumeChangeJournal.getMaxUSN(),
                                                                      volumeChangeJournal.getNextUSN(),
                                                                      volumeChangeJournal.getDriveLetter() } );
        }
    }
}
