/*
 * Stand-in for Samsung Knox's WifiAdminProfile: the values of one Wi-Fi network profile.
 */
package android.app.enterprise;

public class WifiAdminProfile {
    /**
     * Only three of Knox's profile fields exist here.
     */
    public String ssid;
    public String psk;
    public String security;
}
