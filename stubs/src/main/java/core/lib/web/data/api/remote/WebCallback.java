// Stand-in for the maker's web module: the answer to a server request.
package core.lib.web.data.api.remote;

public interface WebCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable t);
}
