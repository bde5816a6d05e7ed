// Stand-in for the maker's app base: the application context that the game hands in.
package base.app.core;

import android.content.Context;

public class AppEnvironment {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
