package com.welvolin.continuity.agent.wifi;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class WifiUtil {

    private WifiUtil() {
    }

    /**
     * The access points in range, comma separated, when the policy enables geolocation; else null
     * (also before setup has stored a policy).
     */
    public static String getWifiMacAddressesIfGeolocateEnabled() {
        if (SettingsCache.getInstance().getSettings(false, false) == null || !SettingsCache.getInstance().isGeoLocateEnabled()) {
            return null;
        }
        List<String> macs = ServiceLocator.getWifiAccessPointsScanner().scan();
        return macs.isEmpty() ? null : StringUtils.join(macs, ",");
    }
}
