/*
 * Stand-in for Samsung Knox's WifiPolicy: the configured Wi-Fi profiles, kept in memory by SSID.
 */
package android.app.enterprise;

import java.util.HashMap;
import java.util.Map;

public class WifiPolicy {
    private final Map<String, WifiAdminProfile> profiles = new HashMap<>();

    /**
     * Always returns true, with no check of the profile; Knox can return false.
     */
    public boolean setWifiProfile(WifiAdminProfile profile) {
        profiles.put(profile.ssid, profile);
        return true;
    }

    /** The stand-in's own: the profile configured for an SSID, or null. */
    public WifiAdminProfile getWifiProfile(String ssid) { return profiles.get(ssid); }
}
