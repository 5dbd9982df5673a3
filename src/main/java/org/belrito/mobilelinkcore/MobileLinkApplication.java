/*
 * Sets up the app-wide XSIManager when the process starts and exposes it through XSIProvider. It
 * keeps that manager informed of the activity in front, using the resumed and paused lifecycle
 * events, so dialogs raised from background work land on a visible screen. It also registers a
 * phone state listener for call-state changes, which it passes this application to.
 */
package org.belrito.mobilelinkcore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.belrito.mobilelinkcore.manager.XSIManager;
import org.belrito.mobilelinkcore.manager.XSIProvider;
import org.belrito.mobilelinkcore.ui.CustomPhoneStateListener;

/**
 * The application object: makes the XSIManager, tells it which activity is in front, and
 * listens for incoming calls to identify the caller.
 */
public class MobileLinkApplication extends Application implements XSIProvider {
    private XSIManager xsiManager = null;
    /**
     * Held here because the telephony service keeps only a weak reference to it.
     */
    private CustomPhoneStateListener phoneStateListener = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the lifecycle callbacks are registered, because those callbacks
        // dereference xsiManager on every resume and pause.
        xsiManager = new XSIManager(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity becomes the target for the manager's dialogs.
                xsiManager.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The manager clears the activity only when it is still the current one, so a
                // pause arriving after another activity has resumed does not wipe the newer one.
                xsiManager.clearCurrentActivity(activity);
            }

            // The remaining callbacks are required by the interface but left empty, since only
            // resume and pause affect the current activity.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // incoming call identification
        phoneStateListener = new CustomPhoneStateListener(this);
        // Only call-state events are requested, so the listener is told about ringing, off-hook
        // and idle changes and nothing else.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public XSIManager getXSIManager() {
        // Null until onCreate has run; after that it always returns the same instance.
        return xsiManager;
    }
}
