/*
 * Creates an OppoPaymentHandler bound to this activity and starts it on every onCreate, recreation
 * included.
 */
package com.obmebex.lib.payment.view.pay;

import android.os.Bundle;

import com.obmebex.babyutil.app.LoadingActivity;
import com.obmebex.lib.payment.handler.oppo.OppoPaymentHandler;

/**
 * OPPO支付界面
 */
public class OppoPaymentPayActivity extends LoadingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OppoPaymentHandler.create(this).start();
    }
}
