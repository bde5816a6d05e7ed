/*
 * Builds and shows an alert dialog in one call, leaving out the title or either button when its
 * text is null.
 */
package com.obmebex.lib.payment.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

    public interface DialogCallback {
        void onConfirm();
    }

    public static void showDialog(Context context, String title, String message, String cancelButton, String confirmButton) {
        // This overload's confirm button only dismisses the dialog.
        showDialog(context, title, message, cancelButton, confirmButton, null);
    }

    public static void showDialog(Context context, String title, String message, String cancelButton, String confirmButton, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // The cancel button has no listener, so pressing it just dismisses the dialog.
        if (cancelButton != null) {
            builder.setNegativeButton(cancelButton, null);
        }

        if (confirmButton != null) {
            // The callback is wired only when both a confirm label and a callback are given; a
            // callback without a label is never called.
            if (callback != null) {
                builder.setPositiveButton(confirmButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                });
            } else {
                builder.setPositiveButton(confirmButton, null);
            }
        }
        builder.show();
    }
}
