package com.obmebex.lib.payment;

import android.app.Activity;

/**
 * 支付渠道的登录与支付入口
 */
public interface IAPHandler {

    /** 打开支付界面 */
    void pay(Activity activity);

    /** 打开登录界面 */
    void login(Activity activity);
}
