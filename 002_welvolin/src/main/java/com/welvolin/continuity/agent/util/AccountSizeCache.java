package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.agent.properties.Property;

import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Caches the total account size, the used size and a pending delta not yet applied to the used
 * size. Changes to the total and used sizes are written back to the matching Property.
 */
public class AccountSizeCache {
	
	private static final Logger log = Logger.getLogger(AccountSizeCache.class);
	private static final ReentrantLock LOCK = new ReentrantLock();
	private long accountSize;
	private long accountSizeUsed;
	// the amount that has been appended but not yet committed to accountSizeUsed
	private long pending;
	private static volatile AccountSizeCache instance;

	/**
	 * Package-private constructor; use getInstance() to obtain the cache.
	 * @param accountSize the total account size.
	 * @param accountSizeUsed the account size already used.
	 */
	AccountSizeCache(long accountSize, long accountSizeUsed){
		if(accountSize < 0){
			throw new IllegalArgumentException("long [accountSize] argument cannot be negative");
		}
		
		if(accountSizeUsed < 0){
			throw new IllegalArgumentException("long [accountSizeUsed] argument cannot be negative");
		}
		
		this.accountSize = accountSize;
		this.accountSizeUsed = accountSizeUsed;
	}
	
	/**
	 * Singleton getter of an AccountSizeCache
	 * @return a singleton AccountSizeCache
	 */
	public static AccountSizeCache getInstance(){
		// The unlocked check skips locking once the cache is loaded. The second check under the
		// lock stops two threads from both loading it from Property.
		if(instance == null){
			try {
				LOCK.lock();
				if(instance == null){
					// A negative stored value makes the constructor throw, and no instance is
					// cached.
					long accSize = Property.ACCOUNT_SIZE.getLongValue();
					long accSizeUsed = Property.ACCOUNT_SIZE_USED.getLongValue();
					instance = new AccountSizeCache(accSize, accSizeUsed);
					if(log.isInfoEnabled()){
						log.info("Account size cache loaded: " + instance);
					}
				}
			}
			finally {
				LOCK.unlock();
			}
		}
		return instance;
	}
	
	/**
	 * Discards the singleton so that it is reloaded on the next getInstance() call
	 */
	public static void shutdown(){
		LOCK.lock();
		try {
			instance = null;
		}
		finally {
			LOCK.unlock();
		}
	}

	/**
	 * The amount may be negative when data shrinks. Nothing is persisted until commitPending().
	 */
	public void append(long appendAmount){
		this.pending += appendAmount;
	}
	
	public void commitPending(){
		// Used is clamped at 0, e.g. used 100 plus pending -150 gives 0, not -50.
		this.accountSizeUsed += pending;
		// in the event some snap shots grew and others shrunk, we don't want to end up with a negative number
		if(this.accountSizeUsed < 0){
			this.accountSizeUsed = 0;
		}
		// This must run before pending is reset, so its log shows the amount just committed.
		pendingCommitted();
		this.pending = 0;
	}

	public void updateAccountSize(long accountSize) {
		if(accountSize < 0){
			throw new IllegalArgumentException("long [accountSize] argument cannot be negative");
		}
		this.accountSize = accountSize;
		accountSizeUpdated();
	}

	/**
	 * Replacing the used size leaves any pending amount untouched.
	 */
	public void updateAccountSizeUsed(long accountSizeUsed) {
		if(accountSizeUsed < 0){
			throw new IllegalArgumentException("long [accountSizeUsed] argument cannot be negative");
		}
		this.accountSizeUsed = accountSizeUsed;
		accountSizeUsedUpdated();
	}

	public long getAccountSize() {
		return accountSize;
	}
	
	/**
	 * This can go negative when used exceeds the total, e.g. size 50 and used 80 give -30.
	 */
	public long getAccountSizeAvailable(){
        return this.accountSize - this.accountSizeUsed;
	}
	
	public long getAccountSizeUsed() {
		return accountSizeUsed;
	}
	
	public long getPending() {
		return pending;
	}

	public String toString(){
		StringBuilder sb =new StringBuilder();
		sb.append("Account Size Cache: accountSize='").append(accountSize).append("', ")
		.append("accountSizeUsed='").append(accountSizeUsed).append("', ")
		.append("pending='").append(pending).append("', ")
		.append("accountSizeAvailable='").append(getAccountSizeAvailable()).append("'");
		return sb.toString();
	}
	
	/*
	 * Persist the changed values to the matching Property
	 */
	private void accountSizeUpdated(){
		if (log.isDebugEnabled()) {
		     log.debug("Account size updated: " + FileUtils.byteCountToDisplaySize( getAccountSize()));
		}
		Property.ACCOUNT_SIZE.setLongValue(getAccountSize());
	}
	
	private void accountSizeUsedUpdated(){
		if (log.isDebugEnabled()) {
		    log.debug("Account size used updated: " + FileUtils.byteCountToDisplaySize( getAccountSizeUsed()));
		}
		Property.ACCOUNT_SIZE_USED.setLongValue( getAccountSizeUsed());
	}
	
	private void pendingCommitted(){
		if (log.isDebugEnabled()) {
		     log.debug("Pending committed: " + FileUtils.byteCountToDisplaySize( getPending()));
		     log.debug("Available account size: " + FileUtils.byteCountToDisplaySize( getAccountSizeAvailable()));
		     log.debug("Account size used: " + FileUtils.byteCountToDisplaySize( getAccountSizeUsed()));
		}
		// NOTE: accountSizeUsed includes pending amount
		Property.ACCOUNT_SIZE_USED.setLongValue( getAccountSizeUsed());
	}
}
