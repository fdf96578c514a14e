/*
 * Makes sure SYSTEM_SETTINGS holds a non-blank system.api.key value. When none is stored, it
 * generates one from a fresh 256-bit AES key, and if generation fails it stores a fixed fallback
 * string. execute always proceeds because the eligibility check returns true, so the real gate is
 * the existing-setting lookup in generateApiKeyIfNecessary, and repeat runs leave a present key
 * untouched.
 */
package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.server.security.ApiKey;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringUtils;

/**
 * Upgrade database schema to support 7.1.0 structures.
 * 
 */

public class UpgradeToVersion7_1_0DbCommand extends AbstractDbCommand {
	
	public static final String DEFAULT_API_KEY = "YOUR_DEFAULT_API_KEY";

	@Override
	public void execute(final Connection connection) {
		try {
			final DatabaseMetaData metaData = connection.getMetaData();
			if (eligibleForUpgrade(metaData)) {
				log.info("Upgrading server db to version 7.1.0");

				generateApiKeyIfNecessary(connection);

				log.info("Upgraded server db to version 7.1.0");
			}			
		} catch (SQLException e) {
			log.error(e);
			throw new RuntimeException("Unable to upgrade to version 7.1.0 database structure.", e);
		}
	}

	private boolean eligibleForUpgrade(final DatabaseMetaData metaData) {
		return true;
	}
	
	private void generateApiKeyIfNecessary(final Connection connection) {
		String apiKey = null;
		// Any failure here, including the exception JdbcTemplate raises when no row matches,
		// leaves apiKey null so that a new key is generated.
		try {
			apiKey = getSetting(connection, "system.api.key");
		} catch (Exception e) {
			
		}
		if (StringUtils.isNotBlank(apiKey)) {
			return;
		}
		
		// Let's generate a new Api Key
		try {
			apiKey = ApiKey.STRONG(makeKey()).generateNext();
		} catch( Throwable t ) {
			// Fallback if we couldn't generate, just use default.
			apiKey = DEFAULT_API_KEY;
		}
		
		// Store the API Key
		insertSetting( connection, apiKey, "system.api.key" );

		log.info("Generated Server API Key.");
	}
	
	private void insertSetting(final Connection connection, final String apiKey, final String key) {
		// Parameters are bound in column order, value first and then name, matching this method's
		// argument order.
		getJdbcTemplate(connection).update(
			"INSERT INTO SYSTEM_SETTINGS (value, name) VALUES (?, ?)",
			new String[] { apiKey, key }
		);		
	}

	private String getSetting(final Connection connection, final String key) {
		return getJdbcTemplate(connection).queryForObject(
			"SELECT VALUE FROM SYSTEM_SETTINGS WHERE NAME = ?",
			String.class,
			new Object[] { key }
		);
	}

	public static Key makeKey() throws NoSuchAlgorithmException {
		final KeyGenerator kgen = KeyGenerator.getInstance( "AES" );
		
		// Requests a 256-bit key; its raw encoded bytes are then wrapped in a new SecretKeySpec
		// labelled AES.
		kgen.init(256);
		
        final SecretKey key = kgen.generateKey();

        final byte[] encoded = key.getEncoded();

        return new SecretKeySpec(encoded, "AES");
    }
}
