package com.welvolin.continuity.server.user.support.account;

import com.welvolin.continuity.core.store.StoredFileTotal;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.QuotaManagerException;
import com.welvolin.continuity.server.brs.io.exceptions.DiskSpaceException;
import com.welvolin.continuity.server.brs.io.exceptions.QuotaSpaceException;

import java.io.File;

/**
 * The AccountManager interface defines methods for tracking account status in terms
 * of actual used space on the user account.
 */
public interface AccountManager {

	/**
	 * Returns an instance of the AccountInfo for the user session (retrieve from a cache - if available)
	 * if not found, it will retrieve it from the user service.
	 *
	 * @param user the user getting account information for
	 * @return AccountInfo containing account statistics
	 */
	AccountInfo getAccountInfo(UserInfo user);

	/**
	 * Returns an instance of the AccountInfo for the user session (bypass cache and retrieve from user service)
	 *
	 * @param user the user getting account information for
	 * @return AccountInfo containing account statistics
	 */
	AccountInfo getAccountInfoNoCache(UserInfo user);

	/**
	 * Mark the user account as cleared
	 *
	 * @param user
	 */
	void markAccountCleared(UserInfo user);

	/**
	 * Stores the given totals as the user's used space. AccountManagerImpl then flags the cached
	 * account for flush, so the next getAccountInfo rereads it instead of keeping the old figures.
	 */
	void setAccountUsed(UserInfo user, StoredFileTotal total);

	/**
	 * Return available disk volume space for the server
	 *
	 * @return volume free space
	 */
	long getServerFreeSpace();

	/**
	 * Generates a reservation ticket
	 *
	 * @param user the user the reservation is for
	 * @return user reservation ticket
	 */
	long getTicket(UserInfo user);

	/**
	 * Reserves the specified number of bytes for the ticket
	 *
	 * @param ticketID user reservation ticket
	 * @param bytes expected size of the file
	 * @return number of bytes reserved
	 */
	long reserve(long ticketID, long bytes) throws QuotaManagerException, QuotaSpaceException, DiskSpaceException;

	/**
	 * Reserves the amount of space on the current user's account that
	 * the user info represents based on the file size
	 *
	 * @param ticketID user reservation ticket
	 * @param file to reserve space for
	 * @throws QuotaSpaceException
	 */
	void reserve(long ticketID, File file) throws QuotaManagerException, QuotaSpaceException, DiskSpaceException;

	/**
	 * Removes ticket from the reservation list
	 *
	 * @param ticketID user reservation ticket
	 */
	void release(long ticketID);

	/**
	 * Reallocates the current account to release the ticket space (if required)
	 * with the specified actual filesize
	 *
	 * @param ticketID user reservation ticket
	 * @param filesize to update the accounts actual used with
	 * @throws QuotaSpaceException if there is not enough space in the user's account
	 */
	void reallocate(long ticketID, long filesize) throws QuotaManagerException, QuotaSpaceException, DiskSpaceException;

	/**
	 * Performs clean up of the ticket after removal
	 *
	 * @param ticketID user reservation ticket
	 * @param filesize to reduce the accounts actual used size by
	 */
	void removed(long ticketID, long filesize) throws QuotaManagerException;

	/**
	 * Releases all reserved space on the user's account
	 *
	 * @param user to perform clean up on
	 */
	void cleanup(UserInfo user);

	/**
	 * Flags the user's account information to be refreshed on the next retrieval
	 *
	 * @param user user to flush the account for
	 */
	void flushAccount(UserInfo user);

	/**
	 * Perform a check on the server's available disk space
	 *
	 * @throws DiskSpaceException when there is insufficient space available
	 */
	void checkServerFreeSpace() throws DiskSpaceException;
}
