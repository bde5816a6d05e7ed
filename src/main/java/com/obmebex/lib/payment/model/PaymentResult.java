/*
 * Immutable payment outcome; the one-argument constructor sets subCode to 0, so that result
 * carries no reason.
 */
package com.obmebex.lib.payment.model;

/**
 * 支付结果：code 0 为成功，1 为失败，subCode 为失败原因
 */
public class PaymentResult {

    private final int code;
    private final int subCode;

    public PaymentResult(int code) {
        this(code, 0);
    }

    public PaymentResult(int code, int subCode) {
        this.code = code;
        this.subCode = subCode;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }
}
