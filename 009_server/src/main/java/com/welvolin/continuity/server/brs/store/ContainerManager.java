package com.welvolin.continuity.server.brs.store;

import com.welvolin.continuity.server.brs.exceptions.stdexceptions.ContainerException;
import com.welvolin.continuity.server.user.support.account.UserInfo;

/***
 * Installs/Uninstalls a user container within the BRS Server,
 * and opens/closes containers for user specific access.
 */
public interface ContainerManager {

	/***
	 * Returns a previously opened container from the cache.
	 * 
	 * @param userInfo
	 * @return the cached container, if one exists
	 */
	public Container getCachedContainer(UserInfo userInfo);
	
	/***
	 * Create a new container for the given user.
	 * 
	 * @throws ContainerException
	 */
    public void createContainer(UserInfo userInfo) throws ContainerException;

	/***
	 * Uninstalls the container by removing its storage directories.
	 *
	 * @throws ContainerException
	 */
	public void removeContainer( UserInfo userInfo ) throws ContainerException;

	/**
	 * The implementation returns null rather than throwing when the storage areas are missing, and
	 * caches what it opens.
	 */
	public Container openContainer( UserInfo userInfo ) throws ContainerException;

	public void closeContainer( UserInfo userInfo );

	/**
	 * True only when both the database and data areas exist.
	 */
	public boolean containerExists( UserInfo userInfo );

}
