/*
 * Maps the ways a backup session can end to report entries: each constant pairs a numeric id, a
 * BackupSessionStatus, a localized message, an optional exception class, a fixed display name and
 * the matching BackupSessionEventReason. Callers turn a stored id back into a constant with
 * parse(int). They turn a thrown exception into one with parse(Exception), which first passes the
 * exception through a purger registered for its exact class and then picks the first constant
 * whose class accepts it. Both parse methods fall back to ERROR, so neither returns null.
 */
package com.welvolin.continuity.agent.brs.backup.report;

import com.welvolin.continuity.agent.exceptionhandling.ExceptionPurger;
import com.welvolin.continuity.agent.exceptionhandling.purger.LicenseExceptionPurger;
import com.welvolin.continuity.agent.exceptionhandling.purger.RemoteAccessExceptionPurger;
import com.welvolin.continuity.agent.exceptionhandling.purger.RemoteConnectFailureExceptionPurger;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.exceptions.stdexceptions.AccountSizeInsufficientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.DiskSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.MaximumServerSessionsReached;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.QuotaSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServerBlockedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountClearedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountDisabledException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsNotPairedToServerException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsUnPairedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountStoreDoesNotExistException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ContainerInvalidStateException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncompatibleVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.NetworkException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ServerNotAvailableException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.TransferCancelledException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.Unauthorised;
import com.welvolin.continuity.core.license.LicenseException;
import com.welvolin.continuity.core.license.LicenseExpiredException;

import java.util.HashMap;
import java.util.Map;

import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.RemoteConnectFailureException;

/**
 * A BackupSessionReason describes the reason for the completion of a BackupSession.
 */
public enum BackupSessionReason {
	/**
	 * SUCCESSFUL, NO_ITEMS, SOME_LOCKED and SOME_FAILED have a null exception class, so
	 * parse(Exception) never chooses them; they are reached only through parse(int) or direct use.
	 * For every other constant, declaration order matters, since the first class that accepts the
	 * exception wins.
	 */
	SUCCESSFUL(11, BackupSessionStatus.COMPLETED, ViewUtil.getMessage("reports.BackupSessionReason.SUCCESSFUL"), null, "Successful",
			BackupSessionEventReason.SUCCESSFUL),
	NO_ITEMS(13, BackupSessionStatus.COMPLETED, ViewUtil.getMessage("reports.BackupSessionReason.NO_ITEMS"), null, "Completed with no items",
			BackupSessionEventReason.NO_ITEMS),
	SOME_LOCKED(12, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.SOME_LOCKED"), null, "Some files locked",
			BackupSessionEventReason.SOME_LOCKED),
	ABORTED(21, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.ABORTED"), ProcessAbortedException.class, "Aborted",
			BackupSessionEventReason.ABORTED),
	/**
	 * Shares the display name "Aborted" with ABORTED, so toString cannot tell the two apart; store
	 * or compare by id instead.
	 */
	TRANSFER_CANCELLED(211, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.TRANSFER_CANCELLED"), TransferCancelledException.class, "Aborted",
			BackupSessionEventReason.TRANSFER_CANCELLED),
	CLIENT_CONNECT_FAILED(24, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.CLIENT_CONNECT_FAILED"), ServerNotAvailableException.class,
			"Client connection failed", BackupSessionEventReason.CLIENT_CONNECT_FAILED),
	CONNECTION_LOST(22, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.CONNECTION_LOST"), NetworkException.class, "Connection lost",
			BackupSessionEventReason.CONNECTION_LOST),
	INVALID_CREDENTIALS(23, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.INVALID_CREDENTIALS"), Unauthorised.class, "Invalid credentials",
			BackupSessionEventReason.INVALID_CREDENTIALS),
	/**
	 * Shares "Account size insufficient" with ACCOUNT_SIZE_INSUFFICIENT, just as LICENSE_EXPIRED
	 * and NO_VALID_LICENSE share "Invalid license".
	 */
	QUOTA_SPACE_INSUFFICIENT(25, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.QUOTA_SPACE_INSUFFICIENT"), QuotaSpaceException.class,
			"Account size insufficient", BackupSessionEventReason.QUOTA_SPACE_INSUFFICIENT),
	SERVER_DISK_SPACE_INSUFFICIENT(26, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.SERVER_DISK_SPACE_INSUFFICIENT"), DiskSpaceException.class,
			" Server disk space insufficient", BackupSessionEventReason.SERVER_DISK_SPACE_INSUFFICIENT),
	ACCOUNT_SIZE_INSUFFICIENT(27, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.ACCOUNT_SIZE_INSUFFICIENT"), AccountSizeInsufficientException.class,
			"Account size insufficient", BackupSessionEventReason.ACCOUNT_SIZE_INSUFFICIENT),
	SOME_FAILED(28, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.SOME_FAILED"), null, "Some files with errors",
			BackupSessionEventReason.SOME_FAILED),
	INCOMPATIBLE_VERSION(32, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.INCOMPATIBLE_VERSION"), IncompatibleVersionException.class,
			"Incompatible version", BackupSessionEventReason.INCOMPATIBLE_VERSION),
	LICENSE_EXPIRED(33, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.LICENSE_EXPIRED"), LicenseExpiredException.class, "Invalid license",
			BackupSessionEventReason.LICENSE_EXPIRED),
	NO_VALID_LICENSE(37, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.NO_VALID_LICENSE"), LicenseException.class, "Invalid license",
			BackupSessionEventReason.NO_VALID_LICENSE),
	ACCOUNT_CLEARED(38, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.ACCOUNT_CLEARED"), AccountClearedException.class, "Account cleared", BackupSessionEventReason.ACCOUNT_CLEARED),
	ACCOUNT_DISABLED(39, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.ACCOUNT_DISABLED"), AccountDisabledException.class, "Account disabled", BackupSessionEventReason.ACCOUNT_DISABLED),
	MAX_SERVER_SESSIONS_REACHED(41, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.MAX_SERVER_SESSIONS_REACHED"), MaximumServerSessionsReached.class,
			"The server has reached the maximum number of allowed sessions. Please try again later.", BackupSessionEventReason.MAX_SERVER_SESSIONS_REACHED),
	ACCOUNT_STORE_DOES_NOT_EXIST(42, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.ACCOUNT_STORE_DOES_NOT_EXIST"), AccountStoreDoesNotExistException.class,
			"Account store does not exist", BackupSessionEventReason.ACCOUNT_STORE_DOES_NOT_EXIST),
	SERVER_BLOCKED(43, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.SERVER_BLOCKED"), ServerBlockedException.class,
			"Connections to the server are currently blocked by your Administrator.", BackupSessionEventReason.SERVER_BLOCKED),
	ACCOUNT_UNPAIRED(44, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.ACCOUNT_UNPAIRED"), AccountIsUnPairedException.class,
			"Agent active on another computer", BackupSessionEventReason.ACCOUNT_UNPAIRED),
	ACCOUNT_STORE_INVALID(45, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.ACCOUNT_STORE_INVALID"),
			ContainerInvalidStateException.class, "User account store is in an invalid state", BackupSessionEventReason.ACCOUNT_STORE_INVALID),
	AGENT_PAIRED_TO_DIFFERENT_SERVER(46, BackupSessionStatus.FAILED, ViewUtil.getMessage("reports.BackupSessionReason.AGENT_PAIRED_TO_DIFFERENT_SERVER"),
			AccountIsNotPairedToServerException.class, "The agent is active on a different server", BackupSessionEventReason.AGENT_PAIRED_TO_DIFFERENT_SERVER),
	/**
	 * Declared last with Exception.class, so it accepts any exception that no earlier constant
	 * matched. It is also the only constant with BackupSessionStatus.ERROR; the other failures use
	 * FAILED.
	 */
	ERROR(31, BackupSessionStatus.ERROR, ViewUtil.getMessage("reports.BackupSessionReason.ERROR"), Exception.class, "Unexpected error", BackupSessionEventReason.ERROR);

	/**
	 * Checked in the constructor against the event reason's id and looked up by parse(int); the
	 * ids in the constants are all distinct, so each id resolves to one constant.
	 */
	private final int id;
	private final BackupSessionStatus status;
	private final String message;
	/**
	 * Fixed English name returned by toString, unlike message, which comes from ViewUtil.
	 */
	private final String normalName;
	/**
	 * Raw Class tested with isInstance by parse(Exception); null means the constant is never
	 * chosen from an exception.
	 */
	private final Class clazz;
	private final BackupSessionEventReason eventReason;

	/**
	 * Purgers keyed by exact exception class, built on first use and read only through
	 * getExceptionPurgers.
	 */
	private static HashMap<Class<? extends Exception>, ExceptionPurger> exceptionPurgers;

	/**
	 * Runs while the enum class initializes, so a null message from ViewUtil, or an id that
	 * differs from eventReason.getId(), makes the whole enum fail to load rather than just one
	 * constant. For example, TRANSFER_CANCELLED passes only if its event reason reports 211.
	 */
	BackupSessionReason(int id, BackupSessionStatus status, String message, Class clazz, String normalName,
			BackupSessionEventReason eventReason) {
		if (message == null)
			throw new IllegalArgumentException("Message must be specified");
		if (id != eventReason.getId())
			throw new IllegalArgumentException(String.format("Reason (%s) id (%s) must match status id (%s)", name(), id, eventReason.getId()));
		this.id = id;
		this.status = status;
		this.message = message;
		this.normalName = normalName;
		this.clazz = clazz;
		this.eventReason = eventReason;
	}

	public int getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public BackupSessionStatus getStatus() {
		return status;
	}

	public BackupSessionEventReason getEventReason() {
		return eventReason;
	}

	/**
	 * Returns the fixed name, not the localized message; because several constants share a name,
	 * the result is not a usable key.
	 */
	public String toString() {
		return normalName;
	}

	/**
	 * Linear search over values() in declaration order: parse(211) gives TRANSFER_CANCELLED, while
	 * an unknown id such as 99 returns ERROR instead of null.
	 */
	public static BackupSessionReason parse(int id) {
		for (BackupSessionReason reason : values()) {
			if (reason.getId() == id)
				return reason;
		}
		return ERROR;
	}

	public static BackupSessionReason parse(Exception e) {
		BackupSessionReason result = null;
		if (e != null) {
			// Purging runs before matching, so the constant is chosen from the exception the
			// purger returns, not the one passed in. A null exception skips both steps.
			e = purgeExceptionIfPossible(e);
			result = matchReasonToExceptionIfPossible(e, result);
		}
		// Reached when e is null or when no constant's class accepted the exception.
		if (result == null)
			result = ERROR;
		return result;
	}

	private static Exception purgeExceptionIfPossible(Exception e) {
		// Lookup uses e.getClass(), the exact runtime class, so a subclass of a registered type is
		// not purged and is matched as passed.
		final ExceptionPurger exceptionPurger = getExceptionPurgers().get(e.getClass());
		if (exceptionPurger != null) {
			// The purger's result is cast to Exception and replaces e for the matching step.
			e = (Exception) exceptionPurger.purge(e);
		}
		return e;
	}

	/**
	 * Scans the constants in declaration order and stops at the first whose class accepts e. For
	 * example, a plain IllegalStateException matches no earlier class and reaches ERROR, whose
	 * Exception.class accepts it.
	 */
	private static BackupSessionReason matchReasonToExceptionIfPossible(Exception e, BackupSessionReason result) {
		// The scan runs only when no reason was passed in, and parse(Exception) always passes null
		// here.
		if (result == null) {
			for (BackupSessionReason reason : values()) {
				if (reason.clazz != null && reason.clazz.isInstance(e)) {
					result = reason;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Synchronized so that concurrent first calls build the map once; later calls return the same
	 * map.
	 */
	private static synchronized Map<Class<? extends Exception>, ExceptionPurger> getExceptionPurgers() {
		if (exceptionPurgers == null) {
			exceptionPurgers = new HashMap<Class<? extends Exception>, ExceptionPurger>();
			exceptionPurgers.put(RemoteAccessException.class, new RemoteAccessExceptionPurger());
			exceptionPurgers.put(RemoteConnectFailureException.class, new RemoteConnectFailureExceptionPurger());
			// Because lookup is exact, a bare LicenseException is purged first, while a
			// LicenseExpiredException goes to matching unchanged.
			exceptionPurgers.put(LicenseException.class, new LicenseExceptionPurger());
		}
		return exceptionPurgers;
	}
}
