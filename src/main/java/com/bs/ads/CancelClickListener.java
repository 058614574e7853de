/*
 * Cancels whichever dialog the click came from, whatever button index arrives.
 */
package com.bs.ads;

import android.content.DialogInterface;

/** The dialog's cancel button. */
public class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
