/*
 * Submit-button listener for NameDialog. It copies the dialog's editText1 text into userNames[9]
 * when clicked.
 */
package com.zalvanix.Constellation.hud;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zalvanix.Constellation.R;

final class NameConfirmListener implements DialogInterface.OnClickListener {
    private final AlertDialog dialog;
    final NameDialog owner;

    NameConfirmListener(NameDialog nameDialog, AlertDialog alertDialog) {
        this.owner = nameDialog;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only slot 9 of userNames is written.
        MainScene.userNames[9] = ((EditText) this.dialog.findViewById(R.id.editText1)).getText().toString();
        // Only an exactly empty entry becomes "noname"; a name of spaces is stored as typed.
        if (MainScene.userNames[9].equals("")) {
            MainScene.userNames[9] = "noname";
        }
    }
}
