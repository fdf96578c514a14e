/*
 * Holds one user's auto-revoke setting and works out, from the user's last-seen date, whether
 * access has lapsed and how many days remain. The revoke date is last-seen plus days, recomputed
 * against the clock on each call. Sorting puts revoked users first, then users by days remaining,
 * then users never seen.
 */
package com.welvolin.continuity.controlcenter.view.dlp;

import com.welvolin.continuity.core.domain.User;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.time.DateUtils;

public class AutoRevokeStatus implements Comparable {
	private final User user;
	private final boolean enabled;
	private final int days;
	
	public AutoRevokeStatus(User user, boolean enabled, int days) {
		this.user = Objects.requireNonNull(user);
		this.enabled = enabled;
		this.days = days;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getDays() {
		return days;
	}

	public boolean hasBeenSeen() {
		return (user.getLastSeenDate() != null);
	}
	
	public boolean hasBeenRevoked() {
		if (hasBeenSeen()) {
			// Example: last seen 10 days ago with days = 30 gives a revoke date 20 days ahead, so
			// the user is not revoked. At the exact revoke instant neither before nor after holds,
			// so the user counts as not revoked with 0 days left.
			final Date revokeDate = DateUtils.addDays(user.getLastSeenDate(), days);
			final Date now = new Date(System.currentTimeMillis());
			return revokeDate.before(now);
		}
		return false;
	}
	
	public int getRemainingDays() {
		if (hasBeenSeen()) {
			final Date revokeDate = DateUtils.addDays(user.getLastSeenDate(), days);
			final Date now = new Date(System.currentTimeMillis());
			if (revokeDate.after(now)) {
				// toDays truncates, so 19.9 days left reports 19.
				return (int) TimeUnit.MILLISECONDS.toDays(revokeDate.getTime() - now.getTime());
			}
		}
		return 0;
	}
	
	/**
	 * -1 sorts ahead of any remaining-day count, which is never negative, and 999999 sorts after
	 * it. The enabled flag plays no part in the order.
	 */
	private int getSortPosition() {
		if (hasBeenRevoked()) { /* Revoked users go first */
			return -1;
		}
		if (!hasBeenSeen()) { /* Never seen users go last */
			return 999999;
		}
		return getRemainingDays(); /* Normal behavior */
	}

	@Override
	public int compareTo(Object obj) {
		if (obj instanceof AutoRevokeStatus) {
			final AutoRevokeStatus status = (AutoRevokeStatus) obj;
			return Integer.valueOf(getSortPosition()).compareTo(status.getSortPosition());
		}
		return 0;
	}
}
