/*
 * Registers the authenticate and ping paths with BaseBackupServlet and reports that only
 * authenticate requests need the file protection store, matching the store lookup in
 * GeneralRequestDispatcher.
 */
package com.welvolin.continuity.server.general;

import com.welvolin.continuity.server.BaseBackupServlet;

public class GeneralServlet extends BaseBackupServlet
{
	protected static final String[] VALID_PATHS =
	{GeneralRequestDispatcher.AUTHENTICATE, GeneralRequestDispatcher.PING};


	protected String[] getValidDispatchPaths()
	{
		return (VALID_PATHS);
	}


	protected boolean requiresFileProtectionStore(String path)
	{
		return (path.startsWith(GeneralRequestDispatcher.AUTHENTICATE));
	}

	protected boolean mustBeSecured()
	{
		return (false);
	}
}
