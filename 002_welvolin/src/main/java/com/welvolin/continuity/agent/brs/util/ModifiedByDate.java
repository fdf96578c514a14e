/*
 * Treats a file as modified whenever its disk timestamp differs from the stored one, in either
 * direction.
 */
package com.welvolin.continuity.agent.brs.util;

import com.welvolin.continuity.agent.dao.dto.PathPL;

import java.io.File;

public class ModifiedByDate implements ModifiedInterface {

	@Override
	public boolean modified(File aFile, PathPL aPath) {
		if (aPath.getLastModified() != aFile.lastModified()) { 
			return true;
		} else {
			return false;
		}
	}

}
