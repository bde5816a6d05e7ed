// Stand-in for the OPPO game SDK's payment (a billing service, not rebuilt). It answers on the main
// thread, and unpaid unless a test's own call setResultCode(0) makes it answer paid.
package com.nearme.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {

    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    private int resultCode = 1;

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void doSinglePay(Activity activity, final PayInfo payInfo, final SinglePayCallback callback) {
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(payInfo.getOrder());
                } else {
                    callback.onFailure("未支付", code);
                }
            }
        });
    }
}
