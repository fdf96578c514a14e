/*
 * Maps each restore-session outcome to a numeric id, a coarse RestoreSessionStatus, a localized
 * message, an English display name and a matching RestoreSessionEventReason, and turns a stored id
 * or a thrown exception back into an outcome. For an exception, it first unwraps the exception if
 * its exact class has a registered purger. It then takes the first constant, in declaration order,
 * whose mapped class accepts the exception. Anything unmatched, including a null exception or an
 * unknown id, falls back to ERROR. Messages are resolved once, when the enum class initializes.
 */
package com.welvolin.continuity.agent.brs.restore.report;

import com.welvolin.continuity.agent.exceptionhandling.ExceptionPurger;
import com.welvolin.continuity.agent.exceptionhandling.purger.RemoteAccessExceptionPurger;
import com.welvolin.continuity.agent.exceptionhandling.purger.RemoteConnectFailureExceptionPurger;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;
import com.welvolin.continuity.core.exceptions.stdexceptions.AvailableSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.MaximumServerSessionsReached;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServerBlockedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountClearedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncompatibleVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.NetworkException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ServerNotAvailableException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.TransferCancelledException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.Unauthorised;

import java.util.HashMap;
import java.util.Map;

import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.RemoteConnectFailureException;

public enum RestoreSessionReason
{
    /* ############### ------------- SUCCESSFUL ------------- #######################*/
    SUCCESSFUL(11, RestoreSessionStatus.COMPLETED, ViewUtil.getMessage("reports.RestoreSessionReason.SUCCESSFUL"), null, "Successful", RestoreSessionEventReason.SUCCESSFUL),
    /**
     * Constants with a null exception class, such as this one, SUCCESSFUL and SOME_FAILED, can
     * never be chosen by parse(Exception); they are reached only through parse(int) or a direct
     * reference.
     */
    SOME_SKIPPED(26, RestoreSessionStatus.COMPLETED, ViewUtil.getMessage("reports.RestoreSessionReason.SOME_SKIPPED"), null, "Some files skipped", RestoreSessionEventReason.SOME_SKIPPED),
    /* ############### ------------- FAILURE ------------- #######################*/
    ABORTED(21, RestoreSessionStatus.FAILED, ViewUtil.getMessage("reports.RestoreSessionReason.ABORTED"), ProcessAbortedException.class, "Aborted", RestoreSessionEventReason.ABORTED),
    /**
     * Ids are not contiguous and parse(int) needs an exact match, so parse(211) yields this
     * constant while parse(210) falls back to ERROR.
     */
    TRANSFER_CANCELLED(211, RestoreSessionStatus.FAILED, ViewUtil.getMessage("reports.RestoreSessionReason.TRANSFER_CANCELLED"), TransferCancelledException.class, "Aborted", RestoreSessionEventReason.TRANSFER_CANCELLED),
    /**
     * Matching uses isInstance in declaration order, so an exception assignable to several mapped
     * classes resolves to whichever constant is declared first; keep more specific classes above
     * broader ones.
     */
    CONNECTION_LOST(22, RestoreSessionStatus.FAILED, ViewUtil.getMessage("reports.RestoreSessionReason.CONNECTION_LOST"), NetworkException.class, "Connection lost", RestoreSessionEventReason.CONNECTION_LOST),
    INVALID_CREDENTIALS(23, RestoreSessionStatus.FAILED, ViewUtil.getMessage("reports.RestoreSessionReason.INVALID_CREDENTIALS"), Unauthorised.class, "Invalid credentials", RestoreSessionEventReason.INVALID_CREDENTIALS),
    CLIENT_CONNECT_FAILED(24, RestoreSessionStatus.FAILED, ViewUtil.getMessage("reports.RestoreSessionReason.CLIENT_CONNECT_FAILED"), ServerNotAvailableException.class, "Client connection failed", RestoreSessionEventReason.CLIENT_CONNECT_FAILED),
    SOME_FAILED(25, RestoreSessionStatus.FAILED, ViewUtil.getMessage("reports.RestoreSessionReason.SOME_FAILED"), null, "Some files with errors", RestoreSessionEventReason.SOME_FAILED),
    AVAILABLE_DISK_SPACE(27, RestoreSessionStatus.FAILED, ViewUtil.getMessage("reports.RestoreSessionReason.AVAILABLE_DISK_SPACE"), AvailableSpaceException.class, "Available disk space", RestoreSessionEventReason.AVAILABLE_DISK_SPACE),
    INCOMPATIBLE_VERSION(311, RestoreSessionStatus.FAILED, ViewUtil.getMessage("reports.RestoreSessionReason.INCOMPATIBLE_VERSION"), IncompatibleVersionException.class, "Incompatible version", RestoreSessionEventReason.INCOMPATIBLE_VERSION),
    ACCOUNT_CLEARED(38, RestoreSessionStatus.FAILED, ViewUtil.getMessage("reports.RestoreSessionReason.ACCOUNT_CLEARED"), AccountClearedException.class, "Account cleared", RestoreSessionEventReason.ACCOUNT_CLEARED),
    MAX_SERVER_SESSIONS_REACHED(40, RestoreSessionStatus.FAILED, ViewUtil.getMessage("reports.RestoreSessionReason.MAX_SERVER_SESSIONS_REACHED"), MaximumServerSessionsReached.class, "The server has reached the maximum number of allowed sessions. Please try again later.", RestoreSessionEventReason.MAX_SERVER_SESSIONS_REACHED),
    SERVER_BLOCKED(41, RestoreSessionStatus.FAILED, ViewUtil.getMessage("reports.RestoreSessionReason.SERVER_BLOCKED"), ServerBlockedException.class, "Connections to the server are currently blocked by your Administrator.", RestoreSessionEventReason.SERVER_BLOCKED),

    /* ############### ------------- ERROR ------------- #######################*/
    ERROR(31, RestoreSessionStatus.ERROR, ViewUtil.getMessage("reports.RestoreSessionReason.ERROR"), Exception.class, "Error", RestoreSessionEventReason.ERROR);

    /**
     * Numeric code used by parse(int) to rebuild a reason from a stored value.
     */
    private int id;
    private RestoreSessionStatus status;
    private String message;
    /**
     * Returned by toString, so printing SOME_SKIPPED gives "Some files skipped"; valueOf still
     * needs the constant name.
     */
    private String normalName;
    /**
     * Exception type that selects this reason in parse(Exception); null keeps the constant out of
     * exception matching.
     */
    private Class clazz;
    private RestoreSessionEventReason eventReason;
    /**
     * Keyed by exact exception class and filled by getExceptionPurgers on first use.
     */
    private static HashMap<Class<? extends Exception>, ExceptionPurger> exceptionPurgers;

    /**
     * Runs once per constant during enum class initialization, so a failure here makes the whole
     * enum unusable.
     */
    RestoreSessionReason(int id, RestoreSessionStatus status, String message, Class clazz, String normalName, RestoreSessionEventReason eventReason) {
        // ViewUtil.getMessage is called while the constants are built, so a null result for any
        // key stops initialization.
        if (message == null) {
            throw new IllegalArgumentException("Message must be specified");
        }

        // Keeps this enum's ids aligned with RestoreSessionEventReason; for example, SOME_SKIPPED
        // pairs 26 with an event reason whose id must also be 26. A mismatch fails at class load
        // rather than later in reporting.
        if (id != eventReason.getId()) {
            throw new IllegalArgumentException(String.format("Reason (%s) id (%s) must match status id (%s)", name(), id, eventReason.getId()));
        }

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

    public RestoreSessionStatus getStatus() {
        return status;
    }

    public RestoreSessionEventReason getEventReason() {
        return eventReason;
    }

    public String toString() {
        return normalName;
    }

    /**
     * Linear scan in declaration order, returning the first constant with this id.
     */
    public static RestoreSessionReason parse(int id) {
        for (RestoreSessionReason reason : values())
            if (reason.getId() == id)
                return reason;

        // Unknown ids such as 0 or 99 map to ERROR instead of throwing, so callers never get null.
        return ERROR;
    }

    public static RestoreSessionReason parse(Exception e) {
        // Default for a null exception and for any exception no constant claims.
        RestoreSessionReason result = ERROR;

        if (e != null) {

            // NOTE: If the passed e is of a type we got back from a remote API and thus an embedded exception
            // replace the exception with the embedded exception so that we can get the appropriate report reason
            // for the exception. Otherwise we always just reflect that we are picking up an Exception from a remote API.
            e = purgeExceptionIfPossible(e);

            // Because ERROR is mapped to Exception, this step always yields a constant, never
            // null.
            result = matchReasonToExceptionIfPossible(e);
        }

        return result;
    }

    /**
     * Attempt to purge exception if possible.
     * <p/>
     * If an exception purger exists for the exception passed, then use it to purge the exception from remoting
     * references and return the purged exception. Otherwise returns the passed exception.
     */
    private static Exception purgeExceptionIfPossible(Exception e) {
        // Lookup uses the exact runtime class, so a subclass of RemoteAccessException other than
        // RemoteConnectFailureException is not purged and is matched as it is.
        ExceptionPurger exceptionPurger = getExceptionPurgers().get(e.getClass());

        if (exceptionPurger != null) {
            // The purged result replaces the original for matching; whether it differs from the
            // input depends on the purger.
            e = (Exception) exceptionPurger.purge(e);
        }

        return e;
    }

    /**
     * Attempt to find matching reason by inspecting the instanceof exception.
     * <p/>
     * Validates that the specified exception class instance is of the same class type as the one mapped to each
     * {@link RestoreSessionReason}, if matching it returns the reason.
     */
    private static RestoreSessionReason matchReasonToExceptionIfPossible(Exception e) {
        // values() returns declaration order, so the first mapped class that accepts the exception
        // wins.
        for (RestoreSessionReason reason : values()) {
            if (reason.clazz != null && reason.clazz.isInstance(e)) {
                return reason;
            }
        }

        // ERROR's Exception.class accepts every non-null exception, so this line is reached only
        // when the argument is null, for example if a purger returned null.
        return ERROR;
    }

    private static Map<Class<? extends Exception>, ExceptionPurger> getExceptionPurgers() {
        // The map is created on the first call and reused afterwards.
        if (exceptionPurgers == null) {
            exceptionPurgers = new HashMap<Class<? extends Exception>, ExceptionPurger>();
            exceptionPurgers.put(RemoteAccessException.class, new RemoteAccessExceptionPurger());
            // RemoteConnectFailureException needs its own entry because lookups match exact
            // classes, not superclasses.
            exceptionPurgers.put(RemoteConnectFailureException.class, new RemoteConnectFailureExceptionPurger());
        }

        return exceptionPurgers;
    }
}
