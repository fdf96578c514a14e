package com.welvolin.continuity.core.user;

import com.welvolin.continuity.common.geolocate.AccessPoint;
import com.welvolin.continuity.core.domain.AttributeValue;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What is known of the computer of a user, from the user's attributes.
 */
public class UserHostProperties implements Serializable {
    private static final long serialVersionUID = 1L;
    private String username;
    private String groupName;
    private String computerName;
    private String lastSeen;
    private String operatingSystem;
    private String activationDate;
    private final List<String> ipAddresses = new ArrayList<String>();
    private final List<AccessPoint> accessPoints = new ArrayList<AccessPoint>();

    public String getUsername() {
        return username;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getComputerName() {
        return computerName;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public UserHostProperties(User user) {
        this.username = user.getUserName();
        this.groupName = user.getGroup() == null ? null : user.getGroup().getDisplayName();
        this.computerName = user.getComputerName();
        this.lastSeen = user.getLastSeenDate() == null ? null : java.text.DateFormat.getDateTimeInstance().format(user.getLastSeenDate());
        this.operatingSystem = user.getOperatingSystem();
        this.activationDate = user.getLastActivatedDate() == null ? null : java.text.DateFormat.getDateTimeInstance().format(user.getLastActivatedDate());
        for (UserAttribute attribute : new UserAttribute[] { UserAttribute.IP_V4_ADDRESSES, UserAttribute.IP_V6_ADDRESSES }) {
            AttributeValue<?> value = user.getValue(attribute);
            if (value != null && value.getValue() != null) {
                for (String address : value.getValue().toString().split("[,;\\s]+")) {
                    if (address.length() > 0) {
                        ipAddresses.add(address);
                    }
                }
            }
        }
        AttributeValue<?> macs = user.getValue(UserAttribute.WLAN_MAC_ADDRESSES);
        if (macs != null && macs.getValue() != null) {
            for (String mac : macs.getValue().toString().split(",")) {
                if (mac.trim().length() > 0) {
                    accessPoints.add(new AccessPoint(mac.trim(), 0));
                }
            }
        }
    }

    /** The Wi-Fi access points the agent saw last; it sends their MAC addresses alone, so no signal strength (0) is known. */
    public List<AccessPoint> getAccessPoints() {
        return accessPoints;
    }

    public List<String> getIpAddresses() {
        return ipAddresses;
    }
}
