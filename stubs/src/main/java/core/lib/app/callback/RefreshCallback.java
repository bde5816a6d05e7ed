// Stand-in for the maker's app runtime: the answer to a refresh.
package core.lib.app.callback;

public interface RefreshCallback {
    void onSuccess();

    void onFailure(Throwable t);
}
