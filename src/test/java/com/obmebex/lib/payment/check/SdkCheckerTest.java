package com.obmebex.lib.payment.check;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import base.app.core.AppEnvironment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5: the SDK is ready once the game has initialised the app environment. */
@RunWith(RobolectricTestRunner.class)
public class SdkCheckerTest {

    @Test
    public void readyOnlyAfterInit() throws Exception {
        // Static state lives on between tests: start as a game that has not called init.
        Field context = AppEnvironment.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        assertFalse(new SdkChecker().isReady());

        AppEnvironment.init(RuntimeEnvironment.getApplication());
        assertTrue(new SdkChecker().isReady());
    }
}
