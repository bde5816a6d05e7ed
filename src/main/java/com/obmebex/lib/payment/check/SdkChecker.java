/*
 * Reports whether the SDK is ready by asking the app environment whether it has been initialized.
 */
package com.obmebex.lib.payment.check;

import base.app.core.AppEnvironment;

/**
 * SDK检查类
 */
public class SdkChecker {

    public boolean isReady() {
        return AppEnvironment.isInitialized();
    }
}
