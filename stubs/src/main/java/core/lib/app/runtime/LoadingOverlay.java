// Stand-in for the game's in-scene loading overlay (drawn by its renderer): it only logs.
package core.lib.app.runtime;

import com.badlogic.gdx.Gdx;

public class LoadingOverlay {

    private static final LoadingOverlay INSTANCE = new LoadingOverlay();

    public static LoadingOverlay getInstance() {
        return INSTANCE;
    }

    public void show(String message) {
        Gdx.app.log("LoadingOverlay", "show: " + message);
    }

    public void hide() {
        Gdx.app.log("LoadingOverlay", "hide");
    }
}
