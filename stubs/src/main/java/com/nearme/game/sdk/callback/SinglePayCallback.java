// Stand-in for the OPPO game SDK: the answer to a payment.
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

public interface SinglePayCallback {
    void onSuccess(String result);

    void onFailure(String message, int code);

    void onCallCarrierPay(PayInfo payInfo, boolean b);
}
