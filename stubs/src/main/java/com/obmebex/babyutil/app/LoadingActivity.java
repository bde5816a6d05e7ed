// Stand-in for the maker's base activity: a loading dialog and toasts, safe to call from any thread.
package com.obmebex.babyutil.app;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows or hides one reused progress dialog and shows short toasts, each run through
 * runOnUiThread.
 */
public class LoadingActivity extends FragmentActivity {

    private ProgressDialog loading;

    public void showLoading(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading == null) {
                    loading = new ProgressDialog(LoadingActivity.this);
                }
                loading.setMessage(message);
                loading.show();
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        });
    }

    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoadingActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
