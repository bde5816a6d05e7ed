// Stand-in for the app's sign-in and billing server: it keeps its tokens in memory and answers on
// the main thread. scan() stands for the phone that scans the QR code; only a test or a try calls
// it.
package core.lib.web.data.api.remote.service;

import android.os.Handler;
import android.os.Looper;

import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.ws.payment.data.v2_0.OppoOrder;

import core.lib.app.runtime.UserSession;
import core.lib.web.data.api.remote.WebCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class StandInServer implements LoginService, OppoOrderService {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> scanned = new HashSet<>();
    private final Set<String> sessions = new HashSet<>();
    private String newestQrToken;
    private long lastUserId;

    /** The phone scans the newest QR code. */
    public synchronized void scan() {
        scanned.add(newestQrToken);
    }

    @Override
    public synchronized void requestQrToken(WebCallback<StringResponse> callback) {
        newestQrToken = UUID.randomUUID().toString();
        answer(callback, 0, newestQrToken);
    }

    @Override
    public synchronized void checkQrLogin(String token, WebCallback<StringResponse> callback) {
        if (scanned.remove(token)) {
            String session = UUID.randomUUID().toString();
            sessions.add(session);
            answer(callback, 0, session);
        } else {
            answer(callback, 1, null);
        }
    }

    @Override
    public synchronized void login(String account, String password, String type, final WebCallback<UserSession> callback) {
        final UserSession user = sessions.remove(account) ? new UserSession(++lastUserId) : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    callback.onSuccess(user);
                } else {
                    callback.onFailure(new IllegalArgumentException("unknown session"));
                }
            }
        });
    }

    @Override
    public void createOrder(String userId, final String productId, String appId, final String moduleId, String channel, String useCoin, final WebCallback<OppoOrder> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (productId == null || productId.isEmpty()) {
                    callback.onFailure(new IllegalArgumentException("no product"));
                } else {
                    // The stand-in sells everything for 1 fen.
                    callback.onSuccess(new OppoOrder(UUID.randomUUID().toString(), 1, productId, moduleId));
                }
            }
        });
    }

    protected void answer(final WebCallback<StringResponse> callback, int errorCode, String string) {
        final StringResponse response = new StringResponse();
        response.errorCode = errorCode;
        response.string = string;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }
}
