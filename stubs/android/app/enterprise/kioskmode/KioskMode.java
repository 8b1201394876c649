/*
 * Stand-in for Samsung Knox's KioskMode: whether kiosk mode is on, kept by the device's
 * "enterprise_policy" service (the EnterpriseDeviceManager stand-in).
 */
package android.app.enterprise.kioskmode;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;

public class KioskMode {
    private boolean enabled;

    public static KioskMode getInstance(Context context) {
        return ((EnterpriseDeviceManager) context.getSystemService("enterprise_policy")).getKioskMode();
    }

    /**
     * Takes effect immediately here; Knox enables kiosk mode asynchronously and reports the result
     * by broadcast.
     */
    public void enableKioskMode() { enabled = true; }

    public void disableKioskMode() { enabled = false; }

    public boolean isKioskModeEnabled() { return enabled; }
}
