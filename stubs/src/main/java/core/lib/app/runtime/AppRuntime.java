// Stand-in for the maker's app runtime: the services, the logged-in user and the purchases.
package core.lib.app.runtime;

import core.lib.web.data.api.remote.service.LoginService;
import core.lib.web.data.api.remote.service.OppoOrderService;
import core.lib.web.data.api.remote.service.StandInServer;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds static services keyed by class, the user and purchases; one server object answers both
 * login and orders.
 */
public class AppRuntime {

    public static class Services {
        private final Map<Class<?>, Object> services = new HashMap<>();

        public <T> T get(Class<T> type) {
            return type.cast(services.get(type));
        }

        public <T> void put(Class<T> type, T service) {
            services.put(type, service);
        }
    }

    public static final Services services = new Services();
    public static UserSession user;
    public static Purchases purchases = new Purchases();

    static {
        StandInServer server = new StandInServer();
        services.put(LoginService.class, server);
        services.put(OppoOrderService.class, server);
    }
}
