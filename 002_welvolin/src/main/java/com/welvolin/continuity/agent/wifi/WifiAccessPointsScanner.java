package com.welvolin.continuity.agent.wifi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Lists the MAC addresses (BSSIDs) of the Wi-Fi access points in range, which the server uses to
 * locate the machine. Asks the operating system's own tool: netsh on Windows, airport on Mac OS,
 * nmcli elsewhere. No tool or no Wi-Fi gives an empty list.
 */
public class WifiAccessPointsScanner {

    private static final Logger log = Logger.getLogger(WifiAccessPointsScanner.class);

    private static final String MAC = "([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}";

    public List<String> scan() {
        String os = System.getProperty("os.name").toLowerCase();
        String[] command;
        if (os.startsWith("windows")) {
            command = new String[] {"netsh", "wlan", "show", "networks", "mode=bssid"};
        } else if (os.startsWith("mac")) {
            command = new String[] {"/System/Library/PrivateFrameworks/Apple80211.framework/Versions/Current/Resources/airport", "-s"};
        } else {
            command = new String[] {"nmcli", "-t", "-f", "BSSID", "device", "wifi", "list"};
        }
        List<String> macs = new ArrayList<String>();
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(MAC.replace("[:-]", "\\\\?[:-]"));
            for (String line; (line = reader.readLine()) != null;) {
                java.util.regex.Matcher m = pattern.matcher(line);
                if (m.find()) {
                    String mac = m.group().replace("\\", "").replace('-', ':').toUpperCase();
                    if (!macs.contains(mac)) {
                        macs.add(mac);
                    }
                }
            }
            process.waitFor();
        } catch (Exception e) {
            log.debug("No Wi-Fi access points could be listed: " + e.getMessage());
        }
        return macs;
    }
}
