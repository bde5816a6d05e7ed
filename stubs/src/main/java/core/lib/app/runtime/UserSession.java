// Stand-in for the maker's app runtime: the logged-in user.
package core.lib.app.runtime;

public class UserSession {

    private final long userId;

    public UserSession(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isLoggedIn() {
        return userId > 0;
    }
}
