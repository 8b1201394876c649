/*
 * Checks that PolicyActivity shows each policy's state as text taken from the
 * EnterpriseDeviceManager returned by TestDevice.registerKnox, and that its menu and up actions
 * behave. states reads the nine TextViews in STATES order, so index 4 is the camera.
 */
package id.helios.demomobilitysuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {
    /**
     * This order fixes the positions in every expected list below.
     */
    private static final int[] STATES = {R.id.tvUsbDebug, R.id.factoryReset, R.id.firmRecovery,
            R.id.mockLocation, R.id.camera, R.id.bluetooth, R.id.tvForceGps, R.id.forceLockdown, R.id.forceAdmin};
    private EnterpriseDeviceManager edm;

    @Before
    public void setUp() {
        edm = TestDevice.registerKnox();
    }

    /** USB debugging, factory reset, firmware recovery, mock location, camera, bluetooth, forced GPS, kiosk, forced admin. */
    static List<String> states(PolicyActivity activity) {
        List<String> states = new ArrayList<>();
        for (int id : STATES) {
            states.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        return states;
    }

    static List<String> launchAndRead() {
        return states(Robolectric.buildActivity(PolicyActivity.class).setup().get());
    }

    @Test
    public void showsTheStatesOfAnUnrestrictedDevice() {
        // Unrestricted means the six allow-type states read Enabled while forced GPS, kiosk and
        // forced admin read Disabled.
        assertEquals(Arrays.asList("Enabled", "Enabled", "Enabled", "Enabled", "Enabled", "Enabled",
                "Disabled", "Disabled", "Disabled"), launchAndRead());
    }

    @Test
    public void menuItemRestartsAndRereadsAndUpGoesBack() {
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        MenuItem refresh = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_list_notif);
        // The camera is turned off after launch, so only a reread can show it.
        edm.getRestrictionPolicy().setCameraState(false);

        // The item finishes the activity and starts it again; the restart intent is built into a
        // fresh activity by hand, since Robolectric does not launch started activities itself.
        assertTrue(activity.onOptionsItemSelected(refresh));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), restart.getComponent().getClassName());
        PolicyActivity fresh = Robolectric.buildActivity(PolicyActivity.class, restart).setup().get();
        assertEquals("Disabled", states(fresh).get(4));

        // Up also finishes the activity and returns true.
        assertTrue(fresh.onSupportNavigateUp());
        assertTrue(fresh.isFinishing());
    }
}
