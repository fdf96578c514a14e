/*
 * Loads a policy document from the database through a JdbcTemplate built on the single DataSource
 * bean from the application context. Each read queries the policy table, maps the rows to Policy
 * objects and parses only the first row's XML text; validation and the newer-document check are
 * inherited from AbstractSource.
 */
package com.welvolin.continuity.agent.policy.source;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.policy.Policy;
import com.welvolin.continuity.core.policy.PolicyReader;
import com.welvolin.policy.PolicyDocument;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class DatabaseSource extends AbstractSource {

  private static String POLICY_SELECT = "select id, xml_text from policy";

  private JdbcTemplate jdbcTemplate;  
  
  public DatabaseSource() {
    super();
    // The DataSource is looked up once, here, so the bean must be available when the source is
    // constructed.
    jdbcTemplate = new JdbcTemplate(
        ApplicationContextHolder.getSingleBeanOfType(DataSource.class));
  }

  @SuppressWarnings("unchecked")
  public PolicyDocument readDocument() throws SourceException {
    try {
      List<Policy> policyList = jdbcTemplate.query(POLICY_SELECT, new RowMapper() {
        public Policy mapRow(ResultSet rs, int rowNum) throws SQLException {
          Policy policy = new Policy();
          policy.setId(rs.getInt(1));
          policy.setXmlText(rs.getString(2));
          return policy;
        }
      });
      if (policyList == null || policyList.isEmpty()) {
        return null;
      }
      // With several rows, the first one returned is used, and the query sets no ordering.
      Policy policy = policyList.get(0);
      return PolicyReader.read(policy.getXmlText());
    }
    catch (Exception e) {
      // Query and parse failures alike reach callers only as SourceException.
      throw new SourceException("Unable to retrieve policy", e);
    }
  }

}
