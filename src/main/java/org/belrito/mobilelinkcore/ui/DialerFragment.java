/*
 * Runs the dialer screen: the dialpad and delete button edit a digits field that takes no keyboard
 * input, and the call and text buttons share one click handler that sends the number through the
 * outgoing option stored in XSIManager. Option 0 dials with the system dialer. Options 1
 * (call-through) and 2 (callback) first run a server request in ServerTask, which offers the
 * system dialer if the request fails. After a call starts, CallListener watches the phone state
 * and reopens MobileLinkActivity on its call history once an off-hook call goes idle.
 * ServerStateListener is registered from onResume to onPause and either refreshes the option label
 * or finishes the activity on logout.
 */
package org.belrito.mobilelinkcore.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrito.android.xsilibrary.core.XsiError;
import com.belrito.android.xsilibrary.exception.MissingCredentialsException;
import com.belrito.android.xsilibrary.exception.NetworkProblemException;
import com.belrito.android.xsilibrary.exception.UnauthorizedXsiException;
import com.belrito.android.xsilibrary.exception.XsiException;
import com.belrito.android.xsilibrary.exception.XsiRequestException;
import com.belrito.mobilelink.R;

import java.util.Timer;
import java.util.TimerTask;

import org.belrito.mobilelinkcore.manager.XSIManager;
import org.belrito.mobilelinkcore.manager.XSIProvider;
import org.belrito.mobilelinkcore.util.ContactHelper;
import org.belrito.mobilelinkcore.util.ContactLookup;
import org.belrito.mobilelinkcore.util.Log;

public class DialerFragment extends Fragment implements View.OnClickListener {
    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    private XSIManager xsiManager;
    /**
     * Set to the activity in onCreateView; ServerTask uses it for its dialogs and toasts.
     */
    Context mContext = null;
    private ServerStateListener serverListener = null;
    private ServerTask serverTask = null;
    /**
     * Shown by ServerTask.onPreExecute and dismissed in onPostExecute, onPause or onDestroy,
     * whichever comes first.
     */
    private ProgressDialog serverDialog = null;
    private CustomAlertDialog useNativeDialerDialog = null;
    /**
     * Pending state of the "use system dialer?" dialog. It is written to the saved bundle and read
     * back in onCreateView, so onResume can show the dialog again after the activity is recreated.
     */
    private boolean bShowUseNativeDialerDialog = false;
    private String useNativeDialerDialogMessage = null;
    private String useNativeDialerDialogNumber = null;
    /**
     * Static, so every instance of the fragment shares it. Dismissing it also cancels
     * callbackServiceTimer through its dismiss listener.
     */
    private static ProgressDialog waitingForCallbackDialog = null;
    private Timer callbackServiceTimer = null;
    /**
     * 25 * 1000 ms gives a 25-second wait for the callback before the waiting dialog closes by
     * itself.
     */
    static final long callbackServiceTimerDelay = 25 * 1000;

    /**
     * Number handed in by the launching intent; onResume dials it once and then clears it.
     */
    private String address = null;

    private EditText digitsText;
    private Button btnCall;
    private Button btnText;
    private Button callingOption;

    // Call listener
    PhoneStateListener phoneStateListener;
    TelephonyManager mTelMgr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialerView = null;
        // A null container means the fragment is not placed in a layout, so it returns a null view
        // and skips all of the setup below.
        if (container == null) {
            return dialerView;  // Will not be displaying
        }

        dialerView = inflater.inflate(R.layout.dialer, container, false);
        xsiManager = ((XSIProvider)getActivity().getApplicationContext()).getXSIManager();
        mContext = getActivity();

        // Check if parent gave us a number
        if(getActivity().getIntent() != null) {
            Bundle b = getActivity().getIntent().getExtras();
            // The "address" extra is a number for the dialer to call as soon as it resumes.
            if (b != null && b.getString("address") != null)
                address = b.getString("address");
        }

        bShowUseNativeDialerDialog = false;
        // A restore replaces the intent's number with the bundle's "address". onSaveInstanceState
        // never stores that key, so after a restore address is null and the number is not dialed
        // again. The "useNativeDialerDialogTitle" key holds the dialog's message text.
        if (savedInstanceState != null) {
            address = savedInstanceState.getString("address");
            bShowUseNativeDialerDialog = savedInstanceState.getBoolean("showUseNativeDialerDialog");
            useNativeDialerDialogMessage = savedInstanceState.getString("useNativeDialerDialogTitle");
            useNativeDialerDialogNumber = savedInstanceState.getString("useNativeDialerDialogNumber");
        }

        // Drops references to dialogs that belonged to an earlier view, because onPause already
        // dismissed them.
        waitingForCallbackDialog = null;
        useNativeDialerDialog = null;
        serverDialog = null;
        serverListener = new ServerStateListener();
        serverTask = new ServerTask();
        // Plays DTMF feedback on the notification stream at 50 on ToneGenerator's 0–100 scale. It
        // is released in onDestroy.
        mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, TONE_RELATIVE_VOLUME);

        phoneStateListener = new CallListener();
        mTelMgr = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        // If this instance already had a digits field from an earlier view, its text is carried
        // over; a pending address takes priority over it.
        String text = null;
        if(digitsText != null)
            text = digitsText.getText().toString();

        if(address != null)
            text = address;

        digitsText = (EditText)dialerView.findViewById(R.id.digitsText);
        if(digitsText != null) {
            // TYPE_NULL keeps the soft keyboard away, so digits come only from the dialpad and the
            // delete button.
            digitsText.setInputType(InputType.TYPE_NULL);
            if (text != null) {
                digitsText.setText(text);
                digitsText.requestFocus();
                digitsText.setSelection(text.length());
            }
            // A tap only shows the cursor, which sets where the next key is inserted.
            digitsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    digitsText.setCursorVisible(true);
                }
            });
            // A long press on the digits clears them all.
            digitsText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onClear();
                    return true;
                }
            });
        } else {
            Log.i(TAG,"digitsText is null");
        }

        Dialpad dialPad = (Dialpad)dialerView.findViewById(R.id.dialPad);
        if(dialPad != null) {
            dialPad.setOnDialKeyListener(new Dialpad.OnDialKeyListener() {
                public void onTrigger(int keyCode, int dialTone) {
                    if (digitsText != null) {
                        // Insert DTMF
                        int cursor = digitsText.getSelectionStart();
                        // dialTone follows ToneGenerator's DTMF constants: 0 to 9 are the digits,
                        // so the same value goes to playTone.
                        if (dialTone == ToneGenerator.TONE_DTMF_S) { // dial * -> insert *
                            digitsText.getText().insert(cursor, "*");
                        } else if (dialTone == ToneGenerator.TONE_DTMF_P) { // dial # -> insert #
                            digitsText.getText().insert(cursor, "#");
                        } else {
                            // Inserts the key's tone value as its digit. Only digit keys trigger
                            // reformatting; * and # are inserted as they are.
                            digitsText.getText().insert(cursor, String.valueOf(dialTone));

                            // Once the stripped number is longer than an internal extension, the
                            // whole text is reformatted and the cursor moves to the end. For
                            // example, with a length of 4, the fifth digit triggers formatting
                            // while 4-digit extensions stay raw.
                            String number = PhoneNumberUtils.stripSeparators(digitsText.getText().toString());
                            if (number.length() > getResources().getInteger(R.integer.internal_extension_length)) {
                                number = PhoneNumberUtils.formatNumber(number);
                                digitsText.setText(number);
                                digitsText.setSelection(number.length()); // as text changed
                            }
                        }
                    }
                    // The tone plays even when there is no digits field.
                    playTone(dialTone);
                }
            });

            dialPad.setOnDialKeyLongListener(new Dialpad.OnDialKeyLongListener() {
                public void onTrigger(int keyCode, int dialTone) {
                    if (digitsText != null) {
                         // insert + at cursor
                        if (dialTone == 0) {
                            int cursor = digitsText.getSelectionStart();
                            digitsText.getText().insert(cursor, "+");
                        }
                        // long press * -> remove all dialed digits, insert *11 and call it
                        if (dialTone == ToneGenerator.TONE_DTMF_S) {
                            digitsText.getText().clear();
                            digitsText.getText().insert(0, "*11");
                            onClick(btnCall);
                        }
                    }
                }
            });
        } else {
            Log.i(TAG,"dialPad is null");
        }

        ImageButton deleteButton = (ImageButton)dialerView.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(digitsText != null) {
                    // delete the character before the cursor
                    int start = digitsText.getSelectionStart() - 1;
                    int end = digitsText.getSelectionEnd();
                    if(start > -1) {
                        digitsText.getText().delete(start, end);

                        // Once the number shrinks back to extension length, the separators added
                        // by formatNumber are removed and the cursor moves to the end, which
                        // undoes the formatting applied on insert.
                        String number = PhoneNumberUtils.stripSeparators(digitsText.getText().toString());
                        if (number.length() <= getResources().getInteger(R.integer.internal_extension_length)) {
                            digitsText.setText(number);
                            digitsText.setSelection(number.length());
                        }
                    }
                }
            }
        });

        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on delete empties the field and consumes the event.
                if(digitsText != null){
                    digitsText.setText("");
                    return true;
                }

                return false;
            }
        });

        btnCall = (Button)dialerView.findViewById(R.id.callbutton);
        // Call and text share onClick(View), which tells them apart by comparing the view against
        // these fields.
        btnCall.setOnClickListener(this);
        btnText = (Button)dialerView.findViewById(R.id.textbutton);
        btnText.setOnClickListener(this);
        callingOption = (Button)dialerView.findViewById(R.id.callingoption);
        callingOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                showOutgoingCallOptionDialog();
            }
        });

        return dialerView;
    }

    @Override
    public void onResume() {
        waitingForCallbackDialog = null;
        super.onResume();

        // Listens for the action name XSIManager supplies; onPause unregisters it.
        getActivity().registerReceiver(serverListener, new IntentFilter(xsiManager.getIntentServiceSupported()));

        // Check SMS app is installed and if it is show the button
        Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getString(R.string.packagename_sms));
        if (LaunchIntent!=null)
            btnText.setVisibility(View.VISIBLE);
        else
            btnText.setVisibility(View.GONE);

        String callingOptionText = null;
        // Option codes are 0 for the system dialer, 1 for call-through and 2 for callback. Any
        // other value shows "checking" here, whereas ServerStateListener shows the system dialer
        // label for it.
        switch (xsiManager.getOutgoingCallOption()) {
            case 0:
                callingOptionText = getString(R.string.callingmethod_systemdialer);
            break;

            case 1:
                callingOptionText = getString(R.string.callingmethod_callthrough);
            break;

            case 2:
                callingOptionText = getString(R.string.callingmethod_callback);
            break;

            default:
                callingOptionText = getString(R.string.callingmethod_checking);
            break;
        }
        callingOption.setText(callingOptionText);

        // Shows the dialog again after recreation or after onPause dismissed it, since the flag
        // stays set until a button clears it.
        if (bShowUseNativeDialerDialog)
            showUseNativeDialerDialog(useNativeDialerDialogMessage, useNativeDialerDialogNumber);

        // Clears address before dialing, so a later onResume does not call the same number again.
        if(address != null){
            address = null;
            onClick(btnCall);
        }
    }

    @Override
    public void onSaveInstanceState (Bundle b) {
        // The keys are written only while the dialog is pending; otherwise the restore reads false
        // and nulls.
        if (bShowUseNativeDialerDialog) {
            b.putBoolean("showUseNativeDialerDialog",bShowUseNativeDialerDialog);
            b.putString("useNativeDialerDialogTitle",useNativeDialerDialogMessage);
            b.putString("useNativeDialerDialogNumber",useNativeDialerDialogNumber);
        }
        super.onSaveInstanceState(b);
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // that case is ignored.
        try {
            getActivity().unregisterReceiver(serverListener);
        }
        catch (IllegalArgumentException iae) {
        }

        // Closes every dialog while paused. Dismissing waitingForCallbackDialog also fires its
        // listener, which cancels the callback timer.
        if (serverDialog != null) {
            serverDialog.dismiss();
            serverDialog = null;
        }

        if (useNativeDialerDialog != null) {
            useNativeDialerDialog.dismiss();
            useNativeDialerDialog = null;
        }

        if (waitingForCallbackDialog != null) {
            waitingForCallbackDialog.dismiss();
            waitingForCallbackDialog = null;
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // An answer or a call state that came later would reach a fragment with no activity.
        if (serverTask != null) {
            // Cancels the current server request; cancel(true) also interrupts doInBackground if
            // it is running.
            serverTask.cancel(true);
        }
        if (mTelMgr != null) {
            // Stops call-state updates, so CallListener cannot call restart() after the fragment
            // is gone.
            mTelMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mToneGenerator != null) {
            // Frees the native tone resources; playTone must not run after this point.
            mToneGenerator.release();
            mToneGenerator = null;
        }

        if (serverDialog != null) {
            serverDialog.dismiss();
            serverDialog = null;
        }

        if (useNativeDialerDialog != null) {
            useNativeDialerDialog.dismiss();
            useNativeDialerDialog = null;
        }

        if (waitingForCallbackDialog != null) {
            waitingForCallbackDialog.dismiss();
            waitingForCallbackDialog = null;
        }

        super.onDestroy();
    }

    public void onClick(View view) {
        // Separators are stripped, so a formatted "555-1234" is handled as "5551234".
        String number = PhoneNumberUtils.stripSeparators(digitsText.getText().toString());
        Log.i(TAG, "onClick()#   number=" + (number));
        // number not empty?
        if (TextUtils.isEmpty(number)) {
            // get the last call
            String lastCalledNumber = xsiManager.getLastDialedNumber();
            if (lastCalledNumber != null && !TextUtils.isEmpty(lastCalledNumber)) {
                digitsText.setText(lastCalledNumber);
            }
            else{
                // no remind number
                Toast.makeText(getActivity(), R.string.numberremind, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // Stored before routing, so sending a text also updates the last dialed number.
            xsiManager.setLastDialedNumber(number);
            if (btnCall == view) {
                // Emergency numbers bypass the outgoing option and go straight to the system
                // dialer.
                if (PhoneNumberUtils.isEmergencyNumber(number)) {
                    Log.i(TAG, "onClick()# isEmergencyNumber");
                    // Listening starts before the call, so CallListener sees OFFHOOK and then IDLE
                    // and reopens the app.
                    mTelMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + number));
                    startActivity(callIntent);
                } else if (xsiManager.getOutgoingCallOption() == 1) {
                    String type = String.valueOf(1);
                    // A task can execute only once, so each request cancels the previous task and
                    // starts a fresh one. params[0] is the option code as a string and params[1]
                    // is the number.
                    serverTask.cancel(true);
                    serverTask = new ServerTask();
                    serverTask.execute(new String[]{type, number});
                } else if (xsiManager.getOutgoingCallOption() == 2) {
                    String type = String.valueOf(2);
                    serverTask.cancel(true);
                    serverTask = new ServerTask();
                    serverTask.execute(new String[]{type, number});
                } else {
                    // Listen call
                    mTelMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + number));
                    startActivity(callIntent);
                }
            } else if (btnText == view) {
                // check if sms app is installed
                Intent LaunchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getString(R.string.packagename_sms));
                if (LaunchIntent != null) // check sms app is installed
                {
                    // Opens the SMS app with the number as "address" and the SMS MIME type, then
                    // clears the digits.
                    LaunchIntent.putExtra("address", number);
                    LaunchIntent.setType("vnd.android-dir/mms-sms");
                    startActivity(LaunchIntent);
                    onClear();
                }
            }
        }
    }

    private void showUseNativeDialerDialog(String msg, final String number) {
        // The state is recorded before the dialog is built, so onSaveInstanceState can keep it
        // across recreation.
        bShowUseNativeDialerDialog = true;
        useNativeDialerDialogMessage = msg;
        useNativeDialerDialogNumber = number;

        // Closes any earlier copy, so only one of these dialogs is shown at a time.
        if (useNativeDialerDialog != null) {
            useNativeDialerDialog.dismiss();
        }

        useNativeDialerDialog = new CustomAlertDialog(getActivity());
        // The title shows the formatted number, and the message is the error text followed by the
        // question.
        useNativeDialerDialog.setTitle(PhoneNumberUtils.formatNumber(number));
        useNativeDialerDialog.setMessage(msg);
        useNativeDialerDialog.setCancelable(true);
        useNativeDialerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // "Yes" clears the pending flag and dials the number through the system
                        // dialer, with call-state listening turned on.
                        bShowUseNativeDialerDialog = false;
                        mTelMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + number));
                        startActivity(callIntent);
                    }
                });
        useNativeDialerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // "No" only clears the flag, so the dialog is not shown again on the next
                        // resume.
                        bShowUseNativeDialerDialog = false;
                    }
                });
        useNativeDialerDialog.show();
    }

    /**
     * Builds a dialog with one radio button per outgoing option. A button becomes visible only if
     * the server supports that option, and the stored option starts out checked. Tapping a checked
     * button stores its option code and updates the label.
     */
    private void showOutgoingCallOptionDialog() {
        final CustomAlertDialog configDialog = new CustomAlertDialog(getActivity());

        TextView title = new TextView(getActivity());
        title.setBackgroundColor(xsiManager.getPrimaryColor());
        title.setTextColor(Color.WHITE);
        title.setText(R.string.callsettings_outgoingcalloptions);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setPadding(10, 12, 10, 12);

        configDialog.setCustomTitle(title);
        configDialog.setCancelable(true);
        configDialog.setCanceledOnTouchOutside(true);

        RadioGroup rg = new RadioGroup(getActivity());
        rg.setOrientation(RadioGroup.VERTICAL);

        final RadioButton rSystemdefault = new RadioButton(getActivity());
        final RadioButton rCallthrough = new RadioButton(getActivity());
        final RadioButton rCallback = new RadioButton(getActivity());

        rg.addView(rSystemdefault);
        rg.addView(rCallthrough);
        rg.addView(rCallback);
        rg.setPadding(30, 0, 30, 0);

        rSystemdefault.setVisibility(View.GONE);
        rCallthrough.setVisibility(View.GONE);
        rCallback.setVisibility(View.GONE);

        // show only the options supported by the xsi server
        if(xsiManager.isCallOptionSupported(0))
        {
            rSystemdefault.setText(getString(R.string.callsettings_use_system_dialer));
            rSystemdefault.setVisibility(View.VISIBLE);
            rSystemdefault.setTextColor(Color.BLACK);
        }

        if(xsiManager.isCallOptionSupported(1))
        {
            rCallthrough.setText(getString(R.string.callsettings_use_mobilelink_call_through));
            rCallthrough.setVisibility(View.VISIBLE);
            rCallthrough.setTextColor(Color.BLACK);
        }

        if(xsiManager.isCallOptionSupported(2))
        {
            rCallback.setText(getString(R.string.callsettings_use_mobilelink_call_back));
            rCallback.setVisibility(View.VISIBLE);
            rCallback.setTextColor(Color.BLACK);
        }

        // Clears any checked state before the stored option is checked below.
        rg.clearCheck();
        rg.setBackgroundColor(Color.WHITE);

        // set default callingOption
        switch(xsiManager.getOutgoingCallOption()) {
            case 0:
                rSystemdefault.setChecked(true);
                rCallthrough.setChecked(false);
                rCallback.setChecked(false);
                break;

            case 1:
                rSystemdefault.setChecked(false);
                rCallthrough.setChecked(true);
                rCallback.setChecked(false);
                break;

            case 2:
                rSystemdefault.setChecked(false);
                rCallthrough.setChecked(false);
                rCallback.setChecked(true);
                break;

            // An unknown stored option is shown as the system dialer.
            default:
                rSystemdefault.setChecked(true);
                rCallthrough.setChecked(false);
                rCallback.setChecked(false);
                break;
        }

        rSystemdefault.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RadioButton rb = (RadioButton)view;
                // The dialog closes on any tap; the option is stored only if the tapped button
                // ends up checked.
                configDialog.dismiss();
                if(rb.isChecked()){
                    xsiManager.setOutgoingCallOption(0);
                    callingOption.setText(getString(R.string.callingmethod_systemdialer));
                }
            }
        });

        rCallthrough.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RadioButton rb = (RadioButton)view;
                configDialog.dismiss();
                if(rb.isChecked()){
                    xsiManager.setOutgoingCallOption(1);
                    callingOption.setText(getString(R.string.callingmethod_callthrough));
                }
            }
        });

        rCallback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RadioButton rb = (RadioButton)view;
                configDialog.dismiss();
                if(rb.isChecked()){
                    xsiManager.setOutgoingCallOption(2);
                    callingOption.setText(getString(R.string.callingmethod_callback));

                    // After callback is chosen, the background handler shows its callback-device
                    // dialog if updateCallOptionSupported returns true.
                    if (xsiManager.updateCallOptionSupported())
                        xsiManager.backgroundDialogHandler().showCallbackThisDeviceDialog();
                }
            }
        });

        // This padding replaces the padding set earlier on the group.
        rg.setPadding(10, 30, 10, 30);
        configDialog.setView(rg);
        configDialog.show();
    }

    // Tones
    ToneGenerator mToneGenerator = null;
    /**
     * Each key press plays a 128 ms tone at 50 on ToneGenerator's 0–100 relative volume scale.
     */
    static final int TONE_RELATIVE_VOLUME = 50;
    static final int TONE_DURATION_MILLISECONDS = 128;

    private void playTone(int toneType) {
        // Depends on mToneGenerator, which onCreateView creates and onDestroy sets to null.
        mToneGenerator.startTone(toneType, TONE_DURATION_MILLISECONDS);
    }

    private void onClear() {
        digitsText.setText("");
    }

    /**
     * Tracks one outgoing call. OFFHOOK sets called, and a later IDLE stops listening and reopens
     * the app. An IDLE that comes before any OFFHOOK, such as the state reported when listening
     * starts, is ignored because called is still false.
     */
    class CallListener extends PhoneStateListener {
        boolean called = false;
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // CALL_STATE_OFFHOOK = 2
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                Log.d(TAG, "TelephonyManager.CALL_STATE_OFFHOOK Now");
                called = true;
            }
            // CALL_STATE_RINGING = 1
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                Log.d(TAG, "TelephonyManager.CALL_STATE_RINGING Now");
                // An incoming ring closes the waiting-for-callback dialog, which stops the timer,
                // so no timeout toast follows.
                if (waitingForCallbackDialog != null) {
                    waitingForCallbackDialog.dismiss();
                    waitingForCallbackDialog = null;
                }
            }
            // CALL_STATE_IDLE = 0
            if (called && state == TelephonyManager.CALL_STATE_IDLE) {
                Log.d(TAG, "TelephonyManager.CALL_STATE_OFFHOOK Idle");
                called = false;
                // Unregisters itself before restart(), so each call triggers the reopen only once.
                mTelMgr.listen(this, PhoneStateListener.LISTEN_NONE);
                restart();
            }
        }
    }

    /**
     * Finishes the host activity and starts MobileLinkActivity with call_history set to true. It
     * does nothing once the fragment is detached.
     */
    private void restart() {
        Log.d(TAG, "restart()");
        FragmentActivity fa = getActivity();
        if (fa != null) {
            Intent i = new Intent(fa, MobileLinkActivity.class);
            if (i != null){
                i.putExtra("call_history", true);
                fa.finish();
                startActivity(i);
            }
        }
    }

    /**
     * Handles broadcasts from XSIManager. A true "logout" extra finishes the activity; any other
     * broadcast refreshes the option label, because the stored option may have changed.
     */
    protected class ServerStateListener extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(xsiManager.getIntentServiceSupported()))
            {
                boolean bLogout = intent.getBooleanExtra("logout", false);
                if (bLogout)
                    getActivity().finish();
                else {
                    String callingOptionText = null;
                    switch (xsiManager.getOutgoingCallOption()) {
                        case 0:
                            callingOptionText = getString(R.string.callingmethod_systemdialer);
                        break;

                        case 1:
                            callingOptionText = getString(R.string.callingmethod_callthrough);
                        break;

                        case 2:
                            callingOptionText = getString(R.string.callingmethod_callback);
                        break;

                        default:
                            callingOptionText = getString(R.string.callingmethod_systemdialer);
                        break;
                    }
                    callingOption.setText(callingOptionText);
                }
            }
        }
    }

    /**
     * Runs a call-through or callback request off the UI thread. errorCode 0 means success, -1 a
     * network problem, -2 missing or unauthorized credentials and -3 any other XsiException. A
     * server-side XsiRequestException supplies its own code.
     */
    protected class ServerTask extends AsyncTask<String, Void, Boolean> {
        public String errorMessage = null;
        public int errorCode = 0;

        /**
         * type and number come from the execute parameters; numberToCall is filled only by a
         * call-through request.
         */
        int type = 0;
        String number = null;
        String numberToCall = null;

        @Override
        protected void onPreExecute() {
            errorMessage = null;
            errorCode = 0;

            try {
                if (serverDialog != null && serverDialog.isShowing()) {
                    serverDialog.dismiss();
                    serverDialog = null;
                }
            }
            catch (IllegalArgumentException iae) {
            }

            // Indeterminate and not cancelable, so the user waits until onPostExecute or onPause
            // closes it.
            serverDialog = ProgressDialog.show(mContext, "", getString(R.string.pleasewait), true, false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // "2" requests a callback and "1" fetches a call-through number; any other value makes
            // no request and counts as success.
            type = Integer.parseInt(params[0]);
            number = params[1];

            try {
                // request a call back or fetch the call through number
                if (type == 2)
                {
                    xsiManager.connect().startNewCallbackServiceRequest(number);
                }
                else if (type == 1)
                {
                    // Asks the server which number to dial in order to reach the target from this
                    // device's own mobile number.
                    numberToCall = xsiManager.connect().getCallingPartyNumberRequest(xsiManager.getThisMobileNumber(), number);
                }
            }
            catch (XsiRequestException ex) {
                XsiError xsiError = ex.getXsiError();
                errorMessage = xsiError.getErrorMessage();
                errorCode = xsiError.getErrorCode();
            } catch (UnauthorizedXsiException ex) {
                errorMessage = ex.getMessage();
                errorCode = -2;
            } catch (MissingCredentialsException ex) {
                errorMessage = ex.getMessage();
                errorCode = -2;
            } catch (NetworkProblemException ex) {
                errorMessage = ex.getMessage();
                errorCode = -1;
            } catch (XsiException ex) {
                errorMessage = ex.getMessage();
                errorCode = -3;
            }

            // Success depends only on errorCode, so an XsiError that reports code 0 also counts as
            // success.
            return errorCode == 0;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (serverDialog != null && serverDialog.isShowing()) {
                    serverDialog.dismiss();
                    serverDialog = null;
                }
            }
            catch (IllegalArgumentException iae) {
            }

            if (result == false) {
                // Credential failures show the error and log out. Other failures offer the system
                // dialer when option 0 is supported, and otherwise only show the error.
                if (errorCode == -2) {
                    Toast.makeText(mContext, XSIManager.displayError(errorMessage, errorCode), Toast.LENGTH_LONG).show();
                    xsiManager.doLogout();
                }
                else {
                    if (xsiManager.isCallOptionSupported(0))
                    {
                        String msg = XSIManager.displayError(errorMessage, errorCode) + "\n\n" + getString(R.string.callsettings_use_system_dialer) + "?";
                        showUseNativeDialerDialog(msg, number);
                    }
                    else
                    {
                        Toast.makeText(mContext, XSIManager.displayError(errorMessage, errorCode), Toast.LENGTH_LONG).show();
                    }
                }

                return;
            }

            // A successful callback shows a waiting dialog and starts a 25-second timer. When the
            // timer fires, it closes the dialog on the UI thread, provided the activity is still
            // alive.
            if (type == 2) {
                StringBuilder builder = new StringBuilder();
                builder.append(mContext.getString(R.string.waitingforcallback));

                // callback timer
                callbackServiceTimer = new Timer();
                callbackServiceTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()){
                            getActivity().runOnUiThread(new Runnable(){
                                @Override
                                public void run(){
                                    if(waitingForCallbackDialog != null){
                                        waitingForCallbackDialog.dismiss();
                                        waitingForCallbackDialog = null;

                                        // The timeout toast appears only when option 3 is
                                        // supported.
                                        if(xsiManager.isCallOptionSupported(3))
                                            Toast.makeText(mContext, mContext.getString(R.string.callbacktimeout), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                }, callbackServiceTimerDelay);

                // The dialog title stays empty unless option 3 is unsupported; then it says the
                // callback goes to the primary number.
                String title = "";
                if (!xsiManager.isCallOptionSupported(3))
                    title = mContext.getString(R.string.callback_on_primarynumber);

                // Cancelable, so back or an outside tap closes it; however it closes, its dismiss
                // listener stops the timer.
                waitingForCallbackDialog = ProgressDialog.show(mContext, title, builder.toString(), true, true);
                // if the progress dialog is closed, the timeout timer is canceled too
                waitingForCallbackDialog.setCanceledOnTouchOutside(true);
                // Every path that closes the dialog, whether ringing, timeout, back, outside tap
                // or onPause, passes through here and cancels the timer.
                waitingForCallbackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // Destroy timer once the waiting dialog is closed
                        if (callbackServiceTimer != null) {
                            callbackServiceTimer.cancel();
                            callbackServiceTimer.purge();
                            callbackServiceTimer = null;
                        }

                        return;
                    }
                });

                // Listen call
                mTelMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            else if(type == 1)
            {
                // The dialed number's contact name and photo are stored as a temporary contact
                // under the call-through number.
                if(numberToCall != null) {
                    // Look up the dialed contact and store it as temp contact for the call through number
                    ContactLookup info = new ContactLookup(mContext, number);
                    ContactHelper.updateTempContact(xsiManager, info.name, numberToCall, info.bitmap);
                }
                else  {
                    // no call through number
                    numberToCall = "";
                }

                // Listen call
                mTelMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                // If no call-through number came back, the system dialer opens with an empty
                // "tel:" number.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + numberToCall));
                startActivity(callIntent);
            }
        }
    }
}
