/*
 * Stand-in for Samsung Knox's LocationPolicy: whether the user may change the GPS state, a plain
 * field in memory.
 */
package android.app.enterprise;

public class LocationPolicy {
    private boolean gpsStateChangeAllowed = true;

    public boolean setGPSStateChangeAllowed(boolean allow) { gpsStateChangeAllowed = allow; return true; }

    public boolean isGPSStateChangeAllowed() { return gpsStateChangeAllowed; }
}
