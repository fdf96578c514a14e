package com.welvolin.continuity.server.user.support;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base for caches backed by one named Ehcache region. Subclasses pass the region name and reach
 * the region through getCache().
 */
public class AbstractEhCache {

	public static final int DEFAULT_CACHE_SIZE = 200;
	public static final int DEFAULT_TIME_TO_LIVE = 60 * 60 * 1000; // 60 Minutes in milliseconds

	public static final int DEFAULT_TIME_TO_IDLE = 60 * 60 * 1000; // 60 Minutes in milliseconds
	public static final boolean DEFAULT_ETERNAL = false;
	public static final boolean DEFAULT_OVERFLOW_TO_DISK = false;

	private CacheManager manager;
	private String cacheName;
	private int cacheSize;
	private int timeToLive;
	private int timeToIdle = DEFAULT_TIME_TO_IDLE;
	private boolean eternal = DEFAULT_ETERNAL;
	private boolean overflowToDisk = DEFAULT_OVERFLOW_TO_DISK;

	public AbstractEhCache(String cacheName) {
		this(cacheName, DEFAULT_CACHE_SIZE, DEFAULT_TIME_TO_LIVE);
	}

	public AbstractEhCache(String cacheName, int cacheSize, int timeToLive) {
		super();
		this.cacheName = cacheName;
		this.cacheSize = cacheSize;
		this.timeToLive = timeToLive;
	}

	public String getCacheName() {
		return cacheName;
	}

	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	/**
	 * Returns the cache manager. A cache manager will be instantiated when invoked if not seeded.
	 *
	 * @return {@link CacheManager}
	 */
	public CacheManager getCacheManager() {
		// Creates a manager on first use when none was injected, so the class also works without
		// Spring wiring.
		if (null == manager) {
			manager = new CacheManager();
		}

		return manager;
	}

	/**
	 * Sets the {@link CacheManager}
	 *
	 * @param manager
	 */
	@Autowired
	public void setCacheManager(CacheManager manager) {
		this.manager = manager;
	}

	/**
	 * Returns the cache based on the name, cache size and time to live or creates
	 * a new cache with the specified name if not found.
	 *
	 * @param name of the cache
	 * @return {@link Cache}
	 */
	protected Cache getCache(String name) {
		// the name must be set
		if (null == name) {
			throw new IllegalArgumentException("Cache name is null");
		}

		// examine the name to see if it exists
		String[] names = getCacheManager().getCacheNames();
		// Names are matched exactly. A region that already exists is returned as is and keeps the
		// size and expiry it was created with.
		for (String n : names) {
			if (n.equals(name)) {
				// return the found cache
				return getCacheManager().getCache(name);
			}
		}

		// create the cache and add it to the cache manager
		Cache cache = new Cache(name, this.cacheSize, this.overflowToDisk, this.eternal, this.timeToLive / 1000, this.timeToIdle / 1000);
		// Only a region not found above is built here, using this instance's size, expiry and
		// overflow settings.
		getCacheManager().addCache(cache);

		// return the created cache
		return getCacheManager().getCache(name);
	}

	/**
	 * Throws IllegalArgumentException when no cache name has been set.
	 */
	protected Cache getCache() {
		return this.getCache(this.getCacheName());
	}
}
