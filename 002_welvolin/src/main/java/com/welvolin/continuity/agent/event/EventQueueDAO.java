/*
 * Keeps pending events in the EVENTS table as XML text, one row per event with a database-assigned
 * id, accessed through a Spring JdbcTemplate over a data source from ResourceManager. queueEvent
 * encodes an event to XML and inserts it. getQueuedEvents decodes each row back into an event and
 * stamps the row id onto it, so removeEvent can later delete that row by id.
 */
package com.welvolin.continuity.agent.event;

import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.util.encoding.XMLEncoder;

import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class EventQueueDAO implements EventQueue {

    private JdbcTemplate jdbcTemplate;
    private XMLEncoder<Event> xmlEncoder;
    private static String TABLE_NAME = "EVENTS";
    private String INSERT_SQL = "INSERT INTO " + TABLE_NAME + " (CONTENT) VALUES(?)";
    private String SELECT_SQL = "SELECT id, content FROM " + TABLE_NAME;



    public EventQueueDAO() {
        // The data source is created once here, so every call on this instance goes through the
        // same one.
        jdbcTemplate = new JdbcTemplate(ResourceManager.createSingleConnectionDataSource());
        xmlEncoder = new XMLEncoder<Event>();
    }

    @Override
    public void queueEvent(Event event) throws EventQueueException {
        String content = xmlEncoder.encodeString( event );
        Object[] args = new Object[]{ content };
        jdbcTemplate.update(INSERT_SQL, args);
    }

    @Override
    public void removeEvent(Integer eventId) throws EventQueueException {
        jdbcTemplate.update(String.format("delete from %s where id = %s", TABLE_NAME, eventId));
    }

    @Override
    public boolean containsEvents() throws EventQueueException {
        // Counts the rows; any count above zero means at least one event is still pending.
        int rowCount = jdbcTemplate.queryForInt("Select count(id) from " + TABLE_NAME);
        if( rowCount > 0){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public List<Event> getQueuedEvents() throws EventQueueException {
        return jdbcTemplate.query(SELECT_SQL, new Object[]{}, new RowMapper() {
            @Override
            public Event mapRow(ResultSet rs, int rowNum) throws SQLException {
                int id = rs.getInt(1);
                byte[] bytes;
                try {
                    // The stored XML text becomes UTF-8 bytes for decodeByte; every JVM supports
                    // UTF-8, so the catch exists only to satisfy the checked exception.
                    bytes = rs.getString(2).getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                Event event = xmlEncoder.decodeByte(bytes);
                // The id comes from the row rather than the XML, which gives callers the key that
                // removeEvent needs.
                event.setId(id);

                return event;
            }
        });
    }
}
