/*
 * Shows a call center agent's status as radio buttons and the agent's queues as a checkable list,
 * and sends any change the user makes to the server through the XSI manager. State is held in
 * static fields that the adapter, the listeners and the background tasks all share. callCenterData
 * is the working copy the user edits, and oldCallCenterData is a snapshot of the last state known
 * to be on the server. Each edit cancels the running ServerTask and starts a new one. On success
 * the snapshot takes the new state; on failure the working copy is rolled back to the snapshot.
 * Server reloads arrive as broadcasts, which overwrite both copies and redraw the screen.
 */
package org.belrito.mobilelinkcore.ui;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrito.android.xsilibrary.Constants;
import com.belrito.android.xsilibrary.core.CallCenterData;
import com.belrito.android.xsilibrary.core.CallCenterQueueData;
import com.belrito.android.xsilibrary.core.XsiError;
import com.belrito.android.xsilibrary.exception.MissingCredentialsException;
import com.belrito.android.xsilibrary.exception.NetworkProblemException;
import com.belrito.android.xsilibrary.exception.UnauthorizedXsiException;
import com.belrito.android.xsilibrary.exception.XsiException;
import com.belrito.android.xsilibrary.exception.XsiRequestException;
import com.belrito.mobilelink.R;

import java.util.ArrayList;

import org.belrito.mobilelinkcore.manager.XSIManager;
import org.belrito.mobilelinkcore.manager.XSIProvider;
import org.belrito.mobilelinkcore.util.LoaderData;

public class CallCenterActivity extends ListActivity
{
	// define dialogs to be used
	final static int DIALOG_CONFIG_ID	= 0;

	/**
	 * Base text of the Unavailable radio button. It is set in onCreate before the first
	 * showFeatureList call, because that method appends the unavailable code's description to it.
	 */
	private static String               label           =null;
	static RadioButton					rdSignIn		= null;
	static RadioButton					rdWrapUp		= null;
	static RadioButton					rdAvailable		= null;
	static RadioButton					rdUnavailable	= null;
	static RadioButton					rdSignOut		= null;
	static View							vStatus			= null;
	static RadioGroup					rgStatus		= null;
	
	private static XSIManager			xsiManager		= null;
	private static Context				mContext		= null;
	/**
	 * The task currently running or last started. Every edit calls cancel on it before replacing
	 * it, so a stale request is dropped when a newer one is made.
	 */
	static ServerTask					serverTask		= null;
	/**
	 * A ServerTask that has not been executed yet, kept ready for queue-row clicks. Each
	 * ServerTask's onPreExecute replaces it with a new one, because an AsyncTask can only be
	 * executed once.
	 */
	static ServerTask					serverTaskStatic= null;
	
	static ListView						queueList		= null;
	private static QueueLocListAdapter	queueListAdapter= null;

	private static CallCenterData		callCenterData	= null;
	/**
	 * Snapshot compared against callCenterData in ServerTask.onPreExecute to decide whether there
	 * is anything to send, and copied back into callCenterData when a request fails.
	 */
	private static CallCenterData		oldCallCenterData	= null;

	/**
	 * List adapter over the queues of callCenterData. showLocList replaces its list reference
	 * directly, and a null list counts as empty.
	 */
	public static class QueueLocListAdapter extends BaseAdapter
	{
		ArrayList<CallCenterQueueData> queueArrayList;

		private LayoutInflater mInflater;

		public QueueLocListAdapter(Context context, ArrayList<CallCenterQueueData> results)
		{
			queueArrayList = results;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return queueArrayList == null ? 0 : queueArrayList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return queueArrayList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Reuses the row passed in through convertView when there is one. Every field is rewritten
		 * on each call because a recycled row still shows its previous queue.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// inflate the layout if it doesn't exist
			// otherwise pull in the handles to the existing layout
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.call_center_queue, null);
				holder = new ViewHolder();

				holder.sQueue = (TextView) convertView.findViewById(R.id.queue);
				holder.sPhoneNumber = (TextView) convertView.findViewById(R.id.desc);
				holder.bEnabled = (CheckBox) convertView.findViewById(R.id.active);

				// save off this view for later use
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Shows only the part of the service user id before the first '@'. For example,
			// "sales@dom" becomes "sales", and an id with no '@' is shown whole.
			if (queueArrayList.get(position).getServiceUserId() != null)
			{
				int idx = queueArrayList.get(position).getServiceUserId().indexOf('@');
				String userId;
				if (idx == -1) {
					 userId = queueArrayList.get(position).getServiceUserId();
				} else {
					userId = queueArrayList.get(position).getServiceUserId().substring(0, idx);
				}
				holder.sQueue.setText(userId);
			}
			else
			{
				holder.sQueue.setText("");
			}
			if (queueArrayList.get(position).getPhoneNumber() != null)
			{
				holder.sPhoneNumber.setText(PhoneNumberUtils.formatNumber(queueArrayList.get(position).getPhoneNumber()));
			}
			else
			{
				holder.sPhoneNumber.setText("");
			}
			holder.bEnabled.setChecked(queueArrayList.get(position).isAvailable());
			// The checkbox only shows the state. It is disabled when the queue does not allow log
			// off, and the row click handler checks the same flag.
			holder.bEnabled.setEnabled(queueArrayList.get(position).isLogOffAllowed());

			// The position is stored in the shared holder so the single row click listener can
			// tell which queue was clicked.
			holder.nPosition = position;

			// when the row is clicked toggle the queue availability
			convertView.setOnClickListener(mOnQueueClick);

			return convertView;
		}

		// handles to the views of one queue row and its position in the list
		static class ViewHolder
		{
			TextView sQueue;
			TextView sPhoneNumber;
			CheckBox bEnabled;

			int nPosition;
		}

		// listener for a queue row when clicked
		// toggles the availability of the queue and sends the change to the server
		View.OnClickListener mOnQueueClick = new View.OnClickListener()
		{
			// Toggles the queue's availability in place inside callCenterData's list, then sends
			// the whole data. It uses the pre-built serverTaskStatic because a finished or
			// cancelled serverTask cannot be executed again.
			public void onClick(View v)
			{
				// get which view was clicked
				ViewHolder holder = (ViewHolder) v.getTag();

				// queue log off is allowed
				if (queueArrayList.get(holder.nPosition).isLogOffAllowed())
				{
					queueArrayList.get(holder.nPosition).setAvailable(!queueArrayList.get(holder.nPosition).isAvailable());
					serverTask.cancel(true);
					serverTask = serverTaskStatic;
					serverTask.execute();					
				}
			}
		};
	}

	/*******************************************************************************************
	 * Function to display the feature list to the user
	 */
	private static void showFeatureList()
	{
		// A null ACD state hides the whole status panel. The Sign-In button is visible only while
		// the state is Sign-In. States other than the five known strings leave the radio selection
		// as it was.
		if (callCenterData.getAgentACDState() == null) {
			vStatus.setVisibility(View.GONE);
		} else {
			vStatus.setVisibility(View.VISIBLE);
			if (callCenterData.getAgentACDState().equals("Sign-In")) {
				rdSignIn.setVisibility(View.VISIBLE);
				rdSignIn.setChecked(true);
			} else {
				rdSignIn.setVisibility(View.GONE);
			}
			if (callCenterData.getAgentACDState().equals("Sign-Out")) {
				rdSignOut.setChecked(true);
			} else if (callCenterData.getAgentACDState().equals("Available")) {
				rdAvailable.setChecked(true);
			} else if (callCenterData.getAgentACDState().equals("Unavailable")) {
				rdUnavailable.setChecked(true);
			} else if (callCenterData.getAgentACDState().equals("Wrap-Up")) {
				rdWrapUp.setChecked(true);
			}
			
			if (callCenterData.getAgentUnavailableCode() != null) {
				// Unavailable codes and descriptions are read as parallel lists. For example, with
				// codes ["10","20"], descriptions ["Lunch","Meeting"] and agent code "20", indexOf
				// gives 1 and the button reads label + " (Meeting)". A code not in the list, or
				// missing lists, show the bare label.
				if (callCenterData.getUnavailableCodesData() != null &&
					callCenterData.getUnavailableCodesData().getUnavailableCodes() != null &&
					callCenterData.getUnavailableCodesData().getUnavailableDesc() != null) {
						int ind = callCenterData.getUnavailableCodesData().getUnavailableCodes().indexOf(
								callCenterData.getAgentUnavailableCode());
						if (ind >= 0) {
							rdUnavailable.setText(label  + " (" +
									callCenterData.getUnavailableCodesData().getUnavailableDesc().get(ind)  + ")");
						} else {
							rdUnavailable.setText(label);							
						}
				} else {
					rdUnavailable.setText(label);
				}
			} else {
				rdUnavailable.setText(label);
			}
		}
	}

	/*******************************************************************************************
	 * Function to display the list of call center queues to the user
	 */
	private static void showLocList(ArrayList<CallCenterQueueData> queues)
	{
		// Swaps the adapter's list reference rather than copying it, so the adapter and
		// callCenterData share the same queue objects that row clicks modify.
		queueListAdapter.queueArrayList = queues;
		queueListAdapter.notifyDataSetChanged();
	}

	private static void setThis(Context context)
	{
		mContext = context;
	}

	/*******************************************************************************************
	 * Function called when the activity is first loaded
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_center);

		// implement the action bar
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(getString(R.string.app_name));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);

		// pull in the instance of XSIManager from the application
		xsiManager = ((XSIProvider) getApplicationContext()).getXSIManager();
		setThis(this);

		listener = new ServerStateListener();

		serverTask = new ServerTask();
		serverTaskStatic = new ServerTask();
		
		// After a rotation, the working copy returned by onRetainNonConfigurationInstance is
		// reused so unsent edits survive. Otherwise a fresh copy is taken from the manager's
		// cached feature data, so edits never touch the cache.
		callCenterData = (CallCenterData) getLastNonConfigurationInstance();
		if (callCenterData == null)
		{
			callCenterData = new CallCenterData();
			LoaderData.copyFrom(callCenterData, (CallCenterData) xsiManager.getFeatureData(Constants.CALLCONFIG_MSG_CALLCENTER));
		}
		
		// The snapshot starts equal to the working copy, so nothing is sent until the user changes
		// something.
		oldCallCenterData = new CallCenterData();
		LoaderData.copyFrom(oldCallCenterData, callCenterData);

		rdSignIn = (RadioButton) findViewById(R.id.rbSignIn);
		rdAvailable = (RadioButton) findViewById(R.id.rbAvailable);
		rdWrapUp = (RadioButton) findViewById(R.id.rbWrapUp);
		rdUnavailable = (RadioButton) findViewById(R.id.rbUnavailable);
		rdSignOut = (RadioButton) findViewById(R.id.rbSignOut);
		vStatus = findViewById(R.id.callcenterwidget1);
		rgStatus = (RadioGroup) findViewById(R.id.GroupStatus);
		
		queueList = getListView();
		// The adapter starts with a null list, which getCount treats as empty, until showLocList
		// fills it.
		queueListAdapter = new QueueLocListAdapter(this, null);
		setListAdapter(queueListAdapter);

		label = getString(R.string.callcenter_unavailable); 

		showFeatureList();
		showLocList(callCenterData.getCallCenterQueues());

		rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio changes are ignored while the ACD state is null, which is also when the
				// panel is hidden. Each selection sets the new state, clears any unavailable code,
				// cancels the pending request and starts a new one.
				if (callCenterData.getAgentACDState() != null) {
					if (checkedId == rdSignIn.getId()) {
						callCenterData.setAgentACDState( "Sign-In");
						callCenterData.setAgentUnavailableCode( null);
						serverTask.cancel(true);
						serverTask = new ServerTask();
						serverTask.execute();					
					} else if (checkedId == rdAvailable.getId()) {
						callCenterData.setAgentACDState( "Available");
						callCenterData.setAgentUnavailableCode( null);
						serverTask.cancel(true);
						serverTask = new ServerTask();
						serverTask.execute();					
					} else if (checkedId == rdWrapUp.getId()) {
						callCenterData.setAgentACDState( "Wrap-Up");
						callCenterData.setAgentUnavailableCode( null);
						serverTask.cancel(true);
						serverTask = new ServerTask();
						serverTask.execute();					
					} else if (checkedId == rdUnavailable.getId()) {
						// handled by the click listener of rdUnavailable
					} else if (checkedId == rdSignOut.getId()) {
						callCenterData.setAgentACDState( "Sign-Out");
						callCenterData.setAgentUnavailableCode( null);
						serverTask.cancel(true);
						serverTask = new ServerTask();
						serverTask.execute();					
					}
				}
			}});
		
		rdUnavailable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unavailable opens the code chooser only when codes are enabled and a code list
				// exists. Otherwise the state is sent directly with no code.
				if (callCenterData.getUnavailableCodesData() != null &&
					callCenterData.getUnavailableCodesData().isEnableAgentUnavailableCodes() &&
						callCenterData.getUnavailableCodesData().getUnavailableCodes() != null) {
					showUnavailableDialog();
				} else {
					callCenterData.setAgentACDState( "Unavailable");
					callCenterData.setAgentUnavailableCode( null);
					serverTask.cancel(true);
					serverTask = new ServerTask();
					serverTask.execute();				
				}
			}});

		swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeView.setColorSchemeColors(getResources().getColor(R.color.primary));
		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				swipeView.setRefreshing(true);
				xsiManager.clearFeaturesData(Constants.CALLCONFIG_MSG_CALLCENTER);
				xsiManager.postLoad(Constants.CALLCONFIG_MSG_CALLCENTER);
			}});
	}
	
	// used when the device is rotated and the activity is restarted
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		return callCenterData;
	}

	// listen for updates from the XSI manager and refresh the displayed call center data
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Registered in onResume and unregistered in onPause, so broadcasts are handled only while
		// the activity is in the foreground.
		registerReceiver(listener, new IntentFilter(xsiManager.getIntentServiceSupported()));

		// If the manager has not loaded the feature yet, the spinner stays on until
		// ServerStateListener gets the loaded data. The snapshot is then reset so the current
		// state is not seen as a user edit.
		if (xsiManager.isFeatureLoaded(Constants.CALLCONFIG_MSG_CALLCENTER)) {
			LoaderData.copyFrom(callCenterData, (CallCenterData) xsiManager.getFeatureData(Constants.CALLCONFIG_MSG_CALLCENTER));
		} else {
			swipeView.setRefreshing(true);
		}
		LoaderData.copyFrom(oldCallCenterData, callCenterData);
		
		showFeatureList();
		showLocList(callCenterData.getCallCenterQueues());
		// dialogToShow is restored by onRestoreInstanceState before onResume runs, so a code
		// chooser that was open before a rotation is opened again.
		if (dialogToShow != NONE) {
			showUnavailableDialog();
		}
	}
	
	// define the dialog that is currently displayed on the screen, this will be recalled
	//   if the user rotates the device
	private final int NONE = 1;
	/**
	 * Values for dialogToShow. NONE means no dialog is open; CONFIGDIALOG means the unavailable
	 * code chooser is open.
	 */
	private final int CONFIGDIALOG = 2;

	private int dialogToShow = NONE;

	@Override
	protected void onRestoreInstanceState(Bundle savedState)
	{
		if (savedState != null)
		{
			super.onRestoreInstanceState(savedState);

			// getInt returns 0 when the key is missing, and 0 matches neither NONE nor
			// CONFIGDIALOG, so onResume would then open the chooser.
			dialogToShow = savedState.getInt("dialogToShow");
		}
	}

	// save which dialog is currently open so that the device orientation will also transfer
	//  to the correct dialog
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putInt("dialogToShow", dialogToShow);

		super.onSaveInstanceState(outState);
	}

	// dismiss the open dialog and stop listening for updates
	@Override
	public void onPause()
	{
		// Dismissing can throw IllegalArgumentException if the dialog's window is already
		// detached. It is ignored, and the reference is cleared either way.
		try
		{
			if (configDialog != null)
			{
				configDialog.dismiss();
			}
		}
		catch (IllegalArgumentException e)
		{
		}

		configDialog = null;

		try
		{
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered. That case is ignored.
			unregisterReceiver(listener);
		}
		catch (IllegalArgumentException e)
		{
		}

		super.onPause();
	}
	
	// default variable for the dialog that will be displayed on this page
	private CustomAlertDialog configDialog = null;

	/**
	 * Builds a one-choice dialog listing every unavailable description. When codes are not forced,
	 * a "None" choice is inserted first. Any earlier dialog is dismissed so only one is open at a
	 * time.
	 */
	private void showUnavailableDialog()
	{
		if (configDialog != null) {
			configDialog.dismiss();
		}

		configDialog = new CustomAlertDialog(mContext);

		// add the title for the dialog
		TextView title = new TextView(this);
		title.setBackgroundColor(xsiManager.getPrimaryColor());
		title.setTextColor(Color.WHITE);
		title.setText(getString(R.string.callcenter_unavailable_code));
		title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		title.setTextSize(20);
		title.setPadding(10, 12, 10, 12);

		configDialog.setCustomTitle(title);
		configDialog.setCancelable(true);
		configDialog.setCanceledOnTouchOutside(true);

		RadioGroup rg = new RadioGroup(this);
		rg.setOrientation(RadioGroup.VERTICAL);
		final ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
		// Stays true when no listed code equals the agent's current code, so the "None" choice is
		// pre-selected instead.
		boolean bToSetNone = true;
		for (int i = 0; i < callCenterData.getUnavailableCodesData().getUnavailableDesc().size(); i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(callCenterData.getUnavailableCodesData().getUnavailableDesc().get(i));
			rb.setVisibility(View.VISIBLE);
			rb.setTextColor(Color.BLACK);
			if (callCenterData.getAgentUnavailableCode() != null &&
					callCenterData.getUnavailableCodesData().getUnavailableCodes().get(i).contentEquals(
							callCenterData.getAgentUnavailableCode())) {
				rb.setChecked(true);
				bToSetNone = false;
			}
			radioButtons.add(rb);
		}
		
		if (!callCenterData.getUnavailableCodesData().isForceUseOfAgentUnavailableCodes()) {
			RadioButton rNone = new RadioButton(this);
			rNone.setText(getString(R.string.callcenter_unavailable_code_none));
			rNone.setVisibility(View.VISIBLE);
			rNone.setTextColor(Color.BLACK);			
			if (bToSetNone ||
				callCenterData.getUnavailableCodesData() == null ||
					callCenterData.getUnavailableCodesData().getUnavailableCodes() == null) {
				rNone.setChecked(true);			
			}
			// "None" goes in at index 0, which moves code k to button index k + 1. The click
			// handler depends on this layout.
			radioButtons.add(0, rNone);
		} 

		for (RadioButton rb : radioButtons) {
			rg.addView(rb);
		}
		
		rg.setPadding(30, 0, 30,  0);
		rg.clearCheck();
		
		rg.setBackgroundColor(Color.WHITE);

		View.OnClickListener listener = new View.OnClickListener(){
			public void onClick(View v) {
				RadioButton rb = (RadioButton) v;
				// Maps the clicked button back to a code. With "None" present, index 0 means no
				// code and index 2 means code 1. When codes are forced there is no "None", so the
				// index is raised by one first: button 0 becomes 1 and picks code 0.
				int ind = radioButtons.indexOf(rb);
				if (callCenterData.getUnavailableCodesData().isForceUseOfAgentUnavailableCodes()) {
					// no None button, so index i is code i
					ind++;
				}
				if (ind == 0) {
					callCenterData.setAgentUnavailableCode(null);
				} else {
					callCenterData.setAgentUnavailableCode(
							callCenterData.getUnavailableCodesData().getUnavailableCodes().get(ind - 1));				
				}
				// Choosing any option, including "None", sends the Unavailable state with the
				// chosen code and marks the dialog closed.
				callCenterData.setAgentACDState( "Unavailable");
				serverTask.cancel(true);
				serverTask = new ServerTask();
				serverTask.execute();					
				configDialog.dismiss();
				dialogToShow = NONE;
			}};
		
		for (RadioButton rb : radioButtons) {
			rb.setOnClickListener(listener);
		}
	
		ScrollView scroll = new ScrollView(this);
		scroll.addView(rg);
		
		configDialog.setView(scroll);
		configDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling sends nothing. It redraws from callCenterData so the radio group
				// again shows the real state instead of the Unavailable button the user just
				// tapped.
				showFeatureList();
				dialogToShow = NONE;
			}});
		
		// A dialog is not shown for an activity that is closing, and dialogToShow then keeps its
		// old value.
		if (!this.isFinishing())
		{
			configDialog.show();
			dialogToShow = CONFIGDIALOG;
		}
	}

	private SwipeRefreshLayout			swipeView =null;
	
	private ServerStateListener			listener		= null;

	protected class ServerStateListener extends BroadcastReceiver
	{

		/**
		 * A broadcast marked as logout closes the screen. Otherwise, once the feature is loaded,
		 * both copies are overwritten with the server data. Any unsent edits in the working copy
		 * are then lost.
		 */
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(xsiManager.getIntentServiceSupported()))
			{
				// if the user has logged out, stop the activity
				boolean bLogout = intent.getBooleanExtra("logout", false);
				if (bLogout)
				{
					finish();
				}
				else if (xsiManager.isFeatureLoaded(Constants.CALLCONFIG_MSG_CALLCENTER))
				{
					LoaderData.copyFrom(callCenterData, (CallCenterData) xsiManager.getFeatureData(Constants.CALLCONFIG_MSG_CALLCENTER));
					LoaderData.copyFrom(oldCallCenterData, callCenterData);

					showFeatureList();
					showLocList(callCenterData.getCallCenterQueues());
					
					swipeView.setRefreshing(false);
				}
			}

		}
	}

	/*******************************************************************************************
	 * Background thread class used to send the changed call center data to the server
	 */
	protected class ServerTask extends AsyncTask<String, Void, Boolean>
	{
		/**
		 * Filled in by doInBackground and read in onPostExecute. errorCode 0 means success. -1 is
		 * a network problem, -2 means unauthorized or missing credentials, -3 is any other XSI
		 * failure, and other values come from the server's error.
		 */
		public String	errorMessage	= null;
		public int		errorCode		= 0;

		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread before the request. It redraws so the user's edit shows at
			// once, and refills serverTaskStatic for the next queue click.
			errorMessage = null;
			errorCode = 0;
			showFeatureList();
			showLocList(callCenterData.getCallCenterQueues());
			serverTaskStatic = null;
			serverTaskStatic = new ServerTask();
			// When the working copy still equals the snapshot, the task cancels itself. AsyncTask
			// then calls onCancelled instead of onPostExecute, so neither the toast nor the
			// rollback happens.
			if (!LoaderData.equals(callCenterData, oldCallCenterData)) {
				swipeView.setRefreshing(true);
			} else {
				this.cancel(true);
			}
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			try
			{
				// When the last known server state is Sign-Out, a Sign-In request is sent first on
				// a copy, and only then the requested state.
				if (oldCallCenterData.getAgentACDState() != null && oldCallCenterData.getAgentACDState().contentEquals("Sign-Out")) {
					CallCenterData temp = new CallCenterData();
					LoaderData.copyFrom(temp, callCenterData);
					temp.setAgentACDState("Sign-In");
					xsiManager.connect().putCallCenterServicesRequest(temp);
				}
				xsiManager.connect().putCallCenterServicesRequest(callCenterData);
			}
			catch (XsiRequestException e)
			{
				// The specific exceptions are caught before the general XsiException so each
				// failure gets its own errorCode.
				XsiError xsiError = e.getXsiError();
				errorMessage = xsiError.getErrorMessage();
				errorCode = xsiError.getErrorCode();
			}
			catch (UnauthorizedXsiException e)
			{
				errorMessage = e.getMessage();
				errorCode = -2;
			}
			catch (MissingCredentialsException e)
			{
				errorMessage = e.getMessage();
				errorCode = -2;
			}
			catch (NetworkProblemException e)
			{
				errorMessage = e.getMessage();
				errorCode = -1;
			}
			catch (XsiException e)
			{
				errorMessage = e.getMessage();
				errorCode = -3;
			}

			Boolean b;
			if (errorCode != 0)
			{
				b = false;
			}
			else
			{
				// On success the manager's cached call center data is cleared.
				xsiManager.clearFeaturesData(Constants.CALLCONFIG_MSG_CALLCENTER);
				b = true;
			}
			
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// Failure with code -2 logs out and closes the activity. Any other failure rolls the
			// working copy back to the snapshot and redraws it. Success moves the snapshot forward
			// to the state just sent.
			swipeView.setRefreshing(false);

			if (!result)
			{
				Toast.makeText(mContext, XSIManager.displayError(errorMessage, errorCode), Toast.LENGTH_LONG).show();
				if (errorCode == -2)
				{
					xsiManager.doLogout();
					CallCenterActivity.this.finish();
				}
				else
				{
	    			LoaderData.copyFrom(callCenterData, oldCallCenterData);
					showFeatureList();
					showLocList(callCenterData.getCallCenterQueues());
				}
			} else {
				LoaderData.copyFrom(oldCallCenterData, callCenterData);
			}
		}
	}
}
