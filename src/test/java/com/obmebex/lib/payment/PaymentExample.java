package com.obmebex.lib.payment;

import android.app.Activity;
import android.widget.ImageView;

import base.app.core.AppEnvironment;
import core.lib.app.runtime.AppRuntime;
import core.lib.web.data.api.remote.service.LoginService;
import core.lib.web.data.api.remote.service.StandInServer;

import com.obmebex.lib.payment.handler.login.PaymentLoginManager;
import com.obmebex.lib.payment.model.PaymentResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The library's example, not a test: the game's part of a QR login and a payment, with Android's
 * part (starting the activities the library asks for) and the phone's (scanning) played here.
 * Run it with: mvn test -Dtest=PaymentExample
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentExample {

    @Test
    public void run() throws Exception {
        // The game: its activity, the environment and what it sells.
        Activity game = Robolectric.setupActivity(Activity.class);
        AppEnvironment.init(game);
        PaymentManager.getInstance().setAppId("demo-app");
        PaymentManager.getInstance().setModuleId("level-pack");
        PaymentManager.getInstance().setProductId("all-levels");
        PaymentManager.getInstance().setChannel("oppo");
        PaymentManager.getInstance().setListener(new PaymentManager.PaymentListener() {
            @Override
            public void onSuccess(Activity activity, PaymentResult result) {
                System.out.println("game: paid, code " + result.getCode());
            }

            @Override
            public void onFailure(PaymentResult result) {
                System.out.println("game: not paid, code " + result.getCode() + ", sub-code " + result.getSubCode());
            }
        });
        PaymentLoginManager.getInstance().getIapHandler().login(game);

        Activity login = Screens.open(game).get();
        System.out.println("screen: " + login.getClass().getSimpleName());
        // The phone scans the code before the looper runs on, since each unanswered poll waits a second.
        ((StandInServer) AppRuntime.services.get(LoginService.class)).scan();
        Screens.idle();
        System.out.println("QR code shown: " + (((ImageView) login.findViewById(R.id.qrCode)).getDrawable() != null));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        Activity pay = Screens.open(login).get();
        System.out.println("screen: " + pay.getClass().getSimpleName());
        Screens.idle();
        System.out.println("payment screen finished: " + pay.isFinishing());
    }
}
