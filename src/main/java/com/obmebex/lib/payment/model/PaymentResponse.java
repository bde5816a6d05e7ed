/*
 * Carries only the text shown for a login outcome, fixed once built.
 */
package com.obmebex.lib.payment.model;

/**
 * 登录结果的提示信息
 */
public class PaymentResponse {

    private final String message;

    public PaymentResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
