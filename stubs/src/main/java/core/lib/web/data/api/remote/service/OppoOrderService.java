// Stand-in for the maker's web module: the app server's OPPO order API.
package core.lib.web.data.api.remote.service;

import com.obmebex.ws.payment.data.v2_0.OppoOrder;

import core.lib.web.data.api.remote.WebCallback;

public interface OppoOrderService {
    void createOrder(String userId, String productId, String appId, String moduleId, String channel, String useCoin, WebCallback<OppoOrder> callback);
}
