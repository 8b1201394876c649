package id.helios.demomobilitysuite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.WifiAdminProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import id.helios.demomobilitysuite.entity.DataNotification;
import id.helios.demomobilitysuite.knox_controller.AdminReceiver;
import id.helios.demomobilitysuite.utility.DatabaseHelper;
import id.helios.demomobilitysuite.utility.SAApplication;
import id.helios.demomobilitysuite.utility.SessionManagement;

@RunWith(RobolectricTestRunner.class)
public class PushCommandTest {
    /**
     * The kiosk test casts this to SAApplication, so that cast holds only while the manifest names
     * that class as the application.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private EnterpriseDeviceManager edm;

    @Before
    public void setUp() {
        edm = TestDevice.registerKnox();
    }

    /**
     * Reads edm on every call, so after the wallpaper test re-registers Knox it reaches the new
     * manager rather than the one from setUp.
     */
    private ApplicationPolicy apps() {
        return edm.getApplicationPolicy();
    }

    @Test
    public void policyPushSetsEachPolicy() {
        // Names and values alternate in this message, as in forceGps/on followed by usbDebug/off.
        TestDevice.push("policy", "forceGps/on/usbDebug/off/forceLockDown/on/factoryReset/off/firmwareRecovery/off"
                + "/forceAdmin/on/mockLocation/off/developermode/off/camera/off/bluetooth/off/ota/off/tethering/off"
                + "/usbstorage/off/wifi/off/dataconnect/off/screencapture/off/playstore/off/unknownapp/on");

        // Six Disabled then three Enabled, in the order PolicyActivityTest.launchAndRead returns
        // them.
        assertEquals(Arrays.asList("Disabled", "Disabled", "Disabled", "Disabled", "Disabled", "Disabled",
                "Enabled", "Enabled", "Enabled"), PolicyActivityTest.launchAndRead());
        RestrictionPolicy r = edm.getRestrictionPolicy();
        assertFalse(r.isDeveloperModeAllowed() || r.isOTAUpgradeAllowed() || r.isTetheringEnabled()
                || r.isUsbMassStorageEnabled(false) || r.isWiFiEnabled(false) || r.isCellularDataAllowed()
                || r.isScreenCaptureEnabled(false));
        // playstore/off must disable the Play Store package; it would otherwise read as enabled,
        // because the disabled set starts empty.
        assertFalse(apps().getApplicationStateEnabled("com.android.vending"));
        // The whitelist, empty after setUp, must end up holding exactly the app's own package.
        assertEquals(Collections.singletonList(app.getPackageName()), apps().getAppPackageNamesAllWhiteLists());
        // get(0) throws IndexOutOfBoundsException when no notification was posted.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Policy Updated", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void policyValueNeitherOnNorOffChangesNothing() {
        // With values that are neither on nor off, the camera must stay at its default of enabled,
        // and the app's admin must stay removable because callerRemovable starts true.
        TestDevice.push("policy", "camera/maybe/forceAdmin/x");
        assertTrue(edm.getRestrictionPolicy().isCameraEnabled(false));
        assertTrue(edm.getAdminRemovable(app.getPackageName()));
    }

    @Test
    public void kioskKeepsOnlyTheListedAppsLaunchableUntilExit() {
        // Registers a main launcher activity for each package in the shadow package manager,
        // giving the kiosk push two launchable apps, only one of which it lists.
        for (String pkg : new String[]{"com.example.mail", "com.example.game"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Main";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        }
        TestDevice.push("kiosk_mode", "com.example.mail");
        assertArrayEquals(new String[]{"com.example.mail"}, ((SAApplication) app).getListApp());
        assertTrue(edm.getKioskMode().isKioskModeEnabled());
        assertFalse(apps().getApplicationStateEnabled("com.example.game"));
        assertTrue(apps().getApplicationStateEnabled("com.example.mail"));

        // An empty message is enough to leave kiosk mode, and the unlisted app must be enabled
        // again.
        TestDevice.push("exit_kiosk", "");
        assertFalse(edm.getKioskMode().isKioskModeEnabled());
        assertTrue(apps().getApplicationStateEnabled("com.example.game"));
    }

    @Test
    public void appsAreDisabledEnabledAndWhitelisted() {
        // After AppManage with both apps and EnableApp with only Mail, Mail must read enabled and
        // Game disabled.
        TestDevice.push("AppManage", "Mail>com.example.mail/Game>com.example.game");
        TestDevice.push("EnableApp", "Mail>com.example.mail");
        assertTrue(apps().getApplicationStateEnabled("com.example.mail"));
        assertFalse(apps().getApplicationStateEnabled("com.example.game"));

        // Whitelisting both and then blacklisting Mail must leave only Game, so Blacklist takes a
        // package off the whitelist.
        TestDevice.push("Whitelist", "Mail>com.example.mail/Game>com.example.game");
        TestDevice.push("Blacklist", "Mail>com.example.mail");
        assertEquals(Collections.singletonList("com.example.game"), apps().getAppPackageNamesAllWhiteLists());
    }

    @Test
    public void urlFilterAndWifiProfileAreSet() {
        // The filter must keep the URLs in the order given and have filtering switched on.
        TestDevice.push("block_url", "www.a.com,www.b.com");
        assertEquals(Arrays.asList("www.a.com", "www.b.com"), edm.getFirewallPolicy().getURLFilterList());
        assertTrue(edm.getFirewallPolicy().getURLFilterEnabled());

        // The fields are SSID, password and security type; the profile is then looked up by its
        // SSID.
        TestDevice.push("wifiProfile", "Office,secret123,PSK");
        WifiAdminProfile profile = edm.getWifiPolicy().getWifiProfile("Office");
        assertEquals("secret123", profile.psk);
        assertEquals("PSK", profile.security);
    }

    @Test
    public void wipeAndUnenroll() {
        // The app's AdminReceiver is made an active admin in the shadow first, and the wipe push
        // must then call wipeData exactly once.
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        shadowOf(dpm).setActiveAdmin(admin);
        TestDevice.push("WipeDevice", "");
        assertEquals(1, shadowOf(dpm).getWipeCalledTimes());

        // State for unenroll to undo: the admin made unremovable, a time period of 5 and one
        // stored notification; afterwards all of it must be reset and the admin deactivated.
        edm.setAdminRemovable(false);
        new SessionManagement(app).setTimePeriod(5);
        new DatabaseHelper(app).insertDataNotification(new DataNotification("m", "empty", "empty"));
        TestDevice.push("unenroll", "");
        assertTrue(edm.getAdminRemovable(app.getPackageName()));
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(0, new SessionManagement(app).getTimePeriod());
        assertEquals(0, new DatabaseHelper(app).getAllDataNotif().getCount());
    }

    @Test
    public void wallpaperAndApkAreDownloadedThenAppUninstalled() throws Exception {
        // A relative path is resolved against the working directory, so this test has to run from
        // the module folder.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher_round.png"));
        byte[] apk = {'P', 'K', 3, 4};
        // The old package must be in the package manager before Knox is re-registered, since
        // ApplicationPolicy reads installed packages only when it is built.
        PackageInfo old = new PackageInfo();
        old.packageName = "com.example.old";
        shadowOf(app.getPackageManager()).installPackage(old);
        edm = TestDevice.registerKnox();
        // Port 0 lets the system pick a free port; because the server closes after both pushes,
        // the later checks need both downloads to have finished by then.
        try (TestDevice.LocalServer server = new TestDevice.LocalServer(0)) {
            TestDevice.push("customize", server.serve("/wall.png", png));
            TestDevice.push("ApplicationUpdate", server.serve("/app.apk", apk));
        }
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        File downloaded = new File(app.getCacheDir(), "update.apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        assertTrue(apps().isApplicationInstalled(downloaded.getAbsolutePath()));

        TestDevice.push("UninstallApplication", "com.example.old");
        assertFalse(apps().isApplicationInstalled("com.example.old"));
    }
}
