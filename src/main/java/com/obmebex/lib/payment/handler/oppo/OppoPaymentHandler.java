/*
 * Runs a purchase: start checks the session and shows progress, requestOrder asks the backend
 * order service to create an order, and doPay hands that order and the host activity to the
 * payment SDK's doSinglePay. When the SDK reports payment, the inherited startPurchase confirms it
 * with the backend before the listener hears of success. Failures at either step go to the
 * PaymentManager listener as code 1 with differing detail values.
 */
package com.obmebex.lib.payment.handler.oppo;

import core.lib.app.runtime.AppRuntime;
import core.lib.web.data.api.remote.WebCallback;
import core.lib.web.data.api.remote.service.OppoOrderService;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.obmebex.babyutil.app.LoadingActivity;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.model.PaymentResult;
import com.obmebex.lib.payment.handler.base.BasePaymentHandler;
import com.obmebex.ws.payment.data.v2_0.OppoOrder;

/**
 * OPPO支付方式
 */
public class OppoPaymentHandler extends BasePaymentHandler {

    /** 日志标识符 */
    public static final String TAG = "OppoPaymentHandler";

    public OppoPaymentHandler(LoadingActivity host) {
        this.host = host;
    }

    @Override
    public void start() {
        // Without a logged-in session the call returns without progress or a listener call; this
        // check is also what keeps AppRuntime.user non-null in requestOrder.
        if (!isPaymentReady()) {
            return;
        }
        // 显示开始购买提示
        showStartingPurchase();

        // 请求订单
        requestOrder();
    }

    protected void requestOrder() {
        // The user id is sent as text and isUseCoin as true or false, together with product, app,
        // module and channel from PaymentManager; a failed request reports detail 1.
        AppRuntime.services.get(OppoOrderService.class)
                .createOrder(String.valueOf(AppRuntime.user.getUserId()), PaymentManager.getInstance().getProductId(), PaymentManager.getInstance().getAppId(), PaymentManager.getInstance().getModuleId(), PaymentManager.getInstance().getChannel(),
                        String.valueOf(PaymentManager.getInstance().isUseCoin()), new WebCallback<OppoOrder>() {
                            @Override
                            public void onSuccess(OppoOrder oppoOrder) {
                                doPay(oppoOrder);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // 显示支付失败
                                if (PaymentManager.getInstance().getListener() != null) {
                                    PaymentManager.getInstance().getListener().onFailure(new PaymentResult(1, 1));
                                }
                            }
                        });
    }

    /**
     * 执行支付
     */
    private void doPay(OppoOrder oppoOrder) {
        // 单机支付
        GameCenterSDK.getInstance().doSinglePay(host, buildPayInfo(oppoOrder), new SinglePayCallback() {
            // An SDK success only starts backend verification through startPurchase; the listener
            // hears the outcome from there.
            @Override
            public void onSuccess(String result) {
                // 支付完成后校验购买状态
                startPurchase(host);
            }

            // Code 1004 is reported as detail 5 and every other code as detail 3; either way the
            // host activity is then finished unless it already is.
            @Override
            public void onFailure(String message, int code) {
                // 非1004支付失败
                if (1004 != code) {
                    // 显示支付失败
                    if (PaymentManager.getInstance().getListener() != null) {
                        PaymentManager.getInstance().getListener().onFailure(new PaymentResult(1, 3));
                    }
                } else {
                    if (PaymentManager.getInstance().getListener() != null) {
                        PaymentManager.getInstance().getListener().onFailure(new PaymentResult(1, 5));
                    }
                }

                if (host != null && !host.isFinishing()) {
                    host.finish();
                }
            }

            @Override
            public void onCallCarrierPay(PayInfo payInfo, boolean b) {
                // 暂无使用
            }

        });
    }

    public static OppoPaymentHandler create(LoadingActivity host) {
        return new OppoPaymentHandler(host);
    }
    /**
     * 构造交易信息
     */
    private PayInfo buildPayInfo(OppoOrder oppoOrder) {

        // 订单号、附加信息、金额
        PayInfo payInfo = new PayInfo(oppoOrder.getOrderId(), "", oppoOrder.getAmount());
        // productName
        payInfo.setProductName(oppoOrder.getProductName());
        // productDesc
        payInfo.setProductDesc(oppoOrder.getProductDesc());
        // callbackUrl
        payInfo.setCallbackUrl(oppoOrder.getCallbackUrl());

        // The PayInfo carries the order id, an empty extra-info string and the amount, plus name,
        // description and callback URL copied from the backend order.
        return payInfo;
    }

}
