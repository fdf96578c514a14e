/*
 * Backs AccountCache with the Ehcache cache named ACCOUNT_INFO, which the inherited getCache finds
 * or creates, and keys each AccountInfo by its user id boxed as an Integer. Lookups and stores log
 * and swallow exceptions, so callers see a miss or a silent no-op instead of an error.
 */
package com.welvolin.continuity.server.user.support.account;

import com.welvolin.continuity.server.user.support.AbstractEhCache;

import net.sf.ehcache.Element;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class EhCacheAccountCache extends AbstractEhCache implements AccountCache {

	public static final String CACHE_NAME = "ACCOUNT_INFO";

	private Logger log = Logger.getLogger(getClass());

	public EhCacheAccountCache() {
		super(CACHE_NAME);
	}

	@Override
	public AccountInfo get(int userId) {

		try {
			Element element = this.getCache().get(Integer.valueOf(userId));
			if (element != null) {
				Object value = element.getObjectValue();
				// A cached value of any other type counts as a miss, and null is returned.
				if (value instanceof AccountInfo){
					return (AccountInfo)value;
				}
			}
		} catch (IllegalStateException e) {
			log.error("Unable to retrieve account info", e);
		} catch (IllegalArgumentException e) {
			log.error("Unable to retrieve account info", e);
		} catch (Exception e) {
			log.warn("Unable to retrieve account info", e);
		}
		return null;
	}

	@Override
	public void set(AccountInfo accountInfo) {
		if (accountInfo == null) {
			return;
		}
		try {
			Element element = new Element(Integer.valueOf(accountInfo.getUserId()), accountInfo);
			this.getCache().put(element);
		} catch (IllegalStateException e) {
			log.error("Unable to cache account info", e);
		} catch (IllegalArgumentException e) {
			log.error("Unable to cache account info", e);
		} catch (Exception e) {
			log.warn("Unable to cache account info", e);
		}
	}

	@Override
	public boolean remove(int userId) {
		// Unlike get and set, this method catches nothing, so exceptions from the cache reach the
		// caller.
		return this.getCache().remove(Integer.valueOf(userId));
	}
}
