/*
 * Checks that the map an OppoPaymentHandler builds copies each PaymentManager value under its
 * snake_case key, with useCoin as the text "true" and device_ip equal to NetworkUtil's address.
 */
package com.obmebex.lib.payment.handler.base;

import static org.junit.Assert.assertEquals;

import base.app.net.NetworkUtil;

import com.obmebex.lib.payment.PaymentManager;
import com.obmebex.lib.payment.handler.oppo.OppoPaymentHandler;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3: the request parameters. */
@RunWith(RobolectricTestRunner.class)
public class BuildParamsTest {

    @Test
    public void paramsCarryPaymentManagerValues() {
        PaymentManager manager = PaymentManager.getInstance();
        manager.setAppId("app");
        manager.setModuleId("module");
        manager.setProductId("product");
        manager.setChannel("oppo");
        manager.setUseCoin(true);
        // The handler is made with a null activity, so building the parameters must not touch one.
        Map<String, String> params = OppoPaymentHandler.create(null).buildParams();
        assertEquals("app", params.get("app_id"));
        assertEquals("module", params.get("module_id"));
        assertEquals("product", params.get("product_id"));
        assertEquals("oppo", params.get("channel"));
        assertEquals("true", params.get("use_coin"));
        // Both sides call NetworkUtil.getIpAddress(), so the test also holds when it returns null.
        assertEquals(NetworkUtil.getIpAddress(), params.get("device_ip"));
    }
}
