package com.welvolin.continuity.server.user.support.account;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.domain.UserAccountClearing;
import com.welvolin.continuity.server.brs.io.exceptions.QuotaSpaceException;

import org.apache.log4j.Logger;

/**
 * Class used to store the information concerning a specific user account
 */
public class AccountInfo {

	private static Logger log = Logger.getLogger(AccountInfo.class);

	private int userId;
	private String userName;
	private long accountSize = 0L; // Size of the account
	private long accountUsed = 0L; // Actual used statistic
	private long transit = 0L; // Push/pull operation amount
	private boolean flush = false; // Used to trigger an immediate flush/update for the user's account information from the user provider
	private boolean active = true; // Active status - true if the account is active
	private UserAccountClearing accountClearing; // Account clearing information

	/**
	 * Builds an account not tied to a user: id -1, no name, active, default clearing.
	 */
	public AccountInfo(long size, long used) {
		this(-1, null, size, used, true, null);
	}

	public AccountInfo(int userId, String userName, long size, long used, boolean active, UserAccountClearing accountClearing) {
		this.userId = userId;
		this.userName = userName;
		// Negative size or used values are clamped to zero, so a used of -50 is stored as 0.
		this.accountSize = (size > 0L) ? size : 0L;
		this.accountUsed = (used > 0L) ? used : 0L;
		this.transit = 0L;
		this.active = active;
		// A null clearing is replaced with an empty one, so getAccountClearing never returns null.
		this.accountClearing = (accountClearing != null) ? accountClearing : new UserAccountClearing(false, false, null, null, null);
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Returns the maximum size for the account disk usage
	 *
	 * @return user account size in bytes
	 */
	public long size() {
		return this.accountSize;
	}

	/**
	 * Only sets the flag and nothing here clears it. The manager's next lookup replaces the whole
	 * instance instead.
	 */
	public void flush() {
		this.flush = true;
	}

	public boolean mustFlush() {
		return flush;
	}

	/**
	 * Returns the currently avaliable space for the account
	 *
	 * @return number of bytes available for the account
	 */
	public long available() {
		// Reservations in transit count against the quota. Size 1000, used 600 and transit 300
		// give 100. With used 800 the result is 0, not -100.
		long free = this.accountSize - (this.accountUsed + this.transit);
		return (free > 0L) ? free : 0L;
	}

	/**
	 * Returns the overall used plus the transit used
	 *
	 * @return number of bytes used
	 */
	public long used() {
		return this.accountUsed + this.transit;
	}

	public long reserved() {
		return this.transit;
	}

	public long actualUsed(){
		return this.accountUsed;
	}

	/**
	 * Adjust the accounts used total
	 *
	 * @param delta
	 */
	public void adjustUsed(long delta) {
		// The result is floored at zero, so used 100 with delta -150 gives 0.
		if (this.accountUsed + delta > 0L) {
			this.accountUsed = accountUsed + delta;
		} else {
			this.accountUsed = 0L;
		}
	}

	public void setSize(long size) {
		this.accountSize = size;
	}

	/**
	 * Unlike adjustUsed, the value is stored without clamping, so a negative input stays negative.
	 */
	public void setUsed(long used) {
		if (log.isDebugEnabled()){
			log.debug("Updating used from " + FileUtil.byteCountToDisplaySize(this.accountUsed, 2)
				+ " to " + FileUtil.byteCountToDisplaySize(used, 2));
		}
		this.accountUsed = used;
		if (log.isDebugEnabled()){
			log.debug("Used updated: " + FileUtil.byteCountToDisplaySize(this.accountUsed, 2));

		}
	}

	/**
	 * Reserves specified space for the push or pull operations
	 *
	 * @param bytes
	 * @throws QuotaSpaceException
	 */
	public synchronized void reserve(long bytes) throws QuotaSpaceException {
		// The check and the add run under one lock, so two reserve calls cannot both pass against
		// the same free space.
		if (bytes > this.available()) {
			throw new QuotaSpaceException("Insufficient account space");
		}
		this.transit += bytes;
	}

	/**
	 * Reallocates the push or pull transaction
	 *
	 * @param reserved
	 * @param used
	 * @throws QuotaSpaceException
	 */
	public synchronized void reallocate(long reserved, long used) throws QuotaSpaceException {
		if (log.isDebugEnabled()){
			log.debug("Before reallocate: "
					+ "(Account used: " + FileUtil.byteCountToDisplaySize(this.accountUsed, 2) + ")"
					+ "(Reserved: " + FileUtil.byteCountToDisplaySize(reserved, 2) + ")"
					+ "(Used: " + FileUtil.byteCountToDisplaySize(used, 2) + ")"
					+ "(Available: " + FileUtil.byteCountToDisplaySize(available(), 2) + ")");

		}
		// Only the part of the actual size beyond the reservation needs new quota. Reserved 400
		// and used 500 need 100 available.
		long overage = used - ((reserved > 0L) ? reserved : 0L);
		if (overage > this.available()) {
			throw new QuotaSpaceException("Insufficient account space");
		}
		// Returns this reservation from transit without going below zero. A transit equal to
		// reserved ends at zero.
		this.transit = (transit > ((reserved > 0L) ? reserved : 0L)) ? transit - reserved : 0L;
		// The actual size is then committed to used, floored at zero.
		this.accountUsed = (accountUsed + used > 0L) ? accountUsed + used : 0L;
		if (log.isDebugEnabled()){
			log.debug("After reallocate: "
					+ "(Account used: " + FileUtil.byteCountToDisplaySize(this.accountUsed, 2) + ")");

		}
	}

	/**
	 * Performs clean-up of transit only, and decrements the used stats based on the number of bytes removed
	 *
	 * @param reserved
	 * @param released
	 */
	public synchronized void removed(long reserved, long released) {
		// Same transit release as reallocate, then the released bytes come off used, floored at
		// zero.
		this.transit = (transit > ((reserved > 0L) ? reserved : 0L)) ? transit - reserved : 0L;
		this.accountUsed = (accountUsed - released > 0L) ? accountUsed - released : 0L;
	}

	public synchronized void release(long bytes) {
		// A request larger than transit empties it rather than making it negative.
		this.transit = (transit > bytes) ? transit - bytes : 0L;
	}

	public synchronized void releaseAll() {
		this.transit = 0L;
	}

	public synchronized boolean isActive() {
		return active;
	}

	public synchronized UserAccountClearing getAccountClearing() {
		return accountClearing;
	}
}
