/*
 * Runnable that builds and shows the name-entry dialog. Dialogs creates the dialog, the submit and
 * cancel labels come from string resources, NameConfirmListener stores the entered name and
 * CancelListener does nothing.
 */
package com.zalvanix.Constellation.hud;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalrovex.lib.TorvetecActivity;
import com.zalrovex.lib.util.Dialogs;
import com.zalvanix.Constellation.R;

final class NameDialog implements Runnable {
    final MainScene scene;

    NameDialog(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void run() {
        final AlertDialog dialog = Dialogs.createSubmitDialog();
        // The confirm listener is given the dialog itself so it can look up the text field when
        // the button is pressed.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, TorvetecActivity.instance.getResources().getString(R.string.submit), new NameConfirmListener(this, dialog));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, TorvetecActivity.instance.getResources().getString(R.string.cancel), new CancelListener(this));
        Dialogs.showDialog();
    }
}
