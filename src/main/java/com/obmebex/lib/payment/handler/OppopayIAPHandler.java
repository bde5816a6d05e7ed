/*
 * Implements the in-app purchase handler by opening dedicated screens: pay starts the payment
 * activity and login starts the login activity, each launched from the caller's activity.
 */
package com.obmebex.lib.payment.handler;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.lib.payment.IAPHandler;
import com.obmebex.lib.payment.view.login.OppoPaymentLoginActivity;
import com.obmebex.lib.payment.view.pay.OppoPaymentPayActivity;

public class OppopayIAPHandler implements IAPHandler {

    @Override
    public void pay(final Activity activity) {
        // The start is posted to the activity's UI thread, so background callers such as network
        // callbacks can call this; on the UI thread it runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, OppoPaymentPayActivity.class));
            }
        });
    }

    @Override
    public void login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, OppoPaymentLoginActivity.class));
            }
        });
    }
}
