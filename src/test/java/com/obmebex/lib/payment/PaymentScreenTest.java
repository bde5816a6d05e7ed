/*
 * Tests the payment screen with the SDK and purchases scripted. setUp logs in user 7, resets
 * purchases, makes the SDK answer paid, sets module and product, and records each listener result.
 * pay() asks the IAPHandler to pay from the game activity, opens the requested screen and runs
 * queued main-thread work. assertResult then expects exactly one result with the given code and
 * sub-code and removes it.
 */
package com.obmebex.lib.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import base.app.core.AppEnvironment;
import core.lib.app.callback.RefreshCallback;
import core.lib.app.runtime.AppRuntime;
import core.lib.app.runtime.Purchases;
import core.lib.app.runtime.UserSession;

import com.nearme.game.sdk.GameCenterSDK;
import com.obmebex.lib.payment.handler.login.PaymentLoginManager;
import com.obmebex.lib.payment.model.PaymentResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2: the OPPO payment screen and its verification. */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreenTest {

    private final List<PaymentResult> results = new ArrayList<>();
    private Activity paidOn;
    private Activity game;
    private int refreshes;

    @Before
    public void setUp() {
        game = Robolectric.setupActivity(Activity.class);
        AppEnvironment.init(game);
        // These values are static and carry over between tests, so each one is reset here.
        AppRuntime.user = new UserSession(7);
        AppRuntime.purchases = new Purchases();
        // The SDK object is a singleton, so a failure code left by an earlier test would otherwise
        // persist.
        GameCenterSDK.getInstance().setResultCode(0);
        PaymentManager.getInstance().setModuleId("module");
        PaymentManager.getInstance().setProductId("product");
        PaymentManager.getInstance().setListener(new PaymentManager.PaymentListener() {
            @Override
            public void onSuccess(Activity activity, PaymentResult result) {
                paidOn = activity;
                results.add(result);
            }

            @Override
            public void onFailure(PaymentResult result) {
                results.add(result);
            }
        });
    }

    private Activity pay() throws Exception {
        PaymentLoginManager.getInstance().getIapHandler().pay(game);
        Activity screen = Screens.open(game).get();
        Screens.idle();
        return screen;
    }

    private void assertResult(int code, int subCode) {
        assertEquals(1, results.size());
        PaymentResult result = results.remove(0);
        assertEquals(code, result.getCode());
        assertEquals(subCode, result.getSubCode());
    }

    @Test
    public void paidAndGrantedPurchaseReachesTheListener() throws Exception {
        // Granting module and product first lets the purchase be confirmed once the SDK reports
        // payment.
        AppRuntime.purchases.grant("module", "product");
        Activity screen = pay();
        assertResult(0, 0);
        // The listener must receive the payment screen itself as its activity.
        assertSame(screen, paidOn);
    }

    @Test
    public void withoutLoggedInUserNothingStarts() throws Exception {
        AppRuntime.user = null;
        pay();
        // Neither listener method may run.
        assertTrue(results.isEmpty());
    }

    @Test
    public void refusedOrderFails() throws Exception {
        // A null product id is expected to make the order fail with code 1, sub-code 1.
        PaymentManager.getInstance().setProductId(null);
        pay();
        assertResult(1, 1);
    }

    @Test
    public void sdkFailureFailsAndFinishesTheScreen() throws Exception {
        // SDK code 1004 is expected to give sub-code 5 and code 1 sub-code 3; the screen finishes
        // in both cases.
        GameCenterSDK.getInstance().setResultCode(1004);
        assertTrue(pay().isFinishing());
        assertResult(1, 5);

        GameCenterSDK.getInstance().setResultCode(1);
        assertTrue(pay().isFinishing());
        assertResult(1, 3);
    }

    @Test
    public void purchaseNeverGrantedFailsAfterTenRefreshes() throws Exception {
        // Each refresh is counted and passed on, but nothing is granted; exactly ten refreshes,
        // then code 1, sub-code 2.
        AppRuntime.purchases = new Purchases() {
            @Override
            public void refresh(RefreshCallback callback) {
                refreshes++;
                super.refresh(callback);
            }
        };
        pay();
        assertResult(1, 2);
        assertEquals(10, refreshes);
    }

    @Test
    public void failingRefreshesFail() throws Exception {
        AppRuntime.purchases = new Purchases() {
            @Override
            public void refresh(RefreshCallback callback) {
                // Every refresh fails at once, expected to give code 1, sub-code 1, the same pair
                // as a refused order.
                callback.onFailure(new IOException());
            }
        };
        pay();
        assertResult(1, 1);
    }
}
