/*
 * Holds one process-wide set of order settings that the game fills in before paying (app, module,
 * product, channel, whether coins are used) and the listener that receives the payment outcome.
 * Every value is a plain field with no checks, so null or empty passes through unchanged and the
 * last call wins. Reading before any set gives null, or false for useCoin. The instance is final
 * and never replaced, so values stay set until overwritten.
 */
package com.obmebex.lib.payment;

import android.app.Activity;

import com.obmebex.lib.payment.model.PaymentResponse;
import com.obmebex.lib.payment.model.PaymentResult;

/**
 * 支付参数与结果监听，由游戏设置
 */
public class PaymentManager {

    /** 登录结果回调 */
    public interface PaymentCallback {
        /**
         * PaymentLoginManager.login reports a completed login here and a failed one through
         * onFailure, each with a fixed message.
         */
        void onSuccess(PaymentResponse response);

        void onFailure(PaymentResponse response);
    }

    /** 游戏的支付结果监听 */
    public interface PaymentListener {
        void onSuccess(Activity activity, PaymentResult result);

        void onFailure(PaymentResult result);
    }

    /**
     * Created eagerly when the class loads, so getInstance() needs no locking and always returns
     * this same object.
     */
    private static final PaymentManager INSTANCE = new PaymentManager();

    private String appId;
    private String moduleId;
    private String productId;
    private String channel;
    private boolean useCoin;
    private PaymentListener listener;

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isUseCoin() {
        return useCoin;
    }

    public void setUseCoin(boolean useCoin) {
        this.useCoin = useCoin;
    }

    public PaymentListener getListener() {
        return listener;
    }

    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }
}
