package com.velrinor.fakelocation;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.main.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class FLAppTest {

    @Test
    public void manifestApplicationStartsAndIsTheInstance() {
        Object app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FLApp);
        assertSame(app, MainApplication.instance);
    }
}
