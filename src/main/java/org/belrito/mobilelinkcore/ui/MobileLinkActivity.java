/*
 * Hosts the dial pad and keeps the call center menu item in step with the features that the shared
 * XSIManager has loaded. The manager comes from the application context, so the application object
 * must implement XSIProvider. A receiver registered in onResume and removed in onPause listens for
 * the manager's feature broadcast and redraws the menu, so updates reach the activity only while
 * it is in front.
 */
package org.belrito.mobilelinkcore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.belrito.android.xsilibrary.Constants;
import com.belrito.mobilelink.R;

import org.belrito.mobilelinkcore.manager.XSIManager;
import org.belrito.mobilelinkcore.manager.XSIProvider;

/**
 * The launcher: shows the dial pad. While logged in it has the manager load BroadWorks Mobility
 * (208) and the call center (216); the call center menu item shows once 216 is loaded.
 */
public class MobileLinkActivity extends FragmentActivity {
    /**
     * Set in onCreate, and also read by the receiver to match the broadcast action.
     */
    private XSIManager xsiManager;
    private ServerStateListener serverListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobilelink);
        xsiManager = ((XSIProvider) getApplicationContext()).getXSIManager();
        serverListener = new ServerStateListener();

        // After a rotation the fragment manager restores the dial pad itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new DialerFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(serverListener, new IntentFilter(xsiManager.getIntentServiceSupported()));

        // Features already loaded or loading are not asked for again.
        if (xsiManager.isLoggedIn()) {
            xsiManager.postLoad(Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY);
            xsiManager.postLoad(Constants.CALLCONFIG_MSG_CALLCENTER);
        }
        // Reruns onPrepareOptionsMenu, so features loaded while the activity was paused show at
        // once.
        invalidateOptionsMenu();
    }

    @Override
    protected void onPause() {
        try {
            // An IllegalArgumentException means the receiver was not registered; ignoring it keeps
            // onPause from failing.
            unregisterReceiver(serverListener);
        } catch (IllegalArgumentException e) {
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mobilelink, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item stays hidden until the manager reports the call center feature as loaded.
        menu.findItem(R.id.menu_callcenter).setVisible(xsiManager.isFeatureLoaded(Constants.CALLCONFIG_MSG_CALLCENTER));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_callcenter) {
            startActivity(new Intent(this, CallCenterActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A feature update refreshes the menu; a logout is handled by DialerFragment, which closes
     * this activity.
     */
    protected class ServerStateListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast whose logout extra is true leaves the menu as it is.
            if (intent.getAction().equals(xsiManager.getIntentServiceSupported())
                    && !intent.getBooleanExtra("logout", false)) {
                invalidateOptionsMenu();
            }
        }
    }
}
