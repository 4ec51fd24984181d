package com.velrinor.fakelocation;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.CollectionUtils;
import app.main.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class FLAppTest {

    @Test
    public void manifestApplicationStartsAndIsTheInstance() {
        Object app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FLApp);
        assertSame(app, MainApplication.instance);
    }

    @Test
    public void mainProcessSetupTracksTheActivityInFront() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, CollectionUtils.getTopActivity());
    }
}
