/*
 * Creates a block store rooted at a given blocks directory.
 */
package com.welvolin.blockdelta.snapshots;

import java.io.File;
import java.io.IOException;

public interface SHA1BlockStoreFactory {
	SHA1BlockStore newInstance(File blocksDirectory) throws IOException;
}
