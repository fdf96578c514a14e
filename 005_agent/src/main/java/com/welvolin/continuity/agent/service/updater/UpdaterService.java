/*
 * Declares one update operation over a source file plus dump, home and name strings.
 */
package com.welvolin.continuity.agent.service.updater;

import java.io.File;

public interface UpdaterService {
	
	public void update(File source, String dump, String home, String name);
	
}
