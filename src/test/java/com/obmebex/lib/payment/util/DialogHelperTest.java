/*
 * Shows dialogs through DialogHelper.showDialog on a Robolectric activity and reads the newest one
 * back from ShadowAlertDialog. It checks the title, message and both button texts, and that only
 * the positive button runs onConfirm. confirmed counts callback runs across the whole test.
 */
package com.obmebex.lib.payment.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** J4: the dialog helper. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private int confirmed;

    private AlertDialog show(String title, String cancel, String confirm) {
        DialogHelper.showDialog(activity, title, "内容", cancel, confirm, new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                confirmed++;
            }
        });
        // Expects showDialog to have shown the dialog before returning; otherwise this returns an
        // older dialog or null.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Running the main looper after the click lets any posted button handling finish before
        // the count is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dialogShowsItsPartsAndOnlyConfirmRunsTheCallback() {
        AlertDialog dialog = show("标题", "取消", "确定");
        assertEquals("标题", shadowOf(dialog).getTitle().toString());
        assertEquals("内容", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, confirmed);

        // The count is cumulative: still 0 after the negative click, so 1 here means one positive
        // click ran the callback once.
        click(show("标题", "取消", "确定"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, confirmed);
    }
}
