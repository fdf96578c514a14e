package com.welvolin.continuity.server.user.support.account;

import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.core.store.StoredFileTotal;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.QuotaManagerException;
import com.welvolin.continuity.server.brs.io.exceptions.DiskSpaceException;
import com.welvolin.continuity.server.brs.io.exceptions.QuotaSpaceException;
import com.welvolin.continuity.server.brs.store.ContainerManager;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStoreHolder;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Tracks reserved disk space on user accounts.
 *
 */
@Component
public class AccountManagerImpl implements AccountManager {

	private static Logger log = Logger.getLogger(AccountManagerImpl.class);

	// The ticket list is the hashtable of account reservation tickets
	// This is 'static' on this class implementation, but it is not mandatory
	// on the AccountManager interface.
	private static Map<Long, Ticket> ticketlist = Collections.synchronizedMap(new HashMap<>());

	private RemoteUserService userService;
	private ContainerManager containerManager;
	ServerDiskSpaceManager serverDiskSpaceManager;
	ServerContinuityConfiguration serverConfiguration;
	private AccountCache accountCache;

	/**
	* Unique ticket identifier counter
	*/
	private AtomicLong TICKETID = new AtomicLong(0L);

	public AccountManagerImpl() {
	}

	/**
	 * Checks that every collaborator was injected. The setters already reject null, except
	 * setServerConfiguration.
	 */
	public void init() {
		Assert.notNull(this.userService, "User service must be set");
		Assert.notNull(this.containerManager, "Container manager must be set");
		Assert.notNull(this.serverDiskSpaceManager, "The Server Disk Space Manager must be specified.");
		Assert.notNull(this.serverConfiguration, "The server configuration must be specified.");
		Assert.notNull(this.accountCache, "The account cache must be specified.");
	}

	@Autowired
	public void setUserService(RemoteUserService userService) {
		Assert.notNull(userService, "User service must be set");
		this.userService = userService;
	}

	@Autowired
	public void setContainerManager(ContainerManager containerManager) {
		Assert.notNull(containerManager, "Container manager must be set");
		this.containerManager = containerManager;
	}

	@Autowired
	public void setServerDiskSpaceManager(ServerDiskSpaceManager serverDiskSpaceManager) {
		Assert.notNull(serverDiskSpaceManager, "The Server Disk Space Manager must be specified.");
		this.serverDiskSpaceManager = serverDiskSpaceManager;
	}

	@Autowired
	public void setAccountCache(AccountCache accountCache) {
		Assert.notNull(accountCache, "The account Cache must be specified.");
		this.accountCache = accountCache;
	}

	@Autowired
	public void setServerConfiguration(ServerContinuityConfiguration serverConfiguration) {
		this.serverConfiguration = serverConfiguration;
	}

	@Override
	public long getServerFreeSpace() {
		return serverDiskSpaceManager.getUsableContainersDataFreeSpace();
	}

	@Override
	public void checkServerFreeSpace() throws DiskSpaceException {
		serverDiskSpaceManager.checkServerFreeSpace();
	}

	String getVolume(File file) {
		return OperatingSystem.getRoot(file);
	}

	@Override
	public long getTicket(UserInfo user) {
		Ticket ticket = new Ticket(TICKETID.incrementAndGet(), user);
		ticketlist.put(ticket.ID, ticket);
		return ticket.ID;
	}

	@Override
	public long reserve(long ticketID, long bytes) throws QuotaManagerException, QuotaSpaceException,
			DiskSpaceException {
		// Check if key is valid
		Ticket ticket = null;
		if ((ticket = ticketlist.get(ticketID)) == null) {
			throw new QuotaManagerException("Invalid ticket supplied to quota manager");
		}
		// Check quota space
		AccountInfo account = null;
		// A null account, meaning the user service could not load it, skips the quota check.
		// Server disk is still reserved.
		if ((account = this.getAccountInfo(ticket.user)) != null) {
			// This fails before the server-wide reservation, so a quota failure leaves server disk
			// accounting untouched.
			if (account.available() < bytes) {
				throw new QuotaSpaceException("Insufficient account space: "
						+ ticket.user.getUserID() + " ("
						+ bytes + ") requested (" + account.available()
						+ ") quota available (" + account.size()
						+ ") quota size (" + account.used() + ") quota used");
			}
		}
		// Server disk is reserved before the account. A DiskSpaceException here leaves both the
		// account and the ticket unchanged.
		serverDiskSpaceManager.reserve(bytes);
		// Reserves the space on the users account (this will count as the total
		// used, in terms of space)
		if (account != null) {
			account.reserve(bytes);
		}
		// Updates the ticket
		ticket.reserved += bytes;

		return bytes;
	}

	@Override
	public void reserve(long ticketID, File file) throws QuotaManagerException, QuotaSpaceException,
			DiskSpaceException {
		// Check if key is valid
		Ticket ticket = null;
		if ((ticket = ticketlist.get(ticketID)) == null) {
			throw new QuotaManagerException("Invalid ticket supplied to quota manager");
		}
		// To update the reserved we only need to change the 'delta' in this calculation
		long bytes = file.length() - ticket.reserved;
		if (bytes > 0L) {
			this.reserve(ticketID, bytes);
		}
	}

	@Override
	public void release(long ticketID) {
		// Check if key is valid
		Ticket ticket = null;
		// The ticket is removed first, so a second release with the same id does nothing.
		if ((ticket = ticketlist.remove(ticketID)) != null) {
			AccountInfo account = null;
			if ((account = getAccountInfo(ticket.user)) != null) {
				account.release(ticket.reserved);
			}
		}
	}

	@Override
	public void reallocate(long ticketID, long filesize) throws QuotaManagerException, QuotaSpaceException,
			DiskSpaceException {
		// Check if key is valid
		Ticket ticket = null;
		if ((ticket = ticketlist.get(ticketID)) == null) {
			throw new QuotaManagerException("Invalid ticket supplied to quota manager");
		}
		// Reallocate the space to the user account
		AccountInfo account = null;
		if ((account = getAccountInfo(ticket.user)) != null) {
			// Passes the ticket's whole reservation. The account takes it out of transit and
			// commits the actual size.
			account.reallocate(ticket.reserved, filesize);
		}
		// Reset so that a later release of this ticket does not return the same space twice. The
		// ticket stays listed until release.
		ticket.reserved = 0L;
	}

	@Override
	public void removed(long ticketID, long filesize) throws QuotaManagerException {
		// Check if key is valid
		Ticket ticket = null;
		if ((ticket = ticketlist.get(ticketID)) == null) {
			throw new QuotaManagerException("Invalid ticket supplied to quota manager");
		}
		// Reallocate the space to the user account
		AccountInfo account = null;
		if ((account = getAccountInfo(ticket.user)) != null) {
			account.removed(ticket.reserved, filesize);
		}
		// Reset for the same reason as in reallocate: a later release must not return this space
		// again.
		ticket.reserved = 0L;
	}

	/*
	* Releases all in-transit reservations on the user's account
	*/
	@Override
	public void cleanup(UserInfo user) {
		// A null user is ignored. Other failures are logged rather than thrown.
		if (user == null) {
			return;
		}
		try {
			// Cleanup the active transactions
			AccountInfo account = null;
			if ((account = getAccountInfo(user)) != null) {
				account.releaseAll();
			}
		} catch (Exception x) {
			log.warn(x);
		}
	}

	@Override
	public void markAccountCleared(UserInfo user) {
		// Mark the account cleared
		userService.markUserAccountCleared(user.getUserID());
		// Flush the quota, so it is updated next time
		flushAccount(user);
	}

	@Override
	public AccountInfo getAccountInfo(UserInfo user) {
		return getAccountInfo(user, false);
	}

	@Override
	public AccountInfo getAccountInfoNoCache(UserInfo user) {
		return getAccountInfo(user, true);
	}

	private AccountInfo getAccountInfo(UserInfo user, boolean force) {
		if (log.isDebugEnabled()){
			log.debug("getAccountInfo (" + user + ")");

		}

		AccountInfo accountInfo = null;

		// If forced to bypass the cache, do so
		if (!force){
			if (this.accountCache != null){
				log.debug("Retrieving account info from cache");
				accountInfo = this.accountCache.get(user.getUserID());
			}
		}

		// If force to bypass the cache, or couldn't find the account info in the cache,
		// or the account info is flagged to be flushed, then...
		if(force || accountInfo == null || accountInfo.mustFlush() ) {

			log.debug("Retrieving account info from manager");
			// Retrieve the account information from the user service
			UserAccountInfo userAccount = userService.retrieveUserAccountInfo(user.getUserID());

			// If the account information cannot be retrieved...
			if (userAccount == null) {
				log.warn("Unable to obtain JBoss user information.");
				return null;
			}

			long used = userAccount.getQuota().getSizeUsedInBytes();
			// An option to get the usage from the file protection store if it has been set
			try {
				FileProtectionStore store = null;
				// When a file protection store is set, its total replaces the user service figure.
				// If reading it fails, the service figure is kept.
				if ((store = FileProtectionStoreHolder.getStore()) != null) {
					StoredFileTotal totals = store.getUsage();
					used = totals.getQuotaFileSize();
					if (log.isDebugEnabled()){
						log.debug("Account " + user + " retrieved quota used from store");

					}
				}
			} catch (Exception x) {
				log.warn(x);
			}
			// Create the account information
			accountInfo = new AccountInfo(userAccount.getUserId(),
					userAccount.getUsername(),
					userAccount.getQuota().getSizeInBytes(),
					used,
					userAccount.isActive(),
					userAccount.getAccountClearing());

			// Store the account information in the cache
			log.debug("Storing account info in cache");
			// Replaces any cached entry for this user id.
			this.accountCache.set(accountInfo);

		}

		return accountInfo;
	}

	@Override
	public void setAccountUsed(UserInfo user, StoredFileTotal total) {
		userService.updateAccountUsed(user.getUserID(), total);
		flushAccount(user);
	}

	@Override
	public void flushAccount(UserInfo user) {
		// Sets the flag on the cached instance, or on a freshly loaded one, so the next
		// getAccountInfo reloads.
		AccountInfo account = getAccountInfo(user);
		if (account != null) {
			account.flush();
		}
	}

	/*
	* Inner class: Ticket
	*/
	private static class Ticket {
		/**
		 * reserved is the running total for this ticket and is reset to zero after reallocate or
		 * removed.
		 */
		public long ID;
		public UserInfo user;
		public long reserved;
		public Ticket(long ticketId, UserInfo user) {
			this.ID = ticketId;
			this.user = user;
			// Assume no reservations until updated
			this.reserved = 0L;
		}
	}

}
