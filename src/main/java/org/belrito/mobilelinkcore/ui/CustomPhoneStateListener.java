/*
 * Watches the phone's call state. For a ringing call, while the manager reports a login and
 * enterprise call identification, it looks up the caller on the server in an AsyncTask and keeps a
 * custom toast with the caller's name on screen until the state changes. A static isSent flag,
 * checked under a lock on the class, lets only one lookup start per ringing period across
 * instances. Any state other than ringing clears that flag and stops the toast loop. The
 * background task fetches the server's current calls, finds the one whose number matches the
 * incoming number, and takes the name from the device contacts first, then from the call details.
 */
package org.belrito.mobilelinkcore.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrito.android.xsilibrary.core.CallsCallData;
import com.belrito.android.xsilibrary.core.CallsCallDetailsData;
import com.belrito.android.xsilibrary.core.XsiError;
import com.belrito.android.xsilibrary.exception.MissingCredentialsException;
import com.belrito.android.xsilibrary.exception.NetworkProblemException;
import com.belrito.android.xsilibrary.exception.UnauthorizedXsiException;
import com.belrito.android.xsilibrary.exception.XsiException;
import com.belrito.android.xsilibrary.exception.XsiRequestException;
import com.belrito.mobilelink.R;

import org.belrito.mobilelinkcore.manager.XSIManager;
import org.belrito.mobilelinkcore.manager.XSIProvider;
import org.belrito.mobilelinkcore.util.ContactLookup;

public class CustomPhoneStateListener extends PhoneStateListener {
    private final String TAG = getClass().getSimpleName();
    private XSIManager xsiManager;
    final Handler handler = new Handler();
    private ServerTask serverTask = null;
    Context mContext;
    Toast incoming = null;
    /**
     * Written from onCallStateChanged and read by the toast loop thread; volatile makes the stop
     * visible to that thread.
     */
    volatile boolean showToast = false;
    /**
     * Shared by all instances. isSent marks that a lookup already started for the current ring,
     * and alertView holds the toast layout inflated by the latest constructor.
     */
    static boolean isSent = false;
    static View alertView = null;

    public CustomPhoneStateListener(Context context) {
        mContext = context;
        serverTask = new ServerTask();
        this.xsiManager = ((XSIProvider) context.getApplicationContext()).getXSIManager();
        
        inflateAlert(context);
        
    }
    
    /**
     * Runs from onPostExecute, and a null or empty name shows nothing. The started thread calls
     * show on the same Toast again after each pause of R.integer.IDENTIFY_ENTERPRISECALLS_TIMEOUT
     * milliseconds, until showToast turns false.
     */
    private void updateUI(String name) {
        if (name != null && name.length() > 0) {
        	TextView text = (TextView) alertView.findViewById(R.id.alerttext);
        	text.setText(name);
            incoming = new Toast(mContext);
            incoming.setDuration(Toast.LENGTH_LONG);
            incoming.setView(alertView);
            incoming.setGravity(Gravity.CENTER, 0, 0);
            // keep re-showing the toast while the call is ringing
            Thread thread = new Thread() {
                public void run() {
                    while (showToast) {
                        incoming.show();
                        try {
                            sleep(mContext.getResources().getInteger(R.integer.IDENTIFY_ENTERPRISECALLS_TIMEOUT));
                        } catch (InterruptedException e) {
                            Log.d(TAG, e.getLocalizedMessage());
                        }
                    }
                }
            };
            thread.start();
        } else {
            Log.d(TAG, "Null for toast, no toast displayed.");
        }
    }

    private static void inflateAlert(Context context) {
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	alertView = inflater.inflate(R.layout.alerttoast, null);
   }

    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
    	super.onCallStateChanged(state, incomingNumber);
    	switch(state)
    	{
    	case TelephonyManager.CALL_STATE_RINGING:
    		Log.d(TAG,"Incoming number:" +incomingNumber);
    		// Both manager checks must pass. The isSent test under the class lock keeps repeated
    		// ringing callbacks from starting a second lookup.
    		if (xsiManager.isLoggedIn() && xsiManager.identifyEnterpriseCall()) {
		 	        synchronized(CustomPhoneStateListener.class) {
		 	        	if(isSent==false) {
		 	        		showToast = true;
		 	        		String type = String.valueOf(6); //Type

		 	        		// Any earlier task is cancelled and a fresh one is created, because an
		 	        		// AsyncTask instance can be executed only once.
		 	        		serverTask.cancel(true);
		 	        		serverTask = new ServerTask();
		 	        		serverTask.execute(new String[]{type, incomingNumber});
		 	        		isSent = true;
		 	        	}
		 	        }
    		}
		break;
    	default:
    		// Any non-ringing state ends the toast loop and re-arms the lookup for the next ring.
    		showToast = false;
    		isSent = false;
    		break;
    	}
    }

    protected class ServerTask extends AsyncTask<String, Void, Boolean> {
        public String errorMessage = null;
        public int errorCode = 0;
        int type = 0;
        String number = null;
        String name = null;



        @Override
        protected void onPreExecute() {
            errorMessage = null;
            errorCode = 0;

        }

        @Override
        protected Boolean doInBackground(String... arg) {
            // arg[0] is the request type and arg[1] the incoming number, and only type 6 does any
            // work.
            type = Integer.parseInt(arg[0]) ;
            number = arg[1];
            CallsCallDetailsData ccdd;

            try {
                switch (type) {

                case 6:
                    CallsCallData calls = xsiManager.connect().getAllCallsRequest();
                    // Each call id costs one details request. The loop stops at the first call
                    // whose number PhoneNumberUtils.compare treats as equal; if none matches, name
                    // stays null and updateUI shows nothing.
                    for (int i = 0; i < calls.getCallIdList().size(); i++) {
                    ccdd = xsiManager.connect().getCallDetailsRequest(calls.getCallIdList().get(i));
                    if (PhoneNumberUtils.compare(number,ccdd.getNumber())) {
                    ContactLookup info = new ContactLookup(mContext,number);
                    if(info.name!=null)
                    	name = info.name;
                    else
                    	name = ccdd.getName();
                    if(name==null)
                    	name = mContext.getString(R.string.name_unavailable);
                    break;
                    }	
                    else
                    Log.e(TAG,"Not matching!");
                    }
                    break;
                }
            } catch (XsiRequestException e) {
                XsiError xsiError = e.getXsiError();
                errorMessage = xsiError.getErrorMessage();
                errorCode = xsiError.getErrorCode();
            } catch (UnauthorizedXsiException e) {
                errorMessage = e.getMessage();
                errorCode = -2;
            } catch (MissingCredentialsException e) {
                errorMessage = e.getMessage();
                errorCode = -2;
            } catch (NetworkProblemException e) {
                errorMessage = e.getMessage();
                errorCode = -1;
            } catch (XsiException e) {
                errorMessage = e.getMessage();
                errorCode = -3;
            }
            return (errorCode == 0) ? true : false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                updateUI(name);
            } else {
                switch (errorCode) {
                // Only credential failures (-2) are shown to the user, and they also force a
                // logout; other errors are dropped silently.
                case -2:

                    Toast.makeText(mContext, XSIManager.displayError(errorMessage, errorCode), Toast.LENGTH_LONG).show();
                    xsiManager.doLogout();
                    break;
                default:
                    break;
                }
            }
        }
    }
}
