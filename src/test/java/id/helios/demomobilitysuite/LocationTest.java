/*
 * Drives location reports end to end under Robolectric: a push from TestDevice or a fired alarm
 * makes the app POST JSON to a local server on base_url's port. Fused and GPS locations get
 * different coordinates so each assertion shows which provider a path used.
 */
package id.helios.demomobilitysuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.TimeUnit;

import id.helios.demomobilitysuite.utility.SessionManagement;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private TestDevice.LocalServer server;

    @Before
    public void setUp() throws Exception {
        TestDevice.registerKnox();
        // The port of the base_url string resource.
        server = new TestDevice.LocalServer(18089);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // No network location is set, so GPS is the only one syncLocation can find.
        shadowOf(manager).setLastKnownLocation("fused", location("fused", -6.2, 106.8));
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location("gps", -7.25, 112.75));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static Location location(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Idles the main looper so work the app posted there runs, then waits up to five seconds for a
     * body; if none arrives poll returns null and the test fails on it.
     */
    private JSONObject nextReport() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(server.posted.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void locationPushReportsTheFusedOrTheLastKnownLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The "location" push reports the fused location, and the empty user_id is what
        // readLocation always sends.
        TestDevice.push("location", "location");
        JSONObject fused = nextReport();
        assertEquals("-6.2", fused.getString("latitude"));
        assertEquals("106.8", fused.getString("longitude"));
        assertEquals("", fused.getString("user_id"));

        // The "sync" push expects the GPS location, the one syncLocation picks first.
        TestDevice.push("location", "sync");
        assertEquals("-7.25", nextReport().getString("latitude"));
    }

    @Test
    public void withoutPermissionNothingIsReported() throws Exception {
        // No permission is granted here, so neither push may produce a POST; one second of waiting
        // is the margin.
        TestDevice.push("location", "location");
        TestDevice.push("location", "sync");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.posted.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void periodPushArmsTheAlarmThatReportsTheLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The period push stores 30 minutes and arms the alarm, whose interval is 30 × 60 × 1000 =
        // 1,800,000 ms.
        TestDevice.push("time_periode", "30");
        assertEquals(30, new SessionManagement(app).getTimePeriod());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());

        // Firing the alarm runs AlarmReceiver, which reports the GPS longitude 112.75.
        alarms.fireAlarm(alarm);
        assertEquals("112.75", nextReport().getString("longitude"));
    }
}
