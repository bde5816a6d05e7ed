// Stand-in for the maker's web module: the app server's login API.
package core.lib.web.data.api.remote.service;

import com.obmebex.lib.gdx.core.data.web.StringResponse;

import core.lib.app.runtime.UserSession;
import core.lib.web.data.api.remote.WebCallback;

public interface LoginService {
    void requestQrToken(WebCallback<StringResponse> callback);

    void checkQrLogin(String token, WebCallback<StringResponse> callback);

    void login(String account, String password, String type, WebCallback<UserSession> callback);
}
