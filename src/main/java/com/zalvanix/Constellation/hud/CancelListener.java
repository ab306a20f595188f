/*
 * Negative-button listener for NameDialog. Its onClick does nothing, so cancelling leaves the
 * stored name as it was.
 */
package com.zalvanix.Constellation.hud;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final NameDialog owner;

    CancelListener(NameDialog nameDialog) {
        this.owner = nameDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
