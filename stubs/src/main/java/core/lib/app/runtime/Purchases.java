// Stand-in for the maker's app runtime and billing server: the user's purchases. Nothing is bought
// (unpaid) until a test's own call grant(moduleId, productId) adds a purchase.
package core.lib.app.runtime;

import android.os.Handler;
import android.os.Looper;

import core.lib.app.callback.RefreshCallback;

import java.util.HashSet;
import java.util.Set;

public class Purchases {

    private final Set<String> purchased = new HashSet<>();

    public void refresh(final RefreshCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public synchronized boolean isPurchased(String moduleId, String productId) {
        return purchased.contains(moduleId + "/" + productId);
    }

    public synchronized void grant(String moduleId, String productId) {
        purchased.add(moduleId + "/" + productId);
    }
}
