/*
 * Keeps system settings as name and value rows in the SYSTEM_SETTINGS table, using Spring JDBC
 * templates built on the injected data source. save inserts or updates a row, remove deletes by
 * name, retrieve reads one value and list returns every row as a map. Reading a single setting
 * turns any data-access error into null, which the scheduling code parses as false.
 */
package com.welvolin.continuity.server.settings;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class SystemSettingsDaoImpl implements SystemSettingsDao {

	private static final String TABLE_NAME = "SYSTEM_SETTINGS";
	private SimpleJdbcTemplate simpleJdbcTemplate;

	private JdbcTemplate jdbcTemplate;


	@Autowired
	public SystemSettingsDaoImpl(DataSource dataSource) {
		this.simpleJdbcTemplate = new SimpleJdbcTemplate(dataSource);
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public void save(String name, String value) {
		// The choice between insert and update rests on a separate count query. The check and the
		// write are two separate statements, so an insert that meets an existing row falls back to an
		// update.
		boolean existingSystemSetting = existingSystemSetting(name);
		if (!existingSystemSetting) {
			try {
				// The insert names no columns, so it relies on the table holding exactly two
				// columns, name first and value second.
				simpleJdbcTemplate.update("Insert into " + TABLE_NAME + " values (? , ?)", new Object[] { name, value });
			} catch (DataIntegrityViolationException e) {
				simpleJdbcTemplate.update("Update " + TABLE_NAME + " set value = ? where name =  ?", new Object[] { value,
				        name });
			}
		} else {
			simpleJdbcTemplate.update("Update " + TABLE_NAME + " set value = ? where name =  ?", new Object[] { value,
			        name });
		}
	}

	public void remove(String name) {
		simpleJdbcTemplate.update("DELETE FROM " + TABLE_NAME + " where name =  ?", new Object[] { name });
	}

	public String retrieve(String name) {
		try {
			// queryForObject throws when no row matches, so a missing setting comes back as null.
			// Any other data-access error is also folded into null.
			return simpleJdbcTemplate.queryForObject("Select value from " + TABLE_NAME + " where name = ? ",
			        String.class, new Object[] { name });
		} catch (DataAccessException e) {
			return null;
		}
	}

	public Map<String, String> list() {
		try {
			return (Map<String, String>) jdbcTemplate.query("Select name, value from " + TABLE_NAME, new ResultSetExtractor() {
				public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
					Map<String, String> result = new HashMap<String, String>();
					while (rs.next()) {
						// Names become HashMap keys, so the map's iteration order does not follow
						// the table's row order.
						result.put(rs.getString(1), rs.getString(2));
					}

					return result;
			}});
		} catch (DataAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private boolean existingSystemSetting(String name) {
		try {
			return simpleJdbcTemplate.queryForInt("Select count(name) from " + TABLE_NAME + " where name = ? ",
			        new Object[] { name }) > 0;
		} catch (DataAccessException e) {
			// A failed count is taken to mean no row exists, which sends save down the insert
			// path.
			return false;
		}
	}

}
