package com.welvolin.blockdelta.bitmaps;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map in access order that drops its least recently used entry once it holds more than
 * maxSize entries.
 */
public class LRUCache<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final int maxSize;

	public LRUCache( int initialSize, int maxSize ) {
		super( initialSize, 0.75f, true );
		this.maxSize = maxSize;
	}

	@Override
	protected boolean removeEldestEntry( Map.Entry<K, V> eldest ) {
		return size() > maxSize;
	}

}
