/*
 * Subclasses AlertDialog without adding behaviour; the constructor only passes the context on to
 * the parent.
 */
package org.belrito.mobilelinkcore.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialog: an AlertDialog in the theme of the given context.
 */
public class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(Context context) {
        super(context);
    }
}
