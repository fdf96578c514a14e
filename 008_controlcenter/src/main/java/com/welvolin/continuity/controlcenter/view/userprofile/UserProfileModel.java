package com.welvolin.continuity.controlcenter.view.userprofile;

import com.welvolin.continuity.common.geolocate.Location;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.user.UserHostProperties;

import java.util.Objects;

import org.apache.commons.lang.StringUtils;

/**
 * Represents the user profile model
 */
public class UserProfileModel {
	private User user;
	private UserHostProperties userHostProperties;
	private Location location;

	/**
	 * Constructor
	 * 
	 * @param user
	 *            the selected {@link User} object.
	 * @param userHostProperties
	 *            the {@link UserHostProperties} object contains the user
	 *            details.
	 * @param aggregatedLocation
	 *            the {@link Location} of the user.
	 * 
	 * @throws NullPointerException
	 *             if any of the arguments is <code>null</code>.
	 */

	public UserProfileModel(User user, UserHostProperties userHostProperties,
			Location aggregatedLocation) {
		// All three arguments are required, so the getters never return null.
		this.user = Objects.requireNonNull(user);
		this.userHostProperties = Objects.requireNonNull(userHostProperties);
		this.location = Objects.requireNonNull(aggregatedLocation);
	}

	/**
	 * Gets the user.
	 * 
	 * @return the user.
	 */

	public User getUser() {
		return user;
	}

	/**
	 * Gets the user properties.
	 * 
	 * @return the user properties.
	 */

	public UserHostProperties getUserHostProperties() {
		return userHostProperties;
	}

	/**
	 * Gets the user last seen date.
	 * 
	 * @return the user last seen date.
	 */

	public String getLastSeen() {
		// Last seen comes from the host properties, not from the User.
		return getUserHostProperties().getLastSeen();
	}

	/**
	 * Gets the location.
	 * 
	 * @return the location.
	 */

	public Location getLocation() {
		return location;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name.
	 */
	public String getName() {
		if (user != null) {
			// A blank or whitespace-only display name falls back to the user name. A non-blank
			// display name is returned untrimmed.
			if (StringUtils.isNotBlank(StringUtils.trimToEmpty(user
					.getDisplayName()))) {
				return user.getDisplayName();
			} else {
				return user.getUserName();
			}
		} else {
			return "";
		}
	}

}
