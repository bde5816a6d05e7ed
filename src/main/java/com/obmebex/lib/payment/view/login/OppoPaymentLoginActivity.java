/*
 * Shows the QR login screen by adding a LoginFragment, a QrLoginFragment subclass, as the
 * activity's content.
 */
package com.obmebex.lib.payment.view.login;

import android.os.Bundle;

import com.obmebex.babyutil.app.LoadingActivity;
import com.obmebex.lib.payment.ui.login.QrLoginFragment;

/**
 * 扫码登录界面
 */
public class OppoPaymentLoginActivity extends LoadingActivity {

    /** 扫码登录 */
    public static class LoginFragment extends QrLoginFragment {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding only on
        // first creation avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoginFragment()).commit();
        }
    }
}
