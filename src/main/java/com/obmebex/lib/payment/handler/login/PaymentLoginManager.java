/*
 * Logs a user in through the LoginService registered in AppRuntime.services, stores the returned
 * session in AppRuntime.user, and reports the outcome to a PaymentManager.PaymentCallback as a
 * fixed message. It also owns one IAPHandler, an OppopayIAPHandler, that callers use to open the
 * login and payment screens.
 */
package com.obmebex.lib.payment.handler.login;

import core.lib.app.runtime.AppRuntime;
import core.lib.app.runtime.UserSession;
import core.lib.web.data.api.remote.WebCallback;
import core.lib.web.data.api.remote.service.LoginService;

import com.obmebex.lib.payment.IAPHandler;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.handler.OppopayIAPHandler;
import com.obmebex.lib.payment.model.PaymentResponse;

/**
 * 登录管理：登录后保存用户，并提供支付入口
 */
public class PaymentLoginManager {

    private static final PaymentLoginManager INSTANCE = new PaymentLoginManager();

    private final IAPHandler iapHandler = new OppopayIAPHandler();

    public static PaymentLoginManager getInstance() {
        return INSTANCE;
    }

    public IAPHandler getIapHandler() {
        return iapHandler;
    }

    /**
     * 登录，成功后 AppRuntime.user 为返回的用户
     */
    public void login(String account, String password, String type, final PaymentManager.PaymentCallback callback) {
        // The service is looked up on every call, so a service replaced in AppRuntime.services is
        // used from the next login on.
        AppRuntime.services.get(LoginService.class).login(account, password, type, new WebCallback<UserSession>() {
            @Override
            public void onSuccess(UserSession session) {
                // Set before the callback runs, so code reacting to success can already read the
                // user.
                AppRuntime.user = session;
                callback.onSuccess(new PaymentResponse("登录成功"));
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(new PaymentResponse("登录失败，请重新扫码"));
            }
        });
    }
}
