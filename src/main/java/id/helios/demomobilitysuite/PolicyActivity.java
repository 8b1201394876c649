/*
 * Reads the device's enterprise policy states once, in onCreate, and shows each one as "Enabled"
 * or "Disabled" in its own TextView. It gets the EnterpriseDeviceManager from the
 * "enterprise_policy" system service, then queries its restriction policy, its location policy,
 * the kiosk mode singleton and admin removability for this app's package. The labels are never
 * updated in place: the menu action finishes the activity and restarts it with the same intent, so
 * onCreate runs again and reads fresh values.
 */
package id.helios.demomobilitysuite;

import android.annotation.SuppressLint;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.LocationPolicy;
import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.kioskmode.KioskMode;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class PolicyActivity extends AppCompatActivity {
    private EnterpriseDeviceManager mEDM;
    /**
     * Package passed to getAdminRemovable; the forced-admin label describes this package only.
     */
    private String pkgName = "id.helios.demomobilitysuite";

    /**
     * Lint rejects the literal service name passed to getSystemService below because it is not one
     * of the Context constants, and this annotation silences that check.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Guarded because getSupportActionBar is nullable; the Up arrow is only shown when an
        // action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView forceGpsPolicy, forceUsbDebug, forceLockdown,
                factoryReset, firmRecovery, forceAdmin, tvMockLocation, tvCamera,tvBT;
        forceGpsPolicy = findViewById(R.id.tvForceGps);
        forceUsbDebug = findViewById(R.id.tvUsbDebug);
        forceLockdown = findViewById(R.id.forceLockdown);

        factoryReset = findViewById(R.id.factoryReset);
        firmRecovery = findViewById(R.id.firmRecovery);
        forceAdmin = findViewById(R.id.forceAdmin);
        tvMockLocation = findViewById(R.id.mockLocation);
        tvCamera = findViewById(R.id.camera);
        tvBT = findViewById(R.id.bluetooth);

        // Every policy read below goes through this manager, so it must be obtained before any
        // label is set.
        mEDM = (EnterpriseDeviceManager) getSystemService("enterprise_policy");
        RestrictionPolicy mRestrictionPolicy = mEDM.getRestrictionPolicy();

        if (mRestrictionPolicy.isUsbDebuggingEnabled()) {
            forceUsbDebug.setText("Enabled");
        } else {
            forceUsbDebug.setText("Disabled");
        }

        if (mRestrictionPolicy.isFactoryResetAllowed()) {
            factoryReset.setText("Enabled");
        } else {
            factoryReset.setText("Disabled");
        }

        // Unlike the USB and factory-reset queries, the firmware recovery, camera and Bluetooth
        // queries take a boolean argument, and each call passes true.
        if (mRestrictionPolicy.isFirmwareRecoveryAllowed(true)) {
            firmRecovery.setText("Enabled");
        } else {
            firmRecovery.setText("Disabled");
        }

        if (mRestrictionPolicy.isMockLocationEnabled() ){
            tvMockLocation.setText("Enabled");
        }else{
            tvMockLocation.setText("Disabled");
        }

        if (mRestrictionPolicy.isCameraEnabled(true) ){
            tvCamera.setText("Enabled");
        }else{
            tvCamera.setText("Disabled");
        }

        if (mRestrictionPolicy.isBluetoothEnabled(true) ){
            tvBT.setText("Enabled");
        }else{
            tvBT.setText("Disabled");
        }

        // GPS is forced on when the user may not change its state
        LocationPolicy mLocationPolicy = mEDM.getLocationPolicy();
        // Comparing the boxed Boolean with == true unboxes it, so a null result would throw
        // instead of reaching the else branch.
        Boolean isChangeAllowed = mLocationPolicy.isGPSStateChangeAllowed();
        if (isChangeAllowed == true){
            forceGpsPolicy.setText("Disabled");
        }else{
            forceGpsPolicy.setText("Enabled");
        }

        // The kiosk state comes from a singleton built on the application context, not from mEDM.
        KioskMode mKioskManager = KioskMode.getInstance(getApplicationContext());
        if (mKioskManager.isKioskModeEnabled()) {
            forceLockdown.setText("Enabled");
        } else {
            forceLockdown.setText("Disabled");
        }

        // Admin is forced when it cannot be removed
        boolean isRemovable = mEDM.getAdminRemovable(pkgName);
        if (isRemovable) {
            forceAdmin.setText("Disabled");
        } else {
            forceAdmin.setText("Enabled");
        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notif, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_list_notif) {
            // Restart the activity to reload the policy states
            Intent intent = getIntent();
            // Finishing before starting the same intent replaces this instance with a fresh one
            // that re-runs onCreate, and the old one is not left on the back stack.
            finish();
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like Back, and returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }
}
