/*
 * Iterator that yields nothing: hasNext always returns false, next returns null and remove has no
 * effect.
 */
package com.welvolin.util.ntfschangejournal.path;

import com.welvolin.util.ntfschangejournal.win32.ExtendedUsnRecord;

import java.util.Iterator;

public class NetEffectFilter implements Iterator<ExtendedUsnRecord> {
	public boolean hasNext() {
		return false;
	}

	public ExtendedUsnRecord next() {
		return null;
	}

	public void remove() {
	}
}
