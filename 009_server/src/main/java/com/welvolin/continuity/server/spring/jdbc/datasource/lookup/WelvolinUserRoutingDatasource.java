/*
 * Extends Spring's routing data source with a lookup key that is always null, so
 * AbstractRoutingDataSource resolves every connection to its configured default target.
 */
package com.welvolin.continuity.server.spring.jdbc.datasource.lookup;

import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class WelvolinUserRoutingDatasource extends AbstractRoutingDataSource{

	@Override
	protected Object determineCurrentLookupKey() {
		return null;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return null;
	}

}
