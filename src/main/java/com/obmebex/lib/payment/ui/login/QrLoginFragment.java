/*
 * Drives a QR-code sign-in screen: when the view is created it fetches a login token, draws a QR
 * code for a login page carrying that token, and polls the login service until the code is
 * confirmed. A confirmed check yields a token for the login manager, and a successful login opens
 * the payment screen through the in-app purchase handler. The flags paused, polling and
 * needsRefresh, with loginToken, gate the poll loop, and onResume restarts it when no request is
 * out. On errors or expiry a blank image and a message appear, and tapping the image fetches a new
 * token.
 */
package com.obmebex.lib.payment.ui.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import core.lib.app.runtime.AppRuntime;
import core.lib.web.data.api.remote.WebCallback;
import core.lib.web.data.api.remote.service.LoginService;

import com.obmebex.babyutil.app.LoadingActivity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.model.PaymentResponse;
import com.obmebex.lib.payment.util.QrCodeGenerator;
import com.obmebex.lib.payment.handler.login.PaymentLoginManager;

public abstract class QrLoginFragment extends Fragment {

    /**
     * Polls allowed per code; each unconfirmed poll lasts at least QR_MIN_DELAY_MS, so a code
     * expires after at least 300 seconds.
     */
    public static final int MAX_REFRESH_COUNT = 300;
    /**
     * Lower bound for one poll cycle in milliseconds: after an unconfirmed answer the thread
     * sleeps for whatever remains of it.
     */
    public static final int QR_MIN_DELAY_MS = 1000;

    private TextView errorMessage;
    private ImageView qrCodeView;
    private ImageView backButton;
    private boolean paused = false;
    /**
     * True only while a checkQrLogin request is outstanding, so onResume does not start a second
     * loop beside it.
     */
    private boolean polling = false;
    private View rootView;
    private String loginToken;
    /**
     * Set when the current code can no longer be used; it halts polling until showQrCode clears
     * it.
     */
    private boolean needsRefresh = true;
    private PaymentLoginManager loginManager = PaymentLoginManager.getInstance();
    private int refreshCount = 0;

    private void showQrCode(String loginToken) {
        String env = GdxConfig.debug ? "dev" : "prod";
        String url = "https://www.qrlogin.example/mobile-login/" + env + "/index.html?identifier=" + loginToken;

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        // The code takes two thirds of the shorter screen side: on a 1920x1080 display, 1080 * 2 /
        // 3 = 720 pixels square; multiplying before dividing keeps integer division from
        // truncating early.
        int size = Math.min(screenSize.x, screenSize.y) * 2 / 3;
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.yangyang);
        Bitmap bitmap = QrCodeGenerator.createQrCode(url, size, size, logo);
        if (bitmap != null) {
            qrCodeView.setImageBitmap(bitmap);
        }
        // A live code must not refetch on tap, so the retry listener set by showQrError is
        // removed.
        qrCodeView.setOnClickListener(null);
        hideErrorMessage();
        needsRefresh = false;
        refreshCount = 0;
        pollLoginStatus();
    }

    private void showQrError(final String error) {
        // needsRefresh is set before the activity check so the poll loop stops even when the
        // fragment is gone.
        needsRefresh = true;
        if (!isActive()) {
            return;
        }
        // Callbacks may run off the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorMessage(error);
                showPlaceholderQr();
                qrCodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fetchQrToken();
                    }
                });
            }
        });
    }

    private void hideErrorMessage() {
        errorMessage.setVisibility(View.INVISIBLE);
    }

    private void fetchQrToken() {
        AppRuntime.services.get(LoginService.class).requestQrToken(new WebCallback<StringResponse>() {
            @Override
            public void onSuccess(StringResponse response) {
                // Checking isActive first keeps getActivity from being null when the UI update is
                // posted.
                if (!isActive()) {
                    return;
                }
                // Only a non-null response with error code 0 carries a usable token. Any other
                // answer fails like the request.
                if (response != null && response.errorCode == 0) {
                    loginToken = response.string;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showQrCode(loginToken);
                        }
                    });
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showQrError("网络异常，请点击确认键重新获取二维码");
            }
        });
    }

    private void showPlaceholderQr() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int size = Math.min(screenSize.x, screenSize.y) * 2 / 3;
        // A row-major buffer of size * size white pixels, indexed as x + y * size and written with
        // stride size, gives a blank square as large as a real code.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[x + y * size] = Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        qrCodeView.setImageBitmap(bitmap);
    }

    /**
     * The loop stops while paused, while a new token is needed, or before any token exists.
     * showQrCode restarts it; onResume does unless a poll is out.
     */
    private void pollLoginStatus() {
        // Clearing polling first marks the answered request as finished, whether or not a new one
        // starts below.
        polling = false;
        if (paused) {
            return;
        }
        if (needsRefresh) {
            return;
        }
        if (loginToken == null) {
            return;
        }
        // The counter rises before the check, so 300 polls run and the 301st call expires the
        // code.
        if (++refreshCount > MAX_REFRESH_COUNT) {
            showQrError("二维码已过期，请点击确认键重新获取二维码");
            return;
        }
        // The start time lets waitMinimumDelay pad a fast answer up to the one-second minimum
        // before the next poll.
        final long started = System.currentTimeMillis();
        polling = true;
        AppRuntime.services.get(LoginService.class).checkQrLogin(loginToken, new WebCallback<StringResponse>() {
            @Override
            public void onSuccess(StringResponse response) {
                if (response != null && response.errorCode == 0) {
                    // A confirmed answer ends the loop; its string is the token handed to login.
                    polling = false;
                    performLogin(response.string);
                } else {
                    // Unconfirmed answers and errors both sleep out the remainder and poll again,
                    // so the loop runs until confirmation, pause, refresh or expiry.
                    waitMinimumDelay(started);
                    pollLoginStatus();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                waitMinimumDelay(started);
                pollLoginStatus();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_login_tv, container, false);
        backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        errorMessage = rootView.findViewById(R.id.error_message);
        errorMessage.setVisibility(View.INVISIBLE);
        qrCodeView = rootView.findViewById(R.id.qrCode);
        qrCodeView.setFocusable(true);
        fetchQrToken();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing only sets the flag; an outstanding request still finishes and the loop stops at
        // its next call.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Restarting only when no request is out avoids two parallel loops; if one is out, its
        // answer continues the loop now that paused is false.
        if (!polling) {
            pollLoginStatus();
        }
    }

    protected void dismissLoading() {
        if (isActive() && getActivity() instanceof LoadingActivity) {
            ((LoadingActivity) getActivity()).hideLoading();
        }
    }

    /**
     * The fragment counts as active only when attached to an activity that is not finishing;
     * callbacks check this before touching the UI.
     */
    protected boolean isActive() {
        return getActivity() != null &&
                !getActivity().isFinishing() &&
                isAdded();
    }

    private void performLogin(final String token) {
        showProgress(getActivity().getResources().getString(R.string.login_in_progress));
        loginManager.login(token, token, "tel", new PaymentManager.PaymentCallback() {
            @Override
            public void onFailure(PaymentResponse response) {
                dismissLoading();
                if (!isActive()) {
                    return;
                }
                // A failed login marks the code as used up, which stops any later poll, and shows
                // the returned message.
                needsRefresh = true;
                showErrorMessage(response.getMessage());
            }

            @Override
            public void onSuccess(PaymentResponse response) {
                if (!isActive()) {
                    return;
                }
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                dismissLoading();
                PaymentLoginManager.getInstance().getIapHandler().pay(getActivity());
            }
        });
    }

    private void showErrorMessage(String error) {
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(error);
    }

    protected void showMessage(String message) {
        if (isActive() && getActivity() instanceof LoadingActivity) {
            ((LoadingActivity) getActivity()).showMessage(message);
        }
    }

    protected void showProgress(String message) {
        if (isActive() && getActivity() instanceof LoadingActivity) {
            ((LoadingActivity)getActivity()).showLoading(message);
        }
    }

    private void waitMinimumDelay(long started) {
        long elapsed = System.currentTimeMillis() - started;
        // Example: an answer after 300 ms leaves 700 ms to sleep, while one after 1500 ms gives a
        // negative rest and no sleep; an interruption ends the sleep early.
        long rest = QR_MIN_DELAY_MS - elapsed;
        if (rest > 0) {
            try {
                Thread.sleep(rest);
            } catch (InterruptedException ex) {
                // ignore
            }
        }
    }
}
