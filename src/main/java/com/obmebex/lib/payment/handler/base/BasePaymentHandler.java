/*
 * Holds the shared steps of a payment flow: subclasses implement start, progress is shown through
 * the host activity or a Gdx loading overlay, and startPurchase confirms a reported payment with
 * the backend. Confirmation refreshes the user's purchases and checks the configured module and
 * product, retrying on a miss or an error until a counter hits its limit. Progress is hidden
 * before the result goes to the PaymentManager listener. Order data is read from the
 * PaymentManager singleton, so it must be set before a handler runs.
 */
package com.obmebex.lib.payment.handler.base;

import android.app.Activity;

import core.lib.app.runtime.AppRuntime;
import core.lib.app.runtime.LoadingOverlay;
import core.lib.app.runtime.UserSession;
import core.lib.app.callback.RefreshCallback;

import com.badlogic.gdx.Gdx;
import com.obmebex.babyutil.app.LoadingActivity;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.model.PaymentResult;

import base.app.core.AppEnvironment;
import base.app.net.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePaymentHandler {

    /**
     * Limit on checks per verification: with 10, the tenth miss or error raises retryCount to 10
     * and ends polling, so at most ten refreshes run.
     */
    static final int MAX_RETRY_COUNT = 10;

    /**
     * Activity used for progress and by subclasses; when null, progress falls back to the overlay,
     * and nothing is shown if Gdx.app is also null.
     */
    protected LoadingActivity host;
    /**
     * Counts failed checks for the current verification; misses and refresh errors share it, and
     * startPurchase resets it.
     */
    private int retryCount;

    /** 开始支付 */
    public abstract void start();

    protected boolean isPaymentReady() {
        UserSession session = AppRuntime.user;
        return session != null && session.isLoggedIn();
    }

    public void showStartingPurchase() {
        if (host != null) {
            host.showLoading(AppEnvironment.getContext().getResources().getString(R.string.starting_purchase));
        } else if (Gdx.app != null) {
            LoadingOverlay.getInstance().show(AppEnvironment.getContext().getResources().getString(R.string.starting_purchase));
        }
    }

    public void showVerifyingPurchase() {
        if (host != null) {
            host.showLoading(AppEnvironment.getContext().getResources().getString(R.string.verifying_purchase));
        } else if (Gdx.app != null) {
            LoadingOverlay.getInstance().show(AppEnvironment.getContext().getResources().getString(R.string.verifying_purchase));
        }
    }

    private void pollOrderStatus(final Activity activity) {
        // Each attempt refreshes purchases first so isPurchased reads fresh data; the next attempt
        // is issued from the callback as soon as this one answers.
        AppRuntime.purchases.refresh(new RefreshCallback() {
            @Override
            public void onSuccess() {
                if (AppRuntime.purchases.isPurchased(PaymentManager.getInstance().getModuleId(), PaymentManager.getInstance().getProductId())) {
                    hideProgress();
                    if (PaymentManager.getInstance().getListener() != null) {
                        PaymentManager.getInstance().getListener().onSuccess(activity, new PaymentResult(0));
                    }
                } else {
                    // A miss counts toward the limit; once reached, the listener gets code 1 with
                    // detail 2, while exhausted refresh errors below give detail 1 and a purchase
                    // gives code 0.
                    retryCount++;
                    if (retryCount < MAX_RETRY_COUNT) {
                        pollOrderStatus(activity);
                    } else {
                        hideProgress();
                        if (PaymentManager.getInstance().getListener() != null) {
                            PaymentManager.getInstance().getListener().onFailure(new PaymentResult(1, 2));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                retryCount++;
                if (retryCount < MAX_RETRY_COUNT) {
                    pollOrderStatus(activity);
                } else {
                    hideProgress();
                    if (PaymentManager.getInstance().getListener() != null) {
                        PaymentManager.getInstance().getListener().onFailure(new PaymentResult(1, 1));
                    }
                }
            }
        });
    }

    /**
     * 封装请求参数
     */
    public Map<String, String> buildParams() {
        // Collects the current order fields from PaymentManager plus the device IP; use_coin is
        // written as the text true or false.
        Map<String, String> params = new HashMap<>();
        // app id
        params.put("app_id", PaymentManager.getInstance().getAppId());
        // 模块id
        params.put("module_id", PaymentManager.getInstance().getModuleId());
        // 商品id
        params.put("product_id", PaymentManager.getInstance().getProductId());
        // 支付渠道
        params.put("channel", PaymentManager.getInstance().getChannel());
        // 是否使用币
        params.put("use_coin", String.valueOf(PaymentManager.getInstance().isUseCoin()));

        params.put("device_ip", NetworkUtil.getIpAddress());

        return params;
    }

    /** 关闭进度条 */
    public void hideProgress() {
        if (host != null) {
            host.hideLoading();
        } else if (Gdx.app != null) {
            LoadingOverlay.getInstance().hide();
        }
    }

    /**
     * 通过后台来验证校验支付状态，是否支付完成
     *
     * @param activity 当前的Activity
     */
    public void startPurchase(final Activity activity) {
        // retryCount must be reset before polling, or a later verification would inherit the
        // previous count and give up early.
        showVerifyingPurchase();
        retryCount = 0;
        pollOrderStatus(activity);
    }

}
