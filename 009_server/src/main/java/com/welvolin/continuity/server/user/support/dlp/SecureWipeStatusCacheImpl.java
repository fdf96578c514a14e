/*
 * Keeps secure wipe statuses in an Ehcache region named SECURE_WIPE_STATUS, keyed by user name.
 * Both operations catch and log any exception, so callers see a failed put as a no-op and a failed
 * lookup as a miss.
 */
package com.welvolin.continuity.server.user.support.dlp;

import com.welvolin.continuity.core.domain.SecureWipeStatus;
import com.welvolin.continuity.server.user.support.AbstractEhCache;

import net.sf.ehcache.Element;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class SecureWipeStatusCacheImpl extends AbstractEhCache implements SecureWipeStatusCache {

	private Logger log = Logger.getLogger(getClass());

	/**
	 * 100 * 60 * 60 * 1000 = 360,000,000 ms, which is 100 hours and still fits in an int.
	 */
	private static final int TIME_TO_LIVE = 100 * 60 * 60 * 1000; /* hours * minutes * seconds * millisecs */

	public SecureWipeStatusCacheImpl() {
		super("SECURE_WIPE_STATUS", 2000, TIME_TO_LIVE);
	}

	@Override
	public void cache(String userName, SecureWipeStatus secureWipeStatus) {
		try {
			final Element element = new Element(userName, secureWipeStatus);
			this.getCache().put(element);

			log.debug("Caching Secure Wipe Status for user: " + userName);
			log.trace("Cache size: " + this.getCache().getSize());
		}
		catch (Exception ex) {
			log.error("Unable to cache secure wipe status", ex);
		}
	}

	@Override
	public SecureWipeStatus get(String userName) {
		try {
			final Element element = this.getCache().get(userName);

			// A null element means there is no cached status for the user, and callers cannot tell
			// this apart from a lookup error.
			if (element == null) {
				return null;
			}
			else {
				log.debug("Retrieving Secure Wipe Status for user: " + userName);
				return (SecureWipeStatus) element.getObjectValue();
			}
		}
		catch (Exception ex) {
			log.error("Unable to retrieve secure wipe status", ex);
			return null;
		}
	}
}
