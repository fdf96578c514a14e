/*
 * Rewrites a file's absolute path before it is hashed and recorded.
 */
package com.welvolin.blockdelta.snapshots;

public interface PathSubstitutor {
	String substitute(String path);
}
