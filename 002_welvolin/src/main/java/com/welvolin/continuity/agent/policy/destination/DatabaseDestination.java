/*
 * Stores the policy XML text in the policy table, reusing an existing row when there is one.
 * writeDocument() reads all ids and updates the first row returned, or inserts a row when none
 * exist. Any database error becomes a DestinationException. The JdbcTemplate runs on a
 * single-connection data source that ResourceManager creates in the constructor.
 */
package com.welvolin.continuity.agent.policy.destination;

import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.policy.Policy;
import com.welvolin.policy.PolicyDocument;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class DatabaseDestination extends AbstractDestination {
	private static String POLICY_SELECT = "select id from policy";
	private static String POLICY_UPDATE = "update policy set xml_text = ? where id = ?";
	private static String POLICY_INSERT = "insert into policy(xml_text) values(?)";
	
	private JdbcTemplate jdbcTemplate;
	
	public DatabaseDestination() {
		jdbcTemplate = new JdbcTemplate(ResourceManager.createSingleConnectionDataSource());
	}
	
	@Override
	protected void writeDocument(PolicyDocument doc) throws DestinationException {
		try {
			List<Policy> policies = listPolicies();
			if(policies != null && !policies.isEmpty()) {
				// If ids 7 and 9 come back, only the row listed first is updated. The select has
				// no ordering, so which of them is first depends on the database.
				updatePolicy(policies.get(0).getId(), doc);
			} else {
				insertPolicy(doc);
			}
		} catch(Exception e) {
			throw new DestinationException("Unable to write policy document", e);
		}
	}
	
	private List<Policy> listPolicies() {
		List<Policy> policies = jdbcTemplate.query(POLICY_SELECT, new RowMapper() {
			public Policy mapRow(ResultSet rs, int row) throws SQLException {
				Policy policy = new Policy();
				policy.setId(rs.getInt(1));
				return policy;
			}
		});	
		return policies;
	}
	
	private void insertPolicy(PolicyDocument doc) {
		jdbcTemplate.update(POLICY_INSERT, new Object[]{doc.xmlText()});
	}
	
	private void updatePolicy(int id, PolicyDocument doc) {
		jdbcTemplate.update(POLICY_UPDATE, new Object[]{doc.xmlText(), id});
	}
}
