// Stand-in for the OPPO game SDK: what a payment is for.
package com.nearme.game.sdk.common.model.biz;

/**
 * Holds a payment's order, amount and product details; only the order reads back.
 */
public class PayInfo {

    private final String order;
    private final String attach;
    private final int amount;
    private String productName;
    private String productDesc;
    private String callbackUrl;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public String getOrder() {
        return order;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
