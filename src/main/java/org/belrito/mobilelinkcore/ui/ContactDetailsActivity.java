/*
 * Shows a five-row action list for one contact (call the number, call the extension, send a text,
 * view or add the contact, and a chat id) and launches the matching activity when a row is tapped.
 * onCreate reads the name, number, extension and chat id from the launching intent's extras.
 * onResume then refreshes the name and contact id from the device contacts through ContactLookup
 * and builds the rows through showList. The inner adapter draws each row from the activity's
 * fields, not from the list strings. A broadcast receiver is registered in onResume and removed in
 * onPause, and it finishes the activity when a logout broadcast arrives.
 */
package org.belrito.mobilelinkcore.ui;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrito.mobilelink.R;

import java.util.ArrayList;

import org.belrito.mobilelinkcore.manager.XSIManager;
import org.belrito.mobilelinkcore.manager.XSIProvider;
import org.belrito.mobilelinkcore.util.ContactLookup;
import org.belrito.mobilelinkcore.util.Log;

public class ContactDetailsActivity extends ListActivity {
    private final String TAG = getClass().getSimpleName();
    private ServerStateListener serverListener = null;
    /**
     * These fields are filled from the intent extras in onCreate. Each becomes an empty string
     * rather than null when its extra is absent, but all stay null if the intent carries no extras
     * at all.
     */
    String name = null;
    String tn = null;
    String ext = null;
    String impId = null;
    /**
     * Set on every onResume from ContactLookup. A non-null id selects the View contact row, and
     * null selects Add contact.
     */
    Long contactid = null;
    private ContactDetailsListAdapter cdla = null;
    AdapterView.AdapterContextMenuInfo info;
    private XSIManager xsiManager;
    /**
     * Row positions double as feature ids, so position i in the list is feature i. These constants
     * must stay 0 to TOTAL_FEATURES-1 and match showList, getView and onListItemClick.
     */
    static final int TOTAL_FEATURES=5;
    static final int FEATURE_CALL = 0;
    static final int FEATURE_CALL_EXTENSION = 1;
    static final int FEATURE_TEXT = 2;
    static final int FEATURE_CONTACT =3;
    static final int FEATURE_CHAT =4;

    /**
     * Builds one string per feature index, in index order. On the first call it creates the
     * adapter; after that it swaps the new list into the existing adapter and notifies it, so
     * repeated onResume calls reuse one adapter.
     */
    private void showList() {
        // one entry per feature row
        ArrayList<String> items = new ArrayList<String>();

        for(int i = 0; i< TOTAL_FEATURES;i++) {
            switch(i) {
            case FEATURE_CALL:
            	items.add(tn);
            	break;
            case FEATURE_CALL_EXTENSION:
            	items.add(ext);
            	break;
            case FEATURE_TEXT:
            	// The text and contact rows carry no value of their own, and the empty strings
            	// keep the row count at five.
            	items.add("");
            	break;
            case FEATURE_CONTACT:
            	items.add("");
            	break;
            case FEATURE_CHAT:
            	items.add(impId);
            	break;
            }
        }
        if(cdla==null) {
            cdla = new ContactDetailsListAdapter(this,items);
            this.setListAdapter(cdla);
        } else {
            // The list field can be assigned directly because the adapter is an inner class of
            // this activity.
            cdla.settingsArrayList =items;
            cdla.notifyDataSetChanged();
        }
    }

    /**
     * Backs the feature list. The row count comes from the string list, but row content comes from
     * the enclosing activity's fields and the position constants.
     */
    public class ContactDetailsListAdapter extends BaseAdapter {

        private ArrayList<String> settingsArrayList;
        private LayoutInflater mInflater;

        public ContactDetailsListAdapter(Context context, ArrayList<String> results) {
            settingsArrayList = results;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return settingsArrayList.size();
        }

        public Object getItem(int position) {
            return settingsArrayList.get(position);
        }

        public long getItemId(int position) {
            // The position is used as the id, and onListItemClick switches on pos only.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row keeps its ViewHolder in the view tag, so findViewById runs once per
            // inflated row. Every branch below must set each view it uses, because a recycled row
            // may still show another feature's text, icon or second-line visibility.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.settings_entry, null);
                holder = new ViewHolder();
                holder.txtLabel1 = (TextView) convertView.findViewById(R.id.label);
                holder.txtLabel2 = (TextView) convertView.findViewById(R.id.label2);
                holder.imageView = (ImageView) convertView.findViewById(R.id.settingsImage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position==FEATURE_CALL) {
            	if (name!= null)
            		holder.txtLabel1.setText(getString(R.string.call)+" "+name);
            	else
            		holder.txtLabel1.setText(getString(R.string.call));
            		
                // Example: tn "5551234567" passes, so the row gets the call icon and the formatted
                // number. tn "" fails, so the row shows the unavailable icon and text.
                if (PhoneNumberUtils.isGlobalPhoneNumber(tn)) {
                	holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.call_contact));
                	holder.txtLabel2.setText(PhoneNumberUtils.formatNumber(tn));
                }
                else { 
                	holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_notavaiable));
                	holder.txtLabel2.setText(getString(R.string.phone_number_unavailable));
                }
                holder.txtLabel2.setVisibility(View.VISIBLE);
            }
            else if (position==FEATURE_CALL_EXTENSION) {
            	if (name!= null)
            		holder.txtLabel1.setText(getString(R.string.call)+" "+name);
            	else
            		holder.txtLabel1.setText(getString(R.string.call));
                
                if (PhoneNumberUtils.isGlobalPhoneNumber(ext)) {
                	holder.txtLabel2.setText(PhoneNumberUtils.formatNumber(ext));
                	// The extension row is greyed out when getOutgoingCallOption returns 0. This
                	// matches onListItemClick, which only places an extension call for a nonzero
                	// option.
                	if(xsiManager.getOutgoingCallOption()==0)
                		holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_notavaiable));
                	else
                		holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.call_contact));
                }
                else {
                	holder.txtLabel2.setText(getString(R.string.phone_extension_unavailable));
                	holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_notavaiable));
                }
                holder.txtLabel2.setVisibility(View.VISIBLE);
            }
            else if (position==FEATURE_TEXT) {
            	holder.txtLabel1.setText(getString(R.string.sendtextmessage));
            	Drawable TextAppIcon;
            	if (!PhoneNumberUtils.isGlobalPhoneNumber(tn)) {
            		TextAppIcon = getResources().getDrawable(R.drawable.icon_notavaiable);
            	} else {
            		// Uses the icon of the installed package named by R.string.packagename_sms,
            		// and falls back to a bundled messages icon when that package is not found.
            		try {
            			TextAppIcon = getPackageManager().getApplicationIcon(getString(R.string.packagename_sms));
            		} catch (PackageManager.NameNotFoundException e) {
            			TextAppIcon = getResources().getDrawable(R.drawable.android_messages);
            		}
            	}
            	holder.imageView.setImageDrawable(TextAppIcon);
            	// Hidden so that a row recycled from a call or chat row does not show a stale
            	// second line.
            	holder.txtLabel2.setVisibility(View.GONE);
            		
            
            }
            else if (position==FEATURE_CONTACT) {
            	if (contactid!=null) {
            		holder.txtLabel1.setText(getString(R.string.viewcontact));
            		holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.android_contacts));
            	}
            	else {
            		holder.txtLabel1.setText(getString(R.string.addcontact));
            		holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.create_contact));
            	}
            	holder.txtLabel2.setVisibility(View.GONE);
            }
            else if (position==FEATURE_CHAT) {
            	holder.txtLabel1.setText(getString(R.string.chatid));
            	// impId is empty rather than null whenever extras were present, so an empty id
            	// shows the unavailable state.
            	if (impId.length()>0) {
            		holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_chat));
            		holder.txtLabel2.setText(impId);
            		
            	}
            	else {
            		holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_notavaiable));
            		holder.txtLabel2.setText(getString(R.string.unavailable));
            	}
            	holder.txtLabel2.setVisibility(View.VISIBLE);
            }
            return convertView;
        }


        class ViewHolder {
            TextView txtLabel1;
            TextView txtLabel2;
            ImageView imageView;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int pos, long id) {
        super.onListItemClick(l, v, pos, id);

        // Acts only for a valid number. Options 1 and 2 hand the number to MobileLinkActivity
        // under the "address" extra; any other option, including 0, dials directly with
        // ACTION_CALL and a tel: URI.
        if (pos==FEATURE_CALL) {
        	Intent callIntent;
        	if (tn != null && PhoneNumberUtils.isGlobalPhoneNumber(tn)) {
	            switch (xsiManager.getOutgoingCallOption()) {
	            case 1:
	            case 2:
	            	callIntent = new Intent(ContactDetailsActivity.this, MobileLinkActivity.class);
	                callIntent.putExtra("address", tn);
	                break;
	            default:
	            	callIntent = new Intent(Intent.ACTION_CALL);
	            	callIntent.setData(Uri.parse("tel:" + tn));
	            	break;
	            }
            	startActivity(callIntent);
        	}
        }
        // An extension is only placed through MobileLinkActivity, and only when the outgoing call
        // option is nonzero. Otherwise the tap does nothing, which matches the greyed icon from
        // getView.
        if (pos==FEATURE_CALL_EXTENSION) {
        	if(ext != null && PhoneNumberUtils.isGlobalPhoneNumber(ext)) {
        		if (xsiManager.getOutgoingCallOption() != 0) {
        		Intent callIntent = new Intent(ContactDetailsActivity.this, MobileLinkActivity.class);
	            callIntent.putExtra("address", ext);
	            startActivity(callIntent);
        		}
        		}
        }
        
        else if (pos==FEATURE_TEXT) {
        	if (tn != null && PhoneNumberUtils.isGlobalPhoneNumber(tn)) {
        		// Prefers the launch intent of the configured SMS package and falls back to a
        		// plain ACTION_VIEW. Either way the number and the mms-sms type are attached, and
        		// a missing handler is logged instead of crashing the screen.
        		Intent sendIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.packagename_sms));
        		if (sendIntent == null) {
        			sendIntent = new Intent(Intent.ACTION_VIEW);
        		}
        		sendIntent.putExtra("address", tn);
        		sendIntent.setType("vnd.android-dir/mms-sms");
        		try {
           		startActivity(sendIntent);
        		} catch (ActivityNotFoundException e) {
        		   Log.e(TAG, "No Activity to send text!");
        		}
        	}
        }
        else if (pos==FEATURE_CONTACT) {
          	if (contactid!=null) {
        		Intent contactIntent = new Intent(Intent.ACTION_VIEW);
        		// Opens the existing contact by appending its id to the contacts content URI; for
        		// example, id 42 gives the contacts URI ending in /42.
        		Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactid));
        		contactIntent.setData(uri);
        		startActivity(contactIntent);
        	}
        	else {
        		// With no match in the device contacts, this opens the insert-contact screen
        		// pre-filled with tn as a mobile number.
        		Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
        		contactIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        		contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, tn);
        		contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
				startActivity(contactIntent);
        	}
        	
        }
        
  
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings2);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.app_name));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        // The application object must implement XSIProvider. The manager is needed by getView,
        // onListItemClick and the logout receiver.
        xsiManager = ((XSIProvider) getApplicationContext()).getXSIManager();
        // Created once here, and registered only while the activity is resumed.
        serverListener = new ServerStateListener();
        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            if (b != null)
            {
            	if (b.getString("name")!=null)
        			name = b.getString("name");
            	else
            		name="";
            	if (b.getString("tn")!=null)
            		tn = b.getString("tn");
            	else
            		tn="";
            	if (b.getString("ext")!=null)
            		ext = b.getString("ext");
            	else
            		ext="";
            	// short numbers are treated as extensions
            	if (tn.length()<6) {
            		// Example: tn "1234" with no extension gives ext "1234" and tn "". tn "1234"
            		// with ext "5678" keeps both values, since they differ.
            		if (ext.length()==0)
            			ext = tn;
            		if (ext.equals(tn))
            			tn="";
            	}
                if(b.getString("impId")!=null) 
            		impId = b.getString("impId");
            	else
            		impId="";
            	
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered for the action string the manager supplies, and the receiver checks that same
        // action again before acting.
        registerReceiver(serverListener, new IntentFilter(xsiManager.getIntentServiceSupported()));
        // Looks up tn in the device contacts on every resume, so a contact added or edited from
        // the contact row shows up when the user returns. The intent's name is kept when the
        // lookup finds none.
        ContactLookup info = new ContactLookup(this,tn);
        if(info.name!=null)
        	name = info.name;
        contactid = info.contactid;
        showList();
    }

    @Override
    public void onPause() {
    	try {
    		// Swallowing IllegalArgumentException covers a pause that has no matching
    		// registration.
    		unregisterReceiver(serverListener);
    	} catch(IllegalArgumentException e){};
        super.onPause();
    }
    
    protected class ServerStateListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast whose logout extra is true closes the screen; other broadcasts on
            // this action are ignored.
            if (intent.getAction().equals(xsiManager.getIntentServiceSupported())) {
                boolean bLogout = intent.getBooleanExtra("logout", false);
                if (bLogout) {
                    // Close this activity
                    finish();
                }
            }
        }

    }
   
}
