package com.welvolin.continuity.agent.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvolin.continuity.agent.test.AgentDatabase;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The Wi-Fi access points in range go to the server (pairing, metadata, sessions) only when
 * the policy enables geolocation.
 */
public class WifiUtilTest {

    private final WifiAccessPointsScanner scanner = new WifiAccessPointsScanner() {
        @Override
        public List<String> scan() {
            return Arrays.asList("00:11:22:33:44:55", "66:77:88:99:AA:BB");
        }
    };

    @After
    public void stop() {
        AgentDatabase.stop();
    }

    @Test
    public void accessPointsAreReportedOnlyWhenThePolicyEnablesGeolocation() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(AgentDatabase.start("wifi", new Object[] {scanner}));
        assertNull(WifiUtil.getWifiMacAddressesIfGeolocateEnabled());

        String policy = jdbc.queryForObject("SELECT xml_text FROM policy", String.class);
        jdbc.update("UPDATE policy SET xml_text = ?", policy.replace("<cp:settings>",
                "<cp:settings><cp:setting name=\"" + SettingsCache.ENABLE_GEOLOCATE + "\" value=\"true\"/>"));
        SettingsCache.getInstance().refresh();
        assertEquals("00:11:22:33:44:55,66:77:88:99:AA:BB", WifiUtil.getWifiMacAddressesIfGeolocateEnabled());
    }
}
