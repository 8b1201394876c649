/*
 * Stand-in for Samsung Knox's LocationPolicy: the GPS state and whether the user may change it,
 * plain fields in memory.
 */
package android.app.enterprise;

public class LocationPolicy {
    private boolean gpsStateChangeAllowed = true, gpsOn;

    public boolean setGPSStateChangeAllowed(boolean allow) { gpsStateChangeAllowed = allow; return true; }

    public boolean isGPSStateChangeAllowed() { return gpsStateChangeAllowed; }

    public boolean startGPS(boolean start) { gpsOn = start; return true; }

    public boolean isGPSOn() { return gpsOn; }
}
