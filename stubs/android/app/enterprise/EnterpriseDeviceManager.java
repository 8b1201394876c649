/*
 * Stand-in for Samsung Knox's EnterpriseDeviceManager, the "enterprise_policy" system service of a
 * Knox device (a device feature that no registry serves). It holds each policy as plain state in
 * memory; only the members this app calls are here.
 */
package android.app.enterprise;

import android.app.enterprise.kioskmode.KioskMode;
import android.content.Context;

public class EnterpriseDeviceManager {
    private final String callerPackage;
    private boolean callerRemovable = true;
    /**
     * Policies live only in this object, so a new instance starts at the defaults; on a Knox
     * device they persist on the device.
     */
    private final RestrictionPolicy restrictionPolicy = new RestrictionPolicy();
    private final LocationPolicy locationPolicy = new LocationPolicy();
    private final ApplicationPolicy applicationPolicy;
    private final FirewallPolicy firewallPolicy = new FirewallPolicy();
    private final WifiPolicy wifiPolicy = new WifiPolicy();
    private final KioskMode kioskMode = new KioskMode();

    public EnterpriseDeviceManager(Context context) {
        callerPackage = context.getPackageName();
        applicationPolicy = new ApplicationPolicy(context);
    }

    public RestrictionPolicy getRestrictionPolicy() { return restrictionPolicy; }

    public LocationPolicy getLocationPolicy() { return locationPolicy; }

    public ApplicationPolicy getApplicationPolicy() { return applicationPolicy; }

    public FirewallPolicy getFirewallPolicy() { return firewallPolicy; }

    public WifiPolicy getWifiPolicy() { return wifiPolicy; }

    /** The stand-in's own: where KioskMode.getInstance finds this device's kiosk state. */
    public KioskMode getKioskMode() { return kioskMode; }

    /** Sets whether the calling admin's package may be removed as device admin. */
    public boolean setAdminRemovable(boolean removable) {
        callerRemovable = removable;
        return true;
    }

    public boolean getAdminRemovable(String packageName) {
        return callerRemovable || !packageName.equals(callerPackage);
    }
}
