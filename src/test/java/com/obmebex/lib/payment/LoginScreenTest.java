/*
 * Drives the QR login screen under Robolectric. Each test registers a scripted LoginService in
 * AppRuntime.services and asks the IAPHandler to log in from a bare game activity. It then opens
 * the requested activity with Screens and runs queued main-thread work with Screens.idle().
 * Results are read from the QR image and error text, from AppRuntime.user, the latest toast and
 * the next activity the login screen started.
 */
package com.obmebex.lib.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.lib.payment.handler.login.PaymentLoginManager;
import com.obmebex.lib.payment.view.pay.OppoPaymentPayActivity;

import core.lib.app.runtime.AppRuntime;
import core.lib.app.runtime.UserSession;
import core.lib.web.data.api.remote.WebCallback;
import core.lib.web.data.api.remote.service.LoginService;
import core.lib.web.data.api.remote.service.StandInServer;

import java.io.IOException;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J1: the QR login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private Activity game;
    private Activity login;
    private ActivityController<? extends Activity> screen;
    private int polls;

    @Before
    public void setUp() {
        game = Robolectric.setupActivity(Activity.class);
        // AppRuntime.user is static and outlives each test, so it is cleared here; after that only
        // a login can set it.
        AppRuntime.user = null;
    }

    private void openLogin(StandInServer server) throws Exception {
        AppRuntime.services.put(LoginService.class, server);
        PaymentLoginManager.getInstance().getIapHandler().login(game);
        // Opens the activity that the handler asked the game activity to start, without running
        // the looper, so no queued request has run yet.
        screen = Screens.open(game);
        login = screen.get();
    }

    private TextView errorMessage() {
        return (TextView) login.findViewById(R.id.error_message);
    }

    private int[] qrPixels() {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) login.findViewById(R.id.qrCode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private String decodeQr() throws Exception {
        int[] pixels = qrPixels();
        // Treats the bitmap as square: the side is the square root of the pixel count, so 90000
        // pixels give 300.
        int side = (int) Math.sqrt(pixels.length);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(side, side, pixels)));
        // PURE_BARCODE tells ZXing the image holds only the code, which fits a generated bitmap
        // with no surroundings.
        return new QRCodeReader().decode(bitmap, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    @Test
    public void scannedCodeLogsInAndOpensPayment() throws Exception {
        StandInServer server = new StandInServer();
        openLogin(server);
        server.scan();
        Screens.idle();

        String url = decodeQr();
        // Expects a login address whose identifier is 36 characters of lowercase hex digits and
        // hyphens, the shape of a UUID string.
        assertTrue(url, url.matches("https://www\\.qrlogin\\.example/mobile-login/prod/index\\.html\\?identifier=[0-9a-f-]{36}"));
        assertEquals(View.INVISIBLE, errorMessage().getVisibility());
        assertTrue(AppRuntime.user.isLoggedIn());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful login must make the login screen start the payment activity next.
        assertEquals(OppoPaymentPayActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedTokenShowsWhiteCodeThatRetriesWhenTapped() throws Exception {
        // Answers only the first token request with code 1 and no body, then falls back to the
        // default server behaviour.
        StandInServer server = new StandInServer() {
            private boolean failed;

            @Override
            public void requestQrToken(WebCallback<StringResponse> callback) {
                if (failed) {
                    super.requestQrToken(callback);
                } else {
                    failed = true;
                    answer(callback, 1, null);
                }
            }
        };
        openLogin(server);
        Screens.idle();
        assertEquals(View.VISIBLE, errorMessage().getVisibility());
        assertEquals("网络异常，请点击确认键重新获取二维码", errorMessage().getText().toString());
        // With no token the image must be entirely opaque white: 0xffffffff is alpha 255 with full
        // red, green and blue.
        for (int pixel : qrPixels()) {
            assertEquals(0xffffffff, pixel);
        }

        // Tapping the image must request a new token, which this server now passes to its default
        // behaviour.
        login.findViewById(R.id.qrCode).performClick();
        server.scan();
        Screens.idle();
        assertTrue(decodeQr().contains("identifier="));
        assertEquals(View.INVISIBLE, errorMessage().getVisibility());
    }

    @Test
    public void refusedLoginShowsItsMessageAndOpensNoPayment() throws Exception {
        StandInServer server = new StandInServer() {
            @Override
            public void login(String account, String password, String type, WebCallback<UserSession> callback) {
                // Fails every login with an IOException, so PaymentLoginManager reports its
                // failure message.
                callback.onFailure(new IOException());
            }
        };
        openLogin(server);
        server.scan();
        Screens.idle();

        assertEquals("登录失败，请重新扫码", errorMessage().getText().toString());
        assertNull(AppRuntime.user);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void pausingOrLeavingWhileARequestIsOutStartsNothing() throws Exception {
        openLogin(new StandInServer() {
            @Override
            public void checkQrLogin(String token, WebCallback<StringResponse> callback) {
                // Counts polls and never answers them, so the screen is left with one request
                // outstanding.
                polls++;
            }
        });
        Screens.idle();
        // Pausing and resuming while that poll is outstanding must not send another.
        screen.pause().resume();
        assertEquals(1, polls);

        // A second screen is destroyed before the looper runs; the test passes only if running the
        // queued work afterwards throws nothing.
        openLogin(new StandInServer());
        screen.pause().stop().destroy();
        Screens.idle();
    }
}
