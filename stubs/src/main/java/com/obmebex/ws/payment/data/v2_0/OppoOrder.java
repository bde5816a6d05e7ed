// Stand-in for the maker's payment web data: an order made by the app server for the OPPO SDK.
package com.obmebex.ws.payment.data.v2_0;

public class OppoOrder {

    private final String orderId;
    private final int amount;
    private final String productName;
    private final String productDesc;
    /** The stand-in server has no payment callback address. */
    private String callbackUrl;

    public OppoOrder(String orderId, int amount, String productName, String productDesc) {
        this.orderId = orderId;
        this.amount = amount;
        this.productName = productName;
        this.productDesc = productDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
}
