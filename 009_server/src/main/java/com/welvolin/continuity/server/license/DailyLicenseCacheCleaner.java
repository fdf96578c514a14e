/*
 * Supplies a scheduled job whose task logs the current time and then clears the license manager's
 * cache. The license manager is injected through the setter and must be set before the returned
 * Runnable runs.
 */
package com.welvolin.continuity.server.license;

import com.welvolin.continuity.server.license.protection.LicenseManager;
import com.welvolin.continuity.server.scheduling.AbstractScheduledJob;

import java.util.Date;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Daily job that clears the license cache.
 * 
 */

@Component
public class DailyLicenseCacheCleaner extends AbstractScheduledJob {
	
	private static Logger log = Logger.getLogger(DailyLicenseCacheCleaner.class);
	
	private LicenseManager licenseManager;

	@Autowired
	public void setLicenseManager(final LicenseManager manager) {
		this.licenseManager = manager;
	}

	@Override
	public Runnable getRunnable() {
		// Each call builds a new Runnable, which reads licenseManager when it runs rather than
		// when it is created.
		return new Runnable() {
			@Override
			public void run() {
				log.info( String.format( "Daily license cache cleaner running %s",
						new Date().toString() ) );
				licenseManager.clearLicenseCache();
			}
		};
	}

}
