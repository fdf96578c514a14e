/*
 * Brings an existing server database up to the 4.5 schema in three steps, run in order on one
 * connection. First it adds any missing RANGE and WORKING_DAYS columns to
 * L_CONSOLIDATED_SERVER_SUMMARY. Next it creates the report recipient tables and moves the old
 * semicolon-separated recipient settings into them. Last it settles smtp.anonymous.connection from
 * the stored SMTP credentials. Each step first checks the current schema or settings and skips
 * work already present, and an SQLException from the schema steps is rethrown as a
 * RuntimeException, so the later steps do not run.
 */
package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections.Closure;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.util.StringUtils;

public class UpgradeToVersion4_5DbCommand extends AbstractDbCommand {
  /**
   * Separates the addresses held in one stored recipient setting value.
   */
  private static final String DELIMITER = ";";
  public static final String ALTER_L_CONSOLIDATED_SERVER_SUMMARY_00001 = "ALTER TABLE \"L_CONSOLIDATED_SERVER_SUMMARY\"  ADD COLUMN \"RANGE\" INTEGER DEFAULT 0";
  public static final String ALTER_L_CONSOLIDATED_SERVER_SUMMARY_00002 = "ALTER TABLE \"L_CONSOLIDATED_SERVER_SUMMARY\"  ADD COLUMN \"WORKING_DAYS\" INTEGER DEFAULT 0";
  private static final String REPORT_RECIPIENT = "REPORT_RECIPIENT";
  /**
   * A stored recipient value equal to this, ignoring case, is read as no recipients.
   */
  private static final String EMPTY = "empty";

  @Override
  public void execute(Connection conn) {
    try {
      DatabaseMetaData metaData = conn.getMetaData();
      upgradeConsolidatedReport(conn, metaData);
      upgradeEmailReportRecipients(conn, metaData);
      // Runs after the schema steps and only reads and writes SYSTEM_SETTINGS rows.
      migrateToAnonymousUserIfNecessary(conn);

      log.info("Upgraded server db to version 4.5");

    } catch(SQLException e) {
      log.error(e);
      throw new RuntimeException("Unable to upgrade to version 4.5 database structure.", e);
    }

  }

  private void migrateToAnonymousUserIfNecessary(Connection conn) {
    // Reads up to three settings in one query; a missing row leaves its variable below at its
    // initial value.
    List<Setting> settings = getJdbcTemplate(conn).query("SELECT NAME, VALUE FROM SYSTEM_SETTINGS WHERE NAME in (?, ?, ?) ", new ParameterizedRowMapper<Setting>() {
      public Setting mapRow(ResultSet rs, int rowNum) throws SQLException {
        Setting setting = new Setting();
        setting.name = rs.getString("NAME");
        setting.value = rs.getString("VALUE");
        return setting;
      }
    }, "smtp.username", "smtp.password", "smtp.anonymous.connection");

    String username = null;
    String password = null;
    Boolean anon = null;
    // Separates a row that exists with a null value from no row at all, which decides UPDATE
    // versus INSERT below.
    boolean anonExist = false;
    
    for(Setting setting : settings) {
      if(setting.name.equalsIgnoreCase("smtp.username")) {
        username = setting.value;
      }
      if(setting.name.equalsIgnoreCase("smtp.password")) {
        password = setting.value;
      }
      if(setting.name.equalsIgnoreCase("smtp.anonymous.connection")) {
        // parseBoolean gives true only for "true" ignoring case, so any other text counts as false
        // and is recomputed below.
        anon = setting.value == null ? null : Boolean.parseBoolean(setting.value);
        anonExist = true;
      }
    }

    if(anonExist && Boolean.TRUE.equals(anon)) {
      //An existing anon connection setting is true, so everything is cool
      return;
    }

    // Either a new anon connection setting must be created or the previous anon
    // connection setting must be updated, depending on the smtp credentials
    anon = !StringUtils.hasText(username) || !StringUtils.hasText(password); 

    // Example: username "mailer" with a blank password gives anon true, because a connection with
    // credentials needs text in both.
    if(anonExist) {
      getJdbcTemplate(conn).update("UPDATE SYSTEM_SETTINGS SET value = ? WHERE name = ?", anon.toString(), "smtp.anonymous.connection");
    } else {
      getJdbcTemplate(conn).update("INSERT INTO SYSTEM_SETTINGS (value, name) VALUES (?, ?)", anon.toString(), "smtp.anonymous.connection");
    }
  }


  /**
   * Reads the table's column names from metadata and queues an ALTER only for each column not
   * found, so a second run executes nothing.
   */
  public void upgradeConsolidatedReport(Connection conn, DatabaseMetaData metaData) throws SQLException {

    // A TreeMap, so the queued statements run in the order ScriptKey's comparison gives rather
    // than in insertion order.
    Map<ScriptKey, String> add = new TreeMap<ScriptKey, String>();

    ResultSet rs = metaData.getColumns(null, null, "L_CONSOLIDATED_SERVER_SUMMARY", "%");

    boolean hasRange = false;
    boolean hasWorkingDays = false;

    try {
      if(rs != null) {
        while(rs.next()) {
          // Index 4 of a getColumns row is COLUMN_NAME in JDBC.
          String column = rs.getString(4);
          if(column.equalsIgnoreCase("RANGE")) {
            hasRange = true;
          } else if(column.equalsIgnoreCase("WORKING_DAYS")) {
            hasWorkingDays = true;
          }
        }
      }
    } finally {
      // Closed in finally, so the result set is released even when reading a row throws.
      DBUtils.close(rs);
    }

    if(!hasRange) add.put(new ScriptKey(1, "RANGE"), ALTER_L_CONSOLIDATED_SERVER_SUMMARY_00001);
    if(!hasWorkingDays) add.put(new ScriptKey(2, "WORKING_DAYS"), ALTER_L_CONSOLIDATED_SERVER_SUMMARY_00002);

    for(Map.Entry<ScriptKey, String> entry : add.entrySet()) {
      try {
        DerbyProcedures.executeStatement(conn, entry.getValue());
        log.info("Executed: " + entry.getValue());
      } catch(SQLException e) {
        log.warn(e.getLocalizedMessage());
        throw e;
      }
    }
  }

  private void upgradeEmailReportRecipients(Connection conn, DatabaseMetaData metaData) throws SQLException {
    // An existing REPORT_RECIPIENT table skips both table creation and data migration.
    if(doesTableExist(metaData, REPORT_RECIPIENT)) {
      return;
    }

    createRecipientTables(conn);
    migrateRecipientData(conn);
  }

  private void createRecipientTables(Connection conn) throws SQLException {
    // ID is an identity column, so the insert in createRecipients leaves it out.
    DerbyProcedures.executeStatement(conn, "Create table REPORT_RECIPIENT (ID int PRIMARY KEY NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), " +
            "EMAIL VARCHAR(255) NOT NULL, INCLUDE_TECHNICAL_REPORT smallint DEFAULT 0," +
            "INCLUDE_BUSINESS_REPORT smallint DEFAULT 0," +
            "INCLUDE_ALL_GROUPS smallint DEFAULT 0," +
            "INCLUDE_UNPROTECTED_USERS smallint DEFAULT 0" +")");

    DerbyProcedures.executeStatement(conn, "CREATE TABLE REPORT_RECIPIENT_GROUPS(   REPORT_RECIPIENT_ID int NOT NULL,    " +
            "GROUP_ID int NOT NULL,    CONSTRAINT IDX_L_REPORT_RECIPIENT_GROUPS_KEY PRIMARY KEY (REPORT_RECIPIENT_ID,GROUP_ID) )");

    // The foreign keys are added only after both tables exist; the second one needs L_GROUP to
    // exist already.
    DerbyProcedures.executeStatement(conn, "ALTER TABLE REPORT_RECIPIENT_GROUPS ADD CONSTRAINT FK_REPORT_RECIPIENT_ID " +
            "FOREIGN KEY (REPORT_RECIPIENT_ID) " +
            "REFERENCES REPORT_RECIPIENT(ID)");

    DerbyProcedures.executeStatement(conn, "ALTER TABLE REPORT_RECIPIENT_GROUPS  ADD CONSTRAINT FK_GROUPS_ID FOREIGN KEY (GROUP_ID) REFERENCES L_GROUP(ID)");

    log.info("Created table REPORT_RECIPIENT");
  }

  /**
   * Merges both stored recipient lists by address, inserts one row per address, then drops the old
   * settings. Example: technical "a;b" and business "b" give a with technical only and b with both
   * flags.
   */
  private void migrateRecipientData(Connection conn) {
    SimpleJdbcTemplate jdbcTemplate = getJdbcTemplate(conn);

    Map<String, RecipientSettings> recipientMap = new HashMap<String, RecipientSettings>();

    List<String> technicalReportRecipients = getRecipients(jdbcTemplate, "reports.technicalreport.recipients");
    if(technicalReportRecipients != null) {
      extractRecipientSettings(recipientMap, technicalReportRecipients, new Closure() {
        public void execute(Object object) {
          ((RecipientSettings) object).includesTechnicalReport();
        }
      });
    }

    List<String> businessReportRecipients = getRecipients(jdbcTemplate, "reports.businessreport.recipients");
    if(businessReportRecipients != null) {
      extractRecipientSettings(recipientMap, businessReportRecipients, new Closure() {
        public void execute(Object object) {
          ((RecipientSettings) object).includesBusinessReport();
        }
      });
    }

    if(!recipientMap.isEmpty()) {
      createRecipients(jdbcTemplate, recipientMap);
    }

    // Deleted even when no recipients were found, so the old keys are gone after this step either
    // way.
    deleteSystemSetting(jdbcTemplate, "reports.businessreport.recipients");
    deleteSystemSetting(jdbcTemplate, "reports.technicalreport.recipients");
  }

  private void createRecipients(SimpleJdbcTemplate jdbcTemplate, Map<String, RecipientSettings> recipientMap) {
    List<Object[]> args = new ArrayList<Object[]>();

    for(Map.Entry<String, RecipientSettings> recipientEntry : recipientMap.entrySet()) {
      RecipientSettings recipientSettings = recipientEntry.getValue();
      // Every migrated recipient gets INCLUDE_ALL_GROUPS and INCLUDE_UNPROTECTED_USERS set to
      // true.
      args.add(new Object[] {
                recipientEntry.getKey(), recipientSettings.getIncludeTechnicalReport(), recipientSettings.getIncludeBusinessReport(), true, true
              }
      );
    }

    if(args.size() > 0) {
      jdbcTemplate.batchUpdate("INSERT INTO REPORT_RECIPIENT (EMAIL, INCLUDE_TECHNICAL_REPORT, INCLUDE_BUSINESS_REPORT, INCLUDE_ALL_GROUPS, INCLUDE_UNPROTECTED_USERS) VALUES " +
              "(?, ?, ?, ?, ?)", args);
    }
  }

  private void deleteSystemSetting(SimpleJdbcTemplate jdbcTemplate, String key) {
    jdbcTemplate.update("DELETE  FROM SYSTEM_SETTINGS WHERE name = ?", key);
  }

  /**
   * The closure sets the flag for the report the list came from. An address found in both lists
   * reuses its one RecipientSettings, so both flags end up set.
   */
  private void extractRecipientSettings(Map<String, RecipientSettings> recipientMap, List<String> recipients, Closure closure) {
    for(String recipient : recipients) {
      RecipientSettings recipientSettings = recipientMap.get(recipient);
      if(recipientSettings == null) {
        recipientSettings = new RecipientSettings();
        recipientMap.put(recipient, recipientSettings);
      }
      closure.execute(recipientSettings);
    }
  }

  /**
   * singleResult gives null when the setting row is absent, which makes the caller skip that
   * report, and throws if more than one row matches.
   */
  private List<String> getRecipients(SimpleJdbcTemplate jdbcTemplate, String key) {
    @SuppressWarnings({"unchecked"})
    List<List<String>> results = jdbcTemplate.query("SELECT value FROM SYSTEM_SETTINGS WHERE name = ? ", new ParameterizedRowMapper<List<String>>() {
      public List<String> mapRow(ResultSet rs, int rowNum) throws SQLException {
        String value = rs.getString(1);
        // A blank or "empty" value gives an empty list rather than null, so no recipients are
        // added but the setting is still deleted.
        if(!StringUtils.hasText(value) || value.equalsIgnoreCase(EMPTY)) {
          return new ArrayList<String>();
        }
        // The parts are not trimmed, so "a; b" yields " b" with its leading space as a separate
        // address.
        return Arrays.asList(value.split(DELIMITER));
      }
    }, key);

    return DataAccessUtils.singleResult(results);
  }

  /**
   * Holds one NAME/VALUE row read from SYSTEM_SETTINGS.
   */
  private class Setting {
    String name;
    String value;
  }

  /**
   * Both flags start false and can only be set to true, once per list the address appears in.
   */
  private static class RecipientSettings {
    private Boolean includeTechnicalReport = false;
    private Boolean includeBusinessReport = false;

    public Boolean getIncludeTechnicalReport() {
      return includeTechnicalReport;
    }

    public void includesTechnicalReport() {
      this.includeTechnicalReport = true;
    }

    public Boolean getIncludeBusinessReport() {
      return includeBusinessReport;
    }

    public void includesBusinessReport() {
      this.includeBusinessReport = true;
    }
  }
}
