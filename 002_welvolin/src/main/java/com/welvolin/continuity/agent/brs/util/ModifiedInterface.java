package com.welvolin.continuity.agent.brs.util;

import com.welvolin.continuity.agent.dao.dto.PathPL;

import java.io.File;

//--- Convenience Interface : Modified --------------------------------------
public interface ModifiedInterface {
	//--- Constants --------------------------------------------------------------------------------------------------------------------------
	public final static ModifiedInterface MODIFIED_BY_DATE = new ModifiedByDate();
	
	//--- Abstract ---------------------------------------------------------------------------------------------------------------------------
	public boolean modified(File aFile, PathPL aPath);
}
