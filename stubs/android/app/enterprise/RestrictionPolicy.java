/*
 * Stand-in for Samsung Knox's RestrictionPolicy: each restriction is a field in memory, allowed
 * until the app sets it otherwise. The showMsg arguments only show a toast on a device.
 */
package android.app.enterprise;

public class RestrictionPolicy {
    /**
     * Setters here always return true and only store the flag; Knox enforces the restriction on
     * the device and returns false when that fails.
     */
    private boolean usbDebugging = true, factoryReset = true, firmwareRecovery = true,
            mockLocation = true, developerMode = true, camera = true, bluetooth = true,
            otaUpgrade = true, tethering = true, usbMassStorage = true, wifi = true,
            cellularData = true, screenCapture = true;

    public boolean setUsbDebuggingEnabled(boolean enable) { usbDebugging = enable; return true; }

    public boolean isUsbDebuggingEnabled() { return usbDebugging; }

    public boolean allowFactoryReset(boolean allow) { factoryReset = allow; return true; }

    public boolean isFactoryResetAllowed() { return factoryReset; }

    public boolean allowFirmwareRecovery(boolean allow) { firmwareRecovery = allow; return true; }

    public boolean isFirmwareRecoveryAllowed(boolean showMsg) { return firmwareRecovery; }

    public boolean setMockLocation(boolean enable) { mockLocation = enable; return true; }

    public boolean isMockLocationEnabled() { return mockLocation; }

    public boolean allowDeveloperMode(boolean allow) { developerMode = allow; return true; }

    public boolean isDeveloperModeAllowed() { return developerMode; }

    public boolean setCameraState(boolean enable) { camera = enable; return true; }

    public boolean isCameraEnabled(boolean showMsg) { return camera; }

    public boolean allowBluetooth(boolean allow) { bluetooth = allow; return true; }

    public boolean isBluetoothEnabled(boolean showMsg) { return bluetooth; }

    public boolean allowOTAUpgrade(boolean allow) { otaUpgrade = allow; return true; }

    public boolean isOTAUpgradeAllowed() { return otaUpgrade; }

    public boolean setTethering(boolean enable) { tethering = enable; return true; }

    public boolean isTetheringEnabled() { return tethering; }

    public boolean setUsbMassStorage(boolean enable) { usbMassStorage = enable; return true; }

    public boolean isUsbMassStorageEnabled(boolean showMsg) { return usbMassStorage; }

    public boolean allowWiFi(boolean allow) { wifi = allow; return true; }

    public boolean isWiFiEnabled(boolean showMsg) { return wifi; }

    public boolean setCellularData(boolean enable) { cellularData = enable; return true; }

    public boolean isCellularDataAllowed() { return cellularData; }

    public boolean setScreenCapture(boolean enable) { screenCapture = enable; return true; }

    public boolean isScreenCaptureEnabled(boolean showMsg) { return screenCapture; }
}
