package org.belrito.mobilelinkcore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.belrito.mobilelink.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** README's "start the app": the stand-in, the settings, then the manifest's launcher activity. */
public class LaunchTest extends AppTestBase {

    /** The launcher intent opens the dial pad showing the current outgoing-call option. */
    @Test
    public void launcherIntentShowsDialPadWithCurrentOption() throws Exception {
        prefs.edit().putInt("outgoingCallOption", 2).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertNotNull(activity.findViewById(R.id.dialPad));
        assertEquals("Callback", ((Button) activity.findViewById(R.id.callingoption)).getText().toString());
    }
}
