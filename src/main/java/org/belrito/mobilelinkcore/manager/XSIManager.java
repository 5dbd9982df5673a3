/*
 * Holds the app's connection settings and cached feature data, and turns them into XSI requests.
 * Credentials are read from the default SharedPreferences on every connect, so each request
 * manager reflects the current settings. Feature loads run through LoadTask, which fills the
 * LoaderData cache and then sends a broadcast; logout clears the same cache and sends the
 * broadcast with logout set. Dialogs raised from any thread go through BackgroundDialogHandler,
 * which shows them on the activity tracked by setCurrentActivity and clearCurrentActivity.
 */
package org.belrito.mobilelinkcore.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.belrito.android.xsilibrary.Constants;
import com.belrito.android.xsilibrary.XsiCredentials;
import com.belrito.android.xsilibrary.XsiListener;
import com.belrito.android.xsilibrary.XsiRequestManager;
import com.belrito.android.xsilibrary.core.BroadWorksMobilityData;
import com.belrito.android.xsilibrary.core.UserProfileData;
import com.belrito.android.xsilibrary.exception.XsiException;
import com.belrito.mobilelink.R;

import org.belrito.mobilelinkcore.ui.CustomAlertDialog;
import org.belrito.mobilelinkcore.util.LoaderData;
import org.belrito.mobilelinkcore.util.Log;

/**
 * The app's side of the XSI server: the account and the app's choices from the default
 * SharedPreferences, the feature cache, and the broadcast the screens listen to. One instance,
 * made by the application object.
 */
public class XSIManager implements XsiListener {
    /**
     * Taken from the runtime class name, so log lines carry the simple class name.
     */
    private final String TAG = getClass().getSimpleName();

    // keys of the default SharedPreferences
    static final String PREF_USERNAME = "username";
    static final String PREF_PASSWORD = "password";
    static final String PREF_DOMAIN = "domain";
    static final String PREF_XSI_ACTIONS_PATH = "xsiActionsPath";
    static final String PREF_ALLOW_ALL_CERTIFICATES = "allowAllCertificates";
    static final String PREF_THIS_MOBILE_NUMBER = "thisMobileNumber";
    static final String PREF_IDENTIFY_ENTERPRISE_CALLS = "identifyEnterpriseCalls";
    static final String PREF_OUTGOING_CALL_OPTION = "outgoingCallOption";
    static final String PREF_LAST_DIALED_NUMBER = "lastDialedNumber";
    /**
     * This key stores a long, unlike the other keys, which hold strings, booleans or an int.
     */
    static final String PREF_TEMP_CONTACT_ID = "tempContactId";

    /**
     * Application context, kept for the static displayError.
     */
    private static Context appContext = null;

    /**
     * The context the manager was built with; it is used for preferences, broadcasts and
     * resources.
     */
    private Context mContext;
    private SharedPreferences prefs;
    /**
     * Per-feature cache of data and flags, owned here; a logout empties it.
     */
    private LoaderData loaderData = new LoaderData();
    private BackgroundDialogHandler dialogHandler;
    /**
     * The resumed activity, or null; the manager's dialogs are shown on it.
     */
    private volatile Activity currentActivity = null;

    public XSIManager(Context context) {
        mContext = context;
        // The static copy is replaced by each new manager; displayError needs a manager to have
        // been created first.
        appContext = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        dialogHandler = new BackgroundDialogHandler();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A request manager for the stored account. This manager is its listener, so a rejected
     * password logs out.
     */
    public XsiRequestManager connect() {
        // Missing keys yield empty strings and false, so a request manager is still built when
        // logged out.
        XsiCredentials credentials = new XsiCredentials(
                prefs.getString(PREF_USERNAME, ""),
                prefs.getString(PREF_PASSWORD, ""),
                prefs.getString(PREF_DOMAIN, ""),
                prefs.getString(PREF_XSI_ACTIONS_PATH, ""),
                prefs.getBoolean(PREF_ALLOW_ALL_CERTIFICATES, false));
        // A new request manager is built on every call; nothing is cached between requests.
        return new XsiRequestManager(mContext, credentials, this);
    }

    @Override
    public void onAuthenticationFailed() {
        Log.i(TAG, "authentication failed, logging out");
        // Goes through the same logout path as a user logout, including its broadcast.
        doLogout();
    }

    /**
     * Logged in when username, password and domain are all set.
     */
    public boolean isLoggedIn() {
        // Because the defaults are empty strings, a missing key counts as not set.
        return !TextUtils.isEmpty(prefs.getString(PREF_USERNAME, ""))
                && !TextUtils.isEmpty(prefs.getString(PREF_PASSWORD, ""))
                && !TextUtils.isEmpty(prefs.getString(PREF_DOMAIN, ""));
    }

    /**
     * Forgets the password and all feature data, and tells the screens with logout=true.
     */
    public void doLogout() {
        // Only the password is removed, yet that alone makes isLoggedIn false. The username and
        // domain stay, so they are still there at the next login. apply updates the in-memory
        // preferences at once, so isLoggedIn sees the change immediately.
        prefs.edit().remove(PREF_PASSWORD).apply();
        // Clears both the data and the supported flags, so no cached result survives into the next
        // account.
        loaderData.clearAllFeaturesData();
        loaderData.clearAllSupportedFlags();
        broadcast(true);
    }

    /**
     * The action of the manager's broadcasts; the extra "logout" tells a logout from a feature
     * update.
     */
    public String getIntentServiceSupported() {
        // The action is built from the package name, in the form <package>.XSI_SERVICE_SUPPORTED,
        // so receivers must build it the same way.
        return mContext.getPackageName() + ".XSI_SERVICE_SUPPORTED";
    }

    private void broadcast(boolean bLogout) {
        Intent intent = new Intent(getIntentServiceSupported());
        // Every broadcast carries this extra, false after a feature load and true after a logout.
        intent.putExtra("logout", bLogout);
        mContext.sendBroadcast(intent);
    }

    public Object getFeatureData(int featureCode) {
        return loaderData.getFeatureData(featureCode);
    }

    public boolean isFeatureLoaded(int featureCode) {
        return loaderData.isFeatureLoaded(featureCode);
    }

    /**
     * Forgets a feature's data and, while logged in, loads it again, so the screens waiting for
     * it get their broadcast.
     */
    public void clearFeaturesData(int featureCode) {
        // When logged out the data is only cleared; no load starts, so no broadcast follows.
        loaderData.clearFeatureData(featureCode);
        if (isLoggedIn())
            postLoad(featureCode);
    }

    /**
     * Loads a feature from the server off the UI thread, unless it is loaded or being loaded
     * already: 216 the call center, 208 BroadWorks Mobility. Either way the screens get a
     * broadcast (logout=false) when it ends.
     */
    public void postLoad(int featureCode) {
        if (loaderData.requestLoading(featureCode)) {
            // Each task is executed once. With the default executor, tasks run one after another
            // in the background.
            new LoadTask(featureCode).execute();
        }
    }

    /**
     * Fetches one feature; onPostExecute stores it, or clears the feature when the fetch
     * failed.
     */
    private class LoadTask extends AsyncTask<Void, Void, Object> {
        int featureCode;

        LoadTask(int featureCode) {
            this.featureCode = featureCode;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Connecting inside the background step means the credentials are read when the
                // task runs, not when it was queued.
                XsiRequestManager xsi = connect();
                switch (featureCode) {
                    case Constants.CALLCONFIG_MSG_CALLCENTER:
                        // The call center request needs the profile first, so this takes two
                        // requests in sequence; an XsiException from either one ends the load.
                        UserProfileData userProfile = xsi.getProfileRequest();
                        return xsi.getCallCenterServicesRequest(userProfile);
                    case Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY:
                        return xsi.getBroadWorksMobilityServicesRequest(true);
                    // A feature code other than these two returns null, so onPostExecute clears
                    // that feature and still broadcasts.
                    default:
                        break;
                }
            } catch (XsiException e) {
                // The exception is logged and swallowed, and null is returned to report the
                // failure.
                Log.e(TAG, "loading " + featureCode + " failed: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object data) {
            // onPostExecute runs on the main thread, so cache updates and the broadcast happen
            // there.
            if (data != null) {
                loaderData.setFeatureData(featureCode, data);
                loaderData.setFeatureSupported(featureCode, true);
                // The mobility match is computed against the device number stored at that moment;
                // a later change to that number needs updateCallOptionSupported.
                if (featureCode == Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY)
                    loaderData.setFeatureDataMatched(featureCode, isMobilityMatched((BroadWorksMobilityData) data));
                // Marked as loaded only after the data and flags are set.
                loaderData.Loaded(featureCode);
            } else {
                // A failed or unsupported load leaves the feature cleared rather than keeping
                // stale data.
                loaderData.clearFeatureData(featureCode);
            }
            // Sent on both success and failure, so screens waiting for the feature always hear
            // back.
            broadcast(false);
        }
    }

    /**
     * Does the mobility data ring this device's number.
     */
    private boolean isMobilityMatched(BroadWorksMobilityData data) {
        // A null data object or a null phonesToRing gives false without calling isDataMatched.
        return data != null && data.getPhonesToRing() != null
                && LoaderData.isDataMatched(data, getThisMobileNumber());
    }

    /**
     * 0 the system dialer, always; 1 call-through, when logged in and this device's number is
     * set; 2 callback, when logged in; 3 the callback rings this device, as the loaded mobility
     * data says.
     */
    public boolean isCallOptionSupported(int option) {
        // For example, a logged-in user with no device number set gets false for option 1 but true
        // for option 2.
        switch (option) {
            case 0:
                return true;
            case 1:
                return isLoggedIn() && !TextUtils.isEmpty(getThisMobileNumber());
            case 2:
                return isLoggedIn();
            case 3:
                // Option 3 does not check login; it reads the matched flag last set in the cache.
                return loaderData.isFeatureDataMatched(Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY);
            default:
                return false;
        }
    }

    /**
     * Recomputes option 3 from the loaded mobility data, or asks for that data when it is not
     * loaded. Returns true when a callback will not ring this device.
     */
    public boolean updateCallOptionSupported() {
        // When mobility data is cached, the match is recomputed at once against the current device
        // number.
        if (loaderData.isFeatureLoaded(Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY)) {
            loaderData.setFeatureDataMatched(Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY, isMobilityMatched((BroadWorksMobilityData) loaderData.getFeatureData(Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY)));
        } else {
            // When it is not cached, a load is requested, and the match is computed only when that
            // load ends.
            postLoad(Constants.CALLCONFIG_MSG_BROADWORKSMOBILITY);
        }
        // The result reflects the matched flag as it stands now. Before a requested load ends, the
        // answer therefore comes from the earlier state, and the broadcast signals when it
        // changes.
        return !isCallOptionSupported(3);
    }

    public BackgroundDialogHandler backgroundDialogHandler() {
        return dialogHandler;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Forgets the activity in front if it is this one.
     */
    public void clearCurrentActivity(Activity activity) {
        // The comparison is by identity, so only the exact instance that was set can clear itself.
        if (currentActivity == activity)
            currentActivity = null;
    }

    /**
     * Shows the manager's dialogs on the activity in front; callable from any thread.
     */
    public class BackgroundDialogHandler extends Handler {

        BackgroundDialogHandler() {
            // Bound to the main looper, so everything posted here runs on the UI thread whatever
            // thread called.
            super(Looper.getMainLooper());
        }

        /**
         * Says that callbacks ring the primary number, not this device.
         */
        public void showCallbackThisDeviceDialog() {
            post(new Runnable() {
                @Override
                public void run() {
                    // The volatile field is read once into a local, so the check and the dialog
                    // use the same activity.
                    Activity activity = currentActivity;
                    // With no activity in front, or a finishing one, the dialog is dropped without
                    // being queued for later.
                    if (activity == null || activity.isFinishing())
                        return;
                    CustomAlertDialog dialog = new CustomAlertDialog(activity);
                    dialog.setTitle(activity.getString(R.string.callback_on_primarynumber));
                    dialog.setMessage(activity.getString(R.string.callback_thisdevice));
                    dialog.setCancelable(true);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok),
                            (DialogInterface.OnClickListener) null);
                    dialog.show();
                }
            });
        }
    }

    public int getOutgoingCallOption() {
        // Defaults to 0, the system dialer, which isCallOptionSupported always allows; the stored
        // value is not checked against that method here.
        return prefs.getInt(PREF_OUTGOING_CALL_OPTION, 0);
    }

    public void setOutgoingCallOption(int option) {
        prefs.edit().putInt(PREF_OUTGOING_CALL_OPTION, option).apply();
    }

    public String getLastDialedNumber() {
        return prefs.getString(PREF_LAST_DIALED_NUMBER, "");
    }

    public void setLastDialedNumber(String number) {
        prefs.edit().putString(PREF_LAST_DIALED_NUMBER, number).apply();
    }

    public String getThisMobileNumber() {
        return prefs.getString(PREF_THIS_MOBILE_NUMBER, "");
    }

    /**
     * Whether incoming calls get the caller's name from the server (default on).
     */
    public boolean identifyEnterpriseCall() {
        return prefs.getBoolean(PREF_IDENTIFY_ENTERPRISE_CALLS, true);
    }

    /**
     * The raw contact id of ContactHelper's temp contact, or -1 before there is one.
     */
    public long getTempContactId() {
        // -1 is the default when the key is absent.
        return prefs.getLong(PREF_TEMP_CONTACT_ID, -1);
    }

    public void setTempContactId(long rawContactId) {
        prefs.edit().putLong(PREF_TEMP_CONTACT_ID, rawContactId).apply();
    }

    public int getPrimaryColor() {
        return mContext.getResources().getColor(R.color.primary);
    }

    /**
     * The text a toast shows for a failed request: -1 no answer, -2 wrong or missing
     * credentials, otherwise the message and code.
     */
    public static String displayError(String message, int code) {
        // The code selects the text; for example, displayError("Not found", 404) returns "Not
        // found (404)".
        switch (code) {
            case -1:
                return appContext.getString(R.string.error_noanswer);
            case -2:
                return appContext.getString(R.string.error_credentials);
            default:
                // A null message falls back to the generic request error text, still followed by
                // the code in parentheses.
                return ((message != null) ? message : appContext.getString(R.string.error_request)) + " (" + code + ")";
        }
    }
}
